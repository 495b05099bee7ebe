/*
 * Holds one mutable record with a message, an integration-event flag, an enterprise name, a list
 * of UserFieldsList84 entries, and source and subsidiary identifiers in both id and key form plus
 * an int source type. The getters and setters copy nothing and check nothing. Unset fields read as
 * null, false or 0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class ApplicableSubsidiary4 {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list reference is shared with callers, so editing the list a caller got from the getter
     * edits this record's list.
     */
    private java.util.ArrayList<UserFieldsList84> UserFieldsList;
    private String Key;
    private String SourceId;
    private String SubsidiaryId;
    private int SourceType;
    /**
     * The subsidiary and source keys sit beside SubsidiaryId and SourceId as separate strings, and
     * nothing here keeps a key and its matching id in step.
     */
    private String SubsidiaryKey;
    private String SourceKey;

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

    public java.util.ArrayList<UserFieldsList84> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList84> userFieldsList) {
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
