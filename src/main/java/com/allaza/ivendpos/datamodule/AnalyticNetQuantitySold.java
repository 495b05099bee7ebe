/*
 * Holds one day's sold quantity and amount as a mutable bean; callers fill it through the setters
 * and read it back, with no checks or computation in between.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * Net quantity and amount sold for one day of the analytics period.
 */
public class AnalyticNetQuantitySold implements Serializable {

    /**
     * Kept as text, so nothing here parses or checks the date format.
     */
    private String businessDate;
    private double quantity;
    private double totalAmount;

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
