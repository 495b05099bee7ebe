package com.tellalix;

/**
 * Thrown when a CardEase XML communication step fails.
 */
public class CardEaseXMLCommunicationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CardEaseXMLCommunicationException(String message)
    {
        super(message);
    }

    public CardEaseXMLCommunicationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
