/*
 * Keeps at most one progress dialog and one alert open for a context, closing the current one
 * before tracking a new one. Progress dialogs come from startProgressDialog or setProgressDialog
 * and close through endProgressDialog. Alerts are built by AlertUtils with the stored end listener
 * and stay in mAlert until dismissAlert, alertDismissed or endDialogs clears it. The methods
 * taking an Activity and ending in InUI post their work to that activity's UI thread, so code off
 * that thread can call them.
 */
package com.allaza.ivendpos.base.BaseAlerts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.allaza.ivendpos.utility.AlertUtils;

public class DialogsHandler {

    public interface DialogEndListener {
        void dialogHasEnded(boolean aSuccess);
    }

    private Context mContext;
    /**
     * The one tracked progress dialog; null whenever none is open.
     */
    private Dialog mProgressDialog;
    /**
     * The one tracked alert; null after dismissAlert or alertDismissed.
     */
    private Dialog mAlert;
    private DialogEndListener mDialogEndListener;

    public DialogsHandler(Context context) {
        mContext = context;
    }

    public void startProgressDialog(String cancelMessage) {
        startProgressDialog(cancelMessage, false);
    }

    public void startProgressDialog(String message, boolean cancelable) {
        // Closing the current dialog first leaves mProgressDialog null, so the check below passes
        // and the new dialog replaces the old one instead of stacking on it.
        endProgressDialog();
        if (mProgressDialog == null) {
            // The title is empty; cancelable decides whether the user can cancel the dialog.
            mProgressDialog = ProgressDialog.show(mContext, "", message, cancelable);
        }
    }

    public void showUIAlert(final Activity activity, final int titleID, final String titleKey, final int messageID, final String messageKey, final String aCustomMessage) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlert(activity, titleID, titleKey, messageID, messageKey, aCustomMessage);
            }
        });
    }
    public void showAlert(Activity activity, String messageKey, int messageID) {
        showAlert(activity, 0, null, messageID, messageKey, null);
    }
    public void showAlert(Activity activity, final String aCustomMessage) {
        showAlert(activity, 0, null, 0, null, aCustomMessage);
    }

    public void showAlert(final Activity activity, final int titleID, final String titleKey, final int messageID, final String messageKey, final String aCustomMessage) {
        // Same order as for progress dialogs: any open alert is dismissed and nulled, so the new
        // one is always created.
        dismissAlert();
        if (mAlert == null) {
            // The listener passed is whatever setDialogEndListener last stored, so it must be set
            // before this call to reach this alert.
            mAlert = AlertUtils.showAlert(activity, titleID, titleKey, messageID, messageKey, aCustomMessage, mDialogEndListener);
        }
    }

    public void dismissAlert() {
        if (mAlert != null)
            mAlert.dismiss();
        mAlert = null;
    }

    /**
     * Drops the reference without calling dismiss, so the next showAlert or dismissAlert has
     * nothing to close.
     */
    public void alertDismissed() {
        mAlert = null;
    }

    public void showToast(Activity activity, final String toastMessage) {
        Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
    }

    public void endProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void endProgressDialogInUI(Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endProgressDialog();
            }
        });

    }

    /**
     * Any earlier progress dialog is closed, then this one is shown and tracked, so
     * endProgressDialog closes it later.
     */
    public void setProgressDialog(Dialog alertDialog) {
        endProgressDialog();
        alertDialog.show();
        mProgressDialog = alertDialog;
    }

    public void endDialogs() {
        endProgressDialog();
        dismissAlert();
    }

    /**
     * Unlike setProgressDialog, this only tracks the dialog and does not show it.
     */
    public void setDialog(Dialog dialog) {
        dismissAlert();
        mAlert = dialog;
    }

    public void setDialogEndListener(DialogEndListener dialogEndListener) {
        mDialogEndListener = dialogEndListener;
    }
}
