/*
 * Carries one plan record as plain fields with getters and setters, and lets it travel between
 * Android components inside a Parcel. writeToParcel and the private readFromParcel go through the
 * same seventeen fields in one fixed order. The Parcel constructor, which CREATOR calls, rebuilds
 * an object by running readFromParcel. Type codes and flags are held as ints, and counts,
 * durations and amounts as doubles. No setter checks a range or a relation, such as the minimum
 * installment count against the maximum.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class LayByPlan implements Parcelable{

    private String Id;

    /**
     * Declared second, but written and read last in the Parcel, so its place there follows the two
     * Parcel methods, not the order of these fields.
     */
    private String layawayPlanKey;

    /**
     * This field and the three int fields after it are stored as raw ints; nothing in this class
     * maps them to named values.
     */
    private int DurationType;

    private int InstallmentTaxMethod;

    private int InventoryAllocationMethod;

    private int DepositType;

    private String Description;

    /**
     * The installment counts are doubles both in memory and in the Parcel, so a count of 3 goes
     * over as 3.0 and comes back unchanged.
     */
    private double InstallmentCount;

    private double MinInstallmentCount;

    private double MaxInstallmentCount;

    private double InstallmentDuration;

    private double FirstInstallmentDue;

    private double TolerenceDays;

    private double Deposit;

    private double MinimumDeliveryPercentage;

    /**
     * IsActive and IsDeleted are ints, not booleans, and each has both a get and an is accessor
     * that return the same field.
     */
    private int IsActive;

    private int IsDeleted;

    /**
     * Leaves every String null and every number, both flags included, at 0 until the setters fill
     * them.
     */
    public LayByPlan() {
    }

    /**
     * Used by CREATOR. The Parcel must be positioned at data written by writeToParcel, or each
     * field reads bytes meant for another.
     */
    public LayByPlan(Parcel in) {
        readFromParcel(in);
    }

    public String getLayawayPlanKey() {
        return layawayPlanKey;
    }

    public void setLayawayPlanKey(String layawayPlanKey) {
        this.layawayPlanKey = layawayPlanKey;
    }

    public double getInstallmentCount() {
        return InstallmentCount;
    }

    public void setInstallmentCount(double installmentCount) {
        InstallmentCount = installmentCount;
    }

    public double getMinInstallmentCount() {
        return MinInstallmentCount;
    }

    public void setMinInstallmentCount(double minInstallmentCount) {
        MinInstallmentCount = minInstallmentCount;
    }

    public double getMaxInstallmentCount() {
        return MaxInstallmentCount;
    }

    public void setMaxInstallmentCount(double maxInstallmentCount) {
        MaxInstallmentCount = maxInstallmentCount;
    }

    public double getInstallmentDuration() {
        return InstallmentDuration;
    }

    public void setInstallmentDuration(double installmentDuration) {
        InstallmentDuration = installmentDuration;
    }

    public double getFirstInstallmentDue() {
        return FirstInstallmentDue;
    }

    public void setFirstInstallmentDue(double firstInstallmentDue) {
        FirstInstallmentDue = firstInstallmentDue;
    }

    public double getTolerenceDays() {
        return TolerenceDays;
    }

    public void setTolerenceDays(double tolerenceDays) {
        TolerenceDays = tolerenceDays;
    }

    public double getDeposit() {
        return Deposit;
    }

    public void setDeposit(double deposit) {
        Deposit = deposit;
    }

    public double getMinimumDeliveryPercentage() {
        return MinimumDeliveryPercentage;
    }

    public void setMinimumDeliveryPercentage(double minimumDeliveryPercentage) {
        MinimumDeliveryPercentage = minimumDeliveryPercentage;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getDurationType() {
        return DurationType;
    }

    public void setDurationType(int durationType) {
        DurationType = durationType;
    }

    public int getInstallmentTaxMethod() {
        return InstallmentTaxMethod;
    }

    public void setInstallmentTaxMethod(int installmentTaxMethod) {
        InstallmentTaxMethod = installmentTaxMethod;
    }

    public int getInventoryAllocationMethod() {
        return InventoryAllocationMethod;
    }

    public void setInventoryAllocationMethod(int inventoryAllocationMethod) {
        InventoryAllocationMethod = inventoryAllocationMethod;
    }

    public int getDepositType() {
        return DepositType;
    }

    public void setDepositType(int depositType) {
        DepositType = depositType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Gives the same value as getIsActive, since both read the one field.
     */
    public int isIsActive() {
        return IsActive;
    }

    /**
     * Gives the same value as getIsDeleted.
     */
    public int isIsDeleted() {
        return IsDeleted;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors, which fits because only strings,
        // ints and doubles are written.
        return 0;
    }


    /**
     * Android finds this public static field by the name CREATOR when it unparcels LayByPlan
     * objects, so its name and modifiers must stay as they are.
     */
    public static final Creator<LayByPlan> CREATOR = new Creator<LayByPlan>() {
        @Override
        public LayByPlan createFromParcel(Parcel in) {
            return new LayByPlan(in);
        }

        @Override
        public LayByPlan[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the framework to fill.
            return new LayByPlan[size];
        }
    };


    /**
     * A Parcel stores no field names, so the order and type of each write here must match
     * readFromParcel exactly. For example, if a double were written before Description but read
     * after it, the string read would consume the double's bytes and every later field would come
     * back wrong. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeInt(DurationType);
        dest.writeInt(InstallmentTaxMethod);
        dest.writeInt(InventoryAllocationMethod);
        dest.writeInt(DepositType);
        dest.writeString(Description);
        dest.writeDouble(InstallmentCount);
        dest.writeDouble(MinInstallmentCount);
        dest.writeDouble(MaxInstallmentCount);
        dest.writeDouble(InstallmentDuration);
        dest.writeDouble(FirstInstallmentDue);
        dest.writeDouble(TolerenceDays);
        dest.writeDouble(Deposit);
        dest.writeDouble(MinimumDeliveryPercentage);
        dest.writeInt(IsActive);
        dest.writeInt(IsDeleted);
        dest.writeString(layawayPlanKey);
    }

    /**
     * Reads in writeToParcel's order: one string, four ints, one string, eight doubles, two ints,
     * one string.
     */
    private void readFromParcel(Parcel dest) {
        Id = dest.readString();
        DurationType = dest.readInt();
        InstallmentTaxMethod = dest.readInt();
        InventoryAllocationMethod = dest.readInt();
        DepositType = dest.readInt();
        Description = dest.readString();
        InstallmentCount = dest.readDouble();
        MinInstallmentCount = dest.readDouble();
        MaxInstallmentCount = dest.readDouble();
        InstallmentDuration = dest.readDouble();
        FirstInstallmentDue = dest.readDouble();
        TolerenceDays = dest.readDouble();
        Deposit = dest.readDouble();
        MinimumDeliveryPercentage = dest.readDouble();
        IsActive = dest.readInt();
        IsDeleted = dest.readInt();
        layawayPlanKey = dest.readString();

    }

}
