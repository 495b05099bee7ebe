/*
 * Carries a user's key, code, name parts and sales-person flag, and can be flattened into an
 * Android Parcel and rebuilt from one. writeToParcel writes the six fields in a fixed order, and
 * the private Parcel constructor reads them back in that same order. CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user (LbrUser row), e.g. a sales person, passed between screens as a Parcel.
 */
public class LbrUser implements Parcelable {

    private String userKey;
    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private int isSalePerson;

    public LbrUser() {
    }

    /**
     * Reads must match writeToParcel exactly: five strings, then one int, in the same sequence.
     * Adding or reordering a field on one side without the other shifts every later value.
     */
    private LbrUser(Parcel in) {
        userKey = in.readString();
        id = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        isSalePerson = in.readInt();
    }

    /**
     * Android looks up this public static field by name to unparcel the class, so it must keep
     * this name and stay static.
     */
    public static final Creator<LbrUser> CREATOR = new Creator<LbrUser>() {
        @Override
        public LbrUser createFromParcel(Parcel in) {
            return new LbrUser(in);
        }

        @Override
        public LbrUser[] newArray(int size) {
            return new LbrUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userKey);
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeInt(isSalePerson);
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getIsSalePerson() {
        return isSalePerson;
    }

    public void setIsSalePerson(int isSalePerson) {
        this.isSalePerson = isSalePerson;
    }
}
