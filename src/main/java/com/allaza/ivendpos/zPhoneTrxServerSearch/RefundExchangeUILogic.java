/*
 * Runs the actions a transaction-search screen offers on a loaded transaction: refund, exchange,
 * fulfillment, special-order edit or cancel, and paying off a balance. Item actions keep only the
 * checked items from the list given to setAddProductItemData. They pass those items, a mode code
 * and a label to RefundExchangeLogic, and open the target activity only when validation returns no
 * message. Payment and order edit go through a CustomDialogClass that reports back to this object.
 * whichAlertDialog tells onDialogOkClick and onDialogCancelClick which dialog they answer, and cls
 * keeps the target activity for those later callbacks. The current transaction and customer key
 * are read from and written to the IvendPOSApp singleton.
 */
package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.TransitionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The type parameter only types the stored target activity class used by the exchange, payment and
 * order-edit paths; refund and fulfillment take any class.
 */
public class RefundExchangeUILogic<T> implements OnCustomDialogCancelOkListner {
    private final BaseActivity activity;
    private final String baseTrxType;
    private CustomDialogClass customDialogClass;
    /**
     * Tag of the dialog now open, either "onSalePaymentBtnClick" or
     * "specialOrderCancellationAlert"; both callbacks reset it to null, so a second click after
     * handling falls through both branches and does nothing.
     */
    private String whichAlertDialog;
    private RefundExchangeLogic refundExchangeLogic;
    /**
     * Full item list of the shown transaction; refund, exchange and fulfillment use only its
     * checked entries, while order edit passes it whole.
     */
    private ArrayList<AddProductItemData> addProductItemData;
    /**
     * Target activity kept by onSalePaymentAlert and onOrderEditBtnClick for use once the user
     * answers the dialog; it stays null until one of them has run.
     */
    private Class<T> cls;

    public ArrayList<AddProductItemData> getAddProductItemData() {
        return addProductItemData;
    }

    public void setAddProductItemData(ArrayList<AddProductItemData> addProductItemData) {
        this.addProductItemData = addProductItemData;
    }

    public RefundExchangeUILogic(BaseActivity activity, String baseTrxType) {
        this.activity = activity;
        this.baseTrxType = baseTrxType;
        // Each instance owns its own RefundExchangeLogic, whose built transaction
        // startNewTrxActivity reads and then clears.
        this.refundExchangeLogic = new RefundExchangeLogic();
    }

    /**
     * Sends every item, checked or not, with code 0x03 and label "Special Order"; isCancel is true
     * when the user confirms the cancellation dialog and false when they decline it.
     */
    public void handleOrderEdit(boolean isCancel) {
        String previousActivity = "Special Order";
        startTrxActivity(activity, cls, baseTrxType, addProductItemData, 0x03, previousActivity, isCancel);
    }

