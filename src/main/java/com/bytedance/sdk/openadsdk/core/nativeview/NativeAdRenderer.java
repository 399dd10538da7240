/*
 * Adapts one ad data model to the native-ad API by combining three helpers built in the
 * constructor: a VideoPanelManager that registers host views and handles clicks, an optional
 * express renderer picked by template type, and an InteractController that links interactive
 * components to the video view. Every bind overload checks its arguments and passes its views down
 * a chain that ends in bindAllViews. That method registers the views, unless an express render has
 * already succeeded, in which case it reattaches the rendered view. trackShow starts the express
 * render; its callbacks set renderStarted, renderDone and the cached view and size, which later
 * binds, getDislikeView and getVideoStateListener read. The getters build titles, descriptions and
 * materials from the ad model, and live ads are read from ExtraAdConfig first.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoStateListener;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.utils.CheckUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.api.nativead.ExpressRenderHelper;
import com.bytedance.sdk.openadsdk.api.nativead.NativeAdBase;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativead.listener.AdStatusListener;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdController;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdDislike;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdMaterial;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.api.nativead.model.DownloadController;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.AdEventCallback;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.NativeInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.RenderListener;
import com.bytedance.sdk.openadsdk.callback.ad.feed.listener.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.VideoPanelManager;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressImageRenderer;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressVideoRenderer;
import com.bytedance.sdk.openadsdk.core.log.CrashLogger;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ReportSender;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeHelper;
import com.bytedance.sdk.openadsdk.core.dislike.custom.CustomDislikeBinder;
import com.bytedance.sdk.openadsdk.core.dislike.feedback.DislikeGroup;
import com.bytedance.sdk.openadsdk.core.dislike.feedback.DislikeInfoImpl;
import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.download.action.BaseAdController;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.CardInfoSource;
import com.bytedance.sdk.openadsdk.core.config.ClickEventData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.config.ExtraAdConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressImageRenderer;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressTemplateRenderer;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoRenderer;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractController;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.express.ad.feed.listener.ExpressInteractionCallback;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.config.ad.feed.view.MediationViewConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.ad.feed.api.MediationNativeManager;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 原生广告渲染器
 * 负责处理原生广告的渲染和交互
 */
public class NativeAdRenderer extends NativeAdBase {

    /**
     * Never left null by the constructor's own logic: a null argument is replaced with
     * AppContext.getContext(). Every renderer, video view and screen-density lookup in this class
     * uses this value.
     */
    private final Context context;
    private final AdData adModel;
    /**
     * Zero means "not computed yet". shouldMergeViews fills it in lazily from
     * DeviceStatusUtils.getAdFlag, and trackShow passes it to CrashLogger as the error code.
     */
    private int pageType;
    /**
     * 模板类型
     */
    private int templateType;
    /**
     * Receives the host's views, clicks from interactive components, the activity, the volume and
     * the ad event listener. release destroys it.
     */
    private final VideoPanelManager expressRenderer;
    /**
     * 交互渲染器
     */
    private ExpressRenderHelper interactionHelper;
    
    /**
     * Every bind overload overwrites this, so it holds the container from the most recent bind. It
     * may be null once an express render has succeeded, because the argument checks allow that.
     */
    private ViewGroup adContainer;
    /**
     * Its event sender is shared with the video view and expressRenderer in updateVideoState, and
     * its callback sends component clicks on to expressRenderer.handleClick.
     */
    private final InteractController interactionView;
    private TextView titleView;
    /**
     * Created lazily by getVideoStateListener, only for interaction type 4, and then reused on
     * later calls.
     */
    private DownloadController videoStateListener;
    /**
     * Created lazily by getDislikeView when no completed express render can supply a dialog. When
     * it is a DislikeDialog, bindAllViews gives it the current container as its root view.
     */
    private AdDislike dislikeDialog;
    private AdCacheEntry materialProvider;
    /**
     * Despite their names, touchX and touchY hold the x and y reported on render success, or the
     * express width and height on render failure. renderAd replays them to a later RenderListener.
     */
    private float touchX;
    private float touchY;
    private RenderListener renderListener;
    private boolean autoPlay = true;
    /**
     * Set by both render callbacks, success and failure. Once set, getVideoStateListener returns
     * null and renderAd replays the cached result instead of rendering again, as long as a render
     * listener exists.
     */
    private AtomicBoolean renderStarted = new AtomicBoolean(false);
    /**
     * Set only by onRenderSuccess. While true, the bind overloads accept a null container or null
     * click list, skip view registration and video attachment, and reattach the cached view for
     * templates 1, 5 and 9.
     */
    private AtomicBoolean renderDone = new AtomicBoolean(false);
    /**
     * The view from the last render callback: the rendered view on success, or adContainer on
     * failure. reattachAdView puts it back into the container.
     */
    private View cachedView;
    /**
     * Makes reportShow fire once per instance; clickReported does the same for reportClick.
     */
    private boolean showReported = false;
    private boolean clickReported = false;
    /**
     * For template 5 only, a true value makes attachVideoView take the auto-play choice from
     * materialProvider.isAutoPlay() instead of autoPlay.
     */
    private boolean autoPlayPending = false;

