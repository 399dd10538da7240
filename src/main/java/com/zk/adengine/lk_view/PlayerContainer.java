package com.zk.adengine.lk_view;

import android.widget.FrameLayout;

import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdElement;

import org.xmlpull.v1.XmlPullParser;

/**
 * The frame of a named video player: holds one VideoTextureView (which places this frame by its
 * x and y) and passes the engine's lifecycle and commands on to it.
 */
public class PlayerContainer extends FrameLayout implements AdElement, VideoTextureView.RenderStartListener {
    private final LockScreenEngine engine;
    private VideoTextureView video;
    private String parentId;

    public PlayerContainer(LockScreenEngine engine) {
        super(engine.context);
        this.engine = engine;
    }

    /** Builds the player from the tag's attributes and skips to its end tag. */
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            video = new VideoTextureView(engine, this);
            addView(video);
            if (!video.parseAttributes(parser)) {
                return false;
            }
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /** The frame shows from the start; the video draws itself once it renders. */
    @Override
    public void onRenderStart() {
    }

    /** The name of the element this player belongs to, as the page gives it. */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getName() {
        return video != null ? video.getName() : null;
    }

    @Override
    public void applyState(String state) {
        video.handleCommand(state);
    }

    @Override
    public void onEvent(String event) {
    }

    @Override
    public void onCommand(String command) {
        video.handleCommand(command);
    }

    public void pause() {
        if (video != null) video.onDetached();
    }

    public void resume() {
        if (video != null) video.onAttached();
    }

    public void release() {
        if (video != null) video.releaseResources();
    }

    public void setVideoMute(boolean mute) {
        video.setVideoMute(mute);
    }

    public void setSound(float volume) {
        video.setSound(volume);
    }

    /** Binds the player to a statistics key and source: url, index, key, extras, enable flag. */
    public void setAction(String url, int index, String key, String extras, String enable) {
        video.bindStats(url, index, key, extras, enable);
    }

    public void setFlags(boolean active, boolean reload) {
        video.setActive(active, reload);
    }

    public float getXValue() {
        return video.getXValue();
    }

    public float getYValue() {
        return video.getYValue();
    }

    public float getWidthValue() {
        return video.getWidthValue();
    }

    public float getHeightValue() {
        return video.getHeightValue();
    }
}
