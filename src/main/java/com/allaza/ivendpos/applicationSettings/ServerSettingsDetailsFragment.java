/*
 * Loads the saved server settings from shared preferences into switches, two three-value pickers
 * and the address and token fields, and writes them back when the user saves. The deployment index
 * decides what is shown and stored: index 0 is stored as demo mode and hides the account row and
 * the initialize and check buttons, index 1 shows the account row, and index 2 hides it. Every
 * button goes through one onClick switch keyed by view id, and the two picker rows open and close
 * through their own toggle listeners. A scanned configuration string passed to onReceiveQrcode is
 * parsed into key/value pairs, applied to the widgets, saved through onSaveBtnClick, and then
 * checked by the background CheckURL task. One yes/no dialog serves both the upload and the
 * replace-database actions, and the isFromUploadDB flag set just before it is shown tells
 * onDialogOkClick which one to run.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.DeviceRegistration.DeviceRegisterBaseFragment;
import com.allaza.ivendpos.appBase.InitializeDBWeb.InitWebServiceInterface;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.interfacePkg.OnConfigurationSettingListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.SQLiteFileFilter;
import com.allaza.ivendpos.utility.TransactionAlerts;

import java.io.File;
import java.io.FileFilter;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * Fragment class of server settings details and contains the logic to set server settings details.
 */
public class ServerSettingsDetailsFragment extends DeviceRegisterBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, OnCustomDialogCancelOkListner {

    //UI Components
    private TextView title, demoModeTxt, deploymentModeTxt, selectedDeploymentTxt, initializedOverTheAirTxt, advancedSettingsTxtView, enableSslTxtView, tvServerAdd, accountModeTxt, tvApi, selectedAccountTxt;
    private ImageButton backButton, saveButton;
    private Button initializeBtn, downloadDB, apiChkBtn, uploadDB, btnSet, btnCancel, btnAccountSet, btnAccountCancel, scanConfigurationBtn;
    /**
     * The two default label arrays each hold three resource strings, indexed by
     * deploymentArrayIndex and accountArrayIndex. When custom text is on and its lookup returns
     * non-null, the customLang arrays replace them as the pickers' displayed values.
     */
    private String[] accountPickerArray, deploymentPickerArray, customLangDeploymentTArray, customLangAccountTArray;
    private SwitchCompat switchDemoMode, advancedSettingsSwitch, enableSslSwitch, initializeOverTheAirSwitch;
    private RelativeLayout deploymentPopUpLayout, accountPopUpLayout, deploymentPickerContainer, demoParentLayout, accountPickerContainer, enableSslLinearLayout;
    private NumberPicker deploymentPicker, accountPicker;
    private View deploymentPickerDivider, accountPopUpLayoutDivider, viewer, enableSslSectionDividerView;
    private LinearLayout layoutConfCancelSet, layoutAccountCancelSet;
    private EditText etServerAddValue, etApiToken;

    /**
     * Holds the key/value pairs from the most recent scanned string. onReceiveQrcode builds a new
     * map for each scan, so nothing carries over from an earlier one.
     */
    private HashMap<String, String> sannedDataMap;

    private Toolbar toolbar;
    private AppCompatActivity activity;
    /**
     * Picker positions in the range 0..2. They are loaded from shared preferences, changed by the
     * Set buttons or a scan, and stored again only by onSaveBtnClick.
     */
    private int deploymentArrayIndex, accountArrayIndex;
    /**
     * Tracks whether each picker panel is open, so that a click on the same row toggles the panel.
     * The Set and Cancel handlers reset the flag to false when they close the panel.
     */
    private boolean isPopupShown, isAccountPopupShown;
    /**
     * Written by showAlertForUploadDB before the dialog appears. onDialogOkClick reads it: true
     * starts the upload task, and false restores a database backup file.
     */
    private boolean isFromUploadDB;

    /**
     * Both listeners are the host activity itself, cast in onAttach. startInitCall is reached only
     * through the OK button of the initialize confirmation.
     */
    private InitWebServiceInterface initWebServiceInterfaceListener;
    private OnConfigurationSettingListener onConfigurationSettingListener;
    /**
     * Keeps the last dialog built by showAlertForUploadDB, so that onDialogCancelClick can dismiss
     * that same instance.
     */
    private CustomDialogClass customDialogClass;

    private static final String TAG = ServerSettingsDetailsFragment.class.getName();

