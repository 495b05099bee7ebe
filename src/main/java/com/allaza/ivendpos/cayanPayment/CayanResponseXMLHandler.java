/*
 * Parses a create-transaction response with SAX into a CayanResponseModal, keeping only the
 * transport key and the validation key. startElement clears a text buffer and creates the result
 * object on a CreateTransactionResult tag, characters fills the buffer, and endElement stores the
 * buffer in the matching field.
 */
package com.allaza.ivendpos.cayanPayment;

import com.allaza.ivendpos.datamodule.CayanResponseModal;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CayanResponseXMLHandler extends DefaultHandler {

    private CayanResponseModal cayanResponseModal;
    private String registerResponseMsg = "Server Error";
    private ArrayList<String> priprintedLoyaltyIdList = new ArrayList<>();
    private StringBuilder sb;



    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (sb != null)
            sb.delete(0, sb.length());
        sb = new StringBuilder();
        if (localName.equals("CreateTransactionResult")) {  // Start of a transaction result: create a new response object.
            sb = new StringBuilder();
            cayanResponseModal = new CayanResponseModal();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Assumes the result object already exists, so CreateTransactionResult must open before
        // either key closes. Tag names are matched ignoring case here but exactly in startElement.
        if (localName.equalsIgnoreCase("TransportKey")) {
            cayanResponseModal.setTransportKey(sb.toString());
        }
        else if (localName.equalsIgnoreCase("ValidationKey")) {
            cayanResponseModal.setValidationKey(sb.toString());
        }
        else if (localName.equalsIgnoreCase("Messages")) {
            // Messages are not stored
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (sb != null) {
            for (int i = start; i < start + length; i++) {
                sb.append(ch[i]);
            }
        }
    }

    /**
     * Returns null if no CreateTransactionResult tag was seen during parsing.
     */
    public CayanResponseModal getCayanResponseModal() {
        return cayanResponseModal;
    }
}
