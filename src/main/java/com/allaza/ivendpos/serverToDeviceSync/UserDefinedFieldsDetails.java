/*
 * Describes one user-defined field: its owning object and field name, its data type and length,
 * display and search flags, an optional pattern and a list of permitted values as
 * UserDefinedFieldsValidValue entries. The class only stores these settings; no method applies the
 * pattern, the length or the mandatory flag to any input. Each value is returned exactly as last
 * set. Booleans default to false, so an unset field reads as optional, not searchable and not
 * display-only.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class UserDefinedFieldsDetails {
    private boolean IsMandatory;

    /**
     * DataType is an int code that defaults to 0, and nothing here maps codes to types.
     */
    private int DataType;

    private boolean DisplayOnly;

    private String Message;

    /**
     * Held as a plain String; nothing here compiles or tests it, so an invalid pattern is stored
     * without error.
     */
    private String RegularExpression;

    private String Description;

    /**
     * Each entry carries its own UserDefinedFieldDetailKey, but nothing here checks that it equals
     * this object's UserDefinedFieldDetailKey, and the list may be null or empty.
     */
    private ArrayList<UserDefinedFieldsValidValue> UserDefinedFieldsValidValue;

    private String UserDefinedFieldDetailKey;

    private boolean ShowInResults;

    private String FieldName;

    /**
     * DataLength is a long that defaults to 0, so a 0 here cannot be told apart from a value that
     * was never set.
     */
    private long DataLength;

    private boolean IsSearchable;

    private String Key;

    private String ObjectName;

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }


    public long getDataLength() {
        return DataLength;
    }

    public void setDataLength(long dataLength) {
        DataLength = dataLength;
    }

    public boolean getIsSearchable ()
    {
        return IsSearchable;
    }

    public void setIsSearchable (boolean IsSearchable)
    {
        this.IsSearchable = IsSearchable;
    }

    public boolean getShowInResults ()
    {
        return ShowInResults;
    }

    public void setShowInResults (boolean ShowInResults)
    {
        this.ShowInResults = ShowInResults;
    }

    public boolean getDisplayOnly ()
    {
        return DisplayOnly;
    }

    public void setDisplayOnly (boolean DisplayOnly)
    {
        this.DisplayOnly = DisplayOnly;
    }

    public boolean getIsMandatory ()
    {
        return IsMandatory;
    }

    public void setIsMandatory (boolean IsMandatory)
    {
        this.IsMandatory = IsMandatory;
    }

    public String getRegularExpression ()
    {
        return RegularExpression;
    }

    public void setRegularExpression (String RegularExpression)
    {
        this.RegularExpression = RegularExpression;
    }

    public String getUserDefinedFieldDetailKey ()
    {
        return UserDefinedFieldDetailKey;
    }

    public void setUserDefinedFieldDetailKey (String UserDefinedFieldDetailKey)
    {
        this.UserDefinedFieldDetailKey = UserDefinedFieldDetailKey;
    }

    public ArrayList<UserDefinedFieldsValidValue> getUserDefinedFieldsValidValue ()
    {
        return UserDefinedFieldsValidValue;
    }

    public void setUserDefinedFieldsValidValue (ArrayList<UserDefinedFieldsValidValue> UserDefinedFieldsValidValue)
    {
        this.UserDefinedFieldsValidValue = UserDefinedFieldsValidValue;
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
