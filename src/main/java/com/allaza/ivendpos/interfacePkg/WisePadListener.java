package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.WisePadCardData;

/**
 * Events of the WisePad card reader (MyWisePadControllerListener) towards the payment screen.
 */
public interface WisePadListener {
    void dismissDialog();

    void isSuccessfulConnection(boolean isConnectionSuccessful);

    void onMSRDataReceived(WisePadCardData wisePadCardData);
}
