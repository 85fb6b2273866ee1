/*
 * Singleton facade that a host game calls for setup, login, payment, lifecycle forwarding, role
 * reporting and ad display. init must run first: it stores the context, reads DL_APPID and
 * DL_APPKEY, starts activation through SdkLogic and sets up AnalysisManager. Login results arrive
 * in two steps: SdkLogic.login hands an auth code to the caller, and onLoginResp then records the
 * user id and access token that pay checks. The four show*Ad methods take typed values out of a
 * caller-supplied map, forward them to ChjManager and swallow any exception.
 */
package com.dravevik.loggsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.common.LogGameInfo;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.SdkLogic;
import com.dravevik.loggsdk.logic.pay.SdkPayManager;
import com.dravevik.loggsdk.logic.profit.chj.ChjManager;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PermissionUtils;
import com.dravevik.loggsdk.utils.XmlTools;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.json.JSONObject;

public class DlogSdk {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static DlogSdk mInstance = new DlogSdk();

    /**
     * Set only by init, so both stay null until init has run.
     */
    private String appId, appKey;

    public static DlogSdk getInstance() {
        return mInstance;
    }

    /**
     * One shared instance; every ad call below goes through it.
     */
    private ChjManager mChjManager = new ChjManager();

    /**
     * 登录签名key
     */
    public String mAccessToken;
    /**
     * Set by onLoginResp; pay treats a null or empty value as not logged in.
     */
    public String mUserId;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 禁止实例化
     */
    private DlogSdk() {}


    // -----------------------------------登录----------------------------------------

    /**
     * 登录游戏的接口
     *  @param activity
     * @param loginCallback
     */
    public void login(Activity activity, IDlogCallback<String> loginCallback) {
        LogUtil.d("login report");
        // Only forwards: the activation check and the network request happen in SdkLogic.login,
        // which fails with a message if activation has not yet received a server response.
        SdkLogic.login(activity, loginCallback);
    }

    /**
     * 中间包调用此方法返回登录信息
     * @param authCode
     * @param uid
     */
    public void onLoginResp(String authCode, String uid) {
        // Identity is stored before analytics is told, so pay and the public fields already
        // reflect the logged-in user.
        this.mUserId = uid;
        mAccessToken = authCode;
        AnalysisManager.getInstance().login(mUserId);
        LogUtil.d("onLoginResp: uid="+uid);
    }
    //----------pay 支付-----------------
    public static final String ENTER_SERVER = "enter_server";//开服
    /**
     * Public, raw-typed, and replaced on every pay call, including a call that is then rejected
     * for having no logged-in user.
     */
    public IDlogCallback mPayCallback;

    /**
     * 支付接口
     */
    public void pay(PayInfo payData, IDlogCallback<String> payCallback) {
        LogUtil.d("pay report");
        this.mPayCallback = payCallback;
        //如果未登录,提示用户登录
        if (TextUtils.isEmpty(mUserId)) {
            payCallback.onFail("请先登录");
            return;
        }
        // Uses the context saved by init rather than an Activity from the caller, so init must
        // have run before any payment.
        SdkPayManager.getInstance().enterPayActivity(context, payData);
    }

    public void onPause(Activity activity) {
        LogUtil.d("onPause");
        AnalysisManager.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        LogUtil.d("onResume");
        AnalysisManager.getInstance().onResume(activity);
    }

    //---------active 激活----------
    public void init(Context context, boolean isDebug, IDlogCallback initCallback) {
        // The log switch comes first so the log calls below already obey the debug flag.
        if (isDebug) {
            LogUtil.enableLog();
        } else {
            LogUtil.disableLog();
        }
        // Saved before the other steps because getContext and pay read it.
        this.context = context;
        appId = XmlTools.getXmlTagWithKey(context, "DL_APPID");
        appKey = XmlTools.getXmlTagWithKey(context, "DL_APPKEY");
        LogUtil.d("init report");
        DeviceInfo.getInstance().init(context);
        // Activation reports its outcome later through initCallback; this method returns without
        // waiting for it.
        SdkLogic.active(context, initCallback);
        initAnalysis(context);
    }


    /**
     * Calls AnalysisManager in a fixed order: initObject, then init with no AnalysisInfo, then
     * active.
     */
    private void initAnalysis(Context context) {
        AnalysisManager.getInstance().initObject(context);
        AnalysisManager.getInstance().init(context, null);
        AnalysisManager.getInstance().active(context);
    }

    //内部调用部分
    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
    //------------角色信息部分的上报---------------
    private LogGameInfo mRoleInfo;

    /**
     * 上传游戏数据接口
     * @param gameInfoState
     * @param gameInfoObj
     */
    public void uploadUserData(String gameInfoState, JSONObject gameInfoObj) {
        // A new LogGameInfo is built on each call from five keys; optString yields an empty string
        // for a missing key, so absent fields become empty instead of failing, but gameInfoObj
        // itself must not be null.
        LogGameInfo logGameInfo = new LogGameInfo();
        LogUtil.d(gameInfoObj+"");
        logGameInfo.setRole_id(gameInfoObj.optString("roleID"));
        logGameInfo.setRole_level(gameInfoObj.optString("roleLevel"));
        logGameInfo.setRole_name(gameInfoObj.optString("roleName"));
        logGameInfo.setServer_id(gameInfoObj.optString("serverID"));
        logGameInfo.setServer_name(gameInfoObj.optString("serverName"));

        LogUtil.d("logGameInfo:" + logGameInfo.toString());
        // Replaces the previous role info as a whole; it is held only in memory.
        setRoleInfo(logGameInfo);
    }

