package com.tellalix.cardeasemobile;

import java.io.Serializable;

/**
 * The identifier of a transaction state, as reported by the CardEase SOAP (WebMIS) service.
 */
public class StateID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;

    public StateID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StateID && (((StateID) o).id == id);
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
