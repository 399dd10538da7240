/*
 * Plays one ad video inside a container view and keeps the on-screen controls in step with it. The
 * constructor builds a NativeVideoController for the controls. play() reuses the current player or
 * creates a Lottie, live, alternate or default one, then hands the config to startPlayback, which
 * starts the player once the surface is ready. Player events arrive through playListener; most of
 * them post UI work onto the handler, and that work updates controls, progress, completion and
 * end-frame state. refreshLayout resizes the TextureView render view from the reported video size.
 * Replay and loop counters, lastProgress and playReady together decide when the video counts as
 * finished. For live ads, play duration, stops and errors are reported for scenes 1 and 2, and
 * subclasses supply the scene through getScene().
 */
package com.bytedance.sdk.openadsdk.core.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bykv.vk.openvk.component.video.api.ui.VideoRenderer;
import com.bykv.vk.openvk.component.video.api.ui.VideoViewCallback;
import com.bykv.vk.openvk.component.video.api.ui.listener.AdEventListener;
import com.bykv.vk.openvk.component.video.api.ui.listener.FullscreenListener;
import com.bykv.vk.openvk.component.video.api.ui.listener.VideoStatusListener;
import com.bykv.vk.openvk.component.video.player.base.DefaultVideoPlayer;
import com.bykv.vk.openvk.component.video.frame.VideoUtils;
import com.bytedance.sdk.component.player.alt.AltVideoPlayer;
import com.bytedance.sdk.component.player.live.LivePlayer;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.RingerModeMonitor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.live.LiveCommerceManager;
import com.bytedance.sdk.openadsdk.core.report.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.view.StatusBarHost;
import com.bytedance.sdk.openadsdk.core.widget.NetworkAlertView;
import com.bytedance.sdk.openadsdk.event.callback.EventExtraBuilder;
import com.bytedance.sdk.openadsdk.lottie.LottieAdHelper;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;
import com.bytedance.sdk.openadsdk.ttderive.VideoInfo;
import com.bytedance.sdk.openadsdk.ttderive.video.lottie.LottieVideoPlayer;
import com.bytedance.sdk.openadsdk.util.AdStateChecker;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base that subclasses complete by implementing getScene(). The NativeVideoController
 * built in the constructor receives this object as its callback, so control events come back into
 * onPlayPauseClick, onSeekTo, onProgressChanged and the other overrides below.
 */
public abstract class BaseVideoController extends AbstractVideoController {
    /**
     * Held weakly, so a listener registered through setFullscreenListener is not kept alive by
     * this controller. toggleFullscreen reads it and skips the notification once the referent has
     * been cleared.
     */
    private WeakReference<FullscreenListener> viewListener;

    /**
     * Set only by the first effective startPlay call. getExtraPlayParams passes it to
     * DeviceStatusUtils.buildVideoParams.
     */
    protected long startPosition = 0;

    protected ViewGroup container;

    /**
     * Recomputed on every play call that gets past the URL check. It is true only when the URL
     * does not begin with the fixed prefix tested there and the ad is not live.
     */
    protected boolean useAltPlayer = false;

    /**
     * Set together with startRequested in startPlay and never cleared in this class.
     */
    protected boolean hasStarted = false;

    protected InteractionAdView interactionAdView;

    /**
     * Stamped at each render start. reportStop subtracts it from the current time to get the
     * elapsed time it reports.
     */
    private long startTimeMillis;

    /**
     * Both listeners receive the same progress, error and buffering-timeout events. release sets
     * both to null, so a controller that has been released notifies no one.
     */
    private VideoStatusListener statusListener;
    private PlayStateListener playStateListener;
    /**
     * Both values are derived once from adInfo in the constructor. adType selects the scene-3
     * buffering timeout, and adTag goes into the player-stats report.
     */
    private final int adType;
    private final String adTag;

    protected Map<String, Object> extraParams = null;

    /**
     * replayCount grows only in replay calls made when canReplayAgain is false; playCount grows on
     * every replay. getPlayTimes picks playCount for loop ads and replayCount for all other ads.
     */
    private final AtomicInteger replayCount = new AtomicInteger(0);
    private final AtomicInteger playCount = new AtomicInteger(0);
    /**
     * loadStartTime is stamped in startPlayback both before and after the surface is ready.
     * handleComplete turns it into loadDuration, which statusListener receives on completion and
     * on error. play resets loadDuration to 0.
     */
    private long loadStartTime = 0L;
    private long loadDuration = 0L;

    /**
     * Despite its name, this task only reports a buffering timeout to both listeners.
     * scheduleBufferingTimeout posts it when buffering starts. Render start, pause, prepare,
     * error, buffering end, completion and release all remove it, so it fires only when buffering
     * outlasts the scheduled delay.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {

            if (statusListener != null) {
                statusListener.onBufferingTimeout();
            }

            if (playStateListener != null) {
                playStateListener.onBufferingTimeout();
            }
        }
    };

    /**
     * Makes startPlay take effect only once. Together with the loop-ad check, it also gates
     * starting and stopping the play timer in pause, resume and resumeTimerIfNeeded.
     */
    private boolean startRequested = false;

    /**
     * Becomes true after the first completion. From then on, updateCompleteState and the
     * play-timer gates act only when the video has been replayed or can still be replayed.
     */
    private boolean isFirstLoaded = false;

    /**
     * The last size reported by onVideoSizeChanged. refreshLayout reads these values when it
     * chooses the render view's layout.
     */
    private int videoWidth, videoHeight;


    /**
     * Set to true when the user picks CONTINUE on the network alert. While it is true,
     * onNetworkChanged stops posting handleNetworkChange, so the alert is not shown again.
     */
    private boolean pausedByUser = false;

    /**
     * True between onBufferingStart and the next onBufferingEnd or render start. isBuffering
     * returns this value.
     */
    private boolean endCardShowing = false;

    private boolean autoPlay = true;

    /**
     * Total length from the latest progress update, in the same unit as positions. Seek-bar
     * percentages are turned into positions with it, and positions are turned back into
     * percentages with it.
     */
    public long duration;
    /**
     * Computed by onProgressChanged from the seek bar. onSeekTo seeks to this value, not to its
     * own argument.
     */
    private long seekPosition;

    /**
     * Set only after applyScaledSize has computed layout params, and never cleared in this class.
     */
    private boolean layoutApplied = false;

    /**
     * Assigns adInfo and interactionAdView before initVideoController, because the
     * NativeVideoController is built from both. screenOrientation starts as the current network
     * type, so the first onNetworkChanged call compares against that value.
     */
    protected BaseVideoController(Context context, ViewGroup container, AdData adInfo, InteractionAdView interactionAdView) {
        screenOrientation = NetworkUtils.getNetworkType(context);
        this.container = container;
        this.contextRef = new WeakReference<>(context);
        this.adInfo = adInfo;
        this.interactionAdView = interactionAdView;
        initVideoController(context);

        adType = DeviceStatusUtils.getAdType(this.adInfo);
        adTag = DeviceStatusUtils.getAdTag(this.adInfo);
    }

    /**
     * Enables only the play button and progress bar elements. The controller gets the application
     * context, while the layout is inflated from the given context.
     */
    private void initVideoController(Context context) {
        EnumSet<VideoRenderer.Element> cl = EnumSet.noneOf(VideoRenderer.Element.class);
        cl.add(VideoRenderer.Element.PLAY_BUTTON);
        cl.add(VideoRenderer.Element.PROGRESS_BAR);
        this.videoController = new NativeVideoController(context.getApplicationContext(), new LayoutVideoPlayLayoutForLive(context), true, cl, adInfo, this, interactionAdView);
        this.videoController.setCallback((VideoViewCallback) this);
    }

    /**
     * Called from the render-start callback with the player's position. Only the first call
     * records startPosition; later render starts, for example after a replay, leave it unchanged.
     */
    public void startPlay(long startPosition) {
        if (!this.startRequested) {
            this.startPosition = startPosition;
            startProgressTracking();
            startRequested = true;
            hasStarted = true;
        }
    }

    @Override
    public boolean play(VideoConfig videoConfig) {
        if (videoConfig == null) {
            return false;
        }

        // A paused player is simply resumed, and the new config is not stored, so eventSink keeps
        // the config of the earlier play.
        if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.resume();
            return true;
        }

        this.eventSink = videoConfig;

        String s = decrypt_string.decrypt(new int[]{65136, 6, 25, 20, 21, 31, 80, 28, 31, 19, 17, 28, 80, 5, 2, 28, 80}) + videoConfig.getUrl();
        String tag = decrypt_string.decrypt(new int[]{63062, 20, 55, 37, 51, 0, 63, 50, 51, 57, 21, 57, 56, 34, 36, 57, 58, 58, 51, 36});
        Logger.info(tag, s);
        if (TextUtils.isEmpty(videoConfig.getUrl())) {
            Logger.warn(tag, decrypt_string.decrypt(new int[]{14824, 166, 135, 200, 158, 129, 140, 141, 135, 200, 129, 134, 142, 135}));
            return false;
        }

        // Reset the play state before the player is (re)created.
        if (!isEndFrameEnabled() || !isNearlyFinished()) {
            // This is skipped only when the end frame is enabled and isNearlyFinished holds, so
            // the replay and progress state survives into the new play.
            resetPlayState();
        }

        useAltPlayer = !videoConfig.getUrl().startsWith(decrypt_string.decrypt(new int[]{10588, 52, 40, 40, 44})) && !adInfo.isLive();
        // Taken from the config and later passed to every start call, including the deferred one
        // in startPlayback and the one in playFrom.
        paused = videoConfig.isStartPaused();

