/*
 * Declares what the line-item edit screen reports to its host. These are clicks that open pickers
 * for location, UOM, tax code, serial, fulfillment plan, attributes and surcharges, plus save and
 * cancel. Each click passes the keys the picker needs.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;

import java.util.ArrayList;

/**
 * Events of the line-item edit screen towards its host.
 */
public interface OnPurchaseItemListener {
    void onCancelledClick();

    void onFulfillmentPlanClick(String fulfillmentPlanKey);

    void onGCTrxTypeClick(int gcType, int isRefundable);

    void onLineAttributeRowClick(ArrayList<AttributeList> lineAttributeList);

    void onLocationRowClick(String locationKey, String trxType, String source, String productKey, boolean isAssemblyItem);

    void onSalesPersonClicked(String fromWhere);

    /**
     * quantity is a double, so fractional quantities reach the host unchanged.
     */
    void onSaveBtnClick(String productKey, double quantity, boolean isFromPaidIn);

    void onSerialCodeClick(String productKey, String productDetailKey, boolean isSerialTracked, int gcTrxType, String locationKey);

    void onSurchargeClicked(String fromWhere, boolean isSelected, double amount);

    /**
     * The list is passed by reference, so the host works on the same ArrayList the caller holds.
     */
    void onSurchargeListClicked(ArrayList<TrxTransactionSurcharge> list, boolean isSaleTrx, double extendedPrice);

    void onTaxCodeClick(String taxCodeKey);

    void onUOMSelectionClick(String uomKey, String alternateUOMKey, String inventoryUOMKey);
}
