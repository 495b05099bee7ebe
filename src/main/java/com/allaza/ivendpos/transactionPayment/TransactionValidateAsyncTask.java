/*
 * Validates a pending transaction against the server in the background, then sends the cashier to
 * the next screen. The constructor captures the transaction, its line items or issued coupons, and
 * several settings. doInBackground builds a save-transaction XML in validate mode, posts it,
 * parses the reply and reduces the outcome to one string: SUCCESS, FAILURE, GCONLINE, COUPONONLINE
 * or a server message. onPostExecute refreshes the sale screen and then either warns that the
 * total changed, shows an error, or calls gotoPaymentScreen, which picks the next step by
 * transaction type. Dialogs call back into onDialogOkClick and onDialogCancelClick, which read
 * whichAlertDialog to learn which prompt was answered. The current transaction, item details,
 * coupons and tender rows are shared through the object returned by
 * IvendPOSApp.getSingletonObject().
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.dbhelper.UpdateInventoryDBHelper;
import com.allaza.ivendpos.deviceToServerSync.PostCouponTransactionAsyncTask;
import com.allaza.ivendpos.deviceToServerSync.PostGCCashbackTransactionAsyncTask;
import com.allaza.ivendpos.deviceToServerSync.SaveTransactionCall;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.PurchaseProductDetailsScreen;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentSignatureCaptureActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.TransactionResponseXMLHandler;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentSignatureCaptureActivity;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.allaza.ivendpos.zphoneSale.SaleEditActivity;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements both dialog listener interfaces so that every dialog opened here is built with this
 * task as its listener and reports its button clicks back to it. The String result type carries
 * the validation outcome from doInBackground to onPostExecute.
 */
public class TransactionValidateAsyncTask extends BaseAsyncTask<String, Integer, String> implements OnCustomDialogCancelOkListner, OnCustomConflictDialogCancelOkListner {

    private static final String TAG="Tans";
    /**
     * Holds the screen weakly so a pending task does not keep a closed activity alive; every
     * method that touches the UI reads it first and returns early if it has been collected.
     */
    private WeakReference<BaseActivity> weakContext;
    private CustomDialogForSimpleClassUse customDialogClass;
    private TrxTransaction trxTransaction;
    private LinkedHashMap<String, CouponIssued> issueCouponDet;
    private LinkedHashMap<String, AddProductItemData> productDetails;
    /**
     * whichAlertDialog names the prompt that is open (showAlert, unableToValidateAlert,
     * showSOAdvanceAmountAlert or quickCashCompleteAlert) and is set back to null when that prompt
     * is answered; forQuickCashOrNormal equal to QuickCash selects the quick-cash flow instead of
     * the normal payment screen.
     */
    private String transactionType,previousActivityStr,businessDateStr,postURL,AppMode,userName,whichAlertDialog,typedAddress,forQuickCashOrNormal;
    /**
     * Passed to the XML builder and to the payment screens; any value above zero also marks the
     * request as a suspended sale.
     */
    private int isSuspended;
    private CustomDialogForSimpleClassUseWithOk customDialogClass1;
    private ValidateTransactionLogic validateTransactionLogic;
    /**
     * Total as it stood when the task was built, before the server reply could change the
     * transaction; postExecute compares it with the current total, and setDataToDBForQuickCash
     * later overwrites it with the amount actually saved.
     */
    private double totalAmt;
    /**
     * Cash amount offered in the quick-cash dialog; addQuickCashPaymentRow may raise or lower it
     * by the cash payment type's surcharge and discount.
     */
    private double quickCashAmount = 0.0;
    /**
     * Key of the quick-cash tender row in the payment details array; stays -1 until
     * addQuickCashPaymentRow runs, which always returns 1.
     */
    private int key = -1;
    /**
     * isAdvancePaymentNoClicked records a No answer to the special-order advance prompt so the
     * next gotoPaymentScreen call skips that prompt; isServerReachable is the caller's
     * reachability result, used when a gift certificate quick-cash payment is confirmed.
     */
    private boolean isAdvancePaymentNoClicked,isServerReachable;

    /**
     * Constructor for transactions that carry product lines; it leaves issueCouponDet unset, so it
     * suits every type except Coupon Issue, whose validation serializes issueCouponDet.
     */
    public TransactionValidateAsyncTask(BaseActivity context, TrxTransaction trxTransaction, LinkedHashMap<String, AddProductItemData> productDetails, String transactionType, String previousActivityStr, int isSuspended, String businessDateStr, boolean fromTransactionSale, String forQuickCashOrNormal, boolean isServerReachable) {
        super(context);
        weakContext = new WeakReference<>(context);
        this.trxTransaction = trxTransaction;
        this.productDetails = productDetails;
        this.transactionType = transactionType;
        // Snapshot taken before any server response is applied, so a difference between it and the
        // later total shows that validation changed the amount.
        this.totalAmt=trxTransaction.getTotalAmt();
        this.previousActivityStr=previousActivityStr;
        this.isSuspended=isSuspended;
        this.businessDateStr=businessDateStr;
        typedAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
        // Endpoint for the save-transaction call; the same URL is used in validate mode, with the
        // validate flag passed to the XML builder.
        postURL= NetworkUtils.getPostURL("X_SaveTransaction");
        AppMode=AppSharedPreferences.getString("AppMode", null);
        this.forQuickCashOrNormal=forQuickCashOrNormal;
        this.isServerReachable=isServerReachable;
        // Used in doInBackground to apply a successful server reply to trxTransaction.
        validateTransactionLogic=new ValidateTransactionLogic(context,transactionType,previousActivityStr);
        //DB - Starts
        AddProductTransactionDBHelper addProductTransactionAdapter = new AddProductTransactionDBHelper();
        // The helper is opened only to read the signed-in user name and closed at once; the name
        // is later sent to the payment-complete screen.
        addProductTransactionAdapter.open();
        this.userName=addProductTransactionAdapter.getUserName();
        addProductTransactionAdapter.close();
        //DB - Ends
        Mylog.i("saveTrx", "Size=" + productDetails.size());
        Mylog.e(TAG, "TotalAmt=" + trxTransaction.getTotalAmt() + " Total tax=" + trxTransaction.getTotalTax() + " Discoount=" + trxTransaction.getDiscountAmt());
    }

    /**
     * Constructor for Coupon Issue transactions; it stores the coupon map instead of product lines
     * and creates no ValidateTransactionLogic.
     */
    public TransactionValidateAsyncTask(BaseActivity context, TrxTransaction trxTransaction, LinkedHashMap<String, CouponIssued> issueCouponDet, String transactionType, String previousActivityStr, int isSuspended, String businessDateStr, String forQuickCashOrNormal, boolean isServerReachable) {
        super(context);
        weakContext = new WeakReference<>(context);
        this.trxTransaction = trxTransaction;
        this.issueCouponDet = issueCouponDet;
        this.transactionType = transactionType;
        this.totalAmt=trxTransaction.getTotalAmt();
        this.previousActivityStr=previousActivityStr;
        this.isSuspended=isSuspended;
        this.businessDateStr=businessDateStr;
        this.forQuickCashOrNormal=forQuickCashOrNormal;
        this.isServerReachable=isServerReachable;

        typedAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
        postURL= NetworkUtils.getPostURL("X_SaveTransaction");
        AppMode=AppSharedPreferences.getString("AppMode", null);

        //DB - Starts
        AddProductTransactionDBHelper addProductTransactionAdapter = new AddProductTransactionDBHelper();
        addProductTransactionAdapter.open();
        this.userName=addProductTransactionAdapter.getUserName();
        addProductTransactionAdapter.close();
        //DB - Ends
        Mylog.e(TAG, "TotalAmt=" + trxTransaction.getTotalAmt() + " Total tax=" + trxTransaction.getTotalTax() + " Discoount=" + trxTransaction.getDiscountAmt());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressDialog(IvendPOSApp.getCustomLangText("Common_ValidatingTransaction", R.string.Common_ValidatingTransaction));
    }

