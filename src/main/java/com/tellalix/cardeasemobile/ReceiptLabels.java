/*
 * Holds fixed English captions for receipt fields as compile-time constants. Because they are
 * static final Strings set from literals, the compiler copies them into calling classes, so
 * changing one also means recompiling its callers.
 */
package com.tellalix.cardeasemobile;

class ReceiptLabels {
	static final String TOTAL_LABEL = "Total";
	
	static final String BALANCE_LABEL = "Balance";
	
	static final String PARTIAL_AMOUNT_AUTHORISED_LABEL = "Partial Amount Authorised";
	
	static final String GRATUITY_LABEL = "Gratuity";
	
	static final String AUTH_CODE_LABEL = "Auth Code";
	
	static final String PAN_SEQ_NO_LABEL = "PAN Seq No";
	
	static final String TID_LABEL = "TID";
	
	static final String AID_LABEL = "AID";
	
	static final String CARD_LABEL = "Card";
	
	static final String REF_LABEL = "Ref";
	
	static final String MERCHANT_LABEL = "Merchant";
	
	static final String MODE_LABEL = "Mode";
	
	static final String TVR_LABEL = "TVR";
	
	static final String IAD_LABEL = "IAD";
	
	static final String TSI_LABEL = "TSI";
	
	static final String ARC_LABEL = "ARC";
	
	static final String ATC_LABEL = "ATC";
	
	static final String AC_LABEL = "AC";
	
	/**
	 * DESCRIPTION, VAL CODE and TRN REF are all upper case, unlike most labels here, and each
	 * string prints exactly as written.
	 */
	static final String DESCRIPTION_LABEL = "DESCRIPTION";
	
	static final String EXPIRY_DATE_LABEL = "Expiry Date";
	
	static final String VAL_CODE_LABEL = "VAL CODE";
	
	static final String TRN_REF_LABEL = "TRN REF";
	
	static final String ITEM_NO_LABEL = "Item No";
	
	static final String BATCH_NO_LABEL = "Batch No";
}
