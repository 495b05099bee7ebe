/*
 * Wraps the default HTTPS socket factory taken at construction, forwarding every call to it and
 * passing each created socket through enableTLS before returning it. Cipher suite queries go
 * straight to the wrapped factory, so the protocol list is the only thing that differs.
 */
package com.tellalix;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that enables TLS 1.1 and 1.2 on every socket (older Android versions support
 * them but leave them off). It wraps the platform's default HTTPS socket factory, so the trust
 * set up for the device applies.
 */
public class TLSSocketFactory extends SSLSocketFactory
{
    /**
     * Captured once in the constructor, so a later change to the JVM-wide default does not reach
     * this instance.
     */
    private final SSLSocketFactory m_delegate;

    public TLSSocketFactory()
    {
        m_delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * Replaces the socket's enabled protocols with those of TLSv1.1, TLSv1.2 and TLSv1.3 that it
     * supports, in that order. For example, a socket supporting TLSv1, TLSv1.1 and TLSv1.2 ends
     * with TLSv1.1 and TLSv1.2 enabled and TLSv1 off.
     */
    private Socket enableTLS(Socket socket)
    {
        if (socket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> wanted = new ArrayList<String>();
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            for (String protocol : new String[] { "TLSv1.1", "TLSv1.2", "TLSv1.3" })
            {
                if (supported.contains(protocol))
                {
                    wanted.add(protocol);
                }
            }
            // When none of the listed versions is supported, the enabled set is left as it was
            // rather than emptied. Non-SSL sockets are returned unchanged.
            if (!wanted.isEmpty())
            {
                sslSocket.setEnabledProtocols(wanted.toArray(new String[wanted.size()]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites()
    {
        return m_delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return m_delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return enableTLS(m_delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    {
        // Layers over an existing socket. enableTLS acts on the returned SSL socket, not on s.
        return enableTLS(m_delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException
    {
        return enableTLS(m_delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
    {
        return enableTLS(m_delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return enableTLS(m_delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
        return enableTLS(m_delegate.createSocket(address, port, localAddress, localPort));
    }
}
