/*
 * Shows a searchable list of loyalty customers whose data source and callbacks depend on the
 * fromWhichScreen argument, either "CustomerScreen" or "RegisterationScreen". onCreate reads the
 * arguments, inflates the layout once and sets up the toolbar and search box. It then starts
 * loader 2 with a bundle naming a database function and the loyalty program key. Each cursor
 * handed to updateData gets an adapter that matches the screen, and resetAdapter clears both
 * adapters. A search restarts the same loader with a LIKE filter. The back button sends an empty
 * string to the matching listener and pops the back stack.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LoyaltyCustomerRecyclerViewAdapter;
import com.allaza.ivendpos.adapter.RefereeLoyaltyCustomerRecViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderFragment;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.Locale;

/**
 * Acts as its own click listener for the toolbar's save and back buttons.
 */
public class CustomerHashLoyaltyListFragment extends BaseLoaderFragment implements View.OnClickListener {

    private static final String TAG = CustomerHashLoyaltyListFragment.class.getName();

    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private View viewer;
    private Toolbar toolbar;
    private EditText searchEd;
    private AppCompatActivity activity;
    private LoyaltyCustomerRecyclerViewAdapter loyaltyCustomerRecyclerViewAdapter;
    private RefereeLoyaltyCustomerRecViewAdapter refereeLoyaltyCustomerRecViewAdapter;

    // Member variable for the CustomerDataListener interface.
    private OnCustomerDataListener customerDataListener;
    /**
     * Used only for "RegisterationScreen", while customerDataListener serves "CustomerScreen".
     * Either one stays null when the host activity does not implement its interface, because
     * onAttach only logs the failed cast.
     */
    private OnLoyaltyCustomerListener loyaltyListener;

    // Member variable that indicates if the button clicked is for Editing the existing customer  or to Add the New Customer
    private boolean IsNewCustomer;

    /**
     * Every branch compares this to "CustomerScreen" or "RegisterationScreen". With null or any
     * other value, no adapter is built, the save button stays visible, the query bundles carry no
     * functionName and the back button does nothing.
     */
    private String fromWhichScreen; //for check user comes from which screen

