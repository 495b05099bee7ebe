/*
 * Holds five cart totals as independent doubles, none derived from another here, so whoever fills
 * it must keep totalAmt in line with the parts.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * The totals shown under the cart: sub total, discount, tax, surcharge and total.
 */
public class ProductBottomUICalData implements Serializable {

    /**
     * Plain double values, so sums of prices can carry binary rounding error, and rounding for
     * display is left to the reader of these fields.
     */
    private double subTotal;
    /**
     * The caller decides the sign; nothing here checks whether this is stored as a positive amount
     * or a negative one.
     */
    private double discountTotal;
    private double taxTotal;
    private double totalSurchargeVal;
    private double totalAmt;

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getDiscountTotal() {
        return discountTotal;
    }

    public void setDiscountTotal(double discountTotal) {
        this.discountTotal = discountTotal;
    }

    public double getTaxTotal() {
        return taxTotal;
    }

    public void setTaxTotal(double taxTotal) {
        this.taxTotal = taxTotal;
    }

    public double getTotalSurchargeVal() {
        return totalSurchargeVal;
    }

    public void setTotalSurchargeVal(double totalSurchargeVal) {
        this.totalSurchargeVal = totalSurchargeVal;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }
}
