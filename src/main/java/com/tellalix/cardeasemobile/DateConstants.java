/*
 * Holds one package-private constant, the year 1752, shared across the package.
 */
package com.tellalix.cardeasemobile;

class DateConstants {

    static final int GREGORIAN_SWITCH_YEAR = 1752;

}
