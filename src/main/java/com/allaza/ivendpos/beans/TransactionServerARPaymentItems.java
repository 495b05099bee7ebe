/*
 * Carries one payment item as seven plain String fields with getters and setters and no logic;
 * every field starts null.
 */
package com.allaza.ivendpos.beans;

public class TransactionServerARPaymentItems {


    /**
     * amount is text, not a number, so it must be parsed before any arithmetic and may hold any
     * format or be null.
     */
    private String amount;
    private String detailKey;
    private String enterpriseName;
    private String generateIntegrationEvent;
    private String message;
    private String originalDocumentId;
    /**
     * paymentType and originalDocumentId are free text; no allowed values are checked here.
     */
    private String paymentType;

    /**
     * message, generateIntegrationEvent and enterpriseName also appear on TransactionFulfillment
     * as Strings; neither class converts them.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDetailKey() {
        return detailKey;
    }

    public void setDetailKey(String detailKey) {
        this.detailKey = detailKey;
    }

    public String getOriginalDocumentId() {
        return originalDocumentId;
    }

    public void setOriginalDocumentId(String originalDocumentId) {
        this.originalDocumentId = originalDocumentId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
