package com.tellalix.cardeasemobile;

/**
 * Finds the card scheme entry (its printed name) of the merchant account a card is processed
 * under: lookup picks the account for the card, withSchemeId the account's entry for the scheme.
 */
class SchemeRegistry2 {
	private final MerchantAccountList accounts;
	private MerchantAccount account;

	private SchemeRegistry2(MerchantAccountList accounts) {
		this.accounts = accounts;
	}

	static SchemeRegistry2 getInstance() {
		return new SchemeRegistry2(CardEaseMobileProperties.fetch().getMerchantAccounts());
	}

	/**
	 * Selects the merchant account for the masked card number. The receipt date is not used to
	 * choose between accounts.
	 */
	SchemeRegistry2 lookup(String receiptDate, String maskedPan) {
		account = accounts == null || accounts.merchantAccounts == null || accounts.merchantAccounts.isEmpty() ? null : accounts.selectMerchantAccount(null, maskedPan);
		return this;
	}

	/**
	 * The selected account's card scheme with this id, or null when there is none.
	 */
	CardScheme withSchemeId(CardSchemeID schemeId) {
		if (account == null || account.cardSchemes == null || schemeId == null) {
			return null;
		}
		for (CardScheme scheme : account.cardSchemes) {
			if (scheme.getSchemeId() != null && scheme.getSchemeId().getCardSchemeID() == schemeId.getCardSchemeID()) {
				return scheme;
			}
		}
		return null;
	}
}