        // A start position above 0 moves currentPosition and only ever raises maxPosition. With
        // maxPosition 3000, a start of 5000 sets both to 5000, while a start of 2000 leaves
        // maxPosition at 3000.
        if (videoConfig.getStartPosition() > 0) {
            currentPosition = videoConfig.getStartPosition();
            maxPosition = maxPosition > currentPosition ? maxPosition : currentPosition;
        }
        // The controls are reset, sized to the config and attached to the container before any
        // player exists, so the render view can be found below for Lottie ads.
        if (videoController != null) {
            videoController.resetState();
            setFullscreenState(View.GONE);
            videoController.hideCover();
            videoController.setVideoSize(videoConfig.getWidth(), videoConfig.getHeight());
            videoController.attachContainer(container);
        }
        try {
            if (videoPlayer == null) {
                // A Lottie ad draws into the controller's render view. Without that view,
                // playListener receives error 60008 with extra 10005, and the message ends with
                // whether videoController is null.
                if (LottieAdHelper.isLottieAd(adInfo)) {
                    RenderView cl = getRenderView();
                    if (cl == null) {
                        if (playListener != null) {
                            String message = new StringBuilder().append(decrypt_string.decrypt(new int[]{13971, 91272, 92265, 255, 252, 231, 231, 250, 246, 86590,
                                    86957, 90363, 86885, 117151, 250, 193, 246, 253, 247, 246, 225, 197, 250, 246, 228, 96425, 253,
                                    230, 255, 255, 191, 179, 254, 246, 247, 250, 242, 223, 242, 234, 252, 230, 231, 179, 250, 224,
                                    179, 253, 230, 255, 255, 169, 179})).append(videoController == null).toString();
                            VideoError error = new VideoError(60008, 10005, message);
                            playListener.onError(null, error);
                        }
                        Logger.warn(tag, decrypt_string.decrypt(new int[]{26202, 1, 44, 51, 62, 63, 53, 7, 122, 51, 52, 44, 53, 49, 63,
                                122, 20, 59, 46, 51, 44, 63, 12, 51, 62, 63, 53, 25, 53, 52, 46, 40, 53, 54, 54, 63, 40, 121, 42,
                                54, 59, 35, 12, 51, 62, 63, 53, 122, 63, 40, 40, 53, 40, 96, 122, 51, 8, 63, 52, 62, 63, 40, 12, 51,
                                63, 45, 75872, 52, 47, 54, 54}));
                        return false;
                    }
                    VideoInfo bu = LottieAdHelper.getVideoInfo(adInfo);
                    videoPlayer = new LottieVideoPlayer(cl, bu);
                } else {
                    // For non-Lottie, non-live ads, DeviceStatusUtils.getPlayerType supplies the
                    // value that is passed as a string to the chosen player.
                    int videoType = DeviceStatusUtils.getPlayerType(adInfo);
                    if (this.adInfo.isLive()) {
                        // The live player takes the hardware-decoder flag, which is true unless a
                        // subclass overrides useHardwareDecoder, the ad's cache size and the live
                        // player settings.
                        videoPlayer = new LivePlayer(AppContext.getContext(), useHardwareDecoder(), (long) VideoSourceInfo.getCacheSize(this.adInfo), AppContext.getSettings().getLivePlayerConfig());
                    } else {
                        // AltVideoPlayer is chosen only when SdkConfig enables it and the config
                        // asks for player type 1. Every other non-live case gets
                        // DefaultVideoPlayer.
                        if (SdkConfig.isAltPlayerEnabled() && videoConfig.getPlayerType() == 1) {
                            videoPlayer = new AltVideoPlayer(AppContext.getContext(), String.valueOf(videoType));
                        } else {
                            videoPlayer = new DefaultVideoPlayer(String.valueOf(videoType));
                        }
                    }
                }
                // Only a newly created player gets the listener and the observer attached; a
                // reused player keeps the ones it already has.
                videoPlayer.setListener(playListener);
                if (playerObserver != null) {
                    playerObserver.attach(videoPlayer);
                }
            }

            // The start state is cleared before startPlayback, so a later error or completion
            // measures loadDuration from this load.
            onPlayRequested();

            loadDuration = 0L;

            startPlayback(videoConfig);

            return true;
        } catch (Throwable e) {
            Logger.warn(tag, decrypt_string.decrypt(new int[]{37667, 64, 81, 70, 66, 87, 70, 3, 85, 74, 71, 70, 76, 3, 70, 81, 81, 76, 81, 25}) + e.getMessage());
        }

