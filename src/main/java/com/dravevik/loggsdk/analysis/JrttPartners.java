/*
 * Analytics partner that reports registration, login and purchases through AppLog and
 * GameReportHelper. init reads the app name, the channel and a numeric aid from XML config, then
 * starts AppLog with them. The report methods read only their first string argument. onPause and
 * onResume only write a log line, and onApplicationCreate and active do nothing.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.ChannelUtils;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.XmlTools;

public class JrttPartners implements IAnalysisPartners{
    @Override
    public void init(Context context, AnalysisInfo analysisInfo) {
        String appName = DeviceInfo.getInstance().getAppName(context);
        String channel = ChannelUtils.getChannel(context);
        String aidStr = XmlTools.getXmlTagWithKey(context, "toutiao_aid");
        // aid必须为数字，否则此处抛出异常
        Integer.parseInt(aidStr);
        LogUtil.d("头条初始化：appName = " + appName + " channel =" + channel + " aidStr = " + aidStr );
        final InitConfig config = new InitConfig(aidStr, channel);
        //UriConfig.CN
        config.setUriConfig(0);
        config.setEnablePlay(true);
        // Library logging is switched off here regardless of the SDK's own debug flag.
        AppLog.setEnableLog(false);
        // Called last, because the config is handed over here once all its setters have run.
        AppLog.init(context, config);
    }

    @Override
    public void register(String... params) {
        // Only params[0] is read; a call with no arguments throws ArrayIndexOutOfBoundsException.
        GameReportHelper.onEventRegister(params[0], true);
        LogUtil.d("今日头条注册" + params[0]);
    }

    @Override
    public void login(String... params) {
        GameReportHelper.onEventLogin(params[0], true);
        LogUtil.d("今日头条登录" + params[0]);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("今日头条onPause");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("今日头条onResume");
    }

    @Override
    public void payComplete(PayInfo payInfo) {
        if (payInfo == null) {
            return;
        }
        // total_charge is divided by 100 before reporting, so for example 600 is reported as 6.
        GameReportHelper.onEventPurchase(payInfo.product_name, payInfo.product_name, payInfo.product_id, payInfo.product_amount, payInfo.pay_type, "¥", true, payInfo.total_charge / 100);
        LogUtil.d("今日头条payComplete");
    }

    @Override
    public void onApplicationCreate(Context context) {
    }

    @Override
    public void active(Context context) {
    }
}
