/*
 * Describes a barcode mask through an id, a description, a mask type, a delimiter, a start
 * sentinel, a long length and a list of BarCodeMaskDetailDTOList entries. It also carries the
 * message, integration-event flag, enterprise name, key and UserFieldsList3 list. All accessors
 * pass the values straight through, and no accessor validates them. Nothing here checks the mask's
 * length against the lengths of its detail entries.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class BarCodeMask {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list is shared by reference with callers rather than copied.
     */
    private java.util.ArrayList<UserFieldsList3> UserFieldsList;
    private String Key;
    private String Id;
    private String Description;
    private String MaskType;
    private String Delimiter;
    private String StartSentinel;
    /**
     * The length is a long that defaults to 0 and accepts any value, including negative ones.
     */
    private long Length;
    /**
     * This field has the same name as its element type. Wherever a variable may appear in this
     * class, the bare name means this field, because Java prefers a variable over a type with the
     * same name.
     */
    private java.util.ArrayList<BarCodeMaskDetailDTOList> BarCodeMaskDetailDTOList;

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

    public java.util.ArrayList<UserFieldsList3> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList3> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getMaskType() {
        return MaskType;
    }

    public void setMaskType(String maskType) {
        MaskType = maskType;
    }

    public String getDelimiter() {
        return Delimiter;
    }

    public void setDelimiter(String delimiter) {
        Delimiter = delimiter;
    }

    public String getStartSentinel() {
        return StartSentinel;
    }

    public void setStartSentinel(String startSentinel) {
        StartSentinel = startSentinel;
    }

    public long getLength() {
        return Length;
    }

    public void setLength(long length) {
        Length = length;
    }

    /**
     * The return type's generic argument still names the class, since only a type can stand there.
     * The returned list is the stored instance itself.
     */
    public java.util.ArrayList<BarCodeMaskDetailDTOList> getBarCodeMaskDetailDTOList() {
        return BarCodeMaskDetailDTOList;
    }

    /**
     * The caller's list is kept as is, so later changes the caller makes to that list are visible
     * through this mask.
     */
    public void setBarCodeMaskDetailDTOList(java.util.ArrayList<BarCodeMaskDetailDTOList> barCodeMaskDetailDTOList) {
        BarCodeMaskDetailDTOList = barCodeMaskDetailDTOList;
    }
}
