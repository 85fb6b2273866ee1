/*
 * Supplies the shared fixture for the SDK tests run under Robolectric. Before each test it serves
 * the SDK's requests from a MockWebServer, answering by path, and it clears the SDK's static and
 * singleton state so earlier tests cannot leak into later ones. After each test it shuts the
 * server down and clears the property. The helpers idle the main looper while waiting, read the
 * posted form of a path, and search Android logs.
 */
package com.dravevik.loggsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.logic.SdkLogic;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A platform server on 127.0.0.1 reached through dlog.server, and the SDK's static state reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * Paths init calls, in this order, when it succeeds.
     */
    protected static final String VIRTUAL_CODE = "/v1/OauthNew/virtualCode";
    protected static final String ACTIVE = "/v1/OauthNew/activeAccept";
    protected final MockWebServer server = new MockWebServer();
    /** Answers by path; a path not set answers ret 1 with an empty content. */
    protected final Map<String, String> answers = new HashMap<>();
    /**
     * MockWebServer dispatches on its own threads, so a copy-on-write list lets the test read
     * requests while new ones are added.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // getOrDefault returns a stored null, so a path mapped to null gets a 500, while a
                // path never set gets the default success body.
                String body = answers.getOrDefault(request.getPath(), "{\"ret\":1,\"msg\":\"ok\",\"content\":{}}");
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        // The default virtual code answer lets init go on to activation unless a test replaces it.
        answers.put(VIRTUAL_CODE, "{\"ret\":1,\"content\":{\"virtual_code\":\"vc-1\"}}");
        // Port 0 lets the system pick a free port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/").toString();
        System.setProperty("dlog.server", url.substring(0, url.length() - 1));
        // The SDK keeps its init flag, retry counter, user and role across tests, so each is reset
        // before the activity is built.
        setStatic(SdkLogic.class, "initSuccess", false);
        setStatic(SdkLogic.class, "mCurrentRetryTime", 0);
        DlogSdk.getInstance().mUserId = null;
        DlogSdk.getInstance().setRoleInfo(null);
        // Clears the logs so logged only sees lines from this test.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("dlog.server");
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Idles the main looper until done, for at most 10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // SDK callbacks posted to the main looper only run when the test idles it, so each check
        // follows an idle, with a 10 s deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Lets answers in flight arrive, for when nothing more should happen. */
    protected static void settle() throws InterruptedException {
        // Waits a fixed 300 ms with no condition, idling the looper every 10 ms.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected List<String> paths() {
        return requests.stream().map(RecordedRequest::getPath).collect(Collectors.toList());
    }

    /** The form fields of the last request to path. */
    protected Map<String, String> form(String path) {
        // The last matching request wins; if none matches, `last` stays null and reading its body
        // throws NullPointerException.
        RecordedRequest last = null;
        for (RecordedRequest r : requests) {
            if (r.getPath().equals(path)) {
                last = r;
            }
        }
        Map<String, String> fields = new HashMap<>();
        // The body is cloned so reading it leaves the recorded buffer intact and form can be
        // called again for the same request.
        for (String pair : last.getBody().clone().readUtf8().split("&")) {
            // A limit of 2 keeps any further '=' inside the value; a pair without '=', such as an
            // empty body, throws ArrayIndexOutOfBoundsException.
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    protected static boolean logged(String tag, String text) {
        // Matches substrings, so logged("AppLog", "register") is true for any register line under
        // that tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Runs init with the permissions granted and waits for its callback. */
    protected void initSdk() throws InterruptedException {
        grantPermissions();
        Result<Object> result = new Result<>();
        DlogSdk.getInstance().init(activity, true, result);
        await(() -> result.done);
        // Drops init's own requests so each test sees only the requests it causes.
        requests.clear();
    }

    protected static class Result<T> implements IDlogCallback<T> {
        /**
         * done is volatile and is set after data or fail, so a thread that reads done as true also
         * sees the value written before it.
         */
        public volatile boolean done;
        public T data;
        public String fail;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFail(String msg) {
            fail = msg;
            done = true;
        }
    }
}
