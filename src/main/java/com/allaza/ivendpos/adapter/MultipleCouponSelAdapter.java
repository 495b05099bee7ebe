/*
 * Binds each issued coupon in the supplied list to one row of a list view, showing the coupon's id
 * and description. Each row is inflated once and its child views are cached in a ViewHolder stored
 * as the row's tag. A recycled row reuses that holder, so only the text and visibility are reset
 * on each bind. The row layout's amount, discount-value and surcharge views are hidden in every
 * row.
 */
package com.allaza.ivendpos.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class MultipleCouponSelAdapter extends BaseAdapter {

	ArrayList<CouponIssued> couponIssuedArrayList;
 	private Activity context;
    private LayoutInflater mInflater;
	/**
	 * Constructor
	 * @param ctx The current context
	 * @param couponIssuedList The issued coupons to list
	 */
	public MultipleCouponSelAdapter(Activity ctx, ArrayList<CouponIssued> couponIssuedList) {
		context = ctx;
		// The list is kept by reference, so getCount and getView always read its current contents.
		couponIssuedArrayList=couponIssuedList;
		mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Holder class for the view which optimizes performance by using less cycles for searching.
	 */
	class ViewHolder {
		TextView rowText, payableAmount, paymentDiscount, paymentSurcharge, paymentDiscountValue,
				paymentSurchargeValue;
		RelativeLayout mainLayout;
		int refPosition;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means the list has no row to recycle, so a new row is inflated and
		// its children are looked up once.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_list_item_payment_offer, null);
			holder = new ViewHolder();
			holder.rowText = (TextView) convertView.findViewById(R.id.tenderItemTxt);
			holder.paymentDiscountValue = (TextView) convertView.findViewById(R.id.paymentDiscountValue);
			holder.paymentSurchargeValue = (TextView) convertView.findViewById(R.id.paymentSurchargeValue);
			holder.paymentDiscount = (TextView) convertView.findViewById(R.id.paymentDiscount);
			holder.paymentSurcharge = (TextView) convertView.findViewById(R.id.paymentSurcharge);
			holder.payableAmount = (TextView) convertView.findViewById(R.id.payableAmount);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);

			CommonMethods.setFortRegular(context,holder.rowText, holder.paymentDiscountValue, holder.paymentSurchargeValue,
					holder.paymentDiscount, holder.paymentDiscountValue, holder.payableAmount);
			// Storing the holder as the tag lets the else branch skip the findViewById calls when
			// the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Give the position to the ViewHolder
		holder.refPosition = position;
		// The position is read on every bind, because a recycled row still holds the text of the
		// coupon it showed before.
		holder.rowText.setText(couponIssuedArrayList.get(holder.refPosition).getId());
			// Visibility is set again on every bind, so no row ever shows these payment fields.
			holder.payableAmount.setVisibility(View.INVISIBLE);
		holder.paymentDiscount.setText(couponIssuedArrayList.get(holder.refPosition).getDescription());
			holder.paymentDiscountValue.setVisibility(View.INVISIBLE);
			holder.paymentSurchargeValue.setVisibility(View.INVISIBLE);
			holder.paymentSurcharge.setVisibility(View.INVISIBLE);

		return convertView;
	}
	@Override
	public int getCount() {
		// The row count follows the list size, so an empty list shows no rows.
		return couponIssuedArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, so a row's coupon is found by indexing the list passed
		// to the constructor.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

}
