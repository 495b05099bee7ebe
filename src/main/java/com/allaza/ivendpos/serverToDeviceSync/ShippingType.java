/*
 * Carries one shipping-type record: an id, description and web page, alongside a key, message,
 * enterprise name, integration-event flag and a list of UserFieldsList116 entries. Each accessor
 * reads or overwrites one field directly with no checks, so fields can be set in any order and
 * unset Strings read back as null.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ShippingType {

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
    private ArrayList<UserFieldsList116> UserFieldsList;

    /**
     * Hands back the stored list itself, not a copy, so edits through it alter this record.
     */
    public ArrayList<UserFieldsList116> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList116> userFiledsList) {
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

    /*WebPage*/
    private String WebPage;
    public String getWebPage() {
        return WebPage;
    }
    /**
     * The web page is kept as an unparsed String; no format check is made.
     */
    public void setWebPage(String webPage) {
        WebPage = webPage;
    }


}
