/*
 * Hosts the course screen with the useful_fragment layout and relays results from child screens to
 * the current fragment.
 */
package com.qualerex.vip.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class CourseActivity extends BaseActivity{

    public static final String KEY_ARTICLE = "article";
    public static final String KEY_VIDEO = "video";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10082 is relayed: arg1 carries the position extra, obj the boxed
        // isCollected extra, each -1 when absent, and what is set to 200.
        if (resultCode == 10082) {
            Message msg = new Message();
            msg.arg1 = data.getIntExtra("position",-1);
            msg.what = 200;
            msg.obj = data.getIntExtra("isCollected",-1);
            getCurrentFragment().updateFragmentUI(msg);
        }
    }
}
