package com.tellalix.cardeasemobile;

import com.tellalix.ICCTag;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * BER-TLV helpers. Bytes are held as Integer values 0-255 in ArrayLists.
 */
class TlvUtils {
    /**
     * Converts two ASCII hex digits, in either case, to one byte. For example, '1','f' gives 0x1f.
     * Any non-hex character makes the result 0 without an error.
     */
    private static byte hexPairToByte(byte highNibble, byte lowNibble) {
        byte highByte;
        if (highNibble >= '0' && highNibble <= '9') {
            highByte = (byte)(highNibble - '0');
        } else if (highNibble >= 'A' && highNibble < 'G') {
            highByte = (byte)(highNibble - 'A' + 0xa);
        } else if (highNibble >= 'a' && highNibble < 'g') {
            highByte = (byte)(highNibble - 'a' + 0xa);
        } else {
            return 0;
        }

        byte lowByte;
        if (lowNibble >= '0' && lowNibble <= '9') {
            lowByte = (byte)(lowNibble - '0');
        } else if (lowNibble >= 'A' && lowNibble < 'G') {
            lowByte = (byte)(lowNibble - 'A' + 0xa);
        } else if (lowNibble >= 'a' && lowNibble < 'g') {
            lowByte = (byte)(lowNibble - 'a' + 0xa);
        } else {
            return 0;
        }

        // The byte cast makes values above 0x7f negative; for example, "ff" gives -1.
        return (byte)((highByte << 4) | lowByte);
    }

    /**
     * This represents an integer value and the length in bytes used to store it.
     */
    static class ParsedInt extends ParsedValue {
        ParsedInt(int value, int length) {
            super(value, length);
        }

        int getIntValue() { return (Integer)value; }
    }

    /**
     * This represents a String value and the length in bytes used to store it.
     */
    static class ParsedString extends ParsedValue {
        ParsedString(String value, int length) {
            super(value, length);
        }

        String getStringValue() { return (String)value; }
    }

    /**
     * A tag, value pair.
     */
    static class TlvEntry {
        private String tag;
        private ArrayList<Integer> value;

        TlvEntry(String tag, ArrayList<Integer> value) {
            this.tag = tag;
            this.value = value;
        }

        String getTag() {
            return tag;
        }

        ArrayList<Integer> getValue() {
            return value;
        }

        @Override
        public String toString() {
            StringBuffer ret = new StringBuffer();
            for (int v: value) ret.append(String.format("%02x", v));

            return tag + ": " + ret.toString();
        }
    }

    /**
     * A boxed value plus the number of bytes it occupied in the input.
     */
    static abstract class ParsedValue {
        protected Object value;
        protected int length;

        protected ParsedValue(Object value, int length) {
            this.value = value;
            this.length = length;
        }

        int getLength() {
            return length;
        }
    }

    /**
     * Reads a length or integer value and returns the value and the number of bytes used to store it.
     *
     * @param buffer The data
     * @param offset The offset within the data to start reading from.
     * @return A ParsedInt object containing the value and the length in bytes.
     */
    static ParsedInt readLength(ArrayList<Integer> buffer, int offset) {
        // Long form: the low 7 bits give the count of big-endian length bytes that follow. For
        // example, 82 01 2c gives 300 with 3 bytes consumed, and short form 45 gives 69 with 1
        // byte consumed. Four or more length bytes can overflow int, and parseTlvs rejects a
        // negative result.
        if ((buffer.get(offset) & 0x80) == 0x80) {
            // Long form - read the multibyte length.
            int bytesInLength = buffer.get(offset) & 0x7f;
            int length = 0;
            int currentOffset = offset + 1;
            while (bytesInLength-- > 0) {
                length = (length << 8) + buffer.get(currentOffset++);
            }
            return new ParsedInt(length, (buffer.get(offset) & 0x7f) + 1);
        } else {
            // Short form - the byte itself is the length.
            return new ParsedInt(buffer.get(offset), 1);
        }
    }

