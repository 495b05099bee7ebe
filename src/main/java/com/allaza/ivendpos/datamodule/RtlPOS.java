/*
 * Carries one point-of-sale terminal record (store, hardware and POS keys, an id and a
 * description) and implements Parcelable so Android can pass it between components. writeToParcel
 * and readFromParcel must handle the five Strings in the same order, because a Parcel holds values
 * by position, not by name. CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class RtlPOS implements Parcelable {
    private String StoreKey;
    private String HardwareKey;
    private String POSKey;
    private String posId;
    private String Description;

    public RtlPOS(Parcel parcel) {
        readFromParcel(parcel);
    }

    public RtlPOS() {
    }

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String mStoreKey) {
        StoreKey = mStoreKey;
    }

    public String getHardwareKey() {
        return HardwareKey;
    }

    public void setHardwareKey(String mHardwareKey) {
        HardwareKey = mHardwareKey;
    }

    public String getPOSKey() {
        return POSKey;
    }

    public void setPOSKey(String mPOSKey) {
        POSKey = mPOSKey;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String mDescription) {
        Description = mDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is posId, Description, StoreKey, HardwareKey, POSKey. Reordering this list
        // without changing readFromParcel to match would put each value into the wrong field.
        dest.writeString(posId);
        dest.writeString(Description);
        dest.writeString(StoreKey);
        dest.writeString(HardwareKey);
        dest.writeString(POSKey);
    }

    private void readFromParcel(Parcel parcel) {
        // Reads back in exactly the order writeToParcel wrote. Null Strings survive the round trip
        // as null.
        posId = parcel.readString();
        Description = parcel.readString();
        StoreKey = parcel.readString();
        HardwareKey = parcel.readString();
        POSKey = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        return 0;
    }


    public static final Parcelable.Creator<RtlPOS> CREATOR = new Parcelable.Creator<RtlPOS>() {
        @Override
        public RtlPOS createFromParcel(Parcel parcel) {

            return new RtlPOS(parcel);
        }

        @Override
        public RtlPOS[] newArray(int size) {
            return new RtlPOS[size];
        }
    };
}
