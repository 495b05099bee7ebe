/*
 * Pairs a product group name with a sales total and an int color code, with plain accessors and no
 * calculation.
 */
package com.allaza.ivendpos.datamodule;

public class NetSalesPrdGrp {

    private String productGroupName;
    private double totalSales;
    /**
     * A plain int that is stored and returned without any conversion.
     */
    private int colorCode;

    public String getProductGroupName() {
        return productGroupName;
    }

    public void setProductGroupName(String productGroupName) {
        this.productGroupName = productGroupName;
    }

    public double getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(double totalSales) {
        this.totalSales = totalSales;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
