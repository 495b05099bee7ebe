/*
 * Holds one customer price group record: key, id, description, deleted flag, user field list, and
 * the Message, GenerateIntegrationEvent and EnterpriseName fields. Each field is read and written
 * through a plain getter and setter that store values unchanged.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
class CustomerPriceGroup {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    private ArrayList<UserFieldsList22> UserFieldsList;
    private String Key;
    private String Id;
    private String Description;
    /**
     * This defaults to false until setIsDeleted is called, so an unset record reads as active.
     */
    private boolean IsDeleted;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }


    /**
     * This returns the list reference itself, so callers share it. The result is null if the list
     * was never set.
     */
    public ArrayList<UserFieldsList22> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList22> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }
}
