/*
 * Stores one offline request awaiting delivery. It holds when the request was made and last tried,
 * the merchant reference, card data, terminal, amount, type, status, payload and the error codes
 * from earlier attempts. Records sort by request date, and error codes convert to and from a
 * comma-separated string.
 */
package com.tellalix.cardeasemobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Comparable is used as a raw type, so compareTo casts its argument; comparing with anything other
 * than an OfflineRequestRecord throws ClassCastException.
 */
class OfflineRequestRecord implements Comparable {
    private int retryCount;
    private String requestDate;
    private String lastAttempt;
    private String merchantRef;
    private String cardNumber;
    private String maskedCardNumber;
    private String terminalId;
    private int amount;
    private OfflineRequest.CEMOfflineRequestType requestType;
    private OfflineRequest.RequestStatus status;
    private String payload;
    private List<CardEaseMobileErrorCode> errorCodes;

    private OfflineRequestRecord() {

    }

    /**
     * The retry count starts at 0, and lastAttempt and errorCodes stay null until they are set.
     */
    OfflineRequestRecord(String requestDate,
                         String merchantRef,
                         String cardNumber,
                         String maskedCardNumber,
                         String terminalId,
                         int amount,
                         OfflineRequest.CEMOfflineRequestType requestType,
                         OfflineRequest.RequestStatus status,
                         String payload) {
        this.requestDate = requestDate;
        this.merchantRef = merchantRef;
        this.cardNumber = cardNumber;
        this.maskedCardNumber = maskedCardNumber;
        this.terminalId = terminalId;
        this.amount = amount;
        this.requestType = requestType;
        this.status = status;
        this.payload = payload;
    }

    int getRetryCount() {
        return retryCount;
    }

    public int compareByRequestDate(OfflineRequestRecord o) {
        // Uses plain string order, so sorting is chronological only when every date shares one
        // fixed-width format, such as an ISO timestamp. A null requestDate on either side throws
        // NullPointerException.
        return requestDate.compareTo(o.requestDate);
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    void setLastAttempt(String lastAttempt) {
        this.lastAttempt = lastAttempt;
    }

    void setErrorCodes(List<CardEaseMobileErrorCode> errorCodes) {
        this.errorCodes = errorCodes;
    }

    String getRequestDate() {
        return requestDate;
    }

    void setErrorCodesFromString(String errorCodeCSV) {
        // Null or empty input gives an empty list, not null.
        if (errorCodeCSV == null || errorCodeCSV.length() == 0) {
            this.errorCodes = new ArrayList<>();

            return;
        }

        // String.split drops trailing empty strings, so "3,7," yields only "3" and "7".
        String[] errorCodeStrings = errorCodeCSV.split(",");

        List<CardEaseMobileErrorCode> errorCodes = new ArrayList<>();

        for (String str : errorCodeStrings) {
            int errorCode = 0;

            if (errorCodeCSV.length() > 0) {
                errorCode = Integer.parseInt(str);
                // Each entry is parsed as a decimal int and mapped by Codes.fromCode; a
                // non-numeric entry throws NumberFormatException.
                errorCodes.add(CardEaseMobileErrorCode.Codes.fromCode(errorCode));
            }
        }

        this.errorCodes = errorCodes;
    }

    String getLastAttempt() {
        return lastAttempt;
    }

    @Override
    public int compareTo(Object o) {
        return compareByRequestDate((OfflineRequestRecord) o);
    }

    String getMerchantRef() {
        return merchantRef;
    }

    String getCardNumber() {
        return cardNumber;
    }

    String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    String getTerminalId() {
        return terminalId;
    }

    int getAmount() {
        return amount;
    }

    OfflineRequest.CEMOfflineRequestType getRequestType() {
        return requestType;
    }

    OfflineRequest.RequestStatus getStatus() {
        return status;
    }

    String getPayload() {
        return payload;
    }

    List<CardEaseMobileErrorCode> getErrorCodes() {
        return errorCodes;
    }

    /**
     * Example: codes 3 and 7 give "3,7,". The trailing comma is ignored when
     * setErrorCodesFromString reads the string back.
     */
    String formatErrorCodes() {
        if (this.errorCodes == null || this.errorCodes.size() == 0)
            return "";

        String codeStringCSV = "";

        for (CardEaseMobileErrorCode errorCode : this.errorCodes) {
            codeStringCSV += errorCode.getCode() + ",";
        }

        return codeStringCSV;
    }
}
