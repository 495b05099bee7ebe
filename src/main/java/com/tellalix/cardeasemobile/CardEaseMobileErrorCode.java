/*
 * Gives every error of the library a number. The interface asks only for getCode, and each nested
 * enum answers with its own base (1000, 2000 and so on up to 13000) plus the constant's ordinal,
 * so a number depends on where the constant stands in its list. Groups sit a thousand apart and
 * none here has more than 92 constants, so the ranges cannot overlap. Codes.fromCode goes the
 * other way, scanning every nested enum by reflection for the constant with the wanted number.
 * Adding, removing or reordering a constant anywhere but the end of its list shifts the numbers of
 * all that follow it.
 */
package com.tellalix.cardeasemobile;

/**
 * An error reported by CardEaseMobile. Each group of errors is an enum nested here; every
 * error has a number, unique across the groups (the group base plus its position).
 */
public interface CardEaseMobileErrorCode {

    /**
     * The error number, e.g. for logs and messages shown to the operator.
     */
    int getCode();

    /**
     * Errors of a transaction, from the pin pad, the card or the server.
     */
    enum TransactionErrorCode implements CardEaseMobileErrorCode {
        /**
         * Each constant's number comes from its place in this list, so inserting one ahead of
         * another renumbers it, and a number already logged or shown then points at a different
         * error.
         */
        AmountInvalid,
        AmountMissing,
        AmountTooLarge,
        AmountTooSmall,
        ApplicationNotSupported,
        AtmCashOnlyCard,
        CardBlockedError,
        CardDetailsUnavailable,
        CardHolderActionTimedOut,
        CardSchemeNotSupported,
        ChipApplicationSelectionFailure,
        ChipCardActionAnalysisFailure,
        ChipCardBlocked,
        ChipCardRemoved,
        ChipCardholderVerificationMethodFailure,
        ChipCompletionFailure,
        ChipInitiateApplicationProcessingFailure,
        ChipNoAnswerToReset,
        ChipNoSupportedApplications,
        ChipOfflineDataAuthenticationFailure,
        ChipProcessRestrictionsFailure,
        ChipReadApplicationDataFailure,
        ChipReadFailure,
        ChipTerminalActionAnalysisFailure,
        ChipTerminalRiskManagementFailure,
        ConfigurationError,
        ContactlessHardwareError,
        EMVAndMagstripeInterfacesNotEnabledContactlessFallForwardNotPossible,
        EMVInterfaceNotEnabled,
        EMVInterfaceNotEnabledContactlessFallForwardNotPossible,
        EposTransactionTerminated,
        ExpiredCard,
        ExpiryDateMissing,
        FailedToTransmitPinpadMessage,
        GeneralEMVError,
        InvalidApplicationError,
        InvalidCardResponseError,
        InvalidDataInCommandError,
        InvalidIssuerPublicKeyError,
        InvalidIssuerResponse,
        InvalidPinpadRefundResult,
        MagstripeInterfaceNotEnabledEMVFallbackNotPossible,
        MerchantTerminatedTransaction,
        MissingDataInCommandError,
        MissingFileError,
        NoInterfacesEnabled,
        NoResponseFromServer,
        NoSmartcardInSlotError,
        OfflineIccAuthorisationError,
        OfflineRequestTooOld,
        OnlinePINInternalError1,
        OnlinePINInternalError2,
        OnlinePINInternalError3,
        OnlinePINKeyMissingForMagstripeDebit,
        OperatorPinIncorrect,
        PINError,
        PinPadTransactionTerminated,
        PinPadUserCancelled,
        PinpadConnectionClosed,
        PinpadDukptKeyFailure,
        PreValidCard,
        ServerCommunicationError,
        /**
         * CardEaseMobile.toTransactionErrorCode turns server code "2" into ServerRequestError
         * (1062), "1" into TerminalConfigurationError (1066) and "24" into InvalidIssuerResponse
         * (1039). Anything else, null included, becomes ServerResponseError (1063), so the
         * server's codes and these numbers differ.
         */
        ServerRequestError,
        ServerResponseError,
        StartDateInvalid,
        SwipeReadFailure,
        TerminalConfigurationError,
        TerminalNotReadyError,
        TestCheckError,
        TimeOutError,
        TimeOutErrorContactless,
        TransactionAbortedError,
        TransactionAlreadyInProgressError,
        UnableToInitialisePinpad,
        UnableToStartPinpadProcess,
        UnableToStartPinpadTransaction,
        UnexpectedRequestFromPinpad,
        UnknownRequestFromPinpad,
        VoiceReferralNotificationError;

