/*
 * Converts an int to English words by splitting it into three-digit groups from the right,
 * spelling each group and appending its scale word. The public method handles zero and the sign,
 * and the private long overload does the grouping.
 */
package com.allaza.ivendpos.pdfGenerator;

/**
 * Writes a whole number in English words for the amount line of the PDF receipt, e.g. 1234 gives
 * "One Thousand Two Hundred Thirty Four". Zero gives "Zero" and a negative number starts with
 * "Minus".
 */
public class NumToWords {

    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    private static final String[] GROUPS = {"", " Thousand", " Million", " Billion"};

    public String convert(int number) {
        if (number == 0) {
            return "Zero";
        }
        if (number < 0) {
            // Negating as long keeps Integer.MIN_VALUE valid: -(long)-2147483648 is 2147483648,
            // which fits the four scale words.
            return "Minus " + convert(-(long) number);
        }
        return convert((long) number);
    }

    private String convert(long number) {
        String words = "";
        int group = 0;
        // For 1234, part 234 gives Two Hundred Thirty Four, then part 1 with group 1 gives One
        // Thousand, placed in front.
        while (number > 0) {
            int part = (int) (number % 1000);
            // Zero groups add nothing, so 1000000 gives One Million alone.
            if (part != 0) {
                words = belowThousand(part) + GROUPS[group] + (words.isEmpty() ? "" : " " + words);
            }
            number /= 1000;
            group++;
        }
        return words;
    }

    /**
     * Expects 1 to 999; for 115 the hundreds give One Hundred and the remaining 15 is read from
     * UNITS as Fifteen.
     */
    private String belowThousand(int number) {
        String words = "";
        if (number >= 100) {
            words = UNITS[number / 100] + " Hundred";
            number %= 100;
        }
        if (number >= 20) {
            words += (words.isEmpty() ? "" : " ") + TENS[number / 10];
            number %= 10;
        }
        if (number > 0) {
            words += (words.isEmpty() ? "" : " ") + UNITS[number];
        }
        return words;
    }
}
