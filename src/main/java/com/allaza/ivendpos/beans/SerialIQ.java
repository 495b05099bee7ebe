/*
 * Collects the text of one serial record: identifiers, product, warehouse and location references,
 * dates, status and price, each behind a one-line getter and setter with no checks. Every field is
 * a String that starts null, so a value never set stays null rather than empty. It does not
 * implement Serializable, unlike PostTransaction or StoreIQ, so it cannot be written with Java
 * object serialization as it stands.
 */
package com.allaza.ivendpos.beans;

/**
 * One serial-number record of the X_SyncInventory reply, filled element by element by XmlHandlerClasses.SerialHandler.
 * Every value is the XML text; Status holds the IvendEnums.SerialStatus value as text.
 */
public class SerialIQ {
    private String message;
    private String generateIntegrationEvent;
    private String id;
    private String description;
    private String serialNumber;
    /**
     * Keys and ids for warehouse, product and location are separate fields with no rule here tying
     * a key to its id; setting one never fills or checks the other.
     */
    private String warehouseKey;
    private String productKey;
    /**
     * Dates stay as text in whatever format they were set with; nothing here parses them or checks
     * that expiration follows manufacturing.
     */
    private String admissionDate;
    private String expirationDate;
    private String manufacturingDate;
    /**
     * Held as text, so matching it against any enum or constant needs an exact string comparison
     * or a parse by the caller; a difference in case or spelling won't match.
     */
    private String status;
    private String systemNumber;
    private String manufacturerSerialNumber;
    private String originalSerialKey;
    /**
     * Kept as text like the other values, so "10" and "10.00" are different strings here.
     */
    private String price;
    private String warehouseId;
    private String productId;
    private String locationId;
    private String key;
    private String locationKey;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getGenerateIntegrationEvent() { return generateIntegrationEvent; }
    public void setGenerateIntegrationEvent(String generateIntegrationEvent) { this.generateIntegrationEvent = generateIntegrationEvent; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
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
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSystemNumber() { return systemNumber; }
    public void setSystemNumber(String systemNumber) { this.systemNumber = systemNumber; }
    public String getManufacturerSerialNumber() { return manufacturerSerialNumber; }
    public void setManufacturerSerialNumber(String manufacturerSerialNumber) { this.manufacturerSerialNumber = manufacturerSerialNumber; }
    public String getOriginalSerialKey() { return originalSerialKey; }
    public void setOriginalSerialKey(String originalSerialKey) { this.originalSerialKey = originalSerialKey; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getWarehouseId() { return warehouseId; }
    public void setWarehouseId(String warehouseId) { this.warehouseId = warehouseId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = locationId; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getLocationKey() { return locationKey; }
    public void setLocationKey(String locationKey) { this.locationKey = locationKey; }
}
