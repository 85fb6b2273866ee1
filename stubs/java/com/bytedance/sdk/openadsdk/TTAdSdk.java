/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is
 * not rebuilt here: only the types and members the SDK calls, with plain behaviour.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager sManager = new TTAdManager();
    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        Log.d("TTAdSdk", "init appId=" + sConfig.appId);
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
