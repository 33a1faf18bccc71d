package com.qualerex.vip.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its activity only weakly, so pending posts do not keep it alive;
 * work posted after the activity is gone is dropped.
 */
public class WeekRefHandler extends Handler {

    private final WeakReference<Activity> activityRef;

    public WeekRefHandler(Activity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (activityRef.get() != null) {
            super.dispatchMessage(msg);
        }
    }
}
