/*
 * Generates a receipt PDF on a background thread, then passes the customer's email address and the
 * file path to a listener so a mail can be sent. onPreExecute shows an indeterminate progress
 * dialog. doInBackground builds the file through GeneratePDF and keeps the transaction detail in a
 * field. onPostExecute closes the dialog and reads that field to call the listener.
 */
package com.allaza.ivendpos.pdfGenerator;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;

import java.lang.ref.WeakReference;

/**
 * The type Generate PDF async task.
 */
public class GeneratePDFAsyncTask extends BaseAsyncTask<String, Integer, String> {

    private PdfProductTransactionDetail trxDetailObj;

    /**
     * Held weakly so the task does not keep the listener alive; if it has been collected by the
     * time onPostExecute runs, no mail is requested.
     */
    private WeakReference<SendEmailListener> listenerWeakReference;

    private String trxId;

    private String receiptType;

    private GeneratePDF generatePDF;

    public interface SendEmailListener {
        void sendMail(String emailAddress, String attachmentPath);
    }

    public GeneratePDFAsyncTask(AlertsListener alertDialogListener, SendEmailListener listener, String trxId, String receiptType) {
        super(alertDialogListener);
        this.trxId = trxId;
        this.receiptType = receiptType;
        listenerWeakReference = new WeakReference<>(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... param) {
        // Generation runs only when the first parameter equals "GeneratePDFAsyncTask", ignoring
        // case.
        if (param[0].equalsIgnoreCase("GeneratePDFAsyncTask")) {
            generatePDF = new GeneratePDF();
            trxDetailObj = generatePDF.generatePdfFileData(trxId, receiptType);
        }
        return generatePDF.getReceiptFilePath();
    }

    @Override
    protected void onPostExecute(String result) {
        endProgressDialog();
        SendEmailListener listener = listenerWeakReference.get();
        if (listener != null) {
            listener.sendMail(trxDetailObj.getCustomerEmailAddress(), result);
        }
    }
}
