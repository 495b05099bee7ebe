/*
 * Carries one attribute definition (name, sequence, capture and validation type codes, default
 * value, regex pattern, valid values and keys) together with int flags for each transaction kind,
 * and moves it between Android components as a Parcelable. writeToParcel and readFromParcel must
 * visit the same fields in the same order with the same Parcel types, because a Parcel stores
 * values by position with no field names. CREATOR rebuilds instances through the Parcel
 * constructor, which hands off to readFromParcel. Of all the fields, only hasError is left out of
 * the parcel.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeList implements Parcelable {
    private String Name;
    private String Sequence;
    private int CaptureType;
    private String DefaultValue;
    private int ValidationType;
    private String RegExPattern;
    /**
     * The is* fields are ints, not booleans, and each is parceled with writeInt, so any int value
     * set here round-trips unchanged rather than being collapsed to 0 or 1.
     */
    private int isRequired;
    private int IsActive;
    private int isSale;
    private int isSaleRefund;
    private int isSaleExchange;
    private int isSpecialOrder;
    private int isLayaway;
    private int isQuotation;
    private int isGiftCertificate;
    private int isCouponIssue;
    private int isAdvancePaymentAllowed;
    /**
     * Declared among the flags but parceled last, after isRequiredTracking; its position in
     * writeToParcel and readFromParcel must stay matched.
     */
    private String additionValue;

    public String getAdditionValue() {
        return additionValue;
    }

    public void setAdditionValue(String additionValue) {
        this.additionValue = additionValue;
    }

    private String validValuesStr;
    private String validValueKey;
    private String attributeKey;
    /**
     * Not written to the parcel, so an instance rebuilt through CREATOR starts with hasError false
     * whatever the sending instance held.
     */
    private boolean hasError;

    /**
     * Has no accessor in this class; its value is set only by readFromParcel and travels in the
     * parcel between isAdvancePaymentAllowed and additionValue.
     */
    private int isRequiredTracking;

    /**
     * Leaves every String null, every int 0 and hasError false until setters run; writeToParcel
     * accepts those nulls because Parcel.writeString records a null and readString returns it.
     */
    public AttributeList() {
    }

    /**
     * Used by CREATOR; fills every parceled field from the Parcel's current read position, so the
     * Parcel must be positioned at data written by writeToParcel.
     */
    public AttributeList(Parcel parcel) {
        readFromParcel(parcel);
    }


    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getValidValueKey() {
        return validValueKey;
    }

    public void setValidValueKey(String validValueKey) {
        this.validValueKey = validValueKey;
    }

    public String getValidValuesStr() {
        return validValuesStr;
    }

    public void setValidValuesStr(String validValuesStr) {
        this.validValuesStr = validValuesStr;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String sequence) {
        Sequence = sequence;
    }

    public int getCaptureType() {
        return CaptureType;
    }

    public void setCaptureType(int captureType) {
        CaptureType = captureType;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    public int getValidationType() {
        return ValidationType;
    }

    public void setValidationType(int validationType) {
        ValidationType = validationType;
    }

    public String getRegExPattern() {
        return RegExPattern;
    }

    public void setRegExPattern(String regExPattern) {
        RegExPattern = regExPattern;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public int getIsSaleRefund() {
        return isSaleRefund;
    }

    public void setIsSaleRefund(int isSaleRefund) {
        this.isSaleRefund = isSaleRefund;
    }

    public int getIsSaleExchange() {
        return isSaleExchange;
    }

    public void setIsSaleExchange(int isSaleExchange) {
        this.isSaleExchange = isSaleExchange;
    }

    public int getIsSpecialOrder() {
        return isSpecialOrder;
    }

    public void setIsSpecialOrder(int isSpecialOrder) {
        this.isSpecialOrder = isSpecialOrder;
    }

    public int getIsLayaway() {
        return isLayaway;
    }

    public void setIsLayaway(int isLayaway) {
        this.isLayaway = isLayaway;
    }

    public int getIsQuotation() {
        return isQuotation;
    }

    public void setIsQuotation(int isQuotation) {
        this.isQuotation = isQuotation;
    }

    public int getIsGiftCertificate() {
        return isGiftCertificate;
    }

    public void setIsGiftCertificate(int isGiftCertificate) {
        this.isGiftCertificate = isGiftCertificate;
    }

    public int getIsCouponIssue() {
        return isCouponIssue;
    }

    public void setIsCouponIssue(int isCouponIssue) {
        this.isCouponIssue = isCouponIssue;
    }

    public int getIsAdvancePaymentAllowed() {
        return isAdvancePaymentAllowed;
    }

    public void setIsAdvancePaymentAllowed(int isAdvancePaymentAllowed) {
        this.isAdvancePaymentAllowed = isAdvancePaymentAllowed;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from declaration order: validValuesStr, attributeKey and
     * validValueKey follow RegExPattern ahead of the int flags, and additionValue comes last.
     * Changing this order without mirroring it in readFromParcel would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Name);
        dest.writeString(this.Sequence);
        dest.writeInt(this.CaptureType);
        dest.writeString(this.DefaultValue);
        dest.writeInt(this.ValidationType);
        dest.writeString(this.RegExPattern);
        dest.writeString(this.validValuesStr);
        dest.writeString(this.attributeKey);
        dest.writeString(this.validValueKey);
        dest.writeInt(this.isRequired);
        dest.writeInt(this.IsActive);
        dest.writeInt(this.isSale);
        dest.writeInt(this.isSaleRefund);
        dest.writeInt(this.isSaleExchange);
        dest.writeInt(this.isSpecialOrder);
        dest.writeInt(this.isLayaway);
        dest.writeInt(this.isQuotation);
        dest.writeInt(this.isGiftCertificate);
        dest.writeInt(this.isCouponIssue);
        dest.writeInt(this.isAdvancePaymentAllowed);
        dest.writeInt(this.isRequiredTracking);
        dest.writeString(this.additionValue);
    }

    /**
     * Reads back in exactly the writeToParcel order; swapping the attributeKey and validValueKey
     * reads would silently exchange the two keys, and reading an int where a String was written
     * would misread everything after it.
     */
    private void readFromParcel(Parcel in) {
        this.Name = in.readString();
        this.Sequence = in.readString();
        this.CaptureType = in.readInt();
        this.DefaultValue = in.readString();
        this.ValidationType = in.readInt();
        this.RegExPattern = in.readString();
        this.validValuesStr = in.readString();
        this.attributeKey = in.readString();
        this.validValueKey = in.readString();
        this.isRequired = in.readInt();
        this.IsActive = in.readInt();
        this.isSale = in.readInt();
        this.isSaleRefund = in.readInt();
        this.isSaleExchange = in.readInt();
        this.isSpecialOrder = in.readInt();
        this.isLayaway = in.readInt();
        this.isQuotation = in.readInt();
        this.isGiftCertificate = in.readInt();
        this.isCouponIssue = in.readInt();
        this.isAdvancePaymentAllowed = in.readInt();
        this.isRequiredTracking = in.readInt();
        this.additionValue = in.readString();
    }

    /**
     * Android looks up this public static final field named CREATOR to unparcel the type;
     * createFromParcel builds one instance and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<AttributeList> CREATOR = new Parcelable.Creator<AttributeList>() {
        public AttributeList createFromParcel(Parcel source) {
            return new AttributeList(source);
        }

        public AttributeList[] newArray(int size) {
            return new AttributeList[size];
        }
    };
}
