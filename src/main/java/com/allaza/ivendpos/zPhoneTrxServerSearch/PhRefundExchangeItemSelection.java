/*
 * Shows the items of a transaction fetched from the server so the user can pick some for a refund,
 * exchange, fulfillment, order edit or payment. onCreate reads the header values from the
 * launching intent, builds RefundExchangeUILogic and then calls initializeUIComponents. That
 * method fills the totals and sets each action button's look and enabled state from the
 * transaction type, the items' open quantities, the balance, the security rights map and the
 * localization country. It then builds the item list adapter. The item data and the transaction
 * come from the IvendPOSApp singleton, and the selected list is also handed to
 * RefundExchangeUILogic, which handles the button clicks.
 */
package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.RefundExchangeItemSelAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhRefundExchangeItemSelection extends BaseActivity implements View.OnClickListener {


    /**
     * Always this activity; used to reach the support action bar while the toolbar is set up.
     */
    private AppCompatActivity activity;
    private Button refundBtn, exchangeBtn, fulfillmentBtn, orderEditBtn, salePaymentBtn;
    private ImageButton backButton;
    private ListView productPurchaseList;
    private RefundExchangeItemSelAdapter refundExchangeItemSelAdapter;
    /**
     * Items built from the singleton's item details; the adapter, the item-selection callback and
     * RefundExchangeUILogic all work on this list.
     */
    private ArrayList<AddProductItemData> addProductItemData;
    /**
     * The first four come from the intent extras and are shown in the header; currencySymbol
     * prefixes every total shown.
     */
    private String transactionType, posCodeStr, businessDateStr, userNameStr, currencySymbol;
    /**
     * Receives the selected item list and handles the four item action buttons and the payment
     * button.
     */
    private RefundExchangeUILogic refundExchangeUILogic;
    private CheckBox selectCheckbox;
    private TextView businessDate, transactionTypeTxt, posCode, userNameTxt, totalDiscountTxt, totalTaxTxt, totalAmtTxt, tvBusinessDatevalue, tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue;
    private Toolbar toolbar;
    private TextView toolbarTitleTransaction;


    /**
     * Order matters here: the extras and the logic object must exist before initializeUIComponents
     * runs, because it branches on transactionType and passes the item list to
     * refundExchangeUILogic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // With no extras all four header strings stay null; initializeUIComponents calls methods
        // on transactionType, so callers are expected to send TransactionType.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            transactionType = bundle.getString("TransactionType");
            posCodeStr = bundle.getString("POSCode");
            businessDateStr = bundle.getString("BusinessDate");
            userNameStr = bundle.getString("UserName");
        }
        // The layout must be set before the toolbar and views are looked up, or every findViewById
        // returns null.
        setContentView(R.layout.refund_ex_ful_selec_layout);
        // Read once here; it is needed before initializeUIComponents formats the totals.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        refundExchangeUILogic = new RefundExchangeUILogic(this, transactionType);
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    /**
     * Puts the custom toolbar in place of the action bar, with the title in its own TextView and a
     * back button routed to onClick.
     */
    private void intiToolBarAndNavDrawer() {
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        toolbarTitleTransaction = findViewById(R.id.toolbar_title_transaction);

        // With custom text on, the label comes from the custom language table keyed by the same
        // name as the string resource, which is passed as the fallback.
        if (IvendPOSApp.isCustomTextNeeded) {

            toolbarTitleTransaction.setText(IvendPOSApp.getCustomLangText("TransactionSearch_ItemSel", this, R.string.TransactionSearch_ItemSel));
        } else {
            toolbarTitleTransaction.setText(getResources().getString(R.string.TransactionSearch_ItemSel));
        }
        CommonMethods.setFortDisplayBold(this, toolbarTitleTransaction);
        backButton = toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The default title and home/up affordance are turned off so that only the custom title
        // view and back button show.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Sets each button's start state by transaction type, then applies security rights and the
     * localization rule, and builds the list last. Later steps override earlier ones, so this
     * order decides the final state of each button.
     */
    private void initializeUIComponents() {

        refundBtn = findViewById(R.id.refundTrxItemSel);
        exchangeBtn = findViewById(R.id.exchangeTrxItemSel);
        fulfillmentBtn = findViewById(R.id.fulfillmentTrxItemSel);
        orderEditBtn = findViewById(R.id.orderEdTrxItemSel);
        salePaymentBtn = findViewById(R.id.SalePaymentTrxItemSel);
        productPurchaseList = findViewById(R.id.lvProductItems);
        businessDate = findViewById(R.id.businessDateTxt);
        transactionTypeTxt = findViewById(R.id.tv_transactionType_payment_complete);
        posCode = findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = findViewById(R.id.userNameTxt);
        totalTaxTxt = findViewById(R.id.tv_tax_val);
        totalDiscountTxt = findViewById(R.id.tv_discount_val);
        totalAmtTxt = findViewById(R.id.tv_total_val);
        selectCheckbox = findViewById(R.id.selectAllChkBox);
        tvBusinessDatevalue = findViewById(R.id.businessDateTxt_value);
        tvTrxTypevalue = findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodevalue = findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNamevalue = findViewById(R.id.userNameTxt_value);

        CommonMethods.setFortRegular(this, refundBtn, exchangeBtn, fulfillmentBtn, orderEditBtn, salePaymentBtn, businessDate);
        CommonMethods.setFortRegular(this, refundBtn, exchangeBtn, fulfillmentBtn, orderEditBtn, salePaymentBtn, businessDate, tvBusinessDatevalue, tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue, transactionTypeTxt, posCode, userNameTxt, totalTaxTxt, totalDiscountTxt, totalAmtTxt, selectCheckbox);

        // The header labels are filled before the totals and button states.
        setBackGroundTextViewDetails();
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        // Each total is rounded to two places with half-up rounding before formatting, so a total
        // of 12.345 shows as 12.35 after the currency symbol.
        double totalValue = CommonMethods.round(trxTransaction.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
        double discountValue = CommonMethods.round(trxTransaction.getDiscountAmt(), 2, BigDecimal.ROUND_HALF_UP);
        double taxValue = CommonMethods.round(trxTransaction.getTotalTax(), 2, BigDecimal.ROUND_HALF_UP);

        totalAmtTxt.setText(currencySymbol + CommonMethods.getDoubleFormat((totalValue)));
        totalDiscountTxt.setText(currencySymbol + CommonMethods.getDoubleFormat((discountValue)));
        totalTaxTxt.setText(currencySymbol + CommonMethods.getDoubleFormat((taxValue)));
        // The select-all box rebuilds the item list from the singleton and tells the adapter to
        // check or clear every row. It does nothing when there are no items, and then the adapter
        // may not exist because invalidateListView only builds it for a non-empty map.
        selectCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = ((CheckBox) view).isChecked();
                LinkedHashMap<String, AddProductItemData> linkedHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
                if (linkedHashMap != null && linkedHashMap.size() > 0) {
                    addProductItemData = getPurchaseProductData(linkedHashMap);
                    if (addProductItemData.size() > 0) {
                        // The label flips to the opposite action: a checked box offers Deselect
                        // All, an unchecked one Select All.
                        selectCheckbox.setText(getResources().getString(isChecked ? R.string.TransactionSearch_DeselectAll : R.string.TransactionSearch_SelectAll));
                        refundExchangeItemSelAdapter.updateSelection(isChecked);
                    }
                }
            }
        });

        // Only these three types and Special Order are handled below, all matched ignoring case;
        // any other type leaves the buttons as the layout defines them, apart from the exchange
        // rule further down.
        if (transactionType.equalsIgnoreCase("Sale") || transactionType.equalsIgnoreCase("FulFillment") || transactionType.equalsIgnoreCase("Exchange")) {
            // With items present the buttons are decided item by item; the else branch greys out
            // every item action.
            if ((IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0)) {
                // Fulfillment is enabled only when the transaction's hasFulfillments flag is
                // exactly 1 and the type is not already FulFillment.
                if (IvendPOSApp.getSingletonObject().getTrxTransaction().getHasFulfillments() == 1 && (!transactionType.equalsIgnoreCase("FulFillment"))) {
                    fulfillmentBtn.setEnabled(true);
                } else {
                    enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                }
                // Order edit never applies to these three types, so it is always greyed.
                enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                // Only a Sale gets the payment label and may pay; Fulfillment and Exchange always
                // have payment greyed.
                if (transactionType.equalsIgnoreCase("Sale")) {
                    if (IvendPOSApp.isCustomTextNeeded) {
                        IvendPOSApp.setCustomLangText("TransactionServer_SalePayment", salePaymentBtn);
                    } else {
                        salePaymentBtn.setText(getResources().getString(R.string.TransactionServer_SalePayment));
                    }
                    // Payment is enabled only while the balance, rounded to two places, is above
                    // zero; with half-up rounding a balance of 0.004 counts as zero and 0.005 as
                    // 0.01.
                    if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0) {
                        salePaymentBtn.setEnabled(true);
                    } else {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                } else {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }

                // Refund and exchange are enabled when at least one item still has open quantity.
                // The flag only decides whether fulfillment is enabled as well; a false flag
                // leaves fulfillment as set above.
                enableDisableRefundExchangeViews(IvendPOSApp.getSingletonObject().getTrxTransaction().getHasFulfillments() > 0 && !transactionType.equalsIgnoreCase("FulFillment"));
////////////////////////////////////////////////////////////// Security Rights ///////////////////////////////////////////////
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1235") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1235").getAccessLevel() != 4) {
                    // The security rights checks run after the enabling above so they can override
                    // it. Entry "1235" with any access level other than 4 greys refund.
                    enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                }
                // Entry "1295" with an access level other than 4 greys fulfillment.
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel() != 4) {
                    enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                }
                // Entry "1247" with an access level other than 4 greys the payment button.
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4) {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }
                // Entry "1246" with an access level other than 4 greys all four item actions at
                // once; payment is left as it is.
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() != 4) {
                    enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                    enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                    enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                    enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            } else {
                // With no item details, none of the item actions can apply, so all four are
                // greyed.
                enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                // The payment label is not set in this branch; the button keeps the layout's text.
                if (transactionType.equalsIgnoreCase("Sale")) {
                    if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0) {
                        salePaymentBtn.setEnabled(true);
                    } else {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                    // Item details are null or empty here, so this call takes its else branch. It
                    // only hides the select-all box and greys the four menu buttons again.
                    enableDisableRefundExchangeViews(IvendPOSApp.getSingletonObject().getTrxTransaction().getHasFulfillments() > 0);
                } else {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }
//////////////////////////////////////////////////////////////// Security Rights ///////////////////////////////////////////////////
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4) {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }

