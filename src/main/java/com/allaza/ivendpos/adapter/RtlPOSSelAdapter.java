/*
 * Shows the retail POS entries as a single-choice list. Each row reads "posId-description", for
 * example 3-Counter, and has a radio icon. The selected index lives in lvItemPosition, which is
 * inherited from CxsBaseAdapter and starts at the position given to the constructor. Tapping a row
 * moves the selection there and redraws the list, so at most one row shows the selected icon.
 * Callers read lvItemPosition to learn which entry was picked.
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
import com.allaza.ivendpos.datamodule.RtlPOS;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class RtlPOSSelAdapter extends CxsBaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<RtlPOS> rtlPOSArray;
    private Activity context;

    /**
     * The position sets the initial selection. A value outside 0..size-1 leaves every row
     * unselected until the user taps one.
     */
    public RtlPOSSelAdapter(Activity activity, ArrayList<RtlPOS> rtlPOSArray, int position) {
        this.rtlPOSArray = rtlPOSArray;
        this.lvItemPosition = position;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = activity;
    }

    @Override
    public int getCount() {
        return rtlPOSArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        TextView selePOSTitle;
        ImageView imgtglBtn;
        RelativeLayout layout_surcharge;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // This reuses the surcharge row layout, so its view ids are the surcharge ones even
            // though the row holds a POS entry.
            convertView = mInflater.inflate(R.layout.row_list_surcharge, null);
            viewHolder = new ViewHolder();
            viewHolder.selePOSTitle = convertView.findViewById(R.id.tv_surchargeData_row);
            viewHolder.imgtglBtn =  convertView.findViewById(R.id.tgl_surcharge_row);
            viewHolder.layout_surcharge = (RelativeLayout)convertView.findViewById(R.id.layout_surcharge);
            CommonMethods.setFortRegular(context,viewHolder.selePOSTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.selePOSTitle.setText(rtlPOSArray.get(position).getPosId() + "-"+rtlPOSArray.get(position).getDescription());

        // Both icons are set explicitly, because a recycled row may still show the selected icon
        // of an earlier position.
        if(position == lvItemPosition){
            viewHolder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        }else {
            viewHolder.imgtglBtn.setImageResource(R.drawable.radio_icon);
        }

        viewHolder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored and the whole list redrawn, so the previously selected
                // row switches back to the plain radio icon.
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


}
