/*
 * Describes one segment of a barcode mask with a long mask order, a value type string, a long
 * length and a double factor. It also holds a string key for a mask plus the usual message,
 * integration-event flag, enterprise name, key and UserFieldsList4 list. Accessors store and
 * return fields directly.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class BarCodeMaskDetail {

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list reference is handed out unchanged, so caller edits change this record.
     */
    private java.util.ArrayList<UserFieldsList4> UserFieldsList;
    private String Key;
    /**
     * Mask order is a long defaulting to 0, and nothing here enforces uniqueness or sequence among
     * details.
     */
    private long MaskOrder;
    private String ValueType;
    private long Length;
    /**
     * The factor is a double with a default of 0.0, and it is kept exactly as set.
     */
    private double Factor;
    /**
     * This key is stored apart from the detail's own Key, and nothing here checks it against any
     * BarCodeMask key.
     */
    private String BarcodeMaskKey;

    public String getBarcodeMaskKey() {
        return BarcodeMaskKey;
    }

    public void setBarcodeMaskKey(String barcodeMaskKey) {
        BarcodeMaskKey = barcodeMaskKey;
    }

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
