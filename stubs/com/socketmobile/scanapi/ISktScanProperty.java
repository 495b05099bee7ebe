/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): a property (id, value, caller context) read or written on ScanAPI or a scanner. */
package com.socketmobile.scanapi;

public interface ISktScanProperty {
    int getID();

    Object getContext();

    ISktScanArray getArray();

    ISktScanString getString();

    interface ISktScanArray {
        char[] getValue();

        int getLength();
    }

    interface ISktScanString {
        int getLength();

        String getValue();
    }
}
