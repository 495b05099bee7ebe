/*
 * Deletes a suspended transaction on the server and then locally, for the item at a given position
 * in a list the caller shares. doInBackground posts the item's iVend key and returns the raw
 * server reply, or "FAILED" or "NOT REACHABLE". onPostExecute shows an alert for those two
 * strings. Otherwise it parses the reply and, when the server answered true, deletes the local
 * transaction data, removes the item from the list and passes the position to updateUI.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.datamodule.PreviewTransactionItemDetails;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.io.InputStream;
import java.util.ArrayList;

public class DeleteSuspendAsyncTask extends BaseResultsAsyncTask<Integer, String, Integer, String>
{
    private static final String TAG = "SpecialOrderCancellationAsyncTask";

    /**
     * Item captured at construction; its iVend key and transaction key drive the request and the
     * local delete.
     */
    private PreviewTransactionItemDetails previewTransactionItemDetails;
    /**
     * The caller's own list object, so the removal in onPostExecute is visible to the caller.
     */
    private ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailsList;


    private int position;
    private String postURL;
    private String typedAddress;



    public DeleteSuspendAsyncTask(AlertsListener alertsListener, ResultsListener<Integer> resultsListener, ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailsList, int position)
    {
        super(alertsListener, resultsListener);

        // position must be a valid index, or get throws IndexOutOfBoundsException here, before the
        // task starts.
        this.previewTransactionItemDetails = previewTransactionItemDetailsList.get(position);
        this.position = position;
        this.previewTransactionItemDetailsList = previewTransactionItemDetailsList;

        String defaultAddress = "https://google.com";
        typedAddress = AppSharedPreferences.getString("ServerAddress",
                defaultAddress);
        // Delete endpoint resolved once at construction time.
        postURL = NetworkUtils.getPostURL("X_DeleteSuspendedTransaction");
    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            // Reachability is checked before the key; an unreachable server returns "NOT
            // REACHABLE" even when the key is empty.
            if(CommonMethods.ServerRechableCall(typedAddress))
            {
                // A null or empty key, or a null response, ends in "FAILED".
                if (previewTransactionItemDetails.getiVendTrxKey() != null && !previewTransactionItemDetails.getiVendTrxKey().equals(""))
                {
                    String orderCancelStr = getDeleteSuspendTrxStr(previewTransactionItemDetails.getiVendTrxKey());

                    InputStream responseStrm = CommonWebServiceCall.getPostDataFromOrToServer(postURL, orderCancelStr, "POST", "DeleteTransaction");
                    if (responseStrm != null)
                    {
                        // The finally block closes the stream even after the body has been
                        // returned.
                        try
                        {
                            String status = CommonWebServiceCall.convertStreamToString(responseStrm);
                            Mylog.i(TAG, "responseStrm=" + status);
                            // The raw body is returned unparsed; onPostExecute parses it.
                            return status;
                        }
                        finally
                        {
                            responseStrm.close();
                        }
                    }

                }
                return "FAILED";
            }

            return "NOT REACHABLE";
        }
        catch (Exception e)
        {
            CommonMethods.writeErrorLog("Error in Delete Suspend transaction:- " + e.getMessage());
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        // Reached only when an exception was caught above.
        return "FAILED";
    }

    @Override
    protected void onPostExecute(String status)
    {
        super.onPostExecute(status);
        endProgressDialog();
        // The stored server error message is added to the alert when present.
        if(status.equalsIgnoreCase("FAILED"))
        {
            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
            {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.TransactionPreview_DeleteSuspendedTransactionFailed, "TransactionPreview_DeleteSuspendedTransactionFailed",AppSharedPreferences.getString("ServerErrorMessage"));
            }
            else
            {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.TransactionPreview_DeleteSuspendedTransactionFailed, "TransactionPreview_DeleteSuspendedTransactionFailed", null);
            }
        }
        else if(status.equalsIgnoreCase("NOT REACHABLE"))
        {
            // Separate offline message for an unreachable server.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.TransactionPreview_DeleteSuspendedTransactionOfflineError, "TransactionPreview_DeleteSuspendedTransactionOfflineError", null);
        }
        else
        {
            // Parsing and the local delete run here in onPostExecute, that is, on the main thread.
            String result = deleteSuspendedTrxFromDB(status, previewTransactionItemDetails.getTransactionKey());
            if(result.equalsIgnoreCase("SUCCESS"))
            {
                // The item is removed before updateUI is called with the same index.
                previewTransactionItemDetailsList.remove(position);
                updateUI(position);
            }
            else
            {
                // Shown when the reply did not parse to true or the local delete threw.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.TransactionPreview_DeleteSuspendedTransactionFailed, "TransactionPreview_DeleteSuspendedTransactionFailed", null);
            }

        }
    }

    private String getDeleteSuspendTrxStr(String iVendTrxKey)
    {
        // Request body: the iVend key wrapped in a single string element in the serialization
        // namespace.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><string  xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + iVendTrxKey + "</string >";
    }

    /**
     * Returns "SUCCESS" only when the reply parses to "true", ignoring case, and the local delete
     * completes; a parse or database exception is logged and gives "FAILED".
     */
    private String deleteSuspendedTrxFromDB(String responseStrm, String transactionKey)
    {

        String returnResult;
        RegisterResponseXMLHandler dlXMLParser = new RegisterResponseXMLHandler();
        try
        {
            Xml.parse(responseStrm, dlXMLParser);
            returnResult = dlXMLParser.getRegisterResponse();

            if (!returnResult.equals("") &&!returnResult.equalsIgnoreCase("Server Error") && returnResult.equalsIgnoreCase("true"))
            {
                TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
                transactionDBHelper.open();
                // The list removal runs only after this method returns, so the lookup at position
                // still reads the item being deleted.
                transactionDBHelper.deleteTransactionData(transactionKey, previewTransactionItemDetailsList.get(position).getTransactionType());
                transactionDBHelper.close();
                return "SUCCESS";
            }

        } catch (Exception e)
        {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return "FAILED";
    }
}
