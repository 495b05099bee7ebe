/*
 * Removes a tender from the current transaction's payment details, voiding card payments with
 * their processor first. deletePayment picks the route: demo mode and non-card tenders are deleted
 * at once through deletePaymentAndNotify. Card tenders go to a Cayan void call, to a CardEase,
 * Handpoint or external custom payment activity started for a result on the host activity, or to
 * PhCancelAuthorizePaymentAsyncTask, which reports back through cancelPayment. Of the void routes,
 * only the async task leads to deletion inside this class; the activity and Cayan routes leave the
 * outcome to their own result handling. totalAmt is stored by each deletePayment call and read
 * when the server task is built.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.allaza.ivendpos.HandpointPayment.CardEasePaymentActivity;
import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.HandpointPayment.HandpointPaymentActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * It will be responsible for payment deletion
 * if not a card payment (or demo mode) -> it removes the payment directly
 * if card -> it voids the payment through the configured processor first
 */

public class PaymentListLogic implements PhCancelAuthorizePaymentAsyncTask.CancelPaymentAdapterListener {

    /**
     * Interface to notify the payment list adapter
     */
    public interface PaymentListLogicInterface {
        /**
         * Called after a tender is removed so that the caller can refresh its payment list.
         */
        void notifyListAdapter();
    }

    private BaseActivity activity;
    /**
     * Compared with "Refund" in startCustomPayment to choose which reversal setting applies; it
     * must not be null when a custom-processor card tender is deleted.
     */
    private String trxType;
    private PaymentListLogicInterface paymentListLogicInterface;
    /**
     * Transaction total from the latest deletePayment call, passed to the server cancellation
     * task.
     */
    private double totalAmt;

    public PaymentListLogic(BaseActivity activity, String trxType,
                            PaymentListLogicInterface paymentListLogicInterface) {
        this.activity = activity;
        this.trxType = trxType;
        this.paymentListLogicInterface = paymentListLogicInterface;
    }

    /**
     * It is Responsible for delete payment for for all payment method
     * @param tenderDetails
     * @param key
     */

