/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): an ISO 4217 currency by its numeric code. */
package com.handpoint.api;

public class Currency {
    private final Integer code;

    private Currency(Integer code) { this.code = code; }

    public static Currency getCurrency(Integer code) { return new Currency(code); }

    public Integer getCode() { return code; }
}
