package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

/**
 * This is the phone sale detail screen: the product list, totals and action buttons for the
 * current transaction. It also receives barcode and socket data, dialog results and drawer
 * navigation.
 */
public class PhSaleDetailScreen extends BaseActivity implements View.OnClickListener,
        OnSocketDataArrivalListener, AbsListView.OnScrollListener,
        IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, KDCReaderListener, BaseDrawer.DrawerNavigationListener {

    private EditText scanAreaSearch;

    private TextView transactionTypeTxt;
    private TextView posCode;
    private Button tvSuspend, tvCustomerEdit, tvSalesEdit, tvVoid, transactionEdBtn, quickCashEdBtn;
    private RelativeLayout llTotalAmt;
    private TextView businessDate;
    private TextView userNameTxt;

    private ListView productPurchaseList;
    private TextView tvDiscount, tvTax, tvTotal;

    private TextView tvUserNameValue;
    private TextView tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue;
    private LinearLayout et_search_scan_area_layout;

    private ImageView addNewProduct;
    private ArrayList<AddProductItemData> addProductItemData;
    private String businessDateStr;
    private String currencySymbol;
    private boolean isServerReachable;
    private String previousSelectedActivityStr;
    private String trxType;


    /**
     * Finds the views and applies this screen's starting state. trxType and
     * previousSelectedActivityStr must be non-null before this runs, or the string comparisons
     * below throw. currencySymbol is concatenated as-is, so a null one prints as "null".
     */
    private void initializeUIComponents() {
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents start");


        tvSuspend = (Button) findViewById(R.id.tv_suspend);
        tvCustomerEdit = (Button) findViewById(R.id.tv_customer_edit);
        tvSalesEdit = (Button) findViewById(R.id.tv_sales_edit);
        tvVoid = (Button) findViewById(R.id.tv_void);

        transactionEdBtn = (Button) findViewById(R.id.tv_transaction_edit);
        quickCashEdBtn = (Button) findViewById(R.id.tv_quick_cash);

        productPurchaseList = (ListView) findViewById(R.id.lvProductItems);

        llTotalAmt = (RelativeLayout) findViewById(R.id.ll_TotalAmt);
        businessDate = (TextView) findViewById(R.id.businessDateTxt);
        transactionTypeTxt = (TextView) findViewById(R.id.tv_transactionType_payment_complete);
        posCode = (TextView) findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) findViewById(R.id.userNameTxt);


        tvDiscount = (TextView) findViewById(R.id.tv_discount_val);
        tvTax = (TextView) findViewById(R.id.tv_tax_val);
        tvTotal = (TextView) findViewById(R.id.tv_total_val);


        tvBusinessDateValue = (TextView) findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = (TextView) findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue = (TextView) findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = (TextView) findViewById(R.id.userNameTxt_value);



        scanAreaSearch = (EditText) findViewById(R.id.et_search_scan_area);
        et_search_scan_area_layout = (LinearLayout) findViewById(R.id.et_search_scan_area_layout);
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 1");
        // Fulfillment transactions hide the scan and search field entirely.
        if (trxType.equalsIgnoreCase("Fulfillment"))
            et_search_scan_area_layout.setVisibility(View.GONE);

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 2");
        CommonMethods.setFortRegular(this, tvSuspend, tvCustomerEdit, tvSalesEdit, transactionEdBtn, quickCashEdBtn,
                businessDate, transactionTypeTxt, posCode, userNameTxt,
                tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue);

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 3");
        CommonMethods.setFortRegularSemiBold(this, tvDiscount, tvTax, tvTotal);
        setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(0.0));
        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(0.0));

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 4");
        // Only the exact, case-sensitive "Refund" gets the leading minus sign on the zero total.
        if (trxType.equals("Refund"))
            setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(0.0));
        else
            setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));

        // Suspend, quick cash and the total area always start disabled with the greyed drawable
        // and text colour.
        tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_suspend_sel), null, null);
        tvSuspend.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        tvSuspend.setEnabled(false);

        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
        quickCashEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        quickCashEdBtn.setEnabled(false);
        llTotalAmt.setEnabled(false);


        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 5");
        setCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey(),
                IvendPOSApp.getSingletonObject().getCustomerKey(),
                "SaleDetailScreen");
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 6");
        setBackGroundTextViewDetails();
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 7");
        setCustomText();
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 8");
        // Payment right (1246): without full access, payment buttons stay disabled
        if (!AppSharedPreferences.getBoolean("DemoMode", false)
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246")).getAccessLevel() != 4) {
            llTotalAmt.setEnabled(false);
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        }


        tvCustomerEdit.setOnClickListener(this);
        tvSalesEdit.setOnClickListener(this);
        tvVoid.setOnClickListener(this);
        addNewProduct.setOnClickListener(this);
        llTotalAmt.setOnClickListener(this);
        transactionEdBtn.setOnClickListener(this);
        quickCashEdBtn.setOnClickListener(this);
        tvSuspend.setOnClickListener(this);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These convert swipe thresholds from dp to pixels for this screen's density. The cast
        // truncates, so adding 0.5 rounds to the nearest pixel. At 240 dpi, 120 * 240 / 160 =
        // 180.0 and 180.5 truncates to 180.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250 * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200 * dm.densityDpi / 160.0f + 0.5);

        final GestureDetector gestureDetector = new GestureDetector(PhSaleDetailScreen.this, new MyGestureDetector());

        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A null event is not handled, so the list keeps its normal touch behaviour.
                if (event != null) {
                    return gestureDetector.onTouchEvent(event);
                } else {
                    return false;
                }
            }
        };

        // Swipe detection runs on the product list. Whatever the detector consumes never reaches
        // the list itself.
        productPurchaseList.setOnTouchListener(gestureListener);

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 9");
        // Coupon Issue lists get no long-press product dialog, and sales edit is disabled for them
        // below.
        if (!trxType.equalsIgnoreCase("Coupon Issue")) {
            productPurchaseList
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View itemView, int position, long id) {
                            startProductDialogActivity(position);
                            return true;
                        }
                    });
        }

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 10");

        if (trxType.equalsIgnoreCase("Coupon Issue")) {
            tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_sales_edit_sel), null, null);
            tvSalesEdit.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            tvSalesEdit.setEnabled(false);
        }

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 11");
        // A transaction still flagged in progress (1) opens the completion screen over this one.
        // startActivity returns at once, so the rest of the setup still runs underneath.
        if ((IvendPOSApp.getSingletonObject().getTrxTransaction() != null)
                && IvendPOSApp.getSingletonObject().getTrxTransaction().getIsTrxInProgress() == 1) {
            Intent intent;
            intent = new Intent(this, PhCompleteTrxTransparentActivity.class);
            intent.putExtra("PreviousActivity", previousSelectedActivityStr);
            intent.putExtra("BusinessDate", businessDateStr);
            startActivity(intent);
        }

        // This hides add-product for transactions opened from PreviewTransactionServer. The only
        // exception is a Special Order whose edited flag is 1. getTrxTransaction() must be
        // non-null on this path.
        if (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                && (!trxType.equalsIgnoreCase("Special Order")
                || IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() != 1)) {
            addNewProduct.setVisibility(View.GONE);
            // Only an edited flag of 2 also greys out and disables sales edit.
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 2) {
                tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_sales_edit_sel), null, null);
                tvSalesEdit.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                tvSalesEdit.setEnabled(false);
            }
        }

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 12");
        // This starts the asynchronous server check. The transaction button changes only when the
        // result arrives. An error is ignored, leaving the button as the layout defined it.
        isTrxServerIntegrated();

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 13");
        scanAreaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled. Trimmed, non-blank text is fed through the
                // same path as scanned data. The field is always cleared afterwards, even when
                // blank.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhSaleDetailScreen.this);
                    if (!scanAreaSearch.getText().toString().trim().equalsIgnoreCase(""))
                        onDataArrived(scanAreaSearch.getText().toString().trim().toCharArray());
                    scanAreaSearch.setText("");
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents end");
    }


    /**
     * These are swipe thresholds in pixels. They stay 0 until initializeUIComponents computes them
     * from the display density.
     */
    private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;


    /**
     * This is false until the asynchronous check delivers a value. It shares its name with the
     * method that fills it.
     */
    private boolean isTrxServerIntegrated ;
    /**
     * In demo mode the condition fails, so the transaction button is always disabled. This is
     * unlike the payment check, which is skipped in demo mode.
     */
    private void updateTrxSearchView() {
        // Transaction search right (1298): enabled only with full access and an integrated transaction server
        if (!AppSharedPreferences.getBoolean("DemoMode", false)
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1298")
                && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1298")).getAccessLevel() == 4) {
            if (isTrxServerIntegrated) {
                transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.transaction_edit_selector), null, null);
                transactionEdBtn.setTextColor(CommonMethods.getTextColorList(this));
                transactionEdBtn.setEnabled(true);
            } else {
                transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_transactions_sel), null, null);
                transactionEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                transactionEdBtn.setEnabled(false);
            }
        } else {
            transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_transactions_sel), null, null);
            transactionEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            transactionEdBtn.setEnabled(false);
        }
    }


    private void isTrxServerIntegrated() {
        AddProductTransactionDBHelper.isTrxServerIntegrated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean integrated) {
                        // The field must be set before the update, which reads it.
                        PhSaleDetailScreen.this.isTrxServerIntegrated = integrated;
                        updateTrxSearchView();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * The position indexes addProductItemData, so it must be within that list's size. The
     * transaction type travels with it so the dialog knows which kind of sale it belongs to.
     */
    private void startProductDialogActivity(final int selectedPostion) {
        Intent intent = new Intent(PhSaleDetailScreen.this, PhDialogForProductInfoActivity.class);
        intent.putExtra("fromWhere", "MasterScreen");
        intent.putExtra("ProductKey", addProductItemData.get(selectedPostion).getProductKey());
        intent.putExtra("Position", selectedPostion);
        intent.putExtra("TransactionType", trxType);
        startActivity(intent);
    }


    /**
     * Routes clicks by view id. Ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addNewProduct:
                onAddProductBtnClick();
                break;

            case R.id.ll_TotalAmt:
                // The total area passes the current isServerReachable value, which may not have
                // been refreshed.
                llTotalAmtClick("Normal", isServerReachable);
                break;
            case R.id.tv_transaction_edit:
                drawerTrxSearchClick();
                break;

            case R.id.tv_quick_cash:
                onQuickCashBtnClick();
                break;

            case R.id.customerEditButton:
                showCustomerPopUpMenu();
                break;

            case R.id.tv_customer_edit:
                customerEdit(false);
                break;
            case R.id.tv_sales_edit:
                saleEdit(false);
                break;
            case R.id.tv_void:
                setVoid();
                break;
            case R.id.tv_suspend:
                showSuspend();

                break;
            default:
                break;
        }

    }
}
