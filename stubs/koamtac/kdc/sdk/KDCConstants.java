/* Stand-in for the Koamtac KDC SDK (koamtac.kdc.sdk, not served). */
package koamtac.kdc.sdk;

public class KDCConstants {
    public enum DataDelimiter { SEMICOLON }

    public enum RecordDelimiter { CRnLF }
}
