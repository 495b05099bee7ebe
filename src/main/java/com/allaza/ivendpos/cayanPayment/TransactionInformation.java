/*
 * Holds the transaction part of an EMV record (status information, currency code and type) as
 * strings. It is reached through EMV.getTransactionInformation, and its getters and setters only
 * read and assign fields.
 */
package com.allaza.ivendpos.cayanPayment;

class TransactionInformation {
    private String TransactionStatusInformation;
    private String TransactionCurrencyCode;
    private String TransactionType;

    public String getTransactionStatusInformation() {
        return TransactionStatusInformation;
    }

    public void setTransactionStatusInformation(String transactionStatusInformation) {
        TransactionStatusInformation = transactionStatusInformation;
    }

    public String getTransactionCurrencyCode() {
        return TransactionCurrencyCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        TransactionCurrencyCode = transactionCurrencyCode;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }
}
