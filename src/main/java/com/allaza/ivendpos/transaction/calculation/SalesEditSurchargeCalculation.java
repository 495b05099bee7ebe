/*
 * Works out surcharge amounts for a transaction being edited, a layby, an exchange fulfilment or
 * an advance payment, and builds or refreshes TrxTransactionSurcharge records. The three total
 * methods that take a list, other than the exchange and no-item ones, read the item map held by
 * the IvendPOSApp singleton into prdData and turn it into a pre-tax item base. They then price
 * each surcharge as a percent of that base or as a fixed amount, adding tax from a tax code looked
 * up through ItemEditDBHelper. The two getTrxTransactionSurcharge overloads reuse prdData, so they
 * only see items once one of those totals has run. surchargeTax keeps growing across calls and is
 * never reset.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.content.Context;

import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SalesEditSurchargeCalculation {
	
	private static final String TAG = "SalesEditSurchargeCalculation";
	private Context context;
	/**
	 * Item list from the last total call that found items in the singleton. When the singleton has
	 * no items, it is left unchanged, so it can still hold an older list.
	 */
	private ArrayList<AddProductItemData> prdData;
	/**
	 * Running sum of tax on surcharges flagged as coming from a layby fulfilment. Only
	 * getSurchargeTotal adds to it.
	 */
	private double surchargeTax = 0;
	
	
	public double getSurchargeTax() {
		return surchargeTax;
	}


	public SalesEditSurchargeCalculation(Context context) {
		this.context = context;
	}
	
	
	
	/**
	 * Returns the net surcharge, rounded half-up to 2 places. With isNewSurcharge set, every
	 * surcharge is added. Otherwise a non-refund operation adds each one. A refund subtracts each
	 * one, except in the PreviewTransactionServer preview, where only new or
	 * payment-discount-reversal surcharges are subtracted and the rest are added. Any exception is
	 * logged and ends the method. It then returns the sum built so far, without rounding.
	 */
	public double getSalesEditTotalSurcharge(ArrayList<TrxTransactionSurcharge> surList, String calledFrom, String operation, boolean isNewSurcharge){
		
		double result=0;
		double totalPurchaseItemAmount = 0.0;
		
		try {
			//Add Item Amount All
			if (IvendPOSApp.getSingletonObject().getItemDetails() != null && 
					IvendPOSApp.getSingletonObject().getItemDetails().size() != 0) {
				
				// This refreshes the shared prdData, which later getTrxTransactionSurcharge calls
				// depend on.
				prdData = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
				
				if (prdData != null && prdData.size() > 0) {
					for (int i = 0; i < prdData.size(); i++) {
						AddProductItemData invPrd = prdData.get(i);
						
						// Inclusive-taxed prices have their tax taken out before they count toward
						// the base. For example, a price of 11.00 at a 10% rate with quantity 2
						// gives 11 / 1.1 × 2 = 20.00. Items with no tax code or a zero rate count
						// at full price.
						if(invPrd.getInvProductData().getIsInclusiveTaxed() == 1)
						{   
							if(invPrd.getTaxCodeData()!= null && invPrd.getTaxCodeData().getTaxRate()!=0)
							{
								Double gstMultiplier =(invPrd.getTaxCodeData().getTaxRate()/100)+1;
								totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice()/ gstMultiplier) * invPrd.getTotalQuantity();
			
							}else{
								totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());	
							}
						}else{
							totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());
						}
					}
				}
			}
					
		
			if(surList!=null && surList.size()>0){
				for (int i = 0; i < surList.size(); i++) {
					TrxTransactionSurcharge transactionSurcharge = surList.get(i);
					if(transactionSurcharge != null)
					{
						if(isNewSurcharge)
						{	
							result = result + getSurchargeTotal(transactionSurcharge, totalPurchaseItemAmount);
							
						}else{
							// This check throws if operation is null. The catch below then returns
							// the partial sum.
							if(operation.equalsIgnoreCase("Refund"))
							{	
								// sales edit preview 
								if(calledFrom!=null && calledFrom.equalsIgnoreCase("PreviewTransactionServer")){
										
									if(transactionSurcharge.getIsNewSurcharge() == 1){
										result = result - getSurchargeTotal(transactionSurcharge, totalPurchaseItemAmount) ;
										
									}else if(transactionSurcharge.getIsPaymentDiscountReversalSurcharge() == 1){
										result = result - getSurchargeTotal(transactionSurcharge, totalPurchaseItemAmount) ;
									}else{	
										result = result +  getSurchargeTotal(transactionSurcharge, totalPurchaseItemAmount);
									}
									
								}else{
									result = result - getSurchargeTotal(transactionSurcharge, totalPurchaseItemAmount) ;
								}	
																
							}else{
								
								result = result + getSurchargeTotal(transactionSurcharge, totalPurchaseItemAmount);
							}
						}	
					}
				} 
			}	
			// Only the final sum is rounded, so each surcharge keeps full precision while it is
			// added up.
			result = round(result, 2, BigDecimal.ROUND_HALF_UP);
		
			
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		
		return result;
	}
	
	
 
 	/**
 	 * Sums only new surcharges of fixed-amount type, with their tax added. Percent surcharges and
 	 * existing ones are skipped, and the result is not rounded. For example, a fixed 5.00
 	 * surcharge at a 10% tax rate adds 5.50.
 	 */
 	public double getSalesEditTotalSurchargeExchangeFul(ArrayList<TrxTransactionSurcharge> surList){
		
		double result=0;
		
		if(surList!=null && surList.size()>0){
			for (int i = 0; i < surList.size(); i++) {
				TrxTransactionSurcharge transactionSurcharge = surList.get(i);
				if(transactionSurcharge != null)
				{
					if(transactionSurcharge.getIsNewSurcharge() == 1 && transactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue())
					{	
						double surTotal = transactionSurcharge.getAmount();
						
						if(transactionSurcharge.getIsTaxable() == 1)
						{	
							// A database helper is opened and closed for each taxable surcharge.
							// If the tax code is not found, the amount stays untaxed.
							ItemEditDBHelper itemDB = new ItemEditDBHelper();
							itemDB.open();
							TaxCode taxcode = itemDB.getTaxCodeItemList(transactionSurcharge.getTaxCodeKey());
							if(taxcode != null){
								surTotal = surTotal + (surTotal*taxcode.getTaxRate())/100;
							}
							itemDB.close();
						}
						result = result + surTotal;
					}	
				}
			} 
		}	
		
		return result;
	}
	
	
	
	/**
	 * Works like getSalesEditTotalSurcharge with isNewSurcharge set: every non-null surcharge is
	 * added. It uses getSurchargeTotalLayby, so the shared surchargeTax is not touched. The
	 * isNewSurcharge argument is not read.
	 */
	public double getLaybyTotalSurcharge(ArrayList<TrxTransactionSurcharge> surList, boolean isNewSurcharge){
		
		double result=0;
		double totalPurchaseItemAmount = 0.0;
		
		try {
			//Add Item Amount All
			if (IvendPOSApp.getSingletonObject().getItemDetails() != null && 
					IvendPOSApp.getSingletonObject().getItemDetails().size() != 0) {
				
				prdData = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
				
				if (prdData != null && prdData.size() > 0) {
					for (int i = 0; i < prdData.size(); i++) {
						AddProductItemData invPrd = prdData.get(i);
						
						if(invPrd.getInvProductData().getIsInclusiveTaxed() == 1)
						{   
							if(invPrd.getTaxCodeData()!= null && invPrd.getTaxCodeData().getTaxRate()!=0)
							{
								Double gstMultiplier =(invPrd.getTaxCodeData().getTaxRate()/100)+1;
								totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice()/ gstMultiplier) * invPrd.getTotalQuantity();
			
							}else{
								totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());	
							}
						}else{
							totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());
						}
					}
				}
			}
					
		
			if(surList!=null && surList.size()>0){
				for (int i = 0; i < surList.size(); i++) {
					TrxTransactionSurcharge transactionSurcharge = surList.get(i);
					if(transactionSurcharge != null)
					{
						result = result + getSurchargeTotalLayby(transactionSurcharge, totalPurchaseItemAmount);
						
					}
				} 
			}	
			result = round(result, 2, BigDecimal.ROUND_HALF_UP);
		
			
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		
		return result;
	}
	
 	
	/**
	 * BigDecimal.valueOf goes through the decimal string form of the double. So 2.675 rounds
	 * half-up to 2.68, rather than to 2.67 as its binary expansion would give.
	 */
	private double round(double value, int places, int mode) {
		BigDecimal bd = BigDecimal.valueOf(value);
		bd = bd.setScale(places, mode);
		return bd.doubleValue();
    }
	

	/**
	 * Prices one surcharge. A percent type takes that share of the item base, fixed-amount uses
	 * its amount, and any other type gives 0. If taxable and the tax code exists, tax is added.
	 * For example, 10% of a 200.00 base is 20.00, and at a 15% rate that becomes 23.00.
	 */
	public double getSurchargeTotal(TrxTransactionSurcharge transactionSurcharge, double totalPurchaseItemAmount) {

		double amount = 0.0;

		if (transactionSurcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
			// A zero base leaves a percent surcharge at 0 instead of multiplying it out.
			if (totalPurchaseItemAmount != 0.0)
				amount = (transactionSurcharge.getAmount() * totalPurchaseItemAmount) / 100;

		} else if (transactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
			amount = transactionSurcharge.getAmount();
		}

		if (transactionSurcharge.getIsTaxable() == 1) {
			double surchargeTax  = 0.0;
			ItemEditDBHelper itemDB = new ItemEditDBHelper();
			itemDB.open();
			TaxCode taxcode = itemDB.getTaxCodeItemList(transactionSurcharge.getTaxCodeKey());
			if (taxcode != null) {
				surchargeTax = (taxcode.getTaxRate() * amount) / 100;
				// Only layby-fulfilment surcharges add their tax to the surchargeTax field. The
				// returned amount includes the tax in every case.
				if(transactionSurcharge.isSurFrmLaybyFulfillment() == 1){
					this.surchargeTax = this.surchargeTax + surchargeTax;
				}
				amount = amount + surchargeTax;
			}
			itemDB.close();
		}
		Mylog.i("salesEditCalculation", "Surcharge=" + amount);
		return amount;
	}

	/**
	 * Same pricing as getSurchargeTotal, but it never adds to the surchargeTax field. A percent
	 * surcharge on a zero base still comes out 0, because the product is zero.
	 */
	public double getSurchargeTotalLayby(TrxTransactionSurcharge transactionSurcharge, double totalPurchaseItemAmount) {

		double amount = 0.0;

		if (transactionSurcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
				amount = (transactionSurcharge.getAmount() * totalPurchaseItemAmount) / 100;

		} else if (transactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
			amount = transactionSurcharge.getAmount();
		}

		if (transactionSurcharge.getIsTaxable() == 1) {
			ItemEditDBHelper itemDB = new ItemEditDBHelper();
			itemDB.open();
			TaxCode taxcode = itemDB.getTaxCodeItemList(transactionSurcharge.getTaxCodeKey());
			if (taxcode != null) {
				double surchargeTax = (taxcode.getTaxRate() * amount) / 100;
				amount = amount + surchargeTax;
			}
			itemDB.close();
		}
		Mylog.i("salesEditCalculation", "SurchageTotalLayby=" + amount);
		return amount;
	}
	
	
	/**
	 * Builds a new surcharge record from a master SurchargeList entry. It is marked new, not paid
	 * in advance, and with status 0. Its subtotal, tax and total are priced from the current
	 * prdData.
	 */
	public TrxTransactionSurcharge getTrxTransactionSurcharge(SurchargeList surcharge){
		
	
		TrxTransactionSurcharge trxSurcharge = new TrxTransactionSurcharge();
		
		String surchargeTaxCodeId = null;
		double subTotal=0;
		double surchargeTaxCodeRate=0;
		double tax=0;
		double total=0;
		double totalPurchaseItemAmount = 0.0;
		// If prdData is not null but empty, nothing is priced. Subtotal, tax and total stay 0,
		// even for a fixed amount.
		if(prdData!= null)
		{
			if(prdData.size() != 0){
				for (int i = 0; i < prdData.size(); i++) {
					AddProductItemData invPrd = prdData.get(i);
					
					if(invPrd.getInvProductData().getIsInclusiveTaxed() == 1)
					{   
						if(invPrd.getTaxCodeData()!= null && invPrd.getTaxCodeData().getTaxRate()!=0)
						{
							Double gstMultiplier =(invPrd.getTaxCodeData().getTaxRate()/100)+1;
							totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice()/ gstMultiplier) * invPrd.getTotalQuantity();
		
						}else{
							totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());	
						}
					}else{
						totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());
					}
				}
				
				// Percent surcharges use the item base worked out just above, for example 5% of
				// 120.00 gives a subtotal of 6.00.
				if(surcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()){
					subTotal= (totalPurchaseItemAmount * surcharge.getAmount()) / 100;
					
				}else if(surcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()){
					subTotal = surcharge.getAmount();
				}
				total = subTotal;
				
				// The rate and id of the tax code are also stored on the record. They stay 0 and
				// null if the surcharge is not taxable or the code is missing.
				if(surcharge.getIsTaxable()  == 1){
					
					ItemEditDBHelper itemDB = new ItemEditDBHelper();
					itemDB.open();
					
					TaxCode taxcode = itemDB.getTaxCodeItemList(surcharge.getTaxCodeKey());
					if(taxcode!= null){
						surchargeTaxCodeRate= taxcode.getTaxRate();
						surchargeTaxCodeId= taxcode.getId();
						tax = (taxcode.getTaxRate() * subTotal)/100;
						total = subTotal + (taxcode.getTaxRate() * subTotal)/100;
					}
					itemDB.close();
				}
				
			}
		}else{
			// With no item list at all, only a fixed amount can be priced. A percent surcharge
			// gets a subtotal and total of 0.
			if(surcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()){
				subTotal = surcharge.getAmount();
			}
			total = subTotal;
			
			if(surcharge.getIsTaxable()  == 1){
				
				ItemEditDBHelper itemDB = new ItemEditDBHelper();
				itemDB.open();
				
				TaxCode taxcode = itemDB.getTaxCodeItemList(surcharge.getTaxCodeKey());
				if(taxcode!= null){
					surchargeTaxCodeRate= taxcode.getTaxRate();
					surchargeTaxCodeId= taxcode.getId();
					tax = (taxcode.getTaxRate() * subTotal)/100;
					total = subTotal + (taxcode.getTaxRate() * subTotal)/100;
				}
				itemDB.close();
			}
		}
		
		trxSurcharge.setSurchargeKey(surcharge.getSurchargeKey());
		trxSurcharge.setSurchargeId(surcharge.getId());
		trxSurcharge.setSurchargeDescription(surcharge.getDescription());
		trxSurcharge.setAmountType(surcharge.getAmountType());
		
		// For percent surcharges, the raw percent is written to both amountPercent and amount. The
		// computed money value is only in subTotal and total.
		if(surcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()){
			trxSurcharge.setAmountPercent(surcharge.getAmount());
			trxSurcharge.setAmount(surcharge.getAmount());
		}else{
			trxSurcharge.setAmount(surcharge.getAmount());
		}
		
		trxSurcharge.setDiscountType(null);
		trxSurcharge.setDiscountPercent(0.0);
		trxSurcharge.setDiscountAmount(0.0);
		
		trxSurcharge.setSubTotal(subTotal);
		trxSurcharge.setTaxRate(surchargeTaxCodeRate);
		trxSurcharge.setTaxCodeKey(surcharge.getTaxCodeKey());
		trxSurcharge.setTaxCodeId(surchargeTaxCodeId);
		trxSurcharge.setTax(tax);
		trxSurcharge.setTotal(total);
		trxSurcharge.setIsRefund(surcharge.getIsRefundable());
		
		trxSurcharge.setPayInAdvance(0);
		trxSurcharge.setStatus(0);
		// Every record built here counts as a new surcharge. This makes the refund preview in
		// getSalesEditTotalSurcharge subtract it.
		trxSurcharge.setIsNewSurcharge(1);
		trxSurcharge.setIsTaxable(surcharge.getIsTaxable());
		trxSurcharge.setIsPaymentDiscountReversalSurcharge(surcharge.getIsPaymentDiscountSurcharge());
		
		return trxSurcharge;
	}
	
	/**
	 * Re-prices an existing surcharge record against the current prdData. Its flags and
	 * payInAdvance are kept, and status is set back to 0. It returns the same object it was given.
	 */
	public TrxTransactionSurcharge getTrxTransactionSurcharge(TrxTransactionSurcharge surcharge){
		
	
		// The given surcharge is recalculated and updated in place
		TrxTransactionSurcharge trxSurcharge = surcharge;
		
		double subTotal=0;
		double surchargeTaxCodeRate=0;
		double tax=0;
		double total=0;
		double totalPurchaseItemAmount = 0.0;
		// If prdData is null or empty, a percent surcharge gets subtotal, tax, total and tax rate
		// written as 0.
		if(prdData!= null && prdData.size() != 0 || surcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue())
		{
			// The prdData null check in the loop condition covers a fixed-amount surcharge with no
			// item list. The loop is then skipped, and the fixed amount is still used.
			for (int i = 0; prdData != null && i < prdData.size(); i++) {
				AddProductItemData invPrd = prdData.get(i);
				
				if(invPrd.getInvProductData().getIsInclusiveTaxed() == 1)
				{   
					if(invPrd.getTaxCodeData()!= null && invPrd.getTaxCodeData().getTaxRate()!=0)
					{
						Double gstMultiplier =(invPrd.getTaxCodeData().getTaxRate()/100)+1;
						totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice()/ gstMultiplier) * invPrd.getTotalQuantity();
	
					}else{
						totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());	
					}
				}else{
					totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());
				}
			}
			
			if(surcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()){
				subTotal= (totalPurchaseItemAmount * surcharge.getAmount()) / 100;
				
			}else if(surcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()){
				subTotal = surcharge.getAmount();
			}
			total = subTotal;
			
			if(surcharge.getIsTaxable()  == 1){
				
				ItemEditDBHelper itemDB = new ItemEditDBHelper();
				itemDB.open();
				
				TaxCode taxcode = itemDB.getTaxCodeItemList(surcharge.getTaxCodeKey());
				if(taxcode!= null){
					surchargeTaxCodeRate= taxcode.getTaxRate();
					tax = (taxcode.getTaxRate() * subTotal)/100;
					total = subTotal + (taxcode.getTaxRate() * subTotal)/100;
				}
				itemDB.close();
			}
		}
		
		// The key, id, description, type, tax code key and flags are written back from the same
		// object, so they stay as they were.
		trxSurcharge.setSurchargeKey(surcharge.getSurchargeKey());
		trxSurcharge.setSurchargeId(surcharge.getSurchargeId());
		trxSurcharge.setSurchargeDescription(surcharge.getSurchargeDescription());
		trxSurcharge.setAmountType(surcharge.getAmountType());
		
		if(surcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()){
			trxSurcharge.setAmountPercent(surcharge.getAmount());
			trxSurcharge.setAmount(surcharge.getAmount());
		}else{
			trxSurcharge.setAmount(surcharge.getAmount());
		}
		
		trxSurcharge.setDiscountType(null);
		trxSurcharge.setDiscountPercent(0.0);
		trxSurcharge.setDiscountAmount(0.0);
		
		trxSurcharge.setSubTotal(subTotal);
		trxSurcharge.setTaxRate(surchargeTaxCodeRate);
		trxSurcharge.setTaxCodeKey(surcharge.getTaxCodeKey());
		// Unlike the other overload, this one does not set the tax code id, so the record keeps
		// its existing one.
		trxSurcharge.setTax(tax);
		trxSurcharge.setTotal(total);
		trxSurcharge.setIsRefund(surcharge.getIsRefund());
		
		trxSurcharge.setPayInAdvance(surcharge.getPayInAdvance());
		trxSurcharge.setStatus(0);
		trxSurcharge.setIsNewSurcharge(surcharge.getIsNewSurcharge());
		trxSurcharge.setIsTaxable(surcharge.getIsTaxable());
		trxSurcharge.setIsPaymentDiscountReversalSurcharge(surcharge.getIsPaymentDiscountReversalSurcharge());
		
		return trxSurcharge;
	}
	
	
	/**
	 * Copies the map's values into a list in the map's own insertion order. An empty map gives an
	 * empty list.
	 */
	private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> productSearchData) {
		 
		 ArrayList<AddProductItemData> prdList=new ArrayList<AddProductItemData>();
		 ArrayList<String> tempcodeList= new ArrayList<String>(productSearchData.keySet());
		 if(tempcodeList.size()!= 0){
			 for(int i =0; i <tempcodeList.size();i++){
			   	 	prdList.add(productSearchData.get(tempcodeList.get(i)));
			    }
			   
		}
		
		return prdList;
	}
	
	/**
	 * Totals fixed-amount surcharges when there are no items, so no percent base exists. Percent
	 * surcharges are left out and no tax is added. The sum is rounded half-up to 2 places.
	 */
	public double getTotalSurchargeNoItemAdded(ArrayList<TrxTransactionSurcharge> surList){
		
		double result=0;
		
		if(surList!=null && surList.size()>0){
			for (int i = 0; i < surList.size(); i++) {
				TrxTransactionSurcharge transactionSurcharge = surList.get(i);
				
				if(transactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()){
				
					result = result + transactionSurcharge.getAmount();
				}
			} 
		}	
		
		result = round(result, 2, BigDecimal.ROUND_HALF_UP);
		return result;
	}
	
	/**
	 * Totals every surcharge in the list, with tax, against the item base from the singleton.
	 * payInAdvance is only logged and does not filter anything. The result is rounded to 2 places,
	 * and any exception is logged before the sum so far is returned.
	 */
	public double getAdvanceAmountSalesEdit(ArrayList<TrxTransactionSurcharge> surList){
		
		double result=0;
		double totalPurchaseItemAmount = 0.0;
		
		try {
			//Add Item Amount All
			if (IvendPOSApp.getSingletonObject().getItemDetails() != null && 
					IvendPOSApp.getSingletonObject().getItemDetails().size() != 0) {
				
				prdData = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
				
				if (prdData != null && prdData.size() > 0) {
					for (int i = 0; i < prdData.size(); i++) {
						AddProductItemData invPrd = prdData.get(i);
						
						if(invPrd.getInvProductData().getIsInclusiveTaxed() == 1)
						{   
							if(invPrd.getTaxCodeData()!= null && invPrd.getTaxCodeData().getTaxRate()!=0)
							{
								Double gstMultiplier =(invPrd.getTaxCodeData().getTaxRate()/100)+1;
								totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice()/ gstMultiplier) * invPrd.getTotalQuantity();
			
							}else{
								totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());	
							}
						}else{
							totalPurchaseItemAmount = totalPurchaseItemAmount + (invPrd.getProductPrice() * invPrd.getTotalQuantity());
						}
					}
				}
			}
					
			if(surList!=null && surList.size()>0){
				for (int i = 0; i < surList.size(); i++) {
					TrxTransactionSurcharge transactionSurcharge = surList.get(i);
					Mylog.i("SalesEditCal", "SurchargeId="+transactionSurcharge.getSurchargeId() +" PayInAQdvance="+transactionSurcharge.getPayInAdvance());
					
					double amount = 0.0;
					// A percent type on a zero base gives 0. A type other than percent or amount
					// also adds 0.
					if(transactionSurcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()){
						amount = (transactionSurcharge.getAmount() * totalPurchaseItemAmount)/ 100;
						
					}else if(transactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()){
						amount = transactionSurcharge.getAmount();
					}
					
					if (transactionSurcharge.getIsTaxable() == 1) {
						ItemEditDBHelper itemDB = new ItemEditDBHelper();
						itemDB.open();
						TaxCode taxcode = itemDB.getTaxCodeItemList(transactionSurcharge.getTaxCodeKey());
						if (taxcode != null) {
							double surchargeTax = (taxcode.getTaxRate() * amount) / 100;
							amount = amount + surchargeTax;
						}
						itemDB.close();
					}
					
					// Tax is already in amount here, so the result is the gross surcharge total.
					result = result + amount;
				} 
			}	
			
			result = round(result, 2, BigDecimal.ROUND_HALF_UP);	
			
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		
		return result;
	}
	
}
