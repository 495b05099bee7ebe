/*
 * Binds product quick-button cells for a sale screen. Each tap is either added at once in
 * fast-scan mode or sent to the full product screen through OnAddProductScreenListener. getView
 * colors each cell, loads its image, shows a quantity badge read from the app singleton's
 * item-taken map, and tags the cell with its position. onGridBtnClick reads that tag, checks the
 * layby and fast-scanning settings, and hands the tap to onGridItemClick for its validations. When
 * a check needs the user to confirm, a dialog opens and the product key, tapped cell and a dialog
 * marker are kept in fields that the OK and Cancel callbacks read back. Each direct add increments
 * the map and writes it back to the singleton.
 */
package com.allaza.ivendpos.productviewpager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.ShowUIAlertListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.PurchaseProductDetailsScreen;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter is the listener for its own CustomDialogForSimpleClassUse dialogs, so both kinds of
 * dialog share onDialogOkClick and onDialogCancelClick and tell each other apart only through
 * whichAlertDialog.
 */
public class NewGridPagerAdapter extends BaseAdapter implements OnCustomDialogCancelOkListner {

    private LayoutInflater mInflater;
    private final ShowUIAlertListener alertListener;
    BaseActivity mContext;
    ArrayList<CfgCustomTransactionInfoGridDetail> gridItems;
    /**
     * Maps a product key to the quantity already added and drives the red badge on each cell. It
     * comes from the singleton, is written back after each add, and is read again in
     * notifyDataSetChanged so the badges follow changes made elsewhere.
     */
    private HashMap<String, Double> itemTakenQty;
    private OnAddProductScreenListener onAddProductScreenListener;
    private String transactionType;
    /**
     * Product key of the last tap that opened a dialog; both dialog callbacks act on this key.
     */
    private String clickProductKey;
    private String currencySymbol;
    /**
     * Marks which dialog is open, either "MaximumOpenPrice" or "showNoSalesPersonSelDialog".
     * onDialogOkClick branches on it, and both callbacks reset it to null.
     */
    private String whichAlertDialog;
    private CustomDialogForSimpleClassUse customDialogClass;
    /**
     * Tapped cell kept while the sales-person dialog is open, so onDialogOkClick can update its
     * badge.
     */
    private View grid;
    /**
     * App-private preferences named after the package, read for the DemoMode and
     * SwitchFastScanningMode flags.
     */
    private SharedPreferences prefs;

