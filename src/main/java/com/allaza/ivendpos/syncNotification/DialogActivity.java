/*
 * Shows a full-screen, non-cancelable Yes/No prompt that asks whether to sync data now. Yes starts
 * the JSON sync if the network is available; otherwise it shows a connectivity error with a single
 * OK button. whichAlertDialog records which dialog the shared onDialogOkClick callback belongs to.
 * If the app goes to the background while this screen is showing, onPause sets IvendPOSApp flags
 * and finishes the activity. onRestart then sends the user to the login screen when
 * checkToLaunchTaskTopActivity is set.
 */
package com.allaza.ivendpos.syncNotification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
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
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.NetworkUtils;

import java.util.List;

public class DialogActivity extends BaseActivity implements
        OnCustomDialogCancelOkListner , OnCustomConflictDialogCancelOkListner {

    private CustomDialogClass customDialogClass;

    /**
     * Holds "PhDialogActivity" while the sync prompt is open, "NetworkAlertDialog" while the
     * connectivity error is open, and null once OK has been handled.
     */
    private String whichAlertDialog;

    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonMethods.forceRTLIfSupported(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        String title;
        String message;
        String okButtonName;
        String cancelButtonName;

        // Uses the custom language text when enabled, otherwise the string resources. Either way
        // the same four keys are used.
        if(IvendPOSApp.isCustomTextNeeded){
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this, R.string.Alert_Dialog_Title_Txt);
            message = IvendPOSApp.getCustomLangText("Setup_SyncMessage", this, R.string.Setup_SyncMessage);
            okButtonName = IvendPOSApp.getCustomLangText("Common_YES", this, R.string.Common_YES);
            cancelButtonName = IvendPOSApp.getCustomLangText("Common_NO", this, R.string.Common_NO);
        }
        else{
            title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            message = getResources().getString(R.string.Setup_SyncMessage);
            okButtonName = getResources().getString(R.string.Common_YES);
            cancelButtonName = getResources().getString(R.string.Common_NO);
        }

        // Marks the sync prompt as the active dialog, so the first OK click runs the sync branch.
        this.whichAlertDialog ="PhDialogActivity";
        customDialogClass = new CustomDialogClass(this,this);
        // These settings are applied after show(). A Dialog's onCreate runs on its first show, so
        // moving them earlier could reach views the dialog has not yet set up.
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(okButtonName);
        customDialogClass.setCancelButtonText(cancelButtonName);
        customDialogClass.setDialogTitle(title);
        // Back and outside touches do not close the prompt. Only the Yes and No callbacks end it.
        customDialogClass.setCancelable(false);
        customDialogClass.setDialogMessage(message);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Set true by onPause when the app was sent to the background. In that case the prompt is
        // abandoned and the login screen is launched instead.
        if( IvendPOSApp.checkToLaunchTaskTopActivity ){

            CommonMethods.launchLoginScreenOnRestart(this);
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        CommonMethods.forceRTLIfSupported(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {

        CommonMethods.forceRTLIfSupported(this);
        // The rest of this block runs only when leaving this activity puts the whole app in the
        // background, not when moving to another screen of the app.
        boolean isApplicationBroughtToBackground = CommonMethods
                .isApplicationBroughtToBackground(this);
        if (isApplicationBroughtToBackground) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            IvendPOSApp.checkToLaunchTaskTopActivity = true;

            List<ActivityManager.RunningTaskInfo> tasks = am
                    .getRunningTasks(30);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity.getShortClassName().equals(
                        ".LoginActivity")) {
                    IvendPOSApp.LoginSAyncDialogToShow = true;
                } else {
                    IvendPOSApp.syncDialogToShow = true;
                }
            }

            // Finishing here dismisses the prompt when the app is backgrounded. The flags set
            // above let it be shown again later.
            this.finish();
        }
        super.onPause();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public void onDialogCancelClick() {

        // The dialog may already be gone, for example after the activity finished in onPause. The
        // isShowing check avoids dismissing it twice.
        if(customDialogClass != null && customDialogClass.isShowing()){

            customDialogClass.dismiss();
        }
        finish();

    }


    @Override
    public void onDialogOkClick() {

        if(customDialogClass != null && customDialogClass.isShowing()){

            customDialogClass.dismiss();
        }

        CustomDialogForSimpleClassUseWithOk customDialogForSimpleClassUseWithOk ;
        // Example: the first Yes arrives with "PhDialogActivity" and takes this branch. If it
        // shows the network error, that dialog's OK comes back with "NetworkAlertDialog" and falls
        // to the else branch, which finishes.
        if(whichAlertDialog !=null && whichAlertDialog.equalsIgnoreCase("PhDialogActivity")){

            this.whichAlertDialog = null;
            if(NetworkUtils.isNetworkAvailable()){

                // The sync handler receives this activity as its context. The activity is not
                // finished here, so it stays open while the sync runs.
                JsonSyncDialogHandler.startJsonSyncCall(this);
            }else{
                customDialogForSimpleClassUseWithOk = new CustomDialogForSimpleClassUseWithOk(this,this);
                customDialogForSimpleClassUseWithOk.show();
                customDialogForSimpleClassUseWithOk.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogForSimpleClassUseWithOk.getUserInputEditText().setVisibility(View.GONE);
                customDialogForSimpleClassUseWithOk.getUserInputEditTextLayout().setVisibility(View.GONE);
                customDialogForSimpleClassUseWithOk.getOkCancelLayout().setVisibility(View.GONE);
                customDialogForSimpleClassUseWithOk.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogForSimpleClassUseWithOk.setDialogTitle( getResources().
                        getString(R.string.Alert_Dialog_Title_Txt));
                customDialogForSimpleClassUseWithOk.setDialogMessage(getResources().getString(R.string.Common_ConnectivityError));

                // Set after the error dialog is built, so its OK click reaches the else branch
                // below and closes the activity.
                this.whichAlertDialog ="NetworkAlertDialog";
            }

        }else{
            // Resetting to null before finish means any repeated OK click also takes this branch.
            this.whichAlertDialog = null;
            finish();
        }

    }
}