        /**
         * Ordinals start at 0: AmountInvalid gives 1000 and VoiceReferralNotificationError, the
         * 79th, gives 1078.
         */
        @Override
        public int getCode() {
            return 1000 + ordinal();
        }
    }

    /**
     * Errors talking to a CardEase host (TMS configuration, CardEase XML).
     */
    enum ConnectionErrorCode implements CardEaseMobileErrorCode {
        /**
         * CardEaseMobile.requestConfiguration reports its failures with these, e.g.
         * UnableToOpenURL (2008) when the connection cannot be opened and UnsuccessfulHttpRequest
         * (2016) for a status other than 200; updateFromTms also uses 2016 when the reply holds an
         * Error element.
         */
        EmptyElementSet,
        ErrorParsingPropertiesXML,
        ErrorParsingResponseXml,
        ReponseXmlNotFound,
        SpecifiedUrlMalformed,
        UnableToCreateTLSSockets,
        UnableToDecodeElementValue,
        UnableToGetHttpResponseCode,
        UnableToOpenURL,
        UnableToParseResponseXml,
        UnableToReadResponse,
        UnableToReadResponseXml,
        UnableToRetrieveResponse,
        UnableToSendRequest,
        UnableToSpecifyCommunicationProtocol,
        UnableToWriteRequestXml,
        UnsuccessfulHttpRequest;

        @Override
        public int getCode() {
            return 2000 + ordinal();
        }
    }

    /**
     * Errors opening a Bluetooth link to a device.
     */
    enum BluetoothConnectionErrorCode implements CardEaseMobileErrorCode {
        /**
         * BluetoothConnectionException keeps one of these and hands its parent a
         * PortCommsConnectionErrorCode: NoDeviceSelected (3004) becomes NoDeviceSelected (4001),
         * every other value becomes ConnectionFailed (4000).
         */
        BluetoothNotEnabled,
        BluetoothNotSupported,
        ConnectionFailed,
        DeviceNotPaired,
        NoDeviceSelected;

        @Override
        public int getCode() {
            return 3000 + ordinal();
        }
    }

    /**
     * Errors opening a link (USB or Bluetooth) to a pin pad.
     */
    enum PortCommsConnectionErrorCode implements CardEaseMobileErrorCode {
        /**
         * CardEaseMobile.connectToPinPad throws NoDeviceSelected (4001) when the chosen pin pad is
         * neither paired nor attached, and ConnectionFailed (4000) when its name fits no driver
         * family.
         */
        ConnectionFailed,
        NoDeviceSelected;

        @Override
        public int getCode() {
            return 4000 + ordinal();
        }
    }

    /**
     * Errors of a command sent to the pin pad.
     */
    enum PinpadCommandErrorCode implements CardEaseMobileErrorCode {
        DisplayTextTooLong,
        InvalidState,
        NullDisplayText,
        UnableToStartGetCardDetails,
        UnsupportedCommand;

        /**
         * Five constants, so 5000 to 5004.
         */
        @Override
        public int getCode() {
            return 5000 + ordinal();
        }
    }

    /**
     * Errors of the pin pad configuration or its check.
     */
    enum PinpadConfigurationErrorCode implements CardEaseMobileErrorCode {
        /**
         * CardEaseMobile.dispose throws CheckNotComplete (6000) when nothing was initialised, and
         * processTransaction throws ConnectionClosed (6002) when no pin pad is connected or it is
         * not ready.
         */
        CheckNotComplete,
        CommunicationsFailed,
        ConnectionClosed,
        FailedLoadingIncompatiblePinPadSoftware,
        IncompatibleOSWithAppMode;

        @Override
        public int getCode() {
            return 6000 + ordinal();
        }
    }

    /**
     * A property value that has the wrong format or is not allowed.
     */
    enum PropertyFormatErrorCode implements CardEaseMobileErrorCode {
        /**
         * Ten constants, 7000 to 7009. Each Live name and its Test twin sit six places apart, e.g.
         * LiveTransactionKey 7001 and TestTransactionKey 7007.
         */
        LiveCardEaseTerminalId,
        LiveTransactionKey,
        LiveWebMISPassword,
        LiveWebMISUsername,
        PinpadNotPaired,
        PrinterNotPaired,
        TestCardEaseTerminalId,
        TestTransactionKey,
        TestWebMISPassword,
        TestWebMISUsername;

        @Override
        public int getCode() {
            return 7000 + ordinal();
        }
    }

    /**
     * Errors of the local encrypted store.
     */
    enum StorageErrorCode implements CardEaseMobileErrorCode {
        /**
         * CardEaseMobile.setPassword hands one of these to the initialisation listener when
         * opening the store or loading the properties fails, and updateFromTms hands one to
         * updateFailed when saving fails; FailedToOpen, for example, is 8001.
         */
        FailedToMigrate,
        FailedToOpen,
        FailedToRead,
        FailedToWrite;

