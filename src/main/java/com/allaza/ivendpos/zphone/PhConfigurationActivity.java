/*
 * Shows the configuration part of the phone settings screens. It loads values from the app-private
 * SharedPreferences into switches, text fields and labels, and writes them back only when the save
 * button is tapped. onCreate reads the optional "Fromlogin" extra, builds the toolbar, then binds
 * views, fills them from preferences, hides the fingerprint rows where fingerprint support is
 * missing, and wires the click listeners. The language, default add mode, fingerprint and decimal
 * format rows open child screens for a result, and onActivityResult copies each choice into fields
 * or labels that onSaveBtnClick later stores. The tab buttons replace this screen with sibling
 * settings screens. The back button either leaves or shows an alert that returns to login, based
 * on the "IsSettingChanges" flag and the login origin.
 */
package com.allaza.ivendpos.zphone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.TransitionUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PhConfigurationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnCustomConflictDialogCancelOkListner {
    /**
     * Request codes that onActivityResult compares to tell which child screen has returned; each
     * child launcher passes its own code.
     */
    private static final int PHLANGUAGE_SEL_SCREEN_REQUEST = 1;
    private static final int PHFINGERPRINT_CONFIG_SCREEN_REQUEST = 2;
    private static final int PHDEFAULT_PRODUCT_MODE_REQUEST = 3;
    private static final int PH_DECIMAL_FORMAT_SCREEN_REQUEST = 4;
    /**
     * A value of -1 means no language position is known, and onSaveBtnClick skips the language
     * keys in that case. setConfigurationSetting replaces it with the stored position, so after
     * onCreate it normally holds a real index into LanguagesArray.
     */
    private int selectedLanguagePosition = -1;
    /**
     * Index into the arrDefaultProductModes array. The starting value 1 matches the default used
     * when "ProductDefaultAddMode" has never been stored.
     */
    private int selectedDefaultAddModePosition = 1;
    private String selectedLanguageCode = "en";
    /**
     * Holds the "Fromlogin" extra. The value "LoginScreen" is passed on to sibling screens and
     * lets the back button leave without the unsaved-settings alert.
     */
    private String Fromlogin = "";
    private EditText currencySymbolEdTxt, additionalTrxAPIPath;
    private SharedPreferences prefs;
    private Toolbar toolbar;
    private TextView title, loginTxt, selectedDefaultAddModeTxt, selectedLanguageTxt, decimalFormatTxt;
    private ImageButton backButton, saveButton;
    private SwitchCompat fingerPrintSwitch, customLayoutSwitch, fastScanningSwitch, autoUpdateSwitch, autoPrintSwitch, currencySymbolTrxSwitch;
    private RelativeLayout fingerSetupRelLayout, languageRelLayout, defaultAddModeRelLayout, emailConfigurationRelLayout, decimalFormatRelLayout;
    private ImageView defaultAddModeImgView, languageImgView, emailConfigurationImgView, decimalFormatImgView;
    /**
     * Created by showForSettingSavedAlert and dismissed by the two dialog callbacks; null until
     * the alert has been shown once.
     */
    private CustomDialogForConflictClass customDialogClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_configuration_layout);
        // The preference file is named after the package. Every read and write on prefs in this
        // class goes to this single private store.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            Fromlogin = b.getString("Fromlogin");
        }
        // initToolbar runs first so the action bar exists; initializeUIComponents then binds the
        // rest of the views before any listener can fire.
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.configuration_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);

        // With custom text enabled, the title comes from the custom text table by key, and the
        // string resource id is passed in as the fallback.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_Configuration", PhConfigurationActivity.this, R.string.Setup_Configuration));
        } else {
            title.setText(getResources().getString(R.string.Setup_Configuration));
        }
        CommonMethods.setFortDisplayBold(PhConfigurationActivity.this, title);

        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The toolbar becomes the action bar with its own title, home and up affordances switched
        // off, so only the custom title TextView and the two image buttons show.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }


    private void initializeUIComponents() {
        // findViewById must run before setConfigurationSetting, because the latter writes into the
        // view fields that the former assigns; called in the other order they would still be null.
        findViewById();
        setConfigurationSetting();
        CommonMethods.setFortRegular(PhConfigurationActivity.this, selectedDefaultAddModeTxt, selectedLanguageTxt);

        // The fingerprint API exists only above LOLLIPOP_MR1 (API 22), so on older devices the
        // login heading and fingerprint row are hidden outright. On newer devices they are hidden
        // only when the permission is granted and the manager is missing or reports no hardware;
        // if the permission is not granted, both stay visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //runtime permission for finger print
            if (ContextCompat.checkSelfPermission(PhConfigurationActivity.this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager != null) {

                    if (!fingerprintManager.isHardwareDetected()) {
                        loginTxt.setVisibility(View.GONE);
                        fingerSetupRelLayout.setVisibility(View.GONE);
                    } else {
                        fingerprintManager.hasEnrolledFingerprints();
                    }
                } else {
                    loginTxt.setVisibility(View.GONE);
                    fingerSetupRelLayout.setVisibility(View.GONE);
                }
            }
        } else {
            loginTxt.setVisibility(View.GONE);
            fingerSetupRelLayout.setVisibility(View.GONE);
        }

        String lblCurrencySymbol = getResources().getString(R.string.Currency_Text_Symbol);
        TextView lblCurrencySymbolTxt = (TextView) findViewById(R.id.config_currency_symbol_txt);
        // For English only, the parenthesised part of the label is drawn at 65% size. The span
        // runs from the index of '(' to the index of ')' plus one, because the span end is
        // exclusive; for a label "Symbol (x)" that covers "(x)". Other languages get the plain
        // string.
        if (prefs.getString("LANGUAGE_CODE", "en").equalsIgnoreCase("en")) {
            SpannableString spanCurrencySymbolTxt = new SpannableString(lblCurrencySymbol);
            spanCurrencySymbolTxt.setSpan(new RelativeSizeSpan(0.65f), lblCurrencySymbol.indexOf('('), lblCurrencySymbol.indexOf(')') + 1, 0);
            lblCurrencySymbolTxt.setText(spanCurrencySymbolTxt);
        } else {
            lblCurrencySymbolTxt.setText(lblCurrencySymbol);
        }

        String lblCurrencySymbolTrx = getResources().getString(R.string.Setup_ConfigCurrencyTrx);
        TextView lblCurrencySymbolTrxTxt = (TextView) findViewById(R.id.config_currency_transaction_txt);
        if (prefs.getString("LANGUAGE_CODE", "en").equalsIgnoreCase("en")) {
            SpannableString spanCurrencySymbolTxt = new SpannableString(lblCurrencySymbolTrx);
            spanCurrencySymbolTxt.setSpan(new RelativeSizeSpan(0.65f), lblCurrencySymbolTrx.indexOf('('), lblCurrencySymbolTrx.indexOf(')') + 1, 0);
            lblCurrencySymbolTrxTxt.setText(spanCurrencySymbolTxt);
        } else {
            lblCurrencySymbolTrxTxt.setText(lblCurrencySymbolTrx);
        }


        // The arrow image and the whole row both get this listener, so a tap on either reaches the
        // same handler through onClick.
        defaultAddModeImgView.setOnClickListener(this);
        defaultAddModeRelLayout.setOnClickListener(this);

        languageImgView.setOnClickListener(this);
        languageRelLayout.setOnClickListener(this);

        emailConfigurationImgView.setOnClickListener(this);
        emailConfigurationRelLayout.setOnClickListener(this);

        // Only the fingerprint switch has a change listener; every other switch is read just once,
        // at save time. It is registered after setConfigurationSetting has restored the stored
        // state, so restoring a stored "on" value does not open the fingerprint setup screen.
        fingerPrintSwitch.setOnCheckedChangeListener(this);

        decimalFormatRelLayout.setOnClickListener(this);
        decimalFormatTxt.setOnClickListener(this);
        decimalFormatImgView.setOnClickListener(this);

        // Runs last, after the currency labels above are filled. With custom text enabled, its
        // text replaces the size-spanned currency label.
        setCustomText();
    }

    /**
     * find all views
     */
    private void findViewById() {
        // The no-argument method overloads Activity.findViewById(int); each call here passes an
        // id, so it resolves to the framework lookup rather than recursing.
        selectedLanguageTxt = (TextView) findViewById(R.id.config_language_value_txt);
        selectedDefaultAddModeTxt = (TextView) findViewById(R.id.config_selected_default_add_mode_txt);
        loginTxt = (TextView) findViewById(R.id.config_log_in_txt);
        currencySymbolEdTxt = (EditText) findViewById(R.id.config_currency_symbol_ed_txt);
        fastScanningSwitch = (SwitchCompat) findViewById(R.id.config_fast_scanning_mode_switch);
        autoUpdateSwitch = (SwitchCompat) findViewById(R.id.config_auto_update_switch);
        fingerPrintSwitch = (SwitchCompat) findViewById(R.id.config_finger_print_setup_switch);
        customLayoutSwitch = (SwitchCompat) findViewById(R.id.config_custom_layout_switch);
        defaultAddModeImgView = (ImageView) findViewById(R.id.config_default_product_add_mode_arrow);
        languageImgView = (ImageView) findViewById(R.id.config_language_arrow);
        emailConfigurationImgView = (ImageView) findViewById(R.id.config_email_configuration_arrow);
        defaultAddModeRelLayout = (RelativeLayout) findViewById(R.id.config_default_product_add_mode_layout);
        languageRelLayout = (RelativeLayout) findViewById(R.id.config_language_layout);
        emailConfigurationRelLayout = (RelativeLayout) findViewById(R.id.config_email_configuration_layout);
        fingerSetupRelLayout = (RelativeLayout) findViewById(R.id.config_finger_print_setup_layout);
        additionalTrxAPIPath = (EditText) findViewById(R.id.config_additional_transaction_api_path_ed_txt);
        autoPrintSwitch = (SwitchCompat) findViewById(R.id.config_auto_print_switch);
        currencySymbolTrxSwitch = (SwitchCompat) findViewById(R.id.config_currency_transaction_switch);
        decimalFormatTxt = (TextView) findViewById(R.id.config_selected_decimal_format_txt);
        decimalFormatImgView = (ImageView) findViewById(R.id.config_decimal_format_arrow);
        decimalFormatRelLayout = (RelativeLayout) findViewById(R.id.config_decimal_format_layout);

        // The tab buttons are kept only as locals. configButton gets the selected drawable and
        // dark text to mark this tab as current, and it gets no click listener.
        Button serverSettingButton = (Button) findViewById(R.id.serverSettingButton);
        Button hardwareButton = (Button) findViewById(R.id.hardware_button);
        Button configButton = (Button) findViewById(R.id.configButton);
        Button syncButton = (Button) findViewById(R.id.syncButton);
        Button synchronizeButton = (Button) findViewById(R.id.synchronizeButton);

        // Only the top drawable is set; passing null for the other three sides leaves the button
        // with no left, right or bottom drawable.
        configButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_configuration_sel), null, null);
        configButton.setTextColor(ContextCompat.getColor(this, R.color.blackish));

        serverSettingButton.setOnClickListener(this);
        hardwareButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        synchronizeButton.setOnClickListener(this);
    }

    private void setConfigurationSetting() {
        // These three switches are checked only when the stored value is true; otherwise they keep
        // the state from the layout. The auto print, auto update and currency switches below are
        // set from preferences in every case.
        if (prefs.getBoolean("SwitchFastScanningMode", false)) {
            fastScanningSwitch.setChecked(prefs.getBoolean("SwitchFastScanningMode", false));
        }
        if (prefs.getBoolean("SwitchFingerPrint", false)) {
            fingerPrintSwitch.setChecked(prefs.getBoolean("SwitchFingerPrint", false));
        }
        if (prefs.getBoolean("SwitchCustomLayout", false)) {
            customLayoutSwitch.setChecked(prefs.getBoolean("SwitchCustomLayout", false));
        }

        autoPrintSwitch.setChecked(prefs.getBoolean("AutoPrintMode", false));

        // An empty string default leaves the API path field blank when nothing has been stored.
        additionalTrxAPIPath.setText(prefs.getString("AdditionalTransactionAPIPath", ""));

        autoUpdateSwitch.setChecked(prefs.getBoolean("AutoUpdate", false));
        currencySymbolTrxSwitch.setChecked(prefs.getBoolean("CurrencySymbolInTransaction", false));

        String[] languageStrings = getResources().getStringArray(R.array.LanguagesArray);
        // The stored position indexes LanguagesArray, so a stored 0, which is also the default,
        // shows the first entry. The code and position are loaded into the fields so that a save
        // without visiting the language screen writes the same values back.
        String selectedLanguage = new ArrayList<>(Arrays.asList(languageStrings)).get(prefs.getInt("LanguageSelPosition", 0));
        selectedLanguageTxt.setText(selectedLanguage);
        selectedLanguageCode = prefs.getString("LANGUAGE_CODE", "en");
        selectedLanguagePosition = prefs.getInt("LanguageSelPosition", 0);

        //default product add mode.
        String defProductModeStrings[] = getResources().getStringArray(R.array.arrDefaultProductModes);
        // The stored mode indexes arrDefaultProductModes; with nothing stored the default 1 picks
        // the second entry, and the same number is kept for saving.
        String selectedProdMode = defProductModeStrings[prefs.getInt("ProductDefaultAddMode", 1)];
        selectedDefaultAddModePosition = prefs.getInt("ProductDefaultAddMode", 1);
        selectedDefaultAddModeTxt.setText(selectedProdMode);

        // The field is written only when a non-empty symbol is stored, so an empty store leaves
        // whatever the layout put in the field.
        if (!prefs.getString("currencyText", "").equalsIgnoreCase("")) {
            currencySymbolEdTxt.setText(prefs.getString("currencyText", ""));
        }
        //Set Decimal Format.
        decimalFormatTxt.setText(AppSharedPreferences.getString("DecimalFormat", "2 Decimal Format"));
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Arrow and row ids share a case so both open the same screen.
        // Each tab button starts its sibling screen and then finishes this one, so tabs replace
        // each other instead of stacking up.
        switch (v.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.config_default_product_add_mode_arrow:
            case R.id.config_default_product_add_mode_layout:
                onDefaultAddModeRowClick();
                break;

            case R.id.config_language_layout:
            case R.id.config_language_arrow:
                onLanguageRowClick();
                break;
            case R.id.config_email_configuration_layout:
            case R.id.config_email_configuration_arrow:
                onEmailConfigurationRowClick();
                break;
            case R.id.hardware_button:
                startActivityWithIntent(PhHardwareScreen.class);
                finish();
                break;
            case R.id.syncButton:
                startActivityWithIntent(PhSyncSettingScreen.class);
                finish();
                break;
            case R.id.serverSettingButton:
                startActivityWithIntent(PhServerSettingScreen.class);
                finish();
                break;
            case R.id.synchronizeButton:
                startActivityWithIntent(PhSychronizationScreen.class);
                finish();
                break;
            case R.id.config_decimal_format_layout:
            case R.id.config_decimal_format_txt:
            case R.id.config_selected_decimal_format_txt:
            case R.id.config_decimal_format_arrow:
                onDecimalFormatClick();
                break;

            default:
                break;
        }
    }

    private void onDecimalFormatClick() {
        // The current label text is passed on under "DecimalFormat" so the selection screen
        // receives it; the result returns under PH_DECIMAL_FORMAT_SCREEN_REQUEST and updates the
        // label.
        Intent intent = new Intent(PhConfigurationActivity.this, PhDecimalFormatSelActivity.class);
        intent.putExtra("DecimalFormat", decimalFormatTxt.getText().toString());
        startActivityForResult(intent, PH_DECIMAL_FORMAT_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(PhConfigurationActivity.this, true);
    }

    /**
     * Starts the given settings screen without animation.
     */
    private void startActivityWithIntent(Class<?> activityName) {
        Intent intent = new Intent(PhConfigurationActivity.this, activityName);
        // The login origin travels with each tab switch, so the next settings screen gets the same
        // "Fromlogin" extra and the same back behaviour.
        if (Fromlogin.equals("LoginScreen")) {
            intent.putExtra("Fromlogin", "LoginScreen");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void onBackBtnClick() {
        // The "IsSettingChanges" flag is read here. Leaving without the alert happens when the
        // screen came from login or when the flag is false; in either case the flag is reset to
        // false first, so the next visit starts clean.
        boolean isSettingChanged = prefs.getBoolean("IsSettingChanges", false);
        if (Fromlogin.equals("LoginScreen") || !isSettingChanged) {
            SharedPreferences.Editor preferencesEditor = prefs.edit();
            preferencesEditor.putBoolean("IsSettingChanges", false);
            preferencesEditor.commit();

            finish();
            // Right-to-left layouts use the mirrored pair of slide animations, so the exit moves
            // the opposite way from left-to-right layouts.
            if (CommonMethods.isRTL(PhConfigurationActivity.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }

        } else {
            // With changes pending and no login origin, the screen stays open and shows the
            // single-button alert; its OK handler takes over the navigation.
            showForSettingSavedAlert(PhConfigurationActivity.this);
        }
    }

    private void onSaveBtnClick() {
        SharedPreferences.Editor editor = prefs.edit();
        // Read before anything is written, so the check after commit can tell whether the language
        // changed.
        String previousLanguageCode = prefs.getString("LANGUAGE_CODE", "en");
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        // Decides whether the app-wide currency symbol is rebuilt after commit. Field "$" with the
        // switch on gives true. Field "$" with the switch off gives true only if the stored flag
        // was on and a stored symbol existed, so switching it off also refreshes. Field "$" with
        // the switch off and the stored flag off gives false.
        boolean forLabelPrint = false;
        if (!currencySymbolEdTxt.getText().toString().trim().equalsIgnoreCase("")) {
            if (currencySymbolTrxSwitch.isChecked() || (AppSharedPreferences.getBoolean("CurrencySymbolInTransaction") && !
                    StringUtils.isNullOrEmpty(AppSharedPreferences.getString("currencyText")))) {
                forLabelPrint = true;
            }
            // The check above trims the text, but the untrimmed field text is what gets stored.
            editor.putString("currencyText", currencySymbolEdTxt.getText().toString());
            editor.putBoolean("CurrencySymbolInTransaction", (currencySymbolTrxSwitch.isChecked()));
        } else {
            // An empty field clears both the symbol and the transaction flag. A refresh is needed
            // only if the symbol had been in use before, meaning the stored flag was on and a
            // stored symbol existed.
            if (AppSharedPreferences.getBoolean("CurrencySymbolInTransaction") && !StringUtils.isNullOrEmpty
                    (AppSharedPreferences.getString("currencyText")))
                forLabelPrint = true;
            editor.putString("currencyText", "");
            editor.putBoolean("CurrencySymbolInTransaction", false);
        }

        // These keys are the same ones setConfigurationSetting reads, so a saved value shows up on
        // the next visit.
        editor.putBoolean("SwitchFastScanningMode", fastScanningSwitch.isChecked());
        editor.putBoolean("SwitchCustomLayout", customLayoutSwitch.isChecked());
        editor.putInt("ProductDefaultAddMode", selectedDefaultAddModePosition);
        editor.putBoolean("SwitchFingerPrint", fingerPrintSwitch.isChecked());
        editor.putBoolean("AutoUpdate", autoUpdateSwitch.isChecked());
        editor.putBoolean("AutoPrintMode", autoPrintSwitch.isChecked());

        // A blank field removes the stored path.
        if (!additionalTrxAPIPath.getText().toString().trim().equals("")) {
            // Unlike the currency text, the path is stored trimmed.
            editor.putString("AdditionalTransactionAPIPath", additionalTrxAPIPath.getText().toString().trim());
        } else {
            editor.remove("AdditionalTransactionAPIPath");
        }

        // Language keys are written only when a position is known. Position 13 turns custom text
        // mode on and any other position turns it off. The static flag is changed at once so that
        // getCustomLangText and setCustomText callers see it, and the same value is stored under
        // "isCustomTextNeeded".
        if (selectedLanguagePosition != -1) {
            editor.putInt("LanguageSelPosition", selectedLanguagePosition);
            editor.putString("LANGUAGE_CODE", selectedLanguageCode);

            if (selectedLanguagePosition == 13) {
                IvendPOSApp.isCustomTextNeeded = true;
                editor.putBoolean("isCustomTextNeeded", IvendPOSApp.isCustomTextNeeded);
            } else {
                IvendPOSApp.isCustomTextNeeded = false;
                editor.putBoolean("isCustomTextNeeded", IvendPOSApp.isCustomTextNeeded);
            }
        }
        editor.putString("DecimalFormat", decimalFormatTxt.getText().toString());
        // commit writes synchronously, so the read of "LANGUAGE_CODE" from prefs below returns the
        // code that was just saved.
        editor.commit();
        if (forLabelPrint) {
            String currencySymbol = CommonMethods.setCurrencySymbolForTheApp(IvendPOSApp.getAppContext());
            IvendPOSApp.getSingletonObject().setCurrencySymbol(currencySymbol);
        }

        Mylog.e("Phconfiguration", "selectedLanguageCode=" + selectedLanguageCode + " oldLanguageCode=" + previousLanguageCode);
        // Runs only when the saved code differs from the previous one, ignoring case. For example,
        // "en" to "iw_IL" updates the language, forces right-to-left layout and recreates the
        // screen so every label is reloaded. Saving with the same code skips all of this.
        if (!selectedLanguageCode.equalsIgnoreCase(previousLanguageCode)) {
            CommonMethods.updateLanguage(PhConfigurationActivity.this);
            String languageCode = prefs.getString("LANGUAGE_CODE", null);
            if (languageCode != null && languageCode.equalsIgnoreCase("iw_IL")) {
                CommonMethods.forceRTLIfSupported(this);
            } else {
                CommonMethods.forceLTRIfSupported(this);
            }
            recreate();
        }
    }

    private void onDefaultAddModeRowClick() {
        // Opened for a result under PHDEFAULT_PRODUCT_MODE_REQUEST. The slide pair is chosen by
        // layout direction and mirrors the pair used when leaving the screen.
        Intent intent = new Intent(PhConfigurationActivity.this, DefaultProductAddModeScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHDEFAULT_PRODUCT_MODE_REQUEST);
        if (CommonMethods.isRTL(PhConfigurationActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    private void onLanguageRowClick() {
        // Opened for a result under PHLANGUAGE_SEL_SCREEN_REQUEST; the chosen code and position
        // come back through onActivityResult.
        Intent intent = new Intent(PhConfigurationActivity.this, PhLanguageSelectionScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHLANGUAGE_SEL_SCREEN_REQUEST);
        if (CommonMethods.isRTL(PhConfigurationActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    private void onEmailConfigurationRowClick() {
        // Started without a request code, so nothing comes back here; the email settings screen
        // handles its own values.
        Intent intent = new Intent(PhConfigurationActivity.this, PhEmailConfigSceen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(PhConfigurationActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the fingerprint switch is handled. Turning it off does nothing here, and the new
        // state is stored only when save is tapped.
        switch (compoundButton.getId()) {
            case R.id.config_finger_print_setup_switch:
                if (isChecked) {
                    onFingerPrintSwitchClick(isChecked);
                }
                break;
        }
    }

    /**
     * on click on finger print switch.
     */
    private void onFingerPrintSwitchClick(boolean isChecked) {
        //verify finger print devices.
        if (isChecked) {
            // Re-checks API level and permission before using the manager. With no enrolled
            // fingerprints the switch is turned back off, which fires onCheckedChanged with false
            // and is ignored, and an error alert is shown. Otherwise the setup screen opens for a
            // result.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                //check for runtime permission for version >= marshmallow
                if (ContextCompat.checkSelfPermission(PhConfigurationActivity.this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                    if (fingerprintManager != null) {
                        if (!fingerprintManager.hasEnrolledFingerprints()) {
                            fingerPrintSwitch.setChecked(false);
                            showAlert("Setup_ConfigurationFingerPrintError", R.string.Setup_ConfigurationFingerPrintError);
                        } else {
                            Intent intent = new Intent(PhConfigurationActivity.this, PhFingerPrintConfigScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, PHFINGERPRINT_CONFIG_SCREEN_REQUEST);
                            if (CommonMethods.isRTL(PhConfigurationActivity.this)) {
                                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                            } else {
                                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The language result gives the code and a position, with -1 if the position extra is
        // missing. Both are kept in fields until save.
        if (requestCode == PHLANGUAGE_SEL_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            selectedLanguageCode = data.getStringExtra("SelectedLanguageCode");
            selectedLanguagePosition = data.getIntExtra("SelectedLanguagePosition", -1);
            setLanguageSelected(selectedLanguageCode, selectedLanguagePosition);

        } else if (requestCode == PHFINGERPRINT_CONFIG_SCREEN_REQUEST && resultCode == RESULT_CANCELED) {
            fingerPrintSwitch.setChecked(false);

        } else if (requestCode == PHFINGERPRINT_CONFIG_SCREEN_REQUEST && resultCode == RESULT_OK) {
            // The switch is already on when setup returns OK, so setChecked(true) changes nothing
            // and CompoundButton does not call the listener again; the setup screen is not
            // reopened.
            setFingerPrintMode(true);

        } else if (requestCode == PHDEFAULT_PRODUCT_MODE_REQUEST && resultCode == RESULT_OK && data != null) {
            // The mode position defaults to -1 when the extra is missing and is kept as given for
            // saving.
            String selectedProdMode = data.getStringExtra("SelectedDefaultProductMode");
            int prdDefaultAddModePosition = data.getIntExtra("SelectedDefaultProductModePosition", -1);
            setDefaultProductMode(selectedProdMode, prdDefaultAddModePosition);

        } else if (requestCode == PH_DECIMAL_FORMAT_SCREEN_REQUEST && resultCode == RESULT_OK) {
            // Only the label changes here; onSaveBtnClick stores its text under "DecimalFormat".
            String selectedDecimalFormat = data.getStringExtra("DecimalFormat");
            decimalFormatTxt.setText(selectedDecimalFormat);
        }
    }

    /**
     * select default product mode
     */
    public void setDefaultProductMode(String selectedProdMode, int prdDefaultAddModePosition) {
        // Kept in memory only; onSaveBtnClick stores the position under "ProductDefaultAddMode".
        selectedDefaultAddModePosition = prdDefaultAddModePosition;
        selectedDefaultAddModeTxt.setText(selectedProdMode);
    }


    /**
     * select language on screen.
     */
    public void setLanguageSelected(String selectedLanguageCode, int selectedLanguagePosition) {
        // Both values go into the fields read by onSaveBtnClick. The display name is looked up by
        // position in LanguagesArray, the same array setConfigurationSetting uses.
        this.selectedLanguageCode = selectedLanguageCode;
        this.selectedLanguagePosition = selectedLanguagePosition;
        String[] languageStrings = getResources().getStringArray(R.array.LanguagesArray);
        String selectedLang = languageStrings[selectedLanguagePosition];
        selectedLanguageTxt.setText(selectedLang);
    }

    /**
     * finger print mode.
     */
    public void setFingerPrintMode(boolean isFingerPrintModeSwitchOn) {
        // Also used as the result path for a finished fingerprint setup.
        fingerPrintSwitch.setChecked(isFingerPrintModeSwitchOn);
    }


    private void setCustomText() {
        TextView transactionTxt = (TextView) findViewById(R.id.config_transaction_txt);
        TextView fastScanningModeTxt = (TextView) findViewById(R.id.config_fast_scanning_mode_txt);
        TextView defaultProductTxt = (TextView) findViewById(R.id.config_default_product_add_mode_txt);
        TextView autoUpdateTxt = (TextView) findViewById(R.id.config_auto_update_txt);
        TextView logInTxt = (TextView) findViewById(R.id.config_log_in_txt);
        TextView fingerPrintSetupTxt = (TextView) findViewById(R.id.config_finger_print_setup_txt);
        TextView languageSettingTxt = (TextView) findViewById(R.id.config_language_setting_txt);
        TextView languageTxt = (TextView) findViewById(R.id.config_language_txt);
        TextView currencySymbolTxt = (TextView) findViewById(R.id.config_currency_symbol_txt);
        TextView transactionReceiptTxt = (TextView) findViewById(R.id.config_transaction_receipt_txt);
        TextView customLayoutTxt = (TextView) findViewById(R.id.config_custom_layout_txt);
        TextView emailSettingTxt = (TextView) findViewById(R.id.config_email_setting_txt);
        TextView emailConfigurationTxt = (TextView) findViewById(R.id.config_email_configuration_txt);
        TextView additionTrxAPITxt = (TextView) findViewById(R.id.config_additional_transaction_api_path_txt);
        TextView autoPrintTxt = (TextView) findViewById(R.id.config_auto_print_txt);
        // This local shadows the decimalFormatTxt field. It is the row's caption view, while the
        // field holds the selected format value.
        TextView decimalFormatTxt = (TextView) findViewById(R.id.config_decimal_format_txt);
        TextView currencySymbolForTrxTxt = (TextView) findViewById(R.id.config_currency_transaction_txt);

        // Two calls apply the same regular font to the option captions and then to the section
        // headings.
        CommonMethods.setFortRegular(PhConfigurationActivity.this, fastScanningModeTxt, defaultProductTxt, autoUpdateTxt, fingerPrintSetupTxt,
                languageTxt, currencySymbolTxt, customLayoutTxt, emailConfigurationTxt, decimalFormatTxt);

        CommonMethods.setFortRegular(PhConfigurationActivity.this, transactionTxt, logInTxt, languageSettingTxt,
                transactionReceiptTxt, emailSettingTxt, additionTrxAPITxt, autoPrintTxt,currencySymbolForTrxTxt);

        Button serverSettingButton = (Button) findViewById(R.id.serverSettingButton);
        Button configButton = (Button) findViewById(R.id.configButton);
        Button hardwareButton = (Button) findViewById(R.id.hardware_button);
        Button syncButton = (Button) findViewById(R.id.syncButton);
        Button synchronizeButton = (Button) findViewById(R.id.synchronizeButton);

        CommonMethods.setFortRegular(PhConfigurationActivity.this, serverSettingButton, configButton, syncButton, synchronizeButton, hardwareButton);

        // Each view's text is replaced by the custom text for its key only when custom mode is on;
        // otherwise the layout or resource text stays.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Transaction_Transaction", transactionTxt);
            IvendPOSApp.setCustomLangText("Setup_FastScanningMode", fastScanningModeTxt);
            IvendPOSApp.setCustomLangText("Setup_DefaultProductMode", defaultProductTxt);
            IvendPOSApp.setCustomLangText("Setup_AutoUpdate", autoUpdateTxt);
            IvendPOSApp.setCustomLangText("Setup_LogIn", logInTxt);
            IvendPOSApp.setCustomLangText("Config_Finger_Print", fingerPrintSetupTxt);
            IvendPOSApp.setCustomLangText("Setup_LanguageSetting", languageSettingTxt);
            IvendPOSApp.setCustomLangText("Common_Language", languageTxt);
            IvendPOSApp.setCustomLangText("Currency_Text_Symbol", currencySymbolTxt);
            IvendPOSApp.setCustomLangText("Setup_TransactionReceipt", transactionReceiptTxt);
            IvendPOSApp.setCustomLangText("Setup_CustomReceipt", customLayoutTxt);
            IvendPOSApp.setCustomLangText("Setup_EmailSetting", emailSettingTxt);
            IvendPOSApp.setCustomLangText("Setup_EmailConfiguration", emailConfigurationTxt);
            IvendPOSApp.setCustomLangText("Setup_ServerSetting", serverSettingButton);
            IvendPOSApp.setCustomLangText("scannersettings_configuration", configButton);
            IvendPOSApp.setCustomLangText("Setup_SyncSettings", syncButton);
            IvendPOSApp.setCustomLangText("Setup_Synchronize", synchronizeButton);
            IvendPOSApp.setCustomLangText("Setup_Hardware", hardwareButton);
            IvendPOSApp.setCustomLangText("Setup_ConfigurationAdditionalTrxAPIPath", additionTrxAPITxt);
            IvendPOSApp.setCustomLangText("Setup_AutoPrintTransactionReceipt", autoPrintTxt);
            IvendPOSApp.setCustomLangText("Setup_DecimalFormat", decimalFormatTxt);
            IvendPOSApp.setCustomLangText("Setup_ConfigCurrencyTrx", currencySymbolForTrxTxt);
        }
    }

    private void showForSettingSavedAlert(Context context) {
        // The title and message start from string resources and are replaced by custom text when
        // custom mode is on, with the same resource id passed as the fallback.
        String msgForButtonOK = context.getResources().getString(R.string.Alert_Dialog_Title_Txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            msgForButtonOK = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt);
        }

        String msgSettingChange = context.getResources().getString(R.string.Setting_Change_Message);
        if (IvendPOSApp.isCustomTextNeeded) {
            msgSettingChange = IvendPOSApp.getCustomLangText("Setting_Change_Message", context, R.string.Setting_Change_Message);
        }

        // This activity is both the owner and the listener, so the dialog's buttons come back to
        // onDialogCancelClick and onDialogOkClick. After show, the currency, input and OK/cancel
        // parts are hidden, leaving a title, a message and a single OK button.
        customDialogClass = new CustomDialogForConflictClass(PhConfigurationActivity.this, PhConfigurationActivity.this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(msgForButtonOK);
        customDialogClass.setDialogMessage(msgSettingChange);
    }

    @Override
    public void onDialogCancelClick() {
        // Dismisses only a dialog that exists and is still showing.
        if (customDialogClass != null && customDialogClass.isShowing())
            customDialogClass.dismiss();

    }

    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null && customDialogClass.isShowing())
            customDialogClass.dismiss();
        // OK goes to the login screen with CLEAR_TOP, so activities above an existing login
        // instance are cleared. The change flag is then reset and this screen finishes with a
        // slide chosen by layout direction.
        Intent i1 = new Intent(PhConfigurationActivity.this, PhLoginActivity.class);
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i1);
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putBoolean("IsSettingChanges", false);
        preferencesEditor.commit();
        finish();
        if (CommonMethods.isRTL(PhConfigurationActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }
}
