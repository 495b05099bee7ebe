package com.allaza.ivendpos.cayanPayment;

/**
 * Holds card fields as strings.
 */
class CardInformation {

    /**
     * Kept as text. No expiry check is made against the current date.
     */
    private String CardExpiryDate;

    private String MaskedPan;

    private String PanSequenceNumber;

    /**
     * Gets the card expiry date.
     *
     * @return The card expiry date.
     */
    public String getCardExpiryDate() {
        return CardExpiryDate;
    }

    /**
     * Sets the card expiry date.
     *
     * @param value The card expiry date.
     */
    public void setCardExpiryDate(String value) {
        this.CardExpiryDate = value;
    }

    /**
     * Gets the masked PAN.
     *
     * @return The masked PAN.
     */
    public String getMaskedPan() {
        return MaskedPan;
    }

    /**
     * Sets the masked PAN.
     *
     * @param value The masked pan.
     */
    public void setMaskedPan(String value) {
        // Stores whatever it receives. No masking is applied here, so the caller must pass a value
        // that is already masked.
        this.MaskedPan = value;
    }

    /**
     * Gets the PAN sequence number.
     *
     * @return The PAN sequence no.
     */
    public String getPanSequenceNumber() {
        return PanSequenceNumber;
    }

    /**
     * Sets the PAN sequence no.
     *
     * @param value The PAN sequence number.
     */
    public void setPanSequenceNumber(String value) {
        this.PanSequenceNumber = value;
    }

}
