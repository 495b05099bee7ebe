package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.UUID;

// Applies queued server-to-device changes to the local database. Each routine fills a
// ContentValues row from one record and either updates the existing row (mode 1) or inserts
// a new one (mode 0); any other mode returns -1.
public class DeltaQueueJSONDBHelper {

    /**
     * Every routine writes through this handle. None of them opens it, closes it or starts a
     * transaction, so the caller owns all three.
     */
    private SQLiteDatabase db;
    /**
     * Written to Created and Modified on inserts only. Updates never touch Modified, so it keeps
     * the value from when the row was inserted.
     */
    private String date;

    /*
     * for Updating PMT Gift Certificate Table
     */
    private long insertRedeemedPmtGiftCertificate(
            RedeemedGiftCertificate redeemedGiftCertificate, int operationType) {
        // Builds a PmtGiftCertificate row from a redeemed certificate. The columns set here are
        // written in both modes. Columns set only inside the insert branch are never changed by a
        // later update.
        ContentValues cv = new ContentValues();
        cv.put("GiftCertificateKey",
                getKeyValue(redeemedGiftCertificate.getKey()));
        cv.put("CustomerKey",
                redeemedGiftCertificate.getCustomerKey());
        cv.put("SerialNumberKey",
                redeemedGiftCertificate.getSerialNumberKey());
        cv.put("BalanceAmount",
                redeemedGiftCertificate.getFinalBalance());
        // ValidDate and IssueDate are converted with toString() without a null check, so both must
        // be non-null or this throws before anything is written.
        cv.put("ValidDate",
                redeemedGiftCertificate.getValidDate().toString());
        cv.put("IssueDate",
                redeemedGiftCertificate.getIssueDate().toString());
        cv.put("IssueStoreKey",
                redeemedGiftCertificate.getIssueStoreKey());
        cv.put("Status",
                redeemedGiftCertificate.getStatusValue());
        cv.put("SerialNumber",
                redeemedGiftCertificate.getSerialNumber());

        // In update mode the return value is the number of rows changed, so 0 means no row
        // matched. The match uses the raw getKey() string, while the key column is written through
        // getKeyValue, and the two must agree for the update to hit this row.
        if (operationType == 1) {
            return db.update("PmtGiftCertificate", cv,
                    "GiftCertificateKey = ? ",
                    new String[]{redeemedGiftCertificate.getKey()});
        } else if (operationType == 0) {

            // These columns are added only after the update branch is passed. That keeps
            // ProductKey, the transaction keys, the totals and the audit columns from being
            // overwritten on update. ProductKey comes from getGiftCertificateKey(), not from
            // getKey().
            cv.put("ProductKey",
                    redeemedGiftCertificate.getGiftCertificateKey());
            // A new random UUID is generated on every insert. Applying the same record twice in
            // insert mode therefore produces two rows with different transaction keys.
            cv.put("TransactionKey", UUID.randomUUID()
                    .toString());
            cv.put("TransactionGiftCertificateKey",
                    UUID.randomUUID().toString());
            cv.put("Price", 0.0);
            cv.put("Quantity", 1);
            cv.put("Total",
                    redeemedGiftCertificate.getFinalBalance());
            cv.put("SubsidiaryKey", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("PmtGiftCertificate", null, cv);
        }
        // Any mode other than 0 or 1 ends here. SQLiteDatabase.insert also returns -1 on failure,
        // so the result alone does not show which of the two happened.
        return -1l;
    }

    /*
     * for Updating PMT Gift Certificate Table
     */
    private long insertPmtGiftCertificate(
            ExpiredGiftCertificate expiredGiftCertificate, int operationType) {
        // Builds exactly the same PmtGiftCertificate row as insertRedeemedPmtGiftCertificate, only
        // from an expired record. A column change in one needs the same change in the other to
        // keep the two aligned.
        ContentValues cv = new ContentValues();
        cv.put("GiftCertificateKey",
                getKeyValue(expiredGiftCertificate.getKey()));
        cv.put("CustomerKey",
                expiredGiftCertificate.getCustomerKey());
        cv.put("SerialNumberKey",
                expiredGiftCertificate.getSerialNumberKey());
        cv.put("BalanceAmount",
                expiredGiftCertificate.getFinalBalance());
        cv.put("ValidDate",
                expiredGiftCertificate.getValidDate().toString());
        cv.put("IssueDate",
                expiredGiftCertificate.getIssueDate().toString());
        cv.put("IssueStoreKey",
                expiredGiftCertificate.getIssueStoreKey());
        cv.put("Status",
                expiredGiftCertificate.getStatusValue());
        cv.put("SerialNumber",
                expiredGiftCertificate.getSerialNumber());

        if (operationType == 1) {
            return db.update("PmtGiftCertificate", cv,
                    "GiftCertificateKey = ? ",
                    new String[]{expiredGiftCertificate.getKey()});
        } else if (operationType == 0) {

            cv.put("ProductKey",
                    expiredGiftCertificate.getGiftCertificateKey());
            cv.put("TransactionKey", UUID.randomUUID()
                    .toString());
            cv.put("TransactionGiftCertificateKey",
                    UUID.randomUUID().toString());
            cv.put("Price", 0.0);
            cv.put("Quantity", 1);
            cv.put("Total",
                    expiredGiftCertificate.getFinalBalance());
            cv.put("SubsidiaryKey", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("PmtGiftCertificate", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security group
     */
    private long insertSecurityGroupTable(SecurityGroup securityGroup,
                                          int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityGroupKey",
                getKeyValue(securityGroup.getKey()));

        // Only the key column is in the values at this point. An update therefore rewrites just
        // SecurityGroupKey, and Id and Description are set, to empty strings, only on insert.
        if (operationType == 1) {
            return db.update("SecSecurityGroup", cv,
                    "SecurityGroupKey = ? ",
                    new String[]{securityGroup.getKey()});
        } else if (operationType == 0) {
            cv.put("Id", "");
            cv.put("Description", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityGroup", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security group function
     */
    private long insertSecurityGroupFunTable(
            SecurityGroupSecurityFunction securityGroupSecurityFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityGroupSecurityFunctionKey",
                getKeyValue(securityGroupSecurityFunction.getKey()));
        cv.put("SecurityFunctionKey",
                securityGroupSecurityFunction.getSecurityFunctionKey());
        cv.put("SecurityGroupKey",
                securityGroupSecurityFunction.getSecurityGroupKey());
        cv.put("AccessLevel",
                securityGroupSecurityFunction.getAccessLevel());

        if (operationType == 1) {
            return db.update("SecSecurityGroupSecurityFunction", cv,
                    "SecurityGroupSecurityFunctionKey = ? ",
                    new String[]{securityGroupSecurityFunction.getKey()});
        } else if (operationType == 0) {
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityGroupSecurityFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security group sub function
     */
    private long insertSecurityGroupSubFunTable(
            SecurityGroupSecuritySubFunction securityGroupSecuritySubFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityGroupSecuritySubFunctionKey",
                getKeyValue(securityGroupSecuritySubFunction.getKey()));
        cv.put("SecuritySubFunctionKey",
                securityGroupSecuritySubFunction.getSecuritySubFunctionKey());
        cv.put("SecurityGroupKey",
                securityGroupSecuritySubFunction.getSecurityGroupKey());
        cv.put("AccessLevel",
                securityGroupSecuritySubFunction.getAccessLevel());

        if (operationType == 1) {
            return db.update("SecSecurityGroupSecuritySubFunction", cv,
                    "SecurityGroupSecuritySubFunctionKey = ? ",
                    new String[]{securityGroupSecuritySubFunction.getKey()});
        } else if (operationType == 0) {
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityGroupSecuritySubFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for Updating sec security role table
     */
    private long insertSecurityRoleTable(SecurityRole securityRole,
                                         int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityRoleKey",
                getKeyValue(securityRole.getKey()));
        cv.put("Id", securityRole.getId());
        cv.put("Description", securityRole.getDescription());
        cv.put("DisplayProfileKey",
                securityRole.getDisplayProfileId());
        cv.put("CanAssignAtStore",
                getIntFromBool(securityRole.getCanAssignAtStore()));

        if (operationType == 1) {
            return db.update("SecSecurityRole", cv,
                    "SecurityRoleKey = ? ",
                    new String[]{securityRole.getKey()});
        } else if (operationType == 0) {
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityRole", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security role function
     */
    private long insertSecurityRoleFunTable(
            SecurityRoleSecurityFunction securityRoleSecurityFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityRoleSecurityFunctionKey",
                getKeyValue(securityRoleSecurityFunction.getKey()));
        cv.put("SecurityRoleKey",
                securityRoleSecurityFunction.getSecurityRoleKey());
        cv.put("SecurityFunctionKey",
                securityRoleSecurityFunction.getSecurityFunctionKey());
        cv.put("AccessLevel",
                securityRoleSecurityFunction.getAccessLevel());

        if (operationType == 1) {
            return db.update("SecSecurityRoleSecurityFunction", cv,
                    "SecurityRoleSecurityFunctionKey = ? ",
                    new String[]{securityRoleSecurityFunction.getKey()});
        } else if (operationType == 0) {
            // Unlike most other routines, this insert writes no Created, Modified, CreatedBy or
            // ModifiedBy columns.
            return db.insert("SecSecurityRoleSecurityFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security role Sub function
     */
    private long insertSecurityRoleSubFunTable(
            SecurityRoleSecuritySubFunction securityRoleSecuritySubFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityRoleSecuritySubFunctionKey",
                getKeyValue(securityRoleSecuritySubFunction.getKey()));
        cv.put("SecurityRoleKey",
                securityRoleSecuritySubFunction.getSecurityRoleKey());
        cv.put("SecuritySubFunctionKey",
                securityRoleSecuritySubFunction.getSecuritySubFunctionKey());
        cv.put("AccessLevel",
                securityRoleSecuritySubFunction.getAccessLevel());
        cv.put("SecurityFunctionKey",
                securityRoleSecuritySubFunction.getSecurityFunctionKey());

        if (operationType == 1) {
            return db.update("SecSecurityRoleSecuritySubFunction", cv,
                    "SecurityRoleSecuritySubFunctionKey = ? ",
                    new String[]{securityRoleSecuritySubFunction.getKey()});
        } else if (operationType == 0) {
            // Like the role-function insert, this writes no audit columns.
            return db.insert("SecSecurityRoleSecuritySubFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security fuction
     */
    private long insertSecurityFunTable(SecurityFunction secFun,
                                        int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityFunctionKey",
                getKeyValue(secFun.getKey()));
        cv.put("OrderBy", getIntFromBool(secFun.getOrderBy()));
        cv.put("IsActive", getIntFromBool(secFun.getIsActive()));
        cv.put("ShowInLoyaltyStandalone", getIntFromBool(secFun.getShowInLoyaltyStandalone()));

        if (operationType == 1) {
            return db.update("SecSecurityFunction", cv,
                    "SecurityFunctionKey = ? ",
                    new String[]{secFun.getKey()});
        } else if (operationType == 0) {
            cv.put("Id", "");
            cv.put("Description", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security sub function
     */
    private long insertSecuritySubFunTable(SecuritySubFunction secSubFun,
                                           int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecuritySubFunctionKey",
                getKeyValue(secSubFun.getKey()));
        cv.put("SecurityFunctionKey  ",
                secSubFun.getSecurityFunctionKey());
        cv.put("OrderBy", getIntFromBool(secSubFun.getOrderBy()));
        cv.put("IsActive", getIntFromBool(secSubFun.getIsActive()));
        cv.put("ShowInLoyaltyStandalone", getIntFromBool(secSubFun.getShowInLoyaltyStandalone()));
        // IsBooleanType is set to 1 before the mode check, so both inserts and updates write it.
        cv.put("IsBooleanType", 1);
        if (operationType == 1) {
            return db.update("SecSecuritySubFunction", cv,
                    "SecuritySubFunctionKey = ? ",
                    new String[]{secSubFun.getKey()});
        } else if (operationType == 0) {
            cv.put("Id", "");
            cv.put("Description", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecuritySubFunction", null, cv);
        }
        return -1l;
    }

    private long insertInvInventoryDetail(InventoryItem inventoryItem,
                                          int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("InventoryItemKey",
                getKeyValue(inventoryItem.getKey()));
        cv.put("ProductKey",
                getKeyValue(inventoryItem.getProductKey()));
        cv.put("WarehouseKey",
                getKeyValue(inventoryItem.getWarehouseKey()));
        // A null tax code key is stored as an empty string rather than being passed to
        // getKeyValue. The same rule applies to SalesTaxKey below.
        if (inventoryItem.getPurchaseTaxCodeKey() != null)
            cv.put("PurchaseTaxKey",
                    getKeyValue(inventoryItem.getPurchaseTaxCodeKey()));
        else
            cv.put("PurchaseTaxKey", "");
        if (inventoryItem.getSalesTaxCodeKey() != null)
            cv.put("SalesTaxKey",
                    getKeyValue(inventoryItem.getSalesTaxCodeKey()));
        else
            cv.put("SalesTaxKey", "");
        cv.put("InStockQuantity",
                inventoryItem.getInStockQuantity());
        cv.put("OnLayawayQuantity",
                inventoryItem.getOnLayawayQuantity());
        // This is written in both modes, so every update resets the fulfillment quantity to "0",
        // whatever the record holds.
        cv.put("OnFulFillmentQuantity", "0");
        cv.put("AvailableQuantity",
                inventoryItem.getAvailableQuantity());
        cv.put("Price", inventoryItem.getPrice());
        cv.put("LeadTime", inventoryItem.getLeadTime());
        cv.put("IsLocked",
                getIntFromBool(inventoryItem.getLocked()));
        cv.put("CostProtectionMarginType", inventoryItem.getCostProtectionMarginType());
        cv.put("CostProtectionMarginValue", inventoryItem.getCostProtectionMarginValue());

        cv.put("AverageCost", inventoryItem.getAverageCost());
        cv.put("IsInclusiveTaxed",
                getIntFromBool(inventoryItem.getIsInclusiveTaxed()));
        cv.put("IsOnHold",
                getIntFromBool(inventoryItem.getIsOnHold()));
        cv.put("IsTaxExempt",
                getIntFromBool(inventoryItem.getIsTaxExempt()));
        cv.put("TransactionType",
                inventoryItem.getProductTransactionType());
        cv.put("MaximumOpenPrice", inventoryItem.getMaximumOpenPrice());
        if (operationType == 1) {
            return db.update(
                    "InvInventoryItem",
                    cv,
                    "InventoryItemKey = ? ",
                    new String[]{inventoryItem.getKey()});
        } else if (operationType == 0) {
            // Audit columns are added on insert only, so an update leaves Created and Modified as
            // they were.
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("InvInventoryItem", null, cv);
        }
        return -1l;
    }

    // Returns 1 if the inventory item exists, 0 if not, -1 if the query gave no cursor.
    private int isInvInventoryExistIntoDB(String key) {
        // Only whether a row exists matters here. The selected ProductId value is never read.
        Cursor cursor = db.rawQuery("SELECT ProductId FROM InvInventoryItem where InventoryItemKey=?",
                new String[]{key});
        if (cursor != null) {
            // The cursor is closed on each branch before returning, so no path leaves it open.
            if (cursor.getCount() > 0) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return 1;
            } else {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return 0;
            }
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return -1;
        }
    }

    private long insertInvBatchDetail(Batch batch, int operationType) {
        // Stays -1 when the mode is neither 0 nor 1, which matches the other routines.
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("BatchKey", getKeyValue(batch.getKey()));
        cv.put("BatchNumber", batch.getBatchNumber());
        cv.put("WarehouseKey",
                getKeyValue(batch.getWarehouseKey()));
        cv.put("ProductKey", getKeyValue(batch.getProductKey()));
        // String concatenation turns a null date into the text "null". Only ExpirationDate, below,
        // maps null to an empty string; AdmissionDate and ManufacturingDate do not.
        cv.put("AdmissionDate", batch.getAdmissionDate() + "");
        if (batch.getExpirationDate() != null)
            cv.put("ExpirationDate", batch.getExpirationDate() + "");
        else
            cv.put("ExpirationDate", "");
        cv.put("ManufacturingDate", batch.getManufacturingDate()
                + "");
        cv.put("InStockQuantity", batch.getInStockQuantity());
        cv.put("CommittedQuantity", batch.getCommittedQuantity());
        cv.put("OnOrderQuantity", batch.getOnOrderQuantity());
        cv.put("OnRentQuantity", batch.getOnRentQuantity());
        cv.put("LostQuantity", batch.getLostQuantity());
        cv.put("InReturnQuantity", batch.getInReturnQuantity());
        cv.put("AvailableQuantity", batch.getAvailableQuantity());
        cv.put("OnLayawayQuantity", batch.getOnLayawayQuantity());
        cv.put("ReleasedQuantity", batch.getReleasedQuantity());
        cv.put("Status", batch.getStatus());
        cv.put("Price", batch.getPrice());

        if (operationType == 1) {
            result = db.update("InvBatch", cv, "BatchKey = ?",
                    new String[]{batch.getKey()});
        } else if (operationType == 0) {
            // These defaults are written only on insert, so an update keeps whatever CommentKey,
            // Details, AllocatedQuantity, ReservedQuantity and Comments the row already has.
            cv.put("CommentKey", "");
            cv.put("IsDeleted", 0);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("Details", "");
            cv.put("AllocatedQuantity", 0.0);
            cv.put("ReservedQuantity", 0.0);
            cv.put("Comments", "");
            result = db.insert("InvBatch", null, cv);
        }
        return result;
    }

    // Returns 1 if the batch exists, 0 if not, -1 if the query gave no cursor.
    private int isInvBatchExistIntoDB(String batchKey) {
        Cursor cursor = db.rawQuery("SELECT BatchNumber FROM InvBatch where BatchKey =?",
                new String[]{batchKey}
        );
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                return 1;
            } else {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                return 0;
            }
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return -1;
        }
    }

    private long insertPmtExchangeRateDetail(ExchangeRate exchangeRate,
                                             int operationType) {
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("ExchangeRateKey", getKeyValue(exchangeRate.getExchangeRateKey()));
        cv.put("CurrencyKey", getKeyValue(exchangeRate.getCurrencyKey()));
        cv.put("BaseCurrencyKey", getKeyValue(exchangeRate.getBaseCurrencyKey()));

        if (exchangeRate.getEffectiveDate() != null) {
            // Every "T" in the value is replaced with a space. For example, "yyyy-MM-ddTHH:mm:ss"
            // becomes "yyyy-MM-dd HH:mm:ss". A value without "T" is stored unchanged, and a null
            // value is stored as an empty string.
            if (exchangeRate.getEffectiveDate().contains("T")) {
                cv.put("EffectiveDate", exchangeRate.getEffectiveDate().replace("T", " ")
                        + "");
            } else {
                cv.put("EffectiveDate", exchangeRate.getEffectiveDate()
                        + "");
            }

        } else {
            cv.put("EffectiveDate", "");
        }
        cv.put("BuyRate", exchangeRate.getRate());
        cv.put("SellRate", exchangeRate.getSellRate());

        if (operationType == 1) {
            // The row is matched on getKey(), while the ExchangeRateKey column is written from
            // getExchangeRateKey(). Both must name the same rate for the update to hit the
            // intended row.
            result = db.update("PmtExchangeRate", cv, "ExchangeRateKey=?",
                    new String[]{exchangeRate.getKey()});
        } else if (operationType == 0) {
            cv.put("IsDeleted", 0);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            result = db.insert("PmtExchangeRate", null, cv);
        }
        return result;
    }

    /**
     * Only RegistrationMethod, CardManagement, Id, Description and the key come from the record.
     * Every other column is filled in only when the row is inserted.
     */
    private long insertCfgLoyaltyConfigDetail(LoyaltySetup loyaltySetup, int operationType) {
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("LoyaltyConfigKey", getKeyValue(loyaltySetup.getKey()));
        cv.put("RegistrationMethod", loyaltySetup.getRegistrationMethod());

        cv.put("CardManagement", loyaltySetup.getCardManagement());
        cv.put("Id", loyaltySetup.getId());
        cv.put("Description", loyaltySetup.getDescription());

        if (operationType == 1) {
            result = db.update("CfgLoyaltyConfig", cv, "LoyaltyConfigKey=?",
                    new String[]{loyaltySetup.getKey()});
        } else if (operationType == 0) {
            // These zero and empty defaults apply only on insert. An update leaves every one of
            // these columns at its stored value, including any values set locally since the
            // insert.
            cv.put("AwardBonusPointsOnRegistration", 0);
            cv.put("AwardBonusCurrencyUnitsOnRegistration", 0.0);
            cv.put("PlanDefinitionBasis", 0);
            cv.put("SpecialDaysForCustomerSetting", 0);
            cv.put("ConflictResolutionOption", 0);
            cv.put("ConflictResolutionMethod", 0);
            cv.put("MembershipSlabDeescalationMethod", 0);
            cv.put("RedemptionMethod", 0);
            cv.put("RefundMethod", 0);
            cv.put("AgeingExpiryOverrideAllowed", 0);
            cv.put("NumberOfDaysNotExceedingExpirationDate", 0);
            cv.put("GracePeriodAfterOverride", 0);
            cv.put("MinimumSlabValueCalculatedOn", 0);
            cv.put("IsDeleted", 0);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("IsSMSSetupEnabled", 0);
            cv.put("CustomerSpecialDaysBackward", 0);
            cv.put("CustomerSpecialDaysForward", 0);
            cv.put("AutomaticAfterXDays", 0);
            cv.put("EnableEmailNotification", 0);
            cv.put("ExchangeLoyaltyDataBetweenStore", 0);
            cv.put("EmailSMSServiceInterval", 0);
            cv.put("IsNegativeBalanceInAdjustmentJournal", 0);
            cv.put("IsPostHTMLRecipt", 0);
            cv.put("CustomerPortalAPIUrl", "");
            cv.put("ReportKey", "");
            cv.put("IsStandAloneLoyalty", 0);
            cv.put("AwardPointsOnLoyaltyTender", 0);
            cv.put("AwardBonusPointsOnReferralEnrollment", 0);
            cv.put("AwardBonusCurrencyOnReferralEnrollment", 0.0d);
            cv.put("AwardBonusPointsOnReferralFirstTransaction", 0);
            cv.put("AwardBonusCurrencyOnReferralFirstTransaction", 0.0d);
            cv.put("CompanyName", "");
            cv.put("iVendAPIURL", "");
            cv.put("DoNotAwardPointWithRedeemption", 0);
            cv.put("IncludeTaxInAawrdPoint", 0);
            cv.put("PointsAllocationMechanism", 0);
            cv.put("IsDefault", 0);

            result = db.insert("CfgLoyaltyConfig", null, cv);
        }
        return result;
    }

}
