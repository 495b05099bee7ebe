/*
 * Resolves the lines shown for a prompt key by trying the active language table, then the "en"
 * table in allTables, then a built-in English table the constructor fills. The constructor must
 * call selectLanguage so that activeTable is set before any lookup. selectLanguage itself falls
 * back from the requested language to "en" and then to the built-in table. getFormattedPromptLines
 * replaces <$name$> markers, ignoring case, on a copy of the found lines. getCodeTable returns the
 * Code_table value of the first table in that same order that holds the prompt.
 */
package com.tellalix.cardeasemobile;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class stores a set of prompt tables keyed by language code. Each table maps a prompt key to the
 * lines of text to display, and also holds a code table value. Built-in English prompts are used when a
 * language or a prompt is not available.
 */
class DisplayMessages {
    /**
     * A table's first value under this key names its language; the table parser stores each parsed
     * table in allTables under that name.
     */
    static final String languageCodeKey = "Language_code";
    /**
     * Stored next to the prompts in every table; getCodeTable reads element 0 of its value, so any
     * loaded table that can supply a prompt needs this entry as well.
     */
    static final String codeTableKey = "Code_table";
    static final String pinPadDisplayPromptsKey = "PinPadDisplayPrompts";

    /**
     * Creates a new display messages instance.
     *
     * @param allTables
     *            - all tables with prompts for each language.
     * @param defaultLanguage
     *            - default language selected.
     */
    DisplayMessages(Hashtable<String, Hashtable<String, String[]>> allTables, String defaultLanguage) {
        // Kept by reference, not copied, so later changes to the caller's Hashtable affect
        // lookups; it must not be null, because selectLanguage calls get on it at once.
        this.allTables = allTables;
        // Built anew for each instance and given an entry for every PromptKeys constant plus
        // Code_table, so a lookup of any of those keys ends with lines, never null.
        defaultTable = new Hashtable<String, String[]>();

        // Add all default prompts
        defaultTable.put(PromptKeys.contactlessStart, PromptLines.contactlessPrompt);
        // The plain prompt and its _CNTL variant share a key stem; the variant's lines add the "or
        // Press OK for Contactless" choice.
        defaultTable.put(PromptKeys.pleaseInsertOrSwipeCard, PromptLines.pleaseInsertOrSwipePrompt);
        defaultTable.put(PromptKeys.pleaseInsertOrSwipeCardCntl, PromptLines.insertOrSwipeOrPressOkPrompt);
        defaultTable.put(PromptKeys.pleaseInsertCard, PromptLines.pleaseInsertCardPrompt);
        defaultTable.put(PromptKeys.pleaseInsertCardCntl, PromptLines.insertCardOrPressOkPrompt);
        defaultTable.put(PromptKeys.pleaseSwipeCard, PromptLines.pleaseSwipeCardPrompt);
        defaultTable.put(PromptKeys.pleaseSwipeCardCntl, PromptLines.swipeCardOrPressOkPrompt);
        defaultTable.put(PromptKeys.enterGratuity, PromptLines.addGratuityPrompt);
        defaultTable.put(PromptKeys.processingTransaction, PromptLines.processingTransactionPrompt);
        defaultTable.put(PromptKeys.pleaseRemoveCard, PromptLines.pleaseRemoveCardPrompt);
        // A one-line variant for callers that have room for a single line only.
        defaultTable.put(PromptKeys.pleaseRemoveCardOneLine, PromptLines.pleaseRemoveCardOneLinePrompt);
        defaultTable.put(PromptKeys.pleaseRemoveAndSwipeCard, PromptLines.pleaseRemoveAndSwipePrompt);
        defaultTable.put(PromptKeys.checkingSecurityConfiguration, PromptLines.checkingSecurityConfigPrompt);
        defaultTable.put(PromptKeys.updatingSecurityConfiguration, PromptLines.updatingSecurityConfigPrompt);
        defaultTable.put(PromptKeys.updating, PromptLines.updatingPrompt);
        defaultTable.put(PromptKeys.updateComplete, PromptLines.updateCompletePrompt);
        defaultTable.put(PromptKeys.transactionApproved, PromptLines.transactionApprovedPrompt);
        // These lines end in an <$offlineamount$> marker, so callers pass a substitution with key
        // "offlineamount" to getFormattedPromptLines.
        defaultTable.put(PromptKeys.transactionApprovedSpendingAmount,
                PromptLines.transactionApprovedBalancePrompt);
        defaultTable.put(PromptKeys.transactionDeclined, PromptLines.transactionDeclinedPrompt);
        defaultTable.put(PromptKeys.transactionDeclinedSpendingAmount,
                PromptLines.transactionDeclinedBalancePrompt);
        defaultTable.put(PromptKeys.transactionTerminated, PromptLines.transactionTerminatedPrompt);
        // Partial approval lines hold an <$amount$> marker, and the balance variants below also
        // hold <$offlineamount$>.
        defaultTable.put(PromptKeys.partialApprovalAmount, PromptLines.partialApprovalPrompt);
        defaultTable.put(PromptKeys.partialApprovalAmountCard, PromptLines.partialApprovalCardPrompt);
        defaultTable.put(PromptKeys.partialApprovalAmountOfflineAmount,
                PromptLines.partialApprovalBalancePrompt);
        defaultTable.put(PromptKeys.partialApprovalAmountCardOfflineAmount,
                PromptLines.partialApprovalCardBalancePrompt);
        defaultTable.put(PromptKeys.transactionApprovedPleaseRemoveYourCard,
                PromptLines.transactionApprovedRemoveCardPrompt);
        defaultTable.put(PromptKeys.transactionApprovedPleaseRemoveYourCardSpendingAmount,
                PromptLines.transactionApprovedBalanceRemoveCardPrompt);
        // The try-again prompts replace "for Contactless" with "to Try Again" for the same card
        // entry choices.
        defaultTable.put(PromptKeys.cntlTryAgainEmvSwipe, PromptLines.insertOrSwipeTryAgainPrompt);
        defaultTable.put(PromptKeys.cntlTryAgainSwipe, PromptLines.swipeTryAgainPrompt);
        defaultTable.put(PromptKeys.cntlTryAgainEmv, PromptLines.insertTryAgainPrompt);
        defaultTable.put(PromptKeys.ctlTryAgain, PromptLines.pressOkTryAgainPrompt);
        defaultTable.put(PromptKeys.checkingConfiguration, PromptLines.checkingConfigurationPrompt);
        // The built-in lines hold an <$amount$> marker for the amount to confirm.
        defaultTable.put(PromptKeys.pleaseConfirmAmount2, PromptLines.confirmAmountPrompt);
        defaultTable.put(PromptKeys.pressCToCancel, PromptLines.pressCToCancelPrompt);
        // Code table
        defaultTable.put(codeTableKey, PromptLines.codeTablePrompt);

        // Select the default language
        if (defaultLanguage != null) {
            // This call must come last: the lookups need activeTable set, and defaultTable must
            // already be full in case it is selected.
            selectLanguage(defaultLanguage);
        } else {
            // With a null language, "en" is requested, and if allTables holds no "en" the built-in
            // table is used.
            selectLanguage("en");
        }
    }

