/*
 * Picks the layaway fulfillment plan key for a product, but only while the app's current
 * transaction carries a layby plan. It tries the product's own key first, then its product group,
 * then the store default.
 */
package com.allaza.ivendpos.autoFulfillment.FulfillmentPlan;

import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.StringUtils;

public class LayawayFulfillment extends BaseFulfillmentPlan {

	public LayawayFulfillment(InvProduct invProduct) {
		super(invProduct);
	}

	@Override
	public String getFulfillmentPlanKey(ItemEditDBHelper itemEditDBHelper) {
		String fulfillmentPlanLayawayKey = null;
		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();
		// Without a current transaction or a layby plan, the method returns null at once and skips
		// every lookup.
		if (trxTransaction != null && trxTransaction.getLaybyPlan() != null) {
			fulfillmentPlanLayawayKey = invProduct.getFulfillmentPlanLayawayKey();
			if (StringUtils.isNullOrEmptyKey(fulfillmentPlanLayawayKey)) {

				fulfillmentPlanLayawayKey = itemEditDBHelper
						.getValueByColumnName(invProduct.getProductGroupKey(),
								"InvProductGroup", "FulfillmentPlanLayawayKey",
								"ProductGroupKey");

				if (StringUtils.isNullOrEmptyKey(fulfillmentPlanLayawayKey)) {
					fulfillmentPlanLayawayKey = itemEditDBHelper
							.getValueByColumnName(null, "RtlStore",
									"LayawayFulfillmentPlanKey", null);
				}
			}
			// A found key is kept only if its plan's inventory allocation method equals the layby
			// plan's. For example, plan method 1 against layby method 2 yields null, so no plan is
			// loaded.
			if (!StringUtils.isNullOrEmptyKey(fulfillmentPlanLayawayKey)) {
				int AllocationMethod = itemEditDBHelper
						.getInventoryAllocationMethod(fulfillmentPlanLayawayKey);
				if (trxTransaction.getLaybyPlan()
						.getInventoryAllocationMethod() != AllocationMethod) {
					fulfillmentPlanLayawayKey = null;
				}
			}
		}
		return fulfillmentPlanLayawayKey;
	}

}
