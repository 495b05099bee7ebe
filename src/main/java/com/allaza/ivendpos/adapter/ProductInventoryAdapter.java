package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.CommonMethods;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Each row map is read for WarehouseId, WarehouseName and AvailableQuantity.
 */
public class ProductInventoryAdapter extends BaseAdapter{

	private List<HashMap<String, String>> inventoryDetList;
	private LayoutInflater mInflater;
	private int allowFractionalQuantity;
	private Activity context;
	public ProductInventoryAdapter(Activity context,List<HashMap<String, String>> inventoryDetList,int allowFractionalQuantity){
		this.inventoryDetList = inventoryDetList;
		this.context = context;
		this.allowFractionalQuantity = allowFractionalQuantity;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return inventoryDetList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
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
			convertView = mInflater.inflate(R.layout.row_list_product_inventory_detail, null);
			// Creates a ViewHolder and store references to the children
			// views
			holder = new ViewHolder();

			holder.warehouseIdTxt = (TextView) convertView.findViewById(R.id.warehouseIdTxt);
			holder.availableQtyTxt = (TextView) convertView.findViewById(R.id.availQtyTxt);
			holder.mainRelativeLayout = (LinearLayout)convertView.findViewById(R.id.relativeLayoutPrdInventory);

			CommonMethods.setFortRegular(context,holder.warehouseIdTxt);
			holder.warehouseIdTxt.setTag(holder.warehouseIdTxt);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is appended after "-" only when it is present and non-empty. For example,
		// "WH01" and "Main" give "WH01-Main".
		if(inventoryDetList.get(position).get("WarehouseName")!=null && !inventoryDetList.get(position).get("WarehouseName").equals(""))
			holder.warehouseIdTxt.setText(inventoryDetList.get(position).get("WarehouseId") + "-"
				+inventoryDetList.get(position).get("WarehouseName"));
		else
			holder.warehouseIdTxt.setText(inventoryDetList.get(position).get("WarehouseId"));

		// A null or non-numeric AvailableQuantity makes parseDouble throw. The value is rounded to
		// two decimals, half up.
		double value = CommonMethods.round(Double.parseDouble(inventoryDetList.get(position).get("AvailableQuantity")),2,BigDecimal.ROUND_HALF_UP);
		// The fractional view keeps the sign, so negative stock stays negative. The
		// integer view truncates toward zero and keeps the sign: -2.75 shows as -2 and 2.75 as 2.
		if(allowFractionalQuantity==1){
			holder.availableQtyTxt.setText(CommonMethods.getDoubleFormat(value));
		}else{
			holder.availableQtyTxt.setText("" + ((int) value));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView warehouseIdTxt;
		TextView availableQtyTxt;
		LinearLayout mainRelativeLayout;
	}
}
