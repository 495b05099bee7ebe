package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.ArrayList;

/*
 * Builds ContentValues rows from model objects and inserts or updates them in the local SQLite tables.
 */
public class DeltaQueueJSONDBHelper {

    private String date;
    private SQLiteDatabase db;
    private String TAG = "DeltaQueueJSONDBHelper";

    /**
     * Writes one grid-detail row under headerKey. A flag of 1 updates the existing row, 0 inserts
     * a new one, and any other value (such as -1 from the existence check) writes nothing and
     * returns -1. On update the result is the number of rows changed; on insert it is the new row
     * id, or -1 if the insert fails.
     */
    private long insertCustomTransactionInfoGridDetail(CustomTransactionInfoGridDetailList objList, int flag, String headerKey) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomTransactionInfoGridDetailKey", getKeyValue(objList.getCustomTransactionInfoGridDetailId()));
        values.put("CustomTransactionInfoGridKey", getKeyValue(headerKey));
        values.put("ValueType", objList.getValueType());
        values.put("ValueSource", objList.getValueSource());
        // Only a caption type of 0 is kept as given. Any other value is stored as the Description
        // caption type, so 3 and 7 are both saved as Description.
        if (objList.getCaptionType() == 0) {
            values.put("CaptionType", objList.getCaptionType());
        } else {
            values.put("CaptionType", IvendEnums.TransactionInfoGridCaptionType.Description.getValue());
        }
        values.put("Caption", objList.getCaption());
        values.put("DisplayProductImage", getIntFromBool(objList.getDisplayProductImage()));
        values.put("Sequence", objList.getSequence());
        values.put("ProductKey", getKeyValue(objList.getProductKey()));
        values.put("Quantity", objList.getQuantity());
        values.put("DisplayBlankRow", getIntFromBool(objList.getDisplayBlankRow()));
        values.put("QuickButtonType", objList.getQuickButtonType());
        values.put("QuickButtonGroup", objList.getQuickButtonGroup());
        values.put("QuickButtonColor", objList.getQuickButtonColor());
        // A null or empty parent key is stored as "" and not passed through getKeyValue, so
        // top-level rows always hold an empty string here.
        if (!StringUtils.isNullOrEmpty(objList.getParentGridDetailKey()))
            values.put("ParentGridDetailKey", getKeyValue(objList.getParentGridDetailKey()));
        else
            values.put("ParentGridDetailKey", "");
        values.put("IsEnabled", getIntFromBool(objList.getIsEnabled()));
        values.put("HeaderKey", getKeyValue(objList.getHeaderKey()));

