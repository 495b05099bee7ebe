/*
 * Lets the user enter a Handpoint terminal name, shared secret and currency, then checks them with
 * a Bluetooth device discovery on a background task. onCreate inflates the layout once and fills
 * the fields and currency spinner from saved preferences. Save starts an OpenPrinterAsyncTask
 * whose discovery callback saves every setting and cancels the task when a device with the entered
 * name is found. The fragment's resultsListener, given to the task, forwards a Boolean result to
 * updateUI, which either tells the host activity and pops the back stack or shows an error. Back
 * pops the stack and reports a disconnected state.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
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

public class HandpointConfigurationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = HandpointConfigurationFragment.class.getName();
    private EditText enterValuesEdTxt;
    private ImageButton backButton,saveButton;
    private String handpointSerialNum,sharedSecret;

    private View viewer;
    private Toolbar toolbar;
    private TextView title;
    private AppCompatActivity activity;
    private LinearLayout cashDrawerFrmLayout,sharedSecretLin,currencyLinLayout;
    private View cashDrawerDivider, sharedSecretDivider, currencyDivider;
    private TextView handpointSerNumTxtView;
    private EditText sharedSecretEdTxt;
    private Spinner currencyChooser;

    /**
     * Host activity, cast in onAttach; it receives true after a successful discovery and false
     * when the user leaves with Back.
     */
    private OnConfigurationDataListener handpointStateListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented the callback interface.
        // If not, it throws an exception
        try {
            handpointStateListener = (OnConfigurationDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement handpointStateListener");
        }
    }
    /**
     * Holds the most recent discovery task; each Save with both fields filled replaces it with a
     * new one.
     */
    private OpenPrinterAsyncTask asyncTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here with no parent, and onCreateView only returns this same
        // object, so toolbar and field setup can run in onCreate.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.wifi_printer_config_layout, null, false);
        sharedSecret = "HANDPOINT_SHARED_SECRET_PLACEHOLDER";
        initToolbar();
        initializeUIComponents();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return viewer;
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

        // When custom language text is enabled it replaces the string resource for the title.
        if (IvendPOSApp.isCustomTextNeeded){
            title.setText(IvendPOSApp.getCustomLangText("Setup_HandpointConfigTitle",getActivity(),R.string.Setup_HandpointConfigTitle));
        }
        else {
            title.setText(getResources().getString(R.string.Setup_HandpointConfigTitle));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) viewer.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // The toolbar becomes the action bar with its title, home-as-up and home button turned
        // off, so only the custom title view and the two image buttons show.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents() {
        enterValuesEdTxt = (EditText) viewer.findViewById(R.id.WifiPrintEnterValuesEd);
        cashDrawerFrmLayout = (LinearLayout) viewer.findViewById(R.id.wifi_printer_cash_drawer_layout);
        handpointSerNumTxtView = (TextView) viewer.findViewById(R.id.WifiPrintEnterValues);
        sharedSecretLin = (LinearLayout) viewer.findViewById(R.id.share_secret_key_lin);
        currencyLinLayout = (LinearLayout) viewer.findViewById(R.id.currency_lin_layout);
        sharedSecretEdTxt = (EditText) viewer.findViewById(R.id.share_secret_key_ed_txt);
        currencyChooser = (Spinner) viewer.findViewById(R.id.payment_currency);

        sharedSecretDivider = viewer.findViewById(R.id.shared_secret_key_divider);
        currencyDivider = viewer.findViewById(R.id.currency_divider);
        cashDrawerDivider = viewer.findViewById(R.id.cash_drawer_divider);

        // The cash drawer row is hidden and the shared-secret and currency rows are shown with
        // their dividers, so this shared layout serves the Handpoint settings.
        cashDrawerFrmLayout.setVisibility(View.GONE);
        cashDrawerDivider.setVisibility(View.GONE);

        sharedSecretLin.setVisibility(View.VISIBLE);
        currencyLinLayout.setVisibility(View.VISIBLE);
        sharedSecretDivider.setVisibility(View.VISIBLE);
        currencyDivider.setVisibility(View.VISIBLE);

        handpointSerNumTxtView.setText(getResources().getString(R.string.Setup_HandpointSerNum));
        // Both fields are prefilled with the values deviceDiscoveryFinished last saved, or empty
        // strings when nothing has been saved.
        enterValuesEdTxt.setText(AppSharedPreferences.getString("HandpointDeviceName", ""));
        sharedSecretEdTxt.setText(AppSharedPreferences.getString("HandpointSharedSecret", ""));

        setCustomText();

        initCurrencyChooser();
    }

    private void initCurrencyChooser() {
        List<CurrencyModel> currencies = CurrencyHelper.getHelper().getCurrencies();
        ArrayAdapter<CurrencyModel> adapter = new ArrayAdapter<CurrencyModel>(getActivity(),
                android.R.layout.simple_spinner_item, currencies);
        adapter.setDropDownViewResource(
                android.R.layout.simple_dropdown_item_1line);
        currencyChooser.setAdapter(adapter);
        // The selection is the saved HandpointCurrencyCode, or the entry for code "840" when
        // nothing has been saved yet.
        CurrencyModel defaultCurrency = CurrencyHelper.getHelper().getCurrency(AppSharedPreferences.getString("HandpointCurrencyCode", "840"));
        // List.indexOf compares with equals, so the spinner lands on the entry equal to the model
        // that getCurrency returned.
        int defaultCurrencyPos = currencies.indexOf(defaultCurrency);
        currencyChooser.setSelection(defaultCurrencyPos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        handpointSerialNum = enterValuesEdTxt.getText().toString().trim();
        // An empty name after trimming shows the no-valid-address alert and starts no discovery.
        if (handpointSerialNum == null || handpointSerialNum.equals("")){
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ErrorNoValidAddress, "Setup_ErrorNoValidAddress",null);
        }
        else {
            sharedSecret = sharedSecretEdTxt.getText().toString().trim();
            // With an empty secret nothing happens: no task starts and no alert is shown.
            if (sharedSecret != null && !sharedSecret.equalsIgnoreCase("")) {
                // The fragment is passed as the task's alerts listener, and the selected currency
                // is captured now, so changing the spinner during discovery does not change what
                // is saved.
                asyncTask = new OpenPrinterAsyncTask(this, resultsListener, handpointSerialNum, sharedSecret, (CurrencyModel) currencyChooser.getSelectedItem());
                asyncTask.execute(handpointSerialNum);
            }
        }
    }

    private void onBackBtnClick() {
        // The host is told false because leaving this way establishes no connection.
        getActivity().getFragmentManager().popBackStack();
        if (handpointStateListener != null){
            handpointStateListener.onHandpointStateConnection(false);
        }
    }

    /**
     * Because this nested class is static, its updateUI calls reach the base task's method, not
     * the fragment's; the fragment hears the result only through the listeners passed to the
     * constructor.
     */
    private static class OpenPrinterAsyncTask extends BaseResultsAsyncTask<Boolean, String, Integer, Boolean> {

        private String handpointSerialNum;
        private Hapi api;
        private String sharedSecret;
        private boolean isDeviceConnected;
        private final CurrencyModel currencyModel;

        /**
         * Called from the constructor; eventsRequired is an instance field initializer, which runs
         * after super() and before the constructor body, so it is already set here.
         */
        public void initApi(String sharedSecret) {
            api = HapiFactory.getAsyncInterface(eventsRequired, IvendPOSApp.getAppContext())
                    .defaultSharedSecret(sharedSecret);
            api.addRequiredEventHandler(eventsRequired);
        }

        /**
         * The only place that sets isDeviceConnected to true; every branch ends by cancelling the
         * task, which is what lets the wait loop in doInBackground exit.
         */
        Events.Required eventsRequired = new Events.Required() {

            @Override
            public void deviceDiscoveryFinished(List<Device> devices) {
                // Devices found
                Mylog.i("Handpoint", "deviceDiscoveryFinished");
                if(devices != null && devices.size()>0) {
                    for (int i = 0; i < devices.size(); i++) {
                        Device d = devices.get(i);
                        if (d != null && d.getName() != null && !d.getName().equalsIgnoreCase("")) {
                            // Matching is by exact, case-sensitive name equality with the entered
                            // text, and the first match wins; entering "ABC1" matches a device
                            // named "ABC1" but not "abc1".
                            if (d.getName().equals(handpointSerialNum)) {
                                // All six settings are written only on a match, so a failed search
                                // leaves the earlier saved values unchanged.
                                AppSharedPreferences.putString("HandpointDeviceId", d.getId());
                                AppSharedPreferences.putString("HandpointDeviceName", d.getName());
                                AppSharedPreferences.putString("HandpointDeviceAddress", d.getAddress());
                                AppSharedPreferences.putString("HandpointSharedSecret", sharedSecret);
                                AppSharedPreferences.putString("HandpointCurrencyCode", currencyModel.getCode());
                                AppSharedPreferences.putString("HandpointCurrencyShortName", currencyModel.getShortName());
                                isDeviceConnected = true;
                                OpenPrinterAsyncTask.this.cancel(true);
                                break;
                            }
                        }
                    }
                    // A non-empty list with no matching name cancels with isDeviceConnected still
                    // false.
                    if (!isDeviceConnected){
                        OpenPrinterAsyncTask.this.cancel(true);
                    }
                }
                else{
                    // A null or empty device list counts as a failed connection.
                    isDeviceConnected = false;
                    OpenPrinterAsyncTask.this.cancel(true);
                }
            }

            @Override
            public void signatureRequired(SignatureRequest signatureRequest, Device device) {

            }

            @Override
            public void endOfTransaction(TransactionResult transactionResult, Device device) {

            }
        };

        public OpenPrinterAsyncTask(final AlertsListener alertsListener,
                                    final ResultsListener<Boolean> resultsListener, String handpointSerialNum, String sharedSecret, CurrencyModel currencyModel) {
            super(alertsListener, resultsListener);
            this.handpointSerialNum = handpointSerialNum;
            this.sharedSecret = sharedSecret;
            this.currencyModel = currencyModel;
            initApi(sharedSecret);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onCancelled or onPostExecute closes it.
            startProgressIndeterminateDialog();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // If listDevices throws, the exception is logged and the task cancels itself so
                // the loop below ends.
                api.listDevices(ConnectionMethod.BLUETOOTH);
            }catch(Exception e){
                Mylog.e(TAG, e.getLocalizedMessage());
                cancel(true);
            }
                // Wait until the discovery callback cancels the task
                while(true) {
                    if (isCancelled())
                        break;
                }
            Mylog.i("Handpoint", "Outside While");
            // The loop exits only after cancellation, so AsyncTask passes this value to
            // onCancelled(Boolean) instead of onPostExecute.
            return isDeviceConnected;


        }

        /**
         * This is the usual completion path: a found device arrives here as true and a failed
         * search as false, both after the dialog is closed.
         */
        @Override
        protected void onCancelled(Boolean aBoolean) {
            endProgressDialog();
            updateUI(aBoolean);
            super.onCancelled(aBoolean);
        }

        /**
         * Handles the same result if the task finishes without being cancelled.
         */
        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            endProgressDialog();
            updateUI(status);
        }
    }

    /**
     * Runs after the serial-number label gets its resource text, so custom language text, when
     * enabled, overrides it along with the other two labels.
     */
    private void setCustomText() {
        TextView handpointSharedSecretKeyTxt = (TextView) viewer.findViewById(R.id.share_secret_key_txt);
        TextView handpointChooseCurrencyTxt = (TextView) viewer.findViewById(R.id.choose_currency_txt);

        CommonMethods.setFortRegular(getActivity(), handpointSharedSecretKeyTxt, handpointSerNumTxtView, handpointChooseCurrencyTxt);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_HandpointSerNum", handpointSerNumTxtView);
            IvendPOSApp.setCustomLangText("Handpoint_SharedSecretKey", handpointSharedSecretKeyTxt);
            IvendPOSApp.setCustomLangText("Handpoint_ChooseCurrency", handpointChooseCurrencyTxt);
        }
    }

    /**
     * On success the host is notified before the fragment pops itself; on failure the alert is
     * shown and the fragment stays, so the user can correct the fields and save again.
     */
    private void updateUI(Boolean status){
        if (status){
            if (handpointStateListener != null){
                handpointStateListener.onHandpointStateConnection(true);
            }
            getActivity().getFragmentManager().popBackStack();
        }
        else{
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Handpoint_Error, "Handpoint_Error", null);
        }

    }

    /**** Results listener that receives the device connection result ****/
    private ResultsListener resultsListener = new ResultsListener<Boolean>() {
        @Override
        public void updateResults(Boolean results) {
            updateUI(results);
        }
    };



}
