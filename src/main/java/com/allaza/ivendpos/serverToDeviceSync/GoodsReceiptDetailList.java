/*
 * Holds one line of a goods receipt as an element of GoodsReceipt's detail list. It carries
 * product, quantity and unit fields, a price, location and warehouse ids, source references, and
 * nested lists of serial rows, batch rows and per-line item surcharges. Each value is stored as
 * given and returned unchanged, and nothing derives one field from another or checks that the
 * nested rows agree with the line's quantity. Object fields start null and numeric fields start at
 * 0.0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class GoodsReceiptDetailList
{
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        // The this qualifier is required because the parameter shares the field's name; without it
        // the field would never be written.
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
     * The list is stored by reference, so edits made through the returned list change this line.
     */
    private java.util.ArrayList<UserFieldsList38> UserFieldsList;

    public java.util.ArrayList<UserFieldsList38> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList38> UserFieldsList) {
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

    private String ProductDescription;

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String ProductDescription) {
        this.ProductDescription = ProductDescription;
    }

    /**
     * QuantityReceived and UOMQuantityReceived are separate doubles. Setting one leaves the other
     * at its previous value, which is 0.0 if it was never set.
     */
    private double QuantityReceived;

    public double getQuantityReceived() {
        return QuantityReceived;
    }

    public void setQuantityReceived(double QuantityReceived) {
        this.QuantityReceived = QuantityReceived;
    }

    /**
     * This list is null until set, so callers must test for null before looping. Any number of
     * serial rows, including none, is accepted, and the count is not compared with
     * QuantityReceived.
     */
    private java.util.ArrayList<GoodsReceiptSerialDetailList> GoodsReceiptSerialDetailList;

    public java.util.ArrayList<GoodsReceiptSerialDetailList> getGoodsReceiptSerialDetailList() {
        return GoodsReceiptSerialDetailList;
    }

    public void setGoodsReceiptSerialDetailList(java.util.ArrayList<GoodsReceiptSerialDetailList> GoodsReceiptSerialDetailList) {
        this.GoodsReceiptSerialDetailList = GoodsReceiptSerialDetailList;
    }

    /**
     * The batch list works like the serial list: it is held by reference and null by default, and
     * its batch quantities are not summed or compared with QuantityReceived.
     */
    private java.util.ArrayList<GoodsReceiptBatchDetailList> GoodsReceiptBatchDetailList;

    public java.util.ArrayList<GoodsReceiptBatchDetailList> getGoodsReceiptBatchDetailList() {
        return GoodsReceiptBatchDetailList;
    }

    public void setGoodsReceiptBatchDetailList(java.util.ArrayList<GoodsReceiptBatchDetailList> GoodsReceiptBatchDetailList) {
        this.GoodsReceiptBatchDetailList = GoodsReceiptBatchDetailList;
    }

    /**
     * This is declared as a double, so a line number such as 3 is stored as 3.0 and read back as a
     * double, not an int.
     */
    private double OriginalDocumentLineNumber;

    public double getOriginalDocumentLineNumber() {
        return OriginalDocumentLineNumber;
    }

    public void setOriginalDocumentLineNumber(double OriginalDocumentLineNumber) {
        this.OriginalDocumentLineNumber = OriginalDocumentLineNumber;
    }

    private String UOMId;

    public String getUOMId() {
        return UOMId;
    }

    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    private double UOMQuantityReceived;

    public double getUOMQuantityReceived() {
        return UOMQuantityReceived;
    }

    public void setUOMQuantityReceived(double UOMQuantityReceived) {
        this.UOMQuantityReceived = UOMQuantityReceived;
    }

    /**
     * SourceKey and SourceDetailKey are plain strings with no lookup in this class, and both may
     * be null.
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
     * Any string or null is accepted, and this class does not enforce uniqueness across lines.
     */
    private String UniqueLineNumber;

    public String getUniqueLineNumber() {
        return UniqueLineNumber;
    }

    public void setUniqueLineNumber(String UniqueLineNumber) {
        this.UniqueLineNumber = UniqueLineNumber;
    }

    private String ReasonCodeId;

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String reasonCodeId) {
        ReasonCodeId = reasonCodeId;
    }
    /**
     * This line-level price is independent of the Price on each batch row, and nothing here
     * multiplies it by a quantity.
     */
    private double Price;

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
    /**
     * This per-line surcharge list is stored and returned by reference. It is independent of the
     * document-level Surcharges list in GoodsReceipt.
     */
    private java.util.ArrayList<ItemSurcharge> ItemSurcharges;

    public java.util.ArrayList<ItemSurcharge> getItemSurcharges() {
        return ItemSurcharges;
    }

    public void setItemSurcharges(java.util.ArrayList<ItemSurcharge> itemSurcharges) {
        ItemSurcharges = itemSurcharges;
    }
    /**
     * The from and to location ids are kept per line, like ToWarehouseId further down, with no
     * check against the warehouse fields of the parent GoodsReceipt.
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
    /**
     * This value is stored apart from SourceDetailKey, and setting one does not fill the other.
     */
    private String SourceDetailUniqueLineNumber;

    public String getSourceDetailUniqueLineNumber() {
        return SourceDetailUniqueLineNumber;
    }

    public void setSourceDetailUniqueLineNumber(String sourceDetailUniqueLineNumber) {
        SourceDetailUniqueLineNumber = sourceDetailUniqueLineNumber;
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
    /**
     * This per-line ToWarehouseId is separate from GoodsReceipt's own ToWarehouseId, and nothing
     * copies the document value down to the line.
     */
    private String ToWarehouseId;

    public String getToWarehouseId() {
        return ToWarehouseId;
    }

    public void setToWarehouseId(String toWarehouseId) {
        ToWarehouseId = toWarehouseId;
    }
}
