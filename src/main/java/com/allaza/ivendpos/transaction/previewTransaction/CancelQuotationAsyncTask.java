/*
 * Cancels a quotation on a background thread and records the outcome on the local quotation row.
 * doInBackground checks demo mode, server reachability, the new-or-update flag and the iVend key
 * in that order. Each early exit and the server reply go through updateOrderCancellationDB, which
 * writes flags on the row and maps the case to a result string. onPostExecute shows an alert only
 * for FAILED. Any other result goes to a weakly held listener, which either updates the tablet UI
 * or finishes the activity.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.dbhelper.OrderCancellationDbHelper;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CancelQuotationAsyncTask extends BaseAsyncTask<String, Integer, String>
{
    private static final String TAG = "CancelQuotationAsyncTask";
    private String trxID;
    private String iVendTrxKey;
    /**
     * Any non-zero value skips the server call and is handed to updateOrderCancellationDB as
     * "NEWORUPDATE".
     */
    private int isNewOrUpdate;
    private String postURL;

    /**
     * Held weakly so the task does not keep the listener alive; if it has been collected, a
     * non-failed result triggers nothing.
     */
    private WeakReference<QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener> listenerWeakReference;
    /**
     * Stored server address, with a fixed fallback, used only for the reachability test.
     */
    private String typedAddress;

    public CancelQuotationAsyncTask(AlertsListener alertsListener, String trxId, String iVendTrxKey, int isNewOrUpdate, QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener onQuotationPreviewRecallListener)
    {
        super(alertsListener);
        trxID = trxId;
        this.iVendTrxKey = iVendTrxKey;
        this.isNewOrUpdate = isNewOrUpdate;

        listenerWeakReference = new WeakReference<QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener>(onQuotationPreviewRecallListener);

        String defaultAddress = "https://google.com";
        typedAddress = AppSharedPreferences.getString("ServerAddress",
                defaultAddress);

        // Cancel endpoint resolved once at construction time.
        postURL = NetworkUtils.getPostURL("CancelQuotation");
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Paired with endProgressDialog at the start of onPostExecute.
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... params)
    {
        String updateOrderCancel;
        try
        {
            // Demo mode is checked before any network access, so no request is sent in that mode.
            boolean offlineMode = AppSharedPreferences.getBoolean("DemoMode", false);
            if (offlineMode)
            {
                String status = "DEMOMODE";
                updateOrderCancel = updateOrderCancellationDB(status, trxID);
                return updateOrderCancel;
            }

            if (!CommonMethods.ServerRechableCall(typedAddress))
            {
                String status = "NOT REACHABLE";
                updateOrderCancel = updateOrderCancellationDB(status, trxID);
                return updateOrderCancel;
            }

            // Reached only when the server answered the reachability check.
            if(isNewOrUpdate!=0)
            {
                String status = "NEWORUPDATE";
                updateOrderCancel = updateOrderCancellationDB(status, trxID);
                return updateOrderCancel;
            }

            // A null or empty key skips the request and falls through to "FAILED" without touching
            // the database.
            if (iVendTrxKey != null && !iVendTrxKey.equals(""))
            {
                String orderCancelStr = getQuotationCancelXMLStr(iVendTrxKey);

                InputStream responseStrm = CommonWebServiceCall.getPostDataFromOrToServer(postURL, orderCancelStr, "POST", "QuotationCancellation");
                if (responseStrm == null)
                {
                    // A missing response is recorded as "Failed", which sets flags (1, "3") on the
                    // row and yields "FAILED".
                    return updateOrderCancellationDB("Failed", trxID);
                }
                String status = CommonWebServiceCall.convertStreamToString(responseStrm);
                responseStrm.close();
                Mylog.i(TAG, "responseStrm=" + status);
                // A null body also falls through to "FAILED" with no database update.
                if (status != null)
                {
                    updateOrderCancel = updateOrderCancellationDB(status, trxID);
                    return updateOrderCancel;
                }

            }
        }
        catch (Exception e)
        {
            // On any exception nothing is written to the database and the method returns "FAILED".
            CommonMethods.writeErrorLog("Error in Post Loyalty Customer:- " + e.getMessage());
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        return "FAILED";
    }

    @Override
    protected void onPostExecute(String status)
    {
        super.onPostExecute(status);
        endProgressDialog();
        // "NOT REACHABLE", "DEMOMODE" and "SUCCESS" all take the listener branch below; only
        // "FAILED" shows an alert.
        if(status.equalsIgnoreCase("FAILED"))
        {
            // The server error message kept in preferences is added to the alert when it is not
            // empty.
            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
            {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Quotation_CancelQuotationMsg, "Quotation_CancelQuotationMsg",AppSharedPreferences.getString("ServerErrorMessage"));
            }
            else
            {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Quotation_CancelQuotationMsg, "Quotation_CancelQuotationMsg", null);
            }
        }
        else
        {
            final QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener listener = listenerWeakReference.get();

            if (listener != null)
            {
                // Tablets refresh the current UI in place; phones close the activity. Both receive
                // the transaction id.
                if(CommonMethods.isTablet())
                    listener.onCancelQuotationUIUpdate(trxID);
                else
                    listener.finishActivity(trxID);
            }
        }
    }

    private String getQuotationCancelXMLStr(String iVendTrxKey)
    {
        // Request body: the iVend key wrapped in a single string element in the serialization
        // namespace.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + iVendTrxKey + "</string>";
    }

    /**
     * Maps a status or server reply to a result and updates the quotation row to match. Example:
     * "Failed" writes (1, "3") and returns "FAILED"; "DEMOMODE" writes (0, "3") and returns
     * "DEMOMODE"; a reply the handler reads as true writes (0, "3"), advances the Quotation number
     * series and returns "SUCCESS". The helper is closed on every path.
     */
    private String updateOrderCancellationDB(String responseStrm, String trxID)
    {

        OrderCancellationDbHelper orderCancelDBHelper = new OrderCancellationDbHelper();
        orderCancelDBHelper.open();
        if (responseStrm.equalsIgnoreCase("Failed"))
        {
            orderCancelDBHelper.updateQuotationTransaction(trxID, 1, "3");
            orderCancelDBHelper.close();
            return "FAILED";
        }
        if (responseStrm.equalsIgnoreCase("NOT REACHABLE"))
        {
            orderCancelDBHelper.updateQuotationTransaction(trxID, 1, "3");
            orderCancelDBHelper.close();
            return "NOT REACHABLE";
        }
        if (responseStrm.equalsIgnoreCase("DEMOMODE"))
        {
            orderCancelDBHelper.updateQuotationTransaction(trxID, 0, "3");
            orderCancelDBHelper.close();
            return "DEMOMODE";
        }

        // Every other string, "NEWORUPDATE" included, reaches this point and is parsed as a server
        // reply.
        String returnResult = "";
        RegisterResponseXMLHandler dlXMLParser = new RegisterResponseXMLHandler();
        try
        {
            Xml.parse(responseStrm, dlXMLParser);
            returnResult = dlXMLParser.getRegisterResponse();
        } catch (Exception e)
        {
            Mylog.e(TAG, e.getLocalizedMessage());
            returnResult = "";
        }

        // Only a parsed value equal to "true", ignoring case, counts as success.
        if (!returnResult.equals("") &&!returnResult.equalsIgnoreCase("Server Error") && returnResult.equalsIgnoreCase("true"))
        {
            orderCancelDBHelper.updateQuotationTransaction(trxID, 0, "3");
            // The Quotation document number series is advanced only after a successful cancel.
            orderCancelDBHelper.updateRtlPOSDocumentNumberSeries("Quotation");
            orderCancelDBHelper.close();
            return "SUCCESS";
        }
        else
        {
            // Any other reply writes (0, "0") and ends in "FAILED".
            orderCancelDBHelper.updateQuotationTransaction(trxID, 0, "0");
            orderCancelDBHelper.close();
        }
        return "FAILED";
    }
}
