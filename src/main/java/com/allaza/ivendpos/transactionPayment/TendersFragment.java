/*
 * Shows the payment tenders for the current transaction and turns a tap on one into a call on a
 * host-supplied listener. onCreateView reads the total and transaction type from the arguments,
 * loads the tender rows through TenderDBHelper and binds them to a TenderListAdapter. Outside demo
 * mode it also starts a CheckServerReachable task; reachability results arrive through
 * setServerStatus or updateTenderAdapter, which rebuild the adapter with a host-availability flag.
 * onItemClick first checks through verifyBalanceDue that money is still owed. It then maps the
 * tender type to a fixed index, or to the key of a matching payment already held in the app-wide
 * payment SparseArray.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TenderListAdapter;
import com.allaza.ivendpos.appBase.TransactionBaseFragment;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CheckServerReachable;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

public class TendersFragment extends TransactionBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "TendersFragment";
    private ListView listView;
    /**
     * Loaded once in onCreateView; onItemClick looks rows up by the clicked list position, so
     * every adapter must be built from this same list in the same order.
     */
    private ArrayList<PaymentDetails> paymentDetails;
    private TenderDBHelper tenderDBHelper;
    private TextView titleToolbar;
    private ImageButton saveButton;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private ImageButton backButton;
    /**
     * Cached when the view is created and passed to every adapter; it is also one of the two
     * conditions that block the On Account tender.
     */
    private boolean isDefaultCust;
    /**
     * Read from the "TotalAmount" argument; it stays 0 without arguments, and a zero total makes
     * verifyBalanceDue refuse every tender.
     */
    private double totalAmt;
    private String transactionTypeStr;
    /**
     * Held weakly so this fragment does not keep the listener alive; get() can return null, and
     * then clicks are ignored.
     */
    private WeakReference<FragmentResultListener> mFragmentResultListenerRef;
    /**
     * Kept so onStop can cancel the reachability task.
     */
    private AsyncTask<Boolean, Integer, Boolean> checkServerReachable;
    /**
     * Last known server reachability. It starts true, so tenders are first shown as available, and
     * setServerStatus rebuilds the list only when this value flips.
     */
    private boolean isHostActive = true;

    /**
     * Create instances only through this factory so the listener reference is set; without it
     * the click handlers do nothing.
     */
    public static TendersFragment newInstance(FragmentResultListener mFragmentResultListenerRef) {
        TendersFragment tendersFragment = new TendersFragment();
        tendersFragment.setFragmentResultListener(mFragmentResultListenerRef);
        return tendersFragment;
    }

    /**
     * Wraps the listener in a new weak reference; a second call replaces the earlier listener.
     */
    private void setFragmentResultListener(FragmentResultListener mFragmentResultListenerRef) {
        this.mFragmentResultListenerRef = new WeakReference<FragmentResultListener>(mFragmentResultListenerRef);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }//end onAttach().

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are optional; without them the total and transaction type keep their field
        // defaults.
        if (getArguments() != null) {
            totalAmt = getArguments().getDouble("TotalAmount");
            transactionTypeStr = getArguments().getString("TransactionType");
        }

        View view = inflater.inflate(R.layout.tenders_leftfragment, container, false);

        intiToolBarAndNavDrawer(view);

        listView = (ListView) view.findViewById(R.id.listView1);
        // The helper is opened, read and closed at once, so no database handle is held for the
        // life of the fragment.
        tenderDBHelper = new TenderDBHelper();
        tenderDBHelper.open();
        paymentDetails = tenderDBHelper.getPaymentDetails();
        tenderDBHelper.close();
        // Queried once per view creation; a later change of customer shows only after the view is
        // rebuilt.
        isDefaultCust = isDefaultCustomer();

        // Uses the current isHostActive value, which is kept on the fragment instance across view
        // rebuilds.
        TenderListAdapter adapter = new TenderListAdapter(getActivity(), paymentDetails, transactionTypeStr, isDefaultCust, isHostActive);
        listView.setAdapter(adapter);

        // Demo mode skips the reachability check. If starting the task throws, the error is only
        // logged and the list keeps its current availability.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            try {
                checkServerReachable = new CheckServerReachable(this).execute();
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        }


        listView.setOnItemClickListener(this);

        return view;
    }//end onCreateView().

    /**
     * Casts the host to AppCompatActivity, so any other kind of activity throws a
     * ClassCastException here.
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);

        // The title comes from custom language text when that option is enabled, and from the
        // string resource otherwise.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Payment_Tenders", getActivity(), R.string.Payment_Tenders));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Payment_Tenders));
        }

        //Set for Custom Font
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        // The save button is hidden, but it still gets this click listener; onClick has no case
        // for it.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);


        // The toolbar becomes the action bar, with its title, home-as-up and home button turned
        // off, so the custom title text and back button are the only toolbar controls.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }//end intiToolBarAndNavDrawer().

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }

    }//end onClick().


    private void onBackBtnClick() {
        // Guards against both an unset reference and a listener that has been garbage collected.
        FragmentResultListener fragmentResultListener = mFragmentResultListenerRef != null ? mFragmentResultListenerRef.get() : null;
        if (fragmentResultListener != null)
            fragmentResultListener.onBackBtnClick();
    }//end onBackBtnClick().

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int special_index, long l) {
        // When nothing is owed, every tender is refused with a payable-amount alert.
        if (verifyBalanceDue()) {
            TransactionActivity.setCollapsedTransaction(false);
            try {
                FragmentResultListener fragmentResultListener = mFragmentResultListenerRef.get();
                if (fragmentResultListener != null) {
                    // special_index is the clicked list position, which matches the order of
                    // paymentDetails.
                    PaymentDetails paymentDetails1 = paymentDetails.get(special_index);
                    // Cash: if a cash payment already exists in the app-wide payment map, the
                    // listener navigates to its key instead of opening a new entry. For example,
                    // with keys 0→CreditCard and 3→Cash, a Cash tap calls
                    // onListItemClickNavigation(3, ...); with no cash entry it calls
                    // onListItemClick(0, ...).
                    if (paymentDetails1.getType() == IvendEnums.TenderType.Cash.getValue()) {
                        int index = getIsCashRowAvailableOnList(paymentDetails1.getType());
                        if (index != -1) {
                            fragmentResultListener.onListItemClickNavigation(index, paymentDetails1.getType(), paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                        } else
                            fragmentResultListener.onListItemClick(0, paymentDetails1.getType(), paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.CreditCard.getValue()) {
                        // Fixed indices passed to the listener are credit 1, check 2, loyalty 3,
                        // gift certificate and store credit 4, debit 5, on account 6, foreign
                        // currency 7 and custom 8.
                        fragmentResultListener.onListItemClick(1, paymentDetails1.getType(), paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.DebitCard.getValue()) {
                        fragmentResultListener.onListItemClick(5, paymentDetails1.getType(),paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.Check.getValue()) {
                        fragmentResultListener.onListItemClick(2, paymentDetails1.getType(),paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.Loyalty.getValue()) {
                        // Loyalty reuses an existing entry by tender type in the same way cash
                        // does.
                        int index = getIsCashRowAvailableOnList(paymentDetails1.getType());
                        if (index != -1) {
                            fragmentResultListener.onListItemClickNavigation(index, paymentDetails1.getType(),paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                        } else
                            fragmentResultListener.onListItemClick(3, paymentDetails1.getType(), paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.GiftCertificate.getValue()) {
                        // Gift certificates cannot be used in a Refund; a tap is then ignored with
                        // no message.
                        if (!transactionTypeStr.equalsIgnoreCase("Refund")) {
                            fragmentResultListener.onListItemClick(4, paymentDetails1.getType(),paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                        }
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.OnAccount.getValue()) {
                        // On Account is ignored for a default-store customer in a "Gift
                        // Certificate" transaction. Otherwise an existing on-account entry is
                        // reused, as with cash.
                        if (!(isDefaultCust && transactionTypeStr.equalsIgnoreCase("Gift Certificate"))) {
                            int index = getIsCashRowAvailableOnList(paymentDetails1.getType());
                            if (index != -1) {
                                fragmentResultListener.onListItemClickNavigation(index, paymentDetails1.getType(),paymentDetails1.getId(), paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                            } else
                                fragmentResultListener.onListItemClick(6, paymentDetails1.getType(),paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                        }
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.ForeignCurrency.getValue()) {
                        fragmentResultListener.onListItemClick(7, paymentDetails1.getType(),paymentDetails1.getId(),paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.Custom.getValue()) {
                        // Custom tenders are matched by both type and id, so each distinct custom
                        // tender keeps its own entry.
                        int index = IsCustomTenderIdAvailOnList(paymentDetails1.getType(), paymentDetails1.getId());
                        if (index != -1) {
                            fragmentResultListener.onListItemClickNavigation(index, paymentDetails1.getType(), paymentDetails1.getId(), paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                        } else
                            fragmentResultListener.onListItemClick(8, paymentDetails1.getType(), paymentDetails1.getId(), paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                    } else if (paymentDetails1.getType() == IvendEnums.TenderType.StoreCredit.getValue()) {
                        // Store credit opens the gift certificate index 4 only when the database
                        // holds a store-credit gift certificate record; otherwise an alert
                        // explains that store credit is not defined.
                        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
                        dbHelper.open();
                        GiftCardCertificate gc = dbHelper.getStoreCreditGiftCertificate();
                        dbHelper.close();
                        if (gc != null) {
                            fragmentResultListener.onListItemClick(4, paymentDetails1.getType(),paymentDetails1.getId(), paymentDetails1.getPaymentTypeKey(), paymentDetails1.isIsAuthorized());
                        } else {
                            showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", R.string.Payment_StoreCreditNotDefinedError,"Payment_StoreCreditNotDefinedError" ,null);
                        }
                    }

                }//end if.

            } catch (Exception ex) {
                // Any exception during dispatch, including database errors, is logged and
                // swallowed, so the tap simply has no effect.
                Mylog.e(TAG, ex.getLocalizedMessage());

            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", R.string.Payment_PaybleAmountError,"Payment_PaybleAmountError", null);
        }

    }//end onItemClick().

    /**
     * Compares the app's current customer key with the retail store's customer key, ignoring case,
     * and closes the helper before returning.
     */
    private boolean isDefaultCustomer() {

        LoginDataHelper loginDm = new LoginDataHelper();
        loginDm.open();
        String customerKey = loginDm.getCustomerKeyFromRtlStore();
        boolean isDefCustomer = false;

        if (IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKey)) {
            isDefCustomer = true;
        }

        loginDm.close();
        return isDefCustomer;

    }

    /**
     * Returns the SparseArray key, not the position, of the first payment whose tender type
     * matches, or -1 when there is none. SparseArray iterates keys in ascending order, so the
     * lowest matching key wins.
     */
    private int getIsCashRowAvailableOnList(int type) {
        SparseArray<TenderDetails> mpBillItems = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (mpBillItems != null && mpBillItems.size() > 0) {
            for (int i = 0; i < mpBillItems.size(); i++) {
                TenderDetails mTenderDet = mpBillItems.get(mpBillItems.keyAt(i));
                if (type == mTenderDet.getTenderType()) {
                    return mpBillItems.keyAt(i);
                }
            }
        }
        return -1;
    }

    /**
     * Same lookup as above, but the tender id must also match, ignoring case.
     */
    private int IsCustomTenderIdAvailOnList(int type, String id) {
        SparseArray<TenderDetails> mpBillItems = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (mpBillItems != null && mpBillItems.size() > 0) {
            for (int i = 0; i < mpBillItems.size(); i++) {
                TenderDetails mTenderDet = mpBillItems.get(mpBillItems.keyAt(i));
                if (type == mTenderDet.getTenderType()) {
                    if (id.equalsIgnoreCase(mTenderDet.getTenderID())) {
                        return mpBillItems.keyAt(i);
                    }
                }
            }
        }
        return -1;
    }

    // True while part of the total (adjusted by surcharges and discounts) is still unpaid.
    private boolean verifyBalanceDue() {
        boolean canAddPayment = false;
        // A working copy of the total that surcharges and discounts adjust below.
        double txtBoxAmt = totalAmt;

        // A total of exactly zero means there is nothing to pay. This is also the case when no
        // arguments were supplied.
        if (txtBoxAmt == 0.00) {
            canAddPayment = false;

        } else {
            SparseArray<TenderDetails> tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
            double enteredAmnt = 0.0;
            // With no payments entered yet, any nonzero total, positive or negative, allows a
            // tender.
            if (tenderDetails == null || tenderDetails.size() == 0) {
                canAddPayment = true;
            } else {
                for (int index = 0; index < tenderDetails.size(); index++) {
                    TenderDetails mDetails = tenderDetails.get(tenderDetails.keyAt(index));
                    enteredAmnt += mDetails.getAmount();
                    // Each payment's surcharge raises the amount due and its discount lowers it.
                    txtBoxAmt = txtBoxAmt + mDetails.getSurchargeAmt() - mDetails.getDiscountAmt();
                }
                // Example: a total of 50.00 and one payment of 30.00 with a 1.50 surcharge gives
                // 51.50 − 30.00 = 21.50, so more is owed. A payment of 51.50 gives 0.00, and
                // tenders are refused. Rounding to 2 places removes tiny floating-point residue.
                double balAmt = CommonMethods.round(txtBoxAmt - enteredAmnt, 2, BigDecimal.ROUND_HALF_UP);
                canAddPayment = (balAmt > 0.00) ? true : false;
            }

        }
        return canAddPayment;
    }//end verifyBalanceDue().

    @Override
    public void onResume() {
        super.onResume();
        // Skipped in demo mode, the same as the reachability task in onCreateView.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }

    }

    @Override
    public void updateTenderAdapter(boolean isAvailable) {
        // Rebuilds the list with the given availability even when it has not changed, and leaves
        // isHostActive as it was.
        TenderListAdapter adapter = new TenderListAdapter(getActivity(),
                paymentDetails, transactionTypeStr, isDefaultCust, isAvailable);
        listView.setAdapter(adapter);
    }

    @Override
    public void setServerStatus(int aStatus) {
        // Ignores status updates that arrive while the fragment is not added, when getActivity
        // could be null.
        if (isAdded()) {
            // Only MSG_SERVER_NOT_REACHABLE counts as down; any other status counts as reachable.
            // The adapter is replaced only when the state flips, so repeated identical statuses
            // leave the list alone.
            if (aStatus == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                if (isHostActive) {
                    isHostActive = false;
                    TenderListAdapter adapter1 = new TenderListAdapter(getActivity(),
                            paymentDetails, transactionTypeStr, isDefaultCust, isHostActive);
                    listView.setAdapter(adapter1);
                }

            } else {
                if (!isHostActive) {
                    isHostActive = true;
                    TenderListAdapter adapter = new TenderListAdapter(getActivity(),
                            paymentDetails, transactionTypeStr, isDefaultCust, isHostActive);
                    listView.setAdapter(adapter);
                }
            }

        }
    }

    @Override
    public void onStop() {
        // cancel(true) also asks for the running task to be interrupted. A new task is created the
        // next time onCreateView runs.
        if (checkServerReachable != null) {
            checkServerReachable.cancel(true);
        }
        super.onStop();
    }

    /**
     * Callbacks the host implements. onListItemClick receives a fixed tender index for a new
     * entry, while onListItemClickNavigation receives the map key of an existing payment.
     */
    public interface FragmentResultListener {
        void onListItemClick(final int index, final int type, final String id,final String paymentTypeKey, final boolean isAuth);

        /**
         * This fragment never calls it.
         */
        void onBtnClick();

        void onBackBtnClick();

        void onListItemClickNavigation(int index, final int type, final String id, final String paymentTypeKey,final boolean isAuth);
    }//end FragmentResultListener.

}//end TendersFragment.
