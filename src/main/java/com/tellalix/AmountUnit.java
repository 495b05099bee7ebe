/*
 * Names the two units an amount string can be given in, each tied to a text code that parse reads
 * and toString writes.
 */
package com.tellalix;

/**
 * The unit an amount string is given in: Major ("12.50") or Minor ("1250").
 */
public enum AmountUnit
{
    Major("Major"),
    Minor("Minor");

    private final String m_code;

    AmountUnit(String code)
    {
        m_code = code;
    }

    protected static AmountUnit parse(String code)
    {
        for (AmountUnit value : AmountUnit.values())
        {
            // Case is ignored, so "minor" gives Minor; any other code, including null, throws.
            if (value.m_code.equalsIgnoreCase(code))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }

    @Override
    public String toString()
    {
        return m_code;
    }
}
