/*
 * Tests each ad entry point of the SDK by passing dynamic-proxy listeners that record every
 * callback name and its arguments in the shared `events` and `args` fields. Where a report is
 * expected, a test first logs a user in through onLoginResp. It then starts an ad and idles the
 * main looper until a given callback shows up. Finally it checks the callback order, the views
 * placed in the caller's container, and the form the SDK posted to the record path. JUnit builds a
 * new instance for each test method, so both fields start empty in every test.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.logic.profit.chj.ChjManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class AdsTest extends SdkTest {
    /**
     * Path the SDK posts ad events to; assertRecord waits until a request to it has been recorded.
     */
    private static final String RECORD = "/v1/leisure/record";
    /**
     * Callback names in call order, shared by every proxy of one test. A copy-on-write list lets
     * await's checks iterate it while callbacks append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Holds only the latest argument array per method name: a second call to the same method
     * overwrites the first. A method with no parameters stores null here.
     */
    private final Map<String, Object[]> args = new HashMap<>();

    /** A listener of any type that records the name of each call, and its arguments. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The handler returns null for every method, so this recorder only fits interfaces whose
        // methods return void or an object type; a primitive return would fail when null is
        // unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            events.add(method.getName());
            args.put(method.getName(), a);
            return null;
        });
    }

    /**
     * Builds the settings map from alternating keys and values: data("codeId", "rv-1",
     * "orientation", 1) gives {codeId=rv-1, orientation=1}. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException.
     */
    private static Map<String, Object> data(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Reads the last request to RECORD. It checks that the request carries the user id set by
     * onLoginResp, the ad's code id, and the two type codes each test passes. distinct_id must be
     * exactly 32 lowercase hex digits.
     */
    private void assertRecord(String adType, String eventType, String adId) throws Exception {
        await(() -> paths().contains(RECORD));
        Map<String, String> sent = form(RECORD);
        assertEquals("14", sent.get("flag"));
        assertEquals("u-42", sent.get("user_id"));
        assertEquals(adId, sent.get("ad_id"));
        assertEquals(adType, sent.get("ad_type"));
        assertEquals(eventType, sent.get("event_type"));
        assertTrue(sent.get("distinct_id").matches("[0-9a-f]{32}"));
    }

    @Test
    public void rewardVideoPlaysRewardsAndReportsCompletion() throws Exception {
        // Sets the user id that the record form must carry; without it assertRecord's user_id
        // check fails.
        DlogSdk.getInstance().onLoginResp("ac-1", "u-42");
        DlogSdk.getInstance().showRewardVideoAd(activity,
                data("reward_name", "gold", "reward_amount", 10, "user_id", "u-42", "orientation", 1, "codeId", "rv-1"),
                recorder(TTAdNative.RewardVideoAdListener.class), recorder(TTRewardVideoAd.RewardAdInteractionListener.class), null);
        // onAdClose is the last expected callback, so once it appears the whole sequence can be
        // compared.
        await(() -> events.contains("onAdClose"));
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onAdShow", "onVideoComplete",
                "onRewardVerify", "onAdClose"), events);
        // onRewardVerify's arguments are checked as (true, amount, name), matching reward_amount
        // 10 and reward_name "gold" from the settings map.
        assertEquals(Arrays.asList(true, 10, "gold"), Arrays.asList(args.get("onRewardVerify")));
        assertRecord("2", "3", "rv-1");
    }

    @Test
    public void bannerLandsInContainerAndReportsClick() throws Exception {
        DlogSdk.getInstance().onLoginResp("ac-1", "u-42");
        FrameLayout contain = new FrameLayout(activity);
        DlogSdk.getInstance().showBannerAd(activity, data("width", 600, "height", 90, "contain", contain, "codeId", "bn-1"),
                recorder(TTAdNative.BannerAdListener.class), recorder(TTBannerAd.AdInteractionListener.class),
                recorder(TTAdDislike.DislikeInteractionCallback.class));
        await(() -> events.contains("onBannerAdLoad"));
        // The SDK adds the banner view to the container passed under "contain", as its only child.
        assertEquals(1, contain.getChildCount());
        // Clicking the placed view must reach the interaction listener and post a record with
        // ad_type "1" and event_type "1".
        contain.getChildAt(0).performClick();
        assertTrue(events.contains("onAdClicked"));
        assertRecord("1", "1", "bn-1");
    }

    @Test
    public void feedRendersIntoContainerAndReportsClick() throws Exception {
        DlogSdk.getInstance().onLoginResp("ac-1", "u-42");
        FrameLayout container = new FrameLayout(activity);
        DlogSdk.getInstance().showNativeExpressAd(activity,
                data("nativeExpressContainer", container, "codeId", "fd-1", "adCount", 1, "width", 350, "height", 0),
                recorder(TTAdNative.NativeExpressAdListener.class), recorder(TTNativeExpressAd.ExpressAdInteractionListener.class),
                null, null);
        await(() -> events.contains("onRenderSuccess"));
        assertEquals(1, container.getChildCount());
        // The int width 350 from the settings arrives as the second onRenderSuccess argument, a
        // Float. The literal 350f is boxed to Float so that assertEquals compares like types.
        assertEquals(350f, args.get("onRenderSuccess")[1]);
        container.getChildAt(0).performClick();
        assertTrue(events.contains("onAdClicked"));
        assertRecord("3", "1", "fd-1");
    }

    @Test
    public void downloadFeedAdGetsTheDownloadListenerWithoutADislikeCallback() throws Exception {
        // sInteractionType is a static field, so the finally block restores the browser type that
        // the other tests expect.
        TTNativeExpressAd.sInteractionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        try {
            DlogSdk.getInstance().showNativeExpressAd(activity,
                    data("nativeExpressContainer", new FrameLayout(activity), "codeId", "fd-1", "adCount", 1, "width", 350, "height", 0),
                    recorder(TTAdNative.NativeExpressAdListener.class), null, null, recorder(TTAppDownloadListener.class));
            await(() -> events.contains("onNativeExpressAdLoad"));
            // onIdle can only come from the TTAppDownloadListener recorder. Its presence shows the
            // SDK attached the download listener even though the interaction listener and dislike
            // callback were null.
            assertTrue(events.contains("onIdle"));
        } finally {
            TTNativeExpressAd.sInteractionType = TTAdConstant.INTERACTION_TYPE_BROWSER;
        }
    }

    @Test
    public void fullScreenVideoShowsOnLoadAndReportsCompletion() throws Exception {
        DlogSdk.getInstance().onLoginResp("ac-1", "u-42");
        // No separate show call is made; the expected sequence shows that the SDK plays the video
        // as soon as it is loaded and cached.
        DlogSdk.getInstance().showFullScreenAd(activity, data("codeId", "fs-1", "orientation", 1),
                recorder(TTAdNative.FullScreenVideoAdListener.class),
                recorder(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener.class), null);
        await(() -> events.contains("onAdClose"));
        assertEquals(Arrays.asList("onFullScreenVideoAdLoad", "onFullScreenVideoCached", "onAdShow", "onVideoComplete",
                "onAdClose"), events);
        assertRecord("4", "3", "fs-1");
    }

    @Test
    public void splashLandsInContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // Splash is driven through ChjManager directly, with a 1080 x 1920 size; this test asserts
        // no record.
        new ChjManager().showSplashAd(activity, container, "sp-1", 1080, 1920,
                recorder(TTAdNative.SplashAdListener.class), recorder(TTSplashAd.AdInteractionListener.class), null);
        await(() -> events.contains("onSplashAdLoad"));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void emptyCodeIdGivesErrorAndClearsContainers() throws Exception {
        // Each container starts with one child so the test can see the SDK empty it when the load
        // fails.
        FrameLayout banner = new FrameLayout(activity);
        banner.addView(new View(activity));
        FrameLayout feed = new FrameLayout(activity);
        feed.addView(new View(activity));
        DlogSdk.getInstance().showRewardVideoAd(activity,
                data("reward_name", "gold", "reward_amount", 10, "user_id", "u-42", "orientation", 1, "codeId", ""),
                recorder(TTAdNative.RewardVideoAdListener.class), null, null);
        DlogSdk.getInstance().showBannerAd(activity, data("width", 600, "height", 90, "contain", banner, "codeId", ""),
                recorder(TTAdNative.BannerAdListener.class), null, null);
        DlogSdk.getInstance().showNativeExpressAd(activity,
                data("nativeExpressContainer", feed, "codeId", "", "adCount", 1, "width", 350, "height", 0),
                recorder(TTAdNative.NativeExpressAdListener.class), null, null, null);
        DlogSdk.getInstance().showFullScreenAd(activity, data("codeId", "", "orientation", 1),
                recorder(TTAdNative.FullScreenVideoAdListener.class), null, null);
        new ChjManager().showSplashAd(activity, new FrameLayout(activity), "", 1080, 1920,
                recorder(TTAdNative.SplashAdListener.class), null, null);
        // All five ad kinds report onError, so the test waits on the count rather than on a name.
        await(() -> events.size() == 5);
        assertEquals(Arrays.asList("onError", "onError", "onError", "onError", "onError"), events);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, feed.getChildCount());
    }

    @Test
    public void bannerClickIsReportedWithoutListenerButRewardWithoutListenerIsNot() throws Exception {
        DlogSdk.getInstance().onLoginResp("ac-1", "u-42");
        // No interaction listener is passed, so nothing should be reported even after the video is
        // cached.
        DlogSdk.getInstance().showRewardVideoAd(activity,
                data("reward_name", "gold", "reward_amount", 10, "user_id", "u-42", "orientation", 1, "codeId", "rv-2"),
                recorder(TTAdNative.RewardVideoAdListener.class), null, null);
        await(() -> events.contains("onRewardVideoCached"));
        // settle gives any report time to arrive; `requests` must still be empty afterwards.
        settle();
        assertTrue(requests.isEmpty());

        FrameLayout contain = new FrameLayout(activity);
        DlogSdk.getInstance().showBannerAd(activity, data("width", 600, "height", 90, "contain", contain, "codeId", "bn-2"),
                recorder(TTAdNative.BannerAdListener.class), null, null);
        // The banner is still reported without an interaction listener: its click alone produces
        // the record post.
        await(() -> contain.getChildCount() == 1);
        contain.getChildAt(0).performClick();
        assertRecord("1", "1", "bn-2");
    }
}
