package com.bykv.vk.openvk.component.video.request.response;

import java.util.Map;

/**
 * One request for video bytes: the URL, the kind (0 a GET, 4 a header-only request), the paths the
 * proxy resolved for it and the headers to send.
 */
public class VideoSource {
    public String url;
    public int type;
    public String primaryPath;
    public String secondaryPath;
    public Map<String, String> headerMap;
}
