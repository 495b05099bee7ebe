package com.tellalix;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Dynamic currency conversion details of a request: the cardholder currency, the converted
 * amounts and the rates they were converted with.
 */
public class DCC
{
    private String m_currencyCode = null;
    private AmountUnit m_amountUnit = AmountUnit.Minor;
    private String m_amount = null;
    private String m_amountTip = null;
    private String m_exchangeRate = null;
    private String m_marginRate = null;

    /**
     * The rate applied to the merchant amount: exchange rate plus the margin, given in percent,
     * rounded half up to the given scale. E.g. 0.725800 with 3.25 at scale 6 gives 0.749389.
     */
    public static BigDecimal CalculateFinalRate(BigDecimal exchangeRate, BigDecimal marginRate, int scale)
    {
        BigDecimal margin = exchangeRate.multiply(marginRate).divide(new BigDecimal("100"));
        return exchangeRate.add(margin).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * Converts an amount with the final rate, rounded half up to the given scale.
     */
    public static BigDecimal ConvertTo(BigDecimal amount, BigDecimal finalRate, int scale)
    {
        return amount.multiply(finalRate).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * True when any DCC field is set, i.e. the request carries a DCC element.
     */
    boolean isSet()
    {
        return m_currencyCode != null || m_amount != null || m_exchangeRate != null;
    }

    public String getCurrencyCode() { return m_currencyCode; }
    public AmountUnit getAmountUnit() { return m_amountUnit; }
    public String getAmount() { return m_amount; }
    public String getAmountTip() { return m_amountTip; }
    public String getExchangeRate() { return m_exchangeRate; }
    public String getMarginRate() { return m_marginRate; }

    public void setCurrencyCode(String value) { m_currencyCode = value; }
    public void setAmountUnit(AmountUnit value) { m_amountUnit = value; }
    public void setAmount(String value) { m_amount = value; }
    public void setAmountTip(String value) { m_amountTip = value; }
    public void setExchangeRate(String value) { m_exchangeRate = value; }
    public void setMarginRate(String value) { m_marginRate = value; }
}
