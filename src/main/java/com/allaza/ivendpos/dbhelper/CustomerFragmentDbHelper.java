/*
 * Reads and writes the customer side of the point-of-sale SQLite database: customer rows, their
 * linked address, contact, receivable, subsidiary and loyalty-card rows, and the lookup tables the
 * customer screens read. The row builders turn beans into ContentValues keyed by column name, and
 * callers hand these to the generic insert, update and delete methods, which log failures instead
 * of throwing. Readers go the other way, mapping cursor columns by name into beans, and many
 * resolve a stored key into its display Id through getValue. That helper returns null for a null
 * argument, for no row, or for an error. All methods share the one db handle that open() sets, and
 * openForInserting()/closeForInserting() wrap a batch of writes in a single transaction.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.allaza.ivendpos.base.BaseDB.BaseDBHelper;
import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;
import com.allaza.ivendpos.beans.UserDefinedFieldsValidValueIQ;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.LoyaltyCardInformation;
import com.allaza.ivendpos.datamodule.RetailProfileSettings;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Database helper of the customer and loyalty screens: customer rows with their addresses,
 * contacts, receivables, subsidiaries, user fields and loyalty cards, the lookups those screens
 * need, and the customer lists the loaders show ({@link #getItems(Bundle)}).
 * open() (or openForInserting()) must be called before any query.
 *
 * @param <T> what the list loader reads from this helper (a Cursor)
 */
public class CustomerFragmentDbHelper<T> extends BaseDBHelper {

    /**
     * Log tag for every caught exception here; after logging, a failure becomes null, -1, false, 0
     * or an empty list, depending on the method.
     */
    private static final String TAG = CustomerFragmentDbHelper.class.getName();
    /** Source type of customer rows in SubSubsidiaryItem (XmlTagName.RetailObjectId Customer). */
    private static final int CUSTOMER_SOURCE_TYPE = 20;

    /**
     * open() and close() both act on this one connection object, which is created with the helper.
     */
    private DBAdapter mDBConnection = DBUtils.createDB();
    /**
     * Null until open() runs; close() does not clear it.
     */
    private SQLiteDatabase db;

