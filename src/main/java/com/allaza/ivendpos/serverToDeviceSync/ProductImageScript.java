/*
 * Carries the same image fields as ProductImage except the product key, so a product is named here
 * only by its id; values go in and out through plain getters and setters.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ProductImageScript {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList2> UserFieldsList;
    private String Key;
    private String ProductId;
    /**
     * No decoding or validation happens here; the string is returned exactly as it was set, and a
     * null or empty value is kept.
     */
    private String ImageBase64String;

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

    public ArrayList<UserFieldsList2> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * The setter stores the list it is handed rather than a copy.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList2> UserFieldsList) {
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
