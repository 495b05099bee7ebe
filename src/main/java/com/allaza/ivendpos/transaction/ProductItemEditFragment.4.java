package com.allaza.ivendpos.transaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;

public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener,
        OnCashBackBalanceListener,OnCustomDialogCancelOkListner,ItemEditLogic.ItemLogicListener {

    private FrameLayout layoutFrmTaxCode;
    private ImageView imgTaxCodeArrow;
    private TextView itemTaxCodeValueTxt;
    private TextView itemTaxAmtEdTxt;
    private EditText itemPriceEdTxt;
    private CustomDialogClass customDialogClass;
    private CheckBox taxFreeCheckbox;
    private boolean isCheckedDialog;
    private String whichAlertDialog;
    private TaxCode taxCodeData;
    private InvProduct invProduct;


    // Keep original values
    private String originalTaxCodeKey;
    private double originalTaxRate;
    private double originalTax;

    // alert if we are changing the price
    public void showPriceRecalculateAlert(boolean isCheckedComingFromSet) {
        String title;
        String msg;
        String yesTxt;
        String noTxt;
        // When custom language text is enabled, each label is looked up by key, with the string
        // resource as the fallback.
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

        // Saved so the shared OK/Cancel callback knows which dialog answered and what checkbox
        // state to apply.
        isCheckedDialog = isCheckedComingFromSet;
        whichAlertDialog = "showPriceRecalculateAlert";
        customDialogClass = new CustomDialogClass(getActivity(), this);
        customDialogClass.show();
        // This is a yes/no prompt, so the currency symbol and input field are hidden.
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
     * Both branches mark the item tax-exempt and zero its tax amount, after saving the current tax
     * code, rate and tax amount.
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

                // An empty tax field leaves originalTax at its previous value. Text that is not a
                // number makes parseDouble throw.
                if(!itemTaxAmtEdTxt.getText().toString().trim().equals(""))
                    originalTax = Double.parseDouble(itemTaxAmtEdTxt.getText().toString().trim());

                // original inclusive item price
                if (invProduct.getIsInclusiveTaxed() == 1) {
                    // This runs while taxCodeData is still set, before it is cleared below.
                    double inclusivePrice = getTaxInclusiveProductPrice();
                    Mylog.i("PhITemEdit","inclusivePrice=" + inclusivePrice);
                    itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(inclusivePrice));
                }
                // Clearing the tax code means the saved values are taken only once. A later call
                // finds null and keeps the first saved values.
                taxCodeData = null;
            }
            itemTaxCodeValueTxt.setText("Exempt");
            itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0.0));
            // The tax code frame and the checkbox are both disabled, so the exemption cannot be
            // changed again from this screen.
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
}