    /**
     * type is the transaction type string: it is compared with "Layby" and passed to the fast-scan
     * checks. The taken-quantity map and the currency symbol are read once here from the
     * singleton.
     */
    public NewGridPagerAdapter(BaseActivity ctx, ShowUIAlertListener listener, ArrayList<CfgCustomTransactionInfoGridDetail> items, String type, OnAddProductScreenListener onAddProductScreenListener1) {
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertListener = listener;
        mContext = ctx;
        gridItems = items;
        transactionType = type;
        this.onAddProductScreenListener = onAddProductScreenListener1;
        itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public ArrayList<CfgCustomTransactionInfoGridDetail> getItems() {
        return gridItems;
    }

    /**
     * Replaces the list without redrawing; the grid shows the new items only after
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<CfgCustomTransactionInfoGridDetail> items) {
        gridItems = items;
    }

    @Override
    public int getCount() {
        if (gridItems != null) {
            return gridItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        if (gridItems == null || position < 0 || position >= getCount()) {
            return null;
        } else {
            return gridItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (gridItems == null || position < 0 || position >= getCount()) {
            return 0;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated from grdiitem. In right-to-left layouts every bound cell, new or
        // recycled, is mirrored by a 180-degree turn about the Y axis.
        if (convertView == null) {
            convertView = new View(mContext);
            convertView = mInflater.inflate(R.layout.grdiitem, null);
            if (isGridRTL()) {
                convertView.setRotationY(180);
            }
        } else {
            if (isGridRTL()) {
                convertView.setRotationY(180);
            }
        }
        RelativeLayout gridButtonLayout = (RelativeLayout) convertView.findViewById(R.id.gridButtonLayout);
        RelativeLayout grid_main_rel_layout = (RelativeLayout) convertView.findViewById(R.id.grid_main_rel_layout);
        ImageView product_image_button_panel = (ImageView) convertView.findViewById(R.id.product_image_button_panel);
        TextView product_description_txt_view = (TextView) convertView.findViewById(R.id.product_description_txt_view);
        TextView product_price_txt_view = (TextView) convertView.findViewById(R.id.product_price_txt_view);
        LinearLayout product_description_layout = (LinearLayout) convertView.findViewById(R.id.product_description_layout);
        TextView artText = (TextView) convertView.findViewById(R.id.red_img_icon);
        // The button color is stored as a decimal string of a packed int, so non-numeric text
        // throws NumberFormatException. The value 0 means no custom color, and the blue resource
        // is used instead.
        int backcolor = Integer.parseInt(gridItems.get(position).getQuickButtonColor());
        int color = mContext.getResources().getColor(R.color.blue);
        if (backcolor == 0) {
            product_description_layout.setBackgroundColor(color);
        } else {
            // The top byte goes to Color.argb as alpha, then red, green and blue from the lower
            // bytes. For example, -16711936 is 0xFF00FF00, which gives alpha 255, red 0, green 255
            // and blue 0: an opaque green.
            int pixelR = (backcolor >> 24) & 0xFF;
            int pixelG = (backcolor >> 16) & 0xFF;
            int pixelB = (backcolor >> 8) & 0xFF;
            int pixelT = backcolor & 0xFF;
            color = Color.argb(pixelR, pixelG, pixelB, pixelT);
            product_description_layout.setBackgroundColor(color);
        }

        product_description_layout.setAlpha(0.9f);

        // The resolved color is passed on so that a cell without an image gets it as its
        // background.
        setImageOnButtonPanel(product_image_button_panel, gridItems.get(position).getProductKey(), color, grid_main_rel_layout);
        // The caption type picks the label: product id, description, short description, or the
        // configured caption for None. Any other value leaves the text as it was inflated or
        // recycled.
        if (gridItems.get(position).getCaptionType() == IvendEnums.TransactionInfoGridCaptionType.Code.getValue()) {
            product_description_txt_view.setText(gridItems.get(position).getProductId());
        } else if (gridItems.get(position).getCaptionType() == IvendEnums.TransactionInfoGridCaptionType.Description.getValue()) {
            product_description_txt_view.setText(gridItems.get(position).getDescription());
        } else if (gridItems.get(position).getCaptionType() == IvendEnums.TransactionInfoGridCaptionType.ShortDescription.getValue()) {
            product_description_txt_view.setText(gridItems.get(position).getDescription2());
        } else if (gridItems.get(position).getCaptionType() == IvendEnums.TransactionInfoGridCaptionType.None.getValue()) {
            product_description_txt_view.setText(gridItems.get(position).getCaption());
        }
        String productWithCurrency = "Price:" + currencySymbol + CommonMethods.getDoubleFormat(gridItems.get(position).getPrice());
        product_price_txt_view.setText(productWithCurrency);

        // Fractional products show the raw double, such as 1.5; others truncate, so 2.0 shows as
        // 2. A product missing from the map hides the badge, so a recycled cell does not keep an
        // old count. A null map leaves the badge untouched.
        if (itemTakenQty != null) {
            if (itemTakenQty.containsKey(gridItems.get(position).getProductKey())) {
                artText.setVisibility(View.VISIBLE);
                if (gridItems.get(position).getAllowFractionalQuantityAllowed() == 1) {
                    artText.setText("" + String.valueOf(itemTakenQty.get(gridItems.get(position).getProductKey())));
                } else
                    artText.setText("" + (int) (double) itemTakenQty.get(gridItems.get(position).getProductKey()));
            } else {
                artText.setVisibility(View.GONE);
            }
        }
        // onGridBtnClick finds the product through this position tag. Cells with product id "-1"
        // get no handler, and setting null clears any handler left on a recycled view.
        gridButtonLayout.setTag(position);
        if (!gridItems.get(position).getProductId().equals("-1")) {
            gridButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGridBtnClick(view);
                }
            });
        } else {
            gridButtonLayout.setOnClickListener(null);
        }
        return convertView;

    }

    /**
     * Queries the product table for a Base64 image string on every bind, and if one exists decodes
     * it and loads the bytes through Glide. Otherwise it tries ProductImage/<productKey>.png under
     * the app's external files directory, centre-cropped with a cross-fade. With neither,
     * Glide.clear cancels any load still pending on a recycled ImageView so an old image cannot
     * arrive late, and the cell falls back to the button color.
     */
    private void setImageOnButtonPanel(ImageView product_image_button_panel, String productKey, int color, RelativeLayout grid_main_rel_layout) {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        String productImageString = invProductDBHelper.getProductImageString(productKey);
        invProductDBHelper.close();
        if (prefs.getBoolean("DemoMode", false) && productImageString != null) {
            byte[] decodeByte = Base64.decode(productImageString, Base64.DEFAULT);
            Glide.with(mContext).load(decodeByte).asBitmap().into(product_image_button_panel);
        } else if (productImageString != null) {
            byte[] decodeByte = Base64.decode(productImageString, Base64.DEFAULT);
            Glide.with(mContext).load(decodeByte).asBitmap().into(product_image_button_panel);
        } else {
            String uriPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + "ProductImage" + "/" + productKey + ".png";
            File imageFile = new File(uriPath);
            if (imageFile.exists()) {
                Glide.with(mContext).load(uriPath).centerCrop().crossFade().into(product_image_button_panel);

            } else {
                Glide.clear(product_image_button_panel);
                product_image_button_panel.setImageDrawable(null);
                grid_main_rel_layout.setBackgroundColor(color);
            }
        }
    }

    /**
     * Relies on the position tag set in getView. A layby sale that has a transaction but no layby
     * plan is stopped with an alert. With the fast-scanning preference off, every tap opens the
     * full product screen. With it on, serial- or batch-tracked items take the fast path only when
     * CommonMethods allows it for this transaction type; all other items always take it.
     */
    private void onGridBtnClick(View view) {
        int position = (int) view.getTag();
        String productKey = gridItems.get(position).getProductKey();
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (transactionType.equalsIgnoreCase("Layby") && trxTransaction != null && trxTransaction.getLaybyPlan() == null) {
            mContext.showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
        } else {
            if (prefs.getBoolean("SwitchFastScanningMode", false)) {
                if (gridItems.get(position).getIsSerialTracked() == 1 || gridItems.get(position).getIsBatchTracked() == 1) {
                    if (CommonMethods.isFastScanningAddModeSerialBatchAllowed(transactionType)) {
                        onGridItemClick(transactionType, productKey, view);
                    } else {
                        onAddProductScreenListener.onProductListItemClick(productKey,false);
                    }
                } else {
                    onGridItemClick(transactionType, productKey, view);
                }
            } else {
                onAddProductScreenListener.onProductListItemClick(productKey,false);
            }
        }
    }

    private void onGridItemClick(String transType, String productKey, View view) {
        // A result of 0 proceeds with the fast add, 2 sends the item to the full product screen,
        // and any other value shows the quantity-required alert.
        int isErrorValue = CommonMethods.isAllowedFastScanningTransaction(mContext, transType, productKey);
        if (isErrorValue == 0) {
            // The price at quantity 1 is fetched first because getProductDetailByKey takes it to
            // build the product used in the open-price check.
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            double salePrice = itemEditDBHelper.getPriceForItem(productKey, 1);
            itemEditDBHelper.close();

            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean showWarning = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean mandatorySalesPersonForItem = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            InvProduct mInvProduct = invProductDBHelper.getProductDetailByKey(productKey, salePrice);
            invProductDBHelper.close();

            PhTransactionValidation phTransactionValidation = new PhTransactionValidation(mContext, null);
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> attributeLists = addProductTransactionDBHelper.getLineAttributeList(transType);
            addProductTransactionDBHelper.close();
            // A non-empty first element means some line attributes fail validation, so the item
            // goes to the full screen instead of being added directly.
            String[] attributeList = phTransactionValidation.getLineAttributeValidation(attributeLists, transType);
            LbrUser userInfo = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if (!attributeList[0].equals("")) {
                onAddProductScreenListener.onProductListItemClick(productKey,false);
            } else if (mandatorySalesPersonForItem && userInfo == null) {
                onAddProductScreenListener.onProductListItemClick(productKey,false);
            } else if (mInvProduct.getIsOpenPrice() == 1 && mInvProduct.getMaximumOpenPrice() != 0 && (mInvProduct.getPrice() > mInvProduct.getMaximumOpenPrice())) {
                String finalString;
                // The custom text map overrides the resource string only when it holds a non-null
                // entry for the key.
                if (IvendPOSApp.isCustomTextNeeded) {
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") &&
                            IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        finalString = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"),
                                IvendPOSApp.getSingletonObject().getCurrencySymbol() + String.valueOf(mInvProduct.getMaximumOpenPrice()));
                    } else {
                        finalString = String.format(mContext.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                                IvendPOSApp.getSingletonObject().getCurrencySymbol() + String.valueOf(mInvProduct.getMaximumOpenPrice()));

                    }
                } else {
                    finalString = String.format(mContext.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                            IvendPOSApp.getSingletonObject().getCurrencySymbol() + String.valueOf(mInvProduct.getMaximumOpenPrice()));
                }

                // The key and marker are stored before the dialog shows, so onDialogOkClick sees
                // "MaximumOpenPrice" and opens the full product screen for this key.
                clickProductKey = productKey;
                whichAlertDialog = "MaximumOpenPrice";
                customDialogClass = new CustomDialogForSimpleClassUse(mContext, this);
                customDialogClass.show();
                // The input fields and the OK/Cancel pair are hidden, leaving only the single-OK
                // layout visible.
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(mContext.getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(finalString);

            } else if (showWarning && (userInfo == null)) {
                // This is a warning, not a requirement: the user can continue with the direct add
                // or go to item edit instead.
                showNoSalesPersonSelDialog(productKey, view);
            } else {
                // The direct add records the line, then raises the badge count by one. For
                // example, a count of 2.0 becomes 3.0 and the badge shows 3.
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(mContext);
                fastScanningModeItemCalculation.addFastScanningProductData(productKey, transType);

                // The map is read again if null and created if still null, then written back to
                // the singleton so other screens and later rebinds see the new count.
                if (itemTakenQty == null)
                    itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
                if (itemTakenQty != null) {
                    if (itemTakenQty.containsKey(productKey)) {
                        double takenQty = itemTakenQty.get(productKey);
                        itemTakenQty.put(productKey, takenQty + 1);
                    } else {
                        itemTakenQty.put(productKey, 1.0);
                    }

                } else {
                    itemTakenQty = new HashMap<String, Double>();
                    itemTakenQty.put(productKey, 1.0);
                }

                IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQty);

                // On tablets, the details fragment registered under the tag
                // "ProductDetailsFragment", if present, refreshes its sale list to show the new
                // line.
                if (CommonMethods.isTablet(mContext)) {

                    PurchaseProductDetailsScreen mFrag = (PurchaseProductDetailsScreen)
                            mContext.getFragmentManager().findFragmentByTag("ProductDetailsFragment");
                    if (mFrag != null) {
                        mFrag.invalidateSaleListView();
                    }
                }
                // The tapped cell's badge is updated in place instead of rebinding the grid.
                // intValue truncates, so fractional counts show as whole numbers here.
                TextView artText = (TextView) view.findViewById(R.id.red_img_icon);
                artText.setVisibility(View.VISIBLE);
                artText.setText("" + itemTakenQty.get(productKey).intValue());
            }
        } else if (isErrorValue == 2) {
            onAddProductScreenListener.onProductListItemClick(productKey,false);
        } else {
            alertListener.showAlertInUi(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }

    }

