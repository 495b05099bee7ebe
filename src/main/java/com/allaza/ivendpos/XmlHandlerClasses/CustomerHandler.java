/*
 * Copies the text of parsed XML elements into customer-related beans: a customer record, its
 * addresses, contacts, user fields, subsidiary links and accounts-receivable entries. Each public
 * method takes the accumulated character data, the element name and the bean to fill. It compares
 * the name, ignoring case, against a fixed chain of tag names and calls at most one matching
 * setter. Names that match nothing are silently ignored. The class keeps no state, so the caller
 * decides which method to use for the bean currently being filled, and the same tag (for example
 * PhoneNumber or IsDefault) can land in a different bean or be converted differently depending on
 * that choice.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CusCustomerContact;
import com.allaza.ivendpos.beans.CustomerAddressIQ;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;
import com.allaza.ivendpos.beans.UserFields;
import com.allaza.ivendpos.utility.Mylog;

/**
 * Holds no fields, so one instance can be reused for any number of beans and calls; every result
 * depends only on the three arguments passed in.
 */
public class CustomerHandler {

	/**
	 * Stores the element text, trimmed of leading and trailing whitespace, as a string on the
	 * customer bean, so an empty element sets an empty string rather than leaving the field
	 * untouched. The element name is matched whole and ignoring case, so "firstname" and
	 * "FIRSTNAME" both reach the first-name setter. Both name and data are dereferenced, so a null
	 * for either throws NullPointerException before any field is set.
	 */
	public void setCustomerDetails(StringBuilder data, String name,
			CustomerIQ customerbean) {

		if (name.equalsIgnoreCase("Message")) {
			customerbean.setMessage(data.toString().trim());

		} else if (name.equalsIgnoreCase("GenerateIntegrationEvent")) {
			customerbean.setGenerateIntegrationEvent(data.toString().trim());

		} else if (name.equalsIgnoreCase("Id")) {
			// The bare "Id" tag only matches an element named exactly Id, ignoring case; longer
			// names such as CustomerGroupId or PriceListId do not collide with it because
			// equalsIgnoreCase compares the whole string.
			customerbean.setId(data.toString().trim());
		} else if (name.equalsIgnoreCase("FirstName")) {
			customerbean.setFirstName(data.toString().trim());
		} else if (name.equalsIgnoreCase("MiddleName")) {
			customerbean.setMiddleName(data.toString().trim());
		} else if (name.equalsIgnoreCase("LastName")) {
			customerbean.setLastName(data.toString().trim());
		} else if (name.equalsIgnoreCase("CustomerGroupId")) {
			customerbean.setCustomerGroupId(data.toString().trim());

		} else if (name.equalsIgnoreCase("IsActive")) {
			customerbean.setIsActive(data.toString().trim());

		} else if (name.equalsIgnoreCase("Salutation")) {
			customerbean.setSalutation(data.toString().trim());

		} else if (name.equalsIgnoreCase("Title")) {
			customerbean.setTitle(data.toString().trim());

		} else if (name.equalsIgnoreCase("NickName")) {
			customerbean.setNickName(data.toString().trim());

		} else if (name.equalsIgnoreCase("CompanyName")) {
			customerbean.setCompanyName(data.toString().trim());

		} else if (name.equalsIgnoreCase("Email")) {
			customerbean.setEmail(data.toString().trim());

		} else if (name.equalsIgnoreCase("WebPage")) {
			customerbean.setWebPage(data.toString().trim());

		} else if (name.equalsIgnoreCase("LoyalityId")) {
			customerbean.setLoyalityId(data.toString().trim());

		} else if (name.equalsIgnoreCase("IsTaxExempt")) {
			customerbean.setIsTaxExempt(data.toString().trim());

		} else if (name.equalsIgnoreCase("TaxNumber")) {
			customerbean.setTaxNumber(data.toString().trim());

		} else if (name.equalsIgnoreCase("ElectronicId")) {
			customerbean.setElectronicId(data.toString().trim());

		} else if (name.equalsIgnoreCase("ShippingTypeId")) {
			customerbean.setShippingTypeId(data.toString().trim());

		} else if (name.equalsIgnoreCase("SalesTaxCodeId")) {
			customerbean.setSalesTaxCodeId(data.toString().trim());

		} else if (name.equalsIgnoreCase("OnHold")) {
			customerbean.setOnHold(data.toString().trim());

		} else if (name.equalsIgnoreCase("IsMarketing")) {
			customerbean.setIsMarketing(data.toString().trim());

		} else if (name.equalsIgnoreCase("PhoneNumber")) {
			customerbean.setPhoneNumber(data.toString().trim());

		} else if (name.equalsIgnoreCase("AlternatePhoneNumber")) {
			customerbean.setAlternatePhoneNumber(data.toString().trim());

		} else if (name.equalsIgnoreCase("MobilePhone")) {
			customerbean.setMobilePhone(data.toString().trim());

		} else if (name.equalsIgnoreCase("FaxNumber")) {
			customerbean.setFaxNumber(data.toString().trim());

		} else if (name.equalsIgnoreCase("PrimaryContactId")) {
			customerbean.setPrimaryContactId(data.toString().trim());

		} else if (name.equalsIgnoreCase("PriceListId")) {
			customerbean.setPriceListId(data.toString().trim());

		} else if (name.equalsIgnoreCase("CustomerDiscount")) {
			customerbean.setCustomerDiscount(data.toString().trim());

		} else if (name.equalsIgnoreCase("IsMultiCurrency")) {
			customerbean.setIsMultiCurrency(data.toString().trim());

		} else if (name.equalsIgnoreCase("Gender")) {
			customerbean.setGender(data.toString().trim());

		} else if (name.equalsIgnoreCase("BirthDate")) {
			customerbean.setBirthDate(data.toString().trim());

		} else if (name.equalsIgnoreCase("AnniversaryDate")) {
			customerbean.setAnniversaryDate(data.toString().trim());

		} else if (name.equalsIgnoreCase("CanOrderItems")) {
			customerbean.setCanOrderItems(data.toString().trim());

		} else if (name.equalsIgnoreCase("CreditLimit")) {
			customerbean.setCreditLimit(data.toString().trim());

		} else if (name.equalsIgnoreCase("Balance")) {
			customerbean.setBalance(data.toString().trim());
		} else if (name.equalsIgnoreCase("TaxCompanyType")) {
			customerbean.setTaxCompanyType(data.toString().trim());
		} else if (name.equalsIgnoreCase("HasLoyaltyId")) {
			customerbean.setHasLoyaltyId(data.toString().trim());
		} else if (name.equalsIgnoreCase("SubsidiaryIds")) {
			customerbean.setSubsidiaryIds(data.toString().trim());
		} else if (name.equalsIgnoreCase("LoyaltyConfigId")) {
			// The LoyaltyConfigId element fills the loyalty program id field and the
			// LoyaltyRefereeId element fills the referred-by id field, so the incoming tag names
			// and the bean property names differ for these two fields and must be changed
			// together.
			customerbean.setLoyaltyProgramId(data.toString().trim());
		} else if (name.equalsIgnoreCase("LoyaltyRefereeId")) {
			customerbean.setReferredById(data.toString().trim());
		} else if (name.equalsIgnoreCase("IsTaxFree")) {
			// Logs every IsTaxFree value it sees, including ones the check below then discards.
			// Because an empty element stores the non-null empty string, a first empty IsTaxFree
			// followed by one reading "true" leaves the field as "" and not "true".
			Mylog.i("CustomerHandler", "IsTaxFree="+data.toString().trim());
			// only the first IsTaxFree value is kept
			if(customerbean.getIsTaxFree() == null)
				customerbean.setIsTaxFree(data.toString().trim());
		} else if (name.equalsIgnoreCase("CustomerDiscountGroupId")) {
			customerbean
					.setCustomerDiscountGroupId(data.toString().trim());
		} else if (name.equalsIgnoreCase("CustomerPriceGroupId")) {
			customerbean.setCustomerPriceGroupId(data.toString().trim());
		} else if (name.equalsIgnoreCase("EnableLoyaltyNotification")) {
			customerbean
					.setEnableLoyaltyNotification(data.toString().trim());
		}
		else if (name.equalsIgnoreCase("Key")) {
			// The generic "Key" element is the customer's own key; the related keys for group,
			// shipping type, tax code, contact, price list, subsidiaries, loyalty and discount or
			// price groups follow as separate tags, each stored trimmed.
			customerbean.setCustomerKey(data.toString().trim());
		} else if (name.equalsIgnoreCase("CustomerGroupKey")) {
			customerbean.setCustomerGroupKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("ShippingTypeKey")) {
			customerbean.setShippingTypeKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("SalesTaxCodeKey")) {
			customerbean.setSalesTaxCodeKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("PrimaryContactKey")) {
			customerbean.setPrimaryContactKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("PriceListKey")) {
			customerbean.setPriceListKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("SubsidiaryKeys")) {
			customerbean.setSubsidiaryKeys(data.toString().trim());

		} else if (name.equalsIgnoreCase("LoyaltyProgramKey")) {
			customerbean.setLoyaltyProgramKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("ReferredByKey")) {
			customerbean.setReferredByKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("CustomerDiscountGroupKey")) {
			customerbean
					.setCustomerDiscountGroupKey(data.toString().trim());

		} else if (name.equalsIgnoreCase("CustomerPriceGroupKey")) {
			customerbean.setCustomerPriceGroupKey(data.toString().trim());

		}

	}

