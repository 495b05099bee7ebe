/* Stand-in for the ID TECH UniMag SDK (IDTech.MSR, not served): firmware tool events. */
package IDTech.MSR.uniMag.UniMagTools;

public interface uniMagReaderToolsMsg {
    void onReceiveMsgChallengeResult(int returnCode, byte[] data);

    void onReceiveMsgSDCardDFailed(String message);

    void onReceiveMsgUpdateFirmwareProgress(int progress);

    void onReceiveMsgUpdateFirmwareResult(int result);
}
