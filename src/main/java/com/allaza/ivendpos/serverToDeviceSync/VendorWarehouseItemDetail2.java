/*
 * Holds a set of identifier strings, flags and a user-field list as a plain mutable object: each
 * private field is read and written only through its own getter and setter pair, with no
 * validation, conversion or cross-field checks, so any combination of values, including nulls, can
 * be stored. Fields that are never set keep Java defaults, which is null for the strings and the
 * list and false for the booleans. The class is package-private, so only code in this package can
 * create or read it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class VendorWarehouseItemDetail2 {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list is stored by reference: setUserFieldsList keeps the caller's ArrayList and
     * getUserFieldsList hands that same instance back, so changes made through either side are
     * seen by both; it stays null until set.
     */
    private ArrayList<UserFieldsList193> UserFieldsList;
    private String Key;
    private String VendorId;
    private String SubsidiaryId;
    private String PurchaseTaxCodeId;
    private String PriceListId;
    /**
     * IsTaxExempt and TaxNumber are stored separately, and nothing here ties a true IsTaxExempt to
     * an empty or null TaxNumber, or the reverse.
     */
    private boolean IsTaxExempt;
    private String TaxNumber;
    /**
     * IsActive and OnHold are independent flags, so both can be true at once; both start false.
     */
    private boolean IsActive;
    private boolean OnHold;

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent ()
    {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent (boolean GenerateIntegrationEvent)
    {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName ()
    {
        return EnterpriseName;
    }

    public void setEnterpriseName (String EnterpriseName)
    {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList193> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList193> UserFieldsList)
    {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey ()
    {
        return Key;
    }

    public void setKey (String Key)
    {
        this.Key = Key;
    }

    public String getVendorId ()
    {
        return VendorId;
    }

    public void setVendorId (String VendorId)
    {
        this.VendorId = VendorId;
    }

    public String getSubsidiaryId ()
    {
        return SubsidiaryId;
    }

    public void setSubsidiaryId (String SubsidiaryId)
    {
        this.SubsidiaryId = SubsidiaryId;
    }

    public String getPurchaseTaxCodeId ()
    {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId (String PurchaseTaxCodeId)
    {
        this.PurchaseTaxCodeId = PurchaseTaxCodeId;
    }

    public String getPriceListId ()
    {
        return PriceListId;
    }

    public void setPriceListId (String PriceListId)
    {
        this.PriceListId = PriceListId;
    }

    public boolean getIsTaxExempt ()
    {
        return IsTaxExempt;
    }

    public void setIsTaxExempt (boolean IsTaxExempt)
    {
        this.IsTaxExempt = IsTaxExempt;
    }

    public String getTaxNumber ()
    {
        return TaxNumber;
    }

    public void setTaxNumber (String TaxNumber)
    {
        this.TaxNumber = TaxNumber;
    }

    public boolean getIsActive ()
    {
        return IsActive;
    }

    public void setIsActive (boolean IsActive)
    {
        this.IsActive = IsActive;
    }

    public boolean getOnHold ()
    {
        return OnHold;
    }

    public void setOnHold (boolean OnHold)
    {
        this.OnHold = OnHold;
    }

}
