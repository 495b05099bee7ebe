/* Stand-in for a Cayan Genius CED terminal on the LAN: a small HTTP server on loopback that answers
 * the terminal's JSON calls (GET /v1/pos and /v2/pos with Action=StartOrder, AddItem, UpdateItem,
 * UpdateTotal, DeleteItem, DeleteAllItems, EndOrder, Cancel). The settings CayanIpAddressValue /
 * CayanPortNumberValue are pointed at it; it keeps each call it was sent ("Action Order") and the
 * open orders. Item calls on an order that was not started, and a second start, are denied. The
 * Merchantware gateway (SOAP, fixed hosts) is not served. */
package geniusced;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GeniusTerminalStub {

    private static HttpServer server;
    private static final List<String> calls = new ArrayList<>();
    private static final Set<String> openOrders = new HashSet<>();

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
            byte[] body = answer(String.valueOf(q.get("Action")), String.valueOf(q.get("Order"))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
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
        calls.clear();
        openOrders.clear();
    }
}
