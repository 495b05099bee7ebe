/*
 * Authorizes a payment off the UI thread and hands the result back to the activity that started
 * it. onPreExecute shows a progress dialog on that activity. doInBackground builds a payment XML
 * with AuthorizePayment and sends it to the server. onPostExecute passes the result, which may be
 * null, to the activity's onPaymentAuthorization. The activity is held only weakly, and both UI
 * callbacks do nothing if it has already been collected.
 */
package com.allaza.ivendpos.transactionPayment;

import android.os.AsyncTask;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.beans.AuthorizePaymentResponse;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.deviceToServerSync.AuthorizePayment;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.lang.ref.WeakReference;

public class NewAuthorizePaymentAsyncTask extends AsyncTask<String, Integer, AuthorizePaymentResponse> {

    private static final String TAG = NewAuthorizePaymentAsyncTask.class.getName();


    /**
     * Weak so that a running request does not keep a closed activity alive; callers must accept
     * that progress and result callbacks can be silently skipped.
     */
    private WeakReference< TransactionBaseActivity > activityWeakReference;

    /**
     * Compared case-insensitively with "Refund" and "Gift Certificate" to choose the mode string
     * passed to authorizePaymentXML.
     */
    private String trxType;

    private TenderDetails tenderDetails;
    private double transactionTotal;
    private boolean demoMode;
    private String serverAddress;
    private AuthorizePayment authorizePayment;

    public NewAuthorizePaymentAsyncTask(TransactionBaseActivity transactionBaseActivity, String trxType, TenderDetails tenderDetails, double transactionTotal, boolean demoMode, String serverAddress) {

        activityWeakReference = new WeakReference<>(transactionBaseActivity);
        this.trxType = trxType;
        this.tenderDetails = tenderDetails;
        this.transactionTotal = transactionTotal;
        this.demoMode = demoMode;
        this.serverAddress = serverAddress;
        authorizePayment = new AuthorizePayment();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        TransactionBaseActivity transactionBaseActivity = activityWeakReference.get();
        if (transactionBaseActivity != null) {
            transactionBaseActivity.startProgressDialog(AndroidUtils.getResourceString(R.string.Common_AuthorisingPayment));
        }
    }


    @Override
    protected AuthorizePaymentResponse doInBackground(String... params) {

        // Stays null unless a server call completes: in demo mode, when the server is unreachable,
        // or when a Custom or ForeignCurrency tender has no authorization flag.
        AuthorizePaymentResponse authorizePaymentRes = null;
        try {

            if (demoMode) {
                // Demo mode skips server authorization and returns no response
            } else {


                // Reachability is checked before any XML is built, so an offline device returns
                // null without attempting the request.
                if (CommonMethods.ServerRechableCall(serverAddress) == true) {
                    // From here will hit remote if network connection is available
                    if (tenderDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency.getValue()) {
// Custom and foreign-currency tenders are sent only when their details ask for authorization;
// otherwise the result remains null.
if(tenderDetails.isHasAuthorization()) {



    String paymentXMLStr;
    // Only this branch gives "Gift Certificate" its own mode; any other type except Refund is sent
    // as "Authorize".
    if (trxType.equalsIgnoreCase("Refund"))
        paymentXMLStr = authorizePayment.authorizePaymentXML(tenderDetails, transactionTotal, "Refund");
    else if (trxType.equalsIgnoreCase("Gift Certificate"))
        paymentXMLStr = authorizePayment.authorizePaymentXML(tenderDetails, transactionTotal, "Gift Certificate");
    else
        paymentXMLStr = authorizePayment.authorizePaymentXML(tenderDetails, transactionTotal, "Authorize");

    // The payment XML carries tender data, so its content is not logged
    Mylog.i(TAG, "paymentXMLStr created");
    authorizePaymentRes = authorizePayment.authorizePaymentFromServer(paymentXMLStr);
}
                    } else {


                        // All other tender types are always sent; here a "Gift Certificate"
                        // transaction falls through to the "Authorize" mode.
                        String paymentXMLStr;
                        if (trxType.equalsIgnoreCase("Refund"))
                            paymentXMLStr = authorizePayment.authorizePaymentXML(tenderDetails, transactionTotal, "Refund");
                        else
                            paymentXMLStr = authorizePayment.authorizePaymentXML(tenderDetails, transactionTotal, "Authorize");

                        // The payment XML carries tender data, so its content is not logged
                        Mylog.i(TAG, "paymentXMLStr created");
                        authorizePaymentRes = authorizePayment.authorizePaymentFromServer(paymentXMLStr);

                        Mylog.i(TAG, "authorizePaymentRes=" + authorizePaymentRes);
                    }
                }
            }
        } catch (Exception exception) {
            // Any failure is logged and swallowed, so the activity receives the same null it would
            // get in demo mode.
            Mylog.e(TAG, exception.getLocalizedMessage());
        }
        return authorizePaymentRes;
    }


    @Override
    protected void onPostExecute(AuthorizePaymentResponse authorizePaymentRes) {

        super.onPostExecute(authorizePaymentRes);
        TransactionBaseActivity transactionBaseActivity = activityWeakReference.get();
        if (transactionBaseActivity != null) {
            // Called even with a null response, so onPaymentAuthorization must handle that case.
            transactionBaseActivity.onPaymentAuthorization(authorizePaymentRes);
        }

    }
}
