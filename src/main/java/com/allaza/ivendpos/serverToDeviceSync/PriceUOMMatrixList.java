/*
 * Represents one price row keyed by price list, product and unit of measure, as an element of a
 * PriceList's PriceUOMMatrixList. It has no dates and no subsidiary fields, only keys, Ids, a
 * currency key and a price. Each getter returns its field as stored and each setter overwrites it
 * without checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PriceUOMMatrixList {

    private String EnterpriseName;
    /**
     * Stored by reference and null until set; the getter returns the live list.
     */
    private ArrayList<UserFieldsList75> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    /**
     * Key and the other key fields are independent strings; nothing here keeps any of them
     * consistent with the matching Id fields.
     */
    private String Key;
    /**
     * Set per row; nothing ties it to the currency of the enclosing PriceList.
     */
    private String CurrencyKey;
    private String PriceListKey;
    private String ProductKey;
    private String UOMKey;
    private String PriceListId;
    private String ProductId;
    private String UOMId;
    /**
     * A double that defaults to 0.0; a row never priced reads as 0.0.
     */
    private double Price;

    public String getPriceListKey() {
        return PriceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        PriceListKey = priceListKey;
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
     * The parameter shadows the field, so this. is required for the assignment to reach the field.
     */
    public void setUOMKey(String UOMKey) {
        this.UOMKey = UOMKey;
    }

    public String getCurrencyKey() {
        return CurrencyKey;
    }

    public void setCurrencyKey(String currencyKey) {
        CurrencyKey = currencyKey;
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

    public ArrayList<UserFieldsList75> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList75> userFieldsList) {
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

    public String getUOMId() {
        return UOMId;
    }

    /**
     * Same shadowing as setUOMKey; without this. the field would keep its old value.
     */
    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
