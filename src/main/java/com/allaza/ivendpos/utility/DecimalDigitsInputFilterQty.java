package com.allaza.ivendpos.utility;

/**
 * Input filter of fractional quantities: up to 8 digits before the decimal point and 3 after it
 * (quantities keep three decimals whatever the amount decimal format is).
 */
public class DecimalDigitsInputFilterQty extends DecimalLimitsInputFilter {

    public DecimalDigitsInputFilterQty() {
        super(8, 3);
    }
}
