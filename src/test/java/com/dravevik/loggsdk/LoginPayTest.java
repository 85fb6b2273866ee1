/*
 * Tests login and payment against the local server. Login shows a loading dialog while it posts to
 * the register-or-login path, caches the returned serialize id, and reports a register event only
 * for new users. Pay needs a prior onLoginResp and starts DlogNativePayActivity, which the tests
 * build from the started intent and drive by clicking its views. A pay button posts an order and
 * opens pay_url in a view intent. Restarting the screen, as happens on return from the pay app,
 * queries the order and ends the callback.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravevik.loggsdk.logic.DlogSdkCache;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.pay.DlogNativePayActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginPayTest extends SdkTest {
    /**
     * Server paths for login, order creation and the order status query.
     */
    private static final String LOGIN = "/v1/other/leisureRegisterOrLogin";
    private static final String ORDER = "/v1/PayNew/order";
    private static final String QUERY = "/v1/PayNew/queryOrderPayStatus";

    /**
     * Calls login and waits for its callback, so callers can read data or fail at once.
     */
    private Result<String> login() throws InterruptedException {
        Result<String> result = new Result<>();
        DlogSdk.getInstance().login(activity, result);
        await(() -> result.done);
        return result;
    }

    @Test
    public void loginCachesSerializeIdAndReportsNewUser() throws Exception {
        initSdk();
        answers.put(LOGIN, "{\"ret\":1,\"content\":{\"auth_code\":\"ac-1\",\"serialize_id\":\"ser-1\",\"is_new_user\":true}}");
        Result<String> result = new Result<>();
        DlogSdk.getInstance().login(activity, result);
        // The loading dialog is shown before the answer arrives, so it can be caught while login
        // is still waiting.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> result.done);

        assertEquals("ac-1", result.data);
        // The dialog is dismissed once the callback has run.
        assertFalse(loading.isShowing());
        Map<String, String> sent = form(LOGIN);
        assertEquals("14", sent.get("flag"));
        assertEquals("leisure_games", sent.get("channel_type"));
        assertEquals("ser-1", DlogSdkCache.getCacheData(activity, DlogSdkCache.CACHE_SERIALIZE_ID));
        assertTrue(logged("AppLog", "register method=fast_register"));
    }

    @Test
    public void returningUserSendsCachedSerializeIdAndIsNoRegister() throws Exception {
        initSdk();
        // A serialize id already in the cache is sent with the login form.
        DlogSdkCache.saveCacheData(activity, DlogSdkCache.CACHE_SERIALIZE_ID, "ser-7");
        answers.put(LOGIN, "{\"ret\":1,\"content\":{\"auth_code\":\"ac-2\",\"serialize_id\":\"ser-7\",\"is_new_user\":false}}");
        assertEquals("ac-2", login().data);
        assertEquals("ser-7", form(LOGIN).get("serialize_id"));
        // Because is_new_user is false, no register line is logged.
        assertFalse(logged("AppLog", "register"));
    }

    @Test
    public void loginFailsBeforeInitAndOnRefusalOrNoConnection() throws Exception {
        // Before init, login fails at once and sends no request.
        assertEquals("请先初始化", login().fail);
        assertTrue(requests.isEmpty());

        initSdk();
        answers.put(LOGIN, "{\"ret\":-100,\"msg\":\"账号被封\"}");
        assertEquals("账号被封", login().fail);
        // A null answer makes the server reply with HTTP 500, which login reports with its network
        // message.
        answers.put(LOGIN, null);
        assertEquals("网络异常", login().fail);
    }

    @Test
    public void loginAnswerKeepsUserAndReportsLogin() {
        DlogSdk.getInstance().onLoginResp("ac-1", "u-42");
        // onLoginResp stores the user id in the public field that pay checks.
        assertEquals("u-42", DlogSdk.getInstance().mUserId);
        assertTrue(logged("AppLog", "login method=u-42"));
    }

    @Test
    public void payBeforeLoginFails() {
        Result<String> result = new Result<>();
        // mUserId was reset to null before the test, so pay fails at once without opening a
        // screen.
        DlogSdk.getInstance().pay(new PayInfo(), result);
        assertEquals("请先登录", result.fail);
    }

    private ActivityController<DlogNativePayActivity> openPayScreen(Result<String> result) throws Exception {
        // Inits the SDK, logs a user in and calls pay, then builds the pay screen from the intent
        // that pay started. total_charge is in hundredths, so 600 is shown as 6.00元.
        initSdk();
        DlogSdk.getInstance().onLoginResp("ac-1", "u-42");
        PayInfo payInfo = new PayInfo();
        payInfo.product_id = "gem_60";
        payInfo.product_name = "60钻石";
        payInfo.product_amount = 60;
        payInfo.total_charge = 600;
        DlogSdk.getInstance().pay(payInfo, result);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(DlogNativePayActivity.class, intent).setup();
    }

    /** Taps a pay button and waits until the screen opens the payment app or finishes. */
    private void click(DlogNativePayActivity screen, int id) throws InterruptedException {
        // The loop body is empty on purpose: each call removes one recorded start until the queue
        // is empty.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // started activities are recorded for the whole application: drop earlier ones
        }
        screen.findViewById(id).performClick();
        // Waits for either outcome: a refused order finishes the screen, and an accepted one
        // starts the pay app.
        await(() -> screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void paidOrderSucceedsWithRoleDataAndReportsPurchase() throws Exception {
        Result<String> result = new Result<>();
        ActivityController<DlogNativePayActivity> controller = openPayScreen(result);
        // Role data uploaded after the screen opened still reaches the order as role_id and
        // server_id.
        DlogSdk.getInstance().uploadUserData("enter_server", new JSONObject("{\"roleID\":\"r-1\",\"serverID\":\"s-2\"}"));
        DlogNativePayActivity screen = controller.get();
        assertEquals("60钻石", ((TextView) screen.findViewById(R.id.dlog_native_product_pay)).getText().toString());
        assertEquals("6.00元", ((TextView) screen.findViewById(R.id.dlog_tv_pay_price)).getText().toString());

        answers.put(ORDER, "{\"ret\":1,\"content\":{\"order_id\":\"o-1\",\"pay_url\":\"http://127.0.0.1/pay/o-1\"}}");
        click(screen, R.id.bt_alipay_pay);
        Map<String, String> order = form(ORDER);
        assertEquals("u-42", order.get("user_id"));
        assertEquals("gem_60", order.get("product_id"));
        // total_charge is posted unchanged, in hundredths.
        assertEquals("600", order.get("total_charge"));
        assertEquals("alipay", order.get("pay_type"));
        assertEquals("r-1", order.get("role_id"));
        assertEquals("s-2", order.get("server_id"));
        Intent payApp = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payApp.getAction());
        assertEquals("http://127.0.0.1/pay/o-1", payApp.getDataString());

        // Pausing, stopping and restarting imitates coming back from the pay app. The restart
        // triggers the status query and the callback.
        controller.pause().stop().restart();
        await(() -> result.done);
        assertEquals("o-1", result.data);
        assertEquals("o-1", form(QUERY).get("order_id"));
        // The purchase report uses the product name for both type and name, and amount 6, which is
        // 600 / 100.
        assertTrue(logged("AppLog", "purchase type=60钻石 name=60钻石 id=gem_60 number=60 channel=alipay currency=¥ success=true amount=6"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payScreenFailsOnUnpaidRefusedOrClosed() throws Exception {
        Result<String> result = new Result<>();
        ActivityController<DlogNativePayActivity> controller = openPayScreen(result);
        answers.put(ORDER, "{\"ret\":1,\"content\":{\"order_id\":\"o-2\",\"pay_url\":\"http://127.0.0.1/pay/o-2\"}}");
        // A query answer with ret -200 fails the callback with its msg, and data stays null.
        answers.put(QUERY, "{\"ret\":-200,\"msg\":\"未支付\"}");
        click(controller.get(), R.id.bt_wechat_pay);
        assertEquals("wechat", form(ORDER).get("pay_type"));
        controller.pause().stop().restart();
        await(() -> result.done);
        assertEquals("未支付", result.fail);
        assertNull(result.data);
        assertTrue(controller.get().isFinishing());

        Result<String> refused = new Result<>();
        // A refused order finishes the screen with the server's msg without starting a pay app.
        answers.put(ORDER, "{\"ret\":-200,\"msg\":\"商品不存在\"}");
        DlogNativePayActivity screen = openPayScreen(refused).get();
        click(screen, R.id.bt_alipay_pay);
        assertEquals("商品不存在", refused.fail);
        assertTrue(screen.isFinishing());

        Result<String> closed = new Result<>();
        screen = openPayScreen(closed).get();
        // The contact view opens a support page through a view intent.
        screen.findViewById(R.id.contact).performClick();
        assertEquals("https://support.gamesdk.example/", shadowOf(screen).getNextStartedActivity().getDataString());
        // The close view cancels the payment, fails the callback and finishes the screen.
        screen.findViewById(R.id.dlog_img_native_close).performClick();
        assertEquals("取消支付", closed.fail);
        assertTrue(screen.isFinishing());
    }
}
