/*
 * Builds a video ad widget from a VideoContainer root that hosts a dynamic template, with a
 * VideoAdController driving playback. onVisibilityChanged runs loadVideo, which asks
 * ExposureManager for a template; bindVideo then layers the player container, an optional web
 * overlay and a loading spinner into the template's video slot, hands everything to the controller
 * and sizes the root. The result goes to the VideoWidget.Listener as onVideoReady or onError.
 * Templates with a timer also start an ExposureTimer that feeds elapsed time into the template and
 * forward the host activity's pause and resume to the session's LifecycleCallback. setActivity
 * must run before binding for that forwarding to be registered; destroy tears it all down.
 */
package com.qq.e.comm.plugin.video.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.addata.VideoAdData;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.dynamic.VideoPlayerComponent;
import com.qq.e.comm.plugin.dynamic.RewardController;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.gdtnativead.video.NativeAdVideoContainer;
import com.qq.e.comm.plugin.gdtnativead.webpage.WebPageCallbacks;
import com.qq.e.comm.plugin.gdtnativead.video.webpage.WebPageOverlay;
import com.qq.e.comm.plugin.loading.SpinnerView;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.ui.EventReporter;
import com.qq.e.comm.plugin.ui.VideoPlayerControl;
import com.qq.e.comm.plugin.ui.VideoWidget;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.util.exposure.ExposureTimer;
import com.qq.e.comm.plugin.util.exposure.ExposureTimerCallback;

import org.json.JSONObject;

/**
 * 当前文件的目的是创建视频广告的布局，将视频播放器和视频的控制层进行叠加。
 */
public class VideoAdView implements VideoWidget {
    /**
     * One builder is kept for the view's lifetime; each timer tick writes the elapsed time into it
     * and sends its JSON to the template.
     */
    private final ParamsBuilder reporter = new ParamsBuilder();
    private final VideoWidget.Listener listener;
    protected final Context context;
    protected final VideoAdData ad;
    protected final ReportContext reportInfo;
    protected final VideoOption videoOption;
    /**
     * Created with the ad's position id; getView returns it and the controller uses it as its
     * touch and visibility container.
     */
    protected final VideoContainer rootView;
    /**
     * Supplied by setActivity; the lifecycle callbacks compare against it to ignore other
     * activities.
     */
    private Activity activity;
    protected VideoAdController controller;
    /**
     * Always true after construction and passed to ExposureManager when a template is requested.
     */
    protected boolean autoPlay;
    /**
     * Replaced on each tracking start after the previous timer is stopped, so only one timer feeds
     * the template.
     */
    private ExposureTimer touchHelper;
    /**
     * Kept together with the callbacks so unregisterLifecycle can detach the exact object it
     * registered.
     */
    private Application lifecycleApplication;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public VideoAdView(Context context, VideoAdData ad, VideoOption videoOption,
            VideoWidget.Listener listener, ReportContext reportInfo) {
        this.rootView = new VideoContainer(context, ad.getPosId());
        this.ad = ad;
        this.context = context;
        this.videoOption = videoOption;
        this.reportInfo = reportInfo;
        this.listener = listener;
        ad.getAutoPlayDelay();
        autoPlay = true;
        this.controller = new VideoAdController(context, rootView, ad,
                videoOption, reportInfo);
    }

    /**
     * 创建广告视频的加载布局：那个转菊花的界面。
     */
    private SpinnerView addLoadingView(FrameLayout videoViewGroup) {
        // The spinner is 46 dp square, centred, and starts invisible; it is added after the player
        // container and overlay, so it draws above both.
        final int loadingSize = DensityUtil.dpToPx(context, 46);
        SpinnerView loadingView = new SpinnerView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(loadingSize,
                loadingSize);
        layoutParams.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(layoutParams);
        loadingView.setVisibility(View.INVISIBLE);
        videoViewGroup.addView(loadingView);
        return loadingView;
    }

