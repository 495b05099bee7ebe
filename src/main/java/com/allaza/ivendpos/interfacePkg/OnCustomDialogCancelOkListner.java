/*
 * Has the same method signatures as the conflict listener, so a class implementing both handles
 * each in one method.
 */
package com.allaza.ivendpos.interfacePkg;

public interface OnCustomDialogCancelOkListner {
    void onDialogOkClick();

    void onDialogCancelClick();
}
