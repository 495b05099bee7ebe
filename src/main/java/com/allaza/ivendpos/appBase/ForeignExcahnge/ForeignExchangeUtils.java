/*
 * Stores a foreign-currency tender, after an exchange-rate lookup, in the payment list held by the
 * app singleton, then moves on in the payment flow. postExecute sets the rate and converted amount
 * only on success. setExchangeRatePayments then places the tender at its position, merges it with
 * a same-currency entry, or puts it after the highest key. Afterwards it notifies tablets through
 * the listener or sends phones back to the amount screen.
 */
package com.allaza.ivendpos.appBase.ForeignExcahnge;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

public class ForeignExchangeUtils {

    public static void postExecute(Activity activity, String exchResponse, TenderDetails tenderDetails,
								   String foreignAmt, boolean isNew, int position,
								   OnPaymentSelectionListener paymentSelectionListener){

        // Demo mode, unreachable and failed lookups store the tender without a rate; any response
        // not tested here stores nothing and does not navigate.
        if(exchResponse.equalsIgnoreCase("DEMOMODE")){
            setExchangeRatePayments(isNew, position, tenderDetails, paymentSelectionListener, activity);
        }
        else if(exchResponse.equalsIgnoreCase("NOTREACHABLE")
                || exchResponse.equalsIgnoreCase("FAILED")){
            setExchangeRatePayments(isNew, position, tenderDetails, paymentSelectionListener, activity);
        }
        else if(exchResponse.equalsIgnoreCase("SUCCESS")){
            // On success foreignAmt holds the rate and parseDouble throws on non-numeric text;
            // amount 100 at rate 4 gives 25.
            tenderDetails.setExchangeRate(Double.parseDouble(foreignAmt));
            double foreignAmount = getForeignCurrencyAmt(tenderDetails.getAmount(), Double.parseDouble(foreignAmt));
            tenderDetails.setForeignCurrencyAmount(foreignAmount);
            setExchangeRatePayments(isNew, position, tenderDetails, paymentSelectionListener, activity);
        }
    }

    private static void setExchangeRatePayments(boolean isNewItem, int position, TenderDetails payment,
                                                OnPaymentSelectionListener paymentSelectionListener, Activity activity){
        int key=-1;
        SparseArray<TenderDetails> paymentdet = IvendPOSApp.getSingletonObject().getPaymentDetails();
        // A null or empty list is replaced below by a new one whose first key is 1.
        if(!isPaymentDetailsNull(paymentdet)){
            if(isNewItem){
                // A new tender with a position overwrites that key; without one it is appended at
                // last key plus one, e.g. keys 1, 2, 5 give 6.
                if(position != -1){
                    paymentdet.put(position, payment);
                }else{
                    key = getLastKey(paymentdet);
                    if(key != -1){
                        paymentdet.put((key + 1), payment);
                    }
                }
            }else{
                // An existing tender merges into the entry for the same currency; if none is found
                // it is appended like a new one.
                key= getTenderDetailsFrn(paymentdet, payment);
                if(key != -1)
                    paymentdet.put(key, payment);
                else{
                    key = getLastKey(paymentdet);
                    if(key != -1){
                        paymentdet.put((key + 1), payment);
                    }
                }
            }
        }else{
            paymentdet = new SparseArray<TenderDetails>();
            paymentdet.put(1, payment);
        }
        IvendPOSApp.getSingletonObject().setPaymentDetails(paymentdet);

        // Tablets get onBtnClick then onSaveClick; with a null listener nothing is notified.
        if(CommonMethods.isTablet()){
            if(paymentSelectionListener != null){
                paymentSelectionListener.onBtnClick();
                paymentSelectionListener.onSaveClick();
            }
        }else{
            finishActivityForPhone(activity);
        }

    }

    private static boolean isPaymentDetailsNull(SparseArray<TenderDetails> paymentDetails){
        return paymentDetails == null || paymentDetails.size() == 0 ;
    }

    private static int getLastKey(SparseArray<TenderDetails> paymentsdet){
        int mlastkey = -1;
        if(paymentsdet.size() != 0){
            // SparseArray keeps keys sorted ascending, so the last index holds the largest key.
            mlastkey = paymentsdet.keyAt(paymentsdet.size()-1);
            mlastkey = paymentsdet.keyAt(paymentsdet.size()-1);
        }
        return mlastkey;
    }

    private static int getTenderDetailsFrn(SparseArray<TenderDetails> paymentDetails, TenderDetails tenderDetail){
        int keyValue = -1;
        for(int j = 0; j< paymentDetails.size(); j++){

            int key = paymentDetails.keyAt(j);
            TenderDetails tDetails = paymentDetails.get(key);
            if(tDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency.getValue()){
                // Only the first foreign-currency entry whose id matches ignoring case is used;
                // its amounts are added into the incoming tender, e.g. stored 10/40 plus new 5/20
                // gives 15/60, which replaces it.
                if(tenderDetail.getCurrencyId().equalsIgnoreCase(tDetails.getCurrencyId())){
                    tenderDetail.setForeignCurrencyAmount(tDetails.getForeignCurrencyAmount() + tenderDetail
                            .getForeignCurrencyAmount());
                    tenderDetail.setAmount((tDetails.getAmount()+tenderDetail.getAmount()));
                    keyValue = paymentDetails.keyAt(j);
                    break;
                }
            }
        }
        return keyValue;
    }

    private static void finishActivityForPhone(Activity activity){
        Intent trHomeIntent= new Intent(activity, PhTransactionAmountScreen.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing amount screen, dropping activities
        // above it, instead of stacking a new one.
        trHomeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(trHomeIntent);
        activity.finish();
        if(CommonMethods.isRTL(activity))
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    private static double getForeignCurrencyAmt(double amount, double exchangeRate){
        // Division of doubles, so a zero rate gives infinity or NaN rather than an exception.
        return amount / exchangeRate;
    }
}
