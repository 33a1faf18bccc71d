package com.qualerex.vip.base.address.useful;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

/**
 * Hosts UsefulAddressFragment for picking a saved address; the pick is returned as result 1101.
 */
public class UsefulAddressActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new UsefulAddressFragment(), getIntent().getExtras(), 0, false);
	}

	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}
}