    /**
     * Reads a tag from index 0. If the low five bits are all set, each following byte with its top
     * bit set continues the tag, and the first byte without it ends the tag. For example, 9f 02
     * gives "9f02" (size 2) and 9f 81 01 gives size 3. Returns null if no ending byte is found.
     */
    private static ParsedString readTag(ArrayList<Integer> buffer) {
        int tagSize = 1;
        if ((buffer.get(0) & 0x1f) == 0x1f) {
            // We have an extended tag.
            int index = 1;
            while (index < buffer.size() && (buffer.get(index) & 0x80) == 0x80) index++;
            if (index >= buffer.size()) {
                // The tag runs past the end of the data.
                return null;
            }
            // index is the position of the last tag byte, so the tag spans index + 1 bytes.
            tagSize += index;
        }

        return new ParsedString(toHexString(buffer, tagSize), tagSize);
    }


    /**
     * Parses TLV objects and returns them in an ArrayList of ICCTag objects.
     *
     * Each tag holds the tag value as a hex string and the associated value as a hex string. Tags are returned
     * in the order in which they are parsed.
     *
     * @param buffer The data.
     * @param offset The offset within the data to start parsing from.
     * @param totalLength The offset within the data at which parsing stops.
     * @return An ArrayList of the parsed ICCTag objects.
     */
    static ArrayList<ICCTag> parseTags(ArrayList<Integer> buffer, int offset, int totalLength) {
        return parseTagsInto(buffer, offset, totalLength, null);
    }

    /**
     * Parses TLV objects and returns them in an ArrayList of ICCTag objects.
     *
     * Each tag holds the tag value as a hex string and the associated value as a hex string. Tags are returned
     * in the order in which they are parsed.
     *
     * If a Hashtable is provided, the parsed tag/value pairs are also added to it for quick retrieval by name.
     *
     * @param buffer The data.
     * @param offset The offset within the data to start parsing from.
     * @param totalLength The offset within the data at which parsing stops.
     * @param tagMap The hashtable into which the tags should be placed. Can be null.
     * @return An ArrayList of the parsed ICCTag objects.
     */
    static ArrayList<ICCTag> parseTagsInto(ArrayList<Integer> buffer, int offset, int totalLength, Hashtable<String, ArrayList<Integer>> tagMap) {
        ArrayList<ICCTag> tags = new ArrayList<ICCTag>();
        for (TlvEntry entry: parseTlvs(buffer, offset, totalLength)) {
            // The list gets an upper-case ID with a "0x" prefix, while the map key stays lowercase
            // with no prefix. For duplicate tags the list keeps all of them and the map keeps the
            // last.
            tags.add(new ICCTag("0x" + entry.getTag().toUpperCase(Locale.US), toHexString(entry.getValue(), entry.getValue().size())));
            if (tagMap != null) tagMap.put(entry.getTag(), entry.getValue());
        }
        return tags;
    }

    /**
     * Examples: 0x45 gives 45, 0x90 gives 81 90, and 0x1234 gives 82 12 34.
     */
    static byte[] encodeLength(int length) {
        ByteAccumulator accumulator = new ByteAccumulator();

        if (length > 0x7f) {
            if (length > 0xff) {
                accumulator.append((byte) 0x82);
            } else {
                accumulator.append((byte) 0x81);
            }
        }

        if (length > 0xff) {
            accumulator.append((byte)((length & 0xff00) >> 8));
        }

        accumulator.append((byte)(length & 0xff));
        return accumulator.toByteArray();
    }

    /**
     * The ID must begin with a two-character prefix such as "0x", which is stripped. For example,
     * "0x9F02" with value "000000001000" encodes to 9f 02 06 00 00 00 00 10 00.
     */
    static byte[] encodeTag(ICCTag tag) {
        byte[] tagValue = hexToBytes(tag.getID().substring(2));
        byte[] tagData = hexToBytes(tag.getValue());
        byte[] length = encodeLength(tagData.length);

        ByteAccumulator accumulator = new ByteAccumulator();
        accumulator.append(tagValue, 0, tagValue.length);
        accumulator.append(length, 0, length.length);
        accumulator.append(tagData, 0, tagData.length);

        return accumulator.toByteArray();
    }

