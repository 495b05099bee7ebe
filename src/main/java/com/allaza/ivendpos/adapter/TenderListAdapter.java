/*
 * Shows the full list of tenders, each with an icon and a chevron that switch to disabled versions
 * when the tender cannot be used. The constructor reads the credit-limit flag from the database
 * and the card-processor switches from shared preferences. It also marks a gift certificate sale
 * with a negative transaction total as cash-back, and builds per-position icon arrays. isEnabled
 * and getView both call checkIsEnabled, so the greyed styling always matches what the list lets
 * the user pick. The enable rules switch on the tender's raw type code and depend on transaction
 * type, host state, default customer and demo mode.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums.TenderType;

import java.util.ArrayList;

public class TenderListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String transactionType;
	private int[] drawableIds,drawableIdsDisable;
	private Activity context;
	private ArrayList<PaymentDetails> data = null;
	private boolean checkCustomerCreditLimit;
	private boolean isDefaultCus;
	/**
	 * isAnyPaymentProcessorOn is true if any of the four payment switches in preferences is set.
	 * isFromCashBack is true only for a gift certificate transaction whose current total is below
	 * zero.
	 */
	private boolean isHostActive,isAnyPaymentProcessorOn,isFromCashBack;
	
	public TenderListAdapter(Activity context, ArrayList<PaymentDetails> data, String transactionType,boolean isDefaultCus, boolean isHostActive) {
		this.context = context;
		this.data = data;
		this.isDefaultCus = isDefaultCus;
		this.transactionType = transactionType;
		this.isHostActive = isHostActive;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		InvProductDBHelper product = new InvProductDBHelper();
		product.open();
		checkCustomerCreditLimit = product.checkCustomerCreditLimit();
		product.close();
        boolean isIngenicoOn = AppSharedPreferences.getBoolean("ingenicoPaymentSwitch",false);
        boolean isWisePadOn = AppSharedPreferences.getBoolean("WisePadSwitch",false);
        boolean isHandPointOn = AppSharedPreferences.getBoolean("HandpointPaymentSwitch",false);
        boolean isCardEaseOn = AppSharedPreferences.getBoolean("CardEasePaymentSwitch",false);
        // This lets type codes 1 and 2 stay usable with the host inactive, as long as a card
        // processor is enabled.
        if(isIngenicoOn || isWisePadOn || isHandPointOn || isCardEaseOn){
            isAnyPaymentProcessorOn = true;
        }
        // The transaction type must equal the literal exactly, and a null current transaction
        // leaves the flag false.
        if(IvendPOSApp.getSingletonObject().getTrxTransaction()!=null && transactionType.equals("Gift Certificate")){
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getTotalAmt()<0){
                isFromCashBack = true;
            }
        }
		// Runs last, after data is assigned. The icon arrays are sized once from data, so they
		// only line up with positions while data keeps that size and order.
		getDrawableIds();
	}


	@Override
	public boolean isEnabled(int position) {
        return checkIsEnabled(data.get(position).getType(),position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

    /**
     * Any type code not listed in the switch keeps the initial false, so an unknown tender shows
     * disabled.
     */
    private boolean checkIsEnabled(int type, int position){
        boolean isEnabled = false;
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            // In demo mode a refund enables every tender. Otherwise only StoreCredit is blocked.
            if (transactionType.equalsIgnoreCase("Refund")) {
                isEnabled = true;
            } else if (type == TenderType.StoreCredit.getValue()) {
                isEnabled = false;
            } else {
                isEnabled = true;
            }
        } else {
            // Outside demo mode, a non-refundable tender in a refund is rejected before the type
            // is even checked.
            if (transactionType.equalsIgnoreCase("Refund")
                    && !data.get(position).isIsRefundable()) {
                isEnabled = false;
            } else {
                switch (type) {
                    case 0:
                        isEnabled = true;
                        break;
                    case 1:
                        if (isHostActive) {
                            isEnabled = true;
                        } else {
                            if(isAnyPaymentProcessorOn)
                                isEnabled = true;
                            else
                            isEnabled = false;
                        }
                        break;
                    case 2:
                        if (isHostActive) {
                            isEnabled = true;
                        } else {
                            if(isAnyPaymentProcessorOn)
                                isEnabled = true;
                            else
                                isEnabled = false;
                        }
                        break;
                    case 3:
                        // Code 3 is blocked for refunds and gift certificate sales. Otherwise it
                        // needs the host active.
                        if (transactionType.equalsIgnoreCase("Refund") || transactionType.equalsIgnoreCase("Gift Certificate")) {
                            isEnabled = false;
                        } else {
                            if (isHostActive) {
                                isEnabled = true;
                            } else {
                                isEnabled = false;
                            }
                        }
                        break;
                    case 4:
                        // Code 4 is blocked for a default customer, for the listed order and
                        // payment types, and for gift certificate cash-back. Otherwise it is
                        // allowed with the host active, or with the host inactive only when the
                        // credit-limit flag is false.
                        if (isDefaultCus) {
                            isEnabled = false;
                        } else {
                            if (transactionType.equalsIgnoreCase("Special Order")
                                    || transactionType.equalsIgnoreCase("ARPayment")
                                    || transactionType.equalsIgnoreCase("Layby")
                                    || transactionType.equalsIgnoreCase("Fulfillment")
                                    || transactionType.equalsIgnoreCase("FulFillment List")
                                    || (transactionType.equalsIgnoreCase("Gift Certificate") && isFromCashBack)) {
                                isEnabled = false;
                            } else {
                                if (isHostActive) {
                                    isEnabled = true;
                                } else {
                                    if (checkCustomerCreditLimit) {
                                        isEnabled = false;
                                    } else {
                                        isEnabled = true;
                                    }
                                }
                            }
                        }
                        break;
                    case 5:
                        isEnabled = true;
                        break;
                    case 6:
                        isEnabled = false;
                        break;
                    case 7:
                        if (transactionType.equalsIgnoreCase("Gift Certificate") && isFromCashBack) {
                            isEnabled = false;
                        } else {
                            isEnabled = true;
                        }
                        break;
                    case 8:
                        isEnabled = false;
                        break;
                    case 9:
                        // Code 9 follows the same host rule as code 3, but its exclusions are
                        // refunds and gift certificate cash-back.
                        if (transactionType.equalsIgnoreCase("Refund")|| (transactionType.equalsIgnoreCase("Gift Certificate")
                                && isFromCashBack)) {
                            isEnabled = false;
                        } else {
                            if (isHostActive) {
                                isEnabled = true;
                            } else {
                                isEnabled = false;
                            }
                        }
                        break;
                    case 10:
                        isEnabled = true;
                        break;
                    case 11:
                        // Code 11 is the only code limited to refund-like cases: it needs the host
                        // active and either a refund or gift certificate cash-back.
                        if ((transactionType.equalsIgnoreCase("Refund") || (transactionType.equalsIgnoreCase("Gift Certificate") && isFromCashBack)) && isHostActive) {
                            isEnabled = true;
                        } else {
                            isEnabled = false;
                        }
                        break;
                }
            }
        }
        return isEnabled;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_list_item_tenders,
					null);
			holder = new ViewHolder();
			holder.rowText = (TextView) convertView
					.findViewById(R.id.tenderItemTxt);
			holder.tenderIconImgView = (ImageView)convertView.findViewById(R.id.tenderIconImgView);
			holder.arrowIconImgView = (ImageView)convertView.findViewById(R.id.arrow_icon_tender_list_row);
			CommonMethods.setFortRegular(context, holder.rowText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rowText.setText(data.get(position).getDescription());

        // Computes the same answer that isEnabled gives for this row, so the styling and
        // clickability agree.
        boolean isEnable = checkIsEnabled(data.get(position).getType(),position);
        updateUITextCode(holder.tenderIconImgView, holder.rowText, holder.arrowIconImgView,position,isEnable);
		return convertView;
	}
	
	/**
	 * Picks the normal or disabled icon by position from the arrays built in getDrawableIds, plus
	 * a black or grey text colour and the matching chevron.
	 */
	private void updateUITextCode(ImageView iconImgView, TextView txtView,ImageView downIconImgView, int position,boolean isEnable){
		if(isEnable){
			txtView.setTextColor(ContextCompat.getColor(context ,R.color.black));
			iconImgView.setImageResource(drawableIds[position]);
			downIconImgView.setImageResource(R.drawable.zy_chevron_blue);
		}else{
			txtView.setTextColor(ContextCompat.getColor(context ,R.color.grey));
			iconImgView.setImageResource(drawableIdsDisable[position]);
			downIconImgView.setImageResource(R.drawable.zy_chevron_disable);
		}
	}
	
	class ViewHolder {
		TextView rowText;
		ImageView tenderIconImgView, arrowIconImgView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	
	/**
	 * Maps each row's tender type to a pair of drawables. A type matching none of the branches
	 * leaves 0 in both arrays at that position.
	 */
	private void getDrawableIds(){
    	drawableIds = new int[data.size()];
    	drawableIdsDisable = new int[data.size()];
    	for(int i=0; i<data.size();i++){
    		if(data.get(i).getType() == TenderType.Cash.getValue()){
    			drawableIds[i] = R.drawable.zy_cash;
				 drawableIdsDisable[i] = R.drawable.zy_cash_dis;
    		} else if(data.get(i).getType() == TenderType.CreditCard.getValue()){
    			drawableIds[i] = R.drawable.zy_credit_card;
				drawableIdsDisable[i] = R.drawable.zy_credit_card_dis;
			} else if(data.get(i).getType() == TenderType.DebitCard.getValue()){
    			drawableIds[i] = R.drawable.zy_debit_card;
				drawableIdsDisable[i] = R.drawable.zy_debit_card_dis;
			} else if(data.get(i).getType() == TenderType.Check.getValue()){
    			drawableIds[i] = R.drawable.zy_check;
				drawableIdsDisable[i] = R.drawable.zy_check_dis;
			} else if(data.get(i).getType() ==TenderType.Loyalty.getValue()){
    			drawableIds[i] = R.drawable.zy_loyalty_tender;
				drawableIdsDisable[i] = R.drawable.zy_loyalty_tender_dis;
			} else if(data.get(i).getType() ==TenderType.GiftCertificate.getValue()){
    			drawableIds[i] = R.drawable.zy_gift_card;
				drawableIdsDisable[i] = R.drawable.zy_gift_card_dis;
			} else if(data.get(i).getType() ==TenderType.OnAccount.getValue()){
    			drawableIds[i] = R.drawable.zy_on_account;
				// Unlike the earlier types, OnAccount, ForeignCurrency and Custom use their
				// selected-state drawables as the disabled image.
				drawableIdsDisable[i] = R.drawable.zy_on_account_sel;
			} else if(data.get(i).getType() ==TenderType.ForeignCurrency.getValue()){
    			drawableIds[i] = R.drawable.zy_foreign_currency;
				drawableIdsDisable[i] = R.drawable.zy_foreign_currency_sel;
			} else if(data.get(i).getType() ==TenderType.Custom.getValue()){
    			drawableIds[i] = R.drawable.zy_custom_tender;
				drawableIdsDisable[i] = R.drawable.zy_custom_tender_sel;
			}else if(data.get(i).getType() ==TenderType.StoreCredit.getValue()){
                drawableIds[i] = R.drawable.zy_store_credit;
                drawableIdsDisable[i]=R.drawable.zy_store_credit_dis;
            }

    	}
    }
	
}
