/*
 * Shows the delivery packages stored in the local product database as a searchable list, on a
 * screen that also has a toolbar and a navigation drawer. onAttach takes the host activity as the
 * OnFulfillmentDataListener. onCreate reads the launch arguments, inflates the layout and builds
 * the list, and onCreateView only returns that prebuilt view. Pressing the keyboard search key
 * reloads the package list, filtered or whole, and pushes it into the adapter. Drawer clicks open
 * the analytics, server search, setup, end-of-day or login screens, passing along the POS code,
 * user name and business date taken from the arguments.
 */
package com.allaza.ivendpos.transaction.fulfillment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentListAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseTimerUI.BaseTimerFragment;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnFulfillmentDataListener;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles the drawer row callbacks itself, because it passes this to BaseDrawer as the listener.
 */
public class FulfillmentTrxListFragment extends BaseTimerFragment implements BaseDrawer.DrawerNavigationListener {

    private static final String TAG = FulfillmentTrxListFragment.class.getName();

    private View viewer;
    private AppCompatActivity activity;
    private EditText etSearch;
    private FulfillmentListAdapter fulfillmentListAdapter;
    private ListView fulfillmentList;

    private DrawerLayout mDrawer;

    /**
     * Each populateDatabase call replaces this list rather than editing it, so the adapter sees a
     * new list only after setData.
     */
    private ArrayList<DeliveryPackageIQ> deliveryPackageList;
    /**
     * Read from the fragment arguments; each stays null when no arguments were supplied, and the
     * drawer actions forward them as intent extras.
     */
    private String trxType, posCode, userName, businessDate;
    /**
     * Set in onAttach, which runs before onCreate, so it is ready when initializeUIComponents
     * hands it to the adapter.
     */
    private OnFulfillmentDataListener fulfillmentListener;

    /**
     * The host must implement OnFulfillmentDataListener; any other host makes the cast fail, and
     * the ClassCastException is rethrown with the activity's name in its message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fulfillmentListener = (OnFulfillmentDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FulfillmentCustomerListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trxType = getArguments().getString("TransactionType");
            posCode = getArguments().getString("POSCode");
            userName = getArguments().getString("UserName");
            businessDate = getArguments().getString("BusinessDate");
        }

        // The view is inflated here with no parent, not in onCreateView, so the toolbar, drawer
        // and list are wired before the view is requested.
        viewer = getActivity().getLayoutInflater().inflate(
                R.layout.fulfillment_list_layout, null);

        // Toolbar setup runs first; initializeUIComponents then loads the package list from the
        // database synchronously on this thread.
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    /**
     * Returns the view built in onCreate; no inflation happens here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * getActivity must be an AppCompatActivity, since both the cast and setSupportActionBar depend
     * on it.
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mDrawer = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        NavigationView nvDrawer = (NavigationView) view.findViewById(R.id.nvView);
        TextView textview = (TextView) view.findViewById(R.id.toolbar_title_customer);
        textview.setVisibility(View.VISIBLE);
        // With custom language text enabled, the title comes from the custom text lookup keyed by
        // name, with the string resource passed as the fallback argument; otherwise the resource
        // is used directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            textview.setText(IvendPOSApp.getCustomLangText("Transaction_FulFillmentList", getActivity(),
                    R.string.Transaction_FulFillmentList));
        } else {
            textview.setText(getResources().getString(R.string.Transaction_FulFillmentList));
        }
        CommonMethods.setFortDisplayBold(getActivity(), textview);
        ImageView customerFilterButton = (ImageView) view.findViewById(R.id.customerFilterButton);
        // INVISIBLE hides the filter button but keeps its space in the toolbar layout.
        customerFilterButton.setVisibility(View.INVISIBLE);
        activity.setSupportActionBar(toolbar);
        // The default action bar title is turned off and the toolbar title cleared because the
        // custom TextView above shows the title.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        // The up indicator is replaced with the hamburger drawable, so the home button acts as the
        // drawer toggle handled in onOptionsItemSelected.
        activity.getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity,
                R.drawable.zy_hamburger_selector));
        // Passing this registers the fragment as the DrawerNavigationListener that receives the
        // row clicks below.
        BaseDrawer drawer = new BaseDrawer(nvDrawer, mDrawer, activity, this);
        drawer.setupDrawerContent(toolbar);
    }

    @Override
    public void drawerAnalyticRowClick() {
        // The customer name is looked up only when the shared singleton holds a customer key;
        // otherwise null is sent as the CustomerName extra. The helper is closed before the
        // activity starts.
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String customerName = null;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionDBHelper.close();
        Intent intent = new Intent(getActivity(), AnalyticsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing AnalyticsActivity in the task and removes the
        // activities above it instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "DashBoard");
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", customerName);
        startActivity(intent);
        // In right-to-left layouts the slide directions are mirrored, so the new screen enters
        // from the right; in left-to-right layouts it enters from the left.
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void drawerSyncClick() {
        // isServerReachable is inherited, not set here. Sync starts only when it is true;
        // otherwise a connectivity alert is shown. The host must be a BaseActivity for the cast.
        if (isServerReachable) {
            JsonSyncDialogHandler.startJsonSyncCall((BaseActivity) getActivity());
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt,
                    "Alert_Dialog_Title_Txt",
                    R.string.Common_ConnectivityError,
                    "Common_ConnectivityError", null);
        }
    }

    @Override
    public void drawerTrxSearchClick() {
        CommonMethods.deleteLocalAppData();
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String customerName = null;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionDBHelper.close();
        // Uses the same customer lookup and extras as the analytics action, but with
        // TransactionServerSearch as the type and the no-animation flag added to CLEAR_TOP.
        Intent intent = new Intent(activity, TransactionServerSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "TransactionServerSearch");
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", customerName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void drawerSetupClick() {
        Intent intent = new Intent(activity, SetupMainActivity.class);
        startActivity(intent);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Clears local app data, opens the login screen and finishes the host activity so Back does
     * not return to this list.
     */
    @Override
    public void onLogoutRowClick() {
        CommonMethods.deleteLocalAppData();
        startActivity(new Intent(activity, LoginActivity.class));
        getActivity().finish();
    }

