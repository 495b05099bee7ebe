/*
 * Shows one page of configured quick-sale product buttons as a grid. A tap either opens the
 * product entry screen through OnAddProductScreenListener or, in fast scanning mode, adds one unit
 * directly. getView binds each cell from cfgDetails, shifted by mImageOffset, with a color, an
 * image, a caption, a price and a badge showing the quantity already taken. Taken quantities live
 * in a map held by the IvendPOSApp singleton; the adapter reads that map, increments it on a
 * direct add and stores it back. When a sales person is advised but not selected, a dialog is
 * shown first, and the pending product and cell wait in fields until its callback runs.
 */
package com.allaza.ivendpos.zphone.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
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
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.lazyImageLoader.ImageLoader;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.util.ArrayList;
import java.util.HashMap;

public class PhGridImageAdapter extends BaseAdapter implements OnCustomDialogCancelOkListner{

	private LayoutInflater layoutInflater=null;
	private Activity mContext;
	private String transactionType;
	private OnAddProductScreenListener addPrdListener;
	/**
	 * Product id mapped to the quantity already added in this transaction; it is taken from the
	 * app singleton and stored back there after each direct add.
	 */
	private  HashMap<String, Double> itemTakenQty;
	private ImageLoader imageLoader;
	private final ShowUIAlertListener alertListener;
	private String currencySymbol;

	/**
	 * Index in cfgDetails of this page's first cell; together with mImageCount, the most cells one
	 * page may show, it drives getCount and getItemId.
	 */
	private int mImageOffset = 0;
	private int mImageCount = -1;

	/**
	 * Size of cfgDetails when the adapter was built, or zero when the list was null.
	 */
	private int mNumTopics = 0;
	private ArrayList<CfgCustomTransactionInfoGridDetail> cfgDetails;
	private int apiLevel= Build.VERSION.SDK_INT;
	private CustomDialogForSimpleClassUse customDialogClass;
	/**
	 * Product and tapped cell waiting on the sales person dialog; set in
	 * showNoSalesPersonSelDialog and read by the dialog callbacks, which receive no arguments.
	 */
	private String productKey;
	private View grid;

	/**
	 * @param context
	 * @param alertListener
	 * @param cfgDetails
	 * @param imageOffset
	 * @param imageCount
	 */

	public PhGridImageAdapter(Activity context,final ShowUIAlertListener alertListener,ArrayList<CfgCustomTransactionInfoGridDetail> cfgDetails,int imageOffset,int imageCount) {
		mContext = context;
		this.alertListener=alertListener;
		mImageOffset = imageOffset;
		mImageCount = imageCount;
		this.cfgDetails= cfgDetails;
		if (cfgDetails != null)
			mNumTopics= cfgDetails.size();
		imageLoader =new ImageLoader(mContext);
		currencySymbol= IvendPOSApp.getSingletonObject().getCurrencySymbol();
	}

	/**
	 * @param context
	 * @param alertListener
	 * @param cfgDetails
	 * @param imageOffset
	 * @param imageCount
	 * @param panelHeight
	 * @param panelWidth
	 * @param addPrdListener
	 * @param transactionType
	 */
	public PhGridImageAdapter(Activity context,
			ShowUIAlertListener alertListener,
			ArrayList<CfgCustomTransactionInfoGridDetail> cfgDetails,
			int imageOffset, int imageCount, int panelHeight, int panelWidth,
			OnAddProductScreenListener addPrdListener, String transactionType) {
		this(context,alertListener, cfgDetails, imageOffset, imageCount);
		layoutInflater = LayoutInflater.from(mContext);
		this.addPrdListener = addPrdListener;
		// Badge counts start from whatever the app singleton already holds, so a page built
		// mid-transaction still shows earlier adds.
		itemTakenQty=IvendPOSApp.getSingletonObject().getItemTakenHashMap();
		this.transactionType=transactionType;
		imageLoader =new ImageLoader(mContext);
		currencySymbol= IvendPOSApp.getSingletonObject().getCurrencySymbol();
	}