    /**
     * When false, attachVideoView never adds or updates a video child.
     */
    private final boolean videoEnabled;
    /**
     * A weak reference, so the video view can be collected. updateVideoState and the controller's
     * getVideoController both treat a cleared reference the same as no reference.
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;
    public void setVideoView(WeakReference<NativeVideoTsView> videoView) {
        this.videoViewRef = videoView;
    }
    
    /**
     * Set by bindAllViews. Before any bind it is null, so clicks and shows from interactive
     * components or the express renderer are not reported to the host.
     */
    private NativeInteractionListener interactionListener;
    /**
     * Set by setPlayStateListener and handed to expressRenderer.registerViews. The download
     * controller's toggle and cancel do nothing while it is null.
     */
    private NativeInteractionListener renderCallback = null;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param adModel 广告数据模型
     * @param templateType 模板类型
     * @param materialProvider 素材提供者
     * @param videoEnabled 是否启用视频
     */
    public NativeAdRenderer(Context context, AdData adModel, int templateType,
            AdCacheEntry materialProvider, boolean videoEnabled) {
        
        // adModel is checked before any helper is built from it; context and template type are
        // resolved afterwards.
        CheckUtils.checkNotNull(adModel, decrypt_string.decrypt(new int[]{9114, 247, 251, 238, 255, 232, 243, 251, 246, 215, 255, 238, 251, 93591, 107367, 93600, 244, 239, 246, 246}));
        this.videoEnabled = videoEnabled;
        this.adModel = adModel;
        if (context == null) {
            this.context = AppContext.getContext();
        } else {
            this.context = context;
        }
        
        this.templateType = templateType;
        this.materialProvider = materialProvider;
        // The renderer is tagged with the name that getTemplateName maps from templateType, for
        // example the default name for template 5.
        expressRenderer = new VideoPanelManager(this.context, this, adModel, getTemplateName(templateType));
        expressRenderer.setTemplateType(templateType);
        
        // Must run after context, templateType and materialProvider are assigned, because
        // createNativeRenderer reads those fields. It returns null unless the render type is 2 and
        // the template is 1, 5 or 9.
        interactionHelper = createNativeRenderer(adModel);
        // Bridges interactive-component events back into this class: interactions become
        // expressRenderer clicks, plain clicks go to the host listener, and the video controller
        // is read from the weakly held video view.
        interactionView = new InteractController(adModel, new InteractCallback() {
            @Override
            public void onBind(ViewGroup container) {
            }

            @Override
            public void onInteract(View view, int type, ClickInfo clickInfo) {
                EventExtras eventParams = null;
                // Touch coordinates, times and points are copied only from ClickEventData. Any
                // other ClickInfo reaches handleClick with null event parameters.
                if (clickInfo instanceof ClickEventData) {
                    ClickEventData clickEvent = (ClickEventData) clickInfo;
                    eventParams = new EventExtras();
                    eventParams.setDownX(clickEvent.downX);
                    eventParams.setDownY(clickEvent.downY);
                    eventParams.setUpX(clickEvent.upX);
                    eventParams.setUpY(clickEvent.upY);
                    eventParams.setDownTime(clickEvent.downTime);
                    eventParams.setUpTime(clickEvent.upTime);
                    eventParams.setTouchPoints(clickEvent.touchPoints);
                }
                expressRenderer.handleClick(view, eventParams);
            }

            @Override
            public void onClick(View view) {
                // The host listener is only known after bindAllViews, so clicks before a bind are
                // dropped.
                if (interactionListener != null) {
                    interactionListener.onAdClicked(view, NativeAdRenderer.this);
                }
            }

            @Override
            public VideoStateListener getVideoController() {
                // Returns null when no video view was set or when the weak reference has been
                // cleared.
                VideoStateListener videoViewEventSender = null;
                if (videoViewRef != null) {
                    NativeVideoTsView videoView = videoViewRef.get();
                    if (videoView != null) {
                         videoViewEventSender = videoView.getNativeVideoController();
                    }
                }
                return videoViewEventSender;
            }
        });

    }

    /**
     * Wraps the single clickable view into a one-element list. After a successful render a null
     * clickableView still produces a list of size one, so the non-empty check further down passes.
     */
    @Override
    public void bindView(ViewGroup container, View clickableView, NativeInteractionListener listener) {
        // 参数校验
        CheckUtils.checkArgument(container != null || renderDone.get(), decrypt_string.decrypt(new int[]{41128, 203, 199, 198, 220, 201, 193, 198, 205, 218, 126629, 73813, 126610, 198, 221, 196, 196}));
        CheckUtils.checkArgument(clickableView != null || renderDone.get(), decrypt_string.decrypt(new int[]{44123, 56, 55, 50, 56, 48, 13, 50, 62, 44, 123478, 76966, 123489, 53, 46, 55, 55}));
        this.adContainer = container;
        
        // 创建视图列表
        List<View> clickViews = new ArrayList<>(1);
        clickViews.add(clickableView);
        // creativeViews is passed as null, so no disabled-click views reach bindAllViews from this
        // path.
        bindViews(container, clickViews, null, listener);
    }

    @Override
    public void bindViews(ViewGroup container, List<View> clickableViews, List<View> creativeViews, NativeInteractionListener listener) {
        // 参数校验
        CheckUtils.checkArgument(container != null || renderDone.get(), decrypt_string.decrypt(new int[]{17316, 199, 203, 202, 208, 197, 205, 202, 193, 214, 69033, 115545, 69022, 202, 209, 200, 200}));
        CheckUtils.checkArgument(clickableViews != null || renderDone.get(), decrypt_string.decrypt(new int[]{32982, 181, 186, 191, 181, 189, 128, 191, 179, 161, 118491, 65579, 118508, 184, 163, 186, 186}));
        // Unlike the container check, a non-empty click list is required even after a render has
        // completed.
        CheckUtils.checkArgument(clickableViews != null && clickableViews.size() > 0, decrypt_string.decrypt(new int[]{43763, 144, 159, 154, 144, 152, 165, 154, 150, 132, 128, 118659, 80700, 128310, 78472, 127956, 124029, 119226, 124029, 194}));
        this.adContainer = container;
        
        // The permission view is passed as null here.
        bindViewsWithClick(container, clickableViews, creativeViews, null, listener);
    }

