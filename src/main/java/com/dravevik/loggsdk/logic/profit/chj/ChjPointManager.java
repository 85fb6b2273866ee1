/*
 * Sends one ad event per call as an HTTP POST to a fixed endpoint. The nested classes hold the
 * string codes used for ad_type and event_type. Each request also carries the platform flag, the
 * current user id from DlogSdk, the ad id and a fresh random distinct_id. Both the response and
 * any failure are only logged.
 */
package com.dravevik.loggsdk.logic.profit.chj;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.EncryptUtil;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChjPointManager {

    /**
     * Codes "1" to "4"; ChjManager uses all four.
     */
    public static class  Ad_Type {
        public static final String BANNER_AD = "1";  //横幅广告
        public static final String VIDEO_AD = "2";   //视频广告
        public static final String FLOW_AD = "3";   //信息流广告
        public static final String FULL_VIDEO = "4";   //全屏视频广告
    }

    /**
     * Its values "1" to "3" overlap Ad_Type's, so a code means something only together with its
     * parameter position.
     */
    public static  class Ad_EventType {
        /** 广告点击 */
        public static final String AD_CLICK = "1";
        /** 视频播放未完成 */
        public static final String VIDEO_PLAY_NOT_COMPLETE = "2";
        /** 视频播放完成 */
        public static final String VIDEO_PLAY_COMPLETE = "3";
    }

    /**
     * The arguments are not checked, and a null adId is put into the map as is.
     */
    public static void reportAdPointHttp(String adType, String eventType, String adId) {
        String url = "https://api.example/v1/leisure/record";
        Map<String, Object> logParams = new HashMap<>();
        logParams.put("flag", DlogConstant.Platform.XIUXIAN_GAME);
        logParams.put("user_id", DlogSdk.getInstance().mUserId);
        logParams.put("ad_id", adId);
        logParams.put("ad_type", adType);
        logParams.put("event_type", eventType);
        // distinct_id(唯一标识)：随机UUID的MD5
        logParams.put("distinct_id", EncryptUtil.md5(UUID.randomUUID().toString()));
        LogHttpUtil.getInstance().post(url, logParams, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                LogUtil.d("reportAdPointHttp onResponse:" + result);
            }

            @Override
            public void onFailure(IOException e) {
                // Only a fixed message is logged; the exception itself is dropped and the post is
                // not retried.
                LogUtil.d("reportAdPointHttp onFailure: 网络异常");
            }
        });

    }

}
