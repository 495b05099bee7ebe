package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A top-selling product of the analytics period and its sold value.
 */
public class TopSellingObj implements Serializable {

    private String description;
    private double value;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
