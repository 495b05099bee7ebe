/*
 * Sets up an Epson Wi-Fi printer from a typed address and a cash drawer choice. Save checks the
 * address and the network, then starts a discovery filtered to printers. The listener moves to the
 * UI thread and acts only on the first printer that answers: it stops discovery, stores the
 * printer settings in shared preferences, reports success to the host and pops this page.
 * printerFound is reset before every start and ties the listener to the current search. onStop
 * stops any discovery still running.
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
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;

/**
 * Tablet page of the Wi-Fi (Epson) printer, as the phone's PhWiFiPrinterConfigScreen: takes the
 * printer address and the cash drawer option and runs a printer discovery. The first printer that
 * answers is saved and reported to the host (OnConfigurationDataListener.onWiFiPrinterConnected);
 * back reports "not connected".
 */
public class WiFiPrinterConfigFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = WiFiPrinterConfigFragment.class.getName();
    private View viewer;
    private EditText enterValuesEdTxt;
    private SwitchCompat cashDrawerSwitch;
    private OnConfigurationDataListener wiFiPrinterSelListener;
    /**
     * Written and read only inside the UI-thread runnable and in onSaveBtnClick, so both run on
     * the main thread.
     */
    private boolean printerFound;

    /**
     * A single listener instance is kept in a field, so every discovery start uses the same
     * callback and shares the printerFound flag.
     */
    private final DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {
            // The work is posted to the UI thread because it reads views and pops the fragment
            // back stack.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    // One search can produce several onDiscovery calls. Every call after the first
                    // returns here, so the settings are saved and the page is popped only once.
                    if (printerFound) {
                        return;
                    }
                    printerFound = true;
                    // Discovery is stopped before saving so that no more results are queued. If
                    // stopping fails, the error is only logged and the save goes on.
                    try {
                        Discovery.stop();
                    } catch (Epos2Exception e) {
                        Mylog.e(TAG, "Error:" + e.getLocalizedMessage());
                    }
                    // The address is stored exactly as it is in the field; the trimmed copy is
                    // used only for the blank check in onSaveBtnClick.
                    AppSharedPreferences.putString("ipOrMacAddress", enterValuesEdTxt.getText().toString());
                    AppSharedPreferences.putBoolean("IsCashDrawerActive", cashDrawerSwitch.isChecked());
                    // The paper type is always the second entry of R.array.paper_type.
                    AppSharedPreferences.putString("BT:PaperType", getResources().getStringArray(R.array.paper_type)[1]);
                    AppSharedPreferences.putString("BT:PrinterType", "wifiprinter");
                    AppSharedPreferences.putString("PrinterName", deviceInfo.getDeviceName());
                    AppSharedPreferences.putString("Target", deviceInfo.getTarget());
                    // The host hears the result before this page is popped; back reports false
                    // through the same call.
                    wiFiPrinterSelListener.onWiFiPrinterConnected(true);
                    getActivity().getFragmentManager().popBackStack();
                }
            });
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement OnConfigurationDataListener; any other
        // host throws ClassCastException on attach.
        wiFiPrinterSelListener = (OnConfigurationDataListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.wifi_printer_config_layout, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        title.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Wifi_Printer", activity, R.string.Wifi_Printer) : getString(R.string.Wifi_Printer));
        CommonMethods.setFortDisplayBold(activity, title);
        ((ImageButton) viewer.findViewById(R.id.saveButton)).setOnClickListener(this);
        ((ImageButton) toolbar.findViewById(R.id.backButton)).setOnClickListener(this);
        // The toolbar becomes the action bar with its default title hidden, because the title
        // TextView above already shows the page name.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        enterValuesEdTxt = (EditText) viewer.findViewById(R.id.WifiPrintEnterValuesEd);
        cashDrawerSwitch = (SwitchCompat) viewer.findViewById(R.id.wifiPrintCashDrawerSwitch);
        // Both inputs start from the last saved values, with an empty address and the drawer off
        // as defaults.
        enterValuesEdTxt.setText(AppSharedPreferences.getString("ipOrMacAddress", ""));
        cashDrawerSwitch.setChecked(AppSharedPreferences.getBoolean("IsCashDrawerActive", false));
        TextView enterValuesTxt = (TextView) viewer.findViewById(R.id.WifiPrintEnterValues);
        TextView cashDrawerActiveTxt = (TextView) viewer.findViewById(R.id.wifiPrintCashDrawerTxt);
        CommonMethods.setFortRegular(activity, enterValuesEdTxt, cashDrawerSwitch, enterValuesTxt, cashDrawerActiveTxt);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Wifi_Printer_EnterValues", enterValuesTxt);
            IvendPOSApp.setCustomLangText("Wifi_Printer_CashDrawer", cashDrawerActiveTxt);
        }
        return viewer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                // Back stores nothing; it only tells the host that no printer was connected and
                // leaves the page.
                wiFiPrinterSelListener.onWiFiPrinterConnected(false);
                getActivity().getFragmentManager().popBackStack();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    private void onSaveBtnClick() {
        String wifiAddress = enterValuesEdTxt.getText().toString().trim();
        // An address that is blank after trimming is rejected before the network check, and no
        // discovery starts.
        if (wifiAddress.equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ErrorNoValidAddress, "Setup_ErrorNoValidAddress", null);
        } else if (!NetworkUtils.isNetworkAvailable()) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_NetworkError, "Common_NetworkError", null);
        } else {
            FilterOption mFilterOption = new FilterOption();
            mFilterOption.setDeviceType(Discovery.TYPE_PRINTER);
            mFilterOption.setEpsonFilter(Discovery.FILTER_NAME);
            // Reset before starting so that the first printer found in this new search is
            // accepted, even after an earlier search found one.
            printerFound = false;
            try {
                Discovery.start(IvendPOSApp.getAppContext(), mFilterOption, mDiscoveryListener);
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                // If discovery cannot start, the error is logged and an alert is shown.
                // printerFound stays false, so the user can simply press save again.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
            }
        }
    }

    @Override
    public void onStop() {
        try {
            // Stopping here means no discovery callback runs after the page has left the screen.
            // Any Epos2Exception is only logged, so super.onStop is still reached.
            Discovery.stop();
        } catch (Epos2Exception e) {
            Mylog.e(TAG, "Error:" + e.getLocalizedMessage());
        }
        super.onStop();
    }
}
