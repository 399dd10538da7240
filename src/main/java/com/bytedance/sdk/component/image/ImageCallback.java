/*
 * Told how one image load ended: its response, or an error code, message and cause.
 */
package com.bytedance.sdk.component.image;

public interface ImageCallback<T> {
    void onSuccess(ImageResponse<T> response);

    void onFailed(int code, String message, Throwable cause);
}