    /**
     * An odd-length string throws; each pair of characters becomes one byte.
     */
    static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex value is not properly formatted");
        }

        ByteAccumulator accumulator = new ByteAccumulator();
        byte[] hexBytes = hex.getBytes();

        for (int i = 0; i < hexBytes.length; i += 2) {
            accumulator.append(hexPairToByte(hexBytes[i], hexBytes[i + 1]));
        }

        return accumulator.toByteArray();
    }

    /**
     * Reads length entries from index 0, each written as two lowercase hex digits.
     */
    static String toHexString(ArrayList<Integer> buffer, int length) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < length; ++i) ret.append(String.format("%02x", buffer.get(i)));
        return ret.toString();
    }

    /**
     * When a tag repeats, the map keeps the last value.
     */
    static Hashtable<String, ArrayList<Integer>> parseTagMap(ArrayList<Integer> buffer, int offset, int totalLength) {
        Hashtable<String, ArrayList<Integer>> tagMap = new Hashtable<String, ArrayList<Integer>>();
        parseTagsInto(buffer, offset, totalLength, tagMap);
        return tagMap;
    }

    /**
     * Parses TLV objects and returns them in an ArrayList of TlvEntry objects.
     *
     * Each TlvEntry holds the tag value as a hex string and the associated value as an ArrayList of
     * Integer (integer-encoded bytes). Entries with an empty tag or an empty value are skipped.
     *
     * Note that it is possible for the result to contain the same tag more than once.
     *
     * @param buffer The data.
     * @param offset The offset within the data to start parsing from.
     * @param totalLength The offset within the data at which parsing stops.
     * @return An ArrayList of the parsed TlvEntry objects.
     */
    static ArrayList<TlvEntry> parseTlvs(ArrayList<Integer> buffer, int offset, int totalLength) {
        ArrayList<TlvEntry> ret = new ArrayList<TlvEntry>();
        int currentOffset = offset;
        // Stops at totalLength or at the end of the buffer, whichever comes first.
        int endOffset = Math.min(totalLength, buffer.size());

        while (currentOffset < endOffset) {
            // Copies the rest of the buffer so readTag can read from index 0.
            ArrayList<Integer> remainder = new ArrayList<Integer>(buffer.subList(currentOffset, buffer.size()));
            ParsedString tag = readTag(remainder);
            // Truncated input ends parsing, but the entries already read are kept. The same
            // applies to each break below.
            if (tag == null) {
                break;
            }
            currentOffset += tag.getLength();

            if (currentOffset >= buffer.size()) {
                break;
            }
            // Checks that the length bytes are present before readLength indexes them; for
            // example, 82 needs two more bytes after it.
            int lengthBytes = ((buffer.get(currentOffset) & 0x80) == 0x80) ? (buffer.get(currentOffset) & 0x7f) : 0;
            if (lengthBytes >= buffer.size() - currentOffset) {
                break;
            }

            remainder = new ArrayList<Integer>(buffer.subList(currentOffset, buffer.size()));
            ParsedInt length = readLength(remainder, 0);
            currentOffset += length.getLength();

            int valueLength = length.getIntValue();
            // A negative value (from overflow) or a value running past the buffer end stops
            // parsing.
            if (valueLength < 0 || valueLength > buffer.size() - currentOffset) {
                break;
            }

            ArrayList<Integer> value = new ArrayList<Integer>(buffer.subList(currentOffset, currentOffset + valueLength));
            currentOffset += valueLength;

            // Zero-length values are consumed but not returned.
            if ((tag.getStringValue().length() > 0) && (value.size() > 0)) {
                ret.add(new TlvEntry(tag.getStringValue(), value));
            }
        }

        return ret;
    }
}
