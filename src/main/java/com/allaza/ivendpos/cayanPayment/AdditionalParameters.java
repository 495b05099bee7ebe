package com.allaza.ivendpos.cayanPayment;

/**
 * Holds optional extras for a transaction result. Every field starts null, and each setter
 * replaces its field rather than merging into it.
 */
class AdditionalParameters {

    /**
     * This field has the same name as its type. Inside this class an expression such as EMV.x
     * therefore reaches the field, not the class, because a variable obscures a type of the same
     * name.
     */
    private EMV EMV;

    private AmountDetails AmountDetails;

    private String SignatureData;

    /**
     * Gets EMV information for EMV cards transaction.
     *
     * @return the EMV information
     */
    public com.allaza.ivendpos.cayanPayment.EMV getEMV() {
        return EMV;
    }

    /**
     * Sets EMV information for EMV cards transaction.
     *
     * @param value The EMV information
     */
    public void setEMV(com.allaza.ivendpos.cayanPayment.EMV value) {
        this.EMV = value;
    }

    /**
     * Gets the amount details.
     *
     * @return The amount details
     */
    public com.allaza.ivendpos.cayanPayment.AmountDetails getAmountDetails() {
        return AmountDetails;
    }

    /**
     * Sets the amount details.
     *
     * @param value The amount details
     */
    public void setAmountDetails(com.allaza.ivendpos.cayanPayment.AmountDetails value) {
        this.AmountDetails = value;
    }

    /**
     * Gets the signature data.
     *
     * @return The string data
     */
    public String getSignatureData() {
        return SignatureData;
    }

    /**
     * Sets the signature data.
     *
     * @param value The string data
     */
    public void setSignatureData(String value) {
        this.SignatureData = value;
    }

}
