/*
 * Tests SDK start-up: application-level init of the ad library, and the init call that asks for
 * runtime permissions, fetches a virtual code and then posts activation. It also covers the
 * delayed retry when no usable code comes back, failure on a server error, the cache falling back
 * to external storage, and pause and resume forwarding. Outcomes are read from SdkTest.Result,
 * from the requests the local server recorded, and from logs through ShadowLog.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.dravevik.loggsdk.logic.DlogSdkCache;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class InitTest extends SdkTest {
    @Test
    public void applicationCreateInitialisesAdSdkAndCrashReport() throws Exception {
        // Resets the holder's static flag so its init runs again in this test instead of being
        // skipped as already done.
        setStatic(TTAdManagerHolder.class, "sInit", false);
        DlogSdk.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());
        assertTrue(logged("TTAdSdk", "init appId=5000001"));
    }

    @Test
    public void initWithPermissionsGrantedActivatesAndCachesVirtualCode() throws Exception {
        // With both permissions already granted, init skips the prompt and goes straight to the
        // network.
        grantPermissions();
        Result<Object> result = new Result<>();
        DlogSdk.getInstance().init(activity, true, result);
        await(() -> result.done);

        assertNull(result.fail);
        // Exactly two requests are expected, the virtual code first and activation second.
        assertEquals(Arrays.asList(VIRTUAL_CODE, ACTIVE), paths());
        Map<String, String> active = form(ACTIVE);
        assertEquals("10001", active.get("app_id"));
        assertEquals("vc-1", active.get("virtual_code"));
        assertTrue(active.containsKey("model"));
        // The code from the virtual code answer is kept in the cache for later reads.
        assertEquals("vc-1", DlogSdkCache.getCacheData(activity, DlogSdkCache.CACHE_VIRTUAL_CODE));
        assertTrue(logged("AppLog", "init aid=100001 channel=official"));
    }

    @Test
    public void initAsksPermissionsAndGoesOnOnlyForItsOwnRequestCode() throws Exception {
        Result<Object> result = new Result<>();
        DlogSdk.getInstance().init(activity, true, result);
        // Without granted permissions, init asks for them and sends nothing until a result
        // arrives.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(262626, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));

        // A result carrying another request code must be ignored: settle lets any stray request
        // arrive, and none may.
        DlogSdk.getInstance().onRequestPermissionsResult(activity, 1, asked.requestedPermissions, new int[]{0, 0});
        settle();
        assertTrue(requests.isEmpty());

        // Only the request code that init used resumes it, leading to the same two requests.
        DlogSdk.getInstance().onRequestPermissionsResult(activity, 262626, asked.requestedPermissions, new int[]{0, 0});
        await(() -> result.done);
        assertEquals(Arrays.asList(VIRTUAL_CODE, ACTIVE), paths());
    }

    @Test
    public void refusedOrEmptyVirtualCodeActivatesNothingAndRetries() throws Exception {
        grantPermissions();
        // Three answers, none with a usable code: an empty body, a refusal with ret -100, and ret
        // 1 with an empty virtual_code.
        for (String answer : new String[]{"", "{\"ret\":-100,\"msg\":\"no\"}", "{\"ret\":1,\"content\":{\"virtual_code\":\"\"}}"}) {
            // Each round counts its own requests from zero.
            requests.clear();
            answers.put(VIRTUAL_CODE, answer);
            Result<Object> result = new Result<>();
            DlogSdk.getInstance().init(activity, true, result);
            await(() -> requests.size() == 1);
            settle();
            assertEquals(Arrays.asList(VIRTUAL_CODE), paths());
            // Without a code, init neither activates nor calls back.
            assertFalse(result.done);

            // Advancing the main looper clock by two seconds releases the delayed retry, which
            // asks for the virtual code again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            await(() -> requests.size() >= 2);
            settle(); // the earlier rounds' retries land before the next round counts
            // The retry gets the same answer, so activation is still never posted.
            assertFalse(paths().contains(ACTIVE));
        }
    }

    @Test
    public void activationServerErrorFailsInit() throws Exception {
        // A null answer makes the dispatcher reply with HTTP 500 to activation.
        answers.put(ACTIVE, null);
        grantPermissions();
        Result<Object> result = new Result<>();
        DlogSdk.getInstance().init(activity, true, result);
        await(() -> result.done);
        // A failed activation fails init with the same message that login gives when there is no
        // connection.
        assertEquals("网络异常", result.fail);
    }

    @Test
    public void cacheIsReadFromSdcardWhenPreferencesAreEmpty() throws Exception {
        grantPermissions();
        // The cache directory path is a private static field, read by reflection.
        Field dir = DlogSdkCache.class.getDeclaredField("SDCARD_CACHE_DIR");
        dir.setAccessible(true);
        // the path is fixed when the class loads; Robolectric gives each test a new external storage
        new File((String) dir.get(null)).getParentFile().mkdirs();
        // The value must survive clearing the preferences file dlog_sdk_pref, which holds only if
        // reading falls back to the copy on external storage.
        DlogSdkCache.saveCacheData(activity, DlogSdkCache.CACHE_SERIALIZE_ID, "ser-9");
        activity.getSharedPreferences("dlog_sdk_pref", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("ser-9", DlogSdkCache.getCacheData(activity, DlogSdkCache.CACHE_SERIALIZE_ID));
    }

    @Test
    public void pauseAndResumeReachTheAnalysisPartner() throws Exception {
        // Pause and resume are checked only through the log lines the SDK writes under the DlogSdk
        // tag.
        initSdk();
        DlogSdk.getInstance().onPause(activity);
        DlogSdk.getInstance().onResume(activity);
        assertTrue(logged("DlogSdk", "今日头条onPause"));
        assertTrue(logged("DlogSdk", "今日头条onResume"));
    }
}
