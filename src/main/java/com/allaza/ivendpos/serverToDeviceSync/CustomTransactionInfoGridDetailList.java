/*
 * Describes one row inside a grid record as a mutable set of values. Each property is held in a
 * private field and exposed through a plain getter and setter that neither checks nor converts its
 * argument. Rows link to other rows and to a header only through the stored key and id strings. No
 * code here follows, validates or keeps those links consistent, so a caller that changes one must
 * update its pair itself.
 */
package com.allaza.ivendpos.serverToDeviceSync;

/**
 * Field declarations are spread between the accessors, and their position has no effect on
 * behaviour. Any field never set reads as null, 0, 0.0 or false.
 */
class CustomTransactionInfoGridDetailList {
    private String ProductKey;

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getParentGridDetailKey() {
        return ParentGridDetailKey;
    }

    public void setParentGridDetailKey(String parentGridDetailKey) {
        ParentGridDetailKey = parentGridDetailKey;
    }

    public String getHeaderKey() {
        return HeaderKey;
    }

    public void setHeaderKey(String headerKey) {
        HeaderKey = headerKey;
    }

    public String getCustomTransactionInfoGridDetailId() {
        return CustomTransactionInfoGridDetailId;
    }

    public void setCustomTransactionInfoGridDetailId(String customTransactionInfoGridDetailId) {
        CustomTransactionInfoGridDetailId = customTransactionInfoGridDetailId;
    }

    /**
     * ParentGridDetailKey and ParentGridDetailId are separate fields, as are HeaderKey and
     * HeaderId. Setting a key leaves the matching id untouched, so both must be set for a row to
     * carry both forms of its link.
     */
    private String ParentGridDetailKey;
    private String HeaderKey;
    private String CustomTransactionInfoGridDetailId;

    public int getValueType() {
        return ValueType;
    }

    public void setValueType(int valueType) {
        ValueType = valueType;
    }

    private int ValueType;
    private String ValueSource;
    private int CaptionType;
    private String Caption;
    private boolean DisplayProductImage;
    /**
     * Sequence is a long here, while the grid record holds its sequence as a String, so the two
     * cannot be compared without converting one of them.
     */
    private long Sequence;
    private String ProductId;
    /**
     * Quantity is a double with no range check, so negative values, zero and NaN are all stored as
     * given.
     */
    private double Quantity;
    private boolean DisplayBlankRow;
    private int QuickButtonType;
    /**
     * QuickButtonGroup and QuickButtonColor are plain long values. Nothing here limits them to a
     * range or packs them into another form.
     */
    private long QuickButtonGroup;
    private long QuickButtonColor;
    private String ParentGridDetailId;
    private boolean IsEnabled;
    private String HeaderId;
    private boolean IsDeleted;

    public String getValueSource() {
        return ValueSource;
    }

    public void setValueSource(String valueSource) {
        ValueSource = valueSource;
    }

    public int getCaptionType() {
        return CaptionType;
    }

    public void setCaptionType(int captionType) {
        CaptionType = captionType;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public boolean getDisplayProductImage() {
        return DisplayProductImage;
    }

    public void setDisplayProductImage(boolean displayProductImage) {
        DisplayProductImage = displayProductImage;
    }

    public long getSequence() {
        return Sequence;
    }

    public void setSequence(long sequence) {
        Sequence = sequence;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

    public boolean getDisplayBlankRow() {
        return DisplayBlankRow;
    }

    public void setDisplayBlankRow(boolean displayBlankRow) {
        DisplayBlankRow = displayBlankRow;
    }

    public int getQuickButtonType() {
        return QuickButtonType;
    }

    public void setQuickButtonType(int quickButtonType) {
        QuickButtonType = quickButtonType;
    }

    public long getQuickButtonGroup() {
        return QuickButtonGroup;
    }

    public void setQuickButtonGroup(long quickButtonGroup) {
        QuickButtonGroup = quickButtonGroup;
    }

    public long getQuickButtonColor() {
        return QuickButtonColor;
    }

    public void setQuickButtonColor(long quickButtonColor) {
        QuickButtonColor = quickButtonColor;
    }

    public String getParentGridDetailId() {
        return ParentGridDetailId;
    }

    public void setParentGridDetailId(String parentGridDetailId) {
        ParentGridDetailId = parentGridDetailId;
    }

    public boolean getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        IsEnabled = isEnabled;
    }

    public String getHeaderId() {
        return HeaderId;
    }

    public void setHeaderId(String headerId) {
        HeaderId = headerId;
    }

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }



}
