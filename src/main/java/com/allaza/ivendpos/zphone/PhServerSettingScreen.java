/*
 * Lets the user pick and store how the device reaches its server: a deployment mode (three picker
 * entries, index 0 acting as demo), an account type, a server address or tenant name, an API
 * token, and SSL, advanced and over-the-air switches. Saved values are loaded from
 * AppSharedPreferences into the views on create. The user edits them through switches, two inline
 * NumberPicker panels, or a scanned configuration of '#'-separated 'key:value' entries. Most
 * values go back to preferences only when onSaveBtnClick runs. Pending picker choices live in
 * deploymentArrayIndex and accountArrayIndex until then. Back navigation reads the
 * IsSettingChanges flag that saving sets, and the shared dialog callbacks choose their action from
 * whichDialog.
 */
package com.allaza.ivendpos.zphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.DeviceRegistration.DeviceRegisterBaseActivity;
import com.allaza.ivendpos.applicationSettings.DownloadDataToSDCard;
import com.allaza.ivendpos.applicationSettings.UploadDataToFTPServer;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.SQLiteFileFilter;
import com.allaza.ivendpos.utility.TransactionAlerts;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;

import java.io.File;
import java.io.FileFilter;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * The activity is its own listener for switches, clicks and both custom dialog types, so every
 * handler dispatches either on the view id or on the whichDialog string.
 */
public class PhServerSettingScreen extends DeviceRegisterBaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        OnCustomDialogCancelOkListner, OnCustomConflictDialogCancelOkListner {
    private static final String TAG = PhServerSettingScreen.class.getName();
    private TextView title;
    private Toolbar toolbar;
    private Button uploadDB;
    private Button downloadDB;
    private Button apiChkBtn;
    private Button qrCameraButton;
    private Button initializeBtn;
    /**
     * Set by showAlertForUploadDB; tells onDialogOkClick whether a YES answer uploads the database
     * (true) or restores one from external storage (false).
     */
    private boolean isFromUploadDB;
    /**
     * Open state of the deployment picker panel; onPopUPListener flips it, and the panel's Set and
     * Cancel buttons reset it to false so the next tap on the row opens the panel again.
     */
    private boolean isPopupShown;
    /**
     * Open state of the account picker panel, kept the same way as isPopupShown by
     * onAccountPopUPListener and the account Set and Cancel buttons.
     */
    private boolean isAccountPopupShown;
    private Button btnSet, btnCancel, btnAccountSet, btnAccountCancel;

    private TextView tvApi, tvServerAdd;
    private EditText etApiToken, etServerAddValue;

    /**
     * Latest popup shown under the server address field; each tap on the address label while
     * advanced settings are on replaces it with a new one.
     */
    private PopupWindow pw;
    private SwitchCompat switchDemoMode, enableSslSwitch, advancedSettingsSwitch, initializeOverTheAirSwitch;
    private TextView demoModeTxt, accountModeTxt, deploymentModeTxt,
            selectedDeploymentTxt, selectedAccountTxt, advancedSettingsTxtView, enableSslTxtView,
            initializedOverTheAirTxt;

    private RelativeLayout deploymentPopUpLayout, deploymentPickerContainer, accountPopUpLayout,
            accountPickerContainer, demoParentLayout, enableSslLinearLayout;
    private NumberPicker deploymentPicker, accountPicker;
    /**
     * Translated picker labels from IvendPOSApp; when one comes back null, the matching
     * resource-based array is shown instead.
     */
    private String[] customLangDeploymentTArray, customLangAccountTArray;
    /**
     * Resource-based labels, indexed directly by deploymentArrayIndex and accountArrayIndex, so
     * both indices must stay in the 0..2 range the pickers allow.
     */
    private String[] deploymentPickerArray, accountPickerArray;
    /**
     * Holds "LoginScreen" when the screen is opened from the login flow and is empty otherwise;
     * that value skips the settings-changed alert on back and is passed on to sibling settings
     * screens.
     */
    private String Fromlogin = "";
    /**
     * Pending choices between Set and Save. For deployment, 0 is demo, 1 shows the account row and
     * labels the address as tenant name, and 2 uses a plain server address. Account 0..2 follow
     * the Demo, Trial, Production order used by the QR import. Both are stored by onSaveBtnClick.
     */
    private int deploymentArrayIndex, accountArrayIndex;
    private LinearLayout layoutConfCancelSet, layoutAccountCancelSet;
    private CustomDialogClass customDialogClass;
    /**
     * Names the dialog opened last, either "showAlertForUploadDB" or "showForSettingSavedAlert",
     * so the shared onDialogOkClick knows which action to run.
     */
    private String whichDialog;
    private View deploymentPickerDivider, accountPopUpLayoutDivider, enableSslSectionDividerView;
    private CustomDialogForConflictClass customDialogForConflictClass;
    /**
     * Key/value pairs from the latest scanned configuration. Keys keep the case they were scanned
     * in, while setSettingsAccordingToQRcode looks them up by exact names such as DeploymentMode.
     */
    private HashMap<String, String> sannedDataMap;
    private ImageButton saveButton;
    private ImageButton backButton;
    /**
     * Request code sent with the scanner intent and matched in onActivityResult before a scan is
     * applied.
     */
    private static final int REQUEST_QR_SCAN = 1;

