/*
 * Screen whose only setup is the layout id returned from loadLayout; onCreate adds nothing beyond
 * BaseActivity.
 */
package com.qualerex.vip.home.advert;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class QuickBookStepTwoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

}
