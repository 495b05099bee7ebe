/*
 * Carries one entry's caption and caption type, product id and key, quantity text, quick-button
 * type, group and colour, header id, enabled flag, two descriptions, fractional-quantity and
 * tracking flags, and a price, and moves them between Android components as a Parcelable.
 * writeToParcel and readFromParcel handle all seventeen fields in one shared order that differs
 * from declaration order. CREATOR rebuilds instances through the Parcel constructor. The flags are
 * ints and the quantity is a String, and this class does no parsing or checking of any value.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class CfgCustomTransactionInfoGridDetail implements Parcelable {
    private int CaptionType;
    private String CustomTransactionInfoGridDetailId;
    private String Caption;
    private String ProductId;
    /**
     * The quantity is kept as a String and parceled with writeString; no numeric conversion
     * happens here.
     */
    private String Quantitym;
    private int QuickButtonType;
    private String QuickButtonGroup;
    private String QuickButtonColor;
    private String HeaderId;
    private int IsEnabled;
    private String Description;
    private String Description2;
    /**
     * Declared among the first fields but parceled last, after price.
     */
    private String productKey;
    private int allowFractionalQuantityAllowed;
    private int isBatchTracked;
    private int isSerialTracked;
    /**
     * The only double field; it is parceled with writeDouble and readDouble, so its full value
     * survives the round trip.
     */
    private double price;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    /**
     * Used by CREATOR; reads the fields in writeToParcel order from the Parcel's current position.
     */
    public CfgCustomTransactionInfoGridDetail(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Leaves Strings null, ints 0 and price 0.0; Parcel.writeString records null Strings and
     * readString returns them as null.
     */
    public CfgCustomTransactionInfoGridDetail() {

    }

    public int getIsSerialTracked() {
        return isSerialTracked;
    }

    public void setIsSerialTracked(int isSerialTracked) {
        this.isSerialTracked = isSerialTracked;
    }

    public int getIsBatchTracked() {
        return isBatchTracked;
    }

    public void setIsBatchTracked(int isBatchTracked) {
        this.isBatchTracked = isBatchTracked;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescription2() {
        return Description2;
    }

    public void setDescription2(String description2) {
        Description2 = description2;
    }

    public int getAllowFractionalQuantityAllowed() {
        return allowFractionalQuantityAllowed;
    }

    public void setAllowFractionalQuantityAllowed(int allowFractionalQuantityAllowed) {
        this.allowFractionalQuantityAllowed = allowFractionalQuantityAllowed;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCustomTransactionInfoGridDetailId() {
        return CustomTransactionInfoGridDetailId;
    }

    public void setCustomTransactionInfoGridDetailId(String customTransactionInfoGridDetailId) {
        CustomTransactionInfoGridDetailId = customTransactionInfoGridDetailId;
    }

    public int getCaptionType() {
        return CaptionType;
    }

    public void setCaptionType(int captionType) {
        CaptionType = captionType;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getQuantitym() {
        return Quantitym;
    }

    public void setQuantitym(String quantitym) {
        Quantitym = quantitym;
    }

    public int getQuickButtonType() {
        return QuickButtonType;
    }

    public void setQuickButtonType(int quickButtonType) {
        QuickButtonType = quickButtonType;
    }

    public String getQuickButtonGroup() {
        return QuickButtonGroup;
    }

    public void setQuickButtonGroup(String quickButtonGroup) {
        QuickButtonGroup = quickButtonGroup;
    }

    public String getQuickButtonColor() {
        return QuickButtonColor;
    }

    public void setQuickButtonColor(String quickButtonColor) {
        QuickButtonColor = quickButtonColor;
    }

    public String getHeaderId() {
        return HeaderId;
    }

    public void setHeaderId(String headerId) {
        HeaderId = headerId;
    }

    /**
     * Returns the raw int flag despite the boolean-style is prefix, so callers compare the number
     * themselves.
     */
    public int isIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        IsEnabled = isEnabled;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order differs from declarations: the id comes before Caption and CaptionType, and
     * productKey follows price at the end. readFromParcel must mirror every position and type,
     * because writing an int where a String is read would misalign every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CustomTransactionInfoGridDetailId);
        dest.writeString(this.Caption);
        dest.writeInt(this.CaptionType);
        dest.writeString(this.ProductId);
        dest.writeString(this.Quantitym);
        dest.writeInt(this.QuickButtonType);
        dest.writeString(this.QuickButtonGroup);
        dest.writeString(this.QuickButtonColor);
        dest.writeString(this.HeaderId);
        dest.writeInt(this.IsEnabled);
        dest.writeString(this.Description);
        dest.writeString(this.Description2);
        dest.writeInt(this.allowFractionalQuantityAllowed);
        dest.writeInt(this.isBatchTracked);
        dest.writeInt(this.isSerialTracked);
        dest.writeDouble(this.price);
        dest.writeString(this.productKey);
    }

    /**
     * Mirrors writeToParcel exactly. Swapping the Description and Description2 reads, for
     * instance, would silently exchange the two texts, since both are Strings.
     */
    private void readFromParcel(Parcel in) {
        this.CustomTransactionInfoGridDetailId = in.readString();
        this.Caption = in.readString();
        this.CaptionType = in.readInt();
        this.ProductId = in.readString();
        this.Quantitym = in.readString();
        this.QuickButtonType = in.readInt();
        this.QuickButtonGroup = in.readString();
        this.QuickButtonColor = in.readString();
        this.HeaderId = in.readString();
        this.IsEnabled = in.readInt();
        this.Description = in.readString();
        this.Description2 = in.readString();
        this.allowFractionalQuantityAllowed = in.readInt();
        this.isBatchTracked = in.readInt();
        this.isSerialTracked = in.readInt();
        this.price = in.readDouble();
        this.productKey = in.readString();
    }

    /**
     * Android unparcels the type through this public static final CREATOR field; newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CfgCustomTransactionInfoGridDetail> CREATOR = new Parcelable.Creator<CfgCustomTransactionInfoGridDetail>() {
        public CfgCustomTransactionInfoGridDetail createFromParcel(Parcel source) {
            return new CfgCustomTransactionInfoGridDetail(source);
        }

        public CfgCustomTransactionInfoGridDetail[] newArray(int size) {
            return new CfgCustomTransactionInfoGridDetail[size];
        }
    };
}
