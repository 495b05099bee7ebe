/* Stand-in for the ID TECH UniMag SDK (IDTech.MSR, not served): the audio-jack card reader. Loading the configuration or
 * a profile connects it; while a swipe is running, {@link #deliver(byte[])} hands the listener the card data a test or
 * the start gives the reader. */
package IDTech.MSR.uniMag;

import android.content.Context;

import IDTech.MSR.XMLManager.StructConfigParameters;

public class uniMagReader {
    public enum ReaderType { SHUTTLE, UNIJACK, UM }

    private static uniMagReader last;
    private final uniMagReaderMsg listener;
    private boolean swipeRunning;

    public uniMagReader(uniMagReaderMsg listener, Context context, ReaderType type) {
        this.listener = listener;
        last = this;
    }

    public void setVerboseLoggingEnable(boolean enable) { }

    public void registerListen() { }

    public void unregisterListen() { }

    public void release() {
        swipeRunning = false;
        if (last == this) last = null;
    }

    public void setXMLFileNameWithPath(String path) { }

    public boolean loadingConfigurationXMLFile(boolean update) {
        listener.onReceiveMsgConnected();
        return true;
    }

    public boolean connectWithProfile(StructConfigParameters profile) {
        listener.onReceiveMsgConnected();
        return true;
    }

    public void setSDKToolProxy(Object proxy) { }

    public boolean startSwipeCard() {
        swipeRunning = true;
        listener.onReceiveMsgToSwipeCard();
        return true;
    }

    public boolean stopSwipeCard() {
        swipeRunning = false;
        return true;
    }

    public boolean isSwipeCardRunning() { return swipeRunning; }

    public void setTimeoutOfSwipeCard(int seconds) { }

    /** Hands the reader's listener a swipe when a swipe is running. */
    public static void deliver(byte[] cardData) {
        uniMagReader reader = last;
        if (reader != null && reader.swipeRunning) {
            reader.swipeRunning = false;
            reader.listener.onReceiveMsgCardData((byte) 0, cardData);
        }
    }
}
