/*
 * Bundles an operationType string with up to five inventory-related payload objects so they travel
 * together as one unit; it is a plain bean with no behavior.
 */
package com.allaza.ivendpos.beans;

/**
 * Nothing ties operationType to which payloads are set; any reference left unset stays null, so
 * readers must null-check each getter's result.
 */
public class SyncInventory {
    private String operationType;
    private InventoryLocation inventoryLocation;
    private BatchLocation batchLocation;
    /**
     * Getters return the stored reference, not a copy, so changes made through a returned object
     * are visible here too.
     */
    private InventoryItem inventoryItem;
    private BatchIQ batchDetails;
    private SerialIQ serialDetails;

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public InventoryLocation getInventoryLocation() {
        return inventoryLocation;
    }

    public void setInventoryLocation(InventoryLocation inventoryLocation) {
        this.inventoryLocation = inventoryLocation;
    }

    public BatchLocation getBatchLocation() {
        return batchLocation;
    }

    public void setBatchLocation(BatchLocation batchLocation) {
        this.batchLocation = batchLocation;
    }

    public InventoryItem getInventoryItem() {
        return inventoryItem;
    }

    public void setInventoryItem(InventoryItem inventoryItem) {
        this.inventoryItem = inventoryItem;
    }

    public BatchIQ getBatchDetails() {
        return batchDetails;
    }

    public void setBatchDetails(BatchIQ batchDetails) {
        this.batchDetails = batchDetails;
    }

    public SerialIQ getSerialDetails() {
        return serialDetails;
    }

    public void setSerialDetails(SerialIQ serialDetails) {
        this.serialDetails = serialDetails;
    }
}
