/*
 * Models one inventory batch: keys linking it to a warehouse and a product, a status, an
 * expiration date kept as text, and six double quantity and price fields. It implements Parcelable
 * so instances can be passed between Android components. writeToParcel and readFromParcel share
 * one fixed field order, and CREATOR and the Parcel constructor route unmarshalling through
 * readFromParcel. The quantity accessors take and return boxed Double values, while the fields
 * themselves stay primitive.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class InvBatch implements Parcelable {
    private String batchKey;
    private String batchNumber;
    private String warehouseKey;
    private String productKey;
    private String expirationDate;
    private int status;
    private int isDeleted;
    private double releasedQuantity;
    private double price;
    private double inStockQuantity;
    private double onOrderQuantity;
    /**
     * None of the quantities are tied to one another here; availableQuantity is stored as given
     * rather than derived from inStockQuantity or onOrderQuantity.
     */
    private double availableQuantity;;
    private double onLayawayQuantity;


    public InvBatch(){}

    /**
     * Used by CREATOR; it delegates to readFromParcel so the read order lives in one place.
     */
    public InvBatch(Parcel parcel){
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<InvBatch> CREATOR = new Parcelable.Creator<InvBatch>()
    {
        public InvBatch createFromParcel(Parcel p)
        {
            return new InvBatch(p);
        }

        public InvBatch[] newArray(int size)
        {
            return new InvBatch[size];
        }
    };

    public String getBatchKey() {
        return batchKey;
    }

    public void setBatchKey(String batchKey) {
        this.batchKey = batchKey;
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

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    /**
     * Returns the primitive field autoboxed, so it never returns null; a batch whose quantity was
     * never set yields 0.0.
     */
    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    /**
     * The argument is unboxed on assignment, so passing null throws NullPointerException; the same
     * holds for every Double setter below.
     */
    public void setReleasedQuantity(Double releasedQuantity) {
        this.releasedQuantity = releasedQuantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getInStockQuantity() {
        return inStockQuantity;
    }

    public void setInStockQuantity(Double inStockQuantity) {
        this.inStockQuantity = inStockQuantity;
    }

    public Double getOnOrderQuantity() {
        return onOrderQuantity;
    }

    public void setOnOrderQuantity(Double onOrderQuantity) {
        this.onOrderQuantity = onOrderQuantity;
    }

    public Double getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(Double availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public Double getOnLayawayQuantity() {
        return onLayawayQuantity;
    }

    public void setOnLayawayQuantity(Double onLayawayQuantity) {
        this.onLayawayQuantity = onLayawayQuantity;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(batchKey);
        parcel.writeString(batchNumber);
        parcel.writeString(warehouseKey);
        parcel.writeString(productKey);
        // status is written between productKey and expirationDate, not next to isDeleted;
        // readFromParcel reads it at the same position.
        parcel.writeInt(status);
        parcel.writeString(expirationDate);
        parcel.writeInt(isDeleted);
        parcel.writeDouble(releasedQuantity);
        parcel.writeDouble(price);
        parcel.writeDouble(inStockQuantity);
        parcel.writeDouble(onOrderQuantity);
        parcel.writeDouble(availableQuantity);
        parcel.writeDouble(onLayawayQuantity);
    }

    /**
     * Mirrors writeToParcel step by step: four strings, an int, a string, an int, then six
     * doubles. Any field added to one method must be added at the same position in the other, or
     * every later value shifts into the wrong field.
     */
    private void readFromParcel(Parcel parcel) {
        batchKey = parcel.readString();
        batchNumber = parcel.readString();
        warehouseKey = parcel.readString();
        productKey = parcel.readString();
        status = parcel.readInt();
        expirationDate = parcel.readString();
        isDeleted = parcel.readInt();
        releasedQuantity = parcel.readDouble();
        price = parcel.readDouble();
        inStockQuantity = parcel.readDouble();
        onOrderQuantity = parcel.readDouble();
        availableQuantity = parcel.readDouble();
        onLayawayQuantity = parcel.readDouble();
    }
}