    /**
     * Get the set of lines to be displayed for this type of message.
     *
     * @param promptKey
     *            - prompt key to retrieve.
     * @return formatted lines to be displayed.
     */
    String[] getPromptLines(String promptKey) {
        // With no substitutions the array stored in the table is returned itself, not a copy, so
        // callers must not change its elements.
        return getFormattedPromptLines(promptKey, null);
    }

    /**
     * Get the set of lines to be displayed for this type of message, with all the text substitutions
     * made.
     *
     * @param promptKey
     *            - prompt key to retrieve.
     * @param substitutions
     *            - substitutions to perform in the final output message.
     * @return formatted lines to be displayed.
     */
    String[] getFormattedPromptLines(String promptKey, HashMap<String, String> substitutions) {

        // After the constructor has run, activeTable is never null, because selectLanguage ends
        // with defaultTable at worst.
        String[] result = activeTable.get(promptKey);

        if (result == null) {
            // The "en" table is consulted only when allTables contains one.
            if (allTables.containsKey("en")) {
                // A key missing from a partial language table is taken from the "en" table before
                // the built-in lines.
                result = allTables.get("en").get(promptKey);
            }
        }
        // Keys unknown to all three tables leave result null; with no substitutions that null is
        // returned, so callers supplying substitutions must pass a known key.
        if (result == null) {
            result = defaultTable.get(promptKey);
        }

        // An empty map is treated like null and skips the copy.
        if ((substitutions == null) || (substitutions.isEmpty())) {
            return result;
        }

        // Iterate over all substitutions, applying each one on top of the previous ones
        String[] ret = result.clone();
        // Substitutions apply one after another in HashMap iteration order, which is not defined.
        // A value that itself contains another marker may or may not be replaced.
        for (String substKey : substitutions.keySet()) {

            // Escape replacement character
            String sKey = "<$" + substKey + "$>";

            // ret is a clone of the array, and strings are immutable, so the table's stored lines
            // stay unchanged.
            for (int i = 0; i < ret.length; i++) {

                // Perform substitution
                String line = ret[i];
                // The check and the replacement both ignore case. For example, with key
                // "offlineamount" mapped to "12.50", the line "Balance: <$OfflineAmount$>" becomes
                // "Balance: 12.50". Pattern.quote keeps the '$' in the marker from acting as a
                // regex anchor. quoteReplacement keeps a '$' or '\' in the value from being read
                // as a group reference.
                if (line.toUpperCase().contains(sKey.toUpperCase())) {
                    // Every occurrence of the marker in the line is swapped, ignoring case.
                    ret[i] = line.replaceAll("(?i)" + Pattern.quote(sKey),
                            Matcher.quoteReplacement(substitutions.get(substKey)));
                } else {
                    ret[i] = line;
                }
            }
        }

        // This copy holds every replacement, and the stored table is left as it was.
        return ret;
    }

