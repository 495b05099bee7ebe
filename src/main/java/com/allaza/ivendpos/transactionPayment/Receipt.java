package com.allaza.ivendpos.transactionPayment;

import android.text.format.Time;

/**
 * A single receipt message. This class is immutable.
 */
public class Receipt {
    /**
     * The timestamp uses the device's current timezone and is reset to the creation time in the
     * constructor.
     */
    private Time Timestamp = new Time(Time.getCurrentTimezone());
    private String Type;
    private String Content;

    public String getContent() {
        return Content;
    }

    /**
     * Construct a receipt message for a message.
     * @param type The message type.
     * @param data The message data.
     */
    public Receipt(String type, String data) {

        Timestamp.setToNow();
        Type = type;
        Content = data;
    }

    /**
     * Return a text description of the message.
     * @return The description.
     */
    public String getDescription() {
        String d = Timestamp.format("%Y/%m/%d %H:%M:%S");
        // Only the first character of the type selects the label, and unknown letters give
        // "Other". An empty type throws StringIndexOutOfBoundsException.
        switch (Type.charAt(0)) {
            case 'C':
                return "Customer @ " + d;
            case 'M':
                return "Merchant @ " + d;
            case 'L':
                return "Logon @ " + d;
            case 'S':
                return "Settle @ " + d;
            case 'U':
                return "Duplicate @ " + d;
            case 'V':
                return "Signature @ " + d;
        }
        return "Other @ " + d;
    }
}
