/*
 * Serializable holder for one ICC tag: an identifier, a value type and a value string, all
 * changeable through setters. Only the three-argument constructor sets the type directly, and the
 * two-argument one uses AsciiHex.
 */
package com.tellalix;

import java.io.Serializable;

/**
 * This class represents a tag within an ICC Application.
 */
public class ICCTag implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String m_id = null;
    /**
     * AsciiHex is the default type and the one the two-argument constructor passes on.
     */
    private ICCTagValueType m_type = ICCTagValueType.AsciiHex;
    private String m_value = null;

    /**
     * Constructor.
     */
    public ICCTag(String id, ICCTagValueType type, String value)
    {
        m_id = id;
        m_type = type;
        m_value = value;
    }

    /**
     * Constructor.
     */
    public ICCTag(String id, String value)
    {
        this(id, ICCTagValueType.AsciiHex, value);
    }

    /**
     * Get identifier.
     */
    public String getID()
    {
        return m_id;
    }

    /**
     * Get value type.
     */
    public ICCTagValueType getType()
    {
        return m_type;
    }

    /**
     * Get value.
     */
    public String getValue()
    {
        return m_value;
    }

    /**
     * Set identifier.
     */
    public void setID(String value)
    {
        m_id = value;
    }

    /**
     * Set value type.
     */
    public void setType(ICCTagValueType value)
    {
        m_type = value;
    }

    /**
     * Set value.
     */
    public void setValue(String value)
    {
        m_value = value;
    }

    /**
     * Implementation of toString.
     */
    @Override
    public String toString()
    {
        // Produces "id:type:value" with the type rendered by its own toString; a null id or value
        // appears as the text "null", because StringBuilder appends null that way.
        StringBuilder sb = new StringBuilder();
        sb.append(m_id);
        sb.append(":");
        sb.append(m_type);
        sb.append(":");
        sb.append(m_value);
        return sb.toString();
    }
}
