/*
 * Describes a layaway plan as a mutable bean. Almost every value is stored as a String, including
 * counts, durations, the day count, the deposit and the percentage, and only
 * inventoryAllocationMethod is an int. No parsing or checks happen here, so a caller that needs
 * numbers must convert the text itself and handle null or non-numeric values. The explicit
 * no-argument constructor leaves every String null and the int at 0.
 */
package com.allaza.ivendpos.datamodule;

public class PmtLayawayPlan {
    private String id;
    private String description;
    /**
     * isActive and isDeleted are text, not booleans, so their meaning depends on whatever string a
     * caller stores, and an unset flag reads as null.
     */
    private String isActive;
    /**
     * installmentCount, minInstallmentCount and maxInstallmentCount are stored independently, and
     * nothing here enforces that the count lies between the minimum and the maximum.
     */
    private String installmentCount;
    private String minInstallmentCount;
    private String maxInstallmentCount;
    private String durationType;
    private String installmentDuration;
    private String firstInstallmentDue;
    private String tolerenceDays;
    private String installmentTaxMethod;
    /**
     * This is the only numeric field, and it reads 0 until set, so an unset value cannot be told
     * apart from an explicit 0.
     */
    private int inventoryAllocationMethod;
    private String depositType;
    /**
     * deposit and depositType are set separately, and no code here checks that they agree with
     * each other.
     */
    private String deposit;
    private String isDeleted;
    private String minimimDeliveryPrecentage;

    public PmtLayawayPlan() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getInstallmentCount() {
        return installmentCount;
    }

    public void setInstallmentCount(String installmentCount) {
        this.installmentCount = installmentCount;
    }

    public String getMinInstallmentCount() {
        return minInstallmentCount;
    }

    public void setMinInstallmentCount(String minInstallmentCount) {
        this.minInstallmentCount = minInstallmentCount;
    }

    public String getMaxInstallmentCount() {
        return maxInstallmentCount;
    }

    public void setMaxInstallmentCount(String maxInstallmentCount) {
        this.maxInstallmentCount = maxInstallmentCount;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getInstallmentDuration() {
        return installmentDuration;
    }

    public void setInstallmentDuration(String installmentDuration) {
        this.installmentDuration = installmentDuration;
    }

    public String getFirstInstallmentDue() {
        return firstInstallmentDue;
    }

    public void setFirstInstallmentDue(String firstInstallmentDue) {
        this.firstInstallmentDue = firstInstallmentDue;
    }

    public String getTolerenceDays() {
        return tolerenceDays;
    }

    public void setTolerenceDays(String tolerenceDays) {
        this.tolerenceDays = tolerenceDays;
    }

    public String getInstallmentTaxMethod() {
        return installmentTaxMethod;
    }

    public void setInstallmentTaxMethod(String installmentTaxMethod) {
        this.installmentTaxMethod = installmentTaxMethod;
    }

    public int getInventoryAllocationMethod() {
        return inventoryAllocationMethod;
    }

    public void setInventoryAllocationMethod(int inventoryAllocationMethod) {
        this.inventoryAllocationMethod = inventoryAllocationMethod;
    }

    public String getDepositType() {
        return depositType;
    }

    public void setDepositType(String depositType) {
        this.depositType = depositType;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getMinimimDeliveryPrecentage() {
        return minimimDeliveryPrecentage;
    }

    public void setMinimimDeliveryPrecentage(String minimimDeliveryPrecentage) {
        this.minimimDeliveryPrecentage = minimimDeliveryPrecentage;
    }
}
