/*
 * Binds the coupon-issue lines of a sale to list rows and keeps them in step with two app-wide
 * stores held by IvendPOSApp: the item-taken quantity map and the ordered coupon-issue map. Each
 * row shows the item's image, code, description and quantity, with price, discount and total fixed
 * at zero. Deleting a row, either directly through btnToDel or through the trash icon's yes/no
 * dialog, lowers or clears the taken quantity, drops the map entry at the same position, removes
 * the list item and refreshes the list. Row positions serve as indexes into the coupon-issue map's
 * key order, so that map and the list must stay in the same order.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.lazyImageLoader.ImageLoader;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhCouponAddProductScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The adapter is its own dialog listener, so the confirmation dialog opened from a row calls back
 * into onDialogOkClick with rowPosition already set.
 */
public class CouponIssuePurchaseAdapter extends CxsBaseAdapter implements OnCustomConflictDialogCancelOkListner{

	private Activity context;
	private ArrayList<CouponIssued> mItemDataArray;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	/**
	 * basePrevActivity selects the row mode; the value "PreviewRecall", compared
	 * case-insensitively, hides the edit and delete controls.
	 */
	private String currencySymbol, basePrevActivity;
	/**
	 * Screen told to refresh its coupon list after a confirmed delete; it may be null, in which
	 * case no refresh is requested.
	 */
	private PhSaleDetailScreen saleDetails;
	// row picked for deletion, removed once the dialog is confirmed
	private int rowPosition=-1;
	private CustomDialogForSimpleClassUseWithOk customDialogClass;
	
	/* Constructor we give data to member variable with this constructor 
	 * 
	 * First Parameter is Activity context 
	 * Second Parameter is ArrayList
	 */
	public CouponIssuePurchaseAdapter(Activity context, ArrayList<CouponIssued> mItemDataArray,String basePrevActivity, PhSaleDetailScreen saleDetails) 
	{
		this.mItemDataArray = mItemDataArray;
		this.context = context;
		this.saleDetails = saleDetails;
		this.basePrevActivity = basePrevActivity;
		// The symbol is read once here, so rows keep this symbol for the adapter's lifetime.
		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader =  new ImageLoader(context);
	}
	
	@Override
	public int getCount() 
	{
		return mItemDataArray.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		//We return position for id
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder ;
		// Only new rows inflate the layout, look up views and set fonts; recycled rows reuse the
		// holder stored in the view's tag.
		if(convertView==null) 
		{
			convertView = mInflater.inflate(R.layout.list_item_one_time_customer, null);
			holder = new ViewHolder();	
			holder.itemCode=(TextView)convertView.findViewById(R.id.itemCodeOneTimeCustomer);
			holder.description=(TextView)convertView.findViewById(R.id.descriptionOneTimeCustomer);
			holder.quantity=(TextView)convertView.findViewById(R.id.quantityOneTimeCustomer);
			holder.price=(TextView)convertView.findViewById(R.id.priceOneTimeCustomer);
			holder.discount=(TextView)convertView.findViewById(R.id.discountOneTimeCustomer);
			holder.total=(TextView)convertView.findViewById(R.id.totalOneTimeCustomer);
			holder.editDetailsImgView=(ImageView)convertView.findViewById(R.id.imageArrowOneTimeCustomer);
			holder.btnToDel=(Button)convertView.findViewById(R.id.btnToDel);
			holder.productImage=(ImageView)convertView.findViewById(R.id.productImage);
			holder.deleteTrashIcon=(ImageView)convertView.findViewById(R.id.deleteTrashIcon);
			CommonMethods.setFortRegular(context, holder.itemCode,holder.quantity,holder.price,holder.discount,holder.total);
			CommonMethods.setFortRegularSemiBold(context, holder.description);
			convertView.setTag(holder);
		} 

		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}

