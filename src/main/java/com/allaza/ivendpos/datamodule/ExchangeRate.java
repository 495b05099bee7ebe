/*
 * Holds one exchange-rate record: currency references, an effective date, and separate buy and
 * sell rates, each stored and returned exactly as set, with no conversion logic here.
 */
package com.allaza.ivendpos.datamodule;

public class ExchangeRate {
    /**
     * currencyId and CurrencyKey are separate fields, so setting one leaves the other unchanged.
     */
    private String currencyId;
    private String ExchangeRateKey;
    private String CurrencyKey;
    private String BaseCurrencyKey;
    /**
     * The date is a raw string with no parsing or format check.
     */
    private String EffectiveDate;
    /**
     * Both rates are 0.0 when never set, and nothing checks that they are positive or related to
     * each other.
     */
    private double BuyRate;
    private double SellRate;

    public ExchangeRate() {

    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getExchangeRateKey() {
        return ExchangeRateKey;
    }

    public void setExchangeRateKey(String exchangeRateKey) {
        ExchangeRateKey = exchangeRateKey;
    }

    public String getCurrencyKey() {
        return CurrencyKey;
    }

    public void setCurrencyKey(String currencyKey) {
        CurrencyKey = currencyKey;
    }

    public String getBaseCurrencyKey() {
        return BaseCurrencyKey;
    }

    public void setBaseCurrencyKey(String baseCurrencyKey) {
        BaseCurrencyKey = baseCurrencyKey;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public double getBuyRate() {
        return BuyRate;
    }

    public void setBuyRate(double buyRate) {
        BuyRate = buyRate;
    }

    public double getSellRate() {
        return SellRate;
    }

    public void setSellRate(double sellRate) {
        SellRate = sellRate;
    }
}
