/*
 * Builds the configuration settings screen. It inflates its layout once in onCreate, fills the
 * switches, text fields and labels from the app's private SharedPreferences file, and returns that
 * same view from onCreateView. Taps on the default add mode, language, e-mail setup and decimal
 * format rows are forwarded to the host activity through OnConfigurationSettingListener. The host
 * reports the picked values back through the public setters, which only update fields and labels.
 * Nothing is persisted until the save button is pressed; onSaveBtnClick then writes all values in
 * one commit, refreshes the app currency symbol when needed, and recreates the activity if the
 * language code changed.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnConfigurationSettingListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own click and switch listener: onClick dispatches on the view id, and
 * onCheckedChanged reacts only to the fingerprint switch.
 */
public class ConfigurationFragment extends BaseFragment implements View.OnClickListener, SwitchCompat.OnCheckedChangeListener
{

    /**
     * Layout root inflated in onCreate with no parent. Every widget lookup goes through it, so the
     * public setters work as soon as onCreate has run, even before onCreateView.
     */
    private View viewer;
    private EditText additionalTrxAPIPath;
    private TextView selectedLanguageTxt, selectedDefaultAddModeTxt, loginTxt, title,decimalFormatTxt;
    private EditText currencySymbolEdTxt;
    private SwitchCompat fastScanningSwitch, autoUpdateSwitch, fingerPrintSwitch, customLayoutSwitch,autoPrintSwitch,currencySymbolTrxSwitch;
    private ImageButton backButton,saveButton;
    private ImageView defaultAddModeImgView, languageImgView, emailConfigurationImgView,decimalFormatImgView;

    private RelativeLayout defaultAddModeRelLayout, languageRelLayout, emailConfigurationRelLayout, fingerSetupRelLayout,decimalFormatRelLayout;

    /**
     * Private preferences file named after the package. Every value on this screen is read from
     * and committed to it, except the decimal format label, which is read through
     * AppSharedPreferences.
     */
    private SharedPreferences prefs;

    /**
     * Pending picks held until save. The language position starts at -1, which the save step
     * treats as no choice, but setConfigurationSetting replaces it with the stored position
     * (default 0). The add mode defaults to index 1 of the modes array.
     */
    private int selectedLanguagePosition = -1, selectedDefaultAddModePosition = 1;

    /**
     * Pending language code; on save it is compared with the stored code to decide whether the
     * activity must be recreated.
     */
    private String selectedLanguageCode = "en";

    private Toolbar toolbar;

    private AppCompatActivity activity;

    /**
     * Host activity, set in onAttach; each row handler checks it for null before forwarding.
     */
    private OnConfigurationSettingListener onConfigurationSettingListener;


