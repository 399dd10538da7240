package com.bytedance.sdk.openadsdk.core.remote;

import com.bykv.vk.openvk.api.proto.Result;

/** Written from its caller (VideoPlayback): a remote service's answer, carrying its result. */
public class CallResponse {
    private final Result result;

    public CallResponse(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
