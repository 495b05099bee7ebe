/*
 * Contract for objects that start and end progress dialogs, show alerts and toasts, and take a
 * listener told when an alert ends; ShowAlerts and BaseAsyncTask forward every one of these calls
 * to another implementation.
 */
package com.allaza.ivendpos.base.BaseAlerts;

import android.app.Dialog;

public interface AlertsListener {

    void setProgressDialog(Dialog dialog);

    void startProgressDialog(String message);

    void setDialog(Dialog dialog);

    void showUIAlert(int titleStrID, String titleEndKey, int alertStrID, String alertEndKey, String alertTranslKey);

    void showAlert(int i, String endKey, int j, String transStringKey, String customMessage);

    void showAlert(String endKey, int transStringKey);

    void showAlert(String customMessage);

    void showToast(String customMessage);

    void startProgressDialog(String message, boolean cancelable);

    void endProgressDialog();

    void endProgressDialogInUI();

    void setAlertEndListener(DialogsHandler.DialogEndListener listener);
}
