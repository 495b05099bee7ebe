/*
 * A holder for a single String named as the database payload, with one getter and one setter and
 * no encoding or decoding.
 */
package com.allaza.ivendpos.datamodule;

//Mobile Database BackUp Model Call

public class MobileDatabaseBackup {

    /**
     * Null until it is set; the class never checks or transforms its content.
     */
    private String MobileDatabaseBase64String;

    public String getMobileDatabaseBase64String() {
        return MobileDatabaseBase64String;
    }

    public void setMobileDatabaseBase64String(String mobileDatabaseBase64String) {
        MobileDatabaseBase64String = mobileDatabaseBase64String;
    }
}
