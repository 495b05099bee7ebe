/*
 * Holds one stock record for a product in a warehouse as plain mutable state. It stores
 * identifiers, tax code references, quantity and cost figures, count dates, flags and a list of
 * user fields, each read and written through a matching getter and setter. No method computes,
 * checks or links values, so callers must set every field themselves, in any order. Fields never
 * set keep Java defaults: null, 0, 0.0 or false. The class is package-private, so only code in
 * this package can create or use it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to build an
 * instance, and it leaves every field at its default.
 */
class InventoryItem {

    private String Key;

    /**
     * Each Key and Id pair, such as ProductKey and ProductId, is stored separately, and nothing
     * keeps the two consistent, so updating one never updates the other.
     */
    private String ProductKey;

    private String ProductId;

    private String WarehouseKey;

    private String WarehouseId;

    private String PurchaseTaxCodeKey;

    private String PurchaseTaxCodeId;

    private String SalesTaxCodeKey;

    private String SalesTaxCodeId;

    private String InventoryCycleId;

    /**
     * The quantity fields are independent. AvailableQuantity is not derived from InStockQuantity
     * or OnLayawayQuantity: with InStockQuantity 10 and OnLayawayQuantity 2 it stays 0.0 until
     * setAvailableQuantity is called.
     */
    private double InStockQuantity;

    private double OnLayawayQuantity;

    private double AvailableQuantity;

    private double InTransitQuantity;

    /**
     * Price and the cost figures are doubles, so binary rounding applies (0.1 + 0.2 gives
     * 0.30000000000000004), and nothing here rounds them.
     */
    private double Price;

    private double OnOrderQuantity;

    private double CostProtectionMarginValue;

    private double OnFulFillmentQuantity;

    /**
     * Nothing checks that MinimumStockLevel is at most MaximumStockLevel or that any quantity is
     * non-negative; the setters accept whatever they are given.
     */
    private double MinimumStockLevel;

    private double MaximumStockLevel;

    private double MaximumOpenPrice;

    private double AverageCost;

    private double MinimumOrderQuantity;

    private String PreferedVendorId;

    /**
     * LeadTime is a bare long, and this class attaches no unit to it.
     */
    private long LeadTime;

    /**
     * NextCountDate and NextCountTime are separate Date objects with nothing tying one to the
     * other, and both start as null.
     */
    private Date NextCountDate;

    private Date NextCountTime;

    private String Message;

    private String EnterpriseName;

    /**
     * Holds the list by reference and is null until setUserFieldsList is called.
     */
    private ArrayList<UserFieldsList49> UserFieldsList;

    private boolean GenerateIntegrationEvent;

    private boolean Locked;

    private boolean IsTaxExempt;

    private boolean IsInclusiveTaxed;

    private boolean ConsiderInMRP;

    private boolean IsOnHold;

    /**
     * CostProtectionMarginType and ProductTransactionType hold int codes whose meanings this class
     * does not define. Any int is accepted, and the default is 0.
     */
    private int CostProtectionMarginType;

    private int ProductTransactionType;

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getPurchaseTaxCodeKey() {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        PurchaseTaxCodeKey = purchaseTaxCodeKey;
    }

