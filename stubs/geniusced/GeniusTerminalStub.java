/* Stand-in for a Cayan Genius CED terminal on the LAN: a small HTTP server on loopback that answers
 * the terminal's JSON calls (GET /v1/pos and /v2/pos with Action=StartOrder, AddItem, UpdateItem,
 * UpdateTotal, DeleteItem, DeleteAllItems, EndOrder, Cancel, InitiateKeyedSale). The settings
 * CayanIpAddressValue / CayanPortNumberValue are pointed at it; it keeps each call it was sent
 * ("Action Order") and the open orders. Item calls on an order that was not started, and a second
 * start, are denied. A payment (GET /v2/pos?TransportKey=...) waits for the card that a test or a
 * run presents (presentCard; keyed in after InitiateKeyedSale, else swiped) and has the Merchantware
 * stand-in (merchantware.MerchantwareStub) charge the transport key with it; the answer is the
 * terminal's JSON result. */
package geniusced;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import merchantware.MerchantwareStub;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GeniusTerminalStub {

    private static HttpServer server;
    private static final List<String> calls = new ArrayList<>();
    private static final Set<String> openOrders = new HashSet<>();
    private static ExecutorService executor;
    private static String[] card;
    private static boolean keyed, waitingForCard;
    /** How long a payment waits for the customer's card. */
    private static final long CARD_WAIT_MILLIS = 30_000;

    private GeniusTerminalStub() {
    }

    /** Starts the terminal on loopback (0 = a free port); returns the port. */
    public static synchronized int start(int port) throws Exception {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String reply = q.containsKey("TransportKey") && !q.containsKey("Action") ? payment(q.get("TransportKey"))
                    : answer(String.valueOf(q.get("Action")), String.valueOf(q.get("Order")));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A payment waits for the card while the POS may send InitiateKeyedSale or Cancel.
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    private static synchronized String answer(String action, String order) {
        calls.add(action + " " + order);
        boolean ok;
        switch (action) {
            case "StartOrder":
                ok = openOrders.add(order);
                break;
            case "EndOrder":
                ok = openOrders.remove(order);
                break;
            case "Cancel":
                ok = true;
                GeniusTerminalStub.class.notifyAll();
                break;
            case "InitiateKeyedSale":
                // Only a payment that waits for the card can switch to keyed entry.
                ok = keyed = waitingForCard;
                break;
            case "AddItem": case "UpdateItem": case "UpdateTotal": case "DeleteItem": case "DeleteAllItems":
                ok = openOrders.contains(order);
                break;
            default:
                return "{\"Status\":\"Error\",\"ResponseMessage\":\"Unknown action " + action + "\"}";
        }
        return ok ? "{\"Status\":\"Success\",\"ResponseMessage\":\"\"}"
                : "{\"Status\":\"Denied\",\"ResponseMessage\":\"Order " + order + " is " + (action.equals("StartOrder") ? "already open" : "not open") + "\"}";
    }

    /** Takes the card for the payment: reads it, and has Merchantware charge the transport key with it. */
    private static synchronized String payment(String transportKey) {
        calls.add("Payment " + transportKey);
        int cancels = calls.size();
        waitingForCard = true;
        try {
            for (long end = System.currentTimeMillis() + CARD_WAIT_MILLIS; card == null && System.currentTimeMillis() < end
                    && !calls.subList(cancels, calls.size()).stream().anyMatch(c -> c.startsWith("Cancel ")); )
                GeniusTerminalStub.class.wait(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        waitingForCard = false;
        Map<String, String> result = new LinkedHashMap<>();
        if (card == null) {
            result.put("Status", "UserCancelled");
            result.put("AmountApproved", "0.00");
            result.put("ErrorMessage", "No card was presented");
            keyed = false;
            return new Gson().toJson(result);
        }
        MerchantwareStub.Transaction t = MerchantwareStub.charge(transportKey, card[0], card[1], card[2], keyed ? "KEYED" : "SWIPE");
        card = null;
        keyed = false;
        if (t == null) {
            result.put("Status", "FAILED");
            result.put("AmountApproved", "0.00");
            result.put("ErrorMessage", "Invalid TransportKey");
            return new Gson().toJson(result);
        }
        result.put("Status", t.status);
        result.put("AmountApproved", "APPROVED".equals(t.status) ? t.amount : "0.00");
        result.put("AuthorizationCode", t.authorizationCode);
        result.put("Cardholder", t.cardholder);
        result.put("AccountNumber", t.accountNumber);
        result.put("PaymentType", t.paymentType);
        result.put("EntryMode", t.entryMode);
        result.put("ErrorMessage", t.errorMessage);
        result.put("Token", t.token);
        result.put("TransactionDate", t.transactionDate);
        result.put("TransactionType", t.type);
        result.put("ResponseType", "SINGLE");
        result.put("ValidationKey", "");
        return new Gson().toJson(result);
    }

    /** The customer presents a card (number, expiry MMYY, name) for the next payment. */
    public static synchronized void presentCard(String pan, String expiryMmYy, String cardholder) {
        card = new String[]{pan, expiryMmYy, cardholder};
        GeniusTerminalStub.class.notifyAll();
    }

    /** The calls received so far, as "Action Order". */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Whether the order is open on the terminal. */
    public static synchronized boolean isOpen(String order) {
        return openOrders.contains(order);
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
        if (executor != null)
            executor.shutdownNow();
        executor = null;
        card = null;
        keyed = waitingForCard = false;
        calls.clear();
        openOrders.clear();
    }
}
