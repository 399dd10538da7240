/*
 * Builds and runs a splash ad from load parameters, then can swap it for a follow-up card view.
 * loadSplash stores the load result, the ad model and the material, then builds a TsView with a
 * countdown, an optional voice toggle and an EmptyView that fires show reporting once the ad is
 * actually visible. On show, the view reports, binds click and slide-up handling and starts the
 * countdown. A skip, a finished countdown or onSkip calls showSplashAd, which may create a
 * SplashCardPresenter in mode 2 (SplashLoadStrategy) or mode 1 (NativeSplashController);
 * attachToGroup then puts the card content where the TsView was. A main-looper WeakHandler counts
 * card seconds with messages 1 and 2, and message 2 ends in release, while splashDone and stopFlag
 * decide when splashCallback is dropped.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.utils.WeakHandler;
import com.bytedance.sdk.openadsdk.bridge.api.ad.BaseSplashAd;
import com.bytedance.sdk.openadsdk.bridge.api.listener.AdModelCallback;
import com.bytedance.sdk.openadsdk.bridge.api.listener.AppDownloadListener;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.component.splash.NativeSplashController;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCardPresenter;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCardState;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashLoadStrategy;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashPreloader;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownListener;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownView;
import com.bytedance.sdk.openadsdk.core.component.splash.load.callback.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdError;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.config.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.CardConfig;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.device.ActivityStateTracker;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.ReportSender;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.download.action.BaseAdController;
import com.bytedance.sdk.openadsdk.core.download.impl.callback.DialogCallback;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.LogFlags;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.network.ImageInfo;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.bytedance.sdk.openadsdk.core.log.LogManager;
import com.bytedance.sdk.openadsdk.core.monitor.SplashMonitor;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.core.bridge.AdParser.AdStatsRecorder;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.bridge.api.ad.splash.MediationSplashManager;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashCardInteractionListener;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashCardListener;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashInteractionListener;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告展示视图
 * 负责开屏广告的渲染、展示和交互处理
 */
