/*
 * Holds a single attribute name and value pair as strings, together with the message,
 * integration-event flag, enterprise name, key and UserFieldsList83 list. Despite the class name,
 * each instance holds one pair rather than a collection. Every accessor reads or writes its field
 * directly.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class AttributeList {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The stored list is returned by reference, so callers that modify it change this record.
     */
    private java.util.ArrayList<UserFieldsList83> UserFieldsList;
    private String Key;
    private String AttributeName;
    /**
     * The value is kept as plain text, and nothing ties it to a type or checks it against the
     * attribute name.
     */
    private String AttributeValue;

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

    public java.util.ArrayList<UserFieldsList83> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList83> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getAttributeName() {
        return AttributeName;
    }

    public void setAttributeName(String attributeName) {
        AttributeName = attributeName;
    }

    public String getAttributeValue() {
        return AttributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        AttributeValue = attributeValue;
    }
}
