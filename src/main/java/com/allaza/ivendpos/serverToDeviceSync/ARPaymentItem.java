/*
 * Holds one accounts-receivable payment record as plain properties: keys, a message, an
 * integration-event flag, an amount, a payment type, sales persons, user fields and an original
 * document id. Each getter returns its field as stored and each setter assigns its argument
 * directly, with no checks. Lists are stored by reference, so the caller and this object share the
 * same list.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ARPaymentItem {

    private String Key;
    private String DetailKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private double Amount;
    private String EnterpriseName;
    /**
     * Both lists are null until set, and their getters then return null rather than an empty list.
     */
    private ArrayList<SalesPerson> SalesPersons;

    private ArrayList<UserFieldsList132> UserFieldsList;

    private String OriginalDocumentId;

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList132> getUserFieldsList() {
        return this.UserFieldsList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList132> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public double getAmount() {
        return this.Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public String getDetailKey() {
        return this.DetailKey;
    }

    public void setDetailKey(String DetailKey) {
        this.DetailKey = DetailKey;
    }

    public String getOriginalDocumentId() {
        return OriginalDocumentId;
    }

    public void setOriginalDocumentId(String originalDocumentId) {
        OriginalDocumentId = originalDocumentId;
    }

    public int getPaymentType() {
        return this.PaymentType;
    }

    public void setPaymentType(int PaymentType) {
        this.PaymentType = PaymentType;
    }

    /**
     * Declared after its accessors; as an int it reads 0 until set, and GenerateIntegrationEvent
     * likewise reads false.
     */
    private int PaymentType;

    public ArrayList<SalesPerson> getSalesPersons() {
        return this.SalesPersons;
    }

    /**
     * Assigns the caller's list reference without copying it.
     */
    public void setSalesPersons(ArrayList<SalesPerson> SalesPersons) {
        this.SalesPersons = SalesPersons;
    }

}
