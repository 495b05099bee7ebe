/*
 * Shows a vertical list of transaction modes and, on a tap, starts the matching screen for a new
 * transaction. When the view is created, the fragment reads the business date, POS code, user name
 * and current customer name from the database once and keeps them in fields. A touch listener
 * turns taps into row positions, and a switch maps each position to a transaction type or a check.
 * Before any transaction screen opens, a TrxTransaction is built and stored in the IvendPOSApp
 * singleton. The intent extras then carry the cached values to the next screen.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TrxModeRecyclerAdapter;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.loyaltyCustomer.PhLoyaltyCustomerListScreen;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhOrderCancellationScreen;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhPreViewTransactionSelScreen;
import com.allaza.ivendpos.zPhoneTrxServerSearch.PhTransactionServerSearchScreen;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentDeliveryDetailsScreen;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentTrxListScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;

import java.util.ArrayList;

/**
 * Holds no transaction state between taps apart from the values cached in onCreateView, so every
 * row tap starts fresh from the current singleton customer key.
 */
public class PhTrxModeSelectionFragment extends Fragment {
    private static final String TAG = PhTrxModeSelectionFragment.class.getName();
    // Store instance variables
    private String title;
    private int page;
    private RecyclerView recyclerView;
    private TrxModeRecyclerAdapter trxModeRecyclerAdapter;
    private AddProductTransactionDBHelper dbHelper;

    // newInstance constructor for creating fragment with arguments
    public static PhTrxModeSelectionFragment newInstance(int page, String title) {
        // The argument keys "someInt" and "someTitle" must match the keys read back in onCreate,
        // or page falls back to 0 and title to null.
        PhTrxModeSelectionFragment fragmentFirst = new PhTrxModeSelectionFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance (or given arguments some other way) before onCreate runs.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    // Inflate the view for the fragment based on layout XML

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.zy_trx_mode_recyclerview, container, false);

