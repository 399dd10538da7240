/*
 * Renders an ad template into a host container and turns taps on its top-level nodes into ad
 * actions. render() picks a data source: a cached extra JSON, an empty object for two type codes,
 * or a network request. bindData and prepareData then merge material JSON into that data,
 * loadTemplate fetches the template by name, and renderTemplate hands both to TemplateRenderer. On
 * success the root widget is added to the container, decorateViews wires the video and mute image,
 * and onResult dispatches node events. dataCache, cacheKey and the lazily built adPresenter are
 * shared by these steps, and the presenter follows onPause, onResume and onDestroy.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.action.AdDescriptionView;
import com.bytedance.sdk.openadsdk.core.download.action.NativeVideoHandler;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;
import com.bytedance.sdk.openadsdk.core.net.NetRequests;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.LoadListener;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.RenderCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.TemplateLoader;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ugeno组件渲染容器。
 */
public class TemplateAdView implements TemplateRenderer.Listener {

    /**
     * Passed on to TemplateRenderer, AdHandlerFactory and AdActionLauncher.openAdPage.
     */
    protected String pageTag;
    /**
     * Replaced by a new instance on every render() call.
     */
    protected TemplateRenderer renderer;
    protected AdData adModel;
    /**
     * Receives the rendered root content view, sized to the root widget's width and height.
     */
    private ViewGroup container;
    private Activity activity;
    /**
     * Gets the -3 and -1 load errors and the onRenderStart notice; it is used without a null
     * check.
     */
    private AdErrorCallback errorReporter;

    /**
     * Optional; every use is null-checked, so load results are dropped when it is unset.
     */
    protected LoadListener callback;

    /**
     * Set only in decorateViews when the tagged widget is a VideoComponent; while null, play,
     * mute, pause and release are skipped.
     */
    private VideoComponent videoView;
    // 根节点
    private BaseWidget root;
    // 数据
    private JSONObject data;
    /**
     * Page URL from getPageUrl. It is the key for loadMaterial, is written into the material JSON
     * and is passed to AdHandlerFactory when the presenter is created.
     */
    private String cacheKey;

    /**
     * Null until the background task in prepareData loads it. Once set, a later prepareData takes
     * the synchronous path, and openAdPage, openDeepLink and openAdDialog prefer its JSON or deep
     * link over adModel's.
     */
    private AdMaterial dataCache;

    // 图片
    private ImageWidget roundImage;
    /**
     * Built lazily by ensurePresenter and reused for every later click, report and lifecycle call.
     */
    private AdHandlerTask adPresenter;
    protected int index;
    /**
     * May be null; its active flag sets the initial mute state and it is handed to the video
     * widget.
     */
    private SyncState multiProcessListener;
    /**
     * Listener whose methods do nothing, given to the presenter so it has a listener without
     * reacting to download progress.
     */
    private AdEventListener emptyListener = new AdEventListener() {
        @Override
        public void onInstalled(String fileName, String appName) {

        }

        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long downloadTime, long totalTime, String networkType, String apkName) {

        }

        @Override
        public void onDownloadPaused(long nowLenLocal, long nowLenNet, String networkType, String apkName) {

        }

        @Override
        public void onDownloadFailed(long nowLenLocal, long nowLenNet, String networkType, String apkName) {

        }