    public void deletePayment(TenderDetails tenderDetails, int key, double total) {

        // The key identifies the tender in the payment details SparseArray and is carried into the
        // Cayan, CardEase, Handpoint and server routes.
        this.totalAmt = total;

        int tenderTypeValue = tenderDetails.getTenderType();

        // Demo mode skips every processor and removes the tender directly, whatever its type.
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            deletePaymentAndNotify(key);
        } else {
            if (tenderTypeValue == IvendEnums.TenderType.CreditCard.getValue() ||
                    tenderTypeValue == IvendEnums.TenderType.DebitCard.getValue()) {
                int processorValue = tenderDetails.getPaymentProcessorMode();
                // Cayan handles the void only when its switch is on and the tender has processor
                // mode 3; any other card tender goes to startCancelAuthorizePaymentTask.
                if (AppSharedPreferences.getBoolean("CayanPaymentSwitch", false) &&
                        processorValue == 3) {
                    cayanSoapTask(CommonMethods.round(tenderDetails.getAmount(), 2, BigDecimal.ROUND_HALF_UP),
                            tenderDetails.getPaymentReferenceNumber(), IvendPOSApp.getSingletonObject()
                                    .getTrxTransaction().getTransactionKey(), key);

                } else {
                    startCancelAuthorizePaymentTask(tenderDetails, key);
                }
            } else {
                deletePaymentAndNotify(key);
            }
        }
    }

    /**
     * Responsible for calling Cayan for Void transaction
     * @param amount
     * @param traceId
     * @param key
     */

    private void cayanSoapTask(double amount, String traceId, String invoiceId, int key) {
        // The amount is sent as a string built by concatenation, so a rounded 10.5 goes as "10.5"
        // and 10 as "10.0". The payment reference is passed as the trace id, and the tender key is
        // passed along with it.
        CayanRestSoapCall cayanRestSoapCall = new CayanRestSoapCall(activity, invoiceId, amount + "",
                "VOID", null, key, traceId, false, true);
        cayanRestSoapCall.execute();
    }

    private void startCancelAuthorizePaymentTask(TenderDetails tenderDetails, int key) {
        // Each processor switch is checked together with the tender's own processor mode (2 for
        // CardEase, 1 for Handpoint, 4 for custom); a tender that matches no enabled processor is
        // cancelled through the server.
        if (AppSharedPreferences.getBoolean("CardEasePaymentSwitch", false) &&
                tenderDetails.getPaymentProcessorMode() == 2) {
            startCardEasePayment(tenderDetails, key);
        } else if (AppSharedPreferences.getBoolean("HandpointPaymentSwitch", false) &&
                tenderDetails.getPaymentProcessorMode() == 1) {
            startHandpointPayment(tenderDetails, key);
        } else if (AppSharedPreferences.getBoolean("CustomPaymentSwitch", false) &&
                tenderDetails.getPaymentProcessorMode() == 4) {
            startCustomPayment(tenderDetails);
        } else {
            cancelTransactionFromServer(tenderDetails, key);
        }
    }

    /**
     * The task calls cancelPayment on this object when it finishes, and on success that deletes
     * the tender.
     */
    private void cancelTransactionFromServer(TenderDetails tenderDetails, int key) {
        PhCancelAuthorizePaymentAsyncTask cancelPaymentAsyncTask = new PhCancelAuthorizePaymentAsyncTask(activity,
                tenderDetails, totalAmt, key, this);
        cancelPaymentAsyncTask.execute();
    }

    /**
     * Starts the custom payment app for a void if reversal is allowed
     *
     * @param tenderDetails
     */

    private void startCustomPayment(TenderDetails tenderDetails) {
        // Whether a void is allowed depends on the transaction type: refunds need the
        // "RefundReversal" setting and all other types need "SaleReversal". When the setting is
        // off, the tender stays and the not-void alert is shown.
        if (trxType.equalsIgnoreCase("Refund")) {
            if (AppSharedPreferences.getBoolean("RefundReversal")) {
                initiateCustomPaymentActivity(tenderDetails);
            } else {
                activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg", null);
            }
        } else {
            if (AppSharedPreferences.getBoolean("SaleReversal")) {
                initiateCustomPaymentActivity(tenderDetails);
            } else {
                activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg", null);
            }
        }
    }

    /**
     * Creating intent with existing values of tender details
     *
     * @param tenderDetails
     */

    private void initiateCustomPaymentActivity(TenderDetails tenderDetails) {

        // Implicit intent with only an action, so any installed app that handles
        // "ivendpos.payment.CUSTOM_PAYMENT" can perform the void.
        Intent customPaymentIntent = new Intent();
        customPaymentIntent.setAction("ivendpos.payment.CUSTOM_PAYMENT");
        customPaymentIntent.putExtra("Amount", tenderDetails.getAmount());
        customPaymentIntent.putExtra("TransactionId",
                IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionKey());
        customPaymentIntent.putExtra("PaymentTransactionId",
                tenderDetails.getTransactionPaymentKey());
        customPaymentIntent.putExtra("PaymentReferenceNumber",
                tenderDetails.getPaymentReferenceNumber());
        customPaymentIntent.putExtra("TrxType", "VOID");

        PackageManager packageManager = activity.getPackageManager();
        // A null from resolveActivity means no app handles the action; starting the intent then
        // would throw ActivityNotFoundException, so an alert is shown instead.
        if (packageManager.resolveActivity(customPaymentIntent, 0) != null) {
            // The result arrives in the host activity's onActivityResult under CUSTOM_PAYMENT_REQUEST. The tender
            // key is not sent, only the payment transaction key.
            activity.startActivityForResult(customPaymentIntent, CommonConstants.CUSTOM_PAYMENT_REQUEST);
        } else {
            activity.showAlert(activity.getResources().getString(R.string.CustomPaymnet_NoAppAvailable));
        }

    }

    /**
     * Creating intent with existing values of tender details
     * for Handpoint Payment
     *
     * @param tenderDetails
     * @param key
     */

    private void startHandpointPayment(TenderDetails tenderDetails, int key) {
        Intent handpointPaymentIntent = new Intent(activity, HandpointPaymentActivity.class);

        // Handpoint voids use request code 2 and CardEase voids use 3, so the host activity can
        // tell the two results apart.
        setIntent(activity, tenderDetails, handpointPaymentIntent, 2, key);
    }

    /**
     * Sending necessary values either for Cardease/Handpoint Payment
     *
     * @param activity
     * @param paymentDetails
     * @param cardPaymentIntent
     * @param requestCode
     * @param key
     */

    private void setIntent(BaseActivity activity, TenderDetails paymentDetails,
                           Intent cardPaymentIntent, int requestCode, int key) {
        // The tender key travels in the intent under "TenderKey". The payment activity receives
        // the stored FinancialTransaction, or one rebuilt from the tender fields when none is
        // stored.
        cardPaymentIntent.putExtra("TrxId", IvendPOSApp.getSingletonObject()
                .getTrxTransaction().getTransactionKey());
        cardPaymentIntent.putExtra("Amount", paymentDetails.getAmount());
        cardPaymentIntent.putExtra("IsReversalPayment", true);
        cardPaymentIntent.putExtra("TenderKey", key);
        if (paymentDetails.getFt() != null) {
            FinancialTransaction ft = paymentDetails.getFt();
            cardPaymentIntent.putExtra("FinancialTransactionObj", ft);
        } else {
            setFinancialTransationInTenderDetail(paymentDetails);
            cardPaymentIntent.putExtra("FinancialTransactionObj", paymentDetails.getFt());
        }
        cardPaymentIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The result goes to the host activity's onActivityResult with the given request code, not
        // to this class.
        activity.startActivityForResult(cardPaymentIntent, requestCode);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Rebuilds the processor record from the tender fields and stores it back on the tender, so a
     * later void of the same tender reuses it in setIntent.
     */
    private void setFinancialTransationInTenderDetail(TenderDetails tenderDetails) {
        FinancialTransaction ft = new FinancialTransaction();
        // Converts the amount to minor units and truncates: 12.34 becomes 1234.000 and then 1234,
        // while 12.345 becomes 1234.5 and then 1234.
        BigDecimal totalAmount = BigDecimal.valueOf(tenderDetails.getAmount().doubleValue());
        totalAmount = totalAmount.multiply(BigDecimal.valueOf(100.0));
        BigInteger amount = totalAmount.toBigInteger();
        ft.setAmount(amount);
        ft.setEftTransactionId(tenderDetails.getPaymentReferenceNumber());
        ft.setAuthorizationCode(tenderDetails.getAuthorizationCode());

        ft.setCurrencyCode(840); //currency code for USD
        tenderDetails.setFt(ft);
    }

    /**
     * Calling CardEase Payment Activity for void transaction
     *
     * @param tenderDetails
     * @param key
     */

    private void startCardEasePayment(TenderDetails tenderDetails, int key) {
        Intent card_ease_sale_intent = new Intent(activity, CardEasePaymentActivity.class);
        // Shares setIntent with the Handpoint path; only the target activity and the request code
        // differ.
        setIntent(activity, tenderDetails, card_ease_sale_intent, 3, key);
    }

    /**
     * Responsible for deletion payment from the current transaction's payment details
     * and notify adapter to refresh the listview
     *
     * @param key
     */

    public void deletePaymentAndNotify(int key) {
        // The singleton's map is changed in place and written back; deleting a key that is not
        // present leaves the map unchanged.
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        paymentDetails.delete(key);
        IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetails);

        if (paymentListLogicInterface != null) {
            paymentListLogicInterface.notifyListAdapter();
        }
    }

    /**
     * Callback for AuthorizePayment - VOID - from deletion
     *
     * @param isSuccess
     * @param key
     */

    @Override
    public void cancelPayment(boolean isSuccess, int key) {
        // On failure the tender stays in the list and the user sees the not-void alert.
        if (isSuccess) {
            deletePaymentAndNotify(key);
        } else {
            activity.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Handpoint_PaymentNotVoidMsg, "Handpoint_PaymentNotVoidMsg", null);
        }
    }
}
