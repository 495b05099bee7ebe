/*
 * Carries one printable receipt line as a plain mutable bean whose setters store values unchanged.
 * Numeric parts are raw doubles, 0.0 until set, and text parts are null until set.
 */
package com.allaza.ivendpos.pdfGenerator;

/**
 * One line of the PDF receipt (product, coupon, delivery package or AR payment), filled by PdfFileDbHelper.
 */
public class PdfProductDetail {

    private String productKey;
    private String productId;
    private String description;
    /**
     * Free text, and nothing here restricts it to known line kinds.
     */
    private String type;
    private double price;
    private double discount;
    private double surchargeTotal;
    /**
     * A double, so fractional quantities pass through unchanged.
     */
    private double quantity;
    /**
     * Not computed from price, quantity, discount, surcharge or tax, since each is set separately,
     * so whoever fills the bean must keep them consistent.
     */
    private double total;
    /**
     * Held as text, separate from productKey and productId.
     */
    private String productDetailNumber;
    private double subTotal;
    /**
     * Stored apart from subTotal and total, and no sum is formed here.
     */
    private double tax;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getSurchargeTotal() {
        return surchargeTotal;
    }

    public void setSurchargeTotal(double surchargeTotal) {
        this.surchargeTotal = surchargeTotal;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getProductDetailNumber() {
        return productDetailNumber;
    }

    public void setProductDetailNumber(String productDetailNumber) {
        this.productDetailNumber = productDetailNumber;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
