/*
 * Shows one customer address as a fixed list of editable, navigable and checkbox rows. The user
 * picks country, state and tax codes through the host activity, and the finished CustomerAddress
 * goes back to that activity on save. Arguments read in onCreate decide whether an existing
 * address is edited (ListItemPosition other than -1) or a new one is created, and the view,
 * toolbar and rows are all built there before onCreateView hands back the cached view. Picker
 * results arrive through onCountryReceived, onStateReceived and onTaxCodeReceived, which update
 * both the held selection fields and the matching rows. On save, address1 is validated, checked
 * for duplicates and possibly confirmed in a dialog, and then saveCustomerAddress copies the rows
 * into the address object by fixed index.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineItemRecyclerAdapter;
import com.allaza.ivendpos.appBase.ListViewItems.LineBaseItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineCheckedItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineItemFactory;
import com.allaza.ivendpos.appBase.ListViewItems.LineNavItem;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.UUID;

/**
 * It is mainly used for add and update the customer address Details like as billing and shipping address details.
 * And also we have dialog for already addres exists or not and edit address dialog via
 * {@link CustomDialogClass}.
 * Here we have callback interface {@link CustomerAddressFragmentScreen.CustomerAddressListener}.
 * With these callback interface methods, we can communicate with the attached activity.
 */
public class CustomerAddressFragmentScreen extends BaseFragment implements View.OnClickListener, LineItemRecyclerAdapter.RecyclerListener, OnCustomDialogCancelOkListner {

