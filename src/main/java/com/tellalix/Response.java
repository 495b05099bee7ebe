/*
 * Reads a CardEase XML response string into fields. The text is parsed with the JDK DOM parser and
 * the root must be named Response. Values are then copied from the TransactionDetails, Result and
 * CardDetails sections through the child, text and attribute helpers, which return null for
 * anything missing, so an absent section leaves its fields null. ICC tags, extended properties and
 * errors are gathered from anywhere under the root, and unknown enum codes surface as
 * CardEaseXMLResponseException.
 */
package com.tellalix;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A CardEase XML response, read by parseResponseXML. Fields the server left out stay null.
 */
public class Response
{
    /**
     * Starts as Empty, and stays Empty when the Result section or its ResultCode is missing or
     * blank.
     */
    private ResultCode m_resultCode = ResultCode.Empty;
    private String m_cardEaseReference = null;
    private String m_authCode = null;
    private String m_localDateTime = null;
    private String m_localDateTimeFormat = null;
    private String m_utc = null;
    private String m_amountOnlineApproved = null;
    private AuthorisationEntity m_authorisationEntity = null;
    private String m_voiceReferralTelephoneNumber = null;
    private String m_userReference = null;
    private String m_pan = null;
    private String m_expiryDate = null;
    private String m_expiryDateFormat = null;
    private String m_cardScheme = null;
    private String m_cardHash = null;
    private String m_cardReference = null;
    private String m_issueNumber = null;
    /**
     * The three lists are filled by appending, so a second parse on the same object adds to the
     * entries from the first.
     */
    private List<ICCTag> m_iccTags = new ArrayList<ICCTag>();
    private List<ExtendedProperty> m_extendedProperties = new ArrayList<ExtendedProperty>();
    private List<Error> m_errors = new ArrayList<Error>();

