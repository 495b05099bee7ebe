/*
 * Shows one product's details in one of two modes chosen by the fromWhere argument: image, code
 * and description in the toolbar, quantity, available stock, price, discount and total. With
 * "AddProduct", the product is looked up in the database by key, and only the quantity already
 * taken comes from the singleton. With "MasterScreen", the line item at the given position in the
 * singleton's item details supplies quantity, price, tax, discount and total. The arrow button
 * passes the product key and fractional-quantity flag to the host's OnProductInfoDialogInf, and
 * Close finishes the activity.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnProductInfoDialogInf;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductInfoDialogFragment extends Fragment implements View.OnClickListener {

    private AppCompatActivity activity;
    private TextView titleToolbar;
    private Toolbar toolbar;
    private OnProductInfoDialogInf onProductInfoDialogInf;
    private String fromWhere;
    private ImageButton saveButton,backButton;
    private View viewer;
    /**
     * Set to 1 when the product accepts fractional quantities. It comes from the arguments; in
     * MasterScreen mode the line item's value replaces it, so the arrow click reports the product
     * on screen.
     */
    private int allowFractionalQuantity;
    private String productKey;
    /**
     * Stays -1 until set from the "Position" argument. Only MasterScreen mode reads it, as an
     * index into the item details keys.
     */
    private int position = -1;
    private String currencySymbol;
    private String trxType;
    private double productPrice;

    /**
     * The host activity must implement OnProductInfoDialogInf; otherwise attaching throws a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            onProductInfoDialogInf = (OnProductInfoDialogInf)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default and fromWhere stays null. onCreateView
        // dereferences fromWhere, so callers must supply at least "fromWhere".
        if(getArguments()!=null){
            position = getArguments().getInt("Position");
            productKey = getArguments().getString("ProductKey");
            productPrice = getArguments().getDouble("ProductPrice");
            trxType = getArguments().getString("TransactionType");
            fromWhere=getArguments().getString("fromWhere");
            allowFractionalQuantity = getArguments().getInt("AllowFractionalQuantity");
        }
    }

    /**
     * Sets up the toolbar whose title view later shows the product code and description. The arrow
     * button is hidden in demo mode. The back button is hidden but still wired to onClick.
     */
    private void intiToolBarAndNavDrawer(View v) {

        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) v.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) v.findViewById(R.id.toolbar_title_txt);
        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar);

        saveButton=(ImageButton)v.findViewById(R.id.saveButton);
        saveButton.setImageResource(R.drawable.zy_back_right_icon);
        if (AppSharedPreferences.getBoolean("DemoMode", false))
            saveButton.setVisibility(View.GONE);
        else
            saveButton.setVisibility(View.VISIBLE);

        saveButton.setOnClickListener(this);
        backButton=(ImageButton)toolbar.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewer must be assigned before setCustomText runs, because that method looks up its
        // labels in it.
        viewer = inflater.inflate(R.layout.product_info_flip_dialog_layout, container, false);
        setCustomText();

        intiToolBarAndNavDrawer(viewer);
        currencySymbol=IvendPOSApp.getSingletonObject().getCurrencySymbol();

        if(IvendPOSApp.isCustomTextNeeded){
            TextView priceText=(TextView)viewer.findViewById(R.id.ItemPricePrdInfoTxtView);
            TextView discText=(TextView)viewer.findViewById(R.id.ItemDisPrdInfoTxtView);
            TextView qtyText=(TextView)viewer.findViewById(R.id.qtyPrdInfoTxtView);
            TextView availQtyText=(TextView)viewer.findViewById(R.id.ItemAvailQtyPrdInfoTxtView);
            TextView totalTxt=(TextView)viewer.findViewById(R.id.ItemTotalPrdInfoTxtView);
            IvendPOSApp.setCustomLangText("TransactionItem_Price",priceText);
            IvendPOSApp.setCustomLangText("Receipt_Discount",discText);
            IvendPOSApp.setCustomLangText("Product_Quantity",qtyText);
            IvendPOSApp.setCustomLangText("Product_AvailableQty",availQtyText);
            IvendPOSApp.setCustomLangText("Receipt_Total",totalTxt);
        }

        LinearLayout imgLayout=(LinearLayout)viewer.findViewById(R.id.imgPrdInfoImgViewLinear);
        TextView priceTxt=(TextView)viewer.findViewById(R.id.ItemPricePrdInfoTxtView);
        TextView discTxt=(TextView)viewer.findViewById(R.id.ItemDisPrdInfoTxtView);
        TextView qtyTxt=(TextView)viewer.findViewById(R.id.qtyPrdInfoTxtView);
        TextView availQtyTxt=(TextView)viewer.findViewById(R.id.ItemAvailQtyPrdInfoTxtView);
        TextView totallTxt=(TextView)viewer.findViewById(R.id.ItemTotalPrdInfoTxtView);

        TextView qtyValueTxt=(TextView)viewer.findViewById(R.id.qtyValPrdInfoTxtView);
        TextView availQtyValTxt=(TextView)viewer.findViewById(R.id.ItemAvailQtyValPrdInfoTxtView);
        TextView priceValTxt=(TextView)viewer.findViewById(R.id.ItemPriceValPrdInfoTxtView);
        TextView discValTxt=(TextView)viewer.findViewById(R.id.ItemDisValPrdInfoTxtView);
        TextView totalValTxt=(TextView)viewer.findViewById(R.id.ItemTotalValPrdInfoTxtView);
        ImageView imgView=(ImageView)viewer.findViewById(R.id.imgPrdInfoImgView);
        Button closeBtn=(Button)viewer.findViewById(R.id.closeButton);

        CommonMethods.setFortDisplayBold(getActivity(), closeBtn,totallTxt,totalValTxt);
        CommonMethods. setFortRegular(getActivity(), qtyValueTxt,availQtyValTxt,priceValTxt,discValTxt,priceTxt,discTxt,qtyTxt,availQtyTxt);
        // Fetches the unit price for a quantity of 1.0 first and passes it into
        // getProductDetailByKey. Stock is read for the current warehouse and for the transaction
        // type given in the arguments.
        if(fromWhere.equals("AddProduct")) {
            ItemEditDBHelper dbHelper = new ItemEditDBHelper();
            dbHelper.open();
            double qtyRangeFilterValue = 1.0;
            double priceForItem=dbHelper.getPriceForItem(productKey,qtyRangeFilterValue);
            dbHelper.close();

            InvProductDBHelper instance = new InvProductDBHelper();
            instance.open();
            InvProduct productData = instance.getProductDetailByKey(productKey,priceForItem);
            String warehousKey = instance.getWarehouseKey();
            String availableQty = instance.getAvailableQtyForInvInventoryItem(productKey, warehousKey, trxType);
            String base64String = instance.getProductImageString(productKey);
            instance.close();

            // If the product is not found, nothing below is filled and the labels keep their
            // layout values.
            if (productData != null) {

                // A stored base64 image is used whenever one exists, in demo mode or not. Only
                // when there is none is a PNG named after the product id read from the app's
                // external files folder under ProductImage. A missing file leaves the image view
                // as laid out.
                if (AppSharedPreferences.getBoolean("DemoMode", false) && base64String != null) {
                    byte[] productArray = Base64.decode(base64String, Base64.DEFAULT);
                    imgView.setImageBitmap(BitmapFactory.decodeByteArray(productArray, 0, productArray.length));
                } else if (base64String != null) {
                    byte[] productArray = Base64.decode(base64String, Base64.DEFAULT);
                    imgView.setImageBitmap(BitmapFactory.decodeByteArray(productArray, 0, productArray.length));
                } else {
                    Bitmap image = BitmapFactory.decodeFile(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/ProductImage/" + productData.getId() + ".png");
                    if (image != null)
                        imgView.setImageBitmap(image);
                }

                // The <br/> splits the toolbar title into two lines: product id above description.
                titleToolbar.setText(Html.fromHtml(productData.getId() + "<br/>" + productData.getDescription()));
                // Quantity is shown only if this product already has an amount in the singleton's
                // taken map. Whole-number products are floored, so 2.7 shows as 2.
                HashMap<String,Double> itemTakenHashMap=IvendPOSApp.getSingletonObject().getItemTakenHashMap();
                if(itemTakenHashMap!=null && itemTakenHashMap.size()>0 && itemTakenHashMap.containsKey(productData.getProductKey())){
                    if (productData.getAllowFractionalQuantity() == 1) {
                        setTextViewText(qtyValueTxt, "" + CommonMethods.getDoubleFormat(itemTakenHashMap.get(productData.getProductKey())));
                    } else {
                        setTextViewText(qtyValueTxt, "" + (int) Math.floor(itemTakenHashMap.get(productData.getProductKey())));
                    }
                }

                // This mode has no line total or discount yet, so both show a formatted zero.
                setTextViewText(totalValTxt, currencySymbol + CommonMethods.getDoubleFormat(0.0));
                setTextViewText(discValTxt, currencySymbol + CommonMethods.getDoubleFormat(0.0));
                // Stock may come back null or as the text "null"; either case shows 0.
                if (availableQty != null && !availableQty.equalsIgnoreCase("null")) {
                    setTextViewText(availQtyValTxt, ""+availableQty);
                } else {
                    setTextViewText(availQtyValTxt, "0");
                }

                // The price from the arguments is appended as plain double text, not through
                // getDoubleFormat, so 12.5 shows as the currency symbol followed by 12.5.
                setTextViewText(priceValTxt, currencySymbol + productPrice);
            }

        }
        else if(fromWhere.equals("MasterScreen"))  {
            // Copies the key set into a list so that position can index it; the item chosen is the
            // one at that index in the map's key order. The product key and fractional flag are
            // then replaced with the item's own, so a later arrow click reports this item.
            if(IvendPOSApp.getSingletonObject().getItemDetails()!=null) {
                ArrayList<String> keyArray = new ArrayList<>(IvendPOSApp.getSingletonObject().getItemDetails().keySet());
                if(keyArray.size()>0) {
                    AddProductItemData addProductItemData = IvendPOSApp.getSingletonObject().getItemDetails().get(keyArray.get(position));
                    productKey = addProductItemData.getInvProductData().getProductKey();
                    allowFractionalQuantity = addProductItemData.getInvProductData().getAllowFractionalQuantity();
                    InvProductDBHelper instance = new InvProductDBHelper();
                    instance.open();
                    String warehousKey = instance.getWarehouseKey();
                    String availableQty = instance.getAvailableQtyForInvInventoryItem(addProductItemData.getInvProductData().getProductKey(), warehousKey, trxType);
                    String base64String = instance.getProductImageString(addProductItemData.getProductKey());
                    instance.close();

                    if (AppSharedPreferences.getBoolean("DemoMode", false) && base64String != null) {
                        byte[] productArray = Base64.decode(base64String, Base64.DEFAULT);
                        imgView.setImageBitmap(BitmapFactory.decodeByteArray(productArray, 0, productArray.length));
                    } else if (base64String != null) {
                        byte[] productArray = Base64.decode(base64String, Base64.DEFAULT);
                        imgView.setImageBitmap(BitmapFactory.decodeByteArray(productArray, 0, productArray.length));
                    } else {
                        Bitmap image = BitmapFactory.decodeFile(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/ProductImage/" + addProductItemData.getId() + ".png");
                        if (image != null)
                            imgView.setImageBitmap(image);
                    }

                    titleToolbar.setText(Html.fromHtml(addProductItemData.getId() + "<br/>" + addProductItemData.getDescription()));

                    if (addProductItemData.getInvProductData().getAllowFractionalQuantity() == 1)
                        qtyValueTxt.setText(CommonMethods.getDoubleFormat(addProductItemData.getTotalQuantity()) + "");

                    else {
                        qtyValueTxt.setText((int) Math.floor(addProductItemData.getTotalQuantity()) + "");
                    }

                    if (availableQty != null && !availableQty.equalsIgnoreCase("null") ) {
                        setTextViewText(availQtyValTxt, ""+availableQty);
                    } else {
                        availQtyValTxt.setText("0");
                    }

                    // For tax-inclusive products with a tax code, the tax is backed out of the
                    // price: a price of 110 at rate 10 gives 110 / (1 + 10/100) = 100. Without a
                    // tax code, or for tax-exclusive products, the stored price is shown as is.
                    if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1) {
                        if (addProductItemData.getTaxCodeData() != null) {
                            Double tax = addProductItemData.getTaxCodeData().getTaxRate()/100.0;
                            Double finalTax = tax +1;
                            Double subtotal = addProductItemData.getProductPrice()/finalTax;
                            setTextViewText(priceValTxt, currencySymbol + CommonMethods.getDoubleFormat(subtotal));
                        }
                        else{
                            setTextViewText(priceValTxt, currencySymbol + CommonMethods.getDoubleFormat(addProductItemData.getProductPrice()));
                        }
                    } else {
                        setTextViewText(priceValTxt, currencySymbol +  CommonMethods.getDoubleFormat(addProductItemData.getProductPrice()));
                    }

                    // Discount and total come straight from the line item's own totals, each run
                    // through getDoubleFormat.
                    if (addProductItemData.getTotalDiscountAmt() != 0)
                        setTextViewText(discValTxt, currencySymbol + CommonMethods.getDoubleFormat(addProductItemData.getTotalDiscountAmt()));
                    else
                        setTextViewText(discValTxt, currencySymbol + CommonMethods.getDoubleFormat(0.0));

                    setTextViewText(totalValTxt, currencySymbol +  CommonMethods.getDoubleFormat(addProductItemData.getTotal()));
                }

            }
        }
        // Close calls onDestroy directly and then finishes the whole host activity, rather than
        // popping just this fragment.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestroy();
                getActivity().finish();
            }
        });
        return viewer;
    }

    /**
     * The arrow (saveButton) hands the shown product's key and fractional flag to the host. The
     * null check skips that call when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                if(onProductInfoDialogInf !=null){
                    onProductInfoDialogInf.onInvArrowClick(productKey,allowFractionalQuantity);
                }
                break;
        }
    }


    /**
     * Pops the top entry of the activity's fragment back stack.
     */
    private void onBackBtnClick(){
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Labels the warehouse and available-quantity headings with custom language text when that is
     * enabled.
     */
    private void setCustomText() {
        TextView tvwhouse = (TextView) viewer.findViewById(R.id.warehouseProductInventory);
        TextView tvavblqty = (TextView) viewer.findViewById(R.id.availQtyProductInventory);
        if (IvendPOSApp.isCustomTextNeeded) {

            IvendPOSApp.setCustomLangText("ProductView_WarehouseTxt", tvwhouse);
            IvendPOSApp.setCustomLangText("Product_AvailableQty", tvavblqty);
        }
    }

    /**
     * A value over 10 characters is drawn at half size across its whole length so long amounts
     * fit. For example, the 11-character "$123,456.78" is shrunk, while the 10-character
     * "$12,345.67" is not.
     */
    private void setTextViewText(TextView textView, String value) {
        if (value.length() > 10) {
            SpannableString spannableString = new SpannableString(value);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
            spannableString.setSpan(relativeSizeSpan, 0, value.length(), 0);
            textView.setText(spannableString);
        } else {
            textView.setText(value);
        }
    }
}
