/*
 * Pairs a valid value with the attribute it belongs to through attributeKey, as a mutable bean
 * whose setters store values without checks.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * One valid value of a sale or line attribute.
 */
public class AttributeValidValues implements Serializable {

    private String validValueKey;
    private String id;
    private String description;
    /**
     * Links this value to its owning attribute, so grouping values by attribute means matching
     * this key. Nothing here verifies that the key exists.
     */
    private String attributeKey;

    public String getValidValueKey() {
        return validValueKey;
    }

    public void setValidValueKey(String validValueKey) {
        this.validValueKey = validValueKey;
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

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }
}
