/*
 * Holds one goods-receipt document as a mutable record. It carries warehouse and location pairs,
 * dates, reference numbers, partner fields, flags, a surcharge list, and its lines in
 * GoodsReceiptDetailList, which nest serial and batch rows below them. Each field has a getter and
 * a setter that read or write it directly, so a receipt is built by calling setters in any order
 * and is read back unchanged. Object fields start null, int fields start at 0 and flags start
 * false, so a flag that was never set reads the same as one set to false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class GoodsReceipt
{
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        // The this qualifier is needed because the parameter has the field's name. Dropping it
        // would assign the parameter to itself and leave Message null.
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
     * The list passed in is stored as is, not copied, so the caller and this receipt share one
     * list object.
     */
    private java.util.ArrayList<UserFieldsList37> UserFieldsList;

    public java.util.ArrayList<UserFieldsList37> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList37> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    /**
     * The from and to warehouse ids are separate fields, with no check that they differ or that
     * either one is set.
     */
    private String FromWarehouseId;

    public String getFromWarehouseId() {
        return FromWarehouseId;
    }

    public void setFromWarehouseId(String FromWarehouseId) {
        this.FromWarehouseId = FromWarehouseId;
    }

    private String ToWarehouseId;

    public String getToWarehouseId() {
        return ToWarehouseId;
    }

    public void setToWarehouseId(String ToWarehouseId) {
        this.ToWarehouseId = ToWarehouseId;
    }

    /**
     * ReceiptDate and BusinessDate are independent, and setting one never fills the other. Each
     * setter keeps the caller's Date object, so later changes to that object show through the
     * getter.
     */
    private java.util.Date ReceiptDate;

    public java.util.Date getReceiptDate() {
        return ReceiptDate;
    }

    public void setReceiptDate(java.util.Date ReceiptDate) {
        this.ReceiptDate = ReceiptDate;
    }

    private String GoodsReceiptNumber;

    public String getGoodsReceiptNumber() {
        return GoodsReceiptNumber;
    }

    public void setGoodsReceiptNumber(String GoodsReceiptNumber) {
        this.GoodsReceiptNumber = GoodsReceiptNumber;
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
     * This list is null until set, and the getter returns exactly what was last passed to the
     * setter, so code that iterates the lines must check for null first.
     */
    private java.util.ArrayList<GoodsReceiptDetailList> GoodsReceiptDetailList;

    public java.util.ArrayList<GoodsReceiptDetailList> getGoodsReceiptDetailList() {
        return GoodsReceiptDetailList;
    }

    public void setGoodsReceiptDetailList(java.util.ArrayList<GoodsReceiptDetailList> GoodsReceiptDetailList) {
        this.GoodsReceiptDetailList = GoodsReceiptDetailList;
    }

    /**
     * The two reference numbers are held side by side with no rule linking them, and either one
     * may be null.
     */
    private String ReferenceNumber1;

    public String getReferenceNumber1() {
        return ReferenceNumber1;
    }

    public void setReferenceNumber1(String ReferenceNumber1) {
        this.ReferenceNumber1 = ReferenceNumber1;
    }

    private String ReferenceNumber2;

    public String getReferenceNumber2() {
        return ReferenceNumber2;
    }

    public void setReferenceNumber2(String ReferenceNumber2) {
        this.ReferenceNumber2 = ReferenceNumber2;
    }

    private int SourceType;

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    /**
     * A third warehouse id is kept next to the from and to ids, and nothing in this class chooses
     * between them.
     */
    private String InTransitWarehouseId;

    public String getInTransitWarehouseId() {
        return InTransitWarehouseId;
    }

    public void setInTransitWarehouseId(String InTransitWarehouseId) {
        this.InTransitWarehouseId = InTransitWarehouseId;
    }

    private java.util.Date BusinessDate;

    public java.util.Date getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(java.util.Date BusinessDate) {
        this.BusinessDate = BusinessDate;
    }

    private int BusinessPartnerType;

    public int getBusinessPartnerType() {
        return BusinessPartnerType;
    }

    public void setBusinessPartnerType(int BusinessPartnerType) {
        this.BusinessPartnerType = BusinessPartnerType;
    }

    private String BusinessPartnerCode;

    public String getBusinessPartnerCode() {
        return BusinessPartnerCode;
    }

    public void setBusinessPartnerCode(String BusinessPartnerCode) {
        this.BusinessPartnerCode = BusinessPartnerCode;
    }

    /**
     * This flag, IsDeleted and NeedToUpdateInventory all default to false, so a receipt built
     * without calling their setters reports false for each.
     */
    private boolean PrintLabels;

    public boolean getPrintLabels() {
        return PrintLabels;
    }

    public void setPrintLabels(boolean PrintLabels) {
        this.PrintLabels = PrintLabels;
    }

    private String DocumentUserId;

    public String getDocumentUserId() {
        return DocumentUserId;
    }

    /**
     * The parameter name is lowercase, so it does not shadow the field and a plain assignment
     * reaches the field.
     */
    public void setDocumentUserId(String documentUserId) {
        DocumentUserId = documentUserId;
    }

    private String HandheldDeviceId;

    public String getHandheldDeviceId() {
        return HandheldDeviceId;
    }

    public void setHandheldDeviceId(String handheldDeviceId) {
        HandheldDeviceId = handheldDeviceId;
    }

    /**
     * The getter is named getIsDeleted rather than isDeleted, which keeps the get prefix that
     * every other accessor in this class uses.
     */
    private boolean IsDeleted;

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }
    /**
     * Location ids are stored separately from the warehouse ids, and nothing here checks that a
     * location belongs to its warehouse.
     */
    private String FromLocationId;

    public String getFromLocationId() {
        return FromLocationId;
    }

    public void setFromLocationId(String fromLocationId) {
        FromLocationId = fromLocationId;
    }
    private String ToLocationId;

    public String getToLocationId() {
        return ToLocationId;
    }

    public void setToLocationId(String toLocationId) {
        ToLocationId = toLocationId;
    }
    private String ReasonCodeId;

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String reasonCodeId) {
        ReasonCodeId = reasonCodeId;
    }
    /**
     * Surcharges are held here at document level, while each GoodsReceiptDetailList line carries
     * its own ItemSurcharges. Nothing keeps the two in step.
     */
    private java.util.ArrayList<Surcharge> Surcharges;

    public java.util.ArrayList<Surcharge> getSurcharges() {
        return Surcharges;
    }

    public void setSurcharges(java.util.ArrayList<Surcharge> surcharges) {
        Surcharges = surcharges;
    }
    private boolean NeedToUpdateInventory;

    public boolean getNeedToUpdateInventory() {
        return NeedToUpdateInventory;
    }

    public void setNeedToUpdateInventory(boolean needToUpdateInventory) {
        NeedToUpdateInventory = needToUpdateInventory;
    }
    private String PriceListId;

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String priceListId) {
        PriceListId = priceListId;
    }
}