////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

            }
        } else if (transactionType.equalsIgnoreCase("Special Order")) {
            // Special Orders cannot be refunded or exchanged, so those two are always greyed.
            // Order edit and fulfillment depend on the items' open quantities.
            if ((IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0)) {
                enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                // Same payment rule as a Sale, but with the special order payment label.
                if (IvendPOSApp.isCustomTextNeeded) {
                    IvendPOSApp.setCustomLangText("TransactionServer_SOPayment", salePaymentBtn);
                } else {
                    salePaymentBtn.setText(getResources().getString(R.string.TransactionServer_SOPayment));
                }
                if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0) {
                    salePaymentBtn.setEnabled(true);
                } else {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }
                LinkedHashMap<String, AddProductItemData> hashMapItems = IvendPOSApp.getSingletonObject().getItemDetails();
                if (hashMapItems != null && hashMapItems.size() > 0) {
                    // Items are scanned in map order. Each item without open quantity hides the
                    // box and greys the menu. The first item with open quantity shows the box and
                    // re-enables order edit and fulfillment, then ends the scan. So if any item is
                    // open, those two end up enabled. For example, with [closed, open] the first
                    // pass greys everything and the second turns order edit and fulfillment back
                    // on.
                    for (AddProductItemData addProduct : getPurchaseProductData(hashMapItems)) {
                        if (addProduct != null && addProduct.getOpenQuantity() > 0) {
                            selectCheckbox.setVisibility(View.VISIBLE);
                            enableOrderViews();
                            break;
                        } else {
                            selectCheckbox.setVisibility(View.INVISIBLE);
                            disableMenuViews();
                        }

                    }
                } else {
                    selectCheckbox.setVisibility(View.INVISIBLE);
                    disableMenuViews();
                }

//////////////////////////////////////////////////////////////// Security Rights ////////////////////////////////////////////////////////
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1236") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1236").getAccessLevel() != 4) {
                    enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                }
                // Entry "1295" with an access level other than 4 greys fulfillment.
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel() != 4) {
                    enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                }
                // Entry "1247" with an access level other than 4 greys the payment button.
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4) {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }
                // Entry "1246" with an access level other than 4 greys fulfillment and order edit;
                // refund and exchange are already off for this type.
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() != 4) {
                    enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                    enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                }

