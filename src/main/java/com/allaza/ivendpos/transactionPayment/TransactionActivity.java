/*
 * Runs the tender-taking screen of a transaction. Three fragment panels show the tender list, the
 * running payment list and an editor for the chosen tender, and a side panel slides away to widen
 * the middle one. Payments are kept in a SparseArray of TenderDetails on the IvendPOSApp
 * singleton, keyed by row number, and the balance, quick-cash and change helpers read and rewrite
 * it there. Card readers, scanners, external payment apps and pushed fragments report back through
 * listener callbacks and onActivityResult, and each callback is forwarded to a fragment found by
 * its tag, so the tags used when fragments are added must match those lookups. Completing the
 * screen saves the transaction, updates inventory, starts a sync task unless demo mode is on, and
 * moves to the next screen.
 */
package com.allaza.ivendpos.transactionPayment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.HandpointPayment.CardEasePaymentActivity;
import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.HandpointPayment.HandpointPaymentActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TenderDisSurOfferAdapter;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanInitiateTrxResObj;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.WisePadCardData;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.dbhelper.UpdateInventoryDBHelper;
import com.allaza.ivendpos.deviceToServerSync.PostGCCashbackTransactionAsyncTask;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechDataListener;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.interfacePkg.OnScanConfigurationListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.interfacePkg.WisePadListener;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentSignatureCaptureActivity;
import com.allaza.ivendpos.transaction.idtechIntegration.IDTecHandler;
import com.allaza.ivendpos.transaction.idtechIntegration.IntegrateBluetoothIdtech;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CheckServerReachable;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zxing.ToolbarCaptureFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The activity implements many listener interfaces so that fragments, reader handlers, scanners
 * and dialogs all call back into one place; most of these callbacks only look up a fragment by tag
 * and delegate to it.
 */
