/*
 * A singleton fans each analytics event out to every partner in its list, in list order. The list
 * starts empty, so every event is dropped until initObject installs the partners. After that, each
 * forwarding method calls the same-named method on each partner with the arguments unchanged.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 将事件转发给每个数据分析合作方
 */
public class AnalysisManager {
    private static final AnalysisManager mInstance = new AnalysisManager();
    private List<IAnalysisPartners> mPartners = new ArrayList<>();

    public static AnalysisManager getInstance() {
        return mInstance;
    }

    private AnalysisManager() {
    }

    public void initObject(Context context) {
        // A new list is built and then assigned, so a second initObject call resets the list to
        // one JrttPartners instead of adding a duplicate.
        List<IAnalysisPartners> partners = new ArrayList<>();
        partners.add(new JrttPartners());
        mPartners = partners;
    }

    public void init(Context context, AnalysisInfo analysisInfo) {
        for (IAnalysisPartners partner : mPartners) {
            partner.init(context, analysisInfo);
        }
    }

    public void active(Context context) {
        for (IAnalysisPartners partner : mPartners) {
            partner.active(context);
        }
    }

    public void register(String... params) {
        for (IAnalysisPartners partner : mPartners) {
            partner.register(params);
        }
    }

    public void login(String... params) {
        for (IAnalysisPartners partner : mPartners) {
            partner.login(params);
        }
    }

    public void onPause(Activity activity) {
        for (IAnalysisPartners partner : mPartners) {
            partner.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        for (IAnalysisPartners partner : mPartners) {
            partner.onResume(activity);
        }
    }

    public void payComplete(PayInfo payInfo) {
        for (IAnalysisPartners partner : mPartners) {
            partner.payComplete(payInfo);
        }
    }
}
