/*
 * Holds a store group record: identifiers (Id, Key, storeGroupKey), a description and GroupType,
 * and references to a price list and a subsidiary by key. It also carries enterprise name,
 * integration-event and message fields, which LoyaltySetupIQ and PaymentTypeAttribute have as
 * well. Accessors only store and return values, with no checks.
 */
package com.allaza.ivendpos.beans;

public class RtlStoreGroup {
    private String Id, Description, GroupType, EnterpriseName,GenerateIntegrationEvent,  Message;
    /**
     * IsDeleted is an int defaulting to 0, whereas ProductCost keeps IsDeleted as a String, so
     * code comparing the two must convert one side.
     */
    private int IsDeleted;
    /**
     * Key and storeGroupKey are separate fields with their own setters, so setting one leaves the
     * other unchanged.
     */
    private String PriceListKey, Key, storeGroupKey, SubsidiaryKey;

    public String getStoreGroupKey() {
        return storeGroupKey;
    }

    public void setStoreGroupKey(String storeGroupKey) {
        this.storeGroupKey = storeGroupKey;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    public String getKey() {
        return Key;
    }

    /**
     * The parameter key differs from the field Key only in case, which is why the bare assignment
     * updates the field.
     */
    public void setKey(String key) {
        Key = key;
    }

    public String getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }


    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getPriceListKey() {
        return PriceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        PriceListKey = priceListKey;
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

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