  // #  Instance Variable Declaration
  private static final String TAG = CustomerAddressFragmentScreen.class.getName();
  /**
   * Row positions in the adapter list; they must match the order in which getAddressViewLineItem
   * adds rows, because every read and write goes by index. For example, COUNTRY 0x6 is the seventh
   * row added, the country nav row.
   */
  private static final int ADDRESS1 = 0x0, ADDRESS2 = 0x1, ADDRESS3 = 0x2, CITY = 0x3, ZIP_CODE = 0x4, COUNTY = 0x5, COUNTRY = 0x6;
  /**
   * PR_TAX_CODE (11) comes before SA_TAX_CODE (12) because the purchase tax row is added before
   * the sale tax row.
   */
  private static final int STATE = 0x7, PHONE_NUMBER = 0x8, AL_PHONE_NUMBER = 0x9, FAX_NUMBER = 0xa, PR_TAX_CODE = 0xb, SA_TAX_CODE = 0xc;
  /**
   * GLOBAL_LOC_NO (15) is the last text row; the default checkbox follows it at position 16.
   */
  private static final int STREET_NO = 0xd, BUILDING = 0xe, GLOBAL_LOC_NO = 0xf;
  /**
   * Holds the rows; getLineBaseItemArrayList returns the list that save and the picker callbacks
   * read and change in place.
   */
  private LineItemRecyclerAdapter lineItemRecyclerAdapter;
  /**
   * Inflated once in onCreate and returned as-is from onCreateView.
   */
  private View viewer;
  private LinearLayoutManager mLayoutManager;
  /**
   * -1 means a new address; any other value is the address's position in the caller's list and
   * marks an edit. addressType is -1 when the argument is missing.
   */
  private int listItemPosition = -1, addressType;
  /**
   * Country, state and tax codes currently chosen. They are loaded from the address keys when the
   * rows are built and replaced by the picker callbacks, and saveCustomerAddress writes only those
   * that are non-null.
   */
  private Country country;
  private StateList state;
  /**
   * Set by clearState and never reset, so once a country change drops the state, any later save
   * with no state held writes null state fields.
   */
  private boolean stateCleared;
  private TaxCode saleTaxCode, purchaseTaxCode;
  /**
   * Host activity, cast in onAttach; it receives picker requests, the saved address and back
   * navigation.
   */
  private CustomerAddressListener customerAddressListener;
  /**
   * Confirmation dialog for changing address1 of an existing address; kept so the OK and cancel
   * callbacks can dismiss it.
   */
  private CustomDialogClass customDialogClass;
  /**
   * isNewCustomer, IsOnRightSide and isFromCustomerEdit are only passed on to the listener, while
   * isShippingAddressRequired picks which message an empty address1 shows.
   */
  private boolean isNewCustomer, isShippingAddressRequired, IsOnRightSide, isFromCustomerEdit;
  /**
   * Used with addressType and address1 for the database duplicate check.
   */
  private String customerKey;
  /**
   * Address being edited, or null for a new one until saveCustomerAddress creates it.
   */
  private CustomerAddress customerAddress;
  /**
   * Snapshot of the adapter rows taken in onSaveBtnClick. saveCustomerAddress reads from it, so it
   * must be set before any save, including the one from the dialog's OK button.
   */
  private ArrayList<LineBaseItem> lineBaseItemArrayList;
  /**
   * The customer's other addresses, used for the in-memory duplicate check, the initial default
   * checkbox and clearing other defaults; entries are changed in place.
   */
  private ArrayList<CustomerAddress> customerAddressArrayList;
  // #  Overridden Methods
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Fails at once with a descriptive ClassCastException if the host does not implement
      // CustomerAddressListener, since all navigation and every save result go through it.
      customerAddressListener = (CustomerAddressListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement CustomerAddressListener");
    }
  }

  /**
   * Reads the arguments and then builds the whole UI here instead of in onCreateView; the toolbar
   * title and the rows depend on the arguments, so they must be read first.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments every flag stays false, addressType stays 0 and listItemPosition stays -1.
    if (getArguments() != null) {
      addressType = getArguments().getInt("AddressType", -1);
      customerAddress = getArguments().getParcelable("CustomerAddress");
      isNewCustomer = getArguments().getBoolean("IsNewCustomer", false);
      listItemPosition = getArguments().getInt("ListItemPosition", -1);
      customerKey = getArguments().getString("CustomerKey");
      isShippingAddressRequired = getArguments().getBoolean("IsShippingAddressRequired", false);
      // May be null when the argument is absent; each use of this list checks for null.
      customerAddressArrayList = getArguments().getParcelableArrayList("AddressArrayList");
      IsOnRightSide = getArguments().getBoolean("IsOnRightSide", false);
      isFromCustomerEdit = getArguments().getBoolean("IsFromCustomerEdit", false);
    }
    // Inflated without a parent; the toolbar and recycler view are looked up inside this view.
    viewer = getActivity().getLayoutInflater().inflate(R.layout.product_view_layout, null);
    intiToolBarAndNavDrawer();
    initializeUIComponents();
  }

  /**
   * Returns the view already built in onCreate instead of inflating a new one.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return viewer;
  }

  /**
   * Checkbox changes need no handling here, because saveCustomerAddress reads the default
   * checkbox's checked state straight from the row list.
   */
  @Override
  public void onCheckedChange(boolean checkedValue, LineCheckedItem.CheckboxType type) {

  }

  /**
   * Dispatches the toolbar's back and save buttons, both registered in intiToolBarAndNavDrawer.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.backButton:
        onBackBtnClick();
        break;
      case R.id.saveButton:
        onSaveBtnClick();
        break;
      default:
        break;
    }
  }

  /**
   * Called by the adapter when a nav row is tapped. Picker rows ask the host to open a list, while
   * both phone rows start a call with the row's current text.
   */
  @Override
  public void startNavOperation(LineNavItem.NavType type, String fieldText) {
    if (type == LineNavItem.NavType.NAV_COUNTRY_TYPE)
      onCountryClick();
    else if (type == LineNavItem.NavType.NAV_STATE_TYPE)
      onStateClick();
    else if (type == LineNavItem.NavType.NAV_SA_TAX_TYPE)
      onSaleTaxCodeClick();
    else if (type == LineNavItem.NavType.NAV_PR_TAX_TYPE)
      onPurchaseTaxCodeClick();
    else if (type == LineNavItem.NavType.NAV_PHONE_TYPE) {
      onPhoneCallClick(fieldText);
    } else if (type == LineNavItem.NavType.NAV_AL_PHONE_TYPE) {
      onPhoneCallClick(fieldText);
    }
  }

  // onOk Button Click of the address1 edit dialog
  @Override
  public void onDialogOkClick() {
    // This dialog is only shown by showAlertDialogueForAddress1Edit, so OK here confirms the
    // changed address1 of an existing address. It goes straight to saving, because the duplicate
    // check has already passed, or was skipped for the None type.
    if (customDialogClass != null && customDialogClass.isShowing()) {
      customDialogClass.dismiss();
    }
    // Save customer address
    saveCustomerAddress(true);
  }

  // onCancel Button Click
  @Override
  public void onDialogCancelClick() {
    // Dismissing leaves the rows and the address object untouched, so the user can keep editing.
    if (customDialogClass != null && customDialogClass.isShowing()) {
      customDialogClass.dismiss();
    }
  }
  // #  User Defined Methods

  /**
   * initialize all UI components of CustomerAddressFragmentScreen .
   */
  private void initializeUIComponents() {
    // The layout's recycler view shows the address rows vertically, with dividers.
    RecyclerView productRecyclerView = (RecyclerView) viewer.findViewById(R.id.product_recycler_view);
    mLayoutManager = new LinearLayoutManager(getActivity());
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    productRecyclerView.setLayoutManager(mLayoutManager);
    productRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    // Building the rows also loads the held country, state and tax codes from the address keys.
    ArrayList<LineBaseItem> lineItemViewArrayList = getAddressViewLineItem();
    // The fragment is the adapter's RecyclerListener and receives nav-row taps and checkbox
    // changes.
    lineItemRecyclerAdapter = new LineItemRecyclerAdapter(lineItemViewArrayList, this);
    productRecyclerView.setAdapter(lineItemRecyclerAdapter);
  }

  /**
   * initialize Toolbar and NavDrawer  UI components of CustomerAddressFragmentScreen.
   */
  private void intiToolBarAndNavDrawer() {
    Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
    // Initialize Toolbar Title
    TextView toolBarTitle = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
    // The title follows addressType: billing, shipping, or a generic address title for any other
    // value, including -1 when the argument is missing. Custom language text is used when the app
    // enables it, with the string resource as the fallback.
    if (IvendPOSApp.isCustomTextNeeded) {
      if (addressType == IvendEnums.AddressType.BillingAddress.getValue())
        toolBarTitle.setText(IvendPOSApp.getCustomLangText("Customer_BillingAddress", getActivity(), R.string.Customer_BillingAddress));
      else if (addressType == IvendEnums.AddressType.ShippingAddress.getValue())
        toolBarTitle.setText(IvendPOSApp.getCustomLangText("Customer_ShippingAddress", getActivity(), R.string.Customer_ShippingAddress));
      else
        toolBarTitle.setText(IvendPOSApp.getCustomLangText("Loyalty_RowAddressKey", getActivity(), R.string.Loyalty_RowAddressKey));
    } else {
      if (addressType == IvendEnums.AddressType.BillingAddress.getValue())
        toolBarTitle.setText(getResources().getString(R.string.Customer_BillingAddress));
      else if (addressType == IvendEnums.AddressType.ShippingAddress.getValue())
        toolBarTitle.setText(getResources().getString(R.string.Customer_ShippingAddress));
      else
        toolBarTitle.setText(getResources().getString(R.string.Loyalty_RowAddressKey));
    }
    ImageButton imgBtnSave = (ImageButton) viewer.findViewById(R.id.saveButton);
    CommonMethods.setFortDisplayBold(getActivity(), toolBarTitle);
    imgBtnSave.setOnClickListener(this);
    // Back Button
    ImageButton backBtnImgView = (ImageButton) toolbar.findViewById(R.id.backButton);
    backBtnImgView.setOnClickListener(this);
    // Installs the toolbar as the action bar but hides its title and home button, since the custom
    // title view and back button take their place.
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    activity.setSupportActionBar(toolbar);
    activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    activity.getSupportActionBar().setHomeButtonEnabled(false);
  }

  /**
   * When save button is clicked .
   */
  private void onSaveBtnClick() {
    // Nothing happens before the adapter exists.
    if (lineItemRecyclerAdapter != null) {
      // Snapshot of the rows that saveCustomerAddress reads later, also on the dialog path.
      lineBaseItemArrayList = lineItemRecyclerAdapter.getLineBaseItemArrayList();
      // hideSoftKeyboard
      CommonMethods.hideSoftKeyboard(getActivity());
      // Only address1 is validated; all other fields are saved as typed.
      String address1Str = lineBaseItemArrayList.get(ADDRESS1).getFieldValue();
      try {
        // Despite its name, this call returns true only when address1 is null or empty.
        if (!isShippingAddressRequired(address1Str)) {
          Mylog.i("PhCustomerAddres","ListITemPosition="+listItemPosition);

          // New address (position -1): an address1 already in use is rejected, unless the type is
          // None.
          if (addressType != IvendEnums.AddressType.None.getValue() && listItemPosition == -1 && isCustomerAddressAlreadyExist(address1Str)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Customer_Address1AlreadyExistMsg, "Customer_Address1AlreadyExistMsg", null);
          } else if (addressType != IvendEnums.AddressType.None.getValue() && listItemPosition != -1 && !address1Str.equals(customerAddress.getAddress1()) && isCustomerAddressAlreadyExist(address1Str)) {
            // When editing, a changed address1 gets the same duplicate check; an unchanged
            // address1 is never checked against itself.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Customer_Address1AlreadyExistMsg, "Customer_Address1AlreadyExistMsg", null);
          } else if (listItemPosition != -1 && !address1Str.equals(customerAddress.getAddress1())) {
            // When editing, a changed address1 that is not a duplicate (or has the None type) asks
            // for confirmation, and saving then happens in onDialogOkClick. Example: editing '1
            // Main St' to '2 Main St' with no match reaches this dialog.
            showAlertDialogueForAddress1Edit();
          } else
            saveCustomerAddress(false);
        } else {
          // Address1 is empty: show the required-shipping-address or invalid-address message
          if (isShippingAddressRequired)
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Customer_MaxicoShippingAddressRequired, "Customer_MaxicoShippingAddressRequired", null);
          else
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Customer_InvalidAddress, "Customer_InvalidAddress", null);
        }
      } catch (Exception e) {
        // Any exception during validation or saving is logged and reported to Crashlytics, and the
        // screen stays open.
        Mylog.e(TAG, e.getLocalizedMessage());
        Crashlytics.logException(e);
      }
    }
  }

  /**
   * When back button is clicked .
   */
  private void onBackBtnClick() {
    // Leaving this way writes nothing to the address object; the listener decides what back means.
    if (customerAddressListener != null)
      customerAddressListener.onBackBtnClick();
  }

  /**
   * Get all address fields of the customer address.
   *
   * @return lineItemViewArrayList which contains all address fields.
   */
  private ArrayList<LineBaseItem> getAddressViewLineItem() {
    // Builds the 17 rows in the order the index constants expect. For an existing address, text
    // fields come straight from the object, and keyed fields are looked up in the database and
    // shown as 'id-description' text, or as the id alone for tax codes.
    ArrayList<LineBaseItem> lineItemViewArrayList = new ArrayList<>();
    String address1Str = "", address2Str = "", address3Str = "", cityStr = "", zipCodeStr = "", countyStr = "", countryStr = "";
    String stateStr = "", phoneNoStr = "", alPhoneNoStr = "", faxNoStr = "", streetNoStr = "", buildingStr = "";
    String purchaseTaxCodeStr = "", saleTaxCodeStr = "", globalLocationNumberStr = "";
    int isDefault = 0;
    if (customerAddress != null) {
      address1Str = customerAddress.getAddress1();
      address2Str = customerAddress.getAddress2();
      address3Str = customerAddress.getAddress3();
      cityStr = customerAddress.getCity();
      zipCodeStr = customerAddress.getZipCode();
      countyStr = customerAddress.getCounty();
      phoneNoStr = customerAddress.getPhoneNumber();
      alPhoneNoStr = customerAddress.getAlternatePhoneNumber();
      faxNoStr = customerAddress.getFaxNumber();
      streetNoStr = customerAddress.getStreetNo();
      buildingStr = customerAddress.getBuilding();
      globalLocationNumberStr = customerAddress.getGlobalLocationNumber();
      isDefault = customerAddress.getIsDefault();
      // Get State Details
      if (!StringUtils.isNullOrEmptyKey(customerAddress.getStateKey())) {
        StateList stateItem = getState(customerAddress.getStateKey());
        state = stateItem;
        if (stateItem != null)
          stateStr = stateItem.getId() + "-" + stateItem.getDescription();
      } else stateStr = "";
      // Get Country Details
      if (!StringUtils.isNullOrEmptyKey(customerAddress.getCountryKey())) {
        Country countryItem = getCountry(customerAddress.getCountryKey());
        country = countryItem;
        if (countryItem != null)
          countryStr = countryItem.getId() + "-" + countryItem.getDescription();
      } else countryStr = "";
      // Get Sale Tax Code Details
      if (!StringUtils.isNullOrEmptyKey(customerAddress.getSalesTaxCodeKey())) {
        // Tax code rows show only the id, unlike country and state.
        TaxCode taxCodeItem = getTaxCode(customerAddress.getSalesTaxCodeKey());
        saleTaxCode = taxCodeItem;
        if (taxCodeItem != null)
          saleTaxCodeStr = taxCodeItem.getId();
      } else saleTaxCodeStr = "";
      // Get Purchase Tax Code Details
      if (!StringUtils.isNullOrEmptyKey(customerAddress.getPurchaseTaxCodeKey())) {
        TaxCode taxCodeItem = getTaxCode(customerAddress.getPurchaseTaxCodeKey());
        purchaseTaxCode = taxCodeItem;
        if (taxCodeItem != null)
          purchaseTaxCodeStr = taxCodeItem.getId();
      } else purchaseTaxCodeStr = "";
    }else {
      // For a new address, the default checkbox starts unchecked only when the type is not None
      // and the customer already has addresses. The first address, or any address of type None,
      // starts checked.
      if (addressType != IvendEnums.AddressType.None.getValue() && customerAddressArrayList != null && customerAddressArrayList.size() != 0)
        isDefault = 0;
      // The first address is always checked as default
      else isDefault = 1;
    }
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_Address1", R.string.Customer_Address1), address1Str, InputType.TYPE_CLASS_TEXT, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_Address2", R.string.Customer_Address2), address2Str, InputType.TYPE_CLASS_TEXT, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_Address3", R.string.Customer_Address3), address3Str, InputType.TYPE_CLASS_TEXT, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_City", R.string.Customer_City), cityStr, InputType.TYPE_CLASS_TEXT, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_Zip", R.string.Customer_Zip), zipCodeStr, InputType.TYPE_CLASS_TEXT, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_County", R.string.Customer_County), countyStr, InputType.TYPE_CLASS_TEXT, 6));
    // Country, state and the two tax code rows are nav rows; a tap on one reaches
    // startNavOperation with the matching NavType.
    lineItemViewArrayList.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_Country", R.string.Customer_Country), countryStr, LineNavItem.NavType.NAV_COUNTRY_TYPE));
    lineItemViewArrayList.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_State", R.string.Customer_State), stateStr, LineNavItem.NavType.NAV_STATE_TYPE));
    // Phone rows are both editable and navigable, so the typed number can also be dialled.
    lineItemViewArrayList.add(LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString("Customer_PhoneNumber", R.string.Customer_PhoneNumber), phoneNoStr, LineNavItem.NavType.NAV_PHONE_TYPE, InputType.TYPE_CLASS_PHONE, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString("Customer_AlternatePhoneNumber", R.string.Customer_AlternatePhoneNumber), alPhoneNoStr, LineNavItem.NavType.NAV_AL_PHONE_TYPE, InputType.TYPE_CLASS_PHONE, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Loyalty_RowFaxNumber", R.string.Loyalty_RowFaxNumber), faxNoStr, InputType.TYPE_CLASS_PHONE, 6));
    lineItemViewArrayList.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_PurchaseTaxCode", R.string.Customer_PurchaseTaxCode), purchaseTaxCodeStr, LineNavItem.NavType.NAV_PR_TAX_TYPE));
    lineItemViewArrayList.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_SaleTaxCode", R.string.Customer_SaleTaxCode), saleTaxCodeStr, LineNavItem.NavType.NAV_SA_TAX_TYPE));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_StreetNo", R.string.Customer_StreetNo), streetNoStr, InputType.TYPE_CLASS_TEXT, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_Building", R.string.Customer_Building), buildingStr, InputType.TYPE_CLASS_TEXT, 5));
    lineItemViewArrayList.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_GlobalLocationNumber", R.string.Customer_GlobalLocationNumber), globalLocationNumberStr, InputType.TYPE_CLASS_TEXT, 6));
    // The default checkbox is the seventeenth row, at index 16, and saveCustomerAddress reads it
    // by that literal position.
    lineItemViewArrayList.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Customer_ContactSetDefault", R.string.Customer_ContactSetDefault), isDefault, true, LineCheckedItem.CheckboxType.DEFAULT));
    return lineItemViewArrayList;
  }

  /**
   * Passes the held country key, or an empty string when none is chosen, together with the fixed
   * navPath 'CustomerAddressFragment'.
   */
  private void onCountryClick() {
    if (customerAddressListener != null) {
      String countryKeyStr = "";
      if (country != null)
        countryKeyStr = country.getCountryKey();
      customerAddressListener.onCountryRowClick(isNewCustomer, IsOnRightSide, countryKeyStr, "CustomerAddressFragment");
    }
  }

  private void onStateClick() {
    // Does nothing until a country is chosen, because the state list is requested with that
    // country's key.
    if (customerAddressListener != null && country != null) {
      String stateKeyStr = "";
      if (state != null)
        stateKeyStr = state.getStateKey();
      customerAddressListener.onStateRowClick(isNewCustomer, IsOnRightSide, stateKeyStr, country.getCountryKey());
    }
  }

  /**
   * The third argument is true here and false in onPurchaseTaxCodeClick; onTaxCodeReceived takes
   * the matching isSaleTaxCodeList flag to pick which row to fill.
   */
  private void onSaleTaxCodeClick() {
    if (customerAddressListener != null) {
      String taxCodeKeyStr = "";
      if (saleTaxCode != null)
        taxCodeKeyStr = saleTaxCode.getTaxCodeKey();
      customerAddressListener.onSaleTaxCodeRowClick(isNewCustomer, IsOnRightSide, true, taxCodeKeyStr);
    }
  }

  private void onPurchaseTaxCodeClick() {
    if (customerAddressListener != null) {
      String taxCodeKeyStr = "";
      if (purchaseTaxCode != null)
        taxCodeKeyStr = purchaseTaxCode.getTaxCodeKey();
      customerAddressListener.onPurchaseTaxCodeRowClick(isNewCustomer, IsOnRightSide, false, taxCodeKeyStr);
    }
  }

  /**
   * Tapping a phone row with blank text does nothing; otherwise CommonMethods.makeTheCall receives
   * the text as typed.
   */
  private void onPhoneCallClick(String fieldText) {
    if (!StringUtils.isNullOrEmptyKey(fieldText)) {
      CommonMethods.makeTheCall(getActivity(), fieldText);
    }
  }

  // create callback for the Country List
  public void onCountryReceived(Country receivedCountryItem) {
    // Called with the country picker's result; a null item clears both the country and the state,
    // in the fields and in the rows.
    LineNavItem stNavItem, coNavItem;
    ArrayList<LineBaseItem> lineBaseItemArrayList = lineItemRecyclerAdapter.getLineBaseItemArrayList();
    if (receivedCountryItem != null) {
      country = receivedCountryItem;
      // The old row text is read before it is overwritten, so the change test below can compare
      // against it.
      String countryStr = lineBaseItemArrayList.get(COUNTRY).getFieldValue();
      coNavItem = (LineNavItem) lineBaseItemArrayList.get(COUNTRY);
      stNavItem = (LineNavItem) lineBaseItemArrayList.get(STATE);
      if (coNavItem != null) {
        // A country without a description shows only its id.
        if (receivedCountryItem.getDescription() != null && !receivedCountryItem.getDescription().equalsIgnoreCase(""))
          coNavItem.setFieldValue(receivedCountryItem.getId() + "-" + receivedCountryItem.getDescription());
        else coNavItem.setFieldValue(receivedCountryItem.getId());
      }
      // Clear the state when the country has changed
      if ((countryStr == null || !countryStr.trim().equals(receivedCountryItem.getId() + "-" + receivedCountryItem.getDescription())) && stNavItem != null) {
        // The state is cleared when the previous text was null or differs from the new
        // 'id-description'. Example: changing 'US-United States' to 'CA-Canada' blanks the state
        // row and sets stateCleared, while picking 'US-United States' again keeps the state.
        clearState();
        stNavItem.setFieldValue("");
      }
    } else {
      country = null;
      clearState();
      coNavItem = ((LineNavItem) lineBaseItemArrayList.get(COUNTRY));
      stNavItem = (LineNavItem) lineBaseItemArrayList.get(STATE);
      if (coNavItem != null)
        coNavItem.setFieldValue("");
      if (stNavItem != null)
        stNavItem.setFieldValue("");
    }
    // The rows are changed in place, so the whole list is redrawn.
    lineItemRecyclerAdapter.notifyDataSetChanged();
  }

  // A country change drops the held state; save then clears an existing address's state too.
  private void clearState() {
    state = null;
    stateCleared = true;
  }

  // create callback for the State List
  public void onStateReceived(StateList receivedStateItem) {
    // Called with the state picker's result. A null item clears the held state and its row but
    // does not set stateCleared, so a save then leaves an existing address's state fields
    // unchanged unless the country was changed earlier.
    LineNavItem stateNavItem;
    ArrayList<LineBaseItem> lineBaseItemArrayList = lineItemRecyclerAdapter.getLineBaseItemArrayList();
    if (receivedStateItem != null) {
      state = receivedStateItem;
      stateNavItem = (LineNavItem) lineBaseItemArrayList.get(STATE);
      if (stateNavItem != null) {
        if (receivedStateItem.getDescription() != null && !receivedStateItem.getDescription().equalsIgnoreCase(""))
          stateNavItem.setFieldValue(receivedStateItem.getId() + "-" + receivedStateItem.getDescription());
        else stateNavItem.setFieldValue(receivedStateItem.getId());
      }
    } else {
      state = null;
      stateNavItem = (LineNavItem) lineBaseItemArrayList.get(STATE);
      if (stateNavItem != null)
        stateNavItem.setFieldValue("");
    }
    lineItemRecyclerAdapter.notifyDataSetChanged();
  }

  // create callback for the User taxCode List
  public void onTaxCodeReceived(TaxCode receivedTaxCodeItem, boolean isSaleTaxCodeList) {
    LineNavItem lineNavItem;
    ArrayList<LineBaseItem> lineBaseItemArrayList = lineItemRecyclerAdapter.getLineBaseItemArrayList();
    if (receivedTaxCodeItem != null) {
      if (isSaleTaxCodeList) {
        saleTaxCode = receivedTaxCodeItem;
        lineNavItem = (LineNavItem) lineBaseItemArrayList.get(SA_TAX_CODE);
        if (lineNavItem != null)
          lineNavItem.setFieldValue(saleTaxCode.getId());
      } else {
        purchaseTaxCode = receivedTaxCodeItem;
        lineNavItem = (LineNavItem) lineBaseItemArrayList.get(PR_TAX_CODE);
        if (lineNavItem != null)
          lineNavItem.setFieldValue(purchaseTaxCode.getId());
      }
    }
    lineItemRecyclerAdapter.notifyDataSetChanged();
  }

  /**
   * Checks is Customer Address is already exist or not
   *
   * @param address1
   * @return -boolean value .
   */
  private boolean isCustomerAddressAlreadyExist(String address1) {
    // Opens a helper for one query and closes it right after.
    CustomerFragmentDbHelper mCustomerFragmentDbHelper = new CustomerFragmentDbHelper();
    mCustomerFragmentDbHelper.open();
    // Checks the database first, matching this customer, address type and address1.
    boolean isCustomerAddressExist = mCustomerFragmentDbHelper.checkCustomerAddressExist(addressType, customerKey, address1);
    mCustomerFragmentDbHelper.close();
    // Then falls back to the in-memory sibling addresses with a case-sensitive exact match, which
    // also catches addresses not yet stored. Example: 'Main St' matches 'Main St' but not 'main
    // st'.
    if (!isCustomerAddressExist && customerAddressArrayList != null && customerAddressArrayList.size() > 0) {
      for (CustomerAddress customerAddressObj : customerAddressArrayList) {
        if (customerAddressObj.getAddress1().equals(address1)) {
          isCustomerAddressExist = true;
          break;
        }
      }
    }
    return isCustomerAddressExist;
  }

  /**
   * Checks is Shipping address is Required or not
   *
   * @param address1
   * @return -boolean value .
   */
  private boolean isShippingAddressRequired(String address1) {
    // True for a null or empty address1; onSaveBtnClick treats that as the error case.
    return StringUtils.isNullOrEmpty(address1);
  }

  /**
   * Show error messages  on AlertDialog .
   */
  private void showAlertDialogueForAddress1Edit() {
    String alert_Title, alert_Msg, dialog_OKBtn_Txt, dialog_CancelBtn_Txt;
    if (IvendPOSApp.isCustomTextNeeded) {
      alert_Title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt);
      alert_Msg = IvendPOSApp.getCustomLangText("Customer_Address1ErrorMsg", getActivity(), R.string.Customer_Address1ErrorMsg);
      dialog_OKBtn_Txt = IvendPOSApp.getCustomLangText("Common_OK", getActivity(), R.string.Common_OK);
      dialog_CancelBtn_Txt = IvendPOSApp.getCustomLangText("Common_Cancel", getActivity(), R.string.Common_Cancel);
    } else {
      alert_Title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
      alert_Msg = getResources().getString(R.string.Customer_Address1ErrorMsg);
      dialog_OKBtn_Txt = getResources().getString(R.string.Common_OK);
      dialog_CancelBtn_Txt = getResources().getString(R.string.Common_Cancel);
    }
    // The fragment is the dialog's OK/cancel listener, so the buttons reach onDialogOkClick and
    // onDialogCancelClick.
    customDialogClass = new CustomDialogClass(getActivity(), this);
    customDialogClass.show();
    // Hides the input views, so the dialog shows only the title, the message and the two buttons.
    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
    customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
    customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
    customDialogClass.setOkButtonText(dialog_OKBtn_Txt);
    customDialogClass.setCancelButtonText(dialog_CancelBtn_Txt);
    customDialogClass.setDialogTitle(alert_Title);
    customDialogClass.setDialogMessage(alert_Msg);
  }

  /**
   * Save Customer Address by converting Customer Address Fragment Fields to Customer Address Object
   *
   * @param isConfirmed
   */
  private void saveCustomerAddress(boolean isConfirmed) {
    // A new address gets fresh random keys for both CustomerAddressKey and AddressKey, the same
    // date for created and modified, and the stored UserKey (empty if absent) as both creator and
    // modifier.
    if (customerAddress == null) {
      customerAddress = new CustomerAddress();
      customerAddress.setCustomerAddressKey(UUID.randomUUID().toString());
      customerAddress.setAddressKey(UUID.randomUUID().toString());
      customerAddress.setCreated(CommonMethods.getDate());
      customerAddress.setModified(CommonMethods.getDate());
      customerAddress.setModifiedBy(AppSharedPreferences.getString("UserKey", ""));
      customerAddress.setCreatedBy(AppSharedPreferences.getString("UserKey", ""));
    }
    // Text fields are copied from the row snapshot by index and replace whatever the address held,
    // even with empty text.
    customerAddress.setAddress1(lineBaseItemArrayList.get(ADDRESS1).getFieldValue());
    customerAddress.setAddress2(lineBaseItemArrayList.get(ADDRESS2).getFieldValue());
    customerAddress.setAddress3(lineBaseItemArrayList.get(ADDRESS3).getFieldValue());
    customerAddress.setCity(lineBaseItemArrayList.get(CITY).getFieldValue());
    customerAddress.setZipCode(lineBaseItemArrayList.get(ZIP_CODE).getFieldValue());
    customerAddress.setCounty(lineBaseItemArrayList.get(COUNTY).getFieldValue());
    // Country and tax code fields are written only when one is held; with none held, the address
    // keeps its earlier values.
    if (country != null) {
      customerAddress.setCountryKey(country.getCountryKey());
      customerAddress.setCountryId(country.getId());
      customerAddress.setCountryName(country.getDescription());
    }
    // State has a third case: with no state held but stateCleared set, the state fields are set to
    // null; with neither, they are left as they were.
    if (state != null) {
      customerAddress.setStateKey(state.getStateKey());
      customerAddress.setStateId(state.getId());
      customerAddress.setStateName(state.getDescription());
    } else if (stateCleared) {
      customerAddress.setStateKey(null);
      customerAddress.setStateId(null);
      customerAddress.setStateName(null);
    }
    customerAddress.setPhoneNumber(lineBaseItemArrayList.get(PHONE_NUMBER).getFieldValue());
    customerAddress.setAlternatePhoneNumber(lineBaseItemArrayList.get(AL_PHONE_NUMBER).getFieldValue());
    customerAddress.setFaxNumber(lineBaseItemArrayList.get(FAX_NUMBER).getFieldValue());
    if (purchaseTaxCode != null) {
      customerAddress.setPurchaseTaxCodeKey(purchaseTaxCode.getTaxCodeKey());
      customerAddress.setPurchaseTaxCodeId(purchaseTaxCode.getId());
    }
    if (saleTaxCode != null) {
      customerAddress.setSalesTaxCodeKey(saleTaxCode.getTaxCodeKey());
      customerAddress.setSalesTaxCodeId(saleTaxCode.getId());
    }
    customerAddress.setStreetNo(lineBaseItemArrayList.get(STREET_NO).getFieldValue());
    customerAddress.setBuilding(lineBaseItemArrayList.get(BUILDING).getFieldValue());
    customerAddress.setGlobalLocationNumber(lineBaseItemArrayList.get(GLOBAL_LOC_NO).getFieldValue());
    // The address type is copied only for billing, shipping or None; any other value leaves the
    // object's type unchanged.
    if (addressType == IvendEnums.AddressType.BillingAddress.getValue())
      customerAddress.setAddressType(IvendEnums.AddressType.BillingAddress.getValue());
    else if (addressType == IvendEnums.AddressType.ShippingAddress.getValue())
      customerAddress.setAddressType(IvendEnums.AddressType.ShippingAddress.getValue());
    else if (addressType == IvendEnums.AddressType.None.getValue())
      customerAddress.setAddressType(IvendEnums.AddressType.None.getValue());
    if (addressType == IvendEnums.AddressType.BillingAddress.getValue() || addressType == IvendEnums.AddressType.ShippingAddress.getValue()) {
      // Save Address IsDefault Value and clear the default flag of the other addresses
      LineCheckedItem checkedItem = (LineCheckedItem) lineBaseItemArrayList.get(16);
      // An unchecked box leaves IsDefault as it is. When checked, this address becomes the
      // default, and every sibling with IsDefault 1 and a different address1 (compared without
      // case) is reset to 0. Example: with siblings A (default) and B, saving C checked gives C 1
      // and A 0, while saving A itself checked keeps its sibling entry at 1.
      if (checkedItem.isChecked()) {
        customerAddress.setIsDefault(1);
        if (customerAddressArrayList != null && customerAddressArrayList.size() > 0) {
          for (int i = 0; i < customerAddressArrayList.size(); i++) {
            if (customerAddressArrayList.get(i).getIsDefault() == 1 && !customerAddressArrayList.get(i).getAddress1().equalsIgnoreCase(customerAddress.getAddress1()))
              customerAddressArrayList.get(i).setIsDefault(0);
          }
        }
      }
    }
    // The address goes to the host before back navigation, with listItemPosition -1 for a new
    // address or the edited position otherwise.
    if (customerAddressListener != null) {
      customerAddressListener.onAddressReceived(isNewCustomer, addressType, customerAddress, listItemPosition, isFromCustomerEdit);
      customerAddressListener.onBackBtnClick();
    }
  }

  /**
   * Get Country  information using country key .
   *
   * @return -the country, or null if not found.
   */
  private Country getCountry(String countryKey) {
    // Opens a helper, runs one query and closes it; the result may be null, and the caller checks
    // for that.
    CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
    customerFragmentDbHelper.open();
    Country country = customerFragmentDbHelper.getCountryByKey(countryKey);
    customerFragmentDbHelper.close();
    return country;
  }

  /**
   * Get State  information using state key .
   *
   * @return -the state, or null if not found.
   */
  private StateList getState(String stateKey) {
    CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
    customerFragmentDbHelper.open();
    StateList state = customerFragmentDbHelper.getStateByKey(stateKey);
    customerFragmentDbHelper.close();
    return state;
  }

  /**
   * Get Tax Code  information using tax code key .
   *
   * @return -the tax code, or null if not found.
   */
  private TaxCode getTaxCode(String taxCodeKey) {
    ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
    itemEditDBHelper.open();
    // getTaxCodeItemList returns a single TaxCode for the key, or null, which the caller checks.
    TaxCode taxCode = itemEditDBHelper.getTaxCodeItemList(taxCodeKey);
    itemEditDBHelper.close();
    return taxCode;
  }
  // #  Callbacks Declared

  /**
   * Required for all activities in which fragments are attached .
   */
  public interface CustomerAddressListener {
    /**
     * Called after every completed save and when the back button is pressed.
     */
    void onBackBtnClick();

    /**
     * Receives the built address together with the flags from the arguments; listItemPosition is
     * -1 for a new address.
     */
    void onAddressReceived(boolean isNewCustomer, int addressType, CustomerAddress customerAddress, int listItemPosition, boolean isFromCustomerEdit);

    /**
     * Called when the country row is tapped, with the held country key or an empty string and the
     * navPath 'CustomerAddressFragment'.
     */
    void onCountryRowClick(boolean isNewCustomer, boolean isOnRightSide, String countryKeyStr, String navPath);

    /**
     * Called only when a country is held, with the held state key or an empty string and that
     * country's key.
     */
    void onStateRowClick(boolean isNewCustomer, boolean isOnRightSide, String stateKeyStr, String countryKeyStr);

    /**
     * isFromSaleTaxCodeKey is true when called from the sale tax row.
     */
    void onSaleTaxCodeRowClick(boolean isNewCustomer, boolean isOnRightSide, boolean isFromSaleTaxCodeKey, String taxCodeKeyStr);

    /**
     * Called from the purchase tax row with isFromSaleTaxCodeKey false.
     */
    void onPurchaseTaxCodeRowClick(boolean isNewCustomer, boolean isOnRightSide, boolean isFromSaleTaxCodeKey, String taxCodeKeyStr);
  }

  public @interface AddressFieldType {
  }
}
