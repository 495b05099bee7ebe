package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

/*
 * The is...ExistIntoDB helpers return 1 when the row exists, 0 when it does not and -1 on error.
 * The insert...Detail helpers take that value as operationType: 1 updates the row, 0 inserts it.
 */
public class DeltaQueueJSONDBHelper {
    /**
     * Timestamp written to Created and Modified on every insert; it is not used by updates.
     */
    private String date;
    private String TAG = "DeltaQueueJSONDBHelper";
    /**
     * Must refer to an open database before any helper runs. Every method here uses it without a
     * null check.
     */
    private SQLiteDatabase db;

    private int isCustomerGroupExistIntoDB(String customerGroupId) {
        // Stays -1 when the query throws, because the exception is only logged. It also stays -1
        // when rawQuery gives no cursor. Only the row count decides the result; no column value is
        // read.
        int flag = -1;
        try {

            Cursor cursor = db.rawQuery("SELECT Id FROM CusCustomerGroup where CustomerGroupKey =?", new String[]{customerGroupId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes one LbrUser row from a synced employee. Pass 1 to update the row matched by UserKey,
     * 0 to insert a new one.
     */
    private long insertEmployeeDetail(Employee employee, int operationType) {
        ContentValues values = new ContentValues();
        values.put("UserKey", getKeyValue(employee.getKey()));
        values.put("Id", employee.getId());
        // FirstName and JobTitle are stored as "" when absent. MiddleName, LastName and Email are
        // passed through unchanged, null included.
        if (employee.getFirstName() != null)
            values.put("FirstName", employee.getFirstName());
        else
            values.put("FirstName", "");
        values.put("MiddleName", employee.getMiddleName());
        values.put("LastName", employee.getLastName());
        if (employee.getJobTitle() != null)
            values.put("JobTitle", employee.getJobTitle());
        else
            values.put("JobTitle", "");
        values.put("TeamKey", getKeyValue(employee.getTeamKey()));
        values.put("DepartmentKey", getKeyValue(employee.getDepartmentKey()));
        values.put("RetailProfileKey", getKeyValue(employee.getRetailProfileKey()));
        values.put("IsActive", getIntFromBool(employee.getIsActive()));
        values.put("OrderEntry", getIntFromBool(employee.getOrderEntry()));
        values.put("UsesTimeClock", getIntFromBool(employee.getUsesTimeClock()));
        values.put("IsTeamBanking", getIntFromBool(employee.getIsTeamBanking()));
        values.put("IsManager", getIntFromBool(employee.getIsManager()));
        values.put("IsSalesPerson", getIntFromBool(employee.getIsSalesPerson()));
        // A null or empty store key is stored as "" directly and is never passed to getKeyValue.
        if (employee.getStoreKey() != null && !employee.getStoreKey().equalsIgnoreCase("")) {
            values.put("StoreKey", getKeyValue(employee.getStoreKey()));
        } else {
            values.put("StoreKey", "");
        }
        values.put("Email", employee.getEmail());
        values.put("IsEodAllowedAtPos", getIntFromBool(employee.isEODAllowedAtPOS()));
        // On update the result is the number of rows changed, or 0 when no row has this key. On
        // insert it is the new row id, or -1 when SQLite rejects the row. Callers must read the
        // value according to operationType.
        if (operationType == 1) {
            return db.update("LbrUser", values, "UserKey=?", new String[]{employee.getKey()});

        } else if (operationType == 0) {

            // These columns are filled only on insert. An update leaves whatever the row already
            // holds in them.
            values.put("CommissionPlanKey", "");
            values.put("PositionKey", "");
            values.put("AddressKey", "");

            values.put("IsDeleted", 0);
            // Created and Modified both take the date field, so it must be set before an insert.
            // ModifiedBy and CreatedBy are fixed at 1.
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("CultureInfo", "");
            values.put("AllowDashboardDesigning", 0);
            values.put("AllowDashboardWebViewer", 0);
            values.put("MobilePhone", "");
            values.put("AllowPosUnlock", 0);
            values.put("AllowTransctionApproval", 0);

            return db.insert("LbrUser", null, values);
        }
        // Any operationType other than 0 or 1 writes nothing and returns -1. That includes the -1
        // an existence check returns after an error, so a failed lookup never turns into an
        // insert.
        return -1;
    }

    /**
     * Writes one RtlSubsidiary row. Pass 1 to update by SubsidiaryKey, 0 to insert. Description,
     * TimeZoneId and CultureInfo go in as received, null included.
     */
    private long insertRtlSubsidairyDetail(Subsidiary subsidiary, int operationType) {
        ContentValues values = new ContentValues();
        values.put("SubsidiaryKey", getKeyValue(subsidiary.getKey()));
        values.put("Id", subsidiary.getId());
        values.put("Description", subsidiary.getDescription());
        values.put("LocalCurrencyKey", getKeyValue(subsidiary.getCurrencyKey()));
        values.put("IsTaxInclusive", getIntFromBool(subsidiary.getIsTaxInclusive()));
        values.put("TimeZoneId", subsidiary.getTimeZoneId());
        values.put("CultureInfo", subsidiary.getCultureInfo());

        if (operationType == 1) {
            return db.update("RtlSubsidiary", values, "SubsidiaryKey=?", new String[]{subsidiary.getKey()});

        } else if (operationType == 0) {

            // Filled only on insert; an update keeps the existing AddressKey and IsDefault.
            values.put("AddressKey", "");

            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("IsDefault", 0);

            return db.insert("RtlSubsidiary", null, values);
        }
        return -1;

    }

    private int isEmployeeExistIntoDB(String employeeId) {
        int flag = -1;
        try {

            Cursor cursor = db.rawQuery("SELECT Id FROM LbrUser where UserKey =?", new String[]{employeeId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    private int isRtlSubsidiaryExistIntoDB(String subsidiaryId) {
        int flag = -1;
        try {

            Cursor cursor = db.rawQuery("SELECT Id FROM RtlSubsidiary where SubsidiaryKey =?", new String[]{subsidiaryId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes the CfgEnterprise row. Pass 1 to update by EnterpriseKey, 0 to insert. Most columns
     * are rewritten in both modes, and only the audit columns are insert-only.
     */
    private long insertEnterpriseDetail(Enterprise enterprise, int operationType) {

        ContentValues values = new ContentValues();
        values.put("EnterpriseKey", getKeyValue(enterprise.getKey()));
        values.put("CompanyName", enterprise.getCompanyName());
        values.put("AddressKey", getKeyValue(enterprise.getAddressKey()));
        values.put("SellTaxCodeKey", getKeyValue(enterprise.getSellTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(enterprise.getPurchaseTaxCodeKey()));
        values.put("FederalTaxId", enterprise.getFederalTaxId());
        values.put("RetailProfileKey", getKeyValue(enterprise.getRetailProfileKey()));
        values.put("AllowNegativeInventory", getIntFromBool(enterprise.getAllowNegativeInventory()));
        values.put("ERPSystemType", enterprise.getERPSystemType());
        values.put("Localization", enterprise.getLocalizationType());
        values.put("RoundingType", enterprise.getRoundingType());

        // Reads getAllowNegativeInventory, the same getter that feeds AllowNegativeInventory
        // above, so both columns always hold the same value.
        values.put("CheckCustomerCreditLimit", getIntFromBool(enterprise.getAllowNegativeInventory()));
        values.put("PricingResolution", enterprise.getPricingResolution());
        values.put("ShowProductListByVendor", getIntFromBool(enterprise.getShowProductListByVendor()));
        values.put("UseTransactionConsolidation", getIntFromBool(enterprise.getUseTransactionConsolidation()));
        values.put("UseCashCustomerForConsolidation", getIntFromBool(enterprise.getUseCashCustomerForConsolidation()));
        values.put("RollupIntervalType", enterprise.getRollupIntervalType());
        values.put("RollupInterval", enterprise.getRollupInterval());
        values.put("UseInterstoreTransaction", getIntFromBool(enterprise.getUseInterstoreTransaction()));
        values.put("UseSerialBasedPricing", getIntFromBool(enterprise.getUseSerialBasedPricing()));
        values.put("SaleDiscountAfterTax", getIntFromBool(enterprise.getSaleDiscountAfterTax()));
        values.put("IgnoreDiscountItemsForSaleDiscount", getIntFromBool(enterprise.getIgnoreDiscountItemsForSaleDiscount()));
        values.put("AllowMultipleTransactionMode", getIntFromBool(enterprise.getAllowMultipleTransactionMode()));
        values.put("AllowMultipleSalesPersonOnItem", getIntFromBool(enterprise.getAllowMultipleSalesPersonOnItem()));
        values.put("IsLoyaltyEnabled", getIntFromBool(enterprise.getIsLoyaltyEnabled()));
        values.put("LoyaltyServiceEndPoint", enterprise.getLoyaltyServiceEndPoint());
        values.put("OpenSalesAttributeAutomatically", enterprise.getOpenSalesAttributeAutomatically());
        values.put("ApplyLayawayOnSale", getIntFromBool(enterprise.getApplyLayawayOnSale()));
        values.put("CollectSaleOrderAdvance", getIntFromBool(enterprise.getCollectSaleOrderAdvance()));
        values.put("RoundAmountInInvoice", getIntFromBool(enterprise.getRoundAmountInInvoice()));
        values.put("IsClubEnabled", getIntFromBool(enterprise.getIsClubEnabled()));
        values.put("ClubServiceEndPoint", enterprise.getClubServiceEndPoint());
        values.put("ClubUserId", enterprise.getClubUserId());
        values.put("ClubPassword", enterprise.getClubPassword());
        values.put("AllowGiftCertificateSaleRedemption", getIntFromBool(enterprise.getAllowGiftCertificateSaleRedemption()));
        values.put("CanDeliverFromGeneralWarehouse", getIntFromBool(enterprise.getCanDeliverFromGeneralWarehouse()));
        values.put("ParticipateInUserExperience", getIntFromBool(enterprise.getParticipateInUserExperience()));
        values.put("RollupOnlyCashCustomerInvoices", getIntFromBool(enterprise.getRollupOnlyCashCustomerInvoices()));
        values.put("IsPassbookIntegrated", getIntFromBool(enterprise.getIsPassbookIntegrated()));


        // These fixed values are written on update as well as insert. Every update of an
        // enterprise row therefore resets these columns to the defaults here. Only the few entries
        // that read from the enterprise object keep a synced value.
        values.put("AllowPriceChangeInGRPO", 0);
        values.put("SmtpServerHost", "");
        values.put("SmtpUserName", "");
        values.put("SmtpUserPassword", "");
        values.put("SmtpServerPort", "");
        values.put("SmtpServerEnableSSL", "");
        values.put("Email", "");
        values.put("AutoSelectSerialBatchType", "");
        values.put("TransactionServerType", "");
        values.put("ApiServerEnableSSL", "");
        values.put("ApiServerAdvanceSetting", "");
        values.put("ApiServerAddress", "");
        values.put("AllowPartialReceivingOfInventory", "");
        values.put("CompanyId", "");
        values.put("IsTrxServerIntegrated", getIntFromBool(enterprise.getIsTrxServerIntegrated()));
        values.put("TransactionSearchType", "");
        values.put("TransactionRecordsCount", 0);
        values.put("ExchangeTransactionDataBetweenStore", 0);
        values.put("FontName", "");
        values.put("ReplicationBatchSize", 0);
        values.put("AllowUserDefinedProductId", 0);
        values.put("ExpiryDateRequiredForBatch", 0);
        values.put("ExpiryDateRequiredForSerial", 0);
        values.put("ManageStoreWiseExchangeRates", 0);
        values.put("IsBranchEnabled", 0);
        values.put("AllowAddItemInGoodReturnForGRPO", 0);
        values.put("AllowBackDateAtEndOfDay", getIntFromBool(enterprise.isAllowBackDateAtEndOfDay()));
        values.put("EnableSMSNotification", 0);
        values.put("SMSGateway", "");
        values.put("Location", "");
        values.put("AssemblyName", "");
        values.put("ClassName", "");
        values.put("ConfigData", "");
        values.put("CompanyTimeZoneId", "");
        // Stored as the double 0.0 rather than the integer 0 used for the other numeric defaults.
        values.put("CompanyTimeZoneOffSetInMinutes", 0.0d);
        values.put("AssignCustomerToAllBranch", 0);
        values.put("UseAdvanceAuthorization", 0);
        values.put("CultureInfo", "");
        values.put("AllowOverReceivingInGRPO", 0);
        values.put("AllowOverReceivingInStockTransfer", 0);
        values.put("EnableLocation", getIntFromBool(enterprise.getEnableLocation()));
        values.put("IsMultipleSubsidiaryEnabled", getIntFromBool(enterprise.getIsMultipleSubsidiaryEnabled()));
        values.put("AllowGCRedemptionAcrossSubsidiaries", 0);
        values.put("AllowLoyaltyAcrossSubsidiaries", 0);
        values.put("EnableLogReplication", 0);
        values.put("AssignCustomersToAllSubsidiary", getIntFromBool(enterprise.getAssignCustomersToAllSubsidiary()));
        values.put("InventoryCountMergeDateType", 0);
        values.put("AllowZeroPrice", 0);

        values.put("InventoryReplicationInStoreGroup", 0);
        values.put("ValidateTransactionOnRefund", 0);


        if (operationType == 1) {
            return db.update("CfgEnterprise", values, "EnterpriseKey = ?", new String[]{enterprise.getKey()});
        } else if (operationType == 0) {
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            return db.insert("CfgEnterprise", null, values);
        }
        return -1;
    }

    private int isEnterpriseExistIntoDB(String enterpriseId) {

        int flag = -1;
        try {

            // Selects CompanyName rather than Id, but only the row count is used, so the chosen
            // column does not change the result.
            Cursor cursor = db.rawQuery("SELECT CompanyName FROM CfgEnterprise where EnterpriseKey =?", new String[]{enterpriseId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes one FulFulfillmentPlan row. Its surcharges are written separately through
     * insertFulfillmentPlanSurcharge.
     */
    private long insertFulfillmentPlanDetail(FulfillmentPlan plan, int operationType) {
        ContentValues values = new ContentValues();
        values.put("FulfillmentPlanKey", getKeyValue(plan.getKey()));
        values.put("Id", plan.getId());
        values.put("Description", plan.getDescription());
        values.put("RequireAddress", getIntFromBool(plan.getRequireAddress()));
        values.put("InventoryAllocationMethod", plan.getInventoryAllocationMethod());
        values.put("MinLeadTime", plan.getMinLeadTime());
        // Same rule as StoreKey for employees: a null or empty subsidiary key is stored as ""
        // without going through getKeyValue.
        if (!StringUtils.isNullOrEmpty(plan.getSubsidiaryKey()))
            values.put("SubsidiaryKey", getKeyValue(plan.getSubsidiaryKey()));
        else
            values.put("SubsidiaryKey", "");
        if (operationType == 1) {
            return db.update("FulFulfillmentPlan", values, "FulfillmentPlanKey = ?", new String[]{plan.getKey()});
        } else if (operationType == 0) {
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("ReserveQuantity", 0);
            return db.insert("FulFulfillmentPlan", null, values);
        }
        return -1;
    }

    /**
     * Writes one plan surcharge row. Pass 1 to update by FulfillmentPlanSurchargeKey, 0 to insert.
     */
    private long insertFulfillmentPlanSurcharge(String parentId, FulfillmentPlanSurchargeList fulfillmentPlanSurchargeList, int operationType) {
        ContentValues values = new ContentValues();
        values.put("FulfillmentPlanSurchargeKey", getKeyValue(fulfillmentPlanSurchargeList.getKey()));
        // The plan key comes from the caller, not from the surcharge object. The caller must pass
        // the key of the plan this surcharge belongs to.
        values.put("FulfillmentPlanKey", getKeyValue(parentId));
        values.put("SurchargeKey", getKeyValue(fulfillmentPlanSurchargeList.getSurchargeKey()));
        values.put("PayInAdvance", getIntFromBool(fulfillmentPlanSurchargeList.getPayInAdvance()));
        if (operationType == 1) {
            return db.update("FulFulfillmentPlanSurcharge", values, "FulfillmentPlanSurchargeKey=?", new String[]{fulfillmentPlanSurchargeList.getKey()});

        } else if (operationType == 0) {
            // Surcharge rows get the audit columns on insert but no IsDeleted flag.
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            return db.insert("FulFulfillmentPlanSurcharge", null, values);
        }
        return -1;
    }

    private int isFulfillmentPlanExistIntoDB(String fulfillmentId) {
        int flag = -1;
        try {

            // Only existence matters; a plan with any Id counts as present.
            Cursor cursor = db.rawQuery("SELECT Id FROM FulFulfillmentPlan  where FulfillmentPlanKey =?", new String[]{fulfillmentId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    private int isFulfillmentPlanSurExistIntoDB(String fulfillmentPlanSurKey) {
        int flag = -1;
        try {

            // Looks the surcharge up by its own key, not by the plan key, so two surcharges of one
            // plan are checked separately.
            Cursor cursor = db.rawQuery("SELECT FulfillmentPlanKey FROM FulFulfillmentPlanSurcharge  where FulfillmentPlanSurchargeKey=?", new String[]{fulfillmentPlanSurKey});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes one PmtLayawayPlan row. Installment counts, duration and deposit values are stored as
     * received, with no range check.
     */
    private long insertLayawayPlanDetail(LayawayPlan layawayPlan, int operationType) {
        ContentValues values = new ContentValues();
        values.put("LayawayPlanKey", getKeyValue(layawayPlan.getKey()));
        values.put("Id", layawayPlan.getId());
        values.put("Description", layawayPlan.getDescription());
        values.put("IsActive", getIntFromBool(layawayPlan.getIsActive()));
        values.put("InstallmentCount", layawayPlan.getInstallmentCount());
        values.put("MinInstallmentCount", layawayPlan.getMinInstallmentCount());
        values.put("MaxInstallmentCount", layawayPlan.getMaxInstallmentCount());
        values.put("DurationType", layawayPlan.getDurationType());
        values.put("InstallmentDuration", layawayPlan.getInstallmentDuration());
        values.put("FirstInstallmentDue", layawayPlan.getFirstInstallmentDue());
        values.put("InventoryAllocationMethod", layawayPlan.getInventoryAllocationMethod());
        values.put("DepositType", layawayPlan.getDepositType());
        values.put("Deposit", layawayPlan.getDeposit());
        values.put("MinimumDeliveryPercentage", layawayPlan.getMinimumDeliveryPercentage());
        // Unlike the fulfillment plan, the subsidiary key here goes to getKeyValue even when it is
        // null or empty.
        values.put("SubsidiaryKey", getKeyValue(layawayPlan.getSubsidiaryKey()));

        if (operationType == 1) {
            return db.update("PmtLayawayPlan", values, "LayawayPlanKey=?", new String[]{layawayPlan.getKey()});
        } else if (operationType == 0) {
            // Filled only on insert, so an update never touches TolerenceDays or
            // InstallmentTaxMethod.
            values.put("TolerenceDays", 0);
            values.put("InstallmentTaxMethod", 0);
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            return db.insert("PmtLayawayPlan", null, values);
        }
        return -1;
    }

    /**
     * Writes one layaway surcharge row. An update rewrites the plan key too, so a surcharge can be
     * moved to another plan.
     */
    private long insertLayawayPlanSurcharge(String parentKey, LayawayPlanSurchargeList layawayPlanSurcharge, int operationType) {
        ContentValues values = new ContentValues();
        values.put("LayawayPlanSurchargeKey", getKeyValue(layawayPlanSurcharge.getKey()));
        values.put("LayawayPlanKey", getKeyValue(parentKey));
        values.put("SurchargeKey", getKeyValue(layawayPlanSurcharge.getSurchargeKey()));
        if (operationType == 1) {
            return db.update("PmtLayawayPlanSurcharge", values, "LayawayPlanSurchargeKey = ?", new String[]{layawayPlanSurcharge.getKey()});
        } else if (operationType == 0) {
            // Layaway surcharge rows hold only the three key columns. No audit or IsDeleted
            // columns are written, on insert or on update.
            return db.insert("PmtLayawayPlanSurcharge", null, values);
        }
        return -1;
    }
}
