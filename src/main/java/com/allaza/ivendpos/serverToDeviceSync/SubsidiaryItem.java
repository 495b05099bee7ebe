/*
 * Holds one subsidiary-to-source link: a SourceId/SourceKey with an integer SourceType, a
 * SubsidiaryId/SubsidiaryKey, and the shared Message, EnterpriseName, GenerateIntegrationEvent and
 * UserFieldsList values. Every method only reads or writes one private field, so fields can be set
 * in any order and unset ones read as null, zero or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SubsidiaryItem {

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

    /**
     * Returns the stored list of UserFieldsList127 elements by reference, and the setter keeps the
     * caller's list the same way, so both sides see later changes.
     */
    public ArrayList<UserFieldsList127> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList127> userFieldsList) {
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

    /**
     * SourceType is an unchecked int that starts at 0; nothing here checks it against SourceId or
     * SourceKey.
     */
    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    private String Key;
    private String SourceId,SubsidiaryId;
    private int SourceType;


    private String Message,EnterpriseName;
    private boolean GenerateIntegrationEvent;
    private ArrayList<UserFieldsList127> UserFieldsList;
    /**
     * SubsidiaryKey and SourceKey are declared last but are plain Strings paired by name with
     * SubsidiaryId and SourceId; each field changes only through its own setter.
     */
    private String SubsidiaryKey,SourceKey;

}
