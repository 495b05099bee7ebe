package com.allaza.ivendpos.datamodule;

/**
 * Amount row of a receipt line, type RECEIPT_PRODUCT_ITEM: base price, discount, surcharge and
 * line total, as display text.
 */
public class ReceiptProduct extends ReceiptBaseItem {
    private String basePrice;
    private String discount;
    private String surcharge;
    private String subTotal;

    public ReceiptProduct(String basePrice, String discount, String surcharge, String subTotal) {
        super(RECEIPT_PRODUCT_ITEM);
        this.basePrice = basePrice;
        this.discount = discount;
        this.surcharge = surcharge;
        this.subTotal = subTotal;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public String getSubTotal() {
        return subTotal;
    }
}
