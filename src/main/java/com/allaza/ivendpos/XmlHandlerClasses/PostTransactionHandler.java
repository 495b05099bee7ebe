/*
 * Copies text values, keyed by element name, into bean objects: a transaction header, its line
 * items, surcharges, payments, sales persons, and sale-level and line-level attribute lists. Each
 * public method takes the target bean, a StringBuilder holding the text collected for one element,
 * and that element's name as the key. It compares the key case-insensitively against a fixed set
 * of names and calls the matching setter. Names a method does not recognise are ignored. The class
 * keeps no state, so the caller alone decides which method, and therefore which bean, receives
 * each element.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.beans.SalesPerson;
import com.allaza.ivendpos.beans.TransactionPayment;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

/**
 * Has no fields, so one instance can serve any number of beans and calls in any order; every
 * result lives in the bean passed in.
 */
public class PostTransactionHandler
{
    /**
     * Fills the transaction header. Nearly every value is stored as raw text; only
     * HasPromotionDiscount and IsTaxFree become booleans. A null key throws NullPointerException
     * at the first comparison. An unknown key such as "Items" falls through every branch and
     * changes nothing.
     */
    public void setTransactionDetails(PostTransaction transaction, StringBuilder builder, String key)
    {

        // Each test compares the whole name with equalsIgnoreCase, so "storeid" and "STOREID" both
        // reach setStoreId, while "Tax" never matches "TaxRate" or "TotalTaxableAmount". Every
        // name in this chain is distinct, so at most one setter runs per call. A repeated key just
        // calls the same setter again with the newer text. An empty element is passed on as an
        // empty string, not skipped.
        if (key.equalsIgnoreCase("Message"))
            transaction.setMessage(builder.toString());
        else if (key.equalsIgnoreCase("GenerateIntegrationEvent"))
            transaction.setGenerateIntegrationEvent(builder.toString());
        else if (key.equalsIgnoreCase("StoreId"))
            transaction.setStoreId(builder.toString());
        else if (key.equalsIgnoreCase("POSId"))
            transaction.setPosId(builder.toString());
        else if (key.equalsIgnoreCase("UserId"))
            transaction.setUserId(builder.toString());
        else if (key.equalsIgnoreCase("TransactionDate"))
            transaction.setTransactionDate(builder.toString());
        else if (key.equalsIgnoreCase("BusinessDate"))
            transaction.setBusinessDate(builder.toString());
        else if (key.equalsIgnoreCase("TransactionId"))
            transaction.setTransactionId(builder.toString());
        else if (key.equalsIgnoreCase("CustomerRefNumber"))
            transaction.setCustomerRefNumber(builder.toString());
        else if (key.equalsIgnoreCase("CustomerId"))
            transaction.setCustomerId(builder.toString());
        else if (key.equalsIgnoreCase("ContactId"))
            transaction.setContactId(builder.toString());
        else if (key.equalsIgnoreCase("DiscountType"))
            transaction.setDiscountType(builder.toString());
        else if (key.equalsIgnoreCase("DiscountAmount"))
            transaction.setDiscountAmount(builder.toString());
        else if (key.equalsIgnoreCase("DiscountPercent"))
            transaction.setDiscountPercent(builder.toString());
        else if (key.equalsIgnoreCase("SubTotal"))
            transaction.setSubTotal(builder.toString());
        else if (key.equalsIgnoreCase("Total"))
            transaction.setTotal(builder.toString());
        else if (key.equalsIgnoreCase("Comment"))
            transaction.setComment(builder.toString());
        else if (key.equalsIgnoreCase("IsSuspended"))
            transaction.setIsSuspended(builder.toString());
        else if (key.equalsIgnoreCase("Validate"))
            transaction.setValidate(builder.toString());
        else if (key.equalsIgnoreCase("LayawayPlanId"))
            transaction.setLayawayPlanId(builder.toString());
        else if (key.equalsIgnoreCase("LayawayAdvanceAmount"))
        {
            // The raw advance amount is logged under tag PostTrx and then stored unchanged as
            // text; nothing here checks that it is numeric.
            Mylog.e("PostTrx", "LayawayAdvanceAmount=" + builder.toString());
            transaction.setLayawayAdvanceAmount(builder.toString());
        } else if (key.equalsIgnoreCase("PayableAmount"))
            transaction.setPayableAmount(builder.toString());
        else if (key.equalsIgnoreCase("TotalTaxableAmount"))
            transaction.setTotalTaxableAmount(builder.toString());
        else if (key.equalsIgnoreCase("POSDocumentNumberSeriesKey"))
            transaction.setPosDocumentNumberSeriesKey(builder.toString());
        else if (key.equalsIgnoreCase("CurrentNumberOfSeries"))
            transaction.setCurrentNumberOfSeries(builder.toString());
        else if (key.equalsIgnoreCase("UpdateCurrentNumberOfSeries"))
            transaction.setUpdateCurrentNumberOfSeries(builder.toString());
        else if (key.equalsIgnoreCase("HasDiscountOverride"))
            transaction.setHasDiscountOverride(builder.toString());
        else if (key.equalsIgnoreCase("SalesOrderAdvanceAmount"))
            transaction.setSalesOrderAdvanceAmount(builder.toString());
        else if (key.equalsIgnoreCase("LoyaltyId"))
            transaction.setLoyaltyID(builder.toString());
        else if (key.equalsIgnoreCase("CouponId"))
            transaction.setCouponID(builder.toString());
        else if (key.equalsIgnoreCase("Tax"))
            transaction.setTax(builder.toString());
        else if (key.equalsIgnoreCase("iVendTransactionKey"))
            transaction.setIvendTransactionKey(builder.toString());
        else if (key.equalsIgnoreCase("HasPromotionDiscount"))
        {
            // Only the text "true", in any letter case, gives true. "false", "1", "yes" or an
            // empty element all give false, so a missing or malformed value reads as no promotion
            // discount.
            if (builder.toString().equalsIgnoreCase("true"))
                transaction.setHasPromotionDiscount(true);
            else
                transaction.setHasPromotionDiscount(false);
        } else if (key.equalsIgnoreCase("IsTaxFree"))
        {
            // Uses the same rule as above: "True" sets the tax-free flag, and any other text,
            // blank included, clears it.
            if (builder.toString().equalsIgnoreCase("true"))
                transaction.setIsTaxFree(true);
            else
                transaction.setIsTaxFree(false);
        }

    }

