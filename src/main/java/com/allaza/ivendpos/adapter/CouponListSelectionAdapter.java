/*
 * Shows the issued coupon items for selection, each row with the item code, the description and
 * the quantity already taken for that item. Taken quantities come from the app-wide map in
 * IvendPOSApp, whose reference is captured at construction and re-read only by
 * setItemTakenQtyArray, so rows reflect a replaced map only after that method is called.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponListSelectionAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<CouponIssued> couponIssueList;  
	private LayoutInflater mInflater;
	private HashMap<String, Double> itemTakenQty;

	/*Constructor we give data to member variable with this constructor */
	public CouponListSelectionAdapter(Activity context, ArrayList<CouponIssued> couponIssueList) {
		this.context= context;
		this.couponIssueList = couponIssueList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //Init the inflater
		// This reference is what getView reads; a map that IvendPOSApp later replaces is not seen
		// until setItemTakenQtyArray runs.
		itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
	}

	@Override
	public int getCount() 
	{        
		return couponIssueList.size();
	}

	@Override
	public Object getItem(int position) 
	{       
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder ;

		if(convertView==null) 
		{

			convertView = mInflater.inflate(R.layout.list_item_product, null);
			holder = new ViewHolder();	
			holder.tv_name_code = (TextView)convertView.findViewById(R.id.tv_item_code);
			holder.tv_print = (TextView) convertView.findViewById(R.id.tv_item_print);
			holder.tv_quantitiy = (TextView) convertView.findViewById(R.id.tv_item_quantity);
			holder.imgNextArrow = (ImageView)convertView.findViewById(R.id.image_arrow);
			// INVISIBLE keeps the arrow's space in the layout while hiding it on every row.
			holder.imgNextArrow.setVisibility(View.INVISIBLE);
			holder.llSectionHeader = (TextView)convertView.findViewById(R.id.list_header);
			CommonMethods.setFortRegular(context, holder.tv_name_code,holder.tv_quantitiy);
			CommonMethods.setFortRegularSemiBold(context, holder.tv_print);
			convertView.setTag(holder); 

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.tv_name_code.setText(couponIssueList.get(position).getId());
		holder.tv_print.setText(couponIssueList.get(position).getDescription());
		// Default text only; every branch below overwrites it with the selected-quantity label.
		holder.tv_quantitiy.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty)+": 0");

		if(itemTakenQty!=null) {

			if(itemTakenQty.containsKey(couponIssueList.get(position).getId())) {

				// The taken amount is cut to an int for display, e.g. 2.7 shows as 2.
				holder.tv_quantitiy.setText(getCustomTxt("TransactionItem_Selected_Qty", R.string.TransactionItem_Selected_Qty)+": "+itemTakenQty.get(couponIssueList.get(position).getId()).intValue());

			} else {

				// An item with no entry in the map shows a selected quantity of 0.
				holder.tv_quantitiy.setText(getCustomTxt("TransactionItem_Selected_Qty", R.string.TransactionItem_Selected_Qty)+": 0");

			}
		} else {

			// With no map at all, every row shows a selected quantity of 0.
			holder.tv_quantitiy.setText(getCustomTxt("TransactionItem_Selected_Qty", R.string.TransactionItem_Selected_Qty)+": 0");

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

	/**
	 * Re-reads the map reference from the singleton; call it before notifyDataSetChanged so the
	 * rows show the current taken quantities.
	 */
	public void setItemTakenQtyArray() {
		itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
	}

	public static class ViewHolder {

		ImageView imgNextArrow;
		TextView tv_name_code,tv_print,tv_quantitiy,llSectionHeader;

	}

}
