/* Stand-in for the Honeywell decode manager SDK (not served): a built-in scanner that reads nothing by itself; a test or the start hands it a barcode with deliver(...), which reaches the app's Handler as a DecodeResult. */
package com.honeywell.decodemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.honeywell.decodemanager.barcode.DecodeResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DecodeManager {
    /** Message code the results are sent with. */
    public static final int MESSAGE_DECODER_COMPLETE = 4096;
    private static DecodeManager current;
    private final Handler handler;
    private boolean decoding;

    public class SymConfigActivityOpeartor {
        public List<Integer> getAllSymbologyId() { return new ArrayList<>(); }
    }

    public DecodeManager(Context context, Handler handler) {
        this.handler = handler;
        current = this;
    }

    public SymConfigActivityOpeartor getSymConfigActivityOpeartor() { return new SymConfigActivityOpeartor(); }

    public void doDecode(int timeout) throws RemoteException { decoding = true; }

    public void cancelDecode() throws RemoteException { decoding = false; }

    public void release() throws IOException { if (current == this) current = null; }

    /** Hands a scan to the last opened decoder, as the reader would. */
    public static boolean deliver(String barcode) {
        DecodeManager manager = current;
        if (manager == null || manager.handler == null) return false;
        DecodeResult result = new DecodeResult();
        result.barcodeData = barcode;
        result.length = barcode.length();
        manager.decoding = false;
        Message message = Message.obtain(manager.handler, MESSAGE_DECODER_COMPLETE, result);
        manager.handler.sendMessage(message);
        return true;
    }
}
