/*
 * Wraps a finished request's data and headers into the ImageResponse its callback receives.
 */
package com.bytedance.sdk.component.image.core;

import com.bytedance.sdk.component.image.ImageResponse;

import java.util.Map;

/** Makes the response a request's callback receives. */
public class ResultFactory {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ImageResponse create(ImageRequest request, Object data, Map<String, String> headers, boolean fromCache) {
        // Cached if the caller says so or the request's own flag is still set.
        return new ImageResponse(request.getUrl(), data, headers, fromCache || request.isFromCache());
    }
}
