/*
 * Base activity that gives subclasses dialogs, a timer and a message handler. Alert, toast and
 * progress calls are delegated to a DialogsHandler bound to this activity. The timer is run by a
 * TimerHandler that receives the handler from getBaseHandler. That handler sends the two server
 * status codes to setServerStatus and every other message to handleMessageInUI, both empty hooks
 * here. onPause cancels the timer and onDestroy ends dialogs, while starting the timer is left to
 * callers of startTimer.
 */
package com.allaza.ivendpos.base.BaseUI;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;
import com.allaza.ivendpos.base.BaseTimer.TimerHandler;
import com.allaza.ivendpos.base.BaseTimer.TimerListener;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.Mylog;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity implements AlertsListener, TimerListener {

    private static final String TAG = BaseActivity.class.getName();
    /**
     * Both helpers are created in onCreate, so the delegating methods below must not be called
     * before it.
     */
    private DialogsHandler mDialogHandler;
    private TimerHandler mTimerHandler;

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity in
     * memory; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseActivity> activityWeakReference;

        MyHandler(BaseActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // The two server status codes go to setServerStatus. Every other message goes
                    // to handleMessageInUI.
                    case CommonConstants.MSG_SERVER_REACHABLE:
                    case CommonConstants.MSG_SERVER_NOT_REACHABLE: {
                        activity.setServerStatus(msg.what);
                        break;
                    }
                    default: {
                        activity.handleMessageInUI(msg);
                    }
                }
            }
        }
    }

    /**
     * One handler per activity instance, created lazily and reused for every timer start.
     */
    private MyHandler sHandlerInstance;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so the first
     * call decides which thread handles the messages.
     */
    public Handler getBaseHandler() {
        if (sHandlerInstance == null) {
            Mylog.i(TAG, "getBaseHandler created "+this.getClass().getName());
            sHandlerInstance = new MyHandler(BaseActivity.this);
        }
        return sHandlerInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Mylog.i("BaseActivity", "onCreate on start" + this.getClass().getName());
        super.onCreate(savedInstanceState);
        mDialogHandler = new DialogsHandler(BaseActivity.this);
        mTimerHandler = new TimerHandler();
        Mylog.i("BaseActivity", "onCreate on end " + this.getClass().getName());
    }

    @Override
    public void setDialog(Dialog dialog) {
        mDialogHandler.setDialog(dialog);
    }

    @Override
    public void showUIAlert(int alertType, String title, int imageType, String message, String buttonText) {
        // Each alert and toast call passes this activity as the context to the DialogsHandler.
        mDialogHandler.showUIAlert(BaseActivity.this, alertType, title, imageType, message, buttonText);
    }

    @Override
    public void showAlert(int alertType, String title, int imageType, String message, String buttonText) {
        mDialogHandler.showAlert(BaseActivity.this, alertType, title, imageType, message, buttonText);
    }

    @Override
    public void showAlert(String message, int imageType) {
        mDialogHandler.showAlert(BaseActivity.this, message, imageType);
    }

    @Override
    public void showAlert(String message) {
        mDialogHandler.showAlert(BaseActivity.this, message);
    }

    @Override
    public void showToast(String msg) {
        mDialogHandler.showToast(BaseActivity.this, msg);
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
        mDialogHandler.endProgressDialogInUI(BaseActivity.this);
    }

    @Override
    public void setAlertEndListener(DialogsHandler.DialogEndListener dialogEndListener) {
        mDialogHandler.setDialogEndListener(dialogEndListener);
    }

    @Override
    public void startTimer() {
        // Passes the same lazily created handler each time, so a restarted timer reports to the
        // same handler.
        mTimerHandler.startTimer(getBaseHandler());
    }

    @Override
    public void cancelTimer() {
        mTimerHandler.cancelTimer();
    }

    /**
     * Hook for subclasses, called with MSG_SERVER_REACHABLE or MSG_SERVER_NOT_REACHABLE. It does
     * nothing here.
     */
    public void setServerStatus(int what) {

    }

    /**
     * Receives every message whose what is not a server status code; it is empty here for
     * subclasses to override.
     */
    public void handleMessageInUI(Message msg) {

    }

    @Override
    protected void onResume() {
        Mylog.i("BaseActivity", "onResume on start " + this.getClass().getName());
        super.onResume();
        Mylog.i("BaseActivity", "onResume on end " + this.getClass().getName());
    }

    @Override
    protected void onPause() {
        Mylog.i("BaseActivity", "onPause on start " + this.getClass().getName());
        Mylog.i(TAG, "onPause "+this.getClass().getName());
        // The timer is stopped before super.onPause, and nothing in this class restarts it on
        // resume.
        cancelTimer();
        super.onPause();
        Mylog.i("BaseActivity", "onPause on end " + this.getClass().getName());
    }

    @Override
    protected void onStop() {
        Mylog.i("BaseActivity", "onStop on start " + this.getClass().getName());
        super.onStop();
        Mylog.i("BaseActivity", "onStop on end " + this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        Mylog.i("BaseActivity", "onDestroy on start " + this.getClass().getName());
        // Ends any dialogs held by the DialogsHandler before the activity is torn down.
        mDialogHandler.endDialogs();
        super.onDestroy();
        Mylog.i("BaseActivity", "onDestroy on end " + this.getClass().getName());
    }


}
