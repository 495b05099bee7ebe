/*
 * Lists the customer transaction types and opens the matching screen for the row tapped. On
 * creation it reads the business date, POS code, user name and selected customer's name from the
 * local database. It then builds the list from a string array with index 8 removed and fills the
 * toolbar title; the view is inflated once in onCreate and returned by onCreateView. Each row
 * click re-reads the business date, makes a timestamp transaction id and starts a sale-style,
 * fulfillment, preview, loyalty, analytics or login screen, passing these values as intent extras.
 * setServerStatus and notifyList attach a new adapter to redraw the list, and onResume starts the
 * base timer unless demo mode is on.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TransactionMasterSelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyCustomerActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentTransactionActivity;
import com.allaza.ivendpos.transaction.previewTransaction.PreviewTransactionActivity;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the values handed to every launched screen in fields, filled at creation and partly
 * re-read before some launches.
 */
public class CustomerSelectionFragment extends BaseFragment {

    private View viewer;
    private ListView lvCustomerSelection;
    private TransactionMasterSelectionAdapter sAdapter;
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * Shared helper field that is replaced, opened and closed around each group of reads rather
     * than held open.
     */
    private AddProductTransactionDBHelper dbHelper;
    private ImageView rightOnlineOffline;
    /**
     * Host activity captured in onCreate and used for intents, adapters and transitions, so
     * onCreate must have run before any launch or redraw.
     */
    private Activity context;
    /**
     * Read at creation and settable through updateBDate, but overwritten from the database at the
     * start of every row click.
     */
    private String businessDateStr;
    private String posCodeStr;
    private String userNameStr;
    /**
     * Stays null while no customer key is set; startPrevTrxActivity and
     * startLoyaltyCustomerActivity read it again before launching.
     */
    private String customerNameStr;
    /**
     * Last online state that setServerStatus applied to the list.
     */
    private boolean keepOnlineStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Inflated here with no parent instead of in onCreateView, so the list and toolbar can be
        // set up now and the same view object is returned whenever onCreateView runs.
        viewer = context.getLayoutInflater().inflate(R.layout.customer_section_list_fragment, null, false);

