/*
 * Holds one price entry as mutable fields with plain accessors. The product, unit of measure,
 * currency and sales-type source each appear twice, once as a Key string and once as an Id string,
 * next to the price, a minimum quantity, a start and end date, and discount, inclusive and deleted
 * flags. Nothing ties a Key to its Id or checks one against the other. Each setter only stores its
 * argument, so consistency rests entirely with the code that fills the object.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class SalesPrice {

    /**
     * The list is stored and returned by reference, so callers share it. It is null until set.
     */
    private ArrayList<UserFieldsList112> UserFieldsList;
    private boolean GenerateIntegrationEvent;
    private String Message;
    private String UOMKey;
    private String ProductKey;
    private String CurrencyKey;
    private String SalesTypeSourceKey;
    private String Key;
    private String Id;

    /**
     * Kept only as a number. Nothing here limits its range or maps it to a meaning, and an unset
     * value reads 0.
     */
    private int SalesType;
    private String SalesTypeSourceId;
    private String ProductId;
    private String UOMId;
    /**
     * MinimumQuantity and Price are doubles that default to 0.0, and neither is checked for being
     * positive. For example, setPrice(-5) is stored as -5.0.
     */
    private double MinimumQuantity;
    private String CurrencyId;
    private double Price;

    private String EnterpriseName;
    /**
     * Date objects are mutable and the setters keep the very object passed in, so changing that
     * Date after the call also moves the stored start or end. Nothing checks that StartDate
     * precedes EndDate, and either one may be null.
     */
    private Date StartDate;
    private Date EndDate;
    private boolean IsInclusive;
    private boolean AllowInvoiceDiscount;
    private boolean AllowLineDiscount;
    private String VariantCode;
    private boolean IsDeleted;

    public String getSalesTypeSourceKey() {
        return SalesTypeSourceKey;
    }

    /**
     * These setters assign without this. because the parameter starts lowercase while the field
     * starts uppercase. If a parameter were given the field's exact name, the bare assignment
     * would write the parameter to itself and leave the field untouched.
     */
    public void setSalesTypeSourceKey(String salesTypeSourceKey) {
        SalesTypeSourceKey = salesTypeSourceKey;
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

    public ArrayList<UserFieldsList112> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList112> userFieldsList) {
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

    public int getSalesType() {
        return SalesType;
    }

    public void setSalesType(int salesType) {
        SalesType = salesType;
    }

    public String getSalesTypeSourceId() {
        return SalesTypeSourceId;
    }

    public void setSalesTypeSourceId(String salesTypeSourceId) {
        SalesTypeSourceId = salesTypeSourceId;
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

    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    public double getMinimumQuantity() {
        return MinimumQuantity;
    }

    public void setMinimumQuantity(double minimumQuantity) {
        MinimumQuantity = minimumQuantity;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public boolean getIsInclusive() {
        return IsInclusive;
    }

    /**
     * The parameter is named inclusive but writes IsInclusive, and it is read back through
     * getIsInclusive.
     */
    public void setIsInclusive(boolean inclusive) {
        IsInclusive = inclusive;
    }

    public boolean getAllowInvoiceDiscount() {
        return AllowInvoiceDiscount;
    }

    public void setAllowInvoiceDiscount(boolean allowInvoiceDiscount) {
        AllowInvoiceDiscount = allowInvoiceDiscount;
    }

    public boolean getAllowLineDiscount() {
        return AllowLineDiscount;
    }

    public void setAllowLineDiscount(boolean allowLineDiscount) {
        AllowLineDiscount = allowLineDiscount;
    }

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String variantCode) {
        VariantCode = variantCode;
    }

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    /**
     * Only a stored flag: nothing in this class hides, filters or removes an entry whose IsDeleted
     * is true.
     */
    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

}
