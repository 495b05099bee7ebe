/*
 * Lets the user enter a Handpoint device name and shared secret and pick a currency, then checks
 * the device by Bluetooth discovery before saving the settings. Stored values from
 * AppSharedPreferences prefill the form, and onSaveBtnClick validates the two text fields before
 * starting OpenPrinterAsyncTask. That task builds an asynchronous Hapi instance, asks it to list
 * Bluetooth devices, and spins until the discovery callback cancels it. On a name match the
 * callback writes the device id, name, address, secret and currency to preferences. The boolean
 * outcome comes back through resultsListener to updateUI, which closes the screen with RESULT_OK
 * or shows an error alert.
 */
package com.allaza.ivendpos.zphone;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.allaza.ivendpos.HandpointPayment.CurrencyHelper;
import com.allaza.ivendpos.HandpointPayment.CurrencyModel;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.handpoint.api.ConnectionMethod;
import com.handpoint.api.Device;
import com.handpoint.api.Events;
import com.handpoint.api.Hapi;
import com.handpoint.api.HapiFactory;
import com.handpoint.api.SignatureRequest;
import com.handpoint.api.TransactionResult;

import java.util.List;

/**
 * Reuses the WiFi printer configuration layout, hiding its cash drawer rows and showing the shared
 * secret and currency rows instead.
 */
