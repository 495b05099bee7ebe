package com.tellalix;

/**
 * Thrown when a CardEase XML response step fails.
 */
public class CardEaseXMLResponseException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CardEaseXMLResponseException(String message)
    {
        super(message);
    }

    public CardEaseXMLResponseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
