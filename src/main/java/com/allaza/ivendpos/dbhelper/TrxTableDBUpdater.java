/*
 * Brings the on-device SQLite database "iVendMobile.sqlite" up to the schema the transaction code
 * expects, by creating transaction tables and adding columns to TrxDeliveryPackage. updateDB
 * decides from a pair of version codes whether the version-46 step runs; that step adds two
 * columns when they are missing and then backfills one of them. runCommandForTransactionTable is a
 * separate entry point that issues each CREATE TABLE IF NOT EXISTS in turn, then the same two
 * guarded column additions, and logs any failure instead of rethrowing it. Both paths open their
 * own handle to the database by file name and close it when done. They depend on
 * existsColumnInTable to keep ALTER TABLE away from a column that is already there.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.utility.Mylog;

/**
 * Holds no state: every member is static and each call opens the database by file name, so the
 * methods do not depend on each other's call order. Repeat calls skip tables and columns that
 * already exist, as long as TrxDeliveryPackage itself is present.
 */
public class TrxTableDBUpdater {

    /**
     * The version-46 step runs whenever the new code is 46, whether or not it differs from the old
     * one, and any other new code does nothing. Traces: old 45, new 46 takes the first branch, the
     * cast gives 46, and the step runs. Old 46, new 46 takes the else branch, which matches, so
     * the step runs. Old 46, new 47 takes the first branch, 47 is not 46, and nothing runs. Old
     * 47, new 47 fails both tests. Exceptions from the step are not caught here and reach the
     * caller.
     */
    public static void updateDB(Context context, long i_dwOldVersion, long i_dwNewVersion) {
        // Versions differ: only the new code matters from here on, so an upgrade from any older
        // code into 46 is handled the same way.
        if (i_dwOldVersion != i_dwNewVersion) {
            // For codes within the int range the cast leaves the value unchanged, so a new code of
            // 46 matches here.
            if ((int) i_dwNewVersion == 46) {
                // Any exception thrown inside the step propagates out of updateDB unchanged.
                updateDBForVersionCode46(context);
            }
        } else if (i_dwOldVersion == 46) {
            // Reached only when old and new are equal, so an old code of 46 means the new code is
            // 46 too. This lets the step run again when updateDB is called a second time with code
            // 46. The column guards keep the ALTERs from repeating, and the UPDATE simply writes
            // the values again.
            updateDBForVersionCode46(context);
        }
    }

    /**
     * Adds TransactionRefKey and TransactionId to TrxDeliveryPackage if they are missing, then
     * copies TransactionKey into TransactionRefKey for rows whose Status is 2. It has no catch, so
     * a missing TrxDeliveryPackage table or any failing statement throws out through updateDB,
     * after try-with-resources has closed the handle.
     */
    private static void updateDBForVersionCode46(Context context) {
        // try-with-resources closes the handle both on normal exit and before an exception leaves
        // the method. No explicit transaction is opened, so SQLite commits each statement on its
        // own. A failure after the first ALTER therefore leaves that added column in place.
        try (SQLiteDatabase db = context.openOrCreateDatabase("iVendMobile.sqlite", Context.MODE_PRIVATE, null)) {
            // existsColumnInTable also reports false when the table itself is missing or the query
            // fails for another reason. In that case the ALTER below runs and throws, which ends
            // the step.
            if (!existsColumnInTable(db, "TrxDeliveryPackage", "TransactionRefKey")) {
                // SQLite reads [nvarchar](50) as a bracket-quoted type name with a length, which
                // gives the column TEXT affinity. The length is not enforced, and existing rows
                // get NULL in the new column.
                db.execSQL("ALTER TABLE TrxDeliveryPackage ADD COLUMN TransactionRefKey [nvarchar](50)");
            }
            // Checked separately from TransactionRefKey, so a table that already has one of the
            // two columns gets only the other.
            if (!existsColumnInTable(db, "TrxDeliveryPackage", "TransactionId")) {
                // Same ALTER form as above; existing rows read NULL in TransactionId until other
                // code writes a value.
                db.execSQL("ALTER TABLE TrxDeliveryPackage ADD COLUMN TransactionId [nvarchar](50)");
            }
            // Runs on every pass, not only after the columns are added, so it rewrites
            // TransactionRefKey on Status 2 rows each time. Example: a row with Status 2 and
            // TransactionKey 'K1' ends with TransactionRefKey 'K1', while a row with Status 1
            // keeps whatever it had. The statement needs TransactionKey and Status columns in
            // TrxDeliveryPackage, or it throws.
            db.execSQL("UPDATE TrxDeliveryPackage SET TransactionRefKey = TransactionKey WHERE Status = 2");
        }
    }

