package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.request.NetworkRequest;

/** Fetches an image over the network; the host supplies it. */
public interface RequestCall {
    TemplateDatabase call(NetworkRequest request);
}
