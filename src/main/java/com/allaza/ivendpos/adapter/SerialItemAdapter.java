/*
 * Shows the serial numbers of an item as a single-choice list with a radio icon per row. The
 * selection is the inherited lvItemPosition: the constructor sets it, getView draws that row as
 * selected, and a tap on a row moves it and redraws the list through notifyDataSetChanged.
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
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class SerialItemAdapter extends CxsBaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private ArrayList<InvSerial> invSerialArray;

    public SerialItemAdapter(Activity context,
                             ArrayList<InvSerial> invSerialArray, int position) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.invSerialArray = invSerialArray;
        // Index of the row drawn as selected at first; the caller passes it in.
        lvItemPosition = position;
    }

    @Override
    public int getCount() {

        return invSerialArray.size();
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {


            view = mInflater.inflate(R.layout.listview_serial_items,
                    null);

            holder = new ViewHolder();

            holder.tvSerailNumber = (TextView) view
                    .findViewById(R.id.serialNumberVew);

            holder.rdSerialBtn = (ImageView) view
                    .findViewById(R.id.rdSerial);

            holder.layoutSerailItemAdapter = (LinearLayout) view
                    .findViewById(R.id.layoutSetialItemAdapter);

            CommonMethods.setFortRegular(context, holder.tvSerailNumber);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each row shows only the serial number of its InvSerial.
        holder.tvSerailNumber.setText(invSerialArray.get(position).getSerialNumber());

        // Setting both icon states keeps recycled rows from carrying a stale selected icon.
        if (position == lvItemPosition) {

            holder.rdSerialBtn.setImageResource(R.drawable.radio_icon_sel);

        } else {

            holder.rdSerialBtn.setImageResource(R.drawable.radio_icon);

        }

        // The listener is set on every bind so it captures this row's position; the whole list is
        // redrawn so that exactly the tapped row shows as selected.
        holder.layoutSerailItemAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();

            }
        });

        return view;
    }

    static class ViewHolder {
        TextView tvSerailNumber;
        ImageView rdSerialBtn;
        LinearLayout layoutSerailItemAdapter;
    }


}
