/*
 * Builds and shows a splash ad rendered through a NativeExpressView, picking either a plain or a
 * video express view from whether showVideo is set, and reporting render success or failure to the
 * caller's SplashCallback. Setup runs from the constructor on the main thread, then showAd calls
 * renderExpress to create the view and attach listeners, and only afterwards isCountdownAllowed to
 * start rendering. The render result and the host container can arrive in either order, so the
 * expressReady and attachPending flags, together with a weak reference to the container, decide
 * when tsView is added to its parent. Click, video and lifecycle events are forwarded to
 * splashCallback, and onSplashPause tears down the view, the listeners and the interact layer.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.display;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoStateListener;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.render.BackupListener;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.entity.SplashLoadConfig;
import com.bytedance.sdk.openadsdk.core.component.splash.model.entity.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStyleConfig;
import com.bytedance.sdk.openadsdk.core.config.ClickEventData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressAdInteractionListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickCreativeListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressReportHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SplashExpressBackupView;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractLayer;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractListener;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Custom rendering splash ad view.
 */
public class SplashExpressView extends SplashAdView implements VideoStateListener.VideoAdListener, VideoStateListener.VideoInteractionListener, SplashAdView.AdViewListener, SyncState.StateHolder {
    private NativeExpressView expressView;
    private Context savedContext;
    private AdCacheEntry savedAdSlot;
    private String savedCodeId;
    private int countdownTime;

    /**
     * Set only in onRenderSuccess; onAdShowed writes the render-based report values only once this
     * is true.
     */
    private final AtomicBoolean rendered = new AtomicBoolean(false);
    /**
     * Held weakly so a container dropped by the host can be collected; attachToParent then does
     * nothing.
     */
    private WeakReference<ViewGroup> containerRef;
    private InteractLayer interactLayer;

    /**
     * The listeners must be in place before render starts, so renderExpress has to run before
     * isCountdownAllowed, which sets the show time and calls render.
     */
    public void showAd(SplashLoadConfig settings, com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback<SplashRenderResult, SplashCacheInfo> callback) {
        this.displayType = 3;
        renderExpress(callback);
        isCountdownAllowed();
    }

    public void setCountdownTime(int time) {
        this.countdownTime = time;
    }

    /**
     * Builds the non-video express view, passing true as the first argument only when the
     * material's render type is 2.
     */
    private void showSplashAd() {
        if (materialMeta.getRenderType() == 2) {
            expressView = new NativeExpressView(true, savedContext, materialMeta, savedAdSlot, savedCodeId, true);
        } else {
            expressView = new NativeExpressView(false, savedContext, materialMeta, savedAdSlot, savedCodeId, true);
        }
    }

    /**
     * Builds the video express view with the same render-type rule, keeps its controller in
     * videoPlayer when it is a NativeVideoController, and registers this object for video and
     * interaction events.
     */
    private void release() {
        if (materialMeta.getRenderType() == 2) {
            expressView = new NativeExpressVideoView(true, savedContext, materialMeta, savedAdSlot, savedCodeId);
        } else {
            expressView = new NativeExpressVideoView(false, savedContext, materialMeta, savedAdSlot, savedCodeId);
        }

        if (expressView.getVideoController() instanceof NativeVideoController) {
            videoPlayer = (NativeVideoController) expressView.getVideoController();
        }
        expressView.setVideoAdListener(this);
        expressView.setVideoAdInteractionListener(this);
    }