        //initialization
        initializeUIComponents();
        // Must follow initializeUIComponents, because the title built here needs the
        // customerNameStr read there.
        intiToolBarAndNavDrawer(viewer);

    }

    /**
     * Finds the toolbar views, attaches the customer-info long press and writes "id : name" into
     * the title from the current customer key.
     */
    private void intiToolBarAndNavDrawer(View view) {

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The layout is shared with the phone screen, whose drawer this tablet pane does not wire.
        ((DrawerLayout) view.findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rightOnlineOffline = (ImageView) view.findViewById(R.id.rightOnlineOffline);
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The key is read at press time, so the info shown follows the customer selected
                // when the press happens, not the one selected at creation.
                String selectedCustomerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(getActivity(), selectedCustomerKey);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);

        // Stays empty when no customer key is set, which leaves the title untouched below.
        String customerId = "";
        dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerId = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        dbHelper.close();

        // Both the id and the name must be non-empty; e.g. id C7 with a 30-character name shows
        // "C7 : " plus the first 20 characters, while a 12-character name is shown whole.
        if (!StringUtils.isNullOrEmptyKey(customerId) && !StringUtils.isNullOrEmptyKey(customerNameStr)) {
            if (customerNameStr.length() > 20) {
                toolbar_title.setText(customerId + " : " + customerNameStr.substring(0, 20));
            } else {
                toolbar_title.setText(customerId + " : " + customerNameStr);
            }
        }


        CommonMethods.setFortDisplayBold(getActivity(), toolbar_title);


    }

    /**
     * Guarded by isAdded because getActivity() returns null once the fragment is detached, and
     * both icons are loaded through it.
     */
    @Override
    public void setServerStatus(int status) {
        if (isAdded()){
        // A status of MSG_SERVER_NOT_REACHABLE is treated as offline and any other value as online.
        // keepOnlineStatus makes the adapter rebuild only when the state flips, not on every repeated
        // status. It starts false, so the first offline status changes only the icon.
        if (status == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            if (sAdapter!=null && keepOnlineStatus){
            // Rebuilds the rows the same way as initializeUIComponents; attaching a new adapter
            // instance is what makes the ListView redraw.
            String[] custTrxMasterType = CustomLangCustomerTransactionsTypeArray();
            ArrayList<String> modesList = new ArrayList<>(Arrays.asList(custTrxMasterType));
            modesList.remove(8);
            custTrxMasterType = modesList.toArray(new String[modesList.size()]);
                keepOnlineStatus=false;
            sAdapter = new TransactionMasterSelectionAdapter(context, custTrxMasterType, false);
            lvCustomerSelection.setAdapter(sAdapter);
            }
        } else {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            if (sAdapter!=null && !keepOnlineStatus) {
            String[] custTrxMasterType = CustomLangCustomerTransactionsTypeArray();
            ArrayList<String> modesList = new ArrayList<>(Arrays.asList(custTrxMasterType));
            modesList.remove(8);
            custTrxMasterType = modesList.toArray(new String[modesList.size()]);
                keepOnlineStatus=true;
                sAdapter = new TransactionMasterSelectionAdapter(context, custTrxMasterType, false);
                lvCustomerSelection.setAdapter(sAdapter);
        }
        }
        }


    }

    /**
     * Loads the header values from the database, then builds the list adapter and click handling;
     * it reads viewer, so onCreate must inflate it first.
     */
    private void initializeUIComponents() {
        dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        businessDateStr = dbHelper.getBusinessDate();
        posCodeStr = dbHelper.getPOS();
        userNameStr = dbHelper.getUserName();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            // Without a selected customer key the name stays null and the title is not filled.
            customerNameStr = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        dbHelper.close();
        lvCustomerSelection = (ListView) viewer.findViewById(R.id.lv_customerselection);

        /*
        Custom string array for Transaction master Type
         */
        String[] customerTransactionMasterData = CustomLangCustomerTransactionsTypeArray();
        ArrayList<String> modesList = new ArrayList<>(Arrays.asList(customerTransactionMasterData));
        // Removes the entry at index 8, the ninth one, so an array of N entries gives N-1 rows and
        // every later entry moves up one position; e.g. the tenth array entry is shown at position
        // 8.
        modesList.remove(8);
        customerTransactionMasterData = modesList.toArray(new String[modesList.size()]);

        sAdapter = new TransactionMasterSelectionAdapter(context, customerTransactionMasterData, false);
        lvCustomerSelection.setAdapter(sAdapter);
        // An empty, selectable footer after the last row; it takes the position one past the final
        // array row and reaches onItemClick with that position.
        lvCustomerSelection.addFooterView((new View(context)), null, true);
        lvCustomerSelection.setOnItemClickListener(new OnItemClickListenerListViewItem());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Maps the tapped row position to a launch, using positions of the list as displayed after
     * index 8 was removed.
     */
    private class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // Re-reads the business date before each launch, so every screen receives the value
            // currently stored, even if updateBDate set another one.
            dbHelper = new AddProductTransactionDBHelper();
            dbHelper.open();
            businessDateStr = dbHelper.getBusinessDate();
            dbHelper.close();

            // Made on every click, though only the sale-style and fulfillment launches pass it on.
            final String transactionIdStr = CommonMethods.getTimeStampForTransactionID();

            switch (position) {
                case 0: {
                    startTransactionActivity("Sale", transactionIdStr);
                    break;
                }
                case 1: {
                    startTransactionActivity("Refund", transactionIdStr);
                    break;
                }
                case 2: {
                    startTransactionActivity("Special Order", transactionIdStr);
                    break;
                }
                case 3: {
                    // Passes false, so the preview screen gets this label as its TransactionType
                    // rather than the EOD marker.
                    startPrevTrxActivity("Special Order Cancellation", false);
                    break;
                }
                case 4: {
                    startTransactionActivity("Layby", transactionIdStr);
                    break;
                }
                case 5: {
                    startTransactionActivity("Gift Certificate", transactionIdStr);
                    break;
                }
                case 6: {
                    startTransactionActivity("Coupon Issue", transactionIdStr);
                    break;
                }
                case 7: {
                    startFulfillmentTrxActivity("FulFillment", transactionIdStr);
                    break;
                }
                case 8: {
                    startTransactionActivity("Quotation", transactionIdStr);
                    break;
                }
                case 9: {
                    //Go to loyalty customer activity for transactional services
                    startLoyaltyCustomerActivity();
                    break;
                }
                case 10: {
                    startPrevTrxActivity("Preview Transactions", false);
                    break;
                }
                case 11: {
                    // This exact label selects the server search screen in startPrevTrxActivity;
                    // any other label opens the local preview screen.
                    startPrevTrxActivity("TransactionServerSearch", false);
                    break;
                }
                case 12: {
                    onAnalyticRowClick();
                    break;
                }

                // No case exists for 13, and any position without a case does nothing.
                case 14: {
                    onLogoutRowClick();
                    break;
                }
            }
        }
    }

    /**
     * Used to start transactional Avtivity
     *
     * @param transactionType Transaction type eg. Sale and refund etc.
     * @param transactionId   Timestamp for transaction Id
     */
    private void startTransactionActivity(String transactionType, String transactionId) {

        // Builds the new transaction from the id, current date, business date, type and origin
        // "CustomerSelection", and stores it in the app singleton for the next screen to pick up.
        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(getActivity());
        TrxTransaction transaction = fetchTransactionSaleData.getTransactionData(transactionId, CommonMethods.getDate(), businessDateStr, transactionType, "CustomerSelection");
        IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);

        Intent startSoftPOSActivityIntent = new Intent(context, ProductTransactionActivity.class);
        // CLEAR_TOP brings back an existing instance of the target activity in the task and
        // removes the activities above it, instead of stacking another copy.
        startSoftPOSActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startSoftPOSActivityIntent.putExtra("PreviousActivity", "CustomerSelection");
        startSoftPOSActivityIntent.putExtra("TransactionType", transactionType);
        startSoftPOSActivityIntent.putExtra("BusinessDate", businessDateStr);
        startSoftPOSActivityIntent.putExtra("POSCode", posCodeStr);
        startSoftPOSActivityIntent.putExtra("TransactionID", transactionId);
        startSoftPOSActivityIntent.putExtra("UserName", userNameStr);
        // The customer name comes from the freshly built transaction, not from customerNameStr.
        startSoftPOSActivityIntent.putExtra("CustomerName", transaction.getCustomerName());

        startSoftPOSActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Started for a result with request code 101, unlike the other launches in this fragment.
        startActivityForResult(startSoftPOSActivityIntent, 101);

        // Slide directions are mirrored for right-to-left layouts; called right after starting so
        // the override applies to this launch.
        if (CommonMethods.isRTL(context)) {
            context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Start activity for Fulfillment transactions
     */
    private void startFulfillmentTrxActivity(String transactionType, String transactionId) {

        // Prepares the transaction like startTransactionActivity but starts the fulfillment screen
        // with plain startActivity and passes no CustomerName extra.
        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(getActivity());
        TrxTransaction transaction = fetchTransactionSaleData.getTransactionData(transactionId, CommonMethods.getDate(), businessDateStr, transactionType, "CustomerSelection");
        IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);

        Intent startfSoftPOSActivityIntent = new Intent(context, FulfillmentTransactionActivity.class);
        startfSoftPOSActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startfSoftPOSActivityIntent.putExtra("TransactionType", transactionType);
        startfSoftPOSActivityIntent.putExtra("PreviousActivity", "CustomerSelection");
        startfSoftPOSActivityIntent.putExtra("TransactionID", transactionId);
        startfSoftPOSActivityIntent.putExtra("BusinessDate", businessDateStr);
        startfSoftPOSActivityIntent.putExtra("POSCode", posCodeStr);
        startfSoftPOSActivityIntent.putExtra("UserName", userNameStr);

        startfSoftPOSActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(startfSoftPOSActivityIntent);

        if (CommonMethods.isRTL(context)) {
            context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Used to start Previous transaction activity Online OR OFFLINE
     */
    public void startPrevTrxActivity(String previewTrxStr, boolean fromEOd) {
        // A local helper that shadows the dbHelper field, so the field is not replaced here.
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();

        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerNameStr = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        dbHelper.close();
        // The label match ignores case, so "transactionserversearch" also opens the server search
        // screen.
        Intent intent;
        //Check the transaction type is online OR offline
        if (previewTrxStr.equalsIgnoreCase("TransactionServerSearch"))
            intent = new Intent(context, TransactionServerSearchActivity.class);
        else
            intent = new Intent(context, PreviewTransactionActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("POSCode", posCodeStr);
        // With fromEOd set, TransactionType becomes "EOD" and previewTrxStr is only used to pick
        // the target screen; the click handler always passes false.
        if (fromEOd) {

            intent.putExtra("IsFromEOD", fromEOd);
            intent.putExtra("TransactionType", "EOD");
        } else {
            intent.putExtra("TransactionType", previewTrxStr);
        }
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("BusinessDate", businessDateStr);
        intent.putExtra("UserName", userNameStr);
        intent.putExtra("CustomerName", customerNameStr);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(context)) {
            context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Starts Loyalty Customer Activity
     */
    private void startLoyaltyCustomerActivity() {
        // Refreshes customerNameStr before launching, so a customer selected after creation is
        // passed on.
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerNameStr = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        dbHelper.close();
        Intent intent = new Intent(context, LoyaltyCustomerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "Loyalty");
        intent.putExtra("POSCode", posCodeStr);
        intent.putExtra("BusinessDate", businessDateStr);
        intent.putExtra("UserName", userNameStr);
        intent.putExtra("CustomerName", customerNameStr);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(context)) {
            context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Starts the login screen and then finishes the host activity, so pressing back does not
     * return to this list.
     */
    public void onLogoutRowClick() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        CustomerSelectionFragment.this.getActivity().finish();
    }

    /**
     * Opens the analytics screen with the "DashBoard" type; unlike the other launches it adds no
     * no-animation flag, so only the override below sets the transition.
     */
    public void onAnalyticRowClick() {
        Intent intent = new Intent(CustomerSelectionFragment.this.getActivity(), AnalyticsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TransactionType", "DashBoard");
        intent.putExtra("POSCode", posCodeStr);
        intent.putExtra("BusinessDate", businessDateStr);
        intent.putExtra("UserName", userNameStr);
        intent.putExtra("CustomerName", customerNameStr);

        startActivity(intent);
        if (CommonMethods.isRTL(context)) {
            context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }


    /**
     * Writes only the name, without a customer id prefix; null or empty input leaves the title as
     * it was. A name over 20 characters shows its first 19, e.g. a 25-character name shows 19
     * characters, while a 20-character name is shown whole.
     */
    public void setText(String customerName) {

        if (!StringUtils.isNullOrEmptyKey(customerName)) {
            if (customerName.length() > 20) {
                toolbar_title.setText(customerName.substring(0, 19));
            } else {
                toolbar_title.setText(customerName);
            }
        }
    }

    /**
     * Rebuilds the list like initializeUIComponents but passes the given online flag to the
     * adapter; a new adapter instance makes the ListView redraw.
     */
    public void notifyList(boolean online) {


        String[] custTrxMasterType = CustomLangCustomerTransactionsTypeArray();
        ArrayList<String> modesList = new ArrayList<>(Arrays.asList(custTrxMasterType));
        modesList.remove(8);
        custTrxMasterType = modesList.toArray(new String[modesList.size()]);

        sAdapter = new TransactionMasterSelectionAdapter(context, custTrxMasterType, online);
        lvCustomerSelection.setAdapter(sAdapter);

    }

    /**
     * Get the custom array or default array
     *
     * @return array string
     */
    private String[] CustomLangCustomerTransactionsTypeArray() {
        // When custom text is enabled, the app-provided array is used, and the resource array is
        // the fallback if that returns null; otherwise the resource array is used directly.
        String[] custTrxMasterType;

        if (IvendPOSApp.isCustomTextNeeded) {
            custTrxMasterType = IvendPOSApp.getCustomLangCustomerTransactionsTypeArray(context);
            if (custTrxMasterType == null) {
                custTrxMasterType = getResources().getStringArray(R.array.customerTransactionsTypeArray);
            }
        } else {
            custTrxMasterType = getResources().getStringArray(R.array.customerTransactionsTypeArray);
        }
        return custTrxMasterType;
    }

    /**
     * Takes effect only until the next row click, which reloads the business date from the
     * database.
     */
    public void updateBDate(String businessDate) {
        businessDateStr=businessDate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer from the base fragment is started on every resume unless the DemoMode
        // preference is true, which defaults to false when unset.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }
    }

}
