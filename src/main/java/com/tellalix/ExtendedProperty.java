/*
 * Holds one mutable name and value pair. Request writes each as an ExtendedProperty element with a
 * name attribute, and Response builds one from each such element it reads.
 */
package com.tellalix;

import java.io.Serializable;

/**
 * A name/value pair sent with a request or returned in a response.
 */
public class ExtendedProperty implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String m_name = null;
    private String m_value = null;

    public ExtendedProperty(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }

    public void setName(String value)
    {
        m_name = value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    @Override
    public String toString()
    {
        // Joins name and value with a colon, and a null part prints as null.
        return m_name + ":" + m_value;
    }
}
