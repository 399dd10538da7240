/*
 * Connects a dynamic video template to a video player and passes their events on to one
 * VideoEventListener. attachVideo creates a VideoPlayer only when both a load result and a player
 * container are supplied. It then hooks the container's touch and visibility callbacks, installs a
 * PlaybackListener on the template and registers the container with ViewEventDispatcher; release
 * later destroys the template and player and unregisters the container. Two things that happen
 * before a listener is set are kept and replayed by setListener: the shown state and event 1001.
 * Template actions and play starts become ActionInfo records, filled from the container's touch
 * reporter, and reach the listener through onClick.
 */
package com.qq.e.comm.plugin.video.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.VideoAdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.dl.DynamicActionDispatcher;
import com.qq.e.comm.plugin.dynamic.RewardController;
import com.qq.e.comm.plugin.dynamic.DynamicViewController;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.gdtnativead.video.NativeAdVideoContainer;
import com.qq.e.comm.plugin.gdtnativead.video.webpage.WebPageOverlay;
import com.qq.e.comm.plugin.loading.SpinnerView;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;
import com.qq.e.comm.plugin.video.view.VideoEventListener;
import com.qq.e.comm.plugin.ui.VideoPlayerControl;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ViewSizeReporter;
import com.qq.e.dl.layout.swipe.SwipeEvent;

public class VideoAdController implements VideoPlayerControl {

    private final VideoContainer container;
    private final VideoAdData ad;
    private final VideoOption videoOption;
    /**
     * Stays null unless attachVideo got a non-null load result and container, so every
     * player-backed method checks it first.
     */
    private VideoPlayer playerImpl;
    private VideoEventListener listener;
    /**
     * Set through setVideoView, not by attachVideo; handleVideoEvent, release, restartPlayback and
     * PlaybackListener all read this field.
     */
    private RewardController videoView;
    /**
     * True only while event 1001 has arrived with no listener attached; setListener replays it
     * once and clears it.
     */
    private boolean pendingResume;
    /**
     * Latches true on the first size-ready report and is never reset, so every later setListener
     * call also gets onShown.
     */
    private boolean hasShown = false;
    /**
     * Zero means not loaded yet; if the config itself returns 0, getCachedMode reads the config
     * again on every call.
     */
    private int cachedMode;

    public VideoAdController(Context context, VideoContainer container, VideoAdData ad,
            VideoOption videoOption, ReportContext reportInfo) {
        this.container = container;
        this.ad = ad;
        this.videoOption = videoOption;
    }

