/*
 * Builds a CardEase XML request from fields filled in through setters, checks them in validate and
 * writes them with generateRequestXml onto an XMLWriter. Null and empty strings both count as
 * unset, and an unset optional field produces no element at all, so the document holds only what
 * was given. The DCC details, ICC tags and extended properties live in objects that the getters
 * hand out directly, so callers fill them in place. Calling validate before generateRequestXml
 * keeps a missing request type or amount from reaching the writer.
 */
package com.tellalix;

import com.tellalix.internal.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A CardEase XML request. The setters fill in the fields; validate checks that the fields the
 * request type needs are present, and generateRequestXml writes the request document.
 */
public class Request
{
    private RequestType m_requestType = null;
    private String m_subType = null;
    private boolean m_autoConfirm = false;
    private String m_softwareName = null;
    private String m_softwareVersion = null;
    private String m_terminalID = null;
    private String m_transactionKey = null;
    private String m_batchReference = null;
    private String m_machineReference = null;
    private String m_userReference = null;
    private String m_cardEaseReference = null;
    private String m_authCode = null;
    /**
     * One unit serves both Amount and AmountTip. checkAmount and the unit attributes in the XML
     * both read it, and it defaults to Minor.
     */
    private AmountUnit m_amountUnit = AmountUnit.Minor;
    private String m_amount = null;
    private String m_amountTip = null;
    private String m_currencyCode = null;
    private String m_pan = null;
    private String m_expiryDate = null;
    /**
     * Written as the format attribute of ExpiryDate, which appears only inside Manual, so it
     * matters only when a PAN is set.
     */
    private String m_expiryDateFormat = "yyMM";
    private String m_track2 = null;
    private boolean m_iccFallback = false;
    private boolean m_contactless = false;
    private String m_iccType = null;
    private String m_offlineDateTime = null;
    /**
     * Written as the format attribute of OfflineDateTime, and read only when m_offlineDateTime is
     * set.
     */
    private String m_offlineDateTimeFormat = null;
    private VoidReason m_voidReason = null;
    private VoiceReferralResult m_voiceReferralResult = null;
    /**
     * Created here and never replaced. It is written only when isSet finds a currency code, amount
     * or exchange rate.
     */
    private DCC m_dcc = new DCC();
    /**
     * Written in insertion order as ICCTag elements. A non-empty list on its own is enough to make
     * the ICC element appear.
     */
    private List<ICCTag> m_iccTags = new ArrayList<ICCTag>();
    private List<ExtendedProperty> m_extendedProperties = new ArrayList<ExtendedProperty>();

    public void addICCTag(ICCTag tag) { m_iccTags.add(tag); }
    public void addExtendedProperty(ExtendedProperty property) { m_extendedProperties.add(property); }

    public RequestType getRequestType() { return m_requestType; }
    /**
     * Returns the held DCC object itself, so setters called on it change what this request writes.
     */
    public DCC getDCC() { return m_dcc; }
    /**
     * Both lists are returned as held, so entries added through them are written just like those
     * added with addICCTag and addExtendedProperty.
     */
    public List<ICCTag> getICCTags() { return m_iccTags; }
    public List<ExtendedProperty> getExtendedProperties() { return m_extendedProperties; }
    public String getAmount() { return m_amount; }
    public String getCardEaseReference() { return m_cardEaseReference; }

    public void setRequestType(RequestType value) { m_requestType = value; }
    public void setSubType(String value) { m_subType = value; }
    public void setAutoConfirm(boolean value) { m_autoConfirm = value; }
    public void setSoftwareName(String value) { m_softwareName = value; }
    public void setSoftwareVersion(String value) { m_softwareVersion = value; }
    public void setTerminalID(String value) { m_terminalID = value; }
    public void setTransactionKey(String value) { m_transactionKey = value; }
    public void setBatchReference(String value) { m_batchReference = value; }
    public void setMachineReference(String value) { m_machineReference = value; }
    public void setUserReference(String value) { m_userReference = value; }
    public void setCardEaseReference(String value) { m_cardEaseReference = value; }
    public void setAuthCode(String value) { m_authCode = value; }
    public void setAmountUnit(AmountUnit value) { m_amountUnit = value; }
    public void setAmount(String value) { m_amount = value; }
    public void setAmountTip(String value) { m_amountTip = value; }
    public void setCurrencyCode(String value) { m_currencyCode = value; }
    public void setPAN(String value) { m_pan = value; }
    public void setExpiryDate(String value) { m_expiryDate = value; }
    public void setExpiryDateFormat(String value) { m_expiryDateFormat = value; }
    public void setTrack2(String value) { m_track2 = value; }
    public void setICCFallback(boolean value) { m_iccFallback = value; }
    public void setContactless(boolean value) { m_contactless = value; }
    public void setICCType(String value) { m_iccType = value; }
    public void setOfflineDateTime(String value) { m_offlineDateTime = value; }
    public void setOfflineDateTimeFormat(String value) { m_offlineDateTimeFormat = value; }
    public void setVoidReason(VoidReason value) { m_voidReason = value; }
    public void setVoiceReferralResult(VoiceReferralResult value) { m_voiceReferralResult = value; }

