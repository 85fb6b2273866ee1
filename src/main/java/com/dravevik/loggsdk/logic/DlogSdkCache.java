/*
 * Two-level key/value cache. Each save goes to shared preferences and, when external-storage write
 * permission is granted, also into a single JSON object kept in a hidden file on external storage.
 * Reads prefer preferences and fall back to that file only when the preference value is empty.
 */
package com.dravevik.loggsdk.logic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dravevik.loggsdk.utils.DFileUtil;
import com.dravevik.loggsdk.utils.PreferenceUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DlogSdkCache {
    private static final String SDCARD_CACHE_FILE = "sdcard_cache_d_log_file";
    /**
     * Computed once when the class loads from the external storage root; every key shares the
     * single file at WHOLE_SDCARD_CACHE_PATH.
     */
    private static final String SDCARD_CACHE_DIR = Environment.getExternalStorageDirectory() + "/.gamesdk";
    private static final String WHOLE_SDCARD_CACHE_PATH = SDCARD_CACHE_DIR + "/" + SDCARD_CACHE_FILE;
    /**
     * 当前用户的唯一用户标示
     */
    public static final String CACHE_SERIALIZE_ID = "dlog_cache_serialize_id";
    public static final String CACHE_VIRTUAL_CODE = "dlog_cache_virtral_code";


    /**
     * 存储数据到sp/并将存储到sdcard缓存
     *
     * @param key
     * @param value
     */
    public static void saveCacheData(Context context, @NonNull String key, String value) {
        // The preference write happens whatever the permission state; only the file write depends
        // on permission.
        PreferenceUtil.putString(context, key, value);
        writeSdcardCache(context, key, value);
    }

    /**
     * 获取数据
     *
     * @param key
     * @return
     */
    @Nullable
    public static String getCacheData(Context context, String key) {
        // An empty string counts as missing, just like null. The result can still be null when
        // permission is absent or the file is unreadable.
        String cacheSp = PreferenceUtil.getString(context, key);
        if (TextUtils.isEmpty(cacheSp)) {
            cacheSp = getSdcardCache(context, key);
        }
        return cacheSp;
    }

    private static void writeSdcardCache(Context context, String key, String value) {
        //判断是否有读写权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //写缓存
            File file = new File(SDCARD_CACHE_DIR);
            //文件夹如果不存在，就新建
            if (!file.exists()) {
                file.mkdir();
            }
            File fileCache = new File(WHOLE_SDCARD_CACHE_PATH);
            if (!fileCache.exists()) {
                // An empty file is created so that the read below has something to return.
                DFileUtil.saveInfoInFile(WHOLE_SDCARD_CACHE_PATH, "");
            }
            String cacheJson = DFileUtil.readSaveFileStr(WHOLE_SDCARD_CACHE_PATH);
            JSONObject cacheObject;
            try {
                // An empty file starts a new object; otherwise existing keys are kept and only
                // this key is overwritten, so {"a":"1"} saved with b=2 becomes {"a":"1","b":"2"}.
                // A file holding invalid JSON throws here, and the new value then never reaches
                // the file.
                if (!TextUtils.isEmpty(cacheJson)) {
                    cacheObject = new JSONObject(cacheJson);
                } else {
                    cacheObject = new JSONObject();
                }
                cacheObject.put(key, value);
                //写入新的数据
                DFileUtil.saveInfoInFile(WHOLE_SDCARD_CACHE_PATH, cacheObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    private static String getSdcardCache(Context context, String key) {
        //判断是否有读写权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //读缓存
            String cacheJson = DFileUtil.readSaveFileStr(WHOLE_SDCARD_CACHE_PATH);
            try {
                // An empty or malformed file throws JSONException and ends at the null return; a
                // key absent from the object yields an empty string.
                JSONObject cacheObject = new JSONObject(cacheJson);
                return cacheObject.optString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Also the result when write permission has not been granted.
        return null;
    }
}
