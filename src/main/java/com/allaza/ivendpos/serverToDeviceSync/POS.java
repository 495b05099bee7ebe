/*
 * Holds one point-of-sale record's settings as a mutable bean. Private fields are read by getters
 * and overwritten by setters, with no validation, conversion, copying or locking. No method
 * touches any field but its own, so setters may run in any order, and a field never set keeps
 * Java's default of null, 0 or false. Several related records are referenced twice, once by an Id
 * string and once by a Key string, and setting one of a pair leaves the other unchanged.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class POS {

    /**
     * Plain int code with no range check; it reads 0 until setPOSType is called.
     */
    private int POSType;
    private String HardwareId;
    /**
     * The capital F appears in both this field and its accessors, so getFulFillmentLocationId and
     * getFulfillmentLocationKey differ only in letter case and must be called exactly as written.
     */
    private String FulFillmentLocationId;
    private String SaleLocationId;
    private String SaleRefundLocationId;
    private boolean IsEnabled;
    /**
     * CustomerLength and CustomerStartNumber are longs with no sign or range check, and
     * CustomerPrefix is a string. No method in this class combines the three, so each is stored
     * and returned exactly as set.
     */
    private long CustomerLength;
    private String CustomerPrefix;
    private long CustomerStartNumber;
    private String Description;
    private String HardwareProfileId;
    private String RetailProfileId;
    private String PrintProfileId;
    private String Id;
    private String StoreId;
    private String DepartmentId;


    /**
     * The Key fields mirror the Id fields above for retail profile, hardware profile, locations,
     * department and store; BaseCurrencyKey has no Id partner here. Each pair is stored
     * separately, so changing StoreId to a new store leaves StoreKey pointing at the old one, and
     * nothing here detects the mismatch.
     */
    private String RetailProfileKey;
    private String HardwareProfileKey;
    private String BaseCurrencyKey;
    private String FulfillmentLocationKey;
    private String SaleLocationKey;
    private String DepartmentKey;
    private String StoreKey;
    private String SaleRefundLocationKey;


    /**
     * Declared apart from the other Key fields and with a lower-case first letter. It is still
     * read and written only through getPrintProfileKey and setPrintProfileKey, and it is
     * independent of PrintProfileId.
     */
    private String printProfileKey;

    public String getPrintProfileKey()
    {
        return printProfileKey;
    }

    public void setPrintProfileKey(String value)
    {
        printProfileKey = value;
    }


    public String getDepartmentKey()
    {
        return DepartmentKey;
    }

    public void setDepartmentKey(String value)
    {
        DepartmentKey = value;
    }

    public String getStoreKey()
    {
        return StoreKey;
    }

    public void setStoreKey(String value)
    {
        StoreKey = value;
    }

    public String getRetailProfileKey()
    {
        return RetailProfileKey;
    }

    public void setRetailProfileKey(String value)
    {
        RetailProfileKey = value;
    }

    public String getHardwareProfileKey()
    {
        return HardwareProfileKey;
    }

    public void setHardwareProfileKey(String value)
    {
        HardwareProfileKey = value;
    }

    public String getBaseCurrencyKey()
    {
        return BaseCurrencyKey;
    }

    public void setBaseCurrencyKey(String value)
    {
        BaseCurrencyKey = value;
    }

    public String getSaleLocationKey()
    {
        return SaleLocationKey;
    }

    public void setSaleLocationKey(String value)
    {
        SaleLocationKey = value;
    }

    public String getSaleRefundLocationKey()
    {
        return SaleRefundLocationKey;
    }

    public void setSaleRefundLocationKey(String value)
    {
        SaleRefundLocationKey = value;
    }

    public String getFulfillmentLocationKey()
    {
        return FulfillmentLocationKey;
    }

    public void setFulfillmentLocationKey(String value)
    {
        FulfillmentLocationKey = value;
    }






    /**
     * Message, GenerateIntegrationEvent, EnterpriseName, UserFieldsList and Key form a block that
     * recurs with the same accessor names in every class of this document. Only the list's element
     * type differs between them.
     */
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
     * The setter keeps the caller's list reference and the getter returns that same list, so
     * adding to or clearing it through either reference changes this object. Null is stored as
     * given, so callers must check before iterating.
     */
    private ArrayList<UserFieldsList67> UserFieldsList;
    public ArrayList<UserFieldsList67> getUserFieldsList()
    {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList67> value)
    {
        this.UserFieldsList = value;
    }

    /**
     * Key is a string separate from Id; nothing here derives one from the other or checks that
     * either is set.
     */
    private String Key;
    public String getKey()
    {
        return this.Key;
    }

    public void setKey(String value)
    {
        this.Key = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String value)
    {
        Description = value;
    }



    public String getStoreId()
    {
        return StoreId;
    }

    public void setStoreId(String value)
    {
        StoreId = value;
    }



    public String getDepartmentId()
    {
        return DepartmentId;
    }

    public void setDepartmentId(String value)
    {
        DepartmentId = value;
    }



    /**
     * Boolean accessors keep the field's own name, as in getIsEnabled and setIsEnabled, rather
     * than an isEnabled form.
     */
    public boolean getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        IsEnabled = isEnabled;
    }

    public String getHardwareProfileId() {
        return HardwareProfileId;
    }

    public void setHardwareProfileId(String hardwareProfileId) {
        HardwareProfileId = hardwareProfileId;
    }

    public String getRetailProfileId() {
        return RetailProfileId;
    }

    public void setRetailProfileId(String retailProfileId) {
        RetailProfileId = retailProfileId;
    }

    public String getPrintProfileId() {
        return PrintProfileId;
    }

    public void setPrintProfileId(String printProfileId) {
        PrintProfileId = printProfileId;
    }



    /**
     * Zero until set; a negative value is accepted.
     */
    public long getCustomerLength() {
        return CustomerLength;
    }

    public void setCustomerLength(long customerLength) {
        CustomerLength = customerLength;
    }

    public String getCustomerPrefix()
    {
        return CustomerPrefix;
    }

    public void setCustomerPrefix(String value)
    {
        CustomerPrefix = value;
    }

    public long getCustomerStartNumber() {
        return CustomerStartNumber;
    }

    public void setCustomerStartNumber(long customerStartNumber) {
        CustomerStartNumber = customerStartNumber;
    }



    public int getPOSType() {
        return POSType;
    }

    public void setPOSType(int POSType) {
        this.POSType = POSType;
    }

    public String getHardwareId() {
        return HardwareId;
    }

    public void setHardwareId(String hardwareId) {
        HardwareId = hardwareId;
    }

    public String getFulFillmentLocationId() { return FulFillmentLocationId; }

    public void setFulFillmentLocationId (String fulFillmentLocationId) {
        FulFillmentLocationId = fulFillmentLocationId;
    }

    public String getSaleLocationId() {
        return SaleLocationId;
    }

    public void setSaleLocationId(String saleLocationId) {
        SaleLocationId = saleLocationId;
    }

    public String getSaleRefundLocationId() {
        return SaleRefundLocationId;
    }

    public void setSaleRefundLocationId(String saleRefundLocationId) {
        SaleRefundLocationId = saleRefundLocationId;
    }

}
