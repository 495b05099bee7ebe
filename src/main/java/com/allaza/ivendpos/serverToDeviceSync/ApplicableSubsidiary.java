/*
 * Holds one mutable record made of a message, an integration-event flag, an enterprise name, a
 * list of UserFieldsList18 entries, several key and id strings, and an integer source type. Each
 * getter returns its field exactly as stored, and each setter overwrites it with no checks or
 * conversion. No field is linked to another. No constructor is declared, so a new instance has
 * null strings and list, false and 0 until its setters run.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class ApplicableSubsidiary {

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list reference itself is kept and handed back, so a caller that adds to or clears the
     * returned list changes what this object holds.
     */
    private java.util.ArrayList<UserFieldsList18> UserFieldsList;
    private String Key;
    private String SourceId;
    private String SubsidiaryId;
    private int SourceType;

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String sourceKey) {
        SourceKey = sourceKey;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    /**
     * These fields are declared below the accessors that use them, which is legal because Java
     * field access inside a class does not depend on declaration order.
     */
    private String SourceKey;
    private String SubsidiaryKey;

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

    public java.util.ArrayList<UserFieldsList18> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList18> userFieldsList) {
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
