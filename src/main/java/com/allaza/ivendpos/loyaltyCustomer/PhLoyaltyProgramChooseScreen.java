/*
 * Shows a list of loyalty program setups loaded from the local database and returns the selected
 * one to the screen that opened it. The caller passes the screen it came from and a previous
 * selection as intent extras. The screen name decides which registration methods the database
 * query keeps. The adapter tracks which row is selected, and the toolbar back button reads that
 * row and packs its fields into the activity result. The lifecycle overrides only set or check
 * shared flags on IvendPOSApp that decide whether a login screen is launched when the app comes
 * back from the background.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphone.adapter.PhLoyaltyProgramAdapter;

import java.util.ArrayList;

/**
 * Lets the user choose a loyalty program and returns it to the calling screen.
 */
public class PhLoyaltyProgramChooseScreen extends BaseActivity implements View.OnClickListener {

    /**
     * UI elements
     */
    private ImageButton backButton, saveButton;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private EditText searchEd;
    private ListView listView;
    /**
     * Index of the chosen program in loyaltySetupArrayList; -1 means nothing is chosen, and the
     * back button then returns RESULT_CANCELED.
     */
    private int loyaltyProgramSelectedPosition = -1;
    private PhLoyaltyProgramAdapter loyaltyProgramAdapter;
    /**
     * Name of the calling screen, read from the intent extras; getLoyaltySetUpDetail uses it to
     * pick the database filter.
     */
    private String fromWhichScreen;
    /**
     * List of loyalty program setups.
     */
    private ArrayList<LoyaltySetupIQ> loyaltySetupArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // The extras must be read before initializeUIComponents runs, because the query depends on
        // fromWhichScreen and the adapter is built with the initial selected position. If there
        // are no extras, the position stays -1; if there are extras but no position key,
        // Bundle.getInt gives 0, so the first row starts selected.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            loyaltyProgramSelectedPosition = bundle.getInt("loyalityProgramSelectedPosition");
            fromWhichScreen = bundle.getString("fromWhichScreen");
        }

        setContentView(R.layout.loyalty_customer_program_layout);

        /**
         * initializing the UI components
         */
        initializeUIComponents();

        /**
         * initializing the Toolbar
         */
        intiToolBarAndNavDrawer();
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    /**
     * initializing the Toolbar
     */
    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Loyalty_Program", this, R.string.Loyalty_Program));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Loyalty_Program));
        }
        CommonMethods.setFortDisplayBold(this, titleToolbar);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The save button is hidden and onClick handles only the back button, so leaving through
        // the back button is the only way to return a selection.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

    /**
     * getting the UI components by id
     */
    private void initializeUIComponents() {
        listView = (ListView) findViewById(R.id.listView_Customers_Name_Fragment);
        searchEd = (EditText) findViewById(R.id.et_search_customer_Fragment);
        CommonMethods.setFortRegular(this, searchEd);
        // The search field and its layout are hidden, so the whole filtered list is always shown.
        searchEd.setVisibility(View.GONE);
        LinearLayout llsearchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        llsearchLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(new OnItemClickListenerListViewItem());
        // When the query returns null (the caller is not one of the two known screens), no adapter
        // is set and the list stays empty.
        loyaltySetupArrayList = getLoyaltySetUpDetail();
        if (loyaltySetupArrayList != null) {
            loyaltyProgramAdapter = new PhLoyaltyProgramAdapter(this, loyaltySetupArrayList, loyaltyProgramSelectedPosition);
            listView.setAdapter(loyaltyProgramAdapter);
        }
    }

    /**
     * get data from DB for Loyalty program setup.
     * @return the loyalty setups matching the calling screen, or null for any other screen
     */
    private ArrayList<LoyaltySetupIQ> getLoyaltySetUpDetail() {
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        ArrayList<LoyaltySetupIQ> loyaltySetupArrayList = null;
        // A caller from the register screen sees only programs registered by loyalty card. A
        // caller from the customer screen sees programs registered by customer code or by loyalty
        // card attached to customer code. The filter text is added straight into the query's where
        // clause.
        if (fromWhichScreen != null && fromWhichScreen.equals("PhRegisterLoyaltyCustomerScreen")) {
            loyaltySetupArrayList = customerFragmentDbHelper.getLoyaltySetupList("RegistrationMethod = '" + IvendEnums.LoyaltyRegistrationMethod.LoyaltyCard.getValue() + "'");
        } else if (fromWhichScreen != null && fromWhichScreen.equals("CustomerScreen")) {
            loyaltySetupArrayList = customerFragmentDbHelper.getLoyaltySetupList("RegistrationMethod = '" + IvendEnums.LoyaltyRegistrationMethod.CustomerCode.getValue() + "'  OR RegistrationMethod = '" + IvendEnums.LoyaltyRegistrationMethod.LoyaltyCardAttachedToCustomerCode.getValue() + "'");
        }
        // The helper is closed before returning on every path, including when the list stays null.
        customerFragmentDbHelper.close();
        return loyaltySetupArrayList;
    }

    // Item click listener for the loyalty program list; clicks are not handled here
    private class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * Send back data depending on selected loyalty program
     */
    private void onBackBtnClick() {
        if (loyaltyProgramAdapter != null) {
            // The adapter owns the selection, so the field is refreshed here to pick up the row
            // the user tapped; without an adapter it keeps the value from the extras.
            loyaltyProgramSelectedPosition = loyaltyProgramAdapter.getSelelctedListPosition();
        }
        // A result is built only if the list has rows and a selection is set. Otherwise the caller
        // gets RESULT_CANCELED with no data. The extra keys here are the contract the calling
        // screen reads, and the position is sent back so the same row can be preselected next
        // time.
        if (loyaltySetupArrayList != null && loyaltySetupArrayList.size() > 0 && loyaltyProgramSelectedPosition >= 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("LoyaltyProgramKey", loyaltySetupArrayList.get(loyaltyProgramSelectedPosition).getKey());
            returnIntent.putExtra("loyalityProgramSelectedPosition", loyaltyProgramSelectedPosition);
            returnIntent.putExtra("LoyaltyDescription", loyaltySetupArrayList.get(loyaltyProgramSelectedPosition).getDescription());
            returnIntent.putExtra("LoyaltyId", loyaltySetupArrayList.get(loyaltyProgramSelectedPosition).getId());
            returnIntent.putExtra("LoyaltyRegistrationMethod", loyaltySetupArrayList.get(loyaltyProgramSelectedPosition).getRegistrationMethod());
            returnIntent.putExtra("LoyaltyCardManagement", loyaltySetupArrayList.get(loyaltyProgramSelectedPosition).getCardManagement());
            returnIntent.putExtra("LoyaltyConfigKey", loyaltySetupArrayList.get(loyaltyProgramSelectedPosition).getKey());
            returnIntent.putExtra("LoyaltySubsidiaryIds", loyaltySetupArrayList.get(loyaltyProgramSelectedPosition).getSubsidiaryIds());
            setResult(Activity.RESULT_OK,
                    returnIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();

        // The slide direction is mirrored for right-to-left layouts, so the screen leaves toward
        // the side it came in from.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * The system back button is ignored, so the selection can only be returned through the toolbar
     * back button.
     */
    @Override
    public void onBackPressed() {

    }

    private void setCustomText() {
        IvendPOSApp.setCustomLangEdText("Common_Search", searchEd);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on resume and set again in onWindowFocusChanged once the window has focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is raised by onPause or onWindowFocusChanged when the app went to the
        // background; coming back then goes through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(PhLoyaltyProgramChooseScreen.this);

    }

    @Override
    protected void onPause() {
        // This is checked before super.onPause so the flag is already set by the time onRestart
        // reads it.
        if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

}
