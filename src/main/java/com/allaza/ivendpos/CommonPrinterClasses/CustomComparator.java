/*
 * Orders receipt items by their trimmed concating-order text, compared as strings, so "10" sorts
 * before "9".
 */
package com.allaza.ivendpos.CommonPrinterClasses;

import com.allaza.ivendpos.custom.receipt.CustomReceipt;

import java.util.Comparator;

public class CustomComparator implements Comparator<CustomReceipt> {
    @Override
    public int compare(CustomReceipt customReceipt, CustomReceipt otherReceipt) {
        return customReceipt.getConcatingOrder().trim().compareTo(otherReceipt.getConcatingOrder().trim());
    }
}
