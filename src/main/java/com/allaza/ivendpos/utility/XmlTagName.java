/*
 * Holds sets of named constants and nothing else. One enum, RetailObjectId, pairs each object kind
 * with a fixed integer code and can find a kind from its code; the remaining enums carry no data
 * beyond each constant's declared name and position. No state is shared and no call order is
 * required, and the linear code lookup in RetailObjectId is the only behaviour beyond what every
 * Java enum provides.
 */
package com.allaza.ivendpos.utility;

/**
 * Has no fields, constructors or methods of its own, so it serves only as an enclosing namespace,
 * and every constant is reached through a nested type such as XmlTagName.RetailObjectId.Product.
 */
public class XmlTagName {

	/**
	 * Retail Object ID
	 */
	public enum RetailObjectId {
		/**
		 * Each constant is given an explicit code that is separate from its declaration position.
		 * Codes rise strictly in declaration order but skip values, so code and ordinal() stop
		 * matching after the first gap: StockTransferSerial has code 56 at position 56, but the
		 * next constant, UPCTranslation, has code 59 at position 57.
		 */
		None(0),
		AccountsReceivable(1),
		Address(2),
		BarCodeMask(3),
		BarCodeMaskDetail(4),
		Comment(5),
		Contact(6),
		Country(7),
		Enterprise(8),
		ReasonCode(9),
		SaleAttribute(10),
		ShippingType(11),
		Signature(12),
		State(13),
		ZipCode(14),
		CommissionPlan(15),
		CommissionPlanDetail(16),
		UserCommission(17),
		UserCommissionDetail(18),
		CreditCard(19),
		Customer(20),
		CustomerCatalog(21),
		CustomerCatalogDetail(22),
		CustomerComment(23),
		CustomerGroup(24),
		CustomerPrinting(25),
		Fulfillment(26),
		FulfillmentDetail(27),
		FulfillmentPlan(28),
		FulfillmentPlanSurcharge(29),
		ZipCodeDeliveryRate(30),
		AlternateProduct(31),
		AssemblyComponent(32),
		Batch(33),
		GoodReceipt(34),
		GoodReceiptBatch(35),
		GoodReceiptDetail(36),
		GoodReceiptSerial(37),
		InventoryItem(38),
		GoodsIssue(39),
		GoodsIssueBatch(40),
		GoodsIssueDetail(41),
		GoodsIssueSerial(42),
		ItemPrinting(43),
		KitComponent(44),
		Manufacturer(45),
		Product(46),
		ProductBreakDown(47),
		ProductCategory(48),
		ProductCategoryProduct(49),
		ProductGroup(50),
		ProductImages(51),
		Serial(52),
		StockTransfer(53),
		StockTransferBatch(54),
		StockTransferDetail(55),
		StockTransferSerial(56),
		/**
		 * Codes 57 and 58 are not assigned, so byOrdinal(57) and byOrdinal(58) both return null.
		 */
		UPCTranslation(59),
		UpsellProduct(60),
		Warehouse(61),
		BreakSession(62),
		EmployeePosition(63),
		JobCode(64),
		LaborSession(65),
		LaborTransaction(66),
		Team(67),
		User(68),
		UserJobCode(69),
		CreditCardSurcharge(70),
		Currency(71),
		CurrencyDenomination(72),
		ExchangeRate(73),
		LayawayPlan(74),
		LayawayPlanProduct(75),
		LayawayPlanSurcharge(76),
		PaymentType(77),
		ConsignmentCondition(78),
		ConsignmentConditionProductMatrix(79),
		PriceList(80),
		PriceMatrix(81),
		RentalPlan(82),
		RentalPlanProduct(83),
		RentalPlanSurcharge(84),
		SpecialPriceDiscountGroup(85),
		SpecialPriceListDate(86),
		SpecialPriceListMaster(87),
		SpecialPriceListQuantity(88),
		Surcharge(89),
		Promotion(90),
		PromotionBuyOneGetOne(91),
		PromotionCombo(92),
		PromotionComboDetail(93),
		Coupon(94),
		PromotionQuickComboDetail(95),
		PromotionSaleDiscount(96),
		PurchaseOrder(97),
		PurchaseOrderDetail(98),
		Vendor(99),
		VendorCatalog(100),
		VendorCatalogDetail(101),
		VendorComment(102),
		RentalBilling(103),
		RentalStatus(104),
		Department(105),
		Event(106),
		HardwareProfile(107),
		POS(108),
		PrintFormat(109),
		PrintProfile(110),
		PrintProfileDetail(111),
		RetailMessages(112),
		RetailProfile(113),
		Store(114),
		/**
		 * Code 115 is skipped between Store and SecurityFunction, so looking it up yields null.
		 */
		SecurityFunction(116),
		SecurityGroup(117),
		SecurityGroupSecurityFunction(118),
		SecurityGroupSecuritySubFunction(119),
		SecurityRole(120),
		SecurityRoleSecurityFunction(121),
		SecurityRoleSecuritySubFunction(122),
		SecuritySubFunction(123),
		SecurityUser(124),
		TaxAuthority(125),
		TaxAuthorityType(126),
		TaxCode(127),
		TaxCodeByZipCode(128),
		TaxCodeDetail(129),
		TaxEvent(130),
		TaxEventDetail(131),
		Count(132),
		CountDenomination(133),
		CountDetail(134),
		CountInventory(135),
		Session(136),
		SessionDetail(137),
		SessionInventory(138),
		SessionTransaction(139),
		SessionUser(140),
		Till(141),
		ARPayment(142),
		Transaction(143),
		TransactionAttribute(144),
		TransactionAudit(145),
		TransactionBatch(146),
		TransactionConsignment(147),
		TransactionLayaway(148),
		TransactionPayment(149),
		TransactionRental(150),
		TransactionSaleItem(151),
		TransactionSalesPerson(152),
		TransactionSerial(153),
		TransactionSignature(154),
		TransactionSurcharge(155),
		PromotionBuyOneGetOneAssociate(156),
		PromotionBuyOneGetOnePrincipal(157),
		PaymentProcessorSetup(158),
		PoleDisplayMessage(159),
		TransactionOrder(160),
		HardwareDevice(161),
		Skin(162),
		CustomerAddress(163),
		VendorAddress(164),
		TaxTaxPeriodDefinition(165),
		FulfillmentDeliveryDetail(166),
		ProductBuildBreak(167),
		ProductBuildBreakDetail(168),
		InventoryTransactionSurcharge(169),
		PromotionStore(170),
		TransactionInstallmentDetail(171),
		InventoryItemLog(172),
		SerialLog(173),
		BatchLog(174),
		TillDetail(175),
		TillVariance(176),
		TillVarianceDetail(177),
		TransactionStatus(178),
		SystemInformation(179),
		CustomSeries(180),
		Expense(181),
		TransactionQuotation(182),
		PaymentTypeAttribute(183),
		TransactionPaymentAttribute(184),
		TransactionPromotionDetails(185),
		SpecialPriceDiscountGroupDate(186),
		ProductAttribute(187),
		AttributeMaster(188),
		AttributeDetail(189),
		Report(190),
		CustomTransactionInfoGrid(191),
		CustomTransactionInfoGridDetail(192),
		CountPaymentDetail(193),
		MasterTill(194),
		GiftCertificate(195),
		TransactionGiftCertificate(196),
		VendorProduct(197),
		GiftCertificateLog(198),
		ExpiredGiftCertificate(199),
		TransactionConsolidation(200),
		GoodsReturn(201),
		GoodsReturnDetail(202),
		GoodsReturnBatch(203),
		GoodsReturnSerial(204),
		LineItemAttribute(205),
		Query(206),
		PaymentTypeStore(207),
		PromotionExcludedItem(208),
		ProductSurcharge(209),
		TransactionLineItemAttribute(210),
		TransactionLostSales(211),
		AttributeValidValues(212),
		InventoryCycleSetup(213),
		/**
		 * Code 214 is not assigned; the sequence resumes at 215 here.
		 */
		StockTransferRequest(215),
		StockTransferRequestDetail(216),
		ReplicationObjectMap(217),
		SearchGridColumn(218),
		CustomerContact(219),
		NumberSeries(220),
		DocumentNumberSeries(221),
		StoreGroupBase(222),
		MasterTillFloatAmountDetail(223),
		EventStore(224),
		PasswordPolicy(225),
		TransactionPrinting(226),
		Collection(227),
		CollectionDetail(228),
		/**
		 * Code 229 is skipped between CollectionDetail and FiscalMask.
		 */
		FiscalMask(230),
		TaxCodeCondition(231),
		ProductClass(232),
		County(233),
		PromotionBonusBuys(234),
		PromotionApplicability(235),
		PromotionApplicabilityDetail(236),
		PromotionBuy(237),
		PromotionGet(238),
		CouponCondition(239),
		TransactionDeliveryInformation(240),
		TransactionCoupon(241),
		DiscountGroupSetup(242),
		SpecialPriceDiscountGroupQuantity(243),
		TransactionLoyalty(244),
		CustomTransactionInfoGridStore(245),
		Package(246),
		PackageGroup(247),
		PackageDetail(248),
		PassbookSetting(249),
		ReplicationTransactionMobile(250),
		POSDocumentNumberSeries(251),
		PurgeMaster(252),
		PurgeHistory(253),
		ProductBuildBreakBatch(254),
		PromotionProductDetail(255),
		ElectronicInvoice(256),
		ProductSalesPerson(257),
		EmailTemplate(258),
		RegisteredMCInfo(259),
		ItemMatrixGlobalSetting(260),
		ItemMatrixCodeSetting(261),
		Bank(262),
		UOMLengthWidth(263),
		UOMWeight(264),
		UOM(265),
		UOMGroup(266),
		UOMGroupDetail(267),
		UOMPackage(268),
		ProductBarCode(269),
		UOMPriceMatrix(270),
		ThermalLabel(271),
		LabelPrintField(272),
		ValidationRule(273),
		ProductCost(274),
		ProductCostAudit(275),
		MerchandiseHierarchy(276),
		MerchandiseHierarchyDetail(277),
		ProductMerchandiseHierarchy(278),
		ProductMerchandiseHierarchyLog(279),
		Dashboard(280),
		MRPSettings(281),
		PlanningScenario(282),
		PlanningScenarioDetails(283),
		Recommendation(284),
		RegisteredHandheldInfo(285),
		/**
		 * Codes 286 and 287 are skipped before this constant, and 289 through 298 are skipped
		 * after it, so the next constant starts at 299.
		 */
		PropertyCaptionSetup(288),
		ForecastPlanning(299),
		ForecastPlanningDetails(300),
		ForecastRecommendation(301),
		InventoryRevaluation(302),
		InventoryRevaluationDetail(303),
		Schedule(304),
		MobilePOSDelivery(305),
		EmailSMSTemplate(306),
		DeliveryPackage(307),
		DeliveryPackageDetails(308),
		DeliveryPackageBatch(309),
		DeliveryPackageSerial(310),
		SecurityUserStoreMapping(311),
		BranchSetup(312),
		CustomerBranch(313),
		VendorBranch(314),
		SchedulerLog(315),
		ProductDefaultSetting(316),
		DatabaseBackup(317),
		SMSReply(318),
		ArrAccountsReceivableLog(319),
		rtlStoreData(320),
		PaymentTypeSurcharge(321),
		PaymentTypeDiscount(322),
		EULAInformation(323),
		TransactionReceipt(324),
		ProductCostUpdateLog(325),
		LanguageTranslation(326),
		LanguageTranslationDetail(327),
		LoyaltyConfig(328),
		Plan(329),
		PlanDetails(330),
		PlanExceptionRules(331),
		PlanApplicability(332),
		PlanApplicabilityDetail(333),
		Slab(334),
		Points(335),
		PointsDetail(336),
		PointsSummary(337),
		LoyaltyCardInformation(338),
		LoyaltyCardTransfer(339),
		LoyaltyCardTransferDetails(340),
		SpecialDays(341),
		PlanSpecialDays(342),
		LoyaltyNotification(343),
		AdjustmentJournal(344),
		AdjustmentJournalDetails(345),
		LoyaltyEmailTemplate(346),
		LoyaltyMailData(347),
		LoyaltyMailSentHistory(348),
		LoyaltySMSTemplate(349),
		LoyaltySMSSentHistory(350),
		LoyaltyPointsExpiry(351),
		LoyaltyPrePrintedCard(352),
		LoyaltyPrePrintedCardDetails(353),
		LoyaltyCumulativeAwardDetail(354),
		LoyaltyCumulativePointsAwardDetail(355),
		LoyaltyMembershipGroup(356),
		CouponIssue(357),
		SecurityUserSession(358),
		Stage(359),
		StageAuthorizationTemplate(360),
		StageDocumentAuthorization(361),
		StageApprover(362),
		StageTemplateList(363),
		VendorGroup(364),
		TransactionStageApprovalLog(365),
		CultureInformation(366),
		AlertNotification(367),
		AlertSchedule(368),
		AlertNotificationUser(369),
		SystemNotification(370),
		SystemNotificationUser(371),
		ProductGrossMargin(372),
		ProductGrossMarginDetail(373),
		ProductMarginCalculation(374),
		AuditLog(375),
		AuditLogFilter(376),
		CustomerDiscountGroup(377),
		CustomerPriceGroup(378),
		ProductDiscountGroup(379),
		DiscountGroup(380),
		SalesPrice(381),
		PurchasePrice(382),
		ProductPriceManager(383),
		ProductPriceManagerDetail(384),
		ViewLayoutSettings(385),
		Location(386),
		Subsidiary(387),
		LoyaltyTransactionImportHistory(388),
		LocationStockTransfer(389),
		LocationStockTransferDetail(390),
		LocationStockTransferBatch(391),
		LocationStockTransferSerial(392),
		InventoryLocation(393),
		InventoryLocationLog(394),
		BatchLocation(395),
		BatchLocationLog(396),
		SubsidiaryItem(397),
		DisplayProfile(398),
		AuditLogMaster(399),
		ReferralSetup(400),
		VendorWarehouseItem(401),
		CustomerWarehouseItem(402),
		PassNotification(403),
		POSButtonInfo(404),
		POSButtonGrid(405),
		POSLayoutDetail(406),
		POSOperationTypeParam(407),
		POSOperationType(408),
		POSButtonStyle(409),
		POSLayout(410),
		StorePriceList(411),
		POSTabImage(412),
		RegisteredApplication(413),
		RegisteredApplicationEvents(414),
		/**
		 * The codes jump from 414 to 443 here and then to 500 and 501, so anything that assumes
		 * dense codes, such as an array indexed by code, would need room for the gaps.
		 */
		RedeemedGiftCertificate(443),
		EventNotification(500),
		Integration(501),
		/**
		 * Codes from here on are in the thousands, well away from the dense range that ends at
		 * 501.
		 */
		QuantityUpdate(1010),
		DeliveryFromSBO(1015),
		/**
		 * These five codes run from 5000 through 5004 with no gaps, and the two after them are
		 * 6000 and 6001.
		 */
		UserDefinedField(5000),
		UserDefinedFieldDetail(5001),
		UserDefinedFieldDetailValidValue(5002),
		UserDefinedTable(5003),
		UDT(5004),
		Addon(6000),
		AddonSetting(6001);
		/**
		 * Stores the code fixed at construction, and byOrdinal matches against it. Because the
		 * lookup returns the first declared match, a second constant given an existing code could
		 * never be found by code.
		 */
		private final int elementValue;

