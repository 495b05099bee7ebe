/*
 * Shows a customer's user-defined field values in a list and checks them before handing them back.
 * onCreate reads the UDF list and flags from the arguments, loads the field definitions for the
 * Customer object from the database into a map looked up by field name, and builds the view and
 * adapter once; onCreateView only returns that view. The host activity must implement both
 * listener interfaces, which onAttach casts. onValidValueReceived writes a picked valid value into
 * the row the adapter reports as clicked. Save runs the validation and, only when it returns null,
 * passes the list to OnCustomerDataListener and pops the back stack.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.UdfCustomerAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerUDFFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once in onCreate and returned by every onCreateView call, so coming back to this
     * fragment shows the same view, adapter and edited values.
     */
    private View viewer;
    private ListView udfListView;
    private OnCustomerSelectionListener onCustomerSelectionListener;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private ArrayList<CustomerUdf> udfList;
    private UdfCustomerAdapter udfCustomerAdapter;
    private OnCustomerDataListener onCustomerDataListener;
    /**
     * Row whose valid value is being edited, or -1 when none; it is refreshed from the adapter in
     * onValidValueReceived.
     */
    private int udfValidValueClickPosition = -1;
    private boolean isNewCustomer;
    private boolean IsOnRightSide;
    /**
     * Field definitions; validation looks up each CustomerUdf's rules here by its field name.
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts throw a ClassCastException at attach time if the activity lacks either
            // interface, so both listeners are set once attach succeeds.
            onCustomerSelectionListener = (OnCustomerSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onCustomerSelectionListener");
        }
        try {
            onCustomerDataListener = (OnCustomerDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCustomerSelectionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments udfList stays null; validation then finds nothing to check, and
            // save hands null to the listener.
            udfList = arguments.getParcelableArrayList("CustomerUDF");
            isNewCustomer = arguments.getBoolean("IsNewCustomer");
            IsOnRightSide = arguments.getBoolean("IsOnRightSide");
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated here with no parent rather than in onCreateView, so this one view is reused
        // each time onCreateView runs.
        viewer = inflater.inflate(R.layout.customer_udf_layout, null, false);
        // Order matters: initializeUIComponents needs viewer and the arguments read above.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {

        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        // The title comes from the custom language text when that is enabled, and from the string
        // resource otherwise.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Udf",
                    getActivity(), R.string.Udf));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Udf));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The toolbar becomes the action bar with its title and home/up options turned off;
        // navigation goes through the toolbar's own back and save buttons, handled in onClick.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {

        udfListView = (ListView) viewer.findViewById(R.id.list_view_udf);
        udfDetailListMap = getUdfDetailList();
        // The int position is passed by value, so the adapter gets -1 here and does not see later
        // changes to the field.
        udfCustomerAdapter = new UdfCustomerAdapter(getActivity(), udfList, udfDetailListMap, onCustomerSelectionListener, udfValidValueClickPosition, true, IsOnRightSide);
        udfListView.setAdapter(udfCustomerAdapter);
    }

    /**
     * Opens a helper, reads the definitions for the Customer object type, and closes the helper
     * before returning the map.
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> getUdfDetailList() {
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        LinkedHashMap<String, UserDefinedFieldsDetails> uDfDetailList = customerFragmentDbHelper.getUdfDetail(IvendEnums.ObjectName.Customer.getValue());
        customerFragmentDbHelper.close();
        return uDfDetailList;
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
        // Leaves without running validation or calling onUDFReceived.
        getActivity().getFragmentManager().popBackStack();
    }

    private void onSaveBtnClick() {

        // A null result means every field passed, or that there was nothing to check.
        String ErrorMessageString = checkToFindRequiredFieldStatusUDF();
        if (ErrorMessageString != null) {
            // The message names the first failing field; the fragment is not popped, so the user
            // can correct the value.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.CustomUDFError, "CustomUDFError",ErrorMessageString);
        } else {
            if (onCustomerDataListener != null) {
                // The same list object the adapter edits is handed over, together with whether
                // this is a new customer.
                onCustomerDataListener.onUDFReceived(isNewCustomer, udfList);
            }
            getActivity().getFragmentManager().popBackStack();
        }
    }


    public void onValidValueReceived(String validValueKey, String validValue) {
        // Uses the row the adapter last recorded as clicked; with -1 nothing is written, but the
        // list is still refreshed.
        udfValidValueClickPosition = udfCustomerAdapter.getClickedPosition();
        if (udfValidValueClickPosition != -1) {
            // Both the display value and its valid value key are stored, so the row keeps the key
            // of the chosen entry.
            udfList.get(udfValidValueClickPosition).setFieldValue(validValue);
            udfList.get(udfValidValueClickPosition).setUserDefinedValidValueKey(validValueKey);
        }
        udfCustomerAdapter.notifyDataSetChanged();
    }

    // Validates each UDF value; returns the first error message, or null when all values are valid
    private String checkToFindRequiredFieldStatusUDF() {

        // Checks run only when both collections have entries; otherwise the method returns null.
        // Fields are checked in list order, and the first failure returns at once, leaving the
        // hasError flags of later fields as they were.
        if (udfList != null && udfList.size() > 0 && udfDetailListMap != null && udfDetailListMap.size() > 0) {
            for (CustomerUdf customerUdf : udfList) {
                Mylog.e("PhCustomerUDF", "FieldName=" +customerUdf.getFieldName()+"FieldValue="+customerUdf.getFieldValue());
                // The mandatory flag and the rules below come from the definition found under this
                // field name.
                if (udfDetailListMap.get(customerUdf.getFieldName()).isMandatory()) {
                    if (customerUdf.getFieldValue() == null || customerUdf.getFieldValue().equals("")) {
                        customerUdf.setHasError(true);
                        return getErrorString(customerUdf);
                    }
                    // Cleared before the type checks, so a field flagged on an earlier save loses
                    // its flag once it is filled.
                    customerUdf.setHasError(false);

                    int dataType = udfDetailListMap.get(customerUdf.getFieldName()).getDataType();
                    if (dataType == IvendEnums.UserDefinedFieldDataType.String.getValue()) {
                        int dataLength = udfDetailListMap.get(customerUdf.getFieldName()).getDataLength();
                        // Example: with a dataLength of 10, an 11-character value gives 11 > 10
                        // and fails.
                        if (customerUdf.getFieldValue().length() > dataLength) {
                            customerUdf.setHasError(true);
                            return getErrorString(customerUdf);
                        }
                        String regex = udfDetailListMap.get(customerUdf.getFieldName()).getRegularExpression();
                        if (regex != null && !regex.equals("")) {
                            // matches() needs the whole value to fit the pattern: with the regex
                            // [0-9]+, 123 passes and 12a fails.
                            Pattern p = Pattern.compile(regex);
                            Matcher m = p.matcher(customerUdf.getFieldValue());
                            if (m.matches()) {
                                Mylog.i("CustomerEd", "Pattern matches with REgex=" + regex);
                                customerUdf.setHasError(false);
                            } else {
                                customerUdf.setHasError(true);
                                return getErrorString(customerUdf);
                            }
                        } else {
                            customerUdf.setHasError(false);
                        }
                    }else if (dataType == IvendEnums.UserDefinedFieldDataType.DateTime.getValue()) {


                        // DateTime values never fail here: a value already in yyyy-MM-dd is kept,
                        // and any other value is replaced by the server-format conversion only
                        // when that returns a non-empty string.
                        if (CommonMethods.isDateFormatValid("yyyy-MM-dd", customerUdf.getFieldValue())) {
                            customerUdf.setFieldValue(customerUdf.getFieldValue());
                        }else{

                            String customerDob  = CommonMethods.getServerDateTimeFormat(customerUdf.getFieldValue());
                            if(customerDob != null && !customerDob.equals("")){
                                customerUdf.setFieldValue(customerDob);
                            }


                        }

                    }


                } else {
                    // Optional fields are checked only when they hold text; empty ones are skipped
                    // and keep their current hasError flag.
                    if (customerUdf.getFieldValue() != null && !customerUdf.getFieldValue().equals("")) {
                        int dataType = udfDetailListMap.get(customerUdf.getFieldName()).getDataType();
                        if (dataType == IvendEnums.UserDefinedFieldDataType.String.getValue()) {
                            int dataLength = udfDetailListMap.get(customerUdf.getFieldName()).getDataLength();
                            if (customerUdf.getFieldValue().length() > dataLength) {
                                customerUdf.setHasError(true);
                                // Like the other failures, this message is formatted with the
                                // field description.
                                return getErrorString(customerUdf);
                            }
                            // Same length and regex rules as in the mandatory branch.
                            String regex = udfDetailListMap.get(customerUdf.getFieldName()).getRegularExpression();
                            if (regex != null && !regex.equals("")) {
                                Pattern p = Pattern.compile(regex);
                                Matcher m = p.matcher(customerUdf.getFieldValue());
                                if (m.matches()) {
                                    Mylog.i("CustomerEd", "Pattern matches with REgex=" + regex);
                                    customerUdf.setHasError(false);
                                } else {
                                    customerUdf.setHasError(true);
                                    return getErrorString(customerUdf);
                                }
                            } else {
                                customerUdf.setHasError(false);
                            }
                        }else if (dataType == IvendEnums.UserDefinedFieldDataType.DateTime.getValue()) {


                            // Same date normalisation as for mandatory fields.
                            if (CommonMethods.isDateFormatValid("yyyy-MM-dd", customerUdf.getFieldValue())) {
                                customerUdf.setFieldValue(customerUdf.getFieldValue());
                            }else{

                                String customerDob  = CommonMethods.getServerDateTimeFormat(customerUdf.getFieldValue());
                                if(customerDob != null && !customerDob.equals("")){
                                    customerUdf.setFieldValue(customerDob);
                                }


                            }

                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every kind of failure (empty, too long, regex mismatch) gives this one message: the
     * patternError string formatted with the field's description.
     */
    private String getErrorString(CustomerUdf customerUdf) {
        return String.format(AndroidUtils.getResourceString(R.string.patternError), udfDetailListMap.get(customerUdf.getFieldName()).getDescription());
    }


}
