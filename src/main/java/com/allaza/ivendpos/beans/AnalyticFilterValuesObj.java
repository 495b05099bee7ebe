/*
 * Carries a set of analytics filter values (a date range, customer and product ranges, group names
 * and group id lists) between Android components by writing them into a Parcel and reading them
 * back. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * eight strings and then two string lists, because a Parcel is read by position and not by name.
 */
package com.allaza.ivendpos.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AnalyticFilterValuesObj implements Parcelable {


    /**
     * The fields have no access modifier, so classes in the same package can read and change them
     * directly, without the setters.
     */
    String fromDate;
    String toDate;
    String customerFrom;
    String customerTo;
    String customerGroup;
    String productFrom;
    String productTo;
    String productGroup;
    ArrayList<String> customerGroupIdList;
    ArrayList<String> productGroupIdList;

    public AnalyticFilterValuesObj(){}
    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or moving one read without
     * the matching write shifts every later value into the wrong field. Null strings and null
     * lists written by writeToParcel come back as null.
     */
    public AnalyticFilterValuesObj(final Parcel in){
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.customerFrom = in.readString();
        this.customerTo = in.readString();
        this.customerGroup = in.readString();
        this.productFrom = in.readString();
        this.productTo = in.readString();
        this.productGroup = in.readString();
        this.customerGroupIdList = in.createStringArrayList();
        this.productGroupIdList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.customerFrom);
        dest.writeString(this.customerTo);
        dest.writeString(this.customerGroup);
        dest.writeString(this.productFrom);
        dest.writeString(this.productTo);
        dest.writeString(this.productGroup);
        // writeStringList writes the list size followed by each string, which
        // createStringArrayList in the constructor reads back into a new ArrayList.
        dest.writeStringList(this.customerGroupIdList);
        dest.writeStringList(this.productGroupIdList);
    }

    /**
     * Used by the platform to rebuild instances from a Parcel; newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<AnalyticFilterValuesObj> CREATOR = new Parcelable.Creator<AnalyticFilterValuesObj>() {
        public AnalyticFilterValuesObj createFromParcel(Parcel in) {
            return new AnalyticFilterValuesObj (in);
        }

        public AnalyticFilterValuesObj[] newArray(int size) {
            return new AnalyticFilterValuesObj[size];
        }
    };

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getCustomerFrom() {
        return customerFrom;
    }

    public void setCustomerFrom(String customerFrom) {
        this.customerFrom = customerFrom;
    }

    public String getCustomerTo() {
        return customerTo;
    }

    public void setCustomerTo(String customerTo) {
        this.customerTo = customerTo;
    }

    public String getCustomerGroup() {
        return customerGroup;
    }

    public void setCustomerGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }

    public String getProductFrom() {
        return productFrom;
    }

    public void setProductFrom(String productFrom) {
        this.productFrom = productFrom;
    }

    public String getProductTo() {
        return productTo;
    }

    public void setProductTo(String productTo) {
        this.productTo = productTo;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list alter
     * this object, and the same holds for the product list.
     */
    public ArrayList<String> getCustomerGroupIdList() {
        return customerGroupIdList;
    }

    public void setCustomerGroupIdList(ArrayList<String> customerGroupIdList) {
        this.customerGroupIdList = customerGroupIdList;
    }

    public ArrayList<String> getProductGroupIdList() {
        return productGroupIdList;
    }

    public void setProductGroupIdList(ArrayList<String> productGroupIdList) {
        this.productGroupIdList = productGroupIdList;
    }
}
