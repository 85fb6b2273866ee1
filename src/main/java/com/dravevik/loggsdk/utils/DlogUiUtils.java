/*
 * Keeps at most one loading dialog, in a static field shared by all activities.
 */
package com.dravevik.loggsdk.utils;

import android.app.Activity;
import android.app.Dialog;

import com.dravevik.loggsdk.R;

/**
 * 网络请求时的加载框
 */
public class DlogUiUtils {
    private static Dialog mLoading;

    public static void showLoading(Activity activity) {
        // Any dialog still showing is dismissed first. The new one cannot be cancelled by the
        // user, only by dismissLoading, which does nothing when no dialog is shown.
        dismissLoading();
        mLoading = new Dialog(activity, R.style.dlog_sdk_dialog);
        mLoading.setContentView(R.layout.dlog_layout_progress_dialog);
        mLoading.setCancelable(false);
        mLoading.show();
    }

    public static void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }
}