    @Override
    public void bindViewsWithClick(ViewGroup container, List<View> clickViews, List<View> creativeViews, View permissionView, NativeInteractionListener listener) {
        // 参数校验
        CheckUtils.checkArgument(container != null || renderDone.get(), decrypt_string.decrypt(new int[]{22611, 48, 60, 61, 39, 50, 58, 61, 54, 33, 71262, 121006, 71273, 61, 38, 63, 63}));
        CheckUtils.checkArgument(clickViews != null || renderDone.get(), decrypt_string.decrypt(new int[]{31468, 143, 128, 133, 143, 135, 186, 133, 137, 155, 79073, 129553, 79062, 130, 153, 128, 128}));
        // The same non-empty requirement as bindViews, so direct callers of this overload must
        // also pass at least one click view.
        CheckUtils.checkArgument(clickViews != null && clickViews.size() > 0, decrypt_string.decrypt(new int[]{61755, 88, 87, 82, 88, 80, 109, 82, 94, 76, 72, 103499, 90356, 110334, 92480, 108572, 114613, 100978, 114613, 10}));

        // 设置容器引用
        this.adContainer = container;
        
        // 转发给更全面的实现
        bindViewLists(container, null, clickViews, creativeViews, permissionView, listener);
    }

    /**
     * In the chain, bindViewsWithClick passes null priority views, its creativeViews arrive here
     * as disabledClickViews, and its permissionView arrives here as closeButton, which becomes the
     * dislike view in bindAllViews.
     */
    @Override
    public void bindViewLists(ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, View closeButton, NativeInteractionListener listener) {
        // 参数校验
        CheckUtils.checkArgument(container != null || renderDone.get(), decrypt_string.decrypt(new int[]{12332, 79, 67, 66, 88, 77, 69, 66, 73, 94, 97825, 110801, 97814, 66, 89, 64, 64}));
        CheckUtils.checkArgument(clickViews != null || renderDone.get(), decrypt_string.decrypt(new int[]{50945, 98, 109, 104, 98, 106, 87, 104, 100, 118, 100620, 83964, 100667, 111, 116, 109, 109}));
        CheckUtils.checkArgument(clickViews != null && clickViews.size() > 0, decrypt_string.decrypt(new int[]{42974, 189, 178, 183, 189, 181, 136, 183, 187, 169, 173, 115374, 79377, 129051, 81829, 130809, 125264, 122007, 125264, 239}));
        
        this.adContainer = container;
        // feedbackViews is passed as null on this path.
        bindAllViews(container, priorityViews, clickViews, disabledClickViews, null, closeButton, listener);
    }

    @Override
    public void bindAllViews(ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, List<View> feedbackViews, View dislikeView, NativeInteractionListener nativeInteractionListener) {
        // 参数校验
        CheckUtils.checkArgument(container != null || renderDone.get(), decrypt_string.decrypt(new int[]{52762, 121, 117, 116, 110, 123, 115, 116, 127, 104, 98327, 85735, 98336, 116, 111, 118, 118}));
        CheckUtils.checkArgument(clickViews != null || renderDone.get(), decrypt_string.decrypt(new int[]{59035, 248, 247, 242, 248, 240, 205, 242, 254, 236, 108694, 91750, 108705, 245, 238, 247, 247}));
        CheckUtils.checkArgument(clickViews != null && clickViews.size() > 0, decrypt_string.decrypt(new int[]{53851, 56, 55, 50, 56, 48, 13, 50, 62, 44, 40, 112427, 82836, 101790, 84512, 101244, 105685, 108818, 105685, 106}));
        
        this.adContainer = container;
        // Replaces any listener from an earlier bind, so only the latest listener receives click
        // and show callbacks.
        this.interactionListener = nativeInteractionListener;

        // Reports once through EventReporter whether any disabled-click views were supplied; an
        // empty or null list counts as false.
        setPreload(disabledClickViews != null && disabledClickViews.size() > 0);
        
        // 合并可点击和禁用点击的视图列表
        List<View> allClickViews = disabledClickViews;
        // Without merge mode the list registered as all click views is only disabledClickViews,
        // which may be null. In merge mode it is the concatenation; for example, clicks [A] and
        // disabled [B] give [A, B].
        if (shouldMergeViews()) {
            allClickViews = mergeViewLists(clickViews, disabledClickViews);
        }
        if (renderDone.get()) {
            // Only the templates that createNativeRenderer can build get their cached rendered
            // view put back into the container.
            boolean isTemplate = templateType == 5 || templateType == 1 || templateType == 9 ;
            if (isTemplate) {
                reattachAdView();
            }
        }
        if (!renderDone.get()) {
            // Registration and video attachment run only until an express render succeeds. After
            // that the rendered view handles interaction itself.
            expressRenderer.registerViews(container, priorityViews, clickViews, allClickViews, feedbackViews, dislikeView, nativeInteractionListener, renderCallback);
            attachVideoView(container);
        }
        AdDislike dislikeDialog = this.dislikeDialog;
        // Only the DislikeDialog type created by createDislikeView gets the root view; dialogs
        // supplied from elsewhere are left as they are.
        if (dislikeDialog instanceof DislikeDialog) {
            ((DislikeDialog) dislikeDialog).setRootView(adContainer);
        }
        // Runs on every bind, whether or not a render has completed, so the interactive controller
        // is rebound to the latest container and video view.
        updateVideoState();
    }

