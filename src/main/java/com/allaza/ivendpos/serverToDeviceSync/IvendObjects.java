/*
 * Holds one mutable bundle made of a reference slot for each of dozens of entity types, together
 * with scalar fields for keys, source and operation codes, a record count, a message, a log
 * timestamp, an enterprise name, a flag and a list of user fields. There is no logic beyond
 * storage: every setter assigns its argument to one field and every getter hands that field back
 * unchanged, with no validation, copying or cross-checks between slots. No call order is needed,
 * any slot may be written at any time, the last write wins, and the class has no locking.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Every slot is independent: setting one never clears, checks or fills another, so code reading an
 * instance must test for null on each entity slot it uses.
 */
public class IvendObjects {

	/**
	 * The no-argument constructor leaves every entity slot, Key, Message, EnterpriseName,
	 * LogDatetime and UserFieldsList null, the long and int fields at 0 and
	 * GenerateIntegrationEvent false, so any getter can be called straight away.
	 */
	public IvendObjects() {
	}

	/**
	 * Each entity field is named exactly like its type; where a value is expected Java resolves
	 * that simple name to the field, so return AlternateItem reads this slot, while in a
	 * declaration the same word still names the type.
	 */
	private AlternateItem AlternateItem;

	private BarCodeMask BarCodeMask;

	/**
	 * Unlike its neighbours this field starts lower-case, and its accessors are
	 * getBarcodeMaskDetail and setBarcodeMaskDetail with a lower-case c, so looking for
	 * getBarCodeMaskDetail by analogy with getBarCodeMask finds nothing.
	 */
	private BarCodeMaskDetail barcodeMaskDetail;

	private Batch Batch;

	private BatchLocation BatchLocation;

	private Country Country;

	private Coupon Coupon;

	private Currency Currency;

	private CustomTransactionInfoGrid CustomTransactionInfoGrid;

	private Customer Customer;

	private CustomerDiscountGroup CustomerDiscountGroup;

	private CustomerGroup CustomerGroup;

	private CustomerPriceGroup CustomerPriceGroup;

	private DeliveryPackage DeliveryPackage;

	private DiscountGroup DiscountGroup;

	private Employee Employee;

	private Enterprise Enterprise;

	private ExchangeRate ExchangeRate;

	private ExpiredGiftCertificate ExpiredGiftCertificate;

	private FulfillmentPlan FulfillmentPlan;

	private GoodsIssue GoodsIssue;

	private GoodsReceipt GoodsReceipt;

	private GoodsReturn GoodsReturn;

	private InventoryItem InventoryItem;

	private InventoryLocation InventoryLocation;

	private KitBuildBreak KitBuildBreak;

	private LayawayPlan LayawayPlan;

	private LineAttribute LineAttribute;

	private Location Location;

	private LoyaltyCardInformation LoyaltyCardInformation;

	private LoyaltySetup LoyaltySetup;

	private Manufacturer Manufacturer;

	private POS POS;

	private POSNumberSeriesMaster POSNumberSeriesMaster;

	private PaymentType PaymentType;

	private PriceList PriceList;

	private PriceMatrix PriceMatrix;

	private PriceUoMMatrix PriceUoMMatrix;

	private Product Product;

	private ProductCategory ProductCategory;

	private ProductCost ProductCost;

	private ProductDiscountGroup ProductDiscountGroup;

	private ProductGroup ProductGroup;

	private PromotionBonusBuys PromotionBonusBuys;

	private PurchaseOrder PurchaseOrder;

	private ReasonCode ReasonCode;

	private RedeemedGiftCertificate RedeemedGiftCertificate;

	private RetailProfile RetailProfile;

	private SaleAttribute SaleAttribute;

	private SalesPrice SalesPrice;

	private SecurityRights SecurityRights;

	private SecurityUser SecurityUser;

	private Serial Serial;

	private ShippingType ShippingType;

	private State State;

	private StockTransfer StockTransfer;

	private StockTransferRequest StockTransferRequest;

	private Store Store;

	private StoreExpense StoreExpense;

	private StoreGroup StoreGroup;

	private StorePriceList StorePriceList;