public class TransactionActivity extends TransactionBaseActivity implements AdapterView.OnItemClickListener,
        OnPaymentSelectionListener,OnIdtechDataListener,TendersFragment.FragmentResultListener,SignatureFragment.OnSignatureCaptureListener,TransactionAmountFragment.FragmentResultListener,
        GiftCardTypeFragment.onGiftCardTypeSelectionListener,ForeignExchangeSelectionScreen.onForeignExchangeSelectionListener,OnIdtechBluetoothMsgListener,
        OnSocketDataArrivalListener,IngenicoBarCodeInterface,WisePadListener, OnCustomDialogCancelOkListner,OnScanConfigurationListener {

    /**
     * Request code for CardEasePaymentActivity. onActivityResult uses it to route that screen's
     * answer to CardTransactionFragment.onReceivePaymentResponse with 2 as the first argument.
     */
    public static final int PHCARDEASE_SCREEN_REQUEST = 3;
    /**
     * Request code for HandpointPaymentActivity. onActivityResult uses it to route that screen's
     * answer to CardTransactionFragment.onReceivePaymentResponse with 1 as the first argument.
     */
    public static final int PHHANDPOINT_SCREEN_REQUEST = 2;

    private static final String TAG = "TransactionActivity";
    protected boolean mBound = false;
    /**
     * Shared scratch fields. Each navigation method overwrites fragment and transaction with fresh
     * objects before using them, so nothing carries over between calls.
     */
    Fragment fragment = null;
    FragmentTransaction transaction = null;
    /**
     * Holds the quick-cash confirmation dialog built in quickCashCompleteAlert.
     */
    CustomDialogClass customDialogClass = null;

    /**
     * Values copied from the launching Intent in onCreate. customerDetStr keeps only the second
     * colon-separated piece of the CustomerName extra.
     */
    private String customerDetStr, transactionID, businessDateStr, posCodeStr, transactionTypeStr, previousActivityStr, userNameStr, customerID;
    /**
     * Amount owed for the whole transaction, rounded to two decimals in onCreate. The balance,
     * quick-cash and offer calculations all start from it.
     */
    private double totalAmount;
    private NotifyDataBroadcastReceiver notifyDataReceiver;

    private TenderDisSurOfferAdapter tenderDisSurOfferAdapter;
    private ListView paymentOfferListView;
    private IntegrateBluetoothIdtech integrateIdTechBluetooth;
    /**
     * whichAlertDialog tells the shared onDialogOkClick which dialog was confirmed. It is set to
     * quickCashCompleteAlert before that dialog shows and cleared once OK has been handled.
     */
    private String currencySymbol, whichAlertDialog;
    private BarCodeReceiver m_BarCodeReceiver = null;
    /**
     * Set while control is handed to an external payment app. When it is set, onPause and
     * onWindowFocusChanged clear the relaunch flag, so onRestart does not send the user to login.
     * onResume resets it.
     */
    private boolean isToStayOnSameScreenWhenEmailing;

    private Mpop mPop;

    /**
     * Online state captured when the quick-cash dialog opens, because onDialogOkClick runs later
     * and needs it.
     */
    boolean isServerReachable;

    /**
     * The field is static, so the collapsed state is shared by every instance and outlives a
     * single activity. onBtnClick flips it after each animation it starts.
     */
    private static boolean isCollapsedTransaction;
    /**
     * Decelerating curve with factor 2.5, used for every panel slide.
     */
    private static final TimeInterpolator sCollapseInterpolator = new DecelerateInterpolator(2.5f);

    public static boolean isCollapsedTransaction() {
        return isCollapsedTransaction;
    }

    /**
     * onItemClick calls this with false, so that the onBtnClick that follows always runs a
     * collapse animation.
     */
    public static void setCollapsedTransaction(boolean isCollapsedTransaction) {
        TransactionActivity.isCollapsedTransaction = isCollapsedTransaction;
    }

    /**
     * mLayout is the row whose margins are animated. The three panels are the left, middle and
     * right fragment containers.
     */
    private View mLayout, mPanel1, mPanel2, mPanel3;
    /**
     * Names the reader-driven editor that is open: CardFragment, LoyaltyCard or GiftCard. Reader
     * and scanner callbacks use it to choose the fragment to feed. Only tenders that start a
     * reader set it, so choosing any other tender leaves the previous value in place.
     */
    private String currentSelection;
    private IDTecHandler idTechHandler;
    /**
     * Reachability task started by dialogToShowDisSurOffer. onStop cancels it.
     */
    private AsyncTask<Boolean,Integer,Boolean> checkServerReachable;
    /**
     * Passed to the offer adapter. It starts true, so the first offer list is built as if the host
     * were reachable.
     */
    private boolean isHostActive=true;
    /**
     * IsSuspended extra, -1 when the extra is absent. It is passed on to the tender fragments, the
     * cashback task and the database insert.
     */
    private int isSuspended=-1;
    /**
     * Computed when the offer dialog opens and reused when updateTenderAdapter rebuilds the list.
     */
    private boolean isDefaultCust;

    /**
     * Sets up the screen: landscape orientation, panel widths, Intent values, and the tender and
     * amount fragments. For non-refund transactions with a positive total it also opens a dialog
     * of payment-type discount and surcharge offers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because onStop calls stopSwipping on it without a null check, and the
        // tender handlers start swiping through it.
        idTechHandler = new IDTecHandler(this, this);

        // Setting whether the activity is in RTL mode.
        CommonMethods.forceRTLIfSupported(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.transaction);

        // Panel widths come from the display width in pixels rather than from layout weights.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;

        mLayout = findViewById(R.id.l1_transaction);
        mPanel1 = findViewById(R.id.left_fragment);
        mPanel2 = findViewById(R.id.mid_fragment);
        mPanel3 = findViewById(R.id.right_fragment);

        // The left and right panels take 40% of the width each and the middle panel 60%, which
        // together is 140% of the screen, so only two panels fit at once. On a 1280 px display
        // that is 512, 768 and 512 px. onBtnClick shifts the row by one side panel's width to
        // switch between the two pairs.
        LinearLayout.LayoutParams parameters1 = new LinearLayout.LayoutParams((screenWidth * 40) / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams parameters2 = new LinearLayout.LayoutParams((screenWidth * 60) / 100, LinearLayout.LayoutParams.MATCH_PARENT);

        mPanel1.setLayoutParams(parameters1);
        mPanel2.setLayoutParams(parameters2);
        mPanel3.setLayoutParams(parameters1);

        /**Getting intent and setting up values for the screen.*/
        if (getIntent() != null) {
            // The CustomerName extra must contain a colon, because element 1 of the split is read.
            // For example, "Customer:Walk In" becomes "Walk In".
            customerDetStr = getIntent().getStringExtra("CustomerName");
            String[] customerDetail = customerDetStr.split(":");
            customerDetStr = customerDetail[1];

            businessDateStr = getIntent().getStringExtra("BusinessDate");
            posCodeStr = getIntent().getStringExtra("POSCode");
            transactionTypeStr = getIntent().getStringExtra("TransactionType");
            transactionID = getIntent().getStringExtra("TransactionID");
            previousActivityStr = getIntent().getStringExtra("PreviousActivity");
            Mylog.i("CardTrx", "previousActivityStr=" + previousActivityStr);
            // Defaults to -1 when the launching screen did not pass IsSuspended.
            isSuspended=getIntent().getIntExtra("IsSuspended",-1);
            totalAmount = getIntent().getDoubleExtra("TotalAmount", 0.0);
            Mylog.i("CardTrx", "totalAmount=" + totalAmount);
            userNameStr = getIntent().getStringExtra("UserName");
            customerID = getIntent().getStringExtra("CustomerID");
            // Rounded half-up to two places after the log line, so the log shows the raw value
            // while all later arithmetic uses the rounded one.
            totalAmount = CommonMethods.round(totalAmount, 2, BigDecimal.ROUND_HALF_UP);
        }

        // The left panel gets the tender list and the middle panel the payment list; the right
        // panel stays empty until a tender is chosen. TransactionAmountFragment is the tag that
        // onSaveClick, onActivityResult and processCustomPaymentResponse look up later.
        transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.left_fragment, setTenderFragment(), "TenderFragment");
        transaction.replace(R.id.mid_fragment, setTransactionAmountFragment(), "TransactionAmountFragment");
        transaction.commit();

        // Offers are skipped for refunds and for a total of zero or less. Gift certificate
        // transactions also need a positive gift certificate total before any offer is looked up.
        if (!transactionTypeStr.equals("Refund"))
        {
            if(  totalAmount > 0) {

                if (transactionTypeStr.equals("Gift Certificate"))
                {
                    double totalGCAmount = IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal();
                    if (totalGCAmount > 0) {
                        ItemEditDBHelper dbHelper =  new ItemEditDBHelper();
                        dbHelper.open();
                        // Both lookups receive the total as Double.toString text; for example,
                        // 25.5 is passed as "25.5".
                        paymentDiscountDetails = dbHelper.getPaymentTypeDiscountDetails(totalAmount + "");
                        paymentSurchargeDetails = dbHelper.getPaymentTypeSurchargeDetails(totalAmount + "");
                        dbHelper.close();

                        // The else-if opens the dialog once when either list has entries, even
                        // when both do.
                        if (paymentDiscountDetails != null && paymentDiscountDetails.size() > 0) {
                            dialogToShowDisSurOffer(customerID);
                        } else if (paymentSurchargeDetails != null && paymentSurchargeDetails.size() > 0) {
                            dialogToShowDisSurOffer(customerID);
                        }
                    }
                } else
                {
                    ItemEditDBHelper dbHelper = new ItemEditDBHelper();
                    dbHelper.open();
                    paymentDiscountDetails = dbHelper.getPaymentTypeDiscountDetails(totalAmount + "");
                    paymentSurchargeDetails = dbHelper.getPaymentTypeSurchargeDetails(totalAmount + "");
                    dbHelper.close();

                    if (paymentDiscountDetails != null && paymentDiscountDetails.size() > 0) {
                        dialogToShowDisSurOffer(customerID);
                    } else if (paymentSurchargeDetails != null && paymentSurchargeDetails.size() > 0) {
                        dialogToShowDisSurOffer(customerID);
                    }
                }
            }
        }

        // Cached so that onBottomClickNavigation can strip it from the balance string and
        // quickCashCompleteAlert can prefix amounts with it.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
    }

    /**
     * Opens the editor for a newly chosen tender in the right panel, after onBtnClick slides the
     * panels. The index selects the editor: 0 cash, 1 and 5 card, 2 check, 3 loyalty, 4 gift card,
     * 6 on account, 7 foreign currency, 8 custom. Any other index begins a transaction but commits
     * nothing.
     */
    @Override
    public void onListItemClick(int index, int tenderType, String tenderID, String paymentTypeKey, boolean isAuthorized) {

        onBtnClick();
        // Closes the Bluetooth reader opened for an earlier tender, so at most one connection is
        // kept. The card, loyalty and gift card cases below open a new one.
        if (integrateIdTechBluetooth != null) {
            integrateIdTechBluetooth.onDestroy();
            integrateIdTechBluetooth = null;
        }
        transaction = getFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        // The editor gets the current balance due rather than the full total, so a second tender
        // starts from what is still owed.
        args.putDouble("TotalAmt", getBalanceDue(IvendPOSApp.getSingletonObject().getPaymentDetails()));
        args.putString("CustomerName", customerDetStr);
        args.putString("CustomerID", customerID);
        args.putString("TenderID", tenderID);
        args.putString("PaymentTypeKey", paymentTypeKey);
        args.putString("TransactionID", transactionID);
        args.putInt("TransactionType", tenderType);
        args.putBoolean("IsEditable", false);
        args.putBoolean("IsAuthorized", isAuthorized);
        args.putString("PreviousActivity", previousActivityStr);
        args.putInt("IsSuspended", isSuspended);
        switch (index) {
            case 0:
                CashAmountFragment cashAmountFragment = new CashAmountFragment();
                cashAmountFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, cashAmountFragment, "CashAmountFragment");
                transaction.commit();
                break;
            case 1:
                CardTransactionFragment cardTransactionFragment = new CardTransactionFragment();
                cardTransactionFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, cardTransactionFragment, "CardFragment");

                // Two independent preferences control the readers: a wired reader driven through
                // idTechHandler, and a Bluetooth reader at the stored MAC address. Both may be
                // switched on at once.
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {
                    integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
                    integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
                    integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));
                }
                // Makes onReceiveData and updateDataInUI route swipe data to this card editor.
                currentSelection = "CardFragment";

                transaction.commit();
                break;
            case 2:
                CheckFragment checkFragment = new CheckFragment();
                checkFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, checkFragment, "CheckFragment");
                transaction.commit();
                break;
            case 3:
                LoyalityFragment loyalityFragment = new LoyalityFragment();
                loyalityFragment.setArguments(args);

                transaction.replace(R.id.right_fragment, loyalityFragment, "LoyalityFragment");
                // LoyaltyCard and GiftCard are the strings that reader and scanner callbacks
                // compare against. They differ from the fragment tags LoyalityFragment and
                // GiftCardFragment used for the lookup.
                currentSelection = "LoyaltyCard";
                //Code for Reading values from scanning and connecting MSR device.
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {
                    integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
                    integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
                    integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));
                }
                transaction.commit();
                break;
            case 4:
                GiftCardFragment giftCardFragment = new GiftCardFragment();
                giftCardFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, giftCardFragment, "GiftCardFragment");
                currentSelection = "GiftCard";
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {
                    integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
                    integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
                    integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));
                }
                transaction.commit();

                break;
            case 5:
                // Opens the same card editor as index 1, with the same reader setup.
                CardTransactionFragment cardFragment = new CardTransactionFragment();
                cardFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, cardFragment, "CardFragment");
                currentSelection = "CardFragment";
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {
                    integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
                    integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
                    integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));
                }
                transaction.commit();
                break;
            case 6:
                OnAccountFragment onAccountFragment = new OnAccountFragment();
                onAccountFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, onAccountFragment, "OnAccountFragment");
                transaction.commit();
                break;
            case 7:
                ForeignCurrencyFragment foreignCurrencyFragment = new ForeignCurrencyFragment();
                foreignCurrencyFragment.setArguments(args);
                //Replacing fragment
                transaction.replace(R.id.right_fragment, foreignCurrencyFragment, "ForeignCurrencyFragment");
                transaction.commit();
                break;
            case 8:
                CustomTenderFragment customTenderFragment = new CustomTenderFragment();
                customTenderFragment.setArguments(args);
                //Replacing fragment
                transaction.replace(R.id.right_fragment, customTenderFragment, "CustomTenderFragment");
                transaction.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Method is used to transaction amount fragment
     *
     * @return transaction fragment.
     */
    private TransactionAmountFragment setTransactionAmountFragment() {
        // Builds a new amount fragment on every call with the transaction's total, type and
        // identity. newInstance receives this activity, which implements its
        // FragmentResultListener.
        TransactionAmountFragment transactionAmountFragment = TransactionAmountFragment.newInstance(this);
        Bundle args = new Bundle();
        args.putDouble("TotalAmount", totalAmount);
        args.putString("TransactionType", transactionTypeStr);
        args.putString("BusinessDate", businessDateStr);
        args.putString("POSCode", posCodeStr);
        args.putString("UserName", userNameStr);
        args.putString("CustomerID", customerID);
        args.putString("CustomerName", customerDetStr);
        transactionAmountFragment.setArguments(args);
        return transactionAmountFragment;
    }

    /**
     * Method is used to set tender  fragment
     *
     * @return tender fragment
     */
    private TendersFragment setTenderFragment() {
        // Builds a new tender list fragment with the total, type and customer. This activity is
        // passed as its FragmentResultListener, so tender taps arrive in onListItemClick.
        TendersFragment tendersFragment = TendersFragment.newInstance(this);

        Bundle args = new Bundle();
        args.putDouble("TotalAmount", totalAmount);
        args.putString("TransactionType", transactionTypeStr);
        args.putString("CustomerID", customerID);
        tendersFragment.setArguments(args);
        return tendersFragment;

    }

    @Override
    public void onGiftCardSelected(int giftCardNum) {
        // Pushes the gift card type picker over the right panel with a flip animation. It goes on
        // the back stack so that onGiftCardTypeSelected can pop back to the gift card editor.
        fragment = new GiftCardTypeFragment();

        transaction = getFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

        transaction.replace(R.id.right_fragment, fragment, "GiftCardTypeFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * ObjectAnimator in onBtnClick finds this getter and setter pair by the property name
     * PanelLeft. They read and write mLayout's left margin, and setting the params again triggers
     * a new layout pass.
     */
    public int getPanelLeft() {
        return ((ViewGroup.MarginLayoutParams) mLayout.getLayoutParams()).leftMargin;
    }

    public void setPanelLeft(int value) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        params.leftMargin = value;
        mLayout.setLayoutParams(params);
    }

    /**
     * Same pair for the PanelRight property, used by the right-to-left animations.
     */
    public int getPanelRight() {
        return ((ViewGroup.MarginLayoutParams) mLayout.getLayoutParams()).rightMargin;
    }

    public void setPanelRight(int value) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        params.rightMargin = value;
        mLayout.setLayoutParams(params);
    }

    /**
     * Switches between the two panel arrangements by animating mLayout's margin and the middle
     * panel's Panel2W property together, then flips isCollapsedTransaction. Left-to-right layouts
     * move the left margin. Right-to-left layouts move the right margin, using
     * checkOnBackCondition to choose the direction.
     */
    @Override
    public void onBtnClick() {
        if (CommonMethods.isRTL(this)) {
            if (checkOnBackCondition()) {
                // Right-to-left collapse: the right margin goes from 0 to minus the left panel's
                // width while Panel2W grows to 1280, over 500 ms. The value 1280 is a fixed pixel
                // count, not the display width measured in onCreate.
                ObjectAnimator panelsAnimator = ObjectAnimator
                        .ofPropertyValuesHolder(
                                this,
                                PropertyValuesHolder.ofInt("PanelRight", 0, -mPanel1.getWidth()),
                                PropertyValuesHolder.ofInt("Panel2W", mPanel2.getWidth(), 1280)).setDuration(500);
                panelsAnimator.setInterpolator(sCollapseInterpolator);
                panelsAnimator.start();
            } else {
                // Right-to-left expand: the right margin returns from minus the right panel's
                // width to 0 and Panel2W shrinks from 1280 to the middle panel's current width,
                // over 400 ms.
                ObjectAnimator panelsAnimator = ObjectAnimator
                        .ofPropertyValuesHolder(
                                this,
                                PropertyValuesHolder.ofInt("PanelRight", -mPanel3.getWidth(), 0),
                                PropertyValuesHolder.ofInt("Panel2W", 1280,
                                        mPanel2.getWidth())).setDuration(400);
                panelsAnimator.setInterpolator(sCollapseInterpolator);
                panelsAnimator.start();
            }

            // The flag flips as soon as the animation starts, not when it ends, so a second click
            // during the run already sees the new state.
            isCollapsedTransaction = !isCollapsedTransaction;
        } else {
            // Collapsed: slide the left panel back into view by moving the margin from minus its
            // width to 0, and shrink the middle panel from 1280 to its current width.
            if (isCollapsedTransaction) {
                ObjectAnimator panelsAnimator = ObjectAnimator
                        .ofPropertyValuesHolder(
                                this,
                                PropertyValuesHolder.ofInt("PanelLeft", -mPanel1.getWidth(), 0),
                                PropertyValuesHolder.ofInt("Panel2W", 1280, mPanel2.getWidth())).setDuration(400);
                panelsAnimator.setInterpolator(sCollapseInterpolator);
                panelsAnimator.start();
            } else {
                // Expanded: move the row left by the right panel's width so the middle and right
                // panels show, and widen the middle panel to 1280.
                ObjectAnimator panelsAnimator = ObjectAnimator
                        .ofPropertyValuesHolder(
                                this,
                                PropertyValuesHolder.ofInt("PanelLeft", 0, -mPanel3.getWidth()),
                                PropertyValuesHolder.ofInt("Panel2W", mPanel2.getWidth(), 1280)).setDuration(400);
                panelsAnimator.setInterpolator(sCollapseInterpolator);
                panelsAnimator.start();
            }

            isCollapsedTransaction = !isCollapsedTransaction;
        }
    }

    /**
     * The result is inverted in right-to-left layouts: it returns true when the panels are not
     * collapsed, so onBtnClick's first branch there is the collapse.
     */
    private boolean checkOnBackCondition() {
        if (CommonMethods.isRTL(this)) {
            return !isCollapsedTransaction;
        }
        return isCollapsedTransaction;
    }


    @Override
    public void onSaveClick() {
        // Called after a tender is saved. Asks the payment list fragment to redraw so the new row
        // and balance appear.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            TransactionAmountFragment transactionAmountFragment = (TransactionAmountFragment) fm.findFragmentByTag("TransactionAmountFragment");
            transactionAmountFragment.invalidateListView();
        }
    }

    /**
     * Handles the bottom buttons. Complete finishes payment after checking over-tendering and the
     * gift certificate cashback rules. QuickCashComplete asks for confirmation before paying the
     * rest in cash. balanceDueAmount is display text made of the currency symbol and a number,
     * with a minus sign when too much was tendered.
     */
    @Override
    public void onBottomClickNavigation(String bottomBtnText, String balanceDueAmount, boolean isDeviceOnline) {
        if (bottomBtnText.equals("Complete")) {

            // Over-tendering is only allowed when a cash tender is available.
            TenderDBHelper helper = new TenderDBHelper();
            helper.open();

            // Read once at the start; it only matters when the tendered total exceeds the amount
            // due.
            boolean cashTenderStatus = helper.isCashTenderAvailable();
            helper.close();

            // Gift certificate transactions with recharge or cashback lines are completed through
            // PostGCCashbackTransactionAsyncTask rather than the local path, and they require the
            // device to be online.
            if (transactionTypeStr.equals("Gift Certificate") && isRechargeCashBackLineItemAvail()) {
                if (isDeviceOnline) {
                    // A minus sign marks over-tendering. With symbol "$", the text "-$5.00" parses
                    // to 5.0, which becomes the change.
                    if (IvendPOSApp.getSingletonObject().getPaymentDetails() != null && IvendPOSApp.getSingletonObject().getPaymentDetails().size() > 0 && balanceDueAmount.contains("-")) {
                        double amount = Double.parseDouble(balanceDueAmount.replace("-", "").replace(currencySymbol, ""));

                        if (amount != 0.0) {
                            // Change can only be given when a cash tender is configured. The
                            // change is recorded on a cash row before the task posts.
                            if (cashTenderStatus) {
                                setChangeAmountIfAny(IvendPOSApp.getSingletonObject().getPaymentDetails(), amount);
                                new PostGCCashbackTransactionAsyncTask(this, transactionTypeStr, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol()
                                        + CommonMethods.getDoubleFormat(amount), businessDateStr, -1).execute();
                            } else {
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.Payment_OverTenderingNotAllowed, "Payment_OverTenderingNotAllowed",null);
                            }

                        } else {
                            // An amount that parses to zero, such as "-$0.00", posts without
                            // setting any change.
                            new PostGCCashbackTransactionAsyncTask(this, transactionTypeStr, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol()
                                    + CommonMethods.getDoubleFormat(amount), businessDateStr, -1).execute();

                        }
                    } else {
                        // With no payments or no over-tender, the task posts a zero change amount.
                        new PostGCCashbackTransactionAsyncTask(this, transactionTypeStr, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol()
                                + CommonMethods.getDoubleFormat(0.0), businessDateStr, -1).execute();

                    }
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.ProductEdit_RechargeCashbackGCOnlineError, "ProductEdit_RechargeCashbackGCOnlineError",null);
                }
            } else
            {
                // All other transactions follow the same over-tender rules but complete locally
                // through startPaymentCompleteActivity, passing the change amount.
                if (IvendPOSApp.getSingletonObject().getPaymentDetails() != null && IvendPOSApp.getSingletonObject().getPaymentDetails().size() > 0 && balanceDueAmount.contains("-")) {
                    double amount = Double.parseDouble(balanceDueAmount.replace("-", "").replace(currencySymbol, ""));
                    if (amount != 0.0) {
                        if (cashTenderStatus) {
                            setChangeAmountIfAny(IvendPOSApp.getSingletonObject().getPaymentDetails(), amount);
                            startPaymentCompleteActivity(amount);
                        } else {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.Payment_OverTenderingNotAllowed, "Payment_OverTenderingNotAllowed",null);
                        }

                    } else {
                        startPaymentCompleteActivity(amount);
                    }
                } else {
                    startPaymentCompleteActivity(0.0);
                }
            }
        } else if (bottomBtnText.equals("QuickCashComplete")) {
            // The amount shown is the balance due adjusted by any cash discount or surcharge,
            // rounded half-up to two decimals. The cash row itself is only added after OK is
            // pressed.
            double quickCashAmount = getQuickCashAmount(IvendPOSApp.getSingletonObject().getPaymentDetails());
            quickCashAmount = CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP);

            quickCashCompleteAlert(this, CommonMethods.getDoubleFormat(quickCashAmount), isDeviceOnline);
        }
    }

    /**
     * Used to display alert for quick cash complete button
     *
     * @param activity
     */
    private void quickCashCompleteAlert(Activity activity, String quickCashAmount, boolean isDeviceOnline) {
        // Labels come from the custom language table when IvendPOSApp.isCustomTextNeeded is set,
        // and from string resources otherwise.
        String quickCashLabel="", quickCashMsgLabel="", labelOK="", labelCancel="";

        if (IvendPOSApp.isCustomTextNeeded) {
            quickCashLabel = IvendPOSApp.getCustomLangText("Quick_Cash_Payment", activity,
                    R.string.Quick_Cash_Payment);
            quickCashMsgLabel = IvendPOSApp.getCustomLangText("Payment_QuickCashCompleteAlertMsg", activity,
                    R.string.Payment_QuickCashCompleteAlertMsg);
            labelOK = IvendPOSApp.getCustomLangText("Common_OK", activity, R.string.Common_OK);
            labelCancel = IvendPOSApp.getCustomLangText("Common_Cancel", activity, R.string.Common_Cancel);
        } else {
            quickCashLabel = activity.getResources().getString(R.string.Quick_Cash_Payment);
            quickCashMsgLabel = activity.getResources().getString(R.string.Payment_QuickCashCompleteAlertMsg);
            labelOK = activity.getResources().getString(R.string.Common_OK);
            labelCancel = activity.getResources().getString(R.string.Common_Cancel);
        }

        String message = "";
        // Refunds, and gift certificate transactions whose gift certificate total is negative,
        // show the amount with a leading minus. For example, symbol "$" and "12.50" give "-$12.50"
        // in the message.
        if (transactionTypeStr.equalsIgnoreCase("Refund")) {
            message = String.format(quickCashMsgLabel, "-" + currencySymbol + quickCashAmount);
        } else if (transactionTypeStr.equalsIgnoreCase("Gift Certificate") &&
                IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
                message = String.format(quickCashMsgLabel, "-" + currencySymbol + quickCashAmount);
        } else {
            message = String.format(quickCashMsgLabel, currencySymbol + quickCashAmount);
        }
        // Set before the dialog shows, so that onDialogOkClick knows this OK confirms quick cash.
        whichAlertDialog = "quickCashCompleteAlert";
        customDialogClass = new CustomDialogClass(this, this);

        customDialogClass.show();
        // The dialog is only a confirmation, so the currency label and the input field are hidden
        // once it is shown.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(quickCashLabel);
        customDialogClass.setDialogMessage(message);
        // Stored for onDialogOkClick, which runs later from the dialog.
        this.isServerReachable = isDeviceOnline;
    }

    @Override
    public void onDialogOkClick() {
            // Adds the quick-cash row, then either completes locally or, for gift certificate
            // transactions with recharge or cashback lines, posts to the server with the new row's
            // key.
            if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("quickCashCompleteAlert")){
                // The existing cash row is captured before addQuickCashPaymentRow can replace the
                // object at its key, so the original can be put back if the server post is not
                // possible.
                SparseArray<TenderDetails> detailsBeforeQuickCash = IvendPOSApp.getSingletonObject().getPaymentDetails();
                int cashRowBeforeQuickCash = isCashRowAvail(detailsBeforeQuickCash);
                TenderDetails cashTenderBeforeQuickCash = cashRowBeforeQuickCash != -1 ? detailsBeforeQuickCash.get(cashRowBeforeQuickCash) : null;
                int indexIfAdded = addQuickCashPaymentRow();
                if (transactionTypeStr.equals("Gift Certificate") && isRechargeCashBackLineItemAvail()) {
                    if (isServerReachable) {
                        new PostGCCashbackTransactionAsyncTask(TransactionActivity.this, transactionTypeStr, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol()
                                + CommonMethods.getDoubleFormat(0.0), businessDateStr, indexIfAdded).execute();

                    } else {
                        // Need to remove the entry of the payment row at the index specified, or restore the cash row it replaced.
                        if (indexIfAdded == cashRowBeforeQuickCash) {
                            IvendPOSApp.getSingletonObject().getPaymentDetails().put(indexIfAdded, cashTenderBeforeQuickCash);
                        } else {
                            IvendPOSApp.getSingletonObject().getPaymentDetails().remove(indexIfAdded);
                        }

                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.ProductEdit_RechargeCashbackGCOnlineError, "ProductEdit_RechargeCashbackGCOnlineError",null);

                    }

                } else {
                    // Quick cash pays exactly the balance, so there is no change amount to pass.
                    startPaymentCompleteActivity(0.0);
                }
                // Cleared so that a later OK from another dialog does not repeat the quick-cash
                // steps.
                whichAlertDialog = null;
            }
    }

    /**
     * Used to check the availability of the recharge cash back products in the cart.
     *
     * @return
     */
    private boolean isRechargeCashBackLineItemAvail() {
        // Checks cart lines in order and returns true at the first line whose gift certificate
        // transaction type is 1 or 2. An empty cart returns false.
        LinkedHashMap<String, AddProductItemData> itemDetail = IvendPOSApp.getSingletonObject().getItemDetails();
        ArrayList<AddProductItemData> dataList = getPurchaseProductData(itemDetail);
        if (dataList != null && dataList.size() > 0) {
            for (int cnt = 0; cnt < dataList.size(); cnt++) {
                AddProductItemData itemData = dataList.get(cnt);
                if (itemData.getGcTrxTypeInt() == 1 ||
                        itemData.getGcTrxTypeInt() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Method is used to collect the line items of the cart.
     *
     * @return list of line items
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> itemDetails) {
        // Copies the map's values in LinkedHashMap insertion order; an empty map gives an empty
        // list.
        ArrayList<AddProductItemData> aryListChanges = new ArrayList<AddProductItemData>();

        ArrayList<String> keys = new ArrayList<String>(itemDetails.keySet());
        if (keys.size() != 0) {
            for (int cnt = 0; cnt < keys.size(); cnt++) {
                aryListChanges.add(itemDetails.get(keys.get(cnt)));
            }
        }
        return aryListChanges;
    }

    /**
     * Used to start the payment complete activity
     *
     * @param amount
     */
    private void startPaymentCompleteActivity(double amount) {
        // Fulfillment is matched here by exact case. That path skips the database save and the
        // inventory update and goes to signature capture. The change is passed as the symbol plus
        // the raw double, so 5.0 becomes "$5.0".
        if (transactionTypeStr.equals("FulFillment")) {
            Intent i = new Intent(this, FulfillmentSignatureCaptureActivity.class);
            i.putExtra("TrxId", transactionID);
            i.putExtra("TrxType", "FulFillment");
            i.putExtra("PreviousActivity", previousActivityStr);
            Mylog.i("TrxActivity", "totalAmount=" + totalAmount);
            i.putExtra("TotalAmount", totalAmount);
            i.putExtra("ChangeDueAmt", IvendPOSApp.getSingletonObject().getCurrencySymbol() + amount);
            i.putExtra("BusinessDate", businessDateStr);
            startActivity(i);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else {

            // The transaction is saved first, and the inventory update then works from the saved
            // TrxTransaction it returned.
            TrxTransaction trxTransaction = setDataToDB();
            updateInventoryItem(IvendPOSApp.getSingletonObject().getItemDetails(), trxTransaction);
            Intent i = new Intent(this, PaymentMainActivity.class);
            // Despite its key name, this extra carries the change amount, formatted as the symbol
            // followed by Double.toString; for example, 5.0 gives "$5.0".
            i.putExtra("TotalAmount", IvendPOSApp.getSingletonObject().getCurrencySymbol() + amount);
            i.putExtra("TransactionType", transactionTypeStr);
            i.putExtra("BusinessDate", businessDateStr);
            i.putExtra("POSCode", posCodeStr);
            i.putExtra("TransactionID", transactionID);
            i.putExtra("UserName", userNameStr);
            i.putExtra("CustomerID", customerID);
            i.putExtra("CustomerName", customerDetStr);
            startActivity(i);
            // No server sync happens in demo mode. A transaction opened from
            // PreviewTransactionQuotation is synced only when the saved record has an iVend
            // transaction key; every other transaction is synced.
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {

                if (previousActivityStr != null && previousActivityStr.equals("PreviewTransactionQuotation")) {
                    if (trxTransaction.getiVendTransactionKey() != null && !trxTransaction.getiVendTransactionKey().equals("")) {
                        new TransactionCallAsyncTask(transactionID, transactionTypeStr).execute();

                    }
                } else {
                    new TransactionCallAsyncTask(transactionID, transactionTypeStr).execute();

                }
            }
                // RESULT_OK tells the launching activity that payment finished, and finish()
                // closes this screen behind PaymentMainActivity.
                setResult(RESULT_OK);
                finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
    }

    /**
     * Used to set change amount to payment details object if any.
     *
     * @param paymentDetails
     * @param changeAmount
     */
    private void setChangeAmountIfAny(SparseArray<TenderDetails> paymentDetails, double changeAmount) {
        // Puts the change on the cash row if one exists, located by its SparseArray key. Otherwise
        // it appends a zero-amount cash row that only carries the change, at the key after the
        // largest one. For example, rows at keys 1 and 2 with no cash row gain a cash row at key
        // 3.
        int indexOfCashPayment = isCashRowAvail(paymentDetails);
        if (indexOfCashPayment != -1 && paymentDetails != null) {
            TenderDetails tenderDetails = paymentDetails.get(indexOfCashPayment);
            tenderDetails.setChangeAmount(changeAmount);
            paymentDetails.put(indexOfCashPayment, tenderDetails);
        } else {
            TenderDetails mPaymentDetails = new TenderDetails();
            mPaymentDetails.setTenderID(getCashTenderPaymentId());
            mPaymentDetails.setAmount(0.0);
            mPaymentDetails.setTenderType(IvendEnums.TenderType.Cash.getValue());
            mPaymentDetails.setDiscountAmt(0.0);
            mPaymentDetails.setSurchargeAmt(0.0);
            mPaymentDetails.setHasSurcharges(false);
            mPaymentDetails.setPaidAmount(0.0);
            mPaymentDetails.setSurchargeTypeKey(null);
            mPaymentDetails.setNetPayableAmt(0.0);
            mPaymentDetails.setShowDelete(false);
            mPaymentDetails.setChangeAmount(changeAmount);

            int lastTenderKey = getTenderLastKey(paymentDetails);
            if (lastTenderKey != -1 && paymentDetails != null) {
                paymentDetails.put(lastTenderKey + 1, mPaymentDetails);
            } else {
                // With no rows at all, a new array is created and the row goes in at key 1, the
                // same first key that addQuickCashPaymentRow uses.
                paymentDetails = new SparseArray<TenderDetails>();
                paymentDetails.put(1, mPaymentDetails);
            }
        }
        // Written back to the singleton, so a newly created array replaces whatever the singleton
        // held before.
        IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetails);
    }

    /**
     * Saves the current transaction to the database.
     */
    private TrxTransaction setDataToDB() {

        // Sale and Special Order transactions need their balance amount set before the record is
        // saved.
        if (transactionTypeStr.equalsIgnoreCase("Sale") || transactionTypeStr.equalsIgnoreCase("Special Order")) {
            getBalanceAmount();
        }
        // The iVend transaction id is derived from the POS key and the transaction type, then
        // passed to the insert along with the source screen, the suspend flag and the total.
        String iVendTrxID = CommonMethods.getIvendTrxID(IvendPOSApp.getSingletonObject().getTrxTransaction().getPOSKey(), transactionTypeStr).getiVendTrxId();
        Mylog.i("TransactionPayment", "iVendTrxID=" + iVendTrxID);
        TrxTransaction trxData = IvendPOSApp.getSingletonObject().getTrxTransaction();
        DBTransactionDataHandler dbTransactionDataHandler = new DBTransactionDataHandler(this);
        return dbTransactionDataHandler.insertTransactionData(trxData,  previousActivityStr, iVendTrxID, isSuspended, totalAmount);
    }

    /**
     * Sets the balance amount on the current transaction.
     */
    private void getBalanceAmount() {
        // For a Sale, the balance is the sum of on-account tender amounts; rows of 20 and 15 give
        // 35. For a Special Order it is the total minus the advance; 100 and 30 give 70. Any other
        // type stores 0.
        double balanceAmount = 0.0;
        TrxTransaction trxData = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (transactionTypeStr.equalsIgnoreCase("Sale")) {
            SparseArray<TenderDetails> tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
            if (tenderDetails != null && tenderDetails.size() > 0) {
                for (int cnt = 0; cnt < tenderDetails.size(); cnt++) {
                    if (tenderDetails.get(tenderDetails.keyAt(cnt)).getTenderType() == IvendEnums.TenderType.OnAccount.getValue()) {
                        balanceAmount = balanceAmount + tenderDetails.get(tenderDetails.keyAt(cnt)).getAmount();
                    }
                }
            }
        } else if (transactionTypeStr.equalsIgnoreCase("Special Order")) {
            balanceAmount = trxData.getTotalAmt() - trxData.getAdvanceAmt();
        }
        trxData.setBalanceAmt(balanceAmount);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxData);
    }

    /**
     * Used to update the inventory item and inventory serial table.
     */
    private void updateInventoryItem(LinkedHashMap<String, AddProductItemData> itemDetails, TrxTransaction trxData) {

        // One helper is opened for all lines and closed in finally. An exception partway through
        // is logged, the remaining lines are skipped, and the helper is still closed.
        UpdateInventoryDBHelper updateInventoryDBHelper = new UpdateInventoryDBHelper();
        updateInventoryDBHelper.open();
        try {
            //To add data for sale, layby and fulfillment in inventory serial.

            if (transactionTypeStr.equalsIgnoreCase("Sale") || transactionTypeStr.equalsIgnoreCase("Layby")
                    || transactionTypeStr.equalsIgnoreCase("Fulfillment")) {
                if (itemDetails != null && itemDetails.size() > 0) {
                    ArrayList<String> keys = new ArrayList<String>(itemDetails.keySet());

                    // keys has the same size as the map, so indexing it by position visits every
                    // line in insertion order.
                    for (int cnt = 0; cnt < itemDetails.size(); cnt++) {

                        // Sale fulfillment items are skipped.
                        if (itemDetails.get(keys.get(cnt)).getFulfillmentType() == null || !itemDetails.get(keys.get(cnt)).getFulfillmentType().equalsIgnoreCase("Sale")) {
                            InvProduct product = itemDetails.get(keys.get(cnt)).getInvProductData();
                            // Lines with no inventory product data, and non-stock or assembly
                            // products, leave stock unchanged. The Refund and Exchange branches
                            // apply the same rule.
                            if (product != null && product.getIsNonStock() == 0 && product.getIsAssembly() == 0) {
                                updateInventoryDBHelper.updateInventoryForLaybySaleFulfilment(transactionTypeStr, itemDetails.get(keys.get(cnt)).getProductKey(), itemDetails.get(keys.get(cnt)), trxData);
                            }
                        }

                    }
                }

            } else if (transactionTypeStr.equalsIgnoreCase("Refund")) {
                if (itemDetails != null && itemDetails.size() > 0) {
                    ArrayList<String> keys = new ArrayList<String>(itemDetails.keySet());

                    for (int cnt = 0; cnt < itemDetails.size(); cnt++) {
                        InvProduct product = itemDetails.get(keys.get(cnt)).getInvProductData();
                        if (product != null && product.getIsNonStock() == 0 && product.getIsAssembly() == 0) {
                            updateInventoryDBHelper.updateInventoryForRefund(transactionTypeStr, itemDetails.get(keys.get(cnt)).getProductKey(), itemDetails.get(keys.get(cnt)));
                        }

                    }
                }

                // Insert item into Store Credit Type
                SparseArray<TenderDetails> tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                // Each store credit tender among the payments also gets an inventory serial record
                // tied to the transaction.
                if (tenderDetails != null && tenderDetails.size() > 0) {
                    for (int cnt = 0; cnt < tenderDetails.size(); cnt++) {
                        if (tenderDetails.get(tenderDetails.keyAt(cnt)).getTenderType() == IvendEnums.TenderType.StoreCredit.getValue()) {
                            updateInventoryDBHelper.insertStoreCreditInInvSerial(tenderDetails.get(tenderDetails.keyAt(cnt)), trxData);
                        }
                    }
                }
            } else if (transactionTypeStr.equalsIgnoreCase("Gift Certificate")) {
                if (itemDetails != null && itemDetails.size() > 0) {
                    ArrayList<String> keys = new ArrayList<String>(itemDetails.keySet());

                    for (int cnt = 0; cnt < itemDetails.size(); cnt++) {
                        // Every gift certificate line is passed on, without the non-stock or
                        // assembly check used by the other types.
                        updateInventoryDBHelper.updateInventoryForGC(transactionTypeStr, itemDetails.get(keys.get(cnt)).getProductKey(), itemDetails.get(keys.get(cnt)), trxData);
                    }
                }

            } else if (transactionTypeStr.equalsIgnoreCase("Exchange")) {
                if (itemDetails != null && itemDetails.size() > 0) {
                    ArrayList<String> keys = new ArrayList<String>(itemDetails.keySet());
                    for (int cnt = 0; cnt < itemDetails.size(); cnt++) {
                        InvProduct product = itemDetails.get(keys.get(cnt)).getInvProductData();
                        if (product != null && product.getIsNonStock() == 0 && product.getIsAssembly() == 0) {
                            updateInventoryDBHelper.updateInventoryForExchange(itemDetails.get(keys.get(cnt)).getProductKey(), itemDetails.get(keys.get(cnt)));
                        }

                    }
                }

            }
        } catch (Exception ex) {
            Mylog.e("TransactionActivity", ex.getLocalizedMessage());
        } finally {
            updateInventoryDBHelper.close();
        }
    }

    @Override
    public void onListItemClickNavigation(int index, int tenderType, String tenderID, String paymentTypeKey, boolean isAuthorized) {

        // Opens an existing payment row for editing. The middle panel is rebuilt with a fresh
        // amount fragment, and the editor receives IsEditable true and the row key under Key. Only
        // cash, on account, loyalty, foreign currency and custom rows get an editor; for any other
        // type only the middle panel is refreshed.
        onBtnClick();
        transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.mid_fragment, setTransactionAmountFragment(), "TransactionAmountFragment");
        Bundle args = new Bundle();
        args.putInt("Key", index);
        args.putString("TenderID", tenderID);
        args.putString("PaymentTypeKey", paymentTypeKey);
        args.putInt("TransactionType", tenderType);
        args.putBoolean("IsEditable", true);
        args.putString("CustomerName", customerDetStr);
        args.putString("CustomerID", customerID);
        args.putString("TransactionID", transactionID);
        args.putBoolean("IsAuthorized", isAuthorized);

        if (tenderType == IvendEnums.TenderType.Cash.getValue()) {
            CashAmountFragment cashAmountFragment = new CashAmountFragment();
            cashAmountFragment.setArguments(args);
            transaction.replace(R.id.right_fragment, cashAmountFragment, "CashAmountFragment");

        } else if (tenderType == IvendEnums.TenderType.OnAccount.getValue()) {
            OnAccountFragment onAccountFragment = new OnAccountFragment();
            onAccountFragment.setArguments(args);
            transaction.replace(R.id.right_fragment, onAccountFragment, "OnAccountFragment");

        } else if (tenderType == IvendEnums.TenderType.Loyalty.getValue()) {
            LoyalityFragment loyalityFragment = new LoyalityFragment();
            loyalityFragment.setArguments(args);
            transaction.replace(R.id.right_fragment, loyalityFragment, "LoyalityFragment");
        }else if (tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()) {
            ForeignCurrencyFragment foreignCurrencyFragment = new ForeignCurrencyFragment();
            foreignCurrencyFragment.setArguments(args);
            transaction.replace(R.id.right_fragment, foreignCurrencyFragment, "ForeignCurrencyFragment");

        }
        else if (tenderType == IvendEnums.TenderType.Custom.getValue()) {
            CustomTenderFragment customTenderFragment = new CustomTenderFragment();
            customTenderFragment.setArguments(args);
            transaction.replace(R.id.right_fragment, customTenderFragment, "CustomTenderFragment");

        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The system back key only closes a visible signature fragment and otherwise does nothing.
        // Leaving the screen goes through onBackBtnClick.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            SignatureFragment signatureFragment = (SignatureFragment) fm.findFragmentByTag("SignatureFragment");
            if (signatureFragment != null && signatureFragment.isVisible()) {
                fm.popBackStack();
            }
        }
    }

    @Override
    public void onSignatureCaptured(String signatureStr) {

    }

    @Override
    public void onGiftCardTypeSelected(GiftCardCertificate giftCardType) {
        // Pops the type picker pushed by onGiftCardSelected, then passes the chosen type to the
        // gift card editor found by its tag.
        getFragmentManager().popBackStack();
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            GiftCardFragment giftCardFragment = (GiftCardFragment) fm.findFragmentByTag("GiftCardFragment");
            giftCardFragment.updateGiftCardType(giftCardType);
            Mylog.i("TrxActivity", "giftCardType=" + giftCardType.getId() + " -" + giftCardType.getGiftCertificateType());
        }
    }

    /**
     * Used to get balance due
     *
     * @param tenderDetails
     * @return
     */
    private double getBalanceDue(SparseArray<TenderDetails> tenderDetails) {
        // The balance due is the total plus each row's surcharge minus its discount, less the sum
        // of all row amounts. For example, a total of 100 and one row with amount 50, surcharge 2
        // and discount 0 give 100 + 2 − 50 = 52. No rows returns the total, and overpayment gives
        // a negative value.
        double paidAmount = 0.0;
        double totalDueAmount = totalAmount;
        if (tenderDetails != null && tenderDetails.size() > 0) {
            for (int cnt = 0; cnt < tenderDetails.size(); cnt++) {

                paidAmount = paidAmount + tenderDetails.get(tenderDetails.keyAt(cnt)).getAmount();
                totalDueAmount = totalDueAmount + tenderDetails.get(tenderDetails.keyAt(cnt)).getSurchargeAmt()
                        - tenderDetails.get(tenderDetails.keyAt(cnt)).getDiscountAmt();

            }
        }
        return totalDueAmount - paidAmount;
    }

    /**
     * Used to get the quick cash payment with any surcharges and discount if for cash tender.
     *
     * @param tenderDetails
     * @return
     */
    private double getQuickCashAmount(SparseArray<TenderDetails> tenderDetails) {

        // Only feeds the quick-cash confirmation text; addQuickCashPaymentRow recomputes the
        // amount when the user confirms.
        double balanceDue = 0.0, discountAmount = 0.0, surchageAmount = 0.0;

        if (isPaymentDetailsNull(tenderDetails)) {
            balanceDue = totalAmount;
        } else {
            balanceDue = getBalanceDue(tenderDetails);
        }

        // If the transaction type is refund and Gift Certificate then no discount or surcharge will be applicable on quick cash
        if (!transactionTypeStr.equalsIgnoreCase("Refund") &&
                !(transactionTypeStr.equalsIgnoreCase("Gift Certificate") &&
                        IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            // Offers apply only when the database has a non-empty cash payment type key.
            String cashTenderPaymentTypeKey = itemEditDBHelper.getCashPaymentTypeKey();
            if (cashTenderPaymentTypeKey != null && !cashTenderPaymentTypeKey.equals("")) {
                // If there is no cash row is available then only adding those offers.
                if (isCashRowAvail(tenderDetails) == -1) {
                    // The discount is looked up only while no cash row exists. The surcharge below
                    // is looked up either way. Both lookups take the balance as Double.toString
                    // text.
                    PaymentTypeDiscount paymentTypeDiscount = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey(balanceDue + "", cashTenderPaymentTypeKey);

                    if (paymentTypeDiscount != null) {
                        if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                            discountAmount = paymentTypeDiscount.getDiscount();
                        } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                            // A percent discount scales the balance: 5% of 52 is 2.6. A discount
                            // type of -1 matches neither branch, which leaves the discount at 0.
                            discountAmount = (balanceDue * paymentTypeDiscount.getDiscount()) / 100;
                        }
                    }
                }

                PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey(balanceDue + "", cashTenderPaymentTypeKey);

                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {

                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surchageAmount = paymentTypeSurcharge.getSurcharge().getAmount();
                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        // A percent surcharge scales the balance the same way; an amount-type
                        // surcharge is added as a flat value.
                        surchageAmount = (balanceDue * paymentTypeSurcharge.getSurcharge().getAmount()) / 100;
                    }
                }
            }

            itemEditDBHelper.close();

            // if the surcharge is available then add the value to the balance due.
            balanceDue = balanceDue + surchageAmount;

            // if the discount is available then subtract the value from the balance due.
            balanceDue = balanceDue - discountAmount;
        }

        // For example, a balance of 52 with a 5% discount and a fixed surcharge of 1 gives 52 + 1
        // − 2.6 = 50.4. Refunds and negative gift certificate totals return the balance unchanged.
        return balanceDue;

    }

    @Override
    public void onGiftCardScan() {
        onScanBtnClick("PaymentGiftCertificate");
    }

    @Override
    public void OnLoyaltyScanClick() {
        onScanBtnClick("PaymentLoyalty");
    }

    private void onScanBtnClick(String scanFragmentType) {
        // Pushes the barcode capture fragment onto the back stack over the right panel.
        // BarcodeScanRequestFragment carries PaymentGiftCertificate or PaymentLoyalty, which comes
        // back as barcodeType in onBarcodeDataReceived so the scan reaches the editor that asked
        // for it.
        fragment = new ToolbarCaptureFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle args = new Bundle();
        args.putString("TransactionType", transactionTypeStr);
        args.putString("BarcodeScanRequestFragment", scanFragmentType);
        args.putString("POSCode", posCodeStr);
        args.putString("UserName", userNameStr);
        args.putString("BusinessDate", businessDateStr);
        args.putString("PreviousTransactionActivity", previousActivityStr);
        args.putString("CustomerName", customerDetStr);
        args.putString("TransactionID", transactionID);
        fragment.setArguments(args);
        transaction.replace(R.id.right_fragment, fragment, "ScanFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results from the two card-payment screens and from the external custom payment
        // app; any result with no data Intent is ignored. The first argument to
        // onReceivePaymentResponse tells the card editor which screen answered: 1 for
        // PHHANDPOINT_SCREEN_REQUEST and 2 for PHCARDEASE_SCREEN_REQUEST.
        super.onActivityResult(requestCode, resultCode, data);

        // Handpoint
        if (requestCode == PHHANDPOINT_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            Mylog.i(TAG, "On Handpoint ResultOk");
            FinancialTransaction paymentResponse = data.getParcelableExtra("FinancialTransactionObj");
            // IsReversalPayment marks the void of an earlier payment. A successful void only
            // redraws the payment list instead of notifying the card editor.
            boolean isReversalPayment = data.getBooleanExtra("IsReversalPayment", false);
            // Is Reversal Payment is true then to skip this and perform other task.
            if (isReversalPayment) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    TransactionAmountFragment transactionAmountFragment = (TransactionAmountFragment) fm.findFragmentByTag("TransactionAmountFragment");
                    transactionAmountFragment.invalidateListView();
                }
            } else {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    cardTransactionFragment.onReceivePaymentResponse(1, true, paymentResponse);
                }
            }

        } else if (requestCode == PHHANDPOINT_SCREEN_REQUEST && resultCode == RESULT_CANCELED && data != null) {
            // A cancelled void shows a not-voided alert. A cancelled payment tells the card editor
            // that it failed, with no response object.
            boolean isReversalPayment = data.getBooleanExtra("IsReversalPayment", false);
            // Is Reversal Payment is true then to skip this and perform other task.
            if (isReversalPayment) {
                if(getFragmentManager()!=null) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg",null);

                }
            } else {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    cardTransactionFragment.onReceivePaymentResponse(1, false, null);
                }
            }

            // CardEase
        } else if (requestCode == PHCARDEASE_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            Mylog.i(TAG, "On CardEase ResultOk");
            FinancialTransaction paymentResponse = data.getParcelableExtra("FinancialTransactionObj");
            boolean isReversalPayment = data.getBooleanExtra("IsReversalPayment", false);
            // Is Reversal Payment is true then to skip this and perform other task.
            if (isReversalPayment) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    TransactionAmountFragment transactionAmountFragment = (TransactionAmountFragment) fm.findFragmentByTag("TransactionAmountFragment");
                    transactionAmountFragment.invalidateListView();
                }
            } else {

                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    cardTransactionFragment.onReceivePaymentResponse(2, true, paymentResponse);
                }
            }

        } else if (requestCode == PHCARDEASE_SCREEN_REQUEST && resultCode == RESULT_CANCELED && data != null) {
            boolean isReversalPayment = data.getBooleanExtra("IsReversalPayment", false);
            // Is Reversal Payment is true then to skip this and perform other task.
            if (isReversalPayment) {
                if(getFragmentManager()!=null) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.CardEase_PaymentNotVoidMsg, "CardEase_PaymentNotVoidMsg",null);
                }
            } else {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    cardTransactionFragment.onReceivePaymentResponse(2, false, null);
                }
            }
        }else if(requestCode == CommonConstants.CUSTOM_PAYMENT_REQUEST && resultCode == RESULT_OK && data != null){
            // A custom payment result is processed only when it came back with RESULT_OK.
            processCustomPaymentResponse(data);
        }

    }

    /**
     * This method is used to process response from Custom Payment
     * @param data
     */
    private void processCustomPaymentResponse(Intent data) {

        // The external app returns TrxType Sale for a payment and VOID for a cancellation,
        // compared without regard to case. A payment goes to the card editor if one exists. A
        // successful void removes the matching row through the amount fragment. A failed void
        // reuses the not-voided message from the card reversal path.
        String trxType = data.getStringExtra("TrxType");
        if(trxType.equalsIgnoreCase("Sale")){
            boolean isCustomPayment = data.getBooleanExtra("IsCustomPayment", false);
            if(isCustomPayment)
            {
                FragmentManager fm = getFragmentManager();
                if (fm != null)
                {
                    CardTransactionFragment cardTransactionFragment =
                            (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    if(cardTransactionFragment!=null) {
                        cardTransactionFragment.handleCustomPayment(data);
                    }

                }
            }

        }else if( trxType.equalsIgnoreCase("VOID")){

            boolean isSuccess = data.getBooleanExtra("IsSuccess", false);
            if(isSuccess){
                FragmentManager fm = getFragmentManager();
                if (fm != null)
                {
                    TransactionAmountFragment  transactionAmountFragment=
                            (TransactionAmountFragment) fm.findFragmentByTag("TransactionAmountFragment");
                    if(transactionAmountFragment!=null) {
                        transactionAmountFragment.deleteCustomPayment(data);
                    }

                }
            }else{
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg",null);

            }
        }

    }


    @Override
    public void onAuthorizePayment(TenderDetails tenderDetails, int index) {
        // Stores the tender, its row key and this activity as the payment listener through
        // base-class setters before starting the authorization task. The task also receives demo
        // mode and the server address from the package-named preferences.
        setTenderDetails(tenderDetails);
        setLastKeyID(index);
        setPaymentListener((OnPaymentSelectionListener) this);

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        boolean isDemoMode = sharedPreferences.getBoolean("DemoMode", false);
        String serverAddress = sharedPreferences.getString("ServerAddress", "https://google.com");
        new NewAuthorizePaymentAsyncTask(this, transactionTypeStr, tenderDetails, totalAmount, isDemoMode, serverAddress).execute();
    }

    /**
     * Used to check whether any payment details are added or not, based on this auto total filling will be performed.
     *
     * @param paymentDetails
     * @return
     */
    private boolean isPaymentDetailsNull(SparseArray<TenderDetails> paymentDetails) {
        // Treats null and empty the same way, so callers start from the full total in both cases.
        if (paymentDetails == null || paymentDetails.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Used to get the key of the last payment row.
     *
     * @param paymentDetails
     * @return -1 if no payments are done, otherwise the key of the last payment row.
     */
    private int getTenderLastKey(SparseArray<TenderDetails> paymentDetails) {
        // SparseArray keeps its keys in ascending order, so the key at the last index is the
        // largest. For example, keys 1, 2 and 5 give 5, and the next row goes at 6. Null or empty
        // input returns -1.
        int lastKey = -1;

        if (paymentDetails != null && paymentDetails.size() != 0) {
            paymentDetails.keyAt(paymentDetails.size() - 1);
            lastKey = paymentDetails.keyAt(paymentDetails.size() - 1);
        }
        return lastKey;
    }

    /**
     * Method is used to check Cash tender is available or not in the payment details object.
     *
     * @param paymentDetails
     * @return isCashRowAvailable status
     */
    private int isCashRowAvail(SparseArray<TenderDetails> paymentDetails) {

        // Returns the key of a cash row, not its index. When several cash rows exist, the largest
        // key wins because the loop keeps overwriting. For example, keys 1 (card) and 3 (cash)
        // give 3.
        int cashRowAvailIndex = -1;
        if (paymentDetails != null && paymentDetails.size() != 0) {
            for (int cnt = 0; cnt < paymentDetails.size(); cnt++) {
                if (paymentDetails.get(paymentDetails.keyAt(cnt)).getTenderType() == IvendEnums.TenderType.Cash.getValue()) {
                    cashRowAvailIndex = paymentDetails.keyAt(cnt);
                }
            }
        }

        return cashRowAvailIndex;
    }

    /**
     * Used to add row to payment listview and Payment Details object
     */

    private int addQuickCashPaymentRow() {
        // Adds or replaces a cash row that pays off the balance, writes the array back to the
        // singleton and returns the row's key. An empty list puts the row at key 1, an existing
        // cash row is replaced at its own key, and otherwise the row goes after the largest key.
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();

        boolean isLastKey = isPaymentDetailsNull(paymentDetails);
        double balanceDue = 0.0, discountAmount = 0.0, surchageAmount = 0.0;

        // If the total amount due is greater then 0 then only add the quick cash amount otherwise paid total will
        // be shown as it is.
        int cashRowIndex = -1;
        if (isLastKey) {
            balanceDue = totalAmount;
        } else {
            balanceDue = getBalanceDue(paymentDetails);

            // When money is still owed and a cash row exists, that row's amount is added back,
            // because the new row replaces it. For example, a total of 100 with card 40 at key 1
            // and cash 30 at key 2 leaves 30 due, so the new cash row at key 2 is 60. A zero or
            // negative balance becomes 0.
            if (balanceDue > 0) {
                cashRowIndex = isCashRowAvail(paymentDetails);
                if (cashRowIndex != -1) {
                    double cashTenderAmount = paymentDetails.get(cashRowIndex).getAmount();
                    balanceDue = balanceDue + cashTenderAmount;
                }
            } else {
                balanceDue = 0.0;
            }
        }

        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        String cashTenderPaymentTypeKey = itemEditDBHelper.getCashPaymentTypeKey();
        String surchargeTypeKey = "";
        // If the transaction type is refund and Gift Certificate then no discount or surcharge will be applicable on quick cash
        if (!transactionTypeStr.equalsIgnoreCase("Refund") &&
                !(transactionTypeStr.equalsIgnoreCase("Gift Certificate") &&
                        IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
            if (cashTenderPaymentTypeKey != null && !cashTenderPaymentTypeKey.equals("")) {
                // If there is no cash row is available then only adding those offers.
                if (isCashRowAvail(paymentDetails) == -1) {
                    PaymentTypeDiscount paymentTypeDiscount = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey(balanceDue + "", cashTenderPaymentTypeKey);

                    if (paymentTypeDiscount != null) {
                        if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                            discountAmount = paymentTypeDiscount.getDiscount();
                        } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                            discountAmount = (balanceDue * paymentTypeDiscount.getDiscount()) / 100;
                        }
                    }
                }

                // The surcharge is looked up even when a cash row exists, and its type key is kept
                // for the new row.
                PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey(balanceDue + "", cashTenderPaymentTypeKey);

                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                    surchargeTypeKey = paymentTypeSurcharge.getSurchargeTypeKey();

                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surchageAmount = paymentTypeSurcharge.getSurcharge().getAmount();
                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        surchageAmount = (balanceDue * paymentTypeSurcharge.getSurcharge().getAmount()) / 100;
                    }
                }
            }

            // if the surcharge is available then add the value to the balance due.
            balanceDue = balanceDue + surchageAmount;

            // if the discount is available then subtract the value from the balance due.
            balanceDue = balanceDue - discountAmount;
        }
        itemEditDBHelper.close();

        // A null or empty list is replaced by a new array so the first row can go in at key 1.
        if (isLastKey) {
            paymentDetails = new SparseArray<TenderDetails>();
        }

        // Amount, paid amount and net payable all carry the adjusted balance, and the row is
        // marked so it shows no delete control.
        TenderDetails mPaymentDetails = new TenderDetails();
        String cashTenderID = getCashTenderPaymentId();
        mPaymentDetails.setPaymentTypeKey(cashTenderPaymentTypeKey);
        mPaymentDetails.setTenderID(cashTenderID);
        mPaymentDetails.setAmount(balanceDue);
        mPaymentDetails.setTenderType(IvendEnums.TenderType.Cash.getValue());
        mPaymentDetails.setDiscountAmt(discountAmount);
        mPaymentDetails.setSurchargeAmt(surchageAmount);
        // HasSurcharges is true only for a positive surcharge, while the surcharge type key is
        // stored for any non-zero one.
        if (surchageAmount > 0) {
            mPaymentDetails.setHasSurcharges(true);
        } else {
            mPaymentDetails.setHasSurcharges(false);
        }
        if (surchageAmount != 0) {
            mPaymentDetails.setSurchargeTypeKey(surchargeTypeKey);
        }
        mPaymentDetails.setPaidAmount(balanceDue);
        mPaymentDetails.setNetPayableAmt(balanceDue);
        mPaymentDetails.setShowDelete(false);

        int lastKey;
        if (isLastKey) {
            paymentDetails.put(1, mPaymentDetails);
            lastKey = 1;
        } else if (cashRowIndex != -1) {
            // If the Cash Tender is available then update the record in the same index.
            paymentDetails.put(cashRowIndex, mPaymentDetails);
            lastKey = cashRowIndex;
        } else {
            lastKey = getTenderLastKey(paymentDetails);
            // The list is non-empty on this path, so the new key is one past the largest existing
            // key.
            if (lastKey != -1) {
                paymentDetails.put(lastKey + 1, mPaymentDetails);
                lastKey = lastKey + 1;
            }
        }

        IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetails);
        return lastKey;
    }

    /**
     * TO get the cash type tender id
     */
    private String getCashTenderPaymentId() {

        // Reads all payment types from the tender table and returns the id of the cash type, or
        // "CASH" when none has the cash type. When several do, the last one in the list wins.
        TenderDBHelper tenderDB = new TenderDBHelper();
        tenderDB.open();
        ArrayList<PaymentDetails> paymentTypeList = tenderDB.getPaymentDetails();
        tenderDB.close();

        String cashTenderId = "CASH";
        if (paymentTypeList != null && paymentTypeList.size() > 0) {
            for (int cnt = 0; cnt < paymentTypeList.size(); cnt++) {
                PaymentDetails tenderData = paymentTypeList.get(cnt);
                if (tenderData.getType() == IvendEnums.TenderType.Cash.getValue()) {
                    cashTenderId = tenderData.getId();
                    Mylog.i("TransactionActivity", "cashTenderId=" + cashTenderId);
                }
            }
        }

        return cashTenderId;
    }

    @Override
    protected void onRestart() {
        // If the app was sent to the background, checkToLaunchTaskTopActivity is set, and
        // returning here opens the login screen instead.
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Releases what onResume acquired: the Mpop connection, the barcode receiver, the scanner
        // receiver with its view count, and any Bluetooth reader connection.
        if(mPop != null)
        mPop.disconnectMpop();
        releaseBarCodeReceiver();

        // Unregisters and decrements under the same preference that onResume checked, so the
        // receiver and the view count pair up with that call.
        if( AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            if (notifyDataReceiver != null) {
                unregisterReceiver(notifyDataReceiver);
            }
            //Needs to decrement count by 1
            IvendPOSApp.getSingletonObject().decreaseViewCount();


        }
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        // Starting an external payment app from initiateCustomPayment sends the app to the
        // background. Clearing the flag here keeps onRestart from forcing a login when it returns.
        if(isToStayOnSameScreenWhenEmailing)
            IvendPOSApp.checkToLaunchTaskTopActivity = false;

        if(integrateIdTechBluetooth!=null){
            integrateIdTechBluetooth.onDestroy();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every return, so the login bypass covers only one trip to an external app.
        isToStayOnSameScreenWhenEmailing = false;

        // A new Mpop is created and connected on each resume, but only when both preferences are
        // on.
        if (AppSharedPreferences.getBoolean("IsmPOPActive", false)
                && AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false) ) {

            mPop = new Mpop(this);
            mPop.setUpMpop();
            mPop.connectingDevice();
        }
        // Cleared here and set again in onWindowFocusChanged once the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;


        // These lines need to be added for socket mobile scanner
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false))
        {

            // The scanner receiver listens for data arrival and scanner removal, and delivers data
            // through onDataArrived. onPause unregisters it.
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);

            // Listen for scanner data arrival and scanner removal.
            IntentFilter notifyFilter = new IntentFilter();
            notifyFilter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            notifyFilter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, notifyFilter);

            //Needs to increment count by 1
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus re-enables the new-version login check. Losing it while the app goes to
        // the background marks the task for a login on restart, unless an external payment is in
        // progress.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
            if(isToStayOnSameScreenWhenEmailing)
                IvendPOSApp.checkToLaunchTaskTopActivity = false;

        }
    }

    @Override
    public void onButtonPanelClicked() {

    }

    @Override
    public void onCatalogBtnClicked() {

    }

    @Override
    public void onListBtnClicked() {

    }

    @Override
    public void onConnect(String deviceDetails) {
        // Only a toast is shown when the Bluetooth reader connects; the screen state is left as it
        // is.
        Toast.makeText(this, R.string.BomgarSession_Connected, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onConnectionError() {

    }

    @Override
    public void onDialogCancelClick() {

    }

    @Override
    public void onReceiveData(SwipeCardDetail swipeCardDetail) {

        // Swipe data goes to whichever editor currentSelection names, looked up by its tag. Any
        // exception from the lookup or the handler is logged and the swipe is dropped.
        Mylog.i("SaleTTSwipeCardDetail", "Swipe card data received");
        try {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                if (currentSelection.equals("CardFragment")) {
                    CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    cardTransactionFragment.setCardDataSwipe(swipeCardDetail);
                } else if (currentSelection.equals("GiftCard")) {
                    GiftCardFragment giftCardFragment = (GiftCardFragment) fm.findFragmentByTag("GiftCardFragment");
                    giftCardFragment.setGiftCardDataSwipe(swipeCardDetail);
                } else if (currentSelection.equals("LoyaltyCard")) {
                    LoyalityFragment loyalityFragment = (LoyalityFragment) fm.findFragmentByTag("LoyalityFragment");
                    loyalityFragment.setLoyaltyCardDataSwipe(swipeCardDetail);
                }
            }
        } catch (Exception ex) {
            Mylog.e("TransactionActivity", ex.getLocalizedMessage());
        }
        // The Bluetooth reader is closed after every swipe; choosing a card, loyalty or gift card
        // tender again opens a new connection.
        if (integrateIdTechBluetooth != null) {
            integrateIdTechBluetooth.onDestroy();
        }
    }

    @Override
    public void onDataArrival(String[] result) {
        // runOnUiThread makes the fragment updates run on the main thread, whatever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDataInUI(result);
            }
        });
    }

    @Override
    public void onStateChanged(String state) {

    }

    private void updateDataInUI(String[] result) {
        // Uses the same routing as onReceiveData, but for data that arrives as a string array.
        Mylog.d("tRXaCTIVITY", "Data Arived");
        try {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                if (currentSelection.equals("CardFragment")) {
                    CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    cardTransactionFragment.setCardDataSwipe(result);
                } else if (currentSelection.equals("GiftCard")) {
                    GiftCardFragment giftCardFragment = (GiftCardFragment) fm.findFragmentByTag("GiftCardFragment");
                    giftCardFragment.setGiftCardDataSwipe(result);
                } else if (currentSelection.equals("LoyaltyCard")) {
                    LoyalityFragment loyalityFragment = (LoyalityFragment) fm.findFragmentByTag("LoyalityFragment");
                    loyalityFragment.setLoyaltyCardDataSwipe(result);
                }
            }
        } catch (Exception ex) {
            Mylog.e("TransactionActivity", ex.getLocalizedMessage());
        }

    }

    @Override
    public void onDataArrived(char[] result) {

        try {
            // Scanner text is trimmed and sent only to the gift card or loyalty editor; a card
            // selection ignores it. A null or empty selection is skipped before any lookup.
            String resultData = new String(result).trim();
            FragmentManager fm = getFragmentManager();
            if (fm != null && currentSelection != null && !currentSelection.equals("")) {
                if (currentSelection.equals("GiftCard")) {
                    GiftCardFragment giftCardFragment = (GiftCardFragment) fm.findFragmentByTag("GiftCardFragment");
                    giftCardFragment.setGiftCardNumSocketScanner(resultData);
                } else if (currentSelection.equals("LoyaltyCard")) {
                    LoyalityFragment loyalityFragment = (LoyalityFragment) fm.findFragmentByTag("LoyalityFragment");
                    loyalityFragment.setLoyaltyCardNumSocketScanner(resultData);
                }
            }
        } catch (Exception ex) {
            Mylog.e("TransactionActivity", ex.getLocalizedMessage());
        }
    }

    @Override
    protected void onStop() {
        // cancel(true) also interrupts the task's worker thread if it is still running.
        if (checkServerReachable != null) {
            checkServerReachable.cancel(true);
        }
        idTechHandler.stopSwipping();
        super.onStop();
    }

    @Override
    public void onBackBtnClick() {
        // Leaving is refused while any payment row exists; an alert is shown instead.
        if (IvendPOSApp.getSingletonObject().getPaymentDetails() != null && IvendPOSApp.getSingletonObject().getPaymentDetails().size() > 0) {
            showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Payment_CheckPaymentQueueAlert,"Payment_CheckPaymentQueueAlert",null);
        } else if (transactionTypeStr.equalsIgnoreCase("ARPayment")) {
            // AR payments clear local app data and return to customer selection, with CLEAR_TOP
            // removing the activities stacked above it.
            CommonMethods.deleteLocalAppData();
            Intent intent = new Intent(TransactionActivity.this, CustomerSelectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            // Going back uses the mirror image of the forward slide animations.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }

        else {
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    @Override
    public void onForeignExchangeSelection(String exRateKey, String currencyCode, String currencyName, double exchangeRate) {

        // Pops the selection screen pushed by onForeignCurrencyRowClick. A null key means no rate
        // was chosen, so the editor's rate is cleared.
        getFragmentManager().popBackStack();
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            ForeignCurrencyFragment foreignCurrencyFragment = (ForeignCurrencyFragment) fm.findFragmentByTag("ForeignCurrencyFragment");
            if (exRateKey != null)
                foreignCurrencyFragment.onUpdateExchangeRate(exRateKey, currencyCode, currencyName, exchangeRate);
            else {
                foreignCurrencyFragment.clearExchangeRate();
            }
        }

    }

    @Override
    public void onForeignCurrencyRowClick(String exchangeRateKey) {
        // Pushes the exchange rate picker with the row's current key onto the back stack;
        // onForeignExchangeSelection receives the choice.
        fragment = new ForeignExchangeSelectionScreen();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle args = new Bundle();
        args.putString("ExchangeRateKey", exchangeRateKey);
        fragment.setArguments(args);
        transaction.replace(R.id.right_fragment, fragment, "ForeignCurrencyTypeFragment");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onHandpointSaveBtnClick(String trxId, double payAmount) {
        // The result comes back in onActivityResult under PHHANDPOINT_SCREEN_REQUEST.
        Intent i = new Intent(this, HandpointPaymentActivity.class);
        i.putExtra("TrxId", trxId);
        i.putExtra("Amount", payAmount);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, PHHANDPOINT_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onCayanSaveBtnClick(String cayanPaymentType, double amount, boolean isOnline) {
        // Maps the stored transaction type to the request type: Sale becomes SALE, and Refund
        // becomes REFUND_FROM_SERVER when the screen was opened from PreviewTransactionServer, or
        // _REFUND otherwise. Other types pass through unchanged. The amount is sent as
        // Double.toString text, so 12.5 becomes "12.5".
        String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        if(trxType.equalsIgnoreCase("Sale")){
            trxType = "SALE";
        }else if(trxType.equalsIgnoreCase("Refund")){

            if(previousActivityStr !=null  && previousActivityStr.equalsIgnoreCase("PreviewTransactionServer"))
            {
                trxType="REFUND_FROM_SERVER";

            }else
                trxType = "_REFUND";
        }
        new CayanRestSoapCall(this,transactionID,amount+"",trxType,null,-1,null,isOnline,true).execute();
    }

    @Override
    public void initiateCustomPayment(double amountToPay, String tenderId,
                                      String paymentTransactionId, String tenderType) {

        // Uses an implicit Intent with action ivendpos.payment.CUSTOM_PAYMENT. resolveActivity
        // checks that some installed app handles it before starting; otherwise an alert is shown.
        // The result arrives in onActivityResult under CUSTOM_PAYMENT_REQUEST, and onNewIntent
        // also accepts a custom payment result.
        Intent intent = new Intent();
        intent.setAction("ivendpos.payment.CUSTOM_PAYMENT");
        intent.putExtra("Amount", amountToPay);
        intent.putExtra("TransactionId", transactionID);
        intent.putExtra("PaymentTransactionId", paymentTransactionId); // Unique Id to call Void the Payment.
        intent.putExtra("TrxType", tenderType);//Specifies Payment Type
        if (getPackageManager().resolveActivity(intent,
                0 /* no flags */) != null) {
            startActivityForResult(intent, CommonConstants.CUSTOM_PAYMENT_REQUEST);
        }else{
            showAlert(getResources().getString(R.string.CustomPaymnet_NoAppAvailable));
        }
        // Set whether or not an app was found. onPause and onWindowFocusChanged read it to skip
        // the login-on-return behaviour.
        isToStayOnSameScreenWhenEmailing = true;
    }



    public void reflectTheCayanData(CayanInitiateTrxResObj cayanInitiateTrxResObj) {

        // Brings this activity back to the front, then passes the payment result to the card
        // editor if that editor still exists.
        CardTransactionFragment cardTransactionFragment = null;
        CommonUtils.moveActivityToForeground(this);
        if (getFragmentManager() != null) {
            cardTransactionFragment = (CardTransactionFragment) getFragmentManager().findFragmentByTag("CardFragment");
            if (cardTransactionFragment != null) {
                cardTransactionFragment.handleCayanPayment(cayanInitiateTrxResObj);

            }
        }

    }

    public void deleteCayanRequest() {
        // Asks the card editor to drop its pending payment request.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
            cardTransactionFragment.deleteCayanPaymentRequest();
        }
    }

    @Override
    public void onCardEaseSaveBtnClick(String trxId, double payAmount) {
        // The result comes back in onActivityResult under PHCARDEASE_SCREEN_REQUEST.
        Intent i = new Intent(this, CardEasePaymentActivity.class);
        i.putExtra("TrxId", trxId);
        i.putExtra("Amount", payAmount);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, PHCARDEASE_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onBarCodeReceived(String barcode) {
        // Hardware barcode text takes the same path as scanner data, so it only reaches the gift
        // card or loyalty editors.
        Mylog.e("TransactionActivity", "onBarCodeReceived :" + barcode);
        char[] cArray = barcode.toCharArray();

        if (cArray != null) {
            this.onDataArrived(cArray);
        }
    }

    /**
     * Turns the barcode byte array extra into text using the platform default charset and passes
     * it to the owning activity.
     */
    private class BarCodeReceiver extends BroadcastReceiver {
        private TransactionActivity ViewOwner = null;

        BarCodeReceiver(TransactionActivity owner) {
            ViewOwner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] result = intent.getByteArrayExtra("barcode");
            String data = new String(result);
            ViewOwner.onBarCodeReceived(data);
        }
    }

    private void releaseBarCodeReceiver() {


        // The field is nulled after unregistering, so a second call, such as from a later onPause,
        // does nothing.
        if (m_BarCodeReceiver != null) {
            unregisterReceiver(m_BarCodeReceiver);
            m_BarCodeReceiver = null;
        }
    }

    @Override
    public void isSuccessfulConnection(boolean isConnectionSuccessfull) {
        // Card reader callbacks from here on are forwarded to the card editor found by the
        // CardFragment tag.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
            cardTransactionFragment.isSuccessfulConnection(isConnectionSuccessfull);

        }
    }

    @Override
    public void onMSRDataReceived(WisePadCardData wisePadCardData) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
            cardTransactionFragment.onMSRDataReceived(wisePadCardData);
        }
    }

    @Override
    public void dismissDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            CardTransactionFragment cardTransactionFragment = (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
            cardTransactionFragment.dismissDialog();
        }
    }

    /**
     * Offer lists loaded in onCreate for the total amount. They feed the offer dialog and
     * updateTenderAdapter.
     */
    private ArrayList<PaymentTypeDiscount> paymentDiscountDetails;
    private Dialog dialog;
    private ArrayList<PaymentTypeSurcharge> paymentSurchargeDetails;
    /**
     * All payment types from the tender table, loaded when the offer dialog opens. onItemClick
     * indexes into it by the adapter's real positions.
     */
    private ArrayList<PaymentDetails> paymentDetails;

    private void dialogToShowDisSurOffer(String customerKey) {

        // Builds the offer dialog from the offer lists loaded in onCreate. Tapping a row goes to
        // onItemClick, because this activity is the list's click listener.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view1 = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null, false);
        dialog.setContentView(view1);
        dialog.setCancelable(true);

        Button closeButton = (Button) dialog.findViewById(R.id.closeButton);
        TextView headerTextView =(TextView) dialog.findViewById(R.id.paymentDetailTitle);
        CommonMethods.setFortDisplayBold(this, headerTextView);
        CommonMethods.setFortRegular(this,closeButton );
        paymentOfferListView = (ListView) dialog.findViewById(R.id.paymentDetaillist);
        paymentOfferListView.setOnItemClickListener(this);

        if (IvendPOSApp.isCustomTextNeeded) {
            TextView versionValueLabel = (TextView) dialog.findViewById(R.id.paymentDetailTitle);
            CommonMethods.setFortDisplayBold(this, versionValueLabel);

            Button cancelButton = (Button) dialog.findViewById(R.id.closeButton);
            CommonMethods.setFortRegularSemiBold(this, cancelButton);

            IvendPOSApp.setCustomLangText("Common_Cancel", cancelButton);
            IvendPOSApp.setCustomLangText("Payment_Offers", versionValueLabel);
        }

        isDefaultCust = isDefaultCustomer(customerKey);
        TenderDBHelper dbHelper = new TenderDBHelper();
        dbHelper.open();
        paymentDetails = dbHelper.getPaymentDetails();
        dbHelper.close();
        // The first adapter is built with isHostActive as it stands, which starts as true.
        tenderDisSurOfferAdapter = new TenderDisSurOfferAdapter(this, android.R.layout.simple_expandable_list_item_1, paymentDetails, paymentDiscountDetails, paymentSurchargeDetails, transactionTypeStr,isDefaultCust, isHostActive,totalAmount);
        paymentOfferListView.setAdapter(tenderDisSurOfferAdapter);
        // Outside demo mode a reachability check runs in the background. Its handle is kept so
        // that onStop can cancel it.
        if(!AppSharedPreferences.getBoolean("DemoMode", false))
        {

            try {
                checkServerReachable= new CheckServerReachable(this).execute();
            }catch (Exception ex){
                Mylog.e("TransactionActivity",ex.getLocalizedMessage());
            }


        }
        // Closing the dialog only dismisses it; no tender is chosen.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Visible positions do not map one to one onto paymentDetails, so the adapter supplies the
        // index into paymentDetails for each position.
        dialog.dismiss();

        ArrayList<Integer> realPositionOfData = tenderDisSurOfferAdapter.getRealPositionOfPaymentTenderDetails();

        // Forcing the flag to false makes the onBtnClick inside OnPaymentOfferListItemClick run
        // the collapse animation in both layout directions.
        setCollapsedTransaction(false);

        try {
            PaymentDetails paymentDetails = this.paymentDetails.get((int) realPositionOfData.get(position));

            // Only cash, credit or debit card, check and custom types open an editor. Offers for
            // other types just close the dialog.
            if (paymentDetails.getType() == IvendEnums.TenderType.Cash.getValue()) {
                OnPaymentOfferListItemClick(0, paymentDetails.getType(), paymentDetails.getId(), paymentDetails.isIsAuthorized(), paymentDetails.getPaymentTypeKey());
            } else if (paymentDetails.getType() == IvendEnums.TenderType.CreditCard.getValue() || paymentDetails.getType() == IvendEnums.TenderType.DebitCard.getValue()) {
                OnPaymentOfferListItemClick(1, paymentDetails.getType(), paymentDetails.getId(), paymentDetails.isIsAuthorized(), paymentDetails.getPaymentTypeKey());
            } else if (paymentDetails.getType() == IvendEnums.TenderType.Check.getValue()) {
                OnPaymentOfferListItemClick(2, paymentDetails.getType(), paymentDetails.getId(), paymentDetails.isIsAuthorized(), paymentDetails.getPaymentTypeKey());
            }else if (paymentDetails.getType() == IvendEnums.TenderType.Custom.getValue()) {
                OnPaymentOfferListItemClick(3, paymentDetails.getType(), paymentDetails.getId(), paymentDetails.isIsAuthorized(), paymentDetails.getPaymentTypeKey());
            }

        } catch (Exception ex) {
            // A position outside the lists throws; the exception is logged and the panels stay as
            // they were.
            Mylog.e("TransactionActivity", ex.getLocalizedMessage());
        }

    }

    private boolean isDefaultCustomer(String customerKey) {
        // Compares the given key with the store's default customer key, ignoring case.
        boolean isDefautCustomer = false;
        LoginDataHelper dataHelper = new LoginDataHelper();
        dataHelper.open();
        String storedCustomerKey = dataHelper.getCustomerKeyFromRtlStore();
        if (customerKey.equalsIgnoreCase(storedCustomerKey))
            isDefautCustomer = true;
        dataHelper.close();

        return isDefautCustomer;
    }

    private void OnPaymentOfferListItemClick(int position, int tenderType, String tenderID, boolean isAuthorized, String paymentTypeKey) {

        // Works like onListItemClick but with its own numbering: 0 cash, 1 card, 2 check, 3 custom
        // tender. The editor gets the full total rather than the balance due, and no
        // PreviousActivity or IsSuspended arguments.
        onBtnClick();
        transaction = getFragmentManager().beginTransaction();

        Bundle args = new Bundle();
        args.putDouble("TotalAmt", totalAmount);
        args.putString("CustomerName", customerDetStr);
        args.putString("CustomerID", customerID);
        args.putString("TenderID", tenderID);
        args.putString("PaymentTypeKey", paymentTypeKey);
        args.putString("TransactionID", transactionID);
        args.putInt("TransactionType", tenderType);
        args.putBoolean("IsEditable", false);
        args.putBoolean("IsAuthorized", isAuthorized);
        switch (position) {
            case 0:
                CashAmountFragment cashAmountFragment = new CashAmountFragment();
                cashAmountFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, cashAmountFragment, "CashAmountFragment");
                transaction.commit();
                break;
            case 1:
                CardTransactionFragment cardTransactionFragment = new CardTransactionFragment();
                cardTransactionFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, cardTransactionFragment, "CardFragment");

                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {
                    integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
                    integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
                    integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));
                }
                currentSelection = "CardFragment";

                transaction.commit();
                break;
            case 2:
                CheckFragment checkFragment = new CheckFragment();
                checkFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, checkFragment, "CheckFragment");
                transaction.commit();
                break;
            case 3:

                CustomTenderFragment customTenderFragment = new CustomTenderFragment();
                customTenderFragment.setArguments(args);
                transaction.replace(R.id.right_fragment, customTenderFragment, "CustomTenderFragment");
                transaction.commit();
                break;
        }
    }

    @Override
    public void onBarcodeDataReceived(BarcodeScanResult barcodeResult, String barcodeID, String time, String barcodeType) {

        // barcodeType is the BarcodeScanRequestFragment value set in onScanBtnClick, so each scan
        // returns to the editor that requested it. Null ids and missing fragments are skipped.
        if (barcodeType != null && barcodeType.equalsIgnoreCase("PaymentGiftCertificate")) {
            if (barcodeID != null) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    GiftCardFragment giftCardFragment = (GiftCardFragment) fm.findFragmentByTag("GiftCardFragment");
                    if (giftCardFragment != null)
                        giftCardFragment.onReceiveGiftCardNumber(barcodeID);
                }
            }
        } else if (barcodeType != null && barcodeType.equalsIgnoreCase("PaymentLoyalty")) {
            if (barcodeID != null) {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    LoyalityFragment loyalityFragment = (LoyalityFragment) fm.findFragmentByTag("LoyalityFragment");
                    if (loyalityFragment != null)
                        loyalityFragment.setLoyaltyCardNumSocketScanner(barcodeID);
                }
            }
        }
    }


    private SwipeCardDetail getCardInfoFromResultString(String resultData) {
        // Parses swipe text in one pass with boolean flags: track 1 runs until '?' or ';', track 2
        // until the next '?', and everything after that is track 3. For example,
        // "%B1234^NAME^2512?" gives account "1234", cardholder "NAME", expiry "2512" and track 1
        // equal to the whole string.
        char[] data = resultData.toCharArray();

        String cardholder = "";
        String pan = "";
        String track1 = "";
        String track2 = "";
        String track3 = "";

        String expMonth = "";
        String expYear = "";
        String track2pan = "";
        String expYear2 = "";
        String expMonth2 = "";
        String pin = "";
        String cvv = "";
        int track1ix = 0;
        int track2ix = 0;
        boolean inTrack1 = true;
        boolean inTrack1Cardholder = false;
        boolean inTrack1Built = false;
        boolean inTrack2 = false;
        boolean inTrack2Built = false;
        boolean inTrack3 = false;
        // Need to get the data from all tracks that are getting populated by the string result.
        for (char c : data) {
            if (inTrack1) {
                // Before the first '^', every character except '%', 'B' and '^' builds the account
                // number. The '^' itself switches to reading the cardholder name.
                if (!inTrack1Cardholder) {
                    if (c != '%' && c != 'B' && c != '^')
                        pan = pan + c;
                    if (c == '^') {
                        inTrack1Cardholder = true;
                        track1 = track1 + c;
                        continue;
                    }
                }
                // Characters up to the second '^' form the cardholder name, and that '^' ends it.
                if (inTrack1Cardholder && !inTrack1Built) {
                    if (c == '^') {
                        inTrack1Built = true;
                        track1 = track1 + c;
                        continue;
                    } else {
                        cardholder = cardholder + c;
                    }
                }

                // After the second '^', track1ix counts characters: positions 0-1 go to expMonth,
                // 2-3 to expYear and 22-24 to cvv.
                if (inTrack1Cardholder && inTrack1Built) {
                    if (track1ix == 0) {
                        expMonth = expMonth + c;
                    }
                    if (track1ix == 1) {
                        expMonth = expMonth + c;
                    }
                    if (track1ix == 2) {
                        expYear = expYear + c;
                    }
                    if (track1ix == 3) {
                        expYear = expYear + c;
                    }
                    if (track1ix == 22) {
                        cvv = cvv + c;
                    }
                    if (track1ix == 23) {
                        cvv = cvv + c;
                    }
                    if (track1ix == 24) {
                        cvv = cvv + c;
                    }

                    track1ix++;

                }
                track1 = track1 + c;
                // '?' ends track 1. A ';' seen while still in track 1 discards the text gathered
                // so far and starts track 2.
                if (c == '?') {
                    inTrack1 = false;
                    inTrack2 = true;
                    continue;
                } else if (c == ';') {
                    track1 = "";
                    inTrack1 = false;
                    inTrack2 = true;
                    continue;
                }
            }
            if (inTrack2) {
                // The track 2 account number is every character before '=' except ';'. The '='
                // starts the fields that follow.
                if (!inTrack2Built) {
                    if (c != ';' && c != '=')
                        track2pan = track2pan + c;
                    if (c == '=') {
                        inTrack2Built = true;
                        track2 = track2 + c;
                        continue;
                    }
                }
                // After '=', track2ix counts characters: positions 0-1 go to expYear2, 2-3 to
                // expMonth2 and 8-10 to pin.
                if (inTrack2Built) {
                    if (track2ix == 0) {
                        expYear2 = expYear2 + c;
                    }
                    if (track2ix == 1) {
                        expYear2 = expYear2 + c;
                    }
                    if (track2ix == 2) {
                        expMonth2 = expMonth2 + c;
                    }
                    if (track2ix == 3) {
                        expMonth2 = expMonth2 + c;
                    }
                    if (track2ix == 8) {
                        pin = pin + c;
                    }
                    if (track2ix == 9) {
                        pin = pin + c;
                    }
                    if (track2ix == 10) {
                        pin = pin + c;
                    }

                    track2ix++;

                }
                track2 = track2 + c;
                // '?' ends track 2 and starts track 3. A ';' resets track2, so the ';' that opens
                // track 2 is dropped from it.
                if (c == '?') {
                    inTrack2 = false;
                    inTrack3 = true;
                    continue;
                } else if (c == ';') {
                    track2 = "";
                }
            }
            if (inTrack3) {
                track3 = track3 + c;
            }
        }

        // Create new object and update the values that are returned from above process.
        SwipeCardDetail cardDetail = new SwipeCardDetail();
        // Track 2 values replace the track 1 account and expiry whenever a '=' was seen. Both
        // expiry strings keep the four characters in the order they appear, so "2512" after either
        // separator gives "2512".
        cardDetail.setCardHolderName(cardholder.trim());
        cardDetail.setCNNaccountNumber(pan);
        cardDetail.setExpriryDate(expMonth + expYear);
        cardDetail.setTrack1Data(track1);
        if (inTrack2Built) {
            cardDetail.setCNNaccountNumber(track2pan);
            cardDetail.setExpriryDate(expYear2 + expMonth2);
        }
        cardDetail.setPINnumber(pin);
        cardDetail.setTrack2Data(track2);
        cardDetail.setTrack3Data(track3);

        Mylog.i("Track1", "Track1:--------------------------");
        Mylog.i("Track1", "Track1: " + track1);
        Mylog.i("CCN", "CCN: " + pan);
        Mylog.i("Exp:", "Exp: " + expYear + "/" + expMonth);
        Mylog.i("CVV:", "CVV: " + cvv);
        Mylog.i("Cardholder", "    Cardholder: " + cardholder.trim());

        Mylog.i("Track2", "Track2:--------------------------");
        Mylog.i("Track2", "Track2: " + track2);
        Mylog.i("CCN:", "CCN: " + track2pan);
        Mylog.i("Exp:", "Exp: " + expMonth2 + "/" + expYear2);
        Mylog.i("PIN:", "PIN: " + pin);
        Mylog.i("Track3:", "Track3: " + track3);
        return cardDetail;

    }

    @Override
    public void updateTenderAdapter(boolean isHostActive) {
        // Rebuilds the offer list with the given host status, but only once the discount list has
        // been loaded in onCreate.
        if (this.paymentDiscountDetails != null) {
            TenderDisSurOfferAdapter adapter = new TenderDisSurOfferAdapter(this, android.R.layout.simple_expandable_list_item_1, paymentDetails, this.paymentDiscountDetails, this.paymentSurchargeDetails, transactionTypeStr,isDefaultCust, isHostActive,totalAmount);
            paymentOfferListView.setAdapter(adapter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A custom payment result can also arrive as a new Intent to this existing activity. If it
        // carries IsCustomPayment, it is passed to the card editor, as on the onActivityResult
        // path.
        super.onNewIntent(intent);

        if(intent !=null){
            boolean isCustomPayment = intent.getBooleanExtra("IsCustomPayment", false);
            if(isCustomPayment)
            {
                FragmentManager fm = getFragmentManager();
                if (fm != null)
                {
                    CardTransactionFragment cardTransactionFragment =
                            (CardTransactionFragment) fm.findFragmentByTag("CardFragment");
                    if(cardTransactionFragment!=null) {
                        cardTransactionFragment.handleCustomPayment(intent);
                    }

                }
            }

        }
    }
}
