/*
 * Holds one inventory batch as plain text values plus a numeric price, with a getter and setter
 * per field and no logic of its own. Every setter stores the value as given, with no parsing or
 * checks, so a field left unset stays null, or 0.0 for price. The class implements neither
 * Serializable nor Parcelable, so an instance cannot be put into an Intent or Bundle as it stands.
 */
package com.allaza.ivendpos.beans;

/**
 * One batch record of the X_SyncInventory reply, filled element by element by XmlHandlerClasses.BatchHandler.
 * Quantities and dates stay as the XML text; Status holds the IvendEnums.BatchStatus value as text.
 */
public class BatchIQ {
    /**
     * message and generateIntegrationEvent are kept as raw text; nothing in this class reads or
     * interprets them.
     */
    private String message;
    private String generateIntegrationEvent;
    private String id;
    private String description;
    /**
     * Warehouse and product each come as a key and an id in separate fields
     * (warehouseKey/warehouseId, productKey/productId); setting one never fills its partner.
     */
    private String batchNumber;
    private String warehouseKey;
    private String productKey;
    /**
     * The three dates stay in whatever text form they arrive in, so comparing or sorting them
     * needs parsing first; string order matches date order only for fixed-width forms such as
     * yyyy-MM-dd.
     */
    private String admissionDate;
    private String expirationDate;
    private String manufacturingDate;
    /**
     * The nine quantity fields are strings, so arithmetic needs parsing:
     * Double.parseDouble("12.5") gives 12.5, while a null or empty field makes parseDouble throw.
     */
    private String inStockQuantity;
    private String committedQuantity;
    private String onOrderQuantity;
    private String onRentQuantity;
    private String lostQuantity;
    private String inReturnQuantity;
    private String availableQuantity;
    private String onLayawayQuantity;
    private String releasedQuantity;
    private String status;
    private String warehouseId;
    private String productId;
    /**
     * price is the only primitive field, so it reads 0.0 until setPrice is called, and that
     * default cannot be told apart from a real zero price.
     */
    private double price;
    /**
     * key is held apart from id; the class does not link or derive one from the other.
     */
    private String key;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getGenerateIntegrationEvent() { return generateIntegrationEvent; }
    public void setGenerateIntegrationEvent(String generateIntegrationEvent) { this.generateIntegrationEvent = generateIntegrationEvent; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getBatchNumber() { return batchNumber; }
    public void setBatchNumber(String batchNumber) { this.batchNumber = batchNumber; }
    public String getWarehouseKey() { return warehouseKey; }
    public void setWarehouseKey(String warehouseKey) { this.warehouseKey = warehouseKey; }
    public String getProductKey() { return productKey; }
    public void setProductKey(String productKey) { this.productKey = productKey; }
    public String getAdmissionDate() { return admissionDate; }
    public void setAdmissionDate(String admissionDate) { this.admissionDate = admissionDate; }
    public String getExpirationDate() { return expirationDate; }
    public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
    public String getManufacturingDate() { return manufacturingDate; }
    public void setManufacturingDate(String manufacturingDate) { this.manufacturingDate = manufacturingDate; }
    public String getInStockQuantity() { return inStockQuantity; }
    public void setInStockQuantity(String inStockQuantity) { this.inStockQuantity = inStockQuantity; }
    public String getCommittedQuantity() { return committedQuantity; }
    public void setCommittedQuantity(String committedQuantity) { this.committedQuantity = committedQuantity; }
    public String getOnOrderQuantity() { return onOrderQuantity; }
    public void setOnOrderQuantity(String onOrderQuantity) { this.onOrderQuantity = onOrderQuantity; }
    public String getOnRentQuantity() { return onRentQuantity; }
    public void setOnRentQuantity(String onRentQuantity) { this.onRentQuantity = onRentQuantity; }
    public String getLostQuantity() { return lostQuantity; }
    public void setLostQuantity(String lostQuantity) { this.lostQuantity = lostQuantity; }
    public String getInReturnQuantity() { return inReturnQuantity; }
    public void setInReturnQuantity(String inReturnQuantity) { this.inReturnQuantity = inReturnQuantity; }
    public String getAvailableQuantity() { return availableQuantity; }
    public void setAvailableQuantity(String availableQuantity) { this.availableQuantity = availableQuantity; }
    public String getOnLayawayQuantity() { return onLayawayQuantity; }
    public void setOnLayawayQuantity(String onLayawayQuantity) { this.onLayawayQuantity = onLayawayQuantity; }
    public String getReleasedQuantity() { return releasedQuantity; }
    public void setReleasedQuantity(String releasedQuantity) { this.releasedQuantity = releasedQuantity; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getWarehouseId() { return warehouseId; }
    public void setWarehouseId(String warehouseId) { this.warehouseId = warehouseId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    /**
     * Returns the primitive directly, so unlike every other getter here there is no null case.
     */
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
