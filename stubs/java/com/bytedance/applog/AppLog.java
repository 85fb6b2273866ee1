/*
 * Stand-in for the attribution SDK (com.bytedance.applog), which no registry serves: it logs each
 * call and its values under the tag "AppLog" so a run or a test can see what was reported.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";

    public static void setEnableLog(boolean enableLog) {
        Log.d(TAG, "setEnableLog " + enableLog);
    }

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config);
    }
}
