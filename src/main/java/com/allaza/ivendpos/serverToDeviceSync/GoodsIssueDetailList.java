/*
 * Holds one line of a goods issue as an element of GoodsIssue's detail list: a product id, a
 * description, quantity and unit fields, and a comment, with two nested lists for serial rows and
 * batch rows. All state is plain fields that are set and read directly. Nothing ties the quantity
 * to the number of serial rows or to the sum of the batch quantities, so the code that fills the
 * object must keep them consistent.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class GoodsIssueDetailList
{
	private String Message;
	public String getMessage() { return Message;}
	public void setMessage(String Message) {this.Message = Message;}
	private boolean GenerateIntegrationEvent;
	public boolean getGenerateIntegrationEvent() { return GenerateIntegrationEvent;}
	public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {this.GenerateIntegrationEvent = GenerateIntegrationEvent;}
	private String EnterpriseName;
	public String getEnterpriseName() { return EnterpriseName;}
	public void setEnterpriseName(String EnterpriseName) {this.EnterpriseName = EnterpriseName;}
	private java.util.ArrayList<UserFieldsList34> UserFieldsList;
	public java.util.ArrayList<UserFieldsList34> getUserFieldsList() { return UserFieldsList;}
	public void setUserFieldsList(java.util.ArrayList<UserFieldsList34> UserFieldsList) {this.UserFieldsList = UserFieldsList;}
	private String Key;
	public String getKey() { return Key;}
	public void setKey(String Key) {this.Key = Key;}
	private String ProductId;
	public String getProductId() { return ProductId;}
	public void setProductId(String ProductId) {this.ProductId = ProductId;}
	private String Description;
	public String getDescription() { return Description;}
	public void setDescription(String Description) {this.Description = Description;}
	/**
	 * This is a double with no range check. For example, 3.0 here and a batch list that sums to
	 * 2.0 are both accepted unchanged.
	 */
	private double Quantity;
	public double getQuantity() { return Quantity;}
	public void setQuantity(double Quantity) {this.Quantity = Quantity;}
	/**
	 * This list is null until set and is returned by reference, so a caller that gets it and adds
	 * a serial row changes this line directly.
	 */
	private java.util.ArrayList<GoodsIssueSerialDetailList> GoodsIssueSerialDetailList;
	public java.util.ArrayList<GoodsIssueSerialDetailList> getGoodsIssueSerialDetailList() { return GoodsIssueSerialDetailList;}
	public void setGoodsIssueSerialDetailList(java.util.ArrayList<GoodsIssueSerialDetailList> GoodsIssueSerialDetailList) {this.GoodsIssueSerialDetailList = GoodsIssueSerialDetailList;}
	/**
	 * The batch list follows the same rules as the serial list: it is null by default, shared by
	 * reference, and may hold any number of rows, including none.
	 */
	private java.util.ArrayList<GoodsIssueBatchDetailList> GoodsIssueBatchDetailList;
	public java.util.ArrayList<GoodsIssueBatchDetailList> getGoodsIssueBatchDetailList() { return GoodsIssueBatchDetailList;}
	public void setGoodsIssueBatchDetailList(java.util.ArrayList<GoodsIssueBatchDetailList> GoodsIssueBatchDetailList) {this.GoodsIssueBatchDetailList = GoodsIssueBatchDetailList;}
	private String UOMId;
	public String getUOMId() { return UOMId;}
	public void setUOMId(String UOMId) {this.UOMId = UOMId;}
	/**
	 * This value is kept apart from Quantity, and no code here converts one into the other, so
	 * each setter must be called on its own.
	 */
	private double UOMQuantity;
	public double getUOMQuantity() { return UOMQuantity;}
	public void setUOMQuantity(double UOMQuantity) {this.UOMQuantity = UOMQuantity;}
	/**
	 * This is a String rather than a number, so any text or null is accepted, and nothing checks
	 * that it is unique across lines.
	 */
	private String UniqueLineNumber;
	public String getUniqueLineNumber() { return UniqueLineNumber;}
	public void setUniqueLineNumber(String UniqueLineNumber) {this.UniqueLineNumber = UniqueLineNumber;}
	private String Comment;
	public String getComment() { return Comment;}
	public void setComment(String Comment) {this.Comment = Comment;}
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
    private String ParentProductId;

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String parentProductId) {
        ParentProductId = parentProductId;
    }
    private String VariantCode;

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String variantCode) {
        VariantCode = variantCode;
    }
}
