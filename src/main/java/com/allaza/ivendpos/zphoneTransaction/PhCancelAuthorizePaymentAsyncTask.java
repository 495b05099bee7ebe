/*
 * Cancels a card payment through the server in the background while a progress dialog is shown.
 * doInBackground checks that the configured "ServerAddress" is reachable, then sends
 * AuthorizePayment an XML request built from the tender, the transaction total and "Refund".
 * onPostExecute closes the dialog and, if the activity still exists, hands the response to
 * postExecute. A null response is reported to the listener as a failure, an "Error" result only
 * shows the server message, and any other result is reported as success.
 */
package com.allaza.ivendpos.zphoneTransaction;

import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.AuthorizePaymentResponse;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.deviceToServerSync.AuthorizePayment;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.lang.ref.WeakReference;

public class PhCancelAuthorizePaymentAsyncTask extends BaseAsyncTask<String, Integer, AuthorizePaymentResponse> {
    private static final String TAG = PhCancelAuthorizePaymentAsyncTask.class.getName();

    /**
     * Weak reference so that the running task does not keep a finished activity alive;
     * onPostExecute skips the callback when the activity has been collected.
     */
    private WeakReference<BaseActivity> weakActivity;

    private TenderDetails tenderDetail;
    private int key;
    private double transactionTotal;

    private CancelPaymentAdapterListener cancelPaymentAdapterListener;

    public PhCancelAuthorizePaymentAsyncTask(BaseActivity activity,
                                             TenderDetails tenderDetails, double transTotal, int key,
                                             CancelPaymentAdapterListener cancelPaymentAdapterListener) {
        super(activity);
        weakActivity = new WeakReference<BaseActivity>(activity);

        tenderDetail = tenderDetails;
        this.key = key;
        transactionTotal = transTotal;
        this.cancelPaymentAdapterListener = cancelPaymentAdapterListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        startProgressIndeterminateDialog();
    }

    @Override
    protected AuthorizePaymentResponse doInBackground(String... params) {

        // Stays null when the server is unreachable or the call throws, and postExecute treats
        // that as a failed void.
        AuthorizePaymentResponse response = null;
        try {
            // call to get response from server
            if (CommonMethods.ServerRechableCall(AppSharedPreferences.getString("ServerAddress",
                    "https://google.com"))) {

                AuthorizePayment authorizePayment = new AuthorizePayment();
                response = authorizePayment.authorizePaymentFromServer(authorizePayment.authorizePaymentXML
                        (tenderDetail, transactionTotal, "Refund"));

            }
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }

        return response;
    }

    @Override
    protected void onPostExecute(AuthorizePaymentResponse response) {
        super.onPostExecute(response);
        endProgressDialog();
        BaseActivity activity = weakActivity.get();
        // The dialog is closed before this check, so it never stays up when the activity is gone
        // and the result is dropped.
        if (activity == null) {
            return;
        }
        postExecute(response);
    }

    private void postExecute(AuthorizePaymentResponse response) {

        if (response != null) {
            // An "Error" result, compared case-insensitively, only shows its message; the listener
            // is not called, so the tender is kept without the generic not-void alert.
            if (response.getAuthorizationResultType().equalsIgnoreCase("Error")) {
                showAlert(response.getMessage());
            } else {
                if (cancelPaymentAdapterListener != null) {
                    cancelPaymentAdapterListener.cancelPayment(true, key);
                }
            }
        } else {
            if (cancelPaymentAdapterListener != null) {
                cancelPaymentAdapterListener.cancelPayment(false, key);
            }
        }

    }

    public interface CancelPaymentAdapterListener {
        void cancelPayment(boolean isSuccess, int key);
    }
}