    /**
     * Exchange needs exactly one checked item: none shows the select-item alert, two or more show
     * the multiple-selection alert, and for example three items with one checked starts the
     * exchange with code 0x01.
     */
    public void onExchangeBtnClick(Class<T> cls) {
        ArrayList<AddProductItemData> addProductItemItemsList = getSelectedArrayList(addProductItemData);
        if (addProductItemItemsList == null || addProductItemItemsList.size() <= 0) {
            activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt"
                    , R.string.TransactionSearch_ExchangeSelectItem, "TransactionSearch_ExchangeSelectItem", null);
        } else if (addProductItemItemsList.size() == 1) {
            startTrxActivity(activity, cls, baseTrxType, addProductItemItemsList, 0x01, "Exchange");
        } else {
            activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt"
                    , R.string.TransactionSearch_ExchangeMultipleSelectionError, "TransactionSearch_ExchangeMultipleSelectionError", null);
        }
    }

    /**
     * RefundExchangeLogic checks and builds the new transaction; a null status means success, and
     * any other value is a message that startNewTrxActivity shows instead of navigating.
     */
    private void startTrxActivity(BaseActivity activity, Class<?> cls, String trxType,
                                  ArrayList<AddProductItemData> addProductItemData, int refundTrx, String previousActivity, boolean isCancel) {
        String status = refundExchangeLogic.initiateRefundTrxAfterValidate(addProductItemData, refundTrx, isCancel, previousActivity, trxType);
        startNewTrxActivity(activity, cls, status);
    }

    /**
     * Overload for refund, exchange and fulfillment, which are never cancellations, so isCancel is
     * always false here.
     */
    private void startTrxActivity(BaseActivity activity, Class<?> cls,
                                  String trxType, ArrayList<AddProductItemData> addProductItemData, int refundTrx, String previousActivity) {
        startTrxActivity(activity, cls, trxType, addProductItemData, refundTrx, previousActivity, false);
    }

    /**
     * Fulfillment accepts any number of checked items from one up, sent with code 0x02.
     */
    public void onFulfillmentBtnClick(Class<?> cls) {
        ArrayList<AddProductItemData> addProductItemData = getSelectedArrayList(this.addProductItemData);
        if (addProductItemData != null && addProductItemData.size() > 0) {
            startTrxActivity(activity, cls, baseTrxType, addProductItemData, 0x02, "Fulfillment");
        } else {
            activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionSearch_FulfillmentSelectItem
                    , "TransactionSearch_FulfillmentSelectItem", null);
        }
    }

    /**
     * Refund, like fulfillment, accepts one or more checked items, sent with code 0x00.
     */
    public void onRefundBtnClick(Class<?> cls) {
        ArrayList<AddProductItemData> addProductItemData = getSelectedArrayList(this.addProductItemData);
        if (addProductItemData != null && addProductItemData.size() > 0) {
            startTrxActivity(activity, cls, baseTrxType, addProductItemData, 0x00, "Refund");
        } else {
            activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionSearch_RefundSelectItem
                    , "TransactionSearch_RefundSelectItem", null);
        }
    }

    /**
     * Returns a new list that holds the checked items in their original order; it is empty, never
     * null, when the input is null or empty, and it logs each item's flag and the final count.
     */
    private ArrayList<AddProductItemData> getSelectedArrayList(ArrayList<AddProductItemData> addProductItemData) {
        ArrayList<AddProductItemData> selectedArray = new ArrayList<>();
        if (addProductItemData != null && addProductItemData.size() > 0) {
            for (AddProductItemData items : addProductItemData) {
                Mylog.i("RefundExchange", "isItemChecked=" + items.isItemChecked());
                if (items.isItemChecked()) {
                    selectedArray.add(items);
                }
            }
        }
        Mylog.i("RefundExchange", "selectedItemList size=" + selectedArray.size());
        return selectedArray;
    }

    /**
     * Three outcomes: a null status with a built transaction opens the activity, a null status
     * without one becomes a generic message, and a non-null status is shown as an alert with no
     * navigation.
     */
    private void startNewTrxActivity(BaseActivity activity, Class<?> cls, String status) {
        if (status == null) {
            if (refundExchangeLogic.getTrxTransaction() != null) {
                startTrxActivity(activity, cls, refundExchangeLogic.getTrxType(),
                        refundExchangeLogic.getTrxTransaction());
                // Cleared after use so a later action cannot reuse the transaction built for this
                // one.
                refundExchangeLogic.clearTrxTransaction();
            } else {
                status = "Please verify transaction issue";
            }
        }
        if (status != null) {
            activity.showAlert(status);
        }
    }

    /**
     * Reads the user name and POS id through a short-lived DB helper, closed before the intent is
     * built, then opens the target with the transaction's key, type and formatted business date.
     */
    private void startTrxActivity(BaseActivity activity, Class<?> cls, String trxType, TrxTransaction trxTransaction) {
        AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper();
        helper.open();
        String userName = helper.getUserName();
        String posName = helper.getPOSIdByKey(trxTransaction.getPOSKey());
        helper.close();
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PreviousActivity", "PreviewTransactionServer");
        intent.putExtra("TransactionType", trxType);
        intent.putExtra("BusinessDate", CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate()));
        intent.putExtra("POSCode", posName);
        intent.putExtra("IsSuspended", 0);
        intent.putExtra("UserName", userName);
        // Side effect: the transaction's customer becomes the app-wide current customer before the
        // next activity starts.
        IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
        intent.putExtra("TransactionID", trxTransaction.getTransactionKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        TransitionUtils.startActivityTransition(activity, true);
        // Finishing after the start removes the search screen from the back stack, so Back from
        // the new transaction does not return here.
        activity.finish();
    }

    /**
     * Does nothing unless paymentAmount is above zero. It derives an "ARPayment" transaction from
     * the singleton's current one, makes it current, and opens cls without finishing this screen.
     */
    public void onSalePaymentBtnClick(BaseActivity preTransactionServer, Class<?> cls, String baseTrxType, double paymentAmount) {
        if (paymentAmount > 0) {
            FetchTransactionSaleData mFetchData = new FetchTransactionSaleData(IvendPOSApp.getAppContext());
            TrxTransaction trxData = IvendPOSApp.getSingletonObject().getTrxTransaction();
            // Changes the shared transaction itself, setting its reference key to its own key
            // before the payment record is derived from it.
            trxData.setTransactionReferenceKey(trxData.getTransactionKey());
            TrxTransaction trxTransaction =
                    mFetchData.getTransactionDataRefExcFul(trxData, "ARPayment", "PreviewTransactionServer", false);
            // The payment's total is the entered amount and its balance is set to zero.
            trxTransaction.setTotalAmt(paymentAmount);
            trxTransaction.setBalanceAmt(0d);
            // Only a baseTrxType equal to "Sale", ignoring case, gives payment type "Sale"; any
            // other value gives "SpecialOrder".
            if (baseTrxType.equalsIgnoreCase("Sale")) {
                trxTransaction.setARPaymentType("Sale");
            } else {
                trxTransaction.setARPaymentType("SpecialOrder");
            }
            // From here on the singleton's current transaction is the payment, so later
            // getTrxTransaction calls see it, not the searched transaction.
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
            AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper();
            helper.open();
            String userName = helper.getUserName();
            String posName = helper.getPOSIdByKey(trxTransaction.getPOSKey());
            helper.close();
            Intent i = new Intent(preTransactionServer, cls);
            i.putExtra("TotalAmount", Math.abs(trxTransaction.getTotalAmt()));
            i.putExtra("TransactionType", "ARPayment");
            i.putExtra("IsSuspended", 0);
            i.putExtra("TransactionID", trxTransaction.getTransactionKey());
            i.putExtra("PreviousActivity", "PreviewTransactionServer");
            i.putExtra("BusinessDate", CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate()));
            i.putExtra("POSCode", posName);
            i.putExtra("UserName", userName);
            i.putExtra("CustomerID", IvendPOSApp.getSingletonObject().getCustomerKey());
            // Shown as the customer key, " : ", then the name, for example "K : N".
            i.putExtra("CustomerName",
                    IvendPOSApp.getSingletonObject().getCustomerKey() + " : " + trxTransaction.getCustomerName());
            preTransactionServer.startActivity(i);
            TransitionUtils.startActivityTransition(preTransactionServer, true);
        }
    }

    /**
     * Keeps cls for onDialogOkClick, rounds the balance to two places half-up (12.345 becomes
     * 12.35) and pre-fills that amount in the payment dialog.
     */
    public void onSalePaymentAlert(Class<T> cls) {
        this.cls = cls;
        double balanceAmt;
        double totalAmt;
        balanceAmt = CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(),
                2, BigDecimal.ROUND_HALF_UP);
        totalAmt = balanceAmt;
        String dialogTitle, dialogMessage;
        // Only the custom-text path inserts the currency symbol and amount into the message with
        // String.format; the default path shows the resource text unchanged.
        if (IvendPOSApp.isCustomTextNeeded) {
            if (baseTrxType.equalsIgnoreCase("Sale")) {
                dialogTitle = IvendPOSApp.getCustomLangText("TransactionServer_SalePayment"
                        , R.string.TransactionServer_SalePayment);
            } else {
                dialogTitle = IvendPOSApp.getCustomLangText("TransactionServer_SOPayment"
                        , R.string.TransactionServer_SOPayment);
            }
            dialogMessage = String.format(IvendPOSApp.getCustomLangText("Transaction_BalanceAmtPaymentAlert",
                    R.string.Transaction_BalanceAmtPaymentAlert),
                    IvendPOSApp.getSingletonObject().getCurrencySymbol() +
                            CommonMethods.getDoubleFormat(totalAmt));
        } else {
            if (baseTrxType.equalsIgnoreCase("Sale")) {
                dialogTitle = AndroidUtils.getResourceString(R.string.TransactionServer_SalePayment);
            } else {
                dialogTitle = AndroidUtils.getResourceString(R.string.TransactionServer_SOPayment);
            }
            dialogMessage = "" + AndroidUtils.getResourceString(R.string.Transaction_BalanceAmtPaymentAlert);
        }
        // Set so that the dialog's OK and Cancel callbacks take the payment branch.
        whichAlertDialog = "onSalePaymentBtnClick";
        customDialogClass = new CustomDialogClass(activity, this);
        customDialogClass.show();
        customDialogClass.setDialogTitle(dialogTitle);
        customDialogClass.setDialogMessage(dialogMessage);
        customDialogClass.setDialogcurrencySymbol(AndroidUtils.getResourceString(R.string.Payment_Amount) + " " + IvendPOSApp.getSingletonObject().getCurrencySymbol());
        // The decimal filter on the input is set up before the value is filled in.
        customDialogClass.getUserInputEditText().setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        customDialogClass.setUserInputValue("" + CommonMethods.getDoubleFormat(totalAmt));
    }

    /**
     * OK handling depends on the tag. For payment, blank input shows the invalid-amount alert and
     * leaves the dialog open. Otherwise the dialog is dismissed and the amount is checked against
     * a freshly rounded balance: with balance 50.004, which rounds to 50.00, an entry of 50.00
     * proceeds, 50.01 gets the over-balance alert, and 0 or less gets the invalid-amount alert.
     */
    @Override
    public void onDialogOkClick() {
        if (whichAlertDialog != null && whichAlertDialog.equals("onSalePaymentBtnClick")) {
            String payamount = customDialogClass.getUserInputValue();
            if (!payamount.trim().equalsIgnoreCase("")) {
                if (customDialogClass != null && customDialogClass.isShowing()) {
                    customDialogClass.dismiss();
                }
                double balanceAmt = CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(),
                        2, BigDecimal.ROUND_HALF_UP);
                if (Double.parseDouble(payamount.trim()) > 0) {
                    if (Double.parseDouble(payamount.trim()) <= balanceAmt) {
                        onSalePaymentBtnClick(activity, cls, baseTrxType, Double.parseDouble(payamount.trim()));
                    } else {
                        activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.TransactionServer_BalanceAmtMoreThanPermissible,
                                "TransactionServer_BalanceAmtMoreThanPermissible", null);
                    }
                } else {
                    activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.Payment_InvalidAmountError, "Payment_InvalidAmountError", null);
                }
            } else {
                activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Payment_InvalidAmountError, "Payment_InvalidAmountError", null);
            }
        } else if (whichAlertDialog != null && whichAlertDialog.equals("specialOrderCancellationAlert")) {
            if (customDialogClass != null && customDialogClass.isShowing())
                customDialogClass.dismiss();
            // Cancellation is refused only when the rights map exists, holds key "1237", and that
            // entry's access level is not 0x04; a missing map, a missing key or level 0x04 all let
            // the cancellation go ahead.
            if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().
                    getSecSecurityRightsMap().containsKey("1237") &&
                    IvendPOSApp.getSingletonObject().
                            getSecSecurityRightsMap().get("1237").getAccessLevel() != 0x04) {
                activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt"
                        , R.string.TransactionServer_SelectedTransactionNotApplicableForCancellation,
                        "TransactionServer_SelectedTransactionNotApplicableForCancellation", null);
            } else {
                handleOrderEdit(true);
            }
        }
        // Cleared on every path so the next dialog must set its own tag.
        whichAlertDialog = null;
    }

    /**
     * Keeps cls, then does nothing if no item list has been supplied. It compares the local store
     * key from the DB with the selected transaction's store key, ignoring case: a match opens the
     * cancel confirmation, a mismatch shows an error that includes the selected store key.
     */
    public void onOrderEditBtnClick(Class<T> cls) {
        this.cls = cls;
        if (addProductItemData != null) {
            TransactionDBHelper helper = new TransactionDBHelper();
            helper.open();
            String currentPosStoreKey = helper.getStoreKey();
            helper.close();
            String selectedTrxStoreKey = IvendPOSApp.getSingletonObject().getTrxTransaction().getStoreKey();
            if (currentPosStoreKey.equalsIgnoreCase(selectedTrxStoreKey)) {
                specialOrderCancellationAlert();
            } else {
                String msg;
                if (IvendPOSApp.isCustomTextNeeded) {
                    // A custom string is used only when the map holds the key with a non-null
                    // value; otherwise the resource string is formatted with the same store key.
                    if (IvendPOSApp.customStringHasMap.containsKey("TransactionServer_StoreDifferenceError")
                            && IvendPOSApp.customStringHasMap.get("TransactionServer_StoreDifferenceError") != null) {
                        msg = String.format(IvendPOSApp.customStringHasMap.get("TransactionServer_StoreDifferenceError")
                                , selectedTrxStoreKey);
                    } else {
                        msg = String.format(AndroidUtils.
                                        getResourceString(R.string.TransactionServer_StoreDifferenceError)
                                , selectedTrxStoreKey);
                    }
                } else {
                    msg = String.format(AndroidUtils.getResourceString(R.string.TransactionServer_StoreDifferenceError)
                            , selectedTrxStoreKey);
                }
                activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.TransactionServer_StoreDifferenceError,
                        "TransactionServer_StoreDifferenceError", msg);
            }
        }
    }

    /**
     * Builds a yes/no confirmation: the title is the generic alert-title text and the message is
     * the cancel-special-order text, with the amount input and currency label hidden.
     */
    private void specialOrderCancellationAlert() {
        String dialogTitle, dialogMessage, okText, cancelText;
        String CancelSpecialOrderAlertText;
        if (IvendPOSApp.isCustomTextNeeded) {
            dialogMessage = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
                    R.string.Alert_Dialog_Title_Txt);
            CancelSpecialOrderAlertText = IvendPOSApp.getCustomLangText("TransactionServer_CancelSpecialOrderAlert",
                    R.string.TransactionServer_CancelSpecialOrderAlert);
            okText = IvendPOSApp.getCustomLangText("Common_YES", R.string.Common_YES);
            cancelText = IvendPOSApp.getCustomLangText("Common_NO", R.string.Common_NO);
        } else {
            dialogMessage = AndroidUtils.getResourceString(R.string.Alert_Dialog_Title_Txt);
            CancelSpecialOrderAlertText = AndroidUtils.getResourceString(R.string.
                    TransactionServer_CancelSpecialOrderAlert);
            okText = AndroidUtils.getResourceString(R.string.Common_YES);
            cancelText = AndroidUtils.getResourceString(R.string.Common_NO);
        }
        // dialogMessage first holds the title text, so it is copied into dialogTitle before being
        // overwritten with the message.
        dialogTitle = dialogMessage;
        dialogMessage = CancelSpecialOrderAlertText;

        whichAlertDialog = "specialOrderCancellationAlert";
        customDialogClass = new CustomDialogClass(activity, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(okText);
        customDialogClass.setCancelButtonText(cancelText);
        customDialogClass.setDialogTitle(dialogTitle);
        customDialogClass.setDialogMessage(dialogMessage);
    }

    /**
     * Cancel on the payment dialog only closes it. On the cancellation dialog, answering No still
     * goes on to order edit, with isCancel false.
     */
    @Override
    public void onDialogCancelClick() {
        if (whichAlertDialog != null && whichAlertDialog.equals("onSalePaymentBtnClick")) {
            if (customDialogClass != null && customDialogClass.isShowing()) {
                customDialogClass.dismiss();
            }
        } else if (whichAlertDialog != null && whichAlertDialog.equals("specialOrderCancellationAlert")) {
            if (customDialogClass != null && customDialogClass.isShowing()) {
                customDialogClass.dismiss();
            }
            handleOrderEdit(false);
        }
        whichAlertDialog = null;
    }


}
