package com.tellalix;

/**
 * Thrown when a CardEase XML request step fails.
 */
public class CardEaseXMLRequestException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CardEaseXMLRequestException(String message)
    {
        super(message);
    }

    public CardEaseXMLRequestException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
