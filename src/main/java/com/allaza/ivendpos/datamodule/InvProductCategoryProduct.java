/*
 * Links a product category key to a product key under its own row key, held as three plain Strings
 * behind getters and setters with no checks.
 */
package com.allaza.ivendpos.datamodule;

public class InvProductCategoryProduct {
    private String ProductCategoryProductKey;
    private String ProductCategoryKey;
    private String productKey;

    public String getProductCategoryProductKey() {
        return ProductCategoryProductKey;
    }

    /**
     * The parameter shares the field's name, so this is what reaches the field.
     */
    public void setProductCategoryProductKey(String ProductCategoryProductKey) {
        this.ProductCategoryProductKey = ProductCategoryProductKey;
    }

    public String getProductCategoryKey() {
        return ProductCategoryKey;
    }

    public void setProductCategoryKey(String ProductCategoryKey) {
        this.ProductCategoryKey = ProductCategoryKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
