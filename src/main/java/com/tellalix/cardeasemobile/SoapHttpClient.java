/*
 * Sends a SOAP XML body as a UTF-8 HTTP POST with Apache HttpClient. The outcome goes to a
 * ResponseCallback on the calling thread before post returns: either the whole response text with
 * a null error, or null with an error code. One DefaultHttpClient is built lazily on the first
 * post, with connect and read timeouts, username and password credentials for any host, and a
 * thread-safe connection manager, and it is then reused. clearCookies discards it, so the next
 * post builds a fresh client with empty cookies.
 */
package com.tellalix.cardeasemobile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.ConnectionErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.SOAPErrorCode;

class SoapHttpClient {

    /**
     * Allows ten seconds to open a connection and 45 seconds of read inactivity; a timeout
     * surfaces as an IOException from execute or readLine.
     */
    private static final int CONNECTION_TIMEOUT_MS = 10 * 1000;
    private static final int SOCKET_TIMEOUT_MS = 45 * 1000;
    private static final boolean DEBUG = false;

    /**
     * Null until the first post, and null again after clearCookies. isConnected reports only this,
     * not the state of any network connection.
     */
    private DefaultHttpClient httpClient;
    private String url;
    private String userName;
    private String password;

    SoapHttpClient(String url, String userName, String password) {
        this.url = url;
        this.userName = userName;
        this.password = password;
    }

    void post(String body, ResponseCallback callback) {

        // Encoding failures and an unreadable entity are reported as SOAPError, while network
        // failures map to ConnectionErrorCode values.
        StringEntity entity;
        try {
            entity = new StringEntity(body, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            callback.onResponse(null, SOAPErrorCode.SOAPError);
            return;
        }
        entity.setContentType("text/xml");
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);

        HttpResponse response;
        try {
            response = getHttpClient().execute(post);
        } catch (ClientProtocolException e) {
            callback.onResponse(null, ConnectionErrorCode.UnableToSpecifyCommunicationProtocol);
            return;
        } catch (IOException e) {
            callback.onResponse(null, ConnectionErrorCode.UnableToSendRequest);
            return;
        }

        // Any status other than 200, including other 2xx codes, is a failure. abort releases the
        // connection without reading the body.
        if (response.getStatusLine().getStatusCode() != 200) {
            post.abort();
            callback.onResponse(null, ConnectionErrorCode.UnsuccessfulHttpRequest);
            return;
        }

        InputStream stream;
        try {
            stream = response.getEntity().getContent();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
            callback.onResponse(null, SOAPErrorCode.SOAPError);
            return;
        } catch (IOException e1) {
            callback.onResponse(null, ConnectionErrorCode.UnableToSendRequest);
            return;
        }
        StringBuilder responseContent = new StringBuilder();
        try {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(stream, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                callback.onResponse(null, SOAPErrorCode.SOAPError);
                return;
            }
            String line = "";
            try {
                // readLine drops line terminators, so lines are joined with nothing between them,
                // e.g. "<a>\n<b>" is delivered as "<a><b>".
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
            } catch (IOException e) {
                callback.onResponse(null, ConnectionErrorCode.UnableToReadResponse);
                return;
            }

        } finally {
            // Runs after every path inside the outer try, including the early returns, so the
            // content stream is closed. A failure to close is ignored.
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
        callback.onResponse(responseContent.toString(), null);
    }

    private DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);

            CredentialsProvider provider = new BasicCredentialsProvider();
            // The same username and password are offered to any host and port that asks for
            // authentication.
            provider.setCredentials(
                    new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                    new UsernamePasswordCredentials(userName, password));

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // The thread-safe connection manager lets concurrent posts share this one client.
            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, registry);
            httpClient = new DefaultHttpClient(connectionManager, params);
            httpClient.setCredentialsProvider(provider);
        }
        return httpClient;
    }

    void clearCookies() {
        // Only a built client has cookies to clear. Dropping the reference afterwards forces
        // getHttpClient to create a new client and makes isConnected false.
        if (isConnected()) {
            httpClient.getCookieStore().clear();
            httpClient = null;
        }
    }

    boolean isConnected() {
        return (httpClient != null);
    }

    interface ResponseCallback {
        /**
         * message is null whenever err is non-null, and err is null only for a 200 response that
         * was read completely.
         */
        void onResponse(String message, CardEaseMobileErrorCode err);
    }
}
