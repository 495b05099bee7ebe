/*
 * Holds one product reference and quantity alongside the shared message, enterprise, user-field
 * and key header, as plain fields with a getter and setter each.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Detail {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The element type UserFieldsList51 differs from the user-field types in the other classes, so
     * these lists aren't interchangeable with theirs.
     */
    private ArrayList<UserFieldsList51> UserFieldsList;
    private String Key;
    /**
     * ProductId is stored as text only; nothing here checks that such a product exists.
     */
    private String ProductId;
    /**
     * A double, so fractional quantities such as 2.5 are kept; it defaults to 0.0 and no sign or
     * range check is applied.
     */
    private double Quantity;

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

    public ArrayList<UserFieldsList51> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList51> UserFieldsList) {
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

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }
}
