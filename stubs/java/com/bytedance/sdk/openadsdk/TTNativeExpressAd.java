/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is
 * not rebuilt here: only the types and members the SDK calls, with plain behaviour.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final AdSlot mSlot;
    private final View mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mSlot = slot;
        mView = TTAdNative.placeholder(context, Color.rgb(0x27, 0xAE, 0x60), v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /** The stand-in shows no dislike dialog. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** What the stand-in's feed ads open when clicked; only a test sets it. */
    public static int sInteractionType = TTAdConstant.INTERACTION_TYPE_BROWSER;

    public int getInteractionType() {
        return sInteractionType;
    }

    /** The stand-in starts no download, so the listener only hears that the ad is idle. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }

    public void render() {
        if (mListener != null) {
            mListener.onRenderSuccess(mView, mSlot.expressWidth, mSlot.expressHeight);
        }
    }
}
