/*
 * AsyncTask base that is also an AlertsListener, forwarding each dialog, alert and toast call to a
 * listener held only through a WeakReference. Once that listener has been garbage collected the
 * calls do nothing, and the task's reference does not keep it alive. Subclasses override
 * doInBackground, which returns null here, and call these methods from their task callbacks.
 * Forwarded calls run on the calling thread; no thread switch happens here, so from doInBackground
 * only calls the target itself posts to the UI thread, such as endProgressDialogInUI on
 * DialogsHandler-backed targets, are suited.
 */
package com.allaza.ivendpos.base.BaseAsync;

import android.app.Dialog;
import android.os.AsyncTask;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.lang.ref.WeakReference;

public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements AlertsListener {
    /**
     * Weak so the task does not keep the listener alive; get() returns null once it has been
     * collected.
     */
    private WeakReference<AlertsListener> mWeakAlertsListener;


    /**
     * A null listener is allowed: get() then always returns null and every forwarded call does
     * nothing.
     */
    public BaseAsyncTask(AlertsListener pAlertsListener) {
        mWeakAlertsListener = new WeakReference<>(pAlertsListener);
    }


    @Override
    public void setProgressDialog(Dialog dialog) {
        // Each method reads the reference once into a local, so the null check and the call use
        // the same object even if it is collected in between.
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.setProgressDialog(dialog);
    }

    @Override
    public void startProgressDialog(String cancelMessage) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.startProgressDialog(cancelMessage);
    }

    @Override
    public void setDialog(Dialog dialog) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.setDialog(dialog);
    }

    @Override
    public void showUIAlert(int titleStrID, String titleEndKey, int alertStrID, String alertEndKey, String alertTranslKey) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.showUIAlert(titleStrID, titleEndKey, alertStrID, alertEndKey, alertTranslKey);
    }

    @Override
    public void showAlert(int titleID, String titleKey, int messageID, String messageKey, String customMessage) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.showAlert(titleID, titleKey, messageID, messageKey, customMessage);
    }

    @Override
    public void showAlert(String endKey, int transStringKey) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.showAlert(endKey, transStringKey);
    }



    @Override
    public void showAlert(String customMessage) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.showAlert(customMessage);
    }

    @Override
    public void showToast(String customMessage) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.showToast(customMessage);
    }

    /**
     * Shows a cancelable progress dialog with the loading message, looked up by its key and the
     * matching R.string id.
     */
    protected void startProgressIndeterminateDialog() {
        startProgressDialog(AndroidUtils.getCustomResourceString("Message_PleaseWaitLoading", R.string.Message_PleaseWaitLoading), true);
    }

    @Override
    public void startProgressDialog(String cancelMessage, boolean isCancelable) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.startProgressDialog(cancelMessage, isCancelable);
    }

    @Override
    public void endProgressDialog() {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        // Logs the listener, printing null when it has been collected and no dialog will be
        // closed.
        Mylog.i("BaseAsync","endProgressDialog "+alertsListener);
        if (alertsListener != null)
            alertsListener.endProgressDialog();
    }

    @Override
    public void endProgressDialogInUI() {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.endProgressDialogInUI();

    }

    @Override
    public void setAlertEndListener(DialogsHandler.DialogEndListener listener) {
        AlertsListener alertsListener = mWeakAlertsListener.get();
        if (alertsListener != null)
            alertsListener.setAlertEndListener(listener);
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

}