		//set image in list, falling back to a generated key when no image is found
		String base64StringProduct = getProductBase64String(mItemDataArray.get(position).getId());
		Mylog.e("BASE6444","base64StringProduct - "+base64StringProduct);
		if(base64StringProduct != null){

			imageLoader.DisplayImage("Coupon Issue",base64StringProduct, holder.productImage);
		}else{
			// With no image found, the key passed is the id joined with the position as text, e.g.
			// id "A1" at position 3 gives "A13".
			imageLoader.DisplayImage("Coupon Issue",mItemDataArray.get(position).getId()+position, holder.productImage); 
		}
	    holder.itemCode.setText(mItemDataArray.get(position).getId());
	    holder.description.setText(mItemDataArray.get(position).getDescription());
	    holder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty)+": "+mItemDataArray.get(position).getQuantity());
	    // Price and total always show zero, e.g. "$0.0", while discount is passed through
	    // getDoubleFormat.
	    holder.price.setText(getCustomTxt("TransactionItem_Price", R.string.TransactionItem_Price)+": "+currencySymbol+0.0);
	    holder.discount.setText(getCustomTxt("Receipt_Discount", R.string.Receipt_Discount)+": "+currencySymbol+CommonMethods.getDoubleFormat(0.0));
	    holder.deleteTrashIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is the value captured when this row was bound; rowPosition holds it
				// until the dialog's OK callback reads it.
				CouponIssuePurchaseAdapter.this.rowPosition = position;
				// Passing the adapter as listener routes YES to onDialogOkClick and NO to the
				// empty onDialogCancelClick.
				customDialogClass = new CustomDialogForSimpleClassUseWithOk(context,CouponIssuePurchaseAdapter.this);
				// show() runs before the setters, so buttons, title and message are set on the
				// already visible dialog.
				customDialogClass.show();
				customDialogClass.setCancelButtonText(context.getResources().getString(R.string.Common_NO));
				customDialogClass.setOkButtonText(context.getResources().getString(R.string.Common_YES));
				customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
				customDialogClass.getUserInputEditText().setVisibility(View.GONE);
				customDialogClass.setDialogTitle(context.getResources().getString(R.string.Delete_Item));
				customDialogClass.setDialogMessage(context.getResources().getString(R.string.Delete_Item_Message));
			}
		});
	    // Deletes at once without a dialog, doing the same store updates as onDialogOkClick except
	    // the saleDetails refresh.
	    holder.btnToDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//remove this product qty from array
				final CouponIssued couponData = mItemDataArray.get(position);
				if(couponData!=null) {

					/*remove entry from map*/
					HashMap<String,Double> itemTakenQuantity = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
					if(itemTakenQuantity!=null && itemTakenQuantity.size()>0) {

						Double itemQty = itemTakenQuantity.get(couponData.getId());

						// When more is taken than this line holds, the line's quantity is
						// subtracted, e.g. 5 taken minus 2 leaves 3; when they are equal or the
						// line holds more, e.g. 2 and 2, the key is dropped.
						if(itemQty != null && Double.compare(itemQty, couponData.getQuantity())>0) {
							itemTakenQuantity.put(couponData.getId(), (itemQty-couponData.getQuantity()));
						} else {
							itemTakenQuantity.remove(couponData.getId());
						}

						IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQuantity);
					}

					LinkedHashMap<String,CouponIssued> couponIssuedHashMap = IvendPOSApp.getSingletonObject().getCouponIssueDet();
					if(couponIssuedHashMap!=null && couponIssuedHashMap.size()>0) {

						// Keys are copied in insertion order so the entry at this row's position
						// can be found, which requires the map order to match mItemDataArray.
						List<String> removeEntryList = new ArrayList<String>(couponIssuedHashMap.keySet());
						couponIssuedHashMap.remove(removeEntryList.get(position));
						IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssuedHashMap);
					}

					/*remove entry from list*/
	    			mItemDataArray.remove(position);
	    			// Rebinding all rows gives later rows listeners that capture their new,
	    			// shifted positions.
	    			notifyDataSetChanged();

				}
			}
		});
	    holder.total.setText(getCustomTxt("Receipt_Total", R.string.Receipt_Total)+": "+currencySymbol+0.0);
	    
	    holder.editDetailsImgView.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {

				// Editing opens only on phones; on a tablet tapping the arrow does nothing here.
				if(!CommonMethods.isTablet(context)) {

					LinkedHashMap<String,CouponIssued> couponIssuedHashMap = IvendPOSApp.getSingletonObject().getCouponIssueDet();
					if(  couponIssuedHashMap != null) {

						List<String> couponIssuedList = new ArrayList<String>(couponIssuedHashMap.keySet());
						if(couponIssuedList.size()>0 && couponIssuedHashMap.get(couponIssuedList.get(position))!=null){

							Bundle bundle = new Bundle();
							// The edit screen receives this row's map key, not its index.
							bundle.putString("PositionSelString",couponIssuedList.get(position));
							bundle.putBoolean("IsFromEdit",true);
							bundle.putBoolean("IsFromScan",false);
							Intent intent=new Intent(context, PhCouponAddProductScreen.class);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							context.startActivity(intent);

							// Slide direction is mirrored for right-to-left layouts.
							if(CommonMethods.isRTL(context)){
								context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
							}else{
								context.overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
							}
						}
					}
				}
    		}
    	});
	    
	    
	    // Visibility is set in both branches because a recycled row may carry either state from
	    // its previous use.
	    if(basePrevActivity.equalsIgnoreCase("PreviewRecall")) {
			
	    	holder.editDetailsImgView.setVisibility(View.GONE);
	    	holder.deleteTrashIcon.setVisibility(View.GONE);
	    
	    } else {
	    
	    	holder.editDetailsImgView.setVisibility(View.VISIBLE);
	    	holder.deleteTrashIcon.setVisibility(View.VISIBLE);
	    } 
		
		return convertView;
	}
	
	/**
	 * Returns the custom-language text for key when custom text is enabled, otherwise the bundled
	 * string resource defaultString.
	 */
	private String getCustomTxt(String key, int defaultString) {
		String finalCouponStr = "";
		if(IvendPOSApp.isCustomTextNeeded){
			finalCouponStr = IvendPOSApp.getCustomLangText(key,context,defaultString);
		}else {
			finalCouponStr = context.getResources().getString(defaultString);
		}
		return finalCouponStr;
	}
	
	public static class ViewHolder 
	{
		TextView itemCode,description,quantity,price,discount,total;
		ImageView editDetailsImgView,productImage,deleteTrashIcon;
		Button btnToDel;
	}
	
	/**
	 * Returns the image string stored in the product database for itemCode; when there is none,
	 * returns the path of ProductImage/itemCode.png under the app's external files directory if
	 * that file exists, else null. The DemoMode check returns the same value as the check after
	 * it, so in both modes the database value wins.
	 */
	private String getProductBase64String(String itemCode){
		String base64StringProduct = null;
		InvProductDBHelper invProductDBHelper=new InvProductDBHelper();
		invProductDBHelper.open();
		base64StringProduct = invProductDBHelper.getProductImageString(itemCode);
		invProductDBHelper.close();
		if(AppSharedPreferences.getBoolean("DemoMode", false) && base64StringProduct != null) {
			return base64StringProduct;
		}
		if(base64StringProduct != null){
			return base64StringProduct;
		}
		// fall back to an image file stored on external storage
		String base64StrProduct = context.getExternalFilesDir(null).getAbsolutePath()+"/ProductImage/"+itemCode+".png";
		File filePath = new File(base64StrProduct);
		if(filePath.exists()){
			return base64StrProduct;
		}
		return null;
	}
	
	@Override
	public void onDialogOkClick() {
		//remove this product qty from array
		final CouponIssued couponData = mItemDataArray.get(rowPosition);
		if(couponData!=null) {

			/*remove entry from map*/
			HashMap<String,Double> itemTakenQuantity = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
			if(itemTakenQuantity!=null && itemTakenQuantity.size()>0) {

				Double itemQty = itemTakenQuantity.get(couponData.getId());

				if(itemQty != null && Double.compare(itemQty, couponData.getQuantity())>0) {
					itemTakenQuantity.put(couponData.getId(), (itemQty-couponData.getQuantity()));
				} else {
					itemTakenQuantity.remove(couponData.getId());
				}

				IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQuantity);
			}

			LinkedHashMap<String,CouponIssued> couponIssuedHashMap = IvendPOSApp.getSingletonObject().getCouponIssueDet();

			List<String> removeEntryList = new ArrayList<String>(couponIssuedHashMap.keySet());
			couponIssuedHashMap.remove(removeEntryList.get(rowPosition));
			IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssuedHashMap);

			/*remove entry from list*/
			mItemDataArray.remove(rowPosition);
			notifyDataSetChanged();
			if(saleDetails!=null){
				saleDetails.invalidateCouponListView();
			}
		}
	}
	@Override
	public void onDialogCancelClick() {
	}
}
