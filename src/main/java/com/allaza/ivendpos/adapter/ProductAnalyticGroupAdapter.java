/*
 * Drives a checkbox list of product groups whose checked state lives in each ProductGroup's
 * default flag, not in the row views. The constructor seeds those flags from a caller-supplied map
 * keyed by group id. getView binds the flags to recycled rows and writes taps back to them. The
 * getters read the flags to rebuild that same map or to produce id and description lists. The map
 * is the caller's own instance and is cleared and refilled in place, so the caller sees the result
 * even without using the return value.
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
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductAnalyticGroupAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Backing list; its items' default flags are the only record of which rows are checked, so the
	 * checked state survives row recycling.
	 */
	private ArrayList<ProductGroup> selectedList = null;
	/**
	 * Shared with the caller; after getSelectedCheckBox it maps each checked group id to its
	 * description.
	 */
	private HashMap<String, String> selectedCheckBox = null;
	private static final String TAG = "GroupItemAdapter";

	public ProductAnalyticGroupAdapter(Activity context,
			ArrayList<ProductGroup> arrayInactiveproductCategory,
			HashMap<String, String> selectedCheckBoxPass) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedList = arrayInactiveproductCategory;
		selectedCheckBox = selectedCheckBoxPass;
		// Every group is reset, not only the matches, so a flag left true earlier is cleared
		// unless its id is a key in the map; e.g. ids A, B, C with map keys {B} leave only B
		// checked.
		if (selectedList.size() != 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedCheckBox.containsKey(selectedList.get(i).getId())) {
					selectedList.get(i).setDefault(true);
				} else {
					selectedList.get(i).setDefault(false);
				}
			}
		}
	}

	public int getCount() {
		return selectedList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_product_item,
					null);
			// Creates a ViewHolder and store references to the children
			// views
			holder = new ViewHolder();
			holder.tv_customer_group = (TextView) convertView
					.findViewById(R.id.tv_customer_group);
			holder.cbItemChecked = (CheckBox) convertView
					.findViewById(R.id.chb_product_group);
			holder.groupRowProductLayout = (LinearLayout) convertView.findViewById(R.id.layout_product_filter);
			convertView.setTag(holder);
			convertView.setTag(R.id.chb_product_group, holder.cbItemChecked);
			convertView.setTag(R.id.tv_customer_group,
					holder.tv_customer_group);

		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}
		// Bind the data efficiently with the holder.
		holder.cbItemChecked.setTag(Integer.valueOf(position));
		holder.tv_customer_group.setText(selectedList.get(position)
				.getDescription());
		// The listener is replaced before setChecked below, so the change event that setChecked
		// fires writes this row's own value back to this row's item instead of reaching the item
		// that this recycled view showed before.
		holder.cbItemChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean expand) {
				selectedList.get(position).setDefault(buttonView.isChecked());
			}
		});

		final ViewHolder finalHolder = holder;

		// A tap anywhere in the row toggles the box; setChecked also fires the listener above,
		// which stores the same value, so flag and box stay in agreement.
		holder.groupRowProductLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finalHolder.cbItemChecked.isChecked()) {
					finalHolder.cbItemChecked.setChecked(false);
					selectedList.get(position).setDefault(false);
				} else {
					finalHolder.cbItemChecked.setChecked(true);
					selectedList.get(position).setDefault(true);
				}
			}
		});

		// Restores the box from the item's flag, because a reused view still shows the previous
		// row's state.
		holder.cbItemChecked.setChecked(selectedList.get(position).isDefault());
		return convertView;
	}

	/**
	 * Rebuilds the shared map from scratch with only the checked groups, in list order; an empty
	 * list leaves the map empty.
	 */
	public HashMap<String, String> getSelectedCheckBox() {
		selectedCheckBox.clear();
		if (selectedList.size() != 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).isDefault()==true) {
					Mylog.i(TAG, "Sele="+selectedList.get(i).getId());
					selectedCheckBox.put(selectedList.get(i).getId(), selectedList.get(i).getDescription());
				}
			}
		}
		return selectedCheckBox;
	}

	/**
	 * Clears the map and every flag, then refreshes so the visible boxes uncheck too.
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
	
	/**
	 * Ids of checked groups in list order; index i here pairs with index i of
	 * getProductGroupArrayByDes, since both walk the same list under the same test.
	 */
	public ArrayList<String> getProductGroupArrayById(){
		ArrayList<String> productGroupandCategoryFilteredId = new ArrayList<>();
		if (selectedList.size() != 0){
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).isDefault()) {
					productGroupandCategoryFilteredId.add(selectedList.get(i).getId());
				}
			}
		}
		return productGroupandCategoryFilteredId;
	}
	
	public ArrayList<String> getProductGroupArrayByDes(){
		ArrayList<String> productGroupandCategoryFilteredDes = new ArrayList<>();
		if (selectedList.size() != 0){
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).isDefault()) {
					productGroupandCategoryFilteredDes.add(selectedList.get(i).getDescription());
				}
			}
		}
		return productGroupandCategoryFilteredDes;
	}

	class ViewHolder {

		protected TextView tv_customer_group;
		protected CheckBox cbItemChecked;
		protected LinearLayout groupRowProductLayout;
		
	}
}
