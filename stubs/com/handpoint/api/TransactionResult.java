/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): the outcome of a card transaction. */
package com.handpoint.api;

import java.math.BigInteger;
import java.util.Date;

public class TransactionResult {
    public enum FinancialStatus { AUTHORISED, DECLINED, CANCELLED, FAILED, PROCESSED, UNDEFINED }

    public enum TransactionType { SALE, REFUND, VOID_SALE, VOID_REFUND, UNDEFINED }

    public enum CardEntryType { UNDEFINED, MSR, ICC, CNP }

    public enum VerificationMethod { UNDEFINED, SIGNATURE, PIN, PIN_SIGNATURE, FAILED, NOT_REQUIRED }

    private final FinancialStatus finStatus;
    private final TransactionType type;
    private final BigInteger totalAmount;
    private final Currency currency;
    private final String transactionID, eFTTransactionID, originalEFTTransactionID, customerReference;
    private final Date eFTTimestamp = new Date();

    public TransactionResult(FinancialStatus finStatus, TransactionType type, BigInteger totalAmount, Currency currency,
                             String transactionID, String eFTTransactionID, String originalEFTTransactionID, String customerReference) {
        this.finStatus = finStatus;
        this.type = type;
        this.totalAmount = totalAmount;
        this.currency = currency;
        this.transactionID = transactionID;
        this.eFTTransactionID = eFTTransactionID;
        this.originalEFTTransactionID = originalEFTTransactionID;
        this.customerReference = customerReference;
    }

    public FinancialStatus getFinStatus() { return finStatus; }

    public TransactionType getType() { return type; }

    /**
     * These are fixed values, so every result reads as a swiped VISA card verified by signature,
     * whatever a reader would report.
     */
    public CardEntryType getCardEntryType() { return CardEntryType.MSR; }

    public VerificationMethod getVerificationMethod() { return VerificationMethod.SIGNATURE; }

    public Currency getCurrency() { return currency; }

    public BigInteger getTotalAmount() { return totalAmount; }

    public Date geteFTTimestamp() { return eFTTimestamp; }

    public String getStatusMessage() { return finStatus.name(); }

    public String getTransactionID() { return transactionID; }

    public String geteFTTransactionID() { return eFTTransactionID; }

    public String getOriginalEFTTransactionID() { return originalEFTTransactionID; }

    public String getCustomerReference() { return customerReference; }

    /**
     * Built from the EFT ID when authorised, so EFT3 gives AEFT3; the SDK returns the host's code.
     */
    public String getAuthorisationCode() { return finStatus == FinancialStatus.AUTHORISED ? "A" + eFTTransactionID : ""; }

    public String getBudgetNumber() { return ""; }

    public String getCardSchemeName() { return "VISA"; }

    public String getCardTypeId() { return "V"; }

    /**
     * A short HTML line such as <html>SALE AUTHORISED 100</html>, also given as the merchant
     * receipt; the SDK returns the full receipts.
     */
    public String getCustomerReceipt() { return "<html>" + type + " " + finStatus + " " + totalAmount + "</html>"; }

    public String getMerchantReceipt() { return getCustomerReceipt(); }
}