	private Subsidiary Subsidiary;

	private SubsidiaryItem SubsidiaryItem;

	/**
	 * The declared type is Surcharge3 while the field and its accessors drop the digit, so
	 * getSurcharge and setSurcharge work with a Surcharge3.
	 */
	private Surcharge3 Surcharge;

	private TaxCode TaxCode;

	private Transaction Transaction;

	private UOM UOM;

	private UOMGroup UOMGroup;

	private UPCTranslation UPCTranslation;

	private UserDefinedFieldsDetails UserDefinedFieldsDetails;

	/**
	 * The type carries a trailing 2 that the field and its accessors omit;
	 * getUserDefinedFieldsValidValue returns a UserDefinedFieldsValidValue2.
	 */
	private UserDefinedFieldsValidValue2 UserDefinedFieldsValidValue;

	private Variance Variance;

	/**
	 * Same pattern as Surcharge: the slot is called Vendor but holds a Vendor2, and getVendor
	 * returns that type.
	 */
	private Vendor2 Vendor;

	private Warehouse Warehouse;

	private ZipCode ZipCode;

	/**
	 * Stored as a primitive long, so an instance whose key was never set reports 0 rather than
	 * null, and that default cannot be told apart from a key that really is 0.
	 */
	private long IntegrationKey;

	/**
	 * Unlike IntegrationKey this key is a String, so its unset state is null.
	 */
	private String Key;

	/**
	 * Holds the very Date reference given to setLogDatetime; Date is mutable, so if the caller
	 * later calls setTime on that instance, getLogDatetime returns the changed time.
	 */
	private Date LogDatetime;

	private String SourceKey;

	/**
	 * A plain int code whose meanings are not defined in this class; an instance that was never
	 * given a value reads 0.
	 */
	private int SourceType;

	/**
	 * Also a bare int code with default 0; nothing here restricts it to a set of values, so any
	 * int is accepted.
	 */
	private int OperationType;

	/**
	 * Kept as a separate number, not derived from the slots: nothing here counts which entity
	 * fields are filled, so this value says nothing about them unless the caller keeps it in step.
	 */
	private long TotalRecordCount;

	/**
	 * Free text, null until set; setMessage stores whatever string it is given, including an empty
	 * one.
	 */
	private String Message;

	/**
	 * Defaults to false; its accessor is named getGenerateIntegrationEvent rather than
	 * isGenerateIntegrationEvent.
	 */
	private boolean GenerateIntegrationEvent;

	private String EnterpriseName;

	private UDTData UDTData;

	/**
	 * The only collection field, and its element type shares its name with the field. Because it
	 * is declared as the concrete ArrayList, the setter accepts only an ArrayList and not other
	 * List types.
	 */
	private ArrayList<UserFieldsList> UserFieldsList;

	/**
	 * Declared here among the accessors rather than with the other fields; placement has no effect
	 * on behaviour, and the security-related slots below follow the same storage pattern as every
	 * other slot.
	 */
	private SecurityRole SecurityRole;

	public SecurityRole getSecurityRole() {
		// Returns null until setSecurityRole has been called.
		return SecurityRole;
	}

	/**
	 * The parameter differs from the field only in its first letter; Java is case-sensitive, so
	 * the left-hand SecurityRole is the field. If the parameter were renamed to SecurityRole, the
	 * line would assign the parameter to itself and the field would stay null.
	 */
	public void setSecurityRole(SecurityRole securityRole) {
		SecurityRole = securityRole;
	}

	/**
	 * This field and the eight that follow are declared between accessors but are read and written
	 * only through their own getter and setter pairs further down.
	 */
	private SecurityUserStoreMapping SecurityUserStoreMapping;

	private SecurityGroupSecuritySubFunction SecurityGroupSecuritySubFunction;

	private SecuritySubFunction SecuritySubFunction;

	private SecurityGroupSecurityFunction SecurityGroupSecurityFunction;

	private SecurityRoleSecurityFunction SecurityRoleSecurityFunction;

	private SecurityGroup SecurityGroup;

	private SecurityFunction SecurityFunction;

	private SecurityRoleSecuritySubFunction SecurityRoleSecuritySubFunction;

