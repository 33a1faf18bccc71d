/*
 * Hosts the order list. On creation it places an OrderListFragment in the shared fragment layout,
 * passing the intent's extras as the fragment's arguments. On every resume it marks the current
 * fragment as visible to the user.
 */
package com.qualerex.vip.order;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.order.list.OrderListFragment;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(new OrderListFragment(), getIntent().getExtras(), 0, false);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this activity, not only the first, so the hint is set again each
        // time.
        getCurrentFragment().setUserVisibleHint(true);
    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }
}
