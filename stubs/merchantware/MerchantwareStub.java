/* Stand-in for the Cayan Merchantware web services that cayanPayment.CayanRestSoapCall calls at fixed
 * hosts: transport.merchantware.net (v4 transportService.asmx: CreateTransaction),
 * ps1.merchantware.net (RetailTransaction v4 Credit.asmx: Void, v45 Credit.asmx: Refund) and
 * genius.merchantware.net (v1 Reporting.asmx: DetailsByTransportKey). A small HTTPS server on
 * 127.0.0.1:443; the committed hosts file stubs/hosts (-Djdk.net.hosts.file in the pom's test and
 * start runs) points those names at this machine, and trustCertificate() makes the JVM trust its
 * self-signed certificate. Tests start it in-process.
 *
 * Rules: every call needs the merchant name, site id and key (else an error message). CreateTransaction
 * keeps the sale or refund with its amount and answers a transport key. The Genius terminal
 * (geniusced.GeniusTerminalStub) charges a transport key once with the card it read (charge): Declined
 * when the card number fails the Luhn check, the expiry (MMYY) has passed, or the amount is above
 * 5000.00; otherwise Approved with an authorisation code derived from the request and a token.
 * DetailsByTransportKey reports what became of a transport key. Void is Approved for an approved
 * token not yet voided or refunded; Refund of a previous transaction (its token) likewise, for the
 * amount of that sale.
 */
