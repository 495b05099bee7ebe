/*
 * Represents one price row for a product in a price list: keys for the list, product, unit of
 * measure, subsidiary and primary currency, the matching Id strings, a price, a product
 * description and a validity window held as text. Getters return fields as stored and setters
 * replace them, with no checks. The Key and Id variants of each reference are separate fields, so
 * updating one never updates its partner.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PriceMatrix {

    private String EnterpriseName;
    /**
     * Stored by reference and null until set; the getter returns the live list.
     */
    private ArrayList<UserFieldsList76> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String Key;
    /**
     * PriceListKey and PriceListId name the same link in two forms, but each has its own setter
     * and nothing ties them together.
     */
    private String PriceListKey;
    private String PrimaryCurrencyKey;
    private String ProductKey;
    private String UOMKey;
    private String SubsidiaryKey;
    /**
     * Dates are kept as text; nothing here parses them, checks their format or keeps FromDate
     * before ToDate.
     */
    private String FromDate;
    private String ToDate;
    private String PriceListId;
    private String ProductId;
    /**
     * A double, so a value such as 0.1 is held as its nearest binary value; adding 0.1 and 0.2
     * gives 0.30000000000000004.
     */
    private double Price;
    private String ProductDescription;
    private String UOMId;
    /**
     * Kept apart from SubsidiaryKey, and the two may disagree.
     */
    private String PriceListSubsidiaryId;

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getPriceListKey() {
        return PriceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        PriceListKey = priceListKey;
    }

    public String getPrimaryCurrencyKey() {
        return PrimaryCurrencyKey;
    }

    public void setPrimaryCurrencyKey(String primaryCurrencyKey) {
        PrimaryCurrencyKey = primaryCurrencyKey;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getUOMKey() {
        return UOMKey;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setUOMKey(String UOMKey) {
        this.UOMKey = UOMKey;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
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

    public ArrayList<UserFieldsList76> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList76> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String priceListId) {
        PriceListId = priceListId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public String getUOMId() {
        return UOMId;
    }

    /**
     * The same shadowing applies as in setUOMKey: this. is what makes the assignment reach the
     * field.
     */
    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    public String getPriceListSubsidiaryId() {
        return PriceListSubsidiaryId;
    }

    public void setPriceListSubsidiaryId(String priceListSubsidiaryId) {
        PriceListSubsidiaryId = priceListSubsidiaryId;
    }
}
