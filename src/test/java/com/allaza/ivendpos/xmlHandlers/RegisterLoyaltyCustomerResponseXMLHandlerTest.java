package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.beans.LoyaltyCustomer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The X_RegisterLoyaltyCustomer reply as CustomerPostAsyncTask and PostLoyaltyCustomerAsyncTask
 * read it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoyaltyCustomerResponseXMLHandlerTest {

    @Test
    public void readsTheCardAndTheNestedCustomer() throws Exception {
        String reply = "<LoyaltyCardInformation xmlns=\"http://www.pos-integration.example/IIntegrationService/2010/12\">"
                + "<Message>Success</Message><Key>CARD-KEY</Key><LoyaltyId>L-100</LoyaltyId><Id>C0003</Id>"
                + "<FirstName>Ada</FirstName><IsActive>true</IsActive>"
                + "<Customer><Message></Message><Id>C0003</Id><Key>SRV-CUST</Key><FirstName>Ada</FirstName>"
                + "<ShippingAddresses><Address><Address1>12 Harbour Lane</Address1></Address></ShippingAddresses>"
                + "</Customer></LoyaltyCardInformation>";
        RegisterLoyaltyCustomerResponseXMLHandler handler = new RegisterLoyaltyCustomerResponseXMLHandler();
        parse(reply, handler);
        LoyaltyCustomer card = handler.getCustomerResponseObject();
        assertEquals("Success", card.getMessage());
        assertEquals("L-100", card.getLoyaltyId());
        assertEquals("CARD-KEY", card.getKey());
        assertEquals("C0003", card.getId());
        assertTrue(card.isActive());
        assertEquals("SRV-CUST", card.getCustomerIQ().getCustomerKey());
        assertEquals("12 Harbour Lane", card.getCustomerIQ().getCustomerShippingAddressesList().get(0).getAddress1());
    }

    @Test
    public void rejectedRegistrationKeepsTheServerMessage() throws Exception {
        RegisterLoyaltyCustomerResponseXMLHandler handler = new RegisterLoyaltyCustomerResponseXMLHandler();
        parse("<LoyaltyCardInformation><Message>Loyalty id already in use</Message></LoyaltyCardInformation>", handler);
        assertEquals("Loyalty id already in use", handler.getCustomerResponseObject().getMessage());
        assertNull(handler.getCustomerResponseObject().getCustomerIQ());

        RegisterLoyaltyCustomerResponseXMLHandler empty = new RegisterLoyaltyCustomerResponseXMLHandler();
        parse("<string>error</string>", empty);
        assertNull(empty.getCustomerResponseObject());
    }

    /** A namespace-aware SAX parse, as android.util.Xml.parse does on the device. */
    private static void parse(String xml, RegisterLoyaltyCustomerResponseXMLHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
    }
}