    /**
     * Fills one line item. Unlike the header, this method parses two fields to double:
     * OriginalTaxRate and OriginalTax. TaxRate and Tax stay as text. For example, "7.5" becomes
     * 7.5, but "" or "N/A" throws NumberFormatException out to the caller, and fields set by
     * earlier calls stay as they are. Some keys reach setters with other names: LocationId goes to
     * setDeliveryLocationId, ProductReturnDetailNumber to setReturnProductDetNo, and
     * iVendTransactionItemKey to setIvendTrxItemId.
     */
    public void postTransactionItemDetails(PostTransactionItem item, StringBuilder builder, String key)
    {
        // Names such as Message, SubTotal, Total and Tax also appear in the header and surcharge
        // methods. Which bean receives them depends only on which method the caller invokes for
        // the current element.
        if (key.equalsIgnoreCase("Message"))
            item.setMessage(builder.toString());
        else if (key.equalsIgnoreCase("GenerateIntegrationEvent"))
            item.setGenerateIntegrationEvent(builder.toString());
        else if (key.equalsIgnoreCase("ProductId"))
            item.setProductId(builder.toString());
        else if (key.equalsIgnoreCase("Description"))
            item.setDescription(builder.toString());
        else if (key.equalsIgnoreCase("OriginalTaxCodeId"))
        {
            // Logs the original tax code text under tag PostTrxHandler, then stores it unchanged.
            Mylog.e("PostTrxHandler", "OriginalTaxCodeId=" + builder.toString());
            item.setOriginalTaxCodeId(builder.toString());
        } else if (key.equalsIgnoreCase("TaxCodeId"))
            item.setTaxCodeId(builder.toString());
        else if (key.equalsIgnoreCase("Quantity"))
            item.setQuantity(builder.toString());
        else if (key.equalsIgnoreCase("OriginalTaxRate"))
            item.setOriginalTaxRate(Double.parseDouble(builder.toString()));
        else if (key.equalsIgnoreCase("TaxRate")) item.setTaxRate(builder.toString());
        else if (key.equalsIgnoreCase("OriginalTax"))
            item.setOriginalTax(Double.parseDouble(builder.toString()));
        else if (key.equalsIgnoreCase("Tax")) item.setTax(builder.toString());
        else if (key.equalsIgnoreCase("SubTotal"))
            item.setSubTotal(builder.toString());
        else if (key.equalsIgnoreCase("Total"))
            item.setTotal(builder.toString());
        else if (key.equalsIgnoreCase("DiscountType"))
        {
            // The line-level discount type, amount and percent are each logged under tag
            // PostTransaction and then stored as raw text. These three branches therefore behave
            // alike, and none of them parses its value.
            Mylog.e("PostTransaction", "DiscountType=" + builder.toString());
            item.setDiscountType(builder.toString());
        } else if (key.equalsIgnoreCase("DiscountAmount"))
        {
            Mylog.e("PostTransaction", "DiscountAmount=" + builder.toString());
            item.setDiscountAmount(builder.toString());
        } else if (key.equalsIgnoreCase("DiscountPercent"))
        {
            Mylog.e("PostTransaction", "DiscountPercent=" + builder.toString());
            item.setDiscountPercent(builder.toString());
        } else if (key.equalsIgnoreCase("Price"))
            item.setPrice(builder.toString());
        else if (key.equalsIgnoreCase("ProductDetailNumber"))
            item.setProductDetailNumber(builder.toString());
        else if (key.equalsIgnoreCase("OriginalDocumentId"))
            item.setOriginalDocumentId(builder.toString());
        else if (key.equalsIgnoreCase("SurchargeTotal"))
            item.setSurchargeTotal(builder.toString());
        else if (key.equalsIgnoreCase("OriginalDocumentKey"))
            item.setOriginalDocumentKey(builder.toString());
        else if (key.equalsIgnoreCase("OriginalDetailKey"))
            item.setOriginalDetailKey(builder.toString());
        else if (key.equalsIgnoreCase("ManualDiscountType"))
            item.setManualDiscountType(builder.toString());
        else if (key.equalsIgnoreCase("ManualDiscountAmount"))
            item.setManualDiscountAmount(builder.toString());
        else if (key.equalsIgnoreCase("ManualDiscountPercent"))
            item.setManualDiscountPercent(builder.toString());
        else if (key.equalsIgnoreCase("CouponDiscountAmount"))
            item.setCouponDiscountAmt(builder.toString());
        else if (key.equalsIgnoreCase("PromotionalDiscountAmount"))
            item.setPromotionalDiscountAmt(builder.toString());
        else if (key.equalsIgnoreCase("UOMQuantity"))
            item.setUomQuantity(builder.toString());
        else if (key.equalsIgnoreCase("UOMBaseQuantity"))
            item.setUomBaseQuantity(builder.toString());
        else if (key.equalsIgnoreCase("UOMId"))
            item.setUomID(builder.toString());
        else if (key.equalsIgnoreCase("OriginalPrice"))
            item.setOriginalPrice(builder.toString());
        else if (key.equalsIgnoreCase("GiftCertificateType"))
            item.setGiftCertificateType(builder.toString());
        else if (key.equalsIgnoreCase("TransactionItemId"))
            item.setTransactionItemId(builder.toString());
        else if (key.equalsIgnoreCase("iVendTransactionItemKey"))
            item.setIvendTrxItemId(builder.toString());
        else if (key.equalsIgnoreCase("ProductReturnDetailNumber"))
            item.setReturnProductDetNo(builder.toString());
        else if (key.equalsIgnoreCase("LocationId"))
            item.setDeliveryLocationId(builder.toString());
        else if (key.equalsIgnoreCase("ExchangeRefundLocationId"))
            item.setExchangeRefundLocationId(builder.toString());
        else if (key.equalsIgnoreCase("IsTaxFree"))
        {
            // As in the header, only a case-insensitive "true" marks the item tax-free; anything
            // else, blank included, sets false.
            if (builder.toString().equalsIgnoreCase("true"))
                item.setIsTaxFree(true);
            else
                item.setIsTaxFree(false);
        } else if (key.equalsIgnoreCase("IsTaxOverride"))
        {
            // The override text is logged first. The flag then follows the same "true"-only rule,
            // so "TRUE" gives true and "Y" gives false.
            Mylog.e("PostTrxHandler", "IsTaxOverride=" + builder.toString());
            if (builder.toString().equalsIgnoreCase("true"))
                item.setTaxOverride(true);
            else
                item.setTaxOverride(false);

        } else if (key.equalsIgnoreCase("FulfillmentPlanKey"))
            item.setFulfillmentPlanKey(builder.toString());
        else if (key.equalsIgnoreCase("SystemDiscountType"))
            item.setSystemDiscountType(builder.toString());
        else if (key.equalsIgnoreCase("SystemDiscountAmount"))
            item.setSystemDiscountAmount(builder.toString());
        else if (key.equalsIgnoreCase("SystemDiscountPercent"))
            item.setSystemDiscountPercent(builder.toString());

    }

