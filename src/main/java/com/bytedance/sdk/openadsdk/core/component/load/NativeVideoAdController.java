/*
 * Controls a native feed ad whose creative may be a video. It builds and caches the player view,
 * or a web view when the ad data carries a certain flag. It passes the player's load and playback
 * events on to a host-supplied playback listener, and reports start, pause, resume, finish, break,
 * preload and error events through a progress tracker that is created once and then reused. The
 * constructor picks an auto-play policy from settings and the network type and stores it on the
 * shared renderer, which getAdView reads later when it configures the player. Views are held only
 * through weak references, and progress updates also drive an optional whole-second countdown
 * capped at 15 or 30 seconds.
 */
package com.bytedance.sdk.openadsdk.core.component.load;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.VideoPanelManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ExtraAdConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.live.EcMallWebView;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.live.util.LiveJsonChecker;
import com.bytedance.sdk.openadsdk.core.log.CrashLogger;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeAdRenderer;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.ln.report.AdEventParams;
import com.bytedance.sdk.openadsdk.ln.stats.AdEventTracker;
import com.bytedance.sdk.openadsdk.feed.nativead.BaseVideoAdController;
import com.bytedance.sdk.openadsdk.api.model.view.AdViewInfo;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.util.AdStateChecker;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.playable.NativeAdEventListener;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.NativeInteractionListener;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.manager.ad.feed.api.MediationNativeManager;
import com.bytedance.sdk.openadsdk.mediation.config.ad.feed.view.MediationViewConfig;
import com.bytedance.sdk.openadsdk.listener.video.callback.progress.VideoProgressListener;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownListener;
import com.bytedance.sdk.openadsdk.listener.video.callback.playback.VideoPlaybackListener;
import com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd;
import com.bykv.vk.openvk.component.video.api.listener.player.VideoAdInteractionListener;
import com.bykv.vk.openvk.component.video.api.listener.player.VideoAdLoadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 原生视频素材控制器
 *
 * <p>负责处理原生广告视频素材的播放和展示，包括视频加载、播放控制、进度回调等功能
 * <p>支持普通视频和draw视频两种播放模式
 * <p>支持视频倒计时功能（Urlkey=1: 15秒, Urlkey=2: 30秒）
 */
public class NativeVideoAdController extends BaseVideoAdController implements VideoFeedAd, VideoAdLoadListener, VideoAdInteractionListener, SyncState.StateHolder {
    /**
     * Container passed to bindAllViews, held weakly so the controller never keeps a detached
     * layout alive; bindGenVideoPanel needs it together with a live video view before it can wire
     * the panel.
     */
    private volatile WeakReference<ViewGroup> containerRef = null;
    // 原生广告渲染器
    private NativeAdRenderer adModel = (NativeAdRenderer) getAdRenderer();
    /**
     * Set by the host; isCountdownEnabled returns false while this is null, so no countdown work
     * happens without a listener.
     */
    private CountdownListener countdownCallback;
    /**
     * Host listener that receives every player callback this class forwards; each forwarding
     * method checks it for null, so events are dropped silently until it is set.
     */
    private VideoPlaybackListener videoCallback;
    /**
     * Built on the first getProgressTracker call that passes canTrackVideo and reused after that,
     * so its startTime survives across calls.
     */
    private VideoProgressListener progressTracker;
    // 视频播放状态同步
    protected SyncState playbackState;
    /**
     * Slot used both for the video panel and, for ad type 5 with a pending auto-play decision, as
     * the source of the auto-play flag.
     */
    AdCacheEntry adSlot;
    // 广告类型和策略ID
    private int policyId;
    /**
     * Chooses the player layout name, the web view mode (9 maps to 6, anything else to 1) and the
     * special auto-play branch for type 5.
     */
    int adType;
    // 视频尺寸
    private int[] videoSize = null;
    /**
     * Becomes true the first time the progress tracker hands out a play URL, and is never reset;
     * isAvailable reports it.
     */
    private boolean playStarted = false;
    /**
     * Weak handle to the player view; once the view is collected, getAdView builds a fresh one
     * instead of reusing it.
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;
    /**
     * Cache for the web view returned on the flagged path, weak like the player reference, so a
     * collected view is simply recreated.
     */
    private WeakReference<View> webViewRef = null;
    /**
     * Last whole-second value sent to countdownCallback; it starts at 0, so a first computed value
     * of 0 is treated as unchanged and not sent.
     */
    private volatile int countdownSeconds;
    /**
     * Latches once 0 has been sent, so later progress or completion events can never send the
     * countdown again.
     */
    private volatile boolean countdownDone;
    /**
     * Handed to the renderer in the constructor so renderer-level clicks and creative clicks both
     * reach the player's handleClick; show events are ignored, and clicks are dropped if the
     * player has been collected.
     */
    private NativeInteractionListener interactionListener = new NativeInteractionListener(null) {
        @Override
        public void onAdClicked(View view, AdViewInfo adInfo) {
            if (videoViewRef == null || videoViewRef.get() == null) {
                return;
            }
            videoViewRef.get().handleClick();
        }

        @Override
        public void onAdShow(AdViewInfo adInfo) {

        }

        @Override
        public void onAdCreativeClick(View view, AdViewInfo adInfo) {
            if (videoViewRef == null || videoViewRef.get() == null) {
                return;
            }
            videoViewRef.get().handleClick();
        }
    };