        @Override
        public int getCode() {
            return 8000 + ordinal();
        }
    }

    /**
     * Errors returned by the CardEase SOAP (WebMIS) service.
     */
    enum SOAPErrorCode implements CardEaseMobileErrorCode {
        DataNotAvailable,
        InvalidLoginPlatform,
        InvalidTimeZoneOffset,
        LogOnAutomaticallyDisabled,
        LogOnDenied,
        LogOnLocked,
        LogOnManuallyDisabled,
        SOAPError;

        /**
         * Eight constants; SOAPError, the last, is 9007.
         */
        @Override
        public int getCode() {
            return 9000 + ordinal();
        }
    }

    /**
     * Errors of a captured signature image.
     */
    enum SignatureErrorCode implements CardEaseMobileErrorCode {
        CroppedSignatureTooSmall,
        ProvidedSignatureInvalidFormat,
        ProvidedSignatureOnlyContainsWhiteSpace,
        ProvidedSignatureTooSmall,
        ProvidedSignatureUnsupportedFormat,
        ResizedSignatureTooSmall;

        /**
         * Six constants, 10000 to 10005.
         */
        @Override
        public int getCode() {
            return 10000 + ordinal();
        }
    }

    /**
     * A TMS configuration value that is missing or invalid (named after the value).
     */
    enum TmsConfigurationErrorCode implements CardEaseMobileErrorCode {
        /**
         * With 92 constants the numbers run from 11000 (AcquirerIdentifier) to 11091
         * (WebmisEmailAddress), the largest group here and still below the next base.
         */
        AcquirerIdentifier,
        Aid,
        AmexAcquirerIdentifier,
        AmexMerchantAccount,
        AmexMerchantIdentifier,
        AmexTerminalIdentifier,
        ApplicationState,
        ApplicationVersionNumber,
        CardDataInputCapability,
        CashSupported,
        ChequeSupported,
        ConstraintChecks,
        CountryCode,
        Currency,
        Ddol,
        DinersAcquirerIdentifier,
        DinersMerchantAccount,
        DinersMerchantIdentifier,
        DinersTerminalIdentifier,
        FileDecodeError,
        FileSizeTooLarge,
        FloorLimit,
        FloorLimits,
        ForceOnline,
        ForcedAcceptanceSupported,
        FullIccRefundsSupported,
        HomeNetworkIdentity,
        IccTacSet,
        InternationalDiallingCode,
        LinkedRefundsSupported,
        MagstripeAccountTypesSupported,
        MaxTargetPercentageRandomSelection,
        MaximumAmount,
        MaximumDaysBetweenConfigurationUpdates,
        MerchantAccount,
        MerchantAccounts,
        MerchantCategoryCode,
        MerchantIdentifier,
        MerchantNameAddress,
        MinimumAmount,
        MinimumMinutesBetweenStatusUpdates,
        NoCvmRefundsSupported,
        OfflineAuthsSupported,
        OfflineRequestRetryMaximumTimeInterval,
        OfflineRequestRetryMinimumTimeInterval,
        OfflineSupport,
        OfflineTransactionVolumeLimits,
        OperatorPin,
        OperatorPinRequiredForRefunds,
        OperatorPinRequiredForVerification,
        OutputDebugging,
        PartialApprovalsCompletionSupport,
        PartialApprovalsSupported,
        PinpadCaKeys,
        PinpadIccApps,
        PinpadKernel,
        PosModeEntryCode,
        ProcessType,
        ReceiptCopyToSelf,
        ReceiptSourceEmail,
        ReceiptSourceSms,
        RefundSignatureCheckRequired,
        SOAPPassword,
        SOAPUsername,
        ServerTimeout,
        SignatureCaptureSupported,
        SignatureCheckRequired,
        SignatureCheckRequiredNoCvm,
        SimulateCommsFailure,
        StandaloneRefundsSupported,
        TacDefault,
        TacDenial,
        TacOnline,
        TargetPercentageRandomSelection,
        Tdol,
        TerminalAdditionalCapabilities,
        TerminalCapabilities,
        TerminalConfigurationFormat,
        TerminalIdentifier,
        TerminalLanguage,
        TerminalRiskManagementData,
        TerminalSerialNumber,
        TerminalState,
        TerminalType,
        TestReceiptSelectorOverride,
        ThresholdValueRandomSelection,
        TimeOut1,
        TimeOut2,
        TimeOut3,
        TippingSupported,
        TransactionCategoryCode,
        WebmisEmailAddress;

