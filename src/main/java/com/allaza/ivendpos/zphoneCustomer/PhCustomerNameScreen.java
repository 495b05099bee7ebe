/*
 * Lists customers from a loader-backed query and lets the user search them, filter them by
 * customer group, add or edit one, or pick one for the flow that opened the screen. onCreate
 * copies the launch extras into fields and folds them into the mode value isFromQuotationRecall (2
 * from login, 1 for quotation recall, 0 otherwise). That mode, isFromLogin and requestScreen
 * together decide which toolbar buttons appear and what a row tap does. Search text and chosen
 * group keys both end in populateCustomerAdapterDetail, which restarts loader 0 with a selection;
 * the base class then hands the cursor to updateData. A row tap either validates the customer for
 * special order or layby and moves on, or returns the chosen key through setResult or the
 * application singleton.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderActivity;
import com.allaza.ivendpos.appBase.FilterUtils.CustomerFilterUtils;
import com.allaza.ivendpos.appBase.Utils.AppUtils;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.CustomerEventInterface;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.TransitionUtils;
import com.allaza.ivendpos.zphone.PhLoginActivity;
import com.allaza.ivendpos.zphone.adapter.PhCustomerNameRecyclerViewAdapter;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as click listener for its own views, as the row-event target for the list adapter
 * (CustomerEventInterface), and as the FilterListener that CustomerFilterUtils reports a finished
 * selection to.
 */
public class PhCustomerNameScreen extends BaseLoaderActivity implements View.OnClickListener, CustomerEventInterface, CustomerFilterUtils.FilterListener {

    private static final String TAG = PhCustomerNameScreen.class.getName();
    /**
     * Request code for the multi-choice group picker; its result carries the chosen keys under
     * ChoiceSelected.
     */
    private static final int PHGROUPSCREEN_REUEST = 1;
    /**
     * Request code for creating a customer; a non-empty CustomerKey in the result closes this
     * screen as well.
     */
    private static final int PHNEWCUSTOMER_REQUEST = 2;
    /**
     * Used both as a request code and as a possible RequestScreen extra value; a caller passing
     * RequestScreen 3 makes a row tap validate the customer and return key and id to it.
     */
    private static final int PHEDITCUSTOMER_REQUEST = 3;
    /**
     * When true, the back button calls AppUtils.voidCurrentTransaction instead of finishing, and a
     * row tap opens the sale screen rather than returning a result.
     */
    private boolean isFromLogin;
    private AppCompatActivity activity;
    private ImageView customerAddButton;
    private ImageView customerFilterButton;
    private RecyclerView recyclerView;
    private TextView toolbar_title_customer;
    /**
     * Launch extras. trxType, businessDate, posCode, trxId and userName are forwarded unchanged to
     * the sale screen; trxQuotationId is only sent back in quotation recall mode.
     */
    private String trxType, businessDate, posCode, trxId, userName, trxQuotationId;
    /**
     * Screen mode: 2 when opened from login, 1 for quotation recall, 0 otherwise; only mode 0 lets
     * a row open the edit screen.
     */
    private int isFromQuotationRecall = 0;
    /**
     * Stays -1 when the extra is absent, so the edit-request branches are skipped.
     */
    private int requestScreen = -1;
    private PhCustomerNameRecyclerViewAdapter customerNameRecyclerViewAdapter;
    private EditText searchEd;
    /**
     * Holds the IN clause last built from groupSelData; cleared whenever the group picker is
     * opened.
     */
    private String searchByCustomerGroup;
    /**
     * Group keys returned by the group picker, sent back to it as SelectedGroupData on the next
     * open; null until the first picker result.
     */
    private ArrayList<String> groupSelData;
    private DrawerLayout mDrawer;
    private NavigationView nvDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private Button logout;
    RelativeLayout logoutLayout;
    /**
     * Turns search text into a selection and reports it back through
     * populateCustomerAdapterDetail.
     */
    private CustomerFilterUtils filterUtils;
    private ImageView drawerRedCrossImage;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before the layout is inflated so the views are created with the forced
        // direction.
        CommonMethods.forceRTLIfSupported(PhCustomerNameScreen.this);

