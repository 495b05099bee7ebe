/*
 * Holds one exchange-rate record as eight String fields, each read and written through a plain
 * getter and setter with no parsing, validation or defaults. Every field stays null until set, and
 * any text is kept exactly as given. Nothing here turns Rate into a number or EffectiveDate into a
 * date.
 */
package com.allaza.ivendpos.beans;

/**
 * Model class for Exchange Rate IQ
 */
public class ExchangeRateIQ {
    /**
     * Capitalized fields differ from their lower-case setter parameters only by case, which is
     * what lets CurrencyKey = currencyKey write the field without this. Renaming a parameter to
     * match its field exactly would make the setter assign the parameter to itself.
     */
    private String CurrencyKey;
    private String message;
    private String generateIntegrationEvent;
    private String EnterpriseName;
    private String CurrencyId;
    private String EffectiveDate;
    private String Rate;
    private String ExchangeRateKey;

    public String getCurrencyKey() {
        return CurrencyKey;
    }

    public void setCurrencyKey(String currencyKey) {
        CurrencyKey = currencyKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getExchangeRateKey() {
        return ExchangeRateKey;
    }

    public void setExchangeRateKey(String exchangeRateKey) {
        ExchangeRateKey = exchangeRateKey;
    }
}
