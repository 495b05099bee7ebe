/*
 * Builds an XML authorization request for one payment tender and posts it to the payment
 * authorization endpoint, then parses the reply into an AuthorizePaymentResponse. The constructor
 * resolves the endpoint and reads the POS id and the current customer's id from the local database
 * once. authorizePaymentXML uses those cached values to build the request string, and
 * authorizePaymentFromServer sends that string and parses the answer. The usual order is to build
 * the XML first and pass its result to the server call. Card number, security code and track data
 * are encrypted before they go into the XML, and free-text values are XML-escaped.
 */
package com.allaza.ivendpos.deviceToServerSync;

import android.util.Xml;

import com.allaza.ivendpos.aesencyrption.AESencyption;
import com.allaza.ivendpos.beans.AuthorizePaymentResponse;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.xmlHandlers.AuthorizePaymentResponseXMLHandler;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

public class AuthorizePayment {

    private static String TAG = AuthorizePayment.class.getSimpleName();
    private String postURL = "";
    private StringBuilder paymentXmlBuilder;
    private String posID, customerId;

    /**
     * Opens the DB helper, reads both ids and closes it again. The customer id comes from the
     * singleton's customer key at construction time, so a later change of customer is not
     * reflected in requests from this instance.
     */
    public AuthorizePayment() {
        postURL = NetworkUtils.getPostURL("X_AuthorizePayment");
        Mylog.i(TAG, "POSTURL=" + postURL);
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        posID = dbHelper.getPOS();
        customerId = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
        dbHelper.close();
    }

    /**
     * Appends the request elements in a fixed order and returns the string. If any step throws,
     * the exception is logged and whatever was appended so far is returned, without the closing
     * root tag. The builder field is replaced on every call, so earlier output is discarded.
     */
    public String authorizePaymentXML(TenderDetails tenderDetail, Double transactionTotal, String transactionType) {
        try {

            paymentXmlBuilder = new StringBuilder();
            paymentXmlBuilder.append("<AuthorizePaymentRequest xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");
            paymentXmlBuilder.append("<Message></Message>");
            // The tender type is stored as an int and mapped back to its enum constant by
            // byOrdinal. The constant's name is then escaped and sent.
            paymentXmlBuilder.append("<PaymentType>" + getEscapeString(IvendEnums.TenderType.byOrdinal(tenderDetail.getTenderType()).toString()) + "</PaymentType>");
            paymentXmlBuilder.append("<UniqueIdentifier>" + tenderDetail.getCardOriginalRefNo() + "</UniqueIdentifier>");

            // A null card name still produces the element, but empty, so the element layout does
            // not change.
            if (tenderDetail.getCardName()!=null)
                paymentXmlBuilder.append("<CardName>" + getEscapeString(tenderDetail.getCardName()) + "</CardName>");
            else
                paymentXmlBuilder.append("<CardName></CardName>");

            // Sensitive fields are encrypted with encryptWithoutEncoding when present. When
            // absent, a self-closing element is written instead.
            if (tenderDetail.getCardNo() != null)
                paymentXmlBuilder.append("<CardNumber>" + AESencyption.encryptWithoutEncoding(tenderDetail.getCardNo()) + "</CardNumber>");
            else
                paymentXmlBuilder.append("<CardNumber/>");
            paymentXmlBuilder.append("<InvoiceNumber></InvoiceNumber>");
            paymentXmlBuilder.append("<CustomerNumber>" + getEscapeString(customerId) + "</CustomerNumber>"); // customer
            if (tenderDetail.getCardCvvNo() != null)
                paymentXmlBuilder.append("<SecurityCode>" + AESencyption.encryptWithoutEncoding(tenderDetail.getCardCvvNo()) + "</SecurityCode>");
            else
                paymentXmlBuilder.append("<SecurityCode/>");

            // Only credit and debit cards send their expiry date here. Every other tender puts the
            // current date in this slot.
            if (tenderDetail.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetail.getTenderType() == IvendEnums.TenderType.DebitCard.getValue())
                paymentXmlBuilder.append("<ExpirationDate>" + tenderDetail.getCardExpDate() + "</ExpirationDate>");
            else
                paymentXmlBuilder.append("<ExpirationDate>" + tenderDetail.getCurrentDate() + "</ExpirationDate>");

            // BigDecimal.valueOf(...).toPlainString() keeps the amount out of scientific notation.
            // For example, 1.0E7 is written as 10000000.
            paymentXmlBuilder.append("<Amount>" + BigDecimal.valueOf(tenderDetail.getAmount()).toPlainString() + "</Amount>");

            if (tenderDetail.getTrack1Data() != null)
                paymentXmlBuilder.append("<Track1Data>" + AESencyption.encryptWithoutEncoding(tenderDetail.getTrack1Data()) + "</Track1Data>");
            else
                paymentXmlBuilder.append("<Track1Data/>");
            if (tenderDetail.getTrack2Data() != null)
                paymentXmlBuilder.append("<Track2Data>" + AESencyption.encryptWithoutEncoding(tenderDetail.getTrack2Data()) + "</Track2Data>");
            else
                paymentXmlBuilder.append("<Track2Data/>");
            paymentXmlBuilder.append("<State></State>");
            if (tenderDetail.getTrack3Data() != null)
                paymentXmlBuilder.append("<Track3Data>" + AESencyption.encryptWithoutEncoding(tenderDetail.getTrack3Data()) + "</Track3Data>");
            else
                paymentXmlBuilder.append("<Track3Data/>");
            paymentXmlBuilder.append("<TrackInformation></TrackInformation>");
            // Only a case-insensitive "Refund" or "Gift Certificate" changes the type. For gift
            // certificates the sign of the singleton transaction's gift certificate total decides:
            // a total of -5 gives Refund, while 0 or any positive total gives Authorize. All other
            // transaction types send Authorize.
            if (transactionType.equalsIgnoreCase("Refund"))
                paymentXmlBuilder.append("<AuthorizationType>Refund</AuthorizationType>");
            else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
                if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)
                    paymentXmlBuilder.append("<AuthorizationType>Refund</AuthorizationType>");
                else

                    paymentXmlBuilder.append("<AuthorizationType>Authorize</AuthorizationType>");
            } else {
                paymentXmlBuilder.append("<AuthorizationType>Authorize</AuthorizationType>");
            }
            paymentXmlBuilder.append("<OriginalReferenceNumber></OriginalReferenceNumber>");
            paymentXmlBuilder.append("<OriginalTranTimeStamp>" + tenderDetail.getCurrentDate() + "</OriginalTranTimeStamp>");
            paymentXmlBuilder.append("<OriginalUniqueIdentifier>" + tenderDetail.getCardOriginalRefNo() + "</OriginalUniqueIdentifier>");// same as UniqueIdentifier

