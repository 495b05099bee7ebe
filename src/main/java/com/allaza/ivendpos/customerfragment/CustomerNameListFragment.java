/*
 * Shows a searchable list of customers in a fragment whose view is inflated once, in onCreate, and
 * filled through the base loader using the "getAllCustomerName" function. Search text goes to a
 * CustomerFilterUtils built with this fragment as its listener, and populateCustomerAdapterDetail
 * turns a selection into a loader restart, adding a clause for any chosen customer groups. Each
 * cursor the loader delivers is wrapped in a new CustomerNameRecyclerViewAdapter. The launch
 * arguments decide whether the back button, the add button and the navigation drawer are offered.
 * Drawer rows are forwarded to a CustomerSelectionFragment, and button actions go to the host
 * activity through OnCustomerSelectionListener.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerNameRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderFragment;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.appBase.FilterUtils.CustomerFilterUtils;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseAlerts.ShowUIAlertListener;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.Locale;

public class CustomerNameListFragment extends BaseLoaderFragment implements  View.OnClickListener,BaseDrawer.DrawerNavigationListener, CustomerFilterUtils.FilterListener{


    /**
     * The loader id used for the first load; the restart and destroy calls below pass the literal
     * 0, so all three must keep the same value.
     */
    private static final int LOADER_CUSTOMER = 0;
    private ImageView customerAddButton;
    private AppCompatActivity activity;
    private ImageView customerFilterButton;
    private View viewer;
    private OnCustomerSelectionListener listener;
    private RecyclerView customerRecyclerView;
    private CustomerNameRecyclerViewAdapter mAdapter;
    /**
     * Customer group keys chosen in the group picker; null until
     * notifyListAfterCustomerGroupFilter runs, and it may hold null entries.
     */
    private ArrayList<String> groupSelData;
    private String previousScreen;
    private Toolbar toolbar;
    private DrawerLayout mDrawer;
    private NavigationView nvDrawer;
    private TextView toolbar_title_customer;
    private EditText searchEd;
    private CustomerFilterUtils filterUtils;
    /**
     * The launch flags and quotation id stay false or null when the fragment is created without
     * arguments.
     */
    private boolean isFromLogin;
    private boolean isFromQuotationRecall;
    private String trxQuotationId;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnCustomerSelectionListener; otherwise the cast
            // fails and attaching rethrows a ClassCastException with the activity named in the
            // message.
            listener = (OnCustomerSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the toolbar is set up, because intiToolBarAndNavDrawer uses
        // these flags to choose which buttons and drawer mode to show.
        if (getArguments() != null) {
            isFromQuotationRecall =getArguments().getBoolean("IsFromQuotationRecall");
            trxQuotationId = getArguments().getString("TrxQuotationId");
            isFromLogin = getArguments().getBoolean("IsFromLogin");
            previousScreen = getArguments().getString("PreviousScreen");
        }
        filterUtils = new CustomerFilterUtils(this);
        // The view is built here rather than in onCreateView, so one layout serves the whole
        // fragment instance and onCreateView only returns it.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.customers_fragment_screen, (ViewGroup)null, false);
        intiToolBarAndNavDrawer(viewer);
        // Must run before setCustomTxt and the editor listener below, since searchEd stays null
        // until it is looked up here.
        findViewById(viewer);
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt(viewer);
        }
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    // Only the keyboard's search action triggers filtering, with the text
                    // lower-cased in the default locale and trimmed; for example, "  Smith " is
                    // searched as "smith".
                    filterUtils.searchCustomer(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });

          // The first load passes only the function name; selection, ordering and arguments are
          // added later by restartLoader.
          Bundle bundle = new Bundle();
          bundle.putString("functionName", "getAllCustomerName");
          initLoader(LOADER_CUSTOMER,bundle);
    }

    private void findViewById(View viewer) {
        customerRecyclerView = (RecyclerView)viewer.findViewById(R.id.listView_Customers_Name_Fragment);
        searchEd = (EditText)viewer.findViewById(R.id.et_search_customer_Fragment);
    }

    /**
     * Returns the view inflated in onCreate instead of inflating from the given inflater.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return viewer;
    }

    /**
     * Sets up the toolbar title, the add, filter and back buttons, and the drawer, using the
     * launch flags read in onCreate.
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        activity = (AppCompatActivity)getActivity();
        toolbar = (Toolbar)viewer.findViewById(R.id.toolbar);
        mDrawer = (DrawerLayout)viewer.findViewById(R.id.drawer_layout);
        nvDrawer = (NavigationView)viewer.findViewById(R.id.nvView);
        toolbar_title_customer = (TextView)viewer.findViewById(R.id.toolbar_title_customer);
        toolbar_title_customer.setVisibility(View.VISIBLE);
        if(IvendPOSApp.isCustomTextNeeded){
            toolbar_title_customer.setText(IvendPOSApp.getCustomLangText("Customer_Customer",getActivity(),R.string.Customer_Customer));
        }else {
            toolbar_title_customer.setText(getResources().getString(R.string.Customer_Customer));
        }
        customerAddButton=(ImageView)viewer.findViewById(R.id.customerAddButton);
        customerAddButton.setVisibility(View.VISIBLE);
        
        // Without the "add customer" right (right 1241), the add button is shown disabled
        if (!AppSharedPreferences.getBoolean("DemoMode",false)
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1241")
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1241").getAccessLevel() != 4) {
            customerAddButton.setImageResource(R.drawable.zy_add_customer_pop_sel);
            customerAddButton.setEnabled(false);
        } else if (isFromLogin || isFromQuotationRecall) {
            customerAddButton.setVisibility(View.INVISIBLE);
            ImageButton backButton = (ImageButton) viewer.findViewById(R.id.backButton);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
        // Arriving from the transaction screen also shows a back button, whatever the add right
        // check decided.
        if (previousScreen != null && previousScreen.equals("Transaction")) {
            ImageButton backButton = (ImageButton)viewer.findViewById(R.id.backButton);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
        customerAddButton.setOnClickListener(this);
        customerFilterButton=(ImageView)viewer.findViewById(R.id.customerFilterButton);
        customerFilterButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(getActivity(),toolbar_title_customer);
        // Must come before the getSupportActionBar calls, which act on the action bar this toolbar
        // becomes.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        // Login, quotation recall and transaction entry keep the drawer locked closed and skip the
        // hamburger; only normal entry wires BaseDrawer with this fragment as its listener.
        if (isFromLogin || isFromQuotationRecall) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (previousScreen != null && previousScreen.equals("Transaction")) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity,R.drawable.zy_hamburger_selector));
            BaseDrawer drawerHelper = new BaseDrawer(nvDrawer, mDrawer, (AppCompatActivity) getActivity(),this);
            drawerHelper.setupDrawerContent(toolbar);
        }
    }

    @Override
    public void drawerAnalyticRowClick() {
        // Drawer rows are handled by the CustomerSelectionFragment in the
        // customer_sectionList_Fragment container; if no fragment manager exists or that container
        // holds another type, the click does nothing.
        FragmentManager fragmentMan = getFragmentManager();
        if (fragmentMan != null) {
            Fragment customerSectionListFragment = fragmentMan.findFragmentById(R.id.customer_sectionList_Fragment);
            if (customerSectionListFragment instanceof CustomerSelectionFragment) {
                ((CustomerSelectionFragment) customerSectionListFragment).onAnalyticRowClick();
            }
        }
    }

    @Override
    public void drawerSyncClick() {
        // isServerReachable is an inherited field; when it is false, a connectivity alert is shown
        // instead of starting the sync dialog, with each string given as a resource id plus a key
        // of the same name.
        if (isServerReachable)
            JsonSyncDialogHandler.startJsonSyncCall((BaseActivity) getActivity());
        else
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_ConnectivityError, "Common_ConnectivityError", null);
    }

    @Override
    public void drawerTrxSearchClick() {
        FragmentManager fragmentMan = getFragmentManager();
        if (fragmentMan != null) {
            Fragment customerSectionListFragment = fragmentMan.findFragmentById(R.id.customer_sectionList_Fragment);
            if (customerSectionListFragment instanceof CustomerSelectionFragment) {
                ((CustomerSelectionFragment) customerSectionListFragment).startPrevTrxActivity("TransactionServerSearch", false);
            }
        }
    }

    @Override
    public void drawerSetupClick() {
        Intent intent = new Intent(activity, SetupMainActivity.class);
        startActivity(intent);
        // In right-to-left layouts the slide directions are swapped, so the new screen enters from
        // the side matching the reading direction.
        if (CommonMethods.isRTL(activity))
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onEODClick() {
        FragmentManager fragmentMan = getFragmentManager();
        if (fragmentMan != null) {
            // End of day reuses the server transaction search, passing true where the transaction
            // search row passes false.
            Fragment customerSectionListFragment = fragmentMan.findFragmentById(R.id.customer_sectionList_Fragment);
            if (customerSectionListFragment instanceof CustomerSelectionFragment) {
                ((CustomerSelectionFragment) customerSectionListFragment).startPrevTrxActivity("TransactionServerSearch", true);
            }
        }
    }

    @Override
    public void onLogoutRowClick() {
        FragmentManager fragmentMan = getFragmentManager();
        if (fragmentMan != null) {
            Fragment customerSectionListFragment = fragmentMan.findFragmentById(R.id.customer_sectionList_Fragment);
            if (customerSectionListFragment instanceof CustomerSelectionFragment) {
                ((CustomerSelectionFragment) customerSectionListFragment).onLogoutRowClick();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home action opens the drawer.
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawer.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the three view ids registered in intiToolBarAndNavDrawer are routed; any other view
        // is ignored.
        switch(v.getId()){
            case R.id.backButton:
                onBackBtnClick();
             break;
            case R.id.customerAddButton:
                onAddNewCusBtnClick();
            break;
            case R.id.customerFilterButton:
                onGroupBtnClick();
        }

    }
    private void onBackBtnClick(){
        // Back from the login flow marks a customer as selected, deletes local app data and
        // relaunches CustomerSelectionActivity, with CLEAR_TOP removing any activities above an
        // existing instance of it, then finishes this activity.
        if (isFromLogin) {
            IvendPOSApp.getSingletonObject().setCustomerSelected(true);
            CommonMethods.deleteLocalAppData();
            Intent intent = new Intent(getActivity(), CustomerSelectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getActivity().startActivity(intent);
            getActivity().finish();
            if (CommonMethods.isRTL(getActivity()))
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            else
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }else {
            Mylog.i("CustomerName", "OnBackBtnClick");
            if (listener!=null) {
                // Loader 0, the customer list loader, is destroyed before the listener handles
                // back navigation, and only when a listener is attached.
                LoaderHandler.destroyPrevLoader((BaseActivity) getActivity(), 0);
                listener.onBackBtnClick();
            }
        }
    }

    public void onGroupBtnClick() {

        if (listener != null) {
            // Hands the current group selection to the host, which is null if no group filter has
            // been applied yet.
            listener.onGroupBtnClick(false, false, null,groupSelData);
        }
    }

    public void onAddNewCusBtnClick() {
        if (listener != null) {
            listener.onAddNewCustomerClick();
        }
    }

    public void notifyListAfterCustomerGroupFilter(ArrayList<String> groupsData) {
        // Stores the chosen groups, then reruns the search with the current text so that the text
        // and group filters apply together.
        groupSelData = groupsData;
        filterUtils.searchCustomer(searchEd.getText().toString().trim());
    }

    public void notifyListAfterCustomerEdit() {
        // Clearing the box and searching again reloads the list with only the group filter, if
        // any, still in force.
        searchEd.setText("");
        filterUtils.searchCustomer(searchEd.getText().toString().trim());
    }



    @Override
    protected IDBHelper getIDBHelper() {
        return new CustomerFragmentDbHelper<>();
    }

    @Override
    protected void resetAdapter() {
        // mAdapter is null until the first cursor arrives, so the reset is skipped before then.
        if(mAdapter!=null)
            mAdapter.setData(null);
    }

    @Override
    protected void updateData(Cursor data) {
        // Each delivered cursor gets a new adapter, which receives the selection listener, an
        // alert callback that routes through this fragment's showAlert, and the screen and
        // quotation context it was opened with.
        mAdapter = new CustomerNameRecyclerViewAdapter(getActivity(), data, listener, new ShowUIAlertListener() {
            @Override
            public void showAlertInUi(int titleResId, String titleTxt, int messageResId, String messageTxt, String confirmationTxt) {
                showAlert(titleResId, titleTxt, messageResId, messageTxt, confirmationTxt);
            }
        },previousScreen
        ,isFromQuotationRecall,trxQuotationId);
        customerRecyclerView.setAdapter(mAdapter);
        customerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void populateCustomerAdapterDetail(String selection, String sortBy, String[] args) {
        // A group clause is added only when at least one key is non-null, which also guarantees
        // the substring below trims a trailing comma and never the opening bracket.
        if(groupSelData != null && groupSelData.size()>0 && checkAllItemNull(groupSelData)) {
            String customerGroupSel = " T1.CustomerGroupKey in (";
            for (int i = 0; i < groupSelData.size(); i++) {
                String customerGroup = groupSelData.get(i);
                if (customerGroup != null) {
                    customerGroupSel += "'" + customerGroup + "',";
                }
            }
            // For groups ["A", null, "B"] the loop builds " T1.CustomerGroupKey in ('A','B'," and
            // this line removes the last comma before ")" closes it; the clause is joined to the
            // selection with AND.
            customerGroupSel = customerGroupSel.substring(0, customerGroupSel.length() - 1);
            customerGroupSel += ")";
            String finalCustomerQ = selection + " AND " + customerGroupSel;
            restartLoader(finalCustomerQ, sortBy, args);
        } else {
            restartLoader(selection, sortBy, args);
        }
    }

    /**
     * Builds the loader bundle with the same function name as the first load, so filtered and
     * unfiltered loads use the same query, differing only in selection, order and arguments.
     */
    private void restartLoader(String selection, String sortBy, String[] args) {
        Bundle bundle = new Bundle();
        bundle.putString("Selection", selection);
        bundle.putString("OrderBy", sortBy);
        bundle.putStringArray("SelectionArgs", args);
        bundle.putString("functionName", "getAllCustomerName");
        restartLoader(0, bundle);
    }
    /**
     * Returns true as soon as any entry is non-null and false for an empty list or one holding
     * only nulls.
     */
    private boolean checkAllItemNull(ArrayList<String> groupSelData) {
        boolean path=false;
        for (String data:groupSelData){
            if(data!=null){
                path=true;
                break;
            }
        }
        return path;
    }

    private void setCustomTxt(View view) {
        // Only the search box gets custom text, under the "Common_Search" key.
        IvendPOSApp.setCustomLangEdText("Common_Search", searchEd);
    }


}
