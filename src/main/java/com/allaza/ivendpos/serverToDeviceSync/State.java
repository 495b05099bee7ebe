/*
 * Holds one state record with its own id and description, a country id and a country key, plus a
 * key, message, enterprise name, integration-event flag and a list of UserFieldsList117 entries.
 * Every accessor reads or writes one field directly, and nothing in the class links CountryKey to
 * CountryId, so each is set on its own.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class State {

    /*CountryKey*/
    private String CountryKey;
    /**
     * Independent of CountryId: setting one leaves the other unchanged, and both start null.
     */
    public String getCountryKey() {
        return CountryKey;
    }
    public void setCountryKey(String countryKey) {
        CountryKey = countryKey;
    }

    /*Message*/
    private String Message;
    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        Message = message;
    }


    /*GenerateIntegrationEvent*/
    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }
    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }


    /*EnterpriseName*/
    private String EnterpriseName;
    public String getEnterpriseName() {
        return EnterpriseName;
    }
    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    /*UserFieldsList*/
    private ArrayList<UserFieldsList117> UserFieldsList;
    /**
     * Returns the live list, not a copy, so changes through it affect this state; null until set.
     */
    public ArrayList<UserFieldsList117> getUserFieldsList() {
        return UserFieldsList;
    }
    public void setUserFieldsList(ArrayList<UserFieldsList117> userFiledsList) {
        UserFieldsList = userFiledsList;
    }


    /*Key*/
    private String Key;
    public String getKey() {
        return Key;
    }
    public void setKey(String key) {
        Key = key;
    }


    /*Id*/
    private String Id;
    public String getId() {
        return Id;
    }
    public void setId(String id) {
        Id = id;
    }

    /*Description*/
    private String Description;
    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }

    /*CountryId*/
    private String CountryId;
    public String getCountryId() {
        return CountryId;
    }
    public void setCountryId(String countryId) {
        CountryId = countryId;
    }




}
