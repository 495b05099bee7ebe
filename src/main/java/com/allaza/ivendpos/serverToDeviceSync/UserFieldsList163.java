package com.allaza.ivendpos.serverToDeviceSync;

/** One user-defined field (name and value) of a synced object; Gson fills it. */
class UserFieldsList163 {
    private String FieldName;
    private String FieldValue;
}