    /**
     * Stores the key and tapped cell for onDialogOkClick, then shows a two-button dialog with
     * Continue as the OK text and item edit as the Cancel text. Each text comes from custom text
     * when that is enabled, otherwise from resources.
     */
    private void showNoSalesPersonSelDialog(String productKey, final View grid) {
        clickProductKey = productKey;
        this.grid = grid;
        String noSalesPerson = "";
        String mainTitle = "";
        String okTxt = "";
        String cancel = "";
        if (IvendPOSApp.isCustomTextNeeded) {
            mainTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", mContext, R.string.Alert_Dialog_Title_Txt);
            noSalesPerson = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", mContext, R.string.ItemEdit_NoSalesPersonSelMsg);
            okTxt = IvendPOSApp.getCustomLangText("Common_Continue", mContext, R.string.Common_Continue);
            cancel = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", mContext, R.string.ItemEdit_ItemEdit);
        } else {
            mainTitle = mContext.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            noSalesPerson = mContext.getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
            okTxt = mContext.getResources().getString(R.string.Common_Continue);
            cancel = mContext.getResources().getString(R.string.ItemEdit_ItemEdit);
        }
        whichAlertDialog = "showNoSalesPersonSelDialog";
        customDialogClass = new CustomDialogForSimpleClassUse(mContext, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.setDialogTitle(mainTitle);
        customDialogClass.setOkButtonText(okTxt);
        customDialogClass.setCancelButtonText(cancel);
        customDialogClass.setDialogMessage(noSalesPerson);
    }

    @Override
    public void onDialogCancelClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        whichAlertDialog = null;
        onAddProductScreenListener.onProductListItemClick(clickProductKey,false);
    }

    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {
            whichAlertDialog = null;
            FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(mContext);
            fastScanningModeItemCalculation.addFastScanningProductData(clickProductKey, transactionType);
            if (itemTakenQty == null)
                itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
            if (itemTakenQty != null) {
                if (itemTakenQty.containsKey(clickProductKey)) {
                    double takenQty = itemTakenQty.get(clickProductKey);
                    itemTakenQty.put(clickProductKey, takenQty + 1);
                } else {
                    itemTakenQty.put(clickProductKey, 1.0);
                }

            } else {
                itemTakenQty = new HashMap<String, Double>();
                itemTakenQty.put(clickProductKey, 1.0);
            }

            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenQty);


