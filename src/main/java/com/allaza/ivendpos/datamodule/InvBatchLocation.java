/*
 * Represents the stock of one product batch at one location within a warehouse: keys and dates
 * held as strings, plus ten double quantity and price fields. It is a Parcelable, so Android can
 * marshal it between components. The Parcel constructor, used by CREATOR, hands off to
 * readFromParcel, which must match writeToParcel value for value. Setters store what they are
 * given without checks, and no quantity is computed from another.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data model for the InvBatchLocation entity
 */
public class InvBatchLocation implements Parcelable {
    /**
     * Fields use capitalized names and the accessors map them to camel case, so
     * getBatchLocationKey returns BatchLocationKey.
     */
    private String BatchLocationKey;
    private String BatchNumber;
    private String WarehouseKey;
    private String ProductKey;
    private String LocationKey;
    private String AdmissionDate;
    private String ExpirationDate;
    /**
     * Status is a String here, unlike the int status in InvBatch, so it travels with writeString
     * as the eighth of the nine leading strings in the parcel.
     */
    private String Status;
    private String ManufacturingDate;
    /**
     * The quantity and price fields are primitives, so an instance built with the no-argument
     * constructor reports 0.0 for each of them until it is set.
     */
    private double InStockQuantity;
    private double CommittedQuantity;
    private double OnOrderQuantity;
    private double OnRentQuantity;
    private double LostQuantity;
    private double InReturnQuantity;
    private double AvailableQuantity;
    private double OnLayawayQuantity;
    private double ReleasedQuantity;
    private double Price;

    /**
     * Leaves every string null; Parcel.writeString accepts null and readString returns null for
     * it, so an unset instance still round-trips.
     */
    public InvBatchLocation(){}

    /**
     * Called by CREATOR.createFromParcel; all reading happens in readFromParcel.
     */
    public InvBatchLocation(Parcel parcel){
        readFromParcel(parcel);
    }

    /**
     * The framework looks up this static field by the name CREATOR when rebuilding instances, so
     * renaming it breaks unmarshalling; newArray only allocates a typed array.
     */
    public static final Parcelable.Creator<InvBatchLocation> CREATOR = new Parcelable.Creator<InvBatchLocation>()
    {
        public InvBatchLocation createFromParcel(Parcel p)
        {
            return new InvBatchLocation(p);
        }

        public InvBatchLocation[] newArray(int size)
        {
            return new InvBatchLocation[size];
        }
    };

    public String getBatchLocationKey() {
        return BatchLocationKey;
    }

    public void setBatchLocationKey(String batchLocationKey) {
        BatchLocationKey = batchLocationKey;
    }

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getLocationKey() {
        return LocationKey;
    }

    public void setLocationKey(String locationKey) {
        LocationKey = locationKey;
    }

    /**
     * OnRentQuantity's accessors sit apart from the other quantities, but in the parcel it is the
     * fourth double, after OnOrderQuantity.
     */
    public double getOnRentQuantity() {
        return OnRentQuantity;
    }

    public void setOnRentQuantity(double onRentQuantity) {
        OnRentQuantity = onRentQuantity;
    }

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        BatchNumber = batchNumber;
    }

    public String getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        AdmissionDate = admissionDate;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public String getManufacturingDate() {
        return ManufacturingDate;
    }

    public void setManufacturingDate(String manufacturingDate) {
        ManufacturingDate = manufacturingDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public double getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(double inStockQuantity) {
        InStockQuantity = inStockQuantity;
    }

    public double getCommittedQuantity() {
        return CommittedQuantity;
    }

    public void setCommittedQuantity(double committedQuantity) {
        CommittedQuantity = committedQuantity;
    }

    public double getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(double onOrderQuantity) {
        OnOrderQuantity = onOrderQuantity;
    }

    public double getLostQuantity() {
        return LostQuantity;
    }

    public void setLostQuantity(double lostQuantity) {
        LostQuantity = lostQuantity;
    }

    public double getInReturnQuantity() {
        return InReturnQuantity;
    }

    public void setInReturnQuantity(double inReturnQuantity) {
        InReturnQuantity = inReturnQuantity;
    }

    public double getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(double availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public double getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(double onLayawayQuantity) {
        OnLayawayQuantity = onLayawayQuantity;
    }

    public double getReleasedQuantity() {
        return ReleasedQuantity;
    }

    public void setReleasedQuantity(double releasedQuantity) {
        ReleasedQuantity = releasedQuantity;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine strings, then ten doubles, with Price last. readFromParcel must consume the
     * same sequence. A swapped pair of same-typed values would read back without any error, just
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(BatchLocationKey);
        parcel.writeString(BatchNumber);
        parcel.writeString(WarehouseKey);
        parcel.writeString(ProductKey);
        parcel.writeString(LocationKey);
        parcel.writeString(AdmissionDate);
        parcel.writeString(ExpirationDate);
        parcel.writeString(Status);
        parcel.writeString(ManufacturingDate);
        parcel.writeDouble(InStockQuantity);
        parcel.writeDouble(CommittedQuantity);
        parcel.writeDouble(OnOrderQuantity);
        parcel.writeDouble(OnRentQuantity);
        parcel.writeDouble(LostQuantity);
        parcel.writeDouble(InReturnQuantity);
        parcel.writeDouble(AvailableQuantity);
        parcel.writeDouble(OnLayawayQuantity);
        parcel.writeDouble(ReleasedQuantity);

        parcel.writeDouble(Price);
    }

    /**
     * Reading must start at the parcel position where writeToParcel began writing, which is the
     * position the constructor receives. It then takes nine strings followed by ten doubles.
     */
    private void readFromParcel(Parcel parcel) {
        BatchLocationKey=parcel.readString();
        BatchNumber=parcel.readString();
        WarehouseKey=parcel.readString();
        ProductKey=parcel.readString();
        LocationKey=parcel.readString();
        AdmissionDate=parcel.readString();
        ExpirationDate=parcel.readString();
        Status=parcel.readString();
        ManufacturingDate=parcel.readString();
        // The first double read is InStockQuantity because it was the first double written, right
        // after ManufacturingDate.
        InStockQuantity=parcel.readDouble();
        CommittedQuantity=parcel.readDouble();
        OnOrderQuantity=parcel.readDouble();
        OnRentQuantity=parcel.readDouble();
        LostQuantity=parcel.readDouble();
        InReturnQuantity=parcel.readDouble();
        AvailableQuantity=parcel.readDouble();
        OnLayawayQuantity=parcel.readDouble();
        ReleasedQuantity=parcel.readDouble();


        // Price is the last value read, matching its place as the last value written; a new field
        // placed after it must come last in both methods.
        Price=parcel.readDouble();
    }
}
