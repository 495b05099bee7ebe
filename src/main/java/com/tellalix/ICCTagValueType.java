package com.tellalix;

/**
 * How the value of an ICC tag is written.
 */
public enum ICCTagValueType
{
    AsciiHex,
    Ascii,
    Decimal;

    /**
     * Matching ignores case. An unknown code throws IllegalArgumentException.
     */
    protected static ICCTagValueType parse(String code)
    {
        for (ICCTagValueType value : ICCTagValueType.values())
        {
            if (value.name().equalsIgnoreCase(code))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
