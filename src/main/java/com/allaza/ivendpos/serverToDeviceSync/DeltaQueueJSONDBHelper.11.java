package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

// Private helpers that write configuration, pricing, attribute and inventory records
// into the local database, either inserting a new row (flag 0) or updating an
// existing one (flag 1). Any other flag value yields -1.
public class DeltaQueueJSONDBHelper {

  /**
   * Every method writes through this database, and none of them opens, closes or wraps it in a
   * transaction.
   */
  private SQLiteDatabase db;
  /**
   * Written to Created and Modified on each insert, using whatever value it holds at the moment of
   * the call.
   */
  private String date;

  /**
   * Writes one UOM price row. Flag 1 returns the number of rows changed, which is 0 when no row
   * has the key. Flag 0 returns the new row id. Any other flag returns -1. SQLiteDatabase.insert
   * also returns -1 when the insert fails, so a caller cannot tell a failed insert from an unknown
   * flag.
   */
  private long insertPrcUOMPriceMatrixTable(PriceUoMMatrix priceUoMMatrix,
      int insertUpdateFlag) {
    ContentValues values = new ContentValues();
    values.put("UOMPriceMatrixKey", getKeyValue(priceUoMMatrix.getKey()));
    values.put("PriceListKey", getKeyValue(priceUoMMatrix.getPriceListKey()));
    values.put("ProductKey", getKeyValue(priceUoMMatrix.getProductKey()));
    values.put("UOMKey", getKeyValue(priceUoMMatrix.getUOMKey()));
    values.put("Price", priceUoMMatrix.getPrice());
    values.put("CurrencyKey", getKeyValue(priceUoMMatrix.getCurrencyKey()));

    if (insertUpdateFlag == 1) {
      return db
          .update("PrcUOMPriceMatrix", values, "UOMPriceMatrixKey = ?", new String[]{
              priceUoMMatrix.getKey()});
    } else if (insertUpdateFlag == 0) {
      // The secondary price and currency columns, AutoUpdate, IsDeleted and the audit fields are
      // set only on insert. An update keeps whatever the row already holds in them.
      values.put("Price1", 0.0);
      values.put("CurrencyKey1", "");
      values.put("Price2", 0.0);
      values.put("CurrencyKey2", "");
      values.put("AutoUpdate", 0);
      values.put("IsDeleted", 0);
      // Created and Modified get the same date, so a new row has equal timestamps. Updates never
      // set Modified, so it keeps the insert time.
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PrcUOMPriceMatrix", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one barcode mask header and follows the same flag and return contract as the price
   * matrix writer. Its detail rows go to CfgBarCodeMaskDetail through the overloads below.
   */
  private long insertCfgBarCodeMaskTable(BarCodeMask barCodeMask, int insertUpdateFlag) {

    ContentValues contentValues = new ContentValues();
    contentValues.put("BarcodeMaskKey", getKeyValue(barCodeMask.getKey()));
    contentValues.put("Id", barCodeMask.getId());
    contentValues.put("Description", barCodeMask.getDescription());
    contentValues.put("MaskType", barCodeMask.getMaskType());
    contentValues.put("Delimiter", barCodeMask.getDelimiter());
    contentValues.put("StartSentinel", barCodeMask.getStartSentinel());
    contentValues.put("Length", barCodeMask.getLength());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgBarCodeMask", contentValues, "BarcodeMaskKey=?",
          new String[]{barCodeMask.getKey()});

    } else if (insertUpdateFlag == 0) {
      contentValues.put("IsDeleted", 0);
      contentValues.put("Created", date);
      contentValues.put("Modified", date);
      contentValues.put("ModifiedBy", 1);
      contentValues.put("CreatedBy", 1);
      return db.insert("CfgBarCodeMask", null, contentValues);

    } else {
      return -1;
    }
  }

