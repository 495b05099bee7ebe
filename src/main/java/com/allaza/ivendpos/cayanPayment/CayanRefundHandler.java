/*
 * Parses a refund response with SAX into one CayanRefundStatus. startElement resets a shared text
 * buffer and, on a RefundResponse tag, creates the status object; characters collects text into
 * the buffer; endElement copies the buffer into the matching status field. The parser must drive
 * these callbacks in document order, and getCayanRefundStatus is read after parsing finishes.
 */
package com.allaza.ivendpos.cayanPayment;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CayanRefundHandler extends DefaultHandler {

    private CayanRefundStatus cayanRefundStatus;
    private StringBuilder sb;


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing the buffer at every opening tag means it holds only the text since the most
        // recent start tag. For <Amount>12.50</Amount>, the buffer is empty at the start tag,
        // collects 12.50, and endElement stores "12.50".
        if (sb != null)
            sb.delete(0, sb.length());
        sb = new StringBuilder();
        // This check is case-sensitive while endElement ignores case, and localName is filled only
        // by a namespace-aware parser.
        if (localName.equals("RefundResponse")) {  // Start of a refund response: create a new status object.
            sb = new StringBuilder();
            cayanRefundStatus = new CayanRefundStatus();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Each mapped element needs the status object to exist already, so a RefundResponse start
        // tag must come before any of them. Elements not listed here are ignored.
        if (localName.equalsIgnoreCase("ApprovalStatus")) {
            cayanRefundStatus.setApprovalStatus(sb.toString());
        } else if (localName.equalsIgnoreCase("Token")) {
            cayanRefundStatus.setToken(sb.toString());
        } else if (localName.equalsIgnoreCase("AuthorizationCode")) {
            cayanRefundStatus.setAuthorizationCode(sb.toString());
        } else if (localName.equalsIgnoreCase("TransactionDate")) {
            cayanRefundStatus.setTransactionDate(sb.toString());
        } else if (localName.equalsIgnoreCase("Amount")) {
            cayanRefundStatus.setAmount(sb.toString());
        } else if (localName.equalsIgnoreCase("Cardholder")) {
            cayanRefundStatus.setCardholder(sb.toString());
        } else if (localName.equalsIgnoreCase("FsaCard")) {
            cayanRefundStatus.setFsaCard(sb.toString());
        } else if (localName.equalsIgnoreCase("ReaderEntryMode")) {
            cayanRefundStatus.setReaderEntryMode(sb.toString());
        } else if (localName.equalsIgnoreCase("AvsResponse")) {
            cayanRefundStatus.setAvsResponse(sb.toString());
        } else if (localName.equalsIgnoreCase("CvResponse")) {
            cayanRefundStatus.setCvResponse(sb.toString());
        } else if (localName.equalsIgnoreCase("ErrorMessage")) {
            cayanRefundStatus.setErrorMessage(sb.toString());
        } else if (localName.equalsIgnoreCase("ExtraData")) {
            cayanRefundStatus.setExtraData(sb.toString());
        } else if (localName.equalsIgnoreCase("DebitTraceNumber")) {
            cayanRefundStatus.setDebitTraceNumber(sb.toString());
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

    public CayanRefundStatus getCayanRefundStatus() {
        return cayanRefundStatus;
    }
}
