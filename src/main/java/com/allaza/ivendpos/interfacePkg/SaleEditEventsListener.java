/*
 * Declares what the sale-level edit screen reports to its host: back navigation with a message and
 * customer key, scan requests, loyalty actions, and clicks that open pickers.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;

import java.util.ArrayList;

/**
 * Events of the sale-level edit screen towards its host.
 */
public interface SaleEditEventsListener {
    void onBackBtnClick(String message, String customerKey);

    void onCouponScanClick();

    void onCustomerRefNoScanClick();

    void onDeliveryLocationRowClick(String deliveryLocationKey);

    void onLayawayPlanClicked(String layawayPlanKey);

    void onLoyaltyCardScanClick();

    void onLoyaltyPtInfoClick(String loyaltyId);

    void onRegisterLoyaltyCustomerClick();

    void onSaleAttributeRowClick(ArrayList<AttributeList> saleAttributeList);

    void onSalesPersonClicked(String fromWhere);

    /**
     * This method and onSurchargeListClicked both carry the total amount as double, next to a
     * single-payment flag.
     */
    void onSurchargeClicked(String fromWhere, boolean isSinglePayment, double totalAmount);

    void onSurchargeListClicked(ArrayList<TrxTransactionSurcharge> surchargeList, boolean isSingleSurchargePayment, double totalAmount);
}
