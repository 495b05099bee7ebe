package com.allaza.ivendpos.appBase;

import com.allaza.ivendpos.base.BaseUI.BaseFragment;

/**
 * Base fragment for transaction related screens. The methods implemented here
 * will act as stubs
 * 
 */
public class TransactionBaseFragment extends BaseFragment {

	public void updateTenderAdapter(boolean connectionError) {

	}

}