        // The helper is opened only long enough to read these four values and is closed before the
        // list is built. Later taps use the cached strings, so changes to the business date, user
        // or customer are picked up only when the view is recreated.
        dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        businessDateStr = dbHelper.getBusinessDate();
        posCodeStr = dbHelper.getPOS();
        userNameStr = dbHelper.getUserName();
        // Without a selected customer key, customerNameStr stays null, and every intent below
        // carries a null "CustomerName" extra.
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerNameStr = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        } else {
            customerNameStr = null;
        }
        dbHelper.close();

        // Runs after the cached values are set, because taps handled by the listener read those
        // fields.
        intControlViews(view);

        return view;
    }

    private void intControlViews(View view) {
        // The layout must contain a RecyclerView with id recycler_view; the linear manager stacks
        // the rows vertically.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The index of each label here is the position that onRecyclerItemClick switches on, so
        // reordering or inserting a label shifts which action a row starts. For example, row 4
        // "Layby" reaches case 4 and layawayCheck.
        ArrayList<String> listData = new ArrayList<>();
        listData.add("Sale");
        listData.add("Refund");
        listData.add("Special Order");
        listData.add("Special Cancellation");
        listData.add("Layby");
        listData.add("Gift Certificate");
        listData.add("Coupan Issue");
        listData.add("Fulfilment");
        listData.add("Fulfilment List");
        listData.add("Quotation");
        listData.add("Loyalty");
        trxModeRecyclerAdapter = new TrxModeRecyclerAdapter(getActivity(), listData);
        recyclerView.setAdapter(trxModeRecyclerAdapter);
        // The application context is used for the gesture detector so it does not keep a reference
        // to the activity.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        onRecyclerItemClick(position);
                    }
                }));

    }

    /**
     * Request code passed to startActivityForResult for the EOD screen; a result handler would
     * compare against this value.
     */
    private static int EOD_SCREEN_REQUEST = 101;

    /**
     * Translates a tapped row position into an action. Special orders and laybys first go through
     * an address check, loyalty opens a customer list, and every other handled position goes
     * straight to startTransactionActivity.
     */
    private void onRecyclerItemClick(int position) {

        Mylog.i(TAG, "onRecyclerItemClick");
        // A new timestamp-based ID is made on every tap, before the switch, so repeated taps never
        // reuse an ID; the loyalty branch ignores it.
        String transactionID = CommonMethods.getTimeStampForTransactionID();
        // The string passed on is the transaction type the next screen receives and need not equal
        // the row label. For example, row 3 "Special Cancellation" becomes "Special Order
        // Cancellation", and row 6 becomes "Coupon Issue". Positions with no case, including
        // NO_POSITION (-1), fall to default and do nothing.
        switch (position) {
            case 0:
                startTransactionActivity("Sale", transactionID);
                break;
            case 1:
                startTransactionActivity("Refund", transactionID);
                break;
            case 2:
                // The customer key is read from the singleton at tap time, not from the value
                // cached in onCreateView.
                specialOrderCheck(IvendPOSApp.getSingletonObject().getCustomerKey(), transactionID);
                break;
            case 3:
                startTransactionActivity("Special Order Cancellation", transactionID);
                break;
            case 4:
                layawayCheck(IvendPOSApp.getSingletonObject().getCustomerKey(), transactionID);
                break;
            case 5:
                startTransactionActivity("Gift Certificate", transactionID);
                break;
            case 6:
                startTransactionActivity("Coupon Issue", transactionID);
                break;
            case 7:
                startTransactionActivity("FulFillment", transactionID);
                break;
            case 8:
                startTransactionActivity("FulFillment List", transactionID);
                break;
            case 9:
                startTransactionActivity("Quotation", transactionID);
                break;
            case 10:
                startLoyaltyCustomerActivity();
                break;
            case 11:
                startTransactionActivity("Preview Transactions", transactionID);
                break;
            case 12:
                startTransactionActivity("TransactionServerSearch", transactionID);
                break;
            case 14:
                startTransactionActivity("EOD", transactionID);
                break;
            default:
                break;
        }


    }

    /**
     * Allows a special order to start only if the fulfilment configured for special orders does
     * not need an address, or the customer has a shipping or billing address on record. Otherwise
     * it shows an alert and builds no transaction.
     */
    private void specialOrderCheck(String customerId, String transactionID) {

        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        // The fulfilment ID returned here decides, through getIsAddressRequire, whether the
        // customer's address is checked at all.
        String fulFilmentId = customerFragmentDbHelper.getDeliveryFulfilmentForSpecialOrder();
        Mylog.i("CustomerSel", "specialOrderFullfilmentId=" + fulFilmentId);
        boolean isAddressRequired = customerFragmentDbHelper.getIsAddressRequire(fulFilmentId);
        Mylog.i("CustomerSel", "isAddressRequired=" + isAddressRequired);
        // Example: if the address is required and the customer has no shipping or billing address,
        // only the alert is shown, and the singleton transaction stays unchanged.
        if (isAddressRequired) {
            boolean isAddressAvailable = customerFragmentDbHelper.isShippingOrBillingAddressAvailable(customerId);
            Mylog.i("CustomerSel", "isAddressAvailable=" + isAddressAvailable);
            if (isAddressAvailable) {
                startTransactionActivity("Special Order", transactionID);
            } else {
                CommonMethods.showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.SpecialOrder_RquiredAddressErrorMsg, "SpecialOrder_RquiredAddressErrorMsg", null);
            }
        } else {
            startTransactionActivity("Special Order", transactionID);
        }
        // The helper stays open while startTransactionActivity runs and is closed on both the
        // success and the alert paths.
        customerFragmentDbHelper.close();

    }

    /**
     * Same gate as specialOrderCheck, but it uses the layaway fulfilment and its own error
     * message, and starts a "Layby" transaction.
     */
    private void layawayCheck(String customerId, String transactionID) {
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        String fulFilmentId = customerFragmentDbHelper.getDeliveryFulfilmentForLayaway();
        Mylog.i("CustomerSel", "specialOrderFullfilmentId=" + fulFilmentId);
        boolean isAddressRequired = customerFragmentDbHelper.getIsAddressRequire(fulFilmentId);
        Mylog.i("CustomerSel", "isAddressRequired=" + isAddressRequired);
        if (isAddressRequired) {
            boolean isAddressAvailable = customerFragmentDbHelper.isShippingOrBillingAddressAvailable(customerId);
            Mylog.i("CustomerSel", "isAddressAvailable=" + isAddressAvailable);
            if (isAddressAvailable) {
                startTransactionActivity("Layby", transactionID);
            } else {
                CommonMethods.showAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Layaway_RquiredAddressErrorMsg, "Layaway_RquiredAddressErrorMsg", null);
            }
        } else {
            startTransactionActivity("Layby", transactionID);
        }
        customerFragmentDbHelper.close();
    }

    /**
     * Filled once in onCreateView and copied into intent extras by every launch method below.
     */
    private String userNameStr;
    private String businessDateStr;
    private String posCodeStr;
    private String customerNameStr;

    /**
     * Builds the transaction record, publishes it through the singleton, then picks the target
     * screen by comparing the type case-insensitively. Types with no dedicated branch (Sale,
     * Refund, Special Order, Layby, Gift Certificate, Coupon Issue, Quotation) fall through to the
     * sale detail screen.
     */
    private void startTransactionActivity(String transactionType, String transactionID) {
        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(getActivity());
        // The record is built and stored for every type, including list and search screens, so
        // whatever screen opens can read it from IvendPOSApp. "CustomerSelection" tags where the
        // transaction came from.
        TrxTransaction trxTransaction = fetchTransactionSaleData.getTransactionData(transactionID, CommonMethods.getDate(), businessDateStr, transactionType, "CustomerSelection");
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target on the back stack and
        // removes the activities above it. NO_ANIMATION suppresses the default transition, so the
        // overridePendingTransition call afterwards picks a slide direction that depends on
        // whether the layout is right-to-left.
        if (transactionType.equalsIgnoreCase("Preview Transactions")) {
            Intent mIntent = new Intent(getActivity(), PhPreViewTransactionSelScreen.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("PreviousActivity", "CustomerSelection");
            mIntent.putExtra("TransactionType", transactionType);
            mIntent.putExtra("BusinessDate", businessDateStr);
            mIntent.putExtra("POSCode", posCodeStr);
            mIntent.putExtra("TransactionID", transactionID);
            mIntent.putExtra("UserName", userNameStr);
            mIntent.putExtra("CustomerName", customerNameStr);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mIntent);
            if (CommonMethods.isRTL(getActivity()))
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (transactionType.equalsIgnoreCase("EOD")) {
            // The only branch that expects a result back; it is started with EOD_SCREEN_REQUEST.
            Intent mIntent = new Intent(getActivity(), PhEODActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("PreviousActivity", "CustomerSelection");
            mIntent.putExtra("TransactionType", transactionType);
            mIntent.putExtra("BusinessDate", businessDateStr);
            mIntent.putExtra("POSCode", posCodeStr);
            mIntent.putExtra("TransactionID", transactionID);
            mIntent.putExtra("UserName", userNameStr);
            mIntent.putExtra("CustomerName", customerNameStr);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(mIntent, EOD_SCREEN_REQUEST);
            if (CommonMethods.isRTL(getActivity()))
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (transactionType.equalsIgnoreCase("Special Order Cancellation")) {
            // This branch sends no "TransactionID" extra, so the cancellation screen gets only the
            // context values and the stored singleton transaction.
            Intent mIntent = new Intent(getActivity(), PhOrderCancellationScreen.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("TransactionType", transactionType);
            mIntent.putExtra("BusinessDate", businessDateStr);
            mIntent.putExtra("PreviousActivity", "CustomerSelection");
            mIntent.putExtra("POSCode", posCodeStr);
            mIntent.putExtra("UserName", userNameStr);
            mIntent.putExtra("CustomerName", customerNameStr);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mIntent);
            if (CommonMethods.isRTL(getActivity()))
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (transactionType.equalsIgnoreCase("FulFillment List")) {
            // The two fulfilment branches send "TransactionID" but not "CustomerName".
            Intent mIntent = new Intent(getActivity(), PhFulfillmentTrxListScreen.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("TransactionType", transactionType);
            mIntent.putExtra("BusinessDate", businessDateStr);
            mIntent.putExtra("PreviousActivity", "CustomerSelection");
            mIntent.putExtra("POSCode", posCodeStr);
            mIntent.putExtra("UserName", userNameStr);
            mIntent.putExtra("TransactionID", transactionID);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mIntent);
            if (CommonMethods.isRTL(getActivity()))
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (transactionType.equalsIgnoreCase("FulFillment")) {
            Intent mIntent = new Intent(getActivity(), PhFulfillmentDeliveryDetailsScreen.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("TransactionType", transactionType);
            mIntent.putExtra("BusinessDate", businessDateStr);
            mIntent.putExtra("PreviousActivity", "CustomerSelection");
            mIntent.putExtra("POSCode", posCodeStr);
            mIntent.putExtra("UserName", userNameStr);
            mIntent.putExtra("TransactionID", transactionID);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mIntent);
            if (CommonMethods.isRTL(getActivity()))
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (transactionType.equalsIgnoreCase("TransactionServerSearch")) {
            Intent mIntent = new Intent(getActivity(), PhTransactionServerSearchScreen.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("PreviousActivity", "CustomerSelection");
            mIntent.putExtra("TransactionType", transactionType);
            mIntent.putExtra("BusinessDate", businessDateStr);
            mIntent.putExtra("POSCode", posCodeStr);
            mIntent.putExtra("TransactionID", transactionID);
            mIntent.putExtra("UserName", userNameStr);
            mIntent.putExtra("CustomerName", customerNameStr);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mIntent);
            if (CommonMethods.isRTL(getActivity()))
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else {
            // Default branch: the "TransactionType" extra tells the sale detail screen which kind
            // of transaction it is running, for example "Refund" or "Layby".
            Intent mIntent = new Intent(getActivity(), PhSaleDetailScreen.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("PreviousActivity", "CustomerSelection");
            mIntent.putExtra("TransactionType", transactionType);
            mIntent.putExtra("BusinessDate", businessDateStr);
            mIntent.putExtra("POSCode", posCodeStr);
            mIntent.putExtra("TransactionID", transactionID);
            mIntent.putExtra("UserName", userNameStr);
            mIntent.putExtra("CustomerName", customerNameStr);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mIntent);
            if (CommonMethods.isRTL(getActivity()))
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
    }


    // Reports single taps on RecyclerView children as item clicks
    private static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        /**
         * Receives the adapter position of the tapped child; may be null, in which case taps are
         * ignored.
         */
        private OnItemClickListener mListener;
        /**
         * Package-private and created once per listener; it decides whether an event sequence is a
         * single tap.
         */
        GestureDetector mGestureDetector;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }


        /**
         * Returning true from onSingleTapUp makes onTouchEvent report true on the finger-up of a
         * tap, while scrolls and flings return false and are not treated as clicks.
         */
        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // Finds the row under the touch point; touches on empty space between or below rows
            // give null and are ignored.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // Each event is fed to the detector only when a child is found and a listener is set,
            // so gesture tracking begins only for touches that land on a row.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false never intercepts, so the RecyclerView keeps scrolling and child
            // views still receive the events after the click is reported.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Opens the loyalty customer list without building a TrxTransaction or passing a transaction
     * ID. It marks the origin with the "fromWhichScreen" extra rather than "PreviousActivity".
     */
    private void startLoyaltyCustomerActivity() {


        // Uses the same CLEAR_TOP, no-animation and right-to-left slide handling as
        // startTransactionActivity.
        Intent mIntent = new Intent(getActivity(), PhLoyaltyCustomerListScreen.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("TransactionType", "Loyalty");
        mIntent.putExtra("BusinessDate", businessDateStr);
        mIntent.putExtra("POSCode", posCodeStr);
        mIntent.putExtra("UserName", userNameStr);
        mIntent.putExtra("CustomerName", customerNameStr);
        mIntent.putExtra("fromWhichScreen","CustomerSelectionScreen");
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mIntent);
        if (CommonMethods.isRTL(getActivity()))
        {
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
        else
        {
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }
}
