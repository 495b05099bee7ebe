/*
 * Keeps the state for one WisePad card request: the amount, and whether the request came from the
 * swipe screen. It forwards card checks, Bluetooth start and stop calls, and reset to a nested
 * WisePadController that is created with this object. Nested TLV and TLVParser classes turn hex
 * strings in the BER-TLV layout used for EMV card data into trees of tag, length and value hex
 * strings. Those trees can then be searched by tag.
 */
package com.allaza.ivendpos.zphone;

import android.app.Activity;
import android.content.Context;

import com.allaza.ivendpos.datamodule.WisePadCardData;
import com.allaza.ivendpos.interfacePkg.WisePadListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyWisePadControllerListener {

    private static final int PRODUCT_UNKNOWN = 0;
    private static final int PRODUCT_WISEPAD = 1;
    private static final int PRODUCT_WISEPAD_PLUS = 2;
    /**
     * Name list passed to startBTv2 on every startBluetoothDevice call.
     */
    final String[] DEVICE_NAMES = {"WisePad", "WP", "MPOS"};
    private WisePadController wisePadController;
    private WisePadCardData wisePadData;
    private Activity context;
    private WisePadListener wisePadListener;
    int product = PRODUCT_UNKNOWN;
    private boolean isSwipeOnly = false;
    private boolean isICCard;
    private boolean isFromSwipeScreen = false;
    private double amount = 0.00;

    private boolean isPinCanceled;

    /**
     * The controller is created here, so startBluetoothDevice and onDestroy can use it without a
     * null check.
     */
    public MyWisePadControllerListener(Activity context, boolean isFromSwipeScreen) {

        this.context = context;
        this.isFromSwipeScreen = isFromSwipeScreen;
        wisePadController = new WisePadController(context, this);
    }

    public void setWisePadListener(WisePadListener wisePadListener) {
        this.wisePadListener = wisePadListener;
    }

    public WisePadController getWisePadController() {
        return wisePadController;
    }

    /**
     * The amount and origin are recorded only when a controller exists. This also clears
     * swipe-only mode and then calls checkCard with an empty config table.
     */
    public void swipeInsertCardData(double amount, boolean isFromSwipeScreen) {
        if (wisePadController != null) {
            this.amount = amount;
            this.isFromSwipeScreen = isFromSwipeScreen;
            isSwipeOnly = false;
            Hashtable<String, Object> config = new Hashtable<String, Object>();

            wisePadController.checkCard(config);
        }
    }

    /**
     * start bluetoothDevice device
     */
    public void startBluetoothDevice( double amount, boolean isFromSwipeScreen ) {

        this.amount = amount;
        this.isFromSwipeScreen = isFromSwipeScreen;
        // Every call runs stopBTv2 before startBTv2, using the latest amount and origin set above.
        wisePadController.stopBTv2();
        wisePadController.startBTv2(DEVICE_NAMES);
    }

    public void onDestroy() {

        wisePadController.resetWisePadController();
    }

    // TLV Properties
    class TLV {
        public String tag;
        public String length;
        public String value;
        public boolean isNested;
        public List<TLV> tlvList;
    }

    // TLV Parser
    class TLVParser {
        /**
         * Returns null when the hex is malformed or the data ends partway through a tag or length,
         * because any exception is caught here.
         */
        public List<TLV> parse(String tlvString) {
            try {
                return getTLVList(hexToByteArray(tlvString));
            } catch (Exception e) {
                return null;
            }
        }

        private List<TLV> getTLVList(byte[] data) {
            List<TLV> tlvList = new ArrayList<TLV>();

            int index = 0;

            // Each pass reads one element: the tag bytes, then the length bytes, then the value,
            // moving index past each part in turn.
            while (index < data.length) {
                // Expand the byte array for tag
                byte[] tag;
                boolean isNested = false;

                // Bit 0x20 of the first tag byte marks a constructed element whose value is itself
                // TLV data, parsed recursively below. For example 0x70 sets this bit and 0x5A does
                // not.
                if ((data[index] & 0x20) == 0x20) {
                    isNested = true;
                }

                // Process as the first byte is tag
                if ((data[index] & 0x1F) == 0x1F) {
                    int tagLength = 1;
                    int i;

                    for (i = index + 1; (data[i] & 0x80) == 0x80; i++) {
                        tagLength++;
                    }

                    tag = new byte[++tagLength];
                    System.arraycopy(data, index, tag, 0, tagLength);

                    index += tagLength;
                } else {
                    tag = new byte[1];
                    tag[0] = data[index++];

                    // A single 0x00 byte in the tag position ends parsing, so trailing zero
                    // padding is ignored.
                    if (tag[0] == 0x00) {
                        break;
                    }
                }

                // Process as the first byte is length.
                byte[] length;

                // When bit 0x80 is set, the low seven bits count the length bytes that follow; 81
                // C8 copies two bytes, and getLengthInt reads 0xC8 = 200. Otherwise the single
                // byte is the length itself, up to 127.
                if ((data[index] & 0x80) == 0x80) {
                    int lengthCount = (data[index] & 0x7F);
                    length = new byte[++lengthCount];

                    System.arraycopy(data, index, length, 0, lengthCount);

                    index += lengthCount;
                } else {
                    length = new byte[1];
                    length[0] = data[index++];
                }

                int lengthInt = getLengthInt(length);

                // Extract the value field
                int valueLength = Math.min(lengthInt, data.length - index);
                byte[] value = new byte[valueLength];

                System.arraycopy(data, index, value, 0, valueLength);
                index += valueLength;

                TLV tlv = new TLV();

                tlv.tag = toHexString(tag);
                tlv.length = toHexString(length);
                tlv.value = toHexString(value);
                tlv.isNested = isNested;

                if (isNested) {
                    tlv.tlvList = getTLVList(value);
                }

                tlvList.add(tlv);
            }

            return tlvList;
        }

        /**
         * Reads tags and lengths the same way parse does, but takes no value and does not move
         * index past it, so the next element is read right after the length field.
         */
        public List<TLV> parseWithoutValue(String tlvString) {
            try {
                return getTLVListWithoutValue(hexToByteArray(tlvString));
            } catch (Exception e) {
                return null;
            }
        }

        private List<TLV> getTLVListWithoutValue(byte[] data) {
            List<TLV> tlvList = new ArrayList<TLV>();

            int index = 0;

            while (index < data.length) {
                // Expand the byte array for tag
                byte[] tag;
                boolean isNested = false;

                if ((data[index] & 0x20) == 0x20) {
                    isNested = true;
                }

                // Process as the first byte is tag
                if ((data[index] & 0x1F) == 0x1F) {
                    int tagLength = 1;
                    int i;

                    for (i = index + 1; (data[i] & 0x80) == 0x80; i++) {
                        tagLength++;
                    }

                    tag = new byte[++tagLength];
                    System.arraycopy(data, index, tag, 0, tagLength);

                    index += tagLength;
                } else {
                    tag = new byte[1];
                    tag[0] = data[index++];

                    if (tag[0] == 0x00) {
                        break;
                    }
                }

                // Process as the first byte is length.
                byte[] length;

                if ((data[index] & 0x80) == 0x80) {
                    int lengthCount = (data[index] & 0x7F);
                    length = new byte[++lengthCount];

                    System.arraycopy(data, index, length, 0, lengthCount);

                    index += lengthCount;
                } else {
                    length = new byte[1];
                    length[0] = data[index++];
                }

                TLV tlv = new TLV();

                tlv.tag = toHexString(tag);
                tlv.length = toHexString(length);
                tlv.isNested = isNested;

                tlvList.add(tlv);
            }

            return tlvList;
        }

        /**
         * Takes the length bytes exactly as copied above. In long form it shifts in each following
         * byte, most significant first; for example 82 01 00 gives 256.
         */
        private int getLengthInt(byte[] data) {
            int lengthInt = 0;

            if ((data[0] & 0x80) == 0x80) {
                int lengthCount = (data[0] & 0x7F);

                for (int i = 1; i < lengthCount + 1; i++) {
                    lengthInt = lengthInt << 8 | (data[i] & 0xFF);
                }
            } else {
                lengthInt = data[0] & 0xFF;
            }

            return lengthInt;
        }

        /**
         * Reads two hex digits per byte. Null becomes empty input and an odd trailing digit is
         * ignored, so "9F0" gives one byte 0x9F; a non-hex pair makes parseInt throw.
         */
        protected byte[] hexToByteArray(String hexString) {
            if (hexString == null) {
                hexString = "";
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            for (int i = 0; i < hexString.length() - 1; i += 2) {
                baos.write(Integer.parseInt(hexString.substring(i, i + 2), 16));
            }

            return baos.toByteArray();
        }

        /**
         * Adding 0x100 forces three hex digits, and dropping the first one keeps a zero-padded
         * pair, so 0x05 becomes "105" and then "05". The output is lowercase.
         */
        protected String toHexString(byte[] bytes) {
            String hexString = "";

            for (int i = 0; i < bytes.length; i++) {
                // Convert the byte to int and make sure a negative byte has correct unsigned value in int.
                hexString += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
            }

            return hexString;
        }

        /**
         * Depth-first search that returns the first element whose tag matches, ignoring case. It
         * looks inside a nested element's children before moving on to that element's next
         * sibling.
         */
        public TLV searchTLV(List<TLV> tlvList, String tag) {
            for (int i = 0; i < tlvList.size(); i++) {
                TLV tlv = tlvList.get(i);

                if (tlv.tag.equalsIgnoreCase(tag)) {
                    return tlv;
                }

                if (tlv.isNested == true && tlv.tlvList != null) {
                    TLV tag2 = searchTLV(tlv.tlvList, tag);
                    if (tag2 != null) {
                        return tag2;
                    }
                }
            }

            return null;
        }

        /**
         * Returns the value in upper case. It returns an empty string when the list is null or the
         * tag is absent, so callers cannot tell a missing tag from an empty value.
         */
        public String getValue(List<TLV> tlvList, String tag) {
            if (tlvList == null) {
                return "";
            }

            TLV tlv = searchTLV(tlvList, tag);
            if (tlv != null) {
                return tlv.value.toUpperCase();
            } else {
                return "";
            }
        }
    }

    class WisePadController {

        public WisePadController(Context context, MyWisePadControllerListener wisePadControllerListener) {
        }

        public void stopBTv2() {
        }

        public void startBTv2(String[] DEVICE_NAMES) {
        }

        public void resetWisePadController() {
        }

        public void checkCard(Hashtable<String, Object> config) {
        }
    }

}
