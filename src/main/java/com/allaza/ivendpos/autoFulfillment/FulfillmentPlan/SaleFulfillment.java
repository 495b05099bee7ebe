/*
 * Chooses the sale fulfillment plan key from the product, or else from its product group's
 * FulfillmentPlanSaleKey.
 */
package com.allaza.ivendpos.autoFulfillment.FulfillmentPlan;

import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.utility.StringUtils;

public class SaleFulfillment extends BaseFulfillmentPlan {

	public SaleFulfillment(InvProduct invProduct) {
		super(invProduct);
	}

	@Override
	public String getFulfillmentPlanKey(ItemEditDBHelper itemEditDBHelper) {
		String fulfillmentPlanKey = invProduct.getFulfillmentPlanSaleKey();
		// Unlike the sales order and layaway lookups, this one has no store-level fallback, so an
		// empty group value is returned as is.
		if(StringUtils.isNullOrEmptyKey(fulfillmentPlanKey)){
			fulfillmentPlanKey = itemEditDBHelper
					.getValueByColumnName(invProduct.getProductGroupKey(),
							"InvProductGroup", "FulfillmentPlanSaleKey",
							"ProductGroupKey");
		}
		return fulfillmentPlanKey;
	}
}
