package com.qq.e.comm.plugin.display.video;

import com.qq.e.comm.plugin.videoplayer.VideoType;
import com.qq.e.comm.plugin.request.AdType;

/** Which ad types have a video kind: the rule is not in the tree, so none has (null). */
public class VideoTypeMapper {
    public static VideoType fromAdType(AdType adType) {
        return null;
    }
}
