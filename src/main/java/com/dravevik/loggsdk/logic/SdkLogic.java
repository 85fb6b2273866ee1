/*
 * Static activation and login flow. active checks phone-state and storage permissions and asks
 * PermissionUtils for any that are missing; after the result, or at once, it calls activeReport.
 * activeReport fetches a virtual code and, once that succeeds, posts the activation request. A
 * failed fetch schedules activeRunnable on the shared handler to rerun active every 2 seconds
 * until the retry limit. A successful activation sets initSuccess, which login requires before it
 * sends the cached serial id and saves the one the server returns.
 */
package com.dravevik.loggsdk.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.iapi.OnPermissionCallback;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkLogic {
    /**
     * The last context and callback given to active; activeRunnable reuses them, so each retry
     * repeats the original call.
     */
    private static Context mContext;
    private static IDlogCallback mInitCallback;
    // 是否初始化成功
    private static boolean initSuccess = false;
    //激活重试
    private static Handler handler = new Handler();
    /**
     * Delay between activation retries, in milliseconds.
     */
    private static final int RETRY_TIME = 2000;
    //设置最大重试次数
    private static int ACTIVE_RETRY_MAX_TIMES = 600;
    /**
     * Static, so it counts failed virtual-code fetches across every active call in the process.
     */
    private static int mCurrentRetryTime = 0;
    private static Runnable activeRunnable = new Runnable() {
        @Override
        public void run() {
            active(mContext, mInitCallback);
        }
    };

    /**
     * @param context
     * @param initCallback
     */
    public static void active(final Context context, final IDlogCallback initCallback) {
        mInitCallback = initCallback;
        mContext = context;
        List<String> permissionRequest = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionRequest.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionRequest.size() != 0) {
            // context is cast to Activity, so init must receive an Activity whenever a permission
            // is missing. activeReport runs whatever the user chose, because grantResults is not
            // inspected.
            PermissionUtils.requestPermissions((Activity) context, permissionRequest.toArray(new String[0]), new OnPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    LogUtil.d("检查权限onRequestPermissionsResult");
                    activeReport(context, initCallback);
                }
            });
        } else {
            activeReport(context, initCallback);
        }
    }

    private static void activeReport(final Context context, final IDlogCallback initCallback) {
        // Sent empty; the activation post carries no fields of its own.
        final Map<String, Object> params = new HashMap<>();
        //请求或刷新自己的虚拟号
        requestVirtualCode(context, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Cancels any pending retry so that a success does not start another active run.
                handler.removeCallbacks(activeRunnable);
                LogHttpUtil.getInstance().post(DlogConstant.Url.ACTIVE, params, new HttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        LogUtil.d("active:" + result);
                        // Set on any HTTP response, since the body is only logged and not checked;
                        // login depends on this flag.
                        initSuccess = true;
                        initCallback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LogUtil.d("activeReport fail: 网络异常");
                        // A network failure of the activation post is reported once, with no
                        // retry; only virtual-code failures are retried.
                        initCallback.onFail("网络异常");
                    }
                });

            }

            @Override
            public void onFail(String msg) {
                mCurrentRetryTime++;
                if (mCurrentRetryTime < ACTIVE_RETRY_MAX_TIMES) {
                    handler.postDelayed(activeRunnable, RETRY_TIME);
                } else {
                    initCallback.onFail(msg);
                }
            }
        });
    }

    private static String getGlobalSerializeId(Context context) {
        String cacheData = DlogSdkCache.getCacheData(context, DlogSdkCache.CACHE_SERIALIZE_ID);
        // A null from the cache becomes an empty string, so the login request always carries
        // serialize_id.
        if (cacheData == null) {
            cacheData = "";
        }
        return cacheData;
    }

    /**
     * 登录
     *
     * @param activity
     * @param loginCallback
     */
    public static void login(Activity activity, final IDlogCallback<String> loginCallback) {
        // Fails at once until activation has received a server response.
        if (!initSuccess) {
            LogUtil.e("尚未初始化");
            loginCallback.onFail("请先初始化");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", DlogConstant.Platform.XIUXIAN_GAME);
        params.put("serialize_id", getGlobalSerializeId(activity));
        params.put("channel_type", "leisure_games");
        // The loading dialog is dismissed inside SdkLogicHttp.firstLogin, on both response and
        // failure, not here.
        DlogUiUtils.showLoading(activity);
        SdkLogicHttp.firstLogin(params, new IDlogCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.d("login info " + data.toString());
                String authCode = data.optString("auth_code");
                String serId = data.optString("serialize_id");
                boolean newUser = data.optBoolean("is_new_user");
                // A new user is also reported as a registration before the callback runs.
                if (newUser) {
                    AnalysisManager.getInstance().register("fast_register");
                }
                // Uses mContext saved by active rather than the activity; the cached id becomes
                // the serialize_id of the next login.
                DlogSdkCache.saveCacheData(mContext, DlogSdkCache.CACHE_SERIALIZE_ID, serId);
                loginCallback.onSuccess(authCode);
            }

            @Override
            public void onFail(String msg) {
                loginCallback.onFail(msg);
            }
        });
    }

    /**
     * 获取新的虚拟号或者刷新虚拟号 需要在activity启动的时候
     */
    public static void requestVirtualCode(final Context context, final IDlogCallback<String> callback) {
        SdkLogicHttp.getVirtualCode(new IDlogCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.d("requestVirtualCode:", data);
                // Only a non-empty code is cached and treated as success; an empty one fails,
                // which makes activeReport schedule a retry.
                if (!TextUtils.isEmpty(data)) {
                    DlogSdkCache.saveCacheData(context, DlogSdkCache.CACHE_VIRTUAL_CODE, data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("数据异常");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d("requestVirtualCode:", msg);
                if (callback != null) {
                    // The caller always sees a generic network message, and the original msg is
                    // only logged.
                    callback.onFail("网络异常");
                }
            }
        });
    }

}
