/*
 * Single callback taking title and alert string ids and keys.
 */
package com.allaza.ivendpos.base.BaseAlerts;

public interface ShowUIAlertListener {
    public void showAlertInUi(int titleStrID, String titleEndKey, int alertStrID, String translKey, String alertEndKey);
}
