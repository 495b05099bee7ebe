/*
 * Lets a user view and edit the Cayan payment settings: six text fields and two switches, all kept
 * in AppSharedPreferences. onCreate sets up the toolbar and then initializeUIComponents, which
 * binds the views, fills them from the stored preferences and sets the label texts. Save requires
 * every text field to be non-blank, then writes all eight values back under the same keys and
 * finishes with RESULT_OK. Back, from the toolbar or the system key, finishes with RESULT_CANCELED
 * and writes nothing. The lifecycle overrides only set IvendPOSApp flags, one of which onRestart
 * reads to hand off to the login screen.
 */
package com.allaza.ivendpos.zphone;

import android.app.Activity;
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

/**
 * This class shows the configuration setup for Cayan service
 * This contains parameters for,
 * 1. Merchant Name
 * 2. Merchant Key
 * 3. Merchant Site Id
 * 4. Ip Address
 * 5. Secure Server
 * 6. Terminal Id
 * 7. Port Number
 */
public class PhCayanConfigScreen extends BaseActivity implements View.OnClickListener {

    /**
     * The six EditText fields are bound in initializeUIComponents and read in onSaveBtnClick. Each
     * one maps to exactly one string preference key.
     */
    private EditText merchantNameValue;             //To get user Merchant Name as edit text
    private EditText merchantKeyValue;              //To get user Merchant Key as edit text
    private EditText merchantSiteIdValue;           //To get user Merchant SiteId as edit text
    private EditText ipAddressValue;                //To get  IpAddress as edit text
    private EditText terminalIdValue;               //To get terminal Id as edit text
    private EditText portNumberValue;               //To get port number as edit text
    /**
     * Both switches are saved as booleans. Unlike the text fields they are never validated, so
     * either state is accepted on save.
     */
    private SwitchCompat secureServerSwitch;        //To get switch status for cayan secure server
    private SwitchCompat cayanMiniSwitch;           //To get switch status for cayan mini payment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.cayan_config_layout);
        // initToolbar runs before initializeUIComponents, and both look views up by id, so they
        // rely on the layout set on the line above.
        initToolbar();
        initializeUIComponents();
    }

    /**
     * This initialize appearance of app title and back and save button
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title_txt);
        // When custom text is enabled, the title comes from getCustomLangText, which is given the
        // key "Setup_CayanPaymentTitle" together with the string resource of the same name.
        // Otherwise the resource text is used directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            String cayanPaymentSettingsText =
                    IvendPOSApp.getCustomLangText("Setup_CayanPaymentTitle", this, R.string.Setup_CayanPaymentTitle);
            title.setText(cayanPaymentSettingsText);
        } else {
            title.setText(getResources().getString(R.string.Setup_CayanPaymentTitle));
        }
        CommonMethods.setFortDisplayBold(this, title);
        ((ImageButton) findViewById(R.id.saveButton)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.backButton)).setOnClickListener(this);
        // The toolbar becomes the action bar with its built-in title and home/up button turned
        // off, so only the custom title view and the save and back image buttons are shown.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }


    /**
     * This method initializes layout components
     */
    private void initializeUIComponents() {
        merchantNameValue = (EditText) findViewById(R.id.merchantNameValue);
        merchantKeyValue = (EditText) findViewById(R.id.merchantKeyValue);
        merchantSiteIdValue = (EditText) findViewById(R.id.merchantSiteIdValue);
        ipAddressValue = (EditText) findViewById(R.id.ipAddressValue);
        terminalIdValue = (EditText) findViewById(R.id.terminalIdValue);
        portNumberValue = (EditText) findViewById(R.id.portNumberValue);
        secureServerSwitch = (SwitchCompat) findViewById(R.id.secureServerSwitch);
        cayanMiniSwitch = (SwitchCompat) findViewById(R.id.cayan_mini_switch);
        // Each field is filled with an empty-string default, and each switch defaults to false, so
        // a first visit shows blank fields and both switches off. These keys must match the ones
        // written in onSaveBtnClick character for character, including the mixed case of
        // "CayanmerchantKeyValue" and "CayanterMinalIdValue". If they differ, saved values will
        // not reappear here.
        merchantNameValue.setText(AppSharedPreferences.getString("CayanMerchantNameValue", ""));
        merchantKeyValue.setText(AppSharedPreferences.getString("CayanmerchantKeyValue", ""));
        merchantSiteIdValue.setText(AppSharedPreferences.getString("CayanMerchantSiteIdValue", ""));
        ipAddressValue.setText(AppSharedPreferences.getString("CayanIpAddressValue", ""));
        terminalIdValue.setText(AppSharedPreferences.getString("CayanterMinalIdValue", ""));
        portNumberValue.setText(AppSharedPreferences.getString("CayanPortNumberValue", ""));
        secureServerSwitch.setChecked(AppSharedPreferences.getBoolean("CayanSecureServerSwitch", false));
        // The mini switch is stored under "GeniusminiSwitch", which unlike the other keys has no
        // Cayan prefix.
        cayanMiniSwitch.setChecked(AppSharedPreferences.getBoolean("GeniusminiSwitch", false));
        CommonMethods.setFortRegular(this, merchantNameValue, merchantKeyValue, merchantSiteIdValue, ipAddressValue,
                terminalIdValue, portNumberValue);
        setCustomText();
    }

    /**
     * This method sets on click listener to back and save button and manage
     * accordingly
     *
     * @param view View as object to perform action as per button is clicked
     */
    @Override
    public void onClick(View view) {
        // Only the save and back ids are handled. Any other view id passes through the switch with
        // no effect.
        switch (view.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * This method performs action on save
     */
    private void onSaveBtnClick() {
        // All six values are trimmed, so a field that holds only spaces counts as empty and fails
        // the checks below.
        String strmerchantName = merchantNameValue.getText().toString().trim();
        String strmerchantKey = merchantKeyValue.getText().toString().trim();
        String strmerchantSiteId = merchantSiteIdValue.getText().toString().trim();
        String strIpAddress = ipAddressValue.getText().toString().trim();
        String strTerminalId = terminalIdValue.getText().toString().trim();
        String portnumber = portNumberValue.getText().toString().trim();

        // Fields are checked in screen order: name, key, site id, IP address, terminal id, port.
        // The first blank one shows its alert and ends the method, so nothing is saved. For
        // example, name "Shop" with a blank key and a blank port shows only the key error. Values
        // are only checked for emptiness; their format is never checked.
        if (strmerchantName != null && strmerchantName.equals("")) {
            // Each alert passes its title and message as a string resource id paired with a key
            // string of the same name, the same key/resource pairing used with getCustomLangText
            // elsewhere on this screen.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Setup_CayanMerchantNameErrorMsg, "Setup_CayanMerchantNameErrorMsg", null);
        } else if (strmerchantKey != null && strmerchantKey.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Setup_CayanMerchantKeyErrorMsg, "Setup_CayanMerchantKeyErrorMsg", null);
        } else if (strmerchantSiteId != null && strmerchantSiteId.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Setup_CayanMerchantSiteIdErrorMsg, "Setup_CayanMerchantSiteIdErrorMsg", null);
        } else if (strIpAddress != null && strIpAddress.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Setup_CayanIPAddressErrorMsg, "Setup_CayanIPAddressErrorMsg", null);
        } else if (strTerminalId != null && strTerminalId.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Setup_CayanTerminalIdErrorMsg, "Setup_CayanTerminalIdErrorMsg", null);
        } else if (portnumber != null && portnumber.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Setup_CayanPortNumberErrorMessage, "Setup_CayanPortNumberErrorMessage", null);
        } else {
            // Every check has passed, so all eight values are written. The text is read from the
            // fields and trimmed again, which gives the same values that were just checked.
            AppSharedPreferences.putString("CayanMerchantNameValue", merchantNameValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanmerchantKeyValue", merchantKeyValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanMerchantSiteIdValue", merchantSiteIdValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanIpAddressValue", ipAddressValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanterMinalIdValue", terminalIdValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanPortNumberValue", portNumberValue.getText().toString().trim());
            AppSharedPreferences.putBoolean("CayanSecureServerSwitch", secureServerSwitch.isChecked());
            AppSharedPreferences.putBoolean("GeniusminiSwitch", cayanMiniSwitch.isChecked());
            // The result must be set before finish so the calling activity receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
            // overridePendingTransition is called right after finish so the closing animation
            // replaces the default one. In right-to-left layouts the direction is mirrored: the
            // screen slides in from the left and out to the right.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    /**
     * This method performs action on back
     */
    private void onBackBtnClick() {
        // Backing out reports RESULT_CANCELED and leaves the stored preferences untouched, even if
        // fields were edited.
        setResult(Activity.RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }


    /**
     * Applies the regular font to the seven labels. Only when custom text is enabled does it
     * replace each label's text with the entry for its key; otherwise the text from the layout
     * stays.
     */
    private void setCustomText() {
        TextView textViewMerchantName = (TextView) findViewById(R.id.merchantName);
        TextView textViewMerchantKey = (TextView) findViewById(R.id.merchantKey);
        TextView textViewMerchantSiteId = (TextView) findViewById(R.id.merchantSiteId);
        TextView textViewIpAddress = (TextView) findViewById(R.id.ipAddress);
        TextView textViewSecureServer = (TextView) findViewById(R.id.secureServer);
        TextView textViewTerminalId = (TextView) findViewById(R.id.terminalId);
        TextView textViewPortNumber = (TextView) findViewById(R.id.portNumber);
        CommonMethods.setFortRegular(this, textViewMerchantName, textViewMerchantKey, textViewMerchantSiteId,
                textViewIpAddress, textViewSecureServer, textViewTerminalId, textViewPortNumber);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Cayan_Merchant_Name", textViewMerchantName);
            IvendPOSApp.setCustomLangText("Cayan_Merchant_Key", textViewMerchantKey);
            IvendPOSApp.setCustomLangText("Cayan_Merchant_SiteId", textViewMerchantSiteId);
            IvendPOSApp.setCustomLangText("Cayan_IDAddress", textViewIpAddress);
            IvendPOSApp.setCustomLangText("Cayan_Secure_Server", textViewSecureServer);
            IvendPOSApp.setCustomLangText("Cayan_TerminalID", textViewTerminalId);
            IvendPOSApp.setCustomLangText("Cayan_Port_Number", textViewPortNumber);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is cleared on every resume and set back to true in onWindowFocusChanged when
        // the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or on focus loss when the app is reported as moved to the
        // background. On coming back, it makes this screen hand off through
        // launchLoginScreenOnRestart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause, and it sets the flag that onRestart
        // reads.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus alone does not set the restart flag. It is set only when the app is also
        // reported as moved to the background, the same check that onPause makes.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the toolbar back button, so it also reports
        // RESULT_CANCELED and plays the same slide animation.
        onBackBtnClick();
    }
}
