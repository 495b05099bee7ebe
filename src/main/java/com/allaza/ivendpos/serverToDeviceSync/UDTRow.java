/*
 * Represents one row inside UDTData as a Key plus a list of UserFieldsList181 entries, with
 * Message and GenerateIntegrationEvent alongside. Fields are set and read directly with no checks.
 * An unset list reads as null, so callers should test it before iterating.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class UDTRow {
    private boolean GenerateIntegrationEvent;

    private String Message;

    private String Key;

    private ArrayList<UserFieldsList181> UserFieldsList;

    public boolean getGenerateIntegrationEvent ()
    {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent (boolean GenerateIntegrationEvent)
    {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public String getKey ()
    {
        return Key;
    }

    public void setKey (String Key)
    {
        this.Key = Key;
    }

    public ArrayList<UserFieldsList181> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList181> UserFieldsList)
    {
        this.UserFieldsList = UserFieldsList;
    }
}
