package com.tellalix;

/**
 * The result of a CardEase XML request.
 */
public enum ResultCode
{
    Empty,
    Approved,
    Declined,
    PartialApproval,
    TestOK,
    VoiceReferralRequired;

    /**
     * Matching ignores case. An unknown code throws IllegalArgumentException.
     */
    protected static ResultCode parse(String code)
    {
        for (ResultCode value : ResultCode.values())
        {
            if (value.name().equalsIgnoreCase(code))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
