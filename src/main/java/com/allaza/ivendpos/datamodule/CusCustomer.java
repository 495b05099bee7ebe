/*
 * Bundles a customer's key, code, name parts, electronic id and ordering flag into a mutable bean
 * with no validation.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A customer (CusCustomer row) as the lists and the sale use it.
 */
public class CusCustomer implements Serializable {

    /**
     * Held apart from id, and the two are independent strings that nothing here ties together.
     */
    private String customerKey;
    private String id;
    /**
     * The name is split into three parts with no combined getter, so any full-name display must
     * join them itself and skip a null middle name.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    private String electronicId;
    /**
     * Defaults to false when never set, so a customer built without calling the setter reads as
     * unable to order items.
     */
    private boolean canOrderItems;

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getElectronicId() {
        return electronicId;
    }

    public void setElectronicId(String electronicId) {
        this.electronicId = electronicId;
    }

    public boolean isCanOrderItems() {
        return canOrderItems;
    }

    public void setCanOrderItems(boolean canOrderItems) {
        this.canOrderItems = canOrderItems;
    }
}
