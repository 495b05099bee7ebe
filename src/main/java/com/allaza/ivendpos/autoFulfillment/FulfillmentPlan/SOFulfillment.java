/*
 * Chooses the sales order fulfillment plan key, falling back from the product's own key to its
 * product group's FulfillmentPlanSOKey and then to the store's FulfillmentPlanKey column.
 */
package com.allaza.ivendpos.autoFulfillment.FulfillmentPlan;

import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.utility.StringUtils;

public class SOFulfillment extends BaseFulfillmentPlan {

	public SOFulfillment(InvProduct invProduct) {
		super(invProduct);
	}
	
	@Override
	public String getFulfillmentPlanKey(ItemEditDBHelper itemEditDBHelper) {
		String fulfillmentPlanKey = invProduct.getFulfillmentPlanSOKey();
		if(StringUtils.isNullOrEmptyKey(fulfillmentPlanKey)){
			
			fulfillmentPlanKey = itemEditDBHelper
					.getValueByColumnName(invProduct.getProductGroupKey(),
							"InvProductGroup", "FulfillmentPlanSOKey",
							"ProductGroupKey");
			
			// The store-level value may itself be empty, in which case the base class loads
			// nothing.
			if(StringUtils.isNullOrEmptyKey(fulfillmentPlanKey)){
				fulfillmentPlanKey = itemEditDBHelper.getValueByColumnName(null, "RtlStore", "FulfillmentPlanKey", null);
			}
		}
		return fulfillmentPlanKey;
	}

}
