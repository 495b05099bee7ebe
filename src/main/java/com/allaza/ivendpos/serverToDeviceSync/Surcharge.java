/*
 * Holds one surcharge record as plain mutable state: private fields, each read and written through
 * a matching public getter and setter, with no logic between them. No constructor is declared, so
 * a new instance starts with null strings and a null list, 0.0 amounts, 0 for AmountType and false
 * flags until setters run. Surcharge2 declares the same fields and differs only in the element
 * type of UserFieldsList.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Surcharge {
    private String SurchargeId;
    private String Key;
    private double Amount;
    /**
     * Kept as a bare int. Nothing in this class limits which values it may take, so any int passed
     * to setAmountType comes back unchanged from getAmountType.
     */
    private int AmountType;
    private String Comment;
    private boolean IsBaseDocumentSurcharge;
    /**
     * SubTotal, Tax, TaxRate and Total are stored independently and no setter recomputes another.
     * Setting Tax to 2.0 leaves Total at whatever was last set, so any agreement between these
     * values is up to the caller.
     */
    private double SubTotal;
    private double Tax;
    private String TaxCodeId;
    private double TaxRate;
    private double Total;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Stays null until setUserFieldsList runs. The getter returns this same list object, so a
     * caller that changes it also changes this record.
     */
    private ArrayList<UserFieldsList42> UserFieldsList;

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

    public ArrayList<UserFieldsList42> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList42> UserFieldsList)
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

    public double getAmount ()
    {
        return Amount;
    }

    public void setAmount (double Amount)
    {
        this.Amount = Amount;
    }

    public int getAmountType ()
    {
        return AmountType;
    }

    public void setAmountType (int AmountType)
    {
        this.AmountType = AmountType;
    }

    public String getComment ()
    {
        return Comment;
    }

    public void setComment (String Comment)
    {
        this.Comment = Comment;
    }

    /**
     * Boolean accessors in this class use the get prefix rather than is, so callers read this flag
     * through getIsBaseDocumentSurcharge.
     */
    public boolean getIsBaseDocumentSurcharge ()
    {
        return IsBaseDocumentSurcharge;
    }

    public void setIsBaseDocumentSurcharge (boolean IsBaseDocumentSurcharge)
    {
        this.IsBaseDocumentSurcharge = IsBaseDocumentSurcharge;
    }

    public double getSubTotal ()
    {
        return SubTotal;
    }

    public void setSubTotal (double SubTotal)
    {
        this.SubTotal = SubTotal;
    }

    public String getSurchargeId ()
    {
        return SurchargeId;
    }

    public void setSurchargeId (String SurchargeId)
    {
        this.SurchargeId = SurchargeId;
    }

    public double getTax ()
    {
        return Tax;
    }

    public void setTax (double Tax)
    {
        this.Tax = Tax;
    }

    public String getTaxCodeId ()
    {
        return TaxCodeId;
    }

    public void setTaxCodeId (String TaxCodeId)
    {
        this.TaxCodeId = TaxCodeId;
    }

    public double getTaxRate ()
    {
        return TaxRate;
    }

    public void setTaxRate (double TaxRate)
    {
        this.TaxRate = TaxRate;
    }

    public double getTotal ()
    {
        return Total;
    }

    public void setTotal (double Total)
    {
        this.Total = Total;
    }
}