    @Override
    public void onEODClick() {
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String customerName = null;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionDBHelper.close();
        Intent intent = new Intent(activity, TransactionServerSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "EOD");
        // The EOD type and the IsFromEOD flag are the only extras that differ from the transaction
        // search action.
        intent.putExtra("IsFromEOD", true);
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", customerName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Unlike the other drawer actions, this one starts for a result with request code 105, so
        // the result comes back to this fragment's onActivityResult with that code.
        startActivityForResult(intent, 105);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(
                    R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the hamburger set up in intiToolBarAndNavDrawer. It opens the
        // drawer from the start edge, which GravityCompat maps to the right side in RTL layouts.
        if (item.getItemId() == android.R.id.home) {
            mDrawer.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * < ------------------- ALL UI RELATED CODES ------------------->
     */

    private void initializeUIComponents() {
        etSearch = (EditText) viewer.findViewById(R.id.searchFulfillment);
        fulfillmentList = (ListView) viewer.findViewById(R.id.fulfillmentList);
        // The list must be loaded before the adapter is built, since the adapter receives
        // deliveryPackageList as it stands at this point.
        populateDatabase();
        fulfillmentListAdapter = new FulfillmentListAdapter(getActivity(), deliveryPackageList, trxType, fulfillmentListener);
        fulfillmentList.setAdapter(fulfillmentListAdapter);
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
        // Filtering happens only when the query is submitted from the keyboard, not while the user
        // types.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // filter the list when the keyboard's search key is pressed
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    // The query is lowercased with the device locale and trimmed; for example "
                    // Pkg " becomes "pkg", and a query of only spaces becomes empty and reloads
                    // the full list.
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty query reloads every package and any other query loads the filtered set; either way
     * a new list replaces deliveryPackageList and reaches the adapter through setData.
     */
    private void filterSelectionQuery(String qry) {
        if (qry.equals("")) {
            populateDatabase();
        } else {
            populateDatabase(qry);
        }
        fulfillmentListAdapter.setData(deliveryPackageList);
    }

    private void populateDatabase() {
        populateDatabase(null);
    }

    /**
     * Opens and closes its own InvProductDBHelper on each call, so no connection is held between
     * searches. A null query loads all packages with "TransactionKey" passed to
     * getAllDeliveryPackages; a non-null query goes to getFilteredDeliveryPackages.
     */
    private void populateDatabase(String qry) {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        if (qry == null) {
            deliveryPackageList = invProductDBHelper.getAllDeliveryPackages("TransactionKey");
        } else {
            deliveryPackageList = invProductDBHelper.getFilteredDeliveryPackages(qry);
        }
        invProductDBHelper.close();
    }

    /**
     * Applies the custom language text stored under Common_Search to the search field; called only
     * when custom text is enabled.
     */
    private void setCustomText() {
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
    }

}
