/*
 * Receives the answer to a permission request made through PermissionUtils.
 */
package com.dravevik.loggsdk.iapi;

/**
 * SDK自身发起的权限请求的结果回调
 */
public interface OnPermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
