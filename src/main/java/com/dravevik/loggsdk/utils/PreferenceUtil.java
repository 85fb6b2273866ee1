/*
 * Reads and writes strings in one private SharedPreferences file. putString uses apply, so the
 * write reaches disk asynchronously while reads in the same process see it at once; getString
 * returns null for a missing key.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String PREF_NAME = "dlog_sdk_pref";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }
}
