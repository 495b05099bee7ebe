/*
 * Describes one detail entry of a request as mutable state: a numeric line number and a string
 * unique line number, product, variant and parent product ids, description, three quantities,
 * unit-of-measure id and quantity, status, reason code, destination location and user fields. Each
 * getter returns the stored value and each setter replaces it. No quantity is computed from
 * another, so keeping Quantity, QuantityOpen and QuantityShipped consistent is left to whoever
 * sets them.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private. The implicit constructor leaves references null, numbers at 0 and the flag
 * false.
 */
class StockTransferRequestDetail {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList123> UserFieldsList;
    private String Key;
    /**
     * LineNumber is a long while UniqueLineNumber is a String; they are separate fields and
     * neither is derived from the other.
     */
    private long LineNumber;
    private String ProductId;
    private String Description;
    /**
     * The three quantities are independent doubles. For example, setting Quantity to 10 and
     * QuantityShipped to 4 does not make QuantityOpen 6; it keeps whatever was last set, or 0.0 if
     * nothing was.
     */
    private double Quantity;
    private double QuantityOpen;
    private double QuantityShipped;
    private int Status;
    private String UOMId;
    private double UOMQuantity;
    private String UniqueLineNumber;
    private String ReasonCodeId;
    private String ParentProductId;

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

    public ArrayList<UserFieldsList123> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList123> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public long getLineNumber() {
        return LineNumber;
    }

    public void setLineNumber(long lineNumber) {
        LineNumber = lineNumber;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

    public double getQuantityOpen() {
        return QuantityOpen;
    }

    public void setQuantityOpen(double quantityOpen) {
        QuantityOpen = quantityOpen;
    }

    public double getQuantityShipped() {
        return QuantityShipped;
    }

    public void setQuantityShipped(double quantityShipped) {
        QuantityShipped = quantityShipped;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUOMId() {
        return UOMId;
    }

    /**
     * The this. prefix is required because the parameter shadows the field; a bare UOMId = UOMId
     * would only reassign the parameter.
     */
    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    public double getUOMQuantity() {
        return UOMQuantity;
    }

    public void setUOMQuantity(double UOMQuantity) {
        this.UOMQuantity = UOMQuantity;
    }

    public String getUniqueLineNumber() {
        return UniqueLineNumber;
    }

    public void setUniqueLineNumber(String uniqueLineNumber) {
        UniqueLineNumber = uniqueLineNumber;
    }

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String reasonCodeId) {
        ReasonCodeId = reasonCodeId;
    }

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String parentProductId) {
        ParentProductId = parentProductId;
    }

    /**
     * Fields declared between the accessors start at null, like the rest, until they are set.
     */
    private String ToLocationId;
    public String getToLocationId() {
        return ToLocationId;
    }

    public void setToLocationId(String toLocationId) {
        ToLocationId = toLocationId;
    }

    private String VariantCode;

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String variantCode) {
        VariantCode = variantCode;
    }
}
