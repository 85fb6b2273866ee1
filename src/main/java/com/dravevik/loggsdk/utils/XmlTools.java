/*
 * Opens the assets config file on every call and scans it with a pull parser for the first element
 * named key.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 读取 assets/dlog_config.xml 中的配置
 */
public class XmlTools {
    private static final String CONFIG_FILE = "dlog_config.xml";

    /**
     * @return 标签 key 的文本，没有该标签时为 null
     */
    public static String getXmlTagWithKey(Context context, String key) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only the first matching element counts, at any depth, and its text is trimmed. A
                // missing file, bad XML, or child elements inside the match (which make nextText
                // throw) are logged and give null.
                if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            LogUtil.e("read " + CONFIG_FILE + " fail: " + e);
        }
        return null;
    }
}
