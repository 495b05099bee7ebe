/*
 * Runs the fulfillment screen as a row of three fragment panels: a transaction list on the left,
 * delivery details in the middle and package selection on the right. Each side panel is 40% of the
 * screen width and the middle one 60%, so the row is wider than the display, and
 * onFragmentTransition slides it by animating a margin of the container. Clicks from the fragments
 * arrive through the listener methods and swap panels, place calls or start payment. Barcodes from
 * an Ingenico broadcast, a socket scanner receiver or key events all end in onDataArrived, which
 * looks up matching delivery packages for the delivery details fragment. Scanner receivers and the
 * mPOP device are set up in onResume and released in onPause.
 */
package com.allaza.ivendpos.transaction.fulfillment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnFulfillmentDataListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The implemented listeners let the hosted fragments, the barcode sources and the confirm dialog
 * call back into this activity, which then swaps fragments or starts the next screen.
 */
public class FulfillmentTransactionActivity extends BaseActivity implements OnSocketDataArrivalListener, OnFulfillmentDataListener, IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, FulfillmentCustDetFragment.FulCustomerListener {
    private CustomDialogClass customDialogClass;
    private static final String TAG = "FulfillmentTrxActivity";
    /**
     * mLayout is the container whose margins the panel slide animates. The other three views are
     * the panel slots that fragments are placed into by container id.
     */
    private View trxFragment, leftFragment, rightFragment, mLayout;
    private String trxType;
    private String businessDate;
    private String posCode;
    private String userName;
    /**
     * Comes from the launching intent and is handed on unchanged to the delivery details fragment
     * and to every screen started from here.
     */
    private String prevSelectedActivity;
    protected boolean mBound = false;
    private BarCodeReceiver m_BarCodeReceiver = null;
    private Mpop mPop;
    private NotifyDataBroadcastReceiver notifyDataReceiver;
    /**
     * Request code for the signature screen that is started when the total is zero;
     * onActivityResult finishes this activity when that screen returns RESULT_OK.
     */
    private static final int FULFILLMENT_TRX_SIGNATURE_REQUEST = 5;
    private static final int REQUEST_PHONE_CALL = 101;
    /**
     * Set only when the call permission must first be requested, so that
     * onRequestPermissionsResult can dial the same number once the user grants it.
     */
    String phoneNumberToCall;
    private String transactionID;

    /**
     * Decides which slide onFragmentTransition runs in RTL. Returning the inverse of isCollapsed
     * there makes the non-collapsed state take the hiding slide in both directions: in RTL,
     * isCollapsed false gives true here, and the right margin moves from 0 to minus the panel
     * width.
     */
    private boolean checkOnBackCondition() {
        if (CommonMethods.isRTL(this)) {
            return !isCollapsed;
        } else {
            return isCollapsed;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(FulfillmentTransactionActivity.this);
        setContentView(R.layout.products_activity_main_fragment_screen);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        findViewById();

        // Side panels take 40% of the screen width, the middle panel 60%
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width * 40) / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((width * 60) / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        // Worked example: on a 1280 px wide display each side panel gets 512 px and the middle one
        // 768 px. The three panels together are 1792 px wide, so 512 px of the row is always off
        // screen.
        leftFragment.setLayoutParams(params);
        trxFragment.setLayoutParams(params2);
        rightFragment.setLayoutParams(params);

        // The extras are copied into fields because setView and the payment paths forward them
        // later. A missing extra leaves its field null.
        if (getIntent() != null) {
            trxType = this.getIntent().getStringExtra("TransactionType");
            posCode = this.getIntent().getStringExtra("POSCode");
            businessDate = this.getIntent().getStringExtra("BusinessDate");
            userName = this.getIntent().getStringExtra("UserName");
            prevSelectedActivity = getIntent().getStringExtra("PreviousActivity");
            transactionID = getIntent().getStringExtra("TransactionID");
            Mylog.i(TAG, "transactionID-" + transactionID);
        }

        // isCollapsed is static, so without a saved value it keeps whatever the previous instance
        // of this activity left in the process.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("isCollapsed")) {
                isCollapsed = savedInstanceState.getBoolean("isCollapsed");
            }
        }

