/*
 * Result of an SDK call: typed data on success, a message on failure.
 */
package com.dravevik.loggsdk.iapi;

/**
 * SDK接口的结果回调
 */
public interface IDlogCallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
