package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.utility.IvendEnums;
import java.util.UUID;

/**
 * Writes objects from the server delta queue into the local SQLite tables. Each insert method
 * takes objectAction, where 1 updates the row matching the object's key and 0 inserts a new row.
 * An update returns the number of rows changed and an insert returns the new row id. Callers get
 * -1 both for an unknown action and for an insert that SQLiteDatabase rejected.
 */
public class DeltaQueueJSONDBHelper {

    /**
     * Must be open before any method is called. No method here opens, closes or starts a
     * transaction on it.
     */
    private SQLiteDatabase db;
    /**
     * Used as both Created and Modified on every insert. The update paths never write Modified, so
     * an updated row keeps its old Modified value.
     */
    private String date;

    // objectAction: 1 updates the existing row, 0 inserts a new one; anything else returns -1.
    private long insertLoyaltyCardInfoDetail(LoyaltyCardInformation loyaltyCardInformation, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("LoyaltyCardInformationKey", getKeyValue(loyaltyCardInformation.getKey()));
        if (loyaltyCardInformation.getCustomer() != null)
            alternateKeyCv.put("CustomerKey", getKeyValue(loyaltyCardInformation.getCustomer().getKey()));
        else
            alternateKeyCv.put("CustomerKey", "");
        alternateKeyCv.put("Salutation", loyaltyCardInformation.getSalutation());
        alternateKeyCv.put("Title", loyaltyCardInformation.getTitle());
        alternateKeyCv.put("FirstName", loyaltyCardInformation.getFirstName());
        alternateKeyCv.put("MiddleName", loyaltyCardInformation.getMiddleName());
        alternateKeyCv.put("LastName", loyaltyCardInformation.getLastName());
        alternateKeyCv.put("NickName", loyaltyCardInformation.getNickName());
        alternateKeyCv.put("Gender", loyaltyCardInformation.getGender());
        if (loyaltyCardInformation.getBirthDate() != null) {
            // The null check matters because concatenating null with "" would store the text
            // "null" instead of an empty string. A present date is stored as its toString() text.
            alternateKeyCv.put("BirthDate", loyaltyCardInformation.getBirthDate() + "");
        } else {
            alternateKeyCv.put("BirthDate", "");
        }
        if (loyaltyCardInformation.getAnniversaryDate() != null) {
            alternateKeyCv.put("AnniversaryDate", loyaltyCardInformation.getAnniversaryDate() + "");
        } else {
            alternateKeyCv.put("AnniversaryDate", "");
        }
        alternateKeyCv.put("CompanyName", loyaltyCardInformation.getCompanyName());
        alternateKeyCv.put("MobilePhone", loyaltyCardInformation.getMobilePhone());
        alternateKeyCv.put("PhoneNumber", loyaltyCardInformation.getPhoneNumber());
        alternateKeyCv.put("AlternatePhoneNumber", loyaltyCardInformation.getAlternatePhoneNumber());
        alternateKeyCv.put("FaxNumber", loyaltyCardInformation.getFaxNumber());
        alternateKeyCv.put("Email", loyaltyCardInformation.getEmail());
        alternateKeyCv.put("WebPage", loyaltyCardInformation.getWebPage());
        alternateKeyCv.put("Address1", loyaltyCardInformation.getAddress1());
        alternateKeyCv.put("Address2", loyaltyCardInformation.getAddress2());
        alternateKeyCv.put("Address3", loyaltyCardInformation.getAddress3());
        alternateKeyCv.put("City", loyaltyCardInformation.getCity());
        alternateKeyCv.put("ZipCode", loyaltyCardInformation.getZipCode());
        alternateKeyCv.put("StateKey", getKeyValue(loyaltyCardInformation.getStateKey()));
        alternateKeyCv.put("CountryKey", getKeyValue(loyaltyCardInformation.getCountryKey()));
        alternateKeyCv.put("CustomerGroupKey", getKeyValue(loyaltyCardInformation.getCustomerGroupKey()));
        alternateKeyCv.put("ElectronicId", loyaltyCardInformation.getElectronicId());
        alternateKeyCv.put("LoyaltyId", loyaltyCardInformation.getLoyaltyId());
        alternateKeyCv.put("StoreKey", getKeyValue(loyaltyCardInformation.getStoreKey()));
        alternateKeyCv.put("SlabKey", getKeyValue(loyaltyCardInformation.getSlabKey()));
        // Booleans go through getIntFromBool because these columns hold integers rather than
        // booleans.
        alternateKeyCv.put("IsActive", getIntFromBool(loyaltyCardInformation.getIsActive()));
        alternateKeyCv.put("OnHold", getIntFromBool(loyaltyCardInformation.getOnHold()));
        alternateKeyCv.put("ReferredByKey", getKeyValue(loyaltyCardInformation.getReferredByKey()));
        alternateKeyCv.put("LoyaltyConfigKey", getKeyValue(loyaltyCardInformation.getLoyaltyConfigKey()));
        alternateKeyCv.put("EnableLoyaltyNotification", getIntFromBool(loyaltyCardInformation.getEnableLoyaltyNotification()));
        alternateKeyCv.put("EnablePassNotification", getIntFromBool(loyaltyCardInformation.isEnablePassNotification()));
        // The update writes only the columns above. The insert-only defaults below are never
        // touched on update, so the existing registration, membership and audit values are kept.
        if (objectAction == 1) {
            // The stored key column gets getKeyValue's result, but the WHERE clause matches on
            // getKey() as received. Both must name the same row for the update to hit anything.
            return db.update("LoyLoyaltyCardInformation", alternateKeyCv, "LoyaltyCardInformationKey=?", new String[]{loyaltyCardInformation.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("RegistrationMethod", "");
            alternateKeyCv.put("RegistrationDate", "");
            alternateKeyCv.put("CardExpiryDate", "");
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("CreatedBy", "1");
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", "1");
            alternateKeyCv.put("MembershipGroupKey", "");
            alternateKeyCv.put("HasMembershipGroup", 0);
            alternateKeyCv.put("IsPointsAwardedOnReferralFirstTransaction", 0);
            return db.insert("LoyLoyaltyCardInformation", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    /**
     * Returns the UserDefinedTableKey of the first row whose ObjectId matches, or null when there
     * is none. The cursor is closed before returning in both cases.
     */
    private String isUserDefinedTableExist(int objectName) {
        String userDefinedTableKey = null;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT UserDefinedTableKey FROM CfgUserDefinedTable where ObjectId=?", new String[]{String.valueOf(objectName)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read. If several rows share an ObjectId, the rest
                // are ignored.
                userDefinedTableKey = cursor.getString(cursor.getColumnIndex("UserDefinedTableKey"));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return userDefinedTableKey;
    }

    /**
     * Creates a new table row under a fresh random UUID and returns that key only when the insert
     * produced a row id above 0. Otherwise it returns null, and callers must not go on to insert
     * field details for it.
     */
    private String insertUserDefinedTable(UserDefinedFieldsDetails userDefinedFieldsDetails) {
        ContentValues alternateKeyCv = new ContentValues();
        String userDefinedTableKey = UUID.randomUUID().toString();
        // This one value of 1 sets every flag below to true and also serves as CreatedBy and
        // ModifiedBy. Changing it changes all of them.
        int systemTableAction = 1;
        alternateKeyCv.put("UserDefinedTableKey", userDefinedTableKey);
        alternateKeyCv.put("IsSystemTable", systemTableAction);
        // getObjectName() must parse as an int, or Integer.parseInt throws NumberFormatException.
        // Only the Customer and Product object ids get a TableName. Any other id inserts the row
        // with no TableName.
        if (Integer.parseInt(userDefinedFieldsDetails.getObjectName()) == IvendEnums.ObjectName.Customer.getValue()) {
            alternateKeyCv.put("TableName", "CusCustomer");
        } else if (Integer.parseInt(userDefinedFieldsDetails.getObjectName()) == IvendEnums.ObjectName.Product.getValue()) {
            alternateKeyCv.put("TableName", "InvProduct");
        }
        alternateKeyCv.put("Description", userDefinedFieldsDetails.getDescription());
        alternateKeyCv.put("IsReplicable", systemTableAction);
        alternateKeyCv.put("IsHistoryTracked", systemTableAction);
        alternateKeyCv.put("SupportsSoftDelete", systemTableAction);
        // Stored as an int so that isUserDefinedTableExist, which binds String.valueOf(int), can
        // find this row by ObjectId.
        alternateKeyCv.put("ObjectId", Integer.parseInt(userDefinedFieldsDetails.getObjectName()));
        alternateKeyCv.put("AllowImportExport", systemTableAction);
        alternateKeyCv.put("Created", date);
        alternateKeyCv.put("Modified", date);
        alternateKeyCv.put("ModifiedBy", systemTableAction);
        alternateKeyCv.put("CreatedBy", systemTableAction);
        long insertId = db.insert("CfgUserDefinedTable", null, alternateKeyCv);
        // SQLiteDatabase.insert returns -1 on failure. Row ids start at 1, so any positive id
        // means the row was written.
        if (insertId > 0) {
            return userDefinedTableKey;
        } else {
            return null;
        }
    }

    /**
     * userDefinedTableKey is supplied by the caller, either from isUserDefinedTableExist or from
     * insertUserDefinedTable. It is written as given on both insert and update.
     */
    private long insertUserDefinedFieldDetailsDetail(UserDefinedFieldsDetails userDefinedFieldsDetails, String userDefinedTableKey, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("UserDefinedFieldDetailKey", getKeyValue(userDefinedFieldsDetails.getUserDefinedFieldDetailKey()));
        alternateKeyCv.put("UserDefinedTableKey", userDefinedTableKey);
        alternateKeyCv.put("FieldName", userDefinedFieldsDetails.getFieldName());
        alternateKeyCv.put("Description", userDefinedFieldsDetails.getDescription());
        alternateKeyCv.put("DataType", userDefinedFieldsDetails.getDataType());
        alternateKeyCv.put("DataLength", userDefinedFieldsDetails.getDataLength());
        alternateKeyCv.put("IsSearchable", getIntFromBool(userDefinedFieldsDetails.getIsSearchable()));
        alternateKeyCv.put("ShowInResults", getIntFromBool(userDefinedFieldsDetails.getShowInResults()));
        alternateKeyCv.put("DisplayOnly", getIntFromBool(userDefinedFieldsDetails.getDisplayOnly()));
        alternateKeyCv.put("RegularExpression", userDefinedFieldsDetails.getRegularExpression());
        alternateKeyCv.put("IsMandatory", getIntFromBool(userDefinedFieldsDetails.getIsMandatory()));

        if (objectAction == 1) {
            // Matches on getUserDefinedFieldDetailKey() as received, while the column above holds
            // getKeyValue's result.
            return db.update("CfgUserDefinedFieldDetail", alternateKeyCv, "UserDefinedFieldDetailKey=? ", new String[]{userDefinedFieldsDetails.getUserDefinedFieldDetailKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            long insertId = db.insert("CfgUserDefinedFieldDetail", null, alternateKeyCv);
            return insertId;
        } else {
            return -1;
        }
    }

    private long insertUserDefinedValidValueDetail(UserDefinedFieldsValidValue2 userDefinedFieldsValidValue, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("UserDefinedFieldValidValueKey", getKeyValue(userDefinedFieldsValidValue.getUserDefinedFieldValidValueKey()));
        alternateKeyCv.put("UserDefinedFieldDetailKey", getKeyValue(userDefinedFieldsValidValue.getUserDefinedFieldDetailKey()));
        alternateKeyCv.put("Id", userDefinedFieldsValidValue.getId());
        alternateKeyCv.put("Description", userDefinedFieldsValidValue.getDescription());
        // On update, IsDeleted is left as stored, so a soft-deleted valid value stays deleted.
        if (objectAction == 1) {
            return db.update("CfgUserDefinedFieldValidValue", alternateKeyCv, "UserDefinedFieldValidValueKey=?", new String[]{userDefinedFieldsValidValue.getUserDefinedFieldValidValueKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            return db.insert("CfgUserDefinedFieldValidValue", null, alternateKeyCv);
        } else {
            return -1;
        }

    }

    private long insertCouponIssueDetail(Coupon coupon, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CouponKey", getKeyValue(coupon.getKey()));
        alternateKeyCv.put("Id", coupon.getId());
        alternateKeyCv.put("Description", coupon.getDescription());
        alternateKeyCv.put("TriggerQuantity", coupon.getTriggerQuantity());
        alternateKeyCv.put("ApplicableQuantity", coupon.getApplicableQuantity());
        alternateKeyCv.put("MultiplyValue", coupon.getMultiplyValue());
        alternateKeyCv.put("UPCCode", coupon.getUPCCode());
        alternateKeyCv.put("RedemptionNumberPerStore", coupon.getRedemptionNumberPerStore());
        if (coupon.getStartDate() != null) {
            alternateKeyCv.put("StartDate", coupon.getStartDate() + "");
        } else {
            alternateKeyCv.put("StartDate", "");
        }
        if (coupon.getEndDate() != null) {
            alternateKeyCv.put("EndDate", coupon.getEndDate() + "");
        } else {
            alternateKeyCv.put("EndDate", "");
        }
        alternateKeyCv.put("TriggerMultiple", coupon.getTriggerMultiple());
        alternateKeyCv.put("DiscountType", coupon.getDiscountType());
        alternateKeyCv.put("DiscountValue", coupon.getDiscountValue());
        alternateKeyCv.put("MinimumOrderValue", coupon.getMinimumOrderValue());
        alternateKeyCv.put("RedemptionOncePerCustomer", coupon.getRedemptionOncePerCustomer());
        alternateKeyCv.put("IsSerialControlled", getIntFromBool(coupon.getIsSerialControlled()));
        alternateKeyCv.put("SerialOption", coupon.getSerialOption());
        alternateKeyCv.put("SubsidiaryKey", getKeyValue(coupon.getSubsidiaryKey()));
        alternateKeyCv.put("CanIssueAtPOS", getIntFromBool(coupon.getCanIssueAtPOS()));
        alternateKeyCv.put("CanPrintAtPOS", getIntFromBool(coupon.getCanPrintAtPOS()));
        // On update, IsDeleted, the audit columns and the template and pass columns keep their
        // stored values. Only the insert path sets them, filling the template and pass columns
        // with empty strings.
        if (objectAction == 1) {
            return db.update("ProCoupon", alternateKeyCv, "CouponKey=?", new String[]{coupon.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            alternateKeyCv.put("ReportKey", "");
            alternateKeyCv.put("CouponPassTemplate", "");
            alternateKeyCv.put("CouponEmailTemplate", "");
            alternateKeyCv.put("PassDescription", "");
            alternateKeyCv.put("PassValue", "");
            return db.insert("ProCoupon", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    // The existence checks return 1 when a row is found, 0 when none is, -1 when no cursor came back.
    private int isExchangeRateExist(String exchangeRateKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT ExchangeRateKey FROM PmtExchangeRate where ExchangeRateKey=?", new String[]{exchangeRateKey});
        // The cursor is only counted, never moved. It is closed whether or not a row was found.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isLoyaltySetupExistIntoDB(String loyaltyConfigKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT LoyaltyConfigKey FROM CfgLoyaltyConfig where LoyaltyConfigKey=?", new String[]{loyaltyConfigKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isLoyaltyCardInfoExistIntoDB(String loyaltyCardInformationKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        // Only the row count is used. The selected column is irrelevant to the result.
        cursor = db.rawQuery("SELECT LoyaltyId FROM LoyLoyaltyCardInformation where LoyaltyCardInformationKey=?", new String[]{loyaltyCardInformationKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isUserDefinedDetailsIdExists(String userDefinedFieldDetailKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT FieldName FROM CfgUserDefinedFieldDetail WHERE UserDefinedFieldDetailKey = ?", new String[]{userDefinedFieldDetailKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isUserDefinedValidValueKeyExists(String userDefinedFieldValidValueKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT UserDefinedFieldValidValueKey FROM CfgUserDefinedFieldValidValue WHERE UserDefinedFieldValidValueKey=?", new String[]{userDefinedFieldValidValueKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isCouponIssueExistIntoDB(String couponIssueIdentifier) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        // CouponKey is the match column. The parameter is passed straight through as the bound
        // value.
        cursor = db.rawQuery("SELECT Id FROM ProCoupon where CouponKey=?", new String[]{couponIssueIdentifier});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private long insertCfgCountryDetail(Country country, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CountryKey", getKeyValue(country.getKey()));
        alternateKeyCv.put("Id", country.getId());
        alternateKeyCv.put("Description", country.getDescription());

        if (objectAction == 1) {
            // String.valueOf turns a null key into the text "null", so the update would then match
            // only a row whose key is literally "null".
            return db.update("CfgCountry", alternateKeyCv, "CountryKey=?", new String[]{String.valueOf(country.getKey())});
        } else if (objectAction == 0) {
            alternateKeyCv.put("AccountingID", "");
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            return db.insert("CfgCountry", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    private int isCountryExistIntoDB(String countryKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT Id FROM CfgCountry where CountryKey =?", new String[]{countryKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private long insertPmtCurrencyDetail(Currency currency, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CurrencyKey", getKeyValue(currency.getKey()));
        alternateKeyCv.put("Id", currency.getId());
        // Missing values fall back to "USD" and "en-US" rather than being stored as NULL. This
        // holds on update as well, so an update without them overwrites existing values with these
        // defaults.
        if (currency.getDescription() != null) {
            alternateKeyCv.put("Description", currency.getDescription());
        } else {
            // A null description becomes "USD", so two currencies missing descriptions end up with
            // the same text.
            alternateKeyCv.put("Description", "USD");
        }
        if (currency.getCultureInfo() != null) {
            alternateKeyCv.put("CultureInfo", currency.getCultureInfo());
        } else {
            alternateKeyCv.put("CultureInfo", "en-US");
        }
        if (currency.getIsBaseCurrency()) {
            alternateKeyCv.put("IsBaseCurrency", 1);
        } else {
            alternateKeyCv.put("IsBaseCurrency", 0);
        }
        // IsDeleted is written on the update path too, so an update from the server clears a soft
        // delete on the currency row. The other tables here set IsDeleted only when inserting.
        alternateKeyCv.put("IsDeleted", 0);

        if (objectAction == 1) {
            return db.update("PmtCurrency", alternateKeyCv, "CurrencyKey=?", new String[]{currency.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("AccountingID", "");
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            return db.insert("PmtCurrency", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    /**
     * The argument is matched against CurrencyKey, whatever the parameter is called.
     */
    private int isCurrencyExistIntoDB(String countryKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT Id FROM PmtCurrency where CurrencyKey =?", new String[]{countryKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private long insertCustomTransactionInfoGrid(CustomTransactionInfoGrid customTransactionInfoGrid, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CustomTransactionInfoGridKey", getKeyValue(customTransactionInfoGrid.getKey()));
        alternateKeyCv.put("Id", customTransactionInfoGrid.getId());
        alternateKeyCv.put("Description", customTransactionInfoGrid.getDescription());
        alternateKeyCv.put("SectionType", customTransactionInfoGrid.getSectionType());
        alternateKeyCv.put("Sequence", customTransactionInfoGrid.getSequence());
        alternateKeyCv.put("Caption", customTransactionInfoGrid.getCaption());
        alternateKeyCv.put("IsDefault", getIntFromBool(customTransactionInfoGrid.getIsDefault()));
        alternateKeyCv.put("SubsidiaryKey", getKeyValue(customTransactionInfoGrid.getSubsidiaryKey()));
        if (objectAction == 1) {
            return db.update("CfgCustomTransactionInfoGrid", alternateKeyCv, "CustomTransactionInfoGridKey=?", new String[]{customTransactionInfoGrid.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            // These display columns are only set on insert, to zero. An update from the server
            // never changes them.
            alternateKeyCv.put("ScreenPercent", 0.0);
            alternateKeyCv.put("QBPRowCount", 0);
            alternateKeyCv.put("QBPColumnCount", 0);
            alternateKeyCv.put("QBPDisplayPrice", 0.0);
            alternateKeyCv.put("QBPDisplayQuantity", 0);
            return db.insert("CfgCustomTransactionInfoGrid", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    private int isCustomTransactionInfoGridExistIntoDB(String customTransactionInfoGridKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT CustomTransactionInfoGridKey FROM CfgCustomTransactionInfoGrid where CustomTransactionInfoGridKey =?", new String[]{customTransactionInfoGridKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }
}
