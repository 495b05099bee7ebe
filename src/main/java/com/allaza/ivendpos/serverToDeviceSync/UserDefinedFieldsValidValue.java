/*
 * Represents one permitted value for a user-defined field: an Id, a Description, its own key and
 * the UserDefinedFieldDetailKey of the field it belongs to, plus Key and Message. Instances appear
 * in the list held by UserDefinedFieldsDetails. Accessors only read and assign, so the detail key
 * is not checked against any detail object.
 */
package com.allaza.ivendpos.serverToDeviceSync;

 class UserDefinedFieldsValidValue {
    private String Id;

    private String Description;

    /**
     * UserDefinedFieldValidValueKey and Key are separate strings, so setting one leaves the other
     * unchanged.
     */
    private String UserDefinedFieldValidValueKey;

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
