/*
 * Stores a name string and a value string with no checks, so null or empty input is kept as given
 * and returned unchanged.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class UserFieldsList78 {

    private String FieldName;
    private String FieldValue;


    public String getFieldName() {
        return (FieldName);
    }

    public void setFieldName(String FieldName) {
        this.FieldName = FieldName;
    }

    public String getFieldValue() {
        return (FieldValue);
    }

    public void setFieldValue(String FieldValue) {
        this.FieldValue = FieldValue;
    }


}
