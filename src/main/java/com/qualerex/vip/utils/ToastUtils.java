package com.qualerex.vip.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper; a null context (screen already closed) shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String msg, int duration) {
        if (context != null) {
            Toast.makeText(context, msg, duration).show();
        }
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }
}
