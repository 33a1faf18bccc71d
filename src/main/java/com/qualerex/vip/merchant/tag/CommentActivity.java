/*
 * Shows a CommentFragment inside the shared useful_fragment layout, passing the launching intent's
 * extras as its arguments, and skips this when getIntent returns null.
 */
package com.qualerex.vip.merchant.tag;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.merchant.detail.CommentFragment;

public class CommentActivity extends BaseActivity {
    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            replaceFragment(new CommentFragment(), getIntent().getExtras(), 0, false);
        }
    }
}
