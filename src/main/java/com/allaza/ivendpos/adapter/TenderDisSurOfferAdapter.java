/*
 * Shows a list of the tender rows that carry a payment discount or surcharge, with each row's
 * discount, surcharge and the resulting payable amount. The constructor filters the incoming
 * tender list down to rows whose key has a non-zero discount or surcharge amount, and records each
 * kept row's index in the incoming list. getView then looks up the row's discount and surcharge by
 * payment type key. It applies the discount to totalAmt first, then adds the surcharge, passing
 * the unrounded result through the amountAfterDiscount field. isEnabled and the row background in
 * getView follow the same demo, host, refund and customer rules.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.IvendEnums.TenderType;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TenderDisSurOfferAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity context;
    private String currencySymbol;
    /**
     * Read once from the database in the constructor. When true and the host is inactive, the
     * OnAccount row is disabled and greyed even for a non-default customer.
     */
    private boolean checkCustomerCreditLimit;
    private ArrayList<PaymentTypeDiscount> paymentDiscountDetails;
    private ArrayList<PaymentTypeSurcharge> paymentSurchargeDetails;
    /**
     * Instance fields rather than locals, so getView resets both to zero at the start of every
     * row; otherwise a row without an offer would keep the previous row's values.
     */
    private double discountCalculated, surchagreCalculated;
    /**
     * Handoff between the discount and surcharge helpers. getView sets it to totalAmt,
     * payableAmountAfterDiscount replaces it, and payableAmountAfterSurcharge reads it, so the
     * discount step must run first.
     */
    private double amountAfterDiscount;
    private String transactionType;
    private boolean isDefaultCus;
    private boolean isHostActive;
    private double totalAmt;
    /**
     * Maps each adapter position to its index in reduceddataList, so positions in this list can be
     * turned back into positions in the caller's tender list.
     */
    private ArrayList<Integer> positionOfPaymentTenderDetails = null;
    /**
     * The filtered rows actually shown. getCount, isEnabled and getView all index this list, not
     * reduceddataList.
     */
    private ArrayList<PaymentDetails> data = null;
    private ArrayList<PaymentDetails> reduceddataList = null;

    public TenderDisSurOfferAdapter(Activity context, int resource, ArrayList<PaymentDetails> refundableTenderType,
                                    ArrayList<PaymentTypeDiscount> paymentDiscountDetails, ArrayList<PaymentTypeSurcharge> paymentSurchargeDetails,
                                    String transactionType, boolean isDefaultCus, boolean isHostActive, double totalAmt) {
        this.context = context;
        this.paymentDiscountDetails = paymentDiscountDetails;
        this.paymentSurchargeDetails = paymentSurchargeDetails;
        this.reduceddataList = refundableTenderType;
        // Must run after reduceddataList and both offer lists are assigned, because it reads all
        // three to build data and the position map.
        getPaymentOfferDiscountDetailArrayList();
        this.isDefaultCus = isDefaultCus;
        this.transactionType = transactionType;
        this.isHostActive = isHostActive;
        this.totalAmt = totalAmt;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The helper is opened only for this one query and closed right away; the flag is not
        // refreshed while the adapter lives.
        InvProductDBHelper product = new InvProductDBHelper();
        product.open();
        checkCustomerCreditLimit = product.checkCustomerCreditLimit();
        product.close();
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
    }

    @Override
    public int getCount() {
        // Counts only the filtered rows; with no discounts or surcharges defined, the list is
        // empty.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean isEnabled = false;
        // In demo mode every row is selectable, whatever the transaction type or tender type.
        if (AppSharedPreferences.getBoolean("DemoMode",
                false)) {
            isEnabled = true;
        } else {
            int type = data.get(position).getType();
            // With the host active, a refund blocks non-refundable, gift certificate and loyalty
            // tenders. Otherwise a default customer cannot use OnAccount or Loyalty.
            if (isHostActive) {
                if (transactionType.equalsIgnoreCase("Refund") && !data.get(position).isIsRefundable()) {
                    isEnabled = false;
                } else if (transactionType.equalsIgnoreCase("Refund") && type == TenderType.GiftCertificate.getValue()) {
                    isEnabled = false;
                } else if (transactionType.equalsIgnoreCase("Refund") && type == TenderType.Loyalty.getValue()) {
                    isEnabled = false;
                } else if (isDefaultCus) {
                    if (type == TenderType.OnAccount.getValue()) {
                        isEnabled = false;
                    } else if (type == TenderType.Loyalty.getValue()) {
                        isEnabled = false;
                    } else {
                        isEnabled = true;
                    }
                } else {
                    isEnabled = true;
                }
            } else {
                // With the host inactive, gift certificate, credit card, debit card and loyalty
                // are blocked for every transaction type, not just refunds.
                if (transactionType.equalsIgnoreCase("Refund") && !data.get(position).isIsRefundable()) {
                    isEnabled = false;
                } else if (type == TenderType.GiftCertificate.getValue()) {
                    isEnabled = false;
                } else if (type == TenderType.CreditCard.getValue()) {
                    isEnabled = false;
                } else if (type == TenderType.DebitCard.getValue()) {
                    isEnabled = false;
                } else if (type == TenderType.Loyalty.getValue()) {
                    isEnabled = false;
                } else {
                    // OnAccount needs both a false credit-limit flag and a non-default customer.
                    if (type == TenderType.OnAccount.getValue()) {
                        if (checkCustomerCreditLimit) {
                            isEnabled = false;
                        } else {
                            if (isDefaultCus) {
                                isEnabled = false;
                            } else {
                                isEnabled = true;
                            }
                        }
                    } else {
                        isEnabled = true;
                    }
                }
            }
        }
        return isEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are recycled: the holder is built and the font set only for a new view, and every
        // field is then overwritten below for the current position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_item_payment_offer,
                    null);
            holder = new ViewHolder();
            holder.rowText = (TextView) convertView
                    .findViewById(R.id.tenderItemTxt);
            holder.paymentDiscountValue = (TextView) convertView
                    .findViewById(R.id.paymentDiscountValue);
            holder.paymentSurchargeValue = (TextView) convertView
                    .findViewById(R.id.paymentSurchargeValue);
            holder.payableAmount = (TextView) convertView
                    .findViewById(R.id.payableAmount);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            CommonMethods.setFortRegular(context,
                    holder.rowText, holder.paymentDiscountValue,
                    holder.paymentSurchargeValue, holder.payableAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refPosition = position;
        int type = data.get(holder.refPosition).getType();
        // Resets the shared per-row state. When no offer applies, the row shows zero discount,
        // zero surcharge and the full total.
        discountCalculated = 0;
        surchagreCalculated = 0;
        amountAfterDiscount = totalAmt;
        // Plain string concatenation of a double, so 100 shows as the currency symbol followed by
        // 100.0, without rounding. Only the helper methods round.
        holder.payableAmount.setText(currencySymbol+totalAmt);
        holder.paymentDiscountValue.setText(currencySymbol+discountCalculated);
        holder.paymentSurchargeValue.setText(currencySymbol+surchagreCalculated);
        // Both lookups take the first entry with a matching key and return null when none matches.
        // The null checks below then leave the default text in place.
        PaymentTypeDiscount obj = getPaymentOfferDiscountDetail(data.get(holder.refPosition).getPaymentTypeKey());
        PaymentTypeSurcharge objSurcharge = getPaymentOfferSurchargeDetail(data.get(holder.refPosition).getPaymentTypeKey());
        if(obj!=null) {
            // Percent type shows the figure with a percent sign. With totalAmt 100 and a discount
            // of 10, the payable amount becomes 100 × 0.9 = 90.0.
            if (obj.getDiscountType() != -1 &&
                    obj.getDiscountType() ==  IvendEnums.DiscountType.Percent.getValue()) {
                discountCalculated = obj.getDiscount();
                holder.paymentDiscountValue.setText(discountCalculated + "%");
                payableAmountAfterDiscount(holder.payableAmount, discountCalculated, true);
            } else if (obj.getDiscountType() != -1 &&
                    obj.getDiscountType() ==  IvendEnums.DiscountType.Amount.getValue()) {
                // Amount type subtracts directly. With totalAmt 100 and a discount of 5, the
                // payable amount becomes 95.0. A discount type matching neither enum value leaves
                // the total unchanged.
                discountCalculated = obj.getDiscount();
                holder.paymentDiscountValue.setText(currencySymbol+discountCalculated);
                payableAmountAfterDiscount(holder.payableAmount, discountCalculated, false);
            }
        }

        // The surcharge is computed from totalAmt, as the tender row takes it, and added to the
        // amount after discount, so when both apply the payable amount shows both.
        if(objSurcharge!=null) {
            if (objSurcharge.getSurcharge() != null && objSurcharge.getSurcharge().getAmountType() != -1 &&
                    objSurcharge.getSurcharge().getAmountType() ==  IvendEnums.AmountType.Percent.getValue()) {
                // A surcharge with a null surcharge object or an unmatched amount type is skipped.
                // In that case the payable amount from the discount step stays on screen.
                surchagreCalculated = objSurcharge.getSurcharge().getAmount();
                holder.paymentSurchargeValue.setText(surchagreCalculated + "%");
                payableAmountAfterSurcharge(holder.payableAmount, surchagreCalculated, true);
            } else if (objSurcharge.getSurcharge() != null && objSurcharge.getSurcharge().getAmountType() != -1 &&
                    objSurcharge.getSurcharge().getAmountType() ==  IvendEnums.AmountType.Amount.getValue()) {
                surchagreCalculated = objSurcharge.getSurcharge().getAmount();
                holder.paymentSurchargeValue.setText(currencySymbol+surchagreCalculated);
                payableAmountAfterSurcharge(holder.payableAmount, surchagreCalculated, false);
            }
        }

        // This colouring repeats the branch structure of isEnabled, so a change to one set of
        // rules must be made in both places or the grey rows will no longer match the disabled
        // ones.
        if (AppSharedPreferences.getBoolean("DemoMode",
                false)) {
            holder.rowText.setText(data.get(holder.refPosition).getDescription());
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.white));
        } else {
            // Grey marks exactly the rows isEnabled rejects; the description text is the same in
            // every branch.
            if (isHostActive) {
                if (transactionType.equalsIgnoreCase("Refund")
                        && !data.get(holder.refPosition).isIsRefundable()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else if (transactionType
                        .equalsIgnoreCase("Refund")
                        && type == TenderType.GiftCertificate.getValue()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else if (transactionType
                        .equalsIgnoreCase("Refund")
                        && type == TenderType.Loyalty.getValue()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else if (isDefaultCus) {
                    if (type == TenderType.OnAccount.getValue()) {
                        holder.rowText.setText(data.get(holder.refPosition).getDescription());
                        holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                    } else if (type == TenderType.Loyalty.getValue()) {
                        holder.rowText.setText(data.get(holder.refPosition).getDescription());
                        holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                    } else {
                        holder.rowText.setText(data.get(holder.refPosition).getDescription());
                        holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.white));
                    }
                } else {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.white));
                }
            } else {
                if (transactionType
                        .equalsIgnoreCase("Refund")
                        && !data.get(holder.refPosition).isIsRefundable()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else if (type == TenderType.GiftCertificate
                        .getValue()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else if (type == TenderType.CreditCard
                        .getValue()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else if (type == TenderType.DebitCard
                        .getValue()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else if (type == TenderType.Loyalty
                        .getValue()) {
                    holder.rowText.setText(data.get(holder.refPosition).getDescription());
                    holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                } else {
                    if (type == TenderType.OnAccount.getValue()) {
                        if (checkCustomerCreditLimit) {
                            holder.rowText.setText(data.get(holder.refPosition).getDescription());
                            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                        } else {
                            if (isDefaultCus) {
                                holder.rowText.setText(data.get(holder.refPosition).getDescription());
                                holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.grey));
                            } else {
                                holder.rowText.setText(data.get(holder.refPosition).getDescription());
                                holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.white));
                            }
                        }
                    } else {
                        holder.rowText.setText(data.get(holder.refPosition).getDescription());
                        holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context ,R.color.white));
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Linear scan by key. If several discounts share a key, the first one wins here, while the
     * filter in getPaymentOfferDiscountDetailArrayList keeps the last matching amount.
     */
    private PaymentTypeDiscount getPaymentOfferDiscountDetail(String paymentTypeKey) {
        for (PaymentTypeDiscount discoutDetail : paymentDiscountDetails) {
            if (discoutDetail.getPaymentTypeKey().equals(paymentTypeKey)) {
                return discoutDetail;
            }
        }
        return null;
    }

    /**
     * Same first-match scan for surcharges. The returned entry may still have a null surcharge,
     * which getView checks before use.
     */
    private PaymentTypeSurcharge getPaymentOfferSurchargeDetail(String paymentTypeKey) {
        for (PaymentTypeSurcharge discountDetail : paymentSurchargeDetails) {
            if (discountDetail.getPaymentTypeKey().equals(paymentTypeKey)) {
                return discountDetail;
            }
        }
        return null;
    }

    /**
     * Percent: 100 at 10 gives 100 × (1 − 0.1) = 90. Amount: 100 − 5 = 95. A discount larger than
     * the total gives a negative payable amount, since nothing clamps it.
     */
    private void payableAmountAfterDiscount(TextView payableAmountBox, double discountCalculated, boolean isPercentage) {
        double payableAmt = 0.0;
        if(isPercentage)
            payableAmt = totalAmt*(1.0-(discountCalculated/100.0));
        else payableAmt = totalAmt-(discountCalculated);
        // Stored before rounding, so the surcharge step builds on the exact discounted value and
        // only the displayed figure is rounded half-up to two decimals.
        amountAfterDiscount = payableAmt;
        payableAmt =CommonMethods.round(payableAmt,2, BigDecimal.ROUND_HALF_UP);
        payableAmountBox.setText(currencySymbol+payableAmt);
    }

    /**
     * Added to the amount after discount. Percent: 80 at 2.5% gives 80 + 2 = 82.0. Amount: 80 + 4
     * = 84.0. The result is rounded half-up to two decimals.
     */
    private void payableAmountAfterSurcharge(TextView payableAmountBox, double surchargeCalculated, boolean isPercentage) {
        double payableAmt = 0.0;
        if(isPercentage)
            payableAmt = amountAfterDiscount+totalAmt*(surchargeCalculated/100.0);
        else payableAmt = amountAfterDiscount+(surchargeCalculated);
        payableAmt =CommonMethods.round(payableAmt,2, BigDecimal.ROUND_HALF_UP);
        payableAmountBox.setText(currencySymbol+payableAmt);
    }

    /**
     * Caches the row's views to avoid repeated findViewById calls. refPosition is overwritten on
     * every getView call.
     */
    class ViewHolder {
        TextView rowText;
        TextView paymentDiscountValue;
        TextView paymentSurchargeValue;
        TextView payableAmount;
        RelativeLayout mainLayout;
        int refPosition;
    }

    /**
     * Builds data and positionOfPaymentTenderDetails together, in the same order. For incoming
     * rows [A, B, C, D] where only B and D have a non-zero discount or surcharge, data becomes [B,
     * D] and the position map becomes [1, 3].
     */
    private void getPaymentOfferDiscountDetailArrayList(){
        positionOfPaymentTenderDetails = new ArrayList<>();
        int size = reduceddataList.size();
        data = new ArrayList<>();
        for(int i = 0;i<size;i++){
            double discAmt = 0;
            double surcAmt =0;
            if(paymentDiscountDetails.size() != 0){
                // There is no break, so when several discount entries share the key, the last
                // one's amount is kept.
                for(int j = 0;j<paymentDiscountDetails.size();j++){
                    if(reduceddataList
                            .get(i).getPaymentTypeKey().equals(paymentDiscountDetails.get(j).getPaymentTypeKey()))
                        discAmt = (paymentDiscountDetails.get(j).getDiscount());
                }
            }
            if(paymentSurchargeDetails.size() != 0){
                // Surcharge entries with a null surcharge object are ignored here, so they alone
                // never make a row appear.
                for(int j = 0;j<paymentSurchargeDetails.size();j++){
                    if(reduceddataList
                            .get(i).getPaymentTypeKey().equals(paymentSurchargeDetails.get(j).getPaymentTypeKey())
                            && paymentSurchargeDetails.get(j).getSurcharge() != null)
                        surcAmt = (paymentSurchargeDetails.get(j).getSurcharge().getAmount());
                }
            }
            // Only the amounts decide inclusion; the discount and amount types are read later in
            // getView. A row whose discount and surcharge are both zero is dropped.
            if(discAmt!=0 || surcAmt !=0){
                positionOfPaymentTenderDetails.add(i);
                data.add(reduceddataList.get(i));
            }
        }
    }

    /**
     * Returns the live list, not a copy. Index it with an adapter position to get the position in
     * the list passed to the constructor.
     */
    public ArrayList<Integer> getRealPositionOfPaymentTenderDetails(){
        return positionOfPaymentTenderDetails;
    }

}
