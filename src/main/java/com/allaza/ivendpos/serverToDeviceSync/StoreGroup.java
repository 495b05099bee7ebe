/*
 * Holds one store group as a small record with a Key, Id, Description, integer GroupType and
 * price-list and subsidiary references. Each value has one getter/setter pair that only returns or
 * assigns, with no validation or defaults beyond Java's null and zero.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class StoreGroup {
    public String getPriceListKey() {
        return PriceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        PriceListKey = priceListKey;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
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

    /**
     * GroupType is a raw int with no range check; a group whose setter was never called reads 0.
     */
    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String priceListId) {
        PriceListId = priceListId;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }

    private String Key;
    private String Id;
    private String Description;
    private int GroupType;
    /**
     * PriceListId and SubsidiaryId pair by name with PriceListKey and SubsidiaryKey below, but
     * each of the four fields is set independently.
     */
    private String PriceListId,SubsidiaryId,EnterpriseName;
    private String PriceListKey,SubsidiaryKey;


}
