package com.valtevio.ydtxcore.net;

/**
 * The answer of a small HTTP request: the response body, or why it failed.
 */
public interface MiniNetResponse {
    void onSuccess(String response);

    void onFailure(String error);
}
