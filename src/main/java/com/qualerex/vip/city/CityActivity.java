/*
 * Hosts CityFragment as its content, placed by replaceFragment on creation; the fragment itself
 * sets this activity's result and finishes it.
 */
package com.qualerex.vip.city;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

/**
 * 显示城市列表
 */
public class CityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new CityFragment(), null,
				0, false);
	}

	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}

}