    /**
     * Returns the first direct child element with the given name. It returns null when there is no
     * such child or when the parent is null, which lets a missing section pass null down without
     * extra checks. Deeper descendants are not searched.
     */
    private static Element child(Element parent, String name)
    {
        if (parent == null)
        {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && node.getNodeName().equals(name))
            {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * Returns the child's text, including text of nested elements, trimmed; for example " 0123 "
     * gives "0123". A missing child gives null, but an empty element gives an empty string.
     */
    private static String text(Element parent, String name)
    {
        Element element = child(parent, name);
        return element == null ? null : element.getTextContent().trim();
    }

    /**
     * Null when either the child or the attribute is missing. The hasAttribute check is needed
     * because getAttribute returns an empty string for an absent attribute.
     */
    private static String attribute(Element parent, String name, String attribute)
    {
        Element element = child(parent, name);
        return element == null || !element.hasAttribute(attribute) ? null : element.getAttribute(attribute);
    }

    /**
     * Parses the response document. A document that is not a CardEase XML response throws.
     */
    public void parseResponseXML(String xml) throws CardEaseXMLResponseException
    {
        Element root;
        try
        {
            // A new factory is made per call, with DOCTYPE declarations rejected when the parser
            // supports that feature. When it does not, parsing goes ahead without it.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e)
            {
                // parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The string is handed to the parser as UTF-8 bytes. Any failure here, including
            // malformed XML, is wrapped with its cause.
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            root = document.getDocumentElement();
        }
        catch (Exception e)
        {
            throw new CardEaseXMLResponseException("Unable to parse response XML", e);
        }
        // Only the root name is checked. A well-formed document with another root is rejected
        // before any field is touched.
        if (!"Response".equals(root.getNodeName()))
        {
            throw new CardEaseXMLResponseException("Unexpected response element: " + root.getNodeName());
        }
        // Only IllegalArgumentException, which the enum parse methods throw for unknown codes, is
        // converted here. Fields are assigned in order, so after such a failure the fields read
        // earlier hold their new values and later ones keep their previous values.
        try
        {
            Element details = child(root, "TransactionDetails");
            m_cardEaseReference = text(details, "CardEaseReference");
            m_localDateTime = text(details, "LocalDateTime");
            m_localDateTimeFormat = attribute(details, "LocalDateTime", "format");
            m_utc = text(details, "UTC");
            m_amountOnlineApproved = text(details, "AmountOnlineApproved");
            m_userReference = text(details, "UserReference");

            Element result = child(root, "Result");
            String code = text(result, "ResultCode");
            // A missing or blank ResultCode maps to Empty without going through parse. Matching
            // ignores case, so "approved" gives Approved, while an unknown word throws.
            m_resultCode = code == null || code.length() == 0 ? ResultCode.Empty : ResultCode.parse(code);
            m_authCode = text(result, "AuthCode");
            String entity = text(result, "AuthorisationEntity");
            // Unlike the result code, a missing AuthorisationEntity stays null, and an empty one
            // is still passed to parse.
            m_authorisationEntity = entity == null ? null : AuthorisationEntity.parse(entity);
            m_voiceReferralTelephoneNumber = text(result, "VoiceReferralTelephoneNumber");

            Element card = child(root, "CardDetails");
            m_pan = text(card, "PAN");
            m_expiryDate = text(card, "ExpiryDate");
            m_expiryDateFormat = attribute(card, "ExpiryDate", "format");
            m_cardScheme = text(card, "CardScheme");
            m_cardHash = text(card, "CardHash");
            m_cardReference = text(card, "CardReference");
            m_issueNumber = text(card, "IssueNumber");

            // getElementsByTagName searches the whole tree in document order, so ICCTag elements
            // are collected whatever section they sit in.
            NodeList tags = root.getElementsByTagName("ICCTag");
            for (int i = 0; i < tags.getLength(); i++)
            {
                Element tag = (Element) tags.item(i);
                String type = tag.getAttribute("type");
                // A missing or empty type attribute falls back to AsciiHex, since getAttribute
                // then returns an empty string. The tag's value text is kept untrimmed.
                m_iccTags.add(new ICCTag(tag.getAttribute("tagid"),
                        type.length() == 0 ? ICCTagValueType.AsciiHex : ICCTagValueType.parse(type), tag.getTextContent()));
            }
            NodeList properties = root.getElementsByTagName("ExtendedProperty");
            for (int i = 0; i < properties.getLength(); i++)
            {
                Element property = (Element) properties.item(i);
                // Property values keep their text as is, without the trimming that text applies. A
                // missing name attribute becomes an empty string.
                m_extendedProperties.add(new ExtendedProperty(property.getAttribute("name"), property.getTextContent()));
            }
            NodeList errors = root.getElementsByTagName("Error");
            for (int i = 0; i < errors.getLength(); i++)
            {
                Element error = (Element) errors.item(i);
                // Each Error element supplies its code attribute and its text as the message. An
                // Error without a code gets an empty code string.
                m_errors.add(new Error(error.getAttribute("code"), error.getTextContent()));
            }
        }
        catch (IllegalArgumentException e)
        {
            throw new CardEaseXMLResponseException("Invalid value in response: " + e.getMessage(), e);
        }
    }

    public ResultCode getResultCode() { return m_resultCode; }
    public String getCardEaseReference() { return m_cardEaseReference; }
    public String getAuthCode() { return m_authCode; }
    public String getLocalDateTime() { return m_localDateTime; }
    public String getLocalDateTimeFormat() { return m_localDateTimeFormat; }
    public String getUTC() { return m_utc; }
    public String getAmountOnlineApproved() { return m_amountOnlineApproved; }
    public AuthorisationEntity getAuthorisationEntity() { return m_authorisationEntity; }
    public String getVoiceReferralTelephoneNumber() { return m_voiceReferralTelephoneNumber; }
    public String getUserReference() { return m_userReference; }
    public String getPAN() { return m_pan; }
    public String getExpiryDate() { return m_expiryDate; }
    public String getExpiryDateFormat() { return m_expiryDateFormat; }
    public String getCardScheme() { return m_cardScheme; }
    public String getCardHash() { return m_cardHash; }
    public String getCardReference() { return m_cardReference; }
    public String getIssueNumber() { return m_issueNumber; }
    /**
     * The lists are returned as held, so changes made through them show in later calls.
     */
    public List<ICCTag> getICCTags() { return m_iccTags; }
    public List<ExtendedProperty> getExtendedProperties() { return m_extendedProperties; }
    public List<Error> getErrors() { return m_errors; }
}
