/*
 * Shows a fulfillment screen that lists delivery packages for one customer, totals their amounts
 * and hands the total, quick-cash and void actions to the hosting activity. The view is built once
 * in onCreate and returned by onCreateView. Packages live in the app singleton's fulfillment map:
 * scans reach onDataArrived, addPackageToList writes into that map, and invalidateListView
 * rebuilds the list, total, toolbar title and quick-cash button from it. The host must implement
 * OnFulfillmentDataListener, which is checked in onAttach. Void runs only after the confirmation
 * dialog's OK callback.
 */
package com.allaza.ivendpos.transaction.fulfillment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentDetailsAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnFulfillmentDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Handles clicks for void, the total bar and quick cash, and receives the OK and Cancel callbacks
 * of the void confirmation dialog.
 */
public class FulfillmentDeliveryDetailsFragment extends BaseFragment implements View.OnClickListener, OnCustomDialogCancelOkListner{
    private Activity context;
    private ListView productPurchaseList;
    private TextView tvTotal;
    private Toolbar toolbar;
    private ImageView rightOnlineOffline, customerEditButton;
    /**
     * Last status passed to setServerStatus and forwarded with every total or quick-cash click; it
     * is false until the first status arrives.
     */
    private boolean isServerReachable;
    private TextView posCode, userNameTxt, businessDate, transactionTypeTxt, toolbarTitleTransaction,
            tvBusinessDatevalue, tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue;
    /**
     * Read from the fragment arguments. If there are no arguments they stay null, and string
     * concatenation then shows the text "null" in the header values.
     */
    private String posCodeStr, userNameStr, businessDateStr;
    private LinearLayout fulfillmentMainBottomLinLayout, saleMainBottomLinLayout;
    private AppCompatActivity activity;
    private Button tvSuspend, tvSalesEdit, tvCustomerEdit, transactionEdit,
            tvVoid, quickCashEdBtn;
    private RelativeLayout llTotalAmt;
    private FulfillmentDetailsAdapter fulfillmentDetailsAdapter;
    private OnFulfillmentDataListener fulfillmentDetailsListener;
    private static final String TAG = "PhFulfillmentDeliveryDetailsScreen";
    /**
     * Inflated once in onCreate; every call to onCreateView returns this same view.
     */
    private View viewer;
    private CustomDialogClass customDialogClass;
    /**
     * Tag for the dialog that is open, so onDialogOkClick knows what OK means; set to "setVoid"
     * before the void dialog is shown.
     */
    private String whichAlertDialog;
    /**
     * Swipe limits in pixels, derived from dp values in initializeUIComponents and read by
     * MyGestureDetector.onFling.
     */
    private int REL_SWIPE_MIN_DISTANCE, REL_SWIPE_MAX_OFF_PATH, REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * Adapter position under the starting point of the last fling; pointToPosition gives -1 when
     * that point is not over a row.
     */
    private int mPosition = 0;
    private String currencySymbol;
    /**
     * Unrounded sum of package amounts, sent to the host; rounding is applied only to the
     * displayed text.
     */
    private double totalAmt;
    private EditText scanAreaSearch;
    /**
     * Ordered snapshot of the singleton's fulfillment map; its first entry decides the customer
     * for the whole screen.
     */
    private ArrayList<DeliveryPackageIQ> deliveryPkgList;
    /**
     * Set only during setup when the rights check fails; invalidateListView reads it so the total
     * bar stays disabled on every refresh.
     */
    private boolean totalAmtRestricted;

