/*
 * Holds one serial record (its keys, status, deleted flag and price) and implements Android's
 * Parcelable so it can be passed between components. writeToParcel and readFromParcel must list
 * the fields in the same order and with the same types. CREATOR rebuilds an instance by calling
 * the Parcel constructor, which delegates to readFromParcel.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class InvSerial implements Parcelable {
    private String serialKey;
    private String serialNumber;
    private String warehouseKey;
    private String locationKey;
    private String productKey;
    /**
     * status and isDeleted are ints stored without checks; price below is a double that defaults
     * to 0.0.
     */
    private int status;
    private int isDeleted;
    private double price;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSerialKey() {
        return serialKey;
    }

    public void setSerialKey(String serialKey) {
        this.serialKey = serialKey;
    }

    public String getWarehouseKey() {
        return warehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        this.warehouseKey = warehouseKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    /**
     * Leaves every String null and every number 0, ready to be filled in through the setters.
     */
    public InvSerial() {
    }

    public InvSerial(Parcel in) {
        readFromParcel(in);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(serialKey);
        parcel.writeString(serialNumber);
        parcel.writeString(warehouseKey);
        parcel.writeString(productKey);
        parcel.writeString(locationKey);
        parcel.writeInt(status);
        parcel.writeInt(isDeleted);
        parcel.writeDouble(price);
    }

    private void readFromParcel(Parcel in) {
        serialKey = in.readString();
        serialNumber = in.readString();
        warehouseKey = in.readString();
        productKey = in.readString();
        locationKey = in.readString();
        status = in.readInt();
        isDeleted = in.readInt();
        price = in.readDouble();
    }

    /**
     * The static field Android uses to recreate instances from a Parcel and to allocate arrays of
     * them. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<InvSerial> CREATOR = new Parcelable.Creator<InvSerial>() {
        @Override
        public InvSerial createFromParcel(Parcel parcel) {
            return new InvSerial(parcel);
        }

        @Override
        public InvSerial[] newArray(int i) {
            return new InvSerial[i];
        }
    };
}
