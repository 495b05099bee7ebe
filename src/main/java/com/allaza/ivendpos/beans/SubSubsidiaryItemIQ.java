/*
 * Holds subsidiary and source keys and ids plus an int SourceType as a plain bean with no logic;
 * SourceType defaults to 0 and the Strings to null.
 */
package com.allaza.ivendpos.beans;

public class SubSubsidiaryItemIQ {

    private String SubsidiaryKey;
    private String SourceKey;
    private String SubsidiaryId;
    private String SourceId;
    private int SourceType;

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    /**
     * Fields are capitalized, so setters assign without this.; renaming a parameter to match a
     * field exactly would turn the assignment into a self-assignment.
     */
    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String sourceKey) {
        SourceKey = sourceKey;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }
}