    //Lists the files of a directory accepted by the filter, without duplicates
    public static List<File> listFiles(File directory, FileFilter filter, boolean recursive) {
        // Only the immediate children returned by listFiles(filter) are added. A path that does
        // not exist or is not a directory gives an empty list, which the restore path in
        // onDialogOkClick reports as no backup.
        List<File> files = new ArrayList<>();
        if (directory.exists() && directory.isDirectory()) {
            for (File child : directory.listFiles(filter)) {
                if (!files.contains(child)) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    //Set the contents of the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the forced direction is already in place when the
        // layout is inflated.
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.activity_server_setting);
        // Extras are optional; without them Fromlogin stays empty and the screen acts as one
        // opened from inside the app.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Fromlogin = bundle.getString("Fromlogin", "");
        }
        // The toolbar is bound first, then the body; both depend on the content view set above.
        initToolbar();
        initializeUIComponents();

    }//initializing the toolbar
    /**
     * Binds the custom title and the save and back image buttons, then installs the toolbar as the
     * action bar with its built-in title and home button turned off, so only the custom title view
     * shows.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.server_setting_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        //Custom language implementation for the titles of the server settings screen
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_ServerSetting", this, R.string.Setup_ServerSetting));
        } else {
            title.setText(getResources().getString(R.string.Setup_ServerSetting));
        }
        CommonMethods.setFortDisplayBold(this, title);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }
    //Get the ids of all the view and modifies accordingly
    private void initializeUIComponents() {

        // Every view field must be bound before any step below touches it.
        findViewId();

        // The stored deployment index seeds the picker; on a first run the default 0 means demo
        // setup.
        deploymentArrayIndex = AppSharedPreferences.getInt("DeploymentArrayIndex", 0);
        // Besides the wheel and the selected-mode text, this also sets the address label for the
        // stored mode (tenant name for 1, server address otherwise).
        setDeploymentPicker(false);
        // Index 1 shows the account row and restores its stored index. Index 2 hides the account
        // row and its picker. Index 0 hides those too and also hides the initialize and
        // connectivity-check buttons, as demoModeSelected does.
        if (AppSharedPreferences.getInt("DeploymentArrayIndex", 0) == 1) {
            accountPopUpLayout.setVisibility(View.VISIBLE);
            accountPopUpLayoutDivider.setVisibility(View.VISIBLE);
            accountArrayIndex = AppSharedPreferences.getInt("AccountArrayIndex", 0);
            setAccountPicker(false);
        } else if (AppSharedPreferences.getInt("DeploymentArrayIndex", 0) == 2) {
            accountPopUpLayout.setVisibility(View.GONE);
            accountPopUpLayoutDivider.setVisibility(View.GONE);
            accountPickerContainer.setVisibility(View.GONE);
        } else if (AppSharedPreferences.getInt("DeploymentArrayIndex", 0) == 0) {
            accountPopUpLayout.setVisibility(View.GONE);
            accountPopUpLayoutDivider.setVisibility(View.GONE);
            accountPickerContainer.setVisibility(View.GONE);
            initializeBtn.setVisibility(View.INVISIBLE);
            apiChkBtn.setVisibility(View.INVISIBLE);
        }
        //Checklisteners to activate option of UI components
        setCustomText();
        // Switch listeners are attached before setServerSetting runs, so restoring a saved checked
        // state there runs the same handlers a user tap would.
        switchDemoMode.setOnCheckedChangeListener(this);
        enableSslSwitch.setOnCheckedChangeListener(this);
        advancedSettingsSwitch.setOnCheckedChangeListener(this);
        initializeOverTheAirSwitch.setOnCheckedChangeListener(this);

        initializeBtn.setOnClickListener(this);
        uploadDB.setOnClickListener(this);
        downloadDB.setOnClickListener(this);
        qrCameraButton.setOnClickListener(this);
        apiChkBtn.setOnClickListener(this);
        tvServerAdd.setOnClickListener(this);
        // The deployment and account rows use their own listeners that open and close the inline
        // pickers; every other click goes through onClick.
        deploymentPopUpLayout.setOnClickListener(onPopUPListener);
        accountPopUpLayout.setOnClickListener(onAccountPopUPListener);
        btnSet.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAccountSet.setOnClickListener(this);
        btnAccountCancel.setOnClickListener(this);

        // Restores saved switch states and texts. It must come after the listeners above so that
        // the switch handlers update the views that depend on them.
        setServerSetting();
        // A saved demo flag overrides the per-index visibility set above and hides the server
        // action buttons and the account row.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            initializeBtn.setVisibility(View.INVISIBLE);
            apiChkBtn.setVisibility(View.INVISIBLE);
            accountPopUpLayout.setVisibility(View.GONE);
            accountPopUpLayoutDivider.setVisibility(View.GONE);
        }
        // Debug logging only; it does not change the screen.
        Mylog.i("PhServerSetting", "id=" + Resources.getSystem().getIdentifier("Switch_track", "styleable", "android"));
    }

    private void setServerSetting() {
        // CompoundButton calls the listener only when the checked state actually changes, so a
        // handler runs here only for a stored value that differs from the switch's current state.
        enableSslSwitch.setChecked(AppSharedPreferences.getBoolean("EnableSSL", false));
        // When this turns the advanced switch on, its handler empties the address field; the saved
        // address is written a few lines below, after that handler has run, so it is kept.
        advancedSettingsSwitch.setChecked(AppSharedPreferences.getBoolean("AdvancedSettings", false));
        switchDemoMode.setChecked(AppSharedPreferences.getBoolean("DemoMode", false));
        etServerAddValue.setText(AppSharedPreferences.getString("ServerAddress", ""));
        etApiToken.setText(AppSharedPreferences.getString("ApiToken", ""));
        // The over-the-air switch also picks the initialize button label: Initialize when on,
        // Register when off.
        initializeOverTheAirSwitch.setChecked(AppSharedPreferences.getBoolean("DeviceRegister", false));
        //Custom language implementation for no over the air function
        if (initializeOverTheAirSwitch.isChecked()) {
            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Initialize", this, R.string.Setup_Initialize));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Initialize));
            }
        } else {
            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Register", this, R.string.Setup_Register));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Register));
            }
        }
    }

    /**
     * Binds every view field and marks the server setting tab as selected in the shared settings
     * tab bar; the other four tabs get click listeners that switch screens.
     */
    private void findViewId() {
        demoParentLayout = (RelativeLayout) findViewById(R.id.demo_mode_layout);
        // The demo layout starts hidden; demoModeDeSelected keeps it hidden as well.
        demoParentLayout.setVisibility(View.GONE);
        switchDemoMode = (SwitchCompat) findViewById(R.id.demo_mode_switch);
        demoModeTxt = (TextView) findViewById(R.id.demo_mode_txt);
        deploymentModeTxt = (TextView) findViewById(R.id.deployment_mode_txt);
        deploymentPopUpLayout = (RelativeLayout) findViewById(R.id.deployment_mode_layout);
        deploymentPickerContainer = (RelativeLayout) findViewById(R.id.deployment_picker_container);
        deploymentPicker = (NumberPicker) findViewById(R.id.deployment_picker);
        deploymentPickerDivider = findViewById(R.id.deployment_mode_divider);
        layoutConfCancelSet = (LinearLayout) findViewById(R.id.deployment_picker_container_cancel_set_layout);
        btnSet = (Button) findViewById(R.id.deployment_picker_container_set_btn);
        btnCancel = (Button) findViewById(R.id.deployment_picker_container_cancel_btn);
        selectedDeploymentTxt = (TextView) findViewById(R.id.selected_deployment_mode_txt);

        accountPopUpLayoutDivider = findViewById(R.id.account_pop_up_layout_divider);
        accountPopUpLayout = (RelativeLayout) findViewById(R.id.account_pop_up_layout);
        accountPickerContainer = (RelativeLayout) findViewById(R.id.account_picker_container);
        accountPicker = (NumberPicker) findViewById(R.id.account_picker);
        layoutAccountCancelSet = (LinearLayout) findViewById(R.id.account_picker_container_cancel_set_layout);
        selectedAccountTxt = (TextView) findViewById(R.id.selected_account_popup_txt);
        btnAccountSet = (Button) findViewById(R.id.account_picker_container_set_btn);
        btnAccountCancel = (Button) findViewById(R.id.account_picker_container_cancel_btn);
        accountModeTxt = (TextView) findViewById(R.id.account_popup_txt);

        initializeOverTheAirSwitch = (SwitchCompat) findViewById(R.id.initialize_over_the_air_switch);
        initializedOverTheAirTxt = (TextView) findViewById(R.id.initialize_over_the_air_txt);
        enableSslSectionDividerView = findViewById(R.id.enable_ssl_divider);
        enableSslLinearLayout = (RelativeLayout) findViewById(R.id.enable_ssl_layout);
        enableSslSwitch = (SwitchCompat) findViewById(R.id.enable_ssl_switch);
        enableSslTxtView = (TextView) findViewById(R.id.enable_ssl_txt);
        advancedSettingsTxtView = (TextView) findViewById(R.id.advanced_settings_txt);
        advancedSettingsSwitch = (SwitchCompat) findViewById(R.id.advanced_settings_switch);
        tvServerAdd = (TextView) findViewById(R.id.server_address_txt);
        etServerAddValue = (EditText) findViewById(R.id.server_address_ed_txt);
        tvApi = (TextView) findViewById(R.id.api_token_txt);
        etApiToken = (EditText) findViewById(R.id.api_token_ed_txt);
        initializeBtn = (Button) findViewById(R.id.initialize_btn);
        uploadDB = (Button) findViewById(R.id.upload_database_button);
        downloadDB = (Button) findViewById(R.id.sync_database_btn);
        apiChkBtn = (Button) findViewById(R.id.check_server_connectivity_btn);
        qrCameraButton = (Button) findViewById(R.id.scan_config_btn);
        Button serverSettingButton = (Button) findViewById(R.id.serverSettingButton);
        // Shows this tab with its selected icon and dark text so it reads as the active one.
        serverSettingButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_server_setting_sel), null, null);
        serverSettingButton.setTextColor(ContextCompat.getColor(this, R.color.blackish));

        Button hardwareButton = (Button) findViewById(R.id.hardware_button);
        Button configButton = (Button) findViewById(R.id.configButton);
        Button syncButton = (Button) findViewById(R.id.syncButton);
        Button synchronizeButton = (Button) findViewById(R.id.synchronizeButton);

        // These tab buttons are only local variables; setCustomText looks them up again by id when
        // it sets their fonts and texts.
        configButton.setOnClickListener(this);
        hardwareButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        synchronizeButton.setOnClickListener(this);

    }

    //When the swtich is on or off(checked or not)
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Routes by view id to the demo, advanced or over-the-air handler; the SSL switch has no
        // case, so its state is read only when saving.
        int id = compoundButton.getId();
        if (id == R.id.demo_mode_switch) {
            switchDemoModeChecked();

        } else if (id == R.id.advanced_settings_switch) {
            advanceSettingSwitchChecked();
        }
        else if (id == R.id.initialize_over_the_air_switch)
        {
            initializeOverAirSwitchChecked();

        }
    }

    /**
     * Greys out and locks the server fields while the demo switch is on and restores them when it
     * is off. setClickable(false) blocks taps only, so setChecked calls from code can still change
     * these switches.
     */
    private void switchDemoModeChecked() {
        if (switchDemoMode.isChecked()) {
            advancedSettingsSwitch.setClickable(false);
            enableSslSwitch.setClickable(false);
            tvServerAdd.setTextColor(Color.LTGRAY);
            enableSslTxtView.setTextColor(Color.LTGRAY);
            advancedSettingsTxtView.setTextColor(Color.LTGRAY);
            tvApi.setTextColor(Color.LTGRAY);
            etServerAddValue.setVisibility(View.GONE);
            etApiToken.setVisibility(View.GONE);
            initializeOverTheAirSwitch.setClickable(false);
            initializedOverTheAirTxt.setTextColor(Color.LTGRAY);

        } else {
            advancedSettingsSwitch.setClickable(true);
            enableSslSwitch.setClickable(true);
            tvServerAdd.setTextColor(Color.BLACK);
            tvApi.setTextColor(Color.BLACK);
            enableSslTxtView.setTextColor(Color.BLACK);
            advancedSettingsTxtView.setTextColor(Color.BLACK);
            etServerAddValue.setVisibility(View.VISIBLE);
            etApiToken.setVisibility(View.VISIBLE);

            initializeOverTheAirSwitch.setClickable(true);
            initializedOverTheAirTxt.setTextColor(Color.BLACK);
            // The hint is cleared because hints on this field are set only while advanced settings
            // are on.
            if (!advancedSettingsSwitch.isChecked()) {
                etServerAddValue.setHint("");
            }
        }
    }

    /**
     * Applies the look used for deployment index 0: server fields hidden and locked, initialize
     * and check buttons hidden, and the account row and its picker hidden. Nothing is saved here;
     * DemoMode becomes true when onSaveBtnClick runs with index 0.
     */
    private void demoModeSelected() {
        advancedSettingsSwitch.setClickable(false);
        enableSslSwitch.setClickable(false);
        tvServerAdd.setTextColor(Color.LTGRAY);
        enableSslTxtView.setTextColor(Color.LTGRAY);
        advancedSettingsTxtView.setTextColor(Color.LTGRAY);
        tvApi.setTextColor(Color.LTGRAY);
        etServerAddValue.setVisibility(View.GONE);
        etApiToken.setVisibility(View.GONE);
        initializeOverTheAirSwitch.setClickable(false);
        initializedOverTheAirTxt.setTextColor(Color.LTGRAY);
        initializeBtn.setVisibility(View.INVISIBLE);
        apiChkBtn.setVisibility(View.INVISIBLE);
        accountPopUpLayout.setVisibility(View.GONE);
        accountPopUpLayoutDivider.setVisibility(View.GONE);
        accountPickerContainer.setVisibility(View.GONE);

    }

    /**
     * Reverses demoModeSelected for deployment indices 1 and 2 and shows the initialize and check
     * buttons again. It ends with the demo layout hidden, whatever its state was before the call.
     */
    private void demoModeDeSelected(){
        advancedSettingsSwitch.setClickable(true);
        enableSslSwitch.setClickable(true);
        tvServerAdd.setTextColor(Color.BLACK);
        tvApi.setTextColor(Color.BLACK);
        enableSslTxtView.setTextColor(Color.BLACK);
        advancedSettingsTxtView.setTextColor(Color.BLACK);
        etServerAddValue.setVisibility(View.VISIBLE);
        etApiToken.setVisibility(View.VISIBLE);
        initializeOverTheAirSwitch.setClickable(true);
        initializedOverTheAirTxt.setTextColor(Color.BLACK);
        initializeBtn.setVisibility(View.VISIBLE);
        apiChkBtn.setVisibility(View.VISIBLE);
        demoParentLayout.setVisibility(View.GONE);
        if (!advancedSettingsSwitch.isChecked()) {
            etServerAddValue.setHint("");
        }
    }

    /**
     * Turning advanced on hides the SSL row, empties the address field, labels it Server Address
     * and sets a hint by deployment (1 tenant hint, 2 server hint, 0 none). Turning it off shows
     * SSL again and reloads the saved address: index 1 relabels the field as tenant name, and
     * indices 0 and 2 as server address.
     */
    private void advanceSettingSwitchChecked() {
        if (advancedSettingsSwitch.isChecked()) {
            enableSslSectionDividerView.setVisibility(View.GONE);
            enableSslLinearLayout.setVisibility(View.GONE);
            //Clear the server address
            etServerAddValue.setText("");
            Mylog.e("DeploymentArrayIndex", "" + deploymentArrayIndex);
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            }
            // Example: with deployment 1 the empty field shows the tenant-style hint; with
            // deployment 0 no hint is set and the field stays blank.
            if (deploymentArrayIndex == 1) {
                etServerAddValue.setHint(getResources().getString(R.string.Setup_TenantAdvanceSettingHintTxt));
            } else if (deploymentArrayIndex == 2) {
                etServerAddValue.setHint(getResources().getString(R.string.Setup_Advance_Setting_Hint_Txt));
            }
        } else {
            enableSslSectionDividerView.setVisibility(View.VISIBLE);
            enableSslLinearLayout.setVisibility(View.VISIBLE);

            if (deploymentArrayIndex == 0) {

                if (IvendPOSApp.isCustomTextNeeded) {
                    IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
                } else {
                    tvServerAdd.setText(R.string.Setup_ServerAddress);
                }
                // The field is refilled from preferences, so any address typed while advanced was
                // on is lost unless it was saved first.
                etServerAddValue.setText(AppSharedPreferences.getString("ServerAddress", ""));
                etServerAddValue.setHint("");

            }
            if (deploymentArrayIndex == 1) {

                if (IvendPOSApp.isCustomTextNeeded) {
                    IvendPOSApp.setCustomLangText("Setup_TenantName", tvServerAdd);
                } else {
                    tvServerAdd.setText(R.string.Setup_TenantName);
                }
                etServerAddValue.setText(AppSharedPreferences.getString("ServerAddress", ""));
                etServerAddValue.setHint("");

            } else if (deploymentArrayIndex == 2) {

                if (IvendPOSApp.isCustomTextNeeded) {
                    IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
                } else {
                    tvServerAdd.setText(R.string.Setup_ServerAddress);
                }
                etServerAddValue.setText(AppSharedPreferences.getString("ServerAddress", ""));
                etServerAddValue.setHint("");

            }

        }
    }

    /**
     * Unlike the other switches, this handler writes DeviceRegister at once, without waiting for
     * Save. onInitializeBtnClick reads that preference to choose between registering and
     * initializing, and the button label follows it: Initialize when on, Register when off.
     */
    private void initializeOverAirSwitchChecked() {
        if (initializeOverTheAirSwitch.isChecked())
        {
            AppSharedPreferences.putBoolean("DeviceRegister", true);

            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Initialize", this, R.string.Setup_Initialize));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Initialize));
            }
        }
        else
        {
            AppSharedPreferences.putBoolean("DeviceRegister", false);
            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Register", this, R.string.Setup_Register));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Register));
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The four tab buttons open a sibling settings screen and finish this one; edits not yet
        // saved are not carried to the new screen.
        switch (view.getId()) {
            case R.id.hardware_button://Hardware
                startActivityWithIntent(PhHardwareScreen.class);
                finish();
                break;
            case R.id.configButton://scanner configuration
                startActivityWithIntent(PhConfigurationActivity.class);
                finish();
                break;
            case R.id.syncButton:
                startActivityWithIntent(PhSyncSettingScreen.class);
                finish();
                break;
            case R.id.synchronizeButton:
                startActivityWithIntent(PhSychronizationScreen.class);
                finish();
                break;
            // Set and Cancel on the inline pickers only change in-memory state and visibility;
            // preferences change when Save runs.
            case R.id.deployment_picker_container_set_btn:
                onDeploymentSetBtnClick();
                break;
            case R.id.deployment_picker_container_cancel_btn:

                onDeploymentCancelBtnClick();
                break;
            case R.id.account_picker_container_set_btn:


                onAccountSetBtnClick();
                break;
            case R.id.account_picker_container_cancel_btn:


                onAccountCancelBtnClick();
                break;
            case R.id.scan_config_btn:
                onQrButtonClick();
                break;

            // The address label opens the hint popup only while advanced settings are on;
            // otherwise the tap is ignored.
            case R.id.server_address_txt:

                if (advancedSettingsSwitch.isChecked()) {
                    initiatePopupWindow();
                }
                break;
            // Initialize, check and database buttons each delegate to a handler below; the
            // initialize handler saves before doing anything else.
            case R.id.initialize_btn:

                onInitializeBtnClick();
                break;
            case R.id.check_server_connectivity_btn:

                onChkAPIBtnClick();
                break;
            case R.id.sync_database_btn:

                onDownloadDBBtnClick();
                break;
            case R.id.upload_database_button:

                onUploadDBBtnClick();
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;

        }
    }
    private void onDeploymentSetBtnClick() {
        // Applies the picked deployment to the views without saving it. For example, picking 2
        // hides the account row, labels the field Server Address, sets the advanced hint if needed
        // and calls demoModeDeSelected. Picking 0 calls demoModeSelected only.
        int changeValue = deploymentPicker.getValue();
        deploymentArrayIndex = changeValue;
        if (changeValue == 2) {
            accountPopUpLayout.setVisibility(View.GONE);
            accountPopUpLayoutDivider.setVisibility(View.GONE);
            accountPickerContainer.setVisibility(View.GONE);
            demoParentLayout.setVisibility(View.VISIBLE);
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            }

            if (advancedSettingsSwitch.isChecked()) {
                etServerAddValue.setHint(getResources().getString(R.string.Setup_Advance_Setting_Hint_Txt));
            }
            demoModeDeSelected();


        } else if (changeValue == 1) {
            accountPopUpLayout.setVisibility(View.VISIBLE);
            accountPopUpLayoutDivider.setVisibility(View.VISIBLE);
            // Redraws the account picker from the current accountArrayIndex, so the wheel and
            // selected text match before the row is shown.
            setAccountPicker(false);
            demoParentLayout.setVisibility(View.GONE);

            if (advancedSettingsSwitch.isChecked()) {
                if (IvendPOSApp.isCustomTextNeeded) {
                    IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
                } else {
                    tvServerAdd.setText(R.string.Setup_ServerAddress);
                }

                etServerAddValue.setHint(getResources().getString(R.string.Setup_TenantAdvanceSettingHintTxt));

            } else {
                if (IvendPOSApp.isCustomTextNeeded) {
                    IvendPOSApp.setCustomLangText("Setup_TenantName", tvServerAdd);
                } else {
                    tvServerAdd.setText(R.string.Setup_TenantName);
                }
            }
            // Reloads the saved switch states and texts, so unsaved typing in the address and
            // token fields is replaced by stored values when cloud mode is picked.
            setServerSetting();

           demoModeDeSelected();

        } else if (changeValue == 0) {
            demoModeSelected();
        }
        // The panel is closed below, so the open flag is reset here to keep the next row tap
        // opening it.
        isPopupShown = false;
        if (IvendPOSApp.isCustomTextNeeded)

        {
            if (deploymentArrayIndex == 2) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption3", selectedDeploymentTxt);
            } else if (deploymentArrayIndex == 1) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption2", selectedDeploymentTxt);
            } else if (deploymentArrayIndex == 0) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption1", selectedDeploymentTxt);
            }
        } else {
            // The default-label branch indexes the array with the 0..2 picker value; the custom
            // branch maps each index to its own translation key.
            selectedDeploymentTxt.setText(deploymentPickerArray[deploymentArrayIndex]);
        }
        deploymentPickerContainer.setVisibility(View.GONE);
        deploymentPickerDivider.setVisibility(View.GONE);
        layoutConfCancelSet.setVisibility(View.GONE);
    }
    private void onDeploymentCancelBtnClick() {
        // Closes the panel without changing deploymentArrayIndex. The wheel itself keeps the
        // position it was scrolled to until setDeploymentPicker sets it again.
        isPopupShown = false;
        deploymentPickerContainer.setVisibility(View.GONE);
        deploymentPickerDivider.setVisibility(View.GONE);
        layoutConfCancelSet.setVisibility(View.GONE);
    }
    private void onAccountSetBtnClick() {
        // Takes the picked account index in memory only. The label is first set by deployment
        // (tenant name for 1, server address otherwise), then forced to Server Address when
        // advanced is on. Example: deployment 1 with advanced on ends with Server Address.
        accountArrayIndex = accountPicker.getValue();
        if (deploymentArrayIndex == 1) {
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Setup_TenantName", tvServerAdd);
            } else {
                tvServerAdd.setText(R.string.Setup_TenantName);
            }
        } else {
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            }
        }

        if (advancedSettingsSwitch.isChecked()) {
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            }

        }

        isAccountPopupShown = false;
        if (IvendPOSApp.isCustomTextNeeded)

        {
            if (accountArrayIndex == 2) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType3", selectedAccountTxt);
            } else if (accountArrayIndex == 1) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType2", selectedAccountTxt);
            } else if (accountArrayIndex == 0) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType1", selectedAccountTxt);
            }
        } else {

            // The index comes straight from the 0..2 picker, so it always fits the three-entry
            // array.
            selectedAccountTxt.setText(accountPickerArray[accountArrayIndex]);
        }

        accountPickerContainer.setVisibility(View.GONE);
        layoutAccountCancelSet.setVisibility(View.GONE);
    }
    private void onAccountCancelBtnClick() {
        // Closes the account panel and keeps accountArrayIndex as it was.
        isAccountPopupShown = false;
        accountPickerContainer.setVisibility(View.GONE);
        layoutAccountCancelSet.setVisibility(View.GONE);
    }
    //On clicking the QR button
    private void onQrButtonClick() {
        // Launch barcode scanner activity
        Intent i = new Intent(this, ToolbarCaptureActivity.class);
        // These extras identify this screen and the request code to the scanner activity; the
        // result returns through onActivityResult with REQUEST_QR_SCAN.
        i.putExtra("BarcodeScanRequestFragment", "ServerSettingScreen");
        i.putExtra("PassedRequestCode", REQUEST_QR_SCAN);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, REQUEST_QR_SCAN);
        // The slide direction is mirrored for right-to-left layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Mylog.e("ServerSetting", "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan for REQUEST_QR_SCAN is handled. The scanned text is read from the
        // ScannedBarcode preference, not from the returned Intent. It is then parsed, applied to
        // the views and saved, and the saved address is checked in the background.
        if ((requestCode == REQUEST_QR_SCAN) && (resultCode == Activity.RESULT_OK)) {

            final String scannedBarcode = AppSharedPreferences.getString("ScannedBarcode", "");
            // The scanned configuration contains the API token, so only its arrival is logged
            Mylog.e("ServerSetting", "scannedBarcode received");
            // The Scanner is closed by try-with-resources. Any exception thrown while parsing,
            // applying or saving is caught below and only logged, and the remaining steps are left
            // undone.
            try (Scanner scanner = new Scanner(scannedBarcode)) {
                String serverAddress = null;
                if (scannedBarcode != null && !scannedBarcode.equalsIgnoreCase("")) {
                    sannedDataMap = new HashMap<>();
                    String currentLine;
                    String key = "";
                    String value = "";
                    // Entries are split on '#', then each entry on ':' with the first piece taken
                    // as the key. Example: "AccountType:Trial#EnableSSL:True" gives
                    // AccountType=Trial and EnableSSL=True.
                    scanner.useDelimiter("\\#");
                    while (scanner.hasNext()) {
                        currentLine = scanner.next();
                        key = currentLine.split("\\:")[0];
                        if (key != null) {
                            // URL values contain a colon after the scheme, so keep all after the first colon (port and path too)
                            if (key.equalsIgnoreCase("CloudURL") || key.equalsIgnoreCase("ServerAddress")) {
                                // Example: "ServerAddress:a:b:c" splits into four pieces, so the
                                // value is "a:b:c", everything after the first colon.
                                // "ServerAddress:a" gives "a", and a bare "ServerAddress" gives an
                                // empty value.
                                if (currentLine.split("\\:").length > 2) {
                                    value = currentLine.substring(currentLine.indexOf(":") + 1);
                                } else if (currentLine.split("\\:").length > 1) {
                                    value = currentLine.split("\\:")[1];
                                } else {
                                    value = "";
                                }
                            } else {
                                // Other keys keep only the second piece. For example,
                                // "EnableSSL:True" gives "True", and "K:a:b" gives "a".
                                if (currentLine.split("\\:").length > 1) {
                                    value = currentLine.split("\\:")[1];
                                } else {
                                    value = "";
                                }

                            }
                        }
                        // A value of exactly one space is stored as empty, the same as a missing
                        // value.
                        if (value == null || value.equals(" ")) {
                            value = "";
                        }
                        // The token is masked in this log line; every other value is logged as
                        // parsed.
                        Mylog.e("ParsedData", "KEY :" + key + " | " + "Value :"
                                + (key.equalsIgnoreCase("APIToken") ? "***" : value));
                        // A repeated key overwrites its earlier value, so the last occurrence in
                        // the scan wins.
                        sannedDataMap.put(key, value);
                    }

                    // The scan is applied to the views and then saved. If saving stops at a
                    // missing-address or missing-token alert, nothing new is stored, yet the check
                    // below still runs whenever the field is non-empty.
                    setSettingsAccordingToQRcode();
                    onSaveBtnClick();
                    if (!etServerAddValue.getText().toString().trim().equals("")) {
                        serverAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
                        // The check uses the stored ServerAddress, which matches the field only
                        // when the save just above got past its validation.
                        CheckURL checkAPI = new CheckURL(this, serverAddress);
                        checkAPI.execute();
                    }
                }
                // Clears the stored scan and its format. These lines are inside the try, so they
                // are skipped when an earlier step throws.
                AppSharedPreferences.putString("ScannedBarcode", "");
                AppSharedPreferences.putString("BarcodeFormat", "");

            } catch (Exception e) {
                Mylog.e(TAG, "Exception =" + e.getMessage());
            }
        }
    }

    private void setSettingsAccordingToQRcode() {
        // Maps scanned text to view state: the cloud DeploymentMode value gives 1 with the account
        // row shown, OnPremise gives 2, and Demo gives 0. AccountType Demo, Trial and Production
        // give 0, 1 and 2. Any other value leaves the current index unchanged.
        if (sannedDataMap.get("DeploymentMode").equals("iVendCloud")) {
            deploymentArrayIndex = 1;
            accountPopUpLayout.setVisibility(View.VISIBLE);
            accountPopUpLayoutDivider.setVisibility(View.VISIBLE);
            demoModeDeSelected();

        } else if (sannedDataMap.get("DeploymentMode").equals("OnPremise")) {
            deploymentArrayIndex = 2;
            accountPopUpLayout.setVisibility(View.GONE);
            accountPopUpLayoutDivider.setVisibility(View.GONE);
            accountPickerContainer.setVisibility(View.GONE);
            demoModeDeSelected();

        } else if (sannedDataMap.get("DeploymentMode").equals("Demo")) {
            deploymentArrayIndex = 0;
            accountPopUpLayout.setVisibility(View.GONE);
            accountPopUpLayoutDivider.setVisibility(View.GONE);
            accountPickerContainer.setVisibility(View.GONE);
            demoModeSelected();

        }

        if (sannedDataMap.get("AccountType").equals("Demo")) {
            accountArrayIndex = 0;
        } else if (sannedDataMap.get("AccountType").equals("Trial")) {
            accountArrayIndex = 1;
        } else if (sannedDataMap.get("AccountType").equals("Production")) {
            accountArrayIndex = 2;
        }

        // AdvanceSetting and EnableSSL accept exactly "True" or "False"; any other text leaves the
        // switch as it was.
        if (sannedDataMap.get("AdvanceSetting").equals("True")) {
            // Checking the switch runs its handler, which empties the address field, so the
            // scanned URL is written afterwards to survive. Cloud mode takes CloudURL, OnPremise
            // takes ServerAddress, and Demo sets no address here.
            advancedSettingsSwitch.setChecked(true);
            if (sannedDataMap.get("DeploymentMode").equals("iVendCloud")) {
                etServerAddValue.setText(sannedDataMap.get("CloudURL"));
            } else if (sannedDataMap.get("DeploymentMode").equals("OnPremise")) {
                etServerAddValue.setText(sannedDataMap.get("ServerAddress"));
            }

        } else if (sannedDataMap.get("AdvanceSetting").equals("False")) {
            // Unchecking runs the handler, which reloads the saved address; the scanned
            // ServerAddress then overwrites it.
            advancedSettingsSwitch.setChecked(false);
            etServerAddValue.setText(sannedDataMap.get("ServerAddress"));
        }

        if (sannedDataMap.get("EnableSSL").equals("True")) {
            enableSslSwitch.setChecked(true);
        } else if (sannedDataMap.get("EnableSSL").equals("False")) {
            enableSslSwitch.setChecked(false);
        }
        // The token is copied as scanned; an absent key gives null, which TextView shows as empty
        // text.
        etApiToken.setText(sannedDataMap.get("APIToken"));
        // Both pickers are redrawn last, so their wheels and labels match the new indices.
        // setAccountPicker also relabels the address for deployment 1 according to the advanced
        // switch.
        setDeploymentPicker(true);
        setAccountPicker(true);
    }

    /**
     * Shows a full-width popup right under the address field with a hint that depends on
     * deployment: the tenant hint for 1, the server hint for 2, and none for 0.
     */
    private void initiatePopupWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup, null);
        TextView processText = (TextView) layout.findViewById(R.id.popupTxtView);
        if (deploymentArrayIndex == 1) {
            processText.setHint(getResources().getString(R.string.Setup_TenantAdvanceSettingHintTxt));
        } else if (deploymentArrayIndex == 2) {
            processText.setHint(getResources().getString(R.string.Setup_Advance_Setting_Hint_Txt));
        }
        // Only the width and height of these params are used, to size the PopupWindow.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        pw = new PopupWindow(layout, params.width, params.height, true);
        pw.setOutsideTouchable(true);

        pw.setFocusable(true);
        // A background drawable is set because PopupWindow needs one for outside-touch dismissal
        // on older Android versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(findViewById(R.id.server_address_ed_txt), 0, 0);
    }
    //Checks in the background whether the server can be reached
    private static class CheckURL extends BaseAsyncTask<Void, Void, Boolean> {

        /**
         * Address to probe, captured at construction from the saved ServerAddress preference.
         */
        private String serverAddress;

        /**
         * The listener, the activity here, receives the progress dialog and alert calls made
         * through BaseAsyncTask.
         */
        CheckURL(AlertsListener listener, String serverAddress) {
            super(listener);
            this.serverAddress = serverAddress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up from before the background probe until onPostExecute
            // closes it.
            startProgressDialog(AndroidUtils
                    .getResourceString(R.string.Setup_CheckingServerConnectivity));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; the boolean decides which alert onPostExecute shows.
            return CommonMethods.isServerReachable(serverAddress);
        }

        @Override
        protected void onPostExecute(Boolean isServerReachable) {
            super.onPostExecute(isServerReachable);
            endProgressDialog();
            // A reachable server gets the health-check-completed alert; any other result gets the
            // connection-error alert.
            if (isServerReachable) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_APIHealthCheckCompleted, "Server_Is_Connected", null);
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError, "Setup_ServerConnectionError", null);
            }
        }
    }
    //On the back button click
    private void onBackBtnClick() {
        // When the screen was not opened from login and IsSettingChanges is true (every save that
        // passes validation sets it), the user is asked through the settings-changed dialog.
        // Otherwise the flag is cleared and the screen closes.
        Boolean mIsSettingChanged = AppSharedPreferences.getBoolean("IsSettingChanges", false);
        if (!Fromlogin.equals("LoginScreen") && mIsSettingChanged) {
            showForSettingSavedAlert(this);
        } else {
            AppSharedPreferences.putBoolean("IsSettingChanges", false);
            finish();
            // The exit slide runs opposite to the entry slide and is mirrored for right-to-left
            // layouts.
            if (CommonMethods.isRTL(PhServerSettingScreen.this))
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }
    //Registers the device or starts the init call
    private void onInitializeBtnClick() {
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        // Saving comes first, so the chosen indices, switches and texts are stored before
        // registering or initializing. When the address or token is empty, the save has already
        // shown its alert and the checks below do nothing more.
        onSaveBtnClick();

        // DeviceRegister, written by the over-the-air switch and by the save, picks the path.
        // False starts device registration; true asks for confirmation and then calls
        // startInitCall.
        if (!AppSharedPreferences.getBoolean("DeviceRegister", false)) {
            Mylog.i("iVendPOS", "Clicked On Register");
            if (!etServerAddValue.getText().toString().trim().equals("")) {
                if (!etApiToken.getText().toString().trim().equals("")) {
                    startDeviceRegistration();
                }
            }
        } else {
            if (!etServerAddValue.getText().toString().trim().equals("")) {
                if (!etApiToken.getText().toString().trim().equals("")) {
                    setDialog(TransactionAlerts.createInitializeAlert(this, new TransactionAlerts.DialogClickListener() {
                        @Override
                        public void onOkClicked() {
                            startInitCall();
                        }
                    }));
                }
            }
        }
    }

    /**
     * Opens the log status screen with IsFromPing set instead of probing here; CheckURL is used
     * only after a QR import.
     */
    private void onChkAPIBtnClick() {
        synchronized (this) {
            Intent intent = new Intent(this, PhLogStatusScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("IsFromPing", true);
            startActivity(intent);
            if (CommonMethods.isRTL()) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
    }

    private void onUploadDBBtnClick() {
        // Reads the saved DemoMode preference, not the current picker choice. Demo only shows a
        // warning; otherwise a YES/NO dialog opens with isFromUploadDB set to true.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_DemoModeWarning, "Common_DemoModeWarning", null);
        } else {
            showAlertForUploadDB(this, "Common_FTPFileUploadMessage", R.string.Common_FTPFileUploadMessage, true);
        }
    }

    private void onSaveBtnClick() {
        // For indices 1 and 2 the address and token must be non-empty after trimming, or an alert
        // is shown and nothing is stored. Index 0 skips that check and stores DemoMode as true.
        // Example: index 2 with address " a\b " and token "t" saves ServerAddress "a/b".
        if (deploymentArrayIndex != 0) {
            if (etServerAddValue.getText().toString().trim().equals("")) {
                //Click on Save Btn of server setting when server address and api token not given by user
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_InvalidServerSettings, "Setup_InvalidServerSettings", null);
                return;
            } else if (etApiToken.getText().toString().trim().equals("")) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_InvalidAPIServerSettings, "Setup_InvalidAPIServerSettings", null);
                return;
            } else {
                if (IvendPOSApp.checkToLaunchTaskTopActivity) {
                    IvendPOSApp.checkToLaunchTaskTopActivity = false;
                }
                CommonMethods.hideSoftKeyboard(PhServerSettingScreen.this);
                AppSharedPreferences.putBoolean("EnableSSL", enableSslSwitch
                        .isChecked());
                AppSharedPreferences.putBoolean("AdvancedSettings",
                        advancedSettingsSwitch.isChecked());
                AppSharedPreferences.putBoolean("DemoMode", false);

                // Backslashes become forward slashes, and the cleaned text is written back into
                // the field so the screen shows what was stored.
                String serverAddress = backlashReplace(etServerAddValue.getText().toString().trim());
                etServerAddValue.setText(serverAddress);

                AppSharedPreferences.putString("ServerAddress", serverAddress);

                AppSharedPreferences.putString("ApiToken", etApiToken.getText()
                        .toString().trim());
                // Saving resyncs DeviceRegister with the switch, matching the immediate write in
                // initializeOverAirSwitchChecked.
                if (initializeOverTheAirSwitch.isChecked())
                    AppSharedPreferences.putBoolean("DeviceRegister", true);
                else
                    AppSharedPreferences.putBoolean("DeviceRegister", false);

                // The picker indices are stored here; initializeUIComponents reads them back the
                // next time the screen is created.
                AppSharedPreferences.putInt("DeploymentArrayIndex",
                        deploymentArrayIndex);
                AppSharedPreferences.putInt("AccountArrayIndex", accountArrayIndex);
                if (initializeOverTheAirSwitch.isChecked()) {

                    if (IvendPOSApp.isCustomTextNeeded) {
                        initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Initialize", this, R.string.Setup_Initialize));
                    } else {
                        initializeBtn.setText(getResources().getString(R.string.Setup_Initialize));
                    }
                } else {
                    if (IvendPOSApp.isCustomTextNeeded) {
                        initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Register", this, R.string.Setup_Register));
                    } else {
                        initializeBtn.setText(getResources().getString(R.string.Setup_Register));
                    }
                }
                // A successful non-demo save shows the initialize and connectivity-check buttons,
                // even if demo mode had hidden them earlier.
                initializeBtn.setVisibility(View.VISIBLE);
                apiChkBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (IvendPOSApp.checkToLaunchTaskTopActivity) {
                IvendPOSApp.checkToLaunchTaskTopActivity = false;
            }
            CommonMethods.hideSoftKeyboard(PhServerSettingScreen.this);
            AppSharedPreferences.putBoolean("EnableSSL", enableSslSwitch.isChecked());
            AppSharedPreferences.putBoolean("AdvancedSettings",
                    advancedSettingsSwitch.isChecked());
            AppSharedPreferences.putBoolean("DemoMode", true);
            // In demo mode the address and token are stored trimmed, with no backslash replacement
            // and no validation.
            AppSharedPreferences.putString("ServerAddress", etServerAddValue
                    .getText().toString().trim());
            AppSharedPreferences.putString("ApiToken", etApiToken.getText()
                    .toString().trim());
            AppSharedPreferences.putInt("DeploymentArrayIndex",
                    deploymentArrayIndex);
            AppSharedPreferences.putInt("AccountArrayIndex", accountArrayIndex);
            initializeBtn.setVisibility(View.INVISIBLE);
            apiChkBtn.setVisibility(View.INVISIBLE);

            // Switching to demo turns off AutoSync and cancels its notification, but only when
            // both AutoSync and InitializeDone are true.
            if (AppSharedPreferences.getBoolean("AutoSync", false)) {
                if (AppSharedPreferences.getBoolean("InitializeDone", false)) {

                    CommonMethods
                            .cancelSyncNotification(getApplicationContext());
                    AppSharedPreferences.putBoolean("AutoSync", false);
                }
            }
        }
        // This and the data deletion below run on every call except when validation above only
        // showed an alert.
        AppSharedPreferences.putBoolean("IsSettingChanges", true);
        //Clear the local app data since the settings changed
        CommonMethods.deleteLocalAppData();
    }

    /**
     * Like upload, this checks the saved DemoMode preference first. Otherwise it opens the YES/NO
     * dialog with isFromUploadDB false, so YES restores a database from external storage.
     */
    private void onDownloadDBBtnClick() {
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_DemoModeWarning, "Common_DemoModeWarning", null);
        } else {
            showAlertForUploadDB(this, "Common_ReplaceDB", R.string.Common_ReplaceDB, false);
        }

    }

    private void showAlertForUploadDB(Activity activity, String objName, int defaultStringResId, boolean isUploadDBClicked) {
        // Both isFromUploadDB and whichDialog are set before the dialog opens, because
        // onDialogOkClick reads them after the user answers.
        isFromUploadDB = isUploadDBClicked;
        String dialogTitle, dialogMessage, dialogOkButtonValue, dialogCancelButtonValue;
        // Title, message and YES/NO labels come from custom language text when it is enabled, and
        // from resources otherwise.
        if (IvendPOSApp.isCustomTextNeeded) {
            dialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", activity, R.string.Alert_Dialog_Title_Txt);
            dialogMessage = IvendPOSApp.getCustomLangText(objName, activity, defaultStringResId);
            dialogOkButtonValue = IvendPOSApp.getCustomLangText("Common_YES", activity, R.string.Common_YES);
            dialogCancelButtonValue = IvendPOSApp.getCustomLangText("Common_NO", activity, R.string.Common_NO);
        } else {
            dialogTitle = activity.getString(R.string.Alert_Dialog_Title_Txt);
            dialogMessage = activity.getString(defaultStringResId);
            dialogOkButtonValue = activity.getResources().getString(R.string.Common_YES);
            dialogCancelButtonValue = activity.getResources().getString(R.string.Common_NO);
        }
        whichDialog = "showAlertForUploadDB";
        // The activity is passed as the OK/Cancel listener, so the answers arrive in
        // onDialogOkClick and onDialogCancelClick.
        customDialogClass = new CustomDialogClass(this, (OnCustomDialogCancelOkListner) this);

        customDialogClass.show();
        // The dialog's currency and input views are hidden so only the message and the two buttons
        // show.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);


        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(dialogOkButtonValue);
        customDialogClass.setCancelButtonText(dialogCancelButtonValue);
        customDialogClass.setDialogTitle(dialogTitle);
        customDialogClass.setDialogMessage(dialogMessage);
    }

    @Override
    public void onDialogCancelClick() {
        // Shared by both dialog types: it dismisses whichever one is still showing and takes no
        // other action.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        if (customDialogForConflictClass != null && customDialogForConflictClass.isShowing()) {
            customDialogForConflictClass.dismiss();
        }

    }

    @Override
    public void onDialogOkClick() {
        // Dismisses either dialog, then acts on whichDialog. For the database dialog, upload
        // starts UploadDataToFTPServer, and restore looks for files accepted by SQLiteFileFilter
        // in the app's iVendData folder on external storage.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        if (customDialogForConflictClass != null && customDialogForConflictClass.isShowing()) {
            customDialogForConflictClass.dismiss();
        }
        if (whichDialog.equals("showAlertForUploadDB")) {
            if (isFromUploadDB) {
                new UploadDataToFTPServer(this).execute();
            } else {
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                String packageName = getPackageName();
                File iVendSDCardData = new File(path + "/Android/data/" + packageName
                        + "/iVendPOSData/iVendData/");

                List<File> dbFiles = null;
                dbFiles = listFiles(iVendSDCardData, new SQLiteFileFilter(), false);
                // No file gives the no-backup alert, and two or more give the multiple-backup
                // alert. Exactly one file is renamed to iVendMobile.sqlite, then restored by
                // DownloadDataToSDCard if DBUtil finds the document number series.
                if (dbFiles != null && dbFiles.size() == 0) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_NoDatabaseBackupError, "Common_NoDatabaseBackupError", null);
                } else if (dbFiles != null && dbFiles.size() == 1) {
                    File file = new File(iVendSDCardData, dbFiles.get(0).getName());
                    File renameFile = new File(iVendSDCardData, "iVendMobile.sqlite");
                    boolean success = file.renameTo(renameFile);
                    // A failed rename is only logged; the series check and restore decision still
                    // run.
                    if (!success) {
                        Mylog.e(TAG, file.getName() + " rename failed");
                    }
                    if (DBUtil.isRtlPOSDocumentNumberSeriesExist(this)) {
                        new DownloadDataToSDCard(this).execute();
                    } else {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.DocumentNumberSeriesKeyError, "DocumentNumberSeriesKeyError", null);
                    }

                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_MultipleDatabaseBackupError, "Common_MultipleDatabaseBackupError", null);
                }

            }
        } else if (whichDialog.equals("showForSettingSavedAlert")) {
            // OK on the settings-changed dialog opens the login screen with CLEAR_TOP, clears
            // IsSettingChanges and closes this screen.
            Intent intent = new Intent(this, PhLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            AppSharedPreferences.putBoolean("IsSettingChanges", false);
            finish();

            if (CommonMethods.isRTL(PhServerSettingScreen.this))
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }

    }

    //Shows or hides the deployment mode picker
    private View.OnClickListener onPopUPListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap flips isPopupShown and shows or hides the picker, its divider and the
            // Set/Cancel bar together. The picker's scroll and click listeners are cleared, so
            // only Set applies a choice.
            if (!isPopupShown) {
                isPopupShown = true;
                deploymentPicker.setFocusableInTouchMode(true);
                deploymentPicker.setOnScrollListener(null);
                deploymentPicker.setOnClickListener(null);
                deploymentPickerContainer.setVisibility(View.VISIBLE);
                deploymentPickerDivider.setVisibility(View.VISIBLE);
                layoutConfCancelSet.setVisibility(View.VISIBLE);
            } else {
                isPopupShown = false;
                deploymentPickerContainer.setVisibility(View.GONE);
                deploymentPickerDivider.setVisibility(View.GONE);
                layoutConfCancelSet.setVisibility(View.GONE);
            }

        }
    };

    //Shows or hides the account type picker
    private View.OnClickListener onAccountPopUPListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same toggle for the account panel, which has no divider of its own; Set and
            // Cancel reset isAccountPopupShown.
            if (!isAccountPopupShown) {
                isAccountPopupShown = true;
                accountPicker.setFocusableInTouchMode(true);
                accountPicker.setOnScrollListener(null);
                accountPicker.setOnClickListener(null);


                accountPickerContainer.setVisibility(View.VISIBLE);
                layoutAccountCancelSet.setVisibility(View.VISIBLE);
            } else {
                isAccountPopupShown = false;
                accountPickerContainer.setVisibility(View.GONE);
                layoutAccountCancelSet.setVisibility(View.GONE);
            }


        }
    };

    //to navigate to different pages of settings activity.

    private void startActivityWithIntent(Class<?> cls) {
        // Passes Fromlogin on only when it is "LoginScreen"; otherwise the new screen gets no
        // extra. The caller finishes this screen afterwards.
        Intent intent = new Intent(this, cls);
        if (Fromlogin.equals("LoginScreen")) {
            intent.putExtra("Fromlogin", "LoginScreen");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Rebuilds the deployment picker from deploymentArrayIndex: the 0..2 range, three default
     * labels, the current value and the displayed labels, plus the selected-mode text and the
     * address label (tenant name for 1, server address for 0 and 2).
     */
    private void setDeploymentPicker(boolean isFirst) {
        // Disable saving of state from parent.
        deploymentPicker.setSaveFromParentEnabled(false);
        deploymentPicker.setSaveEnabled(true);
        deploymentPicker.setMinValue(0);
        // The range is set before setValue and setDisplayedValues; the range must fit the value,
        // and the label array must cover the three values.
        deploymentPicker.setMaxValue(2);
        deploymentPickerArray = new String[]{getResources().getString(R.string.Setup_OptionCloudOption1),
                getResources().getString(R.string.Setup_OptionCloudOption2),
                getResources().getString(R.string.Setup_OptionCloudOption3)
        };
        deploymentPicker.setValue(deploymentArrayIndex);
        if (IvendPOSApp.isCustomTextNeeded) {
            customLangDeploymentTArray = IvendPOSApp.getCustomLangDeploymentTypeArray(this);
            // A null custom array falls back to the resource labels. A non-null one is shown as it
            // is, so it must hold at least three entries for the 0..2 range.
            if (customLangDeploymentTArray != null) {
                deploymentPicker.setDisplayedValues(customLangDeploymentTArray);
            } else {
                deploymentPicker.setDisplayedValues(deploymentPickerArray);
            }
            if (deploymentArrayIndex == 2) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption3", selectedDeploymentTxt);
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else if (deploymentArrayIndex == 1) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption2", selectedDeploymentTxt);
                IvendPOSApp.setCustomLangText("Setup_TenantName", tvServerAdd);
            } else if (deploymentArrayIndex == 0) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption1", selectedDeploymentTxt);
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            }
        } else {
            selectedDeploymentTxt.setText(deploymentPickerArray[deploymentArrayIndex]);
            deploymentPicker.setDisplayedValues(deploymentPickerArray);
            if (deploymentArrayIndex == 2) {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            } else if (deploymentArrayIndex == 1) {
                tvServerAdd.setText(R.string.Setup_TenantName);
            } else if (deploymentArrayIndex == 0) {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            }
        }

        // Keep focus off the picker's child views
        deploymentPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Sets up the account picker the same way. The address label changes only for deployment 1,
     * where the advanced switch picks Server Address over tenant name; for 0 and 2 it is left as
     * it is.
     */
    private void setAccountPicker(boolean isFirst) {

        // Disable saving of state from parent.
        accountPicker.setSaveFromParentEnabled(false);
        accountPicker.setSaveEnabled(true);
        accountPicker.setMinValue(0);
        accountPicker.setMaxValue(2);
        accountPickerArray = new String[]{getResources().getString(R.string.Setup_OptionAccountType1),
                getResources().getString(R.string.Setup_OptionAccountType2),
                getResources().getString(R.string.Setup_OptionAccountType3)
        };
        accountPicker.setValue(accountArrayIndex);
        Mylog.e("accountArrayIndex", "" + accountArrayIndex);
        // With custom text on, each 0..2 index maps to its own translation key for the selected
        // account text; otherwise the resource label at that index is shown.
        if (IvendPOSApp.isCustomTextNeeded) {
            customLangAccountTArray = IvendPOSApp.getCustomLangAccountTypeArray(this);
            if (customLangAccountTArray != null) {
                accountPicker.setDisplayedValues(customLangAccountTArray);
            } else {
                accountPicker.setDisplayedValues(accountPickerArray);
            }
            if (accountArrayIndex == 2) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType3", selectedAccountTxt);
            } else if (accountArrayIndex == 1) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType2", selectedAccountTxt);
            } else if (accountArrayIndex == 0) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType1", selectedAccountTxt);
            }


            if (deploymentArrayIndex == 1) {
                if (advancedSettingsSwitch.isChecked()) {
                    IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
                } else {
                    IvendPOSApp.setCustomLangText("Setup_TenantName", tvServerAdd);
                }
            }


        } else {
            selectedAccountTxt.setText(accountPickerArray[accountArrayIndex]);
            accountPicker.setDisplayedValues(accountPickerArray);
            if (deploymentArrayIndex == 1) {
                if (advancedSettingsSwitch.isChecked()) {
                    tvServerAdd.setText(R.string.Setup_ServerAddress);
                } else {
                    tvServerAdd.setText(R.string.Setup_TenantName);
                }
            }
        }

        // Keep focus off the picker's child views
        accountPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private void setCustomText() {
        //set custom text in control dynamically
        CommonMethods.setFortRegular(this, demoModeTxt, deploymentModeTxt, accountModeTxt, initializedOverTheAirTxt, advancedSettingsTxtView, enableSslTxtView, tvServerAdd, tvApi);
        CommonMethods.setFortRegular(this, selectedDeploymentTxt, selectedAccountTxt, etApiToken, etServerAddValue, initializeBtn, apiChkBtn, downloadDB, uploadDB, qrCameraButton);

        Button serverSettingButton = (Button) findViewById(R.id.serverSettingButton);
        Button hardwareButton = (Button) findViewById(R.id.hardware_button);
        Button configButton = (Button) findViewById(R.id.configButton);
        Button syncButton = (Button) findViewById(R.id.syncButton);
        Button synchronizeButton = (Button) findViewById(R.id.synchronizeButton);
        CommonMethods.setFortRegular(this, serverSettingButton, configButton, syncButton, synchronizeButton, hardwareButton);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_OptionCloud", deploymentModeTxt);
            // Sets the initialize button to the Save text. setServerSetting runs later in
            // initializeUIComponents and replaces it with Initialize or Register.
            IvendPOSApp.setCustomLangText("Common_Save", initializeBtn);
            IvendPOSApp.setCustomLangText("Common_Set", btnSet);
            IvendPOSApp.setCustomLangText("Common_Cancel", btnCancel);

            // The address label is left alone for deployment 1, where setDeploymentPicker has
            // already set the tenant name text.
            if (deploymentArrayIndex != 1) IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            IvendPOSApp.setCustomLangText("Setup_APIToken", tvApi);
            IvendPOSApp.setCustomLangText("Setup_enableSSL", enableSslTxtView);
            IvendPOSApp.setCustomLangText("Setup_CheckServerTxt", apiChkBtn);
            IvendPOSApp.setCustomLangText("Setup_AdvancedSetting", advancedSettingsTxtView);
            IvendPOSApp.setCustomLangText("ServerConfiguration_UploadDB", uploadDB);
            IvendPOSApp.setCustomLangText("Setup_DemoMode", demoModeTxt);
            IvendPOSApp.setCustomLangText("Setup_AccountType", accountModeTxt);
            IvendPOSApp.setCustomLangText("Setup_InitializeOverAir", initializedOverTheAirTxt);
            IvendPOSApp.setCustomLangText("ServerConfiguration_SyncDB", downloadDB);
            IvendPOSApp.setCustomLangText("Setup_ScanConfiguration", qrCameraButton);
            IvendPOSApp.setCustomLangText("Setup_ServerSetting", serverSettingButton);
            IvendPOSApp.setCustomLangText("scannersettings_configuration", configButton);
            IvendPOSApp.setCustomLangText("Setup_SyncSettings", syncButton);
            IvendPOSApp.setCustomLangText("Setup_Synchronize", synchronizeButton);
            IvendPOSApp.setCustomLangText("Setup_Hardware", hardwareButton);
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same settings-changed check as the toolbar back button, and
        // does nothing while that button is disabled.
        if (backButton.isEnabled()) {
            onBackBtnClick();
        }
    }
    // Replaces each \ with / before saving it to shared preferences
    private String backlashReplace(String url){
        // Walks the string one character at a time, copying each character and turning each
        // backslash into '/'. Example: "a\b\c" becomes "a/b/c".
        StringBuilder newURL = new StringBuilder();
        for (StringCharacterIterator sci = new StringCharacterIterator(url); sci.current() != CharacterIterator.DONE; sci.next()) {
            if (sci.current() == '\\') {
                newURL.append("/");
            } else {
                newURL.append(sci.current());
            }
        }
        url = newURL.toString();
        return  url;
    }

    private void showForSettingSavedAlert(Context context){
        // Chooses title and message from custom language text or resources, then records
        // whichDialog so that OK runs the login branch of onDialogOkClick.
        String dialogTitle = null, dialogMessage = null;
        if(IvendPOSApp.isCustomTextNeeded) {
            dialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",context,R.string.Alert_Dialog_Title_Txt);
            dialogMessage = IvendPOSApp.getCustomLangText("Server_Setting_Change_Message",context,R.string.Server_Setting_Change_Message);
        } else {

            dialogTitle = context.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            dialogMessage = context.getResources().getString(R.string.Server_Setting_Change_Message);
        }
        whichDialog = "showForSettingSavedAlert";
        customDialogForConflictClass = new CustomDialogForConflictClass(this,(OnCustomConflictDialogCancelOkListner)this);
        customDialogForConflictClass.show();
        customDialogForConflictClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogForConflictClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogForConflictClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        // The two-button bar is hidden and the single OK bar shown, so the user can only confirm.
        customDialogForConflictClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogForConflictClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogForConflictClass.setDialogTitle(dialogTitle);
        customDialogForConflictClass.setDialogMessage(dialogMessage);
    }
}
