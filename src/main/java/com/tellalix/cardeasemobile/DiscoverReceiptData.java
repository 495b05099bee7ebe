/*
 * Builds a card-scheme receipt on top of OfflineReceiptData. createValues fills the label map,
 * buildKnownValues lists those labels, the two tag lists choose which EMV tags are kept, and
 * populateReceiptData edits the fields the parent has built. populateReceiptData and
 * getPreformattedReceiptText read labels back from values by the same keys createValues puts, so a
 * key renamed in one place must be renamed in all of them. The final text is reordered so that the
 * refund notice, the trailer lines and then the legend end it. Instances can also be rebuilt from
 * a Parcel through CREATOR.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellalix.ICCTag;

import java.util.ArrayList;
import java.util.HashMap;

class DiscoverReceiptData extends OfflineReceiptData
{	
	//
	//	Serialisation version tracking.
	private static final long serialVersionUID = -4545836299018218885L;

	static String guidPrimary     = "6D87C6A7-28C7-DB11-8109-0014222200E5";
	static String guidSecondary   = "6D87C6A7-28C7-DB11-8109-0014222200E5";

	static String guidPrimaryAlt    = "F7E8FB11-FDCD-4681-A6FF-91117562692E";
	static String guidSecondaryAlt  = "F7E8FB11-FDCD-4681-A6FF-91117562692E";

	/**
	 * Android rebuilds a Parcelable through its public static CREATOR field, which is set to this
	 * object; it hands the Parcel to the private constructor.
	 */
	static final Parcelable.Creator<DiscoverReceiptData> PARCEL_CREATOR = new Parcelable.Creator<DiscoverReceiptData>()
	{
		@Override
		public DiscoverReceiptData createFromParcel(Parcel parcel)
		{
			return new DiscoverReceiptData(parcel);
		}

		@Override
		public DiscoverReceiptData[] newArray(int size)
		{
			return new DiscoverReceiptData[size];
		}
	};

	public static final Parcelable.Creator<DiscoverReceiptData> CREATOR = PARCEL_CREATOR;

	/**
	 * These four strings serve as keys in createValues, each mapped to its own text
	 * (contactlessSwipeLabel through the literal key "CONTACTLESS\nSWIPE"), so looking one up
	 * returns the same string.
	 */
	private final String contactlessSwipeLabel = "CONTACTLESS\nSWIPE";
	private final String doubleLineBreak = "\n\n";
	private final String noRefundsNotice = "\nNo Refunds\nStore Credit Only\n";
	private final String thankYouNotice = "\nThank You\nPlease Come Again\n";
	
	/**
	 * Private, so only PARCEL_CREATOR uses it; the parent restores all state from the Parcel.
	 */
	private DiscoverReceiptData(Parcel parcel)
	{
		super(parcel);
	}

	DiscoverReceiptData(Transaction transactionData)
	{
		super(transactionData);			
	}
	
	//	True if any 0x9F39 tag holds a value other than 7.
	private boolean loadDeclineTags()
	{
		// Checks the tags in order and returns on the first matching one; an empty tag list gives
		// false.
		for (ICCTag tag : transactionData.getTags()) 
		{
			// equalsIgnoreCase matches "0x9f39" and "0X9F39" alike. Long.parseLong reads the value
			// as decimal, so "07" counts as 7 and gives no match, "90" returns true, and a
			// non-numeric value throws NumberFormatException out to populateReceiptData.
			if(tag.getID().equalsIgnoreCase("0x9f39") && Long.parseLong(tag.getValue()) != 7)
				return true;						
		}
		
		return false;
	}
	
	protected ArrayList<String> buildKnownValues()
	{
		// Starts from the parent's list and appends this receipt's labels. Each key is one that
		// createValues puts, except DECLINED, which createValues puts only for declined
		// transactions.
		ArrayList<String> knownValues = super.buildKnownValues();

		knownValues.add(values.get("ICC"));	
		knownValues.add(values.get("FSWIPE"));
		knownValues.add(values.get("SALE"));
		knownValues.add(values.get("NO CARDHOLDER VERIFICATION"));
		knownValues.add(values.get("PIN VERIFIED"));
		knownValues.add(values.get("PIN & SIGNATURE VERIFIED"));
		knownValues.add(values.get("SWIPE"));
		knownValues.add(values.get("CONTACTLESS"));	
		knownValues.add(values.get("VISA CONTACTLESS"));	
		// The key is the label text itself, which createValues maps to itself, so the entry added
		// is "CONTACTLESS\nSWIPE".
		knownValues.add(values.get(contactlessSwipeLabel));	
		knownValues.add(values.get(doubleLineBreak));	
		knownValues.add(values.get("Please sign below"));
		knownValues.add(values.get("DECLINED"));
		knownValues.add(values.get("REFUND"));

		return knownValues;
	}
    //
    //	Lets each scheme specify the ICC tags handled on its receipt.
    protected ArrayList<String> createIccTagIds()
    {
    	// Extends the parent's list with ATC and application cryptogram; populateReceiptData reads
    	// these from emvTags under the same uppercase IDs.
    	ArrayList<String> requiredTags = super.createIccTagIds();
	    requiredTags.add("0X9F36");		//	ATC.
	    requiredTags.add("0X9F26");		//	Application cryptogram.        
	    
	    return requiredTags;	    
    }
    
	protected ArrayList<String> createRequiredTags()
	{
		// Starts from an empty list rather than the parent's, so this set replaces any required
		// tags the parent defines.
		ArrayList<String> requiredTags = new ArrayList<String>();

		requiredTags.add("0X5F2A");		//	Transaction currency code.
		requiredTags.add("0X82");		//	AIP.
		requiredTags.add("0X84");		//  Application identifier.
		requiredTags.add("0X9A");		//	Transaction date.
		requiredTags.add("0X9C");		//	Transaction type.
		requiredTags.add("0X9F1A");		//	Terminal country code.
		requiredTags.add("0X9F1E");		//  IFD Serial Number
		requiredTags.add("0X9F02");		//	Amount.
		requiredTags.add("0X9F03");		//	Amount other.
		requiredTags.add("0X9F09");		//  Terminal application version
		requiredTags.add("0X9F10");		//	IAD.
		requiredTags.add("0X9F26");		//	Application cryptogram.
		requiredTags.add("0X9F27");		//	CID.
		requiredTags.add("0X9F33");		//	Terminal Capabilities.
		requiredTags.add("0X9F34");		//	CVM Results.
		requiredTags.add("0X9F35");		//  Terminal type
		requiredTags.add("0X9F36");		//	ATC.
		requiredTags.add("0X9F37");		//	Unpredictable number.
		requiredTags.add("0X95");		//	TVR.

		return requiredTags;
	}

	protected HashMap<String, String> createValues()
	{
		HashMap<String, String> values = super.createValues();

		// Cash and cheque get their own SALE and REFUND wording; every other entry mode, for
		// example ICC, falls to the else branch and gets "CARD SALE" and "CARD REFUND".
		if(transactionData.getEntryMode() == PaymentMethod.CASH || transactionData.getEntryMode() == PaymentMethod.CHEQUE)
		{
			if(transactionData.getEntryMode() == PaymentMethod.CASH)
			{
				values.put("SALE", "CASH SALE");
				values.put("REFUND", "CASH REFUND");
			}

			else if(transactionData.getEntryMode() == PaymentMethod.CHEQUE)
			{
				values.put("SALE", "CHEQUE SALE");
				values.put("REFUND", "CHEQUE REFUND");
			}
		}
		else
		{
			values.put("SALE", "CARD SALE");
			values.put("REFUND", "CARD REFUND");
		}

		values.put("ICC", "CONTACT\nCHIP READ");
		values.put("SWIPE", "CONTACT\nSWIPE");
		values.put("FSWIPE", "CONTACT\nFALLBACK SWIPE");
		values.put("CONTACTLESS", "CONTACTLESS\nCHIP READ");
		values.put("VISA CONTACTLESS", "CONTACTLESS\nCHIP READ");
		values.put("CONTACTLESS\nSWIPE", contactlessSwipeLabel);

		// The default agreement ends with a no-signature line, and a declined result keeps only
		// that last line. NO CARDHOLDER VERIFICATION and PIN VERIFIED both get whichever text is
		// chosen.
		String terms = "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCOURDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER" + "\nNO SIGNATURE REQUIRED";
		if (transactionData.getResult() == TransactionResultEnum.Declined) terms = "NO SIGNATURE REQUIRED";
		
		values.put("NO CARDHOLDER VERIFICATION", terms);
		values.put("PIN VERIFIED", terms);
		// PIN-plus-signature transactions show only the word SIGNATURE instead of the agreement
		// text.
		values.put("PIN & SIGNATURE VERIFIED", "SIGNATURE");

		//
		//	Terms and conditions.
		values.put("Please sign below", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCOURDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");

		// Self-mapped so that populateReceiptData can use the lookup as a blank two-line value for
		// the description field.
		values.put(doubleLineBreak, doubleLineBreak);

		if (transactionData.getResult() == TransactionResultEnum.Declined) {
			// A declined fallback transaction reads "DECLINED BY CARD"; any other declined
			// transaction reads "DECLINED BY ISSUER".
			values.put("DECLINED", transactionData.isFallback() ? "DECLINED BY CARD" : "DECLINED BY ISSUER");
		}
		
		// These self-mapped notices are the defaults that getPreformattedReceiptText appends when
		// the text manager supplies no refund policy or trailer lines.
		values.put(noRefundsNotice, noRefundsNotice);
		values.put(thankYouNotice, thankYouNotice);
		
		return values;
	}
	
    public String getPreformattedReceiptText(IReceiptTextManager textManager, boolean signatureReceipt) {
    	
    	String receiptText = super.getPreformattedReceiptText(textManager, signatureReceipt);    	     		    	    				    
			
		// Remove the legend here; it is appended again as the very last line.
		
		receiptText = receiptText.replace(getReceiptLegend(textManager, signatureReceipt), "");

		// A null textManager, a null policy or an empty policy all fall back to the default notice
		// plus two line breaks; a supplied policy is appended as is, with no breaks added.
		if (textManager != null && textManager.getRefundPolicy() != null && textManager.getRefundPolicy().length() > 0)			
		    receiptText += textManager.getRefundPolicy();																		
		else receiptText += values.get(noRefundsNotice) + doubleLineBreak;	    			
			 								
		// The trailer follows the same rule: the thank-you notice plus two line breaks, unless the
		// text manager supplies non-empty trailer lines.
		if (textManager != null && textManager.getTrailerLines() != null && textManager.getTrailerLines().length() > 0)			
		    receiptText += textManager.getTrailerLines();																		
		else receiptText += values.get(thankYouNotice) + doubleLineBreak;	    			
												
		// The legend goes last.
		
		receiptText += getReceiptLegend(textManager, signatureReceipt);
				  	    	
    	return receiptText;
    	
    }
    	
    protected void populateReceiptData(Transaction transactionData)
    {
    	
    	// The parent call runs first because every step below removes, replaces or inserts entries
    	// in the fields it has built.
    	super.populateReceiptData(transactionData);
    	
        removeField("cem.receipt.authmode");

		//	Transaction source label for the entry mode.
		String transactionSource = null;
		
		// Picks the transaction-source label by entry mode. For CONTACTLESS, a 0x9F39 value other
		// than 7 selects the "CONTACTLESS\nSWIPE" label instead of the chip-read one.
		if(transactionData.getEntryMode() == PaymentMethod.ICC)
			transactionSource = values.get("ICC");
		
		else if(transactionData.getEntryMode() == PaymentMethod.MAG)
			transactionSource = values.get("SWIPE");
		
		else if(transactionData.getEntryMode() == PaymentMethod.CONTACTLESS)
		{
			if(loadDeclineTags())
				transactionSource = values.get("CONTACTLESS\nSWIPE");
			else
				transactionSource = values.get("CONTACTLESS");
		}
		
		else if(transactionData.getEntryMode() == PaymentMethod.CONTACTLESS_VISA)
				transactionSource = values.get("VISA CONTACTLESS");

		else if(transactionData.getEntryMode() == PaymentMethod.CASH)
			transactionSource = values.get("CASH");

		else if(transactionData.getEntryMode() == PaymentMethod.CHEQUE)
			transactionSource = values.get("CHEQUE");

		// Only a non-null label is stored, and put replaces any existing entry under that key. For
		// an entry mode no branch matches, or a label with no map entry, whatever is already
		// stored stays.
		if(transactionSource != null) {
			ReceiptField field = new ReceiptField(null, transactionSource, ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.transactionsource", field);
		}


		//
		//	Appears after ARC for contact and contactless CHIP read transactions.
		if (transactionData.getEntryMode() == PaymentMethod.ICC || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS_VISA) {
			//	ATC.
			ICCTag atcWrapper = emvTags.get("0X9F36");
			String atc = null;
				
			// Each of ATC and AC is added only when its tag was captured, using the tag's stored
			// value unchanged; both fields are anchored on the ARC field.
			if (atcWrapper != null) {
				atc = atcWrapper.getValue();
				addFieldAfter("cem.receipt.atc", new ReceiptField("ATC", atc, ReceiptFieldInclusion.Mandatory), "cem.receipt.arc");
			}							
			
			//	AC.
			ICCTag acWrapper = emvTags.get("0X9F26");
			String ac = null;
			if (acWrapper != null) {
				ac = acWrapper.getValue();
				addFieldAfter("cem.receipt.ac", new ReceiptField("AC", ac, ReceiptFieldInclusion.Mandatory), "cem.receipt.arc");
			}
		}

		// The whole block is skipped when emvTagsById is null; otherwise each value is inserted
		// after the auth code field only if its key exists.
		if(emvTagsById != null) {
		    if(emvTagsById.containsKey("ItemNumber"))
                addFieldAfter("cem.receipt.ac.itemnum",new ReceiptField("Item No",emvTagsById.get("ItemNumber"), ReceiptFieldInclusion.Mandatory),"cem.receipt.authcode");
            if(emvTagsById.containsKey("BatchNumber"))
                addFieldAfter("cem.receipt.ac.batchnum",new ReceiptField("Batch No",emvTagsById.get("BatchNumber"), ReceiptFieldInclusion.Mandatory),"cem.receipt.authcode");
            if(emvTagsById.containsKey("TransReference"))
                addFieldAfter("cem.receipt.ac.transaction.ref",new ReceiptField("TRN REF",emvTagsById.get("TransReference"), ReceiptFieldInclusion.Mandatory),"cem.receipt.authcode");
            if(emvTagsById.containsKey("ValidationCode"))
                addFieldAfter("cem.receipt.validation.code",new ReceiptField("VAL CODE",emvTagsById.get("ValidationCode"), ReceiptFieldInclusion.Mandatory),"cem.receipt.authcode");
		}

        //	Determine the scheme.
        CardSchemeID schemeId = CardSchemeID.fromPan(transactionData.getPartialMaskedPan());
        // The scheme comes from a registry lookup by receipt date and partial masked PAN and is
        // then tagged with the ID derived from the same PAN.
        CardScheme scheme = SchemeRegistry2.getInstance().lookup(transactionData.getReceiptDate(), transactionData.getPartialMaskedPan()).withSchemeId(schemeId);

        //	Insert scheme field.
        if (scheme != null)
            addFieldAfter("cem.receipt.card.scheme", new ReceiptField(null, scheme.getValue(), ReceiptFieldInclusion.Mandatory), "cem.receipt.nameandaddress");

        //	Description goes after the date and time.
        addFieldAfter("cem.receipt.description", new ReceiptField("DESCRIPTION", values.get(doubleLineBreak), ReceiptFieldInclusion.Mandatory), "cem.receipt.datetime");

    	// Runs last, so for a swiped MAG transaction the FSWIPE label overwrites the SWIPE label
    	// stored earlier under the same key.
    	if(transactionData.getEntryMode() == PaymentMethod.MAG && transactionData.isSwiped())
    		fieldsByKey.put("cem.receipt.transactionsource", new ReceiptField(null, values.get("FSWIPE"), ReceiptFieldInclusion.Mandatory));    	    	
    }
}
