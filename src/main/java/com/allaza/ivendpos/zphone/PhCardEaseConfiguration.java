/*
 * A settings screen that sets up the CardEase Mobile SDK, lists the paired pin pads in a spinner
 * and saves terminal id, transaction key, live mode and chosen pin pad. onCreate initialises the
 * SDK with the save flag cleared, so the initialisation callback fills the spinner and then
 * releases the SDK. The save button sets the flag and initialises again; that callback writes the
 * values into the SDK properties, then runs a TMS update or connects to the pin pad directly. Both
 * TMS outcomes also connect, and a successful connect copies the values into app preferences and
 * finishes with RESULT_OK. Most error paths go through a toast helper that also releases the SDK.
 */
package com.allaza.ivendpos.zphone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.HandpointPayment.CurrencyHelper;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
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
import java.util.List;

/**
 * Screen state lives in the view fields and in one flag, isCardEaseInitializeFromsSaveBtn, which
 * steers the shared initialisation callback. The SDK itself is static and global, so every step
 * checks CardEaseMobile.isInitialised() before using or disposing it.
 */
public class PhCardEaseConfiguration extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private ImageButton backButton;
    private ImageButton saveButton;
    private EditText terminalIdEdTxt;
    private EditText terminalKeyEdTxt;
    private SwitchCompat liveModeSwitch;
    private Spinner pinPadChooser;
    /**
     * Selects the callback mode: false loads the paired pin pad list, true saves the entered
     * settings. It starts false, only onSaveBtnClick sets it true, and only the re-initialise path
     * inside the callback clears it.
     */
    private boolean isCardEaseInitializeFromsSaveBtn;
    private final static String TAG = PhCardEaseConfiguration.class.getName();

    /**
     * Last step of the save path. It is reached only through connectToPinPad calls made after the
     * properties were written.
     */
    private IPinPadConnectionListener iPinPadConnectionListener = new IPinPadConnectionListener() {
        @Override
        public void connected(boolean caFileDistributionAllowed, CardEaseMobileErrorCode.PortCommsConnectionErrorCode portCommsConnectionErrorCode) {
            Mylog.d("CONNECT","connected");
            // A refused connect shows the port error code, or nothing if the code is null, and
            // stops here without saving preferences. The toast helper also disposes the SDK.
            if (!caFileDistributionAllowed) {
                runOnUIThreadDisplayToast((portCommsConnectionErrorCode != null ? portCommsConnectionErrorCode.getCode() : "") + "");
                return;
            }
            // The SDK is released before the screen finishes, because saveCardEaseProperties ends
            // the activity.
            if(CardEaseMobile.isInitialised())
                disposeCardEase();
            // saveCardEaseProperties reads views and calls finish(), so it is posted to the UI
            // thread together with re-enabling the save button.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveButton.setEnabled(true);
                    saveCardEaseProperties();
                }
            });
        }

        // The remaining connection callbacks only log and change no state.
        @Override
        public void updatingConfiguration() {
            Mylog.d("UPDATEING", "updateFinished");
        }

        @Override
        public void initialisationCompleted(boolean successful, CardEaseMobileErrorCode errorReason) {
            Mylog.d("CONNECT","initialisationCompleted");
        }

        @Override
        public void rebootingDevice(boolean reconnectAfterReboot) {
            Mylog.d("REBOOTING", "rebootingDevice");
        }

        @Override
        public void disconnected() {
            Mylog.d("DISCONNECTED", "disconnected");
        }
    };
    /**
     * Update success and failure both go on to connectToPinPad, so a failed TMS update does not
     * stop the save. Connect errors show their code through the toast helper, which also releases
     * the SDK.
     */
    private ITmsUpdateListener iTmsUpdateListener = new ITmsUpdateListener() {
        @Override
        public void updateFinished(Date date) {
            Mylog.d("updateFinished","updateFinished");

            try {
                CardEaseMobile.getInstance().connectToPinPad(iPinPadConnectionListener);
            } catch (ConnectionException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getPortCommsConnectionErrorCode().getCode());
                runOnUIThreadDisplayToast("" + e.getPortCommsConnectionErrorCode().getCode());
            } catch (ConfigurationException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getConfigurationErrorCode().getCode());
                runOnUIThreadDisplayToast("" + e.getConfigurationErrorCode().getCode());
            }
        }

        @Override
        public void updateFailed(CardEaseMobileErrorCode errorReason) {
            Mylog.d("updateFailed","updateFailed");

            try {
                CardEaseMobile.getInstance().connectToPinPad(iPinPadConnectionListener);
            } catch (ConnectionException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getPortCommsConnectionErrorCode().getCode());
                runOnUIThreadDisplayToast("" + e.getPortCommsConnectionErrorCode().getCode());
            } catch (ConfigurationException e) {
                Mylog.d("ERROR", "ConfigurationException: " + e.getConfigurationErrorCode().getCode());
                runOnUIThreadDisplayToast("" + e.getConfigurationErrorCode().getCode());
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    };
    /**
     * One listener serves both the list-loading start and the save path. The mode is chosen by
     * isCardEaseInitializeFromsSaveBtn at the moment cemInitialisationCompleted runs.
     */
    private ICardEaseMobileInitialisationListener iCardEaseMobileInitialisationListener = new ICardEaseMobileInitialisationListener() {

        @Override
        public void newPasswordRequired(){
            Mylog.e("INITILIZE", "newPasswordRequired: " );

            CardEaseMobile.setPassword("1234", PhCardEaseConfiguration.this);
        }

        @Override
        public void passwordRequired(int retryAttemptsAllowed) {
            Mylog.e("INITILIZE", "passwordRequired: " );

            CardEaseMobile.setPassword("1234", PhCardEaseConfiguration.this);
        }

        @Override
        public void cemInitialisationCompleted(boolean successful, CardEaseMobileErrorCode.StorageErrorCode storageErrorCode) {

            if(CardEaseMobile.isInitialised())
                Mylog.e("INITILIZE", "cemInitialisationCompleted: " + successful);
            // Set only by the save button. While it is set, an initialisation takes this branch;
            // the first load of the screen and the re-initialise below take the else branch.
            if(isCardEaseInitializeFromsSaveBtn) {
                if (CardEaseMobile.isInitialised()) {
                    // Saving needs at least one paired pin pad. The fallback to index 0 below
                    // depends on this check.
                    if (CardEaseMobile.getInstance().getPairedPinPads().length > 0) {
                        try {
                            if (CardEaseMobile.isInitialised()) {
                                Mylog.e("isINITIALIZED", "isInitialised: " + CardEaseMobile.isInitialised());
                                // If fetch returns null, no property is written and the flow goes
                                // on to the pairing check.
                                CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
                                if (properties != null) {
                                    properties.setLiveMode(liveModeSwitch.isChecked());
                                    properties.setTestCardEaseTerminalId(terminalIdEdTxt.getText().toString());
                                    properties.setTestTransactionKey(terminalKeyEdTxt.getText().toString());

                                    // getSelectedItem is null when the spinner has no items, for
                                    // example when the list load found nothing. The first paired
                                    // pin pad is used instead.
                                    String pinpadChoosed = (String) pinPadChooser.getSelectedItem();
                                    if (pinpadChoosed != null) {
                                        properties.setPinPad(pinpadChoosed);
                                    } else {
                                        properties.setPinPad(CardEaseMobile.getInstance().getPairedPinPads()[0]);
                                    }
                                    // save() can throw PropertyFormatException or
                                    // StorageException. Both are caught below and shown by code,
                                    // and that also disposes the SDK.
                                    properties.save();
                                }
                                Mylog.e("INSIDE", "isPINPAD: " + CardEaseMobile.getInstance().isPinPadPaired());

                                // The chosen pin pad is still not paired after saving. The SDK is
                                // released and initialised again with the save flag cleared, so
                                // the callback reloads the paired list instead of saving again.
                                if (!CardEaseMobile.getInstance().isPinPadPaired())
                                {
                                    if(CardEaseMobile.isInitialised())
                                    {
                                        String err = disposeCardEase();
                                        if(err != null){
                                            runOnUIThreadDisplayToast(err);
                                        }
                                    }
                                    // This new initialisation runs the callback again, now in
                                    // list-loading mode. The code after this block still runs in
                                    // the current call.
                                    isCardEaseInitializeFromsSaveBtn = false;
                                    CardEaseMobile.initialise(iCardEaseMobileInitialisationListener, PhCardEaseConfiguration.this, getPackageName());

                                }


                            }
                        } catch (PropertyFormatException e) {
                            Mylog.d("ERROR", "PropertyFormatException: " + e.getPropertyFormatErrorCode().getCode());
                            runOnUIThreadDisplayToast("" + e.getPropertyFormatErrorCode().getCode());
                        } catch (StorageException e) {
                            Mylog.d("ERROR", "StorageException: " + e.getStorageErrorCode().getCode());
                            runOnUIThreadDisplayToast("" + e.getStorageErrorCode().getCode());
                        }


                    } else {
                        // With no paired pin pad, the user is alerted. initCardEase(true) releases
                        // the SDK and re-enables save, and the return skips the final re-enable
                        // block.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlert(R.string.Alert_Dialog_Title_Txt,
                                        "Alert_Dialog_Title_Txt",
                                        R.string.scannersettings_nodevice,
                                        "scannersettings_nodevice", null);
                                initCardEase(true);
                            }
                        });
                        return;
                    }
                }


                // Runs after the properties were saved. If an update is required and a pad is
                // paired, the TMS update runs and its listener connects. If no update is required
                // and a pad is paired, the code connects directly. If no pad is paired, for
                // example after the re-initialise above, neither branch runs and only the final
                // block re-enables save.
                if (CardEaseMobile.isInitialised()) {
                    if (CardEaseMobile.getInstance().isUpdateRequired() && CardEaseMobile.getInstance().isPinPadPaired() && CardEaseMobile.isInitialised())
                    {
                        try {

                            // Every exception from updateFromTms is caught and shown by its
                            // localized message; the "" keeps a null message from reaching the
                            // toast.
                            CardEaseMobile.getInstance().updateFromTms(iTmsUpdateListener, false, false);
                        } catch (Exception e) {

                            Mylog.e(TAG, e.getLocalizedMessage());
                            runOnUIThreadDisplayToast(e.getLocalizedMessage() + "");
                        }
                    }
                    else if(CardEaseMobile.getInstance().isUpdateRequired() == false && CardEaseMobile.getInstance().isPinPadPaired())
                    {
                        try {
                            CardEaseMobile.getInstance().connectToPinPad(iPinPadConnectionListener);
                        } catch (ConnectionException e) {
                            Mylog.d("ERROR", "ConfigurationException: " + e.getPortCommsConnectionErrorCode().getCode());
                            runOnUIThreadDisplayToast("" + e.getPortCommsConnectionErrorCode().getCode());
                        } catch (ConfigurationException e) {
                            Mylog.d("ERROR", "ConfigurationException: " + e.getConfigurationErrorCode().getCode());
                            runOnUIThreadDisplayToast("" + e.getConfigurationErrorCode().getCode());
                        }
                    }
                }

            }
            else
            {
                // List-loading mode, used on the first load and after the save path
                // re-initialises.
                if (CardEaseMobile.isInitialised()) {
                    if (CardEaseMobile.getInstance().getPairedPinPads().length > 0) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The array is copied into an ArrayList so the adapter and indexOf
                                // below work on the same list.
                                List<String> states = new ArrayList<String>( Arrays.asList(CardEaseMobile.getInstance().getPairedPinPads()));


                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(PhCardEaseConfiguration.this, android.R.layout.simple_spinner_item, states);

                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                pinPadChooser.setAdapter(spinnerArrayAdapter);

                                // The saved pin pad is restored by name. For example, with paired
                                // ["A", "B"], a saved "B" gives index 1. A saved "C" gives -1,
                                // which falls back to 0.
                                if (!AppSharedPreferences.getString("CardEaseSelectedPinpad", "").equals("")) {
                                    int spinnerPosition = states.indexOf(AppSharedPreferences.getString("CardEaseSelectedPinpad", ""));
                                    pinPadChooser.setSelection(spinnerPosition >= 0 ? spinnerPosition : 0);
                                }else{
                                    // No saved pin pad yet: select the first paired one
                                    int spinnerPosition = 0;
                                    pinPadChooser.setSelection(spinnerPosition);
                                }

                                // Once the list is shown the SDK is released, and save is left as
                                // it is. The runnable posted at the end of this callback is queued
                                // after this one and enables save.
                                initCardEase(false);
                            }
                        });
                    }
                    else
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlert(R.string.Alert_Dialog_Title_Txt,
                                        "Alert_Dialog_Title_Txt",
                                        R.string.scannersettings_nodevice,
                                        "scannersettings_nodevice", null);
                                initCardEase(true);

                            }
                        });
                        return;
                    }



                }
            }
            // Reached by the save path whatever happened above, and by list loading when pads were
            // found. This is what lets the user press save again after the button was disabled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveButton.setEnabled(true);
                }
            });

        }
    };

    /**
     * Despite the name, it never initialises; it only disposes an initialised SDK. A dispose error
     * is toasted. On success, save is re-enabled only when isSaveEnabled is true. Nothing happens
     * if the SDK is not initialised.
     */
    private void initCardEase(boolean isSaveEnabled) {
        if(CardEaseMobile.isInitialised()){
            String err1 = disposeCardEase();
            if(err1 != null){
                runOnUIThreadDisplayToast(err1);
            }else {
                if(isSaveEnabled)
                    saveButton.setEnabled(true);
            }
        }
    }

    /**
     * Order matters: the layout must be set before views are looked up, and pinPadChooser must
     * exist before initialisation, because the callback fills it. The flag is still false here, so
     * this start loads the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.cardease_config_layout);
        initToolbar();
        initializeUIComponents();
        initilizeCardEase();

    }

    /**
     * The title uses the custom language text when the app asks for it, otherwise the string
     * resource. The toolbar hides its own title and home button because the layout supplies its
     * own title and buttons.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            title.setText(IvendPOSApp.getCustomLangText("Setup_CardEasePaymentTitle", this, R.string.Setup_CardEasePaymentTitle));
        else
            title.setText(getResources().getString(R.string.Setup_CardEasePaymentTitle));
        CommonMethods.setFortDisplayBold(PhCardEaseConfiguration.this, title);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Fields are prefilled from the same preference keys that saveCardEaseProperties writes, so
     * saved values come back when the screen reopens.
     */
    private void initializeUIComponents() {

        terminalIdEdTxt = (EditText) findViewById(R.id.card_ease_terminal_id_ed_txt);
        terminalKeyEdTxt = (EditText) findViewById(R.id.card_ease_terminal_key_ed_txt);
        liveModeSwitch = (SwitchCompat) findViewById(R.id.card_ease_live_mode_switch);
        pinPadChooser = (Spinner) findViewById(R.id.card_ease_spinner);
        terminalIdEdTxt.setText(AppSharedPreferences.getString("CardEaseTerminalId", ""));
        terminalKeyEdTxt.setText(AppSharedPreferences.getString("CardEaseTransactionKey", ""));
        liveModeSwitch.setChecked(AppSharedPreferences.getBoolean("CardEaseAliveMode", false));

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
        }
    }

    /**
     * Both fields must be non-empty after trimming, otherwise an alert names the missing one. On
     * success, the flag switches the callback to save mode, and save is disabled until the
     * callback or a failure path re-enables it.
     */
    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(PhCardEaseConfiguration.this);
        String terminalId = terminalIdEdTxt.getText().toString().trim();
        if (terminalId != null && !terminalId.equals("")) {
            String key = terminalKeyEdTxt.getText().toString().trim();
            if (key != null && !key.equalsIgnoreCase("")) {
                isCardEaseInitializeFromsSaveBtn = true;
                saveButton.setEnabled(false);
                initilizeCardEase();

            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt",
                        R.string.CardEase_ErrorNoTransactionKey,
                        "Handpoint_SharedSecretKeyBlanlErrorMsg", null);
            }

        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt,
                    "Alert_Dialog_Title_Txt",
                    R.string.CardEase_ErrorNoTerminalId,
                    "Setup_ErrorNoValidAddress", null);
        }
    }

    /**
     * Starts SDK initialisation with this activity and its package name. The result arrives in
     * iCardEaseMobileInitialisationListener.
     */
    private void initilizeCardEase() {
        CardEaseMobile.initialise(iCardEaseMobileInitialisationListener, PhCardEaseConfiguration.this, PhCardEaseConfiguration.this.getPackageName());
    }

    /**
     * Leaves without saving. The slide direction is mirrored for right-to-left layouts so the
     * screen leaves the way it came in.
     */
    private void onBackBtnClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();

        if(CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    /**
     * Called only from a successful pin pad connect, so preferences change only after the SDK
     * accepted the settings. A null selection is stored as "", which list loading treats as no
     * saved pin pad.
     */
    private void saveCardEaseProperties(){

        AppSharedPreferences.putString("CardEaseTerminalId", terminalIdEdTxt.getText().toString());
        AppSharedPreferences.putString("CardEaseTransactionKey", terminalKeyEdTxt.getText().toString());
        AppSharedPreferences.putBoolean("CardEaseAliveMode", liveModeSwitch.isChecked());

        String pinpadChoosed = (String) pinPadChooser.getSelectedItem();
        if (pinpadChoosed != null) {
            AppSharedPreferences.putString("CardEaseSelectedPinpad", pinpadChoosed);
        }else{
            AppSharedPreferences.putString("CardEaseSelectedPinpad", "");
        }

        // The stored currency code comes from CurrencyHelper with a fixed key, not from user
        // input.
        AppSharedPreferences.putString("CardEaseCurrencyCode", CurrencyHelper.getHelper().getCurrency("840").getCode());
        setResult(Activity.RESULT_OK);
        finish();
        if(CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    /**
     * Disposes an initialised SDK before toasting, so each failure that goes through here leaves
     * the SDK released for the next attempt. The toast is posted because callers include SDK
     * callbacks.
     */
    private void runOnUIThreadDisplayToast(final String toastString){
        if(CardEaseMobile.isInitialised())
            disposeCardEase();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PhCardEaseConfiguration.this,"Error in connecting : "+toastString,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns null when dispose succeeds, or the configuration error code as text when it throws.
     * Callers use the non-null result as the toast message.
     */
    private String disposeCardEase(){
        String s = null;
        try {
            CardEaseMobile.dispose();
            return s;
        } catch (ConfigurationException e) {
            Mylog.d("ERROR", "PropertyFormatException: " + e.getConfigurationErrorCode().getCode());
            return s = String.valueOf(e.getConfigurationErrorCode().getCode());
        }

    }

    /**
     * Applies the regular font to the four labels, and custom language text only when the app flag
     * requires it.
     */
    private void setCustomText() {
        TextView cardSpinTxt, terminalIdTxt, terminalKeyTxt, liveModeTxt;
        cardSpinTxt = (TextView) findViewById(R.id.card_ease_spinner_txt);
        terminalIdTxt = (TextView) findViewById(R.id.card_ease_terminal_id_txt);
        terminalKeyTxt = (TextView) findViewById(R.id.card_ease_terminal_key_txt);
        liveModeTxt = (TextView) findViewById(R.id.card_ease_live_mode_txt);
        CommonMethods.setFortRegular(PhCardEaseConfiguration.this,cardSpinTxt,terminalIdTxt,terminalKeyTxt,liveModeTxt);
        if (IvendPOSApp.isCustomTextNeeded){
            IvendPOSApp.setCustomLangText("CardEase_Choose_Device", cardSpinTxt);
            IvendPOSApp.setCustomLangText("CardEase_TerminalId", terminalIdTxt);
            IvendPOSApp.setCustomLangText("CardEase_TransactionKey", terminalKeyTxt);
            IvendPOSApp.setCustomLangText("CardEase_Mode", liveModeTxt);
        }
    }

    /**
     * Together with onPause, onRestart and onWindowFocusChanged, this keeps the app-wide flags
     * that decide whether to send the user to the login screen after the app went to the
     * background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or by losing focus while the app is in the background, so returning to
        // this screen goes through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(this);
    }

    @Override
    protected void onPause() {
        if(CommonMethods.isApplicationBroughtToBackground(this)){
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        else if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
    }

    /**
     * Hardware back takes the same cancel path as the toolbar back button, with the same result
     * and animation.
     */
    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    /**
     * Releases the SDK if a callback left it initialised, so no SDK session outlives this screen.
     */
    @Override
    protected void onDestroy() {
        if(CardEaseMobile.isInitialised())
            disposeCardEase();
        super.onDestroy();
    }


}
