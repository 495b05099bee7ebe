package com.allaza.ivendpos.cayanPayment;

/**
 * Both amounts are kept as the strings supplied. Nothing here checks that they are numeric, so
 * callers must parse them before doing arithmetic.
 */
class Amount {
    private String AmountOther;
    private String AmountAuthorized;

    /**
     * Gets the amount other.
     *
     * @return AmountOther - The amount other.
     */
    public String getAmountOther() {
        return AmountOther;
    }

    /**
     * @param value AmountOther - The amount other.
     */
    public void setAmountOther(String value) {
        this.AmountOther = value;
    }

    /**
     * Gets the amount authorized.
     *
     * @return The amount AmountAuthorized.
     */
    public String getAmountAuthorized() {
        return AmountAuthorized;
    }

    /**
     * Sets the amount authorized.
     *
     * @param value The amount .
     */
    public void setAmountAuthorized(String value) {
        this.AmountAuthorized = value;
    }
}