            // For refunds the swipe flag is forced to false, whatever the tender recorded.
            if (transactionType.equalsIgnoreCase("Refund"))
                paymentXmlBuilder.append("<HasCardSwipe>false</HasCardSwipe>");
            else
                paymentXmlBuilder.append("<HasCardSwipe>" + tenderDetail.isHasCardSwipe() + "</HasCardSwipe>");

            paymentXmlBuilder.append("<Address></Address>");
            paymentXmlBuilder.append("<City></City>");
            paymentXmlBuilder.append("<ZipCode></ZipCode>");
            paymentXmlBuilder.append("<BankCode></BankCode>");
            // IsToBeVoided is true for refund requests and false for everything else.
            if (transactionType.equalsIgnoreCase("Refund"))
                paymentXmlBuilder.append("<IsToBeVoided>true</IsToBeVoided>");
            else
                paymentXmlBuilder.append("<IsToBeVoided>false</IsToBeVoided>");
            // For loyalty tenders the loyalty id is taken from the tender's cheque number field.
            if (tenderDetail.getTenderType() == IvendEnums.TenderType.Loyalty.getValue())
                paymentXmlBuilder.append("<LoyaltyId>" + tenderDetail.getChequeNo() + "</LoyaltyId>");
            else
                paymentXmlBuilder.append("<LoyaltyId></LoyaltyId>");

            // Gift certificates and store credit share this branch and the one below, sending the
            // escaped card id and number. Other tenders send empty elements.
            if (tenderDetail.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue() || tenderDetail.getTenderType() == IvendEnums.TenderType.StoreCredit.getValue()) {
                paymentXmlBuilder.append("<GiftCertificateId>" + getEscapeString(tenderDetail.getGiftCardId()) + "</GiftCertificateId>");
            } else {
                paymentXmlBuilder.append("<GiftCertificateId></GiftCertificateId>");
            }
            // The Double is concatenated directly, so it uses Double's default string form, unlike
            // Amount above.
            paymentXmlBuilder.append("<TransactionTotal>" + transactionTotal + "</TransactionTotal>");