	private SecurityUserSession SecurityUserSession;

	private ProductImage ProductImage;

	public SecurityUserStoreMapping getSecurityUserStoreMapping() {
		return SecurityUserStoreMapping;
	}

	public void setSecurityUserStoreMapping(
			SecurityUserStoreMapping securityUserStoreMapping) {
		// Like the other setters without this, it relies on the lower-case first letter of the
		// parameter to reach the field.
		SecurityUserStoreMapping = securityUserStoreMapping;
	}

	public SecurityGroupSecuritySubFunction getSecurityGroupSecuritySubFunction() {
		return SecurityGroupSecuritySubFunction;
	}

	public void setSecurityGroupSecuritySubFunction(
			SecurityGroupSecuritySubFunction securityGroupSecuritySubFunction) {
		SecurityGroupSecuritySubFunction = securityGroupSecuritySubFunction;
	}

	public SecuritySubFunction getSecuritySubFunction() {
		return SecuritySubFunction;
	}

	public void setSecuritySubFunction(SecuritySubFunction securitySubFunction) {
		SecuritySubFunction = securitySubFunction;
	}

	public SecurityGroupSecurityFunction getSecurityGroupSecurityFunction() {
		return SecurityGroupSecurityFunction;
	}

	public void setSecurityGroupSecurityFunction(
			SecurityGroupSecurityFunction securityGroupSecurityFunction) {
		SecurityGroupSecurityFunction = securityGroupSecurityFunction;
	}

	public SecurityRoleSecurityFunction getSecurityRoleSecurityFunction() {
		return SecurityRoleSecurityFunction;
	}

	public void setSecurityRoleSecurityFunction(
			SecurityRoleSecurityFunction securityRoleSecurityFunction) {
		SecurityRoleSecurityFunction = securityRoleSecurityFunction;
	}

	public SecurityGroup getSecurityGroup() {
		return SecurityGroup;
	}

	public void setSecurityGroup(SecurityGroup securityGroup) {
		SecurityGroup = securityGroup;
	}

	public SecurityFunction getSecurityFunction() {
		return SecurityFunction;
	}

	public void setSecurityFunction(SecurityFunction securityFunction) {
		SecurityFunction = securityFunction;
	}

	public SecurityRoleSecuritySubFunction getSecurityRoleSecuritySubFunction() {
		return SecurityRoleSecuritySubFunction;
	}

	public void setSecurityRoleSecuritySubFunction(
			SecurityRoleSecuritySubFunction securityRoleSecuritySubFunction) {
		SecurityRoleSecuritySubFunction = securityRoleSecuritySubFunction;
	}

	public SecurityUserSession getSecurityUserSession() {
		return SecurityUserSession;
	}

	public void setSecurityUserSession(SecurityUserSession securityUserSession) {
		SecurityUserSession = securityUserSession;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		// Stores the reference as given; passing null clears a message set earlier.
		Message = message;
	}

	public boolean getGenerateIntegrationEvent() {
		// Returns false both when the flag was set to false and when it was never set; the two
		// cases cannot be told apart.
		return GenerateIntegrationEvent;
	}

	public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
		GenerateIntegrationEvent = generateIntegrationEvent;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	/**
	 * Returns the stored list itself, or null if none was set; elements added through this
	 * reference change the list held by this object.
	 */
	public ArrayList<UserFieldsList> getUserFieldsList() {
		return UserFieldsList;
	}

	public void setUserFieldsList(ArrayList<UserFieldsList> userFieldsList) {
		// Stores the caller's list without copying, so later adds or removes through the caller's
		// reference show up in getUserFieldsList as well.
		UserFieldsList = userFieldsList;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		// Overwrites any earlier key; no format or emptiness check is made.
		Key = key;
	}

	public AlternateItem getAlternateItem() {
		return AlternateItem;
	}

	public void setAlternateItem(AlternateItem alternateItem) {
		AlternateItem = alternateItem;
	}

	public BarCodeMask getBarCodeMask() {
		return BarCodeMask;
	}

	public void setBarCodeMask(BarCodeMask barCodeMask) {
		BarCodeMask = barCodeMask;
	}

