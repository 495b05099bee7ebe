/*
 * Declares the results that selection screens send back to the transaction screen, one method per
 * kind of value. The kinds are batch, serial, unit of measure, tax code, location, sales person,
 * surcharge, plans and attribute lists. Most methods receive the chosen object itself. The
 * warehouse and attribute-value callbacks receive keys and ids instead.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;

import java.util.ArrayList;

/**
 * Values picked on the selection screens (batch, serial, UOM, tax code, sales person, plans...)
 * handed back to the transaction screen.
 */
public interface OnTransactionDataListener {
    void OnLaybyPlanDataReceived(LayByPlan layByPlan);

    void onAttributeValidValuesDataReceived(String seqNo, String itemCode, String key, boolean isSaleAttr);

    void onBatchDataReceived(InvBatch invBatch);

    void onBatchLocationDataReceived(InvBatchLocation invBatchLocation);

    void onFulPlanReceived(FulfillmentPlan fulfillmentPlan);

    void onGCTrxTypeReceived(int gcTrxType);

    /**
     * Line and sale attributes arrive through separate methods with the same list type, so the
     * host knows which level the list belongs to.
     */
    void onLineAttributeDataReceived(ArrayList<AttributeList> attributeList);

    void onLocationReceived(InvLocationModel invLocationModel, String locationType);

    void onSaleAttributeDataReceived(ArrayList<AttributeList> attributeList);

    void onSalesPersonDataReceived(LbrUser salesPerson);

    void onSerialDataReceived(InvSerial invSerial);

    void onSurchargeDataReceived(TrxTransactionSurcharge trxTransactionSurcharge);

    void onSurchargeListReceived(ArrayList<TrxTransactionSurcharge> surchargeList, boolean isForSalesEdit);

    /**
     * This and onUOMDataReceived both take an int entryPos beside the chosen object, and the
     * interface puts no bound on it.
     */
    void onTaxCodeDataReceived(int entryPos, TaxCode taxCode);

    void onUOMDataReceived(int entryPos, InvUOM invUOM);

    /**
     * Passes the warehouse id together with the delivery location id and code as three separate
     * strings.
     */
    void onWarehouseIdReceived(String warehouseId, String deliveryLocId, String deliveryLocCode);
}
