/*
 * Shows the items of a transaction loaded from a server search and decides which follow-up actions
 * the cashier may start from it: refund, exchange, fulfillment, order edit, and sale or special
 * order payment. onCreate inflates the layout and reads the transaction type, POS code, business
 * date and user name from the fragment arguments. initializeUIComponents then reads the current
 * transaction, its item map and the security rights map from the IvendPOSApp singleton to fill in
 * the totals and set each button's state. The button helpers all end in enableDisableUI, and later
 * calls override earlier ones, so the order of the enable and disable steps decides the final
 * state. Taps go to RefundExchangeUILogic, which also receives the item list that the adapter
 * shows and that the select-all checkbox updates.
 */
package com.allaza.ivendpos.transaction.transactionServerSearch;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.RefundExchangeItemSelAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zPhoneTrxServerSearch.RefundExchangeUILogic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/*
This class provides content for selectable item view
*/

public class RefundExchangeItemFragment extends BaseFragment implements View.OnClickListener

{
    /**
     * Select-all toggle, made visible once an item with open quantity above zero is found. The
     * adapter's row callback keeps its checked state and label in step with the rows.
     */
    private CheckBox selectCheckbox;
    /**
     * Root view, inflated once in onCreate and returned unchanged by onCreateView, so every
     * findViewById in this class searches it.
     */
    private View viewer;
    private TextView toolbarTitleTransaction;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private ListView productPurchaseList;
    /**
     * Items shown in the list, in the item map's key order. invalidateListView and the select-all
     * handler rebuild it, and the row-selection callback reads it.
     */
    private ArrayList<AddProductItemData> addProductItemData;
    private RefundExchangeItemSelAdapter refundExchangeItemSelAdapter;
    private TextView tvBusinessDatevalue, tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue;
    private TextView businessDate, transactionTypeTxt, posCode, userNameTxt;
    private TextView totalTaxTxt, totalDiscountTxt, totalAmtTxt, subtotalTxt;
    private ImageView rightOnlineOffline;
    /**
     * Handles every button action and is given the displayed item list by invalidateListView. It
     * is built in onCreate with the transaction type taken from the arguments.
     */
    private RefundExchangeUILogic refundExchangeUILogic;
    /**
     * Transaction type from the fragment arguments. It is compared case-insensitively with "Sale",
     * "FulFillment", "Exchange" and "Special Order" to choose which buttons may be enabled.
     */
    private String transactionType;
    private String posCodeStr;
    private String userNameStr;
    private String businessDateStr;
    private String currencySymbol;
    /**
     * Its label is set to the sale payment or the special order payment text by the matching
     * branch. It is enabled only while the transaction's rounded balance is above zero and no
     * restricting right applies.
     */
    private Button salePaymentBtn;
    private Button exchangeBtn;
    private Button refundBtn;
    private Button orderEditBtn;
    private Button fulfillmentBtn;


    /**
     * The view is built here rather than in onCreateView, so buttons, list and totals are fully
     * set up before the fragment asks for its view. The arguments are read before
     * RefundExchangeUILogic is created because its constructor takes the transaction type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        viewer = getActivity().getLayoutInflater().inflate(R.layout.refund_ex_ful_selec_layout, null, false);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            transactionType = bundle.getString("TransactionType");
            posCodeStr = bundle.getString("POSCode");
            businessDateStr = bundle.getString("BusinessDate");
            userNameStr = bundle.getString("UserName");
        }
        refundExchangeUILogic = new RefundExchangeUILogic((BaseActivity) getActivity(), transactionType);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    /**
     * Returns the view already built in onCreate instead of inflating again, so the state set
     * there is what appears; the supplied inflater and container are not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return viewer;
    }

    /** Initialize toolbar with custom title view
     * @param view view containing the toolbar*/

