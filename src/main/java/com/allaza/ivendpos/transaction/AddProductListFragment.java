/*
 * Shows the products available for the current transaction type and hands every product, button
 * and drawer action to the host activity or to another screen. onCreate inflates the layout once,
 * reads the launch arguments and sets up the toolbar, drawer, tab buttons and search box. onResume
 * starts loader 0, and each cursor it delivers reaches updateData, which builds a fresh adapter.
 * Filtering and searching rebuild the SQL selection from the product group and category choice
 * maps held by the IvendPOSApp singleton and restart the same loader 0. Product taps go back
 * through OnAddProductScreenListener, and drawer rows start other activities, passing posCode,
 * userName and businessDate along.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineItemRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderFragment;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.appBase.FilterUtils.ProductFilterUtils;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.ProductListEventInterface;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements click handling for its own buttons, the product row callbacks raised by
 * LineItemRecyclerViewAdapter, the drawer row callbacks from BaseDrawer and the filter callback.
 * The arguments "PreviousTransactionActivity" and "TransactionType" must be supplied, because
 * initializeUIComponents calls equalsIgnoreCase on both without a null check.
 */
public class AddProductListFragment extends BaseLoaderFragment implements
        View.OnClickListener, ProductListEventInterface,
        BaseDrawer.DrawerNavigationListener, ProductFilterUtils.FilterListener {

    private static final String TAG = "SaleProductItemFragment";

    /**
     * Built in onCreate with this fragment as its listener; searchProduct is called from the
     * keyboard search action and from notifyListAfterProductGroupOrCategoryFilter.
     */
    private ProductFilterUtils filterUtils;


    /**
     * The host activity, cast in onAttach; scan, panel, catalog, filter and product clicks are all
     * forwarded to it.
     */
    private OnAddProductScreenListener addPrdListener;
    /**
     * Set in intiToolBarAndNavDrawer and used by the drawer callbacks as the intent context and
     * for overridePendingTransition.
     */
    private AppCompatActivity activity;
    /**
     * Null until the first cursor arrives, then replaced by a new instance on each load;
     * updateItemQty dereferences it without a check, so it must only run after a load.
     */
    private LineItemRecyclerViewAdapter lineItemRecyclerViewAdapter;
    private DrawerLayout mDrawer;
    private String userName;
    /**
     * Copied from the fragment arguments; trxType also goes into every loader bundle and the
     * adapter, the other three only into drawer intents.
     */
    private String trxType, posCode, businessDate;



    private String searchByCustomerGroup = "";
    /**
     * When this is "PreviewTransactionServer" and the order's IsOrderEdited is not 1, the screen
     * is read-only: no listeners are attached and onProductClick ignores taps.
     */
    private String prevTrxActivity;

    /**
     * Inflated once in onCreate and returned unchanged by onCreateView; every view lookup in this
     * class goes through it.
     */
    private View viewer;
    private EditText etSearch;
    private RecyclerView productRecyclerView;
    private Button tvScan, tvList, tvPanel, tvCatalog;




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance is recreated on configuration changes, so onCreate inflates the
        // view and sets up the toolbar and drawer for the new activity.
        setRetainInstance(false);
    }

    /**
     * Fails immediately if the host doesn't implement OnAddProductScreenListener, since nearly
     * every user action here is forwarded to it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            addPrdListener = (OnAddProductScreenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * The arguments are read before initializeUIComponents because that method branches on
     * prevTrxActivity and trxType; getActivity is available here because onAttach has already run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's layout params from XML are not applied; the view
        // is kept in viewer for onCreateView.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_productlist, null, false);
        filterUtils = new ProductFilterUtils(this);
        Bundle extras = getArguments();
        if (extras != null) {
            prevTrxActivity = extras.getString("PreviousTransactionActivity");
            trxType = extras.getString("TransactionType");
            posCode = extras.getString("POSCode");
            userName = extras.getString("UserName");
            businessDate = extras.getString("BusinessDate");
            Mylog.i(TAG, trxType);
        }
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    /**
     * Ignores the supplied inflater and container and returns the view prepared in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }



    /**
     * Makes the layout's own toolbar the support action bar, hides its built-in title in favour of
     * toolbar_title_customer, and uses the hamburger drawable as the home indicator. BaseDrawer
     * receives this fragment as its listener, so its drawer rows call back into the drawer* and
     * onLogoutRowClick/onEODClick methods below.
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        activity = ((AppCompatActivity) getActivity());
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        mDrawer = viewer.findViewById(R.id.drawer_layout);
        NavigationView navigationView = viewer.findViewById(R.id.nvView);
        TextView toolbar_title_customer = viewer.findViewById(R.id.toolbar_title_customer);
        toolbar_title_customer.setVisibility(View.VISIBLE);
        // With custom text enabled the title comes from IvendPOSApp's lookup under
        // "Product_AddProduct", with the string resource as the fallback id; otherwise it uses the
        // resource directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            toolbar_title_customer.setText(IvendPOSApp.getCustomLangText(
                    "Product_AddProduct", getActivity(),
                    R.string.Product_AddProduct));
        } else {
            toolbar_title_customer.setText(getResources().getString(
                    R.string.Product_AddProduct));
        }
        // Its clicks reach onClick and then onFilterBtnClick.
        ImageView customerFilterButton = viewer.findViewById(R.id.customerFilterButton);
        customerFilterButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(getActivity(),
                toolbar_title_customer);
        (activity).setSupportActionBar(toolbar);
        (activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Title and subtitle are blanked so only the custom title TextView shows text.
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        (activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        (activity).getSupportActionBar().setHomeButtonEnabled(true);
        (activity).getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity, R.drawable.zy_hamburger_selector));
        BaseDrawer drawer = new BaseDrawer(navigationView, mDrawer, (activity), this);
        drawer.setupDrawerContent(toolbar);
    }

    /**
     * Resolves the selected customer's name through a helper that is opened and closed around one
     * query; the name is null when the singleton holds no customer key. It then opens
     * AnalyticsActivity with the "DashBoard" type.
     */
    @Override
    public void drawerAnalyticRowClick() {
        AddProductTransactionDBHelper mDbHelper = new AddProductTransactionDBHelper();
        mDbHelper.open();
        String CustomerName;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            CustomerName = mDbHelper.getCustomerName(IvendPOSApp
                    .getSingletonObject().getCustomerKey());
        } else CustomerName = null;
        mDbHelper.close();
        Intent intent = new Intent(getActivity(), AnalyticsActivity.class);
        // CLEAR_TOP: if AnalyticsActivity is already in the task, the activities above it are
        // finished instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "DashBoard");
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", CustomerName);
        startActivity(intent);
        // Slide direction is mirrored for right-to-left layouts: in from the right in RTL, in from
        // the left otherwise.
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * isServerReachable comes from the base class; when it is false only a connectivity alert is
     * shown, with each text given as a resource id and a custom-text key.
     */
    @Override
    public void drawerSyncClick() {
        if(isServerReachable){
            JsonSyncDialogHandler.startJsonSyncCall(((BaseActivity)  getActivity()));
        }else {
            showAlert( R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Common_ConnectivityError,"Common_ConnectivityError",null);
        }


    }

    /**
     * Clears local app data first, then resolves the customer name and opens
     * TransactionServerSearchActivity in "TransactionServerSearch" mode.
     */
    @Override
    public void drawerTrxSearchClick() {
        CommonMethods.deleteLocalAppData();
        String CustomerName;
        AddProductTransactionDBHelper mDbHelper = new AddProductTransactionDBHelper();
        mDbHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            CustomerName = mDbHelper.getCustomerName(IvendPOSApp
                    .getSingletonObject().getCustomerKey());
        } else CustomerName = null;
        mDbHelper.close();
        Intent intent = new Intent(activity, TransactionServerSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "TransactionServerSearch");
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", CustomerName);
        // addFlags keeps CLEAR_TOP and adds NO_ANIMATION; overridePendingTransition is still
        // called afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void drawerSetupClick() {
        Intent intent = new Intent(activity, SetupMainActivity.class);
        startActivity(intent);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Finishing the host activity after starting LoginActivity removes this screen from the back
     * stack.
     */
    @Override
    public void onLogoutRowClick() {
        CommonMethods.deleteLocalAppData();
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Same launch as drawerTrxSearchClick but with type "EOD" and IsFromEOD true, and without
     * clearing local data. Because it uses startActivityForResult on the fragment with request
     * code 105, the result is delivered to this fragment.
     */
    @Override
    public void onEODClick() {
        String CustomerName;
        AddProductTransactionDBHelper mDbHelper = new AddProductTransactionDBHelper();
        mDbHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            CustomerName = mDbHelper.getCustomerName(IvendPOSApp
                    .getSingletonObject().getCustomerKey());
        } else CustomerName = null;
        mDbHelper.close();
        Intent intent = new Intent(activity,
                TransactionServerSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "EOD");
        intent.putExtra("IsFromEOD", true);
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", CustomerName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 105);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * The home button opens the drawer from the start edge, which GravityCompat resolves to the
     * right side in RTL layouts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawer.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the four tab buttons in one of three states. In read-only preview, Catalog shows as
     * selected and no click or search listeners are attached. Otherwise List shows as selected,
     * and Scan and List get listeners. For "Gift Certificate", Panel and Catalog are drawn with
     * the dimmed selected style and get no listeners, so they cannot be used.
     */
    private void initializeUIComponents() {
        findViewById();
        if (IvendPOSApp.isCustomTextNeeded) setCustomTxt();
        if (prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")
                && IvendPOSApp.getSingletonObject().getTrxTransaction()
                .getIsOrderEdited() != 1) {
            tvScan.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                    R.drawable.zy_scan_camera), null, null);
            tvScan.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvList.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                    R.drawable.zy_list_icon), null, null);
            tvList.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                    R.drawable.zy_button_panel), null, null);
            tvPanel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                    R.drawable.zy_catalog_icon_sel), null, null);
            tvCatalog.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        } else {
            tvScan.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                    R.drawable.zy_scan_camera), null, null);
            tvScan.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvList.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                    R.drawable.zy_list_icon_sel), null, null);
            tvList.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            // onClick has no case for tv_list, so tapping List, the current screen, does nothing.
            tvScan.setOnClickListener(this);
            tvList.setOnClickListener(this);
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {
                tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                        R.drawable.zy_button_panel), null, null);
                tvPanel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                        R.drawable.zy_catalog_icon), null, null);
                tvCatalog.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvPanel.setOnClickListener(this);
                tvCatalog.setOnClickListener(this);
            } else {
                tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                        R.drawable.zy_button_panel_sel), null, null);
                tvPanel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(),
                        R.drawable.zy_catalog_icon_sel), null, null);
                tvCatalog.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            }
            // The search box only gets a listener outside read-only preview, so searching is
            // disabled while previewing.
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action is handled: the text is lowercased with the
                    // default locale, trimmed and passed to filterUtils. Returning false lets
                    // other editor actions take their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CommonMethods.hideSoftKeyboard(getActivity());
                        String keyword = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                        filterUtils.searchProduct(keyword);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Starts loader 0 for the unfiltered list; unlike updateProductListOnBack, the bundle carries
     * no Selection, OrderBy or SelectionArgs.
     */
    private void startLoaderProcess() {
        Bundle bundle = new Bundle();
        bundle.putString("TrxType", trxType);
        bundle.putString("functionName", "getAllProductsForTransactionTypeCursor");
        initLoader(0, bundle);
    }

    /**
     * The base loader queries through this helper.
     */
    @Override
    protected IDBHelper getIDBHelper() {
        return new InvProductDBHelper();
    }

    /**
     * Called when the loader resets; the null check covers a reset that arrives before any cursor
     * has been delivered.
     */
    @Override
    protected void resetAdapter() {
        if (lineItemRecyclerViewAdapter != null){
            lineItemRecyclerViewAdapter.setData(null);
        }
    }

    /**
     * A new adapter is created for each cursor rather than swapping the cursor, and the layout
     * manager is set again each time.
     */
    @Override
    protected void updateData(Cursor cursor) {
        lineItemRecyclerViewAdapter = new LineItemRecyclerViewAdapter(
                getActivity(), cursor, trxType,this);
        productRecyclerView.setAdapter(lineItemRecyclerViewAdapter);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    private void findViewById() {
        productRecyclerView = viewer.findViewById(R.id.lv_section_product);
        etSearch = viewer.findViewById(R.id.et_search_AddProduct_Fragment);
        // Focus is cleared so the search field is not focused when the screen opens.
        etSearch.clearFocus();
        tvScan = viewer.findViewById(R.id.tv_scan);
        tvList = viewer.findViewById(R.id.tv_list);
        tvPanel = viewer.findViewById(R.id.tv_button_panel);
        tvCatalog = viewer.findViewById(R.id.tv_catalog);
        CommonMethods.setFortRegular(getActivity(),
                tvScan, tvList, tvPanel, tvCatalog,
                etSearch);
    }

    /**
     * Drawer rows do not come through here; only the filter button and the Scan, Panel and Catalog
     * buttons are handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customerFilterButton:
                onFilterBtnClick();
                break;
            case R.id.tv_scan:
                onScanBtnClick();
                break;
            case R.id.tv_button_panel:
                onBtnPanelClick();
                break;
            case R.id.tv_catalog:
                onCatalogBtnClick();
                break;
        }
    }

    /**
     * The search text is cleared before the host shows the filter, so a later
     * notifyListAfterProductGroupOrCategoryFilter searches with empty text.
     */
    private void onFilterBtnClick() {
        etSearch.setText("");
        addPrdListener.onFilterBtnClicked();
    }

    /**
     * Scan, Panel and Catalog each destroy loader 0 before handing control to the host.
     */
    private void onScanBtnClick() {
        LoaderHandler.destroyPrevLoader((BaseActivity)getActivity(),0);
        addPrdListener.onScanBtnClicked();
    }

    private void onBtnPanelClick() {
        LoaderHandler.destroyPrevLoader((BaseActivity)getActivity(),0);
        addPrdListener.onButtonPanelClicked();
    }

    /**
     * Clears both choice maps before switching, so after this, filterProductList takes its third
     * branch and adds no group or category clause.
     */
    private void onCatalogBtnClick() {
        LoaderHandler.destroyPrevLoader((BaseActivity)getActivity(),0);
        IvendPOSApp.getSingletonObject().setProductGroupChoices(null);
        IvendPOSApp.getSingletonObject().setProductCategoryChoices(null);
        addPrdListener.onCatalogBtnClicked();
    }



    /**
     * Rebuilds the shared quantity array, then has the adapter re-read it and refresh its rows;
     * this requires an adapter, so it only works after the first load.
     */
    public void updateItemQty() {
        CommonMethods.setQuantityArray();
        lineItemRecyclerViewAdapter.setItemTakenQtyArray();
        lineItemRecyclerViewAdapter.notifyList();
        productRecyclerView.invalidate();
    }

    public void invalidateListView() {
        updateItemQty();
    }

    // Prefixes the selection with IN(...) clauses for the chosen product groups and categories
    @Override
    public void filterProductList(String selection, String orderBy,
                                   String[] selectionArgs) {
        // Only the map keys are used, in the map's iteration order. For example, groups {G1, G2}
        // with categories {C1} and selection "X" give "(ProductGroupKey IN('G1','G2') OR
        // T1.ProductKey In('C1')) AND X". searchByCustomerGroup adds nothing while it stays "".
        if (IvendPOSApp.getSingletonObject().getProductGroupChoices() != null
                && IvendPOSApp.getSingletonObject().getProductGroupChoices()
                .size() > 0) {
            List<String> codesOrKeys = new ArrayList<String>(IvendPOSApp
                    .getSingletonObject().getProductGroupChoices().keySet());
            String[] mProdGrpCodes = codesOrKeys.toArray(new String[codesOrKeys
                    .size()]);
            String where = "ProductGroupKey IN(";
            if (mProdGrpCodes.length != 0) {
                for (int i = 0; i < mProdGrpCodes.length; i++) {
                    if (i == mProdGrpCodes.length - 1) {
                        where += "'" + mProdGrpCodes[i] + "')";
                    } else {
                        where += "'" + mProdGrpCodes[i] + "',";
                    }
                }
            }
            if (IvendPOSApp.getSingletonObject().getProductCategoryChoices() != null
                    && IvendPOSApp.getSingletonObject()
                    .getProductCategoryChoices().size() > 0) {
                List<String> categoryCodes = new ArrayList<String>(IvendPOSApp
                        .getSingletonObject().getProductCategoryChoices()
                        .keySet());
                String[] mCategoryCodes = categoryCodes
                        .toArray(new String[categoryCodes.size()]);
                where += " OR T1.ProductKey In(";
                if (mCategoryCodes.length != 0) {
                    for (int i = 0; i < mCategoryCodes.length; i++) {
                        if (i == mCategoryCodes.length - 1) {
                            where += "'" + mCategoryCodes[i] + "')";
                        } else {
                            where += "'" + mCategoryCodes[i] + "',";
                        }
                    }
                }
            }
            where = where + searchByCustomerGroup;
            // The parentheses are required because AND binds tighter than OR: without them "G OR C
            // AND X" would match every product in the chosen groups whatever X says.
            selection = "(" + where + ") AND " + selection;
            updateProductListOnBack(selection, orderBy, selectionArgs);
        } else if (IvendPOSApp.getSingletonObject()
                .getProductCategoryChoices() != null
                && IvendPOSApp.getSingletonObject()
                .getProductCategoryChoices().size() > 0) {
            List<String> categoryCodes = new ArrayList<String>(IvendPOSApp
                    .getSingletonObject().getProductCategoryChoices()
                    .keySet());
            String[] mCategoryCodes = categoryCodes
                    .toArray(new String[categoryCodes.size()]);
            String where = "T1.ProductKey In(";
            if (mCategoryCodes.length != 0) {
                for (int i = 0; i < mCategoryCodes.length; i++) {
                    if (i == mCategoryCodes.length - 1) {
                        where += "'" + mCategoryCodes[i] + "')";
                    } else {
                        where += "'" + mCategoryCodes[i] + "',";
                    }
                }
            }
            where = where + searchByCustomerGroup;
            Mylog.i(TAG, "Where Clause=" + where);
            // With only a category list there is a single IN term, so it is joined to the
            // selection without parentheses.
            selection = where + " AND " + selection;
            updateProductListOnBack(selection, orderBy, selectionArgs);
        } else {
            // With no group or category choices, the selection passes through unchanged.
            updateProductListOnBack(selection, orderBy, selectionArgs);
        }
    }

    /**
     * Re-applies the current search text after the group or category choices change; unlike the
     * keyboard path, the text is trimmed but not lowercased.
     */
    public void notifyListAfterProductGroupOrCategoryFilter() {
        String searchText = etSearch.getText().toString().trim();
        filterUtils.searchProduct(searchText);
    }

    /**
     * Restarts loader 0 with the built selection, order and arguments, so the previous cursor is
     * replaced by the filtered one; trxType and the function name match startLoaderProcess.
     */
    private void updateProductListOnBack(String selection, String orderBy,
                                          String[] selectionArgs) {
        Bundle bundle = new Bundle();
        bundle.putString("Selection",selection);
        bundle.putString("OrderBy",orderBy);
        bundle.putStringArray("SelectionArgs",selectionArgs);
        bundle.putString("functionName", "getAllProductsForTransactionTypeCursor");
        bundle.putString("TrxType", trxType);
        restartLoader(0,bundle);
    }

    /**
     * Catalog is not given custom text here; it keeps its layout text.
     */
    private void setCustomTxt() {
        IvendPOSApp.setCustomLangText("Product_Scan", tvScan);
        IvendPOSApp.setCustomLangText("Product_List", tvList);
        IvendPOSApp.setCustomLangText("Product_ButtonPanel",
                tvPanel);
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
    }

    /**
     * Decides how a tapped product is added. Read-only preview ignores the tap. A Layby
     * transaction without a layby plan shows an alert. In fast scanning mode, products that are
     * neither serial nor batch tracked are added directly, and tracked ones only when
     * CommonMethods allows fast add for this transaction type; every other case opens the normal
     * item flow with false.
     */
    @Override
    public void onProductClick(String productKey) {
        // Runs before the read-only check, so even ignored taps reset the collapsed state.
        ProductTransactionActivity.setIsCollapsed(false);
        if (prevTrxActivity != null
                && prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")
                && IvendPOSApp.getSingletonObject()
                .getTrxTransaction().getIsOrderEdited() != 1) return;
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject()
                .getTrxTransaction();
        // A null transaction skips the Layby alert and falls through to the later branches.
        if (trxType.equalsIgnoreCase("Layby") && trxTransaction != null
                && trxTransaction.getLaybyPlan() == null) {
            showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
        } else if (AppSharedPreferences
                .getBoolean("SwitchFastScanningMode", false)) {
            // Fast mode hits the database twice per tap to learn whether the product is serial or
            // batch tracked.
            InvProduct invProduct = getInvProductByKey(productKey);
            if ((invProduct.getIsSerialTracked() == 1) || (invProduct.getIsBatchTracked() == 1)) {
                if (CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)) {
                    addPrdListener.onFastScanningModeAddItem(productKey);
                } else {
                    addPrdListener.onProductListItemClick(productKey, false);
                }
            } else {
                addPrdListener.onFastScanningModeAddItem(productKey);
            }
        } else {
            addPrdListener.onProductListItemClick(productKey, false);
        }
    }

    /**
     * Forwards the row's arrow tap to the host when one is attached.
     */
    @Override
    public void onProductViewClick(String productKey) {
        if (addPrdListener != null) {
            addPrdListener.onProductListArrowClicked(productKey);
        }
    }

    /**
     * Reads the key, price and fractional-quantity flag from the cursor's current row, which the
     * adapter is expected to have moved to the pressed item. It opens the product info dialog
     * tagged "AddProduct".
     */
    @Override
    public void onProductLongClick(Cursor cursor) {
        if (cursor != null) {
            Intent intent = new Intent(getActivity(), DialogForProductInfoActivity.class);
            intent.putExtra("fromWhere", "AddProduct");
            intent.putExtra("ProductKey",
                    cursor.getString(cursor.getColumnIndex("ProductKey")));
            intent.putExtra("TransactionType", trxType);
            intent.putExtra("ProductPrice", cursor.getDouble(cursor.getColumnIndex("Price")));
            intent.putExtra("AllowFractionalQuantity", cursor.getInt(cursor.getColumnIndex("AllowFractionalQuantity")));
            startActivity(intent);
        }

    }

    /**
     * First looks up the item price for a quantity of 1.0, then builds the product detail with
     * that price; each helper is opened and closed around its single call.
     */
    private InvProduct getInvProductByKey(String productKey) {
        ItemEditDBHelper mDbHelper = new ItemEditDBHelper();
        mDbHelper.open();
        double invPrice = mDbHelper
                .getPriceForItem(productKey, 1.0);
        mDbHelper.close();
        InvProductDBHelper mInvDbHelper = new InvProductDBHelper();
        mInvDbHelper.open();
        InvProduct invProduct = mInvDbHelper
                    .getProductDetailByKey(productKey, invPrice);
        mInvDbHelper.close();
        return invProduct;
    }





    /**
     * Loader 0 is started on every resume, so returning from another screen runs the list query
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLoaderProcess();
    }
}