        // Without extras every launch field keeps its default: null strings, isFromLogin false,
        // mode 0 and requestScreen -1.
        if (getIntent().getExtras() != null) {
            trxQuotationId = getIntent().getStringExtra("TrxQuotationId");
            isFromLogin = getIntent().getBooleanExtra("IsFromLogin", false);
            trxType = getIntent().getStringExtra("TransactionType");
            businessDate = getIntent().getStringExtra("BusinessDate");
            posCode = getIntent().getStringExtra("POSCode");
            trxId = getIntent().getStringExtra("TransactionID");
            userName = getIntent().getStringExtra("UserName");
            requestScreen = getIntent().getIntExtra("RequestScreen", -1);
            boolean isFromQuotationRecallTemp = getIntent().getBooleanExtra("IsFromQuotationRecall", false);

            // The login flag wins over the recall flag, so IsFromLogin true with
            // IsFromQuotationRecall true still gives mode 2.
            if (isFromLogin) {
                isFromQuotationRecall = 2;
            } else {
                if (isFromQuotationRecallTemp) {
                    isFromQuotationRecall = 1;
                } else {
                    isFromQuotationRecall = 0;
                }
            }
        }

        // Built before initializeUIComponents registers the search listener that calls it.
        filterUtils = new CustomerFilterUtils(PhCustomerNameScreen.this);

