/*
 * Carries one unit-of-measure group detail: group keys and labels, base and alternate unit keys,
 * and their two quantities. It implements Parcelable so it can travel between Android components.
 * Fields are set through setters or restored by the Parcel constructor, which calls
 * readFromParcel. That method must read in exactly the order writeToParcel writes.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class InvUOM implements Parcelable {
    private String UOMGroupDetailKey;
    private String UOMGroupKey;
    private String UOMGroupId;
    private String UOMGroupDes;
    private String BaseUOMKey;
    private String AlternateUOMKey;
    /**
     * AlternateQuantity and BaseQuantity are independent doubles. No ratio between them is
     * computed or checked here, and either may be 0.0.
     */
    private double AlternateQuantity;
    private double BaseQuantity;
    private String alternateUOMID;

    public String getAlternateUOMID() {
        return alternateUOMID;
    }

    public void setAlternateUOMID(String alternateUOMID) {
        this.alternateUOMID = alternateUOMID;
    }

    /**
     * Leaves all Strings null and both quantities at 0.0.
     */
    public InvUOM() {
    }

    public InvUOM(Parcel in) {
        readFromParcel(in);
    }

    public String getUOMGroupDetailKey() {
        return UOMGroupDetailKey;
    }

    public void setUOMGroupDetailKey(String uomGroupDetailKey) {
        this.UOMGroupDetailKey = uomGroupDetailKey;
    }

    public String getUOMGroupKey() {
        return UOMGroupKey;
    }

    public void setUOMGroupKey(String UOMGroupKey) {
        this.UOMGroupKey = UOMGroupKey;
    }

    public String getBaseUOMKey() {
        return BaseUOMKey;
    }

    public void setBaseUOMKey(String BaseUOMKey) {
        this.BaseUOMKey = BaseUOMKey;
    }

    public String getAlternateUOMKey() {
        return AlternateUOMKey;
    }

    public void setAlternateUOMKey(String AlternateUOMKey) {
        this.AlternateUOMKey = AlternateUOMKey;
    }

    public String getUOMGroupId() {
        return UOMGroupId;
    }

    public void setUOMGroupId(String UOMGroupId) {
        this.UOMGroupId = UOMGroupId;
    }

    public String getUOMGroupDes() {
        return UOMGroupDes;
    }

    public void setUOMGroupDes(String UOMGroupDes) {
        this.UOMGroupDes = UOMGroupDes;
    }

    public double getAlternateQuantity() {
        return AlternateQuantity;
    }

    public void setAlternateQuantity(double AlternateQuantity) {
        this.AlternateQuantity = AlternateQuantity;
    }

    public double getBaseQuantity() {
        return BaseQuantity;
    }

    /**
     * Assigns without this because the parameter's lowercase b differs from the field's capital B.
     */
    public void setBaseQuantity(double baseQuantity) {
        BaseQuantity = baseQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(UOMGroupDetailKey);
        parcel.writeString(UOMGroupKey);
        parcel.writeString(UOMGroupId);
        parcel.writeString(UOMGroupDes);
        parcel.writeString(BaseUOMKey);
        parcel.writeString(AlternateUOMKey);
        parcel.writeDouble(AlternateQuantity);
        parcel.writeDouble(BaseQuantity);
        parcel.writeString(alternateUOMID);
    }

    /**
     * Mirrors writeToParcel field by field. For example, the seventh and eighth items are read as
     * doubles, so moving alternateUOMID earlier in only one of the two methods would make a double
     * be read as a string.
     */
    private void readFromParcel(Parcel in) {
        UOMGroupDetailKey = in.readString();
        UOMGroupKey = in.readString();
        UOMGroupId = in.readString();
        UOMGroupDes = in.readString();
        BaseUOMKey = in.readString();
        AlternateUOMKey = in.readString();
        AlternateQuantity = in.readDouble();
        BaseQuantity = in.readDouble();
        alternateUOMID = in.readString();
    }

    /**
     * The static creator Android looks up to rebuild an InvUOM from a Parcel. newArray gives an
     * array of nulls of the requested length.
     */
    public static final Parcelable.Creator<InvUOM> CREATOR = new Parcelable.Creator<InvUOM>() {
        @Override
        public InvUOM createFromParcel(Parcel parcel) {
            return new InvUOM(parcel);
        }

        @Override
        public InvUOM[] newArray(int i) {
            return new InvUOM[i];
        }
    };
}
