/*
 * Stores one component record's fields, with one getter and one setter per field and no other
 * behaviour. The package-private class has only the implicit no-argument constructor, so the
 * strings and the list start null, Quantity starts at 0.0 and GenerateIntegrationEvent starts
 * false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class KitComponent {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The setter keeps the list it is given rather than a copy, so the caller and this object
     * share one list. Changes made through either reference are visible to both.
     */
    private ArrayList<UserFieldsList80> UserFieldsList;
    private String Key;
    /**
     * ParentProductId and ProductId are independent strings. Nothing here requires them to differ,
     * to be non-null, or to match any other record.
     */
    private String ParentProductId;
    private String ProductId;
    /**
     * Quantity is a double, so fractional amounts may carry binary rounding error. For example,
     * 0.1 + 0.2 is 0.30000000000000004.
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

    public ArrayList<UserFieldsList80> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList80> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String ParentProductId) {
        this.ParentProductId = ParentProductId;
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
