/*
 * Holds one goods-issue document as a mutable record of fields, each read and written directly
 * through its getter and setter with no checks. The document's lines sit in a list of
 * GoodsIssueDetailList, and each line holds its own serial and batch sublists, so a whole issue is
 * one object tree that can be built by calling setters in any order. Unset object fields stay
 * null, and unset numbers and flags stay zero or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class GoodsIssue
{
	private String Message;
	public String getMessage() { return Message;}
	/**
	 * The parameter shares the field's name, so the this qualifier is what makes the assignment
	 * reach the field. Without it the parameter would be assigned to itself and the field would
	 * stay null.
	 */
	public void setMessage(String Message) {this.Message = Message;}
	private boolean GenerateIntegrationEvent;
	public boolean getGenerateIntegrationEvent() { return GenerateIntegrationEvent;}
	public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {this.GenerateIntegrationEvent = GenerateIntegrationEvent;}
	private String EnterpriseName;
	public String getEnterpriseName() { return EnterpriseName;}
	public void setEnterpriseName(String EnterpriseName) {this.EnterpriseName = EnterpriseName;}
	/**
	 * The setter stores the caller's list as is, not a copy, and the getter returns that same
	 * object. Adding to either one changes what this document holds.
	 */
	private java.util.ArrayList<UserFieldsList33> UserFieldsList;
	public java.util.ArrayList<UserFieldsList33> getUserFieldsList() { return UserFieldsList;}
	public void setUserFieldsList(java.util.ArrayList<UserFieldsList33> UserFieldsList) {this.UserFieldsList = UserFieldsList;}
	private String Key;
	public String getKey() { return Key;}
	public void setKey(String Key) {this.Key = Key;}
	private String WarehouseId;
	public String getWarehouseId() { return WarehouseId;}
	public void setWarehouseId(String WarehouseId) {this.WarehouseId = WarehouseId;}
	/**
	 * The caller's Date object is shared rather than copied, so changing it after the call also
	 * changes this document's business date.
	 */
	private java.util.Date BusinessDate;
	public java.util.Date getBusinessDate() { return BusinessDate;}
	public void setBusinessDate(java.util.Date BusinessDate) {this.BusinessDate = BusinessDate;}
	private String ReferenceNumber;
	public String getReferenceNumber() { return ReferenceNumber;}
	public void setReferenceNumber(String ReferenceNumber) {this.ReferenceNumber = ReferenceNumber;}
	private String Comment;
	public String getComment() { return Comment;}
	public void setComment(String Comment) {this.Comment = Comment;}
	private String BranchCode;
	public String getBranchCode() { return BranchCode;}
	public void setBranchCode(String BranchCode) {this.BranchCode = BranchCode;}
	/**
	 * This list stays null until it is set. Code that walks the lines must check for null before
	 * iterating, because no list and an empty list are different states here.
	 */
	private java.util.ArrayList<GoodsIssueDetailList> GoodsIssueDetailList;
	public java.util.ArrayList<GoodsIssueDetailList> getGoodsIssueDetailList() { return GoodsIssueDetailList;}
	public void setGoodsIssueDetailList(java.util.ArrayList<GoodsIssueDetailList> GoodsIssueDetailList) {this.GoodsIssueDetailList = GoodsIssueDetailList;}
	/**
	 * Any int is accepted, and 0 is also the value a field has when it was never set.
	 */
	private int SourceType;
	public int getSourceType() { return SourceType;}
	public void setSourceType(int SourceType) {this.SourceType = SourceType;}
	private int BusinessPartnerType;
	public int getBusinessPartnerType() { return BusinessPartnerType;}
	public void setBusinessPartnerType(int BusinessPartnerType) {this.BusinessPartnerType = BusinessPartnerType;}
	private String BusinessPartnerCode;
	public String getBusinessPartnerCode() { return BusinessPartnerCode;}
	public void setBusinessPartnerCode(String BusinessPartnerCode) {this.BusinessPartnerCode = BusinessPartnerCode;}
    private String DocumentUserId;

    public String getDocumentUserId() {
        return DocumentUserId;
    }

    /**
     * The lowercase parameter does not shadow the field, so a plain assignment writes the field
     * without this.
     */
    public void setDocumentUserId(String documentUserId) {
        DocumentUserId = documentUserId;
    }
    private String ReasonCodeId;

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String reasonCodeId) {
        ReasonCodeId = reasonCodeId;
    }
    private String LocationId;

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }
}
