/*
 * Collects bytes into a growable buffer that starts with a capacity of 1024. Single bytes or array
 * ranges can be appended, and toByteArray returns everything collected as an array.
 */
package com.tellalix.cardeasemobile;

/*
 * Wraps ByteArrayBuffer.
 */
class ByteAccumulator {
        private org.apache.http.util.ByteArrayBuffer buffer;

        int size() {
            return buffer.length();
        }

        ByteAccumulator() {
            buffer = new org.apache.http.util.ByteArrayBuffer(1024);
        }

        void append(byte bytes) {
            buffer.append(bytes);
        }

        void append(byte[] bytes, int aOffset, int aLength) {
            buffer.append(bytes, aOffset, aLength);
        }

        byte[] toByteArray() {
            return buffer.toByteArray();
        }
    }
