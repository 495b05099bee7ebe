/*
 * A fixed set of shared card-scheme constants, each holding a numeric ID, including Cash and
 * Cheque entries. Three lookups map an ID, an EMV application identifier prefix, or the leading
 * digits of a card number onto one of those constants, returning null when nothing matches.
 * Callers that get instances through these lookups can compare them by identity.
 */
package com.tellalix.cardeasemobile;

/**
 * Identifiers for card schemes that are recognised by CardEase Mobile
 */
public class CardSchemeID {

    /**
     * VISA.
     */
    public final static CardSchemeID Visa = new CardSchemeID(1);

    /**
     * MasterCard.
     */
    public final static CardSchemeID MasterCard = new CardSchemeID(2);

    /**
     * Maestro.
     */
    public final static CardSchemeID Maestro = new CardSchemeID(3);

    /**
     * American Express.
     */
    public final static CardSchemeID Amex = new CardSchemeID(4);

    /**
     * JCB.
     */
    public final static CardSchemeID JCB = new CardSchemeID(5);

    /**
     * Diners Club.
     */
    public final static CardSchemeID Diners = new CardSchemeID(6);

    /**
     * Discover.
     */
    public final static CardSchemeID Discover = new CardSchemeID(7);

    /**
     * Carte Bleue.
     */
    public final static CardSchemeID Carte_Bleue = new CardSchemeID(8);

    /**
     * Carte Blanc.
     */
    public final static CardSchemeID Carte_Blanc = new CardSchemeID(9);

    /**
     * Voyager.
     */
    public final static CardSchemeID Voyager = new CardSchemeID(10);

    /**
     * WEX.
     */
    public final static CardSchemeID WEX = new CardSchemeID(11);

    /**
     * Style.
     */
    public final static CardSchemeID Style = new CardSchemeID(100);

    /**
     * Laser.
     */
    public final static CardSchemeID Laser = new CardSchemeID(3721);

    /**
     * The two highest IDs, 9401 and 9402, sit apart from the card schemes and are mapped back by
     * fromCardSchemeId like the others.
     */
    public final static CardSchemeID Cash = new CardSchemeID(9401);
    public final static CardSchemeID Cheque = new CardSchemeID(9402);

    /**
     * Set only in the constructor and read through getCardSchemeID.
     */
    private int cardSchemeId;

    /**
     * Package-private, so code in this package could build a second instance with an existing ID,
     * and it would not be == to the constant.
     */
    CardSchemeID(int cardSchemeId) {
        this.cardSchemeId = cardSchemeId;
    }

    /**
     * A linear search over every constant; an unknown ID returns null.
     */
    static CardSchemeID fromCardSchemeId(int cardSchemeId) {
        if (cardSchemeId == Visa.getCardSchemeID()) {
            return Visa;
        }

        if (cardSchemeId == MasterCard.getCardSchemeID()) {
            return MasterCard;
        }

        if (cardSchemeId == Maestro.getCardSchemeID()) {
            return Maestro;
        }

        // Reads the field directly; this gives the same value as getCardSchemeID.
        if (cardSchemeId == Amex.cardSchemeId) {
            return Amex;
        }
        if (cardSchemeId == JCB.getCardSchemeID()) {
            return JCB;
        }
        if (cardSchemeId == Diners.getCardSchemeID()) {
            return Diners;
        }
        if (cardSchemeId == Discover.getCardSchemeID()) {
            return Discover;
        }
        if (cardSchemeId == Carte_Bleue.getCardSchemeID()) {
            return Carte_Bleue;
        }
        if (cardSchemeId == Carte_Blanc.getCardSchemeID()) {
            return Carte_Blanc;
        }
        if (cardSchemeId == Voyager.getCardSchemeID()) {
            return Voyager;
        }
        if (cardSchemeId == WEX.getCardSchemeID()) {
            return WEX;
        }
        if (cardSchemeId == Style.getCardSchemeID()) {
            return Style;
        }
        if (cardSchemeId == Laser.getCardSchemeID()) {
            return Laser;
        }
        if (cardSchemeId == Cash.getCardSchemeID()) {
            return Cash;
        }
        if (cardSchemeId == Cheque.getCardSchemeID()) {
            return Cheque;
        }

        return null;
    }

    /**
     * Prefixes are tested in order and case-sensitively, so lowercase hex returns null. MasterCard
     * and Maestro need their full 14-character prefixes, so other identifiers that start with
     * A000000004 return null.
     */
    static CardSchemeID fromAid(String aid) {
        if (aid.startsWith("A000000003") || aid.startsWith("A000000098")
                || aid.startsWith("A000000241")) {
            return Visa;
        }
        if (aid.startsWith("A0000000041010")) {
            return MasterCard;
        }
        if (aid.startsWith("A0000000043060")) {
            return Maestro;
        }
        if (aid.startsWith("A000000025")) {
            return Amex;
        }
        if (aid.startsWith("A000000065")) {
            return JCB;
        }
        if (aid.startsWith("A000000324")) {
            return Discover;
        }
        if (aid.startsWith("A000000152") || aid.startsWith("A000000188")) {
            return Diners;
        }
        return null;
    }

    /**
     * Tests run in order: 4 gives Visa, 52 to 55 give MasterCard, 50 or 56 to 69 give Maestro, 36
     * gives Diners, 3528 to 3589 give JCB, and 34 or 37 give Amex. For example, "3530..." skips
     * Diners and lands in the JCB range. The first digits must be ASCII digits, and a number
     * starting with 3 needs at least four characters, or parsing or substring throws.
     */
    static CardSchemeID fromPan(String pan) {
        if (pan != null) {
            // all VISA cards start with 4
            if (pan.charAt(0) == '4') {
                return Visa;
            }
            if (Integer.parseInt(pan.substring(0, 2)) >= 52
                    && Integer.parseInt(pan.substring(0, 2)) <= 55) {
                return MasterCard;
            }
            if (pan.startsWith("50")
                    || (Integer.parseInt(pan.substring(0, 2)) >= 56 && Integer
                    .parseInt(pan.substring(0, 2)) <= 69)) {
                return Maestro;
            }
            if (pan.subSequence(0, 2).equals("36")) {
                return Diners;
            }
            if (Long.parseLong(pan.substring(0, 4)) >= 3528
                    && Long.parseLong(pan.substring(0, 4)) <= 3589) {
                return JCB;
            }
            if (pan.startsWith("34") || pan.startsWith("37")) {
                return Amex;
            }
        }

        return null;
    }

    public int getCardSchemeID() {
        return this.cardSchemeId;
    }
}