    /**
     * Returns without calling the callback when callback or materialMeta is null; every other
     * outcome reaches the callback once, through onFailure here or through the render listener.
     */
    private void renderExpress(com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback<SplashRenderResult, SplashCacheInfo> callback) {
        if (callback == null) return;
        if (materialMeta == null) return;

        if (this.showVideo) {
            pendingStop = true;
            release();
        } else {
            pendingStop = false;
            showSplashAd();
        }

        // The load result is bound before any failure path, so onFailure always receives a result
        // that points at this view.
        loadResult.bindAdView(this);

        if (expressView == null) {
            loadResult.setType(3);
            loadResult.setSource(decrypt_string.decrypt(new int[]{
                    5771, 229, 228, 171, 249, 238, 229, 239, 238, 249, 171, 238, 243, 251, 249, 238, 248, 248
            }));
            callback.onFailure(loadResult);
            return;
        }

        // When the express view falls back, a SplashExpressBackupView is bound into the same
        // container and takes over as the video source; any exception while binding makes
        // showBackup return false to the express view.
        expressView.setBackupListener(new BackupListener() {
            @Override
            public boolean showBackup(ViewGroup container, int errorCode) {
                try {
                    SplashExpressBackupView backup = new SplashExpressBackupView(savedContext);
                    backup.bind(splashImage, materialMeta, (NativeExpressView) container);

                    if (backup.getVideoController() instanceof NativeVideoController) {
                        videoPlayer = (NativeVideoController) backup.getVideoController();
                    }
                    backup.setVideoAdListener(SplashExpressView.this);
                    setupSlideUp();

                    if (tsView != null) {
                        tsView.onBackupShown();
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        this.displayType = 3;

        expressView.setExpressInteractionListener(new ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click ends the display: the end time is logged, the click is forwarded, and
                // notifyAfterDelay is triggered.
                AdEventLogger.logSplashEnd(showTime, materialMeta);
                if (splashCallback != null) {
                    splashCallback.onAdClicked(SplashExpressView.this);
                }
                SplashExpressView.this.notifyAfterDelay();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                String log = decrypt_string.decrypt(new int[]{
                        46152, 39, 38, 26, 45, 38, 44, 45, 58, 14, 41, 33, 36, 114
                }) + msg;
                Logger.e(decrypt_string.decrypt(new int[]{43589, 54, 53, 41, 36, 54, 45}), log);

                loadResult.setType(3);
                loadResult.setSource(decrypt_string.decrypt(new int[]{
                        10810, 72, 95, 84, 94, 95, 72, 26, 73, 74, 86, 91, 73, 82, 26, 95, 66, 74, 72, 95, 73, 73, 26, 92, 91, 83, 86
                }));
                callback.onFailure(loadResult);
            }

            @Override
            public void onRenderSuccess(View view, float w, float h) {
                // A render counts as a success only with a non-null view and both sizes strictly
                // positive; a width of 0, for example, is routed to onFailure.
                if (view != null && w > 0 && h > 0) {
                    SplashRenderResult renderResult = new SplashRenderResult(firstLoadFlag.get(), SplashExpressView.this);

                    // Visibility value 8 is View.GONE, so the compliance bar is removed from
                    // layout when the express view has none.
                    if (expressView != null && !expressView.hasComplianceBar()) {
                        tsView.setComplianceBarVisibility(8);
                    }

                    renderResult.setComplianceBarShown(expressView.hasComplianceBar());

                    expressReady.set(true);
                    tsView.setExpressView(expressView);

                    rendered.set(true);

                    // The container arrived before rendering finished, attach now
                    if (attachPending.get()) {
                        attachToParent(containerRef);
                        attachPending.set(false);
                    }

                    callback.onSuccess(renderResult);
                    interactLayer.attach(tsView.getEasyPlayableLayout(), expressView.getVideoContainer());
                } else {
                    loadResult.setType(3);
                    loadResult.setSource(decrypt_string.decrypt(new int[]{
                            30463, 141, 154, 145, 155, 154, 141, 223, 140, 143, 147, 158, 140, 151, 223, 137, 150, 154, 136, 223, 154, 141, 141, 144, 141
                    }));
                    callback.onFailure(loadResult);
                }
            }
        });
    }

    @Override
    public void setEmptyGroup(ViewGroup container) {
        if (container == null) {
            Logger.e(decrypt_string.decrypt(new int[]{
                    64627, 0, 3, 31, 18, 0, 27
            }), decrypt_string.decrypt(new int[]{
                    40598, 115395, 124844, 115094, 115417, 124946, 116015, 116990, 118939, 73323, 118956, 124140
            }));
            return;
        }

        containerRef = new WeakReference<>(container);

        // If rendering has already finished the view is attached at once; otherwise
        // onRenderSuccess attaches it when render completes.
        if (expressReady.get() && tsView != null) {
            attachToParent(containerRef);
        } else {
            attachPending.set(true);
        }
    }

    private void attachToParent(WeakReference<ViewGroup> containerRef) {
        if (containerRef == null) return;

        ViewGroup container = containerRef.get();
        if (container == null) return;

        // Android rejects adding a view that already has a parent, so tsView is detached from any
        // earlier container first.
        if (tsView.getParent() != null) {
            ((ViewGroup) tsView.getParent()).removeView(tsView);
        }
        container.addView(tsView);
    }

    @Override
    public View getSplashBottomView() {
        return tsView;
    }

    /**
     * Does nothing when no express view was built; otherwise passes countdownTime as the show time
     * and starts rendering.
     */
    public void isCountdownAllowed() {
        if (this.expressView == null) return;
        this.expressView.setShowTime(this.countdownTime);
        this.expressView.render();
    }

    @Override
    public void onAdShowed() {
        if (materialMeta == null) return;
        if (reportParams == null) return;

        int type = materialMeta.getSkipTime();
        String key = decrypt_string.decrypt(new int[]{
                50444, 127, 124, 96, 109, 127, 100, 83, 127, 100, 99, 123, 83, 120, 117, 124, 105
        });

        if (type == 2) {
            if (rendered.get()) {
                if (expressView != null) {
                    expressView.onAdShow();

                    if (AdTypes.isSupportedType(materialMeta)) {
                        Map<String, Object> params = reportParams;
                        // The interaction flag is added only for supported ad types, and
                        // fillShowParams then adds the express view's own show fields.
                        Boolean interacted = expressView.isInteractionTriggered();
                        params.put(decrypt_string.decrypt(new int[]{
                                57298, 189, 162, 183, 188, 130, 190, 179, 171, 179, 176, 190, 183, 158, 179, 188, 182, 187, 188, 181, 130, 179, 181, 183
                        }), interacted);
                    }

                    ExpressReportHelper.fillShowParams(reportParams, materialMeta, expressView);
                }
                reportParams.put(key, 3);
            }
        } else {
            if (!showVideo) {
                reportParams.put(key, 0);
            } else {
                if (TextUtils.isEmpty(VideoSourceInfo.getPlayUrl(materialMeta))) {
                    reportParams.put(key, 2);
                } else {
                    reportParams.put(key, 1);
                }
            }
        }

        bindMaterial(materialMeta);
    }

    private void bindMaterial(AdData response) {
        // Installs two click listeners on the express view, each built from the same code id and
        // its mapped network type code; both are bound to videoController, and the creative
        // listener is also bound to this view.
        if (expressView == null || response == null) return;

        String codeId;

        ExpressClickListener clickListener = new ExpressClickListener(savedContext, response, codeId = savedCodeId, DeviceStatusUtils.mapNetworkTypeCode(codeId));
        clickListener.setExpressView(expressView);
        clickListener.getComponent(BaseAction.class).bind(videoController);
        clickListener.getComponent(RenderTask.class).setExtraParams(extraParams);
        expressView.setClickListener(clickListener);

        String creativeCodeId;

        ExpressClickCreativeListener creativeListener = new ExpressClickCreativeListener(savedContext, response, creativeCodeId = savedCodeId, DeviceStatusUtils.mapNetworkTypeCode(creativeCodeId));
        creativeListener.getComponent(BaseAction.class).bind(this);
        creativeListener.setExpressView(expressView);
        creativeListener.getComponent(BaseAction.class).bind(videoController);
        creativeListener.getComponent(RenderTask.class).setExtraParams(extraParams);
        expressView.setClickCreativeListener(creativeListener);

        // Registers this view on the video controller so its video callbacks reach the methods
        // below.
        if (videoController != null) {
            videoController.addListener(this);
        }
    }

    @Override
    public SyncState getState() {
        SyncState state = new SyncState();

        VideoStateListener player = videoPlayer;
        if (player == null && expressView != null) {
            player = expressView.getVideoController();
        }

        if (player != null) {
            state.duration = player.getDuration();
            state.visible = player.isVisible();
            state.active = player.isActive();
        }

        return state;
    }

    @Override
    public void onVideoError(int width, int height) {
        canShowSplash = false;
    }

    @Override
    public void onVideoComplete() {
        canShowSplash = false;
        AdEventLogger.logSplashEnd(showTime, materialMeta);
        if (splashCallback != null) {
            skipClicked = true;
            splashCallback.onAdClose(this, 4);
            reportSplashShow();
        }
        clearAdCallback();
    }

    @Override
    public void onSplashPause() {
        super.onSplashPause();

        if (expressView != null) {
            expressView.destroy();
        }

        expressView = null;
        splashListener = null;
        slideUpTouchListener = null;
        if (extraParams != null) {
            extraParams.clear();
        }
        if (tsView != null && tsView.getEasyPlayableLayout() != null) {
            tsView.getEasyPlayableLayout().removeAllViews();
        }
        if (interactLayer != null) {
            interactLayer.destroy();
        }
        reportSplashShow();
        clearAdCallback();
    }

    @Override
    public void onCountdownStart() {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void onVideoLoad() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onProgressUpdate(long current, long total) {
    }

    @Override
    public void onCountdownFinished() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdSkipped() {
    }

    /**
     * All setup is posted to the main thread, so savedContext, savedCodeId and interactLayer stay unset
     * until the runnable runs. Any Throwable during setup is only logged, and no callback reports
     * it.
     */
    public SplashExpressView(final Context context, final AdCacheEntry adSlot, final String str, final int countdownTime, final SplashLoadConfig settings, final com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback<SplashRenderResult, SplashCacheInfo> callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    savedContext = context;
                    savedAdSlot = adSlot;
                    savedCodeId = str;
                    SplashExpressView.this.countdownTime = countdownTime;
                    registerView(SplashExpressView.this);
                    loadSplash(settings, callback);

                    // Built after loadSplash returns, so it receives the materialMeta held at that
                    // moment.
                    interactLayer = new InteractLayer(materialMeta, new InteractListener() {
                        @Override
                        public void onInteractClick(View view) {
                            if (splashCallback != null) {
                                splashCallback.onAdClicked(SplashExpressView.this);
                            }
                        }

                        @Override
                        public void onInteractAction(View view, int type, ClickInfo clickInfo) {
                            if (expressView != null) {
                                expressView.handleClick(view, type, clickInfo);
                            }
                        }

                        @Override
                        public void onAddView(ViewGroup container) {
                            if (!AdStyleConfig.getRenderConfig(materialMeta).isEnabled()) {
                                return;
                            }

                            TextView skipText = new TextView(savedContext);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            skipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);

                            // Margins and padding scale from one 80 dp value: if it gives 160 px,
                            // the side margins are 53 px and the vertical padding 26 px, through
                            // integer division.
                            int skipTextBottom = ScreenUtils.dpToPxInt(AppContext.getContext(), 80.0f);
                            skipText.setText(decrypt_string.decrypt(new int[]{
                                    23027, 119808, 120479, 120832, 119317, 80182, 115078, 80869, 74463, 71674, 80970, 67431, 77019
                            }));

                            params.bottomMargin = skipTextBottom;
                            params.leftMargin = skipTextBottom / 3;
                            params.rightMargin = skipTextBottom / 3;
                            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                            skipText.setTextColor(Color.WHITE);
                            skipText.setPadding(0, skipTextBottom / 6, 0, skipTextBottom / 6);
                            skipText.setGravity(Gravity.CENTER);
                            skipText.setLayoutParams(params);
                            skipText.setClickable(true);
                            skipText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap on the label is passed to the express view as click
                                    // type 2 with an empty ClickEventData.
                                    if (expressView != null) {
                                        ClickEventData data = new ClickEventData.Builder().build();
                                        expressView.handleClick(v, 2, data);
                                    }
                                }
                            });
                            skipText.bringToFront();
                            container.addView(skipText);
                        }

                        @Override
                        public VideoStateListener getVideoController() {
                            return null;
                        }
                    });

                } catch (Throwable e) {
                    String msg = e.getMessage();
                    Logger.e(decrypt_string.decrypt(new int[]{
                            12805, 118, 117, 105, 119, 96, 107, 97, 96, 119
                    }), msg);
                }
            }
        });
    }
}
