/* Stand-in for the CardEase TMS (terminal management server, the fixed hosts tms.payments.example and
 * testtms.payments.example of the library): an HTTPS server on 127.0.0.1:443, reached through the
 * JVM's hosts file (stubs/hosts, -Djdk.net.hosts.file) and the certificate the CardEase gateway
 * stand-in shares with it (trustCertificate).
 *
 * It answers the configuration update: a POSTed CardEaseTms request whose Terminal carries a
 * terminal ID and transaction key known to it gets, deflated, the configuration held for that
 * terminal as Property elements (name and value) with the time of the update; an unknown terminal
 * or a wrong key gets an Error element. A run or a test gives it the terminals with addTerminal.
 */
package com.tellalix.stub;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CardEaseTmsStub {
    private final HttpsServer server;
    private final Map<String, String> keys = new ConcurrentHashMap<String, String>();
    private final Map<String, Map<String, String>> configurations = new ConcurrentHashMap<String, Map<String, String>>();
    /** The last request body received, for tests. */
    public volatile String lastRequest;

    private CardEaseTmsStub() throws Exception {
        server = bind();
        server.setHttpsConfigurator(new HttpsConfigurator(CardEaseGatewayStub.sslContext()));
        server.createContext("/", exchange -> {
            String reply;
            try (InputStream in = exchange.getRequestBody()) {
                lastRequest = new String(in.readAllBytes(), "UTF-8");
                reply = answer(lastRequest);
            } catch (Exception e) {
                reply = null;
            }
            if (reply == null) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(body, new Deflater(Deflater.DEFAULT_COMPRESSION, true))) {
                out.write(reply.getBytes("UTF-8"));
            }
            exchange.getResponseHeaders().add("Content-Type", "application/x-deflate");
            exchange.sendResponseHeaders(200, body.size());
            try (OutputStream os = exchange.getResponseBody()) {
                body.writeTo(os);
            }
        });
        server.start();
    }

    /** Port 443 of loopback, as the fixed https URLs name no port; waits while another run holds it. */
    private static HttpsServer bind() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (attempt == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static CardEaseTmsStub start() throws Exception {
        return new CardEaseTmsStub();
    }

    /** Makes HTTPS connections of this JVM trust the stand-ins' certificate. */
    public void trustCertificate() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(CardEaseGatewayStub.sslContext().getSocketFactory());
    }

    /** A terminal the TMS knows, with the configuration it hands out (property name to value). */
    public void addTerminal(String terminalId, String transactionKey, Map<String, String> configuration) {
        keys.put(terminalId, transactionKey);
        configurations.put(terminalId, new LinkedHashMap<String, String>(configuration));
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        String terminalId = text(root, "TerminalId");
        String key = text(root, "TransactionKey");
        Element request = (Element) root.getElementsByTagName("Request").item(0);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><CardEaseTms version=\"1.0.0\"");
        if (request == null || !"config".equals(request.getAttribute("type"))) {
            return sb.append("><Error code=\"2\">Unsupported request</Error></CardEaseTms>").toString();
        }
        if (terminalId == null || key == null || !key.equals(keys.get(terminalId))) {
            return sb.append("><Error code=\"1\">Unknown terminal</Error></CardEaseTms>").toString();
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        sb.append(" utc=\"").append(utc.format(new Date())).append("\"><Configuration>");
        for (Map.Entry<String, String> property : configurations.get(terminalId).entrySet()) {
            sb.append("<Property name=\"").append(property.getKey()).append("\">")
              .append(escape(property.getValue())).append("</Property>");
        }
        return sb.append("</Configuration></CardEaseTms>").toString();
    }

    private static String text(Element root, String name) {
        NodeList nodes = root.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
