/*
 * Holds one employee record as a plain mutable object whose private fields are each read by a
 * getter and replaced by a setter, with no validation or derived values. Key and Id values, name
 * parts, role flags and subsidiary data are stored independently, and no setter touches any field
 * but its own. There are no static fields and no call order is required; unset fields read null or
 * false. Lists are held by reference, so changes through a getter's result alter this object.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private with only the implicit no-argument constructor, so instances are created empty
 * by code in this package and filled through the setters.
 */
class Employee {


    /**
     * Each of these four Key fields pairs with an Id field declared further down (StoreId,
     * RetailProfileId, TeamId, DepartmentId); the two halves of a pair are set separately and
     * nothing keeps them in step.
     */
    private String StoreKey;
    private String RetailProfileKey;
    private String TeamKey;
    private String DepartmentKey;

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String storeKey) {
        this.StoreKey = storeKey;
    }

    public String getRetailProfileKey() {
        return RetailProfileKey;
    }

    public void setRetailProfileKey(String retailProfileKey) {
        this.RetailProfileKey = retailProfileKey;
    }

    public String getTeamKey() {
        return TeamKey;
    }

    public void setTeamKey(String teamKey) {
        this.TeamKey = teamKey;
    }

    public String getDepartmentKey() {
        return DepartmentKey;
    }

    public void setDepartmentKey(String departmentKey) {
        this.DepartmentKey = departmentKey;
    }

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        this.GenerateIntegrationEvent = generateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.EnterpriseName = enterpriseName;
    }

    private ArrayList<UserFieldsList26> UserFieldsList;

    public ArrayList<UserFieldsList26> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList26> userFieldsList) {
        this.UserFieldsList = userFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        // The parameter shadows the field, so this.Key is required; a bare Key = Key would assign
        // the parameter to itself and leave the field null.
        this.Key = Key;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    private String FirstName;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    /**
     * Defaults to false, so a newly constructed Employee reads as inactive until setIsActive(true)
     * is called.
     */
    private boolean IsActive;

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        this.IsActive = isActive;
    }

    private String MiddleName;

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        this.MiddleName = middleName;
    }

    private String LastName;

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    private String JobTitle;

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.JobTitle = jobTitle;
    }

    private String TeamId;

    public String getTeamId() {
        return TeamId;
    }

    public void setTeamId(String teamId) {
        this.TeamId = teamId;
    }

    private String DepartmentId;

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.DepartmentId = departmentId;
    }

    private String PositionId;

    public String getPositionId() {
        return PositionId;
    }

    public void setPositionId(String positionId) {
        this.PositionId = positionId;
    }

    private String RetailProfileId;

    public String getRetailProfileId() {
        return RetailProfileId;
    }

    public void setRetailProfileId(String retailProfileId) {
        this.RetailProfileId = retailProfileId;
    }

    /**
     * This flag and the boolean role flags after it are independent and default to false; nothing
     * stops combinations such as IsManager and IsSalesPerson both being true, or all being false.
     */
    private boolean OrderEntry;

    public boolean getOrderEntry() {
        return OrderEntry;
    }

    public void setOrderEntry(boolean orderEntry) {
        this.OrderEntry = orderEntry;
    }

    private boolean UsesTimeClock;

    public boolean getUsesTimeClock() {
        return UsesTimeClock;
    }

    public void setUsesTimeClock(boolean usesTimeClock) {
        this.UsesTimeClock = usesTimeClock;
    }

    private boolean IsTeamBanking;

    public boolean getIsTeamBanking() {
        return IsTeamBanking;
    }

    public void setIsTeamBanking(boolean isTeamBanking) {
        this.IsTeamBanking = isTeamBanking;
    }

    private boolean IsManager;

    public boolean getIsManager() {
        return IsManager;
    }

    public void setIsManager(boolean isManager) {
        this.IsManager = isManager;
    }

    private boolean IsSalesPerson;

    public boolean getIsSalesPerson() {
        return IsSalesPerson;
    }

    public void setIsSalesPerson(boolean isSalesPerson) {
        this.IsSalesPerson = isSalesPerson;
    }

    /**
     * The list is kept and returned by reference; an ArrayList accepts duplicates and nulls, and
     * no check here removes them.
     */
    private ArrayList<String> JobCodeList;

    public ArrayList<String> getJobCodeList() {
        return JobCodeList;
    }

    public void setJobCodeList(ArrayList<String> jobCodeList) {
        this.JobCodeList = jobCodeList;
    }

    private String StoreId;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    private String Email;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    /**
     * A single String held apart from the ApplicableSubsidiaries list; setting either one leaves
     * the other unchanged, so the two can disagree.
     */
    private String SubsidiaryIds;

    public String getSubsidiaryIds() {
        return SubsidiaryIds;
    }

    public void setSubsidiaryIds(String subsidiaryIds) {
        this.SubsidiaryIds = subsidiaryIds;
    }

    private ArrayList<ApplicableSubsidiary2> ApplicableSubsidiaries;

    public ArrayList<ApplicableSubsidiary2> getApplicableSubsidiaries() {
        return ApplicableSubsidiaries;
    }

    public void setApplicableSubsidiaries(ArrayList<ApplicableSubsidiary2> applicableSubsidiaries) {
        this.ApplicableSubsidiaries = applicableSubsidiaries;
    }

    /**
     * Unlike the other booleans, the accessors here are isEODAllowedAtPOS and setEODAllowedAtPOS
     * rather than getIsEODAllowedAtPOS, so any code that matches accessors by name sees a
     * different property name for this field.
     */
    private boolean IsEODAllowedAtPOS;

    public boolean isEODAllowedAtPOS() {
        return IsEODAllowedAtPOS;
    }

    public void setEODAllowedAtPOS(boolean EODAllowedAtPOS) {
        // No this qualifier is needed because the parameter name differs from the field name.
        IsEODAllowedAtPOS = EODAllowedAtPOS;
    }
}
