/*
 * Resolves a fulfillment plan for a product. A subclass chooses the plan key, and the base class
 * opens an ItemEditDBHelper, loads the plan for that key, closes the helper and returns the plan.
 * A non-empty layaway key passed by the caller replaces the subclass lookup. The static entry
 * point lets FulfillmentFactory pick the subclass.
 */
package com.allaza.ivendpos.autoFulfillment.FulfillmentPlan;

import com.allaza.ivendpos.autoFulfillment.FulfillmentFactory;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.utility.StringUtils;

public abstract class BaseFulfillmentPlan {

	/**
	 * Holds the last plan loaded; an empty key leaves it unchanged, and on a new instance it is
	 * null.
	 */
	private FulfillmentPlan fulfillmentPlan;
	protected InvProduct invProduct;
	
	public BaseFulfillmentPlan(InvProduct invProduct){
		this.invProduct = invProduct;
	}
	
	public FulfillmentPlan getFulfillmentPlan(){
		
		return getFulfillmentPlan(null);
	}
	
	/**
	 * Called while the helper is open, so implementations may query it but must not close it.
	 */
	abstract protected String getFulfillmentPlanKey(ItemEditDBHelper itemEditDBHelper); 

	private void getFulfillmentFromKey(ItemEditDBHelper itemEditDBHelper, final String fulfillmentPlanKey){
		if(!StringUtils.isNullOrEmptyKey(fulfillmentPlanKey)){
			this.fulfillmentPlan = itemEditDBHelper.getFulfillmentPlan(fulfillmentPlanKey);
		}
	}
	
	public FulfillmentPlan getFulfillmentPlan(final String layawayFulfillmentPlanKey){
		ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
		itemEditDBHelper.open();
		getFulfillmentFromKey(itemEditDBHelper, StringUtils.isNullOrEmpty(layawayFulfillmentPlanKey) ? 
				getFulfillmentPlanKey(itemEditDBHelper) : layawayFulfillmentPlanKey);
		itemEditDBHelper.close();
		return fulfillmentPlan;
	}
	
	public static FulfillmentPlan getFulfillmentPlan(final String key,
			final InvProduct invProd) {
		BaseFulfillmentPlan fulfillmentPlan = FulfillmentFactory
				.createFulfillmentPlan(key, invProd);
		if (fulfillmentPlan != null) {
			return fulfillmentPlan.getFulfillmentPlan();
		} else {
			return null;
		}
	}
}
