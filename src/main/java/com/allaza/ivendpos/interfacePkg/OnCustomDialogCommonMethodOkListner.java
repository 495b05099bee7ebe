/*
 * OK and Cancel callbacks whose names differ from the other two dialog listeners, so they never
 * collide with them.
 */
package com.allaza.ivendpos.interfacePkg;

public interface OnCustomDialogCommonMethodOkListner {
    void onDialogCommonMethodOkClick();
    void onDialogCommonMethodCancelClick();
}
