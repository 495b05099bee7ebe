/*
 * Runs a settings screen that takes a terminal ID, a transaction key, a live-mode flag and a pin
 * pad choice, checks them by starting the CardEase Mobile library, and stores them in shared
 * preferences only after a pin pad connection succeeds. Opening the view starts the library once
 * so the initialisation callback can fill the pin pad spinner from the paired list, and then
 * disposes it. Save starts the library again with a flag set. On that path the callback writes the
 * values into the library's properties, may run a TMS update, and connects to the pin pad. The
 * connection callback then disposes the library, writes the preferences, tells the host activity
 * and pops the back stack. The flag shared between the save handler and the initialisation
 * callback picks the path, and error paths dispose the library and show a toast.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.HandpointPayment.CurrencyHelper;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.tellalix.cardeasemobile.CardEaseMobile;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileProperties;
import com.tellalix.cardeasemobile.ConfigurationException;
import com.tellalix.cardeasemobile.ConnectionException;
import com.tellalix.cardeasemobile.ICardEaseMobileInitialisationListener;
import com.tellalix.cardeasemobile.IPinPadConnectionListener;
import com.tellalix.cardeasemobile.ITmsUpdateListener;
import com.tellalix.cardeasemobile.PropertyFormatException;
import com.tellalix.cardeasemobile.StorageException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class CardEaseConfigurationFragment extends BaseFragment implements View.OnClickListener {

    private EditText terminalIdEdTxt;
    private EditText terminalKeyEdTxt;
    private ImageButton saveButton, backButton;
    private SwitchCompat liveModeSwitch;
    /**
     * Root of the inflated layout, set first in onCreateView. Every lookup except the back button
     * goes through it, so the init methods fail if they run before it is assigned.
     */
    private View viewer;
    private AppCompatActivity activity;
    private Spinner pinPadChooser;
    private Toolbar toolbar;
    private static final String TAG = CardEaseConfigurationFragment.class.getName();
    private TextView title;
    /**
     * False on the first initialisation from onCreateView, so the callback only fills the spinner.
     * onSaveBtnClick sets it to true so the callback stores and connects. The callback clears it
     * again before it restarts the library.
     */
    private boolean isCardEaseInitializeFromsSaveBtn;
    /**
     * The host activity, cast in onAttach. It receives true after a successful save and false when
     * the user leaves with the back button.
     */
    private OnConfigurationDataListener cardEaseStateListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the listener fails here, when the fragment
            // is attached, rather than later when a callback fires.
            cardEaseStateListener = (OnConfigurationDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement handpointStateListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.cardease_config_layout, container, false);
        // The order matters. initToolbar sets the activity and the save button, and
        // initializeUIComponents finds the spinner. Both must run before initilizeCardEase, whose
        // callback uses these views.
        initToolbar();
        initializeUIComponents();
        initilizeCardEase();
        return viewer;
    }

    private void initToolbar() {
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if(IvendPOSApp.isCustomTextNeeded){
            // With custom language text on, the title comes from the app's text table, keyed by
            // the given name, with the string resource as fallback. Otherwise it comes straight
            // from the resource.
            title.setText(IvendPOSApp.getCustomLangText("Setup_CardEasePaymentTitle", getActivity(), R.string.Setup_CardEasePaymentTitle));
        } else {
            title.setText(getResources().getString(R.string.Setup_CardEasePaymentTitle));
        }

        CommonMethods.setFortDisplayBold(getActivity(), title);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        // The back button is looked up inside the toolbar rather than through the root view.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The toolbar becomes the action bar with its built-in title and home button hidden,
        // because the custom title TextView and the back button take their place.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents() {
        terminalIdEdTxt = (EditText) viewer.findViewById(R.id.card_ease_terminal_id_ed_txt);
        terminalKeyEdTxt = (EditText) viewer.findViewById(R.id.card_ease_terminal_key_ed_txt);
        liveModeSwitch = (SwitchCompat) viewer.findViewById(R.id.card_ease_live_mode_switch);
        pinPadChooser = (Spinner) viewer.findViewById(R.id.card_ease_spinner);
        // The fields are prefilled from the same keys that saveCardEaseProperties writes. With
        // nothing saved, the fields are empty and the switch is off.
        terminalIdEdTxt.setText(AppSharedPreferences.getString("CardEaseTerminalId",""));
        terminalKeyEdTxt.setText(AppSharedPreferences.getString("CardEaseTransactionKey",""));
        liveModeSwitch.setChecked(AppSharedPreferences.getBoolean("CardEaseAliveMode",false));
        setCustomText();
    }

    @Override
    public void onClick(View view) {
        // Each case ends in break, so a click on one button never runs the other's handler.
        int id = view.getId();
        switch (id) {
            case R.id.saveButton: {
                onSaveBtnClick();
            }
            break;
            case R.id.backButton: {
                onBackBtnClick();
            }
            break;
        }

    }

    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // The text is trimmed only for this check, so an ID of "  " becomes "" and shows the
        // alert. The library properties and the preferences are later written from the untrimmed
        // field text.
        String terminalId = terminalIdEdTxt.getText().toString().trim();
        if (terminalId != null && !terminalId.equals("")) {
            String terminalKey = terminalKeyEdTxt.getText().toString().trim();
            if (terminalKey != null && !terminalKey.equalsIgnoreCase("")) {
                // The flag must be set before initialise so the callback takes the save path. Save
                // stays disabled until the callback or one of its UI runnables enables it again.
                isCardEaseInitializeFromsSaveBtn = true;
                saveButton.setEnabled(false);
                initilizeCardEase();
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.CardEase_ErrorNoTransactionKey, "Handpoint_SharedSecretKeyBlanlErrorMsg", null);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.CardEase_ErrorNoTerminalId, "Setup_ErrorNoValidAddress", null);
        }
    }

    private void initilizeCardEase() {
        // The outcome arrives through iCardEaseMobileInitialisationListener, which reads
        // isCardEaseInitializeFromsSaveBtn to choose between filling the spinner and saving.
        CardEaseMobile.initialise(iCardEaseMobileInitialisationListener, getActivity(),
                getActivity().getPackageName());
    }

    private void onBackBtnClick() {
        // The host is told the state is not connected before this fragment is popped from the back
        // stack.
        if (cardEaseStateListener != null) {
            cardEaseStateListener.onCardEaseStateConnection(false);
        }
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Both password callbacks answer with the same fixed string through setPassword. The
     * completion callback does the real work.
     */
    private ICardEaseMobileInitialisationListener iCardEaseMobileInitialisationListener = new ICardEaseMobileInitialisationListener() {
        @Override
        public void newPasswordRequired() {
            Mylog.e("INITILIZE", "newPasswordRequired: ");
            CardEaseMobile.setPassword("1234", getActivity());
        }

        @Override
        public void passwordRequired(int i) {
            Mylog.e("INITILIZE", "passwordRequired: ");
            CardEaseMobile.setPassword("1234", getActivity());
        }

        @Override
        public void cemInitialisationCompleted(final boolean isSuccess, CardEaseMobileErrorCode.StorageErrorCode storageErrorCode) {

            // The isSuccess argument is only logged. Every later branch tests
            // CardEaseMobile.isInitialised() instead.
            if (CardEaseMobile.isInitialised())
                Mylog.e("INITILIZE", "cemInitialisationCompleted: " + isSuccess);
            if (isCardEaseInitializeFromsSaveBtn) {
                if (CardEaseMobile.isInitialised()) {
                    // With no paired pin pads, an alert is shown, the library is disposed and save
                    // is enabled again on the UI thread. The return skips the common enable at the
                    // end, so the runnable enables the button itself.
                    if (CardEaseMobile.getInstance().getPairedPinPads().length <= 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.scannersettings_nodevice, "scannersettings_nodevice", null);
                                    try {
                                        if (CardEaseMobile.isInitialised())
                                            CardEaseMobile.dispose();
                                        saveButton.setEnabled(true);
                                    } catch (ConfigurationException e) {
                                        Mylog.d("ERROR", "PropertyFormatException: " + e.getConfigurationErrorCode().getCode());
                                        runOnUIThreadDisplayToast(e.getConfigurationErrorCode().getCode() + "");
                                    }
                                }
                            });
                        }
                        // This return runs even when the activity is gone and nothing was posted.
                        // In that case the save button is never enabled again.
                        return;
                    } else {
                        // Store the entered terminal settings and chosen pin pad in the CardEase properties
                        try {
                            if (CardEaseMobile.isInitialised()) {
                                Mylog.e("isINITIALIZED", "isInitialised: " + CardEaseMobile.isInitialised());
                                // The entered terminal values and live flag are written into the
                                // library's stored properties before any connect, so the
                                // connection uses what is on screen.
                                CardEaseMobileProperties cardEaseMobileProperties = CardEaseMobileProperties.fetch();
                                if (cardEaseMobileProperties != null) {
                                    cardEaseMobileProperties.setLiveMode(liveModeSwitch.isChecked());
                                    cardEaseMobileProperties.setTestCardEaseTerminalId(terminalIdEdTxt.getText().toString());
                                    cardEaseMobileProperties.setTestTransactionKey(terminalKeyEdTxt.getText().toString());
                                    // The spinner was filled by the first, non-save
                                    // initialisation. If it has no selection, for example an empty
                                    // adapter, the first paired pin pad is used instead.
                                    String isPinPad = (String) pinPadChooser.getSelectedItem();
                                    if (isPinPad != null)
                                        cardEaseMobileProperties.setPinPad(isPinPad);
                                    else
                                        cardEaseMobileProperties.setPinPad(CardEaseMobile.getInstance().getPairedPinPads()[0]);
                                    cardEaseMobileProperties.save();
                                }
                                Mylog.e("INSIDE", "isPINPAD: " + CardEaseMobile.getInstance().isPinPadPaired());
                                // If the saved pin pad is still not reported as paired, the
                                // library is restarted so it reloads the properties just saved.
                                // The flag is cleared, so this callback then reloads the paired
                                // list instead of saving again.
                                if (!CardEaseMobile.getInstance().isPinPadPaired()) {
                                    if (CardEaseMobile.isInitialised()) {
                                        CardEaseMobile.dispose();
                                    }
                                    isCardEaseInitializeFromsSaveBtn = false;
                                    CardEaseMobile.initialise(iCardEaseMobileInitialisationListener, getActivity(),
                                            getActivity().getPackageName());
                                }
                            }
                        } catch (PropertyFormatException e) {
                            Mylog.d("ERROR", "PropertyFormatException: " + e.getPropertyFormatErrorCode().getCode());
                            runOnUIThreadDisplayToast(e.getPropertyFormatErrorCode().getCode() + "");
                        } catch (StorageException e) {
                            Mylog.d("ERROR", "StorageException: " + e.getStorageErrorCode().getCode());
                            runOnUIThreadDisplayToast(e.getStorageErrorCode().getCode() + "");
                        } catch (ConfigurationException e) {
                            Mylog.d("ERROR", "PropertyFormatException: " + e.getConfigurationErrorCode().getCode());
                            runOnUIThreadDisplayToast(e.getConfigurationErrorCode().getCode() + "");
                        }
                    }
                }

                // A TMS update runs only when the library reports that one is required and a pin
                // pad is paired. The update listener then connects to the pin pad. With no update
                // required, the connection happens directly here. When neither case holds, no
                // connect is attempted and only the save button is enabled again.
                if (CardEaseMobile.isInitialised() && CardEaseMobile.getInstance().isUpdateRequired()
                        && CardEaseMobile.getInstance().isPinPadPaired()) {
                    try {
                        CardEaseMobile.getInstance().updateFromTms(iTmsUpdateListener, true, true);
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                        runOnUIThreadDisplayToast(e.getLocalizedMessage() + "");
                    }
                } else {
                    if (CardEaseMobile.isInitialised() && !CardEaseMobile.getInstance().isUpdateRequired()
                            && CardEaseMobile.getInstance().isPinPadPaired()) {
                        try {
                            CardEaseMobile.getInstance().connectToPinPad(iPinPadConnectionListener);
                        } catch (ConnectionException e) {
                            Mylog.d("ERROR", "ConfigurationException: " + e.getPortCommsConnectionErrorCode().getCode());
                            runOnUIThreadDisplayToast(e.getPortCommsConnectionErrorCode().getCode() + "");
                        } catch (ConfigurationException e) {
                            Mylog.d("ERROR", "ConfigurationException: " + e.getConfigurationErrorCode().getCode());
                            runOnUIThreadDisplayToast(e.getConfigurationErrorCode().getCode() + "");
                        }
                    }
                }
            } else {
                // This path runs on the first initialisation from onCreateView and after the
                // restart on the save path. It only reads the paired pin pads, with the same
                // no-device alert as the save path.
                if (CardEaseMobile.isInitialised()) {
                    if (CardEaseMobile.getInstance().getPairedPinPads().length <= 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.scannersettings_nodevice, "scannersettings_nodevice", null);
                                try {
                                    if (CardEaseMobile.isInitialised())
                                        CardEaseMobile.dispose();
                                    saveButton.setEnabled(true);
                                } catch (ConfigurationException e) {
                                    Mylog.d("ERROR", "PropertyFormatException: " + e.getConfigurationErrorCode().getCode());
                                    runOnUIThreadDisplayToast(e.getConfigurationErrorCode().getCode() + "");
                                }
                            }
                        });
                        return;
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is built from a copy of the paired-pad array, and
                                // that copy is what indexOf searches below.
                                ArrayList<String> list = new ArrayList<String>(Arrays.asList(CardEaseMobile.getInstance().getPairedPinPads()));
                                ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
                                arrAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                pinPadChooser.setAdapter(arrAdapter);
                                // The saved pin pad is selected if it is still paired. For
                                // example, a saved "B" with the list [A, B] selects index 1. A
                                // saved name that is no longer listed gives indexOf -1, so index 0
                                // is used.
                                if (!AppSharedPreferences.getString("CardEaseSelectedPinpad", "").equals("")) {
                                    int position = list.indexOf(AppSharedPreferences.getString("CardEaseSelectedPinpad", ""));
                                    pinPadChooser.setSelection(position >= 0 ? position : 0);
                                } else {
                                    pinPadChooser.setSelection(0);
                                }
                                try {
                                    // After the spinner is filled, the library is disposed again.
                                    // The save path therefore always starts from a fresh
                                    // initialisation.
                                    if (CardEaseMobile.isInitialised()) {
                                        CardEaseMobile.dispose();
                                    }
                                } catch (ConfigurationException e) {
                                    Mylog.d("ERROR", "PropertyFormatException: " + e.getConfigurationErrorCode().getCode());
                                    runOnUIThreadDisplayToast(e.getConfigurationErrorCode().getCode() + "");
                                }
                            }
                        });
                    }
                }
            }
            // Every path except the two no-device returns ends here. Save is enabled again even
            // while a TMS update or a pin pad connection is still pending.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveButton.setEnabled(true);
                }
            });
        }
    };
    /**
     * The update finishing and the update failing both go on to connectToPinPad, so a failed TMS
     * update does not stop the connection attempt. Errors are shown through the toast helper,
     * which disposes the library.
     */
    private ITmsUpdateListener iTmsUpdateListener = new ITmsUpdateListener() {
        @Override
        public void updateFinished(Date date) {
            Mylog.d("updateFinished", "updateFinished");
            try {
                CardEaseMobile.getInstance().connectToPinPad(iPinPadConnectionListener);
            } catch (ConnectionException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getPortCommsConnectionErrorCode().getCode());
                runOnUIThreadDisplayToast(e.getPortCommsConnectionErrorCode().getCode() + "");
            } catch (ConfigurationException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getConfigurationErrorCode().getCode());
                runOnUIThreadDisplayToast(e.getConfigurationErrorCode().getCode() + "");
            }
        }

        @Override
        public void updateFailed(CardEaseMobileErrorCode cardEaseMobileErrorCode) {
            Mylog.d("updateFailed", "updateFailed");
            try {
                CardEaseMobile.getInstance().connectToPinPad(iPinPadConnectionListener);
            } catch (ConnectionException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getPortCommsConnectionErrorCode().getCode());
                runOnUIThreadDisplayToast(e.getPortCommsConnectionErrorCode().getCode() + "");
            } catch (ConfigurationException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getConfigurationErrorCode().getCode());
                runOnUIThreadDisplayToast(e.getConfigurationErrorCode().getCode() + "");
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    };
    /**
     * Only connected acts on its result. The other callbacks only log.
     */
    private IPinPadConnectionListener iPinPadConnectionListener = new IPinPadConnectionListener() {
        @Override
        public void connected(boolean b, CardEaseMobileErrorCode.PortCommsConnectionErrorCode portCommsConnectionErrorCode) {
            Mylog.e("CONNECT", "connected");
            // The library is disposed before the settings are persisted, so the screen leaves
            // CardEase uninitialised. Nothing is saved when the result flag b is false.
            if (!b) {
                // When the library gives no error object, the toast shows an empty code. The toast
                // helper also disposes the library, so a failed connect leaves the library
                // uninitialised, as a successful one does.
                runOnUIThreadDisplayToast((portCommsConnectionErrorCode != null ? portCommsConnectionErrorCode.getCode() : "") + "");
                return;
            }
            try {
                if (CardEaseMobile.isInitialised()) {
                    CardEaseMobile.dispose();
                }
            } catch (ConfigurationException e) {
                // A failure to dispose is only logged. Saving still goes ahead.
                Mylog.d("ERROR", "PropertyFormatException: " + e.getConfigurationErrorCode().getCode());
            }
            // Enabling the button and saving touch views and the fragment manager, so they are
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveButton.setEnabled(true);
                    saveCardEaseProperties();
                }
            });
        }

        @Override
        public void updatingConfiguration() {
            Mylog.e("UPDATEING", "updateFinished");
        }

        @Override
        public void initialisationCompleted(boolean b, CardEaseMobileErrorCode cardEaseMobileErrorCode) {
            Mylog.e("CONNECT", "initialisationCompleted");
        }

        @Override
        public void rebootingDevice(boolean b) {
            Mylog.e("REBOOTING", "rebootingDevice");
        }

        @Override
        public void disconnected() {
            Mylog.e("DISCONNECTED", "disconnected");
        }
    };

    /**
     * Writes the keys that initializeUIComponents and the spinner selection read back later. A
     * missing spinner selection is stored as "", which the initialisation callback treats as no
     * saved choice and turns into index 0.
     */
    private void saveCardEaseProperties() {
        AppSharedPreferences.putString("CardEaseTerminalId", terminalIdEdTxt.getText().toString());
        AppSharedPreferences.putString("CardEaseTransactionKey", terminalKeyEdTxt.getText().toString());
        AppSharedPreferences.putBoolean("CardEaseAliveMode", liveModeSwitch.isChecked());
        String selectedPinPad = (String) pinPadChooser.getSelectedItem();
        if (selectedPinPad != null)
            AppSharedPreferences.putString("CardEaseSelectedPinpad", selectedPinPad);
        else
            AppSharedPreferences.putString("CardEaseSelectedPinpad", "");
        // The currency code saved is whatever CurrencyHelper returns for the fixed value passed
        // here, not a value taken from the screen.
        AppSharedPreferences.putString("CardEaseCurrencyCode", CurrencyHelper.getHelper().getCurrency("840").getCode());
        // The host is told of success before this fragment is popped, while the activity is still
        // attached.
        if (cardEaseStateListener != null) {
            cardEaseStateListener.onCardEaseStateConnection(true);
        }
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Disposes the library first, so each error report also tears the library down. The save path
     * then needs a new initialisation. A failure to dispose is only logged. The toast itself is
     * posted to the UI thread, so library callbacks can call this method. An error code of "7",
     * for example, shows "Error in connecting : 7".
     */
    private void runOnUIThreadDisplayToast(final String errorCode) {
        try {
            if (CardEaseMobile.isInitialised()) {
                CardEaseMobile.dispose();
            }
        } catch (ConfigurationException e) {
            Mylog.d("ERROR", "PropertyFormatException: " + e.getConfigurationErrorCode().getCode());
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Error in connecting : " + errorCode, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Applies the regular font to the four field labels. Their text is replaced only when custom
     * language text is on. Otherwise the text set in the layout stays.
     */
    private void setCustomText() {
        TextView spinnerTitle = (TextView) viewer.findViewById(R.id.card_ease_spinner_txt);
        TextView terminalIdTitle = (TextView) viewer.findViewById(R.id.card_ease_terminal_id_txt);
        TextView terminalKeyTitle = (TextView) viewer.findViewById(R.id.card_ease_terminal_key_txt);
        TextView liveModeTitle = (TextView) viewer.findViewById(R.id.card_ease_live_mode_txt);
        CommonMethods.setFortRegular(getActivity(), spinnerTitle, terminalIdTitle, terminalKeyTitle, liveModeTitle);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("CardEase_Choose_Device", spinnerTitle);
            IvendPOSApp.setCustomLangText("CardEase_TerminalId", terminalIdTitle);
            IvendPOSApp.setCustomLangText("CardEase_TransactionKey", terminalKeyTitle);
            IvendPOSApp.setCustomLangText("CardEase_Mode", liveModeTitle);
        }
    }
}
