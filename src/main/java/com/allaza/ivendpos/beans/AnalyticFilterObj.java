package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * One row of the analytics chart filter: the filter name, the chosen value, and whether
 * the row opens a further selection (arrow).
 */
public class AnalyticFilterObj implements Serializable {

    private String filterName;
    private String filterValue;
    private boolean arrowNeeded;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public boolean isArrowNeeded() {
        return arrowNeeded;
    }

    public void setArrowNeeded(boolean arrowNeeded) {
        this.arrowNeeded = arrowNeeded;
    }
}
