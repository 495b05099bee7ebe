/*
 * Defines a family of event objects in which each nested subclass passes its own EventType to the
 * base constructor, so a consumer can switch on getType and cast to the matching subclass to read
 * its fields. Every field is set once in a constructor and only read through getters afterwards.
 * The two subclasses that carry error codes copy a Set into an ArrayList only when it holds at
 * least one code, so a missing or empty set is reported as a null list.
 */
package com.tellalix.cardeasemobile;

import java.util.ArrayList;
import java.util.Set;

class CardEaseEvent {

	/**
	 * Each of the eight constants is used by exactly one nested subclass below, so a new event
	 * kind needs both a constant and a subclass.
	 */
	enum EventType {
		ProcessUpdate,
		VoiceReferral,
		Signature,
		IdVerification,
		ForcedAcceptance,
		PartialApproval,
		TransactionResult,
		CardDetails
	};

	EventType type;

	/**
	 * Private, so only classes nested in CardEaseEvent can extend it, and each one fixes its type
	 * here rather than taking it from callers.
	 */
	private CardEaseEvent(EventType type) {
		this.type = type;
	}

	EventType getType() {
		return type;
	}

	static class CardDetailsEvent extends CardEaseEvent {
		private String maskedPan;
		private String expiryDate;
		private String holderName;
		private boolean contactless;
		/**
		 * Stays null unless the constructor received a non-empty set; it is never an empty list.
		 */
		ArrayList<CardEaseMobileErrorCode> errors = null;

		CardDetailsEvent(String maskedPan, String expiryDate, String holderName, boolean contactless, Set<CardEaseMobileErrorCode> errors) {
			super(EventType.CardDetails);

			this.maskedPan = maskedPan;
			this.expiryDate = expiryDate;
			this.holderName = holderName;
			this.contactless = contactless;

			// A null or empty set leaves errors null; a set of two codes becomes a two-element
			// list in the set's iteration order.
			if (errors != null && errors.size() > 0) {
				this.errors = new ArrayList<CardEaseMobileErrorCode>(errors);
			}
		}

		String getMaskedPan() {
			return maskedPan;
		}

		String getExpiryDate() {
			return expiryDate;
		}

		String getHolderName() {
			return holderName;
		}

		boolean isContactless() {
			return contactless;
		}

		ArrayList<CardEaseMobileErrorCode> getErrors() {
			return errors;
		}
	}

	static class ForcedAcceptanceEvent extends CardEaseEvent {
		private boolean accepted;

		ForcedAcceptanceEvent(boolean accepted) {
			super(EventType.ForcedAcceptance);

			this.accepted = accepted;
		}

		boolean isAccepted() {
			return accepted;
		}
	}

	static class IdVerificationEvent extends CardEaseEvent {
		private boolean verified;

		IdVerificationEvent(boolean verified) {
			super(EventType.IdVerification);

			this.verified = verified;
		}

		boolean isVerified() {
			return verified;
		}
	}

	static class PartialApprovalEvent extends CardEaseEvent {
		/**
		 * Kept as the string that was passed in, with no parsing or formatting of the amount.
		 */
		private String approvedAmount;
		private boolean partial;

		PartialApprovalEvent(String approvedAmount, boolean partial) {
			super(EventType.PartialApproval);

			this.approvedAmount = approvedAmount;
			this.partial = partial;
		}

		String getApprovedAmount() {
			return approvedAmount;
		}

		boolean isPartial() {
			return partial;
		}
	}

	static class ProcessUpdateEvent extends CardEaseEvent {
		ProcessUpdate update;

		ProcessUpdateEvent(ProcessUpdate update) {
			super(EventType.ProcessUpdate);
			this.update = update;
		}

		ProcessUpdate getUpdate() {
			return update;
		}
	}

	static class SignatureEvent extends CardEaseEvent {
		private boolean signatureRequired;
		private boolean signatureCaptured;
		private boolean receiptSigned;
		private ReceiptData receiptData;

		SignatureEvent(boolean signatureRequired, boolean signatureCaptured,
				boolean receiptSigned, ReceiptData receiptData) {
			super(EventType.Signature);

			this.signatureRequired = signatureRequired;
			this.signatureCaptured = signatureCaptured;
			this.receiptSigned = receiptSigned;
			this.receiptData = receiptData;
		}

		boolean isSignatureRequired() {
			return signatureRequired;
		}

		boolean isSignatureCaptured() {
			return signatureCaptured;
		}

		boolean isReceiptSigned() {
			return receiptSigned;
		}

		ReceiptData getReceiptData() {
			return receiptData;
		}
	}

	static class TransactionResultEvent extends CardEaseEvent {
		StandaloneTransactionResult result;
		/**
		 * Follows the same rule as CardDetailsEvent: null unless at least one error code was
		 * given.
		 */
		ArrayList<CardEaseMobileErrorCode> errors = null;

		TransactionResultEvent(StandaloneTransactionResult result, Set<CardEaseMobileErrorCode> errors) {
			super(EventType.TransactionResult);

			this.result = result;

			// Copying into a new list means later changes to the caller's set do not reach this
			// event.
			if (errors != null && errors.size() > 0) {
				this.errors = new ArrayList<CardEaseMobileErrorCode>(errors);
			}
		}

		StandaloneTransactionResult getResult() {
			return this.result;
		}

		ArrayList<CardEaseMobileErrorCode> getErrors() {
			return errors;
		}
	}

	static class VoiceReferralEvent extends CardEaseEvent {
		private boolean referralRequired;
		private String referralPhone;
		private boolean phoneAvailable;

		VoiceReferralEvent(boolean referralRequired, String referralPhone,
				boolean phoneAvailable) {
			super(EventType.VoiceReferral);

			this.referralRequired = referralRequired;
			this.referralPhone = referralPhone;
			this.phoneAvailable = phoneAvailable;
		}

		boolean isReferralRequired() {
			return referralRequired;
		}

		String getReferralPhone() {
			return referralPhone;
		}

		boolean isPhoneAvailable() {
			return phoneAvailable;
		}
	}

}
