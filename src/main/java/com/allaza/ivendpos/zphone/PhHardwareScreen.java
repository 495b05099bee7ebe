/*
 * Lets the user choose and configure scanner, card-payment and receipt-printer hardware. Choices
 * are held in switches, checkboxes and boolean flags until the save button writes them into the
 * package-named SharedPreferences. onCreate restores the saved state before the switch listeners
 * are attached. After that, most switches and rows go through onClick or onCheckedChanged to a
 * handler that either opens a configuration activity for a result or shows a device-picker dialog.
 * Payment switches are kept mutually exclusive by a conflict alert whose OK continues the pending
 * setup through switchId and whichDialog. The printer choice is one integer, PrinterMode, derived
 * on save from the flags in a fixed priority order and read back on load and by test print.
 */
package com.allaza.ivendpos.zphone;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.CommonPrinterClasses.BluetoothDeviceInformation;
import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cloudPrint.CloudPrintAsyncTask;
import com.allaza.ivendpos.cloudPrint.CloudPrintAsyncTask.CloudPrintResultsListener;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.socketScanner.EZPairActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.idtechIntegration.IDTechConfigurationActivity;
import com.allaza.ivendpos.transaction.idtechIntegration.IntegrateBluetoothIdtech;
import com.allaza.ivendpos.transaction.idtechIntegration.ProfileDatabase;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.TransitionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import koamtac.kdc.sdk.KDCData;
import koamtac.kdc.sdk.KDCReader;

