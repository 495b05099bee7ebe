package com.allaza.ivendpos.transaction.idtechIntegration;

/**
 * The fields of a swiped card: tracks, account number, expiry date, holder name, PIN and CVV.
 */
public class SwipeCardDetail {

    private String track1Data;
    private String track2Data;
    private String track3Data;
    private String CNNaccountNumber;
    private String expriryDate;
    private String cardHolderName;
    private String PINnumber;
    private String CVVnumber;

    public String getTrack1Data() {
        return track1Data;
    }

    public void setTrack1Data(String track1Data) {
        this.track1Data = track1Data;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public String getTrack3Data() {
        return track3Data;
    }

    public void setTrack3Data(String track3Data) {
        this.track3Data = track3Data;
    }

    public String getCNNaccountNumber() {
        return CNNaccountNumber;
    }

    public void setCNNaccountNumber(String CNNaccountNumber) {
        this.CNNaccountNumber = CNNaccountNumber;
    }

    public String getExpriryDate() {
        return expriryDate;
    }

    public void setExpriryDate(String expriryDate) {
        this.expriryDate = expriryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getPINnumber() {
        return PINnumber;
    }

    public void setPINnumber(String PINnumber) {
        this.PINnumber = PINnumber;
    }

    public String getCVVnumber() {
        return CVVnumber;
    }

    public void setCVVnumber(String CVVnumber) {
        this.CVVnumber = CVVnumber;
    }
}
