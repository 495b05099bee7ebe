package com.allaza.ivendpos.HandpointPayment;

/**
 * One currency a card reader can charge in: ISO 4217 numeric code (e.g. "840"), short name
 * ("USD") and name. Shown in the currency choosers by its short name and name.
 */
public class CurrencyModel {
    private final String code;
    private final String shortName;
    private final String name;

    public CurrencyModel(String code, String shortName, String name) {
        this.code = code;
        this.shortName = shortName;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getShortName() {
        return shortName;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return shortName + " - " + name;
    }
}
