/*
 * Holds one product category record: an Id, Key, description, enterprise name, a
 * GenerateIntegrationEvent flag, and lists of user fields and products. Each is reached through
 * its own getter and setter with no other logic. Lists pass in and out by reference and start
 * null, and nothing links the category to the ProductList entries it holds.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ProductCategory {

    private ArrayList<UserFieldsList85> UserFieldsList;
    private String Message;
    private String Id;
    private String Description;
    private String EnterpriseName;
    private String Key;
    private boolean GenerateIntegrationEvent;
    private ArrayList<ProductList> ProductList;

    /**
     * The qualified type name refers to the class ProductList, not the field of the same name. It
     * is the same type as in the field declaration, and the list returned is the live one.
     */
    public ArrayList<com.allaza.ivendpos.serverToDeviceSync.ProductList> getProductList() {
        return ProductList;
    }

    public void setProductList(ArrayList<com.allaza.ivendpos.serverToDeviceSync.ProductList> productList) {
        ProductList = productList;
    }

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

    public ArrayList<UserFieldsList85> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList85> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
