/*
 * Drives a printer with an attached barcode reader through a StarIoExtManager for one
 * BaseActivity. setUpMpop must run first, because it creates the manager that connectingDevice,
 * the cash drawer send and disconnectMpop use, and it registers the listeners and the shared
 * progress dialog. Connecting runs ConnectDeviceAsync, whose result reaches updateUI(Boolean).
 * Opening the drawer runs OpenCashDrawerAsync, whose bytes reach updateUI(byte[]), which sends
 * them through Communication. mWroteListener handles send results by dismissing the dialog and
 * showing a toast. Scanned barcodes are forwarded to the activity if it is one of the known
 * screens.
 */
package com.allaza.ivendpos.mpop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentTransactionActivity;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentDeliveryDetailsScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.allaza.ivendpos.zphoneSale.SaleEditActivity;
import com.allaza.ivendpos.zphoneTransaction.PhGiftCardScreen;
import com.allaza.ivendpos.zphoneTransaction.PhLoyaltyScreen;
import com.starmicronics.stario.StarPrinterStatus;
import com.starmicronics.starioextension.starioextmanager.StarIoExtManager;

import java.lang.ref.WeakReference;

public class Mpop{

    private StarIoExtManager mStarIoExtManager;
    private BaseActivity activityCtx;
    
    private ProgressDialog mProgressDialog;

    public Mpop(BaseActivity activityCtx)
    {
        this.activityCtx = activityCtx;
    }

    /**
     * The listener fields passed here are already non-null, since field initializers run when Mpop
     * is constructed, before this method can be called.
     */
    public void setUpMpop() {
        PrinterSetting settings = new PrinterSetting(activityCtx);
        mStarIoExtManager = new StarIoExtManager(StarIoExtManager.Type.StarIoExtManagerTypeWithBarcodeReader, settings.getPortName(), settings.getPrinterType(), settings.getEndCheckedTimeout(), activityCtx);
        mStarIoExtManager.setOnPrinterListener(mPrinterListener);
        mStarIoExtManager.setOnBarcodeReaderListener(mBarcodeReaderListener);
        mStarIoExtManager.setOnPrinterStatusChangedListener(mPrinterStatusListener);
        
        // startProgressBar shows this dialog. It is dismissed by the connect and disconnect
        // callbacks and by mWroteListener after a send.
        mProgressDialog = new ProgressDialog(activityCtx);// for communication wait
    	mProgressDialog.setMessage("Communicating...");
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	mProgressDialog.setCancelable(false);
    }

    /**
     * Every status callback is empty, so status changes are received but not acted on.
     */
    StarIoExtManager.OnPrinterStatusChangedListener mPrinterStatusListener = new StarIoExtManager.OnPrinterStatusChangedListener() {
        @Override
        public void onCashDrawerOpen() {
        }

        @Override
        public void onCashDrawerClose() {
        }

        @Override
        public void onPrinterPaperEmpty() {
        }

        @Override
        public void onPrinterPaperReady() {
        }

        @Override
        public void onPrinterPaperNearEmpty() {
        }

        @Override
        public void onPrinterOffline() {
        }

        @Override
        public void onPrinterOnline() {
        }

        @Override
        public void onPrinterCoverOpen() {
        }

        @Override
        public void onPrinterCoverClose() {
        }

        @Override
        public void onPrinterImpossible() {
        }
    };

