/*
 * Lists inventory batches as single-choice rows, each showing a batch number, an optional expiry
 * and the available quantity beside a radio icon. Which list it reads depends on the constructor
 * used: batches, or batch locations when isFromLocation is true. The selected row is kept in the
 * base class field lvItemPosition. Tapping a row stores its position there and calls
 * notifyDataSetChanged, so getView redraws every visible row and only the matching one gets the
 * selected icon.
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
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class BatchItemAdapter extends CxsBaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<InvBatch> invBatchList;
    private Activity context;
    private boolean isFromLocation;
    private ArrayList<InvBatchLocation> invBatchLocationArrayList;

    /**
     * Batch-list constructor. isFromLocation keeps its default false here, so getCount and getView
     * read invBatchList. lvItemPosition is the row drawn as selected at the start.
     */
    public BatchItemAdapter(Activity context, ArrayList<InvBatch> invBatchList, int lvItemPosition, String selectedName) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.invBatchList = invBatchList;
        this.lvItemPosition = lvItemPosition;
        this.context = context;
    }


    /**
     * Location constructor. With isFromLocation true, every read goes to invBatchLocationArrayList
     * instead of invBatchList.
     */
    public BatchItemAdapter(Activity context, ArrayList<InvBatchLocation> invBatchLocationArrayList, int lvItemPosition, String selectedName, boolean isFromLocation) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isFromLocation = isFromLocation;
        this.invBatchLocationArrayList = invBatchLocationArrayList;
        this.lvItemPosition = lvItemPosition;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the same list that getView indexes, so the positions passed to getView stay in
        // range.
        if (isFromLocation) {
            return invBatchLocationArrayList.size();
        } else {
            return invBatchList.size();
        }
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
        // A null convertView means a new row, so the layout is inflated and its child views are
        // cached in a ViewHolder tag. Recycled rows reuse that holder, so every field below must
        // be set on each call, or an earlier row's values would show.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_batch_items, null);
            holder = new ViewHolder();
            holder.tvBatchCode = (TextView) convertView.findViewById(R.id.tv_batch_code);
            holder.tvBatchQty = (TextView) convertView.findViewById(R.id.tv_batch_qty);
            holder.cbItemChecked = (ImageView) convertView.findViewById(R.id.chb_batch);
            holder.layoutBatchItemAdapter = (RelativeLayout) convertView.findViewById(R.id.layoutBatchItemAdapter);
            CommonMethods.setFortRegular(context, holder.tvBatchCode, holder.tvBatchQty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (isFromLocation) {
            // The expiry is appended only when the date is non-null, non-empty and not equal to
            // the fixed timestamp literal. Otherwise just the batch number shows.
            if (invBatchLocationArrayList.get(position).getExpirationDate() != null && !invBatchLocationArrayList.get(position).getExpirationDate().equalsIgnoreCase("") && !invBatchLocationArrayList.get(position).getExpirationDate().equals("1900-01-01 00:00:00"))
                holder.tvBatchCode.setText(invBatchLocationArrayList.get(position).getBatchNumber() + " - " + CommonMethods.getUIDateTimeFormat(invBatchLocationArrayList.get(position).getExpirationDate()));
            else
                holder.tvBatchCode.setText(invBatchLocationArrayList.get(position).getBatchNumber());

            Double availableQtyBatch = invBatchLocationArrayList.get(position).getAvailableQuantity();
            // Whole quantities print without a decimal part: 5.0 gives "5", while 2.5 prints as
            // "2.5". A value past the int range, such as 3.0E9, fails the equality because
            // intValue clamps it, so it prints as "3.0E9".
            if (availableQtyBatch == availableQtyBatch.intValue() && !Double.isInfinite(availableQtyBatch)) {
                holder.tvBatchQty.setText(availableQtyBatch.intValue() + "");
            } else {
                holder.tvBatchQty.setText(availableQtyBatch + "");
            }
        } else {
            if (invBatchList.get(position).getExpirationDate() != null && !invBatchList.get(position).getExpirationDate().equalsIgnoreCase("") && !invBatchList.get(position).getExpirationDate().equals("1900-01-01 00:00:00"))
                holder.tvBatchCode.setText(invBatchList.get(position).getBatchNumber() + " - " + CommonMethods.getUIDateTimeFormat(invBatchList.get(position).getExpirationDate()));
            else
                holder.tvBatchCode.setText(invBatchList.get(position).getBatchNumber());

            Double availableQtyBatch = invBatchList.get(position).getAvailableQuantity();
            if (availableQtyBatch == availableQtyBatch.intValue() && !Double.isInfinite(availableQtyBatch)) {
                holder.tvBatchQty.setText(availableQtyBatch.intValue() + "");
            } else {
                holder.tvBatchQty.setText(availableQtyBatch + "");
            }
        }


        // The icon is set in both branches because a recycled view may still carry the selected
        // icon from another position.
        if (position == lvItemPosition) {
            holder.cbItemChecked.setImageResource(R.drawable.radio_icon_sel);
        } else {
            holder.cbItemChecked.setImageResource(R.drawable.radio_icon);
        }

        // The listener is rebuilt on every bind so it captures this call's position, not the
        // position the recycled view first had.
        holder.layoutBatchItemAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView tvBatchCode, tvBatchQty;
        ImageView cbItemChecked;
        RelativeLayout layoutBatchItemAdapter;
    }
}
