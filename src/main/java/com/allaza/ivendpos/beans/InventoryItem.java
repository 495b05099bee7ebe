/*
 * Holds one inventory record as a mutable bean of private String fields. Each field is reached
 * only through its own get/set pair, and there is no constructor of its own, so the implicit
 * no-argument constructor leaves every field null. Quantities, costs, prices, identifiers, keys
 * and flag-like values are all kept as text, so nothing here parses, checks or computes; any
 * numeric or boolean reading happens in code that calls the getters. No accessor reads another
 * field, so setters may be called in any order and a getter returns exactly the last value set.
 */
package com.allaza.ivendpos.beans;

public class InventoryItem {

    /**
     * Kept as a String here, while LoyaltyPointsSummary stores a field of the same name as a
     * primitive boolean, so code moving the value between the two beans must convert it.
     */
    private String generateIntegrationEvent;
    private String message;
    private String key;
    /**
     * Product, warehouse and tax codes each come in a Key form and an Id form, and the two forms
     * are independent fields. Setting one never updates the other, and nothing checks that they
     * match.
     */
    private String productKey;
    private String productId;
    /**
     * LeadTime and the other capitalized fields differ from the lowercase ones only in spelling.
     * Their accessors still use the usual get/set prefix, so getLeadTime reads LeadTime, and bean
     * introspection would name the property leadTime.
     */
    private String LeadTime;
    private String IsTaxExempt;
    private String AverageCost;
    /**
     * Flag-like fields such as locked, IsOnHold, IsTaxExempt and IsInclusiveTaxed are Strings
     * rather than booleans, so an unset flag reads as null, not false.
     */
    private String locked;
    private String warehouseId;
    private String warehouseKey;
    /**
     * The quantity fields are independent strings. Nothing keeps availableQuantity in step with
     * inStockQuantity or with the layaway and transit counts, so a caller updating stock must set
     * each one it relies on.
     */
    private String inStockQuantity;
    private String availableQuantity;
    private String inTransitQuantity;
    private String inventoryCycleId;
    private String salesTaxCodeId;
    private String salesTaxCodeKey;
    private String purchaseTaxCodeId;
    private String purchaseTaxCodeKey;
    private String onLayawayQuantity;
    private String MaximumOpenPrice;
    private String ProductTransactionType;
    private String IsOnHold;
    private String IsInclusiveTaxed;
    private String CostProtectionMarginType;
    private String CostProtectionMarginValue;
    private String price;

    public String getLeadTime() {
        return LeadTime;
    }

    public void setLeadTime(String LeadTime) {
        this.LeadTime = LeadTime;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getPurchaseTaxCodeKey() {
        return purchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        this.purchaseTaxCodeKey = purchaseTaxCodeKey;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
    }

    public String getMaximumOpenPrice() {
        return MaximumOpenPrice;
    }

    public void setMaximumOpenPrice(String MaximumOpenPrice) {
        this.MaximumOpenPrice = MaximumOpenPrice;
    }

    public String getProductTransactionType() {
        return ProductTransactionType;
    }

    public void setProductTransactionType(String ProductTransactionType) {
        this.ProductTransactionType = ProductTransactionType;
    }

    public String getIsOnHold() {
        return IsOnHold;
    }

    public void setIsOnHold(String IsOnHold) {
        this.IsOnHold = IsOnHold;
    }

    public String getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(String IsTaxExempt) {
        this.IsTaxExempt = IsTaxExempt;
    }

    public String getIsInclusiveTaxed() {
        return IsInclusiveTaxed;
    }

    public void setIsInclusiveTaxed(String IsInclusiveTaxed) {
        this.IsInclusiveTaxed = IsInclusiveTaxed;
    }

    /**
     * Margin type and margin value are separate fields, and the bean never interprets the type.
     * How the value is read therefore depends entirely on code outside this class.
     */
    public String getCostProtectionMarginType() {
        return CostProtectionMarginType;
    }

    public void setCostProtectionMarginType(String CostProtectionMarginType) {
        this.CostProtectionMarginType = CostProtectionMarginType;
    }

    public String getAverageCost() {
        return AverageCost;
    }

    public void setAverageCost(String AverageCost) {
        this.AverageCost = AverageCost;
    }

    public String getCostProtectionMarginValue() {
        return CostProtectionMarginValue;
    }

    public void setCostProtectionMarginValue(String CostProtectionMarginValue) {
        this.CostProtectionMarginValue = CostProtectionMarginValue;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price is stored as raw text: "12.50" stays "12.50", and a non-numeric string is kept just
     * the same. Comparing or adding prices requires the caller to convert it first.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getPurchaseTaxCodeId() {
        return purchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        this.purchaseTaxCodeId = purchaseTaxCodeId;
    }

    public String getSalesTaxCodeId() {
        return salesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        this.salesTaxCodeId = salesTaxCodeId;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getInventoryCycleId() {
        return inventoryCycleId;
    }

    public void setInventoryCycleId(String inventoryCycleId) {
        this.inventoryCycleId = inventoryCycleId;
    }

    public String getInStockQuantity() {
        return inStockQuantity;
    }

    public void setInStockQuantity(String inStockQuantity) {
        this.inStockQuantity = inStockQuantity;
    }

    public String getOnLayawayQuantity() {
        return onLayawayQuantity;
    }

    public void setOnLayawayQuantity(String onLayawayQuantity) {
        this.onLayawayQuantity = onLayawayQuantity;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public String getInTransitQuantity() {
        return inTransitQuantity;
    }

    public void setInTransitQuantity(String inTransitQuantity) {
        this.inTransitQuantity = inTransitQuantity;
    }


}