public class SplashAdView extends BaseSplashAd implements 
        WeakHandler.HandlerCallback, 
        TsView.AttachedToWindowListener {

    /**
     * Static preference store shared by every instance: recordAdShow writes the material's
     * template HTML here, and reportSplashShow reads a value back and goes on only if it matches
     * that HTML.
     */
    private static PreferenceStore logger = CacheFactory.getStore(decrypt_string.decrypt(new int[]{46696, 28, 28, 55, 5, 9, 28, 13, 26, 1, 9, 4, 37, 13, 28, 9}));

    // ========== View相关引用 ==========
    protected TsView tsView;

    /**
     * Created in setupAdViews; it handles taps and slide-up clicks, and initVideoController hands
     * it the video controller as presenter.
     */
    protected InteractionAdView clickHandler;

    // ========== 触摸事件相关 ==========
    private float touchDownY;
    /**
     * Raw pixel Y values from MotionEvent; their difference is converted to dp only at ACTION_UP.
     */
    private float touchMoveY;

    /**
     * Built only when the material's skip time is 1 and its download config has ad type 5.
     */
    protected View.OnTouchListener slideUpTouchListener;

    // ========== 数据模型相关引用 ==========
    protected SplashResult adInfo;
    /**
     * Assigned only after both null checks in loadSplash pass, and most methods below dereference
     * it without a check, so they assume loading got that far.
     */
    protected AdData materialMeta;

    /**
     * Written through setSplashModel; loadSplash passes true, so a model that is already set is
     * kept.
     */
    protected SplashAdResult adModel;

    /**
     * Receives onRenderSuccess from reportSplashShow, at most once.
     */
    private SplashLoadCallback<SplashAdError, SplashCacheInfo> loadCallback;
    // ========== 状态标志位 ==========
    protected boolean pendingStop;

    /**
     * Copied from the ad model; setupVoiceView shows the voice button only when this is true.
     */
    protected boolean showVideo;
    
    /**
     * Becomes true only when showSplashAd picks a card path; until then getDisplayView,
     * getBackupDisplayView and attachSplashView return without a card.
     */
    protected boolean splashDisplayed;
    
    /**
     * Created on a worker task for interaction type 4; the EmptyView visibility callback pauses
     * and resumes it.
     */
    protected AdHandlerTask videoController;
    /**
     * Defaults to 3 seconds, is replaced by a positive slot extra value, and is set to 0 when the
     * user skips.
     */
    private int countdownSeconds = 3;
    /**
     * Put into extraParams and passed to every presenter setup; stays -1 unless a subclass changes
     * it.
     */
    protected int displayType = -1;
    /**
     * Once true, taps on SplashClickBarBtn are ignored by the click handler override.
     */
    protected boolean skipClicked = false;
    protected SplashCallback splashListener;
    /**
     * Set on the first attach attempt that passes the guards, even if no card view follows;
     * release does its full cleanup only when this is true.
     */
    private boolean attachedToParent;
    /**
     * Set when the card closes and cleared by showSplashAd; message 2 skips its end event while it
     * is true.
     */
    private boolean adFinished;

    /**
     * Set by hideSkipIcon; when true, neither countdown method installs a listener or starts the
     * countdown view.
     */
    private boolean skipIconHidden;

    protected final Map<String, Object> extraParams = new HashMap<>();
    /**
     * Bound to the main looper, so handleMessage and the 100 ms click task run on the UI thread.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Set to true when the EmptyView reports the ad as shown.
     */
    protected AtomicBoolean clickedFlag = new AtomicBoolean(false);
    /**
     * Cleared by release when no card was ever attached, which makes canShowFullScreenAd reject
     * the video card path.
     */
    protected boolean canShowSplash = true;
    
    /**
     * Set 100 ms after an ad click; after that, both card paths in showSplashAd are refused.
     */
    protected boolean delayElapsed = false;
    /**
     * When true, attachSplashView releases the video player before showing the card, whatever the
     * API level.
     */
    protected boolean forceReleaseVideo = false;
    /**
     * Set by the skip button before showSplashAd runs, so isCountdownAllowed fails and only the
     * native card path is left.
     */
    protected boolean skipped = false;
    /**
     * Stays 0 until onShow; the skip duration report sends 0 rather than a time since epoch while
     * it is 0.
     */
    protected long showTime = 0L;

    protected Map<String, Object> reportParams = new HashMap<>();

    /**
     * The two card strategies tried by showSplashAd; release releases both and sets them to null.
     */
    private NativeSplashController nativeSplashAd = new NativeSplashController();
    private SplashLoadStrategy loadStrategy = new SplashLoadStrategy();
    
    protected ImageInfo splashImage;
    
    /**
     * Filled in canShowFullScreenAd from the ad model and passed to the presenter when the card is
     * shown.
     */
    private ImageInfo clickAreaInfo;

    /**
     * Makes the attached branch of release run at most once.
     */
    private boolean released = false;
    /**
     * Seconds counted by message 1; handler message 2 fires once this reaches maxCountdown.
     */
    private long countdownTicks = 0L;
    /**
     * Upper bound for countdownTicks; it stays at 5 until the presenter reports a positive time,
     * e.g. onCountdown(3) sets it to 3 and restarts the ticks at 0.
     */
    private long maxCountdown = 5L;
    protected AtomicBoolean countdownFlag = new AtomicBoolean(false);
    protected AtomicBoolean pendingFlag = new AtomicBoolean(false);
    /**
     * Set at the end of onShow; onResumeShow restarts the countdown only when this is true.
     */
    protected AtomicBoolean showSuccessFlag = new AtomicBoolean(false);
    /**
     * Starts true and flips on each voice button tap.
     */
    private boolean voiceOn = true;
    /**
     * Keeps reportSplashShow to a single success report, however many close paths call it.
     */
    protected AtomicBoolean successReported = new AtomicBoolean(false);
    /**
     * Set in onShow only when no close has happened yet; the close paths then drop splashCallback
     * at once.
     */
    protected AtomicBoolean splashDone = new AtomicBoolean(false);
    /**
     * Set when a close happens before onShow finishes; onShow then notifies splashCallback once
     * and drops it.
     */
    protected AtomicBoolean stopFlag = new AtomicBoolean(false);

    /**
     * Records whether this load came from cache.
     */
    protected AtomicBoolean firstLoadFlag = new AtomicBoolean(false);

    private Context context;
    /**
     * Slot passed to SplashPreloader after a successful show report.
     */
    private AdCacheEntry adSlot;
    /**
     * Null until setEcpm; passed as-is to the show report.
     */
    private Double ecpm = null;
    protected SplashInteractionListener splashCallback;
    /**
     * Paused when the card is attached, released on old API levels or when forced, and otherwise
     * handed to the presenter.
     */
    protected NativeVideoController videoPlayer;
    
    /**
     * 加载开屏广告
     * @param loadParams 加载参数
     * @param cb 加载结果回调
     */
    protected void loadSplash(SplashLoadParams loadParams, SplashLoadCallback<SplashAdError, SplashCacheInfo> cb){
        // Null arguments return without calling back, so a caller passing a null callback never
        // hears a result.
        if(loadParams == null || cb == null){
            return;
        }

        firstLoadFlag.set(loadParams.isFromCache());
        loadCallback = cb;
        this.loadResult = new SplashCacheInfo();
        loadResult.setCached(loadParams.isFromCache());
        loadResult.setSource(loadParams.getRequestInfo());
        loadResult.setAd(this);
        this.context = loadParams.getContext();
        this.codeId = loadParams.getCodeId();
        this.adInfo = loadParams.getResult();
        // Passing true keeps an ad model that was set before loading instead of replacing it.
        setSplashModel(loadParams.getAdResult(), true);
        this.adSlot = loadParams.getAdSlot();
        
        // Both failure branches report type 3 with a message and return before materialMeta is
        // set, so no view is built.
        if(adInfo == null){
            loadResult.setType(3);
            loadResult.setMessage(decrypt_string.decrypt(new int[]{47839, 173, 186, 177, 187, 186, 173, 255, 172, 175, 179, 190, 172, 183, 255, 190, 187, 255, 178, 176, 187, 186, 179, 255, 182, 172, 255, 177, 170, 179, 179}));
            cb.onResult(loadResult);
            return;
        }

        if(adModel == null){
            loadResult.setType(3);
            loadResult.setMessage(decrypt_string.decrypt(new int[]{26967, 37, 50, 57, 51, 50, 37, 119, 36, 39, 59, 54, 36, 63, 119, 58, 54, 35, 50, 37, 62, 54, 59, 119, 62, 36, 119, 57, 34, 59, 59}));
            cb.onResult(loadResult);
            return;
        }

        this.materialMeta = adInfo.getMaterial();
        
        // 显示开屏视图
        showTsView();
        // Clears the shared card-showing state for this fresh load.
        updateSplashConfig(false);
    }

    /**
     * Synchronized so concurrent setters see one model; with flag true an existing model wins, and
     * with flag false the new one replaces it. A null result clears adModel but leaves showVideo
     * and splashImage from before.
     */
    public synchronized void setSplashModel(SplashAdResult adResult, boolean flag){
        if(adModel != null && flag){
            return;
        }

        adModel = adResult;
        if(adModel != null){
            showVideo = adResult.isVideo();
            splashImage = adResult.getSplashImage();
        }
    }
    
    // 加载结果
    protected SplashCacheInfo loadResult;
    private SplashCardListener mediaConfig;
    private String codeId;
    private SplashCardPresenter splashPresenter;
    /**
     * Supplied by attachToGroupWithActivity, returned to the presenter through getActivity and
     * cleared by release.
     */
    private Activity activity;

    @Override
    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u(super.values()).u(1, SdkConfig.AD_TYPE).f();
    }

    /**
     * 根据广告数据创建并展示TsView视图
     */
    private void showTsView() {
        // Without material no TsView is made; later methods check tsView for null because of this.
        if (materialMeta == null) {
            return;
        }
        try {
            // Each new view starts with skip taps not yet recorded.
            skipClicked = false;
            // 创建TsView实例
            tsView = new TsView(context, codeId, materialMeta);
            tsView.setAttachedToWindowListener(this);
            setupVoiceView();
            tsView.setCountDownViewPosition(materialMeta);
            // 控制广告标记可见性
            if (materialMeta.getDisplayMode() == 0) {
                if (tsView != null) {
                    tsView.setAdlogoViewVisibility(8);
                }
            } else {
                if (tsView != null) {
                    tsView.setAdlogoViewVisibility(0);
                }
            }
            // 设置倒计时时间，未配置时默认3秒
            if (materialMeta.getAdSlotExtra() <= 0) {
                setCountdownTime(3);
            } else {
                countdownSeconds = materialMeta.getAdSlotExtra();
                setCountdownTime(countdownSeconds);
            }
            bindMaterial(materialMeta);
            setupAdViews();
        } catch (ArrayIndexOutOfBoundsException e) {
            String msg = e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{33259, 152, 137, 153}), msg);
        }
    }
    
    /**
     * 设置语音按钮视图
     * 控制视频广告语音按钮的显示和交互
     */
    private void setupVoiceView() {
        // The voice button exists only for video ads with a view.
        if (!showVideo || tsView == null) {
            return;
        }
        
        // A share info status of 0 hides the voice button and installs no listener.
        boolean hideVoice = materialMeta != null && materialMeta.getShareInfo() != null 
                && materialMeta.getShareInfo().getStatus() == 0;
        if (hideVoice) {
            tsView.setVideoViewVisibility(8);
            return;
        }
        
        // 显示语音按钮并设置点击监听器
        tsView.setVideoViewVisibility(0);
        tsView.setVoiceViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新语音按钮图标
                Drawable icon = voiceOn 
                        ? ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{11777, 117, 117, 94, 114, 113, 109, 96, 114, 105, 94, 116, 111, 108, 116, 117, 100})) 
                        : ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{40796, 40, 40, 3, 47, 44, 48, 61, 47, 52, 3, 49, 41, 40, 57}));
                tsView.setVoiceViewImageDrawable(icon);
                // 切换音频状态
                voiceOn = !voiceOn;
                // 更新视频播放器音量设置
                if (videoPlayer != null) {
                    videoPlayer.setMute(voiceOn);
                }
            }
        });
    }
    
    /**
     * 设置倒计时时间
     */
    private void setCountdownTime(final int seconds) {
        if (tsView != null) {
            tsView.setCountDownTime(seconds);
        }
    }
    
    /**
     * 设置开屏广告监听器
     */
    protected void setSplashListener(SplashCallback listener) {
        this.splashListener = listener;
    }

    /**
     * 将广告数据绑定到视图
     */
    private void bindMaterial(AdData meta) {
        if (meta != null && tsView != null) {
            tsView.setMaterial(meta);
        }
    }
    
    /**
     * Stores the template HTML first so that reportSplashShow can find a match right after.
     */
    private void recordAdShow() {
        logger.putString(decrypt_string.decrypt(new int[]{51111, 201, 194, 211, 248, 198, 195, 248, 198, 203, 213, 194, 198, 195, 222, 248, 212, 207, 200, 208, 201}), materialMeta.getTemplateHtml());
        reportSplashShow();
    }
    
    /**
     * 上报广告展示成功
     */
    protected void reportSplashShow() {
        // Returns early once a success was reported, so the later calls from skip and countdown
        // close do nothing.
        if(successReported.get()){
            return;
        }

        // The key is a fixed prefix plus DeviceStatusUtils.getAdFlag(materialMeta); an empty
        // stored value or one that differs from the template HTML ends the method without
        // reporting.
        String adId = logger.getString(decrypt_string.decrypt(new int[]{13112, 86, 93, 76, 103, 89, 92, 103, 75, 89, 78, 93, 103, 75, 77, 91, 91, 93, 75, 75}) + DeviceStatusUtils.getAdFlag(materialMeta), decrypt_string.decrypt(new int[]{57131}));

        if(TextUtils.isEmpty(adId) || !adId.equals(materialMeta.getTemplateHtml())){
            return;
        }

        // Marked before preload and callback so a repeat call stops at the check above.
        successReported.set(true);
        String msg = decrypt_string.decrypt(new int[]{44513, 119538, 128697, 147, 132, 144, 168, 133, 219, 193, 193}) + adId;
        LogManager.info(decrypt_string.decrypt(new int[]{56410, 54, 43, 55, 46}), msg);
        // Starts preloading for the same slot once this ad is confirmed shown.
        SplashPreloader.preload(context, adSlot);
        
        if(loadCallback != null){
            loadCallback.onRenderSuccess();
        }
    }
    
    /**
     * Builds the visibility probe, the click handler and the skip listener; materialMeta and
     * tsView must be set first, because both are used without null checks.
     */
    private void setupAdViews() {
        int timeout = materialMeta.getTimeoutMillis();
        // 用空视图检测广告的可见与展示
        final EmptyView emptyView = new EmptyView(context, tsView, timeout);
        emptyView.setMaterialMeta(materialMeta);
        emptyView.setAdType(3);
        // Added as a child of tsView so it can see the view's visibility; removeEmptyView takes it
        // out after the first show.
        tsView.addView(emptyView);
        emptyView.setCallback(new EmptyView.Callback() {
            // Per-callback flag: the first call starts the download setup, and later calls only
            // refresh an existing controller.
            private volatile boolean started = false;
            
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Pauses or resumes the download controller as the ad leaves or returns to the
                // screen.
                if(videoController != null){
                    if (visible) {
                        videoController.resume();
                    } else {
                        videoController.pause();
                    }
                }
            }
            
            @Override
            public void onAttached(){
                startDownloadTask();
            }

            // Called from both onAttached and onShow, so whichever comes first does the setup.
            private void startDownloadTask(){
                if(started){
                    if(videoController != null){
                        try{
                            videoController.refresh();
                            // Reattaches the event listener with the same play rule as setup:
                            // progress is recorded unless skip time is 1; exceptions here are
                            // swallowed.
                            setVideoCallback(materialMeta.getSkipTime() != 1);
                        }catch (Exception e){
                        }
                    }
                    return;
                }

                started = true;
                // 下载类广告初始化下载处理器
                if(materialMeta.getInteractionType() == 4){
                    // The controller is built on a TaskExecutor worker, so it may still be null
                    // when the first visibility change arrives.
                    TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{7410, 129, 130, 158, 147, 129, 154, 173, 128, 151, 149, 155, 129, 134, 151, 128, 173, 150, 157, 133, 156, 158, 157, 147, 150})) {
                        @Override
                        public void run() {
                            initVideoController(materialMeta.getSkipTime() != 1);
                            if (videoController != null) {
                                videoController.refresh();
                            }
                            // 使用父视图所在的Activity
                            if (videoController != null && tsView != null && tsView.getParent() != null) {
                                Context parentContext = null;
                                try {
                                    parentContext = ((View) tsView.getParent()).getContext();
                                } catch (Exception e){
                                }

                                if (parentContext instanceof Activity) {
                                    videoController.bindActivity((Activity) parentContext);
                                }
                            }
                        }
                    });
                }
            }
            
            // 处理广告展示逻辑
            @Override
            public void onShow(View view) {
                // Runs setup, records the show, then stamps showTime before any listener sees the
                // show, because the duration reports measure from that stamp.
                startDownloadTask();
                recordAdShow();
                clickedFlag.set(true);
                // 记录展示开始时间戳
                showTime = System.currentTimeMillis();
                if(splashListener != null){
                    splashListener.onAdShowed();
                }
                
                if ((materialMeta != null) && (adInfo != null)) {
                    materialMeta.setLoadSource(adInfo.getLoadSource());
                    Map<String, Object> params = reportParams;
                    // Adds the settings count for this ad flag to reportParams before the show
                    // event is logged.
                    Integer count = AppContext.getSettings().getCount(DeviceStatusUtils.getAdFlag(materialMeta));
                    params.put(decrypt_string.decrypt(new int[]{23273, 138, 136, 138, 129, 140, 182, 157, 144, 153, 140}), count);
                }
                AdEventLogger.reportShow(materialMeta, codeId, reportParams, ecpm);
                SplashMonitor.getInstance().onSplashShow();
                // Click and slide-up handlers are bound only now, so taps before the ad is visible
                // go nowhere.
                bindAdClick();

                removeEmptyView();
                // The skip countdown starts only after a real show, unless hideSkipIcon was
                // called.
                startCountdown(skipIconHidden);
                
                if (splashCallback != null) {
                    splashCallback.onSplashShow(SplashAdView.this);
                }
                
                // If a close already ran, stopFlag is set: notify once above and drop the
                // callback; otherwise mark the show done so a later close drops it.
                if (stopFlag.get()) {
                    splashCallback = null;
                } else {
                    splashDone.set(true);
                }
                
                // Starts logging background and foreground events for this ad until
                // clearAdCallback removes the listener.
                registerAdCallback();
                showSuccessFlag.set(true);
                if (tsView != null) {
                    tsView.setIsShowSuccess(true);
                }
            }
            
            @Override
            public void onDetached() {
            }
        });

        // Turns on show checking in the EmptyView only after its callback is installed.
        emptyView.setNeedCheckingShow(true);

        Map<String, Object> params = extraParams;
        Integer displayType_ = displayType;
        // displayType goes into extraParams, which is merged into the RenderTask below so click
        // events carry it.
        params.put(decrypt_string.decrypt(new int[]{21183, 204, 207, 211, 222, 204, 215, 224, 204, 215, 208, 200, 224, 203, 198, 207, 218}), displayType_);

        (clickHandler = new InteractionAdView(context, materialMeta, codeId, 4) {
            @Override
            public void bindClickHandler(View widget, EventExtras extras) {
                // 跳过后忽略点击条按钮
                if ((widget instanceof SplashClickBarBtn) && (skipClicked)) {
                    return;
                }
                super.bindClickHandler(widget, extras);
            }

        }).getComponent(BaseAction.class).setAd(SplashAdView.this);

        // Merged after the handler exists; entries added to extraParams later are not shown to be
        // merged again.
        clickHandler.getComponent(RenderTask.class).mergeExtraParams(extraParams);
        clickHandler.setDislikeView(tsView.getDislikeView());
        // On a click: report the time shown, tell splashCallback, then schedule the card click 100
        // ms later.
        clickHandler.getComponent(BaseAction.class).setClickListener(new BaseAction.ClickListener() {
            @Override
            public void onClick(View widget, int type) {
                AdEventLogger.reportShowDuration(showTime, materialMeta);
                if (splashCallback != null) {
                    splashCallback.onSplashClick(SplashAdView.this);
                }
                notifyAfterDelay();
            }

        });

        tsView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showSplashAd so the template card path is refused after a skip.
                skipped = true;
                if(!TextUtils.isEmpty(materialMeta.getWebTitle())){
                    // Reports a skip duration only when the web title is non-empty; e.g. shown at
                    // 1000 ms and skipped at 3500 ms gives 2500, or 0 if never shown.
                    AdEventLogger.reportSkip(showTime > 0L ? System.currentTimeMillis() - showTime : 0L, materialMeta);
                }

                // Tries the card on skip only when the material is not set to autoplay.
                if(!CardConfig.isAutoPlay(materialMeta)){
                    showSplashAd();
                }

                AdEventLogger.reportShowDuration(showTime, materialMeta);
                if (splashCallback != null) {
                    // Zeroes the countdown and blocks the click bar before the close callback with
                    // reason 1 runs.
                    countdownSeconds = 0;
                    skipClicked = true;
                    splashCallback.onSplashClose(SplashAdView.this, 1);

                    if (splashDone.get()) {
                        splashCallback = null;
                    } else {
                        stopFlag.set(true);
                    }

                    // Retries the success report in case the show check had not matched yet.
                    reportSplashShow();
                }

                if(splashListener != null){
                    splashListener.onAdSkipped();
                }

                // Ends activity tracking and marks the splash finished for the whole SDK.
                clearAdCallback();
            }
        });
    }

    /**
     * After 100 ms marks delayElapsed, which blocks later card display, and then forwards the
     * click to the current card presenter.
     */
    protected void notifyAfterDelay(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;

                // A pending flag is consumed once; the card click then waits until the download
                // dialog is dismissed, and only when the controller is a BaseAdController.
                if (LogFlags.pending) {
                    LogFlags.pending = false;
                    if (videoController instanceof BaseAdController) {

                        ((BaseAdController) videoController).getDownloadHelper().setCallback(new DialogCallback() {
                            @Override
                            public void onDismiss() {
                                if (splashPresenter != null) {
                                    splashPresenter.handleClick();
                                }
                            }

                            @Override
                            public void onShow() {
                            }

                        });

                    }
                } else if (splashPresenter != null) {
                    splashPresenter.handleClick();
                }
            }
        }, 100L);
    }

    private void registerAdCallback() {
        // Replaces any foreground listener already on the shared activity tracker.
        AdSdkManager.getInstance().getActivityTracker().setForegroundListener(new SplashEventTracker(materialMeta));
    }

    /**
     * Removes only the first EmptyView child found, then returns.
     */
    private void removeEmptyView() {
        if (tsView == null){
            return;
        }

        if (tsView.getChildCount() <= 0) {
            return;
        }

        for (int j = 0; j < tsView.getChildCount(); ++j) {
            View child = tsView.getChildAt(j);
            if ((child == null) || (!(child instanceof EmptyView))) {
                continue;
            }

            tsView.removeView(child);
            return;
        }
    }

    private void bindAdClick() {
        if (tsView == null) {
            return;
        }

        // Binds clicks using the material's dz type; clickHandler must exist, which setupAdViews
        // ensures before any show.
        tsView.bindClickHandler(materialMeta.getDzType(), clickHandler);
        // Slide-up is offered only when skip time is 1, and setupSlideUp narrows it further to ad
        // type 5.
        if (materialMeta.getSkipTime() == 1) {
            setupSlideUp();
        }
    }

    /**
     * Static nested class, so it holds only the material, not this view; it logs timed events when
     * the app goes to the background or comes back.
     */
    private static class SplashEventTracker implements ActivityStateTracker.ForegroundListener {
        AdData adResponse;

        public SplashEventTracker(AdData response) {
            adResponse = response;
        }

        @Override
        public void onEnterBackground() {
            AdEventLogger.reportTimedEvent(adResponse, decrypt_string.decrypt(new int[]{5070, 189, 190, 162, 175, 189, 166, 145, 175, 170}), decrypt_string.decrypt(new int[]{30912, 179, 176, 172, 161, 179, 168, 159, 165, 174, 180, 165, 178, 159, 162, 161, 163, 171, 167, 178, 175, 181, 174, 164}), System.currentTimeMillis());
        }

        @Override
        public void onEnterForeground() {
            AdEventLogger.reportTimedEvent(adResponse, decrypt_string.decrypt(new int[]{11206, 181, 182, 170, 167, 181, 174, 153, 167, 162}), decrypt_string.decrypt(new int[]{27097, 170, 169, 181, 184, 170, 177, 134, 188, 183, 173, 188, 171, 134, 191, 182, 171, 188, 190, 171, 182, 172, 183, 189}), System.currentTimeMillis());
        }

    }

    /**
     * Installs a touch listener that counts an upward swipe inside the configured touch area as a
     * click.
     */
    protected void setupSlideUp(){
       AdData response = materialMeta;
        if(response == null){
          return;
        }

        AdDisplayConfig displayConfig = response.getDownloadConfig();
        if(displayConfig == null){
            return;
        }

        if(displayConfig.getAdType() != 5){
            return;
        }

        final int minDistance = displayConfig.getSlideDistance();
        final AdDisplayConfig.TouchArea touchArea = displayConfig.getTouchArea();

        this.slideUpTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Sizes and positions are converted to dp so they can be compared with the dp
                // margins of the touch area.
                int width = ScreenUtils.pxToDp(context, view.getWidth());
                int height =  ScreenUtils.pxToDp(context, view.getHeight());
                int x = ScreenUtils.pxToDp(context, event.getX());
                int y = ScreenUtils.pxToDp(context, event.getY());

                // 仅在触摸区域内响应上滑
                boolean isSlideUpValid = false;
                // The point must lie inside all four margins; e.g. width 360 dp, x 20 dp, left 10
                // and right 10 gives 20 ≥ 10 and 340 ≥ 10, so it is valid.
                if(x >= touchArea.getLeft() && y >= touchArea.getTop()
                        && width - x >= touchArea.getRight() && height - y >= touchArea.getBottom()){
                    isSlideUpValid = true;
                }

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Returning false lets a touch outside the area go on to the view itself.
                        if(!isSlideUpValid){
                            return false;
                        }

                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move events are recorded even outside the area; only down and up are
                        // checked.
                        touchMoveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if(!isSlideUpValid){
                            return false;
                        }

                        touchMoveY = event.getY();
                        // Example: down at y 800 px and up at 500 px gives a change of -300 px;
                        // the negative sign means upward, and its dp value must be larger than
                        // minDistance to count as a click.
                        int dis = ScreenUtils.pxToDp(context, Math.abs(touchMoveY - touchDownY));
                        if((touchMoveY - touchDownY) < 0 && dis > minDistance){
                            if(clickHandler != null && tsView != null){
                                clickHandler.onClick(tsView);
                            }
                        }
                }

                // Every other event is consumed.
                return true;
            }
        };

        if(tsView != null){
            tsView.setSlideUpTouchListener(slideUpTouchListener);
        }
    }

    /**
     * Attaches the countdown listener that closes the splash with reason 2 and tries the card when
     * time runs out.
     */
    private void startCountdown(boolean skipIconHidden){
        if(skipIconHidden){
            return;
        }

        if(tsView == null){
            return;
        }

        CountdownView countDownView = tsView.getCountDownView();
        if(countDownView == null){
            return;
        }

        countDownView.setCountdownListener(new CountdownListener() {
            @Override
            public void onCancel() {
                if(splashListener != null){
                    splashListener.onCountdownStop();
                }
            }

            @Override
            public void onStart() {
                if(splashListener != null){
                    splashListener.onCountdownStart();
                }
            }

            // Hides the countdown view, tries the card, then runs the same close steps as a skip
            // but with reason 2.
            @Override
            public void onFinish() {
                if(tsView != null && tsView.getCountDownView() != null && tsView.getCountDownView().getView() != null){
                    tsView.getCountDownView().getView().setVisibility(View.GONE);
                }

                showSplashAd();
                
                if(splashListener != null){
                    splashListener.onCountdownFinished();
                }

                AdEventLogger.reportShowDuration(showTime, materialMeta);
                if(splashCallback != null){
                    skipClicked = true;
                    splashCallback.onSplashClose(SplashAdView.this, 2);
                    if(splashDone.get()){
                        splashCallback = null;
                    }else{
                        stopFlag.set(true);
                    }

                    reportSplashShow();
                }
                
                clearAdCallback();
            }
        });

        countDownView.start();
    }
    
    /**
     * Restart used by onResumeShow: it closes on finish like startCountdown but does not try the
     * card and does not notify splashListener.
     */
    private void startCountdownWithoutSkip(boolean skipIconHidden){
        if(skipIconHidden){
            return;
        }

        if(tsView == null){
            return;
        }

        CountdownView countDownView = tsView.getCountDownView();
        if(countDownView == null){
            return;
        }

        countDownView.setCountdownListener(new CountdownListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                if(tsView != null && tsView.getCountDownView() != null && tsView.getCountDownView().getView() != null){
                    tsView.getCountDownView().getView().setVisibility(View.GONE);
                }

                AdEventLogger.reportShowDuration(showTime, materialMeta);
                if(splashCallback != null){
                    skipClicked = true;
                    splashCallback.onSplashClose(SplashAdView.this, 2);
                    if(splashDone.get()){
                        splashCallback = null;
                    }else{
                        stopFlag.set(true);
                    }

                    reportSplashShow();
                }

                clearAdCallback();
            }
        });

        countDownView.start();
    }

    /**
     * Marks the splash finished SDK-wide first, then detaches the foreground listener when a
     * tracker exists.
     */
    protected void clearAdCallback(){
        AdSdkManager.getInstance().setSplashFinished(true);
        ActivityStateTracker tracker = AdSdkManager.getInstance().getActivityTracker();
        if(tracker == null){
            return;
        }

        tracker.setForegroundListener((ActivityStateTracker.ForegroundListener) null);
    }

    /**
     * Creates the download controller, attaches its listener and hands it to the click handler so
     * taps drive the download.
     */
    private void initVideoController(final boolean playFlow) {
        videoController = AdHandlerFactory.create(context, materialMeta, codeId);
        setVideoCallback(playFlow);
        if (clickHandler != null) {
            clickHandler.getComponent(BaseAction.class).setPresenter(videoController);
        }
    }
    
    /**
     * Forwards every download event to the app listener, held by soft reference so it may already
     * be gone, and records progress codes 1 to 6 when play is true.
     */
    private void setVideoCallback(final boolean play) {
        final String downloadUrl = materialMeta.getDownloadUrl();
        videoController.setEventListener(new AdEventListener() {
            @Override
            public void onIdle() {
                if(adListenerRef != null && adListenerRef.get() != null){
                    adListenerRef.get().onIdle();
                }

                if(play){
                    AdStatsRecorder.recordProgress(downloadUrl, 1, 0);
                }
            }
            
            @Override
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                if(adListenerRef != null && adListenerRef.get() != null){
                    adListenerRef.get().onDownloadActive(totalBytes, currentBytes, fileName, appName);
                }

                if(play && totalBytes > 0L){
                    // totalBytes > 0 is checked first to avoid dividing by zero; e.g. 250 of 1000
                    // bytes gives 25, computed in long before the int cast.
                    int progress = (int) (currentBytes * 100L / totalBytes);
                    AdStatsRecorder.recordProgress(downloadUrl, 3, progress);
                }
            }
            
            @Override
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                if(adListenerRef != null && adListenerRef.get() != null){
                    adListenerRef.get().onDownloadPaused(totalBytes, currentBytes, fileName, appName);
                }

                if(play && totalBytes > 0L){
                    int progress = (int) (currentBytes * 100L / totalBytes);
                    AdStatsRecorder.recordProgress(downloadUrl, 2, progress);
                }
            }
            
            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                if(adListenerRef != null && adListenerRef.get() != null){
                    adListenerRef.get().onDownloadFailed(totalBytes, currentBytes, fileName, appName);
                }
                
                if(play && totalBytes > 0L){
                    int progress = (int) (currentBytes * 100L / totalBytes);
                    AdStatsRecorder.recordProgress(downloadUrl, 4, progress);
                }
            }
            
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if(adListenerRef != null && adListenerRef.get() != null){
                    adListenerRef.get().onDownloadFinished(totalBytes, fileName, appName);
                }

                if(play){
                    AdStatsRecorder.recordProgress(downloadUrl, 5, 100);
                }
            }
            
            @Override
            public void onInstalled(String fileName, String appName) {
                if(adListenerRef != null && adListenerRef.get() != null){
                    adListenerRef.get().onInstalled(fileName, appName);
                }
                
                if(play){
                    AdStatsRecorder.recordProgress(downloadUrl, 6, 100);
                }
            }
        });
    }
    private SplashCardInteractionListener interactionInfo;
    protected SoftReference<AppDownloadListener> adListenerRef;

    @Override
    public void destroy(){
        if(videoController != null){
            videoController.release();
        }

        AdData response = materialMeta;
        if(response != null){
            AdModelCache.remove(response.getCacheName());
        }
    }

    @Override
    public View getDisplayView() {
        if(!splashDisplayed){
         return null;
        }

        SplashCardPresenter presenter = splashPresenter;
        return presenter != null ? presenter.getContentView() : null;
    }

    @Override
    public View getBackupDisplayView() {
        if(!splashDisplayed){
            return null;
        }

        SplashCardPresenter presenter = splashPresenter;
        return presenter != null ? presenter.getContentView() : null;
    }

    @Override
    public int getAdType() {
        AdData response = materialMeta;
        return response == null ? -1 : response.getInteractionType();
    }

    /**
     * A null listener is ignored, so the previous listener stays in place.
     */
    @Override
    public void setAdListener(AppDownloadListener listener) {
      if(listener == null){
          return;
      }

        adListenerRef = new SoftReference<>(listener);
    }

    @Override
    public void setSplashCallback(SplashInteractionListener callback) {
        this.splashCallback = callback;
    }

    /**
     * Called before the show, this stops any countdown from starting; afterwards it only hides the
     * icon.
     */
    @Override
    public void hideSkipIcon() {
        skipIconHidden = true;

        if(tsView != null){
            tsView.setSkipIconVisibility(View.GONE);
        }
    }

    @Override
    public void onSkip() {
        showSplashAd();
    }

    @Override
    public void setMediaConfig(SplashCardListener mediaConfig_){
        mediaConfig = mediaConfig_;

        NativeSplashController nativeAd = nativeSplashAd;
        if(nativeAd != null){
            nativeAd.setCardListener(mediaConfig_);
        }
    }

    @Override
    public void setInteractionInfo(SplashCardInteractionListener info) {
        interactionInfo = info;

        SplashLoadStrategy strategy_ = loadStrategy;
        if(strategy_ != null){
            strategy_.setCardInteractionListener(info);
        }
    }

    @Override
    public void attachToGroup(ViewGroup adGroupView) {
        attachSplashView(adGroupView);
    }

    @Override
    public void attachToGroupWithActivity(ViewGroup group_, Activity activity_) {
        activity = activity_;
        attachSplashView(group_);
    }

    @Override
    public void setEmptyGroup(ViewGroup group_) {
    }

    @Override
    public View getSplashBottomView() {
        return null;
    }

    @Override
    public MediationSplashManager createMediationManager() {
        return new MediationSplashManagerDefault();
    }

    /**
     * Returns null without material; otherwise the extra map, plus the first extra info's key when
     * that entry is ready.
     */
    @Override
    public Map<String, Object> getMediationInfo() {
        AdData response = materialMeta;
        if(response == null){
            return null;
        }

        AdExtraInfo extraInfo = response.getExtraInfoList().get(0);
        if(extraInfo == null){
            return materialMeta.getExtraMap();
        }

        if(!extraInfo.isReady()){
            return materialMeta.getExtraMap();
        }

        String key = extraInfo.getKey();
        Map<String, Object> mediaInfo = materialMeta.getExtraMap();
        mediaInfo.put(decrypt_string.decrypt(new int[]{39526, 15, 11, 7, 1, 3, 57, 19, 20, 10}), key);
        return mediaInfo;
    }

    /**
     * Host-side hooks for the show, the countdown lifecycle and skip events.
     */
    public interface SplashCallback {
        void onCountdownStart();

        void onAdShowed();

        void onCountdownStop();

        void onCountdownFinished();

        void onAdSkipped();
    }
    /**
     * Each bidding report is sent at most once per instance.
     */
    private boolean biddingWinReported = false;
    private boolean biddingLossReported = false;

    /**
     * Does nothing until a card was chosen, while the TsView, material or presenter is missing, or
     * after one attach.
     */
    private void attachSplashView(ViewGroup group) {
        if(!splashDisplayed){
            return;
        }

        if(tsView == null || materialMeta == null || splashPresenter == null){
            return;
        }

        if(attachedToParent){
            return;
        }

        ViewParent viewParent = tsView.getParent();
        // Set before the content view check, so a later attach is refused even if this one stops
        // there.
        attachedToParent = true;
        ViewGroup contentView = splashPresenter.getContentView();
        if(contentView == null){
            return;
        }

        if(videoPlayer != null){
            videoPlayer.pause();
        }

        // Takes the card view off any previous parent, since a view can have only one parent.
        if(contentView.getParent() != null){
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        // 用卡片视图替换开屏视图
        if(viewParent instanceof ViewGroup){
            ((ViewGroup) viewParent).addView(contentView);

            ScreenUtils.removeFromParent(tsView);
            tsView.removeAllViews();
            tsView = null;
        }

        // Removes the content view's own click and touch listeners before showing.
        contentView.setOnClickListener(null);
        contentView.setOnTouchListener(null);

        // On API level 19 (KitKat) or lower, or when forced, the player is released and the
        // presenter gets null.
        if(forceReleaseVideo || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            if(videoPlayer != null){
                videoPlayer.release();
            }

            videoPlayer = null;
        }

        splashPresenter.show(clickAreaInfo, videoPlayer, new SplashCardPresenter.Callback() {
            @Override
            public Context getActivity() {
                return activity;
            }

            // A negative time keeps counting from the current ticks, zero ends at once with
            // message 2, and a positive time, e.g. 3, restarts the count to end after three
            // 1-second ticks.
            @Override
            public void onCountdown(long time) {
                handler.removeMessages(1);
                if(time < 0L){
                    handler.sendEmptyMessageDelayed(1, 1000L);
                }else if(time == 0L){
                    handler.sendEmptyMessage(2);
                }else{
                    maxCountdown = time;
                    countdownTicks = 0L;
                    handler.sendEmptyMessageDelayed(1, 1000L);
                }
            }

            @Override
            public void onCountdownStop() {
                handler.removeMessages(1);
            }

            // The card closed itself: mark it finished so message 2 skips its end event, then
            // release.
            @Override
            public void onClose() {
                adFinished = true;
                release();
            }
        });
    }
    
    /**
     * Bit 2 of the settings flags picks where the card-showing state lives: e.g. flags 6 gives 6 &
     * 2 = 2, so in-memory SplashCardState; flags 5 gives 0, so the preference store.
     */
    private void updateSplashConfig(final boolean status) {
        int flag = SettingsStore.getInstance().getFlags() & 2;
        boolean useKV;
        if(flag == 2){
            useKV = true;
        }else{
            useKV = false;
        }

        if(useKV){
            SplashCardState.cardShowing.set(status);
        }else{
            PreferenceStore store = CacheFactory.getStore(decrypt_string.decrypt(new int[]{60943, 124, 127, 80, 98, 122, 99, 123, 102, 80, 97, 110, 123, 102, 121, 106, 80, 121, 102, 107, 106, 96, 80, 107, 110, 123, 110}));
            if(store != null){
                store.putBoolean(decrypt_string.decrypt(new int[]{54798, 101, 107, 119, 81, 120, 103, 106, 107, 97, 81, 103, 125, 81, 104, 97, 124, 99, 81, 125, 126, 98, 111, 125, 102, 81, 109, 98, 103, 109, 101, 81, 107, 119, 107}), status);
            }
        }
    }

    @Override
    public int[] getSplashFeatures() {
        return CardConfig.getExtraSize(materialMeta);
    }

    /**
     * Sends the win report once; later calls are ignored, whatever price they carry.
     */
    @Override
    public void reportEcpm(Double d) {
        if(biddingWinReported){
          return;
        }

        ReportSender.sendReport(materialMeta, d);
        biddingWinReported = true;
    }

    @Override
    public void reportBiddingLoss(Double price, String reason, String bidder) {
        if(biddingLossReported){
            return;
        }

        ReportSender.sendReportWithParams(materialMeta, price, reason, bidder);
        biddingLossReported = true;
    }

    @Override
    public void setEcpm(Double d) {
        ecpm = d;
    }

    @Override
    public void setAdModelCallback(AdModelCallback callback) {
        // Stores the callback under the material's cache name; destroy removes that entry.
        AdData response = materialMeta;
        if(response != null){
            AdModelCache.put(response.getCacheName(), callback);
        }
    }

    /**
     * The video card needs canShowSplash, no elapsed click delay and a non-zero countdown; the
     * image card also needs click area info, which this call copies from the ad model as a side
     * effect.
     */
    protected boolean canShowFullScreenAd() {
        AdData response = materialMeta;
        if(response == null){
            return false;
        }

        boolean videoCountdown = CardConfig.getCountDown(response) == 0;

        if(CardConfig.isCardVideo(materialMeta)){
            return canShowSplash && !delayElapsed && !videoCountdown;
        }

       SplashAdResult adResult = adModel;
        if(adResult != null){
            clickAreaInfo = adResult.getClickAreaInfo();
        }

        boolean isClick;
        if(clickAreaInfo != null){
            isClick = true;
        }else{
            isClick = false;
        }

        return CardConfig.isCardImage(materialMeta) && !delayElapsed && !videoCountdown && isClick;
    }

    /**
     * The template path needs template support, no elapsed click delay, no skip and no pending
     * stop.
     */
    private boolean isCountdownAllowed(){
        return CardConfig.isTemplateEnabled(materialMeta) && !delayElapsed && !skipped && !pendingStop;
    }

    /**
     * Makes a new presenter on each call; the template strategy (mode 2) is tried first and
     * cancels the native one, otherwise the native card (mode 1) is used and cancels the strategy.
     * If neither fits, splashDisplayed stays as it was.
     */
    private void showSplashAd() {
        adFinished = false;
        splashPresenter = new SplashCardPresenter();
        splashPresenter.init(context, materialMeta);

        boolean countdownChecked = !loadStrategy.isConsumed() && isCountdownAllowed();

        boolean nativeAdReady = nativeSplashAd != null && canShowFullScreenAd();

        if(countdownChecked){
            if(adListenerRef == null){
                splashPresenter.setup(codeId, displayType, loadStrategy, null);
            }else{
                splashPresenter.setup(codeId, displayType, loadStrategy, adListenerRef.get());
            }

            splashDisplayed = true;
            splashPresenter.setMode(2);
            if(loadStrategy != null){
                loadStrategy.bind(this);
            }

            if(nativeSplashAd != null){
                nativeSplashAd.cancel();
            }

            return;
        }

       if(nativeAdReady){
           // Marks the card as showing in the shared state before setup.
           updateSplashConfig(true);

            if(adListenerRef == null){
                splashPresenter.setup(codeId, displayType, nativeSplashAd, null);
            }else{
                splashPresenter.setup(codeId, displayType, nativeSplashAd, adListenerRef.get());
            }

            splashDisplayed = true;
            splashPresenter.setMode(1);
            
            if(nativeSplashAd != null){
                nativeSplashAd.bind(this);
            }

            loadStrategy.cancel();
        }
    }

    /**
     * Always clears the card-showing state first; when no card was attached it only disables the
     * video card path and leaves the rest in place.
     */
    private void release() {
        updateSplashConfig(false);
        if(!attachedToParent){
            canShowSplash = false;
            return;
        }

        if(released){
            return;
        }

        released = true;
        if(loadStrategy != null){
            loadStrategy.release();
            loadStrategy = null;
        }

        if(nativeSplashAd != null){
            nativeSplashAd.release();
            nativeSplashAd = null;
        }

        if(videoPlayer != null){
            videoPlayer.release();
        }

        // Uses the same splashDone and stopFlag handshake as the close paths, so onShow drops the
        // callback if it runs later.
        if(splashDone.get()){
            splashCallback = null;
        }else{
            stopFlag.set(true);
        }

        videoController = null;
        activity = null;
    }

    // 1：倒计时计数；2：倒计时结束后释放
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                countdownTicks++;
                if(countdownTicks >= maxCountdown){
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000L);
                }
                break;
            case 2:
                if(!adFinished && CardConfig.isTemplateEnabled(materialMeta)){
                    try{
                        JSONObject extras = new JSONObject();
                        extras.put(decrypt_string.decrypt(new int[]{14798, 189, 190, 162, 175, 189, 166, 145, 173, 175, 188, 170, 145, 173, 162, 161, 189, 171, 145, 186, 183, 190, 171}), 0);
                        AdEventLogger.reportEvent(materialMeta, decrypt_string.decrypt(new int[]{45622, 69, 70, 90, 87, 69, 94, 105, 87, 82}), decrypt_string.decrypt(new int[]{40204, 127, 124, 96, 109, 127, 100, 83, 111, 109, 126, 104, 83, 111, 96, 99, 127, 105}), extras);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                release();
                break;
        }
    }

    /**
     * When returning to a shown ad, shows the countdown view again and restarts it in the variant
     * that does not try the card.
     */
    @Override
    public void onResumeShow() {
        AtomicBoolean flag = showSuccessFlag;
        if(flag == null){
            return;
        }

        if(flag.get()){
            Logger.info(decrypt_string.decrypt(new int[]{20092, 70012, 70195, 10, 21, 25, 11, 122801, 71537, 70185, 79686}));
            if(tsView != null && tsView.getCountDownView() != null && tsView.getCountDownView().getView() != null){
                tsView.getCountDownView().getView().setVisibility(View.VISIBLE);
            }

            startCountdownWithoutSkip(skipIconHidden);
        }
    }
}
