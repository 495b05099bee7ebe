/*
 * Shows a searchable list of countries read from the local database and hands the chosen country
 * back to the hosting activity. onCreateView reads the optional arguments, sets up the toolbar and
 * fills the list once with an empty query. The keyboard search action refills it with a
 * lower-cased, trimmed query. Each refill replaces both countryList and the adapter together, and
 * the adapter's selected position is an index into that same list, so the two must stay paired.
 * Clear drops the selection; back reports the selected country, or null, through
 * OnCustomerDataListener and then pops the back stack.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CountrySelectionAdapter;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.Locale;

public class CountryCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Rebuilt on every search; it holds the selected row position that onBackBtnClick reads, so it
     * must always be the adapter built on the current countryList.
     */
    private CountrySelectionAdapter surchargeAdapter;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView lvCountryCode;
    private ArrayList<Country> countryList;
    private EditText searchEdTxt;
    private OnCustomerDataListener customerDataListener;
    private boolean isNewCustomer = false;
    /**
     * Passed to each adapter that filterSelectionQuery builds; clear sets it to null, so adapters
     * built by later searches receive no key.
     */
    private String countryKey;
    /**
     * Not used here beyond being handed back unchanged in onCustomerCountryReceived.
     */
    private String fromWhichFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Casting at attach time makes a host without the callback fail as soon as the
            // fragment is attached, rather than later on back press.
            customerDataListener = (OnCustomerDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.country_screen, container, false);
        // Arguments are optional; without them isNewCustomer stays false and both strings stay
        // null.
        if (getArguments() != null) {
            isNewCustomer = getArguments().getBoolean("IsNewCustomer");
            countryKey = getArguments().getString("CountryKey");
            fromWhichFragment = getArguments().getString("fromWhichFragment");
        }


        intiToolBarAndNavDrawer(view);
        lvCountryCode = (ListView) view.findViewById(R.id.lv_country_countryFragment);
        searchEdTxt = (EditText) view.findViewById(R.id.search_country);
        // Must run after lvCountryCode is found, because filterSelectionQuery sets the new adapter
        // on it.
        filterSelectionQuery("");

        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action refills the list; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    // For example, "  India " typed with the default locale becomes the query
                    // "india".
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;

                }
                return false;
            }
        });

        return view;
    }

    //Initializes the toolbar, its title and buttons
    private void intiToolBarAndNavDrawer(View viewer) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_Country", getActivity(), R.string.Customer_Country));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Customer_Country));
        }
        saveButton = (Button) viewer.findViewById(R.id.saveButton);
        // A null transformation removes the button's default all-caps display, so the text shows
        // as given.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        // Removes any icons from the button so only the Clear text shows.
        saveButton.setCompoundDrawables(null, null, null, null);
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        // The toolbar becomes the action bar with its own title and home button turned off; the
        // title is shown through titleToolbar instead.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    // Function call to implement button events call back
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
            default:
                break;
        }
    }

    //Handles click on back button to send the selected country (or none) back and close this screen
    private void onBackBtnClick() {
        if (customerDataListener != null) {
            // A value of -1, as set by clear, means no row is selected and null is reported.
            int itemPositionSelected = surchargeAdapter.getLvItemPosition();
            if (itemPositionSelected >= 0) {
                // The position is valid for countryList because both came from the same
                // filterSelectionQuery call.
                customerDataListener.onCustomerCountryReceived(countryList.get(itemPositionSelected), fromWhichFragment, isNewCustomer);
            } else {
                customerDataListener.onCustomerCountryReceived(null, fromWhichFragment, isNewCustomer);
            }
            // The pop is inside the listener check, but onAttach guarantees the listener is set
            // once attached.
            getActivity().getFragmentManager().popBackStack();
        }
    }

    //Handles click on clear button to make row unselected of previously selected
    private void onClearBtnClick() {
        // notifyDataSetChanged redraws the rows so the old highlight disappears.
        surchargeAdapter.setLvItemPosition(-1);
        surchargeAdapter.notifyDataSetChanged();
        countryKey = null;
    }

    /**
     * Opens the helper, reads the countries that match queryString, closes the helper, then builds
     * a new adapter on the result and sets it on the list. The previous adapter and its selected
     * position are dropped; the new one only receives countryKey.
     */
    private void filterSelectionQuery(String queryString) {
        CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
        helper.open();
        countryList = helper.getCountryNameList(queryString);
        helper.close();
        surchargeAdapter = new CountrySelectionAdapter(getActivity(), countryList, countryKey);
        lvCountryCode.setAdapter(surchargeAdapter);
    }
}
