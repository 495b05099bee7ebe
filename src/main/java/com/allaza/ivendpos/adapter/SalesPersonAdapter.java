/*
 * Shows a single-choice list of users, each row displaying a full name and a radio icon. The
 * selected index is the lvItemPosition field inherited from CxsBaseAdapter: the constructor sets
 * it, getView draws that row as selected, and tapping a row moves the selection there and redraws
 * the list. Rows reuse the surcharge row layout through a ViewHolder.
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
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class SalesPersonAdapter extends CxsBaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    /**
     * The users to show, in display order; getCount and getView read it by position.
     */
    private ArrayList<LbrUser> surchargeDataArray;


    public SalesPersonAdapter(Activity context,
                              ArrayList<LbrUser> surchargeDataArray, int position) {
        this.context = context;
        this.surchargeDataArray = surchargeDataArray;
        // Row index drawn as selected when the list first appears.
        lvItemPosition = position;
        Mylog.i("SalesPersonAdapter", "Size=" + surchargeDataArray.size());
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return surchargeDataArray.size();
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {


            view = mInflater.inflate(R.layout.row_list_surcharge,
                    null);

            holder = new ViewHolder();

            holder.tvSurchargeData = (TextView) view
                    .findViewById(R.id.tv_surchargeData_row);

            holder.imgtglBtn = (ImageView) view
                    .findViewById(R.id.tgl_surcharge_row);

            holder.layout_surcharge = (RelativeLayout) view
                    .findViewById(R.id.layout_surcharge);

            CommonMethods.setFortRegular(context, holder.tvSurchargeData);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The full name starts with the first name and adds the middle and last names only when
        // they are non-null and non-empty, each after a space; first "F", empty middle and last
        // "L" gives "F L".
        String name = surchargeDataArray.get(position).getFirstName();

        if (surchargeDataArray.get(position).getMiddleName() != null && !surchargeDataArray.get(position).getMiddleName().equalsIgnoreCase("")) {
            name = name + " " + surchargeDataArray.get(position).getMiddleName();
        }

        if (surchargeDataArray.get(position).getLastName() != null && !surchargeDataArray.get(position).getLastName().equalsIgnoreCase("")) {
            name = name + " " + surchargeDataArray.get(position).getLastName();
        }


        holder.tvSurchargeData.setText(name);

        // Every bind sets one of the two icons, so a recycled row never keeps the selected icon
        // from another position.
        if (position == lvItemPosition) {

            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);

        } else {

            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

        }

        // The listener is replaced on every bind so it captures this row's position;
        // notifyDataSetChanged rebinds all visible rows, which moves the selected icon to the
        // tapped row.
        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();

            }
        });

        return view;
    }

    public static class ViewHolder {
        TextView tvSurchargeData;
        ImageView imgtglBtn;
        RelativeLayout layout_surcharge;
    }


}