    /**
     * Fills one surcharge. Every recognised key is stored as raw text with no conversion,
     * including flag-like ones such as IsRefund, PayInAdvance and IsNewSurcharge. Reading "true"
     * or a number out of them is left to whoever uses the bean.
     */
    public void setTransactionSurchargeDetails(TransactionSurcharge surcharge, StringBuilder builder, String key)
    {

        // Keys are again compared case-insensitively against distinct names, so at most one setter
        // runs. Unknown names leave the surcharge untouched.
        if (key.equalsIgnoreCase("Message"))
            surcharge.setMessage(builder.toString());
        else if (key.equalsIgnoreCase("GenerateIntegrationEvent"))
            surcharge.setGenerateIntegrationEvent(builder.toString());
        else if (key.equalsIgnoreCase("Amount"))
            surcharge.setAmount(builder.toString());
        else if (key.equalsIgnoreCase("AmountPercent"))
            surcharge.setAmountPercent(builder.toString());
        else if (key.equalsIgnoreCase("Comment"))
            surcharge.setComment(builder.toString());
        else if (key.equalsIgnoreCase("DiscountAmount"))
            surcharge.setDiscountAmount(builder.toString());
        else if (key.equalsIgnoreCase("DiscountPercent"))
            surcharge.setDiscountPercent(builder.toString());
        else if (key.equalsIgnoreCase("IsNewSurcharge"))
            surcharge.setIsNewSurcharge(builder.toString());
        else if (key.equalsIgnoreCase("IsRefund"))
            surcharge.setIsRefund(builder.toString());
        else if (key.equalsIgnoreCase("PayInAdvance"))
            surcharge.setPayInAdvance(builder.toString());
        else if (key.equalsIgnoreCase("SubTotal"))
            surcharge.setSubTotal(builder.toString());
        else if (key.equalsIgnoreCase("SurchargeId"))
            surcharge.setSurchargeId(builder.toString());
        else if (key.equalsIgnoreCase("Tax"))
            surcharge.setTax(builder.toString());
        else if (key.equalsIgnoreCase("TaxCodeId"))
            surcharge.setTaxCodeId(builder.toString());
        else if (key.equalsIgnoreCase("TaxRate"))
            surcharge.setTaxRate(builder.toString());
        else if (key.equalsIgnoreCase("Total"))
            surcharge.setTotal(builder.toString());
        else if (key.equalsIgnoreCase("IsPaymentDiscountReversalSurcharge"))
            surcharge.setIsPaymentDiscountReversalSurcharge(builder.toString());
    }