    /**
     * Get the code table value for the active language set if it contains the prompt, otherwise the
     * "en" table, otherwise the fallback value.
     *
     * @param promptKey
     *            - prompt key to retrieve.
     * @return code table.
     */
    String getCodeTable(String promptKey) {
        // Which table holds the prompt decides the code table value. For example, a key missing
        // from the active table but present in "en" gives the "en" table's Code_table value, not
        // the active one's.
        if (activeTable.containsKey(promptKey)) {
            return (activeTable.get(codeTableKey))[0];
        } else if (allTables.containsKey("en") && allTables.get("en").containsKey(promptKey)) {
            // Hashtable.get on a key that is not present gives null, so an "en" table without a
            // Code_table entry would throw a NullPointerException here.
            return (allTables.get("en").get(codeTableKey))[0];
        } else {
            // When the prompt is not found in the active or "en" table, the built-in value is
            // used.
            return (defaultTable.get(codeTableKey))[0];
        }
    }

    /**
     * Select a new language to display in.
     *
     * @param language
     *            - language to use.
     */
    void selectLanguage(String language) {

        // Hashtable rejects null keys, so language must be non-null; the constructor replaces null
        // with "en", but other callers must check for null themselves.
        activeTable = allTables.get(language);

        // Select default English language
        if (activeTable == null) {
            // A language missing from allTables falls back to "en" without any error being
            // reported.
            activeTable = allTables.get("en");
        }

        // Get the default language table
        if (activeTable == null) {
            // If there is no "en" table either, the built-in lines become active, and getCodeTable
            // then gives the built-in Code_table value.
            activeTable = defaultTable;
        }
    }

    /**
     * Hashtable storing all the language tables.
     */
    private Hashtable<String, Hashtable<String, String[]>> allTables;

    /**
     * Default table.
     */
    private Hashtable<String, String[]> defaultTable;

    /**
     * Currently active table.
     */
    private Hashtable<String, String[]> activeTable;

