/* Stand-in for the Analogics 3-inch thermal API (com.analogics.thermalAPI): formatting calls return the text unchanged, a barcode as "[BARCODE data]". */
package com.analogics.thermalAPI;

public class Bluetooth_Printer_3inch_ThermalAPI {

    public String font_Courier_36(String text) {
        return text;
    }

    public String font_Courier_48(String text) {
        return text;
    }

    public String barcode_Code_39(String data) {
        return "[BARCODE " + data + "]";
    }

    public String line_Feed() {
        return "\n";
    }
}
