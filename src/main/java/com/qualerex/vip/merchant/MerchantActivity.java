/*
 * Hosts a DetailFragment built from the launching intent's extras, and turns a back press into a
 * result for the caller. onCreate places the fragment with replaceFragment. After login,
 * doNextAfterLogin opens SubscribeActivity with type "10014". An OK result for request 10000
 * re-adds or re-shows the fragment held in detail. When the current fragment is a DetailFragment
 * and needResult is false, back returns result code 10080 with isCollected and position.
 */
package com.qualerex.vip.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.merchant.detail.DetailFragment;
import com.qualerex.vip.product.subscribe.SubscribeActivity;

public class MerchantActivity extends BaseActivity {
	DetailFragment detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detail = new DetailFragment();
		replaceFragment(detail, getIntent().getExtras(), 0, false);

	}

	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}

	@Override
	protected void doNextAfterLogin() {
		Intent intent = new Intent(this, SubscribeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "10014");
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK: {
			switch (requestCode) {
			case 10000: {
				if (detail == null) {
					detail = new DetailFragment();
					addFragment(detail, null, R.id.common_fragment);
				}else {
					showFragment(detail);
				}

				break;
			}
			}
			break;
		}
		}

	}

	@Override
	public void onBackPressed() {
		if (getCurrentFragment() instanceof DetailFragment) {
			Bundle bundle = baseInterface.getBundle();
			// Bundle.getBoolean gives false for a missing key, so a bundle without needResult
			// takes the result-returning branch.
			if (!bundle.getBoolean("needResult")) {
				// 返回收藏状态
				Intent intent = new Intent();
				intent.putExtra("isCollected",
						bundle.getInt("isCollected"));
				intent.putExtra("position",
						bundle.getInt("position"));
				setResult(10080, intent);
				finish();
			} else {
				finish();
			}
		} else {
			super.onBackPressed();
		}
	}
}
