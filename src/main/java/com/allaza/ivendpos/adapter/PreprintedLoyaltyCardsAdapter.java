/*
 * Shows a list of loyalty id strings as single-choice rows, each with a radio icon. The selected
 * row index is kept in the inherited lvItemPosition field. Tapping a row updates that field and
 * calls notifyDataSetChanged, which redraws every row so that only the selected one shows the
 * selected icon. getLoyaltyIdFromAdapter then returns the id at the stored index.
 */
package com.allaza.ivendpos.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PreprintedLoyaltyCardsAdapter extends CxsBaseAdapter {

	public static class ViewHolder {
		TextView tvSurchargeData, amountDataRow;
		ImageView imgtglBtn;
		RelativeLayout layout_surcharge;
	}

	private ArrayList<String> priprintedLoyaltyIdList;
	private Activity context;
	private LayoutInflater mInflater;

	public PreprintedLoyaltyCardsAdapter(Activity context,
                                         ArrayList<String> priprintedLoyaltyIdList,
                                         ArrayList<String> amtValList) {

		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Only the id list is kept, and its size sets the row count.
		this.priprintedLoyaltyIdList = priprintedLoyaltyIdList;

	}

	@Override
	public int getCount() {
		return priprintedLoyaltyIdList.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.row_list_surcharge, null);
			holder = new ViewHolder();
			holder.tvSurchargeData = (TextView) view
					.findViewById(R.id.tv_surchargeData_row);
			holder.imgtglBtn = (ImageView) view
					.findViewById(R.id.tgl_surcharge_row);
			holder.layout_surcharge = (RelativeLayout) view.findViewById(R.id.layout_surcharge);
			CommonMethods.setFortRegular(context,holder.tvSurchargeData);
			// The holder is stored as the row's tag so that recycled rows skip the view lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}

		holder.tvSurchargeData.setText(priprintedLoyaltyIdList.get(position));
		// The icon is chosen on every bind, so a recycled row drops the selected icon it showed
		// before. For example, with lvItemPosition 2, only row 2 gets radio_icon_sel.
		if (position == lvItemPosition) {
			holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
		} else {

			holder.imgtglBtn.setImageResource(R.drawable.radio_icon);
		}
		// A new listener is attached on every bind, so a recycled row selects its current position
		// rather than the position it had before.
		holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lvItemPosition = position;
				PreprintedLoyaltyCardsAdapter.this.notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * Returns null if the list is null or empty, or if lvItemPosition is negative.
	 */
	public String getLoyaltyIdFromAdapter (){
		if (priprintedLoyaltyIdList != null && priprintedLoyaltyIdList.size() > 0){
			if (lvItemPosition >= 0){
			return priprintedLoyaltyIdList.get(lvItemPosition);
			}
		}
		return null;
	}

}
