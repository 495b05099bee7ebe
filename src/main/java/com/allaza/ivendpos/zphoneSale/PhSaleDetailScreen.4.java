package com.allaza.ivendpos.zphoneSale;
import android.view.View;
import android.widget.AbsListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.calculation.TotalValidation;
import com.allaza.ivendpos.transactionPayment.SuspendTransactionAsyncTask;
import com.allaza.ivendpos.transactionPayment.TransactionValidateAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Screen that checks a phone sale's attributes, totals and security rights before handing it to
 * validation, suspension or Quick Cash payment.
 */
public class PhSaleDetailScreen extends BaseActivity implements View.OnClickListener,OnSocketDataArrivalListener,AbsListView.OnScrollListener,IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, KDCReaderListener,BaseDrawer.DrawerNavigationListener{

    //region Global Variables
    private CustomDialogClass customDialogClass;
    private String businessDateStr;
    private String userNameStr;
    private String posCodeStr;

    private boolean isServerReachable;
    private boolean isTransactionValidated;
    private boolean isFrmPaymentBack;

    private double subTotal;
    private double taxTotal;
    private double discountTotal;
    private double totalAmt;

    private String trxType;
    private String previousSelectedActivityStr;

    private String iVendTrxKey;
    private String transactionReferenceKey;
    private String whichAlertDialog;
    private String transactionID;


    private int isSuspended;

