/*
 * Shows an attribute's valid values as a single-choice list of radio-style rows in the surcharge
 * row layout. The chosen row is tracked in lvItemPosition, inherited from CxsBaseAdapter. It is
 * first set by matching each value's key against the id given to the constructor, and after that
 * by whichever row the user taps.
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
import com.allaza.ivendpos.datamodule.AttributeValidValues;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class AttributeValidValuesAdapter extends CxsBaseAdapter {

    private ArrayList<AttributeValidValues> attrValidValues;
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Key of the preset value. A null or empty value means no preset.
     */
    private String selPosId;

    public AttributeValidValuesAdapter(Activity context, ArrayList<AttributeValidValues> attrValidValues, String id) {
        this.context = context;
        this.attrValidValues = attrValidValues;
        this.selPosId = id;
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attrValidValues.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the list position.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_surcharge, null);
            holder = new ViewHolder();

            holder.tvSurchargeData = (TextView) convertView.findViewById(R.id.tv_surchargeData_row);
            holder.imgtglBtn = (ImageView) convertView.findViewById(R.id.tgl_surcharge_row);
            holder.layout_surcharge = (RelativeLayout) convertView.findViewById(R.id.layout_surcharge);

            CommonMethods.setFortRegular(context, holder.tvSurchargeData);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvSurchargeData.setText(attrValidValues.get(position).getDescription());
        // The match happens while rows are bound, so the preset only takes effect once its row is
        // drawn. Rows drawn before it use the earlier lvItemPosition.
        if (selPosId != null && !selPosId.equals("") && selPosId.equals(attrValidValues.get(position).getValidValueKey()))
            lvItemPosition = position;
        // Only the row whose position equals lvItemPosition shows the selected icon; every other
        // row shows the plain one.
        if (position == lvItemPosition)
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        else
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preset id is cleared on a tap. Otherwise the next bind of the preset row
                // would move lvItemPosition back to that row and undo the user's choice.
                lvItemPosition = position;
                selPosId = null;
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
