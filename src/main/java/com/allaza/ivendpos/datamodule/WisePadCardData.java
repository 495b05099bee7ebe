/*
 * Holds the card fields read from a reader, namely holder name, number, expiry and three track
 * strings, as a mutable bean with no checks.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * Card data read by the WisePad reader.
 */
public class WisePadCardData implements Serializable {

    private String cardHolderName;
    /**
     * Stored as full text, so any masking before display or logging is up to the caller.
     */
    private String cardNumber;
    private String expiryDate;
    /**
     * The three track fields are separate strings, and any track that is never set stays null.
     */
    private String encTrack1;
    private String encTrack2;
    private String encTrack3;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getEncTrack1() {
        return encTrack1;
    }

    public void setEncTrack1(String encTrack1) {
        this.encTrack1 = encTrack1;
    }

    public String getEncTrack2() {
        return encTrack2;
    }

    public void setEncTrack2(String encTrack2) {
        this.encTrack2 = encTrack2;
    }

    public String getEncTrack3() {
        return encTrack3;
    }

    public void setEncTrack3(String encTrack3) {
        this.encTrack3 = encTrack3;
    }
}
