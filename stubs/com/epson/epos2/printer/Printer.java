/*
 * Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer.Printer). No device is driven: the add*
 * calls build the job in a command buffer (text as sent, a barcode as "[BARCODE data]", a cut as
 * "[CUT]", a drawer pulse as "[DRAWER]"); sendData on a connected printer moves the job to PRINTED,
 * where a test reads the receipt back, and reports success to the receive listener later on the
 * main thread, as the SDK does.
 */
package com.epson.epos2.printer;

import com.epson.epos2.Epos2CallbackCode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printer {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int MODEL_ANK = 0;
    public static final int LANG_EN = 0;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int FONT_A = 0;
    public static final int FONT_C = 2;
    public static final int HRI_BELOW = 2;
    public static final int CUT_FEED = 1;

    /** Every job sent, in order, as the text of its commands. */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private final StringBuilder commandBuffer = new StringBuilder();
    private ReceiveListener receiveListener;
    private String target;

    public Printer(int series, int lang, Context context) throws Epos2Exception {
    }

    public void addText(String data) throws Epos2Exception {
        if (data == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        commandBuffer.append(data);
    }

    public void addTextAlign(int align) throws Epos2Exception {
    }

    public void addTextFont(int font) throws Epos2Exception {
    }

    public void addTextLang(int lang) throws Epos2Exception {
    }

    public void addBarcode(String data, int type, int hri, int font, int width, int height) throws Epos2Exception {
        if (data == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        commandBuffer.append("[BARCODE ").append(data).append("]\n");
    }

    public void addCut(int type) throws Epos2Exception {
        commandBuffer.append("[CUT]\n");
    }

    public void addPulse(int drawer, int time) throws Epos2Exception {
        commandBuffer.append("[DRAWER]\n");
    }

    public void clearCommandBuffer() {
        commandBuffer.setLength(0);
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        if (target == null || target.length() == 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        this.target = target;
    }

    public void disconnect() throws Epos2Exception {
        target = null;
    }

    public void beginTransaction() throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
    }

    public void endTransaction() throws Epos2Exception {
    }

    public PrinterStatusInfo getStatus() {
        int connected = target != null ? TRUE : FALSE;
        return new PrinterStatusInfo(connected, connected);
    }

    public void sendData(int timeout) throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        PRINTED.add(commandBuffer.toString());
        commandBuffer.setLength(0);
        final PrinterStatusInfo status = getStatus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) {
                    receiveListener.onPtrReceive(Printer.this, Epos2CallbackCode.CODE_SUCCESS, status, null);
                }
            }
        });
    }
}
