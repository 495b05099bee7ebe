/*
 * Shows and edits the card-terminal settings (merchant name, key, site id, IP address, terminal
 * id, port and a secure-server flag), loading them from AppSharedPreferences when the view is
 * built and writing them back on save. onAttach binds the host activity as the listener.
 * onCreateView inflates the layout, then initToolbar wires the save and back buttons to onClick,
 * and initializeUIComponents fills the fields and labels. Save checks each text field in turn,
 * stores all values, reports true to the listener and pops the back stack. Back reports false and
 * pops without storing anything.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.epson.epos2.discovery.FilterOption;

/**
 * One onClick handles both toolbar buttons, told apart by view id.
 */
public class CayanConfigFragment extends BaseFragment implements View.OnClickListener {


    private View viewer;
    private Toolbar toolbar;
    private TextView title;
    /**
     * Set in onAttach to the host activity; each use is still guarded by a null check.
     */
    private OnConfigurationDataListener cayanSelListener;
    private ImageButton saveButton;

    private EditText merchantNameValue, merchantKeyValue, merchantSiteIdValue, ipAddressValue, terminalIdValue, portNumberValue;
    private FilterOption mFilterOption = null;
    private AppCompatActivity activity;
    private boolean isWifiPrinterEnable;
    private ImageButton backButton;
    private SwitchCompat secureServerSwitch;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnConfigurationDataListener, or attaching fails with a
            // ClassCastException that carries the host's toString text.
            cayanSelListener = (OnConfigurationDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement wiFiPrinterSelection");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getArguments() != null) {
            // Stays false when the fragment was created without an arguments bundle.
            isWifiPrinterEnable = getArguments().getBoolean("IsWifiPrintEnable");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewer = inflater.inflate(R.layout.cayan_config_layout, container, false);
        // Both init methods look up children of viewer, so viewer must be inflated first.
        initToolbar();
        initializeUIComponents();
        return viewer;
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        toolbar = viewer.findViewById(R.id.customer_edit_toolbar);
        title = viewer.findViewById(R.id.toolbar_title_txt);
        // When custom language text is on, the title comes from getCustomLangText with the string
        // resource id passed as well; otherwise it is the plain resource string.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_CayanPaymentTitle", getActivity(), R.string.Setup_CayanPaymentTitle));
        } else {
            title.setText(getResources().getString(R.string.Setup_CayanPaymentTitle));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);

        saveButton = viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        backButton = toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // The toolbar becomes the action bar, so the following calls hide its default title and
        // home button, leaving the custom title TextView and image buttons.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {

        merchantNameValue = (EditText) viewer.findViewById(R.id.merchantNameValue);
        merchantKeyValue = (EditText) viewer.findViewById(R.id.merchantKeyValue);
        merchantSiteIdValue = (EditText) viewer.findViewById(R.id.merchantSiteIdValue);
        ipAddressValue = (EditText) viewer.findViewById(R.id.ipAddressValue);
        terminalIdValue = (EditText) viewer.findViewById(R.id.terminalIdValue);
        portNumberValue = (EditText) viewer.findViewById(R.id.portNumberValue);
        secureServerSwitch = (SwitchCompat)viewer.findViewById(R.id.secureServerSwitch);

        // The keys here must match the ones in onSaveBtnClick character for character, including
        // their mixed case, or saved values won't load; a missing key shows an empty field.
        merchantNameValue.setText(AppSharedPreferences.getString("CayanMerchantNameValue", ""));
        merchantKeyValue.setText(AppSharedPreferences.getString("CayanmerchantKeyValue", ""));
        merchantSiteIdValue.setText(AppSharedPreferences.getString("CayanMerchantSiteIdValue", ""));
        ipAddressValue.setText(AppSharedPreferences.getString("CayanIpAddressValue", ""));
        terminalIdValue.setText(AppSharedPreferences.getString("CayanterMinalIdValue", ""));
        portNumberValue.setText(AppSharedPreferences.getString("CayanPortNumberValue", ""));

        // The switch shows off until a value has been saved.
        secureServerSwitch.setChecked(AppSharedPreferences.getBoolean("CayanSecureServerSwitch",false));

