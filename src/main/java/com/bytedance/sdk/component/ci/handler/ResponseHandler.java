package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.core.ImageRequest;

/** One step of an image request's chain. */
public interface ResponseHandler {
    void handle(ImageRequest chain);

    String getName();
}
