package com.tellalix.cardeasemobile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Exposes a set of utility methods for date values used in CardEaseMobile. Dates are handled either
 * in "dd/MM/yyyy HH:mm:ss" or in "yyyy-MM-dd-HH-mm-ss" format, always in UTC.
 * 
 */
class CardDateUtils {

    /**
     * Date format in dd/MM/yyyy HH:mm:ss with slashes as separator.
     */
    private static final String slashPattern = "dd/MM/yyyy HH:mm:ss";
    /**
     * Date format in yyyy-MM-dd-HH-mm-ss with hyphen as separator.
     */
    private static final String isoPattern = "yyyy-MM-dd-HH-mm-ss";
    /**
     * UTC timezone. All date values are specified in UTC.
     */
    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    /**
     * US locale used for date formatting, so that the output does not depend on the device locale.
     */
    private static final Locale usLocale = Locale.US;

    /**
     * Computes the checked value. It is built from the minutes and seconds (mmss) of the timestamp plus
     * the last four characters of the amount, reduced to four digits, followed by a modulus 10 check
     * digit. For AMEX cards only the last of the four digits is kept before the check digit.
     * 
     * @param timeStamp
     *            - timestamp in "yyyy-MM-dd-HH-mm-ss" format.
     * @param strAmount
     *            - amount as a numeric string.
     * @param amexMaskedPan
     *            - masked PAN used to detect AMEX cards, may be <code>null</code>.
     * @return the checked value.
     */
    static String buildCheckedValue(String timeStamp, String strAmount, String amexMaskedPan) {
        // Always four zero-padded digits from 0000 to 5959, because the pattern is "mmss" in UTC;
        // an unparseable timestamp throws IllegalArgumentException.
        String half = formatMinutesSeconds(timeStamp);
        int intAmount = 0;
        int intHalf = Integer.parseInt(half);

        // Only the last four characters of the amount count, e.g. "12345" becomes "2345". An empty
        // or non-numeric amount makes parseInt throw NumberFormatException.
        if (strAmount.length() > 4) {
            strAmount = strAmount.substring(strAmount.length() - 4);
        }
        intAmount = Integer.parseInt(strAmount);

        // The sum can reach 5959 + 9999 = 15958, so it may have five digits.
        intHalf += intAmount;

        String checkedVal = "" + intHalf;

        // Forces exactly four digits. For example 3456 + 2345 = 5801 stays "5801", 0005 + 3 = 8
        // becomes "0008", and 15958 becomes "5958".
        if (checkedVal.length() < 4) {
            while (checkedVal.length() < 4) {
                checkedVal = "0" + checkedVal;
            }
        } else if (checkedVal.length() > 4) {
            checkedVal = checkedVal.substring(checkedVal.length() - 4);
        }

        // Compute modulus 10 check digit
        String checkDigit = computeLuhnDigit(checkedVal);

        // If AMEX prepend only the last digit to the check digit, otherwise all four digits
        if (amexMaskedPan != null && amexMaskedPan.length() > 0
                && (amexMaskedPan.startsWith("34") || amexMaskedPan.startsWith("37"))) {
            // Only a PAN starting with 34 or 37 takes this branch. For "5801" the check digit is
            // 6, so this returns "16", while other cards get "58016".
            checkDigit = new StringBuilder().append(checkedVal.substring(checkedVal.length() - 1))
                    .append(checkDigit).toString();
        } else {
            checkDigit = new StringBuilder().append(checkedVal).append(checkDigit).toString();
        }

        return checkDigit;
    }

