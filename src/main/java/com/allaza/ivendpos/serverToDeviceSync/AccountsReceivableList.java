/*
 * Holds a customer's accounts-receivable settings as properties: keys linking the customer, sales
 * tax code, price list, payment type and subsidiary; the matching ids; balance and credit limit;
 * tax details; and status flags. Each getter returns its field unchanged and each setter assigns
 * its argument directly. Nothing here validates a value or relates one field to another.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class AccountsReceivableList {
    /**
     * The five Key fields are stored apart from the Id fields further down, so setting one never
     * changes its counterpart.
     */
    private String CustomerKey ;
    private String SalesTaxCodeKey ;
    private String PriceListKey ;
    private String PaymentTypeKey ;
    private String SubsidiaryKey ;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    /**
     * Null until set; the getter then returns null, not an empty list.
     */
    private ArrayList<UserFieldsList19> UserFieldsList ;

    private String Key ;
    private String CustomerId ;
    /**
     * Both doubles default to 0.0, and no method here compares the balance with the credit limit.
     */
    private double Balance ;
    private double CreditLimit ;
    private String SubsidiaryId ;
    private String SalesTaxCodeId ;
    private String PriceListId ;
    /**
     * Each boolean defaults to false, so a fresh record reads as not tax exempt, not tax free,
     * inactive and not on hold.
     */
    private boolean IsTaxExempt ;
    private String TaxNumber ;
    private String ElectronicId ;
    private String PaymentTypeId ;
    private boolean IsTaxFree ;
    private boolean IsActive ;
    private boolean OnHold ;
    public String getCustomerKey()
    {
        return CustomerKey;
    }
    public void setCustomerKey(String value)
    {
        CustomerKey = value;
    }

    public String getSalesTaxCodeKey()
    {
        return SalesTaxCodeKey;
    }
    public void setSalesTaxCodeKey(String value)
    {
        SalesTaxCodeKey = value;
    }

    public String getPriceListKey()
    {
        return PriceListKey;
    }
    public void setPriceListKey(String value)
    {
        PriceListKey = value;
    }

    public String getPaymentTypeKey()
    {
        return PaymentTypeKey;
    }
    public void setPaymentTypeKey(String value)
    {
        PaymentTypeKey = value;
    }

    public String getSubsidiaryKey()
    {
        return SubsidiaryKey;
    }
    public void setSubsidiaryKey(String value)
    {
        SubsidiaryKey = value;
    }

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
    public ArrayList<UserFieldsList19> getUserFieldsList()
    {
        return UserFieldsList;
    }
    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setUserFieldsList( ArrayList<UserFieldsList19> value)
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

    /**
     * Returns whatever was last set, or 0.0 if nothing was set.
     */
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
     * Returns false until set; IsTaxFree is a separate flag with its own setter.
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
     * A new record reads false here until a setter runs.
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
     * Stores the flag as given; no other field is derived from it.
     */
    public void setOnHold(boolean value)
    {
        OnHold = value;
    }
}
