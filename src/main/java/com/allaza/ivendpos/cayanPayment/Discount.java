/*
 * Holds a discount total as text, with plain get and set accessors.
 */
package com.allaza.ivendpos.cayanPayment;

class Discount {
    private String Total;

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }
}
