/*
 * Writes a string to a path as UTF-8, replacing any existing content, and reads it back. Write
 * failures are only logged, and read failures give an empty string.
 */
package com.dravevik.loggsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DFileUtil {
    /**
     * 覆盖写入文件(UTF-8)
     */
    public static void saveInfoInFile(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e("saveInfoInFile fail: " + e);
        }
    }

    /**
     * @return 文件内容，文件不存在或读取失败时为 ""
     */
    public static String readSaveFileStr(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after all of them are read, so a UTF-8 character split across
            // two 4096-byte reads is still decoded whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
