package com.tellalix.cardeasemobile;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

class MiuraPinPadController extends PinPad {

//Internally defined structs

    private class Message2 {
        private ArrayList<Integer> data;
        private MessageType messageType;

        Message2(ArrayList<Integer> data, MessageType messageType) {
            this.data = data;
            this.messageType = messageType;
        }
    }

    enum MessageType {
        MessageTypeEmpty,
        MessageTypeResponse,
        MessageTypeUnsolicited
    }

    private int fileIndex;

    private String[] configFileNames = new String[]{"suggested-iksn.txt", "prod-sign.crt", "terminal.crt", "temp-keyload.crt"};

    private Hashtable<String, ArrayList<Integer>> fileContents;

    private boolean anotherCardAllowed;

    private volatile FlowState currentState;

    private ArrayList<String> displayHistory;

    private volatile Vector<Object> pendingMessages;

    private void markContactlessSupport(ArrayList<Integer> deviceModelTaglist) {
        // Read the length of the response data
        TlvUtils.ParsedInt len = TlvUtils.readLength(deviceModelTaglist, 1);
        // Data starts after the tag byte at index 0 and the length bytes.
        int position = 1 + len.getLength();
        ArrayList<TlvUtils.TlvEntry> deviceModelTlv = TlvUtils.parseTlvs(deviceModelTaglist, position, len.getIntValue());

        // Collect the names held in each "ed" entry to check for contactless support
        List<String> tagNames = new ArrayList<String>();
        for (TlvUtils.TlvEntry tag : deviceModelTlv) {
            if (tag.getTag().equalsIgnoreCase("ed")) {
                ArrayList<Integer> nameTlv = (ArrayList) TlvUtils.parseTagMap(tag.getValue(), 0, tag.getValue().size()).get("df0d");
                byte ascii[] = new byte[nameTlv.size()];
                for (int i = 0; i != ascii.length; i++) {
                    ascii[i] = nameTlv.get(i).byteValue();
                }
                tagNames.add(new String(ascii));
            }
        }
        // This only ever sets the flag; nothing here clears it.
        if (tagNames.contains("Contactless") && transactionSession.isContactlessEnabled()) {
            anotherCardAllowed = true;
        }
    }

    private void handleSoftwareVersion(ArrayList<Integer> deviceIdTlvList) {
        // Read the length of and then the Device ID string
        String pinPadSerial = readDeviceId(deviceIdTlvList);
        // Only the last three characters of the serial are kept, so "ABC123" names it "Miura 123";
        // a serial shorter than three throws.
        transactionSession.setPinPadName("Miura " + pinPadSerial.substring(pinPadSerial.length() - 3, pinPadSerial.length()));
        try {
            transactionSession.save();
        } catch (StorageException e) {
            e.printStackTrace();
        }
        processFileUpdate(deviceIdTlvList, CardEaseMobileProperties.FileCategory.Software);

        if(ready)
        {
            transitionTo(FlowState.StateCloseConnection);
        }
        else
        {

            if (displayHistory != null && displayHistory.size() > 0)
            {
                transitionTo(FlowState.StateConfigUpdateRequired);
            }
            else {
                transitionTo(FlowState.StateGetConfiguration);
            }
        }
    }

    private void handleConfigurationReceived(ArrayList<Integer> configurationTlvList) {
        processFileUpdate(configurationTlvList, CardEaseMobileProperties.FileCategory.Configuration);
        transitionTo(FlowState.StateSystemClockCheck);
    }

    private void handleP2PEGetFile(ArrayList<Integer> theTlvList) {
        // Responses that arrive in any other state are ignored.
        if (currentState == FlowState.StateP2PEGetFile) {
            TlvUtils.ParsedInt size = TlvUtils.readLength(theTlvList, 1);
            ArrayList<Integer> fileSizeByte = (ArrayList) TlvUtils.parseTagMap(theTlvList, 1 + size.getLength(), size.getIntValue()).get("80");
            // Without tag 80 nothing is queued, and no further file is requested.
            if (fileSizeByte != null) {
                // The file size is sent big-endian
                int fileSize = 0;
                for (int i = 0; i < fileSizeByte.size(); ++i) {
                    // Each value shifts the total up a byte, so 0x01 0x00 gives 256; more than
                    // four values overflow an int.
                    fileSize = (fileSize << 8) + fileSizeByte.get(i);
                }
                queueReadChunks(fileSize);
                // Queued after the read chunks so the next file is requested only once this one is
                // read.
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeGetNextP2PEFile));
            }
        }
    }

    private void storeFileData(ArrayList<Integer> deviceIdTlvList) {
        // fileIndex must stay within 0 to 3 to pick one of the four file names.
        ArrayList<Integer> configData = fileContents.get(configFileNames[fileIndex]);
        if (configData != null) // we already have data for this file so append this to it.
        {
            // The last two values of every chunk are not file data and are dropped; a chunk of
            // fewer than two values throws.
            configData.addAll(deviceIdTlvList.subList(0, deviceIdTlvList.size() - 2));
        } else {
            // This is a new file so create the data array and stick it on the hashtable
            configData = new ArrayList<Integer>(deviceIdTlvList.subList(0, deviceIdTlvList.size() - 2));
            fileContents.put(configFileNames[fileIndex], configData);
        }
    }
}
