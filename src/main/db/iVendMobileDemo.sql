-- Schema and demo rows of the demo database (assets/iVendMobileDemo.zip, built by build-demo-db.py).
-- Every table and column that the code reads or writes; the plainest rows the demo needs.

-- ---------------------------------------------------------------------------------------------
-- Login: store, POS, enterprise, user, role and rights, read by dbhelper.LoginDataHelper.
-- The demo user is admin / admin. IsPasswordHashed = 1, so the login screens compare Password with
-- Base64(SHA-256(UTF-16LE(password))), the form the code's sha256() produces.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS CfgEnterprise (
    EnterpriseKey nvarchar(50) NOT NULL PRIMARY KEY,
    CompanyName nvarchar(100),
    IsMultipleSubsidiaryEnabled bit NOT NULL DEFAULT 0,
    RetailProfileKey nvarchar(50),
    AddressKey nvarchar(50),
    SellTaxCodeKey nvarchar(50),
    PurchaseTaxCodeKey nvarchar(50),
    FederalTaxId nvarchar(50),
    AllowNegativeInventory INTEGER DEFAULT 0,
    ERPSystemType INTEGER DEFAULT 0,
    Localization nvarchar(100),
    RoundingType INTEGER DEFAULT 0,
    CheckCustomerCreditLimit INTEGER DEFAULT 0,
    PricingResolution nvarchar(100),
    ShowProductListByVendor INTEGER DEFAULT 0,
    UseTransactionConsolidation INTEGER DEFAULT 0,
    UseCashCustomerForConsolidation INTEGER DEFAULT 0,
    RollupIntervalType INTEGER DEFAULT 0,
    RollupInterval INTEGER DEFAULT 0,
    UseInterstoreTransaction INTEGER DEFAULT 0,
    UseSerialBasedPricing INTEGER DEFAULT 0,
    SaleDiscountAfterTax INTEGER DEFAULT 0,
    IgnoreDiscountItemsForSaleDiscount INTEGER DEFAULT 0,
    AllowMultipleTransactionMode INTEGER DEFAULT 0,
    AllowMultipleSalesPersonOnItem INTEGER DEFAULT 0,
    IsLoyaltyEnabled INTEGER DEFAULT 0,
    LoyaltyServiceEndPoint nvarchar(100),
    OpenSalesAttributeAutomatically INTEGER DEFAULT 0,
    ApplyLayawayOnSale INTEGER DEFAULT 0,
    CollectSaleOrderAdvance INTEGER DEFAULT 0,
    RoundAmountInInvoice INTEGER DEFAULT 0,
    IsClubEnabled INTEGER DEFAULT 0,
    ClubServiceEndPoint nvarchar(100),
    ClubUserId nvarchar(50),
    ClubPassword nvarchar(100),
    AllowGiftCertificateSaleRedemption INTEGER DEFAULT 0,
    CanDeliverFromGeneralWarehouse INTEGER DEFAULT 0,
    ParticipateInUserExperience INTEGER DEFAULT 0,
    RollupOnlyCashCustomerInvoices INTEGER DEFAULT 0,
    IsPassbookIntegrated INTEGER DEFAULT 0,
    AllowPriceChangeInGRPO INTEGER DEFAULT 0,
    SmtpServerHost nvarchar(100),
    SmtpUserName nvarchar(100),
    SmtpUserPassword nvarchar(100),
    SmtpServerPort INTEGER DEFAULT 0,
    SmtpServerEnableSSL nvarchar(100),
    Email nvarchar(100),
    AutoSelectSerialBatchType INTEGER DEFAULT 0,
    TransactionServerType INTEGER DEFAULT 0,
    ApiServerEnableSSL nvarchar(100),
    ApiServerAdvanceSetting nvarchar(100),
    ApiServerAddress nvarchar(100),
    AllowPartialReceivingOfInventory INTEGER DEFAULT 0,
    CompanyId nvarchar(50),
    IsTrxServerIntegrated INTEGER DEFAULT 0,
    TransactionSearchType INTEGER DEFAULT 0,
    TransactionRecordsCount INTEGER DEFAULT 0,
    ExchangeTransactionDataBetweenStore INTEGER DEFAULT 0,
    FontName nvarchar(100),
    ReplicationBatchSize INTEGER DEFAULT 0,
    AllowUserDefinedProductId nvarchar(50),
    ExpiryDateRequiredForBatch INTEGER DEFAULT 0,
    ExpiryDateRequiredForSerial INTEGER DEFAULT 0,
    ManageStoreWiseExchangeRates INTEGER DEFAULT 0,
    IsBranchEnabled INTEGER DEFAULT 0,
    AllowAddItemInGoodReturnForGRPO INTEGER DEFAULT 0,
    AllowBackDateAtEndOfDay INTEGER DEFAULT 0,
    EnableSMSNotification INTEGER DEFAULT 0,
    SMSGateway nvarchar(100),
    Location nvarchar(100),
    AssemblyName nvarchar(100),
    ClassName nvarchar(100),
    ConfigData nvarchar(100),
    CompanyTimeZoneId nvarchar(50),
    CompanyTimeZoneOffSetInMinutes nvarchar(100),
    AssignCustomerToAllBranch INTEGER DEFAULT 0,
    UseAdvanceAuthorization INTEGER DEFAULT 0,
    CultureInfo nvarchar(100),
    AllowOverReceivingInGRPO INTEGER DEFAULT 0,
    AllowOverReceivingInStockTransfer INTEGER DEFAULT 0,
    EnableLocation INTEGER DEFAULT 0,
    AllowGCRedemptionAcrossSubsidiaries INTEGER DEFAULT 0,
    AllowLoyaltyAcrossSubsidiaries INTEGER DEFAULT 0,
    EnableLogReplication INTEGER DEFAULT 0,
    AssignCustomersToAllSubsidiary INTEGER DEFAULT 0,
    InventoryCountMergeDateType INTEGER DEFAULT 0,
    AllowZeroPrice INTEGER DEFAULT 0,
    InventoryReplicationInStoreGroup nvarchar(100),
    ValidateTransactionOnRefund INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
INSERT INTO CfgEnterprise (EnterpriseKey, CompanyName, IsMultipleSubsidiaryEnabled, RetailProfileKey)
VALUES ('1', 'iVend Demo', 0, '0');

