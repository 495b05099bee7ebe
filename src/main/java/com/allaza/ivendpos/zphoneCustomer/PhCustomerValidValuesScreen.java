/*
 * Loads from the database the allowed values for the user defined field whose detail key arrives
 * as "UserDefinedDetailKey", and lists them with an adapter that is also given the current
 * "UserDefinedValidValueKey". No save action exists; both toolbar back and system back end in
 * onBackBtnClick, which asks the adapter for the selected row. If a row is selected, its
 * valid-value key and Id go back under "UserDefinedFieldValidValueKey" and "Id" with RESULT_OK;
 * otherwise the result is RESULT_CANCELED. The lifecycle callbacks set the same IvendPOSApp login
 * flags as the edit screen.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerValidValueAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.UserDefinedFieldsValidValueIQ;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

/**
 * PhCustomerValidValuesScreen provides a list of valid values for a customer user defined field,
 * and lets the user select one of them. The selection is returned to the caller when going back.
 */

public class PhCustomerValidValuesScreen extends BaseActivity implements View.OnClickListener {
    private ListView validValuesListView;
    private ArrayList<UserDefinedFieldsValidValueIQ> validValues;
    private CustomerValidValueAdapter validValuesAdapter;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton, saveButton;
    /**
     * The detail key chooses which valid values are loaded, and the valid-value key is handed to
     * the adapter; both are null if the extras are absent.
     */
    private String userDefinedDetailKey, userDefinedValidValueKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            userDefinedDetailKey = getIntent().getStringExtra("UserDefinedDetailKey");
            userDefinedValidValueKey = getIntent().getStringExtra("UserDefinedValidValueKey");
        }
        Mylog.i("PhCustomerValidValuesScreen", "userDefinedDetailKey=" + userDefinedDetailKey);
        Mylog.i("PhCustomerValidValuesScreen", "userDefinedValidValueKey=" + userDefinedValidValueKey);
        setContentView(R.layout.attribute_valid_values_list);

        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("SaleAttribute_ValidValues", this, R.string.SaleAttribute_ValidValues));
        else
            titleToolbar.setText(getResources().getString(R.string.SaleAttribute_ValidValues));
        CommonMethods.setFortDisplayBold(this, titleToolbar);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The save button is hidden, so a choice is only returned by going back.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }


    private void initializeUIComponents() {
        validValuesListView = (ListView) findViewById(R.id.attrValidValuesList);
        validValues = getCustomerUDFValidValues();
        validValuesAdapter = new CustomerValidValueAdapter(this, validValues, userDefinedValidValueKey);
        validValuesListView.setAdapter(validValuesAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; the hidden save button's clicks do nothing.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }


    private ArrayList<UserDefinedFieldsValidValueIQ> getCustomerUDFValidValues() {
        // The helper is opened just for this query and closed right after it.
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        ArrayList<UserDefinedFieldsValidValueIQ> validValueList = customerFragmentDbHelper.getUserDefinedValidValues(userDefinedDetailKey);
        customerFragmentDbHelper.close();
        return validValueList;
    }

    private void onBackBtnClick() {
        // The adapter reports -1 when no row is selected, and that case returns a cancelled
        // result.
        int position = validValuesAdapter.getLvItemPosition();
        if (position != -1) {
            Intent returnIntent = new Intent();
            // These extra keys match the ones PhCustomerUDFScreen.onActivityResult reads, and it
            // stores "Id" as the field value.
            returnIntent.putExtra("UserDefinedFieldValidValueKey", validValues.get(position).getUserDefinedFieldValidValueKey());
            returnIntent.putExtra("Id", validValues.get(position).getId());
            setResult(RESULT_OK, returnIntent);
            finish();
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

        } else {
            // The edit screen acts only on RESULT_OK, so cancelling leaves the field value
            // unchanged.
            setResult(RESULT_CANCELED);
            finish();
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while resumed and set to true again when the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // If the app went to the background earlier, the login screen is launched on return.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause, as in the edit screen.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }

        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same path as the toolbar button, so it also returns the current
        // selection.
        onBackBtnClick();
    }
}
