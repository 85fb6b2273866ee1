/*
 * Outcome of a LogHttpUtil post: either a response body or an IOException.
 */
package com.dravevik.loggsdk.network;

import java.io.IOException;

/**
 * 网络请求回调，在主线程回调
 */
public interface HttpCallback {
    void onResponse(String result);

    void onFailure(IOException e);
}