    /**
     * Casts the host to the listener interface. A host that does not implement it fails here, with
     * a ClassCastException naming the activity, instead of failing later at the first click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onConfigurationSettingListener = (OnConfigurationSettingListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onConfigurationSettingListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here lets initToolbar and initializeUIComponents look up widgets right away.
        // prefs must be assigned before initializeUIComponents, because setConfigurationSetting
        // reads it.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.setting_configuration_layout, null, false);
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar(){
        activity = (AppCompatActivity)getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        // With custom language text on, the title comes from the custom text under this key, with
        // the string resource id passed along as well; otherwise the plain resource string is
        // used.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_Configuration", getActivity(), R.string.Setup_Configuration));
        }else{
            title.setText(getResources().getString(R.string.Setup_Configuration));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        // The back button is looked up inside the toolbar and hidden. The action bar's own title
        // and its home/up controls are turned off, so only the custom title and the save button
        // show.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents()
    {
        // Widgets must be bound before setConfigurationSetting fills them.
        findViewById();
        // Saved state is applied before the fingerprint switch listener is attached below.
        // Restoring a checked switch therefore does not run the enrolled-fingerprint check or
        // notify the host.
        setConfigurationSetting();

        CommonMethods.setFortRegular(getActivity(),selectedDefaultAddModeTxt,selectedLanguageTxt);

        // The fingerprint rows are hidden at API level 22 or lower, or when the permission is
        // granted but the manager is missing or reports no hardware. If the permission is not
        // granted, the rows stay visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            String FINGERPRINT_PERMISSION = "android.permission.USE_FINGERPRINT";
            if (ContextCompat.checkSelfPermission(getActivity(), FINGERPRINT_PERMISSION) ==
                    PackageManager.PERMISSION_GRANTED){
                FingerprintManager mFingerPrintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                if (mFingerPrintManager != null) {
                    if (!mFingerPrintManager.isHardwareDetected()) {
                        loginTxt.setVisibility(View.GONE);
                        fingerSetupRelLayout.setVisibility(View.GONE);
                    } else {
                        mFingerPrintManager.hasEnrolledFingerprints();
                    }
                }else {
                    loginTxt.setVisibility(View.GONE);
                    fingerSetupRelLayout.setVisibility(View.GONE);
                }
            }
        } else {
            loginTxt.setVisibility(View.GONE);
            fingerSetupRelLayout.setVisibility(View.GONE);
        }
        // The arrow and the whole row route to the same handler in onClick; the decimal format row
        // also accepts taps on its value text.
        defaultAddModeImgView.setOnClickListener(this);
        defaultAddModeRelLayout.setOnClickListener(this);
        languageImgView.setOnClickListener(this);
        languageRelLayout.setOnClickListener(this);
        emailConfigurationImgView.setOnClickListener(this);
        emailConfigurationRelLayout.setOnClickListener(this);
        fingerPrintSwitch.setOnCheckedChangeListener(this);
        decimalFormatRelLayout.setOnClickListener(this);
        decimalFormatTxt.setOnClickListener(this);
        decimalFormatImgView.setOnClickListener(this);
        setCustomText();
    }

    private void findViewById()
    {
        selectedLanguageTxt = (TextView) viewer.findViewById(R.id.config_language_value_txt);
        selectedDefaultAddModeTxt = (TextView) viewer.findViewById(R.id.config_selected_default_add_mode_txt);
        loginTxt = (TextView) viewer.findViewById(R.id.config_log_in_txt);

        currencySymbolEdTxt = (EditText) viewer.findViewById(R.id.config_currency_symbol_ed_txt);

        fastScanningSwitch = (SwitchCompat) viewer.findViewById(R.id.config_fast_scanning_mode_switch);
        autoUpdateSwitch = (SwitchCompat) viewer.findViewById(R.id.config_auto_update_switch);
        fingerPrintSwitch = (SwitchCompat) viewer.findViewById(R.id.config_finger_print_setup_switch);
        customLayoutSwitch = (SwitchCompat) viewer.findViewById(R.id.config_custom_layout_switch);

        defaultAddModeImgView = (ImageView) viewer.findViewById(R.id.config_default_product_add_mode_arrow);
        languageImgView = (ImageView) viewer.findViewById(R.id.config_language_arrow);
        emailConfigurationImgView = (ImageView) viewer.findViewById(R.id.config_email_configuration_arrow);

        defaultAddModeRelLayout = (RelativeLayout) viewer.findViewById(R.id.config_default_product_add_mode_layout);
        languageRelLayout = (RelativeLayout) viewer.findViewById(R.id.config_language_layout);
        emailConfigurationRelLayout = (RelativeLayout) viewer.findViewById(R.id.config_email_configuration_layout);
        fingerSetupRelLayout = (RelativeLayout) viewer.findViewById(R.id.config_finger_print_setup_layout);
        additionalTrxAPIPath = (EditText)viewer.findViewById(R.id.config_additional_transaction_api_path_ed_txt);
        autoPrintSwitch = (SwitchCompat) viewer.findViewById(R.id.config_auto_print_switch);
        decimalFormatTxt = (TextView) viewer.findViewById(R.id.config_selected_decimal_format_txt);
        decimalFormatImgView = (ImageView) viewer.findViewById(R.id.config_decimal_format_arrow);
        decimalFormatRelLayout = (RelativeLayout) viewer.findViewById(R.id.config_decimal_format_layout);
        currencySymbolTrxSwitch = (SwitchCompat) viewer.findViewById(R.id.config_currency_transaction_switch);
    }

    /**
     * Returns the view inflated in onCreate instead of inflating into container, so the same
     * instance comes back on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return viewer;
    }

    private void setConfigurationSetting()
    {

        // The fast scanning, fingerprint and custom layout switches are touched only when the
        // stored value is true; otherwise they keep their layout default. The switches set below
        // are set from prefs unconditionally, false when the key is absent.
        if (prefs.getBoolean("SwitchFastScanningMode", false))
        {
            fastScanningSwitch.setChecked(prefs.getBoolean("SwitchFastScanningMode", false));
        }

        if (prefs.getBoolean("SwitchFingerPrint", false))
        {
            fingerPrintSwitch.setChecked(prefs.getBoolean("SwitchFingerPrint", false));
        }

        if (prefs.getBoolean("SwitchCustomLayout", false))
        {
            customLayoutSwitch.setChecked(prefs.getBoolean("SwitchCustomLayout", false));
        }

        autoPrintSwitch.setChecked(prefs.getBoolean("AutoPrintMode",false));
        currencySymbolTrxSwitch.setChecked(prefs.getBoolean("CurrencySymbolInTransaction",false));

        autoUpdateSwitch.setChecked(prefs.getBoolean("AutoUpdate", false));

        String[] arrLanguages = getResources().getStringArray(R.array.LanguagesArray);
        ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(arrLanguages));

        // The stored language position indexes R.array.LanguagesArray directly, so it must stay
        // within that array. With nothing stored, entry 0 is shown and the code falls back to
        // "en".
        String languageName = arrayList.get(prefs.getInt("LanguageSelPosition", 0));
        selectedLanguageTxt.setText(languageName);
        selectedLanguageCode = prefs.getString("LANGUAGE_CODE", "en");
        selectedLanguagePosition = prefs.getInt("LanguageSelPosition", 0);

        String[] arrDefaultAddMode = getResources().getStringArray(R.array.arrDefaultProductModes);
        // The add mode works the same way with default 1. For example, with nothing stored the
        // label shows the second entry of arrDefaultProductModes, and position 1 is kept for
        // saving.
        String defaultAddMode = arrDefaultAddMode[prefs.getInt("ProductDefaultAddMode", 1)];
        selectedDefaultAddModePosition = prefs.getInt("ProductDefaultAddMode", 1);
        selectedDefaultAddModeTxt.setText(defaultAddMode);

        // An empty stored symbol leaves the field at its layout default rather than setting empty
        // text.
        if (!prefs.getString("currencyText", "").equalsIgnoreCase(""))
        {
            currencySymbolEdTxt.setText(prefs.getString("currencyText", ""));
        }
        additionalTrxAPIPath.setText(prefs.getString("AdditionalTransactionAPIPath",""));
        // Read through AppSharedPreferences with a default label, while onSaveBtnClick writes this
        // key through prefs.
        decimalFormatTxt.setText(AppSharedPreferences.getString("DecimalFormat","2 Decimal Format"));
    }

    @Override
    public void onClick(View v) {
        // Several ids map to one handler, so taps on the arrow, the label or the row behave alike;
        // any other id is ignored.
        switch (v.getId()) {

            case R.id.config_default_product_add_mode_arrow:
            case R.id.config_default_product_add_mode_layout:
                onDefaultAddModeRowClick();
                break;

            case R.id.config_language_arrow:
            case R.id.config_language_layout:
                onLanguageRowClick();
                break;

            case R.id.config_email_configuration_arrow:
            case R.id.config_email_configuration_layout:
                onEmailConfigurationRowClick();
                break;

            case R.id.config_decimal_format_arrow:
            case R.id.config_decimal_format_txt:
            case R.id.config_selected_decimal_format_txt:
            case R.id.config_decimal_format_layout:
                onDecimalFormatClick();
                break;

            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    /**
     * Hands the currently shown format label to the host, which answers through setDecimalFormat.
     */
    private void onDecimalFormatClick()
    {
        if(onConfigurationSettingListener !=null)
            onConfigurationSettingListener.onDecimalFormatReceived(decimalFormatTxt.getText().toString());

    }