    /**
     * Null and the empty string are treated alike as unset by validate and by every optional
     * write.
     */
    private static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    /**
     * An unset amount passes here, because whether it is required is decided per request type in
     * validate.
     */
    private static void checkAmount(String name, String value, AmountUnit unit) throws CardEaseXMLRequestException
    {
        if (isEmpty(value))
        {
            return;
        }
        // Minor amounts are whole numbers of the smallest unit, major amounts may have a fraction.
        if (!value.matches(unit == AmountUnit.Minor ? "\\d+" : "\\d+(\\.\\d+)?"))
        {
            // For example, Minor accepts 1250 but rejects 12.50. Any other unit accepts 12.50 and
            // 12 but rejects "12.", ".5" and "-5", since the patterns allow no sign and no bare
            // point.
            throw new CardEaseXMLRequestException(name + " is not a valid " + unit + " amount: " + value);
        }
    }

    /**
     * Checks the fields the request type needs. Throws before anything is sent.
     */
    public void validate() throws CardEaseXMLRequestException
    {
        // The checks run in a fixed order and stop at the first failure, so each call reports only
        // one missing field.
        if (m_requestType == null)
        {
            throw new CardEaseXMLRequestException("No request type specified");
        }
        if (isEmpty(m_terminalID))
        {
            throw new CardEaseXMLRequestException("No terminal ID specified");
        }
        if (isEmpty(m_transactionKey))
        {
            throw new CardEaseXMLRequestException("No transaction key specified");
        }
        // Both are required because the Software element writes the version as an attribute and
        // the name as its text.
        if (isEmpty(m_softwareName) || isEmpty(m_softwareVersion))
        {
            throw new CardEaseXMLRequestException("No software name or version specified");
        }
        checkAmount("Amount", m_amount, m_amountUnit);
        // The tip is checked against the same unit as the main amount, since there is one unit
        // field for both.
        checkAmount("AmountTip", m_amountTip, m_amountUnit);
        switch (m_requestType)
        {
            // These four types need an amount of their own. A CardEase reference does not replace
            // it.
            case Auth:
            case PreAuth:
            case Offline:
            case Recurring:
                if (isEmpty(m_amount))
                {
                    throw new CardEaseXMLRequestException("No amount specified");
                }
                break;
            // A refund passes with either an amount or a CardEase reference, and fails only when
            // both are unset.
            case Refund:
                if (isEmpty(m_amount) && isEmpty(m_cardEaseReference))
                {
                    throw new CardEaseXMLRequestException("No amount or CardEase reference specified");
                }
                break;
            // These types need a CardEase reference and leave the amount optional.
            case Conf:
            case PartialConfirm:
            case Void:
            case VoiceReferralNotification:
                if (isEmpty(m_cardEaseReference))
                {
                    throw new CardEaseXMLRequestException("No CardEase reference specified");
                }
                break;
            // Any other request type gets only the common checks above.
            default:
                break;
        }
        // This runs after the switch, so a VoiceReferralNotification needs both a CardEase
        // reference and a result, and the reference is checked first.
        if (m_requestType == RequestType.VoiceReferralNotification && m_voiceReferralResult == null)
        {
            throw new CardEaseXMLRequestException("No voice referral result specified");
        }
    }

    /**
     * Writes nothing for a null or empty value. This is how every optional field without
     * attributes stays out of the document.
     */
    private static void element(XMLWriter writer, String name, String value) throws IOException
    {
        if (!isEmpty(value))
        {
            writer.writeElementString(name, value);
        }
    }

