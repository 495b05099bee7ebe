package com.allaza.ivendpos.cayanPayment;

/**
 * Optional amount breakdown. Each amount is a string held as given and is null until set. Nothing
 * here adds the amounts up or checks them against an authorized amount.
 */
class AmountDetails {

    private String Cashback;

    /**
     * The field and its type share the name Discount, so in expressions within this class Discount
     * means the field. The accessors spell out the full type name.
     */
    private com.allaza.ivendpos.cayanPayment.Discount Discount;

    private String Donation;

    private String Surcharge;

    private String UserTip;

    /**
     * Gets the amount discount details.
     *
     * @return The amount discount details
     */
    public com.allaza.ivendpos.cayanPayment.Discount getDiscount() {
        return Discount;
    }

    /**
     * Sets the amount discount details.
     *
     * @param value The amount discount details
     */
    public void setDiscount(com.allaza.ivendpos.cayanPayment.Discount value) {
        this.Discount = value;
    }

    /**
     * Gets the user tip.
     *
     * @return The amount user tip
     */
    public String getUserTip() {
        return UserTip;
    }

    /**
     * Sets the user tip.
     *
     * @param value The amount to tip
     */
    public void setUserTip(String value) {
        this.UserTip = value;
    }

    /**
     * Gets the surcharge amount.
     *
     * @return The surcharge amount
     */
    public String getSurcharge() {
        return Surcharge;
    }

    /**
     * Sets the surcharge amount, if any.
     *
     * @param value The surcharge amount
     */
    public void setSurcharge(String value) {
        this.Surcharge = value;
    }

    /**
     * Gets the donation amount.
     *
     * @return The donation amount
     */
    public String getDonation() {
        return Donation;
    }

    /**
     * Sets the donation amount, if any.
     *
     * @param value The donation amount
     */
    public void setDonation(String value) {
        this.Donation = value;
    }

    /**
     * Gets the cashback amount.
     *
     * @return The cashback amount
     */
    public String getCashback() {
        return Cashback;
    }

    /**
     * Sets the cashback amount, if any.
     *
     * @param value The cashback amount
     */
    public void setCashback(String value) {
        this.Cashback = value;
    }

}
