/*
 * Events an analytics partner receives; AnalysisManager calls the matching method on each partner
 * for init, activation, account, lifecycle and pay events.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;

/**
 * 数据分析合作方
 */
public interface IAnalysisPartners {
    void init(Context context, AnalysisInfo analysisInfo);

    void register(String... params);

    void login(String... params);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void payComplete(PayInfo payInfo);

    void onApplicationCreate(Context context);

    void active(Context context);
}