        CommonMethods.setFortRegular(getActivity(), merchantNameValue, merchantKeyValue, merchantSiteIdValue, ipAddressValue, terminalIdValue, portNumberValue);
        setCustomText();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    private void onSaveBtnClick() {
        // Trimming makes a field holding only spaces count as empty.
        String vMerchantName = merchantNameValue.getText().toString().trim();
        String vMerchantKey = merchantKeyValue.getText().toString().trim();
        String vMerchantSiteId = merchantSiteIdValue.getText().toString().trim();
        String vIpAddress = ipAddressValue.getText().toString().trim();
        String vTerminalId = terminalIdValue.getText().toString().trim();
        String vPortNumber = portNumberValue.getText().toString().trim();

        // The chain stops at the first empty field, so at most one alert shows and nothing is
        // saved; for example, name "Shop" and key "   " trim to "Shop" and "", so the key alert
        // appears. Any non-empty text passes, with no format check on the IP address or port.
        if (vMerchantName != null && vMerchantName.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_CayanMerchantNameErrorMsg, "Setup_CayanMerchantNameErrorMsg", null);
        } else if (vMerchantKey != null && vMerchantKey.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_CayanMerchantKeyErrorMsg, "Setup_CayanMerchantKeyErrorMsg", null);
        } else if (vMerchantSiteId != null && vMerchantSiteId.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_CayanMerchantSiteIdErrorMsg, "Setup_CayanMerchantSiteIdErrorMsg", null);
        } else if (vIpAddress != null && vIpAddress.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_CayanIPAddressErrorMsg, "Setup_CayanIPAddressErrorMsg", null);
        } else if (vTerminalId != null && vTerminalId.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_CayanTerminalIdErrorMsg, "Setup_CayanTerminalIdErrorMsg", null);
        } else if (vPortNumber != null && vPortNumber.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_CayanPortNumberErrorMessage, "Setup_CayanPortNumberErrorMessage", null);
        } else {
            // Runs only when all six fields are non-empty; the secure-server switch needs no check
            // and is stored as it stands.
            AppSharedPreferences.putString("CayanMerchantNameValue", merchantNameValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanmerchantKeyValue", merchantKeyValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanMerchantSiteIdValue", merchantSiteIdValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanIpAddressValue", ipAddressValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanterMinalIdValue", terminalIdValue.getText().toString().trim());
            AppSharedPreferences.putString("CayanPortNumberValue", portNumberValue.getText().toString().trim());
            AppSharedPreferences.putBoolean("CayanSecureServerSwitch",secureServerSwitch.isChecked());
            if (cayanSelListener != null) {
                // True tells the host that settings were just saved.
                cayanSelListener.onCayanStateConnection(true);
            }
            // Pops the activity's framework fragment back stack, so this fragment must have been
            // added through getFragmentManager with addToBackStack for the pop to close it.
            getActivity().getFragmentManager().popBackStack();

        }
    }

    private void onBackBtnClick() {
        // False tells the host that the screen closed without saving; stored preferences are left
        // as they were.
        if (cayanSelListener != null) {
            cayanSelListener.onCayanStateConnection(false);
        }
        getActivity().getFragmentManager().popBackStack();
    }

    private void setCustomText() {

        // Custom label texts
        TextView merchantName = viewer.findViewById(R.id.merchantName);
        TextView merchantKey = viewer.findViewById(R.id.merchantKey);
        TextView merchantSiteId = viewer.findViewById(R.id.merchantSiteId);
        TextView ipAddress = viewer.findViewById(R.id.ipAddress);
        TextView secureServer = viewer.findViewById(R.id.secureServer);
        TextView terminalId = viewer.findViewById(R.id.terminalId);
        TextView portNumber = viewer.findViewById(R.id.portNumber);

        // Fonts are applied to every label whether or not custom text is on.
        CommonMethods.setFortRegular(getActivity(), merchantName, merchantKey, merchantSiteId, ipAddress, secureServer, terminalId, portNumber);
        if (IvendPOSApp.isCustomTextNeeded) {

            // With custom text off, the labels keep the text given in the layout.
            IvendPOSApp.setCustomLangText("Cayan_Merchant_Name", merchantName);
            IvendPOSApp.setCustomLangText("Cayan_Merchant_Key", merchantKey);
            IvendPOSApp.setCustomLangText("Cayan_Merchant_SiteId", merchantSiteId);
            IvendPOSApp.setCustomLangText("Cayan_IDAddress", ipAddress);
            IvendPOSApp.setCustomLangText("Cayan_Secure_Server", secureServer);
            IvendPOSApp.setCustomLangText("Cayan_TerminalID", terminalId);
            IvendPOSApp.setCustomLangText("Cayan_Port_Number", portNumber);

        }
    }

}
