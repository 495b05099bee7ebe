/* Stand-in for the Koamtac KDC SDK (koamtac.kdc.sdk, not served). */
package koamtac.kdc.sdk;

public interface KDCNFCDataReceivedListener {
    void NFCDataReceived(KDCData data);
}