	public Batch getBatch() {
		return Batch;
	}

	public void setBatch(Batch batch) {
		Batch = batch;
	}

	public BatchLocation getBatchLocation() {
		return BatchLocation;
	}

	public void setBatchLocation(BatchLocation batchLocation) {
		BatchLocation = batchLocation;
	}

	public Country getCountry() {
		return Country;
	}

	public void setCountry(Country country) {
		Country = country;
	}

	public Coupon getCoupon() {
		return Coupon;
	}

	public void setCoupon(Coupon coupon) {
		Coupon = coupon;
	}

	public Currency getCurrency() {
		return Currency;
	}

	public void setCurrency(Currency currency) {
		Currency = currency;
	}

	public CustomTransactionInfoGrid getCustomTransactionInfoGrid() {
		return CustomTransactionInfoGrid;
	}

	public void setCustomTransactionInfoGrid(
			CustomTransactionInfoGrid customTransactionInfoGrid) {
		CustomTransactionInfoGrid = customTransactionInfoGrid;
	}

	public Customer getCustomer() {
		return Customer;
	}

	public void setCustomer(Customer customer) {
		Customer = customer;
	}

	public CustomerDiscountGroup getCustomerDiscountGroup() {
		return CustomerDiscountGroup;
	}

	public void setCustomerDiscountGroup(
			CustomerDiscountGroup customerDiscountGroup) {
		CustomerDiscountGroup = customerDiscountGroup;
	}

	public CustomerGroup getCustomerGroup() {
		return CustomerGroup;
	}

	public void setCustomerGroup(CustomerGroup customerGroup) {
		CustomerGroup = customerGroup;
	}

	public CustomerPriceGroup getCustomerPriceGroup() {
		return CustomerPriceGroup;
	}

	public void setCustomerPriceGroup(CustomerPriceGroup customerPriceGroup) {
		CustomerPriceGroup = customerPriceGroup;
	}

	public DeliveryPackage getDeliveryPackage() {
		return DeliveryPackage;
	}

	public void setDeliveryPackage(DeliveryPackage deliveryPackage) {
		DeliveryPackage = deliveryPackage;
	}

	public DiscountGroup getDiscountGroup() {
		return DiscountGroup;
	}

	public void setDiscountGroup(DiscountGroup discountGroup) {
		DiscountGroup = discountGroup;
	}

	public Employee getEmployee() {
		return Employee;
	}

	public void setEmployee(Employee employee) {
		Employee = employee;
	}

	public Enterprise getEnterprise() {
		return Enterprise;
	}

	public void setEnterprise(Enterprise enterprise) {
		Enterprise = enterprise;
	}

	public ExchangeRate getExchangeRate() {
		return ExchangeRate;
	}

	public void setExchangeRate(ExchangeRate exchangeRate) {
		ExchangeRate = exchangeRate;
	}

	public ExpiredGiftCertificate getExpiredGiftCertificate() {
		return ExpiredGiftCertificate;
	}

	public void setExpiredGiftCertificate(
			ExpiredGiftCertificate expiredGiftCertificate) {
		ExpiredGiftCertificate = expiredGiftCertificate;
	}

	public RedeemedGiftCertificate getRedeemedGiftCertificate() {
		return RedeemedGiftCertificate;
	}

	public void setRedeemedGiftCertificate(
			RedeemedGiftCertificate redeemedGiftCertificate) {
		RedeemedGiftCertificate = redeemedGiftCertificate;
	}

	public FulfillmentPlan getFulfillmentPlan() {
		return FulfillmentPlan;
	}

	public void setFulfillmentPlan(FulfillmentPlan fulfillmentPlan) {
		FulfillmentPlan = fulfillmentPlan;
	}

	public GoodsIssue getGoodsIssue() {
		return GoodsIssue;
	}

	public void setGoodsIssue(GoodsIssue goodsIssue) {
		GoodsIssue = goodsIssue;
	}

	public GoodsReceipt getGoodsReceipt() {
		return GoodsReceipt;
	}

	public void setGoodsReceipt(GoodsReceipt goodsReceipt) {
		GoodsReceipt = goodsReceipt;
	}

