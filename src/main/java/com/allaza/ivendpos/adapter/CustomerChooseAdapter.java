/*
 * Backs a list of customers using a payment-offer row layout. Each row shows the customer's id in
 * the first text view and "first last" in the amount view, and hides the four discount and
 * surcharge views. Rows are recycled through a ViewHolder stored as the view's tag, so child
 * lookups and font setup run once per inflated row. The list passed in is held by reference, so
 * changes to it appear once the adapter is redrawn.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class CustomerChooseAdapter extends BaseAdapter {
	private ArrayList<CusCustomer> customerArrayList;
	private LayoutInflater mInflater;
	private Activity context;

	public CustomerChooseAdapter(Activity context , ArrayList<CusCustomer> customerArrayList){
		this.context = context;
		this.customerArrayList = customerArrayList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches a row's child views; refPosition is overwritten on every bind with the position the
	 * row now shows.
	 */
	class ViewHolder { 
		TextView paymentDiscountValue;
		TextView paymentSurchargeValue;
		TextView paymentDiscount;
		TextView paymentSurcharge;
		TextView payableAmount;
		TextView rowText;
		RelativeLayout mainLayout;
		int refPosition;
	}

	@Override
	public int getCount() {
		return customerArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_list_item_payment_offer, null);
			holder = new ViewHolder();
			holder.rowText = (TextView) convertView.findViewById(R.id.tenderItemTxt);
			holder.paymentDiscountValue = (TextView) convertView.findViewById(R.id.paymentDiscountValue);
			holder.paymentSurchargeValue = (TextView) convertView.findViewById(R.id.paymentSurchargeValue);
			holder.paymentDiscount = (TextView) convertView.findViewById(R.id.paymentDiscount);
			holder.paymentSurcharge = (TextView) convertView.findViewById(R.id.paymentSurcharge);
			
			holder.payableAmount = (TextView) convertView.findViewById(R.id.payableAmount);
			holder.mainLayout = (RelativeLayout)convertView.findViewById(R.id.mainLayout);
			
		
			CommonMethods.setFortRegular(context, holder.rowText,holder.paymentDiscountValue,holder.paymentSurchargeValue,holder.paymentDiscount,holder.paymentDiscountValue,holder.payableAmount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every bind, recycled or not, because a recycled row still holds the
		// previous customer's values.
		holder.refPosition = position;
		holder.rowText.setText(customerArrayList.get(holder.refPosition).getId());
		holder.payableAmount.setText(customerArrayList.get(holder.refPosition).getFirstName() + " " + customerArrayList.get(holder.refPosition).getLastName());
		// INVISIBLE rather than GONE keeps these views' space, so rows keep the payment layout's
		// size and alignment.
		holder.paymentDiscount.setVisibility(View.INVISIBLE);
		holder.paymentDiscountValue.setVisibility(View.INVISIBLE);
		holder.paymentSurchargeValue.setVisibility(View.INVISIBLE);
		holder.paymentSurcharge.setVisibility(View.INVISIBLE);
		return convertView;
	}

}