        @Override
        public void onDownloadFinished(long nowLenLocal, String networkType, String apkName) {

        }
    };

    /**
     * Only stores its arguments; nothing loads or renders until render() is called.
     */
    public TemplateAdView(final Activity activity, final ViewGroup container, AdErrorCallback errorCallback,
                          AdData adModel, String pageTag, int index, SyncState multiProcessListener) {
        this.adModel = adModel;
        this.activity = activity;
        errorReporter = errorCallback;
        this.container = container;
        this.pageTag = pageTag;
        this.index = index;
        this.multiProcessListener = multiProcessListener;
    }

    /**
     * Must be set before render() for results to arrive, since the asynchronous callbacks read the
     * field when they fire.
     */
    public void setCallback(LoadListener callback) {
        this.callback = callback;
    }

    /**
     * 渲染广告模板
     */
    public void render() {
        renderer = new TemplateRenderer(activity, errorReporter, pageTag, index);
        // The cached extra JSON is re-parsed from its string form, so later puts go into a new
        // object rather than the cached one. On a parse error the trace is printed and no callback
        // fires.
        if (adModel.getExtraJsonCache() != null) {
            try {
                bindData(new JSONObject(adModel.getExtraJsonCache().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // getMaxShowTimes serves as the template type here and is appended to the template
            // name in loadTemplate. Types 4 and 5 bind an empty object without a network request.
            int type = adModel.getMaxShowTimes();
            if (type == 5 || type == 4) {
                bindData(new JSONObject());
            } else {
                NetRequests.requestJson(adModel.getTemplateRequest(), new NetRequests.ErrorJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        bindData(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed template-data request reports code -3 to both errorReporter and
                        // callback.
                        errorReporter.onError(-3,
                                decrypt_string.decrypt(new int[]{23820, 109, 104, 44, 97, 105, 120, 109, 44, 101, 98, 106, 99, 44, 96, 99, 109, 104, 44, 106, 109, 101, 96}));
                        if (callback != null) {
                            callback.onLoadFail(-3);
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param data 广告数据
     */
    private void bindData(JSONObject data) {
        // Stored before prepareData because getPageUrl reads this field to derive cacheKey.
        this.data = data;
        // 整理出所需的数据
        prepareData(data);
    }

    /**
     * 加载模板
     *
     * @param data 广告数据
     */
    private void loadTemplate(final JSONObject data) {
        // Template name is a fixed decoded prefix followed by the type number, so type 4 gives the
        // prefix plus "4".
        String name = decrypt_string.decrypt(new int[]{43973, 169, 181, 154}) + adModel.getMaxShowTimes();
        String dislikeReason = adModel.getDislikeReason();
        TemplateLoader.load(dislikeReason, name, adModel.getLandingUrl(), new TemplateLoader.Callback() {
            @Override
            public void onLoaded(final JSONObject tmpl) {
                // A null template is reported as code -1 to both errorReporter and callback, and
                // rendering stops.
                if (tmpl == null) {
                    errorReporter.onError(-1,
                            decrypt_string.decrypt(new int[]{51265, 53, 36, 44, 49, 45, 32, 53, 36, 97, 40, 47, 39, 46, 97, 45, 46, 32, 37, 97, 39, 32, 40, 45}));
                    if (callback != null) {
                        callback.onLoadFail(-1);
                    }
                } else {
                    try {
                        // The creative extra is added before onDataBound, so subclasses see it in
                        // the data they receive.
                        data.put(decrypt_string.decrypt(new int[]{39620, 167, 182, 161, 165, 176, 173, 178, 161}), adModel.getCreativeExtra());
                        onDataBound(data);
                        renderTemplate(tmpl, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 渲染广告模板
     *
     * @param data 广告数据
     */
    private void renderTemplate(JSONObject tmpl, JSONObject data) {
        // Registering this object as the renderer's listener is what routes node events to
        // onResult.
        errorReporter.onRenderStart();
        renderer.setCallback(TemplateAdView.this);
        renderer.render(tmpl, data, new RenderCallback() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onLoadFail(code);
                }
            }

            @Override
            public void onSuccess(BaseWidget<View> root) {
                // Stored before decorateViews, which looks up the video and image widgets in this
                // root by tag.
                TemplateAdView.this.root = root;
                container.addView(root.getContentView(),
                        new FrameLayout.LayoutParams(root.getWidth(), root.getHeight()));
                if (callback != null) {
                    callback.onLoadSuccess(root.getContentView());
                }
                // Runs after onLoadSuccess, so the caller first sees the view without video or
                // mute setup.
                decorateViews();
                onRendered(root);
            }
        });
    }


    /**
     * 设置视频和图片
     */
    private void decorateViews() {
        if (adModel == null) {
            return;
        }
        // Video and mute wiring happen only when the video state check returns 200; otherwise the
        // rendered view is left as is.
        int videoState = VideoSourceInfo.checkVideoState(adModel);
        if (videoState == 200) {
            BaseWidget baseWidget = root.findByTag(decrypt_string.decrypt(new int[]{32192, 182, 169, 164, 165, 175}));
            // 如果节点配置的类型没问题，则为其配置监听器
            if (baseWidget instanceof VideoComponent) {
                videoView = (VideoComponent) baseWidget;
                // The video widget is told to play automatically; the play event in onResult can
                // also start it.
                videoView.setAutoPlay(true);
                attachVideoListener();
            }
            // 允许点击关闭声音开启声音 - 圆形图
            BaseWidget baseImageWidget = root.findByTag(decrypt_string.decrypt(new int[]{
                    8908, 161, 185, 184, 169
            }));
            if (baseImageWidget instanceof ImageWidget) {
                roundImage = (ImageWidget) baseImageWidget;
                // The tagged image gets an oval background, 28 dp wide and high, filled with a
                // color parsed from a decoded string.
                ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                String color = decrypt_string.decrypt(new int[]{40522, 105, 115, 115, 121, 121, 121, 121, 121, 121});
                shapeDrawable.getPaint().setColor(Color.parseColor(color));
                shapeDrawable.setIntrinsicWidth(ScreenUtils.dpToPxInt(activity, 28.0F));
                shapeDrawable.setIntrinsicHeight(ScreenUtils.dpToPxInt(activity, 28.0F));
                roundImage.getContentView().setBackground(shapeDrawable);
            }
            // The initial mute state follows multiProcessListener.active; without a listener the
            // video starts muted.
            if (multiProcessListener != null) {
                updateMuteState(multiProcessListener.active);
            } else {
                updateMuteState(true);
            }
        }
    }

    /**
     * Applies one mute state to the video and the icon. Each target is null-checked, so it works
     * when only one exists. The icon swaps between two named drawables.
     */
    private void updateMuteState(boolean muted) {
        if (videoView != null) {
            videoView.setMuted(muted);
        }
        if (roundImage != null && roundImage.getContentView() != null) {

            roundImage.getContentView().setImageDrawable(ResourceUtils.getDrawable(activity,
                    muted ? decrypt_string.decrypt(new int[]{
                            42592, 20, 20, 63, 13, 21, 20, 5
                    }) : decrypt_string.decrypt(new int[]{
                            51956, 128, 128, 171, 129, 154, 153, 129, 128, 145
                    })
            ));
        }
    }

    /**
     * 准备得到动态绑定的数据信息
     */
    private void prepareData(final JSONObject data) {
        // 有过渲染，走缓存
        if (dataCache != null) {
            // Cache path, run synchronously on the calling thread: copies the material JSON, adds
            // a fixed key and value, nests the copy in data under a key, then loads the template.
            try {
                JSONObject json = new JSONObject(dataCache.toJson());
                String s = decrypt_string.decrypt(new int[]{
                        41789, 84, 78, 98, 78, 72, 77, 77, 82, 79, 73, 98, 91, 72, 83, 94, 98, 89, 88, 78, 94
                });
                String s2 = decrypt_string.decrypt(new int[]{
                        33802, 126, 120, 127, 111
                });
                json.put(s, s2);
                data.put(decrypt_string.decrypt(new int[]{
                        14835, 146, 131, 131
                }), json);
                loadTemplate(data);
            } catch (Throwable e) {
                return;
            }
        } else {
            // 没有操作过渲染，走一个异步线程获取渲染数据
            cacheKey = getPageUrl();
            if (TextUtils.isEmpty(cacheKey)) {
                if (callback != null) {
                    callback.onLoadFail(-4);
                }
                return;
            }
            // Material loading runs as a named task on TaskExecutor, so loadTemplate and the
            // rendering after it start from that worker thread.
            TaskExecutor.execute(new NamedTask(
                    decrypt_string.decrypt(new int[]{
                            40364, 216, 216, 243, 220, 192, 243, 200, 195, 219, 194, 192, 195, 205, 200, 243, 207, 196, 201, 207, 199
                    })) {
                @Override
                public void run() {
                    // Assigning dataCache here makes every later prepareData call take the cache
                    // path.
                    dataCache = AppContext.getAdManager().loadMaterial(adModel, cacheKey);
                    try {
                        JSONObject json = null;
                        // Material source, in order: the loaded material, else adModel's source
                        // tag parsed as JSON, else an empty object.
                        if (dataCache != null) {
                            json = new JSONObject(dataCache.toJson());
                        } else {
                            if (null != adModel.getSourceTag()) {
                                json = new JSONObject(adModel.getSourceTag());
                            } else {
                                json = new JSONObject();
                            }
                        }
                        json.put(decrypt_string.decrypt(new int[]{
                                59433, 64, 90, 118, 90, 92, 89, 89, 70, 91, 93, 118, 79, 92, 71, 74, 118, 77, 76, 90, 74
                        }), decrypt_string.decrypt(new int[]{65011, 135, 129, 134, 150}));
                        // The object is nested into data before the cache key is added. Because
                        // data holds the same reference, the later put still shows up in data.
                        data.put(decrypt_string.decrypt(new int[]{
                                56598, 119, 102, 102
                        }), json);
                        json.put(decrypt_string.decrypt(new int[]{
                                39178, 110, 101, 125, 100, 102, 101, 107, 110, 85, 127, 120, 102
                        }), cacheKey);
                        // 加载模板
                        loadTemplate(data);
                    } catch (Throwable e) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * 监听用户输入事件
     *
     * @param event 事件对象
     */
    @Override
    public void onResult(ViewNode event) {
        // Only non-null events from depth-1 nodes that carry a data object are handled.
        if (event == null) {
            return;
        }
        // 事件只监听顶层 view 的
        if (event.getDepth() != 1) {
            return;
        }
        JSONObject json = event.getData();
        if (json == null) {
            return;
        }
        // 真实事件类型
        String parse = json.optString(decrypt_string.decrypt(new int[]{
                48657, 101, 104, 97, 116
        }));
        if (parse.equals(decrypt_string.decrypt(new int[]{
                51558, 9, 22, 3, 8, 39, 22, 22, 54, 3, 20, 11, 15, 21, 21, 15, 9, 8
        }))) {
            // 打开广告落地页
            openAdPage(adModel);
        } else if (parse.equals(decrypt_string.decrypt(new int[]{
                6798, 237, 226, 231, 237, 229, 216, 231, 234, 235, 225
        }))) {
            if (videoView != null) {
                videoView.startPlay();
            }
        } else if (parse.equals(decrypt_string.decrypt(new int[]{
                35305, 134, 153, 140, 135, 168, 153, 153, 175, 156, 135, 138, 157, 128, 134, 135, 173, 140, 154, 138
        }))) {
            openAdDialog(adModel);
        } else if (parse.equals(decrypt_string.decrypt(new int[]{
                22698, 206, 197, 221, 196, 198, 197, 203, 206, 239, 220, 207, 196, 222
        }))) {
            // One event marks the click as coming from a button before reporting; the branch below
            // clears that mark through showAd. Both pass isCloseView's result as the canceled
            // flag.
            setInteractive(true);
            reportEvent(isCloseView(event));
        } else if (parse.equals(decrypt_string.decrypt(new int[]{
                11918, 234, 225, 249, 224, 226, 225, 239, 234, 202, 231, 252, 235, 237, 250
        }))) {
            showAd(isCloseView(event));
        } else if (parse.equals(decrypt_string.decrypt(new int[]{
                38672, 125, 101, 100, 117, 70, 121, 116, 117, 127
        }))) {
            // 静音/非静音切换
            if (roundImage != null && videoView != null) {
                updateMuteState(!videoView.isMuted());
            }
        } else if (parse.equals(decrypt_string.decrypt(new int[]{
                9959, 136, 151, 130, 137, 166, 151, 151, 183, 136, 139, 142, 132, 158
        }))) {
            openDeepLink(adModel);
        } else if (parse.equals(decrypt_string.decrypt(new int[]{
                27915, 100, 123, 110, 101, 66, 101, 109, 121, 98, 101, 108, 110, 102, 110, 101, 127
        }))) {
            // Opens the ad page directly through AdActionLauncher, with no title copying, jump
            // notices or report.
            AdActionLauncher.openAdPage(activity, pageTag, adModel);
        }
    }

    /**
     * Always creates or rebinds the presenter first. The flag is applied only when the presenter
     * is a NativeVideoHandler.
     */
    private void setInteractive(boolean isInteractive) {
        ensurePresenter();
        if (adPresenter instanceof NativeVideoHandler) {
            ((NativeVideoHandler) (adPresenter)).getClickHandler().setFromButton(isInteractive);
        }
    }

    /**
     * Reports a click with the button flag cleared.
     */
    private void showAd(boolean canceled) {
        setInteractive(false);
        reportEvent(canceled);
    }

    /**
     * True only when the node's content view is a TextView whose non-empty text contains a decoded
     * substring. Any other view, or an empty text, gives false.
     */
    private boolean isCloseView(ViewNode eventView) {
        if (eventView == null) {
            return false;
        }
        BaseWidget node = eventView.getView();
        View view = node.getContentView();
        if (view instanceof TextView) {
            CharSequence chars = ((TextView) (view)).getText();
            if (!TextUtils.isEmpty(chars)) {
                String mText = chars.toString();
                return mText.contains(decrypt_string.decrypt(new int[]{9979, 92400, 108934}));
            }
        }
        return false;
    }

    /**
     * 打开广告网页页
     *
     * @param ad 广告数据元
     */
    private void openAdPage(AdData ad) {
        // With cached material, the ad's title and description are written into dataCache before
        // it is serialized, so the cache itself changes. Otherwise adModel's source tag is sent.
        // The host activity gets onJumpStart before the launch and onJumpEnd on every outcome;
        // only success reports an event.
        if (ad == null) {
            return;
        }
        String sourceTag;
        if (dataCache != null) {
            AdInfo adInfo = ad.getAdInfo();
            if (adInfo != null) {
                dataCache.setTitle(adInfo.getTitle());
                dataCache.setDescription(adInfo.getDescription());
            }
            sourceTag = dataCache.toJson();
        } else {
            sourceTag = ad.getSourceTag();
        }
        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) (activity)).onJumpStart();
        }
        // 打开网页
        AdActionLauncher.openAdPageWithTitle(activity, ad.getAdId(), sourceTag, new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                reportEvent(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }

            @Override
            public void onFailure() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }

            @Override
            public void onSkip() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }
        });
    }

    /**
     * Builds the source tag the same way as openAdPage but launches through openUrlPage. Only
     * success reports an event with the canceled flag set to true.
     */
    private void openDeepLink(AdData ad) {
        if (ad == null) {
            return;
        }

        String sourceTag;
        if (dataCache != null) {
            AdInfo adInfo = ad.getAdInfo();
            if (adInfo != null) {
                dataCache.setTitle(adInfo.getTitle());
                dataCache.setDescription(adInfo.getDescription());
            }
            sourceTag = dataCache.toJson();
        } else {
            sourceTag = ad.getSourceTag();
        }

        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) (activity)).onJumpStart();
        }
        AdActionLauncher.openUrlPage(activity, ad.getAdId(), new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                reportEvent(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }

            @Override
            public void onFailure() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }

            @Override
            public void onSkip() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }
        }, sourceTag);
    }

    /**
     * The deep link comes from dataCache if it is loaded, else from the ad info. If the ad info is
     * null, a decoded default is used.
     */
    private void openAdDialog(AdData adResponse) {
        if (adResponse == null) {
            return;
        }
        AdInfo adInfo = adResponse.getAdInfo();
        String deeplink;
        if (dataCache != null) {
            deeplink = dataCache.getDeepLink();
        } else {
            deeplink = adInfo == null ? decrypt_string.decrypt(new int[]{
                    45655
            }) : adInfo.getDeepLink();
        }
        // Every outcome calls onJumpEnd; only success reports an event.
        AdActionLauncher.openFallbackPage(activity, deeplink, adResponse.getAdId(), new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                reportEvent(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }

            @Override
            public void onFailure() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }

            @Override
            public void onSkip() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).onJumpEnd();
                }
            }
        });
    }

    /**
     * Reads the first object of a decoded array key in data and returns a decoded string field
     * from it. For example, an array whose first object holds a non-empty value "x" gives "x". A
     * missing data object, a missing array, an empty array or an empty field each fall back to
     * getDefaultUrl.
     */
    private String getPageUrl() {
        if (data == null) {
            return getDefaultUrl();
        }
        JSONArray jsonArray = data.optJSONArray(decrypt_string.decrypt(new int[]{
                6550, 242, 249, 225, 248, 250, 249, 247, 242, 201, 244, 227, 226, 226, 249, 248, 229
        }));
        if (jsonArray == null) {
            return getDefaultUrl();
        }
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        if (jsonObject == null) {
            return getDefaultUrl();
        }
        String s = jsonObject.optString(decrypt_string.decrypt(new int[]{
                29826, 247, 240, 238
        }));
        if (TextUtils.isEmpty(s)) {
            return getDefaultUrl();
        }
        return s;
    }

    /**
     * Fallback key derived from adModel by DeviceStatusUtils.
     */
    private String getDefaultUrl() {
        return DeviceStatusUtils.getAdDisplayName(adModel);
    }

    /**
     * The presenter is created once with the cacheKey current at that moment, the ad's interaction
     * type, the no-op listener and auto-open turned off. Later calls only rebind the activity.
     */
    private void ensurePresenter() {
        if (adPresenter == null) {
            adPresenter = AdHandlerFactory.create(activity, cacheKey, adModel, pageTag);
            adPresenter.setInteractionType(AdDescriptionView.getInteractionType(adModel));
            adPresenter.setEventListener(emptyListener, false);
            adPresenter.setAutoOpen(false);
        }
        adPresenter.bindActivity(activity);
    }

    /**
     * 上报
     */
    private void reportEvent(boolean isCanceled) {
        // Each report builds a new InteractionAdView and enables its BaseAction component. The
        // presenter's canceled flag comes from the argument, and the presenter handles the ad with
        // extra JSON built from adModel. It is then attached to the view's action component before
        // the click is handled.
        ensurePresenter();
        InteractionAdView mClickableView = new InteractionAdView(activity, adModel, decrypt_string.decrypt(new int[]{
                7336, 205, 197, 202, 205, 204, 205, 204, 247, 201, 204, 247, 196, 201, 198, 204, 193, 198, 207, 216, 201, 207, 205
        }), index);
        mClickableView.getComponent(BaseAction.class).setCanceled(true);
        mClickableView.getComponent(BaseAction.class).setEnabled(true);
        JSONObject materialCreativeIds = AdData.buildExtJson(adModel);
        adPresenter.setCanceled(isCanceled);
        adPresenter.handle(adModel, materialCreativeIds);
        mClickableView.getComponent(BaseAction.class)
                .setPresenter(adPresenter);
        adPresenter.handleClick(materialCreativeIds);
    }

    /**
     * Pauses both the presenter and the video, while onResume only resumes the presenter.
     */
    public void onPause() {
        if (adPresenter != null) {
            adPresenter.pause();
        }
        if (videoView != null) {
            videoView.pausePlay();
        }
    }

    /**
     * Passes multiProcessListener, which may be null, to the video widget.
     */
    private void attachVideoListener() {
        if (videoView != null) {
            videoView.setSyncState(multiProcessListener);
        }
    }

    /**
     * Ugen组件销毁
     */
    public void onDestroy() {
        // Releases the presenter and the video but does not remove the view from the container or
        // clear the fields.
        if (adPresenter != null) {
            adPresenter.release();
        }
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * Resumes only the presenter; a video paused in onPause stays paused until a play event.
     */
    public void onResume() {
        if (adPresenter != null) {
            adPresenter.resume();
        }
    }

    /**
     * 获取到根布局后的一次回调
     *
     * @param root Ugen 模板 view
     */
    protected void onRendered(BaseWidget<View> root) {
    }

    /**
     * 数据绑定后的一次回调
     */
    protected void onDataBound(JSONObject data) {
    }
}
