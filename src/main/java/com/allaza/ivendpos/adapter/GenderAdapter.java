/*
 * Shows the genders from a string array resource as radio-style rows, with the selection kept in
 * lvItemPosition inherited from CxsBaseAdapter. The initial choice arrives as a label, selPosId,
 * not as a position, and the row whose text equals it claims the selection when it is bound.
 * Tapping a row selects it and clears selPosId, so the label no longer overrides the user's choice
 * on later binds.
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

public class GenderAdapter extends CxsBaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private String genderArray[];
    /**
     * Label of the initially chosen gender, compared with the array text; null once the user taps
     * a row.
     */
    private String selPosId;


    public GenderAdapter(Activity context, String selPosId) {
        this.context = context;
        this.selPosId = selPosId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        genderArray = context.getResources().getStringArray(R.array.genderArray);

    }

    @Override
    public int getCount() {
        // One row per array entry.
        return genderArray.length;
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

        ViewHolder holder;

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

        holder.tvSurchargeData.setText(genderArray[position]);


        // Matching happens while binding, so if selPosId equals the second entry, lvItemPosition
        // becomes 1 only when row 1 is drawn; a null, empty or unmatched label leaves the
        // selection unchanged.
        if (selPosId != null && !selPosId.equals("") && selPosId.equals(genderArray[position]))
            this.lvItemPosition = position;

        if (position == lvItemPosition)
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        else
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvItemPosition = position;
                // Cleared so that redraws after this tap keep the tapped row instead of snapping
                // back to the initial label.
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
