/*
 * Holds the outcome of a payment authorization as plain fields with getters and setters and no
 * behaviour of its own. Booleans default to false, AccountType to 0 and every text field to null
 * until set.
 */
package com.allaza.ivendpos.beans;

public class AuthorizePaymentResponse {

    /**
     * Boolean fields use is-prefixed getters, so HasCardSwipe is read with isHasCardSwipe().
     */
    private boolean PrintReceipt;
    private String Message;
    private String AuthorizationResultType;
    private String AuthorizationCode;
    private String PaymentReferenceNumber;
    private String GiftCertificateId;
    /**
     * AccountType is an int stored as given, with no range check.
     */
    private int AccountType;
    /**
     * CardNumber and ExpirationDate are stored exactly as set, with no format check.
     */
    private String CardNumber;
    private String ExpirationDate;
    private String CardName;
    private String AdditionalInformation;
    private String BankCode;
    /**
     * AuthorizedAmount is a String, not a number; callers must parse it before any arithmetic, and
     * no format is checked on set.
     */
    private String AuthorizedAmount;
    private boolean GenerateIntegrationEvent;
    private boolean HasCardSwipe;

    public boolean isPrintReceipt() {
        return PrintReceipt;
    }

    public void setPrintReceipt(boolean PrintReceipt) {
        this.PrintReceipt = PrintReceipt;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getAuthorizationResultType() {
        return AuthorizationResultType;
    }

    public void setAuthorizationResultType(String AuthorizationResultType) {
        this.AuthorizationResultType = AuthorizationResultType;
    }

    public String getAuthorizationCode() {
        return AuthorizationCode;
    }

    public void setAuthorizationCode(String AuthorizationCode) {
        this.AuthorizationCode = AuthorizationCode;
    }

    public String getPaymentReferenceNumber() {
        return PaymentReferenceNumber;
    }

    public void setPaymentReferenceNumber(String PaymentReferenceNumber) {
        this.PaymentReferenceNumber = PaymentReferenceNumber;
    }

    public String getGiftCertificateId() {
        return GiftCertificateId;
    }

    /**
     * The parameter differs from the field only in case, and Java names are case-sensitive, so
     * this assigns the field; renaming the parameter to GiftCertificateId would make the line a
     * self-assignment that leaves the field unchanged.
     */
    public void setGiftCertificateId(String giftCertificateId) {
        GiftCertificateId = giftCertificateId;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int AccountType) {
        this.AccountType = AccountType;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String CardNumber) {
        this.CardNumber = CardNumber;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String CardName) {
        this.CardName = CardName;
    }

    public String getAdditionalInformation() {
        return AdditionalInformation;
    }

    public void setAdditionalInformation(String AdditionalInformation) {
        this.AdditionalInformation = AdditionalInformation;
    }

    public String getBankCode() {
        return BankCode;
    }

    /**
     * Same case-only difference as setGiftCertificateId; the setters for AuthorizedAmount,
     * GenerateIntegrationEvent and HasCardSwipe below follow this pattern too.
     */
    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public String getAuthorizedAmount() {
        return AuthorizedAmount;
    }

    public void setAuthorizedAmount(String authorizedAmount) {
        AuthorizedAmount = authorizedAmount;
    }

    public boolean isGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public boolean isHasCardSwipe() {
        return HasCardSwipe;
    }

    public void setHasCardSwipe(boolean hasCardSwipe) {
        HasCardSwipe = hasCardSwipe;
    }
}
