/*
 * Generates a PDF in the background and passes its file path to a listener. The constructor
 * chooses the mode: the two-argument constructor produces a test print, and the four-argument one
 * produces the receipt for a given transaction ID and receipt type. An indeterminate progress
 * dialog starts before the work. The listener is held through a WeakReference, so if it has been
 * collected the result is dropped. Arguments passed to execute are not used.
 */
package com.allaza.ivendpos.cloudPrint;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.pdfGenerator.GeneratePDF;

import java.lang.ref.WeakReference;

public class CloudPrintAsyncTask extends BaseAsyncTask<String, Integer,String> {
    /**
     * Set to true only by the constructor without a transaction, which makes doInBackground create
     * a test print instead of a receipt.
     */
    private boolean isTestPrintEnabled = false;

    private WeakReference<CloudPrintResultsListener> listenerWeakReference;

    public interface CloudPrintResultsListener {
        void cloudPrintFinished(String result);
    }

    /**
     * Left null by the test-print constructor, which never reads them.
     */
    private String trxId,receiptType;

    public CloudPrintAsyncTask(AlertsListener alertsListener, CloudPrintResultsListener listener){
        super(alertsListener);
        this.listenerWeakReference = new WeakReference<>(listener);
        isTestPrintEnabled =true;
    }

    public CloudPrintAsyncTask(AlertsListener alertsListener, CloudPrintResultsListener listener, String transactionId,String receiptType){
        super(alertsListener);
        this.listenerWeakReference = new WeakReference<>(listener);
        trxId=transactionId;
        this.receiptType=receiptType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... strings) {
        GeneratePDF generatePDF = new GeneratePDF();
        if (isTestPrintEnabled) {
            generatePDF.createTestPrintPDF();
        }
        else {
            generatePDF.generatePdfFileData(trxId, receiptType);
        }

        // The file path comes from GeneratePDF in either mode and is delivered to the listener in
        // onPostExecute.
        return generatePDF.getReceiptFilePath();

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // get() returns null once the listener has been garbage-collected; in that case no
        // callback is made.
        CloudPrintResultsListener listener = listenerWeakReference.get();
        if (listener != null) {
            listener.cloudPrintFinished(result);
        }

    }

}
