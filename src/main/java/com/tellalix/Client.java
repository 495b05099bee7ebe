/*
 * Sends one payment request as XML over HTTPS POST to an ordered list of servers and parses the
 * first usable reply into a Response. Callers add servers, fill or replace the Request (or pass
 * raw XML text), optionally pick an XML encoding, then call processRequest. For each server it
 * opens a TLS connection, sets timeouts and headers, writes the body, requires HTTP 200, reads the
 * whole body and parses it. Communication failures move on to the next server, and only the last
 * one is thrown once all have failed. m_response holds the latest parsed reply and is cleared at
 * the start of every call.
 */
package com.tellalix;

import com.tellalix.internal.ByteList;
import com.tellalix.internal.XMLWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * The Client class.
 */
public class Client
{
    /**
     * Static and not final; the static getters return these two values as they are.
     */
    private static String SDK_NAME = "CardEaseXMLClient-Android";
    private static String SDK_VERSION = "1.5.0.0";

    /**
     * Servers are tried in list order. setServerURLs can make this null, and each addServerURL
     * overload then creates a fresh list.
     */
    private List<ServerURL> m_serverURLs = new ArrayList<ServerURL>();
    /**
     * Starts as an empty Request; processRequest() validates whatever request is held here.
     */
    private Request m_request = new Request();
    /**
     * Null before the first call, after any failed call, and when no server entry was tried.
     */
    private Response m_response = null;
    /**
     * This one setting chooses both the CONTENT-TYPE charset and the charset used to write the
     * request body.
     */
    private XMLEncoding m_xmlEncoding = XMLEncoding.UTF_8;

    /**
     * Get CardEase XML SDK name.
     */
    public static String getCardEaseXMLSDKName()
    {
        return SDK_NAME;
    }

    /**
     * Get CardEase XML SDK version.
     */
    public static String getCardEaseXMLSDKVersion()
    {
        return SDK_VERSION;
    }

    /**
     * Add server to server list.
     */
    public void addServerURL(ServerURL serverURL)
    {
        // A null list, possible after setServerURLs(null), is replaced before adding.
        if (m_serverURLs == null)
        {
            m_serverURLs = new ArrayList<ServerURL>();
        }
        m_serverURLs.add(serverURL);
    }

    /**
     * The ServerURL constructor may throw the communication exception, which then propagates and
     * nothing is added.
     */
    public void addServerURL(String serverURL, int timeoutSeconds) throws CardEaseXMLCommunicationException
    {
        if (m_serverURLs == null)
        {
            m_serverURLs = new ArrayList<ServerURL>();
        }
        m_serverURLs.add(new ServerURL(serverURL, timeoutSeconds));
    }

    public void addServerURL(URL serverURL, int timeoutSeconds) throws CardEaseXMLCommunicationException
    {
        if (m_serverURLs == null)
        {
            m_serverURLs = new ArrayList<ServerURL>();
        }
        m_serverURLs.add(new ServerURL(serverURL, timeoutSeconds));
    }

    /**
     * Get server list.
     */
    public List<ServerURL> getServerURLs()
    {
        // Returns the list itself, not a copy, so changes to it change which servers are tried.
        return m_serverURLs;
    }

    /**
     * Get request.
     */
    public Request getRequest()
    {
        return m_request;
    }

    /**
     * Get response.
     */
    public Response getResponse()
    {
        return m_response;
    }

    /**
     * Get XML encoding.
     */
    public XMLEncoding getXMLEncoding()
    {
        return m_xmlEncoding;
    }

