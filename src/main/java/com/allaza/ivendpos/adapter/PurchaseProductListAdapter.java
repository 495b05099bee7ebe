/*
 * Backs a purchase list screen with one row per product item, or per issued coupon when the
 * transaction type is "Coupon Issue". Rows show code, description, quantity, price, discount,
 * total and an image, with edit and delete controls whose visibility depends on the screen the
 * list was opened from. Deleting a row (at once through the inline button, or through a
 * confirmation dialog opened by the trash icon) takes the row's quantity off the app-wide
 * taken-quantity map and removes the matching entry, by list position, from the shared item or
 * coupon detail map. For products it can also drop a fulfillment plan and send a delete to Cayan;
 * afterwards it notifies the product details listener. The dialog path stores the tapped position
 * in rowPosition, and customDialogOk later reads it.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnProductDetailsListener;
import com.allaza.ivendpos.lazyImageLoader.ImageLoader;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PurchaseProductListAdapter extends CxsBaseAdapter {

    /**
     * Product rows used whenever trxType is not "Coupon Issue"; swapItems replaces the whole list,
     * and deletions here never remove from it directly.
     */
    private ArrayList<AddProductItemData> mItemDataArray = new ArrayList<>();

    /**
     * Coupon rows used only in "Coupon Issue" mode; deletions remove from this list in place.
     */
    private ArrayList<CouponIssued> couponIssuedArray = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity context;
    private CustomDialogClass customDialogClass = null;
    private String currencySymbol;
    /**
     * Read once in the constructor and left at 0 when there is no current transaction; a value of
     * 2 hides both row icons for special orders previewed from the server.
     */
    private int isOrderEdited;
    /**
     * Position of the row whose trash icon was tapped last; customDialogOk deletes this row, so it
     * must be set before that method runs.
     */
    private int rowPosition;
    private String trxType="";
    private OnProductDetailsListener productDetailsListener;
    /**
     * Handed to every confirmation dialog created by a trash-icon click.
     */
    private OnCustomDialogCancelOkListner cancelOkListner;
    /**
     * Name of the calling screen; getView matches it against fixed names to decide which row
     * controls show.
     */
    private String basePrevActivity="";
    private ImageLoader imageLoader;



    /**
     * The currency symbol and order-edited flag are captured here only once, so later changes to
     * the app singleton do not reach an existing adapter.
     */
    public PurchaseProductListAdapter(Activity context, OnCustomDialogCancelOkListner customDialogCancelOkListner, ArrayList<AddProductItemData> mItemDataArray, OnProductDetailsListener productDetailsListener,
                                      String trxType, ArrayList<CouponIssued> couponIssuedArray, String basePrevActivity) {
        super();
        this.context = context;
        this.cancelOkListner = customDialogCancelOkListner;
        this.mItemDataArray = mItemDataArray;
        this.couponIssuedArray = couponIssuedArray;
        this.trxType = trxType;
        this.basePrevActivity = basePrevActivity;
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        this.productDetailsListener = productDetailsListener;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null)
            isOrderEdited = IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited();
        imageLoader=new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // The row count follows the mode: coupon mode counts coupons, every other type counts
        // product items.
        if(trxType.equalsIgnoreCase("Coupon Issue")){
            return couponIssuedArray.size();
        }else
        {
            return mItemDataArray.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView;
        ViewHolder holder = null;

        // Standard view recycling: a new row is inflated with its holder stored in the tag, while
        // a recycled row reuses its holder.
        if (convertView == null) {

            rowView = mInflater.inflate(R.layout.list_item_one_time_customer, null);

            holder = new ViewHolder();

            holder.itemCode = (TextView) rowView.findViewById(R.id.itemCodeOneTimeCustomer);
            holder.description = (TextView) rowView.findViewById(R.id.descriptionOneTimeCustomer);
            holder.quantity = (TextView) rowView.findViewById(R.id.quantityOneTimeCustomer);
            holder.price = (TextView) rowView.findViewById(R.id.priceOneTimeCustomer);
            holder.discount = (TextView) rowView.findViewById(R.id.discountOneTimeCustomer);
            holder.total = (TextView) rowView.findViewById(R.id.totalOneTimeCustomer);
            holder.editDetailsImgView = (ImageView) rowView.findViewById(R.id.imageArrowOneTimeCustomer);
            holder.btnToDel = (Button) rowView.findViewById(R.id.btnToDel);
            holder.productImage = (ImageView) rowView.findViewById(R.id.productImage);
            holder.deleteTrashIcon = (ImageView) rowView.findViewById(R.id.deleteTrashIcon);

            // Fonts are set only on inflation because a recycled row keeps them.
            CommonMethods.setFortDisplayBold(context, holder.description);
            CommonMethods.setFortRegular(context, holder.itemCode, holder.quantity, holder.price, holder.discount, holder.total,holder.btnToDel);

            rowView.setTag(holder);

        } else {

            rowView = convertView;

            holder = (ViewHolder) rowView.getTag();

        }


        // Coupon mode; the case-insensitive match means "coupon issue" also selects this branch.
        if(trxType.equalsIgnoreCase("Coupon Issue")){
            // Coupons have no product key, so the loader gets only the transaction type and a null
            // key.
            imageLoader.DisplayImage(trxType, null, holder.productImage);
            holder.itemCode.setText(couponIssuedArray.get(position).getId());
            holder.description.setText(couponIssuedArray.get(position).getDescription());
            holder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty) + ": " + couponIssuedArray.get(position).getQuantity());
            // Coupon rows have no pricing data, so price, discount and total always show zero.
            holder.price.setText(getCustomTxt("TransactionItem_Price",R.string.TransactionItem_Price)+": "+ currencySymbol + CommonMethods.getDoubleFormat(0));
            holder.discount.setText(getCustomTxt("Receipt_Discount",R.string.Receipt_Discount)+": "+ currencySymbol + CommonMethods.getDoubleFormat(0));
            holder.total.setText(getCustomTxt("Receipt_Total",R.string.Receipt_Total)+": "+ currencySymbol + CommonMethods.getDoubleFormat(0));

            // The trash icon deletes nothing here; it only remembers the position and opens a
            // Yes/No dialog, and customDialogOk does the removal.
            holder.deleteTrashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowPosition = position;
                    customDialogClass = new CustomDialogClass(context,cancelOkListner);
                    customDialogClass.show();
                    customDialogClass.setCancelButtonText(context.getResources().getString(R.string.Common_NO));
                    customDialogClass.setOkButtonText(context.getResources().getString(R.string.Common_YES));
                    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                    customDialogClass.setDialogTitle(context.getResources().getString(R.string.Delete_Item));
                    customDialogClass.setDialogMessage(context.getResources().getString(R.string.Delete_Item_Message));

                }
            });

            // The inline delete button removes the coupon at once, with no confirmation.
            holder.btnToDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CouponIssued couponIssued = couponIssuedArray.get(position);
                    if(couponIssued!=null){
                        HashMap<String, Double> itemTakenHashMap = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
                        Double availQuantity = itemTakenHashMap != null ? itemTakenHashMap.get(couponIssued.getId()) : null;
                        // Only a taken amount strictly greater than the coupon quantity is
                        // reduced; e.g. 5.0 taken minus 2.0 leaves 3.0, while 2.0 taken minus 2.0
                        // removes the key.
                        if (availQuantity != null && Double.compare(availQuantity, couponIssued.getQuantity()) > 0) {
                            itemTakenHashMap.put(couponIssued.getId(), availQuantity - couponIssued.getQuantity());
                        } else if (itemTakenHashMap != null) {
                            itemTakenHashMap.remove(couponIssued.getId());
                        }
                        IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);

                        LinkedHashMap itemDetails = IvendPOSApp.getSingletonObject().getCouponIssueDet();

                        // Rows map to detail-map keys by insertion order, so position 1 with keys
                        // [k0, k1, k2] removes k1; this needs the map order to match the list
                        // order.
                        List<String> holdingPoductRows = new ArrayList<String>(itemDetails.keySet());
                        itemDetails.remove(holdingPoductRows.get(position));
                        IvendPOSApp.getSingletonObject().setCouponIssueDet(itemDetails);

                        // The shared map and the local list are both trimmed, keeping the two
                        // aligned for later position lookups.
                        couponIssuedArray.remove(position);
                        notifyDataSetChanged();

                        if (productDetailsListener != null) {
                            productDetailsListener.onPurchaseProductListUpdate();
                        }
                    }
                }
            });


            // Uses the button's current visibility on the (possibly recycled) row, so the edit
            // arrow hides while the inline delete button shows.
            if(holder.btnToDel.getVisibility()==View.VISIBLE){
                holder.editDetailsImgView.setVisibility(View.GONE);
            }else {
                holder.editDetailsImgView.setVisibility(View.VISIBLE);
            }


            // In coupon mode the arrow only records the position and opens nothing.
            holder.editDetailsImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lvItemPosition = position;
                }
            });

            // Runs after the check above, so on the recall preview screen both icons stay hidden
            // whatever the delete button's state.
            if(basePrevActivity!=null && basePrevActivity.equalsIgnoreCase("PreviewRecall")){
                holder.editDetailsImgView.setVisibility(View.GONE);
                holder.deleteTrashIcon.setVisibility(View.GONE);
            }else {
                holder.editDetailsImgView.setVisibility(View.VISIBLE);
                holder.deleteTrashIcon.setVisibility(View.VISIBLE);
            }

        }else{

            // Looks up a stored image string, or a local file path, for the product; either can be
            // passed on as the loader key.
            String pkey = getProductBase64String(mItemDataArray.get(position).getProductKey());

            if(pkey!=null){
                imageLoader.DisplayImage(trxType,pkey, holder.productImage);
            }
            else{
                // With no stored image, the id joined with the position is used as the key, e.g.
                // id "A1" at position 3 gives "A13".
                imageLoader.DisplayImage(trxType,mItemDataArray.get(position).getId()+""+position, holder.productImage);
            }
            holder.itemCode.setText(mItemDataArray.get(position).getId());
            holder.description.setText(mItemDataArray.get(position).getDescription());
            // Fractional products show a formatted decimal; others are floored, so 2.7 shows as 2.
            if (mItemDataArray.get(position).getInvProductData().getAllowFractionalQuantity() == 1)
                holder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty) + ": " + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getTotalQuantity()));
            else
                holder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty) + ": " + (int) Math.floor(mItemDataArray.get(position).getTotalQuantity()));
            holder.price.setText(getCustomTxt("TransactionItem_Price",R.string.TransactionItem_Price)+":"+" " + currencySymbol + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getProductPrice()));
            if (mItemDataArray.get(position).getTotalDiscountAmt() != 0) {
                holder.discount.setText(getCustomTxt("Receipt_Discount",R.string.Receipt_Discount)+": " + currencySymbol + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getTotalDiscountAmt()));
            } else {
                holder.discount.setText(getCustomTxt("Receipt_Discount",R.string.Receipt_Discount)+": " + currencySymbol + CommonMethods.getDoubleFormat(0));
            }

            holder.deleteTrashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowPosition = position;
                    customDialogClass = new CustomDialogClass(context,cancelOkListner);
                    customDialogClass.show();
                    customDialogClass.setCancelButtonText(context.getResources().getString(R.string.Common_NO));
                    customDialogClass.setOkButtonText(context.getResources().getString(R.string.Common_YES));
                    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                    customDialogClass.setDialogTitle(context.getResources().getString(R.string.Delete_Item));
                    customDialogClass.setDialogMessage(context.getResources().getString(R.string.Delete_Item_Message));

                }
            });

            // Deletes the product at once, but only when it has a product key; rows without one
            // ignore the tap.
            holder.btnToDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AddProductItemData addProductItemData = mItemDataArray.get(position);
                    if (addProductItemData != null && !StringUtils.isNullOrEmpty(addProductItemData.getProductKey())) {
                        LinkedHashMap itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
                        // Remove the fulfillment plan linked to this item, if any
                        deleteFulfillmentPlan(addProductItemData);

                        // Products in a unit-of-measure group count taken stock by their UOM
                        // quantity; all others use the total quantity.
                        double quantity = 0.0;
                        if (!StringUtils.isNullOrEmpty(addProductItemData.getInvProductData().getUOMGroupKey())) {
                            quantity = addProductItemData.getUomQuantity();
                        }else{
                            quantity = addProductItemData.getTotalQuantity();
                        }
                        HashMap<String, Double> itemTakenHashMap = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
                        // A null or empty taken map is left untouched and is not stored back.
                        if (itemTakenHashMap != null && itemTakenHashMap.size() > 0) {
                            Double availQuantity = itemTakenHashMap.get(addProductItemData.getProductKey());
                            if (availQuantity != null && Double.compare(availQuantity, quantity) > 0) {
                                itemTakenHashMap.put(addProductItemData.getProductKey(), availQuantity - quantity);
                            } else {
                                itemTakenHashMap.remove(addProductItemData.getProductKey());
                            }
                            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);
                        }

                        // Removes the detail entry whose insertion index equals the row position,
                        // so the list and map must be in the same order.
                        List<String> holdingPoductRows = new ArrayList<String>(itemDetails.keySet());
                        itemDetails.remove(holdingPoductRows.get(position));
                        IvendPOSApp.getSingletonObject().setItemDetails(itemDetails);
                        // The adapter's list still holds the item; the screen must refresh it
                        // through the listener, for example by calling swapItems.
                        deleteItemForCayan(addProductItemData);

                        if (productDetailsListener != null) {
                            productDetailsListener.onPurchaseProductListUpdate();
                        }
                    }
                }
            });


            // Product rows hide both edit and trash while the inline delete button shows; the
            // screen checks below can change this again.
            if (holder.btnToDel.getVisibility() == View.VISIBLE) {
                holder.editDetailsImgView.setVisibility(View.GONE);
                holder.deleteTrashIcon.setVisibility(View.GONE);
            } else {
                holder.editDetailsImgView.setVisibility(View.VISIBLE);
                holder.deleteTrashIcon.setVisibility(View.VISIBLE);
            }

            // Exchange rows always show a zero total, whatever the item's own total.
            if (trxType.equalsIgnoreCase("Exchange")) {
                holder.total.setText(getCustomTxt("Receipt_Total",R.string.Receipt_Total)+": " + currencySymbol + CommonMethods.getDoubleFormat(0));
            } else {
                holder.total.setText(getCustomTxt("Receipt_Total",R.string.Receipt_Total)+": " + currencySymbol + CommonMethods.getDoubleFormat(mItemDataArray.get(position).getTotal()));
            }


            // Uses the position's key in the shared map to tell the listener which item to open;
            // with an empty map nothing is sent.
            holder.editDetailsImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lvItemPosition = position;
                    if(!trxType.equalsIgnoreCase("Coupon Issue")){
                        LinkedHashMap itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
                        List<String> holdingPoductRowKey = new ArrayList<String>(itemDetails.keySet());
                        if (productDetailsListener != null && holdingPoductRowKey.size() > 0) {
                            productDetailsListener.onPurchaseListItemClicked(holdingPoductRowKey.get(lvItemPosition));
                        }
                    }else{
                        LinkedHashMap couponissueddet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
                        List<String> holdingPoductRowKey = new ArrayList<String>(couponissueddet.keySet());
                        if (productDetailsListener != null && holdingPoductRowKey.size() > 0) {
                            productDetailsListener.onPurchaseListItemClicked(holdingPoductRowKey.get(lvItemPosition));
                        }
                    }

                }
            });

            // The last visibility decision for product rows, so it overrides the delete-button
            // check above; the "PreviewTransactionServer" match assumes basePrevActivity is not
            // null.
            if (basePrevActivity.equalsIgnoreCase("PreviewTransactionServer")) {
                if (trxType.equalsIgnoreCase("Special Order")) {
                    if (isOrderEdited == 2) {
                        holder.deleteTrashIcon.setVisibility(View.GONE);
                        holder.editDetailsImgView.setVisibility(View.GONE);
                    } else {
                        holder.deleteTrashIcon.setVisibility(View.GONE);
                        holder.editDetailsImgView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.editDetailsImgView.setVisibility(View.VISIBLE);
                }
            } else if (basePrevActivity.equalsIgnoreCase("QuotationPreview")) {
                holder.deleteTrashIcon.setVisibility(View.GONE);
                holder.editDetailsImgView.setVisibility(View.GONE);
            } else if (basePrevActivity.equalsIgnoreCase("PreviewRecall")) {
                holder.deleteTrashIcon.setVisibility(View.GONE);
                holder.editDetailsImgView.setVisibility(View.GONE);
            } else {
                holder.editDetailsImgView.setVisibility(View.VISIBLE);
                holder.deleteTrashIcon.setVisibility(View.VISIBLE);
            }
        }

        return rowView;
    }

    /**
     * Returns the app's custom-language text for the key when custom text is on, and otherwise the
     * string resource.
     */
    private String getCustomTxt(String key, int id) {
        String text;
        if (IvendPOSApp.isCustomTextNeeded)
            text = IvendPOSApp.getCustomLangText(key, context, id);
        else
            text = context.getResources().getString(id);
        return text;
    }


    /**
     * Decodes the Base64 image and returns it unchanged when both sides are at most 400 pixels;
     * larger images are scaled to a fixed 30 by 60 and re-encoded as unwrapped Base64 PNG.
     */
    public String resizeBase64Image(String base64image) {
        byte[] encodeByte = Base64.decode(base64image.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);

        // Both sides must be within the limit; 300 by 500 fails on height and gets scaled.
        if (image.getHeight() <= 400
                && image.getWidth() <= 400) {
            return base64image;
        }
        image = Bitmap.createScaledBitmap(image, 30, 60, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        System.gc();
        return Base64.encodeToString(b, Base64.NO_WRAP);

    }

    /**
     * Looks first for an image string stored in the product table, then for "<productKey>.png"
     * under ProductImage in the app's external files folder, and returns null when neither exists.
     */
    private String getProductBase64String(String productKey) {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        String productImage = invProductDBHelper.getProductImageString(productKey);
        invProductDBHelper.close();
        if (AppSharedPreferences.getBoolean("DemoMode", false) && productImage != null) {
            return productImage;
        }
        if (productImage != null) {
            return productImage;
        } else {
            // A file path is returned here instead of Base64 data, so callers get one of two
            // formats.
            String path = context.getExternalFilesDir(null).getAbsolutePath() + "/ProductImage/" + productKey + ".png";
            File pathFile = new File(path);
            if (pathFile.exists()) {
                return path;
            }
        }
        return null;
    }


    /**
     * Caches a row's child views so recycled rows skip repeated findViewById calls.
     */
    public static class ViewHolder {
        TextView itemCode;
        TextView description;
        TextView quantity;
        TextView price;
        TextView total;
        TextView discount;
        Button btnToDel;
        ImageView editDetailsImgView;
        ImageView productImage;
        ImageView deleteTrashIcon;
    }

    /**
     * Expects a dialog already created by a trash-icon click; before that, customDialogClass is
     * still null.
     */
    public void customDialogCancel() {
        customDialogClass.dismiss();
    }

    /**
     * Runs the deletion confirmed in the dialog, for the row stored in rowPosition, following the
     * same steps as the inline delete button for the current mode.
     */
    public void customDialogOk() {


            if(!trxType.equalsIgnoreCase("Coupon Issue")){

                AddProductItemData addProductItemData = mItemDataArray.get(rowPosition);
                if (addProductItemData != null) {
                    LinkedHashMap itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();

                    // Remove the fulfillment plan linked to this item, if any
                    deleteFulfillmentPlan(addProductItemData);
                    double quantity = 0.0;
                    // The UOM group key counts as present only when it is neither null nor empty,
                    // as in the inline delete path.
                    if (mItemDataArray.get(rowPosition).getInvProductData().getUOMGroupKey() != null && !mItemDataArray.get(rowPosition).getInvProductData().getUOMGroupKey().equals("")) {
                        quantity = addProductItemData.getUomQuantity();
                    } else {
                        quantity = addProductItemData.getTotalQuantity();
                    }

                    HashMap<String, Double> itemTakenHashMap = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
                    // The taken-quantity map is stored back below even when it is null or empty
                    // and so was not changed.
                    if (!CommonUtils.isMapEmptyOrNull(itemTakenHashMap)) {
                        Double availQuantity = itemTakenHashMap.get(addProductItemData.getProductKey());
                        if (availQuantity != null && Double.compare(availQuantity, quantity) > 0) {
                            itemTakenHashMap.put(addProductItemData.getProductKey(), availQuantity - quantity);
                        } else {
                            itemTakenHashMap.remove(addProductItemData.getProductKey());
                        }
                    }
                    IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);

                    List<String> holdingPoductRows = new ArrayList<String>(itemDetails.keySet());
                    // Removes by position, so rowPosition must still point at the same row that
                    // was tapped when the dialog opened.
                    itemDetails.remove(holdingPoductRows.get(rowPosition));
                    IvendPOSApp.getSingletonObject().setItemDetails(itemDetails);
                    deleteItemForCayan(addProductItemData);
                    if (productDetailsListener != null) {
                        productDetailsListener.onPurchaseProductListUpdate();
                    }
                }

            }else{


                CouponIssued couponIssued = couponIssuedArray.get(rowPosition);
                if(couponIssued!=null){

                    HashMap<String, Double> itemTakenHashMap = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
                    Double availQuantity = itemTakenHashMap != null ? itemTakenHashMap.get(couponIssued.getId()) : null;
                    if (availQuantity != null && Double.compare(availQuantity, couponIssued.getQuantity()) > 0) {
                        itemTakenHashMap.put(couponIssued.getId(), availQuantity - couponIssued.getQuantity());
                    } else if (itemTakenHashMap != null) {
                        itemTakenHashMap.remove(couponIssued.getId());
                    }
                    IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);

                    LinkedHashMap itemDetails = IvendPOSApp.getSingletonObject().getCouponIssueDet();

                    List<String> holdingPoductRows = new ArrayList<String>(itemDetails.keySet());
                    itemDetails.remove(holdingPoductRows.get(rowPosition));
                    IvendPOSApp.getSingletonObject().setCouponIssueDet(itemDetails);

                    // After removing the entry from the coupon list, the adapter refreshes itself;
                    // for products it waits for the listener.
                    couponIssuedArray.remove(rowPosition);
                    notifyDataSetChanged();

                    if (productDetailsListener != null) {
                        productDetailsListener.onPurchaseProductListUpdate();
                    }
                }
            }
        // Closes the dialog after deletion, including when the selected row was null.
        customDialogClass.dismiss();
    }

    /**
     * Sends a DELETEITEM call for the current transaction only when Cayan payments are on, the
     * Genius mini switch is off, and a transaction exists; the context must be a BaseActivity.
     */
    private void deleteItemForCayan(AddProductItemData addProductItemData){
        if(AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")
                && IvendPOSApp.getSingletonObject().getTrxTransaction()!=null){
            new CayanRestSoapCall((BaseActivity) context,IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionKey(), addProductItemData, "DELETEITEM","","",false).execute();
        }
    }

    /**
     * Replaces the product list wholesale and redraws; this is how product deletions reach the
     * screen.
     */
    public void swapItems(ArrayList<AddProductItemData> items) {
        this.mItemDataArray = items;
        notifyDataSetChanged();
    }

    /**
     * Acts only when the item has a fulfillment plan key: it loads the plan, closes the database
     * helper, then removes the plan from the current transaction's fulfillment list for this item.
     */
    private void deleteFulfillmentPlan(AddProductItemData addProductItemData){
        if(!StringUtils.isNullOrEmpty(addProductItemData.getFulfillmentPlanKey())){
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            FulfillmentPlan fulfillmentPlan = itemEditDBHelper.getFulfillmentPlan(addProductItemData.getFulfillmentPlanKey());
            itemEditDBHelper.close();
            SalesEditCalculation salesEditCalculation = new SalesEditCalculation(context);
            // Relies on a current transaction being present whenever an item carries a fulfillment
            // plan key.
            salesEditCalculation.deleteFulfillmentPlan(IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxTransactionFulfillmentArrayList(),fulfillmentPlan,addProductItemData.getTransactionItemKey());
        }
    }

}