    /**
     * Fills one payment. Most fields are copied as text. TenderType, AccountType and
     * GiftCertificateType are instead translated from names to the result of getValue() on the
     * matching IvendEnums constant. Flag-like keys such as IsVoided, HasAuthorization and Refunded
     * stay as text here.
     */
    public void setTransactionPaymentDetails(TransactionPayment payment, StringBuilder builder, String Key)
    {

        // The parameter is named Key here but plays the same role as in the other methods: the
        // element name, matched case-insensitively.
        if (Key.equalsIgnoreCase("Message"))
            payment.setMessage(builder.toString());
        else if (Key.equalsIgnoreCase("GenerateIntegrationEvent"))
            payment.setGenerateIntegrationEvent(builder.toString());
        else if (Key.equalsIgnoreCase("TransactionKey"))
            payment.setTransactionKey(builder.toString());
        else if (Key.equalsIgnoreCase("PaymentTypeId"))
            payment.setPaymentTypeId(builder.toString());
        else if (Key.equalsIgnoreCase("TenderType"))
        {
            // Unlike the key, the tender name is compared with equals, so case and spelling must
            // match exactly. "CreditCard" maps to TenderType.CreditCard, while "creditcard" or "
            // Cash" with a leading space matches nothing. In that case no setter is called and the
            // tender type keeps its previous value.
            if (builder.toString() != null)
            {
                // Fifteen tender names are recognised. Each passes the getValue() result of the
                // same-named constant to setTenderType; for example, "EBT" yields
                // TenderType.EBT.getValue().
                if (builder.toString().equals("Cash"))
                    payment.setTenderType(IvendEnums.TenderType.Cash.getValue());
                else if (builder.toString().equals("CreditCard"))
                    payment.setTenderType(IvendEnums.TenderType.CreditCard.getValue());
                else if (builder.toString().equals("DebitCard"))
                    payment.setTenderType(IvendEnums.TenderType.DebitCard.getValue());
                else if (builder.toString().equals("GiftCertificate"))
                    payment.setTenderType(IvendEnums.TenderType.GiftCertificate.getValue());
                else if (builder.toString().equals("OnAccount"))
                    payment.setTenderType(IvendEnums.TenderType.OnAccount.getValue());
                else if (builder.toString().equals("Check"))
                    payment.setTenderType(IvendEnums.TenderType.Check.getValue());
                else if (builder.toString().equals("TravellersCheck"))
                    payment.setTenderType(IvendEnums.TenderType.TravellersCheck.getValue());
                else if (builder.toString().equals("ForeignCurrency"))
                    payment.setTenderType(IvendEnums.TenderType.ForeignCurrency.getValue());
                else if (builder.toString().equals("Voucher"))
                    payment.setTenderType(IvendEnums.TenderType.Voucher.getValue());
                else if (builder.toString().equals("Loyalty"))
                    payment.setTenderType(IvendEnums.TenderType.Loyalty.getValue());
                else if (builder.toString().equals("Custom"))
                    payment.setTenderType(IvendEnums.TenderType.Custom.getValue());
                else if (builder.toString().equals("StoreCredit"))
                    payment.setTenderType(IvendEnums.TenderType.StoreCredit.getValue());
                else if (builder.toString().equals("ClubMembershipPayment"))
                    payment.setTenderType(IvendEnums.TenderType.ClubMembershipPayment.getValue());
                else if (builder.toString().equals("ClubMembershipRedeem"))
                    payment.setTenderType(IvendEnums.TenderType.ClubMembershipRedeem.getValue());
                else if (builder.toString().equals("EBT"))
                    payment.setTenderType(IvendEnums.TenderType.EBT.getValue());
            }
        } else if (Key.equalsIgnoreCase("DetailKey"))
            payment.setDetailKey(builder.toString());
        else if (Key.equalsIgnoreCase("DetailType"))
            payment.setDetailType(builder.toString());
        else if (Key.equalsIgnoreCase("Amount")) payment.setAmount(builder.toString());
        else if (Key.equalsIgnoreCase("ChangeAmount"))
            payment.setChangeAmount(builder.toString());
        else if (Key.equalsIgnoreCase("ForeignCurrencyChangeAmount"))
            payment.setForeignCurrencyChangeAmount(builder.toString());
        else if (Key.equalsIgnoreCase("CashBackAmount"))
            payment.setCashBackAmount(builder.toString());
        else if (Key.equalsIgnoreCase("RoundingAmount"))
            payment.setRoundingAmount(builder.toString());
        else if (Key.equalsIgnoreCase("AccountNumber"))
            payment.setAccountNumber(builder.toString());
        else if (Key.equalsIgnoreCase("CardNumber")) payment.setCardNumber(builder.toString());
        else if (Key.equalsIgnoreCase("Name")) payment.setName(builder.toString());
        else if (Key.equalsIgnoreCase("ExpirationDate"))
            payment.setExpirationDate(builder.toString());
        else if (Key.equalsIgnoreCase("ZipCode")) payment.setZipCode(builder.toString());
        else if (Key.equalsIgnoreCase("AccountType"))
        {
            // Card account names map the same way, by exact case-sensitive match against eight
            // names, including the spelling CartBlance. An unlisted name such as "Maestro" makes
            // no call, so the account type keeps whatever value it had.
            if (builder.toString().equals("Others"))
                payment.setAccountType(IvendEnums.AccountType.Others.getValue());
            else if (builder.toString().equals("MasterCard"))
                payment.setAccountType(IvendEnums.AccountType.MasterCard.getValue());
            else if (builder.toString().equals("Visa"))
                payment.setAccountType(IvendEnums.AccountType.Visa.getValue());
            else if (builder.toString().equals("Amex"))
                payment.setAccountType(IvendEnums.AccountType.Amex.getValue());
            else if (builder.toString().equals("DinersClub"))
                payment.setAccountType(IvendEnums.AccountType.DinersClub.getValue());
            else if (builder.toString().equals("Discover"))
                payment.setAccountType(IvendEnums.AccountType.Discover.getValue());
            else if (builder.toString().equals("JCB"))
                payment.setAccountType(IvendEnums.AccountType.JCB.getValue());
            else if (builder.toString().equals("CartBlance"))
                payment.setAccountType(IvendEnums.AccountType.CartBlance.getValue());
        } else if (Key.equalsIgnoreCase("Address")) payment.setAddress(builder.toString());
        else if (Key.equalsIgnoreCase("City")) payment.setCity(builder.toString());
        else if (Key.equalsIgnoreCase("State")) payment.setState(builder.toString());
        else if (Key.equalsIgnoreCase("CurrencyId")) payment.setCurrencyId(builder.toString());
        else if (Key.equalsIgnoreCase("IsVoided")) payment.setIsVoided(builder.toString());
        else if (Key.equalsIgnoreCase("HasAuthorization"))
            payment.setHasAuthorization(builder.toString());
        else if (Key.equalsIgnoreCase("HasCardSwipe")) payment.setHasCardSwipe(builder.toString());
        else if (Key.equalsIgnoreCase("AuthorizationCode"))
            payment.setAuthorizationCode(builder.toString());
        else if (Key.equalsIgnoreCase("PaymentReferenceNumber"))
            payment.setPaymentReferenceNumber(builder.toString());
        else if (Key.equalsIgnoreCase("OriginalReferenceNumber"))
            payment.setOriginalReferenceNumber(builder.toString());
        else if (Key.equalsIgnoreCase("Refunded")) payment.setRefunded(builder.toString());
        else if (Key.equalsIgnoreCase("ForeignCurrencyAmount"))
            payment.setForeignCurrencyAmount(builder.toString());
        else if (Key.equalsIgnoreCase("ExchangeRate")) payment.setExchangeRate(builder.toString());
        else if (Key.equalsIgnoreCase("IsStoreCredit"))
            payment.setIsStoreCredit(builder.toString());
        else if (Key.equalsIgnoreCase("GiftCertificateType"))
        {
            if (builder.toString() != null)
            {
                // Here the gift certificate type becomes an enum value, whereas the line-item
                // method stores the same element name as plain text. Five names are recognised.
                // Anything else, such as "email" in lower case, leaves the payment's type
                // unchanged.
                if (builder.toString().equals("None"))
                    payment.setGiftCertificateType(IvendEnums.GiftCertificateType.None.getValue());
                else if (builder.toString().equals("PrePrinted"))
                    payment.setGiftCertificateType(IvendEnums.GiftCertificateType.PrePrinted.getValue());
                else if (builder.toString().equals("SystemGenerated"))
                    payment.setGiftCertificateType(IvendEnums.GiftCertificateType.SystemGenerated.getValue());
                else if (builder.toString().equals("UserDefined"))
                    payment.setGiftCertificateType(IvendEnums.GiftCertificateType.UserDefined.getValue());
                else if (builder.toString().equals("Email"))
                    payment.setGiftCertificateType(IvendEnums.GiftCertificateType.Email.getValue());
            }
        }
    }

