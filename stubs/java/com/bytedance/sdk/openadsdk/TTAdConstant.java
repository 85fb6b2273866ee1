/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is
 * not rebuilt here: only the types and members the SDK calls, with plain behaviour.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** The stand-in's ads open a page, save feed ads a test sets to the download type; none downloads anything. */
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
