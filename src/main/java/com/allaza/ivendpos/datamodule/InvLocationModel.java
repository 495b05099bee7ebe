/*
 * Describes one stock location within a warehouse: its key, id, description and owning warehouse
 * key, plus int flags for default, sales, refund, fulfilment, goods receive, stock and location
 * transfer, goods issue, goods return, deleted and freeze. It also carries an available quantity.
 * It is Parcelable: writeToParcel emits four strings, eleven ints and one double, and
 * readFromParcel, reached from CREATOR through the Parcel constructor, reads them back in the same
 * order. Setters store values unchecked.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class InvLocationModel implements Parcelable {
    private String  LocationKey ;
    private String  Id ;
    private String  Description ;
    private String  WarehouseKey ;
    /**
     * The flags are ints, not booleans, so any int passes through the setters and the parcel
     * unchanged; nothing here limits them to 0 or 1.
     */
    private int  IsDefault  ;
    private int  Sales  ;
    private int  Refund ;
    private int  Fulfilment  ;
    private int  GoodsReceive ;
    private int  StockTransfer   ;
    private int  LocationTransfer ;
    private int  GoodsIssue  ;
    private int  GoodsReturn  ;
    private int  IsDeleted  ;
    private int  Freeze;
    /**
     * The only numeric field that is not a flag, and the only one written with writeDouble, last
     * in the parcel.
     */
    private double availableQuantity;

    public double getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(double availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    /**
     * Leaves strings null and every flag and the quantity at zero until setters run.
     */
    public InvLocationModel() {
    }

    /**
     * Delegates to readFromParcel so CREATOR and any other caller share one read sequence.
     */
    public InvLocationModel(Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<InvLocationModel> CREATOR = new Parcelable.Creator<InvLocationModel>() {
        public InvLocationModel createFromParcel(Parcel p) {
            return new InvLocationModel(p);
        }

        public InvLocationModel[] newArray(int size) {
            return new InvLocationModel[size];
        }
    };

    public String getLocationKey() {
        return LocationKey;
    }

    public void setLocationKey(String locationKey) {
        LocationKey = locationKey;
    }

    public int getFulfilment() {
        return Fulfilment;
    }

    public void setFulfilment(int fulfilment) {
        Fulfilment = fulfilment;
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

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public int getSales() {
        return Sales;
    }

    public void setSales(int sales) {
        Sales = sales;
    }

    public int getRefund() {
        return Refund;
    }

    public void setRefund(int refund) {
        Refund = refund;
    }

    public int getGoodsReceive() {
        return GoodsReceive;
    }

    public void setGoodsReceive(int goodsReceive) {
        GoodsReceive = goodsReceive;
    }

    public int getStockTransfer() {
        return StockTransfer;
    }

    public void setStockTransfer(int stockTransfer) {
        StockTransfer = stockTransfer;
    }

    public int getLocationTransfer() {
        return LocationTransfer;
    }

    public void setLocationTransfer(int locationTransfer) {
        LocationTransfer = locationTransfer;
    }

    public int getGoodsIssue() {
        return GoodsIssue;
    }

    public void setGoodsIssue(int goodsIssue) {
        GoodsIssue = goodsIssue;
    }

    public int getGoodsReturn() {
        return GoodsReturn;
    }

    public void setGoodsReturn(int goodsReturn) {
        GoodsReturn = goodsReturn;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getFreeze() {
        return Freeze;
    }

    public void setFreeze(int freeze) {
        Freeze = freeze;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(LocationKey);
        dest.writeString(Id);
        dest.writeString(Description);
        dest.writeString(WarehouseKey);
        // The eleven ints go out in this order. Because they share one type, swapping two here
        // without swapping them in readFromParcel would move values between flags without any
        // error.
        dest.writeInt(IsDefault);
        dest.writeInt(Sales);
        dest.writeInt(Refund);
        dest.writeInt(Fulfilment);
        dest.writeInt(GoodsReceive);
        dest.writeInt(StockTransfer);
        dest.writeInt(LocationTransfer);
        dest.writeInt(GoodsIssue);
        dest.writeInt(GoodsReturn);
        dest.writeInt(IsDeleted);
        dest.writeInt(Freeze);
        dest.writeDouble(availableQuantity);
    }

    /**
     * Must consume values in the same order writeToParcel produced them; a new field must be added
     * at the same position in both methods.
     */
    private void readFromParcel(Parcel parcel) {
        LocationKey = parcel.readString();
        Id = parcel.readString();
        Description = parcel.readString();
        WarehouseKey = parcel.readString();
        IsDefault = parcel.readInt();
        Sales = parcel.readInt();
        Refund = parcel.readInt();
        Fulfilment = parcel.readInt();
        GoodsReceive = parcel.readInt();
        StockTransfer = parcel.readInt();
        LocationTransfer = parcel.readInt();
        GoodsIssue = parcel.readInt();
        GoodsReturn = parcel.readInt();
        IsDeleted = parcel.readInt();
        Freeze = parcel.readInt();
        // Read last because it was written last, after Freeze.
        availableQuantity = parcel.readDouble();
    }
}
