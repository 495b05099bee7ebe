/*
 * Shows customer groups as a single-choice list of group ids with a radio icon per row. The
 * constructor turns a group key into the initial selection by finding the matching group's index
 * and storing it in the lvItemPosition field inherited from CxsBaseAdapter. getView draws that row
 * as selected, and tapping a row moves the selection and redraws the list.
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
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

public class SingleChoiceGroupAdapter extends CxsBaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private ArrayList<CusCustomerGroup> groupListData;

    public SingleChoiceGroupAdapter(Activity context,
                                    ArrayList<CusCustomerGroup> groupList, String strKey) {
        this.context = context;
        this.groupListData = groupList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null or empty key, or a key matching no group, lvItemPosition keeps whatever
        // value CxsBaseAdapter gives it.
        if (!StringUtils.isNullOrEmpty(strKey)) {
            for (int i = 0; i < groupListData.size(); i++) {
                // Ids are compared ignoring case and the first match wins; key "abc" against ids
                // "X", "ABC" selects index 1.
                if (groupList.get(i).getId().equalsIgnoreCase(strKey)) {
                    lvItemPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return groupListData.size();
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

        // Each row shows the group id.
        holder.tvSurchargeData.setText(groupListData.get(position).getId());
        // Setting both icon states keeps a recycled row from showing a stale selection.
        if (position == lvItemPosition) {
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);

        } else {
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

        }
        // Replaced on every bind to capture this row's position; notifyDataSetChanged redraws the
        // list with the tapped row selected.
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
        TextView tvSurchargeData, amountDataRow;
        ImageView imgtglBtn;
        RelativeLayout layout_surcharge;
    }
}