    /**
     * Runs only for templates whose timer is enabled; each tick calls the template's tick hook and
     * then pushes the time as data.
     */
    private void startVisibilityTracking(final RewardController dv) {
        if (null != touchHelper) {
            touchHelper.stop();
        }
        touchHelper = new ExposureTimer(ad);
        ExposureTimerCallback dc = new ExposureTimerCallback() {

            @Override
            public void onStart(long times) {
            }

            @Override
            public void onTick(long t) {
                dv.onTimerTick(t);
                dv.updateData(reporter.putTime(t).getJson());
            }

            @Override
            public long getMaxDuration() {
                // Long.MAX_VALUE means this callback sets no upper limit on how long the timer
                // runs.
                return Long.MAX_VALUE;
            }

        };
        // The second argument is true when the default-timer flag is set or the ad is not a native
        // template.
        touchHelper.start(dc, VideoPlayerComponent.sUseDefaultTimer || !ad.isNativeTemplate());
        registerLifecycle(activity);
    }

    /**
     * Unregisters first, so at most one callback set is live; with a null activity nothing is
     * registered and pause and resume are not forwarded.
     */
    private void registerLifecycle(Activity activity) {
        unregisterLifecycle();
        if (null == activity) {
            return;
        }
        lifecycleApplication = activity.getApplication();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Application callbacks fire for every activity in the process, so only
                        // the widget's own activity emits RESUMED or PAUSED.
                        if (VideoAdView.this.activity.equals(activity)) {
                            LifecycleCallback lifecycleCallback = InstanceCache
                                    .getInstance(ad.getClientSessionId(), LifecycleCallback.class);
                            lifecycleCallback.onStateChange().emit(
                                    LifecycleCallback.Event.RESUMED);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (VideoAdView.this.activity.equals(activity)) {
                            LifecycleCallback lifecycleCallback = InstanceCache
                                    .getInstance(ad.getClientSessionId(), LifecycleCallback.class);
                            lifecycleCallback.onStateChange().emit(
                                    LifecycleCallback.Event.PAUSED);
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }
                };
        lifecycleApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Clears both fields whether or not anything was registered, so a second call does nothing.
     */
    private void unregisterLifecycle() {
        if (null != lifecycleApplication && null != lifecycleCallbacks) {
            lifecycleApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleApplication = null;
        lifecycleCallbacks = null;
    }

    /**
     * 可能返回空，注意异常问题
     */
    private WebPageOverlay createOverlay() {
        // An overlay is created only for WEB_OVERLAY sources on native templates with a non-empty
        // page URL; otherwise callers get null and must check it, as bindVideo does.
        if (ad.getAdSource() != AdType.WEB_OVERLAY || !ad.isNativeTemplate()
                || TextUtils.isEmpty(
                ad.getPageUrl())) {
            return null;
        }
        return new WebPageCallbacks(context, ad);
    }

    private NativeAdVideoContainer createVideoAdView() {
        // Auto-fullscreen comes from the ad; the other constructor flags are fixed, and the shared
        // report context is attached to the container.
        boolean autoFullscreen = ad.isAutoFullscreen();
        boolean lightsoff = true;
        NativeAdVideoContainer videoContainer = new NativeAdVideoContainer(context,
                1, autoFullscreen, lightsoff, true);
        videoContainer.setReportContext(reportInfo);
        videoContainer.applyOptions(true, false);
        videoContainer.applyOption(true);
        return videoContainer;
    }

    private JSONObject buildExtraJson() {
        ParamsBuilder reporter = new ParamsBuilder();
        // The toggle is the inverse of auto-play-muted: muted true gives false, muted false gives
        // true, and a missing option gives false.
        reporter.putToggle(videoOption != null ? !videoOption.getAutoPlayMuted() : false);
        return reporter.getJson();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 将视频播放器和视频的控制布局进行叠加
     */
    protected void bindVideo(RewardController videoView, boolean needReport) {
        // The template must be given to the controller before attachVideo, because
        // PlaybackListener, release and handleVideoEvent read it from the controller field.
        controller.setVideoView(videoView);
        if (videoView.isTimerEnabled()) {
            startVisibilityTracking(videoView);
        }
        View videoDynamicView = videoView.getRootView();
        // Clearing first keeps a rebind from stacking a second template inside the root.
        rootView.removeAllViews();

        NativeAdVideoContainer videoContainer = null;
        LoadResult loadResult = null;

        WebPageOverlay templateOverlay = null;
        FrameLayout videoViewGroup = null;
        SpinnerView loadingView = null;
        // Only native templates get a player; for others loadResult and videoContainer stay null,
        // so the controller builds no player.
        boolean native_customize_templates = this.ad.isNativeTemplate();
        // 创建视频播放器的布局。
        if (native_customize_templates) {
            videoView.setPlayStateListener((VideoPlayerComponent.PlayStateListener) null);
            templateOverlay = createOverlay();
            videoContainer = createVideoAdView();

            videoViewGroup = videoView.getVideoView();
            loadResult = videoView.getPlayerState();
            // If either the video slot or the load result is missing, the player container is
            // created but never added, and no spinner is made.
            if (null != videoViewGroup && null != loadResult) {
                videoViewGroup.addView(videoContainer);
                loadResult.bindView(videoContainer);// LoadResult与playerView进行了关联

                if (templateOverlay != null) {
                    // The -1, -1 sizes make the overlay fill the video slot above the player
                    // container.
                    videoViewGroup.addView(templateOverlay.getView(), -1, -1);
                }
                loadingView = addLoadingView(videoViewGroup);
            }
        }

        // 将动态模板的View添加到rootView上
        rootView.addView(videoDynamicView, -1, -1);

        // 将视频播放器和视频的控制视图进行了叠加。
        controller.attachVideo(videoView, loadResult, videoContainer, videoViewGroup, templateOverlay,
                loadingView, needReport);

        // Runs after attachVideo, so the template gets its mute toggle and the root gets its size
        // only once the player is wired.
        videoView.updateData(buildExtraJson());
        updateLayoutParams();
    }

    @Override
    public void onVisibilityChanged(boolean needReport) {
        // Progress is reported as 0 before the template is requested.
        EventReporter.reportProgress(reportInfo, 0);
        boolean success = loadVideo(needReport);
        if (success) {
            onLoadSucceeded();
        } else {
            onLoadFailed();
        }
    }

    @Override
    public VideoPlayerControl getController() {
        return controller;
    }

    /**
     * 加载视频布局。
     */
    protected boolean loadVideo(
            boolean needReport) {
        // Passes autoPlay to ExposureManager; a null result means no template could be obtained,
        // and loading fails.
        final RewardController videoView = ExposureManager.getInstance().getViewWithFallback(context, ad,
                autoPlay); // 获取一个视频dynamic view

        String TAG = decrypt_string.decrypt(
                new int[]{37780, 218, 245, 224, 253, 226, 241, 192, 241, 249, 228, 248, 245, 224,
                        241, 213, 231, 231, 241, 249, 246, 248, 241, 230});
        if (videoView == null) {
            onLoadFailed();
            Logger.logMessage(TAG, decrypt_string.decrypt(
                    new int[]{34856, 102, 73, 92, 65, 94, 77, 8, 108, 123, 100, 8, 128663, 116258,
                            121826, 121204, 120509, 122735, 124442, 126971, 119065, 66829}));
            return false;
        } else {
            bindVideo(videoView, needReport);
            Logger.logMessage(TAG, decrypt_string.decrypt(
                    new int[]{18586, 212, 251, 238, 243, 236, 255, 186, 222, 201, 214, 186, 75432,
                            77641, 76426, 72197}));
            return true;
        }
    }

    protected void reportFailure() {
        // A failed load is reported to the listener as error 103.
        listener.onError(103);
    }

    protected void reportSuccess() {
        listener.onVideoReady(controller);
    }

    @Override
    public void destroy() {
        // Releasing the controller destroys the template and player and unregisters the container
        // before the timer and lifecycle callbacks are stopped.
        if (null != controller) {
            controller.release();
        }
        if (null != touchHelper) {
            touchHelper.stop();
        }
        unregisterLifecycle();
    }

    protected void onLoadFailed() {
        reportFailure();
    }

    protected void onLoadSucceeded() {
        reportSuccess();
    }

    /**
     * Width stays match-parent unless the ad width is positive and narrower than the screen in dp;
     * height stays wrap-content unless the ad height is positive. At density 3 on a 1080 px screen
     * (360 dp), width 300 gives 900 px and width 400 keeps match-parent.
     */
    protected void updateLayoutParams() {
        int width = -1; // fill_parent
        int height = -2; // warp_content
        int adWidth = ad.getVideoWidth();
        int adHeight = ad.getHeight();
        if (adWidth > 0) {
            int max = DensityUtil.pxToDp(context, DensityUtil.getScreenWidth(context));
            width = adWidth < max ? DensityUtil.dpToPx(context, adWidth) : width;
        }
        if (adHeight > 0) {
            height = DensityUtil.dpToPx(context, adHeight);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
    }
}
