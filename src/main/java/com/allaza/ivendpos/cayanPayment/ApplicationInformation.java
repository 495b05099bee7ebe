package com.allaza.ivendpos.cayanPayment;

/**
 * Plain holder of application fields. Every value, including the dates and the counter, stays a
 * string exactly as set. No date parsing, number conversion or format check happens here, so
 * callers must not assume a layout. Unset fields are null.
 */
class ApplicationInformation {

    private String ApplicationDisplayName;

    /**
     * The effective and expiry dates are separate strings. Nothing here checks that one comes
     * before the other or that either has passed.
     */
    private String ApplicationEffectiveDate;

    private String ApplicationUsageControl;

    private String ApplicationExpiryDate;

    private String ApplicationLabel;

    private String ApplicationInterchangeProfile;

    private String ApplicationPreferredName;

    /**
     * Kept as text rather than a number, so comparing two counters means parsing them first. In
     * string order "9" sorts after "10".
     */
    private String ApplicationTransactionCounter;

    private String ApplicationVersionNumber;

    /**
     * The accessors use the mixed-case name Aid, so bean-style property lookup finds "aid", not
     * "AID".
     */
    private String Aid;

    /**
     * Gets the application display name.
     *
     * @return The application display name.
     */
    public String getApplicationDisplayName() {
        return ApplicationDisplayName;
    }

    /**
     * Sets the application display name.
     *
     * @param value The application display name.
     */
    public void setApplicationDisplayName(String value) {
        this.ApplicationDisplayName = value;
    }

    /**
     * Gets the application effective date.
     *
     * @return The application effective date.
     */
    public String getApplicationEffectiveDate() {
        return ApplicationEffectiveDate;
    }

    /**
     * Sets the application effective date.
     *
     * @param value The application effective date.
     */
    public void setApplicationEffectiveDate(String value) {
        this.ApplicationEffectiveDate = value;
    }

    /**
     * Gets the application usage control.
     *
     * @return The application usage control.
     */
    public String getApplicationUsageControl() {
        return ApplicationUsageControl;
    }

    /**
     * Sets the application usage control.
     *
     * @param value The application usage control.
     */
    public void setApplicationUsageControl(String value) {
        this.ApplicationUsageControl = value;
    }

    /**
     * Gets the application expiry date.
     *
     * @return The application expiry date.
     */
    public String getApplicationExpiryDate() {
        return ApplicationExpiryDate;
    }

    /**
     * Sets the application expiry date.
     *
     * @param value The application expiry date.
     */
    public void setApplicationExpiryDate(String value) {
        this.ApplicationExpiryDate = value;
    }

    /**
     * Gets the application label.
     *
     * @return The application label.
     */
    public String getApplicationLabel() {
        return ApplicationLabel;
    }

    /**
     * Sets the application label.
     *
     * @param value The application label.
     */
    public void setApplicationLabel(String value) {
        this.ApplicationLabel = value;
    }

    /**
     * Gets the application interchange profile.
     *
     * @return The application interchange profile.
     */
    public String getApplicationInterchangeProfile() {
        return ApplicationInterchangeProfile;
    }

    /**
     * Sets the application interchange profile.
     *
     * @param value The application interchange profile.
     */
    public void setApplicationInterchangeProfile(String value) {
        this.ApplicationInterchangeProfile = value;
    }

    /**
     * Gets the application preferred name.
     *
     * @return The application preferred name.
     */
    public String getApplicationPreferredName() {
        return ApplicationPreferredName;
    }

    /**
     * Sets the application preferred name.
     *
     * @param value The application preferred name.
     */
    public void setApplicationPreferredName(String value) {
        this.ApplicationPreferredName = value;
    }

    /**
     * Gets the application transaction counter.
     *
     * @return The application transaction counter.
     */
    public String getApplicationTransactionCounter() {
        return ApplicationTransactionCounter;
    }

    /**
     * Sets the application transaction counter.
     *
     * @param value The application transaction counter.
     */
    public void setApplicationTransactionCounter(String value) {
        this.ApplicationTransactionCounter = value;
    }

    /**
     * Gets the application version number.
     *
     * @return The application version number.
     */
    public String getApplicationVersionNumber() {
        return ApplicationVersionNumber;
    }

    /**
     * Sets the application version number.
     *
     * @param value The application version number.
     */
    public void setApplicationVersionNumber(String value) {
        this.ApplicationVersionNumber = value;
    }

    /**
     * Gets the AID (Application Identifier).
     *
     * @return The AID.
     */
    public String getAid() {
        return Aid;
    }

    /**
     * Sets the AID (Application Identifier).
     *
     * @param value The AID.
     */
    public void setAid(String value) {
        this.Aid = value;
    }

}
