/*
 * Sets up a Wi-Fi receipt printer with Epson ePOS2 discovery. The screen loads the saved address
 * and cash-drawer choice. Save checks that the address is not blank and that a network is
 * available, then starts discovery for printers. When a device is found, the listener writes the
 * typed address, the switch state, paper type, printer type and the device's name and target to
 * shared preferences, returns RESULT_OK and closes. Back returns RESULT_CANCELED. onStop stops
 * discovery, and the lifecycle overrides set the app-wide flags that send the user to login when
 * the app comes back from the background.
 */
package com.allaza.ivendpos.zphone;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;

public class PhWiFiPrinterConfigScreen extends BaseActivity implements View.OnClickListener {

    private final static String TAG = PhWiFiPrinterConfigScreen.class.getName();
    private EditText enterValuesEdTxt;
    private SwitchCompat cashDrawerSwitch;
    private boolean isWifiPrinterEnable = false;
    private Toolbar toolbar;
    private ImageButton saveButton, backButton;
    private TextView title;

    /**
     * The listener is kept as a field so that one instance is handed to Discovery.start. Each
     * callback is posted to the UI thread because it reads views and calls finish().
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    // Only the first printer that answers is saved; later hits find the screen finishing.
                    if (isFinishing()) return;
                    AppSharedPreferences.putString("ipOrMacAddress", enterValuesEdTxt.getText().toString());
                    AppSharedPreferences.putBoolean("IsCashDrawerActive", cashDrawerSwitch.isChecked());
                    // Stores the entry at index 1 of the paper_type array, so that array needs at
                    // least two entries.
                    AppSharedPreferences.putString("BT:PaperType",
                            getResources().getStringArray(R.array.paper_type)[1]);
                    AppSharedPreferences.putString("BT:PrinterType", "wifiprinter");
                    AppSharedPreferences.putString("PrinterName", deviceInfo.getDeviceName());
                    // The target string reported by discovery is saved for later printer
                    // connections, along with the device name shown to the user.
                    AppSharedPreferences.putString("Target", deviceInfo.getTarget());
                    setResult(RESULT_OK);
                    finish();
                    // Uses the same right-to-left-aware exit slide as onBackBtnClick, but with
                    // RESULT_OK already set.
                    if (CommonMethods.isRTL(PhWiFiPrinterConfigScreen.this)) {
                        overridePendingTransition(R.anim.start_activity_slide_in_left,
                                R.anim.start_activity_slide_out_right);
                    } else {
                        overridePendingTransition(R.anim.start_activity_slide_in_right,
                                R.anim.start_activity_slide_out_left);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhWiFiPrinterConfigScreen.this);
        if (getIntent() != null) {
            isWifiPrinterEnable = getIntent().getBooleanExtra("IsWifiPrintEnable", false);
        }
        setContentView(R.layout.wifi_printer_config_layout);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Wifi_Printer", this, R.string.Wifi_Printer));
        } else {
            title.setText(PhWiFiPrinterConfigScreen.this.getResources().getString(R.string.Wifi_Printer));
        }
        CommonMethods.setFortDisplayBold(PhWiFiPrinterConfigScreen.this, title);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        enterValuesEdTxt = (EditText) findViewById(R.id.WifiPrintEnterValuesEd);
        cashDrawerSwitch = (SwitchCompat) findViewById(R.id.wifiPrintCashDrawerSwitch);
        // Defaults to an empty address and an unchecked cash-drawer switch when nothing has been
        // saved yet.
        enterValuesEdTxt.setText(AppSharedPreferences.getString("ipOrMacAddress", ""));
        cashDrawerSwitch.setChecked(AppSharedPreferences.getBoolean("IsCashDrawerActive", false));
        CommonMethods.setFortRegular(this, enterValuesEdTxt, cashDrawerSwitch);
        setCustomText();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: blank address, then network, then discovery start. For example, "   "
     * trims to "" and gives the no-valid-address alert without any network check.
     */
    private void onSaveBtnClick() {
        String wifiAddress = enterValuesEdTxt.getText().toString().trim();
        if (wifiAddress != null && !wifiAddress.equals("")) {
            if (NetworkUtils.isNetworkAvailable()) {
                FilterOption mFilterOption = new FilterOption();
                // Limits discovery results to printer devices and applies the Epson name filter.
                mFilterOption.setDeviceType(Discovery.TYPE_PRINTER);
                mFilterOption.setEpsonFilter(Discovery.FILTER_NAME);

                try {
                    // Discovery is given the application context rather than this activity. Any
                    // exception from start is logged and shown as the Wi-Fi printer error alert,
                    // and the screen stays open.
                    Discovery.start(IvendPOSApp.getAppContext(), mFilterOption,
                            mDiscoveryListener);
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_NetworkError, "Common_NetworkError", null);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ErrorNoValidAddress, "Setup_ErrorNoValidAddress", null);
        }
    }

    private void onBackBtnClick() {
        // RESULT_CANCELED tells the caller that nothing was saved from this screen.
        setResult(RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(PhWiFiPrinterConfigScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void setCustomText() {
        TextView enterValuesTxt = (TextView) findViewById(R.id.WifiPrintEnterValues);
        TextView cashDrawerActiveTxt = (TextView) findViewById(R.id.wifiPrintCashDrawerTxt);
        CommonMethods.setFortRegular(this, enterValuesTxt, cashDrawerActiveTxt);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Wifi_Printer_EnterValues", enterValuesTxt);
            IvendPOSApp.setCustomLangText("Wifi_Printer_CashDrawer", cashDrawerActiveTxt);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume and set again in onWindowFocusChanged once the window gains focus,
        // which comes after resume.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Goes to login only if onPause or a focus loss found that the app had been sent to the
        // background.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhWiFiPrinterConfigScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause, so the flag is set before the activity
        // finishes pausing.
        if (CommonMethods.isApplicationBroughtToBackground(PhWiFiPrinterConfigScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(PhWiFiPrinterConfigScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back behaves like the toolbar back button and returns RESULT_CANCELED.
        onBackBtnClick();
    }

    @Override
    protected void onStop() {
        try {
            // Discovery is stopped on every stop, whether or not save started it. An
            // Epos2Exception is only logged, so super.onStop still runs.
            Discovery.stop();
        } catch (Epos2Exception e) {
            Mylog.e(TAG, "Error:" + e.getLocalizedMessage());
        }
        super.onStop();
    }
}
