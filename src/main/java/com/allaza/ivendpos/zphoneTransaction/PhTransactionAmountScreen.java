/*
 * Runs the payment screen for the current transaction. It shows the payable amount, the amount
 * paid and the balance due, and lets the cashier add, edit, swipe-delete or quick-complete
 * tenders. Payment rows live in a SparseArray<TenderDetails> held by the IvendPOSApp singleton.
 * Tender screens write to it, and onResume rebuilds the list and totals from it, so this activity
 * reads that shared state again each time it returns to the foreground. Completion either hands
 * recharge/cashback gift certificate sales to an async task that needs a reachable server, or
 * stores the transaction, adjusts inventory and opens the completion or signature screen. Delete
 * and quick-cash confirmations share one OK callback, told apart by the whichAlertDialog tag.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TenderDisSurOfferAdapter;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.appBase.Utils.AppUtils;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.dbhelper.UpdateInventoryDBHelper;
import com.allaza.ivendpos.deviceToServerSync.PostGCCashbackTransactionAsyncTask;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.transactionPayment.TransactionCallAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CheckServerReachable;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphone.adapter.PhPaymentTransactionAdapter;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentSignatureCaptureActivity;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The activity is its own listener for button clicks, offer-list item clicks, dialog OK/cancel,
 * payment-row actions from the adapter and PaymentListLogic callbacks. So every one of those
 * events ends up in a method of this class, and state such as whichAlertDialog and the pending
 * deletion fields is shared across them.
 */
public class PhTransactionAmountScreen extends TransactionBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnCustomDialogCancelOkListner, PhPaymentTransactionAdapter.PaymentAdapterListener, PaymentListLogic.PaymentListLogicInterface {

    final String TAG = "PhTransactionAmountScreen";
    private Button addTenderBtn;
    private ListView amountPaidItemList, paymentOfferDetailsList;
    private TextView payableAmountTxt, paidAmountTxt, balanceDueTxt;
    private Button quickCashCompleteTxtView;
    private Button completeTxtView;
    private TextView businessDateTxt;
    private TextView userNameTxt;
    private TextView posCodeTxt;
    private TextView transactionTypeTxt;
    private String currencySymbol;
    /**
     * Swipe thresholds in pixels, set once in initializeUIComponents by scaling fixed dp values to
     * the screen density. MyGestureDetector.onFling reads them to tell a horizontal swipe from a
     * scroll or a slow drag.
     */
    private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * Payable total taken from the "TotalAmount" extra (0 if absent). It is rounded to two places
     * in initializeUIComponents and again in every setPanelTextViews call. Balance-due, quick-cash
     * and deletion calculations all start from this value.
     */
    private Double totalAmt;
    private PhPaymentTransactionAdapter paymentTransacAdapter;
    /**
     * Read once in initializeUIComponents and not refreshed on resume. Without a cash tender,
     * quick cash shows an error and any over-tendering (change due) is refused at completion.
     */
    private boolean isCashTenderAvail;
    /**
     * Only looked up for refunds or gift certificate sales with a negative total. In every other
     * case it stays false, which never matters because quick cash checks it only on those same
     * paths.
     */
    private boolean isCashTenderRefundable;
    private ArrayList<PaymentTypeDiscount> paymentDiscountDetails;
    private ArrayList<PaymentTypeSurcharge> paymentSurchargeDetails;
    private ArrayList<PaymentDetails> paymentDetails;
    /**
     * Names the confirmation dialog that is open, "quickCashCompleteAlert" or
     * "DeletePaymentAlert". onDialogOkClick branches on it and both dialog callbacks reset it to
     * null, so a later OK cannot replay a stale action.
     */
    private String whichAlertDialog;
    private CustomDialogClass customDialogClass;
    private String customerDetStr;
    private String businessDateStr;
    private String posCodeStr;
    private String transactionType;
    private String transactionID;
    private String previousActivityStr;
    private String userNameStr;
    private String customerID;
    /**
     * -1 is the fallback when the launching intent carries no "IsSuspended" extra. The value is
     * only passed on to tender screens, the GC cashback task and transaction storage.
     */
    private int isSuspended = -1;
    private TextView title;
    private Toolbar toolbar;
    private ImageButton backButton;
    private ImageView dropDownTriagle;
    private ImageView customerEditButton;
    private Dialog dialog;
    /**
     * Adapter position under the start point of the last fling. It is written by onFling and read
     * by the same fling's handling.
     */
    private int mPosition = 0;
    private TenderDisSurOfferAdapter tenderDisSurOfferAdapter;
    /**
     * isHostActive starts as true and is given to the first offers adapter. The real server status
     * arrives later through updateTenderAdapter, which builds a new adapter instead of changing
     * this field.
     */
    private boolean isDefaultCust, isHostActive = true;
    /**
     * Reset to false on every resume. While it is true, onPause and loss of window focus clear
     * checkToLaunchTaskTopActivity, so onRestart does not send the user to the login screen.
     */
    private boolean isToStayOnSameScreenWhenEmailing;
    /**
     * Together with deletedTenderDetails, holds the row waiting for delete confirmation between
     * deletePayment showing the dialog and onDialogOkClick acting on it.
     */
    private int deletedPaymentKey;
    private PaymentListLogic paymentListLogic;
    private TenderDetails deletedTenderDetails;
    private ImageView rightOnlineOffline;
    /**
     * Stays false until setServerStatus is called. Completing or quick-cashing a sale with
     * recharge or cashback gift certificate lines is refused while it is false.
     */
    private boolean isServerReachable;
    private TextView tvBusinessDateValue;
    private TextView tvTrxTypeValue;
    private TextView tvPOSCodeValue;
    private TextView tvUserNameValue;
    /**
     * The server check started from the offers dialog. It is kept so onStop can cancel it, which
     * stops it from calling back into this activity after it stops.
     */
    private AsyncTask<Boolean, Integer, Boolean> checkServerReachable;

