package com.allaza.ivendpos.transactionPayment;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

/**
 * Suspends the sale in progress off the UI thread: the transaction is saved with its totals and
 * the suspended flag (so the preview can recall it), then the customer screen opens for the next
 * sale. The sale screens start it when the user may not take payment for the transaction type.
 */
public class SuspendTransactionAsyncTask extends BaseAsyncTask<String, Integer, Boolean> {
    private static final String TAG = "SuspendTransaction";
    private final BaseActivity activity;
    private final String trxType, previousActivity, transactionID, posCode, userName, businessDate;
    private final int isSuspended;
    /** Passed as 2 by both sale screens; kept as given. */
    private final int suspendMode;
    private final double subTotal, taxTotal, discountTotal, total;

    public SuspendTransactionAsyncTask(BaseActivity activity, String trxType, String previousActivity, int isSuspended, int suspendMode,
                                       String transactionID, String posCode, String userName, String businessDate,
                                       double subTotal, double taxTotal, double discountTotal, double total) {
        super(activity);
        this.activity = activity;
        this.trxType = trxType;
        this.previousActivity = previousActivity;
        this.isSuspended = isSuspended;
        this.suspendMode = suspendMode;
        this.transactionID = transactionID;
        this.posCode = posCode;
        this.userName = userName;
        this.businessDate = businessDate;
        this.subTotal = subTotal;
        this.taxTotal = taxTotal;
        this.discountTotal = discountTotal;
        this.total = total;
    }

    @Override
    protected void onPreExecute() {
        startProgressDialog(AndroidUtils.getResourceString(R.string.Message_PleaseWaitLoading));
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            CommonMethods.saveSuspendedTransaction(activity, previousActivity, isSuspended, subTotal, taxTotal, discountTotal, total);
            return true;
        } catch (Exception e) {
            Mylog.e(TAG, "Suspend of " + transactionID + " failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        endProgressDialog();
        Mylog.i(TAG, "Suspended " + trxType + " " + transactionID + " (" + posCode + ", " + userName + ", " + businessDate + ", mode " + suspendMode + "): " + saved);
        if (saved) {
            CommonMethods.openNewTransactionScreen(activity, CommonMethods.isTablet(activity));
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", 0, null, "The transaction could not be suspended.");
        }
    }
}
