/*
 * Carries one valid-value record as plain state: description, id, key, valid-value key, enterprise
 * name and message strings, an int type, a boolean flag and a list of UserFieldsList111 entries.
 * Every accessor reads or writes its field directly with no checks, so values stay exactly as set,
 * and unset fields keep Java defaults: null for the strings and the list, 0 for Type and false for
 * the flag.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ValidValueItem2 {

    private String Description;
    private String Id;
    private String Key;
    private int Type;
    private String ValidValueKey;
    private ArrayList<UserFieldsList111> UserFieldsList;
    private String EnterpriseName;
    private boolean GenerateIntegrationEvent;
    private String Message;

    public String getMessage() {
        return (Message);
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return (GenerateIntegrationEvent);
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }


    public String getEnterpriseName() {
        return (EnterpriseName);
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }


    /**
     * Hands back the same list object the setter stored, not a copy, so changes made through the
     * result show up in this item; null until set.
     */
    public ArrayList<UserFieldsList111> getUserFieldsList() {
        return (UserFieldsList);
    }

    public void setUserFieldsList(ArrayList<UserFieldsList111> userFieldsList) {
        this.UserFieldsList = userFieldsList;
    }


    public String getKey() {
        return (Key);
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getId() {
        return (Id);
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDescription() {
        return (Description);
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getType() {
        return (Type);
    }

    public void setType(int Type) {
        this.Type = Type;
    }


    public String getValidValueKey() {
        return (ValidValueKey);
    }

    public void setValidValueKey(String ValidValueKey) {
        this.ValidValueKey = ValidValueKey;
    }


}