		/**
		 * Enum constructors are implicitly private; this one only records the code written in each
		 * constant's declaration.
		 */
		private RetailObjectId(int elementValue) {
			this.elementValue = elementValue;
		}

		/**
		 * Matches the argument against each constant's elementValue, not its ordinal(). For
		 * example, byOrdinal(59) returns UPCTranslation even though UPCTranslation.ordinal() is
		 * 57, and byOrdinal(56) returns StockTransferSerial, the last code that still equals its
		 * position.
		 */
		public static RetailObjectId byOrdinal(int ordinal) {
			// values() hands back a new array on each call, and the scan runs in declaration
			// order, so each lookup takes time linear in the number of constants. Codes near the
			// end, such as 6001, cost the most.
			for (RetailObjectId type : RetailObjectId.values()) {
				if (type.elementValue == ordinal) {
					return type;
				}
			}
			// Reached for any code with no constant, including skipped values like 115, negative
			// numbers and anything above 6001. Callers get null here, whereas valueOf throws on an
			// unknown name.
			return null;
		}

		/**
		 * Returns the code, the inverse of byOrdinal: since the codes strictly increase,
		 * RetailObjectId.byOrdinal(x.getElementValue()) returns x for every constant x.
		 */
		public int getElementValue() {
			return elementValue;
		}
	}