    private void onSaveBtnClick()
    {
        // The currency flag is computed before the commit, from the switch and from the earlier
        // setting read through AppSharedPreferences.
        boolean isCurrencyChanged = false;
        SharedPreferences.Editor editor = prefs.edit();
        if(IvendPOSApp.checkToLaunchTaskTopActivity)
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        // Read before anything is committed, so the comparison at the end sees the previous code.
        String oldLanguageCode = prefs.getString("LANGUAGE_CODE","en");
        if (!currencySymbolEdTxt.getText().toString().trim().equalsIgnoreCase(""))
        {
            // A refresh is needed when the symbol will appear in transactions, or when a non-empty
            // symbol was shown there before. Example: a symbol is entered, the switch is off, and
            // the earlier setting was on with a stored symbol; the flag is true, so the app symbol
            // is recomputed.
            if(currencySymbolTrxSwitch.isChecked() || (AppSharedPreferences.getBoolean("CurrencySymbolInTransaction") && !StringUtils.isNullOrEmpty(AppSharedPreferences.getString("currencyText"))))
                isCurrencyChanged = true;
            editor.putString("currencyText", currencySymbolEdTxt.getText().toString());
            editor.putBoolean("CurrencySymbolInTransaction",currencySymbolTrxSwitch.isChecked());
        }
        else
        {
            // A blank field clears the symbol and forces the transaction switch off; the refresh
            // runs only if a symbol was shown in transactions before.
            if(AppSharedPreferences.getBoolean("CurrencySymbolInTransaction") && !StringUtils.isNullOrEmpty(AppSharedPreferences.getString("currencyText")))
                isCurrencyChanged = true;
            editor.putString("currencyText", "");
            editor.putBoolean("CurrencySymbolInTransaction",false);
        }
        editor.putBoolean("SwitchFastScanningMode", fastScanningSwitch.isChecked());
        editor.putBoolean("SwitchCustomLayout", customLayoutSwitch.isChecked());
        editor.putInt("ProductDefaultAddMode", selectedDefaultAddModePosition);
        editor.putBoolean("SwitchFingerPrint", fingerPrintSwitch.isChecked());
        editor.putBoolean("AutoUpdate", autoUpdateSwitch.isChecked());
        editor.putBoolean("AutoPrintMode",autoPrintSwitch.isChecked());
        // The path is stored trimmed. A blank entry removes the key, so setConfigurationSetting
        // reads back the empty default.
        if(!additionalTrxAPIPath.getText().toString().trim().equals(""))
            editor.putString("AdditionalTransactionAPIPath",additionalTrxAPIPath.getText().toString().trim());
        else
            editor.remove("AdditionalTransactionAPIPath");

        // The language is written only when a position is set. Position 13 turns custom language
        // text on and any other position turns it off, both in the app-wide flag and in prefs.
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
        editor.putString("DecimalFormat",decimalFormatTxt.getText().toString());
        // commit writes synchronously, so the prefs read of LANGUAGE_CODE below already sees the
        // new code.
        editor.commit();

        if(isCurrencyChanged)
        {
            // Recomputes the symbol from the app context and stores it on the app singleton.
            String currencySymbol = CommonMethods.setCurrencySymbolForTheApp(IvendPOSApp.getAppContext());
            IvendPOSApp.getSingletonObject().setCurrencySymbol(currencySymbol);
        }
        Mylog.e("Phconfiguration", "selectedLanguageCode=" + selectedLanguageCode + " oldLanguageCode=" + oldLanguageCode);
        // Only a changed code triggers the locale update. The layout direction is forced
        // right-to-left for "iw_IL" and left-to-right otherwise, and recreate rebuilds the
        // activity with the new locale and direction.
        if(!selectedLanguageCode.equalsIgnoreCase(oldLanguageCode))
        {
            CommonMethods.updateLanguage(getActivity());
            String currentLanguage = prefs.getString("LANGUAGE_CODE", "en");
            if(currentLanguage !=null && currentLanguage.equalsIgnoreCase("iw_IL"))
                CommonMethods.forceRTLIfSupported(getActivity());
            else
                CommonMethods.forceLTRIfSupported(getActivity());
            getActivity().recreate();
        }
    }

