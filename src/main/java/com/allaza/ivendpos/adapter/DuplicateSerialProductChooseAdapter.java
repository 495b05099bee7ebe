/*
 * Lists the products held by a BarcodeScanResult, reusing the payment-offer row layout. Each row
 * shows the product id. For the Serial or Batch scan types it also shows the product detail number
 * and the description; for any other scan type it shows only the description. The payment fields
 * that are not used are hidden on every bind. It extends the framework BaseAdapter directly, keeps
 * no selection index and attaches no click listener.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class DuplicateSerialProductChooseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;

    private String barcodeString;
    private ArrayList<InvProduct> invProducts;
    private BarcodeScanResult barcodeScanResult;


    public DuplicateSerialProductChooseAdapter(Activity c, BarcodeScanResult barcodeScanResult, String barcodeString) {
        context = c;
        this.barcodeScanResult = barcodeScanResult;
        this.barcodeString = barcodeString;
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The product list is read from the scan result once, here. Its size fixes getCount, and
        // its entries supply every label.
        invProducts = barcodeScanResult.getProductArrayList();
    }

    @Override
    public int getCount() {
        return invProducts.size();

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }


    @Override
    public View getView(int refPosition, View convertView, ViewGroup parent) {

        final ViewHolder rowHolder;
        // With no recycled view, a new row is inflated and its views are looked up once and stored
        // in the holder tag. A recycled row reuses that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_item_payment_offer, null);
            rowHolder = new ViewHolder();
            rowHolder.rowText = (TextView) convertView.findViewById(R.id.tenderItemTxt);
            rowHolder.paymentDiscountValue = (TextView) convertView.findViewById(R.id.paymentDiscountValue);
            rowHolder.paymentSurchargeValue = (TextView) convertView.findViewById(R.id.paymentSurchargeValue);
            rowHolder.paymentDiscount = (TextView) convertView.findViewById(R.id.paymentDiscount);
            rowHolder.paymentSurcharge = (TextView) convertView.findViewById(R.id.paymentSurcharge);
            rowHolder.payableAmount = (TextView) convertView.findViewById(R.id.payableAmount);
            rowHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            CommonMethods.setFortRegular(context, rowHolder.rowText, rowHolder.paymentDiscountValue, rowHolder.paymentSurchargeValue, rowHolder.paymentDiscount, rowHolder.paymentDiscountValue, rowHolder.payableAmount);

            convertView.setTag(rowHolder);

        } else {
            rowHolder = (ViewHolder) convertView.getTag();
        }
        // The position is kept in the holder, and each lookup below reads it back, so all of this
        // bind's texts come from one product.
        rowHolder.refPosition = refPosition;

        // Product ids fill the first text field of every row, whatever the scan type.
        rowHolder.rowText.setText(invProducts.get(rowHolder.refPosition).getId());

        // The scan type is compared with the int values of the Serial and Batch constants. Any
        // other value takes the else branch.
        if (barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() ||
                barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Batch.getValue()) {
            rowHolder.payableAmount.setText(invProducts.get(rowHolder.refPosition).getProductDetailNumber());
            rowHolder.paymentDiscount.setText(invProducts.get(rowHolder.refPosition).getDescription());
        } else {
            // In this branch payableAmount is hidden instead of filled, so the row shows only the
            // id and the description.
            rowHolder.payableAmount.setVisibility(View.INVISIBLE);
            rowHolder.paymentDiscount.setText(invProducts.get(rowHolder.refPosition).getDescription());
        }

        // These three payment fields are hidden on every bind, whatever the scan type.
        rowHolder.paymentDiscountValue.setVisibility(View.INVISIBLE);
        rowHolder.paymentSurchargeValue.setVisibility(View.INVISIBLE);
        rowHolder.paymentSurcharge.setVisibility(View.INVISIBLE);

        return convertView;
    }

    class ViewHolder {
        TextView rowText, paymentDiscountValue, paymentSurchargeValue, payableAmount, paymentSurcharge, paymentDiscount;
        int refPosition;
        RelativeLayout mainLayout;
    }


}
