/*
 * Hosts PhotoImageFragment, passing the launching intent's extras to it as arguments. On back
 * press it returns the fragment's bundle in that intent with result 10081.
 */
package com.qualerex.vip.merchant.photo;

import android.content.Intent;
import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class PhotoImgeActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {

            PhotoImageFragment fragment = new PhotoImageFragment();
            replaceFragment(fragment, getIntent().getExtras(), 0, false);
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // This relies on the fragment having registered itself through setBaseInterface in its
        // onCreateView.
        Bundle bundle = baseInterface.getBundle();
        intent.putExtras(bundle);
        setResult(10081, intent);
        finish();
    }
}