    /**
     * Process request.
     */
    public Response processRequest() throws CardEaseXMLCommunicationException, CardEaseXMLRequestException, CardEaseXMLResponseException
    {
        // Holds the most recent per-server failure; each failed server overwrites it.
        CardEaseXMLCommunicationException commException = null;
        // Cleared first, so getResponse returns null if this call fails at any point.
        m_response = null;

        // check the request
        if (m_request == null)
        {
            throw new CardEaseXMLRequestException("No request to process");
        }
        // Validation runs before any network use, so an invalid request fails without contacting a
        // server.
        m_request.validate();

        // check the servers
        if (m_serverURLs == null || m_serverURLs.size() == 0)
        {
            // A null or empty server list fails immediately; a list that holds only null entries
            // passes this check.
            throw new CardEaseXMLCommunicationException("No servers to contact");
        }

        // try each server
        for (ServerURL serverURL : m_serverURLs)
        {
            // Null entries are skipped and do not count as failures.
            if (serverURL == null)
            {
                continue;
            }

            try
            {
                // get the connection
                HttpsURLConnection connection = this.getHttpsURLConnection(serverURL);

                // setup the connection
                try
                {
                    // The connect timeout is fixed at 10000 ms; the per-server timeout goes to
                    // setReadTimeout, which takes milliseconds.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(serverURL.getTimeout());
                    connection.setDoOutput(true);
                    // A chunk length of 0 tells HttpURLConnection to use its default chunk size,
                    // so the body is streamed without a Content-Length.
                    connection.setChunkedStreamingMode(0);
                    // Asks the server to close the connection after the reply rather than keep it
                    // alive.
                    connection.setRequestProperty("connection", "close");
                    connection.setRequestMethod("POST");
                    // Only the three known encodings get a CONTENT-TYPE header; any other value
                    // leaves it unset.
                    if (m_xmlEncoding == XMLEncoding.UTF_8)
                    {
                        connection.setRequestProperty("CONTENT-TYPE", "text/xml; charset=utf-8");
                    }
                    else if (m_xmlEncoding == XMLEncoding.UTF_16)
                    {
                        connection.setRequestProperty("CONTENT-TYPE", "text/xml; charset=utf-16");
                    }
                    else if (m_xmlEncoding == XMLEncoding.US_ASCII)
                    {
                        connection.setRequestProperty("CONTENT-TYPE", "text/xml; charset=us-ascii");
                    }
                }
                catch (ProtocolException e)
                {
                    // setRequestMethod is the call here that throws ProtocolException; it is
                    // turned into a communication failure so the next server is tried.
                    throw new CardEaseXMLCommunicationException("Unable to specify communication protocol", e);
                }

                // send the request
                try
                {
                    OutputStream outStream = connection.getOutputStream();
                    String encoding = "UTF-8";
                    // The writer's charset mirrors the header chosen above; a value other than
                    // UTF-16 or US-ASCII keeps UTF-8.
                    if (m_xmlEncoding != XMLEncoding.UTF_8)
                    {
                        if (m_xmlEncoding == XMLEncoding.UTF_16)
                        {
                            encoding = "UTF-16";
                        }
                        else if (m_xmlEncoding == XMLEncoding.US_ASCII)
                        {
                            encoding = "US-ASCII";
                        }
                    }
                    // The request's XML is generated directly onto the connection's output stream
                    // in the chosen charset.
                    XMLWriter writer = new XMLWriter(new OutputStreamWriter(outStream, encoding), m_xmlEncoding);
                    m_request.generateRequestXml(writer);
                }
                catch (IOException e)
                {
                    throw new CardEaseXMLCommunicationException("Unable to send request", e);
                }

                // check the HTTP response code
                try
                {
                    // Any status other than 200 disconnects and ends this server's attempt with a
                    // communication exception.
                    int responseCode = connection.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK)
                    {
                        connection.disconnect();
                        throw new CardEaseXMLCommunicationException("Unexpected HTTP response: " + responseCode);
                    }
                }
                catch (IOException e)
                {
                    throw new CardEaseXMLCommunicationException("Unable to retrieve HTTP response code", e);
                }

                // read the response
                byte[] data = new byte[1024];
                String response_xml = "";
                try
                {
                    ByteList bl = new ByteList();
                    InputStream inputStream = connection.getInputStream();
                    int count;
                    // The body is read in blocks of up to 1024 bytes until read returns -1. For
                    // example, 2500 bytes might arrive as reads of 1024, 1024 and 452.
                    while ((count = inputStream.read(data, 0, 1024)) > 0)
                    {
                        bl.add(data, 0, count);
                    }
                    inputStream.close();
                    // The collected bytes are turned into a string with the platform's default
                    // charset.
                    response_xml = new String(bl.toArray());
                    connection.disconnect();
                }
                catch (IOException e)
                {
                    // The connection is also disconnected when reading fails, before the error is
                    // reported.
                    connection.disconnect();
                    throw new CardEaseXMLCommunicationException("Unable to read HTTP response", e);
                }

                // check response data
                if (response_xml.length() == 0)
                {
                    // An empty body counts as a communication failure, so the next server is
                    // tried.
                    throw new CardEaseXMLCommunicationException("Unable to retrieve server response");
                }
                try
                {
                    // m_response is set before parsing, which is why a parse failure must clear it
                    // again.
                    m_response = new Response();
                    m_response.parseResponseXML(response_xml);
                }
                catch (CardEaseXMLResponseException e)
                {
                    // Clearing keeps a half-parsed response out of getResponse before the parse
                    // error is rethrown.
                    m_response = null;
                    throw e;
                }
                // The first successful parse ends the loop, so later servers are not contacted.
                return m_response;
            }
            catch (CardEaseXMLCommunicationException e)
            {
                // Example: with servers A and B, if A times out and B answers, B's response is
                // returned and A's error is discarded.
                commException = e;
                // try next server
            }
        }

