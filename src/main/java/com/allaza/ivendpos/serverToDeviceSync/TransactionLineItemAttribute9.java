/*
 * Holds one attribute value for a line item as a plain data record, with each private field
 * exposed through a public getter and setter and no logic tying the fields together. Nothing is
 * computed or checked, so every value read back is exactly what was last set, or the Java default
 * (null, false or 0) if it was never set. Setters store references as given, so the list passed to
 * setUserFieldsList is shared with the caller, and later changes to that list show through the
 * getter.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class TransactionLineItemAttribute9 {
    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    /**
     * Element type is UserFieldsList172; the list is null until set, so callers that iterate it
     * must check for null first.
     */
    private ArrayList<UserFieldsList172> UserFieldsList;

    private String Key;

    private String AttributeValue;

    private String ItemAttributeKey;

    private String ItemAttributeName;

    /**
     * Source is a long that defaults to 0, and nothing here limits its range.
     */
    private long Source;

    private String SourceKey;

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

    public ArrayList<UserFieldsList172> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList172> UserFieldsList)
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

    public String getItemAttributeKey ()
    {
        return ItemAttributeKey;
    }

    public void setItemAttributeKey (String ItemAttributeKey)
    {
        this.ItemAttributeKey = ItemAttributeKey;
    }

    public String getItemAttributeName ()
    {
        return ItemAttributeName;
    }

    public void setItemAttributeName (String ItemAttributeName)
    {
        this.ItemAttributeName = ItemAttributeName;
    }

    public long getSource ()
    {
        return Source;
    }

    public void setSource (long Source)
    {
        this.Source = Source;
    }

    public String getSourceKey ()
    {
        return SourceKey;
    }

    public void setSourceKey (String SourceKey)
    {
        this.SourceKey = SourceKey;
    }
}
