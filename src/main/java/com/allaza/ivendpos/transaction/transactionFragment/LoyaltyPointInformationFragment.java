/*
 * Shows a loyalty account's points summary on a read-only screen. onCreate inflates the layout
 * once, binds the value labels, starts a background task that posts the loyalty id to the
 * GetLoyaltyPointsSummary service and parses the XML reply, and sets up the toolbar; onCreateView
 * only returns the prepared view. The task holds the fragment weakly and shows a progress dialog
 * while it runs. On success it hands the parsed summary to updateLoyaltyPtInfoUI on the UI thread;
 * otherwise it shows a connection-error alert. The back button pops the fragment and plays a slide
 * animation that matches the layout direction.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.LoyaltyPointsSummary;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.LoyaltyPointsInfoXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class LoyaltyPointInformationFragment extends BaseFragment{

    /**
     * Log tag passed to Mylog when the background fetch throws.
     */
    private static final String TAG = LoyaltyPointInformationFragment.class.getName();

    /**
     * Root view built in onCreate and returned unchanged from onCreateView, so every label lookup
     * in this class searches this same tree.
     */
    private View viewer;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private TextView titleToolbar,
                currentSlabTxt,
                totalPtAwardTxt,
                totalCrAwardTxt,
                totalPtRedeemTxt,
                totalCrRedeemTxt,
                availPtTxt,
                availCrTxt,
                totalExpPtTxt,
                totalExpCrTxt,
            availableRedeemableCurrency;

    /**
     * loyaltyId comes from the "LoyaltyId" argument and stays null when no arguments are given.
     * currencySymbol is read once in onCreate and is put in front of every currency amount shown.
     */
    private String loyaltyId, currencySymbol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before initializeUIComponents so the task started there is built with
        // the loyalty id already set.
        if (getArguments() != null) {
            loyaltyId = getArguments().getString("LoyaltyId");
        }
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // The layout is inflated here rather than in onCreateView so the labels exist before the
        // task starts and before its result can arrive.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.loyaltypoints_information_layout, null);
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Replaces the activity's action bar with this layout's toolbar and wires its buttons. It
     * casts the host to AppCompatActivity, so the fragment needs an AppCompat host.
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = view.findViewById(R.id.toolbar_title_txt);

        // With custom text enabled, the title comes from the custom language table under
        // "LoyaltyInfo_Title", with the string resource also passed in; otherwise the plain string
        // resource is used.
        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("LoyaltyInfo_Title", getActivity(), R.string.LoyaltyInfo_Title));
        else
            titleToolbar.setText(getResources().getString(R.string.LoyaltyInfo_Title));

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        // The screen is read-only, so the save button is hidden; INVISIBLE keeps its space in the
        // toolbar layout.
        saveButton.setVisibility(View.INVISIBLE);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelBtnClick();
            }
        });
        activity.setSupportActionBar(toolbar);
        // The framework title and the home/up controls are turned off so only the custom title
        // text and the back button show.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * findViewById must run before the task starts, because onPostExecute writes into the label
     * fields it fills.
     */
    private void initializeUIComponents() {

        findViewById(viewer);
        PopulateLoyaltyPointInfoFrmServer infoFrmServer = new PopulateLoyaltyPointInfoFrmServer(LoyaltyPointInformationFragment.this, AppPreferences.getServerAddress(), loyaltyId);
        infoFrmServer.execute();
        setCustomTxt(viewer);
    }

    private void findViewById(View view) {
        currentSlabTxt = view.findViewById(R.id.currentSlabValuesTxtView);
        totalPtAwardTxt = view.findViewById(R.id.totalPtAwardValuesTxtView);
        totalCrAwardTxt = view.findViewById(R.id.totalCrAwardValuesTxtView);
        totalPtRedeemTxt = view.findViewById(R.id.totalPointRedeemValuesTxtview);
        totalCrRedeemTxt = view.findViewById(R.id.totalCrRedeemValuesTxtview);
        availPtTxt = view.findViewById(R.id.availPointsValuesTxtView);
        availCrTxt = view.findViewById(R.id.availCurrencyValuesTxtView);
        totalExpPtTxt = view.findViewById(R.id.totalExpPointsValuesTxtView);
        totalExpCrTxt = view.findViewById(R.id.totalExpCurrencyValuesTxtView);
        availableRedeemableCurrency = view.findViewById(R.id.availableRedeemableCurrencyTxtValues);
        CommonMethods.setFortRegular(getActivity(), currentSlabTxt, totalPtAwardTxt, totalCrAwardTxt, totalPtRedeemTxt,
                totalCrRedeemTxt, availPtTxt, availCrTxt, totalExpPtTxt, totalExpCrTxt, availableRedeemableCurrency);

    }

    /**
     * Fetches the summary off the UI thread. It keeps only a WeakReference to the fragment, so a
     * running request does not hold the screen in memory; if the fragment has been collected, the
     * pre and post steps do nothing.
     */
    private static class PopulateLoyaltyPointInfoFrmServer extends AsyncTask<Boolean, Integer, String> {
        private WeakReference<LoyaltyPointInformationFragment> fragmentWeakReference;
        private String mServerAddress, mLoyaltyId;
        /**
         * Written in doInBackground and read in onPostExecute, carrying the parsed summary from
         * the worker thread to the UI thread.
         */
        LoyaltyPointsSummary loyaltyPtSummary;
        PopulateLoyaltyPointInfoFrmServer(LoyaltyPointInformationFragment fragment, String serverAddress, String loyaltyId){
            fragmentWeakReference = new WeakReference<>(fragment);
            this.mServerAddress = serverAddress;
            this.mLoyaltyId = loyaltyId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoyaltyPointInformationFragment fragment =  fragmentWeakReference.get();
            if(fragment != null) {
                fragment.startProgressDialog(AndroidUtils.getCustomResourceString("Message_PleaseWaitLoading", R.string.Message_PleaseWaitLoading));
            }
        }

        /**
         * Returns "SUCCESS" when the reply parses into a summary whose message is null, empty or
         * equal to SUCCESS ignoring case. Returns the server's message when it holds anything
         * else. Returns null when the server is unreachable, no stream comes back, no summary is
         * parsed or any exception is thrown.
         */
        @Override
        protected String doInBackground(Boolean... booleans) {
            String transactionInfoURL;
            boolean serverReachable;
            try {
                transactionInfoURL = NetworkUtils.getPostURL("GetLoyaltyPointsSummary");
                // The reachability check runs first, so no POST is sent when the server address
                // cannot be reached and the method falls through to null.
                serverReachable = CommonMethods.ServerRechableCall(mServerAddress);
                // The request body wraps the loyalty id in a single serialized string element; a
                // null id is concatenated as the text "null".
                String postXML = "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + mLoyaltyId + "</string>";
                if (serverReachable) {
                    InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(transactionInfoURL, postXML, "POST", "LoyaltyPointInformation");
                    if(inputStream != null){
                        LoyaltyPointsInfoXMLHandler infoXMLHandler = new LoyaltyPointsInfoXMLHandler();
                        try {
                            Xml.parse(inputStream, Xml.Encoding.UTF_8, infoXMLHandler);
                        } finally {
                            // Closing in finally releases the stream even when parsing throws; the
                            // exception still reaches the outer catch.
                            inputStream.close();
                        }
                        loyaltyPtSummary = infoXMLHandler.getLoyaltyPtSummary();
                        if (loyaltyPtSummary != null) {
                            // Example: a message of "Success" counts as success, while "Invalid
                            // loyalty id" is logged and returned as the result, which
                            // onPostExecute then shows in an alert.
                            if(loyaltyPtSummary.getMessage() != null && !loyaltyPtSummary.getMessage().equals("")
                                    && !loyaltyPtSummary.getMessage().equalsIgnoreCase("SUCCESS"))
                            {
                                CommonMethods.writeErrorLog("Error in Loyalty Point information view post URL= " + transactionInfoURL +
                                        " and Message" + loyaltyPtSummary.getMessage());
                                return loyaltyPtSummary.getMessage();

                            } else
                                return "SUCCESS";
                        }
                    }
                }
            } catch (Exception e) {
                CommonMethods.writeErrorLog("Error in Loyalty Point information view:- " + e.getMessage());
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            return null;
        }

        /**
         * Closes the progress dialog, then takes one of three paths. A "SUCCESS" result fills the
         * labels. A server message is shown in an alert. A null result shows the saved
         * "ServerErrorMessage" preference when it is set, and an alert with no detail text when it
         * is not.
         */
        @Override
        protected void onPostExecute(String result) {
            LoyaltyPointInformationFragment fragment =  fragmentWeakReference.get();
            if (fragment != null) {
                fragment.endProgressDialog();
                if(result!=null) {
                    if (result.equalsIgnoreCase("SUCCESS")) {
                        fragment.updateLoyaltyPtInfoUI(loyaltyPtSummary);

                    } else {//Error occurred
                        fragment.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError, "Setup_ServerConnectionError", result);
                    }
                } else if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
                    fragment.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt" ,R.string.Setup_ServerConnectionError, "Setup_ServerConnectionError", AppSharedPreferences.getString("ServerErrorMessage"));
                else
                    fragment.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError, "Setup_ServerConnectionError", (String) null);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Point values are shown as received. Each currency value is shown only when it is non-null
     * and non-empty; it is parsed with Double.parseDouble, formatted by
     * CommonMethods.getDoubleFormat and prefixed with currencySymbol, so these strings must be
     * numeric. A missing currency value leaves that label's layout text in place. Example: "25"
     * with symbol "$" becomes "$" followed by getDoubleFormat(25.0).
     */
    private void updateLoyaltyPtInfoUI(LoyaltyPointsSummary loyaltyPtSummary) {
        if(loyaltyPtSummary != null){
            currentSlabTxt.setText(loyaltyPtSummary.getCurrentSlab());
            totalPtAwardTxt.setText(loyaltyPtSummary.getAwardedPoints());
            if(loyaltyPtSummary.getAwardedCurrency() != null && !loyaltyPtSummary.getAwardedCurrency().equalsIgnoreCase(""))
                totalCrAwardTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getAwardedCurrency())));
            totalPtRedeemTxt.setText(loyaltyPtSummary.getRedeemedPoints());
            if(loyaltyPtSummary.getRedeemedCurrency() != null && !loyaltyPtSummary.getRedeemedCurrency().equalsIgnoreCase(""))
                totalCrRedeemTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getRedeemedCurrency())));
            availPtTxt.setText(loyaltyPtSummary.getAvailablePoints());
            if(loyaltyPtSummary.getAvailableCurrency() != null && !loyaltyPtSummary.getAvailableCurrency().equalsIgnoreCase(""))
                availCrTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getAvailableCurrency())));
            totalExpPtTxt.setText(loyaltyPtSummary.getExpiredPoints());
            if(loyaltyPtSummary.getExpiredCurrency() != null && !loyaltyPtSummary.getExpiredCurrency().equalsIgnoreCase(""))
                totalExpCrTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getExpiredCurrency())));
            if(loyaltyPtSummary.getAvailableRedeemableCurrency() != null && !loyaltyPtSummary.getAvailableRedeemableCurrency().equalsIgnoreCase("")){
                availableRedeemableCurrency.setText(currencySymbol + CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getAvailableRedeemableCurrency())));
            }
        }
    }

    /**
     * Pops the top entry of the activity's framework fragment back stack, then overrides the
     * pending transition with slide animations that are mirrored for right-to-left layouts.
     */
    private void onCancelBtnClick() {
        getActivity().getFragmentManager().popBackStack();
        if (CommonMethods.isRTL(getActivity()))
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    /**
     * Styles the ten caption labels with the regular font; they are looked up here and not kept as
     * fields. When custom text is enabled, each caption's text is replaced from the custom
     * language table under its LoyaltyInfo_ key; otherwise the layout text stays.
     */
    private void setCustomTxt(View view) {
        TextView currentSlabTxtTitle = view.findViewById(R.id.currentSlabTxtView);
        TextView totalPtAwardTxtTitle = view.findViewById(R.id.totalPtAwardTxtView);
        TextView totalCrAwardTxtTitle = view.findViewById(R.id.totalCrAwardTxtView);
        TextView totalPtRedeemTxtTitle = view.findViewById(R.id.totalPointRedeemTxtview);
        TextView totalCrRedeemTxtTitle = view.findViewById(R.id.totalCrRedeemTxtview);
        TextView availPtTxtTitle = view.findViewById(R.id.availPointsTxtView);
        TextView availCrTxtTitle =  view.findViewById(R.id.availCurrencyTxtView);
        TextView totalExpPtTxtTitle = view.findViewById(R.id.totalExpPointsTxtView);
        TextView totalExpCrTxtTitle = view.findViewById(R.id.totalExpCurrencyTxtView);
        TextView availableRedeemableCurrencyTxtTitle = view.findViewById(R.id.availableRedeemableCurrencyTxt);

        CommonMethods.setFortRegular(getActivity(), currentSlabTxtTitle, totalPtAwardTxtTitle, totalCrAwardTxtTitle, totalPtRedeemTxtTitle,
                totalCrRedeemTxtTitle, availPtTxtTitle, availCrTxtTitle, totalExpPtTxtTitle, totalExpCrTxtTitle,
                availableRedeemableCurrencyTxtTitle);

        if(IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("LoyaltyInfo_CurrentSlab", currentSlabTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalPtAward", totalPtAwardTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalCrAward", totalCrAwardTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalPtRedeem", totalPtRedeemTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalCrRedeem", totalCrRedeemTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_AvailPt", availPtTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_AvailCr", availCrTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalExPt", totalExpPtTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalExCr", totalExpCrTxtTitle);
            IvendPOSApp.setCustomLangText("LoyaltyInfo_AvailableRedeemableCurrency", availableRedeemableCurrencyTxtTitle);
        }
    }

}
