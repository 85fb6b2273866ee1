/*
 * A singleton keeps the PayInfo of the pay in progress and opens the pay screen, which reads it
 * back in onCreate; a new pay replaces the stored one.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravevik.loggsdk.logic.PayInfo;

public class SdkPayManager {
    private static final SdkPayManager mInstance = new SdkPayManager();
    private PayInfo mPayInfo;

    public static SdkPayManager getInstance() {
        return mInstance;
    }

    private SdkPayManager() {
    }

    /**
     * 打开支付页
     */
    public void enterPayActivity(Context context, PayInfo payInfo) {
        mPayInfo = payInfo;
        Intent intent = new Intent(context, DlogNativePayActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PayInfo getPayInfo() {
        return mPayInfo;
    }
}
