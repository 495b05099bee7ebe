package com.tellalix.cardeasemobile;

import java.io.Serializable;

/**
 * The identifier of a card type (credit, debit, ...), as reported by the CardEase SOAP (WebMIS) service.
 */
public class CardTypeID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;

    public CardTypeID(int id) {
        this.id = id;
    }

    static CardTypeID fromCardTypeId(int id) {
        return new CardTypeID(id);
    }

    public int getCardTypeID() {
        return id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CardTypeID && (((CardTypeID) o).id == id);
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
