package Base64;

import java.io.IOException;

/**
 * Base64 decoding; see Base64_2.
 */
public class Base64
{
    public static byte[] decode(String s) throws IOException
    {
        return Base64_2.decode(s);
    }

    public static byte[] decode(String s, int options) throws IOException
    {
        return Base64_2.decode(s, options);
    }
}
