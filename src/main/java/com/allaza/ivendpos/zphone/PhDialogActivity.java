/*
 * Runs as a dialog-only activity that asks whether to start a sync; it has no content view, only
 * yes and no buttons. Yes checks the network and either starts the JSON sync through
 * JsonSyncDialogHandler or shows a connectivity alert, and whichAlertDialog records which prompt
 * the next OK belongs to. No dismisses the dialog and finishes. If the app goes to the background,
 * onPause sets the IvendPOSApp flags syncDialogToShow or LoginSAyncDialogToShow and finishes.
 * onRestart routes to the login screen when the restart flag is set.
 */
package com.allaza.ivendpos.zphone;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.NetworkUtils;

import java.util.List;

/**
 * This class is used for showing alert dialog
 * that asks the user whether to start a sync.
 */
public class PhDialogActivity extends BaseActivity implements OnCustomDialogCancelOkListner,
        OnCustomConflictDialogCancelOkListner {

    /**
     * Holds "PhDialogActivity" while the sync prompt is pending, null once it has been accepted,
     * and "NetworkAlertDialog" after the offline alert. onDialogOkClick branches on this value.
     */
    private String whichAlertDialog;
    private CustomDialogClass customDialogClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // FLAG_FULLSCREEN is OR-ed into the existing window flags, so any other flags already set
        // on the window are kept.
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(winParams);
        String alertTitleText, alertContent, yesText, noText;
        // All four texts come either from the custom text store, each key paired with its
        // same-named resource, or straight from the resources.
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitleText =
                    IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this, R.string.Alert_Dialog_Title_Txt);
            alertContent = IvendPOSApp.getCustomLangText("Setup_SyncMessage", this, R.string.Setup_SyncMessage);
            yesText = IvendPOSApp.getCustomLangText("Common_YES", this, R.string.Common_YES);
            noText = IvendPOSApp.getCustomLangText("Common_NO", this, R.string.Common_NO);
        } else {
            alertTitleText = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertContent = getResources().getString(R.string.Setup_SyncMessage);
            yesText = getResources().getString(R.string.Common_YES);
            noText = getResources().getString(R.string.Common_NO);
        }
        whichAlertDialog = "PhDialogActivity";
        // The dialog is shown first and then configured. Its currency symbol and input views are
        // hidden and its OK/cancel row is shown, so it acts as a plain yes/no prompt.
        // setCancelable(false) leaves its two buttons as the way to close it.
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(yesText);
        customDialogClass.setCancelButtonText(noText);
        customDialogClass.setDialogTitle(alertTitleText);
        customDialogClass.setCancelable(false);
        customDialogClass.setDialogMessage(alertContent);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Unlike the settings screens, this one also finishes itself after launching the login
        // screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
            finish();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonMethods.forceRTLIfSupported(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        CommonMethods.forceRTLIfSupported(this);
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
            // Up to 30 running tasks are inspected, and every one is checked. Both flags can
            // therefore end up set: one task's base activity may have the exact short class name
            // ".zphone.PhLoginActivity" while another's does not.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<RunningTaskInfo> taskInfo = am.getRunningTasks(30);
            for (RunningTaskInfo aTaskInfo : taskInfo) {
                if (aTaskInfo.baseActivity.getShortClassName().equals(".zphone.PhLoginActivity")) {
                    IvendPOSApp.LoginSAyncDialogToShow = true;
                } else {
                    IvendPOSApp.syncDialogToShow = true;
                }
            }
            // The activity finishes whenever the app is reported as moved to the background,
            // leaving only the flags set above.
            finish();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner#
     * onDialogCancelClick()
     */
    @Override
    public void onDialogCancelClick() {
        // The dialog is dismissed only if it is still showing. The activity finishes either way,
        // and no sync is started.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner#
     * onDialogOkClick()
     */
    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        // Example: on the first OK with a network available, whichAlertDialog becomes null and the
        // sync starts while the activity stays open. When offline, the connectivity alert is shown
        // and the value becomes "NetworkAlertDialog". Any later call then takes the else branch
        // and finishes.
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("PhDialogActivity")) {
            whichAlertDialog = null;
            if (NetworkUtils.isNetworkAvailable()) {
                // Nothing in this method finishes the activity once the sync has been started.
                JsonSyncDialogHandler.startJsonSyncCall(this);
            } else {
                showAlert(this.getResources().getString(R.string.Common_ConnectivityError));
                whichAlertDialog = "NetworkAlertDialog";
            }
        } else {
            finish();
        }
    }
}
