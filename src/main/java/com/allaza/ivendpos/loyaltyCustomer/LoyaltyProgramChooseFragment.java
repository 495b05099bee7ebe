/*
 * Lists the loyalty programs stored locally and lets the user pick one, then hands the choice back
 * when the back button is pressed. onAttach binds exactly one callback, chosen by the host
 * activity's type. onCreate reads the arguments before building the list, because the database
 * filter depends on fromWhichScreen and the adapter needs the initial selected position. On back,
 * the adapter's selection is sent to the callback that matches fromWhichScreen, and the fragment
 * pops itself off the back stack.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphone.adapter.PhLoyaltyProgramAdapter;

import java.util.ArrayList;

/**
 * Loyalty Program Choose Fragment to choose program in case of Loyalty Registration or Customer info Loyalty Tab Displayed Loyalty detail
 */

public class LoyaltyProgramChooseFragment extends Fragment implements View.OnClickListener {

    private EditText searchEd;
    private AppCompatActivity activity;
    private View viewer;
    private Toolbar toolbar;
    private ListView listView;
    /**
     * -1 means no program is selected. The callback is skipped on back while it stays -1.
     */
    private int loyaltyProgramSelectedPosition = -1;
    private ImageButton saveButton, backButton;
    private TextView titleToolbar;
    private ArrayList<LoyaltySetupIQ> loyaltySetupArrayList;
    private String fromWhichScreen;
    private boolean IsNewCustomer;
    private OnLoyaltyCustomerListener loyaltyListener;
    private OnCustomerDataListener customerDataListener;
    private PhLoyaltyProgramAdapter loyaltyProgramAdapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only one listener field is filled, depending on the host. The other stays null, so
        // onBackBtnClick's null checks skip the callback when fromWhichScreen names a screen the
        // host does not serve.
        if (activity instanceof CustomerSelectionActivity || activity instanceof ProductTransactionActivity) {
            try {
                customerDataListener = (OnCustomerDataListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        } else if (activity instanceof LoyaltyCustomerActivity) {
            try {
                loyaltyListener = (OnLoyaltyCustomerListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key is spelled loyalityProgramSelectedPosition, and callers must use that same
            // spelling. If it is absent, getInt returns 0, which pre-selects the first program
            // instead of none.
            loyaltyProgramSelectedPosition = getArguments().getInt("loyalityProgramSelectedPosition");
            fromWhichScreen = getArguments().getString("fromWhichScreen");
            IsNewCustomer = getArguments().getBoolean("IsNewCustomer");
            Mylog.i("LoyaltyProgram", "ISNEwCustomer=" + IsNewCustomer + " fromWhichScreen=" + fromWhichScreen);
        }
        viewer = getActivity().getLayoutInflater().inflate(R.layout.loyalty_customer_program_layout, null);
        initUIComponents(viewer);
        intiToolBarAndNavDrawer(viewer);
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt(viewer);
        }

        // Registered after initUIComponents, so it replaces the listener set there. A tap stores
        // the position, but onBackBtnClick overwrites it with the adapter's own selection.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loyaltyProgramSelectedPosition = position;
            }
        });
    }

    private void initUIComponents(View v) {
        listView = (ListView) v.findViewById(R.id.listView_Customers_Name_Fragment);
        searchEd = (EditText) v.findViewById(R.id.et_search_customer_Fragment);
        CommonMethods.setFortRegular(getActivity(), searchEd);
        searchEd.setVisibility(View.GONE);
        LinearLayout searchLayout = (LinearLayout) v.findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(new OnItemClickListenerListViewItem());
        // When fromWhichScreen matches neither known screen, this is null, no adapter is set and
        // the list stays empty.
        loyaltySetupArrayList = getLoyaltySetUpDetail();
        if (loyaltySetupArrayList != null) {
            loyaltyProgramAdapter = new PhLoyaltyProgramAdapter(getActivity(), loyaltySetupArrayList, loyaltyProgramSelectedPosition);
            listView.setAdapter(loyaltyProgramAdapter);
        }
    }

    private void intiToolBarAndNavDrawer(View v) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) v.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) v.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Loyalty_Program", getActivity(), R.string.Loyalty_Program));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Loyalty_Program));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) v.findViewById(R.id.saveButton);
        // The save button is hidden, so leaving through the back button is the only path that
        // returns a choice.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.backButton) {
            onBackBtnClick();
        }
    }

    private void onBackBtnClick() {
        // The adapter's selection is the source of truth. For example, if the adapter reports 2,
        // the third entry of loyaltySetupArrayList is sent along with that index.
        this.loyaltyProgramSelectedPosition = this.loyaltyProgramAdapter.getSelelctedListPosition();
        if (fromWhichScreen != null && fromWhichScreen.equals("CustomerScreen")) {
            if (customerDataListener != null) {
                if (loyaltyProgramSelectedPosition != -1) {
                    customerDataListener.onProgramLoyaltyListReceived(loyaltySetupArrayList.get(loyaltyProgramSelectedPosition), IsNewCustomer, loyaltyProgramSelectedPosition);
                }
            }
            // The fragment pops itself whether or not a program was sent, so backing out with
            // nothing selected just closes the list.
            getActivity().getFragmentManager().popBackStack();
        } else if (fromWhichScreen != null && fromWhichScreen.equals("RegisterationScreen")) {
            if (loyaltyListener != null) {
                if (loyaltyProgramSelectedPosition != -1) {
                    loyaltyListener.onProgramLoyaltyListReceived(loyaltySetupArrayList.get(loyaltyProgramSelectedPosition), IsNewCustomer, loyaltyProgramSelectedPosition);
                }
            }
            getActivity().getFragmentManager().popBackStack();
        }
    }


    /**
     * Opens the helper, runs one filtered query and closes it again. The registration screen sees
     * only LoyaltyCard programs. The customer screen sees programs registered by CustomerCode or
     * by LoyaltyCardAttachedToCustomerCode, joined with OR. The filter text is built from the enum
     * values wrapped in single quotes.
     */
    private ArrayList<LoyaltySetupIQ> getLoyaltySetUpDetail() {
        CustomerFragmentDbHelper dbhelper = new CustomerFragmentDbHelper();
        ArrayList<LoyaltySetupIQ> loyaltyList = null;
        dbhelper.open();
        if (fromWhichScreen.equals("RegisterationScreen")) {
            loyaltyList = dbhelper.getLoyaltySetupList("RegistrationMethod = '" + IvendEnums.LoyaltyRegistrationMethod.LoyaltyCard.getValue() + "'");
        } else if (fromWhichScreen.equals("CustomerScreen")) {
            loyaltyList = dbhelper.getLoyaltySetupList("RegistrationMethod = '" + IvendEnums.LoyaltyRegistrationMethod.CustomerCode.getValue() + "'  OR " +
                    "RegistrationMethod = '" + IvendEnums.LoyaltyRegistrationMethod.LoyaltyCardAttachedToCustomerCode.getValue() + "'");
        }
        dbhelper.close();
        return loyaltyList;
    }

    private class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Only the search field gets custom text, and initUIComponents has already hidden it.
     */
    private void setCustomTxt(View v) {
        IvendPOSApp.setCustomLangEdText("Common_Search", searchEd);
    }
}
