package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.core.ImageRequest;

/**
 * Written from its implementer (openadsdk network.TimingListener): told when a step of an image
 * load (a handler of the chain, by name) starts and ends, with the load.
 */
public interface StepListener {
    void onStepStart(String step, ImageRequest request);

    void onStepEnd(String step, ImageRequest request);
}
