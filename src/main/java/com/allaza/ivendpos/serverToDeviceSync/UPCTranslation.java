/*
 * Links a barcode string (UPC) to a product and a unit of measure, with a quantity and a default
 * flag, plus the common Message, GenerateIntegrationEvent, EnterpriseName, Key and user-field list
 * members. Every accessor reads or assigns one field with no checks, so the UPC is kept exactly as
 * given, including any leading zeros. Nothing verifies that ProductKey and ProductId, or UOMKey
 * and UoM, refer to the same thing.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class UPCTranslation {
    private String Message;

    private String UOMKey;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    private String UoM;

    private ArrayList<UserFieldsList184> UserFieldsList;

    private String Key;

    private String ProductId;

    private String UPC;

    private String ProductKey;

    /**
     * The quantity is a double that defaults to 0, and nothing here rejects zero or negative
     * values.
     */
    private double UPCTranslationQuantity;

    /**
     * Defaults to false, so an object whose flag was never set reads as not default; nothing here
     * stops several translations from all being marked default.
     */
    private boolean IsDefault;


    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    /**
     * This accessor spells Uom while the field is UOMKey; the separate UoM field has its own
     * getUoM and setUoM.
     */
    public String getUomKey() {
        return UOMKey;
    }

    public void setUomKey(String uomKey) {
        UOMKey = uomKey;
    }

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

    public ArrayList<UserFieldsList184> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList184> UserFieldsList)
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

    public String getProductId ()
    {
        return ProductId;
    }

    public void setProductId (String ProductId)
    {
        this.ProductId = ProductId;
    }

    public String getUPC ()
    {
        return UPC;
    }

    public void setUPC (String UPC)
    {
        this.UPC = UPC;
    }

    public double getUPCTranslationQuantity ()
    {
        return UPCTranslationQuantity;
    }

    public void setUPCTranslationQuantity (double UPCTranslationQuantity)
    {
        this.UPCTranslationQuantity = UPCTranslationQuantity;
    }

    public String getUoM ()
    {
        return UoM;
    }

    public void setUoM (String UoM)
    {
        this.UoM = UoM;
    }

    public boolean getIsDefault ()
    {
        return IsDefault;
    }

    public void setIsDefault (boolean IsDefault)
    {
        this.IsDefault = IsDefault;
    }
}