    /**
     * Static class used to define prompt key names, no instances should be created of this class. Use the
     * static members to access the prompt names.
     *
     */
    static class PromptKeys {
        /**
         * These strings are the keys of the language tables: the parser takes each line's text
         * before its first space as the key.
         */
        static final String contactlessStart = "CONTACTLESS_START";
        static final String pleaseInsertOrSwipeCard = "PLEASE_INSERT_OR_SWIPE_CARD";
        static final String pleaseInsertOrSwipeCardCntl = "PLEASE_INSERT_OR_SWIPE_CARD_CNTL";
        static final String pleaseInsertCard = "PLEASE_INSERT_CARD";
        static final String pleaseInsertCardCntl = "PLEASE_INSERT_CARD_CNTL";
        static final String pleaseSwipeCard = "PLEASE_SWIPE_CARD";
        static final String pleaseSwipeCardCntl = "PLEASE_SWIPE_CARD_CNTL";
        static final String enterGratuity = "ENTER_GRATUITY";
        static final String processingTransaction = "PROCESSING_TRANSACTION";
        static final String pleaseRemoveCard = "PLEASE_REMOVE_CARD";
        static final String pleaseRemoveCardOneLine = "PLEASE_REMOVE_CARD_ONE_LINE";
        static final String pleaseRemoveAndSwipeCard = "PLEASE_REMOVE_AND_SWIPE_CARD";
        static final String checkingSecurityConfiguration = "CHECKING_SECURITY_CONFIGURATION";
        static final String updatingSecurityConfiguration = "UPDATING_SECURITY_CONFIGURATION";
        static final String updating = "UPDATING";
        static final String updateComplete = "UPDATE_COMPLETE";
        static final String transactionApproved = "TRANSACTION_APPROVED";
        /**
         * The built-in lines for the SPENDING_AMOUNT keys end in an <$offlineamount$> marker.
         */
        static final String transactionApprovedSpendingAmount = "TRANSACTION_APPROVED_SPENDING_AMOUNT";
        static final String transactionDeclined = "TRANSACTION_DECLINED";
        static final String transactionDeclinedSpendingAmount = "TRANSACTION_DECLINED_SPENDING_AMOUNT";
        static final String transactionTerminated = "TRANSACTION_TERMINATED";
        /**
         * The built-in lines for the PARTIAL_APPROVAL keys hold an <$amount$> marker.
         */
        static final String partialApprovalAmount = "PARTIAL_APPROVAL_AMOUNT";
        static final String partialApprovalAmountCard = "PARTIAL_APPROVAL_AMOUNT_CARD";
        static final String partialApprovalAmountOfflineAmount = "PARTIAL_APPROVAL_AMOUNT_OFFLINE_AMOUNT";
        static final String partialApprovalAmountCardOfflineAmount = "PARTIAL_APPROVAL_AMOUNT_CARD_OFFLINE_AMOUNT";
        static final String transactionApprovedPleaseRemoveYourCard = "TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD";
        static final String transactionApprovedPleaseRemoveYourCardSpendingAmount = "TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD_SPENDING_AMOUNT";
        static final String cntlTryAgainEmvSwipe = "CNTL_TRY_AGAIN_EMVSWIPE";
        static final String cntlTryAgainSwipe = "CNTL_TRY_AGAIN_SWIPE";
        static final String cntlTryAgainEmv = "CNTL_TRY_AGAIN_EMV";
        static final String ctlTryAgain = "CTL_TRY_AGAIN";
        static final String checkingConfiguration = "CHECKING_CONFIGURATION";
        /**
         * The built-in lines hold an <$amount$> marker, so this key is normally fetched through
         * getFormattedPromptLines.
         */
        static final String pleaseConfirmAmount2 = "PLEASE_CONFIRM_AMOUNT2";
        static final String pressCToCancel = "PRESS_C_TO_CANCEL";
    }

