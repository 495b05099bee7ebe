package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * One row of the analytics list: its name and whether it is switched on.
 */
public class AnalyticListItem implements Serializable {

    private String rowName;
    private boolean enable;

    public String getRowName() {
        return rowName;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
