/*
 * Holds one warehouse's settings as a plain mutable object, with a getter and setter per field and
 * no logic between them. Most references to other records come in two parallel forms, an Id field
 * and a matching Key field, and the two are stored independently: setting one never fills, clears
 * or checks the other, so callers must keep each pair consistent themselves. The address is held
 * both as an Address5 object and as a separate AddressKey string under the same rule. Unset fields
 * keep Java defaults: null for objects, false for booleans and 0 for OwnerShipType.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Warehouse {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Stored by reference, so the ArrayList passed to setUserFieldsList is the same instance later
     * returned and shared with the caller; null until set.
     */
    private ArrayList<UserFieldsList194> UserFieldsList;
    private String Key;
    /**
     * Id and Key are two separate identifier strings for this object, and no method derives one
     * from the other.
     */
    private String Id;
    private String Description;
    private String BranchCode;
    /**
     * A bare int with no range check, so any value, including negatives, is accepted; it reads as
     * 0 until set.
     */
    private int OwnerShipType;
    private String WarehouseType;
    /**
     * The Address5 object is kept by reference, so after setAddress the caller and this object
     * share it; its link to AddressKey is not maintained here.
     */
    private Address5 Address;

    /**
     * Setting SalesTaxCodeId leaves SalesTaxCodeKey unchanged, and the reverse; for example, after
     * setSalesTaxCodeId with a new value, getSalesTaxCodeKey still returns whatever was set
     * before, or null.
     */
    private String SalesTaxCodeId;
    private String PurchaseTaxCodeId;
    private String InTransitWarehouseId;
    private String PriceListId;
    /**
     * IsLocationEnabled and UseDefaultLocation do not affect the location fields: the location
     * getters return their stored values whatever these flags say, so any gating by these flags
     * has to happen in the caller.
     */
    private boolean IsLocationEnabled;
    private String DefaultLocationId;
    /**
     * The eight default location ids, counting the general DefaultLocationId, are separate fields;
     * none falls back to DefaultLocationId when it is null.
     */
    private String DefaultSalesLocationId;
    private String DefaultRefundLocationId;
    private String DefaultFulfilmentLocationId;
    private String DefaultGoodsReceiveLocationId;
    private String DefaultStockTransferLocationId;
    private String DefaultGoodsIssueLocationId;
    private String DefaultGoodsReturnLocationId;
    private String SubsidiaryId;
    private boolean UseDefaultLocation;
    /**
     * Stored as a plain flag; nothing in this class checks stock levels against it.
     */
    private boolean AllowNegativeInventory;

    ///////////////////////////////////////keys//////////////////
    private String SalesTaxCodeKey;
    /**
     * The key fields mirror the id fields above one to one, except AddressKey, whose counterpart
     * is the Address object rather than an id string.
     */
    private String PurchaseTaxCodeKey;
    private String PriceListKey;
    private String AddressKey;
    private String InTransitWarehouseKey;
    private String DefaultLocationKey;
    private String DefaultSalesLocationKey;
    private String DefaultRefundLocationKey;
    private String DefaultFulfilmentLocationKey;
    private String DefaultGoodsReceiveLocationKey;
    private String DefaultStockTransferLocationKey;
    private String DefaultGoodsIssueLocationKey;
    private String DefaultGoodsReturnLocationKey;
    private String SubsidiaryKey;


    /**
     * Returns only the stored key; it does not derive one from SalesTaxCodeId, so it stays null
     * until setSalesTaxCodeKey is called, even when the id is set.
     */
    public String getSalesTaxCodeKey ()
    {
        return SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey (String SalesTaxCodeKey)
    {
        this.SalesTaxCodeKey = SalesTaxCodeKey;
    }

    public String getPurchaseTaxCodeKey ()
    {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey (String PurchaseTaxCodeKey)
    {
        this.PurchaseTaxCodeKey = PurchaseTaxCodeKey;
    }

    public String getPriceListKey ()
    {
        return PriceListKey;
    }

    public void setPriceListKey (String PriceListKey)
    {
        this.PriceListKey = PriceListKey;
    }

    public String getInTransitWarehouseKey ()
    {
        return InTransitWarehouseKey;
    }

    public void setInTransitWarehouseKey (String InTransitWarehouseKey)
    {
        this.InTransitWarehouseKey = InTransitWarehouseKey;
    }

    public String getDefaultLocationKey ()
    {
        return DefaultLocationKey;
    }

    public void setDefaultLocationKey (String DefaultLocationKey)
    {
        this.DefaultLocationKey = DefaultLocationKey;
    }

    public String getDefaultSalesLocationKey ()
    {
        return DefaultSalesLocationKey;
    }

    public void setDefaultSalesLocationKey (String DefaultSalesLocationKey)
    {
        this.DefaultSalesLocationKey = DefaultSalesLocationKey;
    }

    public String getDefaultRefundLocationKey ()
    {
        return DefaultRefundLocationKey;
    }

    public void setDefaultRefundLocationKey (String DefaultRefundLocationKey)
    {
        this.DefaultRefundLocationKey = DefaultRefundLocationKey;
    }

    public String getDefaultFulfilmentLocationKey ()
    {
        return DefaultFulfilmentLocationKey;
    }

    public void setDefaultFulfilmentLocationKey (String DefaultFulfilmentLocationKey)
    {
        this.DefaultFulfilmentLocationKey = DefaultFulfilmentLocationKey;
    }

    public String getDefaultGoodsReceiveLocationKey ()
    {
        return DefaultGoodsReceiveLocationKey;
    }

    public void setDefaultGoodsReceiveLocationKey (String DefaultGoodsReceiveLocationKey)
    {
        this.DefaultGoodsReceiveLocationKey = DefaultGoodsReceiveLocationKey;
    }

    public String getDefaultStockTransferLocationKey ()
    {
        return DefaultStockTransferLocationKey;
    }

    public void setDefaultStockTransferLocationKey (String DefaultStockTransferLocationKey)
    {
        this.DefaultStockTransferLocationKey = DefaultStockTransferLocationKey;
    }

    public String getDefaultGoodsIssueLocationKey ()
    {
        return DefaultGoodsIssueLocationKey;
    }

    public void setDefaultGoodsIssueLocationKey (String DefaultGoodsIssueLocationKey)
    {
        this.DefaultGoodsIssueLocationKey = DefaultGoodsIssueLocationKey;
    }

    public String getDefaultGoodsReturnLocationKey ()
    {
        return DefaultGoodsReturnLocationKey;
    }

    public void setDefaultGoodsReturnLocationKey (String DefaultGoodsReturnLocationKey)
    {
        this.DefaultGoodsReturnLocationKey = DefaultGoodsReturnLocationKey;
    }

    public String getSubsidiaryKey ()
    {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey (String SubsidiaryKey)
    {
        this.SubsidiaryKey = SubsidiaryKey;
    }

    /**
     * Unlike most setters here, setAddressKey names its parameter in lower case and assigns the
     * field without this., which works only because the names differ in case; renaming the
     * parameter to AddressKey would make the assignment write the parameter to itself and leave
     * the field unchanged.
     */
    public String getAddressKey() {
        return AddressKey;
    }

    public void setAddressKey(String addressKey) {
        AddressKey = addressKey;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent ()
    {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent (boolean GenerateIntegrationEvent)
    {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName ()
    {
        return EnterpriseName;
    }

    public void setEnterpriseName (String EnterpriseName)
    {
        this.EnterpriseName = EnterpriseName;
    }

    /**
     * Returns the same list instance that was set, not a copy, so adding or removing entries
     * through the result changes this object's list.
     */
    public ArrayList<UserFieldsList194> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList194> UserFieldsList)
    {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey ()
    {
        return Key;
    }

    public void setKey (String Key)
    {
        this.Key = Key;
    }

    public String getId ()
    {
        return Id;
    }

    public void setId (String Id)
    {
        this.Id = Id;
    }

    public String getDescription ()
    {
        return Description;
    }

    public void setDescription (String Description)
    {
        this.Description = Description;
    }

    public String getBranchCode ()
    {
        return BranchCode;
    }

    public void setBranchCode (String BranchCode)
    {
        this.BranchCode = BranchCode;
    }

    public int getOwnerShipType ()
    {
        return OwnerShipType;
    }

    public void setOwnerShipType (int OwnerShipType)
    {
        this.OwnerShipType = OwnerShipType;
    }

    public String getWarehouseType ()
    {
        return WarehouseType;
    }

    public void setWarehouseType (String WarehouseType)
    {
        this.WarehouseType = WarehouseType;
    }

    public Address5 getAddress ()
    {
        return Address;
    }

    public void setAddress (Address5 Address)
    {
        this.Address = Address;
    }

    public String getSalesTaxCodeId ()
    {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId (String SalesTaxCodeId)
    {
        this.SalesTaxCodeId = SalesTaxCodeId;
    }

    public String getPurchaseTaxCodeId ()
    {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId (String PurchaseTaxCodeId)
    {
        this.PurchaseTaxCodeId = PurchaseTaxCodeId;
    }

    public String getInTransitWarehouseId ()
    {
        return InTransitWarehouseId;
    }

    public void setInTransitWarehouseId (String InTransitWarehouseId)
    {
        this.InTransitWarehouseId = InTransitWarehouseId;
    }

    public String getPriceListId ()
    {
        return PriceListId;
    }

    public void setPriceListId (String PriceListId)
    {
        this.PriceListId = PriceListId;
    }

    public boolean getIsLocationEnabled ()
    {
        return IsLocationEnabled;
    }

    public void setIsLocationEnabled (boolean IsLocationEnabled)
    {
        this.IsLocationEnabled = IsLocationEnabled;
    }

    public String getDefaultLocationId ()
    {
        return DefaultLocationId;
    }

    public void setDefaultLocationId (String DefaultLocationId)
    {
        this.DefaultLocationId = DefaultLocationId;
    }

    public String getDefaultSalesLocationId ()
    {
        return DefaultSalesLocationId;
    }

    public void setDefaultSalesLocationId (String DefaultSalesLocationId)
    {
        this.DefaultSalesLocationId = DefaultSalesLocationId;
    }

    public String getDefaultRefundLocationId ()
    {
        return DefaultRefundLocationId;
    }

    public void setDefaultRefundLocationId (String DefaultRefundLocationId)
    {
        this.DefaultRefundLocationId = DefaultRefundLocationId;
    }

    public String getDefaultFulfilmentLocationId ()
    {
        return DefaultFulfilmentLocationId;
    }

    public void setDefaultFulfilmentLocationId (String DefaultFulfilmentLocationId)
    {
        this.DefaultFulfilmentLocationId = DefaultFulfilmentLocationId;
    }

    public String getDefaultGoodsReceiveLocationId ()
    {
        return DefaultGoodsReceiveLocationId;
    }

    public void setDefaultGoodsReceiveLocationId (String DefaultGoodsReceiveLocationId)
    {
        this.DefaultGoodsReceiveLocationId = DefaultGoodsReceiveLocationId;
    }

    public String getDefaultStockTransferLocationId ()
    {
        return DefaultStockTransferLocationId;
    }

    public void setDefaultStockTransferLocationId (String DefaultStockTransferLocationId)
    {
        this.DefaultStockTransferLocationId = DefaultStockTransferLocationId;
    }

    public String getDefaultGoodsIssueLocationId ()
    {
        return DefaultGoodsIssueLocationId;
    }

    public void setDefaultGoodsIssueLocationId (String DefaultGoodsIssueLocationId)
    {
        this.DefaultGoodsIssueLocationId = DefaultGoodsIssueLocationId;
    }

    public String getDefaultGoodsReturnLocationId ()
    {
        return DefaultGoodsReturnLocationId;
    }

    public void setDefaultGoodsReturnLocationId (String DefaultGoodsReturnLocationId)
    {
        this.DefaultGoodsReturnLocationId = DefaultGoodsReturnLocationId;
    }

    public String getSubsidiaryId ()
    {
        return SubsidiaryId;
    }

    public void setSubsidiaryId (String SubsidiaryId)
    {
        this.SubsidiaryId = SubsidiaryId;
    }

    /**
     * Read independently of DefaultLocationId; a true value here does not make
     * getDefaultLocationId non-null.
     */
    public boolean getUseDefaultLocation ()
    {
        return UseDefaultLocation;
    }

    public void setUseDefaultLocation (boolean UseDefaultLocation)
    {
        this.UseDefaultLocation = UseDefaultLocation;
    }

    /**
     * The only boolean getter in this class with an is prefix while the others use get, so code
     * that matches accessors by name has to handle both forms.
     */
    public boolean isAllowNegativeInventory() {
        return AllowNegativeInventory;
    }

    /**
     * Like setAddressKey, this assignment relies on the lower-case parameter name differing from
     * the field name.
     */
    public void setAllowNegativeInventory(boolean allowNegativeInventory) {
        AllowNegativeInventory = allowNegativeInventory;
    }
}
