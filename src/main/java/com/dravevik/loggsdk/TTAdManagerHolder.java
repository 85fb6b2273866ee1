/*
 * Starts the ad SDK once per process, with the app id read from the assets config, and hands out
 * the SDK's ad manager.
 */
package com.dravevik.loggsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravevik.loggsdk.utils.XmlTools;

/**
 * 广告SDK只初始化一次
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context) {
        // sInit is set only after init returns, so if init throws, the next call tries it again.
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(XmlTools.getXmlTagWithKey(context, "toutiao_ad_appid"))
                    .build());
            sInit = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