        // throw any communication exceptions
        if (commException != null)
        {
            // When every server failed, the exception from the last server tried is thrown.
            throw commException;
        }

        // Reached only when every entry was null, so the result is null.
        return m_response;
    }

    /**
     * Process request.
     */
    public Response processRequest(Request request) throws CardEaseXMLCommunicationException, CardEaseXMLRequestException,
            CardEaseXMLResponseException
    {
        // The given request replaces the held one and stays there after the call, so getRequest
        // and getRequestAsString reflect it.
        m_request = request;
        return this.processRequest();
    }

    /**
     * Process request.
     */
    public Response processRequest(String request) throws CardEaseXMLCommunicationException, CardEaseXMLRequestException,
            CardEaseXMLResponseException
    {
        // Same server loop as processRequest(), but the caller's raw XML text is sent as it is,
        // with no validate call and no XML generation; only a null string is rejected.
        CardEaseXMLCommunicationException commException = null;
        m_response = null;

        // check the request
        if (request == null)
        {
            throw new CardEaseXMLRequestException("No request to process");
        }

        // check the servers
        if (m_serverURLs == null || m_serverURLs.size() == 0)
        {
            throw new CardEaseXMLCommunicationException("No servers to contact");
        }

        // try each server
        for (ServerURL serverURL : m_serverURLs)
        {
            if (serverURL == null)
            {
                continue;
            }

            try
            {
                // get the connection
                HttpsURLConnection connection = this.getHttpsURLConnection(serverURL);

                // setup the connection
                try
                {
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(serverURL.getTimeout());
                    connection.setDoOutput(true);
                    connection.setChunkedStreamingMode(0);
                    connection.setRequestProperty("connection", "close");
                    connection.setRequestMethod("POST");
                    if (m_xmlEncoding == XMLEncoding.UTF_8)
                    {
                        connection.setRequestProperty("CONTENT-TYPE", "text/xml; charset=utf-8");
                    }
                    else if (m_xmlEncoding == XMLEncoding.UTF_16)
                    {
                        connection.setRequestProperty("CONTENT-TYPE", "text/xml; charset=utf-16");
                    }
                    else if (this.m_xmlEncoding == XMLEncoding.US_ASCII)
                    {
                        connection.setRequestProperty("CONTENT-TYPE", "text/xml; charset=us-ascii");
                    }
                }
                catch (ProtocolException e)
                {
                    throw new CardEaseXMLCommunicationException("Unable to specify communication protocol", e);
                }

                // send the request
                try
                {
                    OutputStream outStream = connection.getOutputStream();
                    String encoding = "UTF-8";
                    if (m_xmlEncoding != XMLEncoding.UTF_8)
                    {
                        if (m_xmlEncoding == XMLEncoding.UTF_16)
                        {
                            encoding = "UTF-16";
                        }
                        else if (m_xmlEncoding == XMLEncoding.US_ASCII)
                        {
                            encoding = "US-ASCII";
                        }
                    }
                    // getBytes with a charset name can throw UnsupportedEncodingException, an
                    // IOException, which is reported here as a send failure.
                    byte[] xmlBytes = request.getBytes(encoding);
                    // The whole encoded body is written in a single call.
                    outStream.write(xmlBytes);
                }
                catch (IOException e)
                {
                    throw new CardEaseXMLCommunicationException("Unable to send request", e);
                }

                // check the HTTP response code
                try
                {
                    int responseCode = connection.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK)
                    {
                        connection.disconnect();
                        throw new CardEaseXMLCommunicationException("Unexpected HTTP response: " + responseCode);
                    }
                }
                catch (IOException e)
                {
                    throw new CardEaseXMLCommunicationException("Unable to retrieve HTTP response code", e);
                }

                // read the response
                byte[] data = new byte[1024];
                String response_xml = "";
                try
                {
                    ByteList bl = new ByteList();
                    InputStream inputStream = connection.getInputStream();
                    int count;
                    while ((count = inputStream.read(data, 0, 1024)) > 0)
                    {
                        bl.add(data, 0, count);
                    }
                    inputStream.close();
                    response_xml = new String(bl.toArray());
                    connection.disconnect();
                }
                catch (IOException e)
                {
                    connection.disconnect();
                    throw new CardEaseXMLCommunicationException("Unable to read HTTP response", e);
                }

                // check response data
                if (response_xml.length() == 0)
                {
                    throw new CardEaseXMLCommunicationException("Unable to retrieve server response");
                }
                try
                {
                    m_response = new Response();
                    m_response.parseResponseXML(response_xml);
                }
                catch (CardEaseXMLResponseException e)
                {
                    m_response = null;
                    throw e;
                }
                return m_response;
            }
            catch (CardEaseXMLCommunicationException e)
            {
                commException = e;
                // try next server
            }
        }

        // throw any communication exceptions
        if (commException != null)
        {
            throw commException;
        }

        return m_response;
    }

    /**
     * Get HTTPS URL Connection.
     */
    @SuppressWarnings("deprecation")
    private HttpsURLConnection getHttpsURLConnection(ServerURL serverURL) throws CardEaseXMLCommunicationException
    {
        // create a URL connection
        URLConnection cconn = null;
        try
        {
            // MalformedURLException is a subclass of IOException, so it must be caught first to
            // get its own message.
            cconn = serverURL.getURL().openConnection();
        }
        catch (MalformedURLException e)
        {
            throw new CardEaseXMLCommunicationException("Specified URL is malformed", e);
        }
        catch (IOException e)
        {
            throw new CardEaseXMLCommunicationException("Specified URL cannot be opened", e);
        }

        // Only an https URL opens an HttpsURLConnection, so a plain http URL fails this check.
        if (!(cconn instanceof HttpsURLConnection))
        {
            throw new CardEaseXMLCommunicationException("Specified URL is not a HTTP/HTTPS URL");
        }

        HttpsURLConnection hconn = (HttpsURLConnection) cconn;
        try
        {
            // Every connection gets a new TLSSocketFactory, and any exception while creating or
            // setting it becomes a communication exception.
            hconn.setSSLSocketFactory(new TLSSocketFactory());
        }
        catch (Exception e)
        {
            throw new CardEaseXMLCommunicationException("Error setting SSL Sockets", e);
        }
        return hconn;
    }

    /**
     * Set server list.
     */
    public void setServerURLs(List<ServerURL> value)
    {
        // Stores the caller's list itself, so later addServerURL calls append to that same list;
        // null is allowed.
        m_serverURLs = value;
    }

    /**
     * Set request.
     */
    public void setRequest(Request request)
    {
        m_request = request;
    }

    /**
     * Get request as string.
     */
    public String getRequestAsString() throws CardEaseXMLRequestException
    {
        // check the request
        if (m_request == null)
        {
            throw new CardEaseXMLRequestException("No request to process");
        }
        // The same validation as processRequest() runs, so an invalid request throws here too.
        m_request.validate();

        // get the request XML
        StringWriter stringWriter = new StringWriter();
        // Produces the request XML as text using the current encoding setting, without contacting
        // any server.
        XMLWriter xmlWriter = new XMLWriter(stringWriter, m_xmlEncoding);
        m_request.generateRequestXml(xmlWriter);
        return stringWriter.toString();
    }

    /**
     * Set XML encoding. The default is UTF-8.
     */
    public void setXMLEncoding(XMLEncoding xmlEncoding)
    {
        // A value other than UTF-8, UTF-16 or US-ASCII leaves CONTENT-TYPE unset and writes the
        // body as UTF-8.
        m_xmlEncoding = xmlEncoding;
    }
}
