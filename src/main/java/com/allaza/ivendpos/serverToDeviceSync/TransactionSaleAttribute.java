/*
 * Holds one sale-level attribute value with its attribute key and name, alongside the common
 * Message, GenerateIntegrationEvent, EnterpriseName, Key and user-field list members. Accessors
 * read and assign fields directly with no validation. An attribute value can therefore be null or
 * empty, and the key and name are not checked against each other.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class TransactionSaleAttribute {
    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    /**
     * Element type is UserFieldsList180; the setter keeps the caller's list object, not a copy.
     */
    private ArrayList<UserFieldsList180> UserFieldsList;

    private String Key;

    /**
     * AttributeValue is free text, and any typing of the value is left to the code that reads it.
     */
    private String AttributeValue;

    /**
     * SaleAttributeKey and SaleAttributeName are stored separately, so changing one does not
     * update the other.
     */
    private String SaleAttributeKey;

    private String SaleAttributeName;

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

    public ArrayList<UserFieldsList180> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList180> UserFieldsList)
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

    public String getAttributeValue ()
    {
        return AttributeValue;
    }

    public void setAttributeValue (String AttributeValue)
    {
        this.AttributeValue = AttributeValue;
    }

    public String getSaleAttributeKey ()
    {
        return SaleAttributeKey;
    }

    public void setSaleAttributeKey (String SaleAttributeKey)
    {
        this.SaleAttributeKey = SaleAttributeKey;
    }

    public String getSaleAttributeName ()
    {
        return SaleAttributeName;
    }

    public void setSaleAttributeName (String SaleAttributeName)
    {
        this.SaleAttributeName = SaleAttributeName;
    }
}
