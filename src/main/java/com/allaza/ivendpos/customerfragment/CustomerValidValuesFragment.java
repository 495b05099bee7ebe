/*
 * Lists the allowed values of one customer user-defined field and reports the chosen one back to
 * the activity. onCreate reads the field's detail key, the currently chosen valid value key and
 * the new-customer flag from the arguments. onCreateView then loads the values from the database
 * by that detail key and gives them to the adapter together with the current key. The toolbar's
 * save button is hidden, so the back button is the only exit: it sends the adapter's selected
 * entry, if there is one, to OnCustomerDataListener and then pops the back stack.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.app.Fragment;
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
import com.allaza.ivendpos.adapter.CustomerValidValueAdapter;
import com.allaza.ivendpos.beans.UserDefinedFieldsValidValueIQ;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class CustomerValidValuesFragment extends Fragment implements View.OnClickListener {

    private ListView validValuesListView;
    private ImageButton backButton, saveButton;
    private ArrayList<UserDefinedFieldsValidValueIQ> validValues;
    private View viewer;
    private CustomerValidValueAdapter validValuesAdapter;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private Toolbar toolbar;
    private OnCustomerDataListener customerDataListener;
    /**
     * The detail key selects which field's values are loaded; the valid value key is passed to the
     * adapter as the current choice.
     */
    private String userDefinedDetailKey, userDefinedValidValueKey;
    private boolean isNewCustomer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws at attach time if the activity does not implement OnCustomerDataListener.
            customerDataListener = (OnCustomerDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTransactionDataListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both keys stay null and isNewCustomer stays false.
        if (getArguments() != null) {
            userDefinedDetailKey = getArguments().getString("UserDefinedDetailKey");
            userDefinedValidValueKey = getArguments().getString("UserDefinedValidValueKey");
            isNewCustomer = getArguments().getBoolean("IsNewCustomer");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.attribute_valid_values_list, container, false);
        // initializeUIComponents must run after viewer is set, and it uses the keys read in
        // onCreate.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("SaleAttribute_ValidValues",
                    getActivity(), R.string.SaleAttribute_ValidValues));
        } else {
            titleToolbar.setText(getResources().getString(R.string.SaleAttribute_ValidValues));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        // An invisible view receives no clicks, and onClick has no case for this button either.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        validValuesListView = (ListView) viewer.findViewById(R.id.attrValidValuesList);
        validValues = getCustomerUDFValidValues();
        validValuesAdapter = new CustomerValidValueAdapter(getActivity(), validValues, userDefinedValidValueKey);
        validValuesListView.setAdapter(validValuesAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    // Get the valid values of the user defined field
    private ArrayList<UserDefinedFieldsValidValueIQ> getCustomerUDFValidValues() {
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        // The helper is closed before the list is returned, and the list is then kept in
        // validValues for the back button to index.
        ArrayList<UserDefinedFieldsValidValueIQ> validValues = customerFragmentDbHelper.getUserDefinedValidValues(userDefinedDetailKey);
        customerFragmentDbHelper.close();
        return validValues;
    }


    private void onBackBtnClick() {
        // The adapter reports -1 when no row is selected; the fragment then closes without a
        // callback.
        int listItemPosition = validValuesAdapter.getLvItemPosition();
        if (listItemPosition != -1 && customerDataListener != null) {
            Mylog.i("AttrValidValues", "Position=" + listItemPosition);
            // Sends the chosen row's valid value key, its id and the new-customer flag; the
            // position indexes validValues, the same list the adapter was built with.
            customerDataListener.onValidValuesReceived(validValues.get(listItemPosition).getUserDefinedFieldValidValueKey(),
                    validValues.get(listItemPosition).getId(),
                    isNewCustomer);
            // popBackStackImmediate pops synchronously, so the fragment is removed before this
            // method returns.
            getActivity().getFragmentManager().popBackStackImmediate();
        } else {
            getActivity().getFragmentManager().popBackStackImmediate();

        }

    }

}