            if (tenderDetail.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue() || tenderDetail.getTenderType() == IvendEnums.TenderType.StoreCredit.getValue()) {
                paymentXmlBuilder.append("<GiftCertificateNumber>" + getEscapeString(tenderDetail.getGiftCardNum()) + "</GiftCertificateNumber>");
            } else {
                paymentXmlBuilder.append("<GiftCertificateNumber></GiftCertificateNumber>");
            }
            paymentXmlBuilder.append("<POSId>" + posID + "</POSId>");
// Payment attributes are written only for Custom tenders with a non-empty list. A null or empty
// list omits the PaymentAttributes wrapper entirely. Each attribute becomes one
// TransactionPaymentAttribute carrying its key and the escaped text entered for it.
if (tenderDetail.getTenderType()==IvendEnums.TenderType.Custom.getValue())
{
    ArrayList<PaymentTypeAttribute> paymentTypeAttrList=tenderDetail.getPaymentTypeAttrList();

    if (paymentTypeAttrList!=null&&paymentTypeAttrList.size()>0) {
        paymentXmlBuilder.append("<PaymentAttributes>");
        //PAYMENT ATTRIBUTES if any

        for (int i = 0; i < paymentTypeAttrList.size(); i++) {


            paymentXmlBuilder.append("<TransactionPaymentAttribute>");
            paymentXmlBuilder.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");


            paymentXmlBuilder.append("<PaymentTypeAttributeKey>" + paymentTypeAttrList.get(i).getPaymentTypeAttributeKey() + "</PaymentTypeAttributeKey>");

            paymentXmlBuilder.append("<CustomInformation>" + getEscapeString(paymentTypeAttrList.get(i).getEditTextValue()) + "</CustomInformation>");
            paymentXmlBuilder.append("</TransactionPaymentAttribute>");

        }
        paymentXmlBuilder.append("</PaymentAttributes>");

    }

}

            // The account type is always the enum constant whose value is Others, written by its
            // name.
            paymentXmlBuilder.append("<AccountType>" + IvendEnums.AccountType.byOrdinal(IvendEnums.AccountType.Others.getValue()) + "</AccountType>");
            paymentXmlBuilder.append("</AuthorizePaymentRequest>");
        } catch (Exception exception) {
            Mylog.e(TAG, exception.getLocalizedMessage());
        }
        return paymentXmlBuilder.toString();
    }

    /**
     * Returns null when no stream comes back or when sending or parsing throws. Any exception is
     * logged and also written to the error log. The response stream is closed in the finally
     * block, and a failure to close is only logged.
     */
    public AuthorizePaymentResponse authorizePaymentFromServer(String xmlContent) {
        AuthorizePaymentResponse paymentResponse = null;
        InputStream responseStrm = null;
        try {
            // using method call from CommonWebService
            responseStrm = CommonWebServiceCall.getPostDataFromOrToServer(postURL, xmlContent, "POST", "AuthorizePayment");
            if (responseStrm != null) {

                AuthorizePaymentResponseXMLHandler authorizePaymentResponseXMLHandler = new AuthorizePaymentResponseXMLHandler();
                // The response is parsed as UTF-8 by a SAX handler, and the handler's collected
                // response becomes the result.
                Xml.parse(responseStrm, Xml.Encoding.UTF_8, authorizePaymentResponseXMLHandler);
                paymentResponse = authorizePaymentResponseXMLHandler.getPaymentResponse();
                Mylog.i(TAG, "AuthorizePayment= " + paymentResponse.toString());
            }
        } catch (Exception exception) {
            Mylog.e(TAG, exception.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in Authorizing Payment:- " + exception.getMessage());
        } finally {
            if (responseStrm != null) {
                try {
                    responseStrm.close();
                } catch (Exception closeException) {
                    Mylog.e(TAG, closeException.getLocalizedMessage());
                }
            }
        }
        return paymentResponse;
    }

    /**
     * Escapes the five XML special characters. The ampersand is replaced first so the entities
     * produced by later replacements are not escaped again: "<" becomes "&lt;", not "&amp;lt;".
     * Null and empty input give "".
     */
    public String getEscapeString(String value) {
        String escape = "";
        if (value != null && !value.equalsIgnoreCase("")) {
            escape = value.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");

        }

        return escape;
    }
}
