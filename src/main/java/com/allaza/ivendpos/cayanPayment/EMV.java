/*
 * Holds EMV chip-card data for a payment as a plain data holder with no logic. Six fields group
 * related values into nested objects (cryptogram, terminal, amount, card, application and
 * transaction information). The remaining fields are strings stored exactly as given. Every method
 * is a getter or setter that returns or assigns one field without checks, so null is accepted and
 * stored.
 */
package com.allaza.ivendpos.cayanPayment;

class EMV {
    /**
     * Each of these fields has the same name as its type. Java reads the name as the type in
     * declarations and as the field in expressions, so a static member of these types cannot be
     * reached by its simple name inside this class.
     */
    private ApplicationCryptogram ApplicationCryptogram;
    private TerminalInformation TerminalInformation;
    private Amount Amount;
    private CardInformation CardInformation;
    private ApplicationInformation ApplicationInformation;
    private TransactionInformation TransactionInformation;

    /**
     * These values are kept as the text received; nothing here parses, pads or validates them.
     */
    private String AuthorizationResponseCode;
    private String CryptogramInformationData;
    private String PosEntryMode;
    private String IssuerApplicationData;
    private String IssuerActionCodeOnline;
    private String TerminalVerificationResults;
    private String IssuerActionCodeDenial;
    private String IssuerActionCodeDefault;
    private String UnpredictableNumber;
    private String CvmResults;
    private String PINStatement;
    private String CvmMethod;


    public String getCvmMethod() {
        return CvmMethod;
    }

    public void setCvmMethod(String cvmMethod) {
        CvmMethod = cvmMethod;
    }

    /**
     * Returns the stored Amount object itself, so changes made through it also change this EMV.
     */
    public Amount getAmount() {
        return Amount;
    }

    public void setAmount(Amount amount) {
        Amount = amount;
    }

    public String getPINStatement() {
        return PINStatement;
    }

    /**
     * Uses this. because the parameter has exactly the field's name; in the other setters the
     * lowercase parameter name differs from the field.
     */
    public void setPINStatement(String PINStatement) {
        this.PINStatement = PINStatement;
    }

    /**
     * The nested getters return the same object each time, so callers share one instance rather
     * than a copy.
     */
    public TransactionInformation getTransactionInformation() {
        return TransactionInformation;
    }

    public void setTransactionInformation(TransactionInformation transactionInformation) {
        TransactionInformation = transactionInformation;
    }

    public String getCvmResults() {
        return CvmResults;
    }

    /**
     * Like every setter here, this assigns directly and overwrites any earlier value, including
     * with null.
     */
    public void setCvmResults(String cvmResults) {
        CvmResults = cvmResults;
    }

    public String getAuthorizationResponseCode() {
        return AuthorizationResponseCode;
    }

    public void setAuthorizationResponseCode(String authorizationResponseCode) {
        AuthorizationResponseCode = authorizationResponseCode;
    }

    public String getCryptogramInformationData() {
        return CryptogramInformationData;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        CryptogramInformationData = cryptogramInformationData;
    }

    public String getPosEntryMode() {
        return PosEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        PosEntryMode = posEntryMode;
    }

    public ApplicationInformation getApplicationInformation() {
        return ApplicationInformation;
    }

    public void setApplicationInformation(ApplicationInformation applicationInformation) {
        ApplicationInformation = applicationInformation;
    }

    public ApplicationCryptogram getApplicationCryptogram() {
        return ApplicationCryptogram;
    }

    public void setApplicationCryptogram(ApplicationCryptogram applicationCryptogram) {
        ApplicationCryptogram = applicationCryptogram;
    }

    public String getIssuerApplicationData() {
        return IssuerApplicationData;
    }

    public void setIssuerApplicationData(String issuerApplicationData) {
        IssuerApplicationData = issuerApplicationData;
    }

    public String getIssuerActionCodeOnline() {
        return IssuerActionCodeOnline;
    }

    public void setIssuerActionCodeOnline(String issuerActionCodeOnline) {
        IssuerActionCodeOnline = issuerActionCodeOnline;
    }

    public String getTerminalVerificationResults() {
        return TerminalVerificationResults;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        TerminalVerificationResults = terminalVerificationResults;
    }

    public String getIssuerActionCodeDenial() {
        return IssuerActionCodeDenial;
    }

    public void setIssuerActionCodeDenial(String issuerActionCodeDenial) {
        IssuerActionCodeDenial = issuerActionCodeDenial;
    }

    public String getIssuerActionCodeDefault() {
        return IssuerActionCodeDefault;
    }

    public void setIssuerActionCodeDefault(String issuerActionCodeDefault) {
        IssuerActionCodeDefault = issuerActionCodeDefault;
    }

    public CardInformation getCardInformation() {
        return CardInformation;
    }

    public void setCardInformation(CardInformation cardInformation) {
        CardInformation = cardInformation;
    }

    public String getUnpredictableNumber() {
        return UnpredictableNumber;
    }

    public void setUnpredictableNumber(String unpredictableNumber) {
        UnpredictableNumber = unpredictableNumber;
    }

    public TerminalInformation getTerminalInformation() {
        return TerminalInformation;
    }

    public void setTerminalInformation(TerminalInformation terminalInformation) {
        TerminalInformation = terminalInformation;
    }
}
