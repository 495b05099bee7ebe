/*
 * Runs sample back-office replies through three kinds of parser: SAX handlers fed by
 * android.util.Xml.parse, and a pull parser that turns a DataSet into a list of row maps. Each
 * test builds a fresh parser, parses one literal reply, and checks the bean or rows it produces.
 * Negative cases show that an unexpected root gives null for the SAX handler and an empty DataSet
 * gives an empty list.
 */
package com.allaza.ivendpos.xmlHandlers;

import android.util.Xml;

import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.ExchangeRateIQ;
import com.allaza.ivendpos.beans.PostTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A back-office reply parsed by each handler family: a flat SAX handler (X_GetExchangeRate), the
 * bridge handlers of XmlHandlerClasses (X_SaveCustomer, X_SaveTransaction) and the pull parser
 * (X_GetInventoryOfProduct).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerReplyHandlersTest {

    /**
     * Namespace attribute added to each root element, so the handlers are tested against
     * namespaced replies.
     */
    private static final String NS = " xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\"";

    @Test
    public void exchangeRateReply() throws Exception {
        ForeignExchangeXMLHandler handler = new ForeignExchangeXMLHandler();
        Xml.parse("<ExchangeRate" + NS + "><Message></Message><CurrencyId>EUR</CurrencyId>"
                + "<EffectiveDate>2026-01-01T00:00:00</EffectiveDate><Rate> 1.25\n</Rate>"
                + "<ExchangeRateKey>R1</ExchangeRateKey><CurrencyKey>2</CurrencyKey></ExchangeRate>", handler);
        ExchangeRateIQ rate = handler.getExchangeRateObj();
        assertEquals("EUR", rate.getCurrencyId());
        // The Rate text arrives as " 1.25\n"; the handler must trim it to "1.25".
        assertEquals("1.25", rate.getRate());
        assertEquals("2", rate.getCurrencyKey());

        ForeignExchangeXMLHandler empty = new ForeignExchangeXMLHandler();
        Xml.parse("<Fault" + NS + "><Message>No rate</Message></Fault>", empty);
        // A Fault root leaves the handler with no ExchangeRateIQ, so the getter returns null.
        assertNull(empty.getExchangeRateObj());
    }

    @Test
    public void customerReplyWithAddresses() throws Exception {
        CustomerResponseXMLHandler handler = new CustomerResponseXMLHandler();
        // Two Address elements inside ShippingAddresses, followed by an Email that belongs to the
        // customer.
        Xml.parse("<Customer" + NS + "><Message>Success</Message><Id>C0002</Id><Key>K-2</Key>"
                + "<FirstName>Jane</FirstName><LastName>Doe</LastName>"
                + "<ShippingAddresses><Address><Address1>1 Main St</Address1><City>Springfield</City></Address>"
                + "<Address><Address1>2 Side St</Address1><City>Shelbyville</City></Address></ShippingAddresses>"
                + "<Email>jane@example.com</Email></Customer>", handler);
        CustomerIQ customer = handler.getCustomerResponseObject();
        assertEquals("Success", customer.getMessage());
        assertEquals("C0002", customer.getId());
        assertEquals("K-2", customer.getCustomerKey());
        assertEquals(2, customer.getCustomerShippingAddressesList().size());
        // Addresses keep document order: index 1 is the second Address element.
        assertEquals("Shelbyville", customer.getCustomerShippingAddressesList().get(1).getCity());
        // Fields after a closed address list belong to the customer again.
        assertEquals("jane@example.com", customer.getEmail());
    }

    @Test
    public void saveTransactionReply() throws Exception {
        TransactionResponseXMLHandler handler = new TransactionResponseXMLHandler();
        // SUCCESS is upper case here, and the handler returns it unchanged.
        Xml.parse("<PostTransaction" + NS + "><Message>SUCCESS</Message><TransactionId>T-100</TransactionId>"
                + "<iVendTransactionKey>IK-1</iVendTransactionKey></PostTransaction>", handler);
        PostTransaction reply = handler.getTransactionResponse();
        assertEquals("SUCCESS", reply.getMessage());
        assertEquals("T-100", reply.getTransactionId());
        // The iVendTransactionKey element fills the bean through getIvendTrxKey-style naming with
        // a lower-case v.
        assertEquals("IK-1", reply.getIvendTransactionKey());
    }

    @Test
    public void inventoryOfProductReply() throws Exception {
        // The pull parser yields one HashMap per Table element, keyed by child tag name, with
        // values kept as text ("12.5", "0").
        List<HashMap<String, String>> rows = new ProductInventoryDetailsPullParser().parse(new StringReader(
                "<DataSet><NewDataSet><Table><WarehouseId>WH01</WarehouseId><WarehouseName>Main</WarehouseName>"
                        + "<AvailableQuantity>12.5</AvailableQuantity></Table><Table><WarehouseId>WH02</WarehouseId>"
                        + "<WarehouseName>Back</WarehouseName><AvailableQuantity>0</AvailableQuantity></Table>"
                        + "</NewDataSet></DataSet>"));
        assertEquals(2, rows.size());
        assertEquals("Main", rows.get(0).get("WarehouseName"));
        assertEquals("12.5", rows.get(0).get("AvailableQuantity"));
        assertEquals("WH02", rows.get(1).get("WarehouseId"));

        // A DataSet with no tables gives an empty list rather than null.
        assertTrue(new ProductInventoryDetailsPullParser().parse(new StringReader("<DataSet/>")).isEmpty());
    }
}
