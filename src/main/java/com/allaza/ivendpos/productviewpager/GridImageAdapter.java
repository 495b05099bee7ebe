/*
 * Feeds one page of a grid of product buttons. Each cell shows an item's image, caption and price,
 * plus a red badge with the quantity already taken in the current transaction. A page covers at
 * most mImageCount entries of the shared configuration list, starting at index mImageOffset.
 * Tapping a cell either hands the product to the listener for item edit, or in fast scanning mode
 * validates it and adds it straight to the transaction. After a direct add it raises that
 * product's count in the taken-quantity map and refreshes the badge. The map is stored back into
 * the IvendPOSApp singleton, and getView reads it on later redraws.
 */
package com.allaza.ivendpos.productviewpager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.ShowUIAlertListener;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.util.ArrayList;
import java.util.HashMap;

public class GridImageAdapter extends BaseAdapter

{
	
	private final ShowUIAlertListener alertListener;
	/**
	 * Index in cfgDetails of this page's first cell; getItemId and getView add it to the adapter
	 * position to get the absolute index.
	 */
	private int mImageOffset = 0;
	private int mImageCount = -1;
	/**
	 * Size of cfgDetails taken once at construction, or 0 for a null list; getCount uses it to
	 * trim the last page.
	 */
	private int mNumTopics = 0;
	private Activity mContext;
	private ArrayList<CfgCustomTransactionInfoGridDetail> cfgDetails;
	
	private OnAddProductScreenListener onAddPrdListener;
	/**
	 * Maps product id to quantity already taken; when the singleton supplies a map, this field
	 * holds that same object, and onGridItemClick stores it back after each change.
	 */
	private HashMap<String, Double> itemTakenQty;
	private String transactionType;
	private String currencySymbol;
	
	/**
	 * Set only by the nine-argument constructor, and getView inflates every new cell with it, so
	 * the adapter has to be built through that constructor.
	 */
	private LayoutInflater layoutInflater;
	
	/**
	 * General code is stored in the constructor so it only needs to be set
	 * once.
	 * @param activity
	 * @param listener
	 * @param cfgDetails
	 * @param imageOffset
	 * @param imageCount
	 */
	public GridImageAdapter(Activity activity,ShowUIAlertListener listener,
			ArrayList<CfgCustomTransactionInfoGridDetail> cfgDetails, int imageOffset, int imageCount) {

		alertListener = listener;

		mContext = activity;
		mImageOffset = imageOffset;
		mImageCount = imageCount;
		this.cfgDetails = cfgDetails;
		if(cfgDetails != null)
		{
			mNumTopics = cfgDetails.size();
		}
		else
		{
			mNumTopics = 0;
		}
		// Read once here; each price label built in getView uses this symbol.
		currencySymbol= IvendPOSApp.getSingletonObject().getCurrencySymbol();

	}
	
	public GridImageAdapter(
			Activity activity,
			ShowUIAlertListener listener,
			ArrayList<CfgCustomTransactionInfoGridDetail> cfgDetails, 
			int imageOffset,
			int imageCount,int Width,int Height,
			OnAddProductScreenListener onAddPSListener,String trxType) 
	{
		// Reuses the short constructor for offset, count, list and alert listener, then adds what
		// getView and the click handlers need.
		this(activity, listener, cfgDetails, imageOffset, imageCount);
		
		layoutInflater = LayoutInflater.from(mContext);
		this.onAddPrdListener = onAddPSListener;
		// Can be null; getView then leaves badges as they are, and a fast-scan add fetches the map
		// again or creates one.
		itemTakenQty=IvendPOSApp.getSingletonObject().getItemTakenHashMap();
		transactionType=trxType;
		currencySymbol= IvendPOSApp.getSingletonObject().getCurrencySymbol();

	}
	
