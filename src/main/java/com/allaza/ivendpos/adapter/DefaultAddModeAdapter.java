/*
 * Lists the strings of the arrDefaultProductModes array resource as single-choice rows. Each row
 * shows a radio icon that is filled only when the row's index equals the inherited lvItemPosition.
 * The constructor sets the starting index. Tapping a row stores its index there and calls
 * notifyDataSetChanged, so the list redraws and the filled icon moves to the tapped row.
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
import com.allaza.ivendpos.utility.CommonMethods;

public class DefaultAddModeAdapter extends CxsBaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;
    private String[] productAddModeArray;

    public DefaultAddModeAdapter(Activity c, int lvItemPosition) {
        context = c;
        this.lvItemPosition = lvItemPosition;
        // The inflater is taken from the activity once and reused for every row that has to be
        // created.
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Loaded only here, so the row count and every label come from this copy. A change to the
        // resource shows only in an adapter built afterwards.
        productAddModeArray = context.getResources().getStringArray(R.array.arrDefaultProductModes);
    }

    @Override
    public int getCount() {
        return productAddModeArray.length;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the row id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new row is inflated, its
        // views are looked up once and they are cached in the tag. Otherwise the cached holder is
        // reused.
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
        holder.tvSurchargeData.setText(productAddModeArray[position]);

        // An index outside the list, such as -1, matches no row, so every icon stays unfilled.
        if (position == lvItemPosition) {
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {
            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);
        }
        // The listener is attached on every bind so that it captures the position shown now, not
        // the one the recycled view held before.
        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
