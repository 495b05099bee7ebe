/*
 * Shows a searchable product list that a loader fills from the product database, and hands the
 * picked product back to the host activity. Each onResume starts loader 0, and each cursor it
 * delivers arrives in updateData, which builds a new adapter over it. A keyboard search passes the
 * cleaned text to filterUtils, which was built with this fragment as its FilterListener;
 * filterProductList restarts loader 0 with the filter's selection, order and arguments. On back, a
 * selected row's code id goes to the host through one of two listener callbacks, chosen by the
 * IsFromSaleAttribute argument, and the screen closes.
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
import com.allaza.ivendpos.adapter.ProductAnalyticRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderFragment;
import com.allaza.ivendpos.appBase.FilterUtils.ProductFilterUtils;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class ProductAnalyticFragment extends BaseLoaderFragment implements View.OnClickListener, ProductFilterUtils.FilterListener {

    private static final String TAG = "ProductAnalyticFragment";
    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleToolbar;
    private ImageButton saveButton;
    /**
     * Row index in the filter screen that this pick belongs to, returned as the first argument of
     * onBackToFilterScreen.
     */
    private int listPosition;
    /**
     * Taken from the arguments and given to every adapter that updateData builds.
     */
    private String productId;
    private View viewer;
    private RecyclerView productRecyclerView;
    private ProductAnalyticRecyclerViewAdapter productAnalyticRecyclerViewAdapter;
    private EditText etSearch;
    private OnAnalyticChangeListener analyticChangeListener;
    private String attributeKey;
    private AppCompatActivity activity;
    private ProductFilterUtils filterUtils;
    /**
     * Chooses the callback that reports the pick: onAttributeProductReceived when true,
     * onBackToFilterScreen otherwise.
     */
    private boolean isFromSaleAttribute;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes. The view is inflated again in
        // onCreateView for each new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnAnalyticChangeListener; if it does not, attaching fails
            // with ClassCastException, so the listener is set for as long as the fragment is
            // attached.
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so that a later filterProductList call can
        // always find a listener.
        filterUtils = new ProductFilterUtils(this);
        // With no arguments the fields keep their defaults: listPosition 0, null id and key, and
        // false, so a pick is reported through onBackToFilterScreen for row 0.
        if (getArguments() != null) {
            listPosition = getArguments().getInt("ListPosition");
            productId = getArguments().getString("ProductId");
            attributeKey = getArguments().getString("AttributeKey");
            isFromSaleAttribute = getArguments().getBoolean("IsFromSaleAttribute");
        }
    }

    /**
     * Inflates and returns the product list view for the current activity
     *
     * @param inflater           is the LayoutInflater used to inflate an XML into a view
     * @param container          is parent of this fragment
     * @param savedInstanceState the previously saved instance if this fragment is returning from an
     *                           earlier state
     * @return the view to be displayed on the screen
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewer = inflater.inflate(R.layout.activity_product_analyticlist, container, false);
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
        return viewer;
    }

    /**
     * Method to inflate the custom toolbar ui
     *
     * @param view is the current view (fragment)
     */
    private void intiToolBarAndNavDrawer(View view) {
        // Assumes the host is an AppCompatActivity, which the support action bar calls below need.
        activity = ((AppCompatActivity) ProductAnalyticFragment.this.getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);

        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", getActivity(),
                    R.string.Product_AddProduct));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Product_AddProduct));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        saveButton = ((ImageButton) view.findViewById(R.id.saveButton));
        // Hidden but still clickable in code; onClick has no case for its id, so a click does
        // nothing.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);

        backButton = ((ImageButton) toolbar.findViewById(R.id.backButton));
        backButton.setOnClickListener(this);

        // The toolbar becomes the action bar, and its built-in title and home button are turned
        // off so only the custom title and back button show.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    /**
     * Method to initialize UI components
     */
    private void initializeUIComponents() {
        productRecyclerView = (RecyclerView) viewer.findViewById(R.id.lv_section_product);

        etSearch = ((EditText) viewer.findViewById(R.id.et_search_AddProduct_Fragment));
        etSearch.clearFocus();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default behaviour. Example: "  Cola " becomes "  cola " and then "cola".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    filterUtils.searchProduct(v.getText().toString().toLowerCase().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The bundle has only the function name and no Selection, OrderBy or SelectionArgs keys,
     * unlike the one built in filterProductList.
     */
    private void initLoader() {
        Bundle bundle = new Bundle();
        bundle.putString("functionName", "getAnalyticProductList");
        initLoader(0, bundle);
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
        // A position of -1 means no row is selected; nothing is reported then, but the screen
        // still closes below.
        if (productAnalyticRecyclerViewAdapter != null
                && productAnalyticRecyclerViewAdapter.getLvItemPosition() != -1) {
            if (isFromSaleAttribute) {
                if (analyticChangeListener != null) {

                    // The sale-attribute path sends the attribute key, plus the code id and
                    // description of the selected row.
                    analyticChangeListener.onAttributeProductReceived(attributeKey,
                            productAnalyticRecyclerViewAdapter.getProductCodeId(productAnalyticRecyclerViewAdapter.getLvItemPosition()),
                            productAnalyticRecyclerViewAdapter.getProductDescription(productAnalyticRecyclerViewAdapter.getLvItemPosition()));
                }

            } else {
                if (analyticChangeListener != null) {
                    // The filter path sends only the code id and leaves the last three arguments
                    // null; the group screen fills those with group ids, descriptions and a type.
                    analyticChangeListener.onBackToFilterScreen(listPosition,
                            productAnalyticRecyclerViewAdapter.getProductCodeId(
                                    productAnalyticRecyclerViewAdapter.getLvItemPosition()),
                            null, null, null);
                }
            }
        }

        // Runs whether or not a product was reported.
        clearCursorAndBackStack();
    }


    private void clearCursorAndBackStack() {
        // Loader 0 is destroyed before the pop so it does not stay alive after this screen is
        // gone.
        LoaderHandler.destroyPrevLoader((AppCompatActivity) getActivity(), 0);
        getActivity().getFragmentManager().popBackStack();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so productRecyclerView exists by the time updateData receives
        // the first cursor.
        initLoader();
    }

    /**
     * Call only after updateData has created the adapter.
     */
    public void invalidateListView() {
        productAnalyticRecyclerViewAdapter.notifyDataSetChanged();
        productRecyclerView.invalidate();
    }

    @Override
    public void filterProductList(String query, String orderBy, String[] selectionArgs) {
        Bundle bundle = new Bundle();
        bundle.putString("Selection", query);
        bundle.putString("OrderBy", orderBy);
        bundle.putStringArray("SelectionArgs", selectionArgs);
        bundle.putString("functionName", "getAnalyticProductList");
        restartLoader(0, bundle);
    }

    @Override
    protected IDBHelper getIDBHelper() {
        return new InvProductDBHelper();
    }

    @Override
    protected void resetAdapter() {
        if (productAnalyticRecyclerViewAdapter != null) {
            productAnalyticRecyclerViewAdapter.setData(null);
        }
    }

    @Override
    protected void updateData(Cursor cursor) {
        // Each cursor gets a new adapter built with productId; onBackBtnClick reads the selection
        // from whichever adapter is current.
        productAnalyticRecyclerViewAdapter = new ProductAnalyticRecyclerViewAdapter(getActivity(), cursor, productId);
        productRecyclerView.setAdapter(productAnalyticRecyclerViewAdapter);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
