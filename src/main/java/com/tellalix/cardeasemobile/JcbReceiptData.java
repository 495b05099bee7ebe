/*
 * Builds a card-scheme receipt on BaseReceiptData. createValues sets the wording, buildKnownValues
 * lists it, createIccTagIds picks the tags, and populateReceiptData edits the parent's fields. A
 * declined transaction that has an application ID gets void-sale wording, and the signature
 * section depends on whether a cardholder verification method was performed.
 */
package com.tellalix.cardeasemobile;

import java.util.ArrayList;
import java.util.HashMap;

class JcbReceiptData extends BaseReceiptData
{						
	//
	//	Serialisation version tracking.
	private static final long serialVersionUID = -6094704399926619257L;

	static String guidPrimary       = "6987C6A7-28C7-DB11-8109-0014222200E5";
	static String guidSecondary    = "37954670-5F04-4EB2-9C61-7EB9C85C6EE7";

	static String guidPrimaryAlt  = "6987C6A7-28C7-DB11-8109-0014222200E5";
	static String guidSecondaryAlt   = "37954670-5F04-4EB2-9C61-7EB9C85C6EE7";

	JcbReceiptData(Transaction transactionData)
	{
		super(transactionData);			
	}

    protected ArrayList<String> buildKnownValues()
    {
	    // SALE and DECLINED are listed only under the same declined-with-application-ID condition
	    // under which createValues sets them.
	    ArrayList<String> knownValues = super.buildKnownValues();
	
	    knownValues.add(values.get("FSWIPE"));
	    knownValues.add(values.get("ICC"));
	    knownValues.add(values.get("Please sign below"));
	    knownValues.add(values.get("SIGNATURE VERIFIED"));
	    knownValues.add(values.get("APPROVED"));
	   
	    if(this.transactionData.getResult() == TransactionResultEnum.Declined && this.transactionData.getApplicationId() != null)
	    {
	    	knownValues.add(values.get("SALE"));
	    	knownValues.add(values.get("DECLINED"));
	    }

	    return knownValues;
    }

    //
    //	Lets each scheme specify the ICC tags handled on its receipt.
    protected ArrayList<String> createIccTagIds()
    {
        // Builds a fresh list rather than extending the parent's, so only TVR, TSI and expiry date
        // are kept for this receipt.
        ArrayList<String> emvTagsToInclude = new ArrayList<String>();

	    emvTagsToInclude.add("0X95"); //TVR
	    emvTagsToInclude.add("0X9B"); //TSI
	    emvTagsToInclude.add("0X5F24");//Expiry date

	    return emvTagsToInclude;
    }

    protected HashMap<String, String> createValues()
    {
	    HashMap<String, String> values = super.createValues();

	    //	Input mode.
	    values.put("FSWIPE", "CHIP/MAG");
	    values.put("ICC", "CHIP");
	    values.put("SWIPE", "MAG");

	    // A performed CVM gives the PIN agreement wording; otherwise the signature agreement is
	    // used, prefixed with a tab.
	    values.put("Please sign below", transactionData.isCvmPerformed() ? "BY ENTERING A VERIFIED PIN, CARDHOLDER AGREES TO PAY ISSUER SUCH TOTAL IN ACCORDANCE WITH ISSUER'S AGREEMENT WITH CARDHOLDER" :
                    "\tI AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");
	    values.put("SIGNATURE VERIFIED", "CARD HOLDER NAME");

	    // Refunds get no APPROVED entry; any other type shows the application ID in brackets, so
	    // ID X gives "APPROVED [X]".
	    if(transactionData.getTransactionType() != TransactionTypeEnum.REFUND)
	    	values.put("APPROVED", "APPROVED [" + transactionData.getApplicationId() + "]");

	    // A declined transaction that still has an application ID relabels SALE as a void sale and
	    // gives DECLINED the same bracketed APPROVED text.
	    if(this.transactionData.getResult() == TransactionResultEnum.Declined && this.transactionData.getApplicationId() != null) {
	    	values.put("SALE", "\nVOID SALE\n");
	    	values.put("DECLINED", "APPROVED [" + transactionData.getApplicationId() + "]");
	    }

	    return values;
    }

    public String getPreformattedReceiptText(IReceiptTextManager textManager, boolean signatureReceipt) {
    	
    	String receiptText = super.getPreformattedReceiptText(textManager, signatureReceipt);
    	
    	// Declined receipts return here, so no signature line is appended to them.
    	if (this.transactionData.getResult() == TransactionResultEnum.Declined) return receiptText;
    	
		if (signatureReceipt) receiptText += getPreformattedSignatureLine(textManager, signatureReceipt);
    		
    	return receiptText;
    	
    }

    /**
     * Returns the line(s) used to indicate to the user where to sign.
     * @param signatureReceipt Whether a signature receipt will print.
     * @return The preformatted signature line.
     */
    @Override
    protected String getPreformattedSignatureLine(IReceiptTextManager textManager, boolean signatureReceipt)
    {
	    // With a performed CVM, the PIN agreement is returned wrapped in line breaks whatever
	    // signatureReceipt is.
	    if(transactionData.isCvmPerformed())
	    	return "\n" + values.get("Please sign below") + "\n";

	    String line;

	    if(signatureReceipt)
	    {
		    // Signature receipts take the parent's signature line and add the "CARD HOLDER NAME"
		    // label after it; otherwise only the agreement text is returned.
		    line = super.getPreformattedSignatureLine(textManager, signatureReceipt);
		    line += values.get("SIGNATURE VERIFIED");
	    }
	    else
	    {
		    line = values.get("Please sign below");
	    }

	    return line;
    }

    protected void populateReceiptData(Transaction transactionData)
    {

	    super.populateReceiptData(transactionData);

	    //	Determine the scheme.
	    CardSchemeID schemeId = CardSchemeID.fromPan(transactionData.getPartialMaskedPan());
	    // The scheme comes from a registry lookup by receipt date and partial masked PAN and is
	    // tagged with the ID derived from that PAN.
	    CardScheme scheme = SchemeRegistry2.getInstance().lookup(transactionData.getReceiptDate(), transactionData.getPartialMaskedPan()).withSchemeId(schemeId);

	    //	Insert scheme field.
	    if (scheme != null)
		    addFieldAfter("cem.receipt.card.scheme", new ReceiptField(null, scheme.getValue(), ReceiptFieldInclusion.Mandatory), "cem.receipt.nameandaddress");


	    //	These needn't be printed on receipts.
	    removeField("cem.receipt.authmode");
	    removeField("cem.receipt.cvm");
	    removeField("cem.receipt.authcode");
    	
    	// Runs last, so a swiped MAG transaction shows "CHIP/MAG" in place of any
    	// transaction-source value stored earlier.
    	if(transactionData.getEntryMode() == PaymentMethod.MAG && transactionData.isSwiped())
    		fieldsByKey.put("cem.receipt.transactionsource", new ReceiptField(null, values.get("FSWIPE"), ReceiptFieldInclusion.Mandatory));
    	    	
    }

}
