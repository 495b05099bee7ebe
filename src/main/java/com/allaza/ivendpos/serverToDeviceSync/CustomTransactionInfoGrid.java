/*
 * Holds one grid definition as a mutable record. Each property is a private field reached through
 * a public getter and setter pair, with no validation, defaults or derived values. The grid's rows
 * sit in a list of CustomTransactionInfoGridDetailList objects. The setter stores that list by
 * reference and the getter hands it back unchanged, so callers share the list with the record.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only code in the same package can create or read it. Fields left unset stay
 * null, 0 or false.
 */
class CustomTransactionInfoGrid {
    private String Key;
    private String SubsidiaryKey;
    private String Id;
    private int SectionType;
    private String SubsidiaryId;
    private String Sequence;
    private String Caption;
    private String Description;
    private boolean IsDefault;
    private ArrayList<CustomTransactionInfoGridDetailList> CustomTransactionInfoGridDetailList;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getSectionType() {
        return SectionType;
    }

    public void setSectionType(int sectionType) {
        SectionType = sectionType;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String sequence) {
        Sequence = sequence;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    /**
     * Returns the stored list itself, or null until a list is set. Adding to or removing from the
     * returned list changes this grid's rows directly.
     */
    public ArrayList<CustomTransactionInfoGridDetailList> getCustomTransactionInfoGridDetailList() {
        return CustomTransactionInfoGridDetailList;
    }

    public void setCustomTransactionInfoGridDetailList(ArrayList<CustomTransactionInfoGridDetailList> customTransactionInfoGridDetailList) {
        CustomTransactionInfoGridDetailList = customTransactionInfoGridDetailList;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }
}
