/*
 * Holds inventory data for one product in one warehouse: ids and keys for both, quantity and price
 * figures, cost protection settings, purchase and sales tax references, and hold, tax-exempt, lock
 * and inclusive-tax flags. Unlike the other models here it does not implement Parcelable, so there
 * is no marshalling order to keep in step. Every member is a plain getter or setter; nothing is
 * computed, validated or cross-checked between fields.
 */
package com.allaza.ivendpos.datamodule;

/**
 * Data model for the InvInventoryItem entity
 */
public class InvInventoryItem {

    /**
     * Keys and ids are kept side by side for product, warehouse and both taxes, and each one is
     * set on its own; nothing keeps an id consistent with its key.
     */
    private String key;
    private String productId;
    private String productKey;
    private String warehouseId;
    private String warehouseKey;
    /**
     * The explicit zero initializers match Java's default for double and int fields, so a new
     * instance reports 0 for every number until a setter runs.
     */
    private double price=0;
    private double inStockQuantity=0;
    /**
     * availableQuantity is not derived from inStockQuantity, onLayawayQuantity or the other
     * quantities; callers must set it themselves.
     */
    private double availableQuantity=0;
    private double onFulfillmentQuantity=0;
    private double onLayawayQuantity=0;
    private double onOrderQuantity=0;
    /**
     * Capitalized unlike its neighbours; its accessors are getMaximumOpenPrice and
     * setMaximumOpenPrice.
     */
    private double MaximumOpenPrice=0;
    private double averageCost=0;
    private double costProtectionMarginValue=0; // cost protection margin value
    /**
     * Both type fields are stored as raw ints with no range check, and their setters accept any
     * value.
     */
    private int costProtectionMarginType=0; // protection margin type
    private int productTransactionType=0; // product transaction type
    private String purchaseTaxKey;
    private String purchaseTaxId;
    private String SalesTaxKey;
    private String salesTaxId;
    /**
     * The boolean flags default to false. Their setters drop the is prefix, so setOnHold writes
     * isOnHold and the isOnHold() getter reads it.
     */
    private boolean isOnHold;
    private boolean isTaxExempt;
    private boolean isLocked;
    private boolean isInclusiveTax;
    public double getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(double availableQuantity) {
        this.availableQuantity = availableQuantity;
    }


    public boolean isInclusiveTax() {
        return isInclusiveTax;
    }

    /**
     * Writes the field isInclusiveTax; the parameter is named inclusiveTax, so the assignment
     * needs no this qualifier.
     */
    public void setInclusiveTax(boolean inclusiveTax) {
        isInclusiveTax = inclusiveTax;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isTaxExempt() {
        return isTaxExempt;
    }

    public void setTaxExempt(boolean taxExempt) {
        isTaxExempt = taxExempt;
    }

    public boolean isOnHold() {
        return isOnHold;
    }

    public void setOnHold(boolean onHold) {
        isOnHold = onHold;
    }


    public double getCostProtectionMarginValue() {
        return costProtectionMarginValue;
    }

    public void setCostProtectionMarginValue(double costProtectionMarginValue) {
        this.costProtectionMarginValue = costProtectionMarginValue;
    }


    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    public double getMaximumOpenPrice() {
        return MaximumOpenPrice;
    }

    public void setMaximumOpenPrice(double maximumOpenPrice) {
        MaximumOpenPrice = maximumOpenPrice;
    }

    public int getCostProtectionMarginType() {
        return costProtectionMarginType;
    }

    public void setCostProtectionMarginType(int costProtectionMarginType) {
        this.costProtectionMarginType = costProtectionMarginType;
    }

    public int getProductTransactionType() {
        return productTransactionType;
    }

    public void setProductTransactionType(int productTransactionType) {
        this.productTransactionType = productTransactionType;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getWarehouseKey() {
        return warehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        this.warehouseKey = warehouseKey;
    }

    public String getPurchaseTaxKey() {
        return purchaseTaxKey;
    }

    public void setPurchaseTaxKey(String purchaseTaxKey) {
        this.purchaseTaxKey = purchaseTaxKey;
    }

    public String getSalesTaxKey() {
        return SalesTaxKey;
    }

    public void setSalesTaxKey(String salesTaxKey) {
        SalesTaxKey = salesTaxKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseTaxId() {
        return purchaseTaxId;
    }

    public void setPurchaseTaxId(String purchaseTaxId) {
        this.purchaseTaxId = purchaseTaxId;
    }

    public String getSalesTaxId() {
        return salesTaxId;
    }

    public void setSalesTaxId(String salesTaxId) {
        this.salesTaxId = salesTaxId;
    }



    public double getInStockQuantity() {
        return inStockQuantity;
    }

    public void setInStockQuantity(double inStockQuantity) {
        this.inStockQuantity = inStockQuantity;
    }

    public double getOnLayawayQuantity() {
        return onLayawayQuantity;
    }

    public void setOnLayawayQuantity(double onLayawayQuantity) {
        this.onLayawayQuantity = onLayawayQuantity;
    }

    public double getOnOrderQuantity() {
        return onOrderQuantity;
    }

    public void setOnOrderQuantity(double onOrderQuantity) {
        this.onOrderQuantity = onOrderQuantity;
    }

    public double getOnFulfillmentQuantity() {
        return onFulfillmentQuantity;
    }

    public void setOnFulfillmentQuantity(double onFulfillmentQuantity) {
        this.onFulfillmentQuantity = onFulfillmentQuantity;
    }
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }




}
