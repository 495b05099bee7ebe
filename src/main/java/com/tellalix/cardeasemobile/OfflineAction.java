/*
 * Wraps one ActionType value naming an action, such as online authorisation, a void or closing the
 * connection. The type is set at construction and only read afterwards.
 */
package com.tellalix.cardeasemobile;

class OfflineAction {
    private ActionType actionType;

    OfflineAction(ActionType actionType) {
        this.actionType = actionType;
    }

    ActionType getActionType() {
        return actionType;
    }

    enum ActionType {
        ActionTypeEmpty,
        ActionTypeMerchantTerminate,
        ActionTypeOnlineAuthorisation,
        ActionTypeOnlineConfirmation,
        ActionTypeOnlineVoid,
        ActionTypeOfflineNotification,
        ActionTypeNotifyRebootingDevice,
        ActionTypeCheckConfiguration,
        ActionTypeSetIdle,
        ActionTypeStartTransaction,
        ActionTypeCloseConnection,
        ActionTypeGetNextP2PEFile,
        ActionTypeVoiceReferralNotification,
        ActionTypeGetCardDetails
    }
}
