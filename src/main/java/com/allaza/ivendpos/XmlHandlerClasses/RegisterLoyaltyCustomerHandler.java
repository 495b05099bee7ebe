/*
 * Copies the text of parsed XML elements onto customer-related beans: a loyalty customer, a
 * customer, its addresses and contacts, user fields, subsidiary links and an accounts-receivable
 * record. Each public method receives the accumulated character data of one element, the element's
 * local name and the bean being filled. It compares the name case-insensitively against a fixed
 * list of tags and calls the matching setter; names that match nothing are ignored. The class
 * holds no state, so the caller chooses the current bean and the method that fits it. Most methods
 * store trimmed strings, and some convert text to booleans, doubles, ints or 0/1 flags.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CusCustomerContact;
import com.allaza.ivendpos.beans.CustomerAddressIQ;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.LoyaltyCustomer;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;
import com.allaza.ivendpos.beans.UserFields;
import com.allaza.ivendpos.utility.Mylog;

/**
 * No fields are declared, so each method works only on its arguments. Repeated calls on the same
 * bean overwrite earlier values, except where the two first-value guards apply: Message in
 * setLoyaltyCustomerDetails and IsTaxFree in setCustomerDetails.
 */
public class RegisterLoyaltyCustomerHandler {

	/**
	 * Maps loyalty-customer tags onto LoyaltyCustomer, trimming every text value before storing
	 * it. IsActive, IsOpeningBalance and OnHold become booleans and Point becomes a double; the
	 * rest stay strings. Any tag outside the list, for example LastName, is dropped without
	 * effect.
	 */
	public void setLoyaltyCustomerDetails(StringBuilder attrValue,
			String localName, LoyaltyCustomer loyaltyCustomer) {
		// Logs every call, matched or not, with the raw untrimmed value, so the log also shows
		// surrounding whitespace and tags this method ignores.
		Mylog.i("RegisterLoyalty", "LocalName=" + localName + " Value="
				+ attrValue.toString());
		if (localName.equalsIgnoreCase("Message")) {
			// only the first non-empty message is kept
			if (loyaltyCustomer.getMessage() == null
					|| loyaltyCustomer.getMessage().equals("")) {
				// Null and the empty string both count as unset, so a first Message that trims to
				// "" leaves the slot open. Receiving "  ", then "Saved", then "Done" ends with
				// "Saved" stored.
				loyaltyCustomer.setMessage(attrValue.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("LoyaltyId")) {
			// Unlike Message, LoyaltyId and every later string tag overwrite on each occurrence,
			// so the last value received for a tag is the one kept.
			loyaltyCustomer.setLoyaltyId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Key")) {
			loyaltyCustomer.setKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address1")) {
			loyaltyCustomer.setAddress1(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address2")) {
			loyaltyCustomer.setAddress2(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address3")) {
			loyaltyCustomer.setAddress3(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AnniversaryDate")) {
			loyaltyCustomer.setAnniversaryDate(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("BirthDate")) {
			loyaltyCustomer.setBirthDate(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("City")) {
			loyaltyCustomer.setCity(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CompanyName")) {
			loyaltyCustomer.setCompanyName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryKey")) {
			loyaltyCustomer.setCountryKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Currency")) {
			loyaltyCustomer.setCurrency(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CustomerGroupId")) {
			loyaltyCustomer.setCustomerGroupId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CustomerGroupKey")) {
			loyaltyCustomer.setCustomerGroupKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("EnableLoyaltyNotification")) {
			loyaltyCustomer.setEnableLoyaltyNotification(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("EnablePassNotification")) {
			loyaltyCustomer.setEnablePassNotification(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("FirstName")) {
			loyaltyCustomer.setFirstName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Gender")) {
			loyaltyCustomer.setGender(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Id")) {
			// Names are compared whole, so "Id" never matches "LoyaltyId" or "LoyaltyProgramId";
			// each of those has its own branch and setter.
			loyaltyCustomer.setId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsActive")) {
			// Boolean.parseBoolean yields true only for "true" in any letter case; "1", "yes" and
			// an empty element all give false. The same rule holds for IsOpeningBalance and OnHold
			// below.
			loyaltyCustomer.setActive(Boolean.parseBoolean(attrValue.toString()
					.trim()));
		} else if (localName.equalsIgnoreCase("IsOpeningBalance")) {
			loyaltyCustomer.setOpeningBalance(Boolean.parseBoolean(attrValue
					.toString().trim()));
		} else if (localName.equalsIgnoreCase("LoyaltyConfigKey")) {
			loyaltyCustomer
					.setLoyaltyConfigKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("LoyaltyCustomerCountry")) {
			loyaltyCustomer.setLoyaltyCustomerCountry(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("LoyaltyCustomerState")) {
			loyaltyCustomer.setLoyaltyCustomerState(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("LoyaltyProgramId")) {
			loyaltyCustomer
					.setLoyaltyProgramId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("MiddleName")) {
			loyaltyCustomer.setMiddleName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("NickName")) {
			loyaltyCustomer.setNickName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("OnHold")) {
			loyaltyCustomer.setOnHold(Boolean.parseBoolean(attrValue.toString()
					.trim()));
		} else if (localName.equalsIgnoreCase("Point")) {
			// The emptiness test runs on the untrimmed text, while parsing uses the trimmed text.
			// An empty element leaves the previous point value in place instead of setting zero.
			// "150.5" stores 150.5, and text that is not a number makes Double.parseDouble throw
			// NumberFormatException, which propagates to the caller.
			if (!attrValue.toString().equalsIgnoreCase("")) {
				loyaltyCustomer.setPoint(Double.parseDouble(attrValue.toString()
						.trim()));
			}
		} else if (localName.equalsIgnoreCase("ReferredByKey")) {
			loyaltyCustomer.setReferredByKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SlabKey")) {
			loyaltyCustomer.setSlabKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("StateKey")) {
			loyaltyCustomer.setStateKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("StoreKey")) {
			loyaltyCustomer.setStoreKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Title")) {
			loyaltyCustomer.setTitle(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ZipCode")) {
			loyaltyCustomer.setZipCode(attrValue.toString().trim());
		}

	}

	/**
	 * Maps customer tags onto CustomerIQ, storing every value as a trimmed string with no type
	 * conversion. Flags and amounts such as IsActive, OnHold, CreditLimit and Balance therefore
	 * arrive as text like "true" or "250.00". Several tag names feed setters with different names,
	 * as noted at their branches.
	 */
	public void setCustomerDetails(StringBuilder attrValue, String localName,
			CustomerIQ customerIQ) {
		// Unlike setLoyaltyCustomerDetails, each Message overwrites the one before, so the last
		// one received wins.
		if (localName.equalsIgnoreCase("Message")) {
			customerIQ.setMessage(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
			customerIQ.setGenerateIntegrationEvent(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Id")) {
			customerIQ.setId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("FirstName")) {
			customerIQ.setFirstName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("MiddleName")) {
			customerIQ.setMiddleName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("LastName")) {
			customerIQ.setLastName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CustomerGroupId")) {
			customerIQ.setCustomerGroupId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsActive")) {
			// Stored as trimmed text rather than parsed as in setLoyaltyCustomerDetails, so "TRUE"
			// stays "TRUE" and "1" stays "1".
			customerIQ.setIsActive(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Salutation")) {
			customerIQ.setSalutation(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Title")) {
			customerIQ.setTitle(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("NickName")) {
			customerIQ.setNickName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CompanyName")) {
			customerIQ.setCompanyName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Email")) {
			customerIQ.setEmail(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("WebPage")) {
			customerIQ.setWebPage(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("LoyalityId")) {
			// Only the tag spelled LoyalityId matches this branch; an element named LoyaltyId
			// falls through every branch here and is ignored.
			customerIQ.setLoyalityId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsTaxExempt")) {
			customerIQ.setIsTaxExempt(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("TaxNumber")) {
			customerIQ.setTaxNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ElectronicId")) {
			customerIQ.setElectronicId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ShippingTypeId")) {
			customerIQ.setShippingTypeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeId")) {
			customerIQ.setSalesTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("OnHold")) {
			customerIQ.setOnHold(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsMarketing")) {
			customerIQ.setIsMarketing(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PhoneNumber")) {
			customerIQ.setPhoneNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AlternatePhoneNumber")) {
			customerIQ.setAlternatePhoneNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("MobilePhone")) {
			customerIQ.setMobilePhone(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("FaxNumber")) {
			customerIQ.setFaxNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PrimaryContactId")) {
			customerIQ.setPrimaryContactId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PriceListId")) {
			customerIQ.setPriceListId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CustomerDiscount")) {
			customerIQ.setCustomerDiscount(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsMultiCurrency")) {
			customerIQ.setIsMultiCurrency(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Gender")) {
			customerIQ.setGender(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("BirthDate")) {
			customerIQ.setBirthDate(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AnniversaryDate")) {
			customerIQ.setAnniversaryDate(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CanOrderItems")) {
			customerIQ.setCanOrderItems(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CreditLimit")) {
			customerIQ.setCreditLimit(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Balance")) {
			customerIQ.setBalance(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("TaxCompanyType")) {
			customerIQ.setTaxCompanyType(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("HasLoyaltyId")) {
			customerIQ.setHasLoyaltyId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SubsidiaryIds")) {
			customerIQ.setSubsidiaryIds(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("LoyaltyConfigId")) {
			// The LoyaltyConfigId tag is stored through setLoyaltyProgramId, so the bean's loyalty
			// program id holds the value of this element.
			customerIQ.setLoyaltyProgramId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("LoyaltyRefereeId")) {
			// LoyaltyRefereeId is stored through setReferredById; the ReferredByKey tag further
			// down fills the matching key field.
			customerIQ.setReferredById(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsTaxFree")) {
			// Logs the raw IsTaxFree value on every occurrence, including the ones the guard below
			// discards.
			Mylog.i("CustomerHandler", "IsTaxFree="
					+ attrValue.toString().trim());
			// only the first value received is kept
			if (customerIQ.getIsTaxFree() == null) {
				// The guard tests for null only, unlike the null-or-empty test on Message in
				// setLoyaltyCustomerDetails, so a first IsTaxFree element is stored even when it
				// trims to an empty string.
				customerIQ.setIsTaxFree(attrValue.toString().trim());
			}
		} else if (localName
				.equalsIgnoreCase("CustomerDiscountGroupId")) {
			customerIQ
					.setCustomerDiscountGroupId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CustomerPriceGroupId")) {
			customerIQ.setCustomerPriceGroupId(attrValue.toString().trim());
		} else if (localName
				.equalsIgnoreCase("EnableLoyaltyNotification")) {
			customerIQ.setEnableLoyaltyNotification(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("Key")) {
			// The bare Key tag fills the customer key. The longer names ending in Key below each
			// reach their own setter, because names are compared whole.
			customerIQ.setCustomerKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CustomerGroupKey")) {
			customerIQ.setCustomerGroupKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ShippingTypeKey")) {
			customerIQ.setShippingTypeKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeKey")) {
			customerIQ.setSalesTaxCodeKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PrimaryContactKey")) {
			customerIQ.setPrimaryContactKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PriceListKey")) {
			customerIQ.setPriceListKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SubsidiaryKeys")) {
			customerIQ.setSubsidiaryKeys(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("LoyaltyProgramKey")) {
			customerIQ.setLoyaltyProgramKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ReferredByKey")) {
			customerIQ.setReferredByKey(attrValue.toString().trim());
		} else if (localName
				.equalsIgnoreCase("CustomerDiscountGroupKey")) {
			customerIQ.setCustomerDiscountGroupKey(attrValue.toString()
					.trim());
		} else if (localName
				.equalsIgnoreCase("CustomerPriceGroupKey")) {
			customerIQ.setCustomerPriceGroupKey(attrValue.toString().trim());
		}

	}

	/**
	 * Maps address tags onto CustomerAddressIQ as trimmed strings, converting only IsDefault to an
	 * int flag. setShippingAddressDetails and setBillingAddressDetails carry the same tag list and
	 * conversions. Which address gets filled depends only on the bean the caller passes, and the
	 * three methods stay equivalent only while their tag lists are edited together.
	 */
	public void setAddressDetails(StringBuilder attrValue, String localName,
			CustomerAddressIQ customerAddressIQ) {
		if (localName.equalsIgnoreCase("Message")) {
			customerAddressIQ.setMessage(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
			customerAddressIQ.setGenerateIntegrationEvent(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("Address1")) {
			customerAddressIQ.setAddress1(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address2")) {
			customerAddressIQ.setAddress2(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address3")) {
			customerAddressIQ.setAddress3(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("City")) {
			customerAddressIQ.setCity(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ZipCode")) {
			customerAddressIQ.setZipCode(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("StateId")) {
			customerAddressIQ.setStateId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryId")) {
			customerAddressIQ.setCountryId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("County")) {
			customerAddressIQ.setCounty(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PhoneNumber")) {
			customerAddressIQ.setPhoneNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AlternatePhoneNumber")) {
			customerAddressIQ.setAlternatePhoneNumber(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("FaxNumber")) {
			customerAddressIQ.setFaxNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeId")) {
			customerAddressIQ.setSalesTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PurchaseTaxCodeId")) {
			customerAddressIQ
					.setPurchaseTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AddressType")) {
			customerAddressIQ.setAddressType(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsDefault")) {
			// Accepts "true" in any case or "1" as default and stores 1; anything else, including
			// "false", "0", "yes" or an empty element, stores 0. For example " TRUE " trims to
			// "TRUE" and gives 1.
			if (attrValue.toString().trim().equalsIgnoreCase("true")
					|| attrValue.toString().trim().equalsIgnoreCase("1"))
				customerAddressIQ.setIsDefault(1);
			else
				customerAddressIQ.setIsDefault(0);
		} else if (localName.equalsIgnoreCase("StreetNo")) {
			customerAddressIQ.setStreetNo(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Building")) {
			customerAddressIQ.setBuilding(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GlobalLocationNumber")) {
			customerAddressIQ.setGlobalLocationNumber(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("CustomerAddressKey")) {
			customerAddressIQ.setCustomerAddressKey(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("StateKey")) {
			customerAddressIQ.setStateKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryKey")) {
			customerAddressIQ.setCountryKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeKey")) {
			customerAddressIQ.setSalesTaxCodeKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PurchaseTaxCodeKey")) {
			customerAddressIQ.setPurchaseTaxCodeKey(attrValue.toString()
					.trim());
		}

	}

	/**
	 * Applies the same mapping as setAddressDetails to whatever bean the caller passes, with no
	 * rules of its own.
	 */
	public void setShippingAddressDetails(StringBuilder attrValue,
			String localName, CustomerAddressIQ customerAddressIQ) {
		if (localName.equalsIgnoreCase("Message")) {
			customerAddressIQ.setMessage(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
			customerAddressIQ.setGenerateIntegrationEvent(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("Address1")) {
			customerAddressIQ.setAddress1(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address2")) {
			customerAddressIQ.setAddress2(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address3")) {
			customerAddressIQ.setAddress3(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("City")) {
			customerAddressIQ.setCity(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ZipCode")) {
			customerAddressIQ.setZipCode(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("StateId")) {
			customerAddressIQ.setStateId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryId")) {
			customerAddressIQ.setCountryId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("County")) {
			customerAddressIQ.setCounty(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PhoneNumber")) {
			customerAddressIQ.setPhoneNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AlternatePhoneNumber")) {
			customerAddressIQ.setAlternatePhoneNumber(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("FaxNumber")) {
			customerAddressIQ.setFaxNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeId")) {
			customerAddressIQ.setSalesTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PurchaseTaxCodeId")) {
			customerAddressIQ
					.setPurchaseTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AddressType")) {
			customerAddressIQ.setAddressType(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsDefault")) {
			// Same 0/1 rule as in setAddressDetails: trimmed "true" or "1" gives 1, and any other
			// text gives 0.
			if (attrValue.toString().trim().equalsIgnoreCase("true")
					|| attrValue.toString().trim().equalsIgnoreCase("1"))
				customerAddressIQ.setIsDefault(1);
			else
				customerAddressIQ.setIsDefault(0);
		} else if (localName.equalsIgnoreCase("StreetNo")) {
			customerAddressIQ.setStreetNo(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Building")) {
			customerAddressIQ.setBuilding(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GlobalLocationNumber")) {
			customerAddressIQ.setGlobalLocationNumber(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("CustomerAddressKey")) {
			customerAddressIQ.setCustomerAddressKey(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("StateKey")) {
			customerAddressIQ.setStateKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryKey")) {
			customerAddressIQ.setCountryKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeKey")) {
			customerAddressIQ.setSalesTaxCodeKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PurchaseTaxCodeKey")) {
			customerAddressIQ.setPurchaseTaxCodeKey(attrValue.toString()
					.trim());
		}

	}

	/**
	 * Same mapping again for the bean the caller passes; every tag behaves as in setAddressDetails
	 * and setShippingAddressDetails.
	 */
	public void setBillingAddressDetails(StringBuilder attrValue,
			String localName, CustomerAddressIQ customerAddressIQ) {
		if (localName.equalsIgnoreCase("Message")) {
			customerAddressIQ.setMessage(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
			customerAddressIQ.setGenerateIntegrationEvent(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("Address1")) {
			customerAddressIQ.setAddress1(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address2")) {
			customerAddressIQ.setAddress2(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Address3")) {
			customerAddressIQ.setAddress3(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("City")) {
			customerAddressIQ.setCity(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ZipCode")) {
			customerAddressIQ.setZipCode(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("StateId")) {
			customerAddressIQ.setStateId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryId")) {
			customerAddressIQ.setCountryId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("County")) {
			customerAddressIQ.setCounty(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PhoneNumber")) {
			customerAddressIQ.setPhoneNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AlternatePhoneNumber")) {
			customerAddressIQ.setAlternatePhoneNumber(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("FaxNumber")) {
			customerAddressIQ.setFaxNumber(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeId")) {
			customerAddressIQ.setSalesTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PurchaseTaxCodeId")) {
			customerAddressIQ
					.setPurchaseTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("AddressType")) {
			customerAddressIQ.setAddressType(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsDefault")) {
			// Again "1" or "true" in any case gives 1, and every other value, empty included,
			// gives 0.
			if (attrValue.toString().trim().equalsIgnoreCase("true")
					|| attrValue.toString().trim().equalsIgnoreCase("1"))
				customerAddressIQ.setIsDefault(1);
			else
				customerAddressIQ.setIsDefault(0);
		} else if (localName.equalsIgnoreCase("StreetNo")) {
			customerAddressIQ.setStreetNo(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Building")) {
			customerAddressIQ.setBuilding(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GlobalLocationNumber")) {
			customerAddressIQ.setGlobalLocationNumber(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("CustomerAddressKey")) {
			customerAddressIQ.setCustomerAddressKey(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("StateKey")) {
			customerAddressIQ.setStateKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryKey")) {
			customerAddressIQ.setCountryKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeKey")) {
			customerAddressIQ.setSalesTaxCodeKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("PurchaseTaxCodeKey")) {
			customerAddressIQ.setPurchaseTaxCodeKey(attrValue.toString()
					.trim());
		}

	}

	/**
	 * Maps contact tags onto CusCustomerContact as trimmed strings with no conversion. Unlike the
	 * address methods, IsDefault and the Can flag tags keep their text, for example "true" or "1".
	 */
	public void setConatctDetails(StringBuilder attrValue, String localName,
			CusCustomerContact cusCustomerContact) {
		if (localName.equalsIgnoreCase("Message")) {
			cusCustomerContact.setMessage(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
			cusCustomerContact.setGenerateIntegrationEvent(attrValue.toString()
					.trim());
		} else if (localName.equalsIgnoreCase("EnterpriseName")) {
			cusCustomerContact.setEnterpriseName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("FirstName")) {
			cusCustomerContact.setFirstName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("MiddleName")) {
			cusCustomerContact.setMiddleName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("LastName")) {
			cusCustomerContact.setLastName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Title")) {
			cusCustomerContact.setTitle(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Salutation")) {
			cusCustomerContact.setSalutation(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("NickName")) {
			cusCustomerContact.setNickName(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Phone1")) {
			cusCustomerContact.setPhone1(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Phone2")) {
			cusCustomerContact.setPhone2(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("MobilePhone")) {
			cusCustomerContact.setMobilePhone(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Fax")) {
			cusCustomerContact.setFax(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Email")) {
			cusCustomerContact.setEmail(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Pager")) {
			cusCustomerContact.setPager(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Comment1")) {
			cusCustomerContact.setComment1(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Comment2")) {
			cusCustomerContact.setComment2(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CanPayOnAccount")) {
			cusCustomerContact.setCanPayOnAccount(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CanRent")) {
			cusCustomerContact.setCanRent(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CanPayWithCredit")) {
			cusCustomerContact.setCanPayWithCredit(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeId")) {
			cusCustomerContact.setSalesTaxCodeId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ContactDiscount")) {
			cusCustomerContact.setContactDiscount(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Gender")) {
			cusCustomerContact.setGender(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("Profession")) {
			cusCustomerContact.setProfession(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("BirthDate")) {
			cusCustomerContact.setBirthDate(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("BirthCity")) {
			cusCustomerContact.setBirthCity(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryID")) {
			// The tag is written CountryID, but equalsIgnoreCase lets CountryId and countryid
			// match as well; the value goes to setCountryId.
			cusCustomerContact.setCountryId(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("IsDefault")) {
			// IsDefault is kept as a string here, whereas the address methods reduce the same tag
			// name to 1 or 0.
			cusCustomerContact.setIsDefault(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("ContactKey")) {
			cusCustomerContact.setContactKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("CountryKey")) {
			cusCustomerContact.setCountryKey(attrValue.toString().trim());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeKey")) {
			cusCustomerContact.setSalesTaxCodeKey(attrValue.toString().trim());
		}

	}

	/**
	 * Stores user-field values without trimming, so leading and trailing spaces or line breaks
	 * inside the element reach the bean unchanged; a FieldValue of " A " stays " A ".
	 */
	public void setUserFieldsDetails(StringBuilder attrValue, String localName,
			UserFields userFields) {
		if (localName.equalsIgnoreCase("Message")) {
			userFields.setMessage(attrValue.toString());
		} else if (localName.equalsIgnoreCase("GenerateIntegrationEvent")) {
			userFields.setGenerateIntegrationEvent(attrValue.toString());
		} else if (localName.equalsIgnoreCase("EnterpriseName")) {
			userFields.setEnterpriseName(attrValue.toString());
		} else if (localName.equalsIgnoreCase("FieldName")) {
			userFields.setFieldName(attrValue.toString());
		} else if (localName.equalsIgnoreCase("FieldValue")) {
			userFields.setFieldValue(attrValue.toString());
		}

	}

	/**
	 * Fills SubSubsidiaryItemIQ with untrimmed values. SourceType is the only converted field:
	 * Integer.parseInt accepts an optional sign followed by digits only, so "3" stores 3, while
	 * "", " 3" or "3.0" throw NumberFormatException out of this method.
	 */
	public void setSubSubsidiaryDetails(StringBuilder attrValue,
			String localName, SubSubsidiaryItemIQ subsidiaryITemIQ) {
		if (localName.equalsIgnoreCase("SubsidiaryId")) {
			subsidiaryITemIQ.setSubsidiaryId((attrValue.toString()));
		} else if (localName.equalsIgnoreCase("SourceId")) {
			subsidiaryITemIQ.setSourceId(attrValue.toString());
		} else if (localName.equalsIgnoreCase("SourceType")) {
			subsidiaryITemIQ.setSourceType((Integer.parseInt(attrValue
					.toString())));
		}
		// This second chain is separate from the first, but no tag name appears in both chains, so
		// at most one setter runs per call.
		if (localName.equalsIgnoreCase("SubsidiaryKey")) {
			subsidiaryITemIQ.setSubsidiaryKey(attrValue.toString());
		} else if (localName.equalsIgnoreCase("SourceKey")) {
			subsidiaryITemIQ.setSourceKey(attrValue.toString());
		}

	}

	/**
	 * Maps accounts-receivable tags onto AccountsReceivable without trimming strings. Balance and
	 * CreditLimit become doubles, and IsTaxExempt, IsTaxFree, IsActive and OnHold become 1 or 0
	 * flags.
	 */
	public void setAccountReceivableDetails(StringBuilder attrValue,
			String localName, AccountsReceivable accountsReceivable) {
		if (localName.equalsIgnoreCase("CustomerId")) {
			accountsReceivable.setCustomerId(attrValue.toString());
		} else if (localName.equalsIgnoreCase("Balance")) {
			// An empty element sets 0.0 instead of leaving the field alone, unlike Point in
			// setLoyaltyCustomerDetails. Otherwise Double.parseDouble reads the text and ignores
			// surrounding whitespace, so " 1200.50 " stores 1200.5; non-numeric text throws
			// NumberFormatException.
			if (attrValue.toString() != null
					&& !attrValue.toString().equalsIgnoreCase("")) {
				accountsReceivable.setBalance(Double.parseDouble(attrValue
						.toString()));
			} else {
				accountsReceivable.setBalance(0.0);
			}
		} else if (localName.equalsIgnoreCase("CreditLimit")) {
			if (attrValue.toString() != null
					&& !attrValue.toString().equalsIgnoreCase("")) {
				// CreditLimit follows the same rule as Balance: empty text gives 0.0, and "500"
				// gives 500.0.
				accountsReceivable.setCreditLimit(Double.parseDouble(attrValue
						.toString()));
			} else {
				accountsReceivable.setCreditLimit(0.0);
			}
		} else if (localName.equalsIgnoreCase("SubsidiaryId")) {
			accountsReceivable.setSubsidiaryId(attrValue.toString());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeId")) {
			accountsReceivable.setSalesTaxCodeId(attrValue.toString());
		} else if (localName.equalsIgnoreCase("PriceListId")) {
			accountsReceivable.setPriceListId(attrValue.toString());
		} else if (localName.equalsIgnoreCase("IsTaxExempt")) {
			// Only the word true, in any letter case and with no surrounding whitespace, gives 1.
			// "1" and " true" both give 0 here, unlike the address IsDefault rule, which trims
			// first and also accepts "1".
			if (attrValue.toString().equalsIgnoreCase("true"))
				accountsReceivable.setIsTaxExempt(1);
			else
				accountsReceivable.setIsTaxExempt(0);
		} else if (localName.equalsIgnoreCase("TaxNumber")) {
			accountsReceivable.setTaxNumber(attrValue.toString());
		} else if (localName.equalsIgnoreCase("ElectronicId")) {
			accountsReceivable.setElectronicId(attrValue.toString());
		} else if (localName.equalsIgnoreCase("PaymentTypeId")) {
			accountsReceivable.setPaymentTypeId(attrValue.toString());
		} else if (localName.equalsIgnoreCase("IsTaxFree")) {
			// Same true-only rule: "TRUE" gives 1, and "false", "" or "1" give 0. IsActive and
			// OnHold below follow it as well.
			if (attrValue.toString().equalsIgnoreCase("true"))
				accountsReceivable.setIsTaxFree(1);
			else
				accountsReceivable.setIsTaxFree(0);
		} else if (localName.equalsIgnoreCase("IsActive")) {
			if (attrValue.toString().equalsIgnoreCase("true"))
				accountsReceivable.setIsActive(1);
			else
				accountsReceivable.setIsActive(0);
		} else if (localName.equalsIgnoreCase("OnHold")) {
			if (attrValue.toString().equalsIgnoreCase("true"))
				accountsReceivable.setOnHold(1);
			else
				accountsReceivable.setOnHold(0);
		} else if (localName.equalsIgnoreCase("AccountReceivableKey")) {
			// Tags ending in Key are stored as raw untrimmed strings, alongside the matching Id
			// tags above.
			accountsReceivable.setAccountReceivableKey(attrValue.toString());
		} else if (localName.equalsIgnoreCase("CustomerKey")) {
			accountsReceivable.setCustomerKey(attrValue.toString());
		} else if (localName.equalsIgnoreCase("SubsidiaryKey")) {
			accountsReceivable.setSubsidiaryKey(attrValue.toString());
		} else if (localName.equalsIgnoreCase("SalesTaxCodeKey")) {
			accountsReceivable.setSalesTaxCodeKey(attrValue.toString());
		} else if (localName.equalsIgnoreCase("PriceListKey")) {
			accountsReceivable.setPriceListKey(attrValue.toString());
		} else if (localName.equalsIgnoreCase("PaymentTypeKey")) {
			accountsReceivable.setPaymentTypeKey(attrValue.toString());
		}

	}

}
