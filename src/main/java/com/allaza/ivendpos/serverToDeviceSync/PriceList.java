/*
 * Describes one price list: its name, keys for subsidiary and currency, a validity window held as
 * text, an active flag, and two lists of row objects, PriceMatrixList and PriceUOMMatrixList. The
 * class only stores these values; each getter returns a field as is, including the lists by
 * reference, so callers that change a returned list change this price list.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PriceList {

    private String EnterpriseName;
    private ArrayList<UserFieldsList73> UserFieldsList;
    private boolean GenerateIntegrationEvent;
    private String Key;
    private String Message;
    private String Id;
    private String PriceListName;
    /**
     * Each row carries its own PriceListKey and PriceListId. Nothing here checks that these match
     * this list's Key and Id, so a row can be added under a different list.
     */
    private ArrayList<PriceMatrixList> PriceMatrixList;
    /**
     * Rows keyed by product and unit of measure, with no dates; like the list above, it stays null
     * until set.
     */
    private ArrayList<PriceUOMMatrixList> PriceUOMMatrixList;
    /**
     * SubsidiaryId and SubsidiaryKey are set separately and nothing keeps them in step.
     */
    private String SubsidiaryId;
    private String PrimaryCurrencyKey;
    private String SubsidiaryKey;
    /**
     * Validity bounds are Strings, not Dates. Nothing here parses them or checks their format or
     * order, and any comparison of them as text orders by characters, not by time.
     */
    private String ValidFrom;
    private String ValidTo;
    private boolean IsActive;

    public String getPrimaryCurrencyKey() {
        return PrimaryCurrencyKey;
    }

    public void setPrimaryCurrencyKey(String primaryCurrencyKey) {
        PrimaryCurrencyKey = primaryCurrencyKey;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    public String getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public String getValidTo() {
        return ValidTo;
    }

    public void setValidTo(String validTo) {
        ValidTo = validTo;
    }

    /**
     * Flag accessors are named isActive and setActive here, while the other record classes in this
     * package use getIsActive-style names for their flags.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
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

    public ArrayList<UserFieldsList73> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList73> userFieldsList) {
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

    public String getPriceListName() {
        return PriceListName;
    }

    public void setPriceListName(String priceListName) {
        PriceListName = priceListName;
    }

    /**
     * Returns the stored list itself, so adding rows to the result changes this price list.
     */
    public ArrayList<PriceMatrixList> getPriceMatrixList() {
        return PriceMatrixList;
    }

    public void setPriceMatrixList(ArrayList<PriceMatrixList> priceMatrixList) {
        PriceMatrixList = priceMatrixList;
    }

    public ArrayList<PriceUOMMatrixList> getPriceUOMMatrixList() {
        return PriceUOMMatrixList;
    }

    public void setPriceUOMMatrixList(ArrayList<PriceUOMMatrixList> priceUOMMatrixList) {
        PriceUOMMatrixList = priceUOMMatrixList;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }
}
