/*
 * Pairs a sales person's Id and salesPersonKey with a percentage, all kept as Strings with plain
 * accessors. The percentage must be parsed before any arithmetic.
 */
package com.allaza.ivendpos.beans;

public class SalesPerson {

    private String Id,percentage, salesPersonKey;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getSalesPersonKey() {
        return salesPersonKey;
    }

    public void setSalesPersonKey(String salesPersonKey) {
        this.salesPersonKey = salesPersonKey;
    }
}