public class PhHandpointConfiguration extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageButton saveButton;
    private ImageButton backButton;
    private TextView title;
    private LinearLayout cashDrawerFrmLayout, sharedSecretLin, currencyLinLayout;
    private EditText enterValuesEdTxt, sharedSecretEdTxt;
    private Spinner currencyChooser;
    private TextView handpointSerNumTxtView;
    private String handpointSerialNum, sharedSecret;
    private View sharedSecretDivider, currencyDivider, cashDrawerDivider;
    /**
     * Each save press creates and runs a new task; the field holds only the latest one.
     */
    private OpenPrinterAsyncTask asyncTask;

    /**
     * Receives the connection outcome from OpenPrinterAsyncTask and hands it to updateUI.
     */
    private ResultsListener<Boolean> resultsListener = new ResultsListener<Boolean>() {
        @Override
        public void updateResults(Boolean result) {
            updateUI(result);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // onSaveBtnClick replaces this value with the trimmed edit text contents before any task
        // receives it.
        sharedSecret="YOUR_HANDPOINT_SHARED_SECRET";
        // The layout must be inflated before initToolbar and initializeUIComponents, because both
        // look up their views with findViewById.
        setContentView(R.layout.wifi_printer_config_layout);
        initToolbar();
        initializeUIComponents();

    }


    /**
     * Used for initializing the toolbar view
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        // When custom language text is enabled, the title comes from the custom text table, with
        // the string resource as its fallback.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_HandpointConfigTitle", this, R.string.Setup_HandpointConfigTitle));
        } else {
            title.setText(getResources().getString(R.string.Setup_HandpointConfigTitle));
        }
        CommonMethods.setFortDisplayBold(this, title);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The title is drawn by toolbar_title_txt, so the action bar's own title and home
        // affordances are switched off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Used for initializing the UI components like edit text, drawer box and textview
     */
    private void initializeUIComponents() {
        enterValuesEdTxt = (EditText) findViewById(R.id.WifiPrintEnterValuesEd);
        cashDrawerFrmLayout = (LinearLayout) findViewById(R.id.wifi_printer_cash_drawer_layout);
        handpointSerNumTxtView = (TextView) findViewById(R.id.WifiPrintEnterValues);
        sharedSecretLin = (LinearLayout) findViewById(R.id.share_secret_key_lin);
        currencyLinLayout = (LinearLayout) findViewById(R.id.currency_lin_layout);
        sharedSecretEdTxt = (EditText) findViewById(R.id.share_secret_key_ed_txt);
        currencyChooser = (Spinner) findViewById(R.id.payment_currency);
        sharedSecretDivider = findViewById(R.id.shared_secret_key_divider);
        currencyDivider = findViewById(R.id.currency_divider);
        cashDrawerDivider = findViewById(R.id.cash_drawer_divider);
        // The cash drawer row and its divider belong to the printer screen only.
        cashDrawerFrmLayout.setVisibility(View.GONE);
        cashDrawerDivider.setVisibility(View.GONE);
        sharedSecretLin.setVisibility(View.VISIBLE);
        currencyLinLayout.setVisibility(View.VISIBLE);
        sharedSecretDivider.setVisibility(View.VISIBLE);
        currencyDivider.setVisibility(View.VISIBLE);
        handpointSerNumTxtView.setText(getResources().getString(R.string.Setup_HandpointSerNum));
        // Both fields fall back to an empty string when nothing is stored. These keys are written
        // only when discovery finds a device whose name matches.
        enterValuesEdTxt.setText(AppSharedPreferences.getString("HandpointDeviceName", ""));
        sharedSecretEdTxt.setText(AppSharedPreferences.getString("HandpointSharedSecret", ""));
        // This runs after the serial number label is set, so a custom text entry overrides the
        // resource string.
        setCustomText();
        initCurrencyChooser();
    }

    private void initCurrencyChooser() {
        List<CurrencyModel> currencies = CurrencyHelper.getHelper().getCurrencies();
        // ArrayAdapter renders each CurrencyModel with its toString() in both the closed spinner
        // and the dropdown.
        ArrayAdapter<CurrencyModel> adapter = new ArrayAdapter<CurrencyModel>(this, android.R.layout.simple_spinner_item, currencies);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        currencyChooser.setAdapter(adapter);

        CurrencyModel defaultCurrency = CurrencyHelper.getHelper().getCurrency(AppSharedPreferences.getString("HandpointCurrencyCode", "840"));//saved, else US Dollar
        // The spinner is positioned by list index, so the stored currency has to be found in this
        // same list.
        currencyChooser.setSelection(currencies.indexOf(defaultCurrency));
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
        CommonMethods.hideSoftKeyboard(this);
        // Trimming makes a name made only of spaces count as blank and hit the error alert below.
        handpointSerialNum = enterValuesEdTxt.getText().toString().trim();
        if (handpointSerialNum != null && !handpointSerialNum.equals("")) {
            sharedSecret = sharedSecretEdTxt.getText().toString().trim();
            if (sharedSecret != null && !sharedSecret.equalsIgnoreCase("")) {
                // The activity serves as the AlertsListener. The selected currency is captured
                // now, so changing the spinner while discovery runs does not affect what is saved.
                asyncTask = new OpenPrinterAsyncTask(this, resultsListener, handpointSerialNum, sharedSecret, (CurrencyModel) currencyChooser.getSelectedItem());
                // The task reads the device name from its constructor field; the execute parameter
                // is not read in doInBackground.
                asyncTask.execute(handpointSerialNum);
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Handpoint_SharedSecretKeyBlankErrorMsg, "Handpoint_SharedSecretKeyBlanlErrorMsg", null);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ErrorNoValidAddress, "Setup_ErrorNoValidAddress", null);
        }
    }


    private void onBackBtnClick() {
        // RESULT_CANCELED tells the caller nothing was confirmed. Preferences are written only on
        // a successful match, which leaves through updateUI instead.
        setResult(RESULT_CANCELED);
        finish();
        // The slide direction is mirrored for right-to-left layouts so the screen exits toward the
        // start edge.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * No messages are handled on this screen.
     */
    @Override
    public void handleMessageInUI(Message message) {

    }

    private void setCustomText() {
        TextView sharedSecretTxtView = (TextView) findViewById(R.id.share_secret_key_txt);
        TextView currencyTxtView = (TextView) findViewById(R.id.choose_currency_txt);
        CommonMethods.setFortRegular(this, sharedSecretTxtView, handpointSerNumTxtView, currencyTxtView);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_HandpointSerNum", handpointSerNumTxtView);
            IvendPOSApp.setCustomLangText("Handpoint_SharedSecretKey", sharedSecretTxtView);
            IvendPOSApp.setCustomLangText("Handpoint_ChooseCurrency", currencyTxtView);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the new-version login flag while the screen is in front; onWindowFocusChanged
        // sets it again when focus returns.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // checkToLaunchTaskTopActivity is set in onPause or onWindowFocusChanged when the app goes
        // to the background, so coming back sends the user through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(this);
    }

    @Override
    protected void onPause() {
        // The flag must be set before super.onPause() so it is in place when onRestart checks it.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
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
            if (CommonMethods.isApplicationBroughtToBackground(this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }


    /**
     * On true the settings are already stored by the discovery callback, so the screen just closes
     * with RESULT_OK. On false it stays open and shows the error alert so the user can correct the
     * name or secret.
     */
    private void updateUI(Boolean isDeviceConnected) {
        if (isDeviceConnected) {
            setResult(RESULT_OK);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Handpoint_Error, "Handpoint_Error", null);
        }
    }

    /**
     * Runs device discovery off the UI thread and reports whether a device with the entered name
     * was found.
     */
    private static class OpenPrinterAsyncTask extends BaseResultsAsyncTask<Boolean, String, Integer, Boolean> {
        private static final String TAG = PhHandpointConfiguration.class.getName();
        /**
         * Set only by deviceDiscoveryFinished, and read after cancellation by doInBackground and
         * onCancelled.
         */
        private boolean isDeviceConnected;
        private String handpointSerialNum, sharedSecret;
        private final CurrencyModel currencyModel;
        /**
         * The asynchronous Handpoint API instance, configured with the shared secret entered by
         * the user.
         */
        private Hapi api;

        public OpenPrinterAsyncTask(AlertsListener alertListener, ResultsListener<Boolean> resultsListener, String handpointSerialNum, String sharedSecret, CurrencyModel currencyModel) {
            super(alertListener, resultsListener);
            // Field initializers run after super() and before this body, so eventsRequired already
            // exists when initApi registers it.
            initApi(sharedSecret);
            this.handpointSerialNum = handpointSerialNum;
            this.sharedSecret = sharedSecret;
            this.currencyModel = currencyModel;
        }

        public void initApi(String sharedSecret) {
            // Asynchronous Handpoint API using the given shared secret
            api = HapiFactory.getAsyncInterface(eventsRequired, IvendPOSApp.getAppContext()).defaultSharedSecret(sharedSecret);
            // Registers the same handler passed to the factory, so discovery results reach
            // deviceDiscoveryFinished.
            api.addRequiredEventHandler(eventsRequired);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate dialog stays up until onPostExecute or onCancelled ends it.
            startProgressIndeterminateDialog();
        }

        @Override
        protected Boolean doInBackground(String... deviceName) {

            // listDevices only starts discovery; the result arrives later in
            // deviceDiscoveryFinished on the callback side.
            try {
                // A failure is logged and cancels the task, so the loop below ends.
                api.listDevices(ConnectionMethod.BLUETOOTH);
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
                // Cancelling here makes the wait loop end at once, and the task reports the
                // default false.
                cancel(true);
            }

            // wait until the device discovery callback cancels the task
            while (!this.isCancelled()) {

            }
            // The empty loop above ends only after cancel(true), called either by the catch block
            // or by deviceDiscoveryFinished.
            Mylog.i("Handpoint", "Outside While");

            // Every path ends in cancel(true), so AsyncTask delivers this value to onCancelled
            // rather than onPostExecute.
            return isDeviceConnected;
        }

        @Override
        protected void onPostExecute(Boolean connect) {
            // Closes the progress dialog before the result is reported, so no dialog is left open
            // if the activity finishes.
            endProgressDialog();
            updateUI(connect);
            super.onPostExecute(connect);
        }

        @Override
        protected void onCancelled(Boolean isConnected) {
            endProgressDialog();
            // Reports the field rather than the parameter, so the flag set by the discovery
            // callback is what reaches the activity.
            updateUI(isDeviceConnected);
            super.onCancelled(isConnected);
        }

        /**
         * Only device discovery is handled; the transaction and signature callbacks are required
         * by the interface but do nothing here.
         */
        Events.Required eventsRequired = new Events.Required() {

            @Override
            public void deviceDiscoveryFinished(List<Device> discoveredDevices) {
                Mylog.i("Handpoint", "deviceDiscoveryFinished");
                // An empty or null list means no Bluetooth device was seen, which is reported as
                // not connected.
                if (discoveredDevices != null && discoveredDevices.size() > 0) {
                    for (int i = 0; i < discoveredDevices.size(); i++) {
                        Device device = discoveredDevices.get(i);
                        // Devices without a usable name are skipped before the comparison.
                        if (device != null && device.getName() != null && !device.getName().equalsIgnoreCase("")) {
                            // The match is exact and case-sensitive. For example, if the user
                            // typed "pp1" and the device reports "PP1", nothing matches and false
                            // is reported.
                            if (device.getName().equals(handpointSerialNum)) {
                                AppSharedPreferences.putString("HandpointDeviceId", device.getId());
                                AppSharedPreferences.putString("HandpointDeviceName", device.getName());
                                AppSharedPreferences.putString("HandpointDeviceAddress", device.getAddress());
                                AppSharedPreferences.putString("HandpointSharedSecret", sharedSecret);
                                // The code and short name of the currency captured when the save
                                // button was pressed are stored alongside the device.
                                AppSharedPreferences.putString("HandpointCurrencyCode", currencyModel.getCode());
                                AppSharedPreferences.putString("HandpointCurrencyShortName", currencyModel.getShortName());
                                isDeviceConnected = true;
                                // Ends the spin in doInBackground; break stops the search at the
                                // first device with a matching name.
                                cancel(true);
                                break;
                            }
                        }
                    }
                    // Devices were found, but none had the entered name, so the task is cancelled
                    // with isDeviceConnected still false.
                    if (!isDeviceConnected)
                        cancel(true);
                } else {
                    //no devices found
                    isDeviceConnected = false;
                    cancel(true);
                }
            }

        /*********************************************ALL OTHER REQUIRED HANDPOINT EVENTS**************************************************/

            @Override
            public void endOfTransaction(TransactionResult e, Device d) {

            }

            // Signature requests are ignored because this screen never starts a transaction.
            @Override
            public void signatureRequired(SignatureRequest e, Device d) {

            }
        };
    }


}
