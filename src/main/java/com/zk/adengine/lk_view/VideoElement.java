package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * A video element inside the element tree: an element frame holding a VideoTextureView built
 * from the same tag; the video shows once its first frame is rendered.
 */
public class VideoElement extends ElementView implements VideoTextureView.RenderStartListener {
    private VideoTextureView video;

    public VideoElement(LockScreenEngine engine) {
        super(engine);
    }

    public boolean inflate(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        video = new VideoTextureView(engine, this);
        video.setAlpha(0f);
        addView(video);
        video.parseAttributes(parser);
        return parseUntilTag(parser, endTag);
    }

    @Override
    public void onRenderStart() {
        video.setAlpha(1f);
    }
}
