/* Stand-in for the ID TECH UniMag SDK (IDTech.MSR, not served): reader events. */
package IDTech.MSR.uniMag;

import IDTech.MSR.XMLManager.StructConfigParameters;

public interface uniMagReaderMsg {
    boolean getUserGrant(int type, String message);

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile);

    void onReceiveMsgAutoConfigProgress(int percent);

    void onReceiveMsgAutoConfigProgress(int percent, double result, String profileName);

    void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData);

    void onReceiveMsgCommandResult(int commandID, byte[] cmdReturn);

    void onReceiveMsgConnected();

    void onReceiveMsgDisconnected();

    void onReceiveMsgFailureInfo(int index, String message);

    void onReceiveMsgProcessingCardData();

    void onReceiveMsgTimeout(String message);

    void onReceiveMsgToCalibrateReader();

    void onReceiveMsgToConnect();

    void onReceiveMsgToSwipeCard();
}
