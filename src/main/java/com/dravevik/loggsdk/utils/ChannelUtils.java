/*
 * Reads the channel tag from the assets config file, or returns null when that tag is absent.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;

public class ChannelUtils {
    /**
     * 配置文件中的渠道号
     */
    public static String getChannel(Context context) {
        return XmlTools.getXmlTagWithKey(context, "channel");
    }
}