        // Only the left and middle panels are filled here. The right panel stays empty until a
        // list item is clicked in onFulfillmentListClick.
        setView();
    }

    private void findViewById() {
        mLayout = findViewById(R.id.l1);
        leftFragment = findViewById(R.id.product_item_Fragment_addProducts);
        trxFragment = findViewById(R.id.product_history_Fragment);
        rightFragment = findViewById(R.id.cust_sales_items_edit_Fragment);
    }

    private void setView() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The tags matter: onAddPackageBtnClick, onDataArrived and onActivityResult look up the
        // middle fragment by the tag "FulfillmentDeliveryDetailsFragment".
        ft.replace(R.id.product_item_Fragment_addProducts, getFulfillmentTrxListFragment(), "FulfillmentTrxListFragment");
        ft.replace(R.id.product_history_Fragment, getFulfillmentDeliveryFragment(), "FulfillmentDeliveryDetailsFragment");
        //Commit the FragmentTransaction
        ft.commit();
    }

    /*
        Description :
        This method is invoked for fragment transition and responsible to play animation between two fragments
        first fragment :- left fragment
        second fragment :- delivery details fragment
        Third fragment :- right fragment
    */
    @Override
    public void onFragmentTransition() {

        // ObjectAnimator finds the setters by property name on this activity: "PanelLeft" calls
        // setPanelLeft(int) and "PanelRight" calls setPanelRight(int). "Panel2W" has no setter, so
        // the middle panel keeps the width that onCreate gives it. Renaming a setter stops the
        // animation. In RTL, checkOnBackCondition flips the test, so the same state moves the
        // right margin in the mirrored direction.
        if (CommonMethods.isRTL(FulfillmentTransactionActivity.this)) {
            if (checkOnBackCondition()) {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelRight", 0, -leftFragment.getWidth()),
                        PropertyValuesHolder.ofInt("Panel2W", trxFragment.getWidth(), 1280))
                        .setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelRight", -rightFragment.getWidth(), 0),
                        PropertyValuesHolder.ofInt("Panel2W", 1280, trxFragment.getWidth()))
                        .setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            }
            // The flag flips as soon as the animation starts, not when it ends, so the next call
            // already takes the opposite branch.
            isCollapsed = !isCollapsed;
        } else {
            if (isCollapsed) {
                // The collapsed LTR state undoes the hiding slide. With 512 px side panels, the
                // left margin runs from -512 back to 0, and the list panel comes back into view.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelLeft", -leftFragment.getWidth(), 0),
                        PropertyValuesHolder.ofInt("Panel2W", 1280, trxFragment.getWidth()))
                        .setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            } else {
                Mylog.i(TAG, "OnFragmentTrx");
                // The hiding slide uses the right panel's width as its distance. The side panels
                // share one width, so this equals moving by the left panel's width.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelLeft", 0, -rightFragment.getWidth()),
                        PropertyValuesHolder.ofInt("Panel2W", trxFragment.getWidth(), 1280))
                        .setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            }
            isCollapsed = !isCollapsed;
        }
    }

    /**
     * A DecelerateInterpolator with factor 2.5 starts fast and slows down more sharply than the
     * default factor of 1, over the 500 ms set on each slide.
     */
    private static final TimeInterpolator sCollapseInterpolator = new DecelerateInterpolator(2.5f);

    public int getPanelLeft() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        return lp.leftMargin;
    }

    /**
     * setLayoutParams asks for a new layout, so every animation frame that calls this re-lays out
     * the whole row with the new margin.
     */
    public void setPanelLeft(int param) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        lp.leftMargin = param;
        mLayout.setLayoutParams(lp);
    }

    public int getPanelRight() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        return lp.rightMargin;
    }

    /**
     * Counterpart of setPanelLeft for RTL. The animator reaches it through the property name
     * "PanelRight".
     */
    public void setPanelRight(int param) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        lp.rightMargin = param;
        mLayout.setLayoutParams(lp);
    }

    /*
    Description :
    This method returns custom delivery details fragment instance
     */
    private FulfillmentDeliveryDetailsFragment getFulfillmentDeliveryFragment() {
        // The argument keys match the extras read in onCreate, so the fragment sees the same
        // transaction, date, POS and user values as this activity.
        FulfillmentDeliveryDetailsFragment fulFragmentTrx = new FulfillmentDeliveryDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TransactionType", trxType);
        bundle.putString("BusinessDate", businessDate);
        bundle.putString("POSCode", posCode);
        bundle.putString("UserName", userName);
        bundle.putString("PreviousActivity", prevSelectedActivity);
        bundle.putString("TransactionID", transactionID);
        fulFragmentTrx.setArguments(bundle);
        return fulFragmentTrx;
    }

    /*
    Description :
    This method returns custom delivery transaction list fragment instance
     */
    private FulfillmentTrxListFragment getFulfillmentTrxListFragment() {
        // Unlike the delivery details fragment, the list fragment gets neither PreviousActivity
        // nor TransactionID.
        FulfillmentTrxListFragment fulFragment = new FulfillmentTrxListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TransactionType", trxType);
        bundle.putString("POSCode", posCode);
        bundle.putString("UserName", userName);
        bundle.putString("BusinessDate", businessDate);
        Mylog.i(TAG, trxType);
        fulFragment.setArguments(bundle);
        return fulFragment;
    }


    @Override
    public void onMapBtnClick(String address) {
        FragmentTransaction trx = getFragmentManager().beginTransaction();
        // The four animators cover enter, exit, pop enter and pop exit, so going back through the
        // back stack plays the flip in reverse.
        trx.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        FulfillmentMapFragment mapFragment = new FulfillmentMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Address", address);
        mapFragment.setArguments(bundle);
        trx.replace(R.id.product_history_Fragment, mapFragment, "MapFragment");
        // Kept on the back stack so that onBackBtnClick can pop it and bring the delivery details
        // fragment back into the middle panel.
        trx.addToBackStack(null);
        trx.commit();
    }

    @Override
    public void onBackBtnClick() {
        // Pops whichever transaction was added last, whether the map in the middle panel or the
        // customer details in the left panel.
        getFragmentManager().popBackStack();
    }

    public void onCallCustomerBtnClick(String phoneNumberToCall) {
        // Dialing with ACTION_CALL needs the CALL_PHONE runtime permission. Without it the request
        // is made first, and the call continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            this.phoneNumberToCall = phoneNumberToCall;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PHONE_CALL);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumberToCall));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Results for other request codes are ignored here, and the result of a call request that
        // is denied or cancelled does nothing.
        if (requestCode != REQUEST_PHONE_CALL) {
            return;
        }
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // The permission is checked again right before dialing, because starting ACTION_CALL
            // without it throws a SecurityException.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumberToCall));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAddPackageBtnClick() {
        // Slides the panels back before refreshing the package list in the delivery details
        // fragment that setView placed in the middle panel.
        onFragmentTransition();
        FragmentManager fmScreen = getFragmentManager();
        if (fmScreen != null) {
            FulfillmentDeliveryDetailsFragment fxdragment = (FulfillmentDeliveryDetailsFragment) fmScreen.findFragmentByTag("FulfillmentDeliveryDetailsFragment");
            fxdragment.invalidateListView();
        }
    }

    @Override
    public void onVoidBtnClick() {
        // The customer key is read from the store before the local app data is deleted, and it is
        // kept in the app singleton together with the selected flag. The activity then closes with
        // a slide that matches the layout direction.
        LoginDataHelper objLoginDataHelper = new LoginDataHelper();
        objLoginDataHelper.open();
        String strCustomerKey = "";
        strCustomerKey = objLoginDataHelper.getCustomerKeyFromRtlStore();

        IvendPOSApp.getSingletonObject().setCustomerKey(strCustomerKey);

        objLoginDataHelper.close();
        IvendPOSApp.getSingletonObject().setCustomerSelected(true);

        CommonMethods.deleteLocalAppData();
        finish();
        if (CommonMethods.isRTL(FulfillmentTransactionActivity.this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    static final int EOD_SCREEN_REQUEST = 105; // The request code
    /**
     * Static, so every instance of this activity in the process shares it. true means the list
     * panel is slid out of view.
     */
    private static boolean isCollapsed = false;

    @Override
    public void onTotalBtnClick(double TotalAmount, String customerId, String customerName, String eventType, boolean isPaymentComplete) {
        // Only "Normal" and "QuickCash" are handled; any other eventType does nothing.
        if (eventType.equals("Normal")) {
            if (TotalAmount != 0) {
                // Payment is allowed in demo mode, when no rights map is loaded, when the map has
                // no entry for "1247", or when that entry's access level is 4. Otherwise an alert
                // is shown.
                if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null ||
                        !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") ||
                        IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() == 4) {
                    Intent intent = new Intent(FulfillmentTransactionActivity.this, TransactionActivity.class);
                    intent.putExtra("TotalAmount", TotalAmount);
                    intent.putExtra("TransactionType", "FulFillment");
                    intent.putExtra("TransactionID", transactionID);
                    intent.putExtra("BusinessDate", businessDate);
                    intent.putExtra("PreviousActivity", prevSelectedActivity);
                    intent.putExtra("POSCode", posCode);
                    intent.putExtra("UserName", userName);
                    // The customer key of the packages, as the sale screen passes it.
                    intent.putExtra("CustomerID", customerId);
                    // The display name joins id and name, so a customerId of "K7" and a name of
                    // "Counter" give "K7 : Counter".
                    intent.putExtra("CustomerName", customerId + " : " + customerName);

                    FulfillmentTransactionActivity.this.startActivity(intent);
                    if (CommonMethods.isRTL(FulfillmentTransactionActivity.this))
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    else
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else {
                    this.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
                }
            } else {
                // A total of exactly zero skips payment and goes straight to signature capture.
                // The screen is started for a result, so a RESULT_OK return closes this activity
                // too.
                Intent i = new Intent(FulfillmentTransactionActivity.this, FulfillmentSignatureCaptureActivity.class);
                i.putExtra("TrxId", transactionID);
                i.putExtra("TotalAmount", 0.00);
                i.putExtra("ChangeDueAmt", IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(0.00));
                i.putExtra("BusinessDate", businessDate);
                i.putExtra("PreviousActivity", prevSelectedActivity);
                startActivityForResult(i, FULFILLMENT_TRX_SIGNATURE_REQUEST);
                if (CommonMethods.isRTL(FulfillmentTransactionActivity.this))
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                else
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (eventType.equals("QuickCash")) {
            // Quick cash passes the same rights check as a normal payment before the confirm
            // dialog is built.
            if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null ||
                    !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") ||
                    IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() == 4) {
                quickCashCompleteAlert(this, TotalAmount, customerId, customerName, isPaymentComplete);
            } else {
                this.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
            }
        }
    }

    /**
     * These three values are stored by quickCashCompleteAlert so that onDialogOkClick, which gets
     * no arguments, can pass them on.
     */
    private String customerId;
    private String customerName;
    private double balanceDue;

    /**
     * Adds the cash row before formatting the message, because addQuickCashPaymentRow overwrites
     * quickCashAmount with the balance after fees on non-refund sales. The dialog then shows that
     * figure, rounded half up to 2 places. A refund shows a leading "-". A zero balance adds no
     * row and shows 0.
     */
    private void quickCashCompleteAlert(Activity context, final double BalanceDue, String customerId, String customerName, final boolean isPaymentComplete) {
        this.customerId = customerId;
        this.customerName = customerName;
        this.balanceDue = BalanceDue;
        String DialogTitle = "";
        String str_button_ok = "";
        String str_button_cancel = "";
        String DialogMessage = "";
        if (IvendPOSApp.isCustomTextNeeded) {
            DialogTitle = IvendPOSApp.getCustomLangText("Quick_Cash_Payment", context, R.string.Quick_Cash_Payment);
            DialogMessage = IvendPOSApp.getCustomLangText("Payment_QuickCashCompleteAlertMsg", context, R.string.Payment_QuickCashCompleteAlertMsg);
            str_button_ok = IvendPOSApp.getCustomLangText("Common_OK", context, R.string.Common_OK);
            str_button_cancel = IvendPOSApp.getCustomLangText("Common_Cancel", context, R.string.Common_Cancel);
        } else {
            DialogTitle = context.getResources().getString(R.string.Quick_Cash_Payment);
            DialogMessage = context.getResources().getString(R.string.Payment_QuickCashCompleteAlertMsg);
            str_button_ok = context.getResources().getString(R.string.Common_OK);
            str_button_cancel = context.getResources().getString(R.string.Common_Cancel);
        }
        quickCashAmount = BalanceDue;

        if (BalanceDue != 0) {
            key = addQuickCashPaymentRow(BalanceDue);
        }

        // A refund is either a "Refund" transaction or a gift certificate sale whose certificate
        // total is negative.
        boolean isRefundTrx = false;
        if (trxType.equalsIgnoreCase("Refund"))
            isRefundTrx = true;
        else if (trxType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
            isRefundTrx = true;
        }

        if (!isRefundTrx)
            DialogMessage = String.format(DialogMessage, IvendPOSApp.getSingletonObject().getCurrencySymbol() + "" + CommonMethods.getDoubleFormat(CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP)));
        else {
            DialogMessage = String.format(DialogMessage, "-" + IvendPOSApp.getSingletonObject().getCurrencySymbol() + "" + CommonMethods.getDoubleFormat(CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP)));
        }
        // The dialog gets this activity as its listener, so its buttons land in onDialogOkClick
        // and onDialogCancelClick. The currency and input fields are hidden, so it acts as a plain
        // confirm box.
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(DialogTitle);
        customDialogClass.setDialogMessage(DialogMessage);
    }

    @Override
    public void onDialogCancelClick() {
        if (customDialogClass != null) {
            if (customDialogClass.isShowing())
                customDialogClass.dismiss();
        }
        // Cancelling clears all payment details in the singleton, including the cash row that
        // quickCashCompleteAlert just added.
        IvendPOSApp.getSingletonObject().setPaymentDetails(null);
    }

    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null) {
            if (customDialogClass.isShowing())
                customDialogClass.dismiss();
        }
        // Passes the balance that was first handed to quickCashCompleteAlert, not the fee-adjusted
        // quickCashAmount.
        startPaymentCompleteActivityForQuickCash(balanceDue, customerId, customerName);
    }

    private void startPaymentCompleteActivityForQuickCash(double totalAmount, String customerID, String customerName) {
        // The exact, case-sensitive value "FulFillment" is required. For any other trxType nothing
        // starts, and the dialog is already gone.
        if (trxType.equals("FulFillment")) {
            Intent i = new Intent(this, FulfillmentSignatureCaptureActivity.class);
            i.putExtra("TrxId", transactionID);
            i.putExtra("TrxType", "FulFillment");
            i.putExtra("PreviousActivity", prevSelectedActivity);

            Mylog.i("TrxActivity", "totalAmount=" + totalAmount);
            i.putExtra("TotalAmount", totalAmount);
            i.putExtra("ChangeDueAmt", "" + IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(0.00));
            i.putExtra("BusinessDate", businessDate);
            this.startActivity(i);
            // Unlike the zero-total path, the signature screen is started without a result, and
            // this activity finishes at once.
            finish();
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Amount shown in the quick cash dialog, as adjusted by addQuickCashPaymentRow.
     */
    private double quickCashAmount = 0;
    /**
     * Key of the cash row that quickCashCompleteAlert last added, or -1 when none was added.
     */
    private int key = -1;

    /**
     * Adds or updates the cash row of the payment details for a quick cash payment and stores
     * the payment details in the app singleton.
     *
     * @param amount the amount to be paid in cash
     * @return the key of the cash row, or -1 if no row could be added
     */
    private int addQuickCashPaymentRow(double amount) {
        SparseArray<TenderDetails> tenderDetailsSparseArr = IvendPOSApp.getSingletonObject().getPaymentDetails();

        boolean isPaymentDetailsNull = isPaymentDetailsNull(tenderDetailsSparseArr);
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        double surcharge = 0.00;
        double discount = 0.00;
        int cashRowKey = -1;
        String paymentTypeKey = itemEditDBHelper.getCashPaymentTypeKey();

        // With rows already present, the cash row covers only what the existing rows leave unpaid.
        if (!(isPaymentDetailsNull)) {
            amount = getBalanceDue(tenderDetailsSparseArr, amount);
            if (amount > 0) {
                cashRowKey = isCashRowAvail(tenderDetailsSparseArr);
                if (cashRowKey != -1) {
                    // An existing cash row is replaced, so its amount is added back in. Example:
                    // total 100, a card row of 30 and a cash row of 20 leave 50 due, and the new
                    // cash row becomes 70.
                    amount += tenderDetailsSparseArr.get(cashRowKey).getAmount();
                }

            } else {
                // When nothing is left to pay, the cash row gets 0, before any fixed surcharge.
                // cashRowKey is reset, so the row is appended and any existing cash row is kept.
                amount = 0;
                cashRowKey = -1;
            }
        }


        String surchageTypeKey = "";
        boolean isRefundTrx = false;
        if (trxType.equalsIgnoreCase("Refund"))
            isRefundTrx = true;
        else if (trxType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
            isRefundTrx = true;
        }
        // Refunds take no discount or surcharge. Their row carries the plain balance, and
        // quickCashAmount keeps the value set by quickCashCompleteAlert.
        if (!isRefundTrx) {
            if (paymentTypeKey != null && !paymentTypeKey.equals("")) {
                // The cash discount only applies when no other payment rows exist
                if (isPaymentDetailsNull) {
                    PaymentTypeDiscount paymentDiscountDetailsByKey = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey(amount + "", paymentTypeKey);

                    if (paymentDiscountDetailsByKey != null) {
                        if (paymentDiscountDetailsByKey.getDiscountType() != -1 && paymentDiscountDetailsByKey.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                            discount = paymentDiscountDetailsByKey.getDiscount();
                        } else if (paymentDiscountDetailsByKey.getDiscountType() != -1 && paymentDiscountDetailsByKey.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                            // A percent discount scales with the amount: 10 percent of 50 gives 5.
                            discount = (paymentDiscountDetailsByKey.getDiscount() * amount) / 100;
                        }
                    }
                }
                PaymentTypeSurcharge paymentTypePaymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey(amount + "", paymentTypeKey);
                if (paymentTypePaymentTypeSurcharge != null) {
                    if (paymentTypePaymentTypeSurcharge.getSurcharge() != null) {
                        surchageTypeKey = paymentTypePaymentTypeSurcharge.getSurchargeTypeKey();
                        if (paymentTypePaymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypePaymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surcharge = paymentTypePaymentTypeSurcharge.getSurcharge().getAmount();
                        } else if (paymentTypePaymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypePaymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            // A percent surcharge works the same way: 2 percent of 70 gives 1.4.
                            surcharge = (paymentTypePaymentTypeSurcharge.getSurcharge().getAmount() * amount) / 100;
                        }
                    }
                }

                // Fees are folded into the row amount. Example: 50 with a 5 discount and no
                // surcharge gives 45, and 70 with a 1.4 surcharge gives 71.4.
                amount = amount + surcharge - discount;
            }
            quickCashAmount = amount;
        }
        itemEditDBHelper.close();

        // Rows are stored by integer key in a SparseArray. A fresh array starts at key 1.
        if (isPaymentDetailsNull) {
            tenderDetailsSparseArr = new SparseArray<TenderDetails>();
        }

        TenderDetails mTenderDetail = new TenderDetails();
        mTenderDetail.setTenderID(getCashTenderPaymentId());
        mTenderDetail.setPaymentTypeKey(paymentTypeKey);
        mTenderDetail.setAmount(amount);
        mTenderDetail.setTenderType(IvendEnums.TenderType.Cash.getValue());
        mTenderDetail.setDiscountAmt(discount);
        mTenderDetail.setSurchargeAmt(surcharge);

        // The surcharge flag is set only for positive surcharges, but the surcharge type key is
        // stored for any nonzero one.
        if (surcharge > 0)
            mTenderDetail.setHasSurcharges(true);
        else
            mTenderDetail.setHasSurcharges(false);

        if (surcharge != 0) {
            mTenderDetail.setSurchargeTypeKey(surchageTypeKey);
        }
        mTenderDetail.setPaidAmount(amount);
        mTenderDetail.setNetPayableAmt(amount);
        mTenderDetail.setShowDelete(false);
        int key = 0;
        if (isPaymentDetailsNull) {
            key = 1;
            tenderDetailsSparseArr.put(key, mTenderDetail);
        } else {
            if (cashRowKey != -1) {
                tenderDetailsSparseArr.put(cashRowKey, mTenderDetail);
                key = cashRowKey;
            } else {
                // A new cash row goes one past the largest existing key. With keys 1 and 2 already
                // used, it gets key 3.
                key = getLastKey(tenderDetailsSparseArr);
                if (key != -1) {
                    key += 1;
                    tenderDetailsSparseArr.put(key, mTenderDetail);
                }
            }


        }

        // The singleton holds the payment details that later screens read, so the cash row becomes
        // visible to them from here.
        IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetailsSparseArr);
        return key;
    }

    /* This method returns the tender id of cash tender if it's available in tender list , otherwise returns "CASH"
     * */
    private String getCashTenderPaymentId() {
        // Walks the whole tender list, so the last cash tender found wins. "CASH" is returned when
        // the list is null, empty or has no cash tender.
        String Tender_GroupName = "CASH";
        TenderDBHelper objTenderDBHelper = new TenderDBHelper();
        objTenderDBHelper.open();
        ArrayList<PaymentDetails> arrLsttnTypeItemTender = objTenderDBHelper.getPaymentDetails();
        objTenderDBHelper.close();
        if (arrLsttnTypeItemTender != null && arrLsttnTypeItemTender.size() > 0) {
            for (int i = 0; i < arrLsttnTypeItemTender.size(); i++) {
                PaymentDetails paymentDetails = arrLsttnTypeItemTender.get(i);
                if (paymentDetails.getType() == IvendEnums.TenderType.Cash.getValue()) {
                    Tender_GroupName = paymentDetails.getId();
                    Mylog.i(TAG, "cashTenderId=" + Tender_GroupName);
                }
            }
        }
        return Tender_GroupName;
    }

    /**
     * Returns the key of the cash row with the largest key, since SparseArray iterates its keys in
     * ascending order, or -1 when there is none.
     */
    private int isCashRowAvail(SparseArray<TenderDetails> tenderDetailsSparseArr) {
        int i = -1;
        if (tenderDetailsSparseArr != null && tenderDetailsSparseArr.size() != 0) {
            for (int j = 0; j < tenderDetailsSparseArr.size(); j++) {
                TenderDetails tenderDetails = tenderDetailsSparseArr.get(tenderDetailsSparseArr.keyAt(j));
                if (tenderDetails.getTenderType() == IvendEnums.TenderType.Cash.getValue()) {
                    i = tenderDetailsSparseArr.keyAt(j);
                }
            }
        }
        return i;
    }

    /**
     * SparseArray keeps its keys sorted ascending, so the last index holds the largest key. An
     * empty array gives -1.
     */
    private int getLastKey(SparseArray<TenderDetails> payDetailSparseArr) {
        int key = -1;
        if (payDetailSparseArr.size() != 0) {
            key = payDetailSparseArr.keyAt(payDetailSparseArr.size() - 1);
            key = payDetailSparseArr.keyAt(payDetailSparseArr.size() - 1);
        }
        return key;
    }

    /**
     * Subtracts every row's amount from the given total and adds back each row's surcharge minus
     * its discount. Example: total 100 with one row of 52 that carries a surcharge of 2 gives 100
     * + 2 - 52 = 50.
     */
    private double getBalanceDue(SparseArray<TenderDetails> payDetailSparseArr, double balanceDue) {
        double paidAmount = 0.00;
        if (payDetailSparseArr != null && payDetailSparseArr.size() > 0) {
            for (int i = 0; i < payDetailSparseArr.size(); i++) {
                paidAmount = paidAmount + payDetailSparseArr.get(payDetailSparseArr.keyAt(i)).getAmount();
                balanceDue = balanceDue + payDetailSparseArr.get(payDetailSparseArr.keyAt(i)).getSurchargeAmt() - payDetailSparseArr.get(payDetailSparseArr.keyAt(i)).getDiscountAmt();
            }
        }
        balanceDue = balanceDue - paidAmount;
        return balanceDue;
    }

    /**
     * Treats an empty array the same as null, so both lead to a fresh array with the cash row at
     * key 1.
     */
    private boolean isPaymentDetailsNull(SparseArray<TenderDetails> tenderDetailsSparseArr) {
        if (tenderDetailsSparseArr == null || tenderDetailsSparseArr.size() == 0) {
            return true;
        }
        return false;
    }


    @Override
    public void onFulfillmentListArrowClick(DeliveryPackageIQ deliveryPackageIQ) {
        FragmentTransaction trx = getFragmentManager().beginTransaction();
        trx.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

        // The customer details fragment replaces the list in the left panel and is put on the back
        // stack, so onBackBtnClick restores the list.
        FulfillmentCustDetFragment fulCustDetFragment = new FulfillmentCustDetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DeliveryPackage", deliveryPackageIQ);
        bundle.putString("TransactionType", trxType);
        fulCustDetFragment.setArguments(bundle);

        //Add the fragment
        trx.replace(R.id.product_item_Fragment_addProducts, fulCustDetFragment, "FulfillmentCustDetFragment");
        trx.addToBackStack(null);
        trx.commit();
    }

    /*
         Description :
         This method is invoked when user clicks on a list item.
         It opens the package selection fragment for the clicked transaction, unless packages
         of another customer are already selected, in which case an alert is shown. */
    @Override
    public void onFulfillmentListClick(String orderNumber, String transactionType, String customerKey) {

        // Reset so that the transition below always takes the hiding slide and reveals the package
        // selection panel.
        isCollapsed = false;
        LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet = null;
        fulfillmentDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (fulfillmentDet != null && fulfillmentDet.size() > 0) {
            List<String> newArrayList = new ArrayList<String>(fulfillmentDet.keySet());
            // Every package in the selection must belong to one customer. The first entry of the
            // insertion-ordered map stands for all of them, and a click for another customer's
            // order is refused.
            DeliveryPackageIQ deliveryPackageIQ = fulfillmentDet.get(newArrayList.get(0));
            if (deliveryPackageIQ.getCustomerKey().equals(customerKey)) {
                FragmentTransaction trx = getFragmentManager().beginTransaction();
                FulfillmentPkgSelFragment fulfillmentPkgSelFragment = new FulfillmentPkgSelFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TransactionId", orderNumber);
                bundle.putString("TransactionType", transactionType);
                fulfillmentPkgSelFragment.setArguments(bundle);
                //Add the fragment
                trx.replace(R.id.cust_sales_items_edit_Fragment, fulfillmentPkgSelFragment, "FulfillmentPkgSelFragment");
                trx.commit();
                // Runs after the commit so that the slide reveals the right panel while the new
                // fragment goes in.
                onFragmentTransition();
            } else {
                this.showAlert(R.string.Alert_Dialog_Title_Txt, "R.string.Alert_Dialog_Title_Txt", R.string.FulFillment_MultipleCustomerMessageError, "FulFillment_MultipleCustomerMessageError", null);
            }
        } else {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            FulfillmentPkgSelFragment fulfillmentPkgSelFragment = new FulfillmentPkgSelFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TransactionId", orderNumber);
            bundle.putString("TransactionType", transactionType);
            fulfillmentPkgSelFragment.setArguments(bundle);
            //Add the fragment
            trx.replace(R.id.cust_sales_items_edit_Fragment, fulfillmentPkgSelFragment, "FulfillmentPkgSelFragment");
            trx.commit();
            onFragmentTransition();
        }

    }


    @Override
    public void onCancelledClick() {
        // Cancelling selection slides the list panel back. It relies on isCollapsed being true
        // from the reveal.
        onFragmentTransition();
    }

    @Override
    public void onDataArrived(char[] data) {

        // Every barcode source ends here. Trimming removes leading and trailing characters up to
        // U+0020, including the NUL a key-up of a non-printing key adds.
        String barcode = new String(data).trim();

        // The barcode sits between % wildcards, so it matches anywhere in the package id: "123"
        // also finds "PKG1234". Only packages that are not deleted and have status 0 are listed,
        // ordered by package id.
        ArrayList<DeliveryPackageIQ> deliveryPackageList = populateFromDatabase(" DeliveryPackageId LIKE ? AND IsDeleted='0' AND Status='0' ORDER BY DeliveryPackageId", new String[]{"%" + barcode + "%"});
        FragmentManager fmScreen = getFragmentManager();
        if (fmScreen != null) {
            FulfillmentDeliveryDetailsFragment fxdragment = (FulfillmentDeliveryDetailsFragment) fmScreen.findFragmentByTag("FulfillmentDeliveryDetailsFragment");
            fxdragment.onDataArrived(barcode, deliveryPackageList);
        }
    }

    @Override
    public void onStateChanged(String state) {

    }

    /**
     * Opens the helper, runs the query and closes the helper before returning the list.
     */
    private ArrayList<DeliveryPackageIQ> populateFromDatabase(final String Selection, final String[] SelectionArgs) {
        InvProductDBHelper mInvProductDBHelper = new InvProductDBHelper();
        mInvProductDBHelper.open();
        ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList = mInvProductDBHelper.getDeliveryPackageListbyTransactionKey(Selection, SelectionArgs);
        mInvProductDBHelper.close();
        return deliveryPackageIQArrayList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FULFILLMENT_TRX_SIGNATURE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == EOD_SCREEN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    businessDate = data.getStringExtra("BusinessDate");
                    FragmentManager fmScreen = getFragmentManager();
                    if (fmScreen != null) {
                        FulfillmentDeliveryDetailsFragment fulfillmentDeliveryDetailsFragment = (FulfillmentDeliveryDetailsFragment) fmScreen.findFragmentByTag("FulfillmentDeliveryDetailsFragment");
                        if (fulfillmentDeliveryDetailsFragment != null) {
                            fulfillmentDeliveryDetailsFragment.onBusinessDateChange(businessDate);
                        }
                    }
                }
            }
        }
    }


    /*
        Description
        This method is called when activity just about to create or resume
    * */
    @Override
    protected void onResume() {
        super.onResume();

        /*
            Setting up mpop device from the preferences
        */

        if (AppSharedPreferences.getBoolean("IsmPOPActive", false)) {
            // mPOP is used only when both the device and its barcode option are turned on in
            // preferences. onPause disconnects it.
            if (AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false)) {
                mPop = new Mpop(this);
                mPop.setUpMpop();
                mPop.connectingDevice();
            }
        }
        // Registered in every onResume and released in every onPause, which keeps the receiver
        // registered only while the activity is in front.
        initBarCodeReceiver();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        // The socket scanner receiver and the view count are paired with the unregister and
        // decrease in onPause, both under the same preference.
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            intentFilter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, intentFilter);
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }
    }

    /*
            Description:
            This method called when  when the user returns to the activity, at the beginning of the time window
            during which the activity is visible to the user
        */
    @Override
    protected void onRestart() {
        super.onRestart();
        // If the app went to the background, set in onPause or onWindowFocusChanged, returning to
        // the activity goes through the login screen check.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    /*
            Description:
            This method is called when activity just about to loose focus or minimized or close
        */
    @Override
    protected void onPause() {
        /*
            Disconnecting mpop device
        */
        if (mPop != null) {
            // The mPop reference is not cleared, but onResume builds a new one whenever the
            // preferences still ask for it.
            mPop.disconnectMpop();
        }
        releaseBarCodeReceiver();

        // The flag is set only when the whole app leaves the foreground, not when another screen
        // of the app covers this one.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            if (notifyDataReceiver != null) {
                unregisterReceiver(notifyDataReceiver);
            }
            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }
        super.onPause();
    }

    /*
            Description:
            This method detects if the app is longer visible or in focus
    */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus turns the new-version login check back on, which onResume turned off.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }


    /*
        Description
        This method passes a received barcode on to onDataArrived.
        */
    @Override
    public void onBarCodeReceived(String barcode) {
        Mylog.e(TAG, "onBarCodeReceived :" + barcode);

        // Converts to the char form that the socket scanner path also uses, so that both reach the
        // same lookup.
        char data[] = barcode.toCharArray();
        if (data != null) {
            onDataArrived(data);
        }
    }

    /**
     * @Description: Initializes and registers the BarCode receiver
     */
    private void initBarCodeReceiver() {
        // The null check prevents a second registration of the same receiver if this runs twice
        // before a release.
        if (m_BarCodeReceiver == null) {
            m_BarCodeReceiver = new BarCodeReceiver(this);
            IntentFilter filter = new IntentFilter("com.ingenico.pclservice.action.BARCODE_EVENT");
            registerReceiver(m_BarCodeReceiver, filter);
        }
    }

    /**
     * @Description: Unregisters the BarCode receiver
     */
    private void releaseBarCodeReceiver() {
        // The field is cleared after unregistering, so the next initBarCodeReceiver registers a
        // fresh receiver.
        if (m_BarCodeReceiver != null) {
            unregisterReceiver(m_BarCodeReceiver);
            m_BarCodeReceiver = null;
        }
    }

    /**
     * BarCodeReceiver is an internal private class
     * It is used to extract the barcode information once an event occurs
     * and hands it to onBarCodeReceived() of the owning activity.
     */
    private class BarCodeReceiver extends BroadcastReceiver {
        // The reference to the view
        private FulfillmentTransactionActivity ViewOwner = null;

        /**
         * Keeps a reference to the owning activity so that onReceive can hand the decoded barcode
         * back to it.
         */
        BarCodeReceiver(FulfillmentTransactionActivity aViewOwner) {
            ViewOwner = aViewOwner;
        }

        @Override
        public void onReceive(Context aContext, Intent intent) {
            // The "barcode" extra holds raw bytes, which are decoded with the platform default
            // charset before being passed on.
            byte[] packetData = intent.getByteArrayExtra("barcode");
            String barcodeResult = new String(packetData);
            ViewOwner.onBarCodeReceived(barcodeResult);
        }
    }

    /**
     * Collects characters from key events between scans. It is cleared when a scan ends or
     * whenever the quebed scan mode is off.
     */
    private String extKeyBarcode = "";

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Mylog.e("onKeyUp", "onKeyUp" + event.getKeyCode());
        KeyEvent.keyCodeToString(keyCode);
        // Every key-up adds a character. A key with no printable character adds NUL, which the
        // trim in onDataArrived later removes. Example: keys 1, 2, 3 and then DPAD_DOWN leave
        // "123" plus NUL, which is looked up as "123".
        char pressedKeyChar = (char) event.getUnicodeChar();
        extKeyBarcode = extKeyBarcode + pressedKeyChar;
        Mylog.e("onKeyUp", "Character" + extKeyBarcode);
        if (AppSharedPreferences.getBoolean("SwitchQuebedMobileScanMode", false)) {
            FragmentManager fm1 = getFragmentManager();
            FulfillmentPkgSelFragment fulfillmen1 = null;
            if (fm1 != null) {
                fulfillmen1 = (FulfillmentPkgSelFragment) fm1.findFragmentByTag("FulfillmentPkgSelFragment");
            }
            // KEYCODE_DPAD_DOWN ends a scan only in the quebed scan mode, only when the buffer is
            // not empty, and only while no package selection fragment is shown.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!extKeyBarcode.equals("")) {
                    if (fulfillmen1 == null) {
                        this.onDataArrived(extKeyBarcode.trim().toCharArray());
                    }
                }
                // A scan ended while a package selection fragment is shown is dropped, so it
                // does not come before the next scan.
                extKeyBarcode = "";
            }

        } else {
            // Outside the quebed scan mode keys are no scan, so none is kept for a later one.
            extKeyBarcode = "";
        }

        // The key is always passed on to the default handling as well, so scanner keys still reach
        // the focused view.
        return super.onKeyUp(keyCode, event);
    }
}
