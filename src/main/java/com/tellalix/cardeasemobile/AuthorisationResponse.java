/*
 * Copies what an authorisation needs out of a server Response: the auth code, ICC tags, card
 * scheme, PAN, issue number, card reference and authorisation entity, plus a voice referral
 * telephone number when the result asks for one. The inherited result fields are filled first
 * through super.populate. Until populate runs, every getter returns null. getVerificationMethod
 * reads the CVM Results tag from the stored ICC tags, and getReceiptData looks up an inherited
 * extended property.
 */
package com.tellalix.cardeasemobile;

import com.tellalix.AuthorisationEntity;
import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;
import com.tellalix.Response;
import com.tellalix.ResultCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class AuthorisationResponse extends TransactionResult2 implements Serializable {

	private static final long serialVersionUID = 1L;
	private String authCode;
    private List<ICCTag> iccTags;
    private String cardScheme;
    private String pan;
    private String issueNumber;
    private AuthorisationEntity authorisationEntity;
    private String voiceReferralTelephoneNumber;
    private String cardReference;

    String getAuthCode() {
    	return authCode;
    }
    
    @Override
    void populate(Response response) {
        // The superclass fills its fields first, including the extended properties that
        // getReceiptData later searches.
        super.populate(response);
        authCode = response.getAuthCode();
        iccTags = response.getICCTags(); 
        cardScheme = response.getCardScheme();
        pan = response.getPAN();
        issueNumber = response.getIssueNumber();
        cardReference = response.getCardReference();
        authorisationEntity = response.getAuthorisationEntity();
        // The referral number is copied only for a VoiceReferralRequired result; for any other
        // result the field keeps its earlier value, which is null on a fresh object.
        if( response.getResultCode() == ResultCode.VoiceReferralRequired )
        {
        	voiceReferralTelephoneNumber = response.getVoiceReferralTelephoneNumber();
        }
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    List<ICCTag> getIccTags() {
        return iccTags;
    }
    
    String getCardScheme() {
    	return cardScheme;
    }
    
    String getPan() {
    	return pan;
    }
    
    /** The token the server gives for the card (CardReference). */
    String getCardToken() {
    	return cardReference;
    }
    
    String getIssueNumber() {
    	return issueNumber;
    }
    
    AuthorisationEntity getAuthorisationEntity() {
    	return authorisationEntity;
    }
    
    String getVoiceReferralTelephoneNumber()
    {
    	return voiceReferralTelephoneNumber;
    }
    
    /**
     * The cardholder verification taken from the CVM Results tag 9F34 the host echoes back:
     * Failed when its third byte is 01, else OnlinePIN for method 02 and NoCVM for 1F; null when
     * the tag is missing or holds another method.
     */
    VerificationMethod getVerificationMethod() {
        if (iccTags != null) {
            for (ICCTag tag : iccTags) {
                // IDs match case-insensitively, so "0x9F34" counts too. Values shorter than six
                // hex characters are skipped, because the check below reads the third byte at
                // characters 4 and 5.
                if (tag.getID().equalsIgnoreCase("0x9f34") && tag.getValue() != null && tag.getValue().length() >= 6) {
                    String value = tag.getValue();
                    if (value.substring(4, 6).equals("01")) {
                        return VerificationMethod.Failed;
                    }
                    // Masking with 0x3f drops the top two bits of the first byte, so "42" gives
                    // 0x02 (OnlinePIN) and "5F" gives 0x1f (NoCVM). A non-hex first byte throws
                    // NumberFormatException.
                    int method = Integer.parseInt(value.substring(0, 2), 16) & 0x3f;
                    return method == 0x02 ? VerificationMethod.OnlinePIN : method == 0x1f ? VerificationMethod.NoCVM : null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first extended property named exactly "receipt-data", with a case-sensitive
     * match. Returns null when there is no list or no such entry.
     */
    String getReceiptData(){
    	ArrayList<ExtendedProperty> extendedProperties = super.getExtendedProperties();
    	if (extendedProperties != null)
    	{
    		for (ExtendedProperty extendedProperty : extendedProperties)
    		{
    			if (extendedProperty.getName().equals("receipt-data"))
    				return extendedProperty.getValue();
    		}
    	}
    	
    	return null;
    }
}
