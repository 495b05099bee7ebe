/*
 * Describes one warehouse as text keys and settings. It holds sales and purchase tax code keys, a
 * price list key, a subsidiary key and an in-transit warehouse key. It also holds separate
 * location keys for sales, refunds, fulfilment, goods receipt, issue, return and stock transfer,
 * and a default-location setting. Id, description, branch code, type fields and an address object
 * complete it. Each accessor reads or writes one field with no checks or conversion, so values,
 * flags included, stay as the caller's strings, and unset ones read as null.
 */
package com.allaza.ivendpos.beans;

public class WarehouseIQ {

	public String getSalesTaxCodeKey() {
		return salesTaxCodeKey;
	}
	public void setSalesTaxCodeKey(String salesTaxCodeKey) {
		this.salesTaxCodeKey = salesTaxCodeKey;
	}
	public String getPurchaseTaxCodeKey() {
		return purchaseTaxCodeKey;
	}
	public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
		this.purchaseTaxCodeKey = purchaseTaxCodeKey;
	}
	/**
	 * Declared between accessors; placement has no effect, and the two tax keys are set
	 * independently of each other.
	 */
	private String salesTaxCodeKey;
	private String purchaseTaxCodeKey;
	public String getInTransitWarehouseKey() {
		return inTransitWarehouseKey;
	}
	public void setInTransitWarehouseKey(String inTransitWarehouseKey) {
		this.inTransitWarehouseKey = inTransitWarehouseKey;
	}
	private String inTransitWarehouseKey;
	public String getPriceListKey() {
		return priceListKey;
	}
	public void setPriceListKey(String priceListKey) {
		this.priceListKey = priceListKey;
	}
	private String priceListKey;
	/**
	 * Each location key is its own field. Nothing here falls back to DefaultLocationKey when one
	 * is null, even if UseDefaultLocation is set, so any fallback is up to the code reading this
	 * object.
	 */
	public String getSalesLocationKey() {
		return SalesLocationKey;
	}
	public void setSalesLocationKey(String salesLocationKey) {
		SalesLocationKey = salesLocationKey;
	}
	public String getRefundLocationKey() {
		return RefundLocationKey;
	}
	public void setRefundLocationKey(String refundLocationKey) {
		RefundLocationKey = refundLocationKey;
	}
	public String getFulfilmentLocationKey() {
		return FulfilmentLocationKey;
	}
	public void setFulfilmentLocationKey(String fulfilmentLocationKey) {
		FulfilmentLocationKey = fulfilmentLocationKey;
	}
	public String getGoodsReceiveLocationKey() {
		return GoodsReceiveLocationKey;
	}
	public void setGoodsReceiveLocationKey(String goodsReceiveLocationKey) {
		GoodsReceiveLocationKey = goodsReceiveLocationKey;
	}
	public String getStockTransferLocationKey() {
		return StockTransferLocationKey;
	}
	public void setStockTransferLocationKey(String stockTransferLocationKey) {
		StockTransferLocationKey = stockTransferLocationKey;
	}
	public String getGoodsIssueLocationKey() {
		return GoodsIssueLocationKey;
	}
	public void setGoodsIssueLocationKey(String goodsIssueLocationKey) {
		GoodsIssueLocationKey = goodsIssueLocationKey;
	}
	public String getGoodsReturnLocationKey() {
		return GoodsReturnLocationKey;
	}
	public void setGoodsReturnLocationKey(String goodsReturnLocationKey) {
		GoodsReturnLocationKey = goodsReturnLocationKey;
	}
	public String getSubsidiaryKey() {
		return SubsidiaryKey;
	}
	public void setSubsidiaryKey(String subsidiaryKey) {
		SubsidiaryKey = subsidiaryKey;
	}
	public String getWarehouseKey() {
		return warehouseKey;
	}
	/**
	 * Parameter and field differ in the case of one letter, so they are distinct names, and the
	 * assignment reaches the field either way.
	 */
	public void setWarehouseKey(String wareHouseKey) {
		this.warehouseKey = wareHouseKey;
	}
	public String getUseDefaultLocation() {
		return UseDefaultLocation;
	}
	public void setUseDefaultLocation(String useDefaultLocation) {
		UseDefaultLocation = useDefaultLocation;
	}
	/**
	 * Returns a String, not a boolean; the setter accepts any text, so readers decide which values
	 * count as enabled.
	 */
	public String getIsLocationEnabled() {
		return IsLocationEnabled;
	}
	public void setIsLocationEnabled(String isLocationEnabled) {
		IsLocationEnabled = isLocationEnabled;
	}
	public String getDefaultLocationKey() {
		return DefaultLocationKey;
	}
	public void setDefaultLocationKey(String defaultLocationKey) {
		DefaultLocationKey = defaultLocationKey;
	}
	private String SalesLocationKey;
	private String RefundLocationKey;
	private String FulfilmentLocationKey;
	private String GoodsReceiveLocationKey;
	private String StockTransferLocationKey;
	private String GoodsIssueLocationKey;
	private String GoodsReturnLocationKey;
	private String SubsidiaryKey;
	private String warehouseKey;
	private String UseDefaultLocation;
	private String IsLocationEnabled;
	private String DefaultLocationKey;
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getGenerateIntegrationEvent() {
		return generateIntegrationEvent;
	}
	public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
		this.generateIntegrationEvent = generateIntegrationEvent;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBranchCode() {
		return branchCode;
	}
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}
	public String getOwnerShipType() {
		return ownerShipType;
	}
	public void setOwnerShipType(String ownerShipType) {
		this.ownerShipType = ownerShipType;
	}
	public String getWarehouseType() {
		return warehouseType;
	}
	public void setWarehouseType(String warehouseType) {
		this.warehouseType = warehouseType;
	}
	/**
	 * Returns the stored WarehouseAddress reference itself, so changes made to the returned object
	 * are seen through this warehouse too; it is null until setAddress is called.
	 */
	public WarehouseAddress getAddress() {
		return address;
	}
	/**
	 * Stores the given reference as is, so later changes the caller makes to that object also show
	 * here.
	 */
	public void setAddress(WarehouseAddress address) {
		this.address = address;
	}
	private String message;
	private String generateIntegrationEvent;
	private String id;
	private String description;
	private String branchCode;
	private String ownerShipType;
	private String warehouseType;
	private WarehouseAddress address;
	
	
}
