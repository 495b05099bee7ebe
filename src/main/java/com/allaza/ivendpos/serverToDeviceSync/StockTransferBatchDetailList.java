/*
 * Holds a batch number and a double quantity, next to a key, message, enterprise name,
 * integration-event flag and a list of UserFieldsList121 entries. Accessors read and replace
 * single fields with no checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class StockTransferBatchDetailList {

    /*Message*/
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /*GenerateIntegrationEvent*/
    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    /*EnterpriseName*/
    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    /*UserFieldsList*/
    private ArrayList<UserFieldsList121> UserFieldsList;

    public ArrayList<UserFieldsList121> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList121> userFiledsList) {
        UserFieldsList = userFiledsList;
    }

    /*Key*/
    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    /*BatchNumber*/
    private String BatchNumber;

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        BatchNumber = batchNumber;
    }

    /*Quantity*/
    private double Quantity;
    /**
     * Quantity is a double, so fractional amounts are kept but sums can drift slightly, e.g. 0.1 +
     * 0.2 gives 0.30000000000000004; it reads 0.0 until set, and negative values are accepted.
     */
    public double getQuantity() {
        return Quantity;
    }
    public void setQuantity(double quantity) {
        Quantity = quantity;
    }


}
