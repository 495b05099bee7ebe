/*
 * Models messages sent to the reader. TransactionMessage only names a transaction step.
 * CommandMessage names a pin pad command and collects its payload bytes, which buildFrame wraps
 * into the frame that is sent.
 */
package com.tellalix.cardeasemobile;

import java.util.ArrayList;

/*
 * Reader outbound messages.
 */

class ResultMessage {
    static class TransactionMessage extends ResultMessage {
        enum TransactionStep {
            StartTransaction,
            OnlineAuthorisation,
            OnlineConfirmation,
            OnlineVoid,
            OfflineNotification,
            VoiceReferralNotification,
            CloseConnection,
            CheckConfiguration
        }

        private TransactionStep step;

        TransactionMessage(TransactionStep aStep) {
            step = aStep;
        }

        TransactionStep getStep() {
            return step;
        }
    }

    static class CommandMessage extends ResultMessage {
        enum PinPadCommand {
            StartEMVTransaction,
            ContinueEMVTransaction,
            StartContactlessTransaction,
            GetInformation,
            DisplayText,
            GetDateAndTime,
            SetDateAndTime,
            RetrieveNumber,
            SetLanguage,
            RestartDevice,
            CardStatus,
            KeyboardStatus,
            StartFileLoad,
            WriteFile,
            EndFileLoad,
            KeyStatus
        }

        static final byte messageStart = 1;
        private ByteAccumulator buffer;
        private PinPadCommand command;

        CommandMessage(PinPadCommand cmd) {
            buffer = new ByteAccumulator();
            command = cmd;
        }

        PinPadCommand getCommand() {
            return command;
        }

        void writeByte(byte value) {
            buffer.append(value);
        }

        /**
         * Keeps only the low 8 bits, so 256 is written as 0 and 300 as 44.
         */
        void writeByte(int value) {
            writeByte((byte)value);
        }

        void writeString(String aStr) {
            String str = aStr;
            // A null string writes nothing; otherwise each char is cast to a byte, keeping its low
            // 8 bits.
            if (aStr == null) {
                return;
            }
            char[] data = str.toCharArray();

            for (int i = 0; i < data.length; i++) {
                writeByte(data[i]);
            }
        }

        void writeInts(ArrayList<Integer> values) {
            for (int value : values) {
                writeByte(value);
            }
        }

        void writeBytes(byte[] bytes) {
            buffer.append(bytes, 0, bytes.length);
        }

        // Frame: start byte, zero byte, payload, then a two byte checksum (high byte first).
        byte[] buildFrame() {
            final int commandId = 0;
            ByteAccumulator framed = new ByteAccumulator();
            framed.append(messageStart);
            framed.append((byte) commandId);
            framed.append(buffer.toByteArray(), 0, buffer.size());
            // The checksum from computeCrc16 covers the start byte, the zero byte and the payload,
            // so a 3-byte payload yields a 7-byte frame.
            int crc = Bluepad50Utils.computeCrc16(framed.toByteArray());
            framed.append((byte) ((crc >> 8) & 0xff));
            framed.append((byte) (crc & 0xff));
            return framed.toByteArray();
        }
    }
}
