/*
 * A singleton sends form POSTs through one OkHttp client. Each request merges the shared device
 * params, the app id and the cached virtual_code with the caller's params, leaves out empty values
 * and is sent asynchronously. OkHttp's thread reads the whole response, and the outcome is then
 * posted to the main looper, so HttpCallback methods run on the main thread.
 */
package com.dravevik.loggsdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.logic.DlogSdkCache;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单POST请求，带上应用与设备的公共参数，结果在主线程回调。
 * 系统属性 dlog.server 设置时，请求发往该地址（保留原URL的路径）。
 */
public class LogHttpUtil {
    private static final LogHttpUtil mInstance = new LogHttpUtil();
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static LogHttpUtil getInstance() {
        return mInstance;
    }

    private LogHttpUtil() {
    }

    public void post(String url, Map<String, Object> params, final HttpCallback callback) {
        // DeviceInfo's map is copied, so the per-request keys added below never change the shared
        // map.
        Map<String, Object> all = new HashMap<>(DeviceInfo.getInstance().getDeviceParams());
        all.put("app_id", DlogSdk.getInstance().getAppId());
        Context context = DlogSdk.getInstance().getContext();
        if (context != null) {
            all.put("virtual_code", DlogSdkCache.getCacheData(context, DlogSdkCache.CACHE_VIRTUAL_CODE));
        }
        // Caller params are put last, so a caller key such as app_id overrides the common one.
        all.putAll(params);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            // Null and empty values are left out of the form; a null role_id, for example, sends
            // no role_id field at all.
            if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                body.add(entry.getKey(), entry.getValue().toString());
            }
        }
        String server = System.getProperty("dlog.server");
        if (!TextUtils.isEmpty(server)) {
            // Only the encoded path of the original URL is kept; scheme, host, port and query
            // string are replaced by dlog.server, which must itself carry a scheme and host.
            url = server + HttpUrl.parse(url).encodedPath();
        }
        LogUtil.d("post " + url + " " + all);
        Request request = new Request.Builder().url(url).post(body.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status and body are read on OkHttp's thread, which keeps network reads off the
                // main thread; a non-2xx status reaches the callback as an IOException such as
                // "HTTP 500".
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                final String result = response.body().string();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onResponse(result);
                        } else {
                            callback.onFailure(new IOException("HTTP " + code));
                        }
                    }
                });
            }
        });
    }
}