	public GoodsReturn getGoodsReturn() {
		return GoodsReturn;
	}

	public void setGoodsReturn(GoodsReturn goodsReturn) {
		GoodsReturn = goodsReturn;
	}

	public long getIntegrationKey() {
		// Returns 0 for an instance whose key was never set; see the IntegrationKey field.
		return IntegrationKey;
	}

	public void setIntegrationKey(long integrationKey) {
		IntegrationKey = integrationKey;
	}

	public InventoryItem getInventoryItem() {
		return InventoryItem;
	}

	public void setInventoryItem(InventoryItem inventoryItem) {
		InventoryItem = inventoryItem;
	}

	public InventoryLocation getInventoryLocation() {
		return InventoryLocation;
	}

	public void setInventoryLocation(InventoryLocation inventoryLocation) {
		InventoryLocation = inventoryLocation;
	}

	public KitBuildBreak getKitBuildBreak() {
		return KitBuildBreak;
	}

	public void setKitBuildBreak(KitBuildBreak kitBuildBreak) {
		KitBuildBreak = kitBuildBreak;
	}

	public LayawayPlan getLayawayPlan() {
		return LayawayPlan;
	}

	public void setLayawayPlan(LayawayPlan layawayPlan) {
		LayawayPlan = layawayPlan;
	}

	public LineAttribute getLineAttribute() {
		return LineAttribute;
	}

	public void setLineAttribute(LineAttribute lineAttribute) {
		LineAttribute = lineAttribute;
	}

	public Location getLocation() {
		return Location;
	}

	public void setLocation(Location location) {
		Location = location;
	}

	public Date getLogDatetime() {
		// Hands back the stored Date itself, so changing it through the returned reference changes
		// this object's timestamp too.
		return LogDatetime;
	}

	public void setLogDatetime(Date logDatetime) {
		LogDatetime = logDatetime;
	}

	public LoyaltyCardInformation getLoyaltyCardInformation() {
		return LoyaltyCardInformation;
	}

	public void setLoyaltyCardInformation(
			LoyaltyCardInformation loyaltyCardInformation) {
		LoyaltyCardInformation = loyaltyCardInformation;
	}

	public LoyaltySetup getLoyaltySetup() {
		return LoyaltySetup;
	}

	public void setLoyaltySetup(LoyaltySetup loyaltySetup) {
		LoyaltySetup = loyaltySetup;
	}

	public Manufacturer getManufacturer() {
		return Manufacturer;
	}

	public void setManufacturer(Manufacturer manufacturer) {
		Manufacturer = manufacturer;
	}

