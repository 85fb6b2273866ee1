/*
 * Wraps two POST endpoints and turns their JSON replies into IDlogCallback results. Both read a
 * body with ret, msg and content: success needs ret equal to NORMAL_SUCCESS_CODE and a content
 * object, and otherwise msg goes to onFail. Parse errors and transport errors map to fixed
 * messages. firstLogin also closes the loading dialog that SdkLogic.login opens.
 */
package com.dravevik.loggsdk.logic;

import android.text.TextUtils;

import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问网络的服务
 *
 */
public class SdkLogicHttp {

    /**
     * 登录访问
     *
     * @param params
     * @param loginCallback
     */
    public static void firstLogin(Map<String, Object> params,
                                  final IDlogCallback<JSONObject> loginCallback) {
        LogHttpUtil.getInstance().post(DlogConstant.Url.LOGIN, params, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                // Runs before parsing, so the dialog closes on every response path, including bad
                // data.
                DlogUiUtils.dismissLoading();
                try {
                    // The catch covers non-JSON bodies and also any exception thrown inside
                    // loginCallback.onSuccess, which then leads to a further onFail call.
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d("登录返回 = " + jsonObject.toString());
                    // optInt returns 0 for a missing ret, which counts as failure;
                    // {"ret":1,"content":{}} succeeds, while {"ret":1} fails with an empty msg.
                    int ret = jsonObject.optInt("ret");
                    String msg = jsonObject.optString("msg");
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (ret == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE && content != null) {
                        LogUtil.d("登录成功");
                        loginCallback.onSuccess(content);
                    } else {
                        //登录失败
                        loginCallback.onFail(msg);
                        LogUtil.d("onResponse:" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("数据异常");
                    loginCallback.onFail("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                DlogUiUtils.dismissLoading();
                LogUtil.d("网络异常");
                loginCallback.onFail("网络异常");
            }
        });
    }


    /**
     * 获取设备的ID号码
     *
     * @param callback
     */
    public static void getVirtualCode(final IDlogCallback<String> callback) {
        // Sent with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        LogHttpUtil.getInstance().post(DlogConstant.Url.GET_VIRTUAL_CODE_INFO, params, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE) {
                            //获取这些数据的层级
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content != null) {
                                // optString gives an empty string when virtual_code is absent, and
                                // it is still passed as success; SdkLogic.requestVirtualCode then
                                // rejects it.
                                String virtualCode = content.optString("virtual_code");
                                callback.onSuccess(virtualCode);
                            } else {
                                callback.onFail(msg);
                            }
                        } else {
                            callback.onFail(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFail("数据异常");
                    }

                } else {
                    // An empty body is reported the same way as a parse error.
                    callback.onFail("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail("网络异常");
            }
        });
    }


}