CREATE TABLE IF NOT EXISTS RtlSubsidiary (
    SubsidiaryKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    CultureInfo nvarchar(20),
    IsDeleted INTEGER DEFAULT 0,
    Description nvarchar(200),
    AddressKey nvarchar(50),
    IsDefault bit DEFAULT 0,
    IsTaxInclusive bit DEFAULT 0,
    LocalCurrencyKey nvarchar(50),
    TimeZoneId nvarchar(100),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
INSERT INTO RtlSubsidiary (SubsidiaryKey, Id, CultureInfo) VALUES ('1', 'MAIN', 'en-US');

CREATE TABLE IF NOT EXISTS SubSubsidiaryItem (
    SubsidiaryItemKey nvarchar(50) NOT NULL PRIMARY KEY,
    SubsidiaryKey nvarchar(50) NOT NULL,
    SourceKey nvarchar(50) NOT NULL,
    SourceType INTEGER NOT NULL,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PmtCurrency (
    CurrencyKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    CultureInfo nvarchar(20),
    Description nvarchar(100),
    IsBaseCurrency INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    AccountingID nvarchar(100),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
INSERT INTO PmtCurrency (CurrencyKey, Id, CultureInfo) VALUES ('1', 'USD', 'en-US');

CREATE TABLE IF NOT EXISTS InvWarehouse (
    WarehouseKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    SubsidiaryKey nvarchar(50),
    Description nvarchar(100),
    AddressKey nvarchar(50),
    SalesTaxCodeKey nvarchar(50),
    PurchaseTaxCodeKey nvarchar(50),
    PriceListKey nvarchar(50),
    BranchCode nvarchar(100),
    WarehouseType INTEGER DEFAULT 0,
    InTransitWarehouseKey nvarchar(50),
    OwnerShipType INTEGER DEFAULT 0,
    SalesLocationKey nvarchar(50),
    RefundLocationKey nvarchar(50),
    FulfilmentLocationKey nvarchar(50),
    GoodsReceiveLocationKey nvarchar(50),
    StockTransferLocationKey nvarchar(50),
    GoodsIssueLocationKey nvarchar(50),
    GoodsReturnLocationKey nvarchar(50),
    IsLocationEnabled INTEGER DEFAULT 0,
    DefaultLocationKey nvarchar(50),
    UseDefaultLocation INTEGER DEFAULT 0,
    AllowNegativeInventory INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    InventoryStoreGroupKey nvarchar(50),
    IsActive INTEGER DEFAULT 0
);
INSERT INTO InvWarehouse (WarehouseKey, Id, SubsidiaryKey) VALUES ('1', 'WH01', '1');

-- BusinessDate is stored as yyyy-MM-dd. Only the first row (rowid 1) is the store of this device.
CREATE TABLE IF NOT EXISTS RtlStore (
    StoreKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    WarehouseKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    BaseCurrencyKey nvarchar(50),
    CashCustomerKey nvarchar(50),
    RetailProfileKey nvarchar(50),
    BusinessDate datetime,
    Description nvarchar(100),
    AddressKey nvarchar(50),
    SalesTaxCodeKey nvarchar(50),
    PurchaseTaxCodeKey nvarchar(50),
    Email nvarchar(100),
    BankAccount nvarchar(100),
    Bank nvarchar(100),
    SiteId nvarchar(50),
    PriceListKey nvarchar(50),
    LayawayPlanKey nvarchar(50),
    FulfillmentPlanKey nvarchar(50),
    SalesPersonKey nvarchar(50),
    HardwareProfileKey nvarchar(50),
    PricingStoreGroupKey nvarchar(50),
    LayawayFulfillmentPlanKey nvarchar(50),
    StoreType INTEGER DEFAULT 0,
    TaxationStoreGroupKey nvarchar(50),
    RetailPriceListKey nvarchar(50),
    CustomerPriceGroupKey nvarchar(50),
    CustomerTemplateKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    ReassignAllTillsAtEOD nvarchar(100),
    RestartTransactionIdAtEOD nvarchar(100),
    IsLoyaltyEnabled INTEGER DEFAULT 0,
    LoyaltyServiceEndPoint nvarchar(100),
    EStoreUserId nvarchar(50),
    EStorePassword nvarchar(100),
    EStoreURL nvarchar(100),
    DeviceId nvarchar(50),
    IsEStorePasswordHashed INTEGER DEFAULT 0,
    LoyaltySiteId nvarchar(50),
    CostPriceListKey nvarchar(50),
    IsOnPremise INTEGER DEFAULT 0,
    IsAddOnUpdated INTEGER DEFAULT 0,
    ApiServerEnableSSL nvarchar(100),
    ApiServerAdvanceSetting nvarchar(100),
    ApiServerAddress nvarchar(100),
    IsOfflinePOSEnabled INTEGER DEFAULT 0,
    UseStoreSchedulerService INTEGER DEFAULT 0,
    TaxNumber nvarchar(100)
);
INSERT INTO RtlStore (StoreKey, Id, WarehouseKey, SubsidiaryKey, BaseCurrencyKey, CashCustomerKey, RetailProfileKey, BusinessDate)
VALUES ('1', 'STORE01', '1', '1', '1', '1', '0', '2026-01-01');

-- HardwareId is the device's UDID preference.
CREATE TABLE IF NOT EXISTS RtlPOS (
    POSKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    StoreKey nvarchar(50),
    HardwareId nvarchar(100),
    RetailProfileKey nvarchar(50),
    Description nvarchar(100),
    DepartmentKey nvarchar(50),
    HardwareProfileKey nvarchar(50),
    PrintProfileKey nvarchar(50),
    IsEnabled INTEGER DEFAULT 0,
    POSType INTEGER DEFAULT 0,
    SaleLocationKey nvarchar(50),
    SaleRefundLocationKey nvarchar(50),
    FulfillmentLocationKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsVirtualPOS INTEGER DEFAULT 0,
    ApiToken nvarchar(100),
    DataSourceType INTEGER DEFAULT 0,
    CurrentVersion nvarchar(100),
    PaymentProcessorSetupKey nvarchar(50),
    IsAddOnUpdated INTEGER DEFAULT 0,
    POSSiteId nvarchar(50),
    IsOfflineEnabled INTEGER DEFAULT 0,
    PaymentProcessorUniqueIdentifier nvarchar(100),
    CurrentDBVersion nvarchar(100),
    InitializationInProgress nvarchar(100),
    IsCustomerDisplayEnabled INTEGER DEFAULT 0,
    CustomerDisplayKey nvarchar(50),
    PatchVersion nvarchar(100),
    HardwareKey nvarchar(50)
);
INSERT INTO RtlPOS (POSKey, Id, StoreKey, HardwareId, RetailProfileKey) VALUES ('1', 'POS01', '1', '', '0');

-- ProfileData holds the retail profile XML (TransactionMode, LoginOnPreviousBusinessDate ...).
CREATE TABLE IF NOT EXISTS RtlRetailProfile (
    RetailProfileKey nvarchar(50) NOT NULL PRIMARY KEY,
    ProfileData ntext,
    Id nvarchar(50),
    Description nvarchar(200),
    LayoutKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS RtlPOSDocumentNumberSeries (
    POSDocumentNumberSeriesKey nvarchar(50) NOT NULL PRIMARY KEY,
    CurrentNumber nvarchar(100),
    StoreKey nvarchar(50),
    POSKey nvarchar(50),
    StartDate datetime,
    EndDate datetime,
    Prefix nvarchar(100),
    StartNumber nvarchar(100),
    EndNumber nvarchar(100),
    Suffix nvarchar(100),
    AuthorizationCode nvarchar(100),
    IsActive INTEGER DEFAULT 0,
    DocumentType INTEGER DEFAULT 0,
    Description nvarchar(100),
    ResetAtEndOfDay nvarchar(100),
    ApplicableForEnterprise nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    DocumentNumberSeriesType INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS LbrUser (
    UserKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    IsActive bit NOT NULL DEFAULT 1,
    FirstName nvarchar(100),
    MiddleName nvarchar(100),
    LastName nvarchar(100),
    JobTitle nvarchar(100),
    TeamKey nvarchar(50),
    DepartmentKey nvarchar(50),
    RetailProfileKey nvarchar(50),
    OrderEntry INTEGER DEFAULT 0,
    UsesTimeClock INTEGER DEFAULT 0,
    IsTeamBanking INTEGER DEFAULT 0,
    IsManager INTEGER DEFAULT 0,
    IsSalesPerson INTEGER DEFAULT 0,
    StoreKey nvarchar(50),
    Email nvarchar(100),
    IsEodAllowedAtPos INTEGER DEFAULT 0,
    CommissionPlanKey nvarchar(50),
    PositionKey nvarchar(50),
    AddressKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    CultureInfo nvarchar(100),
    AllowDashboardDesigning INTEGER DEFAULT 0,
    AllowDashboardWebViewer INTEGER DEFAULT 0,
    MobilePhone nvarchar(100),
    AllowPosUnlock INTEGER DEFAULT 0,
    AllowTransctionApproval INTEGER DEFAULT 0
);
INSERT INTO LbrUser (UserKey, Id, IsActive) VALUES ('1', 'admin', 1);

CREATE TABLE IF NOT EXISTS SecSecurityUser (
    UserKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50) NOT NULL,
    Password nvarchar(100),
    IsPasswordHashed bit NOT NULL DEFAULT 0,
    IsActive bit NOT NULL DEFAULT 1,
    IsLocked bit NOT NULL DEFAULT 0,
    SecurityRoleKey nvarchar(50),
    SecurityUserKey nvarchar(50),
    SecurityUserType INTEGER DEFAULT 0,
    StoreKey nvarchar(50),
    ElectronicId nvarchar(100),
    Samname nvarchar(100),
    DomainUserName nvarchar(100),
    DomainUserFirstName nvarchar(100),
    DomainUserLastName nvarchar(100),
    IsDomainUser bit DEFAULT 0,
    IsEnterpriseUser bit DEFAULT 0,
    IsEnterpriseAccessible bit DEFAULT 0,
    IsManagementConsoleUser bit DEFAULT 0,
    IsAPIAuthenticationUser bit DEFAULT 0,
    AllowDashboardWebViewer bit DEFAULT 0,
    CanChangePassword bit DEFAULT 0,
    ChangePasswordOnNextLogon bit DEFAULT 0,
    HasPasswordExpired bit DEFAULT 0,
    HasLicense bit DEFAULT 0,
    MustUseMagneticCard bit DEFAULT 0,
    TrainingDatabase bit DEFAULT 0,
    FailureCount INTEGER DEFAULT 0,
    LockOutTime datetime,
    LastPasswordChangedOn datetime,
    Password1 nvarchar(100),
    Password2 nvarchar(100),
    Password3 nvarchar(100),
    Password4 nvarchar(100),
    Finger1 ntext,
    Finger2 ntext,
    FingerPrint1 ntext,
    FingerPrint2 ntext,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
INSERT INTO SecSecurityUser (UserKey, Id, Password, IsPasswordHashed, IsActive, IsLocked, SecurityRoleKey)
VALUES ('1', 'admin', 'dSPGKr23Yoxana2Pl9jYxcBA7eNlNeUxqKN0i2yufgA=', 1, 1, 0, '1');

-- Function 13 is the POS; AccessLevel 4 is full access (login allowed).
CREATE TABLE IF NOT EXISTS SecSecurityRoleSecurityFunction (
    SecurityRoleSecurityFunctionKey nvarchar(50) NOT NULL PRIMARY KEY,
    SecurityRoleKey nvarchar(50) NOT NULL,
    SecurityFunctionKey nvarchar(50) NOT NULL,
    AccessLevel INTEGER NOT NULL DEFAULT 0
);
INSERT INTO SecSecurityRoleSecurityFunction (SecurityRoleSecurityFunctionKey, SecurityRoleKey, SecurityFunctionKey, AccessLevel)
VALUES ('1', '1', '13', 4);

CREATE TABLE IF NOT EXISTS SecSecurityRoleSecuritySubFunction (
    SecurityRoleSecuritySubFunctionKey nvarchar(50) NOT NULL PRIMARY KEY,
    SecurityRoleKey nvarchar(50) NOT NULL,
    SecurityFunctionKey nvarchar(50) NOT NULL,
    SecuritySubFunctionKey nvarchar(50) NOT NULL,
    AccessLevel INTEGER NOT NULL DEFAULT 0
);
-- The demo role has every right of function 13 that the screens check (1234-1251: modes, customer,
-- item and sale edit, completion, payment, preview; 1294-1300: coupon, fulfilment, quotation,
-- loyalty, server search, dashboard, end of day), at full access.
INSERT INTO SecSecurityRoleSecuritySubFunction (SecurityRoleSecuritySubFunctionKey, SecurityRoleKey, SecurityFunctionKey,
    SecuritySubFunctionKey, AccessLevel) VALUES
    ('1234', '1', '13', '1234', 4),
    ('1235', '1', '13', '1235', 4),
    ('1236', '1', '13', '1236', 4),
    ('1237', '1', '13', '1237', 4),
    ('1238', '1', '13', '1238', 4),
    ('1239', '1', '13', '1239', 4),
    ('1240', '1', '13', '1240', 4),
    ('1241', '1', '13', '1241', 4),
    ('1242', '1', '13', '1242', 4),
    ('1243', '1', '13', '1243', 4),
    ('1244', '1', '13', '1244', 4),
    ('1245', '1', '13', '1245', 4),
    ('1246', '1', '13', '1246', 4),
    ('1247', '1', '13', '1247', 4),
    ('1248', '1', '13', '1248', 4),
    ('1249', '1', '13', '1249', 4),
    ('1250', '1', '13', '1250', 4),
    ('1251', '1', '13', '1251', 4),
    ('1294', '1', '13', '1294', 4),
    ('1295', '1', '13', '1295', 4),
    ('1296', '1', '13', '1296', 4),
    ('1297', '1', '13', '1297', 4),
    ('1298', '1', '13', '1298', 4),
    ('1299', '1', '13', '1299', 4),
    ('1300', '1', '13', '1300', 4);

-- ---------------------------------------------------------------------------------------------
-- Transaction tables at the latest version: the tables TrxTableDBUpdater.runCommandForTransactionTable
-- creates (same columns), and TrxDeliveryPackage with the version 46 columns.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS TrxDeliveryPackage (
    TransactionKey nvarchar(50),
    Status INTEGER,
    TransactionRefKey nvarchar(50),
    TransactionId nvarchar(50),
    DeliveryPackageKey nvarchar(50),
    DeliveryPackageId nvarchar(50),
    POSKey nvarchar(50),
    CustomerKey nvarchar(50),
    PackageAmount REAL DEFAULT 0,
    DeliveryDate datetime,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    LocationKey nvarchar(50),
    DeliveryTransactionId nvarchar(50),
    Type INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS `TrxARPayment` (
    `ARPaymentKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar ( 50 ) NOT NULL,
    `CustomerKey` nvarchar ( 50 ) NOT NULL,
    `Amount` numeric (20,5) NOT NULL DEFAULT 0.00,
    `PaymentType` nvarchar ( 50 ),
    `DetailKey` nvarchar ( 50 ),
    `Type` nvarchar ( 50 ) DEFAULT 'ARPayment',
    PRIMARY KEY(`ARPaymentKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransaction` (
    `TransactionKey` nvarchar ( 50 ) NOT NULL,
    `StoreKey` nvarchar ( 50 ) NOT NULL,
    `POSKey` nvarchar ( 50 ) NOT NULL,
    `UserKey` nvarchar ( 50 ) NOT NULL,
    `CustomerKey` nvarchar ( 50 ) NOT NULL,
    `TaxCodeKey` nvarchar ( 50 ),
    `SalesPersonKey` nvarchar ( 50 ),
    `ActualDate` datetime,
    `BusinessDate` datetime,
    `TransactionCustomerName` nvarchar ( 100 ),
    `TransactionCustomerEmailId` nvarchar ( 100 ),
    `IsTaxExempt` bit NOT NULL DEFAULT 0,
    `SubTotal` decimal ( 20 , 5 ) DEFAULT 0.0,
    `DiscountType` INTEGER NOT NULL DEFAULT 0,
    `DiscountAmount` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountPercent` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Tax` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Total` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsSuspended` bit NOT NULL DEFAULT 0,
    `LoyaltyId` nvarchar ( 50 ),
    `SurchargeTotal` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CouponNumber` nvarchar ( 100 ),
    `Created` datetime,
    `CreatedBy` nvarchar ( 50 ),
    `Modified` datetime,
    `ModifiedBy` nvarchar ( 50 ),
    `NewOrUpdate` INTEGER NOT NULL DEFAULT 0,
    `iVendTransactionId` nvarchar ( 50 ),
    `IdPOSDocumentType` nvarchar,
    `HasDiscountOverride` bit DEFAULT 0,
    `SalesOrderAdvanceAmount` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `LayawayAdvanceAmount` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsCompleted` INTEGER DEFAULT 0,
    `iVendTransactionKey` nvarchar ( 50 ),
    `HasPromotionDiscount` bit NOT NULL DEFAULT 0,
    `GiftCertificateTotal` decimal ( 20 , 5 ) DEFAULT 0,
    `DeliveryLocation` nvarchar ( 50 ),
    `IsTrxInProgress` bit NOT NULL DEFAULT 0,
    `BalanceAmount` decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasARPayments` bit NOT NULL DEFAULT 0,
    `HasDeliveries` bit NOT NULL DEFAULT 0,
    `HasFulfillments` bit NOT NULL DEFAULT 0,
    `HasGiftCertificates` bit NOT NULL DEFAULT 0,
    `HasOrders` bit NOT NULL DEFAULT 0,
    `HasQuotations` bit NOT NULL DEFAULT 0,
    `HasRefunds` bit NOT NULL DEFAULT 0,
    `HasSaleExchanges` bit NOT NULL DEFAULT 0,
    `HasSales` bit NOT NULL DEFAULT 0,
    `HasSurcharges` bit NOT NULL DEFAULT 0,
    `HasLayaways` bit NOT NULL DEFAULT 0,
    `SuspendedTransactionKey` nvarchar ( 50 ),
    `IsOrderEdited` bit NOT NULL DEFAULT 0,
    `IsTaxFree` bit NOT NULL DEFAULT 0,
    `TransactionReferenceKey` nvarchar ( 50 ),
    `DeliveryLocationKey` nvarchar ( 50 ),
    `CurrencyKey` nvarchar ( 50 ),
    `SubsidiaryKey` nvarchar ( 50 ),
    `TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SyncCount` INTEGER NOT NULL DEFAULT 0,
    `Comments` nvarchar ( 200 ),
    `OriginalTransactionKey` nvarchar ( 50 ),
    `CustomerId` nvarchar ( 50 ),
    `CouponSerialNumber` nvarchar ( 50 ),
    PRIMARY KEY(`TransactionKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionCoupon` (
    `TransactionCouponKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar ( 50 ) NOT NULL,
    `CouponKey` nvarchar ( 50 ) NOT NULL,
    `WarehouseKey` nvarchar ( 50 ) NOT NULL,
    `CustomerKey` nvarchar ( 50 ) NOT NULL,
    `SourceKey` nvarchar ( 50 ),
    `SourceType` nvarchar ( 50 ),
    `Quantity` INTEGER,
    `Discount` numeric (20,5),
    `ProductDetailKey` nvarchar ( 50 ),
    `Description` nvarchar (100 ),
    `SerialNumber` nvarchar ( 50 ) DEFAULT NULL,
    `SequenceNumber` nvarchar ( 50 ),
    `CouponHeaderDiscountAmount` numeric (20,5),
    `Comment` nvarchar (200 ),
    `Type` nvarchar ( 50 ),
    `iVendTransactionId` nvarchar ( 50 ),
    `iVendTransactionItemKey` nvarchar ( 50 ),
    `OriginalDocumentKey` nvarchar ( 50 ) DEFAULT NULL,
    `OriginalDetailKey` nvarchar ( 50 ) DEFAULT NULL,
    PRIMARY KEY(`TransactionCouponKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionLineItemAttribute` (
    `TransactionItemAttributeKey` [nvarchar] ( 50 ) NOT NULL,
    `TransactionKey` [nvarchar] ( 50 ) NOT NULL,
    `ItemAttributeKey` [nvarchar] ( 50 ) NOT NULL,
    `AttributeValue` [nvarchar] ( 100 ),
    `Source` INTEGER,
    `SourceKey` [nvarchar] ( 50 ),
    PRIMARY KEY(`TransactionItemAttributeKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionSaleAttribute` (
    `TransactionAttributeKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar ( 50 ) NOT NULL,
    `SaleAttributeKey` nvarchar ( 50 ),
    `SaleAttributeName` nvarchar ( 50 ) NOT NULL,
    `SaleAttributeSequence` INTEGER NOT NULL,
    `AttributeValue` nvarchar ( 100 ),
    PRIMARY KEY(`TransactionAttributeKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionPaymentAttribute` (
    `TransactionPaymentAttributeKey` nvarchar (50) NOT NULL,
    `TransactionPaymentKey` nvarchar (50) NOT NULL,
    `PaymentTypeAttributeKey` nvarchar (50) NOT NULL,
    `CustomInformation` nvarchar ( 255 ),
    `TransactionKey` nvarchar (50) NOT NULL,
    PRIMARY KEY(`TransactionPaymentAttributeKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionPayment` (
    `TransactionPaymentKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar ( 50 ) NOT NULL,
    `PaymentTypeKey` nvarchar ( 50 ) NOT NULL,
    `CurrencyKey` nvarchar ( 50 ),
    `SurchargeRateKey` nvarchar ( 50 ),
    `TenderType` INTEGER NOT NULL,
    `DetailType` INTEGER,
    `Amount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ChangeAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CashBackAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Name` nvarchar ( 50 ),
    `ExpirationDate` datetime,
    `ZipCode` nvarchar ( 50 ),
    `AccountType` INTEGER,
    `Address` nvarchar ( 50 ),
    `City` nvarchar ( 50 ),
    `State` nvarchar ( 50 ),
    `IsVoided` bit NOT NULL DEFAULT 0,
    `HasAuthorization` bit NOT NULL DEFAULT 0,
    `HasCardSwipe` bit NOT NULL DEFAULT 0,
    `AuthorizationCode` nvarchar ( 50 ),
    `PaymentReferenceNumber` nvarchar ( 50 ),
    `RoundingAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OriginalReferenceNumber` nvarchar ( 100 ),
    `Refunded` bit NOT NULL DEFAULT 0,
    `CardNumber` nvarchar ( 50 ),
    `ForeignCurrencyAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ExchangeRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasOfflineAuthorization` bit DEFAULT 0,
    `UniqueIdentifier` nvarchar ( 50 ),
    `AdditionalInformation` nvarchar ( 2000 ),
    `iVendTransactionId` nvarchar ( 50 ),
    `GiftCertificateType` INTEGER,
    `GiftCertificateId` nvarchar(50),
    `DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SurchargeAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `NetPayableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasSurcharge` bit NOT NULL DEFAULT 0,
    `PaidAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SurchargeKey` nvarchar ( 50 ),
    `PaymentProcessorMode` INTEGER DEFAULT 0,
    `CustomerPaymentReceipt` nvarchar ( 500 ) DEFAULT NULL,
    `DetailKey` nvarchar ( 50 ),
    `CountryKey` nvarchar ( 50 ),
    `BankKey` nvarchar ( 50 ),
    `ExchangeRateKey` nvarchar ( 50 ),
    `IsPaymentInProgress` bit NOT NULL DEFAULT 0,
    PRIMARY KEY(`TransactionPaymentKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionSurcharge` (
    `TransactionSurchargeKey` nvarchar (50) NOT NULL,
    `TransactionKey` nvarchar (50) NOT NULL,
    `SurchargeKey` nvarchar (50) NOT NULL,
    `CommentKey` nvarchar (50),
    `SourceType` INTEGER NOT NULL,
    `SourceKey` nvarchar (50),
    `TaxCodeKey` nvarchar (50),
    `TaxRate` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `AmountType` INTEGER,
    `AmountPercent` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Amount` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountType` INTEGER,
    `DiscountAmount` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountPercent` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalAfterDiscount` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TaxableDiscountAmount` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `StoreTaxableDiscountAmount` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Tax` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscount` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountLiability` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountStoreLiability` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Total` [decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsRefund` [bit] NOT NULL DEFAULT 0,
    `Status` INTEGER,
    `PayInAdvance` [bit] NOT NULL DEFAULT 0,
    `IsNewSurcharge` [bit] NOT NULL DEFAULT 0,
    `SurchargeSourceType` INTEGER,
    `IsPaymentDiscountReversalSurcharge` [bit] NOT NULL DEFAULT 0,
    PRIMARY KEY(`TransactionSurchargeKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionLayaway` (
    `TransactionLayawayKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar(50) NOT NULL,
    `WarehouseKey` nvarchar ( 50 ) NOT NULL,
    `Type` nvarchar ( 50 ) NOT NULL,
    `ProductKey` nvarchar ( 50 ) NOT NULL,
    `InventoryItemKey` nvarchar ( 50 ) NOT NULL,
    `LayawayPlanKey` nvarchar ( 50 ),
    `TaxCodeKey` nvarchar ( 50 ),
    `Description` nvarchar ( 100 ),
    `OriginalPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `BasePrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Price` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PriceSource` INTEGER,
    `InstallmentCount` INTEGER,
    `HasInstallmentOverride` bit NOT NULL DEFAULT 0,
    `Quantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OpenQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `FullfilledQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `RefundedQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Tax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountType` INTEGER NOT NULL DEFAULT 0,
    `DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SaleDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ExclusiveDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasSerialNumber` bit NOT NULL DEFAULT 0,
    `HasBatchNumber` bit NOT NULL DEFAULT 0,
    `HasFulfillment` bit NOT NULL DEFAULT 0,
    `HasSurcharges` bit NOT NULL DEFAULT 0,
    `HasDiscounts` bit NOT NULL DEFAULT 0,
    `TaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SubTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasTaxCodeOverride` bit NOT NULL DEFAULT 0,
    `PostTaxDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountStoreLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `StoreTaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Total` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalBeforeSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalPostSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Status` nvarchar ( 50 ),
    `CommentId` nvarchar ( 100 ),
    `InstallmentStartDate` datetime,
    `ProductDetailId` nvarchar ( 50 ),
    `Deposit` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DepositType` nvarchar ( 50 ),
    `DepositAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `FulfillmentSurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalPayableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PaidAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `BalanceAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `InventoryAllocationMethod` INTEGER,
    `IsPromotionApplied` bit NOT NULL DEFAULT 0,
    `PromotionalQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasDiscountOverride` bit NOT NULL DEFAULT 0,
    `DeliveryWarehouseKey` nvarchar ( 50 ),
    `BookingStoreKey` nvarchar ( 50 ),
    `BookingWarehouseKey` nvarchar ( 50 ),
    `TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsTaxInclusive` bit NOT NULL DEFAULT 0,
    `IgnoreDiscountItemsForSaleDiscount` bit NOT NULL DEFAULT 0,
    `ManualDiscountType` INTEGER,
    `ManualDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ManualDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CouponDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PromotionalDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountType` INTEGER,
    `SystemDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `iVendTransactionId` nvarchar ( 50 ),
    `SalesPersonKey` nvarchar ( 50 ),
    `ProductDetailKey` nvarchar ( 50 ),
    `ProductDetailNumber` nvarchar ( 50 ),
    `IsPriceOverrided` bit NOT NULL DEFAULT 0,
    `OverridedPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMBaseQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMGroupDetailKey` nvarchar ( 50 ),
    `DeliveryLocationKey` nvarchar ( 50 ),
    `ExchangeRefundLocationKey` nvarchar ( 50 ),
    `iVendTransactionItemKey` nvarchar ( 50 ),
    `OriginalDocumentKey` nvarchar ( 50 ) DEFAULT NULL,
    `OriginalDetailKey` nvarchar ( 50 ) DEFAULT NULL,
    `IsTaxOverride` bit NOT NULL DEFAULT 0,
    `FulfillmentPlanKey` nvarchar ( 50 ) DEFAULT (NULL),
    `OriginalTaxCodeKey` nvarchar ( 50 ),
    `OriginalTax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OriginalTaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `FulfillmentType` nvarchar ( 50 ) DEFAULT null,
    `IsTaxFree` bit NOT NULL DEFAULT 0,
    PRIMARY KEY(`TransactionLayawayKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionOrder` (
    `TransactionOrderKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar(50) NOT NULL,
    `WarehouseKey` nvarchar ( 50 ) NOT NULL,
    `ProductKey` nvarchar ( 50 ) NOT NULL,
    `InventoryItemKey` nvarchar ( 50 ) NOT NULL,
    `TaxCodeKey` nvarchar ( 50 ),
    `Description` nvarchar ( 100 ),
    `HasFulfillment` bit NOT NULL DEFAULT 0,
    `HasSurcharges` bit NOT NULL DEFAULT 0,
    `HasDiscounts` bit NOT NULL DEFAULT 0,
    `TaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasTaxCodeOverride` bit NOT NULL DEFAULT 0,
    `OriginalPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `BasePrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Price` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PriceSource` INTEGER,
    `Quantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OpenQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `FullfilledQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `RefundedQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SubTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountType` INTEGER NOT NULL DEFAULT 0,
    `DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SaleDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ExclusiveDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `StoreTaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Tax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountStoreLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Total` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalBeforeSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalPostSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CommentId` nvarchar ( 50 ),
    `RequiredDeliveryDate` datetime,
    `Type` nvarchar ( 50 ),
    `Status` nvarchar ( 50 ),
    `IsPromotionApplied` bit NOT NULL DEFAULT 0,
    `PromotionalQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasDiscountOverride` bit NOT NULL DEFAULT 0,
    `ReferenceTransactionKey` nvarchar ( 50 ),
    `DeliveryWarehouseKey` nvarchar ( 50 ),
    `BookingStoreKey` nvarchar ( 50 ),
    `BookingWarehouseKey` nvarchar ( 50 ),
    `TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ParentTransactionItemKey` nvarchar ( 50 ),
    `IsUpsellItem` bit NOT NULL DEFAULT 0,
    `UpsellProductKey` nvarchar ( 50 ),
    `IsTaxInclusive` bit NOT NULL DEFAULT 0,
    `IgnoreDiscountItemsForSaleDiscount` bit NOT NULL DEFAULT 0,
    `ManualDiscountType` INTEGER NOT NULL DEFAULT 0,
    `ManualDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ManualDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CouponDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PromotionalDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountType` INTEGER NOT NULL DEFAULT 0,
    `SystemDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `iVendTransactionId` nvarchar ( 50 ) DEFAULT (null),
    `SalesPersonKey` nvarchar ( 50 ),
    `OverridedPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsPriceOverrided` bit NOT NULL DEFAULT 0,
    `UOMQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMBaseQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMGroupDetailKey` nvarchar ( 50 ),
    `iVendTransactionItemKey` nvarchar ( 50 ),
    `OriginalDocumentKey` nvarchar ( 50 ) DEFAULT (NULL),
    `OriginalDetailKey` nvarchar ( 50 ) DEFAULT (NULL),
    `FulfillmentPlanKey` nvarchar ( 50 ) DEFAULT (NULL),
    `IsTaxFree` bit NOT NULL DEFAULT 0,
    `OriginalTaxCodeKey` nvarchar ( 50 ),
    `OriginalTaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OriginalTax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsTaxOverride` bit NOT NULL DEFAULT 0,
    PRIMARY KEY(`TransactionOrderKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionQuotation` (
    `TransactionQuotationKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar ( 50 ) NOT NULL,
    `Description` nvarchar ( 100 ),
    `WarehouseKey` nvarchar ( 50 ) NOT NULL,
    `ProductKey` nvarchar ( 50 ) NOT NULL,
    `InventoryItemKey` nvarchar ( 50 ) NOT NULL,
    `TaxCodeKey` nvarchar ( 50 ),
    `SalesPersonKey` nvarchar ( 50 ),
    `HasFulfillment` bit NOT NULL DEFAULT 0,
    `HasSurcharges` bit NOT NULL DEFAULT 0,
    `HasDiscounts` bit NOT NULL DEFAULT 0,
    `TaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasTaxCodeOverride` bit NOT NULL DEFAULT 0,
    `OriginalPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `BasePrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Price` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PriceSource` INTEGER,
    `Quantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OpenQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `FullfilledQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `RefundedQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SubTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountType` INTEGER NOT NULL DEFAULT 0,
    `DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SaleDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ExclusiveDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `StoreTaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Tax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountStoreLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Total` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalBeforeSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalPostSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CommentId` nvarchar ( 100 ),
    `RequiredDeliveryDate` datetime,
    `Type` nvarchar ( 50 ),
    `Status` nvarchar ( 50 ),
    `IsPromotionApplied` bit NOT NULL DEFAULT 0,
    `PromotionalQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasDiscountOverride` bit NOT NULL DEFAULT 0,
    `TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsTaxInclusive` bit NOT NULL DEFAULT 0,
    `IgnoreDiscountItemsForSaleDiscount` bit NOT NULL DEFAULT 0,
    `ManualDiscountType` INTEGER NOT NULL DEFAULT 0,
    `ManualDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ManualDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CouponDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PromotionalDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountType` INTEGER NOT NULL DEFAULT 0,
    `iVendTransactionId` nvarchar ( 50 ) DEFAULT (null),
    `OverridedPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsPriceOverrided` bit NOT NULL DEFAULT 0,
    `UOMQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMBaseQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMGroupDetailKey` nvarchar ( 50 ),
    `iVendTransactionItemKey` nvarchar ( 50 ),
    `OriginalDetailKey` nvarchar ( 50 ) DEFAULT (NULL),
    `OriginalDocumentKey` nvarchar ( 50 ) DEFAULT (NULL),
    `IsTaxFree` bit NOT NULL DEFAULT 0,
    `OriginalTaxCodeKey` nvarchar ( 50 ),
    `OriginalTaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OriginalTax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsTaxOverride` bit NOT NULL DEFAULT 0,
    PRIMARY KEY(`TransactionQuotationKey`)
);

CREATE TABLE IF NOT EXISTS `TrxTransactionSaleItem` (
    `TransactionItemKey` nvarchar ( 50 ) NOT NULL,
    `TransactionKey` nvarchar ( 50 ) NOT NULL,
    `WarehouseKey` nvarchar ( 50 ) NOT NULL,
    `ProductKey` nvarchar ( 50 ) NOT NULL,
    `InventoryItemKey` nvarchar ( 50 ) NOT NULL,
    `Type` nvarchar ( 50 ) NOT NULL,
    `Description` nvarchar ( 100 ),
    `HasSerialNumber` [bit] NOT NULL DEFAULT 0,
    `HasBatchNumber` [bit] NOT NULL DEFAULT 0,
    `HasFulfillment` [bit] NOT NULL DEFAULT 0,
    `HasSurcharges` [bit] NOT NULL DEFAULT 0,
    `HasDiscounts` [bit] NOT NULL DEFAULT 0,
    `HasTaxCodeOverride` [bit] NOT NULL DEFAULT 0,
    `PriceSource` INTEGER,
    `BasePrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OriginalPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OverridedPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Price` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Quantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OpenQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `FullfilledQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `RefundedQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SubTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountType` INTEGER NOT NULL DEFAULT 0,
    `DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `DiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SaleDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ExclusiveDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `StoreTaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TaxCodeKey` nvarchar ( 50 ),
    `Tax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PostTaxDiscountStoreLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `Total` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalBeforeSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `TotalPostSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OriginalDocumentKey` nvarchar ( 50 ) DEFAULT null,
    `OriginalDetailKey` nvarchar ( 50 ) DEFAULT null,
    `CommentKey` nvarchar ( 50 ),
    `ProductDetailKey` nvarchar ( 50 ),
    `ReturnProductDetailKey` nvarchar ( 50 ),
    `ProductDetailNumber` nvarchar ( 50 ),
    `ProductReturnDetailNumber` nvarchar ( 50 ),
    `IsExchange` bit NOT NULL DEFAULT 0,
    `IsPromotionApplied` bit NOT NULL DEFAULT 0,
    `PromotionalQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasDiscountOverride` bit NOT NULL DEFAULT 0,
    `TransactionQuotationKey` nvarchar ( 50 ),
    `DeliveryWarehouseKey` nvarchar ( 50 ),
    `BookingStoreKey` nvarchar ( 50 ),
    `BookingWarehouseKey` nvarchar ( 50 ),
    `TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ParentTransactionItemKey` nvarchar ( 50 ),
    `IsUpsellItem` bit NOT NULL DEFAULT 0,
    `UpsellProductKey` nvarchar ( 50 ),
    `IsTaxInclusive` bit NOT NULL DEFAULT 0,
    `IgnoreDiscountItemsForSaleDiscount` bit NOT NULL DEFAULT 0,
    `ManualDiscountType` INTEGER NOT NULL DEFAULT 0,
    `ManualDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `ManualDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `CouponDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `PromotionalDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `SystemDiscountType` INTEGER NOT NULL DEFAULT 0,
    `UOMQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMBaseQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `UOMGroupDetailKey` nvarchar ( 50 ),
    `DeliveryLocationKey` nvarchar ( 50 ),
    `ExchangeRefundLocationKey` nvarchar ( 50 ),
    `AverageCost` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `HasCostMarginOverride` bit NOT NULL DEFAULT 0,
    `IsTaxFree` bit NOT NULL DEFAULT 0,
    `OriginalTaxCodeKey` nvarchar ( 50 ),
    `OriginalTaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `OriginalTax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,
    `IsTaxOverride` bit NOT NULL DEFAULT 0,
    `FulfillmentType` nvarchar ( 50 ) DEFAULT null,
    `IsDonationItem` bit NOT NULL DEFAULT 0,
    `Comments` nvarchar DEFAULT null,
    `iVendTransactionId` nvarchar ( 50 ) DEFAULT null,
    `IsPriceOverrided` bit NOT NULL DEFAULT 0,
    `iVendTransactionItemKey` nvarchar ( 50 ),
    `FulfillmentPlanKey` nvarchar ( 50 ) DEFAULT (NULL),
    `GiftCertificateType` nvarchar ( 50 ) DEFAULT null,
    `SalesPersonKey` nvarchar ( 50 ),
    PRIMARY KEY(`TransactionItemKey`)
);

CREATE TABLE IF NOT EXISTS `SyncDetailsTable` (
    `SyncKey` nvarchar(50) NOT NULL,
    `TableName` nvarchar(50) NOT NULL,
    `IsSynced` bit NOT NULL DEFAULT 1,
    `SyncTime` nvarchar(50),
    `SyncAttempt` INTEGER
);

CREATE TABLE IF NOT EXISTS [TrxTransactionFulfillment] (
    [FulfillmentKey] [nvarchar](50) NOT NULL,
    [FulfillmentPlanKey] [nvarchar](50) NOT NULL,
    [TransactionKey] [nvarchar](50) NOT NULL,
    [StoreKey] [nvarchar](50) NOT NULL,
    [CustomerKey] [nvarchar](50) NOT NULL,
    [AddressKey] [nvarchar](50) NOT NULL,
    [TransactionDate] [datetime] NOT NULL,
    [BusinessDate] [datetime] NOT NULL,
    [PromisedDate] [datetime] NOT NULL,
    [DeliveryDate] [datetime] ,
    [CommentKey] [nvarchar](50) ,
    [ContactKey] [nvarchar](50) NOT NULL,
    [Status] [int] NOT NULL,
    [InventoryAllocationMethod] [int] NOT NULL,
    [HasSurcharges] [bit] NOT NULL,
    [CreatedBy] [nvarchar](50) NOT NULL,
    [Created] [datetime] NOT NULL,
    [ModifiedBy] [nvarchar](50) NOT NULL,
    [Modified] [datetime] NOT NULL,
    [IsDeleted] [bit] NOT NULL,
    [WarehouseKey] [nvarchar](50) NOT NULL,
    [Comments] [nvarchar](4000) ,
    [ReserveQuantity] [bit] DEFAULT ((0)),
    PRIMARY KEY(`FulfillmentKey`)
);

CREATE TABLE IF NOT EXISTS [TrxTransactionFulfillmentDetail] (
    [FulfillmentDetailKey] [nvarchar](50) NOT NULL,
    [FulfillmentKey] [nvarchar](50) NOT NULL,
    [TransactionKey] [nvarchar](50) NOT NULL,
    [SourceType] [int] NOT NULL,
    [SourceDetailKey] [nvarchar](50) NOT NULL,[WarehouseKey][nvarchar](50) NOT NULL,
    [ProductKey] [nvarchar](50) NOT NULL,
    [ProductDetailKey] [nvarchar](50) NOT NULL,
    [ProductDetailNumber] [nvarchar](50) ,
    [Quantity] [decimal](20, 5) NOT NULL,
    [QuantityOnHold] [decimal](20, 5) NOT NULL,
    [QuantityFulfilled] [decimal](20, 5) NOT NULL,
    [CommentKey] [nvarchar](50) ,
    [ProductPromisedDate] [datetime] NOT NULL,
    [Created] [datetime] NOT NULL,
    [CreatedBy] [nvarchar](50) NOT NULL,
    [Modified] [datetime] NOT NULL,
    [ModifiedBy] [nvarchar](50) NOT NULL,
    [IsDeleted] [bit] NOT NULL,
    [Comments] [nvarchar](4000) ,
    [PickingQuantity] [int] DEFAULT ((0)) ,
    PRIMARY KEY(`FulfillmentDetailKey`)
);

-- ---------------------------------------------------------------------------------------------
-- Master data: products, prices, taxes, tenders, customers, attributes ... read by the dbhelper
-- classes (columns as the delta sync writes them, plus the ones the helpers read).
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS InvProduct (
    ProductKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    Description2 nvarchar(100),
    Description3 nvarchar(100),
    ProductGroupKey nvarchar(50),
    SalesTaxCodeKey nvarchar(50),
    PurchaseTaxCodeKey nvarchar(50),
    AllowFractionalQuantity INTEGER DEFAULT 0,
    DiscountsAllowed nvarchar(100),
    HasUpsells INTEGER DEFAULT 0,
    HasAlternateProducts INTEGER DEFAULT 0,
    IsBatchTracked INTEGER DEFAULT 0,
    IsExchangable INTEGER DEFAULT 0,
    IsNonStock INTEGER DEFAULT 0,
    IsRefundable INTEGER DEFAULT 0,
    IsSaleable INTEGER DEFAULT 0,
    IsSerialTracked INTEGER DEFAULT 0,
    IsWeighed INTEGER DEFAULT 0,
    IsKit INTEGER DEFAULT 0,
    IsAssembly INTEGER DEFAULT 0,
    CanLayaway INTEGER DEFAULT 0,
    CanOrder INTEGER DEFAULT 0,
    IsOnHold INTEGER DEFAULT 0,
    IsTaxExempt INTEGER DEFAULT 0,
    IsOpenPrice INTEGER DEFAULT 0,
    IsOpenDescription INTEGER DEFAULT 0,
    IsInclusiveTaxed INTEGER DEFAULT 0,
    DefaultQuantity REAL DEFAULT 0,
    BasePrice REAL DEFAULT 0,
    UPC nvarchar(100),
    RequireAgeVerification INTEGER DEFAULT 0,
    MinAge INTEGER DEFAULT 0,
    ManufacturerKey nvarchar(50),
    LeadTime INTEGER DEFAULT 0,
    IsGiftCertificate INTEGER DEFAULT 0,
    IsZeroValue INTEGER DEFAULT 0,
    IsPurchasable INTEGER DEFAULT 0,
    IsMatrixItem INTEGER DEFAULT 0,
    IsMatrixChildItem INTEGER DEFAULT 0,
    IsTwoDimensionalMatrixItem INTEGER DEFAULT 0,
    GiftCertificateType INTEGER DEFAULT 0,
    PriceOverrideAllowed nvarchar(100),
    CanSellExpiredItem INTEGER DEFAULT 0,
    CanRefundExpiredItem INTEGER DEFAULT 0,
    LoyaltyPointsRedeemable nvarchar(100),
    IsStoreCredit INTEGER DEFAULT 0,
    MaximumOpenPrice REAL DEFAULT 0,
    IgnoreDiscountItemsForSaleDiscount INTEGER DEFAULT 0,
    SaleDiscountsAllowed INTEGER DEFAULT 0,
    ProductClassKey nvarchar(50),
    HasPackageGroup INTEGER DEFAULT 0,
    UOMGroupKey nvarchar(50),
    PurchaseUOMKey nvarchar(50),
    PurchaseUOMPackageKey nvarchar(50),
    SaleUOMKey nvarchar(50),
    SaleUOMPackageKey nvarchar(50),
    InventoryUOMKey nvarchar(50),
    InventoryCountingUOMKey nvarchar(50),
    BarCodeMaskKey nvarchar(50),
    ReturnDays INTEGER DEFAULT 0,
    CostingMethod INTEGER DEFAULT 0,
    CostingSubMethod INTEGER DEFAULT 0,
    ProductDiscountGroupKey nvarchar(50),
    IsEBTItem INTEGER DEFAULT 0,
    ExternalLink nvarchar(100),
    IsTaxOnly INTEGER DEFAULT 0,
    VariantCode nvarchar(100),
    Comments nvarchar(100),
    FulfillmentPlanSaleKey nvarchar(50),
    FulfillmentPlanSOKey nvarchar(50),
    FulfillmentPlanLayawayKey nvarchar(50),
    AllowZeroPrice INTEGER DEFAULT 0,
    PreferedVendorKey nvarchar(50),
    HasWarrantyAvailable INTEGER DEFAULT 0,
    IsRentable INTEGER DEFAULT 0,
    HasImage INTEGER DEFAULT 0,
    AccountingID nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    ParentMartixProductKey nvarchar(50),
    DefaultExpiryPeriod nvarchar(100),
    ExpiryMessageDays INTEGER DEFAULT 0,
    PackageGroupKey nvarchar(50),
    GiftCertificatePassTemplate nvarchar(100),
    GiftCertificateEmailTemplate nvarchar(100),
    PassDescription nvarchar(100),
    PassValue REAL DEFAULT 0,
    CommentKey nvarchar(50),
    AutoSelectSerialBatchType INTEGER DEFAULT 0,
    UsePriceEmbeddedBarcode INTEGER DEFAULT 0,
    MustSwipeCard INTEGER DEFAULT 0,
    DiscountsGroupAllowed nvarchar(100),
    ExpiryDateRequiredForBatch INTEGER DEFAULT 0,
    ExpiryDateRequiredForSerial INTEGER DEFAULT 0,
    PrimaryFilterAttributeKey nvarchar(50),
    TwoDimensionalFilterAttributeKey nvarchar(50),
    GracePeriod nvarchar(100),
    ReprintGCOnRedemption INTEGER DEFAULT 0,
    MinimumReprintingAmount REAL DEFAULT 0,
    IsPrintingRequired INTEGER DEFAULT 0,
    MaxQuantityPerTransaction nvarchar(100),
    IsDynamicAssembly INTEGER DEFAULT 0,
    MaxDiscountAmount REAL DEFAULT 0,
    MaxDiscountPercentage REAL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS InvSerial (
    Status INTEGER DEFAULT 0,
    SerialKey nvarchar(50),
    SerialNumber nvarchar(100),
    WarehouseKey nvarchar(50),
    ProductKey nvarchar(50),
    LocationKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Price REAL DEFAULT 0,
    LotNumber nvarchar(100),
    InternalSerialNumber nvarchar(100),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    OriginalSerialKey nvarchar(50),
    Details nvarchar(100),
    Comments nvarchar(100),
    AdmissionDate datetime,
    ExpirationDate datetime,
    ManufacturingDate datetime,
    SystemNumber nvarchar(100),
    ManufacturerSerialNumber nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvBatchLocation (
    AvailableQuantity REAL DEFAULT 0,
    ReleasedQuantity REAL DEFAULT 0,
    Status INTEGER DEFAULT 0,
    BatchLocationKey nvarchar(50),
    BatchKey nvarchar(50),
    BatchNumber nvarchar(100),
    WarehouseKey nvarchar(50),
    ProductKey nvarchar(50),
    LocationKey nvarchar(50),
    InStockQuantity REAL DEFAULT 0,
    OnLayawayQuantity REAL DEFAULT 0,
    CommittedQuantity REAL DEFAULT 0,
    OnOrderQuantity REAL DEFAULT 0,
    OnRentQuantity REAL DEFAULT 0,
    LostQuantity REAL DEFAULT 0,
    InReturnQuantity REAL DEFAULT 0,
    Price REAL DEFAULT 0,
    CommentKey nvarchar(50),
    Details nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    AllocatedQuantity REAL DEFAULT 0,
    Comments nvarchar(100),
    AdmissionDate datetime,
    ExpirationDate datetime,
    ManufacturingDate datetime
);

CREATE TABLE IF NOT EXISTS InvUOMGroupDetail (
    UOMGroupDetailKey nvarchar(50) NOT NULL PRIMARY KEY,
    UOMGroupKey nvarchar(50),
    LineNumber nvarchar(100),
    UOMKey nvarchar(50),
    AltQty REAL DEFAULT 0,
    BaseUOMKey nvarchar(50),
    BaseQty REAL DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvBatch (
    AvailableQuantity REAL DEFAULT 0,
    ReleasedQuantity REAL DEFAULT 0,
    Status INTEGER DEFAULT 0,
    BatchKey nvarchar(50),
    BatchNumber nvarchar(100),
    WarehouseKey nvarchar(50),
    ProductKey nvarchar(50),
    InStockQuantity REAL DEFAULT 0,
    OnOrderQuantity REAL DEFAULT 0,
    OnLayawayQuantity REAL DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Price REAL DEFAULT 0,
    CommentKey nvarchar(50),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    Details nvarchar(100),
    AllocatedQuantity REAL DEFAULT 0,
    ReservedQuantity REAL DEFAULT 0,
    Comments nvarchar(100),
    AdmissionDate datetime,
    ExpirationDate datetime,
    ManufacturingDate datetime,
    CommittedQuantity REAL DEFAULT 0,
    OnRentQuantity REAL DEFAULT 0,
    LostQuantity REAL DEFAULT 0,
    InReturnQuantity REAL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS PmtPaymentType (
    PaymentTypeKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    DisplayOrder INTEGER DEFAULT 0,
    Type INTEGER DEFAULT 0,
    DefaultAmount REAL DEFAULT 0,
    IsActive INTEGER DEFAULT 0,
    IsAuthorized INTEGER DEFAULT 0,
    RoundingMethodType INTEGER DEFAULT 0,
    IsRefundable INTEGER DEFAULT 0,
    CurrencyKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    AllowOverTender INTEGER DEFAULT 0,
    OverTenderRateType INTEGER DEFAULT 0,
    OverTenderRate REAL DEFAULT 0,
    MaxAmount REAL DEFAULT 0,
    MinAmount REAL DEFAULT 0,
    IsCounted INTEGER DEFAULT 0,
    CountType INTEGER DEFAULT 0,
    Franked INTEGER DEFAULT 0,
    FrankingPrintFormatKey nvarchar(50),
    PrintingFormatKey nvarchar(50),
    PrintPaymentReceipt INTEGER DEFAULT 0,
    PrintPaymentReceiptCount INTEGER DEFAULT 0,
    OpenCashDrawer INTEGER DEFAULT 0,
    AffectsTippleAmount INTEGER DEFAULT 0,
    RequireSignature INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsIntegrated INTEGER DEFAULT 0,
    TreatAsOnAccount INTEGER DEFAULT 0,
    IsInformationTender INTEGER DEFAULT 0,
    AllowPartialTender INTEGER DEFAULT 0,
    RequireManagerAuthorization INTEGER DEFAULT 0,
    RequireManagerAuthorizationForRefund INTEGER DEFAULT 0,
    AllowOfflineAuthorization INTEGER DEFAULT 0,
    AllowUsingTestPaymentProcessor INTEGER DEFAULT 0,
    AssemblyName nvarchar(100),
    ClassName nvarchar(100),
    Location nvarchar(100),
    ConfigData nvarchar(100),
    HideCardNumber INTEGER DEFAULT 0,
    SurchargeKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS CusCustomer (
    CustomerKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    FirstName nvarchar(100),
    MiddleName nvarchar(100),
    LastName nvarchar(100),
    Salutation nvarchar(100),
    Title nvarchar(100),
    NickName nvarchar(100),
    CompanyName nvarchar(100),
    AddressKey nvarchar(50),
    Email nvarchar(100),
    WebPage nvarchar(100),
    LoyalityId nvarchar(50),
    IsTaxExempt INTEGER DEFAULT 0,
    TaxNumber nvarchar(100),
    CustomerGroupKey nvarchar(50),
    SalesTaxCodeKey nvarchar(50),
    StoreKey nvarchar(50),
    IsActive INTEGER DEFAULT 0,
    OnHold nvarchar(100),
    IsMarketing INTEGER DEFAULT 0,
    PhoneNumber nvarchar(100),
    AlternatePhoneNumber nvarchar(100),
    MobilePhone nvarchar(100),
    FaxNumber nvarchar(100),
    ShippingTypeKey nvarchar(50),
    PriceListKey nvarchar(50),
    MultiCurrency nvarchar(100),
    HasLoyaltyId nvarchar(50),
    CustomerDiscount REAL DEFAULT 0,
    PaymentTypeKey nvarchar(50),
    ElectronicId nvarchar(50),
    Gender nvarchar(100),
    BirthDate datetime,
    AnniversaryDate datetime,
    CanOrderItems INTEGER DEFAULT 0,
    TaxCompanyType INTEGER DEFAULT 0,
    CustomerDiscountGroupKey nvarchar(50),
    CustomerPriceGroupKey nvarchar(50),
    IsTaxFree INTEGER DEFAULT 0,
    BillingAddressKey nvarchar(50),
    ShippingAddressKey nvarchar(50),
    HomeCurrencyKey nvarchar(50),
    AccountingID nvarchar(100),
    PrimaryContactKey nvarchar(50),
    IsTemplate INTEGER DEFAULT 0,
    RequireRenter INTEGER DEFAULT 0,
    RequireSignature INTEGER DEFAULT 0,
    CreditCardKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsGDPR INTEGER DEFAULT 0,
    IsLoyaltyMember INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS TaxTaxCode (
    TaxCodeKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    Rate REAL DEFAULT 0,
    IsExempt INTEGER DEFAULT 0,
    TaxType INTEGER DEFAULT 0,
    SubsidiaryKey nvarchar(50),
    TaxExpenses nvarchar(100),
    Threshhold nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    AccountingID nvarchar(100),
    LoadonItemCost REAL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS PrcSurcharge (
    SurchargeKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    AmountType INTEGER DEFAULT 0,
    Amount REAL DEFAULT 0,
    IsTaxable INTEGER DEFAULT 0,
    TaxCodeKey nvarchar(50),
    PurchaseTaxCodeKey nvarchar(50),
    IsDiscountable INTEGER DEFAULT 0,
    IsRefundable INTEGER DEFAULT 0,
    Type INTEGER DEFAULT 0,
    IsPaymentDiscountSurcharge INTEGER DEFAULT 0,
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    LoadOnItemCost REAL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS InvInventoryItem (
    AvailableQuantity REAL DEFAULT 0,
    InventoryItemKey nvarchar(50),
    ProductId nvarchar(50),
    ProductKey nvarchar(50),
    WarehouseKey nvarchar(50),
    PurchaseTaxKey nvarchar(50),
    SalesTaxKey nvarchar(50),
    InStockQuantity REAL DEFAULT 0,
    OnLayawayQuantity REAL DEFAULT 0,
    OnFulFillmentQuantity REAL DEFAULT 0,
    Price REAL DEFAULT 0,
    LeadTime INTEGER DEFAULT 0,
    IsLocked INTEGER DEFAULT 0,
    CostProtectionMarginType INTEGER DEFAULT 0,
    CostProtectionMarginValue REAL DEFAULT 0,
    AverageCost REAL DEFAULT 0,
    IsInclusiveTaxed INTEGER DEFAULT 0,
    IsOnHold INTEGER DEFAULT 0,
    IsTaxExempt INTEGER DEFAULT 0,
    TransactionType INTEGER DEFAULT 0,
    MaximumOpenPrice REAL DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PmtLayawayPlan (
    LayawayPlanKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    IsActive INTEGER DEFAULT 0,
    InstallmentCount INTEGER DEFAULT 0,
    MinInstallmentCount INTEGER DEFAULT 0,
    MaxInstallmentCount INTEGER DEFAULT 0,
    DurationType INTEGER DEFAULT 0,
    InstallmentDuration nvarchar(100),
    FirstInstallmentDue nvarchar(100),
    InventoryAllocationMethod INTEGER DEFAULT 0,
    DepositType INTEGER DEFAULT 0,
    Deposit nvarchar(100),
    MinimumDeliveryPercentage REAL DEFAULT 0,
    SubsidiaryKey nvarchar(50),
    TolerenceDays INTEGER DEFAULT 0,
    InstallmentTaxMethod INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS FulFulfillmentPlan (
    FulfillmentPlanKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    RequireAddress INTEGER DEFAULT 0,
    InventoryAllocationMethod INTEGER DEFAULT 0,
    MinLeadTime INTEGER DEFAULT 0,
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    ReserveQuantity REAL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS PmtPaymentTypeDiscount (
    PaymentTypeDiscountKey nvarchar(50) NOT NULL PRIMARY KEY,
    PaymentTypeKey nvarchar(50),
    DiscountType INTEGER DEFAULT 0,
    Discount REAL DEFAULT 0,
    FromDate datetime,
    ToDate datetime,
    IsEnabled INTEGER DEFAULT 0,
    MinValue REAL DEFAULT 0,
    AccountType INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvUPCTranslation (
    UPCTranslationKey nvarchar(50) NOT NULL PRIMARY KEY,
    ProductKey nvarchar(50),
    UPC nvarchar(100),
    UPCTranslationQuantity REAL DEFAULT 0,
    UOMKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsDefault INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS TaxTaxPeriodDefinition (
    TaxPeriodDefinitionKey nvarchar(50) NOT NULL PRIMARY KEY,
    TaxCodeKey nvarchar(50),
    Rate REAL DEFAULT 0,
    StartDate datetime,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS RtlStorePriceList (
    StorePriceListKey nvarchar(50) NOT NULL PRIMARY KEY,
    SourceType INTEGER DEFAULT 0,
    SourceKey nvarchar(50),
    PriceListKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    FromDate datetime,
    IsActive INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvInventoryLocation (
    AvailableQuantity REAL DEFAULT 0,
    InventoryLocationKey nvarchar(50),
    ProductKey nvarchar(50),
    WarehouseKey nvarchar(50),
    LocationKey nvarchar(50),
    InStockQuantity REAL DEFAULT 0,
    InReturnQuantity REAL DEFAULT 0,
    OnLayawayQuantity REAL DEFAULT 0,
    OnOrderQuantity REAL DEFAULT 0,
    OnFulFillmentQuantity REAL DEFAULT 0,
    AllocatedQuantity REAL DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PmtPaymentTypeSurcharge (
    PaymentTypeSurchargeKey nvarchar(50) NOT NULL PRIMARY KEY,
    PaymentTypeKey nvarchar(50),
    SurchargeTypeKey nvarchar(50),
    FromDate datetime,
    ToDate datetime,
    IsEnabled INTEGER DEFAULT 0,
    MinValue REAL DEFAULT 0,
    AccountType INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgAddress (
    AddressKey nvarchar(50) NOT NULL PRIMARY KEY,
    Address1 nvarchar(100),
    Address2 nvarchar(100),
    Address3 nvarchar(100),
    City nvarchar(100),
    ZipCode nvarchar(100),
    StateKey nvarchar(50),
    CountryKey nvarchar(50),
    County nvarchar(100),
    PhoneNumber nvarchar(100),
    AlternatePhoneNumber nvarchar(100),
    FaxNumber nvarchar(100),
    SalesTaxCodeKey nvarchar(50),
    PurchaseTaxCodeKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    StreetNo nvarchar(100),
    Building nvarchar(100),
    GlobalLocationNumber nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvProductGroup (
    ProductGroupKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    IsDefault INTEGER DEFAULT 0,
    FulfillmentPlanSaleKey nvarchar(50),
    FulfillmentPlanSOKey nvarchar(50),
    FulfillmentPlanLayawayKey nvarchar(50),
    RequireAgeVerification INTEGER DEFAULT 0,
    MinAge INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    InventoryCycleSetupKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS InvProductCost (
    ProductCostKey nvarchar(50) NOT NULL PRIMARY KEY,
    InventoryItemKey nvarchar(50),
    EffectiveDate datetime,
    Cost REAL DEFAULT 0,
    ProductKey nvarchar(50),
    WarehouseKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    SalesPriceKey nvarchar(50),
    Id nvarchar(50),
    SalesType INTEGER DEFAULT 0,
    SalesTypeSourceKey nvarchar(50),
    UOMKey nvarchar(50),
    MinimumQuantity REAL DEFAULT 0,
    CurrencyKey nvarchar(50),
    Price REAL DEFAULT 0,
    StartDate datetime,
    EndDate datetime,
    IsInclusive INTEGER DEFAULT 0,
    AllowInvoiceDiscount INTEGER DEFAULT 0,
    AllowLineDiscount INTEGER DEFAULT 0,
    VariantCode nvarchar(100),
    DiscountGroupKey nvarchar(50),
    LineDiscountPercent REAL DEFAULT 0,
    DiscountGroupType INTEGER DEFAULT 0,
    DiscountGroupTypeSourceKey nvarchar(50),
    CustomerPriceGroupKey nvarchar(50),
    Description nvarchar(100),
    CustomerDiscountGroupKey nvarchar(50),
    ProductDiscountGroupKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS InvUOM (
    UOMKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PmtLayawayPlanSurcharge (
    LayawayPlanSurchargeKey nvarchar(50) NOT NULL PRIMARY KEY,
    LayawayPlanKey nvarchar(50),
    SurchargeKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS PrcPriceMatrix (
    PriceMatrixKey nvarchar(50) NOT NULL PRIMARY KEY,
    PriceListKey nvarchar(50),
    ProductKey nvarchar(50),
    Price REAL DEFAULT 0,
    FromDate datetime,
    ToDate datetime,
    IsDeleted INTEGER DEFAULT 0,
    CurrencyKey nvarchar(50),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    Price1 nvarchar(100),
    CurrencyKey1 nvarchar(100),
    Price2 nvarchar(100),
    CurrencyKey2 nvarchar(100)
);

CREATE TABLE IF NOT EXISTS RtlStoreGroup (
    StoreGroupKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    GroupType INTEGER DEFAULT 0,
    PriceListKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PrcUOMPriceMatrix (
    UOMPriceMatrixKey nvarchar(50) NOT NULL PRIMARY KEY,
    PriceListKey nvarchar(50),
    ProductKey nvarchar(50),
    UOMKey nvarchar(50),
    Price REAL DEFAULT 0,
    CurrencyKey nvarchar(50),
    Price1 nvarchar(100),
    CurrencyKey1 nvarchar(100),
    Price2 nvarchar(100),
    CurrencyKey2 nvarchar(100),
    AutoUpdate INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PrcSalesPrice (
    ProductCostKey nvarchar(50) NOT NULL PRIMARY KEY,
    InventoryItemKey nvarchar(50),
    EffectiveDate datetime,
    Cost REAL DEFAULT 0,
    ProductKey nvarchar(50),
    WarehouseKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    SalesPriceKey nvarchar(50),
    Id nvarchar(50),
    SalesType INTEGER DEFAULT 0,
    SalesTypeSourceKey nvarchar(50),
    UOMKey nvarchar(50),
    MinimumQuantity REAL DEFAULT 0,
    CurrencyKey nvarchar(50),
    Price REAL DEFAULT 0,
    StartDate datetime,
    EndDate datetime,
    IsInclusive INTEGER DEFAULT 0,
    AllowInvoiceDiscount INTEGER DEFAULT 0,
    AllowLineDiscount INTEGER DEFAULT 0,
    VariantCode nvarchar(100),
    DiscountGroupKey nvarchar(50),
    LineDiscountPercent REAL DEFAULT 0,
    DiscountGroupType INTEGER DEFAULT 0,
    DiscountGroupTypeSourceKey nvarchar(50),
    CustomerPriceGroupKey nvarchar(50),
    Description nvarchar(100),
    CustomerDiscountGroupKey nvarchar(50),
    ProductDiscountGroupKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS PrcDiscountGroup (
    ProductCostKey nvarchar(50) NOT NULL PRIMARY KEY,
    InventoryItemKey nvarchar(50),
    EffectiveDate datetime,
    Cost REAL DEFAULT 0,
    ProductKey nvarchar(50),
    WarehouseKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    SalesPriceKey nvarchar(50),
    Id nvarchar(50),
    SalesType INTEGER DEFAULT 0,
    SalesTypeSourceKey nvarchar(50),
    UOMKey nvarchar(50),
    MinimumQuantity REAL DEFAULT 0,
    CurrencyKey nvarchar(50),
    Price REAL DEFAULT 0,
    StartDate datetime,
    EndDate datetime,
    IsInclusive INTEGER DEFAULT 0,
    AllowInvoiceDiscount INTEGER DEFAULT 0,
    AllowLineDiscount INTEGER DEFAULT 0,
    VariantCode nvarchar(100),
    DiscountGroupKey nvarchar(50),
    LineDiscountPercent REAL DEFAULT 0,
    DiscountGroupType INTEGER DEFAULT 0,
    DiscountGroupTypeSourceKey nvarchar(50),
    CustomerPriceGroupKey nvarchar(50),
    Description nvarchar(100),
    CustomerDiscountGroupKey nvarchar(50),
    ProductDiscountGroupKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS CfgAttributeValidValues (
    ValidValueKey nvarchar(50) NOT NULL PRIMARY KEY,
    AttributeKey nvarchar(50),
    Id nvarchar(50),
    Description nvarchar(100),
    Type INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS PmtPaymentTypeAttribute (
    PaymentTypeAttributeKey nvarchar(50) NOT NULL PRIMARY KEY,
    PaymentTypeKey nvarchar(50),
    Id nvarchar(50),
    Description nvarchar(100),
    Type INTEGER DEFAULT 0,
    IsRequired INTEGER DEFAULT 0,
    MinimumStringLength INTEGER DEFAULT 0,
    MaximumStringLength INTEGER DEFAULT 0,
    MinimumNumericValue REAL DEFAULT 0,
    MaximumNumericValue REAL DEFAULT 0,
    MinimumDate datetime,
    MaximumDate datetime,
    BooleanValue REAL DEFAULT 0,
    IsActive INTEGER DEFAULT 0,
    DefaultValue REAL DEFAULT 0,
    isMasked nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PmtExchangeRate (
    ExchangeRateKey nvarchar(50) NOT NULL PRIMARY KEY,
    CurrencyKey nvarchar(50),
    BaseCurrencyKey nvarchar(50),
    EffectiveDate datetime,
    BuyRate REAL DEFAULT 0,
    SellRate REAL DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvProductCategory (
    ProductCategoryKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    IsReporting INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsDeleted INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS InvProductCategoryProduct (
    ProductCategoryProductKey nvarchar(50) NOT NULL PRIMARY KEY,
    ProductCategoryKey nvarchar(50),
    ProductKey nvarchar(50),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvProductImages (
    ProductImageKey nvarchar(50) NOT NULL PRIMARY KEY,
    ProductKey nvarchar(50),
    ImageData nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvManufacturer (
    ManufacturerKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Name nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PrcProductDiscountGroup (
    ProductCostKey nvarchar(50) NOT NULL PRIMARY KEY,
    InventoryItemKey nvarchar(50),
    EffectiveDate datetime,
    Cost REAL DEFAULT 0,
    ProductKey nvarchar(50),
    WarehouseKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    SalesPriceKey nvarchar(50),
    Id nvarchar(50),
    SalesType INTEGER DEFAULT 0,
    SalesTypeSourceKey nvarchar(50),
    UOMKey nvarchar(50),
    MinimumQuantity REAL DEFAULT 0,
    CurrencyKey nvarchar(50),
    Price REAL DEFAULT 0,
    StartDate datetime,
    EndDate datetime,
    IsInclusive INTEGER DEFAULT 0,
    AllowInvoiceDiscount INTEGER DEFAULT 0,
    AllowLineDiscount INTEGER DEFAULT 0,
    VariantCode nvarchar(100),
    DiscountGroupKey nvarchar(50),
    LineDiscountPercent REAL DEFAULT 0,
    DiscountGroupType INTEGER DEFAULT 0,
    DiscountGroupTypeSourceKey nvarchar(50),
    CustomerPriceGroupKey nvarchar(50),
    Description nvarchar(100),
    CustomerDiscountGroupKey nvarchar(50),
    ProductDiscountGroupKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS CfgUserDefinedFieldDetail (
    UserDefinedFieldDetailKey nvarchar(50) NOT NULL PRIMARY KEY,
    UserDefinedTableKey nvarchar(50),
    FieldName nvarchar(100),
    Description nvarchar(100),
    DataType INTEGER DEFAULT 0,
    DataLength INTEGER DEFAULT 0,
    IsSearchable INTEGER DEFAULT 0,
    ShowInResults INTEGER DEFAULT 0,
    DisplayOnly INTEGER DEFAULT 0,
    RegularExpression nvarchar(100),
    IsMandatory INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgUserDefinedTable (
    UserDefinedTableKey nvarchar(50) NOT NULL PRIMARY KEY,
    IsSystemTable INTEGER DEFAULT 0,
    TableName nvarchar(100),
    Description nvarchar(100),
    IsReplicable INTEGER DEFAULT 0,
    IsHistoryTracked INTEGER DEFAULT 0,
    SupportsSoftDelete nvarchar(100),
    ObjectId nvarchar(50),
    AllowImportExport INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgCustomTransactionInfoGridDetail (
    CustomTransactionInfoGridDetailKey nvarchar(50) NOT NULL PRIMARY KEY,
    CustomTransactionInfoGridKey nvarchar(50),
    ValueType INTEGER DEFAULT 0,
    ValueSource nvarchar(100),
    CaptionType INTEGER DEFAULT 0,
    Caption nvarchar(100),
    DisplayProductImage INTEGER DEFAULT 0,
    Sequence INTEGER DEFAULT 0,
    ProductKey nvarchar(50),
    Quantity REAL DEFAULT 0,
    DisplayBlankRow INTEGER DEFAULT 0,
    QuickButtonType INTEGER DEFAULT 0,
    QuickButtonGroup nvarchar(100),
    QuickButtonColor nvarchar(100),
    ParentGridDetailKey nvarchar(50),
    IsEnabled INTEGER DEFAULT 0,
    HeaderKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    QuickButtonForeColor nvarchar(100),
    IsBold INTEGER DEFAULT 0,
    QuickButtonFontSize INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS CfgCustomTransactionInfoGrid (
    CustomTransactionInfoGridKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    SectionType INTEGER DEFAULT 0,
    Sequence INTEGER DEFAULT 0,
    Caption nvarchar(100),
    IsDefault INTEGER DEFAULT 0,
    SubsidiaryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    ScreenPercent REAL DEFAULT 0,
    QBPRowCount INTEGER DEFAULT 0,
    QBPColumnCount INTEGER DEFAULT 0,
    QBPDisplayPrice REAL DEFAULT 0,
    QBPDisplayQuantity REAL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS ProCoupon (
    CouponKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    TriggerQuantity REAL DEFAULT 0,
    ApplicableQuantity REAL DEFAULT 0,
    MultiplyValue REAL DEFAULT 0,
    UPCCode nvarchar(100),
    RedemptionNumberPerStore nvarchar(100),
    StartDate datetime,
    EndDate datetime,
    TriggerMultiple nvarchar(100),
    DiscountType INTEGER DEFAULT 0,
    DiscountValue REAL DEFAULT 0,
    MinimumOrderValue REAL DEFAULT 0,
    RedemptionOncePerCustomer nvarchar(100),
    IsSerialControlled INTEGER DEFAULT 0,
    SerialOption nvarchar(100),
    SubsidiaryKey nvarchar(50),
    CanIssueAtPOS INTEGER DEFAULT 0,
    CanPrintAtPOS INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    ReportKey nvarchar(50),
    CouponPassTemplate nvarchar(100),
    CouponEmailTemplate nvarchar(100),
    PassDescription nvarchar(100),
    PassValue REAL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS CusCustomerAddress (
    CustomerAddressKey nvarchar(50) NOT NULL PRIMARY KEY,
    CustomerKey nvarchar(50),
    AddressKey nvarchar(50),
    AddressType INTEGER DEFAULT 0,
    IsDefault INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS CfgBarCodeMask (
    BarCodeMaskKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    MaskType INTEGER DEFAULT 0,
    Delimiter nvarchar(100),
    StartSentinel nvarchar(100),
    Length INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgBarCodeMaskDetail (
    BarCodeMaskDetailKey nvarchar(50) NOT NULL PRIMARY KEY,
    BarCodeMaskKey nvarchar(50),
    MaskOrder INTEGER DEFAULT 0,
    ValueType INTEGER DEFAULT 0,
    Length INTEGER DEFAULT 0,
    Factor REAL DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgLineAttribute (
    LineAttributeKey nvarchar(50) NOT NULL PRIMARY KEY,
    Name nvarchar(100),
    Sequence INTEGER DEFAULT 0,
    Required INTEGER DEFAULT 0,
    ValidationType INTEGER DEFAULT 0,
    DefaultValue REAL DEFAULT 0,
    IsActive INTEGER DEFAULT 0,
    Sale INTEGER DEFAULT 0,
    SaleRefund INTEGER DEFAULT 0,
    SaleExchange INTEGER DEFAULT 0,
    SpecialOrder INTEGER DEFAULT 0,
    Layaway INTEGER DEFAULT 0,
    Quotation INTEGER DEFAULT 0,
    GiftCertificate INTEGER DEFAULT 0,
    CouponIssue INTEGER DEFAULT 0,
    AdvancePayment INTEGER DEFAULT 0,
    RegExPattern nvarchar(100),
    Delivery INTEGER DEFAULT 0,
    ValueTable nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsIntegrated INTEGER DEFAULT 0,
    IntegratedFieldName nvarchar(100),
    IsVisible INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS CfgSaleAttribute (
    SaleAttributeKey nvarchar(50) NOT NULL PRIMARY KEY,
    Name nvarchar(100),
    Sequence INTEGER DEFAULT 0,
    Required INTEGER DEFAULT 0,
    CaptureType INTEGER DEFAULT 0,
    ValidationType INTEGER DEFAULT 0,
    DefaultValue REAL DEFAULT 0,
    IsActive INTEGER DEFAULT 0,
    Sale INTEGER DEFAULT 0,
    SaleRefund INTEGER DEFAULT 0,
    SaleExchange INTEGER DEFAULT 0,
    SpecialOrder INTEGER DEFAULT 0,
    Layaway INTEGER DEFAULT 0,
    Quotation INTEGER DEFAULT 0,
    GiftCertificate INTEGER DEFAULT 0,
    CouponIssue INTEGER DEFAULT 0,
    AdvancePayment INTEGER DEFAULT 0,
    RegExPattern nvarchar(100),
    Delivery INTEGER DEFAULT 0,
    IsVisible INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    IsIntegrated INTEGER DEFAULT 0,
    IntegratedFieldName nvarchar(100),
    ValueTable nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvLocation (
    LocationKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    WarehouseKey nvarchar(50),
    IsDefault INTEGER DEFAULT 0,
    Sales INTEGER DEFAULT 0,
    Refund INTEGER DEFAULT 0,
    Fulfilment INTEGER DEFAULT 0,
    GoodsReceive INTEGER DEFAULT 0,
    StockTransfer INTEGER DEFAULT 0,
    GoodsIssue INTEGER DEFAULT 0,
    GoodsReturn INTEGER DEFAULT 0,
    Freeze INTEGER DEFAULT 0,
    IsActive INTEGER DEFAULT 0,
    LocationTransfer INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS InvUOMGroup (
    UOMGroupKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    BaseUOMKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PmtGiftCertificate (
    GiftCertificateKey nvarchar(50) NOT NULL PRIMARY KEY,
    CustomerKey nvarchar(50),
    SerialNumberKey nvarchar(50),
    BalanceAmount REAL DEFAULT 0,
    ValidDate datetime,
    IssueDate INTEGER DEFAULT 0,
    IssueStoreKey nvarchar(50),
    Status INTEGER DEFAULT 0,
    SerialNumber nvarchar(100),
    ProductKey nvarchar(50),
    TransactionKey nvarchar(50),
    TransactionGiftCertificateKey nvarchar(50),
    Price REAL DEFAULT 0,
    Quantity REAL DEFAULT 0,
    Total REAL DEFAULT 0,
    SubsidiaryKey nvarchar(50),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS FulFulfillmentPlanSurcharge (
    FulfillmentPlanSurchargeKey nvarchar(50) NOT NULL PRIMARY KEY,
    FulfillmentPlanKey nvarchar(50),
    SurchargeKey nvarchar(50),
    PayInAdvance nvarchar(100),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CusCustomerGroup (
    CustomerGroupKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    SalesTaxCodeKey nvarchar(50),
    IsDefault INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CusCustomerContact (
    CustomerContactKey nvarchar(50) NOT NULL PRIMARY KEY,
    CustomerKey nvarchar(50),
    ContactKey nvarchar(50),
    IsDefault INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS CfgContact (
    ContactKey nvarchar(50) NOT NULL PRIMARY KEY,
    FirstName nvarchar(100),
    MiddleName nvarchar(100),
    LastName nvarchar(100),
    Title nvarchar(100),
    Salutation nvarchar(100),
    NickName nvarchar(100),
    Phone1 nvarchar(100),
    Phone2 nvarchar(100),
    MobilePhone nvarchar(100),
    Fax nvarchar(100),
    Email nvarchar(100),
    Pager nvarchar(100),
    Comment1 nvarchar(100),
    Comment2 nvarchar(100),
    CanPayOnAccount INTEGER DEFAULT 0,
    CanPayWithCredit INTEGER DEFAULT 0,
    CanRent INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    SalesTaxCodeKey nvarchar(50),
    ContactDiscount REAL DEFAULT 0,
    Gender nvarchar(100),
    Profession nvarchar(100),
    BirthDate datetime,
    BirthCity nvarchar(100),
    CountryKey nvarchar(50)
);

CREATE TABLE IF NOT EXISTS CfgState (
    StateKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    CountryKey nvarchar(50),
    IsDeleted INTEGER DEFAULT 0,
    AccountingID nvarchar(100),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgCountry (
    CountryKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    AccountingID nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS PrcPriceList (
    PriceListKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    PriceListName nvarchar(100),
    PrimaryCurrencyKey nvarchar(50),
    SubsidiaryKey nvarchar(50),
    IsActive INTEGER DEFAULT 0,
    ValidFrom nvarchar(100),
    ValidTo nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100),
    AdditionalCurrencyKey1 nvarchar(100),
    AdditionalCurrencyKey2 nvarchar(100)
);

-- Demo master data for the sale jobs: a 10% sales tax and an exempt code, one unit of measure,
-- three products with stock in the store warehouse (the T-shirt priced tax inclusive), cash, card
-- and gift certificate tenders, the store's cash customer and one named customer.
UPDATE LbrUser SET FirstName = 'Demo', LastName = 'Admin', JobTitle = 'Store Manager', IsSalesPerson = 1,
    IsEodAllowedAtPos = 1, StoreKey = '1', IsDeleted = 0 WHERE UserKey = '1';
UPDATE InvWarehouse SET Description = 'Main Warehouse', WarehouseType = 0, IsActive = 1, IsDeleted = 0 WHERE WarehouseKey = '1';
UPDATE RtlStore SET Description = 'Demo Store', SalesTaxCodeKey = '1', IsLoyaltyEnabled = 1, IsDeleted = 0 WHERE StoreKey = '1';
UPDATE RtlPOS SET Description = 'Demo POS', IsEnabled = 1, IsDeleted = 0 WHERE POSKey = '1';
UPDATE PmtCurrency SET Description = 'US Dollar', IsBaseCurrency = 1, IsDeleted = 0 WHERE CurrencyKey = '1';
UPDATE CfgEnterprise SET SellTaxCodeKey = '1', AllowNegativeInventory = 0, CheckCustomerCreditLimit = 1,
    AllowBackDateAtEndOfDay = 0, IsTrxServerIntegrated = 1, EnableLocation = 1, IsDeleted = 0 WHERE EnterpriseKey = '1';

INSERT INTO TaxTaxCode (TaxCodeKey, Id, Description, Rate, IsExempt, TaxType, SubsidiaryKey, IsDeleted) VALUES
    ('1', 'TAX10', 'Sales Tax 10%', 10, 0, 2, '1', 0),
    ('2', 'EXEMPT', 'Tax Exempt', 0, 1, 2, '1', 0);
INSERT INTO TaxTaxPeriodDefinition (TaxPeriodDefinitionKey, TaxCodeKey, Rate, StartDate, IsDeleted) VALUES
    ('1', '1', 10, '2000-01-01', 0),
    ('2', '2', 0, '2000-01-01', 0);

INSERT INTO InvUOM (UOMKey, Id, Description, IsDeleted) VALUES ('1', 'EA', 'Each', 0);
INSERT INTO InvUOMGroup (UOMGroupKey, Id, Description, BaseUOMKey, IsDeleted) VALUES ('1', 'EA', 'Each', '1', 0);
INSERT INTO InvUOMGroupDetail (UOMGroupDetailKey, UOMGroupKey, LineNumber, UOMKey, AltQty, BaseUOMKey, BaseQty, IsDeleted)
VALUES ('1', '1', 1, '1', 1, '1', 1, 0);

INSERT INTO InvProductGroup (ProductGroupKey, Id, Description, IsDefault, IsDeleted) VALUES ('1', 'GENERAL', 'General', 1, 0);
INSERT INTO InvProductCategory (ProductCategoryKey, Id, Description, IsDeleted) VALUES ('1', 'DRINKS', 'Drinks', 0);
INSERT INTO InvProductCategoryProduct (ProductCategoryProductKey, ProductCategoryKey, ProductKey) VALUES ('1', '1', '1');

INSERT INTO InvProduct (ProductKey, Id, Description, ProductGroupKey, SalesTaxCodeKey, PurchaseTaxCodeKey,
    AllowFractionalQuantity, DiscountsAllowed, SaleDiscountsAllowed, IsSaleable, IsRefundable, IsExchangable,
    CanLayaway, CanOrder, IsPurchasable, IsInclusiveTaxed, DefaultQuantity, BasePrice, UPC, UOMGroupKey,
    SaleUOMKey, PurchaseUOMKey, InventoryUOMKey, IsDeleted) VALUES
    ('1', 'COFFEE', 'Coffee', '1', '1', '1', 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 2.50, '100000000001', '1', '1', '1', '1', 0),
    ('2', 'SANDWICH', 'Sandwich', '1', '1', '1', 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 5.00, '100000000002', '1', '1', '1', '1', 0),
    ('3', 'TSHIRT', 'T-Shirt', '1', '1', '1', 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 15.00, '100000000003', '1', '1', '1', '1', 0);
INSERT INTO InvInventoryItem (InventoryItemKey, ProductKey, WarehouseKey, SalesTaxKey, InStockQuantity, AvailableQuantity,
    OnLayawayQuantity, OnFulFillmentQuantity, Price, AverageCost) VALUES
    ('1', '1', '1', '1', 100, 100, 0, 0, 0, 1.00),
    ('2', '2', '1', '1', 50, 50, 0, 0, 0, 2.50),
    ('3', '3', '1', '1', 20, 20, 0, 0, 0, 7.00);
-- The gift certificate and store credit hold no stock, but the store sells them: the barcode
-- lookup finds a product by its stock item.
INSERT INTO InvInventoryItem (InventoryItemKey, ProductKey, WarehouseKey, SalesTaxKey) VALUES ('4', '4', '1', '2'), ('5', '5', '1', '2');

INSERT INTO PmtPaymentType (PaymentTypeKey, Id, Description, DisplayOrder, Type, IsActive, IsRefundable, CurrencyKey,
    SubsidiaryKey, AllowOverTender, OpenCashDrawer, IsDeleted) VALUES
    ('1', 'CASH', 'Cash', 1, 0, 1, 1, '1', '1', 1, 1, 0),
    ('2', 'CARD', 'Credit Card', 2, 1, 1, 1, '1', '1', 0, 0, 0),
    ('3', 'GIFT', 'Gift Certificate', 3, 3, 1, 1, '1', '1', 0, 0, 0),
    ('4', 'ACCOUNT', 'On Account', 4, 4, 1, 1, '1', '1', 0, 0, 0),
    ('5', 'CREDIT', 'Store Credit', 5, 11, 1, 1, '1', '1', 0, 0, 0);
INSERT INTO PmtPaymentType (PaymentTypeKey, Id, Description, DisplayOrder, Type, IsActive, IsRefundable, CurrencyKey, SubsidiaryKey, AllowOverTender, OpenCashDrawer, IsDeleted) VALUES ('9', 'LOYALTY', 'Loyalty', 9, 9, 1, 1, '1', '1', 0, 0, 0);

INSERT INTO CusCustomer (CustomerKey, Id, FirstName, LastName, Email, IsActive, OnHold, IsTaxExempt, CanOrderItems,
    SalesTaxCodeKey, StoreKey, IsDeleted) VALUES
    ('1', 'CASH', 'Cash', 'Customer', '', 1, 0, 0, 1, '1', '1', 0),
    ('2', 'C0001', 'John', 'Smith', 'john.smith@example.com', 1, 0, 0, 1, '1', '1', 0);

-- ---------------------------------------------------------------------------------------------
-- Customers and loyalty (dbhelper.CustomerFragmentDbHelper): receivables, loyalty programs and
-- cards, price/discount groups, user-field valid values, shipping types and the customer code
-- series (columns as the delta sync writes them, plus the ones the helper writes).
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS ArrAccountsReceivable (
    AccountsReceivableKey nvarchar(50) NOT NULL PRIMARY KEY,
    CustomerKey nvarchar(50),
    Balance REAL DEFAULT 0,
    CreditLimit REAL DEFAULT 0,
    CreditWarningLevel REAL DEFAULT 0,
    BankCountry nvarchar(100),
    Bank nvarchar(100),
    BankAccount nvarchar(100),
    BankBranch nvarchar(100),
    AgingAmount1 REAL DEFAULT 0,
    AgingAmount2 REAL DEFAULT 0,
    AgingAmount3 REAL DEFAULT 0,
    AgingAmount4 REAL DEFAULT 0,
    LastPaymentAmount REAL DEFAULT 0,
    LastPaymentDate datetime,
    OrderBalance REAL DEFAULT 0,
    LayawayBalance REAL DEFAULT 0,
    SubsidiaryKey nvarchar(50),
    SalesTaxCodeKey nvarchar(50),
    PriceListKey nvarchar(50),
    IsTaxExempt INTEGER DEFAULT 0,
    TaxNumber nvarchar(100),
    ElectronicId nvarchar(100),
    PaymentTypeKey nvarchar(50),
    IsActive INTEGER DEFAULT 1,
    IsTaxFree INTEGER DEFAULT 0,
    OnHold INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgLoyaltyConfig (
    LoyaltyConfigKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    RegistrationMethod INTEGER DEFAULT 0,
    CardManagement INTEGER DEFAULT 0,
    AwardBonusPointsOnRegistration nvarchar(50),
    AwardBonusCurrencyUnitsOnRegistration nvarchar(50),
    PlanDefinitionBasis nvarchar(50),
    SpecialDaysForCustomerSetting nvarchar(50),
    ConflictResolutionOption nvarchar(50),
    ConflictResolutionMethod nvarchar(50),
    MembershipSlabDeescalationMethod nvarchar(50),
    RedemptionMethod nvarchar(50),
    RefundMethod nvarchar(50),
    AgeingExpiryOverrideAllowed nvarchar(50),
    NumberOfDaysNotExceedingExpirationDate nvarchar(50),
    GracePeriodAfterOverride nvarchar(50),
    MinimumSlabValueCalculatedOn nvarchar(50),
    IsSMSSetupEnabled nvarchar(50),
    CustomerSpecialDaysBackward nvarchar(50),
    CustomerSpecialDaysForward nvarchar(50),
    AutomaticAfterXDays nvarchar(50),
    EnableEmailNotification nvarchar(50),
    ExchangeLoyaltyDataBetweenStore nvarchar(50),
    EmailSMSServiceInterval nvarchar(50),
    IsNegativeBalanceInAdjustmentJournal nvarchar(50),
    IsPostHTMLRecipt nvarchar(50),
    CustomerPortalAPIUrl nvarchar(200),
    ReportKey nvarchar(50),
    IsStandAloneLoyalty nvarchar(50),
    AwardPointsOnLoyaltyTender nvarchar(50),
    AwardBonusPointsOnReferralEnrollment nvarchar(50),
    AwardBonusCurrencyOnReferralEnrollment nvarchar(50),
    AwardBonusPointsOnReferralFirstTransaction nvarchar(50),
    AwardBonusCurrencyOnReferralFirstTransaction nvarchar(50),
    CompanyName nvarchar(100),
    iVendAPIURL nvarchar(200),
    DoNotAwardPointWithRedeemption nvarchar(50),
    IncludeTaxInAawrdPoint nvarchar(50),
    PointsAllocationMechanism nvarchar(50),
    IsDefault INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

-- NewORUpdate = 1: entered on this device and not yet sent to the server.
CREATE TABLE IF NOT EXISTS LoyLoyaltyCardInformation (
    LoyaltyCardInformationKey nvarchar(50) NOT NULL PRIMARY KEY,
    CustomerKey nvarchar(50),
    LoyaltyId nvarchar(50),
    Salutation nvarchar(100),
    Title nvarchar(100),
    FirstName nvarchar(100),
    MiddleName nvarchar(100),
    LastName nvarchar(100),
    NickName nvarchar(100),
    Gender nvarchar(50),
    BirthDate datetime,
    AnniversaryDate datetime,
    CompanyName nvarchar(100),
    MobilePhone nvarchar(100),
    PhoneNumber nvarchar(100),
    AlternatePhoneNumber nvarchar(100),
    FaxNumber nvarchar(100),
    Email nvarchar(100),
    WebPage nvarchar(100),
    Address1 nvarchar(200),
    Address2 nvarchar(200),
    Address3 nvarchar(200),
    City nvarchar(100),
    ZipCode nvarchar(50),
    StateKey nvarchar(50),
    CountryKey nvarchar(50),
    CustomerGroupKey nvarchar(50),
    ElectronicId nvarchar(100),
    StoreKey nvarchar(50),
    SlabKey nvarchar(50),
    IsActive INTEGER DEFAULT 1,
    OnHold INTEGER DEFAULT 0,
    ReferredByKey nvarchar(50),
    LoyaltyConfigKey nvarchar(50),
    EnableLoyaltyNotification INTEGER DEFAULT 0,
    EnablePassNotification INTEGER DEFAULT 0,
    RegistrationMethod nvarchar(50),
    RegistrationDate datetime,
    CardExpiryDate datetime,
    MembershipGroupKey nvarchar(50),
    HasMembershipGroup INTEGER DEFAULT 0,
    IsPointsAwardedOnReferralFirstTransaction INTEGER DEFAULT 0,
    NewORUpdate INTEGER DEFAULT 0,
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CusCustomerPriceGroup (
    CustomerPriceGroupKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CusCustomerDiscountGroup (
    CustomerDiscountGroupKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgUserDefinedFieldValidValue (
    UserDefinedFieldValidValueKey nvarchar(50) NOT NULL PRIMARY KEY,
    UserDefinedFieldDetailKey nvarchar(50),
    Id nvarchar(100),
    Description nvarchar(200),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

CREATE TABLE IF NOT EXISTS CfgShippingType (
    ShippingTypeKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(100),
    WebPage nvarchar(200),
    IsDeleted INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);

-- SourceType 0 is the customer code series of a POS: Prefix + StartNumber padded to Length.
CREATE TABLE IF NOT EXISTS CfgCustomSeries (
    POSKey nvarchar(50),
    SourceType INTEGER DEFAULT 0,
    Prefix nvarchar(20),
    StartNumber nvarchar(20),
    Length INTEGER DEFAULT 0,
    SiteId nvarchar(50)
);

-- Demo: the default customer group, a country and state, John Smith's main and shipping address
-- and receivable, a customer-code loyalty program, and the series that makes the next code C0003.
INSERT INTO CusCustomerGroup (CustomerGroupKey, Id, Description, IsDefault, IsDeleted) VALUES ('1', 'RETAIL', 'Retail', 1, 0);
UPDATE CusCustomer SET CustomerGroupKey = '1' WHERE CustomerKey IN ('1', '2');
INSERT INTO CfgCountry (CountryKey, Id, Description, IsDeleted) VALUES ('1', 'US', 'United States', 0);
INSERT INTO CfgState (StateKey, Id, Description, CountryKey, IsDeleted) VALUES ('1', 'NY', 'New York', '1', 0);
INSERT INTO CfgAddress (AddressKey, Address1, City, ZipCode, StateKey, CountryKey, PhoneNumber, IsDeleted) VALUES
    ('C2-MAIN', '1 Main Street', 'New York', '10001', '1', '1', '555-0100', 0),
    ('C2-SHIP', '2 Dock Road', 'New York', '10002', '1', '1', '555-0101', 0);
INSERT INTO CusCustomerAddress (CustomerAddressKey, CustomerKey, AddressKey, AddressType, IsDefault) VALUES
    ('C2-MAIN', '2', 'C2-MAIN', 0, 1),
    ('C2-SHIP', '2', 'C2-SHIP', 2, 1);
INSERT INTO ArrAccountsReceivable (AccountsReceivableKey, CustomerKey, Balance, CreditLimit, SubsidiaryKey, IsActive, IsDeleted)
VALUES ('C2-AR', '2', 0, 500, '1', 1, 0);
INSERT INTO CfgLoyaltyConfig (LoyaltyConfigKey, Id, Description, RegistrationMethod, CardManagement, IsDefault, IsDeleted)
VALUES ('1', 'POINTS', 'Points Program', 1, 0, 1, 0);
INSERT INTO CfgCustomSeries (POSKey, SourceType, Prefix, StartNumber, Length, SiteId) VALUES ('1', 0, 'C', '3', 4, '');
-- Special orders and laybys of the store are picked up in store, so they need no customer address.
INSERT INTO FulFulfillmentPlan (FulfillmentPlanKey, Id, Description, RequireAddress, SubsidiaryKey, IsDeleted)
VALUES ('1', 'PICKUP', 'Pick up in store', 0, '1', 0);
UPDATE RtlStore SET FulfillmentPlanKey = '1', LayawayFulfillmentPlanKey = '1' WHERE StoreKey = '1';

-- The default document number series (DocumentType 15) of the demo POS, numbering every
-- transaction type that has no series of its own.
INSERT INTO RtlPOSDocumentNumberSeries (POSDocumentNumberSeriesKey, CurrentNumber, StoreKey, POSKey, StartDate, EndDate,
    Prefix, StartNumber, EndNumber, Suffix, IsActive, DocumentType, Description, IsDeleted) VALUES
    ('1', '00000', '1', '1', '2000-01-01', '2099-12-31', 'D', '00001', '99999', '', 1, 15, 'Default series', 0);

-- ---------------------------------------------------------------------------------------------
-- Server-to-device sync (serverToDeviceSync.DeltaQueueJSONDBHelper): the security master data
-- that the delta queue writes besides the tables above.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS SecSecurityFunction (
    SecurityFunctionKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(200),
    OrderBy INTEGER DEFAULT 0,
    IsActive bit DEFAULT 1,
    ShowInLoyaltyStandalone bit DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
CREATE TABLE IF NOT EXISTS SecSecuritySubFunction (
    SecuritySubFunctionKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(200),
    OrderBy INTEGER DEFAULT 0,
    IsActive bit DEFAULT 1,
    ShowInLoyaltyStandalone bit DEFAULT 0,
    IsBooleanType bit DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
CREATE TABLE IF NOT EXISTS SecSecurityRole (
    SecurityRoleKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(200),
    DisplayProfileKey nvarchar(50),
    CanAssignAtStore bit DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
CREATE TABLE IF NOT EXISTS SecSecurityGroup (
    SecurityGroupKey nvarchar(50) NOT NULL PRIMARY KEY,
    Id nvarchar(50),
    Description nvarchar(200),
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
CREATE TABLE IF NOT EXISTS SecSecurityGroupSecurityFunction (
    SecurityGroupSecurityFunctionKey nvarchar(50) NOT NULL PRIMARY KEY,
    SecurityFunctionKey nvarchar(50),
    SecurityGroupKey nvarchar(50),
    AccessLevel INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
CREATE TABLE IF NOT EXISTS SecSecurityGroupSecuritySubFunction (
    SecurityGroupSecuritySubFunctionKey nvarchar(50) NOT NULL PRIMARY KEY,
    SecuritySubFunctionKey nvarchar(50),
    SecurityGroupKey nvarchar(50),
    AccessLevel INTEGER DEFAULT 0,
    Created datetime,
    Modified datetime,
    ModifiedBy nvarchar(100),
    CreatedBy nvarchar(100)
);
-- The demo user's security-user key, the key the delta queue matches SecSecurityUser on.
UPDATE SecSecurityUser SET SecurityUserKey = UserKey WHERE SecurityUserKey IS NULL;

-- ---------------------------------------------------------------------------------------------
-- Demo rows for the other jobs: coupons to issue, a sale surcharge, a gift-certificate product and
-- the store-credit definition, one product user-defined field, a loyalty-card program, a delivery
-- fulfilment plan, and a button panel with the retail profile that names it.
-- ---------------------------------------------------------------------------------------------
-- DiscountType 1 is an amount, 2 a percentage (ProCouponDiscountType).
INSERT INTO ProCoupon (CouponKey, Id, Description, DiscountType, DiscountValue, MinimumOrderValue, UPCCode, StartDate,
    EndDate, IsSerialControlled, SubsidiaryKey, CanIssueAtPOS, CanPrintAtPOS, IsDeleted) VALUES
    ('1', 'SAVE5', '5.00 off the next visit', 1, 5, 20, '200000000001', '2000-01-01', '2099-12-31', 0, '1', 1, 1, 0),
    ('2', 'TENOFF', '10% off the next visit', 2, 10, 0, '200000000002', '2000-01-01', '2099-12-31', 0, '1', 1, 1, 0);

-- AmountType 0 is a fixed amount (AmountType).
INSERT INTO PrcSurcharge (SurchargeKey, Id, Description, AmountType, Amount, IsTaxable, IsDiscountable, IsRefundable, Type,
    IsPaymentDiscountSurcharge, SubsidiaryKey, IsDeleted) VALUES
    ('1', 'SERVICE', 'Service charge', 0, 2, 0, 0, 1, 0, 0, '1', 0);

-- The gift certificate sold in the Gift Certificate mode (GiftCertificateType 3: the number is
-- typed in), and store credit, issued with system-generated numbers (type 2).
INSERT INTO InvProduct (ProductKey, Id, Description, ProductGroupKey, SalesTaxCodeKey, PurchaseTaxCodeKey, IsSaleable,
    IsRefundable, IsNonStock, IsGiftCertificate, GiftCertificateType, IsStoreCredit, DefaultQuantity, BasePrice, UPC,
    UOMGroupKey, SaleUOMKey, PurchaseUOMKey, InventoryUOMKey, IsDeleted) VALUES
    ('4', 'GIFTCERT', 'Gift Certificate 25', '1', '2', '2', 1, 0, 1, 1, 3, 0, 1, 25.00, '100000000004', '1', '1', '1', '1', 0),
    ('5', 'STORECREDIT', 'Store Credit', '1', '2', '2', 0, 0, 1, 1, 2, 1, 1, 0, '100000000005', '1', '1', '1', '1', 0);
-- The certificate is serial tracked: it is sold with the number typed in.
UPDATE InvProduct SET IsSerialTracked = 1 WHERE ProductKey = '4';

-- A user-defined field of the products: a column of InvProduct named in CfgUserDefinedFieldDetail.
ALTER TABLE InvProduct ADD COLUMN U_Origin nvarchar(100);
UPDATE InvProduct SET U_Origin = 'Colombia' WHERE ProductKey = '1';
INSERT INTO CfgUserDefinedTable (UserDefinedTableKey, IsSystemTable, TableName, Description, ObjectId) VALUES
    ('1', 1, 'InvProduct', 'Products', '46');
INSERT INTO CfgUserDefinedFieldDetail (UserDefinedFieldDetailKey, UserDefinedTableKey, FieldName, Description, DataType,
    DataLength, IsMandatory) VALUES ('1', '1', 'U_Origin', 'Origin', 0, 100, 0);

-- RegistrationMethod 2 registers members with a loyalty card, CardManagement 2 numbers the cards
-- on the server.
INSERT INTO CfgLoyaltyConfig (LoyaltyConfigKey, Id, Description, RegistrationMethod, CardManagement, IsDefault, IsDeleted)
VALUES ('2', 'CARD', 'Loyalty Card', 2, 2, 0, 0);

-- InventoryAllocationMethod 1 (Delivery): the plans a special order offers.
INSERT INTO FulFulfillmentPlan (FulfillmentPlanKey, Id, Description, RequireAddress, InventoryAllocationMethod, SubsidiaryKey, IsDeleted)
VALUES ('2', 'DELIVERY', 'Delivery', 0, 1, '1', 0);

-- The button panel: one button a product, CaptionType 1 shows the description, QuickButtonColor
-- is the colour as a signed decimal ARGB integer. IsDefault 1: the panel of a POS whose retail
-- profile names none.
INSERT INTO CfgCustomTransactionInfoGrid (CustomTransactionInfoGridKey, Id, Description, SectionType, Sequence, IsDefault,
    SubsidiaryKey, IsDeleted, QBPRowCount, QBPColumnCount) VALUES ('1', 'QUICK', 'Quick buttons', 0, 1, 1, '1', 0, 3, 3);
INSERT INTO CfgCustomTransactionInfoGridDetail (CustomTransactionInfoGridDetailKey, CustomTransactionInfoGridKey, CaptionType,
    Caption, Sequence, ProductKey, Quantity, QuickButtonType, QuickButtonColor, IsEnabled, IsDeleted) VALUES
    ('1', '1', 1, 'Coffee', 1, '1', 1, 0, '-13730510', 1, 0),
    ('2', '1', 1, 'Sandwich', 2, '2', 1, 0, '-1086464', 1, 0),
    ('3', '1', 1, 'T-Shirt', 3, '3', 1, 0, '-15374912', 1, 0);
-- The retail profile that carries the panel. The demo POS, store and enterprise name no profile:
-- a profile gives the login a default transaction mode (Sale when it names none) and its discount
-- limits, so it applies only where a POS is given RetailProfileKey '1'.
INSERT INTO RtlRetailProfile (RetailProfileKey, ProfileData, Id, Description, SubsidiaryKey, IsDeleted) VALUES
    ('1', '<RetailProfile><ButtonPanelKey>1</ButtonPanelKey><LoginOnPreviousBusinessDate>true</LoginOnPreviousBusinessDate></RetailProfile>',
     'DEFAULT', 'Default profile', '1', 0);

-- A foreign currency, its rate (base-currency units for one unit, in force from 2000) and the
-- foreign-currency tender (Type 7) that takes it.
INSERT INTO PmtCurrency (CurrencyKey, Id, CultureInfo, Description, IsBaseCurrency, IsDeleted) VALUES ('2', 'EUR', 'de-DE', 'Euro', 0, 0);
INSERT INTO PmtExchangeRate (ExchangeRateKey, CurrencyKey, BaseCurrencyKey, EffectiveDate, BuyRate, SellRate, IsDeleted)
VALUES ('1', '2', '1', '2000-01-01', 1.25, 1.25, 0);
INSERT INTO PmtPaymentType (PaymentTypeKey, Id, Description, DisplayOrder, Type, IsActive, IsRefundable, CurrencyKey, SubsidiaryKey, AllowOverTender, OpenCashDrawer, IsDeleted) VALUES ('7', 'FOREIGN', 'Foreign Currency', 7, 7, 1, 1, '1', '1', 1, 1, 0);

-- The store's layby plan: a deposit of 20 % (DepositType 1), the rest in three monthly
-- installments; its stock is allocated at sale (InventoryAllocationMethod 0), as the pick-up plan.
INSERT INTO PmtLayawayPlan (LayawayPlanKey, Id, Description, IsActive, InstallmentCount, MinInstallmentCount, MaxInstallmentCount,
    DurationType, InstallmentDuration, FirstInstallmentDue, InventoryAllocationMethod, DepositType, Deposit, SubsidiaryKey, IsDeleted)
VALUES ('1', 'LAYBY', 'Layby 20% deposit', 1, 3, 1, 3, 1, '1', '30', 0, 1, '20', '1', 0);
UPDATE RtlStore SET LayawayPlanKey = '1' WHERE StoreKey = '1';

-- Stock locations: the warehouse's front and back, every sale, refund and delivery taken from its
-- default location (the front) unless a line picks another; stock of each product at each.
UPDATE InvWarehouse SET IsLocationEnabled = 1, UseDefaultLocation = 1, DefaultLocationKey = '1' WHERE WarehouseKey = '1';
INSERT INTO InvLocation (LocationKey, Id, Description, WarehouseKey, IsDefault, Sales, Refund, Fulfilment, IsActive, IsDeleted) VALUES
    ('1', 'FRONT', 'Front', '1', 1, 1, 1, 1, 1, 0),
    ('2', 'BACK', 'Back', '1', 0, 1, 1, 1, 1, 0);
INSERT INTO InvInventoryLocation (InventoryLocationKey, ProductKey, WarehouseKey, LocationKey, InStockQuantity, AvailableQuantity) VALUES
    ('1', '1', '1', '1', 60, 60), ('2', '1', '1', '2', 40, 40),
    ('3', '2', '1', '1', 30, 30), ('4', '2', '1', '2', 20, 20),
    ('5', '3', '1', '1', 15, 15), ('6', '3', '1', '2', 5, 5);
