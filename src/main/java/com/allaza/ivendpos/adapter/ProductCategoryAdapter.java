/*
 * Lists product categories with checkboxes, keeping each row's checked state in the category's
 * default flag, and converts between those flags and a caller-owned map from product key to
 * category key. The constructor checks each category that appears as a value in that map.
 * getSelectedCheckBox goes the other way, expanding every checked category into its products
 * through AddProductTransactionDBHelper. The map is cleared and refilled in place, so the caller's
 * own instance reflects the result.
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
import com.allaza.ivendpos.datamodule.InvProductCategory;
import com.allaza.ivendpos.datamodule.InvProductCategoryProduct;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ProductCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<InvProductCategory> productCategoryArrayList = null;
	/**
	 * Maps product key to category key and is shared with the caller, which passes it back in on
	 * the next construction.
	 */
	private HashMap<String, String> selectedCheckBox = null;
	private static final String TAG = ProductCategoryAdapter.class.getName();
	private Activity context;

	public ProductCategoryAdapter(Activity context,
						   ArrayList<InvProductCategory> arrayproductCategory,
						   HashMap<String, String> selectedCheckBoxPass) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		productCategoryArrayList = arrayproductCategory;
		selectedCheckBox = selectedCheckBoxPass;
		// With a null or empty map the flags are left as the items arrived.
		if (selectedCheckBox != null && selectedCheckBox.size() > 0) {
			ArrayList<String> productKeyArrayList = new ArrayList<String>(selectedCheckBox.keySet());
			// Category keys in use; e.g. {P1 to C1, P2 to C1, P3 to C2} yields {C1, C2}, so C1 and
			// C2 start checked and every other category starts unchecked.
			HashSet<String> HashSetOfCategory = getCategoryArray(productKeyArrayList,selectedCheckBox);
			
			if(!CommonUtils.isListEmptyOrNull(productCategoryArrayList)){
				for(InvProductCategory productCategory : productCategoryArrayList){
					if(HashSetOfCategory.contains(productCategory.getProductCategoryKey())){
						productCategory.setDefault(true);
					}else{
						productCategory.setDefault(false);
					}
				}
			}
		}
	}

	public int getCount() {
		return productCategoryArrayList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		private TextView tv_customer_group;
		private CheckBox cbItemChecked;
		private LinearLayout groupRowProductLayout;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
			// The font is set only when a row is first inflated; recycled rows keep it.
			CommonMethods.setFortRegular(context,holder.tv_customer_group);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Bind the data efficiently with the holder.
		holder.cbItemChecked.setTag(Integer.valueOf(position));
		// Falls back to the category id when the description is null or empty.
		if (!StringUtils
				.isNullOrEmpty(productCategoryArrayList.get(position).getDescription()))
			holder.tv_customer_group.setText(productCategoryArrayList.get(position)
					.getDescription());
		else
			holder.tv_customer_group.setText(productCategoryArrayList.get(position)
					.getId());
		// Replaced before setChecked below, so the event that setChecked fires updates this row's
		// item and not the item of the view's previous row.
		holder.cbItemChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean expand) {
				productCategoryArrayList.get(position).setDefault(buttonView.isChecked());
			}
		});

		final ViewHolder finalHolder = holder;

		// A tap anywhere in the row toggles the box; the setChecked call also fires the listener
		// above with the same value.
		holder.groupRowProductLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finalHolder.cbItemChecked.isChecked()) {
					finalHolder.cbItemChecked.setChecked(false);
					productCategoryArrayList.get(position).setDefault(false);
				} else {
					finalHolder.cbItemChecked.setChecked(true);
					productCategoryArrayList.get(position).setDefault(true);
				}
			}
		});

		// Restores the box from the flag, since a reused view still shows the previous row's
		// state.
		holder.cbItemChecked.setChecked(productCategoryArrayList.get(position).isDefault());

		return convertView;
	}

	/**
	 * Each checked category costs one database open, query and close. A product in two checked
	 * categories ends up mapped to whichever category comes later in the list. A failure for one
	 * category is logged and skipped, leaving the products of the others; a checked category with
	 * no products adds nothing.
	 */
	public HashMap<String, String> getSelectedCheckBox() {
		selectedCheckBox.clear();
		if (productCategoryArrayList.size() != 0) {
			for (int i = 0; i < productCategoryArrayList.size(); i++) {
				if (productCategoryArrayList.get(i).isDefault()) {
					try{
						
						AddProductTransactionDBHelper mAddProductTransactionDBHelper = new AddProductTransactionDBHelper();
						mAddProductTransactionDBHelper.open();
						ArrayList<InvProductCategoryProduct> productCategoryProducts = mAddProductTransactionDBHelper.getProductListByCategoryKey(productCategoryArrayList.get(i).getProductCategoryKey());
						mAddProductTransactionDBHelper.close();

						if(!CommonUtils.isListEmptyOrNull(productCategoryProducts)){
							for(int j=0;j<productCategoryProducts.size();j++){
								selectedCheckBox.put(productCategoryProducts.get(j)
										.getProductKey(), productCategoryProducts.get(j).getProductCategoryKey());
							}
						}
					}catch(Exception e){
						Mylog.e(TAG,e.getLocalizedMessage());
					}
				}
			}
		}
		return selectedCheckBox;
	}

	/**
	 * Empties the shared map and unchecks every category, then refreshes so visible rows match.
	 */
	public void setSelectedCheckBox() {
		selectedCheckBox.clear();
		if (productCategoryArrayList.size() != 0) {
			for (int i = 0; i < productCategoryArrayList.size(); i++) {
				if (productCategoryArrayList.get(i).isDefault()) {
					productCategoryArrayList.get(i).setDefault(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Collects the map's values for the given keys; repeated category keys collapse into one entry
	 * in the set.
	 */
	private HashSet<String> getCategoryArray(ArrayList<String> arrayList,HashMap<String, String> selectedCheckBox2) {
		HashSet<String> hashSetList = new HashSet<String>();
		for(String productKey : arrayList){
			hashSetList.add(selectedCheckBox2.get(productKey));
		}
		return hashSetList;
	}

}
