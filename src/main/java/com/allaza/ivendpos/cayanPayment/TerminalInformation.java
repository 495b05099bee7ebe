/*
 * Groups the terminal-side values of an EMV record: three terminal action codes, the country code,
 * the interface serial number, the terminal type and the terminal ID. It is reached through
 * EMV.getTerminalInformation. Every field is a string with a plain getter and setter that does no
 * conversion or checking.
 */
package com.allaza.ivendpos.cayanPayment;

class TerminalInformation {
    /**
     * The three action codes are separate fields with no link to each other; setting one leaves
     * the others unchanged.
     */
    private String TerminalActionCodeDefault;
    private String TerminalActionCodeOnline;
    private String TerminalActionCodeDenial;
    private String TerminalCountryCode;
    private String IfdSerialNumber;
    private String TerminalType;
    /**
     * Unset fields stay null until their setter is called.
     */
    private String TerminalID;

    public String getTerminalActionCodeDefault() {
        return TerminalActionCodeDefault;
    }

    public void setTerminalActionCodeDefault(String terminalActionCodeDefault) {
        TerminalActionCodeDefault = terminalActionCodeDefault;
    }

    public String getTerminalActionCodeOnline() {
        return TerminalActionCodeOnline;
    }

    public void setTerminalActionCodeOnline(String terminalActionCodeOnline) {
        TerminalActionCodeOnline = terminalActionCodeOnline;
    }

    public String getTerminalActionCodeDenial() {
        return TerminalActionCodeDenial;
    }

    public void setTerminalActionCodeDenial(String terminalActionCodeDenial) {
        TerminalActionCodeDenial = terminalActionCodeDenial;
    }

    public String getTerminalCountryCode() {
        return TerminalCountryCode;
    }

    public void setTerminalCountryCode(String terminalCountryCode) {
        TerminalCountryCode = terminalCountryCode;
    }

    public String getIfdSerialNumber() {
        return IfdSerialNumber;
    }

    public void setIfdSerialNumber(String ifdSerialNumber) {
        IfdSerialNumber = ifdSerialNumber;
    }

    public String getTerminalType() {
        return TerminalType;
    }

    public void setTerminalType(String terminalType) {
        TerminalType = terminalType;
    }

    public String getTerminalID() {
        return TerminalID;
    }

    public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
    }
}
