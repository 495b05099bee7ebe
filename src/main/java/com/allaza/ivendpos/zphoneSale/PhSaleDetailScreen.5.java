package com.allaza.ivendpos.zphoneSale;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CouponIssuePurchaseAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.ProductBottomUICalData;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphone.adapter.PhPurchaseProductListAdapter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;


/**
 * Sale detail screen for phone sales. It shows the purchased lines, the tax/discount/total panel,
 * and the suspend and quick cash buttons, all rebuilt from the item map in IvendPOSApp.
 */
public class PhSaleDetailScreen extends BaseActivity implements View.OnClickListener, OnSocketDataArrivalListener, AbsListView.OnScrollListener,
        IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, KDCReaderListener,BaseDrawer.DrawerNavigationListener {

    private RelativeLayout llTotalAmt;
    private TextView tvTax, tvDiscount, tvTotal;
    private Button tvSuspend, quickCashEdBtn;
    private ListView productPurchaseList;
    private PhPurchaseProductListAdapter purchaseProductAdapter;
    private CouponIssuePurchaseAdapter couponPurchaseAdapter;
    private ArrayList<AddProductItemData> addProductItemData;
    private ArrayList<CouponIssued> couponIssueDetails;
    /**
     * Last rounded totals from setPanelTextViews. They are read later by the quick cash check and
     * the Cayan UPDATETOTAL call, so any branch that skips assigning them leaves earlier values in
     * place.
     */
    private double totalAmt, discountTotal, subTotal, taxTotal;
    private String previousSelectedActivityStr;
    private String currencySymbol;
    private String transactionID;
    private String trxType;

    public void setPanelTextViews() {

        // trxType must be non-null. previousSelectedActivityStr must be non-null whenever trxType
        // is not Exchange or Fulfillment, because it is compared without a null check below.
        if (trxType.equalsIgnoreCase("Exchange") || trxType.equalsIgnoreCase("Fulfillment")) {
            // With no lines, this branch changes nothing, so the panel text and totals fields keep
            // their previous state.
            if (addProductItemData != null && addProductItemData.size() > 0) {
                llTotalAmt.setEnabled(true);
                llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                SalesEditCalculation trxCal = new SalesEditCalculation(this);
                ProductBottomUICalData productBottomUICalData = trxCal.getBottomUICalExchangeFul(trxType, previousSelectedActivityStr);
                if (productBottomUICalData != null) {
                    // Each total is rounded to two places, half up, before it is shown or stored.
                    // For example, 2.125 becomes 2.13.
                    subTotal = CommonMethods.round(productBottomUICalData.getSubTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    taxTotal = CommonMethods.round(productBottomUICalData.getTaxTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));

                    discountTotal = CommonMethods.round(productBottomUICalData.getDiscountTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(discountTotal));

                    totalAmt = CommonMethods.round(productBottomUICalData.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                }
            }

        } else if (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") && trxType.equalsIgnoreCase("Special Order")
                && IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                && IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 2) {
            if (addProductItemData != null && addProductItemData.size() > 0) {
                llTotalAmt.setEnabled(true);
                llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                setTextViewText(tvTax, currencySymbol + 0.0);
                setTextViewText(tvDiscount, currencySymbol + 0.0);
                setTextViewText(tvTotal, currencySymbol + 0.0);
            }

        } else {
            SalesEditCalculation trxCal = new SalesEditCalculation(this);
            ProductBottomUICalData productBottomUICalData = trxCal.getBottomUICal(trxType, previousSelectedActivityStr);
            if (productBottomUICalData != null) {
                Mylog.e("PhSaleDetailScreen", "ProductBottomUICalData TotalDiscount=" + productBottomUICalData.getDiscountTotal());
                subTotal = CommonMethods.round(productBottomUICalData.getSubTotal(), 2, BigDecimal.ROUND_HALF_UP);
                taxTotal = CommonMethods.round(productBottomUICalData.getTaxTotal(), 2, BigDecimal.ROUND_HALF_UP);
                // Refund totals are shown with their sign flipped. Tax of -1.25 is shown without a
                // minus, and tax of 1.25 is shown with "-" before the currency symbol.
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (taxTotal < 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (taxTotal >= 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    }
                } else {
                    setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                }
                discountTotal = CommonMethods.round(productBottomUICalData.getDiscountTotal(), 2, BigDecimal.ROUND_HALF_UP);
                // The discount is always shown as a magnitude. Its sign is dropped for every
                // transaction type.
                setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(discountTotal)));

                totalAmt = CommonMethods.round(productBottomUICalData.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (totalAmt < 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (totalAmt >= 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    }
                } else {
                    setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                }
            } else {
                setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(0.0));
                LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
                addProductItemData = getPurchaseProductData(itemDetails);
                if (addProductItemData != null && addProductItemData.size() > 0) {
                    // Sum from scratch so totals from an earlier call are not carried over
                    subTotal = 0.0;
                    taxTotal = 0.0;
                    totalAmt = 0.0;
                    for (int i = 0; i < addProductItemData.size(); i++) {
                        subTotal += addProductItemData.get(i).getItemSubTotal();
                        discountTotal = 0.0;
                        taxTotal = taxTotal + addProductItemData.get(i).getItemTaxAmount();
                        totalAmt = totalAmt + addProductItemData.get(i).getTotal();
                    }

                } else {
                    subTotal = 0.0;
                    discountTotal = 0.0;
                    taxTotal = 0.0;
                    totalAmt = 0.0;
                }
                subTotal = CommonMethods.round(subTotal, 2, BigDecimal.ROUND_HALF_UP);
                taxTotal = CommonMethods.round(taxTotal, 2, BigDecimal.ROUND_HALF_UP);
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (taxTotal < 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (taxTotal >= 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    }
                } else {
                    setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                }

                totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (totalAmt < 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (totalAmt >= 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    }
                } else {
                    setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                }
            }


            // This is the same rights check. In this branch it also decides whether the totals
            // panel is clickable. Without the right, the panel and quick cash are both turned off.
            if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null
                    || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                    || ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246")).getAccessLevel() == 4) {

                if (addProductItemData != null && addProductItemData.size() > 0) {
                    llTotalAmt.setEnabled(true);
                    llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                } else {
                    llTotalAmt.setEnabled(false);
                    llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                }
            } else {
                llTotalAmt.setEnabled(false);
                llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                quickCashEdBtn.setEnabled(false);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
            }
        }

        Mylog.e("PhSaleDetails","previousSelectedActivityStr="+previousSelectedActivityStr+"trxType="+ trxType);

        // The right is granted in demo mode, when no rights map is loaded, when key "1246" is
        // absent, or when its access level is 4. Every other case disables quick cash, whichever
        // branch ran above.
        if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null
                || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                || ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246")).getAccessLevel() == 4) {
            // A server preview of a fulfillment or exchange enables quick cash whatever the total
            // is.
            if (previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                    && (trxType.equalsIgnoreCase("FulFillment") || trxType.equalsIgnoreCase("Exchange"))) {
                quickCashEdBtn.setEnabled(true);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.quickcash_edit_selector), null, null);
                quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
            } else {
                // After rounding, any total under half a cent counts as zero and disables quick
                // cash. Negative refund totals keep it enabled.
                if (totalAmt == 0.0 || totalAmt == 0) {
                    quickCashEdBtn.setEnabled(false);
                    quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
                    quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
                } else {
                    quickCashEdBtn.setEnabled(true);
                    quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.quickcash_edit_selector), null, null);
                    quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
                }
            }
        } else {
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
        }

        if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
            // Runs on every panel refresh while CayanPaymentSwitch is on and GeniusminiSwitch is
            // off. It sends totalAmt and taxTotal as String.valueOf(double), so 12.5 goes out as
            // "12.5", not two-decimal text. It uses whatever totals the fields hold, including
            // ones left from an earlier call.
            CayanRestSoapCall cayanSoapTask = new CayanRestSoapCall(this, transactionID, null, "UPDATETOTAL", String.valueOf(totalAmt),
                    String.valueOf(taxTotal), false);
            cayanSoapTask.execute();
        }
    }

    //This method will refresh the list view through the existing adapter
    public void invalidateSaleListViewFromASyncValidate() {
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        if (itemDetails != null && itemDetails.size() > 0) {
            addProductItemData = getPurchaseProductData(itemDetails);
            purchaseProductAdapter.swapItems(addProductItemData);
            scrollMyListViewToBottom();
            // Suspend is only ever enabled here, never disabled, so a disabled state from an
            // earlier empty list stays until one of these types reloads lines.
            if (!trxType.equalsIgnoreCase("Gift Certificate") && !previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                    && !trxType.equalsIgnoreCase("Layby") && !trxType.equalsIgnoreCase("Quotation")
                    && !trxType.equalsIgnoreCase("Coupon Issue")) {
                Mylog.i("PhSaleDetails", "trxType=" + trxType);
                tvSuspend.setEnabled(true);
                tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.suspend_btn_selector), null, null);
                tvSuspend.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
                tvSuspend.setOnClickListener(PhSaleDetailScreen.this);
            }
        } else {
            // Clears the list but keeps purchaseProductAdapter, so a later swap goes to an adapter
            // that is no longer attached.
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
            tvSuspend.setEnabled(false);
            tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_suspend_sel), null, null);
            tvSuspend.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
        }
        setPanelTextViews();
    }

    //This method will invalidate list view
    public void invalidateSaleListView() {
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        if (itemDetails != null && itemDetails.size() > 0) {
            addProductItemData = getPurchaseProductData(itemDetails);
            // Builds a fresh adapter every time, unlike invalidateSaleListViewFromASyncValidate.
            purchaseProductAdapter = new PhPurchaseProductListAdapter(PhSaleDetailScreen.this, addProductItemData, trxType, previousSelectedActivityStr, this);
            productPurchaseList.setAdapter(purchaseProductAdapter);
            productPurchaseList.setOnScrollListener(this);
            scrollMyListViewToBottom();
            if (!trxType.equalsIgnoreCase("Gift Certificate") && !previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                    && !trxType.equalsIgnoreCase("Layby") && !trxType.equalsIgnoreCase("Quotation")
                    && !trxType.equalsIgnoreCase("Coupon Issue")) {
                Mylog.i("PhSaleDetails", "trxType=" + trxType);
                tvSuspend.setEnabled(true);
                tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.suspend_btn_selector), null, null);
                tvSuspend.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
                tvSuspend.setOnClickListener(PhSaleDetailScreen.this);
            }
        } else {
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
            tvSuspend.setEnabled(false);
            tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_suspend_sel), null, null);
            tvSuspend.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
        }
        // The panel and buttons are recomputed even for an empty list, so the totals drop to the
        // empty-map result.
        setPanelTextViews();
    }

    //This method will invalidate list view
    public void invalidateCouponListView() {

        LinkedHashMap<String, CouponIssued> couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        if (couponIssueDet != null && couponIssueDet.size() > 0) {
            couponIssueDetails = getCouponPurchaseProductData(couponIssueDet);
            couponPurchaseAdapter = new CouponIssuePurchaseAdapter(PhSaleDetailScreen.this, couponIssueDetails, previousSelectedActivityStr, this);
            productPurchaseList.setAdapter(couponPurchaseAdapter);
            productPurchaseList.setOnScrollListener(this);
            scrollMyListViewToBottom();
            llTotalAmt.setEnabled(true);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));

        } else {
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
            tvSuspend.setEnabled(false);
            tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_suspend_sel), null, null);
            tvSuspend.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));

        }
    }

    /**
     * Returns the coupons in the map's insertion order. A null or empty map gives null, not an
     * empty list.
     */
    private ArrayList<CouponIssued> getCouponPurchaseProductData(LinkedHashMap<String, CouponIssued> linkedHashMap) {
        ArrayList<CouponIssued> apData = null;
        if (linkedHashMap != null && linkedHashMap.size() != 0) {
            apData = new ArrayList<>();
            ArrayList<String> keyList = new ArrayList<>(linkedHashMap.keySet());
            if (keyList.size() != 0) {
                for (int i = 0; i < keyList.size(); i++) {
                    apData.add(linkedHashMap.get(keyList.get(i)));
                }
            }
        }
        return apData;
    }

}
