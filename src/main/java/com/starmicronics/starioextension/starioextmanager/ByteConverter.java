package com.starmicronics.starioextension.starioextmanager;

/**
 * Byte helpers for the printer replies.
 */
class ByteConverter {

    /**
     * A byte read as unsigned, e.g. (byte) 0xF0 gives 240.
     */
    static int toUnsignedInt(byte value) {
        return value & 0xff;
    }
}
