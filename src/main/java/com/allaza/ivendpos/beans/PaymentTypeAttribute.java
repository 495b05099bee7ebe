/*
 * Describes one attribute of a payment type: its own key, the paymentTypeKey it belongs to and an
 * int type. It also carries the limits and defaults for a value of that attribute, namely string
 * length, numeric range, date range, default value, required flag and booleanValue, along with the
 * value itself in editTextValue. The limits are kept as Strings, and nothing here compares
 * editTextValue against them, so any check is the caller's job. Accessors store and return
 * references unchanged.
 */
package com.allaza.ivendpos.beans;

public class PaymentTypeAttribute {
    /**
     * These ints default to 0 when never set. isActive and isMasked are ints rather than booleans,
     * so callers compare numbers, and no meaning for any value is defined here.
     */
    private int type, isActive, isMasked;

    /**
     * These Strings are null until set. The minimum and maximum pairs are text, so they must be
     * parsed before comparing. For example, with minimumStringLength "2" and maximumStringLength
     * "10", a plain String compareTo orders "10" before "2", while the parsed ints give 2 < 10.
     */
    private String booleanValue,PaymentTypeAttributeKey, paymentTypeKey, id, description, minimumStringLength, maximumStringLength, minimumNumericValue, maximumNumericValue, message, minimumDate, maximumDate, defaultValue, isRequired,enterpriseName,generateIntegrationEvent, editTextValue;

    public int getIsMasked() {
        return isMasked;
    }

    public void setIsMasked(int isMasked) {
        this.isMasked = isMasked;
    }

    public String getEditTextValue() {
        return editTextValue;
    }

    public void setEditTextValue(String editTextValue) {
        this.editTextValue = editTextValue;
    }

    public String getPaymentTypeAttributeKey() {
        return PaymentTypeAttributeKey;
    }

    /**
     * The field PaymentTypeAttributeKey is capitalized and the parameter is not, so the assignment
     * without this. still reaches the field. It would silently assign the parameter to itself if
     * both names matched.
     */
    public void setPaymentTypeAttributeKey(String paymentTypeAttributeKey) {
        PaymentTypeAttributeKey = paymentTypeAttributeKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }


    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    /**
     * Returns the raw int type; no mapping of numbers to attribute kinds exists in this class.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getMinimumStringLength() {
        return minimumStringLength;
    }

    public void setMinimumStringLength(String minimumStringLength) {
        this.minimumStringLength = minimumStringLength;
    }

    public String getMaximumStringLength() {
        return maximumStringLength;
    }

    public void setMaximumStringLength(String maximumStringLength) {
        this.maximumStringLength = maximumStringLength;
    }

    public String getMinimumNumericValue() {
        return minimumNumericValue;
    }

    public void setMinimumNumericValue(String minimumNumericValue) {
        this.minimumNumericValue = minimumNumericValue;
    }

    public String getMaximumNumericValue() {
        return maximumNumericValue;
    }

    public void setMaximumNumericValue(String maximumNumericValue) {
        this.maximumNumericValue = maximumNumericValue;
    }

    /**
     * The date limits are Strings with no fixed format. Comparing them as text matches date order
     * only for fixed-width, year-first forms, so callers should parse them before comparing.
     */
    public String getMinimumDate() {
        return minimumDate;
    }

    public void setMinimumDate(String minimumDate) {
        this.minimumDate = minimumDate;
    }

    public String getMaximumDate() {
        return maximumDate;
    }

    public void setMaximumDate(String maximumDate) {
        this.maximumDate = maximumDate;
    }

    public String getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(String booleanValue) {
        this.booleanValue = booleanValue;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /**
     * defaultValue is independent of editTextValue; setting one never fills in the other.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
