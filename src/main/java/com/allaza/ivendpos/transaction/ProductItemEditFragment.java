/*
 * Runs the screen on which a product line is added to, or an existing line edited in, the current
 * transaction held by the IvendPOSApp singleton. onCreate inflates the layout and runs getInitData
 * on an io thread, which reads the arguments, location, serial or batch rows, tax code, unit of
 * measure and price. initializeUIComponent then builds the views on the main thread and sets
 * isInitCompleted. Pickers open through the host's OnPurchaseItemListener, and their results come
 * back through the public onReceive… methods; some of these only store values and set flags that
 * onResume applies later. Quantity, price and discount changes recompute totals through
 * updateDisTaxSurcharge, and saving validates through PhTransactionValidation before every field
 * goes to ItemEditLogic.saveData.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.RxUtils.RxUtils;
import com.allaza.ivendpos.autoFulfillment.FulfillmentFactory;
import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.BaseFulfillmentPlan;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.TaxCodeCalLogicDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphoneSale.QuantityLogicImplementation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.utility.CommonMethods;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.widget.CompoundButton;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import android.text.InputType;
import com.allaza.ivendpos.utility.IvendEnums;
import java.math.BigDecimal;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.DiscountAllowed;
import java.util.LinkedHashMap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.text.Editable;
import android.text.TextWatcher;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.zphoneSale.CashBackBalanceAsyncTask;

/**
 * The fragment is also the listener for its own confirm dialogs (OnCustomDialogCancelOkListner),
 * for the gift certificate balance lookup (OnCashBackBalanceListener) and for ItemEditLogic. It
 * therefore receives the results of work it starts itself, as well as picker results from the host
 * activity.
 */
