package com.allaza.ivendpos.appBase;

import com.allaza.ivendpos.base.BaseUI.BaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * This is the base activity for the product screens. The methods implemented
 * here will act as stubs
 * 
 * 
 */
public class ProductBaseActivity extends BaseActivity {

	public void showInventory(List<HashMap<String, String>> invList) {

	}

}