	public int getCount() {

		// Counts the cells left after the offset and caps them at the page size: with 20 details,
		// offset 16 and count 8 the page shows 4, while offset 0 shows 8.
		int max = mNumTopics - mImageOffset;
		if (mImageCount < max){
			max = mImageCount;
		}

		return max;

	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		// Reports the index into the whole cfgDetails list rather than the page position, e.g.
		// position 3 on a page starting at offset 16 gives 19.
		return mImageOffset + position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int count = cfgDetails.size();
		// Maps the page position to the whole list and clamps it into 0..size-1, so a position
		// past the end rebinds the last detail instead of reading outside the list.
		int index = position + mImageOffset;
		if (index < 0){
			index = 0;
		}

		if (index >= count) {
			index = count - 1;
		}

		if (convertView == null) {

			new View(mContext);

				convertView = layoutInflater.inflate(R.layout.grdiitem, null);
				// In a right-to-left layout the cell is flipped around its vertical axis; the
				// rotation is set on every bind, including recycled views.
				if(isGridRTL()){
					convertView.setRotationY(180);   
				}
				
		}else{
			if(isGridRTL()){
				convertView.setRotationY(180); 
			}			
		}

		RelativeLayout gridButtonLayout =(RelativeLayout) convertView.findViewById(R.id.gridButtonLayout);
		ImageView productImage =(ImageView) convertView.findViewById(R.id.product_image_button_panel);
		TextView productDescriptionTxt =(TextView) convertView.findViewById(R.id.product_description_txt_view);
		TextView productpricetxt =(TextView) convertView.findViewById(R.id.product_price_txt_view); 
		LinearLayout product_description_layout =(LinearLayout) convertView.findViewById(R.id.product_description_layout);
		TextView redImgIconTxt =(TextView) convertView.findViewById(R.id.red_img_icon);

		// The configured color is a signed ARGB int stored as text, e.g. "-16776961" is
		// 0xFF0000FF, giving alpha 255, red 0, green 0 and blue 255; zero means no color is set,
		// and the blue resource color is used instead.
		int quickButtonColor= Integer.parseInt(cfgDetails.get(index).getQuickButtonColor());
		int colorInt=mContext.getResources().getColor(R.color.blue); 
		if(quickButtonColor!=0){
			int  alpha = (quickButtonColor >> 24) & 0xFF;
			int  red   = (quickButtonColor >> 16) & 0xFF;
			int  green = (quickButtonColor >>  8) & 0xFF;
			int  blue  = (quickButtonColor      ) & 0xFF;
			colorInt=Color.argb(alpha, red, green, blue);
			product_description_layout.setBackgroundColor(colorInt);
		}
		else{
			product_description_layout.setBackgroundColor(colorInt);
		}
		// The caption strip is drawn at 90 percent opacity whichever color was chosen.
		product_description_layout.setAlpha(0.90f);

		setImageOnButtonPanel(productImage,cfgDetails.get(index).getProductId(),colorInt);
		// The caption type picks the text. Code shows the product id, the two description types
		// show the two description fields, and None shows the free caption. Any other value leaves
		// the text a recycled view already had.
		if(cfgDetails.get(index).getCaptionType()==IvendEnums.TransactionInfoGridCaptionType.Code.getValue()){
			productDescriptionTxt.setText(cfgDetails.get(index).getProductId());
		}
		else if(cfgDetails.get(index).getCaptionType()==IvendEnums.TransactionInfoGridCaptionType.Description.getValue()){
			productDescriptionTxt.setText(cfgDetails.get(index).getDescription());
		}
		else if(cfgDetails.get(index).getCaptionType()==IvendEnums.TransactionInfoGridCaptionType.ShortDescription.getValue()){
			productDescriptionTxt.setText(cfgDetails.get(index).getDescription2());
		}
		else if(cfgDetails.get(index).getCaptionType()==IvendEnums.TransactionInfoGridCaptionType.None.getValue()){
			productDescriptionTxt.setText(cfgDetails.get(index).getCaption());
		}
		productpricetxt.setText("Price:"+currencySymbol+CommonMethods.getDoubleFormat(cfgDetails.get(index).getPrice())); 

		// Placeholder cells with id "-1" get no badge. For other products the badge shows the
		// taken quantity, e.g. 1.5 as "1.5" when fractional quantities are allowed and 2.0 as "2"
		// otherwise, and it is hidden when the product is not in the map.
		if(!cfgDetails.get(index).getProductId().equals("-1")){
			if(itemTakenQty!=null){
				if(itemTakenQty.containsKey(cfgDetails.get(index).getProductId())){
					redImgIconTxt.setVisibility(View.VISIBLE);
					if(cfgDetails.get(index).getAllowFractionalQuantityAllowed()==1){
						redImgIconTxt.setText(""+String.valueOf(itemTakenQty.get(cfgDetails.get(index).getProductId())));
					}else {
						redImgIconTxt.setText(""+Integer.valueOf(itemTakenQty.get(cfgDetails.get(index).getProductId()).intValue()));
					}
				}
				else {
					redImgIconTxt.setVisibility(View.GONE);
				}
			}
		}

		//Product id -1 button hide else visible
		if(cfgDetails.get(index).getProductId().equals("-1")){
			// INVISIBLE rather than GONE keeps the placeholder's slot, so the other buttons stay
			// in their configured places.
			convertView.setVisibility(View.INVISIBLE);
		}else{
			convertView.setVisibility(View.VISIBLE);
		}
		// The list index rides on the tag so onGridBtnClick can find the detail for the tapped
		// cell.
		gridButtonLayout.setTag(index);
		// Placeholder cells get no click listener.
		if(!(cfgDetails.get(index).getProductId().equals("-1"))){
			gridButtonLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onGridBtnClick(v);
				}
			});
		}

		return  convertView;
	}

	/**
	 * Description: Set the image on the product.
	 * @param productImage
	 * @param productId
	 * @param colorInt
	 */
	private void setImageOnButtonPanel(ImageView productImage,String productId,int colorInt){
		// Reads the Base64 image stored with the product and closes the helper before any loading
		// starts.
		InvProductDBHelper invProductDBHelper=new InvProductDBHelper();
		invProductDBHelper.open();
		String imageString=invProductDBHelper.getProductImageString(productId);
		invProductDBHelper.close();
		// A stored image is decoded to bytes and drawn with Glide in either mode. Only when none
		// is stored does it fall back to a PNG named after the product id under the app's external
		// files folder, e.g. ProductImage/1001.png.
		if(AppSharedPreferences.getBoolean("DemoMode", false) && imageString!=null){
			byte[] bytesImage = Base64.decode(imageString, Base64.DEFAULT);
			Glide.with(mContext)
			.load(bytesImage)
			.asBitmap()
			.into(productImage);
		}
		else{
			if(imageString!=null){
				byte[] bytesImage = Base64.decode(imageString, Base64.DEFAULT);
				Glide.with(mContext)
				.load(bytesImage)
				.asBitmap()
				.into(productImage);
			}
			else{
				String path = mContext.getExternalFilesDir(null).getAbsolutePath()+"/ProductImage/"+productId+".png";
				Glide.with(mContext)
				.load(path)
				.centerCrop().crossFade()
				.into(productImage);
			}
		}
	}

	/**
	 * Description : Grid Button Click
	 * @param view
	 */
	private void onGridBtnClick(View view) {
		// The tag holds the list index set in getView.
		int index = (Integer) view.getTag();
		String productKey =cfgDetails.get(index).getProductId();
		// Only in fast scanning mode can a tap add a unit directly; serial or batch tracked items
		// still go to the entry screen through the listener.
		if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
			if (cfgDetails.get(index).getIsSerialTracked() == 1 || cfgDetails.get(index).getIsBatchTracked() == 1) {
				addPrdListener.onProductListItemClick(productKey.trim(), false);
			}
			else {
				onGridItemClick(transactionType, productKey, view);
			}
		}
		else {
			addPrdListener.onProductListItemClick(productKey.trim(), false);
		}
	}

	/**
	 * Description : Grid Item Click
	 * @param transactionType
	 * @param productKey
	 * @param view
	 */
	private void onGridItemClick(String transactionType, String productKey, View view) {
		// The result code picks the route: 0 allows a direct add, 2 sends the product to the entry
		// screen, and any other value shows a quantity required alert.
		int result =CommonMethods.isAllowedFastScanningTransaction(mContext, transactionType, productKey);
		if (result == 0) {

			InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
			invProductDBHelper.open();
			// Both sales person flags are read and the helper closed before another database
			// helper is opened for the line attributes.
			boolean isWarnIfNoSpPerTrxItem =invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
			boolean isMandatoryIfNoSpPerTrxItem =invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
			invProductDBHelper.close();
			PhTransactionValidation phTransactionValidation =new PhTransactionValidation(mContext, null);
			AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
			addProductTransactionDBHelper.open();
			ArrayList<AttributeList> listLineAttributes = addProductTransactionDBHelper.getLineAttributeList(transactionType);
			addProductTransactionDBHelper.close();
			// A non-empty first entry means line attributes still need values, which sends the
			// product to the entry screen before any sales person check.
			String lineAttribute[] =phTransactionValidation.getLineAttributeValidation(listLineAttributes, transactionType);
			LbrUser selSalesPersonObj= IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();

			if (!lineAttribute[0].equals(""))
			{
				addPrdListener.onProductListItemClick(productKey, false);
			}
			else if (isMandatoryIfNoSpPerTrxItem && selSalesPersonObj == null) {
				addPrdListener.onProductListItemClick(productKey, false);
			}
			else if (isWarnIfNoSpPerTrxItem && selSalesPersonObj == null ) {
				showNoSalesPersonSelDialog(productKey, view);
			}
			else{ 
				// Records the line, then bumps the badge count: with no map, a new one starts the
				// product at 1.0, while an existing 2.0 becomes 3.0 and the badge shows "3".
				FastScanningModeItemCalculation obj =new FastScanningModeItemCalculation(mContext);
				obj.addFastScanningProductData(productKey, transactionType);
				if (itemTakenQty == null)
					itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
				if (itemTakenQty == null) {
					itemTakenQty = new HashMap<String, Double>();
					itemTakenQty.put(productKey, 1.0d);
				}
				else {
					if (itemTakenQty.containsKey(productKey)) {
						double amount = itemTakenQty.get(productKey);
						amount = amount + 1d;
						itemTakenQty.put(productKey, amount);
					}
					else {
						itemTakenQty.put(productKey, 1d);
					}
				}
				// Stored back so later binds and new adapters see the new count.
				IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQty);
				// Only the tapped cell's badge is updated, instead of rebinding the whole grid.
				TextView redImgIconTxt =(TextView) view.findViewById(R.id.red_img_icon);
				redImgIconTxt.setVisibility(View.VISIBLE);
				redImgIconTxt.setText(""+itemTakenQty.get(productKey).intValue());
			}
		}
		else if(result == 2)
		{
			addPrdListener.onProductListItemClick(productKey, false);
		}
		else {
			alertListener.showAlertInUi(R.string.Alert_Dialog_Title_Txt,
					"Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired,
					"ItemEdit_QuantityRequired",null);
		}
	}

	/**
	 * Asks whether to continue without a selected sales person.
	 */
	private void showNoSalesPersonSelDialog(String productKey,View view) {
		// Saved for the dialog callbacks, which receive no arguments.
		this.productKey = productKey;
		grid=view;
		String DIALOG_TITLE = "";
		String DIALOG_MESSAGE ="";
		String DIALOG_OK_BUTTON_TEXT = "";
		String DIALOG_CANCEL_BUTTON_TEXT = "";
		// Custom language text replaces the string resources when the app is set to use it.
		if(IvendPOSApp.isCustomTextNeeded){
			DIALOG_TITLE = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this.mContext, R.string.Alert_Dialog_Title_Txt);
			DIALOG_MESSAGE = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", this.mContext, R.string.ItemEdit_NoSalesPersonSelMsg);
			DIALOG_OK_BUTTON_TEXT = IvendPOSApp.getCustomLangText("Common_Continue",this.mContext, R.string.Common_Continue);
			DIALOG_CANCEL_BUTTON_TEXT = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", this.mContext, R.string.ItemEdit_ItemEdit);
		}
		else{
			DIALOG_TITLE = mContext.getResources().getString(R.string.Alert_Dialog_Title_Txt);
			DIALOG_MESSAGE =  mContext.getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
			DIALOG_OK_BUTTON_TEXT = mContext.getResources().getString(R.string.Common_Continue);
			DIALOG_CANCEL_BUTTON_TEXT =  mContext.getResources().getString(R.string.ItemEdit_ItemEdit);
		}
		customDialogClass = new CustomDialogForSimpleClassUse(mContext,this);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
		// The labels are crossed. The OK button reads as item edit and leads to onDialogOkClick,
		// which opens the entry screen. The cancel button reads as continue and leads to
		// onDialogCancelClick, which adds the unit anyway.
		customDialogClass.setOkButtonText(DIALOG_CANCEL_BUTTON_TEXT);
		customDialogClass.setCancelButtonText(DIALOG_OK_BUTTON_TEXT);
		customDialogClass.setDialogTitle(DIALOG_TITLE);
		customDialogClass.setDialogMessage(DIALOG_MESSAGE);
	}

	@Override
	public void onDialogCancelClick() {
		// Runs for the continue button; after closing the dialog it repeats the direct add from
		// onGridItemClick for the saved product and updates the badge on the saved cell.
		if(customDialogClass!=null && customDialogClass.isShowing()){
			customDialogClass.dismiss();
		}
		FastScanningModeItemCalculation obj =new FastScanningModeItemCalculation(mContext);
		obj.addFastScanningProductData(productKey, transactionType);
		
		if (itemTakenQty == null)
			itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
		if (itemTakenQty == null) {
			itemTakenQty = new HashMap<String, Double>();
			itemTakenQty.put(productKey, 1.0d);
		}
		else {
			if (itemTakenQty.containsKey(productKey)) {
				double amount = itemTakenQty.get(productKey);
				amount = amount + 1d;
				itemTakenQty.put(productKey, amount);
			}
			else {
				itemTakenQty.put(productKey, 1d);
			}
		}
		IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQty);
		TextView redImgIconTxt =(TextView) grid.findViewById(R.id.red_img_icon);
		redImgIconTxt.setVisibility(View.VISIBLE);
		redImgIconTxt.setText(""+itemTakenQty.get(productKey).intValue());
	
	}

	@Override
	public void onDialogOkClick() {
		if(customDialogClass!=null && customDialogClass.isShowing()){
			customDialogClass.dismiss();
		}
		// Runs for the item edit button and opens the entry screen for the saved product.
		addPrdListener.onProductListItemClick(productKey, false);
	}

	private boolean isGridRTL(){
		// True when the current resource configuration lays out right to left, as in Arabic or
		// Hebrew locales.
		Configuration config = mContext.getResources().getConfiguration();
		if(config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
		{
			return true;
		}else{
			return false;
		}
	}

}
