/*
 * Collects the payload of one device command and wraps it in a framed byte message. The write
 * methods append bytes to a shared buffer. buildMessage then prefixes a version byte, a zero byte
 * and a one-byte payload length, and appends an XOR checksum. The command type is kept only for
 * getCommandType.
 */
package com.tellalix.cardeasemobile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class MessageBuilder {
    static final byte VERSION = 1;
    private ByteAccumulator buffer;
    private CommandType commandType;

    MessageBuilder(CommandType commandType) {
        buffer = new ByteAccumulator();
        this.commandType = commandType;
    }

    /**
     * XORs every byte together starting from 0, so an empty array yields 0.
     */
    private byte computeChecksum(byte[] bytes) {
        byte result = 0;

        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];

            result = (byte) (result ^ b);
        }

        return result;
    }

    CommandType getCommandType() {
        return commandType;
    }

    void writeByte(byte b) {
        buffer.append(b);
    }

    void writeIntAsByte(int n) {
        writeByte((byte) n);
    }

    /**
     * Each char keeps only its low 8 bits, so 'A' becomes 0x41 and characters above U+00FF lose
     * their high byte.
     */
    void writeChars(String commandType) {
        if (commandType != null) {
            char[] chars = commandType.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                writeIntAsByte(chars[i]);
            }
        }
    }

    void writeByteList(ArrayList<Integer> array) {
        byte[] bytes = new byte[array.size()];

        for (int i = 0; i < array.size(); i++)
            bytes[i] = (byte) (int) array.get(i);

        writeBytes(bytes);
    }

    void writeBytes(byte[] bytes) {
        buffer.append(bytes, 0, bytes.length);
    }

    void writeText(String text) {
        if (text != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream(text.length());

            try {
                OutputStreamWriter writer = new OutputStreamWriter(stream, "windows-1252");

                writer.write(text, 0, text.length());
                writer.close();

                writeBytes(stream.toByteArray());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    byte[] buildMessage() {
        ByteAccumulator msgBuffer = new ByteAccumulator();

        msgBuffer.append(VERSION);
        msgBuffer.append((byte) 0);
        // The length is a single byte, so the size is recorded exactly only for payloads of up to
        // 255 bytes.
        msgBuffer.append((byte) buffer.size());
        msgBuffer.append(buffer.toByteArray(), 0, buffer.size());
        // Example: the payload {0x41, 0x42} gives 01 00 02 41 42. The XOR of those bytes is 0x00,
        // which becomes the last byte.
        msgBuffer.append(computeChecksum(msgBuffer.toByteArray()));

        return msgBuffer.toByteArray();
    }

    enum CommandType {
        Empty,
        GetConfiguration,
        ResetDevice,
        KeyboardStatus,
        CardStatus,
        DisplayText,
        StartTransaction,
        StartContactlessTransaction,
        ContinueTransactionTRM,
        ContinueTransaction,
        SelectFile,
        UpdateBinary,
        StreamBinary,
        ReadBinary,
        GetSystemClock,
        GetNumericData,
        SetSystemClock,
        OnlinePin,
        P2PEStatus,
        P2PEInitialise,
        P2PEImport,
        GetDeviceInfo,
        UsbDisconnect,
        Abort
    }
}
