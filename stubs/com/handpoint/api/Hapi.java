/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): the card reader API. */
package com.handpoint.api;

import java.math.BigInteger;
import java.util.Map;

public interface Hapi {
    Hapi defaultSharedSecret(String sharedSecret);

    void addRequiredEventHandler(Events.Required handler);

    boolean listDevices(ConnectionMethod method);

    boolean connect(Device device);

    boolean disconnect();

    boolean sale(BigInteger amount, Currency currency, Map<String, String> map);

    boolean refund(BigInteger amount, Currency currency, Map<String, String> map);

    boolean saleReversal(BigInteger amount, Currency currency, String originalTransactionID, Map<String, String> map);

    boolean refundReversal(BigInteger amount, Currency currency, String originalTransactionID, Map<String, String> map);

    boolean stopCurrentTransaction();

    void signatureResult(boolean accepted);
}
