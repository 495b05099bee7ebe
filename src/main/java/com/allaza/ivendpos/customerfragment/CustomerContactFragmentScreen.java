/*
 * Shows one customer contact as a list of editable rows, fills them from a contact passed in the
 * fragment arguments, checks the input on save and passes the updated contact list back to the
 * host activity. onCreate reads the arguments, inflates the layout once and builds the rows in
 * getAddressViewLineItem. Every later read and write finds a row by its position, so the row order
 * there must match the index constants TITLE to SET_AS_DEFAULT. Country and sales tax code are
 * picked by the host through CustomerContactListener, which hands the choice back through
 * countryCodeReceived and onSaleTaxCodeReceived; these update the country and saleTaxCode fields
 * that the save reads. onSaveBtnClick validates the rows and may first show a confirmation dialog;
 * saveCustomerContact then writes the rows into the contact, inserts or replaces it in the list
 * and calls onContactReceived.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineItemRecyclerAdapter;
import com.allaza.ivendpos.appBase.ListViewItems.LineBaseItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineCheckedItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineItemFactory;
import com.allaza.ivendpos.appBase.ListViewItems.LineNavItem;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.DateUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Purpose	: Customer contact fragment to create new contact or update existing contact
 **/

public class CustomerContactFragmentScreen extends BaseFragment implements View.OnClickListener,
        LineItemRecyclerAdapter.RecyclerListener, OnCustomDialogCancelOkListner {

    /**
     * Row list read at save time. It is assigned only in onSaveBtnClick from the adapter, so
     * getItemValue and saveCustomerContact depend on that method having run first.
     */
    private ArrayList<LineBaseItem> lineBaseItemArrayList;
    private LineItemRecyclerAdapter lineItemRecyclerAdapter;
    /**
     * Inflated once in onCreate and returned unchanged by onCreateView, so the toolbar and
     * recycler setup can run before the view is attached.
     */
    private View viewer;

    /**
     * Contact being edited, from the "CustomerContact" argument. Null means a new contact, which
     * saveCustomerContact creates on save.
     */
    private CustomerContact customerContact;
    private boolean isNewCustomer;
    /**
     * Country currently chosen for the birth-country row. It is loaded from the database by key
     * when the rows are built and replaced by countryCodeReceived; saveCustomerContact copies it
     * into the contact only when it is not null.
     */
    private Country country;
    /**
     * Sales tax code currently chosen. It is loaded by key in getAddressViewLineItem and replaced
     * by onSaleTaxCodeReceived; onSaleTaxCodeClick sends its key to the host as the current
     * selection.
     */
    private TaxCode saleTaxCode;

    /**
     * -1 marks a new contact, which a save appends to customerContactArrayList. Any other value is
     * the index in that list that the edited contact replaces, and it also turns on the first-name
     * change checks in onSaveBtnClick.
     */
    private int listItemPosition = -1;

    /**
     * Customer whose stored contacts isCustomerContactAlreadyExist searches for a matching first
     * name.
     */
    private String customerKey;
    /**
     * Contacts of the customer as handed over by the host. Used to pick the default flag for a new
     * contact and to find duplicate first names; a save updates it and passes it back through
     * onContactReceived.
     */
    private ArrayList<CustomerContact> customerContactArrayList;

    /**
     * Passed straight through to the host in the country and tax code callbacks; nothing else in
     * this class reads it.
     */
    private boolean IsOnRightSide;
    /**
     * Kept so the dialog callbacks can dismiss the first-name change confirmation; it stays null
     * until that dialog is first shown.
     */
    private CustomDialogClass customDialogClass;

    private static final String TAG = CustomerContactFragmentScreen.class.getName();
    public CustomerContactFragmentScreen() {}

    private CustomerContactListener customerContactListener;

    /**
     * Callbacks the host activity must implement, enforced in onAttach; they hand navigation and
     * the saved contact list back to the host.
     */
    public static interface CustomerContactListener{

        void onBackBtnClick();
        void onCountryRowClick(boolean isNewCustomer, boolean isOnRightSide,
                               String countryKey, String countryFrom);
        /**
         * Receives the whole contact list after a save, together with the edited position, which
         * is -1 for a new contact.
         */
        void onContactReceived(boolean isNewCustomer, ArrayList<CustomerContact> customerContactArrayList,
                               int clickedItemPosition, boolean contacatDisable);
        void onSaleTaxCodeRowClick(boolean IsNewCustomer, boolean IsFromRightSide,
                                   boolean IS_FROM_CONTACT, String taxCodeKey);
    }

    /**
     * Source-only set of ints that lets lint check that getItemValue is only given one of the row
     * index constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TITLE, SALUTATION, FIRST_NAME, MIDDLE_NAME, LAST_NAME, NICK_NAME, PHONE1, PHONE2, MOBILE_PHONE,
            FAX_NUMBER, PAGER, EMAIL, COMMENT1, COMMENT2, CAN_PAY_ON_ACCOUNT, CAN_PAY_WITH_CREDIT,
            SA_TAX_CODE, DISCOUNT, GENDER, PROFESSION, DATE_OF_BIRTH,CITY_OF_BIRTH, COUNTRY_OF_BIRTH, SET_AS_DEFAULT})
    public @interface ContactFieldType {}

    /**
     * Each constant is the position of its row in the list built by getAddressViewLineItem.
     * Adding, removing or reordering a row there means renumbering these; otherwise a save reads
     * the wrong field or fails casting a row to LineCheckedItem or LineNavItem.
     */
    private static final int TITLE = 0;
    private static final int SALUTATION = 1;
    private static final int FIRST_NAME = 2;
    private static final int MIDDLE_NAME = 3;
    private static final int LAST_NAME = 4;
    private static final int NICK_NAME = 5;
    private static final int PHONE1 = 6;
    private static final int PHONE2 = 7;
    private static final int MOBILE_PHONE = 8;
    private static final int FAX_NUMBER = 9;
    private static final int PAGER = 10;
    private static final int EMAIL = 11;
    private static final int COMMENT1 = 12;
    private static final int COMMENT2 = 13;
    private static final int CAN_PAY_ON_ACCOUNT = 14;
    private static final int CAN_PAY_WITH_CREDIT = 15;
    private static final int SA_TAX_CODE = 16;
    private static final int DISCOUNT = 17;
    private static final int GENDER = 18;
    private static final int PROFESSION = 19;
    private static final int DATE_OF_BIRTH = 20;
    private static final int CITY_OF_BIRTH = 21;

    private static final int COUNTRY_OF_BIRTH = 22;
    private static final int SET_AS_DEFAULT = 23;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            customerContactListener = (CustomerContactListener) activity;
        }catch(ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement CustomerContactListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before the rows are built, because getAddressViewLineItem fills them
        // from customerContact and picks the default flag from customerContactArrayList.
        if(getArguments() != null) {
            customerContact = (CustomerContact) getArguments().getParcelable("CustomerContact");
            // Missing keys fall back to false and -1, so a fragment given no position is treated
            // as adding a new contact.
            isNewCustomer = getArguments().getBoolean("IsNewCustomer", false);
            listItemPosition = getArguments().getInt("ListItemPosition", -1);
            customerKey = getArguments().getString("CustomerKey");
            customerContactArrayList = getArguments().getParcelableArrayList("ContactArrayList");
            // No default is given here, so a missing key reads as false.
            IsOnRightSide = getArguments().getBoolean("IsOnRightSide");
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent in onCreate rather than in onCreateView, so initToolbar and
        // initializeUIComponents can find their views already here.
        viewer = inflater.inflate(R.layout.product_view_layout,null);

        initToolbar();
        initializeUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; the container and saved state are not used.
        return viewer;
    }

    private void initializeUIComponents() {
        RecyclerView recyclerView = (RecyclerView) viewer.findViewById(R.id.product_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The rows are built into a local list here; the field of the same name stays unset until
        // onSaveBtnClick takes the adapter's list.
        ArrayList<LineBaseItem> lineBaseItemArrayList = getAddressViewLineItem();
        // Passing this fragment as the RecyclerListener routes nav row taps to startNavOperation
        // and checkbox changes to onCheckedChange.
        lineItemRecyclerAdapter = new LineItemRecyclerAdapter(lineBaseItemArrayList, this);
        recyclerView.setAdapter(lineItemRecyclerAdapter);
    }

    private void initToolbar() {
        // The host is cast to AppCompatActivity so the layout's toolbar can be installed as its
        // action bar.
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        Toolbar toolbar = (Toolbar)viewer.findViewById(R.id.customer_edit_toolbar);
        TextView textView = (TextView)viewer.findViewById(R.id.toolbar_title_txt);
        // The title comes from custom language text when the app flags it as needed, otherwise
        // from string resources; showAlertDialogueForFirstNameEdit uses the same switch.
        if(IvendPOSApp.isCustomTextNeeded)
            textView.setText(IvendPOSApp.getCustomLangText("Customer_Contact",
                    getActivity(),R.string.Customer_Contact));
        else
            textView.setText(getResources().getString(R.string.Customer_Contact));
        ImageButton saveBtn = (ImageButton)viewer.findViewById(R.id.saveButton);

        //applying font on toolbar menu text
        CommonMethods.setFortDisplayBold(getActivity(),textView);
        saveBtn.setOnClickListener(this);

        ImageButton backButton = (ImageButton)toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The built-in title, up arrow and home button are turned off because the layout supplies
        // its own title text and back button.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        /*
         * handle toolbar (save,back) button click
        */
        switch (v.getId()) {

            case R.id.saveButton:
                onSaveBtnClick();
                break;

            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * Leaves the screen without saving; nothing from the rows is written to the contact.
     */
    private void  onBackBtnClick() {

        if(customerContactListener != null)
            customerContactListener.onBackBtnClick();
    }

    /**
     * Builds the 24 rows in the fixed order of the index constants. They hold blank values for a
     * new contact, or values from customerContact when editing.
     */
    private ArrayList<LineBaseItem> getAddressViewLineItem() {

        ArrayList<LineBaseItem> contactViewLineItem = new ArrayList<>();
        // Blank defaults are what a new contact shows; when editing, the branch below replaces
        // them.
        String title = "",salutation = "",firstName = "",middleName = "",lastName = "",nickName = "",phoneNo1 = "";
        String phoneNo2 = "",fax = "",pager = "",email = "",comment1 = "",comment2 = "",taxCodeId = "";
        String gender = "",profession = "",formatedDate = "",countryKeyName = "",cityOfBirth = "";
        boolean isDefault = false;
        String discountValue = "";
        String mobilePhone = "";
        int canPayOnAccount = 0 ;
        int canPayWithCredit = 0;

        if(customerContact != null) {

            salutation = customerContact.getSalutation();
            firstName = customerContact.getFirstName();
            middleName = customerContact.getMiddleName();
            lastName = customerContact.getLastName();
            nickName = customerContact.getNickName();
            title = customerContact.getTitle();
            phoneNo1 = customerContact.getPhoneNumber1();
            phoneNo2 = customerContact.getPhoneNumber2();
            mobilePhone = customerContact.getMobilePhone();
            fax = customerContact.getFax();
            pager = customerContact.getPager();
            email = customerContact.getEmail();
            comment1 = customerContact.getComment1();
            comment2 = customerContact.getComment2();
            discountValue = String.valueOf(customerContact.getContactDiscount());
            gender = customerContact.getGender();
            profession = customerContact.getProfession();
            // The stored birth date is converted to UI format for display; saveCustomerContact
            // converts the row text back with getServerDateTimeFormat.
            formatedDate = CommonMethods.getUIDateTimeFormat(customerContact.getBirthDate());
            cityOfBirth = customerContact.getBirthCity();

            isDefault = customerContact.isDefault();

            // Checkbox rows take 1 or 0 rather than a boolean.
            canPayOnAccount = customerContact.isCanPayOnAccount() ? 1 :0;
            canPayWithCredit = customerContact.isCanPayWithCredit() ? 1 :0;

            // The country is looked up from the stored key so the row can show id and description
            // joined by a dash, for example id "DE" with description "Germany" shows as
            // "DE-Germany". The lookup also sets the country field, which a later save writes back
            // unless another country is picked.
            if (customerContact.getCountryKey() != null &&
                    !customerContact.getCountryKey().equalsIgnoreCase("")) {

                // The helper is opened and closed around a single query.
                CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
                customerFragmentDbHelper.open();
                country = customerFragmentDbHelper.getCountryByKey(customerContact.getCountryKey());
                customerFragmentDbHelper.close();
                if (country != null) {
                    countryKeyName = country.getId() + "-" + country.getDescription();
                }
            }

            //extracting sales tax code
            if(customerContact.getSalesTaxCodeKey() != null &&
                    !customerContact.getSalesTaxCodeKey().equalsIgnoreCase("")){

                // Filling saleTaxCode here means a save with an untouched tax row writes back the
                // same id and key.
                ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                itemEditDBHelper.open();
                saleTaxCode = itemEditDBHelper.getTaxCodeItemList(customerContact.getSalesTaxCodeKey());
                itemEditDBHelper.close();
                if(saleTaxCode != null) {
                    taxCodeId = saleTaxCode.getId();
                }
            }

        } else if(customerContactArrayList != null && customerContactArrayList.size() != 0) {

            // A new contact for a customer that already has contacts starts with the default box
            // unchecked.
            isDefault =false;
        } else {

            // The first contact of a customer starts with the default box checked.
            isDefault =true;
        }

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Loyalty_RowTitle",R.string.Loyalty_RowTitle),
                title, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Loyalty_RowSalutation",R.string.Loyalty_RowSalutation),
                salutation, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_FirstName",R.string.Customer_FirstName),
                firstName, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Loyalty_RowMiddleName",R.string.Loyalty_RowMiddleName),
                middleName, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_LastName",R.string.Customer_LastName),
                lastName, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Loyalty_RowNickName",R.string.Loyalty_RowNickName),
                nickName, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString("Customer_ContactPhoneNumber1",R.string.Customer_ContactPhoneNumber1),
                phoneNo1, LineNavItem.NavType.NAV_PHONE_TYPE, InputType.TYPE_CLASS_PHONE, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString("Customer_ContactPhoneNumber2",R.string.Customer_ContactPhoneNumber2),
                phoneNo2, LineNavItem.NavType.NAV_AL_PHONE_TYPE, InputType.TYPE_CLASS_PHONE, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString("Loyalty_RowMobilePhone",R.string.Loyalty_RowMobilePhone),
                mobilePhone, LineNavItem.NavType.NAV_MOB_PHONE_TYPE, InputType.TYPE_CLASS_PHONE, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Loyalty_RowFaxNumber",R.string.Loyalty_RowFaxNumber),
                fax, InputType.TYPE_CLASS_PHONE,EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_ContactPager",R.string.Customer_ContactPager),
                pager, InputType.TYPE_CLASS_PHONE,EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString("Customer_Email",R.string.Customer_Email),
                email, LineNavItem.NavType.NAV_EMAIL_TYPE,InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_ContactComment1",R.string.Customer_ContactComment1),
                comment1, InputType.TYPE_CLASS_TEXT,EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_ContactComment2",R.string.Customer_ContactComment2),
                comment2, InputType.TYPE_CLASS_TEXT,EditorInfo.IME_ACTION_DONE));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Customer_ContactCanPayOnAccount",R.string.Customer_ContactCanPayOnAccount),
                canPayOnAccount, true, LineCheckedItem.CheckboxType.CAN_PAY_ACCOUNT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Customer_ContactCanPayWithCredit",R.string.Customer_ContactCanPayWithCredit),
                canPayWithCredit, true, LineCheckedItem.CheckboxType.CAN_PAY_CREDIT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_SaleTaxCode",R.string.Customer_SaleTaxCode),
                taxCodeId, LineNavItem.NavType.NAV_SA_TAX_TYPE));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_Discount",R.string.Customer_Discount),
                discountValue, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_ContactGender",R.string.Customer_ContactGender),
                gender, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_ContactProfession",R.string.Customer_ContactProfession),
                profession, InputType.TYPE_CLASS_TEXT,EditorInfo.IME_ACTION_DONE));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_ContactDateOfBirth",R.string.Customer_ContactDateOfBirth),
                formatedDate, LineNavItem.NavType.NAV_DOB_TYPE));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineEditItem(AndroidUtils.getCustomString("Customer_ContactCityOfBirth",R.string.Customer_ContactCityOfBirth),
                cityOfBirth, InputType.TYPE_CLASS_TEXT,EditorInfo.IME_ACTION_DONE));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_ContactCountryOfBirth",R.string.Customer_ContactCountryOfBirth),
                countryKeyName, LineNavItem.NavType.NAV_COUNTRY_TYPE));

        //adding view into lineBaseItemArray
        contactViewLineItem.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Customer_ContactSetDefault",R.string.Customer_ContactSetDefault),
                isDefault ? 1 : 0, true, LineCheckedItem.CheckboxType.DEFAULT_ADDRESS));
        // The list has 24 rows, TITLE at 0 through SET_AS_DEFAULT at 23. Phone, email, tax code,
        // birth date and country rows are nav items, and taps on them reach startNavOperation.
        return contactViewLineItem;
    }

    /*
     * checking necessary information fill up, after that data will be saved into db
    */
    private void onSaveBtnClick() {

        // Nothing happens if the adapter has not been built yet.
        if(lineItemRecyclerAdapter != null) {

            // This is the only place the field list is assigned, and it happens before any field
            // is read below.
            lineBaseItemArrayList = lineItemRecyclerAdapter.getLineBaseItemArrayList();
            CommonMethods.hideSoftKeyboard(getActivity());

            // The first name is trimmed for every check below, but saveCustomerContact stores the
            // row text as typed.
            String firstName  = getItemValue(CustomerContactFragmentScreen.FIRST_NAME);

            // Any exception in these checks, such as a discount like "1.2" followed by another
            // point that Double.parseDouble rejects, ends in a catch below. An unparsable number
            // shows the discount alert and nothing is saved; any other exception is only logged.
            try {
                // Checks run in this order and the first match wins: blank name, duplicate name on
                // a new contact, duplicate of a changed name on an edit, a discount over 100 or a
                // lone point, then a name change that needs confirmation.
                if (!firstName.trim().equalsIgnoreCase("")) {

                    // On a new contact, a name found in the database or in the list blocks the
                    // save.
                    if (listItemPosition == -1 && isCustomerContactAlreadyExist(firstName.trim())) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.Customer_ContactAlreadyExistMsg, "Customer_ContactAlreadyExistMsg", null);

                    } else if (listItemPosition != -1 && !firstName.trim().equals(customerContact.getFirstName())
                            && isCustomerContactAlreadyExist(firstName.trim())) {
                        // When editing, the duplicate check runs only if the first name differs
                        // from the stored one, so keeping the same name never matches the contact
                        // itself.
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.Customer_ContactAlreadyExistMsg, "Customer_ContactAlreadyExistMsg", null);

                    } else if (checkForDiscount(lineBaseItemArrayList.get(DISCOUNT).getFieldValue())){
                        // For example "150" parses above 100 and shows this alert, while an empty
                        // discount passes.
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.Customer_DiscountExceed, "Customer_DiscountExceed", null);
                    } else if(listItemPosition != -1 && !firstName.trim().equals(customerContact.getFirstName())) {

                        // The name changed but is not a duplicate, so a confirmation is shown and
                        // saving waits for onDialogOkClick.
                        showAlertDialogueForFirstNameEdit();
                    } else {

                        // No name change, so the contact is saved at once.
                        saveCustomerContact(false);
                    }

                } else {
                    // Shown for an empty or whitespace-only first name.
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.Customer_ContactFirstNameBlank, "Customer_ContactFirstNameBlank",null);
                }
            } catch (NumberFormatException e) {

                    // Text that is not a number, such as "abc", reaches here from checkForDiscount
                    // and gets the same alert as a discount over 100.
                    Mylog.e(TAG,e.getLocalizedMessage());
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.Customer_DiscountExceed, "Customer_DiscountExceed", null);
            } catch (Exception e) {

                    Mylog.e(TAG,e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds the confirmation shown when an edited contact's first name changes. Because this
     * fragment is the dialog's listener, OK and Cancel come back through onDialogOkClick and
     * onDialogCancelClick.
     */
    private void showAlertDialogueForFirstNameEdit() {

        String title = "",msg = "",okBtnText = "",cancelBtnText = "";

        if(IvendPOSApp.isCustomTextNeeded){
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
                    getActivity(), R.string.Alert_Dialog_Title_Txt);
            msg = IvendPOSApp.getCustomLangText("Customer_ContactFirstNameErrorMsg",
                    getActivity(), R.string.Customer_ContactFirstNameErrorMsg);
            okBtnText = IvendPOSApp.getCustomLangText("Common_OK",
                    getActivity(), R.string.Common_OK);
            cancelBtnText = IvendPOSApp.getCustomLangText("Common_Cancel",
                    getActivity(), R.string.Common_Cancel);
        } else {
            title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            msg = getResources().getString(R.string.Customer_ContactFirstNameErrorMsg);
            okBtnText = getResources().getString(R.string.Common_OK);
            cancelBtnText = getResources().getString(R.string.Common_Cancel);
        }

        customDialogClass = new CustomDialogClass(getActivity(), this);
        customDialogClass.show();
        // Hides the input parts of the shared dialog, so it shows only a message with OK and
        // Cancel.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(okBtnText);
        customDialogClass.setCancelButtonText(cancelBtnText);
        customDialogClass.setDialogTitle(title);
        customDialogClass.setDialogMessage(msg);
    }

    @Override
    public void onDialogCancelClick() {

        // Only dismisses; nothing is saved, and the rows keep the edited name so it can be changed
        // again.
        if(customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
    }

    @Override
    public void onDialogOkClick() {

        // The isShowing check means an OK arriving after dismissal does not save a second time.
        if(customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();

            saveCustomerContact(true);
        }
    }

    /**
     * Copies every row into customerContact, creating the contact first when there is none. It
     * then inserts or replaces the contact in the list and hands the list to the host. It needs
     * lineBaseItemArrayList, which onSaveBtnClick sets.
     */
    private void saveCustomerContact(boolean isFirstNameChanged) {

        if(customerContact == null) {

            // A new contact gets two fresh random keys, creation and modification stamps, and the
            // current user key read with an empty-string default.
            customerContact = new CustomerContact();
            customerContact.setCustomerContactKey(UUID.randomUUID().toString());
            customerContact.setContactKey(UUID.randomUUID().toString());
            customerContact.setCreated(CommonMethods.getDate());
            customerContact.setModified(CommonMethods.getDate());
            customerContact.setModifiedBy(AppSharedPreferences.getString("UserKey",""));
            customerContact.setCreatedBy(AppSharedPreferences.getString("UserKey",""));

            // With no tax code chosen, a new contact gets an empty key; a chosen code is written
            // further down.
            if(saleTaxCode == null)
                customerContact.setSalesTaxCodeKey("");
        }

        customerContact.setTitle(getItemValue(CustomerContactFragmentScreen.TITLE));
        customerContact.setSalutation(getItemValue(CustomerContactFragmentScreen.SALUTATION));
        customerContact.setFirstName(getItemValue(FIRST_NAME));
        customerContact.setMiddleName(getItemValue(MIDDLE_NAME));
        customerContact.setLastName(getItemValue(LAST_NAME));
        customerContact.setNickName(getItemValue(NICK_NAME));

        customerContact.setPhoneNumber1(getItemValue(CustomerContactFragmentScreen.PHONE1));
        customerContact.setPhoneNumber2(getItemValue(CustomerContactFragmentScreen.PHONE2));
        customerContact.setMobilePhone(getItemValue(CustomerContactFragmentScreen.MOBILE_PHONE));
        customerContact.setFax(getItemValue(CustomerContactFragmentScreen.FAX_NUMBER));
        customerContact.setPager(getItemValue(CustomerContactFragmentScreen.PAGER));
        customerContact.setEmail(getItemValue(CustomerContactFragmentScreen.EMAIL));
        customerContact.setComment1(getItemValue(CustomerContactFragmentScreen.COMMENT1));
        customerContact.setComment2(getItemValue(CustomerContactFragmentScreen.COMMENT2));

        // These casts depend on indexes 14 and 15 holding checkbox rows.
        customerContact.setCanPayOnAccount(((LineCheckedItem)lineBaseItemArrayList.get(CAN_PAY_ON_ACCOUNT)).isChecked());
        customerContact.setCanPayWithCredit(((LineCheckedItem)lineBaseItemArrayList.get(CAN_PAY_WITH_CREDIT)).isChecked());

        //saving current sales tax code value to contact.
        if(saleTaxCode !=null) {
            customerContact.setSalesTaxCodeId(saleTaxCode.getId());
            customerContact.setSalesTaxCodeKey(saleTaxCode.getTaxCodeKey());
        }

        String discount = getItemValue(CustomerContactFragmentScreen.DISCOUNT);
        // An empty discount leaves the contact's previous value in place. Otherwise the value is
        // rounded half-up to two places, so "7.128" is stored as 7.13.
        if(discount != null && !discount.equalsIgnoreCase("")) {
            customerContact.setContactDiscount(CommonMethods.round(Double.parseDouble(discount),2,BigDecimal.ROUND_HALF_UP));
        }

        customerContact.setGender(getItemValue(CustomerContactFragmentScreen.GENDER));
        customerContact.setProfession(getItemValue(CustomerContactFragmentScreen.PROFESSION));

        // Read straight from the row; a non-empty date is converted to server format, and an empty
        // row clears the stored birth date.
        String dob = lineBaseItemArrayList.get(DATE_OF_BIRTH).getFieldValue();
        if(!StringUtils.isNullOrEmpty(dob))
            customerContact.setBirthDate(CommonMethods.getServerDateTimeFormat(dob));
        else
            customerContact.setBirthDate("");

        customerContact.setBirthCity(getItemValue(CustomerContactFragmentScreen.CITY_OF_BIRTH));

        // With no country selected, the contact's country key, id and name are left unchanged.
        if(country != null){

            customerContact.setCountryKey(country.getCountryKey());
            customerContact.setCountryId(country.getId());
            customerContact.setCountryName(country.getDescription());
        }

        // When this contact is marked default, every other default contact in the list whose first
        // name differs, ignoring case, has its flag cleared.
        if(((LineCheckedItem)lineBaseItemArrayList.get(SET_AS_DEFAULT)).isChecked()) {

            customerContact.setIsDefault(true);

            if(customerContactArrayList != null  && customerContactArrayList.size() > 0)
                for(int counter = 0; counter < customerContactArrayList.size(); counter++){

                    if(customerContactArrayList.get(counter).isDefault() && !customerContactArrayList.get(counter).getFirstName()
                          .equalsIgnoreCase(customerContact.getFirstName())) {

                        customerContactArrayList.get(counter).setIsDefault(false);
                    }
                }
        } else {

            // Unchecking clears only this contact's flag; no other contact is made default in its
            // place.
            customerContact.setIsDefault(false);
        }

        // -1 appends the contact, any other value replaces the entry at listItemPosition. If there
        // is no list, a new one holding just this contact is made in either case.
        if(listItemPosition == -1) {

            if(customerContactArrayList != null) {

                customerContactArrayList.add(customerContact);
            } else {

                customerContactArrayList = new ArrayList<>();
                customerContactArrayList.add(customerContact);
            }
        } else {

            if(customerContactArrayList != null) {

                customerContactArrayList.set(listItemPosition,customerContact);
            } else {

                customerContactArrayList = new ArrayList<>();
                customerContactArrayList.add(customerContact);
            }
        }

        // isNewCustomer is passed both as the first argument and as the last, the contact-disable
        // flag of the listener.
        if(customerContactListener != null)
            customerContactListener.onContactReceived(isNewCustomer, customerContactArrayList, listItemPosition,isNewCustomer);
    }

    /**
     * Depends on lineBaseItemArrayList having been set by onSaveBtnClick; the index must be one of
     * the row constants.
     */
    private String getItemValue(@ContactFieldType int itemIndex) {

        return lineBaseItemArrayList.get(itemIndex).getFieldValue();
    }

    /**
     * Checks the database first, by customer key and name, and only if nothing is found there
     * checks the in-memory list, so contacts held only in that list also count.
     */
    private boolean isCustomerContactAlreadyExist(String contactName) {

        boolean isContactAlreadyExist;
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        isContactAlreadyExist = customerFragmentDbHelper.isContactExist(customerKey, contactName);
        Mylog.i("PhCustomerContact", "isCustomerContactAlreadyExist=" + isContactAlreadyExist
                + " customerKey=" + customerKey);
        customerFragmentDbHelper.close();

        /*
            If Contact not Exist in Database
            Check in Global List
        */
        if(!isContactAlreadyExist) {

            if (!CommonUtils.isListEmptyOrNull(customerContactArrayList)) {

                for (CustomerContact customerContact : customerContactArrayList) {

                    // equals is case-sensitive, so "Ann" and "ann" do not match here, while the
                    // default-flag loop in saveCustomerContact compares names ignoring case.
                    if (customerContact.getFirstName().equals(contactName)) {

                        isContactAlreadyExist = true;
                        break;
                    }
                }
            }
        }
        return isContactAlreadyExist;
    }

    /**
     * Returns true for a value over 100 or a lone point, and false for a blank value. For example
     * " 100 " is 100, not above 100, so it is valid; "100.5" is invalid. Text that is not a number
     * throws NumberFormatException to the caller.
     */
    private boolean checkForDiscount(String discount) {

        boolean isDiscountInvalid;
        if(!discount.trim().equals("") && !discount.trim().equals(".")) {
            isDiscountInvalid = Double.parseDouble(discount.trim()) > 100 ? true : false;
        } else {

            // Blank input gives false here and a lone point gives true.
            isDiscountInvalid = discount.trim().equals(".");
        }
        return isDiscountInvalid;
    }

    @Override
    public void startNavOperation(LineNavItem.NavType navType, String fieldValue) {

        // Called by the adapter when a nav row is tapped; nav types not listed here are ignored.
        if(navType == LineNavItem.NavType.NAV_COUNTRY_TYPE)
            onCountryClick();

        else if(navType == LineNavItem.NavType.NAV_SA_TAX_TYPE)
            onSaleTaxCodeClick();

        else if(navType == LineNavItem.NavType.NAV_DOB_TYPE)
            onDateRowClick();

        else if(navType == LineNavItem.NavType.NAV_EMAIL_TYPE)
            onEmailIconClick(fieldValue);

        else if(navType == LineNavItem.NavType.NAV_PHONE_TYPE ||
                navType == LineNavItem.NavType.NAV_AL_PHONE_TYPE ||
                navType == LineNavItem.NavType.NAV_MOB_PHONE_TYPE)
            onPhoneIconClick(fieldValue);
    }

    private void onCountryClick() {

        // The keyboard is hidden before the host takes over to pick a country.
        CommonMethods.hideSoftKeyboard(getActivity());

        if(customerContactListener != null) {

            // Sends the current country key, or an empty string when none is chosen; the
            // "CustomerContactFragment" tag tells the host which screen asked.
            String countryKey = (country != null) ? country.getCountryKey() : "";
            customerContactListener.onCountryRowClick(isNewCustomer, IsOnRightSide,countryKey,
                    "CustomerContactFragment");
        }
    }

    private void onSaleTaxCodeClick() {

        CommonMethods.hideSoftKeyboard(getActivity());

        if(customerContactListener != null) {

            // Sends the current tax code key, or an empty string; the third argument true marks
            // the request as coming from a contact.
            String taxCodeKey = (saleTaxCode != null) ? saleTaxCode.getTaxCodeKey() : "";
            customerContactListener.onSaleTaxCodeRowClick(isNewCustomer,
                    IsOnRightSide, true,taxCodeKey);
        }
    }

    private void onPhoneIconClick(String phoneNo) {

        // Passes the row's current text, which may be empty.
        CommonMethods.makeTheCall(getActivity(),phoneNo);
    }

    private void onEmailIconClick(String email) {

        // Passes the row's current text, which may be empty.
        CommonMethods.sendEmail(getActivity(),email);
    }

    private void onDateRowClick() {

        // Uses the adapter's list directly, so this works before any save has set the field; the
        // raw type is why the casts below are needed.
        final ArrayList lineBaseItemArrayList = lineItemRecyclerAdapter.getLineBaseItemArrayList();
        // The picker opens on today's date from an English-locale calendar.
        Calendar mCalendar = Calendar.getInstance(Locale.ENGLISH);
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so a March pick arrives as 2 and is written as
                // month 3; the text is month, day and year separated by slashes.
                String selectedDate = CommonMethods.checkDigit(monthOfYear +1) + "/"
                        +CommonMethods.checkDigit(dayOfMonth)  + "/" + year;

                ((LineNavItem)lineBaseItemArrayList.get(DATE_OF_BIRTH)).setFieldValue(selectedDate);
                // Redraws so the birth date row shows the picked date.
                lineItemRecyclerAdapter.notifyDataSetChanged();
            }
        }, mYear, mMonth, mDay);

        // falls back to today's date when no birth date has been entered yet
        String currentDate = ((LineBaseItem)lineBaseItemArrayList.get(DATE_OF_BIRTH)).getFieldValue().equals("") ? CommonMethods.getUIDate() :
                ((LineBaseItem)lineBaseItemArrayList.get(DATE_OF_BIRTH)).getFieldValue();

        // Hands the dialog and the row's current date, or today's date, to DateUtils.setMaxDate.
        DateUtils.setMaxDate(datePickerDialog, currentDate);
    }

    /**
     * Host callback after a country is picked. It stores the country for the save and rewrites the
     * row as id and description, or just the id when the description is empty. A null country
     * clears the field but leaves the row text as it was.
     */
    public void countryCodeReceived(Country country) {
        this.country = country;

        ArrayList lineBaseItemArrayList = lineItemRecyclerAdapter.getLineBaseItemArrayList();

        if (country != null) {

            if(!StringUtils.isNullOrEmpty(country.getDescription()))
                ((LineNavItem)lineBaseItemArrayList.get(COUNTRY_OF_BIRTH)).setFieldValue(country.getId()+"-"+country.getDescription());
            else
                ((LineNavItem)lineBaseItemArrayList.get(COUNTRY_OF_BIRTH)).setFieldValue(country.getId());
        }
        lineItemRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Host callback after a tax code is picked. A null code clears the field without changing or
     * redrawing the row, so a later save leaves the contact's tax code as it was.
     */
    public void onSaleTaxCodeReceived(TaxCode taxCode) {

        this.saleTaxCode = taxCode;
        if(taxCode!=null) {

            ((LineNavItem) lineItemRecyclerAdapter.getLineBaseItemArrayList().get(SA_TAX_CODE))
                    .setFieldValue(saleTaxCode.getId());
            lineItemRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checkbox states are read from the rows at save time, so changes need no handling here.
     */
    @Override
    public void onCheckedChange(boolean checked, LineCheckedItem.CheckboxType checkboxType) {}
}