    StarIoExtManager.OnBarcodeReaderListener mBarcodeReaderListener = new StarIoExtManager.OnBarcodeReaderListener() {
        @Override
        public void onBarcodeReaderConnect() {
        }

        @Override
        public void onBarcodeReaderDisconnect() {
        }

        @Override
        public void onBarcodeImpossible() {
        }

        // Only the first line of the scan, trimmed, is forwarded. For example, "12345\r\nX" splits
        // into "12345\r" and "X", and "12345" is passed on. The instanceof checks run in order and
        // the first match wins. An activity that matches none of them drops the scan.
        @Override
    	public void onBarcodeDataReceive(byte[] data) {

    		String str = new String(data);
    		
    		String[] values=str.split("\n");
    		
    		if (activityCtx instanceof ProductTransactionActivity) {	
    			
        		((ProductTransactionActivity) activityCtx).onDataArrived(values[0].trim().toCharArray());
        	}
    		else if (activityCtx instanceof FulfillmentTransactionActivity) {

				((FulfillmentTransactionActivity) activityCtx).onDataArrived(values[0].trim().toCharArray());
			}
    		else if (activityCtx instanceof TransactionActivity) {

				((TransactionActivity) activityCtx).onDataArrived(values[0].trim().toCharArray());
			}
    		else if(activityCtx instanceof PhFulfillmentDeliveryDetailsScreen){
    			((PhFulfillmentDeliveryDetailsScreen) activityCtx).onDataArrived(values[0].trim().toCharArray());
    		}
    		else if(activityCtx instanceof PhSaleDetailScreen){
    			((PhSaleDetailScreen) activityCtx).onDataArrived(values[0].trim().toCharArray());
    		}
    		else if(activityCtx instanceof SaleEditActivity){
    			((SaleEditActivity) activityCtx).onDataArrived(values[0].trim().toCharArray());
    		}else if(activityCtx instanceof PhGiftCardScreen){
    			((PhGiftCardScreen) activityCtx).onDataArrived(values[0].trim().toCharArray());
    		}
			else if(activityCtx instanceof PhLoyaltyScreen){
				((PhLoyaltyScreen) activityCtx).onDataArrived(values[0].trim().toCharArray());
			}
    	}
    };

