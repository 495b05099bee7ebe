/*
 * Forwards every AlertsListener call to a wrapped listener and does nothing while none is set.
 * Callers hold this one object while the target is swapped or cleared with setAlertsListener. The
 * no-argument constructor leaves the target null, so each call is a no-op until a listener is
 * supplied. No thread switching or state of its own is added; each call runs on the caller's
 * thread against the target set at that moment.
 */
package com.allaza.ivendpos.base.BaseAlerts;

import android.app.Dialog;

public class ShowAlerts implements AlertsListener {

    /**
     * Target of each call; may be null and may be replaced at any time.
     */
    private AlertsListener mAlertsListener;

    public ShowAlerts(AlertsListener alertsListener) {
        setAlertsListener(alertsListener);
    }

    public ShowAlerts() {

    }

    /**
     * Passing null turns all later calls into no-ops instead of failures.
     */
    public void setAlertsListener(AlertsListener alertsListener) {
        mAlertsListener = alertsListener;
    }

    @Override
    public void setProgressDialog(Dialog dialog) {
        if (mAlertsListener != null)
            mAlertsListener.setProgressDialog(dialog);
    }

    @Override
    public void startProgressDialog(String cancelMessage) {
        if (mAlertsListener != null)
            mAlertsListener.startProgressDialog(cancelMessage);
    }

    @Override
    public void setDialog(Dialog dialog) {
        if (mAlertsListener != null)
            mAlertsListener.setDialog(dialog);
    }

    @Override
    public void showUIAlert(int titleStrID, String titleEndKey, int alertStrID, String alertEndKey, String alertTranslKey) {
        if (mAlertsListener != null)
            mAlertsListener.showUIAlert(titleStrID, titleEndKey, alertStrID, alertEndKey, alertTranslKey);
    }

    @Override
    public void showAlert(int titleID, String titleKey, int messageID, String messageKey, String customMessage) {
        if (mAlertsListener != null)
            mAlertsListener.showAlert(titleID, titleKey, messageID, messageKey, customMessage);
    }

    @Override
    public void showAlert(String endKey, int transStringKey) {
        if (mAlertsListener != null)
            mAlertsListener.showAlert(endKey, transStringKey);
    }



    @Override
    public void showAlert(String customMessage) {
        if (mAlertsListener != null)
            mAlertsListener.showAlert(customMessage);
    }

    @Override
    public void showToast(String customMessage) {
        if (mAlertsListener != null)
            mAlertsListener.showToast(customMessage);
    }

    @Override
    public void startProgressDialog(String cancelMessage, boolean isCancelable) {
        if (mAlertsListener != null)
            mAlertsListener.startProgressDialog(cancelMessage, isCancelable);
    }

    @Override
    public void endProgressDialog() {
        if (mAlertsListener != null)
            mAlertsListener.endProgressDialog();
    }

    @Override
    public void endProgressDialogInUI() {
        if (mAlertsListener != null)
            mAlertsListener.endProgressDialogInUI();
    }

    @Override
    public void setAlertEndListener(DialogsHandler.DialogEndListener listener) {
        if (mAlertsListener != null)
            mAlertsListener.setAlertEndListener(listener);

    }
}