	/**
	 * SyncCompleteSuccessfully is declared here and also in SynchronizationDeltaQueueCall. They
	 * are distinct types, so a constant of one never equals the same-named constant of the other,
	 * and a switch over one type cannot use the other's labels.
	 */
	public enum SynchronizationError {
		InternetNotAvailable, IvendServerNotReachable, SyncCompleteSuccessfully, DeltaQueueError
	}

	/**
	 * Has no codes, so each constant's identity is only its name and declaration position.
	 */
	public enum SynchronizationDeltaQueueCall {
		ErrorSynchronizationCall, ShowRetryDialog, SyncCompleteSuccessfully
	}

	/**
	 * Combines failure kinds, one success constant (InitializationCompleteSuccessfully) and
	 * ZipDownload in a single type. A switch over it must name each case, because no constant
	 * carries a message or code.
	 */
	public enum InitializationError {
		InternetNotAvailable,
		IvendServerNotReachable,
		DeviceRegistrationError,
		InitilizeAuthenticateError,
		InitializationCompleteSuccessfully,
		Exception,
		DeltaQueueError,
		InitializeFailure,
		ZipDownload
	}

	/**
	 * Shares the ShowRetryDialog name with SynchronizationDeltaQueueCall. The two constants still
	 * belong to different types and do not compare equal.
	 */
	public enum InitializationCall {
		ErrorInitializationCall, ShowRetryDialog, InitializationCompleteSuccessfully, BreakTheTask
	}

