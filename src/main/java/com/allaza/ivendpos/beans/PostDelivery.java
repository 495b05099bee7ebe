/*
 * Holds five reply values as plain text with a getter and setter for each, and does no parsing,
 * checking or defaulting, so every field stays null until its setter is called.
 */
package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * Reply of X_PostFulfillment (PostDelivery): message, ids, payable amount and the server key.
 */
public class PostDelivery implements Serializable {

    private String message;
    private String transactionId;
    private String customerId;
    /**
     * Kept as the reply's text, so "25.00" and "25" stay distinct strings; a caller must parse it
     * before any arithmetic and must handle null or empty text itself.
     */
    private String payableAmt;
    private String iVendTrxKey;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPayableAmt() {
        return payableAmt;
    }

    public void setPayableAmt(String payableAmt) {
        this.payableAmt = payableAmt;
    }

    public String getiVendTrxKey() {
        return iVendTrxKey;
    }

    public void setiVendTrxKey(String iVendTrxKey) {
        this.iVendTrxKey = iVendTrxKey;
    }
}
