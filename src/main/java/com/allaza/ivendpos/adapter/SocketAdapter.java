/*
 * Shows each string of the given list as a single-choice row built from the row_list_surcharge
 * layout. Each row has a radio icon, and only the row whose position equals lvItemPosition shows
 * it selected. lvItemPosition is used here but not declared, so it comes from CxsBaseAdapter.
 * Tapping a row stores that row's position in lvItemPosition and calls notifyDataSetChanged, so
 * every visible row is rebound and the selected icon moves. The constructor does not set
 * lvItemPosition, so the first selection is whatever the base adapter starts with.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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

/**
 * SocketAdapter class is related to the list that displays the bluetooth devices.
 * The user can select one entry of the list.
 */
@SuppressWarnings("WeakerAccess")
public class SocketAdapter extends CxsBaseAdapter {
    /**
     * The caller's list is kept by reference and read on every getCount and getView call, so
     * changes to it show up once notifyDataSetChanged is called.
     */
    private ArrayList<String> bluetoothDeviceList;

    /**
     * Kept for the color lookups and the font helper used in getView.
     */
    private Activity context;
    private LayoutInflater mInflater;

    public SocketAdapter(Activity context, ArrayList<String> bluetoothDeviceList) {

        this.context = context;
        this.bluetoothDeviceList = bluetoothDeviceList;
        // The inflater is fetched once here rather than on each getView call.
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return bluetoothDeviceList.size();
    }

    @Override
    public Object getItem(int index) {
        // Rows are known only by position: getItem yields null and getItemId returns the index
        // unchanged.
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public static class ViewHolder {
        TextView tvSurchargeData;
        ImageView imgtglBtn;
        RelativeLayout layout_surcharge;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View-holder pattern: the views are looked up only when a row is first inflated, then
        // cached in the tag and reused when the list recycles the row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_surcharge,
                    null);
            holder = new ViewHolder();
            holder.tvSurchargeData = (TextView) convertView.findViewById(R.id.tv_surchargeData_row);
            holder.imgtglBtn = (ImageView) convertView.findViewById(R.id.tgl_surcharge_row);
            holder.layout_surcharge = (RelativeLayout) convertView.findViewById(R.id.layout_surcharge);
            holder.layout_surcharge.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            // The font helper runs only at inflation, and recycled rows keep what it set.
            CommonMethods.setFortRegular(context,holder.tvSurchargeData);
            // The listener set further down on every bind, including this first one, replaces this
            // one before the row is returned, so the later listener is the one that fires.
            holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvItemPosition=position;
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Color and text are reset on every bind because a recycled row still shows the previous
        // entry.
        holder.tvSurchargeData.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvSurchargeData.setText(bluetoothDeviceList.get(position));

        // Both branches set the icon, since a recycled row may carry the selected icon from
        // another position; with lvItemPosition 2, only row 2 shows radio_icon_sel.
        if (position == lvItemPosition) {
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);
        }
        // Rebound on each call so the captured position matches the row now shown; a tap moves the
        // selection and redraws all rows.
        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

}