	/**
	 * name() returns each identifier exactly as declared, so renaming a constant also changes the
	 * text it produces. The blank line before the closing brace has no effect.
	 */
	public enum TransactionServerTagName {
		Transaction,
		ARPaymentItems,
		SalesPersons,
		Surcharges,
		Payments,
		PaymentAttributes,		
		OrderItems,
		OrderSurcharge,
		OrderSalesPerson,
		SaleItems,
		SaleSurcharge,
		SaleSalesPerson,
		DeliveryItems,
		DeliverySurcharge,
		DeliverySalesPerson,
		SaleExchangeItems,
		SaleExchangeSurcharge,
		SaleExchangeSalesPerson,
		RefundItems,
		RefundSurcharge,
		RefundSalesPerson,
		TransactionFulfillments,
		TransactionFulfillmentDetails,
		TransactionFulfillmentSurcharge
		
	}

	/**
	 * The constants repeat a four-part group of Item, Surcharge, SalesPerson and LineAttribute for
	 * each document kind: Sale, Refund, SalesOrder, Layaway, Gc, Exchange, Delivery, Quotation and
	 * CouponIssue. Spellings within a group are kept as declared, for example GcItem beside
	 * GCSalesPerson and SalesOrderItem beside SaleOrderLineAttribute, and name() returns them
	 * unchanged.
	 */
	public enum PostTransactionTagName {
		PostTransaction,
		SalesPerson,
		SaleItem,
		SaleSurcharge,
		SaleSalesPerson,
		SaleLineAttribute,
		RefundItem,
		RefundSurcharge,
		RefundSalesPerson,
		RefundLineAttribute,
		SalesOrderItem,
		SalesOrderSurcharge,
		SalesOrderSalesPerson,
		SaleOrderLineAttribute,
		LayawayItem,
		LayawaySurcharge,
		LayawaySalesPerson,
		LayawayLineAttribute,
		GcItem,
		GcSurcharge,
		GCSalesPerson,
		GCLineAttribute,
		ExchangeItem,
		ExchangeSurcharge,
		ExchangeSalesPerson,
		ExchangeLineAttribute,
		DeliveryItem,
		DeliverySurcharge,
		DeliverySalesPerson,
		DeliveryLineAttribute,
		QuotationItem,
		QuotationSurcharge,
		QuotationSalesPerson,
		QuotationLineAttribute,
		CouponIssueItem,
		CouponIssueSurcharge,
		CouponIssueSalesPerson,
		CouponIssueLineAttribute,
		SaleAttribute,
		SurchargeList,
		Payments
	}

