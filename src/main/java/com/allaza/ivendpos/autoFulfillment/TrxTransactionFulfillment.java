/*
 * Plain data holder for one fulfillment of a transaction. It carries header fields such as keys,
 * ids, store, warehouse, address, status and dates, plus a list of surcharges and a list of
 * per-line detail records. Every member is a getter or a setter, with no validation and no derived
 * values, so callers must fill the fields and keep them consistent themselves. No field of a
 * detail is filled from its header.
 */
package com.allaza.ivendpos.autoFulfillment;

import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;

import java.util.ArrayList;

public class TrxTransactionFulfillment {

	/**
	 * Keys and ids are kept side by side as separate strings, for example WarehouseKey and
	 * WarehouseId. No code here derives one from the other, so both must be set when both are
	 * needed.
	 */
	private String TransactionKey;
	private String FulfillmentPlanKey;
	/**
	 * Key and TransactionFulfillmentKey are distinct fields with separate accessors; setting one
	 * does not change the other.
	 */
	private String Key;
	private String StoreKey;
	private String AddressKey;
	private String WarehouseKey;
	private String Message;
	private String FulfillmentPlanId;
	private String AddressId;
	/**
	 * Status stays as raw text; nothing here restricts it to a set of values.
	 */
	private String Status;
	/**
	 * Dates are kept as strings, so any parsing, formatting or time zone handling happens in the
	 * callers.
	 */
	private String BusinessDate;
	private String EnterpriseName;
	private String StoreId;
	private String WarehouseId;
	/**
	 * This is a String, not a boolean, so callers decide how its text is read; it is null until
	 * set.
	 */
	private String GenerateIntegrationEvent;
	private String TransactionFulfillmentKey;
	private String DeliveryDate;
	private String TransactionDate;
	private String PromisedDate;
	/**
	 * As a primitive int it reads 0 until set, so a caller cannot tell an unset value from a real
	 * 0.
	 */
	private int InventoryAllocationMethod;
	
	/**
	 * Defaults to false and is independent of trxTransactionSurchargeArrayList, so the flag and
	 * the list can disagree unless a caller keeps them in step.
	 */
	private boolean HasSurcharges;
	
