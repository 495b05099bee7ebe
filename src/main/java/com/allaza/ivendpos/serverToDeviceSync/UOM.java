/*
 * Describes one unit of measure by Id and Description, together with the common Message,
 * GenerateIntegrationEvent, EnterpriseName, Key and user-field list members. Each accessor reads
 * or assigns a single field with no validation. Id and Key are separate strings, and nothing here
 * keeps them unique or consistent.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class UOM {

    private String Description;

    private String Message;

    private boolean GenerateIntegrationEvent;

    /**
     * Id is a String, so unit identifiers compare as text; "KG" and "kg" are different values
     * here.
     */
    private String Id;

    private String EnterpriseName;

    /**
     * The list is stored by reference and reads as null until set.
     */
    private ArrayList<UserFieldsList182> UserFieldsList;

    private String Key;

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

    public ArrayList<UserFieldsList182> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList182> UserFieldsList)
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

    public String getId ()
    {
        return Id;
    }

    public void setId (String Id)
    {
        this.Id = Id;
    }

    public String getDescription ()
    {
        return Description;
    }

    public void setDescription (String Description)
    {
        this.Description = Description;
    }
}
