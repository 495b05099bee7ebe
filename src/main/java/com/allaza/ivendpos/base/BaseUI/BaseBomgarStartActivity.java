/*
 * Subclass of BaseActivity that adds nothing, so it behaves exactly as BaseActivity does.
 */
package com.allaza.ivendpos.base.BaseUI;

public class BaseBomgarStartActivity extends BaseActivity {
}
