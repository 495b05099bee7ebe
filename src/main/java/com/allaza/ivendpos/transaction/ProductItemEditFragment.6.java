package com.allaza.ivendpos.transaction;

import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

/**
 * Screen for editing one product line. It binds its widgets in findIds and controls the price
 * field and quantity stepper from invProduct, invUOM and security rights.
 */
public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener, OnCashBackBalanceListener, OnCustomDialogCancelOkListner, ItemEditLogic.ItemLogicListener {
	private EditText itemCodeEdTxt, itemDesEdTxt, itemPriceEdTxt, itemQuantityValTxt,itemBatchSerialValEdTxt;

	private TextView
			itemTaxCodeValueTxt, itemSalesPersonValueTxt, itemSurchargeValueTxt,
			itemManDisTxt, itemTaxAmtEdTxt, currencyTaxAmt, currencyPriceAmt, currencyDiscountAmt,
			itemBatchSerialValTxt, uomSelectedTxtView, gcTrxTypeTxtView,exchangeItemBatchSerialValTxt, locationValTxt, saleLocationValTxt,refundLocationValTxt;
	private ImageView
			imgSerialBatch, imgTaxCodeArrow, imgSalesPersonArrow, imgSurcharge, imgDecrease,
			imgIncrease, imgManualTaxDiscount,exchangeImgSerialBatch, imgUOMSelection, imgGCTrxTypeSel, imgLineAttribute,imgLocation,imgRefundLocation,imgSaleLocation;
	private LinearLayout batchGoneLinearLayout,flipperOuterLinearLayout;
	private FrameLayout
			layoutFrmManualDiscount, layoutFrmTaxCode, layoutSalesPerson,
			layoutSurcharge, layoutBatchSerialTxtView,layoutBatchSerial,layoutExchangeBatchSerial,locationFrameLayout,refundLocationFrameLayout,saleLocationFrameLayout;
	private RelativeLayout batchShownLinearLayout,exchangeBatchShownLinearLayout,locationLinearLayout,refundLocationLinearLayout,saleLocationLinearLayout;
	private CheckBox taxFreeCheckbox;
	private ViewFlipper manualDiscountViewFlipper;
	private RelativeLayout taxCodeLinearLayout;
	private LinearLayout taxAmtLinearLayout;
	private RelativeLayout surchargeLinearLayout,taxFreeLinearLayout;
	private RelativeLayout uomSelectionLayout;
	private RelativeLayout manualDiscountLinLayout;
	private FrameLayout frameLayoutUOMSelection;
	private RelativeLayout gcTrxTypeLinLayout;
	private RelativeLayout lineAttrLinLayout;
	private FrameLayout frameLayoutGCTrxType;
	private FrameLayout frameLayoutLineAttr;
	private View
			taxCodeView, taxAmtView, surchargeView, uomSelectionView, manualDisView, serialBatchView,exchangeSerialBatchView,
			locationView,saleLocationView,refundLocationView,lineAttributeView,manualDiscountDividerView,taxFreeView;

	private TextView fulPlanVal;
	private ImageView fulPlanImgView;
	private RelativeLayout fulPlanRelLayout;
	private View fulPlanView;

	private InvProduct invProduct;
	private InvUOM invUOM;
	private View viewer;

	/**
	 * Remaining quantity for the current item. Zero or less forces the quantity to 0 and disables
	 * both stepper buttons.
	 */
	private double maxValue = 0;

	/**
	 * Seeds the quantity for the selected UOM. It shows 1 only if the remaining quantity covers at
	 * least one base unit, otherwise 0. For example, maxValue 10 with base quantity 6 gives 1 and
	 * enables increase, while base quantity 12 gives 0 and disables both buttons.
	 */
	private void setUOMQtyLogic() {

		if(maxValue > 0){//if some quantity remains for the current item then set current quantity to 1

			if(maxValue >= invUOM.getBaseQuantity()){	//if the remaining quantity covers one unit of the selected UOM
				// A flag value of 1 shows the quantity through getDoubleFormat. Any other value
				// shows a plain integer string.
				if(invProduct.getAllowFractionalQuantity() == 1)
				itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1));
				else
					itemQuantityValTxt.setText("1");
					// This call runs on both branches above, since only the setText is inside the
					// else. Decrease always starts disabled because the quantity starts at its
					// lowest value.
					setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
				setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
			}else{
				if(invProduct.getAllowFractionalQuantity() == 1)
					itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(0));
				else
					itemQuantityValTxt.setText("0");
				setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
				setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
			}
		}else{
			if(invProduct.getAllowFractionalQuantity() == 1) {
				itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(0));
			}
			else
				itemQuantityValTxt.setText("0");
			setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
			setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
		}

	}

	private double itemPrice;
	/**
	 * Shows itemPrice, rounded through CommonMethods.round, and decides whether the cashier may
	 * edit it. Both itemPrice and viewer must already be set.
	 */
	private void setPriceForItemUI() {
		// The input type is reset to decimal before writing the text, because an earlier call may
		// have left it as TYPE_NULL.
		itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(itemPrice, 2, 4)));
		// The price is editable only when the product is open-priced or allows price override,
		// meaning either flag equals 1. Otherwise the field is fully locked with no input type,
		// focus, click or enabled state.
		if ((invProduct.getIsOpenPrice() != 1 && invProduct.getPriceOverrideAllowed() != 1)) {
			itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
			itemPriceEdTxt.setFocusable(false);
			itemPriceEdTxt.setClickable(false);
			itemPriceEdTxt.setEnabled(false);
		} else {
			itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The layout is looked up on every call, so it must exist in the inflated view or the
			// background call below fails.
			LinearLayout llCurrencyPrice = (LinearLayout) viewer.findViewById(R.id.layoutCurrencyPrice);
			// Even when the product allows price edits, the field is locked again when demo mode
			// is off and right "1243" exists with an access level other than 4. A null rights map,
			// an absent right or demo mode leaves it editable. Both branches set a white
			// background, so the colour never shows whether the field is locked.
			if(!AppSharedPreferences.getBoolean("DemoMode",false) &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243") && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243")).getAccessLevel() != 4){
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
				itemPriceEdTxt.setFocusable(false);
				itemPriceEdTxt.setClickable(false);
				itemPriceEdTxt.setEnabled(false);
			}else{
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
			}
		}
	}


	//In case of uom selected this function will execute
	private void setPriceUIForUOM() {
		// Same rules as setPriceForItemUI, used after a UOM change alters itemPrice. invalidate
		// forces the new text to redraw at once.
		itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(itemPrice, 2, 4)));
		itemPriceEdTxt.invalidate();
		if ((invProduct.getIsOpenPrice() != 1 && invProduct.getPriceOverrideAllowed() != 1)) {
			itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
			itemPriceEdTxt.setFocusable(false);
			itemPriceEdTxt.setClickable(false);
			itemPriceEdTxt.setEnabled(false);
		} else {
			itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			LinearLayout llCurrencyPrice = (LinearLayout) viewer.findViewById(R.id.layoutCurrencyPrice);
			if(!AppSharedPreferences.getBoolean("DemoMode",false) &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243") && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243")).getAccessLevel() != 4){
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
				itemPriceEdTxt.setFocusable(false);
				itemPriceEdTxt.setClickable(false);
				itemPriceEdTxt.setEnabled(false);
			}else{
				llCurrencyPrice.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
			}
		}
	}

	/**
	 * Uses the price passed in, not itemPrice, so itemPrice keeps its old value. Unlike the other
	 * two price methods, it never touches the currency background.
	 */
	private void setPriceFromBarocdeMask(double price) {
		itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(price, 2, 4)));
		itemPriceEdTxt.invalidate();
		if ((invProduct.getIsOpenPrice() != 1 && invProduct.getPriceOverrideAllowed() != 1)) {
			itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
			itemPriceEdTxt.setFocusable(false);
			itemPriceEdTxt.setClickable(false);
			itemPriceEdTxt.setEnabled(false);
		} else {
			itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The same "1243" access-level check as the other price methods. When it does not lock
			// the field, the field stays editable.
			if(!AppSharedPreferences.getBoolean("DemoMode",false) &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243") && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243")).getAccessLevel() != 4){
				itemPriceEdTxt.setFocusable(false);
				itemPriceEdTxt.setClickable(false);
				itemPriceEdTxt.setEnabled(false);

			}
		}
	}


	/**
	 * Binds every widget from viewer, so viewer must be inflated before this runs. setViewGone is
	 * called last, after all fields are assigned.
	 */
	private void findIds() {
		// Each cast must match the widget type declared in the layout, or a ClassCastException is
		// thrown when the screen is built.
		manualDiscountViewFlipper = (ViewFlipper) viewer.findViewById(R.id.manualDiscountViewFlipper);
		taxCodeView = (View) viewer.findViewById(R.id.taxCodeLinearLayoutUpperView);
		taxAmtView = (View) viewer.findViewById(R.id.taxAmountLinearLayoutUpperView);
		surchargeView = (View) viewer.findViewById(R.id.surchargeLinearLayoutUpperView);
		uomSelectionView = (View) viewer.findViewById(R.id.UOMSElectionLinearLayoutUpperView);
		manualDisView = (View) viewer.findViewById(R.id.manualDisLinearLayoutUpperView);
		lineAttributeView = (View) viewer.findViewById(R.id.lineAttributeLinearLayoutUpperView);
		serialBatchView = (View) viewer.findViewById(R.id.serialBatchView);
		exchangeSerialBatchView = viewer.findViewById(R.id.exchangeSerialBatchView);
		taxFreeView = viewer.findViewById(R.id.taxFreeLinearLayoutUpperView);

		flipperOuterLinearLayout = (LinearLayout) viewer.findViewById(R.id.manualDiscountLinearLayout);

		manualDiscountDividerView = (View) viewer.findViewById(R.id.manualDiscountDividerView);
		
		
		// This field is a LinearLayout while its partner below is a RelativeLayout, so their types
		// differ despite the similar names.
		batchGoneLinearLayout = (LinearLayout) viewer.findViewById(R.id.itemBatchSerialTxtViewLinearLayout);
		batchShownLinearLayout = (RelativeLayout) viewer.findViewById(R.id.itemBatchSerialLinearLayout);

		taxCodeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.taxCodeLinearLayout);
		taxAmtLinearLayout = (LinearLayout) viewer.findViewById(R.id.taxAmountLinearLayout);
		surchargeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.surchargeLinearLayout);
		uomSelectionLayout = (RelativeLayout) viewer.findViewById(R.id.UOMSelectionLinearLayout);
		manualDiscountLinLayout = (RelativeLayout) viewer.findViewById(R.id.layout_manualDisc);
		gcTrxTypeLinLayout = (RelativeLayout) viewer.findViewById(R.id.GCTypeLinearLayout);
		lineAttrLinLayout = (RelativeLayout) viewer.findViewById(R.id.lineAttributeLinearLayout);
		taxFreeLinearLayout = (RelativeLayout) viewer.findViewById(R.id.taxFreeLinearLayout);

		exchangeItemBatchSerialValTxt = (TextView) viewer
				.findViewById(R.id.tv_exchangeBatchSerialVal);
		exchangeBatchShownLinearLayout = (RelativeLayout) viewer.findViewById(R.id.exchangeBatchSerialLinearLayout);
		exchangeImgSerialBatch = (ImageView) viewer
				.findViewById(R.id.img_exchange_batchSerialArrow);

		layoutExchangeBatchSerial = (FrameLayout) viewer.findViewById(R.id.layout_frm_exchange_batchSerial);

		locationView = (View) viewer.findViewById(R.id.locationView);
		locationValTxt = (TextView) viewer.findViewById(R.id.locationValuesTxtview);
		locationLinearLayout = (RelativeLayout) viewer.findViewById(R.id.locationLinearLayout);
		imgLocation = (ImageView) viewer.findViewById(R.id.locationArrowImg);
		locationFrameLayout = (FrameLayout) viewer.findViewById(R.id.locationFrameLayout);
		locationView = (View) viewer.findViewById(R.id.locationView);

		refundLocationValTxt = (TextView) viewer.findViewById(R.id.refundLocationValuesTxtview);
		refundLocationLinearLayout = (RelativeLayout) viewer.findViewById(R.id.refundLocationLinearLayout);
		imgRefundLocation = (ImageView) viewer.findViewById(R.id.refundLocationArrowImg);
		refundLocationFrameLayout = (FrameLayout) viewer.findViewById(R.id.refundLocationFrameLayout);
		refundLocationView = (View) viewer.findViewById(R.id.refundLocationView);

		saleLocationValTxt = (TextView) viewer.findViewById(R.id.saleLocationValuesTxtview);
		saleLocationLinearLayout = (RelativeLayout) viewer.findViewById(R.id.saleLocationLinearLayout);
		imgSaleLocation = (ImageView) viewer.findViewById(R.id.saleLocationArrowImg);
		saleLocationFrameLayout = (FrameLayout) viewer.findViewById(R.id.saleLocationFrameLayout);
		saleLocationView = (View) viewer.findViewById(R.id.saleLocationView);

		itemBatchSerialValTxt = (TextView) viewer
				.findViewById(R.id.tv_itemBatchSerialVal);
		itemTaxCodeValueTxt = (TextView) viewer
				.findViewById(R.id.tv_itemTaxCodeValue);
		itemSalesPersonValueTxt = (TextView) viewer
				.findViewById(R.id.tv_itemSalesPersonValue);
		itemSurchargeValueTxt = (TextView) viewer
				.findViewById(R.id.tv_itemSurchargeValue);
		itemManDisTxt = (TextView) viewer
				.findViewById(R.id.tv_itemManualDiscValue);
		itemTaxAmtEdTxt = (TextView) viewer.findViewById(R.id.et_itemTaxAmount);
		currencyTaxAmt = (TextView) viewer.findViewById(R.id.defaultCurrencyForTaxAmount);
		currencyPriceAmt = (TextView) viewer.findViewById(R.id.defaultCurrencyForPrice);
		currencyDiscountAmt = (TextView) viewer.findViewById(R.id.defaultCurrencyForManulDisc);
		uomSelectedTxtView = (TextView) viewer.findViewById(R.id.tv_UOMSelectedValue);
		gcTrxTypeTxtView = (TextView) viewer.findViewById(R.id.GCTypeValueTxtView);
		imgTaxCodeArrow = (ImageView) viewer.findViewById(R.id.img_taxCodeArrow);
		imgSalesPersonArrow = (ImageView) viewer
				.findViewById(R.id.img_salesPersonArrow);
		imgSurcharge = (ImageView) viewer.findViewById(R.id.img_surcharge);
		imgDecrease = (ImageView) viewer.findViewById(R.id.img_decrease);
		imgIncrease = (ImageView) viewer.findViewById(R.id.img_increase);
		imgManualTaxDiscount = (ImageView) viewer
				.findViewById(R.id.img_manualTaxDiscount);
		imgSerialBatch = (ImageView) viewer
				.findViewById(R.id.img_batchSerialArrow);


		imgUOMSelection = (ImageView) viewer
				.findViewById(R.id.img_UOMSelectionArrow);

		imgGCTrxTypeSel = (ImageView) viewer
				.findViewById(R.id.GCTypeArrowImgView);

		imgLineAttribute = (ImageView) viewer.findViewById(R.id.lineAttributeArrowImg);

		

		itemCodeEdTxt = (EditText) viewer
				.findViewById(R.id.et_itemCode);
		itemDesEdTxt = (EditText) viewer
				.findViewById(R.id.et_itemDescription);
		itemPriceEdTxt = (EditText) viewer
				.findViewById(R.id.et_itemPrice);
		// The quantity widget is an EditText even though its id carries a tv_ prefix.
		// setUOMQtyLogic writes into it.
		itemQuantityValTxt = (EditText) viewer
				.findViewById(R.id.tv_itmeQuantity_val);
		itemBatchSerialValEdTxt = (EditText) viewer
				.findViewById(R.id.tv_itemBatchSerialValTxtView);



		layoutFrmManualDiscount = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_manualDiscount);
		layoutFrmTaxCode = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_taxCode);
		layoutBatchSerial = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_batchSerial);
		layoutSalesPerson = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_salesPerson);
		layoutSurcharge = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_surcharge);
		layoutBatchSerialTxtView = (FrameLayout) viewer
				.findViewById(R.id.layout_frm_batchSerialTxtView);
		frameLayoutGCTrxType = (FrameLayout) viewer
				.findViewById(R.id.GCTypeFrameLayout);

		frameLayoutUOMSelection = (FrameLayout) viewer
				.findViewById(R.id.frameLayoutUOMSelection);

		frameLayoutLineAttr = (FrameLayout) viewer.findViewById(R.id.lineAttributeFrameLayout);

		taxFreeCheckbox=(CheckBox)viewer.findViewById(R.id.checkbox_taxFree);

		fulPlanVal = (TextView) viewer.findViewById(R.id.item_edit_ful_plan_val);
		fulPlanImgView = (ImageView) viewer.findViewById(R.id.item_edit_ful_plan_img_view);
		fulPlanRelLayout = (RelativeLayout) viewer.findViewById(R.id.item_edit_ful_plan_rel_layout);
		fulPlanView = (View) viewer.findViewById(R.id.item_edit_ful_plan_view);

		// Only the views listed here get this font. A text view added later must be added to this
		// call to match the others.
		CommonMethods.setFortRegular(getActivity(), itemTaxCodeValueTxt,
				itemSalesPersonValueTxt, itemSurchargeValueTxt, itemManDisTxt,
				itemTaxAmtEdTxt, currencyTaxAmt, currencyPriceAmt, currencyDiscountAmt, itemBatchSerialValTxt, uomSelectedTxtView,gcTrxTypeTxtView,exchangeItemBatchSerialValTxt,locationValTxt,saleLocationValTxt,refundLocationValTxt, itemCodeEdTxt, itemDesEdTxt, itemPriceEdTxt, itemQuantityValTxt,itemBatchSerialValEdTxt, fulPlanVal);

		setViewGone();

	}

}
