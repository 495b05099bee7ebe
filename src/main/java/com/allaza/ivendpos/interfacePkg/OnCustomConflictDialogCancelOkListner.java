/*
 * Two callbacks, one for the OK choice and one for the Cancel choice of a dialog.
 */
package com.allaza.ivendpos.interfacePkg;

public interface OnCustomConflictDialogCancelOkListner {
    void onDialogOkClick();

    void onDialogCancelClick();
}
