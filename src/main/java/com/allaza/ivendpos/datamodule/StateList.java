/*
 * Represents one state entry tied to a country key, with its own key, id, description and an int
 * deleted marker, and implements Parcelable so Android can pass it between components.
 * writeToParcel and readFromParcel handle the four Strings and then the int in one shared order.
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class StateList implements Parcelable {
    private String countryKey;
    private String stateKey;
    private String Id;
    private String Description;
    /**
     * Defaults to 0 when never set. The class does not limit it to particular values, so callers
     * decide which numbers mean deleted.
     */
    private int isDeleted;

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getStateKey() {
        return stateKey;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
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

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public StateList() {
    }

    public StateList(Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<StateList> CREATOR = new Parcelable.Creator<StateList>() {
        @Override
        public StateList createFromParcel(Parcel parcel) {

            return new StateList(parcel);
        }

        @Override
        public StateList[] newArray(int size) {
            return new StateList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here must match readFromParcel exactly, because reads are positional.
        parcel.writeString(countryKey);
        parcel.writeString(stateKey);
        parcel.writeString(Id);
        parcel.writeString(Description);
        // The int goes last on both sides. Moving it, or reading it with readString instead of
        // readInt, would misalign the values read after it.
        parcel.writeInt(isDeleted);
    }

    private void readFromParcel(Parcel parcel) {
        countryKey = parcel.readString();
        stateKey = parcel.readString();
        Id = parcel.readString();
        Description = parcel.readString();
        // Completes the positional read that mirrors writeToParcel.
        isDeleted = parcel.readInt();
    }
}
