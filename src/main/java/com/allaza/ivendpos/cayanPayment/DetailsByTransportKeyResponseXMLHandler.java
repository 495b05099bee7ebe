/*
 * Builds a DetailsByTransportKeyResponse object from a SAX parse of an XML reply. startElement
 * empties the text buffer and creates the response, the detail list or a single detail, depending
 * on which element opened. characters collects text into the buffer. endElement sends the buffered
 * text to a setter, and two flags say whether parsing is inside PaymentDetails and inside one
 * PaymentDetail. The DetailsByTransportKeyResponse element must open before any PaymentDetail,
 * because each detail is created as an inner object of that response instance. After parsing, the
 * getter returns the finished object.
 */
package com.allaza.ivendpos.cayanPayment;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DetailsByTransportKeyResponseXMLHandler extends DefaultHandler
{
    /**
     * Text of the most recently opened element; because it is replaced on every start tag, a
     * closing tag sees only the text that came after the last opening tag.
     */
    private StringBuilder sb;
    private DetailsByTransportKeyResponse detailsByTransportKeyResponse;
    private DetailsByTransportKeyResponse.PaymentDetail paymentDetail;

    /**
     * True between a PaymentDetail start tag and its end tag; while set, field tags go to the
     * current paymentDetail.
     */
    private boolean isPaymentDetailObject;
    /**
     * True between the PaymentDetails start and end tags; it decides whether a tag such as Status
     * belongs to a detail or to the top-level response.
     */
    private boolean isPaymentDetailListObject;

    private ArrayList<DetailsByTransportKeyResponse.PaymentDetail> paymentDetailsList;
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Every element starts with an empty buffer, so text from an earlier sibling never leaks
        // into the next field.
        if (sb != null)
            sb.delete(0, sb.length());
        sb= new StringBuilder();

        if (localName.equals("DetailsByTransportKeyResponse")) {
            sb= new StringBuilder();
            detailsByTransportKeyResponse=new DetailsByTransportKeyResponse();
        }
        else if (localName.equals("PaymentDetails"))
        {
            isPaymentDetailListObject=true;

            paymentDetailsList=new ArrayList<>();
        }
        else if(localName.equals("PaymentDetail"))
        {
            isPaymentDetailObject=true;

            // The inner-class instantiation needs detailsByTransportKeyResponse to exist; if no
            // DetailsByTransportKeyResponse start tag came first, this throws
            // NullPointerException.
            paymentDetail=detailsByTransportKeyResponse.new PaymentDetail();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (sb != null) {
            // we will append the content of the child tags deeper in our hierarchy into the stringbuilder.
            // but the content of the parent will be ignored. (For example the content of the builder will be empty when the parent startElement is encountered.)
            for (int i = start; i < start + length; i++)
                sb.append(ch[i]);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // The nesting keeps same-named tags apart: a Status inside a PaymentDetail calls
        // paymentDetail.setStatus, while a Status outside PaymentDetails calls the response's
        // setStatus.
        if (isPaymentDetailListObject) {
            if (isPaymentDetailObject) {
                if (localName.equalsIgnoreCase("PaymentDetail"))
                {
                    isPaymentDetailObject=false;

                    // The detail is appended only on its closing tag, after all of its child
                    // fields have been set.
                    paymentDetailsList.add(paymentDetail);
                }
                else if (localName.equalsIgnoreCase("PaymentType"))
                    paymentDetail.setPaymentType(sb.toString());
                else if (localName.equalsIgnoreCase("Status"))
                    paymentDetail.setStatus(sb.toString());
                else if (localName.equalsIgnoreCase("TransactionType"))
                    paymentDetail.setTransactionType(sb.toString());
                else if (localName.equalsIgnoreCase("Token"))
                    paymentDetail.setToken(sb.toString());
                else if (localName.equalsIgnoreCase("AuthorizationCode"))
                    paymentDetail.setAuthorizationCode(sb.toString());
                else if (localName.equalsIgnoreCase("Customer"))
                    paymentDetail.setCustomer(sb.toString());
                else if (localName.equalsIgnoreCase("Email"))
                    paymentDetail.setEmail(sb.toString());
                else if (localName.equalsIgnoreCase("PhoneNumber"))
                    paymentDetail.setPhoneNumber(sb.toString());
                else if (localName.equalsIgnoreCase("AccountNumber"))
                    paymentDetail.setAccountNumber(sb.toString());
                else if (localName.equalsIgnoreCase("ExpirationDate"))
                    paymentDetail.setExpirationDate(sb.toString());
                else if (localName.equalsIgnoreCase("EntryMode"))
                    paymentDetail.setEntryMode(sb.toString());
                else if (localName.equalsIgnoreCase("TransactionDate"))
                    paymentDetail.setTransactionDate(sb.toString());

            } else if (localName.equalsIgnoreCase("PaymentDetails")) {
                // Closing PaymentDetails stores the list and switches back to top-level routing,
                // so later Status or ErrorMessage tags set the response.
                isPaymentDetailListObject = false;

                detailsByTransportKeyResponse.setPaymentDetails(paymentDetailsList);
            }

        } else {
            // Tags that match none of these names are ignored, as are unknown tags inside a
            // detail.
            if (localName.equalsIgnoreCase("Status"))
                detailsByTransportKeyResponse.setStatus(sb.toString());
            else if (localName.equalsIgnoreCase("TotalAmountApproved"))
                detailsByTransportKeyResponse.setTotalAmountApproved(sb.toString());
            else if (localName.equalsIgnoreCase("RequestedAmount"))
                detailsByTransportKeyResponse.setRequestedAmount(sb.toString());
            else if (localName.equalsIgnoreCase("ResponseType"))
                detailsByTransportKeyResponse.setResponseType(sb.toString());
            else if (localName.equalsIgnoreCase("ErrorMessage"))
                detailsByTransportKeyResponse.setErrorMessage(sb.toString());
        }
    }

    /**
     * Returns null if no DetailsByTransportKeyResponse element was parsed.
     */
    public DetailsByTransportKeyResponse getDetailsByTransportKeyResponse() {
        return detailsByTransportKeyResponse;
    }
}
