/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is
 * not rebuilt here: only the types and members the SDK calls, with plain behaviour.
 */
package com.bytedance.sdk.openadsdk;

/** The stand-in's ads download nothing, so only onIdle is called on it. */
public interface TTAppDownloadListener {
    void onIdle();
}
