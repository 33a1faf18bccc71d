/*
 * Hosts SearchFragment, handing it the launching intent's extras; after a login it opens
 * SubscribeActivity before the base class's own handling.
 */
package com.qualerex.vip.search;

import android.content.Intent;
import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.product.subscribe.SubscribeActivity;

/**
 * 描述：搜索活动
 */

public class ActivitySearch extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is placed into the layout returned by loadLayout.
        replaceFragment(new SearchFragment(), getIntent().getExtras(), 0, false);
    }

    @Override
    protected int loadLayout() {

        return R.layout.useful_fragment;
    }

    @Override
    protected void doNextAfterLogin(){
        Intent intent = new Intent(this, SubscribeActivity.class);
        startActivity(intent);
        super.doNextAfterLogin();
    }

}
