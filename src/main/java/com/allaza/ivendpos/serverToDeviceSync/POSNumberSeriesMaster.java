/*
 * Holds one document number series as a mutable bean. Getters return fields as stored and setters
 * overwrite them with no checks, copies or locking. The start, current and end numbers are
 * strings, so this class never compares or increments them, and it does not enforce an order such
 * as start not above current not above end. The series is linked to its owners twice, by POSId and
 * StoreId and by POSKey and StoreKey, and each value is stored independently.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class POSNumberSeriesMaster {


    private boolean ApplicableForEnterprise;
    private String AuthorizationCode;
    /**
     * Held as text, so a value such as "00042" keeps its leading zeros exactly as set; this class
     * does no parsing.
     */
    private String CurrentNumber;
    private String Description;
    private String DocumentNumberSeriesKey;
    /**
     * Plain int code; any value is accepted and it reads 0 until set.
     */
    private int DocumentType;
    /**
     * EndDate and StartDate are mutable java.util.Date objects stored and returned by reference.
     * Calling setTime on a returned date therefore changes this series too, and no check keeps
     * StartDate before EndDate.
     */
    private Date EndDate;
    private String EndNumber;
    private boolean IsActive;
    private String POSId;
    private String Prefix;
    /**
     * Only a stored flag; no method in this class resets CurrentNumber.
     */
    private boolean ResetAtEndOfDay;
    private Date StartDate;
    private String StartNumber;
    private String StoreId;
    private String Suffix;

    /**
     * Key counterparts of POSId and StoreId; setting one of a pair leaves the other unchanged.
     */
    private String POSKey;
    private String StoreKey;
    public String getStoreKey()
    {
        return this.StoreKey;
    }

    public void setStoreKey(String value)
    {
        this.StoreKey = value;
    }

    public String getPOSKey()
    {
        return this.POSKey;
    }

    public void setPOSKey(String value)
    {
        this.POSKey = value;
    }

    private String Message;
    public String getMessage()
    {
        return this.Message;
    }

    public void setMessage(String value)
    {
        this.Message = value;
    }

    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent()
    {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean value)
    {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName()
    {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value)
    {
        this.EnterpriseName = value;
    }

    /**
     * The element type differs from the lists in the other classes here, so passing one class's
     * list to another's setter is a compile error.
     */
    private ArrayList<UserFieldsList68> UserFieldsList;
    public ArrayList<UserFieldsList68> getUserFieldsList()
    {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList68> value)
    {
        this.UserFieldsList = value;
    }

    private String Key;
    public String getKey()
    {
        return this.Key;
    }

    public void setKey(String value)
    {
        this.Key = value;
    }

    /**
     * Defaults to false until set.
     */
    public boolean getApplicableForEnterprise() {
        return ApplicableForEnterprise;
    }

    public void setApplicableForEnterprise(boolean applicableForEnterprise) {
        ApplicableForEnterprise = applicableForEnterprise;
    }

    public String getAuthorizationCode() {
        return AuthorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        AuthorizationCode = authorizationCode;
    }

    public String getCurrentNumber()
    {
        return CurrentNumber;
    }

    public void setCurrentNumber(String value)
    {
        CurrentNumber = value;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String value)
    {
        Description = value;
    }

    public String getDocumentNumberSeriesKey()
    {
        return DocumentNumberSeriesKey;
    }

    public void setDocumentNumberSeriesKey(String value)
    {
        DocumentNumberSeriesKey = value;
    }

    public int getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(int documentType) {
        DocumentType = documentType;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public String getEndNumber()
    {
        return EndNumber;
    }

    public void setEndNumber(String value)
    {
        EndNumber = value;
    }


    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public String getPOSId()
    {
        return POSId;
    }

    public void setPOSId(String value)
    {
        POSId = value;
    }

    public String getPrefix()
    {
        return Prefix;
    }

    public void setPrefix(String value)
    {
        Prefix = value;
    }

    public boolean getResetAtEndOfDay() {
        return ResetAtEndOfDay;
    }

    public void setResetAtEndOfDay(boolean resetAtEndOfDay) {
        ResetAtEndOfDay = resetAtEndOfDay;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public String getStartNumber()
    {
        return StartNumber;
    }

    public void setStartNumber(String value)
    {
        StartNumber = value;
    }

    public String getStoreId()
    {
        return StoreId;
    }

    public void setStoreId(String value)
    {
        StoreId = value;
    }

    public String getSuffix()
    {
        return Suffix;
    }

    public void setSuffix(String value)
    {
        Suffix = value;
    }
}