    /**
     * Creates the transaction, payment, coupon, attribute, surcharge, layaway, order, quotation,
     * sale item, sync and fulfillment tables if they are absent, then adds the two
     * TrxDeliveryPackage columns. Statements run in the order written, and the first one that
     * fails stops the rest. Its exception is logged and swallowed, so the caller gets no signal,
     * and any tables created before the failure remain. An existing table keeps its old column
     * set, because IF NOT EXISTS skips the whole definition rather than merging columns.
     */
    public static void runCommandForTransactionTable(Context context) {
        // The outer try catches whatever the inner try-with-resources lets through, so the
        // database is already closed by the time the log line runs.
        try {
            // MODE_PRIVATE with openOrCreateDatabase creates the file if it does not exist yet.
            // The handle lives only for this block, and no transaction wraps the statements inside
            // it.
            try (SQLiteDatabase db = context.openOrCreateDatabase("iVendMobile.sqlite", Context.MODE_PRIVATE, null)) {
                // TrxARPayment is keyed by ARPaymentKey, so inserting a second row with the same
                // key fails with a constraint error. Amount defaults to 0.00 and Type to the text
                // 'ARPayment' when an insert leaves them out. Under SQLite affinity rules nvarchar
                // gives TEXT and numeric gives NUMERIC, and neither the length 50 nor the
                // precision (20,5) is enforced.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxARPayment` (" +
                        "`ARPaymentKey`	nvarchar ( 50 ) NOT NULL," +
                        "	`TransactionKey`	nvarchar ( 50 ) NOT NULL," +
                        "	`CustomerKey`	nvarchar ( 50 ) NOT NULL," +
                        " `Amount`	numeric (20,5) NOT NULL DEFAULT 0.00," +
                        "	`PaymentType`	nvarchar ( 50 )," +
                        "	`DetailKey`	nvarchar ( 50 )," +
                        "	`Type`	nvarchar ( 50 ) DEFAULT 'ARPayment',PRIMARY KEY(`ARPaymentKey`)" +
                        ")");

                // TrxTransaction is keyed by TransactionKey. StoreKey, POSKey, UserKey and
                // CustomerKey are NOT NULL with no default, so every insert must supply them. The
                // bit flags, including the whole Has* set, default to 0, and bit gets NUMERIC
                // affinity in SQLite. The tab and newline characters in the text are plain
                // whitespace to the SQL parser. IdPOSDocumentType is declared nvarchar with no
                // length, which still gives TEXT affinity.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransaction` (" +
                        "	`TransactionKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`StoreKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`POSKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`UserKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`CustomerKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`TaxCodeKey`	nvarchar ( 50 ),\n" +
                        "	`SalesPersonKey`	nvarchar ( 50 ),\n" +
                        "	`ActualDate`	datetime,`BusinessDate`	datetime,\n" +
                        "	`TransactionCustomerName`	nvarchar ( 100 ),\n" +
                        "	`TransactionCustomerEmailId`	nvarchar ( 100 ),\n" +
                        "	`IsTaxExempt`	bit NOT NULL DEFAULT 0,\n" +
                        "	`SubTotal`\tdecimal ( 20 , 5 ) DEFAULT 0.0,\n" +
                        "	`DiscountType`	INTEGER NOT NULL DEFAULT 0,\n" +
                        "	`DiscountAmount`	decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`DiscountPercent`	decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Tax`	decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Total`	decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`IsSuspended`	bit NOT NULL DEFAULT 0,\n" +
                        "	`LoyaltyId`	nvarchar ( 50 ),\n" +
                        "	`SurchargeTotal`	decimal ( 20 , 5 )  NOT NULL DEFAULT 0.0,\n" +
                        "	`CouponNumber`	nvarchar ( 100 ),\n" +
                        "	`Created`	datetime,\n" +
                        "	`CreatedBy`	nvarchar ( 50 ),\n" +
                        "	`Modified`	datetime,\n" +
                        "	`ModifiedBy`	nvarchar ( 50 ),\n" +
                        "	`NewOrUpdate`	INTEGER NOT NULL DEFAULT 0,\n" +
                        "	`iVendTransactionId`	nvarchar ( 50 ),\n" +
                        "	`IdPOSDocumentType`	nvarchar,\n" +
                        "	`HasDiscountOverride`	bit DEFAULT 0,\n" +
                        "	`SalesOrderAdvanceAmount`	decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`LayawayAdvanceAmount`	decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`IsCompleted`	INTEGER DEFAULT 0,\n" +
                        "	`iVendTransactionKey`	nvarchar ( 50 ),\n" +
                        "	`HasPromotionDiscount`	bit NOT NULL DEFAULT 0,\n" +
                        "	`GiftCertificateTotal`	decimal ( 20 , 5 ) DEFAULT 0,\n" +
                        "	`DeliveryLocation`	nvarchar ( 50 ),\n" +
                        "	`IsTrxInProgress`	bit NOT NULL DEFAULT 0,\n" +
                        "	`BalanceAmount`	decimal ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`HasARPayments`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasDeliveries`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasFulfillments`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasGiftCertificates`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasOrders`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasQuotations`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasRefunds`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasSaleExchanges`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasSales`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasSurcharges`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasLayaways`	bit NOT NULL DEFAULT 0,\n" +
                        "	`SuspendedTransactionKey`	nvarchar ( 50 ),\n" +
                        "	`IsOrderEdited`	bit NOT NULL DEFAULT 0,\n" +
                        "	`IsTaxFree`	bit NOT NULL DEFAULT 0,\n" +
                        "	`TransactionReferenceKey`	nvarchar ( 50 ),\n" +
                        "	`DeliveryLocationKey`	nvarchar ( 50 ),\n" +
                        "	`CurrencyKey`	nvarchar ( 50 ),\n" +
                        "	`SubsidiaryKey`	nvarchar ( 50 ),\n" +
                        "	`TotalTaxableAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SyncCount`	INTEGER NOT NULL DEFAULT 0,\n" +
                        "	`Comments`	nvarchar ( 200 ),\n" +
                        "   `OriginalTransactionKey`	nvarchar ( 50 ),\n" +
                        "	`CustomerId`	nvarchar ( 50 ),\n" +
                        "	`CouponSerialNumber`	nvarchar ( 50 ), " +
                        "	PRIMARY KEY(`TransactionKey`) \n" +
                        ")");

                // TrxTransactionCoupon is keyed by TransactionCouponKey, and TransactionKey,
                // CouponKey, WarehouseKey and CustomerKey must be supplied. Quantity, Discount and
                // CouponHeaderDiscountAmount have no default, so they read NULL when omitted,
                // whereas most money columns in the other tables default to 0.0. SerialNumber and
                // the two Original* keys default to NULL explicitly, which acts the same as
                // declaring no default.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionCoupon` (" +
                        "	`TransactionCouponKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`TransactionKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`CouponKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`WarehouseKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`CustomerKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`SourceKey`	nvarchar ( 50 ),\n" +
                        "	`SourceType`	nvarchar ( 50 ),\n" +
                        "	`Quantity`	INTEGER,\n" +
                        "	`Discount`	numeric (20,5),\n" +
                        "	`ProductDetailKey`	nvarchar ( 50 ),\n" +
                        "	`Description`	nvarchar (100 ),\n" +
                        "	`SerialNumber`	nvarchar ( 50 ) DEFAULT NULL,\n" +
                        "	`SequenceNumber`	nvarchar ( 50 ),\n" +
                        "	`CouponHeaderDiscountAmount`	numeric (20,5),\n" +
                        "	`Comment`	nvarchar (200 ),\n" +
                        "	`Type`	nvarchar ( 50 ),\n" +
                        "	`iVendTransactionId`	nvarchar ( 50 ),\n" +
                        "	`iVendTransactionItemKey`	nvarchar ( 50 ),\n" +
                        "	`OriginalDocumentKey`	nvarchar ( 50 ) DEFAULT NULL,\n" +
                        "	`OriginalDetailKey`	nvarchar ( 50 ) DEFAULT NULL,\n" +
                        "	PRIMARY KEY(`TransactionCouponKey`)\n" +
                        ")");