    /**
     * 合并两个视图列表
     * 
     * @param clickViews 可点击视图列表
     * @param disabledClickViews 禁用点击视图列表
     * @return 合并后的视图列表
     */
    private List<View> mergeViewLists(List<View> clickViews, List<View> disabledClickViews) {
        // Keeps the order: click views first, then disabled views. Null or empty inputs are
        // skipped and duplicates are kept, so two empty inputs give an empty list.
        List<View> allClickViews = new LinkedList<>();
        if (clickViews != null && !clickViews.isEmpty()) {
            int size = clickViews.size();
            for (int i = 0; i < size; i++) {
                allClickViews.add(clickViews.get(i));
            }
        }
        if (disabledClickViews != null && !disabledClickViews.isEmpty()) {
            int size = disabledClickViews.size();
            for (int i = 0; i < size; i++) {
                allClickViews.add(disabledClickViews.get(i));
            }
        }
        return allClickViews;
    }

    /**
     * 将视频视图与交互控制器关联
     */
    public void updateVideoState() {
        WeakReference<NativeVideoTsView> videoViewRef = this.videoViewRef;
        NativeVideoTsView videoView;
        // The video view, when present, receives the same event sender as expressRenderer, so
        // interactive events reach both.
        if (videoViewRef != null && videoViewRef.get() != null) {
            videoView = this.videoViewRef.get();
            videoView.setEasyPlayableEventSender(interactionView.getEventSender());
        } else {
            videoView = null;
        }
        VideoPanelManager expressRenderer = this.expressRenderer;
        if (expressRenderer != null) {
            expressRenderer.setEventSender(interactionView.getEventSender());
        }
        // Both arguments may be null: no container when a render has completed, and no video view
        // when none was set or it was collected.
        interactionView.bind(adContainer, videoView);
    }

    private void attachVideoView(ViewGroup container) {
        // Video is attached only when there is a container, video is enabled and the model is a
        // video type; otherwise nothing changes.
        if(container == null) return;
        if(!videoEnabled) return;
        if (!AdTypes.isVideoType(adModel)) return;

        // 检查是否已有视频视图
        NativeVideoTsView existingVideoView = findVideoView(container);
        if (existingVideoView != null) {
            // For template 5 with a pending auto-play, the material provider decides; every other
            // case uses the autoPlay field.
            if(5 == templateType){
                existingVideoView.setIsAutoPlay((autoPlayPending?materialProvider.isAutoPlay():autoPlay));
            } else{
                existingVideoView.setIsAutoPlay(autoPlay);
            }
            return;
        }
        
        // 创建新的视频视图
        NativeVideoTsView videoView = new NativeVideoTsView(context, adModel, false, false, 
                DeviceStatusUtils.getTypeName(templateType), false, false);
        if(5 == templateType){
            videoView.setIsAutoPlay((autoPlayPending?materialProvider.isAutoPlay():autoPlay));
        }
        else{
            videoView.setIsAutoPlay(autoPlay);
        }
        videoView.setTag(decrypt_string.decrypt(new int[]{57195, 10, 15, 4, 52, 31, 10, 12}));
        // The player is added at zero by zero size, so it joins the hierarchy without taking
        // visible space in the host layout.
        videoView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        container.addView(videoView);
    }
    
