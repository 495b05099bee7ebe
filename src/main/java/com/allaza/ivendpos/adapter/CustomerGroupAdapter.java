/*
 * Lists customer groups with a checkbox each and tracks which ones are ticked. The constructor
 * marks a group as checked when its key appears in the preselected key list, storing one flag per
 * position. getView restores each checkbox from those flags and clicks toggle them, so the flags
 * hold the selection rather than the recycled checkboxes. getSelCheckBox turns the flags back into
 * group keys, and clearSelCheckBox resets all flags to false.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class CustomerGroupAdapter extends CxsBaseAdapter {

	private Activity context;
	private ArrayList<CusCustomerGroup> custGroupList;
	private LayoutInflater mInflater;
	private ArrayList<String> selGrpData;
	/**
	 * Checked flags indexed by list position; get returns false for any position never put.
	 */
	private SparseBooleanArray checkedHashMap;
	
	public CustomerGroupAdapter(Activity context,
			ArrayList<CusCustomerGroup> custGroupList,
			ArrayList<String> selGrpData) {
		super();
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.custGroupList = custGroupList;
		this.selGrpData = selGrpData;
		Mylog.i("Adapter", "Array size=" + (selGrpData != null ? selGrpData.size() : 0));
		if (custGroupList != null && custGroupList.size() > 0) {
			checkedHashMap = new SparseBooleanArray(custGroupList.size());
			for (int i = 0; i < custGroupList.size(); i++) {
				checkedHashMap.put(i, false);
				// Example: with groups keyed A, B, C and a preselected list of [C], positions 0
				// and 1 stay false and position 2 becomes true. The inner loop stops at the first
				// match.
				if (!CommonUtils.isListEmptyOrNull(selGrpData)) {
					for (String customerGrp : selGrpData) {
						if (custGroupList.get(i).getCustomerGroupKey()
								.equals(customerGrp)) {
							checkedHashMap.put(i, true);
							break;
						}
					}
				}
			}
		}

	}

	static public class ViewHolder {
		TextView tv_customer_group;
		CheckBox chkBox;
	}

	@Override
	public int getCount() {
		return custGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return custGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.list_customers_group, null);
			holder = new ViewHolder();
			holder.tv_customer_group = (TextView) convertView
					.findViewById(R.id.tv_customer_group);
			holder.chkBox = (CheckBox) convertView
					.findViewById(R.id.chkbox_customer_group);
 
			CommonMethods.setFortRegular(context,holder.tv_customer_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// A null or empty description falls back to the group's id as the label.
		if (custGroupList.get(position).getDescription() != null
				&& !custGroupList.get(position).getDescription().equals("")) {
			holder.tv_customer_group.setText(custGroupList.get(position)
					.getDescription());
		} else {
			holder.tv_customer_group.setText(custGroupList.get(position)
					.getId());
		}

		Mylog.e("CustomerGrpAdapter", "isChecked=" + checkedHashMap.get(position));
		// The state comes from the flags because a recycled checkbox would otherwise keep the tick
		// of the row it last showed.
		holder.chkBox.setChecked(checkedHashMap.get(position));
		
		// The listener is replaced on every bind, so it toggles the flag for the position this row
		// now shows. It also records that position in lvItemPosition, which is inherited from
		// CxsBaseAdapter.
		holder.chkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lvItemPosition = position;
				if(checkedHashMap.get(position)){
					checkedHashMap.put(position, false);
					Mylog.e("CustomerGrpAdapter", "isChecked=false position=" + position);
				}else{
					checkedHashMap.put(position, true);
					Mylog.e("CustomerGrpAdapter", "isChecked=true position=" + position);
				}
			}
		});
 
		return convertView;
	}

	/**
	 * Replaces selGrpData with a new list of keys for the checked positions, in list order. The
	 * result is empty when there are no groups.
	 */
	public ArrayList<String> getSelCheckBox() {
		selGrpData = new ArrayList<String>();
		if (custGroupList != null && custGroupList.size() > 0) {
			for (int i = 0; i < custGroupList.size(); i++) {
				if (checkedHashMap.get(i)) {
					selGrpData.add(custGroupList.get(i).getCustomerGroupKey());
				}
			}
		}
		return selGrpData;
	}
	/**
	 * Sets selGrpData to null and gives every position an explicit false flag. The visible
	 * checkboxes change only when the list is next redrawn.
	 */
	public void clearSelCheckBox() {
		selGrpData = null;
		checkedHashMap = new SparseBooleanArray();
		if (custGroupList != null && custGroupList.size() > 0) {
			for (int i = 0; i < custGroupList.size(); i++) {
				checkedHashMap.put(i, false);
			}
		}
	}
}
