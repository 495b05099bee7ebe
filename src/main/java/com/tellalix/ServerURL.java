/*
 * Pairs a server URL with a timeout in milliseconds, checking the URL when the object is built.
 */
package com.tellalix;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A CardEase XML server address with the read timeout (in milliseconds) to use for it.
 */
public class ServerURL
{
    private URL m_url = null;
    private int m_timeout = 45000;

    public ServerURL(String url, int timeout) throws CardEaseXMLCommunicationException
    {
        try
        {
            m_url = new URL(url);
        }
        catch (MalformedURLException e)
        {
            // A string that java.net.URL cannot parse is reported as a
            // CardEaseXMLCommunicationException with the original as cause.
            throw new CardEaseXMLCommunicationException("Specified URL is malformed", e);
        }
        m_timeout = timeout;
    }

    public ServerURL(URL url, int timeout) throws CardEaseXMLCommunicationException
    {
        if (url == null)
        {
            // This form rejects null. Both constructors store the timeout as given, with no range
            // check.
            throw new CardEaseXMLCommunicationException("No URL specified");
        }
        m_url = url;
        m_timeout = timeout;
    }

    public URL getURL()
    {
        return m_url;
    }

    public int getTimeout()
    {
        return m_timeout;
    }

    @Override
    public String toString()
    {
        return m_url + " (" + m_timeout + " ms)";
    }
}