    @Override
    protected String doInBackground(String... params) {
        String message;
        if (!AppSharedPreferences.getBoolean("DemoMode", false) && AppSharedPreferences.getBoolean("AutoValidateTransaction", false)) {
            try {
                // A fresh check made at run time, held in a local that hides the field; the field
                // keeps the caller's earlier value.
                boolean isServerReachable = CommonMethods.isServerReachable();
                if (isServerReachable) {
                    InputStream inputStream = null;
                    SaveTransactionCall saveTransactionCall = new SaveTransactionCall(IvendPOSApp.getAppContext());
                    try {
                        String sendTrxValidateXML;
                        // Coupon issues are serialized from issueCouponDet with their own
                        // overload; every other type is serialized from productDetails.
                        if (transactionType.equalsIgnoreCase("Coupon Issue")) {
                            sendTrxValidateXML = saveTransactionCall.getSaveTransactionXMLString(trxTransaction, issueCouponDet, transactionType, true, isSuspended);
                        } else {
                            Mylog.i(TAG, "IsSuspended - " + isSuspended);
                            boolean isSuspendSale = false;

                            // For example, isSuspended 2 gives true and isSuspended 0 gives false;
                            // the raw count is passed along with the flag.
                            if (isSuspended>0) {
                                isSuspendSale = true;
                            }
                            sendTrxValidateXML = saveTransactionCall.getSaveTransactionXMLString(trxTransaction, productDetails, null, transactionType, true, isSuspended, isSuspendSale, null);
                        }
                        Mylog.i(TAG, "SendTrxValidateXML - " + sendTrxValidateXML);
                        Mylog.i(TAG, "postURL - " + postURL);
                        Mylog.e(TAG, "TotalAmt=" + trxTransaction.getTotalAmt() + " Total tax=" + trxTransaction.getTotalTax() + " Discoount=" + trxTransaction.getDiscountAmt());
                        // A null stream means the post produced no body; that case falls through
                        // to the stored server error message or to FAILURE.
                        inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL,sendTrxValidateXML ,"POST","ValidateSaveTransaction");
                        if(inputStream!=null) {
                            TransactionResponseXMLHandler myXMLHandler = new TransactionResponseXMLHandler();
                            try {
                                // SAX-parses the UTF-8 reply into the handler; the finally block
                                // closes the stream even when parsing throws, and the catch below
                                // then turns that error into SUCCESS.
                                Xml.parse(inputStream, Xml.Encoding.UTF_8, myXMLHandler);
                            } finally {
                                inputStream.close();
                            }
                            PostTransaction postTransaction = myXMLHandler.getTransactionResponse();
                            if (null != postTransaction) {
                                Mylog.e("Inside", "postTransaction.getMessage() - " + postTransaction.getMessage());
                                // A null, empty or SUCCESS message (in any letter case) counts as
                                // a successful validation.
                                if (postTransaction.getMessage() == null || postTransaction.getMessage().equals("") || postTransaction.getMessage().equalsIgnoreCase("SUCCESS")) {
                                    // Whatever updatePostTransaction returns, the outcome is
                                    // SUCCESS once it completes without throwing.
                                    if (validateTransactionLogic.updatePostTransaction(trxTransaction, postTransaction)) {
                                        message = "SUCCESS";
                                    } else {
                                        message="SUCCESS";
                                    }
                                } else {
                                    // Any other message is returned unchanged, and postExecute
                                    // shows it to the user as the alert text.
                                    message = postTransaction.getMessage();
                                    CommonMethods.writeErrorLog("Error in Validating Transaction Post URL="+postURL+" and Message="+postTransaction.getMessage());
                                }
                            } else {
                                // A reply that parsed to no transaction object is treated as a
                                // failed validation.
                                message = "FAILURE";
                            }
                        } else {
                            Mylog.e(TAG, "TotalAmt=" + trxTransaction.getTotalAmt() + " Total tax=" + trxTransaction.getTotalTax() + " Discoount=" + trxTransaction.getDiscountAmt());
                            // When no body came back, the text saved under ServerErrorMessage is
                            // preferred over the generic FAILURE, which makes postExecute show
                            // that text directly.
                            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                                message = AppSharedPreferences.getString("ServerErrorMessage");
                            } else {
                                message = "FAILURE";
                            }
                        }
                    } catch (Exception e) {
                        CommonMethods.writeErrorLog("Error in Validating Transaction Post URL=" + postURL + " Error Response:-" + e.getMessage());
                        Mylog.e(TAG, e.getLocalizedMessage());
                        e.printStackTrace();
                        // Any exception while building, sending or parsing is logged and reported
                        // as SUCCESS, so the cashier is not blocked.
                        message = "SUCCESS";
                    }
                } else {
                    // Offline, only two cases stop the sale: a gift certificate with a recharge or
                    // cashback line, and a coupon issue with a serial-controlled coupon;
                    // everything else proceeds as SUCCESS.
                    Mylog.i(TAG, "server unreachable");
                    if (transactionType.equalsIgnoreCase("Gift Certificate")) {
                        if (isRechargeCashbackLineItemAvail()) {
                            message = "GCONLINE";
                        } else {
                            message = "SUCCESS";
                        }
                    } else if (transactionType.equalsIgnoreCase("Coupon Issue"))  {
                        if (isSerialControlledCouponAvail()) {
                            message = "COUPONONLINE";
                        } else {
                            message = "SUCCESS";
                        }
                    } else {
                        message = "SUCCESS";
                    }

                }
            } catch (Exception e) {
                // Errors outside the request block, such as in the reachability check, are logged
                // and also count as SUCCESS.
                CommonMethods.writeErrorLog("Error in Validating Transaction Post URL=" + postURL + " Error Response:-" + e.getMessage());
                Mylog.e(TAG, e.getLocalizedMessage());
                message = "SUCCESS";
            }
        } else {
            // Reached in demo mode or when automatic validation is off; no network call is made.
            message = "SUCCESS";
        }
        return message;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        endProgressDialog();
        postExecute(s);
    }

    /**
     * Maps the outcome string to UI work. Every branch is wrapped in one try so that a failed cast
     * or a null AppMode is logged instead of crashing, but the flow then stops without opening a
     * screen.
     */
    private void postExecute(String result){
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        try {
            // Compared ignoring case, so a server message that reads success in any case takes
            // this branch too.
            if (result.equalsIgnoreCase("SUCCESS")) {
                // AppMode is read again so the current preference decides between the tablet and
                // phone screens.
                AppMode=AppSharedPreferences.getString("AppMode", null);
                if (!transactionType.equals("Coupon Issue")) {
                    // On non-phone layouts the sale list lives in a fragment tagged
                    // ProductDetailsFragment; it is refreshed with the possibly server-adjusted
                    // totals, and the activity's total-clicked flag is reset so the total button
                    // works again.
                    if (!AppMode.equals("Phone")) {
                        FragmentManager fm = baseActivity.getFragmentManager();
                        if (fm != null) {
                            PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) fm.findFragmentByTag("ProductDetailsFragment");
                            purchaseProductDetailsFragment.invalidateSaleListViewFromASyncValidate();
                            purchaseProductDetailsFragment.updateBottomUIList(trxTransaction.getTotalAmt(), trxTransaction.getSubTotal(), trxTransaction.getTotalTax(), trxTransaction.getDiscountAmt());
                        }
                        // Assumes the host is a ProductTransactionActivity; any other activity
                        // type throws ClassCastException, which the outer catch logs.
                        ProductTransactionActivity productTransactionsActivity = (ProductTransactionActivity) baseActivity;
                        if (productTransactionsActivity != null) {
                            productTransactionsActivity.setTotalClicked(false);
                        }
                    } else {
                        // Phone mode assumes a PhSaleDetailScreen host, whose bottom summary takes
                        // no subtotal.
                        PhSaleDetailScreen phSaleDetailScreen = (PhSaleDetailScreen) baseActivity;
                        phSaleDetailScreen.invalidateSaleListViewFromASyncValidate();
                        phSaleDetailScreen.updateBottomUIList(trxTransaction.getTotalAmt(), trxTransaction.getTotalTax(), trxTransaction.getDiscountAmt());
                    }
                }
                // Both totals are rounded half-up to two places before comparing, so 10.004
                // against 10.001 counts as unchanged (10.00 and 10.00), while 10.00 against 10.50
                // counts as changed.
                Double TrxTotalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
                Double trxTotalServiceAmt = CommonMethods.round(trxTransaction.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
                Mylog.i(TAG, "TrxTotall=" + TrxTotalAmt);
                Mylog.i(TAG, "trxTotalService=" + trxTotalServiceAmt);
                // The total-change check applies only with automatic validation on, and only to
                // Layby, Special Order and Sale; every other type goes straight on to payment.
                if (AppSharedPreferences.getBoolean("AutoValidateTransaction", false)) {
                    if (transactionType.equalsIgnoreCase("Layby")) {
                        if (Double.compare(TrxTotalAmt, trxTotalServiceAmt) != 0) {
                            showAlertHere();
                        } else {
                            gotoPaymentScreen();
                        }
                    } else if (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Sale")) {
                        if (Double.compare(TrxTotalAmt, trxTotalServiceAmt) != 0) {
                            showAlertHere();
                        } else {
                            gotoPaymentScreen();
                        }
                    } else {
                        gotoPaymentScreen();
                    }
                } else {
                    gotoPaymentScreen();
                }

            } else if (result.equalsIgnoreCase("FAILURE")) {
                // Each non-success branch first resets the total-clicked flag on non-phone sale
                // screens so the cashier can try again; coupon issues skip this because they have
                // no such screen.
                if (!transactionType.equals("Coupon Issue")) {
                    if (!AppMode.equals("Phone")) {
                        ProductTransactionActivity productTransactionsActivity = (ProductTransactionActivity) baseActivity;
                        if (productTransactionsActivity != null) {
                            productTransactionsActivity.setTotalClicked(false);
                        }
                    }
                }
                // For online-only cases the specific error is shown; otherwise
                // unableToValidateAlert explains that validation failed, and its OK still lets the
                // cashier continue.
                if (transactionType.equalsIgnoreCase("Gift Certificate")) {
                    if (isRechargeCashbackLineItemAvail()) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ProductEdit_RechargeCashbackGCOnlineError, "ProductEdit_RechargeCashbackGCOnlineError", null);
                    } else {
                        unableToValidateAlert();
                    }
                } else if (transactionType.equalsIgnoreCase("Coupon Issue")) {
                    if (isSerialControlledCouponAvail()) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ProductEdit_CouponOnlineError, "ProductEdit_CouponOnlineError", null);
                    } else {
                        unableToValidateAlert();
                    }
                } else {
                    unableToValidateAlert();
                }
            } else if (result.equalsIgnoreCase("GCONLINE")){
                if (!transactionType.equals("Coupon Issue")) {
                    if (!AppMode.equals("Phone")) {
                        ProductTransactionActivity productTransactionsActivity = (ProductTransactionActivity) baseActivity;
                        if (productTransactionsActivity != null) {
                            productTransactionsActivity.setTotalClicked(false);
                        }
                    }
                }
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ProductEdit_RechargeCashbackGCOnlineError, "ProductEdit_RechargeCashbackGCOnlineError", null);
            } else if (result.equalsIgnoreCase("COUPONONLINE")){
                if (!transactionType.equals("Coupon Issue")) {
                    if (!AppMode.equals("Phone")) {
                        ProductTransactionActivity productTransactionsActivity = (ProductTransactionActivity) baseActivity;
                        if (productTransactionsActivity != null) {
                            productTransactionsActivity.setTotalClicked(false);
                        }
                    }
                }
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ProductEdit_CouponOnlineError, "ProductEdit_CouponOnlineError", null);
            }else {
                if (!transactionType.equals("Coupon Issue")) {
                    if (!AppMode.equals("Phone")) {
                        ProductTransactionActivity productTransactionsActivity = (ProductTransactionActivity) baseActivity;
                        if (productTransactionsActivity != null) {
                            productTransactionsActivity.setTotalClicked(false);
                        }
                    }
                }
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1,null, result);
            }
        } catch (Exception e) {
            // Logs and drops any exception from the branches above, so no screen opens in that
            // case.
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Looks through the item details held by the app singleton rather than this task's
     * productDetails, and returns true at the first line whose gift-certificate type code is 1 or
     * 2; returns false when there are no items.
     */
    private boolean isRechargeCashbackLineItemAvail() {
        ArrayList<AddProductItemData>purchaseProductData=getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
        if(purchaseProductData != null && purchaseProductData.size()>0) {
            for (int i = 0; i < purchaseProductData.size(); i++) {
                AddProductItemData itemData = purchaseProductData.get(i);
                if (itemData.getGcTrxTypeInt() == 1 || itemData.getGcTrxTypeInt() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any coupon in the singleton's issued-coupon map is serial
     * controlled; returns false for a null or empty map.
     */
    private boolean isSerialControlledCouponAvail() {
        ArrayList<CouponIssued> couponIssuedD = getCouponIssueDetails(IvendPOSApp.getSingletonObject().getCouponIssueDet());
        if(couponIssuedD != null && couponIssuedD.size()>0){
            for (int i = 0; i < couponIssuedD.size(); i++) {
                CouponIssued couponIssued = couponIssuedD.get(i);
                if (couponIssued.isSerialControlled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flattens the map's values into a list in insertion order, since LinkedHashMap keeps that
     * order; returns null, not an empty list, for a null or empty map, which is why callers check
     * for null.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> productDetails) {
        ArrayList<AddProductItemData> purchaseProductData = null;
        if (productDetails != null && productDetails.size() != 0) {
            purchaseProductData = new ArrayList<>();
            ArrayList<String> productCodes = new ArrayList<>(productDetails.keySet());
            if (productCodes.size() != 0) {
                for (int i = 0; i < productCodes.size(); i++) {
                    purchaseProductData.add(productDetails.get(productCodes.get(i)));
                }
            }
        }
        return purchaseProductData;
    }

    /**
     * Same flattening as getPurchaseProductData, for issued coupons; returns null for a null or
     * empty map.
     */
    private ArrayList<CouponIssued> getCouponIssueDetails(LinkedHashMap<String, CouponIssued> couponIssued) {
        ArrayList<CouponIssued> couponIssuedData = null;
        if (couponIssued != null && couponIssued.size() != 0) {
            couponIssuedData = new ArrayList<>();
            ArrayList<String> itemCodes = new ArrayList<>(couponIssued.keySet());
            if (itemCodes.size() != 0) {
                for (int i = 0; i < itemCodes.size(); i++) {
                    couponIssuedData.add(couponIssued.get(itemCodes.get(i)));
                }
            }
        }
        return couponIssuedData;
    }

    /**
     * Called when validation changed the total. For a special order whose advance is larger than
     * the new rounded total, it shows an advance-exceeds error that does not set whichAlertDialog;
     * otherwise it shows a total-changed notice whose OK continues to gotoPaymentScreen.
     */
    public void showAlertHere() {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        if(transactionType.equalsIgnoreCase("Special Order")) {
            Double extendedNetTotalAmt = trxTransaction.getTotalAmt();
            Double TrxTotalAmt = CommonMethods.round(extendedNetTotalAmt, 2, BigDecimal.ROUND_HALF_UP);
            // For example, an advance of 60.00 against a new total of 55.00 compares greater than
            // zero and blocks the order, while an advance equal to the total is allowed.
            if (Double.compare(trxTransaction.getAdvanceAmt(), TrxTotalAmt) > 0) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.SaleEdit_AdvanceAmountExceed, "SaleEdit_AdvanceAmountExceed", null);
            } else {

                String message;
                String title;
                if (IvendPOSApp.isCustomTextNeeded) {
                    // Custom language text, when enabled, overrides the built-in string resources;
                    // the OK label is looked up but the dialog shows its own single OK button.
                    message = IvendPOSApp.getCustomLangText("Common_TransactionTotalChange", baseActivity, R.string.Common_TransactionTotalChange);
                    String okString = IvendPOSApp.getCustomLangText("Common_OK", baseActivity, R.string.Common_OK);
                    title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", baseActivity, R.string.Alert_Dialog_Title_Txt);
                } else {
                    message = baseActivity.getResources().getString(R.string.Common_TransactionTotalChange);
                    String okString = baseActivity.getResources().getString(R.string.Common_OK);
                    title = baseActivity.getResources().getString(R.string.Alert_Dialog_Title_Txt);
                }

                // Set before the dialog is shown, so that onDialogOkClick sends the cashier on to
                // the payment screen.
                whichAlertDialog = "showAlert";

                // Configures the single-button dialog: the currency and input views are hidden,
                // the OK/Cancel row is swapped for the single OK row, and back-press dismissal is
                // turned off so the cashier must press OK.
                customDialogClass1 = new CustomDialogForSimpleClassUseWithOk(baseActivity, this);
                customDialogClass1.show();
                customDialogClass1.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass1.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass1.getUserInputEditTextLayout().setVisibility(View.GONE);
                customDialogClass1.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass1.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass1.setCancelable(false);
                customDialogClass1.setDialogTitle(title);
                customDialogClass1.setDialogMessage(message);
            }
        } else {
            String message;
            String title;
            if (IvendPOSApp.isCustomTextNeeded) {
                message = IvendPOSApp.getCustomLangText("Common_TransactionTotalChange", baseActivity, R.string.Common_TransactionTotalChange);
                String okString = IvendPOSApp.getCustomLangText("Common_OK", baseActivity, R.string.Common_OK);
                title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", baseActivity, R.string.Alert_Dialog_Title_Txt);
            } else {
                message = baseActivity.getResources().getString(R.string.Common_TransactionTotalChange);
                String okString = baseActivity.getResources().getString(R.string.Common_OK);
                title = baseActivity.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            }

            whichAlertDialog = "showAlert";
            customDialogClass1 = new CustomDialogForSimpleClassUseWithOk(baseActivity, this);
            customDialogClass1.show();
            customDialogClass1.getCurrencySymbolTextView().setVisibility(View.GONE);
            customDialogClass1.getUserInputEditText().setVisibility(View.GONE);
            customDialogClass1.getUserInputEditTextLayout().setVisibility(View.GONE);
            customDialogClass1.getOkCancelLayout().setVisibility(View.GONE);
            customDialogClass1.getsingleOkLayout().setVisibility(View.VISIBLE);
            customDialogClass1.setDialogTitle(title);
            customDialogClass1.setCancelable(false);
            customDialogClass1.setDialogMessage(message);
        }
    }

    /**
     * Tells the cashier the server could not validate the transaction; pressing OK still continues
     * to gotoPaymentScreen, so this is a notice rather than a block.
     */
    public void unableToValidateAlert() {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        String message;
        String title;
        if (IvendPOSApp.isCustomTextNeeded) {
            message = IvendPOSApp.getCustomLangText("Common_TransactionAPIError", baseActivity, R.string.Common_TransactionAPIError);
            String okString = IvendPOSApp.getCustomLangText("Common_OK", baseActivity, R.string.Common_OK);
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", baseActivity, R.string.Alert_Dialog_Title_Txt);
        } else {
            message = baseActivity.getResources().getString(R.string.Common_TransactionAPIError);
            String okString = baseActivity.getResources().getString(R.string.Common_OK);
            title = baseActivity.getResources().getString(R.string.Alert_Dialog_Title_Txt);
        }
        customDialogClass1 = new CustomDialogForSimpleClassUseWithOk(baseActivity, this);
        customDialogClass1.show();
        customDialogClass1.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass1.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass1.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass1.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass1.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass1.setDialogTitle(title);
        customDialogClass1.setCancelable(false);
        customDialogClass1.setDialogMessage(message);
        // Set after the dialog is built; this works because the OK callback can only arrive after
        // the user acts.
        whichAlertDialog = "unableToValidateAlert";
    }

    /**
     * Chooses the next screen after validation. A special order with no advance yet and a positive
     * total first gets the advance prompt, unless it came from the PreviewTransactionServer screen
     * or the cashier already answered No; otherwise it picks quick cash or the normal route by
     * transaction type.
     */
    private void gotoPaymentScreen() {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        // Special order with a zero advance in the singleton transaction, a positive snapshot
        // total and the PreviewTransactionServer origin: continue without asking about an advance.
        if(!isAdvancePaymentNoClicked && transactionType.equalsIgnoreCase("Special Order") && IvendPOSApp.getSingletonObject().getTrxTransaction() != null && IvendPOSApp.getSingletonObject().getTrxTransaction().getAdvanceAmt() == 0 && totalAmt > 0 && previousActivityStr != null && previousActivityStr.equalsIgnoreCase("PreviewTransactionServer")){
            // Quick cash shows a confirmation with the amount due instead of opening the tender
            // screen.
            if (forQuickCashOrNormal.equals("QuickCash")) {
                double amountToShowInQuickPaymentCompleteScreen;
                if (transactionType.equalsIgnoreCase("Special Order")) {
                    // An order whose edited marker is 1 or 2 offers zero; otherwise it offers its
                    // own advance, or the singleton's order surcharge advance amount when its own
                    // advance is zero.
                    if (trxTransaction.getIsOrderEdited() != 1 && trxTransaction.getIsOrderEdited() != 2) {
                        if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                            if (trxTransaction.getAdvanceAmt() == 0) {
                                amountToShowInQuickPaymentCompleteScreen = IvendPOSApp.getSingletonObject().getTrxTransaction().getOrderSurchargeAdvanceAmt();
                            } else {
                                amountToShowInQuickPaymentCompleteScreen = trxTransaction.getAdvanceAmt();
                            }
                        } else {
                            amountToShowInQuickPaymentCompleteScreen = 0.0;
                        }
                    } else {
                        amountToShowInQuickPaymentCompleteScreen = 0.0;
                    }
                } else if (transactionType.equalsIgnoreCase("Layby")) {
                    // Layby pays only the deposit plus plan surcharges computed by
                    // getLayawayPlanAmt, not the full total.
                    amountToShowInQuickPaymentCompleteScreen = getLayawayPlanAmt(trxTransaction.getTotalAmt());
                } else {
                    amountToShowInQuickPaymentCompleteScreen = trxTransaction.getTotalAmt();
                }
                quickCashCompleteAlert(baseActivity, amountToShowInQuickPaymentCompleteScreen, isServerReachable);
            } else {
                // Normal route: a quotation is saved and completed with no payment, a coupon issue
                // is posted directly, a fulfillment with nothing due goes to signature capture,
                // and everything else opens the tender screen.
                if (transactionType.equalsIgnoreCase("Quotation")) {
                    startPaymentCompleteScreen();
                } else if (transactionType.equalsIgnoreCase("Coupon Issue")) {
                    startPostCouponTrxTask(isSerialControlledCouponAvail());
                } else if (transactionType.equalsIgnoreCase("FulFillment")) {
                    // A fulfillment with a non-zero balance must be paid first; a zero total goes
                    // straight to signature capture.
                    if (trxTransaction.getTotalAmt() != 0) {
                        startPaymentScreen();
                    } else {
                        startFulfillmentSignatureScreen();
                    }
                } else {
                    Mylog.e("Promotion1", "Promotion1");
                    startPaymentScreen();
                }
            }
        } else {
            // Same special-order conditions as above but from any other origin, including a null
            // one: ask whether an advance is wanted before paying.
            if(!isAdvancePaymentNoClicked && transactionType.equalsIgnoreCase("Special Order") && IvendPOSApp.getSingletonObject().getTrxTransaction() != null && IvendPOSApp.getSingletonObject().getTrxTransaction().getAdvanceAmt() == 0 && totalAmt > 0 && (previousActivityStr == null || !previousActivityStr.equalsIgnoreCase("PreviewTransactionServer"))){
                showSOAdvanceAmountAlert(forQuickCashOrNormal,isServerReachable);
            }else {
                // Clears the No answer so a later validation on this task asks again; the
                // quick-cash and normal routes below mirror those above.
                isAdvancePaymentNoClicked = false;
                if (forQuickCashOrNormal.equals("QuickCash")) {
                    double amountToShowInQuickPaymentCompleteScreen;
                    if (transactionType.equalsIgnoreCase("Special Order")) {
                        if (trxTransaction.getIsOrderEdited() != 1 && trxTransaction.getIsOrderEdited() != 2) {
                            if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                                if (trxTransaction.getAdvanceAmt() == 0) {
                                    amountToShowInQuickPaymentCompleteScreen = IvendPOSApp.getSingletonObject().getTrxTransaction().getOrderSurchargeAdvanceAmt();
                                } else {
                                    amountToShowInQuickPaymentCompleteScreen = trxTransaction.getAdvanceAmt();
                                }
                            } else {
                                amountToShowInQuickPaymentCompleteScreen = 0.0;
                            }
                        } else {
                            amountToShowInQuickPaymentCompleteScreen = 0.0;
                        }
                    } else if (transactionType.equalsIgnoreCase("Layby")) {
                        amountToShowInQuickPaymentCompleteScreen = getLayawayPlanAmt(trxTransaction.getTotalAmt());
                    } else {
                        amountToShowInQuickPaymentCompleteScreen = trxTransaction.getTotalAmt();
                    }
                    quickCashCompleteAlert(baseActivity, amountToShowInQuickPaymentCompleteScreen, isServerReachable);
                } else {
                    if (transactionType.equalsIgnoreCase("Quotation")) {
                        startPaymentCompleteScreen();
                    } else if (transactionType.equalsIgnoreCase("Coupon Issue")) {
                        startPostCouponTrxTask(isSerialControlledCouponAvail());
                    } else if (transactionType.equalsIgnoreCase("FulFillment")) {
                        if (trxTransaction.getTotalAmt() != 0) {
                            startPaymentScreen();
                        } else {
                            startFulfillmentSignatureScreen();
                        }
                    } else {
                        Mylog.e("Promotion1", "Promotion1");
                        startPaymentScreen();
                    }
                }
            }
        }
    }

    /**
     * Hands the coupon issue to a separate task, passing whether any coupon is serial controlled.
     */
    private void startPostCouponTrxTask(boolean isSerialControlled) {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        PostCouponTransactionAsyncTask postCouponTransactionAsyncTask = new PostCouponTransactionAsyncTask(baseActivity, transactionType, businessDateStr, isSerialControlled);
        postCouponTransactionAsyncTask.execute();
    }

    /**
     * Yes/No prompt asking whether the special order should take an advance. Yes opens sale
     * editing for the advance amount; No sets isAdvancePaymentNoClicked and runs gotoPaymentScreen
     * again.
     */
    private void showSOAdvanceAmountAlert(String forQuickCashOrNormal,boolean isServerReachable) {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        // Stored on the field so that the rerun after a No answer follows the same quick-cash or
        // normal route.
        this.forQuickCashOrNormal = forQuickCashOrNormal;
        String message;
        String title;
        String okString;
        String cancelString;
        if (IvendPOSApp.isCustomTextNeeded) {
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", baseActivity, R.string.Alert_Dialog_Title_Txt);
            message = IvendPOSApp.getCustomLangText("Transaction_AdvancePaymentOrderAlert", baseActivity, R.string.Transaction_AdvancePaymentOrderAlert);
            okString = IvendPOSApp.getCustomLangText("Common_YES", baseActivity, R.string.Common_YES);
            cancelString = IvendPOSApp.getCustomLangText("Common_NO", baseActivity, R.string.Common_NO);
        } else {
            title = baseActivity.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            message = baseActivity.getResources().getString(R.string.Transaction_AdvancePaymentOrderAlert);
            okString = baseActivity.getResources().getString(R.string.Common_YES);
            cancelString = baseActivity.getResources().getString(R.string.Common_NO);
        }
        // Tags the prompt so that both dialog callbacks can tell this two-button alert apart from
        // the quick-cash confirmation, which uses the same dialog class.
        whichAlertDialog = "showSOAdvanceAmountAlert";
        customDialogClass = new CustomDialogForSimpleClassUse(baseActivity, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(title);
        customDialogClass.setOkButtonText(okString);
        customDialogClass.setCancelButtonText(cancelString);
        customDialogClass.setDialogMessage(message);
        customDialogClass.setCancelable(false);
    }

    private void gotoQPaymentScreen() {
        if(transactionType.equalsIgnoreCase("Quotation")) {
            startPaymentCompleteScreen();
        }else if(transactionType.equalsIgnoreCase("Coupon Issue")){
            startPostCouponTrxTask(isSerialControlledCouponAvail());
        }else if(transactionType.equalsIgnoreCase("FulFillment")) {
            startFulfillmentSignatureScreen();
        } else {
            startPaymentCompleteScreen();
        }
    }

    /**
     * Finishes a transaction that needs no tender step, such as a quotation. It saves the
     * transaction, opens the phone or tablet completion screen with a zero amount, starts the
     * background transaction call unless in demo mode, and finishes the current activity.
     */
    private void startPaymentCompleteScreen() {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        //DB - Starts
        AddProductTransactionDBHelper addProductTransactionAdapter = new AddProductTransactionDBHelper();
        addProductTransactionAdapter.open();
        // POS code and customer ID are read from the local database by the keys stored on the
        // transaction.
        String POSId = addProductTransactionAdapter.getPOSIdByKey(trxTransaction.getPOSKey());
        String customerID = addProductTransactionAdapter.getCustomerIdByKey(trxTransaction.getCustomerKey());
        addProductTransactionAdapter.close();
        //DB - Ends
        setDataToDB();
        Intent paymentCompleteIntent;
        if(AppMode.equals("Phone")){
            paymentCompleteIntent = new Intent(baseActivity, PhPaymentCompleteScreen.class);
        }else{
            paymentCompleteIntent = new Intent(baseActivity, PaymentMainActivity.class);
        }
        // The amount shown is the currency symbol followed by zero formatted, because nothing is
        // tendered on this path.
        paymentCompleteIntent.putExtra("TotalAmount", IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(0.0));
        paymentCompleteIntent.putExtra("TransactionType", transactionType);
        paymentCompleteIntent.putExtra("BusinessDate", businessDateStr);
        paymentCompleteIntent.putExtra("POSCode", POSId);
        paymentCompleteIntent.putExtra("TransactionID", trxTransaction.getTransactionKey());
        paymentCompleteIntent.putExtra("UserName", userName);
        paymentCompleteIntent.putExtra("CustomerID", customerID);
        paymentCompleteIntent.putExtra("PreviousActivity", previousActivityStr);
        paymentCompleteIntent.putExtra("CustomerName", trxTransaction.getCustomerName());
        paymentCompleteIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        baseActivity.startActivity(paymentCompleteIntent);

        // In demo mode nothing is sent. A transaction reopened from a quotation is sent only if it
        // already carries a non-empty transaction key; any other origin is always sent.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            if (previousActivityStr != null && previousActivityStr.equals("PreviewTransactionQuotation")){
                if (trxTransaction.getiVendTransactionKey() != null && !trxTransaction.getiVendTransactionKey().equals("")) {
                    TransactionCallAsyncTask transactionCallAsyncTask = new TransactionCallAsyncTask(trxTransaction.getTransactionKey(), transactionType);
                    transactionCallAsyncTask.execute();
                }
            } else {
                TransactionCallAsyncTask transactionCallAsyncTask = new TransactionCallAsyncTask(trxTransaction.getTransactionKey(), transactionType);
                transactionCallAsyncTask.execute();
            }
        }

        // The current screen is closed after the new one starts, and the slide direction follows
        // the layout direction: in right-to-left layouts the animations are mirrored.
        baseActivity.finish();
        
        if (CommonMethods.isRTL()) {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Opens the tender screen (TransactionActivity, or PhTransactionAmountScreen on phones) for
     * result with request code 5, passing the amount due and the transaction's identifiers, then
     * stores this task's transaction in the singleton for that screen.
     */
    private void startPaymentScreen() {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        //DB - Starts
        AddProductTransactionDBHelper addProductTransactionAdapter = new AddProductTransactionDBHelper();
        addProductTransactionAdapter.open();
        // The user name is read again here and sent as UserName, instead of using the field read
        // in the constructor.
        String userKey = addProductTransactionAdapter.getUserName();
        String POSId = addProductTransactionAdapter.getPOSIdByKey(trxTransaction.getPOSKey());
        addProductTransactionAdapter.close();
        //DB - Ends
        Mylog.i("Tans","PreviewTransaction="+previousActivityStr);
        Mylog.i("Tans","IsSuspended="+isSuspended);

        Intent paymentIntent;
        if (!AppMode.equals("Phone")) {
            paymentIntent = new Intent(baseActivity, TransactionActivity.class);
        } else {
            paymentIntent = new Intent(baseActivity, PhTransactionAmountScreen.class);
        }

        // Amount due by type. Special order: its own advance, or the singleton's order surcharge
        // advance amount when its own is zero, or 0 if the order is edited (marker 1 or 2) or the
        // singleton has no transaction. Layby: the deposit. Others: the absolute total, so a
        // refund of -25.00 shows 25.00.
        double amountToShowInPaymentScreen = 0.0;
        if (transactionType.equalsIgnoreCase("Special Order")) {
            if (trxTransaction.getIsOrderEdited() != 1 && trxTransaction.getIsOrderEdited() != 2) {
                if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                    if (trxTransaction.getAdvanceAmt() == 0) {
                        amountToShowInPaymentScreen = IvendPOSApp.getSingletonObject().getTrxTransaction().getOrderSurchargeAdvanceAmt();
                    } else {
                        amountToShowInPaymentScreen = trxTransaction.getAdvanceAmt();
                    }
                }
                paymentIntent.putExtra("TotalAmount", amountToShowInPaymentScreen);
            } else {
                paymentIntent.putExtra("TotalAmount", amountToShowInPaymentScreen);
            }
        } else if (transactionType.equalsIgnoreCase("Layby")) {
            amountToShowInPaymentScreen = getLayawayPlanAmt(trxTransaction.getTotalAmt());
            Mylog.e("TrxValidate", "laybyTotalAmt=" + amountToShowInPaymentScreen + " AdvanceAmt=" + trxTransaction.getLaybyAdvanceAmt());
            paymentIntent.putExtra("TotalAmount", amountToShowInPaymentScreen);
        } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
            // The signed total is saved as the gift-certificate total before the absolute value is
            // shown; addQuickCashPaymentRow later reads that sign from the singleton transaction.
            trxTransaction.setGiftCertificateTotal(trxTransaction.getTotalAmt());
            amountToShowInPaymentScreen = Math.abs(trxTransaction.getTotalAmt());
            paymentIntent.putExtra("TotalAmount", amountToShowInPaymentScreen);
        } else {
            amountToShowInPaymentScreen = Math.abs(trxTransaction.getTotalAmt());
            paymentIntent.putExtra("TotalAmount", amountToShowInPaymentScreen);
        }

        paymentIntent.putExtra("TransactionType", transactionType);
        paymentIntent.putExtra("IsSuspended", isSuspended);
        paymentIntent.putExtra("TransactionID", trxTransaction.getTransactionKey());
        paymentIntent.putExtra("PreviousActivity", previousActivityStr);
        paymentIntent.putExtra("BusinessDate", businessDateStr);
        paymentIntent.putExtra("POSCode", POSId);
        paymentIntent.putExtra("UserName", userKey);
        paymentIntent.putExtra("CustomerID", IvendPOSApp.getSingletonObject().getCustomerKey());
        // The customer name extra is the singleton's customer key and the transaction's customer
        // name joined by a colon with a space on each side.
        paymentIntent.putExtra("CustomerName", IvendPOSApp.getSingletonObject().getCustomerKey() + " : " + trxTransaction.getCustomerName());
        Mylog.e("CUSTOMER", "CUSTOMER : " + IvendPOSApp.getSingletonObject().getCustomerKey() + " : " + trxTransaction.getCustomerName());
        // Request code 5 lets the host activity recognise the tender screen's result.
        baseActivity.startActivityForResult(paymentIntent, 5);
        if (CommonMethods.isRTL()) {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
        // Done after startActivityForResult, so the singleton holds this transaction by the time
        // the tender screen reads it.
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
    }

    /**
     * Opens signature capture for a fulfillment with nothing due, with a zero change-due string;
     * unlike the payment paths it picks the tablet or phone screen with CommonMethods.isTablet
     * instead of AppMode.
     */
    private void startFulfillmentSignatureScreen() {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        Intent fulfillmentSignatureIntent;
        if(CommonMethods.isTablet()) {
            fulfillmentSignatureIntent = new Intent(baseActivity, FulfillmentSignatureCaptureActivity.class);
        } else {
            fulfillmentSignatureIntent = new Intent(baseActivity, PhFulfillmentSignatureCaptureActivity.class);
        }
        fulfillmentSignatureIntent.putExtra("TrxId", trxTransaction.getTransactionKey());
        fulfillmentSignatureIntent.putExtra("TrxType", "FulFillment");
        fulfillmentSignatureIntent.putExtra("TotalAmount", totalAmt);
        fulfillmentSignatureIntent.putExtra("ChangeDueAmt",IvendPOSApp.getSingletonObject().getCurrencySymbol()+ CommonMethods.getDoubleFormat(0.0));

        fulfillmentSignatureIntent.putExtra("BusinessDate", businessDateStr);
        fulfillmentSignatureIntent.putExtra("PreviousActivity", previousActivityStr);

        baseActivity.startActivity(fulfillmentSignatureIntent);
        if (CommonMethods.isRTL()) {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
    }

    /**
     * Computes the layby deposit. The total minus the surcharge that getLaybyTotalSurcharge
     * returns for true gives the plan base, and the deposit comes from the singleton transaction's
     * layby plan; the value returned for false is then added. Example: total 110, first surcharge
     * 10, so base 100; a 20 percent deposit gives 20; a second surcharge of 5 makes 25.
     */
    private double getLayawayPlanAmt(double totalAmt){
        SalesEditSurchargeCalculation salesEditSurchargeCalculation = new SalesEditSurchargeCalculation(IvendPOSApp.getAppContext());
        double surchargeWithoutLaybyAmount=salesEditSurchargeCalculation.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(),true);
        double newLaybyPlanTotal= totalAmt-surchargeWithoutLaybyAmount;
        double depositAmount=0.0;
        TrxTransaction myTrxTransaction=IvendPOSApp.getSingletonObject().getTrxTransaction();
        if(myTrxTransaction != null) {
            LayByPlan layByPlan = myTrxTransaction.getLaybyPlan();
            // A missing plan, a missing singleton transaction or a deposit type of -1 leaves the
            // deposit at 0, so only the surcharge is charged.
            if(layByPlan != null && layByPlan.getDepositType() != -1) {
                if(layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue()) {
                    // Percentage deposits apply to the plan base, not the full total; amount
                    // deposits are used as stored.
                    depositAmount=(layByPlan.getDeposit() * newLaybyPlanTotal)/100.0;
                } else if (layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue()){
                    depositAmount=layByPlan.getDeposit();
                }
            }
        }
        double laybyPlanSurchargetotal=salesEditSurchargeCalculation.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(),false);
        depositAmount+=laybyPlanSurchargetotal;
        return depositAmount;
    }

    /**
     * Writes the transaction to the local database with an ID from CommonMethods.getIvendTrxID and
     * the snapshot total. previousActivityStr must be non-null here, because it is dereferenced
     * without a check.
     */
    private TrxTransaction setDataToDB() {
        DBTransactionDataHandler dbTransactionDataHandler = new DBTransactionDataHandler(IvendPOSApp.getAppContext());

        String iVendTrxID;

        // When reopening a quotation, a new ID is fetched only if the transaction already has a
        // non-empty one; a null or empty value is passed on unchanged.
        if(previousActivityStr.equalsIgnoreCase("PreviewTransactionQuotation")) {
            iVendTrxID = trxTransaction.getiVendTrxId();

            if (iVendTrxID != null && !iVendTrxID.equals("")) {
                iVendTrxID = CommonMethods.getIvendTrxID(trxTransaction.getPOSKey(), transactionType).getiVendTrxId();
            }
        } else {
            iVendTrxID = CommonMethods.getIvendTrxID(trxTransaction.getPOSKey(), transactionType).getiVendTrxId();
        }
        dbTransactionDataHandler.insertTransactionData(trxTransaction, previousActivityStr, iVendTrxID, isSuspended, totalAmt);
        return trxTransaction;
    }

    /**
     * Shows the quick-cash confirmation. A non-zero amount first becomes a single cash tender row
     * in the singleton, adjusted by the cash type's surcharge and discount, and the message then
     * shows the adjusted amount. Cancel clears the row; OK completes the sale or posts the
     * gift-certificate cashback.
     */
    public void quickCashCompleteAlert(Activity baseActivity, double quickPaymentCompletionAmount, boolean isServerReachable) {
        String message;
        String title;
        // Fulfillments and quotations never collect cash here, so their amount is forced to zero
        // and no tender row is created.
        if(transactionType.equalsIgnoreCase("FulFillment") || transactionType.equalsIgnoreCase("Quotation")){
            quickCashAmount = 0.0;
        } else{
            quickCashAmount = quickPaymentCompletionAmount;
        }

        if (IvendPOSApp.isCustomTextNeeded) {
            title = IvendPOSApp.getCustomLangText("Quick_Cash_Payment", baseActivity, R.string.Quick_Cash_Payment);
            message = IvendPOSApp.getCustomLangText("Payment_QuickCashCompleteAlertMsg", baseActivity, R.string.Payment_QuickCashCompleteAlertMsg);
        } else {
            title = baseActivity.getResources().getString(R.string.Quick_Cash_Payment);
            message = baseActivity.getResources().getString(R.string.Payment_QuickCashCompleteAlertMsg);
        }

        // Must run before the message is formatted, because it can change quickCashAmount; for
        // example 50.00 with a 1.00 discount is shown as 49.00.
        if(quickCashAmount != 0){
            key = addQuickCashPaymentRow();
        }

        String messageText;
        // Refunds, and gift certificates with a negative total, show a leading minus sign before
        // the currency symbol; the gift-certificate case uses the absolute amount so only that one
        // sign appears.
        if (transactionType.equalsIgnoreCase("Refund")) {
            messageText = String.format(message, "-" + IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP)));
        } else if(transactionType.equalsIgnoreCase("Gift Certificate")) {
            if(trxTransaction.getTotalAmt()<0) {
                messageText = String.format(message, "-" + IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(CommonMethods.round(Math.abs(quickCashAmount), 2, BigDecimal.ROUND_HALF_UP)));
            }else
                messageText = String.format(message, IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP)));
        } else {
            messageText = String.format(message, IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP)));
        }
        // Tags the prompt so that Cancel clears the tender row and OK completes the quick-cash
        // sale.
        whichAlertDialog = "quickCashCompleteAlert";

        customDialogClass = new CustomDialogForSimpleClassUse(baseActivity, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(title);
        customDialogClass.setDialogMessage(messageText);
        customDialogClass.setCancelable(false);
    }

    @Override
    public void onDialogCancelClick() {
        if (customDialogClass != null && customDialogClass.isShowing())
            customDialogClass.dismiss();
        // Clears the singleton's payment details entirely, not only the quick-cash row.
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("quickCashCompleteAlert")) {
            whichAlertDialog = null;
            IvendPOSApp.getSingletonObject().setPaymentDetails(null);
        }else if (whichAlertDialog != null && (whichAlertDialog.equalsIgnoreCase("showSOAdvanceAmountAlert"))) {
            whichAlertDialog = null;
            isAdvancePaymentNoClicked = true;
            gotoPaymentScreen();
        }
    }

    @Override
    public void onDialogOkClick() {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        if (customDialogClass != null && customDialogClass.isShowing())
            customDialogClass.dismiss();
        Mylog.e("whichAlertDialog", "whichAlertDialog--" + whichAlertDialog);
        if (whichAlertDialog!=null &&  whichAlertDialog.equalsIgnoreCase("quickCashCompleteAlert")) {
            whichAlertDialog = null;
            Mylog.e("quickCashCompleteAlert", "quickCashCompleteAlert--" + whichAlertDialog);
            // Gift certificates with a recharge or cashback line need the server. Using the
            // caller's reachability value, they are either posted with the quick-cash row key, or
            // the row is removed and an online-only error is shown.
            if (transactionType.equals("Gift Certificate") && isRechargeCashBackLineItemAvail()) {
                if (isServerReachable) {
                    PostGCCashbackTransactionAsyncTask postGCCashbackTransactionAsyncTask = new PostGCCashbackTransactionAsyncTask(baseActivity, transactionType, previousActivityStr, isSuspended, (IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(0.0)), businessDateStr, key);
                    postGCCashbackTransactionAsyncTask.execute();
                } else {
                    // Removes only the quick-cash row at key, leaving other payment details in the
                    // singleton intact.
                    IvendPOSApp.getSingletonObject().getPaymentDetails().remove(key);
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ProductEdit_RechargeCashbackGCOnlineError, "ProductEdit_RechargeCashbackGCOnlineError", null);
                }
            } else {
                // Every other confirmed quick-cash sale is completed at once with zero change due.
                startPaymentCompleteActivityForQuickCash(0.0);
            }
        } else if (whichAlertDialog !=null &&  whichAlertDialog.equalsIgnoreCase("showAlert")) {
            Mylog.e("Promotion", "Promotion");
            whichAlertDialog = null;
            gotoPaymentScreen();
        }else if (whichAlertDialog !=null &&  whichAlertDialog.equalsIgnoreCase("unableToValidateAlert")) {
            whichAlertDialog = null;
            gotoPaymentScreen();
            Mylog.e(TAG, "TotalAmt=" + trxTransaction.getTotalAmt() + " Total tax=" + trxTransaction.getTotalTax() + " Discoount=" + trxTransaction.getDiscountAmt());
        } else if(whichAlertDialog !=null && (whichAlertDialog.equalsIgnoreCase("showSOAdvanceAmountAlert"))) {
            whichAlertDialog = null;
            if (CommonMethods.isTablet()) {
                FragmentManager fm = baseActivity.getFragmentManager();
                if (fm != null) {
                    PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) fm.findFragmentByTag("ProductDetailsFragment");
                    purchaseProductDetailsFragment.saleEditForAdvanceAmount(trxTransaction.getTotalAmt());
                }
            } else {
                saleEdit(true);
            }
        }
    }

    /**
     * Opens SaleEditActivity for result with request code 1, passing the snapshot total, the
     * extended total from SalesEditCalculation, the customer, and whether the edit is for an
     * advance. The customer name is looked up only when the singleton has a customer key, so it
     * may be passed as null.
     */
    private void saleEdit(boolean isFromAdvanceAmount){
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        AddProductTransactionDBHelper addProductTransactionAdapter = new AddProductTransactionDBHelper();
        addProductTransactionAdapter.open();
        String customerName = null;
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerName = addProductTransactionAdapter.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionAdapter.close();
        //DB - Ends
        SalesEditCalculation salesEditCalculation = new SalesEditCalculation(IvendPOSApp.getAppContext());
        double newExtendedNetTotalAmt = salesEditCalculation.getTotalAmountForDiscount();

        Intent intent1 = new Intent(baseActivity, SaleEditActivity.class);
        intent1.putExtra("TransactionType", transactionType);
        intent1.putExtra("TotalAmt", totalAmt);
        intent1.putExtra("ExtendedTotalAmt",newExtendedNetTotalAmt);
        intent1.putExtra("CustomerId", IvendPOSApp.getSingletonObject().getCustomerKey());
        intent1.putExtra("CustomerName", customerName);
        intent1.putExtra("IsFromAdvanceAmount", isFromAdvanceAmount);
        intent1.putExtra("PreviousActivity",previousActivityStr);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        baseActivity.startActivityForResult(intent1, 1);
        if (CommonMethods.isRTL()) {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Duplicate of isRechargeCashbackLineItemAvail with the same check on the singleton's item
     * details; onDialogOkClick calls this one.
     */
    private boolean isRechargeCashBackLineItemAvail() {
        ArrayList<AddProductItemData>purchaseProductData=getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
        if (purchaseProductData != null && purchaseProductData.size() > 0) {
            for (int i = 0; i < purchaseProductData.size(); i++) {
                AddProductItemData itemData = purchaseProductData.get(i);
                if (itemData.getGcTrxTypeInt() == 1 || itemData.getGcTrxTypeInt() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns the key of the last cash tender row, or -1 if there is none
    private int isCashRowAvail(SparseArray<TenderDetails> tenderDetailsSparArray) {
        int cashRowKey = -1;
        if(tenderDetailsSparArray != null && tenderDetailsSparArray.size() != 0){
            for(int i=0; i<tenderDetailsSparArray.size(); i++){
                int key=tenderDetailsSparArray.keyAt(i);
                TenderDetails tenderDetails=tenderDetailsSparArray.get(key);
                    if(tenderDetails.getTenderType() == (IvendEnums.TenderType.Cash.getValue())){
                        cashRowKey = key;
                    }
            }
        }
        return cashRowKey;
    }

    /**
     * Builds a single cash tender row for the quick-cash amount and installs it as the singleton's
     * whole payment details under key 1, which it returns. Discount and surcharge both come from
     * the original amount: for 50.00, a 2 percent discount (1.00) and a 0.50 flat surcharge give
     * 49.50, which becomes the new quickCashAmount.
     */
    private int addQuickCashPaymentRow() {
        //DB - Starts
        ItemEditDBHelper itemEditDbAdapter = new ItemEditDBHelper();
        itemEditDbAdapter.open();
        String paymentTypeKey = itemEditDbAdapter.getCashPaymentTypeKey();
        double amount = quickCashAmount;
        double surchargeAmt = 0.0;
        double discountAmt = 0.0;
        String surchargeTypeKey = "";
        // Refunds, and gift certificates whose singleton total is negative, skip surcharge and
        // discount so money paid out keeps its exact amount; this requires the singleton
        // transaction to be non-null for gift certificates.
        if (!transactionType.equalsIgnoreCase("Refund") && !(transactionType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
            Mylog.e("TransactionValidate", "paymentTypeKey=" + paymentTypeKey);
            if (paymentTypeKey != null && !paymentTypeKey.equals("")) {
                // The lookup takes the amount as a string, so the matching discount can depend on
                // the amount; a type of -1 or an unknown type leaves the discount at zero.
                PaymentTypeDiscount paymentTypeDiscount = itemEditDbAdapter.getPaymentTypeDiscountDetailsByKey("" + amount, paymentTypeKey);
                if (paymentTypeDiscount != null) {
                    Mylog.e("TransactionValidate", "DiscountType=" + paymentTypeDiscount.getDiscountType());
                    if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                        discountAmt = paymentTypeDiscount.getDiscount();
                    } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                        discountAmt = (amount * paymentTypeDiscount.getDiscount()) / 100.0;
                    }
                }
                // Surcharges are read the same way; the surcharge type key is kept so it can be
                // stored on the row when a surcharge applies.
                PaymentTypeSurcharge paymentTypeSurcharge = itemEditDbAdapter.getPaymentTypeSurchargeDetailsByKey("" + amount, paymentTypeKey);
                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                    surchargeTypeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        surchargeAmt = (amount * paymentTypeSurcharge.getSurcharge().getAmount()) / 100.0;
                    }
                }
            }
            Mylog.e("TransactionValidate", "amount=" + amount + "surchargeAmt=" + surchargeAmt + "discountAmt=" + discountAmt);
            // The adjusted amount is written back to quickCashAmount so the confirmation message
            // matches the row.
            amount += surchargeAmt;
            amount -= discountAmt;
            quickCashAmount = amount;
        }
        itemEditDbAdapter.close();
        //DB - Ends
        SparseArray<TenderDetails> tenderDetailsSparArray = new SparseArray<>();
        TenderDetails tenderDetails1 = new TenderDetails();
        tenderDetails1.setPaymentTypeKey(paymentTypeKey);
        tenderDetails1.setTenderID(getCashTenderPaymentId());
        tenderDetails1.setAmount(amount);
        tenderDetails1.setTenderType(IvendEnums.TenderType.Cash.getValue());
        tenderDetails1.setDiscountAmt(discountAmt);
        tenderDetails1.setSurchargeAmt(surchargeAmt);
        // Only a positive surcharge marks the row as having surcharges, but any non-zero surcharge
        // records its type key.
        if (surchargeAmt > 0) {
            tenderDetails1.setHasSurcharges(true);
        } else {
            tenderDetails1.setHasSurcharges(false);
        }
        if (surchargeAmt != 0)
            tenderDetails1.setSurchargeTypeKey(surchargeTypeKey);
        // Paid and net payable amounts equal the amount, so the row reads as fully settled with no
        // change; it cannot be deleted from the tender list.
        tenderDetails1.setPaidAmount(amount);
        tenderDetails1.setNetPayableAmt(amount);
        tenderDetails1.setShowDelete(false);
        // Replaces any earlier payment details with a new array holding just this row.
        tenderDetailsSparArray.put(1, tenderDetails1);
        IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetailsSparArray);
        return 1;
    }

    /**
     * Returns the ID of the last stored payment detail of cash type, so with several cash entries
     * the final one wins; falls back to the literal CASH when none exists or the table is empty.
     */
    private String getCashTenderPaymentId(){
        //DB - Starts
        TenderDBHelper tenderDbAdapter = new TenderDBHelper();
        tenderDbAdapter.open();
        ArrayList<PaymentDetails>paymentDetails= tenderDbAdapter.getPaymentDetails();
        tenderDbAdapter.close();
        //DB - Ends

        String cashTenderId="CASH";
        if(paymentDetails != null && paymentDetails.size()>0){
            for(int i = 0; i<paymentDetails.size(); i++){
                PaymentDetails paymentDet=paymentDetails.get(i);
                if(paymentDet.getType() == (IvendEnums.TenderType.Cash.getValue())){
                    cashTenderId=paymentDet.getId();
                    Mylog.i("Tans","cashTenderId="+cashTenderId);
                }
            }
        }
        return cashTenderId;
    }

    /**
     * Sets the balance on the singleton transaction: for Sale the sum of on-account tender rows
     * (30 and 20 give 50), for Special Order the total minus the advance (100 less 40 gives 60),
     * otherwise 0. The singleton transaction must be non-null.
     */
    private void getBalanceAmount() {
        TrxTransaction myTrxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        double balanceAmt = 0;
        if(transactionType.equalsIgnoreCase("Sale")) {
            SparseArray<TenderDetails> tenderdetailsSparseArray=IvendPOSApp.getSingletonObject().getPaymentDetails();
            if (tenderdetailsSparseArray != null && tenderdetailsSparseArray.size() > 0) {
                for (int j = 0; j < tenderdetailsSparseArray.size(); j++) {
                    if (tenderdetailsSparseArray.get(tenderdetailsSparseArray.keyAt(j)).getTenderType()== (IvendEnums.TenderType.OnAccount.getValue())) {
                        balanceAmt += tenderdetailsSparseArray.get(tenderdetailsSparseArray.keyAt(j)).getAmount();
                    }
                }
            }
        } else if (transactionType.equalsIgnoreCase("Special Order")) {
            balanceAmt = myTrxTransaction.getTotalAmt() - myTrxTransaction.getAdvanceAmt();
        }
        myTrxTransaction.setBalanceAmt(balanceAmt);
        IvendPOSApp.getSingletonObject().setTrxTransaction(myTrxTransaction);
    }

    private void startPaymentCompleteActivityForQuickCash(double ChangeDueAmt) {
        BaseActivity baseActivity= weakContext.get();
        if (baseActivity==null){
            return;
        }
        //DB - Starts
        AddProductTransactionDBHelper addProductTransactionAdapter = new AddProductTransactionDBHelper();
        addProductTransactionAdapter.open();
        String POSId = addProductTransactionAdapter.getPOSIdByKey(trxTransaction.getPOSKey());
        addProductTransactionAdapter.close();
        //DB - Ends
        if(transactionType.equals("FulFillment")) {
            // Fulfillments are only signed here; they are not written to the database or posted,
            // and the current activity is finished after signature capture starts.
            Intent fulfillmentSignatureIntent;
            if(CommonMethods.isTablet()) {
                 fulfillmentSignatureIntent = new Intent(baseActivity, FulfillmentSignatureCaptureActivity.class);
            } else {
                 fulfillmentSignatureIntent = new Intent(baseActivity, PhFulfillmentSignatureCaptureActivity.class);
            }
            fulfillmentSignatureIntent.putExtra("TrxId", trxTransaction.getTransactionKey());
            fulfillmentSignatureIntent.putExtra("TrxType", "FulFillment");
            fulfillmentSignatureIntent.putExtra("PreviousActivity", previousActivityStr);
            Mylog.i("TrxActivity", "totalAmount=" + totalAmt);
            fulfillmentSignatureIntent.putExtra("TotalAmount", totalAmt);
            fulfillmentSignatureIntent.putExtra("ChangeDueAmt", IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(ChangeDueAmt));
            fulfillmentSignatureIntent.putExtra("BusinessDate", businessDateStr);
            baseActivity.startActivity(fulfillmentSignatureIntent);
            baseActivity.finish();
            if (CommonMethods.isRTL()) {
                baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }else {
            // For other types the transaction is saved, stock is updated from the saved record,
            // the completion screen is opened, and the transaction is sent in the background
            // unless in demo mode.
            TrxTransaction transaction = setDataToDBForQuickCash();
            updateInventoryItem(IvendPOSApp.getSingletonObject().getItemDetails(), transaction);
            Intent paymentCompleteIntent;
            if (AppMode.equals("Phone")) {
                paymentCompleteIntent = new Intent(baseActivity, PhPaymentCompleteScreen.class);
            } else {
                paymentCompleteIntent = new Intent(baseActivity, PaymentMainActivity.class);
            }
            paymentCompleteIntent.putExtra("TotalAmount", IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(ChangeDueAmt));
            paymentCompleteIntent.putExtra("TransactionType", transactionType);
            paymentCompleteIntent.putExtra("BusinessDate", businessDateStr);
            paymentCompleteIntent.putExtra("POSCode", POSId);
            paymentCompleteIntent.putExtra("TransactionID", trxTransaction.getTransactionKey());
            paymentCompleteIntent.putExtra("UserName", userName);
            paymentCompleteIntent.putExtra("CustomerID", IvendPOSApp.getSingletonObject().getCustomerKey());
            paymentCompleteIntent.putExtra("CustomerName", trxTransaction.getCustomerName());
            baseActivity.startActivity(paymentCompleteIntent);

            // A transaction reopened from a quotation is sent only if the saved record carries a
            // non-empty transaction key; every other origin is always sent.
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                if (previousActivityStr != null && previousActivityStr.equals("PreviewTransactionQuotation")){
                    if (transaction.getiVendTransactionKey() != null && !transaction.getiVendTransactionKey().equals("")) {
                        TransactionCallAsyncTask transactionCallAsyncTask = new TransactionCallAsyncTask(trxTransaction.getTransactionKey(), transactionType);
                        transactionCallAsyncTask.execute();
                    }
                } else {
                    TransactionCallAsyncTask transactionCallAsyncTask = new TransactionCallAsyncTask(trxTransaction.getTransactionKey(), transactionType);
                    transactionCallAsyncTask.execute();
                }
            }

            // RESULT_OK tells the calling screen that the sale was completed before this activity
            // closes.
            baseActivity.setResult(Activity.RESULT_OK);
            baseActivity.finish();
            if (CommonMethods.isRTL()) {
                baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                baseActivity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
    }

    /**
     * Adjusts local stock for the saved transaction by type; non-stock and assembly products are
     * skipped except for gift certificates. Exceptions are logged, and the helper is closed in
     * finally either way.
     */
    private void updateInventoryItem(LinkedHashMap<String,AddProductItemData> productDetails, TrxTransaction transaction) {

        //DB - Starts
        UpdateInventoryDBHelper updateInventoryDbAdapter = new UpdateInventoryDBHelper();
        updateInventoryDbAdapter.open();
        try {
            // Sale, Layby and Fulfillment (any letter case) share one stock update, and lines
            // whose fulfillment type is Sale are excluded from it.
            if (transactionType.equalsIgnoreCase("Sale")||
                    transactionType.equalsIgnoreCase("Layby")||
                    transactionType.equalsIgnoreCase("Fulfillment")) {
                if (productDetails != null && productDetails.size() > 0) {
                    ArrayList <String> productKeys = new ArrayList<>(productDetails.keySet());
                    for (int i=0; i<productDetails.size(); i++) {
                        if (productDetails.get(productKeys.get(i)).getFulfillmentType() == null || !productDetails.get(productKeys.get(i)).getFulfillmentType().equalsIgnoreCase("Sale")) {
                            InvProduct invProductData = productDetails.get(productKeys.get(i)).getInvProductData();
                            // A line without inventory data is skipped, just like non-stock and
                            // assembly items.
                            if (invProductData != null && invProductData.getIsNonStock() == 0 && invProductData.getIsAssembly() == 0) {
                                updateInventoryDbAdapter.updateInventoryForLaybySaleFulfilment(transactionType, productDetails.get(productKeys.get(i)).getProductKey(), productDetails.get(productKeys.get(i)), transaction);
                            }
                        }
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Refund")) {
                if (productDetails != null && productDetails.size() > 0) {
                    ArrayList <String> productKeys = new ArrayList<>(productDetails.keySet());
                    for (int i = 0; i < productDetails.size(); i++) {
                        InvProduct invProductData = productDetails.get(productKeys.get(i)).getInvProductData();
                        if (invProductData != null && invProductData.getIsNonStock() == 0 && invProductData.getIsAssembly() == 0) {
                            updateInventoryDbAdapter.updateInventoryForRefund(transactionType, productDetails.get(productKeys.get(i)).getProductKey(), productDetails.get(productKeys.get(i)));
                        }
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
                if (productDetails != null && productDetails.size() > 0) {
                    ArrayList <String> productKeys = new ArrayList<>(productDetails.keySet());
                    for (int i = 0; i < productDetails.size(); i++) {
                        // Gift-certificate lines are all passed on, with this task's transaction
                        // rather than the saved record.
                        updateInventoryDbAdapter.updateInventoryForGC(transactionType, productDetails.get(productKeys.get(i)).getProductKey(), productDetails.get(productKeys.get(i)), trxTransaction);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Exchange")) {
                if (productDetails != null && productDetails.size() > 0) {
                    ArrayList<String> productKeys = new ArrayList<>(productDetails.keySet());
                    for (int i = 0; i < productDetails.size(); i++) {
                        InvProduct invProductData = productDetails.get(productKeys.get(i)).getInvProductData();
                        if (invProductData != null && invProductData.getIsNonStock() == 0 && invProductData.getIsAssembly() == 0) {
                            updateInventoryDbAdapter.updateInventoryForExchange(productDetails.get(productKeys.get(i)).getProductKey(), productDetails.get(productKeys.get(i)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            updateInventoryDbAdapter.close();
        }
        //DB - Ends
    }

    /**
     * Saves a quick-cash sale. It first sets the balance for Sale and Special Order, then replaces
     * totalAmt with the amount being paid and inserts the singleton transaction with a fresh ID.
     * It returns the record from insertTransactionData, which updateInventoryItem uses.
     */
    private TrxTransaction setDataToDBForQuickCash() {
        if(transactionType.equalsIgnoreCase("Sale") || transactionType.equalsIgnoreCase("Special Order"))
            getBalanceAmount();
        double amountToShowInPaymentScreen = 0.0;
        if (transactionType.equalsIgnoreCase("Special Order")) {
            if (trxTransaction.getIsOrderEdited() != 1
                    && trxTransaction.getIsOrderEdited() != 2) {
                if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                    if (trxTransaction.getAdvanceAmt() == 0) {
                        amountToShowInPaymentScreen = IvendPOSApp.getSingletonObject().getTrxTransaction().getOrderSurchargeAdvanceAmt();
                    } else {
                        amountToShowInPaymentScreen = trxTransaction.getAdvanceAmt();
                    }
                }
                // Special orders save the advance as their amount: their own advance, or the
                // singleton's order surcharge advance when theirs is zero; an edited order (marker
                // 1 or 2) saves 0.
                totalAmt = amountToShowInPaymentScreen;
            } else {
                totalAmt = amountToShowInPaymentScreen;
            }
        } else if (transactionType.equalsIgnoreCase("Layby")) {
            amountToShowInPaymentScreen = getLayawayPlanAmt(trxTransaction.getTotalAmt());
            Mylog.e("TrxValidate", "laybyTotalAmt=" + amountToShowInPaymentScreen + " AdvanceAmt=" + trxTransaction.getLaybyAdvanceAmt());
            totalAmt = amountToShowInPaymentScreen;
        } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
            // Unlike the tender screen, gift certificates keep their sign here, so a payout of
            // -20.00 is saved as -20.00; refunds and other types use the absolute total.
            trxTransaction.setGiftCertificateTotal(trxTransaction.getTotalAmt());
            amountToShowInPaymentScreen = trxTransaction.getTotalAmt();
            totalAmt = amountToShowInPaymentScreen;
        } else {
            amountToShowInPaymentScreen = Math.abs(trxTransaction.getTotalAmt());
            totalAmt = amountToShowInPaymentScreen;
        }
        // Each quick-cash save requests a new ID for the POS and transaction type, with no
        // quotation special case.
        String iVendTrxID = CommonMethods.getIvendTrxID(trxTransaction.getPOSKey(), transactionType).getiVendTrxId();
        Mylog.i("TransactionPayment", "iVendTrxID=" + iVendTrxID);
        TrxTransaction myTrxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

        DBTransactionDataHandler dbTransactionDataHandler = new DBTransactionDataHandler(IvendPOSApp.getAppContext());
        // The singleton's transaction is written, not the trxTransaction field; startPaymentScreen
        // and startFulfillmentSignatureScreen are the only places in this class that set it from
        // the field.
        myTrxTransaction = dbTransactionDataHandler.insertTransactionData(myTrxTransaction, previousActivityStr, iVendTrxID, isSuspended, totalAmt);
        return myTrxTransaction;
    }
}