  /**
   * This overload is for details that arrive inside their parent mask, so the parent key comes
   * from the caller and not from the detail object.
   */
  private long insertCfgBarCodeMaskDetailTable(
      BarCodeMaskDetailDTOList barCodeMaskDetail, int insertUpdateFlag,
      String parentKey) {

    ContentValues contentValues = new ContentValues();
    contentValues.put("BarcodeMaskDetailKey", getKeyValue(barCodeMaskDetail.getKey(

    )));
    contentValues.put("BarCodeMaskKey", getKeyValue(parentKey));
    contentValues.put("MaskOrder", barCodeMaskDetail.getMaskOrder());
    contentValues.put("ValueType", barCodeMaskDetail.getValueType());
    contentValues.put("Length", barCodeMaskDetail.getLength());
    contentValues.put("Factor", barCodeMaskDetail.getFactor());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgBarCodeMaskDetail", contentValues, "BarcodeMaskDetailKey=?",
          new String[]{String.valueOf(barCodeMaskDetail.getKey())});

    } else if (insertUpdateFlag == 0) {
      contentValues.put("IsDeleted", 0);
      contentValues.put("Created", date);
      contentValues.put("Modified", date);
      contentValues.put("ModifiedBy", 1);
      contentValues.put("CreatedBy", 1);
      return db.insert("CfgBarCodeMaskDetail", null, contentValues);

    } else {
      return -1;
    }
  }

  /**
   * This overload is for standalone detail records, so the parent key is read from the detail
   * itself. Both overloads write the same table and match on the same key column, so a row
   * inserted through one can be updated through the other.
   */
  private long insertCfgBarCodeMaskDetailTable(
      BarCodeMaskDetail barCodeMaskDetail, int insertUpdateFlag) {

    ContentValues contentValues = new ContentValues();
    contentValues.put("BarcodeMaskDetailKey", getKeyValue(barCodeMaskDetail.getKey()));
    contentValues.put("BarCodeMaskKey", getKeyValue(barCodeMaskDetail.getBarcodeMaskKey()));
    contentValues.put("MaskOrder", barCodeMaskDetail.getMaskOrder());
    contentValues.put("ValueType", barCodeMaskDetail.getValueType());
    contentValues.put("Length", barCodeMaskDetail.getLength());
    contentValues.put("Factor", barCodeMaskDetail.getFactor());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgBarCodeMaskDetail", contentValues, "BarcodeMaskDetailKey=?",
          new String[]{String.valueOf(barCodeMaskDetail.getKey())});

    } else if (insertUpdateFlag == 0) {
      contentValues.put("IsDeleted", 0);
      contentValues.put("Created", date);
      contentValues.put("Modified", date);
      contentValues.put("ModifiedBy", 1);
      contentValues.put("CreatedBy", 1);
      return db.insert("CfgBarCodeMaskDetail", null, contentValues);

    } else {
      return -1;
    }
  }

  /**
   * Writes one retail profile, with the same flag and return contract as the other writers.
   */
  private long insertRetailProfileDetail(RetailProfile retailProfileDetail, int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("RetailProfileKey", getKeyValue(retailProfileDetail.getKey()));
    values.put("Id", retailProfileDetail.getId());
    values.put("Description", retailProfileDetail.getDescription());
    values.put("ProfileData", retailProfileDetail.getProfileData());
    values.put("SubsidiaryKey", getKeyValue(retailProfileDetail.getSubsidiaryKey()));

    if (insertUpdateFlag == 1) {
      return db
          .update("RtlRetailProfile", values, "RetailProfileKey =?", new String[]{
              retailProfileDetail.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      // LayoutKey is set to an empty string only on insert, so an update keeps any layout already
      // assigned to the profile.
      values.put("LayoutKey", "");
      return db.insert("RtlRetailProfile", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one sale attribute. Each boolean flag goes through getIntFromBool before it is stored.
   */
  private long insertSaleAttribute(SaleAttribute saleAttribute, int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("SaleAttributeKey", getKeyValue(saleAttribute.getSaleAttributeKey()));
    values.put("Name", saleAttribute.getName());
    values.put("Sequence", saleAttribute.getSequence());
    values.put("Required", getIntFromBool(saleAttribute.getRequired()));
    values.put("CaptureType", saleAttribute.getCaptureType());
    values.put("ValidationType", saleAttribute.getValidationType());
    values.put("DefaultValue", saleAttribute.getDefaultValue());
    values.put("IsActive", getIntFromBool(saleAttribute.getIsActive()));
    values.put("Sale", getIntFromBool(saleAttribute.getSale()));
    values.put("SaleRefund", getIntFromBool(saleAttribute.getSaleRefund()));
    values.put("SaleExchange", getIntFromBool(saleAttribute.getSaleExchange()));
    values.put("SpecialOrder", getIntFromBool(saleAttribute.getSpecialOrder()));
    values.put("Layaway", getIntFromBool(saleAttribute.getLayaway()));
    values.put("Quotation", getIntFromBool(saleAttribute.getQuotation()));
    values.put("GiftCertificate", getIntFromBool(saleAttribute.getGiftCertificate()));
    values.put("CouponIssue", getIntFromBool(saleAttribute.getCouponIssue()));
    values.put("AdvancePayment", getIntFromBool(saleAttribute.getAdvancePayment()));
    values.put("RegExPattern", saleAttribute.getRegExPattern());
    values.put("Delivery", getIntFromBool(saleAttribute.getDelivery()));
    // IsVisible is set before the branch, so an update also forces an existing sale attribute back
    // to visible. The line attribute writer sets it only on insert.
    values.put("IsVisible", 1);

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgSaleAttribute", values, "SaleAttributeKey=?",
          new String[]{saleAttribute.getSaleAttributeKey()});

    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      // The integration fields and ValueTable start empty on insert, and an update leaves them as
      // they are.
      values.put("IsIntegrated", 0);
      values.put("IntegratedFieldName", "");
      values.put("ValueTable", "");
      return db.insert("CfgSaleAttribute", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one payment type attribute. Its parent key comes from the caller and not from the
   * attribute object.
   */
  private long insertPaymentTypeAttribute(
      PaymentTypeAttributeList paymentTypeAttribute, int insertUpdateFlag,
      String paymentTypeKey) {

    int isMasked = getIntFromBool(paymentTypeAttribute.getIsMasked());

    ContentValues values = new ContentValues();
    values.put("PaymentTypeAttributeKey", getKeyValue(paymentTypeAttribute
        .getPaymentTypeAttributeKey()));
    values.put("PaymentTypeKey", getKeyValue(paymentTypeKey));
    values.put("Id", paymentTypeAttribute.getId());
    values.put("Description", paymentTypeAttribute.getDescription());
    values.put("Type", paymentTypeAttribute.getType());
    values.put("IsRequired", getIntFromBool(paymentTypeAttribute.getIsRequired()));
    values.put("MinimumStringLength", paymentTypeAttribute.getMinimumStringLength());
    values.put("MaximumStringLength", paymentTypeAttribute.getMaximumStringLength());
    values.put("MinimumNumericValue", paymentTypeAttribute.getMinimumNumericValue());
    values.put("MaximumNumericValue", paymentTypeAttribute.getMaximumNumericValue());

    // A null date is stored as an empty string and not as SQL NULL. A non-null date is stored as
    // its string form through concatenation. The same rule applies to MaximumDate and to the
    // surcharge and discount date ranges.
    if (paymentTypeAttribute.getMinimumDate() != null) {
      values.put("MinimumDate", "" + paymentTypeAttribute.getMinimumDate());
    } else {
      values.put("MinimumDate", "");
    }
    if (paymentTypeAttribute.getMaximumDate() != null) {
      values.put("MaximumDate", "" + paymentTypeAttribute.getMaximumDate());
    } else {
      values.put("MaximumDate", "");
    }

    values.put("BooleanValue", getIntFromBool(paymentTypeAttribute.getBooleanValue()));
    values.put("IsActive", getIntFromBool(paymentTypeAttribute.getIsActive()));
    values.put("DefaultValue", paymentTypeAttribute.getDefaultValue());
    values.put("isMasked", isMasked);

    if (insertUpdateFlag == 1) {

      return db.update("PmtPaymentTypeAttribute", values, "PaymentTypeAttributeKey  = ?",
          new String[]{paymentTypeAttribute.getPaymentTypeAttributeKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PmtPaymentTypeAttribute", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one surcharge row under the payment type key passed in. IsEnabled is stored as the
   * getter returns it, without going through getIntFromBool.
   */
  private long insertPaymentTypeSurcharge(
      PaymentTypeSurchargeList paymentTypeSurcharge, int insertUpdateFlag,
      String paymentTypeKey) {

    ContentValues values = new ContentValues();
    values.put("PaymentTypeSurchargeKey", getKeyValue(paymentTypeSurcharge
        .getPaymentTypeSurchargeKey()));
    values.put("PaymentTypeKey", getKeyValue(paymentTypeKey));
    values.put("SurchargeTypeKey", paymentTypeSurcharge.getSurchargeTypeKey());

    if (paymentTypeSurcharge.getFromDate() != null) {
      values.put("FromDate", "" + paymentTypeSurcharge.getFromDate());
    } else {
      values.put("FromDate", "");
    }

    if (paymentTypeSurcharge.getToDate() != null) {
      values.put("ToDate", "" + paymentTypeSurcharge.getToDate());
    } else {
      values.put("ToDate", "");
    }

    values.put("IsEnabled", paymentTypeSurcharge.getIsEnabled());
    values.put("MinValue", paymentTypeSurcharge.getMinValue());
    values.put("AccountType", paymentTypeSurcharge.getAccountType());

    if (insertUpdateFlag == 1) {

      return db.update("PmtPaymentTypeSurcharge", values, "PaymentTypeSurchargeKey  = ?",
          new String[]{paymentTypeSurcharge.getPaymentTypeSurchargeKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PmtPaymentTypeSurcharge", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one discount row under the payment type key passed in, and follows the same date and
   * IsEnabled handling as the surcharge writer.
   */
  private long insertPaymentTypeDiscount(
      PaymentTypeDiscountList paymentTypeDiscount, int insertUpdateFlag,
      String paymentTypeKey) {

    ContentValues values = new ContentValues();
    values.put("PaymentTypeDiscountKey", getKeyValue(paymentTypeDiscount
        .getPaymentTypeDiscountKey()));
    values.put("PaymentTypeKey", getKeyValue(paymentTypeKey));
    values.put("DiscountType", paymentTypeDiscount.getDiscountType());
    values.put("Discount", paymentTypeDiscount.getDiscount());

    if (paymentTypeDiscount.getFromDate() != null) {
      values.put("FromDate", "" + paymentTypeDiscount.getFromDate());
    } else {
      values.put("FromDate", "");
    }

    if (paymentTypeDiscount.getToDate() != null) {
      values.put("ToDate", "" + paymentTypeDiscount.getToDate());
    } else {
      values.put("ToDate", "");
    }
    values.put("IsEnabled", paymentTypeDiscount.getIsEnabled());
    values.put("MinValue", paymentTypeDiscount.getMinValue());
    values.put("AccountType", paymentTypeDiscount.getAccountType());

    if (insertUpdateFlag == 1) {

      return db.update("PmtPaymentTypeDiscount", values, "PaymentTypeDiscountKey  = ?",
          new String[]{paymentTypeDiscount.getPaymentTypeDiscountKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PmtPaymentTypeDiscount", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Sale attribute valid values share CfgAttributeValidValues with line attribute valid values,
   * and AttributeKey is the only column that tells them apart. The update matches on ValidValueKey
   * alone, so it changes a row of either kind that has that key.
   */
  private long insertSaleAttributeValidValue(ValidValueItem2 saleAttributeValidValue,
      int insertUpdateFlag, String attributeKey) {

    ContentValues values = new ContentValues();
    values.put("ValidValueKey", getKeyValue(saleAttributeValidValue.getKey()));
    values.put("AttributeKey", getKeyValue(attributeKey));
    values.put("Id", saleAttributeValidValue.getId());
    values.put("Description", saleAttributeValidValue.getDescription());
    values.put("Type", saleAttributeValidValue.getType());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgAttributeValidValues", values,
          "ValidValueKey=?", new String[]{saleAttributeValidValue.getKey()});

    } else if (insertUpdateFlag == 0) {
      // The insert writes only the five columns set above, with no IsDeleted or audit fields,
      // unlike the other writers.
      return db.insert("CfgAttributeValidValues", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one line attribute. Unlike the sale attribute writer, it stores no CaptureType.
   */
  private long insertLineAttribute(LineAttribute lineAttribute, int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("LineAttributeKey", getKeyValue(lineAttribute.getLineAttributeKey()));
    values.put("Name", lineAttribute.getName());
    values.put("Sequence", lineAttribute.getSequence());
    values.put("Required", getIntFromBool(lineAttribute.getRequired()));
    values.put("ValidationType", lineAttribute.getValidationType());
    values.put("DefaultValue", lineAttribute.getDefaultValue());
    values.put("IsActive", getIntFromBool(lineAttribute.getIsActive()));
    values.put("Sale", getIntFromBool(lineAttribute.getSale()));
    values.put("SaleRefund", getIntFromBool(lineAttribute.getSaleRefund()));
    values.put("SaleExchange", getIntFromBool(lineAttribute.getSaleExchange()));
    values.put("SpecialOrder", getIntFromBool(lineAttribute.getSpecialOrder()));
    values.put("Layaway", getIntFromBool(lineAttribute.getLayaway()));
    values.put("Quotation", getIntFromBool(lineAttribute.getQuotation()));
    values.put("GiftCertificate", getIntFromBool(lineAttribute.getGiftCertificate()));
    values.put("CouponIssue", getIntFromBool(lineAttribute.getCouponIssue()));
    values.put("AdvancePayment", getIntFromBool(lineAttribute.getAdvancePayment()));
    values.put("RegExPattern", lineAttribute.getRegExPattern());
    values.put("Delivery", getIntFromBool(lineAttribute.getDelivery()));

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgLineAttribute", values, "LineAttributeKey=?",
          new String[]{lineAttribute.getLineAttributeKey()});

    } else if (insertUpdateFlag == 0) {
      values.put("ValueTable", "");
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      values.put("IsIntegrated", 0);
      values.put("IntegratedFieldName", "");
      // On this table IsVisible is written only on insert, so an update keeps the row's current
      // visibility.
      values.put("IsVisible", 1);

      return db.insert("CfgLineAttribute", null, values);

    } else {
      return -1;
    }
  }

  /**
   * The valid value key is read through getValidValueKey here, while the sale attribute variant
   * reads it through getKey.
   */
  private long insertLineAttributeValidValue(ValidValueItem lineAttributeValidValue,
      int insertUpdateFlag, String attributeKey) {

    ContentValues values = new ContentValues();
    values.put("ValidValueKey", getKeyValue(lineAttributeValidValue.getValidValueKey()));
    values.put("AttributeKey", getKeyValue(attributeKey));
    values.put("Id", lineAttributeValidValue.getId());
    values.put("Description", lineAttributeValidValue.getDescription());
    values.put("Type", lineAttributeValidValue.getType());

    if (insertUpdateFlag == 1) {
      return db.update("CfgAttributeValidValues", values, "ValidValueKey =?",
          new String[]{lineAttributeValidValue.getValidValueKey()});
    } else if (insertUpdateFlag == 0) {
      return db.insert("CfgAttributeValidValues", null, values);
    } else {
      return -1;
    }
  }

  /**
   * This writer and the next both write InvInventoryLocation from two different record types and
   * set the same columns. The insert adds the audit fields but no IsDeleted column.
   */
  private long insertInvInventoryLocation(InventoryLocationList invInventoryLocationList,
      int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("InventoryLocationKey", getKeyValue(invInventoryLocationList.getKey()));
    values.put("ProductKey", getKeyValue(invInventoryLocationList.getProductKey()));
    values.put("WarehouseKey", getKeyValue(invInventoryLocationList.getWarehouseKey()));
    values.put("LocationKey", getKeyValue(invInventoryLocationList.getLocationKey()));
    values.put("InStockQuantity", invInventoryLocationList.getInStockQuantity());
    values.put("InReturnQuantity", invInventoryLocationList.getInReturnQuantity());
    values.put("OnLayawayQuantity", invInventoryLocationList.getOnLayawayQuantity());
    values.put("OnOrderQuantity", invInventoryLocationList.getOnOrderQuantity());
    values.put("OnFulFillmentQuantity", invInventoryLocationList.getOnFulFillmentQuantity());
    values.put("AvailableQuantity", invInventoryLocationList.getAvailableQuantity());
    values.put("AllocatedQuantity", invInventoryLocationList.getAllocatedQuantity());

    // An update overwrites every quantity column with the incoming values and does not add to the
    // stored amounts.
    if (insertUpdateFlag == 1) {
      return db.update("InvInventoryLocation", values,
          "InventoryLocationKey=?", new String[]{invInventoryLocationList.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("InvInventoryLocation", null, values);
    } else {
      return -1;
    }
  }

  private long insertInvInventoryLocationInventory(
      InventoryLocation invInventoryLocation,
      int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("InventoryLocationKey", getKeyValue(invInventoryLocation.getKey()));
    values.put("ProductKey", getKeyValue(invInventoryLocation.getProductKey()));
    values.put("WarehouseKey", getKeyValue(invInventoryLocation.getWarehouseKey()));
    values.put("LocationKey", getKeyValue(invInventoryLocation.getLocationKey()));
    values.put("InStockQuantity", invInventoryLocation.getInStockQuantity());
    values.put("InReturnQuantity", invInventoryLocation.getInReturnQuantity());
    values.put("OnLayawayQuantity", invInventoryLocation.getOnLayawayQuantity());
    values.put("OnOrderQuantity", invInventoryLocation.getOnOrderQuantity());
    values.put("OnFulFillmentQuantity", invInventoryLocation.getOnFulFillmentQuantity());
    values.put("AvailableQuantity", invInventoryLocation.getAvailableQuantity());
    values.put("AllocatedQuantity", invInventoryLocation.getAllocatedQuantity());

    if (insertUpdateFlag == 1) {

      return db.update("InvInventoryLocation", values, "InventoryLocationKey=?",
          new String[]{invInventoryLocation.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("InvInventoryLocation", null, values);
    } else {
      return -1;
    }
  }

  /**
   * Writes one subsidiary item that links SourceKey to a subsidiary. Its insert adds the audit
   * fields but no IsDeleted column.
   */
  private long insertSubSubsidiaryItem(SubsidiaryItem subsidiaryItem, int insertUpdateFlag) {

    ContentValues values = new ContentValues();

    values.put("SubsidiaryItemKey", getKeyValue(subsidiaryItem.getKey()));
    values.put("SubsidiaryKey", getKeyValue(subsidiaryItem.getSubsidiaryKey()));
    values.put("SourceKey", getKeyValue(subsidiaryItem.getSourceKey()));
    values.put("SourceType", subsidiaryItem.getSourceType());

    if (insertUpdateFlag == 1) {
      return db.update("SubSubsidiaryItem",
          values, "SubsidiaryItemKey=?", new String[]{subsidiaryItem.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("SubSubsidiaryItem", null, values);
    } else {
      return -1;
    }
  }

}
