/*
 * Android activity that shows the menu of transaction types for the currently selected customer
 * and puts that customer's id and name in the toolbar caption. Tapping a list row or a drawer item
 * opens the matching screen, and most launches pass the business date, POS code, user name and
 * customer name as extras. The customer key lives in the IvendPOSApp singleton; the id and name
 * are looked up from it through short-lived AddProductTransactionDBHelper sessions, each opened
 * and closed around its queries. onCreate must build the toolbar before initializeUIComponents,
 * because the caption is written into a toolbar view. onResume, onActivityResult and
 * setCustomerName rebuild the caption after a customer is chosen or edited, and the EOD result
 * replaces the cached business date.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TransactionMasterSelectionAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.loyaltyCustomer.PhLoyaltyCustomerListScreen;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhOrderCancellationScreen;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhPreViewTransactionSelScreen;
import com.allaza.ivendpos.zPhoneTrxServerSearch.PhTransactionServerSearchScreen;
import com.allaza.ivendpos.zphone.PhLoginActivity;
import com.allaza.ivendpos.zphone.PhServerSettingScreen;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentDeliveryDetailsScreen;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentTrxListScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.allaza.ivendpos.zphoneanalytic.PhAnalyticListScreen;

public class PhCustomerSelectionScreen extends BaseActivity implements View.OnClickListener, BaseDrawer.DrawerNavigationListener {

    /**
     * Request code for the customer edit screen; onActivityResult refreshes the caption for it
     * whatever the result code is.
     */
    private static final int PHEDITCUSTOMER_REQUEST = 3;
    private static final String TAG = PhCustomerSelectionScreen.class.getName();
    private ListView lvCustomerSelection;
    private ImageView dropDownTriagle;
    private AddProductTransactionDBHelper dbHelper;
    /**
     * The business date, user name and POS code are first loaded in initializeUIComponents. The
     * business date is read again before each transaction launch and replaced by the EOD result.
     * customerNameStr is read again on each row click, on resume and after a customer edit.
     */
    private String businessDateStr, userNameStr, posCodeStr, customerNameStr;
    private TransactionMasterSelectionAdapter sAdapter;
    /**
     * Request code for the EOD screen started from the list; onActivityResult matches it to take
     * the new business date.
     */
    private static int EOD_SCREEN_REQUEST = 101;
    private Toolbar toolbar;
    private DrawerLayout mDrawer;
    private NavigationView nvDrawer;
    /**
     * Set only by setServerStatus and read by drawerSyncClick; it starts false, so sync shows the
     * connectivity alert until a status arrives.
     */
    private boolean keepOnlineStatus;
    private ImageView rightOnlineOffline;
    /**
     * Set to this in intiToolBarAndNavDrawer so the drawer callbacks and the anonymous long-click
     * listener can use the activity.
     */
    private AppCompatActivity activity;
    /**
     * Set only in onBackPressed, so onDestroy clears local data only when the user leaves by back.
     */
    private boolean isFromBack;
    private ImageView customerEditButton;
    private TextView tvCaption;
    /**
     * Kept in a field so the popup's button listeners can dismiss it; each call to
     * showCustomerPopUpMenu replaces it with a new window.
     */
    private PopupWindow popupWindow;

    /**
     * Every status code other than MSG_SERVER_NOT_REACHABLE counts as online, so an unknown code
     * still shows the online icon and allows sync.
     */
    @Override
    public void setServerStatus(int statusCode) {
        Mylog.i(TAG, "What = " + statusCode);
        // MSG_SERVER_NOT_REACHABLE marks the server as offline
        if (statusCode == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_offline));
            keepOnlineStatus = false;
        } else {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_online));
            keepOnlineStatus = true;

        }
    }

    /**
     * Calls forceRTLIfSupported and updateLanguage before setContentView. The toolbar setup then
     * runs before initializeUIComponents because the latter writes into tvCaption.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        CommonMethods.updateLanguage(this);
        setContentView(R.layout.customer_section_list_fragment);
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    /**
     * Binds the toolbar views and hides the default action bar title so the custom tvCaption view
     * carries the caption. It also sets the hamburger icon as the home indicator and wires the
     * drawer.
     */
    private void intiToolBarAndNavDrawer() {
        activity = this;
        mDrawer = findViewById(R.id.drawer_layout);
        nvDrawer = findViewById(R.id.nvView);
        toolbar = findViewById(R.id.toolbar);
        rightOnlineOffline = toolbar.findViewById(R.id.rightOnlineOffline);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        tvCaption = toolbar.findViewById(R.id.toolbar_title);
        dropDownTriagle = toolbar.findViewById(R.id.dropDownTriagle);
        customerEditButton = toolbar.findViewById(R.id.customerEditButton);
        CommonMethods.setFortDisplayBold(this, tvCaption);
        customerEditButton.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.zy_hamburger_selector));
        // A long press shows details for the customer key held by the singleton. Returning false
        // leaves the event unconsumed.
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String customerKeyStr = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(activity, customerKeyStr);
                return false;
            }
        });
        // The drawer receives this activity, which implements DrawerNavigationListener, and is
        // then attached to the toolbar.
        BaseDrawer baseDrawer = new BaseDrawer(nvDrawer, mDrawer, this, this);
        baseDrawer.setupDrawerContent(toolbar);
    }

    /**
     * Reads the customer name fresh from the database rather than using customerNameStr. Unlike
     * the list-row onAnalyticRowClick, it also sets CLEAR_TOP and a PreviousActivity extra.
     */
    @Override
    public void drawerAnalyticRowClick() {
        // Receives the result of getCustomerName and stays null when no customer key is set, so
        // the CustomerName extra is then null.
        String customerId = null;
        AddProductTransactionDBHelper trnsDBHelper = new AddProductTransactionDBHelper();
        trnsDBHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
            customerId = trnsDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        trnsDBHelper.close();

        Intent intent = new Intent(this, PhAnalyticListScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "DashBoard");
        intent.putExtra("POSCode", posCodeStr);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDateStr);
        intent.putExtra("UserName", userNameStr);
        intent.putExtra("CustomerName", customerId);
        startActivity(intent);
        if (CommonMethods.isRTL(activity))
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Starts the JSON sync only when the last server status was online; otherwise it shows a
     * connectivity alert and nothing syncs.
     */
    @Override
    public void drawerSyncClick() {
        if (keepOnlineStatus)
            JsonSyncDialogHandler.startJsonSyncCall(this);
        else
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_ConnectivityError, "Common_ConnectivityError", null);
    }

    /**
     * Calls deleteLocalAppData before opening the server search. Unlike the list row for
     * TransactionServerSearch, it builds no TrxTransaction and passes no TransactionID.
     */
    @Override
    public void drawerTrxSearchClick() {
        CommonMethods.deleteLocalAppData();
        String customerId = null;
        AddProductTransactionDBHelper trnsDBHelper = new AddProductTransactionDBHelper();
        trnsDBHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
            customerId = trnsDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        trnsDBHelper.close();

        final Intent moveToCalculation = new Intent(activity, PhTransactionServerSearchScreen.class);
        moveToCalculation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        moveToCalculation.putExtra("TransactionType", "TransactionServerSearch");
        moveToCalculation.putExtra("POSCode", posCodeStr);
        moveToCalculation.putExtra("PreviousActivity", "CustomerSelection");
        moveToCalculation.putExtra("BusinessDate", businessDateStr);
        moveToCalculation.putExtra("UserName", userNameStr);
        moveToCalculation.putExtra("CustomerName", customerId);
        moveToCalculation.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(moveToCalculation);
        if (CommonMethods.isRTL(activity))
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

    }

    /**
     * Opens server settings with no extras or flags; this activity stays on the back stack.
     */
    @Override
    public void drawerSetupClick() {
        Intent serverSetting = new Intent(activity, PhServerSettingScreen.class);
        startActivity(serverSetting);
        if (CommonMethods.isRTL(activity))
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

    }

    /**
     * Opens login and finishes this activity so back cannot return to it. No transition is
     * overridden. List row 15 reaches here too.
     */
    @Override
    public void onLogoutRowClick() {
        Intent loginActivity = new Intent(this, PhLoginActivity.class);
        startActivity(loginActivity);
        finish();
    }

    /**
     * Uses plain startActivity, so unlike list row 14, which goes through
     * startTransactionActivity, no business date comes back to onActivityResult.
     */
    @Override
    public void onEODClick() {
        Intent moveToTransactionType = new Intent(activity, PhEODActivity.class);
        moveToTransactionType.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        moveToTransactionType.putExtra("TransactionType", "EOD");
        moveToTransactionType.putExtra("POSCode", posCodeStr);
        moveToTransactionType.putExtra("PreviousActivity", "CustomerSelection");
        moveToTransactionType.putExtra("BusinessDate", businessDateStr);
        moveToTransactionType.putExtra("UserName", userNameStr);
        moveToTransactionType.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(moveToTransactionType);
        if (CommonMethods.isRTL(activity))
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Loads the business date, POS code and user name in one database session, together with the
     * customer id and name when a key is set. It then fills the list and writes the two-line
     * caption.
     */
    private void initializeUIComponents() {
        String customerIdStr = null;
        dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        businessDateStr = dbHelper.getBusinessDate();
        posCodeStr = dbHelper.getPOS();
        userNameStr = dbHelper.getUserName();


        // Without a customer key, both id and name stay unset and the caption is left unchanged.
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerIdStr = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
            customerNameStr = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        dbHelper.close();
        lvCustomerSelection = (ListView) findViewById(R.id.lv_customerselection);
        sAdapter = new TransactionMasterSelectionAdapter(this, CustomLangCustomerTransactionsTypeArray(), false);
        lvCustomerSelection.setAdapter(sAdapter);
        // Rows are dispatched by position, so the order of the string array must match the switch
        // in OnItemClickListenerListViewItem.
        lvCustomerSelection.setOnItemClickListener(new OnItemClickListenerListViewItem());

        // An empty name or a null id leaves the caption unchanged.
        if (customerIdStr != null && customerNameStr != null && !customerNameStr.equals("")) {
            // Names over 15 characters are cut to 15. For example, "Corner Grocery Wholesale" (24
            // characters) becomes "Corner Grocery ".
            String customerName = customerNameStr.length() > 15 ? customerNameStr.substring(0, 15) : customerNameStr;
            String customerKeyName = customerIdStr + "\n" + customerName;
            SpannableString spannableString = new SpannableString(customerKeyName);
            // With id "C1000000042" (11 characters, more than 9) and the 15-character name, the id
            // spans 0–11 at 0.8 and the name spans 12–27 at 0.7. The newline at index 11 falls in
            // neither span. A short id such as "C42" keeps full size, and only the name, from
            // index 4, shrinks to 0.8.
            if (customerIdStr.length() > 9) {
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, customerIdStr.length(), 0); // set size
                spannableString.setSpan(new RelativeSizeSpan(0.7f), customerIdStr.length() + 1, customerKeyName.length(), 0); // set size
            } else
                spannableString.setSpan(new RelativeSizeSpan(0.8f), customerIdStr.length() + 1, customerKeyName.length(), 0); // set size

            tvCaption.setText(spannableString);
        }
    }

    /**
     * Returns the custom-language row labels when custom text is on and available. If the custom
     * array is null, or custom text is off, it falls back to the resource array.
     */
    private String[] CustomLangCustomerTransactionsTypeArray() {
        String[] custTransactionsArray;
        if (IvendPOSApp.isCustomTextNeeded) {
            custTransactionsArray = IvendPOSApp.getCustomLangCustomerTransactionsTypeArray(this);
            if (custTransactionsArray == null)
                custTransactionsArray = getResources().getStringArray(R.array.customerTransactionsTypeArray);
        } else
            custTransactionsArray = getResources().getStringArray(R.array.customerTransactionsTypeArray);
        return custTransactionsArray;
    }

    /**
     * Maps the tapped row position to its transaction type or action. It refreshes the customer
     * name first so the launched screen gets the current name.
     */
    private class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Mylog.i(TAG, "onItemClick start");
            // A new transaction id is made on every tap, even for rows that never use it, such as
            // loyalty, analytics and logout.
            String transactionId = CommonMethods.getTimeStampForTransactionID();
            AddProductTransactionDBHelper trnsDBHelper = new AddProductTransactionDBHelper();
            trnsDBHelper.open();
            Mylog.i(TAG, "onRecyclerItemClick DB open");
            // When the key is null, customerNameStr keeps its previous value rather than being
            // cleared.
            if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
                customerNameStr = trnsDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
            trnsDBHelper.close();
            Mylog.i(TAG, "onRecyclerItemClick DB close");
            // Positions 0–9, 11, 12 and 14 go through startTransactionActivity with a type string
            // that selects the destination there. Positions 10, 13 and 15 call their own methods.
            switch (position) {
                case 0:    // Sale
                    startTransactionActivity("Sale", transactionId);
                    break;
                case 1:    // Refund
                    startTransactionActivity("Refund", transactionId);
                    break;
                case 2:  // Special Order
                    startTransactionActivity("Special Order", transactionId);
                    break;
                case 3: // Special Order Cancellation
                    startTransactionActivity("Special Order Cancellation", transactionId);
                    break;
                case 4:    // Layby
                    startTransactionActivity("Layby", transactionId);
                    break;
                case 5:    //GC
                    startTransactionActivity("Gift Certificate", transactionId);
                    break;
                case 6:    // Coupon
                    startTransactionActivity("Coupon Issue", transactionId);
                    break;
                case 7:    // FulFillment
                    startTransactionActivity("FulFillment", transactionId);
                    break;
                case 8:    // FulFillmentList
                    startTransactionActivity("FulFillment List", transactionId);
                    break;
                case 9:    // Quotation
                    startTransactionActivity("Quotation", transactionId);
                    break;

                case 10: // Loyalty Customer
                    startLoyaltyCustomerActivity();
                    break;
                case 11: // Preview Transaction
                    startTransactionActivity("Preview Transactions", transactionId);
                    break;
                case 12:   // Transaction ServerSearch
                    startTransactionActivity("TransactionServerSearch", transactionId);
                    break;
                case 13:    // Analytic
                    onAnalyticRowClick();
                    break;
                // Goes through startTransactionActivity, which starts EOD for a result so the
                // business date can be updated on return.
                case 14:
                    startTransactionActivity("EOD", transactionId);
                    break;
                case 15:
                    onLogoutRowClick();
                    break;
                // Any other position, for a longer label array, is ignored.
                default:
                    break;
            }
            Mylog.i(TAG, "onItemClick end");
        }
    }

    /**
     * Only the customer edit button is routed here; it opens the add, edit and search popup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.customerEditButton)
            showCustomerPopUpMenu();
    }

    /**
     * Sets the customer-selected flag so the next onResume of this activity rebuilds the list and
     * caption. It then opens the customer name screen without finishing this one. The slide
     * direction is the reverse of the forward launches.
     */
    private void onBackBtnClick() {
        //  Showing Previous Screen
        IvendPOSApp.getSingletonObject().setCustomerSelected(true);
        Intent moveToCustomerNameScreen = new Intent(this, PhCustomerNameScreen.class);
        moveToCustomerNameScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(moveToCustomerNameScreen);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

    }

    /**
     * Re-reads the business date, builds a TrxTransaction for the type and stores it in the
     * singleton, then picks the destination by case-insensitive type match. The object is built
     * for every type, including EOD and search. Types with no branch of their own (Sale, Refund,
     * Special Order, Layby, Gift Certificate, Coupon Issue, Quotation) open PhSaleDetailScreen.
     */
    private void startTransactionActivity(String transactionType, String transactionId) {
        Mylog.i(TAG, "startTransactionActivity start");
        dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        // Read again so a business date changed since onCreate, for example by EOD, is used for
        // the new transaction.
        businessDateStr = dbHelper.getBusinessDate();
        dbHelper.close();
        Mylog.i(TAG, "startTransactionActivity transaction obj start");
        FetchTransactionSaleData transactionSaleData = new FetchTransactionSaleData(this);
        // The transaction date comes from the device date through CommonMethods.getDate, while the
        // business date is passed separately. "CustomerSelection" marks where the transaction was
        // started.
        TrxTransaction obj = transactionSaleData.getTransactionData(transactionId, CommonMethods.getDate(), businessDateStr, transactionType, "CustomerSelection");
        IvendPOSApp.getSingletonObject().setTrxTransaction(obj);
        Mylog.i(TAG, "startTransactionActivity transaction obj end");
        if (transactionType.equalsIgnoreCase("Preview Transactions")) {
            final Intent moveToPreView = new Intent(this, PhPreViewTransactionSelScreen.class);
            moveToPreView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            moveToPreView.putExtra("PreviousActivity", "CustomerSelection");
            moveToPreView.putExtra("TransactionType", transactionType);
            moveToPreView.putExtra("BusinessDate", businessDateStr);
            moveToPreView.putExtra("POSCode", posCodeStr);
            moveToPreView.putExtra("TransactionID", transactionId);
            moveToPreView.putExtra("UserName", userNameStr);
            moveToPreView.putExtra("CustomerName", customerNameStr);
            moveToPreView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(moveToPreView);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else if (transactionType.equalsIgnoreCase("EOD")) {
            final Intent moveToTransactionType = new Intent(this, PhEODActivity.class);
            moveToTransactionType.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            moveToTransactionType.putExtra("PreviousActivity", "CustomerSelection");
            moveToTransactionType.putExtra("TransactionType", transactionType);
            moveToTransactionType.putExtra("BusinessDate", businessDateStr);
            moveToTransactionType.putExtra("POSCode", posCodeStr);
            moveToTransactionType.putExtra("TransactionID", transactionId);
            moveToTransactionType.putExtra("UserName", userNameStr);
            moveToTransactionType.putExtra("CustomerName", customerNameStr);
            moveToTransactionType.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Started for a result under EOD_SCREEN_REQUEST so onActivityResult can take the
            // returned business date.
            startActivityForResult(moveToTransactionType, EOD_SCREEN_REQUEST);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

        } else if (transactionType.equalsIgnoreCase("Special Order Cancellation")) {
            // Special order cancellation gets no TransactionID extra.
            final Intent moveToPreView = new Intent(this, PhOrderCancellationScreen.class);
            moveToPreView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            moveToPreView.putExtra("TransactionType", transactionType);
            moveToPreView.putExtra("BusinessDate", businessDateStr);
            moveToPreView.putExtra("PreviousActivity", "CustomerSelection");
            moveToPreView.putExtra("POSCode", posCodeStr);
            moveToPreView.putExtra("UserName", userNameStr);
            moveToPreView.putExtra("CustomerName", customerNameStr);
            moveToPreView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(moveToPreView);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

        } else if (transactionType.equalsIgnoreCase("FulFillment List")) {
            // The fulfillment list gets a TransactionID but no CustomerName extra.
            final Intent moveFullfillMentListScreen = new Intent(this, PhFulfillmentTrxListScreen.class);
            moveFullfillMentListScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            moveFullfillMentListScreen.putExtra("TransactionType", transactionType);
            moveFullfillMentListScreen.putExtra("BusinessDate", businessDateStr);
            moveFullfillMentListScreen.putExtra("PreviousActivity", "CustomerSelection");
            moveFullfillMentListScreen.putExtra("POSCode", posCodeStr);
            moveFullfillMentListScreen.putExtra("UserName", userNameStr);
            moveFullfillMentListScreen.putExtra("TransactionID", transactionId);
            moveFullfillMentListScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(moveFullfillMentListScreen);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else if (transactionType.equalsIgnoreCase("FulFillment")) {
            // Same extras as the fulfillment list: TransactionID but no CustomerName.
            final Intent moveFullfillMentScreen = new Intent(this, PhFulfillmentDeliveryDetailsScreen.class);
            moveFullfillMentScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            moveFullfillMentScreen.putExtra("TransactionType", transactionType);
            moveFullfillMentScreen.putExtra("BusinessDate", businessDateStr);
            moveFullfillMentScreen.putExtra("PreviousActivity", "CustomerSelection");
            moveFullfillMentScreen.putExtra("POSCode", posCodeStr);
            moveFullfillMentScreen.putExtra("UserName", userNameStr);
            moveFullfillMentScreen.putExtra("TransactionID", transactionId);
            moveFullfillMentScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(moveFullfillMentScreen);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else if (transactionType.equalsIgnoreCase("TransactionServerSearch")) {
            // Reached from list row 12. Unlike drawerTrxSearchClick, it does not delete local app
            // data and it does pass a TransactionID.
            final Intent moveToSearch = new Intent(this, PhTransactionServerSearchScreen.class);
            moveToSearch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            moveToSearch.putExtra("PreviousActivity", "CustomerSelection");
            moveToSearch.putExtra("TransactionType", transactionType);
            moveToSearch.putExtra("BusinessDate", businessDateStr);
            moveToSearch.putExtra("POSCode", posCodeStr);
            moveToSearch.putExtra("TransactionID", transactionId);
            moveToSearch.putExtra("UserName", userNameStr);
            moveToSearch.putExtra("CustomerName", customerNameStr);
            moveToSearch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(moveToSearch);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            // Fallback for all sale-like types; the type extra tells PhSaleDetailScreen which flow
            // to run.
            Mylog.i(TAG, "startTransactionActivity create intent start");
            final Intent moveToTransactionType = new Intent(this, PhSaleDetailScreen.class);
            moveToTransactionType.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            moveToTransactionType.putExtra("PreviousActivity", "CustomerSelection");
            moveToTransactionType.putExtra("TransactionType", transactionType);
            moveToTransactionType.putExtra("BusinessDate", businessDateStr);
            moveToTransactionType.putExtra("POSCode", posCodeStr);
            moveToTransactionType.putExtra("TransactionID", transactionId);
            moveToTransactionType.putExtra("UserName", userNameStr);
            moveToTransactionType.putExtra("CustomerName", customerNameStr);
            moveToTransactionType.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Mylog.i(TAG, "startTransactionActivity create intent end");
            startActivity(moveToTransactionType);
            Mylog.i(TAG, "startTransactionActivity animate start");
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            Mylog.i(TAG, "startTransactionActivity animate end");
        }
        Mylog.i(TAG, "startTransactionActivity end");
    }

    /**
     * Opens the loyalty customer list with the cached customer name and a fromWhichScreen marker.
     * It builds no TrxTransaction and passes no TransactionID.
     */
    private void startLoyaltyCustomerActivity() {
        final Intent moveToLoyaltyCustomer = new Intent(this, PhLoyaltyCustomerListScreen.class);
        moveToLoyaltyCustomer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        moveToLoyaltyCustomer.putExtra("TransactionType", "Loyalty");
        moveToLoyaltyCustomer.putExtra("BusinessDate", businessDateStr);
        moveToLoyaltyCustomer.putExtra("POSCode", posCodeStr);
        moveToLoyaltyCustomer.putExtra("UserName", userNameStr);
        moveToLoyaltyCustomer.putExtra("CustomerName", customerNameStr);
        moveToLoyaltyCustomer.putExtra("fromWhichScreen", "CustomerScreen");
        moveToLoyaltyCustomer.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(moveToLoyaltyCustomer);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Uses the cached customerNameStr, which the row click just refreshed. It sets no flags and no
     * PreviousActivity extra, unlike drawerAnalyticRowClick.
     */
    private void onAnalyticRowClick() {
        Intent moveToAnalyticScreen = new Intent(this, PhAnalyticListScreen.class);
        moveToAnalyticScreen.putExtra("TransactionType", "DashBoard");
        moveToAnalyticScreen.putExtra("BusinessDate", businessDateStr);
        moveToAnalyticScreen.putExtra("POSCode", posCodeStr);
        moveToAnalyticScreen.putExtra("UserName", userNameStr);
        moveToAnalyticScreen.putExtra("CustomerName", customerNameStr);
        startActivity(moveToAnalyticScreen);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }


    /**
     * Two results are handled. An EOD result replaces the business date only when it is RESULT_OK
     * with data; getStringExtra gives null if the extra is absent. The customer edit result
     * reloads the caption for any result code, including cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EOD_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            businessDateStr = data.getStringExtra("BusinessDate");
        } else if (requestCode == PHEDITCUSTOMER_REQUEST) {
            setCustomerName();
        }
    }

    /**
     * When the app had gone to the background, as flagged by onPause or onWindowFocusChanged,
     * restarting sends the user to the login screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    /**
     * Clears the new-version login check, which regains focus sets again. It rebuilds the list and
     * caption only when a customer was just selected, then starts the timer outside demo mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        if (IvendPOSApp.getSingletonObject().isCustomerSelected()) {
            sAdapter = new TransactionMasterSelectionAdapter(this, CustomLangCustomerTransactionsTypeArray(), false);
            lvCustomerSelection.setAdapter(sAdapter);
            sAdapter.notifyDataSetChanged();
            String customerIdStr = "";
            dbHelper = new AddProductTransactionDBHelper();
            dbHelper.open();
            // Unlike initializeUIComponents, an empty key is also skipped here.
            if (IvendPOSApp.getSingletonObject().getCustomerKey() != null && !IvendPOSApp.getSingletonObject().getCustomerKey().equals("")) {
                customerIdStr = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                customerNameStr = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
            }
            dbHelper.close();
            // The caption changes only when both id and name are non-empty; otherwise the old
            // caption stays.
            if (customerIdStr != null && !customerIdStr.equals("") && customerNameStr != null && !customerNameStr.equals("")) {
                String customerName = customerNameStr.length() > 15 ? customerNameStr.substring(0, 15) : customerNameStr;
                // The id is trimmed before building the string, so the span offsets and the
                // 9-character test measure the trimmed id.
                customerIdStr = customerIdStr.trim();
                String customerKeyName = customerIdStr + "\n" + customerName;
                SpannableString spannableString = new SpannableString(customerKeyName);
                if (customerIdStr.length() > 9) {
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, customerIdStr.length(), 0); // set size
                    spannableString.setSpan(new RelativeSizeSpan(0.7f), customerIdStr.length() + 1, customerKeyName.length(), 0); // set size
                } else
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), customerIdStr.length() + 1, customerKeyName.length(), 0);
                tvCaption.setText(spannableString);
            }
            // Cleared so the refresh runs once per selection, not on every resume.
            IvendPOSApp.getSingletonObject().setCustomerSelected(false);
        }
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }
    }

    /**
     * Flags a move to the background before the superclass pause, so onRestart can send the user
     * to login.
     */
    @Override
    public void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    /**
     * Gaining focus re-arms the new-version login check. Losing focus while the app goes to the
     * background sets the same flag onPause does.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    /**
     * Cleanup runs only when the activity was left by back: it clears local app data and resets
     * the background flag. In socket mobile scan mode it also lowers the view count.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFromBack) {
            CommonMethods.deleteLocalAppData();
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
            if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
                IvendPOSApp.getSingletonObject().decreaseViewCount();
            }
        }
    }

    @Override
    public void onBackPressed() {
        isFromBack = true;
        super.onBackPressed();
    }

    /**
     * Shows the add, edit and search popup under the drop-down triangle, which stays visible until
     * the popup is dismissed. Each button runs its action, hides the triangle and dismisses the
     * popup. Add and edit may be shown disabled, depending on security rights and whether any
     * customer key exists.
     */
    public void showCustomerPopUpMenu() {
        dropDownTriagle.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_customer_edit, null);
        Mylog.e("BUILD", "BUILD - " + Build.VERSION.SDK_INT);
        popupWindow = new PopupWindow(layout, ListPopupWindow.WRAP_CONTENT, ListPopupWindow.WRAP_CONTENT);
        popupWindow.showAsDropDown(dropDownTriagle);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropDownTriagle.setVisibility(View.INVISIBLE);
            }
        });
        // Called after setOutsideTouchable because the window is already showing, and the property
        // change is applied only on update.
        popupWindow.update();
        Button addButn = (Button) layout.findViewById(R.id.add_customer);
        Button editButn = (Button) layout.findViewById(R.id.edit_customer);
        Button searchButn = (Button) layout.findViewById(R.id.search_customer);
        // Clearing the transformation shows the label in its own case rather than transformed, for
        // example to upper case.
        addButn.setTransformationMethod(null);
        // Add is disabled only outside demo mode, when right "1241" exists with an access level
        // other than 4. For example, level 2 disables it, level 4 enables it, and a missing entry
        // or demo mode leaves it enabled.
        if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1241") &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1241").getAccessLevel() != 4) {
            addButn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
            addButn.setEnabled(false);
            addButn.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
        } else {
            addButn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerEdit(true);
                    dropDownTriagle.setVisibility(View.INVISIBLE);
                    popupWindow.dismiss();
                }
            });
        }
        editButn.setTransformationMethod(null);
        // The edit listener is always attached first and then removed below when no customer key
        // exists at all.
        editButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerEdit(false);
                dropDownTriagle.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();
            }
        });
        searchButn.setTransformationMethod(null);
        searchButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
                dropDownTriagle.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();
            }
        });
        // The store-level customer key is a second source; edit stays enabled if either this key
        // or the singleton key is non-empty.
        LoginDataHelper helper = new LoginDataHelper();
        helper.open();
        String customerKeyStr = helper.getCustomerKeyFromRtlStore();
        helper.close();
        // Edit is disabled only when both keys are null or empty. Its listener is also cleared, so
        // taps do nothing.
        if ((IvendPOSApp.getSingletonObject().getCustomerKey() == null || IvendPOSApp.getSingletonObject().getCustomerKey().equals("")) &&
                (customerKeyStr == null || customerKeyStr.equalsIgnoreCase(""))) {
            editButn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_edit_customer_pop_sel), null, null, null);
            editButn.setEnabled(false);
            editButn.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            editButn.setOnClickListener(null);
        }
        // Custom-language labels replace the layout text only when custom text is enabled.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Add_Customer", addButn);
            IvendPOSApp.setCustomLangText("Edit_Customer", editButn);
            IvendPOSApp.setCustomLangText("Search_Customer", searchButn);
        }
        CommonMethods.setFortRegular(this, addButn, editButn, searchButn);
    }

    /**
     * Opens the customer editor for a new customer (add) or the current one (edit) and waits for a
     * result under PHEDITCUSTOMER_REQUEST. Add still passes the current key and name.
     */
    private void customerEdit(boolean isNew) {
        Intent customerEdit = new Intent(this, PhCustomerEditActivity.class);
        customerEdit.putExtra("CustomerKey", IvendPOSApp.getSingletonObject().getCustomerKey());
        customerEdit.putExtra("CustomerName", customerNameStr);
        customerEdit.putExtra("PreviousScreen", "Transaction");
        customerEdit.putExtra("IsNewCustomer", isNew);
        customerEdit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(customerEdit, PHEDITCUSTOMER_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Rebuilds the caption after a customer edit from fresh database values. The caption is left
     * as it was when the key or the name is null.
     */
    private void setCustomerName() {
        String customerIdStr;
        AddProductTransactionDBHelper trnsDBHelper = new AddProductTransactionDBHelper();
        trnsDBHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerIdStr = trnsDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
            customerNameStr = trnsDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
            if (customerNameStr != null) {
                // The name is cut to 15 characters, as in the other caption builders.
                String customerName = customerNameStr.length() > 15 ? customerNameStr.substring(0, 15) : customerNameStr;
                String customerKeyName = customerIdStr + "\n" + customerName;
                SpannableString spannableString = new SpannableString(customerKeyName);
                // Same sizing as before: ids over 9 characters shrink to 0.8 with the name at 0.7;
                // shorter ids keep full size with the name at 0.8.
                if (customerIdStr.length() > 9) {
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, customerIdStr.length(), 0); // set size
                    spannableString.setSpan(new RelativeSizeSpan(0.7f), customerIdStr.length() + 1, customerKeyName.length(), 0); // set size
                } else
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), customerIdStr.length() + 1, customerKeyName.length(), 0); // set size
                tvCaption.setText(spannableString);
            }
        }
        trnsDBHelper.close();
    }
}
