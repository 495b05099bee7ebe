/*
 * Binds delivery packages to rows showing package id, customer code and customer name, and
 * forwards taps to a FulfillmentBaseListener. A tap on the arrow hands over the whole package. A
 * tap on the row hands over its transaction key and customer key, together with the transaction
 * type given at construction. The list can be replaced through setData, which redraws the view,
 * and a null list shows no rows.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.interfacePkg.FulfillmentBaseListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class FulfillmentListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private FulfillmentBaseListener dataListener;
    private Activity context;
    private ArrayList<DeliveryPackageIQ> deliveryPackageList;
    /**
     * Passed unchanged with every row click; the adapter itself never reads it.
     */
    private String trxType;

    public FulfillmentListAdapter(Activity context, ArrayList<DeliveryPackageIQ> deliveryPackageList, String trxType, FulfillmentBaseListener listener) {

        this.context = context;
        this.dataListener = listener;
        this.trxType = trxType;
        this.deliveryPackageList = deliveryPackageList;
        // The inflater comes from the system service rather than the activity, but is used the
        // same way for every row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data arrives and
        // filled later with setData.
        return deliveryPackageList == null ? 0 : deliveryPackageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the row positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are inflated once and cached in the tag; the customer code uses the semi-bold
        // font, the other two texts the regular one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fulfillment_trx_list_row_layout, null);
            holder = new ViewHolder();
            holder.trxIdTxtview = (TextView) convertView.findViewById(R.id.trxIdFulfillmentRow);
            holder.custIdTxtView = (TextView) convertView.findViewById(R.id.customerIdFulfillmentRow);
            holder.custNameTxtView = (TextView) convertView.findViewById(R.id.customerNameFulfillmentRow);
            holder.arrowImgView = (ImageView) convertView.findViewById(R.id.arrowImgFulfillmentRow);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
            CommonMethods.setFortRegular(context, holder.trxIdTxtview, holder.custNameTxtView);
            CommonMethods.setFortRegularSemiBold(context, holder.custIdTxtView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each label is looked up through getCustomTxt on every bind, followed by the package's
        // own value.
        holder.trxIdTxtview.setText(getCustomTxt("FulFillment_PackageId", R.string.FulFillment_PackageId) + ": " + deliveryPackageList.get(position).getDeliveryPackageId());
        holder.custIdTxtView.setText(getCustomTxt("Customer_CustomerCode", R.string.Customer_CustomerCode) + ": " + deliveryPackageList.get(position).getCustomerId());
        holder.custNameTxtView.setText(getCustomTxt("SaleEdit_CustomerName", R.string.SaleEdit_CustomerName) + ": " + deliveryPackageList.get(position).getCustomerName());


        // Listeners are reattached on every bind so a recycled row reports the package at its
        // current position; a null listener makes both taps do nothing.
        holder.arrowImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataListener != null)
                    dataListener.onFulfillmentListArrowClick(deliveryPackageList.get(position));
            }
        });

        // The whole row passes keys rather than the package object, unlike the arrow above.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dataListener != null)
                    dataListener.onFulfillmentListClick(deliveryPackageList.get(position).getTransactionKey(), trxType, deliveryPackageList.get(position).getCustomerKey());
            }
        });
        return convertView;
    }

    /**
     * Custom language text under key when IvendPOSApp.isCustomTextNeeded is set, otherwise the
     * resource string resId.
     */
    private String getCustomTxt(String key, int resId) {
        String str;
        if (IvendPOSApp.isCustomTextNeeded) {
            str = IvendPOSApp.getCustomLangText(key, context, resId);
        } else {
            str = context.getResources().getString(resId);
        }
        return str;

    }

    /**
     * Swaps the list reference without copying and redraws; passing null empties the list view.
     */
    public void setData(ArrayList<DeliveryPackageIQ> tList) {
        this.deliveryPackageList = tList;
        notifyDataSetChanged();
    }

    static class ViewHolder {

        TextView trxIdTxtview;
        TextView custIdTxtView;
        TextView custNameTxtView;
        ImageView arrowImgView;
        RelativeLayout relativeLayout;
    }
}
