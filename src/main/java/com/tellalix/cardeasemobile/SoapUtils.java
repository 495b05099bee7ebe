package com.tellalix.cardeasemobile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.SOAPErrorCode;

/**
 * Converts dates between UK and ISO strings. It always uses UTC and the US locale, so results do
 * not depend on the device's zone or language. It also maps server error codes and dispatches
 * listener callbacks.
 */
class SoapUtils {

    /**
     * Dash-separated fields, year first, with a 24-hour clock; UK form is day first with slashes
     * and colons.
     */
    private static final String ISO_DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss";
    private static final String UK_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
    private static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");
    private static final Locale US_LOCALE = Locale.US;

    /**
     * Returns a date string in {@link SoapUtils#ISO_DATE_FORMAT}
     */
    static String formatIsoDate(Date date) {
        // create a new calendar and explicitly set it to UTC time zone
        Calendar calendar = Calendar.getInstance(UTC_ZONE, US_LOCALE);
        calendar.setTime(date);

        // prepare a date format with a UTC time zone
        SimpleDateFormat format = new SimpleDateFormat(ISO_DATE_FORMAT, US_LOCALE);
        format.setTimeZone(UTC_ZONE);

        return format.format(calendar.getTime());
    }

    /**
     * Parses a date string in the {@link SoapUtils#ISO_DATE_FORMAT} format.
     *
     * @param isoDateString The date string to parse
     * @return A date object representing the date string
     * @throws IllegalArgumentException If the date string is not in the {@link SoapUtils#ISO_DATE_FORMAT} format
     */
    static Date parseIsoDate(String isoDateString) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. It is
            // lenient by default, so out-of-range fields roll over instead of failing.
            SimpleDateFormat format = new SimpleDateFormat(ISO_DATE_FORMAT, US_LOCALE);
            format.setTimeZone(UTC_ZONE);