    /**
     * Copied unchanged into every loader bundle, both the first load and each search.
     */
    private String loyaltyProgramKey;
    private RecyclerView recyclerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set this activity as the instance for the CustomerDataListener.
        try {
            // Cast failures are logged instead of thrown, so the host may implement only one of
            // the two interfaces. Callers check the listener for null before using it.
            customerDataListener = (OnCustomerDataListener) activity;
        } catch (ClassCastException e) {
            Mylog.e(TAG, "Exception=" + e.getLocalizedMessage());
        }
        try {
            loyaltyListener = (OnLoyaltyCustomerListener) activity;
        } catch (ClassCastException e) {
            Mylog.e(TAG, "Exception=" + e.getLocalizedMessage());
        }
    }

    @Override
    protected IDBHelper getIDBHelper() {
        return new CustomerFragmentDbHelper();
    }

    @Override
    protected void resetAdapter() {
        // Both adapters are cleared because whichever one the screen created may be attached to
        // the list.
        if (refereeLoyaltyCustomerRecViewAdapter != null) {
            refereeLoyaltyCustomerRecViewAdapter.setData(null);
        }

        if (loyaltyCustomerRecyclerViewAdapter != null) {
            loyaltyCustomerRecyclerViewAdapter.setData(null);
        }
    }

    @Override
    protected void updateData(Cursor cursor) {
        // A new adapter is built for each cursor and replaces the previous one, and a fresh layout
        // manager is set each time.
        if (fromWhichScreen != null && fromWhichScreen.equals("CustomerScreen")) {
            refereeLoyaltyCustomerRecViewAdapter = new RefereeLoyaltyCustomerRecViewAdapter(getActivity(), cursor,
                    customerDataListener, fromWhichScreen, IsNewCustomer);
            recyclerView.setAdapter(refereeLoyaltyCustomerRecViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else if (fromWhichScreen != null && fromWhichScreen.equals("RegisterationScreen")) {
            loyaltyCustomerRecyclerViewAdapter = new LoyaltyCustomerRecyclerViewAdapter(getActivity(), cursor,
                    loyaltyListener, fromWhichScreen, IsNewCustomer);
            recyclerView.setAdapter(loyaltyCustomerRecyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        }
    }

    /*CREATE View*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here lets onCreateView return the same view instance. Views are looked up from
        // this detached tree before the fragment has a container.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.loyalty_customers_fragment_screen, null);

        // Get the bundle arguments which contains the new customer(true/false)
        if (getArguments() != null) {
            fromWhichScreen = getArguments().getString("fromWhichScreen");
            IsNewCustomer = getArguments().getBoolean("IsNewCustomer");
            loyaltyProgramKey = getArguments().getString("LoyaltyProgramKey");
        }
        // Must run after the arguments are read, since both init methods branch on fromWhichScreen
        // and initializeUIComponents also sends loyaltyProgramKey.
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();

        // Runs after initializeUIComponents because searchEd is assigned there.
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate and ignores the container and the inflater.
        return viewer;
    }

    /**
     * Initialize the TOOLbar and set the NEW CUSTOMER TITLE
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        // Assumes the host is an AppCompatActivity; any other host throws ClassCastException here.
        activity = (AppCompatActivity) getActivity();

        // Initialize the toolbar and set the sub title
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_Customer", getActivity(), R.string.Customer_Customer));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Customer_Customer));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        // Get the SAVE  Button value
        saveButton = (Button) viewer.findViewById(R.id.saveButton);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Setup_Register", getActivity(), R.string.Setup_Register));
        } else {
            saveButton.setText(getResources().getString(R.string.Setup_Register));
        }

        // For both known screens the save button is made INVISIBLE, so it keeps its layout space
        // but cannot be seen.
        if (fromWhichScreen != null && (fromWhichScreen.equals("CustomerScreen") || fromWhichScreen.equals("RegisterationScreen"))) {
            saveButton.setVisibility(View.INVISIBLE);
        }

        //  to avoid All Capital letters Button
        saveButton.setTransformationMethod(null);

        // Set "SAVE" clickListener for the save customer details Button
        saveButton.setOnClickListener(this);

        //  To  listen Toolbar Back Button Click
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        // The support action bar read on the next lines is the one backed by this toolbar, so
        // these calls must follow setSupportActionBar.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    /*Initialize UielementS*/
    private void initializeUIComponents() {
        recyclerView = (RecyclerView) viewer.findViewById(R.id.listView_Customers_Name_Fragment);
        searchEd = (EditText) viewer.findViewById(R.id.et_search_customer_Fragment);
        CommonMethods.setFortRegular(getActivity(), searchEd);
        //Handle search editText Event

        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    //Search Query
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });

        // Unlike populateCustomerAdapterDetail, this first bundle carries no Selection, OrderBy or
        // SelectionArgs keys.
        Bundle customerQueryBundle = new Bundle();
        if (fromWhichScreen != null && fromWhichScreen.equals("CustomerScreen")) {
            customerQueryBundle.putString("functionName", "getLoyalCustomerName");
        } else if (fromWhichScreen != null && fromWhichScreen.equals("RegisterationScreen")) {
            customerQueryBundle.putString("functionName", "getLoyaltyCardInformationDetails");
        }
        customerQueryBundle.putString("LoyaltyProgramKey", loyaltyProgramKey);
        // Loader id 2 must match the id that populateCustomerAdapterDetail passes to
        // restartLoader, so that searches replace this load.
        initLoader(2, customerQueryBundle);
    }

    /*Handle One Click Events*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                break;

            // Back is the only button with behaviour; the save case and any other id end without
            // action.
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;

            default:
                break;
        }
    }


    /**
     * This Method will call  On BackButton click  {@link CustomerHashLoyaltyListFragment#onClick(View)}
     */
    private void onBackBtnClick() {
        // An empty string tells the listener that no customer was picked. The back stack is popped
        // only inside the null check, so with no listener the fragment stays on screen.
        if (fromWhichScreen != null && fromWhichScreen.equals("CustomerScreen")) {
            if (customerDataListener != null) {
                customerDataListener.onReferralLoyaltyCustomerReceived("", IsNewCustomer);
                getActivity().getFragmentManager().popBackStack();           // Return to the previous screen
            }
        } else if (fromWhichScreen != null && fromWhichScreen.equals("RegisterationScreen")) {
            if (loyaltyListener != null) {
                loyaltyListener.onReferralLoyaltyCustomerReceived("", IsNewCustomer);
                getActivity().getFragmentManager().popBackStack();           // Return to the previous screen
            }
        }
    }

    /**
     * This Method will call  Sqlite Query for searching Client as per the Client input
     */
    private void filterSelectionQuery(String searchStr) {

        // An empty search drops the filter: selection "" with null args, sorted by FirstName.
        if (searchStr.equals("")) {
            populateCustomerAdapterDetail("", "FirstName", null);
        } else {

            // Has six ? placeholders, one per column, so selectionArgs must hold exactly six
            // values in the same order. Each value wraps the search text in %, so "ann" becomes
            // "%ann%" and matches "Joanne" in FirstName or "Hannah" in LastName.
            String selection = "(" + "LoyaltyId" + " like ? OR " + "FirstName" + " like ? OR " + "MiddleName" + " like ? OR " + "LastName" + " like ? OR " + "PhoneNumber" + " like ? OR " + "MobilePhone" + " like ?)";
            String[] selectionArgs = new String[]{"%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%"};

            // Filtered results are sorted by LoyaltyId, while the unfiltered list is sorted by
            // FirstName.
            populateCustomerAdapterDetail(selection, "LoyaltyId", selectionArgs);
        }

    }

    /**
     * Restarts the loader with the given selection, sort order and selection arguments.
     *
     * @param selection     application selection
     * @param sortingOrder  orderby applied on the data column
     * @param selectionArgs selection item by using args
     */
    public void populateCustomerAdapterDetail(String selection, String sortingOrder, String[] selectionArgs) {
        // Uses the keys Selection, OrderBy and SelectionArgs. SelectionArgs is stored as null when
        // the search is empty.
        Bundle customerQueryBundle = new Bundle();
        customerQueryBundle.putString("Selection", selection);
        customerQueryBundle.putString("OrderBy", sortingOrder);
        customerQueryBundle.putStringArray("SelectionArgs", selectionArgs);
        // The functionName is chosen exactly as in initializeUIComponents, so a search queries the
        // same function as the first load.
        if (fromWhichScreen != null && fromWhichScreen.equals("CustomerScreen")) {
            customerQueryBundle.putString("functionName", "getLoyalCustomerName");
        } else if (fromWhichScreen != null && fromWhichScreen.equals("RegisterationScreen")) {
            customerQueryBundle.putString("functionName", "getLoyaltyCardInformationDetails");
        }
        customerQueryBundle.putString("LoyaltyProgramKey", loyaltyProgramKey);
        // Reruns loader 2 with the new bundle, and its cursor comes back through updateData.
        restartLoader(2, customerQueryBundle);
    }

    private void setCustomText() {
        // Applies the custom-language text keyed "Common_Search" to the search box; onCreate calls
        // this only when isCustomTextNeeded is set.
        IvendPOSApp.setCustomLangEdText("Common_Search", searchEd);
    }
}
