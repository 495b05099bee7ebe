package com.tellalix;

/**
 * The character encoding of the request XML. See Client.setXMLEncoding.
 */
public enum XMLEncoding
{
    US_ASCII("us-ascii"),
    UTF_8("utf-8"),
    UTF_16("utf-16");

    private final String m_code;

    XMLEncoding(String code)
    {
        m_code = code;
    }

    @Override
    public String toString()
    {
        return m_code;
    }
}
