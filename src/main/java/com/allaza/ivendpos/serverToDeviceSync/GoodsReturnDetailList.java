/*
 * Holds one line of a goods return, owned by GoodsReturn through its detail list. Besides product,
 * quantity, price, discount and tax fields, each line carries two child lists, one of serial
 * entries and one of batch entries, plus its own item surcharges, so it is the middle level of the
 * return tree. Every member is a plain getter or setter; no amount, total or unit conversion is
 * computed, and primitive fields read 0, 0.0 or false until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class GoodsReturnDetailList {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    private ArrayList<UserFieldsList44> UserFieldsList;

    public ArrayList<UserFieldsList44> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList44> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    private String ProductId;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    private String Description;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * Quantity and UOMQuantity are separate doubles; nothing here converts one into the other
     * using UOMId, so each keeps whatever value was last set.
     */
    private double Quantity;

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }

    /**
     * The serial and batch lists are independent of Quantity: nothing checks that the number of
     * serial entries, or the sum of the batch quantities, matches it.
     */
    private ArrayList<GoodsReturnSerialDetailList> GoodsReturnSerialDetailList;

    /**
     * The qualified name is the same class as the field's element type; the field sharing its name
     * with the class does not change which type is meant.
     */
    public ArrayList<com.allaza.ivendpos.serverToDeviceSync.GoodsReturnSerialDetailList> getGoodsReturnSerialDetailList() {
        return GoodsReturnSerialDetailList;
    }

    public void setGoodsReturnSerialDetailList(ArrayList<com.allaza.ivendpos.serverToDeviceSync.GoodsReturnSerialDetailList> GoodsReturnSerialDetailList) {
        this.GoodsReturnSerialDetailList = GoodsReturnSerialDetailList;
    }

    private ArrayList<GoodsReturnBatchDetailList> GoodsReturnBatchDetailList;

    public ArrayList<com.allaza.ivendpos.serverToDeviceSync.GoodsReturnBatchDetailList> getGoodsReturnBatchDetailList() {
        return GoodsReturnBatchDetailList;
    }

    public void setGoodsReturnBatchDetailList(ArrayList<com.allaza.ivendpos.serverToDeviceSync.GoodsReturnBatchDetailList> GoodsReturnBatchDetailList) {
        this.GoodsReturnBatchDetailList = GoodsReturnBatchDetailList;
    }

    private String UOMId;

    public String getUOMId() {
        return UOMId;
    }

    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    private double UOMQuantity;

    public double getUOMQuantity() {
        return UOMQuantity;
    }

    public void setUOMQuantity(double UOMQuantity) {
        this.UOMQuantity = UOMQuantity;
    }

    /**
     * SourceKey and SourceDetailKey are held as plain strings with no lookup here, so they carry
     * only what the caller stored.
     */
    private String SourceKey;

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String SourceKey) {
        this.SourceKey = SourceKey;
    }

    private String SourceDetailKey;

    public String getSourceDetailKey() {
        return SourceDetailKey;
    }

    public void setSourceDetailKey(String SourceDetailKey) {
        this.SourceDetailKey = SourceDetailKey;
    }

    /**
     * Kept as a String, not a number; nothing here checks that it is unique within a return.
     */
    private String UniqueLineNumber;

    public String getUniqueLineNumber() {
        return UniqueLineNumber;
    }

    public void setUniqueLineNumber(String UniqueLineNumber) {
        this.UniqueLineNumber = UniqueLineNumber;
    }

    private String Comment;

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    private String ReasonCodeId;

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String ReasonCodeId) {
        this.ReasonCodeId = ReasonCodeId;
    }

    /**
     * Line-level surcharges use ItemSurcharge2 elements, separate from the Surcharge2 list on
     * GoodsReturn.
     */
    private ArrayList<ItemSurcharge2> ItemSurcharges;

    public ArrayList<ItemSurcharge2> getItemSurcharges() {
        return ItemSurcharges;
    }

    public void setItemSurcharges(ArrayList<ItemSurcharge2> ItemSurcharges) {
        this.ItemSurcharges = ItemSurcharges;
    }

    private String LocationId;

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    /**
     * ParentProductId and VariantCode sit beside ProductId, and nothing enforces any link among
     * the three.
     */
    private String ParentProductId;

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String ParentProductId) {
        this.ParentProductId = ParentProductId;
    }

    private String VariantCode;

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String VariantCode) {
        this.VariantCode = VariantCode;
    }

    /**
     * DiscountType, Discount and DiscountPercentage repeat the header's discount fields at line
     * level. Each is stored as given and none is derived from Price or from the others, so a Price
     * of 10.0 with a DiscountPercentage of 20.0 still leaves Discount at whatever was set, 0.0 by
     * default.
     */
    private int DiscountType;

    public int getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(int DiscountType) {
        this.DiscountType = DiscountType;
    }

    private double Discount;

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double Discount) {
        this.Discount = Discount;
    }

    private double Price;

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    private double DiscountPercentage;

    public double getDiscountPercentage() {
        return DiscountPercentage;
    }

    public void setDiscountPercentage(double DiscountPercentage) {
        this.DiscountPercentage = DiscountPercentage;
    }

    private String TaxCodeId;

    public String getTaxCodeId() {
        return TaxCodeId;
    }

    public void setTaxCodeId(String TaxCodeId) {
        this.TaxCodeId = TaxCodeId;
    }

    /**
     * Tax is not computed from Price, Quantity or TaxCodeId; it holds only the value last passed
     * to setTax.
     */
    private double Tax;

    public double getTax() {
        return Tax;
    }

    public void setTax(double Tax) {
        this.Tax = Tax;
    }
}
