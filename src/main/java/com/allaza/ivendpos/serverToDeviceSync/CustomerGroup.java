/*
 * Holds one customer group record with a key, id, description, default flag, deleted flag, sales
 * tax code id and key, and user fields. Each field is exposed through a plain getter and setter
 * without checks. Unlike its sibling classes, the deleted flag uses isDeleted and setDeleted
 * accessors.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * This suppresses lint warnings about access level and unused members. It has no effect on
 * behaviour.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
class CustomerGroup {

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    private ArrayList<UserFieldsList21> UserFieldsList;

    // This field is lower-case, unlike its neighbours. It is stored independently of
    // SalesTaxCodeId, and setting one leaves the other unchanged.
    private String salesTaxCodeKey;

    private String Key;
    private String Id;
    private String Description;
    // This defaults to false. No code here stops several groups from all having IsDefault set to
    // true.
    private boolean IsDefault;
    private String SalesTaxCodeId;

    // This flag is named isDeleted and uses the accessors isDeleted and setDeleted. It does not
    // follow the IsDeleted and getIsDeleted pattern used by the discount and price group classes.
    private boolean isDeleted;

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    // The parameter has the same name as the field, so this. is needed to write the field.
    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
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


    public ArrayList<UserFieldsList21> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList21> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String SalesTaxCodeId) {
        this.SalesTaxCodeId = SalesTaxCodeId;
    }
}
