/*
 * Stores one surcharge record as private fields behind simple public getters and setters, with no
 * validation and no calculation. Its fields are the same as the other numbered variants from
 * Surcharge10 on; only the UserFieldsList174 element type differs. No constructor is declared, so
 * each field holds its Java default, null, 0.0 or false, until its setter runs.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Surcharge13 {
    private String SurchargeId;
    private String Key;
    private double Amount;
    private String Comment;
    /**
     * Independent of DiscountPercent and of Amount. Setting Amount to 80 and DiscountPercent to 25
     * leaves this at 0.0 unless it is written directly.
     */
    private double DiscountAmount;
    private double DiscountPercent;
    /**
     * Defaults to false. None of the four flags starting here is read by any other member of the
     * class.
     */
    private boolean IsNewSurcharge;
    private boolean IsPaymentDiscountReversalSurcharge;
    private boolean IsRefund;
    private boolean PayInAdvance;
    /**
     * Each amount field is written only by its own setter. Total is not SubTotal plus Tax here, so
     * keeping those consistent is up to the caller.
     */
    private double SubTotal;
    private double Tax;
    private String TaxCodeId;
    /**
     * Stored and returned unchanged. No range is enforced, so a negative or very large rate is
     * kept as given.
     */
    private double TaxRate;
    private double Total;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Left null by default. The getter returns the same list object that was set, so both sides
     * share later edits to it.
     */
    private ArrayList<UserFieldsList174> UserFieldsList;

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

    public ArrayList<UserFieldsList174> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList174> UserFieldsList)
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

    public String getComment ()
    {
        return Comment;
    }

    public void setComment (String Comment)
    {
        this.Comment = Comment;
    }

    public double getDiscountAmount ()
    {
        return DiscountAmount;
    }

    public void setDiscountAmount (double DiscountAmount)
    {
        this.DiscountAmount = DiscountAmount;
    }

    public double getDiscountPercent ()
    {
        return DiscountPercent;
    }

    public void setDiscountPercent (double DiscountPercent)
    {
        this.DiscountPercent = DiscountPercent;
    }

    public boolean getIsNewSurcharge ()
    {
        return IsNewSurcharge;
    }

    public void setIsNewSurcharge (boolean IsNewSurcharge)
    {
        this.IsNewSurcharge = IsNewSurcharge;
    }

    /**
     * Uses the get prefix like the other boolean accessors, so callers read the flag under this
     * name.
     */
    public boolean getIsPaymentDiscountReversalSurcharge ()
    {
        return IsPaymentDiscountReversalSurcharge;
    }

    public void setIsPaymentDiscountReversalSurcharge (boolean IsPaymentDiscountReversalSurcharge)
    {
        this.IsPaymentDiscountReversalSurcharge = IsPaymentDiscountReversalSurcharge;
    }

    public boolean getIsRefund ()
    {
        return IsRefund;
    }

    public void setIsRefund (boolean IsRefund)
    {
        this.IsRefund = IsRefund;
    }

    public boolean getPayInAdvance ()
    {
        return PayInAdvance;
    }

    public void setPayInAdvance (boolean PayInAdvance)
    {
        this.PayInAdvance = PayInAdvance;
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
