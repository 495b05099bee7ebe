package com.tellalix;

/**
 * Who authorised a transaction, as reported in the response.
 */
public enum AuthorisationEntity
{
    Unknown,
    Acquirer,
    CardAcceptor,
    CardScheme,
    Issuer;

    /**
     * Matching ignores case. An unknown code throws IllegalArgumentException.
     */
    protected static AuthorisationEntity parse(String code)
    {
        for (AuthorisationEntity value : AuthorisationEntity.values())
        {
            if (value.name().equalsIgnoreCase(code))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
