/*
 * Groups the outcome of a barcode lookup: three int scan-type codes, lists of customers, products
 * and issued coupons, and a barcode-mask model, each stored by reference through plain setters and
 * null until set. The nested enums give names to the int codes. Because the fields hold plain
 * numbers, comparing one of them with an enum constant has to go through getValue().
 */
package com.allaza.ivendpos.datamodule;

import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;

import java.util.ArrayList;

public class BarcodeScanResult {
    /**
     * A plain int rather than a BarcodeScanType, so the setter accepts any int, including codes
     * that no constant carries.
     */
    private int barcodeScanType;
    private int customerScanType;
    private int productScanType;
    private ArrayList<CusCustomer> customerArrayList;
    private ArrayList<InvProduct> productArrayList;
    private BarcodeObjectFetchedModel barcodeObjectFetchedModel;
    private ArrayList<CouponIssued> couponIssuedArrayList;

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public ArrayList<CouponIssued> getCouponIssuedArrayList() {
        return couponIssuedArrayList;
    }

    public int getCustomerScanType() {
        return customerScanType;
    }

    public void setCustomerScanType(int customerScanType) {
        this.customerScanType = customerScanType;
    }

    public int getProductScanType() {
        return productScanType;
    }

    public void setProductScanType(int productScanType) {
        this.productScanType = productScanType;
    }

    public void setCouponIssuedArrayList(ArrayList<CouponIssued> couponIssuedArrayList) {
        this.couponIssuedArrayList = couponIssuedArrayList;
    }

    public int getBarcodeScanType() {
        return barcodeScanType;
    }

    public void setBarcodeScanType(int barcodeScanType) {
        this.barcodeScanType = barcodeScanType;
    }

    public ArrayList<CusCustomer> getCustomerArrayList() {
        return customerArrayList;
    }

    public void setCustomerArrayList(ArrayList<CusCustomer> customerArrayList) {
        this.customerArrayList = customerArrayList;
    }

    public ArrayList<InvProduct> getProductArrayList() {
        return productArrayList;
    }

    public void setProductArrayList(ArrayList<InvProduct> productArrayList) {
        this.productArrayList = productArrayList;
    }

    public BarcodeObjectFetchedModel getBarcodeObjectFetchedModel() {
        return barcodeObjectFetchedModel;
    }

    public void setBarcodeObjectFetchedModel(BarcodeObjectFetchedModel barcodeObjectFetchedModel) {
        this.barcodeObjectFetchedModel = barcodeObjectFetchedModel;
    }

    /**
     * Codes 1 to 4. BarcodeMask here and ProductScanType.BarcodeMask share the value 3 but are
     * separate constants, so comparing values across the two enums by getValue() would treat them
     * as equal.
     */
    public enum BarcodeScanType {
        Product(1),
        Customer(2),
        BarcodeMask(3),
        CouponIssue(4);

        private final int elementValue;

        BarcodeScanType(int elementValue) {
            this.elementValue = elementValue;
        }

        public int getValue() {
            return elementValue;
        }
    }

    /**
     * Codes run from 1 to 6 in declaration order, so each getValue() equals ordinal() + 1; ALL is
     * the last constant, with 6.
     */
    public enum CustomerScanType {
        Id(1),
        FirstName(2),
        LastName(3),
        Phone(4),
        Email(5),
        ALL(6);
        private final int elementValue;

        CustomerScanType(int elementValue) {
            this.elementValue = elementValue;
        }

        public int getValue() {
            return elementValue;
        }
    }

    /**
     * Codes 1 to 7, again ordinal() + 1. Reordering or inserting constants would change ordinal()
     * but not these explicit codes, and getValue() returns the explicit codes.
     */
    public enum ProductScanType {
        UPC(1),
        InvUPC(2),
        BarcodeMask(3),
        Id(4),
        Serial(5),
        Batch(6),
        ProductDescription(7);

        private final int elementValue;

        ProductScanType(int elementValue) {
            this.elementValue = elementValue;
        }

        public int getValue() {
            return elementValue;
        }
    }
}