    /**
     * Fills a sales person. Percentage is stored as text, the UserId element goes to setId, and
     * every other key is ignored.
     */
    public void setSalesPersonData(SalesPerson person, StringBuilder builder, String Key)
    {
        if (Key.equalsIgnoreCase("Percentage"))
            person.setPercentage(builder.toString());
        else if (Key.equalsIgnoreCase("UserId"))
            person.setId(builder.toString());
    }

    /**
     * Fills a sale-level attribute list: the value text goes to setValidValuesStr and the key
     * comes from the SaleAttributeKey element.
     */
    public void setSaleAttributeList(AttributeList list, StringBuilder builder, String Key)
    {
        // The two branches set different fields, so the value and key elements may arrive in
        // either order. A second AttributeValue calls the setter again with the newer text.
        if (Key.equalsIgnoreCase("AttributeValue"))
            list.setValidValuesStr(builder.toString());
        else if (Key.equalsIgnoreCase("SaleAttributeKey"))
            list.setAttributeKey(builder.toString());

    }

    /**
     * Works like the sale-level method, except that the key is read from ItemAttributeKey. Passing
     * a line element to the sale method would store its value but drop its key, because
     * SaleAttributeKey never matches.
     */
    public void setLineAttributeList(AttributeList list, StringBuilder builder, String Key)
    {
        // AttributeValue is handled identically in both attribute methods; only the key element's
        // name tells sale-level and line-level lists apart.
        if (Key.equalsIgnoreCase("AttributeValue"))
            list.setValidValuesStr(builder.toString());
        else if (Key.equalsIgnoreCase("ItemAttributeKey"))
            list.setAttributeKey(builder.toString());
    }
}
