/*
 * Stand-in for Bixolon's Android JavaPOS POSPrinter (jpos.POSPrinter). No device is driven: the
 * printer must be opened with a logical name, claimed and enabled as JavaPOS requires, and what
 * printNormal and printBarCode send is kept in PRINTED (a barcode as "[BARCODE data]").
 */
package jpos;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class POSPrinter {

    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private String logicalName;
    private boolean claimed;
    private boolean enabled;

    public POSPrinter(Context context) {
    }

    public void open(String logicalDeviceName) throws JposException {
        if (logicalDeviceName == null || logicalDeviceName.length() == 0) {
            throw new JposException("No device name");
        }
        logicalName = logicalDeviceName;
    }

    public void claim(int timeout) throws JposException {
        if (logicalName == null) {
            throw new JposException("Device is not open");
        }
        claimed = true;
    }

    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        if (!claimed) {
            throw new JposException("Device is not claimed");
        }
        enabled = deviceEnabled;
    }

    public void release() throws JposException {
        claimed = false;
        enabled = false;
    }

    /**
     * This only forgets the logical name and leaves claimed and enabled as they were, unlike
     * JavaPOS, where close also releases a device that is still claimed.
     */
    public void close() throws JposException {
        logicalName = null;
    }

    public void checkHealth(int level) throws JposException {
        checkEnabled();
    }

    public void printNormal(int station, String data) throws JposException {
        checkEnabled();
        PRINTED.add(data);
    }

    public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException {
        checkEnabled();
        PRINTED.add("[BARCODE " + data + "]");
    }

    /**
     * This always returns 30, whereas in JavaPOS it returns the current receipt line spacing
     * property.
     */
    public int getRecLineSpacing() throws JposException {
        return 30;
    }

    public int getRecLinesToPaperCut() throws JposException {
        return 4;
    }

    private void checkEnabled() throws JposException {
        if (!enabled) {
            throw new JposException("Device is not enabled");
        }
    }
}