	/**
	 * Fills an address bean with the same tag list and conversions as the shipping and billing
	 * methods below. The three chains are maintained separately, so adding a tag to one does not
	 * add it to the others.
	 */
	public void setAddressDetails(StringBuilder data, String name,
			CustomerAddressIQ customerAddressIQ) {

		if (name.equalsIgnoreCase("Message")) {
			customerAddressIQ.setMessage(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("GenerateIntegrationEvent")) {
			customerAddressIQ.setGenerateIntegrationEvent(data.toString()
					.trim());
		} else if (name.equalsIgnoreCase("Address1")) {
			customerAddressIQ.setAddress1(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("Address2")) {
			customerAddressIQ.setAddress2(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("Address3")) {
			customerAddressIQ.setAddress3(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("City")) {
			customerAddressIQ.setCity(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("ZipCode")) {
			customerAddressIQ.setZipCode(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("StateId")) {
			customerAddressIQ.setStateId(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("CountryId")) {
			customerAddressIQ.setCountryId(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("County")) {
			customerAddressIQ.setCounty(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("PhoneNumber")) {
			customerAddressIQ.setPhoneNumber(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("AlternatePhoneNumber")) {
			customerAddressIQ
					.setAlternatePhoneNumber(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("FaxNumber")) {
			customerAddressIQ.setFaxNumber(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("SalesTaxCodeId")) {
			customerAddressIQ.setSalesTaxCodeId(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("PurchaseTaxCodeId")) {
			customerAddressIQ.setPurchaseTaxCodeId(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("AddressType")) {
			customerAddressIQ.setAddressType(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("IsDefault")) {
			// Turns the trimmed text into a 0/1 flag: "true" in any case or "1" gives 1, anything
			// else gives 0. For example " TRUE " gives 1, while "yes", "0", "false" or an empty
			// element all give 0.
			if (data.toString().trim().equalsIgnoreCase("true")
					|| data.toString().trim().equalsIgnoreCase("1"))
				customerAddressIQ.setIsDefault(1);
			else
				customerAddressIQ.setIsDefault(0);
		}

		else if (name.equalsIgnoreCase("StreetNo")) {
			customerAddressIQ.setStreetNo(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("Building")) {
			customerAddressIQ.setBuilding(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("GlobalLocationNumber")) {
			customerAddressIQ.setGlobalLocationNumber(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("CustomerAddressKey")) {
			customerAddressIQ.setCustomerAddressKey(data.toString()
					.trim());
		}

		else if (name.equalsIgnoreCase("StateKey")) {
			customerAddressIQ.setStateKey(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("CountryKey")) {
			customerAddressIQ.setCountryKey(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("SalesTaxCodeKey")) {
			customerAddressIQ.setSalesTaxCodeKey(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("PurchaseTaxCodeKey")) {
			customerAddressIQ.setPurchaseTaxCodeKey(data.toString()
					.trim());
		}
	}

	/**
	 * Same mapping as setAddressDetails, applied to the bean the caller holds for the shipping
	 * address; which of the three address methods runs is decided by the caller, not by anything
	 * in the element itself.
	 */
	public void setShippingAddressDetails(StringBuilder data, String name,
			CustomerAddressIQ shippingAddress) {

		if (name.equalsIgnoreCase("Message")) {
			shippingAddress.setMessage(data.toString().trim());
		} else if (name.equalsIgnoreCase("GenerateIntegrationEvent")) {
			shippingAddress.setGenerateIntegrationEvent(data.toString().trim());
		} else if (name.equalsIgnoreCase("Address1")) {
			shippingAddress.setAddress1(data.toString().trim());
		} else if (name.equalsIgnoreCase("Address2")) {
			shippingAddress.setAddress2(data.toString().trim());
		} else if (name.equalsIgnoreCase("Address3")) {
			shippingAddress.setAddress3(data.toString().trim());
		} else if (name.equalsIgnoreCase("City")) {
			shippingAddress.setCity(data.toString().trim());
		} else if (name.equalsIgnoreCase("ZipCode")) {
			shippingAddress.setZipCode(data.toString().trim());
		} else if (name.equalsIgnoreCase("StateId")) {
			shippingAddress.setStateId(data.toString().trim());
		} else if (name.equalsIgnoreCase("CountryId")) {
			shippingAddress.setCountryId(data.toString().trim());
		} else if (name.equalsIgnoreCase("County")) {
			shippingAddress.setCounty(data.toString().trim());
		} else if (name.equalsIgnoreCase("PhoneNumber")) {
			shippingAddress.setPhoneNumber(data.toString().trim());
		} else if (name.equalsIgnoreCase("AlternatePhoneNumber")) {
			shippingAddress
					.setAlternatePhoneNumber(data.toString().trim());
		} else if (name.equalsIgnoreCase("FaxNumber")) {
			shippingAddress.setFaxNumber(data.toString().trim());
		} else if (name.equalsIgnoreCase("SalesTaxCodeId")) {
			shippingAddress.setSalesTaxCodeId(data.toString().trim());
		} else if (name.equalsIgnoreCase("PurchaseTaxCodeId")) {
			shippingAddress.setPurchaseTaxCodeId(data.toString().trim());
		} else if (name.equalsIgnoreCase("AddressType")) {
			shippingAddress.setAddressType(data.toString().trim());
		} else if (name.equalsIgnoreCase("IsDefault")) {
			// Same flag rule as the other address methods: trimmed "true" in any case or "1"
			// becomes 1 and every other value, including empty text, becomes 0.
			if (data.toString().trim().equalsIgnoreCase("true")
					|| data.toString().trim().equalsIgnoreCase("1"))
				shippingAddress.setIsDefault(1);
			else
				shippingAddress.setIsDefault(0);
		} else if (name.equalsIgnoreCase("StreetNo")) {
			shippingAddress.setStreetNo(data.toString().trim());
		} else if (name.equalsIgnoreCase("Building")) {
			shippingAddress.setBuilding(data.toString().trim());
		} else if (name.equalsIgnoreCase("GlobalLocationNumber")) {
			shippingAddress
					.setGlobalLocationNumber(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("CustomerAddressKey")) {
			shippingAddress.setCustomerAddressKey(data.toString()
					.trim());
		}

		else if (name.equalsIgnoreCase("StateKey")) {
			shippingAddress.setStateKey(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("CountryKey")) {
			shippingAddress.setCountryKey(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("SalesTaxCodeKey")) {
			shippingAddress.setSalesTaxCodeKey(data.toString()
					.trim());
		}

		else if (name.equalsIgnoreCase("PurchaseTaxCodeKey")) {
			shippingAddress.setPurchaseTaxCodeKey(data.toString()
					.trim());
		}
	}

	/**
	 * Same mapping again for the billing address bean; every value is trimmed before it is stored,
	 * and IsDefault is the only field converted to a number.
	 */
	public void setBillingAddressDetails(StringBuilder data, String name,
			CustomerAddressIQ billingAddress) {

		if (name.equalsIgnoreCase("Message")) {
			billingAddress.setMessage(data.toString().trim());
		} else if (name.equalsIgnoreCase("GenerateIntegrationEvent")) {
			billingAddress
					.setGenerateIntegrationEvent(data.toString().trim());
		} else if (name.equalsIgnoreCase("Address1")) {
			billingAddress.setAddress1(data.toString().trim());
		} else if (name.equalsIgnoreCase("Address2")) {
			billingAddress.setAddress2(data.toString().trim());
		} else if (name.equalsIgnoreCase("Address3")) {
			billingAddress.setAddress3(data.toString().trim());
		} else if (name.equalsIgnoreCase("City")) {
			billingAddress.setCity(data.toString().trim());
		} else if (name.equalsIgnoreCase("ZipCode")) {
			billingAddress.setZipCode(data.toString().trim());
		} else if (name.equalsIgnoreCase("StateId")) {
			billingAddress.setStateId(data.toString().trim());
		} else if (name.equalsIgnoreCase("CountryId")) {
			billingAddress.setCountryId(data.toString().trim());
		} else if (name.equalsIgnoreCase("County")) {
			billingAddress.setCounty(data.toString().trim());
		} else if (name.equalsIgnoreCase("PhoneNumber")) {
			billingAddress.setPhoneNumber(data.toString().trim());
		} else if (name.equalsIgnoreCase("AlternatePhoneNumber")) {
			billingAddress.setAlternatePhoneNumber(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("FaxNumber")) {
			billingAddress.setFaxNumber(data.toString().trim());
		} else if (name.equalsIgnoreCase("SalesTaxCodeId")) {
			billingAddress.setSalesTaxCodeId(data.toString().trim());
		} else if (name.equalsIgnoreCase("PurchaseTaxCodeId")) {
			billingAddress.setPurchaseTaxCodeId(data.toString().trim());
		} else if (name.equalsIgnoreCase("AddressType")) {
			billingAddress.setAddressType(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("IsDefault")) {
			// Trimmed "true" (any case) or "1" sets the flag to 1, and every other value,
			// including an empty element, sets it to 0.
			if (data.toString().trim().equalsIgnoreCase("true")
					|| data.toString().trim().equalsIgnoreCase("1"))
				billingAddress.setIsDefault(1);
			else
				billingAddress.setIsDefault(0);
		}

		else if (name.equalsIgnoreCase("StreetNo")) {
			billingAddress.setStreetNo(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("Building")) {
			billingAddress.setBuilding(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("GlobalLocationNumber")) {
			billingAddress.setGlobalLocationNumber(data.toString().trim());
		}

		else if (name.equalsIgnoreCase("CustomerAddressKey")) {
			billingAddress.setCustomerAddressKey(data.toString().trim());
		} else if (name.equalsIgnoreCase("StateKey")) {
			billingAddress.setStateKey(data.toString().trim());
		} else if (name.equalsIgnoreCase("CountryKey")) {
			billingAddress.setCountryKey(data.toString().trim());
		} else if (name.equalsIgnoreCase("SalesTaxCodeKey")) {
			billingAddress.setSalesTaxCodeKey(data.toString().trim());
		} else if (name.equalsIgnoreCase("PurchaseTaxCodeKey")) {
			billingAddress.setPurchaseTaxCodeKey(data.toString().trim());
		}
	}

	/**
	 * Fills a customer contact bean with trimmed strings. Unlike the address methods, IsDefault is
	 * stored here as the raw trimmed text rather than converted to 0 or 1, so "1" and "true" stay
	 * distinct values on the contact.
	 */
	public void setConatctDetails(StringBuilder data, String name,
			CusCustomerContact customerContact) {

		if (name.equalsIgnoreCase("Message")) {
			customerContact.setMessage(data.toString().trim());

		} else if (name.equalsIgnoreCase("GenerateIntegrationEvent")) {
			customerContact.setGenerateIntegrationEvent(data.toString().trim());

		} else if (name.equalsIgnoreCase("EnterpriseName")) {
			customerContact.setEnterpriseName(data.toString().trim());

		} else if (name.equalsIgnoreCase("FirstName")) {
			customerContact.setFirstName(data.toString().trim());

		} else if (name.equalsIgnoreCase("MiddleName")) {
			customerContact.setMiddleName(data.toString().trim());

		} else if (name.equalsIgnoreCase("LastName")) {
			customerContact.setLastName(data.toString().trim());

		} else if (name.equalsIgnoreCase("Title")) {
			customerContact.setTitle(data.toString().trim());

		} else if (name.equalsIgnoreCase("Salutation")) {
			customerContact.setSalutation(data.toString().trim());

		} else if (name.equalsIgnoreCase("NickName")) {
			customerContact.setNickName(data.toString().trim());

		} else if (name.equalsIgnoreCase("Phone1")) {
			customerContact.setPhone1(data.toString().trim());

		} else if (name.equalsIgnoreCase("Phone2")) {
			customerContact.setPhone2(data.toString().trim());

		} else if (name.equalsIgnoreCase("MobilePhone")) {
			customerContact.setMobilePhone(data.toString().trim());

		} else if (name.equalsIgnoreCase("Fax")) {
			customerContact.setFax(data.toString().trim());

		} else if (name.equalsIgnoreCase("Email")) {
			customerContact.setEmail(data.toString().trim());

		} else if (name.equalsIgnoreCase("Pager")) {
			customerContact.setPager(data.toString().trim());

		} else if (name.equalsIgnoreCase("Comment1")) {
			customerContact.setComment1(data.toString().trim());

		} else if (name.equalsIgnoreCase("Comment2")) {
			customerContact.setComment2(data.toString().trim());

		} else if (name.equalsIgnoreCase("CanPayOnAccount")) {
			customerContact.setCanPayOnAccount(data.toString().trim());

		} else if (name.equalsIgnoreCase("CanRent")) {
			customerContact.setCanRent(data.toString().trim());

		} else if (name.equalsIgnoreCase("CanPayWithCredit")) {
			customerContact.setCanPayWithCredit(data.toString().trim());

		} else if (name.equalsIgnoreCase("SalesTaxCodeId")) {
			customerContact.setSalesTaxCodeId(data.toString().trim());

		} else if (name.equalsIgnoreCase("ContactDiscount")) {
			customerContact.setContactDiscount(data.toString().trim());

		} else if (name.equalsIgnoreCase("Gender")) {
			customerContact.setGender(data.toString().trim());

		} else if (name.equalsIgnoreCase("Profession")) {
			customerContact.setProfession(data.toString().trim());

		} else if (name.equalsIgnoreCase("BirthDate")) {
			customerContact.setBirthDate(data.toString().trim());

		} else if (name.equalsIgnoreCase("BirthCity")) {
			customerContact.setBirthCity(data.toString().trim());

		} else if (name.equalsIgnoreCase("CountryID")) {
			// The tag is spelled CountryID, but since matching ignores case an element named
			// CountryId reaches the same setter.
			customerContact.setCountryId(data.toString().trim());

		} else if (name.equalsIgnoreCase("IsDefault")) {
			customerContact.setIsDefault(data.toString().trim());

		}

		else if (name.equalsIgnoreCase("ContactKey")) {
			customerContact.setContactKey(data.toString().trim());
		} else if (name.equalsIgnoreCase("CountryKey")) {
			customerContact.setCountryKey(data.toString().trim());
		} else if (name.equalsIgnoreCase("SalesTaxCodeKey")) {
			customerContact.setSalesTaxCodeKey(data.toString().trim());
		}

	}

	/**
	 * Stores user-field text without trimming, so whitespace or line breaks around a value are
	 * kept; an element read as "  Size\n" stays exactly that, unlike the trimmed customer and
	 * address fields.
	 */
	public void setUserFieldsDetails(StringBuilder data, String name,
			UserFields userFields) {

		if (name.equalsIgnoreCase("Message")) {
			userFields.setMessage(data.toString());
		} else if (name.equalsIgnoreCase("GenerateIntegrationEvent")) {
			userFields.setGenerateIntegrationEvent(data.toString());
		} else if (name.equalsIgnoreCase("EnterpriseName")) {
			userFields.setEnterpriseName(data.toString());
		} else if (name.equalsIgnoreCase("FieldName")) {
			userFields.setFieldName(data.toString());
		} else if (name.equalsIgnoreCase("FieldValue")) {
			userFields.setFieldValue(data.toString());
		}

	}

	/**
	 * Fills a subsidiary-link bean with untrimmed text. SourceType is parsed with Integer.parseInt
	 * on the raw text, so "2" becomes 2, but " 2", "2\n" or an empty element throw
	 * NumberFormatException out of this method and leave the field unset.
	 */
	public void setSubSubsidiaryDetails(StringBuilder data, String name,
			SubSubsidiaryItemIQ subSubsidiaryBean) {

		if (name.equalsIgnoreCase("SubsidiaryId")) {
			subSubsidiaryBean.setSubsidiaryId(data.toString());
		} else if (name.equalsIgnoreCase("SourceId")) {
			subSubsidiaryBean.setSourceId(data.toString());
		} else if (name.equalsIgnoreCase("SourceType")) {
			subSubsidiaryBean.setSourceType(Integer.parseInt(data.toString()));
		}

		// A second, separate chain checked after the first one finishes; since its tag names
		// differ from those above, at most one setter still runs per call, but a new tag added
		// here is tested even when the first chain already matched.
		if (name.equalsIgnoreCase("SubsidiaryKey")) {
			subSubsidiaryBean.setSubsidiaryKey(data.toString());
		} else if (name.equalsIgnoreCase("SourceKey")) {
			subSubsidiaryBean.setSourceKey(data.toString());
		}

	}

	/**
	 * Fills an accounts-receivable bean from untrimmed text. Ids and keys are stored as strings,
	 * Balance and CreditLimit are parsed to doubles, and the tax, active and hold flags become 1
	 * or 0.
	 */
	public void setAccountReceivableDetails(StringBuilder data, String name,
			AccountsReceivable accountsreceivable) {

		if (name.equalsIgnoreCase("CustomerId")) {
			accountsreceivable.setCustomerId((data.toString()));
		} else if (name.equalsIgnoreCase("Balance")) {
			// Empty text sets the balance to 0; any other text goes to Double.parseDouble, which
			// ignores surrounding whitespace, so "150.75" and " 150.75 " both give 150.75.
			// Whitespace-only text is not equal to "" and fails to parse, so it throws
			// NumberFormatException instead of giving 0.
			if (data.toString() == null
					|| (data.toString().equalsIgnoreCase("")))
				accountsreceivable.setBalance(0);
			else
				accountsreceivable.setBalance(Double.parseDouble(data
						.toString()));
		} else if (name.equalsIgnoreCase("CreditLimit")) {
			// Same parsing rule as Balance: an empty element gives a limit of 0, "500" gives
			// 500.0, and non-numeric or whitespace-only text throws NumberFormatException to the
			// caller.
			if (data.toString() == null
					|| (data.toString().equalsIgnoreCase("")))
				accountsreceivable.setCreditLimit(0);
			else
				accountsreceivable.setCreditLimit(Double.parseDouble(data
						.toString()));
		} else if (name.equalsIgnoreCase("SubsidiaryId")) {
			accountsreceivable.setSubsidiaryId((data.toString()));
		} else if (name.equalsIgnoreCase("SalesTaxCodeId")) {
			accountsreceivable.setSalesTaxCodeId((data.toString()));
		} else if (name.equalsIgnoreCase("PriceListId")) {
			accountsreceivable.setPriceListId((data.toString()));
		}

		else if (name.equalsIgnoreCase("IsTaxExempt")) {

			// Only the exact text "true", in any case, gives 1. Since the text is not trimmed and
			// "1" is not accepted here, values such as " true" or "1" give 0, unlike the address
			// IsDefault rule.
			if (data.toString().equalsIgnoreCase("true")) {
				accountsreceivable.setIsTaxExempt(1);

			} else
				accountsreceivable.setIsTaxExempt(0);

		} else if (name.equalsIgnoreCase("TaxNumber")) {
			accountsreceivable.setTaxNumber((data.toString()));
		} else if (name.equalsIgnoreCase("ElectronicId")) {
			accountsreceivable.setElectronicId((data.toString()));
		} else if (name.equalsIgnoreCase("PaymentTypeId")) {
			accountsreceivable.setPaymentTypeId((data.toString()));
		} else if (name.equalsIgnoreCase("IsTaxFree")) {
			// Same rule as IsTaxExempt: exact "true" in any case becomes 1 and every other value,
			// including empty text, becomes 0.
			if (data.toString().equalsIgnoreCase("true")) {
				accountsreceivable.setIsTaxFree(1);
			} else
				accountsreceivable.setIsTaxFree(0);
		}

		else if (name.equalsIgnoreCase("IsActive")) {
			// Only "true" marks the receivable active; a missing value in the element, such as
			// empty text, makes it inactive (0).
			if (data.toString().equalsIgnoreCase("true")) {
				accountsreceivable.setIsActive(1);

			} else
				accountsreceivable.setIsActive(0);
		}

		else if (name.equalsIgnoreCase("OnHold")) {
			// The hold flag follows the same rule: exact "true" in any case sets 1, anything else
			// sets 0.
			if (data.toString().equalsIgnoreCase("true")) {
				accountsreceivable.setOnHold(1);

			} else
				accountsreceivable.setOnHold(0);

		}
		else if (name.equalsIgnoreCase("AccountReceivableKey")) {
			// The key fields below are stored as the raw, untrimmed element text.
			accountsreceivable.setAccountReceivableKey(data.toString());

		} else if (name.equalsIgnoreCase("CustomerKey")) {
			accountsreceivable.setCustomerKey(data.toString());

		} else if (name.equalsIgnoreCase("SubsidiaryKey")) {
			accountsreceivable.setSubsidiaryKey(data.toString());

		} else if (name.equalsIgnoreCase("SalesTaxCodeKey")) {
			accountsreceivable.setSalesTaxCodeKey(data.toString());

		} else if (name.equalsIgnoreCase("PriceListKey")) {
			accountsreceivable.setPriceListKey(data.toString());

		} else if (name.equalsIgnoreCase("PaymentTypeKey")) {
			accountsreceivable.setPaymentTypeKey(data.toString());

		}

	}

}
