/*
 * Static helpers that turn raw card-reader data into receipt text. A 14-character timestamp
 * becomes "dd/MM/yyyy HH:mm:ss", track data yields a card number that is then masked, and
 * minor-unit amounts become decimal strings. A list of chip tags is searched for the card scheme,
 * a CVM capability byte and single tag values. Tag searches compare IDs ignoring case in the
 * "0x..." form and walk the list in order, so the first matching tag decides. findCardScheme feeds
 * isMasterCardScheme and getVisaFieldValue; extractPan and maskFromIndex feed both the PAN branch
 * of findCardScheme and maskExtractedPan.
 */
package com.tellalix.cardeasemobile;

import com.tellalix.ICCTag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

class CardUtils {
    /**
     * Only a 14-character value is rearranged: it is read as four year characters, then two each
     * of month, day, hours, minutes and seconds. Any other length comes back unchanged, and null
     * or empty gives null. Example: "12345678901234" becomes "78/56/1234 90:12:34". Characters are
     * not checked, so non-digits are copied as they are.
     */
    static String reformatDateTime(String utc) {
        if(utc == null || utc.length() <= 0) {
            return null;
        }

        char[] utcArray = utc.toCharArray();
        int year4Index = 0;
        int year2Index = 1;
        int monthIndex = 4;
        int dayIndex = 6;
        int hoursIndex = 8;
        int minutesIndex = 10;
        int secondsIndex = 12;
        if(utcArray.length == 14) {
            // The year comes from positions 0 to 3: year4Index and year4Index + 1 give the first
            // two, and year2Index + 1 and year2Index + 2 give the last two.
            char[] dateTimeArray = { utcArray[dayIndex], utcArray[dayIndex + 1], '/', utcArray[monthIndex],
                    utcArray[monthIndex + 1], '/', utcArray[year4Index], utcArray[year4Index + 1],
                    utcArray[year2Index + 1], utcArray[year2Index + 2], ' ', utcArray[hoursIndex],
                    utcArray[hoursIndex + 1], ':', utcArray[minutesIndex], utcArray[minutesIndex + 1],
                    ':', utcArray[secondsIndex], utcArray[secondsIndex + 1] };
            return new String(dateTimeArray);
        }
        return utc;
    }

