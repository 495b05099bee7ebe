/*
 * Lists fulfillment plans as single-choice rows. Each row shows the plan id, followed by " - " and
 * the description when StringUtils.isNullOrEmpty reports that the description has text. The row
 * whose index is held in lvItemPosition gets the filled radio icon. Tapping a row sets that index
 * and calls notifyDataSetChanged. The inflater comes from the application context returned by
 * IvendPOSApp.getAppContext, so the constructor takes no activity.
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
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

public class FulPlanSelAdapter extends CxsBaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<FulfillmentPlan> fulPlanArrayList;

    public FulPlanSelAdapter(ArrayList<FulfillmentPlan> fulPlanArrayList, int lvItemPosition) {

        this.fulPlanArrayList = fulPlanArrayList;
        this.lvItemPosition = lvItemPosition;
        // The adapter holds no activity reference. Only the application context is used, to get
        // the inflater.
        mInflater = (LayoutInflater) IvendPOSApp.getAppContext().
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return fulPlanArrayList.size();
    }

    @Override
    public FulfillmentPlan getItem(int position) {
        // Returns the plan itself. A position outside the list throws IndexOutOfBoundsException
        // from ArrayList.get.
        return fulPlanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.row_list_surcharge, null);

            viewHolder = new ViewHolder();
            viewHolder.fulPlanValue = (TextView) view.findViewById(R.id.tv_surchargeData_row);
            viewHolder.toggleBtn = (ImageView) view.findViewById(R.id.tgl_surcharge_row);
            viewHolder.relLayout = (RelativeLayout)
                    view.findViewById(R.id.layout_surcharge);
            // Uses the overload of setFortRegular that takes no context, unlike the activity-based
            // adapters.
            CommonMethods.setFortRegular(viewHolder.fulPlanValue);

            viewHolder.relLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lvItemPosition = position;
                    notifyDataSetChanged();
                }
            });
            view.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) view.getTag();
        }
        // The description is read three times from the same entry. For example, id P1 with
        // description Ship gives "P1 - Ship", and a null or empty description leaves only the id.
        if (!StringUtils.isNullOrEmpty(fulPlanArrayList.get(position).getDescription()))
            viewHolder.fulPlanValue.setText(fulPlanArrayList.get(position).getId() + " - "
                    + fulPlanArrayList.get(position).getDescription());
        else
            viewHolder.fulPlanValue.setText(fulPlanArrayList.get(position).getId());

        // Only the row at lvItemPosition gets the selected icon. Every other row is reset to the
        // plain icon, so a recycled view drops its old mark.
        if (position == lvItemPosition) {
            viewHolder.toggleBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {
            viewHolder.toggleBtn.setImageResource(R.drawable.radio_icon);
        }
        // Set on every bind, this listener replaces any listener attached when the row was
        // created, so a tap records the position the row shows now.
        viewHolder.relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public static class ViewHolder {
        TextView fulPlanValue;
        ImageView toggleBtn;
        RelativeLayout relLayout;
    }

}
