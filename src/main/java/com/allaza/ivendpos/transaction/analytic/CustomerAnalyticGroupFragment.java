/*
 * Shows the customer groups read from the database as a checkable list and pre-checks the groups
 * stored in the saved analytic filter, which holds them as one comma-separated string. onAttach
 * requires the host activity to implement OnAnalyticChangeListener. onCreateView loads the rows,
 * builds the adapter and sets up the toolbar. The back button passes the adapter's checked ids and
 * descriptions to that listener and pops this fragment. The text button in the toolbar clears
 * every check.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerAnalyticGroupAdapter;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerAnalyticGroupFragment extends Fragment implements View.OnClickListener {

    private ListView listView;
    private CustomerAnalyticGroupAdapter cgAdapter;
    private OnAnalyticChangeListener analyticChangeListener;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private Button saveButton;
    private AppCompatActivity activity;
    /**
     * Read from the "ListPosition" argument and handed back unchanged in onBackToFilterScreen; it
     * stays 0 when there are no arguments.
     */
    private int listPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing here, at attach time, means every later callback can use this reference
            // without another cast.
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement customerDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.customer_group, container, false);

        if (getArguments() != null) {
            listPosition = getArguments().getInt("ListPosition");
        }

        listView = (ListView) view.findViewById(R.id.lv_customer_group);

        // The helper is opened and closed around this single query, so no connection stays open
        // while the fragment lives.
        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper<>();
        dbHelper.open();
        ArrayList cusList = dbHelper.getCusCustomerGroupDetails();
        dbHelper.close();
        // Key and value are the same group string; duplicate groups in the filter collapse into
        // one entry.
        HashMap<String, String> selVal = new HashMap<String, String>();

        AnalyticFilterValuesObj analyticFilterValuesObj = GsonUtils.getAnalyticFilterFromPrefs();
        Mylog.e("GROUPANA", "GROUPANA - " + analyticFilterValuesObj.getCustomerGroup());
        // A null or empty stored group leaves selVal empty, so no row starts checked.
        if (!StringUtils.isNullOrEmptyKey(analyticFilterValuesObj.getCustomerGroup())) {

            String strCusGrp = analyticFilterValuesObj.getCustomerGroup();

            // Example: "G1,G2" splits into {"G1","G2"} and both go into the map, while "G1" takes
            // the else branch and is put alone; String.split drops trailing empty parts, so "G1,"
            // also yields just {"G1"}.
            if (strCusGrp.contains(",")) {
                String[] cusGroupArray = strCusGrp.split(",");
                if (cusGroupArray != null && cusGroupArray.length > 0) {
                    int size = cusGroupArray.length;
                    for (int i = 0; i < size; i++) {
                        String s = cusGroupArray[i];
                        selVal.put(s, s);
                    }
                }

            } else {
                selVal.put(strCusGrp, strCusGrp);
            }

        }

        // The third argument is a list of nulls with one slot per customer-group row.
        cgAdapter = new CustomerAnalyticGroupAdapter(getActivity(), cusList, getNullArrayList(cusList.size()), selVal);
        listView.setAdapter(cgAdapter);

        intiToolBarAndNavDrawer(view);
        return view;
    }

    /**
     * Returns a list holding size null entries; a size of 0 gives an empty list.
     */
    private ArrayList<String> getNullArrayList(int size) {
        ArrayList<String> arrayList = new ArrayList<>(size);
        for (int i = 0; i <  size; i++) {
            arrayList.add(null);
        }
        return arrayList;
    }

    /**
     * Must run after inflation because every view is looked up inside the given root; the toolbar
     * becomes the support action bar with its title and home button hidden.
     */
    private void intiToolBarAndNavDrawer(View view) {

        activity = (AppCompatActivity) getActivity();

        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);

        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        // Uses the custom language text when the app flag is set, otherwise the string resource.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_CustomerGroup", getActivity(),
                    R.string.Customer_CustomerGroup));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Customer_CustomerGroup));
        }
        saveButton = (Button) view.findViewById(R.id.saveButton);
        // Removing the transformation method makes the label show exactly as set.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel", getActivity(),
                    R.string.Common_Cancel));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Cancel));
        }
        // Clearing all four compound drawables leaves the button as text only.
        saveButton.setCompoundDrawables(null, null, null, null);

        saveButton.setOnClickListener(this);

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                onClearBtnClick();
                break;
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
        }
    }

    /**
     * Passes null as the customer code and "Customer" as the last argument, along with the
     * adapter's checked ids and descriptions, then pops the back stack whether or not a listener
     * is set.
     */
    private void onBackBtnClick() {
        cgAdapter.getCustomerGroupArrayById();
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackToFilterScreen(listPosition, null, cgAdapter.getCustomerGroupArrayById(),
                    cgAdapter.getCustomerGroupArrayByDes(), "Customer");
        }
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Clears the adapter's checked state, then sets the adapter again so the list rebuilds its
     * rows.
     */
    private void onClearBtnClick() {
        cgAdapter.clearSelCheckBox();
        listView.invalidate();
        listView.setAdapter(cgAdapter);
    }
}
