package com.allaza.ivendpos.serverToDeviceSync;

/** One user-defined field (name and value) of a synced object; Gson fills it. */
class UserFieldsList13 {
    private String FieldName;
    private String FieldValue;
    public String getFieldName() { return FieldName; }
    public String getFieldValue() { return FieldValue; }
}
