/*
 * Runs the payment step of a transaction: it shows the amount payable, amount paid and balance
 * due, lists the payments already taken, and passes button and row actions to a host listener.
 * onCreate reads the amount, transaction type and header values from the arguments, inflates the
 * layout, checks the cash tender in TenderDBHelper and sets the first button states. onCreateView
 * then builds the list from the payment SparseArray held by the IvendPOSApp singleton and
 * recomputes the totals from it. PaymentListLogic deletes payments and calls back through
 * notifyListAdapter and setServerStatus. Refunds and gift certificates with a negative total show
 * their amounts with a leading minus sign.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphone.adapter.PhPaymentTransactionAdapter;
import com.allaza.ivendpos.zphoneTransaction.PaymentListLogic;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * The fragment handles the clicks on the two bottom buttons and answers the Yes/No delete dialog.
 * It also receives callbacks from the payment adapter and from PaymentListLogic.
 */
public class TransactionAmountFragment extends BaseFragment implements View.OnClickListener,
        OnCustomConflictDialogCancelOkListner,
        PhPaymentTransactionAdapter.PaymentAdapterListener,
        OnCustomDialogCancelOkListner, PaymentListLogic.PaymentListLogicInterface {
    static final String TAG = "TransactionAmountFragment";


    private Toolbar toolbar;
    private TextView toolbarTitleTransaction;

    // for swipe left
    private int REL_SWIPE_MIN_DISTANCE;
    /**
     * The swipe thresholds are in pixels. onCreate sets them from the screen density, so a swipe
     * covers the same physical distance on every screen.
     */
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * ***************
     * Variables Declaration
     * **************
     */
    private TextView transactionTypeTxt, posCodeTxt, businessDateTxt, userNameTxt, payableAmountTxt, paidAmountTxt,
            balanceDueTxt, tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue;

    /**
     * The host activity, stored in onCreate. It is used to inflate the layout and to build colour
     * lists.
     */
    private Activity context;
    private String transactionType, currencySymbol;
    /**
     * The adapter position under the point where the last fling started, set in onFling. It is -1
     * (ListView.INVALID_POSITION) when the fling did not start over a row.
     */
    private int mPosition = 0;
    private Button quickCashCompleteTxtView, completeTxtView;
    private ListView amountPaidItemList;
    private PhPaymentTransactionAdapter paymentTransactionAdapter;
    /**
     * Starts as the TotalAmount argument, default 0.0, and is rounded half up to 2 decimals.
     * Surcharges and discounts are applied to it each time the balance is recomputed, but they are
     * never stored back into it.
     */
    private double totalAmt;
    /**
     * deletePayment holds a payment here while the Yes/No dialog is open, so that onDialogOkClick
     * can delete it later.
     */
    private TenderDetails deletedTenderDetails;
    private int deletedPaymentKey;
    /**
     * isCashTenderRefundable is only queried for refunds and for gift certificates with a negative
     * total, and stays false otherwise. isServerReachable keeps its last value and is passed with
     * every bottom-button navigation.
     */
    private boolean isCashTenderRefundable, isCashTenderAvail, isServerReachable;


    /**
     * The layout is inflated once in onCreate without a parent and returned by onCreateView. Its
     * views therefore exist early enough for onCreate to fill them.
     */
    private View viewer;
    private PaymentListLogic paymentListLogic;
    private ImageView rightOnlineOffline, customerEditButton;

    /**
     * Held weakly, so the fragment does not keep the host alive. Every use calls get() and skips
     * the callback when the result is null.
     */
    private WeakReference<FragmentResultListener> mFragmentResultListenerRef;

    @Override
    public void setServerStatus(int networkStatus) {
        // The isAdded check avoids calling getActivity while the fragment is detached. A status
        // that arrives then is dropped, and isServerReachable keeps its previous value (initially
        // false).
        if (isAdded()) {
            // Only MSG_SERVER_NOT_REACHABLE marks the server unreachable; every other status counts
            // as reachable.
            if (networkStatus == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                isServerReachable = false;
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            } else {
                isServerReachable = true;
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            }
        }
    }

    /**
     * The factory only stores the listener. onCreate and setBackGroundTextViewDetails read
     * TransactionType, TotalAmount, CustomerName, BusinessDate, POSCode and UserName from the
     * arguments, so the caller must set those too. Because the listener is held weakly, the caller
     * has to keep a strong reference to it elsewhere.
     */
    public static TransactionAmountFragment newInstance(FragmentResultListener fragmentResultListener) {
        TransactionAmountFragment transactionAmountFragment = new TransactionAmountFragment();
        transactionAmountFragment.setFragmentResultListener(fragmentResultListener);
        return transactionAmountFragment;
    }

    private void setFragmentResultListener(FragmentResultListener fragmentResultListener) {
        this.mFragmentResultListenerRef = new WeakReference<>(fragmentResultListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            totalAmt = getArguments().getDouble("TotalAmount", 0.0);
            transactionType = getArguments().getString("TransactionType");
        }

        // PaymentListLogic gets the transaction type that was just read, so the arguments must be
        // read first. The cast requires the host to be a BaseActivity.
        paymentListLogic = new PaymentListLogic((BaseActivity) getActivity(), transactionType, this);
        context = getActivity();
        viewer = context.getLayoutInflater().inflate(R.layout.transaction_amt_fragment, null);
        // Views must be bound and the toolbar set up before the setText and button-state calls
        // further down in onCreate.
        findViewById(viewer);
        intiToolBarAndNavDrawer(viewer);

        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        TenderDBHelper tenderDBHelper = new TenderDBHelper();
        tenderDBHelper.open();
        isCashTenderAvail = tenderDBHelper.isCashTenderAvailable();
        // Refundability is looked up only when money goes back to the customer: a Refund, or a
        // Gift Certificate whose total is below zero. onQuickCashBtnClick checks the flag only in
        // those same cases.
        if (isCashTenderAvail) {
            if (transactionType.equalsIgnoreCase("Refund") || (transactionType.equalsIgnoreCase("Gift Certificate")
                    && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)) {
                isCashTenderRefundable = tenderDBHelper.isCashTenderRefundable();
            }
        }
        tenderDBHelper.close();


        if (getArguments() != null) {
            String tempCustomerName;
            String customerName = getArguments().getString("CustomerName");
            AddProductTransactionDBHelper addProductTransactionDBHelper;
            // A name longer than 20 characters is cut to its first 19. For example, a 25-character
            // name shows 19 characters, while a name of exactly 20 is shown whole.
            if (customerName.length() > 20) {
                tempCustomerName = getArguments().getString("CustomerName").substring(0, 19);
            } else {
                tempCustomerName = getArguments().getString("CustomerName");

            }

            addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            // The toolbar title becomes "<customer id> : <name>", with the id looked up from the
            // current customer key held in the singleton.
            String customerId = addProductTransactionDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
            addProductTransactionDBHelper.close();

            toolbarTitleTransaction.setText(customerId + " : " + tempCustomerName);
        }

        // All three branches round the total half up to 2 decimals (7.456 becomes 7.46) and show
        // it as both the payable amount and the balance due. The minus for refunds and negative
        // gift certificates is added only to the text; totalAmt itself keeps its sign.
        if (transactionType.trim().equalsIgnoreCase("Refund")) {
            totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
            setTextViewText(payableAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));

        } else if (transactionType.trim().equalsIgnoreCase("Gift Certificate")) {
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
                totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
                setTextViewText(payableAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            } else {
                totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
                setTextViewText(payableAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            }

        } else {

            totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
            setTextViewText(payableAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
            setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));

        }
        setBackGroundTextViewDetails();
        setTextViewText(paidAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(0.0));

        // For Special Order and Layby, a zero total turns Complete on and Quick Cash off straight
        // away. In every other case Complete starts disabled until setPanelTextViews finds a
        // balance of zero or less.
        if (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Layby")) {
            if (totalAmt == 0.0) {
                quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashCompleteTxtView.setEnabled(false);
                quickCashCompleteTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                completeTxtView.setEnabled(true);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.cash_complete_selector), null, null);
                completeTxtView.setTextColor(CommonMethods.getTextColorList(context));
            } else {
                completeTxtView.setEnabled(false);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.complete_icon_sel), null, null);
                completeTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            }

        } else {
            completeTxtView.setEnabled(false);
            completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.cash_complete_selector), null, null);
            completeTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        }

        quickCashCompleteTxtView.setOnClickListener(this);
        completeTxtView.setOnClickListener(this);
        amountPaidItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked row position is used as an index into the SparseArray through keyAt.
                // This relies on the adapter listing the entries in the array's ascending-key
                // order.
                SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                if (paymentDetails != null && paymentDetails.size() >= 0) {
                    TenderDetails tenderDet = paymentDetails.get(paymentDetails.keyAt(position));
                    int tenderType = tenderDet.getTenderType();

                    // Only Cash, OnAccount, Loyalty, ForeignCurrency and Custom payments lead
                    // anywhere when tapped. The host receives the SparseArray key, not the row
                    // position.
                    if (tenderType == IvendEnums.TenderType.Cash.getValue()
                            || tenderType == IvendEnums.TenderType.OnAccount.getValue()
                            || tenderType == IvendEnums.TenderType.Loyalty.getValue()
                            || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                            || tenderType == IvendEnums.TenderType.Custom.getValue()) {
                        FragmentResultListener fragmentResultListener = mFragmentResultListenerRef.get();
                        if (fragmentResultListener != null) {
                            fragmentResultListener.onListItemClickNavigation(paymentDetails.keyAt(position), tenderDet.getTenderType(),
                                    tenderDet.getTenderID(), tenderDet.getPaymentTypeKey(), tenderDet.isHasAuthorization());
                        }
                    }
                }
            }
        });

        //****************** swipe left functionality start *********************

        // for swipe left
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to px with densityDpi / 160 and rounds by adding 0.5. At 320 dpi this gives
        // 240 px minimum distance, 500 px maximum vertical drift and 400 px/s minimum velocity.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        // MyGestureDetector never returns true from onFling, so a fling does not consume the
        // event. The ListView keeps its own scrolling and item clicks.
        final GestureDetector gestureDetector = new GestureDetector(context, new MyGestureDetector());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        };
        amountPaidItemList.setOnTouchListener(gestureListener);

        //****************** swipe left functionality end ***********************
    }

    /**
     * Reveals the delete button on at most one row at a time. visibleChildPosition holds that
     * row's child index among the views currently laid out, or -1 when no row is open. A left
     * swipe closes the open row, or opens the swiped row if none is open. A right swipe closes the
     * open row, or resets the swiped row to its normal icons.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        int visibleChildPosition = -1;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            ListView listView = amountPaidItemList;
            if (listView != null && e1 != null && e2 != null) {
                // The row is taken from where the fling started, not where it ended.
                mPosition = listView.pointToPosition((int) e1.getX(), (int) e1.getY());

                try {
                    // A fling that drifts vertically more than REL_SWIPE_MAX_OFF_PATH counts as a
                    // scroll and is ignored.
                    if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
                        return false;
                    }
                    // A left swipe needs the start x minus the end x to exceed
                    // REL_SWIPE_MIN_DISTANCE, and the horizontal speed to exceed
                    // REL_SWIPE_THRESHOLD_VELOCITY. At 160 dpi these are 120 px and 200 px/s.
                    if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                        if (listView != null && mPosition >= 0) {
                            // If a row is already open, any left swipe closes that row instead of
                            // opening the swiped one. Closing hides the delete button and brings
                            // back the trash icon.
                            if (visibleChildPosition != -1) {
                                View view = listView.getChildAt(visibleChildPosition);
                                if (view != null) {
                                    Button deleteCartItemButton = (Button) view.findViewById(R.id.btnToDelPayment);
                                    ImageView imageArrowOneTimeCustomer = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                    deleteCartItemButton.setVisibility(View.GONE);
                                    Mylog.e("PaymentScreen","visibleChildPosition1=" + visibleChildPosition);
                                    SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                                    // Adds the first visible position to turn the stored child
                                    // index back into an adapter index, so the tender behind that
                                    // row can be found.
                                    int paymentIndex = visibleChildPosition + listView.getFirstVisiblePosition();
                                    if (paymentDetails != null && paymentDetails.get(paymentDetails.keyAt(paymentIndex)) != null) {
                                        int tenderType = paymentDetails.get(paymentDetails.keyAt(paymentIndex)).getTenderType();
                                        Mylog.e("PaymentScreen","tenderType1=" + tenderType);
                                        // The arrow comes back only for the five tender types that
                                        // navigate on tap, matching the item click handler.
                                        if (tenderType != -1 && (tenderType == IvendEnums.TenderType.Cash.getValue()
                                                || tenderType == IvendEnums.TenderType.OnAccount.getValue()
                                                || tenderType == IvendEnums.TenderType.Loyalty.getValue()
                                                || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                                                || tenderType == IvendEnums.TenderType.Custom.getValue())) {
                                            imageArrowOneTimeCustomer.setVisibility(View.VISIBLE);

                                        } else {
                                            imageArrowOneTimeCustomer.setVisibility(View.GONE);
                                        }

                                    } else {
                                        imageArrowOneTimeCustomer.setVisibility(View.GONE);
                                    }

                                    deleteTrashIcon.setVisibility(View.VISIBLE);
                                }
                                // Cleared even if the child view is no longer laid out, so the
                                // next left swipe opens a row again.
                                visibleChildPosition = -1;
                            } else {
                                // getChildAt takes an index among the visible children, so the
                                // first visible position is subtracted. With the first visible
                                // position at 3 and the swipe on position 5, the child index is 2.
                                visibleChildPosition = mPosition - listView.getFirstVisiblePosition();
                                View view = listView.getChildAt(visibleChildPosition);
                                if (view != null) {
                                    Button deleteCartItemButton = (Button) view.findViewById(R.id.btnToDelPayment);
                                    ImageView imageArrowOneTimeCustomer = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                    deleteCartItemButton.setVisibility(View.VISIBLE);
                                    imageArrowOneTimeCustomer.setVisibility(View.GONE);
                                    deleteTrashIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                        if (listView != null && mPosition >= 0) {
                            if (visibleChildPosition != -1) {
                                View view = listView.getChildAt(visibleChildPosition);
                                if (view != null) {
                                    Button deleteCartItemButton = (Button) view.findViewById(R.id.btnToDelPayment);
                                    ImageView imageArrowOneTimeCustomer = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                    deleteCartItemButton.setVisibility(View.GONE);
                                    Mylog.e("PaymentScreen","visibleChildPosition2=" + visibleChildPosition);
                                    SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                                    int paymentIndex = visibleChildPosition + listView.getFirstVisiblePosition();
                                    if (paymentDetails != null && paymentDetails.get(paymentDetails.keyAt(paymentIndex)) != null) {
                                        int tenderType = paymentDetails.get(paymentDetails.keyAt(paymentIndex)).getTenderType();
                                        Mylog.e("PaymentScreen","tenderType2=" + tenderType);
                                        if (tenderType != -1 && (tenderType == IvendEnums.TenderType.Cash.getValue()
                                                || tenderType == IvendEnums.TenderType.OnAccount.getValue()
                                                || tenderType == IvendEnums.TenderType.Loyalty.getValue()
                                                || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                                                || tenderType == IvendEnums.TenderType.Custom.getValue())) {
                                            imageArrowOneTimeCustomer.setVisibility(View.VISIBLE);

                                        } else {
                                            imageArrowOneTimeCustomer.setVisibility(View.GONE);
                                        }

                                    } else {
                                        imageArrowOneTimeCustomer.setVisibility(View.GONE);

                                    }



                                    deleteTrashIcon.setVisibility(View.VISIBLE);
                                    visibleChildPosition = -1;
                                }
                            } else {
                                // No row is open, so the swiped row is only put back to its normal
                                // state. Here mPosition is used directly as the SparseArray index.
                                View view = listView.getChildAt(mPosition - listView.getFirstVisiblePosition());
                                if (view != null) {
                                    Button deleteCartItemButton = (Button) view.findViewById(R.id.btnToDelPayment);
                                    ImageView imageArrowOneTimeCustomer = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                    deleteCartItemButton.setVisibility(View.GONE);
                                    Mylog.e("PaymentScreen","visibleChildPosition3=" + (mPosition - listView.getFirstVisiblePosition()));
                                    SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                                    if (paymentDetails != null && paymentDetails.get(paymentDetails.keyAt(mPosition)) != null) {
                                        int tenderType = paymentDetails.get(paymentDetails.keyAt(mPosition)).getTenderType();
                                        Mylog.e("PaymentScreen","tenderType3=" + tenderType);
                                        if (tenderType != -1 && (tenderType == IvendEnums.TenderType.Cash.getValue()
                                                || tenderType == IvendEnums.TenderType.OnAccount.getValue()
                                                || tenderType == IvendEnums.TenderType.Loyalty.getValue()
                                                || tenderType == IvendEnums.TenderType.ForeignCurrency.getValue()
                                                || tenderType == IvendEnums.TenderType.Custom.getValue())) {
                                            imageArrowOneTimeCustomer.setVisibility(View.VISIBLE);

                                        } else {
                                            imageArrowOneTimeCustomer.setVisibility(View.GONE);
                                        }

                                    } else {
                                        imageArrowOneTimeCustomer.setVisibility(View.GONE);
                                    }


                                    deleteTrashIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Mylog.e("TransactionAmountFragment", e.getLocalizedMessage());
                }
            }
            return false;
        }
    }

    /**
     * Returns the view inflated in onCreate rather than inflating a new one. The list and totals
     * are rebuilt from the singleton's payments every time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        invalidateListView();
        setCustomTxt(viewer);
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View parent) {
        toolbar = (Toolbar) parent.findViewById(R.id.toolbar);
        rightOnlineOffline = (ImageView) parent.findViewById(R.id.rightOnlineOffline);

        // A long press on the toolbar shows information for the current customer key. Returning
        // false leaves the event unconsumed.
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String customerId = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(getActivity(), customerId);
                return false;
            }
        });

        customerEditButton = (ImageView) parent.findViewById(R.id.customerEditButton);
        customerEditButton.setVisibility(View.GONE);
        toolbarTitleTransaction = (TextView) parent.findViewById(R.id.toolbar_title_transaction);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);

        customerEditButton.setOnClickListener(this);
    }

    /**
     * The id names differ from the roles: the payable amount, paid amount and balance due go into
     * tv_discount_val, tv_subTotal_val and tv_tax_val. setCustomTxt labels these rows
     * Payment_Amount, Payment_PaidAmount and Payment_BalanceDue.
     */
    private void findViewById(View layout) {
        transactionTypeTxt = (TextView) layout.findViewById(R.id.tv_transactionType_payment_complete);
        posCodeTxt = (TextView) layout.findViewById(R.id.tv_posCode_value_payment_complete);
        businessDateTxt = (TextView) layout.findViewById(R.id.businessDateTxt);
        userNameTxt = (TextView) layout.findViewById(R.id.userNameTxt);
        payableAmountTxt = (TextView) layout.findViewById(R.id.tv_discount_val);
        paidAmountTxt = (TextView) layout.findViewById(R.id.tv_subTotal_val);
        balanceDueTxt = (TextView) layout.findViewById(R.id.tv_tax_val);
        quickCashCompleteTxtView = (Button) layout.findViewById(R.id.iv_quickComplete);
        completeTxtView = (Button) layout.findViewById(R.id.iv_completeTransaction);
        // Add Tender is the phone's; the tablet lists the tenders beside this pane.
        layout.findViewById(R.id.iv_addTender).setVisibility(View.GONE);
        amountPaidItemList = (ListView) layout.findViewById(R.id.lvTransactionPaidItems);

        tvBusinessDateValue = (TextView) layout.findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = (TextView) layout.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue= (TextView) layout.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue= (TextView) layout.findViewById(R.id.userNameTxt_value);

        CommonMethods.setFortRegular(getActivity(), transactionTypeTxt, posCodeTxt,
                businessDateTxt, userNameTxt, payableAmountTxt, paidAmountTxt, balanceDueTxt, quickCashCompleteTxtView, completeTxtView
                ,tvBusinessDateValue,tvTrxTypeValue,tvPOSCodeValue,tvUserNameValue);
    }

    @Override
    public void onClick(View v) {
        // Only the Quick Cash and Complete buttons are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_quickComplete:
                onQuickCashBtnClick();
                break;

            case R.id.iv_completeTransaction:
                onCashCompleteBtnClick();
                break;
        }
    }

    /**
     * Quick Cash requires a cash tender. Outgoing-money transactions also require the cash tender
     * to be refundable; otherwise an alert is shown. The host receives the balance due as the
     * displayed text, including the currency symbol and any leading minus.
     */
    private void onQuickCashBtnClick() {


        if (isCashTenderAvail) {
            // By De Morgan, this is true unless the transaction is a Refund, or a Gift Certificate
            // with a negative total.
            if (!transactionType.equalsIgnoreCase("Refund") && (!transactionType.equalsIgnoreCase("Gift Certificate")
                    || !(IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0))) {
                FragmentResultListener fragmentResultListener = mFragmentResultListenerRef.get();
                if (fragmentResultListener != null) {
                    fragmentResultListener.onBottomClickNavigation("QuickCashComplete", balanceDueTxt.getText().toString().trim(), isServerReachable);
                }
            } else if (isCashTenderRefundable) {
                FragmentResultListener fragmentResultListener = mFragmentResultListenerRef.get();
                if (fragmentResultListener != null) {
                    fragmentResultListener.onBottomClickNavigation("QuickCashComplete", balanceDueTxt.getText().toString().trim(), isServerReachable);
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                        R.string.TransactionPayment_QuickCashNotAllowedError, "TransactionPayment_QuickCashNotAllowedError", null);
            }

        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Transaction_CashTenderError, "Transaction_CashTenderError", null);

        }
    }

    /**
     * No checks are made here. Whether the button is enabled, as set by setPanelTextViews, decides
     * if the click can happen.
     */
    private void onCashCompleteBtnClick() {

        FragmentResultListener fragmentResultListener = mFragmentResultListenerRef.get();
        if (fragmentResultListener != null) {
            fragmentResultListener.onBottomClickNavigation("Complete", balanceDueTxt.getText().toString().trim(), isServerReachable);
        }
    }

    /**
     * Builds a new adapter over the singleton's current SparseArray on each call. When that array
     * is null the list is left as it was, and the totals are still recomputed with nothing paid.
     */
    public void invalidateListView() {

        // get the updated AddPayment Details Array for transaction
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (paymentDetails != null) {
            paymentTransactionAdapter = new PhPaymentTransactionAdapter((BaseActivity) getActivity(), paymentDetails, this);
            amountPaidItemList.setAdapter(paymentTransactionAdapter);
        }
        setPanelTextViews(paymentDetails);
    }

    /**
     * Net payable is the total plus every payment's surcharge minus its discount, and paid is the
     * sum of the amounts. Balance is net minus paid. For example, a total of 100 with one 60
     * payment carrying a 2 surcharge gives net 102, paid 60 and balance 42. Rounding half up to 2
     * decimals is applied only after summing.
     */
    public void setPanelTextViews(SparseArray<TenderDetails> paymentDetails) {

        double netPayableAmt = totalAmt;
        double pAmount = 0;
        if (paymentDetails != null && paymentDetails.size() > 0) {
            for (int i = 0; i < paymentDetails.size(); i++) {
                pAmount += paymentDetails.get(paymentDetails.keyAt(i)).getAmount();
                netPayableAmt = netPayableAmt + paymentDetails.get(paymentDetails.keyAt(i)).getSurchargeAmt()
                        - paymentDetails.get(paymentDetails.keyAt(i)).getDiscountAmt();
            }
        }
        double balanceDue = netPayableAmt - pAmount;

        Mylog.e("TransactionAmountScreen", "balanceDue=" + balanceDue + " netPayableAmt=" + netPayableAmt + " paidAmt=" + pAmount + " totalAmt=" + totalAmt);

        pAmount = CommonMethods.round(pAmount, 2, BigDecimal.ROUND_HALF_UP);
        totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
        balanceDue = CommonMethods.round(balanceDue, 2, BigDecimal.ROUND_HALF_UP);

        // A balance of zero or less (fully paid or overpaid) enables Complete and disables Quick
        // Cash; a positive balance does the reverse. For Special Order and Layby, a zero total
        // enables Complete and leaves Quick Cash as it was.
        if (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Layby")) {

            if (totalAmt == 0) {
                completeTxtView.setEnabled(true);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.cash_complete_selector), null, null);
                completeTxtView.setTextColor(CommonMethods.getTextColorList(context));
            } else if (balanceDue <= 0) {
                completeTxtView.setEnabled(true);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.cash_complete_selector), null, null);
                completeTxtView.setTextColor(CommonMethods.getTextColorList(context));
                quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashCompleteTxtView.setEnabled(false);
                quickCashCompleteTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            } else {
                completeTxtView.setEnabled(false);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.complete_icon_sel), null, null);
                completeTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash), null, null);
                quickCashCompleteTxtView.setEnabled(true);
                quickCashCompleteTxtView.setTextColor(CommonMethods.getTextColorList(getActivity()));
            }
        } else {
            if (balanceDue <= 0) {
                completeTxtView.setEnabled(true);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.cash_complete_selector), null, null);
                completeTxtView.setTextColor(CommonMethods.getTextColorList(context));
                quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashCompleteTxtView.setEnabled(false);
                quickCashCompleteTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            } else {

                completeTxtView.setEnabled(false);
                completeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.complete_icon_sel), null, null);
                completeTxtView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                quickCashCompleteTxtView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash), null, null);
                quickCashCompleteTxtView.setEnabled(true);
                quickCashCompleteTxtView.setTextColor(CommonMethods.getTextColorList(getActivity()));
            }
        }
        // The sign rule matches onCreate: Refunds and negative gift certificates get a text minus
        // before the paid amount and the balance.
        if (transactionType.equalsIgnoreCase("Refund")) {
            setTextViewText(paidAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(pAmount));
            setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(balanceDue));

        } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
                setTextViewText(paidAmountTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(pAmount));
                setTextViewText(balanceDueTxt, "-" + currencySymbol + CommonMethods.getDoubleFormat(balanceDue));
            } else {
                setTextViewText(paidAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(pAmount));
                setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(balanceDue));
            }
        } else {
            setTextViewText(paidAmountTxt, currencySymbol + CommonMethods.getDoubleFormat(pAmount));
            setTextViewText(balanceDueTxt, currencySymbol + CommonMethods.getDoubleFormat(balanceDue));
        }
    }

    /**
     * Only the labels depend on isCustomTextNeeded: custom language text when it is set, string
     * resources otherwise. Both branches fill the values the same way from the arguments, each
     * prefixed with ":   ". getArguments() must be non-null here.
     */
    private void setBackGroundTextViewDetails() {
        if (IvendPOSApp.isCustomTextNeeded) {
            businessDateTxt.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", context, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", context, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", context, R.string.Login_UserName));
            posCodeTxt.setText(IvendPOSApp.getCustomLangText("Receipt_POS", context, R.string.Receipt_POS) + " " + IvendPOSApp.getCustomLangText("Customer_Code", context, R.string.Customer_Code));

            tvBusinessDateValue.setText(":   " + getArguments().getString("BusinessDate"));
            tvTrxTypeValue.setText(":   " + getArguments().getString("TransactionType"));
            tvPOSCodeValue.setText(":   " + getArguments().getString("POSCode"));
            tvUserNameValue.setText(":   " + getArguments().getString("UserName"));


        } else {
            businessDateTxt.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCodeTxt.setText(getResources().getString(R.string.Receipt_POS) + " " + getResources().getString(R.string.Customer_Code));

            tvBusinessDateValue.setText(":   " + getArguments().getString("BusinessDate"));
            tvTrxTypeValue.setText(":   " + getArguments().getString("TransactionType"));
            tvPOSCodeValue.setText(":   " + getArguments().getString("POSCode"));
            tvUserNameValue.setText(":   " + getArguments().getString("UserName"));


        }
    }

    /**
     * Sets fonts on the label views and, when custom text is enabled, overrides their wording by
     * key. The two buttons are looked up as TextView, which works because Button extends TextView.
     */
    private void setCustomTxt(View layout) {
        TextView discountTxt = (TextView) layout.findViewById(R.id.tv_discount);
        TextView subTotalTxt = (TextView) layout.findViewById(R.id.tv_subTotal);
        TextView taxTxt = (TextView) layout.findViewById(R.id.tv_tax);
        TextView quickCashTxt = (TextView) layout.findViewById(R.id.iv_quickComplete);
        TextView completeTxt = (TextView) layout.findViewById(R.id.iv_completeTransaction);

        CommonMethods.setFortRegular(getActivity(), discountTxt, subTotalTxt, taxTxt, businessDateTxt, quickCashTxt, completeTxt);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", discountTxt);
            IvendPOSApp.setCustomLangText("Payment_PaidAmount", subTotalTxt);
            IvendPOSApp.setCustomLangText("Payment_BalanceDue", taxTxt);
            IvendPOSApp.setCustomLangText("Payment_QuickCash", quickCashTxt);
            IvendPOSApp.setCustomLangText("Payment_Complete", completeTxt);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseFragment's timer is started on every resume unless the DemoMode preference is true.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }
    }

    @Override
    public void onDialogCancelClick() {

    }

    @Override
    public void onDialogOkClick() {
        // Deletes the payment stored when the dialog was opened, passing the current totalAmt.
        paymentListLogic.deletePayment(deletedTenderDetails, deletedPaymentKey, totalAmt);
    }

    @Override
    public void deletePayment(TenderDetails tenderDetails, final int key, boolean isConfirmation) {

        if (isConfirmation) {
            deletedPaymentKey = key;
            deletedTenderDetails = tenderDetails;
            CustomDialogForSimpleClassUse dialog = new CustomDialogForSimpleClassUse
                    (getActivity(), this);
            dialog.show();
            dialog.setCancelButtonText(getResources().getString(R.string.Common_NO));
            dialog.setOkButtonText(getResources().getString(R.string.Common_YES));
            dialog.getCurrencySymbolTextView().setVisibility(View.GONE);
            dialog.getUserInputEditText().setVisibility(View.GONE);
            dialog.setDialogTitle(getResources().getString(R.string.Delete_Tender));
            dialog.setDialogMessage(getResources().getString(R.string.Delete_Item_Tender));
        } else {
            paymentListLogic.deletePayment(tenderDetails, key, totalAmt);
        }
    }


    @Override
    public void notifyListAdapter() {
        if (paymentTransactionAdapter != null) {
            paymentTransactionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The second parameter is the whole text to show, not only a symbol. Text longer than 15
     * characters is drawn at half size so that long amounts fit. A 16-character string shrinks,
     * while a 15-character one does not.
     */
    private void setTextViewText(TextView textView, String currencySymbol) {

        if (currencySymbol.length() > 15) {
            SpannableString ss1 = new SpannableString(currencySymbol);
            ss1.setSpan(new RelativeSizeSpan(0.5f), 0, currencySymbol.length(), 0);
            textView.setText(ss1);
        } else {
            textView.setText(currencySymbol);
        }
    }

    /**
     * Deletes, through PaymentListLogic, each payment whose transaction payment key equals the
     * intent's PaymentTransactionId, ignoring case. Entries with a null or empty key are skipped.
     */
    public void deleteCustomPayment(Intent intent) {
        String transactionPaymentKey = intent.getStringExtra("PaymentTransactionId");
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (!CommonUtils.isArrayEmptyOrNull(paymentDetails)) {
            for (int i = 0; i < paymentDetails.size(); i++) {
                if (!StringUtils.isNullOrEmpty(paymentDetails.get(paymentDetails.keyAt(i)).getTransactionPaymentKey()) &&
                        paymentDetails.get(paymentDetails.keyAt(i)).getTransactionPaymentKey().equalsIgnoreCase(transactionPaymentKey)) {
                    paymentListLogic.deletePaymentAndNotify(paymentDetails.keyAt(i));
                }
            }
        }
    }

    /**
     * Callbacks to the host screen. The fragment reaches it only through the weak reference.
     */
    public interface FragmentResultListener {
        /**
         * key is "QuickCashComplete" or "Complete". balanceDue is the on-screen balance text, with
         * its currency symbol and sign.
         */
        public void onBottomClickNavigation(String key, String balanceDue, boolean isServerReachable);

        /**
         * paymentMapKey is the payment's key in the singleton SparseArray, not its row position.
         */
        public void onListItemClickNavigation(int paymentMapKey, int tenderType, String tenderId, String payTypeKey, boolean hasAuthentication);

        public void onBtnClick();
    }

}
