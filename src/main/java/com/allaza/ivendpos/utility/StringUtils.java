package com.allaza.ivendpos.utility;

public class StringUtils {

    /**
     * This method check if String Value is Null Or Empty
     *
     * @param strRecievedValue value to be checked
     * @return true if value is Null Or Empty else return false
     */
    public static boolean isNullOrEmpty(String strRecievedValue) {
        // Whitespace-only strings count as empty, e.g. "   ".
        return strRecievedValue == null || strRecievedValue.trim().isEmpty();
    }

    /**
     * This method check if String Value is Null, Empty or 0
     *
     * @param strRecievedValue value to be checked
     * @return true if value is Null, Empty or 0 else return false
     */
    public static boolean isNullOrEmptyKey(String strRecievedValue) {
        // A "0" with surrounding spaces also counts as empty, e.g. " 0 ", but "00" does not.
        return strRecievedValue == null || strRecievedValue.trim().isEmpty() || strRecievedValue.trim().equalsIgnoreCase("0");
    }

    /**
     * This method check if String Value is Null Or Empty Or '.' Value
     *
     * @param strRecievedValue value to be checked
     * @return true if value is Null, Empty or '.' else return false
     */
    public static boolean isNullOrEmptyWithDot(String strRecievedValue) {
        // A lone "." counts as empty, e.g. a bare decimal point, but ".0" does not.
        return strRecievedValue == null || strRecievedValue.trim().isEmpty() || strRecievedValue.trim().equalsIgnoreCase(".");
    }


}
