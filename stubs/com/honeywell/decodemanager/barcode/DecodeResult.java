/* Stand-in for the Honeywell decode manager SDK (not served): one decoded barcode. */
package com.honeywell.decodemanager.barcode;

public class DecodeResult {
    public String barcodeData;
    public byte codeId;
    public byte aimId;
    public int length;
}
