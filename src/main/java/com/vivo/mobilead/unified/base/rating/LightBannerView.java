/*
 * Holds a light banner's state as a virtual view: the builder fixes its mode and auto-play flag,
 * setData stores the ad, position, back URL and countdown and skip seconds, and the playing flag
 * follows start, pause, resume and destroy. Playing needs the view to be both active and enabled
 * at the moment start runs; active starts false and enabled true.
 */
package com.vivo.mobilead.unified.base.rating;

import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.lightcomponent.LightBannerListener;

/**
 * The banner a countdown ad's light component shows under its end card: the ad and its countdown,
 * the mode and play state the presenter sets. What the banner draws and plays is in none of its
 * callers, so it keeps the state only.
 */
public class LightBannerView extends ViewBase {
    private int mode;
    private boolean autoPlay;
    private boolean active;
    private boolean enabled = true;
    private boolean playing;
    private boolean muted;
    private int progress;
    private AdConfig adConfig;
    private String adPosition;
    private BackUrlInfo backUrlInfo;
    private int countdownSeconds;
    private int skipSeconds;
    private LightBannerListener listener;

    public LightBannerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    /**
     * Each build makes a new view with the builder's current mode and auto-play values; later
     * builder calls don't reach views already built.
     */
    public static class LightBannerBuilder implements ViewBase.IBuilder {
        private int mode;
        private boolean autoPlay;

        public LightBannerBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public LightBannerBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            LightBannerView view = new LightBannerView(context, viewCache);
            view.mode = mode;
            view.autoPlay = autoPlay;
            return view;
        }
    }

    public void setData(AdConfig adConfig, String adPosition, BackUrlInfo backUrlInfo, int countdownSeconds, int skipSeconds) {
        this.adConfig = adConfig;
        this.adPosition = adPosition;
        this.backUrlInfo = backUrlInfo;
        this.countdownSeconds = countdownSeconds;
        this.skipSeconds = skipSeconds;
        // With auto-play, start runs here, so setActive(true) must come before setData or the
        // banner stays stopped; setActive itself does not start playing.
        if (autoPlay) {
            start();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setListener(LightBannerListener listener) {
        this.listener = listener;
    }

    /** Plays only while active and enabled. */
    public void start() {
        // Recomputed on each call, so resume after the view turns inactive or disabled leaves it
        // stopped.
        playing = active && enabled;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        start();
    }

    public void destroy() {
        // Clears the ad config and listener; setData and setListener can fill them again.
        playing = false;
        adConfig = null;
        listener = null;
    }
}
