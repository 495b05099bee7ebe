/*
 * Handles one card tender within a sale or refund: it works out the payment-type discount and
 * surcharge, builds TenderDetails records, keeps them in the app-wide sparse array held by
 * IvendPOSApp, writes card transaction rows through DBTransactionDataHandler and hands the tender
 * to the card route chosen by preference switches. calculateSurchargeDiscount updates the
 * discountAmt and surchargeAmt fields, which getTenderDetails then reads, so a recalculation must
 * come before any tender is built. savePayment and processSwipeData send the tender out through
 * OnPaymentSelectionListener. processPayment receives the outcome, removes the provisional record
 * and on approval appends a final one. registerUpdateUIListener must be called before
 * savePayment's CAYAN_PAYMENT route, a failed validation or processPayment, because those paths
 * call the UI listener without a null check.
 */
package com.allaza.ivendpos.transactionPayment;

import android.text.Html;
import android.util.SparseArray;

import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Card payment logic. Contains generic payment methods (HandPoint, CardEase, Cayan, Custom Payment and
 * default payment) to process payment and save data.
 */

public class CardPaymentLogic {

    /**
     * Payment processors identifier
     */
    public static final int PAYMENT_METHOD_DEFAULT = 0,
            HAND_POINT_PAYMENT = 1,
            CARD_EASE_PAYMENT = 2,
            CAYAN_PAYMENT = 3,
            CUSTOM_PAYMENT = 4;

    /**
     * Callbacks to the payment screen: validation alerts carry a string resource id plus keys,
     * updateSurchargeDiscountAmt receives every recalculation, showPaymentResultAlert reports
     * approval or decline with an amount, and updateAmount reports a partially approved total.
     */
    public interface UpdateCardDataListener {
        void showAlert(int msgId, String titleKey, String msgKey);
        void updateSurchargeDiscountAmt(boolean isSaleDialog, double surAmt, double discAmt, double payableAmt);
        void showCayanChoiceDialog();
        void showPaymentResultAlert(int msgId, String msgKey, double amount);
        void updateAmount(double totalReceipt);
    }

    /**
     * Log tag passed to Mylog by the date and expiry formatters and used when a payable amount is
     * recomputed.
     */
    private static final String TAG = CardPaymentLogic.class.getName();
    /**
     * Both start at 0 and change only inside calculateSurchargeDiscount; the payable amount
     * everywhere is amount + surchargeAmt - discountAmt.
     */
    private double discountAmt, surchargeAmt;
    /**
     * Base amount given at construction and never reassigned here; several methods take a
     * parameter also named amount, which is the keyed or approved figure, not this field.
     */
    private double amount;
    /**
     * Drawn once per instance and put in front of transactionKey to form each tender's card
     * original reference number.
     */
    private int randomNum;
    private int tenderType;
    /**
     * transactionPaymentKey stays null until saveTransactionData stores the database key; listener
     * calls send it as transactionKey + "-" + transactionPaymentKey.
     */
    private String transactionKey, transactionPaymentKey, tenderId, paymentTypeKey, surchargeKey;
    private OnPaymentSelectionListener selectionListener;
    private DBTransactionDataHandler dbTransactionDataHandler;
    private String previousActivity;
    /**
     * tenderDetailsInsertKey is -1 while this instance owns no provisional record in the shared
     * array; deleteCardTransactionData removes the record at this key.
     */
    private int isSuspended, tenderDetailsInsertKey = -1;
    private UpdateCardDataListener updateCardDataListener;

    /**
     * Marker for int parameters that take one of the processor constants above; it declares no
     * members and no checks, so any int is accepted.
     */
    public @interface PaymentMethods {
    }

    /**
     * fromClass and isSuspended are kept only to be forwarded to the database handler's insert and
     * delete calls, so both must match between the two.
     */
    public CardPaymentLogic(BaseActivity activity, String trxKey, int tenderType, String tenderId
            , String paymentTypeKey, double amount, String fromClass, int isSuspended
            , OnPaymentSelectionListener selectionListener) {
        this.transactionKey = trxKey;
        this.tenderId = tenderId;
        this.tenderType = tenderType;
        this.paymentTypeKey = paymentTypeKey;
        this.selectionListener = selectionListener;
        this.amount = amount;
        this.previousActivity = fromClass;
        this.isSuspended = isSuspended;
        this.dbTransactionDataHandler = new DBTransactionDataHandler(activity);
        // Fixed for the life of this object, so every tender it builds carries the same reference
        // prefix.
        randomNum = CommonUtils.get99Random();
    }

