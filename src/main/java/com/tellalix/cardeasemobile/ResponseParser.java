/*
 * Pulls values out of reader responses held as lists of byte values, leaving the TLV decoding to
 * TlvUtils. Most methods skip four leading bytes and take the first TLV found there. They read its
 * value as a map from hex tag names to byte lists, then pick tags from that map. parseTags and
 * parseTagList instead read a length field at offset 5 and parse the tags that follow it.
 */
package com.tellalix.cardeasemobile;

import android.util.Log;

import com.tellalix.ICCTag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/*
 * Provides various methods for parsing the Bluepad50 responses.
 */
class ResponseParser {
    static ArrayList<ICCTag> parseTags(ArrayList<Integer> resp, Hashtable<String, ArrayList<Integer>> tagTable) {
        TlvUtils.ParsedInt header = TlvUtils.readLength(resp, 5);
        // The tags start right after the length field, at 5 plus the field's own size, and the
        // range ends that many value bytes later.
        int start = 5 + header.getLength();
        return TlvUtils.parseTagsInto(resp, start, start + header.getIntValue(), tagTable);
    }

    static Hashtable<String, ArrayList<Integer>> parseTagTable(ArrayList<Integer> resp) {
        // Throws IndexOutOfBoundsException when the response holds no TLV; parseTagTableOrEmpty
        // handles that case by returning an empty table.
        TlvUtils.TlvEntry item = TlvUtils.parseTlvs(resp, 4, resp.size()).get(0);
        ArrayList<Integer> tlvData = item.getValue();
        return TlvUtils.parseTagMap(tlvData, 0, tlvData.size());
    }

    static Hashtable<String, ArrayList<Integer>> parseTagTableOrEmpty(ArrayList<Integer> resp) {
        ArrayList<TlvUtils.TlvEntry> tlvs = TlvUtils.parseTlvs(resp, 4, resp.size());
        if (tlvs.size() == 0) {
            return new Hashtable<String, ArrayList<Integer>>();
        }
        TlvUtils.TlvEntry item = tlvs.get(0);
        ArrayList<Integer> tlvData = item.getValue();
        return TlvUtils.parseTagMap(tlvData, 0, tlvData.size());
    }

    static Date parseDateTime(ArrayList<Integer> resp) {
        // HEADER | DATE | TIME
        TlvUtils.TlvEntry msg = TlvUtils.parseTlvs(resp, 4, resp.size()).get(0);
        ArrayList<Integer> msgData = msg.getValue();
        Hashtable<String, ArrayList<Integer>> tags = TlvUtils.parseTagMap(msgData, 0, msgData.size());

        // Tags 9a and 9f21 hold the date and the time, and each byte is written as two hex digits.
        // Decimal-coded bytes therefore give YYMMDD and HHMMSS, and the "20" prefix completes the
        // year for the yyyyMMddHHmmss pattern.
        ArrayList<Integer> dateBytes = tags.get("9a");
        String datePart = "20" + TlvUtils.toHexString(dateBytes, dateBytes.size());
        ArrayList<Integer> timeData = tags.get("9f21");
        String timePart = TlvUtils.toHexString(timeData, timeData.size());

        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            return fmt.parse(datePart + timePart);
        } catch (ParseException e) {
            // Text that does not match the pattern is logged, and null is returned.
            Log.d("Bluepad50PinPad", "Communication error in getDateTime Response.");
        }
        return null;
    }

    static long parseAmount(ArrayList<Integer> resp) {
        TlvUtils.TlvEntry msg = TlvUtils.parseTlvs(resp, 4, resp.size()).get(0);
        ArrayList<Integer> msgData = msg.getValue();
        Hashtable<String, ArrayList<Integer>> tags = TlvUtils.parseTagMap(msgData, 0, msgData.size());
        ArrayList<Integer> amountBytes = tags.get("c1");
        long acc = 0;
        // Big-endian: the bytes 0x01, 0x2C give (1 << 8) + 44 = 300.
        for (int i = 0; i < amountBytes.size(); i++) {
            acc = (acc << 8) + (amountBytes.get(i) & 0xff);
        }
        return acc;
    }

    static ArrayList<ICCTag> parseTagList(ArrayList<Integer> resp) {
        TlvUtils.ParsedInt header = TlvUtils.readLength(resp, 5);
        int start = 5 + header.getLength();
        return TlvUtils.parseTags(resp, start, header.getIntValue());
    }

    static Integer parseResultCode(ArrayList<Integer> respData) {
        TlvUtils.TlvEntry msg = TlvUtils.parseTlvs(respData, 4, respData.size()).get(0);
        ArrayList<Integer> msgData = msg.getValue();
        Hashtable<String, ArrayList<Integer>> tags = TlvUtils.parseTagMap(msgData, 0, msgData.size());
        ArrayList<Integer> bytes = tags.get("c1");
        // The result is the first byte of tag c1.
        return bytes.get(0);
    }
}
