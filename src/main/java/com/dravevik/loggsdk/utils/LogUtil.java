/*
 * Logging is off until enableLog is called, and this one switch is shared by every caller in the
 * process.
 */
package com.dravevik.loggsdk.utils;

import android.util.Log;

/**
 * SDK日志，关闭时不输出
 */
public class LogUtil {
    private static final String TAG = "DlogSdk";
    private static boolean mEnable = false;

    public static void enableLog() {
        mEnable = true;
    }

    public static void disableLog() {
        mEnable = false;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (mEnable) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (mEnable) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
