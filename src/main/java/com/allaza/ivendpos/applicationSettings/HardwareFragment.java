/*
 * Shows the hardware setup screen and keeps the chosen scanner, payment-reader and printer
 * settings in memory until Save writes them to the app's package-named SharedPreferences. Saved
 * values are loaded into the widgets before any listener is attached. After that, switch and
 * checkbox changes flow through onCheckedChanged and onClick into handlers that keep the payment
 * switches mutually exclusive and track a single printer choice in the is...Enable flags. Work
 * that needs another screen goes to the hosting activity through OnConfigurationSettingListener,
 * and public setters let other code push states back into the widgets. A conflict dialog holds the
 * pending payment switch in switchId until its OK button finishes enabling it, and the bluetooth
 * card reader reports its connection through the OnIdtechBluetoothMsgListener callbacks.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.CommonPrinterClasses.BluetoothDeviceInformation;
import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.cloudPrint.CloudPrintAsyncTask;
import com.allaza.ivendpos.interfacePkg.OnConfigurationSettingListener;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.idtechIntegration.IntegrateBluetoothIdtech;
import com.allaza.ivendpos.transaction.idtechIntegration.ProfileDatabase;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.Set;

/**
 * Acts as the listener for its own clicks and switch changes, the card reader connection, the
 * conflict dialog and the cloud print task, so every callback below lands on this one instance.
 */
public class HardwareFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnIdtechBluetoothMsgListener, OnCustomConflictDialogCancelOkListner, CloudPrintAsyncTask.CloudPrintResultsListener {

    private static final String TAG = HardwareFragment.class.getName();
    /**
     * Request code matched in onRequestPermissionsResult; only a result carrying this value
     * reaches the fingerprint branch.
     */
    public static final int MY_PERMISSIONS_REQUEST_USE_FINGERPRINT = 0;
    private View viewer;
    /**
     * True while the paired-printer list is expanded, and onBluetoothRowClick flips it to choose
     * between building and clearing the list. It stays false when discovery finds no printer, so
     * the next tap tries again.
     */
    private boolean isBluetoothPrintLayoutShown;
    /**
     * Unsaved printer choices. setHardwareSettings seeds them from PrinterMode, the row handlers
     * and public setters turn one on and the rest off, and onSaveBtnClick turns the first true one
     * into a PrinterMode value.
     */
    private boolean ismPOPPrintEnable;
    private LinearLayout bluetoothPrinterListLayout;
    private boolean isNetworkPrintEnable;
    private boolean isBluetoothPrintEnable;
    private boolean isWifiPrintEnable;
    /**
     * Paper type last tapped in the USB receipt-size dialog. It is null until an entry is tapped,
     * and in that case OK falls back to the preselected entry at index 1.
     */
    private String strPrintArea;
    /**
     * Row views of the current paired-printer list, in the same order as btDeviceInfo and the row
     * tags. It stays null until the list is first built, and setPrinterMode and the checkbox
     * handlers repaint the radio icons it holds.
     */
    private ArrayList<View> childList;
    private ImageView wifiPrinterImgView, mPOPImgView, bluetoohPrinterImgView;
    /**
     * Network and generic printer choices. Unlike the other printer options, their checked state
     * is itself the choice and is read directly on Save.
     */
    private CheckBox networkPrinterImgView,genericPrinterCheckbox;
    private RelativeLayout wifiPrinterLayout, bluetoothPrinterLayout, testPrintLayout, mPopLayout;
    private SwitchCompat socketMobileScannerSwitch, quebedWintechSwitch, handpointPaymentSwitch, meritCardPaymentSwitch, cayanPaymentSwitch, customPaymentSwitch;
    private SwitchCompat idtechMagStripeSwitch, idtechBluetoohReaderSwitch;
    private Toolbar toolbar;
    private TextView title;
    private AppCompatActivity activity;
    private ImageButton backButton, saveButton;
    /**
     * Created anew each time the bluetooth reader is enabled, and kept so onDestroyView can
     * release it.
     */
    private IntegrateBluetoothIdtech integrateIdtechMSR;
    /**
     * Printers listed by mainObj for the current list; a row's tag indexes into it.
     */
    private ArrayList<BluetoothDeviceInformation> btDeviceInfo;
    /**
     * Printer helper created once in onCreate with this fragment as its second argument; it
     * supplies the bluetooth port list and stores a tapped printer.
     */
    private Main mainObj;
    /**
     * Hosting activity, cast in onAttach; each configuration step that needs another screen goes
     * through it.
     */
    private OnConfigurationSettingListener onConfigurationSettingListener;
    private SwitchCompat usbPrinterSwitch;
    private boolean isUSBPrinterEnable;
    /**
     * Package-named private preferences. They are read at start and written by Save, the USB
     * dialog, the bluetooth list and onConnect.
     */
    private SharedPreferences prefs;

