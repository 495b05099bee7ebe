/*
 * Holds a country's key, id, description and an int deletion flag. It moves them between Android
 * components as a Parcelable in the order key, id, description, flag, and builds a display label
 * with getCountryName.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.allaza.ivendpos.utility.StringUtils;

public class Country implements Parcelable {

    private String countryKey,Id, Description;
    private int IsDeleted;

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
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
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public Country(){

    }
    public Country(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryKey);
        dest.writeString(this.Id);
        dest.writeString(this.Description);
        dest.writeInt(this.IsDeleted);
    }

    /**
     * Reads in the same order that writeToParcel writes; a mismatch would shift values between
     * fields.
     */
    private void readFromParcel(Parcel in) {
        this.countryKey = in.readString();
        this.Id = in.readString();
        this.Description = in.readString();
        this.IsDeleted = in.readInt();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * When StringUtils.isNullOrEmpty is true for the description, returns only the id; otherwise
     * joins id and description with " - ", so id A1 and description Alpha give "A1 - Alpha". The
     * country argument is dereferenced at once, so it must not be null.
     */
    public static String getCountryName(Country country) {
        return StringUtils.isNullOrEmpty(country.getDescription()) ? country.getId() : country.getId() + " - " + country.getDescription();
    }
}
