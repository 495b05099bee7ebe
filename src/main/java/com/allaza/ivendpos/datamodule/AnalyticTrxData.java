/*
 * Carries one transaction's identifiers, customer and money figures as a mutable bean filled
 * through setters. No getter derives or checks anything, so unset strings read back as null and
 * unset amounts as 0.0.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * One transaction of the analytics transaction grid.
 */
public class AnalyticTrxData implements Serializable {

    /**
     * This id and transactionId are separate fields with no link between them, so setting one
     * never changes the other.
     */
    private String iVendTransactionId;
    private String transactionId;
    private String transactionType;
    /**
     * Stored as a string, so sorting or comparing dates depends on the text form the caller
     * supplies.
     */
    private String businessDate;
    private String customerCode;
    private String customerName;
    /**
     * Discount, tax and total are independent doubles, and total is not computed from the other
     * two here. A caller that changes discount or tax must also set total.
     */
    private double discount;
    private double tax;
    private double total;

    public String getiVendTransactionId() {
        return iVendTransactionId;
    }

    public void setiVendTransactionId(String iVendTransactionId) {
        this.iVendTransactionId = iVendTransactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
