/*
 * Shows product groups as a multi-choice checklist whose checked state lives in each
 * ProductGroup's default flag. The constructor seeds those flags from a caller-supplied map of
 * group keys. getView keeps each checkbox and its flag in step as rows are tapped or toggled, and
 * getSelectedCheckBox rebuilds that same map from the flags. setSelectedCheckBox clears both the
 * map and every flag and then redraws the list.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.ProductGroup;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupItemAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "GroupItemAdapter";

	private Activity context;
	private LayoutInflater mInflater;

	/**
	 * The caller's map, held by reference: getSelectedCheckBox and setSelectedCheckBox clear and
	 * refill it in place, so the caller sees those changes.
	 */
	private HashMap<String, String> selectedCheckBox;
	private ArrayList<ProductGroup> selectedList = null;

	public GroupItemAdapter(Activity context,
			ArrayList<ProductGroup> selectedList,
			HashMap<String, String> selectedCheckBox) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectedList = selectedList;
		this.selectedCheckBox = selectedCheckBox;
		// A group counts as selected only if its product group key is already a key in
		// selectedCheckBox; the map's values are not read here.
		if (selectedList.size() != 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedCheckBox.containsKey(selectedList.get(i)
						.getProductGroupKey())) {
					selectedList.get(i).setDefault(true);
				} else
					selectedList.get(i).setDefault(false);
			}
		}

	}

	@Override
	public int getCount() {
		return selectedList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_product_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_customer_group = (TextView) convertView
					.findViewById(R.id.tv_customer_group);
			viewHolder.cbItemChecked = (CheckBox) convertView
					.findViewById(R.id.chb_product_group);
			viewHolder.groupRowProductLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_product_filter);

			convertView.setTag(viewHolder);
			convertView.setTag(R.id.chb_product_group,
					viewHolder.cbItemChecked);
			convertView.setTag(R.id.tv_customer_group,
					viewHolder.tv_customer_group);
			CommonMethods.setFortRegular(context, viewHolder.tv_customer_group);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.cbItemChecked.setTag(position);
		// Falls back to the group id when the description is null or empty.
		if (!StringUtils.isNullOrEmpty(selectedList.get(position)
				.getDescription())) {
			viewHolder.tv_customer_group
					.setText(selectedList.get(position).getDescription());
		} else {
			viewHolder.tv_customer_group
					.setText(selectedList.get(position).getId());
		}
		final ViewHolder holder = viewHolder;
		viewHolder.groupRowProductLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping anywhere in the row toggles the checkbox and its flag together;
				// setChecked also fires the change listener below, which writes the same value.
				if (holder.cbItemChecked.isChecked()) {
					holder.cbItemChecked.setChecked(false);
					selectedList.get(position).setDefault(false);
				} else {
					holder.cbItemChecked.setChecked(true);
					selectedList.get(position).setDefault(true);
				}
			}
		});
		// The new listener is attached before setChecked. On a recycled row, the programmatic
		// check change then updates this position's group and not the group the row showed before.
		viewHolder.cbItemChecked
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						selectedList.get(position).setDefault(
								buttonView.isChecked());
					}
				});

		viewHolder.cbItemChecked.setChecked(selectedList.get(position)
				.isDefault());

		return convertView;
	}

	/**
	 * Example: with group A (default true, key k1, id 5) and group B (default false), the map
	 * becomes {k1=5}. Returns the same map object it was given.
	 */
	public HashMap<String, String> getSelectedCheckBox() {
		selectedCheckBox.clear();
		if (selectedList.size() != 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).isDefault()) {
					selectedCheckBox.put(selectedList.get(i)
							.getProductGroupKey(), selectedList.get(i).getId());
				}
			}
		}
		return selectedCheckBox;
	}

	/**
	 * Clears every selection: empties the map, resets all default flags and rebinds the rows so
	 * every checkbox shows unchecked.
	 */
	public void setSelectedCheckBox() {
		selectedCheckBox.clear();
		if (selectedList.size() != 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).isDefault()) {
					selectedList.get(i).setDefault(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {

		protected TextView tv_customer_group;
		protected CheckBox cbItemChecked;
		protected LinearLayout groupRowProductLayout;
	}

}