public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener,
        OnCashBackBalanceListener,
        OnCustomDialogCancelOkListner,
        ItemEditLogic.ItemLogicListener {
    /**
     * Host activity, cast in onAttach. Every picker request (UOM, tax code, sales person, serial
     * or batch, location, surcharge, fulfillment plan, line attributes, gift certificate type) and
     * the final save notification go through it.
     */
    private OnPurchaseItemListener purchaseItemListener;

    /**
     * isFromEdit is true when an existing line, keyed by positionSelectedKey, is being edited.
     * isPercentSel starts true, so a manual discount is read as a percentage until the amount
     * button is chosen or stored edit data says otherwise. allowNegativeInventory and
     * isUseDefaultLocation come from settings loaded in getInitData.
     */
    private boolean isFromEdit, isPriceOverride, isTaxOverride, isPercentSel = true, allowNegativeInventory = false, isUseDefaultLocation;
    /**
     * isFlipperVisible mirrors whether the inline manual discount panel is open.
     * onManualDisRowClick toggles it, and the other row clicks reset it to false. isCheckedDialog
     * carries the checkbox state from showPriceRecalculateAlert to onDialogOkClick.
     */
    private boolean isFlipperVisible = false, isCheckedDialog, isSalesPersonNotSelWarnShown, isSalesPersonMandatory;
    /**
     * isInitCompleted is set only after the views exist, and onResume does nothing before that.
     * isInvUOMDataReceived and isLocationReceived are one-shot flags: callbacks set them and
     * onResume clears them after applying the new unit or location.
     */
    private boolean isInitCompleted, isInvUOMDataReceived, isLocationEnabledEnterprise, isLocationEnabledWarehouse, isLocationReceived;
    /**
     * itemPrice is the last price found by the getPriceFor… lookups. afterDiscount is the line
     * total after manual and system discount. discountAmount is a percent or a currency amount
     * depending on isPercentSel. maxValue is the quantity ceiling used by the quantity logic.
     * systemDiscount is a percentage.
     */
    private double itemPrice, productCost, afterDiscount, discountAmount = 0.0, maxValue, systemDiscount;
    /**
     * isCustomerTaxExempt equals 1 for an exempt customer. gcTrxTypeInt indexes
     * R.array.GCTrxTypeArray and defaults to 0. Index 0 shows issue-style serial handling, and
     * index 2 zeroes the price and triggers a balance lookup once a serial is chosen.
     */
    private int isCustomerTaxExempt, gcTrxTypeInt;
    /**
     * Tax values as they were before the line was made tax free. onCheckedChangeCheckbox fills
     * them before clearing taxCodeData, and they are saved with the line.
     */
    private double originalPrice, originalTax, originalTaxRate;
    /**
     * Built with a location model, so it is rebuilt in onResume whenever a new location arrives.
     * For Exchange it is built with the sale location instead.
     */
    private QuantityLogicImplementation qtyLogicImp;
    private ItemEditSurchargeCalculation surchargeCal;
    /**
     * Surcharges chosen for this line; null for a new line until the surcharge screen returns a
     * list through onSurchargeListReceived.
     */
    private ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList;


    //Views Declaration
    //Edittext
    private EditText itemDesEdTxt, itemBatchSerialValEdTxt, itemPriceEdTxt, etAmountDialog;
    //CheckBox
    private CheckBox taxFreeCheckbox;
    //Layout
    private LinearLayout batchGoneLinearLayout, flipperOuterLinearLayout, taxAmtLinearLayout;
    private RelativeLayout batchShownLinearLayout, exchangeBatchShownLinearLayout, manualDiscountLinLayout,
            surchargeLinearLayout, taxCodeLinearLayout, taxFreeLinearLayout, locationLinearLayout, saleLocationLinearLayout,
            refundLocationLinearLayout, lineAttrLinLayout, fulPlanRelLayout, uomSelectionLayout, gcTrxTypeLinLayout;
    private FrameLayout layoutBatchSerial, layoutBatchSerialTxtView, layoutExchangeBatchSerial,
            layoutFrmTaxCode, layoutSalesPerson, layoutFrmManualDiscount, layoutSurcharge, locationFrameLayout,
            refundLocationFrameLayout, saleLocationFrameLayout, frameLayoutLineAttr, frameLayoutUOMSelection, frameLayoutGCTrxType;
    /**
     * Its first child is the manual discount panel. setViewGone and setViewVisible store that
     * child in flipperView, which showDiscountDialog then searches for its buttons.
     */
    private ViewFlipper manualDiscountViewFlipper;
    private ImageView imgIncrease, imgDecrease, imgSerialBatch, exchangeImgSerialBatch, imgManualTaxDiscount,
            imgTaxCodeArrow, imgSalesPersonArrow, imgSurcharge, imgLocation, imgRefundLocation, imgSaleLocation,
            imgLineAttribute, fulPlanImgView, imgUOMSelection, imgGCTrxTypeSel;
    private TextView itemManDisTxt, locationValTxt, refundLocationValTxt, saleLocationValTxt,
            itemBatchSerialValTxt, exchangeItemBatchSerialValTxt, itemTaxCodeValueTxt,
            itemSalesPersonValueTxt, itemSurchargeValueTxt, fulPlanVal, uomSelectedTxtView, gcTrxTypeTxtView;
    private EditText itemQuantityValTxt, itemCodeEdTxt;
    private TextView itemTaxAmtEdTxt, currencyPriceAmt, currencyDiscountAmt, currencyTaxAmt;
    private Button btnAmount, btnPercentage, btnOkDialog, btnCancelDialog;
    /**
     * One dialog object is shared by the tax-free recalculation prompt and the missing sales
     * person prompt. whichAlertDialog tells the OK and cancel callbacks which of the two is open.
     */
    private CustomDialogClass customDialogClass = null;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private View viewDivider, manualDiscountDividerView, taxAmtView, saleLocationView,
            refundLocationView, exchangeSerialBatchView, serialBatchView, lineAttributeView, fulPlanView, uomSelectionView,
            taxFreeView, surchargeView, taxCodeView, manualDisView, locationView, flipperView, viewer;
    //Model
    private AddProductItemData addProductItemEditData;
    private InvBatch invBatch;
    private InvSerial invSerial;
    private LbrUser lbrUser;
    /**
     * invLocationModel serves every type except Exchange, which uses the separate sale and refund
     * locations instead.
     */
    private InvLocationModel invLocationModel, invSaleLocationModel, invRefundLocationModel;
    private InvProduct invProduct;
    private InvBatchLocation invBatchLocation;
    /**
     * Parsed barcode mask result. When present it supplies the product, serial, batch and UOM in
     * getInitData, and quantity and price in setBarcodeMaskDetails.
     */
    private BarcodeObjectFetchedModel barcodeMaskDet;
    private boolean isAllowTaxFree;
    private boolean isCostProtectionOverride;//if cost protection will be shown or not
    /**
     * trxType is matched by text against "Sale", "Refund", "Exchange", "Layby", "Fulfillment",
     * "Gift Certificate", "Special Order" and "Quotation". storedPriceGcType keeps the first
     * displayed price so that onReceiveGCTrxType can restore it when the type returns to 0.
     * whichAlertDialog names the open confirm dialog.
     */
    private String currencySymbol, warehouseKey,
            trxType,//Transaction Type
            previousActivity,
            positionSelectedKey,
            originalTaxCodeKey,
            storedPriceGcType,
            whichAlertDialog;

    /**
     * Line attributes for the transaction type. Edit lines bring their own list, and
     * onSaveBtnClick loads one if it is still null.
     */
    private ArrayList<AttributeList> lineAttributeList;
    private FulfillmentPlan fulfillmentPlan;

    /**
     * Null means the line carries no tax: tax free, an exempt product, or a gift certificate.
     * setTaxData then writes 0.00.
     */
    private TaxCode taxCodeData;
    /**
     * Selected unit of measure. Its base quantity is the number of inventory units in one selected
     * unit, and it is used as the quantity step and the price multiplier.
     */
    private InvUOM invUOM;

    private String TAG = ProductItemEditFragment.class.getSimpleName();

    /**
     * The cast is the only check that the host implements OnPurchaseItemListener; a host that does
     * not fails here with a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            purchaseItemListener = (OnPurchaseItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        surchargeCal = new ItemEditSurchargeCalculation(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // The layout is inflated in onCreate, not onCreateView, so the background load can start
        // at once. onCreateView later hands back this same view, with the progress bar showing
        // until loading ends.
        viewer = layoutInflater.inflate(R.layout.product_item_edit, null, false);
        progressBar = (ProgressBar) viewer.findViewById(R.id.progress_bar);
        scrollView = (ScrollView) viewer.findViewById(R.id.scrollview);
        viewDivider = viewer.findViewById(R.id.view_divider);
        // getInitData runs on an io thread because it makes several database calls. The view work
        // in onNext runs on the main thread, after every field it reads has been filled.
        getItemEditObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        // Swaps the progress bar for the content, then builds the toolbar and the
                        // rest of the views from the loaded fields.
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        intiToolBarAndNavDrawer();
                        initializeUIComponent();
                        // Set last, so that an onResume arriving during loading does not touch
                        // views that findIds has not yet looked up.
                        isInitCompleted = true;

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
     * Wraps getInitData in a Callable for RxUtils.makeObservable, so the subscriber in onCreate
     * picks the threads with subscribeOn and observeOn.
     */
    public Observable<Boolean> getItemEditObservable() {
        return RxUtils.makeObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return getInitData();
            }
        });
    }

    /**
     * Runs on the io thread and touches no views. The arguments select one of three paths: an
     * existing line ("IsFromEdit"), a barcode mask ("IsBarcodeMaskDetAvail") or a plain product
     * key with an optional serial or batch and UPC translation. After that it loads the settings,
     * runs performDBOps, the NAV discount and the UOM lookup, and prices new lines. The return
     * value is true on every path that completes.
     */
    private boolean getInitData() {
        InvProductDBHelper invProductDBHelper;
        String locationKey;

        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromEdit = bundle.getBoolean("IsFromEdit");
            invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            // Location features need both the enterprise flag and the warehouse flag;
            // initializeUIComponent, onResume and the quantity code test the same pair.
            isLocationEnabledEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
            // get warehouse key
            warehouseKey = invProductDBHelper.getWarehouseKey();
            isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseKey);
            if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {
                isUseDefaultLocation = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseKey);
            }

            // Edit path: the stored line is looked up in the singleton's item map under the key
            // from "PositionSelString", and its product and location are reused instead of reading
            // the database.
            if (isFromEdit) {
                positionSelectedKey = bundle.getString("PositionSelString");
                trxType = bundle.getString("TransactionType");
                if (IvendPOSApp.getSingletonObject().getItemDetails() != null) {
                    addProductItemEditData = IvendPOSApp.getSingletonObject().getItemDetails().get(positionSelectedKey);
                    invLocationModel = addProductItemEditData.getInvLocationModel();
                    if (addProductItemEditData != null) {
                        invProduct = addProductItemEditData.getInvProductData();
                    }
                }
            } else if(bundle.getBoolean("IsBarcodeMaskDetAvail",false))
            {
                String prodKey = bundle.getString("ProductKey");
                trxType = bundle.getString("TransactionType");
                barcodeMaskDet = getBarcodeMaskExist(prodKey);
                if (barcodeMaskDet != null)
                {
                    invProduct = barcodeMaskDet.getInvProduct();
                    invSerial = barcodeMaskDet.getInSerial();
                    invBatch = barcodeMaskDet.getInBatch();
                }
            } else {
                trxType = bundle.getString("TransactionType");

                // Default warehouse location for the transaction type
                if (invLocationModel == null && (trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Refund") || trxType.equalsIgnoreCase("Fulfillment") || trxType.equalsIgnoreCase("Layby"))) {
                    InvProductDBHelper locationDBHelper = new InvProductDBHelper();
                    locationDBHelper.open();
                    if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {
                        locationKey = locationDBHelper.getLocationKeyWarehouse(trxType, warehouseKey, isUseDefaultLocation);
                        if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                            invLocationModel = locationDBHelper.getInvLocationByKey(locationKey);
                        }
                    }
                    locationDBHelper.close();
                }

                String prodKey = bundle.getString("ProductKey");
                trxType = bundle.getString("TransactionType");
                // The product is read by key with 0.0 passed as the second argument.
                invProduct = invProductDBHelper.getProductDetailByKey(prodKey, 0.0);
                // serial batch item
                if (bundle.getBoolean("IsSerialBatchAvail", false)) {
                    String number = bundle.getString("SerialBatchNo");
                    Mylog.i(TAG, "BatchNumber=" + number);
                    InvBatch bth;
                    InvSerial ser;
                    ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                    itemEditDBHelper.open();
                    if (invProduct.getIsBatchTracked() == 1) {
                        if (invLocationModel != null) {
                            invBatchLocation = itemEditDBHelper.getInvBatchLocation(invProduct.getProductKey(), warehouseKey, number, invLocationModel.getLocationKey());
                            if (invBatchLocation != null) {
                                if (invBatchLocation.getLocationKey() != null && !invBatchLocation.getLocationKey().equalsIgnoreCase("")) {
                                    InvProductDBHelper locationDBHelper = new InvProductDBHelper();
                                    locationDBHelper.open();
                                    invLocationModel = locationDBHelper.getInvLocationByKey(invBatchLocation.getLocationKey());
                                    locationDBHelper.close();
                                }
                                Mylog.i(TAG, "BatchNumber=" + invBatchLocation.getBatchNumber());
                            }
                        } else {
                            bth = itemEditDBHelper.getInvBatch(invProduct.getProductKey(), warehouseKey, number);
                            invBatch = bth;
                            Mylog.i(TAG, "BatchNumber=" + invBatch.getBatchNumber());
                        }
                    } else if (invProduct.getIsSerialTracked() == 1) {
                        if (invLocationModel != null) {
                            invSerial = itemEditDBHelper.getInvSerial(invProduct.getProductKey(), warehouseKey, trxType, number, invLocationModel.getLocationKey());
                            if (invSerial != null) {
                                if (invSerial.getLocationKey() != null && !invSerial.getLocationKey().equalsIgnoreCase("")) {
                                    InvProductDBHelper locationDBHelper = new InvProductDBHelper();
                                    locationDBHelper.open();
                                    invLocationModel = locationDBHelper.getInvLocationByKey(invSerial.getLocationKey());
                                    locationDBHelper.close();
                                }
                                Mylog.i(TAG, "SerialNumber=" + invSerial.getSerialNumber());
                            }
                        } else {
                            ser = itemEditDBHelper.getInvSerial(invProduct.getProductKey(), warehouseKey, trxType, number, null);
                            invSerial = ser;
                            Mylog.i(TAG, "SerialNumber=" + invSerial.getSerialNumber());
                        }
                    }
                    itemEditDBHelper.close();
                }// end of if
                // UPC translation supplies a default quantity and an alternate UOM key.
                // fetchBaseUOM prefers that alternate key over the inventory UOM.
                if (bundle.getBoolean("IsFromUPCTranslation", false))
                {
                    invProduct.setDefaultQuantity(bundle.getDouble("DefaultQty",0.0));
                    invProduct.setUpcAlternateUOMKey(bundle.getString("AlternateUOMKey"));

                }
            }

            // These settings are read for every path, including edits, before the helper is
            // closed.
            allowNegativeInventory = invProductDBHelper.isNegativeInventoryAllowed();
            isSalesPersonNotSelWarnShown = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            isSalesPersonMandatory = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            isCustomerTaxExempt = invProductDBHelper.isCustomerTaxExempt(IvendPOSApp.getSingletonObject().getCustomerKey());
            isCostProtectionOverride = invProductDBHelper.isManagerCostOverrideEnabled();
            isAllowTaxFree = invProductDBHelper.isAllowTaxFree();
            // Product cost is fetched only when cost protection override is enabled. Otherwise it
            // stays 0, and isCostProtectionOverride skips its comparison when the cost is 0.
            if (isCostProtectionOverride) {
                productCost = invProductDBHelper.getProductCost(invProduct.getCostingMethod(),
                        invProduct.getCostingSubMethod(), invProduct.getProductKey(), warehouseKey);
                Mylog.i("ProductEdit", "ProductCost=" + productCost);
            }
            invProductDBHelper.close(); // close the database

        }

        //Perform DB Operations
        performDBOps();
        getDiscountForNav();
        // fetchBaseUOM must run before the pricing step because the presence of invUOM chooses
        // between UOM pricing and item pricing.
        fetchBaseUOM();
        // Only new lines are priced here, for a quantity of 1. Edit lines keep the stored price
        // that invalidateProductItemEditView writes into the field.
        if (!isFromEdit) {
            if (invUOM != null) {
                getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, 1.0);
            } else {
                getPriceForNormalItem(invProduct.getProductKey(), 1.0);
            }
        }
        return true;

    }

    /**
     * System discount percentage for new lines, read with a quantity of 0.0. Edit lines take
     * systemDiscount from stored data in initializeUIComponent, and onSaveBtnClick reads it again
     * for the entered quantity on NAV systems.
     */
    private void getDiscountForNav() {
        if (!isFromEdit) {
            if (invProduct != null) {
                ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                itemEditDBHelper.open();
                if (invUOM != null) {
                    systemDiscount = itemEditDBHelper.getItemDiscountForNavisionERP(invUOM, invProduct.getProductKey(), 0.0);
                } else {
                    systemDiscount = itemEditDBHelper.getItemDiscountForNavisionERP(null, invProduct.getProductKey(), 0.0);

                }
                itemEditDBHelper.close();
            }
        }
    }

    /**
     * The fulfillment factory chooses a plan handler from the transaction type and product. New
     * lines load the default tax code (skipped for gift certificates, which leaves taxCodeData
     * null), the transaction's sales person, the line attributes for the type and the default
     * plan. Edit lines only reload the plan, by its stored key.
     */
    private void performDBOps() {
        BaseFulfillmentPlan baseFulfillmentPlan = FulfillmentFactory.createFulfillmentPlan(trxType, invProduct);
        if (!isFromEdit) {
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {
                TaxCodeCalLogicDBHelper taxCodeLogicDBHelper = new TaxCodeCalLogicDBHelper();
                taxCodeLogicDBHelper.open();
                taxCodeData = taxCodeLogicDBHelper.switchDefaultTaxCalculation(invProduct.getProductKey(), IvendPOSApp.getSingletonObject().getCustomerKey());
                taxCodeLogicDBHelper.close();
            }
            if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                if (IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData() != null) {
                    lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
                }
            }
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            lineAttributeList = addProductTransactionDBHelper.getLineAttributeList(trxType);
            addProductTransactionDBHelper.close();
            //get fulfillment plan
            if (baseFulfillmentPlan != null) {
                fulfillmentPlan = baseFulfillmentPlan.getFulfillmentPlan();
            }
        } else {
            if (addProductItemEditData != null) {
                if (!StringUtils.isNullOrEmptyKey(addProductItemEditData.getFulfillmentPlanKey())) {
                    //get fulfillment plan
                    if (baseFulfillmentPlan != null) {
                        fulfillmentPlan = baseFulfillmentPlan.getFulfillmentPlan(addProductItemEditData.getFulfillmentPlanKey());
                    }
                }

            }
        }
    }


    /**
     * Receives the result of ServerReachableAsyncTask and passes it to updateUI, which shows or
     * hides the gift certificate type selector.
     */
    private ResultsListener resultsListener = new ResultsListener<Boolean>() {
        @Override
        public void updateResults(Boolean data) {
            updateUI(data);
        }
    };

    /**
     * Only for new lines. The UOM is chosen in this order: the barcode mask's UOM, then the UPC
     * alternate UOM, then the inventory UOM of the product's UOM group. A product with a group but
     * no inventory UOM key gets the group's base UOM looked up with a null key.
     */
    void fetchBaseUOM() {
        if (!isFromEdit) {
            if (barcodeMaskDet != null && barcodeMaskDet.getInvUOM() != null) {
                this.invUOM = barcodeMaskDet.getInvUOM();
            } else if (!StringUtils.isNullOrEmptyKey(invProduct.getInventoryUOMKey())) {
                if (!StringUtils.isNullOrEmptyKey(invProduct.getUpcAlternateUOMKey())) {
                    Mylog.e("ItemEdit", "UpcAlternateUOMId=" + invProduct.getUpcAlternateUOMKey());
                    setUPCAlternateUOM(invProduct.getUOMGroupKey(), invProduct.getUpcAlternateUOMKey());
                } else
                    setBaseUOM(invProduct.getUOMGroupKey(), invProduct.getInventoryUOMKey());
            } else if (invProduct != null && !StringUtils.isNullOrEmptyKey(invProduct.getUOMGroupKey())) {
                if (!StringUtils.isNullOrEmptyKey(invProduct.getUpcAlternateUOMKey())) {
                    Mylog.e("ItemEdit", "UpcAlternateUOMId=" + invProduct.getUpcAlternateUOMKey());
                    setUPCAlternateUOM(invProduct.getUOMGroupKey(), invProduct.getUpcAlternateUOMKey());
                } else
                    setBaseUOM(invProduct.getUOMGroupKey(), null);
            }
        }
    }

    /**
     * A zero-value product leaves itemPrice as it was, which is 0 on first use. Gift certificates
     * take the product's base price. Other products are priced by the helper, which receives the
     * quantity, so onSaveBtnClick can re-price NAV lines for the entered quantity.
     */
    void getPriceForNormalItem(String itemCode,double quantity) {
        ItemEditDBHelper itemEditGetter = new ItemEditDBHelper();
        itemEditGetter.open();
        // Fetch Base price
        if (invProduct.getIsZeroValue() == 1) {
            // NOt operating becz of ZERO value
        } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
            itemPrice = invProduct.getBasePrice();
        } else {
            itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity);
        }
        itemEditGetter.close();
    }

    /**
     * Callers pass the UOM group key in the parameter named pCustomerGroupKey. The price is first
     * looked up for the selected alternate UOM. When that is 0, the code falls back by key: the
     * item price when the selected UOM is the inventory UOM, or else the price of the inventory or
     * base UOM. If that is 0 too, the item price times the base quantity is used. Example: a box
     * of 12 with no box price and no inventory UOM price, and an item price of 2.50, gives 30.00.
     */
    void getPriceForUOMProduct(String itemCode, String inventoryUOMKey, String pCustomerGroupKey, InvUOM invUOM,double quantity) {
        ItemEditDBHelper itemEditGetter = new ItemEditDBHelper();
        itemEditGetter.open();
        itemPrice = itemEditGetter.getPriceForUOMProduct(itemCode, pCustomerGroupKey,invUOM.getAlternateUOMKey(),quantity);
        Mylog.e("ProductITem", "AlternateUOMId=" + invUOM.getAlternateUOMKey() + " uomGroupId=" + pCustomerGroupKey + " inventoryUOMId=" + inventoryUOMKey);
        if (itemPrice == 0) {
            if (!StringUtils.isNullOrEmptyKey(inventoryUOMKey)) {
                if (inventoryUOMKey.equals(invUOM.getAlternateUOMKey())) {
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity);
                } else if ((itemPrice = itemEditGetter.getPriceForUOMProduct(itemCode, pCustomerGroupKey, inventoryUOMKey,quantity)) == 0) {
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity) * invUOM.getBaseQuantity();
                }
            } else {
                Mylog.e("ProductITem", "AlternateUOMId=" + invUOM.getAlternateUOMKey() + " BaseUOMID=" + invUOM.getBaseUOMKey() + " BaseQuantity=" + invUOM.getBaseQuantity());
                // With no inventory UOM key, a selected UOM equal to the base UOM takes the item
                // price times its base quantity.
                if (invUOM.getAlternateUOMKey().equals(invUOM.getBaseUOMKey())) {
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity) * invUOM.getBaseQuantity();
                } else if ((itemPrice = itemEditGetter.getPriceForUOMProduct(itemCode, pCustomerGroupKey, invUOM.getBaseUOMKey(),quantity)) == 0) {
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity) * invUOM.getBaseQuantity();
                }
            }
        }
        itemEditGetter.close();
    }

    /**
     * Mask lookup keyed by the product key text and the transaction type. The result may be null,
     * which getInitData checks before reading it.
     */
    private BarcodeObjectFetchedModel getBarcodeMaskExist(String searchText) {
        BarcodeScannerHelper barObjDBHelper = new BarcodeScannerHelper();
        barObjDBHelper.open();
        BarcodeObjectFetchedModel barcodeMaskDetail = barObjDBHelper.getBarCodeDetail(searchText, trxType);
        barObjDBHelper.close();
        return barcodeMaskDetail;
    }

    /**
     * Returns the view inflated in onCreate and ignores the container. While getInitData is
     * running, the view still shows only its progress bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Takes the title from custom language text when that is enabled. The save and back buttons
     * are routed to onClick, and the action bar's own title and home button are turned off so that
     * only the layout's title view shows.
     */
    private void intiToolBarAndNavDrawer() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView toolbarTitleTxt = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if(IvendPOSApp.isCustomTextNeeded)
        {
            toolbarTitleTxt.setText(IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit",getActivity(),R.string.ItemEdit_ItemEdit)); //Item Edit
        }
        else
        {
            toolbarTitleTxt.setText(getResources().getString(R.string.ItemEdit_ItemEdit)); //Item Edit
        }
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTxt);
        ImageButton saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Initialize the UI elements for the product, its inventory data and the transaction type.
     */
    private void initializeUIComponent() {
        findIds();

        if (!isFromEdit) {

            itemCodeEdTxt.setText(invProduct.getId());
            itemDesEdTxt.setText(invProduct.getDescription());

            // New lines with an inventory UOM start at one unit. Sale defers to setUOMQtyLogic.
            // Layby disables both quantity buttons, and the other types leave only increase
            // enabled. Fractional products show a formatted decimal, the others an integer.
            if ( invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase("") ){

                if (invUOM != null) {
                    if (trxType.equals("Sale")){
                        setUOMQtyLogic();
                    }else if (trxType.equals("Layby")){
                        if(invProduct.getAllowFractionalQuantity() == 1){
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                        }else{
                            itemQuantityValTxt.setText("1");
                        }
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    }else{
                        if(invProduct.getAllowFractionalQuantity() == 1){
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                        }else{
                            itemQuantityValTxt.setText("1");
                        }
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    }
                }
            }else {
                // A UOM group key of "" or "0" counts as no group. Such products get no UOM
                // quantity defaults and no UOM selector.
                if(invProduct != null  && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")
                        && !invProduct.getUOMGroupKey().equals("0")){
                    if (invUOM != null){
                        if (trxType.equals("Sale")){
                            setUOMQtyLogic();
                        }else if (trxType.equals("Layby")){
                            if(invProduct.getAllowFractionalQuantity() == 1){
                                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                            }else{
                                itemQuantityValTxt.setText("1");
                            }
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        }else{
                            if(invProduct.getAllowFractionalQuantity() == 1){
                                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                            }else{
                                itemQuantityValTxt.setText("1");
                            }
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                    }
                }else{
                    imgUOMSelection.setVisibility(View.GONE);
                }
            }
        }else {
            // Edit path: every selection is copied from the stored line. previousActivity comes
            // from the transaction and drives the server preview lock-down further down.
            if (addProductItemEditData != null) {
                taxCodeData = addProductItemEditData.getTaxCodeData();
                invUOM = addProductItemEditData.getInvUOM();
                lineAttributeList = addProductItemEditData.getLineAttributeList();
                invBatch = addProductItemEditData.getInvBatch();
                invBatchLocation = addProductItemEditData.getInvBatchLocation();
                invSerial = addProductItemEditData.getInvSerial();
                lbrUser = addProductItemEditData.getLbrUser();
                invLocationModel = addProductItemEditData.getInvLocationModel();
                invSaleLocationModel = addProductItemEditData.getInvSaleLocation();
                invRefundLocationModel = addProductItemEditData.getInvRefundLocation();
                transactionSurchargeArrayList = addProductItemEditData.getTransactionSurchargeArrayList();
                originalPrice = addProductItemEditData.getOriginalPrice();
                Mylog.e("ProductEdit","OriginalPRce="+originalPrice);
                originalTaxCodeKey = addProductItemEditData.getOriginalTaxCodeKey();
                originalTaxRate = addProductItemEditData.getOriginalTaxRate();
                originalTax = addProductItemEditData.getOriginalTax();
                systemDiscount = addProductItemEditData.getSystemDiscountPercent();
                isTaxOverride = addProductItemEditData.getIsTaxOverride();
                isPercentSel = addProductItemEditData.isDisInPercent();
                isPriceOverride = addProductItemEditData.isPriceOverride();
                previousActivity = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();
            }
        }
        if (isFromEdit) {
            // Runs after the copy above, so the tax-free case can clear taxCodeData again and the
            // batch rows it re-reads replace the copied ones.
            invalidateProductItemEditView();
        }

        // A new line starts with one item and no batch number. baseUOMQty stays 0 when no UOM is
        // selected.
        double baseUOMQty = 0.00, totalItemQty = 1.00;
        String serialNo = "";

        // The quantity logic is given the item location. onResume rebuilds it with the sale
        // location for Exchange once a location is picked.
        qtyLogicImp = new QuantityLogicImplementation(getActivity(),
                viewDivider, imgIncrease, imgDecrease, itemQuantityValTxt, invProduct, trxType,invLocationModel);
        if (invUOM != null) {
            baseUOMQty = invUOM.getBaseQuantity();
        }
        // An edited line passes its stored quantity and its batch number, taken from the
        // batch-location row when locations are enabled, so setQuantityLogic works from what the
        // line already holds.
        if (isFromEdit) {
            totalItemQty = addProductItemEditData.getTotalQuantity();

            if(invProduct.getIsBatchTracked() == 1){
                if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && invBatchLocation != null){
                    serialNo = invBatchLocation.getBatchNumber();
                }else{
                    if (invBatch != null) {
                        serialNo = invBatch.getBatchNumber();
                    }
                }
            }
        }
        Mylog.e("ItemEdit","baseUOMQty="+baseUOMQty);
        // The ceiling returned here becomes maxValue for the button and text watcher checks;
        // server preview lines replace it below with the stored value.
        maxValue = qtyLogicImp.setQuantityLogic(isFromEdit, allowNegativeInventory, totalItemQty, baseUOMQty, serialNo);


        // The first price is written before the price watcher is attached, so it does not count as
        // an override. storedPriceGcType and originalPrice are read back from the field, so
        // originalPrice is the rounded value; for example 3.456 becomes 3.46.
        if (!isFromEdit) {
            if (invUOM != null ) {
                setPriceUIForUOM();
            }else {
                setPriceForItemUI();
            }
            storedPriceGcType = itemPriceEdTxt.getText().toString().trim();
            originalPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
        }

        imgDecrease.setOnClickListener(this);
        imgIncrease.setOnClickListener(this);

        // Added after the initial quantity text has been set, so those writes do not trigger
        // recalculation.
        itemQuantityValTxt.addTextChangedListener(new CustomTextWatcherForQuantity());

        currencyPriceAmt.setText(currencySymbol);
        // Outside demo mode, a rights entry "1243" with an access level other than 4 locks the
        // price field. Only when the field stays open does it get the decimal filter and the
        // watcher that marks price overrides.
        if(!AppSharedPreferences.getBoolean("DemoMode",false) && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243"))
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243").getAccessLevel() != 4){
            itemPriceEdTxt.setFocusable(false);
            itemPriceEdTxt.setClickable(false);
            itemPriceEdTxt.setEnabled(false);
        }else{
            itemPriceEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
            itemPriceEdTxt.addTextChangedListener(new CustomTextWatcherForPrice());
        }
        // Outside demo mode, an entry "1244" with an access level other than 4 greys out the tax
        // code row and hides its arrow.
        if(!AppSharedPreferences.getBoolean("DemoMode",false) && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1244"))
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1244").getAccessLevel() != 4){
            //--Disable the view
            layoutFrmTaxCode.setClickable(false);
            layoutFrmTaxCode.setEnabled(false);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            imgTaxCodeArrow.setVisibility(View.INVISIBLE);
        }

        currencyTaxAmt.setText(currencySymbol);
        // An exempt customer or product shows "Exempt" with a 0.00 tax amount, and the tax code
        // row gets no click handler.
        if( isCustomerTaxExempt == 1 || invProduct.getIsTaxExempt() == 1){
            imgTaxCodeArrow.setVisibility(View.GONE);
            itemTaxCodeValueTxt.setText("Exempt");
            itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0.00));
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
        }else{
            // A stored tax-free line keeps its tax code row closed. Other lines show the code, its
            // description if the code itself is exempt, compute tax when a code exists, and open
            // the picker on click.
            if (isFromEdit && addProductItemEditData.isItemTaxFree()){
                layoutFrmTaxCode.setOnClickListener(null);
                imgTaxCodeArrow.setOnClickListener(null);
            }else{
                if (taxCodeData != null) {
                    if (taxCodeData.getIsExempt() == 1) {
                        itemTaxCodeValueTxt.setText(taxCodeData.getDescription());
                    } else {
                        itemTaxCodeValueTxt.setText(taxCodeData.getId());
                    }
                    updateDisTaxSurcharge();
                }
                layoutFrmTaxCode.setOnClickListener(this);
                imgTaxCodeArrow.setOnClickListener(this);
            }
        }

        currencyDiscountAmt.setText(currencySymbol);
        // An entry "1242" with an access level other than 4, outside demo mode, disables manual
        // discount. Otherwise the discount row opens only for products whose discount flag is 1.
        if(!AppSharedPreferences.getBoolean("DemoMode",false) && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1242"))
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1242").getAccessLevel() != 4){
            LinearLayout llFrmManualDiscount = (LinearLayout) viewer.findViewById(R.id.linear_layout_frm_manualDiscount);
            llFrmManualDiscount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            layoutFrmManualDiscount.setClickable(false);
            layoutFrmManualDiscount.setEnabled(false);
            layoutFrmManualDiscount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            imgManualTaxDiscount.setVisibility(View.INVISIBLE);
        }else{
            if(invProduct.getDiscountsAllowed() == 1){
                imgManualTaxDiscount.setOnClickListener(this);
                layoutFrmManualDiscount.setOnClickListener(this);
            }else{
                imgManualTaxDiscount.setVisibility(View.INVISIBLE);
            }
        }

        // The UOM row is active only for products in a UOM group. Serial-tracked products show the
        // current unit but cannot change it.
        if(invProduct != null && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")
                && !invProduct.getUOMGroupKey().equals("0")){
            if(invUOM != null){
                uomSelectedTxtView.setText(invUOM.getAlternateUOMID());
            }

            if(invProduct.getIsSerialTracked() == 1){
                imgUOMSelection.setVisibility(View.GONE);
            }else{
                frameLayoutUOMSelection.setOnClickListener(this);
                imgUOMSelection.setOnClickListener(this);
            }
        }else{
            imgUOMSelection.setVisibility(View.GONE);
        }

        // Products with no line attributes for this type lose the whole attribute row.
        if(lineAttributeList != null && lineAttributeList.size() > 0){
            imgLineAttribute.setVisibility(View.VISIBLE);
            imgLineAttribute.setOnClickListener(this);
            frameLayoutLineAttr.setOnClickListener(this);
        }else{
            imgLineAttribute.setVisibility(View.GONE);
            lineAttrLinLayout.setVisibility(View.GONE);
            lineAttributeView.setVisibility(View.GONE);
        }

        // With locations enabled, Sale, Refund, Fulfillment and Layby get one location row showing
        // the description. Exchange gets sale and refund rows showing IDs. Every other type, and
        // every product when locations are disabled, has no location rows.
        if(isLocationEnabledEnterprise && isLocationEnabledWarehouse ) {
            if (trxType.equalsIgnoreCase("Sale")||trxType.equalsIgnoreCase("Refund")||trxType.equalsIgnoreCase("Fulfillment")||trxType.equalsIgnoreCase("Layby")){
                locationLinearLayout.setVisibility(View.VISIBLE);
                locationView.setVisibility(View.VISIBLE);

                imgLocation.setOnClickListener(this);
                locationFrameLayout.setOnClickListener(this);

                if(invLocationModel != null){
                    locationValTxt.setText(invLocationModel.getDescription());
                }
            }else if(trxType.equalsIgnoreCase("Exchange")){
                locationLinearLayout.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);

                saleLocationLinearLayout.setVisibility(View.VISIBLE);
                saleLocationView.setVisibility(View.VISIBLE);
                saleLocationFrameLayout.setOnClickListener(this);
                imgSaleLocation.setOnClickListener(this);

                refundLocationLinearLayout.setVisibility(View.VISIBLE);
                refundLocationView.setVisibility(View.VISIBLE);
                refundLocationFrameLayout.setOnClickListener(this);
                imgRefundLocation.setOnClickListener(this);

                if(invSaleLocationModel != null){
                    saleLocationValTxt.setText(invSaleLocationModel.getId());
                }
                if(invRefundLocationModel != null){
                    refundLocationValTxt.setText(invRefundLocationModel.getId());
                }

            }else{
                locationLinearLayout.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);

                saleLocationLinearLayout.setVisibility(View.GONE);
                saleLocationView.setVisibility(View.GONE);
                saleLocationFrameLayout.setOnClickListener(null);
                imgSaleLocation.setOnClickListener(null);

                refundLocationLinearLayout.setVisibility(View.GONE);
                refundLocationView.setVisibility(View.GONE);
                refundLocationFrameLayout.setOnClickListener(null);
                imgRefundLocation.setOnClickListener(null);
            }

        }else{
            locationLinearLayout.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);

            saleLocationLinearLayout.setVisibility(View.GONE);
            saleLocationView.setVisibility(View.GONE);
            saleLocationFrameLayout.setOnClickListener(null);
            imgSaleLocation.setOnClickListener(null);

            refundLocationLinearLayout.setVisibility(View.GONE);
            refundLocationView.setVisibility(View.GONE);
            refundLocationFrameLayout.setOnClickListener(null);
            imgRefundLocation.setOnClickListener(null);
        }

        // Gift certificates hide the tax, surcharge, UOM and discount rows, show the certificate
        // type row, and let setSerialSelectionLogic choose how the certificate number is entered.
        if(trxType.equalsIgnoreCase("Gift Certificate")){
            gcTrxTypeLinLayout.setVisibility(View.VISIBLE);
            taxCodeLinearLayout.setVisibility(View.GONE);
            taxAmtLinearLayout.setVisibility(View.GONE);
            taxFreeLinearLayout.setVisibility(View.GONE);
            surchargeLinearLayout.setVisibility(View.GONE);
            uomSelectionLayout.setVisibility(View.GONE);
            manualDiscountLinLayout.setVisibility(View.GONE);

            taxCodeView.setVisibility(View.GONE);
            taxAmtView.setVisibility(View.GONE);
            surchargeView.setVisibility(View.GONE);
            uomSelectionView.setVisibility(View.GONE);
            manualDisView.setVisibility(View.GONE);

            setSerialSelectionLogic();

        }else if(trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Quotation")){
            imgSerialBatch.setVisibility(View.GONE);

            batchShownLinearLayout.setVisibility(View.GONE);
            serialBatchView.setVisibility(View.GONE);
            exchangeSerialBatchView.setVisibility(View.GONE);
        }else if(trxType.equalsIgnoreCase("Exchange")){

            taxFreeLinearLayout.setVisibility(View.GONE);

            if(trxType.equalsIgnoreCase("Exchange") && (invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1)){
                exchangeImgSerialBatch.setVisibility(View.VISIBLE);
                exchangeImgSerialBatch.setOnClickListener(this);
                layoutExchangeBatchSerial.setOnClickListener(this);
            }else{
                exchangeImgSerialBatch.setVisibility(View.GONE);
            }
        }else if(invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
            imgSerialBatch.setVisibility(View.VISIBLE);
            imgSerialBatch.setOnClickListener(this);

            layoutBatchSerial.setOnClickListener(this);
        }else{
            imgSerialBatch.setVisibility(View.GONE);
        }

        // Surcharge and sales person rows are made clickable for every line here; the server
        // preview branch may remove them again.
        imgSurcharge.setOnClickListener(this);
        layoutSalesPerson.setOnClickListener(this);
        imgSalesPersonArrow.setOnClickListener(this);
        layoutSurcharge.setOnClickListener(this);

        // When more than one is set, the last non-null assignment wins: a serial over a batch, and
        // a batch over a batch-location row. Exchange writes its numbers through the exchange rows
        // instead.
        if (!trxType.equalsIgnoreCase("Exchange")){
            if (invBatchLocation != null) {
                itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
            }
            if (invBatch != null) {
                itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
            }
            if (invSerial != null) {
                itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
            }
        }

        if(lbrUser != null){
            itemSalesPersonValueTxt.setText(lbrUser.getFirstName() +" "+lbrUser.getLastName());
        }else{
            itemSalesPersonValueTxt.setText("");
        }

        // The tax-free row shows only when tax free is allowed and the product is inclusive taxed.
        // If the whole transaction is tax free, the box is checked and applied directly, before
        // the listener below is attached, so no recalculation prompt appears.
        if(!isAllowTaxFree){
            taxFreeLinearLayout.setVisibility(View.GONE);
            taxFreeView.setVisibility(View.GONE);
        }else{
            if(invProduct.getIsInclusiveTaxed() == 1){
                if (!taxFreeCheckbox.isChecked()){
                    if(IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree()){
                        taxFreeCheckbox.setChecked(true);
                        onCheckedChangeCheckbox(true);
                    }
                }
            }else{
                taxFreeLinearLayout.setVisibility(View.GONE);
                taxFreeView.setVisibility(View.GONE);
            }
        }

        // Listener on Checkbox
        taxFreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    showPriceRecalculateAlert(isChecked);
                }
            }
        });

        // Fulfillment plans apply only to Sale, Special Order and Layby; all other types hide the
        // row.
        if (trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Layby")){
            fulPlanRelLayout.setOnClickListener(this);
            fulPlanImgView.setOnClickListener(this);

            if(fulfillmentPlan != null){
                fulPlanVal.setText(fulfillmentPlan.getId());
            }
        }else{
            fulPlanView.setVisibility(View.GONE);
            fulPlanRelLayout.setVisibility(View.GONE);
        }

        // Mask values are applied after all defaults, so a quantity or price encoded in the
        // barcode replaces them.
        if(!isFromEdit){
            setBarcodeMaskDetails();
        }

        // Lines that came from "PreviewTransactionServer" are locked down according to type, and
        // the item code is always disabled. Exchange keeps only the exchange batch or serial row.
        // Fulfillment loses surcharge, and also loses batch or serial selection when a fulfillment
        // type is set. Refund and the other types lose batch or serial selection.
        if(isFromEdit){
            Mylog.i(TAG, "PrevActivity="+previousActivity);
            if(previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")){
                if (trxType.equalsIgnoreCase("Exchange")){
                    imgSerialBatch.setVisibility(View.INVISIBLE);
                    imgSerialBatch.setOnClickListener(null);
                    layoutBatchSerial.setOnClickListener(null);

                    if(invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1){
                        exchangeBatchShownLinearLayout.setVisibility(View.VISIBLE);
                        exchangeImgSerialBatch.setVisibility(View.VISIBLE);
                        exchangeSerialBatchView.setVisibility(View.VISIBLE);

                        exchangeImgSerialBatch.setOnClickListener(this);
                        layoutExchangeBatchSerial.setOnClickListener(this);
                    }

                }else if(trxType.equalsIgnoreCase("Fulfillment")){
                    imgSurcharge.setVisibility(View.INVISIBLE);
                    imgSurcharge.setOnClickListener(null);
                    layoutSurcharge.setOnClickListener(null);

                    if(addProductItemEditData.getFulfillmentType() != null && !addProductItemEditData.getFulfillmentType().equalsIgnoreCase("")){
                        imgSerialBatch.setVisibility(View.GONE);
                        imgSerialBatch.setOnClickListener(null);
                        layoutBatchSerial.setOnClickListener(null);
                    }
                    else{
                        if(invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1){
                            imgSerialBatch.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(trxType.equalsIgnoreCase("Refund")){
                    imgSerialBatch.setVisibility(View.INVISIBLE);
                    imgSerialBatch.setOnClickListener(null);
                    layoutBatchSerial.setOnClickListener(null);
                }else {
                    imgSerialBatch.setVisibility(View.INVISIBLE);
                    exchangeImgSerialBatch.setVisibility(View.INVISIBLE);
                    imgSerialBatch.setOnClickListener(null);
                    layoutBatchSerial.setOnClickListener(null);
                }

                itemCodeEdTxt.setEnabled(false);

                Mylog.e(TAG, "getIsOrderEdited="+IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited());
                // An edited special order still allows price, description and batch/serial edits
                if (trxType.equalsIgnoreCase("Special Order")
                        && IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                        &&  IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1){

                    // An edited special order keeps price, description and the number text
                    // editable. Every other preview line also loses the sales person, tax code,
                    // discount, UOM and certificate type pickers.
                    itemPriceEdTxt.setEnabled(true);
                    itemBatchSerialValEdTxt.setEnabled(true);
                    itemDesEdTxt.setEnabled(true);

                }else{
                    imgSalesPersonArrow.setVisibility(View.INVISIBLE);
                    imgTaxCodeArrow.setVisibility(View.INVISIBLE);
                    imgManualTaxDiscount.setVisibility(View.INVISIBLE);
                    imgUOMSelection.setVisibility(View.INVISIBLE);
                    imgGCTrxTypeSel.setVisibility(View.INVISIBLE);

                    itemPriceEdTxt.setEnabled(false);
                    itemBatchSerialValEdTxt.setEnabled(false);
                    itemDesEdTxt.setEnabled(false);

                    imgSalesPersonArrow.setOnClickListener(null);
                    layoutSalesPerson.setOnClickListener(null);
                    frameLayoutGCTrxType.setOnClickListener(null);
                    imgGCTrxTypeSel.setOnClickListener(null);
                    layoutFrmTaxCode.setOnClickListener(null);
                    imgTaxCodeArrow.setOnClickListener(null);
                    frameLayoutUOMSelection.setOnClickListener(null);
                    imgUOMSelection.setOnClickListener(null);
                    imgManualTaxDiscount.setOnClickListener(null);
                    layoutFrmManualDiscount.setOnClickListener(null);
                }

                // Preview lines take their quantity ceiling from the stored line, replacing what
                // setQuantityLogic returned above.
                maxValue = addProductItemEditData.getMaxValue();

            }
        }

        setCustomTxt();

        // New gift certificate lines check the server in the background. updateUI hides the
        // certificate type selector when the server cannot be reached.
        if (trxType.equalsIgnoreCase("Gift Certificate") && !isFromEdit){
            new ServerReachableAsyncTask(ProductItemEditFragment.this, resultsListener).execute();
        }
    }

    // alert if we are changing the price
    public void showPriceRecalculateAlert(boolean isCheckedComingFromSet) {
        String title;
        String msg;
        String yesTxt;
        String noTxt;
        if (IvendPOSApp.isCustomTextNeeded) {
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt);
            msg = IvendPOSApp.getCustomLangText("Void_Suspend_Msg", getActivity(), R.string.ItemEdit_PriceRecalculateMsg);
            yesTxt = IvendPOSApp.getCustomLangText("Common_YES", getActivity(), R.string.Common_YES);
            noTxt = IvendPOSApp.getCustomLangText("Common_NO", getActivity(), R.string.Common_NO);
        } else {
            title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            msg = getResources().getString(R.string.ItemEdit_PriceRecalculateMsg);
            yesTxt = getResources().getString(R.string.Common_YES);
            noTxt = getResources().getString(R.string.Common_NO);
        }

        isCheckedDialog = isCheckedComingFromSet;
        whichAlertDialog = "showPriceRecalculateAlert";
        customDialogClass = new CustomDialogClass(getActivity(), this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(yesTxt); //YES
        customDialogClass.setCancelButtonText(noTxt); //NO
        customDialogClass.setDialogTitle(title); //Alert
        customDialogClass.setDialogMessage(msg);
    }

    /**
     * Both branches lock the tax code row, show "Exempt" with 0.00 tax, and disable the checkbox,
     * so tax free cannot be undone on this screen. When a tax code exists, its key, rate and
     * displayed tax amount are saved as the originals before taxCodeData is cleared.
     */
    private void onCheckedChangeCheckbox(boolean isChecked) {
        if (isChecked) {
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
            imgTaxCodeArrow.setVisibility(View.INVISIBLE);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            // keep original value
            if (taxCodeData != null) {
                originalTaxCodeKey = taxCodeData.getTaxCodeKey();
                originalTaxRate = taxCodeData.getTaxRate();

                // An empty tax amount field leaves originalTax at its previous value.
                if(!itemTaxAmtEdTxt.getText().toString().trim().equals(""))
                    originalTax = Double.parseDouble(itemTaxAmtEdTxt.getText().toString().trim());

                // original inclusive item price
                if (invProduct.getIsInclusiveTaxed() == 1) {
                    double inclusivePrice = getTaxInclusiveProductPrice();
                    Mylog.i("PhITemEdit","inclusivePrice=" + inclusivePrice);
                    itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(inclusivePrice));
                }
                taxCodeData = null;
            }
            itemTaxCodeValueTxt.setText("Exempt");
            itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0.0));
            layoutFrmTaxCode.setEnabled(false);
            taxFreeCheckbox.setEnabled(false);
        } else {
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
            imgTaxCodeArrow.setVisibility(View.INVISIBLE);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

            if (taxCodeData != null) {
                originalTaxCodeKey = taxCodeData.getTaxCodeKey();
                originalTaxRate = taxCodeData.getTaxRate();
                if(!itemTaxAmtEdTxt.getText().toString().trim().equals(""))
                    originalTax = Double.parseDouble(itemTaxAmtEdTxt.getText().toString().trim());
                taxCodeData = null;
            }

            itemTaxCodeValueTxt.setText("Exempt");
            itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0.0));
            layoutFrmTaxCode.setEnabled(false);
            taxFreeCheckbox.setEnabled(false);
        }
    }

    /**
     * Fills the views from the stored line. A whole-number product shows the floored quantity, so
     * 2.7 is shown as "2"; fractional products keep the formatted decimal.
     */
    private void invalidateProductItemEditView() {

        if (invProduct.getAllowFractionalQuantity() == 1) {
            itemQuantityValTxt.setText("" + CommonMethods.getDoubleFormat(addProductItemEditData.getTotalQuantity()));
        } else {
            itemQuantityValTxt.setText("" + (int) Math.floor(addProductItemEditData.getTotalQuantity()));
        }

        itemCodeEdTxt.setText(addProductItemEditData.getId());

        itemDesEdTxt.setText(addProductItemEditData.getDescription());

        //setting tax free option
        taxFreeCheckbox.setChecked(addProductItemEditData.isItemTaxFree());

        // A stored tax-free line cannot be toggled back, and its tax code is cleared so that later
        // tax calculations give 0.
        if (addProductItemEditData.isItemTaxFree()) {
            taxFreeCheckbox.setEnabled(false);
        }

        if (addProductItemEditData.isItemTaxFree()) {
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
            imgTaxCodeArrow.setVisibility(View.INVISIBLE);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            taxCodeData = null;
            itemTaxCodeValueTxt.setText("");
            itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0d));
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
        } else {
            layoutFrmTaxCode.setOnClickListener(this);
            imgTaxCodeArrow.setOnClickListener(this);
            imgTaxCodeArrow.setVisibility(View.VISIBLE);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        //discount value setting
        if (addProductItemEditData.isDisAllowed()) {
            if (addProductItemEditData.isDisInPercent()) {
                discountAmount = CommonMethods.round(addProductItemEditData.getItemManualDiscountPercent(), 2, BigDecimal.ROUND_HALF_UP);
                itemManDisTxt.setText(discountAmount + "%");
            } else {
                discountAmount = CommonMethods.round(addProductItemEditData.getItemManualDiscountAmt(), 2, BigDecimal.ROUND_HALF_UP);
                itemManDisTxt.setText(currencySymbol + discountAmount);
            }
        } else {
            discountAmount = 0;
        }

        //price value setting
        double productPrice = (addProductItemEditData.getProductPrice());
        itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        itemPriceEdTxt.setText(("" + CommonMethods.getDoubleFormat(productPrice)));
        itemPriceEdTxt.invalidate();


        // The stored price stays editable only for open-price or override-allowed products, and
        // even then rights entry "1243" can lock it outside demo mode.
        if (invProduct.getIsOpenPrice() == 1 || invProduct.getPriceOverrideAllowed() == 1) {
            //logic for openItem And priceOverridAllowed
            itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null) {
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243")) {
                        SecSecurityRights secSecurityRights = IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243");
                        if (secSecurityRights.getAccessLevel() != 4) {
                            itemPriceEdTxt.setFocusable(false);
                            itemPriceEdTxt.setClickable(false);
                            itemPriceEdTxt.setEnabled(false);
                        }
                    }
                }

            }
        } else {
            itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
            itemPriceEdTxt.setFocusable(false);
            itemPriceEdTxt.setClickable(false);
            itemPriceEdTxt.setEnabled(false);
        }

        // Quotations and special orders carry no serial or batch, so they are not re-read for
        // those types.
        if (!(trxType.equalsIgnoreCase("Quotation") || trxType.equalsIgnoreCase("Special Order"))) {
            if (invProduct.getIsSerialTracked() == 1) {
                this.invSerial = addProductItemEditData.getInvSerial();
            }
        }

        if (!(trxType.equalsIgnoreCase("Quotation") || trxType.equalsIgnoreCase("Special Order"))) {
            // Button states follow the batch stock. Sale and Exchange compare against available
            // quantity, and Refund against released quantity. With stock of exactly 1, or a line
            // already holding all of it, both buttons are off; otherwise decrease is on only above
            // 1. Example: available 5 with a line of 5 disables both, a line of 3 enables both,
            // and a line of 1 enables only increase.
            if (invProduct.getIsBatchTracked() == 1) {
                invBatch = (addProductItemEditData.getInvBatch());
                if (invBatch != null) {
                    if (trxType.equalsIgnoreCase("Sale")) {

                        if (invBatch.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatch.getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatch.getAvailableQuantity();

                    } else if (trxType.equalsIgnoreCase("Refund")) {

                        if (invBatch.getReleasedQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatch.getReleasedQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatch.getReleasedQuantity();
                    } else if (trxType.equalsIgnoreCase("Exchange")) {
                        if (invBatch.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatch.getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }
                        // Exchange caps the quantity at what the line already holds, not at stock.
                        maxValue = addProductItemEditData.getTotalQuantity();
                    } else if (trxType.equalsIgnoreCase("Layby")) {

                        maxValue = invBatch.getAvailableQuantity();
                    }

                }

                // The batch-location row is handled after the plain batch, so when both exist its
                // states and ceiling win.
                invBatchLocation = (addProductItemEditData.getInvBatchLocation());
                if (invBatchLocation != null) {
                    if (trxType.equalsIgnoreCase("Sale")) {

                        if (invBatchLocation.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatchLocation
                                .getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatchLocation.getAvailableQuantity();
                    } else if (trxType.equalsIgnoreCase("Refund")) {

                        if (invBatchLocation.getReleasedQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatchLocation
                                .getReleasedQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatchLocation.getReleasedQuantity();
                    } else if (trxType.equalsIgnoreCase("Exchange")) {
                        if (invBatchLocation.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatchLocation
                                .getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = addProductItemEditData.getTotalQuantity();
                    } else if (trxType.equalsIgnoreCase("Layby")) {

                        maxValue = invBatchLocation.getAvailableQuantity();
                    }
                }
            }
        }

        // For certificate type 0, a pre-printed certificate shows its chosen serial and keeps the
        // picker, a user-defined one shows the typed number in the edit field, and others show the
        // stored number. Other types show the stored number with the picker enabled.
        if (trxType.equalsIgnoreCase("Gift Certificate")) {
            gcTrxTypeInt = addProductItemEditData.getGcTrxTypeInt();
            gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);
            frameLayoutGCTrxType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            if (gcTrxTypeInt == 0) {
                if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                    if (invSerial != null) {
                        if (invSerial != null) {
                            itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                        }
                    } else {
                        itemBatchSerialValTxt.setText("");
                    }

                    imgSerialBatch.setVisibility(View.VISIBLE);
                    imgSerialBatch.setOnClickListener(this);
                    layoutBatchSerial.setOnClickListener(this);

                } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                    itemBatchSerialValEdTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                }
            } else {
                batchGoneLinearLayout.setVisibility(View.GONE);
                batchShownLinearLayout.setVisibility(View.VISIBLE);
                Mylog.i("ItemEdit", "BatchSErialNumber=" + addProductItemEditData.getBatchSerialNumber());
                itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());

                imgSerialBatch.setVisibility(View.VISIBLE);
                imgSerialBatch.setOnClickListener(this);
                layoutBatchSerial.setOnClickListener(this);
            }
        } else if (trxType.equalsIgnoreCase("Exchange")) {
            if (addProductItemEditData.getExchangeSerialBatchNum() != null) {
                itemBatchSerialValTxt.setText(addProductItemEditData.getExchangeSerialBatchNum());
                if (addProductItemEditData.getBatchSerialNumber() != null) {
                    exchangeItemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    exchangeItemBatchSerialValTxt.setText("");
                }

            } else {
                if (addProductItemEditData.getBatchSerialNumber() != null) {
                    itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    itemBatchSerialValTxt.setText("");
                }
            }
        } else {
            Mylog.i("ProdDEt", "BatchSerial=" + addProductItemEditData.getBatchSerialNumber());

            // Server preview lines show the stored number text. Other lines rebuild it from the
            // serial or batch models, where the last non-null one wins.
            if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
                if (addProductItemEditData.getBatchSerialNumber() != null) {
                    itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    itemBatchSerialValTxt.setText("");
                }
            } else {
                if (invBatch == null && invSerial == null
                        && invBatchLocation == null) {
                    itemBatchSerialValTxt.setText("");
                } else {
                    if (invBatchLocation != null)
                        itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                    if (invBatch != null)
                        itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                    if (invSerial != null)
                        itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                }
            }
        }

        //setting surCharge Count for each transaction.
        setTotalSurcharge();
    }

    /**
     * Callers pass the UOM group key as productCode. invUOM is replaced with whatever the helper
     * returns, including null.
     */
    private void setBaseUOM(final String productCode, final String baseUOM) {
        ItemEditDBHelper invskudb = new ItemEditDBHelper();
        invskudb.open();
        invUOM = invskudb.getBaseUOMDetails(productCode, baseUOM);
        invskudb.close();
    }

    /**
     * Callers pass the UOM group key and the UPC alternate UOM key; invUOM is replaced with the
     * result.
     */
    private void setUPCAlternateUOM(final String productCode, final String alternateUOM) {
        ItemEditDBHelper invskudb = new ItemEditDBHelper();
        invskudb.open();
        invUOM = invskudb.getUPCUOMDetails(productCode, alternateUOM);
        invskudb.close();
    }

    /**
     * Quantity comes from the mask element, or from the UPC translation quantity when the mask has
     * none. It is skipped when a serial is set and for Layby and gift certificates, and a result
     * of 0 leaves the quantity as it was.
     */
    private void setBarcodeMaskDetails() {
        if (barcodeMaskDet != null) {
            if ((invSerial == null) && !(trxType.equalsIgnoreCase("Layby")) && !(trxType.equalsIgnoreCase("Gift Certificate"))) {
                double quantity = barcodeMaskDet.getBarCodeElement().getQuantity();

                if (quantity == 0) {
                    quantity = barcodeMaskDet.getBarCodeElement().getUpcTranslationQty();
                }

                if (quantity != 0) {
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(quantity));
                    } else {
                        itemQuantityValTxt.setText("" + (int) Math.floor(quantity));
                    }
                }
            }

            double price = barcodeMaskDet.getBarCodeElement().getPrice();

            // A mask price marks the line as price-overridden. It covers the whole encoded
            // quantity, so 12.00 for 4 units is shown as 3.00.
            if (price != 0) {
                isPriceOverride = true;
                double quantity = barcodeMaskDet.getBarCodeElement().getQuantity();

                if (quantity == 0) {
                    quantity = barcodeMaskDet.getBarCodeElement().getUpcTranslationQty();
                }

                // the barcode price covers the whole quantity, so use the unit price
                if (quantity != 0) {
                    setPriceFromBarocdeMask(price / quantity);
                } else {
                    setPriceFromBarocdeMask(price);
                }
            }

            // Only afterDiscount is refreshed here. Tax and surcharge follow through the watchers
            // when the new text reaches a field that has one.
            calculateAfterDis();
        }
    }

    /**
     * Opens the certificate type row, then chooses number entry by certificate kind. Pre-printed
     * uses the serial picker. System generated, for type 0, takes a number from
     * CommonMethods.getGCRedemtionNumber and hides the picker. User defined, for type 0, switches
     * to an editable text field.
     */
    private void setSerialSelectionLogic() {
        frameLayoutGCTrxType.setOnClickListener(this);
        imgGCTrxTypeSel.setOnClickListener(this);

        gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);

        if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
            imgSerialBatch.setVisibility(View.VISIBLE);
            imgSerialBatch.setOnClickListener(this);
            layoutBatchSerial.setOnClickListener(this);
            layoutBatchSerial.setEnabled(true);
            imgSerialBatch.setEnabled(true);
            imgSerialBatch.setVisibility(View.VISIBLE);
        } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.SystemGenerated.getValue()) {
            if (gcTrxTypeInt == 0) {
                itemBatchSerialValTxt.setText("" + CommonMethods.getGCRedemtionNumber());

                imgSerialBatch.setVisibility(View.INVISIBLE);
            }
        } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
            if (gcTrxTypeInt == 0) {
                batchGoneLinearLayout.setVisibility(View.VISIBLE);
                batchShownLinearLayout.setVisibility(View.GONE);
                itemBatchSerialValEdTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                layoutBatchSerialTxtView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                itemBatchSerialValEdTxt.setFocusable(true);
                itemBatchSerialValEdTxt.setClickable(true);
                itemBatchSerialValEdTxt.setFocusableInTouchMode(true);
                itemBatchSerialValEdTxt.setEnabled(true);
            }
        }
    }

	/**
	 * Sale lines with a UOM start at one unit only if the remaining quantity covers that unit's
	 * base quantity. Example: with maxValue 10, a box of 6 starts at 1, and a box of 12 starts at
	 * 0 with both buttons disabled.
	 */
	private void setUOMQtyLogic() {

		if(maxValue > 0){//if some quantity remains for the current item then set current quantity to 1

			if(maxValue >= invUOM.getBaseQuantity()){	//if the remaining quantity covers one unit of the selected UOM
				if(invProduct.getAllowFractionalQuantity() == 1)
				itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1));
				else
					itemQuantityValTxt.setText("1");
					// Runs in both cases of the inner if, whatever its indentation, because the
					// unbraced if/else governs only the setText calls.
					setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
				setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
			}else{
				if(invProduct.getAllowFractionalQuantity() == 1)
					itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(0));
				else
					itemQuantityValTxt.setText("0");
				setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
				setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
			}
		}else{
			if(invProduct.getAllowFractionalQuantity() == 1) {
				itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(0));
			}
			else
				itemQuantityValTxt.setText("0");
			setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
			setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
		}

	}

	/**
	 * Writes itemPrice rounded half up to two places. Products that are neither open-price nor
	 * override-allowed get a fully locked field. Otherwise the field stays editable unless rights
	 * entry "1243" locks it outside demo mode.
	 */
	private void setPriceForItemUI() {
		itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(itemPrice, 2, BigDecimal.ROUND_HALF_UP)));
		if ((invProduct.getIsOpenPrice() != 1 && invProduct.getPriceOverrideAllowed() != 1)) {
			itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
			itemPriceEdTxt.setFocusable(false);
			itemPriceEdTxt.setClickable(false);
			itemPriceEdTxt.setEnabled(false);
		} else {
			itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			LinearLayout llCurrencyPrice = (LinearLayout) viewer.findViewById(R.id.layoutCurrencyPrice);
			if(!AppSharedPreferences.getBoolean("DemoMode",false) &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243").getAccessLevel() != 4){
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
				itemPriceEdTxt.setFocusable(false);
				itemPriceEdTxt.setClickable(false);
				itemPriceEdTxt.setEnabled(false);
			}else{
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
			}
		}
	}

	//In case of uom selected this function will execute
	private void setPriceUIForUOM() {
		// Same rules as setPriceForItemUI, applied to a price already found by the UOM lookup.
		itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(itemPrice, 2, BigDecimal.ROUND_HALF_UP)));
		itemPriceEdTxt.invalidate();
		if ((invProduct.getIsOpenPrice() != 1 && invProduct.getPriceOverrideAllowed() != 1)) {
			itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
			itemPriceEdTxt.setFocusable(false);
			itemPriceEdTxt.setClickable(false);
			itemPriceEdTxt.setEnabled(false);
		} else {
			itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			LinearLayout llCurrencyPrice = (LinearLayout) viewer.findViewById(R.id.layoutCurrencyPrice);
			if(!AppSharedPreferences.getBoolean("DemoMode",false) &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243").getAccessLevel() != 4){
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
				itemPriceEdTxt.setFocusable(false);
				itemPriceEdTxt.setClickable(false);
				itemPriceEdTxt.setEnabled(false);
			}else{
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
			}
		}
	}

	/**
	 * Same lock rules as the other price writers, applied to the unit price taken from a barcode
	 * mask, without restyling the currency layout.
	 */
	private void setPriceFromBarocdeMask(double price) {
		itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(price, 2, BigDecimal.ROUND_HALF_UP)));
		itemPriceEdTxt.invalidate();
		if ((invProduct.getIsOpenPrice() != 1 && invProduct.getPriceOverrideAllowed() != 1)) {
			itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
			itemPriceEdTxt.setFocusable(false);
			itemPriceEdTxt.setClickable(false);
			itemPriceEdTxt.setEnabled(false);
		} else {
			itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			if(!AppSharedPreferences.getBoolean("DemoMode",false) &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243").getAccessLevel() != 4){
				itemPriceEdTxt.setFocusable(false);
				itemPriceEdTxt.setClickable(false);
				itemPriceEdTxt.setEnabled(false);

			}
		}
	}

	/**
	 * Looks up and stores every view the rest of the fragment uses; it must run before any other
	 * view code in initializeUIComponent.
	 */
	private void findIds() {
		manualDiscountViewFlipper = (ViewFlipper) viewer.findViewById(R.id.manualDiscountViewFlipper);
		taxCodeView = viewer.findViewById(R.id.taxCodeLinearLayoutUpperView);
		taxAmtView = viewer.findViewById(R.id.taxAmountLinearLayoutUpperView);
		surchargeView = viewer.findViewById(R.id.surchargeLinearLayoutUpperView);
		uomSelectionView = viewer.findViewById(R.id.UOMSElectionLinearLayoutUpperView);
		manualDisView = viewer.findViewById(R.id.manualDisLinearLayoutUpperView);
		lineAttributeView = viewer.findViewById(R.id.lineAttributeLinearLayoutUpperView);
		serialBatchView = viewer.findViewById(R.id.serialBatchView);
		exchangeSerialBatchView = viewer.findViewById(R.id.exchangeSerialBatchView);
		taxFreeView = viewer.findViewById(R.id.taxFreeLinearLayoutUpperView);

		flipperOuterLinearLayout = (LinearLayout) viewer.findViewById(R.id.manualDiscountLinearLayout);

		manualDiscountDividerView = viewer.findViewById(R.id.manualDiscountDividerView);
		
		
		batchGoneLinearLayout = (LinearLayout) viewer.findViewById(R.id.itemBatchSerialTxtViewLinearLayout);
		batchShownLinearLayout = (RelativeLayout) viewer.findViewById(R.id.itemBatchSerialLinearLayout);

		taxCodeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.taxCodeLinearLayout);
		taxAmtLinearLayout = (LinearLayout) viewer.findViewById(R.id.taxAmountLinearLayout);
		surchargeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.surchargeLinearLayout);
		uomSelectionLayout = (RelativeLayout) viewer.findViewById(R.id.UOMSelectionLinearLayout);
		manualDiscountLinLayout = (RelativeLayout) viewer.findViewById(R.id.layout_manualDisc);
		gcTrxTypeLinLayout = (RelativeLayout) viewer.findViewById(R.id.GCTypeLinearLayout);
		lineAttrLinLayout = (RelativeLayout) viewer.findViewById(R.id.lineAttributeLinearLayout);
		taxFreeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.taxFreeLinearLayout);

		exchangeItemBatchSerialValTxt = (TextView) viewer
				.findViewById(R.id.tv_exchangeBatchSerialVal);
		exchangeBatchShownLinearLayout = (RelativeLayout) viewer.findViewById(R.id.exchangeBatchSerialLinearLayout);
		exchangeImgSerialBatch = (ImageView) viewer
				.findViewById(R.id.img_exchange_batchSerialArrow);

		layoutExchangeBatchSerial = (FrameLayout) viewer.findViewById(R.id.layout_frm_exchange_batchSerial);

		locationView = viewer.findViewById(R.id.locationView);
		locationValTxt = (TextView) viewer.findViewById(R.id.locationValuesTxtview);
		locationLinearLayout = (RelativeLayout) viewer.findViewById(R.id.locationLinearLayout);
		imgLocation = (ImageView) viewer.findViewById(R.id.locationArrowImg);
		locationFrameLayout = (FrameLayout) viewer.findViewById(R.id.locationFrameLayout);
		locationView = viewer.findViewById(R.id.locationView);

		refundLocationValTxt = (TextView) viewer.findViewById(R.id.refundLocationValuesTxtview);
		refundLocationLinearLayout = (RelativeLayout) viewer.findViewById(R.id.refundLocationLinearLayout);
		imgRefundLocation = (ImageView) viewer.findViewById(R.id.refundLocationArrowImg);
		refundLocationFrameLayout = (FrameLayout) viewer.findViewById(R.id.refundLocationFrameLayout);
		refundLocationView = viewer.findViewById(R.id.refundLocationView);

		saleLocationValTxt = (TextView) viewer.findViewById(R.id.saleLocationValuesTxtview);
		saleLocationLinearLayout = (RelativeLayout) viewer.findViewById(R.id.saleLocationLinearLayout);
		imgSaleLocation = (ImageView) viewer.findViewById(R.id.saleLocationArrowImg);
		saleLocationFrameLayout = (FrameLayout) viewer.findViewById(R.id.saleLocationFrameLayout);
		saleLocationView = viewer.findViewById(R.id.saleLocationView);

		itemBatchSerialValTxt = (TextView) viewer
				.findViewById(R.id.tv_itemBatchSerialVal);
		itemTaxCodeValueTxt = (TextView) viewer
				.findViewById(R.id.tv_itemTaxCodeValue);
		itemSalesPersonValueTxt = (TextView) viewer
				.findViewById(R.id.tv_itemSalesPersonValue);
		itemSurchargeValueTxt = (TextView) viewer
				.findViewById(R.id.tv_itemSurchargeValue);
		itemManDisTxt = (TextView) viewer
				.findViewById(R.id.tv_itemManualDiscValue);
		itemTaxAmtEdTxt = (TextView) viewer.findViewById(R.id.et_itemTaxAmount);
		currencyTaxAmt = (TextView) viewer.findViewById(R.id.defaultCurrencyForTaxAmount);
		currencyPriceAmt = (TextView) viewer.findViewById(R.id.defaultCurrencyForPrice);
		currencyDiscountAmt = (TextView) viewer.findViewById(R.id.defaultCurrencyForManulDisc);
		uomSelectedTxtView = (TextView) viewer.findViewById(R.id.tv_UOMSelectedValue);
		gcTrxTypeTxtView = (TextView) viewer.findViewById(R.id.GCTypeValueTxtView);
		imgTaxCodeArrow = (ImageView) viewer.findViewById(R.id.img_taxCodeArrow);
		imgSalesPersonArrow = (ImageView) viewer
				.findViewById(R.id.img_salesPersonArrow);
		imgSurcharge = (ImageView) viewer.findViewById(R.id.img_surcharge);
		imgDecrease = (ImageView) viewer.findViewById(R.id.img_decrease);
		imgIncrease = (ImageView) viewer.findViewById(R.id.img_increase);
		imgManualTaxDiscount = (ImageView) viewer
				.findViewById(R.id.img_manualTaxDiscount);
		imgSerialBatch = (ImageView) viewer
				.findViewById(R.id.img_batchSerialArrow);


		imgUOMSelection = (ImageView) viewer
				.findViewById(R.id.img_UOMSelectionArrow);

		imgGCTrxTypeSel = (ImageView) viewer
				.findViewById(R.id.GCTypeArrowImgView);

		imgLineAttribute = (ImageView) viewer.findViewById(R.id.lineAttributeArrowImg);

		

		itemCodeEdTxt = (EditText) viewer
				.findViewById(R.id.et_itemCode);
		itemDesEdTxt = (EditText) viewer
				.findViewById(R.id.et_itemDescription);
		itemPriceEdTxt = (EditText) viewer
				.findViewById(R.id.et_itemPrice);
		itemQuantityValTxt = (EditText) viewer
				.findViewById(R.id.tv_itmeQuantity_val);
		itemBatchSerialValEdTxt = (EditText) viewer
				.findViewById(R.id.tv_itemBatchSerialValTxtView);



		layoutFrmManualDiscount = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_manualDiscount);
		layoutFrmTaxCode = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_taxCode);
		layoutBatchSerial = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_batchSerial);
		layoutSalesPerson = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_salesPerson);
		layoutSurcharge = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_surcharge);
		layoutBatchSerialTxtView = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_batchSerialTxtView);
		frameLayoutGCTrxType = (FrameLayout) viewer
				.findViewById(R.id.GCTypeFrameLayout);

		frameLayoutUOMSelection = (FrameLayout) viewer
				.findViewById(R.id.frameLayoutUOMSelection);

		frameLayoutLineAttr = (FrameLayout) viewer.findViewById(R.id.lineAttributeFrameLayout);

		taxFreeCheckbox=(CheckBox)viewer.findViewById(R.id.checkbox_taxFree);

		fulPlanVal = (TextView) viewer.findViewById(R.id.item_edit_ful_plan_val);
		fulPlanImgView = (ImageView) viewer.findViewById(R.id.item_edit_ful_plan_img_view);
		fulPlanRelLayout = (RelativeLayout) viewer.findViewById(R.id.item_edit_ful_plan_rel_layout);
		fulPlanView = viewer.findViewById(R.id.item_edit_ful_plan_view);

		CommonMethods.setFortRegular(getActivity(), itemTaxCodeValueTxt,
				itemSalesPersonValueTxt, itemSurchargeValueTxt, itemManDisTxt,
				itemTaxAmtEdTxt, currencyTaxAmt, currencyPriceAmt, currencyDiscountAmt, itemBatchSerialValTxt, uomSelectedTxtView,gcTrxTypeTxtView,exchangeItemBatchSerialValTxt,locationValTxt,saleLocationValTxt,refundLocationValTxt, itemCodeEdTxt, itemDesEdTxt, itemPriceEdTxt, itemQuantityValTxt,itemBatchSerialValEdTxt, fulPlanVal);

		// Hides the discount panel and stores flipperView, which showDiscountDialog searches for
		// its buttons.
		setViewGone();

	}

    /**
     * Picker results that only store values are shown here. After a location arrives, the quantity
     * logic is rebuilt with the current quantity: Exchange uses the sale location and the current
     * UOM's base quantity, and other types use the stored UOM's base quantity only when editing.
     * Tax, surcharge, sales person and number texts are then refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ( isInitCompleted ) {
            if (isLocationReceived) {
                if (trxType.equalsIgnoreCase("Exchange")) {
                    qtyLogicImp = new QuantityLogicImplementation(getActivity(), viewDivider, imgIncrease, imgDecrease, itemQuantityValTxt, invProduct, trxType, invSaleLocationModel);
                    //LineQuantity in to Quantitylogic e.g (baseQty *quantity)
                    double baseQty = 0.0;
                    if (invUOM != null) {
                        baseQty = invUOM.getBaseQuantity();
                    }
                    // Batch numbers come from the batch-location row when locations are enabled,
                    // otherwise from the plain batch; non-batch products pass "".
                    String batchString = "";
                    if (invProduct.getIsBatchTracked() == 1) {
                        if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && invBatchLocation!=null){
                            batchString = invBatchLocation.getBatchNumber();
                        } else if(invBatch!=null){
                                batchString = invBatch.getBatchNumber();
                        }
                    }
                    double dbQty;
                    dbQty = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                    maxValue = qtyLogicImp.setQuantityLogic(isFromEdit, allowNegativeInventory, dbQty,
                            baseQty, batchString);
                } else {
                    qtyLogicImp = new QuantityLogicImplementation(getActivity(), viewDivider, imgIncrease, imgDecrease, itemQuantityValTxt, invProduct, trxType, invLocationModel);
                    double baseQty = 0.0;
                    if (isFromEdit) {
                        if (addProductItemEditData.getInvUOM() != null) {
                            baseQty = addProductItemEditData.getInvUOM().getBaseQuantity();
                        }
                    }
                    String batchString = "";
                    if (invProduct.getIsBatchTracked() == 1) {
                        if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && invBatchLocation!=null){
                            batchString = invBatchLocation.getBatchNumber();
                        } else if(invBatch!=null){
                            batchString = invBatch.getBatchNumber();
                        }
                    }
                    double dbQty;
                    dbQty = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                    Mylog.i("ProductEdit", "TotalTakenQty in Resume=" + dbQty);
                    maxValue = qtyLogicImp.setQuantityLogic(isFromEdit, allowNegativeInventory, dbQty,
                            baseQty, batchString);
                }
                // Cleared after the rebuild so the quantity watcher, which ignores edits while the
                // flag is set, resumes.
                isLocationReceived = false;
            }
            //update tax rate value
            //when displayed
            if (taxCodeData != null) {
                if (taxCodeData.getIsExempt() == 1) {
                    itemTaxCodeValueTxt.setText(taxCodeData.getDescription());
                } else {
                    itemTaxCodeValueTxt.setText(taxCodeData.getId());
                }
                updateDisTaxSurcharge();
            } else {
                itemTaxCodeValueTxt.setText("Exempt");
                itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0.0));
            }

            setTotalSurcharge();
            if (lbrUser != null) {
                itemSalesPersonValueTxt.setText(lbrUser.getFirstName() + " " + lbrUser.getLastName());
            } else {
                itemSalesPersonValueTxt.setText("");
            }
            // Edited gift certificates restore the type index and, for types other than 0, prefer
            // a newly picked serial over the stored number.
            if (isFromEdit) {
                if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (addProductItemEditData != null) {
                        gcTrxTypeInt = addProductItemEditData.getGcTrxTypeInt();
                    }
                    gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);
                    frameLayoutGCTrxType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    if (gcTrxTypeInt == 0) {
                        if (invProduct.getGiftCertificateType() ==
                                IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                            if (invSerial != null) {
                                if (invSerial != null) {
                                    itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                                }
                            } else {
                                itemBatchSerialValTxt.setText("");
                            }
                        } else if (invProduct.getGiftCertificateType() ==
                                IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                            itemBatchSerialValEdTxt.setText(addProductItemEditData.getBatchSerialNumber());
                        } else {
                            itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                        }
                    } else {
                        batchGoneLinearLayout.setVisibility(View.GONE);
                        batchShownLinearLayout.setVisibility(View.VISIBLE);
                        if (invSerial != null) {
                            Mylog.i("ItemEdit", "BatchSErialNumber=" + invSerial.getSerialNumber());
                            itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                        } else {
                            Mylog.i("ItemEdit", "BatchSErialNumber=" + addProductItemEditData.getBatchSerialNumber());
                            itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                        }
                        imgSerialBatch.setVisibility(View.VISIBLE);
                        imgSerialBatch.setOnClickListener(this);
                        layoutBatchSerial.setOnClickListener(this);
                    }
                } else{
                    // Edited lines of other types show the newly picked number; serial wins over
                    // batch, and batch over batch-location, and Exchange is left to the exchange
                    // row.
                    if (invBatch != null || invSerial != null || invBatchLocation != null) {
                        //when invBatchLocation is edited then set batchNumber value to ed text
                            if (invBatchLocation != null && !trxType.equals("Exchange")) {
                            itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                        }
                        //when invBatch is edited then set batchNumber value to ed txt
                        if (invBatch != null && !trxType.equals("Exchange")) {
                            itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                        }
                        //when invSerial is edited then set serial value to ed text
                        if (invSerial != null && !trxType.equals("Exchange")) {
                            itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                        }
                    }
                }
            } else if (invBatch != null || invSerial != null) {
                if (invBatch != null) {
                    itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                }
                if (invSerial != null) {
                    itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                }
            }

            // A new UOM resets the quantity to 1 and re-prices in the background for that
            // quantity. The price then drives the tax-free adjustment in
            // executeItemPriceObservable.
            if (invUOM != null) {
                uomSelectedTxtView.setText(invUOM.getAlternateUOMID());
                if (isInvUOMDataReceived) {
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                    } else {
                        String val = "1";
                        itemQuantityValTxt.setText(val);
                    }
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);

                    // The tax-free step runs once the price for the new UOM has been written.
                    executeItemPriceObservable(true, 1.0);

                    // Cleared so later resumes keep the user's quantity and price.
                    isInvUOMDataReceived = false;
                }

            } else {
                uomSelectedTxtView.setText("");
            }
            if(invLocationModel!=null)
            {
                locationValTxt.setText(invLocationModel.getDescription());
            }
            gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);
        }
    }

    /**
     * Each arrow image and its row share one handler, so a tap anywhere on a row behaves the same.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.GCTypeArrowImgView:
            case R.id.GCTypeFrameLayout:
                gcTrxTypeSelClick();
                break;
            case R.id.backButton:
                onCancelBtnClick();
                break;
            case R.id.frameLayoutUOMSelection:
            case R.id.img_UOMSelectionArrow:
                uomSelectionRowClick();
                break;
            case R.id.img_batchSerialArrow:
            case R.id.img_exchange_batchSerialArrow:
            case R.id.layout_frm_batchSerial:
            case R.id.layout_frm_exchange_batchSerial:
                serialBatchRowClick();
                break;
            case R.id.img_decrease:
                quantityDecreaseBtnClick();
                break;
            case R.id.img_increase:
                quantityIncreaseBtnClick();
                break;
            case R.id.img_manualTaxDiscount:
            case R.id.layout_frm_manualDiscount:
                onManualDisRowClick();
                break;
            case R.id.img_salesPersonArrow:
            case R.id.layout_frm_salesPerson:
                salesPersonRowClick();
                break;
            case R.id.img_surcharge:
            case R.id.layout_frm_surcharge:
                surchargeRowClick();
                break;
            case R.id.img_taxCodeArrow:
            case R.id.layout_frm_taxCode:
                taxCodeRowClick();
                break;
            case R.id.item_edit_ful_plan_img_view:
            case R.id.item_edit_ful_plan_rel_layout:
                onFulfillmentPlanClick();
                break;
            case R.id.lineAttributeArrowImg:
            case R.id.lineAttributeFrameLayout:
                onLineAttributeRowClick();
                break;
            case R.id.locationArrowImg:
            case R.id.locationFrameLayout:
                onLocationRowClicked("Location");
                break;
            case R.id.refundLocationArrowImg:
            case R.id.refundLocationFrameLayout:
                onLocationRowClicked("RefundLocation");
                break;
            case R.id.saleLocationArrowImg:
            case R.id.saleLocationFrameLayout:
                onLocationRowClicked("SaleLocation");
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the discount panel. The step is the UOM base quantity, or 0 without a UOM; the
     * quantity logic applies it against maxValue and the negative inventory setting, and totals
     * are then recomputed. An empty field is reset to 0 with only increase enabled.
     */
    private void quantityIncreaseBtnClick() {
        setViewGone();
        isFlipperVisible = false;
        double uomIncreaseQty = 0.0;
        double dbQuantity = 0.0;
        if (invUOM != null) {
            uomIncreaseQty = invUOM.getBaseQuantity();
        }
        if (!itemQuantityValTxt.getText().toString().equals("")) {
            dbQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            qtyLogicImp.handleIncreaseDecreaseBtn(true, allowNegativeInventory, dbQuantity, uomIncreaseQty, maxValue);
            updateDisTaxSurcharge();
        } else {
            if (invProduct.getAllowFractionalQuantity() == 1) {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(dbQuantity));
            } else {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                itemQuantityValTxt.setText((int) Math.floor(dbQuantity) + "");
            }
        }
    }

    /**
     * Mirror of quantityIncreaseBtnClick with the step taken downward.
     */
    private void quantityDecreaseBtnClick() {
        setViewGone();
        isFlipperVisible = false;
        double uomDecreaseQty = 0.0;
        double dbQuantity = 0.0;
        if (invUOM != null) {
            uomDecreaseQty = invUOM.getBaseQuantity();
        }
        if (!itemQuantityValTxt.getText().toString().equals("")) {
            dbQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            qtyLogicImp.handleIncreaseDecreaseBtn(false, allowNegativeInventory, dbQuantity, uomDecreaseQty, maxValue);
            updateDisTaxSurcharge();
        } else {
            if (invProduct.getAllowFractionalQuantity() == 1) {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(dbQuantity));
            } else {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                itemQuantityValTxt.setText((int) Math.floor(dbQuantity) + "");
            }
        }
    }

    /**
     * Passes the group key, the current alternate UOM key (null when none) and the inventory UOM
     * key. The choice comes back in onReceiveInvUOMData and is applied in onResume.
     */
    private void uomSelectionRowClick() {
        setViewGone();
        isFlipperVisible = false;
        if (invUOM != null) {
            purchaseItemListener.onUOMSelectionClick(invProduct.getUOMGroupKey(), invUOM.getAlternateUOMKey(), invProduct.getInventoryUOMKey());
        } else {
            purchaseItemListener.onUOMSelectionClick(invProduct.getUOMGroupKey(), null, invProduct.getInventoryUOMKey());
        }
    }

    /**
     * The selection comes back in onReceiveResult under the tag "SalesPerson".
     */
    private void salesPersonRowClick() {
        setViewGone();
        isFlipperVisible = false;
        if (lbrUser != null) {
            purchaseItemListener.onSalesPersonClicked(lbrUser.getUserKey());
        } else {
            purchaseItemListener.onSalesPersonClicked(null);
        }
    }

    /**
     * The selection comes back in onReceiveResult under the tag "TaxCode", which may mark the tax
     * as overridden.
     */
    private void taxCodeRowClick() {
        setViewGone();
        isFlipperVisible = false;
        if (taxCodeData != null) {
            purchaseItemListener.onTaxCodeClick(taxCodeData.getTaxCodeKey());
        } else {
            purchaseItemListener.onTaxCodeClick(null);
        }
    }

    /**
     * The chosen plan comes back in onFulfillmentPlanReceived; a null key means no plan is
     * selected yet.
     */
    private void onFulfillmentPlanClick() {
        setViewGone();
        isFlipperVisible = false;
        if (purchaseItemListener != null) {
            String fulfillmentPlanKey = null;
            if (fulfillmentPlan != null) {
                fulfillmentPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
            }
            purchaseItemListener.onFulfillmentPlanClick(fulfillmentPlanKey);
        }
    }

    /**
     * Sends the location that limits the choices: the sale location for Exchange, the item
     * location otherwise. The current selection key is the serial key when no batch data exists,
     * and the batch-location key in preference to the batch key. Results return through
     * onReceiveResultOfSerialBatch or onReceiveInvBatchLocationData.
     */
    private void serialBatchRowClick() {
        Mylog.i("ItemEdit", "serialBatchRowClick");
        setViewGone();
        isFlipperVisible = false;
        boolean serialTracked = invProduct.getIsSerialTracked() == 1;
        String locationKey = null;
        if (trxType.equalsIgnoreCase("Exchange")) {
            if (invSaleLocationModel != null) {
                locationKey = invSaleLocationModel.getLocationKey();
            }
        } else {
            if (invLocationModel != null) {
                locationKey = invLocationModel.getLocationKey();
            }
        }
        Mylog.i("ItemEdit", "locationKey=" + locationKey);
        if (invBatch == null && invBatchLocation == null) {
            if (invSerial != null) {
                Mylog.i("ItemEdit", "invSerial=" + invSerial.getSerialNumber());
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), invSerial.getSerialKey(), serialTracked, gcTrxTypeInt, locationKey);
            } else {
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), null, serialTracked, gcTrxTypeInt, locationKey);
            }
        }else {
            if (invBatchLocation != null) {
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), invBatchLocation.getBatchLocationKey(), serialTracked, gcTrxTypeInt, locationKey);
            } else {
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), invBatch.getBatchKey(), serialTracked, gcTrxTypeInt, locationKey);
            }
        }
    }

    /**
     * Toggles the discount flipper view and shows the discount dialog
     */
    private void onManualDisRowClick() {
        if (isFlipperVisible) {
            isFlipperVisible = false;
            setViewGone();
        } else {
            isFlipperVisible = true;
            setViewVisible();
        }
        // Runs on every tap, including the one that closes the panel; showDiscountDialog then
        // hides the keyboard instead of focusing the amount field.
        showDiscountDialog();
    }

	/**
	 * The extended price uses the tax-free unit price for inclusive products. The current
	 * surcharge list is handed over, and the edited list returns through onSurchargeListReceived.
	 */
	private void surchargeRowClick() {
		setViewGone();
		isFlipperVisible = false;
		double totalExtPrice = 0d;
		if (invProduct.getIsInclusiveTaxed() == 1)
			totalExtPrice = surchargeCal.getExtendedPrice(
					getTaxInclusiveProductPrice(),
					CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt));
		else
			totalExtPrice = surchargeCal.getExtendedPrice(getProductPrice(),
					CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt));
		if (purchaseItemListener != null)
			purchaseItemListener.onSurchargeListClicked(
					transactionSurchargeArrayList, false, totalExtPrice);
	}

	/**
	 * The product's refundable flag goes with the current type index; the choice returns through
	 * onReceiveGCTrxType.
	 */
	private void gcTrxTypeSelClick() {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null)
			purchaseItemListener.onGCTrxTypeClick(gcTrxTypeInt,
					invProduct.getIsRefundable());
	}

	private void onCancelBtnClick() {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null)
			purchaseItemListener.onCancelledClick();
	}

	/**
	 * Checks run in order: an empty quantity is rejected; then a NAV price refresh; then line
	 * attribute validation; then a mandatory sales person, then the sales person warning; and
	 * finally validateTransaction. The NAV refresh is skipped for server preview lines.
	 */
	private void onSaveBtnClick() {
		if (!StringUtils.isNullOrEmpty(itemQuantityValTxt.getText().toString()
				.trim())) {
			ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
			itemEditDBHelper.open();
			String erpSys = itemEditDBHelper.getERPSystemTypeFromEnterprise();
			Mylog.e("OriginalPrice", "OriginalPriceCheck: " + originalPrice
					+ "--" + itemPriceEdTxt.getText().toString());
			if (previousActivity == null
					|| !previousActivity
							.equalsIgnoreCase("PreviewTransactionServer")) {
				if (erpSys != null && erpSys.equalsIgnoreCase("NAV")
						&& !itemPriceEdTxt.getText().toString().equals("")) {

					double itemPrice = CommonUtils
							.getDoubleValueForEDTxt(itemPriceEdTxt);

					// The NAV price is refreshed for the entered quantity only when the field
					// still holds originalPrice. Example: original 10.00 left untouched is
					// re-priced for a quantity of 5, while a typed 9.50 is kept.
					if (originalPrice == itemPrice) {
						if (invUOM != null) {
							// get item price
							getPriceForUOMProduct(
									invProduct.getProductKey(),
									invProduct.getInventoryUOMKey(),
									invProduct.getUOMGroupKey(),
									invUOM,
									CommonUtils
											.getDoubleValueForEDTxt(itemQuantityValTxt));
							setPriceUIForUOM();

						} else {
							// get item price For Navision
							getPriceForNormalItem(invProduct.getProductKey(),
									CommonUtils
											.getDoubleValueForEDTxt(itemQuantityValTxt));
							setPriceForItemUI();
						}
					}
					// to set allow Discount System
					if (invUOM != null)
						systemDiscount = itemEditDBHelper
								.getItemDiscountForNavisionERP(invUOM,
										invProduct.getProductKey(),
										CommonUtils
												.getDoubleValueForEDTxt(itemQuantityValTxt));
					else
						systemDiscount = itemEditDBHelper
								.getItemDiscountForNavisionERP(null,
										invProduct.getProductKey(),
										CommonUtils
												.getDoubleValueForEDTxt(itemQuantityValTxt));
				}
			}
			itemEditDBHelper.close();

			PhTransactionValidation phTransactionValidation = new PhTransactionValidation(
					getActivity(), invProduct);
			// Validate Line Attribute
			String[] unstockValidation = null;
			// The attribute list is loaded for the type when none is held, so validation always
			// has a list to check.
			if (lineAttributeList != null)
				unstockValidation = phTransactionValidation
						.getLineAttributeValidation(lineAttributeList, trxType);
			else {
				AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
				addProductTransactionDBHelper.open();
				lineAttributeList = addProductTransactionDBHelper
						.getLineAttributeList(trxType);
				addProductTransactionDBHelper.close();
				unstockValidation = phTransactionValidation
						.getLineAttributeValidation(lineAttributeList, trxType);
			}

			// Validation results are arrays of resource ID as text, string key and message. An
			// empty first element means the check passed.
			if (!unstockValidation[0].equals("")) {
				if (unstockValidation[0] != null)
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							Integer.parseInt(unstockValidation[0]),
							unstockValidation[1], unstockValidation[2]);
			} else if (isSalesPersonMandatory && lbrUser == null) {
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.ItemEdit_NoSalesPersonSelMandatoryMsg,
						"ItemEdit_NoSalesPersonSelMandatoryMsg", null);
			} else if (isSalesPersonNotSelWarnShown && lbrUser == null) {
				// Continue on this warning leads to onDialogOkClick, which runs
				// validateTransaction without repeating the sales person checks.
				showNoSalesPersonSelDialog();
			} else
				validateTransaction(phTransactionValidation);
		} else {
			showAlert(R.string.Alert_Dialog_Title_Txt,
					"Alert_Dialog_Title_Txt",
					R.string.ItemEdit_QuantityRequired,
					"ItemEdit_QuantityRequired", null);
		}
	}

	/**
	 * Collects the values the validator needs: the UOM base quantity as the multiple, the
	 * fulfillment plan key, the number typed or picked for the type, the price and the locations.
	 * A passing result goes on to the cost protection check or to saveData.
	 */
	private void validateTransaction(
			PhTransactionValidation phTransactionValidation) {
		double multiple = 0;
		if (invUOM != null)
			multiple = invUOM.getBaseQuantity();
		String fullPlanKey = "";
		if (fulfillmentPlan != null)
			fullPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
		String batchSerialId = "";
		if (trxType.equals("Gift Certificate")) {
			if (gcTrxTypeInt == 0) {
				// for User Defined
				if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined
						.getValue())
					batchSerialId = itemBatchSerialValEdTxt.getText()
							.toString().trim();
				else
					batchSerialId = itemBatchSerialValTxt.getText().toString()
							.trim();

			} else
				batchSerialId = itemBatchSerialValTxt.getText().toString()
						.trim();

		} else if (invProduct.getIsSerialTracked() == 1
				|| invProduct.getIsBatchTracked() == 1) {
			if (trxType.equalsIgnoreCase("Exchange"))
				batchSerialId = exchangeItemBatchSerialValTxt.getText()
						.toString().trim();
			else
				batchSerialId = itemBatchSerialValTxt.getText().toString()
						.trim();
		}
		Mylog.i(TAG, "batchSerialId="+batchSerialId + " gcTrxTypeInt=" + gcTrxTypeInt);
		double itemPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
		// A zero price is refused for gift certificates and for products that do not allow zero
		// price, before any other validation.
		if (itemPrice == 0
				&& (invProduct.getIsGiftCertificate() != 0 || invProduct
						.getAllowZeroPrice() == 0)) {
			showAlert(AndroidUtils.getCustomResourceString(
					"ItemEdit_AllowZeroCheckError", R.string.ItemEdit_AllowZeroCheckError));
			return;
		}
		String saleLocationKey = null, saleLocationId = null,refundLocationKey = null;
		if(invSaleLocationModel != null) {
			saleLocationKey = invSaleLocationModel.getLocationKey();
			saleLocationId = invSaleLocationModel.getId();
		}
		if(invRefundLocationModel != null) {
			refundLocationKey = invRefundLocationModel.getLocationKey();
		}
		// use the item location for all transaction types except exchange
		if (!trxType.equalsIgnoreCase("Exchange") && invLocationModel != null) {
			saleLocationKey = invLocationModel.getLocationKey();
			saleLocationId = invLocationModel.getId();
		}
		String[] isRequired = phTransactionValidation.validateTransaction(
				trxType, itemQuantityValTxt.getText().toString().trim(),
				allowNegativeInventory, maxValue, multiple, batchSerialId, gcTrxTypeInt, saleLocationKey, refundLocationKey, itemPrice, fullPlanKey, saleLocationId,isFromEdit);

		if (isRequired != null && isRequired[0].equals("")) {
			// check for cost Protection override and trxType(which are
			// involved in costProtection)
			if (trxType.equalsIgnoreCase("Sale")
					|| trxType.equalsIgnoreCase("Special Order")
					|| trxType.equalsIgnoreCase("Layby")
					|| trxType.equalsIgnoreCase("Quotation")) {
				// Cost protection applies only to these four types. When it trips, saving stops
				// and the message shows the cost for the entered quantity in base units; for
				// example, a cost of 4.00 for 2 boxes of 6 shows 48.00.
				if (isCostProtectionOverride()) {
					double enteredQuantity = CommonUtils
							.getDoubleValueForEDTxt(itemQuantityValTxt);
					if (invUOM != null)
						enteredQuantity = enteredQuantity
								* invUOM.getBaseQuantity();
					String[] arr = CommonMethods.getCustomErrorMsg(
							getActivity(),
							R.string.ItemEdit_CostProtectionAmountError,
							"ItemEdit_CostProtectionAmountError", currencySymbol
									+ CommonMethods
											.getDoubleFormat((productCost * enteredQuantity)), null, null);
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt", Integer.parseInt(arr[0]), arr[1], arr[2]);
				} else {
					setViewGone();
					isFlipperVisible = false;
					saveData();
				}
			} else {
				setViewGone();
				isFlipperVisible = false;
				saveData();
			}
		} else if (isRequired != null && isRequired[0] != null) {
			showAlert(R.string.Alert_Dialog_Title_Txt,
					"Alert_Dialog_Title_Txt", Integer.parseInt(isRequired[0]),
					isRequired[1], isRequired[2]);
		}
	}

	/**
	 * The edited list comes back through setLineAttributeValues.
	 */
	private void onLineAttributeRowClick() {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null)
			purchaseItemListener.onLineAttributeRowClick(lineAttributeList);
	}

	/**
	 * "SaleLocation" and "RefundLocation" send their own models with fixed types "Sale" and
	 * "Refund"; the plain row sends the item location with the line's own type.
	 */
	private void onLocationRowClicked(String whichLevel) {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null) {
			if (whichLevel.equalsIgnoreCase("SaleLocation")) {
				onLocationClick(whichLevel, invSaleLocationModel, "Sale");
			} else if (whichLevel.equalsIgnoreCase("RefundLocation")){
				onLocationClick(whichLevel, invRefundLocationModel, "Refund");
			} else
				onLocationClick(whichLevel, invLocationModel, trxType);
		}
	}

	/**
	 * The parameters shadow the fields of the same name; the assembly flag is sent as true for any
	 * positive value.
	 */
	private void onLocationClick(String whichLevel,
			InvLocationModel invLocationModel, String trxType) {
		if (invLocationModel != null)
			purchaseItemListener.onLocationRowClick(
					invLocationModel.getLocationKey(), trxType, whichLevel,
					invProduct.getProductKey(), invProduct.getIsAssembly()>0);
		else
			purchaseItemListener.onLocationRowClick(null, trxType, whichLevel,
					invProduct.getProductKey(), invProduct.getIsAssembly()>0);
	}

	/**
	 * Offers Continue or Cancel; Continue is handled in onDialogOkClick by whichAlertDialog.
	 */
	private void showNoSalesPersonSelDialog() {
		String title = null, message = null, okTxt = null, cancelTxt = null;
		if (IvendPOSApp.isCustomTextNeeded) {
			title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
					getActivity(), R.string.Alert_Dialog_Title_Txt);
			message = IvendPOSApp.getCustomLangText(
					"ItemEdit_NoSalesPersonSelMsg", getActivity(),
					R.string.ItemEdit_NoSalesPersonSelMsg);
			okTxt = IvendPOSApp.getCustomLangText("Common_Continue",
					getActivity(), R.string.Common_Continue);
			cancelTxt = IvendPOSApp.getCustomLangText("Common_Cancel",
					getActivity(), R.string.Common_Cancel);
		} else {
			title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
			message = getResources().getString(
					R.string.ItemEdit_NoSalesPersonSelMsg);
			okTxt = getResources().getString(R.string.Common_Continue);
			cancelTxt = getResources().getString(R.string.Common_Cancel);
		}
		whichAlertDialog = "showNoSalesPersonSelDialog";
		customDialogClass = new CustomDialogClass(getActivity(), this);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout()
				.setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
		customDialogClass.setOkButtonText(okTxt);
		customDialogClass.setCancelButtonText(cancelTxt);
		customDialogClass.setDialogTitle(title);
		customDialogClass.setDialogMessage(message);
	}

	@Override
	public void onDialogCancelClick() {
		// Cancelling the tax-free prompt unchecks the box; the checkbox listener ignores
		// unchecking, so no new prompt opens.
		if (whichAlertDialog.equals("showPriceRecalculateAlert"))
			taxFreeCheckbox.setChecked(false);
		customDialogClass.dismiss();
	}

	@Override
	public void onDialogOkClick() {
		// The sales person warning resumes validation. The tax-free prompt applies the stored
		// checkbox state. whichAlertDialog is then cleared so a later tap cannot run the wrong
		// action.
		if (whichAlertDialog.equals("showNoSalesPersonSelDialog")) {
			PhTransactionValidation phTransactionValidation = new PhTransactionValidation(
					getActivity(), invProduct);
			validateTransaction(phTransactionValidation);
		} else if (whichAlertDialog.equals("showPriceRecalculateAlert"))
			onCheckedChangeCheckbox(isCheckedDialog);
		whichAlertDialog = null;
	}

	/**
	 * Reports true when the final line total falls below cost times base quantity. It is tested
	 * only when the price was overridden to a new value or a line or transaction discount exists.
	 * Example: original 10.00 overridden to 8.00, quantity 3, exclusive tax at 10 percent, cost
	 * 9.00: 24.00 plus tax is 26.40, which is below 27.00.
	 */
	private boolean isCostProtectionOverride() {
		Mylog.i("ITemEdit", "originalPrice=" + originalPrice);
		double itemPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
		double enteredQuantity = CommonUtils
				.getDoubleValueForEDTxt(itemQuantityValTxt);
		// orignalTotal holds the entered price times quantity, and priceTotal holds originalPrice
		// times quantity.
		double orignalTotal = (itemPrice * enteredQuantity);
		double priceTotal = (originalPrice * enteredQuantity);
		Mylog.i("PhProduct", "overrideTotal=" + orignalTotal
				+ " originalTotal=" + priceTotal + " ProductCost="
				+ productCost + " isCostProtectionOverride="
				+ isCostProtectionOverride);
		boolean isCostProtectionDisOverride = false;

		boolean isTransactionDiscount = false;
		// A transaction discount counts when discounts are allowed and either a nonzero percentage
		// is in percent mode or the amount is nonzero.
		if (discountAmount != 0d)
			isTransactionDiscount = true;
		else {
			TrxTransaction trxTransObj = IvendPOSApp.getSingletonObject()
					.getTrxTransaction();

			if (trxTransObj != null && trxTransObj.isDisAllowed()
					&& ((trxTransObj.isDisOnPercent() && trxTransObj
							.getDiscountPercent() != 0d)
							|| trxTransObj.getDiscountAmt() != 0d))
				isTransactionDiscount = true;
		}

		if (((orignalTotal != priceTotal && isPriceOverride) || isTransactionDiscount)) {
			double lineTotal = itemTotalAfterSaleDiscount(itemTotalAfterItemLevelDiscount(enteredQuantity));

			Mylog.i("ITemEdit", "lineTotal=" + lineTotal);

			if (taxCodeData != null) {
				lineTotal = itemTotalAfterTaxCal(lineTotal,
						taxCodeData.getTaxRate());
			}
			Mylog.i("ITemEdit", "lineTotal AfterTax=" + lineTotal);

			// Rounded half up to two places before comparing, as the displayed totals are.
			lineTotal = CommonMethods.round(lineTotal, 2, BigDecimal.ROUND_HALF_UP);
			// A cost of 0 means no cost was loaded, so protection never trips.
			if (isCostProtectionOverride && productCost != 0d) {

				if (invUOM != null)
					enteredQuantity = enteredQuantity
							* invUOM.getBaseQuantity();
				Mylog.i("ITemEdit",
						"productCost qty=" + (productCost * enteredQuantity));
				if ((lineTotal < (productCost * enteredQuantity)))
					isCostProtectionDisOverride = true;
			}
		}
		return isCostProtectionDisOverride;
	}

	/**
	 * The transaction discount applies only when the product allows discounts and sale discounts
	 * and the transaction allows them. A percentage cuts the total directly: 10 percent of 200.00
	 * leaves 180.00. An amount is shared out by SalesEditCalculation across the line list, or
	 * taken whole when no list exists.
	 */
	private double itemTotalAfterSaleDiscount(double lineTotal) {
		// Sale Discount calculation
		SalesEditCalculation saleDiscountCal = new SalesEditCalculation(
				getActivity());
		TrxTransaction trxTransObj = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();
		if (trxTransObj != null
				&& invProduct.getDiscountsAllowed() == 1
				&& invProduct.getSaleDiscountsAllowed() == 1
				&& trxTransObj.isDisAllowed()) {
			if (trxTransObj.isDisOnPercent())
				lineTotal = lineTotal - ((trxTransObj.getDiscountPercent() * lineTotal / 100));
			else {
				double taxRate = 0d;
				if (taxCodeData != null)
					taxRate = taxCodeData.getTaxRate();
				// Get total list
				ArrayList<AddProductItemData> itemList = null;
				itemList = getAddedItemList();

				if (!CommonUtils.isListEmptyOrNull(itemList))
					lineTotal = lineTotal
							- saleDiscountCal.getProportionalDiscountAmt(
									trxTransObj.getDiscountAmt(), lineTotal,
									invProduct.getIsInclusiveTaxed(), taxRate,
									itemList);
				else
					lineTotal = lineTotal - trxTransObj.getDiscountAmt();
			}
		}
		return lineTotal;

	}

    /**
     * Builds the line list for the proportional discount. All stored lines come first in map
     * order, leaving out the line being edited, and then this screen's unsaved values are added as
     * a new AddProductItemData. A null result means the map was empty. When editing, the current
     * values are added only if the edited key was found.
     */
    private ArrayList<AddProductItemData> getAddedItemList() {
        ArrayList<AddProductItemData> addedItemArrayList = null;
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        ItemEditLogic itemEditLogic = new ItemEditLogic((BaseActivity) getActivity(), this);
        if (itemDetails != null && itemDetails.size() > 0) {
            addedItemArrayList = new ArrayList<>();
            ArrayList<String> listOfKeys = new ArrayList<>(itemDetails.keySet());
            boolean isReqPositionFound = false;
            if (listOfKeys.size() != 0) {
                for (int x = 0; x < listOfKeys.size(); x++) {
                    if (isFromEdit && listOfKeys.get(x).equalsIgnoreCase(positionSelectedKey)) {
                        isReqPositionFound = true;
                    } else {
                        addedItemArrayList.add(itemDetails.get(listOfKeys.get(x)));
                    }
                }
            }
            if (!isFromEdit || isReqPositionFound) {
                boolean isAdded = false;
                // Any text in the discount label marks the line as discounted.
                if (!itemManDisTxt.getText().toString().trim().equals("")) {
                    isAdded = true;
                }
                String batchOrSerialNo, exchangeSerialBatchNo;
                double qtyEntered = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double taxAmount = 0;
                if (taxCodeData != null) {
                    taxAmount = Double.parseDouble(itemTaxAmtEdTxt.getText().toString());
                }
                String fulfillmentPlanKey = null;
                if (fulfillmentPlan != null) {
                    fulfillmentPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
                }
                if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (gcTrxTypeInt == 0) {
                        if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                            if (invSerial != null) {
                                batchOrSerialNo = invSerial.getSerialNumber();
                                exchangeSerialBatchNo = null;
                            } else {
                                batchOrSerialNo = null;
                                exchangeSerialBatchNo = null;
                            }
                        } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                            batchOrSerialNo = itemBatchSerialValEdTxt.getText().toString().trim();
                            exchangeSerialBatchNo = null;
                        } else {
                            batchOrSerialNo = itemBatchSerialValTxt.getText().toString().trim();
                            exchangeSerialBatchNo = null;
                        }
                    } else {
                        if (invSerial != null) {
                            batchOrSerialNo = invSerial.getSerialNumber();
                            exchangeSerialBatchNo = null;
                        } else {
                            batchOrSerialNo = null;
                            exchangeSerialBatchNo = null;
                        }
                    }
                } else {
                    // Exchange stores its numbers the other way round: the main row's text is the
                    // exchange number and the exchange row's text is the line's own number.
                    if (trxType.equalsIgnoreCase("Exchange")) {
                        exchangeSerialBatchNo = itemBatchSerialValTxt.getText().toString();
                        batchOrSerialNo = exchangeItemBatchSerialValTxt.getText().toString();
                    } else {
                        batchOrSerialNo = itemBatchSerialValTxt.getText().toString();
                        exchangeSerialBatchNo = null;
                    }
                }
                AddProductItemData itemData = itemEditLogic.getAddProductItemData(isFromEdit, invProduct, lbrUser,
                        transactionSurchargeArrayList, trxType, gcTrxTypeInt, invSerial, invBatch, invSaleLocationModel,
                        invBatchLocation,
                        invRefundLocationModel, invUOM, invLocationModel, lineAttributeList, getProductPrice(),
                        originalPrice, itemDesEdTxt.getText().toString().trim(), isAdded, isPercentSel,
                        qtyEntered, taxFreeCheckbox.isChecked(), taxCodeData, discountAmount, originalTaxCodeKey,
                        originalTaxRate, isTaxOverride, isPriceOverride, systemDiscount, batchOrSerialNo,
                        taxAmount, exchangeSerialBatchNo, itemSurchargeValueTxt.getText().toString(), warehouseKey,
                        fulfillmentPlanKey, getItemManualDiscount(discountAmount),
                        new AddProductItemData(), productCost);
                addedItemArrayList.add(itemData);
            }
        }
        return addedItemArrayList;
    }

    /**
     * Line total after the manual discount. Inclusive products first remove tax when a code
     * exists. Example: price 110.00 at 10 percent, quantity 2 and a 10 percent discount gives
     * 200.00 minus 20.00, or 180.00. An exclusive 50.00 times 2 less a 5.00 amount gives 95.00.
     */
    private double itemTotalAfterItemLevelDiscount(double itemQuantity) {
        double totalValue;
        double itemPrice = getProductPrice();
        if (invProduct.getIsInclusiveTaxed() == 1) {
            // Tax is included in product sales price
            if (taxCodeData != null) {
                // tax code returns 9.0000 for 9%
                totalValue = ((itemPrice / Double.valueOf(taxCodeData.getTaxRate() / 100 + 1)) * itemQuantity) - getItemManualDiscount(discountAmount);
            } else {
                totalValue = (itemPrice * itemQuantity) - getItemManualDiscount(discountAmount);
            }
        } else {
            // Tax is not added at Item price
            totalValue = (itemPrice * itemQuantity) - getItemManualDiscount(discountAmount);
        }
        return totalValue;
    }

    /**
     * The drawables ending in _sel are paired with the disabled state throughout this class.
     */
    private void setEnableDisableView(ImageView view, boolean enable, int resorceId) {
        view.setEnabled(enable);
        view.setImageResource(resorceId);
    }

    /**
     * Update discount taxCode and surcharge amounts.
     */
    private void updateDisTaxSurcharge() {
        // Order matters: setTaxData reads the afterDiscount that calculateAfterDis has just
        // written.
        calculateAfterDis();
        setTaxData();
        setTotalSurcharge();
    }

    /**
     * Gathers the screen's values with the same number mapping as getAddedItemList and hands them
     * to ItemEditLogic. The fragment is passed as its ItemLogicListener, whose onSaveDataComplete
     * reports the saved line to the host.
     */
    private void saveData() {
        boolean isAdded = false;
        if (!itemManDisTxt.getText().toString().trim().equals("")) {
            isAdded = true;
        }
        String itemSerialBatch, exchangeSerialBatchNo;
        double qtyEntered = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
        double taxAmount = 0;
        if (taxCodeData != null) {
            taxAmount = Double.parseDouble(itemTaxAmtEdTxt.getText().toString());
        }
        String fulfillmentPlanKey = null;
        if (fulfillmentPlan != null) {
            fulfillmentPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
        }
        if (trxType.equalsIgnoreCase("Gift Certificate")) {
            if (gcTrxTypeInt == 0) {
                if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                    if (invSerial != null) {
                        itemSerialBatch = invSerial.getSerialNumber();
                        exchangeSerialBatchNo = null;
                    } else {
                        itemSerialBatch = null;
                        exchangeSerialBatchNo = null;
                    }
                } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                    itemSerialBatch = itemBatchSerialValEdTxt.getText().toString().trim();
                    exchangeSerialBatchNo = null;
                } else {
                    itemSerialBatch = itemBatchSerialValTxt.getText().toString().trim();
                    exchangeSerialBatchNo = null;
                }
            } else {
                if (invSerial != null) {
                    itemSerialBatch = invSerial.getSerialNumber();
                    exchangeSerialBatchNo = null;
                } else {
                    itemSerialBatch = null;
                    exchangeSerialBatchNo = null;
                }
            }
        } else {
            if (trxType.equalsIgnoreCase("Exchange")) {
                exchangeSerialBatchNo = itemBatchSerialValTxt.getText().toString();
                itemSerialBatch = exchangeItemBatchSerialValTxt.getText().toString();
            } else {
                itemSerialBatch = itemBatchSerialValTxt.getText().toString();
                exchangeSerialBatchNo = null;
            }
        }
        ItemEditLogic itemEditLogic = new ItemEditLogic((BaseActivity) getActivity(), this);
        itemEditLogic.saveData(isFromEdit, positionSelectedKey, invProduct, lbrUser,
                transactionSurchargeArrayList, trxType, gcTrxTypeInt, invSerial, invBatch, invSaleLocationModel,
                invBatchLocation, invRefundLocationModel, invUOM, invLocationModel, lineAttributeList,
                getProductPrice(), originalPrice,
                itemDesEdTxt.getText().toString().trim(), isAdded, isPercentSel,
                qtyEntered, taxFreeCheckbox.isChecked(), taxCodeData, discountAmount, originalTaxCodeKey,
                originalTaxRate, isTaxOverride, isPriceOverride, systemDiscount, itemSerialBatch,
                taxAmount, exchangeSerialBatchNo, itemSurchargeValueTxt.getText().toString(), warehouseKey, fulfillmentPlanKey, getItemManualDiscount(discountAmount), productCost);
    }

    /**
     * Sets the limits for the dialog's OK handler. The maximum percentage comes from settings,
     * with 0 or no settings meaning 100. The maximum amount comes from settings, with 0 or no
     * settings meaning the line total (tax-free price for inclusive products, times quantity). The
     * field is prefilled with the current discount in its current mode.
     */
    protected void showDiscountDialog() {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        DiscountAllowed discountAllowed = invProductDBHelper.getMaxMinDiscountValues();
        invProductDBHelper.close();
        double maxDiscountAmt = 0, maxDiscountPer = 0;
        if (invProduct.getIsInclusiveTaxed() == 1) {
            afterDiscount = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
        } else {
            afterDiscount = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
        }
        if (discountAllowed != null) {
            if (discountAllowed.getMaxDiscountPerLine() != 0.0) {
                maxDiscountPer = discountAllowed.getMaxDiscountPerLine();
            } else {
                maxDiscountPer = 100.0;
            }
            if (discountAllowed.getMaxDiscountAmtLine() != 0.0) {
                maxDiscountAmt = discountAllowed.getMaxDiscountAmtLine();
            } else {
                maxDiscountAmt = afterDiscount;
            }
        } else {
            maxDiscountPer = 100.0;
            maxDiscountAmt = afterDiscount;
        }
        btnCancelDialog = (Button) flipperView.findViewById(R.id.btn_cancle_customDialog);
        btnCancelDialog.setTransformationMethod(null);
        btnOkDialog = (Button) flipperView.findViewById(R.id.btn_ok_customDialog);
        btnOkDialog.setTransformationMethod(null);
        btnPercentage = (Button) flipperView.findViewById(R.id.btn_amount_percentage_customDialog);
        btnPercentage.setTransformationMethod(null);
        btnAmount = (Button) flipperView.findViewById(R.id.btn_amount_calc_customDialog);
        btnAmount.setTransformationMethod(null);
        CommonMethods.setFortRegular(getActivity(), btnCancelDialog, btnOkDialog, btnPercentage, btnAmount);
        if (IvendPOSApp.isCustomTextNeeded) {
            setDialogCustomTxt();
        }
        etAmountDialog = (EditText) flipperView.findViewById(R.id.et_amount_value_customDialog);
        CommonMethods.setFortRegularSemiBold(getActivity(), etAmountDialog);
        // The keyboard opens only when the panel has just been opened; on the closing tap it is
        // hidden.
        if (!isFlipperVisible) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etAmountDialog.getWindowToken(), 0);
        } else {
            etAmountDialog.requestFocus();
            CommonMethods.showSoftKeyboard(getActivity(), etAmountDialog);
        }
        // set max length for Decimal points
        etAmountDialog.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        // With no discount yet, the dialog opens in percent mode, whatever was last chosen.
        if (discountAmount != 0.0) {
            if (isPercentSel) {
                isPercentSel = true;
                setAmountInPer();
            } else {
                isPercentSel = false;
                setAmountInValue();
            }
        } else {
            isPercentSel = true;
            setAmountInPer();
        }
        etAmountDialog.setText(CommonMethods.getDoubleFormat(discountAmount));
        final double finalMaxDiscountPer = maxDiscountPer;
        final double finalMaxDiscountAmt = maxDiscountAmt;
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFlipperVisible = false;
                setViewGone();
                CommonMethods.hideSoftKeyboard(getActivity());
            }
        });
        btnAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPercentSel = false;
                setAmountInValue();
            }
        });
        btnOkDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field or a lone "." clears the discount and closes the panel.
                if (etAmountDialog.getText().toString().trim().equals("") || etAmountDialog.getText().toString().trim().equals(".")) {
                    itemManDisTxt.setText("");
                    isFlipperVisible = false;
                    setViewGone();
                    discountAmount = 0.0;
                } else {
                    if (isPercentSel) {
                        // A percentage above the maximum shows an error and leaves the panel open.
                        if (CommonUtils.getDoubleValueForEDTxt(etAmountDialog) > finalMaxDiscountPer) {
                            String[] msgArray = getPercentDiscountErrorMsg(finalMaxDiscountPer + "%");
                            itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                        } else {
                            currencyDiscountAmt.setVisibility(View.GONE);
                            discountAmount = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                            // An accepted percentage is also checked against the amount cap using
                            // the unit price. Example: a price of 40.00 at 30 percent gives 12.00,
                            // which fails a 10.00 cap and resets the discount to 0.
                            double discountAmtNew = getProductPrice() * (discountAmount / 100);
                            String amountF;
                            if (discountAmtNew > finalMaxDiscountAmt) {
                                String[] msgArray = getAmountDiscountErrorMsg(currencySymbol + finalMaxDiscountAmt + "");
                                itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                                discountAmount = 0.0d;
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                        Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                            } else {
                                amountF = CommonMethods.getDoubleFormat(Double.parseDouble(etAmountDialog.getText().toString()));
                                itemManDisTxt.setText(amountF + "%");
                                afterDiscount = afterDiscount - ((afterDiscount * CommonUtils.getDoubleValueForEDTxt(etAmountDialog)) / 100);
                            }
                            isFlipperVisible = false;
                            updateDisTaxSurcharge();
                            setViewGone();
                        }
                    } else {

                        // An amount above the amount cap is refused, and so is an amount above the
                        // unit price times the maximum percentage; a price of 40.00 with a 25
                        // percent cap refuses 12.00.
                        if (CommonUtils.getDoubleValueForEDTxt(etAmountDialog) > finalMaxDiscountAmt) {
                            String[] msgArray = getAmountDiscountErrorMsg(currencySymbol + finalMaxDiscountAmt + "");
                            itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                            discountAmount = 0.0d;
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                        } else {
                            currencyDiscountAmt.setVisibility(View.VISIBLE);
                            discountAmount = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                            double discountAmtNew = getProductPrice() * (finalMaxDiscountPer / 100);
                            String amountF;
                            if (discountAmtNew < discountAmount) {
                                String[] msgArray = getAmountDiscountErrorMsg(currencySymbol + CommonMethods.getDoubleFormat(discountAmtNew) + "");
                                itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                                discountAmount = 0.0d;
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                        Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                            } else {
                                amountF = CommonMethods.getDoubleFormat(Double.parseDouble(etAmountDialog.getText().toString()));
                                itemManDisTxt.setText(amountF);
                                afterDiscount = afterDiscount - CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                            }
                            isFlipperVisible = false;
                            updateDisTaxSurcharge();
                            setViewGone();
                        }
                    }
                }
                // Runs after every OK result, including refusals.
                CommonMethods.hideSoftKeyboard(getActivity());
            }
        });
        btnPercentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPercentSel = true;
                setAmountInPer();
            }
        });
    }

    /**
     * Set the discount toggle button colours for percentage entry
     */
    protected void setAmountInPer() {

        // Both modes use the same background, and only the text colours swap; the active mode's
        // button gets the blackish text.
        btnAmount.setBackgroundResource(R.color.blue);
        btnPercentage.setBackgroundResource(R.color.blue);

        btnAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));


    }

    /**
     * Set the discount toggle button colours for amount entry
     */
    protected void setAmountInValue() {

        // Mirror of setAmountInPer with the text colours reversed.
        btnAmount.setBackgroundResource(R.color.blue);
        btnPercentage.setBackgroundResource(R.color.blue);

        btnAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        btnPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    /**
     * Get total discount amount
     *
     * @param discount discount as a percentage or as an amount
     * @return discount amount for the line
     */
    private double getItemManualDiscount(double discount) {
        // In percent mode the percentage is turned into an amount on the line total. 10 percent of
        // 50.00 times 3 gives 15.00, and inclusive products use the tax-free price. Amount mode
        // returns the value unchanged.
        if (isPercentSel) {
            double totalAmout;
            if (invProduct.getIsInclusiveTaxed() == 1) {
                totalAmout = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            } else {
                totalAmout = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            }
            discount = ((totalAmout) * discount) / 100;
        }
        return discount;
    }

    /**
     * Surcharge is worked out on the tax-free price for inclusive products and the field price
     * otherwise, together with quantity, type, previous activity and edit state. The result is
     * shown as currency plus an amount rounded half up to two places.
     */
    private void setTotalSurcharge() {

        if (invProduct.getIsInclusiveTaxed() == 1) {
            double totalSurcherge = surchargeCal.getTotalSurcharge(transactionSurchargeArrayList, getTaxInclusiveProductPrice(), CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt), trxType, IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity(), isFromEdit);

            itemSurchargeValueTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(totalSurcherge, 2, BigDecimal.ROUND_HALF_UP)));
        } else {
            double totalSurcherge = surchargeCal.getTotalSurcharge(transactionSurchargeArrayList, getProductPrice(), CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt), trxType, IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity(), isFromEdit);
            itemSurchargeValueTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(totalSurcherge, 2, BigDecimal.ROUND_HALF_UP)));
        }
    }

    /**
     * Tax is the rate applied to afterDiscount, so 180.00 at 10 percent shows 18.00. An
     * afterDiscount of exactly 0 falls back to price times quantity, and no tax code gives 0.00.
     */
    private void setTaxData() {
        double taxAmount = 0;

        double itemPrize = invProduct.getIsInclusiveTaxed() == 1 ? getTaxInclusiveProductPrice() : getProductPrice();
        if (taxCodeData != null) {
            if (afterDiscount != 0) {
                taxAmount = ((afterDiscount * taxCodeData.getTaxRate()) / 100);
            } else {
                taxAmount = ((itemPrize * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt) * taxCodeData.getTaxRate()) / 100);
            }
        }

        double total = CommonMethods.round(taxAmount, 2, BigDecimal.ROUND_HALF_UP);
        itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(total) + "");
    }

    /**
     * Manual discount first, then the system percentage. Example, exclusive: 50.00 times 2 is
     * 100.00; a 10 percent manual discount leaves 90.00, and a 5 percent system discount leaves
     * 85.00. In amount mode, a 15.00 discount leaves 85.00 before the system discount.
     */
    private void calculateAfterDis() {
        if (isPercentSel) {
            if (invProduct.getIsInclusiveTaxed() == 1) {
                // Example with price 110, rate 10, qty 2 and 10 percent: totAmt 200, disAmount 20,
                // afterDiscount 180.
                double totAmt = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                // The percentage discount is taken from the price with tax removed
                double disAmount = ((totAmt * discountAmount) / 100);
                afterDiscount = totAmt - disAmount;
            } else {
                double totAmt = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double disAmount = ((totAmt * discountAmount) / 100);
                afterDiscount = totAmt - disAmount;
            }
            // The system discount is always taken on the field price times quantity, even for
            // inclusive products, whose manual discount uses the tax-free price.
            if (systemDiscount > 0) {
                double disAmountProduct = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double sysDisAmount = ((disAmountProduct * systemDiscount) / 100);
                afterDiscount = afterDiscount - sysDisAmount;
            }
        } else {
            if (invProduct.getIsInclusiveTaxed() == 1) {
                double totAmt = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                afterDiscount = totAmt - discountAmount;
            } else {
                double totAmt = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                afterDiscount = totAmt - discountAmount;
            }
            if (systemDiscount > 0) {
                double disAmountProduct = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double sysDisAmount = ((disAmountProduct * systemDiscount) / 100);
                afterDiscount = afterDiscount - sysDisAmount;
            }
        }
    }

    /**
     * Hide the manual discount view flipper
     */
    private void setViewGone() {
        // Also stores the panel view in flipperView and plays the slide-down animation, even when
        // the panel was already hidden.
        flipperOuterLinearLayout.setVisibility(View.GONE);
        flipperView = manualDiscountViewFlipper.getChildAt(0);
        flipperView.setVisibility(View.GONE);
        manualDiscountDividerView.setVisibility(View.GONE);
        Animation open = AnimationUtils.loadAnimation(getActivity(), R.anim.slid_down);
        flipperView.startAnimation(open);
    }

    /**
     * Show the manual discount view flipper
     */
    private void setViewVisible() {
        // Mirror of setViewGone: stores flipperView, shows the panel and divider, and slides up.
        flipperOuterLinearLayout.setVisibility(View.VISIBLE);
        flipperView = manualDiscountViewFlipper.getChildAt(0);
        flipperView.setVisibility(View.VISIBLE);
        manualDiscountDividerView.setVisibility(View.VISIBLE);
        Animation open = AnimationUtils.loadAnimation(getActivity(), R.anim.slid_up);
        flipperView.startAnimation(open);
    }

    /**
     * The price field is the only record of the current price; every total re-reads it.
     */
    private double getProductPrice() {
        return CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
    }

    /**
     * Removes tax from an inclusive field price, so 110.00 at 10 percent gives 100.00; without a
     * tax code the field price is returned. Non-inclusive products get 0, so callers use it only
     * after testing the inclusive flag.
     */
    private double getTaxInclusiveProductPrice() {
        double price = 0;
        if (invProduct.getIsInclusiveTaxed() == 1) {
            if (taxCodeData != null) {
                Double percentage = taxCodeData.getTaxRate() / 100;
                price = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt) / (1 + percentage);
            } else {
                price = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
            }
        }
        return price;
    }

    /**
     * Set custom text
     */
    private void setCustomTxt() {

        // Label views are looked up here rather than in findIds because only this method uses
        // them.
        TextView itemCodeTxt = (TextView) viewer.findViewById(R.id.tv_itemCode);
        TextView itemDescriptionTxt = (TextView) viewer.findViewById(R.id.tv_itemDescription);
        TextView itemQuantityTxt = (TextView) viewer.findViewById(R.id.tv_itemQuantity);
        TextView itemPriceTxt = (TextView) viewer.findViewById(R.id.tv_itemPrice);
        TextView itemTaxCodeTxt = (TextView) viewer.findViewById(R.id.tv_itemTaxCode);
        TextView itemTaxAmountTxt = (TextView) viewer.findViewById(R.id.tv_itemTaxAmount);
        TextView itemManualDiscountTxt = (TextView) viewer.findViewById(R.id.tv_itemManualDiscount);
        TextView itemBatchSerialTxt = (TextView) viewer.findViewById(R.id.tv_itemBatchSerial);
        TextView itemBatchSerialTxtView = (TextView) viewer.findViewById(R.id.tv_itemBatchSerialTxtView);
        TextView itemSalesPersonTxt = (TextView) viewer.findViewById(R.id.tv_itemSalesPerson);
        TextView itemSurchargeTxt = (TextView) viewer.findViewById(R.id.tv_itemSurcharge);
        TextView gcTypeTxt = (TextView) viewer.findViewById(R.id.GCTypeTxtView);
        TextView lineAttributeTxt = (TextView) viewer.findViewById(R.id.lineAttributeTxtview);
        TextView exchangeBatchSerialTxt = (TextView) viewer.findViewById(R.id.tv_exchangeBatchSerial);
        TextView itemTaxFreeTxt = (TextView) viewer.findViewById(R.id.tv_itemTaxFree);
        TextView fulFillmentPlanTxt = (TextView) viewer.findViewById(R.id.item_edit_ful_plan_txt);

        CommonMethods.setFortRegular(getActivity(), itemCodeTxt, itemDescriptionTxt, itemQuantityTxt, itemPriceTxt, itemTaxCodeTxt,
                itemTaxAmountTxt, itemManualDiscountTxt, itemBatchSerialTxt, itemBatchSerialTxtView, itemSalesPersonTxt, itemSurchargeTxt, gcTypeTxt,
                lineAttributeTxt, exchangeBatchSerialTxt, itemTaxFreeTxt, fulFillmentPlanTxt);


        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("LineAttribute_Title", lineAttributeTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_Exchange_BatchSerial", exchangeBatchSerialTxt);
            IvendPOSApp.setCustomLangText("Product_ItemCode", itemCodeTxt);
            IvendPOSApp.setCustomLangText("Product_Description", itemDescriptionTxt);
            IvendPOSApp.setCustomLangText("Product_Quantity", itemQuantityTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_TaxCode", itemTaxCodeTxt);
            IvendPOSApp.setCustomLangText("Product_TaxAmount", itemTaxAmountTxt);
            IvendPOSApp.setCustomLangText("TransactionItem_Price", itemPriceTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_ManualDiscount", itemManualDiscountTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_BatchSerial", itemBatchSerialTxt);
            IvendPOSApp.setCustomLangText("batch_serial", itemBatchSerialTxtView);
            IvendPOSApp.setCustomLangText("ItemEdit_SalesPerson", itemSalesPersonTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_Surcharge", itemSurchargeTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_GCType", gcTypeTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_TaxFree", itemTaxFreeTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_FulFillmentPlan", fulFillmentPlanTxt);
        }
    }

    /**
     * Set dialog custom text
     */
    private void setDialogCustomTxt() {
        IvendPOSApp.setCustomLangText("Common_Cancel", btnCancelDialog);
        IvendPOSApp.setCustomLangText("Payment_Amount", btnAmount);
        IvendPOSApp.setCustomLangText("Common_OK", btnOkDialog);


    }

    /**
     * Changing to a tax code with a different ID marks the line tax-overridden. The flag then
     * stays true, and choosing a code when none was set does not raise it. The new values are
     * shown in onResume.
     */
    public void onReceiveResult(String tag, TaxCode taxcode, LbrUser user) {
        if (tag.equals("TaxCode")) {
            if (!isTaxOverride) {
                if (taxCodeData != null) {
                    if (!taxCodeData.getId().equalsIgnoreCase(taxcode.getId())) {
                        isTaxOverride = true;
                    }
                }
            }
            taxCodeData = taxcode;
        } else if (tag.equals("SalesPerson")) {
            this.lbrUser = user;
        }
    }

    /**
     * Stores the edited list and updates the surcharge total at once.
     */
    public void onSurchargeListReceived(ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList) {
        this.transactionSurchargeArrayList = transactionSurchargeArrayList;
        setTotalSurcharge();
    }

    /**
     * Only stores the unit; onResume resets the quantity and re-prices once isInvUOMDataReceived
     * is seen.
     */
    public void onReceiveInvUOMData(InvUOM invUOM) {
        this.invUOM = invUOM;
        isInvUOMDataReceived = true;
    }

    public void setLineAttributeValues(ArrayList<AttributeList> lineAttributeValue) {
        lineAttributeList = lineAttributeValue;
    }

    /**
     * Type 0 restores the stored price and the issue-style number entry. Other types show the
     * read-only number row with the picker enabled, and type 2 also zeroes the price until a
     * serial's balance arrives.
     */
    public void onReceiveGCTrxType(int gcTrxType) {
        this.gcTrxTypeInt = gcTrxType;
        String gcTrxTypeArr[] = getResources().getStringArray(R.array.GCTrxTypeArray);
        gcTrxTypeTxtView.setText(gcTrxTypeArr[gcTrxType]);

        if (gcTrxType == 0) {
            batchGoneLinearLayout.setVisibility(View.GONE);
            batchShownLinearLayout.setVisibility(View.VISIBLE);
            itemBatchSerialValEdTxt.setText("");
            itemPriceEdTxt.setText(storedPriceGcType);
            setSerialSelectionLogic();
        } else {
            batchGoneLinearLayout.setVisibility(View.GONE);
            batchShownLinearLayout.setVisibility(View.VISIBLE);
            if (gcTrxType == 2) {
                itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(0));
            }
            itemBatchSerialValTxt.setText("");
            imgSerialBatch.setVisibility(View.VISIBLE);
            imgSerialBatch.setOnClickListener(this);
            layoutBatchSerial.setOnClickListener(this);

        }
    }

    /**
     * Shows the batch number in the exchange row for Exchange and in the main row otherwise. Layby
     * only updates the ceiling, and Refund resets the quantity to 1 with the released quantity as
     * ceiling. Sale keeps the quantity for lines from a quotation preview and otherwise resets it
     * to 1, using the available quantity as ceiling.
     */
    public void onReceiveInvBatchLocationData(InvBatchLocation invBatchLocation) {
        this.invBatchLocation = invBatchLocation;
        if (invBatchLocation != null) {
            if (invBatchLocation != null) {
                if (trxType.equals("Exchange")) {
                    exchangeItemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                } else {
                    itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                }
            }

            if (trxType.equalsIgnoreCase("Layby")) {
                if (invBatchLocation != null) {
                    maxValue = invBatchLocation.getAvailableQuantity();
                }
            } else if (trxType.equalsIgnoreCase("Refund")) {
                if (invProduct.getAllowFractionalQuantity() == 1) {
                    itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1));
                } else {
                    itemQuantityValTxt.setText("1");
                }
                maxValue = invBatchLocation.getReleasedQuantity();
            } else if (trxType.equalsIgnoreCase("Sale")) {
                if (invBatchLocation != null) {
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                        previousActivity = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();
                    }

                    // Lines coming from a quotation keep their quantity, and only the buttons
                    // follow it: exactly 1 leaves only increase on, more enables both, and 0 or
                    // less disables both.
                    if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionQuotation")) {
                        double productQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                        if (productQuantity > 0) {
                            if (productQuantity == 1) {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        } else {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        }
                    } else {
                        if (invProduct.getAllowFractionalQuantity() == 1) {
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1));
                        } else {
                            itemQuantityValTxt.setText("1");
                        }

                        if (invBatchLocation.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                    }

                    maxValue = invBatchLocation.getAvailableQuantity();
                }
            }
        }

    }

    /**
     * Same handling as onReceiveInvBatchLocationData for plain batches and serials. In addition, a
     * gift certificate of type 2 starts a balance lookup for the chosen serial, and
     * onReceiveBalance writes the result into the price field.
     */
    public void onReceiveResultOfSerialBatch(InvBatch invBatch, InvSerial invSerial) {
        this.invBatch = invBatch;
        this.invSerial = invSerial;

        if (invBatch != null || invSerial != null) {
            if (invBatch != null) {
                if (trxType.equals("Exchange"))
                    exchangeItemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                else
                    itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
            }
            if (invSerial != null) {
                if (trxType.equals("Exchange"))
                    exchangeItemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                else
                    itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
            }

            if (trxType.equalsIgnoreCase("Layby")) {
                if (invBatch != null)
                    maxValue = invBatch.getAvailableQuantity();
            } else if (trxType.equalsIgnoreCase("Refund")) {
                if (invBatch != null) {
                    if (invProduct.getAllowFractionalQuantity() == 1)
                        itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0d));
                    else
                        itemQuantityValTxt.setText("1");

                    maxValue = invBatch.getReleasedQuantity();
                }
            } else if (trxType.equalsIgnoreCase("Sale")) {
                if (invBatch != null) {
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null)
                        previousActivity = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();

                    if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionQuotation")) {
                        double itemQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                        if (itemQuantity > 0) {
                            if (itemQuantity == 1) {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        } else {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        }
                    } else {
                        if (invProduct.getAllowFractionalQuantity() == 1)
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0d));
                        else
                            itemQuantityValTxt.setText("1");

                        if (invBatch.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                    }
                    maxValue = invBatch.getAvailableQuantity();
                }
            } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                if (gcTrxTypeInt == 2) {
                    if (invSerial != null) {
                        new CashBackBalanceAsyncTask(this, invSerial.getSerialNumber(), invProduct.getId(),
                                this).execute();
                    }
                }
            }
        }
    }

    /**
     * The plain location always replaces the old one, except for server preview refunds and
     * fulfillments, which follow their own rules. A changed location on a fulfillment without a
     * type clears any chosen serial or batch. On NAV systems a new location also re-prices the
     * line in the background for a quantity of 1.
     */
    public void onLocationDataReceived(InvLocationModel invLocationModel, String selectedLocationType) {
        Mylog.i(TAG, "onLocationDataReceived=" + selectedLocationType);
        if (selectedLocationType.equalsIgnoreCase("Location")) {

            if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer") && (trxType.equalsIgnoreCase("Refund") || trxType.equalsIgnoreCase("Fulfillment"))) {
                if (trxType.equalsIgnoreCase("Refund")) {
                    this.invLocationModel = invLocationModel;
                    locationValTxt.setText(invLocationModel.getId());
                } else {
                    if (addProductItemEditData.getFulfillmentType() != null && !addProductItemEditData.getFulfillmentType().equalsIgnoreCase("")) {
                        this.invLocationModel = invLocationModel;
                        locationValTxt.setText(invLocationModel.getId());
                    } else {
                        if (this.invLocationModel != null) {
                            if (!this.invLocationModel.getId().equalsIgnoreCase(invLocationModel.getId())) {
                                invSerial = null;
                                invBatch = null;
                                invBatchLocation = null;
                                itemBatchSerialValTxt.setText("");
                            }
                        } else {
                            invSerial = null;
                            invBatch = null;
                            invBatchLocation = null;
                            itemBatchSerialValTxt.setText("");
                        }
                        this.invLocationModel = invLocationModel;
                        locationValTxt.setText(invLocationModel.getId());
                    }
                }
            } else {
                this.invLocationModel = invLocationModel;
                locationValTxt.setText(invLocationModel.getId());

                final ItemEditDBHelper objDB = new ItemEditDBHelper();
                objDB.open();
                String erpSystemTypeFromEnterprise = objDB.getERPSystemTypeFromEnterprise();
                if (erpSystemTypeFromEnterprise != null && erpSystemTypeFromEnterprise.equalsIgnoreCase("NAV")) {
                    executeItemPriceObservable(true, 1.0);
                    originalPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
                }
                objDB.close();
            }
        } else if (selectedLocationType.equalsIgnoreCase("SaleLocation")) {
            // A sale location whose ID differs from the previous one, or that replaces none,
            // clears the chosen serial or batch, since they were picked for the old location.
            if (invSaleLocationModel != null) {
                if (!invSaleLocationModel.getId().equalsIgnoreCase(invLocationModel.getId())) {
                    invSerial = null;
                    invBatch = null;
                    invBatchLocation = null;
                    exchangeItemBatchSerialValTxt.setText("");
                }
            } else {
                invSerial = null;
                invBatch = null;
                invBatchLocation = null;
                exchangeItemBatchSerialValTxt.setText("");
            }
            this.invSaleLocationModel = invLocationModel;
            saleLocationValTxt.setText(invLocationModel.getId());
        } else {
            invRefundLocationModel = invLocationModel;
            refundLocationValTxt.setText(invLocationModel.getId());
        }

        // Tells onResume to rebuild the quantity logic for the new location; until then the
        // quantity watcher ignores edits.
        isLocationReceived = true;
    }

    @Override
    public void onReceiveBalance(double balance) {
        Mylog.i(TAG, "Balance="+balance);
        itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(balance));
    }

    /**
     * Returns the same three-part shape as the validation results, so showAlert can parse the
     * first element as a resource ID. A custom template from customStringHasMap is used when
     * present, otherwise the built-in string.
     */
    private String[] getPercentDiscountErrorMsg(String discountPer) {
        String errorMessage;

        if (IvendPOSApp.isCustomTextNeeded && IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumDiscountAllowedPer") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedPer") != null)
            errorMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedPer"), discountPer);
        else
            errorMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumDiscountAllowedPer), discountPer);
        return new String[]{String.valueOf(R.string.ItemEdit_MaximumDiscountAllowedPer), "ItemEdit_MaximumDiscountAllowedPer", errorMessage};

    }

    /**
     * Same shape as getPercentDiscountErrorMsg, for the amount cap message.
     */
    private String[] getAmountDiscountErrorMsg(String discountAmt) {
        String errorMessage;

        if (IvendPOSApp.isCustomTextNeeded && IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumDiscountAllowedAmt") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedAmt") != null)
            errorMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedAmt"), discountAmt);
        else
            errorMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumDiscountAllowedAmt), discountAmt);
        return new String[]{String.valueOf(R.string.ItemEdit_MaximumDiscountAllowedAmt), "ItemEdit_MaximumDiscountAllowedAmt", errorMessage};
    }

    /**
     * A null plan clears the displayed plan ID.
     */
    public void onFulfillmentPlanReceived(FulfillmentPlan fulfillmentPlan) {
        this.fulfillmentPlan = fulfillmentPlan;
        if (fulfillmentPlan != null)
            fulPlanVal.setText(fulfillmentPlan.getId());
        else
            fulPlanVal.setText("");
    }

    /**
     * Reports the product key and entered quantity to the host, then hides the keyboard.
     */
    @Override
    public void onSaveDataComplete() {
        if (purchaseItemListener != null)
            purchaseItemListener.onSaveBtnClick(invProduct.getProductKey(), CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt), false);
        CommonMethods.hideSoftKeyboard(getActivity());
    }

    /**
     * Runs the lookup on the calling thread. A mask with a valid sentinel replaces the product if
     * no error came back. Otherwise the plain product list must hold exactly one product; more
     * than one, or none, shows an error. Either success rebuilds the whole screen with
     * initializeUIComponent, and a null scan result does nothing.
     */
    public void onBarcodeDataReceived(String hardCodeBarcodeValue) {
        BarcodeScannerHelper dbHelper = new BarcodeScannerHelper();
        dbHelper.open();
        BarcodeScanResult barcodeScanResult = dbHelper.getBarcodeScanResult(hardCodeBarcodeValue, trxType);
        dbHelper.close();
        if (barcodeScanResult != null) {
            BarcodeObjectFetchedModel barcodeObjectFetchedModel = barcodeScanResult.getBarcodeObjectFetchedModel();
            if (barcodeObjectFetchedModel != null && barcodeObjectFetchedModel.getBarCodeElement() != null && barcodeObjectFetchedModel.getBarCodeElement().isValidSentinel())
                // Mask Scenario
                if (barcodeObjectFetchedModel.getInvProduct() != null && barcodeObjectFetchedModel.getErrorMessage() == null) {
                    barcodeMaskDet = barcodeObjectFetchedModel;
                    invProduct = barcodeObjectFetchedModel.getInvProduct();
                    initializeUIComponent();
                } else {
                    showBarcodeAlert(hardCodeBarcodeValue, "Common_BarcodeError", R.string.Common_BarcodeError);

                }
            else {
                ArrayList<InvProduct> productArrayList = barcodeScanResult.getProductArrayList();
                if (productArrayList != null && productArrayList.size() > 0) {
                    if (productArrayList.size() == 1) {
                        invProduct = productArrayList.get(0);
                        initializeUIComponent();
                    } else {
                        showBarcodeAlert(hardCodeBarcodeValue, "Scan_CustomerScanError", R.string.Scan_CustomerScanError);

                    }
                } else {
                    showBarcodeAlert(hardCodeBarcodeValue, "Common_BarcodeError", R.string.Common_BarcodeError);
                }
            }
        }
    }

    /**
     * Fills the message with the scanned value, using custom text when enabled.
     */
    private void showBarcodeAlert(String barcodeValue, String messageKey, int messageResId) {
        String customMsg = CommonMethods.getCustomTxtIfNeeded(messageKey, messageResId, barcodeValue, getActivity());
        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", messageResId, messageKey, customMsg);
    }

    /**
     * When the server cannot be reached, the gift certificate type selector is hidden and made
     * inert, so the type stays at its current index.
     */
    private void updateUI(Boolean isServerAvailable) {
        if (isServerAvailable) {
            imgGCTrxTypeSel.setVisibility(View.VISIBLE);
        } else {
            imgGCTrxTypeSel.setVisibility(View.GONE);
            frameLayoutGCTrxType.setOnClickListener(null);
            imgGCTrxTypeSel.setOnClickListener(null);
        }
    }

    /**
     * Runs the price lookup on an io thread and updates the field on the main thread. A UOM price
     * also becomes originalPrice. On a tax-free inclusive line, the tax is then stripped with the
     * saved rate: 110.00 at 10 percent shows 100.00, and originalTax becomes 10.00.
     */
    private void executeItemPriceObservable(final boolean isUOMPrice, final double totalQuantity) {
        RxUtils.makeObservable(new Callable<Double>() {
            @Override
            public Double call() {
                if (isUOMPrice)
                    getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, totalQuantity);
                else
                    getPriceForNormalItem(invProduct.getProductKey(), totalQuantity);
                return itemPrice;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Double>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Double price) {
                if (isUOMPrice) {
                    setPriceUIForUOM();
                    originalPrice = price;
                    //check UOM change for tax free
                    if (taxFreeCheckbox.isChecked()) {
                        //tax free and inclusive case
                        if (invProduct.getIsInclusiveTaxed() == 1) {
                            if (originalTaxRate != 0) {
                                //remove the tax from the inclusive price
                                Double taxVal = originalTaxRate / 100 + 1;
                                double itemPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt) / taxVal;
                                originalTax = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt) - itemPrice;
                                itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(itemPrice));
                            }
                        }
                    }
                } else
                    setPriceForItemUI();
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
     * Adds tax at the given percentage, so 200.00 at 10 gives 220.00.
     */
    private double itemTotalAfterTaxCal(double itemPrice, double taxPercent) {
        return (itemPrice + (taxPercent * itemPrice) / 100);
    }

    /**
     * Sends each finished quantity edit to the quantity logic and recomputes totals. Edits made
     * while a new location is pending are ignored, because onResume is about to rebuild the
     * quantity logic.
     */
    private class CustomTextWatcherForQuantity implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!isLocationReceived) {

                // Text that StringUtils.isNullOrEmptyWithDot rejects skips the quantity logic,
                // leaving only increase enabled.
                if (!StringUtils.isNullOrEmptyWithDot(s.toString())) {
                    double baseQty = 0;
                    if (invUOM != null)
                        baseQty = invUOM.getBaseQuantity();
                    qtyLogicImp.handleTxtWatcherQty(Double.parseDouble(s.toString().trim()), baseQty, maxValue, allowNegativeInventory, invProduct.getIsNonStock());
                    updateDisTaxSurcharge();

                } else {

                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                }
            }
        }
    }

    /**
     * Any non-blank price text, typed or written by code after this watcher is attached, marks the
     * price as overridden and recomputes totals; clearing the field does neither.
     */
    private class CustomTextWatcherForPrice implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                if (!editable.toString().trim().equals("")) {
                    isPriceOverride = true;
                    updateDisTaxSurcharge();
                }
            }
        }
    }

    /**
     * Checks reachability off the main thread behind a progress dialog. Demo mode reports the
     * server unreachable without trying, and the result goes to updateUI.
     */
    private class ServerReachableAsyncTask extends BaseResultsAsyncTask<Boolean, String, String, Boolean> {
        public ServerReachableAsyncTask(AlertsListener mListener, ResultsListener<Boolean> mResultsListener) {
            super(mListener, mResultsListener);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressIndeterminateDialog();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean isServerAvail;
            if (AppPreferences.getDemoMode())
                isServerAvail = false;
            else
                isServerAvail = CommonMethods.isServerReachable();
            return isServerAvail;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            endProgressDialog();
            updateUI(aBoolean);
        }
    }
}
