/*
 * Opens a Star printer port, reads its status and shows alert dialogs for offline, empty-paper or
 * open-cover states. CheckStatus returns the still-open port when the printer is online, even
 * after a paper or cover warning, and the caller then owns that port and must release it. An
 * offline printer or a failed connection releases the port and returns null.
 */
package com.allaza.ivendpos.BluetoothStarPrinter;

import android.app.AlertDialog;
import android.content.Context;

import com.allaza.ivendpos.utility.Mylog;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

public class StarPrinterFunctions {

    private static final String TAG = StarPrinterFunctions.class.getName();
    private Context context;

    public StarPrinterFunctions(Context mContext){
        context = mContext;
    }
   public StarIOPort CheckStatus(String portName, String portSettings){
        Mylog.i("StarPrinter", "portNAme=" + portName + "port setting=" + portSettings);
        StarIOPort port = null;
        try {

           port = StarIOPort.getPort(portName, portSettings, 10000, context);

            StarPrinterStatus status = port.retreiveStatus();

            Mylog.i("StarPrinter", "status=" + status.offline);
            // Offline is checked first, so paper and cover states are only reported for an online
            // printer.
            if (status.offline) {
                showMessage("Printer is offline","Printer");
            } else {
                if (status.receiptPaperEmpty) {
                    showMessage("\nPaper is Empty","Printer");
                } else if (status.coverOpen) {
                    showMessage("\nCover is Open","Printer");
                }
                // An online printer keeps its port open for the caller
                return port;
            }
        } catch (StarIOPortException e) {
            // A connection or status error shows a failure alert, and any port opened before the
            // error is released so it is not left held.
            Mylog.e(TAG, e.getLocalizedMessage());
            showMessage("Failed to connect to printer","Failure");
            if (port != null) {
                try {
                    StarIOPort.releasePort(port);
                } catch (StarIOPortException e1) {
                    Mylog.e(TAG, e1.getLocalizedMessage());
                }
            }
            return null;
        }
        try {
            StarIOPort.releasePort(port);
        } catch (StarIOPortException e) {
            // the offline port is discarded either way
        }
        return null;
    }

    /**
     * Builds and shows the dialog on the stored context, so that context must be able to host a
     * dialog and the call must run on the UI thread.
     */
    private void showMessage(String msg, String title) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setNegativeButton("Ok", null);
        AlertDialog alert2 = alert.create();
        alert2.setTitle(title);
        alert2.setMessage(msg);
        alert2.show();
    }

}
