/*
 * Binds the tenders entered for a payment to list rows, showing each one's icon, description and
 * amount, and passes delete taps back to a listener. Tenders are stored in a SparseArray keyed by
 * int, and a row position is turned into a key with keyAt, which orders the keys ascending. The
 * tender type picks the row's icon, whether its arrow is shown, and whether the amount uses the
 * tender's own currency or the app's. Both delete controls call the same listener method and
 * differ only in a flag.
 */
package com.allaza.ivendpos.zphone.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums.TenderType;
import com.allaza.ivendpos.utility.Mylog;

public class PhPaymentTransactionAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private PaymentAdapterListener paymentAdapterListener;
	private SparseArray<TenderDetails> paymentDetailsArray;
	private BaseActivity context;
	/**
	 * Read once from the app singleton at construction, so a later currency change appears only in
	 * a new adapter.
	 */
	private String currencySymbol;

	public static class ViewHolder
	{
		TextView transactionDesTxt;
		ImageView imgtglBtn;
		TextView amountTxt;
		Button btnToDel;
		ImageView tenderIconImgView;
		ImageView deleteTrashIcon;

	}

	public PhPaymentTransactionAdapter(BaseActivity context, SparseArray<TenderDetails> paymentDetailsArray, PaymentAdapterListener paymentAdapterListener)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.paymentDetailsArray = paymentDetailsArray;
		this.paymentAdapterListener = paymentAdapterListener;
		this.context = context;
		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
	}

	public int getCount()
	{
		return paymentDetailsArray.size();
	}

	public Object getItem(int position)
	{
		// No tender is exposed through getItem; callers reach tenders through the SparseArray and
		// the listener.
		return null;
	}

	public long getItemId(int position)
	{
		// Returns the row position, not the SparseArray key.
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		// Inflates and caches the child views only for a new row, and reuses the cached holder
		// when a row is recycled.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.list_item_complete_payment, null);
			holder = new ViewHolder();
			holder.transactionDesTxt = (TextView) convertView.findViewById(R.id.transactionDescriptionCompleteTransaction);
			holder.imgtglBtn = (ImageView) convertView.findViewById(R.id.imageArrowOneTimeCustomer);
			holder.amountTxt = (TextView) convertView.findViewById(R.id.transactionAmountCompleteTransaction);

			holder.btnToDel = (Button) convertView.findViewById(R.id.btnToDelPayment);

			holder.tenderIconImgView = (ImageView) convertView.findViewById(R.id.tenderIconImgView);
			holder.deleteTrashIcon = (ImageView) convertView.findViewById(R.id.deleteTrashIcon);
			CommonMethods.setFortRegular(context, holder.transactionDesTxt, holder.amountTxt);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// keyAt maps the position to the position-th smallest key, e.g. keys 3 and 7 put key 7 at
		// position 1.
		int tenderType = paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getTenderType();

		putIconForTenderType(holder.tenderIconImgView, tenderType);

		// The arrow appears only for cash, on-account, loyalty, foreign-currency and custom
		// tenders, and is hidden for the rest.
		if (tenderType != -1 && (tenderType == TenderType.Cash.getValue() || tenderType == TenderType.OnAccount.getValue() || tenderType == TenderType.Loyalty.getValue() || tenderType == TenderType.ForeignCurrency.getValue()
				|| tenderType == TenderType.Custom.getValue()))
		{
			holder.imgtglBtn.setVisibility(View.VISIBLE);
		} else
		{
			holder.imgtglBtn.setVisibility(View.GONE);
		}

		holder.transactionDesTxt.setText(paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getTenderID());

		if (tenderType != -1 && (tenderType == TenderType.ForeignCurrency.getValue() || tenderType == TenderType.Custom.getValue()))
		{
			Mylog.i("Adapter", "FrnCurAmt=" + paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getForeignCurrencyAmount());

			// A foreign-currency or custom tender shows its own symbol with the foreign amount, or
			// with the base amount when the foreign amount is 0.
			if (paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getForeignCurrencyAmount() != 0)
			{
				holder.amountTxt.setText(paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getCurrencySymbol() + CommonMethods.getDoubleFormat(paymentDetailsArray.get(paymentDetailsArray.keyAt(position))
						.getForeignCurrencyAmount()));
			} else
			{
				holder.amountTxt.setText(paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getCurrencySymbol() + CommonMethods.getDoubleFormat(paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getAmount().doubleValue()));
			}

		} else
		{
			// Every other tender type uses the app-wide currency symbol.
			holder.amountTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(paymentDetailsArray.get(paymentDetailsArray.keyAt(position)).getAmount().doubleValue()));
		}

		// Listeners are set on each bind, so a recycled row reports its current position rather
		// than the one it was first built for.
		holder.deleteTrashIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Mylog.i("Purchase", "Position" + position);
				if (paymentAdapterListener != null)
				{
					// Passes the SparseArray key, not the list position, and true to mark the
					// trash icon as the source.
					paymentAdapterListener.deletePayment(paymentDetailsArray.get(paymentDetailsArray.keyAt(position)), paymentDetailsArray.keyAt(position), true);
				}

			}
		});

		holder.btnToDel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (paymentAdapterListener != null)
				{
					// Same call as the trash icon, with false to mark this button as the source.
					paymentAdapterListener.deletePayment(paymentDetailsArray.get(paymentDetailsArray.keyAt(position)), paymentDetailsArray.keyAt(position), false);
				}
			}
		});

		return convertView;
	}

	private void putIconForTenderType(ImageView tenderIconImgView, int tenderType)
	{

		// Credit and debit share the card icon, while on-account, foreign-currency, custom and
		// unknown types all fall back to the cash icon.
		if (tenderType == TenderType.Cash.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_cash);
		} else if (tenderType == TenderType.CreditCard.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_credit_card);
		} else if (tenderType == TenderType.DebitCard.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_credit_card);
		} else if (tenderType == TenderType.Check.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_check);
		} else if (tenderType == TenderType.Loyalty.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_loyalty_tender);
		} else if (tenderType == TenderType.GiftCertificate.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_gift_card);
		} else if (tenderType == TenderType.OnAccount.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_cash);
		} else if (tenderType == TenderType.ForeignCurrency.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_cash);
		} else if (tenderType == TenderType.Custom.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_cash);
		} else if (tenderType == TenderType.StoreCredit.getValue())
		{
			tenderIconImgView.setImageResource(R.drawable.zy_store_credit);
		} else
		{
			tenderIconImgView.setImageResource(R.drawable.zy_cash);
		}
	}

	public interface PaymentAdapterListener
	{
		/**
		 * The position argument receives the tender's SparseArray key.
		 */
		public void deletePayment(TenderDetails object, int position, boolean fromTrashIcon);
	}

}