    /**
     * Holds the built-in English prompt lines.
     *
     */
    private static class PromptLines {
        /**
         * defaultTable stores these arrays themselves, so any change to an element would alter the
         * built-in prompt for every instance.
         */
        static final String[] contactlessPrompt = { "Press OK For", "Contactless", "", "Press C to cancel" };
        static final String[] pleaseInsertOrSwipePrompt = { "Please Insert or", "Swipe Card", "", "Press C to cancel" };
        static final String[] insertOrSwipeOrPressOkPrompt = { "Insert or Swipe Card", "or Press OK", "for Contactless", "Press C to cancel" };
        static final String[] pleaseInsertCardPrompt = { "", "Please Insert Card", "", "Press C to cancel" };
        static final String[] insertCardOrPressOkPrompt = { "Please Insert Card", "or Press OK", "for Contactless", "Press C to cancel" };
        static final String[] pleaseSwipeCardPrompt = { "", "Please Swipe Card", "", "Press C to cancel" };
        static final String[] swipeCardOrPressOkPrompt = { "Please Swipe Card", "or Press OK", "for Contactless", "Press C to cancel" };
        static final String[] addGratuityPrompt = { "", "Add Gratuity?", "", "Press C to cancel" };
        static final String[] processingTransactionPrompt = { "Processing", "Transaction", "", "Please wait..." };
        static final String[] pleaseRemoveCardPrompt = { "", "Please Remove Card", "", "Press C to cancel" };
        static final String[] pleaseRemoveCardOneLinePrompt = { "Please Remove Card" };
        static final String[] pleaseRemoveAndSwipePrompt = { "Please Remove and", "Swipe Card", "", "Press C to cancel" };
        static final String[] checkingSecurityConfigPrompt = { "", "Checking Security", "Configuration..." };
        static final String[] updatingSecurityConfigPrompt = { "", "Updating Security", "Configuration..." };
        static final String[] updatingPrompt = { "", "Updating...", "" };
        static final String[] updateCompletePrompt = { "", "Updating Complete" };
        static final String[] transactionApprovedPrompt = { "", "Transaction", "Approved" };
        /**
         * The markers use the <$name$> form that getFormattedPromptLines searches for, built from
         * the substitution key.
         */
        static final String[] transactionApprovedBalancePrompt = { "Transaction", "Approved", "", "Balance: <$offlineamount$>" };
        static final String[] transactionDeclinedPrompt = { "", "Transaction", "Declined" };
        static final String[] transactionDeclinedBalancePrompt = { "Transaction", "Declined", "", "Balance: <$offlineamount$>" };
        static final String[] transactionTerminatedPrompt = { "", "Transaction", "Terminated" };
        static final String[] partialApprovalPrompt = { "", "Partial Approval", "<$amount$>" };
        static final String[] partialApprovalCardPrompt = { "Partial Approval", "<$amount$>", "", "Please Remove Card" };
        static final String[] partialApprovalBalancePrompt = { "Partial Approval", "<$amount$>", "Balance: <$offlineamount$>" };
        static final String[] partialApprovalCardBalancePrompt = { "Partial Approval", "<$amount$>", "Balance: <$offlineamount$>", "Please Remove Card" };
        static final String[] transactionApprovedRemoveCardPrompt = { "Transaction", "Approved", "", "Please Remove Card" };
        static final String[] transactionApprovedBalanceRemoveCardPrompt = { "Transaction", "Approved", "Balance: <$offlineamount$>", "Please Remove Card" };
        static final String[] insertOrSwipeTryAgainPrompt = { "Insert or Swipe Card", "or Press OK", "to Try Again", "Press C to cancel" };
        static final String[] swipeTryAgainPrompt = { "Please Swipe Card", "or Press OK ", "to Try Again", "Press C to cancel" };
        static final String[] insertTryAgainPrompt = { "Please Insert Card", "or Press OK", "to Try Again", "Press C to cancel" };
        static final String[] pressOkTryAgainPrompt = { "Press OK For", "to Try Again", "", "Press C to cancel" };
        static final String[] checkingConfigurationPrompt = { "", "Checking", "Configuration" };
        static final String[] confirmAmountPrompt = { "Please confirm amount", "<$amount$>", "", "Press C to cancel" };
        /**
         * A single-line prompt, like the one-line remove card prompt.
         */
        static final String[] pressCToCancelPrompt = { "Press C to cancel" };
        /**
         * Returned by getCodeTable whenever the built-in table supplies the value.
         */
        static final String[] codeTablePrompt = { "00" };

    }
}
