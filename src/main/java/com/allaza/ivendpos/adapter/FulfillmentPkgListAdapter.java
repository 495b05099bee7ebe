/*
 * Shows delivery packages as rows with id, amount and delivery date plus a checkbox, and keeps
 * each package's checked flag in step with its checkbox. The static keepChecks restores those
 * flags after a list is reloaded, first from the previous list and then from the app-wide
 * fulfillment map. Each row's holder carries the position it is currently bound to, and the
 * checkbox listener reads that position from the holder, so a recycled row writes to the package
 * it now shows.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FulfillmentPkgListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Activity context;
    private ArrayList<DeliveryPackageIQ> deliveryPkgList;


    public FulfillmentPkgListAdapter(Activity context, ArrayList<DeliveryPackageIQ> deliveryPkgList) {

        this.context = context;
        this.deliveryPkgList = deliveryPkgList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Ticks the packages of a list that was just reloaded: a package also on the previous list
     * keeps its tick from there, any other one is ticked when the app-wide selection holds it.
     */
    public static void keepChecks(ArrayList<DeliveryPackageIQ> packages, ArrayList<DeliveryPackageIQ> previousPackages) {
        // Read once before the loop; entries are matched by delivery package key.
        LinkedHashMap<String, DeliveryPackageIQ> selectedDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (packages != null) {
            for (DeliveryPackageIQ deliveryPackage : packages) {
                String packageKey = deliveryPackage.getDeliveryPackageKey();
                boolean found = false;
                // Linear search of the previous list for each package; for example, a package
                // whose key is on the previous list as checked stays checked even if the map lacks
                // that key.
                if (previousPackages != null) {
                    for (DeliveryPackageIQ previousPackage : previousPackages) {
                        // A null key never matches here, so such a package falls through to the
                        // map check.
                        if (packageKey != null && packageKey.equals(previousPackage.getDeliveryPackageKey())) {
                            deliveryPackage.setChecked(previousPackage.isChecked());
                            found = true;
                            break;
                        }
                    }
                }
                // When the package is not on the previous list and the map is null or empty, its
                // checked flag is left as it was.
                if (!found && selectedDet != null && selectedDet.size() > 0) {
                    deliveryPackage.setChecked(selectedDet.containsKey(packageKey));
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One row per package in the list given to the constructor.
        return deliveryPkgList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int refposition, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_fulfillment_pkg_layout, null);
            holder = new ViewHolder();
            holder.packageId = (TextView) convertView.findViewById(R.id.pkgIdFulfillmentPkgListItem);
            holder.packageDet1 = (TextView) convertView.findViewById(R.id.pkgDet1FulfillmentPkgListItem);
            holder.packageDet2 = (TextView) convertView.findViewById(R.id.pkgDet2FulfillmentPkgListItem);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.chkboxFulfillmentPkgListItem);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.row_layout);
            CommonMethods.setFortRegular(context, holder.packageId, holder.packageDet1, holder.packageDet2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set before setChecked below: a recycled checkbox still has its previous listener, which
        // fires on setChecked and reads refposition from this same holder, so it only writes the
        // new package's own flag back to it.
        holder.refposition = refposition;

        holder.packageId.setText(getCustomTxt("FulFillment_PackageId", R.string.FulFillment_PackageId) + ": " + deliveryPkgList.get(holder.refposition).getDeliveryPackageId());
        // Amount is parsed with Double.parseDouble and passed to CommonMethods.round with two
        // places and ROUND_HALF_UP; no currency symbol is added here.
        holder.packageDet1.setText(getCustomTxt("FulFillment_PackageAmt", R.string.FulFillment_PackageAmt) + ": " + CommonMethods.getDoubleFormat(CommonMethods.round(Double.parseDouble(deliveryPkgList.get(holder.refposition).getPackageAmount()), 2, BigDecimal.ROUND_HALF_UP)));
        // Only the text before the first 'T' of the delivery date is formatted.
        holder.packageDet2.setText(getCustomTxt("FulFillment_DeliveryDate", R.string.FulFillment_DeliveryDate) + ": " + CommonMethods.getUIDateTimeFormat((deliveryPkgList.get(holder.refposition).getDeliveryDate().split("T"))[0]));

        if (deliveryPkgList.get(holder.refposition).isChecked())
            holder.checkbox.setChecked(true);
        else
            holder.checkbox.setChecked(false);

        // The holder is captured instead of the position, so the listener follows later rebinds of
        // this row.
        final ViewHolder rowHolder = holder;

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deliveryPkgList.get(rowHolder.refposition).setChecked(isChecked);

            }
        });


        return convertView;
    }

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
     * refposition is the list index this row was last bound to.
     */
    class ViewHolder {

        TextView packageId;
        TextView packageDet1;
        TextView packageDet2;
        CheckBox checkbox;
        LinearLayout rowLayout;
        int refposition;
    }

}
