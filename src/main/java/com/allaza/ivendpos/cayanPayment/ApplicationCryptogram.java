package com.allaza.ivendpos.cayanPayment;

/**
 * The cryptogram and its type are set separately and nothing ties them together, so one may be
 * null while the other is set.
 */
class ApplicationCryptogram {

    private String Cryptogram;

    private String CryptogramType;

    /**
     * Gets the cryptogram.
     *
     * @return The cryptogram
     */
    public String getCryptogram() {
        return Cryptogram;
    }

    /**
     * Sets the cryptogram.
     *
     * @param value The cryptogram
     */
    public void setCryptogram(String value) {
        this.Cryptogram = value;
    }

    /**
     * Gets the cryptogram type.
     *
     * @return The cryptogram type
     */
    public String getCryptogramType() {
        return CryptogramType;
    }

    /**
     * Sets the cryptogram type.
     *
     * @param value The cryptogram type
     */
    public void setCryptogramType(String value) {
        this.CryptogramType = value;
    }

}
