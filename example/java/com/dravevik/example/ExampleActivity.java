/*
 * An example game activity drives the SDK through one chain of callbacks. onCreate stacks three
 * empty containers and starts SDK init. A successful init starts login, and a successful login
 * reports the user id, uploads role data, requests every ad type and then opens a pay. Each step
 * starts only inside the previous step's onSuccess, so a failure at init or login stops the chain
 * and is only logged. Lifecycle and permission results are forwarded to the SDK, and every ad
 * callback goes to a logging proxy built by printing.
 */
package com.dravevik.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.profit.chj.ChjManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The example game: init, then login, then role data, every ad and a pay, printing each result.
 */
public class ExampleActivity extends Activity {
    static final String TAG = "ExampleGame";
    /**
     * Splash, banner and feed ads each get one of these containers, stacked top to bottom. They
     * are package-private because ExampleMain waits for children in the banner and feed containers
     * and then taps them.
     */
    FrameLayout splashContainer;
    FrameLayout bannerContainer;
    FrameLayout feedContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashContainer = new FrameLayout(this);
        bannerContainer = new FrameLayout(this);
        feedContainer = new FrameLayout(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(splashContainer);
        layout.addView(bannerContainer);
        layout.addView(feedContainer);
        setContentView(layout);

        // Login starts only from init's onSuccess; if init fails, the activity stays on its empty
        // layout.
        DlogSdk.getInstance().init(this, true, new IDlogCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "init onSuccess");
                login();
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "init onFail: " + msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result on this activity reaches the SDK with its request code
        // unchanged; ExampleMain calls this method directly to answer the permission request.
        DlogSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DlogSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DlogSdk.getInstance().onPause(this);
    }

    private void login() {
        DlogSdk.getInstance().login(this, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String authCode) {
                Log.d(TAG, "login onSuccess: authCode=" + authCode);
                // a game's own server tells the user id for the auth code
                DlogSdk.getInstance().onLoginResp(authCode, "player-1");
                try {
                    // Role data is sent with DlogSdk.ENTER_SERVER right after the user id is
                    // reported. JSONObject.put declares a checked JSONException, which is rethrown
                    // unchecked here and would end the callback before any ad or pay.
                    DlogSdk.getInstance().uploadUserData(DlogSdk.ENTER_SERVER, new JSONObject()
                            .put("roleID", "role-7").put("roleLevel", "12").put("roleName", "剑客")
                            .put("serverID", "s1").put("serverName", "一区"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                // Ad requests and the pay run one after another in this callback, and only after
                // login has succeeded and the role upload has been called.
                showAds();
                pay();
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "login onFail: " + msg);
            }
        });
    }

    /**
     * Splash is shown through a fresh ChjManager, with its container and size passed as arguments.
     * The other four ad types go through DlogSdk with an option map keyed by names such as codeId,
     * and every listener is a logging proxy.
     */
    private void showAds() {
        new ChjManager().showSplashAd(this, splashContainer, "887000001", 1080, 1920,
                printing(TTAdNative.SplashAdListener.class), printing(TTSplashAd.AdInteractionListener.class), null);
        Map<String, Object> reward = new HashMap<>();
        reward.put("codeId", "945000001");
        reward.put("reward_name", "金币");
        reward.put("reward_amount", 100);
        reward.put("user_id", "player-1");
        reward.put("orientation", 1);
        DlogSdk.getInstance().showRewardVideoAd(this, reward, printing(TTAdNative.RewardVideoAdListener.class),
                printing(TTRewardVideoAd.RewardAdInteractionListener.class), null);
        Map<String, Object> banner = new HashMap<>();
        banner.put("codeId", "945000002");
        banner.put("width", 600);
        banner.put("height", 90);
        // The banner's target container travels under contain and the feed's under
        // nativeExpressContainer; ExampleMain taps the first child that appears in each.
        banner.put("contain", bannerContainer);
        DlogSdk.getInstance().showBannerAd(this, banner, printing(TTAdNative.BannerAdListener.class),
                printing(TTBannerAd.AdInteractionListener.class), printing(TTAdDislike.DislikeInteractionCallback.class));
        Map<String, Object> feed = new HashMap<>();
        feed.put("codeId", "945000003");
        feed.put("nativeExpressContainer", feedContainer);
        feed.put("adCount", 1);
        feed.put("width", 350);
        feed.put("height", 0);
        DlogSdk.getInstance().showNativeExpressAd(this, feed, printing(TTAdNative.NativeExpressAdListener.class),
                printing(TTNativeExpressAd.ExpressAdInteractionListener.class),
                printing(TTAdDislike.DislikeInteractionCallback.class), null);
        Map<String, Object> fullScreen = new HashMap<>();
        fullScreen.put("codeId", "945000004");
        fullScreen.put("orientation", 1);
        DlogSdk.getInstance().showFullScreenAd(this, fullScreen, printing(TTAdNative.FullScreenVideoAdListener.class),
                printing(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener.class), null);
    }

    /**
     * The pay screen later shows total_charge, kept in fen, as yuan, so the 600 here appears as
     * 6.00元.
     */
    private void pay() {
        PayInfo payInfo = new PayInfo();
        payInfo.product_id = "gem_60";
        payInfo.product_name = "60钻石";
        payInfo.product_amount = 60;
        payInfo.total_charge = 600;
        DlogSdk.getInstance().pay(payInfo, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String orderId) {
                Log.d(TAG, "pay onSuccess: orderId=" + orderId);
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "pay onFail: " + msg);
            }
        });
    }

    /** An ad listener that prints each callback; a game reacts to them instead. */
    @SuppressWarnings("unchecked")
    private static <T> T printing(final Class<T> type) {
        // Every call on the proxy, including Object methods such as toString, is logged as the
        // interface's simple name, a dot and the method name, followed by Arrays.toString of the
        // arguments; a two-argument call logs a line such as Listener.method [a, b]. args is null
        // for a call with no arguments, so only the name is logged. The handler returns null for
        // every call.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Log.d(TAG, type.getSimpleName() + "." + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        });
    }
}
