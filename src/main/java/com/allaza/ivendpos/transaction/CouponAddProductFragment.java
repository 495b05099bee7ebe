/*
 * Shows one coupon so it can be issued at the point of sale or edited. The coupon comes either
 * from the app-wide coupon issue map (edit) or from a database query by coupon key (scan).
 * onCreate reads the arguments, inflates the layout once, loads the coupon into couponIssueList,
 * binds the views and fills them; onCreateView only returns that prebuilt view. For coupons that
 * are not serial-controlled, the plus/minus buttons and a text watcher stop the minus step at 1.
 * Save checks the input, writes it into the coupon, stores it in the shared map and tells the host
 * activity; back only reports a cancel.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCouponIssueListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Hosted by an activity that must be both an AppCompatActivity and an OnCouponIssueListener, since
 * both casts are made unchecked or rethrown.
 */
public class CouponAddProductFragment extends BaseFragment implements View.OnClickListener {
    private View viewer;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private ImageButton backButton;
    private ImageButton saveButton;
    private ImageView increaseBtn, decreaseBtn;
    private EditText qtyEdTxtview, couponSerEdTxt;
    private TextView titleToolbar;
    private TextView itemCodeEdTxtView;
    private EditText commentEdTxtView;
    private TextView itemDesEdTxtView;
    private View viewDivider;
    private OnCouponIssueListener couponIssueListener;
    /**
     * Set from the "IsFromEdit" argument; when true, the coupon is read from the shared map under
     * editCouponKey and save writes it back under the same key.
     */
    private boolean isFromEdit;
    private String editCouponKey;
    private ArrayList<CouponIssued> couponIssueList;
    /**
     * Set from the "IsFromScan" argument; only used when isFromEdit is false, and then the coupon
     * is queried from the database by scanCouponKey.
     */
    private boolean isFromScan;
    private String scanCouponKey;
    /**
     * Index into couponIssueList that save works on; nothing in this class assigns it, so it keeps
     * its default of 0, which is also the entry updateCouponUI displays.
     */
    private int selectedPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            couponIssueListener = (OnCouponIssueListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //getting bundle arguments here
        Bundle bundle = getArguments();
        // Without arguments both flags stay false, couponIssueList stays null, and updateCouponUI
        // leaves every field empty with no stepper listeners attached.
        if (bundle != null) {
            isFromEdit = bundle.getBoolean("IsFromEdit");
            isFromScan = bundle.getBoolean("IsFromScan");
            scanCouponKey = bundle.getString("CouponKey");
            editCouponKey = bundle.getString("PositionSelString");
        }
        // The layout is inflated here rather than in onCreateView because initializeUIComponents,
        // called next, looks up views on viewer and needs it to exist.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.coupon_purchase_layout, null);
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the same view built in onCreate; no new inflation happens here.
        return viewer;
    }

