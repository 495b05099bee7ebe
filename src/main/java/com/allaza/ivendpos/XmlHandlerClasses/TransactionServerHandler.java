/*
 * Copies the text of parsed tags into transaction beans: each public method takes one target bean,
 * a StringBuilder holding a tag's text and the tag's name, and stores buffer.toString() in the
 * bean field whose tag name matches case-insensitively. There is one method per bean type: the
 * transaction header, sale items, surcharges, sales persons, payments, payment attributes, AR
 * payment items, fulfillments and fulfillment detail lines. The caller chooses both the method and
 * the bean instance, so all parsed state lives in the beans passed in and none in this handler.
 * Names that match no branch are ignored and leave the bean untouched. Most values are kept as raw
 * strings, but tender type, account type and gift certificate type become IvendEnums values, and
 * three fulfillment quantities are parsed into doubles.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.SalesPerson;
import com.allaza.ivendpos.beans.TransactionFulfillment;
import com.allaza.ivendpos.beans.TransactionFulfillmentDetails;
import com.allaza.ivendpos.beans.TransactionPayment;
import com.allaza.ivendpos.beans.TransactionServerARPaymentItems;
import com.allaza.ivendpos.beans.TransactionServerItem;
import com.allaza.ivendpos.beans.TransactionServerModal;
import com.allaza.ivendpos.beans.TransactionServerPaymentItems;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

/**
 * Declares no fields, so every result goes into the bean argument and one instance can be reused
 * across any number of transactions and parses.
 */
public class TransactionServerHandler {

