/*
 * Builds the lines of a payment receipt from a Transaction and formats them as text, either in
 * default wording or through an optional IReceiptTextManager. The static factory compares the
 * acquirer and provider ids against each receipt subclass's constants and picks the matching
 * subclass; if none matches, it uses this class. The main constructor parses any item elements
 * from the auth code, builds the default texts, then fills fieldsByKey and recommendedOrder in one
 * pass. Formatting walks recommendedOrder, looks up each field, resolves its label and value, and
 * adds a copy legend at the end. Instances cross process boundaries as Parcelables.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tellalix.ICCTag;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReceiptData implements Parcelable {
	/**
	 * The receipt texts, taken from values, that a text manager may replace with its own wording.
	 * Several texts are left out, such as VISA CONTACTLESS, the signature prompt and the copy
	 * legends.
	 */
	private ArrayList<String> knownValues;
	/**
	 * Keys of fieldsByKey in print order. A field can be stored without being listed here, as the
	 * currency is.
	 */
	ArrayList<String> recommendedOrder;
	CardEaseMobileProperties properties;
	Transaction transactionData;
	/**
	 * Receipt fields keyed by strings such as "cem.receipt.authcode". The formatting methods read
	 * only the keys that appear in recommendedOrder.
	 */
	HashMap<String, ReceiptField> fieldsByKey;
	/**
	 * Each constant serves two roles: it is a lookup key into values and also that entry's default
	 * text.
	 */
	final String saleType = "SALE";
	final String refundType = "REFUND";
	final String cashType = "CASH";
	final String chequeType = "CHEQUE";
	final String swipeType = "SWIPE";
	final String contactlessType = "CONTACTLESS";
	final String visaContactlessType = "VISA CONTACTLESS";
	final String iccType = "ICC";
	final String noCardholderVerification = "NO CARDHOLDER VERIFICATION";
	final String pinAndSignatureVerified = "PIN & SIGNATURE VERIFIED";
	final String pinVerified = "PIN VERIFIED";
	final String signatureVerified = "SIGNATURE VERIFIED";
	final String consumerDeviceVerification = "CONSUMER DEVICE VERIFICATION";
	final String approved = "APPROVED";
	final String partialApproval = "***PARTIAL APPROVAL***";
	final String declined = "DECLINED";
	final String retentionReminder = "Please retain for your records";
	final String pleaseSignBelow = "Please sign below";
	final String customerCopy = "Customer Copy";
	final String merchantCopy = "Merchant Copy";
	/**
	 * Maps each text constant to the text actually placed on the receipt; built by createValues,
	 * which a subclass can override.
	 */
	HashMap<String, String> values;
	HashMap<String, ICCTag> emvTags;
	/**
	 * Maps the id attribute of each item element in the auth code to the element's text; it stays
	 * null when there is no auth code.
	 */
	HashMap<String, String> emvTagsById;
	MerchantAccount schemeMatch;

	public static final Creator<ReceiptData> CREATOR = new Creator<ReceiptData>() {
		@Override
		public ReceiptData createFromParcel(Parcel source) {
			return new ReceiptData(source);
		}

		@Override
		public ReceiptData[] newArray(int size) {
			return new ReceiptData[size];
		}
	};

	/**
	 * Reads the parts in the same order writeToParcel wrote them: the order list, the transaction,
	 * a field count, then the key and field pairs. The texts are rebuilt instead of being read
	 * back.
	 */
	protected ReceiptData(Parcel in) {
		recommendedOrder = new ArrayList<>();
		in.readList(recommendedOrder, null);
		transactionData = in.readParcelable(Transaction.class.getClassLoader());
		fieldsByKey = new HashMap<>();
		// The count written first tells the loop how many key and field pairs follow.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			String key = in.readString();
			ReceiptField value = in.readParcelable(ReceiptField.class
					.getClassLoader());
			fieldsByKey.put(key, value);
		}
		// Must run before buildKnownValues, which reads from values.
		values = createValues();
		knownValues = buildKnownValues();
	}

	ReceiptData(Transaction data) {
		properties = CardEaseMobileProperties.fetch();
		fieldsByKey = new HashMap<>();
		emvTags = new HashMap<>();
		transactionData = data;
		// A parse failure is only logged. Construction carries on and keeps any tag entries
		// already read.
		try {
			parseAdditionalReceiptData();
		} catch (XmlPullParserException xpe) {
			Log.d("ReceiptData", "Failed to parse additional receipt data");
		} catch (IOException e) {
			Log.d("ReceiptData", "Failed to parse additional receipt data");
		}
		// The order matters. values must exist before knownValues is built from it, and
		// populateReceiptData runs last because it reads values, properties and recommendedOrder.
		values = createValues();
		knownValues = buildKnownValues();
		recommendedOrder = new ArrayList<>();
		populateReceiptData(data);
	}

	/**
	 * Reads each text through values rather than using the constant directly, so that texts from
	 * an overriding createValues are the ones a text manager gets to replace.
	 */
	private ArrayList<String> buildKnownValues() {
		ArrayList<String> knownValues = new ArrayList<>();
		knownValues.add(values.get(cashType));
		knownValues.add(values.get(chequeType));
		knownValues.add(values.get(swipeType));
		knownValues.add(values.get(iccType));
		knownValues.add(values.get(contactlessType));
		knownValues.add(values.get(saleType));
		knownValues.add(values.get(refundType));
		knownValues.add(values.get(noCardholderVerification));
		knownValues.add(values.get(pinAndSignatureVerified));
		knownValues.add(values.get(pinVerified));
		knownValues.add(values.get(signatureVerified));
		knownValues.add(values.get(consumerDeviceVerification));
		knownValues.add(values.get(approved));
		knownValues.add(values.get(partialApproval));
		knownValues.add(values.get(declined));
		knownValues.add(values.get(retentionReminder));
		return knownValues;
	}

	// Picks the receipt format matching the configured or looked-up acquirer and provider.
	static ReceiptData createReceiptData(Transaction data) {
		CardEaseMobileProperties configuration = CardEaseMobileProperties
				.fetch();
		String acquirer;
		String provider;
		// The test overrides apply only when both are set. If only one is set, the ids come from
		// the merchant account selected by application id and PAN.
		if (configuration.getTestReceiptAcquirerOverride() != null && configuration.getTestReceiptProviderOverride() != null) {
			acquirer = configuration.getTestReceiptAcquirerOverride();
			provider = configuration.getTestReceiptProviderOverride();
		} else {
			MerchantAccount activeAccount = configuration.getMerchantAccounts()
					.selectMerchantAccount(data.getApplicationId(), data.getPan());
			acquirer = activeAccount.getAcquirer().getAcquirerId();
			provider = activeAccount.getProvider().getId();
		}
		// Comparisons ignore case, and the branches are checked in order, so the first subclass
		// whose pair of ids matches is the one built.
		if ((acquirer.equalsIgnoreCase(VisaReceiptData.guidSecondary) && provider
				.equalsIgnoreCase(VisaReceiptData.guidSecondaryAlt))
				|| (acquirer.equalsIgnoreCase(VisaReceiptData.guidPrimary) && provider
						.equalsIgnoreCase(VisaReceiptData.guidPrimaryAlt))) {
			return new VisaReceiptData(data);
		} else if ((acquirer.equalsIgnoreCase(MastercardReceiptData.guidPrimaryAlt) && provider
				.equalsIgnoreCase(MastercardReceiptData.guidSecondaryAlt))
				|| (acquirer.equalsIgnoreCase(MastercardReceiptData.guidPrimary) && provider
						.equalsIgnoreCase(MastercardReceiptData.guidSecondary))) {
			return new MastercardReceiptData(data);
		} else if ((acquirer
				.equalsIgnoreCase(SwipeReceiptFormat.secondaryGuid) && provider
				.equalsIgnoreCase(SwipeReceiptFormat.secondaryProfile))
				|| (acquirer
						.equalsIgnoreCase(SwipeReceiptFormat.primaryGuid) && provider
						.equalsIgnoreCase(SwipeReceiptFormat.primaryProfile))) {
			return new SwipeReceiptFormat(data);
		} else if ((acquirer
				.equalsIgnoreCase(DiscoverReceiptData.guidSecondary) && provider
				.equalsIgnoreCase(DiscoverReceiptData.guidSecondaryAlt))
				|| (acquirer
						.equalsIgnoreCase(DiscoverReceiptData.guidPrimary) && provider
						.equalsIgnoreCase(DiscoverReceiptData.guidPrimaryAlt))) {
			return new DiscoverReceiptData(data);
		} else if ((acquirer.equalsIgnoreCase(JcbReceiptData.guidPrimaryAlt) && provider
				.equalsIgnoreCase(JcbReceiptData.guidSecondaryAlt))
				|| (acquirer
						.equalsIgnoreCase(JcbReceiptData.guidPrimary) && provider
						.equalsIgnoreCase(JcbReceiptData.guidSecondary))) {
			return new JcbReceiptData(data);
		} else if ((acquirer
				.equalsIgnoreCase(IccReceiptFormat.secondaryGuid) && provider
				.equalsIgnoreCase(IccReceiptFormat.secondaryProfile))
				|| (acquirer.equalsIgnoreCase(IccReceiptFormat.primaryGuid) && provider
						.equalsIgnoreCase(IccReceiptFormat.primaryProfile))) {
			return new IccReceiptFormat(data);
		} else {
			// Any other acquirer and provider pair gets the default format.
			return new ReceiptData(data);
		}
	}

	/**
	 * Copies the attributes of the current start tag into a map from attribute name to value; if a
	 * name repeats, the later value replaces the earlier one.
	 */
	HashMap<String, String> getAttributeMap(XmlPullParser xpp) {
		HashMap<String, String> attributeMap = new HashMap<>();
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			attributeMap.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
		}
		return attributeMap;
	}

	/**
	 * Each text maps to itself. An override can supply different receipt wording while the lookup
	 * keys stay the same.
	 */
	protected HashMap<String, String> createValues() {
		HashMap<String, String> values = new HashMap<>();
		values.put(saleType, saleType);
		values.put(refundType, refundType);
		values.put(cashType, cashType);
		values.put(chequeType, chequeType);
		values.put(swipeType, swipeType);
		values.put(contactlessType, contactlessType);
		values.put(visaContactlessType, visaContactlessType);
		values.put(iccType, iccType);
		values.put(noCardholderVerification, noCardholderVerification);
		values.put(pinAndSignatureVerified, pinAndSignatureVerified);
		values.put(pinVerified, pinVerified);
		values.put(signatureVerified, signatureVerified);
		values.put(consumerDeviceVerification, consumerDeviceVerification);
		values.put(approved, approved);
		values.put(partialApproval, partialApproval);
		values.put(declined, declined);
		values.put(retentionReminder, retentionReminder);
		values.put(pleaseSignBelow, pleaseSignBelow);
		values.put(merchantCopy, merchantCopy);
		values.put(customerCopy, customerCopy);
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the live map, not a copy, so any change made through it changes this receipt.
	 */
	public Map<String, ReceiptField> getAllFields() {
		return this.fieldsByKey;
	}

	// A text manager's label is used for the fields it knows, even when it is null.
	protected String getLabelForField(ReceiptField field, String key,
			IReceiptTextManager textHandler) {
		if (textHandler != null) {
			if (key.equals("cem.receipt.maskedcardnumber")) {
				return textHandler.getCardText();
			} else if (key.equals("cem.receipt.pansequencenumber")) {
				return textHandler.getPanSequenceNoText();
			} else if (key.equals("cem.receipt.gratuity")) {
				return textHandler.getGratuityText();
			} else if (key.equals("cem.receipt.transcationtotal")) {
				return textHandler.getTotalText();
			} else if (key.equals("cem.receipt.transcationavailableofflinespendingamount")) {
				return textHandler.getAvailableOfflineSpendingAmountText();
			} else if (key.equals("cem.receipt.partialamountauthorised")) {
				return textHandler.getPartialAmountAuthorisedText();
			} else if (key.equals("cem.receipt.authcode")) {
				return textHandler.getAuthCodeText();
			} else if (key.equals("cem.receipt.cereference")) {
				return textHandler.getReferenceText();
			} else if (key.equals("cem.receipt.merchantnumber")) {
				return textHandler.getMerchantText();
			}
		}

		return field.getLabel();
	}

	/**
	 * Builds a new map holding every field marked Mandatory; the order of the result follows
	 * HashMap order, not recommendedOrder.
	 */
	public Map<String, ReceiptField> getMandatoryFields() {
		HashMap<String, ReceiptField> mandatoryFields = new HashMap<>();
		Enumeration<String> fieldEnumerator = Collections
				.enumeration(fieldsByKey.keySet());
		while (fieldEnumerator.hasMoreElements()) {
			String fieldKey = fieldEnumerator.nextElement();
			ReceiptField field = fieldsByKey.get(fieldKey);
			if (field.getInclusion() == ReceiptFieldInclusion.Mandatory) {
				mandatoryFields.put(fieldKey, field);
			}
		}
		return mandatoryFields;
	}

	/**
	 * Same as getMandatoryFields, but keeps the fields marked Optional.
	 */
	public Map<String, ReceiptField> getOptionalFields() {
		HashMap<String, ReceiptField> optionalFields = new HashMap<>();
		Enumeration<String> fieldEnumerator = Collections
				.enumeration(fieldsByKey.keySet());
		while (fieldEnumerator.hasMoreElements()) {
			String fieldKey = fieldEnumerator.nextElement();
			ReceiptField field = fieldsByKey.get(fieldKey);
			if (field.getInclusion() == ReceiptFieldInclusion.Optional) {
				optionalFields.put(fieldKey, field);
			}
		}
		return optionalFields;
	}

	public String getPreformattedReceiptText(IReceiptTextManager textHandler,
			boolean merchantCopy) {
		String receiptText = "";
		// Only keys in recommendedOrder are printed, and the offline spending amount is left off
		// the merchant copy.
		for (String key : recommendedOrder) {
			if (key.equals("cem.receipt.transcationavailableofflinespendingamount") && merchantCopy) {
				continue;
			}
			ReceiptField field = fieldsByKey.get(key);
			String value = getValueForField(field, key, textHandler);
			String label = getLabelForField(field, key, textHandler);
			// With no label the value stands alone on its line; otherwise the line reads, for
			// example, "Total: X10.00".
			if (label == null) {
				receiptText += value + "\n";
			} else {
				receiptText += label + ": " + value + "\n";
			}
		}
		// The copy legend always ends the text, followed by one blank line.
		receiptText += getReceiptLegend(textHandler, merchantCopy) + "\n\n";
		return receiptText;
	}

	/**
	 * Uses default wording and labels for every line.
	 */
	public String getPreformattedReceiptText(boolean merchantCopy) {
		return getPreformattedReceiptText(null, merchantCopy);
	}

	protected String getPreformattedSignatureLine(
			IReceiptTextManager textHandler, boolean merchantCopy) {
		String signatureLine = "";
		String prompt = null;
		if (textHandler != null) {
			prompt = textHandler.getPleaseSignBelowText();
		}
		if (prompt == null) {
			prompt = values.get(pleaseSignBelow);
		}
		// The prompt comes from the text manager when it gives one, else from values, and is
		// upper-cased using the default locale.
		prompt = prompt.toUpperCase(Locale.getDefault());
		signatureLine += prompt + "\n";
		// Four newlines leave blank space for the signature above the dotted line.
		signatureLine += "\n\n\n\n.............................\n";
		return signatureLine;
	}

	/**
	 * Builds a new map from each tag's ID to its value on every call; the map is empty when
	 * emvTags is null.
	 */
	public HashMap<String, String> getReceiptEmvTags() {
		HashMap<String, String> returnTags = new HashMap<>();
		if (emvTags != null) {
			for (ICCTag tag : emvTags.values()) {
				returnTags.put(tag.getID(), tag.getValue());
			}
			return returnTags;
		}
		return returnTags;
	}

	protected String getReceiptLegend(IReceiptTextManager textHandler,
			boolean merchantCopy) {
		// The parameter merchantCopy hides the field of the same name, so this.merchantCopy is
		// needed to reach the constant.
		String legend = values.get(merchantCopy ? this.merchantCopy : customerCopy);
		if (textHandler != null) {
			if (merchantCopy) {
				// Text from the text manager replaces the default only when it is neither null nor
				// empty.
				if (textHandler.getMerchantCopyText() != null
						&& !textHandler.getMerchantCopyText().isEmpty()) {
					legend = textHandler.getMerchantCopyText();
				}
			} else {
				if (textHandler.getCustomerCopyText() != null
						&& !textHandler.getCustomerCopyText().isEmpty()) {
					legend = textHandler.getCustomerCopyText();
				}
			}
		}
		return legend;
	}

	public ArrayList<String> getRecommendedOrder() {
		return recommendedOrder;
	}

	// Known values are translated by the text manager; amount fields get the currency prefix.
	protected String getValueForField(ReceiptField field, String key,
			IReceiptTextManager textHandler) {
		String textualValue = null;
		// Translation is tried only when the field's value is one of the known texts. SWIPE and
		// ICC are known but have no branch, so they keep their own value.
		if (textHandler != null && knownValues.contains(field.getValue())) {
			String value = field.getValue();
			if (value.equals(values.get(cashType))) {
				textualValue = textHandler.getCashText();
			} else if (value.equals(values.get(chequeType))) {
				textualValue = textHandler.getChequeText();
			} else if (value.equals(values.get(contactlessType))) {
				textualValue = textHandler.getContactlessText();
			} else if (value.equals(values.get(saleType))) {
				textualValue = textHandler.getSaleText();
			} else if (value.equals(values.get(refundType))) {
				textualValue = textHandler.getRefundText();
			} else if (value.equals(values.get(pinAndSignatureVerified))) {
				textualValue = textHandler.getPINAndSignatureVerifiedText();
			} else if (value.equals(values.get(pinVerified))) {
				textualValue = textHandler.getPINVerifiedText();
			} else if (value.equals(values.get(signatureVerified))) {
				textualValue = textHandler.getSignatureVerifiedText();
			} else if (value.equals(values.get(consumerDeviceVerification))) {
				textualValue = textHandler.getConsumerDeviceVerificationText();
			} else if (value.equals(values.get(noCardholderVerification))) {
				textualValue = textHandler.getNoCardholderVerificationText();
			} else if (value.equals(values.get(approved))) {
				textualValue = textHandler.getApprovedText();
			} else if (value.equals(values.get(partialApproval))) {
				textualValue = textHandler.getPartialApprovalText();
			} else if (value.equals(values.get(declined))) {
				textualValue = textHandler.getDeclinedText();
			} else if (value.equals(values.get(retentionReminder))) {
				textualValue = textHandler.getRetentionReminderString();
			}
		}
		// Also covers a text manager that returns null for a known value.
		if (textualValue == null) {
			textualValue = field.getValue();
		}
		// The four amount keys get the currency character code prefixed to them, so a value of
		// "10.00" with code "X" becomes "X10.00".
		if (key.equals("cem.receipt.transcationtotal")
				|| key.equals("cem.receipt.transcationavailableofflinespendingamount")
				|| key.equals("cem.receipt.partialamountauthorised")
				|| key.equals("cem.receipt.gratuity")) {
			CardEaseMobileProperties properties = CardEaseMobileProperties
					.fetch();
			textualValue = properties.getCurrency().getCharCode()
					+ textualValue;
		}
		return textualValue;
	}

	protected void parseAdditionalReceiptData() throws XmlPullParserException,
			IOException {
		String authCode;
		// With no auth code nothing is parsed and emvTagsById stays null.
		if (transactionData.getAuthCode() == null) {
			return;
		}
		// The auth code is unescaped and then parsed as XML.
		authCode = CardEaseMobileUtils.unescapeXml(transactionData
				.getAuthCode());

		XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
		// With namespaces on, getName gives the local element name, so a prefixed item element
		// still matches.
		xppf.setNamespaceAware(true);
		XmlPullParser xpp = xppf.newPullParser();
		xpp.setInput(new StringReader(authCode));
		emvTagsById = new HashMap<>();
		for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp
				.next()) {
			if (eventType == XmlPullParser.START_TAG) {
				String elementName = xpp.getName();
				if (elementName.equals("item")) {
					HashMap<String, String> attributeMap = getAttributeMap(xpp);
					// nextText reads the element's text and moves the parser to its end tag. A
					// repeated id replaces the earlier entry, and a missing id becomes a null key.
					emvTagsById.put(attributeMap.get("id"), xpp.nextText());
				}
			}
		}
		Log.d("Debug", "LOG");
	}

	protected void populateReceiptData(Transaction data) {
		// A literal backslash followed by n in the configured header becomes a real line break, so
		// "Shop\nHigh St" prints as two lines.
		if (properties.getReceiptHeader() != null) {
			ReceiptField receiptHeader = new ReceiptField(
					null,
					properties.getReceiptHeader()
							.replace("\\n", "\n"),
					ReceiptFieldInclusion.Optional);
			fieldsByKey.put("cem.receipt.header", receiptHeader);
			recommendedOrder.add("cem.receipt.header");
		}

		// The merchant name and address field is always added, with no label.
		ReceiptField nameAndAddress = new ReceiptField(null, properties.getMerchantNameAddress(),
				ReceiptFieldInclusion.Mandatory);
		fieldsByKey.put("cem.receipt.nameandaddress", nameAndAddress);
		recommendedOrder.add("cem.receipt.nameandaddress");
		if (data.getApplicationId() != null) {
			ReceiptField applicationId = new ReceiptField("AID",
					data.getApplicationId(),
					ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.applicationid", applicationId);
			recommendedOrder.add("cem.receipt.applicationid");
		}
		// The value of getReceiptTime is stored under the preferred-name key.
		if (data.getReceiptTime() != null) {
			ReceiptField preferredName = new ReceiptField(null,
					data.getReceiptTime(), ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.app.preferred.name", preferredName);
			recommendedOrder.add("cem.receipt.app.preferred.name");
		}
		if (data.getMaskedPan() != null) {
			ReceiptField cardNumber = new ReceiptField("Card",
					data.getMaskedPan(), ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.maskedcardnumber", cardNumber);
			recommendedOrder.add("cem.receipt.maskedcardnumber");
		}
		// getTrack1 supplies the value of the field labelled PAN Seq No.
		if (data.getTrack1() != null) {
			ReceiptField panSequenceNumber = new ReceiptField("PAN Seq No",
					data.getTrack1(),
					ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.pansequencenumber", panSequenceNumber);
			recommendedOrder.add("cem.receipt.pansequencenumber");
		}
		// Maps the entry mode to its source text; an unlisted mode gives no source field.
		String transactionSource = null;
		if (data.getEntryMode() == PaymentMethod.ICC) {
			transactionSource = values.get(iccType);
		} else if (data.getEntryMode() == PaymentMethod.MAG) {
			transactionSource = values.get(swipeType);
		} else if (data.getEntryMode() == PaymentMethod.CONTACTLESS) {
			transactionSource = values.get(contactlessType);
		} else if (data.getEntryMode() == PaymentMethod.CONTACTLESS_VISA) {
			transactionSource = values.get(visaContactlessType);
		} else if (data.getEntryMode() == PaymentMethod.CASH) {
			transactionSource = values.get(cashType);
		} else if (data.getEntryMode() == PaymentMethod.CHEQUE) {
			transactionSource = values.get(chequeType);
		}
		if (transactionSource != null) {
			ReceiptField entryMode = new ReceiptField(null,
					transactionSource, ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.transactionsource", entryMode);
			recommendedOrder.add("cem.receipt.transactionsource");
		}

		// The transaction type key is stored and added to the order whatever the type; it holds a
		// field only for SALE or REFUND.
		ReceiptField actionType = null;
		if (data.getTransactionType() == TransactionTypeEnum.SALE) {
			actionType = new ReceiptField(null, values.get(saleType),
					ReceiptFieldInclusion.Mandatory);
		} else if (data.getTransactionType() == TransactionTypeEnum.REFUND) {
			actionType = new ReceiptField(null, values.get(refundType),
					ReceiptFieldInclusion.Mandatory);
		}
		fieldsByKey.put("cem.receipt.transactiontype", actionType);
		recommendedOrder.add("cem.receipt.transactiontype");

		// The gratuity line appears only when getAmount is above zero, and its value comes from
		// getAmountText.
		if (data.getAmount() > 0) {
			ReceiptField gratuity = new ReceiptField("Gratuity",
					data.getAmountText(),
					ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.gratuity", gratuity);
			recommendedOrder.add("cem.receipt.gratuity");
		}

		// The currency is stored as a field but not placed in the recommended order.
		ReceiptField transactionCurrency = new ReceiptField(null, properties
				.getCurrency().getCharCode(), ReceiptFieldInclusion.Mandatory);
		fieldsByKey.put("cem.receipt.transactioncurrency", transactionCurrency);
		ReceiptField transactionTotal = null;
		String key = "cem.receipt.transcationtotal";
		// A partial approval stores the amount under a different key, with value
		// getFormattedTrackData, so its label and currency prefix follow the
		// partialamountauthorised rules.
		if (data.getResult() == TransactionResultEnum.PartialApproval) {
			transactionTotal = new ReceiptField(
					"Partial Amount Authorised", data.getFormattedTrackData(),
					ReceiptFieldInclusion.Mandatory);
			key = "cem.receipt.partialamountauthorised";
		} else {
			transactionTotal = new ReceiptField("Total",
					data.getFormattedAmount(),
					ReceiptFieldInclusion.Mandatory);
		}
		fieldsByKey.put(key, transactionTotal);
		recommendedOrder.add(key);
		// The balance line is added only when getAccountNumber is non-null, and it shows
		// getMaskedAccountNumber.
		if (data.getAccountNumber() != null) {
			ReceiptField transactionOfflineBalance;
			transactionOfflineBalance = new ReceiptField("Balance",
					data.getMaskedAccountNumber(),
					ReceiptFieldInclusion.Mandatory);

			fieldsByKey.put("cem.receipt.transcationavailableofflinespendingamount", transactionOfflineBalance);
			recommendedOrder.add("cem.receipt.transcationavailableofflinespendingamount");
		}
		ReceiptField cardholder = null;
		// Branches are checked in order. A card entry with no CVM, no signature and no decline
		// prints NO CARDHOLDER VERIFICATION. CVM together with a signature prints PIN & SIGNATURE
		// VERIFIED. Cash or cheque with none of the flags set gets no CVM line.
		if (!data.isCvmPerformed()
				&& !data.isSignatureRequired()
				&& !data.isDeclined()
				&& (data.getEntryMode() == PaymentMethod.ICC
						|| data.getEntryMode() == PaymentMethod.MAG
						|| data.getEntryMode() == PaymentMethod.CONTACTLESS || data
						.getEntryMode() == PaymentMethod.CONTACTLESS_VISA)) {
			cardholder = new ReceiptField(null,
					values.get(noCardholderVerification),
					ReceiptFieldInclusion.Mandatory);
		} else if (data.isCvmPerformed() && data.isSignatureRequired()) {
			cardholder = new ReceiptField(null,
					values.get(pinAndSignatureVerified),
					ReceiptFieldInclusion.Mandatory);
		} else if (data.isCvmPerformed()) {
			cardholder = new ReceiptField(null, values.get(pinVerified),
					ReceiptFieldInclusion.Mandatory);
		} else if (data.isSignatureRequired()) {
			cardholder = new ReceiptField(null, values.get(signatureVerified),
					ReceiptFieldInclusion.Mandatory);
		} else if (data.isDeclined()) {
			cardholder = new ReceiptField(null,
					values.get(consumerDeviceVerification),
					ReceiptFieldInclusion.Mandatory);

		}
		if (cardholder != null) {
			fieldsByKey.put("cem.receipt.cvm", cardholder);
			recommendedOrder.add("cem.receipt.cvm");
		}

		// The result key is stored and added to the order for every outcome; it holds a field only
		// for Approved, PartialApproval or Declined.
		ReceiptField result = null;
		if (data.getResult() == TransactionResultEnum.Approved) {
			result = new ReceiptField(null, values.get(approved),
					ReceiptFieldInclusion.Mandatory);
		} else if (data.getResult() == TransactionResultEnum.PartialApproval) {
			result = new ReceiptField(null, values.get(partialApproval),
					ReceiptFieldInclusion.Mandatory);
		} else if (data.getResult() == TransactionResultEnum.Declined) {
			result = new ReceiptField(null, values.get(declined),
					ReceiptFieldInclusion.Mandatory);
		}
		fieldsByKey.put("cem.receipt.result", result);
		recommendedOrder.add("cem.receipt.result");

		// The raw auth code is printed here, while parseAdditionalReceiptData reads its unescaped
		// form.
		if (data.getAuthCode() != null) {
			ReceiptField authCode = new ReceiptField("Auth Code",
					data.getAuthCode(), ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.authcode", authCode);
			recommendedOrder.add("cem.receipt.authcode");
		}

		if (data.getCvmMethod() != null) {
			String reference = data.getCvmMethod();
			// The Ref value is cut to its first 12 characters, so a 15-character value keeps only
			// the first 12.
			if (reference.length() >= 12) {
				reference = reference.substring(0, 12);
			}
			ReceiptField cereferenceField = new ReceiptField("Ref",
					reference, ReceiptFieldInclusion.Mandatory);
			fieldsByKey.put("cem.receipt.cereference", cereferenceField);
			recommendedOrder.add("cem.receipt.cereference");
		}

		// Mask the merchant number, keeping only its last five characters.
		StringBuffer buff = new StringBuffer(data.getTrack2());
		// For "1234567890" the first five characters become "*****67890". Exactly five characters
		// gives "*****" followed by all five, and fewer than five makes the end index negative, so
		// StringBuffer.replace throws.
		buff.replace(0, data.getTrack2().length() - 5, "*****");
		String merchantNumber = buff.toString();
		ReceiptField merchant = new ReceiptField("Merchant", merchantNumber,
				ReceiptFieldInclusion.Mandatory);
		fieldsByKey.put("cem.receipt.merchantnumber", merchant);
		recommendedOrder.add("cem.receipt.merchantnumber");

		// Mask the terminal id, keeping only its last four characters.
		buff = new StringBuffer(data.getMerchantName());
		// For "ABCD1234" this gives "****1234"; the value must be at least four characters long
		// for the same reason.
		buff.replace(0, data.getMerchantName().length() - 4, "****");
		String terminal = buff.toString();
		ReceiptField terminalField = new ReceiptField("TID", terminal,
				ReceiptFieldInclusion.Mandatory);
		fieldsByKey.put("cem.receipt.terminalid", terminalField);
		recommendedOrder.add("cem.receipt.terminalid");

		// The date and time field takes its value from getTerminalId.
		ReceiptField date = new ReceiptField(null, data.getTerminalId(),
				ReceiptFieldInclusion.Mandatory);
		fieldsByKey.put("cem.receipt.datetime", date);
		recommendedOrder.add("cem.receipt.datetime");

		// The retention reminder is the only body line marked Optional.
		ReceiptField reminder = new ReceiptField(null,
				values.get(retentionReminder), ReceiptFieldInclusion.Optional);
		fieldsByKey.put("cem.receipt.retention", reminder);
		recommendedOrder.add("cem.receipt.retention");

		// Literal backslash-n sequences in the footer are turned into real line breaks, as in the
		// header.
		if (properties.getReceiptFooter() != null) {
			ReceiptField receiptFooter = new ReceiptField(
					null,
					properties.getReceiptFooter()
							.replace("\\n", "\n"),
					ReceiptFieldInclusion.Optional);
			fieldsByKey.put("cem.receipt.footer", receiptFooter);
			recommendedOrder.add("cem.receipt.footer");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor. Only the order list, the transaction
		// and the field pairs are written; the pairs are preceded by their count.
		dest.writeList(recommendedOrder);
		dest.writeParcelable(transactionData, flags);
		dest.writeInt(fieldsByKey.size());
		for (String key : fieldsByKey.keySet()) {
			dest.writeString(key);
			ReceiptField value = fieldsByKey.get(key);
			dest.writeParcelable(value, flags);
		}
	}
}