    /**
     * Both callbacks replace any earlier ones on the container, so each attachVideo call rewires
     * them to the latest template.
     */
    private void bindCallbacks(final RewardController dv) {
        container.setTouchListener(new VideoContainer.TouchListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                // The reporter exists only while the container is registered with
                // ViewEventDispatcher, which attachVideo does and release undoes.
                TouchReporter reporter = ViewEventDispatcher.getInstance().getReporter(container);
                if (null != reporter) {
                    reporter.onTouchEvent(ev, false);
                }
            }
        });
        container.setVisibilityListener(new VideoContainer.VisibilityListener() {
            @Override
            public void onSizeReady(boolean sizeReady) {
                String log = decrypt_string.decrypt(
                        new int[]{4487, 241, 238, 244, 238, 229, 238, 235, 238, 243, 254, 167, 228,
                                239, 230, 233, 224, 226, 227, 167}) + sizeReady;
                String TAG = decrypt_string.decrypt(
                        new int[]{8323, 205, 226, 247, 234, 245, 230, 215, 230, 238, 243, 239, 226,
                                247, 230, 213, 234, 230, 244, 192, 236, 237, 247, 241, 236, 239,
                                239, 230, 241});
                Logger.logMessage(TAG, log);

                // hasShown flips once; it lets setListener replay onShown to a listener attached
                // after the size was already ready.
                if (!hasShown && sizeReady) {
                    Logger.logMessage(TAG, decrypt_string.decrypt(
                            new int[]{32120, 30, 17, 10, 11, 12, 88, 29, 0, 8, 23, 11, 13, 10, 29}));
                    hasShown = true;
                }
                // Unlike hasShown, this fires on every ready report while a listener exists, so
                // onShown can reach the listener more than once.
                if (sizeReady && null != listener) {
                    listener.onShown();
                }
            }

            @Override
            public void onWindowVisibilityChanged(boolean videoWindowVisibility) {
                if (null != playerImpl) {
                    playerImpl.onWindowVisibilityChanged(videoWindowVisibility);
                }
                // Pushes the visibility flag into the template's data even when no player was
                // created.
                dv.updateData(new ParamsBuilder().putRequired(videoWindowVisibility).getJson());

            }
        });

    }

    /**
     * With a null loadResult or videoContainer, no player is built, but the template still gets
     * its callbacks, the PlaybackListener and dispatcher registration.
     */
    public void attachVideo(RewardController videoView, LoadResult loadResult,
            NativeAdVideoContainer videoContainer, FrameLayout templateContainer,
            WebPageOverlay templateOverlay,
            SpinnerView videoLoadingView, boolean needReport) {

        // 将创建的videoview与播放器进行关联。
        if (loadResult != null && videoContainer != null) {
            playerImpl = new VideoPlayer(videoView, loadResult, videoContainer, templateContainer,
                    templateOverlay, videoLoadingView, videoOption, ad, needReport, new VideoEventListener() {

                @Override
                public void onOpen() {
                    if (null != listener) {
                        listener.onOpen();
                    }
                }

                @Override
                public void onEvent(int event, int... extras) {
                    if (null != listener) {
                        listener.onEvent(event, extras);
                    } else if (event == 1001) {
                        pendingResume = true;
                    }
                }

                @Override
                public void onClick(ActionInfo event) {
                    if (null != listener) {
                        listener.onClick(event);
                    }
                }

                @Override
                public void onMessage(String key) {
                    if (null != listener) {
                        listener.onMessage(key);
                    }
                }

                @Override
                public void onDialog(boolean act) {
                    if (null != listener) {
                        listener.onDialog(act);
                    }
                }

                @Override
                public void onInstall() {
                    if (null != listener) {
                        listener.onInstall();
                    }
                }

                @Override
                public void onShown() {
                    if (null != listener) {
                        listener.onShown();
                    }
                }

            });

            // Reads an int config keyed by the ad's position id with default 1, and sends the play
            // event only when it equals 1, so a missing entry still sends it.
            playerImpl.setPlayStartListener(new PlayStartListener() {

                @Override
                public void onPlayStart() {
                    ConfigManager cfg = PluginManager.getInstance().getHelper();
                    if (cfg.getInt(decrypt_string.decrypt(
                            new int[]{35580, 146, 136, 138, 158, 159}),
                            ad.getPosId(), 1)
                            == 1) {
                        sendPlayEvent();
                    }
                }

            });
        }
        bindCallbacks(videoView);
        videoView.setController(new PlaybackListener(videoView, ad));
        ad.setRenderType(3);
        // Must run before any touch, click or play event, because those look up the reporter by
        // this container.
        ViewEventDispatcher.getInstance().register(container, ad);
    }

    /**
     * Fills the touch reporter before forwarding the click: actionType 2 adds the click id,
     * actionType 5 adds sensor readings, and every type then adds mode, click type, enabled flag,
     * stay duration, float values, index and slide distance.
     */
    private void handleVideoEvent(ActionInfo event, SwipeEvent desc) {
        ViewEventDispatcher dispatcher = ViewEventDispatcher.getInstance();
        TouchReporter reporter = dispatcher.getReporter(container);
        if (null != reporter) {
            if (2 == event.actionType) {
                reporter.put(event.clickId);
            } else if (5 == event.actionType) {
                reporter.setSensorReading(event.intValues, event.longValue);
            }
            reporter.putExtra(event.mode);
            reporter.setClickType(event.actionType);
            reporter.put(event.enabled);
            reporter.put(event.getStayDuration());
            reporter.put(event.floatValues);
            reporter.put(event.index);
            reporter.setSlideDistance(event.slideDistance);
        }
        // View info is attached even when no reporter exists, so the listener always receives it.
        event.viewInfo = dispatcher.getViewInfo(container);
        if (null != listener) {
            listener.onClick(event);
        }
        // For banner sources, reports the size of the template root's parent, which is cast to
        // View.
        if (ad.getAdSource().isBanner()) {
            if (null != videoView && null != videoView
                    .getRootView()) {
                ViewSizeReporter.reportViewSize(
                        (View) videoView.getRootView()
                                .getParent());
            }
        }
    }

    /**
     * Loads the mode from config once, with default 10024, and serves the cached value afterwards;
     * both sendPlayEvent uses read it this way.
     */
    private int getCachedMode() {
        if (0 == cachedMode) {
            cachedMode = PluginManager.getInstance().getHelper().getInt(
                    decrypt_string.decrypt(
                            new int[]{32860, 53, 52, 47, 44, 44, 63, 53, 56}),
                    10024);
        }
        return cachedMode;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setVideoUrl(String url) {
        if (null != playerImpl) {
            playerImpl.setVideoUrl(url);
        }
    }

    /**
     * Replays state gathered before a listener existed: onShown if the size was ever ready, then
     * event 1001 with empty extras if one is pending.
     */
    @Override
    public void setListener(VideoEventListener listener) {
        this.listener = listener;
        if (hasShown && null != listener) {
            listener.onShown();
        }
        if (pendingResume && null != this.listener) {
            this.listener.onEvent(
                    1001, new int[0]);
            pendingResume = false;
        }
    }

    @Override
    public void onProgress(long total, long progress, int percent) {
        if (playerImpl != null) {
            playerImpl.onProgress(total, progress, percent);
        }
    }

    @Override
    public LoadResult getPlayInfo() {
        if (playerImpl != null) {
            return playerImpl.getLoadResult();
        }
        return null;
    }

    public void setVideoView(RewardController dv) {
        videoView = dv;
    }

    @Override
    public void resume() {
        if (null != playerImpl) {
            playerImpl.resume();
        }
    }

    @Override
    public int getVideoWidth() {
        return playerImpl == null ? 0 : playerImpl.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return playerImpl == null ? 0 : playerImpl.getVideoHeight();
    }

    @Override
    public int getBufferedPosition() {
        return playerImpl == null ? 0 : playerImpl.getBufferedPosition();
    }

    /**
     * Without a player this reports state code 2, while the size, position and duration getters
     * report 0.
     */
    @Override
    public int getPlayerState() {
        return playerImpl == null ? 2 : playerImpl.getPlayerState();
    }

    @Override
    public int getCurrentPosition() {
        return playerImpl == null ? 0 : playerImpl.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return playerImpl == null ? 0 : playerImpl.getDuration();
    }

    /**
     * Field references are not cleared here, so later calls still reach the released template and
     * player.
     */
    public void release() {
        if (null != videoView) {
            videoView.destroy();
        }
        if (playerImpl != null) {
            playerImpl.release();
        }
        ViewEventDispatcher.getInstance().unregister(container);
    }

    public void sendPlayEvent() {
        ViewEventDispatcher dispatcher = ViewEventDispatcher.getInstance();
        TouchReporter reporter = dispatcher.getReporter(container);
        if (null != reporter) {
            // Records a play event with action type 0 and marker -999. The same cached mode goes
            // into both the reporter and the ActionInfo, so both carry one value.
            reporter.setClickType(0);
            reporter.put(-999);
            int mode = getCachedMode();
            reporter.putExtra(mode);
        }
        // The ActionInfo is built and delivered even when no reporter is registered; only the
        // reporter fields are skipped.
        ActionInfo track = new ActionInfo(ad);
        track.mode = getCachedMode();
        track.viewInfo = dispatcher.getViewInfo(container);
        if (null != listener) {
            listener.onClick(track);
        }
    }

    /**
     * Template action dispatcher installed by attachVideo; it sends template actions either to the
     * player and template or to the outer listener.
     */
    private class PlaybackListener extends DynamicActionDispatcher {

        public PlaybackListener(DynamicViewController dc, AdData ad) {
            super(dc, ad);
        }

        @Override
        public void vibrateAfterAction(ActionInfo event, SwipeEvent desc) {
            // The superclass handling runs first, then the click is recorded and forwarded through
            // handleVideoEvent.
            super.vibrateAfterAction(event, desc);
            handleVideoEvent(event, desc);
        }

        @Override
        public void onDialogAction(SwipeEvent desc) {
            // When the template is active, the player is marked to resume after the dialog and the
            // template view is reattached; only an inactive template makes the listener show the
            // dialog.
            if (videoView.isActive()) {
                if (null != playerImpl) {
                    playerImpl.setResumeAfterDialog(true);
                }
                restartPlayback();
            } else if (null != listener) {
                listener.onDialog(true);
            }
        }

        @Override
        public void onInstallAction(SwipeEvent desc) {
            if (null != listener) {
                listener.onInstall();
            }
        }

        @Override
        public void onOpenAction(SwipeEvent desc) {
            if (null != listener) {
                listener.onOpen();
            }
        }

        @Override
        public void onCopyAction(SwipeEvent desc) {
            // Starts playback from a click and activates the template; neither step informs the
            // listener.
            if (null != playerImpl) {
                playerImpl.playOnClick();
            }
            if (null != videoView) {
                videoView.activate();
            }
        }

    }

    /**
     * Reattaching the template view is the only step here; it does nothing until setVideoView has
     * supplied a template.
     */
    public void restartPlayback() {
        if (null != videoView) {
            videoView.attachView();
        }
    }

}
