/*
 * Receives a send's success flag and the last printer status read, which may be null.
 */
package com.allaza.ivendpos.mpop;

import com.starmicronics.stario.StarPrinterStatus;

public interface CommunicationWroteListener {
    public void onWrote(boolean success, StarPrinterStatus status);
}
