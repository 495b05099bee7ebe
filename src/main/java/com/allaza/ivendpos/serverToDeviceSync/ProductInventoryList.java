/*
 * Holds one inventory record for a product in a warehouse: the product, the warehouse and the
 * sales and purchase tax codes by key and by id, stock quantities, price and cost figures, stock
 * limits, flags and the next count schedule, plus the message, integration-event, enterprise-name
 * and user-field values. Every member is a getter or setter that stores or returns a field without
 * any calculation or checking, so quantities, limits and flags are only as consistent as the
 * values set into them.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class ProductInventoryList {
    private String ProductKey;
    private String WarehouseKey;
    /**
     * Each tax code appears twice, as a key here and as an id further down; the two are separate
     * fields, and setting one neither fills in nor checks the other.
     */
    private String SalesTaxCodeKey;
    private String PurchaseTaxCodeKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList81> UserFieldsList;
    private String Key;
    private String ProductId;
    private String WarehouseId;
    private String PurchaseTaxCodeId;
    private String SalesTaxCodeId;
    private boolean Locked;
    private String InventoryCycleId;
    /**
     * The quantity fields are separate primitive doubles that start at 0.0, so a quantity that was
     * never set reads as zero, and fractional or negative values are kept as given.
     */
    private double InStockQuantity;
    private double OnLayawayQuantity;
    /**
     * Stored as set, not computed: for example, setting InStockQuantity to 10 and
     * OnLayawayQuantity to 2 leaves AvailableQuantity at whatever it held before, which is 0.0 if
     * it was never touched.
     */
    private double AvailableQuantity;
    private double InTransitQuantity;
    private double Price;
    /**
     * A plain int with no named constants in this class, so any number is accepted, and its
     * meaning lies with whatever code reads it.
     */
    private int CostProtectionMarginType;
    private double OnOrderQuantity;
    /**
     * Paired with CostProtectionMarginType by name only; the class does not apply this value to
     * Price or AverageCost.
     */
    private double CostProtectionMarginValue;
    private double OnFulFillmentQuantity;
    private boolean IsTaxExempt;
    /**
     * The minimum and maximum stock levels are not checked against each other, so a minimum above
     * the maximum is stored without complaint.
     */
    private double MinimumStockLevel;
    private boolean IsInclusiveTaxed;
    private double MaximumStockLevel;
    private boolean ConsiderInMRP;
    /**
     * Stored independently of Price; nothing here caps Price by it.
     */
    private double MaximumOpenPrice;
    private double AverageCost;
    private double MinimumOrderQuantity;
    private boolean IsOnHold;
    private String PreferedVendorId;
    /**
     * Another int with no constants here, so any value is accepted, as with
     * CostProtectionMarginType.
     */
    private int ProductTransactionType;
    /**
     * A long with no unit given in this class; it defaults to 0 when never set.
     */
    private long LeadTime;
    /**
     * NextCountDate and NextCountTime are both full Date objects held in separate fields, so a
     * caller may set one without the other. Each getter returns the stored Date itself, so changes
     * made to it change this record.
     */
    private Date NextCountDate;
    private Date NextCountTime;

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
    }

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String WarehouseKey) {
        this.WarehouseKey = WarehouseKey;
    }

    public String getSalesTaxCodeKey() {
        return SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String SalesTaxCodeKey) {
        this.SalesTaxCodeKey = SalesTaxCodeKey;
    }

    public String getPurchaseTaxCodeKey() {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String PurchaseTaxCodeKey) {
        this.PurchaseTaxCodeKey = PurchaseTaxCodeKey;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList81> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the passed list as is, so later changes to that list are seen through
     * getUserFieldsList.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList81> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }

    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String PurchaseTaxCodeId) {
        this.PurchaseTaxCodeId = PurchaseTaxCodeId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String SalesTaxCodeId) {
        this.SalesTaxCodeId = SalesTaxCodeId;
    }

    public boolean getLocked() {
        return Locked;
    }

    /**
     * Only records the flag; none of the other setters consult it, so a locked record can still
     * have its quantities changed.
     */
    public void setLocked(boolean Locked) {
        this.Locked = Locked;
    }

    public String getInventoryCycleId() {
        return InventoryCycleId;
    }

    public void setInventoryCycleId(String InventoryCycleId) {
        this.InventoryCycleId = InventoryCycleId;
    }

    public double getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(double InStockQuantity) {
        this.InStockQuantity = InStockQuantity;
    }

    public double getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(double OnLayawayQuantity) {
        this.OnLayawayQuantity = OnLayawayQuantity;
    }

    public double getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(double AvailableQuantity) {
        this.AvailableQuantity = AvailableQuantity;
    }

    public double getInTransitQuantity() {
        return InTransitQuantity;
    }

    public void setInTransitQuantity(double InTransitQuantity) {
        this.InTransitQuantity = InTransitQuantity;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public int getCostProtectionMarginType() {
        return CostProtectionMarginType;
    }

    public void setCostProtectionMarginType(int CostProtectionMarginType) {
        this.CostProtectionMarginType = CostProtectionMarginType;
    }

    public double getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(double OnOrderQuantity) {
        this.OnOrderQuantity = OnOrderQuantity;
    }

    public double getCostProtectionMarginValue() {
        return CostProtectionMarginValue;
    }

    public void setCostProtectionMarginValue(double CostProtectionMarginValue) {
        this.CostProtectionMarginValue = CostProtectionMarginValue;
    }

    public double getOnFulFillmentQuantity() {
        return OnFulFillmentQuantity;
    }

    public void setOnFulFillmentQuantity(double OnFulFillmentQuantity) {
        this.OnFulFillmentQuantity = OnFulFillmentQuantity;
    }

    public boolean getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(boolean IsTaxExempt) {
        this.IsTaxExempt = IsTaxExempt;
    }

    public double getMinimumStockLevel() {
        return MinimumStockLevel;
    }

    public void setMinimumStockLevel(double MinimumStockLevel) {
        this.MinimumStockLevel = MinimumStockLevel;
    }

    public boolean getIsInclusiveTaxed() {
        return IsInclusiveTaxed;
    }

    public void setIsInclusiveTaxed(boolean IsInclusiveTaxed) {
        this.IsInclusiveTaxed = IsInclusiveTaxed;
    }

    public double getMaximumStockLevel() {
        return MaximumStockLevel;
    }

    public void setMaximumStockLevel(double MaximumStockLevel) {
        this.MaximumStockLevel = MaximumStockLevel;
    }

    public boolean getConsiderInMRP() {
        return ConsiderInMRP;
    }

    public void setConsiderInMRP(boolean ConsiderInMRP) {
        this.ConsiderInMRP = ConsiderInMRP;
    }

    public double getMaximumOpenPrice() {
        return MaximumOpenPrice;
    }

    public void setMaximumOpenPrice(double MaximumOpenPrice) {
        this.MaximumOpenPrice = MaximumOpenPrice;
    }

    public double getAverageCost() {
        return AverageCost;
    }

    public void setAverageCost(double AverageCost) {
        this.AverageCost = AverageCost;
    }

    public double getMinimumOrderQuantity() {
        return MinimumOrderQuantity;
    }

    public void setMinimumOrderQuantity(double MinimumOrderQuantity) {
        this.MinimumOrderQuantity = MinimumOrderQuantity;
    }

    public boolean getIsOnHold() {
        return IsOnHold;
    }

    /**
     * Like Locked, this flag is only stored, and no setter in this class looks at it.
     */
    public void setIsOnHold(boolean IsOnHold) {
        this.IsOnHold = IsOnHold;
    }

    public String getPreferedVendorId() {
        return PreferedVendorId;
    }

    public void setPreferedVendorId(String PreferedVendorId) {
        this.PreferedVendorId = PreferedVendorId;
    }

    public int getProductTransactionType() {
        return ProductTransactionType;
    }

    public void setProductTransactionType(int ProductTransactionType) {
        this.ProductTransactionType = ProductTransactionType;
    }

    public long getLeadTime() {
        return LeadTime;
    }

    public void setLeadTime(long LeadTime) {
        this.LeadTime = LeadTime;
    }

    public Date getNextCountDate() {
        return NextCountDate;
    }

    /**
     * Accepts null, which the getter then returns.
     */
    public void setNextCountDate(Date NextCountDate) {
        this.NextCountDate = NextCountDate;
    }

    public Date getNextCountTime() {
        return NextCountTime;
    }

    public void setNextCountTime(Date NextCountTime) {
        this.NextCountTime = NextCountTime;
    }
}
