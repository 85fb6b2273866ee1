/*
 * Keeps one callback in a static field and asks for permissions with a fixed request code; a new
 * request replaces the callback of any earlier one.
 */
package com.dravevik.loggsdk.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.dravevik.loggsdk.iapi.OnPermissionCallback;

/**
 * SDK自身的权限请求，结果由 DlogSdk.onRequestPermissionsResult 转回 mPermissionCallback
 */
public class PermissionUtils {
    // SDK自身发起的权限请求码
    public static final int REQUEST_CODE = 262626;
    public static OnPermissionCallback mPermissionCallback;

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionCallback callback) {
        // The callback is stored before the request is made, so it is already in place when the
        // result comes back.
        mPermissionCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
