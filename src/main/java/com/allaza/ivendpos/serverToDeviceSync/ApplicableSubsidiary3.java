/*
 * Stores a mutable record with a message, an integration-event flag, an enterprise name, a list of
 * UserFieldsList63 entries, and key, source id, subsidiary id and source type values. Every
 * accessor passes the field straight through, and no accessor validates or derives anything. A
 * fresh instance starts with null references, false and 0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class ApplicableSubsidiary3 {
    private String Message;
    /**
     * This is a primitive boolean, so it stays false until a caller sets it to true.
     */
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The same list object is stored and returned, so any mutation a caller makes through either
     * accessor is shared with this record.
     */
    private java.util.ArrayList<UserFieldsList63> UserFieldsList;
    private String Key;
    private String SourceId;
    private String SubsidiaryId;
    private int SourceType;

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

    public java.util.ArrayList<UserFieldsList63> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList63> userFieldsList) {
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