            if (CommonMethods.isTablet(mContext)) {
                PurchaseProductDetailsScreen mFrag = (PurchaseProductDetailsScreen)
                        mContext.getFragmentManager().findFragmentByTag("ProductDetailsFragment");
                if (mFrag != null) {
                    mFrag.invalidateSaleListView();
                }
            }
            // Updates the badge on the cell saved by showNoSalesPersonSelDialog.
            TextView artText = (TextView) grid.findViewById(R.id.red_img_icon);
            artText.setVisibility(View.VISIBLE);
            artText.setText("" + itemTakenQty.get(clickProductKey).intValue());
        } else {
            whichAlertDialog = null;
            Mylog.e("NewGrridAdapter", "onProductListItemClick");
            onAddProductScreenListener.onProductListItemClick(clickProductKey,false);
        }

    }

    /**
     * Reads the layout direction from the current configuration on every call and logs the result,
     * so it runs once per getView.
     */
    private boolean isGridRTL() {
        int direction = mContext.getResources().getConfiguration().getLayoutDirection();
        boolean isRTL = false;
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            isRTL = true;
        }
        Mylog.i("GridRTL", "IsRTL=" + isRTL);

        return isRTL;

    }

    @Override


    public void notifyDataSetChanged() {
        Mylog.i("GridAdapter", "notifyDataSetChanged");
        itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
        super.notifyDataSetChanged();
    }
}
