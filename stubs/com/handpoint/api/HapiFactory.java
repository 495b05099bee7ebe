/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): builds the API. Discovery reports the readers
 * in {@link #pairedDevices}: the readers a test or the start hands it (none otherwise). The reader connects at once and
 * ends every transaction with {@link #nextStatus} (what a test hands it; authorised otherwise). */
package com.handpoint.api;

import android.content.Context;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HapiFactory {
    public static final List<Device> pairedDevices = new ArrayList<>();
    public static TransactionResult.FinancialStatus nextStatus = TransactionResult.FinancialStatus.AUTHORISED;

    public static Hapi getAsyncInterface(Events.Required events, Context context) {
        return new Hapi() {
            private final Set<Events.Required> handlers = new LinkedHashSet<>(java.util.Collections.singleton(events));
            private Device device;
            private int count;

            // Ignores the secret and returns the same object, whereas the SDK keeps it for talking
            // to the reader.
            @Override
            public Hapi defaultSharedSecret(String sharedSecret) { return this; }

            @Override
            public void addRequiredEventHandler(Events.Required handler) { handlers.add(handler); }

            @Override
            public boolean listDevices(ConnectionMethod method) {
                // Reports a copy of pairedDevices at once on the calling thread, whereas the SDK
                // searches and reports later.
                for (Events.Required handler : handlers) handler.deviceDiscoveryFinished(new ArrayList<>(pairedDevices));
                return true;
            }

            @Override
            public boolean connect(Device device) {
                // No link is made: Connected goes out at once, and only to handlers that also
                // implement ConnectionStatusChanged.
                this.device = device;
                status(ConnectionStatus.Connected);
                return true;
            }

            @Override
            public boolean disconnect() {
                if (device != null) status(ConnectionStatus.Disconnected);
                device = null;
                return true;
            }

            private void status(ConnectionStatus status) {
                for (Events.Required handler : handlers)
                    if (handler instanceof Events.ConnectionStatusChanged) ((Events.ConnectionStatusChanged) handler).connectionStatusChanged(status, device);
            }

            // Ends at once with nextStatus and sends no status or signature events; each object
            // counts its own IDs, so the first gives T1/EFT1 and the second T2/EFT2.
            private boolean end(TransactionResult.TransactionType type, BigInteger amount, Currency currency, String original, Map<String, String> map) {
                if (device == null) return false;
                TransactionResult result = new TransactionResult(nextStatus, type, amount, currency, "T" + (++count), "EFT" + count, original,
                        map == null ? null : map.get("CustomerReference"));
                for (Events.Required handler : handlers) handler.endOfTransaction(result, device);
                return true;
            }

            @Override
            public boolean sale(BigInteger amount, Currency currency, Map<String, String> map) { return end(TransactionResult.TransactionType.SALE, amount, currency, null, map); }

            @Override
            public boolean refund(BigInteger amount, Currency currency, Map<String, String> map) { return end(TransactionResult.TransactionType.REFUND, amount, currency, null, map); }

            @Override
            public boolean saleReversal(BigInteger amount, Currency currency, String id, Map<String, String> map) { return end(TransactionResult.TransactionType.VOID_SALE, amount, currency, id, map); }

            @Override
            public boolean refundReversal(BigInteger amount, Currency currency, String id, Map<String, String> map) { return end(TransactionResult.TransactionType.VOID_REFUND, amount, currency, id, map); }

            // Stops nothing and only tells whether a reader is connected.
            @Override
            public boolean stopCurrentTransaction() { return device != null; }

            @Override
            public void signatureResult(boolean accepted) { }
        };
    }
}
