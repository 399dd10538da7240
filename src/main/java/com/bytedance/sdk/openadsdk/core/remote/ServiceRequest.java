package com.bytedance.sdk.openadsdk.core.remote;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

import org.json.JSONObject;

/**
 * Written from its caller (VideoPlayback's call to the remote video service): the request made
 * from a video config, and what the service's answer sets back on the config. The request's
 * fields and what the answer sets are not in the tree: the request carries none and the answer
 * sets nothing. (Unreached while no RemoteService is provided and RemoteSwitch is off.)
 */
public class ServiceRequest {
    public JSONObject build(VideoConfig config) {
        return new JSONObject();
    }

    public static void applyResponse(VideoConfig config, JSONObject response, int group, int code) {
    }
}
