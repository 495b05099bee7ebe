/*
 * Android fragment that shows one customer as an editable list of typed rows, checks the entries
 * and hands the record to CustomerPostAsyncTask for saving. On creation it reads its arguments and
 * loads the customer through CustomerFragmentDbHelper. A new customer is instead seeded with a
 * random key, and its code is generated in the background. Rows are kept in allItemMap under fixed
 * integer slots, and each row gets an UpdateListener whose run() copies its value into the shared
 * customerDetails model. updateUIData calls update() on every row before a loyalty rebuild or a
 * save. Sub-screens for addresses, contacts, groups, UDFs and loyalty pickers are opened through
 * the host activity's OnCustomerSelectionListener, and their results come back through the public
 * setters, which change the matching row and refresh the adapter.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineItemRecyclerAdapter;
import com.allaza.ivendpos.appBase.ListViewItems.LineBaseItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineCheckedItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineDescriptionItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineDoubleNavItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineEditItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineEditNavItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineItemFactory;
import com.allaza.ivendpos.appBase.ListViewItems.LineNavItem;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.CustomerIdUpdateListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.DateUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each implemented interface is a callback this screen receives: toolbar clicks, row navigation
 * and checkbox changes from LineItemRecyclerAdapter, OK and cancel from CustomDialogClass, the
 * generated customer code, and completion of the post task.
 */