    /**
     * Connect and disconnect both only dismiss the shared dialog, so a spinner started by
     * startProgressBar ends on either event.
     */
    StarIoExtManager.OnPrinterListener mPrinterListener = new StarIoExtManager.OnPrinterListener() {
        @Override
        public void onPrinterConnect() {
            if(mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onPrinterDisconnect() {
            if(mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
        }
    };

    /**
     * Makes a separate non-cancelable spinner for each async task, independent of the shared
     * mProgressDialog.
     */
    static private  ProgressDialog createProgressDailog(Context context){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Communicating...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Does nothing before setUpMpop, while the dialog is still null.
     */
    public void startProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }
    
    /**
     * Requires setUpMpop to have run, since mStarIoExtManager is null until then.
     */
    public void disconnectMpop(){
    	mStarIoExtManager.disconnect();
    }

    public StarIoExtManager getmStarIoExtManager() {
        return mStarIoExtManager;
    }
    
    /**
     * Returns the same send-result handler that the cash drawer send uses, so other callers of
     * Communication.sendCommands get the same dialog dismissal and toasts.
     */
    public CommunicationWroteListener getmmWroteListener()
    {
    	return mWroteListener;
    }

    /**
     * Passes the cash drawer task's bytes into updateUI(byte[]), which sends them to the printer.
     */
    private ResultsListener<byte[]> resultsListenerOpen= new ResultsListener<byte[]>() {
        @Override
        public void updateResults(byte[] result) {
            updateUI(result);
        }
    };

    private ResultsListener<Boolean> resultsListener= new ResultsListener<Boolean>() {
        @Override
        public void updateResults(Boolean result) {
            updateUI(result);
        }
    };

    public void openCashDraw() {
        new OpenCashDrawerAsync(activityCtx, resultsListenerOpen).execute();
    }

    /**
     * Runs on the UI thread from Communication's onPostExecute. A null activity skips everything,
     * including the dialog dismissal.
     */
    CommunicationWroteListener mWroteListener = new CommunicationWroteListener() {
        @Override
        public void onWrote(boolean success, StarPrinterStatus status) {
            if (activityCtx == null) {
                return;
            }

            if(mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }

            if (success) {
                Toast.makeText(activityCtx, "Success!", Toast.LENGTH_SHORT).show();
            }
            else  {
                // Failure messages are chosen in this order: no status, cover open, paper empty,
                // otherwise offline. A status with both cover open and paper empty reports cover
                // open.
                if (status == null) {
                    Toast.makeText(activityCtx, "failure.\nMPop is offline.", Toast.LENGTH_SHORT).show();
                }
                else  {
                    if (status.coverOpen == true) {
                        Toast.makeText(activityCtx, "failure.\nMPop state is cover open.", Toast.LENGTH_SHORT).show();
                    }
                    else if (status.receiptPaperEmpty == true) {
                        Toast.makeText(activityCtx, "failure.\nMPop state is paper error.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activityCtx, "failure.\nMPop is offline.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    };


    /**
     * The manager itself is the lock object, so this send is serialized with any other code
     * synchronized on the same manager. If getPort() returns null, Communication reports failure
     * with a null status, which is toasted as offline.
     */
    private void updateUI(byte[] commands) {
        Communication comm = new Communication();
        PrinterSetting settings = new PrinterSetting(activityCtx);
        comm.sendCommands(commands, mStarIoExtManager.getPort(), settings.getEndCheckedTimeout(), mWroteListener, mStarIoExtManager);
    }

    private static class OpenCashDrawerAsync extends BaseResultsAsyncTask<byte[], Void, Void, byte[]> {
        private WeakReference<BaseActivity> weakActivity;

        public OpenCashDrawerAsync(BaseActivity activity, ResultsListener<byte[]> resultsListener) {
            super(activity, resultsListener);
            weakActivity = new WeakReference(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task's own dialog is attached only if the activity is still reachable through
            // the weak reference.
            Activity activity = weakActivity.get();
            if ( activity != null ) {
                setProgressDialog(createProgressDailog(activity));
            }

        }
        @Override
        protected byte[] doInBackground(Void... params) {
            return createCommandsOpenCashDrawer();
        }

        @Override
        protected void onPostExecute(byte[] commands) {
            endProgressDialog();
            // This resolves to the inherited updateUI, because a static nested class cannot call
            // Mpop's instance methods. resultsListenerOpen is what leads on to
            // Mpop.updateUI(byte[]).
            updateUI(commands);
        }
    }

    public void connectingDevice() {
        // dismisses any progress dialog still showing before connecting
        mPrinterListener.onPrinterDisconnect();

        new ConnectDeviceAsync(activityCtx, mStarIoExtManager, resultsListener).execute();
    }

    /**
     * Only failure is reported. On success the task has already ended its dialog, and nothing more
     * is shown.
     */
    private void updateUI(Boolean result) {
        if (!result) {
            activityCtx.showToast("failure.\nMPop is offline.");
        }
    }

    private static class ConnectDeviceAsync extends BaseResultsAsyncTask<Boolean, Void, Void, Boolean> {
        private WeakReference<BaseActivity> weakActivity;
        private final StarIoExtManager starIoExtManager;

        public ConnectDeviceAsync(BaseActivity activity, StarIoExtManager starIoExtManager, ResultsListener<Boolean> resultsListener) {
            super(activity, resultsListener);

            weakActivity = new WeakReference(activity);
            this.starIoExtManager = starIoExtManager;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Activity activity = weakActivity.get();
            if ( activity != null ) {
                setProgressDialog(createProgressDailog(activity));
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the background thread and needs setUpMpop to have created the manager. The
            // manager's boolean result goes to onPostExecute.
            return starIoExtManager.connect();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            endProgressDialog();
            updateUI(result);
        }
    }

    /**
     * Returns a new one-byte array on each call. PrintReceipt appends the same byte to a receipt
     * when the drawer preference is on.
     */
    static final byte[] createCommandsOpenCashDrawer() {
        byte[] commands = {0x07};

        return commands;
    }
}
