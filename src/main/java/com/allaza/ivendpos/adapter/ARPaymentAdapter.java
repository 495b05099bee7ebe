/*
 * Shows one account-receivable payment as a single list row. getView labels the row from the
 * payment type and shows the amount after the app-wide currency symbol. The row is inflated once
 * and then reused through a ViewHolder kept in the view's tag.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class ARPaymentAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater mInflater;

    private ARPayment arPayment;
    private String currencySymbol;

    public ARPaymentAdapter(Activity context, ARPayment arPayment) {
        this.context = context;
        this.arPayment = arPayment;
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The symbol is read once here, so a later change in the app singleton shows only after a
        // new adapter is built.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
    }

    @Override
    public int getCount() {
        // There is always exactly one row: the payment passed to the constructor.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.arpayment_layout, null);
            holder = new ViewHolder();
            holder.arPaymentType = (TextView) convertView.findViewById(R.id.arPaymentType);
            holder.arPaymentAmount = (TextView) convertView.findViewById(R.id.arPaymentAmount);

            CommonMethods.setFortRegular(context, holder.arPaymentType, holder.arPaymentAmount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The payment type must not be null. Types are matched ignoring case, and both "Layaway"
        // and "Layby" map to "AR-Layby". Any other type, for example "Refund", falls through to
        // the plain "ARPayment" label.
        if (arPayment.getPaymentType().equalsIgnoreCase("Sale")) {
            holder.arPaymentType.setText("AR-Sale");
        } else if (arPayment.getPaymentType().equalsIgnoreCase("SpecialOrder")) {
            holder.arPaymentType.setText("AR-SpecialOrder");
        } else if ((arPayment.getPaymentType().equalsIgnoreCase("Layaway")) || (arPayment.getPaymentType().equalsIgnoreCase("Layby"))) {
            holder.arPaymentType.setText("AR-Layby");
        } else {
            holder.arPaymentType.setText("ARPayment");
        }

        // The symbol is joined straight to the formatted amount with no space between them.
        holder.arPaymentAmount.setText(currencySymbol + CommonMethods.getDoubleFormat(arPayment.getAmount()));

        return convertView;
    }

    public static class ViewHolder {
        TextView arPaymentType, arPaymentAmount;
    }
}
