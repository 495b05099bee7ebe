/*
 * Carries one user-defined customer field, with its value, two reference keys, and mandatory and
 * error flags, and lets Android pass it between components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two methods must change together.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerUdf implements Parcelable {
    private String enterpriseName;
    private String fieldName;
    private String fieldValue;
    private String userDefinedDetailKey;
    private String userDefinedValidValueKey;
    private boolean isMandatory;
    private boolean hasError;

    /**
     * Used by CREATOR to rebuild an instance; it depends on readFromParcel consuming the values in
     * the order writeToParcel wrote them.
     */
    public CustomerUdf(Parcel parcel){
        readFromParcel( parcel );
    }


    public CustomerUdf() {

    }

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getUserDefinedValidValueKey() {
        return userDefinedValidValueKey;
    }

    public void setUserDefinedValidValueKey(String userDefinedValidValueKey) {
        this.userDefinedValidValueKey = userDefinedValidValueKey;
    }

    public String getUserDefinedDetailKey() {
        return userDefinedDetailKey;
    }

    public void setUserDefinedDetailKey(String userDefinedDetailKey) {
        this.userDefinedDetailKey = userDefinedDetailKey;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }


    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }
    /**
     * Android looks up this static field by the name CREATOR when unparcelling; newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<CustomerUdf> CREATOR = new Creator<CustomerUdf>() {
        @Override
        public CustomerUdf createFromParcel(Parcel in) {
            return new CustomerUdf( in );
        }

        @Override
        public CustomerUdf[] newArray(int size) {
            return new CustomerUdf[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( enterpriseName );
        dest.writeString( fieldName );
        dest.writeString( fieldValue );
        dest.writeString(userDefinedDetailKey);
        dest.writeString(userDefinedValidValueKey);
        // After the five strings, the booleans are written as 1 for true and 0 for false.
        dest.writeInt((byte) (isMandatory ? 1 : 0));
        dest.writeInt((byte) (hasError ? 1 : 0));
    }

    private void readFromParcel(Parcel source) {
        // Read and set the values, in the order they were written
        this.enterpriseName = source.readString();
        this.fieldName = source.readString();
        this.fieldValue = source.readString();
        this.userDefinedDetailKey = source.readString();
        this.userDefinedValidValueKey = source.readString();
        // Any non-zero value decodes as true, so a written 1 gives true and 0 gives false.
        this.isMandatory = source.readByte() != 0;
        this.hasError = source.readByte() != 0;
    }

}
