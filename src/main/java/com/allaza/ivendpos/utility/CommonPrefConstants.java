/*
 * String labels for sale, refund and their reversals; Sale and Refund equal the matching
 * CommonConstants transaction types.
 */
package com.allaza.ivendpos.utility;

public class CommonPrefConstants {

    public final static String PREF_CP_SALE = "Sale";
    public final static String PREF_CP_REFUND = "Refund";
    public final static String PREF_CP_REFUND_REVERSAL = "RefundReversal";
    public final static String PREF_CP_SALE_REVERSAL = "SaleReversal";

}
