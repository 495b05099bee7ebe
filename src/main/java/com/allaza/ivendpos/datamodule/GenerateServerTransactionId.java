/*
 * Mutable holder for four values: a string id, an int document type, a long counter and a POS key.
 * They are exposed only through getters and setters, with no validation and no serialization of
 * its own.
 */
package com.allaza.ivendpos.datamodule;

public class GenerateServerTransactionId {

    private String iVendTrxId;
    private int documentType;
    /**
     * Declared long, so values beyond the int range are kept without overflow.
     */
    private long currentNumToUpdate;
    private String posKey;

    public String getiVendTrxId() {
        return iVendTrxId;
    }

    public void setiVendTrxId(String iVendTrxId) {
        this.iVendTrxId = iVendTrxId;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getPosKey() {
        return posKey;
    }

    public void setPosKey(String posKey) {
        this.posKey = posKey;
    }

    public long getCurrentNumToUpdate() {
        return currentNumToUpdate;
    }

    public void setCurrentNumToUpdate(long currentNumToUpdate) {
        this.currentNumToUpdate = currentNumToUpdate;
    }
}
