/*
 * Shows SurchargeList entries as single-choice rows. Each row has a label of id and description,
 * and a value column that reads as a currency amount or a percentage depending on the entry's
 * amount type. The caller's position seeds the inherited lvItemPosition. Tapping a row stores its
 * position there and calls notifyDataSetChanged, so every visible row is redrawn with the radio
 * icon on the new choice.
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
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * SurchargeListAdapter class to display the surcharge list. Each row also shows the surcharge
 * as an amount or a percentage.
 * {@link SurchargeList }
 */
@SuppressWarnings({"ConstantConditions", "unused", "WeakerAccess"})
public class SurchargeListAdapter extends CxsBaseAdapter {
    // Backing rows, read by index on every bind.
    private ArrayList<SurchargeList> surchargeDataArray;

    private LayoutInflater mInflater;
    private Activity context;

    public SurchargeListAdapter(Activity context, ArrayList<SurchargeList> surchargeDataArray, int pos) {

        this.context = context;
        this.surchargeDataArray = surchargeDataArray;
        // A position outside 0 to size minus 1, such as -1, matches no row, so nothing starts
        // selected.
        lvItemPosition = pos;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return surchargeDataArray.size();
    }

    @Override
    public Object getItem(int index) {
        // Rows are known only by position: getItem yields null and getItemId returns the index.
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public static class ViewHolder {
        TextView tvSurchargeData;
        ImageView imgtglBtn;
        TextView amountDataRow;
        RelativeLayout layout_surcharge;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View-holder pattern: the four views are found once per inflated row and cached in the
        // tag, and the font helper runs only then.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.row_list_surcharge, null);
            holder = new ViewHolder();
            holder.tvSurchargeData = (TextView) convertView
                    .findViewById(R.id.tv_surchargeData_row);

            holder.imgtglBtn = (ImageView) convertView
                    .findViewById(R.id.tgl_surcharge_row);

            holder.amountDataRow = (TextView) convertView.findViewById(
                    R.id.surchargeAmountRow);

            holder.layout_surcharge = (RelativeLayout) convertView.findViewById(R.id.layout_surcharge);
            CommonMethods.setFortRegular(context, holder.tvSurchargeData);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a non-empty description, id SC1 and description Delivery give SC1 - Delivery;
        // otherwise only SC1 is shown.
        if (!StringUtils.isNullOrEmpty(surchargeDataArray.get(position).getDescription())) {
            holder.tvSurchargeData.setText(surchargeDataArray.get(position).getId() + " - " + surchargeDataArray.get(position).getDescription());
        }else {
            holder.tvSurchargeData.setText(surchargeDataArray.get(position).getId());
        }

        String surchargeValueCurrency = "";
        holder.amountDataRow.setVisibility(View.VISIBLE);

        //===========AMOUNT TYPE AMOUNT (CURRENCY FORMAT)========================================================
        if (surchargeDataArray.get(position).getAmountType() == IvendEnums
                .AmountType.Amount.getValue()) {
            // The currency symbol from IvendPOSApp is joined to the amount's string form with no
            // extra formatting, so $ and 5.00 give $5.00.
            surchargeValueCurrency = IvendPOSApp.getSingletonObject().getCurrencySymbol()
                    + surchargeDataArray.get(position).getAmount();
            holder.amountDataRow.setText(surchargeValueCurrency);
        } else {
            //===========AMOUNT TYPE Percent========================================================
            surchargeValueCurrency = surchargeDataArray.get(position).getAmountPercent() + "%";
            // Any other amount type shows the percent value with a % sign, so 10 gives 10%.
            holder.amountDataRow.setText(surchargeValueCurrency);
        }
        // Both branches set the icon because recycled rows may carry another row's state.
        if (position == lvItemPosition) {

            holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {


            holder.imgtglBtn.setImageResource(R.drawable.radio_icon);
        }
        // Rebound each time so the captured position is the row now shown.
        holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
