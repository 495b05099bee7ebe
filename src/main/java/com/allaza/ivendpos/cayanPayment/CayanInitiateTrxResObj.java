/*
 * Holds the fields of a transaction response as plain strings, plus one nested
 * AdditionalParameters object that carries EMV data, amount details and signature data. Callers
 * fill it through the setters and read it back through the getters. Nothing is parsed, checked or
 * derived along the way, so each getter returns exactly what its setter last stored, or null if it
 * was never set.
 */
package com.allaza.ivendpos.cayanPayment;

public class CayanInitiateTrxResObj {
    private String EntryMode;
    private String Token;
    private String TransactionDate;
    private String PaymentType;
    private String ValidationKey;
    private String Cardholder;
    private String ErrorMessage;
    private String TransactionType;
    private String ResponseType;
    private String AuthorizationCode;
    private String Status;
    private String AccountNumber;
    private com.allaza.ivendpos.cayanPayment.AdditionalParameters AdditionalParameters;
    /**
     * Amounts are kept as text, so a value such as "25.00" must be parsed before any arithmetic or
     * comparison, and "25.0" and "25.00" are different strings.
     */
    private String AmountApproved;

    /**
     * Leaves every field null, so a value that is never set reads back as null rather than as an
     * empty string, and callers should null-check before use.
     */
    public CayanInitiateTrxResObj() {
    }

    public String getEntryMode() {
        return EntryMode;
    }

    public void setEntryMode(String value) {
        this.EntryMode = value;
    }


    /**
     * Returns the stored object itself, not a copy, so changes made through it show up in this
     * response. Chained reads such as getAdditionalParameters().getEMV() need a null check first.
     */
    public com.allaza.ivendpos.cayanPayment.AdditionalParameters getAdditionalParameters() {
        return AdditionalParameters;
    }

    public void setAdditionalParameters(com.allaza.ivendpos.cayanPayment.AdditionalParameters value) {
        this.AdditionalParameters = value;
    }

    public String getResponseType() {
        return ResponseType;
    }

    public void setResponseType(String value) {
        this.ResponseType = value;
    }


    public String getCardholder() {
        return Cardholder;
    }

    public void setCardholder(String value) {
        this.Cardholder = value;
    }


    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String value) {
        this.TransactionDate = value;
    }


    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String value) {
        this.AccountNumber = value;
    }


    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String value) {
        this.TransactionType = value;
    }


    public String getToken() {
        return Token;
    }

    public void setToken(String value) {
        this.Token = value;
    }


    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }


    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String value) {
        this.PaymentType = value;
    }


    public String getAmountApproved() {
        return AmountApproved;
    }

    public void setAmountApproved(String value) {
        this.AmountApproved = value;
    }


    public String getValidationKey() {
        return ValidationKey;
    }

    public void setValidationKey(String value) {
        this.ValidationKey = value;
    }


    public String getAuthorizationCode() {
        return AuthorizationCode;
    }

    public void setAuthorizationCode(String value) {
        this.AuthorizationCode = value;
    }


    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String value) {
        this.ErrorMessage = value;
    }

}
