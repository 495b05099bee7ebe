package com.tellalix.cardeasemobile;

import java.io.Serializable;

/**
 * The identifier of a settlement state, as reported by the CardEase SOAP (WebMIS) service.
 */
public class SettlementStateID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;

    public SettlementStateID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SettlementStateID && (((SettlementStateID) o).id == id);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