    private int whichItemSelected = -1;
    private CustomDialogForConflictClass customDialogClass = null;
    /**
     * Id of the payment switch whose conflict dialog is open; onDialogOkClick uses it to finish
     * enabling that switch.
     */
    private int switchId = -1;
    private View bluetoothPrinterListView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast raises at attach time rather than later when a handler calls the listener,
        // so every host activity must implement OnConfigurationSettingListener.
        try {
            onConfigurationSettingListener = (OnConfigurationSettingListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onConfigurationSettingListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        mainObj = Main.createMain((BaseActivity) getActivity(), this, null, null);
        // The layout is inflated here with no parent and returned unchanged by onCreateView, so
        // the widgets exist and hold the saved state before the view is attached.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.setting_hardware_config_layout, null, false);
        // Both steps read from viewer, and setHardwareSettings inside the second one reads prefs,
        // so they must follow the lines above.
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);

        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_Hardware", getActivity(), R.string.Setup_Hardware));
        } else {
            title.setText(getResources().getString(R.string.Setup_Hardware));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);

        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        // With the back button hidden and neither title nor home-as-up shown, Save is the only
        // toolbar action on this screen.
        backButton.setVisibility(View.GONE);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents() {

        // Every widget lookup must come first, because setHardwareSettings dereferences the
        // switches and checkboxes it fills.
        findViewById();
        // Saved states are loaded before any listener is attached. Restoring a switch therefore
        // runs no handler, opens no conflict dialog and makes no call to the hosting activity.
        setHardwareSettings();
        // The paired-printer list always starts collapsed, which matches the initial false of
        // isBluetoothPrintLayoutShown.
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
        customPaymentSwitch.setOnCheckedChangeListener(this);
        // Both checkbox listeners ignore isChecked and let the handler read the box's current
        // state. They fire on user taps and on every setChecked call that changes the state, and
        // the other handlers rely on that to clear printer flags.
        networkPrinterImgView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                onNetworkPrinterRowLayoutClick();

            }
        });
        genericPrinterCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onGenericPrinterRowLayoutClick();
            }
        });

        setCustomTxt();
    }

    private void findViewById() {
        bluetoothPrinterListView = viewer.findViewById(R.id.hardware_printer_bluetooh_list_view);
        socketMobileScannerSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_socket_mobile_scanner_switch);
        idtechMagStripeSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_payment_idtech_mag_switch);
        idtechBluetoohReaderSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_payment_idtech_bluetooth_switch);
        handpointPaymentSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_payment_handpoint_switch);
        meritCardPaymentSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_payment_merit_card_switch);
        cayanPaymentSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_payment_cayan_switch);
        quebedWintechSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_printer_wintech_switch);
        usbPrinterSwitch = (SwitchCompat) viewer
                .findViewById(R.id.hardware_printer_usb_switch);
        wifiPrinterImgView = (ImageView) viewer
                .findViewById(R.id.hardware_printer_wifi_arrow);
        mPOPImgView = (ImageView) viewer
                .findViewById(R.id.hardware_printer_mpop_arrow);
        bluetoohPrinterImgView = (ImageView) viewer
                .findViewById(R.id.hardware_printer_bluetooh_arrow);
        networkPrinterImgView = (CheckBox) viewer
                .findViewById(R.id.hardware_printer_network_arrow);
        genericPrinterCheckbox = (CheckBox)viewer.findViewById(R.id.hardware_printer_generic_arrow);
        wifiPrinterLayout = (RelativeLayout) viewer
                .findViewById(R.id.hardware_printer_wifi_layout);
        mPopLayout = (RelativeLayout) viewer
                .findViewById(R.id.hardware_printer_mpop_layout);
        bluetoothPrinterLayout = (RelativeLayout) viewer
                .findViewById(R.id.hardware_printer_bluetooh_layout);
        bluetoothPrinterListLayout = (LinearLayout) viewer
                .findViewById(R.id.hardware_printer_bluetooh_list_layout);
        testPrintLayout = (RelativeLayout) viewer
                .findViewById(R.id.hardware_printer_test_print_layout);
        customPaymentSwitch= (SwitchCompat) viewer.findViewById(R.id.custom_payment_switch);


    }

    /**
     * A switch is only ever set to true here; a false or missing key leaves the layout default.
     * PrinterMode picks one printer: 1 checks the network box, 6 the generic box, 3, 5 and 2 set
     * the wifi, mPOP and bluetooth flags, and 7 checks the USB switch and sets its flag. A missing
     * PrinterMode (-1) leaves every printer flag false.
     */
    private void setHardwareSettings() {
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

        // Unlike the other switches, this one is read through AppSharedPreferences and is set to
        // the stored value even when that value is false.
        customPaymentSwitch.setChecked(AppSharedPreferences.getBoolean("CustomPaymentSwitch"));

        if (prefs.getInt("PrinterMode", -1) != -1) {

            if (prefs.getInt("PrinterMode", -1) == 1) {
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

        // Example: a saved PrinterMode of 3 sets isWifiPrintEnable and leaves the mPOP, bluetooth
        // and USB flags false, so Save writes 3 again unless the user picks something else.
        if (prefs.getInt("PrinterMode", -1) != -1) {
            isWifiPrintEnable = prefs.getInt("PrinterMode", -1) == 3;
        }
        if (prefs.getInt("PrinterMode", -1) != -1) {
            ismPOPPrintEnable = prefs.getInt("PrinterMode", -1) == 5;
        }
        if (prefs.getInt("PrinterMode", -1) != -1) {
            isBluetoothPrintEnable = prefs.getInt("PrinterMode", -1) == 2;
        }

        if (prefs.getInt("PrinterMode", -1) != -1) {

            if (prefs.getInt("PrinterMode", -1) == 7) {
                usbPrinterSwitch.setChecked(true);
                isUSBPrinterEnable = true;
            } else {
                usbPrinterSwitch.setChecked(false);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return viewer;
    }

    @Override
    public void onClick(View v) {
        // A row layout and its arrow view share one handler, so tapping either part of a row does
        // the same thing.
        switch (v.getId()) {
            case R.id.hardware_printer_mpop_layout:
            case R.id.hardware_printer_mpop_arrow:
                onMPOPRowClick();
                break;
            case R.id.hardware_printer_wifi_layout:

            case R.id.hardware_printer_wifi_arrow:
                onWifiPrinterRowClick();
                break;
            case R.id.hardware_printer_bluetooh_arrow:
            case R.id.hardware_printer_bluetooh_layout:
                // Passing null lists only the printers the helper finds.
                onBluetoothRowClick(null);
                break;
            case R.id.hardware_printer_test_print_layout:
                onTestPrintRowClick();
                break;
            case R.id.hardware_printer_network_arrow:
            case R.id.hardware_printer_network_layout:
                onNetworkPrinterRowLayoutClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            default:
                break;
        }

    }

    private void onSaveBtnClick() {

        // One editor collects every value and is committed once at the end, so all keys are
        // written together.
        SharedPreferences.Editor editor = prefs.edit();
        if (IvendPOSApp.checkToLaunchTaskTopActivity == true) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        editor.putBoolean("SwitchSocketMobileScanMode",
                socketMobileScannerSwitch.isChecked());
        editor.putBoolean("SwitchIDTechReader",
                idtechMagStripeSwitch.isChecked());
        editor.putBoolean("SwitchIDTechBluetoothReader",
                idtechBluetoohReaderSwitch.isChecked());
        editor.putBoolean("HandpointPaymentSwitch",
                handpointPaymentSwitch.isChecked());
        editor.putBoolean("CardEasePaymentSwitch",
                meritCardPaymentSwitch.isChecked());
        editor.putBoolean("CayanPaymentSwitch",
                cayanPaymentSwitch.isChecked());
        editor.putBoolean("CustomPaymentSwitch",
                customPaymentSwitch.isChecked());
        editor.putBoolean("SwitchQuebedMobileScanMode",
                quebedWintechSwitch.isChecked());
        // Printer modes: 1 network, 6 generic, 2 bluetooth, 3 wifi, 5 mPOP, 7 USB, -1 none
        if (networkPrinterImgView.isChecked()) {
            // The checks run in order and the first match wins. For example, with the network box
            // checked and isBluetoothPrintEnable still true, PrinterMode is 1. The two boxes are
            // read from the widgets and the other choices from the flags.
            editor.putInt("PrinterMode", 1);
        } else if(genericPrinterCheckbox.isChecked()){
            editor.putInt("PrinterMode", 6);
        }else if (isBluetoothPrintEnable) {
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
        // IsSettingChanges is set on every Save, whether or not any value changed.
        editor.putBoolean("IsSettingChanges", true);

        // commit writes synchronously, and the local data delete runs only afterwards, so the new
        // settings are stored before it starts.
        editor.commit();
        CommonMethods.deleteLocalAppData();

    }

    private void onWifiPrinterRowClick() {
        if (onConfigurationSettingListener != null) {
            // Only the current wifi flag is passed; nothing on this screen changes here.
            onConfigurationSettingListener.onWiFiPrintConfigClicked(isWifiPrintEnable);
        }
    }

    private void onMPOPRowClick() {
        if (onConfigurationSettingListener != null) {
            onConfigurationSettingListener.onmPOPPrintConfigClicked(ismPOPPrintEnable);
        }
    }

    /**
     * Toggles the paired-printer list. Opening rebuilds it from mainObj's port list, plus
     * deviceInfo when one is given, with one inflated row per printer tagged with its index.
     * Closing removes the rows and hides both list views. The editor is created once per call and
     * shared by every row's click handler.
     */
    private void onBluetoothRowClick(BluetoothDeviceInformation deviceInfo) {
        final SharedPreferences.Editor editor = prefs.edit();

        if (!isBluetoothPrintLayoutShown) {
            // Rows from an earlier opening are dropped before listing again, so no printer appears
            // twice.
            if (btDeviceInfo != null) {
                btDeviceInfo.clear();
                bluetoothPrinterListLayout.removeAllViews();
                bluetoothPrinterListLayout.invalidate();
            }
            btDeviceInfo = mainObj.PortNameListNativeApproch();
            if (deviceInfo != null) {
                btDeviceInfo.add(deviceInfo);
            }
            // When no printer is found, the alert shows and the flag stays false, so the next tap
            // runs discovery again.
            if (btDeviceInfo != null && btDeviceInfo.size() > 0) {
                bluetoothPrinterListLayout.setVisibility(View.VISIBLE);
                bluetoothPrinterListView.setVisibility(View.VISIBLE);
                Mylog.i("ConfigurationScreen", "size" + btDeviceInfo.size());
                childList = new ArrayList<View>();
                for (int i = 0; i < btDeviceInfo.size(); i++) {
                    View view = View.inflate(getActivity(),
                            R.layout.list_item_bluetooth, null);
                    TextView txtPrinterView = (TextView) view
                            .findViewById(R.id.bluetoothDeviceName);
                    txtPrinterView.setText(btDeviceInfo.get(i).getName());
                    // The tag is the index into btDeviceInfo. The click handler reads it back
                    // because the changing loop variable cannot be captured by the inner class.
                    view.setTag(i);
                    bluetoothPrinterListLayout.addView(view);
                    childList.add(view);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            int i = (Integer) v.getTag();
                            // The saved paper type is matched against R.array.paper_type, ignoring
                            // case. With no saved type or no match, the position stays -1. The
                            // loop does not stop at a match, so if two entries match, the later
                            // index wins.
                            String selectedPaperType = prefs.getString("BT:PaperType", null);
                            int paperTypePosition = -1;
                            if (selectedPaperType != null) {
                                String[] arrayOfSelectedPaperType = getActivity().getResources().getStringArray(R.array.paper_type);
                                for (int j = 0; j < arrayOfSelectedPaperType.length; j++) {
                                    if (arrayOfSelectedPaperType[j].equalsIgnoreCase(selectedPaperType)) {
                                        paperTypePosition = j;
                                    }
                                }
                            }
                            // The printer and its row index go to mainObj together with the shared
                            // editor. This is the same index that setPrinterMode compares with its
                            // mode argument.
                            mainObj.SetPrinterInformation(paperTypePosition, editor, btDeviceInfo.get(i), i);

                        }
                    });

                }
                isBluetoothPrintLayoutShown = true;
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_PrinterDiscoverError, "Common_PrinterDiscoverError", null);
            }

        } else {
            // Closing removes only the views; childList and btDeviceInfo keep their contents until
            // the list is opened again.
            bluetoothPrinterListLayout.removeAllViews();
            isBluetoothPrintLayoutShown = false;
            bluetoothPrinterListLayout.setVisibility(View.GONE);
            bluetoothPrinterListView.setVisibility(View.GONE);

        }

    }

    /**
     * Test print follows the saved PrinterMode, not the unsaved choices on screen, so a new
     * selection must be saved before it can be tested. Modes 1, 2, 3 and 5 each have a branch. Any
     * other mode reaches the scan-mode preference check and otherwise shows the not-connected
     * alert. Example: a saved mode of 7 with SwitchQuebedMobileScanMode false ends in that alert.
     */
    private void onTestPrintRowClick() {
        if (prefs.getInt("PrinterMode", -1) == 1) {
            // Mode 1 runs the cloud print task with this fragment as its results listener, so
            // cloudPrintFinished receives the URL. The slide animation direction follows the
            // layout direction.
            new CloudPrintAsyncTask(HardwareFragment.this, this).execute();
            if (CommonMethods.isRTL(getActivity())) {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right,
                        R.anim.start_activity_slide_out_left);
            } else {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left,
                        R.anim.start_activity_slide_out_right);
            }

        } else if (prefs.getInt("PrinterMode", -1) == 2) {
            // The bluetooth test runs only once a port name has been stored. Without one, nothing
            // happens and no alert shows.
            if (prefs.getString("BT:PortName", null) != null) {
                Main m;
                try {
                    // A new Main is built for the test instead of reusing mainObj, and in this
                    // branch any exception is only logged.
                    m = Main.createMain((BaseActivity) getActivity(), this);
                    m.printTestPrint();
                } catch (Exception e) {

                    Mylog.e(TAG, e.getLocalizedMessage());
                }

            }

        } else if (prefs.getInt("PrinterMode", -1) == 3) {
            Main m;
            try {
                m = Main.createMain((BaseActivity) getActivity(), this);
                m.printTestPrint();
            } catch (Exception e) {

                Mylog.e(TAG, e.getLocalizedMessage());
                // Wifi test failures are logged and also reported with the wifi printer error
                // alert.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
            }

        } else if (prefs.getInt("PrinterMode", -1) == 5) {
            Main m;
            try {
                m = Main.createMain((BaseActivity) getActivity(), this);
                m.printTestPrint();
            } catch (Exception e) {

                Mylog.e(TAG, e.getLocalizedMessage());
                // mPOP failures reuse the same wifi printer error text.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
            }

        } else if (prefs.getBoolean("SwitchQuebedMobileScanMode", false) == true) {
            // Reached only when PrinterMode is not 1, 2, 3 or 5, which includes 6, 7 and -1.
            Main m;
            try {
                m = Main.createMain((BaseActivity) getActivity(), this);
                m.printTestPrint();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);

        }

    }

    /**
     * Runs after the box's state has changed. Checking the box clears the bluetooth flag and
     * unchecks the generic box; if the generic box was checked, its listener then runs
     * onGenericPrinterRowLayoutClick, which clears the remaining flags. Unchecking the box
     * repaints every listed bluetooth row as unselected and clears every printer flag.
     */
    private void onNetworkPrinterRowLayoutClick() {
        // Any flags still true after checking this box do not matter on Save, because the checked
        // network box comes first in its chain.
        if (networkPrinterImgView.isChecked()) {
            isBluetoothPrintEnable = false;
            isNetworkPrintEnable = false;
            genericPrinterCheckbox.setChecked(false);
        } else {
            // Example: with wifi chosen through setWiFiPrinterMode, unchecking this box also
            // clears isWifiPrintEnable, so Save writes -1 unless another choice is made.
            if (childList != null && childList.size() != 0) {
                for (int i = 0; i < childList.size(); i++) {
                    ImageView img = (ImageView) childList.get(i)
                            .findViewById(R.id.blutooth_printer_btn);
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
     * Mirrors the network handler for the generic box. Checking it unchecks the network box, whose
     * listener then clears the other flags if that box was checked. Unchecking it repaints the
     * rows and clears every printer flag.
     */
    private void onGenericPrinterRowLayoutClick() {
        if (genericPrinterCheckbox.isChecked()) {
            isBluetoothPrintEnable = false;
            networkPrinterImgView.setChecked(false);
        } else {
            if (childList != null && childList.size() != 0) {
                for (int i = 0; i < childList.size(); i++) {
                    ImageView img = (ImageView) childList.get(i)
                            .findViewById(R.id.blutooth_printer_btn);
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also runs for programmatic setChecked calls that change a state. The payment
        // handlers act only when a switch turns on, so the setChecked(false) calls they make on
        // each other stop at once instead of looping.
        switch (buttonView.getId()) {
            case R.id.hardware_payment_idtech_mag_switch:
                onIdtechMagSwitchChange(isChecked);
                break;
            case R.id.hardware_payment_cayan_switch:
                onCayanSwitchChange(isChecked);
                break;
            case R.id.hardware_payment_handpoint_switch:
                onHandpointSwitchChange(isChecked);
                break;
            case R.id.hardware_payment_idtech_bluetooth_switch:
                onIdtechBluetoothSwitchChange(isChecked);
                break;
            case R.id.hardware_payment_merit_card_switch:
                onMeritCardSwitchChange(isChecked);
                break;
            case R.id.hardware_socket_mobile_scanner_switch:
                onSocketScannerSwitchChange(isChecked);
                break;
            case R.id.hardware_printer_wintech_switch:
                onWintechSwitchChange();
                break;
            case R.id.hardware_printer_usb_switch:
                onUSBPrinterSwitchClick(isChecked);
                break;
            case R.id.custom_payment_switch:
                onCustomPaymentSwitchClick(isChecked);
                break;

            default:
                break;

        }

    }

    /**
     * Payment switches are exclusive. Turning this one on while any other is on turns those off
     * and opens the conflict dialog, and the listener hears of the change only from
     * onDialogOkClick. With no other switch on, the listener is told at once. Turning this switch
     * off does nothing until Save.
     */
    private void onCustomPaymentSwitchClick(boolean isChecked) {
        if (isChecked) {
            if (idtechBluetoohReaderSwitch.isChecked() || idtechMagStripeSwitch.isChecked() || handpointPaymentSwitch.isChecked() || meritCardPaymentSwitch.isChecked() || cayanPaymentSwitch.isChecked()) {
                idtechBluetoohReaderSwitch.setChecked(false);
                idtechMagStripeSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Configuration_Transcation, "Configuration_Transcation", null, R.id.custom_payment_switch);
            } else {
                if (onConfigurationSettingListener != null) {
                    onConfigurationSettingListener.onCustomPaymentSwitchChanged(true);
                }
            }

        }
    }

    /**
     * Turning the switch on first asks for a receipt size. Only OK unchecks the network and generic
     * boxes, sets isUSBPrinterEnable and writes the USB printer name, type and paper size, which are
     * committed at once. PrinterMode 7 itself is written only by Save.
     */
    private void onUSBPrinterSwitchClick(boolean isChecked) {
        if (isChecked) {
            final String[] paperType = getResources().getStringArray(
                    R.array.paper_type);
            String textOK, textCancel, textReceiptSize;
            if (IvendPOSApp.isCustomTextNeeded) {
                textOK = IvendPOSApp.getCustomLangText("Common_OK", getActivity(), R.string.Common_OK);
                textCancel = IvendPOSApp.getCustomLangText("Common_Cancel", getActivity(), R.string.Common_Cancel);
                textReceiptSize = IvendPOSApp.getCustomLangText("ReceiptSize", getActivity(), R.string.Receipt_Size);

            } else {
                textOK = getResources().getString(R.string.Common_OK);
                textCancel = getResources().getString(R.string.Common_Cancel);
                textReceiptSize = getResources().getString(R.string.Receipt_Size);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setTitle(textReceiptSize);
            // Index 1 is shown as preselected, but strPrintArea is set only by a tap, which is why
            // OK falls back to paperType[1].
            builder.setSingleChoiceItems(paperType, 1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            strPrintArea = paperType[item];
                        }
                    });
            builder.setPositiveButton(textOK,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (strPrintArea == null) {
                                strPrintArea = paperType[1];
                            }
                            SharedPreferences prefs1 = getActivity()
                                    .getSharedPreferences(getActivity().getPackageName(),
                                            Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs1.edit();
                            // These keys are committed immediately, before Save. BT:PaperType is
                            // also the key the bluetooth list reads to find a paper position.
                            editor.putString("BT:PaperType", strPrintArea);
                            editor.putString("BT:PrinterName", "USBPrinter");
                            editor.putString("BT:PrinterType", "USBPrinter");
                            editor.commit();
                            // Unchecked before the flags are set: their listeners clear
                            // isUSBPrinterEnable, and Save would store either box over USB.
                            networkPrinterImgView.setChecked(false);
                            genericPrinterCheckbox.setChecked(false);
                            isBluetoothPrintEnable = false;
                            isNetworkPrintEnable = false;
                            isWifiPrintEnable = false;
                            ismPOPPrintEnable = false;
                            isUSBPrinterEnable = true;
                        }
                    });
            builder.setNegativeButton(textCancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel unchecks the switch, which re-enters this method with false
                            // and clears isUSBPrinterEnable; no preference is written.
                            usbPrinterSwitch.setChecked(false);
                        }
                    });
            builder.show();
        } else {
            isUSBPrinterEnable = false;
        }

    }

    /**
     * Both on and off reach the listener, unlike the payment switches, which report only turning
     * on.
     */
    private void onSocketScannerSwitchChange(boolean isChecked) {
        if (onConfigurationSettingListener != null) {
            onConfigurationSettingListener.onSocketMobileScannerCheckChanges(isChecked);
        }

    }

    /**
     * Unlike the other payment handlers, the listener null check here also guards the conflict
     * check. Without a listener, no other switch is turned off.
     */
    private void onIdtechMagSwitchChange(boolean isChecked) {

        if (onConfigurationSettingListener != null && isChecked) {

            if (idtechBluetoohReaderSwitch.isChecked() || handpointPaymentSwitch.isChecked() || meritCardPaymentSwitch.isChecked() || cayanPaymentSwitch.isChecked() || customPaymentSwitch.isChecked()) {
                idtechBluetoohReaderSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                // switchId records this switch, so that after confirmation onDialogOkClick calls
                // onIDTechSwitchChangeListener(true).
                showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Configuration_Transcation, "Configuration_Transcation", null, R.id.hardware_payment_idtech_mag_switch);
            } else {
                onConfigurationSettingListener.onIDTechSwitchChangeListener(isChecked);

            }
        }
    }

    /**
     * With no conflict, turning this on starts device pairing directly. After a confirmed
     * conflict, onDialogOkClick starts it instead.
     */
    private void onIdtechBluetoothSwitchChange(boolean isChecked) {

        if (onConfigurationSettingListener != null && isChecked) {

            if (idtechMagStripeSwitch.isChecked() || handpointPaymentSwitch.isChecked() || meritCardPaymentSwitch.isChecked() || cayanPaymentSwitch.isChecked() || customPaymentSwitch.isChecked()) {
                idtechMagStripeSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Configuration_Transcation, "Configuration_Transcation", null, R.id.hardware_payment_idtech_bluetooth_switch);
            } else {
                integrateIdtechBluetoothMSR(isChecked);

            }
        }
    }

    /**
     * Follows the same exclusive pattern. The listener is called with true either now or from
     * onDialogOkClick, and never when the switch turns off.
     */
    private void onHandpointSwitchChange(boolean isChecked) {
        if (isChecked) {
            if (idtechMagStripeSwitch.isChecked() || idtechBluetoohReaderSwitch.isChecked() || meritCardPaymentSwitch.isChecked() || cayanPaymentSwitch.isChecked() || customPaymentSwitch.isChecked()) {
                idtechMagStripeSwitch.setChecked(false);
                idtechBluetoohReaderSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Configuration_Transcation, "Configuration_Transcation", null, R.id.hardware_payment_handpoint_switch);

            } else {
                if (onConfigurationSettingListener != null) {
                    onConfigurationSettingListener.onHandpointSwitchCheckChange(isChecked);
                }

            }

        }
    }

    /**
     * Same exclusive pattern; a conflict defers onCardEaseSwitchCheckChange(true) to
     * onDialogOkClick.
     */
    private void onMeritCardSwitchChange(boolean isChecked) {
        if (isChecked) {
            if (idtechMagStripeSwitch.isChecked() || idtechBluetoohReaderSwitch.isChecked() || handpointPaymentSwitch.isChecked() || cayanPaymentSwitch.isChecked() || customPaymentSwitch.isChecked()) {
                idtechMagStripeSwitch.setChecked(false);
                idtechBluetoohReaderSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                cayanPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Configuration_Transcation, "Configuration_Transcation", null, R.id.hardware_payment_merit_card_switch);
            } else {
                if (onConfigurationSettingListener != null) {
                    onConfigurationSettingListener.onCardEaseSwitchCheckChange(isChecked);
                }
            }

        }
    }

    /**
     * Same exclusive pattern; a conflict defers onCayanSwitchCheckChange(true) to onDialogOkClick.
     */
    private void onCayanSwitchChange(boolean isChecked) {
        if (isChecked) {
            if (idtechMagStripeSwitch.isChecked() || idtechBluetoohReaderSwitch.isChecked() || handpointPaymentSwitch.isChecked() || meritCardPaymentSwitch.isChecked() || customPaymentSwitch.isChecked()) {
                idtechMagStripeSwitch.setChecked(false);
                idtechBluetoohReaderSwitch.setChecked(false);
                handpointPaymentSwitch.setChecked(false);
                meritCardPaymentSwitch.setChecked(false);
                customPaymentSwitch.setChecked(false);
                showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Configuration_Transcation, "Configuration_Transcation", null, R.id.hardware_payment_cayan_switch);
            } else {
                if (onConfigurationSettingListener != null) {
                    onConfigurationSettingListener.onCayanSwitchCheckChange(isChecked);
                }
            }
        }
    }

    /**
     * Toggling the scan-mode switch has no immediate effect; its state is stored only by Save.
     */
    private void onWintechSwitchChange() {

    }

    /**
     * Opens the conflict dialog with only its single OK button showing, and stores switchId for
     * onDialogOkClick. A non-null alertMsg replaces the message resource, and an id of 0 leaves
     * the title or message null. Text comes from the custom language table when custom text is on,
     * and from resources otherwise.
     */
    private void showAlert(Context context, int title_id, String titleKeyStr, int msg_id, String msgKeyStr, String alertMsg, int switchId) {
        this.switchId = switchId;
        String alertTitle = null, alertMessage = null;
        if (title_id != 0) {
            if (IvendPOSApp.isCustomTextNeeded) {
                alertTitle = IvendPOSApp.getCustomLangText(
                        titleKeyStr, context, title_id);
            } else {
                alertTitle = context.getResources().getString(title_id);
            }
        }
        if (alertMsg != null) {
            alertMessage = alertMsg;
        } else {
            if (msg_id != 0) {
                if (IvendPOSApp.isCustomTextNeeded) {
                    alertMessage = IvendPOSApp.getCustomLangText(
                            msgKeyStr, context, msg_id);
                } else {
                    alertMessage = context.getResources().getString(msg_id);
                }
            }
        }
        customDialogClass = new CustomDialogForConflictClass(
                getActivity(), this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMessage);

    }

    /**
     * The conflicting switches were turned off before the dialog opened, so OK only finishes
     * turning on the switch in switchId. Example: a conflict raised by the custom payment switch
     * stores R.id.custom_payment_switch, so OK calls onCustomPaymentSwitchChanged(true).
     */
    @Override
    public void onDialogOkClick() {
        if (switchId == R.id.hardware_payment_idtech_mag_switch) {
            if (onConfigurationSettingListener != null) {
                onConfigurationSettingListener.onIDTechSwitchChangeListener(true);
            }
        } else if (switchId == R.id.hardware_payment_idtech_bluetooth_switch) {
            integrateIdtechBluetoothMSR(true);
        } else if (switchId == R.id.hardware_payment_handpoint_switch) {
            if (onConfigurationSettingListener != null) {
                onConfigurationSettingListener.onHandpointSwitchCheckChange(true);
            }
        } else if (switchId == R.id.hardware_payment_merit_card_switch) {
            if (onConfigurationSettingListener != null) {
                onConfigurationSettingListener.onCardEaseSwitchCheckChange(true);
            }
        } else if (switchId == R.id.hardware_payment_cayan_switch) {
            if (onConfigurationSettingListener != null) {
                onConfigurationSettingListener.onCayanSwitchCheckChange(true);
            }
        } else if (switchId == R.id.custom_payment_switch) {
            if (onConfigurationSettingListener != null) {
                onConfigurationSettingListener.onCustomPaymentSwitchChanged(true);
            }

        }
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
    }

    /**
     * Nothing is undone on cancel: the other payment switches stay off and the listener is not
     * called.
     */
    @Override
    public void onDialogCancelClick() {

    }

    /**
     * Each call creates a new reader helper, registers this fragment for its connection callbacks
     * and lists paired devices. With none paired, the switch is turned back off, which re-enters
     * onIdtechBluetoothSwitchChange with false and stops there.
     */
    private void integrateIdtechBluetoothMSR(boolean isChecked) {
        if (isChecked) {
            integrateIdtechMSR = new IntegrateBluetoothIdtech(getActivity());
            integrateIdtechMSR.setOnIdtechBluetoothListener(this);
            Set<BluetoothDevice> deviceSet = integrateIdtechMSR.PortNameList();
            if (deviceSet != null && deviceSet.size() > 0) {
                showBluetoothPairedDevices(deviceSet, integrateIdtechMSR);

            } else {
                idtechBluetoohReaderSwitch.setChecked(false);
            }
        }

    }


    /**
     * Names and addresses are collected in the same pass over the set, so each list position maps
     * to the address of the device shown there. Nothing is preselected. A tap starts connecting
     * and closes the dialog, and the helper reports to the listener registered in
     * integrateIdtechBluetoothMSR.
     */
    public void showBluetoothPairedDevices(Set<BluetoothDevice> pairedDevices, final IntegrateBluetoothIdtech integrateIdtechMSR) {
        // The array is sized to the set, so toArray fills this array instead of allocating a new
        // one.
        String arr[] = new String[pairedDevices.size()];
        ArrayList<String> list = new ArrayList<String>();
        final ArrayList<String> macAddressList = new ArrayList<String>();
        for (BluetoothDevice bt : pairedDevices) {

            list.add(bt.getName());
            macAddressList.add(bt.getAddress());

        }
        final String[] list_str = list.toArray(arr);

        String textCancel, textReceiptSize;
        if (IvendPOSApp.isCustomTextNeeded) {
            textCancel = IvendPOSApp.getCustomLangText("Common_Cancel", getActivity(), R.string.Common_Cancel);
            textReceiptSize = IvendPOSApp.getCustomLangText("ReceiptSize", getActivity(), R.string.Receipt_Size);

        } else {
            textCancel = getActivity().getResources().getString(R.string.Common_Cancel);
            textReceiptSize = getActivity().getResources().getString(R.string.Receipt_Size);
        }

        AlertDialog.Builder alert_bluetooth = new AlertDialog.Builder(getActivity());
        alert_bluetooth.setTitle(textReceiptSize);
        alert_bluetooth.setSingleChoiceItems(list_str, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                integrateIdtechMSR.connectDevice(macAddressList.get(which));
                dialog.dismiss();
            }
        });

        // Cancel turns the reader switch off so it does not stay on with no device chosen.
        alert_bluetooth.setNegativeButton(textCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                idtechBluetoohReaderSwitch.setChecked(false);
                dialog.dismiss();
            }
        });
        alert_bluetooth.show();
    }

    /**
     * Applies the regular font to the section and row labels. Only when custom text is on does it
     * replace each label with its entry from the custom language table; otherwise the layout's own
     * text stays.
     */
    private void setCustomTxt() {
        TextView scannerSettingTxtView = (TextView) viewer.findViewById(R.id.hardware_scanner_txt);
        TextView socketMobileScannerTxtView = (TextView) viewer.findViewById(R.id.hardware_socket_mobile_scanner_txt);
        TextView paymentTxtView = (TextView) viewer.findViewById(R.id.hardware_payment_txt);

        TextView paymentIdtechMagTxtView = (TextView) viewer.findViewById(R.id.hardware_payment_idtech_mag_txt);

        TextView paymentIdtechBluetoothTxtView = (TextView) viewer.findViewById(R.id.hardware_payment_idtech_bluetooth_txt);

        TextView paymentHandpointTxtView = (TextView) viewer.findViewById(R.id.hardware_payment_handpoint_txt);

        TextView paymentCardEaseTxtView = (TextView) viewer.findViewById(R.id.hardware_payment_merit_card_txt);

        TextView paymentCayanTxtView = (TextView) viewer.findViewById(R.id.hardware_payment_cayan_txt);

        TextView printerTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_txt);
        TextView networkPrinterTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_network_txt);
        TextView wifiPrinterTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_wifi_txt);
        TextView mPopTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_mpop_txt);
        TextView wintechTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_wintech_txt);
        TextView bluetoothPrinterTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_bluetooh_txt);
        TextView testPrintTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_test_print_txt);
        TextView genericPrinterTxtView = (TextView)viewer.findViewById(R.id.hardware_printer_generic_txt);
        TextView usbPrinterTxtView = (TextView) viewer.findViewById(R.id.hardware_printer_usb_txt);

        CommonMethods.setFortRegular(getActivity(),
                scannerSettingTxtView,
                socketMobileScannerTxtView,
                paymentTxtView,
                paymentIdtechMagTxtView,
                paymentIdtechBluetoothTxtView,
                paymentHandpointTxtView,
                paymentCardEaseTxtView,
                paymentCayanTxtView,
                printerTxtView,
                networkPrinterTxtView,
                wifiPrinterTxtView,
                mPopTxtView,
                wintechTxtView,
                bluetoothPrinterTxtView,
                testPrintTxtView,
                genericPrinterTxtView);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_ScannerSetting", scannerSettingTxtView);
            IvendPOSApp.setCustomLangText("Setup_SocketScan", socketMobileScannerTxtView);
            IvendPOSApp.setCustomLangText("Setup_PaymentSetting", paymentTxtView);
            IvendPOSApp.setCustomLangText("Setup_IDTECHMSR", paymentIdtechMagTxtView);
            IvendPOSApp.setCustomLangText("Setup_IDTECH_BLUETOOTH", paymentIdtechBluetoothTxtView);
            IvendPOSApp.setCustomLangText("Setup_HandpointPaymentTitle", paymentHandpointTxtView);
            IvendPOSApp.setCustomLangText("Setup_CardEasePaymentTitle", paymentCardEaseTxtView);
            IvendPOSApp.setCustomLangText("Setup_CayanPaymentTitle", paymentCayanTxtView);
            IvendPOSApp.setCustomLangText("Setup_PrinterSetting", printerTxtView);
            IvendPOSApp.setCustomLangText("Network_Printer", networkPrinterTxtView);
            IvendPOSApp.setCustomLangText("Wifi_Printer", wifiPrinterTxtView);

            IvendPOSApp.setCustomLangText("Setup_mpopConfiguration", mPopTxtView);
            IvendPOSApp.setCustomLangText("Setup_QuebedScan", wintechTxtView);
            IvendPOSApp.setCustomLangText("Setup_BluetoothPrinter", bluetoothPrinterTxtView);
            IvendPOSApp.setCustomLangText("Setup_TestPrint", testPrintTxtView);
            IvendPOSApp.setCustomLangText("Setup_HardwareGenericPrinter", genericPrinterTxtView);
            IvendPOSApp.setCustomLangText("Setup_USBPrinter", usbPrinterTxtView);


        }


    }

    /**
     * Card swipe data from the reader is not used on this screen.
     */
    @Override
    public void onReceiveData(SwipeCardDetail data) {

    }

    /**
     * mode is a row index into childList, the same index the list rows carry as tags, not a
     * PrinterMode value. Example: with four listed printers, mode 2 and chkStatus true mark row 2
     * as selected, repaint rows 0, 1 and 3 as unselected and leave bluetooth as the only printer
     * flag set. If the list was never built, nothing changes.
     */
    public void setPrinterMode(int mode, boolean chkStatus) {
        if (childList != null && childList.size() != 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (i == mode) {

                    ImageView imageView = (ImageView) childList.get(i).findViewById(R.id.blutooth_printer_btn);
                    if (chkStatus) {
                        // The boxes are unchecked before the icon and flag are set because their
                        // listeners repaint every row as unselected and clear
                        // isBluetoothPrintEnable. In the other order, this selection would be
                        // undone.
                        networkPrinterImgView.setChecked(false);
                        genericPrinterCheckbox.setChecked(false);
                        imageView.setBackgroundResource(R.drawable.radio_icon_sel);
                        isBluetoothPrintEnable = true;
                    } else {
                        // Deselecting still unchecks both boxes and clears the other flags, which
                        // leaves no printer chosen.
                        imageView.setBackgroundResource(R.drawable.radio_icon);
                        networkPrinterImgView.setChecked(false);
                        genericPrinterCheckbox.setChecked(false);
                        isBluetoothPrintEnable = false;
                    }


                    isNetworkPrintEnable = false;

                    isWifiPrintEnable = false;
                    ismPOPPrintEnable = false;
                    isUSBPrinterEnable = false;

                } else {
                    ImageView img = (ImageView) childList.get(i)
                            .findViewById(R.id.blutooth_printer_btn);
                    img.setBackgroundResource(R.drawable.radio_icon);
                }
            }
        }
    }

    /**
     * setChecked fires onSocketScannerSwitchChange only when the state actually changes, so the
     * listener is called back only in that case.
     */
    public void setSocketScannerSwitch(boolean isEnable) {

        socketMobileScannerSwitch.setChecked(isEnable);
    }

    public void setWiFiPrinterMode(boolean isEnabled) {
        Mylog.e("isWifiPrintEnable", "isWifiPrintEnable " + isEnabled);
        if (isEnabled) {
            ismPOPPrintEnable = false;
            isBluetoothPrintEnable = false;
            // The boxes are unchecked before isWifiPrintEnable is set, because the network and
            // generic listeners clear that flag when they run.
            networkPrinterImgView.setChecked(false);
            genericPrinterCheckbox.setChecked(false);
            isWifiPrintEnable = true;
            isNetworkPrintEnable = false;
            isUSBPrinterEnable = false;
        } else {
            // Turning wifi off only clears its own flag; the other choices stay as they are.
            isWifiPrintEnable = false;
        }

    }

    public void setmPOPPrinterMode(boolean isEnabled) {
        Mylog.e("ismPOPPrintEnable", "ismPOPPrintEnable " + isEnabled);
        if (isEnabled) {
            isWifiPrintEnable = false;
            isBluetoothPrintEnable = false;
            // The boxes are unchecked before ismPOPPrintEnable is set, because the network and
            // generic listeners clear that flag.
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
     * Setting true runs onHandpointSwitchChange, so if another payment switch is on it gets turned
     * off and the conflict dialog opens; otherwise the listener is called with true. Setting
     * false, or the unchanged state, triggers no callback.
     */
    public void setHandpointMode(boolean isConnected) {

        Mylog.e("HandpointConfig", "setHandpointMode isConnected=" + isConnected);
        handpointPaymentSwitch.setChecked(isConnected);
        Mylog.e("HandpointConfig", "switchState=" + handpointPaymentSwitch.isChecked());

    }

    /**
     * As with setHandpointMode, true passes through the exclusive check in
     * onMeritCardSwitchChange.
     */
    public void setCardEaseMode(boolean isEnabled) {
        meritCardPaymentSwitch.setChecked(isEnabled);
    }

    /**
     * True passes through the exclusive check in onCayanSwitchChange.
     */
    public void setCayanMode(boolean isEnabled) {
        cayanPaymentSwitch.setChecked(isEnabled);
    }

    /**
     * The switch follows the auto-config setting in the profile database, which is opened for this
     * read and closed afterwards. Turning the switch on runs onIdtechMagSwitchChange with its
     * exclusive check.
     */
    public void setIDTechConfigSwitch(boolean b) {
        final ProfileDatabase DB = new ProfileDatabase(getActivity());
        DB.initializeDB();

        if (DB.getIsUseAutoConfigProfile()) {
            idtechMagStripeSwitch.setChecked(true);
        } else {
            idtechMagStripeSwitch.setChecked(false);
        }
        DB.closeDB();
    }

    /**
     * Only the fingerprint request code is handled. FingerprintManager exists from API 23, hence
     * the check for a version above LOLLIPOP_MR1 before the service is fetched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_USE_FINGERPRINT:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.USE_FINGERPRINT)
                                == PackageManager.PERMISSION_GRANTED) {
                            FingerprintManager fingerprintManager = (FingerprintManager) getActivity()
                                    .getSystemService(Context.FINGERPRINT_SERVICE);
                        }
                    }

                }
                break;
            default:
                break;

        }
    }

    /**
     * The alert shows only while the fragment is attached, but the address is saved under
     * IDTechBluetoothMacAddress either way.
     */
    @Override
    public void onConnect(String address) {
        // Every connection result closes the progress dialog opened in onConnecting.
        endProgressDialog();
        if (getActivity() != null) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.BomgarSession_Connected, "BomgarSession_Connected", null);
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("IDTechBluetoothMacAddress", address);
        editor.commit();
    }

    @Override
    public void onDisconnect() {
        endProgressDialog();
        // Unchecking runs onIdtechBluetoothSwitchChange with false, which does nothing, so no new
        // pairing starts.
        idtechBluetoohReaderSwitch.setChecked(false);

    }

    @Override
    public void onConnectionError() {
        endProgressDialog();
        if (getActivity() != null) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.BomgarSession_Error, "BomgarSession_Error", null);
        }
        // The switch is turned off after a failed connection, so it never stays on without a
        // connected reader.
        idtechBluetoohReaderSwitch.setChecked(false);

    }

    @Override
    public void onConnecting() {
        // The dialog stays up until onConnect, onDisconnect or onConnectionError ends it.
        startProgressDialog(getActivity().getResources().getString(
                R.string.Common_Connecting));

    }

    @Override
    public void onDestroyView() {
        Mylog.i("Config", "onDestroyView");
        // The reader helper exists only if the bluetooth reader was enabled on this screen, so it
        // is released only in that case, before the base view teardown.
        if (integrateIdtechMSR != null) {
            integrateIdtechMSR.onDestroy();
        }
        super.onDestroyView();

    }

    @Override
    public void cloudPrintFinished(String url) {
        // Receives the URL produced by the cloud print task started for mode 1 and passes it to
        // EmailUtils.startNewActivity.
        EmailUtils.startNewActivity(getActivity(),url);
    }
}
