/*
 * Has the same name-and-value pair shape as UserFieldsList but is a distinct type, so a list of
 * one cannot hold the other; both strings are null until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class UserFieldsList10 {
    private String FieldValue;

    private String FieldName;

    public String getFieldValue ()
    {
        return FieldValue;
    }

    public void setFieldValue (String FieldValue)
    {
        this.FieldValue = FieldValue;
    }

    public String getFieldName ()
    {
        return FieldName;
    }

    public void setFieldName (String FieldName)
    {
        this.FieldName = FieldName;
    }
}
