/*
 * Hosts the protocol screen: onCreate passes a new ProtocolFragment to the base replaceFragment,
 * inside the layout that loadLayout names.
 */
package com.qualerex.vip.protocol;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class ProtocolActivity extends BaseActivity {
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		replaceFragment(new ProtocolFragment(), null, 0, false);
	}

	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}
}
