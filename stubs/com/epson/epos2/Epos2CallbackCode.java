/* Stand-in for the Epson ePOS2 SDK (com.epson.epos2): the result codes a printer job's callback gets. */
package com.epson.epos2;

public class Epos2CallbackCode {

    public static final int CODE_SUCCESS = 0;
}
