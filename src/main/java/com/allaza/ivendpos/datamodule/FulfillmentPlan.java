/*
 * Holds one fulfillment plan record as plain fields with getters and setters, and lets it pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * fields in one fixed sequence: five strings, one double, then two ints. CREATOR calls that
 * constructor when the framework unmarshals a plan. No setter checks or converts its argument, so
 * strings may stay null and numbers keep Java's zero defaults until they are set.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class FulfillmentPlan implements Parcelable {
    private String fulfillmentPlanKey;
    private String Id;
    private String Description;
    private String RequireAddress;
    private String MinLeadTime;
    /**
     * Written and read as the sixth value in the parcel, right after the five strings and before
     * the two ints.
     */
    private double payInAdvance;

    private int InventoryAllocationMethod;
    private int IsDeleted;

    public String getFulfillmentPlanKey() {
        return fulfillmentPlanKey;
    }

    public void setFulfillmentPlanKey(String fulfillmentPlanKey) {
        this.fulfillmentPlanKey = fulfillmentPlanKey;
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

    public String getRequireAddress() {
        return RequireAddress;
    }

    public void setRequireAddress(String requireAddress) {
        RequireAddress = requireAddress;
    }

    public int getInventoryAllocationMethod() {
        return InventoryAllocationMethod;
    }

    public void setInventoryAllocationMethod(int inventoryAllocationMethod) {
        InventoryAllocationMethod = inventoryAllocationMethod;
    }

    public String getMinLeadTime() {
        return MinLeadTime;
    }

    public void setMinLeadTime(String minLeadTime) {
        MinLeadTime = minLeadTime;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public double getPayInAdvance() {
        return payInAdvance;
    }

    public void setPayInAdvance(double payInAdvance) {
        this.payInAdvance = payInAdvance;
    }

    /**
     * No-argument constructor for building a plan field by field through the setters; the Parcel
     * constructor is the other way to create one.
     */
    public FulfillmentPlan() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id goes first even though fulfillmentPlanKey is declared first; the reading constructor
        // follows this write order, not the declaration order.
        dest.writeString(Id);
        dest.writeString(Description);
        dest.writeString(RequireAddress);
        dest.writeString(MinLeadTime);
        dest.writeString(fulfillmentPlanKey);
        dest.writeDouble(payInAdvance);
        dest.writeInt(IsDeleted);
        dest.writeInt(InventoryAllocationMethod);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Reading fulfillmentPlanKey
     * before Id would silently swap the two strings, because both are read with readString.
     */
    public FulfillmentPlan(Parcel in) {
        Id = in.readString();
        Description = in.readString();
        RequireAddress = in.readString();
        MinLeadTime = in.readString();
        fulfillmentPlanKey = in.readString();
        payInAdvance = in.readDouble();
        IsDeleted = in.readInt();
        InventoryAllocationMethod = in.readInt();
    }

    /**
     * The framework finds this static field by the name CREATOR when rebuilding plans; newArray
     * only allocates an empty typed array of the requested size.
     */
    public static final Creator<FulfillmentPlan> CREATOR = new Creator<FulfillmentPlan>() {
        public FulfillmentPlan createFromParcel(Parcel in) {
            return new FulfillmentPlan(in);
        }

        public FulfillmentPlan[] newArray(int size) {
            return new FulfillmentPlan[size];
        }
    };
}
