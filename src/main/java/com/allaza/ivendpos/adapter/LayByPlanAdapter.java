/*
 * Shows lay-by plans as a single-choice list, reusing the surcharge row layout with a label and a
 * radio icon. The constructor stores the starting selection in the inherited lvItemPosition, and
 * getView labels each row from its plan and marks the row at that index. Tapping a row stores its
 * index and calls notifyDataSetChanged, so the selection moves and every visible row redraws.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

public class LayByPlanAdapter extends CxsBaseAdapter {

	private Activity context;
	private LayoutInflater mInflater;
	private ArrayList<LayByPlan> layByPlanDet;

	public LayByPlanAdapter(Activity context,
			ArrayList<LayByPlan> layByPlanDet, int defaultLayByPlan) {
		this.context = context;
		this.layByPlanDet = layByPlanDet;
		// The caller's default index, for example 0 to preselect the first plan; a value outside
		// the list leaves all rows unselected.
		lvItemPosition = defaultLayByPlan;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return layByPlanDet.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_list_surcharge, null);
			holder = new ViewHolder();
			holder.tvSurchargeData = (TextView) convertView
					.findViewById(R.id.tv_surchargeData_row);
			holder.imgtglBtn = (ImageView) convertView
					.findViewById(R.id.tgl_surcharge_row);
			holder.layout_surcharge = (RelativeLayout) convertView
					.findViewById(R.id.layout_surcharge);

			CommonMethods.setFortRegular(context, holder.tvSurchargeData);
			// Captures the position the row was first inflated for; the listener set on each bind
			// replaces it.
			holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					lvItemPosition = position;
					notifyDataSetChanged();
				}
			});

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: id "LB1" with description "Weekly" shows "LB1 - Weekly"; with a null or empty
		// description it shows just "LB1".
		if (!StringUtils.isNullOrEmpty(layByPlanDet.get(position)
				.getDescription())) {
			holder.tvSurchargeData.setText(layByPlanDet.get(position).getId()
					+ " - " + layByPlanDet.get(position).getDescription());
		} else {

			holder.tvSurchargeData.setText(layByPlanDet.get(position).getId());
		}

		if (position == lvItemPosition)
			holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
		else
			holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

		// Replacing the listener on each bind keeps a recycled row reporting its current position.
		holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				lvItemPosition = position;
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		RelativeLayout layout_surcharge;
		TextView tvSurchargeData;
		ImageView imgtglBtn;
	}
}
