package com.allaza.ivendpos.HandpointPayment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The currencies offered for card payments (Handpoint, CardEase), looked up by ISO 4217 numeric
 * code. getCurrency returns the same instances as getCurrencies, so a chooser can select by them.
 */
public class CurrencyHelper {
    private static CurrencyHelper helper;
    private final List<CurrencyModel> currencies = new ArrayList<>(Arrays.asList(
            new CurrencyModel("840", "USD", "US Dollar"),
            new CurrencyModel("978", "EUR", "Euro"),
            new CurrencyModel("826", "GBP", "Pound Sterling"),
            new CurrencyModel("124", "CAD", "Canadian Dollar"),
            new CurrencyModel("036", "AUD", "Australian Dollar"),
            new CurrencyModel("756", "CHF", "Swiss Franc"),
            new CurrencyModel("752", "SEK", "Swedish Krona"),
            new CurrencyModel("208", "DKK", "Danish Krone"),
            new CurrencyModel("578", "NOK", "Norwegian Krone"),
            new CurrencyModel("356", "INR", "Indian Rupee"),
            new CurrencyModel("484", "MXN", "Mexican Peso"),
            new CurrencyModel("710", "ZAR", "Rand")));

    public static synchronized CurrencyHelper getHelper() {
        if (helper == null) {
            helper = new CurrencyHelper();
        }
        return helper;
    }

    public List<CurrencyModel> getCurrencies() {
        return currencies;
    }

    /**
     * @return the currency with this numeric code, or null when it is not offered.
     */
    public CurrencyModel getCurrency(String code) {
        for (CurrencyModel currency : currencies) {
            if (currency.getCode().equals(code)) {
                return currency;
            }
        }
        return null;
    }
}
