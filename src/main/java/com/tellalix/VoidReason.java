package com.tellalix;

/**
 * The reason a Void request gives.
 */
public enum VoidReason
{
    TransactionFailure,
    CustomerCancelled,
    MerchantCancelled,
    Unknown;

    /**
     * Matching ignores case. An unknown code throws IllegalArgumentException.
     */
    protected static VoidReason parse(String code)
    {
        for (VoidReason value : VoidReason.values())
        {
            if (value.name().equalsIgnoreCase(code))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
