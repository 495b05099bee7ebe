package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A single text line of the X/Z report.
 */
public class XZSingleItem implements Serializable {

    private String itemDescription;

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }
}