    /**
     * Register listener to update card payment UI also.
     */
    public void registerUpdateUIListener(UpdateCardDataListener updateCardDataListener) {
        // calculateSurchargeDiscount checks this listener for null, but savePayment,
        // validatePayment and processPayment call it directly.
        this.updateCardDataListener = updateCardDataListener;
    }


    /**
     * TenderDetails are used to save transaction, payment data on database in TransactionData class
     * as TenderDetail object property of TransactionData. Save this object in a TenderDetails Sparse
     * Array, which is a property of TenderDetails list model class hold all tender details.
     *
     * @param paymentProcessorMode
     * @param amount
     * @param customerFirstName
     * @param customerLastName
     */
    public void saveDataForPaymentProcessor(@PaymentMethods int paymentProcessorMode, double amount,
                                            String customerFirstName, String customerLastName) {

        // Create TenderDetails model class object to hold payment data.
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        // The card number, expiry and CVV are null because the processor collects them; the expiry
        // parse then fails inside getExpDateFormat, so the stored expiry is null.
        TenderDetails tenderDetails = getTenderDetails(amount, customerFirstName, customerLastName, null, null, null, paymentProcessorMode);
        // Marks the record as provisional until processPayment removes it and adds the final
        // result.
        tenderDetails.setPaymentInProgress(true);

        /** Save TenderDetails object in a sparse array.*/
        int key = CommonUtils.getSparseArrayLastKey(paymentDetails);
        // A key other than -1 appends after the last one, so keys 1 and 2 give an insert at 3; -1
        // starts a fresh array at key 1 and replaces whatever array the singleton held.
        if (key != -1) {
            tenderDetailsInsertKey = key + 1;
            // The helper may return a key while the array reference is null; a new array is then
            // made, keeping the computed key.
            if (paymentDetails != null) {
                paymentDetails.put(tenderDetailsInsertKey, tenderDetails);
            } else {
                paymentDetails = new SparseArray<>();
                paymentDetails.put(tenderDetailsInsertKey, tenderDetails);
            }

        } else {
            tenderDetailsInsertKey = 1;
            paymentDetails = new SparseArray<>();
            paymentDetails.put(tenderDetailsInsertKey, tenderDetails);
        }

        // Writes the array back so a newly created one becomes the shared instance that later
        // lookups and deletions see.
        IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetails);

    }

    /**
     * Returns today's date as year-month-day; the English locale keeps the digits ASCII on any
     * device locale, and null is returned if formatting throws.
     */
    private String getCurrentDateFomat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateStringFormat = null;
        try {
            Date currentDate = new Date();
            dateStringFormat = format.format(currentDate);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return dateStringFormat;
    }

    /**
     * Save Payment- 'Save' button action on credit card screen's save button.
     *
     * @param amount
     * @param customerFirstName
     * @param customerLastName
     * @param cardNo
     * @param cardHolderName
     * @param cardExpDate
     * @param cardCvv
     */
    public void savePayment(double amount, String customerFirstName, String customerLastName, String cardNo, String cardHolderName, String cardExpDate, String cardCvv) {
        // if CardEase Payment Processor is configured,
        // then save data on database and authorize from CardEase SDK.
        // Get payable amount
        double payableAmt = CommonMethods.round(this.amount + surchargeAmt - discountAmt, 2, BigDecimal.ROUND_HALF_UP);

        // Exact double comparison between the rounded payable total and the keyed amount; with
        // base 100, surcharge 2 and discount 0 the payable is 102, so keying 50 triggers a
        // recalculation for 50.
        if (payableAmt != amount) {
            //////////////////////////////////////////////////////////////////////
            // Calculate discount or surcharge amount if at saving amount
            // payment its status changes on amount level.
            //////////////////////////////////////////////////////////////////////
            Mylog.i(TAG, "PayableAmt=" + payableAmt + " AmountEdTxt");
            // Runs before any tender is built so getTenderDetails reads discount and surcharge
            // values that match the keyed amount.
            calculateSurchargeDiscount(amount, true);
        }
        // The if-chain below gives priority in this order: CardEase, then Handpoint, Cayan and
        // Custom, so only the first switched-on route is used.
        boolean handpointPayment = AppSharedPreferences.getBoolean("HandpointPaymentSwitch", false);
        boolean cardEasePayment = AppSharedPreferences.getBoolean("CardEasePaymentSwitch", false);
        boolean cayanPayment = AppSharedPreferences.getBoolean("CayanPaymentSwitch", false);
        boolean customPayment = AppSharedPreferences.getBoolean("CustomPaymentSwitch", false);

        // In demo mode no payment processor is used.
        if(AppSharedPreferences.getBoolean("DemoMode", false)){
            validatePayment(amount, customerFirstName, customerLastName, cardNo, cardHolderName, cardExpDate, cardCvv);
        }
        else if (handpointPayment || cardEasePayment || cayanPayment || customPayment) {
            // saveTransactionData must run first because it sets transactionPaymentKey, which
            // forms the id handed to the listener; with no selectionListener nothing is saved or
            // sent.
            if (cardEasePayment) {
                if (selectionListener != null) {
                    saveTransactionData(amount, customerFirstName, customerLastName, CARD_EASE_PAYMENT);
                    selectionListener.onCardEaseSaveBtnClick(transactionKey + "-" + transactionPaymentKey, amount);
                }
            } else if (handpointPayment) {
                if (selectionListener != null) {
                    saveTransactionData(amount, customerFirstName, customerLastName, HAND_POINT_PAYMENT);
                    selectionListener.onHandpointSaveBtnClick(transactionKey + "-" + transactionPaymentKey, amount);
                }
            } else if (cayanPayment) {

                // No data is saved on this route before the dialog is shown.
                updateCardDataListener.showCayanChoiceDialog();

            } else if (customPayment) {
                // Only a case-insensitive "Refund" uses the Refund preference; every other
                // transaction type is checked against the Sale preference.
                String transactionType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();

                if (transactionType.equalsIgnoreCase("Refund")) {
                    // When the custom processor is not enabled for this transaction type, the
                    // payment drops to local card validation instead.
                    if (AppSharedPreferences.getBoolean("Refund")) {
                        saveTransactionData(amount, customerFirstName, customerLastName, CUSTOM_PAYMENT);
                        initiateCustomPaymentScreen(amount, transactionType);
                    } else {
                        validatePayment(amount, customerFirstName, customerLastName, cardNo, cardHolderName, cardExpDate, cardCvv);
                    }
                } else {
                    if (AppSharedPreferences.getBoolean("Sale")) {
                        saveTransactionData(amount, customerFirstName, customerLastName, CUSTOM_PAYMENT);
                        initiateCustomPaymentScreen(amount, transactionType);
                    } else {
                        validatePayment(amount, customerFirstName, customerLastName, cardNo, cardHolderName, cardExpDate, cardCvv);
                    }
                }


            }

        } else {
            // No processor switch is on, so the card fields are checked locally and sent for
            // authorization.
            validatePayment(amount, customerFirstName, customerLastName, cardNo, cardHolderName, cardExpDate, cardCvv);
        }

    }

    /**
     * Validate payment detail data. Validate all credit card details.
     *
     * @param amount
     * @param customerFirstName
     * @param customerLastName
     * @param cardNo
     * @param cardHolderName
     * @param cardExpDate
     * @param cardCvv
     */
    private void validatePayment(double amount, String customerFirstName, String customerLastName, String cardNo, String cardHolderName, String cardExpDate, String cardCvv) {
        // An empty first element means every checked field is filled; otherwise it holds a string
        // resource id.
        String[] cardDetailArray = CardValidation(customerFirstName, cardNo, cardHolderName, cardExpDate);

        if (cardDetailArray[0].equals("")) {
            ////////////////////////////////////////////////////////////////////////////////////////////////////////
            // save transaction in local database and processPayment the payment gateway for transaction.
            ////////////////////////////////////////////////////////////////////////////////////////////////////
            TenderDetails tenderDetails = getTenderDetails(amount, customerFirstName, customerLastName, cardNo, cardExpDate, cardCvv, PAYMENT_METHOD_DEFAULT);
            // No provisional record or database row is written on this path; the tender goes
            // straight to authorization.
            selectionListener.onAuthorizePayment(tenderDetails, -1);


        } else if (cardDetailArray[0] != null) {
            // The resource id is parsed back from its string form and sent with the title key and
            // the third element.
            updateCardDataListener.showAlert(Integer.parseInt(cardDetailArray[0]), cardDetailArray[1], cardDetailArray[2]);
        }
    }

    /**
     * Save data in database also set the global transaction payment key.
     *
     * @param amount
     * @param customerFirstName
     * @param customerLastName
     * @param paymentProcessor
     */
    public void saveTransactionData(double amount, String customerFirstName, String customerLastName, int paymentProcessor) {
        // save payment data on transactionPaymentData and tenderDetails related database table.
        saveDataForPaymentProcessor(paymentProcessor, amount, customerFirstName, customerLastName);
        // Order matters: the provisional tender is added to the shared array before the database
        // insert, and the returned key is kept for later listener calls.
        transactionPaymentKey = dbTransactionDataHandler.insertCardTransactionData(previousActivity, isSuspended);
        // Stored as transactionKey-paymentKey, so a transaction "T1" with payment key "5" gives
        // "T1-5".
        AppSharedPreferences.putString("TransactionIdForPayment", transactionKey + "-" + transactionPaymentKey);
    }

    /**
     * Update TenderDetails with payment information.
     *
     * @param amount
     * @param customerFirstName
     * @param customerLastName
     * @param cardNo
     * @param cardExpDate
     * @param cardCvv
     * @param paymentProcessor
     * @return
     */
    private TenderDetails getTenderDetails(double amount, String customerFirstName, String customerLastName, String cardNo, String cardExpDate, String cardCvv, int paymentProcessor) {
        // Builds a new record from the passed values and the current discountAmt and surchargeAmt
        // fields; it does not touch the shared array.
        TenderDetails tenderDetails = new TenderDetails();
        tenderDetails.setPaymentTypeKey(paymentTypeKey);
        tenderDetails.setTenderID(tenderId);

        // When the passed amount equals the rounded payable total, the unrounded sum is stored;
        // with base 10 and surcharge 0.333, passing 10.33 stores 10.333, and any other amount is
        // stored as given.
        if (amount == CommonMethods.round(this.amount - discountAmt + surchargeAmt, 2, BigDecimal.ROUND_HALF_UP)) {
            tenderDetails.setAmount(this.amount - discountAmt + surchargeAmt);
            tenderDetails.setPaidAmount(this.amount - discountAmt + surchargeAmt);
        } else {
            tenderDetails.setAmount(amount);
            tenderDetails.setPaidAmount(amount);
        }

        // First and last name joined by a space; processPayment passes the card scheme name and
        // "", which leaves a trailing space.
        tenderDetails.setCardName(customerFirstName + " " + customerLastName);
        tenderDetails.setCardNo(cardNo);
        tenderDetails.setCardCvvNo(cardCvv);
        // Expects month/year input; anything that fails to parse leaves the expiry null.
        tenderDetails.setCardExpDate(getExpDateFormat(cardExpDate));

        // String concatenation, so randomNum 42 and transactionKey "ABC" give "42ABC".
        tenderDetails.setCardOriginalRefNo(randomNum + transactionKey);
        tenderDetails.setCurrentDate(getCurrentDateFomat());
        tenderDetails.setTenderType(tenderType);

        tenderDetails.setSurchargeAmt(surchargeAmt);
        tenderDetails.setDiscountAmt(discountAmt);
        // Only a positive surcharge sets the flag, while the surcharge type key below is set for
        // any non-zero value.
        if (surchargeAmt > 0) {
            tenderDetails.setHasSurcharges(true);
        } else {
            tenderDetails.setHasSurcharges(false);
        }
        // Always the full unrounded payable from the base amount, even when a different amount was
        // stored above.
        tenderDetails.setNetPayableAmt(this.amount - this.discountAmt + surchargeAmt);

        if (surchargeAmt != 0) {
            tenderDetails.setSurchargeTypeKey(surchargeKey);
        }
        // Defaults to no swipe; processSwipeData and processPayment switch it on afterwards.
        tenderDetails.setHasCardSwipe(false);
        tenderDetails.setPaymentProcessorMode(paymentProcessor);
        return tenderDetails;

    }

    /**
     * Hand the payment over to the custom payment screen.
     *
     * @param amount
     * @param transactionType
     */
    private void initiateCustomPaymentScreen(final double amount, String transactionType) {
        // Sends the amount with both keys, so saveTransactionData must have run first to set
        // transactionPaymentKey.
        if (selectionListener != null) {
            selectionListener.initiateCustomPayment(amount, transactionKey, transactionPaymentKey, transactionType);
        }
    }


    /**
     * Recomputes discountAmt and surchargeAmt for payAmount and reports them; refunds and gift
     * certificates with a negative total skip all of it, leaving the fields unchanged and the UI
     * not called.
     */
    public void calculateSurchargeDiscount(double payAmount, boolean finalAmountReached) {
        String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();

        if (!trxType.equalsIgnoreCase("Refund") && !(trxType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
           double totalAmt;
            // The helper is opened and closed within this call; with an empty paymentTypeKey
            // nothing is looked up, but the listener still receives the current values.
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            if (!StringUtils.isNullOrEmpty(paymentTypeKey)) {

                // Calculate discount amount for payment type.
                if (payAmount >= amount - discountAmt) {
                    totalAmt = amount;

                    // The lookup key is the double turned into text, so a base of 200 is sent as
                    // "200.0".
                    PaymentTypeDiscount paymentTypeDiscount = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey("" + totalAmt, paymentTypeKey);
                    if (paymentTypeDiscount != null) {
                        if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                            discountAmt = paymentTypeDiscount.getDiscount();
                        } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                            discountAmt = (totalAmt * (paymentTypeDiscount.getDiscount())) / 100;
                        } else {
                            discountAmt = 0;
                        }

                    } else {
                        discountAmt = 0;
                    }
                } else {
                    discountAmt = 0;
                }

                // Calculate payment type surcharge.
                if (payAmount == amount + surchargeAmt) {
                    PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + amount, paymentTypeKey);
                    if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                        surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                        if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                        } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            surchargeAmt = (paymentTypeSurcharge.getSurcharge().getAmount() * amount) / 100;
                        } else {
                            surchargeAmt = 0;
                        }
                    } else {
                        surchargeAmt = 0;
                    }
                    payAmount = amount;
                } else if ((payAmount) < (amount + surchargeAmt)) {
                    PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + payAmount, paymentTypeKey);
                    if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                        surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                        if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                        } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            surchargeAmt = ((paymentTypeSurcharge.getSurcharge().getAmount()) * payAmount) / ((paymentTypeSurcharge.getSurcharge().getAmount()) + 100);
                        } else {
                            surchargeAmt = 0;
                        }
                    } else {
                        surchargeAmt = 0;
                    }

                } else if ((payAmount) > (amount + surchargeAmt)) {
                    PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + payAmount, paymentTypeKey);
                    if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                        surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                        if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                        } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            surchargeAmt = ((paymentTypeSurcharge.getSurcharge().getAmount()) * payAmount) / ((paymentTypeSurcharge.getSurcharge().getAmount()) + 100);
                        } else {
                            surchargeAmt = 0;
                        }
                    } else {
                        payAmount = amount;
                        paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + payAmount, paymentTypeKey);
                        if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                            surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                            if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                                surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                            } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                                surchargeAmt = ((paymentTypeSurcharge.getSurcharge().getAmount()) * payAmount) / 100;
                            } else {
                                surchargeAmt = 0;
                            }
                        } else {
                            surchargeAmt = 0;
                        }
                    }

                }

            }
            // Closes the helper before notifying the UI, on every path that opened it.
            itemEditDBHelper.close();

            // When not final, the receipt is payAmount + surcharge - discount; at base 100 with a
            // 3 percent surcharge that is 100 + 3 - 0 = 103. When final, payAmount is sent as is,
            // possibly reset to the base above.
            if (updateCardDataListener != null) {
                double totalReceipt;
                if (!finalAmountReached) {
                    totalReceipt = payAmount + surchargeAmt - discountAmt;

                } else {
                    totalReceipt = payAmount;
                }
                updateCardDataListener.updateSurchargeDiscountAmt(finalAmountReached, surchargeAmt, discountAmt, totalReceipt);
            }
        }
    }

    /**
     * Validate creditcard detail before saving in database.
     *
     * @param customerFirstName
     * @param cardNo
     * @param cardHolderName
     * @param cardExpDate
     * @return String Array, it contain ErrorCode, TitleKey and descriptionKey.
     */
    private String[] CardValidation(String customerFirstName, String cardNo, String cardHolderName, String cardExpDate) {
        // Checks the fields in order and the first empty one wins; every failure gives the same
        // resource id and key, the third element is never assigned, and the inputs must be
        // non-null.
        String[] cardDetailStringArray = new String[3];
        cardDetailStringArray[0] = "";
        // The name, card number and holder name are trimmed before the test, so spaces alone count
        // as empty; the expiry date is compared untrimmed.
        if (customerFirstName.trim().equals("")) {

            cardDetailStringArray[0] = String.valueOf(R.string.Payment_CustomerCreditCardDetailError);
            cardDetailStringArray[1] = "Payment_CustomerCreditCardDetailError";

        } else if (cardNo.trim().equals("")) {

            cardDetailStringArray[0] = String.valueOf(R.string.Payment_CustomerCreditCardDetailError);
            cardDetailStringArray[1] = "Payment_CustomerCreditCardDetailError";

        } else if (cardHolderName.trim().equals("")) {

            cardDetailStringArray[0] = String.valueOf(R.string.Payment_CustomerCreditCardDetailError);
            cardDetailStringArray[1] = "Payment_CustomerCreditCardDetailError";


        } else if (cardExpDate.equals("")) {

            cardDetailStringArray[0] = String.valueOf(R.string.Payment_CustomerCreditCardDetailError);
            cardDetailStringArray[1] = "Payment_CustomerCreditCardDetailError";

        }

        return cardDetailStringArray;
    }

    /**
     * get Expire date with required date format.
     *
     * @param expiryDate
     * @return String required Format Expiry Date
     */
    private String getExpDateFormat(String expiryDate) {
        // Reparses month/year text into year-month-day with the day set to the first; a null or
        // non-matching input is logged and null is returned.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
        String formattedDateString = null;
        try {
            Date inputDate = inputFormat.parse(expiryDate);
            formattedDateString = outputFormat.format(inputDate);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return formattedDateString;
    }

    /**
     * Process payment processor - Swipe datas received from card share to create
     * tender details for payment.
     *
     * @param amount
     * @param customerFirstName
     * @param customerLastName
     * @param cardNo
     * @param cardCvv
     * @param cardHolderName
     * @param cardExpDate
     * @param track1Data
     * @param track2Data
     * @param track3Data
     */
    public void processSwipeData(double amount, String customerFirstName, String customerLastName, String cardNo,
                                 String cardCvv, String cardHolderName, String cardExpDate, String track1Data, String track2Data, String track3Data) {
        // Get payable amount
        double payableAmt = CommonMethods.round(this.amount + surchargeAmt - discountAmt, 2, BigDecimal.ROUND_HALF_UP);

        // Same recalculation as in savePayment, so the swiped tender carries discount and
        // surcharge matching the keyed amount.
        if (payableAmt != amount) {
            //////////////////////////////////////////////////////////////////////
            // Calculate discount or surcharge amount if at saving amount
            // payment its status changes on amount level.
            //////////////////////////////////////////////////////////////////////
            calculateSurchargeDiscount(amount, true);
        }

        // Swiped data skips CardValidation and the provisional record; the track data is added and
        // the tender goes straight to authorization.
        TenderDetails tenderDetails = getTenderDetails(amount, customerFirstName, customerLastName, cardNo, cardExpDate, cardCvv, PAYMENT_METHOD_DEFAULT);
        tenderDetails.setTrack1Data(track1Data);
        tenderDetails.setTrack2Data(track2Data);
        tenderDetails.setTrack3Data(track3Data);
        tenderDetails.setHasCardSwipe(true);

        selectionListener.onAuthorizePayment(tenderDetails, -1);

    }


    /**
     * Removes this instance's provisional record from the shared array, if it has one, and then
     * the card transaction rows for transactionKey from the database.
     */
    public void deleteCardTransactionData() {
        // remove payment detail for received key
        SparseArray<TenderDetails> sparseArray = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (tenderDetailsInsertKey != -1) {
            sparseArray.remove(tenderDetailsInsertKey);
        }
        IvendPOSApp.getSingletonObject().setPaymentDetails(sparseArray);

        // delete payment data from local database.
        dbTransactionDataHandler.deleteCardTransactionData(previousActivity, isSuspended, transactionKey);
    }


    /**
     * Store the result of a processed card payment and report it to the UI.
     *
     * @param isApproved
     * @param ft
     * @param paymentProcessor
     * @param strAmount
     */

    public void processPayment(boolean isApproved, FinancialTransaction ft, @PaymentMethods int paymentProcessor, String strAmount) {

        // Runs before the result is checked, so the provisional record and rows are removed for
        // both approved and declined payments.
        deleteCardTransactionData();
        // Computed from the current fields before any partial-approval recalculation changes them.
        double payableAmt = CommonMethods.round(amount + surchargeAmt - discountAmt, 2, BigDecimal.ROUND_HALF_UP);

        if (isApproved) {

            double approvedAmt = 0;
            // A partial approval gives the authorized amount in minor units, so 2550 becomes
            // 25.50; if this differs from the payable, the UI amount, discount and surcharge are
            // recalculated for it.
            if (ft != null && ft.getPartialPaymentType() != null && ft.getPartialPaymentType().equals("PartialApproval")) {
                approvedAmt = ft.getOnlineAuthAmount().doubleValue() / 100;

                if (CommonMethods.round(payableAmt, 2, BigDecimal.ROUND_HALF_UP) != approvedAmt) {
                    updateCardDataListener.updateAmount(approvedAmt);
                    calculateSurchargeDiscount(approvedAmt, true);
                    payableAmt = approvedAmt;
                }
            } else {
                // Otherwise the amount text from the processor replaces the payable when it
                // differs, and Double.parseDouble throws on non-numeric text.
                if (!StringUtils.isNullOrEmptyWithDot(strAmount)) {
                    if (payableAmt != Double.parseDouble(strAmount)) {
                        approvedAmt = Double.parseDouble(strAmount);
                        payableAmt = approvedAmt;
                        calculateSurchargeDiscount(approvedAmt, true);
                    }
                }

            }

            // ft is used without a null check from here on, so an approved result needs a
            // transaction object; the card scheme name fills the name field.
            TenderDetails tenderDetails = getTenderDetails(payableAmt, ft.getCardSchemeName(), "", "", "", "", paymentProcessor);
            tenderDetails.setHasAuthorization(true);
            tenderDetails.setHasCardSwipe(true);
            tenderDetails.setAuthorizationCode(ft.getAuthorizationCode());
            tenderDetails.setPaymentReferenceNumber(ft.getEftTransactionId());

            // CUSTOM_PAYMENT receipts are stored as received; all other processors go through the
            // receipt reformatting below.
            if (paymentProcessor == CUSTOM_PAYMENT) {
                tenderDetails.setCustomerPaymentReceipt(ft.getCustomerReceipt());
            } else {
                tenderDetails.setCustomerPaymentReceipt(getHandpointPaymentReceipt(ft.getCustomerReceipt()));
            }

            tenderDetails.setFt(ft);

            SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();

            /** Save TenderDetails object in a sparse array.*/
            if (!CommonUtils.isArrayEmptyOrNull(paymentDetails)) {

                int key = CommonUtils.getSparseArrayLastKey(paymentDetails);
                if (key != -1) {
                    paymentDetails.put(key + 1, tenderDetails);
                }
            } else {
                paymentDetails = new SparseArray<>();
                paymentDetails.put(1, tenderDetails);
            }
            IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetails);


            // Reports the final payable, which may be the partially approved or processor-given
            // amount.
            updateCardDataListener.showPaymentResultAlert(R.string.Payment_Approved, "Payment_Approved", payableAmt);

        } else {
            // A decline reports the processor's amount text when present, otherwise 0.
            double declinedAmount = 0.0;
            if (!StringUtils.isNullOrEmptyWithDot(strAmount)) {
                declinedAmount = Double.parseDouble(strAmount);
            }
            updateCardDataListener.showPaymentResultAlert(R.string.Payment_Declined, "Payment_Declined", declinedAmount);

        }
    }

    public void initiateCayanPayment(double amount, boolean isOnlyCayan) {
        if (selectionListener != null) {
            // Relies on saveTransactionData having set transactionPaymentKey; otherwise the id
            // ends in the text null.
            selectionListener.onCayanSaveBtnClick(transactionKey + "-" + transactionPaymentKey, amount, isOnlyCayan);
        }
    }

    /**
     * Turns a markup receipt into plain text framed by dashed lines, wrapping long lines for a
     * narrow printout.
     */
    private String getHandpointPaymentReceipt(String customerReceipt) {

        String strXmlData = Html.fromHtml(customerReceipt).toString();

        StringBuilder strReceipt = new StringBuilder();
        strReceipt.append("  --------------------  " + "\n");

        // Splits on both \n and \r\n line endings; empty lines are kept as blank lines.
        String[] arrXmlData = strXmlData.split("\\r?\\n");
        if (arrXmlData != null && arrXmlData.length > 0) {
            for (int i = 0; i < arrXmlData.length; i++) {
                String strReceiptData = arrXmlData[i];


                if (strReceiptData.length() > 0) {

                    // Wrap lines longer than 32 characters onto a second line.
                    if (strReceiptData.length() > 32) {
                        // A line longer than 32 characters is cut at index 31, so a 40-character
                        // line becomes 31 and 9; the second part is not wrapped again, and a
                        // 32-character line stays whole.
                        String strRec1 = strReceiptData.substring(0, 31);
                        String strRec2 = strReceiptData.substring(31);
                        strReceipt.append(strRec1 + "\n");
                        strReceipt.append(strRec2 + "\n");
                    } else {
                        strReceipt.append(strReceiptData + "\n");
                    }
                } else {
                    strReceipt.append(strReceiptData + "\n");
                }

            }
        }
        strReceipt.append("  --------------------  \n");
        Mylog.i("HandpointPaymentActivity", "Print Result=" + strReceipt.toString());
        return strReceipt.toString();
    }


    /**
     * Looks up the shared record whose transaction payment key matches, ignoring case, so
     * deleteCardTransactionData can remove a record this instance did not insert.
     */
    @SuppressWarnings("ForLoopReplaceableByForEach")
    public void setTenderDetailInsertKey(String transactionPaymentKey) {
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (!CommonUtils.isArrayEmptyOrNull(paymentDetails) && !StringUtils.isNullOrEmpty(transactionPaymentKey)) {


            // The loop does not stop at a match, so the last matching key wins; with no match or
            // empty input the key keeps its previous value.
            for (int i = 0; i < paymentDetails.size(); i++) {
                int key = paymentDetails.keyAt(i);
                TenderDetails thisTenderDetails = paymentDetails.get(key);
                String key1 = thisTenderDetails.getTransactionPaymentKey();
                if (!StringUtils.isNullOrEmpty(key1)) {
                    if (transactionPaymentKey.equalsIgnoreCase(key1)) {
                        tenderDetailsInsertKey = key;
                    }
                }
            }
        }
    }
}