	@Override
	public int getCount() 
	{
		
		int actualImageCount = mImageCount;
		// Trims the final page: with 20 topics, offset 16 and count 9, 16 + 9 = 25 is at least 20,
		// so the page has 20 - 16 = 4 cells.
		if( mImageOffset + mImageCount >= mNumTopics )
			actualImageCount = mNumTopics - mImageOffset;
		
		return actualImageCount;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		// Absolute index in cfgDetails, not the position within the page.
		return mImageOffset + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		RelativeLayout gridButtonLayout;
		ImageView product_image_button_panel;
		TextView product_description_txt_view, product_price_txt_view;
		LinearLayout product_description_layout;
		TextView red_img_icon;
		
		int nbrOfElements = cfgDetails.size(); 
		// Turns the page position into an absolute index and clamps it into the list: with 20
		// items, offset 16 and position 5, 21 becomes 19.
		position =  position + mImageOffset;
		
		if(position < 0)
		{
			position = 0;
		}	
		if(position >= nbrOfElements)
		{
			position = nbrOfElements - 1;
		}
			
		if (convertView == null) 
		{
			convertView = new View(mContext);
			convertView = layoutInflater.inflate(R.layout.grdiitem, null); 
			
			if(isGridRTL())
				convertView.setRotationY(180);
		}
		else
		{
			// Recycled cells get the rotation too, so each cell follows the current layout
			// direction whichever branch it takes.
			if(isGridRTL())
				convertView.setRotationY(180);
		}
		
		gridButtonLayout = ((RelativeLayout)convertView.findViewById(
				R.id.gridButtonLayout));
		product_image_button_panel = ((ImageView) convertView.findViewById(
				R.id.product_image_button_panel));
		product_description_txt_view = ((TextView)convertView.findViewById(
				R.id.product_description_txt_view));
		product_price_txt_view = ((TextView)convertView.findViewById(
				R.id.product_price_txt_view));
		product_description_layout = ((LinearLayout)convertView.findViewById(
				R.id.product_description_layout));
		red_img_icon = ((TextView)convertView.findViewById(
				R.id.red_img_icon));
		
		// The button colour is a decimal string of a packed ARGB int, and parseInt throws on
		// anything else. For example "-16776961" is 0xFF0000FF, which gives alpha 255, red 0,
		// green 0, blue 255. Zero means no colour, so R.color.blue is used instead.
		int color = Integer.parseInt(cfgDetails.get(position).getQuickButtonColor());
		int alphaVal = mContext.getResources().getColor(R.color.blue);
		
		if(color != 0)
		{
			int red 	= (color >> 16) & 0xFF;
			int green 	= (color >> 8) 	& 0xFF;
			int blue 	= (color) 		& 0xFF;
			int alpha 	= (color >> 24) & 0xFF;	
			alphaVal = Color.argb(alpha, red, green, blue);
			product_description_layout.setBackgroundColor(alphaVal);		
		}
		else
		{
			product_description_layout.setBackgroundColor(alphaVal);	
		}
		
		// Applied after either background so the caption strip always has the same slight
		// transparency.
		product_description_layout.setAlpha((float) 0.9);
		setImageOnButtonPanel(product_image_button_panel, 
				cfgDetails.get(position).getProductId(),alphaVal);
						
		// The caption type picks the text: Code shows the product id, Description the description,
		// ShortDescription description2, None the caption field; any other value leaves the text
		// from an earlier binding.
		if(cfgDetails.get(position).getCaptionType() == 
				IvendEnums.TransactionInfoGridCaptionType.Code.getValue())
		{
			product_description_txt_view.setText(
					cfgDetails.get(position).getProductId());
		}
		else if(cfgDetails.get(position).getCaptionType() == 
				IvendEnums.TransactionInfoGridCaptionType.Description.getValue())
		{
			product_description_txt_view.setText(
					cfgDetails.get(position).getDescription());
		}
		else if((cfgDetails.get(position).getCaptionType() == 
				IvendEnums.TransactionInfoGridCaptionType.ShortDescription.getValue()))
		{
			product_description_txt_view.setText(
					cfgDetails.get(position).getDescription2());
		}
		else if((cfgDetails.get(position).getCaptionType() == 
				IvendEnums.TransactionInfoGridCaptionType.None.getValue()))
		{
			product_description_txt_view.setText(
					cfgDetails.get(position).getCaption());
		}	
		
		product_price_txt_view.setText("Price:" + currencySymbol + 
				CommonMethods.getDoubleFormat(cfgDetails.get(position).getPrice()));
			
		// "-1" marks an empty slot. It gets no badge update, is drawn invisible so the grid keeps
		// its place, and gets no click listener.
		if(!cfgDetails.get(position).getProductId().equals("-1"))
		{
			if(itemTakenQty!=null)
			{
				if( itemTakenQty.containsKey(cfgDetails.get(position).getProductId()))
				{	
					red_img_icon.setVisibility(View.VISIBLE);	
					// A fractional item shows the full double, such as 1.5; others show the
					// truncated int, so 2.0 shows as 2.
					if(cfgDetails.get(position).getAllowFractionalQuantityAllowed() == 1)
					{
						red_img_icon.setText("" + String.valueOf((itemTakenQty.get(
								cfgDetails.get(position).getProductId()))));
					}
					else
					{
						red_img_icon.setText("" + Integer.valueOf(itemTakenQty.get(
								cfgDetails.get(position).getProductId()).intValue()));
					}
				}
				else
				{
					red_img_icon.setVisibility(View.GONE);
				}
			
			}	
		}

		if(cfgDetails.get(position).getProductId().equals("-1"))
		{
			convertView.setVisibility(View.INVISIBLE);			
		}
		else
		{
			convertView.setVisibility(View.VISIBLE);
		}
			
		// The tag carries the absolute index; onGridBtnClick reads it back to find the
		// configuration entry.
		gridButtonLayout.setTag(position);		
		if(cfgDetails.get(position).getProductId().equals("-1") == false)
		{
			gridButtonLayout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view) 
				{
					onGridBtnClick(view);
				}
				
			});
		}
		
		return convertView;
	}
	
	private void setImageOnButtonPanel(ImageView productImage, 
			String productId, int alphaVal) 
	{
		String image;
		InvProductDBHelper helper=new InvProductDBHelper();
		// The helper is opened and closed around one query, so each bound cell costs one database
		// read.
		helper.open();
		
		image = helper.getProductImageString(productId);
		
		helper.close();
		
		// A stored image is Base64 text that is decoded to bytes and loaded as a bitmap.
		if(AppSharedPreferences.getBoolean("DemoMode", false)
				&& image != null)
		{
			byte[] b = Base64.decode(image, 0);
			Glide.with(mContext).load(b).asBitmap().into(productImage);
		}
		else
		{
			if(image != null)
			{	
				byte[] b = Base64.decode(image, 0);
				Glide.with(mContext).load(b).asBitmap().into(productImage);
			}	
			else
			{
				String imagePath = mContext.getExternalFilesDir(null)
						.getAbsolutePath();
				// Without a stored image, the fallback is ProductImage/<productId>.png under the
				// app's external files directory.
				imagePath = imagePath + "/ProductImage/" + productId + ".png";
				
				Glide.with(mContext).load(imagePath).centerCrop().crossFade()
				.into(productImage);
			}
		}
	}
	
	
	private void onGridBtnClick(View view) 
	{		
		int position = (Integer) view.getTag();
		String productId = cfgDetails.get(position).getProductId();
		
		
		// With fast scanning off, every tap goes to item edit. With it on, serial- or
		// batch-tracked items still go to item edit. The listener gets the trimmed id, while
		// onGridItemClick gets it as stored.
		if(AppSharedPreferences.getBoolean("SwitchFastScanningMode", false) == true)
		{
			if(cfgDetails.get(position).getIsSerialTracked() == 1 || 
					cfgDetails.get(position).getIsBatchTracked() == 1)
			{
				//Go to Item Edit 
				onAddPrdListener.onProductListItemClick(productId.trim(), false);
			}
			else
				//Perform Fast Scanning by default mode
				onGridItemClick(transactionType, productId, view);				
		}
		else
		{
			onAddPrdListener.onProductListItemClick(productId.trim(), false);
		}
    }
	
	/**
	 * Fast Scanning mode Functionality invoked here.
	 * @param transactionType
	 * @param productId
	 * @param view
	 */
	private void onGridItemClick(String transactionType, String productId, View view) {
		
		TextView red_img_icon;
		// A result of 0 allows a direct add subject to the checks below, 2 sends the item to item
		// edit, and any other value shows the quantity-required alert.
		int validationResult = CommonMethods.isAllowedFastScanningTransaction(
				mContext, transactionType, productId);
		
		if(validationResult == 0)
		{
			ItemEditDBHelper iehelper = new ItemEditDBHelper();
			iehelper.open();
			// The unit price at quantity 1.0 feeds the product lookup used by the open-price check
			// below.
			double productPrice = iehelper.getPriceForItem(productId, 1.0);
			iehelper.close();
			InvProductDBHelper helper=new InvProductDBHelper();
			helper.open();
			
			boolean isSpEnable = helper.isSalesPersonWarnMsgPerTrxItem();
			boolean isSpMandatory = helper.isSalesPersonMandatoryPerTrxItem();
			InvProduct invProduct = helper.getProductDetailByKey(productId,productPrice );
			helper.close();
			
			PhTransactionValidation phv  = new PhTransactionValidation(mContext, null);
			
			AddProductTransactionDBHelper apthelper=new AddProductTransactionDBHelper();
			apthelper.open();
			ArrayList<AttributeList> list=apthelper.getLineAttributeList(
					transactionType);
			apthelper.close();
			// A non-empty first entry means the transaction's line attributes failed validation.
			String strError[]=phv.getLineAttributeValidation(list,transactionType);
			
			LbrUser lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction()
					.getSalesPersonData();
			
			// The checks run in order, and the first one that matches wins: attribute errors, then
			// a mandatory but missing sales person, then the sales person warning dialog, then the
			// open-price cap. For example, an open-price item with a maximum of 50 and a price of
			// 60 matches the cap, so nothing is added.
			if(!strError[0].equals(""))
			{
				// Go to Item Edit
				onAddPrdListener.onProductListItemClick(productId, false);
			}
			else if(isSpMandatory && lbrUser == null)
			{
				//Go to Item Edit
				onAddPrdListener.onProductListItemClick(productId, false);
			}
			else if(isSpEnable && lbrUser == null)
			{
				//show error dialog
				showNoSalesPersonSelDialog(productId, view);
			}
			else if(invProduct.getIsOpenPrice() == 1 				
					&& invProduct.getMaximumOpenPrice() != 0
					&& (invProduct.getPrice() > invProduct.getMaximumOpenPrice()))
			{
				// Price above the maximum open price: the item is not added
			}
			else
			{			
				// Same add-and-badge sequence as the dialog's Continue button in
				// showNoSalesPersonSelDialog; change both together.
				FastScanningModeItemCalculation fScan = new FastScanningModeItemCalculation(
						mContext);
				//calculate
				fScan.addFastScanningProductData(productId, transactionType);				
				
				// Update Red Icon
				if(itemTakenQty==null)
					itemTakenQty=IvendPOSApp.getSingletonObject().getItemTakenHashMap();
				if(itemTakenQty!=null)
				{
					if(itemTakenQty.containsKey(productId))
					{
						// Each tap adds one: a stored 2.0 becomes 3.0 and the badge reads 3.
						double x=itemTakenQty.get(productId);
						x=x+1;
						itemTakenQty.put(productId, x);
					}
					else
					{
						itemTakenQty.put(productId, Double.valueOf(1));
					}
				}
				else
				{
					itemTakenQty=new HashMap<String, Double>();
					itemTakenQty.put(productId, Double.valueOf(1));
				}			
				// Storing the map back lets the next getView, on this page or another, draw the
				// new count.
				IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQty);
				
				// The tapped cell is the view passed in, so only its badge is refreshed at once.
				red_img_icon = ((TextView)view.findViewById(R.id.red_img_icon));
				red_img_icon.setVisibility(View.VISIBLE);
				red_img_icon.setText("" + itemTakenQty.get(productId).intValue());
			}
		}
		else if(validationResult == 2)
		{
			onAddPrdListener.onProductListItemClick(productId, false);
		}
		else
		{
			alertListener.showAlertInUi(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
			R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
		}		
	}


	private void showNoSalesPersonSelDialog(final String productId,
			final View grid) {
		
		// Texts come from custom language text when that is enabled, otherwise from resources.
		String Alert_Dialog_Title_Txt,ItemEdit_NoSalesPersonSelMsg,Common_Continue,ItemEdit_ItemEdit;

		if (IvendPOSApp.isCustomTextNeeded){
			Alert_Dialog_Title_Txt = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
					mContext,R.string.Alert_Dialog_Title_Txt);
			ItemEdit_NoSalesPersonSelMsg = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg",
					mContext,R.string.ItemEdit_NoSalesPersonSelMsg);
			Common_Continue = IvendPOSApp.getCustomLangText("Common_Continue",
					mContext,R.string.Common_Continue);
			ItemEdit_ItemEdit = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit",
					mContext,R.string.ItemEdit_ItemEdit);
			
		}
		else{
			Alert_Dialog_Title_Txt = mContext.getResources().getString(R.string.Alert_Dialog_Title_Txt);
			ItemEdit_NoSalesPersonSelMsg = mContext.getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
			Common_Continue = mContext.getResources().getString(R.string.Common_Continue);
			ItemEdit_ItemEdit = mContext.getResources().getString(R.string.ItemEdit_ItemEdit);
		}
		
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setTitle(Alert_Dialog_Title_Txt);
		alertDialog.setMessage(ItemEdit_NoSalesPersonSelMsg);
		// Continue adds the item without a sales person, repeating the final branch of
		// onGridItemClick.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Common_Continue, 
				new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, 
						final int which) {
					//Perform Fast Scan
					alertDialog.dismiss();
					
					FastScanningModeItemCalculation fScan = 
							new FastScanningModeItemCalculation(mContext);
					//calculate
					fScan.addFastScanningProductData(productId, transactionType);				
					
					// Update Red Icon
					if(itemTakenQty==null)
						itemTakenQty=IvendPOSApp.getSingletonObject().getItemTakenHashMap();
					if(itemTakenQty!=null)
					{
						if(itemTakenQty.containsKey(productId))
						{
							double x=itemTakenQty.get(productId);
							x=x+1;
							itemTakenQty.put(productId, x);
						}
						else
						{
							itemTakenQty.put(productId, Double.valueOf(1));
						}
					}
					else
					{
						itemTakenQty=new HashMap<String, Double>();
						itemTakenQty.put(productId, Double.valueOf(1));
					}			
					IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQty);
					TextView red_img_icon = ((TextView)grid.findViewById(R.id.red_img_icon));
					red_img_icon.setVisibility(View.VISIBLE);
					red_img_icon.setText("" + itemTakenQty.get(productId).intValue());
				}
			});
		// Item Edit hands the untrimmed product id to the listener.
		alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE,ItemEdit_ItemEdit, 
				new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, 
						final int which) {
						
					//Go to Item Edit
					alertDialog.dismiss();
					onAddPrdListener.onProductListItemClick(productId, false);
				}
			});
			
			// Not cancelable, so the user has to choose one of the two buttons.
			alertDialog.setCancelable(false);
			alertDialog.show();
	}

	private boolean isGridRTL()
	{
		boolean isRTL;
		// Read from the current resources configuration on every call, and called once per bound
		// cell.
		int layoutDirection = 
				mContext.getResources().getConfiguration().getLayoutDirection();
		
		if (layoutDirection == View.LAYOUT_DIRECTION_RTL)
			isRTL = true;
		else
			isRTL = false;
		
		Mylog.i("GridRTL", "IsRTL=" + isRTL);
		
		return isRTL;
	}
}