    /**
     * Writes the request document and flushes the writer.
     */
    public void generateRequestXml(XMLWriter writer) throws CardEaseXMLRequestException
    {
        try
        {
            writer.writeStartDocument();
            // The root element carries fixed type and version attributes that name the request
            // format.
            writer.writeStartElement("Request");
            writer.writeAttributeString("type", "CardEaseXML");
            writer.writeAttributeString("version", "1.0.0");

            writer.writeStartElement("TransactionDetails");
            writer.writeStartElement("MessageType");
            // autoconfirm is always written, as true or false, while subtype is added only when
            // set.
            writer.writeAttributeString("autoconfirm", Boolean.toString(m_autoConfirm));
            if (!isEmpty(m_subType))
            {
                writer.writeAttributeString("subtype", m_subType);
            }
            // m_requestType must already be set, because it is written through toString with no
            // null check. This method expects validate to have passed.
            writer.writeString(m_requestType.toString());
            writer.writeEndElement();
            // Amount and AmountTip are written by hand rather than through element because they
            // carry the shared unit attribute.
            if (!isEmpty(m_amount))
            {
                writer.writeStartElement("Amount");
                writer.writeAttributeString("unit", m_amountUnit.toString());
                writer.writeString(m_amount);
                writer.writeEndElement();
            }
            if (!isEmpty(m_amountTip))
            {
                writer.writeStartElement("AmountTip");
                writer.writeAttributeString("unit", m_amountUnit.toString());
                writer.writeString(m_amountTip);
                writer.writeEndElement();
            }
            element(writer, "CurrencyCode", m_currencyCode);
            element(writer, "UserReference", m_userReference);
            element(writer, "CardEaseReference", m_cardEaseReference);
            element(writer, "AuthCode", m_authCode);
            // Enum values go out by name, so VoidReason.CustomerCancelled becomes the text
            // CustomerCancelled. A null enum becomes null, which element then skips.
            element(writer, "VoidReason", m_voidReason == null ? null : m_voidReason.name());
            element(writer, "VoiceReferralResult", m_voiceReferralResult == null ? null : m_voiceReferralResult.name());
            if (!isEmpty(m_offlineDateTime))
            {
                writer.writeStartElement("OfflineDateTime");
                writer.writeAttributeString("format", m_offlineDateTimeFormat);
                writer.writeString(m_offlineDateTime);
                writer.writeEndElement();
            }
            // DCC sits inside TransactionDetails. A DCC holding only a margin rate or a tip
            // reports isSet as false, so nothing is written for it.
            if (m_dcc != null && m_dcc.isSet())
            {
                writer.writeStartElement("DCC");
                element(writer, "CurrencyCode", m_dcc.getCurrencyCode());
                if (!isEmpty(m_dcc.getAmount()))
                {
                    writer.writeStartElement("Amount");
                    // The DCC amount uses the DCC object's own unit, which can differ from the
                    // request's. The DCC tip goes through element as plain text with no unit.
                    writer.writeAttributeString("unit", m_dcc.getAmountUnit().toString());
                    writer.writeString(m_dcc.getAmount());
                    writer.writeEndElement();
                }
                element(writer, "AmountTip", m_dcc.getAmountTip());
                element(writer, "ExchangeRate", m_dcc.getExchangeRate());
                element(writer, "MarginRate", m_dcc.getMarginRate());
                writer.writeEndElement();
            }
            // Closes TransactionDetails.
            writer.writeEndElement();

            // TerminalID and TransactionKey go through element, so empty values would be dropped.
            // validate rejects empty values for both before this point.
            writer.writeStartElement("TerminalDetails");
            element(writer, "TerminalID", m_terminalID);
            element(writer, "TransactionKey", m_transactionKey);
            // Software is always written, with the version as an attribute and the name as text.
            writer.writeStartElement("Software");
            writer.writeAttributeString("version", m_softwareVersion);
            writer.writeString(m_softwareName);
            writer.writeEndElement();
            element(writer, "BatchReference", m_batchReference);
            element(writer, "MachineReference", m_machineReference);
            writer.writeEndElement();

            writer.writeStartElement("CardDetails");
            // Manual is written only when a PAN is set, so an expiry date without a PAN is dropped
            // along with it.
            if (!isEmpty(m_pan))
            {
                writer.writeStartElement("Manual");
                element(writer, "PAN", m_pan);
                if (!isEmpty(m_expiryDate))
                {
                    writer.writeStartElement("ExpiryDate");
                    writer.writeAttributeString("format", m_expiryDateFormat);
                    writer.writeString(m_expiryDate);
                    writer.writeEndElement();
                }
                writer.writeEndElement();
            }
            // Track2 is written independently of the Manual block, so a request can carry both.
            element(writer, "Track2", m_track2);
            // ICC appears when there are tags or when fallback or contactless is set. For example,
            // fallback with no tags still writes an empty ICC element with fallback="true".
            if (!m_iccTags.isEmpty() || m_iccFallback || m_contactless)
            {
                writer.writeStartElement("ICC");
                if (!isEmpty(m_iccType))
                {
                    writer.writeAttributeString("type", m_iccType);
                }
                // Once ICC is written, both flags are always present as true or false, while type
                // is written only when set.
                writer.writeAttributeString("fallback", Boolean.toString(m_iccFallback));
                writer.writeAttributeString("contactless", Boolean.toString(m_contactless));
                for (ICCTag tag : m_iccTags)
                {
                    writer.writeStartElement("ICCTag");
                    writer.writeAttributeString("tagid", tag.getID());
                    // Each tag's value type goes out by enum name, for example AsciiHex.
                    writer.writeAttributeString("type", tag.getType().name());
                    writer.writeString(tag.getValue());
                    writer.writeEndElement();
                }
                writer.writeEndElement();
            }
            writer.writeEndElement();

            // The list element is left out entirely when there are no properties, rather than
            // written empty.
            if (!m_extendedProperties.isEmpty())
            {
                writer.writeStartElement("ExtendedPropertyList");
                for (ExtendedProperty property : m_extendedProperties)
                {
                    writer.writeStartElement("ExtendedProperty");
                    writer.writeAttributeString("name", property.getName());
                    writer.writeString(property.getValue());
                    writer.writeEndElement();
                }
                writer.writeEndElement();
            }
            // The writer is flushed only after the whole document has been closed, and only when
            // no write failed.
            writer.writeEndDocument();
            writer.flush();
        }
        catch (IOException e)
        {
            // Any IOException from the writer becomes a CardEaseXMLRequestException with the
            // original as its cause. Output written before the failure may already be in the
            // writer.
            throw new CardEaseXMLRequestException("Unable to write request XML", e);
        }
    }
}
