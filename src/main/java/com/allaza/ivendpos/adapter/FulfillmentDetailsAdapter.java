/*
 * Binds a list of delivery packages to rows showing package id, transaction id or key, delivery
 * date, customer and amount, with a product image loaded through ImageLoader. Unless built for
 * preview, each row offers two ways to drop a package: the trash icon opens a yes/no dialog whose
 * OK callback on this adapter does the removal, and btnToDel removes it at once. Both paths take
 * the package out of the app-wide fulfillment map held by IvendPOSApp, which is keyed by delivery
 * package key, and write that map back. They then remove the package from the list passed to the
 * constructor and redraw. That list is kept by reference, so removals also change the caller's
 * list.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.lazyImageLoader.ImageLoader;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FulfillmentDetailsAdapter extends BaseAdapter implements OnCustomConflictDialogCancelOkListner {

    private LayoutInflater layoutInflater;
    private ArrayList<DeliveryPackageIQ> deliveryPkgList;
    private Activity context;
    private String currencySymbol;
    /**
     * When true, rows are read-only: the trash icon is hidden and neither delete listener is
     * attached.
     */
    private boolean isFromPreview;
    private ImageLoader imageLoader;
    /**
     * Row index saved by the trash icon's click so that onDialogOkClick, which receives no
     * arguments, knows which package to remove.
     */
    private int rowPosition;
    /**
     * Dialog from the latest trash-icon click; onDialogCancelClick dismisses this instance, so it
     * must be set before either callback runs.
     */
    private CustomDialogForSimpleClassUseWithOk customDialogClass = null;


    /**
     * Keeps the given list by reference rather than copying it, and reads the currency symbol
     * once, so a later change to the app's symbol does not reach rows already bound by this
     * adapter.
     */
    public FulfillmentDetailsAdapter(Activity context, ArrayList<DeliveryPackageIQ> pDeliveryPkgList, boolean isFromPreview) {
        this.deliveryPkgList = pDeliveryPkgList;
        this.context = context;
        this.isFromPreview = isFromPreview;
        layoutInflater = context.getLayoutInflater();
        Mylog.i("FulfillmentDetailsAdapter", "Size=" + pDeliveryPkgList.size());
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        imageLoader = new ImageLoader(context);

    }

    @Override
    public int getCount() {
        return deliveryPkgList.size();
    }

    /**
     * No item objects or ids are exposed; code that needs a row's package has to read it from the
     * list given to the constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
        // reuse that holder, so every field below must be set on each bind or a previous package's
        // data would show.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_one_time_customer, null);
            viewHolder = new ViewHolder();
            viewHolder.packageId = (TextView) convertView.findViewById(R.id.itemCodeOneTimeCustomer);
            viewHolder.TransactionId = (TextView) convertView.findViewById(R.id.descriptionOneTimeCustomer);
            viewHolder.deliveryDate = (TextView) convertView.findViewById(R.id.quantityOneTimeCustomer);
            viewHolder.custId = (TextView) convertView.findViewById(R.id.priceOneTimeCustomer);
            viewHolder.custName = (TextView) convertView.findViewById(R.id.discountOneTimeCustomer);
            viewHolder.packageAmt = (TextView) convertView.findViewById(R.id.totalOneTimeCustomer);
            viewHolder.editDetailsImgView = (ImageView) convertView.findViewById(R.id.imageArrowOneTimeCustomer);
            viewHolder.btnToDel = (Button) convertView.findViewById(R.id.btnToDel);
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.productImage);
            viewHolder.deleteTrashIcon = (ImageView) convertView.findViewById(R.id.deleteTrashIcon);
            CommonMethods.setFortRegular(context, viewHolder.packageId, viewHolder.TransactionId, viewHolder.deliveryDate, viewHolder.custId, viewHolder.custName, viewHolder.packageAmt, viewHolder.btnToDel);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image key is built from the package id together with the row position.
        imageLoader.DisplayImage("FulFillment", deliveryPkgList.get(position).getDeliveryPackageId() + position, viewHolder.productImage);

        viewHolder.packageId.setText(getCustomTxt("FulFillment_PackageId", R.string.FulFillment_PackageId) + ": " + deliveryPkgList.get(position).getDeliveryPackageId());

        // Transaction id is preferred; when it is null the transaction key is shown instead, and
        // when both are null only the label with an empty value appears.
        if (deliveryPkgList.get(position).getTransactionId() != null) {
            viewHolder.TransactionId.setText(getCustomTxt("Transaction_TransactionID", R.string.Transaction_TransactionID) + ": " + deliveryPkgList.get(position).getTransactionId());
        } else if (deliveryPkgList.get(position).getTransactionKey() != null) {
            viewHolder.TransactionId.setText(getCustomTxt("Transaction_TransactionID", R.string.Transaction_TransactionID) + ": " + deliveryPkgList.get(position).getTransactionKey());
        } else {
            viewHolder.TransactionId.setText(getCustomTxt("Transaction_TransactionID", R.string.Transaction_TransactionID) + ": ");
        }

        // Only the part before the first 'T' is formatted, so a date-time value is shown as its
        // date alone; a null delivery date throws here.
        viewHolder.deliveryDate.setText(getCustomTxt("FulFillment_DeliveryDate", R.string.FulFillment_DeliveryDate) + ": " + CommonMethods.getUIDateTimeFormat((deliveryPkgList.get(position).getDeliveryDate().split("T"))[0]));
        viewHolder.custId.setText(deliveryPkgList.get(position).getCustomerId());
        viewHolder.custName.setText(deliveryPkgList.get(position).getCustomerName());
        // The amount string is parsed with Double.parseDouble, which throws on null or non-numeric
        // text, then passed to CommonMethods.round with two places and ROUND_HALF_UP before
        // formatting, after the currency symbol read in the constructor.
        viewHolder.packageAmt.setText(getCustomTxt("FulFillment_PackageAmt", R.string.FulFillment_PackageAmt) + ": " + currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(Double.parseDouble(deliveryPkgList.get(position).getPackageAmount()), 2, BigDecimal.ROUND_HALF_UP)));

        // Listeners are set again on every bind so a recycled row's delete actions use the
        // position it now shows.
        if (isFromPreview) {
            viewHolder.deleteTrashIcon.setVisibility(View.GONE);
        } else {
            viewHolder.deleteTrashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored in the field rather than passed on, because the dialog reports back
                    // through this adapter's listener methods, which carry no position.
                    rowPosition = position;
                    // The dialog is shown before its texts are set; NO and YES replace the button
                    // labels, and the currency and input fields are hidden so it acts as a plain
                    // confirmation.
                    customDialogClass = new CustomDialogForSimpleClassUseWithOk(context, FulfillmentDetailsAdapter.this);
                    customDialogClass.show();
                    customDialogClass.setCancelButtonText(context.getResources().getString(R.string.Common_NO));
                    customDialogClass.setOkButtonText(context.getResources().getString(R.string.Common_YES));
                    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                    customDialogClass.setDialogTitle(context.getResources().getString(R.string.Delete_Item));
                    customDialogClass.setDialogMessage(context.getResources().getString(R.string.Delete_Item_Message));


                }
            });

            // Removes without confirmation, in the same order as onDialogOkClick: first the shared
            // fulfillment map, then the local list, then a redraw.
            viewHolder.btnToDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkedHashMap<String, DeliveryPackageIQ> pDeliveryPkgDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
                    // The package key is read from the list entry before that entry is removed;
                    // once it is removed, position no longer points at this package.
                    pDeliveryPkgDet.remove(deliveryPkgList.get(position).getDeliveryPackageKey());
                    IvendPOSApp.getSingletonObject().setFulfillmentDet(pDeliveryPkgDet);
                    deliveryPkgList.remove(position);
                    notifyDataSetChanged();
                }

            });


        }


        // The edit arrow is hidden on every row.
        viewHolder.editDetailsImgView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public void onDialogCancelClick() {
        customDialogClass.dismiss();

    }

    @Override
    public void onDialogOkClick() {
        LinkedHashMap<String, DeliveryPackageIQ> pDeliveryPkgDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        pDeliveryPkgDet.remove(deliveryPkgList.get(rowPosition).getDeliveryPackageKey());
        IvendPOSApp.getSingletonObject().setFulfillmentDet(pDeliveryPkgDet);
        deliveryPkgList.remove(rowPosition);
        notifyDataSetChanged();
    }

    /**
     * Label text comes from the app's custom language table under key when
     * IvendPOSApp.isCustomTextNeeded is set, otherwise from the string resource resId.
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
     * Caches the row's child views; the field names follow the package data shown, not the layout
     * ids they are bound to.
     */
    class ViewHolder {
        TextView packageId;
        TextView TransactionId;
        TextView deliveryDate;
        TextView custId;
        TextView custName;
        TextView packageAmt;
        ImageView editDetailsImgView;
        Button btnToDel;
        ImageView productImage;
        ImageView deleteTrashIcon;

    }
}
