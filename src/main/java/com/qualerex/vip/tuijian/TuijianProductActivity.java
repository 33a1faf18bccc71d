/*
 * Screen that hosts TuijianProductListFragment in the useful_fragment layout and passes the
 * launching Intent's extras to it through replaceFragment.
 */
package com.qualerex.vip.tuijian;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class TuijianProductActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new TuijianProductListFragment(), getIntent().getExtras(), 0, false);
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}
	
}
