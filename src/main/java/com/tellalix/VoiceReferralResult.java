package com.tellalix;

/**
 * The outcome of a voice referral, sent in a VoiceReferralNotification request.
 */
public enum VoiceReferralResult
{
    Approved,
    Declined;

    /**
     * Matching ignores case. An unknown code throws IllegalArgumentException.
     */
    protected static VoiceReferralResult parse(String code)
    {
        for (VoiceReferralResult value : VoiceReferralResult.values())
        {
            if (value.name().equalsIgnoreCase(code))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
