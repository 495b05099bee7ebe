/*
 * Shows the synchronization tab of the phone setup screens. It lists how many new customers and
 * transactions are still pending in the local database and the last sync time saved in shared
 * preferences, and it starts a JSON sync through JsonWebSCHandler. onCreate reads the "Fromlogin"
 * extra and then builds the toolbar and the body. That extra is passed on to each sibling setup
 * screen opened from the tab buttons, and it decides whether back simply closes the screen or asks
 * first. The "IsSettingChanges" preference is shared with other screens: when it is set, back
 * shows a single-OK dialog, and OK clears the flag and opens the login activity.
 */
package com.allaza.ivendpos.zphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.JsonWebSC.JsonWebSCHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;

public class PhSychronizationScreen extends BaseActivity implements View.OnClickListener, OnCustomConflictDialogCancelOkListner {

    private TextView lastSyncDateTimeTxt;
    private TextView customerCountTxt;
    private TextView transactionCountTxt;
    private Button syncBtn;
    private JsonWebSCHandler jsonSyncHandler;
    /**
     * Starts as an empty string so the equals checks in startActivityWithIntent and onBackBtnClick
     * can run when the activity was started with no extras bundle.
     */
    private String Fromlogin = "";
    private Button logButton;
    private TextView title;
    private Toolbar toolbar;
    private ImageButton backButton;
    /**
     * A new dialog is created each time the settings-changed alert is shown; both dialog callbacks
     * reach it through this field to dismiss it.
     */
    private CustomDialogForConflictClass customDialogClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is given this activity when it is created; synBtnClick later passes the
        // activity again to start the sync.
        jsonSyncHandler = new JsonWebSCHandler(this);
        // Runs before setContentView, so it takes effect before the layout is inflated.
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.activity_synchronization_status);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Fromlogin = extras.getString("Fromlogin");
        }
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_sync);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_Synchronize", this, R.string.Setup_Synchronize));
        } else {
            title.setText(getResources().getString(R.string.Setup_Synchronize));
        }
        logButton = (Button) findViewById(R.id.saveButton);
        // Removing the transformation method drops the theme's all-caps styling, so the log label
        // shows exactly the text set below.
        logButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            logButton.setText(IvendPOSApp.getCustomLangText("SetUp_log", this, R.string.SetUp_log));
        } else {
            logButton.setText(getResources().getString(R.string.SetUp_log));
        }
        // Clears any compound drawables on the toolbar's save button, so on this screen it shows
        // only the log text.
        logButton.setCompoundDrawables(null, null, null, null);
        CommonMethods.setFortDisplayBold(PhSychronizationScreen.this, title, logButton);
        logButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        // The action bar's own title and home button are turned off because the title TextView and
        // back ImageButton in the layout take their place.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents() {
        syncBtn = (Button) findViewById(R.id.synchronizeBtn);
        customerCountTxt = (TextView) findViewById(R.id.customerCountTxt);
        transactionCountTxt = (TextView) findViewById(R.id.transactionCountTxt);
        lastSyncDateTimeTxt = (TextView) findViewById(R.id.lastSyncDateTimeTxt);
        // Must run after syncBtn is looked up on the line above, because setCustomText styles and
        // relabels that field.
        setCustomText();
        setSyncStatusText();
        Button serverSettingButton = (Button) findViewById(R.id.serverSettingButton);
        Button hardWareSettingButton = (Button) findViewById(R.id.hardware_button);
        Button configButton = (Button) findViewById(R.id.configButton);
        Button syncSettingButton = (Button) findViewById(R.id.syncButton);
        Button synchronizeButton = (Button) findViewById(R.id.synchronizeButton);
        syncBtn.setOnClickListener(this);
        hardWareSettingButton.setOnClickListener(this);
        serverSettingButton.setOnClickListener(this);
        configButton.setOnClickListener(this);
        syncSettingButton.setOnClickListener(this);
        synchronizeButton.setOnClickListener(this);

        // synchronizeButton is this screen's own tab. It gets the selected icon and dark text to
        // mark it as current, and its click case in onClick does nothing.
        synchronizeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_synchronization_sel), null, null);
        synchronizeButton.setTextColor(ContextCompat.getColor(this, R.color.blackish));
    }

    /**
     * Opens a new database helper, reads both counts and closes the helper before touching any
     * views. The counts become strings through concatenation, so 3 shows as "3". The last sync
     * time is shown as stored, or blank if it was never saved.
     */
    private void setSyncStatusText() {
        long totalCustomers = 0;
        long totaltrnsactions = 0;
        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        dbHelper.open();
        totalCustomers = dbHelper.getNewCustomerCount();
        totaltrnsactions = dbHelper.getNewTransactionCount();
        dbHelper.close();
        customerCountTxt.setText("" + totalCustomers);
        transactionCountTxt.setText("" + totaltrnsactions);
        lastSyncDateTimeTxt.setText(AppSharedPreferences.getString("LastSyncDateTime", ""));

    }

    /**
     * Each setup tab opens its screen and then finishes this one, so tabs replace each other
     * instead of piling up on the back stack. The toolbar buttons and the sync button stay on this
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serverSettingButton:
                startActivityWithIntent(PhServerSettingScreen.class);
                finish();
                break;
            case R.id.hardware_button:
                startActivityWithIntent(PhHardwareScreen.class);
                finish();
                break;
            case R.id.configButton:
                startActivityWithIntent(PhConfigurationActivity.class);
                finish();
                break;
            case R.id.syncButton:
                startActivityWithIntent(PhSyncSettingScreen.class);
                finish();
                break;
            case R.id.synchronizeButton:
                break;

            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.synchronizeBtn:
                synBtnClick();
                break;
            case R.id.saveButton:
                synchronized (PhSychronizationScreen.this) {

                    onLogBtnClick();
                }
                break;

        }
    }

    private void synBtnClick() {
        // Clears the app-wide flag that lifecycle code, such as
        // PhWiFiPrinterConfigScreen.onRestart, uses to send the user back to login after the app
        // was in the background.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        // Demo mode is checked before initialization. For example, with DemoMode true and
        // InitializeDone false, only the demo warning appears. A sync starts only when neither
        // check blocks it.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_DemoModeWarning, "Common_DemoModeWarning", null);
        } else if (!AppSharedPreferences.getBoolean("InitializeDone", false)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Initialize_initializeFirst, "Initialize_initializeFirst", null);
        } else {
            Mylog.i("iVendPOS", "Clicked On Sync");
            jsonSyncHandler.startJsonSyncCall(this);
        }
    }

    /**
     * Sends on the "LoginScreen" marker only when this screen got it, so the next screen's back
     * handling knows it was reached from login. No-animation flag suppresses the default
     * transition.
     */
    private void startActivityWithIntent(Class<?> clas) {
        Intent intent = new Intent(PhSychronizationScreen.this, clas);
        if (Fromlogin.equals("LoginScreen")) {
            intent.putExtra("Fromlogin", "LoginScreen");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * From login, or with no unsaved setting changes, the screen clears the flag and closes.
     * Otherwise it shows the alert. For example, Fromlogin "" with IsSettingChanges true shows the
     * dialog, while Fromlogin "LoginScreen" with the same flag closes the screen and resets the
     * flag.
     */
    private void onBackBtnClick() {
        boolean isSettingChanged = AppSharedPreferences.getBoolean("IsSettingChanges", false);
        if (Fromlogin.equals("LoginScreen") || !isSettingChanged) {
            AppSharedPreferences.putBoolean("IsSettingChanges", false);
            finish();
            // The slide directions are swapped for right-to-left layouts so the exit animation
            // still moves toward the reading start.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else {
            showForSettingSavedAlert(PhSychronizationScreen.this);
        }
    }

    /**
     * Opens the log screen without finishing this one, so backing out of the log returns here. The
     * slide directions are the mirror of the back transition.
     */
    private void onLogBtnClick() {
        Intent intentLogCat = new Intent(PhSychronizationScreen.this, PhLogStatusScreen.class);
        intentLogCat.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intentLogCat);
        if (CommonMethods.isRTL(PhSychronizationScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Looks up the labels and tab buttons again by id. Fonts are always applied, but custom
     * language text replaces the layout strings only when isCustomTextNeeded is set. syncBtn and
     * the synchronize tab both get the "Setup_Synchronize" text.
     */
    private void setCustomText() {
        TextView pendingTxtViewHeader = (TextView) findViewById(R.id.pendingHeadingTxt);
        TextView customerTxtViewHeader = (TextView) findViewById(R.id.customerTxt);
        TextView transactionTxtView = (TextView) findViewById(R.id.transactionTxt);
        TextView lastSyncTxtView = (TextView) findViewById(R.id.lastSyncHeading);
        Button serverSettingButton = (Button) findViewById(R.id.serverSettingButton);
        Button hardwareSettingButton = (Button) findViewById(R.id.hardware_button);
        Button configButton = (Button) findViewById(R.id.configButton);
        Button syncSettingButton = (Button) findViewById(R.id.syncButton);
        Button synchronizeButton = (Button) findViewById(R.id.synchronizeButton);

        CommonMethods.setFortRegular(this, syncBtn, pendingTxtViewHeader, customerTxtViewHeader, transactionTxtView, lastSyncTxtView, serverSettingButton, configButton, syncSettingButton, synchronizeButton, hardwareSettingButton);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_Synchronize", syncBtn);
            IvendPOSApp.setCustomLangText("SummryView_Pending", pendingTxtViewHeader);
            IvendPOSApp.setCustomLangText("Customer_Customer", customerTxtViewHeader);
            IvendPOSApp.setCustomLangText("Setup_Transactions", transactionTxtView);
            IvendPOSApp.setCustomLangText("SummryView_lastSync", lastSyncTxtView);
            IvendPOSApp.setCustomLangText("Setup_ServerSetting", serverSettingButton);
            IvendPOSApp.setCustomLangText("scannersettings_configuration", configButton);
            IvendPOSApp.setCustomLangText("Setup_SyncSettings", syncSettingButton);
            IvendPOSApp.setCustomLangText("Setup_Synchronize", synchronizeButton);
            IvendPOSApp.setCustomLangText("Setup_Hardware", hardwareSettingButton);
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the toolbar back button, and it does
        // nothing while that button is disabled.
        if (backButton.isEnabled()) {
            onBackBtnClick();
        }
    }

    /**
     * Texts come from the custom language table when it is enabled, otherwise from string
     * resources, and then go into a reused conflict dialog.
     */
    private void showForSettingSavedAlert(final Context context) {
        String dialogTitle = "";
        String dialogMessage = "";

        if (IvendPOSApp.isCustomTextNeeded) {
            dialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt);
            dialogMessage = IvendPOSApp.getCustomLangText("Setting_Change_Message", context, R.string.Setting_Change_Message);
        } else {
            dialogTitle = context.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            dialogMessage = context.getResources().getString(R.string.Setting_Change_Message);
        }
        // The activity is passed as the listener, so the dialog's buttons call onDialogCancelClick
        // and onDialogOkClick below.
        customDialogClass = new CustomDialogForConflictClass(PhSychronizationScreen.this, PhSychronizationScreen.this);
        customDialogClass.show();
        // The input field, currency symbol and two-button row are hidden after show(), leaving
        // only the title, message and a single OK button.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);

        customDialogClass.setDialogTitle(dialogTitle);
        customDialogClass.setDialogMessage(dialogMessage);
    }

    @Override
    public void onDialogCancelClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
    }

    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        Intent intent = new Intent(PhSychronizationScreen.this, PhLoginActivity.class);
        // CLEAR_TOP brings an existing login activity forward and removes the screens above it, so
        // the changed settings take effect from a fresh login.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // The flag is reset before this screen finishes, so later back presses on the setup
        // screens close them without the prompt.
        AppSharedPreferences.putBoolean("IsSettingChanges", false);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        }
    }
}
