/* Stand-in for the CardEase XML payment gateway (and its test host): a small HTTPS server on
 * loopback that answers CardEase XML requests from what they carry. It is started by tests (or a
 * local run) and the library's server URL setting is pointed at getUrl(); no outside host is used.
 *
 * Rules: the terminal ID and transaction key must be present (else an Error). Auth, PreAuth,
 * Offline and Refund with a card are Declined when the PAN fails the Luhn check, the expiry date
 * (yyMM) has passed, or the amount is above 5000.00 (500000 minor units); otherwise Approved with
 * an auth code derived from the request. Conf, PartialConfirm, Void and voice-referral
 * notifications are Approved only for a CardEase reference this server issued. Test gives TestOK.
 */
package com.tellalix.stub;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CardEaseGatewayStub {
    private static final long MAX_AMOUNT_MINOR = 500000;

    private final HttpsServer server;
    private final SSLContext sslContext;
    private final Map<String, String> issuedReferences = new ConcurrentHashMap<String, String>();
    private final AtomicInteger sequence = new AtomicInteger();
    /** Number of requests answered, for tests. */
    public final AtomicInteger requestCount = new AtomicInteger();
    /** The last request body received, for tests. */
    public volatile String lastRequest;

    private CardEaseGatewayStub() throws Exception {
        sslContext = sslContext();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            String reply;
            try {
                lastRequest = new String(body, "UTF-8");
                reply = answer(lastRequest);
            } catch (Exception e) {
                reply = null;
            }
            requestCount.incrementAndGet();
            byte[] out = reply == null ? new byte[0] : reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 400 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** Starts a gateway on a free loopback port. */
    public static CardEaseGatewayStub start() throws Exception {
        return new CardEaseGatewayStub();
    }

    public String getUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/generic.cex";
    }

    /** Makes HTTPS connections of this JVM trust the gateway's self-signed certificate. */
    public void trustCertificate() {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
    }

    /** The TLS set-up of the CardEase stand-ins (this gateway and the TMS): the stand-ins' shared certificate. */
    static SSLContext sslContext() throws Exception {
        return loopbacktls.LoopbackTls.context();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static Element child(Element parent, String name) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) return (Element) n;
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    /** Luhn (mod 10) check of a card number. */
    public static boolean luhnValid(String pan) {
        if (pan == null || !pan.matches("\\d{12,19}")) return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = pan.length() - 1; i >= 0; i--) {
            int d = pan.charAt(i) - '0';
            if (dbl) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static String scheme(String pan) {
        if (pan.startsWith("4")) return "Visa";
        if (pan.matches("5[1-5].*|2[2-7].*")) return "MasterCard";
        if (pan.matches("3[47].*")) return "American Express";
        if (pan.startsWith("6")) return "Discover";
        return "Unknown";
    }

    private static long minorAmount(Element amount) {
        if (amount == null) return 0;
        BigDecimal value = new BigDecimal(amount.getTextContent().trim());
        return "Major".equals(amount.getAttribute("unit")) ? value.movePointRight(2).longValue() : value.longValue();
    }

    private String answer(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        Element details = child(root, "TransactionDetails");
        Element terminal = child(root, "TerminalDetails");
        Element card = child(root, "CardDetails");
        String type = text(details, "MessageType");
        String userReference = text(details, "UserReference");
        String terminalId = text(terminal, "TerminalID");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Response>");
        SimpleDateFormat local = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();

        if (terminalId == null || terminalId.isEmpty() || text(terminal, "TransactionKey") == null || type == null) {
            return sb.append("<Errors><Error code=\"1\">Invalid terminal details</Error></Errors></Response>").toString();
        }
        String reference = null;
        String result;
        String authCode = null;
        String pan = null;
        String expiry = null;
        String amountApproved = null;
        switch (type) {
            case "Test":
                result = "TestOK";
                break;
            case "Auth": case "PreAuth": case "Offline": case "Refund": case "Recurring": {
                Element manual = child(card, "Manual");
                String track2 = text(card, "Track2");
                pan = manual != null ? text(manual, "PAN") : track2 != null ? track2.replaceAll("^;", "").split("=")[0] : null;
                expiry = manual != null ? text(manual, "ExpiryDate")
                        : track2 != null && track2.contains("=") ? track2.substring(track2.indexOf('=') + 1, track2.indexOf('=') + 5) : null;
                long amount = minorAmount(child(details, "Amount"));
                boolean approved = amount <= MAX_AMOUNT_MINOR;
                if (pan != null) {
                    String nowYyMm = new SimpleDateFormat("yyMM", Locale.US).format(now);
                    // Approval here is decided locally from the amount cap, the Luhn check and the
                    // expiry alone, whereas a real gateway passes the request on to the card
                    // issuer, which decides.
                    approved &= luhnValid(pan) && expiry != null && expiry.matches("\\d{4}") && expiry.compareTo(nowYyMm) >= 0;
                } else if (!"Refund".equals(type) || text(details, "CardEaseReference") == null) {
                    // Only cash/cheque (a subtype) may come without card details.
                    Element messageType = child(details, "MessageType");
                    approved &= messageType.hasAttribute("subtype");
                }
                reference = newReference(terminalId, type, pan, amount, userReference);
                result = approved ? "Approved" : "Declined";
                if (approved) {
                    CRC32 crc = new CRC32();
                    crc.update((terminalId + "|" + pan + "|" + amount + "|" + userReference).getBytes("UTF-8"));
                    // A real authorisation code comes from the issuer; here it is the request's
                    // CRC32 taken mod 1000000 and zero-padded to six digits, so a CRC of 123456789
                    // gives 456789.
                    authCode = String.format(Locale.US, "%06d", crc.getValue() % 1000000);
                    amountApproved = new BigDecimal(amount).movePointLeft(2).toPlainString();
                    issuedReferences.put(reference, terminalId);
                }
                break;
            }
            case "Conf": case "PartialConfirm": case "Void": case "VoiceReferralNotification": {
                String ref = text(details, "CardEaseReference");
                if (ref == null || !terminalId.equals(issuedReferences.get(ref))) {
                    return sb.append("<Errors><Error code=\"24\">Unknown CardEase reference</Error></Errors></Response>").toString();
                }
                reference = ref;
                result = "Approved";
                break;
            }
            default:
                return sb.append("<Errors><Error code=\"2\">Unsupported message type</Error></Errors></Response>").toString();
        }
        sb.append("<TransactionDetails>");
        if (reference != null) sb.append("<CardEaseReference>").append(reference).append("</CardEaseReference>");
        sb.append("<LocalDateTime format=\"yyyyMMddHHmmss\">").append(local.format(now)).append("</LocalDateTime>");
        sb.append("<UTC format=\"yyyyMMddHHmmss\">").append(utc.format(now)).append("</UTC>");
        if (amountApproved != null) sb.append("<AmountOnlineApproved>").append(amountApproved).append("</AmountOnlineApproved>");
        if (userReference != null) sb.append("<UserReference>").append(userReference).append("</UserReference>");
        sb.append("</TransactionDetails><Result><ResultCode>").append(result).append("</ResultCode>");
        if (authCode != null) sb.append("<AuthCode>").append(authCode).append("</AuthCode><AuthorisationEntity>Issuer</AuthorisationEntity>");
        sb.append("</Result>");
        if (pan != null) {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            String hash = java.util.Base64.getEncoder().encodeToString(sha.digest(pan.getBytes("UTF-8")));
            String masked = pan.length() > 4 ? pan.substring(0, Math.min(6, pan.length() - 4)) + pan.substring(Math.min(6, pan.length() - 4), pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4) : pan;
            sb.append("<CardDetails><PAN>").append(masked).append("</PAN>");
            if (expiry != null) sb.append("<ExpiryDate format=\"yyMM\">").append(expiry).append("</ExpiryDate>");
            sb.append("<CardScheme>").append(scheme(pan)).append("</CardScheme><CardHash>").append(hash)
              .append("</CardHash><CardReference>").append(hash.substring(0, 12).replaceAll("[^A-Za-z0-9]", "0")).append("</CardReference></CardDetails>");
        }
        return sb.append("</Response>").toString();
    }

    private String newReference(String terminalId, String type, String pan, long amount, String userReference) throws Exception {
        CRC32 crc = new CRC32();
        crc.update((terminalId + type + pan + amount + userReference + sequence.incrementAndGet()).getBytes("UTF-8"));
        return String.format(Locale.US, "%08X-%04d", crc.getValue(), sequence.get() % 10000);
    }
}
