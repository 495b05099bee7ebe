/*
 * Lists setup menu entries, each row showing a label, an icon and a chevron, with one row drawn as
 * selected. Labels and normal icons come from parallel arrays given to the constructor, and the
 * selected row takes its icon from the fixed arr_Images_sel array at the same index. The selected
 * index is the inherited lvItemPosition, which this class sets only in its constructor and has no
 * click handling to change.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.utility.CommonMethods;

public class SetUpAdapter extends CxsBaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Row labels; its length is the row count.
     */
    private String arr_data[];
    /**
     * Normal icons, read at the same index as arr_data, so it needs at least as many entries as
     * arr_data.
     */
    private int[] arr_images;

    public SetUpAdapter(Activity context, String[] arr_data, int[] arr_images, int position) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arr_data = arr_data;
        this.arr_images = arr_images;
        // Row drawn as selected; nothing in this class changes it later.
        this.lvItemPosition = position;

    }

    @Override
    public int getCount() {
        return arr_data.length;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Icons for the selected state, indexed by row, so the selected position has to fall in 0 to 4
     * for this five-entry array.
     */
    private int[] arr_Images_sel = {R.drawable.zy_server_setting_list_sel,R.drawable.zy_configuration_list_sel,R.drawable.zy_hardware_config_list_sel,R.drawable.zy_sync_setting_list_sel,R.drawable.zy_synchronization_list_sel};

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {

            view = mInflater.inflate(R.layout.row_listview_setup_screen, null);

            holder = new ViewHolder();

            holder.rowSetupTxt = (TextView) view
                    .findViewById(R.id.row_data_setup);

            holder.rowIconSetUp = (ImageView) view
                    .findViewById(R.id.row_icon_setup);

            holder.arrowIconSetup = (ImageView) view
                    .findViewById(R.id.arrow_icon_setup);

            holder.linLayoutSetup = (LinearLayout) view
                    .findViewById(R.id.layout_setup_setting);


            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // The selected row gets white text on a grey background plus the disabled chevron (grey
        // text on the grey background could not be read). Every other row is reset to black on
        // white, so recycled rows lose any earlier selected styling.
        if (i == lvItemPosition) {
            holder.rowSetupTxt.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.linLayoutSetup.setBackgroundColor(ContextCompat.getColor(context, R.color.grey));
            // The selected row takes its icon from arr_Images_sel and every other row from
            // arr_images, both at the row's index.
            holder.rowIconSetUp.setImageResource(arr_Images_sel[i]);
            holder.arrowIconSetup.setImageResource(R.drawable.zy_chevron_disable);
        } else {
            holder.rowSetupTxt.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.linLayoutSetup.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.rowIconSetUp.setImageResource(arr_images[i]);
            holder.arrowIconSetup.setImageResource(R.drawable.zy_chevron_blue);
        }

        // The label and setFortRegular are applied on every bind, not only when a row is first
        // inflated.
        holder.rowSetupTxt.setText(arr_data[i]);

        CommonMethods.setFortRegular(context, holder.rowSetupTxt);

        return view;
    }

    static class ViewHolder {
        TextView rowSetupTxt;
        ImageView rowIconSetUp, arrowIconSetup;
        LinearLayout linLayoutSetup;
    }
}
