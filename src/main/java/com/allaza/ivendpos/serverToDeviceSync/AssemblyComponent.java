/*
 * Describes one product used inside another by pairing a parent product id and a component product
 * id with a double quantity. It also carries the message, integration-event flag, enterprise name,
 * key and UserFieldsList79 list. Accessors simply store and return the values.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class AssemblyComponent {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Callers get this very list back, not a copy, so changes they make to it persist in this
     * object.
     */
    private java.util.ArrayList<UserFieldsList79> UserFieldsList;
    private String Key;
    private String ParentProductId;
    private String ProductId;
    /**
     * Because the quantity is a double, fractional amounts such as 0.5 are kept as given. A
     * quantity that was never set reads 0.0, and negative values are not rejected.
     */
    private double Quantity;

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

    public java.util.ArrayList<UserFieldsList79> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList79> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String parentProductId) {
        ParentProductId = parentProductId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }
}