    /**
     * Deployment Mode Selection popup listener starts here
     */
    private View.OnClickListener onPopUPListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first click opens the picker, its divider and the Cancel/Set row. The next click
            // closes all three, which has the same result as pressing Cancel.
            if (!isPopupShown) {
                isPopupShown = true;
                deploymentPicker.setFocusableInTouchMode(true);
                // Clears the picker's scroll and click listeners. The chosen value is read only
                // when Set is pressed, in onDeploymentSetBtnClick.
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
    /**
     * Account Type Selection popup listener starts here
     */
    private View.OnClickListener onAccountPopUPListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works like the deployment toggle, but it shows and hides only the account picker and
            // its Cancel/Set row. No divider is toggled here.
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
    /**
     * Filter for listing files
     *
     * @param directory     object of File for searching file.
     * @param fileNameRegex object of FileFilter for filter the files.
     * @param recurse       not used.
     * @return the files of the directory accepted by the filter, without duplicates.
     */
    public static List<File> listFiles(File directory, FileFilter fileNameRegex, boolean recurse) {
        // The result stays an empty list, never null, when the directory does not exist or is a
        // plain file. Callers therefore see a size of 0 in that case.
        List<File> fileItems = new ArrayList<>();
        File[] entries = null;
        if (directory.exists() && directory.isDirectory()) {
            // Only direct children that the filter accepts are listed. Subdirectories are not
            // searched.
            entries = directory.listFiles(fileNameRegex);

            // Go over entries
            for (File entry : entries) {
                // contains relies on File.equals, which compares abstract paths. A path that is
                // already in the list is skipped.
                if (!fileItems.contains(entry)) {
                    fileItems.add(entry);
                }
            }
        }
        return fileItems;
    }

    /**
     * Override the life cycle of fragment to get the reference of activity and cache it.
     *
     * @param activity of class Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement both interfaces. If either cast fails, attaching throws a new
        // ClassCastException that combines the activity's toString with the original message.
        try {
            onConfigurationSettingListener = (OnConfigurationSettingListener) activity;
            initWebServiceInterfaceListener = (InitWebServiceInterface) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " " + e.getLocalizedMessage());
        }

    }

    /**
     * Life cycle method of fragment and return the view of particular fragment.
     *
     * @param inflater           object of LayoutInflater so get the reference of resource layout file.
     * @param container          object of ViewGroup to display the resources.
     * @param savedInstanceState object of Bundle with the saved state of the fragment.
     * @return object of View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in viewer because initToolbar and initializeUIComponents both look up child views
        // through it, so it must be set before either one runs.
        viewer = inflater.inflate(R.layout.activity_server_setting, container, false);
        initToolbar();
        initializeUIComponents();
        return viewer;

    }

    /**
     * Initialized Toolbar
     */
    private void initToolbar() {
        // The cast is needed for setSupportActionBar. A host that is not an AppCompatActivity
        // fails here.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_ServerSetting", getActivity(), R.string.Setup_ServerSetting));
        } else {
            title.setText(getResources().getString(R.string.Setup_ServerSetting));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        // The back button is looked up inside the toolbar rather than the root view and then
        // hidden, so this screen shows no back control.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);
        // The toolbar becomes the action bar with its built-in title and home button turned off.
        // The custom title TextView set above is the only title shown.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Initialized UI component
     */
    private void initializeUIComponents() {
        // Runs first because every later step reads the view fields that findViewId assigns.
        findViewId(viewer);
        // Defaults to 0 when nothing has been saved yet, so a first launch opens in the index-0
        // layout.
        deploymentArrayIndex = AppSharedPreferences.getInt("DeploymentArrayIndex", 0);
        // Sets the picker's value and labels from deploymentArrayIndex. It also sets the address
        // label.
        setDeploymentPicker(false);
        // Chooses the account row by the saved index. Only index 1 shows it and runs
        // setAccountPicker. Index 0 also hides the initialize and check buttons.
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
        // The listeners are attached before setServerSetting, so each saved value that differs
        // from a switch's current state fires onCheckedChanged and runs the matching handler.
        if (switchDemoMode != null) {
            switchDemoMode.setOnCheckedChangeListener(this);
            enableSslSwitch.setOnCheckedChangeListener(this);
            advancedSettingsSwitch.setOnCheckedChangeListener(this);
            initializeOverTheAirSwitch.setOnCheckedChangeListener(this);
        }

        // Fills the address field after setting the advanced switch. The field clearing that
        // onAdvanceSettingSwitchChange does on a check is therefore overwritten by the saved
        // address.
        setServerSetting();
        // Saved demo mode hides the buttons and the account row again, even when the deployment
        // branch above had shown the account row.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            initializeBtn.setVisibility(View.INVISIBLE);
            apiChkBtn.setVisibility(View.INVISIBLE);
            accountPopUpLayout.setVisibility(View.GONE);
            accountPopUpLayoutDivider.setVisibility(View.GONE);
        }

        //Set custom language text
        if (IvendPOSApp.isCustomTextNeeded) {
            customTextSetingMethod(viewer);
            initializedOverTheAirTxt.setText(IvendPOSApp.getCustomLangText("Setup_InitializeOverAir", getActivity(), R.string.Setup_InitializeOverAir));
            // The button label follows the over-the-air switch. Checked gives the Initialize text
            // and unchecked gives the Register text; the same rule is used in setServerSetting,
            // onSaveBtnClick and onInitializeOverTheAirSwitchChange.
            if (initializeOverTheAirSwitch.isChecked()) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Initialize", getActivity(), R.string.Setup_Initialize));
            } else {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Register", getActivity(), R.string.Setup_Register));
            }

        } else {
            // The over-the-air label takes the custom-language lookup on this branch as well, even
            // when custom text is off.
            initializedOverTheAirTxt.setText(IvendPOSApp.getCustomLangText("Setup_InitializeOverAir", getActivity(), R.string.Setup_InitializeOverAir));
            if (initializeOverTheAirSwitch.isChecked()) {
                initializeBtn.setText(getResources().getString(R.string.Setup_Initialize));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Register));
            }
        }

        // Runs after the labels above. When custom text is on, its setCustomLangText calls replace
        // several of them, including the initializeBtn label, which it sets from the Common_Save
        // key.
        setCustomTxt();

        //initializing click listener
        downloadDB.setOnClickListener(this);
        uploadDB.setOnClickListener(this);
        initializeBtn.setOnClickListener(this);
        apiChkBtn.setOnClickListener(this);
        // The two popup rows use their own toggle listeners. All other buttons, including
        // saveButton set in initToolbar, go to onClick.
        deploymentPopUpLayout.setOnClickListener(onPopUPListener);
        accountPopUpLayout.setOnClickListener(onAccountPopUPListener);
        btnSet.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAccountSet.setOnClickListener(this);
        btnAccountCancel.setOnClickListener(this);
        scanConfigurationBtn.setOnClickListener(this);
    }

    /**
     * Initialize UI components
     *
     * @param view object of view to get access the layout resources.
     */
    private void findViewId(View view) {
        // The demo row starts hidden. The only place that shows it is the index-2 branch of
        // onDeploymentSetBtnClick.
        demoParentLayout = (RelativeLayout) view.findViewById(R.id.demo_mode_layout);
        demoParentLayout.setVisibility(View.GONE);
        switchDemoMode = (SwitchCompat) view.findViewById(R.id.demo_mode_switch);
        // These two lookups use the viewer field instead of the view parameter. They find the same
        // views because the only caller passes viewer.
        demoModeTxt = (TextView) viewer.findViewById(R.id.demo_mode_txt);
        deploymentModeTxt = (TextView) viewer.findViewById(R.id.deployment_mode_txt);
        deploymentPopUpLayout = (RelativeLayout) view.findViewById(R.id.deployment_mode_layout);
        deploymentPickerContainer = (RelativeLayout) view.findViewById(R.id.deployment_picker_container);
        deploymentPicker = (NumberPicker) view.findViewById(R.id.deployment_picker);
        deploymentPickerDivider = view.findViewById(R.id.deployment_mode_divider);
        layoutConfCancelSet = (LinearLayout) view.findViewById(R.id.deployment_picker_container_cancel_set_layout);
        btnSet = (Button) view.findViewById(R.id.deployment_picker_container_set_btn);
        btnCancel = (Button) view.findViewById(R.id.deployment_picker_container_cancel_btn);
        selectedDeploymentTxt = (TextView) view.findViewById(R.id.selected_deployment_mode_txt);
        accountPopUpLayoutDivider = view.findViewById(R.id.account_pop_up_layout_divider);
        accountPopUpLayout = (RelativeLayout) view.findViewById(R.id.account_pop_up_layout);
        accountPickerContainer = (RelativeLayout) view.findViewById(R.id.account_picker_container);
        accountPicker = (NumberPicker) view.findViewById(R.id.account_picker);
        layoutAccountCancelSet = (LinearLayout) view.findViewById(R.id.account_picker_container_cancel_set_layout);
        selectedAccountTxt = (TextView) view.findViewById(R.id.selected_account_popup_txt);
        btnAccountSet = (Button) view.findViewById(R.id.account_picker_container_set_btn);
        btnAccountCancel = (Button) view.findViewById(R.id.account_picker_container_cancel_btn);
        accountModeTxt = (TextView) view.findViewById(R.id.account_popup_txt);
        initializeOverTheAirSwitch = (SwitchCompat) view.findViewById(R.id.initialize_over_the_air_switch);
        initializedOverTheAirTxt = (TextView) view.findViewById(R.id.initialize_over_the_air_txt);
        enableSslSectionDividerView = view.findViewById(R.id.enable_ssl_divider);
        enableSslLinearLayout = (RelativeLayout) view.findViewById(R.id.enable_ssl_layout);
        enableSslSwitch = (SwitchCompat) view.findViewById(R.id.enable_ssl_switch);
        enableSslTxtView = (TextView) view.findViewById(R.id.enable_ssl_txt);
        advancedSettingsTxtView = (TextView) view.findViewById(R.id.advanced_settings_txt);
        advancedSettingsSwitch = (SwitchCompat) view.findViewById(R.id.advanced_settings_switch);
        tvServerAdd = (TextView) view.findViewById(R.id.server_address_txt);
        etServerAddValue = (EditText) view.findViewById(R.id.server_address_ed_txt);
        tvApi = (TextView) view.findViewById(R.id.api_token_txt);
        etApiToken = (EditText) view.findViewById(R.id.api_token_ed_txt);
        initializeBtn = (Button) view.findViewById(R.id.initialize_btn);
        uploadDB = (Button) view.findViewById(R.id.upload_database_button);
        downloadDB = (Button) view.findViewById(R.id.sync_database_btn);
        apiChkBtn = (Button) view.findViewById(R.id.check_server_connectivity_btn);
        scanConfigurationBtn = (Button) view.findViewById(R.id.scan_config_btn);
    }

    /**
     * Override click listener method to handle on click event.
     *
     * @param view object of View to detect which button is clicked.
     */
    @Override
    public void onClick(View view) {
        // Each handled id maps to one private handler. Any other id falls to the default case and
        // does nothing.
        switch (view.getId()) {
            case R.id.initialize_btn:
                onInitializeBtnClick();
                break;

            case R.id.check_server_connectivity_btn:
                onChkAPIBtnClick();
                break;

            case R.id.scan_config_btn:
                onScanConfigurationBtnClick();
                break;

            case R.id.sync_database_btn:
                onDownloadBtnClick();
                break;

            case R.id.upload_database_button:
                onUploadDBBtnClick();
                break;

            case R.id.saveButton:
                onSaveBtnClick();
                break;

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

            default:
                break;
        }
    }

    /**
     * Handle the click of Initialize Button
     */
    private void onInitializeBtnClick() {
        //initialize application
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            // Clears the app-wide checkToLaunchTaskTopActivity flag. onSaveBtnClick and
            // onDownloadBtnClick reset it the same way.
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }

        // Saves first so the stored preferences match the fields. For indices 1 and 2 this also
        // copies the over-the-air switch into DeviceRegister, and the next check reads that value.
        onSaveBtnClick();
        if (!AppSharedPreferences.getBoolean("DeviceRegister", false)) {
            Mylog.i("iVendPOS", "Clicked On Register");
            // When DeviceRegister is false and both fields are non-blank, registration starts
            // through the inherited startDeviceRegistration. With a blank field, only the alert
            // from onSaveBtnClick appears.
            if (!etServerAddValue.getText().toString().trim().equals("") && !etApiToken.getText().toString().trim().equals("")) {
                //device registration
                startDeviceRegistration();
            }
        } else {
            // When DeviceRegister is true, a confirmation alert is shown instead. Only its OK
            // button calls startInitCall on the host activity.
            if (!etServerAddValue.getText().toString().trim().equals("") && !etApiToken.getText().toString().trim().equals("")) {
                //initialize
                setDialog(TransactionAlerts.createInitializeAlert((BaseActivity) getActivity(), new TransactionAlerts.DialogClickListener() {
                    @Override
                    public void onOkClicked() {
                        initWebServiceInterfaceListener.startInitCall();
                    }
                }));
            }
        }
    }

    /**
     * Handle the click of Check Server Connectivity Button
     */

    private void onChkAPIBtnClick() {
        // Both fragment transactions are built and committed while holding this fragment's
        // monitor.
        synchronized (this) {
            // A newly created SynchronizeStatusFragment is passed to hide in its own transaction,
            // which is committed before the log fragment is added.
            SynchronizeStatusFragment synchronizeStatusFragment = new SynchronizeStatusFragment();
            FragmentTransaction transactionDetail = getFragmentManager().beginTransaction();
            transactionDetail.hide(synchronizeStatusFragment);
            transactionDetail.commit();

            SyncLogStatusFragment syncLogStatusFragment = new SyncLogStatusFragment();
            Bundle args = new Bundle();
            // The new SyncLogStatusFragment receives IsFromPing set to true in its argument
            // bundle.
            args.putBoolean("IsFromPing", true);
            syncLogStatusFragment.setArguments(args);

            FragmentTransaction transactionExchange = getFragmentManager().beginTransaction();
            transactionExchange.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
            // add, not replace, puts the log fragment into the server_settings_details container
            // with flip animations. The new fragment uses the tag SynchronizeStatusFragment, and
            // this fragment stays in the back layer.
            transactionExchange.add(R.id.server_settings_details, syncLogStatusFragment, "SynchronizeStatusFragment");
            transactionExchange.commit();
        }
    }

    /**
     * Handle the click of save Button
     */

    public void onSaveBtnClick() {
        // Indices 1 and 2 require both fields. The address is checked before the token, so at most
        // one alert appears. For example, an address of three spaces trims to empty, shows
        // Setup_InvalidServerSettings and returns with nothing stored.
        if (deploymentArrayIndex != 0) {
            if (etServerAddValue.getText().toString().trim().equals("")) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_InvalidServerSettings, "Setup_InvalidServerSettings", null);
                return;
            } else if (etApiToken.getText().toString().trim().equals("")) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_InvalidAPIServerSettings, "Setup_InvalidAPIServerSettings", null);
                return;
            } else {
                if (IvendPOSApp.checkToLaunchTaskTopActivity) {
                    IvendPOSApp.checkToLaunchTaskTopActivity = false;
                }

                CommonMethods.hideSoftKeyboard(getActivity());
                AppSharedPreferences.putBoolean("EnableSSL", enableSslSwitch.isChecked());
                AppSharedPreferences.putBoolean("AdvancedSettings", advancedSettingsSwitch.isChecked());
                AppSharedPreferences.putBoolean("DemoMode", false);

                String serverAddessWithoutBacklash = backlashReplace(etServerAddValue.getText().toString().trim());
                etServerAddValue.setText(serverAddessWithoutBacklash);
                AppSharedPreferences.putString("ServerAddress", serverAddessWithoutBacklash);
                AppSharedPreferences.putString("ApiToken", etApiToken.getText().toString().trim());
                // DeviceRegister mirrors the over-the-air switch here. onInitializeBtnClick reads
                // it right after this save to choose between registration and initialization.
                AppSharedPreferences.putBoolean("DeviceRegister", initializeOverTheAirSwitch.isChecked());

                AppSharedPreferences.putInt("DeploymentArrayIndex", deploymentArrayIndex);
                AppSharedPreferences.putInt("AccountArrayIndex", accountArrayIndex);
                if (initializeOverTheAirSwitch.isChecked()) {
                    if (IvendPOSApp.isCustomTextNeeded) {
                        initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Initialize", getActivity(), R.string.Setup_Initialize));
                    } else {
                        initializeBtn.setText(getResources().getString(R.string.Setup_Initialize));
                    }
                } else {
                    if (IvendPOSApp.isCustomTextNeeded) {
                        initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Register", getActivity(), R.string.Setup_Register));
                    } else {
                        initializeBtn.setText(getResources().getString(R.string.Setup_Register));
                    }
                }

                // Passing validation makes the initialize and check buttons visible, even if demo
                // handling had hidden them before.
                initializeBtn.setVisibility(View.VISIBLE);
                apiChkBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Index 0 saves DemoMode as true and skips validation. The address is stored trimmed
            // but without the backslash replacement.
            if (IvendPOSApp.checkToLaunchTaskTopActivity) {
                IvendPOSApp.checkToLaunchTaskTopActivity = false;
            }
            CommonMethods.hideSoftKeyboard(getActivity());
            AppSharedPreferences.putBoolean("EnableSSL", enableSslSwitch.isChecked());
            AppSharedPreferences.putBoolean("AdvancedSettings", advancedSettingsSwitch.isChecked());
            AppSharedPreferences.putBoolean("DemoMode", true);
            AppSharedPreferences.putString("ServerAddress", etServerAddValue.getText().toString().trim());
            AppSharedPreferences.putString("ApiToken", etApiToken.getText().toString().trim());
            AppSharedPreferences.putInt("DeploymentArrayIndex", deploymentArrayIndex);
            AppSharedPreferences.putInt("AccountArrayIndex", accountArrayIndex);
            initializeBtn.setVisibility(View.INVISIBLE);
            apiChkBtn.setVisibility(View.INVISIBLE);

            // Auto-sync is switched off only when it is on and initialization has already
            // completed. The sync notification is cancelled first.
            if (AppSharedPreferences.getBoolean("AutoSync", false) && AppSharedPreferences.getBoolean("InitializeDone", false)) {
                CommonMethods.cancelSyncNotification(getActivity().getApplicationContext());
                AppSharedPreferences.putBoolean("AutoSync", false);
            }

        }
        // These two steps run on every path through this method except the one where an alert
        // rejected an empty field.
        AppSharedPreferences.putBoolean("IsSettingChanges", true);

        // Also runs when onInitializeBtnClick and onReceiveQrcode call this method, not only on
        // the toolbar save.
        CommonMethods.deleteLocalAppData();
    }

    private void onUploadDBBtnClick() {
        // Demo mode blocks the upload with a warning. Otherwise the dialog opens with the flag set
        // to true, so OK starts the upload task.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_DemoModeWarning, "Common_DemoModeWarning", null);

        } else {
            showAlertForUploadDB(getActivity(), "Common_FTPFileUploadMessage", R.string.Common_FTPFileUploadMessage, true);
        }
    }

    private void onDownloadBtnClick() {
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }

        // Demo mode blocks the restore with the same warning. Otherwise the dialog opens with the
        // flag set to false, so OK runs the backup restore in onDialogOkClick.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_DemoModeWarning, "Common_DemoModeWarning", null);

        } else {
            showAlertForUploadDB(getActivity(), "Common_ReplaceDB", R.string.Common_ReplaceDB, false);
        }

    }

    private void onScanConfigurationBtnClick() {
        // The listener is the host activity cast in onAttach. The null check covers a call made
        // before attachment.
        if (onConfigurationSettingListener != null) {
            onConfigurationSettingListener.onScannerBtnClick();
        }
    }

    private void onDeploymentSetBtnClick() {
        // Nothing is stored here. The picked index stays in memory until onSaveBtnClick writes it.
        deploymentArrayIndex = deploymentPicker.getValue();
        // Index 2 hides the account row and shows the demo row. demoModeDeSelected at the end of
        // this branch sets the demo row back to GONE, so it is not left visible.
        if (deploymentArrayIndex == 2) {
            accountPopUpLayoutDivider.setVisibility(View.GONE);
            accountPopUpLayout.setVisibility(View.GONE);
            accountPickerContainer.setVisibility(View.GONE);
            demoParentLayout.setVisibility(View.VISIBLE);
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            }
            // The hint changes only when advanced settings are on. With advanced off, the hint set
            // earlier is left in place.
            if (advancedSettingsSwitch.isChecked()) {
                etServerAddValue.setHint(getResources().getString(R.string.Setup_Advance_Setting_Hint_Txt));
            }
            demoModeDeSelected();
        } else if (deploymentArrayIndex == 1) {
            // Index 1 shows the account row and rebuilds its picker. setServerSetting then reloads
            // every saved value into the fields, which discards unsaved edits and can fire the
            // switch handlers.
            accountPopUpLayout.setVisibility(View.VISIBLE);
            accountPopUpLayoutDivider.setVisibility(View.VISIBLE);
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
            setServerSetting();
            demoModeDeSelected();
        } else if (deploymentArrayIndex == 0) {
            demoModeSelected();
        }
        isPopupShown = false;
        if (IvendPOSApp.isCustomTextNeeded) {
            if (deploymentArrayIndex == 2) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption3", selectedDeploymentTxt);
            } else if (deploymentArrayIndex == 1) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption2", selectedDeploymentTxt);
            } else if (deploymentArrayIndex == 0) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption1", selectedDeploymentTxt);
            }
        } else {
            // Without custom text, the label comes from the default array by index. For example,
            // index 2 shows the third Setup_OptionCloudOption string.
            selectedDeploymentTxt.setText(deploymentPickerArray[deploymentArrayIndex]);
        }
        deploymentPickerContainer.setVisibility(View.GONE);
        deploymentPickerDivider.setVisibility(View.GONE);
        layoutConfCancelSet.setVisibility(View.GONE);
    }

    private void onDeploymentCancelBtnClick() {
        isPopupShown = false;
        deploymentPickerContainer.setVisibility(View.GONE);
        deploymentPickerDivider.setVisibility(View.GONE);
        layoutConfCancelSet.setVisibility(View.GONE);
    }

    private void onAccountSetBtnClick() {
        accountArrayIndex = accountPicker.getValue();
        // The address label depends on the deployment index: 1 gives Tenant Name and any other
        // index gives Server Address. With advanced settings on, the check below sets Server
        // Address regardless.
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
        if (IvendPOSApp.isCustomTextNeeded) {
            if (accountArrayIndex == 2) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType3", selectedAccountTxt);
            } else if (accountArrayIndex == 1) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType2", selectedAccountTxt);
            } else if (accountArrayIndex == 0) {
                IvendPOSApp.setCustomLangText("Setup_OptionAccountType1", selectedAccountTxt);
            }
        } else {
            // The index comes from the picker range 0..2 and selects the matching entry of the
            // three-entry default array.
            selectedAccountTxt.setText(accountPickerArray[accountArrayIndex]);
        }
        accountPickerContainer.setVisibility(View.GONE);
        layoutAccountCancelSet.setVisibility(View.GONE);
    }

    private void onAccountCancelBtnClick() {
        isAccountPopupShown = false;
        accountPickerContainer.setVisibility(View.GONE);
        layoutAccountCancelSet.setVisibility(View.GONE);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // enableSslSwitch has no case here. Toggling it changes only the switch until
        // onSaveBtnClick stores its state.
        switch (buttonView.getId()) {
            case R.id.demo_mode_switch:
                onDemoModeSwitchChange();
                break;
            case R.id.advanced_settings_switch:
                onAdvanceSettingSwitchChange();
                break;
            case R.id.initialize_over_the_air_switch:
                onInitializeOverTheAirSwitchChange();
                break;
        }
    }

    /**
     * Greys the labels, hides both input fields and locks the other switches while demo mode is
     * checked. Unchecking restores them.
     */
    private void onDemoModeSwitchChange() {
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
        }
    }

    /**
     * Applies the same locking as the demo switch handler. It also hides the initialize and check
     * buttons and the whole account row.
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
     * Undoes demoModeSelected but does not show the account row again. Callers that need the row,
     * such as the index-1 branches, set it visible themselves.
     */
    private void demoModeDeSelected() {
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
    }

    private void onAdvanceSettingSwitchChange() {
        // Turning advanced settings on hides the SSL row and empties the address field. The hint
        // then depends on the index: 1 and 2 each get their own hint text, and 0 gets none.
        if (advancedSettingsSwitch.isChecked()) {
            enableSslSectionDividerView.setVisibility(View.GONE);
            enableSslLinearLayout.setVisibility(View.GONE);
            etServerAddValue.setText("");
            Mylog.e("DeploymentArrayIndex", deploymentArrayIndex + "");
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else {
                tvServerAdd.setText(R.string.Setup_ServerAddress);
            }
            if (deploymentArrayIndex == 1) {
                etServerAddValue.setHint(getResources().getString(R.string.Setup_TenantAdvanceSettingHintTxt));
            } else if (deploymentArrayIndex == 2) {
                etServerAddValue.setHint(getResources().getString(R.string.Setup_Advance_Setting_Hint_Txt));
            }
        } else {
            // Turning advanced settings off brings the SSL row back. For each index it reloads the
            // saved address and clears the hint; index 1 uses the Tenant Name label, and 0 and 2
            // use Server Address.
            enableSslSectionDividerView.setVisibility(View.VISIBLE);
            enableSslLinearLayout.setVisibility(View.VISIBLE);
            if (deploymentArrayIndex == 0) {
                if (IvendPOSApp.isCustomTextNeeded) {
                    IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
                } else {
                    tvServerAdd.setText(R.string.Setup_ServerAddress);
                }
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

    private void onInitializeOverTheAirSwitchChange() {
        if (initializeOverTheAirSwitch.isChecked()) {
            // DeviceRegister is written as soon as the switch changes, before any save. A later
            // onSaveBtnClick for index 1 or 2 writes the same value again.
            AppSharedPreferences.putBoolean("DeviceRegister", true);
            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Initialize", getActivity(), R.string.Setup_Initialize));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Initialize));
            }

        } else {
            AppSharedPreferences.putBoolean("DeviceRegister", false);
            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Register", getActivity(), R.string.Setup_Register));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Register));
            }

        }
    }

    private void setServerSetting() {
        // The defaults are false or empty when a key is missing. The advanced switch is set before
        // the address text, so the address set afterwards wins over the clearing done by the
        // advanced handler.
        enableSslSwitch.setChecked(AppSharedPreferences.getBoolean("EnableSSL", false));
        advancedSettingsSwitch.setChecked(AppSharedPreferences.getBoolean("AdvancedSettings", false));
        switchDemoMode.setChecked(AppSharedPreferences.getBoolean("DemoMode", false));
        etServerAddValue.setText(AppSharedPreferences.getString("ServerAddress", ""));
        etApiToken.setText(AppSharedPreferences.getString("ApiToken", ""));
        // Set last, so the Initialize or Register label below follows the saved DeviceRegister
        // value.
        initializeOverTheAirSwitch.setChecked(AppSharedPreferences.getBoolean("DeviceRegister", false));


        if (initializeOverTheAirSwitch.isChecked()) {
            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Initialize", getActivity(), R.string.Setup_Initialize));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Initialize));
            }

        } else {
            if (IvendPOSApp.isCustomTextNeeded) {
                initializeBtn.setText(IvendPOSApp.getCustomLangText("Setup_Register", getActivity(), R.string.Setup_Register));
            } else {
                initializeBtn.setText(getResources().getString(R.string.Setup_Register));
            }

        }
    }

    private void showAlertForUploadDB(Activity activity, String messageTextKey, int messageTextId, boolean shouldUploadFile) {
        // The flag must be set before the dialog can be confirmed, because onDialogOkClick
        // branches on it.
        isFromUploadDB = shouldUploadFile;
        String dialogTitleText;
        String messageText;
        String buttonOkText;
        String buttonCancelText;

        // The texts are resolved through the activity argument. The dialog itself is built with
        // getActivity().
        if (IvendPOSApp.isCustomTextNeeded) {
            dialogTitleText = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", activity, R.string.Alert_Dialog_Title_Txt);
            messageText = IvendPOSApp.getCustomLangText(messageTextKey, activity, messageTextId);
            buttonOkText = IvendPOSApp.getCustomLangText("Common_YES", activity, R.string.Common_YES);
            buttonCancelText = IvendPOSApp.getCustomLangText("Common_NO", activity, R.string.Common_NO);

        } else {
            dialogTitleText = activity.getString(R.string.Alert_Dialog_Title_Txt);
            messageText = activity.getString(messageTextId);
            buttonOkText = activity.getResources().getString(R.string.Common_YES);
            buttonCancelText = activity.getResources().getString(R.string.Common_NO);
        }

        customDialogClass = new CustomDialogClass(getActivity(), this);
        // show() runs before the setters. The currency, input and input-layout views are hidden so
        // that only the title, message and yes/no buttons remain.
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(dialogTitleText);
        customDialogClass.setCancelButtonText(buttonCancelText);
        customDialogClass.setOkButtonText(buttonOkText);
        customDialogClass.setDialogMessage(messageText);

    }

    @Override
    public void onDialogCancelClick() {
        // Dismisses only the dialog kept in customDialogClass, and only while it is showing.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
    }

    @Override
    public void onDialogOkClick() {
        // true means the dialog was opened from the upload button. The upload task is given this
        // fragment as its listener.
        if (isFromUploadDB) {
            //call background thread to upload db to FTP
            new UploadDataToFTPServer(this).execute();

        } else {
            //Initializing the sync DB
            String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String targetPath = ExternalStorageDirectoryPath + "/Android/data/" + getActivity().getPackageName() + "/iVendPOSData/iVendData/";
            File targetDirector = new File(targetPath);
            // The backup folder is the app's data path under external storage. Only files that
            // SQLiteFileFilter accepts are counted.
            List<File> files = listFiles(targetDirector, new SQLiteFileFilter(), false);

            // Exactly one backup file is required. Zero shows the no-backup alert and two or more
            // show the multiple-backup alert; for example, two accepted files show
            // Common_MultipleDatabaseBackupError.
            if (files != null && files.size() == 0) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_NoDatabaseBackupError, "Common_NoDatabaseBackupError", null);

            } else if (files != null && files.size() == 1) {

                //rename the backup file to iVendMobile.sqlite
                File from = new File(targetDirector, files.get(0).getName());
                // The single backup file is renamed to the fixed database name in the same folder.
                // A failed rename is only logged, and the steps below still run.
                File to = new File(targetDirector, "iVendMobile.sqlite");

                if (!from.renameTo(to)) {
                    Mylog.e(TAG, from.getName() + " rename failed");
                }

                // The document-number-series check decides between starting the download task and
                // showing DocumentNumberSeriesKeyError.
                if (DBUtil.isRtlPOSDocumentNumberSeriesExist(getActivity())) {
                    //run the download task in the background
                    new DownloadDataToSDCard(this).execute();

                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.DocumentNumberSeriesKeyError, "DocumentNumberSeriesKeyError", null);
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_MultipleDatabaseBackupError, "Common_MultipleDatabaseBackupError", null);
            }

        }
    }

    private void setDeploymentPicker(boolean isFromQr) {
        // Saving is turned off for children of the parent and on for the picker itself, so the
        // picker stores its own state.
        deploymentPicker.setSaveFromParentEnabled(false);
        deploymentPicker.setSaveEnabled(true);
        deploymentPicker.setMinValue(0);
        // The range 0..2 matches the three labels. NumberPicker.setDisplayedValues needs at least
        // three entries for that range, which includes a non-null custom array.
        deploymentPicker.setMaxValue(2);
        deploymentPickerArray = new String[3];
        deploymentPickerArray[0] = getResources().getString(R.string.Setup_OptionCloudOption1);
        deploymentPickerArray[1] = getResources().getString(R.string.Setup_OptionCloudOption2);
        deploymentPickerArray[2] = getResources().getString(R.string.Setup_OptionCloudOption3);
        deploymentPicker.setValue(deploymentArrayIndex);
        Mylog.e("deploymentArrayIndex", "" + deploymentArrayIndex);
        if (IvendPOSApp.isCustomTextNeeded) {
            customLangDeploymentTArray = IvendPOSApp.getCustomLangDeploymentTypeArray(getActivity());
            if (customLangDeploymentTArray != null) {
                deploymentPicker.setDisplayedValues(customLangDeploymentTArray);
            } else {
                deploymentPicker.setDisplayedValues(deploymentPickerArray);
            }
            if (deploymentArrayIndex == 2) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption3", selectedDeploymentTxt);
                // With custom text on, every index sets the Server Address label. Without it,
                // index 1 gets Tenant Name below.
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            } else if (deploymentArrayIndex == 1) {
                IvendPOSApp.setCustomLangText("Setup_OptionCloudOption2", selectedDeploymentTxt);
                IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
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
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // scrolling does not open a keyboard.
        deploymentPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private void setAccountPicker(boolean isFromQr) {
        accountPicker.setSaveFromParentEnabled(false);
        accountPicker.setSaveEnabled(true);
        accountPicker.setMinValue(0);
        // Like the deployment picker, the range 0..2 needs three labels. The index comes from
        // accountArrayIndex.
        accountPicker.setMaxValue(2);
        accountPickerArray = new String[3];
        accountPickerArray[0] = getResources().getString(R.string.Setup_OptionAccountType1);
        accountPickerArray[1] = getResources().getString(R.string.Setup_OptionAccountType2);
        accountPickerArray[2] = getResources().getString(R.string.Setup_OptionAccountType3);
        accountPicker.setValue(accountArrayIndex);
        Mylog.e("accountArrayIndex", "" + accountArrayIndex);
        if (IvendPOSApp.isCustomTextNeeded) {
            customLangAccountTArray = IvendPOSApp.getCustomLangAccountTypeArray(getActivity());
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
            // The address label is changed only for deployment index 1. Advanced settings on gives
            // Server Address and off gives Tenant Name; other indices keep their current label.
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
        accountPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setSettingsAccordingToQRcode(HashMap<String, String> sannedDataMap) {
        // Three DeploymentMode strings map to indices 1, 2 and 0, and an unknown value keeps the
        // current index. A missing key makes get return null and equals throw; under
        // onReceiveQrcode that exception is caught and logged, and the later steps there are
        // skipped.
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
        // AccountType values Demo, Trial and Production map to 0, 1 and 2. Matching is
        // case-sensitive, and any other value keeps the current index.
        if (sannedDataMap.get("AccountType").equals("Demo")) {
            accountArrayIndex = 0;
        } else if (sannedDataMap.get("AccountType").equals("Trial")) {
            accountArrayIndex = 1;
        } else if (sannedDataMap.get("AccountType").equals("Production")) {
            accountArrayIndex = 2;
        }
        if (sannedDataMap.get("AdvanceSetting").equals("True")) {
            // setChecked(true) can fire the advanced handler, which clears the address. The
            // address is then set afterwards from CloudURL or ServerAddress according to the mode;
            // the Demo mode sets none, so the field stays empty.
            advancedSettingsSwitch.setChecked(true);
            if (sannedDataMap.get("DeploymentMode").equals("iVendCloud")) {
                etServerAddValue.setText(sannedDataMap.get("CloudURL"));
            } else if (sannedDataMap.get("DeploymentMode").equals("OnPremise")) {
                etServerAddValue.setText(sannedDataMap.get("ServerAddress"));
            }

        } else if (sannedDataMap.get("AdvanceSetting").equals("False")) {
            // With advanced settings off, ServerAddress fills the field for every mode. The values
            // True and False must match exactly, and any other value leaves the switch and field
            // unchanged.
            advancedSettingsSwitch.setChecked(false);
            etServerAddValue.setText(sannedDataMap.get("ServerAddress"));
        }

        if (sannedDataMap.get("EnableSSL").equals("True")) {
            enableSslSwitch.setChecked(true);
        } else if (sannedDataMap.get("EnableSSL").equals("False")) {
            enableSslSwitch.setChecked(false);
        }

        etApiToken.setText(sannedDataMap.get("APIToken"));

        // The pickers are rebuilt last so they show the new indices and labels. setAccountPicker
        // runs even when the deployment index is not 1.
        setDeploymentPicker(true);
        setAccountPicker(true);
    }

    private void customTextSetingMethod(View v) {
        // Applies the custom-language texts by key. setCustomTxt, run later in
        // initializeUIComponents, sets most of the same views again.
        IvendPOSApp.setCustomLangText("Setup_OptionCloud", deploymentModeTxt);
        IvendPOSApp.setCustomLangText("Setup_Initialize", initializeBtn);
        IvendPOSApp.setCustomLangText("Common_Set", btnSet);
        IvendPOSApp.setCustomLangText("Common_Cancel", btnCancel);
        IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
        IvendPOSApp.setCustomLangText("Setup_APIToken", tvApi);
        IvendPOSApp.setCustomLangText("Setup_enableSSL", enableSslTxtView);
        IvendPOSApp.setCustomLangText("Setup_CheckServerTxt", apiChkBtn);
        IvendPOSApp.setCustomLangText("Setup_AdvancedSetting", advancedSettingsTxtView);
        IvendPOSApp.setCustomLangText("ServerConfiguration_UploadDB", uploadDB);
        IvendPOSApp.setCustomLangText("Setup_DemoMode", demoModeTxt);
        IvendPOSApp.setCustomLangText("Setup_AccountType", accountModeTxt);
    }

    private String backlashReplace(String webAddress) {
        StringBuilder aStrip = new StringBuilder();
        StringCharacterIterator iterator
                = new StringCharacterIterator(webAddress);
        // For an empty string, current() already returns DONE, so the loop does not run and the
        // result is empty.
        char insertString = iterator.current();
        while (insertString != CharacterIterator.DONE) {
            // Each backslash becomes one forward slash and every other character is copied
            // unchanged. For example, a\b\c becomes a/b/c.
            if (insertString == '\\') {
                aStrip.append("/");
            } else {
                aStrip.append(insertString);
            }
            insertString = iterator.next();
        }
        return aStrip.toString();
    }

    public void onReceiveQrcode(String qr_code) {
        Scanner s = null;
        try {
            s = new Scanner(qr_code);
            sannedDataMap = new HashMap<>();
            // The string is read as records separated by '#', each in the form Key:Value. For
            // example, DeploymentMode:Demo#APIToken:x gives two records.
            s.useDelimiter("\\#");
            while (s.hasNext()) {
                String data = s.next();
                // The text before the first ':' is the key. A record with no ':' keeps the whole
                // record as the key and gets an empty value.
                String firstItemHashKey = data.split("\\:")[0];
                String paredData = "";
                if (firstItemHashKey != null) {
                    if (firstItemHashKey.equalsIgnoreCase("CloudURL") || firstItemHashKey.equalsIgnoreCase("ServerAddress")) {
                        // addresses may contain ':' themselves, so keep all remaining parts
                        if (data.split("\\:").length > 2) {
                            for (int i = 1; i <= data.split("\\:").length - 1; i++) {
                                if (i == data.split("\\:").length - 1) {
                                    paredData += data.split("\\:")[i];
                                } else {
                                    paredData += data.split("\\:")[i] + ":";
                                }
                            }
                        } else {
                            if (data.split("\\:").length > 1) {
                                paredData = data.split("\\:")[1];
                            }
                        }
                    } else {
                        // For other keys only the first part after the key is kept. For example,
                        // Key:a:b stores a.
                        if (data.split("\\:").length > 1) {
                            paredData = data.split("\\:")[1];
                        }
                    }
                }


                // A value that is exactly one space is stored as empty.
                if (paredData == null || paredData.equals(" ")) {
                    paredData = "";
                }
                // The APIToken value is masked as *** in the log. The other values are logged as
                // read.
                Mylog.e("ParsedData", "KEY :" + firstItemHashKey + " | Value :" + ("APIToken".equalsIgnoreCase(firstItemHashKey) ? "***" : paredData));
                // A key that appears twice keeps only the later value, because put replaces the
                // earlier entry.
                sannedDataMap.put(firstItemHashKey, paredData);
            }

            // The parsed values are applied to the widgets first. onSaveBtnClick then validates
            // and stores them, and may show an alert for a blank address or token.
            setSettingsAccordingToQRcode(sannedDataMap);

            onSaveBtnClick();

            // The server check runs unless both ServerAddress and CloudURL are empty. If either
            // key is missing, get returns null and the exception is caught below.
            if (!(sannedDataMap.get("ServerAddress").equals("") && sannedDataMap.get("CloudURL").equals(""))) {
                new CheckURL(this).execute();
            }


        } catch (Exception e) {
            // Any exception during parsing or applying is only logged. Widget changes made before
            // the failure stay on screen.
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            // The Scanner is closed whether parsing succeeded or not.
            if (s != null) {
                try {
                    s.close();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * A static nested task, so it holds no implicit reference to the fragment. The fragment passes
     * itself as the AlertsListener, and the base task uses it for the progress dialog and the
     * alerts.
     */
    private static class CheckURL extends BaseAsyncTask<Void, Void, Boolean> {

        CheckURL(AlertsListener alertsListener) {
            super(alertsListener);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog before the check starts. onPostExecute closes it before
            // showing the result.
            startProgressDialog(AndroidUtils.getResourceString(R.string.Setup_CheckingServerConnectivity));

        }

        @Override
        protected Boolean doInBackground(Void... arg) {
            // Runs off the UI thread and checks the server address read through AppPreferences.
            boolean isServerReachable = CommonMethods.isServerReachable(AppPreferences.getServerAddress());
            return isServerReachable;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            endProgressDialog();
            // Shows a connected alert or a connection-error alert. The custom-text keys used here
            // differ from the resource names.
            if (result) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_APIHealthCheckCompleted, "Server_Is_Connected", null);
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError, "Server_Is_NotConnected", null);

            }
        }
    }

    private void setCustomTxt() {
        // Applies the regular font to every label, field and button first. Custom-language texts,
        // when enabled, are set afterwards and replace earlier labels on the same views.
        CommonMethods.setFortRegular(getActivity(), demoModeTxt, deploymentModeTxt, accountModeTxt, initializedOverTheAirTxt, advancedSettingsTxtView, enableSslTxtView,
                tvServerAdd, tvApi);
        CommonMethods.setFortRegular(getActivity(), selectedDeploymentTxt, selectedAccountTxt, etApiToken, etServerAddValue, initializeBtn, apiChkBtn, downloadDB, uploadDB, scanConfigurationBtn);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_OptionCloud", deploymentModeTxt);
            IvendPOSApp.setCustomLangText("Common_Save", initializeBtn);
            IvendPOSApp.setCustomLangText("Common_Set", btnSet);
            IvendPOSApp.setCustomLangText("Common_Cancel", btnCancel);
            IvendPOSApp.setCustomLangText("Setup_ServerAddress", tvServerAdd);
            IvendPOSApp.setCustomLangText("Setup_APIToken", tvApi);
            IvendPOSApp.setCustomLangText("Setup_enableSSL", enableSslTxtView);
            IvendPOSApp.setCustomLangText("Setup_CheckServerTxt", apiChkBtn);
            IvendPOSApp.setCustomLangText("Setup_AdvancedSetting", advancedSettingsTxtView);
            IvendPOSApp.setCustomLangText("ServerConfiguration_UploadDB", uploadDB);
            IvendPOSApp.setCustomLangText("Setup_DemoMode", demoModeTxt);
            IvendPOSApp.setCustomLangText("Setup_AccountType", accountModeTxt);
            IvendPOSApp.setCustomLangText("Setup_InitializeOverAir", initializedOverTheAirTxt);
            IvendPOSApp.setCustomLangText("ServerConfiguration_SyncDB", downloadDB);
            IvendPOSApp.setCustomLangText("Setup_ScanConfiguration", scanConfigurationBtn);

        }
    }

}
