/*
 * Holds one line item as plain mutable state: product, variant and description, quantity and
 * unit-of-measure values, location, reason and source references, a status code, shortfall
 * amounts, and three nested lists of user fields, serial entries and batch entries. There is no
 * logic here: each getter returns the field as stored and each setter overwrites it, so fields may
 * be set in any order. Lists are kept by reference and not copied, so a list passed in or read out
 * is the one this instance holds.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only classes in this package can use it. The implicit no-argument
 * constructor leaves object fields null, numbers at 0 and the flag false.
 */
class StockTransferDetailList {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList119> UserFieldsList;
    private String Key;
    private String ProductId;
    private String Description;
    /**
     * Stored as a double, so fractional amounts are allowed but arithmetic is inexact; for example
     * 0.1 plus 0.2 gives 0.30000000000000004 rather than 0.3, so compare quantities with a
     * tolerance.
     */
    private double Quantity;
    /**
     * This field has the same name as its element type. Inside this class, a bare
     * StockTransferSerialDetailList in an expression resolves to the field, so any static member
     * of that type must be reached through its package-qualified name here.
     */
    private ArrayList<StockTransferSerialDetailList> StockTransferSerialDetailList;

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

    public ArrayList<UserFieldsList119> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList119> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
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

    public ArrayList<StockTransferSerialDetailList> getStockTransferSerialDetailList() {
        // Returns the stored list itself, which is null if it was never set; adding to or clearing
        // the result changes this line's serial entries directly.
        return StockTransferSerialDetailList;
    }

    public void setStockTransferSerialDetailList(ArrayList<StockTransferSerialDetailList> stockTransferSerialDetailList) {
        StockTransferSerialDetailList = stockTransferSerialDetailList;
    }

    private String UOMId;
    private double UOMQuantity;
    private String UniqueLineNumber;
    private String ReasonCodeId;
    private String FromLocationId;
    private String SourceRequestNumber;
    private String SourceDetailUniqueLineNumber;
    private String ParentProductId;

    private ArrayList<StockTransferBatchDetailList> StockTransferBatchDetailList;

    private String VariantCode;

    /**
     * Status is a bare int with no range check. A line never given a status reads back as 0, which
     * cannot be told apart from an explicit 0.
     */
    private int Status;
    private double ShortQuantityReceived;
    private double ShortUOMQuantityReceived;

    public ArrayList<StockTransferBatchDetailList> getStockTransferBatchDetailList() {
        return StockTransferBatchDetailList;
    }

    public void setStockTransferBatchDetailList(ArrayList<StockTransferBatchDetailList> stockTransferBatchDetailList) {
        StockTransferBatchDetailList = stockTransferBatchDetailList;
    }

    public String getUOMId() {
        return UOMId;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field. Without it the value would be assigned back to the parameter and
     * the field would stay null.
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

    public String getFromLocationId() {
        return FromLocationId;
    }

    public void setFromLocationId(String fromLocationId) {
        FromLocationId = fromLocationId;
    }

    public String getSourceRequestNumber() {
        return SourceRequestNumber;
    }

    public void setSourceRequestNumber(String sourceRequestNumber) {
        SourceRequestNumber = sourceRequestNumber;
    }

    public String getSourceDetailUniqueLineNumber() {
        return SourceDetailUniqueLineNumber;
    }

    public void setSourceDetailUniqueLineNumber(String sourceDetailUniqueLineNumber) {
        SourceDetailUniqueLineNumber = sourceDetailUniqueLineNumber;
    }

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String parentProductId) {
        ParentProductId = parentProductId;
    }

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String variantCode) {
        VariantCode = variantCode;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public double getShortQuantityReceived() {
        return ShortQuantityReceived;
    }

    public void setShortQuantityReceived(double shortQuantityReceived) {
        ShortQuantityReceived = shortQuantityReceived;
    }

    public double getShortUOMQuantityReceived() {
        return ShortUOMQuantityReceived;
    }

    public void setShortUOMQuantityReceived(double shortUOMQuantityReceived) {
        ShortUOMQuantityReceived = shortUOMQuantityReceived;
    }
}
