/*
 * Holds four discount limits, two per line and two per sale, as plain doubles with getters and
 * setters and no logic of its own.
 */
package com.allaza.ivendpos.datamodule;

public class DiscountAllowed {
    /**
     * All four start at 0.0 and are stored without range checks, so negative or mutually
     * inconsistent limits are kept as given.
     */
    private double maxDiscountPerLine;
    private double maxDiscountAmtLine;
    private double maxDiscountPerSale;
    private double maxDiscountAmtSale;

    public DiscountAllowed() {

    }

    public double getMaxDiscountPerLine() {
        return maxDiscountPerLine;
    }

    public void setMaxDiscountPerLine(double maxDiscountPerLine) {
        this.maxDiscountPerLine = maxDiscountPerLine;
    }

    public double getMaxDiscountAmtLine() {
        return maxDiscountAmtLine;
    }

    public void setMaxDiscountAmtLine(double maxDiscountAmtLine) {
        this.maxDiscountAmtLine = maxDiscountAmtLine;
    }

    public double getMaxDiscountPerSale() {
        return maxDiscountPerSale;
    }

    public void setMaxDiscountPerSale(double maxDiscountPerSale) {
        this.maxDiscountPerSale = maxDiscountPerSale;
    }

    public double getMaxDiscountAmtSale() {
        return maxDiscountAmtSale;
    }

    public void setMaxDiscountAmtSale(double maxDiscountAmtSale) {
        this.maxDiscountAmtSale = maxDiscountAmtSale;
    }
}
