/*
 * Runs CustomerFragmentDbHelper against a fresh copy of the demo database under Robolectric. setUp
 * copies the database and opens one helper for reading, and tearDown closes it. The first test
 * writes a customer, with its address, contact, receivable and sync rows, and bumps the customer
 * number series; it then reads the customer back through the detail, rule, sync and list queries.
 * The second test links a fulfilment plan to the store and checks the special-order address rule
 * against the seeded customers and lookup lists. The third test saves a loyalty card flagged as
 * new and checks that it leaves the pending list once that flag is cleared.
 */
package com.allaza.ivendpos.dbhelper;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.datamodule.LoyaltyCardInformation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.IvendEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The customer and loyalty rules the customer screens rest on, through CustomerFragmentDbHelper
 * on the demo database, called the way CustomerPostAsyncTask, the customer lists and the loyalty
 * screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentDbHelperTest {

    /**
     * One helper per test. The first test switches it to insert mode partway through, then reopens
     * it with open(), so the close in tearDown still matches a normal open.
     */
    private CustomerFragmentDbHelper<Cursor> helper;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        // The helper is opened only after the database copy and the DemoMode flag are in place, so
        // each test starts from unchanged demo data.
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        helper = new CustomerFragmentDbHelper<Cursor>().open();
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void newCustomerIsSavedPendingAndReadBack() {
        // A new customer as CustomerPostAsyncTask.saveCustomerIntoDB stores it.
        String code = helper.getLastCustomerId().trim();
        assertEquals("C0003", code);
        // The same code must be free now and taken after the insert (see the check after the
        // reads), which shows the insert is what claims it.
        assertFalse(helper.isCustomerCodeIdExist(code));

        CustomerFieldsData data = new CustomerFieldsData();
        data.setCustomerKey("NEW-1");
        data.setId(code);
        data.setFirstName("Ada");
        data.setLastName("Lovelace");
        data.setMobilePhone("555-0199");
        // The group key comes from the default group, and the saved customer reads back with group
        // id RETAIL.
        data.setCustomerGroupKey(helper.getDefaultCustomerGroup().getCustomerGroupKey());
        data.setIsActive(true);
        data.setCanOrderItems(true);
        data.setTaxFree(true);
        CustomerAddress shipping = new CustomerAddress();
        shipping.setCustomerAddressKey("NEW-1-SHIP");
        shipping.setAddressKey("NEW-1-SHIP-A");
        // The address is stored as a shipping address only, which is why it later shows in the
        // shipping list and not as the single customer address.
        shipping.setAddressType(IvendEnums.AddressType.ShippingAddress.getValue());
        shipping.setAddress1("12 Harbour Lane");
        // Country key 1 resolves to United States when the customer is read back, so the read path
        // joins the country table.
        shipping.setCountryKey("1");
        shipping.setStateKey("1");
        CustomerContact contact = new CustomerContact();
        contact.setCustomerContactKey("NEW-1-CC");
        contact.setContactKey("NEW-1-C");
        contact.setFirstName("Charles");
        // Only the credit limit is set, and it reads back as 250 through getCreditLimit on the
        // customer details.
        AccountsReceivable receivable = new AccountsReceivable();
        receivable.setCreditLimit(250);

        // Inserts go through the connection that openForInserting opens, so the read connection is
        // closed first. closeForInserting followed by open() then restores read mode before the
        // lookups run.
        helper.close();
        helper.openForInserting();
        // Only the customer insert is checked for a positive row id. Each child row is tied to the
        // customer through the key NEW-1.
        assertTrue(helper.insertRecordsInDB("CusCustomer", null, helper.getCustomerContentValues(data)) > 0);
        // Addresses and contacts are each written as two rows: a customer link row and a shared
        // configuration row.
        helper.insertRecordsInDB("CusCustomerAddress", null, helper.getAddressContentValues(shipping, "NEW-1"));
        helper.insertRecordsInDB("CfgAddress", null, helper.getCfgAddressContentValues(shipping));
        helper.insertRecordsInDB("CusCustomerContact", null, helper.getCustomerContactContentValues(contact, "NEW-1"));
        helper.insertRecordsInDB("CfgContact", null, helper.getCfgContactContentValues(contact));
        helper.insertRecordsInDB("ArrAccountsReceivable", null, helper.getCustomerAccountReceivable(receivable, "NEW-1"));
        // The sync bookkeeping row is keyed by the customer key and the table name, with no
        // attempts made yet.
        ContentValues sync = new ContentValues();
        sync.put("SyncKey", "NEW-1");
        sync.put("TableName", "CusCustomer");
        sync.put("IsSynced", 1);
        sync.put("SyncAttempt", 0);
        helper.insertRecordsInDB("SyncDetailsTable", null, sync);
        ContentValues startNumber = new ContentValues();
        // The stored start number is parsed as an integer and raised by one, which moves
        // getLastCustomerId from C0003 to C0004. The next customer code therefore follows this
        // series.
        startNumber.put("StartNumber", Integer.parseInt(helper.getCustomerStartNumber()) + 1);
        // The series is limited to customer numbers (SourceType 0) of this device's POS, found
        // through the subquery on RtlPOS.
        helper.updateRecordInDB("CfgCustomSeries", startNumber, "SourceType = 0 AND POSKey = (SELECT POSKey FROM RtlPOS)", null);
        helper.closeForInserting();
        helper.open();

        // No trim is applied here, so the returned value must equal C0004 exactly.
        assertEquals("C0004", helper.getLastCustomerId());
        assertTrue(helper.isCustomerCodeIdExist(code));
        CustomerFieldsData read = helper.getCustomerDetails("NEW-1");
        assertEquals("Ada", read.getFirstName());
        assertEquals("RETAIL", read.getCustomerGroupId());
        // With no single address row saved, getCustomerAddress stays null; the one address appears
        // only in the shipping list.
        assertNull(read.getCustomerAddress());
        assertEquals(1, read.getShippingAddressArrayList().size());
        assertEquals("12 Harbour Lane", read.getShippingAddressArrayList().get(0).getAddress1());
        assertEquals("United States", read.getShippingAddressArrayList().get(0).getCountryName());
        assertEquals("Charles", read.getCustomerContactArrayList().get(0).getFirstName());
        assertEquals(250, read.getCreditLimit(), 1e-9);
        // An unknown key gives null rather than an empty object, so callers must check for null.
        assertNull(helper.getCustomerDetails("no-such-customer"));

        // The rules the sale screens take from the customer row.
        assertTrue(helper.getCustomerCanOrder("NEW-1"));
        assertTrue(helper.isCustomerTaxFree("NEW-1"));
        assertTrue(helper.isShippingOrBillingAddressAvailable("NEW-1"));
        assertTrue(helper.isContactExist("NEW-1", "Charles"));
        // Customer key 1 has no shipping or billing address in the demo data, so the check is
        // false.
        assertFalse(helper.isShippingOrBillingAddressAvailable("1"));

        // It waits for the next sync, and the customer list finds it by name.
        assertEquals(1, helper.getNewCustomerCount());
        ArrayList<CustomerFieldsData> toSync = helper.getCustomerToSyncDetails();
        assertEquals(1, toSync.size());
        assertEquals(code, toSync.get(0).getId());
        Bundle args = new Bundle();
        args.putString("functionName", "getAllCustomerName");
        // The selection names T1.FirstName, so the list query aliases the customer table as T1.
        // The backslash escapes let a literal % or _ typed by the user be searched for.
        args.putString("Selection", "(Id like ?  ESCAPE '\\' OR T1.FirstName like ?  ESCAPE '\\')");
        // SQLite LIKE ignores ASCII case, so %ada% matches both the code pattern and the first
        // name Ada. The result is one row.
        args.putStringArray("SelectionArgs", new String[]{"%ada%", "%ada%"});
        args.putString("OrderBy", "Id");
        // getItems takes the query name from functionName, the same way the loaders pass it in a
        // Bundle.
        Cursor cursor = helper.getItems(args);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("NEW-1", cursor.getString(cursor.getColumnIndex("CustomerKey")));
        // The test owns this cursor and closes it before tearDown closes the helper.
        cursor.close();
    }

    @Test
    public void specialOrderNeedsAnAddressWhenThePlanSaysSo() {
        // A plan with RequireAddress set to 1 is added, and the store is then pointed at it.
        ContentValues plan = new ContentValues();
        plan.put("FulfillmentPlanKey", "FP-SO");
        plan.put("Id", "DELIVER");
        plan.put("RequireAddress", 1);
        helper.insertRecordsInDB("FulFulfillmentPlan", null, plan);
        ContentValues store = new ContentValues();
        store.put("FulfillmentPlanKey", "FP-SO");
        // Store key 1 is the demo store, and linking the plan there is what makes the
        // special-order lookup return FP-SO.
        helper.updateRecordInDB("RtlStore", store, "StoreKey = ?", new String[]{"1"});

        String planKey = helper.getDeliveryFulfilmentForSpecialOrder();
        assertEquals("FP-SO", planKey);
        assertTrue(helper.getIsAddressRequire(planKey));
        // An unknown plan key gives false rather than an error.
        assertFalse(helper.getIsAddressRequire("no-such-plan"));
        // John Smith has a shipping address; the cash customer has none.
        assertTrue(helper.isShippingOrBillingAddressAvailable("2"));
        assertFalse(helper.isShippingOrBillingAddressAvailable("1"));
        assertEquals("1 Main Street", helper.getCustomerDetails("2").getCustomerAddress().getAddress1());
        // The country lookup filters on part of the description, so unit finds United States.
        assertEquals("United States", helper.getCountryNameList("unit").get(0).getDescription());
        // States are filtered within country 1, and york finds the state whose id is NY.
        assertEquals("NY", helper.getStateList("1", "york").get(0).getId());
    }

    @Test
    public void loyaltyCardWaitsForSyncUntilTheServerAcceptsIt() {
        // NewORUpdate 1 marks the card as waiting to be sent, which is what
        // getLoyaltyCustomerDetails lists.
        LoyaltyCardInformation card = new LoyaltyCardInformation();
        card.setLoyaltyCardInformationKey("CARD-1");
        card.setLoyaltyId("L-100");
        card.setFirstName("Grace");
        card.setLoyaltyProgramKey("1");
        card.setIsActive(1);
        card.setNewORUpdate(1);
        ContentValues values = helper.getLoyaltyCustomerContentValues(card);
        // Fields left unset come out of the content values as empty strings, not null. Address1 is
        // one example.
        assertEquals("", values.getAsString("Address1"));
        helper.insertRecordsInDB("LoyLoyaltyCardInformation", null, values);

        assertEquals("CARD-1", helper.getLoyaltyCardInfoKeyFromId("L-100"));
        // Program key 1 resolves to the program id POINTS, so card reads join the program table.
        assertEquals("POINTS", helper.getLoyaltyCardInformation("CARD-1").getLoyaltyProgramId());
        assertEquals(1, helper.getLoyaltyCustomerDetails().size());
        Bundle args = new Bundle();
        args.putString("functionName", "getLoyaltyCardInformationDetails");
        // The cursor query is filtered by program key, and the one new card is in program 1.
        args.putString("LoyaltyProgramKey", "1");
        Cursor cursor = helper.getItems(args);
        assertEquals(1, cursor.getCount());
        cursor.close();

        // The sync marks it sent, as InitJsonSyncCall does on a "Success" reply.
        ContentValues sent = new ContentValues();
        // The flag is written as the string 0; after that the pending list no longer includes the
        // card.
        sent.put("NewORUpdate", "0");
        helper.updateRecordsInDB("LoyLoyaltyCardInformation", sent, "LoyaltyId = ?", new String[]{"L-100"});
        assertTrue(helper.getLoyaltyCustomerDetails().isEmpty());
    }
}