    private String forQuickCashOrNormal;
    private ArrayList<AddProductItemData> addProductItemData;

   
    //endregion
    private void onQuickCashBtnClick() {
        // Quick Cash needs a cash tender. For money going back out, that tender must also be
        // refundable.
        TenderDBHelper tenderDBHelper = new TenderDBHelper();
        tenderDBHelper.open();

        boolean isCashTenderAvailable = tenderDBHelper.isCashTenderAvailable();
        /**
         * For a Refund, or a Gift Certificate with a negative total, the cash tender must also be refundable.
         * */
        boolean isRefundType = trxType.equalsIgnoreCase("Refund") || (trxType.equalsIgnoreCase("Gift Certificate") && totalAmt < 0);
        boolean isCashTenderRefundable = false;
        if (isCashTenderAvailable && isRefundType) {
            // Refundability is only queried when it matters. Otherwise it stays false and is never
            // read.
            isCashTenderRefundable = tenderDBHelper.isCashTenderRefundable();
        }
        // The helper is closed before any alert or validation starts, so the database is not held
        // open while a dialog waits for the user.
        tenderDBHelper.close();

        if (isCashTenderAvailable) {
            if (isRefundType) {
                if (isCashTenderRefundable) {
                    llTotalAmtClick("QuickCash",isServerReachable);
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionPayment_QuickCashNotAllowedError, "TransactionPayment_QuickCashNotAllowedError", null);
                }
            } else {
                /**
                 * For other transaction types, an available cash tender is enough.
                 * */
                llTotalAmtClick("QuickCash",isServerReachable);
            }
        } else {
            /**
             * If cash tender is not available, then a Quick Cash transaction is not possible.
             * */
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Transaction_CashTenderError, "Transaction_CashTenderError", null);
        }
    }

    /**
     * First stage of payment. Sale-level attributes are checked, then each item's line attributes,
     * before the total checks run.
     */
    private void llTotalAmtClick(String which,boolean isServerReachable) {
        // Coupon Issue skips both attribute and total validation. It goes straight to building the
        // coupon transaction.
        if(!trxType.equalsIgnoreCase("Coupon Issue")){
            PhTransactionValidation validation = new PhTransactionValidation(PhSaleDetailScreen.this, null);
            String[] attributeValidation = null;

            if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                ArrayList<AttributeList> attributeList = IvendPOSApp.getSingletonObject().getTrxTransaction().getSaleAttributeList();

                if (attributeList != null && attributeList.size() > 0) {
                    attributeValidation = validation.getSaleAttributeValidation(attributeList, trxType);
                } else {
                    /**
                     * If attribute list is empty, then retrieve the attribute list from DB.
                     * */
                    AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                    addProductTransactionDBHelper.open();
                    ArrayList<AttributeList> attributeListFromDB = addProductTransactionDBHelper.getSaleAttributeList(trxType);
                    addProductTransactionDBHelper.close();

                    if (attributeListFromDB != null && attributeListFromDB.size() > 0) {
                        // The list read from the database is stored on the shared transaction, so
                        // later clicks validate it without another database read.
                        IvendPOSApp.getSingletonObject().getTrxTransaction().setSaleAttributeList(attributeListFromDB);
                        attributeValidation = validation.getSaleAttributeValidation(attributeListFromDB, trxType);
                    } else {
                        // A result array uses three slots. Slot 0 empty means passed. Otherwise
                        // slot 0 must be a numeric string resource id, and slots 1 and 2 are
                        // handed to showAlert as its key and extra text.
                        attributeValidation = new String[3];
                        attributeValidation[0] = "";
                    }
                }
            } else {
                attributeValidation = new String[3];
                attributeValidation[0] = "";
            }

            if (attributeValidation[0].equals("")) {
                /**
                 * The sale attributes validation is successful, then Attributes details of all the items added for sale is validated
                 * */
                if (addProductItemData != null && addProductItemData.size() > 0) {
                    for (int i = 0; i < addProductItemData.size(); i++) {
                        ArrayList<AttributeList> attributeList = addProductItemData.get(i).getLineAttributeList();
                        attributeValidation = validation.getLineAttributeValidation(attributeList, trxType);
                        // Stops at the first item that fails, so the alert shows that item's
                        // message and later items are not checked.
                        if (!attributeValidation[0].equals("")) {
                            break;
                        }
                    }
                    // Payment is only reached when every item's line attributes pass and at least
                    // one item is in the list.
                    if (attributeValidation[0].equals("")) {
                        llTotalAmtClickAfterSaleValidate(which,isServerReachable);
                    } else {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(attributeValidation[0]), attributeValidation[1], attributeValidation[2]);
                    }
                }
            }
            else{
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(attributeValidation[0]), attributeValidation[1], attributeValidation[2]);
            }
        }
        else{
            llTotalAmtClickAfterSaleValidate(which,isServerReachable);
        }
    }


    /**
     * Second stage. The total is checked against the rules for the transaction type, and
     * validation starts only on an empty result code.
     */
    private void llTotalAmtClickAfterSaleValidate(String which,boolean isServerReachable){
        if(!trxType.equalsIgnoreCase("Coupon Issue")){
            TotalValidation totalValidation = new TotalValidation(PhSaleDetailScreen.this, trxType);
            String[] totalValidationResponse =null;
            if (trxType.equalsIgnoreCase("Sale")) {
                totalValidationResponse = totalValidation.CheckSaleTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Refund")) {
                totalValidationResponse = totalValidation.CheckRefundTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Special Order")) {
                totalValidationResponse = totalValidation.CheckSpecialOrderTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Layby")) {
                totalValidationResponse = totalValidation.CheckLaybyTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                totalValidationResponse = totalValidation.CheckGCTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Quotation")) {
                // Quotation uses the same total check as Special Order.
                totalValidationResponse = totalValidation.CheckSpecialOrderTrxTotalValidation(totalAmt);
            } else if (trxType.equalsIgnoreCase("Exchange")) {
                totalValidationResponse = totalValidation.CheckExchangeTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("FulFillment")) {
                totalValidationResponse = totalValidation.CheckFulfillmentTrxTotalValidation(totalAmt);
            }

            // If trxType matches none of the branches above, the response stays null and no
            // further step runs.
            if(totalValidationResponse!=null && totalValidationResponse[0]!=null){
                if (totalValidationResponse[0].equals("")) {
                    Mylog.e("PhSaleDetailScreen","TotalAmt="+totalAmt+" Total tax="+taxTotal+" Discoount="+discountTotal);
                    validateTransaction(which,isServerReachable);
                }
                else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(totalValidationResponse[0]), totalValidationResponse[1], totalValidationResponse[2]);
                }
            }
        }
        else{
            LinkedHashMap<String, CouponIssued> couponIssueddMap = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            // The coupon transaction is only validated when at least one issued coupon is present.
            if (couponIssueddMap != null && couponIssueddMap.size() > 0) {
                FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
                TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);
                new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, couponIssueddMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, which,isServerReachable).execute();
            }
        }

    }

    private void showSOAdvanceAmountAlert(String QuickCash,boolean isServerReachable) {
        // Stored so the dialog's Yes/No callback knows whether to continue as Quick Cash or as a
        // normal payment.
        forQuickCashOrNormal = QuickCash;
        String AlerDialogHeader_TextStr = "Alert_Dialog_Title_Txt";
        String MessageStr = "Transaction_AdvancePaymentOrderAlert";
        String OK_TextStr = "Common_YES";
        String Cancel_TextStr = "Common_NO";

        String AlerDialogHeader_TextLang;
        String MessageLang;


        // Custom texts fall back to the given resource ids. Without custom text, the plain
        // resources are used.
        if (IvendPOSApp.isCustomTextNeeded) {
            AlerDialogHeader_TextLang = IvendPOSApp.getCustomLangText(AlerDialogHeader_TextStr, PhSaleDetailScreen.this, R.string.Alert_Dialog_Title_Txt);
            MessageLang = IvendPOSApp.getCustomLangText(MessageStr, PhSaleDetailScreen.this, R.string.Transaction_AdvancePaymentOrderAlert);
            OK_TextStr = IvendPOSApp.getCustomLangText(OK_TextStr, PhSaleDetailScreen.this, R.string.Common_YES);
            Cancel_TextStr = IvendPOSApp.getCustomLangText(Cancel_TextStr, PhSaleDetailScreen.this, R.string.Common_NO);
        } else {
            AlerDialogHeader_TextLang = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            MessageLang = getResources().getString(R.string.Transaction_AdvancePaymentOrderAlert);
            OK_TextStr = getResources().getString(R.string.Common_YES);
            Cancel_TextStr = getResources().getString(R.string.Common_NO);
        }
        // Marks which dialog is open, so the shared OK/Cancel callback can tell this alert apart
        // from others.
        whichAlertDialog = "showSOAdvanceAmountAlert";

        customDialogClass = new CustomDialogClass(PhSaleDetailScreen.this, PhSaleDetailScreen.this);
        customDialogClass.show();

        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);

        //Show only Ok Cancel buttons. Hide other buttons / layouts for this type of alert.
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);

        customDialogClass.setOkButtonText(OK_TextStr);
        customDialogClass.setCancelButtonText(Cancel_TextStr);
        customDialogClass.setDialogTitle(AlerDialogHeader_TextLang);

        customDialogClass.setDialogMessage(MessageLang);
    }

    /**
     * Chooses between validation, suspension or a rights alert, based on the "1247" right and the
     * transaction type.
     */
    private void validateTransaction(String which,boolean isServerReachable){
         // Payment is restricted by transaction type only when demo mode is off and right "1247"
         // is present with an access level other than 4. In every other case, all types go
         // straight to full validation in the final else branch.
         if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247")).getAccessLevel() != 4) {

            if (trxType.equalsIgnoreCase("Exchange") || trxType.equalsIgnoreCase("Fulfillment") || trxType.equalsIgnoreCase("Quotation")) {
                FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
                TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);

                /*
                 * When coming from a quotation preview, keep the quotation's transaction keys.
                 * */
                if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                    trxTransaction.setiVendTransactionKey(iVendTrxKey);
                    trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                }

                LinkedHashMap<String, AddProductItemData> addProductItemDetailsMap = IvendPOSApp.getSingletonObject().getItemDetails();
                new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, addProductItemDetailsMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, isTransactionValidated,which,isServerReachable).execute();
                // The flag is passed to the task before it is set, so the first call sends false
                // and every later call sends true.
                isTransactionValidated = true;
                isFrmPaymentBack = true;
            } else if (trxType.equalsIgnoreCase("Layby")) {
                // A Layby with no deposit to take goes on to validation without the payment right.
                // Any non-zero deposit, including a negative one, is refused.
                if (getLayawayPlanAmt(totalAmt) != 0) {
                    /**
                     * A Layaway with a deposit to take needs the payment security right.
                     * */
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
                } else {
                    FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
                    TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);

                    if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                        trxTransaction.setiVendTransactionKey(iVendTrxKey);
                        trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                    }

                    LinkedHashMap<String, AddProductItemData> addProductItemDetailsMap = IvendPOSApp.getSingletonObject().getItemDetails();
                    new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, addProductItemDetailsMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, isTransactionValidated,which,isServerReachable).execute();
                    isTransactionValidated = true;
                    isFrmPaymentBack = true;
                }
            } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                /**
                 * A Gift Certificate payment needs the payment security right.
                 * */
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
            } else if (trxType.equalsIgnoreCase("Special Order") && IvendPOSApp.getSingletonObject().getTrxTransaction().getAdvanceAmt() != 0) {
                /**
                 * A Special Order with a non-zero advance amount needs the payment security right.
                 * */
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
            } else {
                // On this path the shared transaction is updated in place and stored back, rather
                // than rebuilt from the totals.
                if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                    TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                    trxTransaction.setiVendTransactionKey(iVendTrxKey);
                    trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                    IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
                }
                // Types not handled above, such as Sale or Refund, are suspended instead of
                // validated when the right restricts payment.
                new SuspendTransactionAsyncTask(PhSaleDetailScreen.this, trxType, previousSelectedActivityStr, 1, 2, transactionID, posCodeStr, userNameStr, businessDateStr, subTotal, taxTotal, discountTotal, totalAmt).execute();
            }
        } else {
            FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
            TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);

            if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                trxTransaction.setiVendTransactionKey(iVendTrxKey);
                trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
            }
            LinkedHashMap<String, AddProductItemData> addProductItemDetailsMap = IvendPOSApp.getSingletonObject().getItemDetails();
            new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, addProductItemDetailsMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, isTransactionValidated,which,isServerReachable).execute();
            isTransactionValidated = true;
            isFrmPaymentBack = true;
        }
    }

    /**
     * Returns the deposit owed for a Layby: the plan's share of the amount less surcharge, plus
     * the surcharge already entered. With no plan, only that surcharge is returned.
     */
    private double getLayawayPlanAmt(double amount) {
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        SalesEditSurchargeCalculation surcharge = new SalesEditSurchargeCalculation(this);
        // The surcharge returned for true is taken off before the percentage is applied, and the
        // one returned for false is added at the end. For example, amount 210 with a
        // true-surcharge of 10 gives tenderAmt 200. A 10% plan then gives a deposit of 20, plus
        // the false-surcharge.
        double tenderAmt = amount - surcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(), true);
        double laybyDepositAmt = 0;

        /**
         * If a Layaway Plan is assigned to the transaction, its deposit is taken as a percentage of the amount or as a fixed amount.
         * */

        TrxTransaction trxData = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxData != null) {
            LayByPlan layawayPlan = trxData.getLaybyPlan();
            // A deposit type of -1, or a type that is neither Percentage nor Amount, leaves the
            // plan part of the deposit at 0.
            if (layawayPlan != null && layawayPlan.getDepositType() != -1) {
                if (layawayPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue()) {
                    laybyDepositAmt = (tenderAmt * layawayPlan.getDeposit()) / 100;
                } else if (layawayPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue()) {
                    laybyDepositAmt = layawayPlan.getDeposit();
                }
            }
        }

        /**
         * For a Layaway transaction already entered with surcharge, add that surcharge amount to the deposit amount to be taken while payment
         * */
        laybyDepositAmt += surcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(), false);

        return laybyDepositAmt;
    }
    /**
     * This method accepts the products map and converts it into the arraylist for further usage.
     *@param purchaseProductListMap the products keyed by item key
     * */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> purchaseProductListMap) {
        ArrayList<AddProductItemData> addProdItemDataArrList = null;
        // A null or empty map gives null, not an empty list. Items keep the map's insertion order.
        if ((purchaseProductListMap != null) && (purchaseProductListMap.size() != 0)) {
            addProdItemDataArrList = new ArrayList<>();

            ArrayList<String> itemKeysArrList = new ArrayList<>(purchaseProductListMap.keySet());
            if (itemKeysArrList.size() != 0) {
                for (int i = 0; i < itemKeysArrList.size(); i++) {
                    addProdItemDataArrList.add(purchaseProductListMap.get(itemKeysArrList.get(i)));
                }
            }
        }
        return addProdItemDataArrList;
    }

}
