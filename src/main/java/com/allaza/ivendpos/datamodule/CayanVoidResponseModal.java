/*
 * Holds the fields of a void reply as plain text, set one by one and read back. Nothing here
 * parses amounts or dates or interprets the approval status.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * Reply of the Cayan (Merchantware) Void call (VoidResult).
 */
public class CayanVoidResponseModal implements Serializable {

    /**
     * A string, not a number, so any arithmetic needs the caller to parse it first and to handle
     * text that is empty or not numeric.
     */
    private String amount;
    /**
     * Free text from the reply, so deciding whether the void succeeded is left to callers that
     * compare this value.
     */
    private String approvalStatus;
    private String authorizationCode;
    private String cardType;
    private String entryMode;
    private String token;
    private String transactionDate;
    private String transactionType;
    /**
     * Separate from approvalStatus, so both may be set on one object, and nothing here keeps them
     * consistent.
     */
    private String errorMessage;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
