/*
 * Builds a card-scheme receipt on BaseReceiptData with Parcel support. createValues maps the
 * parent's keys to this scheme's wording, buildKnownValues lists that wording, and
 * populateReceiptData adds the scheme field and the fallback-swipe label.
 * getPreformattedReceiptText appends a signature line only when the conditions in its test hold.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

class MastercardReceiptData extends BaseReceiptData
{
	//
	//	Serialisation version tracking.
	private static final long serialVersionUID = 476329654493144633L;

	static String guidPrimary     	= "6A87C6A7-28C7-DB11-8109-0014222200E5";
	static String guidSecondary   	= "39715265-23BD-4AB6-8C9E-E55628B653D3";

	static String guidPrimaryAlt    = "6987C6A7-28C7-DB11-8109-0014222200E5";
	static String guidSecondaryAlt  = "39715265-23BD-4AB6-8C9E-E55628B653D3";

	/**
	 * Android rebuilds a Parcelable through its public static CREATOR field, which is set to this
	 * object; it calls the private Parcel constructor.
	 */
	static final Parcelable.Creator<MastercardReceiptData> PARCEL_CREATOR = new Parcelable.Creator<MastercardReceiptData>()
	{
		@Override
		public MastercardReceiptData createFromParcel(Parcel parcel)
		{
			return new MastercardReceiptData(parcel);
		}

		@Override
		public MastercardReceiptData[] newArray(int size)
		{
			return new MastercardReceiptData[size];
		}
	};

	public static final Parcelable.Creator<MastercardReceiptData> CREATOR = PARCEL_CREATOR;

	/**
	 * Private, so only PARCEL_CREATOR uses it.
	 */
	private MastercardReceiptData(Parcel parcel)
	{
		super(parcel);
	}

	MastercardReceiptData(Transaction transactionData)
	{
		super(transactionData);			
	}

    protected ArrayList<String> buildKnownValues()
    {
	    ArrayList<String> knownValues = super.buildKnownValues();
	
	    // Each key added here is one that createValues sets.
	    knownValues.add(values.get("FSWIPE"));
	    knownValues.add(values.get("ICC"));
	    knownValues.add(values.get("SALE"));
	    knownValues.add(values.get("NO CARDHOLDER VERIFICATION"));
	    knownValues.add(values.get("PIN VERIFIED"));
	    knownValues.add(values.get("PIN & SIGNATURE VERIFIED"));
	    knownValues.add(values.get("SIGNATURE VERIFIED"));
	    knownValues.add(values.get("Please sign below"));

	    return knownValues;
    }

    protected HashMap<String, String> createValues()
    {
	    HashMap<String, String> values = super.createValues();

	    //	Input mode.
	    values.put("FSWIPE", "FALLBACK SWIPE");
	    values.put("ICC", "CHIP");

	    //	Transaction type.
	    values.put("SALE", "PURCHASE");

	    //	CVM.
	    values.put("NO CARDHOLDER VERIFICATION", "NONE");
	    values.put("PIN VERIFIED", "VERIFIED BY PIN");
	    values.put("PIN & SIGNATURE VERIFIED", "SIGN");
	    // Both signature-based CVM keys print the same "SIGN" text.
	    values.put("SIGNATURE VERIFIED", "SIGN");
	    

	    //	Authorization mode.
	    values.put("ISSUER", "ONLINE");
	    // Authorization by the issuer prints as ONLINE and by the card as OFFLINE.
	    values.put("CARD", "OFFLINE");

	    //	Terms and conditions.
	    values.put("Please sign below", "\tI AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");

	    return values;
    }

    public String getPreformattedReceiptText(IReceiptTextManager textManager, boolean signatureReceipt)
    {
    	
        String receiptText = super.getPreformattedReceiptText(textManager, signatureReceipt);
	    	
	    // Appends the line only when this is a signature receipt and the result is not Declined,
	    // and either a signature is required or, with no CVM performed, the entry mode is ICC,
	    // MAG, CONTACTLESS or CONTACTLESS_VISA. An approved contactless sale with neither gets the
	    // line; a PIN-verified chip sale with no signature requirement does not.
	    if(((!transactionData.isCvmPerformed() && !transactionData.isSignatureRequired()) && (transactionData.getEntryMode() == PaymentMethod.ICC
			    || transactionData.getEntryMode() == PaymentMethod.MAG
			    || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS
              || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS_VISA)
	    	|| transactionData.isSignatureRequired() )	    && (this.transactionData.getResult() != TransactionResultEnum.Declined)	   && signatureReceipt)
	    		receiptText += getPreformattedSignatureLine(textManager, signatureReceipt) + "\n";
	    
	    
	    
	    return receiptText;
    }      
    
    protected void populateReceiptData(Transaction transactionData) {

        super.populateReceiptData(transactionData);

        //	Determine the scheme.
        CardSchemeID schemeId = CardSchemeID.fromPan(transactionData.getPartialMaskedPan());
        // The scheme comes from a registry lookup by receipt date and partial masked PAN and is
        // tagged with the ID derived from that PAN.
        CardScheme scheme = SchemeRegistry2.getInstance().lookup(transactionData.getReceiptDate(), transactionData.getPartialMaskedPan()).withSchemeId(schemeId);

        //	Insert scheme field.
        if (scheme != null)
            addFieldAfter("cem.receipt.card.scheme", new ReceiptField(null, scheme.getValue(), ReceiptFieldInclusion.Mandatory), "cem.receipt.nameandaddress");

        // Runs last, so a swiped MAG transaction shows "FALLBACK SWIPE" as its transaction source.
        if(transactionData.getEntryMode() == PaymentMethod.MAG && transactionData.isSwiped())
            fieldsByKey.put("cem.receipt.transactionsource", new ReceiptField(null, values.get("FSWIPE"), ReceiptFieldInclusion.Mandatory));
	}
}
