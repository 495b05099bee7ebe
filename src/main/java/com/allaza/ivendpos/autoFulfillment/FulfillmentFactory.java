/*
 * Maps a plan-type label ("Sale", "Special Order" or "Layby") to the matching fulfillment plan
 * built for the given product.
 */
package com.allaza.ivendpos.autoFulfillment;

import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.BaseFulfillmentPlan;
import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.LayawayFulfillment;
import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.SOFulfillment;
import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.SaleFulfillment;
import com.allaza.ivendpos.datamodule.InvProduct;

public class FulfillmentFactory {

    public static BaseFulfillmentPlan createFulfillmentPlan(String planType, InvProduct product) {

        // Labels must match exactly, including case; a null planType throws NullPointerException
        // from the string switch.
        switch (planType) {

            case "Sale":
                return new SaleFulfillment(product);
            case "Special Order":
                return new SOFulfillment(product);
            case "Layby":
                return new LayawayFulfillment(product);

        }

        // Any other label yields null, so callers must check the result.
        return null;
    }

}