	public int getOperationType() {
		// Returns the raw int code; interpreting it is left to the caller.
		return OperationType;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public POS getPOS() {
		return POS;
	}

	/**
	 * The parameter name pOS is the field name with only its first letter lowered, the same scheme
	 * as uDTData and uOM further down; the assignment depends on that case difference.
	 */
	public void setPOS(POS pOS) {
		POS = pOS;
	}

	public POSNumberSeriesMaster getPOSNumberSeriesMaster() {
		return POSNumberSeriesMaster;
	}

	public void setPOSNumberSeriesMaster(
			POSNumberSeriesMaster pOSNumberSeriesMaster) {
		POSNumberSeriesMaster = pOSNumberSeriesMaster;
	}

	public PaymentType getPaymentType() {
		return PaymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		PaymentType = paymentType;
	}

	public PriceList getPriceList() {
		return PriceList;
	}

	public void setPriceList(PriceList priceList) {
		PriceList = priceList;
	}

	public PriceMatrix getPriceMatrix() {
		return PriceMatrix;
	}

	public void setPriceMatrix(PriceMatrix priceMatrix) {
		PriceMatrix = priceMatrix;
	}

	public PriceUoMMatrix getPriceUoMMatrix() {
		return PriceUoMMatrix;
	}

	public void setPriceUoMMatrix(PriceUoMMatrix priceUoMMatrix) {
		PriceUoMMatrix = priceUoMMatrix;
	}

	public Product getProduct() {
		return Product;
	}

	public void setProduct(Product product) {
		Product = product;
	}

	public ProductCategory getProductCategory() {
		return ProductCategory;
	}

	public void setProductCategory(ProductCategory productCategory) {
		ProductCategory = productCategory;
	}

	public ProductCost getProductCost() {
		return ProductCost;
	}

	public void setProductCost(ProductCost productCost) {
		ProductCost = productCost;
	}

	public ProductDiscountGroup getProductDiscountGroup() {
		return ProductDiscountGroup;
	}

	public void setProductDiscountGroup(
			ProductDiscountGroup productDiscountGroup) {
		ProductDiscountGroup = productDiscountGroup;
	}

	public ProductGroup getProductGroup() {
		return ProductGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		ProductGroup = productGroup;
	}

	public ProductImage getProductImage() {
		return ProductImage;
	}

	public void setProductImage(ProductImage productImage) {
		ProductImage = productImage;
	}

	public PromotionBonusBuys getPromotionBonusBuys() {
		return PromotionBonusBuys;
	}

	public void setPromotionBonusBuys(PromotionBonusBuys promotionBonusBuy) {
		// Unlike most setters here this one writes through this, and its parameter is singular
		// while the field is plural; either way the field PromotionBonusBuys is set.
		this.PromotionBonusBuys = promotionBonusBuy;
	}

	public PurchaseOrder getPurchaseOrder() {
		return PurchaseOrder;
	}

	public void setPurchaseOrder(PurchaseOrder purchaseOrder) {
		PurchaseOrder = purchaseOrder;
	}

	public ReasonCode getReasonCode() {
		return ReasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		ReasonCode = reasonCode;
	}

	public RetailProfile getRetailProfile() {
		return RetailProfile;
	}

	public void setRetailProfile(RetailProfile retailProfile) {
		RetailProfile = retailProfile;
	}

	public SaleAttribute getSaleAttribute() {
		return SaleAttribute;
	}

	public void setSaleAttribute(SaleAttribute saleAttribute) {
		SaleAttribute = saleAttribute;
	}

	public SalesPrice getSalesPrice() {
		return SalesPrice;
	}

	public void setSalesPrice(SalesPrice salesPrice) {
		SalesPrice = salesPrice;
	}

	public SecurityRights getSecurityRights() {
		return SecurityRights;
	}

	public void setSecurityRights(SecurityRights securityRights) {
		SecurityRights = securityRights;
	}

	public SecurityUser getSecurityUser() {
		return SecurityUser;
	}

	public void setSecurityUser(SecurityUser securityUser) {
		SecurityUser = securityUser;
	}

	public Serial getSerial() {
		return Serial;
	}

	public void setSerial(Serial serial) {
		Serial = serial;
	}

	public ShippingType getShippingType() {
		return ShippingType;
	}

	public void setShippingType(ShippingType shippingType) {
		ShippingType = shippingType;
	}

	public String getSourceKey() {
		return SourceKey;
	}

	public void setSourceKey(String sourceKey) {
		SourceKey = sourceKey;
	}

	public int getSourceType() {
		// Returns 0 when no source type was set.
		return SourceType;
	}

	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}

	public State getState() {
		return State;
	}

	public void setState(State state) {
		State = state;
	}

	public StockTransfer getStockTransfer() {
		return StockTransfer;
	}

	public void setStockTransfer(StockTransfer stockTransfer) {
		StockTransfer = stockTransfer;
	}

	public StockTransferRequest getStockTransferRequest() {
		return StockTransferRequest;
	}

	public void setStockTransferRequest(
			StockTransferRequest stockTransferRequest) {
		StockTransferRequest = stockTransferRequest;
	}

	public Store getStore() {
		return Store;
	}

	public void setStore(Store store) {
		Store = store;
	}

	public StoreExpense getStoreExpense() {
		return StoreExpense;
	}

	public void setStoreExpense(StoreExpense storeExpense) {
		StoreExpense = storeExpense;
	}

	public StorePriceList getStorePriceList() {
		return StorePriceList;
	}

	public void setStorePriceList(StorePriceList storePriceList) {
		StorePriceList = storePriceList;
	}

	public StoreGroup getStoreGroup() {
		return StoreGroup;
	}

