/*
 * Lets the user switch a Bluetooth mPOP device and its printer, barcode and cash drawer features
 * on or off, and keeps those flags in AppSharedPreferences. The switches are loaded from
 * preferences at start, and the master switch enables and mirrors the three feature switches.
 * Saving with the master on starts SearchTask on Bluetooth ports. Each found port whose name
 * contains "STAR mPOP" is passed to saveMPOPConfiguration, which registers it, stores the flags
 * and printer type, and finishes with RESULT_OK. The lifecycle hooks set shared IvendPOSApp flags
 * that decide whether to return to the login screen after the app was backgrounded.
 */
package com.allaza.ivendpos.zphone;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.mpop.PrinterSetting;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhmPOPConfigScreen extends BaseActivity implements View.OnClickListener {

    private SwitchCompat mPOPSwitch, mPOPprinterSwitch, mPOPbarcodeSwitch, mPOPcashDrawerSwitch;
    private Toolbar toolbar;
    private TextView title;
    private ImageButton saveButton, backButton;
    private boolean ismPOPPrintEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        if (getIntent() != null) {
            // A missing extra leaves the field false.
            ismPOPPrintEnable = getIntent().getBooleanExtra("ismPOPPrintEnable", false);
        }
        // The layout must be inflated before initToolbar and initializeUIComponents look up their
        // views.
        setContentView(R.layout.mpop_config_layout);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        this.title = (TextView) findViewById(R.id.toolbar_title_txt);
        // When custom language text is on, the title comes from the custom table by key, with the
        // string resource as the fallback.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_mpopTitle", PhmPOPConfigScreen.this, R.string.Setup_mpopTitle));
        } else {
            title.setText(getResources().getString(R.string.Setup_mpopTitle));
        }
        CommonMethods.setFortDisplayBold(PhmPOPConfigScreen.this, title);
        this.saveButton = (ImageButton) findViewById(R.id.saveButton);
        this.saveButton.setOnClickListener(this);
        this.backButton = (ImageButton) findViewById(R.id.backButton);
        this.backButton.setOnClickListener(this);
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return
        // null. The built-in title is hidden because toolbar_title_txt shows it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        this.mPOPSwitch = (SwitchCompat) findViewById(R.id.mpop_switch);
        this.mPOPprinterSwitch = (SwitchCompat) findViewById(R.id.mpop_printer_switch);
        this.mPOPbarcodeSwitch = (SwitchCompat) findViewById(R.id.mpop_barcode_switch);
        this.mPOPcashDrawerSwitch = (SwitchCompat) findViewById(R.id.mpop_cash_drawer_switch);

        // Each switch is restored from its own key, defaulting to false if never saved. These are
        // the keys that onSaveBtnClick and saveMPOPConfiguration write.
        this.mPOPSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPActive", false));
        this.mPOPprinterSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPprinterActive", false));
        this.mPOPbarcodeSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false));
        this.mPOPcashDrawerSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPCashDrawerActive", false));

        // The listener is attached after the saved states are set, so loading does not fire it and
        // overwrite the feature switches. Each later toggle of the master forces all three feature
        // switches to its state, so switching off and on again turns all of them on.
        this.mPOPSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mPOPprinterSwitch.setEnabled(isChecked);
                mPOPbarcodeSwitch.setEnabled(isChecked);
                mPOPcashDrawerSwitch.setEnabled(isChecked);

                mPOPprinterSwitch.setChecked(isChecked);
                mPOPbarcodeSwitch.setChecked(isChecked);
                mPOPcashDrawerSwitch.setChecked(isChecked);
            }
        });
        // The listener did not run during loading, so a master saved as off must disable the
        // feature switches here.
        if (!this.mPOPSwitch.isChecked()) {
            this.mPOPprinterSwitch.setEnabled(false);
            this.mPOPbarcodeSwitch.setEnabled(false);
            this.mPOPcashDrawerSwitch.setEnabled(false);
        }
        this.setCustomText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    private void onSaveBtnClick() {
        // With the master on, nothing is written until the search finds a device; if none is
        // found, an alert shows and the preferences stay unchanged. Otherwise all four flags are
        // cleared, but the screen stays open and no result is set.
        if (mPOPSwitch != null && mPOPSwitch.isChecked()) {
            SearchTask searchTask = new SearchTask(this);
            // "BT:" reaches searchPrinter as params[0] and limits the search to Bluetooth ports.
            searchTask.execute("BT:");
        } else {
            AppSharedPreferences.putBoolean("IsmPOPActive", false);
            AppSharedPreferences.putBoolean("IsmPOPprinterActive", false);
            AppSharedPreferences.putBoolean("IsmPOPbarcodeActive", false);
            AppSharedPreferences.putBoolean("IsmPOPCashDrawerActive", false);
        }
    }

    private void onBackBtnClick() {
        // Back always reports RESULT_CANCELED, even after a save with the master off has already
        // cleared the flags.
        this.setResult(RESULT_CANCELED);
        finish();
        // The slide direction is mirrored for right-to-left layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    public void handleMessageInUI(Message msg) {

    }

    //==================================================================
    // Set Custom language strings
    //==================================================================
    private void setCustomText() {
        TextView mPOPLabel = (TextView) findViewById(R.id.mpop_txt);
        TextView mPOPprinterLabel = (TextView) findViewById(R.id.mpop_printer_txt);
        TextView mPOPbarcodeLabel = (TextView) findViewById(R.id.mpop_barcode_txt);
        TextView mPOPcashdrawLabel = (TextView) findViewById(R.id.mpop_cash_drawer_txt);

        CommonMethods.setFortRegular(PhmPOPConfigScreen.this, mPOPLabel,
                mPOPprinterLabel, mPOPbarcodeLabel, mPOPcashdrawLabel);

        // Custom language text replaces the label text after the font is applied.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_mpopTitle", mPOPLabel);
            IvendPOSApp.setCustomLangText("Setup_mpopPrinter", mPOPprinterLabel);
            IvendPOSApp.setCustomLangText("Setup_mpopBarcode", mPOPbarcodeLabel);
            IvendPOSApp.setCustomLangText("Setup_mpopCashdraw", mPOPcashdrawLabel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Window focus sets this flag back to true, so it stays false only between resume and
        // gaining focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // checkToLaunchTaskTopActivity is set in onPause or onWindowFocusChanged when the app went
        // to the background.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhmPOPConfigScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause.
        boolean isApplicationBroughtToBackground = CommonMethods.isApplicationBroughtToBackground(this);
        if (isApplicationBroughtToBackground) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // Losing focus also checks for backgrounding, so the flag is set even when this path
            // runs without onPause.
            boolean isApplicationBroughtToBackground = CommonMethods.isApplicationBroughtToBackground(this);
            if (isApplicationBroughtToBackground) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    /**
     * Runs on the UI thread from SearchTask.onPostExecute, once per matching port. The flags saved
     * come from the switches as they are now.
     */
    private void saveMPOPConfiguration(String deviceName, String macAddress) {
        registerPrinter(deviceName, macAddress);

        Mylog.e("mPOP", "deviceName " + deviceName + "----macAddress " + macAddress);
        AppSharedPreferences.putBoolean("IsmPOPActive", mPOPSwitch.isChecked());
        AppSharedPreferences.putBoolean("IsmPOPprinterActive", mPOPprinterSwitch.isChecked());
        AppSharedPreferences.putBoolean("IsmPOPbarcodeActive", mPOPbarcodeSwitch.isChecked());
        AppSharedPreferences.putBoolean("IsmPOPCashDrawerActive", mPOPcashDrawerSwitch.isChecked());

        // The paper type is the first entry of the paper_type array. The keys use the "BT:"
        // prefix, the same as the port prefix that was searched.
        AppSharedPreferences.putString("BT:PaperType", getResources().getStringArray(R.array.paper_type)[0]);
        AppSharedPreferences.putString("BT:PrinterType", "mPOP");

        setResult(RESULT_OK);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void registerPrinter(String deviceName, String macAddress) {
        new PrinterSetting(this).write(deviceName, macAddress);
    }

    /**
     * It is static and holds the activity only through a WeakReference, so a running search does
     * not keep a closed screen alive. Every use checks the reference for null again.
     */
    public static class SearchTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Stays null if the activity was gone before the search. onPostExecute treats null the
         * same as an empty list.
         */
        private List<PortInfo> mPortList;


        private WeakReference<PhmPOPConfigScreen> activityWeakReference;

        public SearchTask(PhmPOPConfigScreen activity){
            activityWeakReference = new WeakReference<PhmPOPConfigScreen>(activity);
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                PhmPOPConfigScreen activity = activityWeakReference.get();
                if(activity != null)
                // For mPOP
                    this.mPortList = StarIOPort.searchPrinter(params[0], activity);
            } catch (StarIOPortException e) {
                // A failed search leaves an empty list, so onPostExecute shows the error alert.
                this.mPortList = new ArrayList<>();
            }
            // The result value is not read; the ports are passed on through mPortList.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (this.mPortList != null && this.mPortList.size() > 0) {
                for (PortInfo portInfo : this.mPortList) {
                    String portName = portInfo.getPortName();
                    String macAddress = portInfo.getMacAddress();

                    // For example, port "BT:STAR mPOP-A1" becomes "STAR mPOP-A1", and its MAC
                    // address gains the "BT:" prefix.
                    if (portName.startsWith("BT:")) {
                        portName = portName.substring(3);
                        macAddress = "BT:" + macAddress;
                    }
                    // Ports without this name are skipped. If the list has ports but none match,
                    // nothing is saved, no alert shows and the screen stays open.
                    if (portName.contains("STAR mPOP")) {
                        PhmPOPConfigScreen activity = activityWeakReference.get();
                        if(activity != null)
                        activity.saveMPOPConfiguration(portName, macAddress);
                    }
                }
            } else {
                // Reached when the list is null or empty.
                PhmPOPConfigScreen activity = activityWeakReference.get();
                if(activity != null)
                    activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.mPOP_Printer_Error, "mPOP_Printer_Error", null);
            }
        }
    }
}
