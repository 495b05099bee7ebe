package com.allaza.ivendpos.transaction;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerNameListFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.interfacePkg.OnCouponIssueListener;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.interfacePkg.OnProductDetailsListener;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.interfacePkg.OnScanConfigurationListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.interfacePkg.ProductViewListener;
import com.allaza.ivendpos.interfacePkg.SaleEditEventsListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.TotalValidation;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.transactionPayment.SuspendTransactionAsyncTask;
import com.allaza.ivendpos.transactionPayment.TransactionValidateAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.TransactionAlerts;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Transaction entry screen. It receives callbacks from product, customer, scanner, coupon and
 * attribute fragments and runs the suspend, void and total flows. The current transaction and its
 * items are read from the IvendPOSApp singleton.
 */
public class ProductTransactionActivity  extends BaseActivity implements
                        OnProductDetailsListener, OnPurchaseItemListener,
                        OnAddProductScreenListener, OnCustomerSelectionListener,
                        OnCustomerDataListener, OnSocketDataArrivalListener,
                        OnTransactionDataListener, OnIdtechBluetoothMsgListener,
                        OnCouponIssueListener, OnLoyaltyCustomerListener,
                        IngenicoBarCodeInterface,
                        OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener,
                        OnAnalyticChangeListener, ProductViewListener,
                        CustomerContactFragmentScreen.CustomerContactListener,
                        CustomerAddressFragmentScreen.CustomerAddressListener, SaleEditEventsListener,
                        SaleAttributeEventsListener, AttributeEventsListener {
	private String prevSelectedActivity;
    private String businessDate;
	private FragmentTransaction transaction;
    private Fragment fragment;
    private String trxType;
	private String posCode;
	private String userName;
	private boolean isTotalClicked;
    private boolean isTransactionValidated = false;
    /**
     * Starts as an untagged placeholder, so tag checks see null until a real screen is set.
     */
    private Fragment leftCurrentFragment = new Fragment();
    private String iVendTrxKey;
    private String transactionReferenceKey;

    /**
     * Starts at -1 and is never changed here. It is forwarded unchanged to void, transaction
     * building and the async tasks.
     */
    private int isSuspended = -1;

    /**
     * SO Advance Alert
     * */
    private String whichAlertDialog;
    /**
     * Totals saved when the advance-amount alert is shown. Only showSOAdvanceAmountAlert writes
     * them.
     */
    private double discountTotalDialog;
    private double subTotalDialog;
    private double taxTotalDialog;
    private double totalDialog;
    private String transactionIDDialog;
    private String forQuickCashOrNormalDialog;
    private boolean isServerReachableDialog;

    private CustomDialogForConflictClass customDialogClass;

    /**
     * The left screen that was showing before the customer list was opened.
     */
    private Fragment leftFragmentTrackOnCustomerFragment;


    @Override
    public void onCustomerAddClicked() {
        // Opens the customer list only when it is not already the left screen, so repeated taps do
        // not stack copies. A fresh untagged Fragment has a null tag, so the first tap always
        // passes.
        if (leftCurrentFragment == null || leftCurrentFragment.getTag() == null ||
                !leftCurrentFragment.getTag().equalsIgnoreCase("CustomerNameFragment")) {
            LoaderHandler.destroyPrevLoader(ProductTransactionActivity.this, 0);
            Fragment f = new CustomerNameListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsFromLogin", false);
            bundle.putString("PreviousScreen", "Transaction");
            f.setArguments(bundle);
            transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.setCustomAnimations(R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out);
            // The screen being replaced is remembered so it can be restored when leaving the
            // customer list.
            leftFragmentTrackOnCustomerFragment = leftCurrentFragment;
            //noinspection ConstantConditions
            leftCurrentFragment = f;
            transaction.replace(R.id.product_item_Fragment_addProducts, f,
                    "CustomerNameFragment");
            // The back stack entry lets Back return to the previous left screen.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onVoidTrxClicked(final String transactionID) {
        // Voids only after the user confirms.
        setDialog(TransactionAlerts.createVoidAlert(ProductTransactionActivity.this,
                new TransactionAlerts.DialogClickListener() {
                    @Override
                    public void onOkClicked() {
                        CommonMethods.voidTransaction(true, ProductTransactionActivity.this,
                                isSuspended, prevSelectedActivity, transactionID, trxType);
                    }
                }));
    }

    @Override
    public void onSuspendTrxClicked(final Double discountTotal, final Double subTotal,
                                    final Double taxTotal, final Double total,
                                    final String transactionID) {
        // trxType must be non-null here and in onTotalClicked, because equalsIgnoreCase is called
        // on it.
        if(trxType.equalsIgnoreCase("Layby")){
            TrxTransaction trxTransaction = IvendPOSApp
                    .getSingletonObject().getTrxTransaction();
            // With no current transaction a Layby suspend does nothing and shows no alert.
            if (trxTransaction != null) {
                // A Layby can be suspended only once a layaway plan is attached.
                if(trxTransaction.getLaybyPlan() != null){ //If plan available
                    InitiateSuspendAlert(discountTotal,subTotal,taxTotal,total,transactionID);
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt",
                            R.string.SaleEdit_LayawayPlanRequired,
                            "SaleEdit_LayawayPlanRequired", null);
                }
            }
        } else {
            // A transaction opened from the quotation preview keeps its iVend and reference keys,
            // so the suspend acts on that record.
            if(prevSelectedActivity != null && prevSelectedActivity.
                    equalsIgnoreCase("PreviewTransactionQuotation")) {

                // Assumes a transaction is already held by the app singleton.
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                trxTransaction.setiVendTransactionKey(iVendTrxKey);
                trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
            }
            InitiateSuspendAlert(discountTotal,subTotal,taxTotal,total,transactionID);
        }
    }

    private void InitiateSuspendAlert(final Double discountTotal, final Double subTotal,
                                      final Double taxTotal, final Double total, final String transactionID){
        // Suspends only after the user confirms, using the totals captured when the button was
        // pressed.
        setDialog(TransactionAlerts.createSuspendAlert(ProductTransactionActivity.this,
                new TransactionAlerts.DialogClickListener() {
                    @Override
                    public void onOkClicked() {
                        CommonMethods.suspendTransaction(ProductTransactionActivity.this, trxType, prevSelectedActivity,
                                transactionID, posCode, userName, businessDate, subTotal, taxTotal, discountTotal, total);
                    }
                }));
    }

    @Override
    public void onTotalClicked(final Double discountTotal, final Double subTotal, final Double taxTotal,
										  final Double total, final String transactionID,
                                          final String forQuickCashOrNormal,
                                          final boolean isServerReachable) {

        // Coupon Issue skips attribute validation and the isTotalClicked guard and goes straight
        // to the coupon path.
        if(!trxType.equalsIgnoreCase("Coupon Issue")) {
            if (!isTotalClicked) {
                // Set before any validation so a second tap while validation or the async task is
                // running is ignored. Every failure alert below resets it to false. On success it
                // stays true until setTotalClicked(false) is called.
                isTotalClicked = true;

                PhTransactionValidation transactionValidation = new PhTransactionValidation(ProductTransactionActivity.this, null);
                // Layout of a validation result: [0] is an error string resource id as text, with
                // "" meaning passed; [1] is that string's key for custom-language lookup; [2] is
                // passed through to showAlert. The default {"", null, null} lets the sale pass
                // when no sale attributes exist in memory or in the database.
                String[] validateAttributes = {"", null, null};

                //Sale Attribute Validation
                if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {

                    // The list already cached on the transaction is preferred. Otherwise it is
                    // loaded from the database and stored on the transaction, so later Total taps
                    // skip the database.
                    ArrayList<AttributeList> tempAttributeListOrig = IvendPOSApp.getSingletonObject().
                            getTrxTransaction().getSaleAttributeList(); //Original set
                    if(tempAttributeListOrig != null && tempAttributeListOrig.size() > 0){
                        validateAttributes = transactionValidation.getSaleAttributeValidation(tempAttributeListOrig, trxType);
                    } else {
                        //Fetch from DB
                        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
                        dbHelper.open();
                        ArrayList<AttributeList> tempAttributeList = dbHelper.getSaleAttributeList(trxType);
                        dbHelper.close();

                        if(tempAttributeList != null && tempAttributeList.size() > 0) {
                            IvendPOSApp.getSingletonObject().getTrxTransaction().setSaleAttributeList(tempAttributeList);

                            //Sale Attribute Validation
                            validateAttributes = transactionValidation.getSaleAttributeValidation(tempAttributeList, trxType);
                        }
                    }
                }

                // An empty first element means the sale attributes passed. Line attributes are
                // checked only after that.
                if (validateAttributes[0].equals("")) {

                    ArrayList<AddProductItemData> mAddProductItemDataArray =
                            getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
                    if (mAddProductItemDataArray != null && mAddProductItemDataArray.size() > 0) {

                        //**Line Attribute Validation**//
                        for (int i = 0; i < mAddProductItemDataArray.size(); i++) {
                            // Each line overwrites validateAttributes, so after the loop it holds
                            // either the first failing line's result or the last passing one.
                            validateAttributes = transactionValidation.getLineAttributeValidation(mAddProductItemDataArray.get(i).
                                    getLineAttributeList(), trxType);
                            // stop at the first line that fails validation
                            if (validateAttributes[0] != null && !validateAttributes[0].equals("")) {
                                break;
                            }
                        }

                        if (validateAttributes[0].equals("")) {

                            llTotalAmtClickAfterSaleValidate(discountTotal, subTotal, taxTotal,
                                    total, transactionID, forQuickCashOrNormal,
                                    isServerReachable);
                        } else {

                            isTotalClicked = false;

                            // The resource id comes back as text and is parsed back to an int for
                            // the alert.
                            showAlert(R.string.Alert_Dialog_Title_Txt,
                                    "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(validateAttributes[0]),
                                    validateAttributes[1],
                                    validateAttributes[2]);
                        }
                    }

                } else {

                    isTotalClicked = false;

                    if (validateAttributes[0] != null) {
                        showAlert(R.string.Alert_Dialog_Title_Txt,
                                "Alert_Dialog_Title_Txt",
                                Integer.parseInt(validateAttributes[0]),
                                validateAttributes[1],
                                validateAttributes[2]);

                    }
                }
            }
        } else { //If Coupon Trx
            llTotalAmtClickAfterSaleValidate(discountTotal, subTotal, taxTotal,
                    total, transactionID, forQuickCashOrNormal,
                    isServerReachable);
        }
    }

    private void llTotalAmtClickAfterSaleValidate(final double discountTotal, final double subTotal,
                                                 final double taxTotal, final double total,
                                                 final String transactionID,
                                                 final String forQuickCashOrNormal,
                                                 final boolean isServerReachable) {


            // Each type gets its own total check, and Quotation reuses the Special Order check. A
            // type not listed leaves validateTransaction null, so nothing further runs.
            if (!trxType.equalsIgnoreCase("Coupon Issue")) {

                String[] validateTransaction = null;
                TotalValidation totalValidation = new TotalValidation(ProductTransactionActivity.this, trxType);
                //General Transaction Validate (Total Validation)
                if (trxType.equalsIgnoreCase("Sale")) {
                    validateTransaction = totalValidation.CheckSaleTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Refund")) {
                    validateTransaction = totalValidation.CheckRefundTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Special Order")) {
                    validateTransaction = totalValidation.CheckSpecialOrderTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Layby")) {
                    validateTransaction = totalValidation.CheckLaybyTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    validateTransaction = totalValidation.CheckGCTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Quotation")) {
                    validateTransaction = totalValidation.CheckSpecialOrderTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Exchange")) {
                    validateTransaction = totalValidation.CheckExchangeTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("FulFillment")) {
                    validateTransaction = totalValidation.CheckFulfillmentTrxTotalValidation(total);
                }

                if (validateTransaction != null) {

                    // Validate the general transaction and process
                    if (validateTransaction[0].equals("")) {
                        validateTransaction(discountTotal, subTotal, taxTotal, total, transactionID,
                                forQuickCashOrNormal, isServerReachable);
                    } else {
                        isTotalClicked = false;
                        if (validateTransaction[0] != null) {
                            showAlert(R.string.Alert_Dialog_Title_Txt,
                                    "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(validateTransaction[0]),
                                    validateTransaction[1],
                                    validateTransaction[2]);
                        }
                    }
                }

            } else {

                // A Coupon Issue is validated against the issued coupons instead of the item map.
                // With no coupons issued nothing is started.
                LinkedHashMap<String, CouponIssued> tempIssuedCoupons = IvendPOSApp.getSingletonObject().getCouponIssueDet();

                if (tempIssuedCoupons != null && tempIssuedCoupons.size() > 0) {

                    FetchTransactionSaleData ftsdObj = new FetchTransactionSaleData(ProductTransactionActivity.this);
                    TrxTransaction mTransaction = ftsdObj.getTransactionData(subTotal, taxTotal,
                            discountTotal, total, isSuspended);

                    TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                            mTransaction, tempIssuedCoupons, trxType, prevSelectedActivity, isSuspended,
                            businessDate, forQuickCashOrNormal, isServerReachable);
                    invokedocsoAsyncTask.execute();
                }
            }
    }

    /**
     * To Show Advance Amount Alert
     */
    @SuppressWarnings("unused")
	private void showSOAdvanceAmountAlert(final double discountTotal, final double subTotal,
                                          final double taxTotal, final double total,
                                          final String transactionID, final String forQuickCashOrNormal,
                                          final boolean isServerReachable){

        String shownAlertMessage,yesLabel,noLabel,alertDialogTitle;
        // Custom-language text replaces the bundled strings when enabled, with the resource id as
        // the fallback.
        if(IvendPOSApp.isCustomTextNeeded){
            alertDialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
                    ProductTransactionActivity.this, R.string.Alert_Dialog_Title_Txt);
            shownAlertMessage = IvendPOSApp.getCustomLangText("Transaction_AdvancePaymentOrderAlert",
                    ProductTransactionActivity.this, R.string.Transaction_AdvancePaymentOrderAlert);
            yesLabel = IvendPOSApp.getCustomLangText("Common_YES",
                    ProductTransactionActivity.this, R.string.Common_YES);
            noLabel = IvendPOSApp.getCustomLangText("Common_NO",
                    ProductTransactionActivity.this, R.string.Common_NO);
        } else {
            alertDialogTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            shownAlertMessage = getResources().getString(R.string.Transaction_AdvancePaymentOrderAlert);
            yesLabel = getResources().getString(R.string.Common_YES);
            noLabel = getResources().getString(R.string.Common_NO);
        }

        // The totals are kept in fields, tagged by whichAlertDialog, so they are still available
        // after this method returns and the dialog is answered.
        whichAlertDialog = "showSOAdvanceAmountAlert";
        this.discountTotalDialog = discountTotal;
        this.subTotalDialog = subTotal;
        this.taxTotalDialog = taxTotal;
        this.totalDialog = total;
        this.transactionIDDialog = transactionID;
        this.forQuickCashOrNormalDialog = forQuickCashOrNormal;
        this.isServerReachableDialog = isServerReachable;
        customDialogClass = new CustomDialogForConflictClass(this);
        customDialogClass.show();

        // Only the message and the Yes/No buttons are shown. The amount and input views are
        // hidden.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(yesLabel);
        customDialogClass.setCancelButtonText(noLabel);
        customDialogClass.setDialogTitle(alertDialogTitle);
        customDialogClass.setDialogMessage(shownAlertMessage);
    }

    /**
     * This Function is used to validate the entire transaction
     * */
    private void validateTransaction(final double discountTotal, final double subTotal,
                                         final double taxTotal, final double total,
                                         final String transactionID,final String forQuickCashOrNormal,
                                          final boolean isServerReachable){

            HashMap<String, SecSecurityRights> secSecurityRightsHashMap =
                    IvendPOSApp.getSingletonObject().getSecSecurityRightsMap();
            // The restricted payment path runs only outside DemoMode, when right "1247" is present
            // and its access level is not 4. A missing rights map or a missing key takes the
            // unrestricted path at the final else.
            if (!AppSharedPreferences.getBoolean("DemoMode",false) &&
                    (secSecurityRightsHashMap != null) &&
                    secSecurityRightsHashMap.containsKey("1247") &&
                    secSecurityRightsHashMap.get("1247").getAccessLevel() != 4) {  //if Trx Payment Access level

             /*Transaction Payment Security Rights*/

                //Exchange Trx || Fulfillment Trx || Quotation Order Trx
                if (trxType.equalsIgnoreCase("Exchange") ||
                        trxType.equalsIgnoreCase("Fulfillment") ||
                        trxType.equalsIgnoreCase("Quotation")) {

                    // Exchange, Fulfillment and Quotation proceed to validation even under
                    // restricted payment rights.
                    FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(ProductTransactionActivity.this);
                    TrxTransaction mTransaction = fetchTransactionSaleData.getTransactionData(subTotal, taxTotal,
                            discountTotal, total, isSuspended);

                    // The keys go on the freshly built transaction, not on the singleton, because
                    // this object is what the task receives.
                    if(prevSelectedActivity != null && prevSelectedActivity.equals("PreviewTransactionQuotation")) {
                        mTransaction.setiVendTransactionKey(iVendTrxKey);
                        mTransaction.setTransactionReferenceKey(transactionReferenceKey);
                    }

                    LinkedHashMap<String, AddProductItemData> mAddProductItemDataHashMap
                            = IvendPOSApp.
                            getSingletonObject().getItemDetails();

                    // isTransactionValidated is read before it is set to true. The first call
                    // passes false and every later call passes true.
                    TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                            mTransaction, mAddProductItemDataHashMap, trxType, prevSelectedActivity,
                            isSuspended, businessDate, isTransactionValidated, forQuickCashOrNormal,
                            isServerReachable);
                    invokedocsoAsyncTask.execute();
                    // Set as soon as the task starts, not when it finishes, so the flag is true
                    // even if this run later fails.
                    isTransactionValidated = true;

                    //Layby Trx
                } else if (trxType.equalsIgnoreCase("Layby")) {

                    // On the restricted path a Layby goes ahead only when getLayawayPlanAmt(total)
                    // is exactly 0. Any other amount is refused with the payment-rights error.
                    if (getLayawayPlanAmt(total) != 0) {

                        isTotalClicked = false;

                        showAlert(R.string.Alert_Dialog_Title_Txt,
                                "Alert_Dialog_Title_Txt",
                                R.string.TrxPaymentSecurityRights_ErrorMsg,
                                "TrxPaymentSecurityRights_ErrorMsg", null);

                    } else {
                        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(ProductTransactionActivity.this);
                        TrxTransaction mTransaction = fetchTransactionSaleData.getTransactionData(subTotal, taxTotal,
                                discountTotal, total, isSuspended);

                        if(prevSelectedActivity != null && prevSelectedActivity.equals("PreviewTransactionQuotation")) {
                            mTransaction.setiVendTransactionKey(iVendTrxKey);
                            mTransaction.setTransactionReferenceKey(transactionReferenceKey);
                        }


                        LinkedHashMap<String, AddProductItemData> mAddProductItemDataHashMap
                                = IvendPOSApp.
                                getSingletonObject().getItemDetails();

                        TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                                mTransaction, mAddProductItemDataHashMap, trxType, prevSelectedActivity,
                                isSuspended, businessDate, isTransactionValidated, forQuickCashOrNormal,
                                isServerReachable);
                        invokedocsoAsyncTask.execute();
                        isTransactionValidated = true;
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    isTotalClicked = false;

                    showAlert(R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt",
                            R.string.TrxPaymentSecurityRights_ErrorMsg,
                            "TrxPaymentSecurityRights_ErrorMsg",
                            null);

                } else if(trxType.equalsIgnoreCase("Special Order") &&
                        IvendPOSApp.getSingletonObject().getTrxTransaction().getAdvanceAmt() != 0){
                    isTotalClicked = false;

                    showAlert(R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt",
                            R.string.TrxPaymentSecurityRights_ErrorMsg,
                            "TrxPaymentSecurityRights_ErrorMsg",
                            null);
                } else {  // only process other transaction without payment security rights

                    // Same quotation-key carry-over as in onSuspendTrxClicked, done before the
                    // suspend task reads the shared transaction.
                    if(prevSelectedActivity != null && prevSelectedActivity.
                            equalsIgnoreCase("PreviewTransactionQuotation")) {

                        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                        trxTransaction.setiVendTransactionKey(iVendTrxKey);
                        trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
                    }

                    // For types not handled above, the restricted path does not continue to
                    // payment. The transaction goes to SuspendTransactionAsyncTask instead, with
                    // the fixed arguments 1 and 2.
                    SuspendTransactionAsyncTask invokdocsoAsyncTask =
                            new SuspendTransactionAsyncTask
                                    (ProductTransactionActivity.this, trxType, prevSelectedActivity,
                                            1, 2, transactionID,
                                            posCode, userName, businessDate,
                                            subTotal, taxTotal, discountTotal, total);
                    invokdocsoAsyncTask.execute();
                }

            } else {
                // With payment unrestricted, every type goes to full validation.
                FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(ProductTransactionActivity.this);
                TrxTransaction mTransaction = fetchTransactionSaleData.getTransactionData(subTotal, taxTotal,
                        discountTotal, total, isSuspended);

                if(prevSelectedActivity != null && prevSelectedActivity.equals("PreviewTransactionQuotation")) {
                    mTransaction.setiVendTransactionKey(iVendTrxKey);
                    mTransaction.setTransactionReferenceKey(transactionReferenceKey);
                }

                LinkedHashMap<String, AddProductItemData> mAddProductItemDataHashMap
                        = IvendPOSApp.
                        getSingletonObject().getItemDetails();

                TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                        mTransaction, mAddProductItemDataHashMap, trxType, prevSelectedActivity,
                        isSuspended, businessDate, isTransactionValidated, forQuickCashOrNormal,
                        isServerReachable);
                invokedocsoAsyncTask.execute();
                isTransactionValidated = true;
            }
    }

    /**
     * Lets code outside this class allow Total again once its processing is finished.
     */
    public void setTotalClicked(boolean totalClicked) {
        isTotalClicked = totalClicked;
    }
}
