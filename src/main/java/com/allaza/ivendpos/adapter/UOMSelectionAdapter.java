/*
 * Shows alternate UOM IDs as a single-choice list with a radio icon per row, and keeps the chosen
 * row index in the inherited lvItemPosition. Tapping a row stores its position there and asks the
 * list to redraw. Every visible row then re-reads the index, and only the chosen one shows the
 * selected icon.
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
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class UOMSelectionAdapter extends CxsBaseAdapter{

    private Activity context;
    private ArrayList<InvUOM>  uomDataArray;
    private LayoutInflater mInflater;

    /**
     * lvItemPosition is the row selected at the start. A value outside 0 to count minus 1 shows no
     * row as selected.
     */
    public UOMSelectionAdapter(Activity context, ArrayList<InvUOM> uomDataArray, int lvItemPosition) {
        this.context = context;
        this.uomDataArray = uomDataArray;
        this.lvItemPosition = lvItemPosition;
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return uomDataArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Row ids are the positions themselves, so an item's id changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_surcharge, null);
            holder = new ViewHolder();
            holder.tvSurchargeData =(TextView)convertView.findViewById(R.id.tv_surchargeData_row);
            holder.imgtglBtn =(ImageView)convertView.findViewById(R.id.tgl_surcharge_row);
            holder.layout_surcharge =(RelativeLayout)convertView.findViewById(R.id.layout_surcharge);
            CommonMethods.setFortRegular(context, holder.tvSurchargeData);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvSurchargeData.setText(uomDataArray.get(position).getAlternateUOMID());
        // The icon is set in both branches because a recycled row may still show the other state.
        if(position == lvItemPosition)
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        else
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with row 0 selected, tapping row 2 sets the index to 2. The redraw
                // then marks row 2 and clears row 0.
                lvItemPosition = position;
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
