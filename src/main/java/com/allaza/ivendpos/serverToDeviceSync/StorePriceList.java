/*
 * Holds one price-list assignment record: which price list applies to which source, from which
 * date, and whether it is active or deleted. Every member is a plain getter or setter over a
 * private field, with no logic linking the fields to one another.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.Date;

class StorePriceList {

    public String getPriceListKey() {
        return PriceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        PriceListKey = priceListKey;
    }

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String sourceKey) {
        SourceKey = sourceKey;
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

    public void setKey(String key) {
        Key = key;
    }

    /**
     * Returns the stored Date object itself, so changing it in place changes this record's
     * effective date; the setter likewise keeps the caller's reference.
     */
    public Date getFromEffectiveDate() {
        return FromEffectiveDate;
    }

    public void setFromEffectiveDate(Date fromEffectiveDate) {
        FromEffectiveDate = fromEffectiveDate;
    }

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String priceListId) {
        PriceListId = priceListId;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    /**
     * SourceType is an unchecked int that starts at 0, stored next to SourceId and SourceKey.
     */
    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    /**
     * IsActive and IsDeleted are two independent booleans that both start false; nothing here
     * stops both from being true at once, so callers must read each flag themselves.
     */
    public boolean getIsActive() {
        return IsActive;
    }

    /**
     * The parameter is named active, not isActive, but it assigns straight to the IsActive field.
     */
    public void setIsActive(boolean active) {
        IsActive = active;
    }

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }

    private String Key;

    private Date FromEffectiveDate;
    private String PriceListId;
    private String SourceId;
    private int SourceType;
    private boolean IsActive,IsDeleted;
    private String SubsidiaryId;

    private String PriceListKey;
    private String SourceKey;
    private String SubsidiaryKey;

}
