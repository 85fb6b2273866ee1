/*
 * The pay screen reads the PayInfo stored by SdkPayManager, shows its name and price, and waits
 * for a tap. A pay button posts an order with the chosen pay type and opens the returned pay_url.
 * When the screen comes back into view, onRestart posts the order id to the query URL. Each server
 * answer passes through PayHttpCallback, which hides the loading dialog. A ret of 1 from the query
 * ends the screen as a success through DlogSdk's pay callback, while any failure from either
 * request, or the close button, ends it through fail.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.R;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.common.LogGameInfo;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页：选择支付方式下单，交给支付应用，回到本页时查询订单结果
 */
public class DlogNativePayActivity extends Activity implements View.OnClickListener {
    private PayInfo mPayInfo;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlog_activity_native_pay);
        // PayInfo must be stored through SdkPayManager.enterPayActivity before this screen starts.
        // The price line shows total_charge, kept in fen, as yuan: 600 becomes 6.00元, and
        // Locale.US keeps a dot as the decimal mark.
        mPayInfo = SdkPayManager.getInstance().getPayInfo();
        ((TextView) findViewById(R.id.dlog_native_product_pay)).setText(mPayInfo.product_name);
        ((TextView) findViewById(R.id.dlog_tv_pay_price)).setText(String.format(Locale.US, "%.2f元", mPayInfo.total_charge / 100.0));
        findViewById(R.id.bt_alipay_pay).setOnClickListener(this);
        findViewById(R.id.bt_wechat_pay).setOnClickListener(this);
        findViewById(R.id.dlog_img_native_close).setOnClickListener(this);
        findViewById(R.id.contact).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The contact button only opens the service URL and leaves the pay open; the close button
        // fails the pay with the 取消支付 message.
        int id = v.getId();
        if (id == R.id.bt_alipay_pay) {
            order("alipay");
        } else if (id == R.id.bt_wechat_pay) {
            order("wechat");
        } else if (id == R.id.dlog_img_native_close) {
            fail("取消支付");
        } else if (id == R.id.contact) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DlogConstant.Url.KEFU)));
        }
    }

    private void order(String payType) {
        // pay_type is written into the PayInfo object itself, so payComplete later receives it
        // with the chosen type.
        mPayInfo.pay_type = payType;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", DlogSdk.getInstance().mUserId);
        params.put("product_id", mPayInfo.product_id);
        params.put("product_name", mPayInfo.product_name);
        params.put("product_amount", mPayInfo.product_amount);
        params.put("total_charge", mPayInfo.total_charge);
        params.put("pay_type", payType);
        // Role and server ids are sent only when role info exists; LogHttpUtil also drops any null
        // or empty value, such as a missing user id.
        LogGameInfo roleInfo = DlogSdk.getInstance().getRoleInfo();
        if (roleInfo != null) {
            params.put("role_id", roleInfo.getRole_id());
            params.put("server_id", roleInfo.getServer_id());
        }
        DlogUiUtils.showLoading(this);
        LogHttpUtil.getInstance().post(DlogConstant.Url.ORDER_URL, params, new PayHttpCallback() {
            @Override
            void onSuccess(JSONObject result) throws JSONException {
                // A missing content, order_id or pay_url throws JSONException, which
                // PayHttpCallback turns into a 数据异常 failure. mOrderId is set before the pay app
                // opens, so onRestart can query it.
                JSONObject content = result.getJSONObject("content");
                mOrderId = content.getString("order_id");
                // 交给支付应用，回到本页时(onRestart)查询结果
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getString("pay_url"))));
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Without an order id nothing has been ordered yet, so coming back from another screen,
        // such as the contact page, sends no query.
        if (mOrderId == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", mOrderId);
        LogHttpUtil.getInstance().post(DlogConstant.Url.QUERY_ORDER_RESULT, params, new PayHttpCallback() {
            @Override
            void onSuccess(JSONObject result) {
                LogUtil.d("pay success: " + mOrderId);
                DlogSdk.getInstance().mPayCallback.onSuccess(mOrderId);
                AnalysisManager.getInstance().payComplete(mPayInfo);
                finish();
            }
        });
    }

    private void fail(String msg) {
        LogUtil.d("pay fail: " + msg);
        // Each failure path, including a failed query and the close button, reports through
        // DlogSdk's pay callback and closes the screen.
        DlogSdk.getInstance().mPayCallback.onFail(msg);
        finish();
    }

    /**
     * ret == 1 交给 onSuccess，其余结果都以失败结束支付页
     */
    private abstract class PayHttpCallback implements HttpCallback {
        abstract void onSuccess(JSONObject result) throws JSONException;

        @Override
        public void onResponse(String result) {
            DlogUiUtils.dismissLoading();
            try {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 for a missing ret, so only an explicit success code reaches
                // onSuccess; for example, {"ret":0,"msg":"x"} ends with fail("x"). A body that is
                // not JSON, or a JSONException thrown inside onSuccess, ends with 数据异常.
                if (json.optInt("ret") == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE) {
                    onSuccess(json);
                } else {
                    fail(json.optString("msg"));
                }
            } catch (JSONException e) {
                fail("数据异常");
            }
        }

        @Override
        public void onFailure(IOException e) {
            // Network errors and non-2xx statuses, which LogHttpUtil reports as IOException, both
            // end here with 网络异常.
            DlogUiUtils.dismissLoading();
            fail("网络异常");
        }
    }
}