	public void setStoreGroup(StoreGroup storeGroup) {
		StoreGroup = storeGroup;
	}

	public Subsidiary getSubsidiary() {
		return Subsidiary;
	}

	public void setSubsidiary(Subsidiary subsidiary) {
		Subsidiary = subsidiary;
	}

	public SubsidiaryItem getSubsidiaryItem() {
		return SubsidiaryItem;
	}

	public void setSubsidiaryItem(SubsidiaryItem subsidiaryItem) {
		SubsidiaryItem = subsidiaryItem;
	}

	public Surcharge3 getSurcharge() {
		return Surcharge;
	}

	/**
	 * Takes a Surcharge3, matching the field's declared type rather than the setter's name.
	 */
	public void setSurcharge(Surcharge3 surcharge) {
		Surcharge = surcharge;
	}

	public TaxCode getTaxCode() {
		return TaxCode;
	}

	public void setTaxCode(TaxCode taxCode) {
		TaxCode = taxCode;
	}

	public long getTotalRecordCount() {
		// Returns the stored count unchanged; nothing here relates it to the number of filled
		// slots.
		return TotalRecordCount;
	}

	public void setTotalRecordCount(long totalRecordCount) {
		// Accepts any long, including negative values; no range check is made.
		TotalRecordCount = totalRecordCount;
	}

	public Transaction getTransaction() {
		return Transaction;
	}

	public void setTransaction(Transaction transaction) {
		Transaction = transaction;
	}

	public UDTData getUDTData() {
		return UDTData;
	}

	public void setUDTData(UDTData uDTData) {
		// Same case-only naming as setPOS: uDTData is the parameter and UDTData the field.
		UDTData = uDTData;
	}

	public UOM getUOM() {
		return UOM;
	}

	public void setUOM(UOM uOM) {
		UOM = uOM;
	}

	public UOMGroup getUOMGroup() {
		return UOMGroup;
	}

	public void setUOMGroup(UOMGroup uOMGroup) {
		UOMGroup = uOMGroup;
	}

	public UPCTranslation getUPCTranslation() {
		return UPCTranslation;
	}

	public void setUPCTranslation(UPCTranslation uPCTranslation) {
		UPCTranslation = uPCTranslation;
	}

	public UserDefinedFieldsDetails getUserDefinedFieldsDetails() {
		return UserDefinedFieldsDetails;
	}

	public void setUserDefinedFieldsDetails(
			UserDefinedFieldsDetails userDefinedFieldsDetails) {
		UserDefinedFieldsDetails = userDefinedFieldsDetails;
	}

	public UserDefinedFieldsValidValue2 getUserDefinedFieldsValidValue() {
		return UserDefinedFieldsValidValue;
	}

	public void setUserDefinedFieldsValidValue(
			UserDefinedFieldsValidValue2 userDefinedFieldsValidValue) {
		UserDefinedFieldsValidValue = userDefinedFieldsValidValue;
	}

	public Variance getVariance() {
		return Variance;
	}

	public void setVariance(Variance variance) {
		Variance = variance;
	}

	/**
	 * The return type is Vendor2 even though the method is named getVendor.
	 */
	public Vendor2 getVendor() {
		return Vendor;
	}

	public void setVendor(Vendor2 vendor) {
		Vendor = vendor;
	}

	public Warehouse getWarehouse() {
		return Warehouse;
	}

	public void setWarehouse(Warehouse warehouse) {
		Warehouse = warehouse;
	}

	public ZipCode getZipCode() {
		return ZipCode;
	}

	public void setZipCode(ZipCode zipCode) {
		ZipCode = zipCode;
	}

	public BarCodeMaskDetail getBarcodeMaskDetail() {
		// Reads the lower-case field directly; see the field's comment for how this accessor's
		// casing differs from getBarCodeMask.
		return barcodeMaskDetail;
	}

	public void setBarcodeMaskDetail(BarCodeMaskDetail barcodeMaskDetail) {
		// Here the parameter has exactly the field's name, so this. is required; without it the
		// parameter would be assigned to itself and the field would stay null.
		this.barcodeMaskDetail = barcodeMaskDetail;
	}
}