        setContentView(R.layout.customers_fragment_screen);
        // Must run after the extras are read, because the toolbar set-up branches on the mode,
        // isFromLogin and requestScreen.
        intiToolBarAndNavDrawer();
        initializeUIComponents();
        /* Retrieve the custom text only if it is needed. */
        if (IvendPOSApp.isCustomTextNeeded)
            setCustomText();
    }

    /**
     * Sets up the title, the add, back and filter buttons and the sign-out row; which buttons show
     * depends on security rights and the mode fields set in onCreate.
     */
    private void intiToolBarAndNavDrawer() {
        activity = PhCustomerNameScreen.this;
        toolbar = findViewById(R.id.toolbar);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        nvDrawer = (NavigationView) findViewById(R.id.nvView);

        toolbar_title_customer = (TextView) findViewById(R.id.toolbar_title_customer);
        toolbar_title_customer.setVisibility(View.VISIBLE);
        // Custom language text is used for the title only when the application reports it is
        // needed; otherwise the bundled string resource is used.
        if (IvendPOSApp.isCustomTextNeeded)
            toolbar_title_customer.setText(IvendPOSApp.getCustomLangText("Customer_Customer", PhCustomerNameScreen.this, R.string.Customer_Customer));
        else
            toolbar_title_customer.setText(getResources().getString(R.string.Customer_Customer));


        customerAddButton = (ImageView) findViewById(R.id.customerAddButton);
        customerAddButton.setVisibility(View.VISIBLE);
        /*
         * Outside demo mode, the customer add button is disabled if the
         * customer module access level is not equal to 4
         */
        if (!AppSharedPreferences.getBoolean("DemoMode", false)
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1241")
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1241").getAccessLevel() != 4) {
            customerAddButton.setImageResource(R.drawable.zy_add_customer_pop_sel);
            customerAddButton.setEnabled(false);
        } else if ((isFromQuotationRecall == 2 && isFromLogin) || isFromQuotationRecall == 1) {
            customerAddButton.setVisibility(View.INVISIBLE);
            ImageButton backButton = findViewById(R.id.backButton);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(PhCustomerNameScreen.this);
        }

        // Independent of the branch above, so edit-request mode always shows the back button, even
        // when the rights check disabled the add button.
        if (requestScreen == PHEDITCUSTOMER_REQUEST) {
            ImageButton backButton = findViewById(R.id.backButton);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }

        // The listener is attached in every case; a disabled or invisible button simply never
        // delivers the click.
        customerAddButton.setOnClickListener(this);

        customerFilterButton = (ImageView) findViewById(R.id.customerFilterButton);
        customerFilterButton.setOnClickListener(this);

        // The sign-out button and its surrounding row both lead to onLogoutRowClick, so a tap
        // anywhere on the row signs out.
        logout = (Button) nvDrawer.findViewById(R.id.signOut);
        logout.setOnClickListener(this);
        logoutLayout = (RelativeLayout) nvDrawer.findViewById(R.id.signOutLayout);
        logoutLayout.setOnClickListener(this);

        CommonMethods.setFortDisplayBold(PhCustomerNameScreen.this, toolbar_title_customer);
        CommonMethods.setFortRegular(PhCustomerNameScreen.this, logout);

        // The framework title is blanked because the toolbar shows its own TextView title.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");

        // Locked closed, so the drawer cannot be swiped open.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    /**
     * Wires the search field and starts the first customer load.
     */
    private void initializeUIComponents() {
        recyclerView = (RecyclerView) findViewById(R.id.listView_Customers_Name_Fragment);
        searchEd = (EditText) findViewById(R.id.et_search_customer_Fragment);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a search; other actions return false so the
                // editor handles them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhCustomerNameScreen.this);
                    // Text is lower-cased with the default locale and trimmed before being handed
                    // to the filter helper.
                    filterUtils.searchCustomer(textView.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });

        // The first load passes no Selection, OrderBy or SelectionArgs, only the helper function
        // name, so the loader starts with the unfiltered customer list.
        Bundle bundle = new Bundle();
        bundle.putString("functionName", "getAllCustomerName");
        initLoader(0, bundle);
    }

    @Override
    public void onClick(View view) {
        // Routes each registered view to its handler by view id.
        switch (view.getId()) {

            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.customerAddButton:
                onAddNewBtnClick();
                break;

            case R.id.customerFilterButton:
                onGroupBtnClick();
                break;
            case R.id.drawerRedCrossImage:
                mDrawer.closeDrawers();
                break;
            case R.id.signOut:
                onLogoutRowClick();
                break;
            case R.id.signOutLayout:
                onLogoutRowClick();
                break;

        }
    }

    /**
     * Opens the login screen and closes this one; nothing else is cleared here.
     */
    private void onLogoutRowClick() {
        startActivity(new Intent(PhCustomerNameScreen.this, PhLoginActivity.class));
        finish();

    }

    /**
     * In login mode the current transaction is voided through AppUtils instead of just closing;
     * otherwise the screen finishes with a slide whose direction follows the layout direction.
     */
    private void onBackBtnClick() {
        if (isFromLogin) {
            AppUtils.voidCurrentTransaction(PhCustomerNameScreen.this);
        } else {
            finish();
            if (CommonMethods.isRTL(PhCustomerNameScreen.this))
                overridePendingTransition(R.anim.start_activity_slide_in_left,
                        R.anim.start_activity_slide_out_right);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_right,
                        R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Opens the group picker in multi-choice mode, seeded with the current selection; the reply
     * arrives in onActivityResult under PHGROUPSCREEN_REUEST.
     */
    private void onGroupBtnClick() {
        searchByCustomerGroup = "";
        Intent intent = new Intent(PhCustomerNameScreen.this, PhGroupScreen.class);
        intent.putExtra("IsNewCustomer", false);
        intent.putExtra("IsSingleChoice", false);
        intent.putStringArrayListExtra("SelectedGroupData", groupSelData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHGROUPSCREEN_REUEST);
        // The slide directions are swapped for right-to-left layouts, the reverse of the pairing
        // used when going back.
        if (CommonMethods.isRTL(PhCustomerNameScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Opens the edit screen for a brand-new customer; a returned key closes this screen in
     * onActivityResult.
     */
    private void onAddNewBtnClick() {
        Intent intent = new Intent(PhCustomerNameScreen.this, PhCustomerEditActivity.class);
        intent.putExtra("PreviousScreen", "Customer");
        intent.putExtra("IsNewCustomer", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHNEWCUSTOMER_REQUEST);
        if (CommonMethods.isRTL(PhCustomerNameScreen.this))
            overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
    }

    /**
     * Edit requests from the list are honoured only in mode 0; in login or recall mode they are
     * ignored so a selection flow is not diverted.
     */
    @Override
    public void onCustomerEdit(String key) {

        if (isFromQuotationRecall == 0) {
            Intent intent = new Intent(PhCustomerNameScreen.this, PhCustomerEditActivity.class);
            intent.putExtra("PreviousScreen", "Customer");
            intent.putExtra("IsNewCustomer", false);
            intent.putExtra("CustomerKey", key);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, PHEDITCUSTOMER_REQUEST);

            if (CommonMethods.isRTL(PhCustomerNameScreen.this))
                overridePendingTransition(R.anim.start_activity_slide_in_right,
                        R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left,
                        R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Handles a tapped row: reads plan ids and the cash customer key from the database, reads the
     * row's columns, then chooses by mode. Login mode validates special order and layby and opens
     * the sale screen; recall mode always validates as special order; edit-request mode validates
     * by type and returns key and id; otherwise the key goes to the singleton.
     */
    @Override
    public void onCustomerItemClick(Cursor cursor) {

        String customerKey = null, customerId = null, customerName = null;
        String deliveryFulfilmentForSpecialOrder = "", deliveryFulfilmentForLayaway = "", layawayPlanId = "";
        boolean canOrderItems = false;
        String[] resultData;
        // Fulfilment and layaway plan ids are read fresh on every tap, so changes made elsewhere
        // are picked up.
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        deliveryFulfilmentForLayaway = customerFragmentDbHelper.getDeliveryFulfilmentForLayaway();
        deliveryFulfilmentForSpecialOrder = customerFragmentDbHelper.getDeliveryFulfilmentForSpecialOrder();
        layawayPlanId = customerFragmentDbHelper.getLayawayPlan();
        customerFragmentDbHelper.close();

        // The store's cash customer key, which the special order and layby checks reject.
        String CashCustomerKey = null;
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        CashCustomerKey = loginDataHelper.getCustomerKeyFromRtlStore();
        loginDataHelper.close();
        customerId = cursor.getString(cursor.getColumnIndex("Id"));
        customerKey = cursor.getString(cursor.getColumnIndex("CustomerKey"));
        // Joins first and last name with one space; a null column becomes the text null through
        // string concatenation.
        customerName = cursor.getString(cursor.getColumnIndex("FirstName")) + " " + cursor.getString(cursor.getColumnIndex("LastName"));
        // Any positive value counts as permission to order items; zero or negative does not.
        int canOrderIntegerValue = cursor.getInt(cursor.getColumnIndex("CanOrderItems"));
        if (canOrderIntegerValue > 0) {
            canOrderItems = true;
        } else {
            canOrderItems = false;
        }

        // Login mode: the chosen customer is written into the shared transaction before the sale
        // screen opens.
        if (isFromLogin) {
            if (trxType.equalsIgnoreCase("Special Order")) {
                resultData = validateSpecialOrderTransaction(canOrderItems, deliveryFulfilmentForSpecialOrder, customerKey, CashCustomerKey);
                // An empty first entry means every check passed; otherwise entry 0 holds a string
                // resource id as text, parsed back to int for the alert, and entry 1 its custom
                // text key.
                if (resultData[0].equals("")) {
                    TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                    trxTransaction.setCustomerKey(customerKey);
                    trxTransaction.setCustomerId(customerId);
                    trxTransaction.setCustomerName(customerName);
                    IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
                    IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                    initiateTransactionScreen(customerKey, customerName);
                } else {
                    if (resultData[0] != null)
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(resultData[0]), resultData[1], resultData[2]);
                }
            } else if (trxType.equalsIgnoreCase("Layby")) {
                resultData = validateLaybyTransaction(layawayPlanId, deliveryFulfilmentForLayaway, customerKey, CashCustomerKey);
                if (resultData[0].equals("")) {
                    TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                    trxTransaction.setCustomerKey(customerKey);
                    trxTransaction.setCustomerId(customerId);
                    trxTransaction.setCustomerName(customerName);
                    IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
                    IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                    initiateTransactionScreen(customerKey, customerName);
                } else {
                    if (resultData[0] != null)
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(resultData[0]), resultData[1], resultData[2]);
                }
            } else {
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                trxTransaction.setCustomerKey(customerKey);
                trxTransaction.setCustomerId(customerId);
                trxTransaction.setCustomerName(customerName);
                IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
                IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                initiateTransactionScreen(customerKey, customerName);
            }
        } else if (isFromQuotationRecall == 1) {
            resultData = validateSpecialOrderTransaction(canOrderItems, deliveryFulfilmentForSpecialOrder, customerKey, CashCustomerKey);

            if (resultData[0].equals("")) {
                Intent intent = new Intent();
                intent.putExtra("CustomerKey", customerKey);
                intent.putExtra("CustomerId", customerId);
                intent.putExtra("CustomerName", customerName);
                intent.putExtra("QuotationTrxId", trxQuotationId);
                setResult(RESULT_OK, intent);
                finish();
                TransitionUtils.startActivityTransition(PhCustomerNameScreen.this, true);
            } else {
                if (resultData[0] != null)
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(resultData[0]), resultData[1], resultData[2]);
            }
        } else if (requestScreen == PHEDITCUSTOMER_REQUEST) {
            if (trxType.equalsIgnoreCase("Special Order")) {
                resultData = validateSpecialOrderTransaction(canOrderItems, deliveryFulfilmentForSpecialOrder, customerKey, CashCustomerKey);
                if (resultData[0].equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("CustomerKey", customerKey);
                    intent.putExtra("CustomerId", customerId);
                    setResult(RESULT_OK, intent);
                    finish();
                    TransitionUtils.startActivityTransition(PhCustomerNameScreen.this, true);
                } else {
                    if (resultData[0] != null)
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(resultData[0]), resultData[1], resultData[2]);
                }
            } else if (trxType.equalsIgnoreCase("Layby")) {
                resultData = validateLaybyTransaction(layawayPlanId, deliveryFulfilmentForLayaway, customerKey, CashCustomerKey);
                if (resultData[0].equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("CustomerKey", customerKey);
                    intent.putExtra("CustomerId", customerId);
                    setResult(RESULT_OK, intent);
                    finish();
                    TransitionUtils.startActivityTransition(PhCustomerNameScreen.this, true);
                } else {
                    if (resultData[0] != null)
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(resultData[0]), resultData[1], resultData[2]);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("CustomerKey", customerKey);
                intent.putExtra("CustomerId", customerId);
                setResult(RESULT_OK, intent);
                finish();
                if (CommonMethods.isRTL(PhCustomerNameScreen.this))
                    overridePendingTransition(R.anim.start_activity_slide_in_right,
                            R.anim.start_activity_slide_out_left);
                else
                    overridePendingTransition(R.anim.start_activity_slide_in_left,
                            R.anim.start_activity_slide_out_right);
            }
        } else {
            if (customerKey != null)
                IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
            setResult(RESULT_OK);
            finish();
            if (CommonMethods.isRTL(PhCustomerNameScreen.this))
                overridePendingTransition(R.anim.start_activity_slide_in_right,
                        R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left,
                        R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Opens the sale screen with the launch extras plus the customer name and closes this screen.
     */
    private void initiateTransactionScreen(String customerKey, String customerName) {
        Intent intent = new Intent(PhCustomerNameScreen.this, PhSaleDetailScreen.class);
        // CLEAR_TOP drops any activities above an existing sale screen instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("TransactionType", trxType);
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("POSCode", posCode);
        intent.putExtra("TransactionID", trxId);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerName", customerName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
        TransitionUtils.startActivityTransition(PhCustomerNameScreen.this, true);
    }

    /**
     * Runs the special-order checks in order and reports only the first failure. Example:
     * canOrderItems true and an empty plan id gives the fulfilment-plan error, and the cash
     * customer and address checks are not reached. Entry 2 is never set, so the alert receives
     * null there.
     */
    private String[] validateSpecialOrderTransaction(boolean canOrderItems, String deliveryFulfilmentForSpecialOrder, String customerKey, String CashCustomerKey) {
        String alertMessage = "";
        String[] resultData = new String[3];
        /* An empty first entry means the validation passed. */
        resultData[0] = alertMessage;

        if (!canOrderItems) {
            /* Resource id of the alert message string. */
            resultData[0] = String.valueOf(R.string.Customer_SpecialOrderNotPermitted);
            /* Custom text key of the alert message. */
            resultData[1] = "Customer_SpecialOrderNotPermitted";
        } else if (deliveryFulfilmentForSpecialOrder == null) {
            resultData[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
            resultData[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
        } else if (deliveryFulfilmentForSpecialOrder.equals("")) {
            resultData[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
            resultData[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
        } else if (CashCustomerKey.equals(customerKey)) {
            resultData[0] = String.valueOf(R.string.CashCustomer_Error);
            resultData[1] = "CashCustomer_Error";
        } else if (specialOrderCheck(customerKey)) {
            resultData[0] = String.valueOf(R.string.SpecialOrder_RquiredAddressErrorMsg);
            resultData[1] = "SpecialOrder_RquiredAddressErrorMsg";
        }
        return resultData;
    }

    /**
     * Runs the layby checks in order, first failure wins: layaway plan missing or empty,
     * fulfilment plan missing or empty, cash customer, then address. Entry 2 stays null as in the
     * special-order check.
     */
    private String[] validateLaybyTransaction(String layawayPlanId, String deliveryFulfilmentId, String customerKey, String CashCustomerKey) {
        String alertMessage = "";
        String[] resultData = new String[3];
        /* An empty first entry means the validation passed. */
        resultData[0] = alertMessage;

        if (layawayPlanId == null) {
            resultData[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
            resultData[1] = "Layaway_LayawayPlanId_NotAttached_Error";
        } else if (layawayPlanId.equals("")) {
            resultData[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
            resultData[1] = "Layaway_LayawayPlanId_NotAttached_Error";
        } else if (deliveryFulfilmentId == null) {
            resultData[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
            resultData[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
        } else if (deliveryFulfilmentId.equals("")) {
            resultData[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
            resultData[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
        } else if (CashCustomerKey.equals(customerKey)) {
            resultData[0] = String.valueOf(R.string.CashCustomer_Error);
            resultData[1] = "CashCustomer_Error";
        } else if (layawayCheck(customerKey)) {
            resultData[0] = String.valueOf(R.string.Layaway_RquiredAddressErrorMsg);
            resultData[1] = "Layaway_RquiredAddressErrorMsg";
        }
        return resultData;
    }

    /**
     * Returns true, meaning validation fails, only when the special-order fulfilment plan requires
     * an address and the customer has neither shipping nor billing address; if no address is
     * required it returns false.
     */
    private boolean specialOrderCheck(String customerKey) {
        boolean isCustomerValid = false;
        CustomerFragmentDbHelper customerDatahelper = new CustomerFragmentDbHelper();
        customerDatahelper.open();
        // The plan id is read again here rather than taken from the caller.
        String id = customerDatahelper.getDeliveryFulfilmentForSpecialOrder();
        boolean isAddRequire = customerDatahelper.getIsAddressRequire(id);
        if (isAddRequire) {
            isCustomerValid = !customerDatahelper.isShippingOrBillingAddressAvailable(customerKey);
        }
        customerDatahelper.close();
        return isCustomerValid;
    }

    /**
     * Same rule as specialOrderCheck but against the layaway fulfilment plan: true only when an
     * address is required and the customer has none.
     */
    private boolean layawayCheck(String customerKey) {
        boolean isCustomerValid = false;
        CustomerFragmentDbHelper customerDatahelper = new CustomerFragmentDbHelper();
        customerDatahelper.open();
        String id = customerDatahelper.getDeliveryFulfilmentForLayaway();
        boolean isAddRequire = customerDatahelper.getIsAddressRequire(id);
        if (isAddRequire) {
            isCustomerValid = !customerDatahelper.isShippingOrBillingAddressAvailable(customerKey);
        }
        customerDatahelper.close();
        return isCustomerValid;
    }

    /**
     * Supplies the database helper the base loader queries with the bundled function name.
     */
    @Override
    protected IDBHelper getIDBHelper() {
        return new CustomerFragmentDbHelper();
    }

    /**
     * Empties the current adapter when the base loader resets.
     */
    @Override
    protected void resetAdapter() {
        customerNameRecyclerViewAdapter.setData(null);
    }

    /**
     * A new adapter is built around each cursor delivered by the loader, with this activity passed
     * as both arguments, and the layout manager is set again each time.
     */
    @Override
    protected void updateData(Cursor mCursor) {
        customerNameRecyclerViewAdapter = new PhCustomerNameRecyclerViewAdapter(PhCustomerNameScreen.this, PhCustomerNameScreen.this, mCursor);
        recyclerView.setAdapter(customerNameRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(PhCustomerNameScreen.this));
    }

    /**
     * Stores the picked groups and reruns the current search text, so the group restriction is
     * combined with whatever is typed.
     */
    private void notifyListAfterCustomerGroupFilter(ArrayList<String> data) {
        groupSelData = data;
        filterUtils.searchCustomer(searchEd.getText().toString().toLowerCase(Locale.getDefault()).trim());
    }

    @Override
    public void populateCustomerAdapterDetail(String selection, String orderBy, String[] selectionArgs) {
        // Applies the group clause only when at least one key is non-null; a list of nothing but
        // nulls loads as if no group were chosen.
        if (groupSelData != null && groupSelData.size() > 0 && checkAllItemNull(groupSelData)) {

            // Example: keys A and B'C build " T1.CustomerGroupKey in ('A','B''C',", and the
            // trailing comma is then replaced by a closing bracket. Null keys are skipped.
            String tempCustomerGroup = " T1.CustomerGroupKey in (";
            for (int i = 0; i < groupSelData.size(); i++) {
                if (groupSelData.get(i) != null) {
                    // Quotes are doubled so a key cannot break out of the SQL literal
                    tempCustomerGroup = tempCustomerGroup + "'" + groupSelData.get(i).replace("'", "''") + "',";
                }
            }
            // Dropping the last character is safe only because the check above guarantees at least
            // one key was appended with its trailing comma.
            tempCustomerGroup = tempCustomerGroup.substring(0, tempCustomerGroup.length() - 1) + ")";
            searchByCustomerGroup = tempCustomerGroup;

            Bundle bundle = new Bundle();
            // The group clause goes in front of the filter's selection; the keys are inlined as
            // literals, so the ? placeholders in selection still line up with selectionArgs.
            bundle.putString("Selection", searchByCustomerGroup + " and " + selection);
            bundle.putString("OrderBy", orderBy);
            bundle.putStringArray("SelectionArgs", selectionArgs);
            bundle.putString("functionName", "getAllCustomerName");
            restartLoader(0, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Selection", selection);
            bundle.putString("OrderBy", orderBy);
            bundle.putString("functionName", "getAllCustomerName");
            bundle.putStringArray("SelectionArgs", selectionArgs);

            restartLoader(0, bundle);
        }
    }

    /**
     * Returns true as soon as one non-null entry is found, and false for a list holding only nulls
     * or nothing.
     */
    private boolean checkAllItemNull(ArrayList<String> groupSelData) {
        boolean chk = false;
        for (String str : groupSelData) {
            if (str != null) {
                chk = true;
                break;
            }
        }
        return chk;
    }

    /**
     * Replaces the search field's text from the custom language table under the Common_Search key.
     */
    private void setCustomText() {
        /* Apply the custom text to the search field. */
        IvendPOSApp.setCustomLangEdText("Common_Search", searchEd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one returning no ChoiceSelected list, leaves the previous group
        // selection in place.
        if (requestCode == PHGROUPSCREEN_REUEST && resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("ChoiceSelected") != null) {
            notifyListAfterCustomerGroupFilter(data.getStringArrayListExtra("ChoiceSelected"));
        } else if (requestCode == PHNEWCUSTOMER_REQUEST) {
            if (data != null) {
                String key = data.getStringExtra("CustomerKey");
                if (key != null && !key.equalsIgnoreCase("")) {
                    IvendPOSApp.getSingletonObject().setCustomerKey(key);

                    finish();

                    if (CommonMethods.isRTL(PhCustomerNameScreen.this))
                        overridePendingTransition(R.anim.start_activity_slide_in_right,
                                R.anim.start_activity_slide_out_left);
                    else
                        overridePendingTransition(R.anim.start_activity_slide_in_left,
                                R.anim.start_activity_slide_out_right);
                }
            } else {
                // Clearing the field first means the reload runs with empty search text plus any
                // group selection.
                searchEd.setText("");
                filterUtils.searchCustomer(searchEd.getText().toString().toLowerCase(Locale.getDefault()).trim());
            }
        } else if (requestCode == PHEDITCUSTOMER_REQUEST) {
            if (data != null) {
                String key = data.getStringExtra("CustomerKey");
                if (key != null && !key.equalsIgnoreCase("")) {
                    IvendPOSApp.getSingletonObject().setCustomerKey(key);

                    finish();

                    if (CommonMethods.isRTL(PhCustomerNameScreen.this))
                        overridePendingTransition(R.anim.start_activity_slide_in_right,
                                R.anim.start_activity_slide_out_left);
                    else
                        overridePendingTransition(R.anim.start_activity_slide_in_left,
                                R.anim.start_activity_slide_out_right);
                }
            } else {
                searchEd.setText("");
                filterUtils.searchCustomer(searchEd.getText().toString().toLowerCase(Locale.getDefault()).trim());
            }
        }
    }

    /**
     * Cleared on resume and set again only when the window regains focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    /**
     * If the application was sent to the background earlier, the login screen is launched again on
     * return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (IvendPOSApp.checkToLaunchTaskTopActivity) {

            CommonMethods.launchLoginScreenOnRestart(PhCustomerNameScreen.this);
        }
    }

    /**
     * The background check runs before the superclass call, so the flag is set while this activity
     * is still the one pausing.
     */
    @Override
    protected void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(PhCustomerNameScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Gaining focus re-arms the new-version login check; losing it while the application goes to
     * the background marks that the login screen is needed on restart.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(PhCustomerNameScreen.this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    /**
     * The system back action is consumed with no effect; leaving goes through the toolbar back
     * button, a selection or sign-out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
