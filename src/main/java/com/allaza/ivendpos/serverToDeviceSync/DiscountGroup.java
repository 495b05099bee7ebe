/*
 * Holds one discount-group record as a plain mutable object: each private field has a getter that
 * returns it and a setter that overwrites it, with no validation, conversion or cross-field
 * checks. There are no static fields and no call order is required. Fields never set stay null, 0,
 * 0.0 or false. Lists and Date values are kept by reference, so later changes to the passed-in or
 * returned object show up here.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private with no declared constructor, so only code in this package can create it,
 * through the implicit no-argument constructor, and every field keeps its Java default until its
 * setter runs.
 */
class DiscountGroup {

    /**
     * These Key fields pair with the SalesTypeSourceId and CurrencyId fields declared further
     * down; each is stored on its own, and setting one never updates or checks the other.
     */
    private String SalesTypeSourceKey;
    private String CurrencyKey;

    public String getSalesTypeSourceKey() {
        return SalesTypeSourceKey;
    }

    public void setSalesTypeSourceKey(String salesTypeSourceKey) {
        this.SalesTypeSourceKey = salesTypeSourceKey;
    }

    public String getCurrencyKey() {
        return CurrencyKey;
    }

    public void setCurrencyKey(String currencyKey) {
        this.CurrencyKey = currencyKey;
    }

    private String UOMKey;

    public String getUOMKey() {
        return UOMKey;
    }

    public void setUOMKey(String UOMKey) {
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // assignment reach the field; without it the parameter would be assigned to itself and
        // UOMKey would stay null.
        this.UOMKey = UOMKey;
    }

    private String DiscountGroupTypeSourceKey;

    public String getDiscountGroupTypeSourceKey() {
        return DiscountGroupTypeSourceKey;
    }

    public void setDiscountGroupTypeSourceKey(String discountGroupTypeSourceKey) {
        this.DiscountGroupTypeSourceKey = discountGroupTypeSourceKey;
    }

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * A primitive boolean, so it reads false both when false was set and when the setter was never
     * called; the two cases cannot be told apart.
     */
    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        this.GenerateIntegrationEvent = generateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.EnterpriseName = enterpriseName;
    }

    /**
     * The list is stored and returned as the same reference, so items added or removed through the
     * getter change this object; it is null until setUserFieldsList is called.
     */
    private ArrayList<UserFieldsList25> UserFieldsList;

    public ArrayList<UserFieldsList25> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList25> userFieldsList) {
        this.UserFieldsList = userFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    private int SalesType;

    public int getSalesType() {
        return SalesType;
    }

    public void setSalesType(int salesType) {
        this.SalesType = salesType;
    }

    private String SalesTypeSourceId;

    public String getSalesTypeSourceId() {
        return SalesTypeSourceId;
    }

    public void setSalesTypeSourceId(String salesTypeSourceId) {
        this.SalesTypeSourceId = salesTypeSourceId;
    }

    private String UOMId;

    public String getUOMId() {
        return UOMId;
    }

    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    /**
     * Any double is kept unchanged, including negatives and NaN; an unset value reads 0.0.
     */
    private double MinimumQuantity;

    public double getMinimumQuantity() {
        return MinimumQuantity;
    }

    public void setMinimumQuantity(double minimumQuantity) {
        this.MinimumQuantity = minimumQuantity;
    }

    private String CurrencyId;

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.CurrencyId = currencyId;
    }

    /**
     * Stored exactly as passed, with no rounding or range check, so 150.0 or -5.0 is kept as is.
     */
    private double LineDiscountPercent;

    public double getLineDiscountPercent() {
        return LineDiscountPercent;
    }

    public void setLineDiscountPercent(double lineDiscountPercent) {
        this.LineDiscountPercent = lineDiscountPercent;
    }

    /**
     * Date is mutable and kept by reference, so calling setTime on the passed or returned object
     * changes StartDate here; nothing checks that StartDate comes before EndDate, and either may
     * be null.
     */
    private Date StartDate;

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        this.StartDate = startDate;
    }

    private Date EndDate;

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        this.EndDate = endDate;
    }

    private int DiscountGroupType;

    public int getDiscountGroupType() {
        return DiscountGroupType;
    }

    public void setDiscountGroupType(int discountGroupType) {
        this.DiscountGroupType = discountGroupType;
    }

    private String DiscountGroupTypeSourceId;

    public String getDiscountGroupTypeSourceId() {
        return DiscountGroupTypeSourceId;
    }

    public void setDiscountGroupTypeSourceId(String discountGroupTypeSourceId) {
        this.DiscountGroupTypeSourceId = discountGroupTypeSourceId;
    }

    private String VariantCode;

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String variantCode) {
        this.VariantCode = variantCode;
    }

    private boolean IsDeleted;

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.IsDeleted = isDeleted;
    }
}