    /**
     * Returns true as soon as a 0x9f39 tag with a non-empty value has a first byte of 0x81 or
     * 0x91. Tags with any other first byte are passed over and the scan goes on; no match gives
     * false.
     */
    static boolean hasPosCvmCapability(ArrayList<ICCTag> tags) {
        for(ICCTag tag:tags) {
            if(tag.getID().equalsIgnoreCase("0x9f39")) {
                if (tag.getValue() != null && tag.getValue().length() > 0) {
                    byte[] bytes = TlvUtils.hexToBytes(tag.getValue());
                    if (bytes[0] == (byte) 0x81 || bytes[0] == (byte) 0x91) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Shared methods
    static boolean isMasterCardScheme(ArrayList<ICCTag> tags) {
        // When that capability is reported, only MasterCard counts; otherwise Maestro counts too.
        // The scheme comes from the AID tags alone, since no PAN tag ID is passed.
        boolean isPos = hasPosCvmCapability(tags);
        CardSchemeID schemeID = CardUtils.findCardScheme(tags, null);
        if (isPos) {
            return schemeID == CardSchemeID.MasterCard;
        }
        else {
            return schemeID == CardSchemeID.MasterCard || schemeID == CardSchemeID.Maestro;
        }
    }

    /**
     * Masks track-style data. The digits before the '=' (or, failing that, 'd' after lowercasing)
     * keep their first six and last four characters, and at most four characters after the
     * separator are shown. Example: "1234567890123456=98765432" gives "123456******3456=9876****".
     * The whole input is lowercased first, so any letters in the result are lowercase.
     */
    static String maskAccountNumber(String accountNumber){
        if(accountNumber == null){
            return null;
        }

        String accountNumberLower = accountNumber.toLowerCase(Locale.ENGLISH);
        int maskStart = accountNumberLower.indexOf('=');
        if(maskStart == -1){
            maskStart = accountNumberLower.indexOf('d');
        }
        // This is the index of the first digit, so leading non-digits such as a ';' are left out
        // of the masked number.
        int numberEnd = CardUtils.indexOfAnyChar(accountNumberLower, "0123456789");

        int numberDigitsToShow = 4;
        StringBuilder tempAccNum = new StringBuilder();

        // A separator past position 11 leaves room to show six digits at the front and four at the
        // end. Otherwise the result is only stars, one for each character from the separator to
        // the end.
        if(maskStart > 11){
            tempAccNum.append(CardUtils.maskFromIndex(accountNumberLower.substring(numberEnd, maskStart), 6));

            // When the separator is followed by three or fewer characters, the separator and those
            // characters all become stars.
            if(accountNumberLower.length() - maskStart <= numberDigitsToShow){
                for(int ii = 0; ii < accountNumberLower.length() - maskStart; ++ii)
                {
                    tempAccNum.append("*");
                }
            }
            else{
                // The separator is written as '=' even when the input used 'd'; the four
                // characters after it stay visible.
                tempAccNum.append("=" + accountNumberLower.substring(maskStart + 1, maskStart + numberDigitsToShow + 1));

                // Stars are added only when five or more characters follow the separator, one for
                // each character past the four shown.
                if(accountNumberLower.length() - maskStart > numberDigitsToShow + 1)
                {
                    for(int ii = 0; ii < accountNumberLower.length() - (maskStart + numberDigitsToShow + 1); ++ii)
                    {
                        tempAccNum.append("*");
                    }
                }
            }
        }
        else{
            for(int ii = 0; ii < accountNumberLower.length() - maskStart; ++ii)
            {
                tempAccNum.append("*");
            }
        }

        return tempAccNum.toString();
    }

    /**
     * Trailing 'F' padding is stripped, stopping at four characters. Then every character from
     * startIndex up to the last four becomes '*'. Example: "1234567890123456FF" with startIndex 6
     * gives "123456******3456", and with startIndex 0 only "3456" stays visible. If startIndex is
     * at or past the length minus four, nothing is masked.
     */
    static String maskFromIndex(String maskString, int startIndex) {
        if (maskString == null || maskString.length() == 0) return null;

        int endIndex = maskString.length() ;

        // Truncate any trailing Fs
        Pattern p = Pattern.compile("[fF]");
        while (endIndex > 4) {
            if (p.matcher(maskString.subSequence(endIndex-1, endIndex)).matches()) {
                endIndex--;
            } else {
                break;
            }
        }
        StringBuffer sb = new StringBuffer(maskString.substring(0, endIndex));

        for (int i = startIndex; i < sb.length() - 4; i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /**
     * Parses the string as a long, adds amount, then scales by 10^decimals. Example: "1000" with
     * decimals 2 and amount 50 gives "10.50". String.format uses the default locale, so the
     * decimal mark can be a comma; a non-numeric string throws NumberFormatException.
     */
    static String formatAddedAmount(String pan, int decimals, long amount) {
        return String.format("%." + decimals + "f", (Long.parseLong(pan) + amount) / Math.pow(10, decimals));
    }

    static String addToNumber(String pan, long amount) {
        return Long.toString(Long.parseLong(pan) + amount);
    }

    static String toDecimalString(long longValue) {
        return Long.toString(longValue);
    }

    /**
     * Treats value as minor units: 12345 with decimals 2 gives "123.45", and with decimals 0 gives
     * "12345".
     */
    static String formatDecimal(int decimals, long value) {
       return String.format("%." + decimals + "f", value / Math.pow(10, decimals));
    }

    /**
     * reformatDateTime returns null only for null or empty input, so a UTC value of any length
     * other than 14 comes back as it was.
     */
    static String getRecordDate(TransactionResult2 createResult) {
        if(createResult != null) {
            String recordDate = CardUtils.reformatDateTime(createResult.getUtc());
            if(recordDate != null) {
                return recordDate;
            }
        }
        return null;
    }

    /**
     * Unlike getRecordDate, this reads getDateTime. It falls back to defaultValue, formatted in
     * the same layout as a rearranged 14-character value.
     */
    static String getRecordDateOrDefault(TransactionResult2 createResult, Date defaultValue) {
        if(createResult != null) {
            String recordDate = CardUtils.reformatDateTime(createResult.getDateTime());
            if(recordDate != null) {
                return recordDate;
            }
        }
        return formatDate(defaultValue);
    }

    static String formatDate(Date defaultValue) {
        // SimpleDateFormat is not thread-safe; this instance is local to the call, so concurrent
        // callers never share it.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return format.format(defaultValue);
    }

    /**
     * Walks the tags in order and returns the first scheme found. An AID tag (0x9f06, 0x4f or
     * 0x84) is uppercased and looked up with CardSchemeID.fromAid; an unknown AID does not stop
     * the scan. A tag whose ID equals the pan argument is read as track data, and the first six
     * characters of its card number go to CardSchemeID.fromPan.
     */
    static CardSchemeID findCardScheme(ArrayList<ICCTag> tags, String pan) {
        if (tags == null ) return null;

        for (ICCTag tag: tags) {
            if (tag.getID().equalsIgnoreCase("0x9f06") || tag.getID().equalsIgnoreCase("0x4f") ||
                    tag.getID().equalsIgnoreCase("0x84"))
            {
                CardSchemeID scheme = CardSchemeID.fromAid(tag.getValue().toUpperCase(java.util.Locale.getDefault()));
                if (null != scheme) {
                    return scheme;
                }
            } else if (pan != null && tag.getID().equalsIgnoreCase(pan)) {

                // Masking from index 6 leaves the first six characters intact, and only those are
                // passed to fromPan.
                String panValue = maskFromIndex(extractPan(tag.getValue()),6);

                if (panValue != null && panValue.length() > 5 ) {
                    CardSchemeID scheme = CardSchemeID.fromPan(panValue.substring(0, 6));
                    if (scheme != null) {
                        return scheme;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the position in str of the first character found anywhere in searchChars; for
     * example, "ab3c" with "0123456789" gives 2. Null, empty or no match gives -1.
     */
    static int indexOfAnyChar(String str, String searchChars) {
        if (str == null || searchChars == null || str.isEmpty() || searchChars.isEmpty()) {
            return -1;
        }

        int substrLen = str.length() ;
        int searchLen = searchChars.length();

        for (int i = 0; i < substrLen; i++) {
            char c = str.charAt(i);
            for (int j = 0; j < searchLen; j++) {
                if (searchChars.charAt(j) == c)
                    return i;
            }
        }

        return -1;
    }

    /**
     * With '=' present, the card number runs from just after the first ';' (or from the start if
     * there is none) up to the first '='. Otherwise it runs from the start to the first 'D' or
     * 'd'. Example: ";1234567890=99" gives "1234567890". No separator, or one at or before the
     * start, gives null.
     */
    static String extractPan(String track) {
        if (null != track && !track.isEmpty()) {
            int start = 0;
            int end = -1;
            if (track.contains("=")) {
                // end briefly holds 1 so that start lands one past the ';'. When there is no ';',
                // indexOf gives -1 and start becomes 0.
                end = 1;
                start = track.indexOf(";") + end;
                end = track.indexOf("=");
            } else if (track.toUpperCase(java.util.Locale.getDefault()).contains("D")) {
                end = track.toUpperCase(java.util.Locale.getDefault()).indexOf("D");
            }
            if (end != -1 && start < end) {
                return track.substring(start, end);
            }
        }
        return null;
    }

    /**
     * A track that extractPan cannot split also gives null, since maskFromIndex returns null for
     * null input.
     */
    static String maskExtractedPan(String track, int startIndex) {
        if (track == null) return null;
        return CardUtils.maskFromIndex(extractPan(track), startIndex);
    }

    /**
     * Returns the first 0x9f5d value only when the AID tags identify Visa. Any other or unknown
     * scheme gives null without searching for the tag.
     */
    static String getVisaFieldValue(ArrayList<ICCTag> tags){
        if(tags == null){
            return null;
        }

        CardSchemeID schemeID = CardUtils.findCardScheme(tags, null);

        if(schemeID == CardSchemeID.Visa) {
            for (ICCTag tag: tags) {
                if(tag.getID().equalsIgnoreCase("0x9f5d")) {
                    return tag.getValue();
                }
            }
        }

        return null;
    }


    /** The value of the reader's contactless outcome tag DF30, or null when the read has none. */
    static String extractContactlessInfo(ArrayList<ICCTag> tags) {
        // IDs are compared ignoring case, so "0xDF30" also matches; the first match wins.
        for (ICCTag tag : tags) {
            if (tag.getID().equalsIgnoreCase("0xdf30")) {
                return tag.getValue();
            }
        }
        return null;
    }
}
