/*
 * Holds one payment line for receipt rendering as a plain mutable bean. Every setter stores its
 * argument unchanged and every getter returns it, with no validation, rounding or formatting.
 */
package com.allaza.ivendpos.pdfGenerator;

/**
 * One tender of the PDF receipt, read from TrxTransactionPayment by PdfFileDbHelper. The tender type is the TenderType ordinal as text.
 */
public class PDFPaymentDetails {

    /**
     * String fields stay null and amounts 0.0 until set, so a renderer must handle unset fields.
     */
    private String paymentTypeKey;
    private String paymentTypeId;
    private String tenderType;
    /**
     * Kept as a raw double, and no rounding is done here.
     */
    private double amount;
    /**
     * Independent of amount, and nothing here relates the two.
     */
    private double changeAmount;
    private String customerPaymentReceipt;
    /**
     * Stored and returned exactly as given, with no masking in this class.
     */
    private String cardNumber;
    private String authorizationCode;
    private String customerName;

    public String getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getTenderType() {
        return tenderType;
    }

    /**
     * Accepts any string, and nothing checks that it is a valid ordinal.
     */
    public void setTenderType(String tenderType) {
        this.tenderType = tenderType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getCustomerPaymentReceipt() {
        return customerPaymentReceipt;
    }

    public void setCustomerPaymentReceipt(String customerPaymentReceipt) {
        this.customerPaymentReceipt = customerPaymentReceipt;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
