/*
 * Stand-in for the Wintec serial printer SDK (cn.wintec.wtandroidjar.Printer). No serial device is
 * driven: printed text is kept in PRINTED (a barcode as "[BARCODE data]", a cut as "[CUT]"), where a
 * test reads the receipt back.
 */
package cn.wintec.wtandroidjar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printer {

    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    public Printer(String devicePath, ComIO.Baudrate baudrate) {
    }

    public void PRN_Print(String text, String charset) {
        PRINTED.add(text);
    }

    public void PRN_PrintAndFeedLine(int lines) {
    }

    public void PRN_SetLineSpace(int space) {
    }

    public void PRN_SetBarCodeHRI(int position) {
    }

    public void PRN_PrintBarCode(int type, String data) {
        PRINTED.add("[BARCODE " + data + "]");
    }

    public void PRN_CutPaper() {
        PRINTED.add("[CUT]");
    }

    public void PRN_HalfCutPaper() {
        PRINTED.add("[CUT]");
    }

    public void PRN_Close() {
    }
}
