package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.beans.TransactionPayment;
import com.allaza.ivendpos.beans.TransactionServerPaymentItems;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import java.util.ArrayList;

/**
 * Writes payment rows to TrxTransactionPayment and custom payment attributes to
 * TrxTransactionPaymentAttribute. The db field must refer to an open database before any method is
 * called.
 */
public class TransactionDBHelper {
	private SQLiteDatabase db;
	/**
	 * Inserts one TrxTransactionPayment row per payment and returns the row id of the last insert
	 * only. For example, three payments return the third row's id. It returns -1 when the list is
	 * null or empty, or when an exception stops the loop before any insert. Rows inserted before a
	 * failure stay in the table.
	 */
	public long insertIntoTrxTransactionPaymentTrxServer(ArrayList<TransactionPayment> paymentDetails,String transactionKey,String iVendTransactionId) {
		long i=-1;
	
		try {
			if(paymentDetails != null && paymentDetails.size()>0){
				ItemEditDBHelper itemEditDBHelper = null;
			try{
				itemEditDBHelper = new ItemEditDBHelper();
				itemEditDBHelper.open();
				Mylog.e("paymentDetails", "Size: " + paymentDetails.size());
				String paymentTypeKey = "";
				String currencyKey = "";
				for(int i1 = 0; i1 < paymentDetails.size() ; i1++) {
					TransactionPayment tenderDetails = paymentDetails.get(i1);
					// Payment type and currency keys are resolved from their Id columns for every
					// payment. The helper is opened once and closed in the finally block, even
					// when a lookup or insert throws.
					paymentTypeKey =	itemEditDBHelper.getValueByColumnName(tenderDetails.getPaymentTypeId(),"PmtPaymentType","PaymentTypeKey","Id");
					currencyKey = itemEditDBHelper.getValueByColumnName(tenderDetails.getCurrencyId(),"PmtCurrency","CurrencyKey","Id");
					ContentValues contentValues = new ContentValues();
					// A fresh key per payment. The same key is handed to the attribute rows so
					// they point back to this payment.
					String transPaymentKey = getPrimaryKeyForTransactions();
					contentValues.put("TransactionPaymentKey", transPaymentKey);
					contentValues.put("TransactionKey", transactionKey);
					contentValues.put("PaymentTypeKey",paymentTypeKey);
					contentValues.put("CurrencyKey", currencyKey);
					contentValues.put("TenderType",tenderDetails.getTenderType());
					contentValues.put("DetailKey", "");
					contentValues.put("DetailType", "");
					contentValues.put("Amount", tenderDetails.getPaidAmount());
					contentValues.put("ChangeAmount", tenderDetails.getChangeAmount());
					contentValues.put("CashBackAmount",tenderDetails.getCashBackAmount());
					String name = tenderDetails.getCardNumber();
					// Only credit and debit card numbers go through getCardNumber before being
					// stored as Name. Other tender types keep the raw value.
					if((tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue())
							&& name != null && !name.equals("")){
						name = getCardNumber(name);
					}
					contentValues.put("Name", name);
					contentValues.put("ExpirationDate", tenderDetails.getExpirationDate());

					contentValues.put("ZipCode", "");
					// An account type of -1 means none was set, so Others is stored instead.
					if(tenderDetails.getAccountType() != -1){
						contentValues.put("AccountType", tenderDetails.getAccountType());
					}else {
						contentValues.put("AccountType", IvendEnums.AccountType.Others.getValue());
					}
					contentValues.put("Address", "");
					contentValues.put("City", "");
					contentValues.put("State", "");
					contentValues.put("ExchangeRateKey", tenderDetails.getExchangeRateKey());
					contentValues.put("IsVoided","");
					contentValues.put("HasAuthorization", tenderDetails.getHasAuthorization());
					contentValues.put("HasCardSwipe", tenderDetails.getHasCardSwipe());
					contentValues.put("AuthorizationCode", tenderDetails.getAuthorizationCode());
					contentValues.put("PaymentReferenceNumber", tenderDetails.getPaymentReferenceNumber());
					contentValues.put("RoundingAmount", "");
					contentValues.put("OriginalReferenceNumber", tenderDetails.getOriginalReferenceNumber());
					contentValues.put("Refunded","");
					if(tenderDetails.getTenderType() == IvendEnums.TenderType.Check.getValue()){
						contentValues.put("CardNumber", tenderDetails.getCardNumber());
					}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()){
						// A credit or debit tender with a null or empty card number gets no
						// CardNumber column at all, rather than an empty string.
						if(tenderDetails.getCardNumber() != null && !tenderDetails.getCardNumber().equals("")){
							
						Mylog.i("TransactionDBHelper","CardNumber-"+getCardNumber(tenderDetails.getCardNumber()));
							contentValues.put("CardNumber", getCardNumber(tenderDetails.getCardNumber()));
						}	
					}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit.getValue()){
						contentValues.put("CardNumber", tenderDetails.getCardNumber());
					}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.Loyalty.getValue()){
						contentValues.put("CardNumber", tenderDetails.getCardNumber());
					}else{
						contentValues.put("CardNumber", "");
					}
					contentValues.put("ForeignCurrencyAmount", tenderDetails.getForeignCurrencyAmount());
					contentValues.put("ExchangeRate", tenderDetails.getExchangeRate());
					contentValues.put("HasOfflineAuthorization","");
					contentValues.put("UniqueIdentifier", "");
					contentValues.put("AdditionalInformation", "");
					contentValues.put("GiftCertificateType", tenderDetails.getGiftCertificateType());
					contentValues.put("GiftCertificateId", tenderDetails.getGiftCertificateType());
					if(iVendTransactionId != null){
						contentValues.put("iVendTransactionId", iVendTransactionId);
					}
					contentValues.put("SurchargeAmount",tenderDetails.getSurchargeAmount());
					contentValues.put("DiscountAmount",tenderDetails.getDiscountAmount());
					contentValues.put("PaidAmount",tenderDetails.getAmount());
					contentValues.put("NetPayableAmount",tenderDetails.getNetPayableAmount());
					// A non-numeric surcharge string makes parseDouble throw. The catch below then
					// ends the loop, and the remaining payments are not inserted.
					if(tenderDetails.getSurchargeAmount() != null && !tenderDetails.getSurchargeAmount().equalsIgnoreCase("")){
						if(Double.parseDouble(tenderDetails.getSurchargeAmount()) != 0){
							contentValues.put("HasSurcharge",1);
						// SurchargeKey is written only for a non-zero surcharge. Null, empty or
						// zero surcharges leave it unset with HasSurcharge 0.
						contentValues.put("SurchargeKey", tenderDetails.getSurchargeKey());
						}else{
							contentValues.put("HasSurcharge", 0);
						}
					}else{
					
						contentValues.put("HasSurcharge", 0);
					}
					contentValues.put("PaymentProcessorMode", "0");
					contentValues.put("CustomerPaymentReceipt", "");
					// Attribute rows are written before their payment row. A failure inside the
					// attribute helper is logged there and does not stop this payment's insert.
					if(tenderDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue()) {
						if(tenderDetails.getPaymentAttributesList() != null && tenderDetails.getPaymentAttributesList().size() > 1){
							insertCustomPaymentAttributeListTrxServer(transactionKey,transPaymentKey, tenderDetails.getPaymentAttributesList());
						}
					}					
					i = db.insert("TrxTransactionPayment", null, contentValues);
				}
			
			} catch (Exception e) {
				Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
				CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionPaymentTrxServer:- "+e.getMessage());
			} finally {
				if(itemEditDBHelper !=null){
					itemEditDBHelper.close();
				}
			}
			}	
		}catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
		return i ;
	}
	/**
	 * Writes one attribute row per entry that has custom information. Null or empty entries are
	 * skipped. An exception stops the remaining entries, but earlier rows stay and nothing is
	 * rethrown.
	 */
	private void insertCustomPaymentAttributeListTrxServer(String transactionKey,String transactionPaymentKey, ArrayList<TransactionServerPaymentItems> paymentAttributesList) {
		
		try {
			for(int i = 0; i < paymentAttributesList.size(); i++) {
				TransactionServerPaymentItems attribute = paymentAttributesList.get(i);				
				if(attribute.getCustomInformation() != null && !attribute.getCustomInformation().equals("")) {
					ContentValues contentValues = new ContentValues();
						contentValues.put("TransactionPaymentAttributeKey", getPrimaryKeyForTransactions());
						contentValues.put("TransactionPaymentKey", transactionPaymentKey);
						contentValues.put("PaymentTypeAttributeKey", attribute.getPaymentTypeAttributeKey());
						contentValues.put("CustomInformation", attribute.getCustomInformation());
						contentValues.put("TransactionKey",transactionKey);
						db.insert("TrxTransactionPaymentAttribute", null, contentValues);
				}			
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in insertCustomPaymentAttributeListTrxServer:- "+e.getMessage());
		}
		
	}
	
	/**
	 * Reads the tenders from the app singleton and inserts one payment row each. It returns the
	 * key of the payment flagged as in progress, or the last such key if several are flagged. It
	 * returns null when no payment is in progress or the details are null or empty. On an
	 * exception it returns whatever key was found so far, and rows already inserted stay.
	 */
	public String insertIntoTrxTransactionPayment(String transactionKey,String iVendTransactionId,double balance) {
		if (IvendPOSApp.getSingletonObject().getPaymentDetails() != null) {
			SparseArray<TenderDetails> paymentDetails = IvendPOSApp
					.getSingletonObject().getPaymentDetails();
			String custom_PaymentTransactionKey = null;
			try {
				Mylog.e("paymentDetails", "Size: " + paymentDetails.size());
				if (paymentDetails.size() != 0) {

					for (int i1 = 0; i1 < paymentDetails.size(); i1++) {
						// Iterating by index with keyAt visits tenders in ascending SparseArray
						// key order, not in insertion order.
						TenderDetails tenderDetails = paymentDetails
								.get(paymentDetails.keyAt(i1));
						ContentValues contentValues = new ContentValues();

						String transPaymentKey = getPrimaryKeyForTransactions();

						contentValues.put("TransactionPaymentKey",
								transPaymentKey);

						contentValues.put("TransactionKey", transactionKey);

						contentValues.put("PaymentTypeKey",
								tenderDetails.getPaymentTypeKey());

						contentValues.put("TenderType",
								tenderDetails.getTenderType());
					
						contentValues.put("DetailKey", "");
						contentValues.put("DetailType", "");
						contentValues.put("Amount", tenderDetails.getAmount());
						contentValues.put("ChangeAmount",
								tenderDetails.getChangeAmount());

						
						contentValues.put("CashBackAmount",
								tenderDetails.getCashBackAmt());

						
						contentValues.put("Name", tenderDetails.getCardName());
						contentValues.put("ExpirationDate",
								tenderDetails.getCardExpDate());
						contentValues.put("ZipCode", "");
						// An account type of -1 means none was set, so the Others value is stored
						// instead.
						if(tenderDetails.getAccountType() != -1){
							contentValues.put("AccountType", tenderDetails.getAccountType());
						}else {
							contentValues.put("AccountType", IvendEnums.AccountType.Others.getValue()+"");
						}
						contentValues.put("Address", "");
						contentValues.put("City", "");
						contentValues.put("State", "");
						contentValues.put("CurrencyKey",
								tenderDetails.getCurrencyKey());
						contentValues.put("ExchangeRateKey",
								tenderDetails.getExchangeRateKey());
					
						contentValues.put("IsVoided", "");						
						contentValues.put("HasAuthorization",
								tenderDetails.isHasAuthorization());
						contentValues.put("HasCardSwipe",
								tenderDetails.isHasCardSwipe());
						contentValues.put("AuthorizationCode", tenderDetails.getAuthorizationCode());
						contentValues.put("PaymentReferenceNumber", tenderDetails.getPaymentReferenceNumber());
					
						contentValues.put("RoundingAmount", "");
						contentValues.put("OriginalReferenceNumber",
								tenderDetails.getCardOriginalRefNo());
				
						contentValues.put("Refunded", "");
						if(tenderDetails.getTenderType() == IvendEnums.TenderType.Check.getValue()){
							contentValues.put("CardNumber", tenderDetails.getChequeNo());
						}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()){
							if(tenderDetails.getCardNo() != null && !tenderDetails.getCardNo().equals("")){
						Mylog.i("TransactionDBHelper","CardNumber-"+getCardNumber(tenderDetails.getCardNo()));
							contentValues
							.put("CardNumber", getCardNumber(tenderDetails.getCardNo()));
							}	
						}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit.getValue()){
							contentValues.put("CardNumber", tenderDetails.getGiftCardNum());
						}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.Loyalty.getValue()){
							contentValues.put("CardNumber", tenderDetails.getChequeNo());
						}else{
							contentValues.put("CardNumber", "");
						}
						
						
						contentValues.put("ForeignCurrencyAmount", tenderDetails.getForeignCurrencyAmount());
						contentValues.put("ExchangeRate", tenderDetails.getExchangeRate());
						contentValues.put("HasOfflineAuthorization","");
						contentValues.put("UniqueIdentifier", "");
						contentValues.put("AdditionalInformation", "");
						contentValues.put("GiftCertificateType", tenderDetails.getGiftCardId());
						contentValues.put("GiftCertificateId", tenderDetails.getGiftCardId());
						if(iVendTransactionId != null){
						contentValues.put("iVendTransactionId", iVendTransactionId);
						}
						contentValues.put("SurchargeAmount",tenderDetails.getSurchargeAmt());
						contentValues.put("DiscountAmount",tenderDetails.getDiscountAmt());
						contentValues.put("PaidAmount",tenderDetails.getPaidAmount());
						contentValues.put("NetPayableAmount",tenderDetails.getNetPayableAmt());
						// The surcharge is numeric here, so any non-zero amount, including a
						// negative one, sets HasSurcharge and SurchargeKey.
						if(tenderDetails.getSurchargeAmt() != 0){
							contentValues.put("HasSurcharge",1);
						contentValues.put("SurchargeKey", tenderDetails.getSurchargeTypeKey());
						}else{
							contentValues.put("HasSurcharge", 0);
						}
						contentValues.put("PaymentProcessorMode", tenderDetails.getPaymentProcessorMode());
						contentValues.put("CustomerPaymentReceipt", tenderDetails.getCustomerPaymentReceipt());
						// Stored as 1 or 0, because ContentValues has no boolean mapping for this
						// column here.
						contentValues.put("IsPaymentInProgress",tenderDetails.isPaymentInProgress()?1:0);
						// the key of the payment still in progress is returned to the caller
						if(tenderDetails.isPaymentInProgress()){
							custom_PaymentTransactionKey = transPaymentKey;
						}
						
						if(tenderDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue()) {
							// Attributes are written only for Custom tenders with a non-empty
							// list.
							if(tenderDetails.getPaymentTypeAttrList() != null && tenderDetails.getPaymentTypeAttrList().size() > 0){
								insertCustomPaymentAttributeList(transactionKey,transPaymentKey, tenderDetails.getPaymentTypeAttrList());
							}
						}
						
						db.insert("TrxTransactionPayment", null,
								contentValues);

					}
					return custom_PaymentTransactionKey;
				}
			} catch (Exception e) {
				Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
				CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionPayment:- "+e.getMessage());
				return custom_PaymentTransactionKey;
			}
		}
		return null;
	}
	
	/**
	 * Updates card and authorization fields of one payment row addressed by SQLite rowid.
	 * CardNumber is overwritten only when a non-empty card number is present; otherwise the stored
	 * value is kept. Failures are logged and not thrown.
	 */
	public void updateTenderDetailsPayment(TenderDetails tenderDetails,String rowid){
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("Name", tenderDetails.getCardName());
			contentValues.put("ExpirationDate",
					tenderDetails.getCardExpDate());
			contentValues.put("HasAuthorization",
					tenderDetails.isHasAuthorization());
			contentValues.put("HasCardSwipe",
					tenderDetails.isHasCardSwipe());
			contentValues.put("AuthorizationCode", tenderDetails.getAuthorizationCode());
			contentValues.put("PaymentReferenceNumber", tenderDetails.getPaymentReferenceNumber());

			contentValues.put("CustomerPaymentReceipt", tenderDetails.getCustomerPaymentReceipt());
			
			if(tenderDetails.getCardNo() != null && !tenderDetails.getCardNo().equals("")){
					Mylog.i("TransactionDBHelper","CardNumber-"+getCardNumber(tenderDetails.getCardNo()));
			contentValues
					.put("CardNumber", getCardNumber(tenderDetails.getCardNo()));
			}
			db.update("TrxTransactionPayment", contentValues, "rowid=?",
					new String [] {rowid});
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in updateTenderDetailsPayment:- "+e.getMessage());
		}
	}
	/**
	 * Deletes by SQLite rowid. Exceptions are not caught here and reach the caller. Attribute rows
	 * linked through TransactionPaymentKey are not touched.
	 */
	public void deleteTenderDetailsPayment(String rowid){
		db.delete("TrxTransactionPayment", "rowid=?", new String[] { rowid });
	}
	/**
	 * Writes one attribute row per PaymentTypeAttribute whose entered text is non-empty. Each row
	 * is linked to the payment by transPaymentKey and to the transaction by transactionKey.
	 */
	private void insertCustomPaymentAttributeList(
			String transactionKey,String transPaymentKey, ArrayList<PaymentTypeAttribute> paymentTypeAttrList) {

		try {
			for(int i = 0; i < paymentTypeAttrList.size(); i++) {
				PaymentTypeAttribute attribute = paymentTypeAttrList.get(i);				
				// Attributes left blank on screen produce no row.
				if(attribute.getEditTextValue() != null && !attribute.getEditTextValue().equals("")) {
					ContentValues contentValues = new ContentValues();
						contentValues.put("TransactionPaymentAttributeKey", getPrimaryKeyForTransactions());
						contentValues.put("TransactionPaymentKey", transPaymentKey);
						contentValues.put("PaymentTypeAttributeKey", attribute.getPaymentTypeAttributeKey());
						contentValues.put("CustomInformation", attribute.getEditTextValue());
						contentValues.put("TransactionKey",transactionKey);
						db.insert("TrxTransactionPaymentAttribute", null, contentValues);
				}			
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in updateTenderDetailsPayment:- "+e.getMessage());
		}
		
	}
}
