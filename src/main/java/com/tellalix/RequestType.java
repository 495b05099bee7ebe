package com.tellalix;

/**
 * The RequestType class. See Request.
 */
public enum RequestType
{
    /**
     * Auth Request Type.
     */
    Auth("Auth"),

    /**
     * Conf Request Type.
     */
    Conf("Conf"),

    /**
     * ICCManagement Request Type.
     */
    ICCManagement("ICCManagement"),

    /**
     * Offline Request Type.
     */
    Offline("Offline"),

    /**
     * Partial Request Type.
     */
    PartialConfirm("PartialConfirm"),

    /**
     * Preauth Request Type.
     */
    PreAuth("PreAuth"),

    /**
     * Query Request Type.
     */
    Query("Query"),

    /**
     * Recurring Request Type.
     */
    Recurring("Recurring"),

    /**
     * Refund Request Type.
     */
    Refund("Refund"),

    /**
     * Test Request Type.
     */
    Test("Test"),

    /**
     * Update Request Type.
     */
    Update("Update"),

    /**
     * VoiceReferralNotification Request Type.
     */
    VoiceReferralNotification("VoiceReferralNotification"),

    /**
     * Void Request Type.
     */
    Void("Void");

    /**
     * Request type code.
     */
    private final String m_code;

    /**
     * Matching ignores case, so "auth" parses to Auth. An unknown code throws
     * IllegalArgumentException, and a null code throws NullPointerException.
     */
    protected static RequestType parse(String code)
    {
        for (RequestType value : RequestType.values())
        {
            if (code.equalsIgnoreCase(value.m_code))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }

    /**
     * Constructor
     * @param code
     */
    RequestType(String code)
    {
        // Every code equals its constant's name, so parse(x.toString()) always returns x.
        m_code = code;
    }

    @Override
    public String toString()
    {
        // Returns the code used in messages, not a display label.
        return m_code;
    }
}
