/*
 * Edits the transaction-level details of the sale held in the app singleton: customer, sales
 * person, surcharges, manual sale discount, coupon, loyalty ID, layby plan and deposit, advance
 * amount, delivery location, sale attributes and the tax-free flag. onCreate reads the fragment
 * arguments and database flags, inflates the screen and sets row visibility by transaction type,
 * then setPrimaryData copies the stored TrxTransaction values into fields, and onResume writes
 * them into the text views. Taps are forwarded to the host activity through
 * SaleEditEventsListener, and results come back through the public receive and set methods. Save
 * runs sale-attribute, advance-amount and cost-protection checks in that order, then saveData
 * writes the fields back into the singleton transaction and item map.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerChooseAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.datamodule.DiscountAllowed;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnIdtechDataListener;
import com.allaza.ivendpos.interfacePkg.SaleEditEventsListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.idtechIntegration.IDTecHandler;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The view is built in onCreate, not onCreateView, so every field bound in findViewById exists
 * before any lifecycle method after onCreate uses it. The class is also the click and touch
 * listener for its rows, and the callback target for the ID Tech card reader.
 */
public class SaleEditTransaction extends BaseFragment implements OnIdtechDataListener, View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "SalesEditFragment";
    /**
     * Host activity cast in onAttach; every navigation request (surcharges, sales person, layby
     * plan, scans, save and back) goes through it.
     */
    private SaleEditEventsListener saleEditTrxListener;
    private View viewer;
    private View viewManualDis;
    private View selectionDivider;
    private View deliveryLocView;
    private View manualDiscountDividerView;
    private TextView salesEditDepositAmtTxt;
    private ViewFlipper manualDiscountViewFlipper;
    private LinearLayout flipperOuterLinearLayout;
    private View flipperView;
    private ImageView imgArrowSurcharge, imgArrowDiscount, imgSalesPerson, imgArrowLayawayPlan;
    private Button btnCancelDialog, btnPercentage, btnAmount, btnOkDialog;
    /**
     * Mode of the discount editor panel: true means the typed value is a percentage, false means
     * an amount. onOKBtnClick branches on it.
     */
    private boolean isPercentSel = true;

    private TextView salesEditSurchargeValueTxt, salesEditSalesPersonValueTxt, tvDiscount;
    private RelativeLayout surchargeLinearLayout, linearLayoutLayaway;
    private String deliveryLocWarehouseKey, deliveryWarehouseId, deliveryLocWarehouseDes;
    private TextView salesEditLayByPlanTxt, currencyViewAdvanceAmt, loyaltyIDTxtView, couponTxtView, delLocTxtView;
    private View surchargeView;

    /**
     * Whether the manual discount panel is open; showDiscount toggles it and each close path
     * resets it to false.
     */
    private boolean isFlipperVisible = false;
    private FrameLayout frameLayoutDiscount;
    private EditText salesEditCustIdTxt;
    private EditText salesEditCustNameTxt;
    private EditText salesEditCouponTxt;
    private EditText salesEditLoyaltyIdTxt;
    private EditText salesEditAdvanceAmtEditTxt;
    private LinearLayout depositAmtLinearLayout;
    private LinearLayout advanceAmtLinearLayout;
    private RelativeLayout manualDisLinearLayout, saleAttributeLayout;
    private RelativeLayout linearLayoutCustomerRefNo;
    private RelativeLayout deliveryLocLinLayout;
    private ScrollView scrollView;
    private String trxType;
    private TextView titleToolbar;
    private ImageButton saveButton, backButton;
    private ImageView imgCouponCamera, imgLoyaltyCamera, imgCustomerIdCamera, imgArrowLoyaltyInfo, registerLoyaltyCusImg, delLocImgView;

    private SalesEditSurchargeCalculation surchargeCal;
    private ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList;
    private ArrayList<AttributeList> saleAttributeList;
    /**
     * The percent and amount discounts are kept side by side; entering one does not clear the
     * other, and isDisOnPercent picks which one applies when saved.
     */
    private double discountInPercent;
    private double discountInAmt;
    private String couponSerialNumS;
    private boolean isDisOnPercent;
    /**
     * Upper limits loaded from the database each time the discount panel opens; onOKBtnClick
     * checks typed values against them.
     */
    private double maxDiscountPer, maxDiscountAmt;
    private EditText etAmountDialog;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private ImageView saleEditEmailIcon;
    private EditText saleEdEmailTxt;
    private EditText couponSerialNumber;
    private RelativeLayout couponRelLayout;
    private LinearLayout couponSerRelLayout;
    private View advanceAmtView, depositAmtView, layawayView, saleAttributeView, couponView;
    private RelativeLayout relativeLayoutSaleAttr, delLocRelativeLayout, taxFreeLinearLayout, loyaltyRelativeLayout;
    private FrameLayout layoutSalesPerson, layoutSurcharge, layoutLayawayPlan;
    private ImageView imgArrowSaleAttr;
    /**
     * Customer chosen on this screen; scans and the chooser dialog change it locally, and it
     * reaches the singleton only in saveData.
     */
    private String customerKey;
    private double customerDiscount;
    /**
     * Which input the next scanned or swiped value fills; set by onTouch and read by the scanner
     * and card-reader callbacks.
     */
    private boolean isLoyaltyClicked = false, isCouponClicked = false;
    private String loyaltyCardNum, couponNumber, emailId;
    private LbrUser lbrUser;
    /**
     * totalAmt caps the advance amount, and extendedTotalAmt converts a percent discount to an
     * amount (and back); both come from the fragment arguments.
     */
    private double advanceAmt, depositAmt, extendedTotalAmt, totalAmt;
    private boolean isCashierAsSalesperson, isFromAdvanceAmt;
    private String currencySymbol;
    /**
     * When this equals "PreviewTransactionServer" the screen is read-only: listeners are withheld
     * and the edit fields are disabled.
     */
    private String previousActivity;
    protected boolean mBound = false;
    private LayByPlan layByPlan;
    private View taxFreeView, loyaltyView;
    private CheckBox taxFreeCheckbox;
    /**
     * Enterprise delivery flags; loaded only for Special Order transactions, so it stays null for
     * every other type.
     */
    private HashMap<String, Integer> deliveryLocCheckMap;
    private IDTecHandler idTechHandler;

    /**
     * The host must implement SaleEditEventsListener; a host that does not fails here with a
     * ClassCastException, not later at the first tap.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            saleEditTrxListener = (SaleEditEventsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * The arguments must carry TransactionType and PreviousActivity, because trxType is compared
     * here and previousActivity later without null checks, and either being null throws a
     * NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idTechHandler = new IDTecHandler(getActivity(), this);
        if (getArguments() != null) {
            trxType = getArguments().getString("TransactionType");
            totalAmt = getArguments().getDouble("TotalAmt");
            extendedTotalAmt = getArguments().getDouble("ExtendedTotalAmt");
            previousActivity = getArguments().getString("PreviousActivity");
            isFromAdvanceAmt = getArguments().getBoolean("IsFromAdvanceAmount");
        }

        // The customer key is copied once here; later edits work on this copy until saveData
        // writes it back.
        customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
        InvProductDBHelper db = new InvProductDBHelper();
        db.open();
        isCashierAsSalesperson = db.isCashierAsSalesperson();
        if (trxType.equalsIgnoreCase("Special Order")) {
            deliveryLocCheckMap = db.getDeliveryCheckFromEnterprise();
        }
        db.close();
        surchargeCal = new SalesEditSurchargeCalculation(getActivity());
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol().trim();
        // initializeUIComponents must run before the toolbar setup, because it inflates viewer,
        // which intiToolBarAndNavDrawer searches for the toolbar and buttons.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    /**
     * The title text comes from the custom language table when custom text is on, otherwise from
     * the string resource. The action bar's own title is turned off so only the toolbar's TextView
     * shows, and the save and back buttons are routed to onClick.
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("SaleEdit_SalesEdit", getActivity(), R.string.SaleEdit_SalesEdit));
        } else {
            titleToolbar.setText(getResources().getString(R.string.SaleEdit_SalesEdit));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Builds and configures the whole screen once: inflation, per-type row visibility, the
     * discount permission, sale attributes, read-only handling and the tax-free row. Later steps
     * depend on visibility set by earlier ones, such as the tax-free check reading whether its row
     * is still visible.
     */
    private void initializeUIComponents() {
        // Inflated with no parent and kept in viewer; onCreateView returns this same instance
        // instead of inflating again.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.sales_edit_right_fragment_screen, null, false);
        findViewById(viewer);
        // Default mode only; setPrimaryData overwrites it from the stored transaction when one
        // exists.
        isDisOnPercent = true;

        // Gift certificates show only the manual discount row without its arrow; showDiscount also
        // ignores taps for this type, so the discount stays at the "0.00%" shown here.
        if (trxType.equalsIgnoreCase("Gift Certificate")) {
            couponRelLayout.setVisibility(View.GONE);
            couponSerRelLayout.setVisibility(View.GONE);
            couponView.setVisibility(View.GONE);
            surchargeLinearLayout.setVisibility(View.GONE);
            manualDisLinearLayout.setVisibility(View.VISIBLE);
            linearLayoutLayaway.setVisibility(View.GONE);
            depositAmtLinearLayout.setVisibility(View.GONE);
            depositAmtView.setVisibility(View.GONE);
            advanceAmtView.setVisibility(View.GONE);
            layawayView.setVisibility(View.GONE);
            advanceAmtLinearLayout.setVisibility(View.GONE);
            viewManualDis.setVisibility(View.VISIBLE);
            surchargeView.setVisibility(View.GONE);
            imgArrowDiscount.setVisibility(View.GONE);
            deliveryLocView.setVisibility(View.GONE);
            taxFreeView.setVisibility(View.GONE);
            taxFreeLinearLayout.setVisibility(View.GONE);
            tvDiscount.setText("0.00%");
        } else if (trxType.equalsIgnoreCase("Special Order")) {
            salesEditAdvanceAmtEditTxt.setEnabled(true);
            salesEditAdvanceAmtEditTxt.setFocusable(true);
            salesEditAdvanceAmtEditTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
            salesEditAdvanceAmtEditTxt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            currencyViewAdvanceAmt.setEnabled(true);
            salesEditAdvanceAmtEditTxt.setText(CommonMethods.getDoubleFormat(0.0));
            advanceAmtLinearLayout.setVisibility(View.VISIBLE);

            // The map's Integer values are unboxed for these comparisons, so both keys must be
            // present whenever the map is non-empty. When neither flag equals 1, the row is shown
            // with its arrow invisible and no click listener, so the delivery location cannot be
            // changed from here.
            if (deliveryLocCheckMap != null && deliveryLocCheckMap.size() > 0) {
                if (deliveryLocCheckMap.get("CanDeliverFromGeneralWarehouse") != 1
                        && deliveryLocCheckMap.get("UseInterstoreTransaction") != 1) {
                    deliveryLocLinLayout.setVisibility(View.VISIBLE);
                    delLocImgView.setVisibility(View.INVISIBLE);
                    deliveryLocLinLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    deliveryLocLinLayout.setVisibility(View.VISIBLE);
                    delLocImgView.setVisibility(View.VISIBLE);
                    delLocImgView.setOnClickListener(this);
                    delLocRelativeLayout.setOnClickListener(this);
                }
            }

            currencyViewAdvanceAmt.setText(currencySymbol);
            currencyViewAdvanceAmt.setVisibility(View.VISIBLE);
            advanceAmtLinearLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            depositAmtLinearLayout.setVisibility(View.GONE);
            depositAmtView.setVisibility(View.GONE);
            linearLayoutLayaway.setVisibility(View.GONE);
            layawayView.setVisibility(View.GONE);

        } else if (trxType.equalsIgnoreCase("LayBy")) {
            imgArrowLayawayPlan.setEnabled(true);
            layoutLayawayPlan.setEnabled(true);
            layoutLayawayPlan.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            salesEditLayByPlanTxt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            imgArrowLayawayPlan.setVisibility(View.VISIBLE);
            depositAmtLinearLayout.setVisibility(View.VISIBLE);
            advanceAmtLinearLayout.setVisibility(View.GONE);
            advanceAmtView.setVisibility(View.GONE);
            deliveryLocView.setVisibility(View.GONE);
        } else {
            advanceAmtLinearLayout.setVisibility(View.GONE);
            depositAmtLinearLayout.setVisibility(View.GONE);
            linearLayoutLayaway.setVisibility(View.GONE);
            advanceAmtView.setVisibility(View.GONE);
            layawayView.setVisibility(View.GONE);
            depositAmtView.setVisibility(View.GONE);
            deliveryLocView.setVisibility(View.GONE);
        }
        // Discount permission check, skipped in demo mode

        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            // The security-rights entry under key "1245" must have access level 4 to change the
            // discount; any other level disables the row and hides its arrow. A missing map or key
            // leaves the row enabled.
            if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1245")) {
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1245").getAccessLevel() != 4) {
                    tvDiscount.setEnabled(false);
                    frameLayoutDiscount.setEnabled(false);
                    frameLayoutDiscount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvDiscount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    imgArrowDiscount.setVisibility(View.INVISIBLE);
                }
            }
        }


        // When no attribute list is held yet, the list configured for this transaction type is
        // read from the database, and the row is shown only if it has entries. setPrimaryData
        // later replaces the list with the stored transaction's own list, but visibility is
        // decided here.
        if (saleAttributeList != null && saleAttributeList.size() > 0) {
            imgArrowSaleAttr.setVisibility(View.VISIBLE);
            imgArrowSaleAttr.setOnClickListener(this);
            relativeLayoutSaleAttr.setOnClickListener(this);
        } else {
            AddProductTransactionDBHelper db = new AddProductTransactionDBHelper();
            db.open();
            saleAttributeList = db.getSaleAttributeList(trxType);
            db.close();
            Mylog.i("SalesEdit", "saleAttributeList=" + saleAttributeList.size());
            if (saleAttributeList != null && saleAttributeList.size() > 0) {
                imgArrowSaleAttr.setVisibility(View.VISIBLE);
                imgArrowSaleAttr.setOnClickListener(this);
                relativeLayoutSaleAttr.setOnClickListener(this);
            } else {
                imgArrowSaleAttr.setVisibility(View.GONE);
                saleAttributeLayout.setVisibility(View.GONE);
                saleAttributeView.setVisibility(View.GONE);
            }
        }

        // Quotations keep the coupon fields but block typing with TYPE_NULL and hide the coupon
        // scan icon.
        if (trxType.equalsIgnoreCase("Quotation")) {
            salesEditCouponTxt.setInputType(InputType.TYPE_NULL);
            couponSerialNumber.setInputType(InputType.TYPE_NULL);
            imgCouponCamera.setVisibility(View.GONE);
        }

        setCustomTxt(viewer);
        // Starts card swiping right away when the ID Tech reader preference is on; onTouch starts
        // it again when a coupon or loyalty field is touched.
        if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
            idTechHandler.startIDTechSwipping();
        }
        if (trxType != null && !trxType.equals("")) {
            if (trxType.equalsIgnoreCase("Layby") &&
                    IvendPOSApp.getSingletonObject().getTrxTransaction() != null &&
                    IvendPOSApp.getSingletonObject().getTrxTransaction().getLaybyPlan() != null) {
                layByPlan = IvendPOSApp.getSingletonObject().getTrxTransaction().getLaybyPlan();
            }
        }

        // setViewGone also assigns flipperView, which showDiscountDialog reads its buttons from,
        // so it has to run before the first discount tap.
        setViewGone();
        setPrimaryData();

        // Read-only mode: icons are hidden, edit fields are disabled, and the click and touch
        // listeners from the else branch are never attached, so taps on those rows do nothing.
        if (previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
            imgArrowDiscount.setVisibility(View.INVISIBLE);
            imgArrowLayawayPlan.setVisibility(View.INVISIBLE);
            imgSalesPerson.setVisibility(View.INVISIBLE);
            imgCouponCamera.setVisibility(View.INVISIBLE);
            imgCustomerIdCamera.setVisibility(View.INVISIBLE);
            imgArrowLoyaltyInfo.setVisibility(View.INVISIBLE);
            registerLoyaltyCusImg.setVisibility(View.INVISIBLE);
            taxFreeLinearLayout.setVisibility(View.GONE);
            taxFreeView.setVisibility(View.GONE);

            salesEditCustIdTxt.setEnabled(false);
            salesEditCustNameTxt.setEnabled(false);
            salesEditCouponTxt.setEnabled(false);
            salesEditLoyaltyIdTxt.setEnabled(false);
            salesEditAdvanceAmtEditTxt.setEnabled(false);
            saleEdEmailTxt.setEnabled(false);
            couponSerialNumber.setEnabled(false);

            salesEditLoyaltyIdTxt.setFocusable(false);
            salesEditLoyaltyIdTxt.setEnabled(false);
            salesEditLoyaltyIdTxt.setClickable(false);
            imgLoyaltyCamera.setVisibility(View.GONE);
            imgArrowLoyaltyInfo.setVisibility(View.GONE);

            layoutSurcharge.setOnClickListener(null);
            imgArrowSurcharge.setOnClickListener(null);
        } else {
            layoutSurcharge.setOnClickListener(this);
            imgArrowSurcharge.setOnClickListener(this);
            frameLayoutDiscount.setOnClickListener(this);
            imgArrowDiscount.setOnClickListener(this);
            imgCouponCamera.setOnClickListener(this);
            imgLoyaltyCamera.setOnClickListener(this);
            imgArrowLoyaltyInfo.setOnClickListener(this);
            imgCustomerIdCamera.setOnClickListener(this);
            registerLoyaltyCusImg.setOnClickListener(this);
            imgArrowLayawayPlan.setOnClickListener(this);
            layoutLayawayPlan.setOnClickListener(this);
            layoutSalesPerson.setOnClickListener(this);
            imgSalesPerson.setOnClickListener(this);

            // Touch listeners only record which field is active; they let the scanner and card
            // callbacks know where the next value goes.
            couponTxtView.setOnTouchListener(this);
            loyaltyIDTxtView.setOnTouchListener(this);
            salesEditLoyaltyIdTxt.setOnTouchListener(this);
            salesEditCouponTxt.setOnTouchListener(this);
            linearLayoutCustomerRefNo.setOnTouchListener(this);
        }

        InvProductDBHelper db1 = new InvProductDBHelper();
        db1.open();
        boolean isAllowTaxFree = db1.isAllowTaxFree();
        db1.close();

        //To make Tax Free option invisible
        if (taxFreeLinearLayout.getVisibility() == View.VISIBLE && isAllowTaxFree) {
            taxFreeLinearLayout.setVisibility(View.VISIBLE);
            taxFreeView.setVisibility(View.VISIBLE);
        } else {
            taxFreeLinearLayout.setVisibility(View.GONE);
            taxFreeView.setVisibility(View.GONE);
        }

        // When the screen was opened from the advance amount, that field gets focus and the soft
        // keyboard is requested.
        if (isFromAdvanceAmt) {
            salesEditAdvanceAmtEditTxt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(salesEditAdvanceAmtEditTxt, InputMethodManager.SHOW_IMPLICIT);
        }

        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

        if (trxTransaction != null) {
            CustomerFragmentDbHelper db2 = new CustomerFragmentDbHelper();
            db2.open();
            boolean isCustomerTaxFree = db2.isCustomerTaxFree(IvendPOSApp.getSingletonObject().getCustomerKey());
            db2.close();

            // Scanning a new customer ID is blocked when a special order or layby already has
            // items, a coupon is applied, the current customer is tax-free, the screen is a server
            // preview, or it is a quotation opened from a quotation preview.
            if (((trxType.equalsIgnoreCase("Special Order") ||
                    trxType.equalsIgnoreCase("Layby")) &&
                    (IvendPOSApp.getSingletonObject().getItemDetails() != null &&
                            IvendPOSApp.getSingletonObject().getItemDetails().size() > 0)) ||
                    ((trxTransaction.getCouponNumber() != null && !trxTransaction.getCouponNumber().equalsIgnoreCase("")) || isCustomerTaxFree) ||
                    (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")) ||
                    (previousActivity != null && previousActivity.equals("PreviewTransactionQuotation") && trxType.equalsIgnoreCase("Quotation"))) {
                imgCustomerIdCamera.setVisibility(View.GONE);
                imgCustomerIdCamera.setOnClickListener(null);
            }
        }
    }

    /**
     * Copies the stored transaction into this fragment's fields, so unsaved edits start from the
     * saved state. Without a transaction in the singleton every field keeps its default.
     */
    private void setPrimaryData() {
        if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            transactionSurchargeArrayList = trxTransaction.getTransactionSurchargeArr();
            saleAttributeList = trxTransaction.getSaleAttributeList();
            lbrUser = trxTransaction.getSalesPersonData();
            layByPlan = trxTransaction.getLaybyPlan();
            loyaltyCardNum = trxTransaction.getLoyaltyId();
            couponNumber = trxTransaction.getCouponNumber();
            couponSerialNumS = trxTransaction.getCouponSerialNumber();

            emailId = trxTransaction.getEmailId();
            deliveryLocWarehouseKey = trxTransaction.getWarehouseKey();
            deliveryWarehouseId = trxTransaction.getWarehouseId();
            deliveryLocWarehouseDes = trxTransaction.getWarehouseDes();

            isDisOnPercent = trxTransaction.isDisOnPercent();
            discountInPercent = trxTransaction.getDiscountPercent();
            discountInAmt = trxTransaction.getDiscountAmt();

            // The discount text is filled only when the transaction marks a discount as allowed,
            // rounded half-up to two places; for example a stored 10.126 percent rounds to 10.13
            // before "%" is appended.
            if (trxTransaction.isDisAllowed()) {
                if (trxTransaction.isDisOnPercent()) {
                    tvDiscount.setText(CommonMethods.round(trxTransaction.getDiscountPercent(), 2, BigDecimal.ROUND_HALF_UP) + "%");
                } else {
                    tvDiscount.setText(currencySymbol + CommonMethods.round(trxTransaction.getDiscountAmt(), 2, BigDecimal.ROUND_HALF_UP));
                }
            }

            // A zero advance leaves the field as set earlier, so a special order keeps its
            // formatted zero.
            if (trxTransaction.getAdvanceAmt() != 0)
                salesEditAdvanceAmtEditTxt.setText(trxTransaction.getAdvanceAmt() + "");

            handleLoyalty(trxTransaction.isLoyaltyCustomer(), loyaltyCardNum);

            currencyViewAdvanceAmt.setText(currencySymbol);
            // Once the transaction is saved as tax-free the checkbox is locked. saveData converts
            // prices only when going from not tax-free to tax-free and has no branch that reverses
            // it.
            taxFreeCheckbox.setChecked(trxTransaction.isTaxFree());
            if (trxTransaction.isTaxFree()) {
                taxFreeCheckbox.setEnabled(false);
            }
        }
    }

    /**
     * A non-empty card number is shown. For a registered loyalty customer the field is also locked
     * and the scan and register icons are hidden, so the card cannot be replaced.
     */
    private void handleLoyalty(boolean loyaltyCustomer, String loyaltyCardNum) {
        if (loyaltyCardNum != null && !loyaltyCardNum.equals("")) {
            salesEditLoyaltyIdTxt.setText(loyaltyCardNum);
            if(loyaltyCustomer){
                salesEditLoyaltyIdTxt.setEnabled(false);
                imgLoyaltyCamera.setVisibility(View.GONE);
                registerLoyaltyCusImg.setVisibility(View.GONE);
            }
        }
        hideIfTrxServer(loyaltyCustomer);
    }

    /**
     * The loyalty row is shown only when the database reports loyalty enabled. The register icon
     * also needs a non-preview screen, at least one registration method and a customer not already
     * in loyalty. This reads previousActivity without a null check.
     */
    private void hideIfTrxServer(boolean LoyaltyCustomer) {

        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        dbHelper.open();
        if (dbHelper.getIsLoyaltyEnabled() > 0) {
            hideLoyaltyView(View.VISIBLE);

            if (!previousActivity.equalsIgnoreCase("PreviewTransactionServer") && dbHelper.getLoyaltyCardRegistrationMethodCount() > 0 && !LoyaltyCustomer) {
                registerLoyaltyCusImg.setVisibility(View.VISIBLE);
            } else {
                registerLoyaltyCusImg.setVisibility(View.GONE);
            }
        } else {
            hideLoyaltyView(View.GONE);
        }
        dbHelper.close();
    }

    private void hideLoyaltyView(int visible) {
        loyaltyRelativeLayout.setVisibility(visible);
        loyaltyView.setVisibility(visible);
    }

    /**
     * Binds every view from the inflated layout and applies the regular font to the value fields.
     * The email icon listener is attached here, so emailing still works in read-only mode.
     */
    private void findViewById(View viewer) {
        scrollView = (ScrollView) viewer.findViewById(R.id.scrollView_salesEditScreen);

        imgSalesPerson = (ImageView) viewer.findViewById(R.id.img_salesPerson_Arrow_salesEditScreen);
        imgArrowSurcharge = (ImageView) viewer.findViewById(R.id.img_surCharges_Arrow_salesEditScreen);
        imgArrowDiscount = (ImageView) viewer.findViewById(R.id.img_discount_Arrow_SalsedEdit_Screen);
        imgArrowLayawayPlan = (ImageView) viewer.findViewById(R.id.img_layByPlan_Arrow_salesEditScreen);
        imgCouponCamera = (ImageView) viewer.findViewById(R.id.img_coupanCamera_SalesEditScreen);
        imgLoyaltyCamera = (ImageView) viewer.findViewById(R.id.img_Camera_SalesEditScreen);
        imgCustomerIdCamera = (ImageView) viewer.findViewById(R.id.img_CustIdCamera_SalesEditScreen);
        imgArrowLoyaltyInfo = (ImageView) viewer.findViewById(R.id.loyaltyArrowIconImgView);
        imgArrowSaleAttr = (ImageView) viewer.findViewById(R.id.saleAttrArrowImgView);
        registerLoyaltyCusImg = (ImageView) viewer.findViewById(R.id.loyaltyRegisterImgView);
        delLocImgView = (ImageView) viewer.findViewById(R.id.deliveryLocImgView);
        saleEditEmailIcon = (ImageView) viewer.findViewById(R.id.saleEditEmailIcon);
        saleEditEmailIcon.setOnClickListener(this);

        manualDiscountViewFlipper = (ViewFlipper) viewer.findViewById(R.id.manualDiscountViewFlipper);
        flipperOuterLinearLayout = (LinearLayout) viewer.findViewById(R.id.manualDiscountLinearLayout);

        selectionDivider = viewer.findViewById(R.id.selectionDivider);
        advanceAmtView = viewer.findViewById(R.id.advanceAmtView);
        layawayView = viewer.findViewById(R.id.laybyView);
        viewManualDis = viewer.findViewById(R.id.viewManualDiscount);
        depositAmtView = viewer.findViewById(R.id.depositAmtView);
        saleAttributeView = viewer.findViewById(R.id.saleAttributeView);
        deliveryLocView = viewer.findViewById(R.id.deliveryLocView);
        surchargeView = viewer.findViewById(R.id.saleEditSurcharge1LinearLayoutUpperView);
        taxFreeView = viewer.findViewById(R.id.tx_free_view_sales_edit);
        loyaltyView = viewer.findViewById(R.id.sale_edit_loyalty_view);
        couponView = viewer.findViewById(R.id.coupon_view_sale_edit);

        salesEditSurchargeValueTxt = (TextView) viewer.findViewById(R.id.et_surCharges_SalesEditScreen);
        tvDiscount = (TextView) viewer.findViewById(R.id.tv_discount__SalesEditScreen);
        salesEditSalesPersonValueTxt = (TextView) viewer.findViewById(R.id.et_salesPerson_name_SalesEditScreen);
        salesEditLayByPlanTxt = (TextView) viewer.findViewById(R.id.et_laybyPlan_SalesEditScreen);
        currencyViewAdvanceAmt = (TextView) viewer.findViewById(R.id.defaultCurrencyForAdvanceAmtSale);
        salesEditDepositAmtTxt = (TextView) viewer.findViewById(R.id.et_deposit_SalesEditScreen);
        loyaltyIDTxtView = (TextView) viewer.findViewById(R.id.Payment_LoyaltyId);
        couponTxtView = (TextView) viewer.findViewById(R.id.salesedit_couponTxtView);
        delLocTxtView = (TextView) viewer.findViewById(R.id.deliveryLocValTxt);

        salesEditCustIdTxt = (EditText) viewer.findViewById(R.id.et_customer_refNo_SalesEditScreen);
        salesEditCustNameTxt = (EditText) viewer.findViewById(R.id.et_customer_name_SalesEditScreen);
        salesEditCouponTxt = (EditText) viewer.findViewById(R.id.et_coupan_SalesEditScreen);
        salesEditLoyaltyIdTxt = (EditText) viewer.findViewById(R.id.et_layaltyId_SalesEditScreen);
        salesEditAdvanceAmtEditTxt = (EditText) viewer.findViewById(R.id.et_advanceAmount_SalesEditScreen);
        saleEdEmailTxt = (EditText) viewer.findViewById(R.id.emailCustomerNameValue);
        couponSerialNumber = (EditText) viewer.findViewById(R.id.et_coupanSerialNo_SalesEditScreen);

        depositAmtLinearLayout = (LinearLayout) viewer.findViewById(R.id.depositAmtLinearLayout);
        advanceAmtLinearLayout = (LinearLayout) viewer.findViewById(R.id.advanceAmtLinearLayout);
        surchargeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.saleEditSurchargeLinearLayout);
        linearLayoutLayaway = (RelativeLayout) viewer.findViewById(R.id.linearLayoutForLaybyPlan);
        manualDisLinearLayout = (RelativeLayout) viewer.findViewById(R.id.mainLinearLayoutManualDiscount);
        saleAttributeLayout = (RelativeLayout) viewer.findViewById(R.id.saleAttributeLinearLayout);
        deliveryLocLinLayout = (RelativeLayout) viewer.findViewById(R.id.deliveryLocLinLayout);
        taxFreeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.tax_free_parent_layout_sales_edit);
        loyaltyRelativeLayout = (RelativeLayout) viewer.findViewById(R.id.sale_edit_loyalty_rel_layout);
        couponRelLayout = (RelativeLayout) viewer.findViewById(R.id.coupon_relatvie_layout_sale_edit);
        couponSerRelLayout = (LinearLayout) viewer.findViewById(R.id.coupon_ser_relatvie_layout_sale_edit);

        layoutSalesPerson = (FrameLayout) viewer.findViewById(R.id.salesEditSalesPersonFrameLayout);
        layoutSurcharge = (FrameLayout) viewer.findViewById(R.id.salesEditSurchargeFrameLayout);
        layoutLayawayPlan = (FrameLayout) viewer.findViewById(R.id.frameLayoutForLaybyPlan);

        frameLayoutDiscount = (FrameLayout) viewer.findViewById(R.id.frm_layout_discount__SalesEditScreen);
        relativeLayoutSaleAttr = (RelativeLayout) viewer.findViewById(R.id.saleAttrFrmLayout);
        delLocRelativeLayout = (RelativeLayout) viewer.findViewById(R.id.deliveryLocRelLayout);
        linearLayoutCustomerRefNo = (RelativeLayout) viewer.findViewById(R.id.customerRefNoSalesEditScreenLinearLayout);
        taxFreeCheckbox = (CheckBox) viewer.findViewById(R.id.tax_free_checkbox_sales_edit);
        CommonMethods.setFortRegular(getActivity(), salesEditSurchargeValueTxt, tvDiscount,
                salesEditSalesPersonValueTxt, salesEditLayByPlanTxt, currencyViewAdvanceAmt,
                salesEditDepositAmtTxt, loyaltyIDTxtView, couponTxtView, delLocTxtView,
                salesEditCustIdTxt, salesEditCustNameTxt, salesEditCouponTxt, salesEditLoyaltyIdTxt,
                salesEditAdvanceAmtEditTxt,saleEdEmailTxt,couponSerialNumber);
    }

    /**
     * Returns the view built in onCreate; the inflater and container are not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Mylog.i("SalesEditFragment", "OnCreateViewCalled");
        return viewer;
    }

    @Override
    public void onResume() {
        super.onResume();
        setDataOnResume();
    }

    /**
     * Runs on every resume, so values picked on other screens (sales person, layby plan, delivery
     * location, surcharges) appear after returning. The customer ID field is always disabled, so
     * only scans or the chooser can change the customer.
     */
    private void setDataOnResume() {

        String customerRefNo = "";
        String customerName = "";
        AddProductTransactionDBHelper db2 = new AddProductTransactionDBHelper();
        db2.open();
        if (customerKey != null) {
            customerRefNo = db2.getCustomerIdByKey(customerKey);
            customerName = db2.getCustomerName(customerKey);
        }
        db2.close();
        salesEditCustIdTxt.setText("" + customerRefNo);
        salesEditCustIdTxt.setEnabled(false);
        if (emailId != null && !emailId.equals("")) {
            saleEdEmailTxt.setText(emailId);
        }
        salesEditCustNameTxt.setText("" + customerName);

        //Setting Data to Primary Attributes
        if (lbrUser != null) {
            salesEditSalesPersonValueTxt.setText(lbrUser.getFirstName() + " " + lbrUser.getLastName());
        } else {
            salesEditSalesPersonValueTxt.setText("");
        }

        // A percentage deposit is shown as the plan's deposit followed by "%", an amount deposit
        // as the currency symbol followed by the deposit. A deposit type of -1, or any other type,
        // leaves the deposit text unchanged.
        if (layByPlan != null) {
            salesEditLayByPlanTxt.setText(layByPlan.getDescription());
            if (layByPlan.getDepositType() != -1) {
                if (layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue()) {
                    Mylog.i("SalesEditFragment", "LaybyPlan=" + layByPlan.getDeposit());
                    salesEditDepositAmtTxt.setText(layByPlan.getDeposit() + "%");
                } else if (layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue()) {
                    salesEditDepositAmtTxt.setText(currencySymbol + layByPlan.getDeposit());
                }
            }
        } else {
            salesEditLayByPlanTxt.setText("");
            salesEditDepositAmtTxt.setText("");
        }

        Mylog.i("SalesEditFragment", "loyaltyCardNum chck");

        if (loyaltyCardNum != null && !loyaltyCardNum.equals("")) {
            Mylog.i("SalesEditFragment", "loyaltyCardNum" + loyaltyCardNum);
            salesEditLoyaltyIdTxt.setText(loyaltyCardNum);
        }

        if (couponNumber != null && !couponNumber.equals("")) {
            salesEditCouponTxt.setText(couponNumber);
        }
        if(couponSerialNumS != null){
            couponSerialNumber.setText(couponSerialNumS);
        }

        // The delivery location is shown only for a known warehouse type (not -1) that is not in
        // transit, as "id - description", or just the id when there is no description.
        if (trxType.equals("Special Order") && deliveryLocWarehouseKey != null) {
            ItemEditDBHelper db = new ItemEditDBHelper();
            db.open();
            int warehouseType = db.getWarehouseType(deliveryLocWarehouseKey);
            String warehouseId = db.getWarehouseId(deliveryLocWarehouseKey);
            db.close();
            if (warehouseType != -1 && warehouseType != IvendEnums.WarehouseType.InTransit.getValue()) {
                if (deliveryLocWarehouseDes != null) {
                    delLocTxtView.setText(warehouseId + " - " + deliveryLocWarehouseDes);
                } else {
                    delLocTxtView.setText(warehouseId);
                }
            }
        }
        // The surcharge total is recomputed on each resume, which also picks up lists changed by
        // onReceiveResult.
        setTotalSurcharge();
    }


    /**
     * Besides the screen rows, the discount panel's OK, cancel, percent and amount buttons land
     * here, because showDiscountDialog registers this fragment as their listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            case R.id.img_surCharges_Arrow_salesEditScreen:
            case R.id.salesEditSurchargeFrameLayout:
                onSurchargeClicked();
                break;
            case R.id.btn_ok_customDialog:
                onOKBtnClick();
                break;

            case R.id.img_salesPerson_Arrow_salesEditScreen:
            case R.id.salesEditSalesPersonFrameLayout:
                onSalesPersonClicked();
                break;

            case R.id.img_discount_Arrow_SalsedEdit_Screen:
            case R.id.tv_discount__SalesEditScreen:
            case R.id.frm_layout_discount__SalesEditScreen:
                showDiscount();

                break;
            case R.id.btn_amount_percentage_customDialog:
                // Pressing percent or amount only switches the mode and button colours; the typed
                // number is read and checked when OK is pressed.
                isPercentSel = true;
                setAmountInPer();
                break;

            case R.id.btn_amount_calc_customDialog:
                isPercentSel = false;
                setAmountInValue();
                break;
            case R.id.backButton:
                onCancelBtnClick();
                break;

            case R.id.btn_cancle_customDialog:
                onCancelBtnDialogClick();
                break;
            case R.id.img_coupanCamera_SalesEditScreen:
                if (saleEditTrxListener != null) {
                    saleEditTrxListener.onCouponScanClick();
                }
                break;
            case R.id.img_Camera_SalesEditScreen:
                if (saleEditTrxListener != null) {
                    saleEditTrxListener.onLoyaltyCardScanClick();
                }
                break;
            case R.id.loyaltyArrowIconImgView:
                getLoyaltyPointsInfo();
                break;
            case R.id.loyaltyRegisterImgView:
                onRegisterLoyaltyCusClick();
                break;
            case R.id.saleAttrArrowImgView:
            case R.id.saleAttrFrmLayout:
                onSaleAttrRowClick();
                break;
            case R.id.deliveryLocImgView:
            case R.id.deliveryLocRelLayout:
                onDeliveryLocRowClick();
                break;
            case R.id.img_CustIdCamera_SalesEditScreen:
                if (saleEditTrxListener != null) {
                    saleEditTrxListener.onCustomerRefNoScanClick();
                }
                break;
            case R.id.frameLayoutForLaybyPlan:
            case R.id.img_layByPlan_Arrow_salesEditScreen:
                onLaybyPlanClicked();
                break;

            case R.id.saleEditEmailIcon:
                CommonMethods.sendEmail(getActivity(), saleEdEmailTxt.getText().toString());
                break;
        }
    }


    /**
     * Returns false so the touch still reaches the view's normal handling (focus, cursor, typing).
     * Touching the customer-ID row clears both flags, so the next socket scan is treated as a
     * customer lookup.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.customerRefNoSalesEditScreenLinearLayout:
                isLoyaltyClicked = false;
                isCouponClicked = false;
                break;
            case R.id.Payment_LoyaltyId:
                isLoyaltyClicked = true;
                isCouponClicked = false;
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                break;
            case R.id.et_layaltyId_SalesEditScreen:
                isLoyaltyClicked = true;
                isCouponClicked = false;
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                break;
            case R.id.salesedit_couponTxtView:
                isLoyaltyClicked = false;
                isCouponClicked = true;
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                break;
            case R.id.et_coupan_SalesEditScreen:
                isLoyaltyClicked = false;
                isCouponClicked = true;
                if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
                    idTechHandler.startIDTechSwipping();
                }
                break;
        }
        return false;
    }

    /**
     * Closes the discount panel and hands the current surcharge list to the host; the edited list
     * comes back through onSurchargeListReceived.
     */
    private void onSurchargeClicked() {
        setViewGone();
        isFlipperVisible = false;
        if (saleEditTrxListener != null) {
            saleEditTrxListener.onSurchargeListClicked(transactionSurchargeArrayList, true, 0.0);
        }
    }
    /**
     * Passes the current sales person's key, or null when none is set, so the host can preselect
     * it. The result returns through onReceiveResult with "SalesPerson".
     */
    private void onSalesPersonClicked() {
        setViewGone();
        isFlipperVisible = false;
        if (lbrUser != null) {
            saleEditTrxListener.onSalesPersonClicked(lbrUser.getUserKey());
        } else {
            saleEditTrxListener.onSalesPersonClicked(null);
        }
    }
    /**
     * Each tap toggles the discount panel and then always calls showDiscountDialog, which shows
     * the keyboard on open and hides it on close. ScrollView clamps the negative offset, so the
     * scroll lands at the top.
     */
    private void showDiscount() {
        if (!trxType.equalsIgnoreCase("Gift Certificate")) {
            if (isFlipperVisible) {
                isFlipperVisible = false;
                setViewGone();
            } else {
                isFlipperVisible = true;
                setViewVisible();
            }
            scrollView.scrollTo(0, -100);
            showDiscountDialog();
        }
    }
    /* function to display the percent and amount for discount */

    protected void showDiscountDialog() {
        InvProductDBHelper db = new InvProductDBHelper();
        db.open();
        DiscountAllowed maxValues = db.getMaxMinDiscountValues();
        db.close();
        if (maxValues != null) {
            if (maxValues.getMaxDiscountPerSale() != 0) {
                maxDiscountPer = maxValues.getMaxDiscountPerSale();
            } else {
                maxDiscountPer = 100;
            }
            if (maxValues.getMaxDiscountAmtSale() != 0) {
                maxDiscountAmt = maxValues.getMaxDiscountAmtSale();
            } else {
                maxDiscountAmt = extendedTotalAmt;
            }
        } else {
            maxDiscountPer = 100;
            maxDiscountAmt = extendedTotalAmt;
        }
        btnCancelDialog = (Button) flipperView.findViewById(R.id.btn_cancle_customDialog);
        btnCancelDialog.setTransformationMethod(null);
        btnOkDialog = (Button) flipperView.findViewById(R.id.btn_ok_customDialog);
        btnOkDialog.setTransformationMethod(null);
        btnPercentage = (Button) flipperView.findViewById(R.id.btn_amount_percentage_customDialog);
        btnPercentage.setTransformationMethod(null);
        btnAmount = (Button) flipperView.findViewById(R.id.btn_amount_calc_customDialog);
        btnAmount.setTransformationMethod(null);
        CommonMethods.setFortRegular(getActivity(), btnCancelDialog, btnOkDialog,
                btnPercentage, btnAmount);
        etAmountDialog = (EditText) flipperView.findViewById(R.id.et_amount_value_customDialog);
        CommonMethods.setFortRegularSemiBold(getActivity(), etAmountDialog);
        if (!isFlipperVisible) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etAmountDialog.getWindowToken(), 0);
        } else {
            etAmountDialog.requestFocus();
            CommonMethods.showSoftKeyboard(getActivity(), etAmountDialog);
        }
        etAmountDialog.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(11, 2)});

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTextDialog();
        }

        // A stored, overridden, non-zero discount is shown in its saved mode. Otherwise the local
        // values are used, and when both are zero the panel opens in percent mode showing zero.
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        //Setting the discount amount to percent and amount
        if (trxTransaction != null && trxTransaction.isDisAllowed() && trxTransaction.isHasDiscountOverride()
                && ((trxTransaction.getDiscountPercent() != 0 || trxTransaction.getDiscountAmt() != 0))) {

            if (trxTransaction.isDisOnPercent()) {
                setAmountInPer();
                etAmountDialog.setText(CommonMethods.getDoubleFormat(trxTransaction.getDiscountPercent()));
            } else {
                setAmountInValue();
                etAmountDialog.setText(CommonMethods.getDoubleFormat(trxTransaction.getDiscountAmt()));
            }
        } else {
            if (discountInAmt == 0 && discountInPercent == 0) {
                isPercentSel = true;
                setAmountInPer();
                etAmountDialog.setText(CommonMethods.getDoubleFormat(0.00));
            } else {
                if (isPercentSel) {
                    etAmountDialog.setText(CommonMethods.getDoubleFormat(discountInPercent));
                    setAmountInPer();
                } else {
                    etAmountDialog.setText(CommonMethods.getDoubleFormat(discountInAmt));
                    setAmountInValue();
                }
            }
        }
        // Listeners are attached on every open; each call replaces the previous listener with this
        // same fragment.
        btnCancelDialog.setOnClickListener(this);
        btnAmount.setOnClickListener(this);
        btnPercentage.setOnClickListener(this);
        btnOkDialog.setOnClickListener(this);
    }

    /**
     * Closes the panel without touching the discount values or the displayed discount.
     */
    private void onCancelBtnDialogClick() {
        isFlipperVisible = false;
        setViewGone();
        CommonMethods.hideSoftKeyboard(getActivity());
    }

    /**
     * Empty input or a lone "." clears both discounts. A value over a cap shows an alert and zero
     * on screen. When the typed percent itself is too high the panel stays open and
     * discountInPercent keeps its old value. When only the derived amount is too high the value is
     * reset to 0 and the panel closes. Example with caps 20% and 80 and an extended total of 500:
     * 25 stays open, 18 gives 90 > 80 and resets, 10 gives 50 and is accepted.
     */
    private void onOKBtnClick() {
        if (!(etAmountDialog.getText().toString().equals("") || etAmountDialog.getText().toString().equals("."))) {
            if (isPercentSel) {

                double percentage = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                if (percentage > maxDiscountPer) {
                    String[] errorMsg = getPercentDiscountErrorMsg(maxDiscountPer + "%");
                    tvDiscount.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                    showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", Integer.parseInt(errorMsg[0]), errorMsg[1], errorMsg[2]);
                } else {
                    discountInPercent = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                    double discountAmt = (CommonUtils.getDoubleValueForEDTxt(etAmountDialog)/100)*extendedTotalAmt;
                    if (discountAmt > maxDiscountAmt) {
                        String[] errorMsg = getAmountDiscountErrorMsg(currencySymbol + maxDiscountAmt);
                        discountInPercent = 0.0;
                        tvDiscount.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                        showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", Integer.parseInt(errorMsg[0]), errorMsg[1], errorMsg[2]);
                    } else {
                        tvDiscount.setText(CommonMethods.getDoubleFormat(Double.parseDouble(etAmountDialog.getText().toString())) + "%");
                    }
                    isDisOnPercent = true;
                    isFlipperVisible = false;
                    setViewGone();
                }
            } else {
                // Amount mode checks the amount cap first, then whether the amount exceeds the
                // percent cap applied to the extended total. With a 10% cap and a total of 500, 70
                // exceeds 50 and resets to 0, while with a 20% cap it is accepted. A zero total
                // shows "0%" but keeps the typed amount.
                double discountAmt = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);

                if (discountAmt > maxDiscountAmt) {
                    String[] errorMsg = getAmountDiscountErrorMsg(currencySymbol + maxDiscountAmt);
                    tvDiscount.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                    showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", Integer.parseInt(errorMsg[0]), errorMsg[1], errorMsg[2]);
                } else {
                    discountInAmt = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                    double valuePer = (maxDiscountPer / 100) * extendedTotalAmt;
                    if (extendedTotalAmt == 0) {
                        tvDiscount.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                    } else if (valuePer < discountAmt) {
                        String[] errorMsg = getPercentDiscountErrorMsg(maxDiscountPer + "%");
                        discountInAmt = 0.0;
                        tvDiscount.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                        showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", Integer.parseInt(errorMsg[0]), errorMsg[1], errorMsg[2]);

                    } else {
                        tvDiscount.setText(currencySymbol + CommonMethods.getDoubleFormat(Double.parseDouble(etAmountDialog.getText().toString())));
                    }
                    isFlipperVisible = false;
                    // The mode switches to amount even on the percent-cap reset, so saveData later
                    // sees amount mode with a zero amount.
                    isDisOnPercent = false;
                    setViewGone();
                }
            }

        } else {
            tvDiscount.setText("");
            discountInPercent = 0.0;
            discountInAmt = 0.0;
            isFlipperVisible = false;
            setViewGone();
        }
        CommonMethods.hideSoftKeyboard(getActivity());
    }

    /**
     * Passes the current plan key, or null when none is set; the chosen plan returns through
     * onReceiveResult with "LayByPlan".
     */
    private void onLaybyPlanClicked() {
        setViewGone();
        isFlipperVisible = false;
        if (layByPlan != null) {
            saleEditTrxListener.onLayawayPlanClicked(layByPlan.getLayawayPlanKey());
        } else {
            saleEditTrxListener.onLayawayPlanClicked(null);
        }
    }

    /**
     * Goes back without a customer key and without saveData, so edits made on this screen are
     * dropped.
     */
    private void onCancelBtnClick() {
        setViewGone();
        isFlipperVisible = false;
        if (saleEditTrxListener != null) {
            saleEditTrxListener.onBackBtnClick("SalesEdit", null);
        }
    }

    /**
     * Swiping is stopped here and not restarted on start or resume; it starts again only when a
     * coupon or loyalty field is touched.
     */
    @Override
    public void onStop() {
        super.onStop();
        idTechHandler.stopSwipping();
    }

    /**
     * Three checks run in order, and each error array holds a resource id as a string, a text key
     * and an optional formatted message, with an empty first entry meaning pass. Only when all
     * pass is saveData called and the host told to go back with the customer key.
     */
    private void onSaveBtnClick() {

        String[] attrSavedClicked = new PhTransactionValidation(getActivity(), null).getSaleAttributeValidation(
                saleAttributeList, trxType);

        if (!attrSavedClicked[0].equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", Integer.parseInt(attrSavedClicked[0]), attrSavedClicked[1], attrSavedClicked[2]);

        } else {
            // This check can also raise the advance amount field before returning, so saveData
            // reads the raised value.
            String[] errorMsg = checkSaveDataValidationForSalesEdit();
            if (errorMsg[0].equals("")) {

                String[] costProtectionMsg = checkCostProtectionValidation();
                if (costProtectionMsg == null || costProtectionMsg[0].equals("")) {
                    setViewGone();
                    isFlipperVisible = false;
                    saveData();
                    if (saleEditTrxListener != null) {
                        saleEditTrxListener.onBackBtnClick("SalesEdit", customerKey);
                    }
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", Integer.parseInt(costProtectionMsg[0]), costProtectionMsg[1], costProtectionMsg[2]);
                }

            } else {
                if (errorMsg[0] != null) {
                    showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", Integer.parseInt(errorMsg[0]), errorMsg[1], errorMsg[2]);
                }
            }
        }
    }

    /**
     * Nothing happens in demo mode or when the loyalty field is empty; the trimmed ID is passed to
     * the host.
     */
    private void getLoyaltyPointsInfo() {
        String loyaltyId = salesEditLoyaltyIdTxt.getText().toString().trim();
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            if (saleEditTrxListener != null && loyaltyId != null && !loyaltyId.equals("")) {
                saleEditTrxListener.onLoyaltyPtInfoClick(loyaltyId);
            }
        }
    }

    private void onRegisterLoyaltyCusClick() {
        saleEditTrxListener.onRegisterLoyaltyCustomerClick();
    }

    private void onSaleAttrRowClick() {
        if (saleEditTrxListener != null) {
            saleEditTrxListener.onSaleAttributeRowClick(saleAttributeList);
        }
    }

    private void onDeliveryLocRowClick() {
        if (saleEditTrxListener != null) {
            saleEditTrxListener.onDeliveryLocationRowClick(deliveryLocWarehouseKey);
        }
    }


    /**
     * Writes the edited values into the singleton transaction and item map. The transaction must
     * exist, because the fields from setSalesPersonData onwards are set without a null check.
     */
    private void saveData() {
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        //Setting transaction level SalesPerson to all the item level for which Item level Sales person has not been added
        if (trxTransaction != null && trxTransaction.getSalesPersonData() == null && lbrUser != null) {
            LinkedHashMap<String, AddProductItemData> itemList = IvendPOSApp.getSingletonObject().getItemDetails();


            if (itemList != null && itemList.size() > 0) {
                ArrayList<String> keySet = new ArrayList<String>(itemList.keySet());
                if (keySet.size() > 0) {
                    for (int i = 0; i < keySet.size(); i++) {
                        if (itemList.get(keySet.get(i)).getLbrUser() == null) {
                            itemList.get(keySet.get(i)).setLbrUser(lbrUser);
                        }
                    }
                }
            }
            IvendPOSApp.getSingletonObject().setItemDetails(itemList);

        }

        // Applies only when the sale goes from not tax-free to tax-free. Each inclusive-tax item
        // with a tax code keeps its original tax code, rate and tax, has the tax taken out of its
        // price, loses its tax code and gets its line recalculated. Exclusive-tax items are left
        // unchanged here.
        if(trxTransaction != null && !trxTransaction.isTaxFree() && taxFreeCheckbox.isChecked()){
            LinkedHashMap<String, AddProductItemData> itemList = IvendPOSApp.getSingletonObject().getItemDetails();
            if (itemList != null && itemList.size() > 0) {
                ItemEditDiscountTaxCalculation discountTaxCal = new ItemEditDiscountTaxCalculation(getActivity());
                ArrayList<String> keySet = new ArrayList<String>(itemList.keySet());
                if (keySet.size() > 0){
                    for (int i = 0; i < keySet.size(); i++) {
                        AddProductItemData item = itemList.get(keySet.get(i));
                        if(item.getInvProductData().getIsInclusiveTaxed() == 1 && item.getTaxCodeData() != null) {
                            item.setOriginalTaxCodeKey(item.getTaxCodeData().getTaxCodeKey());
                            item.setOriginalTaxRate(item.getTaxCodeData().getTaxRate());
                            item.setOriginalTax(item.getItemTaxAmount());
                            item.setIsItemTaxFree(true);

                            //Re-calculate Price for Inclusive Tax
                            if(item.getInvProductData().getIsInclusiveTaxed() == 1){
                                // Divides the gross price by one plus the rate; for example 110 at
                                // a 10% rate gives 110 / 1.1 = 100.00 after half-up rounding.
                                Double taxRatePer = 1 + (item.getTaxCodeData().getTaxRate()/100);
                                item.setProductPrice(CommonMethods.round((item.getProductPrice() / taxRatePer), 2, BigDecimal.ROUND_HALF_UP));
                            }

                            item.setTaxCodeData(null);
                            item = discountTaxCal.getTotalItemEdit(item, trxType);
                        }
                        itemList.put(keySet.get(i), item);
                    }
                }
            }
            IvendPOSApp.getSingletonObject().setItemDetails(itemList);
        }

        IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);

        // An empty discount text means no discount. Otherwise the discount counts only when the
        // value for the current mode is above zero, so a shown "0.00%" after an alert leaves it
        // off.
        boolean isDisAllowed = false;
        if (!tvDiscount.getText().toString().equals("")) {
            if (isDisOnPercent) {
                if (discountInPercent > 0) {
                    isDisAllowed = true;
                }
            } else if (discountInAmt > 0) {
                isDisAllowed = true;
            }
        }
        trxTransaction.setSalesPersonData(lbrUser);

        trxTransaction.setTransactionSurchargeArr(transactionSurchargeArrayList);
        trxTransaction.setEmailId(saleEdEmailTxt.getText().toString().trim());
        trxTransaction.setLaybyPlan(layByPlan);
        advanceAmt = CommonUtils.getDoubleValueForEDTxt(salesEditAdvanceAmtEditTxt);
        trxTransaction.setAdvanceAmt(advanceAmt);
        // The deposit stored is the plan's raw deposit value for both percentage and amount plans.
        // It is 0 when the deposit text is empty or no plan is set. A plan with any other deposit
        // type leaves depositAmt at its previous value.
        if (!salesEditDepositAmtTxt.getText().toString().trim().equals("")) {
            if (layByPlan != null) {
                if (layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue() || layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue()) {
                    depositAmt = layByPlan.getDeposit();
                }
            } else {
                depositAmt = 0.0;
            }
        } else {
            depositAmt = 0.0;
        }
        trxTransaction.setLaybyAdvanceAmt(depositAmt);
        // The serial number is kept only together with a coupon number; clearing the coupon clears
        // both.
        if (!salesEditCouponTxt.getText().toString().trim().equals("")) {
            Mylog.i("SalesEditFragment", "CouponNumber=" + salesEditCouponTxt.getText().toString().trim());
            trxTransaction.setCouponNumber(salesEditCouponTxt.getText().toString().trim());
            if(!couponSerialNumber.getText().toString().trim().equals("")){
                Mylog.i("SalesEditFragment", "couponSerialNumber=" + couponSerialNumber.getText().toString().trim());
                trxTransaction.setCouponSerialNumber(couponSerialNumber.getText().toString().trim());
            } else {
                trxTransaction.setCouponSerialNumber("");
            }
        } else {
            trxTransaction.setCouponNumber("");
            trxTransaction.setCouponSerialNumber("");
        }
        // Reads back the key set from customerKey a few lines above, so the transaction and the
        // singleton agree.
        trxTransaction.setCustomerKey(IvendPOSApp.getSingletonObject().getCustomerKey());

        trxTransaction.setCustomerName(salesEditCustNameTxt.getText().toString());
        trxTransaction.setDiscountAmt(discountInAmt);
        trxTransaction.setDiscountPercent(discountInPercent);
        trxTransaction.setDisOnPercent(isDisOnPercent);
        trxTransaction.setDisAllowed(isDisAllowed);
        Mylog.i("SalesEditFragment", "IsDisAllowe=" + isDisAllowed);
        // In percent mode the discount counts as an override unless it equals a non-zero
        // customerDiscount: with customerDiscount 5, a discount of 5 is not an override and 7 is.
        // An amount discount is always an override.
        if (isDisAllowed) {
            if (isDisOnPercent) {
                if (customerDiscount == 0 || customerDiscount != discountInPercent) {
                    trxTransaction.setHasDiscountOverride(true);
                } else {
                    trxTransaction.setHasDiscountOverride(false);
                }
            } else {
                trxTransaction.setHasDiscountOverride(true);
            }
        } else {
            trxTransaction.setHasDiscountOverride(false);
        }

        trxTransaction.setLoyaltyId(salesEditLoyaltyIdTxt.getText().toString());
        Mylog.i("SalesEditFragment", "EditText LoyaltyId=" + salesEditLoyaltyIdTxt.getText().toString());

        // An empty or null list does not overwrite the stored attributes, so the previous list
        // stays in place.
        if (saleAttributeList != null && saleAttributeList.size() > 0) {
            trxTransaction.setSaleAttributeList(saleAttributeList);
        }
        trxTransaction.setWarehouseKey(deliveryLocWarehouseKey);
        trxTransaction.setWarehouseId(deliveryWarehouseId);
        trxTransaction.setWarehouseDes(deliveryLocWarehouseDes);
        trxTransaction.setIsTaxFree(taxFreeCheckbox.isChecked());
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
    }

    /* function set MANUALDISCOUNT ON PERCENTAGE */
    protected void setAmountInPer() {
        btnAmount.setBackgroundResource(R.color.blue);
        btnPercentage.setBackgroundResource(R.color.blue);
        btnAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
    }

    /* function set MANUALDISCOUNT ON AMOUNT */
    protected void setAmountInValue() {

        btnAmount.setBackgroundResource(R.color.blue);
        btnPercentage.setBackgroundResource(R.color.blue);
        btnAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        btnPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Besides hiding the panel, this refreshes flipperView to the flipper's first child, which
     * showDiscountDialog reads its controls from; setViewVisible does the same when opening.
     */
    private void setViewGone() {
        flipperOuterLinearLayout.setVisibility(View.GONE);
        flipperView = manualDiscountViewFlipper.getChildAt(0);
        flipperView.setVisibility(View.GONE);
        selectionDivider.setVisibility(View.GONE);
    }

    private void setViewVisible() {
        flipperOuterLinearLayout.setVisibility(View.VISIBLE);
        flipperView = manualDiscountViewFlipper.getChildAt(0);
        flipperView.setVisibility(View.VISIBLE);
        selectionDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Three cases: with no item map at all, the no-item calculation is used; with an empty map the
     * total stays 0 and shows as the currency symbol plus formatted zero; otherwise the full
     * calculation runs with the previous screen and transaction type.
     */
    private void setTotalSurcharge() {
        double surchargeTotalValue = 0.0;
        if (IvendPOSApp.getSingletonObject().getItemDetails() != null) {
            if(IvendPOSApp.getSingletonObject().getItemDetails().size() != 0) {
                surchargeTotalValue = surchargeCal.getSalesEditTotalSurcharge(transactionSurchargeArrayList, previousActivity, trxType, true);
            }
        }else{
            //when no item added
            surchargeTotalValue = surchargeCal.getTotalSurchargeNoItemAdded(transactionSurchargeArrayList);
        }
        salesEditSurchargeValueTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(surchargeTotalValue));
    }

    /**
     * For "LayByPlan", surcharges flagged as layby fulfillment (value 1) are removed first and the
     * new plan's surcharges are added with that flag. Switching plans therefore replaces those
     * surcharges instead of piling them up. A null plan only removes them and clears both plan
     * texts. The shown total updates when setTotalSurcharge runs from onResume.
     */
    public void onReceiveResult(String screenName, LayByPlan layByPlanData, TrxTransactionSurcharge surchargeData, LbrUser lbrUser) {
        if (screenName.equals("LayByPlan")) {
            layByPlan = layByPlanData;
            if (layByPlanData != null) {
                ItemEditDBHelper db = new ItemEditDBHelper();
                db.open();

                /** surcharge which is of type layaway Fulfillment should be added in transactionSurchargeArr*/
                ArrayList<String> surchargeKeyList = db.getPmtLayawayPlanSurcharge(layByPlanData.getLayawayPlanKey());
                ArrayList<TrxTransactionSurcharge> tempTransactionSurchargeArrayList = new ArrayList<>();
                if (transactionSurchargeArrayList != null && transactionSurchargeArrayList.size() > 0) {
                    for (int i = 0; i < transactionSurchargeArrayList.size(); i++) {
                        Mylog.i("FetchTrxData", "transactionSurchargeArrayList=" + transactionSurchargeArrayList.size() + "isSurFrmLaybyFulfillment=" + transactionSurchargeArrayList.get(i).isSurFrmLaybyFulfillment());
                        if (transactionSurchargeArrayList.get(i).isSurFrmLaybyFulfillment() != 1) {
                            tempTransactionSurchargeArrayList.add(transactionSurchargeArrayList.get(i));
                        }
                    }
                    transactionSurchargeArrayList = tempTransactionSurchargeArrayList;
                }
                if (surchargeKeyList != null && surchargeKeyList.size() > 0) {
                    ArrayList<SurchargeList> surchargeArrayList = db.getSurchargeDetails(surchargeKeyList.toArray(new String[surchargeKeyList.size()]));

                    Mylog.i("FetchTrxData", "SurchargeDetails size=" + surchargeArrayList.size());

                    if (surchargeArrayList != null && surchargeArrayList.size() > 0) {
                        if (transactionSurchargeArrayList == null) {
                            transactionSurchargeArrayList = new ArrayList<>();
                        }
                        for (int i = 0; i < surchargeArrayList.size(); i++) {
                            TrxTransactionSurcharge trxTransSurcharge = surchargeCal.getTrxTransactionSurcharge(surchargeArrayList.get(i));
                            trxTransSurcharge.setIsSurFrmLaybyFulfillment(1); //Marks the surcharge as coming from layby fulfillment
                            transactionSurchargeArrayList.add(trxTransSurcharge);
                        }
                    }

                }
                db.close();
            } else {
                //clearing transaction level layby surcharges
                ArrayList<TrxTransactionSurcharge> tempTransactionSurchargeArrayList = new ArrayList<>();
                if (transactionSurchargeArrayList != null && transactionSurchargeArrayList.size() > 0) {
                    for (int i = 0; i < transactionSurchargeArrayList.size(); i++) {
                        if (transactionSurchargeArrayList.get(i).isSurFrmLaybyFulfillment() != 1) {
                            tempTransactionSurchargeArrayList.add(transactionSurchargeArrayList.get(i));
                        }
                    }
                    transactionSurchargeArrayList = tempTransactionSurchargeArrayList;
                }

                salesEditLayByPlanTxt.setText("");
                salesEditDepositAmtTxt.setText("");
            }
        } else if (screenName.equals("SalesPerson")) {
            // For "SalesPerson" only the chosen user is stored; any other screen name changes
            // nothing.
            this.lbrUser = lbrUser;
        }
    }

    /**
     * Replaces the whole list with the host's edited one and refreshes the shown total at once.
     */
    public void onSurchargeListReceived(ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList) {
        this.transactionSurchargeArrayList = transactionSurchargeArrayList;
        setTotalSurcharge();
    }

    /**
     * Stores the edited attributes; onSaveBtnClick validates them and saveData writes a non-empty
     * list to the transaction.
     */
    public void setSaleAttributeValues(ArrayList<AttributeList> saleAttributeValues) {
        saleAttributeList = saleAttributeValues;
    }

    /**
     * Stores the chosen warehouse; the text row is refreshed by setDataOnResume, which looks up
     * the warehouse type and id again.
     */
    public void setDeliveryLocationWarehouseId(String deliveryLocWarehouseKey, String deliveryWarehouseId,
                                               String deliveryLocWarehouseDes) {
        this.deliveryLocWarehouseKey = deliveryLocWarehouseKey;
        this.deliveryWarehouseId = deliveryWarehouseId;
        this.deliveryLocWarehouseDes = deliveryLocWarehouseDes;
    }

    /**
     * Only special orders are checked. An advance above a non-zero total is an error: a total of
     * 200 with 250 entered fails. Separately, a surcharge-derived minimum above the entered
     * advance raises the field: 10 entered against a minimum of 30 becomes 30 with no error. The
     * raise happens even when the error is set, but not in server preview.
     */
    private String[] checkSaveDataValidationForSalesEdit() {
        String[] errorMsg = new String[3];
        errorMsg[0] = "";

        if (trxType != null && trxType.equalsIgnoreCase("Special Order")) {
            double advanceAmountFromSur = 0.0;
            double enterAdvanceAmount = CommonUtils.getDoubleValueForEDTxt(salesEditAdvanceAmtEditTxt);

            if (totalAmt != 0.0 && enterAdvanceAmount > totalAmt) {
                errorMsg[0] = String.valueOf(R.string.SaleEdit_AdvanceAmountExceed);
                errorMsg[1] = "SaleEdit_AdvanceAmountExceed";
            }

            advanceAmountFromSur = surchargeCal.getAdvanceAmountSalesEdit(transactionSurchargeArrayList);
            if (advanceAmountFromSur > enterAdvanceAmount) {
                /**To set advance amount if already entered is less then the obtained from condition */
                if (previousActivity == null || !previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
                    advanceAmt = advanceAmountFromSur;
                    salesEditAdvanceAmtEditTxt.setText(CommonMethods.getDoubleFormat(advanceAmountFromSur));
                }
            }
        }
        return errorMsg;
    }

    /**
     * The coupon field and field are both set, so setDataOnResume restores the scanned number
     * after the scan screen closes.
     */
    public void onReceiveCouponNumber(String couponNo) {
        couponNumber = couponNo;
        salesEditCouponTxt.setText(couponNo);
    }

    public void onReceiveLoyaltyCardNumber(String loyaltyCardNo) {
        loyaltyCardNum = loyaltyCardNo;
        Mylog.i("SalesEditFragment", "LoyaltyCardNum" + loyaltyCardNo);
        salesEditLoyaltyIdTxt.setText(loyaltyCardNo);
    }

    /**
     * When the helper returns true for this transaction type, screen and current customer, an
     * alert is shown and the customer stays as it is. Otherwise one barcode match fills the
     * customer at once, several open the chooser, and none changes nothing.
     */
    public void onReceiveCustomerRefNumber(String customerRefNum) {
        String key = IvendPOSApp.getSingletonObject().getCustomerKey();
        CustomerFragmentDbHelper db = new CustomerFragmentDbHelper();
        db.open();
        boolean isTaxFree = db.isAllowTaxFree(trxType, previousActivity, key);
        db.close();
        if (isTaxFree) {
            showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", R.string.ItemEdit_TaxFreeCustomerNotSelectedError, "ItemEdit_TaxFreeCustomerNotSelectedError", null);
        } else {
            BarcodeScannerHelper db1 = new BarcodeScannerHelper();
            db1.open();
            ArrayList<CusCustomer> customerArrayList = db1.getCusCustomerFromScannedBarcode(customerRefNum, "ALL");
            db1.close();
            if (customerArrayList != null && customerArrayList.size() > 0) {
                if (customerArrayList.size() == 1) {

                    salesEditCustIdTxt.setText(customerArrayList.get(0).getId());
                    customerKey = customerArrayList.get(0).getCustomerKey();
                    salesEditCustNameTxt.setText(customerArrayList.get(0).getFirstName() + " " + customerArrayList.get(0).getLastName());

                } else {
                    //show the list for customer
                    chooseCustomerAlert(customerArrayList);
                }
            }
        }
    }

    /**
     * Lists the matching customers; tapping one dismisses the dialog and sets the ID, name and
     * local key, while Close dismisses it without a change. The choice reaches the transaction
     * only on save.
     */
    private void chooseCustomerAlert(final ArrayList<CusCustomer> customerArrayList) {
        final Dialog alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertDialog.setContentView(li.inflate(R.layout.payment_dis_sur_dialog_layout, null, false));
        alertDialog.setCancelable(true);
        Button closeButton = (Button) alertDialog.findViewById(R.id.closeButton);
        ListView listView = (ListView) alertDialog.findViewById(R.id.paymentDetaillist);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                alertDialog.dismiss();

                salesEditCustIdTxt.setText(customerArrayList.get(position).getId());
                customerKey = customerArrayList.get(position).getCustomerKey();
                salesEditCustNameTxt.setText(customerArrayList.get(position).getFirstName() + " " + customerArrayList.get(position).getLastName());
            }
        });
        TextView paymentDetailTitle = (TextView) alertDialog.findViewById(R.id.paymentDetailTitle);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Common_Cancel", closeButton);
            IvendPOSApp.setCustomLangText("Customer_SelectCustomer", paymentDetailTitle);
        } else {
            paymentDetailTitle.setText(getResources().getString(R.string.Customer_SelectCustomer));
        }
        CustomerChooseAdapter adapter = new CustomerChooseAdapter(getActivity(), customerArrayList);
        listView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Applies the regular font to the row labels and, when custom text is on, replaces each label
     * with its entry from the custom language table.
     */
    private void setCustomTxt(View viewer) {
        TextView customerRefNo = (TextView) viewer.findViewById(R.id.tv_customer_refNo);
        TextView discount = (TextView) viewer.findViewById(R.id.tv_itemQuantity);
        TextView customerName = (TextView) viewer.findViewById(R.id.tv_customer_name);
        TextView itemEditSalesPerson = (TextView) viewer.findViewById(R.id.ItemEdit_SalesPerson);
        TextView saleEditCoupon = (TextView) viewer.findViewById(R.id.salesedit_couponTxtView);
        TextView saleEditSurcharge = (TextView) viewer.findViewById(R.id.SaleEdit_Surcharge);
        TextView paymentLoyaltyId = (TextView) viewer.findViewById(R.id.Payment_LoyaltyId);
        TextView advanceAmountTxt = (TextView) viewer.findViewById(R.id.advance_amount);
        TextView depositAmountTxt = (TextView) viewer.findViewById(R.id.tv_itemSurcharge1);
        TextView emailCustomerName = (TextView) viewer.findViewById(R.id.emailCustomerName);
        TextView laybyPlan = (TextView) viewer.findViewById(R.id.SaleEdit_LaybyPlan);
        TextView couponSerTxt = (TextView) viewer.findViewById(R.id.salesedit_couponSerialNoTxtView);
        TextView saleAttribute = (TextView) viewer.findViewById(R.id.saleAttributeTxtView);
        TextView salesEditDeliveryLocTxt = (TextView) viewer.findViewById(R.id.deliveryLocTxtView);

        CommonMethods.setFortRegular(getActivity(),customerRefNo,discount, customerName, itemEditSalesPerson, saleEditCoupon,
                saleEditSurcharge,paymentLoyaltyId,advanceAmountTxt,depositAmountTxt,emailCustomerName,laybyPlan,couponSerTxt,
                saleAttribute,salesEditDeliveryLocTxt);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("SaleEdit_CustomerRefNumber", customerRefNo);
            IvendPOSApp.setCustomLangText("SaleEdit_CustomerName", customerName);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discount);
            IvendPOSApp.setCustomLangText("ItemEdit_SalesPerson", itemEditSalesPerson);
            IvendPOSApp.setCustomLangText("SaleEdit_Coupon", saleEditCoupon);
            IvendPOSApp.setCustomLangText("SaleEdit_Surcharge", saleEditSurcharge);
            IvendPOSApp.setCustomLangText("Payment_LoyaltyId", paymentLoyaltyId);
            IvendPOSApp.setCustomLangText("Advance_Amount_Txt", advanceAmountTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_DepositAmount", depositAmountTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_LaybyPlan", laybyPlan);
            IvendPOSApp.setCustomLangText("SaleEdit_LaybyPlan", emailCustomerName);
            IvendPOSApp.setCustomLangText("Coupon_SerialNumber", couponSerTxt);
            IvendPOSApp.setCustomLangText("SaleAttribute_Title", saleAttribute);
            IvendPOSApp.setCustomLangText("SalesEdit_DeliveryLocationTitle", salesEditDeliveryLocTxt);
        }
    }

    private void setCustomTextDialog() {
        IvendPOSApp.setCustomLangText("Common_Cancel", btnCancelDialog);
        IvendPOSApp.setCustomLangText("Payment_Amount", btnAmount);
        IvendPOSApp.setCustomLangText("Common_OK", btnOkDialog);
    }

    /*
            For socket scanner broadcasting
         */
    public void setCouponLoyaltyIDSocket(String couponNum) {
        if (isCouponClicked) {
            couponNumber = couponNum;
            salesEditCouponTxt.setText(couponNum);
        } else if (isLoyaltyClicked) {
            loyaltyCardNum = couponNum;
            salesEditLoyaltyIdTxt.setText(couponNum);
        } else {
            BarcodeScannerHelper db1 = new BarcodeScannerHelper();
            db1.open();
            ArrayList<CusCustomer> customerArrayList = db1.getCusCustomerFromScannedBarcode(couponNum, "ALL");
            if (customerArrayList != null && customerArrayList.size() > 0) {
                if (customerArrayList.size() == 1) {
                    customerKey = customerArrayList.get(0).getCustomerKey();
                    salesEditCustIdTxt.setText(customerArrayList.get(0).getId());
                    salesEditCustNameTxt.setText(customerArrayList.get(0).getFirstName() + " " + customerArrayList.get(0).getLastName());
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",
                            R.string.Scan_CustomerScanError,"Scan_CustomerScanError",
                            CommonMethods.getCustomTxtIfNeeded("Scan_CustomerScanError",R.string. Scan_CustomerScanError, couponNum, getActivity()));
                }
            }
            db1.close();
        }
    }



    /**
     * The reader may call back off the main thread, so the field is written on the UI thread. The
     * fourth array entry is used, so cardData needs at least four entries. Any data not meant for
     * loyalty goes to the coupon field.
     */
    @Override
    public void onDataArrival(final String[] cardData) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoyaltyClicked)
                    salesEditLoyaltyIdTxt.setText(cardData[3]);
                else
                    salesEditCouponTxt.setText(cardData[3]);
            }
        });
    }

    /**
     * The first non-empty track among 1, 2 and 3 is used; a swipe with all three empty leaves the
     * field unchanged. Without the loyalty flag, data goes to the coupon field.
     */
    public void onReceiveDataIdtechBluetooth(SwipeCardDetail swipeCardDetail) {
        //loyalty
        if (isLoyaltyClicked) {
            if (swipeCardDetail.getTrack1Data() != null && !swipeCardDetail.getTrack1Data().equals("")) {
                salesEditLoyaltyIdTxt.setText(swipeCardDetail.getTrack1Data());
            } else if (swipeCardDetail.getTrack2Data() != null && !swipeCardDetail.getTrack2Data().equals("")) {
                salesEditLoyaltyIdTxt.setText(swipeCardDetail.getTrack2Data());
            } else if (swipeCardDetail.getTrack3Data() != null && !swipeCardDetail.getTrack3Data().equals("")) {
                salesEditLoyaltyIdTxt.setText(swipeCardDetail.getTrack3Data());
            }
        } else {
            if (swipeCardDetail.getTrack1Data() != null && !swipeCardDetail.getTrack1Data().equals("")) {
                salesEditCouponTxt.setText(swipeCardDetail.getTrack1Data());
            } else if (swipeCardDetail.getTrack2Data() != null && !swipeCardDetail.getTrack2Data().equals("")) {
                salesEditCouponTxt.setText(swipeCardDetail.getTrack2Data());
            } else if (swipeCardDetail.getTrack3Data() != null && !swipeCardDetail.getTrack3Data().equals("")) {
                salesEditCouponTxt.setText(swipeCardDetail.getTrack3Data());
            }
        }
    }


    /**
     * Entry 0 is a fixed numeric string that showAlert receives through Integer.parseInt. The
     * message uses the custom template when one is stored, otherwise the resource. The argument
     * comes from maxDiscountPer + "%", so a cap of 20 prints as "20.0%".
     */
    private String[] getPercentDiscountErrorMsg(String maxDisPer) {
        String[] errorMsg = new String[3];
        errorMsg[0] = "2131689989";
        errorMsg[1] = "SalesEdit_MaximumDiscountAllowedPer";
        if (IvendPOSApp.isCustomTextNeeded) {
            if (IvendPOSApp.customStringHasMap.containsKey("SalesEdit_MaximumDiscountAllowedPer") &&
                    IvendPOSApp.customStringHasMap.get("SalesEdit_MaximumDiscountAllowedPer") != null) {
                errorMsg[2] = String.format(IvendPOSApp.customStringHasMap.get("SalesEdit_MaximumDiscountAllowedPer"), maxDisPer);
            } else {
                errorMsg[2] = String.format(getResources().getString(R.string.SalesEdit_MaximumDiscountAllowedPer), maxDisPer);
            }
        } else {
            errorMsg[2] = String.format(getResources().getString(R.string.SalesEdit_MaximumDiscountAllowedPer), maxDisPer);
        }
        return errorMsg;
    }

    /**
     * Same layout as the percent message; the argument is the currency symbol followed by the
     * double cap, so a cap of 80 prints as the symbol plus "80.0".
     */
    private String[] getAmountDiscountErrorMsg(String maxDisAmt) {
        String[] errorMsg = new String[3];
        errorMsg[0] = "2131689988";
        errorMsg[1] = "SalesEdit_MaximumDiscountAllowedAmt";
        if (IvendPOSApp.isCustomTextNeeded) {
            if (IvendPOSApp.customStringHasMap.containsKey("SalesEdit_MaximumDiscountAllowedAmt") &&
                    IvendPOSApp.customStringHasMap.get("SalesEdit_MaximumDiscountAllowedAmt") != null) {
                errorMsg[2] = String.format(IvendPOSApp.customStringHasMap.get("SalesEdit_MaximumDiscountAllowedAmt"), maxDisAmt);
            } else {
                errorMsg[2] = String.format(getResources().getString(R.string.SalesEdit_MaximumDiscountAllowedAmt), maxDisAmt);
            }
        } else {
            errorMsg[2] = String.format(getResources().getString(R.string.SalesEdit_MaximumDiscountAllowedAmt), maxDisAmt);
        }
        return errorMsg;
    }

    /**
     * Runs only for Sale, Special Order, Layby and Quotation when a sale discount is set. Each
     * item with a non-zero cost that falls below cost writes a new message, so the last such item
     * is the one reported. The reported cost is cost times quantity times the unit's base
     * quantity: 4 × 3 × 12 = 144.
     */
    private String[] checkCostProtectionValidation() {
        String[] errorMsg = new String[3];
        errorMsg[0] = "";
        if ((trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Special Order")
                || trxType.equalsIgnoreCase("Layby") || trxType.equalsIgnoreCase("Quotation"))
                && (discountInAmt != 0 || discountInPercent != 0)) {
            ArrayList<AddProductItemData> items = getAddedItemList();
            if (!CommonUtils.isListEmptyOrNull(items)) {
                for (int i = 0; i < items.size(); i++) {
                    AddProductItemData item = items.get(i);
                    if (item.getProductCost() != 0 && isCostProtectionOverride(item)) {
                        double totalCost = item.getProductCost();
                        double quantity = item.getTotalQuantity();
                        if (item.getInvUOM() != null) {
                            quantity = quantity * item.getInvUOM().getBaseQuantity();
                        }
                        totalCost = totalCost * quantity;
                        errorMsg = CommonMethods.getCustomErrorMsg(getActivity(), R.string.SaleEdit_CostProtectionAmountError,
                                "SaleEdit_CostProtectionAmountError", item.getId(), currencySymbol + CommonMethods.getDoubleFormat(totalCost), null);
                    }
                }
            }
        }
        return errorMsg;
    }

    /**
     * Checked only when the price was overridden to a different total or some item or sale
     * discount is set; a non-zero discountInAmt counts even in percent mode. The line total (price
     * minus item discount, minus sale discount, plus tax, rounded half-up to two places) is
     * compared with cost times base quantity. Example: price 10, quantity 2, no tax, 50% sale
     * discount gives 10, which is under a cost of 6 × 2 = 12, so true.
     */
    private boolean isCostProtectionOverride(AddProductItemData item) {
        Mylog.i("SalesEditFragment", "originalPrice=" + item.getOriginalPrice());
        boolean isCostProtectionOverride = false;
        double price = item.getProductPrice();
        double quantity = item.getTotalQuantity();

        double overrideTotal = price * quantity;
        double originalTotal = item.getOriginalPrice() * quantity;
        double cost = item.getProductCost();

        boolean isItemDiscAllowed = false;
        if ((item.isDisAllowed() && ((item.isDisInPercent() && item.getDiscountPercent() != 0) || item.getDiscountAmount() != 0))
                || (isDisOnPercent && discountInPercent != 0) || discountInAmt != 0) {
            isItemDiscAllowed = true;
        }
        Mylog.i("PhProduct", "overrideTotal=" + overrideTotal + " originalTotal=" + originalTotal + " ProductCost=" + cost +
                " isCostProtectionOverride=" + true);
        if ((overrideTotal != originalTotal && item.isPriceOverride()) || isItemDiscAllowed) {
            double lineTotal = itemTotalAfterItemLevelDiscount(quantity, item);
            lineTotal = itemTotalAfterSaleDiscount(lineTotal, item);
            Mylog.i("ITemEdit", "lineTotal=" + lineTotal);
            if (item.getTaxCodeData() != null) {
                lineTotal = itemTotalAfterTaxCal(lineTotal, item.getTaxCodeData().getTaxRate());
            }
            Mylog.i("ITemEdit", "lineTotal AfterTax=" + lineTotal);
            if(item.getInvUOM() != null){
                quantity = quantity*item.getInvUOM().getBaseQuantity();
            }
            Mylog.i("ITemEdit", "productCost qty=" + (cost * quantity));
            if (CommonMethods.round(lineTotal, 2, BigDecimal.ROUND_HALF_UP) < (cost * quantity)) {
                //cost protection override
                isCostProtectionOverride = true;
            }
        }
        return isCostProtectionOverride;
    }

    /**
     * The sale discount applies only to items allowing both discounts and sale discounts. Percent
     * mode takes the percent off: 200 at 10% gives 180. Amount mode subtracts this item's
     * proportional share from SalesEditCalculation, or the whole amount when there is no item
     * list.
     */
    private double itemTotalAfterSaleDiscount(double itemTotal, AddProductItemData item) {
        double amount = itemTotal;

        SalesEditCalculation salesEditCal = new SalesEditCalculation(getActivity());

        if (item.getInvProductData().getDiscountsAllowed() == 1 &&
                item.getInvProductData().getSaleDiscountsAllowed() == 1) {

            if (isDisOnPercent) {
                amount = amount - ((discountInPercent * amount) / 100);
            } else {
                double taxRate = 0.0;
                if (item.getTaxCodeData() != null) {
                    taxRate = item.getTaxCodeData().getTaxRate();
                }
                ArrayList<AddProductItemData> addedItem = getAddedItemList();
                double disAmt = discountInAmt;
                if (!CommonUtils.isListEmptyOrNull(addedItem)) {
                    disAmt = salesEditCal.getProportionalDiscountAmt(discountInAmt, amount,
                            item.getInvProductData().getIsInclusiveTaxed(), taxRate, addedItem);
                }
                amount = amount - disAmt;
            }
        }
        return amount;
    }

    /**
     * Returns null, not an empty list, when there are no items; callers check with
     * isListEmptyOrNull. Order follows the LinkedHashMap's key order.
     */
    private ArrayList<AddProductItemData> getAddedItemList() {
        LinkedHashMap<String, AddProductItemData> itemList = IvendPOSApp.getSingletonObject().getItemDetails();
        ArrayList<AddProductItemData> addedItem = null;
        if (itemList != null && itemList.size() > 0) {
            addedItem = new ArrayList<>();
            ArrayList<String> keySet = new ArrayList<String>(itemList.keySet());
            if (keySet.size() != 0) {
                for (int i = 0; i < keySet.size(); i++) {
                    addedItem.add(itemList.get(keySet.get(i)));
                }
            }
        }
        return addedItem;
    }

    /**
     * For inclusive-tax items the tax is first taken out of the unit price: 115 at 15% gives 100.
     * A percent discount uses the item's manual discount percent on the line, while an amount
     * discount subtracts the manual amount once per line, not per unit.
     */
    private double itemTotalAfterItemLevelDiscount(double quantity, AddProductItemData item) {
        double price = item.getProductPrice();
        //If Item is inclusive TAX
        if (item.getInvProductData().getIsInclusiveTaxed() == 1 && item.getTaxCodeData() != null) {
            double taxRate = item.getTaxCodeData().getTaxRate();
            price = price / (1 + (taxRate / 100));
        }

        double amount = price * quantity;

        if (item.isDisAllowed()) {
            double disAmount = 0.0;
            if (item.isDisInPercent()) {
                disAmount = (amount * item.getItemManualDiscountPercent()) / 100;
            } else {
                disAmount = item.getItemManualDiscountAmt();
            }
            amount = amount - disAmount;
        }

        return amount;
    }

    /**
     * Adds the tax on top of the net line total, for example 100 at 8% gives 108. Because
     * inclusive tax was taken out earlier, both kinds of item end up as gross totals that can be
     * compared with cost.
     */
    private double itemTotalAfterTaxCal(double itemTotal, double taxRate) {
        double amount = 0.0;
        amount = itemTotal + ((taxRate * itemTotal) / 100);
        return amount;
    }
}
