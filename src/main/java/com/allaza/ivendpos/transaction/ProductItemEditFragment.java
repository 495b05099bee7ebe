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

/**
 * Hosts the item edit screen. Data loads on a background thread and the views are set up only
 * after it arrives, so callers should check isInitCompleted before relying on any view or loaded
 * field.
 */
public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener,
        OnCashBackBalanceListener,
        OnCustomDialogCancelOkListner,
        ItemEditLogic.ItemLogicListener {
    private OnPurchaseItemListener purchaseItemListener;

    private boolean isFromEdit, isPriceOverride, isTaxOverride, isPercentSel = true, allowNegativeInventory = false, isUseDefaultLocation;
    private boolean isFlipperVisible = false, isCheckedDialog, isSalesPersonNotSelWarnShown, isSalesPersonMandatory;
    private boolean isInitCompleted, isInvUOMDataReceived, isLocationEnabledEnterprise, isLocationEnabledWarehouse, isLocationReceived;
    private double itemPrice, productCost, afterDiscount, discountAmount = 0.0, maxValue, systemDiscount;
    private int isCustomerTaxExempt, gcTrxTypeInt;
    private double originalPrice, originalTax, originalTaxRate;
    private QuantityLogicImplementation qtyLogicImp;
    private ItemEditSurchargeCalculation surchargeCal;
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
    private InvLocationModel invLocationModel, invSaleLocationModel, invRefundLocationModel;
    private InvProduct invProduct;
    private InvBatchLocation invBatchLocation;
    private BarcodeObjectFetchedModel barcodeMaskDet;
    private boolean isAllowTaxFree;
    private boolean isCostProtectionOverride;//if cost protection will be shown or not
    private String currencySymbol, warehouseKey,
            trxType,//Transaction Type
            previousActivity,
            positionSelectedKey,
            originalTaxCodeKey,
            storedPriceGcType,
            whichAlertDialog;

    private ArrayList<AttributeList> lineAttributeList;
    private FulfillmentPlan fulfillmentPlan;

    private TaxCode taxCodeData;
    private InvUOM invUOM;

    private String TAG = ProductItemEditFragment.class.getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnPurchaseItemListener. Any other host fails here
            // at attach time with a ClassCastException rather than later on first use.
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
        // The layout is inflated here, before the fragment's view is requested, with no parent and
        // without attaching. This lets the progress bar and scroll view be toggled once loading
        // finishes.
        viewer = layoutInflater.inflate(R.layout.product_item_edit, null, false);
        progressBar = (ProgressBar) viewer.findViewById(R.id.progress_bar);
        scrollView = (ScrollView) viewer.findViewById(R.id.scrollview);
        viewDivider = viewer.findViewById(R.id.view_divider);
        // getInitData runs on the io scheduler and the UI set-up runs on the main thread. The
        // fields filled in the background are read only after onNext is delivered.
        getItemEditObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        // The content is swapped in only after loading succeeds. If loading fails,
                        // onError does nothing, so the progress bar stays visible and
                        // isInitCompleted stays false.
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        intiToolBarAndNavDrawer();
                        initializeUIComponent();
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
     * Wraps getInitData in an Observable so the caller chooses the threads; here it is subscribed
     * on the io scheduler.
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
     * Reads the fragment arguments and the database to prepare the line being edited or added. It
     * always returns true; any exception thrown goes to the subscriber's onError. TransactionType
     * is required for every path, since trxType is compared without a null check.
     */
    private boolean getInitData() {
        InvProductDBHelper invProductDBHelper;
        String locationKey;

        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromEdit = bundle.getBoolean("IsFromEdit");
            invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            isLocationEnabledEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
            // get warehouse key
            warehouseKey = invProductDBHelper.getWarehouseKey();
            isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseKey);
            // The default-location flag is read only when locations are enabled for both the
            // enterprise and the warehouse; otherwise it stays false.
            if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {
                isUseDefaultLocation = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseKey);
            }

            // There are three sources for the product. An existing line is looked up by its
            // position key, a barcode-mask result is used next, and otherwise the product is
            // loaded by key.
            if (isFromEdit) {
                positionSelectedKey = bundle.getString("PositionSelString");
                trxType = bundle.getString("TransactionType");
                if (IvendPOSApp.getSingletonObject().getItemDetails() != null) {
                    addProductItemEditData = (AddProductItemData) IvendPOSApp.getSingletonObject().getItemDetails().get(positionSelectedKey);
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
                            // With a location, the batch is looked up within that location. If the
                            // record names its own non-empty location, that location replaces the
                            // default one.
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
                            // Without a location, the batch is looked up by warehouse and number
                            // only.
                            bth = itemEditDBHelper.getInvBatch(invProduct.getProductKey(), warehouseKey, number);
                            invBatch = bth;
                            Mylog.i(TAG, "BatchNumber=" + invBatch.getBatchNumber());
                        }
                    } else if (invProduct.getIsSerialTracked() == 1) {
                        if (invLocationModel != null) {
                            // The serial lookup follows the same location rules as the batch
                            // lookup above. It passes null for the location when none is selected.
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
                // A UPC translation overrides the product's default quantity and alternate UOM
                // key. A missing DefaultQty becomes 0.0.
                if (bundle.getBoolean("IsFromUPCTranslation", false))
                {
                    invProduct.setDefaultQuantity(bundle.getDouble("DefaultQty",0.0));
                    invProduct.setUpcAlternateUOMKey(bundle.getString("AlternateUOMKey"));

                }
            }

            // These settings are read through the helper opened above, before it is closed below.
            allowNegativeInventory = invProductDBHelper.isNegativeInventoryAllowed();
            isSalesPersonNotSelWarnShown = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            isSalesPersonMandatory = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            isCustomerTaxExempt = invProductDBHelper.isCustomerTaxExempt(IvendPOSApp.getSingletonObject().getCustomerKey());
            isCostProtectionOverride = invProductDBHelper.isManagerCostOverrideEnabled();
            isAllowTaxFree = invProductDBHelper.isAllowTaxFree();
            // The product cost is fetched only when manager cost override is enabled; otherwise
            // productCost stays 0.0.
            if (isCostProtectionOverride) {
                productCost = invProductDBHelper.getProductCost(invProduct.getCostingMethod(),
                        invProduct.getCostingSubMethod(), invProduct.getProductKey(), warehouseKey);
                Mylog.i("ProductEdit", "ProductCost=" + productCost);
            }
            // This closes the helper opened at the start of the bundle branch; no branch above
            // closes it.
            invProductDBHelper.close(); // close the database

        }

        //Perform DB Operations
        performDBOps();
        getDiscountForNav();
        fetchBaseUOM();
        // Only new lines are priced here, for a quantity of 1.0. A product with a base UOM is
        // priced through the UOM group, and other products use the normal item price. Edited lines
        // are not repriced.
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
     * Looks up the system discount for new lines only. Edited lines skip this lookup and leave
     * systemDiscount unchanged.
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
     * Prepares the tax code, salesperson, line attributes and fulfillment plan for a new line. For
     * an edited line, only its stored fulfillment plan is reloaded.
     */
    private void performDBOps() {
        // The factory may return null for a transaction type or product; each use below is
        // guarded.
        BaseFulfillmentPlan baseFulfillmentPlan = FulfillmentFactory.createFulfillmentPlan(trxType, invProduct);
        if (!isFromEdit) {
            // Gift certificates get no default tax code, so taxCodeData stays null for them.
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {
                TaxCodeCalLogicDBHelper taxCodeLogicDBHelper = new TaxCodeCalLogicDBHelper();
                taxCodeLogicDBHelper.open();
                taxCodeData = taxCodeLogicDBHelper.switchDefaultTaxCalculation(invProduct.getProductKey(), IvendPOSApp.getSingletonObject().getCustomerKey());
                taxCodeLogicDBHelper.close();
            }
            // The salesperson defaults to the one already set on the transaction, if any.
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
                // The plan is looked up only when the line has a non-empty fulfillment plan key.
                // Otherwise fulfillmentPlan stays null.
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
     * Forwards asynchronous results to updateUI.
     */
    private ResultsListener resultsListener = new ResultsListener<Boolean>() {
        @Override
        public void updateResults(Boolean data) {
            updateUI(data);
        }
    };
}
