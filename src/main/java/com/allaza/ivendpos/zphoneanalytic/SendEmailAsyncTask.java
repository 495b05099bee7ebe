/*
 * Runs as a background task for the given activity: onPreExecute shows a progress dialog,
 * doInBackground writes the HTML into a PDF at pdfPath, and onPostExecute closes the dialog and
 * either opens the analytic email with that path or shows an email error alert. The arguments
 * passed to execute are ignored, because all inputs come from the constructor.
 */
package com.allaza.ivendpos.zphoneanalytic;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.Utils.PDFUtils;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.EmailUtils;

/**
 * Description: Async task that generates PDF from HTML and sends it as an Email Attachment
 **/

public class SendEmailAsyncTask extends BaseAsyncTask<String, Integer, String> {

    private BaseActivity baseActivity;
    private String htmlString;
    private String pdfPath;

    public SendEmailAsyncTask(BaseActivity baseActivity, AlertsListener alertsListener, String htmlString, String pdfPath) {
        super(alertsListener);
        this.baseActivity = baseActivity;
        this.htmlString = htmlString;
        this.pdfPath = pdfPath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressDialog(IvendPOSApp.getAppContext().getString(R.string.Message_PleaseWaitLoading));
    }

    @Override
    protected String doInBackground(String... params) {
        // The PDF result is reduced to the strings "Success" or "FAILED" so that onPostExecute can
        // branch on it.
        if (PDFUtils.createPDFFromHTML(htmlString, pdfPath)) {
            return "Success";
        } else return "FAILED";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        endProgressDialog();
        // The result is compared ignoring case, and any value other than "Success" leads to the
        // error alert.
        if (result.equalsIgnoreCase("Success"))
            EmailUtils.sendAnalyticEmail(baseActivity, "", pdfPath);
        else {
            showAlert(IvendPOSApp.getAppContext().getString(R.string.Email_Error));
        }

    }
}
