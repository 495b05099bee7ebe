/*
 * Holds one mutable batch record. It carries an id, a description, a batch number, warehouse and
 * product references in both key and id form, three dates, nine double quantity figures, an int
 * status and a double price. It also has the message, integration-event flag, enterprise name, key
 * and UserFieldsList5 list. Every getter returns its field as stored and every setter overwrites
 * just that field, so no quantity, date or reference is computed from or checked against another.
 * Until set, strings, dates and the list are null, numbers are 0 or 0.0, and the flag is false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class Batch {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list is shared by reference, so edits made through the returned list change this batch.
     */
    private java.util.ArrayList<UserFieldsList5> UserFieldsList;
    private String Key;
    private String Id;
    private String Description;
    private String BatchNumber;
    private String WarehouseKey;
    private String ProductKey;
    /**
     * java.util.Date objects are mutable, and these fields keep and return the caller's instance.
     * Calling setTime on a date obtained from a getter therefore moves this batch's date as well.
     * Nothing checks that expiration comes after manufacturing.
     */
    private java.util.Date AdmissionDate;
    private java.util.Date ExpirationDate;
    private java.util.Date ManufacturingDate;
    /**
     * Each quantity is stored on its own, and AvailableQuantity is not derived from the others.
     * For example, setting InStockQuantity to 10 and CommittedQuantity to 4 leaves
     * AvailableQuantity at 0.0 unless it is set separately.
     */
    private double InStockQuantity;
    private double CommittedQuantity;
    private double OnOrderQuantity;
    private double OnRentQuantity;
    private double LostQuantity;
    private double InReturnQuantity;
    private double AvailableQuantity;
    private double OnLayawayQuantity;
    private double ReleasedQuantity;
    /**
     * Status is a primitive int that reads 0 until it is set, and no range is enforced.
     */
    private int Status;
    /**
     * The price is a double that is kept as given, with no rounding applied.
     */
    private double Price;
    /**
     * WarehouseId and ProductId sit beside WarehouseKey and ProductKey, and the two forms are not
     * synchronized.
     */
    private String WarehouseId;
    private String ProductId;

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

    public java.util.ArrayList<UserFieldsList5> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList5> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        BatchNumber = batchNumber;
    }

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public java.util.Date getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(java.util.Date admissionDate) {
        AdmissionDate = admissionDate;
    }

    public java.util.Date getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(java.util.Date expirationDate) {
        ExpirationDate = expirationDate;
    }

    public java.util.Date getManufacturingDate() {
        return ManufacturingDate;
    }

    public void setManufacturingDate(java.util.Date manufacturingDate) {
        ManufacturingDate = manufacturingDate;
    }

    public double getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(double inStockQuantity) {
        InStockQuantity = inStockQuantity;
    }

    public double getCommittedQuantity() {
        return CommittedQuantity;
    }

    public void setCommittedQuantity(double committedQuantity) {
        CommittedQuantity = committedQuantity;
    }

    public double getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(double onOrderQuantity) {
        OnOrderQuantity = onOrderQuantity;
    }

    public double getOnRentQuantity() {
        return OnRentQuantity;
    }

    public void setOnRentQuantity(double onRentQuantity) {
        OnRentQuantity = onRentQuantity;
    }

    public double getLostQuantity() {
        return LostQuantity;
    }

    public void setLostQuantity(double lostQuantity) {
        LostQuantity = lostQuantity;
    }

    public double getInReturnQuantity() {
        return InReturnQuantity;
    }

    public void setInReturnQuantity(double inReturnQuantity) {
        InReturnQuantity = inReturnQuantity;
    }

    public double getAvailableQuantity() {
        return AvailableQuantity;
    }

    /**
     * This overwrites only the available figure, and the other quantity fields keep their values.
     */
    public void setAvailableQuantity(double availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public double getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(double onLayawayQuantity) {
        OnLayawayQuantity = onLayawayQuantity;
    }

    public double getReleasedQuantity() {
        return ReleasedQuantity;
    }

    public void setReleasedQuantity(double releasedQuantity) {
        ReleasedQuantity = releasedQuantity;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Any int is accepted, since no mapping from status codes to meanings is applied here.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getProductId() {
        return ProductId;
    }

    /**
     * This changes ProductId alone, and ProductKey keeps whatever value it had before.
     */
    public void setProductId(String productId) {
        ProductId = productId;
    }
}
