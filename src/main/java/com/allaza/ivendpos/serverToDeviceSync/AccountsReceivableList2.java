/*
 * Holds the same customer receivable properties as AccountsReceivableList except the five Key
 * fields, and uses UserFieldsList64 as the element type for user fields. Each accessor returns or
 * assigns its field directly, without validation or copying.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class AccountsReceivableList2 {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    /**
     * Null until set, and stored by reference, so the caller and this record share one list.
     */
    private ArrayList<UserFieldsList64> UserFieldsList ;

    private String Key ;
    private String CustomerId ;
    /**
     * Both doubles start at 0.0, and no method here checks one against the other.
     */
    private double Balance ;
    private double CreditLimit ;
    private String SubsidiaryId ;
    private String SalesTaxCodeId ;
    private String PriceListId ;
    /**
     * The boolean flags start false: a new record reads as not tax exempt, not tax free, inactive
     * and not on hold.
     */
    private boolean IsTaxExempt ;
    private String TaxNumber ;
    private String ElectronicId ;
    private String PaymentTypeId ;
    private boolean IsTaxFree ;
    private boolean IsActive ;
    private boolean OnHold ;



    public String getMessage()
    {
        return Message;
    }
    public void setMessage(String value)
    {
        Message = value;
    }

    public boolean getGenerateIntegrationEvent()
    {
        return GenerateIntegrationEvent;
    }
    public void setGenerateIntegrationEvent(boolean value)
    {
        GenerateIntegrationEvent = value;
    }

    public String getEnterpriseName()
    {
        return EnterpriseName;
    }
    public void setEnterpriseName(String value)
    {
        EnterpriseName = value;
    }


    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public ArrayList<UserFieldsList64> getUserFieldsList()
    {
        return UserFieldsList;
    }
    /**
     * Assigns the caller's list directly, without copying it.
     */
    public void setUserFieldsList( ArrayList<UserFieldsList64> value)
    {
        UserFieldsList = value;
    }

    public String getKey()
    {
        return Key;
    }
    public void setKey(String value)
    {
        Key = value;
    }

    public String getCustomerId()
    {
        return CustomerId;
    }
    public void setCustomerId(String value)
    {
        CustomerId = value;
    }

    public double getBalance()
    {
        return Balance;
    }
    public void setBalance(double value)
    {
        Balance = value;
    }

    public double getCreditLimit()
    {
        return CreditLimit;
    }
    public void setCreditLimit(double value)
    {
        CreditLimit = value;
    }

    public String getSubsidiaryId()
    {
        return SubsidiaryId;
    }
    public void setSubsidiaryId(String value)
    {
        SubsidiaryId = value;
    }

    public String getSalesTaxCodeId()
    {
        return SalesTaxCodeId;
    }
    public void setSalesTaxCodeId(String value)
    {
        SalesTaxCodeId = value;
    }


    public String getPriceListId()
    {
        return PriceListId;
    }
    public void setPriceListId(String value)
    {
        PriceListId = value;
    }

    /**
     * Reads false until set; IsTaxFree is a separate flag and is not tied to this one.
     */
    public boolean getIsTaxExempt()
    {
        return IsTaxExempt;
    }
    public void setIsTaxExempt(boolean value)
    {
        IsTaxExempt = value;
    }

    public String getTaxNumber()
    {
        return TaxNumber;
    }
    public void setTaxNumber(String value)
    {
        TaxNumber = value;
    }

    public String getElectronicId()
    {
        return ElectronicId;
    }
    public void setElectronicId(String value)
    {
        ElectronicId = value;
    }

    public String getPaymentTypeId()
    {
        return PaymentTypeId;
    }
    public void setPaymentTypeId(String value)
    {
        PaymentTypeId = value;
    }

    public boolean getIsTaxFree()
    {
        return IsTaxFree;
    }
    public void setIsTaxFree(boolean value)
    {
        IsTaxFree = value;
    }

    /**
     * A new record reads false here until setIsActive runs.
     */
    public boolean getIsActive()
    {
        return IsActive;
    }
    public void setIsActive(boolean value)
    {
        IsActive = value;
    }

    public boolean getOnHold()
    {
        return OnHold;
    }
    /**
     * Stores the flag unchanged; no other field depends on it.
     */
    public void setOnHold(boolean value)
    {
        OnHold = value;
    }
}
