/*
 * Collects bytes into an internal array that grows on demand; size counts the valid bytes and
 * toArray copies just those out.
 */
package com.tellalix.internal;

import java.util.Arrays;

/**
 * A growable list of bytes, used to collect a response of unknown length.
 */
public class ByteList
{
    private byte[] m_data = new byte[1024];
    private int m_size = 0;

    private void ensureCapacity(int capacity)
    {
        if (capacity > m_data.length)
        {
            // Grows to at least double: a full 1024-byte buffer taking one more byte becomes 2048,
            // while 5000 bytes added to an empty list give 5000.
            m_data = Arrays.copyOf(m_data, Math.max(capacity, m_data.length * 2));
        }
    }

    public void add(byte value)
    {
        ensureCapacity(m_size + 1);
        m_data[m_size++] = value;
    }

    public void add(byte[] data)
    {
        add(data, 0, data.length);
    }

    public void add(byte[] data, int offset, int count)
    {
        ensureCapacity(m_size + count);
        System.arraycopy(data, offset, m_data, m_size, count);
        m_size += count;
    }

    public int size()
    {
        return m_size;
    }

    public void clear()
    {
        // Only the count is reset; the grown buffer is kept for reuse.
        m_size = 0;
    }

    public byte[] toArray()
    {
        return Arrays.copyOf(m_data, m_size);
    }
}