    /**
     * Formats a date into a string with format: "dd/MM/yyyy HH:mm:ss".
     * 
     * @param date
     * @return formatted date
     */
    static String formatTimestamp(Date date) {
        // A new SimpleDateFormat is created on each call because instances are not thread-safe and
        // must not be shared between threads.
        Calendar calendar = Calendar.getInstance(utcZone, usLocale);
        calendar.setTime(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat(slashPattern, usLocale);
        dateFormat.setTimeZone(utcZone);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Converts the specified string to a {@link Date}, if the input string is not in the expected
     * format and exception is thrown.
     * 
     * @param dateString
     *            - the string to convert to date.
     * @return the <code>Date</code> representing the specified string.
     * @throws IllegalArgumentException
     *             in case the specified string is not in the expected format.
     */
    static Date parseTimestamp(String dateString) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. Text after a matching prefix is ignored.
            SimpleDateFormat dateFormat = new SimpleDateFormat(slashPattern, usLocale);
            dateFormat.setTimeZone(utcZone);
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Date string must be in \"" + slashPattern
                    + "\" format, could not parse: " + dateString, e);
        }
    }

    /**
     * Indicates if the specified value is less than the limit specified.
     * 
     * @return <code>true</code> if the specified value is less than the specified limit,
     *         <code>false</code> otherwise.
     */
    static boolean isLessThan(String value, int limit) {
        // Compares as a long, so values too large for an int still compare correctly. A null or
        // non-numeric value throws NumberFormatException.
        return Long.parseLong(value) < limit;
    }

    /**
     * Formats a date into a string with format: "yyyy-MM-dd-HH-mm-ss".
     * 
     * @param date
     * @return formatted date
     */
    static String formatIsoTimestamp(Date date) {
        Calendar calendar = Calendar.getInstance(utcZone, usLocale);
        calendar.setTime(date);
        // Same per-call formatter and UTC zone as formatTimestamp, so both formats describe the
        // same instant.
        SimpleDateFormat dateFormat = new SimpleDateFormat(isoPattern, usLocale);
        dateFormat.setTimeZone(utcZone);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Converts the specified ISO string to a {@link Date}, if the input string is not in the expected
     * format and exception is thrown.
     * 
     * @param iso
     *            - the string to convert to date.
     * @return the <code>Date</code> representing the specified string.
     * @throws IllegalArgumentException
     *             in case the specified string is not in the expected format.
     */
    static Date parseIsoTimestamp(String iso) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(isoPattern, usLocale);
            dateFormat.setTimeZone(utcZone);
            return dateFormat.parse(iso);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Date string must be in \"" + isoPattern
                    + "\" format, could not parse: " + iso, e);
        }
    }

    /**
     * Converts a date represented as string in default format (with slashes as separators) to ISO
     * format (with hyphens as separators).
     * 
     * @param dateString
     * @return converted date
     */
    static String toIsoTimestamp(String dateString) {
        // Both formats carry whole seconds, so converting one way and back keeps the same value.
        // Input in the wrong format throws IllegalArgumentException.
        return formatIsoTimestamp(parseTimestamp(dateString));
    }

    /**
     * Converts a date represented as string in ISO format (with hyphens as separators) to default format
     * (with slashes as separators).
     * 
     * @param iso
     * @return converted date
     */
    static String toSlashTimestamp(String iso) {
        return formatTimestamp(parseIsoTimestamp(iso));
    }

    /**
     * Indicates if the specified date and time is older than the maximum duration of a primary
     * operation as defined by {@link CardEaseMobileProperties}. The elapsed time is counted in whole
     * seconds and must be greater than the limit for this method to return true.
     * 
     * @return <code>true</code> if the specified date is older than the maximum duration of a primary
     *         operation, <code>false</code> otherwise.
     */
    static boolean isOlderThanPrimaryLimit(String dateAndTime) {

        // Null is rejected here. An empty string is rejected later by parseIsoTimestamp, also with
        // IllegalArgumentException.
        if (dateAndTime == null) {
            throw new IllegalArgumentException("dateAndTime should not be null");
        }

        Date today = new Date();
        Date transactionDate = parseIsoTimestamp(dateAndTime);
        int timeLimit = CardEaseMobileProperties.fetch().getOfflineStorageLimit();

        // Integer division truncates, so 1999 ms counts as 1 second. A date in the future gives a
        // negative value and is never treated as older.
        long diffInSeconds = (today.getTime() - transactionDate.getTime()) / 1000;

        // Less than or equal time limit, not expired
        return diffInSeconds > timeLimit;
    }

    /**
     * Indicates if the specified date and time is older than the maximum duration of a secondary
     * operation as defined by {@link CardEaseMobileProperties}. The elapsed time is counted in whole
     * seconds and must be greater than the limit for this method to return true.
     * 
     * @return <code>true</code> if the specified date is older than the maximum duration of a secondary
     *         operation, <code>false</code> otherwise.
     */
    static boolean isOlderThanSecondaryLimit(String dateAndTime) {

        // When empty, element is treated as expired
        if (dateAndTime == null || dateAndTime.length() == 0) {
            return true;
        }

        Date today = new Date();
        Date transactionDate = parseIsoTimestamp(dateAndTime);
        int timeLimit = CardEaseMobileProperties.fetch().getOfflineRequestRetryPeriod();

        // Same truncation as the primary check. With a limit of 60, an age of 60.9 seconds is
        // still not expired.
        long diffInSeconds = (today.getTime() - transactionDate.getTime()) / 1000;

        // Less than or equal time limit, not expired
        return diffInSeconds > timeLimit;
    }

    /**
     * Indicates if the offline file limits have been exceeded or not. Note that if the offline file is
     * full (number of queued transactions or total amount) then transactions cannot be stored.
     * 
     * @return <code>true</code> if the offline file limit has not been exceeded, <code>false</code>
     *         otherwise.
     */
    static boolean isWithinTransactionLimits(String amount) throws StorageException {

        CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        StorageManager storageManager = StorageManager.getInstance();

        // Check maximum number of pending transactions
        int transactionLimit = properties.getOfflineStoredRequestsLimit();
        // A limit of -1 means unlimited; any other value caps the number of pending transactions.
        int transactionSize = storageManager.countPending();

        // Check if it is equal to -1 (unlimited), check for any remaining available spaces
        if (transactionLimit != -1) {
            // Full once pending reaches the limit, e.g. limit 10 with 10 pending returns false.
            if ((transactionLimit - transactionSize) < 1) {
                return false; // Limit exceeded
            }
        }

        // Check maximum amount of pending transactions
        int offlineLimit = properties.getOfflineAmountLimit();
        int pendingSum = storageManager.sumPendingAmount();

        // Check if limit has been reached
        long amountVal = Long.parseLong(amount);
        // The amount is parsed above this test, so a non-numeric amount throws
        // NumberFormatException even when the amount limit is -1.
        if (offlineLimit != -1) {
            // The new amount must fit in the remaining room. With limit 1000 and 800 pending, 200
            // is accepted and 250 is refused.
            if ((offlineLimit - pendingSum) < amountVal) {
                return false; // Limit has been exceeded
            }
        }

        return true;
    }

    /**
     * Computes the Luhn check digit for the specified string. Note that the string must be all numerical
     * otherwise a <code>NumberFormatException</code> will be thrown.
     * 
     * @return computed check digit.
     */
    private static String computeLuhnDigit(String x) {

        int[] digitArray = toDigitArray(x);
        int size = digitArray.length;
        int sum = 0;

        // Iterate over 2 digits starting from the end
        for (int i = size - 1; i >= 0; i -= 2) {

            // Doubles the rightmost digit and every second digit to its left. A doubled 9 gives
            // 18, which adds 1 + 8.
            int[] tempArray = toDigitArray("" + (digitArray[i] * 2));

            // Multiply this digit by 2 and add the digits of the result to the total
            for (int j = 0; j < tempArray.length; j++) {
                sum += tempArray[j];
            }

            // Get the next digit in the set and add it to the total
            if (i > 0) {
                // For an odd-length input the leftmost digit is doubled and has no neighbour to
                // add.
                sum += digitArray[i - 1];
            }
        }

        // Compute the check digit
        int buf = (sum % 10);
        if (buf == 0) {
            return "0";
        }

        // Equals 10 - sum % 10. For "1234" the sum is 8 + 3 + 4 + 1 = 16, so the digit is 4.
        int digit = ((sum / 10) * 10) + 10 - sum;
        return "" + digit;
    }

    /**
     * Any non-digit character, including a sign, makes parseInt throw NumberFormatException.
     */
    private static int[] toDigitArray(String x) {
        int[] digitArray = new int[x.length()];
        for (int i = 0; i < x.length(); i++) {
            digitArray[i] = Integer.parseInt("" + x.charAt(i));
        }
        return digitArray;
    }

    /**
     * Formats the minutes and seconds in the provided timestamp. The timestamp should be specified in
     * ISO format (yyyy-MM-dd-HH-mm-ss). If it is not in the expected format an exception will be thrown.
     * 
     * @return formatted minutes and seconds string.
     */
    private static String formatMinutesSeconds(String timeStamp) {
        Date timestamp = parseIsoTimestamp(timeStamp);
        Calendar calendar = Calendar.getInstance(utcZone, usLocale);
        calendar.setTime(timestamp);
        // The "mmss" pattern pads with zeros, so the output is always four characters.
        SimpleDateFormat dateFormat = new SimpleDateFormat("mmss", usLocale);
        dateFormat.setTimeZone(utcZone);
        return dateFormat.format(calendar.getTime());
    }

}
