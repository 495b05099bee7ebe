/*
 * Builds the Synchronize setup page and keeps its counts current. onCreateView inflates the layout
 * and wires both buttons to this fragment. Each onResume re-reads the counts of new customers and
 * new transactions from CustomerFragmentDbHelper and the stored "LastSyncDateTime". A Synchronize
 * click is handed to the host activity, and a Log click stacks SyncLogStatusFragment over this
 * page.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnConfigurationSettingListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

/**
 * Tablet setup page "Synchronize" (the phone's PhSychronizationScreen): how many new customers and
 * transactions wait to be sent, the last sync time, a Synchronize button (SetupMainActivity runs
 * the sync through onSyncBtnClick) and a Log button that opens SyncLogStatusFragment.
 */
public class SynchronizeStatusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so that setSyncStatusText, which runs on resume after onCreateView, can look up the
     * count views in the inflated layout.
     */
    private View viewer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.fragment_synchronize_status, container, false);
        TextView title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        Button logButton = (Button) viewer.findViewById(R.id.saveButton);
        Button syncBtn = (Button) viewer.findViewById(R.id.synchronizeBtn);
        // The title comes from the custom language table when isCustomTextNeeded is set, otherwise
        // from the string resource; the Log button below follows the same rule.
        title.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Setup_Synchronize", getActivity(), R.string.Setup_Synchronize) : getString(R.string.Setup_Synchronize));
        logButton.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("SetUp_log", getActivity(), R.string.SetUp_log) : getString(R.string.SetUp_log));
        CommonMethods.setFortDisplayBold(getActivity(), title, logButton);
        logButton.setOnClickListener(this);
        syncBtn.setOnClickListener(this);
        return viewer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the counts here rather than in onCreateView re-reads them every time the
        // fragment resumes, not only when the view is first built.
        setSyncStatusText();
    }

    private void setSyncStatusText() {
        // The helper is opened just for the two count queries and closed before any view is
        // touched.
        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        dbHelper.open();
        long totalCustomers = dbHelper.getNewCustomerCount();
        long totalTransactions = dbHelper.getNewTransactionCount();
        dbHelper.close();
        ((TextView) viewer.findViewById(R.id.customerCountTxt)).setText("" + totalCustomers);
        ((TextView) viewer.findViewById(R.id.transactionCountTxt)).setText("" + totalTransactions);
        ((TextView) viewer.findViewById(R.id.lastSyncDateTimeTxt)).setText(AppSharedPreferences.getString("LastSyncDateTime", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires the host activity to implement OnConfigurationSettingListener; any
            // other host throws ClassCastException on this click.
            case R.id.synchronizeBtn:
                ((OnConfigurationSettingListener) getActivity()).onSyncBtnClick();
                break;
            // In this layout the saveButton id is the Log button.
            case R.id.saveButton:
                // The log page goes over this one under the tag SyncLogStatusFragment's back looks up.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out);
                // The log page is added rather than replacing this one, so this page's view stays
                // in the server_settings_details container beneath it.
                transaction.add(R.id.server_settings_details, new SyncLogStatusFragment(), "SynchronizeStatusFragment");
                transaction.commit();
                break;
        }
    }
}
