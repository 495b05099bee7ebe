package com.allaza.ivendpos.transaction;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerEditFragmentScreen;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.interfacePkg.OnCouponIssueListener;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.interfacePkg.OnProductDetailsListener;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.interfacePkg.OnScanConfigurationListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.interfacePkg.ProductViewListener;
import com.allaza.ivendpos.interfacePkg.SaleEditEventsListener;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyCustomerEditFragmentScreen;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.LineAttributeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.TransactionSurchargeListFragment;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

// Receives data from scanners, sockets and the sales, customer and attribute screens,
// and routes each result to the fragment currently shown.
public class ProductTransactionActivity extends BaseActivity implements
        OnProductDetailsListener, OnPurchaseItemListener,
                                                               OnAddProductScreenListener,
                                                               OnCustomerSelectionListener,
                                                               OnCustomerDataListener,
                                                                OnSocketDataArrivalListener,
        OnTransactionDataListener, OnIdtechBluetoothMsgListener, OnCouponIssueListener, OnLoyaltyCustomerListener,
        IngenicoBarCodeInterface, OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener,
        OnAnalyticChangeListener, ProductViewListener, CustomerContactFragmentScreen.CustomerContactListener,
        CustomerAddressFragmentScreen.CustomerAddressListener,
        SaleEditEventsListener,SaleAttributeEventsListener,AttributeEventsListener{


    private Fragment fragment;
    private String prevSelectedActivity;
    private FragmentTransaction transaction;
    private String trxType;
    /**
     * Starts as an untagged placeholder rather than null. It is reassigned when a fragment is
     * placed in the right pane, and most result handlers route by its tag.
     */
    private Fragment rightCurrentFragment = new Fragment();
    /**
     * isSalesEditScreenOn decides whether a scan becomes a coupon or loyalty ID or a barcode
     * lookup. isSocketScannedItemAlreadyVisible keeps repeated scans from re-running the pane
     * transition.
     */
    private boolean isItemEditFragmentVisible = false, isSocketScannedItemAlreadyVisible = false,isSalesEditScreenOn = false,isCustomerEditScreenOn = false;
    @Override
        public void onDataArrived(char[] resultData) {
            // Scans after a return from "PreviewTransactionServer" are handled only for a "Special
            // Order" whose order is marked edited (flag 1). Every other scan in that state is
            // ignored.
            if (prevSelectedActivity != null && prevSelectedActivity.equalsIgnoreCase("PreviewTransactionServer")) {

                if (trxType.equalsIgnoreCase("Special Order")) {

                    if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1) {

                        // While the sale edit screen is open, the scan is not looked up as a
                        // barcode. Its trimmed text goes to that screen as a coupon or loyalty ID.
                        if (isSalesEditScreenOn) {
                            FragmentManager fragmentManager = getFragmentManager();
                            if (fragmentManager != null) {
                                String socketData = new String(resultData).trim();
                                SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                                saleEditTransactionFragment.setCouponLoyaltyIDSocket(socketData);
                            }
                        } else {
                            // The helper is opened for the lookup and closed before the result is
                            // dispatched. The scan handler therefore never holds it open.
                            BarcodeScannerHelper helper = new BarcodeScannerHelper();
                            helper.open();
                            BarcodeScanResult barcodeScanResult = helper.getBarcodeScanResult(new String(resultData).trim(), trxType);
                            helper.close();
                            onTransactionBarcodeDataReceived(barcodeScanResult, new String(resultData).trim(), false);
                        }

                    }
                }

            } else {

                if (isSalesEditScreenOn) {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        String socketData = new String(resultData).trim();
                        SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                        saleEditTransactionFragment.setCouponLoyaltyIDSocket(socketData);
                    }
                }else{
                    TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                    // A layby scan needs a layby plan on the current transaction. Until one is
                    // set, the scan raises an alert and adds nothing. If the transaction itself is
                    // null, the lookup still runs.
                    if (trxType.equalsIgnoreCase("Layby")) {
                        if (trxTransaction != null && trxTransaction.getLaybyPlan() == null) {
                            showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);

                        } else {
                            BarcodeScannerHelper helper = new BarcodeScannerHelper();
                            helper.open();
                            BarcodeScanResult barcodeScanResult = helper.getBarcodeScanResult(new String(resultData).trim(), trxType);
                            helper.close();
                            onTransactionBarcodeDataReceived(barcodeScanResult, new String(resultData).trim(), false);
                        }
                    } else {
                        BarcodeScannerHelper helper = new BarcodeScannerHelper();
                        helper.open();
                        BarcodeScanResult barcodeScanResult = helper.getBarcodeScanResult(new String(resultData).trim(), trxType);
                        helper.close();
                        onTransactionBarcodeDataReceived(barcodeScanResult, new String(resultData).trim(), false);
                    }
                }

            }
        }

    /**
     * Adds a scanned coupon to the issued-coupon list, either directly or through the coupon edit
     * screen.
     */
    private void updateIssueCouponList(CouponIssued couponIssued) {
        // In fast scanning mode the coupon is added at quantity 1 with an empty comment, and no
        // screen is opened.
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            // Fast scanning adds the coupon straight to the list without opening the edit screen
            couponIssued.setQuantity(1);
            couponIssued.setComment("");
            LinkedHashMap couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            if (couponIssueDet != null && couponIssueDet.size() > 0) {
                // A coupon key already in the map is stored again under "key-counter", so each
                // scan stays a separate entry. For example, with "C1" present and itemIdNum 5, the
                // new entry is "C1-5" and the counter becomes 6. A third scan of "C1" then becomes
                // "C1-6".
                if (couponIssueDet.containsKey(couponIssued.getCouponKey())) {
                    int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                    couponIssueDet.put(couponIssued.getCouponKey() + "-" + itemIdNum, couponIssued);
                    IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum + 1);
                } else {
                    // The map is a LinkedHashMap, so entries keep scan order in the coupon list.
                    couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
                }
            } else {
                // A null or empty map is replaced with a fresh one, so the first coupon always
                // goes in under its plain key.
                couponIssueDet = new LinkedHashMap<>();
                couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
            }
            // The map is written back to the app singleton so that a newly created map becomes the
            // shared one.
            IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDet);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                // The product details screen redraws its coupon list from the shared map just
                // updated.
                purchaseProductDetailsScreen.invalidateCouponListView();
            }
        } else {
            // Outside fast scanning mode, the coupon edit screen replaces whatever is in the right
            // pane. It is marked as opened from a scan and not from an edit.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("CouponKey", couponIssued.getCouponKey());
            bundle.putBoolean("IsFromEdit", false);
            bundle.putBoolean("IsFromScan", true);
            CouponAddProductFragment couponAddProductFragment = new CouponAddProductFragment();
            couponAddProductFragment.setArguments(bundle);
            transaction.replace(R.id.cust_sales_items_edit_Fragment, couponAddProductFragment, "CouponAddFragment");
            transaction.commit();
            // This is recorded as the current right-pane fragment, so tag-based routing of later
            // results follows the coupon screen.
            rightCurrentFragment = couponAddProductFragment;
            // The transition runs only for the first scan-opened screen. Later scans replace the
            // pane content without running it again.
            if (!isSocketScannedItemAlreadyVisible) {
                onFragmentTransition();
            }
            isItemEditFragmentVisible = true;
            isSocketScannedItemAlreadyVisible = true;
            // The coupon screen has replaced the sale or customer edit screen, so their icons are
            // deselected. Both flags are then cleared, and later scans go to barcode lookup
            // instead of the sale edit screen.
            if (isSalesEditScreenOn) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                    purchaseProductDetailsScreen.setIconDeSelected("SalesEdit");
                }
            }
            if (isCustomerEditScreenOn) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                    purchaseProductDetailsScreen.setIconDeSelected("CustomerEdit");
                }
            }
            isCustomerEditScreenOn = false;
            isSalesEditScreenOn = false;
        }
    }

    @Override
    public void OnLaybyPlanDataReceived(LayByPlan layByPlan) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
            isSalesEditScreenOn = true;
            saleEditTransactionFragment.onReceiveResult("LayByPlan", layByPlan, null, null);
        }
    }

    @Override
    public void onSalesPersonDataReceived(LbrUser salesPerson) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null) {
                if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                    ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                    isItemEditFragmentVisible = true;

                    productItemEditFragment.onReceiveResult("SalesPerson", null, salesPerson);
                } else if (rightCurrentFragment.getTag().trim().equals("SaleEditTransaction")) {
                    SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                    isSalesEditScreenOn = true;
                    saleEditTransactionFragment.onReceiveResult("SalesPerson", null, null,salesPerson);
                }
            }
        }
    }

    @Override
    public void onBatchDataReceived(InvBatch invBatch) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;

                // Batch and serial results share one call on the item edit screen. The unused
                // argument is passed as null.
                productItemEditFragment.onReceiveResultOfSerialBatch(invBatch,null);
            }}
    }

    @Override
    public void onBatchLocationDataReceived(InvBatchLocation invBatchLocation) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onReceiveInvBatchLocationData(invBatchLocation);
            }}
    }

    @Override
    public void onSerialDataReceived(InvSerial invSerial) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onReceiveResultOfSerialBatch(null,invSerial);
            }}

    }

    @Override
    public void onSurchargeDataReceived(TrxTransactionSurcharge trxTransactionSurcharge) {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {

            TransactionSurchargeListFragment transSurchargeListFrag = (TransactionSurchargeListFragment) fragmentManager.findFragmentByTag("TransactionSurchargeListFragment");
            transSurchargeListFrag.updateSurchargeList(trxTransactionSurcharge);

        }


    }

    @Override
    public void onTaxCodeDataReceived(int taxCodeId, TaxCode taxCodeObj) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onReceiveResult("TaxCode",taxCodeObj,null);
            }}
    }

    @Override
    public void onUOMDataReceived(int uomId, InvUOM invUOMObj) {
   FragmentManager fragmentManager = getFragmentManager();
       if (fragmentManager != null) {
     if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

        ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
         isItemEditFragmentVisible = true;
         productItemEditFragment.onReceiveInvUOMData(invUOMObj);
     }}
    }

    @Override
    public void onGCTrxTypeReceived(int gcTrxtypeID) {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;

                productItemEditFragment.onReceiveGCTrxType(gcTrxtypeID);

            }}

    }

    @Override
    public void onLineAttributeDataReceived(ArrayList<AttributeList> attributeLists) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.setLineAttributeValues(attributeLists);
            }}
    }

    @Override
    public void onSaleAttributeDataReceived(ArrayList<AttributeList> saleAttributeLists) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().trim().equals("SaleEditTransaction")) {

                SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                isSalesEditScreenOn = true;
                saleEditTransactionFragment.setSaleAttributeValues(saleAttributeLists);
            }}
    }

    @Override
    public void onAttributeValidValuesDataReceived(String seqNo, String itemCode, String key, boolean isSaleAttr) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(isSaleAttr){
                Mylog.i("AttrValidValues","SaleAttributeFragment attributeKey"+"="+key);
                SaleAttributeFragment saleAttributeFragment = (SaleAttributeFragment) fragmentManager.findFragmentByTag("SaleAttributeFragment");
                saleAttributeFragment.updateAttributeValidValues(seqNo,itemCode,key);

            }else {
                Mylog.i("AttrValidValues","LineAttributeFragment sequenceNo"+"="+key);
                LineAttributeFragment lineAttributeFragment = (LineAttributeFragment) fragmentManager.findFragmentByTag("LineAttributeFragment");
                lineAttributeFragment.updateAttributeValidValues(seqNo, itemCode, key);
            }
        }
    }

    @Override
    public void onWarehouseIdReceived(String warehouseId, String deliveryLocId, String deliverylocCode) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
            isSalesEditScreenOn = true;
            saleEditTransactionFragment.setDeliveryLocationWarehouseId(warehouseId, deliveryLocId, deliverylocCode);
        }

    }

    @Override
    public void onSurchargeListReceived(ArrayList<TrxTransactionSurcharge> surchargeList, boolean isForSalesEdit) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (isForSalesEdit) {
                SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                isSalesEditScreenOn = true;
                saleEditTransactionFragment.onSurchargeListReceived(surchargeList);
            } else {
                if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                    ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                    isItemEditFragmentVisible = true;
                    productItemEditFragment.onSurchargeListReceived(surchargeList);
                }
            }
        }
    }

    @Override
    public void onLocationReceived(InvLocationModel invLocationModel, String LocationType) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onLocationDataReceived(invLocationModel, LocationType);
            }
        }
    }

    @Override
    public void onFulPlanReceived(FulfillmentPlan fulfillmentPlan) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onFulfillmentPlanReceived(fulfillmentPlan);
            }
        }

    }

    @Override
    public void onAttributeCustomerReceived(String id, String names, String accountCodes) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleAttributeFragment saleAttributeFragmentFragment = (SaleAttributeFragment) fragmentManager.findFragmentByTag("SaleAttributeFragment");
            saleAttributeFragmentFragment.updateCustomer(id,names,accountCodes);
        }
    }

    @Override
    public void onAttributeProductReceived(String productId, String productName, String productCode) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleAttributeFragment saleAttributeFragmentFragment = (SaleAttributeFragment) fragmentManager.findFragmentByTag("SaleAttributeFragment");
            saleAttributeFragmentFragment.updateProduct(productId, productName, productCode);
        }    }

    @Override
    public void onCustomerCountryReceived(Country country, String targetFragment, boolean isFromCustomerAddress) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null && (rightCurrentFragment.getTag().equals("CustomerEditFragment") || rightCurrentFragment.getTag().equals("CustomerNameFragment"))) {
                if(targetFragment.equals("CustomerAddressFragment")) {
                    CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) fragmentManager.findFragmentByTag("CustomerAddress");
                    customerAddressFragmentScreen.onCountryReceived(country);
                }else if(targetFragment.equals("CustomerContactFragment")) {
                    CustomerContactFragmentScreen customerContactFragmentScreen = (CustomerContactFragmentScreen) fragmentManager.findFragmentByTag("CustomerContact");
                    customerContactFragmentScreen.countryCodeReceived(country);
                }
            } else {
                LoyaltyCustomerEditFragmentScreen loyaltycustomerEditFragment = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
                if (country != null) {
                    loyaltycustomerEditFragment.setCountry(country);
                } else {
                    loyaltycustomerEditFragment.setCountry(null);
                }

            }
        }
    }

    @Override
    public void onCustomerStateReceived(StateList stateListObj, boolean isFromCustomerAddress) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null && rightCurrentFragment.getTag().equals("CustomerEditFragment")) {
                CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) fragmentManager.findFragmentByTag("CustomerAddress");
                customerAddressFragmentScreen.onStateReceived(stateListObj);
            } else {
                LoyaltyCustomerEditFragmentScreen loyaltycustomerEditFragment = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
                if (stateListObj != null) {
                    loyaltycustomerEditFragment.setState(stateListObj);
                } else {
                    loyaltycustomerEditFragment.setState(null);
                }
            }

        }
    }

    @Override
    public void onCustomerGroupReceived(CusCustomerGroup cusCustomerGroup, boolean isLoyaltyCustomer,String subGroupCode) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null && rightCurrentFragment.getTag().equals("CustomerEditFragment")) {
                CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) fragmentManager.findFragmentByTag("CustomerEditFragment");
                isItemEditFragmentVisible = true;

                customerEditFragmentScreen.onCustomerGroupReceived(cusCustomerGroup,subGroupCode);
            } else {
                LoyaltyCustomerEditFragmentScreen loyaltycustomerEditFragment = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
                loyaltycustomerEditFragment.setCustomerGroup(cusCustomerGroup);
            }
        }
    }

}
