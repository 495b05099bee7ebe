/*
 * Builds the XML request body that posts fulfilled delivery packages and their payments as a
 * PostDelivery document, and also holds an image downscaling helper. Two public builders produce
 * the same element sequence: one from separate values, a map of packages and a SparseArray of
 * tenders, the other from a stored TrxTransaction with package and tender lists. Each writes
 * header fields, then a DeliveryItemList through getDeliveryPackageItem, a fixed surcharge list,
 * Payments through getPaymentDetailsXMLBuilder, a number-series block read from the local database
 * through TransactionDBHelper, and finally the key fields. Both builders write into the shared
 * transactionStr field, which each call resets first, and many string values pass through
 * getEscapeString before insertion.
 */
package com.allaza.ivendpos.deviceToServerSync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxIDGeneration;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class PostFulfillmentXML {
	/**
	 * Output buffer shared by both public builders; each one replaces it with a new StringBuilder
	 * before appending, so text from an earlier call is not carried into the next document.
	 */
	private StringBuilder transactionStr;
	Context context;
	public PostFulfillmentXML(Context context) {


		this.context =context;	
	}

	/**
	 * Builds the document from separate values: packages are taken from the map in insertion
	 * order, tenders from the SparseArray, and the validate flag is written at document level and
	 * handed to each item. The total amount fills SubTotal, Total and PayableAmount alike, while
	 * discount, tax and taxable amount are fixed at zero. The user key comes from AppPreferences
	 * and the customer key from the first package.
	 */
	public String getSaveTransactionXMLString(
			LinkedHashMap<String, DeliveryPackageIQ> deliveryPackageHashMap,
			SparseArray<TenderDetails> tenderDetailsArray, String posKey,boolean validate,String storeID, String posId,
			String userID, String businessDate,
			double totalAmount,String customerID,
			String transactionID,String actualDateTime,String iVendTrxId,String StoreKey) {
		 ArrayList<DeliveryPackageIQ> deliveryPackageDetailsList = null;

		transactionStr = new StringBuilder();
		// The list is null when the map is null or empty, and in that case the DeliveryItemList
		// element is left out entirely.
		deliveryPackageDetailsList= getDeliveryPackageDetails(deliveryPackageHashMap);
		transactionStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		transactionStr.append("<PostDelivery xmlns=\"http://www.retail-service.example/IIntegrationService/2010/12\">");
		transactionStr.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
		// Store, POS, user and customer IDs go through getEscapeString, so a value such as A&B is
		// written as A&amp;B; dates and transaction IDs are inserted unchanged.
		transactionStr.append("<StoreId>" +getEscapeString(storeID) + "</StoreId>");
		transactionStr.append("<POSId>"+ getEscapeString(posId)+ "</POSId>");
		transactionStr.append("<UserId>"+ getEscapeString(userID)+"</UserId>");
		transactionStr.append("<TransactionDate>"+ actualDateTime +"</TransactionDate>");
		transactionStr.append("<BusinessDate>"+ businessDate +"</BusinessDate>");
		// The iVend transaction ID takes precedence, and the caller's transactionID is only used
		// when it is null.
		if(iVendTrxId!=null){
			transactionStr.append("<TransactionId>" + iVendTrxId + "</TransactionId>");
		}else{
			transactionStr.append("<TransactionId>" + transactionID + "</TransactionId>");
		}
		
		transactionStr.append("<CustomerRefNumber>" + "</CustomerRefNumber>");
		transactionStr.append("<CustomerId>"+getEscapeString(customerID)+"</CustomerId>");
		transactionStr.append("<DiscountType>"+ "None" +"</DiscountType>");
		transactionStr.append("<DiscountAmount>0</DiscountAmount>");
		transactionStr.append("<DiscountPercent>0</DiscountPercent>");
		// BigDecimal.valueOf(...).toPlainString() avoids exponent notation: a total of 1.0E7 is
		// written as 10000000 rather than the 1.0E7 that plain double concatenation would produce.
		transactionStr.append("<SubTotal>" +  BigDecimal.valueOf(totalAmount).toPlainString()  + "</SubTotal>");
		transactionStr.append("<Total>" + BigDecimal.valueOf(totalAmount).toPlainString() + "</Total>");
		transactionStr.append("<IsSuspended>false</IsSuspended>");
		transactionStr.append("<Validate>" + validate + "</Validate>");
		Mylog.i("SaveTrx","totalAmount="+BigDecimal.valueOf(totalAmount).toPlainString());
		transactionStr.append("<PayableAmount>" +  BigDecimal.valueOf(totalAmount).toPlainString() + "</PayableAmount>");
		transactionStr.append("<TotalTaxableAmount>0.0</TotalTaxableAmount>");
		

		/**
		 * section for Delivery package details
		 * */

		if (deliveryPackageDetailsList != null && deliveryPackageDetailsList.size() > 0) {
			transactionStr.append("<DeliveryItemList>");
			for (int i = 0; i < deliveryPackageDetailsList.size(); i++) {
				
				transactionStr.append(getDeliveryPackageItem(deliveryPackageDetailsList.get(i), validate));
			}
			transactionStr.append("</DeliveryItemList>");
		}


		// The surcharge list is written with one empty TransactionSurcharge, independent of any
		// surcharge carried on the tenders.
		transactionStr.append("<SurchargeList>");
		transactionStr.append("<TransactionSurcharge></TransactionSurcharge>");
		transactionStr.append("</SurchargeList>");

		//payment details 
		if(tenderDetailsArray != null && tenderDetailsArray.size() != 0){
			transactionStr.append("<Payments>");

			// SparseArray keeps its keys sorted, so keyAt(i) walks the tenders in ascending key
			// order, and get(key) then returns the tender stored under that key.
			for(int i = 0; i < tenderDetailsArray.size(); i++) {
				int key = tenderDetailsArray.keyAt(i);
				// get the object by the key.
				TenderDetails tenderDetails = tenderDetailsArray.get(key);

				String payStr = getPaymentDetailsXMLBuilder(tenderDetails, "TrxId");
				Mylog.i("TransactionCall", "Payment XML str- "+payStr);
				transactionStr.append(payStr);
			}
			transactionStr.append("</Payments>");

		}
		// The helper is opened before the series lookup and closed once the series block is
		// written; the lookup asks for the POS key's series of the FulFillment kind.
		TransactionDBHelper dbh = new TransactionDBHelper();
		dbh.open();
		TrxIDGeneration trxIDGeneration=null;
		String currentNumber=null;
		trxIDGeneration = dbh.generateTrxIDForTransaction(posKey,"FulFillment");

		// When no series row comes back, none of the three series elements is written. When a row
		// exists but lacks a series key or a current number, the block falls back to key 0, an
		// empty number and UpdateCurrentNumberOfSeries false.
		if(trxIDGeneration != null){

			currentNumber = trxIDGeneration.getCurrentNumber();
			Mylog.i("SaveTranactionCall","CurrentNumber-"+currentNumber);
			if(trxIDGeneration.getPosNumSeries() != null && currentNumber != null && !currentNumber.equalsIgnoreCase("")){

				transactionStr.append("<POSDocumentNumberSeriesKey>" + getEscapeString(trxIDGeneration.getPosNumSeries()) + "</POSDocumentNumberSeriesKey>");				

				// The stored current number is parsed and re-padded to the width of the series
				// start number, so a current number of 57 with start number 0001 is sent as 0057.
				int number = Integer.parseInt(currentNumber);


				transactionStr.append("<CurrentNumberOfSeries>" + intToString(number,trxIDGeneration.getStartNum().length()) + 
						"</CurrentNumberOfSeries>");

				transactionStr.append("<UpdateCurrentNumberOfSeries>true</UpdateCurrentNumberOfSeries>");

			}else{
				transactionStr.append("<POSDocumentNumberSeriesKey>0</POSDocumentNumberSeriesKey>");
				transactionStr.append("<CurrentNumberOfSeries></CurrentNumberOfSeries>");


				transactionStr.append("<UpdateCurrentNumberOfSeries>false</UpdateCurrentNumberOfSeries>");
			}


		}
		dbh.close();
		transactionStr.append("<LoyaltyId></LoyaltyId>");
		transactionStr.append("<CouponId></CouponId>");
		transactionStr.append("<Tax>0.0</Tax>");
	
		transactionStr.append("<SalesPerson></SalesPerson>");
		transactionStr.append("<StoreKey>" + StoreKey + "</StoreKey>");
		transactionStr.append("<POSKey>" + posKey + "</POSKey>");
		transactionStr.append("<UserKey>" + AppPreferences.getUserKey() + "</UserKey>");
		// The customer key is read from the first package in the map's insertion order, not
		// derived from customerID.
		transactionStr.append("<CustomerKey>" + deliveryPackageDetailsList.get(0).getCustomerKey() + "</CustomerKey>");
		

		transactionStr.append("</PostDelivery>");

		return transactionStr.toString();


	}


	/**
	 * Rebuilds the same PostDelivery document from a stored TrxTransaction and its package and
	 * tender lists. Validate is false here both for the document and for every item. User and
	 * customer keys come from the transaction instead of preferences or the first package, and
	 * tenders are written in list order.
	 */
	public String getSaveTransactionXMLString(TrxTransaction trxTransaction,ArrayList<DeliveryPackageIQ> deliveryPackageDetails,
			ArrayList<TenderDetails> tenderList) {

		transactionStr = new StringBuilder();
		transactionStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		transactionStr.append("<PostDelivery xmlns=\"http://www.retail-service.example/IIntegrationService/2010/12\">");
		transactionStr.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
		// Header values are inserted as the transaction returns them, without passing through
		// getEscapeString.
		transactionStr.append("<StoreId>" + trxTransaction.getStoreId()+ "</StoreId>");
		transactionStr.append("<POSId>"+ trxTransaction.getPOSId()+ "</POSId>");
		transactionStr.append("<UserId>"+ trxTransaction.getUserId()+"</UserId>");
		transactionStr.append("<TransactionDate>"+ trxTransaction.getActualDate() +"</TransactionDate>");
		transactionStr.append("<BusinessDate>"+ trxTransaction.getBusinessDate() +"</BusinessDate>");
		// The iVend ID wins when present; otherwise the transaction key is sent as the transaction
		// ID.
		if(trxTransaction.getiVendTrxId()!=null){
			transactionStr.append("<TransactionId>" + trxTransaction.getiVendTrxId() + "</TransactionId>");
		}else{
			transactionStr.append("<TransactionId>" + trxTransaction.getTransactionKey() + "</TransactionId>");
		}
		
		transactionStr.append("<CustomerRefNumber>" + "</CustomerRefNumber>");
		transactionStr.append("<CustomerId>"+trxTransaction.getCustomerId()+"</CustomerId>");
		transactionStr.append("<DiscountType>"+ "None" +"</DiscountType>");
		transactionStr.append("<DiscountAmount>0</DiscountAmount>");
		transactionStr.append("<DiscountPercent>0</DiscountPercent>");
		transactionStr.append("<SubTotal>" +  BigDecimal.valueOf(trxTransaction.getTotalAmt()).toPlainString()  + "</SubTotal>");
		transactionStr.append("<Total>" + BigDecimal.valueOf(trxTransaction.getTotalAmt()).toPlainString() + "</Total>");
		transactionStr.append("<IsSuspended>false</IsSuspended>");
		transactionStr.append("<Validate>" + false + "</Validate>");
		transactionStr.append("<PayableAmount>" +  BigDecimal.valueOf(trxTransaction.getTotalAmt()).toPlainString() + "</PayableAmount>");
		transactionStr.append("<TotalTaxableAmount>0.0</TotalTaxableAmount>");
		

		/**
		 * section for Delivery package details
		 * */

		if (deliveryPackageDetails != null && deliveryPackageDetails.size() > 0) {
			transactionStr.append("<DeliveryItemList>");
			for (int i = 0; i < deliveryPackageDetails.size(); i++) {
				
				transactionStr.append(getDeliveryPackageItem(deliveryPackageDetails.get(i), false));
			}
			transactionStr.append("</DeliveryItemList>");
		}


		transactionStr.append("<SurchargeList>");
		transactionStr.append("<TransactionSurcharge></TransactionSurcharge>");
		transactionStr.append("</SurchargeList>");

		//payment details 
		if(tenderList!= null && tenderList.size() != 0){
			transactionStr.append("<Payments>");

			for(int i = 0; i < tenderList.size(); i++) {
				TenderDetails tenderDetails = tenderList.get(i);

				String payStr = getPaymentDetailsXMLBuilder(tenderDetails, "TrxId");
				Mylog.i("TransactionCall", "Payment XML str- "+payStr);
				transactionStr.append(payStr);
			}
			transactionStr.append("</Payments>");

		}
	
		// Same number-series lookup and fallback as the other builder, keyed by the transaction's
		// POS key.
		TransactionDBHelper dbh = new TransactionDBHelper();
		dbh.open();
		TrxIDGeneration trxIDGeneration=null;
		String currentNumber=null;
		trxIDGeneration = dbh.generateTrxIDForTransaction(trxTransaction.getPOSKey(),"FulFillment");

		if(trxIDGeneration != null){

			currentNumber = trxIDGeneration.getCurrentNumber();
			Mylog.i("SaveTranactionCall","CurrentNumber-"+currentNumber);
			if(trxIDGeneration.getPosNumSeries() != null && currentNumber != null && !currentNumber.equalsIgnoreCase("")){

				transactionStr.append("<POSDocumentNumberSeriesKey>" + trxIDGeneration.getPosNumSeries() + "</POSDocumentNumberSeriesKey>");				

				int number = Integer.parseInt(currentNumber);


				transactionStr.append("<CurrentNumberOfSeries>" + intToString(number,trxIDGeneration.getStartNum().length()) + 
						"</CurrentNumberOfSeries>");

				transactionStr.append("<UpdateCurrentNumberOfSeries>true</UpdateCurrentNumberOfSeries>");

			}else{
				transactionStr.append("<POSDocumentNumberSeriesKey>0</POSDocumentNumberSeriesKey>");
				transactionStr.append("<CurrentNumberOfSeries></CurrentNumberOfSeries>");


				transactionStr.append("<UpdateCurrentNumberOfSeries>false</UpdateCurrentNumberOfSeries>");
			}


		}
		dbh.close();
		transactionStr.append("<LoyaltyId></LoyaltyId>");
		transactionStr.append("<CouponId></CouponId>");
		transactionStr.append("<Tax>0.0</Tax>");
		transactionStr.append("<SalesPerson></SalesPerson>");
		transactionStr.append("<StoreKey>" + trxTransaction.getStoreKey() + "</StoreKey>");
		transactionStr.append("<POSKey>" + trxTransaction.getPOSKey() + "</POSKey>");
		transactionStr.append("<UserKey>" + trxTransaction.getUserKey() + "</UserKey>");
		transactionStr.append("<CustomerKey>" + trxTransaction.getCustomerKey() + "</CustomerKey>");

		transactionStr.append("</PostDelivery>");

		return transactionStr.toString();
	}


	/**
	 * Turns one package into a PostDeliveryItem with escaped ID and key, the fixed status 2, and
	 * its date and amount. A null package yields an empty string, so the list simply gets no entry
	 * for it.
	 */
	private String getDeliveryPackageItem(DeliveryPackageIQ info,boolean validate) {
		StringBuilder itemDetails = new StringBuilder();
		if (info != null ) {
			itemDetails.append("<PostDeliveryItem>");
			itemDetails.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
			itemDetails.append("<DeliveryPackageId>" +getEscapeString(info.getDeliveryPackageId()) + "</DeliveryPackageId>");
			itemDetails.append("<DeliveryPackageKey>" +getEscapeString(info.getDeliveryPackageKey())+ "</DeliveryPackageKey>");
			itemDetails.append("<Status>"+2+"</Status>");
			itemDetails.append("<DeliveryDate>" + info.getDeliveryDate() + "</DeliveryDate>");
			itemDetails.append("<PackageAmount>" + info.getPackageAmount() + "</PackageAmount>");
			itemDetails.append("</PostDeliveryItem>");
		}
		return itemDetails.toString();
	}

	/**
	 * Builds one TransactionPayment element. The tender type decides which tender fields fill
	 * AccountNumber, CardNumber, CurrencyId, GiftCertificateType, ExchangeRateKey and
	 * PaymentAttributes, and a type not matched by a branch gets an empty element or 0.
	 */
	private String getPaymentDetailsXMLBuilder(TenderDetails paymentDetails,
			String attrTrxIDKey) {

		StringBuilder payDetails = new StringBuilder();

		payDetails.append("<TransactionPayment>");		
		payDetails.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
		payDetails.append("<TransactionKey>" +"0"+ "</TransactionKey>");
		payDetails.append("<PaymentTypeId>" +getEscapeString(paymentDetails.getTenderID())+ "</PaymentTypeId>");	
		// The stored tender type number is turned back into its enum constant through byOrdinal,
		// and the constant's string form is written.
		payDetails.append("<TenderType>" +getEscapeString(IvendEnums.TenderType.byOrdinal(paymentDetails.getTenderType()).toString())+ "</TenderType>");
		payDetails.append("<DetailKey>" +"0"+ "</DetailKey>");
		payDetails.append("<DetailType>" +"None"+ "</DetailType>");
		// Amount adds the discount back and removes the surcharge: an amount of 100 with discount
		// 5 and surcharge 2 is written as 103. Net payable and paid amounts are written separately
		// further down.
		payDetails.append("<Amount>" + BigDecimal.valueOf(paymentDetails.getAmount().doubleValue() + paymentDetails.getDiscountAmt() - paymentDetails.getSurchargeAmt()).toPlainString() + "</Amount>");
		payDetails.append("<ForeignCurrencyChangeAmount>" +"0"+ "</ForeignCurrencyChangeAmount>");
		payDetails.append("<CashBackAmount>" +"0"+ "</CashBackAmount>");
		payDetails.append("<RoundingAmount>" +"0"+ "</RoundingAmount>");

		// Gift certificates use the gift card number, credit and debit cards the card number, and
		// loyalty and check tenders the cheque number field; every other type gets an empty
		// AccountNumber.
		if (paymentDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue()) {
			payDetails.append("<AccountNumber>" +getEscapeString(paymentDetails.getGiftCardNum())+ "</AccountNumber>");
		} else if (paymentDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() ||paymentDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()) {
			payDetails.append("<AccountNumber>" +getEscapeString(paymentDetails.getCardNo())+ "</AccountNumber>");
		} else if (paymentDetails.getTenderType() == IvendEnums.TenderType.Loyalty.getValue()) {
			payDetails.append("<AccountNumber>" +getEscapeString(paymentDetails.getChequeNo())+ "</AccountNumber>");
		} else if (paymentDetails.getTenderType() == IvendEnums.TenderType.Check.getValue()) {
			payDetails.append("<AccountNumber>" +getEscapeString(paymentDetails.getChequeNo())+ "</AccountNumber>");
		} else {
			payDetails.append("<AccountNumber>" + "</AccountNumber>");
		}

		// CardNumber maps differently: check and loyalty use the cheque number and cards the card
		// number, while gift certificates fall to the empty default.
		if (paymentDetails.getTenderType() == IvendEnums.TenderType.Check.getValue()) {
			payDetails.append("<CardNumber>" +getEscapeString(paymentDetails.getChequeNo())+ "</CardNumber>");
		} else if (paymentDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || paymentDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()) {
			payDetails.append("<CardNumber>" + getEscapeString(paymentDetails.getCardNo())+ "</CardNumber>");
		} else if (paymentDetails.getTenderType() == IvendEnums.TenderType.Loyalty.getValue()) {
			payDetails.append("<CardNumber>" + getEscapeString(paymentDetails.getChequeNo())+ "</CardNumber>");
		} else {
			payDetails.append("<CardNumber>" + "</CardNumber>");
		}


		// A missing card name produces an empty Name element.
		if (paymentDetails.getCardName() != null) {
			payDetails.append("<Name>" + getEscapeString(paymentDetails.getCardName()) + "</Name>");
		} else {
			payDetails.append("<Name>" + "</Name>");
		}

		payDetails.append("<ExpirationDate>" + "1999-05-31T11:20:00" + "</ExpirationDate>");
		payDetails.append("<ZipCode>" + "</ZipCode>");

		// The value -1 marks a missing account type and is sent as Others; any other value is
		// mapped through AccountType.byOrdinal, and its string form is escaped.
		if(paymentDetails.getAccountType() != -1){
		payDetails.append("<AccountType>" + getEscapeString(IvendEnums.AccountType.byOrdinal(paymentDetails.getAccountType()) + "")+ "</AccountType>");
		} else {
			payDetails.append("<AccountType>" + getEscapeString("Others")+ "</AccountType>");
		}
		payDetails.append("<Address>" + "</Address>");
		payDetails.append("<City>" + "</City>");
		payDetails.append("<State>" + "</State>");

		// Currency data only applies to foreign-currency and custom tenders; the same two types
		// also decide ForeignCurrencyAmount, ExchangeRate and ExchangeRateKey below.
		if ((paymentDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency
				.getValue())
				|| (paymentDetails.getTenderType() == IvendEnums.TenderType.Custom
				.getValue())) {
			payDetails.append("<CurrencyId>"
					+ getEscapeString(paymentDetails.getCurrencyId()) + "</CurrencyId>");
		} else {
			payDetails.append("<CurrencyId>" + "</CurrencyId>");
		}

		payDetails.append("<IsVoided>" + 0+ "</IsVoided>");
		
		// Authorization and swipe flags are written as 1 or 0, while IsStoreCredit and
		// HasSurcharge further down are written as true or false.
		if(paymentDetails.isHasAuthorization()){
			payDetails.append("<HasAuthorization>" + 1 + "</HasAuthorization>");
		}else{
			payDetails.append("<HasAuthorization>" + 0 + "</HasAuthorization>");
		}
		if(paymentDetails.isHasCardSwipe()){
			payDetails.append("<HasCardSwipe>" + 1 + "</HasCardSwipe>");
		}else{
			payDetails.append("<HasCardSwipe>" + 0 + "</HasCardSwipe>");
		}
		// A code made only of whitespace counts as missing and produces an empty element, just as
		// null does.
		if(paymentDetails.getAuthorizationCode() != null){
			if(!paymentDetails.getAuthorizationCode().trim().equalsIgnoreCase("")){
				payDetails.append("<AuthorizationCode>" +getEscapeString(paymentDetails.getAuthorizationCode()) + "</AuthorizationCode>");
			}else{
				payDetails.append("<AuthorizationCode>" + "</AuthorizationCode>");	
			}	
		}else{
			payDetails.append("<AuthorizationCode>" + "</AuthorizationCode>");
		}

		// Same null and blank test as the authorization code, but the reference number is written
		// without escaping.
		if(paymentDetails.getPaymentReferenceNumber() != null){
			if(!paymentDetails.getPaymentReferenceNumber().trim().equalsIgnoreCase("")){
				payDetails.append("<PaymentReferenceNumber>" +paymentDetails.getPaymentReferenceNumber() + "</PaymentReferenceNumber>");
			}else{
				payDetails.append("<PaymentReferenceNumber>" + "</PaymentReferenceNumber>");
			}	
		}else{
			payDetails.append("<PaymentReferenceNumber>" + "</PaymentReferenceNumber>");
		}
		
		if(paymentDetails.getCardOriginalRefNo() != null){
			payDetails.append("<OriginalReferenceNumber>" +getEscapeString(paymentDetails.getCardOriginalRefNo()) + "</OriginalReferenceNumber>");
		}else{
			payDetails.append("<OriginalReferenceNumber>" + "</OriginalReferenceNumber>");
		}

		payDetails.append("<Refunded>" + 0 + "</Refunded>");

		if ((paymentDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency
				.getValue())
				|| (paymentDetails.getTenderType() == IvendEnums.TenderType.Custom
				.getValue())) {
			payDetails.append("<ForeignCurrencyAmount>"
					+ paymentDetails.getForeignCurrencyAmount()
					+ "</ForeignCurrencyAmount>");
			payDetails.append("<ExchangeRate>"
					+ paymentDetails.getExchangeRate() + "</ExchangeRate>");
		} else {
			payDetails.append("<ForeignCurrencyAmount>" + 0+ "</ForeignCurrencyAmount>");
			payDetails.append("<ExchangeRate>" + 0 + "</ExchangeRate>");
		}
		payDetails.append("<IsStoreCredit>" + false + "</IsStoreCredit>");

		if (paymentDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue()) {
			payDetails.append("<GiftCertificateType>" + getEscapeString(paymentDetails.getGiftCardId()) + "</GiftCertificateType>");
		} else {
			payDetails.append("<GiftCertificateType>" + "</GiftCertificateType>");
		}

		if ((paymentDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency.getValue())
				|| (paymentDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue())) {
			// A custom or foreign-currency tender without an exchange rate ID sends key 0, the
			// same value every other tender type gets.
			if (paymentDetails.getExchangeRateId() != null && !paymentDetails.getExchangeRateId().equals("")) {
				payDetails.append("<ExchangeRateKey>"+ getEscapeString(paymentDetails.getExchangeRateId()) + "</ExchangeRateKey>");
			} else {
				payDetails.append("<ExchangeRateKey>" + 0 + "</ExchangeRateKey>");
			}
		} else {
			payDetails.append("<ExchangeRateKey>" + "0" + "</ExchangeRateKey>");
		}
		// Only custom tenders carry attributes: each PaymentTypeAttribute becomes one
		// TransactionPaymentAttribute with its key and the escaped text entered for it, and a null
		// or empty list omits PaymentAttributes.
		if (paymentDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue()) {
			ArrayList<PaymentTypeAttribute> attrlist = paymentDetails.getPaymentTypeAttrList();
			if (attrlist != null && attrlist.size() > 0) {

				payDetails.append("<PaymentAttributes>");
				for (int i = 0; i < attrlist.size(); i++) {
					payDetails.append("<TransactionPaymentAttribute>");	
					payDetails.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
					payDetails.append("<PaymentTypeAttributeKey>" + attrlist.get(i).getPaymentTypeAttributeKey() + "</PaymentTypeAttributeKey>");
					payDetails.append("<CustomInformation>" +getEscapeString(attrlist.get(i).getEditTextValue())	+ "</CustomInformation>");
					payDetails.append("</TransactionPaymentAttribute>");					
				}
				payDetails.append("</PaymentAttributes>");

			} 

		}
		// Discount, surcharge, net payable, surcharge flag and paid amount are written as the
		// tender reports them, without the BigDecimal formatting used for Amount.
		payDetails.append("<DiscountAmount>" + paymentDetails.getDiscountAmt() + "</DiscountAmount>");
		payDetails.append("<SurchargeAmount>" + paymentDetails.getSurchargeAmt() + "</SurchargeAmount>");
		payDetails.append("<NetPayableAmount>" + paymentDetails.getNetPayableAmt() + "</NetPayableAmount>");
		payDetails.append("<HasSurcharge>" + paymentDetails.isHasSurcharges() + "</HasSurcharge>");
		payDetails.append("<PaidAmount>" + paymentDetails.getPaidAmount() + "</PaidAmount>");
		
		// A null or empty surcharge type key is sent as 0.
		if (paymentDetails.getSurchargeTypeKey() != null && !paymentDetails.getSurchargeTypeKey().equals("")){
			payDetails.append("<SurchargeKey>"+paymentDetails.getSurchargeTypeKey()+"</SurchargeKey>");
		}else {
			payDetails.append("<SurchargeKey>" + 0 + "</SurchargeKey>");
		}

		payDetails.append("</TransactionPayment>");

		return payDetails.toString();
	}

	/**
	 * Decodes an image file at reduced size in two passes: the first pass, with inJustDecodeBounds
	 * set, only fills outWidth and outHeight without allocating pixels, and the second decodes the
	 * pixels with a sample size derived from those dimensions.
	 */
	public Bitmap getResizedBitmap(int reqWidth, int reqHeight,String imgPath) {
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);

		// Calculate inSampleSize
		int width = options.outWidth;
		int height = options.outHeight;
		int sampleSize = 1; 
				
		// Taking the smaller ratio keeps both sides at or above the request: a 4000x3000 image
		// with a 1000x1000 request gives min(4, 3) = 3. BitmapFactory rounds the sample size down
		// to a power of two, so it decodes at 2, giving 2000x1500, and an image smaller than the
		// request gives 0, which the decoder treats as 1.
		sampleSize = Math.min(width / reqWidth, height / reqHeight);

		// The bounds flag must be cleared before the second decode, or it would again return no
		// bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		
		options.inPurgeable = true;
		
		return BitmapFactory.decodeFile(imgPath,options);
		
	}

	/**
	 * Copies the map's values into a list in the map's insertion order. It returns null rather
	 * than an empty list for a null or empty map, which the caller tests before writing
	 * DeliveryItemList.
	 */
	private ArrayList<DeliveryPackageIQ> getDeliveryPackageDetails(LinkedHashMap<String, DeliveryPackageIQ> deliveryPackageHashMap) {
		ArrayList<DeliveryPackageIQ> deliveryLst = null;
		if (deliveryPackageHashMap != null && deliveryPackageHashMap.size() > 0) {
			
			deliveryLst = new ArrayList<DeliveryPackageIQ>(); 
			
			ArrayList<String> keys = new ArrayList<String>(deliveryPackageHashMap.keySet());
			
			if (keys.size() != 0 ) {
				for (int i = 0; i < keys.size(); i++) {
					deliveryLst.add(deliveryPackageHashMap.get(keys.get(i)));
				}
			}

		}else {
			deliveryLst = null;
		}
		return deliveryLst;
	}

	/**
	 * The pattern is len zeros, so DecimalFormat pads to at least len digits: 42 with len 4 gives
	 * 0042, while 12345 with len 4 is written in full as 12345.
	 */
	private String intToString(int number,int len){
		//returns 0000(len=4) prepend string with 0's
		char[] content = new char[len];
		Arrays.fill(content, '0');
		DecimalFormat format = new DecimalFormat(String.valueOf(content));
		return format.format(number);

	}
	
	/**
	 * replaceAll treats its first argument as a regular expression, but none of these five
	 * characters is special there, so each one is matched literally.
	 */
	public String getEscapeString(String string){
		
		// Ampersands must be replaced first; doing it later would turn the "&gt;" and similar
		// entities produced by the following lines into "&amp;gt;". The input must not be null,
		// which is why callers test optional fields such as the card name before escaping them.
		string=string.replaceAll("&","&amp;");
		string=string.replaceAll(">","&gt;");
		string=string.replaceAll("<","&lt;");
		string=string.replaceAll("\"","&quot;");
		string=string.replaceAll("'","&apos;");
		
		return string;
	}
}
