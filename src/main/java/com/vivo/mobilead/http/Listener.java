package com.vivo.mobilead.http;

/**
 * Receives the parsed result of a request that succeeded.
 */
public interface Listener<T> {

    void onSuccess(T data);
}
