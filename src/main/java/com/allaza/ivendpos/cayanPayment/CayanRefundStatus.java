/*
 * Carries the outcome of a refund as plain strings, one field per response value.
 * CayanRefundHandler creates it on a RefundResponse tag and calls the setters as matching elements
 * close, and callers then read it through the getters. No conversion happens, so each getter
 * returns the raw element text, or null if that element never appeared.
 */
package com.allaza.ivendpos.cayanPayment;

public class CayanRefundStatus {

    /**
     * Field names mirror the response element names that the handler matches, although the handler
     * compares them ignoring case.
     */
    private String ApprovalStatus;

    private String Token;

    private String AuthorizationCode;

    private String TransactionDate;

    /**
     * Amount stays as the text received, for example "12.50", and must be parsed before any
     * arithmetic.
     */
    private String Amount;

    private String Cardholder;

    private String CvResponse;

    private String AvsResponse;

    private String ErrorMessage;

    /**
     * If the ExtraData element has child elements, the handler resets its buffer at each child's
     * start tag, so only the text from the last child's start tag onward is stored here.
     */
    private String ExtraData;

    private String ReaderEntryMode;

    /**
     * CayanRefundHandler maps no element to CardType, CardNumber or RemainingCardBalance, so after
     * parsing these read null unless a caller sets them directly.
     */
    private String CardType;

    private String FsaCard;

    private String CardNumber;

    private String DebitTraceNumber;

    private String RemainingCardBalance;


    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String value) {
        this.CardNumber = value;
    }


    public String getDebitTraceNumber() {
        return DebitTraceNumber;
    }

    public void setDebitTraceNumber(String value) {
        this.DebitTraceNumber = value;
    }


    public String getAmount() {
        return Amount;
    }

    public void setAmount(String value) {
        this.Amount = value;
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

    public String getCvResponse() {
        return CvResponse;
    }

    public void setCvResponse(String value) {
        this.CvResponse = value;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String value) {
        this.Token = value;
    }

    public String getAvsResponse() {
        return AvsResponse;
    }

    public void setAvsResponse(String value) {
        this.AvsResponse = value;
    }

    public String getReaderEntryMode() {
        return ReaderEntryMode;
    }

    public void setReaderEntryMode(String value) {
        this.ReaderEntryMode = value;
    }

    public String getFsaCard() {
        return FsaCard;
    }

    public void setFsaCard(String value) {
        this.FsaCard = value;
    }

    public String getRemainingCardBalance() {
        return RemainingCardBalance;
    }

    public void setRemainingCardBalance(String value) {
        this.RemainingCardBalance = value;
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


    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String value) {
        this.ApprovalStatus = value;
    }


    public String getCardType() {
        return CardType;
    }

    public void setCardType(String value) {
        this.CardType = value;
    }


    public String getExtraData() {
        return ExtraData;
    }

    public void setExtraData(String value) {
        this.ExtraData = value;
    }

}
