/*
 * Lists an item's stock locations as single-choice rows, each showing the location Id and its
 * available quantity, with a radio image marking the chosen row. The selected index lvItemPosition
 * comes in through the constructor and lives in a field that the CxsBaseAdapter base class
 * declares. Tapping a row makes it the selection and redraws the list; trxType and productKey are
 * only stored.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * This Class is used to Display location for selected product.
 */
public class LocationSelAdapter extends CxsBaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private ArrayList<InvLocationModel> invLocationArrayList;
    private String trxType;
    private String productKey;

    public LocationSelAdapter(Activity context, ArrayList<InvLocationModel> invLocationArrayList, int lvItemPosition, String trxType, String productKey) {

        this.context = context;
        this.invLocationArrayList = invLocationArrayList;
        this.lvItemPosition = lvItemPosition;
        this.trxType = trxType;
        this.productKey = productKey;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return invLocationArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the list positions.
        return position;
    }

    private static class ViewHolder {
        TextView locationDesTxt, locationQtyTxt;
        ImageView imgTglBtn;
        LinearLayout locationRowLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated and looked up once, and the holder is kept in the tag so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_taxcode_items, null);
            holder = new ViewHolder();
            holder.locationDesTxt = (TextView) convertView.findViewById(R.id.tv_taxcode_itemname);
            holder.locationQtyTxt = (TextView) convertView.findViewById(R.id.tv_taxcode_price);
            holder.imgTglBtn = (ImageView) convertView.findViewById(R.id.rd_taxcode);
            holder.locationRowLayout = (LinearLayout) convertView.findViewById(R.id.layout_taxCodeAdapter);
            CommonMethods.setFortRegular(context, holder.locationDesTxt, holder.locationQtyTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.locationDesTxt.setText(invLocationArrayList.get(position).getId());
        // Concatenating with an empty string turns the quantity into display text.
        holder.locationQtyTxt.setText(invLocationArrayList.get(position).getAvailableQuantity() + "");

        // Only the row equal to lvItemPosition gets the selected icon; a value outside 0..count-1
        // leaves every row unselected.
        if (position == lvItemPosition) {
            holder.imgTglBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {
            holder.imgTglBtn.setImageResource(R.drawable.radio_icon);
        }

        holder.locationRowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Storing the tapped position and redrawing all rows moves the selected icon,
                // keeping at most one row selected.
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
