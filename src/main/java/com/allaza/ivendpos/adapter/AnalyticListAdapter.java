/*
 * Shows the analytics report menu as one row per AnalyticListItem. Each row has the item's name,
 * an icon chosen by position, and a chevron. getDrawableIds builds two parallel icon arrays once
 * in the constructor, one normal and one greyed, indexed by row position. A row whose isEnable()
 * returns true is drawn greyed, with the greyed icon, grey text and a disabled chevron. Any other
 * row is drawn with the normal icon, black text and a blue chevron.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AnalyticListItem;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class AnalyticListAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private ArrayList<AnalyticListItem> analyticArrayList;
    /**
     * Both arrays have the list's length at construction time and are indexed by row position.
     */
    private int[] drawableIds;
    private int[] drawableIdsDisable;

    public AnalyticListAdapter(Activity context, ArrayList<AnalyticListItem> analyticArrayList) {
        this.context = context;
        this.analyticArrayList = analyticArrayList;
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The arrays are built only here, so the list must not grow afterwards. A row at a
        // position past the array length would throw ArrayIndexOutOfBoundsException in getView.
        getDrawableIds();
    }

    @Override
    public int getCount() {
        return analyticArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // This defers to BaseAdapter, which treats every row as enabled. Rows stay clickable
        // whatever isEnable() returns.
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.analytic_list_selection, null);
            holder = new ViewHolder();

            holder.tv_customer_selected = (TextView) convertView.findViewById(R.id.tv_customer_selected_item);
            holder.linearLayoutMain = (LinearLayout) convertView.findViewById(R.id.linearLayoutMain);
            holder.trxIconImage = (ImageView) convertView.findViewById(R.id.trxIconImgView);
            holder.trxArrowImgView = (ImageView) convertView.findViewById(R.id.trxArrowImgView);

            CommonMethods.setFortRegular(context, holder.tv_customer_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This icon is always replaced in one of the branches below.
        holder.trxIconImage.setImageResource(drawableIds[position]);
        holder.tv_customer_selected.setText(analyticArrayList.get(position).getRowName());

        // A true value from isEnable() picks the greyed styling.
        if (analyticArrayList.get(position).isEnable()) {
            holder.trxIconImage.setImageResource(drawableIdsDisable[position]);
            holder.tv_customer_selected.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.trxArrowImgView.setImageResource(R.drawable.zy_chevron_disable);
        } else {
            holder.trxIconImage.setImageResource(drawableIds[position]);
            holder.tv_customer_selected.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.trxArrowImgView.setImageResource(R.drawable.zy_chevron_blue);
        }

        return convertView;
    }

    /**
     * Only positions 0 to 8 are mapped; for example, position 3 gets the net-sales icon and its
     * greyed version. Entries for position 9 and above keep the array default of 0 in both arrays.
     */
    private void getDrawableIds() {
        drawableIds = new int[analyticArrayList.size()];
        drawableIdsDisable = new int[analyticArrayList.size()];
        for (int i = 0; i < analyticArrayList.size(); i++) {
            if (i == 0) {
                drawableIds[i] = R.drawable.transaction_by_value_dashboard;
                drawableIdsDisable[i] = R.drawable.transaction_by_value_dashboard_disable;
            } else if (i == 1) {
                drawableIds[i] = R.drawable.transaction_by_count_dashboard;
                drawableIdsDisable[i] = R.drawable.transaction_by_count_dashboard_disable;
            } else if (i == 2) {
                drawableIds[i] = R.drawable.tender_collection_dashboard;
                drawableIdsDisable[i] = R.drawable.tender_collection_dashboard_disable;
            } else if (i == 3) {
                drawableIds[i] = R.drawable.net_sales_dashboard;
                drawableIdsDisable[i] = R.drawable.net_sales_dashboard_disable;
            } else if (i == 4) {
                drawableIds[i] = R.drawable.net_sales_by_product_group_dashboard;
                drawableIdsDisable[i] = R.drawable.net_sales_by_product_group_dashboard_disable;
            } else if (i == 5) {
                drawableIds[i] = R.drawable.net_quantity_sold_dashboard;
                drawableIdsDisable[i] = R.drawable.net_quantity_sold_dashboard_disable;
            } else if (i == 6) {
                drawableIds[i] = R.drawable.top_selling_dashboard;
                drawableIdsDisable[i] = R.drawable.top_selling_dashboard_disable;
            } else if (i == 7) {
                drawableIds[i] = R.drawable.transaction_detail_dashboard;
                drawableIdsDisable[i] = R.drawable.transaction_detail_dashboard_disable;
            } else if (i == 8) {
                drawableIds[i] = R.drawable.tender_detail_dashboard;
                drawableIdsDisable[i] = R.drawable.tender_detail_dashboard_disable;
            }
        }
    }

    private static class ViewHolder {
        TextView tv_customer_selected;
        LinearLayout linearLayoutMain;
        ImageView trxIconImage, trxArrowImgView;
    }
}
