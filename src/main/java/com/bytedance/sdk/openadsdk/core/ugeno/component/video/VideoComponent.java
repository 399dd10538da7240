package com.bytedance.sdk.openadsdk.core.ugeno.component.video;

import android.content.Context;

import com.bytedance.adsdk.ugeno.widget.baseframe.BaseFrameWidget;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;

import java.util.Map;

/**
 * Written from its callers (the ugeno ad loader and its video slot): a template's video widget, a
 * frame the ad's video plays in, with its mute switch, the play extras and whether it plays. The
 * video player it would drive (the bykv player API) is not in the tree, so starting and pausing
 * change only its state. Nothing in the tree registers it with the ugeno engine's widget names
 * yet.
 */
public class VideoComponent extends BaseFrameWidget {
    private boolean muted;
    private boolean playing;
    private boolean visible;
    private Map<String, Object> extras;
    private boolean autoPlay;
    private SyncState syncState;

    public VideoComponent(Context context) {
        super(context);
    }

    @Override
    public UGFrameLayout createView() {
        UGFrameLayout view = new UGFrameLayout(context);
        view.setWidget(this);
        return view;
    }

    /** Whether it starts playing by itself once shown (TemplateAdView turns it on); nothing reads it yet. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The shared (multi-process) state its mute and play state are kept in step with; kept. */
    public void setSyncState(SyncState syncState) {
        this.syncState = syncState;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void startPlay() {
        playing = true;
    }

    public void pausePlay() {
        playing = false;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** Whether its list item is on screen (the video template keeps it in step). */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Readies the player before play; there is no player in the tree to ready. */
    public void prepare() {
    }

    public void release() {
        playing = false;
    }
}