            return format.parse(isoDateString);
        } catch (ParseException e) {
            throw new IllegalArgumentException(
                    String.format("Date string must be in \"%s\" format, could not parse: %s",
                            ISO_DATE_FORMAT,
                            isoDateString),
                    e);
        }
    }

    /**
     * Converts a date string from the {@link SoapUtils#UK_DATE_FORMAT} format to an date string in the {@link SoapUtils#ISO_DATE_FORMAT}
     *
     * @param ukDateString The date string to convert
     * @return An ISO formatted date string
     * @throws IllegalArgumentException If the date string is not in the {@link SoapUtils#UK_DATE_FORMAT}
     */
    static String convertUkToIso(String ukDateString) {
        Date date = parseUkDate(ukDateString);
        return formatIsoDate(date);
    }

    /**
     * Converts a date string from the {@link SoapUtils#ISO_DATE_FORMAT} format to an date string in the {@link SoapUtils#UK_DATE_FORMAT}
     *
     * @param isoDateString The date string to convert
     * @return An UK formatted date string
     * @throws IllegalArgumentException If the date string is not in the {@link SoapUtils#ISO_DATE_FORMAT}
     */
    static String convertIsoToUk(String isoDateString) {
        Date date = parseIsoDate(isoDateString);
        return formatUkDate(date);
    }

    static String formatUkDate(Date date) {
        // create a new calendar and explicitly set it to UTC time zone
        Calendar calendar = Calendar.getInstance(UTC_ZONE, US_LOCALE);
        calendar.setTime(date);

        // prepare a date format with a UTC time zone
        DateFormat format = new SimpleDateFormat(UK_DATE_FORMAT, US_LOCALE);
        format.setTimeZone(UTC_ZONE);

        return format.format(calendar.getTime());
    }

    static Date parseUkDate(String ukDateString) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(UK_DATE_FORMAT, US_LOCALE);
            format.setTimeZone(UTC_ZONE);

            return format.parse(ukDateString);
        } catch (ParseException e) {
            throw new IllegalArgumentException(
                    String.format("Date string must be in \"%s\" format, could not parse: %s",
                            UK_DATE_FORMAT,
                            ukDateString),
                    e);
        }
    }

    /**
     * Both strings must parse as UK dates, the end must be strictly after the start, and the span
     * must be at most 31 whole days. A span of 31 days 23 hours truncates to 31 and passes; 32
     * days fails.
     */
    public static void validateDateRange(String ukFromDate, String ukToDate) {
        // null checks
        if (ukFromDate == null) {
            throw new IllegalArgumentException("fromDate should not be null");
        }

        if (ukToDate == null) {
            throw new IllegalArgumentException("toDate should not be null");
        }

        // get beginning date and end date
        Date fromDate = SoapUtils.parseUkDate(ukFromDate);
        Date toDate = SoapUtils.parseUkDate(ukToDate);

        // done't allow an end date before the begin date
        if (toDate.before(fromDate)) {
            throw new IllegalArgumentException("fromDate should be before toDate");
        }

        // done't allow the date range to be empty
        if (toDate.equals(fromDate)) {
            throw new IllegalArgumentException("fromDate and toDate should be different");
        }

        // calculate number of whole days between dates
        long difference = toDate.getTime() - fromDate.getTime();
        // One day is 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int before
        // widening.
        long days = difference / (1000 * 60 * 60 * 24);

        // throw exception if more than 31 days are between from and to date
        if (days > 31.0) {
            throw new IllegalArgumentException("The range between fromDate and toDate cannot be longer than 31 days");
        }
    }

    /**
     * Exact, case-sensitive match. Any other code, including an empty string, becomes SOAPError. A
     * null code throws NullPointerException from equals.
     */
    static SOAPErrorCode toSoapErrorCode(String code) {
        SOAPErrorCode ecode;
        if (code.equals("InvalidTimeZoneOffset"))
            ecode = SOAPErrorCode.InvalidTimeZoneOffset;
        else if (code.equals("LogOnDenied"))
            ecode = SOAPErrorCode.LogOnDenied;
        else if (code.equals("LogOnManuallyDisabled"))
            ecode = SOAPErrorCode.LogOnManuallyDisabled;
        else if (code.equals("LogOnAutomaticallyDisabled"))
            ecode = SOAPErrorCode.LogOnAutomaticallyDisabled;
        else if (code.equals("LogOnLocked"))
            ecode = SOAPErrorCode.LogOnLocked;
        else if (code.equals("InvalidLoginPlatform"))
            ecode = SOAPErrorCode.InvalidLoginPlatform;
        else
            ecode = SOAPErrorCode.SOAPError;
        return ecode;
    }

    /**
     * A null or unlisted request type sends no callback at all.
     */
    static void notifyFailure(final ISOAPListener listener, SoapSessionClient.SoapRequestType requestType, CardEaseMobileErrorCode err) {
        if (requestType == SoapSessionClient.SoapRequestType.TransactionStatistics) {
            notifyStatistics(listener, null, err);
        } else if (requestType == SoapSessionClient.SoapRequestType.Transactions) {
            notifyTransactions(listener, null, err);
        } else if (requestType == SoapSessionClient.SoapRequestType.ExtendedTransaction) {
            notifyTransaction(listener, (SOAPExtendedTransaction) null, err);
        }
    }

    /**
     * Each callback runs on its own new thread, so listeners cannot rely on a particular thread or
     * on the order between callbacks.
     */
    static void notifyTransactions(final ISOAPListener listener, final List<SOAPTransaction> transactions, final CardEaseMobileErrorCode err) {
        new Thread() {
            @Override
            public void run() {
                listener.retrievedTransactions(transactions, err);
            }
        }.start();
    }

    static void notifyStatistics(final ISOAPListener listener, final List<SOAPTransactionStatistics> statistics, final CardEaseMobileErrorCode err) {
        new Thread() {
            @Override
            public void run() {
                listener.retrievedTransactionStatistics(statistics, err);
            }
        }.start();
    }

    static void notifyTransaction(final ISOAPListener listener, final SOAPExtendedTransaction extendedTransaction, final CardEaseMobileErrorCode err) {
        new Thread() {
            @Override
            public void run() {
                listener.retrievedTransaction(extendedTransaction, err);
            }
        }.start();
    }
}
