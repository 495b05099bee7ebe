/*
 * Serves as the element type of BarCodeMask's detail list and holds one mask segment: a long mask
 * order, a value type, a long length and a double factor. It also carries a message, an
 * integration-event flag, an enterprise name, a key and a UserFieldsList4 list. Each instance is
 * one entry, not a list, and it has no field naming its mask.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class BarCodeMaskDetailDTOList {

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Callers receive the stored list itself, so their changes persist here.
     */
    private java.util.ArrayList<UserFieldsList4> UserFieldsList;
    private String Key;
    private long MaskOrder;
    private String ValueType;
    /**
     * The length defaults to 0, and any long value, including a negative one, is accepted.
     */
    private long Length;
    /**
     * The factor is a double, so a segment whose factor was never set reads 0.0.
     */
    private double Factor;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public java.util.ArrayList<UserFieldsList4> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList4> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public long getMaskOrder() {
        return MaskOrder;
    }

    public void setMaskOrder(long maskOrder) {
        MaskOrder = maskOrder;
    }

    public String getValueType() {
        return ValueType;
    }

    public void setValueType(String valueType) {
        ValueType = valueType;
    }

    public long getLength() {
        return Length;
    }

    public void setLength(long length) {
        Length = length;
    }

    public double getFactor() {
        return Factor;
    }

    public void setFactor(double factor) {
        Factor = factor;
    }

}
