/*
 * Holds one name/value pair as two independently settable strings; neither field is checked, so
 * either may stay null until its setter is called.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A name / value line of the X/Z report.
 */
public class XZListItem implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
