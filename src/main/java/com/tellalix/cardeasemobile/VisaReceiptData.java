/*
 * Builds a card-scheme receipt on OfflineReceiptData. createValues sets the wording,
 * buildKnownValues lists it, createRequiredTags sets the EMV tags this receipt requires, and
 * populateReceiptData adjusts the parent's fields. Contactless receipts with no TSI tag get a
 * placeholder TSI, placed after the most specific anchor field that is available. Instances can
 * also be rebuilt from a Parcel through CREATOR.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellalix.ICCTag;

import java.util.ArrayList;
import java.util.HashMap;

class VisaReceiptData extends OfflineReceiptData
{		
	//
	//	Serialisation version tracking.
	private static final long serialVersionUID = -3882330160986365417L;

	static String guidPrimary     = "6687C6A7-28C7-DB11-8109-0014222200E5";
	static String guidSecondary   = "6687C6A7-28C7-DB11-8109-0014222200E5";

	static String guidPrimaryAlt    = "1AF484AB-C489-4989-B3E2-593813EAC63E";
	static String guidSecondaryAlt  = "1AF484AB-C489-4989-B3E2-593813EAC63E";

	/**
	 * Android rebuilds a Parcelable through its public static CREATOR field, which is set to this
	 * object; it calls the private Parcel constructor.
	 */
	static final Parcelable.Creator<VisaReceiptData> PARCEL_CREATOR = new Parcelable.Creator<VisaReceiptData>()
	{
		@Override
		public VisaReceiptData createFromParcel(Parcel parcel)
		{
			return new VisaReceiptData(parcel);
		}

		@Override
		public VisaReceiptData[] newArray(int size)
		{
			return new VisaReceiptData[size];
		}
	};

	public static final Parcelable.Creator<VisaReceiptData> CREATOR = PARCEL_CREATOR;

	/**
	 * Private, so only PARCEL_CREATOR uses it.
	 */
	private VisaReceiptData(Parcel parcel)
	{
		super(parcel);
	}

	VisaReceiptData(Transaction transactionData)
	{
		super(transactionData);			
	}
	
    protected ArrayList<String> buildKnownValues()
    {
	    // Each key added here is one that createValues sets.
	    ArrayList<String> knownValues = super.buildKnownValues();

	    knownValues.add(values.get("PIN VERIFIED"));
	    knownValues.add(values.get("PIN & SIGNATURE VERIFIED"));
	    knownValues.add(values.get("ICC"));
	    knownValues.add(values.get("SWIPE"));
	    knownValues.add(values.get("FSWIPE"));
	    knownValues.add(values.get("NO CARDHOLDER VERIFICATION"));
	    knownValues.add(values.get("SALE"));
	    knownValues.add(values.get("Please sign below"));

	    return knownValues;
    }

    protected ArrayList<String> createRequiredTags()
    {
        // Builds a fresh list, so this set replaces any required tags the parent defines rather
        // than extending them; the IDs use the same uppercase "0X" form as the emvTags keys read
        // below.
        ArrayList<String> emvTagsToInclude = new ArrayList<String>();

        emvTagsToInclude.add("0X50");       //Card Label.
        emvTagsToInclude.add("0X5F2A");		//	Transaction currency code.
        emvTagsToInclude.add("0X5F34");		//	Card serial.
        emvTagsToInclude.add("0X82");		//	AIP.
        emvTagsToInclude.add("0X95");		//	TVR.
        emvTagsToInclude.add("0X9A");		//	Transaction date.
        emvTagsToInclude.add("0X9C");		//	Transaction type.
        emvTagsToInclude.add("0X9F21");		//	Transaction time.
        emvTagsToInclude.add("0X9F02");		//	Amount.
        emvTagsToInclude.add("0X9F03");		//	Amount other.
        emvTagsToInclude.add("0X9F07");		//	AUC.
        emvTagsToInclude.add("0X9F0D");		//	IAC - Default.
        emvTagsToInclude.add("0X9F0E");		//	IAC - Denial.
        emvTagsToInclude.add("0X9F0F");		//	IAC - Online.
        emvTagsToInclude.add("0X9F12");		//	Application preferred name.
        emvTagsToInclude.add("0X9F1A");		//	Terminal country code.
        emvTagsToInclude.add("0X9F26");		//	Application cryptogram.
        emvTagsToInclude.add("0X9F27");		//	CID.
        emvTagsToInclude.add("0X9F34");		//	CVM Results.
        emvTagsToInclude.add("0X9F36");		//	ATC.
        emvTagsToInclude.add("0X9F37");		//	Unpredictable number.
        
        return emvTagsToInclude;
    }

    protected HashMap<String, String> createValues()
    {
	    HashMap<String, String> values = super.createValues();

	    values.put("PIN VERIFIED", "VERIFIED BY PIN");
	    values.put("PIN & SIGNATURE VERIFIED", "VERIFIED BY PIN AND SIGNATURE");
	    values.put("ICC", "CHIP READ");
	    values.put("SWIPE", "SWIPED");
	    // The fallback-swipe label prints as the literal text FSWIPE.
	    values.put("FSWIPE", "FSWIPE");
	    values.put("NO CARDHOLDER VERIFICATION", "NO CVM");
	    values.put("SALE", "PURCHASE");

	    //
	    //	Terms and conditions.
	    values.put("Please sign below", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCOURDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)\nCARD HOLDER SIGNATURE");

	    return values;
    }

    protected void populateReceiptData(Transaction transactionData)
    {
	    super.populateReceiptData(transactionData);

	    // A swiped MAG transaction gets the FSWIPE label as its transaction source, replacing any
	    // value stored under that key.
	    if(transactionData.getEntryMode() == PaymentMethod.MAG && transactionData.isSwiped())
		    fieldsByKey.put("cem.receipt.transactionsource", new ReceiptField(null, values.get("FSWIPE"), ReceiptFieldInclusion.Mandatory));

	    //
	    //	For contactless transactions without a TSI tag, add a placeholder TSI to the receipt.
	    //
	    if((transactionData.getEntryMode() == PaymentMethod.CONTACTLESS || 
	    		(transactionData.getEntryMode() == PaymentMethod.CONTACTLESS_VISA)) && emvTags.get("0X9B") == null)
	    {
		    // The default anchor is authmode. IAD takes priority over TVR when both tags exist:
		    // TVR alone puts the insert after the tvr field, and neither tag leaves it after
		    // authmode.
		    String insertAfter = "cem.receipt.authmode";

		    ICCTag tvr = emvTags.get("0X95");
		    ICCTag iad = emvTags.get("0X9F10");

		    if(iad != null)
			    insertAfter = "cem.receipt.iad";
		    else if(tvr  != null)
			    insertAfter = "cem.receipt.tvr";

		    // The placeholder value is always "N/A" and is stored under the key "cem.receipt.tsn".
		    addFieldAfter("cem.receipt.tsn", new ReceiptField("TSI", "N/A", ReceiptFieldInclusion.Mandatory), insertAfter);
	    }
	}

}
