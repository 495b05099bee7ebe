/*
 * Shows a single-choice list of valid values for a user-defined field, with a radio icon marking
 * the chosen row. The current choice is held in lvItemPosition, a field inherited from
 * CxsBaseAdapter. On first display, selPosId picks the row whose valid-value key matches. A tap
 * moves the choice to that row, drops the initial key and redraws the list.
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
import com.allaza.ivendpos.beans.UserDefinedFieldsValidValueIQ;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class CustomerValidValueAdapter extends CxsBaseAdapter {
    private Activity context;
    private ArrayList<UserDefinedFieldsValidValueIQ> attrValidValues;
    private LayoutInflater mInflater;
    /**
     * Key of the value that is chosen at start; it is cleared on the first tap, so it stops
     * forcing its row as the choice.
     */
    private String selPosId;

    public CustomerValidValueAdapter(Activity context, ArrayList<UserDefinedFieldsValidValueIQ> attrValidValues, String selPosId) {
        this.context = context;
        this.attrValidValues = attrValidValues;
        this.selPosId = selPosId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attrValidValues.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_surcharge, null);
            viewHolder = new ViewHolder();

            viewHolder.tvSurchargeData = (TextView) convertView.findViewById(R.id.tv_surchargeData_row);
            viewHolder.imgtglBtn = (ImageView) convertView.findViewById(R.id.tgl_surcharge_row);
            viewHolder.layout_surcharge = (RelativeLayout) convertView.findViewById(R.id.layout_surcharge);

            CommonMethods.setFortRegular(context, viewHolder.tvSurchargeData);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row text is the value's Id, while matching against selPosId uses its
        // UserDefinedFieldValidValueKey.
        viewHolder.tvSurchargeData.setText(attrValidValues.get(position).getId());
        // While selPosId is set, binding the matching row makes it the choice, so the choice
        // depends on that row having been drawn.
        if (selPosId != null && !selPosId.equals("")) {
            if (selPosId.equals(attrValidValues.get(position).getUserDefinedFieldValidValueKey())) {
                lvItemPosition = position;
            }
        }
        // Every bind sets one of the two icons, so a recycled view never keeps a stale selected
        // mark.
        if (position == lvItemPosition) {
            viewHolder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {
            viewHolder.imgtglBtn.setImageResource(R.drawable.radio_icon);
        }

        viewHolder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all visible rows, so the previous choice loses its
                // selected icon and the tapped row gains it.
                lvItemPosition = position;
                selPosId=null;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView tvSurchargeData;
        ImageView imgtglBtn;
        RelativeLayout layout_surcharge;
    }
}
