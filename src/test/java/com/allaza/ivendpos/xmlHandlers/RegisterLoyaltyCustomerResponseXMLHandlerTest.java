/*
 * Parses X_RegisterLoyaltyCustomer replies with RegisterLoyaltyCustomerResponseXMLHandler through
 * android.util.Xml under Robolectric, and reads the result from getCustomerResponseObject. One
 * case covers a full card with a nested Customer element, the other a refusal and a reply with a
 * different root.
 */
package com.allaza.ivendpos.xmlHandlers;

import android.util.Xml;

import com.allaza.ivendpos.beans.LoyaltyCustomer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // The nested Customer repeats Id and FirstName and has its own Key and Message, so the
        // asserts show which values stay on the card and which go to the nested customer.
        String reply = "<LoyaltyCardInformation xmlns=\"http://www.pos-integration.example/IIntegrationService/2010/12\">"
                + "<Message>Success</Message><Key>CARD-KEY</Key><LoyaltyId>L-100</LoyaltyId><Id>C0003</Id>"
                + "<FirstName>Ada</FirstName><IsActive>true</IsActive>"
                + "<Customer><Message></Message><Id>C0003</Id><Key>SRV-CUST</Key><FirstName>Ada</FirstName>"
                + "<ShippingAddresses><Address><Address1>12 Harbour Lane</Address1></Address></ShippingAddresses>"
                + "</Customer></LoyaltyCardInformation>";
        RegisterLoyaltyCustomerResponseXMLHandler handler = new RegisterLoyaltyCustomerResponseXMLHandler();
        Xml.parse(reply, handler);
        LoyaltyCustomer card = handler.getCustomerResponseObject();
        assertEquals("Success", card.getMessage());
        assertEquals("L-100", card.getLoyaltyId());
        // The card keeps CARD-KEY even though the nested Customer's Key comes later, so nested
        // fields must not overwrite the card's own.
        assertEquals("CARD-KEY", card.getKey());
        assertEquals("C0003", card.getId());
        assertTrue(card.isActive());
        // The nested Customer element fills a separate CustomerIQ, including its shipping address
        // list.
        assertEquals("SRV-CUST", card.getCustomerIQ().getCustomerKey());
        assertEquals("12 Harbour Lane", card.getCustomerIQ().getCustomerShippingAddressesList().get(0).getAddress1());
    }

    @Test
    public void rejectedRegistrationKeepsTheServerMessage() throws Exception {
        RegisterLoyaltyCustomerResponseXMLHandler handler = new RegisterLoyaltyCustomerResponseXMLHandler();
        Xml.parse("<LoyaltyCardInformation><Message>Loyalty id already in use</Message></LoyaltyCardInformation>", handler);
        assertEquals("Loyalty id already in use", handler.getCustomerResponseObject().getMessage());
        // A reply holding only a Message still yields a card object, but no customer object is
        // created.
        assertNull(handler.getCustomerResponseObject().getCustomerIQ());

        RegisterLoyaltyCustomerResponseXMLHandler empty = new RegisterLoyaltyCustomerResponseXMLHandler();
        Xml.parse("<string>error</string>", empty);
        // With a root other than LoyaltyCardInformation no object is created, so callers get null.
        assertNull(empty.getCustomerResponseObject());
    }
}
