package com.tellalix.cardeasemobile;

/**
 * States reported through PinPadStatusReporter, which starts at Idle.
 */
enum PinPadStatus {

	/**
	 * The PinPad is currently not busy and idle.
	 */
	Idle,

	/**
	 * The PinPad is currently updating files from TMS.
	 */
	UpdatingFromTMS,

	/**
	 * The PinPad SDK is currently trying to connect to the PinPad.
	 */
	ConnectingToPinPad,

	/**
	 * The SDK is currently updating the PinPad.
	 */
	UpdatingPinPad,

	/**
	 * The SDK is currently processing a transaction.
	 */
	ProcessingTransaction,

    /**
     * The SDK is currently checking the PinPad configuration.
     */
    CheckingPinPadConfiguration,

    GettingCardDetails,
}
