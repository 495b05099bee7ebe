/*
 * Lists special-order transactions in reverse of the given order, each with a delete button that
 * opens a confirmation dialog. Confirming marks the order cancelled. In demo mode, or when the
 * order's newOrUpdate flag is 1, only the local database is updated and the row is dropped at
 * once. Otherwise SpecialOrderCancellationAsyncTask is started with the order's iVend transaction
 * key and a per-request UpdateUIListener. That listener's result flows through postExecute, which
 * calls updateOrderCancellationDB to parse the reply and write the cancel status, then may remove
 * the row by transaction key and show an alert. positionForDialog links the alert to the OK
 * callback and is overwritten each time the dialog opens.
 */
package com.allaza.ivendpos.adapter;

import android.content.Context;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TrxSpecialOrderCancellation;
import com.allaza.ivendpos.dbhelper.OrderCancellationDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.previewTransaction.SpecialOrderCancellationAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.util.Collections;
import java.util.Vector;

/**
 * Lists the special orders and lets the user cancel them.
 * {@link OrderCancellationDbHelper }
 */
@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public class SpecialOrderCancellationAdapter extends BaseAdapter implements OnCustomDialogCancelOkListner {
    // Tag for the error logged when a server reply cannot be parsed.
    private static final String TAG = SpecialOrderCancellationAdapter.class.getName();

    // Backing rows. The constructor reverses them in place and cancels remove rows in place, so
    // the caller's vector changes too.
    private Vector<TrxSpecialOrderCancellation> specialOrderCancellation;

    private LayoutInflater mInflater;

    private BaseActivity context;
    // Kept so onDialogCancelClick can dismiss the dialog made by the latest alert.
    private CustomDialogForSimpleClassUse customDialogClass = null;

    // The task holds its listener weakly, so each cancel still waiting for the server keeps its
    // own here until its result arrives.
    private final Vector<UpdateUIListener> updateUIListeners = new Vector<>();
    // Row index kept for the dialog callbacks, which take no arguments.
    private int positionForDialog;

    public SpecialOrderCancellationAdapter(BaseActivity context,
                                           Vector<TrxSpecialOrderCancellation> specialOrderCancellation) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.specialOrderCancellation = specialOrderCancellation;
        // Collections.reverse works in place on the caller's vector: [A, B, C] is listed as C, B,
        // A, and building a second adapter on the same vector would turn it back.
        Collections.reverse(this.specialOrderCancellation);
    }

    @Override
    public int getCount() {
        return specialOrderCancellation.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public static class ViewHolder {
        TextView tv_transactionID;
        TextView tv_customerName;
        ImageView btn_del;
        ImageView syncImgView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_item_transaction_selection, null);
            holder = new ViewHolder();
            holder.tv_transactionID = (TextView) convertView.findViewById(
                    R.id.tv_transactionID);
            holder.tv_customerName = (TextView) convertView.findViewById(R.id.tv_customerName);
            holder.syncImgView = (ImageView) convertView.findViewById(R.id.syncImageViewSP);
            holder.btn_del = (ImageView) convertView.findViewById(R.id.btn_del_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label prefers the iVend transaction id and falls back to the local transaction key
        // when that id is null or empty.
        if (specialOrderCancellation.elementAt(position).getiVendTransactionId() != null
                && !specialOrderCancellation.elementAt(position).getiVendTransactionId().equals("")) {

            holder.tv_transactionID.setText(specialOrderCancellation.elementAt(position).getiVendTransactionId());
        } else {
            holder.tv_transactionID.setText(specialOrderCancellation.elementAt(position).getTransactionKey());
        }
        holder.tv_customerName.setText(specialOrderCancellation.elementAt(position)
                .getTransactionCustomerName());

        /*
         * Sync icon is shown outside demo mode for orders whose newOrUpdate flag is 0
         */
        if (!AppSharedPreferences.getBoolean("DemoMode", false) && specialOrderCancellation.elementAt(position).getNewOrUpdate() == 0) {
            holder.syncImgView.setVisibility(View.VISIBLE);
        } else {
            holder.syncImgView.setVisibility(View.INVISIBLE);
        }
        /*
         * Deleting the transaction
         */
        holder.btn_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The position is the one captured by this bind; the listener is set again each
                // time the row is bound, so a recycled row opens the dialog for its current item.
                specialOrderCancelAlert(position);
            }
        });

        return convertView;
    }

    /**
     * Dialog box asking the user to confirm the cancellation of the special order.
     *
     * @param positionForDialog position of the item in the list to process.
     */
    private void specialOrderCancelAlert(int positionForDialog) {

        String alertTitle = "";
        String message = "";

        // Texts come from the custom language table when IvendPOSApp.isCustomTextNeeded is set,
        // otherwise straight from the string resources.
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
                    context, R.string.Alert_Dialog_Title_Txt);
            message = IvendPOSApp.getCustomLangText("Special_Order_Cancel_Confirm_msg",
                    context, R.string.Special_Order_Cancel_Confirm_msg);
        } else {
            // DEFAULT STRINGS
            alertTitle = context.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            message = context.getResources().getString(R.string.Special_Order_Cancel_Confirm_msg);
        }

        // Saved before the dialog opens because its callbacks take no arguments; a later alert
        // overwrites it.
        this.positionForDialog = positionForDialog;

        //Dialog method
        customDialogClass = new CustomDialogForSimpleClassUse(context, this);
        // The currency symbol and both input views are hidden once the dialog is shown, leaving
        // the title and confirmation message.
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(message);
    }

    @Override
    public void onDialogCancelClick() {
        // Cancel only closes the dialog; the row and the database are left as they were.
        customDialogClass.dismiss();
    }

    @Override
    public void onDialogOkClick() {

        // The row's delete flag is cleared first; in the server path the row stays listed with
        // this flag until the reply arrives.
        specialOrderCancellation.get(positionForDialog)
                .setShowDelete(false);

        // Opened for the local branches and closed below after whichever branch runs.
        OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
        orderCancellationDbHelper.open();
        int isNewOrUpdate = specialOrderCancellation.elementAt(positionForDialog)
                .getNewOrUpdate();
        Mylog.i("SpecialOrderCancellation", "IsNew Update=" + isNewOrUpdate);
        String trxTypeLabel = specialOrderCancellation.elementAt(positionForDialog)
                .getType();
        String trxKey = specialOrderCancellation.elementAt(positionForDialog)
                .getTransactionKey();
        String iVtrxKey = specialOrderCancellation.elementAt(positionForDialog)
                .getiVendTransactionKey();
        // Demo mode never contacts the server: the order is saved as cancelled with flag 0 and its
        // row is removed at once.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            orderCancellationDbHelper.updateSpecialOrderTransaction(trxKey,
                    0, "cancel");
            specialOrderCancellation.remove(positionForDialog);
        } else {
            // Orders flagged 1 are cancelled locally with flag 1 kept. Any other flag value, such
            // as the 0 that shows the sync icon, goes to the server.
            if (isNewOrUpdate == 1) {
                orderCancellationDbHelper.updateSpecialOrderTransaction(trxKey,
                        1, "cancel");
                specialOrderCancellation.remove(positionForDialog);
            } else {
                // The listener keeps the transaction key and type, not the position. Other rows
                // may be removed before the reply comes back and shift every index, so the row is
                // found by key later.
                UpdateUIListener updateUIListener = new UpdateUIListener(trxKey, trxTypeLabel);
                updateUIListeners.add(updateUIListener);
                // The request carries the iVend transaction key, while the local updates use
                // trxKey.
                new SpecialOrderCancellationAsyncTask(context,
                        updateUIListener,
                        iVtrxKey).execute();
            }
        }
        orderCancellationDbHelper.close();
        // Redraws the list for the removed row or the cleared delete flag.
        notifyDataSetChanged();
    }


    // One per outstanding server cancel, carrying what postExecute needs to find the row and
    // update the database.
    private class UpdateUIListener implements ResultsListener<String> {

        String transactionKey;
        String trxType;

        UpdateUIListener(String transactionKey, String trxType) {
            this.transactionKey = transactionKey;
            this.trxType = trxType;
        }

        @Override
        public void updateResults(String result) {
            // Drops itself from the pending set before handling the result, so a finished request
            // is no longer held.
            updateUIListeners.remove(this);
            postExecute(result, transactionKey, trxType);
        }
    }

    // Routes a server reply by its text. FAILED and NOT REACHABLE, in any letter case, each remove
    // the row. Any other text is parsed as XML, and the row is removed only when the parsed answer
    // is true.
    private void postExecute(String result, String transactionKey, String trxType) {

        // On FAILED the row is removed and an alert says the order was not cancelled. The
        // ServerErrorMessage preference is passed as the alert's detail unless
        // StringUtils.isNullOrEmptyKey returns true for it, in which case null is passed.
        if (result.equalsIgnoreCase("FAILED")) {

            updateOrderCancellationDB("Failed", transactionKey, trxType);
            removeRowByKey(transactionKey);
            notifyDataSetChanged();
            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString(
                    "ServerErrorMessage"))) {
                context.showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt",
                        R.string.Special_Order_Not_Canceled,
                        "Special_Order_Not_Canceled",
                        AppSharedPreferences.getString("ServerErrorMessage"));
            } else {
                context.showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt",
                        R.string.Special_Order_Not_Canceled,
                        "Special_Order_Not_Canceled",
                        null);
            }

        } else if (result.equalsIgnoreCase("NOT REACHABLE")) {

            // An unreachable server is handled without an alert: the order is saved as cancelled
            // with flag 1 and the row is removed.
            updateOrderCancellationDB("NOT REACHABLE", transactionKey, trxType);
            removeRowByKey(transactionKey);
            notifyDataSetChanged();
        } else {

            // Here result is the raw server reply; a returned SUCCESS means it parsed to true and
            // the database was already written with flag 0.
            String toast = updateOrderCancellationDB(result, transactionKey, trxType);
            if (toast.equalsIgnoreCase("SUCCESS")) {
                removeRowByKey(transactionKey);
                notifyDataSetChanged();
            } else if (result.equalsIgnoreCase("FAILED")) {
                updateOrderCancellationDB("Failed", transactionKey, trxType);
                removeRowByKey(transactionKey);
                notifyDataSetChanged();
                context.showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt",
                        R.string.Special_Order_Not_Canceled,
                        "Special_Order_Not_Canceled",
                        null);
            } else {
                // Any other reply leaves the row listed, with its delete flag already cleared, and
                // only shows the not-cancelled alert.
                context.showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt",
                        R.string.Special_Order_Not_Canceled,
                        "Special_Order_Not_Canceled",
                        null);
            }
        }
    }

    // Removes the first row whose transaction key matches, if it is still listed.
    private void removeRowByKey(String transactionKey) {
        // Linear scan with a null-safe comparison; if the row is already gone nothing happens. For
        // example, key T2 in [T1, T2, T3] removes index 1, leaving [T1, T3].
        for (int i = 0; i < specialOrderCancellation.size(); i++) {
            String key = specialOrderCancellation.elementAt(i).getTransactionKey();
            if (transactionKey == null ? key == null : transactionKey.equals(key)) {
                specialOrderCancellation.remove(i);
                return;
            }
        }
    }

    // Returns NOT REACHABLE, SUCCESS or FAILED. NOT REACHABLE writes the cancel with flag 1. Other
    // input is parsed with RegisterResponseXMLHandler and writes the cancel with flag 0 only on
    // success. FAILED writes nothing.
    private String updateOrderCancellationDB(String result, String transactionKey, String trxType) {

        String errMsg = "NOT REACHABLE";
        boolean isSuccess = false;

        if (result.equalsIgnoreCase("NOT REACHABLE")) {
            updateSOTrx(transactionKey, 1, isSuccess, trxType);
        } else {

            RegisterResponseXMLHandler registerResponseXMLHAndler = new RegisterResponseXMLHandler();

            String serverResponse = "";
            try {
                Xml.parse(result, registerResponseXMLHAndler);
                serverResponse = registerResponseXMLHAndler.getRegisterResponse();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                serverResponse = "";
            }

            // Only a response equal to true, ignoring case, passes; an empty string or Server
            // Error ends as FAILED.
            if (!serverResponse.equals("")
                    && !serverResponse.equalsIgnoreCase("Server Error")
                    && serverResponse.equalsIgnoreCase("true")) {
                isSuccess = true;
                updateSOTrx(transactionKey, 0,
                        isSuccess, trxType);
                errMsg = "SUCCESS";
            } else {
                errMsg = "FAILED";
            }
        }
        return errMsg;
    }

    @SuppressWarnings("UnusedParameters")
    private void updateSOTrx(String transactionKey, int isNew, boolean isSuccess, String trxType) {
        OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
        orderCancellationDbHelper.open();
        orderCancellationDbHelper.updateSpecialOrderTransaction(transactionKey, isNew,
                "cancel");
        orderCancellationDbHelper.close();
    }
}
