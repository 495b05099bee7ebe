/*
 * Holds one plan's settings as plain fields with a getter and a setter for each and no other
 * logic. Deposit, duration and installment settings sit beside three surcharge id strings and a
 * list of surcharge link objects. Nothing keeps these in step with each other. The implicit
 * no-argument constructor leaves strings and lists null, numbers 0 and flags false, so a new plan
 * reads as inactive.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class LayawayPlan {
    /**
     * The duration and count fields are longs that accept any value, negatives included.
     * InstallmentCount is not checked against MinInstallmentCount or MaxInstallmentCount: a count
     * of 12 with a maximum of 6 is stored as given.
     */
    private long InstallmentDuration;
    /**
     * Deposit is a double stored independently of DepositType. Changing one never adjusts the
     * other.
     */
    private double Deposit;
    /**
     * Any double is accepted for MinimumDeliveryPercentage; no range is enforced.
     */
    private double MinimumDeliveryPercentage;
    /**
     * SurchargeId1, SurchargeId2 and SurchargeId3 are separate strings and are not kept in step
     * with LayawayPlanSurchargeList. Adding a link object to the list leaves the id fields as they
     * were.
     */
    private String SurchargeId2;
    private long MinInstallmentCount;
    private String SurchargeId3;
    /**
     * The list is stored by reference. The setter keeps the caller's list, and the getter returns
     * that same list, so edits through either side are shared.
     */
    private ArrayList<LayawayPlanSurchargeList> LayawayPlanSurchargeList;
    private String Description;
    private int DepositType;
    /**
     * Id and Key are independent strings, as are SubsidiaryId and SubsidiaryKey. Setting one of a
     * pair never fills in the other.
     */
    private String Id;
    private ArrayList<UserFieldsList52> UserFieldsList;
    private String SurchargeId1;
    private String Message;
    private long FirstInstallmentDue;
    private String EnterpriseName;
    private boolean GenerateIntegrationEvent;
    private String Key;
    private long MaxInstallmentCount;
    /**
     * Any int is accepted for InventoryAllocationMethod and DurationType; neither is interpreted
     * here.
     */
    private int InventoryAllocationMethod;
    private String SubsidiaryId;
    /**
     * IsActive defaults to false, so a plan built without calling setIsActive(true) reports as
     * inactive.
     */
    private boolean IsActive;
    private int DurationType;
    private long InstallmentCount;
    private String SubsidiaryKey;

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String SubsidiaryKey) {
        this.SubsidiaryKey = SubsidiaryKey;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList52> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList52> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public double getDeposit() {
        return Deposit;
    }

    public void setDeposit(double Deposit) {
        this.Deposit = Deposit;
    }

    public int getDepositType() {
        return DepositType;
    }

    public void setDepositType(int DepositType) {
        this.DepositType = DepositType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getDurationType() {
        return DurationType;
    }

    public void setDurationType(int DurationType) {
        this.DurationType = DurationType;
    }

    public long getFirstInstallmentDue() {
        return FirstInstallmentDue;
    }

    public void setFirstInstallmentDue(long FirstInstallmentDue) {
        this.FirstInstallmentDue = FirstInstallmentDue;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public long getInstallmentCount() {
        return InstallmentCount;
    }

    public void setInstallmentCount(long InstallmentCount) {
        this.InstallmentCount = InstallmentCount;
    }

    public long getInstallmentDuration() {
        return InstallmentDuration;
    }

    public void setInstallmentDuration(long InstallmentDuration) {
        this.InstallmentDuration = InstallmentDuration;
    }

    public int getInventoryAllocationMethod() {
        return InventoryAllocationMethod;
    }

    public void setInventoryAllocationMethod(int InventoryAllocationMethod) {
        this.InventoryAllocationMethod = InventoryAllocationMethod;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    public ArrayList<LayawayPlanSurchargeList> getLayawayPlanSurchargeList() {
        return LayawayPlanSurchargeList;
    }

    /**
     * Replaces the whole list reference; passing null clears it, and the old list is left as it
     * was.
     */
    public void setLayawayPlanSurchargeList(ArrayList<LayawayPlanSurchargeList> LayawayPlanSurchargeList) {
        this.LayawayPlanSurchargeList = LayawayPlanSurchargeList;
    }

    public long getMaxInstallmentCount() {
        return MaxInstallmentCount;
    }

    public void setMaxInstallmentCount(long MaxInstallmentCount) {
        this.MaxInstallmentCount = MaxInstallmentCount;
    }

    public long getMinInstallmentCount() {
        return MinInstallmentCount;
    }

    public void setMinInstallmentCount(long MinInstallmentCount) {
        this.MinInstallmentCount = MinInstallmentCount;
    }

    public double getMinimumDeliveryPercentage() {
        return MinimumDeliveryPercentage;
    }

    public void setMinimumDeliveryPercentage(double MinimumDeliveryPercentage) {
        this.MinimumDeliveryPercentage = MinimumDeliveryPercentage;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String SubsidiaryId) {
        this.SubsidiaryId = SubsidiaryId;
    }

    public String getSurchargeId1() {
        return SurchargeId1;
    }

    public void setSurchargeId1(String SurchargeId1) {
        this.SurchargeId1 = SurchargeId1;
    }

    public String getSurchargeId2() {
        return SurchargeId2;
    }

    public void setSurchargeId2(String SurchargeId2) {
        this.SurchargeId2 = SurchargeId2;
    }

    public String getSurchargeId3() {
        return SurchargeId3;
    }

    public void setSurchargeId3(String SurchargeId3) {
        this.SurchargeId3 = SurchargeId3;
    }

}