    private void intiToolBarAndNavDrawer(View view)
    {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitleTransaction = (TextView) view.findViewById(R.id.toolbar_title_transaction);
        // When custom text is on, the title comes from the custom language table, called with both
        // the key and the string resource id; otherwise it comes straight from resources.
        if (IvendPOSApp.isCustomTextNeeded)
        {
            toolbarTitleTransaction.setText(IvendPOSApp.getCustomLangText("TransactionSearch_ItemSel", getActivity(), R.string.TransactionSearch_ItemSel));
        } else
        {
            toolbarTitleTransaction.setText(getResources().getString(R.string.TransactionSearch_ItemSel));
        }
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);
        // The online/offline indicator is made INVISIBLE, so it keeps its space in the toolbar but
        // shows nothing on this screen.
        rightOnlineOffline = (ImageView) view.findViewById(R.id.rightOnlineOffline);
        rightOnlineOffline.setVisibility(View.INVISIBLE);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);
        // Installing this toolbar as the activity's support action bar, then turning off the
        // built-in title and the up arrow, leaves the custom title TextView as the only heading.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * initialize UI components
     * find component by id and set components style
     */

    private void initializeUIComponents()
    {
        // Views are looked up through the viewer field because this runs during onCreate, before
        // the fragment's own getView() returns a view.
        refundBtn = (Button) viewer.findViewById(R.id.refundTrxItemSel);
        exchangeBtn = (Button) viewer.findViewById(R.id.exchangeTrxItemSel);
        fulfillmentBtn = (Button) viewer.findViewById(R.id.fulfillmentTrxItemSel);
        orderEditBtn = (Button) viewer.findViewById(R.id.orderEdTrxItemSel);
        salePaymentBtn = (Button) viewer.findViewById(R.id.SalePaymentTrxItemSel);
        productPurchaseList = (ListView) viewer.findViewById(R.id.lvProductItems);
        businessDate = (TextView) viewer.findViewById(R.id.businessDateTxt);
        CommonMethods.setFortRegular(getActivity(), refundBtn, exchangeBtn, fulfillmentBtn,
                orderEditBtn, salePaymentBtn, businessDate);
        tvBusinessDatevalue = (TextView) viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypevalue = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodevalue = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNamevalue = (TextView) viewer.findViewById(R.id.userNameTxt_value);

        transactionTypeTxt = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete);
        posCode = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) viewer.findViewById(R.id.userNameTxt);
        totalTaxTxt = (TextView) viewer.findViewById(R.id.tv_tax_val);
        totalDiscountTxt = (TextView) viewer.findViewById(R.id.tv_discount_val);
        totalAmtTxt = (TextView) viewer.findViewById(R.id.tv_total_val);
        subtotalTxt = (TextView) viewer.findViewById(R.id.tv_subTotal_val);
        selectCheckbox = (CheckBox) viewer.findViewById(R.id.selectAllChkBox);

        CommonMethods.setFortRegular(getActivity(), refundBtn, exchangeBtn, fulfillmentBtn,
                orderEditBtn, salePaymentBtn, businessDate, tvBusinessDatevalue, tvTrxTypevalue,
                tvPOSCodevalue, tvUserNamevalue, transactionTypeTxt, posCode,
                userNameTxt, totalTaxTxt, totalDiscountTxt, totalAmtTxt, subtotalTxt, selectCheckbox);
        // Header labels and values are filled before the transaction check, so they appear even
        // when no transaction is loaded.
        setBackGroundTextViewDetails();
        // With no transaction in the singleton, the final else branch shows zero totals, hides the
        // checkbox and disables all five buttons. It does not attach click listeners or build the
        // list.
        TrxTransaction trxTransactionData = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTransactionData != null)
        {
            // Each amount is rounded with scale 2 and ROUND_HALF_UP before getDoubleFormat formats
            // it, and the app's currency symbol is put in front. For example, a stored total of
            // 12.345 is rounded to 12.35 first.
            double totalAmount = CommonMethods.round(trxTransactionData.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
            double discountAmount = CommonMethods.round(trxTransactionData.getDiscountAmt(), 2, BigDecimal.ROUND_HALF_UP);
            double taxAmount = CommonMethods.round(trxTransactionData.getTotalTax(), 2, BigDecimal.ROUND_HALF_UP);
            double subTotalAmount = CommonMethods.round(trxTransactionData.getSubTotal(), 2, BigDecimal.ROUND_HALF_UP);
            totalAmtTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(totalAmount));
            totalDiscountTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(discountAmount));
            totalTaxTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(taxAmount));
            subtotalTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(subTotalAmount));
            // Sale, fulfillment and exchange transactions share this branch, and special orders
            // have the next one. Any other type skips both, so its buttons keep their layout state
            // and only the localization check, listener setup and list build below apply.
            if (transactionType.equalsIgnoreCase("Sale") || transactionType.equalsIgnoreCase("FulFillment") ||
                    transactionType.equalsIgnoreCase("Exchange"))
            {
                // With at least one item, the actions depend on item open quantities and on
                // rights. With none, the else branch disables the four menu buttons outright.
                if (IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0)
                {
                    // Fulfillment is offered only when hasFulfillments is exactly 1 and the
                    // transaction is not itself a fulfillment. setEnabled(true) changes only the
                    // enabled flag, so the button keeps its layout drawable and text color rather
                    // than the styling enableDisableUI applies.
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction().getHasFulfillments() == 1 && !transactionType.equalsIgnoreCase("FulFillment"))
                    {
                        fulfillmentBtn.setEnabled(true);
                    } else
                    {
                        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                    }
                    // Order edit is never offered for these three types; only the special order
                    // branch can enable it.
                    enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                    if (transactionType.equalsIgnoreCase("Sale"))
                    {
                        if (IvendPOSApp.isCustomTextNeeded)
                        {
                            IvendPOSApp.setCustomLangText("TransactionServer_SalePayment", salePaymentBtn);
                        } else
                        {
                            salePaymentBtn.setText(getResources().getString(R.string.TransactionServer_SalePayment));
                        }
                        // The balance is compared after rounding with scale 2 and ROUND_HALF_UP. A
                        // balance of 0.004 becomes 0.00 and disables the button, while 0.005
                        // becomes 0.01 and leaves it enabled.
                        if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0)
                        {
                            salePaymentBtn.setEnabled(true);
                        } else
                        {
                            enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                        }
                    } else
                    {
                        // For fulfillment and exchange transactions the payment button is disabled
                        // here in every case.
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                    // This runs after the fulfillment decision above. If any item has open
                    // quantity, it enables fulfillment only under the same condition as above. If
                    // none has, it disables refund, exchange, fulfillment, and order edit.
                    enableRefundExchangeViews(IvendPOSApp.getSingletonObject().getTrxTransaction().getHasFulfillments() == 1 && !transactionType.equalsIgnoreCase("FulFillment"));
                    // Security rights whose access level is not 4 disable the related buttons
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1235")
                            && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1235").getAccessLevel() != 4))
                    {
                        // This branch runs only when the map exists and holds this key; a key
                        // absent from the map leaves the button's earlier state untouched.
                        enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                    }
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295")
                            &&
                            (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel() != 4))
                    {
                        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                    }
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247")
                            && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4))
                    {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                    // These rights checks run after enableRefundExchangeViews, so a disable here
                    // cannot be undone by the open-quantity logic. This right turns off four
                    // buttons at once, overriding anything enabled above.
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                            && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() != 4))
                    {
                        enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                        enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                        enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                    }
                } else
                {
                    // No items means nothing to refund, exchange, fulfil or edit, so all four menu
                    // buttons are disabled before the payment decision.
                    enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                    enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                    enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                    enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                    if (transactionType.equalsIgnoreCase("Sale"))
                    {
                        if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0)
                        {
                            salePaymentBtn.setEnabled(true);
                        } else
                        {
                            enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                        }
                        // The item map was found null or empty for this branch, so this call
                        // always takes its empty path: it hides the checkbox and disables the four
                        // menu buttons again, whatever flag is passed.
                        enableRefundExchangeViews(IvendPOSApp.getSingletonObject().getTrxTransaction().getHasFulfillments() > 0);
                    } else
                    {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247")
                            && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4))
                    {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Special Order"))
            {
                if (IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0)
                {
                    enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                    enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                    if (IvendPOSApp.isCustomTextNeeded)
                    {
                        IvendPOSApp.setCustomLangText("TransactionServer_SOPayment", salePaymentBtn);
                    } else
                    {
                        salePaymentBtn.setText(getResources().getString(R.string.TransactionServer_SOPayment));
                    }
                    if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0)
                    {
                        salePaymentBtn.setEnabled(true);
                    } else
                    {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                    LinkedHashMap<String, AddProductItemData> addProductItemDataMap =
                            IvendPOSApp.getSingletonObject().getItemDetails();
                    if (addProductItemDataMap != null && addProductItemDataMap.size() > 0)
                    {
                        // The loop stops at the first item with open quantity above zero. Items
                        // before it run the disable path first, but the later enable overrides it.
                        // For items with open quantities 0 and then 3, the first pass hides the
                        // checkbox and disables the menu, and the second shows the checkbox and
                        // enables order edit and fulfillment. Refund and exchange stay disabled
                        // because enableOrderViews does not touch them.
                        ArrayList<AddProductItemData> addProductItemData = getPurchaseProductData(addProductItemDataMap);
                        for (AddProductItemData addProductItemDataEntry : addProductItemData)
                        {
                            if (addProductItemDataEntry != null && addProductItemDataEntry.getOpenQuantity() > 0)
                            {
                                selectCheckbox.setVisibility(View.VISIBLE);
                                enableOrderViews();
                                break;
                            } else
                            {
                                selectCheckbox.setVisibility(View.INVISIBLE);
                                disableMenuViews();
                            }
                        }
                    } else
                    {
                        selectCheckbox.setVisibility(View.INVISIBLE);
                        disableMenuViews();
                    }
                    // These checks follow the open-quantity loop, so a restricting right wins over
                    // any enable the loop made.
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1236")
                            &&
                            (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1236").getAccessLevel() != 4))
                    {
                        enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                    }
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295")
                            &&
                            (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel() != 4))
                    {
                        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                    }
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247")
                            &&
                            (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4))
                    {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                    // This right disables only fulfillment and order edit here, because refund and
                    // exchange are already off for special orders.
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                            &&
                            (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() != 4))
                    {
                        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                        enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                    }
                } else
                {
                    // Special order with no items: the four menu buttons are disabled, and payment
                    // still depends only on the rounded balance.
                    enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
                    enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
                    enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
                    enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
                    if (CommonMethods.round(IvendPOSApp.getSingletonObject().getTrxTransaction().getBalanceAmt(), 2, BigDecimal.ROUND_HALF_UP) > 0)
                    {
                        salePaymentBtn.setEnabled(true);
                    } else
                    {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                    // The map is read again from the singleton, which this branch already found
                    // null or empty. The loop therefore does not run, and the else path hides the
                    // checkbox and disables the menu.
                    LinkedHashMap<String, AddProductItemData> addProductItemDataMap =
                            IvendPOSApp.getSingletonObject().getItemDetails();
                    if (addProductItemDataMap != null && addProductItemDataMap.size() > 0)
                    {
                        ArrayList<AddProductItemData> addProductItemData = getPurchaseProductData(addProductItemDataMap);
                        for (AddProductItemData addProductItemDataEntry : addProductItemData)
                        {
                            if (addProductItemDataEntry != null && addProductItemDataEntry.getOpenQuantity() > 0)
                            {
                                selectCheckbox.setVisibility(View.VISIBLE);
                                enableOrderViews();
                                break;
                            } else
                            {
                                selectCheckbox.setVisibility(View.INVISIBLE);
                                disableMenuViews();
                            }
                        }
                    } else
                    {
                        selectCheckbox.setVisibility(View.INVISIBLE);
                        disableMenuViews();
                    }
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247")
                            && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4))
                    {
                        enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
                    }
                }
            }
            // The localization country is read from the local database, and the helper is opened
            // and closed around that single read before the value is used.
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            int localizationCountryCheck = customerFragmentDbHelper.getLocalizationCountry();
            customerFragmentDbHelper.close();
            // For the Mexico localization, exchange is disabled and never gets a listener. The
            // other four buttons get listeners in every case, but a disabled button delivers no
            // clicks, so the enable state set above decides which actions can run.
            if (localizationCountryCheck == IvendEnums.LocalizationType.MEXICO.getValue())
            {
                enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
            } else
            {
                exchangeBtn.setOnClickListener(this);
            }
            refundBtn.setOnClickListener(this);
            fulfillmentBtn.setOnClickListener(this);
            orderEditBtn.setOnClickListener(this);
            salePaymentBtn.setOnClickListener(this);
            // Custom labels are applied after the button states are final; setCustomText changes
            // only text, never enabled flags.
            if (IvendPOSApp.isCustomTextNeeded)
            {
                setCustomText();
            }
            // The list and its adapter are built last. When the item map is empty, no adapter is
            // set and the list stays blank.
            invalidateListView();
        } else
        {
            // Without a transaction, every amount shows as a formatted zero with the currency
            // symbol.
            totalAmtTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
            totalDiscountTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
            totalTaxTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
            subtotalTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
            // GONE, unlike the INVISIBLE used elsewhere, also removes the checkbox's space from
            // the layout.
            selectCheckbox.setVisibility(View.GONE);
            enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
            enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
            enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
            enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
            enableDisableUI(salePaymentBtn, R.drawable.zy_covert_to_sale_sel, R.color.blackish, false);
        }
        // This listener is attached whether or not a transaction was loaded.
        selectCheckbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isChecked is the state after the tap. Checking sets every row through
                // updateSelection(true) and relabels the box as "Deselect all"; unchecking clears
                // the rows and restores "Select all". The list is rebuilt from the item map before
                // the adapter is told.
                boolean isChecked = ((CheckBox) v).isChecked();
                LinkedHashMap<String, AddProductItemData> addProductItemDataMap = IvendPOSApp.getSingletonObject().getItemDetails();
                if (addProductItemDataMap != null && addProductItemDataMap.size() > 0)
                {
                    addProductItemData = getPurchaseProductData(addProductItemDataMap);
                    if (addProductItemData.size() > 0)
                    {
                        selectCheckbox.setText(getResources().getString(isChecked ? R.string.TransactionSearch_DeselectAll : R.string.TransactionSearch_SelectAll));
                        refundExchangeItemSelAdapter.updateSelection(isChecked);
                    }
                }
            }
        });

    }

    /**
     * Shows the checkbox and calls enableSaleViews once any item has open quantity above zero;
     * otherwise it hides the checkbox and disables the four menu buttons. When an item without
     * open quantity comes first, the disable runs before the enable, so the result depends only on
     * whether some item qualifies. For open quantities 0 and then 2, the final state is exchange
     * and refund enabled, fulfillment enabled only if isFulfillment is true, and order edit left
     * disabled.
     */
    private void enableRefundExchangeViews(boolean isFulfillment)
    {
        LinkedHashMap<String, AddProductItemData> addProductItemDataMap =
                IvendPOSApp.getSingletonObject().getItemDetails();
        if (addProductItemDataMap != null && addProductItemDataMap.size() > 0)
        {
            ArrayList<AddProductItemData> addProductItemData = getPurchaseProductData(addProductItemDataMap);
            for (AddProductItemData addProductItemDataEntry : addProductItemData)
            {
                if (addProductItemDataEntry != null && addProductItemDataEntry.getOpenQuantity() > 0)
                {
                    selectCheckbox.setVisibility(View.VISIBLE);
                    enableSaleViews(isFulfillment);
                    break;
                } else
                {
                    selectCheckbox.setVisibility(View.INVISIBLE);
                    disableMenuViews();
                }
            }
        } else
        {
            selectCheckbox.setVisibility(View.INVISIBLE);
            disableMenuViews();
        }
    }

    /**
     * setting list view adapter
     */

    private void addAdapter()
    {
        // The adapter receives the current addProductItemData list and the transaction type. Its
        // callback refreshes the rows and then works out the select-all state.
        refundExchangeItemSelAdapter = new RefundExchangeItemSelAdapter(getActivity(), addProductItemData, transactionType, new RefundExchangeItemSelAdapter.ItemSelectionListener()
        {
            @Override
            public void itemSelected(int index)
            {
                // Rows are redrawn first, so the tapped row's new check state shows before the
                // checkbox is updated.
                refundExchangeItemSelAdapter.notifyDataSetChanged();
                // Only items with open quantity above zero count. For example, if item A has open
                // quantity 2 and is checked and item B has open quantity 0 and is unchecked,
                // everything counts as selected, so the box is checked and labelled "Deselect
                // all". With no items that have open quantity, the flag stays true.
                boolean isAllSelected = true;
                for (AddProductItemData item : addProductItemData)
                {
                    if (item.getOpenQuantity() > 0)
                    {
                        if (!item.isItemChecked())
                        {
                            isAllSelected = false;
                            break;
                        }
                    }

                }
                selectCheckbox.setChecked(isAllSelected);
                selectCheckbox.setText(AndroidUtils.getResourceString(isAllSelected ? R.string.TransactionSearch_DeselectAll : R.string.TransactionSearch_SelectAll));
            }
        });
        // Multiple-choice mode lets several rows be marked at once, matching the per-item check
        // state the adapter keeps.
        productPurchaseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        productPurchaseList.setSelector(R.color.list_selector_color);
        productPurchaseList.setAdapter(refundExchangeItemSelAdapter);
    }

    /** Method used to enable disable menu options
     * @param buttonView button to update, with its item image and enable status*/

    private void enableDisableUI(Button buttonView, int itemImg, int colorId, boolean status)
    {
        // The text color comes only from status: the setup icon color when enabling and blackish
        // when disabling. Callers pass the plain drawables when enabling and the "_sel" variants
        // when disabling, and the drawable is placed above the text.
        int color = status ? R.color.setup_icon_text_color1 : R.color.blackish;
        buttonView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), itemImg), null, null);
        buttonView.setTextColor(ContextCompat.getColor(getActivity(), color));
        buttonView.setEnabled(status);
    }

    /**
     * Disable buttonView present on menu of UI
     */

    private void disableMenuViews()
    {
        // Leaves the payment button and the select-all checkbox untouched; callers handle those
        // separately.
        enableDisableUI(exchangeBtn, R.drawable.zy_exchange_sel, R.color.blackish, false);
        enableDisableUI(orderEditBtn, R.drawable.zy_order_edit_sel, R.color.blackish, false);
        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver_sel, R.color.blackish, false);
        enableDisableUI(refundBtn, R.drawable.zy_refund_white_sel, R.color.blackish, false);
    }

    /**
     * Enable buttonView present in OrderEdit Section
     */

    private void enableOrderViews()
    {
        // Enables only order edit and fulfillment with their plain drawables; refund and exchange
        // keep whatever state they had.
        enableDisableUI(orderEditBtn, R.drawable.zy_order_edit, R.color.setup_icon_text_color1, true);
        enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver, R.color.setup_icon_text_color1, true);
    }

    /** Enable button views for sale operations
     * @param isFulfillment check for fulfillment enabled*/

    private void enableSaleViews(boolean isFulfillment)
    {
        // Exchange and refund are always enabled here. Fulfillment is enabled only when the flag
        // is true, and otherwise keeps the state set earlier by the caller.
        enableDisableUI(exchangeBtn, R.drawable.zy_exchange, R.color.setup_icon_text_color1, true);
        if (isFulfillment)
        {
            enableDisableUI(fulfillmentBtn, R.drawable.zy_fulfilment_trxserver, R.color.setup_icon_text_color1, true);
        }
        enableDisableUI(refundBtn, R.drawable.zy_refund_white, R.color.setup_icon_text_color1, true);
    }

    @Override
    public void onClick(View v)
    {
        // Each action is dispatched by view id to RefundExchangeUILogic. The four item actions
        // pass ProductTransactionActivity as the activity class argument, and payment passes
        // TransactionActivity.
        switch (v.getId())
        {
            case R.id.refundTrxItemSel:
                refundExchangeUILogic.onRefundBtnClick(ProductTransactionActivity.class);
                break;

            case R.id.exchangeTrxItemSel:
                refundExchangeUILogic.onExchangeBtnClick(ProductTransactionActivity.class);
                break;

            case R.id.fulfillmentTrxItemSel:
                refundExchangeUILogic.onFulfillmentBtnClick(ProductTransactionActivity.class);
                break;

            case R.id.orderEdTrxItemSel:
                refundExchangeUILogic.onOrderEditBtnClick(ProductTransactionActivity.class);
                break;

            case R.id.SalePaymentTrxItemSel:
                refundExchangeUILogic.onSalePaymentAlert(TransactionActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Update product item data as per requirement for product purchase list
     *
     * @param addProductItemDataMap - add Product Item Data to provide data
     * @return data to be rendered in list
     */

    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> addProductItemDataMap)
    {
        // Builds a list from the map's values in key insertion order; the list holds the same item
        // objects the singleton map holds.
        ArrayList<AddProductItemData> addProductItemDataList = new ArrayList<>();
        ArrayList<String> keyNames = new ArrayList<>(addProductItemDataMap.keySet());
        for (int count = 0; count < keyNames.size(); count++)
        {
            AddProductItemData addProductItemData = addProductItemDataMap.get(keyNames.get(count));
            if (addProductItemData.getInvUOM() != null)
            {
                // Each item's total quantity is overwritten with its open quantity, which changes
                // the shared item object; an item with open quantity 2 ends with total quantity 2.
                // Repeated calls from the loops, the select-all handler and invalidateListView set
                // the same value again.
                addProductItemData.setTotalQuantity(addProductItemData.getOpenQuantity());
            } else
            {
                addProductItemData.setTotalQuantity(addProductItemData.getOpenQuantity());
            }
            addProductItemDataList.add(addProductItemData);
        }
        return addProductItemDataList;
    }


    /**
     * Invalidates list view
     */
    private void invalidateListView()
    {
        // Builds the item list once and gives the same list object to RefundExchangeUILogic and to
        // the new adapter, so both see the same items and check states. When the map is null or
        // empty, it does nothing.
        LinkedHashMap<String, AddProductItemData> addProductItemDataMap =
                IvendPOSApp.getSingletonObject().getItemDetails();
        if (addProductItemDataMap != null && addProductItemDataMap.size() > 0)
        {
            addProductItemData = getPurchaseProductData(addProductItemDataMap);
            refundExchangeUILogic.setAddProductItemData(addProductItemData);
            addAdapter();
        }
    }

    /**
     * Getting background view and set customise text
     */
    private void setBackGroundTextViewDetails()
    {
        // Labels come from the custom language table when custom text is on and from string
        // resources otherwise. The values are the fragment arguments in both cases.
        if (IvendPOSApp.isCustomTextNeeded)
        {
            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", getActivity(), R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", getActivity(), R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", getActivity(), R.string.Login_UserName));
            // The POS code label joins two texts with a single space.
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", getActivity(), R.string.Receipt_POS) + " " +
                    IvendPOSApp.getCustomLangText("Customer_Code", getActivity(), R.string.Customer_Code));
            // Each value is prefixed with a colon and three spaces so it reads as a continuation
            // of its label.
            tvBusinessDatevalue.setText(":   " + businessDateStr);
            tvTrxTypevalue.setText(":   " + transactionType);
            tvPOSCodevalue.setText(":   " + posCodeStr);
            tvUserNamevalue.setText(":   " + userNameStr);
        } else
        {
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS) + " " +
                    getResources().getString(R.string.Customer_Code));
            tvBusinessDatevalue.setText(":   " + businessDateStr);
            tvTrxTypevalue.setText(":   " + transactionType);
            tvPOSCodevalue.setText(":   " + posCodeStr);
            tvUserNamevalue.setText(":   " + userNameStr);
        }
    }

    /**
     * Setting custom text for view
     */
    private void setCustomText()
    {
        // These summary label views are looked up only here because only their text changes. This
        // runs only when custom text is on, and it covers the refund, exchange and fulfillment
        // buttons but not order edit or payment.
        TextView discounttxt = (TextView) viewer.findViewById(R.id.tv_discount);
        TextView taxTxt = (TextView) viewer.findViewById(R.id.tv_tax);
        TextView total = (TextView) viewer.findViewById(R.id.tv_total);
        TextView subTtl = (TextView) viewer.findViewById(R.id.tv_subTotal);
        IvendPOSApp.setCustomLangText("Receipt_Discount", discounttxt);
        IvendPOSApp.setCustomLangText("Receipt_SubTotal", subTtl);
        IvendPOSApp.setCustomLangText("Transaction_Tax", taxTxt);
        IvendPOSApp.setCustomLangText("Transaction_Total", total);
        IvendPOSApp.setCustomLangText("Transaction_Refund", refundBtn);
        IvendPOSApp.setCustomLangText("Transaction_Exchange", exchangeBtn);
        IvendPOSApp.setCustomLangText("Transaction_FulFillment", fulfillmentBtn);
    }

}
