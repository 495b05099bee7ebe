/*
 * Holds the serializable outcome of one transaction: a status marker, errors, reference, local and
 * UTC times, the approved amount and extended properties. populate fills these from a Response and
 * maps its ResultCode to a ReaderMarker. The setters and addError let other code fill in or adjust
 * the result without a Response. status starts as Empty and errors as an empty list; the other
 * fields stay null until set.
 */
package com.tellalix.cardeasemobile;

import com.tellalix.ExtendedProperty;
import com.tellalix.Response;
import com.tellalix.ResultCode;

import java.io.Serializable;
import java.util.ArrayList;

class TransactionResult2 implements Serializable {
    private static final long serialVersionUID = -2067421144549654335L;

    /**
     * getErrors returns this same list, so a caller that changes it changes the result.
     */
    private ArrayList<CardEaseMobileErrorCode.TransactionErrorCode>  errors = new ArrayList<CardEaseMobileErrorCode.TransactionErrorCode>();

    private ReaderMarker status = ReaderMarker.Empty;

    private void mapResultCode(ResultCode resultCode) {
        // A ResultCode value not listed here leaves status as it was, and a null resultCode throws
        // NullPointerException at the switch.
        switch (resultCode) {
            case Empty:
                status = ReaderMarker.Empty;
                break;
            case Declined:
                status = ReaderMarker.Declined;
                break;
            case Approved:
                status = ReaderMarker.Approved;
                break;
            case PartialApproval:
                status = ReaderMarker.PartialApproval;
                break;
            case VoiceReferralRequired:
                status = ReaderMarker.VoiceReferral;
                break;
        }
    }

    private String reference;
    private String dateTime;
    private String utc;
    private String amountApproved;

    /**
     * Serializing this object also serializes every ExtendedProperty held in this list.
     */
    private ArrayList<ExtendedProperty> extendedProperties;

    void populate(Response response) {
        this.setReference(response.getCardEaseReference());
        this.setDateTime(response.getLocalDateTime());
        this.utc = response.getUTC();

        this.mapResultCode(response.getResultCode());

        // A new ArrayList holds the response's elements, so later changes to the response's
        // collection do not show here. A null collection throws NullPointerException.
        this.extendedProperties = new ArrayList<>(response.getExtendedProperties());

        String approvedUnformatted = response.getAmountOnlineApproved();

        // Converts to minor units, e.g. "12.34" with exponent 2 becomes 1234 and then "1234".
        // parseScaledInt drops any fraction. When the value is absent, amountApproved keeps its
        // earlier value.
        if (approvedUnformatted != null) {
            // The exponent is read from the shared properties each time populate runs.
            approvedUnformatted = "" + CardEaseMobileUtils.parseScaledInt(approvedUnformatted,
                    CardEaseMobileProperties.fetch().getCurrency().getExponent());
            this.amountApproved = approvedUnformatted;
        }
    }

    void addError(CardEaseMobileErrorCode.TransactionErrorCode transactionErrorCode) {
        this.errors.add(transactionErrorCode);
    }

    void setStatus(ReaderMarker status) {
        this.status = status;
    }

    void setReference(String reference) {
        this.reference = reference;
    }

    void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    ReaderMarker getStatus() {
        return status;
    }

    String getReference() {
        return reference;
    }

    String getDateTime() { return dateTime; }

    String getUtc() { return this.utc; }

    String getAmountApproved() {
        return this.amountApproved;
    }

    ArrayList<CardEaseMobileErrorCode.TransactionErrorCode> getErrors() {
        return errors;
    }

    ArrayList<ExtendedProperty> getExtendedProperties() {
        return extendedProperties;
    }
}
