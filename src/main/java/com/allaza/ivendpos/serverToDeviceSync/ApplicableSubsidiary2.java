/*
 * Carries one mutable record with a message, an integration-event flag, an enterprise name, a list
 * of UserFieldsList27 entries, key, source and subsidiary identifiers, and an int source type.
 * Accessors read and write the fields directly, with no validation. Setting one field never
 * touches another, so keys and ids stay consistent only if callers set them together.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class ApplicableSubsidiary2 {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The getter returns this same list instance rather than a copy, so changes made through it
     * show up here.
     */
    private java.util.ArrayList<UserFieldsList27> UserFieldsList;
    private String Key;
    private String SourceId;
    private String SubsidiaryId;
    /**
     * Because this is a primitive int it cannot be null, and a value that was never set reads as
     * 0, which looks the same as an explicit 0.
     */
    private int SourceType;
    private String SubsidiaryKey;

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String sourceKey) {
        SourceKey = sourceKey;
    }

    /**
     * The field is placed after its getter and setter, and Java resolves the access regardless of
     * that order.
     */
    private String SourceKey;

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

    public java.util.ArrayList<UserFieldsList27> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList27> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }
}
