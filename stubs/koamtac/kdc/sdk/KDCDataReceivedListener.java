/* Stand-in for the Koamtac KDC SDK (koamtac.kdc.sdk, not served). */
package koamtac.kdc.sdk;

public interface KDCDataReceivedListener {
    void DataReceived(KDCData data);
}
