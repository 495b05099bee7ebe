/*
 * Prints a customer receipt string on a background thread through the printer classes, choosing
 * the path by the stored PrinterMode, and shows a toast afterwards when no printer mode applies.
 */
package com.allaza.ivendpos.utility;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * This Class prints a customer payment receipt in background using AsyncTask.
 */
public class ReceiptPrintTask extends BaseAsyncTask<String, Void, String> {

    /**
     * Held weakly so that a pending print does not keep a finished activity alive; if the activity
     * has been collected, printing is skipped.
     */
    private WeakReference<BaseActivity> weakContext;

    public ReceiptPrintTask(BaseActivity context) {
        super(context);
        weakContext = new WeakReference<BaseActivity>(context);
        }


    @Override
    protected String doInBackground(String... params) {

        String receiptStrComplete = params[0];

        // Mode 2 prints only when a port name is stored under "BT:PortName", and otherwise ends
        // silently with " ". Mode 3 prints directly, and any other value, including the -1 default
        // when nothing is stored, returns the no-printer marker.
        if (AppSharedPreferences.getInt("PrinterMode", -1) == 2)
        {
            // Check if Paired to some printer exist
            String activePrinter = AppSharedPreferences.getString("BT:PortName", null);
            if (activePrinter != null) {
                executePrintTask(receiptStrComplete);
            }
        } else if (AppSharedPreferences.getInt("PrinterMode", -1) == 3)
        {
            executePrintTask(receiptStrComplete);
        } else {
            return "NoPrinterConnected";
        }
        // Any value other than the two markers checked in onPostExecute shows no toast.
        return " ";
    }

    private void executePrintTask(String receiptStrComplete) {
        BaseActivity activity = weakContext.get();
        if (activity != null)
            new Main(activity).printCustomerPaymentReceipt(receiptStrComplete);
    }

    @Override
    protected void onPostExecute(String result) {

        if (result.equalsIgnoreCase("NoPrinterConnected")) {
            showToast(AndroidUtils.getResourceString(R.string.PrinterError_PrinterNotConnected));
        } else if (result.equalsIgnoreCase("WifiPrinterError")) {
            showToast(AndroidUtils.getResourceString(R.string.Wifi_Printer_Error));
        }

    }
}