    private void onDefaultAddModeRowClick()
    {
        if(onConfigurationSettingListener !=null)
            onConfigurationSettingListener.onDefaultAddModeRowClicked();
    }

    private void onLanguageRowClick()
    {
        if (onConfigurationSettingListener !=null)

        onConfigurationSettingListener.onLanguageSelectionClicked();
    }

    private void onEmailConfigurationRowClick()
    {
        if (onConfigurationSettingListener !=null)
            onConfigurationSettingListener.onEmailConfigurationClicked();

    }

    /**
     * Only turning the switch on is handled here; switching fingerprint off is simply saved on the
     * next save.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView.getId() == R.id.config_finger_print_setup_switch)
        {
            if (isChecked)
            {
                onFingerPrintSwitchClick(true);
            }
        }
    }

    /**
     * Turning the switch on reaches the host only on API 23+ with the permission granted, a
     * manager present and at least one enrolled fingerprint. With none enrolled, the switch is
     * reset and an alert is shown. In the other cases nothing happens and the switch stays on.
     */
    private void onFingerPrintSwitchClick(boolean isChecked)
    {
        if (onConfigurationSettingListener != null && isChecked)
        { // Received switch checked
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                String FINGERPRINT_PERMISSION = "android.permission.USE_FINGERPRINT";
                if (ContextCompat.checkSelfPermission(getActivity(), FINGERPRINT_PERMISSION) ==
                        PackageManager.PERMISSION_GRANTED)
                {
                    FingerprintManager mFingerPrintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

                    if (mFingerPrintManager != null)
                    {
                        if (!mFingerPrintManager.hasEnrolledFingerprints()) {
                            // Resetting the switch fires onCheckedChanged with false, which is
                            // ignored, so the handler does not re-enter.
                            fingerPrintSwitch.setChecked(false);
                            showAlert("Setup_ConfigurationFingerPrintError", R.string.Setup_ConfigurationFingerPrintError);
                        } else {
                            onConfigurationSettingListener.onFingerPrintCheckChanges(isChecked);
                        }
                    }
                }
            }
        }
    }

    /**
     * Host callback after its picker; updates only the pending position and the label, which are
     * persisted on save.
     */
    public void setDefaultProductMode(String defaultAddMode,int selectDefaultProductModePosition)
    {
        selectedDefaultAddModePosition = selectDefaultProductModePosition;
        selectedDefaultAddModeTxt.setText(defaultAddMode);
    }

    /**
     * langPosition indexes R.array.LanguagesArray and is also the position stored on save, so it
     * must be in range. The code is kept separately for the change check on save.
     */
    public void setLanguageSelected(String langCode,int langPosition)
    {
        selectedLanguageCode = langCode;
        selectedLanguagePosition = langPosition;
        String[] arrLanguages = getResources().getStringArray(R.array.LanguagesArray);
        selectedLanguageTxt.setText(arrLanguages[langPosition]);
    }

    /**
     * When this turns the switch on, onCheckedChanged fires and repeats the enrolled-fingerprint
     * check and the host callback.
     */
    public void setFingerPrintMode(boolean isSwitchChecked)
    {
        fingerPrintSwitch.setChecked(isSwitchChecked);
    }

    /**
     * Sets the typeface of the setting labels and, when needed, their custom language text.
     */
    private void setCustomText(){
        // Labels are looked up on each call rather than kept as fields; configLogInTxt is the same
        // view as loginTxt.
        TextView configTransactionTxt = (TextView) viewer.findViewById(R.id.config_transaction_txt);
        TextView configFastScanningModeTxt = (TextView) viewer.findViewById(R.id.config_fast_scanning_mode_txt);
        TextView configDefaultProductAddModeTxt = (TextView) viewer.findViewById(R.id.config_default_product_add_mode_txt);
        TextView configAutoUpdateTxt = (TextView) viewer.findViewById(R.id.config_auto_update_txt);
        TextView configLogInTxt = (TextView) viewer.findViewById(R.id.config_log_in_txt);
        TextView configFingerPrintSetupTxt = (TextView) viewer.findViewById(R.id.config_finger_print_setup_txt);
        TextView configLanguageSetTxt = (TextView) viewer.findViewById(R.id.config_language_setting_txt);
        TextView configLangTxt = (TextView) viewer.findViewById(R.id.config_language_txt);
        TextView configCurrencySymbolTxt = (TextView) viewer.findViewById(R.id.config_currency_symbol_txt);
        TextView configTransactionReceiptTxt = (TextView) viewer.findViewById(R.id.config_transaction_receipt_txt);
        TextView configCustomLayoutTxt = (TextView) viewer.findViewById(R.id.config_custom_layout_txt);
        TextView configEmailSetupTxt = (TextView) viewer.findViewById(R.id.config_email_setting_txt);
        TextView configEmailCofigurationTxt = (TextView) viewer.findViewById(R.id.config_email_configuration_txt);
        TextView configAdditionalTrxApiPath = (TextView) viewer.findViewById(R.id.config_additional_transaction_api_path_txt);
        TextView configAutoPrintTxt = (TextView) viewer.findViewById(R.id.config_auto_print_txt);
        TextView configDecimalTxt = (TextView) viewer.findViewById(R.id.config_decimal_format_txt);
        TextView config_currency_transaction_txt = (TextView) viewer.findViewById(R.id.config_currency_transaction_txt);
        CommonMethods.setFortRegular(getActivity(), configFastScanningModeTxt,configDefaultProductAddModeTxt,configAutoUpdateTxt,
        configFingerPrintSetupTxt,configLangTxt,configCurrencySymbolTxt,configCustomLayoutTxt, configEmailCofigurationTxt, configDecimalTxt);
        CommonMethods.setFortRegular(getActivity(), configTransactionTxt,configLogInTxt,configLanguageSetTxt,
                configTransactionReceiptTxt, configEmailSetupTxt, configAdditionalTrxApiPath , configAutoPrintTxt, config_currency_transaction_txt);
        // Each label is replaced by the custom text stored under its key; with the mode off, the
        // layout strings stay.
        if(IvendPOSApp.isCustomTextNeeded){

            IvendPOSApp.setCustomLangText("Transaction_Transaction", configTransactionTxt);
            IvendPOSApp.setCustomLangText("Setup_FastScanningMode", configFastScanningModeTxt);
            IvendPOSApp.setCustomLangText("Setup_DefaultProductMode", configDefaultProductAddModeTxt);
            IvendPOSApp.setCustomLangText("Setup_AutoUpdate", configAutoUpdateTxt);
            IvendPOSApp.setCustomLangText("Setup_LogIn", configLogInTxt);
            IvendPOSApp.setCustomLangText("Config_Finger_Print", configFingerPrintSetupTxt);
            IvendPOSApp.setCustomLangText("Setup_LanguageSetting", configLanguageSetTxt);
            IvendPOSApp.setCustomLangText("Common_Language", configLangTxt);
            IvendPOSApp.setCustomLangText("Currency_Text_Symbol", configCurrencySymbolTxt);
            IvendPOSApp.setCustomLangText("Setup_TransactionReceipt", configTransactionReceiptTxt);
            IvendPOSApp.setCustomLangText("Setup_CustomReceipt", configCustomLayoutTxt);
            IvendPOSApp.setCustomLangText("Setup_EmailSetting", configEmailSetupTxt);
            IvendPOSApp.setCustomLangText("Setup_EmailConfiguration", configEmailCofigurationTxt);
            IvendPOSApp.setCustomLangText("Setup_ConfigurationAdditionalTrxAPIPath",configAdditionalTrxApiPath);
            IvendPOSApp.setCustomLangText("Setup_AutoPrintTransactionReceipt", configAutoPrintTxt);
            IvendPOSApp.setCustomLangText("Setup_DecimalFormat", configDecimalTxt);
            IvendPOSApp.setCustomLangText("Setup_ConfigCurrencyTrx", config_currency_transaction_txt);
        }
    }

    /**
     * Host callback after a decimal format is picked; the label text is saved with the other
     * values on save.
     */
    public void setDecimalFormat(String decimalFormat)
    {
        decimalFormatTxt.setText(decimalFormat);
    }
}
