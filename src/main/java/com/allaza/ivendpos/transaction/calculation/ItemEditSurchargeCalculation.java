/*
 * Computes surcharge amounts for item lines, with their tax, and writes the results back onto
 * TrxTransactionSurcharge records. getTotalSurcharge and getTotalSurchargeExchangeFulfillment turn
 * price and quantity into an extended price, sum getSurchargeTotalVal over a list and round the
 * sum to two places. getSurchargeTotalVal reads the transaction type and previous activity that
 * getTotalSurcharge stores in fields, and it accumulates signed surcharge tax in a field read
 * through getSurchargeTaxAmount, so one instance carries state across calls. The two
 * getItemLevelSurcharge overloads build a new record from a surcharge definition or recompute an
 * existing one, looking up tax codes through ItemEditDBHelper.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.content.Context;

import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ItemEditSurchargeCalculation {

    private Context context;

    private static final String TAG = ItemEditSurchargeCalculation.class.getName();
    /**
     * Set only by getTotalSurcharge; on a new instance they are null, and getSurchargeTotalVal
     * then treats surcharge tax as a non-refund addition.
     */
    private String trxType, previousActivity;
    /**
     * Signed running tax of every taxable surcharge priced by getSurchargeTotalVal on this
     * instance; no method here resets it, so a reused instance keeps adding to it.
     */
    private double surchargeTax = 0.0;

    public ItemEditSurchargeCalculation(Context context) {
        this.context = context;
    }

    /**
     * Only surcharges flagged as new are counted, and each is added whatever the transaction type.
     * Unlike getTotalSurcharge, an exception is logged and whatever was summed so far is returned,
     * rounded. This method doesn't set trxType or previousActivity, so tax signs follow the values
     * left by an earlier getTotalSurcharge call on the same instance.
     */
    public double getTotalSurchargeExchangeFulfillment(ArrayList<TrxTransactionSurcharge> productTransactionSurcharge, double productPrice, double quantity) {
        double total = 0.0;
        double extendPrice = getExtendedPrice(productPrice, quantity);

        try {
            if (productTransactionSurcharge != null && productTransactionSurcharge.size() > 0) {
                for (int i = 0; i < productTransactionSurcharge.size(); i++) {

                    TrxTransactionSurcharge trxTransactionSurchargeTemp = productTransactionSurcharge.get(i);
                    if (trxTransactionSurchargeTemp != null && trxTransactionSurchargeTemp.getIsNewSurcharge() == 1) {
                        total += getSurchargeTotalVal(trxTransactionSurchargeTemp, extendPrice);
                    }
                }
            }

        } catch (Exception e) {

            Mylog.e(TAG, e.getLocalizedMessage());

        }

        return round(total, 2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * With isItemEdit true every surcharge is added, refund or not; otherwise the sign depends on
     * the transaction type, and on a non-refund surcharges of 2 and 3.5 sum to 5.5.
     */
    public double getTotalSurcharge(ArrayList<TrxTransactionSurcharge> productTransactionSurcharge, double productPrice, double quantity, String trxType, String previousAciivity, boolean isItemEdit) {
        this.trxType = trxType;
        this.previousActivity = previousAciivity;
        double total = 0.0;
        double extendPrice = getExtendedPrice(productPrice, quantity);

        try {
            if (productTransactionSurcharge != null && productTransactionSurcharge.size() > 0) {
                Mylog.i("ItemEditSurc", "withing =" + total);

                for (int i = 0; i < productTransactionSurcharge.size(); i++) {

                    TrxTransactionSurcharge trxTransactionSurchargeTemp = productTransactionSurcharge.get(i);
                    if (trxTransactionSurchargeTemp != null) {

                        if(isItemEdit){
                            total += getSurchargeTotalVal(trxTransactionSurchargeTemp, extendPrice);
                        }else
                        if ("Refund".equalsIgnoreCase(trxType)) {
                            // On refunds, surcharges are subtracted except existing ones of a server-previewed transaction
                            if (previousAciivity != null && previousAciivity.equalsIgnoreCase("PreviewTransactionServer")) {
                                // Example for a refund of a server-previewed transaction: a new
                                // surcharge of 5 and an existing one of 3 give −5 + 3 = −2; a
                                // payment-discount reversal surcharge counts like a new one.
                                if (trxTransactionSurchargeTemp.getIsNewSurcharge() == 1) {
                                    total -= getSurchargeTotalVal(trxTransactionSurchargeTemp, extendPrice);

                                } else if (trxTransactionSurchargeTemp.getIsPaymentDiscountReversalSurcharge() == 1) {
                                    total -= getSurchargeTotalVal(trxTransactionSurchargeTemp, extendPrice);
                                } else {
                                    total += getSurchargeTotalVal(trxTransactionSurchargeTemp, extendPrice);
                                }

                            } else {
                                // Any other refund subtracts every surcharge, new or not.
                                total -= getSurchargeTotalVal(trxTransactionSurchargeTemp, extendPrice);
                            }
                            continue;
                        } else {
                            total += getSurchargeTotalVal(trxTransactionSurchargeTemp, extendPrice);
                        }

                    }
                }
                Mylog.i("ItemEditSurc", "withing =" + total);
            }

        } catch (Exception e) {

            // The exception is logged and passed on, so no partial sum is returned.
            Mylog.e(TAG, e.getLocalizedMessage());
            throw new IllegalStateException(e);

        }
        Mylog.i("ItemEditSurc", "totalSurcharge=" + total);
        // Half-up rounding, so 2.345 becomes 2.35.
        return round(total, 2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * A Percent type takes that percentage of the extended price, and gives zero when that price
     * is zero; an Amount type uses the flat stored amount; any other type gives 0. The pre-tax
     * value overwrites the record's amount and subtotal, so afterwards a percent surcharge's
     * amount holds the money value. Example: 10 percent of 50 is 5, and with a taxable code at
     * rate 8 the record's total and the return value are 5.4.
     */
    public double getSurchargeTotalVal(TrxTransactionSurcharge trxTransactionSurcharge, double extendPrice) {
        double totalSurcharge = 0.0;

        Mylog.e("ItemEdit", "AmountType=" + trxTransactionSurcharge.getAmountType());
        if (trxTransactionSurcharge.getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
            if (extendPrice != 0.0) {
                totalSurcharge = extendPrice * trxTransactionSurcharge.getAmountPercent() / 100;
            }
        } else if (trxTransactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
            totalSurcharge = trxTransactionSurcharge.getAmount();
        }
        Mylog.i("ItemEditSu", "getSurchargeTotalVal-totalSurcharge=" + totalSurcharge);
        trxTransactionSurcharge.setAmount(totalSurcharge);

        trxTransactionSurcharge.setSubTotal(totalSurcharge);
        if (trxTransactionSurcharge.getIsTaxable() == 1) {
            // The helper is opened only for taxable surcharges and closed after the single
            // tax-code lookup.
            ItemEditDBHelper helper = new ItemEditDBHelper();
            helper.open();
            TaxCode taxCode = helper.getTaxCodeItemList(trxTransactionSurcharge.getTaxCodeKey());
            // A missing code or a zero rate adds no tax, so total equals subtotal.
            if (taxCode != null && taxCode.getTaxRate() != 0.0) {

                double surcharge_tax;

                // The tax sign here mirrors getTotalSurcharge's refund rules but affects only the
                // surchargeTax field; the returned total always includes the tax as a positive
                // amount, and the caller applies the sign.
                if (trxType != null && trxType.equalsIgnoreCase("Refund")) {

                    if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
                        if (trxTransactionSurcharge.getIsNewSurcharge() == 1) {
                            surcharge_tax = taxCode.getTaxRate() * totalSurcharge / 100;
                            surchargeTax -= surcharge_tax;

                        } else if (trxTransactionSurcharge.getIsPaymentDiscountReversalSurcharge() == 1) {
                            surcharge_tax = taxCode.getTaxRate() * totalSurcharge / 100;
                            surchargeTax -= surcharge_tax;
                        } else {
                            surcharge_tax = taxCode.getTaxRate() * totalSurcharge / 100;
                            surchargeTax += surcharge_tax;
                        }
                    } else {
                        surcharge_tax = taxCode.getTaxRate() * totalSurcharge / 100;
                        surchargeTax -= surcharge_tax;
                    }
                    totalSurcharge = totalSurcharge + surcharge_tax;

                } else {
                    surcharge_tax = taxCode.getTaxRate() * totalSurcharge / 100;
                    surchargeTax += surcharge_tax;
                    totalSurcharge = totalSurcharge + surcharge_tax;
                    Mylog.i("ItemEditSu", "getSurchargeTotalVal-totalSurcharge1=" + totalSurcharge);
                }
            }
            helper.close();
        }
        trxTransactionSurcharge.setTotal(totalSurcharge);
        return totalSurcharge;
    }

    /**
     * Builds a new record from a surcharge definition, where amount is the base for a percent
     * surcharge. The record is flagged as new, with status 0, no discount and no pay-in-advance.
     * Example: a base of 80 at 5 percent gives subtotal 4; with a taxable code at rate 10, tax is
     * 0.4 and total 4.4.
     */
    public TrxTransactionSurcharge getItemLevelSurcharge(SurchargeList surchargeList, double amount) {

        TrxTransactionSurcharge trxTransactionSurcharge = new TrxTransactionSurcharge();

        double totalSurcharge = 0.0;
        double subTotal, taxRate = 0.0, tax, total;
        String taxCodeKey = null, taxCodeId = null;

        if (surchargeList.getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
            totalSurcharge = amount * surchargeList.getAmountPercent() / 100;
        } else if (surchargeList.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
            totalSurcharge = surchargeList.getAmount();
        }
        subTotal = totalSurcharge;
        tax = 0.0;
        total = subTotal;
        if (surchargeList.getIsTaxable() == 1) {
            ItemEditDBHelper helper = new ItemEditDBHelper();
            helper.open();
            TaxCode taxCode = helper.getTaxCodeItemList(surchargeList.getTaxCodeKey());
            // taxRate stays 0, and taxCodeKey and taxCodeId stay null, when the surcharge isn't
            // taxable or its code is missing or has a zero rate.
            if (taxCode != null && taxCode.getTaxRate() != 0.0) {
                taxCodeId = taxCode.getId();
                taxCodeKey = surchargeList.getTaxCodeKey();
                tax = taxCode.getTaxRate() * subTotal / 100;
                taxRate = taxCode.getTaxRate();
                total = subTotal + tax;
            }

            helper.close();
        }

        trxTransactionSurcharge.setIsTaxable(surchargeList.getIsTaxable());
        trxTransactionSurcharge.setSurchargeKey(surchargeList.getSurchargeKey());
        trxTransactionSurcharge.setSurchargeId(surchargeList.getId());
        trxTransactionSurcharge.setSurchargeDescription(surchargeList.getDescription());
        trxTransactionSurcharge.setAmountType(surchargeList.getAmountType());

        // amount keeps the configured amount for both types, and the computed value is only in
        // subTotal and total; the percent is set to 0 for non-percent types.
        if (surchargeList.getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
            trxTransactionSurcharge.setAmountPercent(surchargeList.getAmountPercent());
            trxTransactionSurcharge.setAmount(surchargeList.getAmount());
        } else {
            trxTransactionSurcharge.setAmountPercent(0);
            trxTransactionSurcharge.setAmount(surchargeList.getAmount());
        }
        trxTransactionSurcharge.setDiscountType(null);
        trxTransactionSurcharge.setDiscountPercent(0);
        trxTransactionSurcharge.setDiscountAmount(0);

        trxTransactionSurcharge.setSubTotal(subTotal);
        trxTransactionSurcharge.setTaxRate(taxRate);
        trxTransactionSurcharge.setTaxCodeKey(taxCodeKey);
        trxTransactionSurcharge.setTaxCodeId(taxCodeId);
        trxTransactionSurcharge.setTax(tax);
        trxTransactionSurcharge.setTotal(total);
        trxTransactionSurcharge.setIsRefund(surchargeList.getIsRefundable());
        trxTransactionSurcharge.setPayInAdvance(0);
        trxTransactionSurcharge.setStatus(0);
        trxTransactionSurcharge.setIsNewSurcharge(1);
        // The definition's payment-discount flag becomes the reversal flag that the refund sign
        // rules in getTotalSurcharge and getSurchargeTotalVal check.
        trxTransactionSurcharge.setIsPaymentDiscountReversalSurcharge(surchargeList.getIsPaymentDiscountSurcharge());

        return trxTransactionSurcharge;
    }

    /**
     * Recomputes an existing record in place and returns the same object. The refund,
     * pay-in-advance, newness and reversal flags are kept; discounts and status are reset to 0,
     * and taxCodeKey becomes null when no nonzero tax rate is found.
     */
    public TrxTransactionSurcharge getItemLevelSurcharge(TrxTransactionSurcharge trxTransactionSurcharge2, double amount) {

        double totalSurcharge = 0.0;
        double subTotal, taxRate = 0.0, tax, total;
        String taxCodeKey = null, taxCodeId = null;

        if (trxTransactionSurcharge2.getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
            totalSurcharge = amount * trxTransactionSurcharge2.getAmountPercent() / 100;
        } else if (trxTransactionSurcharge2.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
            totalSurcharge = trxTransactionSurcharge2.getAmount();
        }
        subTotal = totalSurcharge;
        tax = 0.0;
        total = subTotal;
        if (trxTransactionSurcharge2.getIsTaxable() == 1) {
            ItemEditDBHelper helper = new ItemEditDBHelper();
            helper.open();
            TaxCode taxCode = helper.getTaxCodeItemList(trxTransactionSurcharge2.getTaxCodeKey());
            if (taxCode != null && taxCode.getTaxRate() != 0.0) {
                taxCodeId = taxCode.getId();
                taxCodeKey = trxTransactionSurcharge2.getTaxCodeKey();
                tax = taxCode.getTaxRate() * subTotal / 100;
                taxRate = taxCode.getTaxRate();
                total = subTotal + tax;
            }

            helper.close();
        }

        trxTransactionSurcharge2.setSurchargeKey(trxTransactionSurcharge2.getSurchargeKey());
        trxTransactionSurcharge2.setSurchargeId(trxTransactionSurcharge2.getSurchargeId());
        trxTransactionSurcharge2.setSurchargeDescription(trxTransactionSurcharge2.getSurchargeDescription());
        trxTransactionSurcharge2.setAmountType(trxTransactionSurcharge2.getAmountType());

        if (trxTransactionSurcharge2.getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
            trxTransactionSurcharge2.setAmountPercent(trxTransactionSurcharge2.getAmountPercent());
            trxTransactionSurcharge2.setAmount(trxTransactionSurcharge2.getAmount());
        } else {
            trxTransactionSurcharge2.setAmount(trxTransactionSurcharge2.getAmount());
        }
        trxTransactionSurcharge2.setDiscountType(null);
        trxTransactionSurcharge2.setDiscountPercent(0);
        trxTransactionSurcharge2.setDiscountAmount(0);

        trxTransactionSurcharge2.setSubTotal(subTotal);
        trxTransactionSurcharge2.setTaxRate(taxRate);
        trxTransactionSurcharge2.setTaxCodeKey(taxCodeKey);
        trxTransactionSurcharge2.setTaxCodeId(taxCodeId);
        trxTransactionSurcharge2.setTax(tax);
        trxTransactionSurcharge2.setTotal(total);
        trxTransactionSurcharge2.setIsRefund(trxTransactionSurcharge2.getIsRefund());
        trxTransactionSurcharge2.setPayInAdvance(trxTransactionSurcharge2.getPayInAdvance());
        trxTransactionSurcharge2.setStatus(0);
        trxTransactionSurcharge2.setIsNewSurcharge(trxTransactionSurcharge2.getIsNewSurcharge());
        trxTransactionSurcharge2.setIsPaymentDiscountReversalSurcharge(trxTransactionSurcharge2.getIsPaymentDiscountReversalSurcharge());

        return trxTransactionSurcharge2;
    }

    /**
     * Returns the signed tax accumulated by getSurchargeTotalVal since this instance was created,
     * so it covers only the totals computed before the call.
     */
    public double getSurchargeTaxAmount() {
        return surchargeTax;
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal string, so the value rounds as
     * written rather than by its exact binary expansion.
     */
    private static double round(double value, int decimalPlace, int roundingMode) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(decimalPlace, roundingMode);
        return bd.doubleValue();
    }

    /**
     * Plain product without rounding; 12.5 at quantity 2 gives 25.
     */
    public double getExtendedPrice(double product_pice, double quantity) {
        return product_pice * quantity;
    }
}
