package com.qq.e.comm.plugin.gdtnativead.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.videoplayer.VideoPlayerControl;

/**
 * The native video ad's player container (VideoAdView binds the template's video node into it).
 * Which controls it draws for its options (auto full screen, lights off, the two option switches)
 * is in no file of the tree, so it holds the video only; as an overlay it keeps its player and
 * shows or hides itself (View.isShown answers whether it is shown).
 */
public class NativeAdVideoContainer extends FrameLayout
        implements com.qq.e.comm.plugin.gdtnativead.view.NativeAdVideoContainer {
    private ReportContext reportContext;
    private VideoPlayerControl player;

    public NativeAdVideoContainer(Context context, int type, boolean autoFullscreen, boolean lightsOff,
            boolean enabled) {
        super(context);
    }

    public void setReportContext(ReportContext reportContext) {
        this.reportContext = reportContext;
    }

    public void applyOptions(boolean first, boolean second) {
    }

    public void applyOption(boolean option) {
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
    }

    @Override
    public void bindPlayer(VideoPlayerControl player) {
        this.player = player;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
