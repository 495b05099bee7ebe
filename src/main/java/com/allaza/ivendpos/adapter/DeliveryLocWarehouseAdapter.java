/*
 * Shows a list of WarehouseIQ entries as single-choice rows labelled "id - description". A filled
 * radio icon marks only the row whose index matches lvItemPosition. The caller passes the list and
 * the starting index. Tapping a row writes its index to that inherited field and calls
 * notifyDataSetChanged, so the visible rows are rebound and the mark moves. The list is held by
 * reference, so changes the caller makes to it appear on the next redraw.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.beans.WarehouseIQ;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class DeliveryLocWarehouseAdapter extends CxsBaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;
    private ArrayList<WarehouseIQ> warehouseDetailsArray;

    public DeliveryLocWarehouseAdapter(Activity context, ArrayList<WarehouseIQ> warehouseDetailsArray, int lvItemPosition) {

        this.context = context;
        this.warehouseDetailsArray = warehouseDetailsArray;
        this.lvItemPosition = lvItemPosition;
        // Logs the list size. A null list throws a NullPointerException here, before the inflater
        // is set.
        Mylog.i("SalesPersonAdapter", "Size=" + warehouseDetailsArray.size());
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // The row count follows the current size of the shared list.
        return warehouseDetailsArray.size();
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
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;

        // With no recycled view, a row is inflated and its views are cached in a holder tag. A
        // recycled row reuses that holder and skips the lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.row_list_surcharge, null);

            viewHolder = new ViewHolder();

            viewHolder.warehouseDetTxt = (TextView) view.findViewById(R.id.tv_surchargeData_row);
            viewHolder.imgToggleBtn = (ImageView) view.findViewById(R.id.tgl_surcharge_row);

            viewHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.layout_surcharge);

            CommonMethods.setFortRegular(context, viewHolder.warehouseDetTxt);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both parts come from the same entry. For example, id WH1 with description Main gives
        // "WH1 - Main". A null description prints as the text "null" after the dash.
        viewHolder.warehouseDetTxt.setText(warehouseDetailsArray.get(position).getId() + " - " + warehouseDetailsArray.get(position).getDescription());

        // Only the row at lvItemPosition gets the selected icon. An index outside the list leaves
        // every row unselected.
        if (position == lvItemPosition) {
            viewHolder.imgToggleBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {
            viewHolder.imgToggleBtn.setImageResource(R.drawable.radio_icon);
        }

        // Replaced on each bind, so a tap records the position this row shows now and not one from
        // before the view was recycled.
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public static class ViewHolder {
        TextView warehouseDetTxt;
        ImageView imgToggleBtn;
        RelativeLayout rowLayout;

    }
}
