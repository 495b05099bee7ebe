/*
 * Holds one batch entry of a return line, a batch number with its quantity, plus the five fields
 * shared with the other classes here, each behind a plain getter and setter with no checks.
 * GoodsReturnDetailList keeps a list of these.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class GoodsReturnBatchDetailList {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    /**
     * Stored by reference and null until set, so an absent user-field list shows up as null rather
     * than as an empty list.
     */
    private ArrayList<UserFieldsList46> UserFieldsList;

    public ArrayList<UserFieldsList46> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList46> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    private String BatchNumber;

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String BatchNumber) {
        this.BatchNumber = BatchNumber;
    }

    /**
     * Quantity is a double with no sign or range check and reads 0.0 until set; nothing here
     * relates it to the parent line's Quantity.
     */
    private double Quantity;

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }
}
