/*
 * Lets the user edit a customer's user defined field values and hands the edited list back to the
 * screen that opened it. The entries arrive as the "CustomerUDF" parcelable list extra. Their
 * field definitions for the Customer object are loaded from the database into a map keyed by field
 * name, and both are given to a list adapter. Save takes the edited list back from the adapter and
 * validates it in order. It then shows the first error in an alert, or returns the list under the
 * same extra key with RESULT_OK. Back returns RESULT_CANCELED. A valid-value result for
 * PH_CUSTOMER_UDF_VALID_VALUE_REQUEST is written into the row the adapter reports as clicked, and
 * the lifecycle callbacks set static flags on IvendPOSApp.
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
import com.allaza.ivendpos.adapter.UdfCustomerAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhCustomerUDFScreen extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult accepts a picked valid value only under this request code; the result's
     * "Id" and "UserDefinedFieldValidValueKey" extras fill the clicked row.
     */
    public static final int PH_CUSTOMER_UDF_VALID_VALUE_REQUEST = 1;

    private ListView udfListView;
    private UdfCustomerAdapter udfCustomerAdapter;
    /**
     * Stays null when the intent has no extras; on save it is replaced by the adapter's list,
     * which then also carries any date values rewritten by validation.
     */
    private ArrayList<CustomerUdf> udfList;
    /**
     * -1 means no row; onActivityResult overwrites it with the adapter's clicked position before
     * using it as an index into udfList.
     */
    private int udfValidValueClickPosition = -1;
    /**
     * Validation looks up every entry's field name here, so every field name in udfList is
     * expected to have a definition in this map.
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            udfList = extras.getParcelableArrayList("CustomerUDF");
        }
        // The layout has to be set before both init methods, because they look up views with
        // findViewById.
        setContentView(R.layout.customer_udf_layout);
        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    private void intiToolBarAndNavDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
            toolbarTitle.setText(IvendPOSApp.getCustomLangText("Udf", this, R.string.Udf));
        else
            toolbarTitle.setText(getResources().getString(R.string.Udf));
        CommonMethods.setFortDisplayBold(this, toolbarTitle);
        ImageButton saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The toolbar becomes the support action bar with its built-in title hidden, since the
        // title is shown in the separate TextView set above.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        udfListView = (ListView) findViewById(R.id.list_view_udf);
        udfDetailListMap = getUdfDetailList();
        // The adapter gets the same udfList instance and the definition map, so edits made in rows
        // can be read back through getUdfList on save.
        udfCustomerAdapter = new UdfCustomerAdapter(this, udfList, udfDetailListMap, null, udfValidValueClickPosition, true, false);
        udfListView.setAdapter(udfCustomerAdapter);

    }

    private LinkedHashMap<String, UserDefinedFieldsDetails> getUdfDetailList() {

        // The helper is opened only for this one read and closed straight after; the result keys
        // definitions by field name for the Customer object.
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap = customerFragmentDbHelper.getUdfDetail(IvendEnums.ObjectName.Customer.getValue());
        customerFragmentDbHelper.close();
        return udfDetailListMap;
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

    private void onBackBtnClick() {
        // A cancelled result tells the caller to keep its own values; the exit animation is
        // mirrored for right-to-left layouts.
        setResult(RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

    }

    private void onSaveBtnClick() {

        // The adapter's list holds the values typed into the rows, so it must be taken before
        // validation reads udfList.
        if (udfCustomerAdapter != null)
            udfList = udfCustomerAdapter.getUdfList();

        String validationError = checkToFindRequiredFieldStatusUDF();

        if (validationError != null) {
            // Only the first failing field is reported, because the check returns as soon as one
            // field fails.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.CustomUDFError, "CustomUDFError", validationError);

        } else {

            Intent returnIntent = new Intent();
            // The returned list uses the same "CustomerUDF" key as the incoming extra, and date
            // fields may already be reformatted by the validation pass.
            returnIntent.putExtra("CustomerUDF", udfList);
            setResult(RESULT_OK, returnIntent);
            finish();
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }

    }

    // Validates the UDF values; returns the error message of the first invalid field, or null if all are valid.
    private String checkToFindRequiredFieldStatusUDF() {
        if (udfList != null && udfList.size() > 0) {
            if (udfDetailListMap != null && udfDetailListMap.size() > 0) {
                for (CustomerUdf customerUdf : udfList) {
                    Mylog.e("PhCustomerUDF", "FieldName=" + customerUdf.getFieldName() + "FieldValue=" + customerUdf.getFieldValue());
                    // For a mandatory field an empty or null value is an error, while a non-empty
                    // value goes on to the same type checks used for optional fields.
                    if (udfDetailListMap.get(customerUdf.getFieldName()).isMandatory()) {

                        if (customerUdf.getFieldValue() != null && !customerUdf.getFieldValue().equals("")) {
                            customerUdf.setHasError(false);
                            if (udfDetailListMap.get(customerUdf.getFieldName()).getDataType() == IvendEnums.UserDefinedFieldDataType.String.getValue()) {

                                // The length limit applies only to String fields; with dataLength
                                // 10, an 11-character value such as "ABCDEFGHIJK" fails.
                                int dataLength = udfDetailListMap.get(customerUdf.getFieldName()).getDataLength();

                                if (customerUdf.getFieldValue().length() > dataLength) {
                                    customerUdf.setHasError(true);
                                    return getErrorString(customerUdf);
                                }
                                String regex = udfDetailListMap.get(customerUdf.getFieldName()).getRegularExpression();

                                if (regex != null && !regex.equals("")) {
                                    Pattern pattern;

                                    // Matcher.matches needs the whole value to match, so a regex
                                    // of "[0-9]+" accepts "123" but rejects "12a".
                                    pattern = Pattern.compile(regex);
                                    Matcher matcher = pattern.matcher(customerUdf.getFieldValue());
                                    if (matcher.matches()) {
                                        Mylog.i("CustomerEd", "Pattern matches with REgex=" + regex);
                                        customerUdf.setHasError(false);
                                    } else {
                                        customerUdf.setHasError(true);
                                        return getErrorString(customerUdf);
                                    }
                                } else {
                                    customerUdf.setHasError(false);
                                }
                            } else if (udfDetailListMap.get(customerUdf.getFieldName()).getDataType() == IvendEnums.UserDefinedFieldDataType.DateTime.getValue()) {

                                // A DateTime value already in yyyy-MM-dd is kept; any other value
                                // goes through getServerDateTimeFormat and stays unchanged if that
                                // gives null or empty, and date fields never set hasError here.
                                String outputPattern = "yyyy-MM-dd";

                                boolean isValidFormat = CommonMethods.isDateFormatValid(outputPattern, customerUdf.getFieldValue());

                                if (isValidFormat) {
                                    customerUdf.setFieldValue(customerUdf.getFieldValue());
                                } else {
                                    String formattedDate = CommonMethods.getServerDateTimeFormat(customerUdf.getFieldValue());
                                    if (formattedDate != null && !formattedDate.equals(""))
                                        customerUdf.setFieldValue(formattedDate);
                                }
                            }

                        } else if (customerUdf.getFieldValue() == null || customerUdf.getFieldValue().equals("")) {
                            // A mandatory field left empty is flagged, and the same pattern error
                            // message naming its description is returned.
                            customerUdf.setHasError(true);
                            return getErrorString(customerUdf);
                        }
                    } else if (customerUdf.getFieldValue() != null && !customerUdf.getFieldValue().equals("")) {

                        if (udfDetailListMap.get(customerUdf.getFieldName()).getDataType() == IvendEnums.UserDefinedFieldDataType.String.getValue()) {

                            int dataLength = udfDetailListMap.get(customerUdf.getFieldName()).getDataLength();

                            if (customerUdf.getFieldValue().length() > dataLength) {
                                customerUdf.setHasError(true);
                                // Like the other messages, this one names the field description.
                                return getErrorString(customerUdf);
                            }
                            String regex = udfDetailListMap.get(customerUdf.getFieldName()).getRegularExpression();

                            if (regex != null && !regex.equals("")) {
                                Pattern pattern;

                                pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(customerUdf.getFieldValue());
                                if (matcher.matches()) {
                                    Mylog.i("CustomerEd", "Pattern matches with REgex=" + regex);
                                    customerUdf.setHasError(false);
                                } else {
                                    customerUdf.setHasError(true);
                                    return getErrorString(customerUdf);
                                }
                            } else {
                                customerUdf.setHasError(false);
                            }


                        } else if (udfDetailListMap.get(customerUdf.getFieldName()).getDataType() == IvendEnums.UserDefinedFieldDataType.DateTime.getValue()) {


                            String outputPattern = "yyyy-MM-dd";

                            boolean isValidFormat = CommonMethods.isDateFormatValid(outputPattern, customerUdf.getFieldValue());

                            if (isValidFormat) {
                                customerUdf.setFieldValue(customerUdf.getFieldValue());
                            } else {
                                String formattedDate = CommonMethods.getServerDateTimeFormat(customerUdf.getFieldValue());
                                if (formattedDate != null && !formattedDate.equals(""))
                                    customerUdf.setFieldValue(formattedDate);
                            }


                        }
                    }

                }
            }
        }
        // Also reached when udfList or the definition map is null or empty, so in that case saving
        // always succeeds.
        return null;
    }

    private String getErrorString(CustomerUdf customerUdf) {
        // The message is built by formatting the patternError resource with the field's
        // description, and every error case uses it, whether the field is empty, too long or fails
        // the regex.
        return String.format(AndroidUtils.getResourceString(R.string.patternError), udfDetailListMap.get(customerUdf.getFieldName()).getDescription());
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case PH_CUSTOMER_UDF_VALID_VALUE_REQUEST:
                if (resultCode == RESULT_OK && data != null) {

                    // The adapter keeps the row that opened the picker; -1 means none, and then
                    // the result is dropped.
                    udfValidValueClickPosition = udfCustomerAdapter.getClickedPosition();
                    if (udfValidValueClickPosition != -1) {
                        // The picked value's Id becomes the visible field value, and its
                        // valid-value key is stored beside it.
                        udfList.get(udfValidValueClickPosition).setFieldValue(data.getStringExtra("Id"));
                        udfList.get(udfValidValueClickPosition).setUserDefinedValidValueKey(data.getStringExtra("UserDefinedFieldValidValueKey"));
                        // The adapter is refreshed so the row shows the new value, because the
                        // adapter and the activity share the same list objects.
                        udfCustomerAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while resumed and set back to true in onWindowFocusChanged once the window gains
        // focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or by focus loss when the app went to the background, so
        // coming back from the background launches the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause.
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
        // The system back key behaves like the toolbar back button and cancels the edit.
        onBackBtnClick();
    }
}
