/*
 * Carries a message, generateIntegrationEvent, enterpriseName, paymentTypeAttributeKey and
 * customInformation as text, together with a list of TransactionPayment entries. Each method only
 * stores or returns a value, with no parsing or checks.
 */
package com.allaza.ivendpos.beans;

import java.util.ArrayList;

public class TransactionServerPaymentItems {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String generateIntegrationEvent;

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    private String enterpriseName;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    private String paymentTypeAttributeKey;

    public String getPaymentTypeAttributeKey() {
        return paymentTypeAttributeKey;
    }

    public void setPaymentTypeAttributeKey(String paymentTypeAttributeKey) {
        this.paymentTypeAttributeKey = paymentTypeAttributeKey;
    }

    private String customInformation;

    public String getCustomInformation() {
        return customInformation;
    }

    public void setCustomInformation(String customInformation) {
        this.customInformation = customInformation;
    }


    /**
     * The getter returns the same list object that was set, so changes made through it affect this
     * holder. It is null until a list is set.
     */
    private ArrayList<TransactionPayment> paymentsList;

    public ArrayList<TransactionPayment> getPaymentsList() {
        return paymentsList;
    }

    public void setPaymentsList(ArrayList<TransactionPayment> paymentsList) {
        this.paymentsList = paymentsList;
    }
}
