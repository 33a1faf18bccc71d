/*
 * Hosts a UserEditFragment in the useful_fragment layout and passes the launching intent's extras
 * to it as the fragment's arguments.
 */
package com.qualerex.vip.own.user;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

/**
 * 用户登录资料修改界面
 */
public class UserEditActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(new UserEditFragment(), getIntent().getExtras(), 0, false);
    }
}
