/*
 * Lists gift card transaction types from a string array resource as radio-style rows and tracks
 * the chosen one in lvItemPosition, a field inherited from CxsBaseAdapter. The constructor seeds
 * that field with the caller's position. Tapping a row sets it to that row and redraws, so the
 * tapped row shows the selected icon and the others the plain one.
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
import com.allaza.ivendpos.utility.CommonMethods;

public class GCTrxTypeSelectionAdapter extends CxsBaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private String gcTrxTypeArr[];

    public GCTrxTypeSelectionAdapter(Activity context, int selPosId) {
        this.context = context;
        this.lvItemPosition = selPosId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gcTrxTypeArr = context.getResources().getStringArray(R.array.GCTrxTypeArray);

    }

    @Override
    public int getCount() {
        // Row count is fixed at three, so only entries 0 to 2 of the array are read.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, which also serve as the selection value.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Reuses the surcharge row layout; views are cached in the tag on first inflation.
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

        holder.tvSurchargeData.setText(gcTrxTypeArr[position]);

        // A starting position outside 0 to 2 leaves every row unselected until a row is tapped.
        if (position == lvItemPosition)
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        else
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click's captured position becomes the selection, and notifyDataSetChanged
                // redraws every row's icon.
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
