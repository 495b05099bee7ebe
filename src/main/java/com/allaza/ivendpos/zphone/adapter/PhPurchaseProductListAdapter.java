/*
 * Shows the current transaction's line items as list rows, with id, description, quantity, price,
 * discount, total and product image, and lets the user edit or delete a row. A row can be deleted
 * straight from its delete button, or from the trash icon after a yes/no dialog for which this
 * adapter is the listener; rowPosition carries the tapped row into the OK callback. Each delete
 * removes the item's fulfillment plan, drops its entry from the app-wide item map and from the
 * local list, refreshes the quantity array and the sale screen, and may send a delete to the Cayan
 * terminal. Positions index both the local list and the map's key order, so the two must stay in
 * the same order.
 */
package com.allaza.ivendpos.zphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.lazyImageLoader.ImageLoader;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.allaza.ivendpos.zphoneSale.ProductItemEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements the dialog listener itself, so the delete confirmation dialog calls back into
 * onDialogCancelClick and onDialogOkClick below.
 */
public class PhPurchaseProductListAdapter extends BaseAdapter implements OnCustomConflictDialogCancelOkListner {
    private ArrayList<AddProductItemData> mItemDataArray;
    private Activity context;
    /**
     * Stays -1 until an edit icon is tapped; after that it holds the last row sent to the edit
     * screen.
     */
    private int lvItemPosition = -1;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private String trxType;
    private CustomDialogForSimpleClassUseWithOk customDialogClass = null;
    /**
     * Written by the trash icon's click and read by onDialogOkClick; only the most recently tapped
     * row is kept.
     */
    private int rowPosition;
    /**
     * Name of the calling screen; getView compares it against fixed names to decide which row
     * icons are shown.
     */
    private String basePrevActivity;
    private PhSaleDetailScreen saleDetails;
    private String currencySymbol;
    /**
     * Read once in the constructor and left at 0 when no transaction exists then; the value 2
     * hides the edit icon for server-preview special orders.
     */
    private int isOrderEdited;

