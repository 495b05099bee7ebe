/*
 * Stores a customer group's key, code, description and default marker as a plain mutable bean.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A customer group (CusCustomerGroup row).
 */
public class CusCustomerGroup implements Serializable {

    private String customerGroupKey;
    private String id;
    private String description;
    /**
     * An int rather than a boolean, so callers test it numerically. Nothing here limits it to 0
     * and 1, and an unset value reads as 0.
     */
    private int isDefault;

    public String getCustomerGroupKey() {
        return customerGroupKey;
    }

    public void setCustomerGroupKey(String customerGroupKey) {
        this.customerGroupKey = customerGroupKey;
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

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
