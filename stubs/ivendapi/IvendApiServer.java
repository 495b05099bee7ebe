/* Stand-in for the retail back-office server (the "iVend API" WCF REST service, mobile and webapi
 * endpoints) that the app reaches through utility.NetworkUtils: a plain JDK HTTP server on loopback
 * whose store is a SQLite database made from the app's own schema and demo rows. */
package ivendapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.JsonObject;

/**
 * Runs the stand-in: {@code main([port [, sqlFile]])} from the command line, {@link #start(int)} /
 * {@link #stop()} in-process (port 0 = a free port). Every request is routed by the last path
 * segment (the API method, any case), so any base the app builds from its settings works:
 * {@code http://127.0.0.1:<port>/iVendAPI/iVendAPI.svc/Mobile/<method>/?udid=..&apiToken=..}.
 */
public class IvendApiServer {

    /** The key the app encrypts udid/apiToken with (aesencyrption.AESencyption: first 16 bytes). */
    private static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";
    static final String SERIALIZATION_NS = "http://schemas.microsoft.com/2003/10/Serialization/";

    private static HttpServer server;
    private static java.util.concurrent.ExecutorService executor;
    private static ApiStore store;

    public static void main(String[] args) throws Exception {
        // The port: first argument, else -Divendapi.port (usable with "mvn compile exec:java", where
        // exec.args would also reach the build's own exec step), else the on-premise port 8642.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ivendapi.port", 8642);
        String sql = args.length > 1 ? args[1] : System.getProperty("ivendapi.sql", ApiStore.DEFAULT_SQL);
        int bound = start(port, sql);
        System.out.println("iVend API stand-in listening on http://127.0.0.1:" + bound + "/iVendAPI/iVendAPI.svc/Mobile/");
    }

    /** Starts on loopback with the schema file named by -Divendapi.sql (default src/main/db/iVendMobileDemo.sql). */
    public static int start(int port) throws Exception {
        return start(port, System.getProperty("ivendapi.sql", ApiStore.DEFAULT_SQL));
    }