    /**
     * Server-status callback from the reachability check. It updates the toolbar icon and the
     * isServerReachable flag that the gift certificate completion paths test.
     */
    @Override
    public void setServerStatus(int errorCode) {
        // Only MSG_SERVER_NOT_REACHABLE marks the server unreachable. Any other code marks it reachable
        // and shows the online icon.
        if (errorCode == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
            isServerReachable = false;
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_offline));
        } else {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_online));
            isServerReachable = true;
        }
    }

    /**
     * Request codes that onActivityResult compares against to tell card-terminal results apart.
     */
    public static final int PHHANDPOINT_SCREEN_REQUEST = 1;
    public static final int PHCARDEASE_SCREEN_REQUEST = 3;

    /**
     * Reads the transaction context from the intent, builds PaymentListLogic, inflates the layout
     * and sets up the views. For payable totals above zero it can also open the payment-offers
     * dialog before the user does anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout direction is decided before the views are
        // inflated.
        CommonMethods.forceRTLIfSupported(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customerDetStr = bundle.getString("CustomerName");
            String custNameFixed = customerDetStr;
            // The extra is expected as "key : name". Only the text between the first and second
            // colon is kept. For example, "K7 : ABC" becomes " ABC", leading space included. A
            // value with no colon would leave no second element.
            customerDetStr = custNameFixed.split(":")[1];
            businessDateStr = bundle.getString("BusinessDate");
            posCodeStr = bundle.getString("POSCode");
            transactionType = bundle.getString("TransactionType");
            transactionID = bundle.getString("TransactionID");
            previousActivityStr = bundle.getString("PreviousActivity");
            userNameStr = bundle.getString("UserName");
            customerID = bundle.getString("CustomerID");
            isSuspended = bundle.getInt("IsSuspended", -1);
            // Defaults to 0 when absent. A zero total skips the offers dialog below and, for
            // Special Order or Layby, enables Complete at once.
            totalAmt = bundle.getDouble("TotalAmount", 0);
        }
        // Built before the views because it needs only the context, the transaction type and this
        // activity as its callback. Later deletions go through it.
        paymentListLogic = new PaymentListLogic(this, transactionType, this);
        setContentView(R.layout.transaction_amt_fragment);
        // Fetched before initializeUIComponents, which formats every amount label with this
        // symbol.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        initToolbar();
        initializeUIComponents();
        // Offers are never shown for refunds or zero totals. For gift certificates they are also
        // skipped unless the gift certificate total is positive, so a cashback-style negative sale
        // shows no offers.
        if (!transactionType.equals("Refund") && totalAmt > 0) {
            Mylog.i(TAG, "Within Surcharge Dialog");
            if (transactionType.equals("Gift Certificate")) {
                Mylog.i(TAG, "GC Total=" + IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal());
                if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() > 0) {
                    ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                    itemEditDBHelper.open();
                    // Both lookups receive the total as a string built by concatenation, for
                    // example 25.5 becomes "25.5". The same total drives which discounts and
                    // surcharges apply.
                    paymentDiscountDetails = itemEditDBHelper.getPaymentTypeDiscountDetails("" + totalAmt);
                    paymentSurchargeDetails = itemEditDBHelper.getPaymentTypeSurchargeDetails("" + totalAmt);
                    itemEditDBHelper.close();
                    // The dialog opens if either list has at least one entry, so a surcharge alone
                    // is enough to show it.
                    if ((paymentDiscountDetails != null && paymentDiscountDetails.size() > 0) || (paymentSurchargeDetails != null && paymentSurchargeDetails.size() > 0)) {
                        dialogToShowDisSurOffer(customerID);
                    }
                }
            } else {
                ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                itemEditDBHelper.open();
                // Same lookup as the gift certificate branch, done for every other non-refund type
                // with a positive total.
                paymentDiscountDetails = itemEditDBHelper.getPaymentTypeDiscountDetails("" + totalAmt);
                paymentSurchargeDetails = itemEditDBHelper.getPaymentTypeSurchargeDetails("" + totalAmt);
                itemEditDBHelper.close();
                if ((paymentDiscountDetails != null && paymentDiscountDetails.size() > 0) || (paymentSurchargeDetails != null && paymentSurchargeDetails.size() > 0)) {
                    dialogToShowDisSurOffer(customerID);
                }
            }
        }
    }

    /**
     * Binds the toolbar and the online/offline icon that setServerStatus updates. It also hides
     * customer editing, since the customer cannot change on this screen.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        rightOnlineOffline = findViewById(R.id.rightOnlineOffline);
        // A long press shows customer details for the customer key currently held by the
        // singleton. Returning false leaves the event unconsumed.
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String custKey = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(PhTransactionAmountScreen.this, custKey);
                return false;
            }
        });
        customerEditButton = findViewById(R.id.customerEditButton);
        customerEditButton.setVisibility(View.GONE);
        title = findViewById(R.id.toolbar_title_transaction);
        CommonMethods.setFortDisplayBold(this, title);
        dropDownTriagle = findViewById(R.id.dropDownTriagle);
        backButton = findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    /**
     * Binds the summary views. The three amount fields map to ids tv_discount_val, tv_subTotal_val
     * and tv_tax_val, which setCustomTxt labels as amount, paid amount and balance due.
     */
    private void findViewById() {
        transactionTypeTxt = findViewById(R.id.tv_transactionType_payment_complete);
        posCodeTxt = findViewById(R.id.tv_posCode_value_payment_complete);
        businessDateTxt = findViewById(R.id.businessDateTxt);
        userNameTxt = findViewById(R.id.userNameTxt);
        payableAmountTxt = findViewById(R.id.tv_discount_val);
        paidAmountTxt = findViewById(R.id.tv_subTotal_val);
        balanceDueTxt = findViewById(R.id.tv_tax_val);
        quickCashCompleteTxtView = findViewById(R.id.iv_quickComplete);
        completeTxtView = findViewById(R.id.iv_completeTransaction);
        amountPaidItemList = findViewById(R.id.lvTransactionPaidItems);
        addTenderBtn = findViewById(R.id.iv_addTender);
        tvBusinessDateValue = findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue = findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = findViewById(R.id.userNameTxt_value);
        CommonMethods.setFortRegular(this, transactionTypeTxt, posCodeTxt, businessDateTxt, userNameTxt, quickCashCompleteTxtView, completeTxtView, tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue);
        CommonMethods.setFortRegularSemiBold(this, payableAmountTxt, paidAmountTxt, balanceDueTxt);

    }

    /**
     * Loads cash tender rules, sets the toolbar title, writes the initial amounts and button
     * states, attaches click listeners and installs the swipe/tap detector on the payment list.
     */
    private void initializeUIComponents() {
        findViewById();
        TenderDBHelper tenderDBHelper = new TenderDBHelper();
        tenderDBHelper.open();
        // The helper stays open for both queries and is closed once both are done.
        isCashTenderAvail = tenderDBHelper.isCashTenderAvailable();
        if (isCashTenderAvail) {
            //Check whether cash tender can be refunded
            if (transactionType.equalsIgnoreCase("Refund") || (transactionType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
                // Without this branch isCashTenderRefundable stays false. Quick cash reads it only
                // for refunds and negative gift certificate totals.
                isCashTenderRefundable = tenderDBHelper.isCashTenderRefundable();
            }
        }
        tenderDBHelper.close();

        // The title shows the customer ID on the first line and the name on the second, cut to 15
        // characters. A 20-character name shows only its first 15.
        if (customerDetStr != null) {
            AddProductTransactionDBHelper addProdTrxDbHelper = new AddProductTransactionDBHelper();
            addProdTrxDbHelper.open();
            String custId = addProdTrxDbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
            addProdTrxDbHelper.close();

            String titleText = custId + "\n" + (customerDetStr.length() > 15 ? customerDetStr.substring(0, 15) : customerDetStr);
            SpannableString s = new SpannableString(titleText);
            // The span starts one character after the ID to skip the newline, so only the name
            // line is drawn at 80% size.
            s.setSpan(new RelativeSizeSpan(0.8f), custId.length() + 1, titleText.length(), 0);
            title.setText(s);
        }

        // Refunds, and gift certificates with a negative total, show payable and balance with a
        // leading "-" while totalAmt itself stays positive. Each branch rounds with scale 2 and
        // ROUND_HALF_UP before formatting.
        if (transactionType.trim().equalsIgnoreCase("Refund")) {
            totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);

            setTextViewText(payableAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
        } else if (transactionType.trim().equalsIgnoreCase("Gift Certificate")) {
            totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
                setTextViewText(payableAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            } else {
                setTextViewText(payableAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            }
        } else {
            totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
            setTextViewText(payableAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
        }
        // Paid starts at zero. onResume then calls invalidateListView, which recomputes paid and
        // balance from the stored rows.
        setTextViewText(paidAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(0.0));

        // A zero-total Special Order or Layby has nothing to pay. Complete is enabled and quick
        // cash disabled right away. Otherwise Complete stays disabled until setPanelTextViews
        // finds a balance of zero or less.
        if (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Layby")) {
            if (totalAmt == 0) {
                quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
                quickCashCompleteTxtView.setEnabled(false);
                quickCashCompleteTxtView.setTextColor(ContextCompat.getColor(this, R.color.blackish));

                completeTxtView.setEnabled(true);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.cash_complete_selector), null, null);
                completeTxtView.setTextColor(CommonMethods.getTextColorList(this));
            } else {
                completeTxtView.setEnabled(false);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.complete_icon_sel), null, null);
                completeTxtView.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            }
        } else {
            completeTxtView.setEnabled(false);
            completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.cash_complete_selector), null, null);
            completeTxtView.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        }
        setBackGroundTextViewDetails();
        setCustomTxt();
        quickCashCompleteTxtView.setOnClickListener(this);
        completeTxtView.setOnClickListener(this);
        addTenderBtn.setOnClickListener(this);
        completeTxtView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        //Swipe thresholds scaled to the screen density
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels with the +0.5 rounding. At densityDpi 320: min distance
        // 120·320/160 = 240 px, max off-path 500 px, velocity 400 px/s. At 160 dpi the pixel
        // values equal the dp values.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250 * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200 * dm.densityDpi / 160.0f + 0.5);
        // The detector sees only touches on the paid-items list. MyGestureDetector handles both
        // row taps (edit) and horizontal flings (delete toggle).
        final GestureDetector gestureDetector = new GestureDetector(PhTransactionAmountScreen.this, new MyGestureDetector());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned, so the list handles the event itself only
                // when the detector does not consume it.
                return gestureDetector.onTouchEvent(event);
            }
        };
        amountPaidItemList.setOnTouchListener(gestureListener);
    }

    /**
     * Routes bottom-bar and back-button clicks. Complete and quick cash both end up in
     * onBottomClickNavigation, told apart by a string tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addTender:
                onAddTenderBtnClick();
                break;
            case R.id.iv_completeTransaction:
                String completion_title = "Complete";
                onBottomClickNavigation(completion_title);
                break;
            case R.id.iv_quickComplete:
                onQuickCashBtnClick();
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * Opens the tender picker without finishing this screen. When the user comes back, onResume
     * rebuilds the list and totals from whatever the tender screens stored.
     */
    private void onAddTenderBtnClick() {
        Intent homeIntent = new Intent(PhTransactionAmountScreen.this, PhTenderScreen.class);
        homeIntent.putExtra("TransactionType", transactionType);
        homeIntent.putExtra("TransactionID", transactionID);
        homeIntent.putExtra("CustomerID", IvendPOSApp.getSingletonObject().getCustomerKey());
        // Rebuilds the "key : name" form that onCreate splits on the colon.
        homeIntent.putExtra("CustomerName", IvendPOSApp.getSingletonObject().getCustomerKey() + " : " + customerDetStr);
        homeIntent.putExtra("TotalAmount", totalAmt);
        homeIntent.putExtra("PreviousActivity", previousActivityStr);
        homeIntent.putExtra("IsSuspended", isSuspended);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(homeIntent);
        // In right-to-left layouts the slide directions are swapped so the animation follows the
        // reading direction.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Leaving is blocked while any payment row exists, so tenders cannot be left behind. With no
     * rows, an ARPayment transaction is voided instead of just closing the screen.
     */
    private void onBackBtnClick() {
        SparseArray<TenderDetails> mPaymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (mPaymentDetails != null && mPaymentDetails.size() > 0) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Payment_CheckPaymentQueueAlert, "Payment_CheckPaymentQueueAlert", null);
        } else {
            if (transactionType.equalsIgnoreCase("ARPayment")) {
                AppUtils.voidCurrentTransaction(this);
            } else {
                finish();
                // Closing slides the opposite way from the forward animations used when opening
                // tender screens.
                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            }
        }
    }

    /**
     * Checks the cash rules before quick cash. A cash tender must exist, and for refunds or
     * negative gift certificate totals it must also be refundable. Otherwise an alert is shown and
     * no payment row is added.
     */
    private void onQuickCashBtnClick() {
        if (isCashTenderAvail) {
            if (transactionType.equalsIgnoreCase("Refund") || (transactionType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
                if (isCashTenderRefundable) {
                    String completion_title = "QuickCashComplete";
                    onBottomClickNavigation(completion_title);
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionPayment_QuickCashNotAllowedError, "TransactionPayment_QuickCashNotAllowedError", null);
                }
            } else {
                String completion_title = "QuickCashComplete";
                onBottomClickNavigation(completion_title);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Transaction_CashTenderError, "Transaction_CashTenderError", null);
        }
    }

    /**
     * Builds a new adapter over the singleton's payment rows every time, then recomputes the
     * panel. When the list is null the old adapter stays, and setPanelTextViews shows zero paid
     * and the full total due.
     */
    public void invalidateListView() {
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (paymentDetails != null) {
            paymentTransacAdapter = new PhPaymentTransactionAdapter(this, paymentDetails, this);
            amountPaidItemList.setAdapter(paymentTransacAdapter);
        }
        setPanelTextViews(paymentDetails);
    }

    /**
     * Opens the edit screen for a tapped row. Only Cash, OnAccount, Loyalty, ForeignCurrency and
     * Custom rows can be edited. A tap on any other tender type does nothing.
     */
    private void onListItemClickNavigation(int key, TenderDetails tenderDetails) {
        int tenderType = tenderDetails.getTenderType();
        if (tenderType == IvendEnums.TenderType.Cash.getValue() || tenderType == IvendEnums.TenderType.OnAccount.getValue()
                || tenderType == IvendEnums.TenderType.Loyalty.getValue() || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                || tenderType == IvendEnums.TenderType.Custom.getValue()) {
            Intent intent = null;
            Mylog.i(TAG, "tenderType=" + tenderType);
            if (tenderType == IvendEnums.TenderType.Cash.getValue()) {
                intent = new Intent(PhTransactionAmountScreen.this, PhCashAmountScreen.class);
            } else if (tenderType == IvendEnums.TenderType.OnAccount.getValue()) {
                intent = new Intent(PhTransactionAmountScreen.this, PhOnAccountScreen.class);
            } else if (tenderType == IvendEnums.TenderType.Loyalty.getValue()) {
                intent = new Intent(PhTransactionAmountScreen.this, PhLoyaltyScreen.class);
            } else if (tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()) {
                intent = new Intent(PhTransactionAmountScreen.this, PhForeignCurrencyScreen.class);
            } else if (tenderType == IvendEnums.TenderType.Custom.getValue()) {
                intent = new Intent(PhTransactionAmountScreen.this, PhCustomTenderScreen.class);
            }
            if (intent != null) {
                Bundle bundle = new Bundle();
                // "Key" and IsEditable = true tell the target screen to edit the existing row
                // under that SparseArray key. The "TransactionType" extra carries the tender type
                // integer here, not the transaction type string.
                bundle.putInt("Key", key);
                bundle.putString("TenderID", tenderDetails.getTenderID());
                bundle.putInt("TransactionType", tenderType);
                bundle.putBoolean("IsEditable", true);
                bundle.putString("CustomerName", customerDetStr);
                bundle.putString("CustomerID", customerID);
                bundle.putString("TransactionID", transactionID);
                bundle.putBoolean("IsAuthorized", tenderDetails.isHasAuthorization());
                bundle.putString("PaymentTypeKey", tenderDetails.getPaymentTypeKey());
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }
        }
    }

    /**
     * Handles both completion tags. For "Complete", the balance is read back from the balance-due
     * label; a "-" in it means more was tendered than owed, which is recorded as change on a cash
     * row.
     */
    private void onBottomClickNavigation(String completion_title) {
        if (completion_title.equals("Complete")) {
            if (transactionType.equals("Gift Certificate") && isRechargeCashbackLineItemAvail()) {
                // Gift certificate sales with recharge or cashback lines need the server, as
                // reported through setServerStatus. If it is unreachable, an alert is shown and
                // nothing is stored.
                if (isServerReachable) {
                    SparseArray<TenderDetails> mPaymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                    String tempStr = balanceDueTxt.getText().toString().trim();
                    double balanceAmount = 0.0;

                    // Removes "-" and the currency symbol before parsing. For example, "-$5.00"
                    // with symbol "$" becomes "5.00", which is 5.0 of change. With no rows, or no
                    // minus sign, the change stays 0.
                    if (mPaymentDetails != null && mPaymentDetails.size() > 0 && tempStr.contains("-")) {
                        tempStr = tempStr.replace("-", "");
                        tempStr = tempStr.replace(currencySymbol, "");
                        balanceAmount = Double.parseDouble(tempStr);

                        // A non-zero change is only allowed when a cash tender exists, because
                        // setChangeAmountIfAny records it on a cash row.
                        if (balanceAmount != 0.0) {
                            //Over tendering
                            if (isCashTenderAvail) {
                                setChangeAmountIfAny(mPaymentDetails, balanceAmount);
                                // The change is passed pre-formatted with the currency symbol. The
                                // last argument is -1 here, while the quick-cash path passes the
                                // key of the row it just added.
                                new PostGCCashbackTransactionAsyncTask(PhTransactionAmountScreen.this, transactionType, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(balanceAmount), businessDateStr, -1).execute();
                            } else {
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Payment_OverTenderingNotAllowed, "Payment_OverTenderingNotAllowed", null);
                            }
                        } else {
                            new PostGCCashbackTransactionAsyncTask(PhTransactionAmountScreen.this, transactionType, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(balanceAmount), businessDateStr, -1).execute();
                        }
                    } else {
                        new PostGCCashbackTransactionAsyncTask(PhTransactionAmountScreen.this, transactionType, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(0.0), businessDateStr, -1).execute();
                    }
                } else
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ProductEdit_RechargeCashbackGCOnlineError, "ProductEdit_RechargeCashbackGCOnlineError", null);

            } else {
                // Non-GC and ordinary GC completion parses the balance the same way. It then
                // stores the transaction through startPaymentCompleteActivity instead of the async
                // task.
                SparseArray<TenderDetails> mPaymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                String tempStr = balanceDueTxt.getText().toString().trim();
                double balanceAmount = 0.0;
                if (mPaymentDetails != null && mPaymentDetails.size() > 0 && tempStr.contains("-")) {
                    tempStr = tempStr.replace("-", "");
                    tempStr = tempStr.replace(currencySymbol, "");
                    balanceAmount = Double.parseDouble(tempStr);

                    if (balanceAmount != 0.0) {
                        //Over tendering
                        if (isCashTenderAvail) {
                            setChangeAmountIfAny(mPaymentDetails, balanceAmount);
                            startPaymentCompleteActivity(balanceAmount);
                        } else {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Payment_OverTenderingNotAllowed, "Payment_OverTenderingNotAllowed", null);
                        }
                    } else {
                        startPaymentCompleteActivity(balanceAmount);
                    }
                } else {
                    startPaymentCompleteActivity(0.0);
                }
            }
        } else if (completion_title.equals("QuickCashComplete")) {
            // Quick cash only shows a confirmation with the computed amount, rounded with scale 2
            // and ROUND_HALF_UP. The cash row is added only when the user confirms in
            // onDialogOkClick.
            quickCashCompleteAlert(this, CommonMethods.getDoubleFormat(
                    CommonMethods.round(getQuickCashAmount(IvendPOSApp.getSingletonObject().getPaymentDetails()), 2, BigDecimal.ROUND_HALF_UP)));
        }
    }

    /**
     * Fills the quick-cash confirmation. The message resource is used as a String.format pattern
     * with one placeholder for the signed amount. With symbol "$" and amount "12.50", a sale shows
     * "$12.50" and a refund shows "-$12.50".
     */
    private void quickCashCompleteAlert(Activity activity, String balanceAmount) {
        String quickCashCompTxt = "";
        String completeMsg = "";
        String completeAlertMsg = "";
        if (IvendPOSApp.isCustomTextNeeded) {
            quickCashCompTxt = IvendPOSApp.getCustomLangText("Quick_Cash_Payment", activity, R.string.Quick_Cash_Payment);
            completeMsg = IvendPOSApp.getCustomLangText("Payment_QuickCashCompleteAlertMsg", activity, R.string.Payment_QuickCashCompleteAlertMsg);

        } else {
            quickCashCompTxt = activity.getResources().getString(R.string.Quick_Cash_Payment);
            completeMsg = activity.getResources().getString(R.string.Payment_QuickCashCompleteAlertMsg);
        }

        if (transactionType.equalsIgnoreCase("Refund")) {
            completeAlertMsg = String.format(completeMsg, "-" + currencySymbol + balanceAmount);
        } else if (transactionType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
            completeAlertMsg = String.format(completeMsg, "-" + currencySymbol + balanceAmount);
        } else {
            completeAlertMsg = String.format(completeMsg, currencySymbol + balanceAmount);
        }
        // Kept in a field so both dialog callbacks can dismiss it. The tag is set last, and
        // onDialogOkClick reads it to pick the quick-cash branch.
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(quickCashCompTxt);
        customDialogClass.setDialogMessage(completeAlertMsg);
        whichAlertDialog = "quickCashCompleteAlert";
    }

    /**
     * Cancel discards whatever was pending. The pending-deletion fields keep their old values but
     * are ignored once the tag is null.
     */
    @Override
    public void onDialogCancelClick() {
        if (customDialogClass != null)
            if (customDialogClass.isShowing())
                customDialogClass.dismiss();
        whichAlertDialog = null;
    }

    /**
     * Shared OK handler for the quick-cash and delete confirmations. Only the quick-cash dialog is
     * stored in customDialogClass, so only that one is dismissed here.
     */
    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null)
            if (customDialogClass.isShowing())
                customDialogClass.dismiss();

        if (StringUtils.isNullOrEmpty(whichAlertDialog)) {

        } else if (whichAlertDialog.equalsIgnoreCase("quickCashCompleteAlert")) {
            // Quick Complete Alert OK Button Click
            int cashRowBeforeQuickCash = isCashRowAvail(IvendPOSApp.getSingletonObject().getPaymentDetails());
            // Taken before addQuickCashPaymentRow because that call can overwrite the existing
            // cash row under the same key. The offline branch needs the old row to restore it.
            TenderDetails cashTenderBeforeQuickCash = cashRowBeforeQuickCash != -1 ? IvendPOSApp.getSingletonObject().getPaymentDetails().get(cashRowBeforeQuickCash) : null;
            // Returns the key the new cash row was written under. For gift certificate
            // recharge/cashback the row is handed to the async task, or removed again when
            // offline.
            int quickCashRowNew = addQuickCashPaymentRow();
            if (transactionType.equals("Gift Certificate") && isRechargeCashbackLineItemAvail()) {
                if (isServerReachable)
                    new PostGCCashbackTransactionAsyncTask(PhTransactionAmountScreen.this, transactionType, previousActivityStr, isSuspended, IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(0.0), businessDateStr, quickCashRowNew).execute();
                else {

                    // If the row was never written, the key is -1. Removing an absent key from a
                    // SparseArray does nothing. A cash row that quick cash replaced is put back.
                    if (quickCashRowNew != -1 && quickCashRowNew == cashRowBeforeQuickCash)
                        IvendPOSApp.getSingletonObject().getPaymentDetails().put(quickCashRowNew, cashTenderBeforeQuickCash);
                    else
                        IvendPOSApp.getSingletonObject().getPaymentDetails().remove(quickCashRowNew);
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ProductEdit_RechargeCashbackGCOnlineError, "ProductEdit_RechargeCashbackGCOnlineError", null);
                }
            } else
                startPaymentCompleteActivity(0.0);

        } else if (whichAlertDialog.equalsIgnoreCase("DeletePaymentAlert")) {
            // Deletes the row saved by deletePayment, using the current totalAmt for the
            // recalculation.
            paymentListLogic.deletePayment(deletedTenderDetails, deletedPaymentKey, totalAmt);
        }

        // Cleared after any branch so a second OK from a stale dialog does nothing.
        whichAlertDialog = null;
    }

    /**
     * Scans the singleton's item lines and stops at the first line whose gift certificate
     * transaction type is 1 or 2. With no lines it returns false.
     */
    private boolean isRechargeCashbackLineItemAvail() {
        boolean isRechargeCashbackLineItem = false;
        LinkedHashMap<String, AddProductItemData> itemData = IvendPOSApp.getSingletonObject().getItemDetails();
        ArrayList<AddProductItemData> productData = getPurchaseProductData(itemData);
        if (productData != null && productData.size() > 0) {
            for (int i = 0; i < productData.size(); i++) {
                AddProductItemData mProductItemData = productData.get(i);
                //Checking for Recharge or Cashback GC
                if (mProductItemData.getGcTrxTypeInt() == 1 || mProductItemData.getGcTrxTypeInt() == 2) {
                    isRechargeCashbackLineItem = true;
                    break;
                }
            }
        }
        return isRechargeCashbackLineItem;
    }

    /**
     * Copies the item map's values into a list in the LinkedHashMap's insertion order. An empty
     * map gives an empty list.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> itemData) {
        ArrayList<AddProductItemData> mList = new ArrayList<AddProductItemData>();
        ArrayList<String> keys = new ArrayList<String>(itemData.keySet());

        if (keys.size() != 0) {
            for (int i = 0; i < keys.size(); i++) {
                mList.add(itemData.get(keys.get(i)));
            }
        }

        return mList;
    }

    /**
     * The argument is the change amount from the callers (0 when none), which is formatted with
     * the currency symbol. Fulfillment types go to signature capture without storing anything
     * here. All other types store the transaction and adjust inventory before showing the
     * completion screen.
     */
    private void startPaymentCompleteActivity(double suspendedTotal) {
        if (transactionType.equals("FulFillment") || transactionType.equals("FulFillment List")) {
            Intent paymentCompIntent = new Intent(PhTransactionAmountScreen.this, PhFulfillmentSignatureCaptureActivity.class);
            paymentCompIntent.putExtra("TrxId", transactionID);
            paymentCompIntent.putExtra("TrxType", "FulFillment");
            paymentCompIntent.putExtra("PreviousActivity", previousActivityStr);
            paymentCompIntent.putExtra("TotalAmount", totalAmt);
            paymentCompIntent.putExtra("ChangeDueAmt", currencySymbol + CommonMethods.getDoubleFormat(suspendedTotal));
            paymentCompIntent.putExtra("BusinessDate", businessDateStr);
            startActivity(paymentCompIntent);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else {
            // setDataToDB runs first because its returned TrxTransaction is what
            // updateInventoryItem uses and what the quotation check below looks at.
            TrxTransaction trxTransaction = setDataToDB();
            updateInventoryItem(IvendPOSApp.getSingletonObject().getItemDetails(), trxTransaction);
            Intent paymentCompIntent = new Intent(PhTransactionAmountScreen.this, PhPaymentCompleteScreen.class);
            paymentCompIntent.putExtra("TotalAmount", currencySymbol + CommonMethods.getDoubleFormat(suspendedTotal));
            paymentCompIntent.putExtra("TransactionType", transactionType);
            paymentCompIntent.putExtra("BusinessDate", businessDateStr);
            paymentCompIntent.putExtra("POSCode", posCodeStr);
            paymentCompIntent.putExtra("TransactionID", transactionID);
            paymentCompIntent.putExtra("UserName", userNameStr);
            paymentCompIntent.putExtra("CustomerID", customerID);
            paymentCompIntent.putExtra("CustomerName", customerDetStr);
            paymentCompIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(paymentCompIntent);
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                // Outside demo mode the transaction is posted in the background. For a previewed
                // quotation it is posted only when the stored transaction has a non-empty
                // transaction key.
                if (previousActivityStr != null && previousActivityStr.equals("PreviewTransactionQuotation")) {
                    if (!(trxTransaction.getiVendTransactionKey() == null || trxTransaction.getiVendTransactionKey().equals("")))
                        new TransactionCallAsyncTask(transactionID, transactionType).execute();
                } else {
                    new TransactionCallAsyncTask(transactionID, transactionType).execute();
                }
            }
            // RESULT_OK is set before finish so a caller that started this screen for a result
            // sees the completion.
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
     * Records change due on the cash row. isCashRowAvail returns the highest-keyed cash row. With
     * no cash row, a zero-amount cash row carrying only the change is appended at the last key +
     * 1. For example, non-cash rows at keys {1, 2} give a new row at key 3.
     */
    private void setChangeAmountIfAny(SparseArray<TenderDetails> mPaymentDetails, double balanceAmount) {
        int cashKey = isCashRowAvail(mPaymentDetails);
        if (cashKey != -1) {
            if (mPaymentDetails != null) {
                TenderDetails tenderDetails = mPaymentDetails.get(cashKey);
                tenderDetails.setChangeAmount(balanceAmount);
                // Writing back under the same key replaces the row in place, so its list position
                // and key stay the same.
                mPaymentDetails.put(cashKey, tenderDetails);
            }
        } else {
            TenderDetails tenderDetails = new TenderDetails();
            // Uses the configured cash payment ID, or "CASH" when the tender table has none.
            String customerTenderId = getCashTenderPaymentId();
            tenderDetails.setTenderID(customerTenderId);
            tenderDetails.setAmount(0.0);
            tenderDetails.setTenderType(IvendEnums.TenderType.Cash.getValue());
            tenderDetails.setDiscountAmt(0.0);
            tenderDetails.setSurchargeAmt(0.0);
            tenderDetails.setHasSurcharges(false);
            tenderDetails.setPaidAmount(0.0);
            tenderDetails.setSurchargeTypeKey(null);
            tenderDetails.setNetPayableAmt(0.0);
            tenderDetails.setShowDelete(false);
            tenderDetails.setChangeAmount(balanceAmount);
            int tenderKey = getTenderLastKey(mPaymentDetails);
            // With an empty list the last key is -1 and nothing is appended. Both callers only get
            // here with at least one row.
            if (tenderKey != -1) {
                if (mPaymentDetails != null) {
                    int n = tenderKey + 1;
                    mPaymentDetails.put(n, tenderDetails);
                }
            }
        }
        // Writes the list back into the singleton, so the completion screen and any later tasks
        // see the change amount.
        IvendPOSApp.getSingletonObject().setPaymentDetails(mPaymentDetails);
    }

    /**
     * Fills in the balance amount for Sale and Special Order and obtains a new transaction number
     * from the POS key and type. It then stores the singleton transaction and returns the
     * TrxTransaction that insertTransactionData gives back.
     */
    private TrxTransaction setDataToDB() {
        //Setting Balance Amount on Payment Complete Screen

        if (transactionType.equalsIgnoreCase("Sale") || transactionType.equalsIgnoreCase("Special Order")) {
            getBalanceAmount();
        }
        String iVendTrxID = CommonMethods.getIvendTrxID(IvendPOSApp.getSingletonObject().getTrxTransaction().getPOSKey(), transactionType).getiVendTrxId();
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        DBTransactionDataHandler dataHandler = new DBTransactionDataHandler(this);
        return dataHandler.insertTransactionData(trxTransaction, previousActivityStr, iVendTrxID, isSuspended, totalAmt);
    }

    /**
     * For a Sale the balance is the sum of OnAccount tender amounts: OnAccount 30 plus Cash 20
     * gives 30. For a Special Order it is total minus advance: 100 − 40 = 60. Any other type
     * stores 0.
     */
    private void getBalanceAmount() {
        double balanceAmount = 0.0;
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (transactionType.equalsIgnoreCase("Sale")) {
            SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();

            if (paymentDetails != null && paymentDetails.size() > 0) {
                for (int i = 0; i < paymentDetails.size(); i++) {
                    int tenderType = paymentDetails.get(paymentDetails.keyAt(i)).getTenderType();
                    if (tenderType == IvendEnums.TenderType.OnAccount.getValue()) {
                        balanceAmount += paymentDetails.get(paymentDetails.keyAt(i)).getAmount();
                    }
                }
            }
        } else if (transactionType.equalsIgnoreCase("Special Order")) {
            balanceAmount = trxTransaction.getTotalAmt() - trxTransaction.getAdvanceAmt();
        }
        trxTransaction.setBalanceAmt(balanceAmount);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
    }

    /**
     * Sends each sold line to the inventory helper according to transaction type. Transaction
     * types not listed below change nothing. An exception stops the loop, is logged, and the
     * helper is still closed in finally; lines already processed are not undone here.
     */
    private void updateInventoryItem(LinkedHashMap<String, AddProductItemData> purchasedPrdData, TrxTransaction trxTransaction) {
        UpdateInventoryDBHelper updateInvDbHelper = new UpdateInventoryDBHelper();
        updateInvDbHelper.open();

        try {
            if (transactionType.equalsIgnoreCase("Sale")
                    || transactionType.equalsIgnoreCase("Layby")
                    || transactionType.equalsIgnoreCase("Fulfillment")) {
                if (purchasedPrdData != null && purchasedPrdData.size() > 0) {
                    ArrayList<String> purchasedPrdKeys = new ArrayList<String>(purchasedPrdData.keySet());
                    for (int i = 0; i < purchasedPrdData.size(); i++) {
                        // Lines whose fulfillment type is "Sale" are skipped in this branch and
                        // never reach the inventory helper.
                        if (purchasedPrdData.get(purchasedPrdKeys.get(i)).getFulfillmentType() != null &&
                                purchasedPrdData.get(purchasedPrdKeys.get(i)).getFulfillmentType().equalsIgnoreCase("Sale"))
                            continue;

                        InvProduct invProductObj = purchasedPrdData.get(purchasedPrdKeys.get(i)).getInvProductData();
                        Mylog.e("TransactionAmout", "transactionType=" + transactionType + "IsNonStock=" + (invProductObj != null ? invProductObj.getIsNonStock() : null));
                        // Stock is adjusted only when both the non-stock and assembly flags are 0.
                        // Lines without product data are skipped.
                        if (invProductObj != null && invProductObj.getIsNonStock() == 0 && invProductObj.getIsAssembly() == 0) {
                            updateInvDbHelper.updateInventoryForLaybySaleFulfilment(transactionType, purchasedPrdData.get(purchasedPrdKeys.get(i)).getProductKey(), purchasedPrdData.get(purchasedPrdKeys.get(i)), trxTransaction);
                        }
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Refund")) {
                if (purchasedPrdData != null && purchasedPrdData.size() > 0) {
                    ArrayList<String> purchasedPrdKeys = new ArrayList<String>(purchasedPrdData.keySet());
                    for (int i = 0; i < purchasedPrdData.size(); i++) {
                        InvProduct invProductObj = purchasedPrdData.get(purchasedPrdKeys.get(i)).getInvProductData();
                        if (invProductObj != null && invProductObj.getIsNonStock() == 0 && invProductObj.getIsAssembly() == 0) {
                            updateInvDbHelper.updateInventoryForRefund(transactionType, purchasedPrdData.get(purchasedPrdKeys.get(i)).getProductKey(), purchasedPrdData.get(purchasedPrdKeys.get(i)));
                        }
                    }
                }
                // After refunding the lines, each StoreCredit tender is also recorded through
                // insertStoreCreditInInvSerial against the stored transaction.
                SparseArray<TenderDetails> mTenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                if (mTenderDetails != null && mTenderDetails.size() > 0) {
                    for (int i = 0; i < mTenderDetails.size(); i++) {
                        int tenderType = mTenderDetails.get(mTenderDetails.keyAt(i)).getTenderType();
                        if (tenderType == IvendEnums.TenderType.StoreCredit.getValue()) {
                            updateInvDbHelper.insertStoreCreditInInvSerial(mTenderDetails.get(mTenderDetails.keyAt(i)), trxTransaction);
                        }
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
                if (purchasedPrdData != null && purchasedPrdData.size() > 0) {
                    ArrayList<String> purchasedPrdKeys = new ArrayList<String>(purchasedPrdData.keySet());
                    for (int i = 0; i < purchasedPrdData.size(); i++) {
                        // Gift certificate lines go to the helper without the non-stock or
                        // assembly filter used by the other branches.
                        updateInvDbHelper.updateInventoryForGC(transactionType, purchasedPrdData.get(purchasedPrdKeys.get(i)).getProductKey(), purchasedPrdData.get(purchasedPrdKeys.get(i)), trxTransaction);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Exchange")) {
                if (purchasedPrdData != null && purchasedPrdData.size() > 0) {
                    ArrayList<String> purchasedPrdKeys = new ArrayList<String>(purchasedPrdData.keySet());
                    for (int i = 0; i < purchasedPrdData.size(); i++) {
                        InvProduct invProductObj = purchasedPrdData.get(purchasedPrdKeys.get(i)).getInvProductData();
                        if (invProductObj != null && invProductObj.getIsNonStock() == 0 && invProductObj.getIsAssembly() == 0) {
                            updateInvDbHelper.updateInventoryForExchange(purchasedPrdData.get(purchasedPrdKeys.get(i)).getProductKey(), purchasedPrdData.get(purchasedPrdKeys.get(i)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            updateInvDbHelper.close();
        }
    }

    /**
     * Adds or replaces the cash row for quick cash and returns its key. Example with no rows:
     * total 50, a 2% cash discount gives 1.00 and a fixed surcharge gives 0.50, so the row amount
     * is 49.50. setPanelTextViews then gets 50 + 0.5 − 1 − 49.5 = 0.
     */
    private int addQuickCashPaymentRow() {
        SparseArray<TenderDetails> tenderDetailsList = IvendPOSApp.getSingletonObject().getPaymentDetails();
        boolean isPaymentDetailsNull = isPaymentDetailsNull(tenderDetailsList);
        int isCashRowAvail = -1;
        double balanceDue = 0.0, discountAmt = 0.0, surChargeAmt = 0.0;
        int cashRowKey = -1;
        String surchargeTypeKey = "";
        if (isPaymentDetailsNull) {
            balanceDue = totalAmt;
        } else {
            balanceDue = getBalanceDue(tenderDetailsList);

            // With rows present and a balance above zero, an existing cash row's amount is added
            // back because the new row replaces it. Total 100, card 60, cash 10: balance 30 + 10 =
            // 40. A balance of zero or less gives a zero-amount row appended at a new key.
            if (balanceDue > 0) {
                isCashRowAvail = isCashRowAvail(tenderDetailsList);
                if (isCashRowAvail != -1) {
                    //Cash row already added, its amount is replaced by the new row
                    balanceDue = balanceDue + tenderDetailsList.get(isCashRowAvail).getAmount();
                }
            } else {
                balanceDue = 0.0;
            }
        }

        ItemEditDBHelper mItemEditDBHelper = new ItemEditDBHelper();
        mItemEditDBHelper.open();
        String cashPaymentTypeKey = mItemEditDBHelper.getCashPaymentTypeKey();
        // Refunds and negative gift certificate totals get no cash discount or surcharge, so the
        // row amount is the plain balance.
        if (transactionType.equalsIgnoreCase("Refund") || (transactionType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
        } else {
            if (cashPaymentTypeKey != null && !cashPaymentTypeKey.equals("")) {
                cashRowKey = isCashRowAvail(tenderDetailsList);
                if (cashRowKey == -1) {
                    //If Cash Row is not avail then only Discount
                    PaymentTypeDiscount paymentTypeDiscount = mItemEditDBHelper.getPaymentTypeDiscountDetailsByKey("" + balanceDue, cashPaymentTypeKey);
                    if (paymentTypeDiscount != null) {
                        if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                            discountAmt = paymentTypeDiscount.getDiscount();
                        } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                            discountAmt = paymentTypeDiscount.getDiscount() * balanceDue / 100;
                        }
                    }
                }

                //Surcharge must be done for Tender type even if row is already avail
                PaymentTypeSurcharge paymentTypeSurcharge = mItemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + balanceDue, cashPaymentTypeKey);

                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                    surchargeTypeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surChargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        // A percent surcharge is taken from the balance before any discount is
                        // removed: 2% of 40 is 0.80.
                        surChargeAmt = paymentTypeSurcharge.getSurcharge().getAmount() * balanceDue / 100;
                    }
                }
            }
            balanceDue = balanceDue + surChargeAmt - discountAmt;
        }

        mItemEditDBHelper.close();

        // An empty or null list is replaced by a new SparseArray, and its first row goes under key
        // 1.
        if (isPaymentDetailsNull) {
            tenderDetailsList = new SparseArray<TenderDetails>();
        }

        TenderDetails tenderDetails = new TenderDetails();
        String customerTenderId = getCashTenderPaymentId();
        tenderDetails.setPaymentTypeKey(cashPaymentTypeKey);
        tenderDetails.setTenderID(customerTenderId);
        tenderDetails.setAmount(balanceDue);
        tenderDetails.setTenderType(IvendEnums.TenderType.Cash.getValue());
        tenderDetails.setDiscountAmt(discountAmt);
        tenderDetails.setSurchargeAmt(surChargeAmt);
        // The surcharge flag and surcharge type key are set only when a surcharge was actually
        // applied.
        if (surChargeAmt > 0) {
            tenderDetails.setHasSurcharges(true);
        } else {
            tenderDetails.setHasSurcharges(false);
        }
        tenderDetails.setPaidAmount(balanceDue);
        if (surChargeAmt != 0) {
            tenderDetails.setSurchargeTypeKey(surchargeTypeKey);
        }
        tenderDetails.setNetPayableAmt(balanceDue);
        tenderDetails.setShowDelete(false);

        int key = -1;
        // Key choice: 1 for a fresh list, the old cash row's key when replacing it, otherwise the
        // last key + 1. The key stays -1 only if nothing was put.
        if (isPaymentDetailsNull) {
            if (tenderDetailsList != null) {
                key = 1;
                tenderDetailsList.put(key, tenderDetails);
            }
        } else {
            if (isCashRowAvail != -1) {
                if (tenderDetailsList != null) {
                    key = isCashRowAvail;
                    tenderDetailsList.put(isCashRowAvail, tenderDetails);
                }
            } else {
                cashRowKey = getTenderLastKey(tenderDetailsList);
                if (cashRowKey != -1) {
                    if (tenderDetailsList != null) {
                        key = cashRowKey + 1;
                        tenderDetailsList.put(key, tenderDetails);
                    }
                }
            }
        }

        // The list is written back so every reader of the singleton, including the adapter rebuilt
        // on resume, sees the new row.
        IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetailsList);
        return key;
    }

    /**
     * Scans all configured payment types and keeps the ID of the last one whose type is Cash. If
     * none match, the result is "CASH".
     */
    private String getCashTenderPaymentId() {
        String customerTenderId = "CASH";
        TenderDBHelper mTenderDBHelper = new TenderDBHelper();
        mTenderDBHelper.open();
        ArrayList<PaymentDetails> paymentDetailsList = mTenderDBHelper.getPaymentDetails();
        mTenderDBHelper.close();
        if (paymentDetailsList != null && paymentDetailsList.size() > 0) {
            for (int i = 0; i < paymentDetailsList.size(); i++) {
                PaymentDetails paymentDetails = paymentDetailsList.get(i);
                if (paymentDetails.getType() == IvendEnums.TenderType.Cash.getValue()) {
                    customerTenderId = paymentDetails.getId();
                }
            }
        }

        return customerTenderId;
    }

    /**
     * Treats null and empty the same, so callers need only one check before falling back to
     * totalAmt.
     */
    private boolean isPaymentDetailsNull(SparseArray<TenderDetails> paymentDetails) {
        return paymentDetails == null || paymentDetails.size() == 0;
    }

    /**
     * Returns the key, not the index, of the last Cash row in ascending key order, or -1 if there
     * is none. With cash rows at keys 2 and 5 it returns 5.
     */
    private int isCashRowAvail(SparseArray<TenderDetails> tenderDetailsList) {
        int isRowAvail = -1;
        if (tenderDetailsList != null && tenderDetailsList.size() > 0) {
            for (int i = 0; i < tenderDetailsList.size(); i++) {
                int tenderType = tenderDetailsList.get(tenderDetailsList.keyAt(i)).getTenderType();
                if (tenderType == IvendEnums.TenderType.Cash.getValue()) {
                    isRowAvail = tenderDetailsList.keyAt(i);
                }
            }
        }
        return isRowAvail;
    }

    /**
     * Balance = total + surcharges − discounts − tendered amounts. Total 100 and one card row of
     * 60 with a surcharge of 2 gives 42. An empty list returns 0, so callers check for empty first
     * and use totalAmt instead.
     */
    private double getBalanceDue(SparseArray<TenderDetails> tenderDetailsList) {
        double balanceDue = totalAmt;
        double paidAmount = 0;
        if (tenderDetailsList != null && tenderDetailsList.size() > 0) {
            for (int i = 0; i < tenderDetailsList.size(); i++) {
                paidAmount += tenderDetailsList.get(tenderDetailsList.keyAt(i)).getAmount();
                balanceDue += tenderDetailsList.get(tenderDetailsList.keyAt(i)).getSurchargeAmt();
                balanceDue -= tenderDetailsList.get(tenderDetailsList.keyAt(i)).getDiscountAmt();
            }
            balanceDue = balanceDue - paidAmount;
        } else {
            balanceDue = 0.0;
        }
        return balanceDue;
    }

    /**
     * Computes the amount shown in the quick-cash confirmation: the full total with no rows,
     * otherwise the balance due. Outside refunds and negative gift certificates, the cash
     * surcharge is added and, when no cash row exists yet, the cash discount is removed.
     */
    private double getQuickCashAmount(SparseArray<TenderDetails> tenderDetailsList) {
        double balDueAmt = 0.0;
        if (isPaymentDetailsNull(tenderDetailsList)) {
            balDueAmt = totalAmt;
        } else {
            balDueAmt = getBalanceDue(tenderDetailsList);
        }
        if (!transactionType.equalsIgnoreCase("Refund")) {
            Mylog.i(TAG, "TrxType=" + transactionType + " GCTotal=" + IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal());
            if (!(transactionType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
                double discountAmt = 0, surChargeAmt = 0;
                ItemEditDBHelper mItemEditDBHelper = new ItemEditDBHelper();
                mItemEditDBHelper.open();
                String cashPaymentTypeKey = mItemEditDBHelper.getCashPaymentTypeKey();
                if (cashPaymentTypeKey != null && !cashPaymentTypeKey.equals("")) {
                    int cashRowKey = isCashRowAvail(tenderDetailsList);
                    if (cashRowKey == -1) {
                        PaymentTypeDiscount paymentTypeDiscount = mItemEditDBHelper.getPaymentTypeDiscountDetailsByKey("" + balDueAmt, cashPaymentTypeKey);
                        if (paymentTypeDiscount != null) {
                            if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                                discountAmt = paymentTypeDiscount.getDiscount();
                            } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                                discountAmt = paymentTypeDiscount.getDiscount() * balDueAmt / 100;
                            }
                        }
                    }
                    PaymentTypeSurcharge paymentTypeSurcharge = mItemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + balDueAmt, cashPaymentTypeKey);

                    if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                        if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surChargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                        } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            surChargeAmt = paymentTypeSurcharge.getSurcharge().getAmount() * balDueAmt / 100;
                        }
                    }
                }
                mItemEditDBHelper.close();

                balDueAmt = balDueAmt + surChargeAmt - discountAmt;
            }
        }
        return balDueAmt;
    }

    /**
     * SparseArray keeps keys sorted, so keyAt(size − 1) is the largest key. Keys {1, 4} return 4,
     * and callers append at 5. An empty or null list returns -1.
     */
    private int getTenderLastKey(SparseArray<TenderDetails> tenderDetailsList) {
        int key = -1;
        if (tenderDetailsList != null && tenderDetailsList.size() > 0) {
            int index = tenderDetailsList.size() - 1;
            key = tenderDetailsList.keyAt(tenderDetailsList.size() - 1);
        }
        return key;
    }

    /**
     * Recomputes the paid and balance labels and the Complete/quick-cash button states from the
     * rows. Total 80 with rows totalling 100 gives a balance of −20, which enables Complete and
     * disables quick cash. onBottomClickNavigation later looks for the "-" in this label to detect
     * change due.
     */
    public void setPanelTextViews(SparseArray<TenderDetails> tenderDetailsList) {
        double amt = 0.0, tenderAmount = 0.0;
        double tempTotalAmt = totalAmt;
        if (tenderDetailsList != null && tenderDetailsList.size() > 0) {
            for (int i = 0; i < tenderDetailsList.size(); i++) {
                amt += tenderDetailsList.get(tenderDetailsList.keyAt(i)).getAmount();
                tempTotalAmt += tenderDetailsList.get(tenderDetailsList.keyAt(i)).getSurchargeAmt();
                tempTotalAmt -= tenderDetailsList.get(tenderDetailsList.keyAt(i)).getDiscountAmt();

            }
            tenderAmount = amt;
        }

        Mylog.e("PhTransactionFrg", "NetPayableAmt=" + tempTotalAmt);
        tenderAmount = CommonMethods.round(tenderAmount, 2, BigDecimal.ROUND_HALF_UP);
        // totalAmt itself is re-rounded and stored here, so later calculations use the two-place
        // value.
        totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
        double balanceDue = tempTotalAmt - amt;
        balanceDue = CommonMethods.round(balanceDue, 2, BigDecimal.ROUND_HALF_UP);
        Mylog.i("TrxAmount", "totalAmt=" + totalAmt + "balanceDue=" + balanceDue);
        if (isCashTenderAvail) {
            // A zero-total Special Order or Layby enables Complete whatever the rows are, and
            // leaves quick cash as it was.
            if (totalAmt == 0 && (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Layby"))) {
                completeTxtView.setEnabled(true);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.cash_complete_selector), null, null);
                completeTxtView.setTextColor(CommonMethods.getTextColorList(this));
            } else {
                Mylog.e("PhTransactionFrg", "BalanceDue=" + balanceDue);
                if (balanceDue <= 0) {
                    completeTxtView.setEnabled(true);
                    completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.cash_complete_selector), null, null);
                    completeTxtView.setTextColor(CommonMethods.getTextColorList(this));

                    quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
                    quickCashCompleteTxtView.setEnabled(false);
                    quickCashCompleteTxtView.setTextColor(ContextCompat.getColor(this, R.color.blackish));

                } else {
                    completeTxtView.setEnabled(false);
                    completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.complete_icon_sel), null, null);
                    completeTxtView.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                    // The cash and no-cash branches differ only in the quick-cash icon shown while
                    // a balance remains; quick cash is enabled in both. Tapping it without a cash
                    // tender reaches the alert in onQuickCashBtnClick.
                    quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash), null, null);
                    quickCashCompleteTxtView.setEnabled(true);
                    quickCashCompleteTxtView.setTextColor(CommonMethods.getTextColorList(this));
                }
            }
        } else {
            if (totalAmt == 0 && (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Layby"))) {
                completeTxtView.setEnabled(true);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.cash_complete_selector), null, null);
                completeTxtView.setTextColor(CommonMethods.getTextColorList(this));
            } else {
                Mylog.i(TAG, "Balance Due=" + balanceDue);
                if (balanceDue <= 0) {
                    completeTxtView.setEnabled(true);
                    completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.cash_complete_selector), null, null);
                    completeTxtView.setTextColor(CommonMethods.getTextColorList(this));

                    quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
                    quickCashCompleteTxtView.setEnabled(false);
                    quickCashCompleteTxtView.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                } else {
                    completeTxtView.setEnabled(false);
                    completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.complete_icon_sel), null, null);
                    completeTxtView.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                    quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
                    quickCashCompleteTxtView.setEnabled(true);
                    quickCashCompleteTxtView.setTextColor(CommonMethods.getTextColorList(this));
                }
            }
        }
        // The sign on the labels follows the same refund and negative gift certificate rule as
        // initializeUIComponents. The values themselves come straight from the sums above.
        if (transactionType.equalsIgnoreCase("Refund")) {
            setTextViewText(paidAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(tenderAmount));
            setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(balanceDue));
        } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
                setTextViewText(paidAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(tenderAmount));
                setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(balanceDue));
            } else {
                setTextViewText(paidAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(tenderAmount));
                setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(balanceDue));
            }
        } else {
            setTextViewText(paidAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(tenderAmount));
            setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(balanceDue));
        }
    }

    /**
     * Writes the row labels from custom language text when isCustomTextNeeded is set, otherwise
     * from resources. The values are the same in both cases: business date, transaction type, POS
     * code and user name, each after ":" and three spaces.
     */
    private void setBackGroundTextViewDetails() {
        if (IvendPOSApp.isCustomTextNeeded) {
            businessDateTxt.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", PhTransactionAmountScreen.this, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", PhTransactionAmountScreen.this, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", PhTransactionAmountScreen.this, R.string.Login_UserName));
            posCodeTxt.setText(IvendPOSApp.getCustomLangText("Receipt_POS", PhTransactionAmountScreen.this, R.string.Receipt_POS) + " " + IvendPOSApp.getCustomLangText("Customer_Code", PhTransactionAmountScreen.this, R.string.Customer_Code));

            tvBusinessDateValue.setText(":" + "   " + businessDateStr);
            tvTrxTypeValue.setText(":" + "   " + transactionType);
            tvPOSCodeValue.setText(":" + "   " + posCodeStr);
            tvUserNameValue.setText(":" + "   " + userNameStr);
        } else {
            businessDateTxt.setText(this.getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(this.getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(this.getResources().getString(R.string.Login_UserName));
            posCodeTxt.setText(this.getResources().getString(R.string.Receipt_POS) + " " + this.getResources().getString(R.string.Customer_Code));

            tvBusinessDateValue.setText(":" + "   " + businessDateStr);
            tvTrxTypeValue.setText(":" + "   " + transactionType);
            tvPOSCodeValue.setText(":" + "   " + posCodeStr);
            tvUserNameValue.setText(":" + "   " + userNameStr);
        }
    }

    /**
     * Sets fonts on the amount labels and bottom buttons. Custom language text then overwrites the
     * labels only when isCustomTextNeeded is set; otherwise the layout's own text stays.
     */
    private void setCustomTxt() {
        TextView discount_txt = findViewById(R.id.tv_discount);
        TextView tv_subTotal = findViewById(R.id.tv_subTotal);
        TextView tv_tax = findViewById(R.id.tv_tax);

        TextView tv_quickCheckOut = findViewById(R.id.iv_quickComplete);
        TextView tv_checkOut = findViewById(R.id.iv_completeTransaction);
        TextView tv_hold_tranaction = findViewById(R.id.iv_addTender);

        CommonMethods.setFortRegular(this, tv_quickCheckOut, tv_checkOut, tv_hold_tranaction);
        CommonMethods.setFortRegularSemiBold(this, discount_txt, tv_subTotal, tv_tax);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", discount_txt);
            IvendPOSApp.setCustomLangText("Payment_PaidAmount", tv_subTotal);
            IvendPOSApp.setCustomLangText("Payment_BalanceDue", tv_tax);

            IvendPOSApp.setCustomLangText("Payment_QuickCash", tv_quickCheckOut);
            IvendPOSApp.setCustomLangText("Payment_Complete", tv_checkOut);
            IvendPOSApp.setCustomLangText("Payment_AddTender", tv_hold_tranaction);
        }
    }

    /**
     * Only calls super, so extras on a re-delivered intent are not read; the fields keep their
     * onCreate values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs each time the screen returns from a tender screen. It resets the emailing flag, starts
     * the timer outside demo mode and rebuilds the list and totals from the singleton.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isToStayOnSameScreenWhenEmailing = false;
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        if (!AppSharedPreferences.getBoolean("DemoMode", false))
            startTimer();
        invalidateListView();
    }

    /**
     * When onPause or loss of focus saw the app go to the background, the flag is set and
     * returning sends the user to the login screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    /**
     * Marks the app as backgrounded for onRestart, unless the screen is meant to stay put while
     * emailing.
     */
    @Override
    protected void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        if (isToStayOnSameScreenWhenEmailing)
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        super.onPause();
    }

    /**
     * Gaining focus sets the new-version login check. Losing focus applies the same background
     * rule as onPause.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
            if (isToStayOnSameScreenWhenEmailing)
                IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
    }

    /**
     * Shows the payment offers dialog: configured payment types with their discounts and
     * surcharges for the current total. The adapter is built first with isHostActive; a server
     * check then runs, and its result arrives in updateTenderAdapter.
     */
    private void dialogToShowDisSurOffer(String customerID) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dailogView = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null, false);
        dialog.setContentView(dailogView);
        dialog.setCancelable(true);
        Button closebtn = dialog.findViewById(R.id.closeButton);
        TextView title = dialog.findViewById(R.id.paymentDetailTitle);
        CommonMethods.setFortDisplayBold(this, title);
        CommonMethods.setFortRegular(this, closebtn);
        paymentOfferDetailsList = dialog.findViewById(R.id.paymentDetaillist);
        // Taps on an offer go to this activity's onItemClick, which dismisses the dialog and opens
        // the matching tender screen.
        paymentOfferDetailsList.setOnItemClickListener(this);

        if (IvendPOSApp.isCustomTextNeeded) {
            TextView dialogTitle = dialog.findViewById(R.id.paymentDetailTitle);
            CommonMethods.setFortDisplayBold(this, dialogTitle);
            CommonMethods.setFortRegularSemiBold(this, closebtn);
            IvendPOSApp.setCustomLangText("Common_Cancel", closebtn);
            IvendPOSApp.setCustomLangText("Payment_Offers", dialogTitle);
        }

        isDefaultCust = isDefaultCustomer();

        TenderDBHelper mTenderDBHelper = new TenderDBHelper();
        mTenderDBHelper.open();
        // Stored in a field because onItemClick indexes into this list and updateTenderAdapter
        // rebuilds the adapter from it.
        paymentDetails = mTenderDBHelper.getPaymentDetails();
        mTenderDBHelper.close();

        tenderDisSurOfferAdapter = new TenderDisSurOfferAdapter(this, android.R.layout.
                simple_expandable_list_item_1, paymentDetails, paymentDiscountDetails, paymentSurchargeDetails, transactionType, isDefaultCust, isHostActive, totalAmt);
        paymentOfferDetailsList.setAdapter(tenderDisSurOfferAdapter);

        // Demo mode skips the check, so the adapter keeps the isHostActive value it was built
        // with.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            //to check server status
            try {
                // execute returns the task itself, which is kept so onStop can cancel it.
                checkServerReachable = new CheckServerReachable(this).execute();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Compares the current customer key, ignoring case, with the store's default customer key. The
     * result is passed to the offers adapter.
     */
    private boolean isDefaultCustomer() {
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        String default_customerkey = loginDataHelper.getCustomerKeyFromRtlStore();
        String customer_key = IvendPOSApp.getSingletonObject().getCustomerKey();
        boolean isDefaultCust = customer_key.equalsIgnoreCase(default_customerkey);
        loginDataHelper.close();
        return isDefaultCust;
    }

    /**
     * Turns a tapped offer into a new payment. The adapter's position list maps the shown row back
     * to an index in paymentDetails; for example, row 2 uses real_posList.get(2). Types other than
     * cash, card, check and custom are ignored, and any lookup failure is logged.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        dialog.dismiss();

        ArrayList real_posList = tenderDisSurOfferAdapter.getRealPositionOfPaymentTenderDetails();
        TransactionActivity.setCollapsedTransaction(false);
        try {
            PaymentDetails realObj = paymentDetails.get((int) real_posList.get(position));
            Mylog.i(TAG, "Type=" + realObj.getType());
            if (realObj.getType() == IvendEnums.TenderType.Cash.getValue()) {
                // The first argument picks the screen in onListItemClick: 0 cash, 1 credit/debit
                // card, 2 check, 3 custom.
                onListItemClick(0, realObj.getType(), realObj.getId(), realObj.isIsAuthorized(), realObj.getPaymentTypeKey());
            } else if (realObj.getType() == IvendEnums.TenderType.CreditCard.getValue() || realObj.getType() == IvendEnums.TenderType.DebitCard.getValue()) {
                onListItemClick(1, realObj.getType(), realObj.getId(), realObj.isIsAuthorized(), realObj.getPaymentTypeKey());
            } else if (realObj.getType() == IvendEnums.TenderType.Check.getValue()) {
                onListItemClick(2, realObj.getType(), realObj.getId(), realObj.isIsAuthorized(), realObj.getPaymentTypeKey());
            } else if (realObj.getType() == IvendEnums.TenderType.Custom.getValue()) {
                onListItemClick(3, realObj.getType(), realObj.getId(), realObj.isIsAuthorized(), realObj.getPaymentTypeKey());
            }

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

    }

    /**
     * Opens the tender screen for a new payment. IsEditable is false and no row key is sent,
     * unlike onListItemClickNavigation which edits an existing row. Values outside 0–3 open
     * nothing.
     */
    private void onListItemClick(int i, int tenderType, String tenderID, boolean isAuthorized, String paymentTypeKey) {
        Intent intent = null;
        switch (i) {
            case 0:
                intent = new Intent(PhTransactionAmountScreen.this, PhCashAmountScreen.class);
                break;
            case 1:
                intent = new Intent(PhTransactionAmountScreen.this, PhCardPaymentActivity.class);
                break;
            case 2:
                intent = new Intent(PhTransactionAmountScreen.this, PhCheckScreen.class);
                break;
            case 3:
                intent = new Intent(PhTransactionAmountScreen.this, PhCustomTenderScreen.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("TotalAmt", totalAmt);
            bundle.putString("CustomerName", customerDetStr);
            bundle.putString("CustomerID", customerID);
            bundle.putString("TenderID", tenderID);
            bundle.putString("TransactionID", transactionID);
            // As in the edit path, "TransactionType" carries the tender type integer.
            bundle.putInt("TransactionType", tenderType);
            bundle.putBoolean("IsEditable", false);
            bundle.putBoolean("IsAuthorized", isAuthorized);
            bundle.putString("PreviousActivity", previousActivityStr);
            bundle.putInt("IsSuspended", isSuspended);
            bundle.putString("PaymentTypeKey", paymentTypeKey);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
    }


    /**
     * Handles taps and swipes on the payment list. mVisiblePosition holds the child index, counted
     * from the first visible row, of the row showing its delete button, or -1 when none does. One
     * left swipe shows the button and hides the arrow and trash icons. The next horizontal swipe
     * on any row puts that row back to normal.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        int mVisiblePosition = -1;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            ListView tempList = amountPaidItemList;
            SparseArray<TenderDetails> mPaymentDetailsList = IvendPOSApp.getSingletonObject().getPaymentDetails();
            // The adapter position is used as an index into the payment SparseArray through keyAt,
            // so list rows are taken in ascending key order. A tap outside any row gives a
            // negative position and is ignored.
            int pos = tempList.pointToPosition((int) e.getX(), (int) e.getY());
            if (pos >= 0) {
                TenderDetails tenderDetails = mPaymentDetailsList.get(mPaymentDetailsList.keyAt(pos));
                onListItemClickNavigation(mPaymentDetailsList.keyAt(pos), tenderDetails);
            }

            // Returning false leaves the event unconsumed.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            try {
                final ListView tempList = amountPaidItemList;
                if (tempList == null || e1 == null || e2 == null) return false;
                mPosition = tempList.pointToPosition((int) e1.getX(), (int) e1.getY());
                View row;

                // Mostly vertical motion is not a swipe. At 160 dpi a vertical travel over 250 px
                // returns at once.
                if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    // Left swipe: if a row already shows its delete button, that row is restored.
                    // Otherwise the swiped row shows its button. Swiping a different row while one
                    // is open only closes the open one.
                    if (tempList != null && mPosition >= 0) {
                        if (mVisiblePosition != -1) {
                            row = tempList.getChildAt(mVisiblePosition);
                            if (row != null) {
                                Button mBtnDeletePayment = row.findViewById(R.id.btnToDelPayment);
                                ImageView mImgArrowQuantity = row.findViewById(R.id.imageArrowOneTimeCustomer);
                                ImageView mImgDeleteTrash = row.findViewById(R.id.deleteTrashIcon);

                                mBtnDeletePayment.setVisibility(View.GONE);
                                Mylog.e("PaymentScreen", "visibleChildPosition1=" + mVisiblePosition);
                                SparseArray<TenderDetails> mPaymentDetailsList = IvendPOSApp.getSingletonObject().getPaymentDetails();
                                // Child index plus first visible position gives the adapter
                                // position, and so the SparseArray index, used to decide whether
                                // the restored row gets its edit arrow back.
                                if (mPaymentDetailsList != null && mPaymentDetailsList.get(mPaymentDetailsList.keyAt(mVisiblePosition + tempList.getFirstVisiblePosition())) != null) {
                                    int tenderType = mPaymentDetailsList.get(mPaymentDetailsList.keyAt(mVisiblePosition + tempList.getFirstVisiblePosition())).getTenderType();
                                    Mylog.e("PaymentScreen", "tenderType1=" + tenderType);
                                    if (tenderType != -1 && (tenderType == IvendEnums.TenderType.Cash.getValue() || tenderType == IvendEnums.TenderType.OnAccount.getValue() ||
                                            tenderType == IvendEnums.TenderType.Loyalty.getValue() || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                                            || tenderType == IvendEnums.TenderType.Custom.getValue())) {
                                        mImgArrowQuantity.setVisibility(View.VISIBLE);
                                    } else {
                                        mImgArrowQuantity.setVisibility(View.GONE);
                                    }
                                } else {
                                    mImgArrowQuantity.setVisibility(View.GONE);
                                }
                                mImgDeleteTrash.setVisibility(View.VISIBLE);
                            }
                            mVisiblePosition = -1;
                        } else {
                            // getChildAt counts only attached rows, so the adapter position is
                            // turned into a child index. Position 7 with first visible 5 is child
                            // 2.
                            mVisiblePosition = mPosition - tempList.getFirstVisiblePosition();
                            row = tempList.getChildAt(mVisiblePosition);
                            if (row != null) {
                                Button mBtnDeletePayment = row.findViewById(R.id.btnToDelPayment);
                                ImageView mImgArrowQuantity = row.findViewById(R.id.imageArrowOneTimeCustomer);
                                ImageView mImgDeleteTrash = row.findViewById(R.id.deleteTrashIcon);

                                mBtnDeletePayment.setVisibility(View.VISIBLE);
                                mImgArrowQuantity.setVisibility(View.GONE);
                                mImgDeleteTrash.setVisibility(View.GONE);
                            }
                        }
                    }
                }// left to right swipe
                else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    if (tempList != null && mPosition >= 0) {
                        if (mVisiblePosition != -1) {
                            row = tempList.getChildAt(mVisiblePosition);
                            if (row != null) {
                                Button mBtnDeletePayment = row.findViewById(R.id.btnToDelPayment);
                                ImageView mImgArrowQuantity = row.findViewById(R.id.imageArrowOneTimeCustomer);
                                ImageView mImgDeleteTrash = row.findViewById(R.id.deleteTrashIcon);

                                mBtnDeletePayment.setVisibility(View.GONE);
                                Mylog.e("PaymentScreen", "visibleChildPosition2=" + mVisiblePosition);
                                SparseArray<TenderDetails> mPaymentDetailsList = IvendPOSApp.getSingletonObject().getPaymentDetails();
                                if (mPaymentDetailsList != null && mPaymentDetailsList.get(mPaymentDetailsList.keyAt(mVisiblePosition + tempList.getFirstVisiblePosition())) != null) {
                                    int tenderType = mPaymentDetailsList.get(mPaymentDetailsList.keyAt(mVisiblePosition + tempList.getFirstVisiblePosition())).getTenderType();
                                    Mylog.e("PaymentScreen", "tenderType2=" + tenderType);
                                    if (tenderType != -1 && (tenderType == IvendEnums.TenderType.Cash.getValue() || tenderType == IvendEnums.TenderType.OnAccount.getValue() ||
                                            tenderType == IvendEnums.TenderType.Loyalty.getValue() || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                                            || tenderType == IvendEnums.TenderType.Custom.getValue())) {
                                        mImgArrowQuantity.setVisibility(View.VISIBLE);
                                    } else {
                                        mImgArrowQuantity.setVisibility(View.GONE);
                                    }
                                } else {
                                    mImgArrowQuantity.setVisibility(View.GONE);
                                }
                                mImgDeleteTrash.setVisibility(View.VISIBLE);
                            }
                            mVisiblePosition = -1;
                        } else {
                            //To Show Delete Custom Payment Icon instead of button on the list row
                            row = tempList.getChildAt(mPosition - tempList.getFirstVisiblePosition());
                            if (row != null) {
                                Button mBtnDeletePayment = row.findViewById(R.id.btnToDelPayment);
                                ImageView mImgArrowQuantity = row.findViewById(R.id.imageArrowOneTimeCustomer);
                                ImageView mImgDeleteTrash = row.findViewById(R.id.deleteTrashIcon);

                                mBtnDeletePayment.setVisibility(View.GONE);
                                Mylog.e("PaymentScreen", "visibleChildPosition3=" + (mPosition - tempList.getFirstVisiblePosition()));
                                SparseArray<TenderDetails> mPaymentDetailsList = IvendPOSApp.getSingletonObject().getPaymentDetails();
                                // This branch looks up the tender type with mPosition directly,
                                // which is already an adapter position.
                                if (mPaymentDetailsList != null && mPaymentDetailsList.get(mPaymentDetailsList.keyAt(mPosition)) != null) {
                                    int tenderType = mPaymentDetailsList.get(mPaymentDetailsList.keyAt(mPosition)).getTenderType();
                                    Mylog.e("PaymentScreen", "tenderType3=" + tenderType);
                                    if (tenderType != -1 && (tenderType == IvendEnums.TenderType.Cash.getValue() || tenderType == IvendEnums.TenderType.OnAccount.getValue() ||
                                            tenderType == IvendEnums.TenderType.Loyalty.getValue() || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                                            || tenderType == IvendEnums.TenderType.Custom.getValue())) {
                                        mImgArrowQuantity.setVisibility(View.VISIBLE);
                                    } else {
                                        mImgArrowQuantity.setVisibility(View.GONE);
                                    }
                                } else {
                                    mImgArrowQuantity.setVisibility(View.GONE);
                                }
                                mImgDeleteTrash.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            // Flings are never reported as consumed.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        //Hardware back is ignored; the toolbar back button handles navigation
    }

    /**
     * Card payment results refresh the list on success and show a not-voided alert on cancel. For
     * request CUSTOM_PAYMENT_REQUEST, a successful result with IsSuccess deletes the matching custom payment; any
     * other outcome shows the not-voided alert.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes before branching on them.
        super.onActivityResult(requestCode, resultCode, data);
        Mylog.i(TAG, "ResultCode=" + resultCode + " Request Code=" + requestCode);
        if (requestCode == PHCARDEASE_SCREEN_REQUEST && resultCode == RESULT_OK) {
            invalidateListView();
        } else if (requestCode == PHCARDEASE_SCREEN_REQUEST && resultCode == RESULT_CANCELED) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.CardEase_PaymentNotVoidMsg, "CardEase_PaymentNotVoidMsg", null);
        } else if (requestCode == PHHANDPOINT_SCREEN_REQUEST && resultCode == RESULT_OK) {
            invalidateListView();
        } else if (requestCode == PHHANDPOINT_SCREEN_REQUEST && resultCode == RESULT_CANCELED) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg", null);
        } else if (requestCode == CommonConstants.CUSTOM_PAYMENT_REQUEST && resultCode == RESULT_OK && data != null) {
            boolean isSuccess = data.getBooleanExtra("IsSuccess", false);
            if (isSuccess)
                deleteCustomPayment(data);
            else
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg", null);

        } else if (requestCode == CommonConstants.CUSTOM_PAYMENT_REQUEST && resultCode == RESULT_CANCELED)
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg", null);
    }

    /**
     * Deletes every row whose transaction payment key matches the returned "PaymentTransactionId",
     * ignoring case. Rows with no key are skipped, and each match is removed through
     * PaymentListLogic.
     */
    private void deleteCustomPayment(Intent intent) {
        String paymentTranID = intent.getStringExtra("PaymentTransactionId");
        SparseArray<TenderDetails> tenderDetailsSparseArray = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (!CommonUtils.isArrayEmptyOrNull(tenderDetailsSparseArray))
            for (int i = 0; i < tenderDetailsSparseArray.size(); i++)
                if (!StringUtils.isNullOrEmpty(tenderDetailsSparseArray.get(tenderDetailsSparseArray.keyAt(i)).getTransactionPaymentKey()))
                    if (tenderDetailsSparseArray.get(tenderDetailsSparseArray.keyAt(i)).getTransactionPaymentKey().equalsIgnoreCase(paymentTranID))
                        paymentListLogic.deletePaymentAndNotify(tenderDetailsSparseArray.keyAt(i));
    }

    /**
     * Row-delete callback from the adapter. With isShowAlert set, the row is held in the pending
     * fields and a yes/no dialog is shown; the actual delete happens in onDialogOkClick. Otherwise
     * it deletes at once against the current totalAmt.
     */
    @Override
    public void deletePayment(TenderDetails tenderDetails, int mKey, boolean isShowAlert) {
        if (isShowAlert) {
            deletedPaymentKey = mKey;
            deletedTenderDetails = tenderDetails;
            CustomDialogForSimpleClassUse mCustomDialogForSimpleClassUse;

            // This dialog is not kept in customDialogClass. Its OK and cancel still reach this
            // activity's callbacks, told apart by the tag set below.
            mCustomDialogForSimpleClassUse = new CustomDialogForSimpleClassUse(PhTransactionAmountScreen.this, this);
            mCustomDialogForSimpleClassUse.show();
            mCustomDialogForSimpleClassUse.setCancelButtonText(getResources().getString(R.string.Common_NO));
            mCustomDialogForSimpleClassUse.setOkButtonText(getResources().getString(R.string.Common_YES));
            mCustomDialogForSimpleClassUse.getCurrencySymbolTextView().setVisibility(View.GONE);
            mCustomDialogForSimpleClassUse.getUserInputEditText().setVisibility(View.GONE);
            mCustomDialogForSimpleClassUse.setDialogTitle(getResources().getString(R.string.Delete_Tender));
            mCustomDialogForSimpleClassUse.setDialogMessage(getResources().getString(R.string.Delete_Item_Tender));
            whichAlertDialog = "DeletePaymentAlert";
        } else {
            paymentListLogic.deletePayment(tenderDetails, mKey, totalAmt);
        }
    }

    /**
     * Refreshes the current payment adapter. It does nothing before the first invalidateListView
     * has built one.
     */
    @Override
    public void notifyListAdapter() {
        if (paymentTransacAdapter != null)
            paymentTransacAdapter.notifyDataSetChanged();

    }

    /**
     * Text longer than 15 characters is drawn at half size so large amounts fit.
     * "$123456789012.50" has 16 characters and is halved; "$12.50" is set as is.
     */
    private void setTextViewText(TextView payableAmountTxt, String payableAmount) {
        if (payableAmount.length() > 15) {
            SpannableString payAmount = new SpannableString(payableAmount);
            payAmount.setSpan(new RelativeSizeSpan(0.5f), 0, payableAmount.length(), 0);
            payableAmountTxt.setText(payAmount);
        } else {
            payableAmountTxt.setText(payableAmount);
        }
    }

    /**
     * Server-status callback for the offers dialog. A new adapter is built with the reported
     * status in place of isHostActive. It does nothing if the offers dialog was never opened.
     */
    @Override
    public void updateTenderAdapter(boolean isServerReachable) {

        if (paymentOfferDetailsList != null) {
            TenderDisSurOfferAdapter offerAdapter = new TenderDisSurOfferAdapter(PhTransactionAmountScreen.this, android.R.layout.
                    simple_expandable_list_item_1, paymentDetails, paymentDiscountDetails, paymentSurchargeDetails, transactionType, isDefaultCust, isServerReachable, totalAmt);
            paymentOfferDetailsList.setAdapter(offerAdapter);

        }
    }

    /**
     * Cancels the pending server check, with interruption allowed, before the activity stops.
     */
    @Override
    public void onStop() {
        if (checkServerReachable != null)
            checkServerReachable.cancel(true);
        super.onStop();
    }

}
