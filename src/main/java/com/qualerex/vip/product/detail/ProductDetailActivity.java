/*
 * Activity that shows only the activity_product_detail layout, set through setContentView once the
 * base onCreate has run.
 */
package com.qualerex.vip.product.detail;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class ProductDetailActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(loadLayout());
    }
}
