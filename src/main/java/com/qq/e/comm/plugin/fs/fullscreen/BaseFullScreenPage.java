package com.qq.e.comm.plugin.fs.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.adview.video.VideoCallback;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.videoplayer.VideoPlayerControl;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.fs.card.EndPage;
import com.qq.e.comm.plugin.fs.exposure.ExposureMonitor;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.instance.Destroyable;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.instance.ListenerGroup;
import com.qq.e.comm.plugin.intent.dialog.ConfirmDialogHandler;

/**
 * The base of a full-screen ad page (FullScreenVideoPage): the activity, the ad and its strategy,
 * the confirm-dialog host of its clicks, the page's container, the ad view, video player, end page
 * and web page it shows, the exposure monitor, the reward state, the session's callbacks, and the
 * page hooks. Which ad view, player, end page and web page a page shows is in no file of the tree:
 * they stay unset until given, and the page reads their absence as it already does.
 */
abstract class BaseFullScreenPage implements Destroyable {
    protected final Activity activity;
    protected final AdData adData;
    protected final AdStrategy adStrategy;
    /** The ad's report context (the page's reward-verify report). */
    protected final ReportContext placementId;
    protected final ConfirmDialogHandler host;
    protected final FrameLayout container;
    protected AdView adView;
    protected VideoPlayerControl videoPlayer;
    protected EndPage endPage;
    protected View webPage;
    protected final ExposureMonitor exposureMonitor;
    protected boolean destroyed;
    /** A reward is pending from the start until the page grants it. */
    protected boolean rewardPending = true;
    protected boolean rewardable;
    protected boolean dataReady;
    protected long lastRewardTime;
    protected String rewardTag;
    private final ListenerGroup listenerGroup = new ListenerGroup();

    /** The ad's view on the page and its playback status. */
    abstract static class AdView extends FrameLayout {
        AdView(Context context) {
            super(context);
        }

        abstract Status getStatus();
    }

    interface Status {
        boolean isPlaybackReady();

        boolean hasEndCard();
    }

    BaseFullScreenPage(Activity activity, AdData adData, AdStrategy adStrategy) {
        this.activity = activity;
        this.adData = adData;
        this.adStrategy = adStrategy;
        this.placementId = ReportContext.from(adData);
        this.host = new ConfirmDialogHandler(activity);
        this.container = new FrameLayout(activity);
        this.exposureMonitor = new ExposureMonitor();
        bindListeners();
    }

    protected FSCallback getCallbacks() {
        return InstanceCache.getInstance(adStrategy.getAdId(), FSCallback.class);
    }

    protected VideoCallback getVideoCallbacks() {
        return InstanceCache.getInstance(adStrategy.getAdId(), VideoCallback.class);
    }

    /** The page subscribes to the session's callbacks; the base has none of its own. */
    protected void bindListeners() {
    }

    protected void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    protected int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    protected void onStartPlay() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    protected void onPageVisible() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    /** What the base does with another ad's data is in no file of the tree: nothing. */
    public void onDataChanged(ActionInfo data, boolean isRewardPage) {
    }

    public void onRelease() {
        destroyed = true;
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    public abstract void onShow();

    public abstract void onSkip();

    public abstract void onHide();

    public abstract void onDestroy();

    public abstract void onAttached();

    public abstract void onResumeCheck();

    @Override
    public ListenerGroup getListenerGroup() {
        return listenerGroup;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