	public String getFulfillmentPlanKey() {
		return FulfillmentPlanKey;
	}
	public void setFulfillmentPlanKey(String fulfillmentPlanKey) {
		FulfillmentPlanKey = fulfillmentPlanKey;
	}
	public String getStoreKey() {
		return StoreKey;
	}
	public void setStoreKey(String storeKey) {
		StoreKey = storeKey;
	}
	public String getAddressKey() {
		return AddressKey;
	}
	public void setAddressKey(String addressKey) {
		AddressKey = addressKey;
	}
	public String getWarehouseKey() {
		return WarehouseKey;
	}
	public void setWarehouseKey(String warehouseKey) {
		WarehouseKey = warehouseKey;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getTransactionFulfillmentKey() {
		return TransactionFulfillmentKey;
	}
	public void setTransactionFulfillmentKey(String transactionFulfillmentKey) {
		TransactionFulfillmentKey = transactionFulfillmentKey;
	}
	/**
	 * Both lists are null until their setters run, so readers must handle null as well as empty.
	 */
	private ArrayList<TrxTransactionSurcharge> trxTransactionSurchargeArrayList;
	private ArrayList<TransactionFulfillmentDetail> transactionFulfillmentDetailArrayList;
	
	
	public String getTransactionKey() {
		return TransactionKey;
	}
	public void setTransactionKey(String transactionKey) {
		TransactionKey = transactionKey;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getBusinessDate() {
		return BusinessDate;
	}
	public void setBusinessDate(String businessDate) {
		BusinessDate = businessDate;
	}
	public boolean getHasSurcharges() {
		return HasSurcharges;
	}
	public void setHasSurcharges(boolean hasSurcharges) {
		HasSurcharges = hasSurcharges;
	}
	public String getDeliveryDate() {
		return DeliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}
	public String getWarehouseId() {
		return WarehouseId;
	}
	public void setWarehouseId(String warehouseId) {
		WarehouseId = warehouseId;
	}
	public String getPromisedDate() {
		return PromisedDate;
	}
	public void setPromisedDate(String promisedDate) {
		PromisedDate = promisedDate;
	}
	public String getFulfillmentPlanId() {
		return FulfillmentPlanId;
	}
	public void setFulfillmentPlanId(String fulfillmentPlanId) {
		FulfillmentPlanId = fulfillmentPlanId;
	}
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}
	public int getInventoryAllocationMethod() {
		return InventoryAllocationMethod;
	}
	public void setInventoryAllocationMethod(int inventoryAllocationMethod) {
		InventoryAllocationMethod = inventoryAllocationMethod;
	}
	public String getStoreId() {
		return StoreId;
	}
	public void setStoreId(String storeId) {
		StoreId = storeId;
	}
	public String getGenerateIntegrationEvent() {
		return GenerateIntegrationEvent;
	}
	public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
		GenerateIntegrationEvent = generateIntegrationEvent;
	}
	public String getAddressId() {
		return AddressId;
	}
	public void setAddressId(String addressId) {
		AddressId = addressId;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getTransactionDate() {
		return TransactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}
	public ArrayList<TrxTransactionSurcharge> getTrxTransactionSurchargeArrayList() {
		return trxTransactionSurchargeArrayList;
	}
	public void setTrxTransactionSurchargeArrayList(
			ArrayList<TrxTransactionSurcharge> trxTransactionSurchargeArrayList) {
		// Stores the caller's list reference itself, so later changes to that list show through
		// this object.
		this.trxTransactionSurchargeArrayList = trxTransactionSurchargeArrayList;
	}
	public ArrayList<TransactionFulfillmentDetail> getTransactionFulfillmentDetailArrayList() {
		return transactionFulfillmentDetailArrayList;
	}
	public void setTransactionFulfillmentDetailArrayList(
			ArrayList<TransactionFulfillmentDetail> transactionFulfillmentDetailArrayList) {
		this.transactionFulfillmentDetailArrayList = transactionFulfillmentDetailArrayList;
	}
	/**
	 * Non-static inner class, so each detail needs an enclosing instance and is created as
	 * header.new TransactionFulfillmentDetail(). It holds a hidden reference to that header,
	 * though no member here reads it.
	 */
	public class TransactionFulfillmentDetail {
		/**
		 * A double, so sums of many subtotals can pick up binary rounding error, such as 0.1 + 0.2
		 * giving 0.30000000000000004.
		 */
		private double subTotal;
		private String SourceDetailKey;
		/**
		 * The detail's own copy of the fulfillment key; it is not read from the enclosing header
		 * and stays null unless set on each detail.
		 */
		private String TransactionFulfillmentKey;
		/**
		 * Quantities are strings, so arithmetic needs parsing first, and a null or non-numeric
		 * value makes a parse such as Double.parseDouble throw an exception.
		 */
		private String QuantityFulfilled;
		private String Message;
		private String QuantityOnHold;
		private String Quantity;
		private String ProductId;
		/**
		 * WarehouseId and WarehouseKey on a detail are independent of the header's own warehouse
		 * fields, so a line can name a different warehouse.
		 */
		private String WarehouseId;
		private String EnterpriseName;
		private String ProductPromisedDate;
		/**
		 * Key, SourceDetailKey and TransactionFulfillmentKey are three independent strings, with
		 * no link between them enforced here.
		 */
		private String Key;
		private String ProductDetailNumber;
		private String ProductDetailKey;
		private String WarehouseKey;
		private String GenerateIntegrationEvent;
		/**
		 * ProductDetailKey, ProductDetailNumber and productKey are separate fields, and none is
		 * filled from another.
		 */
		private String productKey;
		/**
		 * As a primitive int it reads 0 until set.
		 */
		private int SourceType;
		public double getSubTotal() {
			return subTotal;
		}
		public void setSubTotal(double subTotal) {
			this.subTotal = subTotal;
		}
		public String getWarehouseKey() {
			return WarehouseKey;
		}
		public void setWarehouseKey(String warehouseKey) {
			WarehouseKey = warehouseKey;
		}
		public String getProductKey() {
			return productKey;
		}
		public void setProductKey(String productKey) {
			this.productKey = productKey;
		}
		public String getTransactionFulfillmentKey() {
			return TransactionFulfillmentKey;
		}
		public void setTransactionFulfillmentKey(String transactionFulfillmentKey) {
			TransactionFulfillmentKey = transactionFulfillmentKey;
		}
		public String getQuantityFulfilled() {
			return QuantityFulfilled;
		}
		public void setQuantityFulfilled(String quantityFulfilled) {
			QuantityFulfilled = quantityFulfilled;
		}
		public String getMessage() {
			return Message;
		}
		public void setMessage(String message) {
			Message = message;
		}
		public int getSourceType() {
			return SourceType;
		}
		public void setSourceType(int sourceType) {
			SourceType = sourceType;
		}
		public String getQuantity() {
			return Quantity;
		}
		public void setQuantity(String quantity) {
			Quantity = quantity;
		}
		public String getProductId() {
			return ProductId;
		}
		public void setProductId(String productId) {
			ProductId = productId;
		}
		public String getWarehouseId() {
			return WarehouseId;
		}
		public void setWarehouseId(String warehouseId) {
			WarehouseId = warehouseId;
		}
		public String getEnterpriseName() {
			return EnterpriseName;
		}
		public void setEnterpriseName(String enterpriseName) {
			EnterpriseName = enterpriseName;
		}
		public String getGenerateIntegrationEvent() {
			return GenerateIntegrationEvent;
		}
		public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
			GenerateIntegrationEvent = generateIntegrationEvent;
		}
		public String getProductDetailNumber() {
			return ProductDetailNumber;
		}
		public void setProductDetailNumber(String productDetailNumber) {
			ProductDetailNumber = productDetailNumber;
		}
		public String getProductPromisedDate() {
			return ProductPromisedDate;
		}
		public void setProductPromisedDate(String productPromisedDate) {
			ProductPromisedDate = productPromisedDate;
		}
		public String getProductDetailKey() {
			return ProductDetailKey;
		}
		public void setProductDetailKey(String productDetailKey) {
			ProductDetailKey = productDetailKey;
		}
		public String getQuantityOnHold() {
			return QuantityOnHold;
		}
		public void setQuantityOnHold(String quantityOnHold) {
			QuantityOnHold = quantityOnHold;
		}
		public String getKey() {
			return Key;
		}
		public void setKey(String key) {
			Key = key;
		}
		public String getSourceDetailKey() {
			return SourceDetailKey;
		}
		public void setSourceDetailKey(String sourceDetailKey) {
			SourceDetailKey = sourceDetailKey;
		}
	}
}
