package com.valtevio.smarttask.base;

/**
 * The answer of a smart-task request: the parsed response (whatever its HTTP code) or the failure.
 */
public interface ISmartCallback<T> {
    void onSucceed(T result);

    void onFailed(Throwable t);
}
