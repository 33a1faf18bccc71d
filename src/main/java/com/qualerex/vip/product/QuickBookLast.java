/*
 * Activity shell that shows a QuickBookLastFragment in its fragment container and hands it the
 * launching intent's extras unchanged; the fragment is kept in a field typed as BaseFragment.
 */
package com.qualerex.vip.product;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.product.subscribe.QuickBookLastFragment;

public class QuickBookLast extends BaseActivity {

    private BaseFragment baseFragment;

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseFragment = new QuickBookLastFragment();
        replaceFragment(baseFragment, getIntent().getExtras(), 0, false);
    }
}
