package com.bykv.vk.openvk.component.video.request.response;

import java.io.IOException;

/** Sends a video request and answers with the response, or null when none could be had. */
public interface RequestExecutor {
    BaseResponse execute(VideoSource request) throws IOException;
}
