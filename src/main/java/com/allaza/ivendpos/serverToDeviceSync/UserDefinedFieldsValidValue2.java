/*
 * Holds the same six string fields as UserDefinedFieldsValidValue, with matching accessors, but as
 * a separate type, so an instance of one cannot be placed in a list typed for the other. Each
 * getter returns its field and each setter overwrites it, and all six read as null until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

 class UserDefinedFieldsValidValue2 {
    private String Id;

    private String Description;

    private String UserDefinedFieldValidValueKey;

    /**
     * Links this value to a field detail by key only; nothing here looks the key up or validates
     * it.
     */
    private String UserDefinedFieldDetailKey;

    private String Key;

    private String Message;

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

    public String getUserDefinedFieldValidValueKey ()
    {
        return UserDefinedFieldValidValueKey;
    }

    public void setUserDefinedFieldValidValueKey (String UserDefinedFieldValidValueKey)
    {
        this.UserDefinedFieldValidValueKey = UserDefinedFieldValidValueKey;
    }

    public String getUserDefinedFieldDetailKey ()
    {
        return UserDefinedFieldDetailKey;
    }

    public void setUserDefinedFieldDetailKey (String UserDefinedFieldDetailKey)
    {
        this.UserDefinedFieldDetailKey = UserDefinedFieldDetailKey;
    }

    public String getKey ()
    {
        return Key;
    }

    public void setKey (String Key)
    {
        this.Key = Key;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

}
