package com.tellalix;

import java.io.Serializable;

/**
 * An error reported by the CardEase XML server in a response.
 */
public class Error implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String m_code = null;
    private String m_message = null;

    public Error(String code, String message)
    {
        m_code = code;
        m_message = message;
    }

    /**
     * Get the error code, e.g. "2".
     */
    public String getCode()
    {
        return m_code;
    }

    public String getMessage()
    {
        return m_message;
    }

    @Override
    public String toString()
    {
        return m_code + ":" + m_message;
    }
}
