/* Stand-in for the Koamtac KDC SDK (koamtac.kdc.sdk, not served): one record read by a KDC reader. */
package koamtac.kdc.sdk;

public class KDCData {
    private final String data;

    public KDCData(String data) {
        this.data = data;
    }

    public String GetData() {
        return data;
    }
}