    public void setVideoView(NativeVideoTsView videoView) {
        // Replaces any earlier player reference without releasing the old view; release only acts
        // on the view held at the time it is called.
        videoViewRef = new WeakReference<>(videoView);
    }

    public NativeVideoTsView getVideoView() {
        // Returns null both before any view exists and after the weakly held view has been
        // collected.
        return videoViewRef != null ? videoViewRef.get() : null;
    }

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    public int getAdType() {
        return adType;
    }

    /**
     * 获取策略配置
     *
     * @return 策略配置
     */
    public int getPolicyId() {
        return policyId;
    }

    /**
     * 检查视频是否可用
     *
     * @return true 如果已经获取过视频播放地址
     */
    @Override
    public boolean isAvailable() {
        // Stays false until getVideoUrl on the progress tracker actually hands out a play URL,
        // which happens only in play mode 1 with a primary video.
        return playStarted;
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param ad       广告数据
     * @param type     广告类型
     * @param adSlot   广告槽位
     */
    NativeVideoAdController(Context context, AdData ad, int type, AdCacheEntry adSlot) {
        // Field initializers run after this super call, so the adModel field, cast from
        // getAdRenderer(), is only usable from this point on; the renderer must be created here
        // and not by a field.
        super(new NativeAdRenderer(context, ad, type, adSlot, true));
        // Registers this controller with the express renderer so work done there can call back
        // into this ad.
        this.adModel.getExpressRenderer().setNativeAd(this);
        this.adType = type;
        this.adSlot = adSlot;
        this.playbackState = new SyncState();
        // policyId must be stored before applyAutoPlayPolicy, and both must run before getAdView,
        // because the player reads the auto-play and mute settings that depend on it.
        this.policyId = DeviceStatusUtils.getAdFlag(ad);
        applyAutoPlayPolicy(this.policyId);
        // Without this the renderer's click paths would not reach the player view.
        this.adModel.setPlayStateListener(interactionListener);
    }

    /**
     * 创建视频View
     *
     * @param isDrawVideo 是否为draw视频（竖向全屏视频）
     * @return 视频播放容器
     */
    public NativeVideoTsView createVideoView(boolean isDrawVideo) {
        NativeVideoTsView videoView;
        // Draw mode uses the full-screen subclass with only context and ad data; the normal path
        // passes the layout name derived from adType plus fixed flags.
        if (isDrawVideo) {
            videoView = new NativeDrawVideoTsView(adModel.getContext(), adModel.getAdModel());
        } else {
            videoView = new NativeVideoTsView(adModel.getContext(), adModel.getAdModel(), false,
                    false, DeviceStatusUtils.getTypeName(adType), false, false);
        }
        // The weak reference is both stored here and shared with the renderer, so the renderer and
        // this class point at the same player.
        this.videoViewRef = new WeakReference<>(videoView);
        adModel.setVideoView(videoViewRef);
        adModel.updateVideoState();
        // Covers the case where bindAllViews ran first: the container is already known, so the
        // panel can be wired as soon as the player exists.
        bindGenVideoPanel();
        return videoView;
    }

    @Override
    public void bindAllViews(ViewGroup container, List<View> clickView, List<View> creativeView, List<View> tipView, List<View> showView, View backupView, NativeInteractionListener interactionListener) {
        // The container is recorded before the panel is bound; if no player exists yet,
        // bindGenVideoPanel returns early and createVideoView completes the wiring later.
        containerRef = new WeakReference<>(container);
        bindGenVideoPanel();
        super.bindAllViews(container, clickView, creativeView, tipView, showView, backupView, interactionListener);
    }

    private void bindGenVideoPanel() {
        // Every missing piece (container, player, panel manager or panel view) ends the method
        // quietly, so it is safe to call in either order and as often as needed.
        if (containerRef == null) {
            return;
        }
        ViewGroup container = containerRef.get();
        if (container == null) {
            return;
        }
        if (videoViewRef == null) {
            return;
        }
        NativeVideoTsView videoView = videoViewRef.get();
        if (videoView == null) {
            return;
        }
        VideoPanelManager videoPanelManager = adModel.getExpressRenderer();
        if (videoPanelManager == null) {
            return;
        }
        UGenVideoPanelView videoPanelView = videoView.getGenVideoPanelView();
        if (videoPanelView == null) {
            return;
        }
        // The panel gets the slot before the manager takes it, and the container is registered on
        // the player last, after the panel is in place.
        videoPanelView.setAdSlot(adSlot);
        videoPanelManager.setVideoPanel(videoPanelView);
        videoView.setRegisterContainer(container);
    }

    private View getOrCreateWebView() {
        // The field is read once into a local so a concurrent reassignment cannot swap the
        // reference between the null check and get().
        WeakReference<View> ref = webViewRef;
        if (ref != null) {
            View webView = ref.get();
            if (webView != null) {
                return webView;
            }
        }
        // Ad type 9 creates the web view in mode 6, every other type in mode 1; the new view is
        // cached weakly for later calls.
        EcMallWebView ecMallWebView = new EcMallWebView(adModel.getContext(), adModel.getAdModel(), adType == 9 ? 6 : 1);
        webViewRef = new WeakReference<>(ecMallWebView);
        return ecMallWebView;
    }

    @Override
    public View getAdView() {
        // Without ad data or a context nothing can be built, so the host receives null.
        if (adModel.getAdModel() == null || adModel.getContext() == null) {
            return null;
        }
        // Ads carrying this flag are always shown in the web view, even if they also have a video.
        if (LiveJsonChecker.hasUgenoFlag(adModel.getAdModel())) {
            return getOrCreateWebView();
        }
        NativeVideoTsView videoView = null;
        // 检查是否需要播放视频素材
        if (canShowVideo()) {
            try {
                // A player that is still alive is returned directly, without the listener setup
                // and initVideo call below, so the first configuration is kept.
                if (videoViewRef != null && videoViewRef.get() != null) {
                    return videoViewRef.get();
                }
                videoView = createVideoView(false);
                videoView.setVideoAdClickListenerTTNativeAd(this);
                // 设置创意点击回调
                videoView.setAdCreativeClickListener(new NativeVideoTsView.AdCreativeClickListener() {
                    @Override
                    public void onCreativeClick(View view, int source) {
                        if (adModel.getExpressRenderer() != null) {
                            adModel.getExpressRenderer().onCreativeClick(view, source);
                        }
                    }
                });

                // Reset on the singleton manager before the new player is wired.
                AdSdkManager.getInstance().setTimestamp(-1L);
                // 设置播放控制器状态回调
                videoView.setControllerStatusCallBack(new NativeVideoTsView.ControllerStatusCallback() {
                    @Override
                    public void onStatusChanged(boolean isPlaying, long duration, long position, long bufferedPosition, boolean isSeeking, boolean isTracking) {
                        if (playbackState != null) {
                            playbackState.visible = isPlaying;
                            playbackState.createTime = duration;
                            playbackState.lastTime = position;
                            playbackState.duration = bufferedPosition;
                            playbackState.loaded = isSeeking;
                            playbackState.active = isTracking;
                        }
                    }
                });

                // 设置视频加载和播放状态监听
                videoView.setVideoAdLoadListener(this);
                videoView.setVideoAdInteractionListener(this);

                // 配置自动播放
                if (5 == adType) {
                    videoView.setIsAutoPlay(adModel.getAutoPlayPending() ? adSlot.isAutoPlay() : adModel.getAutoPlay());
                } else {
                    videoView.setIsAutoPlay(adModel.getAutoPlay());
                }
                // Mute comes from settings keyed by the same policyId used for the auto-play
                // policy.
                videoView.setIsQuiet(AppContext.getSettings().isMuteEnabled(policyId));
                AdHandlerTask handler = adModel.getExpressRenderer().getHandlerTask();
                if (handler != null) {
                    handler.setNativeAd(this);
                }
            } catch (Exception e) {
                videoView = null;
            }
        }

        // Records the ad, type and policy on the crash logger before the player is initialized, so
        // a crash inside initVideo carries this context.
        CrashLogger.getInstance().setAdInfo(adModel.getAdModel()).setVersionCode(adType).setErrorCode(policyId);
        // A newly created player is returned only if initVideo succeeds; a failed start also
        // returns null.
        if (canShowVideo() && videoView != null && videoView.initVideo(0L, true, false)) {
            return videoView;
        }
        return null;
    }

    /**
     * 检查是否需要播放视频素材
     *
     * @return true 如果需要播放视频
     */
    boolean canShowVideo() {
        // The single test for a video creative; getAdView checks it twice, around creation and
        // again before returning the view.
        return AdData.hasVideo(adModel.getAdModel());
    }

    private int[] loadVideoSize() {
        // Sources are tried in a fixed order: the extra-config size for result code 166, then the
        // secondary video for template 1 with banner style 1, then the primary video.
        if (adModel.getAdModel() != null) {
            if (adModel.getAdModel().getResultCode() == 166 && ExtraAdConfig.isEnabled(adModel.getAdModel())) {
                int height = ExtraAdConfig.getVersion(adModel.getAdModel());
                // Width is taken from getLevel and height from getVersion, matching the index
                // order read by getVideoWidth and getVideoHeight.
                return new int[]{ExtraAdConfig.getLevel(adModel.getAdModel()), height};
            }

            if (adModel.getAdModel().getTemplateVersion() == 1 && adModel.getAdModel().getBannerStyle() == 1
                    && VideoSourceInfo.getSecondaryVideo(adModel.getAdModel()) != null) {
                return VideoSourceInfo.getSecondaryVideo(adModel.getAdModel()).parseResolution();
            }
            if (VideoSourceInfo.getOrCreatePrimary(adModel.getAdModel()) != null) {
                return VideoSourceInfo.getOrCreatePrimary(adModel.getAdModel()).parseResolution();
            }
        }
        // Null makes the size getters fall back to 1280x720.
        return null;
    }

    /**
     * 应用自动播放策略
     *
     * @param policyId 策略配置ID
     */
    private void applyAutoPlayPolicy(int policyId) {
        // Strategy 3 turns auto-play off; 1 turns it on only on Wi-Fi; 2 on 4G, 5G or Wi-Fi; 4
        // only marks the decision pending; 5 turns it on for Wi-Fi or 5G without touching the
        // pending flag; other values leave the renderer defaults.
        int autoPlayStrategy = AppContext.getSettings().getNetworkRule(policyId);
        if (3 == autoPlayStrategy) {
            adModel.setAutoPlayPending(false);
            adModel.setAutoPlay(false);
        } else if (1 == autoPlayStrategy) {
            // When the network check fails, nothing is changed, so the renderer keeps whatever
            // defaults it started with.
            if (NetworkUtils.isWifi(adModel.getContext())) {
                adModel.setAutoPlayPending(false);
                adModel.setAutoPlay(true);
            }
        } else if (2 == autoPlayStrategy) {
            if (NetworkUtils.is4G(adModel.getContext())
                    || NetworkUtils.isWifi(adModel.getContext())
                    || NetworkUtils.is5G(adModel.getContext())) {
                adModel.setAutoPlayPending(false);
                adModel.setAutoPlay(true);
            }
        } else if (4 == autoPlayStrategy) {
            // A pending decision is resolved later in getAdView, and only for ad type 5, from the
            // slot's auto-play flag.
            adModel.setAutoPlayPending(true);
        } else if (5 == autoPlayStrategy) {
            if (NetworkUtils.isWifi(adModel.getContext()) || NetworkUtils.is5G(adModel.getContext())) {
                adModel.setAutoPlay(true);
            }
        }
    }

    /**
     * 设置视频事件回调
     *
     * @param callback 视频事件监听器
     */
    @Override
    public void setVideoCallback(VideoPlaybackListener callback) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.videoCallback = callback;
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长（秒）
     */
    @Override
    public double getDurationSeconds() {
        // When the ad is flagged as having no duration, 0 is returned, so the tracker reports a
        // total duration of 0.
        if (AdStateChecker.hasNoDuration(adModel.getAdModel())) {
            return 0;
        }
        return VideoSourceInfo.getVideoDuration(adModel.getAdModel());
    }

    /**
     * 获取视频宽度
     *
     * @return 视频宽度
     */
    @Override
    public int getVideoWidth() {
        try {
            // The size is computed once and cached; if the lookup returns null it is tried again
            // on the next call.
            if (videoSize == null) {
                videoSize = loadVideoSize();
            }
            // Fewer than two entries counts as missing, so the default width is used.
            if (videoSize != null && videoSize.length >= 2) {
                return videoSize[0];
            }
            return 1280;
        } catch (Throwable t) {
            // Any failure while reading the size is logged and the same 1280 default is returned.
            Logger.logError(decrypt_string.decrypt(new int[]{59925, 65, 65, 83, 112, 112, 113, 84, 113, 92, 120, 101, 121}),
                    decrypt_string.decrypt(new int[]{28474, 93, 95, 78, 123, 94, 108, 83, 95, 77, 109, 83, 94, 78, 82,
                            26, 95, 72, 72, 85, 72}), t);
            return 1280;
        }
    }

    /**
     * 获取视频高度
     *
     * @return 视频高度
     */
    @Override
    public int getVideoHeight() {
        try {
            // Shares the cache with getVideoWidth, so whichever getter runs first does the lookup
            // for both.
            if (videoSize == null) {
                videoSize = loadVideoSize();
            }
            if (videoSize != null && videoSize.length >= 2) {
                return videoSize[1];
            }
            return 720;
        } catch (Throwable t) {
            // Failures are logged and reported as the 720 default height.
            Logger.logError(decrypt_string.decrypt(new int[]{41256, 124, 124, 110, 77, 77, 76, 105, 76, 97, 69, 88, 68}),
                    decrypt_string.decrypt(new int[]{39925, 146, 144, 129, 180, 145, 163, 156, 144, 130, 189, 144, 156,
                            146, 157, 129, 213, 144, 135, 135, 154, 135}), t);
            return 720;
        }
    }

    /**
     * 设置倒计时回调
     *
     * @param callback 倒计时监听器
     */
    @Override
    public void setCountdownCallback(CountdownListener callback) {
        // Setting this is what turns the countdown on, provided the ad's URL key is 1 or 2.
        this.countdownCallback = callback;
    }

    /**
     * 创建进度跟踪器
     *
     * @return 进度跟踪器实例
     */
    @Override
    public VideoProgressListener getProgressTracker() {

        // Returns null on every call while tracking is not allowed, and creates nothing in that
        // case.
        if (!AdData.canTrackVideo(adModel.getAdModel())) {
            return null;
        }
        if (progressTracker == null) {
            progressTracker = new VideoProgressListener() {
                // Shared by all callbacks of this tracker; 0 means no start seen yet, and each
                // callback then sets it to now, which makes elapsed time zero.
                private long startTime = 0L;

                /**
                 * 获取视频播放URL
                 *
                 * @return 视频播放URL
                 */
                @Override
                public String getVideoUrl() {
                    // A URL is given out only in play mode 1 with a primary video; this is the
                    // only place that sets playStarted.
                    if (adModel.getAdModel() != null && adModel.getAdModel().getPlayMode() == 1 && VideoSourceInfo.getOrCreatePrimary(adModel.getAdModel()) != null) {
                        if (!playStarted) {
                            playStarted = true;
                        }
                        return VideoSourceInfo.getPlayUrl(adModel.getAdModel());
                    }
                    return null;
                }

                /**
                 * 报告视频开始播放事件
                 */
                @Override
                public void onVideoStart() {
                    // Marks the start of the elapsed-time window that the later events measure
                    // from.
                    startTime = SystemClock.elapsedRealtime();
                    AdEventParams.Builder paramsBuilder = new AdEventParams.Builder();
                    paramsBuilder.setAutoPlay(true);
                    paramsBuilder.setFromNative(true);
                    AdEventTracker.reportVideoStart(NativeVideoAdController.this, paramsBuilder);
                }

                /**
                 * 报告视频暂停事件
                 *
                 * @param duration 当前播放位置（毫秒）
                 */
                @Override
                public void onVideoPause(long duration) {
                    if (startTime == 0L) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Play duration is elapsed wall time minus position; for example, started at
                    // 10000 ms, paused at 25000 ms at position 12000 gives 3000, and a negative
                    // result is clamped to 0.
                    long playDuration = SystemClock.elapsedRealtime() - startTime - duration;
                    if (playDuration < 0) {
                        playDuration = 0;
                    }
                    AdEventParams.Builder paramsBuilder = new AdEventParams.Builder();
                    paramsBuilder.setCurrentPosition(duration);
                    // The cast applies before multiplying, so fractional seconds are dropped: 15.7
                    // s reports 15000 ms.
                    paramsBuilder.setTotalDuration((long) getDurationSeconds() * 1000);
                    paramsBuilder.setPlayDuration(playDuration);
                    paramsBuilder.setFromNative(true);
                    AdEventTracker.reportPlayPause(NativeVideoAdController.this, paramsBuilder);
                }

                /**
                 * 报告视频继续播放事件
                 *
                 * @param duration 当前播放位置（毫秒）
                 */
                @Override
                public void onVideoResume(long duration) {
                    if (startTime == 0L) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Uses the same arithmetic and clamping as pause, measured from the same
                    // startTime.
                    long playDuration = SystemClock.elapsedRealtime() - startTime - duration;
                    if (playDuration < 0) {
                        playDuration = 0;
                    }
                    AdEventParams.Builder paramsBuilder = new AdEventParams.Builder();
                    paramsBuilder.setCurrentPosition(duration);
                    paramsBuilder.setTotalDuration((long) getDurationSeconds() * 1000);
                    paramsBuilder.setPlayDuration(playDuration);
                    paramsBuilder.setFromNative(true);
                    AdEventTracker.reportVideoResume(NativeVideoAdController.this, paramsBuilder);
                }

                /**
                 * 报告视频播放完成事件
                 */
                @Override
                public void onVideoComplete() {
                    if (startTime == 0L) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Completion uses the whole video duration as both position and subtraction
                    // term, so a 15 s video finishing 16000 ms after start yields 1000; the
                    // percent field is sent as 0.
                    long totalDuration = (long) getDurationSeconds() * 1000;
                    long playDuration = SystemClock.elapsedRealtime() - startTime - totalDuration;
                    if (playDuration < 0) {
                        playDuration = 0;
                    }
                    AdEventParams.Builder paramsBuilder = new AdEventParams.Builder();
                    paramsBuilder.setCurrentPosition(totalDuration);
                    paramsBuilder.setTotalDuration(totalDuration);
                    paramsBuilder.setPlayDuration(playDuration);
                    paramsBuilder.setPercent(0);
                    paramsBuilder.setFromNative(true);
                    AdEventTracker.reportPlayFinish(NativeVideoAdController.this, paramsBuilder);
                }

                /**
                 * 报告视频播放中断事件
                 *
                 * @param currentPosition 当前播放位置（毫秒）
                 */
                @Override
                public void onVideoBreak(long currentPosition) {
                    if (startTime == 0L) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long totalDuration = (long) getDurationSeconds() * 1000;
                    // The break position replaces the total in the subtraction; break reason and
                    // percent are both sent as 0, with no extra map.
                    long playDuration = SystemClock.elapsedRealtime() - startTime - currentPosition;
                    if (playDuration < 0) {
                        playDuration = 0;
                    }
                    AdEventParams.Builder paramsBuilder = new AdEventParams.Builder();
                    paramsBuilder.setCurrentPosition(currentPosition);
                    paramsBuilder.setTotalDuration(totalDuration);
                    paramsBuilder.setPlayDuration(playDuration);
                    paramsBuilder.setBreakReason(0);
                    paramsBuilder.setPercent(0);
                    paramsBuilder.setFromNative(true);
                    AdEventTracker.reportPlayCustom(NativeVideoAdController.this, paramsBuilder, (Map<String, Object>) null);
                }

                /**
                 * 上报事件并在有主视频时上报预加载信息
                 */
                @Override
                public void onVideoPreload() {
                    // The event is logged on every call; the play-start record below is added only
                    // when a primary video exists.
                    AdEventLogger.logEvent(adModel.getAdModel(), DeviceStatusUtils.getAdTypeName(adModel.getAdModel()),
                            decrypt_string.decrypt(new int[]{55804, 154, 153, 153, 152, 163, 157, 137, 136, 147, 163,
                                    140, 144, 157, 133}), 0L, 0, null);
                    if (VideoSourceInfo.getOrCreatePrimary(adModel.getAdModel()) != null) {
                        // Builds a default play config in mode 4, attaches the ad and the slot's
                        // time source (0 when there is no cache entry), and sets priority -1
                        // before recording.
                        VideoConfig videoConfig = VideoSourceInfo.createDefaultPlayModel(4, adModel.getAdModel());
                        AdData ad = adModel.getAdModel();
                        videoConfig.putExtra(decrypt_string.decrypt(new int[]{10669, 192, 204, 217, 200, 223, 196, 204,
                                193, 242, 192, 200, 217, 204}), ad);
                        AdCacheEntry videoDetail = adModel.getAdModel().getCacheEntry();
                        Integer videoTimeSource = videoDetail != null ? videoDetail.getVideoTimeSource() : 0;
                        videoConfig.putExtra(decrypt_string.decrypt(new int[]{63802, 91, 94, 101, 73, 86, 85, 78}),
                                videoTimeSource);
                        videoConfig.setPriority(-1);
                        AdEventTracker.recordPlayStart(adModel.getAdModel(), NativeVideoAdController.this, videoConfig);
                    }
                }

                /**
                 * 上报视频加载错误事件
                 *
                 * @param osType       错误码
                 * @param errorMessage 附加错误码
                 */
                @Override
                public void onVideoLoadError(int osType, int errorMessage) {
                    Map<String, Object> extraParams = new HashMap<>();
                    // Reads ad data without a null check, so this callback requires the renderer
                    // to still hold ad data.
                    String creativeId = adModel.getAdModel().getCreativeId();
                    extraParams.put(decrypt_string.decrypt(new int[]{59230, 61, 44, 59, 63, 42, 55, 40, 59, 1, 55, 58}),
                            creativeId);
                    extraParams.put(decrypt_string.decrypt(new int[]{63828, 49, 38, 38, 59, 38, 11, 55, 59, 48, 49}),
                            osType);
                    extraParams.put(decrypt_string.decrypt(new int[]{1890, 7, 26, 22, 16, 3, 61, 7, 16, 16, 13, 16, 61,
                            1, 13, 6, 7}), errorMessage);
                    VideoModel videoModel = VideoSourceInfo.getOrCreatePrimary(adModel.getAdModel());
                    // Size and resolution are added only when a primary video exists; the creative
                    // id and both codes are always present.
                    if (videoModel != null) {
                        Long totalSize = videoModel.getTotalSize();
                        extraParams.put(decrypt_string.decrypt(new int[]{27052, 218, 197, 200, 201, 195, 243, 223, 197,
                                214, 201}), totalSize);
                        String resolution = videoModel.getResolution();
                        extraParams.put(decrypt_string.decrypt(new int[]{6331, 205, 210, 223, 222, 212, 228, 201, 222,
                                200, 212, 215, 206, 207, 210, 212, 213}), resolution);
                    }

                    AdEventLogger.logEvent(adModel.getAdModel(), DeviceStatusUtils.getAdTypeName(adModel.getAdModel()),
                            decrypt_string.decrypt(new int[]{38498, 18, 14, 3, 27, 61, 17, 22, 3, 16, 22, 61, 7, 16, 16,
                                    13, 16}), extraParams);
                }

                /**
                 * 上报视频播放错误事件
                 *
                 * @param playPercentage  当前播放位置(毫秒)
                 * @param currentPosition 错误码
                 * @param totalDuration   附加错误码
                 */
                @Override
                public void onVideoError(long playPercentage, int currentPosition, int totalDuration) {
                    if (startTime == 0L) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long totalDurationLong = (long) getDurationSeconds() * 1000;
                    // The first argument is used as the playback position both in this subtraction
                    // and as the reported current position, and the two ints become the error and
                    // extra error codes.
                    long playDuration = SystemClock.elapsedRealtime() - startTime - playPercentage;
                    if (playDuration < 0) {
                        playDuration = 0;
                    }
                    AdEventParams.Builder paramsBuilder = new AdEventParams.Builder();
                    paramsBuilder.setPlayDuration(playDuration);
                    paramsBuilder.setTotalDuration(totalDurationLong);
                    paramsBuilder.setCurrentPosition(playPercentage);
                    paramsBuilder.setErrorCode(currentPosition);
                    paramsBuilder.setExtraErrorCode(totalDuration);
                    paramsBuilder.setFromNative(true);
                    AdEventTracker.reportPlayError(NativeVideoAdController.this, paramsBuilder,
                            decrypt_string.decrypt(new int[]{10964, 183, 161, 167, 160, 187, 185, 177, 166, 244, 177,
                                    166, 166, 187, 166}));
                }
            };
        }
        return progressTracker;
    }

    /**
     * 视频加载回调
     */
    @Override
    public void onVideoLoad() {
        // Like the other forwarding callbacks, this passes the event on only when a listener is
        // set; this controller itself is given as the ad.
        if (videoCallback != null) {
            videoCallback.onVideoLoad(this);
        }
    }

    /**
     * 视频播放失败回调
     *
     * @param errorMessage 错误信息
     * @param errorCode    错误代码
     */
    @Override
    public void onVideoError(int errorMessage, int errorCode) {
        if (videoCallback != null) {
            // Both codes are passed on unchanged and in the same order.
            videoCallback.onVideoError(errorMessage, errorCode);
        }
    }

    /**
     * 视频开始播放回调
     */
    @Override
    public void onVideoStartPlay() {
        if (videoCallback != null) {
            videoCallback.onVideoStartPlay(this);
        }
    }

    /**
     * 视频播放暂停回调
     */
    @Override
    public void onVideoPaused() {
        if (videoCallback != null) {
            videoCallback.onVideoPaused(this);
        }
    }

    /**
     * 视频继续播放回调
     */
    @Override
    public void onVideoContinuePlay() {
        if (videoCallback != null) {
            videoCallback.onVideoContinuePlay(this);
        }
    }

    /**
     * 视频播放进度更新回调
     *
     * @param currentPosition 当前播放位置(毫秒)
     * @param totalDuration    视频总时长(毫秒)
     */
    @Override
    public void onProgressUpdate(long currentPosition, long totalDuration) {
        // The host listener is called before the countdown so it always sees the raw progress,
        // even when the countdown is off or finished.
        if (videoCallback != null) {
            videoCallback.onProgressUpdate(currentPosition, totalDuration);
        }
        updateCountdown(currentPosition, totalDuration);
    }

    private boolean isCountdownEnabled() {
        // The countdown needs ad data, a listener and a URL key of 1 or 2.
        if (adModel.getAdModel() == null || countdownCallback == null) {
            return false;
        }
        int urlKey = adModel.getAdModel().getUrlKey();
        return urlKey == 1 || urlKey == 2;
    }

    private void updateCountdown(long currentPosition, long totalDuration) {
        if (!isCountdownEnabled()) {
            return;
        }
        if (countdownDone) {
            return;
        }
        int urlKey = adModel.getAdModel().getUrlKey();
        long limitDuration = 0L;
        if (urlKey == 1) {
            limitDuration = 15000L;
        } else if (urlKey == 2) {
            limitDuration = 30000L;
        }
        long remainingMs = 0L;
        // With key 1 the cap is 15000 ms: total 20000 at position 3200 gives 15000-3200=11800, so
        // 11 s; total 10000 at 3200 is under the cap and gives 6800, so 6 s.
        if (totalDuration <= limitDuration) {
            remainingMs = totalDuration - currentPosition;
        } else {
            remainingMs = limitDuration - currentPosition;
        }
        // Integer division truncates, so the value drops one step per full second left and reaches
        // 0 only in the final second.
        int remainingSeconds = (int) (remainingMs / 1000);
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        // The listener fires only when the whole-second value changes, not on every progress tick.
        if (remainingSeconds == countdownSeconds) {
            return;
        }
        countdownSeconds = remainingSeconds;
        // Reaching 0 latches countdownDone before the final callback, so no later update can send
        // it again.
        if (countdownSeconds == 0) {
            countdownDone = true;
        }
        countdownCallback.onCountdown(countdownSeconds);
    }

    @Override
    public Map<String, Object> getExtraMap() {
        // The renderer's map is the base and may be null; a new map is created only when there is
        // something to add.
        Map<String, Object> remoteConfigMap = adModel.getExtraMap();
        if (adModel.getAdModel() == null) {
            return remoteConfigMap;
        }
        // With live info, its JSON is always added; the availability flag is false unless the
        // helper's type is 2, in which case the room id and scene decide.
        if (adModel.getAdModel().getLiveInfo() != null) {
            if (remoteConfigMap == null) {
                remoteConfigMap = new HashMap<>();
            }
            JSONObject liveJson = adModel.getAdModel().getLiveInfo().toJson();
            remoteConfigMap.put(decrypt_string.decrypt(new int[]{11202, 165, 176, 173, 183, 178, 157, 171, 172, 164,
                    173}), liveJson);
            try {
                String liveId = adModel.getAdModel().getLiveRoomId();
                int liveScene = adModel.getAdModel().getLiveScene();
                boolean available = false;
                if (AdAbHelper.getInstance().getType() == 2) {
                    available = AdAbHelper.getInstance().isSupportedType(liveId, liveScene);
                }
                remoteConfigMap.put(decrypt_string.decrypt(new int[]{17680, 124, 121, 102, 117, 79, 99, 101, 96, 96,
                        127, 98, 100, 79, 99, 113, 113, 99, 79, 124, 121, 102, 117}), available);
            } catch (Exception e) {
                // A failure while computing availability is only printed; the live JSON entry
                // added above stays in the map.
                e.printStackTrace();
            }
        }
        // The count and limit entries are added only for result code 166 and only when metrics may
        // be reported.
        if (adModel.getAdModel().getResultCode() != 166) {
            return remoteConfigMap;
        }
        if (!LiveMetricsReporter.canReportMetrics(adModel.getAdModel())) {
            return remoteConfigMap;
        }
        int count = ExtraAdConfig.getCount(adModel.getAdModel());
        int limit = ExtraAdConfig.getLimit(adModel.getAdModel());
        if (remoteConfigMap == null) {
            remoteConfigMap = new HashMap<>();
        }
        remoteConfigMap.put(decrypt_string.decrypt(new int[]{41637, 201, 204, 211, 192, 250, 196, 208, 209, 205, 202,
                215, 250, 195, 202, 201, 201, 202, 210, 192, 215, 250, 198, 202, 208, 203, 209}), count);
        remoteConfigMap.put(decrypt_string.decrypt(new int[]{25340, 144, 149, 138, 153, 163, 139, 157, 136, 159, 148,
                163, 159, 147, 137, 146, 136}), limit);
        return remoteConfigMap;
    }

    @Override
    public void renderWithActivity(Activity activity, ViewGroup container, List<View> clickableViews, List<View> creativeViews, List<View> otherViews, NativeInteractionListener listener, MediationViewConfig mediationViewConfig) {
        try {
            // Binding runs first so that the container and panel wiring exist before the media
            // view is filled.
            bindAllViews(container, null, clickableViews, creativeViews, otherViews, null, listener);
            if (mediationViewConfig != null) {
                View dislikeView = container.findViewById(mediationViewConfig.getLogoViewId());
                // The logo slot is filled only when the view exists and a logo bitmap is
                // available; otherwise it is left untouched.
                if (dislikeView != null && getLogoBitmap() != null) {
                    dislikeView.setVisibility(View.VISIBLE);
                    if (dislikeView instanceof ViewGroup) {
                        ((ViewGroup) dislikeView).removeAllViews();
                        ImageView dislike = new ImageView(container.getContext());
                        dislike.setImageBitmap(getLogoBitmap());
                        dislike.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ViewGroup.LayoutParams params = dislikeView.getLayoutParams();
                        // A ViewGroup slot is cleared, resized to 38 dp square and given a
                        // centered ImageView that fills it; an ImageView slot just gets the
                        // bitmap.
                        params.width = ScreenUtils.dpToPxInt(container.getContext(), 38.0F);
                        params.height = ScreenUtils.dpToPxInt(container.getContext(), 38.0F);
                        dislikeView.setLayoutParams(params);
                        ((ViewGroup) dislikeView).addView(dislike, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);

                    } else if (dislikeView instanceof ImageView) {
                        ((ImageView) dislikeView).setImageBitmap(getLogoBitmap());
                    }
                }
                FrameLayout videoView = container.findViewById(mediationViewConfig.getMediaViewId());
                if (videoView != null) {
                    // A null ad view ends rendering early, leaving the media container's existing
                    // children in place.
                    View view = getAdView();
                    if (view == null) {
                        return;
                    }
                    // The view may still be attached to an earlier container, so it is detached
                    // before being added, because Android rejects adding a child that already has
                    // a parent.
                    ScreenUtils.removeFromParent(view);
                    videoView.removeAllViews();
                    videoView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        } catch (Throwable t) {
            // Any failure during rendering is printed and swallowed, so the host gets no
            // exception.
            t.printStackTrace();
        }
    }

    @Override
    public void setAdEventListener(NativeAdEventListener listener) {
        // Passes the host's event listener to the renderer, which handles ad interaction events.
        if (adModel != null) {
            adModel.setAdInteractionListener(listener);
        }
    }

    @Override
    public void onVideoComplete() {

        // The host is told first; then, if the countdown was on and never reached 0, a final 0 is
        // sent once so the host always sees the end.
        if (videoCallback != null) {
            videoCallback.onVideoComplete(this);
        }
        if (isCountdownEnabled() && !countdownDone) {
            countdownCallback.onCountdown(0);
            countdownDone = true;
        }
    }

    /**
     * 获取视频状态
     *
     * @return 视频状态
     */
    @Override
    public SyncState getState() {
        // Returns the live object that the player status callback updates, not a snapshot.
        return playbackState;
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // The player is released only if it is still alive; the parent release runs in every case.
        if (videoViewRef != null) {
            NativeVideoTsView videoView = videoViewRef.get();
            if (videoView != null) {
                videoView.releaseVideo();
            }
        }
        super.release();
    }

    @Override
    public MediationNativeManager getMediationManager() {
        // A new default manager is created on every call; nothing is cached.
        return new MediationNativeManagerDefault();
    }
}
