package com.allaza.ivendpos.xmlHandlers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the short replies of the back office: a single scalar element (e.g.
 * {@code <boolean>true</boolean>}, {@code <string>Success</string>}, a balance or a status), an
 * error object whose {@code <Message>} text is taken, or a list of strings
 * ({@code <ArrayOfstring><string>id</string>...}) such as the pre-printed loyalty card ids.
 */
public class RegisterResponseXMLHandler extends DefaultHandler {

    private StringBuilder sb;
    private int depth;
    private boolean isMessageRead;
    private String registerResponse = "";
    private ArrayList<String> preprintedLoyaltyIdList;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        depth++;
        sb = new StringBuilder();
        if (depth == 1 && localName.startsWith("ArrayOf"))
            preprintedLoyaltyIdList = new ArrayList<>();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (sb != null) {
            String value = sb.toString();
            if (localName.equalsIgnoreCase("Message")) {
                // An error object: its message is the reply.
                if (!value.trim().isEmpty()) {
                    registerResponse = value;
                    isMessageRead = true;
                }
            } else if (!isMessageRead) {
                if (preprintedLoyaltyIdList != null && depth == 2)
                    preprintedLoyaltyIdList.add(value);
                registerResponse = value;
            }
        }
        // Only the innermost element (a leaf) gives a value.
        sb = null;
        depth--;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (sb != null)
            sb.append(ch, start, length);
    }

    /**
     * The scalar value or error message of the reply; empty when the reply held no value.
     */
    public String getRegisterResponse() {
        return registerResponse;
    }

    /**
     * The strings of a list reply, or null when the reply was not a list.
     */
    public ArrayList<String> getPreprintedLoyaltyIdList() {
        return preprintedLoyaltyIdList;
    }
}
