/*
 * Framework-fragment counterpart of BaseActivity. Alert, toast and progress calls go to a
 * DialogsHandler, and a TimerHandler runs the timer with the handler from getBaseHandler. That
 * handler routes the two server status codes to setServerStatus and every other message to
 * handleMessageInUI. Unlike the activity, dialogs are ended in onDestroyView, and onPause cancels
 * the timer through TimerHandler directly.
 */
package com.allaza.ivendpos.base.BaseUI;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;
import com.allaza.ivendpos.base.BaseTimer.TimerHandler;
import com.allaza.ivendpos.base.BaseTimer.TimerListener;
import com.allaza.ivendpos.utility.CommonConstants;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment implements AlertsListener, TimerListener {

    /**
     * Created in onCreate with the activity the fragment is attached to at that moment; delegating
     * calls made before onCreate would find it null.
     */
    private DialogsHandler mDialogHandler;
    private TimerHandler mTimerHandler;

    /**
     * The weak reference lets a removed fragment be collected while messages are still queued;
     * such messages are then dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentWeakReference;

        MyHandler(BaseFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                // The two server status codes go to setServerStatus. Every other message goes to
                // handleMessageInUI.
                switch (msg.what) {
                    case CommonConstants.MSG_SERVER_REACHABLE:
                    case CommonConstants.MSG_SERVER_NOT_REACHABLE: {
                        fragment.setServerStatus(msg.what);
                        break;
                    }
                    default: {
                        fragment.handleMessageInUI(msg);
                    }
                }
            }
        }
    }

    private MyHandler sHandlerInstance;

    /**
     * Lazily creates one handler per fragment, bound to the Looper of the first calling thread.
     */
    public Handler getBaseHandler() {
        if (sHandlerInstance == null) {
            sHandlerInstance = new MyHandler(this);
        }
        return sHandlerInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogHandler = new DialogsHandler(getActivity());
        mTimerHandler = new TimerHandler();
    }

    @Override
    public void setDialog(Dialog dialog) {
        mDialogHandler.setDialog(dialog);
    }

    @Override
    public void showUIAlert(int alertType, String title, int imageType, String message, String buttonText) {
        // getActivity() is read on each call, so alerts use the current host activity rather than
        // the one captured in onCreate.
        mDialogHandler.showUIAlert(getActivity(), alertType, title, imageType, message, buttonText);
    }

    @Override
    public void showAlert(int alertType, String title, int iconId, String message, String button) {
        mDialogHandler.showAlert(getActivity(), alertType, title, iconId, message, button);
    }

    @Override
    public void showAlert(String message, int alertType) {
        mDialogHandler.showAlert(getActivity(), message, alertType);
    }

    @Override
    public void showAlert(String message) {
        mDialogHandler.showAlert(getActivity(), message);
    }

    @Override
    public void showToast(String msg) {
        mDialogHandler.showToast(getActivity(), msg);
    }

    @Override
    public void startProgressDialog(String msgValue, boolean progressDialog) {
        mDialogHandler.startProgressDialog(msgValue, progressDialog);
    }

    @Override
    public void startProgressDialog(String msgValue) {
        mDialogHandler.startProgressDialog(msgValue);
    }

    @Override
    public void setProgressDialog(Dialog dialog) {
        mDialogHandler.setProgressDialog(dialog);
    }

    @Override
    public void endProgressDialog() {
        mDialogHandler.endProgressDialog();
    }

    @Override
    public void endProgressDialogInUI() {
        mDialogHandler.endProgressDialogInUI(getActivity());
    }

    @Override
    public void setAlertEndListener(DialogsHandler.DialogEndListener dialogEndListener) {
        mDialogHandler.setDialogEndListener(dialogEndListener);
    }

    @Override
    public void startTimer() {
        mTimerHandler.startTimer(getBaseHandler());
    }

    @Override
    public void cancelTimer() {
        mTimerHandler.cancelTimer();
    }

    /**
     * Hook for every message that is not a server status code; it is empty here.
     */
    public void handleMessageInUI(Message msg) {

    }

    public void alertDismissed() {
        mDialogHandler.alertDismissed();
    }

    /**
     * Hook for the two server status codes; BaseTimerFragment overrides it to record reachability.
     */
    public void setServerStatus(int what) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Dialogs are ended when the view goes away, before super.onDestroyView runs.
        mDialogHandler.endDialogs();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Calls the TimerHandler directly instead of cancelTimer, so a subclass override of
        // cancelTimer is not invoked on pause.
        mTimerHandler.cancelTimer();
        super.onPause();
    }

}
