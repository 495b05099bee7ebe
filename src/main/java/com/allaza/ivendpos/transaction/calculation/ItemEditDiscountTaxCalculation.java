/*
 * Works out the total of one edited item line and stores it on the item through setTotal.
 * itemTotalAfterItemLevelDiscount starts from the extended price, net of any included tax, and
 * subtracts the manual discount and then the system percentage discount. getTotalItemEdit then
 * adds the item's tax rate on top of that net figure whenever the rate is nonzero, so an
 * inclusive-taxed price comes back to its gross. The surcharge helpers pass the item, and the
 * current transaction's type and previous activity, to ItemEditSurchargeCalculation.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.content.Context;

import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;

public class ItemEditDiscountTaxCalculation {

    private Context context;
    private static final String TAG = "ItemEditDiscountTaxCalculation";

    public ItemEditDiscountTaxCalculation(Context context) {
        this.context = context;
    }

    /**
     * Any exception, such as missing product data, leaves the item with a total of 0.0 instead of
     * propagating. Example: inclusive price 110, rate 10, quantity 2 and no discounts give 100 × 2
     * = 200 net, then 220 after tax.
     */
    public AddProductItemData getTotalItemEdit(AddProductItemData addProductItemData, String previousVal) {
        double total;
        try {

            total = itemTotalAfterItemLevelDiscount(addProductItemData);
            if (addProductItemData.getTaxCodeData() != null && addProductItemData.getTaxCodeData().getTaxRate() != 0.0) {
                total = itemTotalAfterTaxCal(total, addProductItemData.getTaxCodeData().getTaxRate());
            }
            addProductItemData.setTotal(total);

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            total = 0.0;
            addProductItemData.setTotal(total);
        }
        Mylog.i(TAG, "Total Amount=" + addProductItemData.getTotal());
        return addProductItemData;
    }

    /**
     * The system percentage is taken of the undiscounted extended price, not of the figure left
     * after the manual amount, and only when that figure is still positive. Example: price 10,
     * quantity 3, manual 5 and system 10 give 30 − 5 = 25, then 25 − 3 = 22. A manual discount
     * above the extended price leaves a negative total.
     */
    private double itemTotalAfterItemLevelDiscount(AddProductItemData addProductItemData) {

        double total;
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1) {
            if (addProductItemData.getTaxCodeData() != null && addProductItemData.getTaxCodeData().getTaxRate() != 0.0) {
                // Strip the included tax from the price before applying discounts
                Double taxPercet = addProductItemData.getTaxCodeData().getTaxRate() / 100;
                taxPercet = taxPercet + 1;
                Double productPriceWithOutTax = addProductItemData.getProductPrice() / taxPercet;
                total = (productPriceWithOutTax * addProductItemData.getTotalQuantity()) - addProductItemData.getItemManualDiscountAmt();
                if (addProductItemData.getSystemDiscountPercent() > 0 && total > 0) {
                    total = total - ((productPriceWithOutTax * addProductItemData.getTotalQuantity() * addProductItemData.getSystemDiscountPercent()) / 100);
                }
            } else {
                // An inclusive product with no tax code or a zero rate has nothing to strip, so
                // the price is used as is.
                total = (addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) - addProductItemData.getItemManualDiscountAmt();
                if (addProductItemData.getSystemDiscountPercent() > 0 && total > 0) {
                    total = total - ((addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) * addProductItemData.getSystemDiscountPercent()) / 100;
                }
            }
        } else {
            total = (addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) - addProductItemData.getItemManualDiscountAmt();
            if (addProductItemData.getSystemDiscountPercent() > 0 && total > 0) {
                total = total - ((addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) * addProductItemData.getSystemDiscountPercent()) / 100;
            }
        }

        return total;
    }

    /**
     * Passes isItemEdit as false, so the refund sign rules of getTotalSurcharge apply, with the
     * type and previous activity read from the transaction held by the app singleton.
     * Inclusive-taxed products pass the price with its tax removed.
     */
    private double getItemLevelSurchargeTotal(AddProductItemData addProductItemData) {
        double surchare_total;
        ItemEditSurchargeCalculation surchargeCalculation = new ItemEditSurchargeCalculation(context);
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1) {
            double productPrice = getTaxInclusiveProductPrice(addProductItemData);
            surchare_total = surchargeCalculation.getTotalSurcharge(addProductItemData.getTransactionSurchargeArrayList(), productPrice, addProductItemData.getTotalQuantity(), trxTransaction.getTrxType(), trxTransaction.getPreviousActivity(),false);
        } else {
            surchare_total = surchargeCalculation.getTotalSurcharge(addProductItemData.getTransactionSurchargeArrayList(), addProductItemData.getProductPrice(), addProductItemData.getTotalQuantity(), trxTransaction.getTrxType(), trxTransaction.getPreviousActivity(),false);
        }
        return surchare_total;
    }

    /**
     * Returns 0.0 for a product that isn't inclusive-taxed or has a zero price; at rate 10 a price
     * of 110 gives 100.
     */
    private double getTaxInclusiveProductPrice(AddProductItemData addProductItemData) {
        double price = 0.0;
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1 && addProductItemData.getProductPrice() != 0) {
            if (addProductItemData.getTaxCodeData() != null && addProductItemData.getTaxCodeData().getTaxRate() != 0.0) {
                Double taxPercet = addProductItemData.getTaxCodeData().getTaxRate() / 100;
                taxPercet = taxPercet + 1;
                Double productPriceWithOutTax = addProductItemData.getProductPrice() / taxPercet;
                price = productPriceWithOutTax;
            } else {
                price = addProductItemData.getProductPrice();
            }
        }
        return price;
    }

    /**
     * Adds tax_rate percent of total: 200 at rate 10 gives 220.
     */
    private double itemTotalAfterTaxCal(double total, double tax_rate) {
        return total + (tax_rate * total / 100);
    }

}
