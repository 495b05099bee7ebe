package com.allaza.ivendpos.zphoneSale;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.DuplicateSerialProductChooseAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphone.adapter.PhPurchaseProductListAdapter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhSaleDetailScreen extends BaseActivity implements
		View.OnClickListener, OnSocketDataArrivalListener, AbsListView.OnScrollListener,
		IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, KDCReaderListener, BaseDrawer.DrawerNavigationListener {

	private PhPurchaseProductListAdapter purchaseProductAdapter;
	private String trxType, transactionCustomerKey, previousSelectedActivityStr, businessDateStr, customerNameStr;
	private TextView toolbarTitleTransaction;
	private MotorolaScannerRegister scanReceiver;

	private class MotorolaScannerRegister extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String dataBarcode = intent.getExtras().getString(
					"com.motorolasolutions.emdk.datawedge.data_string");
			onDataArrived(dataBarcode.toCharArray());
		}
	}



	private void invokeItemEditScreen(InvProduct product) {

		Intent singleItemEditIntent = new Intent(PhSaleDetailScreen.this, ProductItemEditActivity.class);
		singleItemEditIntent.putExtra("ProductKey", product.getProductKey());
		singleItemEditIntent.putExtra("TransactionType", trxType);
		singleItemEditIntent.putExtra("IsFromEdit", false);
		singleItemEditIntent.putExtra("IsBarcodeMaskDetAvail", false);
		singleItemEditIntent.putExtra("IsSerialBatchAvail", false);
		Mylog.e("PhSaleDetails", "DefaultQty="+product.getDefaultQuantity());
		singleItemEditIntent.putExtra("DefaultQty", product.getDefaultQuantity());
		singleItemEditIntent.putExtra("AlternateUOMKey", product.getUpcAlternateUOMKey());
		singleItemEditIntent.putExtra("IsFromUPCTranslation", true);
		startActivity(singleItemEditIntent);

		if(CommonMethods.isRTL(this))
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		else overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
	}

    /**
     * Shows the selected customer's id and name in the toolbar. When the customer has changed,
     * re-prices the items (NAV ERP) and removes inclusive tax if the new customer is tax free.
     */
    private void setCustomerName(String oldCustomerId, String newCustomerId, String name) {

        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();

        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
        	
        	Mylog.e("PhSaleDetailScreen", "oldCustomerId="+transactionCustomerKey+"newCustomerId="+newCustomerId);
        	
        	if(newCustomerId != null && transactionCustomerKey != null && 
        			!newCustomerId.equalsIgnoreCase(transactionCustomerKey)) {
        		
        		new FetchTransactionSaleData(this).setCustomerPropertyAfterCustomerChange(businessDateStr, trxType); 
        		
        		//Re-calculate the system discount
        		ItemEditDBHelper dbHelper2 = new ItemEditDBHelper();
				dbHelper2.open();
				String erpSystem = dbHelper2.getERPSystemTypeFromEnterprise();
				
				Mylog.e("PhSaleDetailScreen", "erpSystem="+erpSystem+"common customerId="+IvendPOSApp.getSingletonObject().getCustomerKey());
				
				if(erpSystem != null && erpSystem.equalsIgnoreCase("NAV")) {
					
					ItemEditDiscountTaxCalculation itemDiscount;
					double itemDiscountAmt;
					LinkedHashMap<String, AddProductItemData> productItemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
		        	if(productItemDetails != null && productItemDetails.size() > 0) {
		        		ArrayList<String> keySet = new ArrayList<String>(productItemDetails.keySet());
		        		for(int count=0; count<keySet.size(); count++) {
		        			AddProductItemData productdata = productItemDetails.get(keySet.get(count));
		        			
		        			if(productdata.getOriginalPrice() == productdata.getProductPrice()) {
		        				double productPrice;
		        				if(productdata.getInvUOM() != null) {
		        					productPrice = dbHelper2.getPriceForUOMProduct(productdata.getProductKey(), 
		        							productdata.getInvProductData().getUOMGroupKey(), productdata.getInvUOM().getAlternateUOMKey(), 
		        							productdata.getTotalQuantity());
		        				} else{
		        					productPrice = dbHelper2.getPriceForItem(productdata.getProductKey(), 
		        							productdata.getTotalQuantity());
		        				}
		        				
		        				Mylog.e("PhSaleDetailScreen", "productPrice="+productPrice);
		        				
		        				productdata.setProductPrice(productPrice);
		        				productdata.setOriginalPrice(productPrice);
		        				
		        				if(productdata.getInvUOM() != null) {
		        					itemDiscountAmt = dbHelper2.getItemDiscountForNavisionERP(productdata.getInvUOM(), 
		        							productdata.getProductKey(), productdata.getTotalQuantity());
		        				} else
		        					itemDiscountAmt = dbHelper2.getItemDiscountForNavisionERP(null, 
		        							productdata.getProductKey(), productdata.getTotalQuantity());
		        			
		        				if(itemDiscountAmt != 0) {
		        					productdata.setSystemDiscountType("Percent");
		        					productdata.setSystemDiscountPercent(itemDiscountAmt);
		        					productdata.setSaleDiscountAmount(itemDiscountAmt);
		        					Mylog.i("ItemEdit", "systemDiscount="+itemDiscountAmt);
		        				} 
		        				
		        				if(productdata.getItemManualDiscountAmt() != 0) {
		        					if(itemDiscountAmt != 0) {
		        						itemDiscountAmt = ((productdata.getTotalQuantity()*productPrice)*(itemDiscountAmt))/100d;
		        						productdata.setSystemDiscountAmt(itemDiscountAmt);
		        					}
		        					productdata.setTotalDiscountAmt(productdata.getItemManualDiscountAmt()+itemDiscountAmt);
		        				} else {
		        					if(itemDiscountAmt != 0) {
	        							itemDiscountAmt = ((productdata.getTotalQuantity()*productPrice)*(itemDiscountAmt))/100d;
	        							productdata.setSystemDiscountAmt(itemDiscountAmt);
	        						}
		        					productdata.setTotalDiscountAmt(itemDiscountAmt);
		        				}
		        				
		        				itemDiscount = new ItemEditDiscountTaxCalculation(this);
		        				productdata = itemDiscount.getTotalItemEdit(productdata, trxType);
		        				productItemDetails.put(keySet.get(count), productdata);
		        			}
		        		}
		        		
		        		IvendPOSApp.getSingletonObject().setItemDetails(productItemDetails);
		        		invalidateSaleListView();
		        	}   
				}
				
				dbHelper2.close();

        		
        		CustomerFragmentDbHelper dbHelper3 = new CustomerFragmentDbHelper();
        		dbHelper3.open();
        		boolean isTaxFreeAllowed = dbHelper3.isAllowTaxFree(trxType, previousSelectedActivityStr, newCustomerId);
				dbHelper3.close();
				
				/** Remove Tax if Customer setup for Taxfree and not Gift Certificate transaction */ 
        		if(isTaxFreeAllowed && !trxType.equalsIgnoreCase("Gift Certificate")) {
        			LinkedHashMap<String, AddProductItemData> productItemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        			if(productItemDetails != null && productItemDetails.size() > 0) {
        				ArrayList<String> keySet = new ArrayList<String>(productItemDetails.keySet());
        				
        				for(int count=0; count<keySet.size(); count++) {
		        			AddProductItemData data = productItemDetails.get(keySet.get(count));
		        			
		        			if (data != null && data.getInvProductData().getIsInclusiveTaxed() == 1) {

								if (!data.isItemTaxFree()) {
									TaxCode taxCode = data.getTaxCodeData();
									if (taxCode != null) {
										
										data.setIsItemTaxFree(true);
										data.setOriginalTaxCodeKey(taxCode.getTaxCodeKey());
										data.setOriginalTaxRate(taxCode.getTaxRate());
										data.setOriginalTax(data.getItemTaxAmount());
										
										double price, netPrice;
										if(data.getProductPrice() != 0) {
											if(taxCode != null) {
												Double taxRate = 1.0;
												taxRate += taxCode.getTaxRate() / 100.0;
												netPrice = data.getProductPrice() / taxRate;
											} else
												netPrice = data.getProductPrice();
										} else
											netPrice = 0;
										
										price = CommonMethods.round(netPrice, 2, BigDecimal.ROUND_HALF_UP);
										data.setProductPrice(price);	
										data.setTaxCodeData(null);
									}	
								}

								// Recalculate the item totals
								ItemEditDiscountTaxCalculation itemCalculation = new ItemEditDiscountTaxCalculation(this);
								AddProductItemData itemData = itemCalculation.getTotalItemEdit(data, trxType);

								productItemDetails.put(keySet.get(count), itemData);
							}
        				}
        				
        				/** Set Product Item Details Adding Updated Item **/
        				IvendPOSApp.getSingletonObject().setItemDetails(productItemDetails);
        			}
        		}
			}

            /**Set Customer Name **/
            if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
                String customerId = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                String customerName = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
                Mylog.e("CustomerName", "CustomerName - " + customerName);
                if (customerName != null) {
                    if (customerName.length() > 15)
                        customerName = customerName.substring(0, 15);
                    if (customerId != null) {
                        String customerIdAndFirstName = customerId + "\n" + customerName;
                        SpannableString spanString = new SpannableString(customerIdAndFirstName);
                        spanString.setSpan(new RelativeSizeSpan(0.8f), customerId.length() + 1, customerIdAndFirstName.length(), 0);
                        Mylog.e("CustomerName", "CustomerName - " + customerIdAndFirstName);
                        toolbarTitleTransaction.setText(spanString);
                    }
                }
            }

            invalidateSaleListView();

            if (name.equals("SaleEdit")) {
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                if (trxTransaction != null) {
                    String customerId = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                    customerNameStr = trxTransaction.getCustomerName();

                    if(customerNameStr != null) {
                        String displayName = customerNameStr;
                        if (displayName.length() > 15)
                            displayName = displayName.substring(0, 15);
                        if (customerId != null) {
                            String customerIdAndFirstName = customerId + "\n" + displayName;
                            SpannableString spanString = new SpannableString(customerIdAndFirstName);
                            spanString.setSpan(new RelativeSizeSpan(0.8f), customerId.length() + 1, customerIdAndFirstName.length(), 0);
                            toolbarTitleTransaction.setText(spanString);
                        }
                    }
                }
            }
        }
        dbHelper.close();

		transactionCustomerKey = newCustomerId;
	}

	/**SerialNumber is already added or not.*/
	private boolean isSerialAlreadyAdded(String productKey, String productDetailNumber) {
		boolean isSerialAlreadyAdded = false;
		LinkedHashMap<String, AddProductItemData> lhmAddProduct = IvendPOSApp.getSingletonObject().getItemDetails();

		if(lhmAddProduct != null && lhmAddProduct.size() > 0) {
			ArrayList<AddProductItemData> itemList = getPurchaseProductData(lhmAddProduct);
			/** Check itemList and serial is already exist. **/
			if(itemList != null && itemList.size() > 0) {
				for(AddProductItemData addedItemData : itemList) {
					if(addedItemData != null && addedItemData.getProductKey().equalsIgnoreCase(productKey)
							&& addedItemData.getBatchSerialNumber() != null && !addedItemData.getBatchSerialNumber().equalsIgnoreCase("")) {
						if(addedItemData.getBatchSerialNumber().equals(productDetailNumber)) {
							isSerialAlreadyAdded = true;
							break;
						}
					}
				}
			}
		}
		return isSerialAlreadyAdded;
	}

	private void chooseDuplicateSerialProductAlert(final BarcodeScanResult barcodeScanResult, final String productDetailNumber, final boolean fastScanningIsAllowed) {

		final ArrayList<InvProduct> invProductArrayList = barcodeScanResult.getProductArrayList();
		final Dialog dialog = new Dialog(PhSaleDetailScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.payment_dis_sur_dialog_layout, null,false);

		dialog.setContentView(contentView);
		dialog.setCancelable(true);
		Button closeButton = (Button) dialog.findViewById(R.id.closeButton);
		ListView paymentList = (ListView) dialog.findViewById(R.id.paymentDetaillist);
		paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				dialog.dismiss();

				if(invProductArrayList.get(position).getIsSerialTracked() == 1 && barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() && isSerialAlreadyAdded(invProductArrayList.get(position).getProductKey(), invProductArrayList.get(position).getProductDetailNumber())) {
					String msgSerialAlreadyExist = CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, productDetailNumber, PhSaleDetailScreen.this);
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", msgSerialAlreadyExist);
				} else if(invProductArrayList.get(position).getIsSerialTracked() != 1 && invProductArrayList.get(position).getIsBatchTracked() != 1) {
					if(fastScanningIsAllowed) {
						if(invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC"))
							updateUIInFastScanningMode(invProductArrayList.get(position), true, null);
						else
							updateUIInFastScanningMode(invProductArrayList.get(position), false, null);
					} else {
						if(invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
							invokeItemEditScreen(invProductArrayList.get(position));
						} else
							invokeItemEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);
					}
				} else {
					if(barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() || barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Batch.getValue()) {
						if(fastScanningIsAllowed)
							updateUIInFastScanningMode(invProductArrayList.get(position), true, invProductArrayList.get(position).getProductDetailNumber());
						else
							invokeItemEditScreen(invProductArrayList.get(position).getProductKey(), false, true, invProductArrayList.get(position).getProductDetailNumber());
					} else {
						if(invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC"))
							invokeItemEditScreen(invProductArrayList.get(position));
						else
							invokeItemEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);
					}
				}
			}
		});


		TextView paymentDetailTitle = (TextView) dialog.findViewById(R.id.paymentDetailTitle);

		if(IvendPOSApp.isCustomTextNeeded) {
			IvendPOSApp.setCustomLangText("Common_Cancel", closeButton);
			IvendPOSApp.setCustomLangText("ItemEdit_SelectProduct", paymentDetailTitle);
		} else {
			paymentDetailTitle.setText(getResources().getString(R.string.ItemEdit_SelectProduct));
		}
		paymentList.setAdapter(new DuplicateSerialProductChooseAdapter(PhSaleDetailScreen.this, barcodeScanResult, productDetailNumber));
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 2 && resultCode == BaseActivity.RESULT_OK){
			
			if(data != null) {
				String customerKey = data.getStringExtra("CustomerKey");
				data.getStringExtra("CustomerId");

                Mylog.e("CUSTOMERID", "customerKey - " + customerKey);

        		String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
				
				setCustomerName(oldCustomerId, customerKey, "CustomerEdit");

			} else {

				String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				setCustomerName(oldCustomerId, oldCustomerId, "CustomerEdit");
			}
		}
		
		else if(requestCode == 1 && resultCode == BaseActivity.RESULT_OK){

			if(IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree()) {
				if(purchaseProductAdapter != null) {
					purchaseProductAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();
				}
			}

			if(data!=null){
				String customerKey = data.getStringExtra("CustomerKey");
	    		String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
	    		
				setCustomerName(oldCustomerId, customerKey, "SaleEdit");
			}
		}

		else if(requestCode == 2 && resultCode == BaseActivity.RESULT_OK){

			if(data != null) {
				String customerKey = data.getStringExtra("CustomerKey");
	    		String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);

				setCustomerName(oldCustomerId, customerKey, "CustomerSelect");
			}
		}
		
		else if(requestCode == 5 && resultCode == BaseActivity.RESULT_OK){

			finish();
		}
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view != null && view.findViewById(R.id.btnToDel) != null) {

			if (view.findViewById(R.id.imageArrowOneTimeCustomer) != null) {
                if (visibleItemCount != 1 && firstVisibleItem != 0) {
                    view.findViewById(R.id.btnToDel).setVisibility(View.GONE);
                    view.findViewById(R.id.imageArrowOneTimeCustomer).setVisibility(View.VISIBLE);
                }
            }
        }
    }

	/** Send broadcast intent from app to do scanning using trigger button. */
	private void motoRolaSendBroadCastIntentAction() {
		if (Build.MODEL.equalsIgnoreCase("TC55")) {
			Intent i = new Intent();
			i.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
			i.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER",
					"TOGGLE_SCANNING");
			sendBroadcast(i);
		}
	}

	/** Register the broadcast receiver for receiving the scan data using trigger scanning.
	 * */
	private void motoRolaBroadCastReceiverRegistration() {
		if (Build.MODEL.equalsIgnoreCase("TC55")) {
			scanReceiver = new MotorolaScannerRegister();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("ivendpos");
			intentFilter.addCategory("DEFAULT");
			registerReceiver(scanReceiver, intentFilter);
		}
	}

	/** UnRegister the broadcast receiver.
	 * */
	private void motoRolaBroadCastReceiverUnRegistration() {
		if (Build.MODEL.equalsIgnoreCase("TC55")) {
			if (scanReceiver != null)
				unregisterReceiver(scanReceiver);
		}
	}
}
