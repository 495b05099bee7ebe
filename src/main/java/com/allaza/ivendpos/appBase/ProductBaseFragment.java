/*
 * Gives product fragments an empty showInventory hook for subclasses to override.
 */
package com.allaza.ivendpos.appBase;

import com.allaza.ivendpos.base.BaseUI.BaseFragment;

import java.util.HashMap;
import java.util.List;

public class ProductBaseFragment extends BaseFragment {

	public void showInventory(List<HashMap<String, String>> invList) {

	}

}
