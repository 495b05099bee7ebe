/*
 * Holds one payment-type attribute record as plain mutable state: keys that tie it to a payment
 * type, an int type code, bounds for string length, numbers and dates, a default value, and
 * several flags. Each field has one getter that returns it as stored and one setter that
 * overwrites it, with no checks, conversions or cross-field rules. Callers in the same package
 * therefore own all validation. Fields never set keep Java defaults: null for strings, the list
 * and dates, false for booleans and 0 for numbers, so an unset value cannot be told apart from an
 * explicit false or 0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private, so only classes in the serverToDeviceSync package can build or read these
 * records.
 */
class PaymentTypeAttributeList {

    private String EnterpriseName;
    /**
     * Holds elements of a separate per-record class and is stored by reference; it stays null
     * until setUserFieldsList is called, so readers must allow for null as well as an empty list.
     */
    private ArrayList<UserFieldsList70> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    /**
     * Key, Id and PaymentTypeAttributeKey are three independent strings; setting one never updates
     * the others, so nothing here keeps them consistent.
     */
    private String Key;
    private String Id;
    private String Description;
    private String PaymentTypeKey;
    /**
     * Opaque int code with no mapping in this class; a record whose setter was never called reads
     * 0.
     */
    private int Type;
    private boolean IsRequired;


    /**
     * The minimum and maximum are stored separately and nothing checks that the minimum is at or
     * below the maximum, so a pair such as 10 and 5 is kept as given. These are longs while
     * String.length() returns an int, so any comparison widens the int.
     */
    private long MinimumStringLength;
    private long MaximumStringLength;
    /**
     * Doubles hold the nearest binary value, so a bound such as 0.1 is not exact and an equality
     * test against a computed value may fail.
     */
    private double MinimumNumericValue;
    private double MaximumNumericValue;


    /**
     * Date objects are mutable and kept by reference, so changing the Date passed to the setter,
     * or the one returned by the getter, also changes this record's bound.
     */
    private Date MinimumDate;
    private Date MaximumDate;


    /**
     * BooleanValue and IsActive are independent flags; each reads false until its setter is
     * called.
     */
    private boolean BooleanValue;
    private boolean IsActive;
    /**
     * Kept as text whatever Type holds; nothing here converts it to a number, date or boolean.
     */
    private String DefaultValue;
    private String PaymentTypeAttributeKey;

    private boolean IsMasked;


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

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * record.
     */
    public ArrayList<UserFieldsList70> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList70> userFieldsList) {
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPaymentTypeKey() {
        return PaymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        PaymentTypeKey = paymentTypeKey;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public boolean getIsRequired() {
        return IsRequired;
    }

    public void setIsRequired(boolean isRequired) {
        IsRequired = isRequired;
    }

    public long getMinimumStringLength() {
        return MinimumStringLength;
    }

    public void setMinimumStringLength(long minimumStringLength) {
        MinimumStringLength = minimumStringLength;
    }

    public long getMaximumStringLength() {
        return MaximumStringLength;
    }

    public void setMaximumStringLength(long maximumStringLength) {
        MaximumStringLength = maximumStringLength;
    }

    public double getMinimumNumericValue() {
        return MinimumNumericValue;
    }

    public void setMinimumNumericValue(double minimumNumericValue) {
        MinimumNumericValue = minimumNumericValue;
    }



    public double getMaximumNumericValue() {
        return MaximumNumericValue;
    }

    public void setMaximumNumericValue(double maximumNumericValue) {
        MaximumNumericValue = maximumNumericValue;
    }

    /**
     * Returns the same Date instance held in the field, not a copy.
     */
    public Date getMinimumDate() {
        return MinimumDate;
    }

    public void setMinimumDate(Date minimumDate) {
        MinimumDate = minimumDate;
    }

    public Date getMaximumDate() {
        return MaximumDate;
    }

    public void setMaximumDate(Date maximumDate) {
        MaximumDate = maximumDate;
    }

    public boolean getBooleanValue() {
        return BooleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        BooleanValue = booleanValue;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    public String getPaymentTypeAttributeKey() {
        return PaymentTypeAttributeKey;
    }

    public void setPaymentTypeAttributeKey(String paymentTypeAttributeKey) {
        PaymentTypeAttributeKey = paymentTypeAttributeKey;
    }

    public boolean getIsMasked() {
        return IsMasked;
    }

    public void setIsMasked(boolean isMasked) {
        IsMasked = isMasked;
    }
}