                // TrxTransactionLineItemAttribute is keyed by TransactionItemAttributeKey. The
                // brackets in [nvarchar] only quote the type name, so affinity is still TEXT. An
                // insert may leave out only AttributeValue, Source and SourceKey, and those read
                // NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionLineItemAttribute` (" +
                        "	`TransactionItemAttributeKey`	[nvarchar] ( 50 ) NOT NULL,\n" +
                        "	`TransactionKey`	[nvarchar] ( 50 ) NOT NULL,\n" +
                        "	`ItemAttributeKey`	[nvarchar] ( 50 ) NOT NULL,\n" +
                        "	`AttributeValue`	[nvarchar] ( 100 ),\n" +
                        "	`Source`	INTEGER,\n" +
                        "	`SourceKey`	[nvarchar] ( 50 ),\n" +
                        "	PRIMARY KEY(`TransactionItemAttributeKey`))");

                // TrxTransactionSaleAttribute is keyed by TransactionAttributeKey.
                // SaleAttributeKey may be NULL, but SaleAttributeName and SaleAttributeSequence
                // are NOT NULL with no default, so an insert that omits either one fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionSaleAttribute` (" +
                        "	`TransactionAttributeKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`TransactionKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`SaleAttributeKey`	nvarchar ( 50 ),\n" +
                        "	`SaleAttributeName`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`SaleAttributeSequence`	INTEGER NOT NULL,\n" +
                        "	`AttributeValue`	nvarchar ( 100 ),\n" +
                        "	PRIMARY KEY(`TransactionAttributeKey`))");

                // TrxTransactionPaymentAttribute is keyed by TransactionPaymentAttributeKey. It
                // stores TransactionPaymentKey and TransactionKey, but no foreign key is declared,
                // so SQLite does not check that a matching payment or transaction row exists. Only
                // CustomInformation may be omitted on insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionPaymentAttribute` (" +
                        "	`TransactionPaymentAttributeKey`	nvarchar (50) NOT NULL,\n" +
                        "	`TransactionPaymentKey`	nvarchar (50) NOT NULL,\n" +
                        "	`PaymentTypeAttributeKey`	nvarchar (50) NOT NULL,\n" +
                        "	`CustomInformation`	nvarchar ( 255 ),\n" +
                        "	`TransactionKey`	nvarchar (50) NOT NULL,\n" +
                        "	PRIMARY KEY(`TransactionPaymentAttributeKey`))");

                // TrxTransactionPayment is keyed by TransactionPaymentKey. TenderType is INTEGER
                // NOT NULL with no default, so every insert must set it along with TransactionKey
                // and PaymentTypeKey. Amount, ChangeAmount, CashBackAmount, RoundingAmount,
                // ForeignCurrencyAmount, ExchangeRate, DiscountAmount, SurchargeAmount,
                // NetPayableAmount and PaidAmount all default to 0.0. Every bit flag and
                // PaymentProcessorMode default to 0. Some column lines lack the newline separator
                // but still end in a comma, so the statement parses the same way. The 2000 length
                // on AdditionalInformation is not enforced by SQLite.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionPayment` (" +
                        "	`TransactionPaymentKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`TransactionKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`PaymentTypeKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`CurrencyKey`	nvarchar ( 50 ),\n" +
                        "	`SurchargeRateKey`	nvarchar ( 50 ),\n" +
                        "	`TenderType`	INTEGER NOT NULL,\n" +
                        "	`DetailType`	INTEGER,\n" +
                        "	`Amount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`ChangeAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`CashBackAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Name`	nvarchar ( 50 ),\n" +
                        "	`ExpirationDate`	datetime,\n" +
                        "	`ZipCode`	nvarchar ( 50 ),\n" +
                        "	`AccountType`	INTEGER,\n" +
                        "	`Address`	nvarchar ( 50 ),\n" +
                        "	`City`  nvarchar ( 50 ),\n" +
                        "	`State` nvarchar ( 50 ),\n" +
                        "	`IsVoided`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasAuthorization`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasCardSwipe`	bit NOT NULL DEFAULT 0,\n" +
                        "	`AuthorizationCode`	nvarchar ( 50 ),\n" +
                        "	`PaymentReferenceNumber`	nvarchar ( 50 ),\n" +
                        "	`RoundingAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`OriginalReferenceNumber`	nvarchar ( 100 ),\n" +
                        "	`Refunded`	bit NOT NULL DEFAULT 0,\n" +
                        "	`CardNumber`	nvarchar ( 50 ),\n" +
                        "	`ForeignCurrencyAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`ExchangeRate`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`HasOfflineAuthorization`	bit DEFAULT 0,\n" +
                        "	`UniqueIdentifier`	nvarchar ( 50 ),\n" +
                        "	`AdditionalInformation`	nvarchar ( 2000 ),\n" +
                        "	`iVendTransactionId`	nvarchar ( 50 ),\n" +
                        "	`GiftCertificateType`	INTEGER," +
                        "	`GiftCertificateId` nvarchar(50)," +
                        "	`DiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SurchargeAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`NetPayableAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`HasSurcharge`	bit NOT NULL DEFAULT 0,\n" +
                        "	`PaidAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SurchargeKey`	nvarchar ( 50 ),\n" +
                        "	`PaymentProcessorMode`	INTEGER DEFAULT 0,\n" +
                        "	`CustomerPaymentReceipt`	nvarchar ( 500 ) DEFAULT NULL,\n" +
                        "	`DetailKey`	nvarchar ( 50 ),\n" +
                        "	`CountryKey`	nvarchar ( 50 ),\n" +
                        "	`BankKey`	nvarchar ( 50 ),\n" +
                        "	`ExchangeRateKey`	nvarchar ( 50 ),\n" +
                        "	`IsPaymentInProgress`	bit NOT NULL DEFAULT 0,\n" +
                        "	PRIMARY KEY(`TransactionPaymentKey`) \n" +
                        ")");

                // TrxTransactionSurcharge is keyed by TransactionSurchargeKey, and SurchargeKey
                // and SourceType must be supplied. The bracketed [decimal] and [bit] types give
                // NUMERIC affinity, and every amount, rate and percent column defaults to 0.0.
                // Status, AmountType, DiscountType and SurchargeSourceType are nullable INTEGER
                // columns with no default.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionSurcharge` (" +
                        "	`TransactionSurchargeKey`	nvarchar (50) NOT NULL,\n" +
                        "	`TransactionKey`	nvarchar (50) NOT NULL,\n" +
                        " `SurchargeKey`	nvarchar (50) NOT NULL," +
                        "	`CommentKey`	nvarchar (50),\n" +
                        "	`SourceType`	INTEGER NOT NULL,\n" +
                        "	`SourceKey`	nvarchar (50),\n" +
                        "	`TaxCodeKey`	nvarchar (50),\n" +
                        "	`TaxRate`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`AmountType`	INTEGER,\n" +
                        "	`AmountPercent`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Amount`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`DiscountType`	INTEGER,\n" +
                        "	`DiscountAmount`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`DiscountPercent`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`TotalAfterDiscount`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`TaxableDiscountAmount`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`StoreTaxableDiscountAmount`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Tax`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PostTaxDiscount`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PostTaxDiscountLiability`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PostTaxDiscountStoreLiability`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Total`	[decimal] ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`IsRefund`	[bit] NOT NULL DEFAULT 0,\n" +
                        "	`Status`	INTEGER,\n" +
                        "	`PayInAdvance`	[bit] NOT NULL DEFAULT 0,\n" +
                        "	`IsNewSurcharge`	[bit] NOT NULL DEFAULT 0,\n" +
                        "	`SurchargeSourceType`	INTEGER,\n" +
                        "	`IsPaymentDiscountReversalSurcharge`	[bit] NOT NULL DEFAULT 0," +
                        "	PRIMARY KEY(`TransactionSurchargeKey`)\n" +
                        ")");

                // IF NOT EXISTS keeps this CREATE from throwing when TrxTransactionLayaway
                // already exists, so later calls still reach the statements below it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionLayaway` ( " +
                        "`TransactionLayawayKey` nvarchar ( 50 ) NOT NULL," +
                        "`TransactionKey` nvarchar(50) NOT NULL, " +
                        "`WarehouseKey` nvarchar ( 50 ) NOT NULL, " +
                        "`Type` nvarchar ( 50 ) NOT NULL, " +
                        "`ProductKey` nvarchar ( 50 ) NOT NULL, " +
                        "`InventoryItemKey` nvarchar ( 50 ) NOT NULL, " +
                        "`LayawayPlanKey` nvarchar ( 50 ), " +
                        "`TaxCodeKey` nvarchar ( 50 ), " +
                        "`Description` nvarchar ( 100 ), " +
                        "`OriginalPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`BasePrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`Price` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PriceSource` INTEGER, " +
                        "`InstallmentCount` INTEGER, " +
                        "`HasInstallmentOverride` bit NOT NULL DEFAULT 0, " +
                        "`Quantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`OpenQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`FullfilledQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`RefundedQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`Tax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`DiscountType` INTEGER NOT NULL DEFAULT 0, " +
                        "`DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`DiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SaleDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`ExclusiveDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`HasSerialNumber` bit NOT NULL DEFAULT 0, " +
                        "`HasBatchNumber` bit NOT NULL DEFAULT 0, " +
                        "`HasFulfillment` bit NOT NULL DEFAULT 0, " +
                        "`HasSurcharges` bit NOT NULL DEFAULT 0, " +
                        "`HasDiscounts` bit NOT NULL DEFAULT 0, " +
                        "`TaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SubTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`HasTaxCodeOverride` bit NOT NULL DEFAULT 0, " +
                        "`PostTaxDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PostTaxDiscountLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PostTaxDiscountStoreLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`TaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`StoreTaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`Total` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`TotalBeforeSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`TotalPostSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`Status` nvarchar ( 50 ), " +
                        "`CommentId` nvarchar ( 100 ), " +
                        "`InstallmentStartDate` datetime, " +
                        "`ProductDetailId` nvarchar ( 50 ), " +
                        "`Deposit` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`DepositType` nvarchar ( 50 ), " +
                        "`DepositAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`FulfillmentSurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`TotalPayableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PaidAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`BalanceAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`InventoryAllocationMethod` INTEGER, " +
                        "`IsPromotionApplied` bit NOT NULL DEFAULT 0, " +
                        "`PromotionalQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`HasDiscountOverride` bit NOT NULL DEFAULT 0, " +
                        "`DeliveryWarehouseKey` nvarchar ( 50 ), " +
                        "`BookingStoreKey` nvarchar ( 50 ), " +
                        "`BookingWarehouseKey` nvarchar ( 50 ), " +
                        "`TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`IsTaxInclusive` bit NOT NULL DEFAULT 0, " +
                        "`IgnoreDiscountItemsForSaleDiscount` bit NOT NULL DEFAULT 0, " +
                        "`ManualDiscountType` INTEGER, " +
                        "`ManualDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`ManualDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`CouponDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PromotionalDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SystemDiscountType` INTEGER, " +
                        "`SystemDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SystemDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`iVendTransactionId` nvarchar ( 50 ), " +
                        "`SalesPersonKey` nvarchar ( 50 ), " +
                        "`ProductDetailKey` nvarchar ( 50 ), " +
                        "`ProductDetailNumber` nvarchar ( 50 ), " +
                        "`IsPriceOverrided` bit NOT NULL DEFAULT 0, " +
                        "`OverridedPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`UOMQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`UOMBaseQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`UOMGroupDetailKey` nvarchar ( 50 ), " +
                        "`DeliveryLocationKey` nvarchar ( 50 ), " +
                        "`ExchangeRefundLocationKey` nvarchar ( 50 ), " +
                        "`iVendTransactionItemKey` nvarchar ( 50 ), " +
                        "`OriginalDocumentKey` nvarchar ( 50 ) DEFAULT NULL, " +
                        "`OriginalDetailKey` nvarchar ( 50 ) DEFAULT NULL, " +
                        "`IsTaxOverride` bit NOT NULL DEFAULT 0, " +
                        "`FulfillmentPlanKey` nvarchar ( 50 ) DEFAULT (NULL), " +
                        "`OriginalTaxCodeKey` nvarchar ( 50 ), " +
                        "`OriginalTax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`OriginalTaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`FulfillmentType` nvarchar ( 50 ) DEFAULT null, " +
                        "`IsTaxFree` bit NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`TransactionLayawayKey`))");

                // Skipped without error when TrxTransactionOrder already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionOrder` ( " +
                        "`TransactionOrderKey` nvarchar ( 50 ) NOT NULL, " +
                        "`TransactionKey` nvarchar(50) NOT NULL, " +
                        "`WarehouseKey` nvarchar ( 50 ) NOT NULL, " +
                        "`ProductKey` nvarchar ( 50 ) NOT NULL, " +
                        "`InventoryItemKey` nvarchar ( 50 ) NOT NULL, " +
                        "`TaxCodeKey` nvarchar ( 50 ), " +
                        "`Description` nvarchar ( 100 ), " +
                        "`HasFulfillment` bit NOT NULL DEFAULT 0, " +
                        "`HasSurcharges` bit NOT NULL DEFAULT 0, " +
                        "`HasDiscounts` bit NOT NULL DEFAULT 0, " +
                        "`TaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`HasTaxCodeOverride` bit NOT NULL DEFAULT 0, " +
                        "`OriginalPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`BasePrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`Price` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PriceSource` INTEGER, " +
                        "`Quantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`OpenQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`FullfilledQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`RefundedQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SubTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`DiscountType` INTEGER NOT NULL DEFAULT 0, " +
                        "`DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`DiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SaleDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`ExclusiveDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`TaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`StoreTaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`Tax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PostTaxDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PostTaxDiscountLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PostTaxDiscountStoreLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`Total` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`TotalBeforeSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`TotalPostSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`CommentId` nvarchar ( 50 ), " +
                        "`RequiredDeliveryDate` datetime, " +
                        "`Type` nvarchar ( 50 ), " +
                        "`Status` nvarchar ( 50 ), " +
                        "`IsPromotionApplied` bit NOT NULL DEFAULT 0, " +
                        "`PromotionalQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`HasDiscountOverride` bit NOT NULL DEFAULT 0, " +
                        "`ReferenceTransactionKey` nvarchar ( 50 ), " +
                        "`DeliveryWarehouseKey` nvarchar ( 50 ), " +
                        "`BookingStoreKey` nvarchar ( 50 ), " +
                        "`BookingWarehouseKey` nvarchar ( 50 ), " +
                        "`TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`ParentTransactionItemKey` nvarchar ( 50 ), " +
                        "`IsUpsellItem` bit NOT NULL DEFAULT 0, " +
                        "`UpsellProductKey` nvarchar ( 50 ), " +
                        "`IsTaxInclusive` bit NOT NULL DEFAULT 0, " +
                        "`IgnoreDiscountItemsForSaleDiscount` bit NOT NULL DEFAULT 0, " +
                        "`ManualDiscountType` INTEGER NOT NULL DEFAULT 0, " +
                        "`ManualDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`ManualDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`CouponDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SystemDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`PromotionalDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SystemDiscountType` INTEGER NOT NULL DEFAULT 0, " +
                        "`SystemDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`SurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`iVendTransactionId` nvarchar ( 50 ) DEFAULT (null), " +
                        "`SalesPersonKey` nvarchar ( 50 ), " +
                        "`OverridedPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`IsPriceOverrided` bit NOT NULL DEFAULT 0, " +
                        "`UOMQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`UOMBaseQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`UOMGroupDetailKey` nvarchar ( 50 ), " +
                        "`iVendTransactionItemKey` nvarchar ( 50 ), " +
                        "`OriginalDocumentKey` nvarchar ( 50 ) DEFAULT (NULL), " +
                        "`OriginalDetailKey` nvarchar ( 50 ) DEFAULT (NULL), " +
                        "`FulfillmentPlanKey` nvarchar ( 50 ) DEFAULT (NULL), " +
                        "`IsTaxFree` bit NOT NULL DEFAULT 0, " +
                        "`OriginalTaxCodeKey` nvarchar ( 50 ), " +
                        "`OriginalTaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`OriginalTax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                        "`IsTaxOverride` bit NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`TransactionOrderKey`)" +
                        ")");

                // Has IF NOT EXISTS, like the two CREATEs above.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionQuotation` (" +
                        "	`TransactionQuotationKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`TransactionKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`Description`	nvarchar ( 100 ),\n" +
                        "	`WarehouseKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`ProductKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`InventoryItemKey`	nvarchar ( 50 ) NOT NULL,\n" +
                        "	`TaxCodeKey`	nvarchar ( 50 ),\n" +
                        "	`SalesPersonKey`	nvarchar ( 50 ),\n" +
                        "	`HasFulfillment`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasSurcharges`	bit NOT NULL DEFAULT 0,\n" +
                        "	`HasDiscounts`	bit NOT NULL DEFAULT 0,\n" +
                        "	`TaxRate`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`HasTaxCodeOverride`	bit NOT NULL DEFAULT 0,\n" +
                        "	`OriginalPrice`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`BasePrice`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Price`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PriceSource`	INTEGER,\n" +
                        "	`Quantity`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`OpenQuantity`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`FullfilledQuantity`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`RefundedQuantity`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SubTotal`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`DiscountType`	INTEGER NOT NULL DEFAULT 0,\n" +
                        "	`DiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`DiscountPercent`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SaleDiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`ExclusiveDiscountPercent`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`TaxableDiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`StoreTaxableDiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Tax`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SurchargeTotal`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PostTaxDiscount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PostTaxDiscountLiability`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PostTaxDiscountStoreLiability`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`Total`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`TotalBeforeSaleDiscount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`TotalPostSaleDiscount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`CommentId`	nvarchar ( 100 ),\n" +
                        "	`RequiredDeliveryDate`	datetime,\n" +
                        "	`Type`	nvarchar ( 50 ),\n" +
                        "	`Status`	nvarchar ( 50 ),\n" +
                        "	`IsPromotionApplied`	bit NOT NULL DEFAULT 0,\n" +
                        "`PromotionalQuantity`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`HasDiscountOverride`	bit NOT NULL DEFAULT 0,\n" +
                        "	`TotalTaxableAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`IsTaxInclusive`	bit NOT NULL DEFAULT 0,\n" +
                        "	`IgnoreDiscountItemsForSaleDiscount`	bit NOT NULL DEFAULT 0,\n" +
                        "	`ManualDiscountType`	INTEGER NOT NULL DEFAULT 0,\n" +
                        "	`ManualDiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`ManualDiscountPercent`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`CouponDiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SystemDiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`PromotionalDiscountAmount`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "`SystemDiscountPercent`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`SystemDiscountType`	INTEGER NOT NULL DEFAULT 0,\n" +
                        "	`iVendTransactionId`	nvarchar ( 50 ) DEFAULT (null),\n" +
                        "	`OverridedPrice`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`IsPriceOverrided`	bit NOT NULL DEFAULT 0,\n" +
                        "	`UOMQuantity`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`UOMBaseQuantity`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`UOMGroupDetailKey`	nvarchar ( 50 ),\n" +
                        "	`iVendTransactionItemKey`	nvarchar ( 50 ),\n" +
                        "	`OriginalDetailKey`	nvarchar ( 50 ) DEFAULT (NULL),\n" +
                        "	`OriginalDocumentKey`	nvarchar ( 50 ) DEFAULT (NULL),\n" +
                        "	`IsTaxFree`	bit NOT NULL DEFAULT 0,\n" +
                        "	`OriginalTaxCodeKey`	nvarchar ( 50 ),\n" +
                        "	`OriginalTaxRate`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`OriginalTax`	numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0,\n" +
                        "	`IsTaxOverride`	bit NOT NULL DEFAULT 0,\n" +
                        "	PRIMARY KEY(`TransactionQuotationKey`)\n" +
                        ")");

                // Like the layaway and order tables, it is skipped if the table already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrxTransactionSaleItem` ( " +
                "`TransactionItemKey` nvarchar ( 50 ) NOT NULL, " +
                "`TransactionKey` nvarchar ( 50 ) NOT NULL, " +
                "`WarehouseKey` nvarchar ( 50 ) NOT NULL, " +
                "`ProductKey` nvarchar ( 50 ) NOT NULL, " +
                "`InventoryItemKey` nvarchar ( 50 ) NOT NULL, " +
                "`Type` nvarchar ( 50 ) NOT NULL, " +
                "`Description` nvarchar ( 100 ), " +
                "`HasSerialNumber` [bit] NOT NULL DEFAULT 0, " +
                "`HasBatchNumber` [bit] NOT NULL DEFAULT 0, " +
                "`HasFulfillment` [bit] NOT NULL DEFAULT 0, " +
                "`HasSurcharges` [bit] NOT NULL DEFAULT 0, " +
                "`HasDiscounts` [bit] NOT NULL DEFAULT 0, " +
                "`HasTaxCodeOverride` [bit] NOT NULL DEFAULT 0, " +
                "`PriceSource` INTEGER, " +
                "`BasePrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`OriginalPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`OverridedPrice` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`Price` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`Quantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`OpenQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`FullfilledQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`RefundedQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`SubTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`DiscountType` INTEGER NOT NULL DEFAULT 0, " +
                "`DiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`DiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`SaleDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`ExclusiveDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`TaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`StoreTaxableDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`TaxCodeKey` nvarchar ( 50 ), " +
                "`Tax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`TaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`SurchargeTotal` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`PostTaxDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`PostTaxDiscountLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`PostTaxDiscountStoreLiability` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`Total` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`TotalBeforeSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`TotalPostSaleDiscount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`OriginalDocumentKey` nvarchar ( 50 ) DEFAULT null, " +
                "`OriginalDetailKey` nvarchar ( 50 ) DEFAULT null, " +
                "`CommentKey` nvarchar ( 50 ), " +
                "`ProductDetailKey` nvarchar ( 50 ), " +
                "`ReturnProductDetailKey` nvarchar ( 50 ), " +
                "`ProductDetailNumber` nvarchar ( 50 ), " +
                "`ProductReturnDetailNumber` nvarchar ( 50 ), " +
                "`IsExchange` bit NOT NULL DEFAULT 0, " +
                "`IsPromotionApplied` bit NOT NULL DEFAULT 0, " +
                "`PromotionalQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0," +
                "`HasDiscountOverride` bit NOT NULL DEFAULT 0, " +
                "`TransactionQuotationKey` nvarchar ( 50 ), " +
                "`DeliveryWarehouseKey` nvarchar ( 50 ), " +
                "`BookingStoreKey` nvarchar ( 50 ), " +
                "`BookingWarehouseKey` nvarchar ( 50 ), " +
                "`TotalTaxableAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`ParentTransactionItemKey` nvarchar ( 50 ), " +
                "`IsUpsellItem` bit NOT NULL DEFAULT 0, " +
                "`UpsellProductKey` nvarchar ( 50 ), " +
                "`IsTaxInclusive` bit NOT NULL DEFAULT 0, " +
                "`IgnoreDiscountItemsForSaleDiscount` bit NOT NULL DEFAULT 0, " +
                "`ManualDiscountType` INTEGER NOT NULL DEFAULT 0, " +
                "`ManualDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`ManualDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`CouponDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`SystemDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`PromotionalDiscountAmount` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`SystemDiscountPercent` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`SystemDiscountType` INTEGER NOT NULL DEFAULT 0, " +
                "`UOMQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`UOMBaseQuantity` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`UOMGroupDetailKey` nvarchar ( 50 ), " +
                "`DeliveryLocationKey` nvarchar ( 50 ), " +
                "`ExchangeRefundLocationKey` nvarchar ( 50 ), " +
                "`AverageCost` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`HasCostMarginOverride` bit NOT NULL DEFAULT 0, " +
                "`IsTaxFree` bit NOT NULL DEFAULT 0, " +
                "`OriginalTaxCodeKey` nvarchar ( 50 ), " +
                "`OriginalTaxRate` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`OriginalTax` numeric ( 20 , 5 ) NOT NULL DEFAULT 0.0, " +
                "`IsTaxOverride` bit NOT NULL DEFAULT 0, " +
                "`FulfillmentType` nvarchar ( 50 ) DEFAULT null, " +
                "`IsDonationItem` bit NOT NULL DEFAULT 0, " +
                "`Comments` nvarchar DEFAULT null, " +
                "`iVendTransactionId` nvarchar ( 50 ) DEFAULT null, " +
                "`IsPriceOverrided` bit NOT NULL DEFAULT 0, " +
                "`iVendTransactionItemKey` nvarchar ( 50 ), " +
                "`FulfillmentPlanKey` nvarchar ( 50 ) DEFAULT (NULL), " +
                "`GiftCertificateType` nvarchar ( 50 ) DEFAULT null, " +
                "`SalesPersonKey` nvarchar ( 50 ), " +
                "PRIMARY KEY(`TransactionItemKey`) )");

                // SyncDetailsTable declares no primary key, so SQLite keys rows by its hidden
                // rowid and accepts any number of rows with the same SyncKey and TableName.
                // IsSynced reads 1 when an insert leaves it out. SyncTime is stored as text and
                // SyncAttempt is a nullable INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SyncDetailsTable` (" +
                        "`SyncKey`	nvarchar(50) NOT NULL," +
                        "`TableName`	nvarchar(50) NOT NULL," +
                        "`IsSynced`	bit NOT NULL DEFAULT 1," +
                        "`SyncTime`	nvarchar(50)," +
                        "`SyncAttempt`	INTEGER" +
                        ")");

                // SQLite reads DEFAULT ((0)) as a parenthesised constant, so
                // ReserveQuantity defaults to 0. Almost every other column is NOT NULL with no
                // default, so inserts must supply all of them, including Created, Modified and
                // IsDeleted. The primary key names FulfillmentKey with backticks, which SQLite
                // treats as the same identifier as the bracketed column.
                db.execSQL("CREATE TABLE IF NOT EXISTS [TrxTransactionFulfillment] (" +
                        "[FulfillmentKey] [nvarchar](50) NOT NULL," +
                        "[FulfillmentPlanKey] [nvarchar](50) NOT NULL," +
                        "[TransactionKey] [nvarchar](50) NOT NULL," +
                        "[StoreKey] [nvarchar](50) NOT NULL," +
                        "[CustomerKey] [nvarchar](50) NOT NULL," +
                        "[AddressKey] [nvarchar](50) NOT NULL," +
                        "[TransactionDate] [datetime] NOT NULL," +
                        "[BusinessDate] [datetime] NOT NULL," +
                        "[PromisedDate] [datetime] NOT NULL," +
                        "[DeliveryDate] [datetime] ," +
                        "[CommentKey] [nvarchar](50) ," +
                        "[ContactKey] [nvarchar](50) NOT NULL," +
                        "[Status] [int] NOT NULL," +
                        "[InventoryAllocationMethod] [int] NOT NULL," +
                        "[HasSurcharges] [bit] NOT NULL," +
                        "[CreatedBy] [nvarchar](50) NOT NULL," +
                        "[Created] [datetime] NOT NULL," +
                        "[ModifiedBy] [nvarchar](50) NOT NULL," +
                        "[Modified] [datetime] NOT NULL," +
                        "[IsDeleted] [bit] NOT NULL," +
                        "[WarehouseKey] [nvarchar](50) NOT NULL," +
                        "[Comments] [nvarchar](4000) , " +
                        "[ReserveQuantity] [bit]  DEFAULT ((0))" +
                        ", PRIMARY KEY(`FulfillmentKey`))");

                // PickingQuantity defaults to 0. Every other NOT NULL column has
                // no default and must be supplied on insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS [TrxTransactionFulfillmentDetail] (" +
                        "[FulfillmentDetailKey] [nvarchar](50) NOT NULL," +
                        "[FulfillmentKey] [nvarchar](50) NOT NULL," +
                        "[TransactionKey] [nvarchar](50) NOT NULL," +
                        "[SourceType] [int] NOT NULL," +
                        "[SourceDetailKey] [nvarchar](50) NOT NULL," +
                        "[WarehouseKey][nvarchar](50) NOT NULL," +
                        "[ProductKey] [nvarchar](50) NOT NULL," +
                        "[ProductDetailKey] [nvarchar](50) NOT NULL," +
                        "[ProductDetailNumber] [nvarchar](50) ," +
                        "[Quantity] [decimal](20, 5) NOT NULL," +
                        "[QuantityOnHold] [decimal](20, 5) NOT NULL," +
                        "[QuantityFulfilled] [decimal](20, 5) NOT NULL," +
                        "[CommentKey] [nvarchar](50) ," +
                        "[ProductPromisedDate] [datetime] NOT NULL," +
                        "[Created] [datetime] NOT NULL," +
                        "[CreatedBy] [nvarchar](50) NOT NULL," +
                        "[Modified] [datetime] NOT NULL," +
                        "[ModifiedBy] [nvarchar](50) NOT NULL," +
                        "[IsDeleted] [bit] NOT NULL," +
                        "[Comments] [nvarchar](4000) ," +
                        "[PickingQuantity] [int]  DEFAULT ((0))" +
                        " , PRIMARY KEY(`FulfillmentDetailKey`))");

                // ADD COLUMN throws on a duplicate name, so each ALTER is guarded by
                // existsColumnInTable. Both need TrxDeliveryPackage, which this method does not
                // create.
                if (!existsColumnInTable(db, "TrxDeliveryPackage", "TransactionRefKey")) {
                    // Reached only when the check returned false. If TrxDeliveryPackage does not
                    // exist, the check returns false for that reason too, this ALTER throws, and
                    // the outer catch logs it. Because this is the last group of statements, every
                    // table above has already been created by then.
                    db.execSQL("ALTER TABLE TrxDeliveryPackage ADD COLUMN TransactionRefKey [nvarchar](50)");
                }
                // Checked independently of the first column, so a table that already has
                // TransactionRefKey still gets TransactionId here.
                if (!existsColumnInTable(db, "TrxDeliveryPackage", "TransactionId")) {
                    // The new column is NULL in every existing row; unlike the version-46 step, no
                    // backfill UPDATE follows here.
                    db.execSQL("ALTER TABLE TrxDeliveryPackage ADD COLUMN TransactionId [nvarchar](50)");
                }
            }
        }catch (Exception e) {
            // Only the exception message is logged, without the stack trace. The method then
            // returns normally, so a caller cannot tell whether or how far the statements got.
            Mylog.e("TrxTableDBUpdater","Exception = " + e.getMessage());
        }
    }

    /**
     * Tests for a column by selecting it from the table, and returns true when the query runs
     * without error and false when any exception is raised. Table and column names are joined into
     * the SQL text without quoting, so they must be plain identifiers; the callers in this class
     * pass literal names. A missing table, a name that would need quoting, or any other query
     * error also yields false, so the result means only "the SELECT worked".
     */
    public static boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        // Declared outside the try so the finally block can close it however the try ends.
        Cursor cursor = null;
        // Starts true and is set false only in the catch, so both a successful query and a null
        // cursor count as the column existing.
        boolean exists = true;
        // The SELECT has no WHERE clause. Calling getCount in the log line makes the cursor read
        // through the result to count rows, so the check costs more on a large table.
        try {
            // the query fails if the column does not exist in the table.
            cursor = inDatabase.rawQuery("SELECT " + columnToCheck + " FROM " + inTable, null);
            // it is possible the cursor object is  NULL.
            if (cursor != null)
                Mylog.i("DbUpdation", "CursorCount=" + cursor.getColumnCount() + "Count =" + cursor.getCount() + "ColumnName=" + columnToCheck + "Column exist=" + cursor.getColumnIndex(columnToCheck));
        } catch (Exception e) {
            // Logs at debug level and does not rethrow, so the caller sees only the false result.
            Mylog.d("... - existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
            // Also reached for errors unrelated to the column, such as a missing table, and
            // callers treat that the same as a missing column.
            exists = false;
        } finally {
            // The isClosed test avoids a second close. The cursor is released on both the success
            // path and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                // Frees the cursor's query resources before the result goes back to the caller.
                cursor.close();
            }
        }
        // true if the column's SELECT ran, false after any query failure.
        return exists;
    }


}
