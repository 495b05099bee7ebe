/*
 * Holds one link from a product id to a merchandise hierarchy and one of its detail entries, with
 * an active flag and the message, integration-event, enterprise-name and user-field values. Its
 * getters and setters store and return these values with no checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ProductMerchandiseHierarchyDetailList {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList82> UserFieldsList;
    private String Key;
    private String ProductId;
    private String HierarchyId;
    /**
     * The hierarchy detail is carried both by key and by id in separate fields, which the class
     * never compares or keeps in step.
     */
    private String HierarchyDetailKey;
    /**
     * Primitive boolean, so an entry whose active flag was never set reads as inactive rather than
     * unknown.
     */
    private boolean IsActive;
    private String HierarchyDetailId;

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

    public ArrayList<UserFieldsList82> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Takes the list reference as given, so changes made through it later are visible via the
     * getter.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList82> UserFieldsList) {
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

    public String getHierarchyId() {
        return HierarchyId;
    }

    public void setHierarchyId(String HierarchyId) {
        this.HierarchyId = HierarchyId;
    }

    public String getHierarchyDetailKey() {
        return HierarchyDetailKey;
    }

    public void setHierarchyDetailKey(String HierarchyDetailKey) {
        this.HierarchyDetailKey = HierarchyDetailKey;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    public String getHierarchyDetailId() {
        return HierarchyDetailId;
    }

    public void setHierarchyDetailId(String HierarchyDetailId) {
        this.HierarchyDetailId = HierarchyDetailId;
    }
}
