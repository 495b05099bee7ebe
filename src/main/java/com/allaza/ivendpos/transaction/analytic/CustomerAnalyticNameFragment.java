/*
 * Lets the user pick one customer from a list that is loaded and searched through the base loader
 * fragment. The screen is inflated once in onCreate, and onCreateView returns that same view. Each
 * onResume starts loader 0 with the "getAllCustomerName" function. A search goes through
 * CustomerFilterUtils, which calls populateCustomerAdapterDetail to restart the same loader with a
 * selection, an order and bind arguments. Each cursor delivered to updateData gets a new adapter.
 * On back, a selected customer is sent either as a sale-attribute customer or as a filter value.
 * The loader is then destroyed and the fragment popped.
 */
package com.allaza.ivendpos.transaction.analytic;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerAnalyticRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderFragment;
import com.allaza.ivendpos.appBase.FilterUtils.CustomerFilterUtils;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.Locale;

public class CustomerAnalyticNameFragment extends BaseLoaderFragment implements View.OnClickListener, CustomerFilterUtils.FilterListener {

    private RecyclerView recyclerView;
    private CustomerAnalyticRecyclerViewAdapter customerAnalyticRecyclerViewAdapter;
    private OnAnalyticChangeListener analyticChangeListener;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private ImageButton saveButton;
    private AppCompatActivity activity;
    /**
     * Passed straight to each new adapter in updateData.
     */
    private String customerKey;
    private String attributeKey;
    /**
     * Chooses which listener callback onBackBtnClick uses.
     */
    private boolean isFromSaleAttribute;
    private int listPosition;
    private EditText searchEd;
    /**
     * Inflated once in onCreate with no parent and returned by every onCreateView call.
     */
    private View viewer;

    private CustomerFilterUtils customerFilterUtils;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnalyticChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the keys null, the flag false and the position 0.
        if (getArguments() != null) {
            listPosition = getArguments().getInt("ListPosition");
            customerKey = getArguments().getString("CustomerKey");
            attributeKey = getArguments().getString("AttributeKey");
            isFromSaleAttribute = getArguments().getBoolean("IsFromSaleAttribute");
        }

        // This fragment is passed as the FilterListener, so search results come back through
        // populateCustomerAdapterDetail.
        customerFilterUtils = new CustomerFilterUtils(this);

        viewer = getActivity().getLayoutInflater().inflate(R.layout.customers_analytic_screen, null, false);
        // The view lookups must come before the listener setup below, which reads searchEd.
        findViewById(viewer);

        intiToolBarAndNavDrawer(viewer);

        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled; other actions return false and keep their
                // default handling. The query is lowercased with the default locale and trimmed,
                // so "  Smith " becomes "smith".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    customerFilterUtils.searchCustomer(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Starts loader id 0 with only the function name, so the query has no selection;
     * populateCustomerAdapterDetail and clearCursorAndBackStack use the same id.
     */
    private void initLoader() {
        Bundle bundle = new Bundle();
        String funName = "getAllCustomerName";
        bundle.putString("functionName", funName);
        initLoader(0, bundle);
    }

    /**
     * Looks views up inside the inflated root, because the fragment has no view of its own yet
     * during onCreate.
     */
    private void findViewById(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.listView_Customers_Name_Fragment);
        searchEd = (EditText) view.findViewById(R.id.et_search_customer_Fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {

        activity = (AppCompatActivity) getActivity();

        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);

        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_Customer", getActivity(),
                    R.string.Customer_Customer));
        else
            titleToolbar.setText(getResources().getString(R.string.Customer_Customer));

        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        // The save button is hidden, and onClick has no case for its id, so it triggers nothing.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);

        // The back button is looked up inside the toolbar.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    private void onBackBtnClick() {

        // Reports only when an adapter exists and a row is selected (position not -1); otherwise
        // it goes back without reporting.
        if (customerAnalyticRecyclerViewAdapter != null && customerAnalyticRecyclerViewAdapter.getLvItemPosition() != -1) {

            if (isFromSaleAttribute) {
                if (analyticChangeListener != null) {
                    // The attribute path sends the attribute key with the selected customer's code
                    // and name.
                    analyticChangeListener.onAttributeCustomerReceived(attributeKey, customerAnalyticRecyclerViewAdapter.getCustomerCodeId(),
                            customerAnalyticRecyclerViewAdapter.getCustomerName());
                }
            } else {
                if (analyticChangeListener != null) {
                    // The filter path sends the list position and the customer code, with nulls
                    // for the group arrays and the tag.
                    analyticChangeListener.onBackToFilterScreen(listPosition, customerAnalyticRecyclerViewAdapter.getCustomerCodeId(),
                            null, null, null);
                }
            }
        }

        clearCursorAndBackStack();
    }

    // Destroys the loader before popping back to the filter fragment
    private void clearCursorAndBackStack() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Id 0 is the loader started in initLoader and restarted by searches.
        LoaderHandler.destroyPrevLoader(activity, 0);
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Puts the selection, order column and bind arguments under the keys the loader reads, then
     * restarts loader 0 so the results follow the new search.
     */
    @Override
    public void populateCustomerAdapterDetail(String strQuery, String sortByColumn, String[] bindArg) {
        Bundle bundle = new Bundle();
        bundle.putString("Selection", strQuery);
        bundle.putString("OrderBy", sortByColumn);
        bundle.putStringArray("SelectionArgs", bindArg);
        String funName = "getAllCustomerName";
        bundle.putString("functionName", funName);
        restartLoader(0, bundle);
    }

    @Override
    protected IDBHelper getIDBHelper() {
        return new CustomerFragmentDbHelper();
    }

    @Override
    protected void resetAdapter() {
        // Drops the adapter's data when the loader is reset.
        customerAnalyticRecyclerViewAdapter.setData(null);
    }

    @Override
    protected void updateData(Cursor data) {
        // Skips the update if the fragment is no longer attached; otherwise a new adapter and
        // layout manager are set for each delivered cursor.
        if (getActivity() != null) {
            customerAnalyticRecyclerViewAdapter = new CustomerAnalyticRecyclerViewAdapter(getActivity(), data, customerKey);
            recyclerView.setAdapter(customerAnalyticRecyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader starts on every resume, not in onCreate.
        initLoader();
    }
}