    /**
     * Fills the transaction header bean from one tag. The buffer is only read and never cleared,
     * so it must already hold the full text of this tag when called, and resetting it between tags
     * is up to the caller. A null localName or buffer throws NullPointerException:
     * buffer.toString() in the log line fails first, then localName.equalsIgnoreCase. Most fields
     * are overwritten on each call, so a repeated tag leaves its last value. DiscountAmount,
     * DiscountPercent, StoreId, SubTotal, Tax and Total instead keep the first value they get.
     */
    public void setTransactionDetails(TransactionServerModal transactionServerModal, StringBuilder buffer, String localName) {

        // Runs before any matching, so every call is logged with its tag name and text, including
        // names that fall through every branch.
        Mylog.e("Transaction", "Transaction Local Name " + localName + " - " + buffer.toString());

        // The comparison ignores case, so "businessdate" and "BUSINESSDATE" both set the business
        // date. Every tag name in this chain differs from the others, so at most one branch runs
        // per call.
        if (localName.equalsIgnoreCase("EnterpriseName")) {
            transactionServerModal.setEnterpriseName(buffer.toString());
        } else if (localName.equalsIgnoreCase("BusinessDate")) {
            transactionServerModal.setBusinessDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("Comment")) {
            transactionServerModal.setComment(buffer.toString());
        } else if (localName.equalsIgnoreCase("ContactId")) {
            transactionServerModal.setContactId(buffer.toString());
        } else if (localName.equalsIgnoreCase("CustomerId")) {
            transactionServerModal.setCustomerId(buffer.toString());
        } else if (localName.equalsIgnoreCase("CustomerRefNumber")) {
            transactionServerModal.setCustomerRefNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("DiscountAmount")) {
            // Keeps the first non-empty discount amount. For example, if "5.00" is already stored,
            // a later DiscountAmount tag with "0" is ignored. If the stored value is null or "",
            // the new text replaces it, even when that text is itself empty.
            if(transactionServerModal.getDiscountAmount() == null || transactionServerModal.getDiscountAmount().equalsIgnoreCase("")) {
                transactionServerModal.setDiscountAmount(buffer.toString());
            }
        } else if (localName.equalsIgnoreCase("DiscountPercent")) {
            // Same first-non-empty rule as DiscountAmount: a percent already set to "10" stays
            // "10" when a later DiscountPercent tag arrives.
            if (transactionServerModal.getDiscountPercent() == null || transactionServerModal.getDiscountPercent().equalsIgnoreCase("")) {
                transactionServerModal.setDiscountPercent(buffer.toString());
            }
        } else if (localName.equalsIgnoreCase("HasARPayments")) {
            // The Has* flags are stored as the literal tag text, such as "true" or "false", with
            // no boolean conversion. Any later check on them has to compare strings.
            transactionServerModal.setHasARPayments(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasDeliveries")) {
            transactionServerModal.setHasDeliveries(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasFulFillments")) {
            transactionServerModal.setHasFulFillments(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasGiftCertificates")) {
            transactionServerModal.setHasGiftCertificates(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasLayaways")) {
            transactionServerModal.setHasLayaways(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasLayawaysCancellations")) {
            transactionServerModal.setHasLayawaysCancellations(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasLostSaleItems")) {
            transactionServerModal.setHasLostSaleItems(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasOrders")) {
            transactionServerModal.setHasOrders(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasQuotations")) {
            transactionServerModal.setHasQuotations(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasRefunds")) {
            transactionServerModal.setHasRefunds(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasSaleExchanges")) {
            transactionServerModal.setHasSaleExchanges(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasSales")) {
            transactionServerModal.setHasSales(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasSurcharges")) {
            transactionServerModal.setHasSurcharges(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsSuspended")) {
            transactionServerModal.setIsSuspended(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsTaxExempt")) {
            transactionServerModal.setIsTaxExempt(buffer.toString());
        } else if (localName.equalsIgnoreCase("Key")) {
            // Unlike the item key, the header key has no guard, so each Key tag routed here
            // replaces the previous value.
            transactionServerModal.setKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("POSId")) {
            // The tag "POSId" is written through the setter named setpOSId.
            transactionServerModal.setpOSId(buffer.toString());
        } else if (localName.equalsIgnoreCase("PayableAmount")) {
            transactionServerModal.setPayableAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("StoreId")) {
            // Only null counts as unset here, unlike the null-or-empty checks around it. If the
            // first StoreId tag stores "", that empty value blocks every later StoreId, whereas
            // SubTotal, Tax and Total would still accept a later non-empty value.
            if (transactionServerModal.getStoreId() == null) {
                transactionServerModal.setStoreId(buffer.toString());
            }
        } else if (localName.equalsIgnoreCase("SubTotal")) {
            // Same first-non-empty rule: a subtotal of "100.00" already stored survives a later
            // SubTotal tag with "90.00".
            if (transactionServerModal.getSubTotal() == null || transactionServerModal.getSubTotal().equalsIgnoreCase("")) {
                transactionServerModal.setSubTotal(buffer.toString());
            }
        } else if (localName.equalsIgnoreCase("SurchargesTotal")) {
            // SurchargesTotal has no guard, so the last tag seen wins, unlike the guarded SubTotal
            // and Total.
            transactionServerModal.setSurchargesTotal(buffer.toString());
        } else if (localName.equalsIgnoreCase("Tax")) {
            // First non-empty tax wins. A stored "" or null is replaced, while a stored "7.50" is
            // kept.
            if (transactionServerModal.getTax() == null || transactionServerModal.getTax().equalsIgnoreCase("")) {
                transactionServerModal.setTax(buffer.toString());
            }
        } else if (localName.equalsIgnoreCase("TillId")) {
            transactionServerModal.setTillId(buffer.toString());
        } else if (localName.equalsIgnoreCase("Total")) {
            // First non-empty total wins, with the same null-or-empty test as SubTotal and Tax.
            if (transactionServerModal.getTotal() == null || transactionServerModal.getTotal().equalsIgnoreCase("")) {
                transactionServerModal.setTotal(buffer.toString());
            }
        } else if (localName.equalsIgnoreCase("TotalTaxableAmount")) {
            transactionServerModal.setTotalTaxableAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("TransactionDate")) {
            transactionServerModal.setTransactionDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("TransactionId")) {
            transactionServerModal.setTransactionId(buffer.toString());
        } else if (localName.equalsIgnoreCase("UserId")) {
            transactionServerModal.setUserId(buffer.toString());
        } else if (localName.equalsIgnoreCase("WarehouseId")) {
            transactionServerModal.setWarehouseId(buffer.toString());
        } else if (localName.equalsIgnoreCase("BalanceAmount")) {
            // The tag "BalanceAmount" is written through setBalanceAmt. The name differs from the
            // tag, so searching the bean for "BalanceAmount" will not find it.
            transactionServerModal.setBalanceAmt(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsTaxFree")) {
            transactionServerModal.setIsTaxFree(buffer.toString());
        }

    }

    /**
     * Fills one sale item bean from one tag, using the same read-only buffer and case-insensitive
     * matching as the header method. Every field except Key is overwritten on each matching call,
     * so if one item bean receives the same tag twice, the last text wins. A null buffer throws
     * NullPointerException in the log line before any field is set.
     */
    public void transactionServerItemDetails(TransactionServerItem transactionServerItem, StringBuilder buffer, String localName) {

        // Logs every call under the "SaleItems" tag, before matching, whether or not the name is
        // handled below.
        Mylog.e("SaleItems", "localName " + localName + " - " + buffer.toString());
        if (localName.equalsIgnoreCase("Message")) {
            transactionServerItem.setMessage(buffer.toString());
        } else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            transactionServerItem.setGenerateIntegrationEvent(buffer.toString());
        } else if (localName.equalsIgnoreCase("EnterpriseName")) {
            transactionServerItem.setEnterpriseName(buffer.toString());
        } else if (localName.equalsIgnoreCase("BasePrice")) {
            transactionServerItem.setBasePrice(buffer.toString());
        } else if (localName.equalsIgnoreCase("BookingStoreId")) {
            transactionServerItem.setBookingStoreId(buffer.toString());
        } else if (localName.equalsIgnoreCase("BookingWarehouseId")) {
            transactionServerItem.setBookingWarehouseId(buffer.toString());
        } else if (localName.equalsIgnoreCase("CommentKey")) {
            transactionServerItem.setCommentKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("DeliveryWarehouseId")) {
            transactionServerItem.setDeliveryWarehouseId(buffer.toString());
        } else if (localName.equalsIgnoreCase("Description")) {
            transactionServerItem.setDescription(buffer.toString());
        } else if (localName.equalsIgnoreCase("DiscountAmount")) {
            // Item discounts are overwritten freely, unlike the header's DiscountAmount, which
            // keeps its first non-empty value.
            transactionServerItem.setDiscountAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("DiscountPercent")) {
            transactionServerItem.setDiscountPercent(buffer.toString());
        } else if (localName.equalsIgnoreCase("ManualDiscountAmount")) {
            transactionServerItem.setManualDiscountAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("ManualDiscountPercent")) {
            transactionServerItem.setManualDiscountPercent(buffer.toString());
        } else if (localName.equalsIgnoreCase("ExclusiveDiscountPercent")) {
            transactionServerItem.setExclusiveDiscountPercent(buffer.toString());
        } else if (localName.equalsIgnoreCase("FulfillmentSurcharges")) {
            transactionServerItem.setFulfillmentSurcharges(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasBatchNumber")) {
            transactionServerItem.setHasBatchNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasDiscountOverride")) {
            transactionServerItem.setHasDiscountOverride(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasDiscounts")) {
            transactionServerItem.setHasDiscounts(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasFulfillment")) {
            transactionServerItem.setHasFulfillment(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasSerialNumber")) {
            transactionServerItem.setHasSerialNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasSurcharges")) {
            transactionServerItem.setHasSurcharges(buffer.toString());
        } else if (localName.equalsIgnoreCase("Key")) {
            // Only the first Key tag routed to this item sticks. Once any value is stored, even
            // "", later Key tags leave it unchanged because the check is for null only.
            if(transactionServerItem.getKey() == null) {
                transactionServerItem.setKey(buffer.toString());
            }
        } else if (localName.equalsIgnoreCase("OriginalDetailKey")) {
            // The Original* fields are copied as plain text. The handler does not check that they
            // refer to anything.
            transactionServerItem.setOriginalDetailKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("OriginalDocumentId")) {
            transactionServerItem.setOriginalDocumentId(buffer.toString());
        } else if (localName.equalsIgnoreCase("OriginalDocumentKey")) {
            transactionServerItem.setOriginalDocumentKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("OriginalPrice")) {
            transactionServerItem.setOriginalPrice(buffer.toString());
        } else if (localName.equalsIgnoreCase("Price")) {
            transactionServerItem.setPrice(buffer.toString());
        } else if (localName.equalsIgnoreCase("ProductDetailNumber")) {
            transactionServerItem.setProductDetailNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("ProductId")) {
            transactionServerItem.setProductId(buffer.toString());
        } else if (localName.equalsIgnoreCase("ProductUPC")) {
            transactionServerItem.setProductUPC(buffer.toString());
        } else if (localName.equalsIgnoreCase("Quantity")) {
            // Quantity stays a string here. Only the fulfillment detail method below parses
            // quantities into doubles.
            transactionServerItem.setQuantity(buffer.toString());
        } else if (localName.equalsIgnoreCase("SaleDiscountAmount")) {
            transactionServerItem.setSaleDiscountAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("SubTotal")) {
            transactionServerItem.setSubTotal(buffer.toString());
        } else if (localName.equalsIgnoreCase("SurchargeTotal")) {
            transactionServerItem.setSurchargeTotal(buffer.toString());
        } else if (localName.equalsIgnoreCase("SystemDiscount")) {
            transactionServerItem.setSystemDiscount(buffer.toString());
        } else if (localName.equalsIgnoreCase("Tax")) {
            transactionServerItem.setTax(buffer.toString());
        } else if (localName.equalsIgnoreCase("TaxCodeId")) {
            transactionServerItem.setTaxCodeId(buffer.toString());
        } else if (localName.equalsIgnoreCase("TaxRate")) {
            transactionServerItem.setTaxRate(buffer.toString());
        } else if (localName.equalsIgnoreCase("Total")) {
            transactionServerItem.setTotal(buffer.toString());
        } else if (localName.equalsIgnoreCase("TotalBeforeSaleDiscount")) {
            transactionServerItem.setTotalBeforeSaleDiscount(buffer.toString());
        } else if (localName.equalsIgnoreCase("TotalPostSaleDiscount")) {
            transactionServerItem.setTotalPostSaleDiscount(buffer.toString());
        } else if (localName.equalsIgnoreCase("TotalTaxableAmount")) {
            transactionServerItem.setTotalTaxableAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("TotalTaxableAmountAfterSaleDiscount")) {
            transactionServerItem.setTotalTaxableAmountAfterSaleDiscount(buffer.toString());
        } else if (localName.equalsIgnoreCase("UOMBaseQuantity")) {
            // The UOM tags go to setters that start with a lower-case "u" (setuOMBaseQuantity,
            // setuOMId, setuOMQuantity).
            transactionServerItem.setuOMBaseQuantity(buffer.toString());
        } else if (localName.equalsIgnoreCase("UOMId")) {
            transactionServerItem.setuOMId(buffer.toString());
        } else if (localName.equalsIgnoreCase("UOMQuantity")) {
            transactionServerItem.setuOMQuantity(buffer.toString());
        } else if (localName.equalsIgnoreCase("WarehouseId")) {
            transactionServerItem.setWarehouseId(buffer.toString());
        } else if (localName.equalsIgnoreCase("FullfilledQuantity")) {
            transactionServerItem.setFulfilledQuantity(buffer.toString());
        } else if (localName.equalsIgnoreCase("RefundedQuantity")) {
            transactionServerItem.setRefundedQuantity(buffer.toString());
        } else if (localName.equalsIgnoreCase("OpenQuantity")) {
            transactionServerItem.setOpenQuantity(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsTaxFree")) {
            transactionServerItem.setIsTaxFree(buffer.toString());
        } else if (localName.equalsIgnoreCase("FulfillmentType")) {
            transactionServerItem.setFulfillmentType(buffer.toString());
        } else if (localName.equalsIgnoreCase("FulfillmentPlanKey")) {
            transactionServerItem.setFulfillmentPlanKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("LocationId")) {
            // LocationId is the last handled tag. Any other item tag, such as a nested child name,
            // falls through with no effect.
            transactionServerItem.setLocationId(buffer.toString());
        }
    }

    /**
     * Fills one surcharge bean from one tag. Every handled field is overwritten on each call, with
     * no first-value guards, so a repeated tag keeps its last text. All values, including amounts,
     * percents and the IsRefund flag, are stored unconverted as strings.
     */
    public void setTransactionSurchargeDetails(TransactionSurcharge transactionSurcharge, StringBuilder buffer, String localName) {

        // Logs the name and text of every call before matching. A null buffer throws
        // NullPointerException at this point.
        Mylog.e("Surcharge", "localName " + localName + " - " + buffer.toString());
        if (localName.equalsIgnoreCase("Message")) {
            transactionSurcharge.setMessage(buffer.toString());
        } else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            transactionSurcharge.setGenerateIntegrationEvent(buffer.toString());
        } else if (localName.equalsIgnoreCase("Amount")) {
            transactionSurcharge.setAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("AmountPercent")) {
            transactionSurcharge.setAmountPercent(buffer.toString());
        } else if (localName.equalsIgnoreCase("Comment")) {
            transactionSurcharge.setComment(buffer.toString());
        } else if (localName.equalsIgnoreCase("DiscountAmount")) {
            transactionSurcharge.setDiscountAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("DiscountPercent")) {
            transactionSurcharge.setDiscountPercent(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsNewSurcharge")) {
            transactionSurcharge.setIsNewSurcharge(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsRefund")) {
            transactionSurcharge.setIsRefund(buffer.toString());
        } else if (localName.equalsIgnoreCase("PayInAdvance")) {
            transactionSurcharge.setPayInAdvance(buffer.toString());
        } else if (localName.equalsIgnoreCase("SubTotal")) {
            transactionSurcharge.setSubTotal(buffer.toString());
        } else if (localName.equalsIgnoreCase("SurchargeId")) {
            transactionSurcharge.setSurchargeId(buffer.toString());
        } else if (localName.equalsIgnoreCase("Tax")) {
            transactionSurcharge.setTax(buffer.toString());
        } else if (localName.equalsIgnoreCase("TaxCodeId")) {
            transactionSurcharge.setTaxCodeId(buffer.toString());
        } else if (localName.equalsIgnoreCase("TaxRate")) {
            transactionSurcharge.setTaxRate(buffer.toString());
        } else if (localName.equalsIgnoreCase("Total")) {
            transactionSurcharge.setTotal(buffer.toString());
        }
    }

    /**
     * Handles only two tags for a sales person, and every other name is ignored. The percentage is
     * kept as raw text, so a value like "50" is not checked against any range.
     */
    public void setSalesPersonData(SalesPerson salesPerson, StringBuilder buffer, String localName) {

        Mylog.e("SalesPersonData", "localName " + localName + " - " + buffer.toString());
        if (localName.equalsIgnoreCase("Percentage")) {
            salesPerson.setPercentage(buffer.toString());
        } else if (localName.equalsIgnoreCase("UserId")) {
            // The "UserId" tag fills the bean's id field through setId, not a field called UserId.
            salesPerson.setId(buffer.toString());
            // Logs the id a second time, so a UserId tag produces two log entries for one call.
            Mylog.e("SalePerson", "SalePersonId: " + buffer.toString());
        }

    }

    /**
     * Fills one payment bean from one tag. Three tags are converted: TenderType, AccountType and
     * GiftCertificateType map their text to IvendEnums values through getValue(), and every other
     * handled tag is stored as raw text. Each field is overwritten on each call, and nothing is
     * parsed numerically, so a non-numeric Amount is stored as-is without any exception.
     */
    public void setTransactionPaymentDetails(TransactionPayment transactionPayment, StringBuilder buffer, String localName) {

        // Logs every payment tag with its full text before dispatch, for every tag name including
        // CardNumber and AccountNumber.
        Mylog.e("Payment", "localName " + localName + " - " + buffer.toString());

        if (localName.equalsIgnoreCase("Message")) {
            transactionPayment.setMessage(buffer.toString());
        } else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            transactionPayment.setGenerateIntegrationEvent(buffer.toString());
        } else if (localName.equalsIgnoreCase("TransactionKey")) {
            transactionPayment.setTransactionKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("PaymentTypeId")) {
            transactionPayment.setPaymentTypeId(buffer.toString());
        } else if (localName.equalsIgnoreCase("TenderType")) {
            // Matching the tender value is case-sensitive with equals, unlike the tag-name match.
            // For example, "Cash" sets IvendEnums.TenderType.Cash.getValue(), while "cash" or "
            // Cash" matches no branch. In that case the tender type keeps whatever it held before,
            // which may be its default if no earlier TenderType tag set it.
            if (buffer.toString().equals("Cash")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.Cash.getValue());
            } else if (buffer.toString().equals("CreditCard")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.CreditCard.getValue());
            } else if (buffer.toString().equals("DebitCard")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.DebitCard.getValue());
            } else if (buffer.toString().equals("GiftCertificate")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.GiftCertificate.getValue());
            } else if (buffer.toString().equals("OnAccount")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.OnAccount.getValue());
            } else if (buffer.toString().equals("Check")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.Check.getValue());
            } else if (buffer.toString().equals("TravellersCheck")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.TravellersCheck.getValue());
            } else if (buffer.toString().equals("ForeignCurrency")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.ForeignCurrency.getValue());
            } else if (buffer.toString().equals("Voucher")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.Voucher.getValue());
            } else if (buffer.toString().equals("Loyalty")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.Loyalty.getValue());
            } else if (buffer.toString().equals("Custom")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.Custom.getValue());
            } else if (buffer.toString().equals("StoreCredit")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.StoreCredit.getValue());
            } else if (buffer.toString().equals("ClubMembershipPayment")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.ClubMembershipPayment.getValue());
            } else if (buffer.toString().equals("ClubMembershipRedeem")) {
                transactionPayment.setTenderType(IvendEnums.TenderType.ClubMembershipRedeem.getValue());
            } else if (buffer.toString().equals("EBT")) {
                // EBT is the last mapped tender. Any value outside these fifteen strings leaves
                // the tender type unchanged and logs nothing beyond the general line above.
                transactionPayment.setTenderType(IvendEnums.TenderType.EBT.getValue());
            }
        } else if (localName.equalsIgnoreCase("DetailKey")) {
            transactionPayment.setDetailKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("DetailType")) {
            transactionPayment.setDetailType(buffer.toString());
        } else if (localName.equalsIgnoreCase("Amount")) {
            transactionPayment.setAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("ChangeAmount")) {
            transactionPayment.setChangeAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("ForeignCurrencyChangeAmount")) {
            transactionPayment.setForeignCurrencyChangeAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("CashBackAmount")) {
            transactionPayment.setCashBackAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("RoundingAmount")) {
            transactionPayment.setRoundingAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("AccountNumber")) {
            transactionPayment.setAccountNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("CardNumber")) {
            transactionPayment.setCardNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("Name")) {
            transactionPayment.setName(buffer.toString());
        } else if (localName.equalsIgnoreCase("ExpirationDate")) {
            transactionPayment.setExpirationDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("ZipCode")) {
            transactionPayment.setZipCode(buffer.toString());
        } else if (localName.equalsIgnoreCase("AccountType")){

            // Maps the card brand text to an IvendEnums.AccountType value with exact,
            // case-sensitive equals. For example, "Visa" sets AccountType.Visa.getValue(), but
            // "VISA" matches nothing and leaves the account type unchanged.
            if(buffer.toString().equals("Others")){
                transactionPayment.setAccountType(IvendEnums.AccountType.Others.getValue());
            }
            else if(buffer.toString().equals("MasterCard")){
                transactionPayment.setAccountType(IvendEnums.AccountType.MasterCard.getValue());
            }
            else if(buffer.toString().equals("Visa")){
                transactionPayment.setAccountType(IvendEnums.AccountType.Visa.getValue());
            }
            else if(buffer.toString().equals("Amex")){
                transactionPayment.setAccountType(IvendEnums.AccountType.Amex.getValue());
            }
            else if(buffer.toString().equals("DinersClub")){
                transactionPayment.setAccountType(IvendEnums.AccountType.DinersClub.getValue());
            }
            else if(buffer.toString().equals("Discover")){
                transactionPayment.setAccountType(IvendEnums.AccountType.Discover.getValue());
            }
            else if(buffer.toString().equals("JCB")){
                transactionPayment.setAccountType(IvendEnums.AccountType.JCB.getValue());
            }
            else if(buffer.toString().equals("CartBlance")){
                // The compared string and the enum constant are both spelled "CartBlance", so only
                // that exact text selects AccountType.CartBlance.
                transactionPayment.setAccountType(IvendEnums.AccountType.CartBlance.getValue());
            }
            else if(buffer.toString().equals("Maestro")){
                transactionPayment.setAccountType(IvendEnums.AccountType.Maestro.getValue());
            }
            else if(buffer.toString().equals("VisaElectron")){
                transactionPayment.setAccountType(IvendEnums.AccountType.VisaElectron.getValue());
            }
            else if(buffer.toString().equals("ChinaUnionPay")){
                // ChinaUnionPay is the last recognised brand. Any of the other brands listed here
                // must match exactly, or the field is left as it was.
                transactionPayment.setAccountType(IvendEnums.AccountType.ChinaUnionPay.getValue());
            }
        } else if (localName.equalsIgnoreCase("Address")) {
            transactionPayment.setAddress(buffer.toString());
        } else if (localName.equalsIgnoreCase("City")) {
            transactionPayment.setCity(buffer.toString());
        } else if (localName.equalsIgnoreCase("State")) {
            transactionPayment.setState(buffer.toString());
        } else if (localName.equalsIgnoreCase("CurrencyId")) {
            transactionPayment.setCurrencyId(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsVoided")) {
            // IsVoided and the other flags below are kept as their literal text, not converted to
            // booleans.
            transactionPayment.setIsVoided(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasAuthorization")) {
            transactionPayment.setHasAuthorization(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasCardSwipe")) {
            transactionPayment.setHasCardSwipe(buffer.toString());
        } else if (localName.equalsIgnoreCase("AuthorizationCode")) {
            transactionPayment.setAuthorizationCode(buffer.toString());
        } else if (localName.equalsIgnoreCase("PaymentReferenceNumber")) {
            transactionPayment.setPaymentReferenceNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("OriginalReferenceNumber")) {
            transactionPayment.setOriginalReferenceNumber(buffer.toString());
        } else if (localName.equalsIgnoreCase("Refunded")) {
            transactionPayment.setRefunded(buffer.toString());
        } else if (localName.equalsIgnoreCase("ForeignCurrencyAmount")) {
            // Foreign currency amount and exchange rate are stored as separate strings. Nothing
            // here computes one from the other.
            transactionPayment.setForeignCurrencyAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("ExchangeRate")) {
            transactionPayment.setExchangeRate(buffer.toString());
        } else if (localName.equalsIgnoreCase("IsStoreCredit")) {
            transactionPayment.setIsStoreCredit(buffer.toString());
        } else if (localName.equalsIgnoreCase("GiftCertificateType")) {
            // Maps the gift certificate kind with exact, case-sensitive equals: "PrePrinted" sets
            // GiftCertificateType.PrePrinted.getValue(), while an unknown or differently cased
            // text leaves the field unchanged.
            if(buffer.toString().equals("None")){
                transactionPayment.setGiftCertificateType(IvendEnums.GiftCertificateType.None.getValue());
            }
            else if(buffer.toString().equals("PrePrinted")){
                transactionPayment.setGiftCertificateType(IvendEnums.GiftCertificateType.PrePrinted.getValue());
            }
            else if(buffer.toString().equals("SystemGenerated")){
                transactionPayment.setGiftCertificateType(IvendEnums.GiftCertificateType.SystemGenerated.getValue());
            }
            else if(buffer.toString().equals("UserDefined")){
                transactionPayment.setGiftCertificateType(IvendEnums.GiftCertificateType.UserDefined.getValue());
            }
            else if(buffer.toString().equals("Email")){
                transactionPayment.setGiftCertificateType(IvendEnums.GiftCertificateType.Email.getValue());
            }
        } else if (localName.equalsIgnoreCase("ExchangeRateKey")) {
            transactionPayment.setExchangeRateKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("DiscountAmount")) {
            // The payment's own DiscountAmount is overwritten on every tag, independently of the
            // header's first-non-empty discount rule.
            transactionPayment.setDiscountAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("SurchargeAmount")) {
            transactionPayment.setSurchargeAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("NetPayableAmount")) {
            transactionPayment.setNetPayableAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasSurcharge")) {
            transactionPayment.setHasSurcharge(buffer.toString());
        } else if (localName.equalsIgnoreCase("SurchargeKey")) {
            transactionPayment.setSurchargeKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("PaidAmount")) {
            // PaidAmount is the last handled payment tag, and later names fall through without
            // effect.
            transactionPayment.setPaidAmount(buffer.toString());
        }

    }

    /**
     * Fills one payment attribute entry from one tag. Only the attribute key and its custom text
     * are taken, and any other tag is ignored after being logged. Each value overwrites the
     * previous one, so one bean holds a single key/text pair.
     */
    public void setPaymentAttributeList(TransactionServerPaymentItems paymentItems, StringBuilder buffer, String localName) {
        Mylog.e("PaymentAttribute", "localName " + localName + " - " + buffer.toString());

        if (localName.equalsIgnoreCase("PaymentTypeAttributeKey")) {
            paymentItems.setPaymentTypeAttributeKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("CustomInformation")) {
            paymentItems.setCustomInformation(buffer.toString());
        }


    }

    /**
     * Fills one AR payment item from one tag. All values are raw strings, and unlike the payment
     * method, PaymentType is stored as its literal text without being mapped to an IvendEnums
     * value. A null buffer throws NullPointerException in the log line.
     */
    public void transactionServerARPaymentDetails(TransactionServerARPaymentItems paymentItems, StringBuilder buffer, String localName) {
        Mylog.e("ARMPayment", "localName " + localName + " - " + buffer.toString());

        if (localName.equalsIgnoreCase("Message")) {
            paymentItems.setMessage(buffer.toString());
        } else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            paymentItems.setGenerateIntegrationEvent(buffer.toString());
        } else if (localName.equalsIgnoreCase("EnterpriseName")) {
            paymentItems.setEnterpriseName(buffer.toString());
        } else if (localName.equalsIgnoreCase("Amount")) {
            paymentItems.setAmount(buffer.toString());
        } else if (localName.equalsIgnoreCase("DetailKey")) {
            paymentItems.setDetailKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("OriginalDocumentId")) {
            paymentItems.setOriginalDocumentId(buffer.toString());
        } else if (localName.equalsIgnoreCase("PaymentType")) {
            // PaymentType is the last handled tag here. An unknown name changes nothing.
            paymentItems.setPaymentType(buffer.toString());
        }

    }

    /**
     * Fills one fulfillment bean from one tag. Unlike the methods above, it writes no log entry,
     * so a null buffer only fails, with NullPointerException, once a name matches and
     * buffer.toString() runs. A null localName fails on the first comparison. Every field,
     * including Key, is overwritten on each matching call.
     */
    public void setTransactionFulfillmentDetails(TransactionFulfillment transactionFulfillment, StringBuilder buffer, String localName) {
        if (localName.equalsIgnoreCase("Message")) {
            transactionFulfillment.setMessage(buffer.toString());
        } else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            transactionFulfillment.setGenerateIntegrationEvent(buffer.toString());
        } else if (localName.equalsIgnoreCase("EnterpriseName")) {
            transactionFulfillment.setEnterpriseName(buffer.toString());
        } else if (localName.equalsIgnoreCase("Key")) {
            // Key is replaced on each call here, unlike the item key, which keeps its first value.
            transactionFulfillment.setKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("BusinessDate")) {
            transactionFulfillment.setBusinessDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("DeliveryDate")) {
            transactionFulfillment.setDeliveryDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("FulfillmentPlanId")) {
            transactionFulfillment.setFulfillmentPlanId(buffer.toString());
        } else if (localName.equalsIgnoreCase("HasSurcharges")) {
            transactionFulfillment.setHasSurcharges(buffer.toString());
        } else if (localName.equalsIgnoreCase("InventoryAllocationMethod")) {
            transactionFulfillment.setInventoryAllocationMethod(buffer.toString());
        } else if (localName.equalsIgnoreCase("PromisedDate")) {
            transactionFulfillment.setPromisedDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("Status")) {
            // Status is kept as raw text, with no mapping to an enum as the payment tender type
            // has.
            transactionFulfillment.setStatus(buffer.toString());
        } else if (localName.equalsIgnoreCase("StoreId")) {
            transactionFulfillment.setStoreId(buffer.toString());
        } else if (localName.equalsIgnoreCase("TransactionDate")) {
            transactionFulfillment.setTransactionDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("TransactionFulfillmentKey")) {
            // Both TransactionFulfillmentKey and TransactionKey are stored as text. Linking this
            // fulfillment to detail lines or to a transaction is left to whoever reads the bean.
            transactionFulfillment.setTransactionFulfillmentKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("TransactionKey")) {
            transactionFulfillment.setTransactionKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("WarehouseId")) {
            transactionFulfillment.setWarehouseId(buffer.toString());
        }
    }

    /**
     * Fills one fulfillment detail line from one tag, without logging. Text fields are copied
     * as-is. The three quantity tags are parsed with Double.parseDouble and skipped when the text
     * is empty, which leaves the previous or default quantity in place.
     */
    public void setTrxFulfillmentDetails(TransactionFulfillmentDetails fulfillmentDetails, StringBuilder buffer, String localName) {
        if (localName.equalsIgnoreCase("Key")) {
            fulfillmentDetails.setKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("ProductDetailKey")) {
            fulfillmentDetails.setProductDetailKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("ProductId")) {
            fulfillmentDetails.setProductId(buffer.toString());
        } else if (localName.equalsIgnoreCase("ProductPromisedDate")) {
            fulfillmentDetails.setProductPromisedDate(buffer.toString());
        } else if (localName.equalsIgnoreCase("Quantity")) {
            // Empty text is skipped, so an empty Quantity tag keeps the earlier value. Text like
            // "2.5" becomes 2.5. parseDouble trims surrounding whitespace, so " 3 " becomes 3.0,
            // but non-numeric text such as "n/a" throws NumberFormatException. Nothing here
            // catches it, so it goes to the caller.
            if (!StringUtils.isNullOrEmpty(buffer.toString())) {
                fulfillmentDetails.setQuantity(Double.parseDouble(buffer.toString()));
            }
        } else if (localName.equalsIgnoreCase("QuantityFulfilled")) {
            // Same parse rule as Quantity: "1" stores 1.0 as the fulfilled amount, and empty text
            // leaves it unchanged.
            if (!StringUtils.isNullOrEmpty(buffer.toString())) {
                fulfillmentDetails.setQuantityFulfilled(Double.parseDouble(buffer.toString()));
            }
        } else if (localName.equalsIgnoreCase("QuantityOnHold")) {
            // Same parse rule for the on-hold quantity. Nothing checks that fulfilled plus on-hold
            // stays within Quantity, so, for example, 3.0 and 4.0 against a quantity of 5.0 are
            // all stored as given.
            if (!StringUtils.isNullOrEmpty(buffer.toString())) {
                fulfillmentDetails.setQuantityOnHold(Double.parseDouble(buffer.toString()));
            }
        } else if (localName.equalsIgnoreCase("SourceDetailKey")) {
            fulfillmentDetails.setSourceDetailKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("SourceType")) {
            // SourceType is stored as text, and its allowed values are not checked here.
            fulfillmentDetails.setSourceType(buffer.toString());
        } else if (localName.equalsIgnoreCase("TransactionFulfillmentKey")) {
            fulfillmentDetails.setTransactionFulfillmentKey(buffer.toString());
        } else if (localName.equalsIgnoreCase("WarehouseId")) {
            // WarehouseId is the last handled tag. Any other name leaves the detail line
            // unchanged.
            fulfillmentDetails.setWarehouseId(buffer.toString());
        }
    }

}
