/*
 * Backs a ListView where a cashier picks the lines of a past transaction to refund or exchange.
 * Each row shows the item code, description, total quantity, pre-tax or plain unit price, manual
 * discount and total. Rows with open quantity left can be tapped to toggle their checked flag,
 * which is stored on AddProductItemData, and the position is then reported to
 * ItemSelectionListener. The constructor starts a background lookup for each item's image: first a
 * string from the product database, then a local PNG file. Results go into imagesInfo, which is
 * indexed like the item list, and trigger one refresh on the main thread. updateSelection checks
 * or unchecks all items at once.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.RxUtils.RxUtils;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.lazyImageLoader.ImageLoader;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RefundExchangeItemSelAdapter extends CxsBaseAdapter {
    private Activity context;
    /**
     * The selection state lives on these item objects, so the caller sees the checked flags after
     * the user is done.
     */
    private ArrayList<AddProductItemData> mItemDataArray;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private String trxType;
    private String currencySymbol;
    private ItemSelectionListener selectionListener;

   /**
    * onNext reaches the adapter through this reference and does not refresh if it has been
    * cleared.
    */
   private WeakReference<RefundExchangeItemSelAdapter> weakSelf;
    /**
     * Built with one entry per item in the constructor, so getView and getImageInfo can index it
     * by list position. The item list must not change size after construction.
     */
    private ArrayList<ImageInfo> imagesInfo;

    private class ImageInfo{
        // Base64 image string from the database or path of a local image file
        String url = null;
        /**
         * Starts as true, so until a lookup succeeds getView relies on url being null to use the
         * no-image path.
         */
        boolean received = true;
    }

    public RefundExchangeItemSelAdapter(Activity activity, ArrayList<AddProductItemData> array, String trxType,ItemSelectionListener selectionListener) {
        this.mItemDataArray = array;
        // Filled before the image lookup starts, so the background thread never finds a missing
        // index.
        imagesInfo = new ArrayList(mItemDataArray.size());
        for (int i = 0; i < mItemDataArray.size(); i++) {
            imagesInfo.add(new ImageInfo());
        }
        context = activity;
        this.trxType = trxType;
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        imageLoader = new ImageLoader(activity);
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectionListener = selectionListener;
        weakSelf = new WeakReference<RefundExchangeItemSelAdapter>(this);
        // Runs at the end of the constructor, once every field the lookup uses has been set.
        getImageUpdates();
    }


    /**
     * getImageInfo runs on an io thread and the result is delivered on the main thread. A single
     * refresh happens, and only when at least one image was found.
     */
    private void getImageUpdates(){
        getImagesInfoObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean anyImgReceived) {
                        if(anyImgReceived){
                            RefundExchangeItemSelAdapter self = weakSelf.get();
                            if(self != null) {
                                self.notifyDataSetChanged();
                            }
                        }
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
     * Passing true checks every item that still has open quantity. Items at zero or below are
     * always unchecked, so they cannot be selected for refund. Null entries are skipped.
     */
    public void updateSelection(boolean isAllItemsSelected){
        for(int i =0 ; i < mItemDataArray.size(); i++) {
            AddProductItemData data = mItemDataArray.get(i);
            if(data !=null) {
                boolean isToBeSelected = isAllItemsSelected;
                if (data.getOpenQuantity() <= 0) {
                    isToBeSelected = false;
                }else {
                    Mylog.i("ServerSearch", "OpenQty=" + data.getOpenQuantity());
                }
                data.setIsItemChecked(isToBeSelected);
            }
        }
        notifyDataSetChanged();
    }


    public interface ItemSelectionListener{
        void itemSelected(int position);
    }



    public static class ViewHolder {
        LinearLayout rowLayout;
        TextView itemCode, description, quantity, price,discount,total;
        ImageView productImage;
        ImageView selItemChkBox;
    }



    @Override
    public int getCount() {
        return mItemDataArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // The standard ViewHolder pattern: views are looked up once per inflated row and then
        // reused through the tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_refund_exchange_sel_layout, null);

            viewHolder = new ViewHolder();
            viewHolder.rowLayout = (LinearLayout)convertView.findViewById(R.id.rowLayout);
            viewHolder.itemCode = (TextView)convertView.findViewById(R.id.itemCodeOneTimeCustomer);
            viewHolder.description = (TextView)convertView.findViewById(R.id.descriptionOneTimeCustomer);
            viewHolder.quantity = (TextView)convertView.findViewById(R.id.quantityOneTimeCustomer);
            viewHolder.price = (TextView)convertView.findViewById(R.id.priceOneTimeCustomer);
            viewHolder.discount = (TextView)convertView.findViewById(R.id.discountOneTimeCustomer);
            viewHolder.total = (TextView)convertView.findViewById(R.id.totalOneTimeCustomer);
            viewHolder.selItemChkBox = (ImageView) convertView.findViewById(R.id.checkboxItemSel);
            viewHolder.productImage = (ImageView)convertView.findViewById(R.id.productImage);

            CommonMethods.setFortRegular(context,viewHolder.itemCode,viewHolder.quantity,viewHolder.price,viewHolder.discount,viewHolder.total);
            CommonMethods.setFortRegularSemiBold(context, viewHolder.description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        AddProductItemData data = mItemDataArray.get(position);



        Mylog.e("Positionif","Positionif: "+position);
        // Every visual state is set in both branches, because a recycled row may still carry
        // another item's colours and icons.
        if(data.isItemChecked()) {
            viewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.sky_blue));
            viewHolder.selItemChkBox.setBackgroundResource(R.drawable.radio_icon_sel);
        }else{
            viewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            viewHolder.selItemChkBox.setBackgroundResource(R.drawable.radio_icon);
        }

        if(data.getOpenQuantity() <= 0){
            viewHolder.selItemChkBox.setVisibility(View.GONE);
            // a recycled row may still carry the listener of a selectable item
            viewHolder.rowLayout.setOnClickListener(null);
        }else{
            viewHolder.selItemChkBox.setVisibility(View.VISIBLE);
            // The tap toggles the flag and tells the listener but does not call
            // notifyDataSetChanged. The row's colour and icon change only when the list is next
            // rebound.
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddProductItemData data = mItemDataArray.get(position);
                    data.setIsItemChecked(!data.isItemChecked());
                    selectionListener.itemSelected(position);
                }
            });
        }

        viewHolder.itemCode.setText(data.getId());
        viewHolder.description.setText(data.getDescription());

        // A url is either a Base64 image string from the database or a local file path. Both are
        // passed to ImageLoader together with trxType.
        ImageInfo info = imagesInfo.get(position);
        if(info.received && info.url != null){
            imageLoader.DisplayImage(trxType, info.url, viewHolder.productImage);
        }else {
            imageLoader.DisplayImage(trxType, null, viewHolder.productImage);
        }

        // The quantity shown is what the line originally held: open 2, refunded 1 and fulfilled 0
        // display as 3.
        double qty = data.getOpenQuantity() + data.getRefundedQuantity() + data.getFulfilledQuantity();

        if(data.getInvProductData().getAllowFractionalQuantity()==1){
            viewHolder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty)+": " + CommonMethods.getDoubleFormat(qty));

        }
        else {
            // Products without fractional quantities are floored, so 2.5 displays as 2.
            int quantity = (int) Math.floor(qty);
            viewHolder.quantity.setText(getCustomTxt("TransactionItem_Qty", R.string.TransactionItem_Qty)+": " + quantity);
        }


        // For tax-inclusive products with a tax code, the tax is removed: price 110 at rate 10
        // gives 110 / 1.10 = 100.00, rounded half up to two decimals. Without a tax code, the
        // stored price is shown as it is.
        if(data.getInvProductData().getIsInclusiveTaxed() == 1){
            if(data.getTaxCodeData() != null){
                double inclusiveTax = data.getTaxCodeData().getTaxRate();

                inclusiveTax = 1 + (inclusiveTax/100);
                double itemPriceRound = data.getProductPrice();
                double itemBeforeTaxRound = itemPriceRound/inclusiveTax;
                itemBeforeTaxRound = CommonMethods.round(itemBeforeTaxRound,2,BigDecimal.ROUND_HALF_UP);
                viewHolder.price.setText(getCustomTxt("TransactionItem_Price", R.string.TransactionItem_Price)+ ": "+currencySymbol + CommonMethods.getDoubleFormat(itemBeforeTaxRound));
            }else{
                double totalM1 = data.getProductPrice();
                totalM1 = CommonMethods.round(totalM1,2,BigDecimal.ROUND_HALF_UP);
                viewHolder.price.setText(getCustomTxt("TransactionItem_Price", R.string.TransactionItem_Price)+": "+currencySymbol+ CommonMethods.getDoubleFormat(totalM1));
            }
        }else {
            double totalM1 = data.getProductPrice();
            totalM1 = CommonMethods.round(totalM1,2,BigDecimal.ROUND_HALF_UP);
            viewHolder.price.setText(getCustomTxt("TransactionItem_Price", R.string.TransactionItem_Price)+": "+currencySymbol+ CommonMethods.getDoubleFormat(totalM1));
        }

        // A zero discount still gets a label, formatted from 0.0, so every row has the same
        // fields.
        if(data.getItemManualDiscountAmt() != 0) {
            double itemDiscount = data.getItemManualDiscountAmt();
            itemDiscount = CommonMethods.round(itemDiscount,2,BigDecimal.ROUND_HALF_UP);
            viewHolder.discount.setText(getCustomTxt("Receipt_Discount", R.string.Receipt_Discount) + ": " + currencySymbol + CommonMethods.getDoubleFormat(itemDiscount));
        }
        else {
            viewHolder.discount.setText(getCustomTxt("Receipt_Discount", R.string.Receipt_Discount)+": "+currencySymbol+CommonMethods.getDoubleFormat(0.0));
        }

        double total = data.getTotal();
        total = CommonMethods.round(total, 2,BigDecimal.ROUND_HALF_UP);
        viewHolder.total.setText(getCustomTxt("Receipt_Total", R.string.Receipt_Total)+": "+currencySymbol+ CommonMethods.getDoubleFormat(total));

        return convertView;
    }

    /**
     * Runs on the io thread. It fills url for each item whose product key resolves to an image,
     * and returns true if any did. Items with a null key or no image keep their earlier values.
     */
    boolean getImageInfo(){
        boolean anyImgReceived = false;
        for(int i = 0; i < mItemDataArray.size(); i++){
            AddProductItemData item = mItemDataArray.get(i);
            String productKey = item.getProductKey();
            if(productKey != null) {
                String url = getProductBase64String(productKey);
                if (url != null) {
                    ImageInfo info = imagesInfo.get(i);
                    info.url = url;
                    info.received = true;
                    anyImgReceived = true;
                }
            }
        }
        return anyImgReceived;
    }

    /**
     * This wraps getImageInfo in a Callable, so the lookup runs only when getImageUpdates
     * subscribes.
     */
    public Observable<Boolean> getImagesInfoObservable() {
        return RxUtils.makeObservable(new Callable<Boolean>() {
            @Override
            public Boolean call()  {
                return getImageInfo();
            }
        });
    }

    /**
     * When custom text is enabled, labels come from IvendPOSApp's custom language text under
     * propStr. Otherwise they come from the string resource srcID.
     */
    private String getCustomTxt(String propStr,int srcID){

        if(IvendPOSApp.isCustomTextNeeded){
            return IvendPOSApp.getCustomLangText(propStr,context,srcID);
        }else {
            return context.getResources().getString(srcID);
        }
    }

    /**
     * This opens and closes its own database helper on each call. A non-null database string is
     * returned in both the demo and non-demo branches. Only when it is null does the code look for
     * ProductImage/<productKey>.png under the app's external files folder, returning that path if
     * the file exists and null if not.
     */
    private String getProductBase64String(String productKey){
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        String ProductImageString = invProductDBHelper.getProductImageString(productKey);
        invProductDBHelper.close();
        if(AppSharedPreferences.getBoolean("DemoMode", false) && ProductImageString!=null)
        {
            return  ProductImageString;
        }
        else{
            if(ProductImageString!=null) return ProductImageString;
        }
        String localPath = context.getExternalFilesDir(null).getAbsolutePath()+ "/ProductImage/" + productKey + ".png";
        File imgFile = new File(localPath);
        if(imgFile.exists()) {
            return localPath;
        }
        else{
            return null;
        }
    }
}
