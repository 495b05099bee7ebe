/*
 * Holds a product group's id, description and default flag, together with keys that link a
 * product, the group and three fulfillment plans. It is a mutable bean with no validation, so the
 * strings stay null and isDefault stays false until set.
 */
package com.allaza.ivendpos.datamodule;

public class ProductGroup {
    private String Id;
    private String Description;
    private boolean isDefault;

    private String productKey;
    private String productGroupKey;
    /**
     * The three fulfillment-plan keys are set independently. Because the fields are capitalised
     * and the setter parameters are not, the setters assign them without this.
     */
    private String FulfillmentPlanSaleKey;
    private String FulfillmentPlanSOKey;
    private String FulfillmentPlanLayawayKey;

    public ProductGroup() {
    }

    public String getFulfillmentPlanSaleKey() {
        return FulfillmentPlanSaleKey;
    }

    public void setFulfillmentPlanSaleKey(String fulfillmentPlanSaleKey) {
        FulfillmentPlanSaleKey = fulfillmentPlanSaleKey;
    }

    public String getFulfillmentPlanSOKey() {
        return FulfillmentPlanSOKey;
    }

    public void setFulfillmentPlanSOKey(String fulfillmentPlanSOKey) {
        FulfillmentPlanSOKey = fulfillmentPlanSOKey;
    }

    public String getFulfillmentPlanLayawayKey() {
        return FulfillmentPlanLayawayKey;
    }

    public void setFulfillmentPlanLayawayKey(String fulfillmentPlanLayawayKey) {
        FulfillmentPlanLayawayKey = fulfillmentPlanLayawayKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductGroupKey() {
        return productGroupKey;
    }

    public void setProductGroupKey(String productGroupKey) {
        this.productGroupKey = productGroupKey;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The parameter is named aDefault because default is a reserved Java keyword and cannot be
     * used as an identifier.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
