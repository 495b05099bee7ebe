/*
 * Shows the preprinted loyalty card numbers fetched from the server and hands the chosen one back
 * to the host activity. onCreate starts preprintedLoyaltyCardFechingTask at once. The task shows a
 * progress dialog, checks network and server reachability, posts the request and parses the XML
 * reply, then on the main thread either shows an alert or sorts the ids and passes them on. The
 * fragment's updateUI builds the list adapter from them. The toolbar back button sends the
 * adapter's loyalty id, when there is one, and pops the fragment.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.PreprintedLoyaltyCardsAdapter;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class PrePrintedLoyaltyFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PrePrintedLoyaltyFragment.class.getName();
    private OnCustomerDataListener customerDataListener;
    private boolean isNewCustomer;
    private ListView listView;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private PreprintedLoyaltyCardsAdapter loyaltyCardsAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            customerDataListener = (OnCustomerDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement customerDataListener");
        }
    }

    /**
     * Passed to the task together with this fragment as the alerts listener; forwards each result
     * list to updateUI.
     */
    private ResultsListener resultsListener = new ResultsListener<ArrayList<String>>() {

        @Override
        public void updateResults(ArrayList<String> list) {
            updateUI(list);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch starts before onCreateView runs, so updateUI relies on listView having been
        // set by the time results arrive.
        new preprintedLoyaltyCardFechingTask(this, resultsListener).execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the group list layout; only IsNewCustomer is read from the arguments, and it is
        // passed back with the chosen loyalty id.
        View view = inflater.inflate(R.layout.customer_group, container, false);
        if (getArguments() != null) {
            isNewCustomer = getArguments().getBoolean("IsNewCustomer");
        }

        listView = (ListView) view.findViewById(R.id.lv_customer_group);
        intiToolBarAndNavDrawer(view);

        return view;
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Loyalty_LoyaltyCards", getActivity(), R.string.Loyalty_LoyaltyCards));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Loyalty_LoyaltyCards));
        }

        saveButton = (Button) view.findViewById(R.id.saveButton);
        // The right-hand button is hidden; it still gets a text and a click listener, but onClick
        // has no case for it, so only the back button acts.
        saveButton.setVisibility(View.INVISIBLE);
        if (IvendPOSApp.isCustomTextNeeded) {

            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        } else {

            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setTransformationMethod(null);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar: {

                onBackBtnClick();
            }
            break;


        }
    }

    /**
     * Sends an id only when the list was filled and the adapter reports a non-null id; leaving
     * without a choice just pops the fragment.
     */
    private void onBackBtnClick() {

        if (loyaltyCardsAdapter != null && loyaltyCardsAdapter.getLoyaltyIdFromAdapter() != null) {
            customerDataListener.onLoyaltyIdReceived(loyaltyCardsAdapter.getLoyaltyIdFromAdapter(), isNewCustomer);
        }
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * A null or empty list leaves the ListView without an adapter and loyaltyCardsAdapter null,
     * which onBackBtnClick checks before reading an id.
     */
    private void updateUI(ArrayList<String> list) {

        if (list != null && list.size() > 0) {
            loyaltyCardsAdapter = new PreprintedLoyaltyCardsAdapter(getActivity(), list, null);
            listView.setAdapter(loyaltyCardsAdapter);
        }
    }

    /**
     * Fetches the id list off the main thread. doInBackground returns one of three status strings
     * ("internetNotAvailable", "false" or "Success"), and onPostExecute turns each into an alert
     * or a list update. prePrintedLoyaltyIdList is written in the background and read only in
     * onPostExecute.
     */
    private static class preprintedLoyaltyCardFechingTask extends BaseResultsAsyncTask<ArrayList<String>, String, Void, String> {
        private ArrayList<String> prePrintedLoyaltyIdList;

        public preprintedLoyaltyCardFechingTask(AlertsListener alertsListener, ResultsListener<ArrayList<String>> resultsListener) {
            super(alertsListener, resultsListener);

        }

        @Override
        protected void onPreExecute() {

            startProgressIndeterminateDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays false if the reachability check throws, which then reports the same status as
            // having no network.
            boolean isReachable = false;
            if (NetworkUtils.isNetworkAvailable()) {
                try {
                    isReachable = CommonMethods.isServerReachable();
                    Mylog.i("WebServiceCall", "IsReachable=" + isReachable);
                } catch (Exception ex) {
                    Mylog.e(TAG, ex.getLocalizedMessage());
                }
                if (isReachable) {
                    // A missing response stream or a failed call is reported as "false"; otherwise
                    // the result is "Success", and only prePrintedLoyaltyIdList shows whether cards
                    // arrived.
                    String callResult = getPrePrintedLoyaltyCall("GetPrePrintedLoyaltyCards");
                    // E.g. a parse error thrown inside the call leaves both callResult and the
                    // list null, so "false" is returned and onPostExecute takes the server-error
                    // path.
                    if ("false".equals(callResult) || (callResult == null && prePrintedLoyaltyIdList == null)) {
                        return "false";
                    }
                } else {
                    return "internetNotAvailable";
                }


            } else {
                return "internetNotAvailable";
            }

            return "Success";
        }

        /**
         * Posts to the URL built from the method name with a null body and parses the XML reply.
         * It returns the handler's response text and stores the id list in the task field. It
         * returns "false" when no stream came back and null when anything threw.
         */
        private String getPrePrintedLoyaltyCall(String strUrl) {
            String responseKey = null;
            try {

                String jsonStr = null;
                String responseXML = "";
                InputStream responseInputStream = CommonWebServiceCall.getPostDataFromOrToServer(NetworkUtils.getPostURL(strUrl), jsonStr, "POST", "GetPrePrintedLoyalty");
                if (responseInputStream != null) {
                    responseXML = CommonWebServiceCall.convertStreamToString(responseInputStream);
                    RegisterResponseXMLHandler registerResponseXmlHandler = new RegisterResponseXMLHandler();
                    // The parse must finish before the response text and the id list are read from
                    // the same handler.
                    Xml.parse(responseXML, registerResponseXmlHandler);
                    String registerResponse = registerResponseXmlHandler.getRegisterResponse();
                    prePrintedLoyaltyIdList=registerResponseXmlHandler.getPreprintedLoyaltyIdList();
                    return registerResponse;
                } else {
                    responseKey = "false";
                }

            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in fetching Pre Printed Loyalty:- " + ex.getMessage());
            }
            return responseKey;


        }


        /**
         * Runs on the main thread and first closes the dialog opened in onPreExecute. responseCode
         * is never null because doInBackground only returns string literals.
         */
        @Override
        protected void onPostExecute(String responseCode) {
            endProgressDialog();
            if (responseCode.equals("internetNotAvailable")) {
                showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
            } else if (responseCode.equals("false")) {
                // A non-empty stored ServerErrorMessage preference is shown as the alert body;
                // otherwise the generic server connection error is shown.
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
                }
            } else {
                // the list stays null when the server sent no response or the call failed
                if (prePrintedLoyaltyIdList != null) {
                    // Sorts in natural String order, so ids compare character by character, e.g.
                    // "100" comes before "99".
                    Collections.sort(prePrintedLoyaltyIdList);
                }
                // Passes the list, sorted or still null, to updateUI.
                updateUI(prePrintedLoyaltyIdList);
            }
        }

    }
}