    public String getSalesTaxCodeKey() {
        return SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        SalesTaxCodeKey = salesTaxCodeKey;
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

    public ArrayList<UserFieldsList49> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * show through getUserFieldsList, and the reverse holds too.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList49> userFieldsList) {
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

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        PurchaseTaxCodeId = purchaseTaxCodeId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    /**
     * Locked is only a stored flag. No setter here checks it, so a locked item can still have
     * every field changed.
     */
    public boolean getLocked() {
        return Locked;
    }

    public void setLocked(boolean locked) {
        Locked = locked;
    }

    public String getInventoryCycleId() {
        return InventoryCycleId;
    }

    public void setInventoryCycleId(String inventoryCycleId) {
        InventoryCycleId = inventoryCycleId;
    }

    public double getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(double inStockQuantity) {
        InStockQuantity = inStockQuantity;
    }

    public double getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(double onLayawayQuantity) {
        OnLayawayQuantity = onLayawayQuantity;
    }

    public double getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(double availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public double getInTransitQuantity() {
        return InTransitQuantity;
    }

    public void setInTransitQuantity(double inTransitQuantity) {
        InTransitQuantity = inTransitQuantity;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getCostProtectionMarginType() {
        return CostProtectionMarginType;
    }

    public void setCostProtectionMarginType(int costProtectionMarginType) {
        CostProtectionMarginType = costProtectionMarginType;
    }

    public double getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(double onOrderQuantity) {
        OnOrderQuantity = onOrderQuantity;
    }

    public double getCostProtectionMarginValue() {
        return CostProtectionMarginValue;
    }

    public void setCostProtectionMarginValue(double costProtectionMarginValue) {
        CostProtectionMarginValue = costProtectionMarginValue;
    }

    public double getOnFulFillmentQuantity() {
        return OnFulFillmentQuantity;
    }

    public void setOnFulFillmentQuantity(double onFulFillmentQuantity) {
        OnFulFillmentQuantity = onFulFillmentQuantity;
    }

    /**
     * IsTaxExempt and IsInclusiveTaxed are independent flags, and nothing stops both from being
     * true at once.
     */
    public boolean getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(boolean isTaxExempt) {
        IsTaxExempt = isTaxExempt;
    }

    public double getMinimumStockLevel() {
        return MinimumStockLevel;
    }

    public void setMinimumStockLevel(double minimumStockLevel) {
        MinimumStockLevel = minimumStockLevel;
    }

    public boolean getIsInclusiveTaxed() {
        return IsInclusiveTaxed;
    }

    public void setIsInclusiveTaxed(boolean isInclusiveTaxed) {
        IsInclusiveTaxed = isInclusiveTaxed;
    }

    public double getMaximumStockLevel() {
        return MaximumStockLevel;
    }

    public void setMaximumStockLevel(double maximumStockLevel) {
        MaximumStockLevel = maximumStockLevel;
    }

    public boolean getConsiderInMRP() {
        return ConsiderInMRP;
    }

    public void setConsiderInMRP(boolean considerInMRP) {
        ConsiderInMRP = considerInMRP;
    }

    public double getMaximumOpenPrice() {
        return MaximumOpenPrice;
    }

    public void setMaximumOpenPrice(double maximumOpenPrice) {
        MaximumOpenPrice = maximumOpenPrice;
    }

    public double getAverageCost() {
        return AverageCost;
    }

    public void setAverageCost(double averageCost) {
        AverageCost = averageCost;
    }

    public double getMinimumOrderQuantity() {
        return MinimumOrderQuantity;
    }

    public void setMinimumOrderQuantity(double minimumOrderQuantity) {
        MinimumOrderQuantity = minimumOrderQuantity;
    }

    /**
     * IsOnHold is likewise only reported: no method refuses updates while it is true.
     */
    public boolean getIsOnHold() {
        return IsOnHold;
    }

    public void setIsOnHold(boolean isOnHold) {
        IsOnHold = isOnHold;
    }

    public String getPreferedVendorId() {
        return PreferedVendorId;
    }

    public void setPreferedVendorId(String preferedVendorId) {
        PreferedVendorId = preferedVendorId;
    }

    public int getProductTransactionType() {
        return ProductTransactionType;
    }

    public void setProductTransactionType(int productTransactionType) {
        ProductTransactionType = productTransactionType;
    }

    public long getLeadTime() {
        return LeadTime;
    }

    public void setLeadTime(long leadTime) {
        LeadTime = leadTime;
    }

    /**
     * Returns the stored Date itself. Date is mutable, so calling setTime on the result changes
     * this item's value as well.
     */
    public Date getNextCountDate() {
        return NextCountDate;
    }

    /**
     * Keeps the passed Date reference, or null, without copying it, so the caller and this item
     * share one object.
     */
    public void setNextCountDate(Date nextCountDate) {
        NextCountDate = nextCountDate;
    }

    public Date getNextCountTime() {
        return NextCountTime;
    }

    public void setNextCountTime(Date nextCountTime) {
        NextCountTime = nextCountTime;
    }
}