    public static synchronized int start(int port, String sqlFile) throws Exception {
        stop();
        store = new ApiStore(sqlFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", IvendApiServer::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        if (store != null) {
            store.close();
            store = null;
        }
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    /** A back-office edit of the store (e.g. a price change), which the device gets by delta sync. */
    public static void execute(String sql, Object... args) {
        store.update(sql, args);
    }

    /** What the back office holds: the first column of the first row of the query, or null. */
    public static String value(String sql, Object... args) {
        return store.value(sql, args);
    }

    // ------------------------------------------------------------------ request handling

    /** What the app reads as an error: the status and a JSON body with a Message. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its method name, query parameters (names in any case), headers and body. */
    static class Request {
        String method;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String udid;
        byte[] body;
        HttpExchange exchange;

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v.trim();
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.exchange = ex;
            String path = ex.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            req.method = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) req.query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                req.body = in.readAllBytes();
            }
            reply = route(req, segments);
        } catch (ApiError e) {
            reply = error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(400, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(Request req, List<String> segments) throws Exception {
        String m = req.method;
        // The backup-storage download: .../mobilebackup/<UDID>.zip
        if (segments.size() >= 2 && segments.get(segments.size() - 2).equalsIgnoreCase("mobilebackup") && m.toLowerCase().endsWith(".zip")) {
            return new Reply(200, "application/zip", store.deviceDatabaseZip(m.substring(0, m.length() - 4)));
        }
        synchronized (store) {
            switch (m.toLowerCase()) {
                case "checkapiconnection":
                    return scalar("boolean", "true");
                case "getmvisastatus":
                    return scalar("string", store.takeMVisaApproval());
                case "savemvisa":
                    store.saveMVisaApproval(req.q("approvalId").isEmpty() ? scalarBody(req) : req.q("approvalId"));
                    return scalar("boolean", "true");
                case "getqueryresult":
                    if (!"iVendAPI".equals(req.exchange.getRequestHeaders().getFirst("UserName"))
                            || req.exchange.getRequestHeaders().getFirst("Password") == null)
                        throw new ApiError(403, "Invalid user name or password.");
                    return xml(store.queryResult(req.q("queryText")));
                case "register":
                    credentials(req, false);
                    return scalar("boolean", "true");
                default:
                    credentials(req, true);
            }
            Reply r = DeviceApi.handle(store, req);
            if (r == null) r = TransactionApi.handle(store, req);
            if (r == null) r = AccountApi.handle(store, req);
            if (r == null) throw new ApiError(400, "Unknown method " + m + ".");
            return r;
        }
    }

    /**
     * Decrypts udid/apiToken as the app encrypts them. Register records a new device and refuses a
     * second token for it; every other method needs the registered pair.
     */
    private static void credentials(Request req, boolean mustBeRegistered) {
        String udid, token;
        try {
            udid = decrypt(req.q("udid"));
            token = decrypt(req.q("apiToken"));
        } catch (Exception e) {
            throw new ApiError(403, "Invalid device credentials.");
        }
        req.udid = udid;
        String registeredToken = store.deviceToken(udid);
        if (mustBeRegistered) {
            if (registeredToken == null || !registeredToken.equals(token))
                throw new ApiError(403, "This device is not registered with this token.");
            return;
        }
        if (registeredToken != null) {
            throw new ApiError(400, registeredToken.equals(token) ? "A device is already registered with this token."
                    : "This device is already registered with another token.");
        }
        if (store.tokenInUse(token)) throw new ApiError(400, "A device is already registered with this token.");
        store.registerDevice(udid, token);
    }

    // ------------------------------------------------------------------ crypto, as aesencyrption.AESencyption

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = new byte[16];
        byte[] given = ENCRYPTION_KEY.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, key, 0, Math.min(given.length, 16));
        // AES/CBC/PKCS7Padding on Android is PKCS5Padding here (same padding for 16-byte blocks).
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return c;
    }

    /** Base64 (line breaks allowed) AES text, already URL-decoded, to plain text. */
    static String decrypt(String base64) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ replies and XML helpers

    static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply xml(String body) {
        return new Reply(200, "application/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(String body) {
        return new Reply(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A WCF scalar reply: {@code <boolean xmlns="...Serialization/">true</boolean>}, {@code <string>} ... */
    static Reply scalar(String type, String value) {
        return xml("<" + type + " xmlns=\"" + SERIALIZATION_NS + "\">" + esc(value) + "</" + type + ">");
    }

    /** The text of a WCF scalar body such as {@code <string xmlns="...">key</string>}. */
    static String scalarBody(Request req) throws Exception {
        if (req.body.length == 0) return "";
        return parse(req.body).getDocumentElement().getTextContent().trim();
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Document parse(byte[] body) throws Exception {
        if (body.length == 0) throw new ApiError(400, "The request body is empty.");
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
    }

    static String serialize(Node node) throws Exception {
        StringWriter w = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(node), new StreamResult(w));
        return w.toString();
    }

    static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /** Direct child elements named so (any case); all of them when name is null. */
    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent == null) return list;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name(n).equalsIgnoreCase(name))) list.add((Element) n);
        }
        return list;
    }

    static Element child(Element parent, String name) {
        List<Element> l = children(parent, name);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The trimmed text of a direct child, "" when absent. */
    static String text(Element parent, String name) {
        Element c = child(parent, name);
        return c == null ? "" : c.getTextContent().trim();
    }

    static double num(Element parent, String name) {
        String t = text(parent, name);
        try {
            return t.isEmpty() ? 0 : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sets a direct child's text, adding the child as the first one when absent. */
    static void set(Element parent, String name, String value) {
        Element c = child(parent, name);
        if (c == null) {
            c = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
            parent.insertBefore(c, parent.getFirstChild());
        }
        c.setTextContent(value);
    }

    /** Direct children that hold only text, by name. */
    static Map<String, String> scalars(Element parent) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Element c : children(parent, null)) {
            if (children(c, null).isEmpty()) map.put(name(c), c.getTextContent().trim());
        }
        return map;
    }
}