    /**
     * The currency symbol and order-edited flag are captured once here, so later changes to the
     * singleton are not reflected until a new adapter is built.
     */
    public PhPurchaseProductListAdapter(Activity context, ArrayList<AddProductItemData> mItemDataArray, String trxType, String prevActivityString, PhSaleDetailScreen saleDetails) {
        this.mItemDataArray = mItemDataArray;
        this.context = context;
        this.basePrevActivity = prevActivityString;
        this.trxType = trxType;
        this.saleDetails = saleDetails;
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
        if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
            isOrderEdited = IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited();
        } else {
            Mylog.i("Purchase", "TrxTransaction is null");
        }
    }

    /**
     * The count follows the local list, not the singleton map, so both must be changed together on
     * delete.
     */
    public int getCount() {
        return mItemDataArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows never go through getItem; getView and the click handlers read mItemDataArray
        // directly.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are inflated only when no recycled row is passed in; otherwise the holder comes back
     * from the tag, and all listeners are rebound so they capture this call's position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_one_time_customer, null);
            holder = new ViewHolder();
            holder.itemCode = (TextView) convertView.findViewById(R.id.itemCodeOneTimeCustomer);
            holder.description = (TextView) convertView.findViewById(R.id.descriptionOneTimeCustomer);
            holder.quantity = (TextView) convertView.findViewById(R.id.quantityOneTimeCustomer);
            holder.price = (TextView) convertView.findViewById(R.id.priceOneTimeCustomer);
            holder.discount = (TextView) convertView.findViewById(R.id.discountOneTimeCustomer);
            holder.total = (TextView) convertView.findViewById(R.id.totalOneTimeCustomer);
            holder.editDetailsImgView = (ImageView) convertView.findViewById(R.id.imageArrowOneTimeCustomer);
            holder.btnToDel = (Button) convertView.findViewById(R.id.btnToDel);
            holder.productImage = (ImageView) convertView.findViewById(R.id.productImage);
            holder.deleteTrashIcon = (ImageView) convertView.findViewById(R.id.deleteTrashIcon);
            // Fonts are applied only on first inflation, since a recycled row keeps them.
            CommonMethods.setFortRegular(context, holder.itemCode, holder.description, holder.quantity, holder.price, holder.discount, holder.total, holder.btnToDel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Without a stored image string, the loader is given a key built from the item id and the
        // row position instead.
        if (mItemDataArray.get(position).getProductImageString() != null) {
            imageLoader.DisplayImage(trxType, mItemDataArray.get(position).getProductImageString(), holder.productImage);
        } else {
            imageLoader.DisplayImage(trxType, mItemDataArray.get(position).getId() + position, holder.productImage);
        }
        holder.itemCode.setText(mItemDataArray.get(position).getId());
        holder.description.setText(mItemDataArray.get(position).getDescription());

        // An item allowing fractional quantity shows the formatted double; otherwise the quantity
        // is floored, so 2.7 is shown as 2.
        if (mItemDataArray.get(position).getInvProductData().getAllowFractionalQuantity() == 1) {
            holder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty) + ": "
                    + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getTotalQuantity()));
        } else {
            holder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty) + ": " + (int) Math.floor(mItemDataArray.get(position).getTotalQuantity()));
        }

        holder.price.setText(getCustomTxt("TransactionItem_Price", R.string.TransactionItem_Price) + ": " + currencySymbol
                + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getProductPrice()));

        // A discount line is always shown; a zero discount prints the formatted 0.0 with the
        // currency symbol.
        if (mItemDataArray.get(position).getTotalDiscountAmt() != 0) {
            holder.discount.setText(getCustomTxt("Receipt_Discount", R.string.Receipt_Discount) + ": " + currencySymbol
                    + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getTotalDiscountAmt()));
        } else {
            holder.discount.setText(getCustomTxt("Receipt_Discount", R.string.Receipt_Discount) + ": " + currencySymbol
                    + CommonMethods.getDoubleFormat(0.0));
        }

        // Deletes at once with no confirmation, using the position captured when this row was
        // bound.
        holder.btnToDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinkedHashMap<String, AddProductItemData> saleItemsMap = IvendPOSApp.getSingletonObject().getItemDetails();
                AddProductItemData addProductItemData = mItemDataArray.get(position);
                if (addProductItemData != null) {
                    deleteFulfillmentPlan(addProductItemData);
                }
                // Removes the map key at the same index as the row, relying on the map's insertion
                // order matching the list order.
                saleItemsMap.remove(new ArrayList<String>(saleItemsMap.keySet()).get(position));
                IvendPOSApp.getSingletonObject().setItemDetails(saleItemsMap);
                // Runs after the updated map is stored, so the recomputed quantities no longer
                // include the removed item.
                CommonMethods.setQuantityArray();
                mItemDataArray.remove(position);
                notifyDataSetChanged();
                // Called after the local removal and passed the removed item, which was read
                // before the list changed.
                deleteCayanLineItem(addProductItemData);
                saleDetails.invalidateSaleListView();
            }
        });

        // Only records the row and opens the confirmation dialog; the deletion itself happens in
        // onDialogOkClick.
        holder.deleteTrashIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rowPosition = position;
                customDialogClass = new CustomDialogForSimpleClassUseWithOk(context, PhPurchaseProductListAdapter.this);
                customDialogClass.show();
                // Button texts and visibility are adjusted after show(), on the already displayed
                // dialog.
                customDialogClass.setCancelButtonText(context.getResources().getString(R.string.Common_NO));
                customDialogClass.setOkButtonText(context.getResources().getString(R.string.Common_YES));
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.setDialogTitle((context.getResources().getString(R.string.Delete_Item)));
                customDialogClass.setDialogMessage(context.getResources().getString(R.string.Delete_Item_Message));
            }
        });

        // Exchange rows always show a total of 0.0 rather than the item's own total.
        if (trxType.equalsIgnoreCase("Exchange")) {
            holder.total.setText(getCustomTxt("Receipt_Total", R.string.Receipt_Total) + ": " + currencySymbol + CommonMethods.getDoubleFormat(0.0));
        } else {
            holder.total.setText(getCustomTxt("Receipt_Total", R.string.Receipt_Total) + ": " + currencySymbol + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getTotal()));

        }
        // For server previews of special orders the trash icon is hidden and the edit icon shows
        // unless isOrderEdited is 2; quotation and recall previews hide both; any other screen
        // shows the edit icon.
        if (basePrevActivity.equalsIgnoreCase("PreviewTransactionServer")) {
            if (trxType.equalsIgnoreCase("Special Order")) {
                if (isOrderEdited == 2) {
                    holder.editDetailsImgView.setVisibility(View.GONE);
                    holder.deleteTrashIcon.setVisibility(View.GONE);
                } else {
                    holder.deleteTrashIcon.setVisibility(View.GONE);
                    holder.editDetailsImgView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.editDetailsImgView.setVisibility(View.VISIBLE);
            }
        } else if (basePrevActivity.equalsIgnoreCase("QuotationPreview")) {
            holder.editDetailsImgView.setVisibility(View.GONE);
            holder.deleteTrashIcon.setVisibility(View.GONE);
        } else if (basePrevActivity.equalsIgnoreCase("PreviewRecall")) {
            holder.editDetailsImgView.setVisibility(View.GONE);
            holder.deleteTrashIcon.setVisibility(View.GONE);
        } else {
            holder.editDetailsImgView.setVisibility(View.VISIBLE);
        }
        holder.editDetailsImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map key at this index is what identifies the item to
                // ProductItemEditActivity, passed as PositionSelString along with the transaction
                // type and an edit flag.
                lvItemPosition = position;
                LinkedHashMap<String, AddProductItemData> saleItemsMap = IvendPOSApp.getSingletonObject().getItemDetails();
                ArrayList<String> keylist = new ArrayList<String>(saleItemsMap.keySet());
                Bundle bundle = new Bundle();
                bundle.putString("PositionSelString", keylist.get(lvItemPosition));
                bundle.putString("TransactionType", trxType);
                bundle.putBoolean("IsFromEdit", true);
                Intent productEditIntent = new Intent(context, ProductItemEditActivity.class);
                // The no-animation flag is followed by an explicit slide transition whose
                // direction depends on whether the layout is right-to-left.
                productEditIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                productEditIntent.putExtras(bundle);
                context.startActivity(productEditIntent);
                if (CommonMethods.isRTL(context)) {
                    context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                } else {
                    context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }
        });
        return convertView;
    }

    /**
     * Does nothing when the item has no fulfillment plan key; otherwise loads the plan from the
     * database, closes the helper, and has SalesEditCalculation remove it from the current
     * transaction's fulfillment list for this transaction item key, which needs a non-null
     * transaction.
     */
    private void deleteFulfillmentPlan(AddProductItemData addProductItemData) {
        if (!StringUtils.isNullOrEmpty(addProductItemData.getFulfillmentPlanKey())) {
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            FulfillmentPlan fulfillmentPlan = itemEditDBHelper.getFulfillmentPlan(addProductItemData.getFulfillmentPlanKey());
            itemEditDBHelper.close();
            SalesEditCalculation salesEditCalculation = new SalesEditCalculation(context);
            salesEditCalculation.deleteFulfillmentPlan(IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxTransactionFulfillmentArrayList(),
                    fulfillmentPlan, addProductItemData.getTransactionItemKey());
        }
    }

    @Override
    public void onDialogCancelClick() {
        // Only dismisses; rowPosition keeps its value until the next trash tap.
        customDialogClass.dismiss();
    }

    /**
     * Follows the same steps as the delete button, but finds the item through the map key at
     * rowPosition rather than from the local list.
     */
    @Override
    public void onDialogOkClick() {
        LinkedHashMap<String, AddProductItemData> saleItemsMap = IvendPOSApp.getSingletonObject().getItemDetails();
        ArrayList<String> keylist = new ArrayList<String>(saleItemsMap.keySet());
        AddProductItemData addProductItemData = saleItemsMap.get(keylist.get(rowPosition));
        if (addProductItemData != null) {
            deleteFulfillmentPlan(addProductItemData);
        }
        saleItemsMap.remove(keylist.get(rowPosition));
        IvendPOSApp.getSingletonObject().setItemDetails(saleItemsMap);
        CommonMethods.setQuantityArray();
        mItemDataArray.remove(rowPosition);
        notifyDataSetChanged();
        deleteCayanLineItem(addProductItemData);
        saleDetails.invalidateSaleListView();
    }

    /**
     * Sends a DELETEITEM request only when the Cayan switch is on, the Genius mini switch is off
     * and a transaction exists; context is cast to BaseActivity, so the adapter must be built with
     * one.
     */
    private void deleteCayanLineItem(AddProductItemData addProductItem) {
        if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
            if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                CayanRestSoapCall cayanRestSoapCal = new CayanRestSoapCall((BaseActivity) context, IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionKey(), addProductItem, "DELETEITEM", "", "", false);
                cayanRestSoapCal.execute();
            }
        }
    }

    /**
     * Caches row child views in the row's tag so findViewById runs only on first inflation.
     */
    public static class ViewHolder {
        TextView itemCode;
        TextView description;
        TextView quantity;
        TextView price;
        TextView discount;
        TextView total;
        ImageView editDetailsImgView;
        Button btnToDel;
        ImageView productImage;
        ImageView deleteTrashIcon;


    }

    /**
     * Uses the app's custom language text for the key when custom text is enabled, otherwise the
     * bundled string resource.
     */
    private String getCustomTxt(String key, int id) {
        return IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(key, context, id) : context.getResources().getString(id);
    }


    // Returns the stored image string, or else the path of a local product image file if one exists.
    private String getProductBase64String(String productId) {
        Mylog.e("PhProductAdapter", "productId=" + productId);
        InvProductDBHelper mProductDBHelper = new InvProductDBHelper();
        mProductDBHelper.open();
        String img = mProductDBHelper.getProductImageString(productId);
        mProductDBHelper.close();
        // A stored string is returned whether or not demo mode is on, so the flag does not change
        // the result.
        if (AppSharedPreferences.getBoolean("DemoMode", false) && img != null) {
            return img;
        } else {
            if (img != null) {
                return img;
            } else {
                // The fallback looks under the app's external files directory, for example product
                // 42 maps to ProductImage/42.png there, and null is returned if that file is
                // missing.
                String imgPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ProductImage"
                        + File.separator + productId + ".png";
                if (new File(imgPath).exists()) {
                    return imgPath;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Only the local list reference is replaced; the singleton map is untouched, so the new list
     * must follow the map's order for edits and deletes to hit the right key.
     */
    public void swapItems(ArrayList<AddProductItemData> itemList) {
        this.mItemDataArray = itemList;
        notifyDataSetChanged();
    }
}
