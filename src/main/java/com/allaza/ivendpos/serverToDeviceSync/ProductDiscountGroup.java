/*
 * Holds one discount group entry, made up of an id with a description and a deleted flag plus the
 * message, integration-event, enterprise-name and user-field values, exposed only through getters
 * and setters that pass values through unchanged.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ProductDiscountGroup {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList87> UserFieldsList;
    private String Key;
    private String Id;
    private String Description;
    /**
     * Primitive boolean, so a group built without calling setIsDeleted reads as not deleted.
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

    public ArrayList<UserFieldsList87> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the list object it is given, so the getter hands back that same list and changes made
     * to it are visible here.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList87> UserFieldsList) {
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