	/**
	 * Seven plain constants with no payload; their order sets ordinal() and the iteration order of
	 * values().
	 */
	public enum PrintersCustomReceiptTagName {
		Receipt,
		ArrayOfPrintableItems,
		SalesProductFormat,
		TenderFormat,
		CreditDebitCardInfo,
		PaymentProcessor,
		TaxCodeBreakupFormat
	}

	/**
	 * The trailing comma after the last constant is legal Java and adds no constant, so this enum
	 * has exactly two members.
	 */
	public enum DeltaQueueDeliverypackageTagName {
		DeliveryPackage,
		DeliveryAddress,
	}

	public enum DeltaQueueWarehouseTagName {
		Warehouse,
		WarehouseAddress,
	}

	/**
	 * Spelling is kept as declared, so name() on the second constant returns TaxPeriodDefination.
	 */
	public enum DeltaQueueTaxCodeListTagName {
		TaxCode,
		TaxPeriodDefination
	}

	/**
	 * Adding a constant anywhere but the end shifts the ordinal() of every constant after it.
	 * RetailObjectId avoids this by storing explicit codes.
	 */
	public enum DeltaQueueProductTagName {
		Product,
		AssemblyComponents,
		KitComponents,
		ProductInventoryList,
		UserFieldsList,
		InventoryLocation,
		ApplicableSubsidiaries
	}

