/*
 * Shows a searchable list of coupons that may be issued at the point of sale, read from the local
 * database, and routes a tapped coupon either straight into the shared issued-coupon map or to the
 * host activity for more input. onAttach binds the host as the OnCouponIssueListener. onCreate
 * reads the transaction arguments, inflates the layout once and builds the toolbar, drawer and
 * list before onCreateView simply returns that view. Drawer callbacks open analytics, server
 * search, setup, login or end-of-day screens, forwarding the POS code, business date and user
 * name. In fast scanning mode, coupons needing no typed serial are added with quantity 1 and saved
 * at once.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CouponListSelectionAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseTimerUI.BaseTimerFragment;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCouponIssueListener;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class CouponListSelectionFragment extends BaseTimerFragment implements BaseDrawer.DrawerNavigationListener {

    /**
     * Rows from the most recent query. Each search replaces this list object and the adapter is
     * rebuilt on the new one, and item clicks index into it by list position, so the list and the
     * adapter must always be replaced together.
     */
    private ArrayList<CouponIssued> couponIssueList;
    private ListView couponListView;
    private CouponListSelectionAdapter couponListAdapter;
    /**
     * Set in onAttach from the host activity. Both click paths and the fast-scan save call through
     * it.
     */
    private OnCouponIssueListener couponIssueListener;
    /**
     * Filled only when arguments are present and otherwise left null. posCode, businessDate and
     * userName are copied into every drawer navigation intent.
     */
    private String trxType, posCode, userName, businessDate, transactionID;
    private EditText searchEdTxt;
    private static final String TAG = CouponListSelectionFragment.class.getName();

    private Toolbar toolbar;
    private DrawerLayout mDrawer;
    private NavigationView nvDrawer;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private ImageView customerFilterButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host is cast here so a host lacking the interface fails at attach time with a
            // message naming the activity, not later on the first coupon tap.
            couponIssueListener = (OnCouponIssueListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCouponIssueListener");
        }
    }

    private View viewer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate rather than onCreateView so the toolbar and list can be
        // set up from the arguments first. onCreateView then hands back this same instance.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.coupon_selection_list, null);
        final Bundle bundle = getArguments();
        if (bundle!=null) {
            trxType = bundle.getString("TransactionType");
            posCode = bundle.getString("POSCode");
            userName = bundle.getString("UserName");
            businessDate = bundle.getString("BusinessDate");
            transactionID = bundle.getString("TransactionID");
        }
        // Both setup steps look up views in viewer, so they must run after the inflation above.
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }


    /**
     * Finds the toolbar, drawer and navigation view in the given root. It installs the toolbar as
     * the activity's action bar with a custom title view and a hamburger home indicator.
     * BaseDrawer gets this fragment as its listener, so drawer row taps come back to the drawer*
     * methods below.
     */
    private void intiToolBarAndNavDrawer(View v) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mDrawer = (DrawerLayout) v.findViewById(R.id.drawer_layout);
        nvDrawer = (NavigationView) v.findViewById(R.id.nvView);


        titleToolbar = (TextView) v.findViewById(R.id.toolbar_title_customer);
        titleToolbar.setVisibility(View.VISIBLE);
        // Custom language text, looked up by key with the string resource as fallback, replaces
        // the default resource text when that mode is on.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("CouponIssue_title", getActivity(), R.string.CouponIssue_title));
        }
        else
        {
            titleToolbar.setText(getResources().getString(R.string.CouponIssue_title));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        customerFilterButton = (ImageView) v.findViewById(R.id.customerFilterButton);
        customerFilterButton.setVisibility(View.INVISIBLE);
        // The phone's toolbar shares this layout; the tablet has its own above.
        v.findViewById(R.id.customer_edit_toolbar).setVisibility(View.GONE);
        /**Sets up the toolbar and the drawer toggle*/
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so these
        // calls depend on that order.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity, R.drawable.zy_hamburger_selector));
        BaseDrawer baseDrawer = new BaseDrawer(nvDrawer, mDrawer, activity, this);
        baseDrawer.setupDrawerContent(toolbar);
    }

    @Override
    public void drawerAnalyticRowClick() {
        // The customer name is read only when a customer key is set and stays null otherwise. The
        // database helper is opened just for this lookup and closed before navigating.
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String customerName = null;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        addProductTransactionDBHelper.close();
        Intent intent = new Intent(getActivity(), AnalyticsActivity.class);
        // With CLEAR_TOP, an analytics screen already in the task is brought forward, and any
        // activities above it are cleared, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "DashBoard");
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", customerName);
        startActivity(intent);
        // The slide direction is mirrored for right-to-left layouts so the new screen enters from
        // the reading side.
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void drawerTrxSearchClick() {
        // Unlike the analytics path, local app data is cleared before the customer name is looked
        // up and the search screen opens.
        CommonMethods.deleteLocalAppData();
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String customerName = null;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        addProductTransactionDBHelper.close();
        Intent intent = new Intent(activity, TransactionServerSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "TransactionServerSearch");
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", customerName);
        // addFlags keeps the earlier FLAG_ACTIVITY_CLEAR_TOP next to FLAG_ACTIVITY_NO_ANIMATION.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void drawerSyncClick() {
        /**To start the Sync progress Dialog*/
        if (isServerReachable) {
            JsonSyncDialogHandler.startJsonSyncCall((BaseActivity) getActivity());
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_ConnectivityError, "Common_ConnectivityError", null);
        }
    }

    @Override
    public void drawerSetupClick() {
        Intent intent2 = new Intent(activity, SetupMainActivity.class);
        startActivity(intent2);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onLogoutRowClick() {
        // The host activity is finished after starting login, so back from the login screen does
        // not return here.
        CommonMethods.deleteLocalAppData();
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onEODClick() {
        // Opens the same server search activity as drawerTrxSearchClick, but with type "EOD" and
        // IsFromEOD set. It does not clear local data first and is started for a result with
        // request code 105.
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String customerName = null;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        addProductTransactionDBHelper.close();
        Intent intent = new Intent(activity, TransactionServerSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "EOD");
        intent.putExtra("IsFromEOD", true);
        intent.putExtra("POSCode", posCode);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", customerName);
        // addFlags keeps the earlier FLAG_ACTIVITY_CLEAR_TOP next to FLAG_ACTIVITY_NO_ANIMATION.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 105);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button shows the hamburger icon, so pressing it opens the drawer from
                // the start edge: left in left-to-right layouts, right in right-to-left ones.
                mDrawer.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Initialization of the UI components */
    private void initializeUIComponents() {
        searchEdTxt = (EditText) viewer.findViewById(R.id.searchFulfillmentPkg);
        CommonMethods.setFortRegular(getActivity(), searchEdTxt);

        couponListView = (ListView)viewer.findViewById(R.id.lv_customer_group);

        // The first load passes no bind values and lists only coupons that are issuable at the POS
        // and not deleted, ordered by Id.
        populateFromDatabase(" CanIssueAtPOS='1' AND IsDeleted='0' ORDER BY Id", null);

        couponListAdapter = new CouponListSelectionAdapter(getActivity(), couponIssueList);
        couponListView.setAdapter(couponListAdapter);

        // A search builds a new adapter instead of updating the old one, because
        // populateFromDatabase replaces couponIssueList with a new list object.
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    String str = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                    // The trimmed, lowercased text is bound inside %…% wildcards, so "AB " becomes
                    // "%ab%" and matches any Id containing it. An empty search gives "%%", which
                    // lists every issuable coupon again.
                    populateFromDatabase(" Id LIKE ? AND CanIssueAtPOS='1' AND IsDeleted='0' ORDER BY Id", new String[]{"%" + str + "%"});
                    couponListAdapter = new CouponListSelectionAdapter(getActivity(), couponIssueList);
                    couponListView.setAdapter(couponListAdapter);
                    return true;
                }
                // Returning false for actions other than search leaves them to the default editor
                // handling.
                return false;
            }
        });

        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                ProductTransactionActivity.setIsCollapsed(false);
                //Check Fast Scanning mode
                if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
                    if (couponIssueList.get(position).isSerialControlled()) {
                        if (couponIssueList.get(position).getSerialOption() == IvendEnums.CouponSerialOption.AutoGenerated.getValue()) {
                            onFastScanningAddCoupon(position);
                        } else {
                            if (couponIssueListener != null) {
                                couponIssueListener.onCouponListItemClick(couponIssueList.get(position).getCouponKey());
                            }
                        }
                    } else {
                        onFastScanningAddCoupon(position);
                    }
                } else {
                    if (couponIssueListener != null) {
                        couponIssueListener.onCouponListItemClick(couponIssueList.get(position).getCouponKey());
                    }
                }
            }
        });
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    /**
     * Works on the CouponIssued object held in couponIssueList itself, setting quantity 1 and
     * blanking serial and comment, and stores that same object in the shared map. The map is
     * written back to the app singleton before onCouponSaveClick(false) is called. That call has
     * no null check, unlike the click handler, and relies on onAttach having set the listener.
     */
    private void onFastScanningAddCoupon(int position) {
        CouponIssued couponIssued = couponIssueList.get(position);
        couponIssued.setQuantity(1);
        couponIssued.setCouponSerialNumber("");
        couponIssued.setComment("");
        LinkedHashMap<String, CouponIssued> couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        if (couponIssueDet != null && couponIssueDet.size() > 0) {
            // When an entry keyed by this coupon's key exists, the new one goes under "Id-n" using
            // the running counter so the earlier entry is not overwritten. For example, Id "C1"
            // with counter 3 is stored as "C1-3" and the counter becomes 4.
            if (couponIssueDet.containsKey(couponIssued.getCouponKey())) {
                int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                couponIssueDet.put(couponIssued.getId() + "-" + itemIdNum, couponIssued);
                IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum+1);
            } else {
                couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
            }
        } else {
            // A missing or empty map is replaced by a new one, so the counter-suffix path above
            // runs only when entries already exist.
            couponIssueDet = new LinkedHashMap<>();
            couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
        }
        IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDet);
        couponIssueListener.onCouponSaveClick(false);
    }
    /**
     * Opens the helper, reads, and closes it, replacing couponIssueList with the result. The
     * caller must rebuild the adapter afterwards, because the old adapter still holds the previous
     * list.
     */
    private void populateFromDatabase(String whereClause, String[] whereValue) {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        couponIssueList = invProductDBHelper.getCouponIssueList(whereClause, whereValue, 0);
        invProductDBHelper.close();
    }

    /*
   Updates the scan qty when new item added
    */
    public void updateItemQty() {
        // Order matters here. The shared coupon quantity array is refreshed first, then the
        // adapter copies it, and only then is the list redrawn. The adapter must already exist, so
        // this call is valid only after onCreate has run.
        CommonMethods.setQuantityArrayCoupon();
        couponListAdapter.setItemTakenQtyArray();
        couponListAdapter.notifyDataSetChanged();
        couponListView.invalidate();
    }

    private void setCustomText() {
        // Only the search hint uses custom text. This runs only when custom language text is
        // enabled.
        searchEdTxt.setHint(IvendPOSApp.getCustomLangText("Common_Search", getActivity(), R.string.Common_Search));
    }
}
