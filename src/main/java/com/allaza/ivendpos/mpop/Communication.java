/*
 * Sends a command buffer to a printer port on a background AsyncTask and reports the outcome on
 * the UI thread. sendCommands stores the caller's listener and starts SendTaskExt. The task
 * brackets the write between beginCheckedBlock and endCheckedBlock, and an offline, cover-open or
 * paper-empty state makes the result false. onPostExecute passes the result and the last status
 * read through the ResultsListener relay to wroteUI, which forwards them to the stored
 * CommunicationWroteListener.
 */
package com.allaza.ivendpos.mpop;

import android.os.AsyncTask;

import com.allaza.ivendpos.utility.Mylog;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;


public class Communication  {

    private CommunicationWroteListener mWroteListener=null;

    interface ResultsListener  {
        void wroteInUI(Boolean success, StarPrinterStatus status);
    }

    ResultsListener resultsListener= new ResultsListener() {
        @Override
        public void wroteInUI(Boolean success, StarPrinterStatus status) {
            wroteUI(success, status);
        }
    };

    /**
     * The listener lives in a field, not in the task, so a second call made before an earlier send
     * finishes sends the earlier result to the newer listener.
     */
    public void sendCommands(byte[] commands, StarIOPort port, int endCheckedTimeout, CommunicationWroteListener wroteListener, Object lockObject) {
        this.mWroteListener=wroteListener;
        new SendTaskExt(resultsListener, commands, port, endCheckedTimeout, lockObject).execute();
    }

    private void wroteUI(Boolean success, StarPrinterStatus status) {
        if (mWroteListener != null) {
            mWroteListener.onWrote(success, status);
        }
    }

    private static class SendTaskExt extends AsyncTask<Void, Void, Boolean> {
        private ResultsListener mResultsListener;
        private byte[] mCommands;
        private StarIOPort mPort;
        private int mEndCheckedTimeout;
        private Object mLockObject;
        private StarPrinterStatus mStatus = null;

        SendTaskExt(ResultsListener resultsListener, byte[] commands, StarIOPort port, int endCheckedTimeout, Object lockObject) {
            mResultsListener = resultsListener;
            mCommands = commands;
            mPort = port;
            mEndCheckedTimeout = endCheckedTimeout;
            mLockObject = lockObject;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Locking on null would throw, so a null lock sends without synchronizing. A shared
            // lock keeps sends from interleaving.
            if (mLockObject == null) {
                return sendCommandsInternal(mCommands, mPort, mEndCheckedTimeout, mLockObject);
            }
            synchronized (mLockObject) {
                return sendCommandsInternal(mCommands, mPort, mEndCheckedTimeout, mLockObject);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The relay is held strongly until the task finishes, so the result is always delivered.
            ResultsListener resultsListener = mResultsListener;
            if (resultsListener != null) {
                resultsListener.wroteInUI(result, mStatus);
            }
        }

        /**
         * Returns true only when the port is non-null, the printer is online before the write, and
         * afterwards the cover is closed, paper is present and the printer is online. Any
         * StarIOPortException, including the ones thrown here for those states, leaves it false.
         */
        private boolean sendCommandsInternal(byte[] commands, StarIOPort port, int endCheckedTimeout, Object lockObject){
            boolean result = false;
            if (port != null) {
                try {
                    mStatus = port.beginCheckedBlock();
                    if (mStatus.offline == true) {
                        throw new StarIOPortException("A printer is offline");
                    }

                    port.writePort(commands, 0, commands.length);
                    port.setEndCheckedBlockTimeoutMillis(endCheckedTimeout);
                    // This overwrites the pre-write status, so the listener sees the post-write
                    // one. The checks below run in the order cover, paper, offline.
                    mStatus = port.endCheckedBlock();

                    if (mStatus.coverOpen == true) {
                        throw new StarIOPortException("Printer cover is open");
                    } else if (mStatus.receiptPaperEmpty == true) {
                        throw new StarIOPortException("Receipt paper is empty");
                    } else if (mStatus.offline == true) {
                        throw new StarIOPortException("Printer is offline");
                    }

                    result = true;

                } catch (StarIOPortException e) {
                    Mylog.e("Communication", e.toString());
                    // mStatus is still null here only when beginCheckedBlock itself threw. A plain
                    // status read then gives the listener a cause, and if that read also fails the
                    // status stays null.
                    if (mStatus == null) {
                        try {
                            mStatus = port.retreiveStatus();
                        } catch (StarIOPortException exception) {
                            Mylog.e("Communication", exception.toString());
                        }
                    }
                }
            }
            return result;
        }
    }

}