    @Override
    public CustomerFragmentDbHelper<T> open() throws SQLException {
        // Each call asks the connection for its writable database and replaces the field;
        // returning this lets callers chain open() after the constructor.
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    @Override
    public synchronized void close() {
        // Closes the shared connection rather than the db field. It is synchronized like
        // closeForInserting, which calls it under the same lock, so a commit-and-close and a plain
        // close cannot interleave on one helper.
        mDBConnection.close();
    }

    /** The connection is closed with the cursor of getItems (ListCursor), or by getItems when it fails. */
    @Override
    public void closeDB() {
    }

    /**
     * Opens the helper for a batch of writes: everything up to closeForInserting() is one database
     * transaction.
     */
    public CustomerFragmentDbHelper<T> openForInserting() throws SQLException {
        open();
        // The transaction starts in SQLite IMMEDIATE mode and stays open across every insert,
        // update and delete made through this helper until closeForInserting().
        db.beginTransactionNonExclusive();
        return this;
    }

    /**
     * Commits the writes made since openForInserting() and closes the helper.
     */
    public synchronized void closeForInserting() {
        try {
            // The db check covers a helper that was never opened. The inTransaction check covers
            // one opened with plain open() or a second call; without it, endTransaction would
            // throw on a handle with no open transaction.
            if (db != null && db.inTransaction()) {
                // The batch is marked successful unconditionally. Writes that failed inside the
                // write methods below, which catch their own exceptions, therefore do not roll
                // back the ones that succeeded.
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        // Runs even when the commit threw, so the connection is not left open.
        close();
    }

    // region generic writes

    public long insertRecordsInDB(String tableName, String nullColumnHack, ContentValues values) {
        try {
            // Returns the new row id. A failed insert returns -1, both when the exception is
            // caught here and when SQLiteDatabase.insert reports a constraint failure by returning
            // -1 itself.
            return db.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            return -1;
        }
    }

    /**
     * Returns the number of rows changed, or -1 when the update failed.
     */
    public long updateRecordsInDB(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            // A result of 0 means no row matched the where clause, which differs from -1 for a
            // failed update.
            return db.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            return -1;
        }
    }

    public void updateRecordInDB(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        // The same update with its count dropped, for callers that do not check the outcome.
        updateRecordsInDB(tableName, values, whereClause, whereArgs);
    }

    public void deleteRecordInDB(String tableName, String whereClause, String[] whereArgs) {
        try {
            // The count of deleted rows is ignored and failures are only logged, so the caller
            // cannot tell whether any row was removed.
            db.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    // endregion

    // region row builders

    /**
     * The CusCustomer row of a customer, with each user field in the column named after it.
     */
    public ContentValues getCustomerContentValues(CustomerFieldsData data) {
        ContentValues values = new ContentValues();
        values.put("CustomerKey", data.getCustomerKey());
        values.put("Id", data.getId());
        // FirstName, LastName, StoreKey, the dates and the address and contact keys are stored as
        // an empty string instead of null. MiddleName goes the other way: an empty one is stored
        // as null.
        values.put("FirstName", nonNull(data.getFirstName()));
        values.put("MiddleName", noneIfEmpty(data.getMiddleName()));
        values.put("LastName", nonNull(data.getLastName()));
        values.put("Salutation", data.getSalutation());
        values.put("Title", data.getTitle());
        values.put("NickName", data.getNickName());
        values.put("CompanyName", data.getCompanyName());
        values.put("Email", data.getEmail());
        values.put("WebPage", data.getWebPage());
        // The CusCustomer column is spelled LoyalityId, while LoyLoyaltyCardInformation uses
        // LoyaltyId; every query here uses its own table's spelling.
        values.put("LoyalityId", data.getLoyaltyId());
        // Booleans are written as 1 or 0; flag() reads them back and also accepts the text true.
        values.put("HasLoyaltyId", data.isHasLoyaltyId() ? 1 : 0);
        values.put("IsTaxExempt", data.isTaxExempt() ? 1 : 0);
        values.put("IsTaxFree", data.isTaxFree() ? 1 : 0);
        values.put("TaxNumber", data.getTaxNumber());
        values.put("TaxCompanyType", data.getTaxCompanyType());
        values.put("CustomerGroupKey", data.getCustomerGroupKey());
        values.put("CustomerDiscountGroupKey", data.getCustomerDiscountGroupKey());
        values.put("CustomerPriceGroupKey", data.getCustomerPriceGroupKey());
        values.put("SalesTaxCodeKey", data.getSalesTaxCodeKey());
        values.put("ShippingTypeKey", data.getShippingTypeKey());
        values.put("PriceListKey", data.getPriceListKey());
        values.put("PaymentTypeKey", data.getPaymentTypeKey());
        values.put("StoreKey", nonNull(data.getStoreKey()));
        values.put("IsActive", data.isActive() ? 1 : 0);
        values.put("OnHold", data.isOnHold() ? 1 : 0);
        values.put("IsMarketing", data.isMarketing() ? 1 : 0);
        values.put("MultiCurrency", data.isMultiCurrency() ? 1 : 0);
        values.put("CanOrderItems", data.isCanOrderItems() ? 1 : 0);
        values.put("IsGDPR", data.isGDPR() ? 1 : 0);
        values.put("PhoneNumber", data.getPhoneNumber());
        values.put("AlternatePhoneNumber", data.getAlternatePhoneNumber());
        values.put("MobilePhone", data.getMobilePhone());
        values.put("FaxNumber", data.getFaxNumber());
        values.put("CustomerDiscount", data.getCustomerDiscount());
        values.put("ElectronicId", data.getElectronicId());
        values.put("Gender", data.getGender());
        values.put("BirthDate", nonNull(data.getBirthDate()));
        values.put("AnniversaryDate", nonNull(data.getAnniversaryDate()));
        values.put("AddressKey", nonNull(data.getAddressKey()));
        values.put("BillingAddressKey", nonNull(data.getBillingAddressKey()));
        values.put("ShippingAddressKey", nonNull(data.getShippingAddressKey()));
        values.put("PrimaryContactKey", nonNull(data.getPrimaryContactKey()));
        values.put("IsDeleted", data.isDeleted() ? 1 : 0);
        // A customer that already has a Created stamp keeps it, a new one gets the current date,
        // and Modified is always set to now.
        putAudit(values, data.getCreated());
        // Each user field name is used as a CusCustomer column name as it stands. A field named
        // like a column above replaces that value. A name with no matching column makes the insert
        // or update fail, and the write method then returns -1.
        if (data.getUdfList() != null) {
            for (CustomerUdf udf : data.getUdfList()) {
                if (udf != null && !StringUtils.isNullOrEmpty(udf.getFieldName())) {
                    values.put(udf.getFieldName(), udf.getFieldValue());
                }
            }
        }
        return values;
    }

    /**
     * The CusCustomer columns a loyalty card carries, for the customer linked to the card.
     */
    public ContentValues getCustomerContentValuesFromLoyalty(LoyaltyCardInformation card) {
        // No CustomerKey is put, so the caller's where clause picks the row these values are
        // written to.
        ContentValues values = new ContentValues();
        values.put("Salutation", card.getSalutation());
        values.put("Title", card.getTitle());
        values.put("FirstName", nonNull(card.getFirstName()));
        values.put("MiddleName", noneIfEmpty(card.getMiddleName()));
        values.put("LastName", nonNull(card.getLastName()));
        values.put("NickName", card.getNickName());
        values.put("Gender", card.getGender());
        values.put("BirthDate", nonNull(card.getBirthDate()));
        values.put("AnniversaryDate", nonNull(card.getAnniversaryDate()));
        values.put("CompanyName", card.getCompanyName());
        values.put("MobilePhone", card.getMobilePhone());
        values.put("PhoneNumber", card.getPhoneNumber());
        values.put("AlternatePhoneNumber", card.getAlternatePhoneNumber());
        values.put("FaxNumber", card.getFaxNumber());
        values.put("Email", card.getEmail());
        values.put("WebPage", card.getWebPage());
        values.put("ElectronicId", card.getElectronicId());
        values.put("CustomerGroupKey", card.getCustomerGroupKey());
        values.put("LoyalityId", card.getLoyaltyId());
        // A customer filled from a card always counts as having a loyalty id, whatever the card's
        // other fields hold.
        values.put("HasLoyaltyId", 1);
        values.put("IsActive", card.getIsActive());
        values.put("OnHold", card.getOnHold());
        // Only Modified is stamped; Created is not part of these values.
        values.put("Modified", CommonMethods.getDate());
        return values;
    }

    /**
     * The CusCustomerAddress link row of an address (AddressType None, Billing or Shipping).
     */
    public ContentValues getAddressContentValues(CustomerAddress address, String customerKey) {
        ContentValues values = new ContentValues();
        // Both keys come from the bean. The CfgAddress row built by getCfgAddressContentValues
        // must carry the same AddressKey, or the join in setCustomerAddresses finds no address for
        // this link.
        values.put("CustomerAddressKey", address.getCustomerAddressKey());
        values.put("CustomerKey", customerKey);
        values.put("AddressKey", address.getAddressKey());
        values.put("AddressType", address.getAddressType());
        values.put("IsDefault", address.getIsDefault());
        return values;
    }

    /**
     * The shared CfgAddress row a CusCustomerAddress link points to through AddressKey.
     */
    public ContentValues getCfgAddressContentValues(CustomerAddress address) {
        ContentValues values = new ContentValues();
        values.put("AddressKey", address.getAddressKey());
        values.put("Address1", address.getAddress1());
        values.put("Address2", address.getAddress2());
        values.put("Address3", address.getAddress3());
        values.put("City", address.getCity());
        values.put("ZipCode", address.getZipCode());
        values.put("StateKey", address.getStateKey());
        values.put("CountryKey", address.getCountryKey());
        values.put("County", address.getCounty());
        values.put("PhoneNumber", address.getPhoneNumber());
        values.put("AlternatePhoneNumber", address.getAlternatePhoneNumber());
        values.put("FaxNumber", address.getFaxNumber());
        values.put("SalesTaxCodeKey", address.getSalesTaxCodeKey());
        values.put("PurchaseTaxCodeKey", address.getPurchaseTaxCodeKey());
        values.put("StreetNo", address.getStreetNo());
        values.put("Building", address.getBuilding());
        values.put("GlobalLocationNumber", address.getGlobalLocationNumber());
        values.put("IsDeleted", 0);
        // Passing null makes Created the current date even for an address that already exists, so
        // writing these values as an update also resets Created.
        putAudit(values, null);
        return values;
    }

    /**
     * The main (AddressType None) CusCustomerAddress link row of the customer a card belongs to.
     */
    public ContentValues getAddressLoyaltyCustomerContentValues(LoyaltyCardInformation card, String customerKey) {
        ContentValues values = new ContentValues();
        // A card without a CustomerAddressKey gets a new random UUID, so two calls for such a card
        // give two different keys.
        values.put("CustomerAddressKey", StringUtils.isNullOrEmpty(card.getCustomerAddressKey())
                ? UUID.randomUUID().toString() : card.getCustomerAddressKey());
        values.put("CustomerKey", customerKey);
        values.put("AddressType", IvendEnums.AddressType.None.getValue());
        values.put("IsDefault", 1);
        return values;
    }

    public ContentValues getCustomerContactContentValues(CustomerContact contact, String customerKey) {
        ContentValues values = new ContentValues();
        values.put("CustomerContactKey", contact.getCustomerContactKey());
        values.put("CustomerKey", customerKey);
        values.put("ContactKey", contact.getContactKey());
        // The bean's boolean becomes 1 or 0.
        values.put("IsDefault", contact.isDefault() ? 1 : 0);
        return values;
    }

    public ContentValues getCfgContactContentValues(CustomerContact contact) {
        ContentValues values = new ContentValues();
        values.put("ContactKey", contact.getContactKey());
        values.put("FirstName", contact.getFirstName());
        // An empty middle name becomes null, as for customers and cards; first and last names are
        // written as given.
        values.put("MiddleName", noneIfEmpty(contact.getMiddleName()));
        values.put("LastName", contact.getLastName());
        values.put("Title", contact.getTitle());
        values.put("Salutation", contact.getSalutation());
        values.put("NickName", contact.getNickName());
        values.put("Phone1", contact.getPhoneNumber1());
        values.put("Phone2", contact.getPhoneNumber2());
        values.put("MobilePhone", contact.getMobilePhone());
        values.put("Fax", contact.getFax());
        values.put("Email", contact.getEmail());
        values.put("Pager", contact.getPager());
        values.put("Comment1", contact.getComment1());
        values.put("Comment2", contact.getComment2());
        values.put("CanPayOnAccount", contact.isCanPayOnAccount() ? 1 : 0);
        values.put("CanPayWithCredit", contact.isCanPayWithCredit() ? 1 : 0);
        values.put("CanRent", contact.isCanRent() ? 1 : 0);
        values.put("SalesTaxCodeKey", contact.getSalesTaxCodeKey());
        values.put("ContactDiscount", contact.getContactDiscount());
        values.put("Gender", contact.getGender());
        values.put("Profession", contact.getProfession());
        values.put("BirthDate", nonNull(contact.getBirthDate()));
        values.put("BirthCity", contact.getBirthCity());
        values.put("CountryKey", contact.getCountryKey());
        values.put("IsDeleted", 0);
        putAudit(values, contact.getCreated());
        return values;
    }

    public ContentValues getCustomerAccountReceivable(AccountsReceivable receivable, String customerKey) {
        ContentValues values = new ContentValues();
        // A receivable without a key gets a random UUID. One that has a key keeps it, so an update
        // matched on AccountsReceivableKey reaches the same row.
        values.put("AccountsReceivableKey", StringUtils.isNullOrEmpty(receivable.getAccountReceivableKey())
                ? UUID.randomUUID().toString() : receivable.getAccountReceivableKey());
        values.put("CustomerKey", customerKey);
        values.put("Balance", receivable.getBalance());
        values.put("CreditLimit", receivable.getCreditLimit());
        values.put("CreditWarningLevel", receivable.getCreditWarningLevel());
        values.put("AgingAmount1", receivable.getAgingAmount1());
        values.put("AgingAmount2", receivable.getAgingAmount2());
        values.put("AgingAmount3", receivable.getAgingAmount3());
        values.put("AgingAmount4", receivable.getAgingAmount4());
        values.put("LastPaymentAmount", receivable.getLastPaymentAmount());
        values.put("SubsidiaryKey", receivable.getSubsidiaryKey());
        values.put("SalesTaxCodeKey", receivable.getSalesTaxCodeKey());
        values.put("PriceListKey", receivable.getPriceListKey());
        values.put("PaymentTypeKey", receivable.getPaymentTypeKey());
        // These flags are copied as the bean's ints, not converted from booleans, so whatever
        // number the bean holds is stored.
        values.put("IsTaxExempt", receivable.getIsTaxExempt());
        values.put("IsTaxFree", receivable.getIsTaxFree());
        values.put("TaxNumber", receivable.getTaxNumber());
        values.put("ElectronicId", receivable.getElectronicId());
        values.put("IsActive", receivable.getIsActive());
        values.put("OnHold", receivable.getOnHold());
        values.put("IsDeleted", receivable.getIsDeleted());
        putAudit(values, receivable.getCreated());
        return values;
    }

    public ContentValues getSubsidiaryItemValues(SubSubsidiaryItemIQ item) {
        ContentValues values = new ContentValues();
        // Each call makes a new SubsidiaryItemKey, so two calls for the same subsidiary and source
        // give two rows with different keys.
        values.put("SubsidiaryItemKey", UUID.randomUUID().toString());
        values.put("SubsidiaryKey", item.getSubsidiaryKey());
        values.put("SourceKey", item.getSourceKey());
        values.put("SourceType", item.getSourceType());
        return values;
    }

    /**
     * The LoyLoyaltyCardInformation row of a customer's loyalty card, under the given card key.
     */
    public ContentValues getLoyaltyCustomerContentValues(CustomerFieldsData data, String loyaltyCardInformationKey, String customerKey) {
        ContentValues values = new ContentValues();
        // The card key comes from the caller, not from data, so one builder serves both a new card
        // and an existing one.
        values.put("LoyaltyCardInformationKey", loyaltyCardInformationKey);
        values.put("CustomerKey", customerKey);
        values.put("LoyaltyId", data.getLoyaltyId());
        values.put("Salutation", data.getSalutation());
        values.put("Title", data.getTitle());
        values.put("FirstName", data.getFirstName());
        values.put("MiddleName", noneIfEmpty(data.getMiddleName()));
        values.put("LastName", data.getLastName());
        values.put("NickName", data.getNickName());
        values.put("Gender", data.getGender());
        values.put("BirthDate", nonNull(data.getBirthDate()));
        values.put("AnniversaryDate", nonNull(data.getAnniversaryDate()));
        values.put("CompanyName", data.getCompanyName());
        values.put("MobilePhone", data.getMobilePhone());
        values.put("PhoneNumber", data.getPhoneNumber());
        values.put("AlternatePhoneNumber", data.getAlternatePhoneNumber());
        values.put("FaxNumber", data.getFaxNumber());
        values.put("Email", data.getEmail());
        values.put("WebPage", data.getWebPage());
        CustomerAddress address = data.getCustomerAddress();
        // With no address on the customer, Address1 is written as an empty string and the other
        // address columns as null. With an address, only Address1 has null turned into empty.
        values.put("Address1", address != null ? nonNull(address.getAddress1()) : "");
        values.put("Address2", address != null ? address.getAddress2() : null);
        values.put("Address3", address != null ? address.getAddress3() : null);
        values.put("City", address != null ? address.getCity() : null);
        values.put("ZipCode", address != null ? address.getZipCode() : null);
        values.put("StateKey", address != null ? address.getStateKey() : null);
        values.put("CountryKey", address != null ? address.getCountryKey() : null);
        values.put("CustomerGroupKey", data.getCustomerGroupKey());
        values.put("ElectronicId", data.getElectronicId());
        values.put("StoreKey", data.getStoreKey());
        values.put("ReferredByKey", data.getReferredByKey());
        values.put("LoyaltyConfigKey", data.getLoyaltyProgramKey());
        values.put("IsActive", data.isActive() ? 1 : 0);
        values.put("OnHold", data.isOnHold() ? 1 : 0);
        values.put("EnableLoyaltyNotification", data.isEnableLoyaltyNotification() ? 1 : 0);
        values.put("EnablePassNotification", data.isEnablePassLoyaltyNotification() ? 1 : 0);
        values.put("IsDeleted", 0);
        // NewORUpdate 0 keeps this card out of getLoyaltyCustomerDetails, which selects
        // NewORUpdate = 1.
        values.put("NewORUpdate", 0);
        // Created is always the current date here.
        putAudit(values, null);
        return values;
    }

    /**
     * The LoyLoyaltyCardInformation row of a card entered on the loyalty screens. Address1 is never
     * null, so callers can test it for emptiness.
     */
    public ContentValues getLoyaltyCustomerContentValues(LoyaltyCardInformation card) {
        ContentValues values = new ContentValues();
        values.put("LoyaltyCardInformationKey", card.getLoyaltyCardInformationKey());
        values.put("CustomerKey", nonNull(card.getCustomerKey()));
        values.put("LoyaltyId", card.getLoyaltyId());
        values.put("Salutation", card.getSalutation());
        values.put("Title", card.getTitle());
        values.put("FirstName", card.getFirstName());
        values.put("MiddleName", noneIfEmpty(card.getMiddleName()));
        values.put("LastName", card.getLastName());
        values.put("NickName", card.getNickName());
        values.put("Gender", card.getGender());
        values.put("BirthDate", nonNull(card.getBirthDate()));
        values.put("AnniversaryDate", nonNull(card.getAnniversaryDate()));
        values.put("CompanyName", card.getCompanyName());
        values.put("MobilePhone", card.getMobilePhone());
        values.put("PhoneNumber", card.getPhoneNumber());
        values.put("AlternatePhoneNumber", card.getAlternatePhoneNumber());
        values.put("FaxNumber", card.getFaxNumber());
        values.put("Email", card.getEmail());
        values.put("WebPage", card.getWebPage());
        values.put("Address1", nonNull(card.getAddress1()));
        values.put("Address2", card.getAddress2());
        values.put("Address3", card.getAddress3());
        values.put("City", card.getCity());
        values.put("ZipCode", card.getZipCode());
        values.put("StateKey", card.getStateKey());
        values.put("CountryKey", card.getCountryKey());
        values.put("CustomerGroupKey", card.getCustomerGroupKey());
        values.put("ElectronicId", card.getElectronicId());
        values.put("StoreKey", card.getStoreKey());
        values.put("SlabKey", card.getSlabKey());
        values.put("ReferredByKey", card.getReferredByKey());
        values.put("LoyaltyConfigKey", card.getLoyaltyProgramKey());
        values.put("RegistrationMethod", card.getRegistrationMethod());
        values.put("RegistrationDate", card.getRegistrationDate());
        values.put("CardExpiryDate", card.getCardExpiryDate());
        values.put("IsActive", card.getIsActive());
        values.put("OnHold", card.getOnHold());
        values.put("IsDeleted", card.getIsDeleted());
        values.put("EnableLoyaltyNotification", card.isEnableLoyaltyNotification() ? 1 : 0);
        values.put("EnablePassNotification", card.isEnablePassLoyaltyNotification() ? 1 : 0);
        // Copied from the card, so a card holding 1 is later returned by
        // getLoyaltyCustomerDetails.
        values.put("NewORUpdate", card.getNewORUpdate());
        putAudit(values, card.getCreated());
        return values;
    }

    // endregion

    // region customers

    /**
     * The customer with its main address, billing and shipping addresses, contacts, receivables,
     * loyalty card, subsidiaries and the ids of its groups, price list, tax code and shipping
     * type. Null when no customer has this key.
     */
    public CustomerFieldsData getCustomerDetails(String customerKey) {
        CustomerFieldsData data = null;
        Cursor c = null;
        try {
            // Only the CusCustomer row is read while this cursor is open; every related lookup
            // below runs after the finally block has closed it.
            c = db.rawQuery("SELECT * FROM CusCustomer WHERE CustomerKey = ?", new String[]{customerKey});
            if (c != null && c.moveToFirst()) {
                data = new CustomerFieldsData();
                data.setCustomerKey(str(c, "CustomerKey"));
                data.setId(str(c, "Id"));
                data.setFirstName(str(c, "FirstName"));
                data.setMiddleName(str(c, "MiddleName"));
                data.setLastName(str(c, "LastName"));
                data.setSalutation(str(c, "Salutation"));
                data.setTitle(str(c, "Title"));
                data.setNickName(str(c, "NickName"));
                data.setCompanyName(str(c, "CompanyName"));
                data.setEmail(str(c, "Email"));
                data.setWebPage(str(c, "WebPage"));
                data.setLoyaltyId(str(c, "LoyalityId"));
                data.setHasLoyaltyId(flag(c, "HasLoyaltyId"));
                data.setIsTaxExempt(flag(c, "IsTaxExempt"));
                data.setTaxFree(flag(c, "IsTaxFree"));
                data.setTaxNumber(str(c, "TaxNumber"));
                // getInt and getDouble take the column index directly, unlike str(). A column
                // missing from the row gives index -1, the read throws, and the catch keeps a
                // partly filled bean that the lookups below still complete.
                data.setTaxCompanyType(c.getInt(c.getColumnIndex("TaxCompanyType")));
                data.setCustomerGroupKey(str(c, "CustomerGroupKey"));
                data.setCustomerDiscountGroupKey(str(c, "CustomerDiscountGroupKey"));
                data.setCustomerPriceGroupKey(str(c, "CustomerPriceGroupKey"));
                data.setSalesTaxCodeKey(str(c, "SalesTaxCodeKey"));
                data.setShippingTypeKey(str(c, "ShippingTypeKey"));
                data.setPriceListKey(str(c, "PriceListKey"));
                data.setPaymentTypeKey(str(c, "PaymentTypeKey"));
                data.setStoreKey(str(c, "StoreKey"));
                data.setIsActive(flag(c, "IsActive"));
                data.setOnHold(flag(c, "OnHold"));
                data.setIsMarketing(flag(c, "IsMarketing"));
                data.setMultiCurrency(flag(c, "MultiCurrency"));
                data.setCanOrderItems(flag(c, "CanOrderItems"));
                data.setGDPR(flag(c, "IsGDPR"));
                data.setIsDeleted(flag(c, "IsDeleted"));
                data.setPhoneNumber(str(c, "PhoneNumber"));
                data.setAlternatePhoneNumber(str(c, "AlternatePhoneNumber"));
                data.setMobilePhone(str(c, "MobilePhone"));
                data.setFaxNumber(str(c, "FaxNumber"));
                data.setCustomerDiscount(c.getDouble(c.getColumnIndex("CustomerDiscount")));
                data.setElectronicId(str(c, "ElectronicId"));
                data.setGender(str(c, "Gender"));
                data.setBirthDate(str(c, "BirthDate"));
                data.setAnniversaryDate(str(c, "AnniversaryDate"));
                data.setAddressKey(str(c, "AddressKey"));
                data.setBillingAddressKey(str(c, "BillingAddressKey"));
                data.setShippingAddressKey(str(c, "ShippingAddressKey"));
                data.setPrimaryContactKey(str(c, "PrimaryContactKey"));
                data.setCreated(str(c, "Created"));
                data.setModified(str(c, "Modified"));
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        // A missing customer, or a failure before the bean was created, stops here, before any of
        // the lookups below.
        if (data == null) {
            return null;
        }
        // getValue returns null without querying when the key is null, so a customer without a
        // group, price group or discount group gets a null Id instead of an error.
        data.setCustomerGroupId(getValue("SELECT Id FROM CusCustomerGroup WHERE CustomerGroupKey = ?", data.getCustomerGroupKey()));
        data.setCusPriceGroup(getValue("SELECT Id FROM CusCustomerPriceGroup WHERE CustomerPriceGroupKey = ?", data.getCustomerPriceGroupKey()));
        data.setCusDiscountGroup(getValue("SELECT Id FROM CusCustomerDiscountGroup WHERE CustomerDiscountGroupKey = ?", data.getCustomerDiscountGroupKey()));
        // Price list, tax code and shipping type ids are resolved in the same way, each by its own
        // single-value query.
        data.setPriceListId(getPriceListIdFromKey(data.getPriceListKey()));
        data.setSalesTaxCodeId(getSalesTaxCodeIdFromKey(data.getSalesTaxCodeKey()));
        data.setShippingTypeId(getShippingTypeIdFromKey(data.getShippingTypeKey()));
        // Needs the CustomerKey already set on data; it fills the main address and the billing and
        // shipping lists from one joined query.
        setCustomerAddresses(data);
        data.setCustomerContactArrayList(getCustomerContacts(customerKey));
        data.setAccountsReceivableArrayList(getAccountsReceivables(customerKey));
        // Balance is the sum over all receivables, while CreditLimit comes from whichever
        // receivable row the query returns last. Example: balances 10.0 and 25.5 give a Balance of
        // 35.5 and the second row's limit. With no receivables, Balance stays 0 and CreditLimit is
        // left unset.
        data.setBalance(0);
        for (AccountsReceivable receivable : data.getAccountsReceivableArrayList()) {
            data.setBalance(data.getBalance() + receivable.getBalance());
            data.setCreditLimit(receivable.getCreditLimit());
        }
        // Subsidiary data is filled only when the enterprise value is exactly 1.
        boolean subsidiaryEnabled = isSubsidiaryEnable();
        data.setIsSubsidiaryEnabled(subsidiaryEnabled);
        if (subsidiaryEnabled) {
            String subsidiaryKeys = getCustomerSubSubsidiaryKeys(customerKey);
            // SubsidiaryKey and SubsidiaryId describe the store's subsidiary. The customer's own
            // memberships go into SubsidiariesId as a comma-separated list of ids built from their
            // keys.
            data.setSubsidiaryKey(getSubsidiaryKey());
            data.setSubsidiaryId(getSubsidiaryId(data.getSubsidiaryKey()));
            data.setSubsidiariesId(getCustomerSubSubsidiaryIds(subsidiaryKeys));
        }
        // The card is found by CustomerKey. If several cards name this customer, the first row
        // returned is used. With none, the key is null, no card is loaded, and the referral and
        // program fields stay unset.
        LoyaltyCardInformation card = getLoyaltyCardInformation(
                getValue("SELECT LoyaltyCardInformationKey FROM LoyLoyaltyCardInformation WHERE CustomerKey = ?", customerKey));
        if (card != null) {
            data.setReferredByKey(card.getReferredByKey());
            data.setReferredById(getReferredByIdFromKey(card.getReferredByKey()));
            data.setLoyaltyProgramKey(card.getLoyaltyProgramKey());
            data.setLoyaltyProgramId(getLoyaltyProgramIdFromKey(card.getLoyaltyProgramKey()));
            data.setEnableLoyaltyNotification(card.isEnableLoyaltyNotification());
            data.setEnablePassLoyaltyNotification(card.isEnablePassLoyaltyNotification());
        }
        return data;
    }

    private void setCustomerAddresses(CustomerFieldsData data) {
        ArrayList<CustomerAddress> billing = new ArrayList<>();
        ArrayList<CustomerAddress> shipping = new ArrayList<>();
        Cursor c = null;
        try {
            // Each CusCustomerAddress link is inner-joined to its CfgAddress row, so a link whose
            // address row is missing is dropped. The sub-selects add country, state and tax code
            // ids and names, so the bean needs no further queries.
            c = db.rawQuery("SELECT A.CustomerAddressKey, A.AddressType, A.IsDefault, C.*,"
                    + " (SELECT Id FROM CfgCountry WHERE CountryKey = C.CountryKey) AS CountryId,"
                    + " (SELECT Description FROM CfgCountry WHERE CountryKey = C.CountryKey) AS CountryName,"
                    + " (SELECT Id FROM CfgState WHERE StateKey = C.StateKey) AS StateId,"
                    + " (SELECT Description FROM CfgState WHERE StateKey = C.StateKey) AS StateName,"
                    + " (SELECT Id FROM TaxTaxCode WHERE TaxCodeKey = C.SalesTaxCodeKey) AS SalesTaxCodeId,"
                    + " (SELECT Id FROM TaxTaxCode WHERE TaxCodeKey = C.PurchaseTaxCodeKey) AS PurchaseTaxCodeId"
                    + " FROM CusCustomerAddress A JOIN CfgAddress C ON C.AddressKey = A.AddressKey"
                    + " WHERE A.CustomerKey = ?", new String[]{data.getCustomerKey()});
            while (c != null && c.moveToNext()) {
                CustomerAddress address = new CustomerAddress();
                // AddressType decides below which list or field this row goes to.
                int type = c.getInt(c.getColumnIndex("AddressType"));
                address.setAddressType(type);
                address.setCustomerAddressKey(str(c, "CustomerAddressKey"));
                address.setAddressKey(str(c, "AddressKey"));
                address.setIsDefault(c.getInt(c.getColumnIndex("IsDefault")));
                address.setAddress1(str(c, "Address1"));
                address.setAddress2(str(c, "Address2"));
                address.setAddress3(str(c, "Address3"));
                address.setCity(str(c, "City"));
                address.setZipCode(str(c, "ZipCode"));
                address.setCounty(str(c, "County"));
                address.setStateKey(str(c, "StateKey"));
                address.setStateId(str(c, "StateId"));
                address.setStateName(str(c, "StateName"));
                address.setCountryKey(str(c, "CountryKey"));
                address.setCountryId(str(c, "CountryId"));
                address.setCountryName(str(c, "CountryName"));
                address.setPhoneNumber(str(c, "PhoneNumber"));
                address.setAlternatePhoneNumber(str(c, "AlternatePhoneNumber"));
                address.setFaxNumber(str(c, "FaxNumber"));
                address.setSalesTaxCodeKey(str(c, "SalesTaxCodeKey"));
                address.setSalesTaxCodeId(str(c, "SalesTaxCodeId"));
                address.setPurchaseTaxCodeKey(str(c, "PurchaseTaxCodeKey"));
                address.setPurchaseTaxCodeId(str(c, "PurchaseTaxCodeId"));
                address.setStreetNo(str(c, "StreetNo"));
                address.setBuilding(str(c, "Building"));
                address.setGlobalLocationNumber(str(c, "GlobalLocationNumber"));
                // Billing and shipping rows are collected into lists. Any other type is taken as
                // the main address, so if a customer has several such rows, the last one read
                // replaces the earlier ones.
                if (type == IvendEnums.AddressType.BillingAddress.getValue()) {
                    billing.add(address);
                } else if (type == IvendEnums.AddressType.ShippingAddress.getValue()) {
                    shipping.add(address);
                } else {
                    data.setCustomerAddress(address);
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        // Set even when the query failed, so callers get empty lists rather than null; the main
        // address stays unset when none was read.
        data.setBillingAddressArrayList(billing);
        data.setShippingAddressArrayList(shipping);
    }

    private ArrayList<CustomerContact> getCustomerContacts(String customerKey) {
        ArrayList<CustomerContact> contacts = new ArrayList<>();
        Cursor c = null;
        try {
            // Joins each CusCustomerContact link to its CfgContact row and adds the country name
            // and id; links without a contact row are dropped by the inner join.
            c = db.rawQuery("SELECT CC.CustomerContactKey, CC.CustomerKey, CC.IsDefault, C.*,"
                    + " (SELECT Description FROM CfgCountry WHERE CountryKey = C.CountryKey) AS CountryName,"
                    + " (SELECT Id FROM CfgCountry WHERE CountryKey = C.CountryKey) AS CountryId"
                    + " FROM CusCustomerContact CC JOIN CfgContact C ON C.ContactKey = CC.ContactKey"
                    + " WHERE CC.CustomerKey = ?", new String[]{customerKey});
            while (c != null && c.moveToNext()) {
                CustomerContact contact = new CustomerContact();
                contact.setCustomerContactKey(str(c, "CustomerContactKey"));
                contact.setCustomerKey(str(c, "CustomerKey"));
                contact.setContactKey(str(c, "ContactKey"));
                contact.setIsDefault(flag(c, "IsDefault"));
                contact.setFirstName(str(c, "FirstName"));
                contact.setMiddleName(str(c, "MiddleName"));
                contact.setLastName(str(c, "LastName"));
                contact.setTitle(str(c, "Title"));
                contact.setSalutation(str(c, "Salutation"));
                contact.setNickName(str(c, "NickName"));
                contact.setPhoneNumber1(str(c, "Phone1"));
                contact.setPhoneNumber2(str(c, "Phone2"));
                contact.setMobilePhone(str(c, "MobilePhone"));
                contact.setFax(str(c, "Fax"));
                contact.setEmail(str(c, "Email"));
                contact.setPager(str(c, "Pager"));
                contact.setComment1(str(c, "Comment1"));
                contact.setComment2(str(c, "Comment2"));
                contact.setCanPayOnAccount(flag(c, "CanPayOnAccount"));
                contact.setCanPayWithCredit(flag(c, "CanPayWithCredit"));
                contact.setCanRent(flag(c, "CanRent"));
                contact.setSalesTaxCodeKey(str(c, "SalesTaxCodeKey"));
                contact.setContactDiscount(c.getDouble(c.getColumnIndex("ContactDiscount")));
                contact.setGender(str(c, "Gender"));
                contact.setProfession(str(c, "Profession"));
                contact.setBirthDate(str(c, "BirthDate"));
                contact.setBirthCity(str(c, "BirthCity"));
                contact.setCountryKey(str(c, "CountryKey"));
                contact.setCountryId(str(c, "CountryId"));
                contact.setCountryName(str(c, "CountryName"));
                contacts.add(contact);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return contacts;
    }

    private ArrayList<AccountsReceivable> getAccountsReceivables(String customerKey) {
        ArrayList<AccountsReceivable> list = new ArrayList<>();
        Cursor c = null;
        try {
            // The sub-select adds each receivable's subsidiary Id alongside its own columns.
            c = db.rawQuery("SELECT R.*, (SELECT Id FROM RtlSubsidiary WHERE SubsidiaryKey = R.SubsidiaryKey) AS SubsidiaryId"
                    + " FROM ArrAccountsReceivable R WHERE R.CustomerKey = ?", new String[]{customerKey});
            while (c != null && c.moveToNext()) {
                AccountsReceivable receivable = new AccountsReceivable();
                receivable.setAccountReceivableKey(str(c, "AccountsReceivableKey"));
                receivable.setCustomerKey(str(c, "CustomerKey"));
                receivable.setBalance(c.getDouble(c.getColumnIndex("Balance")));
                receivable.setCreditLimit(c.getDouble(c.getColumnIndex("CreditLimit")));
                receivable.setCreditWarningLevel(c.getDouble(c.getColumnIndex("CreditWarningLevel")));
                receivable.setSubsidiaryKey(str(c, "SubsidiaryKey"));
                receivable.setSubsidiaryId(str(c, "SubsidiaryId"));
                receivable.setSalesTaxCodeKey(str(c, "SalesTaxCodeKey"));
                // These id lookups run while this cursor is still open. getValue uses a cursor of
                // its own, so the outer row position is not disturbed.
                receivable.setSalesTaxCodeId(getSalesTaxCodeIdFromKey(receivable.getSalesTaxCodeKey()));
                receivable.setPriceListKey(str(c, "PriceListKey"));
                receivable.setPriceListId(getPriceListIdFromKey(receivable.getPriceListKey()));
                receivable.setPaymentTypeKey(str(c, "PaymentTypeKey"));
                receivable.setIsTaxExempt(c.getInt(c.getColumnIndex("IsTaxExempt")));
                receivable.setIsTaxFree(c.getInt(c.getColumnIndex("IsTaxFree")));
                receivable.setTaxNumber(str(c, "TaxNumber"));
                receivable.setElectronicId(str(c, "ElectronicId"));
                receivable.setIsActive(c.getInt(c.getColumnIndex("IsActive")));
                receivable.setOnHold(c.getInt(c.getColumnIndex("OnHold")));
                receivable.setIsDeleted(c.getInt(c.getColumnIndex("IsDeleted")));
                list.add(receivable);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    /**
     * Customers created or changed on this device and not yet accepted by the server (their
     * SyncDetailsTable row has IsSynced = 1), each with its user fields.
     */
    public ArrayList<CustomerFieldsData> getCustomerToSyncDetails() {
        ArrayList<String> keys = new ArrayList<>();
        Cursor c = null;
        try {
            // The keys are collected and this cursor is closed before any customer is loaded,
            // because getCustomerDetails runs many queries of its own for each key.
            c = db.rawQuery("SELECT SyncKey FROM SyncDetailsTable WHERE TableName = 'CusCustomer' AND IsSynced = 1", null);
            while (c != null && c.moveToNext()) {
                keys.add(c.getString(0));
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        ArrayList<CustomerFieldsData> customers = new ArrayList<>();
        for (String key : keys) {
            CustomerFieldsData data = getCustomerDetails(key);
            // A sync row whose customer is no longer in CusCustomer is skipped rather than sent as
            // an empty record.
            if (data != null) {
                data.setUdfList(getCusCustomerUdfList(key));
                customers.add(data);
            }
        }
        return customers;
    }

    /** Customers waiting to be sent to the server. */
    public long getNewCustomerCount() {
        // Uses the same filter as getCustomerToSyncDetails, but counts sync rows, so a key whose
        // customer row is missing is counted here yet skipped there.
        return getLong("SELECT COUNT(*) FROM SyncDetailsTable WHERE TableName = 'CusCustomer' AND IsSynced = 1");
    }

    /** Completed transactions waiting to be sent to the server. */
    public long getNewTransactionCount() {
        // IFNULL makes a transaction with no IsTrxInProgress value count as finished; only rows
        // with NewOrUpdate = 1 are counted.
        return getLong("SELECT COUNT(*) FROM TrxTransaction WHERE NewOrUpdate = 1 AND IFNULL(IsTrxInProgress, 0) = 0");
    }

    public boolean isSyncRecordExist(String syncKey) {
        // True when the query returns any row; a null key gives false without querying.
        return exists("SELECT 1 FROM SyncDetailsTable WHERE SyncKey = ?", syncKey);
    }

    public boolean isCustomerKeyExist(String customerKey) {
        return exists("SELECT 1 FROM CusCustomer WHERE CustomerKey = ?", customerKey);
    }

    public boolean isCustomerCodeIdExist(String customerId) {
        return exists("SELECT 1 FROM CusCustomer WHERE Id = ?", customerId);
    }

    public String getCustomerIdFromKey(String customerKey) {
        return getValue("SELECT Id FROM CusCustomer WHERE CustomerKey = ?", customerKey);
    }

    /**
     * The customer holding this loyalty id, or else the customer the card with this id is linked
     * to. Null when neither is found.
     */
    public String getCustomerKeyFromLoyaltyId(String loyaltyId) {
        // The customer's own column is checked first. A null or empty result falls through to the
        // card table.
        String key = getValue("SELECT CustomerKey FROM CusCustomer WHERE LoyalityId = ?", loyaltyId);
        if (StringUtils.isNullOrEmpty(key)) {
            // Cards whose CustomerKey is empty or null fail the != '' test, so the method returns
            // either a non-empty key or null.
            key = getValue("SELECT CustomerKey FROM LoyLoyaltyCardInformation WHERE LoyaltyId = ? AND CustomerKey != ''", loyaltyId);
        }
        return key;
    }

    public String getCustomerLoyaltyID(String customerKey) {
        return getValue("SELECT LoyalityId FROM CusCustomer WHERE CustomerKey = ?", customerKey);
    }

    public double getCustomerDiscountByKey(String customerKey) {
        String discount = getValue("SELECT CustomerDiscount FROM CusCustomer WHERE CustomerKey = ?", customerKey);
        // A missing customer or a null discount yields 0. Otherwise the stored text is parsed, for
        // example 5.0 gives 5.0.
        return StringUtils.isNullOrEmpty(discount) ? 0 : Double.parseDouble(discount);
    }

    public boolean getCustomerCanOrder(String customerKey) {
        // Only the exact text 1 counts as true here, unlike flag(), which also accepts true; a
        // missing customer gives false.
        return "1".equals(getValue("SELECT CanOrderItems FROM CusCustomer WHERE CustomerKey = ?", customerKey));
    }

    public boolean isCustomerTaxFree(String customerKey) {
        return "1".equals(getValue("SELECT IsTaxFree FROM CusCustomer WHERE CustomerKey = ?", customerKey));
    }

    /**
     * True when the retail profile allows tax-free sales and the customer is set up as tax free.
     */
    public boolean isAllowTaxFree(String transactionType, String previousActivity, String customerKey) {
        RetailProfileSettings settings = getRetailProfileSettings();
        // The && order means the customer is queried only after the profile allows tax-free sales.
        // A missing profile, or a setting whose text is not true in any case per
        // Boolean.parseBoolean, gives false.
        return settings != null && Boolean.parseBoolean(settings.isAllowTaxFree()) && isCustomerTaxFree(customerKey);
    }

    /**
     * The code the next new customer gets: the series prefix followed by its start number, padded
     * with zeros to the series length. Empty when this POS has no customer series.
     */
    public String getLastCustomerId() {
        String customerId = "";
        Cursor c = null;
        try {
            // Only the first series row for the POS is used, and the sub-select takes the POSKey
            // of the first RtlPOS row.
            c = db.rawQuery("SELECT Prefix, StartNumber, Length FROM CfgCustomSeries WHERE SourceType = 0 AND POSKey = (SELECT POSKey FROM RtlPOS)", null);
            if (c != null && c.moveToFirst()) {
                StringBuilder number = new StringBuilder(nonNull(c.getString(1)).trim());
                // Left-pads the start number with zeros up to Length. Example: StartNumber 45 with
                // Length 6 gives 000045. A number already at or past Length is kept whole and
                // never cut.
                while (number.length() < c.getInt(2)) {
                    number.insert(0, '0');
                }
                // Both parts are trimmed before joining. With prefix CU the example gives
                // CU000045; a null prefix becomes empty, so the code is just the padded number.
                customerId = nonNull(c.getString(0)).trim() + number;
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return customerId;
    }

    public String getCustomerStartNumber() {
        // The raw StartNumber text of the same series row, without padding or prefix; null when
        // there is no series.
        return getValue("SELECT StartNumber FROM CfgCustomSeries WHERE SourceType = 0 AND POSKey = (SELECT POSKey FROM RtlPOS)");
    }

    // endregion

    // region addresses, contacts, receivables

    public boolean checkCustomerAddressExist(String customerAddressKey) {
        // Looks up the link row by its own key only, whatever customer or type it has.
        return exists("SELECT 1 FROM CusCustomerAddress WHERE CustomerAddressKey = ?", customerAddressKey);
    }

    /**
     * True when the customer already has an address of this type whose first line is address1.
     */
    public boolean checkCustomerAddressExist(int addressType, String customerKey, String address1) {
        // Address1 is compared with plain =, not LIKE. A null address1, key or type stops getValue
        // before querying and gives false.
        return exists("SELECT 1 FROM CusCustomerAddress A JOIN CfgAddress C ON C.AddressKey = A.AddressKey"
                + " WHERE A.AddressType = ? AND A.CustomerKey = ? AND C.Address1 = ?", String.valueOf(addressType), customerKey, address1);
    }

    /**
     * True when the customer has at least one billing or shipping address.
     */
    public boolean isShippingOrBillingAddressAvailable(String customerKey) {
        // Both enum values are bound as arguments; the main address type does not count.
        return exists("SELECT 1 FROM CusCustomerAddress WHERE CustomerKey = ? AND AddressType IN (?, ?)", customerKey,
                String.valueOf(IvendEnums.AddressType.BillingAddress.getValue()),
                String.valueOf(IvendEnums.AddressType.ShippingAddress.getValue()));
    }

    public boolean isContactExist(String customerContactKey) {
        return exists("SELECT 1 FROM CusCustomerContact WHERE CustomerContactKey = ?", customerContactKey);
    }

    /**
     * True when the customer already has a contact with this first name.
     */
    public boolean isContactExist(String customerKey, String contactName) {
        // Only FirstName is compared, so two contacts with the same first name but different last
        // names count as a match.
        return exists("SELECT 1 FROM CusCustomerContact CC JOIN CfgContact C ON C.ContactKey = CC.ContactKey"
                + " WHERE CC.CustomerKey = ? AND C.FirstName = ?", customerKey, contactName);
    }

    public boolean isAccountReceivableExist(String customerKey, String subsidiaryKey) {
        // A null customer or subsidiary key gives false without querying.
        return exists("SELECT 1 FROM ArrAccountsReceivable WHERE CustomerKey = ? AND SubsidiaryKey = ?", customerKey, subsidiaryKey);
    }

    public boolean isAccountReceivableExistByKey(String accountsReceivableKey) {
        return exists("SELECT 1 FROM ArrAccountsReceivable WHERE AccountsReceivableKey = ?", accountsReceivableKey);
    }

    public void updateSubsidiaryIdArrReceivable(String electronicId, String customerKey, String subsidiaryKey) {
        ContentValues values = new ContentValues();
        values.put("ElectronicId", electronicId);
        // Writes only ElectronicId, to every receivable row of this customer in that subsidiary;
        // the row count and any failure are dropped.
        updateRecordsInDB("ArrAccountsReceivable", values, "CustomerKey = ? AND SubsidiaryKey = ?", new String[]{customerKey, subsidiaryKey});
    }

    public Country getCountryByKey(String countryKey) {
        ArrayList<Country> list = getCountries("SELECT * FROM CfgCountry WHERE CountryKey = ?", countryKey);
        // First match or null; a failed query also gives null, because getCountries then returns
        // an empty list.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Countries whose id or name contains the text (all of them for an empty text), by name.
     */
    public ArrayList<Country> getCountryNameList(String searchText) {
        // A null search text becomes empty, giving the pattern %%, which lists every non-deleted
        // country with a non-null Id or Description.
        String like = "%" + DBUtils.getEscapeSearchString(nonNull(searchText)) + "%";
        // The same pattern is bound twice, once for Id and once for Description. IFNULL keeps rows
        // whose IsDeleted is null.
        return getCountries("SELECT * FROM CfgCountry WHERE IFNULL(IsDeleted, 0) = 0 AND (Id " + DBUtils.ESCAPED_LIKE
                + " OR Description " + DBUtils.ESCAPED_LIKE + ") ORDER BY Description", like, like);
    }

    private ArrayList<Country> getCountries(String sql, String... args) {
        ArrayList<Country> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Android rejects a null bind value, so a null argument throws here and ends in an
            // empty list.
            c = db.rawQuery(sql, args);
            while (c != null && c.moveToNext()) {
                Country country = new Country();
                country.setCountryKey(str(c, "CountryKey"));
                country.setId(str(c, "Id"));
                country.setDescription(str(c, "Description"));
                country.setIsDeleted(c.getInt(c.getColumnIndex("IsDeleted")));
                list.add(country);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    public StateList getStateByKey(String stateKey) {
        ArrayList<StateList> list = getStates("SELECT * FROM CfgState WHERE StateKey = ?", stateKey);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * States of the country whose id or name contains the text, by name.
     */
    public ArrayList<StateList> getStateList(String countryKey, String searchText) {
        String like = "%" + DBUtils.getEscapeSearchString(nonNull(searchText)) + "%";
        // countryKey is bound first to match the first placeholder. A null countryKey makes the
        // bind fail, so the list comes back empty.
        return getStates("SELECT * FROM CfgState WHERE CountryKey = ? AND IFNULL(IsDeleted, 0) = 0 AND (Id " + DBUtils.ESCAPED_LIKE
                + " OR Description " + DBUtils.ESCAPED_LIKE + ") ORDER BY Description", countryKey, like, like);
    }

    private ArrayList<StateList> getStates(String sql, String... args) {
        ArrayList<StateList> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, args);
            while (c != null && c.moveToNext()) {
                StateList state = new StateList();
                state.setStateKey(str(c, "StateKey"));
                state.setCountryKey(str(c, "CountryKey"));
                state.setId(str(c, "Id"));
                state.setDescription(str(c, "Description"));
                state.setIsDeleted(c.getInt(c.getColumnIndex("IsDeleted")));
                list.add(state);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    // endregion

    // region groups, user fields, id lookups

    public ArrayList<CusCustomerGroup> getCusCustomerGroupDetails() {
        // Aliasing the key column as GroupKey keeps the column layout shared with the price and
        // discount group queries; rows are sorted by Id.
        return getGroups("SELECT CustomerGroupKey AS GroupKey, Id, Description FROM CusCustomerGroup WHERE IFNULL(IsDeleted, 0) = 0 ORDER BY Id");
    }

    /**
     * The rows of CusCustomerPriceGroup (isDiscountGroup false) or CusCustomerDiscountGroup
     * (true), as groups keyed by their own key column.
     */
    public ArrayList<CusCustomerGroup> getCusCustomerPriceAndDisGroupDetails(String tableName, boolean isDiscountGroup) {
        // tableName is placed into the SQL as it stands and must match the flag. A table without
        // the chosen key column makes the query fail, so the list comes back empty.
        String keyColumn = isDiscountGroup ? "CustomerDiscountGroupKey" : "CustomerPriceGroupKey";
        return getGroups("SELECT " + keyColumn + " AS GroupKey, Id, Description FROM " + tableName + " WHERE IFNULL(IsDeleted, 0) = 0 ORDER BY Id");
    }

    /**
     * The customer group, price group or discount group with this key.
     */
    public CusCustomerGroup getCustomerGroupByKey(String groupKey) {
        // UNION ALL returns a row from every table holding the key, so a key found in more than
        // one table yields several rows; only the first row returned is kept.
        ArrayList<CusCustomerGroup> list = getGroups(
                "SELECT CustomerGroupKey AS GroupKey, Id, Description FROM CusCustomerGroup WHERE CustomerGroupKey = ?"
                        + " UNION ALL SELECT CustomerPriceGroupKey, Id, Description FROM CusCustomerPriceGroup WHERE CustomerPriceGroupKey = ?"
                        + " UNION ALL SELECT CustomerDiscountGroupKey, Id, Description FROM CusCustomerDiscountGroup WHERE CustomerDiscountGroupKey = ?",
                groupKey, groupKey, groupKey);
        return list.isEmpty() ? null : list.get(0);
    }

    public CusCustomerGroup getDefaultCustomerGroup() {
        // If more than one group is marked default, the first row returned is used.
        ArrayList<CusCustomerGroup> list = getGroups("SELECT CustomerGroupKey AS GroupKey, Id, Description FROM CusCustomerGroup"
                + " WHERE IsDefault = 1 AND IFNULL(IsDeleted, 0) = 0");
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<CusCustomerGroup> getGroups(String sql, String... args) {
        ArrayList<CusCustomerGroup> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, args);
            while (c != null && c.moveToNext()) {
                CusCustomerGroup group = new CusCustomerGroup();
                // Columns are read by position, so every query passed here must select the key, Id
                // and Description in that order.
                group.setCustomerGroupKey(c.getString(0));
                group.setId(c.getString(1));
                group.setDescription(c.getString(2));
                list.add(group);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    /**
     * The user-defined fields of an object (IvendEnums.ObjectName value), by field name, in the
     * order they were defined.
     */
    public LinkedHashMap<String, UserDefinedFieldsDetails> getUdfDetail(int objectId) {
        LinkedHashMap<String, UserDefinedFieldsDetails> map = new LinkedHashMap<>();
        Cursor c = null;
        try {
            // Fields are read in rowid order, and the LinkedHashMap keeps that order for callers.
            c = db.rawQuery("SELECT D.* FROM CfgUserDefinedFieldDetail D JOIN CfgUserDefinedTable T"
                    + " ON T.UserDefinedTableKey = D.UserDefinedTableKey WHERE T.ObjectId = ? ORDER BY D.rowid",
                    new String[]{String.valueOf(objectId)});
            while (c != null && c.moveToNext()) {
                UserDefinedFieldsDetails details = new UserDefinedFieldsDetails();
                details.setUserDefinedDetailKey(str(c, "UserDefinedFieldDetailKey"));
                details.setObjectName(String.valueOf(objectId));
                details.setFieldName(str(c, "FieldName"));
                details.setDescription(str(c, "Description"));
                details.setDataType(c.getInt(c.getColumnIndex("DataType")));
                details.setDataLength(c.getInt(c.getColumnIndex("DataLength")));
                details.setSearchable(flag(c, "IsSearchable"));
                details.setShowInResults(flag(c, "ShowInResults"));
                details.setDisplayOnly(flag(c, "DisplayOnly"));
                details.setMandatory(flag(c, "IsMandatory"));
                details.setRegularExpression(str(c, "RegularExpression"));
                // Keyed by FieldName. A later row with the same name replaces the earlier details,
                // but keeps the earlier entry's position in the map.
                map.put(details.getFieldName(), details);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return map;
    }

    /**
     * One entry per customer user field, holding the customer's value (empty for a null key,
     * i.e. a new customer).
     */
    public ArrayList<CustomerUdf> getCusCustomerUdfList(String customerKey) {
        ArrayList<CustomerUdf> list = new ArrayList<>();
        LinkedHashMap<String, UserDefinedFieldsDetails> details = getUdfDetail(IvendEnums.ObjectName.Customer.getValue());
        Cursor c = null;
        try {
            // With no key, no cursor is opened, so hasRow is false and every field gets an empty
            // value.
            if (customerKey != null) {
                c = db.rawQuery("SELECT * FROM CusCustomer WHERE CustomerKey = ?", new String[]{customerKey});
            }
            // moveToFirst is also false when the key matches no customer, and every field then
            // gets an empty value as for a new customer.
            boolean hasRow = c != null && c.moveToFirst();
            for (UserDefinedFieldsDetails detail : details.values()) {
                CustomerUdf udf = new CustomerUdf();
                udf.setFieldName(detail.getFieldName());
                udf.setUserDefinedDetailKey(detail.getUserDefinedDetailKey());
                udf.setMandatory(detail.isMandatory());
                // Each field is looked up as a CusCustomer column of the same name. A field with
                // no such column gives index -1 and an empty value rather than an error.
                int index = hasRow ? c.getColumnIndex(detail.getFieldName()) : -1;
                // A stored null also becomes an empty string, so field values are never null.
                udf.setFieldValue(index >= 0 ? nonNull(c.getString(index)) : "");
                list.add(udf);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    public ArrayList<UserDefinedFieldsValidValueIQ> getUserDefinedValidValues(String userDefinedDetailKey) {
        ArrayList<UserDefinedFieldsValidValueIQ> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Deleted values, including those whose IsDeleted is null-safe 1, are left out; a null
            // detail key fails the bind and gives an empty list.
            c = db.rawQuery("SELECT * FROM CfgUserDefinedFieldValidValue WHERE UserDefinedFieldDetailKey = ? AND IFNULL(IsDeleted, 0) = 0",
                    new String[]{userDefinedDetailKey});
            while (c != null && c.moveToNext()) {
                UserDefinedFieldsValidValueIQ value = new UserDefinedFieldsValidValueIQ();
                value.setUserDefinedFieldValidValueKey(str(c, "UserDefinedFieldValidValueKey"));
                value.setUserDefinedFieldDetailKey(str(c, "UserDefinedFieldDetailKey"));
                value.setId(str(c, "Id"));
                value.setDescription(str(c, "Description"));
                list.add(value);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    public String getPriceListIdFromKey(String priceListKey) {
        // Null for a null or unknown key; getSalesTaxCodeIdFromKey and getShippingTypeIdFromKey
        // below behave the same way for their tables.
        return getValue("SELECT Id FROM PrcPriceList WHERE PriceListKey = ?", priceListKey);
    }

    public String getSalesTaxCodeIdFromKey(String taxCodeKey) {
        return getValue("SELECT Id FROM TaxTaxCode WHERE TaxCodeKey = ?", taxCodeKey);
    }

    public String getShippingTypeIdFromKey(String shippingTypeKey) {
        return getValue("SELECT Id FROM CfgShippingType WHERE ShippingTypeKey = ?", shippingTypeKey);
    }

    // endregion

    // region store, enterprise, subsidiaries

    public String getStoreKey() {
        // RtlStore is read without a filter, so its first row is used; the other RtlStore and
        // CfgEnterprise reads below work the same way.
        return getValue("SELECT StoreKey FROM RtlStore");
    }

    /** The store's special-order fulfillment plan. */
    public String getDeliveryFulfilmentForSpecialOrder() {
        return getValue("SELECT FulfillmentPlanKey FROM RtlStore");
    }

    /** The store's layaway fulfillment plan. */
    public String getDeliveryFulfilmentForLayaway() {
        return getValue("SELECT LayawayFulfillmentPlanKey FROM RtlStore");
    }

    /** The store's layaway plan. */
    public String getLayawayPlan() {
        return getValue("SELECT LayawayPlanKey FROM RtlStore");
    }

    /** True when the fulfillment plan requires the customer to have an address. */
    public boolean getIsAddressRequire(String fulfillmentPlanKey) {
        // Only the exact text 1 counts; a null plan key gives false without querying.
        return "1".equals(getValue("SELECT RequireAddress FROM FulFulfillmentPlan WHERE FulfillmentPlanKey = ?", fulfillmentPlanKey));
    }

    /** Greater than 0 when loyalty is enabled for the store. */
    public int getIsLoyaltyEnabled() {
        // A missing row, a null value or non-numeric text reads as 0 through getLong.
        return (int) getLong("SELECT IsLoyaltyEnabled FROM RtlStore");
    }

    /** The enterprise's localization country (IvendEnums.LocalizationType value). */
    public int getLocalizationCountry() {
        return (int) getLong("SELECT Localization FROM CfgEnterprise");
    }

    public boolean isSubsidiaryEnable() {
        // Exactly 1 enables the feature; any other number, null, or unparsable text reads as
        // disabled. The same holds for the next method.
        return getLong("SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise") == 1;
    }

    public boolean isAllowCustomerToAllSubsidiaries() {
        return getLong("SELECT AssignCustomersToAllSubsidiary FROM CfgEnterprise") == 1;
    }

    public String getSubsidiaryKey() {
        return getValue("SELECT SubsidiaryKey FROM RtlStore");
    }

    public String getSubsidiaryId(String subsidiaryKey) {
        return getValue("SELECT Id FROM RtlSubsidiary WHERE SubsidiaryKey = ?", subsidiaryKey);
    }

    /** The subsidiary of the store's warehouse. */
    public String getSubsidiaryWarehouseKey() {
        // The sub-select takes the warehouse of the first RtlStore row and matches it in
        // InvWarehouse.
        return getValue("SELECT SubsidiaryKey FROM InvWarehouse WHERE WarehouseKey = (SELECT WarehouseKey FROM RtlStore)");
    }

    public String getWarehouseSubsidiaryId() {
        // A warehouse with no subsidiary gives a null key, so getSubsidiaryId returns null without
        // querying.
        return getSubsidiaryId(getSubsidiaryWarehouseKey());
    }

    /** Ids of all subsidiaries, comma separated. */
    public String getRtlSubsidiaryIds() {
        // group_concat joins the ids with commas in no specified order and gives NULL over zero
        // rows, so the result is null when no subsidiary is left.
        return getValue("SELECT group_concat(Id) FROM RtlSubsidiary WHERE IFNULL(IsDeleted, 0) = 0");
    }

    /** Keys of the subsidiaries the customer belongs to, comma separated. */
    public String getCustomerSubSubsidiaryKeys(String customerKey) {
        // The source type constant is appended into the SQL as a number, while the customer key is
        // bound.
        return getValue("SELECT group_concat(SubsidiaryKey) FROM SubSubsidiaryItem WHERE SourceKey = ? AND SourceType = "
                + CUSTOMER_SOURCE_TYPE, customerKey);
    }

    /** The ids of comma-separated subsidiary keys, comma separated in the same order. */
    public String getCustomerSubSubsidiaryIds(String subsidiaryKeys) {
        // Null or empty input is returned unchanged.
        if (StringUtils.isNullOrEmpty(subsidiaryKeys)) {
            return subsidiaryKeys;
        }
        StringBuilder ids = new StringBuilder();
        // split does not trim, so the keys must be joined without spaces, as the group_concat in
        // getCustomerSubSubsidiaryKeys produces them.
        for (String key : subsidiaryKeys.split(",")) {
            // An unknown key adds an empty entry between commas, except at the start, where the
            // empty text leaves ids empty and the next id gets no leading comma. Example: keys
            // k1,k2,k3 with k2 unknown give S1,,S3; with k1 unknown they give S2,S3.
            ids.append(ids.length() > 0 ? "," : "").append(nonNull(getSubsidiaryId(key)));
        }
        return ids.toString();
    }

    /**
     * The retail profile's loyalty customer colour (packed ARGB as decimal text), or null.
     */
    public String getLoyaltyCustomerColor() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null ? settings.getLoyaltyCustomerColor() : null;
    }

    private RetailProfileSettings getRetailProfileSettings() {
        // A separate helper is opened and closed on each call, so the settings are read afresh
        // every time and this helper's own handle is not used.
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        RetailProfileSettings settings = loginDataHelper.getRetailProfileSettings();
        loginDataHelper.close();
        return settings;
    }

    // endregion

    // region loyalty

    /**
     * Loyalty programs matching the where clause (without WHERE), deleted ones left out.
     */
    public ArrayList<LoyaltySetupIQ> getLoyaltySetupList(String whereClause) {
        ArrayList<LoyaltySetupIQ> list = new ArrayList<>();
        Cursor c = null;
        try {
            // The where clause is wrapped in parentheses so an OR inside it cannot bypass the
            // IsDeleted filter. It is inserted as raw SQL with no bound arguments, so any values
            // must already be written into it.
            c = db.rawQuery("SELECT * FROM CfgLoyaltyConfig WHERE IFNULL(IsDeleted, 0) = 0"
                    + (StringUtils.isNullOrEmpty(whereClause) ? "" : " AND (" + whereClause + ")"), null);
            while (c != null && c.moveToNext()) {
                LoyaltySetupIQ setup = new LoyaltySetupIQ();
                setup.setKey(str(c, "LoyaltyConfigKey"));
                setup.setId(str(c, "Id"));
                setup.setDescription(str(c, "Description"));
                setup.setRegistrationMethod(c.getInt(c.getColumnIndex("RegistrationMethod")));
                setup.setCardManagement(c.getInt(c.getColumnIndex("CardManagement")));
                setup.setRedemptionMethod(str(c, "RedemptionMethod"));
                setup.setRefundMethod(str(c, "RefundMethod"));
                setup.setCompanyName(str(c, "CompanyName"));
                setup.setIsStandAloneLoyalty(str(c, "IsStandAloneLoyalty"));
                list.add(setup);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    /** Number of loyalty programs that register customers with loyalty cards. */
    public int getLoyaltyCardRegistrationMethodCount() {
        // The enum value is placed into the SQL as a number; deleted programs are not counted.
        return (int) getLong("SELECT COUNT(*) FROM CfgLoyaltyConfig WHERE IFNULL(IsDeleted, 0) = 0 AND RegistrationMethod = "
                + IvendEnums.LoyaltyRegistrationMethod.LoyaltyCard.getValue());
    }

    public String getLoyaltyProgramIdFromKey(String loyaltyConfigKey) {
        return getValue("SELECT Id FROM CfgLoyaltyConfig WHERE LoyaltyConfigKey = ?", loyaltyConfigKey);
    }

    public String getLoyaltyCardInfoKeyFromId(String loyaltyId) {
        return getValue("SELECT LoyaltyCardInformationKey FROM LoyLoyaltyCardInformation WHERE LoyaltyId = ?", loyaltyId);
    }

    /** The loyalty id of the referring card. */
    public String getReferredByIdFromKey(String loyaltyCardInformationKey) {
        return getValue("SELECT LoyaltyId FROM LoyLoyaltyCardInformation WHERE LoyaltyCardInformationKey = ?", loyaltyCardInformationKey);
    }

    /** The key of the referring card with this loyalty id. */
    public String getReferredByKeyFromId(String loyaltyId) {
        // Referrals are stored by card key, so a referrer entered as a loyalty id is resolved by
        // the same lookup used for any card id.
        return getLoyaltyCardInfoKeyFromId(loyaltyId);
    }

    public LoyaltyCardInformation getLoyaltyCardInformation(String loyaltyCardInformationKey) {
        // A null key, such as for a customer with no card in getCustomerDetails, returns null
        // without querying.
        if (loyaltyCardInformationKey == null) {
            return null;
        }
        ArrayList<LoyaltyCardInformation> list = getLoyaltyCards("LoyaltyCardInformationKey = ?", loyaltyCardInformationKey);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Loyalty cards entered on this device and not yet sent to the server. */
    public ArrayList<LoyaltyCardInformation> getLoyaltyCustomerDetails() {
        // Selects cards whose NewORUpdate is 1. Rows written by the customer-based card builder
        // carry 0 and are left out.
        return getLoyaltyCards("NewORUpdate = 1");
    }

    private ArrayList<LoyaltyCardInformation> getLoyaltyCards(String where, String... args) {
        ArrayList<LoyaltyCardInformation> list = new ArrayList<>();
        Cursor c = null;
        try {
            // The where text is appended after WHERE as it stands, and args are bound to its
            // placeholders. The sub-selects add display ids for the group, state, country,
            // program, referrer and customer; ReferredById looks up the referring card in this
            // same table.
            c = db.rawQuery("SELECT L.*,"
                    + " (SELECT Id FROM CusCustomerGroup WHERE CustomerGroupKey = L.CustomerGroupKey) AS CustomerGroupId,"
                    + " (SELECT Id FROM CfgState WHERE StateKey = L.StateKey) AS StateId,"
                    + " (SELECT Id FROM CfgCountry WHERE CountryKey = L.CountryKey) AS CountryId,"
                    + " (SELECT Id FROM CfgLoyaltyConfig WHERE LoyaltyConfigKey = L.LoyaltyConfigKey) AS LoyaltyProgramId,"
                    + " (SELECT LoyaltyId FROM LoyLoyaltyCardInformation WHERE LoyaltyCardInformationKey = L.ReferredByKey) AS ReferredById,"
                    + " (SELECT Id FROM CusCustomer WHERE CustomerKey = L.CustomerKey) AS CustomerId"
                    + " FROM LoyLoyaltyCardInformation L WHERE " + where, args);
            while (c != null && c.moveToNext()) {
                LoyaltyCardInformation card = new LoyaltyCardInformation();
                card.setLoyaltyCardInformationKey(str(c, "LoyaltyCardInformationKey"));
                card.setCustomerKey(str(c, "CustomerKey"));
                card.setCustomerId(str(c, "CustomerId"));
                card.setLoyaltyId(str(c, "LoyaltyId"));
                card.setSalutation(str(c, "Salutation"));
                card.setTitle(str(c, "Title"));
                card.setFirstName(str(c, "FirstName"));
                card.setMiddleName(str(c, "MiddleName"));
                card.setLastName(str(c, "LastName"));
                card.setNickName(str(c, "NickName"));
                card.setGender(str(c, "Gender"));
                card.setBirthDate(str(c, "BirthDate"));
                card.setAnniversaryDate(str(c, "AnniversaryDate"));
                card.setCompanyName(str(c, "CompanyName"));
                card.setMobilePhone(str(c, "MobilePhone"));
                card.setPhoneNumber(str(c, "PhoneNumber"));
                card.setAlternatePhoneNumber(str(c, "AlternatePhoneNumber"));
                card.setFaxNumber(str(c, "FaxNumber"));
                card.setEmail(str(c, "Email"));
                card.setWebPage(str(c, "WebPage"));
                card.setAddress1(str(c, "Address1"));
                card.setAddress2(str(c, "Address2"));
                card.setAddress3(str(c, "Address3"));
                card.setCity(str(c, "City"));
                card.setZipCode(str(c, "ZipCode"));
                card.setStateKey(str(c, "StateKey"));
                card.setStateId(str(c, "StateId"));
                card.setCountryKey(str(c, "CountryKey"));
                card.setCountryId(str(c, "CountryId"));
                card.setCustomerGroupKey(str(c, "CustomerGroupKey"));
                card.setCustomerGroupId(str(c, "CustomerGroupId"));
                card.setElectronicId(str(c, "ElectronicId"));
                card.setStoreKey(str(c, "StoreKey"));
                card.setSlabKey(str(c, "SlabKey"));
                card.setReferredByKey(str(c, "ReferredByKey"));
                card.setReferredById(str(c, "ReferredById"));
                card.setLoyaltyProgramKey(str(c, "LoyaltyConfigKey"));
                card.setLoyaltyProgramId(str(c, "LoyaltyProgramId"));
                // These numeric columns are read by index directly; the text and flag columns
                // around them go through str() and flag().
                card.setRegistrationMethod(c.getInt(c.getColumnIndex("RegistrationMethod")));
                card.setRegistrationDate(str(c, "RegistrationDate"));
                card.setCardExpiryDate(str(c, "CardExpiryDate"));
                card.setIsActive(c.getInt(c.getColumnIndex("IsActive")));
                card.setOnHold(c.getInt(c.getColumnIndex("OnHold")));
                card.setIsDeleted(c.getInt(c.getColumnIndex("IsDeleted")));
                card.setEnableLoyaltyNotification(flag(c, "EnableLoyaltyNotification"));
                card.setEnablePassLoyaltyNotification(flag(c, "EnablePassNotification"));
                card.setNewORUpdate(c.getInt(c.getColumnIndex("NewORUpdate")));
                card.setCreated(str(c, "Created"));
                list.add(card);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(c);
        }
        return list;
    }

    // endregion

    /**
     * The rows of the customer lists, chosen by args "functionName": "getAllCustomerName" (all
     * customers, table alias T1), "getLoyalCustomerName" (customers with a loyalty id) or
     * "getLoyaltyCardInformationDetails" (loyalty cards). The last two keep to args
     * "LoyaltyProgramKey" when it is set. "Selection", "SelectionArgs" and "OrderBy" narrow and
     * sort the rows.
     */
    @Override
    public Cursor getItems(Bundle args) {
        // A null Bundle leaves every option null and falls through to the all-customers query.
        String function = args != null ? args.getString("functionName") : null;
        String selection = args != null ? args.getString("Selection") : null;
        String orderBy = args != null ? args.getString("OrderBy") : null;
        String programKey = args != null ? args.getString("LoyaltyProgramKey") : null;
        ArrayList<String> bindArgs = new ArrayList<>();
        String sql;
        // Both loyalty lists share the program filter and the wrapping below; any other or missing
        // function name selects all customers.
        if ("getLoyaltyCardInformationDetails".equals(function) || "getLoyalCustomerName".equals(function)) {
            if ("getLoyaltyCardInformationDetails".equals(function)) {
                // The rowid is exposed as _id, the column name Android's CursorAdapter requires;
                // deleted cards are left out.
                sql = "SELECT rowid AS _id, LoyaltyCardInformationKey, CustomerKey, LoyaltyId, FirstName, MiddleName, LastName,"
                        + " PhoneNumber, MobilePhone, LoyaltyConfigKey FROM LoyLoyaltyCardInformation WHERE IFNULL(IsDeleted, 0) = 0";
            } else {
                // A loyal customer's program comes from the card with the same loyalty id. A
                // customer with no card row gets a null LoyaltyConfigKey and drops out once a
                // program filter is applied.
                sql = "SELECT rowid AS _id, CustomerKey, Id, FirstName, MiddleName, LastName, PhoneNumber, MobilePhone,"
                        + " LoyalityId AS LoyaltyId, (SELECT LoyaltyConfigKey FROM LoyLoyaltyCardInformation"
                        + " WHERE LoyaltyId = CusCustomer.LoyalityId) AS LoyaltyConfigKey"
                        + " FROM CusCustomer WHERE IFNULL(IsDeleted, 0) = 0 AND HasLoyaltyId = 1";
            }
            // The sub-select lets the program filter, Selection and OrderBy use the output names
            // such as LoyaltyId and LoyaltyConfigKey in either list. WHERE 1 = 1 lets every
            // condition below begin with AND.
            sql = "SELECT * FROM (" + sql + ") WHERE 1 = 1";
            if (!StringUtils.isNullOrEmpty(programKey)) {
                sql += " AND LoyaltyConfigKey = ?";
                bindArgs.add(programKey);
            }
        } else {
            // This query keeps the T1 alias, which Selection and OrderBy can use for its columns.
            sql = "SELECT T1.rowid AS _id, T1.CustomerKey, T1.Id, T1.FirstName, T1.MiddleName, T1.LastName, T1.PhoneNumber,"
                    + " T1.MobilePhone, T1.CustomerGroupKey, T1.HasLoyaltyId, T1.LoyalityId AS LoyaltyId, T1.CanOrderItems"
                    + " FROM CusCustomer T1 WHERE IFNULL(T1.IsDeleted, 0) = 0";
        }
        // Selection is appended as raw SQL after AND, and its placeholders are bound from
        // SelectionArgs. Those are added after the program key, which matches the order of the
        // placeholders in the final text.
        if (!StringUtils.isNullOrEmpty(selection)) {
            sql += " AND " + selection;
            // args cannot be null here, because selection could only have been set from it.
            String[] selectionArgs = args.getStringArray("SelectionArgs");
            if (selectionArgs != null) {
                Collections.addAll(bindArgs, selectionArgs);
            }
        }
        if (!StringUtils.isNullOrEmpty(orderBy)) {
            sql += " ORDER BY " + orderBy;
        }
        try {
            // The cursor is wrapped with close as its callback, so the connection stays open for
            // as long as the loader keeps the cursor.
            Cursor itemsCursor = new ListCursor(db.rawQuery(sql, bindArgs.toArray(new String[0])), this::close);
            // getCount makes SQLite run the query now, so a failure while running it is caught
            // below instead of surfacing later in the adapter.
            itemsCursor.getCount();
            return itemsCursor;
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            // After a failure no cursor is left to close the connection, so it is closed here and
            // null is returned.
            close();
            return null;
        }
    }

    // region small query helpers

    /** First column of the first row, or null when there is none or the query fails. */
    private String getValue(String sql, String... args) {
        Cursor c = null;
        try {
            // Android refuses null bind values, so a null argument ends the lookup before
            // querying. As a result, every key lookup in this helper returns null, false or 0 for
            // a null key.
            for (String arg : args) {
                if (arg == null) {
                    return null;
                }
            }
            c = db.rawQuery(sql, args);
            // Only the first column of the first row is read. Callers that need a number parse
            // this text, and SELECT 1 gives the text 1.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            return null;
        } finally {
            DBUtil.closeDBCursor(c);
        }
    }

    private long getLong(String sql, String... args) {
        String value = getValue(sql, args);
        try {
            // The text is trimmed before parsing; null, empty or non-integer text such as 1.5 all
            // read as 0.
            return StringUtils.isNullOrEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean exists(String sql, String... args) {
        // A row whose first column is NULL counts as absent, so existence checks select the
        // constant 1.
        return getValue(sql, args) != null;
    }

    private static String str(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A missing column gives null instead of the exception getString raises for index -1; this
        // lets beans read optional sub-select columns.
        return index >= 0 ? c.getString(index) : null;
    }

    private static boolean flag(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // Accepts 1 or the text true in any case. 0, null, a missing column, or any other number
        // such as 2 give false.
        return index >= 0 && ("1".equals(c.getString(index)) || "true".equalsIgnoreCase(c.getString(index)));
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    /** A middle name left empty is stored as none: the screens join a name's parts with a space for each part that is not null. */
    private static String noneIfEmpty(String value) {
        return StringUtils.isNullOrEmpty(value) ? null : value;
    }

    private static void putAudit(ContentValues values, String created) {
        String now = CommonMethods.getDate();
        // A given Created value is kept, an empty or null one becomes now, and Modified is always
        // the current date.
        values.put("Created", StringUtils.isNullOrEmpty(created) ? now : created);
        values.put("Modified", now);
        // CreatedBy and ModifiedBy are written as 1 on every row built here, whatever the values'
        // source.
        values.put("CreatedBy", 1);
        values.put("ModifiedBy", 1);
    }

    // endregion
}