        if (flag == 1) {
            id = (long) db.update("CfgCustomTransactionInfoGridDetail", values,
                    "CustomTransactionInfoGridDetailKey=?", new String[]{objList.getCustomTransactionInfoGridDetailId()});
        } else if (flag == 0) {
            //conditions for insert new row
            values.put("IsDeleted", getIntFromBool(objList.getIsDeleted()));
            // Timestamps come from the date field, so it must be set before any insert. If it is
            // still null, Created and Modified are stored as NULL.
            values.put("Created", date);
            values.put("Modified", date);
            // Creator and modifier are always recorded as user 1.
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            // These display defaults are set only on insert, so an update never resets a
            // foreground colour, bold flag or font size that is already stored.
            values.put("QuickButtonForeColor", "");
            values.put("IsBold", 0);
            values.put("QuickButtonFontSize", 0);
            id = db.insert("CfgCustomTransactionInfoGridDetail", null, values);
        }
        return id;
    }

    /**
     * Returns 1 if a row with this key exists, 0 if none does, and -1 if no cursor came back. The
     * result is meant to be passed as the flag to the insert/update method.
     */
    private int isCustomTransactionInfoGridDetailExistIntoDB(String customerGridDetailKey) {
        Cursor c = db.rawQuery("SELECT CustomTransactionInfoGridDetailKey FROM CfgCustomTransactionInfoGridDetail where CustomTransactionInfoGridDetailKey =?", new String[]{customerGridDetailKey});
        int flag = -1;
        if (c != null) {
            if (c.getCount() > 0) {
                flag = 1;// Already Exist
            } else {
                flag = 0;
            }
        }
        // The cursor is closed before returning so repeated checks during a sync do not keep
        // cursors open.
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return flag;
    }

    /**
     * Inserts or updates one customer row using the same flag rule as the grid detail: 1 updates,
     * 0 inserts, and anything else writes nothing and returns -1.
     */
    private long insertCustomerDetail(Customer customer, int flag) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerKey", getKeyValue(customer.getKey()));
        values.put("Id", customer.getId());
        // Null name parts are stored as "" so these columns never hold NULL. The other text fields
        // below are passed through as they are.
        if (customer.getFirstName() != null) {
            values.put("FirstName", customer.getFirstName());
        } else {
            values.put("FirstName", "");
        }
        if (customer.getMiddleName() != null) {
            values.put("MiddleName", customer.getMiddleName());
        } else {
            values.put("MiddleName", "");
        }

        if (customer.getLastName() != null) {
            values.put("LastName", customer.getLastName());
        } else {
            values.put("LastName", "");
        }

        values.put("Salutation", customer.getSalutation());
        values.put("Title", customer.getTitle());
        values.put("NickName", customer.getNickName());
        values.put("CompanyName", customer.getCompanyName());
        values.put("AddressKey", customer.getAddressKey());
        values.put("Email", customer.getEmail());
        values.put("WebPage", customer.getWebPage());
        values.put("LoyalityId", customer.getLoyalityId());
        values.put("IsTaxExempt", getIntFromBool(customer.getIsTaxExempt()));
        values.put("TaxNumber", customer.getTaxNumber());
        values.put("CustomerGroupKey", getKeyValue(customer.getCustomerGroupKey()));
        values.put("SalesTaxCodeKey", getKeyValue(customer.getSalesTaxCodeKey()));
        if (customer.getStoreKey() != null) {
            values.put("StoreKey", customer.getStoreKey());
        } else {
            values.put("StoreKey", "");
        }
        values.put("IsActive", getIntFromBool(customer.getIsActive()));
        values.put("OnHold", getIntFromBool(customer.getOnHold()));
        values.put("IsMarketing", getIntFromBool(customer.getIsMarketing()));
        values.put("PhoneNumber", customer.getPhoneNumber());
        values.put("AlternatePhoneNumber", customer.getAlternatePhoneNumber());
        values.put("MobilePhone", customer.getMobilePhone());
        values.put("FaxNumber", customer.getFaxNumber());
        // Both a null and an empty shipping type become "". For the price list below, only null is
        // checked, so an empty key still goes through getKeyValue.
        if (customer.getShippingTypeKey() != null && !customer.getShippingTypeKey().equalsIgnoreCase("")) {
            values.put("ShippingTypeKey", getKeyValue(customer.getShippingTypeKey()));
        } else {
            values.put("ShippingTypeKey", "");
        }

        if (customer.getPriceListKey() != null) {
            values.put("PriceListKey", getKeyValue(customer.getPriceListKey()));
        } else {
            values.put("PriceListKey", "");
        }
        values.put("MultiCurrency", getIntFromBool(customer.getIsMultiCurrency()));
        values.put("HasLoyaltyId", getIntFromBool(customer.getHasLoyaltyId()));
        values.put("CustomerDiscount", customer.getCustomerDiscount());
        values.put("PaymentTypeKey", customer.getPaymentTypeKey());
        values.put("ElectronicId", customer.getElectronicId());
        values.put("Gender", customer.getGender());
        if (customer.getBirthDate() != null) {
            // The date object is stored using its string form. A null date is stored as "".
            values.put("BirthDate", "" + customer.getBirthDate());
        } else {
            values.put("BirthDate", "");
        }
        if (customer.getAnniversaryDate() != null) {
            values.put("AnniversaryDate", "" + customer.getAnniversaryDate());
        } else {
            values.put("AnniversaryDate", "");
        }
        values.put("CanOrderItems", getIntFromBool(customer.getCanOrderItems()));
        values.put("TaxCompanyType", customer.getTaxCompanyType());

        values.put("CustomerDiscountGroupKey", getKeyValue(customer.getCustomerDiscountGroupKey()));
        values.put("CustomerPriceGroupKey", getKeyValue(customer.getCustomerPriceGroupKey()));

        values.put("IsTaxFree", getIntFromBool(customer.getIsTaxFree()));
        // user-defined fields are stored in columns named after the field
        ArrayList<UserFieldsList13> userFields = customer.getUserFieldsList();
        // Each user field is written to the column whose name matches the field name. If a name
        // has no matching column, the whole insert or update fails. If the same name appears
        // twice, the later value wins.
        if (userFields != null && userFields.size() > 0) {
            for (int i = 0; i < userFields.size(); i++) {
                values.put(userFields.get(i).getFieldName(), userFields.get(i).getFieldValue());
            }
        }

        // The update rewrites only the columns set above. The insert-only columns below keep their
        // stored values.
        if (flag == 1) {
            // Update data based on Key
            id = (long) db.update("CusCustomer", values, "CustomerKey=?", new String[]{customer.getKey()});
        } else if (flag == 0) {
            //conditions for insert new row
            values.put("BillingAddressKey", "");
            values.put("ShippingAddressKey", "");
            values.put("HomeCurrencyKey", "");
            values.put("AccountingID", "");
            values.put("PrimaryContactKey", "");
            values.put("IsTemplate", "");
            values.put("RequireRenter", "");
            values.put("RequireSignature", "");
            values.put("CreditCardKey", "");
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("IsGDPR", 0);
            id = db.insert("CusCustomer", null, values);
        }
        return id;
    }

    /**
     * Returns 1 if the customer exists, 0 if not, and -1 if no cursor came back or the query
     * threw. In the error case the error is logged and nothing is written by the caller's flag
     * branch.
     */
    private int isCustomerExistIntoDB(String customerKey) {
        int flag = -1;
        try {
            Cursor c = db.rawQuery("SELECT Id FROM CusCustomer where CustomerKey =?", new String[]{customerKey});

            if (c != null) {
                if (c.getCount() > 0) {
                    flag = 1;// Already Exist
                } else {
                    flag = 0;
                }
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Adds a customer-to-address link row. There is no existence check and no update path, so this
     * always attempts an insert.
     */
    private long insertCustomerAddressDetail(String customerKey, Address address) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerAddressKey", getKeyValue(address.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("AddressKey", getKeyValue(address.getAddressKey()));
        values.put("AddressType", address.getAddressType());
        // IsDefault is stored as the getter returns it, without getIntFromBool.
        values.put("IsDefault", address.getIsDefault());
        id = db.insert("CusCustomerAddress", null, values);
        return id;
    }

    /**
     * Writes the shared address row that a CusCustomerAddress link points to through AddressKey.
     * The shipping and billing variants below set the same columns, so any column change must be
     * made in all three.
     */
    private long insertCfgAddressDetail(Address address) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AddressKey", getKeyValue(address.getAddressKey()));
        values.put("Address1", address.getAddress1());
        values.put("Address2", address.getAddress2());
        values.put("Address3", address.getAddress3());
        values.put("City", address.getCity());
        values.put("ZipCode", address.getZipCode());

        values.put("StateKey", getKeyValue(address.getStateKey()));
        values.put("CountryKey", getKeyValue(address.getCountryKey()));
        values.put("County", address.getCounty());
        values.put("PhoneNumber", address.getPhoneNumber());
        values.put("AlternatePhoneNumber", address.getAlternatePhoneNumber());
        values.put("FaxNumber", address.getFaxNumber());
        values.put("SalesTaxCodeKey", getKeyValue(address.getSalesTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(address.getPurchaseTaxCodeKey()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("StreetNo", address.getStreetNo());
        values.put("Building", address.getBuilding());
        values.put("GlobalLocationNumber", address.getGlobalLocationNumber());
        id = db.insert("CfgAddress", null, values);
        return id;
    }

    private long insertCustomerShippingAddressDetail(String customerKey, ShippingAddress shippingAddress) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerAddressKey", getKeyValue(shippingAddress.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("AddressKey", getKeyValue(shippingAddress.getAddressKey()));
        values.put("AddressType", shippingAddress.getAddressType());
        values.put("IsDefault", shippingAddress.getIsDefault());
        id = db.insert("CusCustomerAddress", null, values);
        return id;
    }

    private long insertCfgShippingAddressDetail(ShippingAddress address) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AddressKey", getKeyValue(address.getAddressKey()));
        values.put("Address1", address.getAddress1());
        values.put("Address2", address.getAddress2());
        values.put("Address3", address.getAddress3());
        values.put("City", address.getCity());
        values.put("ZipCode", address.getZipCode());
        values.put("StateKey", getKeyValue(address.getStateKey()));
        values.put("CountryKey", getKeyValue(address.getCountryKey()));
        values.put("County", address.getCounty());
        values.put("PhoneNumber", address.getPhoneNumber());
        values.put("AlternatePhoneNumber", address.getAlternatePhoneNumber());
        values.put("FaxNumber", address.getFaxNumber());
        values.put("SalesTaxCodeKey", getKeyValue(address.getSalesTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(address.getPurchaseTaxCodeKey()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("StreetNo", address.getStreetNo());
        values.put("Building", address.getBuilding());
        values.put("GlobalLocationNumber", address.getGlobalLocationNumber());
        id = db.insert("CfgAddress", null, values);
        return id;
    }

    private long insertCustomerBillingAddressDetail(String customerKey, BillingAddress billingAddress) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerAddressKey", getKeyValue(billingAddress.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("AddressKey", getKeyValue(billingAddress.getAddressKey()));
        values.put("AddressType", billingAddress.getAddressType());
        values.put("IsDefault", billingAddress.getIsDefault());
        id = (long) db.insert("CusCustomerAddress", null, values);
        return id;
    }

    private long insertCfgBillingAddressDetail(BillingAddress billingAddress) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AddressKey", getKeyValue(billingAddress.getAddressKey()));
        values.put("Address1", billingAddress.getAddress1());
        values.put("Address2", billingAddress.getAddress2());
        values.put("Address3", billingAddress.getAddress3());
        values.put("City", billingAddress.getCity());
        values.put("ZipCode", billingAddress.getZipCode());
        values.put("StateKey", getKeyValue(billingAddress.getStateKey()));
        values.put("CountryKey", getKeyValue(billingAddress.getCountryKey()));
        values.put("County", billingAddress.getCounty());
        values.put("PhoneNumber", billingAddress.getPhoneNumber());
        values.put("AlternatePhoneNumber", billingAddress.getAlternatePhoneNumber());
        values.put("FaxNumber", billingAddress.getFaxNumber());
        values.put("SalesTaxCodeKey", getKeyValue(billingAddress.getSalesTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(billingAddress.getPurchaseTaxCodeKey()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("StreetNo", billingAddress.getStreetNo());
        values.put("Building", billingAddress.getBuilding());
        values.put("GlobalLocationNumber", billingAddress.getGlobalLocationNumber());
        id = db.insert("CfgAddress", null, values);
        return id;
    }

    /**
     * contactKey is passed in rather than read from the contact. It must be the same value given
     * to insertCfgContactDetail so that the link row and the contact row match.
     */
    private long insertCustomerContactDetail(String customerKey, Contact contact, String contactKey) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerContactKey", getKeyValue(contact.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("ContactKey", contactKey);
        values.put("IsDefault", getIntFromBool(contact.getIsDefault()));
        id = db.insert("CusCustomerContact", null, values);
        return id;
    }

    /**
     * Inserts the contact row. Its key comes from the caller, not from the contact object.
     */
    private long insertCfgContactDetail(Contact contact, String contactKey) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("ContactKey", contactKey);
        values.put("FirstName", contact.getFirstName());
        values.put("MiddleName", contact.getMiddleName());
        values.put("LastName", contact.getLastName());
        values.put("Title", contact.getTitle());
        values.put("Salutation", contact.getSalutation());
        values.put("NickName", contact.getNickName());
        values.put("Phone1", contact.getPhone1());
        values.put("Phone2", contact.getPhone2());
        values.put("MobilePhone", contact.getMobilePhone());
        values.put("Fax", contact.getFax());
        values.put("Email", contact.getEmail());
        values.put("Pager", contact.getPager());
        values.put("Comment1", contact.getComment1());
        values.put("Comment2", contact.getComment2());
        values.put("CanPayOnAccount", getIntFromBool(contact.getCanPayOnAccount()));
        values.put("CanPayWithCredit", getIntFromBool(contact.getCanPayWithCredit()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("SalesTaxCodeKey", getKeyValue(contact.getSalesTaxCodeKey()));
        values.put("ContactDiscount", contact.getContactDiscount());
        values.put("Gender", contact.getGender());
        values.put("Profession", contact.getProfession());
        if (contact.getBirthDate() != null) {
            values.put("BirthDate", "" + contact.getBirthDate());
        } else {
            values.put("BirthDate", "");
        }
        values.put("BirthCity", contact.getBirthCity());
        values.put("CountryKey", getKeyValue(contact.getCountryKey()));
        id = db.insert("CfgContact", null, values);
        return id;
    }

    /**
     * Only the key, balance, credit limit, tax and status fields come from the source object.
     * Aging amounts, last payment, bank details and order/layaway balances always start at zero or
     * empty.
     */
    private long insertCustomerAccountReceivableDetail(String customerKey, AccountsReceivableList accountsReceivableDetail) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AccountsReceivableKey", getKeyValue(accountsReceivableDetail.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("Balance", accountsReceivableDetail.getBalance());
        values.put("CreditLimit", accountsReceivableDetail.getCreditLimit());
        values.put("CreditWarningLevel", 0);
        values.put("BankCountry", "");
        values.put("Bank", "");
        values.put("BankAccount", "");
        values.put("BankBranch", "");
        values.put("AgingAmount1", 0.0);
        values.put("AgingAmount2", 0.0);
        values.put("AgingAmount3", 0.0);
        values.put("AgingAmount4", 0.0);
        values.put("LastPaymentAmount", 0.0);
        values.put("LastPaymentDate", "");
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("OrderBalance", 0.0);
        values.put("LayawayBalance", 0.0);
        values.put("SubsidiaryKey", getKeyValue(accountsReceivableDetail.getSubsidiaryKey()));
        values.put("SalesTaxCodeKey", getKeyValue(accountsReceivableDetail.getSalesTaxCodeKey()));
        values.put("PriceListKey", getKeyValue(accountsReceivableDetail.getPriceListKey()));
        // These flags are stored as the getters return them, without getIntFromBool, unlike the
        // customer row.
        values.put("IsTaxExempt", accountsReceivableDetail.getIsTaxExempt());
        values.put("TaxNumber", accountsReceivableDetail.getTaxNumber());
        values.put("ElectronicId", accountsReceivableDetail.getElectronicId());
        values.put("PaymentTypeKey", getKeyValue(accountsReceivableDetail.getPaymentTypeKey()));
        values.put("IsActive", accountsReceivableDetail.getIsActive());
        values.put("IsTaxFree", accountsReceivableDetail.getIsTaxFree());
        values.put("OnHold", accountsReceivableDetail.getOnHold());
        id = db.insert("ArrAccountsReceivable", null, values);
        return id;
    }

    /**
     * Uses the same flag rule: 1 updates, 0 inserts, and anything else returns -1 without writing.
     * Unlike the grid detail, IsDeleted here is written on both update and insert.
     */
    private long insertCustomerGroupDetail(CustomerGroup customerGroup, int flag) {

        long id = -1;
        ContentValues contentValues = new ContentValues();
        contentValues.put("CustomerGroupKey", getKeyValue(customerGroup.getKey()));
        contentValues.put("Id", customerGroup.getId());
        contentValues.put("Description", customerGroup.getDescription());
        contentValues.put("SalesTaxCodeKey", getKeyValue(customerGroup.getSalesTaxCodeKey()));
        contentValues.put("IsDefault", getIntFromBool(customerGroup.getIsDefault()));
        contentValues.put("IsDeleted", getIntFromBool(customerGroup.isDeleted()));
        if (flag == 1) {
            // Update data based on Key
            id = (long) db.update("CusCustomerGroup", contentValues, "CustomerGroupKey=?", new String[]{customerGroup.getKey()});
        } else if (flag == 0) {
            //conditions for insert new row
            contentValues.put("Created", date);
            contentValues.put("Modified", date);
            contentValues.put("ModifiedBy", 1);
            contentValues.put("CreatedBy", 1);

            id = db.insert("CusCustomerGroup", null, contentValues);

        }
        return id;
    }

}
