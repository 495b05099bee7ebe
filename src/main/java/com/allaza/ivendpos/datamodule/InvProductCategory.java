/*
 * Holds a product category's key, code, description and default flag as a mutable bean.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A product category (InvProductCategory row).
 */
public class InvProductCategory implements Serializable {

    private String productCategoryKey;
    private String id;
    private String description;
    /**
     * Because the field is named isDefault, its accessors are isDefault() and setDefault(boolean),
     * so JavaBeans introspection names the property "default" rather than "isDefault".
     */
    private boolean isDefault;

    public String getProductCategoryKey() {
        return productCategoryKey;
    }

    public void setProductCategoryKey(String productCategoryKey) {
        this.productCategoryKey = productCategoryKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