        return false;
    }

    /**
     * Player callbacks. UI changes are posted to handler, while reporting calls such as
     * reportStop, reportError and the player-stats report run directly in the callback. A release
     * removes any posted work that has not yet run.
     */
    VideoPlayer.Listener playListener = new VideoPlayer.Listener() {
        @Override
        public void onCompletion(VideoPlayer player) {
            Logger.debug(decrypt_string.decrypt(new int[]{33629, 31, 60, 46, 56, 11, 52, 57, 56, 50, 30, 50, 51, 41, 47, 50, 49, 49, 56, 47}), decrypt_string.decrypt(new int[]{34941, 52, 43, 20, 25, 24, 18, 45, 17, 28, 4, 24, 15, 62, 28, 17, 17, 31, 28, 30, 22, 93, 18, 19, 62, 18, 16, 13, 17, 24, 9, 20, 18, 19, 71, 93}));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleComplete(false);
                }
            });
            reportStop(4);
        }

        @Override
        public void onRenderStart(VideoPlayer player, long position) {
            Logger.debug(decrypt_string.decrypt(new int[]{15040, 130, 161, 179, 165, 150, 169, 164, 165, 175, 131, 175, 174, 180, 178, 175, 172, 172, 165, 178}), decrypt_string.decrypt(new int[]{29927, 174, 177, 142, 131, 130, 136, 183, 139, 134, 158, 130, 149, 164, 134, 139, 139, 133, 134, 132, 140, 199, 136, 137, 181, 130, 137, 131, 130, 149, 180, 147, 134, 149, 147, 221, 199}));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        setFullscreenState(View.VISIBLE);
                        videoController.hideLoading();
                        handler.removeCallbacks(hideControlsTask);
                        endCardShowing = false;
                    }
                    startPlay(position);
                }
            });
            startTimeMillis = System.currentTimeMillis();
            reportPlayDuration();
            if (playStateListener != null) {
                playStateListener.onPlayStart();
            }
        }

        @Override
        public void onPaused(VideoPlayer player) {

            Logger.debug(decrypt_string.decrypt(new int[]{20651, 233, 202, 216, 206, 253, 194, 207, 206, 196, 232, 196, 197, 223, 217, 196, 199, 199, 206, 217}), decrypt_string.decrypt(new int[]{9539, 10, 21, 42, 39, 38, 44, 19, 47, 34, 58, 38, 49, 0, 34, 47, 47, 33, 34, 32, 40, 99, 44, 45, 19, 49, 38, 51, 34, 49, 38, 39, 121, 99}));

            handler.post(new Runnable() {
                @Override
                public void run() {

                    handler.removeCallbacks(hideControlsTask);

                    if (videoController != null) {
                        setFullscreenState(View.VISIBLE);
                        videoController.hideLoading();
                    }
                }
            });
        }

        @Override
        public void onError(VideoPlayer player, VideoError error) {

            if (error == null) {
                return;
            }

            String logMessage = decrypt_string.decrypt(new int[]{9544, 1, 30, 33, 44, 45, 39, 24, 36, 41, 49, 45, 58, 11, 41, 36, 36, 42, 41, 43, 35, 104, 62, 33, 44, 45, 39, 23, 56, 33, 56, 23, 42, 33, 47, 23, 45, 58, 58, 39, 58, 104, 39, 38, 13, 58, 58, 39, 58, 114, 104, 43, 39, 44, 45, 114}) + error.getCode() + decrypt_string.decrypt(new int[]{30634, 138, 199, 217, 205, 144}) + error.getMessage();

            Logger.debug(decrypt_string.decrypt(new int[]{50334, 220, 255, 237, 251, 200, 247, 250, 251, 241, 221, 241, 240, 234, 236, 241, 242, 242, 251, 236}), logMessage);

            handler.post(new Runnable() {
                @Override
                public void run() {

                    int code = error.getCode();

                    // Example: a new player is current, and an earlier DefaultVideoPlayer reports
                    // code 308 while its response code is 200. Only a warning is logged;
                    // onPlayError and the listeners are not called, although reportError still
                    // runs after the post.
                    if (code == 308) {
                        VideoPlayer current = BaseVideoController.this.videoPlayer;
                        // An error from a player other than the current one is ignored when it still answered normally.
                        if (current != null && current != player && player instanceof DefaultVideoPlayer) {
                            int altCode = ((DefaultVideoPlayer) player).getResponseCode();

                            if (altCode == 200 || altCode == 203) {
                                String altError = decrypt_string.decrypt(new int[]{28119, 190, 176, 185, 184, 165, 178, 247, 178, 165, 165, 184, 165, 148, 184, 179, 178, 237}) + code + decrypt_string.decrypt(new int[]{11793, 49, 98, 101, 112, 101, 116, 43}) + altCode;
                                Logger.warn(decrypt_string.decrypt(new int[]{54604, 14, 45, 63, 41, 26, 37, 40, 41, 35, 15, 35, 34, 56, 62, 35, 32, 32, 41, 62}), altError);
                                return;
                            }
                        }
                    }

                    // The error's extra value is passed to onPlayError as its second argument.
                    int type = error.getExtra();
                    String errMsg = error.getMessage();
                    onPlayError(code, type, errMsg);

                    handler.removeCallbacks(hideControlsTask);

                    if (videoController != null) {
                        setFullscreenState(View.VISIBLE);
                        videoController.hideLoading();
                    }

                    if (statusListener != null) {
                        // loadDuration is 0 unless a completion measured it earlier in this play.
                        // The percent is currentPosition over duration.
                        statusListener.onError(loadDuration, VideoUtils.getPercent(currentPosition, duration));
                    }

                    if (playStateListener != null) {
                        playStateListener.onError(code, error.getMessage());
                    }
                }
            });

            int code = error.getCode();
            String errMsg = error.getMessage();
            reportError(code, errMsg);
        }

        @Override
        public void onPrepared(VideoPlayer player, boolean z) {
            Logger.debug(decrypt_string.decrypt(new int[]{29495, 117, 86, 68, 82, 97, 94, 83, 82, 88, 116, 88, 89, 67, 69, 88, 91, 91, 82, 69}), decrypt_string.decrypt(new int[]{58148, 109, 114, 77, 64, 65, 75, 116, 72, 69, 93, 65, 86, 103, 69, 72, 72, 70, 69, 71, 79, 4, 75, 74, 119, 65, 65, 79, 103, 75, 73, 84, 72, 65, 80, 77, 75, 74, 30, 4}));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(hideControlsTask);
                    if (videoController != null) {
                        setFullscreenState(View.VISIBLE);
                        videoController.hideLoading();
                    }
                }
            });
        }

        @Override
        public void onStopped(VideoPlayer player) {
            Logger.debug(decrypt_string.decrypt(new int[]{47333, 167, 132, 150, 128, 179, 140, 129, 128, 138, 166, 138, 139, 145, 151, 138, 137, 137, 128, 151}), decrypt_string.decrypt(new int[]{41181, 148, 139, 180, 185, 184, 178, 141, 177, 188, 164, 184, 175, 158, 188, 177, 177, 191, 188, 190, 182, 253, 178, 179, 143, 184, 177, 184, 188, 174, 184, 231, 253}));

        }

        @Override
        public void onVideoSizeChanged(VideoPlayer player, int width, int height) {
            Logger.debug(decrypt_string.decrypt(new int[]{62926, 140, 175, 189, 171, 152, 167, 170, 171, 161, 141, 161, 160, 186, 188, 161, 162, 162, 171, 188}), decrypt_string.decrypt(new int[]{48391, 78, 81, 110, 99, 98, 104, 87, 107, 102, 126, 98, 117, 68, 102, 107, 107, 101, 102, 100, 108, 39, 104, 105, 81, 110, 99, 98, 104, 84, 110, 125, 98, 68, 111, 102, 105, 96, 98, 99, 61, 39}));
            videoWidth = width;
            videoHeight = height;
            refreshLayout();
        }

        @Override
        public void onBufferingStart(VideoPlayer player, int i2, int i3, int i4) {
            Logger.debug(decrypt_string.decrypt(new int[]{19884, 238, 205, 223, 201, 250, 197, 200, 201, 195, 239, 195, 194, 216, 222, 195, 192, 192, 201, 222}), decrypt_string.decrypt(new int[]{9311, 22, 9, 54, 59, 58, 48, 15, 51, 62, 38, 58, 45, 28, 62, 51, 51, 61, 62, 60, 52, 127, 48, 49, 29, 42, 57, 57, 58, 45, 12, 43, 62, 45, 43, 101, 127}));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        setFullscreenState(View.GONE);
                        videoController.showLoading();
                        scheduleBufferingTimeout();
                        endCardShowing = true;
                    }
                }
            });
        }

        @Override
        public void onBufferingEnd(VideoPlayer player, int i2) {
            Logger.debug(decrypt_string.decrypt(new int[]{52053, 23, 52, 38, 48, 3, 60, 49, 48, 58, 22, 58, 59, 33, 39, 58, 57, 57, 48, 39}), decrypt_string.decrypt(new int[]{10575, 6, 25, 38, 43, 42, 32, 31, 35, 46, 54, 42, 61, 12, 46, 35, 35, 45, 46, 44, 36, 111, 32, 33, 13, 58, 41, 41, 42, 61, 10, 33, 43, 117, 111}));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        setFullscreenState(View.VISIBLE);
                        videoController.hideLoading();
                        handler.removeCallbacks(hideControlsTask);
                        endCardShowing = false;

                    }
                }
            });
        }

        @Override
        public void onBufferingUpdate(VideoPlayer player, int i2) {
            Logger.debug(decrypt_string.decrypt(new int[]{34338, 96, 67, 81, 71, 116, 75, 70, 71, 77, 97, 77, 76, 86, 80, 77, 78, 78, 71, 80}), decrypt_string.decrypt(new int[]{18473, 96, 127, 64, 77, 76, 70, 121, 69, 72, 80, 76, 91, 106, 72, 69, 69, 75, 72, 74, 66, 9, 70, 71, 107, 92, 79, 79, 76, 91, 64, 71, 78, 124, 89, 77, 72, 93, 76, 19, 9}));
        }

        @Override
        public void onProgressUpdate(VideoPlayer player, long position, long total) {
            if (Math.abs(position - currentPosition) < 50) {
                return;
            }

            Object[] os = {decrypt_string.decrypt(new int[]{61567, 54, 41, 22, 27, 26, 16, 47, 19, 30, 6, 26, 13, 60, 30, 19, 19, 29, 30, 28, 20, 95, 16, 17, 47, 19, 30, 6, 47, 16, 12, 22, 11, 22, 16, 17, 42, 15, 27, 30, 11, 26, 69, 95, 28, 10, 13, 13, 26, 17, 11, 95, 66, 95}), position,
                    decrypt_string.decrypt(new int[]{4755, 168, 179, 247, 230, 225, 242, 231, 250, 252, 253, 174}), total};
            Logger.info(decrypt_string.decrypt(new int[]{20380, 222, 253, 239, 249, 202, 245, 248, 249, 243, 223, 243, 242, 232, 238, 243, 240, 240, 249, 238}), os);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        progressListener.onProgressUpdate(position, total);
                    }
                    updatePlayProgress(position, total);

                    // Videos longer than 60 seconds are finished once 60 seconds have been played.
                    if (adInfo.getImageMode() == 2 && total > 60000 && position >= 60000 && !seekSkipEnabled) {
                        // Setting the flag first keeps later queued updates from stopping and
                        // completing the video again. This branch applies only to image mode 2
                        // when seekSkipEnabled is false.
                        seekSkipEnabled = true;
                        player.stop();
                        handleComplete(false);
                    }
                }
            });
        }

        @Override
        public void onPlayerStats(VideoPlayer player, JSONObject jSONObject, String str) {
            if (AdSdkManager.getInstance().isDebugMode()) {
                String fromKey = decrypt_string.decrypt(new int[]{38687, 108, 107, 126, 109, 107});
                String toKey = decrypt_string.decrypt(new int[]{16813, 203, 196, 223, 222, 217, 242, 203, 223, 204, 192, 200, 242, 223, 200, 195, 201, 200, 223, 242, 200, 195, 201});
                String message = decrypt_string.decrypt(new int[]{8363, 216, 223, 202, 217, 223, 145, 139})
                        + jSONObject.optString(fromKey)
                        + decrypt_string.decrypt(new int[]{10152, 162, 219, 204, 195, 247, 204, 198, 219, 247, 201, 198, 201, 196, 209, 219, 193, 219, 247, 205, 198, 204, 146, 136})
                        + jSONObject.optString(decrypt_string.decrypt(new int[]{6414, 125, 106, 101, 81, 106, 96, 125, 81, 111, 96, 111, 98, 119, 125, 103, 125, 81, 107, 96, 106}))
                        + decrypt_string.decrypt(new int[]{44083, 57, 67, 95, 82, 74, 86, 65, 108, 87, 93, 64, 108, 82, 93, 82, 95, 74, 64, 90, 64, 108, 86, 93, 87, 9, 19})
                        + jSONObject.optString(decrypt_string.decrypt(new int[]{24542, 174, 178, 191, 167, 187, 172, 129, 186, 176, 173, 129, 191, 176, 191, 178, 167, 173, 183, 173, 129, 187, 176, 186}))
                        + decrypt_string.decrypt(new int[]{17737, 67, 61, 42, 57, 22, 42, 38, 39, 39, 44, 42, 61, 22, 44, 39, 45, 115, 105})
                        + jSONObject.optString(decrypt_string.decrypt(new int[]{42017, 85, 66, 81, 126, 66, 78, 79, 79, 68, 66, 85, 126, 68, 79, 69}))
                        + decrypt_string.decrypt(new int[]{36466, 120, 6, 17, 2, 45, 20, 27, 0, 1, 6, 45, 2, 19, 17, 25, 19, 21, 23, 45, 23, 28, 22, 72, 82})
                        + jSONObject.optString(decrypt_string.decrypt(new int[]{7289, 13, 26, 9, 38, 31, 16, 11, 10, 13, 38, 9, 24, 26, 18, 24, 30, 28, 38, 28, 23, 29}))
                        + decrypt_string.decrypt(new int[]{6654, 244, 152, 151, 140, 141, 138, 161, 136, 151, 154, 155, 145, 161, 142, 159, 157, 149, 159, 153, 155, 161, 155, 144, 154, 196, 222})
                        + jSONObject.optString(decrypt_string.decrypt(new int[]{28425, 111, 96, 123, 122, 125, 86, 127, 96, 109, 108, 102, 86, 121, 104, 106, 98, 104, 110, 108, 86, 108, 103, 109}))
                        + decrypt_string.decrypt(new int[]{57455, 101, 9, 6, 29, 28, 27, 48, 9, 29, 14, 2, 10, 48, 25, 6, 11, 10, 0, 48, 11, 10, 12, 0, 11, 10, 48, 10, 1, 11, 85, 79})
                        + jSONObject.optString(decrypt_string.decrypt(new int[]{55221, 211, 220, 199, 198, 193, 234, 211, 199, 212, 216, 208, 234, 195, 220, 209, 208, 218, 234, 209, 208, 214, 218, 209, 208, 234, 208, 219, 209}))
                        + decrypt_string.decrypt(new int[]{49976, 50, 94, 81, 74, 75, 76, 103, 94, 74, 89, 85, 93, 103, 74, 93, 86, 92, 93, 74, 103, 93, 86, 92, 2, 24})
                        + jSONObject.optString(toKey);
                String tag = decrypt_string.decrypt(new int[]{40132, 168, 173, 178, 161, 148, 168, 165, 189, 161, 182, 137, 171, 170, 173, 176, 171, 182});
                Logger.info(tag, message);

                Logger.info(tag, decrypt_string.decrypt(new int[]{45437, 27, 20, 15, 14, 9, 27, 15, 28, 16, 24, 47, 24, 19, 25, 24, 15, 93, 30, 18, 14, 9, 85, 16, 14, 84, 71, 93}) + (jSONObject.optLong(toKey) - jSONObject.optLong(fromKey)));
            }
            EventReporter.reportPlayerStats(contextRef.get(), adInfo, adTag, decrypt_string.decrypt(new int[]{39473, 65, 80, 95, 86, 93, 84, 110, 93, 88, 71, 84, 110, 66, 85, 90, 110, 92, 94, 95, 88, 69, 94, 67}), jSONObject);

        }

        @Override
        public void onSeekComplete(VideoPlayer player) {
        }

        @Override
        public void onReleased(VideoPlayer player) {

        }
    };

    /**
     * Holds the int last seen by onNetworkChanged. It is seeded in the constructor from
     * NetworkUtils.getNetworkType, and a change in this value is what triggers the network
     * handling.
     */
    private int screenOrientation = 1;

    /**
     * Forwards the int argument of the monitor callback to onNetworkChanged and ignores the intent
     * and the boolean.
     */
    private final RingerModeMonitor.Listener orientationListener = new RingerModeMonitor.Listener() {
        @Override
        public void onChanged(Context context, Intent intent, boolean z, int i2) {
            onNetworkChanged(context, i2);
        }
    };

    private boolean hasReportedPlay = false;
    /**
     * Highest value returned by computeTotalProgress. isNearlyFinished compares it with the video
     * duration.
     */
    private long lastProgress = 0L;
    /**
     * Starts false. handleComplete sets it to true only for a completion from the player.
     * checkEndFrame requires it and sets it back to false before posting an end-frame completion,
     * so each player completion arms at most one end-frame completion.
     */
    private AtomicBoolean playReady = new AtomicBoolean(false);

    /**
     * A null adInfo counts as fully loaded. Otherwise only a play percent of exactly 100.0 does;
     * any other value, such as 99.5, returns false.
     */
    protected boolean isFullyLoaded() {
        if (adInfo == null) {
            return true;
        }
        return !(adInfo.getPlayPercent() != 100.0F);
    }

    /**
     * Fits the video inside the container with its ratio kept. Example: a 1280x720 video in a
     * 1080x1920 container gives 1.185 > 0.375, so the width stays 1080 and the height becomes 720
     * × 1080/1280 = 607. A 720x1280 video in a 1080x1080 container instead keeps the height of
     * 1080 and gets a width of 607.
     */
    private void fitInContainer(int i2, int i3) {
        try {
            if (getRenderView() == null || videoPlayer == null || container == null) {
                return;
            }

            int width = container.getWidth();
            int height = container.getHeight();

            float sourceWidth = i2;
            float sourceHeight = i3;
            float targetWidth = width;
            float targetHeight = height;

            // Keep the container height and scale the width, or keep the width and scale the height.
            if (sourceWidth / (targetWidth * 1.0F) <= sourceHeight / (targetHeight * 1.0F)) {
                targetWidth = sourceWidth * (targetHeight / (sourceHeight * 1.0F));
            } else {
                targetHeight = sourceHeight * (targetWidth / (sourceWidth * 1.0F));
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) targetWidth, (int) targetHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            if (getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(layoutParams);
            }
        } catch (Throwable e) {
            Logger.debug(decrypt_string.decrypt(new int[]{21382, 229, 238, 231, 232, 225, 227, 208, 239, 226, 227, 233, 213, 239, 252, 227}), decrypt_string.decrypt(new int[]{6537, 234, 225, 232, 231, 238, 236, 223, 224, 237, 236, 230, 218, 224, 243, 236, 218, 252, 249, 249, 230, 251, 253, 192, 231, 253, 236, 251, 232, 234, 253, 224, 230, 231, 169, 236, 251, 251, 230, 251}), e);

        }
    }

    /**
     * Returns true when the context, render view, player or adInfo is missing. It also returns
     * true when the ad has image info or live info, or uses render type 1; fitScreenWithRatio then
     * leaves the layout unchanged.
     */
    private boolean isInvalidState() throws Throwable {
        return contextRef == null ||
                contextRef.get() == null ||
                getRenderView() == null ||
                videoPlayer == null ||
                adInfo == null ||
                adInfo.getImageInfo() != null ||
                adInfo.getLiveInfo() != null ||
                adInfo.getRenderType() == 1;
    }

    /**
     * For a vertical ad (orientation 1), the screen width is kept and the height is scaled.
     * Example: screen 1080x2340 and video 720x1280 give 1080x1920. A landscape video in a vertical
     * ad, or a portrait video in any other ad, is handed to applyScaledSize instead.
     */
    private void fitScreenByOrientation(int i2, int i3) {
        try {
            if (contextRef == null || contextRef.get() == null || getRenderView() == null || videoPlayer == null || adInfo == null) {
                return;
            }
            int[] screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
            boolean isVertical = adInfo.getOrientation() == 1;

            float screenWidth = screenSize[0];
            float screenHeight = screenSize[1];
            float videoWidth = i2;
            float videoHeight = i3;

            float targetWidth = screenWidth;
            float targetHeight = screenHeight;

            if (isVertical) {
                if (videoWidth > videoHeight) {
                    applyScaledSize(targetWidth, targetHeight, videoWidth, videoHeight, true);
                    return;
                }
                targetHeight = videoHeight * targetWidth / videoWidth;
            } else {
                if (videoWidth < videoHeight) {
                    applyScaledSize(targetWidth, targetHeight, videoWidth, videoHeight, false);
                    return;
                }
                targetWidth = videoWidth * targetHeight / videoHeight;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) targetWidth, (int) targetHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            if (getRenderView() != null && container != null) {
                if (getRenderView() instanceof TextureView) {
                    ((TextureView) (getRenderView())).setLayoutParams(layoutParams);
                }
            }
        } catch (Throwable e) {
            Logger.debug(decrypt_string.decrypt(new int[]{59086, 173, 166, 175, 160, 169, 171, 152, 167, 170, 171, 161, 157, 167, 180, 171}), decrypt_string.decrypt(new int[]{65453, 206, 197, 204, 195, 202, 200, 251, 196, 201, 200, 194, 254, 196, 215, 200, 239, 212, 250, 196, 201, 217, 197, 141, 200, 223, 223, 194, 223}), e);

        }
    }

    /**
     * Starts from the full screen size. A vertical ad with a landscape video, or a horizontal ad
     * with a portrait video, goes to applyScaledSize. Otherwise the render view, and the container
     * as well, get the screen size, unless the 9:16 or 16:9 rule below changes one side.
     */
    private void fitScreenWithRatio(int width, int height) {
        String infix = decrypt_string.decrypt(new int[]{5232, 92, 6, 25, 20, 21, 31, 39, 25, 20, 4, 24, 77});
        String tag = decrypt_string.decrypt(new int[]{57997, 238, 229, 236, 227, 234, 232, 219, 228, 233, 232, 226, 222, 228, 247, 232});

        try {
            Logger.debug(tag, decrypt_string.decrypt(new int[]{64188, 223, 212, 221, 210, 219, 217, 234, 213, 216, 217, 211, 239, 213, 198, 217, 156, 207, 200, 221, 206, 200, 146, 146, 146, 146, 146, 146, 146, 209, 241, 221, 200, 217, 206, 213, 221, 208, 241, 217, 200, 221, 146, 219, 217, 200, 253, 216, 239, 208, 211, 200, 148, 149, 129}) + adInfo.getAdaptConfig());

            if (isInvalidState()) {
                return;
            }

            Logger.debug(tag, decrypt_string.decrypt(new int[]{26615, 148, 159, 150, 153, 144, 146, 161, 158, 147, 146, 152, 164, 158, 141, 146, 215, 132, 131, 150, 133, 131, 215, 148, 159, 146, 148, 156, 215, 148, 152, 153, 147, 158, 131, 158, 152, 153, 215, 148, 152, 154, 135, 155, 146, 131, 146, 215, 217, 217, 217, 215, 144, 152, 215, 217, 217}));

            int[] screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
            boolean isVertical = adInfo.getOrientation() == 1;
            boolean scaled = false;

            float targetWidth = screenSize[0];
            float targetHeight = screenSize[1];
            float sourceWidth = width;
            float sourceHeight = height;

            if (isVertical) {
                if (sourceWidth > sourceHeight) {
                    Logger.info(tag, decrypt_string.decrypt(new int[]{6246, 94796, 104202, 90800, 82985, 84787, 92810, 100452, 100651, 72, 72, 72, 72, 72}));
                    applyScaledSize(targetWidth, targetHeight, sourceWidth, sourceHeight, true);
                    return;
                }
            } else if (sourceWidth < sourceHeight) {
                Logger.info(tag, decrypt_string.decrypt(new int[]{44807, 120273, 127816, 73835, 116013, 130130, 122347, 81669, 81482, 41, 41, 41, 41, 41}));
                applyScaledSize(targetWidth, targetHeight, sourceWidth, sourceHeight, false);
                return;
            }

            float videoRatio = sourceWidth / sourceHeight;
            float screenRatio = targetWidth / targetHeight;

            Logger.info(tag, decrypt_string.decrypt(new int[]{21105, 2, 18, 3, 20, 20, 31, 57, 20, 24, 22, 25, 5, 76}) + targetHeight + decrypt_string.decrypt(new int[]{42027, 7, 88, 72, 89, 78, 78, 69, 124, 66, 79, 95, 67, 22}) + targetWidth);
            Logger.info(tag, decrypt_string.decrypt(new int[]{26495, 9, 22, 27, 26, 16, 55, 26, 22, 24, 23, 11, 66}) + sourceHeight + infix + sourceWidth);
            Logger.info(tag, decrypt_string.decrypt(new int[]{5084, 104986, 101197, 84065, 100612, 96264, 240, 170, 181, 184, 185, 179, 143, 191, 189, 176, 185, 225}) + videoRatio + decrypt_string.decrypt(new int[]{59430, 10, 111721, 112243, 111515, 94974, 99314, 8, 85, 69, 84, 67, 67, 72, 117, 69, 71, 74, 67, 27}) + screenRatio + decrypt_string.decrypt(new int[]{32808, 4, 126, 109, 122, 124, 97, 107, 105, 100, 119, 123, 107, 105, 100, 109, 0, 17, 18, 25, 30, 1, 21}) + 0.5625f + decrypt_string.decrypt(new int[]{63700, 248, 156, 155, 134, 157, 142, 155, 154, 128, 149, 152, 139, 135, 151, 149, 152, 145, 252, 229, 226, 238, 237, 253, 244, 233}) + 1.7777778f);

            // A 9:16 or 16:9 video on a screen with a more extreme ratio keeps its ratio.
            if (isVertical) {
                // The ratios are compared with ==, so only exact float matches apply. Example: a
                // 1080x2400 screen gives 0.45, and a 720x1280 video gives exactly 0.5625. The view
                // then becomes 9 × 2400/16 = 1350 wide and 2400 high.
                if (screenRatio < 0.5625f && videoRatio == 0.5625f) {
                    sourceWidth = 9.0f * targetHeight / 16.0f;
                    scaled = true;
                    sourceHeight = targetHeight;
                }
            } else if (screenRatio > 1.7777778f && videoRatio == 1.7777778f) {
                sourceHeight = 9.0f * targetWidth / 16.0f;
                scaled = true;
                sourceWidth = targetWidth;
            }

            Logger.debug(tag, decrypt_string.decrypt(new int[]{6188, 100398, 100705, 85026, 82833, 99060, 124726, 90, 69, 72, 73, 67, 100, 73, 69, 75, 68, 88, 17}) + sourceHeight + infix + sourceWidth);

            if (scaled) {
                targetWidth = sourceWidth;
                targetHeight = sourceHeight;
            } else {
                Logger.debug(tag, decrypt_string.decrypt(new int[]{24081, 49, 66142, 65604, 79301, 70042, 68253,
                        120791, 116352, 79301, 70042, 76009, 68125, 106781, 69876, 69083, 69479, 69831, 81620,
                        69540, 118508, 81176, 77686, 66142, 65604, 66988, 115913, 80572, 80687, 106781, 103,
                        120, 117, 116, 126, 89, 116, 120, 118, 121, 101, 44}) + targetHeight + decrypt_string.decrypt(new int[]{5792, 125356, 214, 201, 196, 197, 207, 247, 201, 196, 212, 200, 157}) + targetWidth);
            }

            int layoutWidth = (int) targetWidth;
            int layoutHeight = (int) targetHeight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The container is resized to the same size as the render view, and only when the
            // render view is a TextureView. Other render views leave both unchanged.
            if (getRenderView() != null && getRenderView() instanceof TextureView) {
                ((TextureView) (getRenderView())).setLayoutParams(layoutParams);
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                if (containerParams != null) {
                    containerParams.height = layoutHeight;
                    containerParams.width = layoutWidth;
                    container.setLayoutParams(containerParams);
                }
            }

            Logger.info(tag, decrypt_string.decrypt(new int[]{5108, 151, 156, 149, 154, 147, 145, 162, 157, 144, 145, 155, 167, 157, 142, 145, 212, 218, 218, 218, 218, 212, 151, 155, 153, 132, 152, 145, 128, 145, 212, 218, 218, 218, 212, 145, 154, 144, 212, 213, 213, 213}));
        } catch (Throwable e) {
            Logger.debug(tag, decrypt_string.decrypt(new int[]{64693, 214, 221, 212, 219, 210, 208, 230, 220, 207, 208, 149, 208, 199, 199, 218, 199}), e);
        }
    }

    /**
     * Uses the ad's orientation to decide which screen side applyScaledSize keeps. This method
     * itself only checks prerequisites and logs.
     */
    private void fitScreen(int width, int height) {
        String tag = decrypt_string.decrypt(new int[]{25637, 70, 77, 68, 75, 66, 64, 115, 76, 65, 64, 74, 118, 76, 95, 64});
        try {
            if (contextRef == null || contextRef.get() == null || getRenderView() == null || videoPlayer == null || adInfo == null) {
                return;
            }
            boolean isVertical = adInfo.getOrientation() == 1;
            int[] screenDimensions = ScreenUtils.getScreenSize(AppContext.getContext());
            applyScaledSize(screenDimensions[0], screenDimensions[1], width, height, isVertical);

            Logger.info(tag, decrypt_string.decrypt(new int[]{37706, 41, 34, 43, 36, 45, 47, 25, 35, 48, 47, 119, 47, 36, 46}));
        } catch (Throwable e) {
            Logger.error(tag, decrypt_string.decrypt(new int[]{60075, 200, 195, 202, 197, 204, 206, 248, 194, 209, 206, 139, 206, 217, 217, 196, 217}), e);
        }
    }

    /**
     * Keeps one screen side and scales the other by the video ratio. A vertical ad handles only
     * videos that are at least as wide as tall: a 1280x720 video on a 1080-wide screen becomes
     * 1080x607. Other ads handle only videos at most as wide as tall: a 720x1280 video on a
     * 1080-high screen becomes 607x1080. Any other shape returns without a change.
     */
    private void applyScaledSize(float screenWidth, float screenHeight, float videoWidth, float videoHeight, boolean isVertical) {
        String tag = decrypt_string.decrypt(new int[]{54796, 111, 100, 109, 98, 107, 105, 90, 101, 104, 105, 99, 95, 101, 118, 105});
        try {
            Logger.info(tag, decrypt_string.decrypt(new int[]{44261, 150, 134, 151, 128, 128, 139, 178, 140, 129, 145, 141, 216}) + screenWidth + decrypt_string.decrypt(new int[]{49277, 81, 14, 30, 15, 24, 24, 19, 53, 24, 20, 26, 21, 9, 64}) + screenHeight);
            Logger.info(tag, decrypt_string.decrypt(new int[]{37051, 205, 210, 223, 222, 212, 243, 222, 210, 220, 211, 207, 134}) + videoHeight + decrypt_string.decrypt(new int[]{37815, 155, 193, 222, 211, 210, 216, 224, 222, 211, 195, 223, 138}) + videoWidth);

            // A size of zero or below from the player falls back to the size stored with the ad.
            // If that is not positive either, the layout stays as it is.
            if (videoWidth <= 0 || videoHeight <= 0) {
                videoWidth = VideoSourceInfo.getVideoWidth(adInfo);
                videoHeight = VideoSourceInfo.getVideoHeight(adInfo);
            }

            if (videoHeight <= 0 || videoWidth <= 0) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams;

            if (isVertical) {
                if (videoWidth < videoHeight) {
                    return;
                }
                Logger.info(tag, decrypt_string.decrypt(new int[]{5160, 93950, 84071, 97801, 84775, 88611, 96033, 105966, 101561, 85909, 84622, 106377, 94143, 94486, 85263, 82981, 94552, 82964}));

                layoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) (videoHeight * screenWidth / videoWidth));
            } else {
                if (videoWidth > videoHeight) {
                    return;
                }
                Logger.info(tag, decrypt_string.decrypt(new int[]{29318, 71852, 77513, 71847, 77193, 81037, 70031, 129856, 125463, 125022, 76832, 129319, 67857, 71608, 76705, 74379, 71670, 74426}));

                layoutParams = new RelativeLayout.LayoutParams((int) (videoWidth * screenHeight / videoHeight), (int) screenHeight);
            }

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getRenderView() != null && getRenderView() instanceof TextureView) {
                ((TextureView) (getRenderView())).setLayoutParams(layoutParams);
            }

            // Set after the params are built, even when the render view is not a TextureView and
            // so received nothing.
            layoutApplied = true;
        } catch (Throwable e) {
            Logger.error(tag, decrypt_string.decrypt(new int[]{38929, 114, 121, 112, 127, 118, 116, 66, 120, 107, 116, 49, 116, 99, 99, 126, 99}), e);
        }
    }

    public boolean isLayoutApplied() {
        return layoutApplied;
    }

    @Override
    public void onPlayPauseClick(VideoRenderer videoRenderer, View view) {

        if (videoPlayer != null && canOperate()) {
            if (videoPlayer.isPlaying()) {
                pause();
                videoController.setPlayingState(true, false);
                videoController.refreshControls();
            } else if (!videoPlayer.isPaused()) {
                if (videoController != null) {
                    videoController.attachContainer(container);
                }
                playFrom(currentPosition);
                if (videoController != null) {
                    videoController.setPlayingState(false, false);
                }
            } else {
                resume();
                if (videoController != null) {
                    videoController.setPlayingState(false, false);
                }
            }

        }
    }

    @Override
    public void onSeekTo(VideoRenderer videoRenderer, int i2) {
        if (videoPlayer == null) {
            return;
        }

        seekTo(seekPosition, canSeekTo(i2));
    }

    @Override
    public void onSeekStart(VideoRenderer videoRenderer, int i2) {

        if (videoController != null) {
            videoController.refreshControls();
        }
    }

    @Override
    public void onProgressChanged(VideoRenderer videoRenderer, int i2, boolean z) {
        if (!canOperate()) {
            return;
        }
        long progress = (long) (i2 * duration * 1.0f / 100);

        if (duration > 0) {
            seekPosition = (int) progress;
        } else {
            seekPosition = 0;
        }
        if (videoController != null) {
            videoController.setSeekPosition(seekPosition);
        }
    }

    /**
     * Used only when canSeek allows the seek. It shows the control layer but hides the controls,
     * the seek bar and the cover while the player seeks.
     */
    private void showSeekingState() {
        if (videoController != null) {
            videoController.setControlsVisibility(View.VISIBLE);
            videoController.setSeekState(false, false);
            videoController.setSeekBarVisible(false);
            videoController.hideControls();
            setFullscreenState(View.GONE);
            videoController.hideCover();

        }
    }

    /**
     * Runs on the handler for each accepted progress update. The bar shows the real percentage
     * only while the first play can neither be replayed nor has been; otherwise it shows 100. The
     * end-frame check follows, and listener exceptions are caught so progress handling continues.
     */
    private void updatePlayProgress(long position, long total) {
        currentPosition = position;
        duration = total;
        videoController.updateProgress(position, total);

        int percent = VideoUtils.getPercent(position, total);
        if (!hasReplayed() && !canReplay()) {
            videoController.setBufferedPercent(percent);
        } else {
            videoController.setBufferedPercent(100);
        }
        checkEndFrame(position, total);

        try {
            VideoStatusListener listener = this.statusListener;
            if (listener != null) {
                listener.onProgress(position, total);
            }
            PlayStateListener stateListener = this.playStateListener;
            if (stateListener != null) {
                stateListener.onProgress(position, total);
            }
        } catch (Throwable e) {
            Logger.debug(decrypt_string.decrypt(new int[]{63404, 238, 205, 223, 201, 250, 197, 200, 201, 195, 239, 195, 194, 216, 222, 195, 192, 192, 201, 222}), decrypt_string.decrypt(new int[]{8725, 122, 123, 69, 103, 122, 114, 103, 112, 102, 102, 64, 101, 113, 116, 97, 112, 53, 112, 103, 103, 122, 103, 47, 53}), e);

        }
    }

    public boolean isPlayReady() {
        return this.playReady.get();
    }

    /**
     * Fires early completion at the end-frame offset. Example: offset 15000 and total 30000 accept
     * position 14850, which is at least 14800 and 15150 from the end. Position 29900 fails because
     * it is only 100 from the end. computeTotalProgress runs on every call, whichever way the
     * check goes.
     */
    private void checkEndFrame(long position, long total) {
        if (isEndFrameEnabled()) {
            int p = adInfo.getEndFrameStyle();
            if (isEndFrameStyle(p)) {
                long offset = getEndFrameOffset();
                // Near the end frame position the video is finished and the end frame is shown.
                if (shouldShowEndFrame() && position >= offset - 200 && playReady.get() && Math.abs(position - total) > 200) {
                    Logger.info(decrypt_string.decrypt(new int[]{18646, 190, 186, 162}), decrypt_string.decrypt(new int[]{58562, 177, 182, 163, 176, 182, 226}) + position);
                    playReady.set(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleComplete(true);
                            // Style 8 also shows the end frame after completion.
                            // updateCompleteState skips resetPlayState for this style.
                            if (p == 8) {
                                getEndFrame().show();
                            }
                        }
                    });
                }
            }
        }
        computeTotalProgress(position);
    }

    /**
     * z is true for a completion triggered by the end frame and false for one from the player.
     * This runs on the first completion, and later only when the video has been replayed or can
     * still replay. With the end frame enabled, only z true calls onPlayFinished; z false only
     * moves the progress to the end.
     */
    private void updateCompleteState(boolean z) {
        if (!isFirstLoaded || hasReplayed() || canReplay()) {
            isFirstLoaded = true;
            if (isEndFrameEnabled() && adInfo != null) {
                if (z) {
                    onPlayFinished();
                    if (adInfo.getEndFrameStyle() != 8) {
                        resetPlayState();
                    }

                } else {
                    updatePlayProgress(duration, duration);
                    currentPosition = duration;
                    maxPosition = currentPosition;
                }

            } else {
                updatePlayProgress(duration, duration);
                currentPosition = duration;
                maxPosition = currentPosition;
                onPlayFinished();
            }
        }
    }

    /**
     * With the end frame enabled, only completions triggered by the end frame reach onComplete.
     * Without it, every completion does.
     */
    private void notifyComplete(boolean z) {
        if (playStateListener != null) {
            if (isEndFrameEnabled()) {
                if (z) {
                    playStateListener.onComplete();
                }
            } else {
                playStateListener.onComplete();
            }
        }
    }

    @Override
    public void onMoreClick(VideoRenderer videoRenderer, View view) {

    }

    /**
     * Runs on the handler. It stops the buffering timeout, shows the status bar for live ads, and
     * measures loadDuration from the last loadStartTime. It then shows the end card if
     * DeviceStatusUtils allows, and the replay view otherwise. The completion state is updated
     * before the listeners are told.
     */
    protected void handleComplete(boolean z) {
        if (!canOperate()) {
            return;
        }
        if (videoController == null) {
            return;
        }

        handler.removeCallbacks(hideControlsTask);

        setFullscreenState(View.VISIBLE);

        videoController.hideLoading();
        loadDuration = System.currentTimeMillis() - loadStartTime;

        videoController.setCompleted(true);

        if (DeviceStatusUtils.shouldShowEndCard(adInfo)) {
            videoController.showEndCard(adInfo, contextRef, true);
        } else {
            videoController.showReplayView();
        }

        updateCompleteState(z);

        // Only a completion from the player arms playReady, so checkEndFrame can fire at most once
        // after each natural completion.
        if (!z) {
            this.playReady.set(true);
        }

        VideoStatusListener listener = this.statusListener;
        if (listener != null) {
            listener.onComplete(loadDuration, VideoUtils.getPercent(currentPosition, duration));
        }

        notifyComplete(z);
        looping = true;

    }

    @Override
    public void pause() {

        if (videoPlayer != null) {
            videoPlayer.pause();
        }

        if ((!isFirstLoaded || hasReplayed() || canReplay()) && (startRequested || AdStateChecker.isLoopPlay(adInfo))) {
            stopPlayTimer();
        }

    }

    @Override
    public void pauseOnly() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (videoController != null) {
            videoController.resetState();
            videoController.hideNetworkAlert();
            videoController.hideReplayView();
        }

        Object[] os = {decrypt_string.decrypt(new int[]{6905, 139, 156, 138, 140, 148, 156, 175, 144, 157, 156, 150, 195, 217, 217, 148, 176, 138, 170, 140, 139, 159, 152, 154, 156, 175, 152, 149, 144, 157, 217, 196, 217}),
                surfaceReady};
        String tag = decrypt_string.decrypt(new int[]{28438, 84, 119, 101, 115, 64, 127, 114, 115, 121, 85, 121, 120, 98, 100, 121, 122, 122, 115, 100});
        Logger.info(tag, os);
        if (videoPlayer != null) {
            if (videoPlayer.isPaused()) {
                if (!surfaceReady && (eventSink == null || !eventSink.isResumable()) && !LottieAdHelper.isLottieAd(adInfo)) {
                    resumeWith(progressRunnable);
                } else {
                    resumePlayer();
                }
                Logger.info(tag, decrypt_string.decrypt(new int[]{30136, 202, 221, 203, 205, 213, 221, 238, 209, 220, 221, 215, 130, 152, 209, 203, 232, 217, 205, 203, 221, 220, 152, 133, 152, 204, 202, 205, 221, 152, 148, 152, 213, 241, 203, 235, 205, 202, 222, 217, 219, 221, 238, 217, 212, 209, 220, 152, 133, 152}), Boolean.valueOf(surfaceReady));
            } else {
                videoPlayer.start(false, currentPosition, paused);
            }
        }
        if ((!isFirstLoaded || hasReplayed() || canReplay()) && (startRequested || AdStateChecker.isLoopPlay(adInfo))) {
            startPlayTimer();
        }


    }

    /**
     * Same gate as the timer start in resume, so callers can restart the timer without resuming
     * the player.
     */
    public void resumeTimerIfNeeded() {
        if ((!isFirstLoaded || hasReplayed() || canReplay()) && (startRequested || AdStateChecker.isLoopPlay(adInfo))) {
            startPlayTimer();
        }
    }

    /**
     * An unchanged value, or a controller that cannot operate, is ignored. When the value changes
     * and the user has not chosen to continue, handleNetworkChange(2) is posted to the main
     * thread. The new value is stored either way.
     */
    private void onNetworkChanged(Context context, int i2) {
        if (!canOperate()) {
            return;
        }

        if (screenOrientation == i2) {
            return;
        }

        if (!pausedByUser) {
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    handleNetworkChange(2);
                }
            });
        }

        screenOrientation = i2;
    }

    /**
     * Any network type other than 4 or 0 pauses playback, marks completed, clears pausedByUser and
     * shows the alert with the video size; the alert's result is returned. Type 4 clears completed
     * and hides the alert. Type 0 changes nothing. Every path except a shown alert returns true.
     */
    private boolean handleNetworkChange(int scene) {
        int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
        if (networkType != 4 && networkType != 0) {
            pause();
            completed = true;
            pausedByUser = false;
            if (videoController != null && adInfo != null) {
                return videoController.showNetworkAlert(scene, VideoSourceInfo.getVideoSize(adInfo), true);
            }
        } else if (networkType == 4) {
            completed = false;
            if (videoController != null) {
                videoController.hideNetworkAlert();
            }
        }
        return true;
    }

    @Override
    public void onAlertAction(NetworkAlertView.Action action, String str) {
        switch (action) {
            case PAUSE:
                pause();
                break;
            case CLOSE:
                close(true, 3);
                break;
            case CONTINUE:
                resume();
                completed = false;
                pausedByUser = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewTouched(VideoRenderer videoRenderer, View view, boolean z, boolean z2) {
        if (soundOn) {
            pause();
        }

        if (z && !soundOn && !isPlayerReleased()) {
            videoController.setPlayingState(!isPlaying(), false);
            videoController.showOverlay(z2, true, false);
        }

        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoController.refreshControls();

            videoController.hideControls();
        } else {
            videoController.refreshControls();
        }
    }

    @Override
    public void onBackClick(VideoRenderer videoRenderer, View view) {
        if (pendingReplay) {
            setFullscreen(false);
            if (videoController != null) {
                videoController.exitFullscreen(container);
            }
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            reportStop(1);
            close(true, 3);
        }
    }

    @Override
    public void onShareClick(VideoRenderer videoRenderer, View view) {
        onViewClick(videoRenderer, view, false);

    }

    @Override
    public void onCloseClick(VideoRenderer videoRenderer, View view) {
        if (videoController != null) {
            videoController.release();
        }
        reportStop(1);
        close(true, 3);
    }

    @Override
    public void onFullscreenClick(VideoRenderer videoRenderer, View view) {
        toggleFullscreen(videoRenderer, view, false, false);
    }

    public void setOrientation(int n) {
        if (!canOperate()) {
            return;
        }
        // Landscape requests set FLAG_FULLSCREEN and portrait requests clear it; nothing happens
        // without an Activity context.
        final boolean isLandscape = (n == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || n == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        Context context = contextRef.get();
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        try {
            // Exceptions from the orientation request are swallowed, so the fullscreen flag below
            // is still applied.
            activity.setRequestedOrientation(n);
        } catch (Throwable ignored) {
        }
        if (isLandscape) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * setFullscreen runs before the Activity check, so it runs even when the orientation change is
     * then skipped. pendingReplay, as it stands after that call, selects landscape and entering
     * fullscreen, or portrait and leaving it. isQuitFullscreen picks reverse landscape.
     */
    public void toggleFullscreen(VideoRenderer videoRenderer, View view, boolean isQuitFullscreen, boolean triggeredByOrientationChange) {
        if (!canOperate()) {
            return;
        }

        setFullscreen(!pendingReplay);

        if (!(contextRef.get() instanceof Activity)) {
            Logger.info(decrypt_string.decrypt(new int[]{50502, 4, 39, 53, 35, 16, 47, 34, 35, 41, 5, 41, 40, 50, 52, 41, 42, 42, 35, 52}), decrypt_string.decrypt(new int[]{12003, 128, 140, 141, 151, 134, 155, 151, 195, 138, 144, 195, 141, 140, 151, 195, 130, 128, 151, 138, 149, 138, 151, 154, 207, 195, 141, 140, 151, 195, 144, 150, 147, 147, 140, 145, 151, 195, 151, 139, 138, 144, 195, 133, 150, 141, 128, 151, 138, 140, 141, 205}));
            return;
        }

        if (pendingReplay) {
            setOrientation(isQuitFullscreen ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (videoController != null) {
                videoController.enterFullscreen(container);
                videoController.setSeekBarVisible(false);
            }
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (videoController != null) {
                videoController.exitFullscreen(container);
                videoController.setSeekBarVisible(false);
            }
        }

        FullscreenListener listener = this.viewListener != null ? this.viewListener.get() : null;
        if (listener != null) {
            listener.onFullscreenChanged(pendingReplay);
        }
    }

    /**
     * Runs on the handler. Double-style ads, and ads that are not fully loaded, fit inside the
     * container. Fully loaded live ads with orientation 2 keep their layout. Other ads pick a
     * method by scale type: 0 goes to fitScreen, 2 to fitScreenByOrientation, and any other value
     * to fitScreenWithRatio.
     */
    public void refreshLayout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isDoubleStyle = AdConfig2.isDoubleStyle(adInfo);
                if (!isDoubleStyle && isFullyLoaded()) {
                    if (adInfo.isLive() && adInfo.getOrientation() == 2 && isFullyLoaded()) {
                        return;
                    }
                    if (isFullyLoaded()) {
                        if (adInfo != null && adInfo.getScaleType() == 0) {
                            fitScreen(videoWidth, videoHeight);
                        } else if (adInfo != null && adInfo.getScaleType() == 2) {
                            fitScreenByOrientation(videoWidth, videoHeight);
                        } else {
                            fitScreenWithRatio(videoWidth, videoHeight);
                        }
                    } else {
                        fitInContainer(videoWidth, videoHeight);
                    }
                    return;
                }
                fitInContainer(videoWidth, videoHeight);
            }
        });
    }


    @Override
    public void setFullscreenListener(FullscreenListener fVar) {
        viewListener = new WeakReference<>(fVar);
    }

    @Override
    public void playFrom(long progress) {
        currentPosition = Math.max(progress, getEndFrame().getMinPosition());
        maxPosition = Math.max(maxPosition, getMaxPlayedPosition());

        if (videoController != null) {
            videoController.resetState();
        }

        if (videoPlayer != null) {
            videoPlayer.start(false, currentPosition, paused);
            videoPlayer.seekTo(currentPosition);
        }
    }

    @Override
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        if (videoController != null) {
            videoController.release();
        }

        handler.removeCallbacks(hideControlsTask);
        handler.removeCallbacksAndMessages(null);

        statusListener = null;
        playStateListener = null;
    }

    @Override
    public void close(boolean z, int i2) {
        release();
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void restart() {
        if (videoController != null) {
            videoController.hideControls();
            videoController.resetState();
        }
        if (videoController != null) {
            videoController.hideReplayView();
        }
        playFrom(-1L);
    }

    @Override
    public int getPlayerState() {
        return videoPlayer == null ? 0 : videoPlayer.getState();
    }

    /**
     * Scenes 1, 2 and 5 use the seconds-based buffering timeout, and scene 3 uses the per-ad-type
     * one. Only scenes 1 and 2 produce the live duration, stop and error reports.
     */
    protected abstract int getScene();


    @Override
    public void setVideoConfig(VideoConfig videoConfig) {
        eventSink = videoConfig;
    }

    @Override
    public int getMaxPlayPercent() {
        return VideoUtils.getPercent(maxPosition, duration);
    }

    @Override
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    protected Map<String, Object> getExtraPlayParams() {
        Map<String, Object> extraParams = new HashMap<>();
        if (this.extraParams != null) {
            for (Map.Entry<String, Object> entry : this.extraParams.entrySet()) {
                extraParams.put(entry.getKey(), entry.getValue());
            }
        }

        long realTime = startPosition;
        Map<String, Object> rawExtraParams = DeviceStatusUtils.buildVideoParams(realTime, adInfo, getEndFrame());
        for (Map.Entry<String, Object> entry : rawExtraParams.entrySet()) {
            extraParams.put(entry.getKey(), entry.getValue());
        }
        return extraParams;
    }

    @Override
    public void setCanSkip(boolean canSkip) {
    }

    @Override
    public void setVideoStatusListener(VideoStatusListener uVar) {
        statusListener = uVar;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }


    /**
     * onComplete follows the rule in notifyComplete, and onError receives only errors that were
     * not dropped by the code-308 check.
     */
    public interface PlayStateListener {

        void onBufferingTimeout();

        void onComplete();

        void onError(int errorCode, String errorMessage);

        void onProgress(long position, long total);

        void onPlayStart();
    }

    @Override
    public boolean shouldIgnoreController() {
        return false;
    }

    @Override
    public boolean useHardwareDecoder() {
        // Passed to LivePlayer when a live ad creates its player.
        return true;
    }

    @Override
    public void setAdListener(AdEventListener listener) {
    }

    public void onViewClick(VideoRenderer videoRenderer, View view, boolean z) {
    }

    @Override
    public boolean isBuffering() {
        return endCardShowing;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    // True once replayed, unless replayed only once and the played progress is not yet near the end.
    public boolean isNearlyFinished() {
        boolean finished = hasReplayed();
        if (finished && getPlayTimes() < 2) {
            // Example: duration 30000 and one play counted give a limit of 29600; a lastProgress
            // of 29700 returns true and 29500 returns false. From two plays counted on,
            // hasReplayed alone decides.
            long limit = getVideoDuration() - 400L;
            finished = lastProgress >= limit;
        }
        return finished;
    }

    @Override
    public boolean hasReplayed() {
        return this.replayCount.get() > 0;
    }

    public boolean shouldShowEndFrame() {
        if (isEndFrameEnabled()) {
            return isNearlyFinished();
        }
        return hasReplayed();
    }

    // Total progress over all plays; never goes backwards.
    public long computeTotalProgress(final long progress) {
        long videoDuration = getVideoDuration();
        // Example: progress 20000, offset 15000, duration 30000 and one play counted give 35000. A
        // lower result returns the stored lastProgress unchanged.
        long realProgress = progress - getEndFrameOffset() + videoDuration * getPlayTimes();
        long last = this.lastProgress;
        if (realProgress < last) {
            return last;
        }
        lastProgress = realProgress;
        return realProgress;
    }

    public long getTotalProgress() {
        return lastProgress;
    }

    public void reportReplay() {
        if (adInfo != null) {
            String tag = DeviceStatusUtils.getAdTag(adInfo);
            // The extra JSON gets a loop flag for loop ads and the model's play ratio when it is
            // positive. It is then added to the event as a string under one key rather than as a
            // nested object.
            new EventBuilder().setLabel(decrypt_string.decrypt(new int[]{19703, 150, 130, 131, 152, 168, 133, 146, 135, 155, 150, 142})).setTag(tag).setRequestId(adInfo.getRequestId()).setExtra(adInfo.getWebTitle()).report(new EventExtraBuilder() {
                @Override
                public void buildExtra(JSONObject jSONObject) throws JSONException {
                    JSONObject json = new JSONObject();

                    if (AdStateChecker.isLoopPlay(adInfo)) {
                        json.put(decrypt_string.decrypt(new int[]{25095, 110, 116, 88, 102, 114, 99, 110, 104}), 1);
                    }
                    if (eventSink != null) {
                        VideoModel videoModel = eventSink.getVideoModel();
                        if (videoModel != null && videoModel.getPlayRatio() > 0.0) {
                            double ratio = videoModel.getPlayRatio();
                            json.put(decrypt_string.decrypt(new int[]{21303, 68, 67, 86, 69, 67}), ratio);
                        }
                    }

                    String param = json.toString();

                    jSONObject.put(decrypt_string.decrypt(new int[]{42731, 138, 143, 180, 142, 147, 159, 153, 138, 180, 143, 138, 159, 138}), param);
                }
            });
        }
    }

    @Override
    public void replay() {
        if (videoPlayer != null) {
            if (!canReplayAgain()) {
                replayCount.getAndAdd(1);
                reportReplay();
            }
            playCount.getAndAdd(1);
            if (!isEndFrameEnabled()) {
                resetPlayState();
            }
            setReplaying(false);
            videoPlayer.restart();
        }
    }

    public int getPlayTimes() {
        // Loop ads count every replay; other ads count only the replays recorded in replayCount.
        if (AdStateChecker.isLoopPlay(adInfo)) {
            return playCount.get();
        }
        return replayCount.get();
    }

    @Override
    public boolean canReplay() {
        if (!AdStateChecker.isLoopPlay(adInfo)) {
            return super.canReplay();
        }
        double times = VideoSourceInfo.getLoopConfig(adInfo).getMaxTimes();
        return playCount.get() <= times;
    }

    @Override
    public boolean canReplayAgain() {
        if (!AdStateChecker.isLoopPlay(adInfo)) {
            return super.canReplay();
        }
        double times = VideoSourceInfo.getLoopConfig(adInfo).getMaxTimes();
        return playCount.get() < times;
    }

    public boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    public boolean isPlayerReleased() {
        return videoPlayer == null || videoPlayer.isReleased();
    }

    /**
     * Returns null once the context has been collected or no controller exists. Layout methods,
     * and Lottie player creation, then stop.
     */
    private RenderView getRenderView() {
        if (contextRef != null && contextRef.get() != null && videoController != null) {
            return videoController.getRenderView();
        }
        return null;
    }

    /**
     * Marks the config with the ad type and scene 1 before handing it to the player. The actual
     * start waits for the surface. It uses the resolved start position only while currentPosition
     * is 0, and otherwise resumes from currentPosition.
     */
    private void startPlayback(VideoConfig videoConfig) throws Exception {
        if (videoConfig == null) {
            return;
        }
        this.eventSink = videoConfig;
        long position = resolveStartPosition(videoConfig);
        if (videoPlayer != null) {
            if (adInfo != null) {
                videoConfig.setAdType(String.valueOf(DeviceStatusUtils.getAdType(adInfo)));
            }
            videoConfig.setScene(1);
            videoPlayer.setDataSource(videoConfig);
            videoPlayer.setPlayParams(buildPlayerParams());
        }
        loadStartTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(videoConfig.getUrl())) {
            // The cover is hidden and shown again in sequence, so it ends up visible while the
            // surface is prepared.
            videoController.setCoverVisibility(View.GONE);
            videoController.setCoverVisibility(View.VISIBLE);
            runOnSurfaceReady(new Runnable() {
                @Override
                public void run() {
                    loadStartTime = System.currentTimeMillis();
                    videoController.setControlsVisibility(View.VISIBLE);
                    if (videoPlayer != null && currentPosition == 0L) {
                        videoPlayer.start(true, position, paused);
                    } else if (videoPlayer != null) {
                        videoPlayer.start(true, currentPosition, paused);
                    }
                }
            });
        }
    }

    private void seekTo(long j2, boolean z) {
        if (videoPlayer == null) {
            return;
        }
        if (z) {
            showSeekingState();
        }
        videoPlayer.seekTo(j2);

    }

    private boolean canSeekTo(int j2) {
        return videoController.canSeek(j2);
    }

    /**
     * Scenes 1, 2 and 5 multiply the seconds setting by 1000; a setting of 10 gives 10000 ms.
     * Scene 3 uses the per-ad-type setting unscaled. Any other scene posts after 5 ms. A pending
     * timeout is removed first, so only one is ever scheduled.
     */
    protected void scheduleBufferingTimeout() {
        int scene = getScene();
        int delay = 5;
        if (scene != 2 && scene != 1 && scene != 5) {
            if (scene == 3) {
                delay = AppContext.getSettings().getBufferingTimeout(String.valueOf(adType));
            }
        } else {
            delay = AppContext.getSettings().getBufferingTimeoutSeconds() * 1000;
        }

        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, delay);
    }

    /**
     * Only live ads whose context implements StatusBarHost are affected. View.VISIBLE, which is 0,
     * shows the status bar, and any other value hides it.
     */
    protected void setFullscreenState(int visibility) {
        if (contextRef == null) {
            return;
        }
        if (!adInfo.isLive()) {
            return;
        }
        if (contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        if (context != null && context instanceof StatusBarHost) {
            ((StatusBarHost) context).setStatusBarVisible(visibility == 0);
        }
    }

    /**
     * Live ads only. Scenes 1 and 2 each report the time since a timestamp stored under their own
     * key in SharedPrefs, read with a default of 0; other scenes report nothing.
     */
    protected void reportPlayDuration() {
        if (!adInfo.isLive()) {
            return;
        }

        int scene = getScene();

        PreferenceStore stats = SharedPrefs.getStore();

        if (scene == 1) {
            long duration = System.currentTimeMillis() - stats.getLong(decrypt_string.decrypt(new int[]{228, 150, 129, 147, 133, 150, 128, 187, 146, 141, 128, 129, 139, 187, 151, 140, 139, 147, 187, 144, 141, 137, 129}), 0L);
            EventReporter.reportDuration(adInfo, decrypt_string.decrypt(new int[]{39540, 6, 17, 3, 21, 6, 16, 17, 16, 43, 2, 29, 16, 17, 27}), duration);
        } else if (scene == 2) {
            long duration = System.currentTimeMillis() - stats.getLong(decrypt_string.decrypt(new int[]{60487, 33, 50, 43, 43, 24, 49, 46, 35, 34, 40, 24, 52, 47, 40, 48, 24, 51, 46, 42, 34}), 0L);
            EventReporter.reportDuration(adInfo, decrypt_string.decrypt(new int[]{63748, 98, 113, 104, 104, 119, 103, 118, 97, 97, 106, 91, 109, 106, 112, 97, 118, 119, 112, 109, 112, 109, 101, 104, 91, 101, 96}), duration);
        }
    }

    @Override
    public void reportStop(int i2) {
        if (!adInfo.isLive()) {
            return;
        }

        int scene = getScene();
        long elapsed = System.currentTimeMillis() - this.startTimeMillis;
        JSONObject jsonObject = new JSONObject();
        String k = decrypt_string.decrypt(new int[]{6684, 127, 112, 115, 111, 121, 67, 110, 121, 125, 111, 115, 114});
        try {
            jsonObject.putOpt(k, i2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{54655, 29, 10, 25, 25, 26, 13, 32, 28, 16, 10, 17, 11}), getPlayerState());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{36218, 24, 15, 28, 28, 31, 8, 37, 14, 19, 23, 31}), getBufferingCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (scene == 1) {
            EventReporter.reportEvent(adInfo, decrypt_string.decrypt(new int[]{34821, 119, 96, 114, 100, 119, 97, 96, 97, 90, 115, 108, 97, 96, 106}), elapsed, jsonObject);
        } else if (scene == 2) {
            EventReporter.reportEvent(adInfo, decrypt_string.decrypt(new int[]{36769, 199, 212, 205, 205, 210, 194, 211, 196, 196, 207, 254, 200, 207, 213, 196, 211, 210, 213, 200, 213, 200, 192, 205, 254, 192, 197}), elapsed, jsonObject);
        }

        if (adInfo.isLive()) {
            boolean commerce = LiveCommerceManager.getInstance().isCommerceAd(adInfo);

            String tag = decrypt_string.decrypt(new int[]{11937, 213, 206, 195, 210, 197, 202, 254, 205, 200, 215, 196, 210, 197, 202, 254, 205, 200, 215, 196, 254, 214, 200, 207, 197, 206, 214, 254, 197, 212, 211, 192, 213, 200, 206, 207, 254, 215, 147});

            if (commerce) {
                LiveCommerceManager.getInstance().reportDuration(tag, adInfo, elapsed);
            } else {
                LiveMetricsReporter.reportClickMetrics(tag, adInfo, elapsed);
            }
        }
    }

    /**
     * Live ads only. Scenes 1 and 2 report the code and message under their own event names, and
     * other scenes send nothing.
     */
    private void reportError(int code, String message) {
        if (!adInfo.isLive()) {
            return;
        }

        int scene = getScene();
        if (scene == 1) {
            EventReporter.reportError(adInfo, decrypt_string.decrypt(new int[]{51782, 52, 35, 49, 39, 52, 34, 35, 34, 25, 48, 47, 34, 35, 41}), code, message);
        } else if (scene == 2) {
            EventReporter.reportError(adInfo, decrypt_string.decrypt(new int[]{57904, 86, 69, 92, 92, 67, 83, 66, 85, 85, 94, 111, 89, 94, 68, 85, 66, 67, 68, 89, 68, 89, 81, 92, 111, 81, 84}), code, message);
        }
    }
}