    @Override
    public void setServerStatus(int errorCode) {
        // The isAdded guard keeps getActivity non-null while the drawable is resolved.
        if (isAdded()) {
            // Only MSG_SERVER_NOT_REACHABLE is treated as offline. Every other code, including 0,
            // marks the server reachable.
            if (errorCode == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                isServerReachable = false;
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            } else {
                isServerReachable = true;
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fulfillmentDetailsListener = (OnFulfillmentDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FulfillmentDetailsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            posCodeStr = getArguments().getString("POSCode");
            businessDateStr = getArguments().getString("BusinessDate");
            userNameStr = getArguments().getString("UserName");
        }
        context = getActivity();
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // Inflated with a null parent, so the view is not attached here.
        viewer = context.getLayoutInflater().inflate(R.layout.activity_product_detail, null);
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Wires the toolbar: a long press shows customer info for the first package, and the customer
     * edit button is hidden.
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        rightOnlineOffline = (ImageView) view.findViewById(R.id.rightOnlineOffline);

        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deliveryPkgList != null && deliveryPkgList.size() > 0) {
                    String customerKey = deliveryPkgList.get(0).getCustomerKey();
                    CommonMethods.showCustomerInfoOnLongClick(context, customerKey);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        customerEditButton = (ImageView) view.findViewById(R.id.customerEditButton);
        customerEditButton.setVisibility(View.INVISIBLE);
        toolbarTitleTransaction = (TextView) view.findViewById(R.id.toolbar_title_transaction);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);
        customerEditButton.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initializeUIComponents() {
        tvSuspend = (Button) viewer.findViewById(R.id.tv_suspend);
        tvCustomerEdit = (Button) viewer.findViewById(R.id.tv_customer_edit);
        tvSalesEdit = (Button) viewer.findViewById(R.id.tv_sales_edit);
        tvVoid = (Button) viewer.findViewById(R.id.tv_void);
        transactionEdit = (Button) viewer.findViewById(R.id.tv_transaction_edit);
        quickCashEdBtn = (Button) viewer.findViewById(R.id.tv_quick_cash);
        productPurchaseList = (ListView) viewer.findViewById(R.id.lvProductItems);
        llTotalAmt = (RelativeLayout) viewer.findViewById(R.id.totalLinearLayoutFulfillment);
        fulfillmentMainBottomLinLayout = (LinearLayout) viewer.findViewById(R.id.bottomLinearLayoutMainFulfillment);
        saleMainBottomLinLayout = (LinearLayout) viewer.findViewById(R.id.bottomLinearLayoutMainSale);
        businessDate = (TextView) viewer.findViewById(R.id.businessDateTxt);
        transactionTypeTxt = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete);
        posCode = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) viewer.findViewById(R.id.userNameTxt);
        tvTotal = (TextView) viewer.findViewById(R.id.totalTxtValuesFulfillment);
        tvBusinessDatevalue = (TextView) viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypevalue = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodevalue = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNamevalue = (TextView) viewer.findViewById(R.id.userNameTxt_value);
        scanAreaSearch = (EditText) viewer.findViewById(R.id.et_search_scan_area);
        CommonMethods.setFortRegular(getActivity(), tvSuspend, tvSalesEdit, tvVoid, quickCashEdBtn, businessDate, transactionTypeTxt,
                posCode, userNameTxt, tvBusinessDatevalue, tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue);
        CommonMethods.setFortRegularSemiBold(getActivity(), tvTotal);
        // The total reads zero until invalidateListView computes a real sum.
        tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        disableViews();
        setBackGroundTextViewDetails();
        setCustomText();

        // UserRights setting.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null) {
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")) {
                    SecSecurityRights secSecurityRights = IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246");
                    if (secSecurityRights.getAccessLevel() != 4) {
                        totalAmtRestricted = true;
                        llTotalAmt.setEnabled(false);
                    }
                }
            }
        }

        tvVoid.setOnClickListener(this);
        llTotalAmt.setOnClickListener(this);
        quickCashEdBtn.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float densityDpi = (float) metrics.densityDpi;
        // Example: at densityDpi 320, 120 * 320 / 160 = 240 pixels; at 240 dpi it is 180. The +0.5
        // rounds before the int cast truncates.
        REL_SWIPE_MIN_DISTANCE = (int) ((120.0f * densityDpi / 160.0f) + 0.5); // dp to pixel conversion
        REL_SWIPE_MAX_OFF_PATH = (int) ((250.0f * densityDpi / 160.0f) + 0.5); // dp to pixel conversion
        REL_SWIPE_THRESHOLD_VELOCITY = (int) ((200.0f * densityDpi / 160.0f) + 0.5); // dp to pixel conversion
        // The detector drives swipe-to-reveal of a row's delete button in the product list.
        final GestureDetector gestureDetector = new GestureDetector(context, new MyGestureDetector());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the detector's result. MyGestureDetector's overrides return false, so
                // the list keeps its own scrolling and clicks.
                return gestureDetector.onTouchEvent(event);
            }
        };
        productPurchaseList.setOnTouchListener(gestureListener);
        scanAreaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Blank input just hides the keyboard.
                // Non-empty input is trimmed, sent to the host as a char array and then cleared.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    if (!scanAreaSearch.getText().toString().trim().equalsIgnoreCase("") && fulfillmentDetailsListener != null) {
                        fulfillmentDetailsListener.onDataArrived(scanAreaSearch.getText().toString().trim().toCharArray());
                        scanAreaSearch.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the fulfillment bar instead of the sale bar and disables five buttons with grey
     * styling. tvVoid is left as is. Quick cash is enabled again later by invalidateListView when
     * the total is positive.
     */
    private void disableViews() {
        fulfillmentMainBottomLinLayout.setVisibility(View.VISIBLE);
        saleMainBottomLinLayout.setVisibility(View.GONE);
        //suspend
        tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_suspend_sel), null, null);
        tvSuspend.setTextColor(ContextCompat.getColor(context, R.color.blackish));
        tvSuspend.setEnabled(false);
        //customer-edit
        tvCustomerEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_customer_menu_icon_selector), null, null);
        tvCustomerEdit.setTextColor(ContextCompat.getColor(context, R.color.blackish));
        tvCustomerEdit.setEnabled(false);
        //sales-edit
        tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_sales_edit_sel), null, null);
        tvSalesEdit.setTextColor(ContextCompat.getColor(context, R.color.blackish));
        tvSalesEdit.setEnabled(false);
        //transaction-edit
        transactionEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_transactions_sel), null, null);
        transactionEdit.setTextColor(ContextCompat.getColor(context, R.color.blackish));
        transactionEdit.setEnabled(false);
        //quick-cash
        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_quick_cash_sel), null, null);
        quickCashEdBtn.setTextColor(ContextCompat.getColor(context, R.color.blackish));
        quickCashEdBtn.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_void:
                setVoid();
                break;
            case R.id.totalLinearLayoutFulfillment:
                llTotalAmtClick("Normal", isServerReachable);
                break;
            case R.id.tv_quick_cash:
                llTotalAmtClick("QuickCash", isServerReachable);
                break;
        }

    }

    /**
     * Builds the confirmation text from custom language text or from resources. The tag is set
     * before the dialog opens so the OK callback can recognise it. The void itself happens only in
     * onDialogOkClick.
     */
    private void setVoid() {
        String sAlertTitle = null;
        String sErrorMessage = null;
        String sOkText = null;
        String sCancelText = null;
        if (IvendPOSApp.isCustomTextNeeded) {
            sAlertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt);
            sErrorMessage = IvendPOSApp.getCustomLangText("Void_Confirm_Msg", getActivity(), R.string.Void_Confirm_Msg);
            sOkText = IvendPOSApp.getCustomLangText("Common_OK", getActivity(), R.string.Common_OK);
            sCancelText = IvendPOSApp.getCustomLangText("Common_Cancel", getActivity(), R.string.Common_Cancel);
        } else {
            sAlertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            sErrorMessage = getResources().getString(R.string.Void_Confirm_Msg);
            sOkText = getResources().getString(R.string.Common_OK);
            sCancelText = getResources().getString(R.string.Common_Cancel);
        }
        whichAlertDialog = "setVoid";
        customDialogClass = new CustomDialogClass(getActivity(), this);
        customDialogClass.show();
        // Hides the dialog's input parts so it acts as a plain OK/Cancel confirmation.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(sOkText);
        customDialogClass.setCancelButtonText(sCancelText);
        customDialogClass.setDialogTitle(sAlertTitle);
        customDialogClass.setDialogMessage(sErrorMessage);
    }

    /**
     * Does nothing without a listener or at least one package. Otherwise it stores the first
     * package's customer key in the singleton and sends the unrounded totalAmt together with that
     * customer's key and name.
     */
    private void llTotalAmtClick(String payBtnClickType, boolean serverStatus) {
        if (fulfillmentDetailsListener != null && deliveryPkgList != null && deliveryPkgList.size() > 0) {
            IvendPOSApp.getSingletonObject().setCustomerKey(deliveryPkgList.get(0).getCustomerKey());
            Mylog.i(TAG, "CustName=" + deliveryPkgList.get(0).getCustomerName());
            Mylog.i("DeliveryPackageDet", "TotalAmt=" + totalAmt);
            fulfillmentDetailsListener.onTotalBtnClick(totalAmt, deliveryPkgList.get(0).getCustomerKey(), deliveryPkgList.get(0).getCustomerName(), payBtnClickType, serverStatus);
        }
    }

    /**
     * Rebuilds the screen from the singleton's fulfillment map, which holds the state;
     * deliveryPkgList is only a copy made here.
     */
    public void invalidateListView() {
        String customerKey;
        String customerName;
        String previous_title = "";
        String title = "";
        LinkedHashMap<String, DeliveryPackageIQ> deliveryList = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (deliveryList != null && deliveryList.size() > 0) {
            deliveryPkgList = getFulfillmentPkgArrayList(deliveryList);
            // A new adapter is made on each refresh instead of updating the old one.
            fulfillmentDetailsAdapter = new FulfillmentDetailsAdapter(context, deliveryPkgList, false);
            productPurchaseList.setAdapter(fulfillmentDetailsAdapter);
            // Enables the total bar only when the rights check did not restrict it.
            llTotalAmt.setEnabled(!totalAmtRestricted);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(context, R.color.black));

            totalAmt = getTotalDelPackageAmount(deliveryPkgList);
            // Example: amounts "10.50", "4.256" and one null give totalAmt 14.756, displayed as
            // the currency symbol plus 14.76 after half-up rounding to two places.
            tvTotal.setText(currencySymbol +CommonMethods.getDoubleFormat(CommonMethods.round(totalAmt,2, BigDecimal.ROUND_HALF_UP)));
            IvendPOSApp.getSingletonObject().setCustomerKey(deliveryPkgList.get(0).getCustomerKey());


            // The DB helper is opened only for the two lookups and closed right after them.
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            // The key read here was just set from the first package, so the empty fallback is used
            // only when that package's key is null.
            if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
                customerKey = addProductTransactionDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
            } else {
                customerKey = "";
                customerName = "";
            }
            addProductTransactionDBHelper.close();
            // Names longer than 20 characters keep their first 19; a 25-character name shows 19
            // characters. Names of 20 or fewer are shown whole.
            if (customerName.length() > 20) {
                previous_title = customerKey + " : " + customerName.substring(0, 19);
            } else {
                previous_title = customerKey + " : " + customerName;
            }
            title = previous_title;
            toolbarTitleTransaction.setText("" + title);


            llTotalAmt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            // Quick cash is enabled only for a positive total; a zero or negative total disables
            // it.
            if (totalAmt > 0) {
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_quick_cash), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
                quickCashEdBtn.setEnabled(true);
            } else {
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(context, R.color.blackish));
                quickCashEdBtn.setEnabled(false);
            }
        } else {
            // A null or empty map clears the list and disables both the total bar and quick cash.
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(context, R.color.blackish));
            quickCashEdBtn.setEnabled(false);
        }

    }

    /**
     * Copies the map's values into a list in the LinkedHashMap's insertion order, so scan order is
     * kept; an empty map gives an empty list.
     */
    private ArrayList<DeliveryPackageIQ> getFulfillmentPkgArrayList(LinkedHashMap<String, DeliveryPackageIQ> deliveryPackageIQLinkedHashMap) {
        ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList = new ArrayList<>();
        ArrayList<String> arrayList = new ArrayList<>(deliveryPackageIQLinkedHashMap.keySet());
        if (arrayList.size() != 0) {
            int ipckgSize = arrayList.size();
            for (int i = 0; i < ipckgSize; i++) {
                deliveryPackageIQArrayList.add(deliveryPackageIQLinkedHashMap.get(arrayList.get(i)));
            }
        }
        return deliveryPackageIQArrayList;
    }

    /**
     * Package amounts are strings parsed with Double.parseDouble; null amounts are skipped, and a
     * non-numeric string makes parseDouble throw NumberFormatException. Example: "5", null, "2.5"
     * sum to 7.5.
     */
    private double getTotalDelPackageAmount(ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList){
        double totalPkgAmt = 0.0;
        for (DeliveryPackageIQ deliveryPackageIQ:deliveryPackageIQArrayList){
            if(deliveryPackageIQ.getPackageAmount() != null){
                Mylog.i("DeliveryPackageDet", "PackageAmount=" +Double.parseDouble(deliveryPackageIQ.getPackageAmount()));
                totalPkgAmt = totalPkgAmt + Double.parseDouble(deliveryPackageIQ.getPackageAmount());
                Mylog.i("DeliveryPackageDet", "TotalAmt=" +totalPkgAmt);
            }
        }
        return totalPkgAmt;
    }

    /**
     * Labels come from custom language text or from resources; the values get a ":   " prefix. The
     * transaction type value is the fixed text "Fulfillment" in both branches.
     */
    private void setBackGroundTextViewDetails() {
        if (IvendPOSApp.isCustomTextNeeded) {
            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", context, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", context, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", context, R.string.Login_UserName));
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", context, R.string.Receipt_POS) + " " + IvendPOSApp.getCustomLangText("Customer_Code", context, R.string.Customer_Code));
            tvBusinessDatevalue.setText(":   " + businessDateStr);
            tvTrxTypevalue.setText(":   Fulfillment");
            tvPOSCodevalue.setText(":   " + posCodeStr);
            tvUserNamevalue.setText(":   " + userNameStr);

        } else {
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS) + " " + getResources().getString(R.string.Customer_Code));
            tvBusinessDatevalue.setText(":   " + businessDateStr);
            tvTrxTypevalue.setText(":   Fulfillment");
            tvPOSCodevalue.setText(":   " + posCodeStr);
            tvUserNamevalue.setText(":   " + userNameStr);
        }
    }

    /**
     * Custom language overrides are applied only when the flag is set; otherwise the layout's own
     * texts stay.
     */
    private void setCustomText() {
        TextView tvTotttalText = (TextView) viewer.findViewById(R.id.totalTxtFulfillment);
        CommonMethods.setFortRegularSemiBold(getActivity(), tvTotttalText);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("total_value_bootom_bar", tvTotal);
            IvendPOSApp.setCustomLangText("Customer_CustomerEdit", tvCustomerEdit);
            IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", tvSalesEdit);
            IvendPOSApp.setCustomLangText("Transaction_Suspend", tvSuspend);
            IvendPOSApp.setCustomLangText("Transaction_Void", tvVoid);
            IvendPOSApp.setCustomLangText("Transaction_Total", tvTotttalText);
        }
    }

    /**
     * A null or empty result shows a barcode error naming the code, and more than one package
     * shows a customer scan error. Exactly one package is added when the list is empty or its
     * customer key matches the first package's; otherwise a multiple-customer error is shown. So
     * one screen never mixes customers.
     */
    public void onDataArrived(String scannedcode, ArrayList<DeliveryPackageIQ> deliveryPackageIQList) {
        if (deliveryPackageIQList != null && deliveryPackageIQList.size() > 0) {
            if (deliveryPackageIQList.size() == 1) {
                if (deliveryPkgList != null && deliveryPkgList.size() > 0) {
                    if (deliveryPkgList.get(0).getCustomerKey().equals(deliveryPackageIQList.get(0).getCustomerKey())) {
                        addPackageToList(deliveryPackageIQList.get(0));
                    } else {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.FulFillment_MultipleCustomerMessageError,
                                "FulFillment_MultipleCustomerMessageError", null);
                    }
                } else {
                    addPackageToList(deliveryPackageIQList.get(0));
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Scan_CustomerScanError,
                        "Scan_CustomerScanError",
                        CommonMethods.getCustomTxtIfNeeded("Scan_CustomerScanError", R.string.Scan_CustomerScanError, scannedcode, context));
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_BarcodeError,
                    "Common_BarcodeError",
                    CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, scannedcode, context));
        }
    }

    /**
     * Stores the new date and redraws every header label so the value appears at once.
     */
    public void onBusinessDateChange(String businessDateStr) {
        this.businessDateStr = businessDateStr;
        setBackGroundTextViewDetails();
    }

    /**
     * Entries are keyed by delivery package key, so scanning the same package again replaces its
     * entry instead of adding a duplicate.
     */
    private void addPackageToList(DeliveryPackageIQ deliveryPackageIQ2Add) {
        LinkedHashMap<String,DeliveryPackageIQ> deliveryPackageIQLinkedHashMap = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (deliveryPackageIQLinkedHashMap != null && deliveryPackageIQLinkedHashMap.size() > 0) {
            deliveryPackageIQLinkedHashMap.put(deliveryPackageIQ2Add.getDeliveryPackageKey(), deliveryPackageIQ2Add);
        } else {
            // A null or empty map is replaced by a new one; for an empty map the result is the
            // same as reusing it.
            deliveryPackageIQLinkedHashMap = new LinkedHashMap<>();
            deliveryPackageIQLinkedHashMap.put(deliveryPackageIQ2Add.getDeliveryPackageKey(), deliveryPackageIQ2Add);
        }
        // The map is written back to the singleton before the refresh, because invalidateListView
        // reads only from there.
        IvendPOSApp.getSingletonObject().setFulfillmentDet(deliveryPackageIQLinkedHashMap);
        invalidateListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }
    }

    @Override
    public void onDialogOkClick() {
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("setVoid")) {
            if (fulfillmentDetailsListener != null) {
                fulfillmentDetailsListener.onVoidBtnClick();
            }
        }
        whichAlertDialog = null;
    }

    @Override
    public void onDialogCancelClick() {

    }


    /**
     * Horizontal flings on the list toggle a row between its delete button and its trash icon.
     * Field i holds the child index of the row showing its delete button, relative to the first
     * visible row, or -1 when none is open.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        int i = -1;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (productPurchaseList != null) {
                if (e1 != null && e2 != null) {
                    // The row is taken from where the fling started, not where it ended.
                    mPosition = productPurchaseList.pointToPosition((int) e1.getX(), (int) e1.getY());
                    Mylog.i(TAG, "Position Fling=" + mPosition);
                    try {
                        // Flings that drift vertically more than the off-path limit are treated as
                        // scrolls and ignored.
                        if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
                            return false;
                        }
                        // Left swipe: if a row is open it is closed, whichever row was swiped, and
                        // i is reset. Otherwise the swiped row opens. Example: mPosition 7 with
                        // first visible position 4 opens child 3 and stores i = 3.
                        if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
                                && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                            if (productPurchaseList != null && mPosition >= 0) {
                                View view = null;
                                if (i != -1) {
                                    view = productPurchaseList.getChildAt(i);
                                    if (view != null) {
                                        Button btnToDel = (Button) view.findViewById(R.id.btnToDel);
                                        ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                        btnToDel.setVisibility(View.GONE);
                                        deleteTrashIcon.setVisibility(View.VISIBLE);
                                    }
                                    i = -1;
                                } else {
                                    int pos = mPosition - productPurchaseList.getFirstVisiblePosition();
                                    i = pos;
                                    view = productPurchaseList.getChildAt(pos);
                                    if (view != null) {
                                        Button btnToDel = (Button) view.findViewById(R.id.btnToDel);
                                        ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                        btnToDel.setVisibility(View.VISIBLE);
                                        deleteTrashIcon.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
                                && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                            if (productPurchaseList != null && mPosition >= 0) {
                                View view = null;
                                if (i != -1) {
                                    view = productPurchaseList.getChildAt(i);
                                    if (view != null) {
                                        Button btnToDel = (Button) view.findViewById(R.id.btnToDel);
                                        ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                        btnToDel.setVisibility(View.GONE);
                                        deleteTrashIcon.setVisibility(View.VISIBLE);
                                        i = -1;
                                    }
                                } else {
                                    int pos = mPosition - productPurchaseList.getFirstVisiblePosition();
                                    view = productPurchaseList.getChildAt(pos);
                                    if (view != null) {
                                        Button btnToDel = (Button) view.findViewById(R.id.btnToDel);
                                        ImageView deleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
                                        btnToDel.setVisibility(View.GONE);
                                        deleteTrashIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                    }
                }
            }
            // Always returns false so the fling is never consumed.
            return false;
        }
    }
}
