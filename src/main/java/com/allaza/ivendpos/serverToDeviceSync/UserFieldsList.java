/*
 * Holds one FieldName and FieldValue pair as plain strings that are read and written directly;
 * both are null until set, and the value stays as text.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class UserFieldsList {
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