////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            } else {
                // A Special Order with no item details: all item actions are greyed and only
                // payment can remain.
                enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                // Payment follows the same two-place balance rule as above.
                if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0) {
                    salePaymentBtn.setEnabled(true);
                } else {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }
                // The map is null or empty here, so this takes its else branch: the box is hidden
                // and the menu stays greyed.
                LinkedHashMap<String, AddProductItemData> hashMapItems = IvendPOSApp.getSingletonObject().getItemDetails();
                if (hashMapItems != null && hashMapItems.size() > 0) {
                    for (AddProductItemData addProducts : getPurchaseProductData(hashMapItems)) {
                        if (addProducts != null && addProducts.getOpenQuantity() > 0) {
                            selectCheckbox.setVisibility(View.VISIBLE);
                            enableOrderViews();
                            break;
                        } else {
                            selectCheckbox.setVisibility(View.INVISIBLE);
                            disableMenuViews();
                        }
                    }
                } else {
                    selectCheckbox.setVisibility(View.INVISIBLE);
                    disableMenuViews();
                }

///////////////////////////////////////////// Security Rights ////////////////////////////////////////////////////////////////////////////
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4) {
                    enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

            }

        }


        // The helper is opened only for the country lookup and closed straight after, before any
        // branch on the result.
        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        dbHelper.open();
        int countryId = dbHelper.getLocalizationCountry();
        dbHelper.close();
        // For the Mexico localization, exchange is greyed after every earlier step and gets no
        // click listener, whatever the type or rights said.
        if (countryId == IvendEnums.LocalizationType.MEXICO.getValue()) {
            enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
        } else {
            // In other countries exchange is clickable whenever it ended up enabled above.
            exchangeBtn.setOnClickListener(this);
        }


        // Listeners are attached to every button, but buttons greyed above are disabled, so
        // Android delivers no clicks from them.
        refundBtn.setOnClickListener(this);

        fulfillmentBtn.setOnClickListener(this);
        orderEditBtn.setOnClickListener(this);
        salePaymentBtn.setOnClickListener(this);

        // Custom text replaces the labels of the totals and the four item buttons; it runs after
        // the branches, so those labels win over any set there.
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
        // Built last so the list and the logic object get the same item list after all button
        // states are set.
        invalidateListView();

    }


    /**
     * The greyed look and the enabled look differ only in top drawable and text color. Every call
     * in this class pairs false with a "_sel" drawable and blackish text, and true with the plain
     * drawable and setup_icon_text_color1.
     */
    private void enableDisableUI(Button btn, int drawbaleId, int colorId, boolean isEnable) {
        btn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, drawbaleId), null, null);
        btn.setTextColor(ContextCompat.getColor(this, colorId));
        btn.setEnabled(isEnable);
    }

    /**
     * Scans the items in map order. An item with no open quantity hides the select-all box and
     * greys the menu. The first item with open quantity shows the box, enables the sale actions
     * and stops the scan. For [qty 0, qty 2], the first pass greys all four buttons and the second
     * re-enables exchange and refund, plus fulfillment when isEnable is true.
     */
    private void enableDisableRefundExchangeViews(boolean isEnable) {
        LinkedHashMap<String, AddProductItemData> hashMapItems = IvendPOSApp.getSingletonObject().getItemDetails();
        if (hashMapItems != null && hashMapItems.size() > 0) {
            for (AddProductItemData addProduct : getPurchaseProductData(hashMapItems)) {
                if (addProduct != null && addProduct.getOpenQuantity() > 0) {
                    selectCheckbox.setVisibility(View.VISIBLE);
                    enableSaleViews(isEnable);
                    break;
                } else {
                    selectCheckbox.setVisibility(View.INVISIBLE);
                    disableMenuViews();
                }
            }
        } else {
            selectCheckbox.setVisibility(View.INVISIBLE);
            disableMenuViews();
        }


    }

    /**
     * The adapter's selection callback refreshes the rows and syncs the select-all box with the
     * rows' checked state.
     */
    private void addAdapter() {
        refundExchangeItemSelAdapter = new RefundExchangeItemSelAdapter(this, addProductItemData, transactionType, new RefundExchangeItemSelAdapter.ItemSelectionListener() {
            @Override
            public void itemSelected(int position) {
                refundExchangeItemSelAdapter.notifyDataSetChanged();
                // Only items with open quantity count; closed items are ignored. A list with no
                // open items is treated as fully selected, so the box reads checked with the
                // Deselect All label.
                boolean isAllItemSeleccted = true;
                for (AddProductItemData addProduct : addProductItemData) {
                    if (addProduct.getOpenQuantity() > 0 && !addProduct.isItemChecked()) {
                        isAllItemSeleccted = false;
                        break;

                    }

                }
                selectCheckbox.setChecked(isAllItemSeleccted);
                selectCheckbox.setText(AndroidUtils.getResourceString(isAllItemSeleccted ? R.string.TransactionSearch_DeselectAll : R.string.TransactionSearch_SelectAll));

            }
        });
        // Multiple choice lets several rows be selected together for one action.
        productPurchaseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        productPurchaseList.setSelector(R.color.list_selector_color);
        productPurchaseList.setAdapter(refundExchangeItemSelAdapter);

    }


    /**
     * Greys the four item actions; payment is handled separately by its balance and rights checks.
     */
    private void disableMenuViews() {
        enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
        enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
        enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
    }

    /**
     * Turns on the two order actions, which are used only for Special Orders.
     */
    private void enableOrderViews() {
        enableDisableUI(orderEditBtn, R.drawable.zy_order_edit, R.color.setup_icon_text_color1, true);
        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver, R.color.setup_icon_text_color1, true);
    }

    /**
     * Exchange and refund are always enabled here; fulfillment is enabled only when asked and is
     * otherwise left as it was.
     */
    private void enableSaleViews(boolean isEnable) {
        enableDisableUI(exchangeBtn, R.drawable.zy_exchange, R.color.setup_icon_text_color1, true);
        if (isEnable)
            enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver, R.color.setup_icon_text_color1, true);
        enableDisableUI(refundBtn, R.drawable.zy_refund_white, R.color.setup_icon_text_color1, true);
    }


    /**
     * The four item actions all pass PhSaleDetailScreen to the logic object, and payment passes
     * PhTransactionAmountScreen. Which screen to open and any checks before opening it are left to
     * RefundExchangeUILogic.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refundTrxItemSel:
                refundExchangeUILogic.onRefundBtnClick(PhSaleDetailScreen.class);
                break;
            case R.id.exchangeTrxItemSel:
                refundExchangeUILogic.onExchangeBtnClick(PhSaleDetailScreen.class);
                break;
            case R.id.fulfillmentTrxItemSel:
                refundExchangeUILogic.onFulfillmentBtnClick(PhSaleDetailScreen.class);
                break;
            case R.id.orderEdTrxItemSel:
                refundExchangeUILogic.onOrderEditBtnClick(PhSaleDetailScreen.class);
                break;
            case R.id.SalePaymentTrxItemSel:
                // Payment goes through an alert method, not a direct button handler like the other
                // actions.
                refundExchangeUILogic.onSalePaymentAlert(PhTransactionAmountScreen.class);
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * Both the toolbar back button and the device back key come here, so leaving the screen always
     * clears the local app data first.
     */
    private void onBackBtnClick() {
        CommonMethods.deleteLocalAppData();
        finish();
        // The slide direction is mirrored for right-to-left layouts so the exit animation matches
        // the reading direction.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Builds the list and the adapter only when item details exist. With no items the adapter
     * stays null and the list stays empty.
     */
    private void invalidateListView() {
        LinkedHashMap<String, AddProductItemData> hashMapItems = IvendPOSApp.getSingletonObject().getItemDetails();
        if (hashMapItems != null && hashMapItems.size() > 0) {
            addProductItemData = getPurchaseProductData(hashMapItems);
            refundExchangeUILogic.setAddProductItemData(addProductItemData);
            addAdapter();
        }

    }

    /**
     * The custom-text and resource branches set the same four labels. The values get the same ":
     * " prefix in both, and a missing extra prints as the text null through string concatenation.
     */
    private void setBackGroundTextViewDetails() {

        if (IvendPOSApp.isCustomTextNeeded) {

            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", this, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", this, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", this, R.string.Login_UserName));
            // The POS code label is made from two separate texts joined by a space.
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", this, R.string.Receipt_POS) + " " + IvendPOSApp.getCustomLangText("Customer_Code", this, R.string.Customer_Code));
            tvBusinessDatevalue.setText(":   " + businessDateStr);
            tvTrxTypevalue.setText(":   " + transactionType);
            tvPOSCodevalue.setText(":   " + posCodeStr);
            tvUserNamevalue.setText(":   " + userNameStr);


        } else {
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS) + " " + getResources().getString(R.string.Customer_Code));
            tvBusinessDatevalue.setText(":   " + businessDateStr);
            tvTrxTypevalue.setText(":   " + transactionType);
            tvPOSCodevalue.setText(":   " + posCodeStr);
            tvUserNamevalue.setText(":   " + userNameStr);
        }
    }

    /**
     * Looks up the static total label views, which have no fields, and relabels them and the four
     * item buttons from the custom language table.
     */
    private void setCustomText() {

        TextView tv_discount = (TextView) findViewById(R.id.tv_discount);
        TextView tv_tax = (TextView) findViewById(R.id.tv_tax);
        TextView tv_total = (TextView) findViewById(R.id.tv_total);

        IvendPOSApp.setCustomLangText("Receipt_Discount", tv_discount);
        IvendPOSApp.setCustomLangText("Transaction_Tax", tv_tax);
        IvendPOSApp.setCustomLangText("Transaction_Total", tv_total);
        IvendPOSApp.setCustomLangText("Transaction_Refund", refundBtn);
        IvendPOSApp.setCustomLangText("Transaction_Exchange", exchangeBtn);
        IvendPOSApp.setCustomLangText("Transaction_FulFillment", fulfillmentBtn);
        IvendPOSApp.setCustomLangText("TransactionServer_OrderEdit", orderEditBtn);


    }

    /**
     * Clears the new-version login flag each time the screen resumes; onWindowFocusChanged sets it
     * again once the window regains focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    /**
     * The flag is set by onPause or onWindowFocusChanged when the app goes to the background. If
     * it is set, coming back calls CommonMethods.launchLoginScreenOnRestart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The flag is set before super.onPause so it is already recorded by the time onRestart
        // checks it.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }

        super.onPause();

    }

    /**
     * Gaining focus sets the new-version flag. Losing focus while the app is in the background
     * sets the same flag as onPause, which covers cases where focus is lost without a pause.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;

        }
    }

    /**
     * Sends the system back key through the same routine as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    /**
     * Copies the map's values into a new list in insertion order, so rows keep the order the items
     * were added. The item objects themselves are shared with the singleton map, not copied.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> hashMapItems) {
        ArrayList<AddProductItemData> list = new ArrayList<>();

        // The keys are copied into a list so items can be looked up by index; each value must be
        // non-null, since getInvUOM is called on it.
        ArrayList<String> keyList = new ArrayList<>(hashMapItems.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            AddProductItemData productItem = hashMapItems.get(keyList.get(i));
            // Both branches set total quantity to the open quantity, so each shared item's total
            // quantity is overwritten whenever this list is rebuilt, including from the select-all
            // box.
            if (productItem.getInvUOM() != null) {

                productItem.setTotalQuantity(productItem.getOpenQuantity());
            } else {
                productItem.setTotalQuantity(productItem.getOpenQuantity());
            }
            list.add(productItem);
        }
        return list;
    }


}
