/*
 * Holds one product image record that links a product, by key and by id, to image data kept as a
 * Base64 text string, alongside the message, integration-event, enterprise-name and user-field
 * values. Its getters and setters only store and return.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ProductImage {
    private String ProductKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList89> UserFieldsList;
    private String Key;
    private String ProductId;
    /**
     * Held as text exactly as set; nothing here decodes it or checks that it is valid Base64, so
     * any string, including null, is accepted.
     */
    private String ImageBase64String;

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
    }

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

    public ArrayList<UserFieldsList89> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the list reference itself, and the getter returns that same list.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList89> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getImageBase64String() {
        return ImageBase64String;
    }

    public void setImageBase64String(String ImageBase64String) {
        this.ImageBase64String = ImageBase64String;
    }
}
