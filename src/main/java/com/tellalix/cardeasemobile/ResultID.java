package com.tellalix.cardeasemobile;

import java.io.Serializable;

/**
 * The identifier of a transaction result, as reported by the CardEase SOAP (WebMIS) service.
 */
public class ResultID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;

    public ResultID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResultID && (((ResultID) o).id == id);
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
