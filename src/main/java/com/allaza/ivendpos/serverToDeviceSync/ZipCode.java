/*
 * Holds five values (a message, an integration-event flag, an enterprise name, a user-field list
 * and a key) as a plain mutable object with one getter and setter per field and no validation or
 * derived values. Unset fields read as null, or false for the flag.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ZipCode {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Stored and returned by reference, so the list is shared with whoever set it.
     */
    private ArrayList<UserFieldsList196> UserFieldsList;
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

    public ArrayList<UserFieldsList196> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList196> UserFieldsList)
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

}