public class CustomerEditFragmentScreen extends BaseFragment implements View.OnClickListener, LineItemRecyclerAdapter.RecyclerListener, OnCustomDialogCancelOkListner, CustomerIdUpdateListener, CustomerPostAsyncTask.CustomerPostedListener {
    private static final String TAG = CustomerEditFragmentScreen.class.getName();
    /**
     * Tags which CustomDialogClass dialog is open, either "CustomerVoidAlert" or
     * "CustomerErrorAlert". onDialogOkClick acts only on the first one, and both dialog callbacks
     * reset the tag to null afterwards.
     */
    private String fromWhichAlertDialog;
    private OnCustomerSelectionListener onCustomerSelectionListener;
    /**
     * Model that every row writes into. It is loaded from the database for an existing customer
     * and seeded by setNewCustomerFields otherwise. getDataFromUiFields completes it just before
     * it is posted.
     */
    private CustomerFieldsData customerDetails;
    private boolean isNewCustomer;
    private String customerKey;
    private String erpSystem;
    private CusCustomerGroup cusCustomerGroup, cusCustomerPriceGroup, cusCustomerDiscountGroup;
    /**
     * Index into the company type choices: 0 for company, 1 for private. It picks the row text and
     * the tax-number lengths, and it decides the CompanyType value the row's run() writes back.
     */
    private int companyTypeValue = 0;
    private String previousScreen;
    private CustomerAddress customerAddress;
    private ArrayList<CustomerContact> customerContactArrayList;
    private ArrayList<CustomerAddress> customerBillingAddressArrayList, customerShippingAddressArrayList;
    private ArrayList<CustomerUdf> udfList;
    private String storeKey;
    private boolean isSubsidiaryEnabled, isLoyaltyEnabled;
    private String subsidiaryKey, subsidiaryId;
    private String referredByKey, loyaltyProgramKey;
    private String referredById, loyaltyProgramId;
    private LoyaltySetupIQ loyaltySetupObj;
    private View viewer;
    private boolean IsOnRightSide;
    private RecyclerView recyclerView;
    private LineItemRecyclerAdapter lineItemRecyclerAdapter;
    /**
     * Rows keyed by fixed slot numbers 0 to 27. Later callbacks reach a row through its slot: 0
     * code, 3 to 5 groups, 6 company type, 8 to 10 loyalty, 21 and 22 dates, 23 contact, 24 to 26
     * addresses.
     */
    private SparseArray<LineBaseItem> allItemMap;
    /**
     * Position of the chosen loyalty program in the picker list. It is -1 until
     * setProgramLoyaltyObject runs and is passed back each time the picker is reopened.
     */
    private int loyaltyProgramSelectedPosition = -1;
    /**
     * Customer code shown in row 0. For an existing customer it comes from the record. For a new
     * one it stays null until AsyncTaskForGenerateCustomerId reports back through
     * updateCustomerId.
     */
    private String customerCodeId;
    private String currencySymbol;
    private CustomDialogClass customDialogClass;
    /**
     * Field name to UDF definition, read from the database. It is used on load to drop UDFs
     * without a definition and on save to check the mandatory, length and regex rules.
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;
    /**
     * Set only by setTaxNumberValidation from the localization country. The flags are checked in
     * validateCustomer, and the shipping flag is also handed to the billing/shipping address
     * screen.
     */
    private boolean isTaxNumberRequired, isShippingAddressRequired, isContactRequired;
    private int taxNumberMaxLength;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onCustomerSelectionListener = (OnCustomerSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCustomerSelectionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before any view work: initToolbar picks its title from
        // isNewCustomer, and getCustomerFieldData loads by customerKey. Missing arguments leave
        // isNewCustomer false and customerKey null, which ends in a blank seeded record.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            isNewCustomer = bundle.getBoolean("IsNewCustomer");
            customerKey = bundle.getString("CustomerKey");
            IsOnRightSide = bundle.getBoolean("IsOnRightSide");
            previousScreen = bundle.getString("PreviousScreen");
        }
        // The currency symbol is prefixed to the credit limit and balance rows and stripped again
        // when those rows are parsed back, so the same value must be used in both places.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // The layout is inflated here rather than in onCreateView, so the toolbar and rows are
        // built during onCreate. onCreateView just returns this same view.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.product_view_layout, null);
        initToolbar();
        initializeUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }


    private void initializeUIComponents() {
        // Sets up a vertical list with dividers and fills it from getCustomerFieldData.
        // setTaxNumberValidation comes last because it reads the companyTypeValue that loading the
        // customer sets.
        recyclerView = (RecyclerView) viewer.findViewById(R.id.product_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        ArrayList<LineBaseItem> lineItems = getCustomerFieldData();
        lineItemRecyclerAdapter = new LineItemRecyclerAdapter(lineItems, this);
        recyclerView.setAdapter(lineItemRecyclerAdapter);
        setTaxNumberValidation();
    }

    private void setTaxNumberValidation() {
        // Reads the localization country and sets which fields validateCustomer will demand.
        // Mexico requires a tax number, a shipping address and a contact; the Dominican Republic,
        // Chile and Panama require only a tax number. Other countries leave every flag false,
        // since this is the only place they are set.
        CustomerFragmentDbHelper customerDbHelper = new CustomerFragmentDbHelper();
        customerDbHelper.open();
        int localizationCountry = customerDbHelper.getLocalizationCountry();
        customerDbHelper.close();
        if (localizationCountry == IvendEnums.LocalizationType.MEXICO.getValue()) {
            isTaxNumberRequired = true;
            isShippingAddressRequired = true;
            isContactRequired = true;
            Mylog.i("CusCustomer", "setTaxNumberValidation =" + isShippingAddressRequired);
            // taxNumberMaxLength follows the company type at load time. For example, a private
            // customer (1) in Mexico gets 13 and a company (0) gets 12. The Dominican Republic
            // gives 11 or 9, and Panama gives 18 for either type.
            if (companyTypeValue == 0) {
                taxNumberMaxLength = 12;
            }
            if (companyTypeValue == 1) {
                taxNumberMaxLength = 13;
            }
        }
        if (localizationCountry == IvendEnums.LocalizationType.DOMINICAN_REPUBLIC.getValue()) {
            isTaxNumberRequired = true;
            if (companyTypeValue == 0) {
                taxNumberMaxLength = 11;
            }
            if (companyTypeValue == 1) {
                taxNumberMaxLength = 9;
            }
        }
        if (localizationCountry == IvendEnums.LocalizationType.CHILE.getValue()) {
            isTaxNumberRequired = true;
        }
        if (localizationCountry == IvendEnums.LocalizationType.PANAMA.getValue()) {
            isTaxNumberRequired = true;
            taxNumberMaxLength = 18;
        }
    }

    private void initToolbar() {
        // Titles the toolbar as new or edit customer, using custom language text when
        // IvendPOSApp.isCustomTextNeeded is set. It wires the save and back buttons to onClick and
        // installs the toolbar as the action bar with the title, home and up affordances off, so
        // only the custom title view shows.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView toolbarTitleTxt = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (isNewCustomer) {
            if (IvendPOSApp.isCustomTextNeeded) {
                toolbarTitleTxt.setText(IvendPOSApp.getCustomLangText("Customer_NewCustomer", getActivity(), R.string.Customer_NewCustomer));
            } else {
                toolbarTitleTxt.setText(getResources().getString(R.string.Customer_NewCustomer));
            }
        } else {
            if (IvendPOSApp.isCustomTextNeeded) {
                toolbarTitleTxt.setText(IvendPOSApp.getCustomLangText("Edit_Customer", getActivity(), R.string.Edit_Customer));
            } else {
                toolbarTitleTxt.setText(getResources().getString(R.string.Edit_Customer));
            }
        }
        ImageButton saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTxt);
        saveButton.setOnClickListener(this);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        appCompatActivity.getSupportActionBar().setHomeButtonEnabled(false);
    }


    @Override
    public void onClick(View v) {
        // Only the toolbar save and back buttons are registered with this listener. Save runs the
        // checks and posting; back asks for confirmation before leaving.
        switch (v.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            case R.id.backButton:
                onCancelBtnClick();
                break;
            default:
                break;

        }

    }


    private ArrayList<LineBaseItem> getCustomerFieldData() {
        // Loads everything the rows need and returns the first row list. New customers get a
        // random key, the store, the subsidiary, the loyalty switch, the default group and a
        // background code lookup. Existing customers load their record, groups, company type,
        // addresses, contacts and loyalty data. Either way, a missing record falls back to
        // setNewCustomerFields before the rows are built with isInitialLoad true.
        boolean isLoyaltyChecked = false;
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        // The ERP type read here decides later whether the price and discount group rows are
        // built.
        erpSystem = itemEditDBHelper.getERPSystemTypeFromEnterprise();
        itemEditDBHelper.close();
        udfList = getUdfList();
        LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailMap = getUdfDetailList();
        udfDetailListMap = udfDetailMap;
        // UDFs without a definition are dropped, so each kept UDF has an entry in udfDetailListMap
        // for checkToFindRequiredFieldStatus to read. The filter runs only when both collections
        // are non-empty; with no definitions the list is kept as loaded.
        if (udfDetailMap != null && udfDetailMap.size() > 0 && udfList != null && udfList.size() > 0) {
            ArrayList<CustomerUdf> udfListCopy = new ArrayList<>();
            for (int udf = 0; udf < udfList.size(); udf++) {
                if (udfDetailListMap.containsKey(udfList.get(udf).getFieldName()))
                    udfListCopy.add(udfList.get(udf));
            }
            udfList = udfListCopy;
        }
        if (isNewCustomer) {
            // A new customer's key is made locally as a random UUID. The same key goes on its
            // accounts-receivable record and is sent to CustomerPostAsyncTask.
            customerKey = UUID.randomUUID().toString();
            companyTypeValue = 0;
            CustomerFragmentDbHelper customerFragmentDbHelper1 = new CustomerFragmentDbHelper();
            customerFragmentDbHelper1.open();
            storeKey = customerFragmentDbHelper1.getStoreKey();
            // The subsidiary id is looked up only when subsidiaries are enabled and a non-empty
            // subsidiary key exists; otherwise both stay null and are copied as null into the
            // seeded record.
            isSubsidiaryEnabled = customerFragmentDbHelper1.isSubsidiaryEnable();
            if (isSubsidiaryEnabled) {
                subsidiaryKey = customerFragmentDbHelper1.getSubsidiaryKey();
                if (subsidiaryKey != null && !subsidiaryKey.equalsIgnoreCase(""))
                    subsidiaryId = customerFragmentDbHelper1.getSubsidiaryId(subsidiaryKey);
            }
            // Loyalty counts as enabled when the stored value is greater than zero. With it off,
            // rows 7 to 12 are never built.
            isLoyaltyEnabled = (customerFragmentDbHelper1.getIsLoyaltyEnabled() > 0);
            cusCustomerGroup = customerFragmentDbHelper1.getDefaultCustomerGroup();
            customerFragmentDbHelper1.close();
            // Runs in the background and calls updateCustomerId when done, so row 0 starts empty
            // and is filled afterwards. This fragment serves as both the alerts listener and the
            // id listener.
            new AsyncTaskForGenerateCustomerId(this, this).execute();
        } else {
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            isLoyaltyEnabled = customerFragmentDbHelper.getIsLoyaltyEnabled() > 0;

            if (customerKey != null) {
                customerDetails = customerFragmentDbHelper.getCustomerDetails(customerKey);
                if (customerDetails != null) {
                    storeKey = customerDetails.getStoreKey();
                    customerCodeId = customerDetails.getId();
                    if (customerDetails.getCustomerGroupKey() != null)
                        cusCustomerGroup = customerFragmentDbHelper.getCustomerGroupByKey(customerDetails.getCustomerGroupKey());
                    if (customerDetails.getCustomerDiscountGroupKey() != null)
                        cusCustomerDiscountGroup = customerFragmentDbHelper.getCustomerGroupByKey(customerDetails.getCustomerDiscountGroupKey());
                    if (customerDetails.getCustomerPriceGroupKey() != null)
                        cusCustomerPriceGroup = customerFragmentDbHelper.getCustomerGroupByKey(customerDetails.getCustomerPriceGroupKey());
                    // The stored type maps to the dialog index: the Company value gives 0, any
                    // other set value gives 1, and an unset type (-1) also defaults to 1.
                    if (customerDetails.getTaxCompanyType() != -1) {
                        if (customerDetails.getTaxCompanyType() == IvendEnums.CompanyType.Company.getValue())
                            companyTypeValue = 0;
                        else
                            companyTypeValue = 1;
                    } else {
                        companyTypeValue = 1;
                    }
                    // For an existing customer the subsidiary settings come from its own record
                    // rather than from the device configuration used for new customers.
                    isSubsidiaryEnabled = customerDetails.isSubsidiaryEnabled();
                    subsidiaryKey = customerDetails.getSubsidiaryKey();
                    if (!StringUtils.isNullOrEmpty(subsidiaryKey))
                        subsidiaryId = customerFragmentDbHelper.getSubsidiaryId(subsidiaryKey);
                    customerAddress = customerDetails.getCustomerAddress();
                    customerBillingAddressArrayList = customerDetails.getBillingAddressArrayList();
                    customerShippingAddressArrayList = customerDetails.getShippingAddressArrayList();
                    customerContactArrayList = customerDetails.getCustomerContactArrayList();
                    // Loyalty shows as joined only when the record has both the flag and a
                    // non-empty loyalty id. Program and referrer ids are then looked up from their
                    // keys, and the first matching loyalty setup, if any, becomes loyaltySetupObj.
                    if (customerDetails.isHasLoyaltyId() && !StringUtils.isNullOrEmpty(customerDetails.getLoyaltyId())) {
                        isLoyaltyChecked = true;
                        referredByKey = customerDetails.getReferredByKey();
                        loyaltyProgramKey = customerDetails.getLoyaltyProgramKey();
                        if (referredByKey != null && !referredByKey.equalsIgnoreCase(""))
                            referredById = customerFragmentDbHelper.getReferredByIdFromKey(referredByKey);
                        if (loyaltyProgramKey != null && !loyaltyProgramKey.equalsIgnoreCase(""))
                            loyaltyProgramId = customerFragmentDbHelper.getLoyaltyProgramIdFromKey(loyaltyProgramKey);
                        // The program key is inserted into the where clause as text. A null key
                        // yields the literal text null inside the quotes.
                        String whereClause = "LoyaltyConfigKey = '" + loyaltyProgramKey + "'";
                        List<LoyaltySetupIQ> loyaltyProgramList = customerFragmentDbHelper.getLoyaltySetupList(whereClause);
                        if (!CommonUtils.isListEmptyOrNull(loyaltyProgramList))
                            loyaltySetupObj = loyaltyProgramList.get(0);
                    }
                }
            }
            customerFragmentDbHelper.close();
        }
        // Reached by every new customer, and also by an edit whose key is null or whose record was
        // not found. The seeded model then carries whatever key, store and subsidiary values were
        // gathered above.
        if (customerDetails == null) {
            setNewCustomerFields();
        }
        allItemMap = new SparseArray<>();
        // allItemMap is created only here. Later rebuilds from onCheckedChange reuse it, so rows
        // that are not rebuilt keep their existing objects.
        return updateDataAsPerLoyaltyChecked(true, isLoyaltyChecked);
    }

    private void setNewCustomerFields() {
        // Seeds a blank active customer: not on hold, no marketing, multi-currency, zero balance
        // and credit limit, empty key strings, and created/modified stamps from
        // CommonMethods.getDate with the current user key. The store and subsidiary values already
        // loaded are copied in.
        customerDetails = new CustomerFieldsData();
        customerDetails.setIsActive(true);
        customerDetails.setOnHold(false);
        customerDetails.setIsMarketing(false);
        customerDetails.setMultiCurrency(true);
        customerDetails.setIsDeleted(false);
        customerDetails.setNewORUpdate(true);
        customerDetails.setBalance(0.0);
        customerDetails.setCanOrderItems(true);
        customerDetails.setCreditLimit(0.0);
        customerDetails.setIsLoyaltyCustomerCreated(false);
        customerDetails.setIsSubsidiaryEnabled(isSubsidiaryEnabled);
        customerDetails.setSubsidiaryKey(subsidiaryKey);
        customerDetails.setSubsidiaryId(subsidiaryId);
        customerDetails.setCustomerKey(customerKey);
        customerDetails.setAddressKey("");
        customerDetails.setBillingAddressKey("");
        customerDetails.setShippingAddressKey("");
        customerDetails.setHomeCurrencyKey("");
        customerDetails.setAccountingID("");
        customerDetails.setPrimaryContactKey("");
        customerDetails.setTemplate(false);
        customerDetails.setRequireRenter(false);
        customerDetails.setRequireSignature(false);
        customerDetails.setCreditCardKey("");
        customerDetails.setCreated(CommonMethods.getDate());
        customerDetails.setModified(CommonMethods.getDate());
        customerDetails.setModifiedBy(AppPreferences.getUserKey());
        customerDetails.setCreatedBy(AppPreferences.getUserKey());
        customerDetails.setGDPR(false);
        customerDetails.setSalesTaxCodeKey("");
        customerDetails.setShippingTypeKey("");
        customerDetails.setStoreKey(storeKey);
        customerDetails.setPriceListKey("");
        customerDetails.setPaymentTypeKey("");
    }

    // rows are stored under fixed keys so later updates can address them directly
    private ArrayList<LineBaseItem> updateDataAsPerLoyaltyChecked(boolean isInitialLoad, boolean isLoyaltyChecked) {
        // Every call rebuilds rows 0 to 6 and 13 to 27 from customerDetails and the fragment
        // fields, so an edit not yet copied into customerDetails is lost; this is why
        // onCheckedChange calls updateUIData first. Row 7 is created only when isInitialLoad is
        // true. The Udf row at 27 is put here and again at the end, and the second put replaces
        // the first. SparseArray stores its keys in ascending order.
        if (!CommonUtils.isListEmptyOrNull(udfList)) {
            allItemMap.put(27, getCustomerNavLineItem("", "Udf", R.string.Udf, LineNavItem.NavType.NAV_CUSTOMER_UDF_TYPE));
        }
        allItemMap.put(0, getCustomerDesLineItem("Customer_Code", R.string.Customer_Code, getData(customerCodeId)));
        allItemMap.put(1, getCustomerEditLineItem(getData(customerDetails.getFirstName()), "Customer_FirstName", R.string.Customer_FirstName, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));
        allItemMap.put(2, getCustomerEditLineItem(getData(customerDetails.getLastName()), "Customer_LastName", R.string.Customer_LastName, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE));
        if (cusCustomerGroup != null) {
            allItemMap.put(3, getCustomerNavLineItem(cusCustomerGroup.getId(), "Customer_CustomerGroup", R.string.Customer_CustomerGroup, LineNavItem.NavType.NAV_CUSTOMER_GROUP_TYPE));
        } else {
            allItemMap.put(3, getCustomerNavLineItem("", "Customer_CustomerGroup", R.string.Customer_CustomerGroup, LineNavItem.NavType.NAV_CUSTOMER_GROUP_TYPE));
        }
        // Price and discount group rows (slots 4 and 5) exist only when the enterprise ERP type is
        // "NAV", compared case-insensitively.
        if (erpSystem.equalsIgnoreCase("NAV")) {
            if (cusCustomerPriceGroup != null) {
                allItemMap.put(4, getCustomerNavLineItem(cusCustomerPriceGroup.getId(), "CustomerEdit_CustomerPriceGroup", R.string.CustomerEdit_CustomerPriceGroup, LineNavItem.NavType.NAV_CUSTOMER_PRICE_TYPE));
            } else {
                allItemMap.put(4, getCustomerNavLineItem("", "CustomerEdit_CustomerPriceGroup", R.string.CustomerEdit_CustomerPriceGroup, LineNavItem.NavType.NAV_CUSTOMER_PRICE_TYPE));
            }
            if (cusCustomerDiscountGroup != null) {
                allItemMap.put(5, getCustomerNavLineItem(cusCustomerDiscountGroup.getId(), "CustomerEdit_CustomerDiscountGroup", R.string.CustomerEdit_CustomerDiscountGroup, LineNavItem.NavType.NAV_CUSTOMER_DIS_TYPE));
            } else {
                allItemMap.put(5, getCustomerNavLineItem("", "CustomerEdit_CustomerDiscountGroup", R.string.CustomerEdit_CustomerDiscountGroup, LineNavItem.NavType.NAV_CUSTOMER_DIS_TYPE));
            }
        }
        // The row shows localized text, but the saved value comes from companyTypeValue inside the
        // row's run(), not from this text.
        String companyTypeStr = companyTypeValue == 0 ? AndroidUtils.getCustomResourceString("Customer_Company", R.string.Customer_Company) : AndroidUtils.getCustomResourceString("Customer_Private", R.string.Customer_Private);
        allItemMap.put(6, getCustomerNavLineItem(companyTypeStr, "Customer_CompanyType", R.string.Customer_CompanyType, LineNavItem.NavType.NAV_CUSTOMER_COMPANY_TYPE));
        if (isLoyaltyEnabled) {
            // On first load, a joined member sees program and referrer as read-only rows, the
            // loyalty id as a navigation row and both notification checkboxes. A non-member sees
            // only the unchecked member checkbox.
            if (isInitialLoad) {
                if (isLoyaltyChecked) {
                    allItemMap.put(7, getCustomerCheckedLineItem(true, "Loyalty_Member", R.string.Loyalty_Member, false, LineCheckedItem.CheckboxType.LOYALTY_MEMBER));
                    allItemMap.put(8, getCustomerDesLineItem("Loyalty_Program", R.string.Loyalty_Program, getData(loyaltyProgramId)));
                    allItemMap.put(9, getCustomerDesLineItem("Customer_LoyaltyReferral", R.string.Customer_LoyaltyReferral, getData(referredById)));
                    allItemMap.put(10, getCustomerNavLineItem(getData(customerDetails.getLoyaltyId()), "Payment_LoyaltyId", R.string.Payment_LoyaltyId, LineNavItem.NavType.NAV_CUSTOMER_LOY_SEL_TYPE));
                    allItemMap.put(11, getCustomerCheckedLineItem(customerDetails.isEnableLoyaltyNotification(), "Loyalty_NotificationEnable", R.string.Loyalty_NotificationEnable, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_NOTIFICATION));
                    allItemMap.put(12, getCustomerCheckedLineItem(customerDetails.isEnablePassLoyaltyNotification(), "Loyalty_EnablePassNotification", R.string.Loyalty_EnablePassNotification, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_PASS));
                } else {
                    allItemMap.put(7, getCustomerCheckedLineItem(isLoyaltyChecked, "Loyalty_Member", R.string.Loyalty_Member, true, LineCheckedItem.CheckboxType.LOYALTY_MEMBER));
                }
            } else {
                // A checkbox toggle after load: checking adds empty pickers for program, referrer
                // and loyalty id with both notifications off. Unchecking removes rows 8 to 12
                // where present.
                if (isLoyaltyChecked) {
                    allItemMap.put(8, getCustomerNavLineItem("", "Loyalty_Program", R.string.Loyalty_Program, LineNavItem.NavType.NAV_CUSTOMER_LOY_PRG_TYPE));
                    allItemMap.put(9, getCustomerNavLineItem("", "Customer_LoyaltyReferral", R.string.Customer_LoyaltyReferral, LineNavItem.NavType.NAV_CUSTOMER_LOY_REF_TYPE));
                    allItemMap.put(10, getCustomerNavLineItem("", "Payment_LoyaltyId", R.string.Payment_LoyaltyId, LineNavItem.NavType.NAV_CUSTOMER_LOY_SEL_TYPE));
                    allItemMap.put(11, getCustomerCheckedLineItem(false, "Loyalty_NotificationEnable", R.string.Loyalty_NotificationEnable, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_NOTIFICATION));
                    allItemMap.put(12, getCustomerCheckedLineItem(false, "Loyalty_EnablePassNotification", R.string.Loyalty_EnablePassNotification, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_PASS));
                } else {
                    if (allItemMap.get(8) != null) {
                        allItemMap.remove(8);
                    }
                    if (allItemMap.get(9) != null) {
                        allItemMap.remove(9);
                    }
                    if (allItemMap.get(10) != null) {
                        allItemMap.remove(10);
                    }
                    if (allItemMap.get(11) != null) {
                        allItemMap.remove(11);
                    }
                    if (allItemMap.get(12) != null) {
                        allItemMap.remove(12);
                    }
                }
            }
        }
        // The discount is shown through CommonMethods.getDoubleFormat and edited as a decimal
        // number. The row's run() parses it back only when it is non-empty.
        allItemMap.put(13, getCustomerEditLineItem(getData(CommonMethods.getDoubleFormat(customerDetails.getCustomerDiscount())), "Customer_Discount", R.string.Customer_Discount, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, EditorInfo.IME_ACTION_NEXT));
        allItemMap.put(14, getCustomerLineEditNavItem(getData(customerDetails.getPhoneNumber()), "Customer_PhoneNumber", R.string.Customer_PhoneNumber, LineNavItem.NavType.NAV_PHONE_TYPE, InputType.TYPE_CLASS_PHONE, EditorInfo.IME_ACTION_NEXT));
        allItemMap.put(15, getCustomerLineEditNavItem(getData(customerDetails.getMobilePhone()), "Customer_MobileNumber", R.string.Customer_MobileNumber, LineNavItem.NavType.NAV_MOB_PHONE_TYPE, InputType.TYPE_CLASS_PHONE, EditorInfo.IME_ACTION_NEXT));
        allItemMap.put(16, getCustomerLineEditNavItem(getData(customerDetails.getEmail()), "Customer_Email", R.string.Customer_Email, LineNavItem.NavType.NAV_EMAIL_TYPE, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, EditorInfo.IME_ACTION_NEXT));
        String taxNumber = "", electronicId = "";
        // With subsidiaries enabled, the tax number and electronic id come from the first
        // accounts-receivable record when one exists, otherwise from the customer record itself.
        if (isSubsidiaryEnabled) {
            if (!CommonUtils.isListEmptyOrNull(customerDetails.getAccountsReceivableArrayList())) {
                taxNumber = customerDetails.getAccountsReceivableArrayList().get(0).getTaxNumber();
                electronicId = customerDetails.getAccountsReceivableArrayList().get(0).getElectronicId();
            } else {
                taxNumber = customerDetails.getTaxNumber();
                electronicId = customerDetails.getElectronicId();
            }
        } else {
            taxNumber = customerDetails.getTaxNumber();
            electronicId = customerDetails.getElectronicId();
        }
        String creditLimit = null, balance = null;
        // Credit limit and balance are read-only text with the currency symbol in front. The
        // description row's run() strips that symbol before parsing; for example, text "$250.00"
        // with symbol "$" becomes 250.0.
        if (!CommonUtils.isListEmptyOrNull(customerDetails.getAccountsReceivableArrayList())) {
            creditLimit = currencySymbol + CommonMethods.getDoubleFormat(customerDetails.getAccountsReceivableArrayList().get(0).getCreditLimit());
            balance = currencySymbol + CommonMethods.getDoubleFormat(customerDetails.getAccountsReceivableArrayList().get(0).getBalance());
        } else {
            creditLimit = currencySymbol + CommonMethods.getDoubleFormat(customerDetails.getCreditLimit());
            balance = currencySymbol + CommonMethods.getDoubleFormat(customerDetails.getBalance());
        }
        allItemMap.put(17, getCustomerEditLineItem(taxNumber, "Tax_Number_Txt", R.string.Tax_Number_Txt, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));
        allItemMap.put(18, getCustomerEditLineItem(electronicId, "Customer_ElectronicId", R.string.Customer_ElectronicId, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE));
        allItemMap.put(19, getCustomerDesLineItem("Customer_CreditLimit", R.string.Customer_CreditLimit, creditLimit));
        allItemMap.put(20, getCustomerDesLineItem("Customer_Balance", R.string.Customer_Balance, balance));
        // Stored dates are shown in UI format through getUIDateTimeFormat. An empty date gives an
        // empty row, and the row's run() saves that back as an empty string.
        if (!StringUtils.isNullOrEmpty(customerDetails.getBirthDate())) {
            allItemMap.put(21, getCustomerNavLineItem(CommonMethods.getUIDateTimeFormat(customerDetails.getBirthDate()), "Loyalty_RowBirthDate", R.string.Loyalty_RowBirthDate, LineNavItem.NavType.NAV_DOB_TYPE));
        } else {
            allItemMap.put(21, getCustomerNavLineItem("", "Loyalty_RowBirthDate", R.string.Loyalty_RowBirthDate, LineNavItem.NavType.NAV_DOB_TYPE));
        }

        if (!StringUtils.isNullOrEmpty(customerDetails.getAnniversaryDate())) {
            allItemMap.put(22, getCustomerNavLineItem(CommonMethods.getUIDateTimeFormat(customerDetails.getAnniversaryDate()), "Loyalty_RowAnniversaryDate", R.string.Loyalty_RowAnniversaryDate, LineNavItem.NavType.NAV_ANNIVERSARY_DATE_TYPE));
        } else {
            allItemMap.put(22, getCustomerNavLineItem("", "Loyalty_RowAnniversaryDate", R.string.Loyalty_RowAnniversaryDate, LineNavItem.NavType.NAV_ANNIVERSARY_DATE_TYPE));
        }

        String defaultContactName = getDefaultContactName(customerContactArrayList);
        allItemMap.put(23, getCustomerNavLineItem(defaultContactName, "Customer_Contact", R.string.Customer_Contact, LineNavItem.NavType.NAV_CONTACT_ADDRESS_TYPE));
        String addressKeyAddress = "";
        if (customerAddress != null)
            addressKeyAddress = customerAddress.getAddress1();
        // Double-nav rows carry two targets. startNavOperation sends the first type to
        // onMapBtnClick and the second to onAddressRowClick.
        allItemMap.put(24, getCustomerDoubleNavItem(addressKeyAddress, "Loyalty_RowAddressKey", R.string.Loyalty_RowAddressKey, LineNavItem.NavType.NAV_ADDRESS_LOC_TYPE, LineNavItem.NavType.NAV_ADDRESS_TYPE));
        String defaultBillingAddress = getDefaultAddressString(customerBillingAddressArrayList);
        allItemMap.put(25, getCustomerDoubleNavItem(defaultBillingAddress, "Customer_BillingAddress", R.string.Customer_BillingAddress, LineNavItem.NavType.NAV_ADDRESS_BILL_LOC_TYPE, LineNavItem.NavType.NAV_BILL_ADDRESS_TYPE));
        String defaultShippingAddress = getDefaultAddressString(customerShippingAddressArrayList);
        allItemMap.put(26, getCustomerDoubleNavItem(defaultShippingAddress, "Customer_ShippingAddress", R.string.Customer_ShippingAddress, LineNavItem.NavType.NAV_ADDRESS_SHIP_LOC_TYPE, LineNavItem.NavType.NAV_SHIP_ADDRESS_TYPE));
        if (!CommonUtils.isListEmptyOrNull(udfList)) {
            allItemMap.put(27, getCustomerNavLineItem("", "Udf", R.string.Udf, LineNavItem.NavType.NAV_CUSTOMER_UDF_TYPE));
        }
        // The adapter receives a new ArrayList copy. Value changes reach the screen through
        // setValue on the shared row objects, but a row replaced in allItemMap needs a new adapter
        // to appear.
        return new ArrayList<>(CommonUtils.asList(allItemMap));
    }

    private static String getDefaultAddressString(final List<CustomerAddress> customerAddressArrayList) {
        String defaultAddressString = "";
        if (!CommonUtils.isListEmptyOrNull(customerAddressArrayList)) {
            List<CustomerAddress> defaultAddressArrayList = CommonUtils.filterCollection(customerAddressArrayList, new CommonUtils.Predicate<CustomerAddress>() {
                @Override
                public boolean filter(CustomerAddress customerAddress) {
                    return customerAddress.getIsDefault() == 1;
                }
            });
            if (!CommonUtils.isListEmptyOrNull(defaultAddressArrayList)) {
                CustomerAddress customerAddress = defaultAddressArrayList.get(0);
                defaultAddressString = customerAddress.getAddress1();
            }
        }
        return defaultAddressString;
    }

    private static String getDefaultContactName(final List<CustomerContact> customerContactArrayList) {
        // Returns the first name of the first contact marked default. It returns "" for a null or
        // empty list, or when none is default.
        String defaultContactName = "";
        if (!CommonUtils.isListEmptyOrNull(customerContactArrayList)) {
            List<CustomerContact> defaultContactArrayList = CommonUtils.filterCollection(customerContactArrayList, new CommonUtils.Predicate<CustomerContact>() {
                @Override
                public boolean filter(CustomerContact customerContact) {
                    return customerContact.isDefault();
                }
            });
            if (!CommonUtils.isListEmptyOrNull(defaultContactArrayList)) {
                CustomerContact customerContact = defaultContactArrayList.get(0);
                defaultContactName = customerContact.getFirstName();
            }
        }
        return defaultContactName;
    }

    // region custom item creation methods
    private LineDoubleNavItem getCustomerDoubleNavItem(String value, final String customString, int fieldStringId, LineNavItem.NavType navType, LineNavItem.NavType navType2) {
        // Each factory helper labels its row through AndroidUtils.getCustomString and attaches an
        // UpdateListener that switches on the same key string, so a key without a matching case
        // writes nothing. For address rows, run() copies the fragment's current address or list
        // into customerDetails, not the row text.
        final LineDoubleNavItem lineDoubleNavItem = LineItemFactory.getLineDoubleNavItem(AndroidUtils.getCustomString(customString, fieldStringId), value, navType, navType2);
        lineDoubleNavItem.setUpdateListener(new LineBaseItem.UpdateListener() {
            @Override
            public void run() {
                switch (customString) {
                    case "Loyalty_RowAddressKey":
                        customerDetails.setCustomerAddress(customerAddress);
                        break;
                    case "Customer_BillingAddress":
                        customerDetails.setBillingAddressArrayList(customerBillingAddressArrayList);
                        break;
                    case "Customer_ShippingAddress":
                        customerDetails.setShippingAddressArrayList(customerShippingAddressArrayList);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void updateValue(String value) {
                lineDoubleNavItem.setFieldValue(value);
            }
        });
        return lineDoubleNavItem;
    }

    private LineEditNavItem getCustomerLineEditNavItem(String value, final String customString, int fieldString, LineNavItem.NavType navType, int inputEditType, int imeOptionType) {
        // Phone, mobile and email rows are editable text with a side action. run() copies the
        // typed text into the model; updateValue has no body here.
        final LineEditNavItem lineEditNavItem = LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString(customString, fieldString), value, navType, inputEditType, imeOptionType);
        lineEditNavItem.setUpdateListener(new LineBaseItem.UpdateListener() {
            @Override
            public void run() {
                switch (customString) {
                    case "Customer_PhoneNumber":
                        customerDetails.setPhoneNumber(lineEditNavItem.getFieldValue());
                        break;
                    case "Customer_MobileNumber":
                        customerDetails.setMobilePhone(lineEditNavItem.getFieldValue());
                        break;
                    case "Customer_Email":
                        customerDetails.setEmail(lineEditNavItem.getFieldValue());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateValue(String value) {

            }
        });
        return lineEditNavItem;
    }

    private LineDescriptionItem getCustomerDesLineItem(String customString, int fieldStringId, String value) {
        // Read-only rows. run() writes the shown text back by key. The loyalty program also copies
        // the setup key, and the referral also copies referredByKey. Credit limit and balance
        // strip currencySymbol before Double.parseDouble and fall back to 0.0 when empty.
        final LineDescriptionItem lineDescriptionItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString(customString, fieldStringId), value);
        lineDescriptionItem.setUpdateListener(new LineBaseItem.UpdateListener() {
            @Override
            public void run() {
                switch (customString) {
                    case "Customer_Code":
                        customerDetails.setId(lineDescriptionItem.getFieldValue());
                        break;
                    case "Loyalty_Program":
                        customerDetails.setLoyaltyProgramId(lineDescriptionItem.getFieldValue());
                        if (loyaltySetupObj != null)
                            customerDetails.setLoyaltyProgramKey(loyaltySetupObj.getKey());
                        break;
                    case "Customer_LoyaltyReferral":
                        customerDetails.setReferredById(lineDescriptionItem.getFieldValue());
                        customerDetails.setReferredByKey(referredByKey);
                        break;
                    case "Payment_LoyaltyId":
                        customerDetails.setLoyaltyId(lineDescriptionItem.getFieldValue());
                        break;
                    case "Customer_CreditLimit":
                        if (!StringUtils.isNullOrEmpty(lineDescriptionItem.getFieldValue()))
                            customerDetails.setCreditLimit(Double.parseDouble(lineDescriptionItem.getFieldValue().replace(currencySymbol, "")));
                        else
                            customerDetails.setCreditLimit(0.0);
                        break;
                    case "Customer_Balance":
                        if (!StringUtils.isNullOrEmpty(lineDescriptionItem.getFieldValue()))
                            customerDetails.setBalance(Double.parseDouble(lineDescriptionItem.getFieldValue().replace(currencySymbol, "")));
                        else
                            customerDetails.setBalance(0.0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateValue(String value) {
                lineDescriptionItem.setFieldValue(value);

            }
        });
        return lineDescriptionItem;
    }


    private LineCheckedItem getCustomerCheckedLineItem(boolean value, final String customString, int fieldStringId, boolean imeOption, LineCheckedItem.CheckboxType checkboxType) {
        // The boolean reaches the factory as 1 or 0. run() copies the checked state into the
        // loyalty member flag or into one of the two notification flags.
        final LineCheckedItem lineCheckedItem = LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString(customString, fieldStringId), value == true ? 1 : 0, imeOption, checkboxType);
        lineCheckedItem.setUpdateListener(new LineBaseItem.UpdateListener() {
            @Override
            public void run() {
                switch (customString) {
                    case "Loyalty_Member":
                        customerDetails.setHasLoyaltyId(lineCheckedItem.isChecked());
                        break;
                    case "Loyalty_NotificationEnable":
                        customerDetails.setEnableLoyaltyNotification(lineCheckedItem.isChecked());
                        break;
                    case "Loyalty_EnablePassNotification":
                        customerDetails.setEnablePassLoyaltyNotification(lineCheckedItem.isChecked());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void updateValue(String value) {

            }
        });
        return lineCheckedItem;
    }

    private LineNavItem getCustomerNavLineItem(String value, final String customString, int fieldStringId, LineNavItem.NavType type) {
        // Navigation rows mostly keep their real value in fragment fields rather than in their
        // text. Groups save the chosen group's key, company type saves the enum taken from
        // companyTypeValue, contact and UDF rows copy the fragment lists, and the loyalty program
        // copies id and key from loyaltySetupObj.
        final LineNavItem lineNavItem = LineItemFactory.getLineNavItem(AndroidUtils.getCustomString(customString, fieldStringId), value, type);
        lineNavItem.setUpdateListener(new LineBaseItem.UpdateListener() {
            @Override
            public void run() {
                switch (customString) {
                    case "Customer_CustomerGroup":
                        // The customer group id comes from the row text set by
                        // onCustomerGroupReceived, while the key comes from cusCustomerGroup.
                        // Price and discount groups save only a key, and only when a group is set.
                        customerDetails.setCustomerGroupId(lineNavItem.getFieldValue());
                        if (cusCustomerGroup != null)
                            customerDetails.setCustomerGroupKey(cusCustomerGroup.getCustomerGroupKey());
                        break;
                    case "CustomerEdit_CustomerPriceGroup":
                        if (cusCustomerPriceGroup != null)
                            customerDetails.setCustomerPriceGroupKey(cusCustomerPriceGroup.getCustomerGroupKey());
                        break;
                    case "CustomerEdit_CustomerDiscountGroup":
                        if (cusCustomerDiscountGroup != null)
                            customerDetails.setCustomerDiscountGroupKey(cusCustomerDiscountGroup.getCustomerGroupKey());
                        break;
                    case "Customer_CompanyType":
                        if (companyTypeValue == 0) {
                            customerDetails.setTaxCompanyType(IvendEnums.CompanyType.Company.getValue());
                        } else {
                            customerDetails.setTaxCompanyType(IvendEnums.CompanyType.Private.getValue());
                        }
                        break;
                    case "Loyalty_RowBirthDate":
                        // Row text in UI format is turned back into server format. For example,
                        // "03/07/2021" from the date picker goes through getServerDateTimeFormat
                        // before being stored.
                        if (!StringUtils.isNullOrEmpty(lineNavItem.getFieldValue()))
                            customerDetails.setBirthDate(CommonMethods.getServerDateTimeFormat((lineNavItem.getFieldValue())));
                        else
                            customerDetails.setBirthDate("");
                        break;
                    case "Loyalty_RowAnniversaryDate":
                        if (!StringUtils.isNullOrEmpty(lineNavItem.getFieldValue()))
                            customerDetails.setAnniversaryDate(CommonMethods.getServerDateTimeFormat((lineNavItem.getFieldValue())));
                        else
                            customerDetails.setAnniversaryDate("");
                        break;
                    case "Customer_Contact":
                        customerDetails.setCustomerContactArrayList(customerContactArrayList);
                        break;
                    case "Udf":
                        customerDetails.setUdfList(udfList);
                        break;
                    case "Loyalty_Program":
                        if (loyaltySetupObj != null) {
                            customerDetails.setLoyaltyProgramId(loyaltySetupObj.getId());
                            customerDetails.setLoyaltyProgramKey(loyaltySetupObj.getKey());
                        }
                        break;
                    case "Customer_LoyaltyReferral":
                        customerDetails.setReferredById(lineNavItem.getFieldValue());
                        customerDetails.setReferredByKey(referredByKey);
                        break;
                    case "Payment_LoyaltyId":
                        customerDetails.setLoyaltyId(lineNavItem.getFieldValue());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateValue(String value) {
                lineNavItem.setFieldValue(value);
            }
        });
        return lineNavItem;
    }

    private LineEditItem getCustomerEditLineItem(String value, final String customString, int fieldStringId, int inputEditType, int imeOptionType) {
        // Editable text rows. The discount case uses Double.parseDouble, which throws
        // NumberFormatException on text it cannot parse. An empty discount leaves the previous
        // value unchanged.
        final LineEditItem lineEditItem = LineItemFactory.getLineEditItem(AndroidUtils.getCustomString(customString, fieldStringId), value, inputEditType, imeOptionType);
        lineEditItem.setUpdateListener(new LineBaseItem.UpdateListener() {
            @Override
            public void run() {
                switch (customString) {
                    case "Customer_ElectronicId":
                        customerDetails.setElectronicId(lineEditItem.getFieldValue());
                        break;
                    case "Customer_FirstName":
                        customerDetails.setFirstName(lineEditItem.getFieldValue());
                        break;
                    case "Customer_LastName":
                        customerDetails.setLastName(lineEditItem.getFieldValue());
                        break;
                    case "Customer_Discount":
                        if (!StringUtils.isNullOrEmpty(lineEditItem.getFieldValue()))
                            customerDetails.setCustomerDiscount(Double.parseDouble(lineEditItem.getFieldValue()));
                        break;
                    case "Tax_Number_Txt":
                        customerDetails.setTaxNumber(lineEditItem.getFieldValue());
                        break;
                    case "Payment_LoyaltyId":
                        customerDetails.setLoyaltyId(lineEditItem.getFieldValue());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateValue(String value) {

            }
        });
        return lineEditItem;
    }
    // endregion

    private ArrayList<CustomerUdf> getUdfList() {
        // New customers ask for the UDF list with a null key and existing ones with their customer
        // key. A null customerKey on edit returns null, and the Udf row is then left out.
        ArrayList<CustomerUdf> udfList = null;
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        if (isNewCustomer) {
            udfList = customerFragmentDbHelper.getCusCustomerUdfList(null);
        } else {
            if (customerKey != null) {
                udfList = customerFragmentDbHelper.getCusCustomerUdfList(customerKey);
            }
        }
        customerFragmentDbHelper.close();
        return udfList;
    }

    private LinkedHashMap<String, UserDefinedFieldsDetails> getUdfDetailList() {
        LinkedHashMap<String, UserDefinedFieldsDetails> udfFieldDetailListMap = null;
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        // Definitions are requested only for the Customer object type.
        udfFieldDetailListMap = customerFragmentDbHelper.getUdfDetail(IvendEnums.ObjectName.Customer.getValue());
        customerFragmentDbHelper.close();
        return udfFieldDetailListMap;
    }

    //----------------------Click listener items -----------------------------//
    @Override
    public void startNavOperation(LineNavItem.NavType navType, String code) {
        // Dispatches row arrow and icon taps by NavType, passing code on as the number to call,
        // the address to mail or the loyalty id. Phone and mobile share onPhoneIconClick. The
        // address types map to AddressType None, BillingAddress or ShippingAddress for both the
        // editor and the map. Types without a case do nothing.
        switch (navType) {
            case NAV_PHONE_TYPE:
                onPhoneIconClick(code);
                break;
            case NAV_EMAIL_TYPE:
                onEmailIconClick(code);
                break;
            case NAV_ADDRESS_TYPE:
                onAddressRowClick(IvendEnums.AddressType.None.getValue());
                break;
            case NAV_ADDRESS_LOC_TYPE:
                onMapBtnClick(IvendEnums.AddressType.None.getValue());
                break;
            case NAV_BILL_ADDRESS_TYPE:
                onAddressRowClick(IvendEnums.AddressType.BillingAddress.getValue());
                break;
            case NAV_ADDRESS_BILL_LOC_TYPE:
                onMapBtnClick(IvendEnums.AddressType.BillingAddress.getValue());
                break;
            case NAV_SHIP_ADDRESS_TYPE:
                onAddressRowClick(IvendEnums.AddressType.ShippingAddress.getValue());
                break;
            case NAV_ADDRESS_SHIP_LOC_TYPE:
                onMapBtnClick(IvendEnums.AddressType.ShippingAddress.getValue());
                break;
            case NAV_CUSTOMER_UDF_TYPE:
                onUDFRowClick();
                break;
            case NAV_CUSTOMER_GROUP_TYPE:
                // Passes the current group id, or "" when none, together with a group name tag.
                // The tag comes back in onCustomerGroupReceived and picks the field and row to
                // update.
                if (cusCustomerGroup != null)
                    onGroupClick("CusCustomerGroup", cusCustomerGroup.getId());
                else
                    onGroupClick("CusCustomerGroup", "");
                break;
            case NAV_CUSTOMER_PRICE_TYPE:
                if (cusCustomerPriceGroup != null)
                    onGroupClick("CusCustomerPriceGroup", cusCustomerPriceGroup.getId());
                else
                    onGroupClick("CusCustomerPriceGroup", "");
                break;
            case NAV_CUSTOMER_DIS_TYPE:
                if (cusCustomerDiscountGroup != null)
                    onGroupClick("CusCustomerDiscountGroup", cusCustomerDiscountGroup.getId());
                else
                    onGroupClick("CusCustomerDiscountGroup", "");
                break;
            case NAV_CUSTOMER_COMPANY_TYPE:
                onCompanyRowClick();
                break;
            case NAV_DOB_TYPE:
                onDateRowClick(true);
                break;
            case NAV_ANNIVERSARY_DATE_TYPE:
                onDateRowClick(false);
                break;
            case NAV_CONTACT_ADDRESS_TYPE:
                onContactRowClick();
                break;
            case NAV_CUSTOMER_LOY_SEL_TYPE:
                onLoyaltyIdArrowClick(code);
                break;
            case NAV_CUSTOMER_LOY_PRG_TYPE:
                onLoyaltyProgramArrowClick();
                break;
            case NAV_CUSTOMER_LOY_REF_TYPE:
                onLoyaltyReferralArrowClick();
                break;
            case NAV_MOB_PHONE_TYPE:
                onPhoneIconClick(code);
                break;
        }
    }

    // open company type alert dialog on arrow click
    private void onCompanyRowClick() {
        // The chosen index becomes the new companyTypeValue: 0 company, 1 private. The row text is
        // updated in place and the adapter refreshed. validateCustomer reads the current value at
        // save time, so the length checks follow this choice.
        AlertDialog.Builder popupBuilder = new AlertDialog.Builder(getActivity());
        popupBuilder.setTitle(AndroidUtils.getCustomString("Customer_CompanyType", R.string.Customer_CompanyType));
        popupBuilder.setItems(getCustomCompanyTypeArray(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                dialog.dismiss();
                switch (index) {
                    case 0:
                        companyTypeValue = 0;
                        allItemMap.get(6).setValue(AndroidUtils.getCustomString("", R.string.Customer_Company));
                        lineItemRecyclerAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        companyTypeValue = 1;
                        allItemMap.get(6).setValue(AndroidUtils.getCustomString("", R.string.Customer_Private));
                        lineItemRecyclerAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        popupBuilder.show();
    }

    @Override
    public void onCheckedChange(boolean checked, LineCheckedItem.CheckboxType checkboxType) {
        // Only the loyalty member checkbox is handled. Row values are pushed into customerDetails
        // before the rows are rebuilt, because the rebuild reads customerDetails. A new adapter is
        // set because rows have been added or removed.
        switch (checkboxType) {
            case LOYALTY_MEMBER:
                updateUIData();
                lineItemRecyclerAdapter = new LineItemRecyclerAdapter(updateDataAsPerLoyaltyChecked(false, checked), this);
                recyclerView.setAdapter(lineItemRecyclerAdapter);
                break;
        }
    }

    // method to update UI data to model before recycler view refresh
    private void updateUIData() {
        // Walks the rows held by the current adapter, not allItemMap. A row swapped into the map
        // without a new adapter would not be reached.
        for (LineBaseItem lineBaseItem : lineItemRecyclerAdapter.getLineBaseItemArrayList()) {
            lineBaseItem.update();
        }
    }

    private void onContactRowClick() {
        // The contact list is created empty when null, so the contact screen never receives null.
        // Results return through onContactReceived or onContactArrayListReceived.
        CommonMethods.hideSoftKeyboard(getActivity());
        if (onCustomerSelectionListener != null) {
            if (customerContactArrayList == null)
                customerContactArrayList = new ArrayList<>();
            onCustomerSelectionListener.onContactRowClick(isNewCustomer, IsOnRightSide, customerContactArrayList, customerKey);
        }
    }

    private void onAddressRowClick(int addressTypeSelected) {
        // The main address (None) goes to the single-address screen with the current address or
        // null. Billing and shipping go to the list screen with a list created if missing,
        // together with isShippingAddressRequired, which only Mexico sets.
        CommonMethods.hideSoftKeyboard(getActivity());
        if (onCustomerSelectionListener != null) {
            if (addressTypeSelected == IvendEnums.AddressType.None.getValue()) {
                if (customerAddress != null)
                    onCustomerSelectionListener.onAddressRowClick(isNewCustomer, IsOnRightSide, addressTypeSelected, customerAddress, false, -1, true, customerKey, null);
                else
                    onCustomerSelectionListener.onAddressRowClick(isNewCustomer, IsOnRightSide, addressTypeSelected, null, false, -1, true, customerKey, null);
            } else if (addressTypeSelected == IvendEnums.AddressType.BillingAddress.getValue()) {
                if (customerBillingAddressArrayList == null)
                    customerBillingAddressArrayList = new ArrayList<>();
                onCustomerSelectionListener.onBillingShippingAddressRowClick(isNewCustomer, IsOnRightSide, addressTypeSelected, isShippingAddressRequired, customerBillingAddressArrayList, customerKey);
            } else if (addressTypeSelected == IvendEnums.AddressType.ShippingAddress.getValue()) {
                if (customerShippingAddressArrayList == null)
                    customerShippingAddressArrayList = new ArrayList<>();
                onCustomerSelectionListener.onBillingShippingAddressRowClick(isNewCustomer, IsOnRightSide, addressTypeSelected, isShippingAddressRequired, customerShippingAddressArrayList, customerKey);
            }
        }
    }

    private void onUDFRowClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // Does nothing while udfList is null, which matches the Udf row not being built.
        if (onCustomerSelectionListener != null && udfList != null)
            onCustomerSelectionListener.onUdfRowClick(isNewCustomer, IsOnRightSide, udfList);
    }

    // method to handle the click listener for selection of loyalty card
    private void onLoyaltyIdArrowClick(String loyaltyId) {
        // Opens the pre-printed card picker only when the program attaches cards to customer codes
        // and uses pre-printed card management. It passes true for a new customer and false for an
        // existing one without a loyalty id. An existing customer with a loyalty id gets the
        // points info for that id instead. All other cases do nothing.
        CommonMethods.hideSoftKeyboard(getActivity());
        if (isNewCustomer) {
            if (loyaltySetupObj != null && loyaltySetupObj.getRegistrationMethod() != -1 && loyaltySetupObj.getRegistrationMethod() == IvendEnums.LoyaltyRegistrationMethod.LoyaltyCardAttachedToCustomerCode.getValue() && loyaltySetupObj.getCardManagement() == IvendEnums.LoyaltyCardManagement.PrePrinted.getValue()) {
                onCustomerSelectionListener.OnLoyaltyIdArr("PrePrinted", true, IsOnRightSide);
            }
        } else {
            if (!customerDetails.isHasLoyaltyId()) {
                if (loyaltySetupObj != null && loyaltySetupObj.getRegistrationMethod() != -1 && loyaltySetupObj.getRegistrationMethod() == IvendEnums.LoyaltyRegistrationMethod.LoyaltyCardAttachedToCustomerCode.getValue() && loyaltySetupObj.getCardManagement() == IvendEnums.LoyaltyCardManagement.PrePrinted.getValue()) {
                    onCustomerSelectionListener.OnLoyaltyIdArr("PrePrinted", false, IsOnRightSide);
                }
            } else {
                onCustomerSelectionListener.OnLoyaltyPointInfo("UserDefined", loyaltyId);
            }
        }
    }

    private void onLoyaltyProgramArrowClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        if (onCustomerSelectionListener != null) {
            // Passes the previously chosen position, which is -1 before any program has been
            // picked.
            onCustomerSelectionListener.onLoyaltyProgramRowClick(false, IsOnRightSide, loyaltyProgramSelectedPosition);
        }
    }

    private void onLoyaltyReferralArrowClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // Referrers are looked up per program, so this does nothing until a program key exists,
        // either from the loaded record or from setProgramLoyaltyObject.
        if (!StringUtils.isNullOrEmpty(loyaltyProgramKey) && onCustomerSelectionListener != null) {
            onCustomerSelectionListener.onLoyaltyReferralRowClick(false, IsOnRightSide, loyaltyProgramKey);
        }
    }

    private void onGroupClick(String groupname, String customerGroupIdVal) {
        CommonMethods.hideSoftKeyboard(getActivity());
        if (onCustomerSelectionListener != null) {
            if (customerGroupIdVal != null)
                onCustomerSelectionListener.onCustomerGroupRowClick(true, IsOnRightSide, true, customerGroupIdVal, groupname);
            else
                onCustomerSelectionListener.onCustomerGroupRowClick(true, IsOnRightSide, true, null, groupname);
        }
    }

    private void onMapBtnClick(int addressType) {
        // addressType is compared with the literals 0 and 1, and any other value takes the
        // shipping branch. Billing and shipping use the first default entry. When no address is
        // found, a toast shows the location error; otherwise the joined address string goes to
        // onCustomerLocationClick.
        CustomerAddress shipAddress = null;
        if (addressType == 0) {
            if (customerAddress != null)
                shipAddress = customerAddress;
        } else if (addressType == 1) {
            if (customerBillingAddressArrayList != null && customerBillingAddressArrayList.size() > 0) {
                for (int i = 0; i < customerBillingAddressArrayList.size(); i++) {
                    if (customerBillingAddressArrayList.get(i).getIsDefault() == 1) {
                        shipAddress = customerBillingAddressArrayList.get(i);
                        break;
                    }
                }
            }
        } else {
            if (customerShippingAddressArrayList != null && customerShippingAddressArrayList.size() > 0) {
                for (int i = 0; i < customerShippingAddressArrayList.size(); i++) {
                    if (customerShippingAddressArrayList.get(i).getIsDefault() == 1) {
                        shipAddress = customerShippingAddressArrayList.get(i);
                        break;
                    }
                }
            }
        }
        if (shipAddress != null) {
            String customerLocation = getCustomerAddressString(shipAddress);
            if (customerLocation != null && onCustomerSelectionListener != null)
                onCustomerSelectionListener.onCustomerLocationClick(isNewCustomer, false, customerLocation);
        } else {
            // The toast text is always read from the resource, without the custom language lookup
            // used for the other messages.
            showToast(getActivity().getResources().getString(R.string.Customer_LocationNotFoundError));
        }
    }

    private String getCustomerAddressString(CustomerAddress shipAddress) {
        // Joins non-null parts in the order address 1, 2, 3, city, state, country, zip, using
        // commas without spaces. For example, address1 "5 Oak St" and city "Leeds" with the rest
        // null give "5 Oak St,Leeds". Empty strings are not skipped, so they add bare commas. The
        // result is null only when every part is null.
        String customerLocation = null;
        if (shipAddress != null) {
            if (shipAddress.getAddress1() != null)
                customerLocation = shipAddress.getAddress1();
            customerLocation = getCustomerValue(customerLocation, shipAddress.getAddress2());
            customerLocation = getCustomerValue(customerLocation, shipAddress.getAddress3());
            customerLocation = getCustomerValue(customerLocation, shipAddress.getCity());
            customerLocation = getCustomerValue(customerLocation, shipAddress.getStateName());
            customerLocation = getCustomerValue(customerLocation, shipAddress.getCountryName());
            customerLocation = getCustomerValue(customerLocation, shipAddress.getZipCode());
        }
        return customerLocation;
    }

    private String getCustomerValue(String customerValue, String appendingValue) {
        if (appendingValue != null) {
            if (customerValue == null)
                customerValue = appendingValue;
            else
                customerValue = customerValue + "," + appendingValue;
        }
        return customerValue;
    }

    private void onSaveBtnClick() {
        // Order matters: rows are flushed into customerDetails first, then come the UDF rules, the
        // access right check and field validation, and only then is the model completed and
        // posted. A true result from checkToFindRequiredFieldStatus means a UDF failed.
        CommonMethods.hideSoftKeyboard(getActivity());
        updateUIData();
        boolean isUDFValidationSuccess = false;
        isUDFValidationSuccess = checkToFindRequiredFieldStatus();
        if (isUDFValidationSuccess) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.CustomUDFError, "CustomUDFError", null);
        } else {
            // Outside demo mode, when the security rights map holds entry "1241" with an access
            // level other than 4, saving stops with the not-allowed alert. If the map or the entry
            // is missing, saving continues.
            if (!AppPreferences.getDemoMode()) {
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1241")) {
                    SecSecurityRights secSecurityRights = IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1241");
                    if (secSecurityRights.getAccessLevel() != 4) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.CreatingNewCustomerNotAllowed, "CreatingNewCustomerNotAllowed", null);
                        return;
                    }
                }
            }
            // validateCustomer returns a string resource id for the first failed rule, or -1 when
            // all rules pass.
            int alertDialogMsgKey = validateCustomer();
            if (alertDialogMsgKey != -1) {
                showAlertDialog(alertDialogMsgKey);
            } else {
                // customerCodeId goes onto a new customer's accounts-receivable record, so the
                // background code lookup must have finished for it to be set.
                customerDetails = getDataFromUiFields(customerCodeId);
                if (customerDetails != null) {
                    // Posting runs in CustomerPostAsyncTask, and onCompleteAsyncTask is called
                    // back when it finishes.
                    new CustomerPostAsyncTask(this, this, customerKey, isNewCustomer, customerDetails).execute();
                }
            }
        }
    }

    //----------------------Date and time set for birth date and anniversary ------------------//

    private void onDateRowClick(final boolean isFromBirthDate) {
        // The picker opens on today's date. The chosen date is written to row 21 or 22 as
        // month/day/year text built by hand. For example, 7 March 2021 arrives as month index 2,
        // which becomes 3 after the +1 for DatePicker's zero-based months, and
        // CommonMethods.checkDigit formats the month and day parts.
        Calendar mcurrentDate = Calendar.getInstance(Locale.ENGLISH);
        int year = mcurrentDate.get(Calendar.YEAR);
        int month = mcurrentDate.get(Calendar.MONTH);
        int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {
                String date_selected = CommonMethods.checkDigit(selectedmonth + 1) + "/" + CommonMethods.checkDigit(selectedday) + "/" + selectedyear;
                if (isFromBirthDate) {
                    allItemMap.get(21).setValue(date_selected);
                } else {
                    allItemMap.get(22).setValue(date_selected);
                }
                lineItemRecyclerAdapter.notifyDataSetChanged();
            }
        }, year, month, day);
        String maxDate;
        if (isFromBirthDate) {
            maxDate = allItemMap.get(21).getFieldValue();
            if (!StringUtils.isNullOrEmpty(maxDate)) {
                maxDate = CommonMethods.getUIDate();
            }
        } else {
            maxDate = allItemMap.get(22).getFieldValue();
            if (!StringUtils.isNullOrEmpty(maxDate)) {
                maxDate = CommonMethods.getUIDate();
            }
        }
        DateUtils.setMaxDate(mDatePicker, maxDate);
    }

    // ------------------------------UDF validation-----------------------------------------//

    private boolean checkToFindRequiredFieldStatus() {
        // Returns true at the first failing UDF and marks it with setHasError(true); later UDFs
        // are not checked. A mandatory UDF fails only when empty. An optional String-type UDF with
        // a value fails when it is longer than its data length or when a non-empty regular
        // expression does not match the whole value; for example, [0-9]+ rejects "12a". It returns
        // false when there are no UDFs or no definitions.
        if (udfList != null && udfList.size() > 0 && udfDetailListMap != null && udfDetailListMap.size() > 0) {
            for (CustomerUdf customerUdf : udfList) {
                UserDefinedFieldsDetails userDefinedFieldsDetails = udfDetailListMap.get(customerUdf.getFieldName());
                // This relies on the load-time filter that keeps only UDFs with a definition, so
                // the map lookup finds an entry for each name.
                if (userDefinedFieldsDetails.isMandatory() == true) {
                    if (customerUdf.getFieldValue() == null || customerUdf.getFieldValue().equals("")) {
                        customerUdf.setHasError(true);
                        return true;
                    } else {
                        customerUdf.setHasError(false);
                    }
                } else {
                    if ((customerUdf.getFieldValue() != null && !customerUdf.getFieldValue().equals("")) && udfDetailListMap.get(customerUdf.getFieldName()).getDataType() == IvendEnums.UserDefinedFieldDataType.String.getValue()) {
                        int dataLength = udfDetailListMap.get(customerUdf.getFieldName()).getDataLength();
                        if (customerUdf.getFieldValue().length() > dataLength) {
                            customerUdf.setHasError(true);
                            return true;
                        }

                        String regex = udfDetailListMap.get(customerUdf.getFieldName()).getRegularExpression();
                        if (regex == null || regex.equals("")) {
                            customerUdf.setHasError(false);
                        } else {
                            Pattern pattern = Pattern.compile(regex);
                            Matcher matcher = pattern.matcher(customerUdf.getFieldValue());
                            if (matcher.matches()) {
                                Mylog.i("CustomerEd", "Pattern matches with REgex=" + regex);
                                customerUdf.setHasError(false);
                            } else {
                                customerUdf.setHasError(true);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    //------------------------------------------------------------------------------------------------//

    // method to execute on tool bar cancel button click
    public void onCancelBtnClick() {
        // Asks for confirmation before leaving. fromWhichAlertDialog is set to "CustomerVoidAlert"
        // so that onDialogOkClick recognises the answer; cancel just closes the dialog.
        String alertTitle = "", alertMessage = "", okButtonText = "", cancelButtonText = "";
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt);
            alertMessage = IvendPOSApp.getCustomLangText("CustomerVoid_Confirm_Msg", getActivity(), R.string.CustomerVoid_Confirm_Msg);
            okButtonText = IvendPOSApp.getCustomLangText("Common_OK", getActivity(), R.string.Common_OK);
            cancelButtonText = IvendPOSApp.getCustomLangText("Common_Cancel", getActivity(), R.string.Common_Cancel);
        } else {
            alertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertMessage = getResources().getString(R.string.CustomerVoid_Confirm_Msg);
            okButtonText = getResources().getString(R.string.Common_OK);
            cancelButtonText = getResources().getString(R.string.Common_Cancel);
        }
        this.fromWhichAlertDialog = "CustomerVoidAlert";
        customDialogClass = new CustomDialogClass(getActivity(), this);
        customDialogClass.show();
        // CustomDialogClass is shown before its parts are set up. Hiding the currency symbol and
        // input field and showing the OK/cancel pair turn it into a plain confirmation.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(okButtonText);
        customDialogClass.setCancelButtonText(cancelButtonText);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMessage);
    }

    protected void showAlertDialog(int id) {
        // Shows a single-OK error dialog for a message resource id. With custom language text, the
        // message is set through IvendPOSApp.setDialogMsg, using fixed lookup keys for the listed
        // ids and the resource entry name for any other id. Otherwise the resource string is set
        // directly. The AlertDialog.Builder is only passed along and never shown here.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        this.fromWhichAlertDialog = "CustomerErrorAlert";
        customDialogClass = new CustomDialogClass(getActivity(), this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
        if (IvendPOSApp.isCustomTextNeeded) {
            if (id == R.string.Customer_CodeBlankError) {
                IvendPOSApp.setDialogMsg("alert_customer_code_leave_blank,builder", alertDialog, customDialogClass, getActivity(), R.string.Customer_CodeBlankError);
            } else if (id == R.string.Customer_FirstNameBlank) {
                IvendPOSApp.setDialogMsg("Customer_FirstNameBlank", alertDialog, customDialogClass, getActivity(), R.string.Customer_FirstNameBlank);
            } else if (id == R.string.Customer_CustomerGroupBlank) {
                IvendPOSApp.setDialogMsg("Customer_CustomerGroupBlank", alertDialog, customDialogClass, getActivity(), R.string.Customer_CustomerGroupBlank);
            } else if (id == R.string.Customer_DiscountExceed) {
                IvendPOSApp.setDialogMsg("Customer_DiscountExceed", alertDialog, customDialogClass, getActivity(), R.string.Customer_DiscountExceed);
            } else if (id == R.string.Customer_TaxNumberReqMessage) {
                IvendPOSApp.setDialogMsg("Customer_TaxNumberReqMessage", alertDialog, customDialogClass, getActivity(), R.string.Customer_TaxNumberReqMessage);
            } else if (id == R.string.Customer_MaxicoShippingAddressRequired) {
                IvendPOSApp.setDialogMsg("Customer_MaxicoShippingAddressRequired", alertDialog, customDialogClass, getActivity(), R.string.Customer_MaxicoShippingAddressRequired);
            } else if (id == R.string.Loyalty_LoyaltyIdForRegisterationRequired) {
                IvendPOSApp.setDialogMsg("Loyalty_LoyaltyIdForRegisterationRequired", alertDialog, customDialogClass, getActivity(), R.string.Loyalty_LoyaltyIdForRegisterationRequired);
            } else {
                IvendPOSApp.setDialogMsg(getResources().getResourceEntryName(id), alertDialog, customDialogClass, getActivity(), id);
            }
        } else {
            alertDialog.setMessage(getResources().getString(id));
            customDialogClass.setDialogMessage(getResources().getString(id));
        }
    }

    private CustomerFieldsData getDataFromUiFields(String customerCodeId) {
        // Completes customerDetails for posting. A new customer gets exactly one
        // accounts-receivable record with a fresh UUID; it copies the tax number, electronic id,
        // balance and credit limit and starts active with zero amounts. An existing customer's
        // first record, if present, gets those four values updated.
        if (isNewCustomer) {
            ArrayList<AccountsReceivable> accountsReceivableArrayList = new ArrayList<>();
            AccountsReceivable accountsReceivable = new AccountsReceivable();
            accountsReceivable.setAccountReceivableKey(UUID.randomUUID().toString());
            accountsReceivable.setCustomerKey(customerKey);
            accountsReceivable.setBalance(customerDetails.getBalance());
            accountsReceivable.setCreditLimit(customerDetails.getCreditLimit());
            accountsReceivable.setIsDeleted(0);
            accountsReceivable.setSubsidiaryKey(subsidiaryKey);
            accountsReceivable.setSalesTaxCodeKey("");
            accountsReceivable.setPriceListKey("");
            accountsReceivable.setIsTaxExempt(0);
            accountsReceivable.setTaxNumber(customerDetails.getTaxNumber());
            accountsReceivable.setElectronicId(customerDetails.getElectronicId());
            accountsReceivable.setIsActive(1);
            accountsReceivable.setOnHold(0);
            accountsReceivable.setIsTaxFree(0);
            accountsReceivable.setCustomerId(customerCodeId);
            accountsReceivable.setSubsidiaryId(subsidiaryId);
            accountsReceivable.setCreditWarningLevel(0.0);
            accountsReceivable.setAgingAmount1(0.0);
            accountsReceivable.setAgingAmount2(0.0);
            accountsReceivable.setAgingAmount3(0.0);
            accountsReceivable.setAgingAmount4(0.0);
            accountsReceivable.setLastPaymentAmount(0.0);
            accountsReceivable.setCreated(CommonMethods.getDate());
            accountsReceivable.setModified(CommonMethods.getDate());
            accountsReceivable.setCreatedBy(AppPreferences.getUserKey());
            accountsReceivable.setModifiedBy(AppPreferences.getUserKey());
            accountsReceivableArrayList.add(accountsReceivable);
            customerDetails.setAccountsReceivableArrayList(accountsReceivableArrayList);
        } else {
            // Only the first accounts-receivable record is updated. Further records keep their
            // stored tax number, electronic id, balance and credit limit.
            if (customerDetails.getAccountsReceivableArrayList() != null && customerDetails.getAccountsReceivableArrayList().size() > 0 && customerDetails.getAccountsReceivableArrayList().get(0) != null) {
                customerDetails.getAccountsReceivableArrayList().get(0).setTaxNumber(customerDetails.getTaxNumber());
                customerDetails.getAccountsReceivableArrayList().get(0).setElectronicId(customerDetails.getElectronicId());
                customerDetails.getAccountsReceivableArrayList().get(0).setBalance(customerDetails.getBalance());
                customerDetails.getAccountsReceivableArrayList().get(0).setCreditLimit(customerDetails.getCreditLimit());
            }
        }
        if (isNewCustomer) {
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            String warehouseSubsidiaryId = customerFragmentDbHelper.getWarehouseSubsidiaryId();
            customerFragmentDbHelper.close();
            // Only new customers take the warehouse subsidiary id; an edit keeps whatever value
            // its record already holds.
            customerDetails.setSubsidiariesId(warehouseSubsidiaryId);
        }
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        if (customerDetails.getPriceListKey() != null && !customerDetails.getPriceListKey().equalsIgnoreCase("")) {
            customerDetails.setPriceListId(customerFragmentDbHelper.getPriceListIdFromKey(customerDetails.getPriceListKey()));
        }
        // The keys "" and "0" both count as unset for the sales tax code and shipping type. The
        // price list key is skipped only when it is empty.
        if (customerDetails.getSalesTaxCodeKey() != null && !customerDetails.getSalesTaxCodeKey().equalsIgnoreCase("") && !customerDetails.getSalesTaxCodeKey().equalsIgnoreCase("0")) {
            customerDetails.setSalesTaxCodeId(customerFragmentDbHelper.getSalesTaxCodeIdFromKey(customerDetails.getSalesTaxCodeKey()));
        }
        if (customerDetails.getShippingTypeKey() != null && !customerDetails.getShippingTypeKey().equalsIgnoreCase("") && !customerDetails.getShippingTypeKey().equalsIgnoreCase("0")) {
            customerDetails.setShippingTypeId(customerFragmentDbHelper.getShippingTypeIdFromKey(customerDetails.getShippingTypeKey()));
        }
        customerFragmentDbHelper.close();
        return customerDetails;
    }

    private String[] getCustomCompanyTypeArray() {
        // Falls back to the companyTypeArray resource when the custom language text gives no
        // array. The entry order has to match the indexes used in onCompanyRowClick: 0 company, 1
        // private.
        String companyTypeArray[] = null;
        if (IvendPOSApp.isCustomTextNeeded) {
            companyTypeArray = IvendPOSApp.getCustomLangCompanyTypeArray(getActivity());
            if (companyTypeArray == null) {
                companyTypeArray = getResources().getStringArray(R.array.companyTypeArray);
            }
        } else {
            companyTypeArray = getResources().getStringArray(R.array.companyTypeArray);
        }
        return companyTypeArray;
    }

    private int validateCustomer() {
        // Checks the rules in order and returns the message id of the first failure: customer
        // code, first name, customer group id, discount above 100, localized tax-number rules,
        // shipping address, contact, then loyalty data. It returns -1 when all pass. Every value
        // is read from customerDetails and the fragment fields, so updateUIData must have run
        // first.
        Mylog.i("CusCustomer", "validateCustomer =" + isShippingAddressRequired);
        if (StringUtils.isNullOrEmpty(customerDetails.getId())) {
            return R.string.Customer_CodeBlankError;
        }
        if (StringUtils.isNullOrEmpty(customerDetails.getFirstName())) {
            return R.string.Customer_FirstNameBlank;
        }
        if (StringUtils.isNullOrEmpty(customerDetails.getCustomerGroupId())) {
            return R.string.Customer_CustomerGroupBlank;
        }
        if (checkForDiscount(customerDetails.getCustomerDiscount())) {
            return R.string.Customer_DiscountExceed;
        }
        String taxNumber = customerDetails.getTaxNumber();
        // The localization country is read again, and the trimmed tax number is compared with the
        // current companyTypeValue. For example, a Mexican company needs exactly 12 characters, so
        // "ABC123" fails with the company-length message. A Mexican private customer needs 13, the
        // Dominican Republic needs 11 or 9, and Panama needs 18 for either type.
        if (isTaxNumberRequired) {
            if (StringUtils.isNullOrEmpty(taxNumber.trim())) {
                return R.string.Customer_TaxNumberReqMessage;
            } else {
                CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
                customerFragmentDbHelper.open();
                int localizationCountry = customerFragmentDbHelper.getLocalizationCountry();
                customerFragmentDbHelper.close();

                if (localizationCountry == IvendEnums.LocalizationType.MEXICO.getValue()) {
                    if (companyTypeValue == 0 && taxNumber.trim().length() != 12) {
                        return R.string.Customer_MaxicoCompanyTaxNumberLength;
                    }
                    if (companyTypeValue == 1 && taxNumber.trim().length() != 13) {
                        return R.string.Customer_MaxicoPrivateTaxNumberLength;
                    }
                } else if (localizationCountry == IvendEnums.LocalizationType.DOMINICAN_REPUBLIC.getValue()) {
                    if (companyTypeValue == 0 && taxNumber.trim().length() != 11) {
                        return R.string.Customer_DRepublicCompanyTaxNumberLength;
                    }
                    if (companyTypeValue == 1 && taxNumber.trim().length() != 9) {
                        return R.string.Customer_DRepublicPrivateTaxNumberLength;
                    }
                } else if (localizationCountry == IvendEnums.LocalizationType.CHILE.getValue()) {
                    if (taxNumber.trim().length() == 0) {
                        return R.string.Customer_TaxNumberReqMessage;
                    }
                } else if (localizationCountry == IvendEnums.LocalizationType.PANAMA.getValue()) {
                    if (taxNumber.trim().length() != 18) {
                        return R.string.Customer_PanamaTaxNumberLength;
                    }
                }
            }
        }
        if (isShippingAddressRequired) {
            if (customerShippingAddressArrayList != null && customerShippingAddressArrayList.size() > 0) {
                if (isShippingAddressRequired(customerShippingAddressArrayList.get(0)))
                    return R.string.Customer_MaxicoShippingAddressRequired;
            }
        }
        // When contacts are required, which only Mexico sets, a null list and an empty list both
        // fail with the same message.
        if (isContactRequired) {
            if (customerContactArrayList == null) {
                return R.string.Customer_MaxicoContactRequired;
            } else if (customerContactArrayList != null && customerContactArrayList.size() == 0) {
                return R.string.Customer_MaxicoContactRequired;
            }
        }
        if (customerDetails.isHasLoyaltyId()) {
            if (loyaltySetupObj == null || loyaltySetupObj.getRegistrationMethod() == -1 || StringUtils.isNullOrEmpty(customerDetails.getLoyaltyProgramId())) {
                return R.string.CustomerEdit_LoyaltyProgramError;
            } else {
                String loyaltyCardId = customerDetails.getLoyaltyId();
                if (loyaltySetupObj.getRegistrationMethod() == IvendEnums.LoyaltyRegistrationMethod.LoyaltyCardAttachedToCustomerCode.getValue()) {
                    if (loyaltySetupObj.getCardManagement() == IvendEnums.LoyaltyCardManagement.UserDefined.getValue()) {
                        if (StringUtils.isNullOrEmpty(loyaltyCardId))
                            return R.string.Loyalty_LoyaltyIdForRegisterationRequired;
                    } else if (loyaltySetupObj.getCardManagement() == IvendEnums.LoyaltyCardManagement.PrePrinted.getValue()) {
                        if (StringUtils.isNullOrEmpty(loyaltyCardId))
                            return R.string.Loyalty_LoyaltyIdForRegisterationRequired;
                    }
                } else {
                    if (StringUtils.isNullOrEmpty(loyaltyCardId))
                        return R.string.Loyalty_LoyaltyIdForRegisterationRequired;
                }
            }
        }

        return -1;
    }

    private boolean isShippingAddressRequired(CustomerAddress customerAddress) {
        boolean isBlank = false;
        if (customerAddress == null || customerAddress.getAddress1() == null || customerAddress.getAddress1().equalsIgnoreCase("")) {
            isBlank = true;
        }
        return isBlank;
    }

    private void setMaxLength(int length, EditText editText) {
        // Replaces any input filters already on the EditText with a single LengthFilter of the
        // given length.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(FilterArray);
    }

    //---------------------calling and mailing method-------------------------------------//

    private void onPhoneIconClick(String phoneNumber) {
        CommonMethods.makeTheCall(getActivity(), phoneNumber);
    }

    private void onEmailIconClick(String emailId) {
        CommonMethods.sendEmail(getActivity(), emailId);
    }

    @Override
    public void onDialogCancelClick() {
        fromWhichAlertDialog = null;
    }


    @Override
    public void onDialogOkClick() {
        // Only the void confirmation leads anywhere. From the transaction customer screen it goes
        // back through the no-argument onBackBtnClick; otherwise it passes this fragment's name
        // with a null customer key. OK on an error alert only clears the tag.
        if (fromWhichAlertDialog != null) {
            if (fromWhichAlertDialog.equalsIgnoreCase("CustomerVoidAlert")) {
                CommonMethods.hideSoftKeyboard(getActivity());
                if (previousScreen.equalsIgnoreCase("TransactionCustomer")) {
                    if (onCustomerSelectionListener != null)
                        onCustomerSelectionListener.onBackBtnClick();
                } else {
                    if (onCustomerSelectionListener != null)
                        onCustomerSelectionListener.onBackBtnClick("CustomerEditFragment", null);
                }
            }
        }
        fromWhichAlertDialog = null;
    }

    public void onCustomerGroupReceived(CusCustomerGroup customerGroup, String groupName) {
        // groupName is the tag sent by onGroupClick, and it picks both the field and the row: 3
        // for customer group, 4 for price group, 5 for discount group. The row shows the group id,
        // while the row's run() later saves the key from the stored object.
        if (groupName.equals("CusCustomerGroup")) {
            cusCustomerGroup = customerGroup;
            allItemMap.get(3).setValue(cusCustomerGroup.getId());
        } else if (groupName.equals("CusCustomerPriceGroup")) {
            cusCustomerPriceGroup = customerGroup;
            allItemMap.get(4).setValue(cusCustomerPriceGroup.getId());
        } else if (groupName.equals("CusCustomerDiscountGroup")) {
            cusCustomerDiscountGroup = customerGroup;
            allItemMap.get(5).setValue(cusCustomerDiscountGroup.getId());
        }
        lineItemRecyclerAdapter.notifyDataSetChanged();
    }

    public void onPrePrintedLoyaltyCardReceived(String loyaltyCard) {
        // Empty card numbers are ignored. Otherwise row 10 shows the card, and the row's run()
        // saves it as the loyalty id.
        if (!StringUtils.isNullOrEmpty(loyaltyCard)) {
            allItemMap.get(10).setValue(loyaltyCard);
            lineItemRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public void setReferralLoyaltyId(String referredById) {
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        // The referrer key is replaced on every call, but row 9 changes only for a non-empty id.
        // The referral row's run() copies referredByKey into the model.
        referredByKey = customerFragmentDbHelper.getReferredByKeyFromId(referredById);
        this.referredById = referredById;
        customerFragmentDbHelper.close();
        if (!StringUtils.isNullOrEmpty(this.referredById)) {
            allItemMap.get(9).setValue(this.referredById);
            lineItemRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public void setProgramLoyaltyObject(LoyaltySetupIQ loyaltySetupObj, int position) {
        // Records the chosen program and position, shows its id in row 8, and then lets
        // setLoyaltyUICustomer swap row 10 to suit the registration method. loyaltySetupObj must
        // be non-null because its key is read at once.
        loyaltyProgramSelectedPosition = position;
        loyaltyProgramKey = loyaltySetupObj.getKey();
        loyaltyProgramId = loyaltySetupObj.getId();
        if (!StringUtils.isNullOrEmpty(loyaltyProgramId)) {
            allItemMap.get(8).setValue(loyaltyProgramId);
            lineItemRecyclerAdapter.notifyDataSetChanged();
        }
        this.loyaltySetupObj = loyaltySetupObj;
        Mylog.e("LLLLMMMM", "IsOnRightSide" + IsOnRightSide + "--" + this.loyaltySetupObj.getId());
        setLoyaltyUICustomer();
    }

    private void setLoyaltyUICustomer() {
        LineBaseItem loyaltyItem = null;
        if (loyaltySetupObj != null && loyaltySetupObj.getRegistrationMethod() != -1) {
            if (loyaltySetupObj.getRegistrationMethod() == IvendEnums.LoyaltyRegistrationMethod.CustomerCode.getValue()) {
                loyaltyItem = getCustomerDesLineItem("Payment_LoyaltyId", R.string.Payment_LoyaltyId, customerCodeId);
            } else if (loyaltySetupObj.getRegistrationMethod() == IvendEnums.LoyaltyRegistrationMethod.LoyaltyCardAttachedToCustomerCode.getValue()) {
                if (loyaltySetupObj.getCardManagement() == IvendEnums.LoyaltyCardManagement.PrePrinted.getValue()) {
                    loyaltyItem = getCustomerNavLineItem("", "Payment_LoyaltyId", R.string.Payment_LoyaltyId, LineNavItem.NavType.NAV_CUSTOMER_LOY_SEL_TYPE);
                } else if (loyaltySetupObj.getCardManagement() == IvendEnums.LoyaltyCardManagement.AutoGenerated.getValue()) {
                    loyaltyItem = getCustomerDesLineItem("Payment_LoyaltyId", R.string.Payment_LoyaltyId, "");
                } else {
                    loyaltyItem = getCustomerEditLineItem("", "Payment_LoyaltyId", R.string.Payment_LoyaltyId, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
                }
            } else {
                loyaltyItem = getCustomerDesLineItem("Payment_LoyaltyId", R.string.Payment_LoyaltyId, "");
            }
            // Row 10 is a new object here, so a new adapter is built from a fresh copy of the map;
            // notifyDataSetChanged on the old adapter would still show the old row.
            allItemMap.put(10, loyaltyItem);
            lineItemRecyclerAdapter = new LineItemRecyclerAdapter(new ArrayList<>(CommonUtils.asList(allItemMap)), this);
            recyclerView.setAdapter(lineItemRecyclerAdapter);
        }
    }

    public void onContactReceived(boolean isNewCustomer, CustomerContact customerContact) {
        // A single returned contact replaces the whole list and its first name goes into row 23. A
        // null contact is ignored.
        if (customerContact != null) {
            allItemMap.get(23).setValue(customerContact.getFirstName());
            lineItemRecyclerAdapter.notifyDataSetChanged();
            customerContactArrayList = new ArrayList<>();
            customerContactArrayList.add(customerContact);
        }
    }

    public void onContactArrayListReceived(boolean isNewCustomer, ArrayList<CustomerContact> customerContactArray) {
        // The list is stored even when null or empty. Row 23 shows the first default contact's
        // name and stays unchanged when no contact is default.
        customerContactArrayList = customerContactArray;
        if (customerContactArrayList != null && customerContactArrayList.size() > 0) {
            for (int i = 0; i < customerContactArrayList.size(); i++) {
                if (customerContactArrayList.get(i).isDefault()) {
                    allItemMap.get(23).setValue(customerContactArrayList.get(i).getFirstName());
                    lineItemRecyclerAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onAddressReceived(boolean isNewCustomer, int addressTypeSelected, CustomerAddress customerAddress) {
        // Only the main address type is handled here. A null address is stored, but row 24 keeps
        // its old text.
        if (addressTypeSelected == IvendEnums.AddressType.None.getValue()) {
            this.customerAddress = customerAddress;
            if (customerAddress != null) {
                allItemMap.get(24).setValue(customerAddress.getAddress1());
                lineItemRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onBillingShippingAddressArrayReceived(boolean isNewCustomer, int addressType, ArrayList<CustomerAddress> customerAddressArrayList) {
        if (addressType == IvendEnums.AddressType.BillingAddress.getValue()) {
            customerBillingAddressArrayList = customerAddressArrayList;
            if (customerBillingAddressArrayList != null && customerBillingAddressArrayList.size() > 0) {
                for (int i = 0; i < customerBillingAddressArrayList.size(); i++) {
                    if (customerBillingAddressArrayList.get(i).getIsDefault() == 1) {
                        String billingAddress = customerBillingAddressArrayList.get(i).getAddress1();
                        allItemMap.get(25).setValue(billingAddress);
                        lineItemRecyclerAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (addressType == IvendEnums.AddressType.ShippingAddress.getValue()) {
            customerShippingAddressArrayList = customerAddressArrayList;
            if (customerShippingAddressArrayList != null && customerShippingAddressArrayList.size() > 0) {
                for (int i = 0; i < customerShippingAddressArrayList.size(); i++) {
                    if (customerShippingAddressArrayList.get(i).getIsDefault() == 1) {
                        allItemMap.get(26).setValue(customerShippingAddressArrayList.get(i).getAddress1());
                        lineItemRecyclerAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onUDFReceived(ArrayList<CustomerUdf> udfListItems) {
        // Replaces the list used by the Udf row's run(), by onUDFRowClick and by the save-time UDF
        // checks. The row text does not change.
        udfList = udfListItems;
    }

    private String getData(String fieldValue) {
        // Turns null into "" for the rows built through it.
        return StringUtils.isNullOrEmpty(fieldValue) ? "" : fieldValue;
    }

    @Override
    public void updateCustomerId(String customerCode) {
        // Called by AsyncTaskForGenerateCustomerId once the code is found. The code is kept for
        // the accounts-receivable record and shown in row 0, whose run() copies it into the
        // model's id, which validateCustomer requires.
        customerCodeId = customerCode;
        allItemMap.get(0).setValue(customerCodeId);
        lineItemRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    //Refresh customer screen and send customer key to transaction screen after complete the async task
    public void onCompleteAsyncTask() {
        // From the transaction flow, the saved key is first put on the app singleton and then the
        // screen goes back. Otherwise the fragment name and the saved key are passed to
        // onBackBtnClick.
        if (previousScreen.equalsIgnoreCase("TransactionCustomer")) {
            if (onCustomerSelectionListener != null) {
                IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                onCustomerSelectionListener.onBackBtnClick();
            }
        } else {
            if (onCustomerSelectionListener != null)
                onCustomerSelectionListener.onBackBtnClick("CustomerEditFragment", customerKey);
        }
    }

    private boolean checkForDiscount(double customerDiscount) {
        // True only above 100; for example, 100 passes and 100.5 fails. Negative values are not
        // checked.
        if (customerDiscount > 100)
            return true;
        return false;
    }

    /**
     * Finds the next unused customer code away from the fragment. It holds the listener through a
     * WeakReference so the task does not keep the fragment strongly reachable; if the listener has
     * been collected, the result is dropped.
     */
    private static class AsyncTaskForGenerateCustomerId extends BaseAsyncTask<String, String, String> {
        private final WeakReference<CustomerIdUpdateListener> customerIdListener;
        private int attemptLimit = 2;

        public AsyncTaskForGenerateCustomerId(AlertsListener alertsListener, CustomerIdUpdateListener customerIdListener) {
            super(alertsListener);
            this.customerIdListener = new WeakReference<>(customerIdListener);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate progress dialog opened here stays up until onPostExecute ends it.
            startProgressIndeterminateDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reads the last customer id from the series. While that code already exists, it
            // advances the series start number and reads the id again, stopping once the current
            // code is not found. Both calls share one open helper, which is closed before
            // returning.
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            String customerId = customerFragmentDbHelper.getLastCustomerId().trim();
            int tries = 0;
            while (tries <= attemptLimit) {
                attemptLimit = tries + 3;
                tries++;
                if (customerFragmentDbHelper.isCustomerCodeIdExist(customerId)) {
                    updateCustomerStartNumber(customerFragmentDbHelper);
                    customerId = customerFragmentDbHelper.getLastCustomerId().trim();
                } else
                    break;
            }
            customerFragmentDbHelper.close();
            return customerId;
        }

        private void updateCustomerStartNumber(CustomerFragmentDbHelper customerFragmentDbHelper) {
            // Raises the stored start number by one; for example, "1045" becomes 1046. It is
            // written to CfgCustomSeries for SourceType 0 of the current POS. Integer.parseInt
            // throws NumberFormatException when the stored value is not an integer.
            String startNumber = customerFragmentDbHelper.getCustomerStartNumber();
            ContentValues valuesToUpdate = new ContentValues();
            valuesToUpdate.put("StartNumber", (Integer.parseInt(startNumber) + 1));
            customerFragmentDbHelper.updateRecordInDB("CfgCustomSeries", valuesToUpdate, "SourceType = 0 AND POSKey = (Select POSKey FROM RtlPOS)", null);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            endProgressDialog();
            // The progress dialog is closed before the code is reported, and nothing is reported
            // when the listener is gone.
            CustomerIdUpdateListener listener = customerIdListener.get();
            if (listener != null)
                listener.updateCustomerId(s);
        }
    }
}
