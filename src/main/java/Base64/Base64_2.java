package Base64;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Base64 encoding and decoding (RFC 4648 standard alphabet, '=' padding). Decoding skips
 * whitespace and line breaks; any other character outside the alphabet is an IOException.
 */
public class Base64_2
{
    /** No options. */
    public static final int NO_OPTIONS = 0;

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] DECODABET = new int[128];

    static
    {
        java.util.Arrays.fill(DECODABET, -1);
        for (int i = 0; i < ALPHABET.length; i++)
        {
            DECODABET[ALPHABET[i]] = i;
        }
    }

    public static String encodeBytes(byte[] source)
    {
        return encodeBytes(source, 0, source.length);
    }

    public static String encodeBytes(byte[] source, int offset, int length)
    {
        StringBuilder sb = new StringBuilder((length + 2) / 3 * 4);
        int end = offset + length;
        for (int i = offset; i < end; i += 3)
        {
            int b0 = source[i] & 0xff;
            int b1 = i + 1 < end ? source[i + 1] & 0xff : 0;
            int b2 = i + 2 < end ? source[i + 2] & 0xff : 0;
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            sb.append(i + 1 < end ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < end ? ALPHABET[b2 & 0x3f] : '=');
        }
        return sb.toString();
    }

    public static byte[] decode(String s) throws IOException
    {
        return decode(s, NO_OPTIONS);
    }

    /**
     * Decodes a Base64 string. The options are accepted for compatibility; none change the result.
     */
    public static byte[] decode(String s, int options) throws IOException
    {
        if (s == null)
        {
            throw new IOException("Cannot decode null");
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(s.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        boolean padding = false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (Character.isWhitespace(c))
            {
                continue;
            }
            if (c == '=')
            {
                padding = true;
                continue;
            }
            if (padding || c >= 128 || DECODABET[c] < 0)
            {
                throw new IOException("Invalid Base64 character at " + i + ": " + c);
            }
            buffer = (buffer << 6) | DECODABET[c];
            bits += 6;
            if (bits >= 8)
            {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }

    /**
     * An output stream that writes the Base64 encoding of what is written to it to the wrapped
     * stream. The final group is written on flush-at-close.
     */
    public static class OutputStream extends FilterOutputStream
    {
        private final byte[] m_group = new byte[3];
        private int m_count = 0;

        public OutputStream(java.io.OutputStream out)
        {
            super(out);
        }

        @Override
        public void write(int b) throws IOException
        {
            m_group[m_count++] = (byte) b;
            if (m_count == 3)
            {
                out.write(encodeBytes(m_group, 0, 3).getBytes("US-ASCII"));
                m_count = 0;
            }
        }

        @Override
        public void close() throws IOException
        {
            if (m_count > 0)
            {
                out.write(encodeBytes(m_group, 0, m_count).getBytes("US-ASCII"));
                m_count = 0;
            }
            super.close();
        }
    }
}
