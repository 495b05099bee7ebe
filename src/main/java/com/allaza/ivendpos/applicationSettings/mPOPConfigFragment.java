/*
 * Settings page that switches a Bluetooth mPOP device and its printer, barcode and cash-drawer
 * features on or off. The four switches load from shared preferences. Saving with the master
 * switch on starts a background Bluetooth search whose port list goes to updateUI. A port named
 * "STAR mPOP" is registered, the switch states and printer type are stored, the host activity is
 * told the printer connected, and the page pops; any other result raises an error alert. Saving
 * with the master switch off only writes false to all four keys and leaves the page open. Back
 * always reports "not connected" and pops.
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.mpop.PrinterSetting;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;
import java.util.List;

public class mPOPConfigFragment extends BaseFragment implements View.OnClickListener {

    private View viewer;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView title;
    private ImageButton backButton, saveButton;
    private SwitchCompat mPOPSwitch,mPOPprinterSwitch,mPOPbarcodeSwitch,mPOPcashDrawerSwitch;
    private boolean ismPOPPrintEnable;

    /**
     * Set to the host activity in onAttach; it receives onmPOPPrinterConnected(true) after a
     * successful save and (false) from the back button.
     */
    private OnConfigurationDataListener mPOPPrinterSelListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnConfigurationDataListener; otherwise the cast failure is
            // rethrown with a message naming the activity, so the page cannot attach to the wrong
            // host.
            mPOPPrinterSelListener = (OnConfigurationDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement wiFiPrinterSelection");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            ismPOPPrintEnable = getArguments().getBoolean("ismPOPPrintEnable");
        }
        // Both init methods below look up their views in this inflated layout, so it must exist
        // before either runs.
        viewer = inflater.inflate(R.layout.mpop_config_layout, container, false);

        initToolbar();
        initializeUIComponents();
        return viewer;
    }

    private void initToolbar() {
        // The host must be an AppCompatActivity, because the toolbar is installed with
        // setSupportActionBar below.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);

        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        // When custom language text is on, the title comes from the custom text table under this
        // key, with the string resource as the fallback.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_mpopTitle", getActivity(), R.string.Setup_mpopTitle));
        } else {
            title.setText(getResources().getString(R.string.Setup_mpopTitle));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);

        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        // The back button is found inside the toolbar, while the save button is searched in the
        // whole page layout.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        // The default title and home/up affordances are hidden, so only the custom title and the
        // two image buttons show.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {

        mPOPSwitch = (SwitchCompat) viewer.findViewById(R.id.mpop_switch);
        mPOPprinterSwitch= (SwitchCompat) viewer.findViewById(R.id.mpop_printer_switch);
        mPOPbarcodeSwitch= (SwitchCompat) viewer.findViewById(R.id.mpop_barcode_switch);
        mPOPcashDrawerSwitch= (SwitchCompat) viewer.findViewById(R.id.mpop_cash_drawer_switch);

        // Each key reads as false until it has been written, so a first visit shows every switch
        // off.
        mPOPSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPActive", false));
        mPOPprinterSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPprinterActive", false));
        mPOPbarcodeSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false));
        mPOPcashDrawerSwitch.setChecked(AppSharedPreferences.getBoolean("IsmPOPCashDrawerActive", false));

        // Registered after the stored values are set, so loading does not fire it and stored
        // sub-switch choices survive. Any later toggle of the master switch overwrites all three
        // sub-switches with the master's state, both enabled and checked.
        mPOPSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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

        // The listener does not run for the initial load, so a stored "off" master must disable
        // the sub-switches here. Their checked state is left as stored.
        if(!mPOPSwitch.isChecked()){
            mPOPprinterSwitch.setEnabled(false);
            mPOPbarcodeSwitch.setEnabled(false);
            mPOPcashDrawerSwitch.setEnabled(false);
        }

        setCustomText();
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
        if(mPOPSwitch != null && mPOPSwitch.isChecked()) {
            // The "BT:" argument limits the search to Bluetooth ports; SearchTask runs it off the
            // main thread and hands the list to updateUI.
            new SearchTask(this, resultsListener).execute("BT:");
        }else{
            // This path skips the device search and does not leave the page.
            AppSharedPreferences.putBoolean("IsmPOPActive", false);
            AppSharedPreferences.putBoolean("IsmPOPprinterActive", false);
            AppSharedPreferences.putBoolean("IsmPOPbarcodeActive", false);
            AppSharedPreferences.putBoolean("IsmPOPCashDrawerActive", false);
        }
    }

    private void onBackBtnClick() {
        if(mPOPPrinterSelListener != null) {

            // Back reports "not connected" even when an earlier save succeeded.
            mPOPPrinterSelListener.onmPOPPrinterConnected(false);
        }
        getActivity().getFragmentManager().popBackStack();
    }

    private void registerPrinter(String deviceName, String macAddress) {
        PrinterSetting settings = new PrinterSetting(getActivity());

        // updateUI passes the address already prefixed with "BT:", and that prefixed form is
        // stored as the port name.
        String portName = macAddress;     // Printer name starting with "BT:"
        settings.write(deviceName, portName);
    }

    private void setCustomText() {
        TextView mpopTxt, mpopprinterTxt, mpopbarcodeTxt, mpopcodrawerTxt;
        mpopTxt = (TextView) viewer.findViewById(R.id.mpop_txt);
        mpopprinterTxt = (TextView) viewer.findViewById(R.id.mpop_printer_txt);
        mpopbarcodeTxt = (TextView) viewer.findViewById(R.id.mpop_barcode_txt);
        mpopcodrawerTxt = (TextView) viewer.findViewById(R.id.mpop_cash_drawer_txt);


        CommonMethods.setFortRegular(getActivity(), mpopTxt, mpopprinterTxt, mpopbarcodeTxt, mpopcodrawerTxt);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Setup_mpopTitle", mpopTxt);
            IvendPOSApp.setCustomLangText("Setup_mpopPrinter", mpopprinterTxt);
            IvendPOSApp.setCustomLangText("Setup_mpopBarcode", mpopbarcodeTxt);
            IvendPOSApp.setCustomLangText("Setup_mpopCashdraw", mpopcodrawerTxt);
        }

    }

    /**
     * The task's results listener. It takes no action once the fragment is detached, so a late
     * result cannot reach a missing activity.
     */
    private ResultsListener resultsListener = new ResultsListener<List<PortInfo>>() {
        @Override
        public void updateResults(List<PortInfo> portInfoList) {
            // A search that ends after the page was left (back reports "not connected") is
            // dropped: the detached fragment has no activity for the alert or the back stack.
            if (isAdded()) {
                updateUI(portInfoList);
            }
        }
    };

    private void updateUI(List<PortInfo> portList) {
        // A null or empty list, including the empty list SearchTask makes after a search error,
        // goes straight to the error alert.
        if (portList != null && portList.size() > 0) {

            for (PortInfo portInfo : portList) {
                String portName = portInfo.getPortName();
                String macAddress = portInfo.getMacAddress();
                // Worked case: a port named "BT:" followed by the device name loses its first
                // three characters, leaving the bare device name. The MAC address gains the "BT:"
                // prefix, so the stored port name keeps the Bluetooth form.
                if (portName.startsWith("BT:")) {
                    // The portName and deviceName are combined by "BT:".
                    portName = portName.substring(3);
                    macAddress = "BT:" + macAddress;
                }

                // A case-sensitive substring test, so any device name containing "STAR mPOP"
                // counts as an mPOP.
                if(portName.contains("STAR mPOP")) {
                    registerPrinter(portName, macAddress);
                    Mylog.e("mPOP", "deviceName "+portName  +"----"+ "macAddress "+macAddress);
                    // The sub-switch choices are saved only here, after a matching device is
                    // found; a failed search leaves the stored values unchanged.
                    AppSharedPreferences.putBoolean("IsmPOPActive", mPOPSwitch.isChecked());
                    AppSharedPreferences.putBoolean("IsmPOPprinterActive", mPOPprinterSwitch.isChecked());
                    AppSharedPreferences.putBoolean("IsmPOPbarcodeActive", mPOPbarcodeSwitch.isChecked());
                    AppSharedPreferences.putBoolean("IsmPOPCashDrawerActive", mPOPcashDrawerSwitch.isChecked());
                    // The paper type is always the first entry of the paper_type array; the
                    // printer type is fixed to "mPOP".
                    AppSharedPreferences.putString("BT:PaperType", getResources().getStringArray(R.array.paper_type)[0]);
                    AppSharedPreferences.putString("BT:PrinterType", "mPOP");
                    if(mPOPPrinterSelListener != null) {
                        mPOPPrinterSelListener.onmPOPPrinterConnected(true);
                    }
                    getActivity().getFragmentManager().popBackStack();
                }else{
                    int titleId = R.string.Alert_Dialog_Title_Txt;
                    String titleKey = "Alert_Dialog_Title_Txt";
                    int msgId = R.string.mPOP_Printer_Error;
                    String msgKey = "mPOP_Printer_Error";
                    showAlert(titleId, titleKey, msgId, msgKey, null);
                }
            }
        }else{
            int titleId = R.string.Alert_Dialog_Title_Txt;
            String titleKey = "Alert_Dialog_Title_Txt";
            int msgId = R.string.mPOP_Printer_Error;
            String msgKey = "mPOP_Printer_Error";
            showAlert(titleId, titleKey, msgId, msgKey, null);
        }
    }

    /**
     * Runs the Star I/O printer search on a background thread and passes the found ports to
     * updateUI on the main thread.
     */
    private class SearchTask extends BaseResultsAsyncTask<List<PortInfo>, String, Integer, Integer> {
        private List<PortInfo> mPortList;

        public SearchTask(AlertsListener alertsListener, ResultsListener<List<PortInfo>> resultsListener) {
            super(alertsListener, resultsListener);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The search prefix must be the first execute argument; onSaveBtnClick passes "BT:".
            String portName = params[0];

            try {
                mPortList = StarIOPort.searchPrinter(portName, IvendPOSApp.getAppContext());
            } catch (StarIOPortException e) {
                // A search failure becomes an empty list, which updateUI reports through the error
                // alert and does not throw.
                mPortList = new ArrayList<>();
            }
            // onPostExecute ignores this result; the ports travel in mPortList.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread with the list from doInBackground, so updateUI may touch
            // views and preferences directly.
            updateUI(mPortList);
        }
    }
}
