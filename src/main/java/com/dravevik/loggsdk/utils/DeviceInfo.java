/*
 * A singleton holds the device id, model and OS version that LogHttpUtil adds to every request;
 * init must run first, or requests carry no device fields.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息，随每个请求上报
 */
public class DeviceInfo {
    private static final DeviceInfo mInstance = new DeviceInfo();
    private final Map<String, Object> mDeviceParams = new HashMap<>();

    public static DeviceInfo getInstance() {
        return mInstance;
    }

    private DeviceInfo() {
    }

    public void init(Context context) {
        mDeviceParams.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        mDeviceParams.put("model", Build.MODEL);
        mDeviceParams.put("os_version", Build.VERSION.RELEASE);
    }

    public Map<String, Object> getDeviceParams() {
        // The live map is returned rather than a copy, so LogHttpUtil copies it before adding
        // request keys.
        return mDeviceParams;
    }

    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
