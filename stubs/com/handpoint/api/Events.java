/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): the events the SDK reports. */
package com.handpoint.api;

import java.util.List;

public interface Events {
    interface Required {
        void deviceDiscoveryFinished(List<Device> devices);

        void signatureRequired(SignatureRequest signatureRequest, Device device);

        void endOfTransaction(TransactionResult transactionResult, Device device);
    }

    interface ConnectionStatusChanged {
        void connectionStatusChanged(ConnectionStatus status, Device device);
    }

    interface CurrentTransactionStatus {
        void currentTransactionStatus(StatusInfo statusInfo, Device device);
    }
}