        @Override
        public int getCode() {
            return 11000 + ordinal();
        }
    }

    /**
     * Status codes reported by a Bluepad 50 pin pad.
     */
    enum Bluepad50ErrorCode implements CardEaseMobileErrorCode {
        AcceptedButtonPressed,
        ActionCancelled,
        ActionNotPermitted,
        ContactlessInterruptedByInsert,
        ContactlessInterruptedBySwipe,
        ContactlessTryAgain,
        ContactlessTryAnotherCard,
        ContactlessTryAnotherInterface,
        DataMissing,
        DeviceBusy,
        DuplicatedKey,
        EncryptedHeaderError,
        FlashError,
        General,
        GeneralKeyboardError,
        HALHardwareError,
        HardwareError,
        IccErrorMsrFallback,
        InitError,
        InvalidAddress,
        InvalidChecksum,
        InvalidCommandOrMode,
        InvalidCommandSequence,
        InvalidDevice,
        InvalidHeader,
        InvalidKEK,
        InvalidKeyAttribute,
        InvalidKeyData,
        InvalidKeyFormat,
        InvalidKeyID,
        InvalidLength,
        InvalidParameter,
        InvalidPassword,
        InvalidPinData,
        InvalidReminderData,
        InvalidSignature,
        InvalidValue,
        KeyboardBugDetected,
        KeyboardNotCalibrated,
        LimitError,
        PinLimit,
        SCRHardwareError,
        TMKNotLoaded,
        TamperedModeActive,
        TimeOut,
        UnauthorisedCommandOrMode,
        Unmapped;

        /**
         * 47 status codes, from 12000 (AcceptedButtonPressed) to 12046 (Unmapped).
         */
        @Override
        public int getCode() {
            return 12000 + ordinal();
        }
    }

    /**
     * Errors of the point-to-point encryption (P2PE) key set-up of the pin pad.
     */
    enum P2PEErrorCode implements CardEaseMobileErrorCode {
        P2PEFailedToGetHSMFiles,
        P2PEFailedToReadRKIFiles,
        P2PEImport,
        P2PEImportFailedToInstallDUKPTInitialKSN,
        P2PEImportFailedToInstallDUKPTKey,
        P2PEImportFailedToLoadRSAKey,
        P2PEImportFailedToValidateHSMcrt,
        P2PEImportFailedToValidateTransportKey,
        P2PEImportHSMFileMissing,
        P2PEImportInternalError,
        P2PEInitialise,
        P2PEInitialiseFailedToCreateRSACertificate,
        P2PEInitialiseFailedToGenerateRSAKey,
        P2PEInitialiseFailedToLoadRSAKey,
        P2PEInitialiseFailedToPrepareOutputFiles,
        P2PEInitialiseInternalError,
        P2PEInitialiseSystemFileOrCertificateMissing,
        P2PEStatus,
        P2PEStatusInternalError,
        P2PEStatusKeySigningKey,
        P2PEStatusProductCertificate,
        P2PEStatusRootCertificate,
        P2PEStatusTerminalCertificate;

        /**
         * 23 constants, 13000 to 13022; for example P2PEImport is 13002, P2PEInitialise 13010 and
         * P2PEStatus 13017.
         */
        @Override
        public int getCode() {
            return 13000 + ordinal();
        }
    }
    /**
     * Finds an error by its number; an unknown number gives null.
     */
    final class Codes {
        /**
         * No instance is made; fromCode is called statically.
         */
        private Codes() {
        }

        /**
         * Walks the nested classes of the interface and their constants until one reports the
         * wanted number. The order getDeclaredClasses returns is not fixed, but since numbers are
         * unique the result does not depend on it. A call scans up to all 303 constants:
         * fromCode(1078) gives VoiceReferralNotificationError, while fromCode(1079), 0 or a
         * negative number scans everything and returns null.
         */
        static CardEaseMobileErrorCode fromCode(int code) {
            Class<?>[] groups = CardEaseMobileErrorCode.class.getDeclaredClasses();
            for (Class<?> group : groups) {
                // Codes is itself a nested class but not an enum, so getEnumConstants gives null
                // for it and the check below skips it.
                Object[] values = group.getEnumConstants();
                if (values == null) {
                    continue;
                }
                for (Object value : values) {
                    // The cast holds because every nested enum here implements
                    // CardEaseMobileErrorCode; a nested enum added without it would make this line
                    // throw ClassCastException.
                    if (((CardEaseMobileErrorCode) value).getCode() == code) {
                        return (CardEaseMobileErrorCode) value;
                    }
                }
            }
            return null;
        }
    }
}
