/*
 * Builds one merchant account from an XmlPullParser positioned on a MerchantAccount start tag. It
 * collects the merchant, acquirer and provider, plus lists of card schemes, transaction types and
 * currencies, until the matching end tag. parseMerchantAccount drives the pull loop and hands each
 * start tag to parseElement, which gathers attributes through readAttributes and dispatches on the
 * element name. The card scheme lookups let MerchantAccountList choose an account by scheme ID,
 * AID or card number prefix.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class MerchantAccount implements Parcelable, Serializable {

    private static final long serialVersionUID = 6204085571128427604L;

    /**
     * Creator class required to meet the Parcelable contract
     */
    public static final Parcelable.Creator<MerchantAccount> CREATOR = new Parcelable.Creator<MerchantAccount>() {
        public MerchantAccount createFromParcel(Parcel in) {
            return new MerchantAccount(in);
        }

        public MerchantAccount[] newArray(int size) {
            return new MerchantAccount[size];
        }
    };
    private Merchant merchant;
    private Acquirer acquirer;
    private ParcelableEntry provider;
    /**
     * Both constructors start the three lists empty, so parseElement can append to them and
     * findCardScheme can iterate them without null checks.
     */
    ArrayList<CardScheme> cardSchemes;
    ArrayList<TransactionType> transactionTypes;
    ArrayList<Currency> currencies;

    MerchantAccount() {
        this.cardSchemes = new ArrayList<>();
        this.transactionTypes = new ArrayList<>();
        this.currencies = new ArrayList<>();
    }

    private MerchantAccount(Parcel in) {
        this.merchant = in.readParcelable(Merchant.class.getClassLoader());
        this.acquirer = in.readParcelable(Acquirer.class.getClassLoader());
        this.provider = in.readParcelable(ParcelableEntry.class.getClassLoader());
        this.cardSchemes = new ArrayList<>();
        this.transactionTypes = new ArrayList<>();
        this.currencies = new ArrayList<>();
        in.readList(this.cardSchemes, CardScheme.class.getClassLoader());

        in.readList(this.transactionTypes, TransactionType.class.getClassLoader());

        in.readList(this.currencies, Currency.class.getClassLoader());
    }

    /**
     * The merchant entity
     * @return
     * @see Merchant
     */
    Merchant getMerchant() {
        return merchant;
    }

    /**
     * The acquirer entity
     * @return
     * @see Acquirer
     */
    Acquirer getAcquirer() {
        return acquirer;
    }

    /**
     * Does this merchant account have a given card scheme?
     * @param schemeId
     * @return
     */
    boolean hasCardScheme(CardSchemeID schemeId) {
        return findCardScheme(schemeId) != null;
    }

    boolean hasCardSchemeNamed(String schemeAid) {
        // A null result from CardSchemeID.fromAid makes findCardScheme return null, so the answer
        // is false.
        return hasCardScheme(CardSchemeID.fromAid(schemeAid));
    }

    boolean hasCardSchemeCode(String schemeCode) {
        return hasCardScheme(CardSchemeID.fromPan(schemeCode));
    }

    /**
     * Returns the first card scheme whose ID is the same enum constant, or null when the ID is
     * null or nothing matches.
     */
    CardScheme findCardScheme(CardSchemeID schemeId) {
        if (schemeId == null)
            return null;

        for (CardScheme cardScheme : cardSchemes) {
            if (cardScheme.getSchemeId() == schemeId)
                return cardScheme;
        }
        return null;
    }

    ParcelableEntry getProvider() {
        return provider;
    }

    /* package */ boolean parseMerchantAccount(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();

            // The caller must leave the parser on the MerchantAccount start tag; for any other
            // element name this returns false without advancing.
            if (!parser.getName().equalsIgnoreCase("MerchantAccount"))
                return false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    parseElement(parser);
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Stops at the first closing MerchantAccount tag and leaves the parser there,
                    // so the caller's next() continues after this account.
                    if (parser.getName().equalsIgnoreCase("MerchantAccount"))
                        return true;
                }
                eventType = parser.next();
            }

            return true; // shouldn't get here
        } catch (XmlPullParserException | IOException e) {
            return false;
        }
    }

    /* package */ void parseElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        HashMap<String, String> values = new HashMap<>();

        // An element without attributes keeps the empty map, so the entity constructors receive an
        // empty map rather than null.
        if (parser.getAttributeCount() > 0) {
            values = readAttributes(parser);
        }

        // Element
        // <ElementName Attribute1="Value1" Attribute2="Value2" ...>111.1</ElementName>
        if (parser.getName().equalsIgnoreCase("Merchant")) {
            // nextText reads the element body and moves the parser to its end tag, so the loop's
            // next() resumes after this element. A second Merchant, Acquirer or Provider replaces
            // the earlier one, while the list elements accumulate.
            merchant = new Merchant(parser.nextText(), values);
        } else if (parser.getName().equalsIgnoreCase("Acquirer")) {
            acquirer = new Acquirer(parser.nextText(), values);
        } else if (parser.getName().equalsIgnoreCase("Provider")) {
            provider = new ParcelableEntry(parser.nextText(), values);
        } else if (parser.getName().equalsIgnoreCase("TransactionType")) {
            transactionTypes.add(new TransactionType(parser.nextText(), values));
        } else if (parser.getName().equalsIgnoreCase("CardScheme")) {
            cardSchemes.add(new CardScheme(parser.nextText(), values));
        } else if (parser.getName().equalsIgnoreCase("Currency")) {
            // Currency uses only attributes and does not call nextText, so the parser stays on its
            // start tag until the loop advances.
            currencies.add(new Currency(values));
        }
    }

    /* package */ HashMap<String, String> readAttributes(XmlPullParser parser) {
        HashMap<String, String> attributes = new HashMap<>();

        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }

        return attributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(merchant, flags);
        out.writeParcelable(acquirer, flags);
        out.writeParcelable(provider, flags);
        out.writeList(cardSchemes);

        out.writeList(transactionTypes);

        out.writeList(currencies);
    }
}