	public enum DeltaQueueBarcodeMaskTagName {
		BarCodeMask,
		BarCodeMaskDetail,
	}

	public enum DeltaQueuePriceListTagName {
		PriceList,
		PriceMatrix,
		/**
		 * The spelling PriceUOMMatrix differs from PriceUoMMatrix in DeltaQueueXmlTagName, and
		 * name() returns the two strings differently, so they do not compare equal as text.
		 */
		PriceUOMMatrix
	}

	public enum DeltaQueueLineAttributeTagName {
		LineAttribute,
		AttributeValidValue,
	}

	public enum DeltaQueueSaleAttributeTagName {
		SaleAttribute,
		AttributeValidValue,
	}

	/**
	 * Holds the same first eight names as DeltaQueueLoyaltyCustomerTagName, which adds
	 * AccountsReceivableList at the end. DeltaQueueCustomerTagName is that enum without
	 * LoyaltyCardInformation.
	 */
	public enum DeltaQueueLoyaltyCardTagName {
		LoyaltyCardInformation,
		Customer,
		CustomerAddress,
		ShippingAddresses,
		BillingAddresses,
		UserFieldsList,
		Contacts,
		ApplicableSubsidiaries
	}

	/**
	 * Because LoyaltyCardInformation comes first, each constant's ordinal() here is one higher
	 * than the same-named constant in DeltaQueueCustomerTagName; Customer, for example, is 1 here
	 * and 0 there.
	 */
	public enum DeltaQueueLoyaltyCustomerTagName {
		LoyaltyCardInformation,
		Customer,
		CustomerAddress,
		ShippingAddresses,
		BillingAddresses,
		UserFieldsList,
		Contacts,
		ApplicableSubsidiaries,
		AccountsReceivableList
	}

	public enum DeltaQueueCustomerTagName {
		Customer,
		CustomerAddress,
		ShippingAddresses,
		BillingAddresses,
		UserFieldsList,
		Contacts,
		ApplicableSubsidiaries,
		AccountsReceivableList
	}