    /**
     * Sets the toolbar title, from custom language text when IvendPOSApp.isCustomTextNeeded is
     * true and from the string resource otherwise, and wires save and back to this fragment's
     * onClick.
     */
    private void intiToolBarAndNavDrawer(View itemView) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) itemView.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) itemView.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Coupon", getActivity(), R.string.ItemEdit_Coupon));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_Coupon));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        //get toolBar and its views
        saveButton = (ImageButton) itemView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        //set Title Toolbar
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        //set icons
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        // Edit wins when both flags are set; if editCouponKey has no entry in the map,
        // couponIssueList stays null and nothing is shown.
        if (isFromEdit) {
            LinkedHashMap<String, CouponIssued> couponObjs = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            CouponIssued couponIssued = couponObjs.get(editCouponKey);
            if (couponIssued != null) {
                couponIssueList = new ArrayList<>();
                couponIssueList.add(couponIssued);
            }
        } else if (isFromScan) {
            // Selects coupons that may be issued at POS, are not deleted and match the scanned
            // key, with the ? bound to scanCouponKey; the 1 is passed on as imageLimit.
            String filterString = " CanIssueAtPOS='1' AND IsDeleted='0' AND CouponKey=?" + " ORDER BY Id";
            String[] filterWithArgs = {scanCouponKey};
            // The return value is ignored because getCouponIssueList already stores the result in
            // couponIssueList.
            getCouponIssueList(filterString, filterWithArgs, 1);
        }
        // Must precede updateCouponUI, which writes into the view fields assigned here.
        findViewById();
        updateCouponUI();
    }

    private void updateCouponUI() {
        if (couponIssueList != null && couponIssueList.size() > 0) {
            CouponIssued couponIssued = couponIssueList.get(0);
            if (couponIssued != null) {
                // Quantity starts at 1 with minus disabled and is replaced by the stored quantity
                // when nonzero, e.g. a stored 3 shows "3"; the quantity watcher is attached only
                // later, so this initial text does not trigger it.
                qtyEdTxtview.setText("1");
                setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
                itemCodeEdTxtView.setText(couponIssued.getId());
                itemDesEdTxtView.setText(couponIssued.getDescription());
                if (couponIssued.getQuantity() != 0) {
                    qtyEdTxtview.setText(couponIssued.getQuantity() + "");
                }
                if (couponIssued.getComment() != null) {
                    commentEdTxtView.setText(couponIssued.getComment());
                }
                // The serial field is editable only for a serial-controlled coupon whose serial
                // option equals UserDefined, where it is prefilled with any non-empty stored
                // serial; a non-serial coupon or any other option leaves it disabled.
                if (!couponIssued.isSerialControlled() ||
                        (couponIssued.isSerialControlled() && (couponIssued.getSerialOption() == -1
                                || couponIssued.getSerialOption() != IvendEnums.CouponSerialOption.UserDefined.getValue()))) {
                    couponSerEdTxt.setEnabled(false);
                } else {
                    if (couponIssued.getCouponSerialNumber() != null && !couponIssued
                            .getCouponSerialNumber().equals("")) {
                        couponSerEdTxt.setText(couponIssued.getCouponSerialNumber());
                    }
                }
                // Non-serial coupons get the watcher and stepper; serial-controlled ones have
                // quantity locked and the stepper and divider hidden.
                if (!couponIssued.isSerialControlled()) {
                    CustomTextWatcherForQuantity customTextWatcherForQuantity = new CustomTextWatcherForQuantity();
                    qtyEdTxtview.addTextChangedListener(customTextWatcherForQuantity);
                    increaseBtn.setOnClickListener(this);
                    decreaseBtn.setOnClickListener(this);
                } else {
                    qtyEdTxtview.setEnabled(false);
                    viewDivider.setVisibility(View.GONE);
                    decreaseBtn.setVisibility(View.GONE);
                    increaseBtn.setVisibility(View.GONE);
                }
                // setCustomTxt also applies the regular font to the labels, so those labels get it
                // only when custom text is on.
                if (IvendPOSApp.isCustomTextNeeded) {
                    setCustomTxt();
                }
            }
        }
    }

    private void findViewById() {
        increaseBtn = (ImageView) viewer.findViewById(R.id.imgIncreaseCoupon);
        decreaseBtn = (ImageView) viewer.findViewById(R.id.imgDecreaseCoupon);
        viewDivider = viewer.findViewById(R.id.view_divider);
        qtyEdTxtview = (EditText) viewer.findViewById(R.id.itemQtyValCouponEdTxt);
        commentEdTxtView = (EditText) viewer.findViewById(R.id.couponCommentEdTxtView);
        itemCodeEdTxtView = (TextView) viewer.findViewById(R.id.itemCodeCouponEdTxtView);
        itemDesEdTxtView = (TextView) viewer.findViewById(R.id.itemDesCouponEdTxtView);
        couponSerEdTxt = (EditText) viewer.findViewById(R.id.couponSerialNoEdTxtView);
        CommonMethods.setFortRegular(getActivity(), qtyEdTxtview, commentEdTxtView, itemCodeEdTxtView, itemDesEdTxtView, couponSerEdTxt);
    }

    /**
     * To get coupon issue list from db
     **/
    private ArrayList<CouponIssued> getCouponIssueList(String filterString, String[] filterWithArgs, int imageLimit) {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        couponIssueList = invProductDBHelper.getCouponIssueList(filterString, filterWithArgs, imageLimit);
        invProductDBHelper.close();
        return couponIssueList;

    }

    /**
     * handle views click event
     **/
    @Override
    public void onClick(View view) {

        // The plus and minus ids arrive here only for non-serial coupons, since only then are
        // their listeners set.
        switch (view.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            case R.id.backButton:
                onCancelBtnClick();
                break;
            case R.id.imgIncreaseCoupon:
                onIncreaseBtnClick();
                break;
            case R.id.imgDecreaseCoupon:
                onDecreaseBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Read data from UI, save it into the coupon issue details and notify listener.
     */
    private void onSaveBtnClick() {
        // Save flow: quantity must be a nonzero number, a UserDefined serial coupon must have a
        // serial, then the coupon is stored and the listener told; any alert leaves the fragment
        // open.
        if (couponIssueListener != null) {
            // trim() never returns null, so only the empty-text test decides; empty quantity falls
            // through to the QuantityRequired alert below.
            if (qtyEdTxtview.getText().toString().trim() != null && !qtyEdTxtview.getText().toString().trim().equals("")) {
                if (Integer.parseInt(qtyEdTxtview.getText().toString().trim()) == 0) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
                } else {
                    // Rejects a serial-controlled coupon whose option is UserDefined when the
                    // serial field is blank.
                    if (couponIssueList.get(selectedPosition).isSerialControlled() && couponIssueList.get(selectedPosition).getSerialOption() == IvendEnums.CouponSerialOption
                            .UserDefined.getValue()
                            && couponSerEdTxt.getText().toString().trim().equals("")) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialQuantityNotSelected, "ItemEdit_SerialQuantityNotSelected", null);
                    } else {
                        if (isFromEdit) {
                            LinkedHashMap<String, CouponIssued> couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
                            // This is the same object held in the map under editCouponKey, so the
                            // setters update it in place.
                            CouponIssued couponIssued = couponIssueList.get(selectedPosition);
                            couponIssued.setCouponSerialNumber(couponSerEdTxt.getText().toString().trim());
                            couponIssued.setQuantity(Integer.parseInt(qtyEdTxtview.getText().toString().trim()));
                            couponIssued.setComment(commentEdTxtView.getText().toString().trim());
                            // Editing overwrites the map entry the coupon was loaded from.
                            couponIssueDet.put(editCouponKey, couponIssued);
                            IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDet);
                        } else {
                            // Adding a coupon: the form values are copied onto the queried coupon
                            // before it is placed in the shared map.
                            CouponIssued couponIssued = couponIssueList.get(selectedPosition);
                            couponIssued.setQuantity(Integer.parseInt(qtyEdTxtview.getText().toString().trim()));
                            couponIssued.setCouponSerialNumber(couponSerEdTxt.getText().toString().trim());
                            couponIssued.setComment(commentEdTxtView.getText().toString().trim());
                            LinkedHashMap<String, CouponIssued> couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
                            // A null or empty map is replaced by a new one holding just this
                            // coupon.
                            if (couponIssueDet != null && couponIssueDet.size() > 0) {
                                // A coupon key already in the map gets a counter suffix so both
                                // entries survive, e.g. key "C1" present and itemIdNum 5 stores it
                                // as "C1-5" and sets the counter to 6.
                                if (couponIssueDet.containsKey(couponIssued.getCouponKey())) {
                                    int keyInt = IvendPOSApp.getSingletonObject().getItemIdNum();
                                    couponIssueDet.put(couponIssued.getCouponKey() + "-" + keyInt, couponIssued);
                                    IvendPOSApp.getSingletonObject().setItemIdNum(++keyInt);
                                } else {
                                    couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
                                }
                            } else {
                                couponIssueDet = new LinkedHashMap<>();
                                couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
                            }
                            // Written back so a newly created map also reaches the shared
                            // singleton.
                            IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDet);
                        }

                        // Reached only after the coupon was stored in either branch.
                        couponIssueListener.onCouponSaveClick(true);
                    }
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
            }
        }
    }

    /**
     * Handle cancel button click on toolbar and notify listener.
     */
    private void onCancelBtnClick() {
        if (couponIssueListener != null) {
            couponIssueListener.onAddCouponCancel();
        }
    }

    /**
     * Handle increment quantity button click on fragment.
     */
    private void onIncreaseBtnClick() {
        String qty = qtyEdTxtview.getText().toString().trim();
        if (qty != null && !qty.equals("")) {
            int intQty = Integer.parseInt(qty);
            if (intQty == 1) {
                intQty = intQty + 1;
                qtyEdTxtview.setText(intQty + "");
                // setText also fires the quantity watcher, which applies the same enabled state
                // for any value other than 1.
                setEnableDisableView(decreaseBtn, true, R.drawable.min_btn);

            } else {
                intQty = intQty + 1;
                qtyEdTxtview.setText(intQty + "");

            }
        } else {
            qtyEdTxtview.setText("1");
            setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
            setEnableDisableView(increaseBtn, true, R.drawable.add_btn);

        }


    }

    /**
     * Handle decrement quantity button click on fragment.
     */
    private void onDecreaseBtnClick() {
        String qty = qtyEdTxtview.getText().toString().trim();
        if (qty != null && !qty.equals("")) {
            int intQty = Integer.parseInt(qty);
            if (intQty == 1) {
                qtyEdTxtview.setText("" + intQty);
                setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
            } else {
                intQty = intQty - 1;
                qtyEdTxtview.setText(intQty + "");

            }
        } else {
            qtyEdTxtview.setText("1");
            setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
            setEnableDisableView(increaseBtn, true, R.drawable.add_btn);

        }


    }


    /**
     * Pairs the enabled state with its icon; callers use the _sel drawable for disabled minus and
     * the plain drawables for enabled buttons.
     */
    private void setEnableDisableView(ImageView view, boolean enable, int image) {
        view.setEnabled(enable);
        view.setImageResource(image);

    }

    /**
     * Set font and custom language text on the label views.
     */
    private void setCustomTxt() {
        TextView itemCodeTxtView = (TextView) viewer.findViewById(R.id.itemCodeCouponTxtView);
        TextView itemDesTxtView = (TextView) viewer.findViewById(R.id.itemDesCouponTxtView);
        TextView itemQtyTxtView = (TextView) viewer.findViewById(R.id.itemQtyCouponTxtView);
        TextView couponCmtTxtView = (TextView) viewer.findViewById(R.id.couponCommentTxtView);
        TextView couponSerTxtView = (TextView) viewer.findViewById(R.id.couponSerialNoTxtView);
        CommonMethods.setFortRegular(getActivity(), itemCodeTxtView, itemDesTxtView, itemQtyTxtView, couponCmtTxtView, couponSerTxtView);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Product_ItemCode", itemCodeTxtView);
            IvendPOSApp.setCustomLangText("Product_Description", itemDesTxtView);
            IvendPOSApp.setCustomLangText("Product_Quantity", itemQtyTxtView);
            IvendPOSApp.setCustomLangText("ItemEdit_CouponComment", couponCmtTxtView);
            IvendPOSApp.setCustomLangText("Coupon_SerialNumber", couponSerTxtView);
        }
    }

    /**
     * Keeps the stepper state in line with typed quantity; only afterTextChanged acts. Typing "1"
     * disables minus, typing "5" or "0" enables both buttons, and clearing the field disables
     * minus while enabling plus.
     */
    private class CustomTextWatcherForQuantity implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !s.toString().trim().equals("")) {
                if (Integer.parseInt(s.toString().trim()) == 1) {
                    setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
                } else {
                    setEnableDisableView(decreaseBtn, true, R.drawable.min_btn);
                    setEnableDisableView(increaseBtn, true, R.drawable.add_btn);
                }
            } else {
                setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
                setEnableDisableView(increaseBtn, true, R.drawable.add_btn);
            }
        }
    }

}
