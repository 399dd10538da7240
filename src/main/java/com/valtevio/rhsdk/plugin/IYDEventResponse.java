package com.valtevio.rhsdk.plugin;

/**
 * The answer of an SDK request: a result or a code and its description.
 */
public interface IYDEventResponse<T> {
    void onSucceed(T result);

    void onFailed(int code, String desc);
}
