/*
 * Carries one card transaction's outcome between screens as a Parcelable, sent as the
 * FinancialTransactionObj extra, with a plain getter and setter for each field. A Parcel is read
 * back by position, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order and with matching methods. A field added to one but not the other shifts every later
 * value.
 */
package com.allaza.ivendpos.HandpointPayment;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

/**
 * A card transaction of the Handpoint terminal: amounts, currency, status, ids and receipts.
 */
public class FinancialTransaction implements Parcelable {

    /**
     * The POS transaction id; the CardEase screen fills it from its TrxId extra.
     */
    private String transactionId;
    /**
     * The processor's reference for this transaction; the CardEase screen stores the CardEase
     * reference here and sends it back when voiding the tender.
     */
    private String eftTransactionId;
    private String originalEFTTransactionId;
    private String status;
    private String authorizationCode;
    /**
     * The CardEase screen stores the masked card number in this field.
     */
    private String cardSchemeName;
    /**
     * Preformatted card holder receipt text; it stays null when the CardEase result has no receipt
     * data, as for a void.
     */
    private String customerReceipt;
    private String partialPaymentType;
    /**
     * Amount in minor units, 1234 for 12.34, as parsed by the CardEase screen; null until set.
     */
    private BigInteger amount;
    /**
     * Part approved online, in minor units; the CardEase screen sets 0 when the library gives no
     * value.
     */
    private BigInteger onlineAuthAmount;
    /**
     * Primitive, so it is 0 until set and is always written to the parcel.
     */
    private int currencyCode;
    private String type;
    private String merchantReceipt;
    private String customerReference;
    private String divideByMonths;
    /**
     * Date and time kept as the unparsed string the library returned.
     */
    private String dateTime;
    private String budgetNum;
    private String cardEntryType;
    private String cardTypeId;
    private String verificationMethod;

    /**
     * Empty instance for the payment screens to fill through the setters.
     */
    public FinancialTransaction() {
    }

    /**
     * Used by CREATOR; each read matches writeToParcel's write at the same position.
     */
    protected FinancialTransaction(Parcel in) {
        transactionId = in.readString();
        eftTransactionId = in.readString();
        originalEFTTransactionId = in.readString();
        status = in.readString();
        authorizationCode = in.readString();
        cardSchemeName = in.readString();
        customerReceipt = in.readString();
        partialPaymentType = in.readString();
        // BigInteger fields travel as Serializable because Parcel has no BigInteger method; a null
        // written this way reads back as null.
        amount = (BigInteger) in.readSerializable();
        onlineAuthAmount = (BigInteger) in.readSerializable();
        currencyCode = in.readInt();
        type = in.readString();
        merchantReceipt = in.readString();
        customerReference = in.readString();
        divideByMonths = in.readString();
        dateTime = in.readString();
        budgetNum = in.readString();
        cardEntryType = in.readString();
        cardTypeId = in.readString();
        verificationMethod = in.readString();
    }

    /**
     * Required by Parcelable: getParcelableExtra uses createFromParcel to rebuild the object, and
     * newArray serves typed arrays.
     */
    public static final Creator<FinancialTransaction> CREATOR = new Creator<FinancialTransaction>() {
        @Override
        public FinancialTransaction createFromParcel(Parcel in) {
            return new FinancialTransaction(in);
        }

        @Override
        public FinancialTransaction[] newArray(int size) {
            return new FinancialTransaction[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; writeString and readString carry null through unchanged.
        dest.writeString(transactionId);
        dest.writeString(eftTransactionId);
        dest.writeString(originalEFTTransactionId);
        dest.writeString(status);
        dest.writeString(authorizationCode);
        dest.writeString(cardSchemeName);
        dest.writeString(customerReceipt);
        dest.writeString(partialPaymentType);
        dest.writeSerializable(amount);
        dest.writeSerializable(onlineAuthAmount);
        dest.writeInt(currencyCode);
        dest.writeString(type);
        dest.writeString(merchantReceipt);
        dest.writeString(customerReference);
        dest.writeString(divideByMonths);
        dest.writeString(dateTime);
        dest.writeString(budgetNum);
        dest.writeString(cardEntryType);
        dest.writeString(cardTypeId);
        dest.writeString(verificationMethod);
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getEftTransactionId() {
        return eftTransactionId;
    }

    public void setEftTransactionId(String eftTransactionId) {
        this.eftTransactionId = eftTransactionId;
    }

    public String getOriginalEFTTransactionId() {
        return originalEFTTransactionId;
    }

    public void setOriginalEFTTransactionId(String originalEFTTransactionId) {
        this.originalEFTTransactionId = originalEFTTransactionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getCardSchemeName() {
        return cardSchemeName;
    }

    public void setCardSchemeName(String cardSchemeName) {
        this.cardSchemeName = cardSchemeName;
    }

    public String getCustomerReceipt() {
        return customerReceipt;
    }

    public void setCustomerReceipt(String customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public String getPartialPaymentType() {
        return partialPaymentType;
    }

    public void setPartialPaymentType(String partialPaymentType) {
        this.partialPaymentType = partialPaymentType;
    }

    public BigInteger getAmount() {
        return amount;
    }

    public void setAmount(BigInteger amount) {
        this.amount = amount;
    }

    public BigInteger getOnlineAuthAmount() {
        return onlineAuthAmount;
    }

    public void setOnlineAuthAmount(BigInteger onlineAuthAmount) {
        this.onlineAuthAmount = onlineAuthAmount;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMerchantReceipt() {
        return merchantReceipt;
    }

    public void setMerchantReceipt(String merchantReceipt) {
        this.merchantReceipt = merchantReceipt;
    }

    public String getCustomerReference() {
        return customerReference;
    }

    public void setCustomerReference(String customerReference) {
        this.customerReference = customerReference;
    }

    public String getDivideByMonths() {
        return divideByMonths;
    }

    public void setDivideByMonths(String divideByMonths) {
        this.divideByMonths = divideByMonths;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getBudgetNum() {
        return budgetNum;
    }

    public void setBudgetNum(String budgetNum) {
        this.budgetNum = budgetNum;
    }

    public String getCardEntryType() {
        return cardEntryType;
    }

    public void setCardEntryType(String cardEntryType) {
        this.cardEntryType = cardEntryType;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }
}
