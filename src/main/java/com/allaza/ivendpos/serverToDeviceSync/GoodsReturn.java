/*
 * Holds one return document as mutable fields reached through getters and setters. Its line items
 * sit in GoodsReturnDetailList, and each line can hold serial and batch lists of its own, so a
 * whole return forms a tree that starts at this object; Surcharges hangs off the header in the
 * same way. Nothing here checks or derives values: the discount, tax and date fields are stored as
 * given, and primitive fields read as 0 or false until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class GoodsReturn {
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

    /**
     * Like every reference field here, it is null until set, and the setter keeps the caller's
     * list rather than a copy.
     */
    private ArrayList<UserFieldsList43> UserFieldsList;

    public ArrayList<UserFieldsList43> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList43> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    private String WarehouseId;

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }

    /**
     * BusinessDate and ReturnDate are two separate fields; nothing here ties one to the other or
     * fills either in.
     */
    private Date BusinessDate;

    public Date getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(Date BusinessDate) {
        this.BusinessDate = BusinessDate;
    }

    private String VendorId;

    public String getVendorId() {
        return VendorId;
    }

    public void setVendorId(String VendorId) {
        this.VendorId = VendorId;
    }

    private String ReferenceNumber;

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String ReferenceNumber) {
        this.ReferenceNumber = ReferenceNumber;
    }

    private String Comment;

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    private String BranchCode;

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String BranchCode) {
        this.BranchCode = BranchCode;
    }

    /**
     * Each element is one line of the return; the getter hands back this same list, so adding to
     * it adds lines to this return.
     */
    private ArrayList<GoodsReturnDetailList> GoodsReturnDetailList;

    /**
     * The fully qualified element type names the same class as the field declaration, so the
     * getter, the setter and the field all use one type.
     */
    public ArrayList<com.allaza.ivendpos.serverToDeviceSync.GoodsReturnDetailList> getGoodsReturnDetailList() {
        return GoodsReturnDetailList;
    }

    public void setGoodsReturnDetailList(ArrayList<com.allaza.ivendpos.serverToDeviceSync.GoodsReturnDetailList> GoodsReturnDetailList) {
        this.GoodsReturnDetailList = GoodsReturnDetailList;
    }

    /**
     * SourceType is a plain int with no range check and reads 0 until set; the values it may take
     * are not defined here.
     */
    private int SourceType;

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    private String DocumentUserId;

    public String getDocumentUserId() {
        return DocumentUserId;
    }

    public void setDocumentUserId(String DocumentUserId) {
        this.DocumentUserId = DocumentUserId;
    }

    /**
     * IsAgainstGRPOCancel is independent of SourceType and of the line data; nothing here sets it
     * from them.
     */
    private boolean IsAgainstGRPOCancel;

    public boolean getIsAgainstGRPOCancel() {
        return IsAgainstGRPOCancel;
    }

    public void setIsAgainstGRPOCancel(boolean IsAgainstGRPOCancel) {
        this.IsAgainstGRPOCancel = IsAgainstGRPOCancel;
    }

    private String ReasonCodeId;

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String ReasonCodeId) {
        this.ReasonCodeId = ReasonCodeId;
    }

    /**
     * Header-level surcharges; each line keeps its own surcharge list with a different element
     * type, ItemSurcharge2.
     */
    private ArrayList<Surcharge2> Surcharges;

    public ArrayList<Surcharge2> getSurcharges() {
        return Surcharges;
    }

    public void setSurcharges(ArrayList<Surcharge2> Surcharges) {
        this.Surcharges = Surcharges;
    }

    private Date ReturnDate;

    public Date getReturnDate() {
        return ReturnDate;
    }

    public void setReturnDate(Date ReturnDate) {
        this.ReturnDate = ReturnDate;
    }

    private String LocationId;

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    /**
     * DiscountType, Discount and DiscountPercentage are stored independently: setting the
     * percentage does not update the amount, or the other way round, and nothing here keeps the
     * three consistent.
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
     * Tax is stored as given; it is not computed from TaxCodeId or from the taxes of the lines.
     */
    private double Tax;

    public double getTax() {
        return Tax;
    }

    public void setTax(double Tax) {
        this.Tax = Tax;
    }
}
