/*
 * Turns a merchant account XML string into a list of MerchantAccount objects and chooses which
 * account should handle a card. parse runs loadMerchantAccounts, which scans for each
 * MerchantAccount start tag and lets that account consume its own elements. If any account fails,
 * the whole result is discarded. selectMerchantAccount then tries the single-account case, a
 * scheme AID and the card number prefix, in that order.
 */
package com.tellalix.cardeasemobile;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A list of merchant accounts parsed from XML.
 */
class MerchantAccountList {
    ArrayList<MerchantAccount> merchantAccounts;

    /**
     * Returns null instead of a partial list when loading fails.
     */
    static MerchantAccountList parse(String xml) {
        MerchantAccountList list = new MerchantAccountList();

        if (list.loadMerchantAccounts(xml))
            return list;
        else
            return null;
    }

    MerchantAccountList() {
        merchantAccounts = new ArrayList<>();
    }

    /**
     * Example: with two accounts, an empty schemeCode and "******1234", both lookups are skipped
     * and the first account is returned. The list must hold at least one account, or get(0) throws
     * IndexOutOfBoundsException.
     */
    MerchantAccount selectMerchantAccount(String schemeCode, String maskedCardNumber) {
        if (merchantAccounts.size() == 1)
            return merchantAccounts.get(0);

        MerchantAccount account;

        if (schemeCode != null && schemeCode.length() > 0) {
            account = findAccountByScheme(schemeCode);

            if (account != null)
                return account;
        }

        // A number starting with six asterisks shows none of its first six digits, so the prefix
        // lookup is skipped for it.
        if (maskedCardNumber != null && maskedCardNumber.length() > 0 &&
                !maskedCardNumber.startsWith("******")) {
            account = findAccountByBin(maskedCardNumber);

            if (account != null)
                return account;
        }

        return merchantAccounts.get(0);
    }

    /* package */ boolean loadMerchantAccounts(String x) {
        try {
            // Reset so that a repeated load does not append to earlier accounts.
            merchantAccounts = new ArrayList<>();

            x = CardEaseMobileUtils.unescapeXml(x);
            // Pull parsing
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(x));

            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlParser.getName().equalsIgnoreCase("MerchantAccount")) {

                        MerchantAccount merchantAccount = new MerchantAccount();
                        // The account parser leaves xmlParser on its closing tag, so the next()
                        // below moves past that account.
                        if (merchantAccount.parseMerchantAccount(xmlParser))
                            merchantAccounts.add(merchantAccount);
                        else
                            return false;
                    }
                }

                eventType = xmlParser.next();
            }

            return true;
        } catch (XmlPullParserException | IOException e) {
            return false;
        }
    }

    CardScheme findCardScheme(CardSchemeID schemeId) {
        for (MerchantAccount merchantAccount : merchantAccounts) {
            if (merchantAccount.hasCardScheme(schemeId))
                return merchantAccount.findCardScheme(schemeId);
        }

        return null;
    }

    MerchantAccount findAccountByScheme(String schemeAid) {
        for (MerchantAccount merchantAccount : merchantAccounts) {
            if (merchantAccount.hasCardSchemeNamed(schemeAid))
                return merchantAccount;
        }

        return null;
    }

    /**
     * Only the first six characters are used, so bin must be at least six characters long, or
     * substring throws StringIndexOutOfBoundsException.
     */
    MerchantAccount findAccountByBin(String bin) {
        for (MerchantAccount merchantAccount : merchantAccounts) {
            if (merchantAccount.hasCardSchemeCode(bin.substring(0, 6)))
                return merchantAccount;
        }

        return null;
    }

    MerchantAccount findMerchantAccount(CardSchemeID schemeId) {
        for (MerchantAccount merchantAccount : merchantAccounts) {
            if (merchantAccount.hasCardScheme(schemeId))
                return merchantAccount;
        }

        return null;
    }
}
