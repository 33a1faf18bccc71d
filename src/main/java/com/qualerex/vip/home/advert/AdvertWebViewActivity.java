/*
 * Hosts AdvertVebViewFragment in the useful_fragment layout and passes the launching intent's
 * extras to it as arguments. On a back press, the fragment's getBundle decides what happens. A
 * null result means the WebView went back a page, and nothing else is done. Otherwise the activity
 * returns isCollected and position with result code 10082 and finishes.
 */
package com.qualerex.vip.home.advert;

import android.content.Intent;
import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class AdvertWebViewActivity extends BaseActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // fragment处理
		replaceFragment(new AdvertVebViewFragment(), getIntent()
                .getExtras(), 0, false);
	}
    @Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}
    @Override
    public void onBackPressed() {
        if (getCurrentFragment() instanceof AdvertVebViewFragment) {
            Bundle bundle = baseInterface.getBundle();
            if (bundle != null) {
            	Intent intent = new Intent();
        		intent.putExtra("isCollected", bundle.getInt("isCollected"));
        		intent.putExtra("position", bundle.getInt("position"));
            	setResult(10082, intent);
                finish();
            }
        }else {
            super.onBackPressed();
        }
    }
}
