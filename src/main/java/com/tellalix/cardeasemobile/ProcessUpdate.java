/*
 * Fixed set of process stage constants in the typesafe enum style, each carrying a numeric code
 * that getCode returns. The constructor is private, so the static fields below are the only
 * instances. Code elsewhere can therefore compare stages by reference and still read the number
 * when an integer is needed.
 */
package com.tellalix.cardeasemobile;

public final class ProcessUpdate {
	/**
	 * Final and set once in the private constructor, so each constant's code never changes.
	 */
	private final int code;

	private ProcessUpdate(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}
	
	/**
	 * Codes run consecutively from 8001 to 8040 in declaration order, so no two of the 40
	 * constants share a code. For example, CardSwiped is the tenth constant and has code 8010. A
	 * new constant needs an unused code to keep getCode unique.
	 */
	public static final ProcessUpdate StartingTransaction = new ProcessUpdate(8001),
			OnlineAuthorisation = new ProcessUpdate(8002), CardEntryPrompted = new ProcessUpdate(
					8003), SmartcardInserted = new ProcessUpdate(8004), SmartcardRemovePrompted = new ProcessUpdate(
					8005), SmartcardRemoved = new ProcessUpdate(8006), CardEntryBypassed = new ProcessUpdate(
					8007), CardEntryTimedOut = new ProcessUpdate(8008), CardEntryAborted = new ProcessUpdate(
					8009), CardSwiped = new ProcessUpdate(8010), CardSwipeError = new ProcessUpdate(
					8011), ApplicationSelectionStarted = new ProcessUpdate(8012), ApplicationSelectionCompleted = new ProcessUpdate(
					8013), PinEntryStarted = new ProcessUpdate(8014), PinEntryCompleted = new ProcessUpdate(
					8015), PinEntryAborted = new ProcessUpdate(8016), PinEntryBypassed = new ProcessUpdate(
					8017), PinEntryTimedOut = new ProcessUpdate(8018), PinEntryIncorrect = new ProcessUpdate(
					8019), LastPinEntry = new ProcessUpdate(8020), AmountConfirmationStarted = new ProcessUpdate(
					8021), AmountConfirmationCompleted = new ProcessUpdate(8022), AmountConfirmationAborted = new ProcessUpdate(
					8023), AmountConfirmationBypassed = new ProcessUpdate(8024), AmountConfirmationTimedOut = new ProcessUpdate(
					8025), SignatureVerificationStarted = new ProcessUpdate(8026), SignatureVerificationCompleted = new ProcessUpdate(
					8027), VoiceReferralStarted = new ProcessUpdate(8028), VoiceReferralCompleted = new ProcessUpdate(
					8029), GratuityStarted = new ProcessUpdate(8030), GratuityCompleted = new ProcessUpdate(
					8031), IdVerificationStarted = new ProcessUpdate(8032), IdVerificationCompleted = new ProcessUpdate(
					8033), ForcedAcceptanceStarted = new ProcessUpdate(8034), ForcedAcceptanceCompleted = new ProcessUpdate(
					8035), PartialApprovalConfirmationStarted = new ProcessUpdate(8036), PartialApprovalConfirmationCompleted = new ProcessUpdate(
					8037), UnsupportedCardTapped = new ProcessUpdate(8038), ProcessGetCardDetailsStarted = new ProcessUpdate(
					8039), ProcessGetCardDetailsCompleted = new ProcessUpdate(8040);
}