public class PhHardwareScreen extends BaseActivity implements OnClickListener, OnCheckedChangeListener, OnIdtechBluetoothMsgListener,
        OnCustomConflictDialogCancelOkListner, OnCustomDialogCancelOkListner, KDCReaderListener, CloudPrintResultsListener {

    /**
     * Log tag for exceptions caught while printing a test page or connecting the KDC reader.
     */
    private static final String TAG = PhHardwareScreen.class.getName();

    private Toolbar toolbar;
    private TextView title;
    private ImageButton saveButton;
    private ImageButton backButton;
    private SwitchCompat quebedWintechSwitch;
    private SwitchCompat koamtecSwitch;
    private SwitchCompat socketMobileScannerSwitch;
    private SwitchCompat idtechMagStripeSwitch;
    private SwitchCompat idtechBluetoohReaderSwitch;
    private SwitchCompat usbPrinterSwitch;

    private RelativeLayout mPopLayout;
    private RelativeLayout wifiPrinterLayout;
    private RelativeLayout bluetoothPrinterLayout;
    private RelativeLayout testPrintLayout;

    private SwitchCompat handpointPaymentSwitch;
    private SwitchCompat meritCardPaymentSwitch;
    private SwitchCompat cayanPaymentSwitch;
    private SwitchCompat customPaymentSwitch;

    private CheckBox networkPrinterImgView;
    private CheckBox genericPrinterCheckbox;
    private ImageView wifiPrinterImgView;
    private ImageView mPOPImgView;

    private ImageView bluetoohPrinterImgView;
    private LinearLayout bluetoothPrinterListLayout;
    private View bluetoothPrinterListView;
    private ArrayList<View> childList;
    private ArrayList<BluetoothDeviceInformation> btDeviceInfo;
    private Main mainObj;

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so each
     * must stay distinct from the others.
     */
    private static final int PHIDTECH_CONFIGURATION_SCREEN_REQUEST = 1;
    private static final int PHSOCKET_CONFIGURATION_SCREEN_REQUEST = 2;
    private static final int PHWIFIPRINT_CONFIG_SCREEN_REQUEST = 3;
    private static final int PHHANDPOINT_CONFIG_SCREEN_REQUEST = 4;
    private static final int PHMPOPPRINT_CONFIG_SCREEN_REQUEST = 5;
    private static final int PHCARDEASE_CONFIG_SCREEN_REQUEST = 6;
    private static final int PHCAYAN_CONFIG_SCREEN_REQUEST = 7;
    /**
     * Printer-type flags. The handlers that turn one on clear the others, and onSaveBtnClick turns
     * the surviving one into PrinterMode. The network and generic choices are saved from their
     * checkboxes directly, not from isNetworkPrintEnable.
     */
    private boolean isNetworkPrintEnable;
    private boolean isBluetoothPrintEnable;
    private boolean isWifiPrintEnable;
    private boolean isUSBPrinterEnable;
    private boolean ismPOPPrintEnable;

    private boolean isPopupShown;
    /**
     * True while the bluetooth printer list is expanded. The bluetooth row uses it to toggle
     * between building the list and collapsing it.
     */
    private boolean isBluetoothPrintLayoutShown;
    /**
     * customDialogClass is the conflict, info or re-login dialog, and customDialogClass1 is the
     * MAC-address input dialog. The shared OK and cancel callbacks dismiss whichever one is
     * showing.
     */
    private CustomDialogForConflictClass customDialogClass;
    private CustomDialogClass customDialogClass1;
    /**
     * Tells onDialogOkClick which dialog produced the OK. "showForSettingSavedAlert" and
     * "onBluetoothMacAddressDialog" have their own branches, and any other value falls through to
     * the switchId continuation.
     */
    private String whichDialog;
    /**
     * Paper type picked in the USB printer dialog. As a field it keeps its value between dialogs,
     * so an OK without a new tap reuses the last pick.
     */
    private String strPrintArea;
    private KDCReaderObject kdcReader;
    /**
     * Row picked in the KDC device dialog, with -1 meaning none. It is reset before each dialog
     * and read later on the connect thread.
     */
    private int whichItemSelected = -1;
    /**
     * Id of the payment or scanner switch whose conflict alert is showing, so an OK on that alert
     * knows which setup to resume.
     */
    private int switchId = -1;
    private IntegrateBluetoothIdtech integrateIdtechMSR;

    private SharedPreferences prefs;
    /**
     * Holds "LoginScreen" when opened from login. This changes back-button behaviour and is
     * forwarded to sibling settings screens.
     */
    private String Fromlogin = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be ready before initializeUIComponents, because setHardwareSettings and every
        // handler read and write this file.
        prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        // The printer helper is created once here and reused by the bluetooth row to list devices
        // and store the chosen printer.
        mainObj = Main.createMain(this, this, null, null);
        setContentView(R.layout.setting_hardware_config_layout);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            Fromlogin = extras.getString("Fromlogin");
        }
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.hardware_setting_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);

        // When custom language text is enabled, the title comes from IvendPOSApp.getCustomLangText
        // keyed by "Setup_Hardware". Otherwise the string resource is used.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_Hardware", this, R.string.Setup_Hardware));
        } else {
            title.setText(getResources().getString(R.string.Setup_Hardware));
        }
        CommonMethods.setFortDisplayBold(this, title);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // The toolbar supplies its own title view and buttons, so the action bar's title and home
        // affordances are turned off.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * setHardwareSettings runs before the switch listeners are attached. Restoring saved checked
     * states therefore does not launch configuration screens, paper dialogs or device pickers.
     */
    private void initializeUIComponents() {
        findViewById();
        setHardwareSettings();

        // The bluetooth printer list starts hidden and is filled only when the bluetooth row is
        // tapped.
        bluetoothPrinterListLayout.setVisibility(View.GONE);
        bluetoothPrinterListView.setVisibility(View.GONE);

        wifiPrinterImgView.setOnClickListener(this);
        mPOPImgView.setOnClickListener(this);
        bluetoohPrinterImgView.setOnClickListener(this);

        wifiPrinterLayout.setOnClickListener(this);
        mPopLayout.setOnClickListener(this);
        bluetoothPrinterLayout.setOnClickListener(this);

        testPrintLayout.setOnClickListener(this);

        socketMobileScannerSwitch.setOnCheckedChangeListener(this);
        idtechMagStripeSwitch.setOnCheckedChangeListener(this);
        idtechBluetoohReaderSwitch.setOnCheckedChangeListener(this);
        handpointPaymentSwitch.setOnCheckedChangeListener(this);
        meritCardPaymentSwitch.setOnCheckedChangeListener(this);
        cayanPaymentSwitch.setOnCheckedChangeListener(this);
        quebedWintechSwitch.setOnCheckedChangeListener(this);
        usbPrinterSwitch.setOnCheckedChangeListener(this);
        koamtecSwitch.setOnCheckedChangeListener(this);
        customPaymentSwitch.setOnCheckedChangeListener(this);

        setCustomTxt();
    }

    /**
     * Looks up the views and wires the settings tab bar and the two printer checkboxes. The
     * checkbox listeners are attached here, before setHardwareSettings, so restoring those
     * checkboxes does run their row handlers.
     */
    private void findViewById() {
        bluetoothPrinterListView = findViewById(R.id.hardware_printer_bluetooh_list_view);

        socketMobileScannerSwitch = (SwitchCompat) findViewById(R.id.hardware_socket_mobile_scanner_switch);
        idtechMagStripeSwitch = (SwitchCompat) findViewById(R.id.hardware_payment_idtech_mag_switch);
        koamtecSwitch = (SwitchCompat) findViewById(R.id.hardware_koamtac_scanner_switch);
        idtechBluetoohReaderSwitch = (SwitchCompat) findViewById(R.id.hardware_payment_idtech_bluetooth_switch);
        handpointPaymentSwitch = (SwitchCompat) findViewById(R.id.hardware_payment_handpoint_switch);
        meritCardPaymentSwitch = (SwitchCompat) findViewById(R.id.hardware_payment_merit_card_switch);
        cayanPaymentSwitch = (SwitchCompat) findViewById(R.id.hardware_payment_cayan_switch);
        quebedWintechSwitch = (SwitchCompat) findViewById(R.id.hardware_printer_wintech_switch);
        usbPrinterSwitch = (SwitchCompat) findViewById(R.id.hardware_printer_usb_switch);
        wifiPrinterImgView = (ImageView) findViewById(R.id.hardware_printer_wifi_arrow);
        mPOPImgView = (ImageView) findViewById(R.id.hardware_printer_mpop_arrow);
        bluetoohPrinterImgView = (ImageView) findViewById(R.id.hardware_printer_bluetooh_arrow);
        networkPrinterImgView = (CheckBox) findViewById(R.id.hardware_printer_network_arrow);
        genericPrinterCheckbox = (CheckBox) findViewById(R.id.hardware_printer_generic_arrow);
        wifiPrinterLayout = (RelativeLayout) findViewById(R.id.hardware_printer_wifi_layout);

        mPopLayout = (RelativeLayout) findViewById(R.id.hardware_printer_mpop_layout);
        bluetoothPrinterLayout = (RelativeLayout) findViewById(R.id.hardware_printer_bluetooh_layout);
        bluetoothPrinterListLayout = (LinearLayout) findViewById(R.id.hardware_printer_bluetooh_list_layout);

        testPrintLayout = (RelativeLayout) findViewById(R.id.hardware_printer_test_print_layout);
        customPaymentSwitch = (SwitchCompat) findViewById(R.id.custom_payment_switch);

        Button serverSettingBtn = (Button) findViewById(R.id.serverSettingButton);
        Button hardwareSettingBtn = (Button) findViewById(R.id.hardware_button);
        Button configBtn = (Button) findViewById(R.id.configButton);
        Button syncBtn = (Button) findViewById(R.id.syncButton);
        Button synhronizeBtn = (Button) findViewById(R.id.synchronizeButton);

        // Highlights the hardware tab with its selected icon and dark text, because this screen is
        // that tab.
        hardwareSettingBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_hardware_config_sel), null,
                null);
        hardwareSettingBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));

        serverSettingBtn.setOnClickListener(this);
        configBtn.setOnClickListener(this);
        syncBtn.setOnClickListener(this);
        synhronizeBtn.setOnClickListener(this);

        // CompoundButton calls this only on a real change of state, in either direction. The
        // handler branches on the checkbox's current state.
        networkPrinterImgView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onNetworkPrinterRowLayoutClick();
            }
        });

        genericPrinterCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onGenericPrinterRowLayoutClick();
            }
        });

    }

    /**
     * Copies saved preferences into the controls. Each boolean key calls setChecked only when
     * true, so a missing or false key leaves the switch in its layout state. customPaymentSwitch
     * is read through AppSharedPreferences instead of prefs.
     */
    private void setHardwareSettings() {

        if (prefs.getBoolean("KDCSwitch", false)) {
            koamtecSwitch.setChecked(prefs.getBoolean("KDCSwitch", false));
        }

        if (prefs.getBoolean("SwitchSocketMobileScanMode", false)) {
            socketMobileScannerSwitch.setChecked(prefs.getBoolean("SwitchSocketMobileScanMode", false));
        }

        if (prefs.getBoolean("SwitchIDTechReader", false)) {
            idtechMagStripeSwitch.setChecked(prefs.getBoolean("SwitchIDTechReader", false));
        }

        if (prefs.getBoolean("SwitchIDTechBluetoothReader", false)) {
            idtechBluetoohReaderSwitch.setChecked(prefs.getBoolean("SwitchIDTechBluetoothReader", false));
        }

        if (prefs.getBoolean("HandpointPaymentSwitch", false)) {
            handpointPaymentSwitch.setChecked(prefs.getBoolean("HandpointPaymentSwitch", false));
        }

        if (prefs.getBoolean("CardEasePaymentSwitch", false)) {
            meritCardPaymentSwitch.setChecked(prefs.getBoolean("CardEasePaymentSwitch", false));
        }

        if (prefs.getBoolean("CayanPaymentSwitch", false)) {
            cayanPaymentSwitch.setChecked(prefs.getBoolean("CayanPaymentSwitch", false));
        }

        if (prefs.getBoolean("SwitchQuebedMobileScanMode", false)) {
            quebedWintechSwitch.setChecked(prefs.getBoolean("SwitchQuebedMobileScanMode", false));
        }

        customPaymentSwitch.setChecked(AppSharedPreferences.getBoolean("CustomPaymentSwitch"));

        // PrinterMode encodes the single saved printer: 1 network, 2 bluetooth, 3 Wi-Fi, 5 mPOP, 6
        // generic, 7 USB, -1 none. For example, a stored 3 leaves both checkboxes unchecked and
        // sets isWifiPrintEnable true, while the mPOP, bluetooth and USB flags end up false.
        if (prefs.getInt("PrinterMode", -1) != -1) {

            if (prefs.getInt("PrinterMode", -1) == 1) {
                // Checking this box fires onNetworkPrinterRowLayoutClick, because its listener is
                // already attached. That handler clears isBluetoothPrintEnable and unchecks the
                // generic box.
                networkPrinterImgView.setChecked(true);
            } else {
                networkPrinterImgView.setChecked(false);
            }
        } else {
            networkPrinterImgView.setChecked(false);
        }

        if (prefs.getInt("PrinterMode", -1) != -1) {

            if (prefs.getInt("PrinterMode", -1) == 6) {
                genericPrinterCheckbox.setChecked(true);
            } else {
                genericPrinterCheckbox.setChecked(false);
            }
        } else {
            genericPrinterCheckbox.setChecked(false);
        }

        if (prefs.getInt("PrinterMode", -1) != -1) {
            isWifiPrintEnable = prefs.getInt("PrinterMode", -1) == 3;
        }

        if (prefs.getInt("PrinterMode", -1) != -1) {
            ismPOPPrintEnable = prefs.getInt("PrinterMode", -1) == 5;
        }

        if (prefs.getInt("PrinterMode", -1) != -1) {
            isBluetoothPrintEnable = prefs.getInt("PrinterMode", -1) == 2;
        }

        // The USB switch listener is not attached yet, so checking it here skips the paper-size
        // dialog. The flag is set by hand instead.
        if (prefs.getInt("PrinterMode", -1) != -1) {
            if (prefs.getInt("PrinterMode", -1) == 7) {
                usbPrinterSwitch.setChecked(true);
                isUSBPrinterEnable = true;
            } else {
                usbPrinterSwitch.setChecked(false);
            }
        }

    }

    /**
     * Dispatches toolbar, printer-row and tab clicks. The four tab buttons open a sibling settings
     * screen and finish this one, so unsaved changes on this screen are dropped.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                onSaveBtnClick();
                break;

            case R.id.hardware_printer_wifi_layout:
            case R.id.hardware_printer_wifi_arrow:
                onWifiPrinterRowClick();
                break;

            case R.id.hardware_printer_mpop_layout:
            case R.id.hardware_printer_mpop_arrow:
                onMPOPRowClick();
                break;

            case R.id.hardware_printer_bluetooh_layout:
            case R.id.hardware_printer_bluetooh_arrow:
                // The bluetooth row is opened with no extra device, so only the devices found by
                // the printer helper are listed.
                onBluetoothRowClick(null);
                break;

            case R.id.hardware_printer_test_print_layout:
                onTestPrintRowClick();
                break;

            case R.id.serverSettingButton:
                startActivityWithIntent(PhServerSettingScreen.class);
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
                startActivityWithIntent(PhSychronizationScreen.class);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Closes at once when opened from login or when no save has set IsSettingChanges, resetting
     * the flag first. After a save it asks the user to confirm instead; that OK sends the user to
     * login.
     */
    private void onBackBtnClick() {
        boolean isSettingChanged = prefs.getBoolean("IsSettingChanges", false);
        if (Fromlogin.equals("LoginScreen") || !isSettingChanged) {
            Editor editor = prefs.edit();
            editor.putBoolean("IsSettingChanges", false);
            editor.commit();
            finish();
            // Closing uses the reverse of the slide used when opening, mirrored for right-to-left
            // layouts.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else {
            showForSettingSavedAlert(this);
        }

    }

    /**
     * Writes every switch and the chosen printer in one editor and commit. PrinterMode is picked
     * by priority: network checkbox, generic checkbox, bluetooth, Wi-Fi, mPOP, USB, else -1. For
     * example, both boxes unchecked, isBluetoothPrintEnable false and isWifiPrintEnable true
     * stores 3, even if isUSBPrinterEnable were also true.
     */
    private void onSaveBtnClick() {
        Editor editor = prefs.edit();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }

        editor.putBoolean("KDCSwitch", koamtecSwitch.isChecked());
        editor.putBoolean("SwitchSocketMobileScanMode", socketMobileScannerSwitch.isChecked());
        editor.putBoolean("SwitchIDTechReader", idtechMagStripeSwitch.isChecked());
        editor.putBoolean("SwitchIDTechBluetoothReader", idtechBluetoohReaderSwitch.isChecked());
        editor.putBoolean("HandpointPaymentSwitch", handpointPaymentSwitch.isChecked());
        editor.putBoolean("CardEasePaymentSwitch", meritCardPaymentSwitch.isChecked());
        editor.putBoolean("CayanPaymentSwitch", cayanPaymentSwitch.isChecked());
        editor.putBoolean("CustomPaymentSwitch", customPaymentSwitch.isChecked());
        editor.putBoolean("SwitchQuebedMobileScanMode", quebedWintechSwitch.isChecked());

        if (networkPrinterImgView.isChecked()) {
            editor.putInt("PrinterMode", 1);
        } else if (genericPrinterCheckbox.isChecked()) {
            editor.putInt("PrinterMode", 6);
        } else if (isBluetoothPrintEnable) {
            editor.putInt("PrinterMode", 2);
        } else if (isWifiPrintEnable) {
            editor.putInt("PrinterMode", 3);
        } else if (ismPOPPrintEnable) {
            editor.putInt("PrinterMode", 5);
        } else if (isUSBPrinterEnable) {
            editor.putInt("PrinterMode", 7);
        } else {
            editor.putInt("PrinterMode", -1);
        }

        // Marks that settings were saved. The back button then shows the re-login alert instead of
        // closing quietly.
        editor.putBoolean("IsSettingChanges", true);
        editor.commit();
        CommonMethods.deleteLocalAppData();
    }

    /**
     * Opens the Wi-Fi printer screen with the current Wi-Fi flag. The outcome comes back to
     * onActivityResult, where RESULT_OK selects Wi-Fi and RESULT_CANCELED clears it.
     */
    private void onWifiPrinterRowClick() {

        Intent intent = new Intent(this, PhWiFiPrinterConfigScreen.class);
        intent.putExtra("IsWifiPrintEnable", isWifiPrintEnable);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHWIFIPRINT_CONFIG_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Same flow as the Wi-Fi row, for the mPOP printer screen and its flag.
     */
    private void onMPOPRowClick() {
        Intent intent = new Intent(this, PhmPOPConfigScreen.class);
        intent.putExtra("ismPOPPrintEnable", ismPOPPrintEnable);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHMPOPPRINT_CONFIG_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Toggles the bluetooth printer list. On open it rebuilds one row per discovered device; on
     * close it removes the rows. The editor is created once and shared by every row's click, then
     * handed uncommitted to SetPrinterInformation.
     */
    private void onBluetoothRowClick(BluetoothDeviceInformation info) {
        final Editor editor = prefs.edit();
        if (!isBluetoothPrintLayoutShown) {

            // Clears the previous device list and rows before rediscovery, so reopening does not
            // stack duplicate rows.
            if (btDeviceInfo != null) {
                btDeviceInfo.clear();
                bluetoothPrinterListLayout.removeAllViews();
                bluetoothPrinterListLayout.invalidate();
            }
            btDeviceInfo = mainObj.PortNameListNativeApproch();
            if (info != null) {
                btDeviceInfo.add(info);
            }
            if (btDeviceInfo != null && btDeviceInfo.size() > 0) {
                bluetoothPrinterListLayout.setVisibility(View.VISIBLE);
                bluetoothPrinterListView.setVisibility(View.VISIBLE);
                Mylog.i("ConfigurationScreen", "size" + btDeviceInfo.size());
                childList = new ArrayList<View>();
                for (int i = 0; i < btDeviceInfo.size(); i++) {
                    View v = View.inflate(this, R.layout.list_item_bluetooth, null);
                    TextView printerName = (TextView) v.findViewById(R.id.bluetoothDeviceName);
                    printerName.setText(btDeviceInfo.get(i).getName());
                    // The row index is kept as the tag so the click handler can find the matching
                    // entry in btDeviceInfo. This holds because the rows and the list are rebuilt
                    // together.
                    v.setTag(Integer.valueOf(i));
                    bluetoothPrinterListLayout.addView(v);
                    childList.add(v);
                    // Each row passes the chosen printer and the saved paper type to SetPrinterInformation
                    v.setOnClickListener(new OnClickListener() {

                        public void onClick(View v1) {
                            int position = (Integer) v1.getTag();
                            // Maps the saved paper-type text to its index in R.array.paper_type by
                            // case-insensitive match. If the text equals entry 1, paperType is 1.
                            // With no saved value or no match it stays -1, and with duplicates the
                            // last match wins.
                            String paperTypeSelected = prefs.getString("BT:PaperType", null);
                            int paperType = -1;
                            if (paperTypeSelected != null) {
                                String[] paperTypes = getResources().getStringArray(R.array.paper_type);
                                for (int i = 0; i < paperTypes.length; i++) {
                                    if (paperTypes[i].equalsIgnoreCase(paperTypeSelected)) {
                                        paperType = i;
                                    }
                                }
                            }
                            mainObj.SetPrinterInformation(paperType, editor, btDeviceInfo.get(position), position);
                        }
                    });
                }
                isBluetoothPrintLayoutShown = true;
            } else {
                // Nothing was discovered, so the list stays hidden and isBluetoothPrintLayoutShown
                // stays false. The next tap tries discovery again.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_PrinterDiscoverError,
                        "Common_PrinterDiscoverError", null);
            }
        } else {
            bluetoothPrinterListLayout.removeAllViews();
            isBluetoothPrintLayoutShown = false;
            bluetoothPrinterListLayout.setVisibility(View.GONE);
            bluetoothPrinterListView.setVisibility(View.GONE);
        }
    }

    /**
     * Prints a test page for the saved PrinterMode, not the unsaved state on screen, so a change
     * must be saved before it can be tested. Modes 6, 7 and -1 fall through to the not-connected
     * alert.
     */
    private void onTestPrintRowClick() {
        if (prefs.getInt("PrinterMode", -1) == 1) {
            // Mode 1 runs CloudPrintAsyncTask with this activity as its listener. Its result
            // arrives in cloudPrintFinished.
            CloudPrintAsyncTask task = new CloudPrintAsyncTask(PhHardwareScreen.this, this);
            task.execute();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (prefs.getInt("PrinterMode", -1) == 2) {
            // Bluetooth printing is attempted only once a port name has been saved under
            // BT:PortName. Otherwise the tap does nothing, and a failure is only logged.
            if (prefs.getString("BT:PortName", null) != null) {
                Main main;
                try {
                    main = Main.createMain(this, this);
                    main.printTestPrint();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
        } else if (prefs.getInt("PrinterMode", -1) == 3) {
            Main main;
            try {
                main = Main.createMain(this, this);
                main.printTestPrint();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                // Wi-Fi and mPOP failures show the same Wi-Fi printer error alert after logging.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error",
                        null);
            }
        } else if (prefs.getInt("PrinterMode", -1) == 5) {
            Main main;
            try {
                main = Main.createMain(this, this);
                main.printTestPrint();
            } catch (Exception e) {
            	Mylog.e(TAG, e.getLocalizedMessage());
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error",
                        null);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
        }
    }

    /**
     * Handles both directions of the network checkbox. Checking clears the bluetooth flag and
     * unchecks the generic box, which keeps the two boxes exclusive. Unchecking resets every
     * bluetooth row icon and clears the Wi-Fi, USB and mPOP flags.
     */
    private void onNetworkPrinterRowLayoutClick() {
        if (networkPrinterImgView.isChecked()) {
            isBluetoothPrintEnable = isNetworkPrintEnable = false;
            genericPrinterCheckbox.setChecked(false);
        } else {
            if (childList != null && childList.size() != 0) {
                for (int i = 0; i < childList.size(); i++) {
                    ImageView img = (ImageView) childList.get(i).findViewById(R.id.blutooth_printer_btn);
                    img.setBackgroundResource(R.drawable.radio_icon);
                }
            }
            isNetworkPrintEnable = true;
            isBluetoothPrintEnable = false;

            isWifiPrintEnable = false;
            isUSBPrinterEnable = false;
            ismPOPPrintEnable = false;
        }
    }

    /**
     * Mirror of the network handler for the generic checkbox. Checking it unchecks the network
     * box, and that runs the network handler's unchecked branch.
     */
    private void onGenericPrinterRowLayoutClick() {
        if (genericPrinterCheckbox.isChecked()) {
            isBluetoothPrintEnable = false;
            networkPrinterImgView.setChecked(false);
        } else {
            if (childList != null && childList.size() != 0) {
                for (int i = 0; i < childList.size(); i++) {
                    ImageView img = (ImageView) childList.get(i).findViewById(R.id.blutooth_printer_btn);
                    img.setBackgroundResource(R.drawable.radio_icon);
                }
            }
            isNetworkPrintEnable = false;
            isBluetoothPrintEnable = false;

            isWifiPrintEnable = false;
            isUSBPrinterEnable = false;
            ismPOPPrintEnable = false;
        }
    }

    /**
     * Called for both on and off changes of every switch registered in initializeUIComponents. The
     * scanner, IDTech, custom-payment, KDC and USB handlers act on isChecked. The handpoint,
     * merit-card and cayan handlers run whatever the direction.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.hardware_socket_mobile_scanner_switch:
                onSocketScannerSwitchChange(isChecked);
                break;
            case R.id.hardware_payment_idtech_mag_switch:
                onIdtechMagSwitchChange(isChecked);
                break;
            case R.id.hardware_payment_idtech_bluetooth_switch:
                onIdtechBluetoothSwitchChange(isChecked);
                break;
            case R.id.hardware_payment_handpoint_switch:
                onHandpointSwitchChange();
                break;
            case R.id.hardware_payment_merit_card_switch:
                onMeritCardSwitchChange();
                break;
            case R.id.hardware_payment_cayan_switch:
                onCayanSwitchChange();
                break;
            case R.id.hardware_printer_wintech_switch:
                onWintechSwitchChange();
                break;
            case R.id.hardware_koamtac_scanner_switch:
                onKoamtecwitchChange(isChecked);
                break;
            case R.id.custom_payment_switch:
                onCustomPaymentSwitchClick(isChecked);
                break;

            case R.id.hardware_printer_usb_switch:
                onUSBPrinterSwitchClick(isChecked);
                break;
        }
    }

    /**
     * Turning custom payment on opens the transaction-type screen only when no other payment
     * switch is on. Otherwise the others are switched off and a conflict alert is shown; its OK
     * resumes through switchId. Turning it off does nothing.
     */
    private void onCustomPaymentSwitchClick(boolean isChecked) {
        if (isChecked) {
            if (!idtechBluetoohReaderSwitch.isChecked() && !idtechMagStripeSwitch.isChecked() && !handpointPaymentSwitch.isChecked()
                    && !meritCardPaymentSwitch.isChecked() && !cayanPaymentSwitch.isChecked()) {
                startCPTrxSelectionScreen();
            } else {
                idtechBluetoohReaderSwitch.setChecked(false);
                idtechMagStripeSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                showAlert(PhHardwareScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Configuration_Transcation, "Configuration_Transcation", null,
                        R.id.custom_payment_switch);
            }
        }
    }

    /**
     * Started without a result code, so the custom payment switch stays on whatever happens in
     * that screen.
     */
    private void startCPTrxSelectionScreen() {
        Intent intent = new Intent(this, PhCPTrxTypeActivity.class);
        startActivity(intent);
        TransitionUtils.startActivityTransition(PhHardwareScreen.this, true);
    }

    /**
     * The KDC scanner is also refused while any payment switch is on. Those switches are turned
     * off and the conflict alert shown, and onDialogOkClick has no KDC branch to resume.
     */
    private void onKoamtecwitchChange(boolean isChecked) {
        if (isChecked) {

            if (!idtechMagStripeSwitch.isChecked() && !idtechBluetoohReaderSwitch.isChecked() && !handpointPaymentSwitch.isChecked()
                    && !meritCardPaymentSwitch.isChecked() && !cayanPaymentSwitch.isChecked() && !customPaymentSwitch.isChecked()) {
                integrateKDCConnection(isChecked);
            } else {
                idtechMagStripeSwitch.setChecked(false);
                idtechBluetoohReaderSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                showAlert(PhHardwareScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Configuration_Transcation, "Configuration_Transcation", null,
                        R.id.hardware_koamtac_scanner_switch);
            }
        }
    }

    /**
     * Turning USB on asks for a receipt size. OK stores it straight away with the USB printer name
     * and type and makes USB the only printer flag. Cancel unchecks the switch, and turning it off
     * clears isUSBPrinterEnable.
     */
    private void onUSBPrinterSwitchClick(boolean isChecked) {
        if (isChecked) {
            final String[] item_list = getResources().getStringArray(R.array.paper_type);
            String label_ok, label_cancel, receiptSize;
            if (IvendPOSApp.isCustomTextNeeded) {
                label_ok = IvendPOSApp.getCustomLangText("Common_OK", PhHardwareScreen.this, R.string.Common_OK);
                label_cancel = IvendPOSApp.getCustomLangText("Common_Cancel", PhHardwareScreen.this, R.string.Common_Cancel);
                receiptSize = IvendPOSApp.getCustomLangText("ReceiptSize", PhHardwareScreen.this, R.string.Receipt_Size);
            } else {
                label_ok = getResources().getString(R.string.Common_OK);
                label_cancel = getResources().getString(R.string.Common_Cancel);
                receiptSize = getResources().getString(R.string.Receipt_Size);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(receiptSize);
            // Index 1 is preselected visually, but strPrintArea changes only when an item is
            // tapped. An OK with no tap, and no earlier pick, falls back to item_list[1].
            builder.setSingleChoiceItems(item_list, 1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    strPrintArea = item_list[which];
                }
            });
            builder.setPositiveButton(label_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (strPrintArea == null) {
                        strPrintArea = item_list[1];
                    }
                    // Opens the same preference file as prefs and commits now. The USB choice
                    // becomes PrinterMode 7 only when save runs.
                    SharedPreferences prefBT = PhHardwareScreen.this.getSharedPreferences(PhHardwareScreen.this.getPackageName(),
                            Context.MODE_PRIVATE);
                    Editor editorBT = prefBT.edit();

                    editorBT.putString("BT:PaperType", strPrintArea);
                    editorBT.putString("BT:PrinterName", "USBPrinter");
                    editorBT.putString("BT:PrinterType", "USBPrinter");
                    editorBT.commit();

                    isBluetoothPrintEnable = false;
                    isNetworkPrintEnable = false;
                    isWifiPrintEnable = false;

                    ismPOPPrintEnable = false;
                    isUSBPrinterEnable = true;
                }
            });

            builder.setNegativeButton(label_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Unchecking with the listener attached re-enters
                    // onUSBPrinterSwitchClick(false), which clears isUSBPrinterEnable.
                    usbPrinterSwitch.setChecked(false);
                }
            });
            builder.show();

        } else {
            isUSBPrinterEnable = false;
        }
    }

    /**
     * Turning the socket scanner on needs this device's bluetooth MAC address. From API 26 the
     * user types it in a dialog. Up to API 22 it comes from the default adapter, and from 23 to 25
     * from the secure setting "bluetooth_address".
     */
    private void onSocketScannerSwitchChange(boolean isChecked) {
        if (isChecked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                onBluetoothMacAddressDialog();
            } else {
                String macAddress;
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    macAddress = adapter.getAddress();
                } else {
                    macAddress = Settings.Secure.getString(getContentResolver(), "bluetooth_address");
                }
                // Detached so that onActivityResult can set the switch from the pairing result
                // without re-entering this handler. It is re-attached at the end of
                // onActivityResult.
                socketMobileScannerSwitch.setOnCheckedChangeListener(null);
                Intent intent = new Intent(this, EZPairActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("BluetoothMacAddress", macAddress);
                startActivityForResult(intent, PHSOCKET_CONFIGURATION_SCREEN_REQUEST);
                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }
        }
    }

    /**
     * Shows the text-input dialog for the MAC address. Its OK and cancel return through
     * onDialogOkClick and onDialogCancelClick, which recognise it by whichDialog and
     * customDialogClass1.
     */
    private void onBluetoothMacAddressDialog() {
        String title, message;
        if (IvendPOSApp.isCustomTextNeeded) {
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", PhHardwareScreen.this,
                    R.string.Alert_Dialog_Title_Txt);
            message = IvendPOSApp.getCustomLangText("Setup_SocketScannerMacAddress", PhHardwareScreen.this,
                    R.string.Setup_SocketScannerMacAddress);
        } else {
            title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            message = getResources().getString(R.string.Setup_SocketScannerMacAddress) + "";
        }
        whichDialog = "onBluetoothMacAddressDialog";
        customDialogClass1 = new CustomDialogClass(this, this);
        customDialogClass1.show();
        customDialogClass1.setDialogTitle(title);
        customDialogClass1.setDialogMessage(message);
        customDialogClass1.hideCurrencySymbol();
        customDialogClass1.getUserInputEditText().setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Same conflict rule as the other payment switches. With no other payment switch on it goes to
     * the profile check; otherwise the others are turned off and the alert shown.
     */
    private void onIdtechMagSwitchChange(boolean isChecked) {
        if (isChecked) {
            if (!idtechBluetoohReaderSwitch.isChecked() && !handpointPaymentSwitch.isChecked() && !meritCardPaymentSwitch.isChecked()
                    && !cayanPaymentSwitch.isChecked() && !customPaymentSwitch.isChecked()) {
                onIdTechSwitchChange();
            } else {
                idtechBluetoohReaderSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                showAlert(PhHardwareScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Configuration_Transcation, "Configuration_Transcation", null,
                        R.id.hardware_payment_idtech_mag_switch);
            }
        }
    }

    /**
     * The configuration screen opens only when the saved profile does not use auto-config; with
     * auto-config the switch simply stays on. The database is closed on both paths.
     */
    private void onIdTechSwitchChange() {
        ProfileDatabase db = new ProfileDatabase(this);
        db.initializeDB();
        boolean useAutoConfig = db.getIsUseAutoConfigProfile();
        if (!useAutoConfig) {
            // Detached so the switch state set by setIDTechConfigSwitch after the screen returns
            // does not re-enter this handler.
            idtechMagStripeSwitch.setOnCheckedChangeListener(null);
            Intent intent = new Intent(this, IDTechConfigurationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, PHIDTECH_CONFIGURATION_SCREEN_REQUEST);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
        db.closeDB();
    }

    /**
     * With no other payment switch on, it starts bluetooth reader pairing; otherwise it shows the
     * conflict alert and resumes through switchId after OK.
     */
    private void onIdtechBluetoothSwitchChange(boolean isChecked) {
        if (isChecked) {
            if (!idtechMagStripeSwitch.isChecked() && !handpointPaymentSwitch.isChecked() && !meritCardPaymentSwitch.isChecked()
                    && !cayanPaymentSwitch.isChecked() && !customPaymentSwitch.isChecked()) {
                integrateIdtechBluetoothMSR();
            } else {
                idtechMagStripeSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                showAlert(PhHardwareScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Configuration_Transcation, "Configuration_Transcation", null,
                        R.id.hardware_payment_idtech_bluetooth_switch);
            }
        }
    }

    /**
     * This handler has no isChecked test, so it also runs when the switch is turned off. With no
     * other payment switch on, that off path reaches integrateHandpointPayment's else branch.
     */
    private void onHandpointSwitchChange() {
        if (!idtechMagStripeSwitch.isChecked() && !idtechBluetoohReaderSwitch.isChecked() && !meritCardPaymentSwitch.isChecked()
                && !cayanPaymentSwitch.isChecked() && !customPaymentSwitch.isChecked()) {
            integrateHandpointPayment();
        } else {
            idtechMagStripeSwitch.setChecked(false);
            idtechBluetoohReaderSwitch.setChecked(false);
            meritCardPaymentSwitch.setChecked(false);
            cayanPaymentSwitch.setChecked(false);
            customPaymentSwitch.setChecked(false);
            showAlert(PhHardwareScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Configuration_Transcation, "Configuration_Transcation", null,
                    R.id.hardware_payment_handpoint_switch);
        }
    }

    /**
     * The switch is forced off before the configuration screen opens and turns on again only on
     * RESULT_OK. The setChecked(false) call fires while the listener is still attached; that
     * nested pass finds the switch already off and returns. Detaching afterwards keeps the
     * result's setChecked from reopening the screen.
     */
    private void integrateHandpointPayment() {
        if (handpointPaymentSwitch.isChecked()) {

            handpointPaymentSwitch.setChecked(false);
            handpointPaymentSwitch.setOnCheckedChangeListener(null);

            Intent intent = new Intent(this, PhHandpointConfiguration.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, PHHANDPOINT_CONFIG_SCREEN_REQUEST);

            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else {
            handpointPaymentSwitch.setChecked(false);
        }
    }

    /**
     * Same structure as the handpoint handler, for the merit-card switch and its configuration
     * screen.
     */
    private void onMeritCardSwitchChange() {
        if (!idtechMagStripeSwitch.isChecked() && !idtechBluetoohReaderSwitch.isChecked() && !handpointPaymentSwitch.isChecked()
                && !cayanPaymentSwitch.isChecked() && !customPaymentSwitch.isChecked()) {
            integrateMeritCardPayment();
        } else {
            idtechMagStripeSwitch.setChecked(false);
            idtechBluetoohReaderSwitch.setChecked(false);
            handpointPaymentSwitch.setChecked(false);
            cayanPaymentSwitch.setChecked(false);
            customPaymentSwitch.setChecked(false);
            showAlert(PhHardwareScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Configuration_Transcation, "Configuration_Transcation", null,
                    R.id.hardware_payment_merit_card_switch);
        }
    }

    /**
     * Off first, listener detached, then the configuration screen. onActivityResult sets the final
     * state and re-attaches the listener.
     */
    private void integrateMeritCardPayment() {
        if (meritCardPaymentSwitch.isChecked()) {

            meritCardPaymentSwitch.setChecked(false);
            meritCardPaymentSwitch.setOnCheckedChangeListener(null);

            Intent intent = new Intent(this, PhCardEaseConfiguration.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, PHCARDEASE_CONFIG_SCREEN_REQUEST);

            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else {
            meritCardPaymentSwitch.setChecked(false);
        }
    }

    /**
     * Same structure as the handpoint handler, for the cayan switch.
     */
    private void onCayanSwitchChange() {
        if (!idtechMagStripeSwitch.isChecked() && !idtechBluetoohReaderSwitch.isChecked() & !handpointPaymentSwitch.isChecked()
                && !meritCardPaymentSwitch.isChecked() && !customPaymentSwitch.isChecked()) {
            integrateCayanPayment();
        } else {
            idtechMagStripeSwitch.setChecked(false);
            idtechBluetoohReaderSwitch.setChecked(false);
            handpointPaymentSwitch.setChecked(false);
            meritCardPaymentSwitch.setChecked(false);
            customPaymentSwitch.setChecked(false);
            showAlert(PhHardwareScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Configuration_Transcation, "Configuration_Transcation", null,
                    R.id.hardware_payment_cayan_switch);
        }
    }

    /**
     * Off first, listener detached, then the configuration screen. RESULT_OK turns the switch back
     * on.
     */
    private void integrateCayanPayment() {
        if (cayanPaymentSwitch.isChecked()) {

            cayanPaymentSwitch.setChecked(false);
            cayanPaymentSwitch.setOnCheckedChangeListener(null);

            Intent intent = new Intent(this, PhCayanConfigScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, PHCAYAN_CONFIG_SCREEN_REQUEST);

            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else {
            cayanPaymentSwitch.setChecked(false);
        }
    }

    /**
     * Empty body. The wintech switch only takes effect through its checked state, saved by
     * onSaveBtnClick.
     */
    private void onWintechSwitchChange() {

    }

    /**
     * Passes the login origin on, so the next settings screen keeps the same back-button
     * behaviour.
     */
    private void startActivityWithIntent(Class<?> cls) {
        Intent intent = new Intent(PhHardwareScreen.this, cls);
        if (Fromlogin.equals("LoginScreen")) {
            intent.putExtra("Fromlogin", "LoginScreen");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Single-OK alert used for payment conflicts. It records SwitchId for onDialogOkClick. A zero
     * title or message id leaves that text null, and a non-null msg overrides the message id.
     */
    private void showAlert(Context mainHWScreen, int title, String titleKey, int message, String msgKey, String msg, int SwitchId) {
        switchId = SwitchId;
        String strTitle = null;
        String strMsg = null;
        if (title != 0) {
            if (IvendPOSApp.isCustomTextNeeded) {
                strTitle = IvendPOSApp.getCustomLangText(titleKey, mainHWScreen, title);
            } else {
                strTitle = mainHWScreen.getResources().getString(title);
            }
        }
        if (msg == null) {
            if (message != 0) {
                if (IvendPOSApp.isCustomTextNeeded) {
                    strMsg = IvendPOSApp.getCustomLangText(msgKey, mainHWScreen, message);
                } else {
                    strMsg = mainHWScreen.getResources().getString(message);
                }
            }
        } else {
            strMsg = msg;
        }

        // This value differs from both named branches in onDialogOkClick, so an OK reaching that
        // method with this tag resumes the switch stored in switchId.
        whichDialog = "showLastReceipt";
        customDialogClass = new CustomDialogForConflictClass(PhHardwareScreen.this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(strTitle);
        customDialogClass.setDialogMessage(strMsg);

    }

    /**
     * Lists paired devices from a new IntegrateBluetoothIdtech with this activity as its listener.
     * With none paired the switch goes back off; otherwise the user picks one in a dialog.
     */
    private void integrateIdtechBluetoothMSR() {
        if (idtechBluetoohReaderSwitch.isChecked()) {
            integrateIdtechMSR = new IntegrateBluetoothIdtech(this);
            integrateIdtechMSR.setOnIdtechBluetoothListener(this);
            Set<BluetoothDevice> btDevice = integrateIdtechMSR.PortNameList();
            if (btDevice != null && btDevice.size() > 0) {
                showBluetoothPairedDevices(btDevice, integrateIdtechMSR);
            } else {
                idtechBluetoohReaderSwitch.setChecked(false);
            }
        }

    }

    /**
     * Builds the device-name and MAC lists in the same iteration order, so a dialog position
     * indexes both. The array is sized to the set, so toArray fills it rather than allocating
     * another.
     */
    public void showBluetoothPairedDevices(Set<BluetoothDevice> btDevice, final IntegrateBluetoothIdtech integrateIdtechMSR) {
        String[] deviceName = new String[btDevice.size()];
        ArrayList<String> list = new ArrayList<String>();
        final ArrayList<String> deviceMacAddress = new ArrayList<String>();

        for (Iterator<BluetoothDevice> iterator = btDevice.iterator(); iterator.hasNext(); ) {
            BluetoothDevice bluetoothDevice = iterator.next();
            list.add(bluetoothDevice.getName());
            deviceMacAddress.add(bluetoothDevice.getAddress());
        }

        deviceName = list.toArray(deviceName);

        String cancel, title;
        if (IvendPOSApp.isCustomTextNeeded) {
            cancel = IvendPOSApp.getCustomLangText("Common_Cancel", PhHardwareScreen.this, R.string.Common_Cancel);
            title = IvendPOSApp.getCustomLangText("Setup_SelectIDTechBluetoothDevice", PhHardwareScreen.this,
                    R.string.Setup_SelectIDTechBluetoothDevice);
        } else {
            cancel = getResources().getString(R.string.Common_Cancel);
            title = getResources().getString(R.string.Setup_SelectIDTechBluetoothDevice);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);
        // No item starts selected. Tapping one starts the connection and closes the dialog, and
        // progress is reported through onConnecting and the other connection callbacks.
        dialogBuilder.setSingleChoiceItems(deviceName, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                integrateIdtechMSR.connectDevice(deviceMacAddress.get(position));
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                idtechBluetoohReaderSwitch.setChecked(false);
                dialog.dismiss();
            }
        });
        // Not cancelable, so only a device pick or the cancel button can close it, and both leave
        // the switch in a defined state.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    /**
     * Applies the regular font to every label and tab button. When custom language text is on, it
     * replaces their texts by key.
     */
    private void setCustomTxt() {
        // ///////Text View Settings
        TextView scannerTxt = (TextView) findViewById(R.id.hardware_scanner_txt);
        TextView socketMobileTxt = (TextView) findViewById(R.id.hardware_socket_mobile_scanner_txt);
        TextView paymentTxt = (TextView) findViewById(R.id.hardware_payment_txt);
        TextView idTechTxt = (TextView) findViewById(R.id.hardware_payment_idtech_mag_txt);
        TextView idTechBluetoothTxt = (TextView) findViewById(R.id.hardware_payment_idtech_bluetooth_txt);
        TextView handpointPaymentTxt = (TextView) findViewById(R.id.hardware_payment_handpoint_txt);
        TextView meritCardPaymentTxt = (TextView) findViewById(R.id.hardware_payment_merit_card_txt);
        TextView cayanPaymentTxt = (TextView) findViewById(R.id.hardware_payment_cayan_txt);
        TextView printerTxt = (TextView) findViewById(R.id.hardware_printer_txt);
        TextView networkPrinterTxt = (TextView) findViewById(R.id.hardware_printer_network_txt);
        TextView wifiPrinterTxt = (TextView) findViewById(R.id.hardware_printer_wifi_txt);
        TextView mPOPTxt = (TextView) findViewById(R.id.hardware_printer_mpop_txt);
        TextView wintechTxt = (TextView) findViewById(R.id.hardware_printer_wintech_txt);
        TextView bluetoothPrinterTxt = (TextView) findViewById(R.id.hardware_printer_bluetooh_txt);
        TextView testprintTxt = (TextView) findViewById(R.id.hardware_printer_test_print_txt);
        TextView printerGenericTxt = (TextView) findViewById(R.id.hardware_printer_generic_txt);
        TextView usbPrinterTxt= (TextView) findViewById(R.id.hardware_printer_usb_txt);

        CommonMethods.setFortRegular(this, scannerTxt, socketMobileTxt, paymentTxt, idTechTxt, idTechBluetoothTxt, handpointPaymentTxt,
                meritCardPaymentTxt, cayanPaymentTxt, printerTxt, networkPrinterTxt, wifiPrinterTxt, mPOPTxt, wintechTxt,
                bluetoothPrinterTxt, testprintTxt, printerGenericTxt, usbPrinterTxt);

        Button serverSettingBtn = (Button) findViewById(R.id.serverSettingButton);
        Button configBtn = (Button) findViewById(R.id.configButton);
        Button hardwareSettingBtn = (Button) findViewById(R.id.hardware_button);
        Button syncBtn = (Button) findViewById(R.id.syncButton);
        Button synhronizeBtn = (Button) findViewById(R.id.synchronizeButton);

        CommonMethods.setFortRegular(this, serverSettingBtn, configBtn, syncBtn, synhronizeBtn, hardwareSettingBtn);
        if (IvendPOSApp.isCustomTextNeeded) {

            IvendPOSApp.setCustomLangText("Setup_ScannerSetting", scannerTxt);
            IvendPOSApp.setCustomLangText("Setup_SocketScan", socketMobileTxt);
            IvendPOSApp.setCustomLangText("Setup_PaymentSetting", paymentTxt);
            IvendPOSApp.setCustomLangText("Setup_IDTECHMSR", idTechTxt);
            IvendPOSApp.setCustomLangText("Setup_IDTECH_BLUETOOTH", idTechBluetoothTxt);

            IvendPOSApp.setCustomLangText("Setup_HandpointPaymentTitle", handpointPaymentTxt);
            IvendPOSApp.setCustomLangText("Setup_CardEasePaymentTitle", meritCardPaymentTxt);
            IvendPOSApp.setCustomLangText("Setup_CayanPaymentTitle", cayanPaymentTxt);

            IvendPOSApp.setCustomLangText("Setup_PrinterSetting", printerTxt);
            IvendPOSApp.setCustomLangText("Network_Printer", networkPrinterTxt);
            IvendPOSApp.setCustomLangText("Wifi_Printer", wifiPrinterTxt);
            IvendPOSApp.setCustomLangText("Setup_mpopConfiguration", mPOPTxt);
            IvendPOSApp.setCustomLangText("Setup_QuebedScan", wintechTxt);
            IvendPOSApp.setCustomLangText("Setup_BluetoothPrinter", bluetoothPrinterTxt);
            IvendPOSApp.setCustomLangText("Setup_TestPrint", testprintTxt);
            IvendPOSApp.setCustomLangText("Setup_HardwareGenericPrinter", printerGenericTxt);

            IvendPOSApp.setCustomLangText("Setup_ServerSetting", serverSettingBtn);
            IvendPOSApp.setCustomLangText("scannersettings_configuration", configBtn);
            IvendPOSApp.setCustomLangText("Setup_SyncSettings", syncBtn);
            IvendPOSApp.setCustomLangText("Setup_Synchronize", synhronizeBtn);
            IvendPOSApp.setCustomLangText("Setup_Hardware", hardwareSettingBtn);

            IvendPOSApp.setCustomLangText("Setup_USBPrinter", usbPrinterTxt);
        }

    }

    /**
     * Applies the result of each configuration screen to its switch or printer flag. For Wi-Fi,
     * mPOP and the three payment screens, result codes other than OK or canceled leave the state
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHIDTECH_CONFIGURATION_SCREEN_REQUEST:
                // The result code is ignored here; the switch follows the auto-config flag read
                // back from the profile database.
                setIDTechConfigSwitch();
                break;

            case PHSOCKET_CONFIGURATION_SCREEN_REQUEST:
                if (resultCode == RESULT_OK) {
                    socketMobileScannerSwitch.setChecked(true);
                } else {
                    socketMobileScannerSwitch.setChecked(false);
                }
                break;

            case PHWIFIPRINT_CONFIG_SCREEN_REQUEST:
                if (resultCode == RESULT_OK) {
                    setWiFiPrinterMode(true);
                } else if (resultCode == RESULT_CANCELED) {
                    setWiFiPrinterMode(false);
                }
                break;

            case PHMPOPPRINT_CONFIG_SCREEN_REQUEST:
                if (resultCode == RESULT_OK) {
                    setmPOPPrinterMode(true);
                } else if (resultCode == RESULT_CANCELED) {
                    setmPOPPrinterMode(false);
                }
                break;

            case PHHANDPOINT_CONFIG_SCREEN_REQUEST:
                if (resultCode == RESULT_CANCELED) {
                    handpointPaymentSwitch.setChecked(false);
                } else if (resultCode == RESULT_OK) {
                    handpointPaymentSwitch.setChecked(true);
                }
                break;

            case PHCARDEASE_CONFIG_SCREEN_REQUEST:
                if (resultCode == RESULT_CANCELED) {
                    meritCardPaymentSwitch.setChecked(false);
                } else if (resultCode == RESULT_OK) {
                    meritCardPaymentSwitch.setChecked(true);
                }
                break;

            case PHCAYAN_CONFIG_SCREEN_REQUEST:
                if (resultCode == RESULT_CANCELED) {
                    cayanPaymentSwitch.setChecked(false);
                } else if (resultCode == RESULT_OK) {
                    cayanPaymentSwitch.setChecked(true);
                }
                break;

            default:
                break;
        }

        // Re-attaches the listeners removed before launching the configuration screens. The
        // setChecked calls above ran while they were detached and started no new flow.
        socketMobileScannerSwitch.setOnCheckedChangeListener(this);
        idtechMagStripeSwitch.setOnCheckedChangeListener(this);
        handpointPaymentSwitch.setOnCheckedChangeListener(this);
        meritCardPaymentSwitch.setOnCheckedChangeListener(this);
        cayanPaymentSwitch.setOnCheckedChangeListener(this);
        customPaymentSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Marks the bluetooth row at index as selected when afterSelection is true, or as deselected
     * otherwise, and resets every other row's icon. For example, with 4 rows and index 2, rows 0,
     * 1 and 3 show the plain icon. Either way both checkboxes are unchecked and the non-bluetooth
     * flags cleared.
     */
    public void setPrinterMode(int index, boolean afterSelection) {
        if (childList != null && childList.size() != 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (i == index) {
                    ImageView img = (ImageView) childList.get(i).findViewById(R.id.blutooth_printer_btn);
                    if (afterSelection) {
                        networkPrinterImgView.setChecked(false);
                        genericPrinterCheckbox.setChecked(false);
                        img.setBackgroundResource(R.drawable.radio_icon_sel);
                        isBluetoothPrintEnable = true;
                    } else {
                        img.setBackgroundResource(R.drawable.radio_icon);
                        networkPrinterImgView.setChecked(false);
                        genericPrinterCheckbox.setChecked(false);
                        isBluetoothPrintEnable = false;
                    }
                    isNetworkPrintEnable = false;
                    isWifiPrintEnable = false;
                    ismPOPPrintEnable = false;
                    isUSBPrinterEnable = false;
                } else {
                    ImageView img = (ImageView) childList.get(i).findViewById(R.id.blutooth_printer_btn);
                    img.setBackgroundResource(R.drawable.radio_icon);
                }
            }
        }
    }

    /**
     * RESULT_OK from the Wi-Fi screen makes Wi-Fi the only printer flag and unchecks both boxes.
     * RESULT_CANCELED clears only the Wi-Fi flag.
     */
    public void setWiFiPrinterMode(boolean afterSelection) {
    	Mylog.e("isWifiPrintEnable", "isWifiPrintEnable " + afterSelection);
        if (afterSelection) {
            ismPOPPrintEnable = false;
            isBluetoothPrintEnable = false;
            networkPrinterImgView.setChecked(false);
            genericPrinterCheckbox.setChecked(false);
            isWifiPrintEnable = true;
            isNetworkPrintEnable = false;
            isUSBPrinterEnable = false;
        } else {
            isWifiPrintEnable = false;
        }
    }

    /**
     * Mirror of setWiFiPrinterMode for the mPOP printer.
     */
    public void setmPOPPrinterMode(boolean afterSelection) {
    	Mylog.e("ismPOPPrintEnable", "ismPOPPrintEnable " + afterSelection);
        if (afterSelection) {
            isWifiPrintEnable = false;
            isBluetoothPrintEnable = false;
            networkPrinterImgView.setChecked(false);
            genericPrinterCheckbox.setChecked(false);
            ismPOPPrintEnable = true;
            isNetworkPrintEnable = false;
            isUSBPrinterEnable = false;
        } else {
            ismPOPPrintEnable = false;
        }
    }

    /**
     * Sets the magstripe switch from the profile database's auto-config flag and closes the
     * database afterwards.
     */
    public void setIDTechConfigSwitch() {
        ProfileDatabase db = new ProfileDatabase(this);
        db.initializeDB();
        boolean useAutoConfig = db.getIsUseAutoConfigProfile();
        if (useAutoConfig) {
            idtechMagStripeSwitch.setChecked(true);
        } else {
            idtechMagStripeSwitch.setChecked(false);
        }
        db.closeDB();
    }

    /**
     * Bluetooth reader connected. The progress dialog closes, a connected alert is shown, and the
     * reader's MAC is committed at once, without waiting for save.
     */
    @Override
    public void onConnect(String bluetoothMacAddress) {
        endProgressDialog();
        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.BomgarSession_Connected, "BomgarSession_Connected", null);
        Editor editor = prefs.edit();
        editor.putString("IDTechBluetoothMacAddress", bluetoothMacAddress);
        editor.commit();

    }

    /**
     * A lost connection turns the bluetooth reader switch off. The listener is attached, but that
     * handler does nothing for an off state.
     */
    @Override
    public void onDisconnect() {
        endProgressDialog();
        idtechBluetoohReaderSwitch.setChecked(false);
    }

    /**
     * Failed connection: close the progress dialog, show the error and turn the switch back off.
     */
    @Override
    public void onConnectionError() {
        endProgressDialog();
        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.BomgarSession_Error, "BomgarSession_Error", null);
        idtechBluetoohReaderSwitch.setChecked(false);
    }

    /**
     * Opens the progress dialog that onConnect, onDisconnect or onConnectionError closes.
     */
    @Override
    public void onConnecting() {
        startProgressDialog(getResources().getString(R.string.Common_Connecting));
    }

    /**
     * Releases the bluetooth reader integration if pairing was started on this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (integrateIdtechMSR != null) {
            integrateIdtechMSR.onDestroy();
        }
    }

    /**
     * Confirmation with OK and cancel shown on back after a save. Its OK goes through
     * onDialogOkClick's re-login branch because whichDialog is set here.
     */
    private void showForSettingSavedAlert(Context context) {
        String strTitle = null;
        String strMsg = null;
        if (IvendPOSApp.isCustomTextNeeded) {
            strTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt);
            strMsg = IvendPOSApp.getCustomLangText("Hardware_Setting_Change_Message", context, R.string.Hardware_Setting_Change_Message);
        } else {
            strTitle = context.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            strMsg = context.getResources().getString(R.string.Hardware_Setting_Change_Message);
        }

        whichDialog = "showForSettingSavedAlert";
        customDialogClass = new CustomDialogForConflictClass(PhHardwareScreen.this, PhHardwareScreen.this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.getsingleOkLayout().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(strTitle);
        customDialogClass.setDialogMessage(strMsg);
    }

    /**
     * Cancelling the MAC-address dialog unchecks the socket scanner switch. That re-entry with
     * isChecked false does nothing more.
     */
    public void onDialogCancelClick() {
        if (customDialogClass1 != null && customDialogClass1.isShowing()) {
            customDialogClass1.dismiss();
            socketMobileScannerSwitch.setChecked(false);
        }
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
    }

    /**
     * Dismisses whichever dialog is open, then acts on whichDialog: re-login after saved changes,
     * pairing with an entered MAC, or resuming the setup recorded in switchId.
     */
    @Override
    public void onDialogOkClick() {
        if (customDialogClass1 != null && customDialogClass1.isShowing()) {
            customDialogClass1.dismiss();
        }
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        if (whichDialog.equals("showForSettingSavedAlert")) {
            Intent loginIntent = new Intent(PhHardwareScreen.this, PhLoginActivity.class);
            // Opens login with CLEAR_TOP, so activities above an existing login instance are
            // removed. IsSettingChanges is reset so the next back press closes without asking.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(loginIntent);
            Editor editor = prefs.edit();
            editor.putBoolean("IsSettingChanges", false);
            editor.commit();
            finish();
            if (CommonMethods.isRTL(PhHardwareScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else if (whichDialog.equals("onBluetoothMacAddressDialog")) {
            String macAddress = null;
            if (customDialogClass1 != null) {
                macAddress = customDialogClass1.getUserInputValue();
            }
            // A blank or whitespace-only entry is rejected: the switch goes back off and an error
            // alert is shown. Otherwise the pairing screen opens with the typed address.
            if (macAddress != null && !macAddress.trim().equalsIgnoreCase("")) {
                socketMobileScannerSwitch.setOnCheckedChangeListener(null);
                Intent intent = new Intent(this, EZPairActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("BluetoothMacAddress", macAddress);
                startActivityForResult(intent, PHSOCKET_CONFIGURATION_SCREEN_REQUEST);

                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            } else {
                socketMobileScannerSwitch.setChecked(false);
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_SocketScannerMacAddressError, "Setup_SocketScannerMacAddressError", null);
            }
        } else {
            // Continue the setup of the switch whose conflict alert was confirmed
            if (switchId == R.id.hardware_payment_idtech_mag_switch) {
                onIdTechSwitchChange();
            } else if (switchId == R.id.hardware_payment_idtech_bluetooth_switch) {
                integrateIdtechBluetoothMSR();
            } else if (switchId == R.id.hardware_payment_handpoint_switch) {
                integrateHandpointPayment();
            } else if (switchId == R.id.hardware_payment_merit_card_switch) {
                integrateMeritCardPayment();
            } else if (switchId == R.id.hardware_payment_cayan_switch) {
                integrateCayanPayment();
            } else if (switchId == R.id.custom_payment_switch) {
                startCPTrxSelectionScreen();
            }
        }
    }

    /**
     * Lists the available KDC devices as "name - address". With none, the switch goes back off.
     * The connection itself runs on a separate thread, and its outcome arrives through the KDC
     * callbacks.
     */
    private void integrateKDCConnection(boolean isChecked) {
        if (isChecked) {
            final ArrayList<BluetoothDevice> btDevices = KDCReader.GetAvailableDeviceList();
            if (btDevices != null && btDevices.size() > 0) {
                whichItemSelected = -1;
                final CharSequence[] items = new CharSequence[btDevices.size()];
                for (int i = 0; i < btDevices.size(); i++) {
                    items[i] = btDevices.get(i).getName() + " - " + btDevices.get(i).getAddress();
                }

                // The OK label sits on the negative button slot and the cancel label on the
                // positive slot. The handler bodies, not the slot names, decide what each button
                // does.
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.Setup_SelectKDC))
                        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                whichItemSelected = which;
                            }
                        }).setNegativeButton(getResources().getString(R.string.Common_OK), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The connect work runs off the main thread. When no row was
                                // picked, the switch reset is posted back with runOnUiThread,
                                // because views may only change on the UI thread.
                                Thread thr = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (whichItemSelected != -1) {
                                                setName("Connect");
                                                BluetoothDevice btDevice = btDevices.get(whichItemSelected);
                                                Mylog.i("Phconfig", "btDevice=" + btDevice.getAddress() + " Name=" + btDevice.getName());
                                                kdcReader = new KDCReaderObject(btDevice);
                                                kdcReader.setKDCReaderListener(PhHardwareScreen.this);
                                                kdcReader.onConnectKDC();
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        koamtecSwitch.setChecked(false);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            Mylog.e(TAG,e.getLocalizedMessage());
                                        }
                                    }
                                };
                                thr.start();
                            }
                        }).setPositiveButton(getResources().getString(R.string.Common_Cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                koamtecSwitch.setChecked(false);
                            }
                        }).create();

                dialog.setCancelable(false);
                dialog.show();
            } else {
                koamtecSwitch.setChecked(false);
            }
        }
    }

    /**
     * The KDC callbacks may arrive off the main thread, so each posts its work to the UI thread.
     * Success commits the device under KDCAddress and keeps the switch on.
     */
    @Override
    public void onConnectionSuccessful(final String connectedDevice) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Editor editor = prefs.edit();
                editor.putString("KDCAddress", connectedDevice);
                editor.commit();
                koamtecSwitch.setChecked(true);
                endProgressDialog();
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.BomgarSession_Connected, "BomgarSession_Connected", null);
            }
        });
    }

    /**
     * Failure shows a toast rather than an alert and turns the KDC switch back off.
     */
    @Override
    public void onConnectionFailed() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                endProgressDialog();
                Toast.makeText(PhHardwareScreen.this, getResources().getString(R.string.BomgarSession_Error), Toast.LENGTH_LONG).show();
                koamtecSwitch.setChecked(false);
            }
        });
    }

    /**
     * Opens the progress dialog that the success or failure callback later closes.
     */
    @Override
    public void onKDCConnecting() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                startProgressDialog(getResources().getString(R.string.Common_Connecting));
            }
        });

    }

    /**
     * Called by CloudPrintAsyncTask when the cloud test print finishes; the returned URI is handed
     * to EmailUtils.startNewActivity.
     */
    @Override
    public void cloudPrintFinished(String strCloudUri) {
        EmailUtils.startNewActivity(this, strCloudUri);
    }

    /**
     * Listener callbacks with empty bodies; data arriving while this screen is open is dropped.
     */
    @Override
    public void onBarcodeDataReceived(KDCData arg0) {

    }

	@Override
	public void onMSRDataReceived(SwipeCardDetail swipeCardDetail) {

	}

	@Override
	public void onReceiveData(SwipeCardDetail swipeCardDetail) {

	}
}