    public LogGameInfo getRoleInfo() {
        return mRoleInfo;
    }

    public void setRoleInfo(LogGameInfo mRoleInfo) {
        this.mRoleInfo = mRoleInfo;
    }
    /**
     * 请求权限结果的回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult");
        // SDK自身发起的权限请求码
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            // Only requests made with PermissionUtils.REQUEST_CODE reach the single stored
            // callback, and other codes are ignored. SdkLogic.active resumes activation from that
            // callback, so the host has to forward its permission results here for activation to
            // proceed after a prompt.
            if(PermissionUtils.mPermissionCallback != null) {
                PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 在自己的Application的onCreate()生命周期中添加
     *
     * @param application
     */
    public void onApplicationCreate(Context application) {
        // Sets up the ad manager and crash reporting; it is independent of init and keeps no state
        // in this class.
        TTAdManagerHolder.init(application);
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        LogUtil.d("onApplicationCreate");
    }

    /* 渠道分发SDK的api分割线-----------------------------------------------------  */

    /**
     * 显示激励视频广告位
     *
     * @param activity
     * @param mData                           自己的数据
     * @param rewardVideoAdListener           广告监听
     * @param rewardAdInteractionListener     广告交互
     * @param downloadListener                下载监听
     */
    public void showRewardVideoAd(Context activity, Map<String, Object> mData,
                                  TTAdNative.RewardVideoAdListener rewardVideoAdListener,
                                  TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener,
                                  TTAppDownloadListener downloadListener) {
        try {
            // Each map value is cast to its parameter type. A missing Integer key unboxes null and
            // throws NullPointerException, and a Long stored under reward_amount throws
            // ClassCastException; both are caught below, so the ad simply is not shown.
            mChjManager.showRewardVideoAd(activity,
                    (String) mData.get("reward_name"),
                    (Integer) mData.get("reward_amount"),
                    (String) mData.get("user_id"),
                    (Integer) mData.get("orientation"),
                    (String) mData.get("codeId"),
                    rewardVideoAdListener,
                    rewardAdInteractionListener,
                    downloadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * * 显示Banner
     *
     * @param activity
     * @param mData                     里面有长宽和codid必须要有
     * @param bannerAdListener          广告监听
     * @param mAdInteractionListener    广告交互
     * @param mDislikeCallback          dislike回调
     */
    public void showBannerAd(Activity activity, Map<String, Object> mData, TTAdNative.BannerAdListener bannerAdListener,
                             TTBannerAd.AdInteractionListener mAdInteractionListener,
                             TTAdDislike.DislikeInteractionCallback mDislikeCallback) {
        try {
            // The banner needs width, height, a ViewGroup under contain, and codeId; for example,
            // a missing width throws while unboxing and is swallowed by the catch.
            mChjManager.showBannerAd(activity,
                    (Integer) mData.get("width"),
                    (Integer) mData.get("height"),
                    (ViewGroup) mData.get("contain"),
                    (String) mData.get("codeId"),
                    bannerAdListener,
                    mAdInteractionListener,
                    mDislikeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示自渲染广告位
     *
     * @param activity
     * @param mData                          自己的数据
     * @param nativeExpressAdListener        广告监听
     * @param expressAdInteractionListener   广告交互
     * @param mDislikeCallback               dialike回调
     * @param downloadListener               下载监听
     */
    public void showNativeExpressAd(Activity activity, Map<String, Object> mData,
                                     TTAdNative.NativeExpressAdListener nativeExpressAdListener,
                                     TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener,
                                     TTAdDislike.DislikeInteractionCallback mDislikeCallback,
                                     TTAppDownloadListener downloadListener) {
        try {
            // adCount, width and height must be stored as Integer and the container as a
            // ViewGroup, under the same cast rules as the other ad calls.
            mChjManager.showNativeExpressAd(activity,
                    (ViewGroup) mData.get("nativeExpressContainer"),
                    (String) mData.get("codeId"),
                    (Integer) mData.get("adCount"),
                    (Integer) mData.get("width"),
                    (Integer) mData.get("height"),
                    nativeExpressAdListener,
                    expressAdInteractionListener, mDislikeCallback,downloadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * * 显示全屏广告位
     *
     * @param activity
     * @param mData                                     自己的数据
     * @param mFullScreenVideoAdListener                广告监听
     * @param mFullScreenVideoAdInteractionListener     广告交互
     * @param downloadListener                          下载监听
     */
    public void showFullScreenAd(Activity activity, Map<String, Object> mData,
                                  TTAdNative.FullScreenVideoAdListener mFullScreenVideoAdListener,
                                  TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener,
                                  TTAppDownloadListener downloadListener) {
        try {
            // Only codeId and orientation are read here, and orientation must be stored as an
            // Integer.
            mChjManager.showFullScreenAd(activity,
                    (String) mData.get("codeId"),
                    (Integer) mData.get("orientation"),
                    mFullScreenVideoAdListener,
                    mFullScreenVideoAdInteractionListener, downloadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