	/**
	 * The detail constant ends in List, while RetailObjectId names the same kind
	 * CustomTransactionInfoGridDetail.
	 */
	public enum DeltaQueueCustomTransactionInfoGridTagName {
		CustomTransactionInfoGrid,
		CustomTransactionInfoGridDetailList,
	}

	/**
	 * The only constant; the same name also appears in the product, loyalty, customer and employee
	 * tag enums as a separate constant of each type.
	 */
	public enum DeltaQueueSubSubsidiaryItemTagName {
		ApplicableSubsidiaries
	}

	public enum DeltaQueueLayawayPlanTagName {
		LayawayPlan,
		LayawayPlanSurchargeList,
	}

	public enum DeltaQueueEmployeeTagName {
		Employee,
		ApplicableSubsidiaries
	}

	public enum DeltaQueueFulfillmentPlanTagName {
		FulfillmentPlan,
		FulfillmentPlanSurchargeList,
	}

	public enum DeltaQueueCurrencyTagName {
		Currency,
		CurrencyDenomination,
	}

	/**
	 * The four constants match, by name, RetailObjectId constants with codes 77, 183, 321 and 322.
	 * Nothing here links the two types.
	 */
	public enum DeltaQueuePaymentTypeAttributeTagName {
		PaymentType,
		PaymentTypeAttribute,
		PaymentTypeSurcharge,
		PaymentTypeDiscount,
	}

	/**
	 * Its first two names match the first two constants of DeltaQueueXmlTagName, but they are
	 * separate types and have no conversion between them.
	 */
	public enum DeltaQueueScriptXmlTagName {
		ArrayOfIntegrationQueue,
		IntegrationQueue,
		OperationType,
		SQLQuery,
		TotalRecordCount,
		IntegrationKey,
		ProductImage,
		SourceType
	}

	/**
	 * Ordinals follow the declared order, and nothing but position ties these constants to
	 * RetailObjectId codes. For example, Product is declared here at a position unrelated to its
	 * code of 46 there.
	 */
	public enum DeltaQueueXmlTagName {
		ArrayOfIntegrationQueue,
		IntegrationQueue,
		Batch,
		Country,
		Coupon,
		Currency,
		CustomTransactionInfoGrid,
		Customer,
		CustomerGroup,
		Employee,
		Subsidiary,
		Enterprise,
		GoodsIssue,
		GoodsReceipt,
		GoodsReturn,
		InventoryItem,
		LayawayPlan,
		ApplicableSubsidiaries,
		Manufacturer,
		POS,
		POSNumberSeriesMaster,
		PaymentType,
		PriceList,
		PriceMatrix,
		/**
		 * The spelling uses a lowercase o in Uo, and name() returns it that way.
		 */
		PriceUoMMatrix,
		Product,
		ProductCategory,
		ProductGroup,
		ProductImage,
		PurchaseOrder,
		RetailProfile,
		SecurityUser,
		Serial,
		ShippingType,
		State,
		StockTransfer,
		StockTransferRequest,
		Store,
		StoreExpense,
		Surcharge,
		TaxCode,
		Transaction,
		UPCTranslation,
		Warehouse,
		FulfillmentPlan,
		TaxCodeCondition,
		SecurityRights,
		UOM,
		UOMGroup,
		BarCodeMask,
		SaleAttribute,
		LineAttribute,
		ExchangeRate,
		DeliveryPackage,
		/**
		 * Uses the name UserFields, while the per-entity enums above use UserFieldsList.
		 */
		UserFields,
		UserDefinedFieldsDetails,
		LoyaltySetup,
		UserDefinedFieldsValidValue,
		LoyaltyCardInformation,
		BatchLocation,
		Location,
		ProductCost,
		InventoryLocation,
		SalesPrice,
		DiscountGroup,
		CustomerPriceGroup,
		CustomerDiscountGroup,
		ProductDiscountGroup,
		OperationType,
		SubsidiaryItem,
		StorePriceList,
		/**
		 * StoreGroup is the last constant, so appending new names after it leaves every existing
		 * ordinal() unchanged.
		 */
		StoreGroup
	}
}
