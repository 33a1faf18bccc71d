/*
 * Wraps Log.d behind the DEBUG switch, with a default tag for the one-argument forms. The long
 * variant writes a message in pieces of at most 3000 characters, one log line each.
 */
package com.qualerex.vip.core.utils;

import android.util.Log;

/**
 * Debug logging; the long variant splits messages that logcat would cut off.
 */
public class LogUtils {

    private static final boolean DEBUG = true;
    private static final String TAG = "ThinkO2O";
    private static final int MAX_LENGTH = 3000;

    public static void debugInfo(String msg) {
        debugInfo(TAG, msg);
    }

    public static void debugInfo(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null msg into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debugLongInfo(String msg) {
        debugLongInfo(TAG, msg);
    }

    public static void debugLongInfo(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += MAX_LENGTH) {
            // A 7000-character message logs as pieces 0-2999, 3000-5999 and 6000-6999; an empty
            // message logs nothing.
            Log.d(tag, text.substring(i, Math.min(text.length(), i + MAX_LENGTH)));
        }
    }
}