package merchantware;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public final class MerchantwareStub {

    private static final BigDecimal MAX_AMOUNT = new BigDecimal("5000.00");
    private static final String[] HOSTS = {"transport.merchantware.net", "ps1.merchantware.net", "genius.merchantware.net"};

    /** A transaction created with a transport key, and what became of it. */
    public static final class Transaction {
        public String transportKey, type, amount, order, merchantName;
        public String status = "PENDING", errorMessage = "", token, authorizationCode, cardholder, accountNumber,
                expirationDate, paymentType, entryMode, transactionDate;
        public boolean voided, refunded;
    }

    private static HttpsServer server;
    private static SSLContext sslContext;
    private static final Map<String, Transaction> byTransportKey = new HashMap<>();
    private static final Map<String, Transaction> byToken = new HashMap<>();
    private static int sequence;

    private MerchantwareStub() {
    }

    /** Starts the services on 127.0.0.1:443 (the port of the code's https URLs). */
    public static synchronized void start() throws Exception {
        stop();
        if (sslContext == null)
            sslContext = loopbacktls.LoopbackTls.context();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", exchange -> {
            String reply;
            try {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
                reply = answer(host, exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody()));
            } catch (Exception e) {
                reply = null;
            }
            byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // An unknown host, path or operation and a body that will not parse all get an empty
            // 404 here, while an ASMX SOAP service answers a request it cannot handle with a SOAP
            // Fault and status 500.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** Makes HTTPS connections of this JVM trust the services' self-signed certificate. */
    public static synchronized void trustCertificate() {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
        // Transactions live only in these two maps, and stop (which start also calls) forgets them
        // all, so a transport key or token from before a restart is unknown afterwards, unlike at
        // the real service.
        byTransportKey.clear();
        byToken.clear();
    }

    /** The transaction of a transport key, or null. */
    public static synchronized Transaction transaction(String transportKey) {
        return byTransportKey.get(transportKey);
    }

    /**
     * The Genius terminal sends the card it read for a transport key: the sale or refund is
     * approved or declined once; a key that is unknown or already charged gives null.
     */
    public static synchronized Transaction charge(String transportKey, String pan, String expiryMmYy, String cardholder, String entryMode) {
        Transaction t = byTransportKey.get(transportKey);
        if (t == null || !"PENDING".equals(t.status))
            return null;
        boolean approved = new BigDecimal(t.amount).compareTo(MAX_AMOUNT) <= 0 && luhnValid(pan)
                && expiryMmYy != null && expiryMmYy.matches("(0[1-9]|1[0-2])\\d\\d")
                && (expiryMmYy.substring(2) + expiryMmYy.substring(0, 2)).compareTo(new SimpleDateFormat("yyMM", Locale.US).format(new Date())) >= 0;
        t.cardholder = cardholder;
        t.accountNumber = pan == null || pan.length() < 4 ? "" : "************" + pan.substring(pan.length() - 4);
        t.expirationDate = expiryMmYy;
        t.paymentType = scheme(pan);
        t.entryMode = entryMode;
        t.transactionDate = now();
        t.token = newToken(t.transportKey + pan);
        if (approved) {
            t.status = "APPROVED";
            t.authorizationCode = authCode(t.merchantName + "|" + pan + "|" + t.amount + "|" + t.order);
            byToken.put(t.token, t);
        } else {
            t.status = "DECLINED";
            t.authorizationCode = "";
            t.errorMessage = luhnValid(pan) ? "Card expired or amount over limit" : "Invalid card number";
        }
        return t;
    }

    private static synchronized String answer(String host, String path, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        // The operation is chosen by an element of that name anywhere in the body, and the
        // SOAPAction header is never read, whereas ASMX services route SOAP 1.1 requests by that
        // header by default.
        if (HOSTS[0].equals(host) && path.equals("/v4/transportService.asmx") && has(doc, "CreateTransaction"))
            return createTransaction(doc);
        if (HOSTS[1].equals(host) && path.equals("/Merchantware/ws/RetailTransaction/v4/Credit.asmx") && has(doc, "Void"))
            return voidTransaction(doc);
        if (HOSTS[1].equals(host) && path.equals("/Merchantware/ws/RetailTransaction/v45/Credit.asmx") && has(doc, "Refund"))
            return refund(doc);
        if (HOSTS[2].equals(host) && path.equals("/v1/Reporting.asmx") && has(doc, "DetailsByTransportKey"))
            return detailsByTransportKey(doc);
        return null;
    }

    private static String createTransaction(Document doc) {
        String error = credentialsError(text(doc, "merchantName"), text(doc, "merchantSiteId"), text(doc, "merchantKey"));
        String type = text(doc, "TransactionType");
        String amount = text(doc, "Amount");
        if (error == null && (type == null || !type.equals("SALE") && !type.contains("REFUND")))
            error = "Invalid TransactionType";
        if (error == null && (amount == null || !amount.matches("\\d+(\\.\\d+)?") || new BigDecimal(amount).signum() <= 0))
            error = "Invalid Amount";
        String transportKey = "";
        if (error == null) {
            Transaction t = new Transaction();
            t.transportKey = transportKey = UUID.randomUUID().toString();
            t.type = type.equals("SALE") ? "SALE" : "REFUND";
            t.amount = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            t.order = text(doc, "OrderNumber");
            t.merchantName = text(doc, "merchantName");
            byTransportKey.put(transportKey, t);
        }
        return envelope("<CreateTransactionResponse xmlns=\"http://transport.merchantware.net/v4/\"><CreateTransactionResult>"
                + "<TransportKey>" + transportKey + "</TransportKey><ValidationKey>" + (error == null ? newToken(transportKey) : "")
                + "</ValidationKey><Messages>" + (error == null ? "" : "<Message><Information>" + error + "</Information></Message>")
                + "</Messages></CreateTransactionResult></CreateTransactionResponse>");
    }

    private static String voidTransaction(Document doc) {
        String error = credentialsError(text(doc, "merchantName"), text(doc, "merchantSiteId"), text(doc, "merchantKey"));
        Transaction t = error == null ? byToken.get(text(doc, "token")) : null;
        if (error == null && (t == null || t.voided || t.refunded))
            error = t == null ? "Original transaction not found" : "Transaction already voided or refunded";
        StringBuilder sb = new StringBuilder("<VoidResponse xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/Credit/\"><VoidResult>");
        if (error == null) {
            t.voided = true;
            sb.append("<Amount>").append(t.amount).append("</Amount><ApprovalStatus>APPROVED</ApprovalStatus><AuthorizationCode>")
                    .append(authCode("VOID|" + t.token)).append("</AuthorizationCode><CardType>").append(t.paymentType)
                    .append("</CardType><EntryMode>").append(t.entryMode).append("</EntryMode><Token>").append(newToken("VOID" + t.token))
                    .append("</Token><TransactionDate>").append(now()).append("</TransactionDate><TransactionType>VOID</TransactionType>")
                    .append("<ErrorMessage></ErrorMessage>");
        } else {
            sb.append("<ApprovalStatus>DECLINED</ApprovalStatus><ErrorMessage>").append(error).append("</ErrorMessage>");
        }
        return envelope(sb.append("</VoidResult></VoidResponse>").toString());
    }

    private static String refund(Document doc) {
        String error = credentialsError(text(doc, "MerchantName"), text(doc, "MerchantSiteId"), text(doc, "MerchantKey"));
        Transaction t = error == null && "PreviousTransaction".equals(text(doc, "Source")) ? byToken.get(text(doc, "Token")) : null;
        if (error == null && (t == null || !"SALE".equals(t.type) || t.voided || t.refunded))
            error = t == null ? "Original transaction not found" : "Transaction cannot be refunded";
        StringBuilder sb = new StringBuilder("<RefundResponse xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\"><RefundResult>");
        if (error == null) {
            t.refunded = true;
            sb.append("<ApprovalStatus>APPROVED</ApprovalStatus><Token>").append(newToken("REFUND" + t.token))
                    .append("</Token><AuthorizationCode>").append(authCode("REFUND|" + t.token)).append("</AuthorizationCode><TransactionDate>")
                    .append(now()).append("</TransactionDate><Amount>").append(t.amount).append("</Amount><Cardholder>").append(t.cardholder)
                    .append("</Cardholder><ReaderEntryMode>").append(t.entryMode).append("</ReaderEntryMode><ErrorMessage></ErrorMessage>");
        } else {
            sb.append("<ApprovalStatus>DECLINED</ApprovalStatus><Amount>0.00</Amount><ErrorMessage>").append(error).append("</ErrorMessage>");
        }
        return envelope(sb.append("</RefundResult></RefundResponse>").toString());
    }

    private static String detailsByTransportKey(Document doc) {
        String error = credentialsError(text(doc, "Name"), text(doc, "SiteID"), text(doc, "Key"));
        Transaction t = error == null ? byTransportKey.get(text(doc, "TransportKey")) : null;
        if (error == null && t == null)
            error = "TransportKey not found";
        StringBuilder sb = new StringBuilder("<DetailsByTransportKeyResponse xmlns=\"http://schemas.merchantwarehouse.com/genius/10/Reporting\">"
                + "<DetailsByTransportKeyResult>");
        if (error != null) {
            sb.append("<Status>FAILED</Status><ErrorMessage>").append(error).append("</ErrorMessage>");
        } else {
            boolean approved = "APPROVED".equals(t.status);
            sb.append("<Status>").append(t.status).append("</Status><ErrorMessage>").append(t.errorMessage).append("</ErrorMessage>")
                    .append("<RequestedAmount>").append(t.amount).append("</RequestedAmount><TotalAmountApproved>")
                    .append(approved ? t.amount : "0.00").append("</TotalAmountApproved><ResponseType>SINGLE</ResponseType>");
            if (!"PENDING".equals(t.status)) {
                sb.append("<PaymentDetails><PaymentDetail><PaymentType>").append(t.paymentType).append("</PaymentType><Status>")
                        .append(t.status).append("</Status><TransactionType>").append(t.type).append("</TransactionType><Token>")
                        .append(t.token).append("</Token><AuthorizationCode>").append(t.authorizationCode).append("</AuthorizationCode><Customer>")
                        .append(t.cardholder).append("</Customer><AccountNumber>").append(t.accountNumber).append("</AccountNumber><ExpirationDate>")
                        .append(t.expirationDate).append("</ExpirationDate><EntryMode>").append(t.entryMode).append("</EntryMode><TransactionDate>")
                        .append(t.transactionDate).append("</TransactionDate></PaymentDetail></PaymentDetails>");
            }
        }
        return envelope(sb.append("</DetailsByTransportKeyResult></DetailsByTransportKeyResponse>").toString());
    }

    /** The merchant credentials must all be there (the app sends "null" for a setting never made). */
    private static String credentialsError(String name, String siteId, String key) {
        for (String value : new String[]{name, siteId, key})
            if (value == null || value.isEmpty() || value.equals("null"))
                return "Invalid merchant credentials";
        return null;
    }

    private static boolean has(Document doc, String element) {
        return doc.getElementsByTagNameNS("*", element).getLength() > 0;
    }

    private static String text(Document doc, String element) {
        NodeList nodes = doc.getElementsByTagNameNS("*", element);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    /** Luhn (mod 10) check of a card number. */
    private static boolean luhnValid(String pan) {
        if (pan == null || !pan.matches("\\d{12,19}"))
            return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = pan.length() - 1; i >= 0; i--) {
            int d = pan.charAt(i) - '0';
            if (dbl && (d *= 2) > 9)
                d -= 9;
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static String scheme(String pan) {
        if (pan == null)
            return "UNKNOWN";
        if (pan.startsWith("4"))
            return "VISA";
        if (pan.matches("5[1-5].*|2[2-7].*"))
            return "MASTERCARD";
        if (pan.matches("3[47].*"))
            return "AMEX";
        return pan.startsWith("6") ? "DISCOVER" : "UNKNOWN";
    }

    private static String authCode(String from) {
        CRC32 crc = new CRC32();
        crc.update(from.getBytes(StandardCharsets.UTF_8));
        return String.format(Locale.US, "%06d", crc.getValue() % 1000000);
    }

    private static String newToken(String from) {
        CRC32 crc = new CRC32();
        crc.update((from + "|" + ++sequence).getBytes(StandardCharsets.UTF_8));
        return String.format(Locale.US, "%010d", crc.getValue());
    }

    private static String now() {
        return new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(new Date());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