    private NativeVideoTsView findVideoView(ViewGroup container) {
        // Only direct children are scanned, and the first child that matches both the tag and the
        // NativeVideoTsView type is returned.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            Object tag = child.getTag();
            if (decrypt_string.decrypt(new int[]{18918, 135, 130, 137, 185, 146, 135, 129}).equals(tag) && child instanceof NativeVideoTsView) {
                return (NativeVideoTsView) child;
            }
        }
        return null;
    }




    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        CheckUtils.checkNotNull(listener, decrypt_string.decrypt(new int[]{52, 80, 91, 67, 90, 88, 91, 85, 80, 120, 93, 71, 64, 81, 90, 81, 70, 85561, 98505, 85518, 90, 65, 88, 88}));
        // expressRenderer receives the listener wrapped by AdEventListener.Factory for this model,
        // while the express helper, if any, receives the raw listener.
        AdEventListener adEventListener = AdEventListener.Factory.create(listener, adModel);
        expressRenderer.setAdEventListener(adEventListener);
        if (interactionHelper != null) {
            interactionHelper.setAdInteractionListener(listener);
        }
    }

    @Override
    public AdMaterial getVideoMaterial() {
        // Each fallback returns zero dimensions, a constant string and 0.0. Live ads report
        // version, level and URL from ExtraAdConfig; other ads report the primary video's width,
        // height and cache path.
        if (adModel == null) {
            return AdExtraInfo.create(0, 0, decrypt_string.decrypt(new int[]{9956}), 0.0);
        }
        if (adModel.isLive()) {
            if (TextUtils.isEmpty(ExtraAdConfig.getUrl(adModel))) {
                return AdExtraInfo.create(0, 0, decrypt_string.decrypt(new int[]{9956}), 0.0);
            }
            return AdExtraInfo.create(ExtraAdConfig.getVersion(adModel), ExtraAdConfig.getLevel(adModel), ExtraAdConfig.getUrl(adModel), 0.0);
        }
        if (VideoSourceInfo.getOrCreatePrimary(adModel) != null) {
            String cachedVideoPath = VideoSourceInfo.getCachePath(adModel);
            return AdExtraInfo.create(VideoSourceInfo.getVideoWidth(adModel),
                    VideoSourceInfo.getVideoHeight(adModel),
                    cachedVideoPath, 0.0);
        }
        return AdExtraInfo.create(0, 0, decrypt_string.decrypt(new int[]{9956}), 0.0);
    }

    @Override
    public Bitmap getLogoBitmap() {
        if (adModel == null) {
            return BitmapFactory.decodeResource(
                    context.getResources(), ResourceUtils.getDrawableId(AppContext.getContext(), decrypt_string.decrypt(new int[]{45997, 217, 217, 242, 204, 201, 242, 193, 194, 202, 194, 242, 195, 200, 218})));
        }
        String logoText = adModel.getTagText();
        // Non-empty tag text is drawn into a text view and turned into a bitmap. Otherwise a
        // drawable resource found by name is decoded.
        if (!TextUtils.isEmpty(logoText)) {
            // Created once and restyled on each call, so repeated calls reuse one view.
            if (titleView == null) {
                titleView = new TextView(AppContext.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleView.setLayoutParams(layoutParams);
            }
            ScreenUtils.styleTextTag(titleView, logoText, AppContext.getContext());
            return ScreenUtils.viewToBitmap(titleView);
        } else {
            return BitmapFactory.decodeResource(
                    context.getResources(),
                    ResourceUtils.getDrawableId(AppContext.getContext(), decrypt_string.decrypt(new int[]{45997, 217, 217, 242, 204, 201, 242, 193, 194, 202, 194, 242, 195, 200, 218}))
            );
        }
    }

    @Override
    public String getTitle() {
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{43656});
        }
        // A live ad's non-empty label comes before everything else.
        if (adModel.isLive() && !TextUtils.isEmpty(ExtraAdConfig.getLabel(adModel))) {
            return ExtraAdConfig.getLabel(adModel);
        }
        // With title-first settings the order is title, app name, subtitle, then a constant.
        // Otherwise it is app name, subtitle, title, then the constant. For example, an ad with
        // only a subtitle returns the subtitle in both orders.
        if (AppContext.getSettings().isTitleFirst()) {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            } else if (adModel.getAdInfo() != null && !TextUtils.isEmpty(adModel.getAdInfo().getAppName()) ) {
                return adModel.getAdInfo().getAppName();
            }
            else if(!TextUtils.isEmpty(getSubTitle())){
                return getSubTitle();
            }
            else{
                return decrypt_string.decrypt(new int[]{43656});
            }
        } else {
            if (adModel.getAdInfo() != null && !TextUtils.isEmpty(adModel.getAdInfo().getAppName())) {
                return adModel.getAdInfo().getAppName();
            }
            else if(!TextUtils.isEmpty(getSubTitle())){
                return getSubTitle();
            }
            else if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            } 
            else{
                return decrypt_string.decrypt(new int[]{43656});
            }
        }
    }

    @Override
    public String getDescription() {
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{18528});
        }
        // A live ad's non-empty name comes first. After that, title-first settings prefer
        // description over title, and other settings prefer title over description, with a
        // constant as the last fallback.
        if (adModel.isLive() && !TextUtils.isEmpty(ExtraAdConfig.getName(adModel))) {
            return ExtraAdConfig.getName(adModel);
        }
        if (AppContext.getSettings().isTitleFirst()) {
            if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            } else if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            } else{
                return decrypt_string.decrypt(new int[]{18528});
            }
        } else {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            } else if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            } 
            else{
                return decrypt_string.decrypt(new int[]{18528});
            }
        }
    }

    @Override
    public String getSourceName() {
        return adModel.getSourceName();
    }

    @Override
    public int getScore() {
        // Score, review count and download count each give 0 when the model has no ad info.
        if (adModel.getAdInfo() != null) {
            return adModel.getAdInfo().getScore();
        }
        return 0;
    }

    @Override
    public int getReviewCount() {
        if (adModel.getAdInfo() != null) {
            return adModel.getAdInfo().getReviewCount();
        }
        return 0;
    }

    @Override
    public int getDownloadCount() {
        if (adModel.getAdInfo() != null) {
            return adModel.getAdInfo().getDownloadCount();
        }
        return 0;
    }

    @Override
    public String getSubTitle() {
        return adModel.getSubtitle();
    }

    @Override
    public AdMaterial getImageMaterial() {
        // For live ads, ExtraAdConfig's weight and priority fill the first two material fields and
        // the icon URL fills the third. A missing icon gives zero dimensions and a constant.
        if (adModel.isLive()) {
            if (TextUtils.isEmpty(ExtraAdConfig.getIcon(adModel))) {
                return AdExtraInfo.create(0, 0, decrypt_string.decrypt(new int[]{8377}), 0.0);
            }
            return AdExtraInfo.create(ExtraAdConfig.getWeight(adModel), ExtraAdConfig.getPriority(adModel), ExtraAdConfig.getIcon(adModel), 0.0);
        }
        if(adModel.getIcon() == null){
            return AdExtraInfo.create(0, 0, decrypt_string.decrypt(new int[]{8377}), 0.0);
        }
        return AdExtraInfo.toMaterial(adModel.getIcon());
    }

    @Override
    public List<AdMaterial> getImageList() {
        // Returns an empty list, not null, when there are no extra infos, and leaves out any entry
        // whose conversion returns null.
        List<AdMaterial> imageList = new ArrayList<>();
        if (adModel.getExtraInfoList() != null && !adModel.getExtraInfoList().isEmpty()) {
            for (AdExtraInfo adExtraInfo : adModel.getExtraInfoList()) {
                AdMaterial imageMaterial = AdExtraInfo.toMaterial(adExtraInfo);
                if (imageMaterial != null) {
                    imageList.add(imageMaterial);
                }
            }
        }
        return imageList;
    }

    @Override
    public int getInteractionType() {
        // -1 stands for "no model" in both getInteractionType and getImageMode.
        if (adModel == null) {
            return -1;
        }
        return adModel.getInteractionType();
    }

    @Override
    public int getImageMode() {
        if (adModel == null) {
            return -1;
        }
        return adModel.getImageMode();
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        if (adModel != null && adModel.getDislikeInfo() != null) {
            // Changes the model's shared dislike info on every call by setting its reason to the
            // template name, then wraps it in a new DislikeInfoImpl.
            adModel.getDislikeInfo().setDislikeReason(getTemplateName(templateType));
            return new DislikeInfoImpl(adModel.getDislikeInfo());
        }
        return null;
    }

    @Override
    public AdController getAdController() {
        return getCardInfoSource();
    }

    public CardInfoSource getCardInfoSource() {
        // A controller is returned only for interaction type 4; other types get null.
        boolean isSplash = adModel != null && adModel.getInteractionType() == 4;
        if (isSplash) {
            return new CardInfoSource(adModel);
        }
        return null;
    }

    @Override
    public AdDislike getDislikeView(Activity activity) {
        // After a successful render, the express helper's dislike dialog is used. Otherwise the
        // dialog from createDislikeView is built once and cached.
        if (interactionHelper != null && renderDone.get()) {
            return interactionHelper.getDislikeDialog(activity);
        }
        if (dislikeDialog == null) {
            createDislikeView(activity);
        }

        return dislikeDialog;
    }

    @Override
    public AdDislike createDislikeDialog(Dialog dialog, int[] xy) {
        if (dialog == null) {
            // A null dialog is rejected with an exception instead of returning a dislike object
            // that could not show anything.
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{46217, 237, 224, 232, 229, 230, 238, 169, 224, 250, 169, 231, 252, 229, 229, 165, 169, 249, 229, 236, 232, 250, 236, 169, 234, 225, 236, 234, 226}));
        }
        CustomDislikeBinder.bind(adModel.getDislikeInfo(), dialog, xy);
        // Only show has behaviour in the returned object: callbacks, source and reset are ignored,
        // and isShowing returns false.
        return new AdDislike() {
            @Override
            public void setDislikeInteractionCallback(DislikeInteractionCallback dislikeInteractionListener) {

            }

            @Override
            public void setDislikeSource(String s) {

            }

            @Override
            public void show() {
                // The dialog is shown only when its context is an Activity that is not finishing.
                boolean canShow = dialog.getContext() instanceof Activity && !((Activity) dialog.getContext()).isFinishing();
                if (canShow) {
                    dialog.show();
                }
            }

            @Override
            public void reset() {

            }

            @Override
            public boolean isShowing() {
                return false;
            }
        };
    }

    @Override
    public DownloadController getVideoStateListener() {
        // Returns null once an express render has started, whatever the interaction type. Before
        // that, a controller is built only for interaction type 4 and cached.
        if (interactionHelper != null && renderStarted.get()) return null;
        boolean isSplash = adModel != null && adModel.getInteractionType() == 4;
        if (videoStateListener == null && expressRenderer != null && isSplash) {
            videoStateListener = new DownloadController() {
                @Override
                public void toggleDownload() {
                    if (renderCallback != null) {
                        AdHandlerTask adHandlerTask = expressRenderer.getHandlerTask();
                        if (adHandlerTask instanceof BaseAdController) {
                            int curAdStatus = ((BaseAdController) adHandlerTask).getDownloadStatus();
                            // For the listed download statuses, a click event is logged with one
                            // extra flag and a config of screen density metrics before the
                            // download starts. startDownload itself runs whenever a task exists.
                            if (1 == curAdStatus || 4 == curAdStatus || 6 == curAdStatus || 7 == curAdStatus) {
                                Map<String, Object> extraEventParams = new HashMap<>();
                                extraEventParams.put(decrypt_string.decrypt(new int[]{4791, 211, 216, 192, 217, 219, 216, 214, 211, 196, 195, 214, 195, 194, 196, 212, 216, 217, 195, 197, 216, 219, 219, 210, 197, 232, 195, 206, 199, 210}), 1);
                                String templateName = getTemplateName(templateType);
                                
                                AdPlayConfig adPlayConfig = new AdPlayConfig.Builder()
                                    .setRate(ScreenUtils.getDensity(context))
                                    .setLevel(ScreenUtils.getDensityDpi(context))
                                    .setThreshold(ScreenUtils.getScaledDensity(context))
                                    .build();
                                
                                AdEventLogger.logEvent(decrypt_string.decrypt(new int[]{17850, 217, 214, 211, 217, 209}), adModel, adPlayConfig, templateName, true, extraEventParams, 1, false);
                            }
                        }
                        if (adHandlerTask != null) {
                            // The task is marked as coming from video before the download model is
                            // built from the ad data and started.
                            adHandlerTask.setFromVideo(true);
                            adHandlerTask.startDownload(AdData.createDownloadModel(adModel));
                        }
                    }
                }

                @Override
                public void cancelDownload() {
                    if (renderCallback != null) {
                        AdHandlerTask adHandlerTask = expressRenderer.getHandlerTask();
                        if (adHandlerTask != null) {
                            adHandlerTask.cancelDownload();
                        }
                    }
                }
            };
        }
        return videoStateListener;
    }

    @Override
    public void attachActivity(Activity activity) {
        // A null activity is ignored, so an activity set earlier is kept.
        if (activity != null) {
            expressRenderer.setActivity(activity);
        }
    }

    @Override
    public Map<String, Object> getExtraMap() {
        if (adModel != null) {
            return adModel.getExtraMap();
        }
        return null;
    }

    @Override
    public void trackShow() {
        // The express render or its replay runs first; then CrashLogger records the model,
        // templateType as the version code and pageType as the error code.
        renderAd();
        CrashLogger.getInstance().setAdInfo(adModel).setVersionCode(this.templateType).setErrorCode(this.pageType);
    }

    @Override
    public void release() {
        // Tears down the express helper, the status listener that setAdListener cached under the
        // model's cache name, the panel manager and the interactive controller.
        if (interactionHelper != null) {
            interactionHelper.destroy();
        }
        if (adModel != null) {
            AdModelCache.remove(adModel.getCacheName());
        }
        if (expressRenderer != null) {
            expressRenderer.destroy();
        }
        interactionView.destroy();
    }

    @Override
    public View getTopView() {
        // No top view is exposed, and renderWithActivity below has no effect.
        return null;
    }

    @Override
    public void renderWithActivity(Activity activity, ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, NativeInteractionListener interactionListener, MediationViewConfig mediationViewConfig) {

    }

    @Override
    public MediationNativeManager getMediationManager() {
        // Returns a new default manager on every call.
        return new MediationNativeManagerDefault();
    }

    @Override
    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void setEventListener(AdEventCallback f) {
        interactionView.setEventListener(f);
    }

    @Override
    public void setDislikeListener(Activity activity, DislikeInteractionCallback dislikeDialogListener) {
        // Ignored when either argument is null, and forwarded only to the express helper.
        if (dislikeDialogListener == null || activity == null) return;
        if (interactionHelper != null) {
            interactionHelper.setDislikeCallback(activity, dislikeDialogListener);
        }
    }

    @Override
    public void setSourceTag(String tag) {
        AdEventLogger.reportSourceTag(adModel, tag);
    }

    @Override
    public void bindDislikeDialog(Dialog customDialog, int[] xy) {
        // The express helper gets the dialog directly. Model dislike data is bound each time the
        // dialog's decor view attaches to a window, and any failure while getting the window is
        // ignored.
        if (interactionHelper != null) {
            interactionHelper.setDislikeDialog(customDialog, xy);
        }
        try {
            customDialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    DislikeGroup feedbackGroup = adModel != null ? adModel.getDislikeInfo() : null;
                    if (feedbackGroup != null) {
                        CustomDislikeBinder.bind(feedbackGroup, customDialog, xy);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        if (interactionHelper != null) {
            interactionHelper.onActivityPause(activity);
        }
    }

    private void createDislikeView(Activity activity) {
        // The instance's own context is used instead of the argument when it is an Activity that
        // is not finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = ((Activity) context);
        }
        dislikeDialog = new DislikeDialog(activity, adModel.getDislikeInfo(), getTemplateName(templateType), false);
        DislikeHelper.bindDislike(activity, (DislikeDialog) dislikeDialog, adModel);
    }


    /**
     * 上报预加载状态
     * 
     * @param isPreLoad 是否预加载
     */
    private void setPreload(boolean isPreLoad) {
        // Sends the template type, the model and the preload flag to EventReporter's report-once
        // method.
        EventReporter.getInstance().reportAdOnce(templateType,adModel, isPreLoad);
    }

    /**
     * 判断是否应该合并视图
     * 
     * @return 是否合并视图
     */
    private boolean shouldMergeViews() {
        
        // Merging is off for a null model and for interaction type 5. Otherwise pageType is
        // fetched once when it is zero, and merging is on when the settings return 1 for that page
        // type.
        if(adModel == null) return false;
        
        if(adModel.getInteractionType() == 5) return false;       
        
        if (pageType == 0) {
            pageType = DeviceStatusUtils.getAdFlag(adModel);
        }
        
        return AppContext.getSettings().getClickMergeMode(pageType) == 1;
    }

    /**
     * 创建对应模板的渲染器
     * 
     * @param adResponse 广告数据
     * @return 渲染器实例
     */
    private ExpressRenderHelper createNativeRenderer(
            AdData adResponse) {
        
        // The check reads the adModel field while construction uses the parameter; the constructor
        // passes the same object to both.
        boolean shouldCreateRenderer =
                adModel != null && adModel.getRenderType() == 2;
        if (!shouldCreateRenderer) {
            return null;
        }
        
        // Templates 5 and 1 choose a video or image renderer depending on whether a primary video
        // source exists. Template 9 has a single renderer.
        boolean isVideoAd = VideoSourceInfo.getOrCreatePrimary(adResponse) != null;
        
        switch (templateType) {
            case 5:
                return isVideoAd 
                    ? new NativeExpressVideoRenderer(context, adResponse, materialProvider)
                    : new NativeExpressImageRenderer(context, adResponse, materialProvider);
                
            case 1: // Banner模板
                return isVideoAd
                    ? new BannerExpressVideoRenderer(context, adResponse, materialProvider)
                    : new BannerExpressImageRenderer(context, adResponse, materialProvider);
                    
            case 9:
                return new NativeExpressTemplateRenderer(context, adResponse, materialProvider);
                
            default: // 其他类型
                return null;
        }
    }



    /**
     * 渲染广告用户交互逻辑
     */
    private void renderAd() {
        // Without an express helper the listener immediately gets a failed result with the
        // container and the express width and height from the material provider.
        if(interactionHelper == null){
            if(renderListener != null){
                renderListener.onRenderResult(adContainer, materialProvider.getExpressWidth(), materialProvider.getExpressHeight(), false);
            }
            return;
        }
        // Once a render has started, a listener gets the cached view, size and success flag again.
        // With no listener, the code falls through and renders again.
        if(renderStarted.get() && renderListener != null) {
            renderListener.onRenderResult(cachedView, touchX, touchY, renderDone.get());
            return;
        }
        interactionHelper.setExpressInteractionListener(new ExpressInteractionCallback(null){
            @Override
            public void onRenderSuccess(View clickView, float x, float y) {
                // Success sets both flags and caches the view and size, which makes the bind
                // overloads accept a null container from then on.
                renderStarted.set(true);
                renderDone.set(true);
                cachedView = clickView;
                touchX = x;
                touchY = y;
                if (renderListener != null) {
                    renderListener.onRenderResult(clickView, x, y, true);
                }
            }

            @Override
            public void onRenderFail(View clickView, String msg, int state) {
                // Failure sets started but not done, so later binds still register views and
                // attach video normally.
                renderStarted.set(true);
                cachedView = adContainer;
                touchX = materialProvider.getExpressWidth();
                touchY = materialProvider.getExpressHeight();
                if (renderListener != null) {
                    renderListener.onRenderResult(adContainer, materialProvider.getExpressWidth(), materialProvider.getExpressHeight(), false);
                }
            }


            @Override
            public void onAdClicked(View showView, int subPosition) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(showView, NativeAdRenderer.this);
                }
            }

            @Override
            public void onAdShow(View clickView, int state) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(NativeAdRenderer.this);
                }
                if (interactionView != null && interactionView.getEventSender() != null) {
                    interactionView.getEventSender().notifyShow();
                }
            }                
        });
        interactionHelper.render(); 
    }

    public VideoPanelManager getExpressRenderer() {
        return expressRenderer;
    }

    /**
     * 将已渲染的视图重新放回广告容器
     */
    private void reattachAdView() {
        // Needs a container, a helper and a cached view. The container is cleared, and any other
        // parent of the cached view has all of its children removed, so the view can be added
        // without an existing-parent error.
        if (adContainer != null && interactionHelper != null && cachedView != null) {
            adContainer.removeAllViews();
            if(cachedView.getParent() != null) {
                ((ViewGroup)cachedView.getParent()).removeAllViews();
            }
            adContainer.addView(cachedView);
        }
    }

    @Override
    public void reportShow(Double time) {
        // Reports once; later calls are ignored whatever time they pass.
        if (showReported) return;
        ReportSender.sendReport(adModel, time);
        showReported = true;
    }

    @Override
    public void reportClick(Double time, String clickArea, String componentId) {
        // Reports the first click only, together with its area and component id.
        if (clickReported) return;
        ReportSender.sendReportWithParams(adModel, time, clickArea, componentId);
        clickReported = true;
    }

    public AdData getAdModel() {
        return adModel;
    }

    public Context getContext() {
        return context;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }
    /**
     * Read by attachVideoView at bind time, so changing it affects only video views attached or
     * reused afterwards.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean getAutoPlayPending() {
        return autoPlayPending;
    }
    /**
     * Used only for template 5, where it switches the auto-play source to the material provider.
     */
    public void setAutoPlayPending(boolean autoPlayPending) {
        this.autoPlayPending = autoPlayPending;
    }

    @Override
    public void setVolume(Double volume) {
        if (expressRenderer != null) {
            expressRenderer.setVolume(volume);
        }
    }

    @Override
    public void setAdListener(AdStatusListener adListener) {
        // Cached under the model's cache name; release removes the entry under the same name.
        if(adModel != null) {
            AdModelCache.put(adModel.getCacheName(), adListener);
        }
    }

    public void setPlayStateListener(NativeInteractionListener renderCallback) {
        this.renderCallback = renderCallback;
    }

    private String getTemplateName(int templateType) {
        // The default name is kept for template 5 and any unlisted value. Templates 1, 2, 6 and 9
        // each get their own name.
        String templateInfo = decrypt_string.decrypt(new int[]{38587, 222, 214, 217, 222, 223, 222, 223, 228, 218, 223});
        switch (templateType) {
            case 1:
                templateInfo = decrypt_string.decrypt(new int[]{46694, 4, 7, 8, 8, 3, 20, 57, 7, 2});
                break;
            case 2:
                templateInfo = decrypt_string.decrypt(new int[]{2319, 102, 97, 123, 106, 125, 110, 108, 123, 102, 96, 97});
                break;
            case 5:
                break;
            case 6:
                templateInfo = decrypt_string.decrypt(new int[]{47041, 178, 181, 179, 164, 160, 172});
                break;
            case 9:
                templateInfo = decrypt_string.decrypt(new int[]{3794, 182, 160, 179, 165, 141, 179, 182});
                break;
            default:
                break;
        }
        return templateInfo;
    }
}
