/*
 * Renders a template fetched for the ad's request info into a host container, then grows a list
 * widget with further ads fetched on a background task, and routes widget clicks to mute toggling,
 * download handling or interaction tracking. requestData is the entry point: it builds initial
 * items through the subclass's createModels, requests the template, and bindData passes both to
 * the UgenoViewLoader built in the constructor. The render success callback stores the rendered
 * and current widgets, adds the view and an optional mask whose tap calls loadAds. loadAds updates
 * the shared counters loadedCount, totalCount and pendingCount and appends items on the main
 * thread. Results are reported through errorCallback, the LoadListener and the AdStateListener.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.adsdk.ugeno.u.list.ListComponent;
import com.bytedance.adsdk.ugeno.u.list.ListItem;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.app.AdActivity;
import com.bytedance.sdk.openadsdk.core.app.UrlPrefixer;
import com.bytedance.sdk.openadsdk.core.volume.AdListCallback;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.device.VideoLoader;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.click.deeplink.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.bytedance.sdk.openadsdk.core.monitor.MonitorManager;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressContainer;
import com.bytedance.sdk.openadsdk.res.layout.ViewFactory;
import com.bytedance.sdk.openadsdk.core.net.NetRequests;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.bridge.AdParser.AdStatsRecorder;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.slot.ConfigHolder;
import com.bytedance.sdk.openadsdk.core.ugeno.slot.TouchListener;
import com.bytedance.sdk.openadsdk.core.ugeno.slot.UgenoVideoSlot;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.LoadListener;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base loader that renders a ugeno template into a container, loads more ads and handles clicks.
 */
public abstract class AbsUgenoLoader implements ExpressContainer, UgenoCallback, WidgetShowListener, UgenoTouchListener {
    protected Context context;
    protected ViewGroup container;
    protected AdErrorCallback errorCallback;
    protected AdData adModel;
    protected String slotId;
    protected RequestInfo requestInfo;
    /**
     * Ad JSON sent with each follow-up request in loadAds; starts null and is replaced by the
     * first ad of every non-empty batch.
     */
    protected JSONObject lastJson;
    /**
     * Size of the most recent non-empty batch; calcPendingCount compares it with maxCount.
     */
    protected int loadedCount;
    protected int maxCount;
    /**
     * Running total of ads received across all loadAds batches; it is only ever increased.
     */
    protected int totalCount;
    /**
     * Result of calcPendingCount after the latest batch, used for logging here and readable by
     * subclasses.
     */
    protected int pendingCount;
    /**
     * Does the actual template rendering; this loader registers itself as its callback, touch
     * listener and, when a config holder exists, widget show listener.
     */
    private UgenoViewLoader loader;
    /**
     * Replaced on every buildMaskView call; the touch and timer callbacks read this field, so they
     * act on the latest mask.
     */
    private FrameLayout maskView;
    /**
     * Root widget of the rendered tree; null until render succeeds, which makes isContentVisible
     * return false before then.
     */
    protected BaseWidget<View> renderedView;
    /**
     * Widget the loader reports as current after rendering; the mask tap scrolls and appends to
     * it.
     */
    protected BaseWidget<View> currentView;
    protected LoadListener listener;
    private boolean showMask;
    /**
     * True until the first non-mute click, so the load and click events in handleClick are sent
     * once per loader instance.
     */
    private boolean firstLoad = true;
    /**
     * Passed by reference into the show event extras, so readers see the counter object rather
     * than a copied number.
     */
    protected AtomicInteger clickCount;
    protected Map<Integer, Boolean> expandStates;
    /**
     * Retry budget for empty responses in loadAds: with 2, two empty replies each trigger a new
     * request and the third reports onNoMore. Nothing here restores it after a successful batch.
     */
    protected AtomicInteger retryCount = new AtomicInteger(2);
    /**
     * When true, sendShowEvent skips its second event while clickCount is zero.
     */
    private boolean skipEmpty = true;
    protected Map<String, Object> extras;
    protected ViewFactory renderListener;
    protected AdStateListener adListener;
    protected List<ListItem> models;

    /**
     * adModel must be non-null because its request info and config holder are read right away. The
     * widget show listener is registered only when the model has a config holder, which matches
     * the check inside onWidgetShow.
     */
    public AbsUgenoLoader(Context context, ViewGroup container, AdErrorCallback errorCallback,
                          AdData adModel, String slotId, int maxCount) {
        this.context = context;
        this.container = container;
        this.errorCallback = errorCallback;
        this.adModel = adModel;
        this.slotId = slotId;

        this.requestInfo = adModel.getRequestInfo();
        this.clickCount = new AtomicInteger();
        this.expandStates = new HashMap<>();

        this.loader = new UgenoViewLoader(this.context, this.errorCallback, adModel, slotId, maxCount);
        this.loader.setCallback(this);
        this.loader.setTouchListener(this);
        if (this.adModel.getConfigHolder() != null) {
            this.loader.setListener(this);
        }
    }

    /**
     * Called once per requestData, before the template request starts; the list is stored in
     * models and later handed to the loader with the template JSON.
     */
    public abstract List<ListItem> createModels();

    public void setListener(LoadListener l) {
        this.listener = l;
    }

    public void setShowMask(boolean s) {
        this.showMask = s;
    }

    /**
     * Errors are reported on two paths: -1 when the template callback returns null, and -3 when
     * building models or starting the request throws synchronously. In both cases errorCallback
     * gets the code and the LoadListener, if set, gets onLoadFail.
     */
    public void requestData() {
        try {
            this.models = createModels();
            TemplateRequester.request(this.requestInfo, new TemplateRequester.Callback() {
                @Override
                public void onResult(final JSONObject json) {
                    // A null template ends the flow here, so bindData never runs and nothing is
                    // added to the container.
                    if (json == null) {
                        AbsUgenoLoader.this.errorCallback.onError(-1, decrypt_string.decrypt(new int[]{62704, 132, 149, 157, 128, 156, 145, 132, 149, 208, 153, 158, 150, 159, 208, 156, 159, 145, 148, 208, 150, 145, 153, 156}));
                        if (AbsUgenoLoader.this.listener != null) {
                            AbsUgenoLoader.this.listener.onLoadFail(-1);
                        }
                        return;
                    }
                    // Reads the models field when the callback fires, so it uses whatever
                    // createModels last returned.
                    AbsUgenoLoader.this.bindData(json, AbsUgenoLoader.this.models);
                }
            });
        } catch (Exception e) {
            this.errorCallback.onError(-3, e.getMessage());
            if (this.listener != null) {
                this.listener.onLoadFail(-3);
            }
        }
    }

    /**
     * 判断组件上指定的子组件是否存在并显示
     */
    public boolean isContentVisible() {
        // Looks up a child by a fixed tag in the rendered tree. It returns true only if that child
        // exists, has a content view, and that view is VISIBLE; INVISIBLE and GONE both count as
        // hidden.
        if (this.renderedView != null) {
            BaseWidget child = this.renderedView.findByTag(decrypt_string.decrypt(new int[]{59926, 127, 120, 98, 115, 100, 119, 117, 98, 127, 121, 120, 65, 115, 116, 64, 127, 115, 97}));
            return child != null && child.getContentView() != null && child.getContentView().getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * onRenderStart fires before rendering, and the loader gets this as its container first. A
     * render failure reaches only the LoadListener, not errorCallback.
     */
    protected void bindData(final JSONObject rootJson, List<ListItem> models) {
        this.errorCallback.onRenderStart();
        loader.setContainer(this);
        loader.render(rootJson, models, new RenderCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onLoadFail(errorCode);
                }
            }

            @Override
            public void onSuccess(BaseWidget<View> widget) {
                renderedView = widget;
                currentView = loader.getCurrentWidget();
                // The rendered view is added with the widget's own measured width and height as
                // FrameLayout params.
                container.addView(widget.getContentView(), new FrameLayout.LayoutParams(widget.getWidth(), widget.getHeight()));
                if (showMask) {
                    // The mask is a 200dp square converted to pixels for the screen density; at
                    // density 2.0 that is 400 by 400 px, centered over the rendered view.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) ScreenUtils.dpToPx(context, 200), (int) ScreenUtils.dpToPx(context, 200));
                    lp.gravity = Gravity.CENTER;
                    container.addView(buildMaskView(), lp);
                }
                if (listener != null) {
                    listener.onLoadSuccess(widget.getContentView());
                }
                // Logged after the LoadListener is told, so the event follows every successful
                // render.
                AdEventLogger.logEvent(adModel, slotId, decrypt_string.decrypt(new int[]{62264, 77, 95, 93, 86, 87, 103, 91, 87, 81, 86, 103, 93, 123, 87, 85, 85, 93, 74, 91, 93, 103, 72, 89, 95, 93, 103, 75, 80, 87, 79, 103, 75, 77, 91, 91, 93, 75, 75}), (org.json.JSONObject) null);
            }
        });
    }

    /**
     * The loader is created in the constructor, so the factory is both stored and forwarded in
     * practice.
     */
    public void setFactory(ViewFactory factory) {
        renderListener = factory;
        if (loader != null) {
            loader.setFactory(factory);
        }
    }

    /**
     * Builds the overlay: a rounded background, a network image, a text line, a tap handler and a
     * timer that hides it after three seconds. Each call creates a new FrameLayout and overwrites
     * maskView.
     */
    private View buildMaskView() {
        maskView = new FrameLayout(context);
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes the radius in pixels, so the rounding does not scale with
        // density.
        drawable.setCornerRadius(18f);
        //设置颜色
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{50785, 66, 88, 88, 81, 81, 81, 81, 81, 81})));
        drawable.setShape(GradientDrawable.RECTANGLE);
        maskView.setBackground(drawable);

        GifView gifView = new GifView(context);
        // The image loads asynchronously, so the mask can appear before its picture arrives.
        ImageLoader.load(UrlPrefixer.prependUserAgent(decrypt_string.decrypt(new int[]{4326, 149, 142, 137, 150, 185, 150, 135, 129, 131, 185, 129, 147, 143, 130, 131, 185, 129, 143, 128, 200, 129, 143, 128}))).setCacheLevel(3).setBitmapConfig(Bitmap.Config.RGB_565).execute(new ImageCallback() {

            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse response) {
                Object o = response.getData();
                try {
                    // GIF bytes go to the GifView as animation data; other byte payloads are
                    // decoded into a drawable. Non-byte data is ignored, and decode errors are
                    // swallowed, leaving the mask without an image.
                    if (o instanceof byte[]) {
                        if (response.isGif()) {
                            gifView.setData((byte[]) o, false);
                        } else {
                            Drawable d = VideoLoader.toDrawable((byte[]) o, 0);
                            gifView.setImageDrawable(d);
                        }
                    }
                } catch (Throwable e) {
                }
            }

            // A failed load leaves the image area empty; the rest of the mask still works.
            @Override
            @ATSMethod(2)
            public void onFailed(int i, String s, Throwable throwable) {
            }
        });
        // A 120dp square centered in the mask; the 10dp bottom margin here and the 70dp top margin
        // on the text shift the two apart vertically.
        int mask_tip_size = ScreenUtils.dpToPxInt(context, 120);
        FrameLayout.LayoutParams gifLayoutParams = new FrameLayout.LayoutParams(mask_tip_size, mask_tip_size);
        gifLayoutParams.gravity = Gravity.CENTER;
        gifLayoutParams.bottomMargin = ScreenUtils.dpToPxInt(context, 10);

        gifView.setLayoutParams(gifLayoutParams);
        maskView.addView(gifView);

        TextView textView = new TextView(context);
        textView.setText(decrypt_string.decrypt(new int[]{7567, 101007, 103438, 94400, 103495, 99834, 101101, 98242, 105842, 99593, 85593, 83161, 85822}));
        textView.setTextSize(14);
        textView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{37193, 106, 47, 47, 47, 47, 47, 47})));
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER;
        int mask_tip_margin_top = ScreenUtils.dpToPxInt(context, 70);
        textLayoutParams.topMargin = mask_tip_margin_top;
        textView.setLayoutParams(textLayoutParams);
        maskView.addView(textView);

        // A tap scrolls a list widget to position 1, requests more ads into the current widget,
        // hides the mask and logs an event; a dismiss only hides it.
        maskView.setOnTouchListener(new TouchListener(context, new TouchListener.Callback() {
            @Override
            public void onClick() {
                // The cast to RecyclerView relies on a ListComponent's content view being one.
                if (currentView instanceof ListComponent && currentView.getContentView() != null) {
                    ((RecyclerView) currentView.getContentView()).scrollToPosition(1);
                }
                loadAds(currentView);
                maskView.setVisibility(View.GONE);
                AdEventLogger.logEvent(adModel, decrypt_string.decrypt(new int[]{64351, 51, 62, 49, 59, 54, 49, 56, 47, 62, 56, 58}), decrypt_string.decrypt(new int[]{57967, 6, 1, 48, 24, 10, 13, 48, 12, 3, 6, 12, 4}), (org.json.JSONObject) null);
            }

            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);

            }
        }, 200));
        // Hides the mask after 3000 ms whether or not it was tapped; hiding a view that is already
        // GONE changes nothing.
        maskView.postDelayed(new Runnable() {
            @Override
            public void run() {
                maskView.setVisibility(View.GONE);
            }
        }, 3000);
        return maskView;
    }

    /**
     * The request runs on a TaskExecutor task. Counters, lastJson and the retry check are updated
     * in the response callback, while appending to the widget is posted to the main thread because
     * it touches views.
     */
    public void loadAds(final BaseWidget widget) {
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{57137, 66, 89, 94, 65, 110, 65, 80, 86, 84})) {
            @Override
            public void run() {
                NetRequests.sendAdRequest(adModel, lastJson, new AdListCallback() {
                    @Override
                    public void onResult(boolean success, List<AdData> models, boolean isPreload) {
                        // Example with maxCount 5: batches of 3 then 2 leave loadedCount 2 and
                        // totalCount 5, so pendingCount is 5 - 2 = 3.
                        if (models != null && models.size() > 0) {
                            loadedCount = models.size();
                            totalCount += models.size();
                            pendingCount = calcPendingCount();
                            Logger.debug(decrypt_string.decrypt(new int[]{64386, 192, 227, 241, 231, 210, 227, 229, 231, 203, 236, 228, 238, 227, 246, 231, 240}), decrypt_string.decrypt(new int[]{7973, 83981, 77621}) + pendingCount + decrypt_string.decrypt(new int[]{49433, 127240, 101972, 114295, 104477, 85698, 84309, 88477, 84718, 109915}));
                            AdData model = models.get(0);
                            if (model != null) {
                                lastJson = model.getAdJsonObject();
                            }
                            // Items are built off the main thread, and only the finished list is
                            // handed to the posted runnable.
                            final List<ListItem> itemModels = buildModels(models);
                            MainHandler.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only ListComponent widgets receive the items. For a null or
                                    // other widget the batch is dropped, but the counters and
                                    // onLoaded still update.
                                    if (widget != null && widget instanceof ListComponent) {
                                        ((ListComponent) widget).appendItems(itemModels);
                                    }
                                }
                            });
                            // onLoaded can run before the posted append has executed.
                            if (adListener != null) {
                                adListener.onLoaded();
                            }
                        } else {
                            // An empty or null batch spends one retry; once the budget reaches
                            // zero, onNoMore is sent and no further request is made.
                            if (retryCount.get() <= 0) {
                                if (adListener != null) {
                                    adListener.onNoMore();
                                }
                                return;
                            }
                            loadAds(widget);
                            retryCount.decrementAndGet();
                        }
                    }
                }, adModel.getCacheEntry());
            }
        });
    }

    /**
     * 计算还需要几条
     */
    protected int calcPendingCount() {
        // If the last batch is smaller than maxCount, the result is totalCount minus that batch;
        // otherwise it is totalCount minus maxCount. Negatives are clamped to 0, e.g. loadedCount
        // 6, maxCount 5, totalCount 4 gives -1, which becomes 0.
        Logger.debug(decrypt_string.decrypt(new int[]{61769, 11, 40, 58, 44, 25, 40, 46, 44, 0, 39, 47, 37, 40, 61, 44, 59}), decrypt_string.decrypt(new int[]{32595, 128242, 66756, 124887, 128164, 70417, 77854, 65597, 115, 62, 16, 38, 33, 33, 54, 61, 39, 18, 55, 16, 60, 38, 61, 39, 115, 110, 115}) + loadedCount + decrypt_string.decrypt(new int[]{6712, 3, 24, 85, 104, 74, 93, 106, 93, 73, 77, 93, 75, 76, 118, 77, 85, 24, 5, 24}) + maxCount + decrypt_string.decrypt(new int[]{29762, 121, 98, 47, 22, 45, 54, 35, 46, 3, 38, 1, 45, 55, 44, 54, 98, 127, 98}) + totalCount);
        int count = loadedCount < maxCount ? totalCount - loadedCount : (totalCount - maxCount);
        return Math.max(count, 0);
    }

    /**
     * 构造渲染需要的container数据
     */
    protected List<ListItem> buildModels(List<AdData> ads) {
        // Returns null for a null or empty list, and loadAds only calls it with a non-empty list.
        // Every item gets the same fixed type value and the ad's JSON snapshot as data.
        if (ads != null && ads.size() > 0) {
            List<ListItem> items = new ArrayList<>();
            for (AdData item : ads) {
                ListItem model = new ListItem();
                JSONObject mateData = item.getJsonSnapshot();
                try {
                    // The display mode comes from the host adModel, not from each item's own ad.
                    // If the put fails, the snapshot is used without it.
                    mateData.put(decrypt_string.decrypt(new int[]{62132, 194, 219, 221, 215, 209, 235, 214, 192, 218, 235, 196, 219, 199, 221, 192, 221, 219, 218}), AdConfig2.getDisplayMode(adModel));
                } catch (JSONException e) {

                }
                model.setType(-2134548432);
                model.setData(mateData);
                items.add(model);
            }
            return items;
        }
        return null;
    }

    /**
     * A widget with the fixed mute tag only toggles the sound of a sibling video. It finds the
     * video by a tag built from a fixed prefix plus the ad status, swaps the icon to match, and
     * returns without sending events. Any other click goes through the first-click events, the
     * play config refresh and then the download or plain tracking path.
     */
    protected void handleClick(final AdData adData, final BaseWidget widget) {
        if (TextUtils.equals(widget.getTag(), decrypt_string.decrypt(new int[]{5401, 116, 108, 109, 124}))) {
            BaseWidget parent = widget.getContainer();
            if (parent != null) {
                BaseWidget cw = parent.findByTag(decrypt_string.decrypt(new int[]{17835, 221, 194, 207, 206, 196, 244}) + adData.getAdStatus());
                if (cw instanceof VideoComponent) {
                    VideoComponent vc = (VideoComponent) cw;
                    // Unmuting and muting each set a different drawable, found by name, so the
                    // icon follows the new mute state.
                    if (vc.isMuted()) {
                        vc.setMuted(false);
                        if (widget instanceof ImageWidget) {
                            ((ImageWidget) widget).setSrc(ResourceUtils.getDrawableId(context, decrypt_string.decrypt(new int[]{4333, 153, 153, 178, 152, 131, 128, 152, 153, 136})));
                        }
                    } else {
                        vc.setMuted(true);
                        if (widget instanceof ImageWidget) {
                            ((ImageWidget) widget).setSrc(ResourceUtils.getDrawableId(context, decrypt_string.decrypt(new int[]{19265, 53, 53, 30, 44, 52, 53, 36})));
                        }
                    }
                }
            }
            return;
        }
        if (firstLoad) {
            // The load event is sent at most once per host model, checked through TemplateHelper,
            // even if several loaders share it.
            if (!TemplateHelper.isLoadEventSent(adModel)) {
                sendLoadEvent(adModel, extras);
            }
            AdEventLogger.logEvent(adData, slotId, decrypt_string.decrypt(new int[]{9942, 163, 177, 179, 184, 185, 137, 181, 185, 191, 184, 137, 179, 149, 185, 187, 187, 179, 164, 181, 179, 137, 181, 186, 191, 181, 189, 137, 181, 185, 184, 162, 179, 184, 162}), (org.json.JSONObject) null);
            AdEventLogger.logEvent(adData, slotId, decrypt_string.decrypt(new int[]{18426, 138, 155, 157, 159, 165, 153, 150, 147, 153, 145}), (org.json.JSONObject) null);
            firstLoad = false;
        }
        //刷新广告的配置信息
        applyPlayConfig(adData);
        // Video slot subclasses mark the clicked ad with source type 1 and copy the host's request
        // info onto it before it is handled.
        if (this instanceof UgenoVideoSlot) {
            adData.setSourceType(1);
            if (adModel != null) {
                adData.setRequestInfo(adModel.getRequestInfo());
            }
        }
        // Only ads that are both interactive and downloads go through AdClickHandler; its two
        // callbacks each show a toast on the main thread and then call trackInteraction, while
        // other ads are tracked directly.
        if (AdClickHandler.isInteractive(adData, context) && AdClickHandler.isDownloadAd(adData)) {
            AdClickHandler actionHandler = new AdClickHandler(adData, context);
            actionHandler.setCallback(new AdClickHandler.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.d(decrypt_string.decrypt(new int[]{46810, 152, 187, 169, 191, 138, 187, 189, 191, 147, 180, 188, 182, 187, 174, 191, 168}), decrypt_string.decrypt(new int[]{49407, 144, 145, 188, 144, 138, 143, 144, 145, 172, 138, 156, 156, 154, 140, 140, 197, 223}));
                    MainHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            if (adData != null && adData.getCardInfo() != null) {
                                // The toast text is the label that applyPlayConfig stored as card
                                // info; without card info no toast is shown.
                                Toast.makeText(context, adData.getCardInfo().getLabel(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    trackInteraction(adData, widget);
                }

                @Override
                public void onResult(final String result, final boolean success) {
                    Log.d(decrypt_string.decrypt(new int[]{8927, 157, 190, 172, 186, 143, 190, 184, 186, 150, 177, 185, 179, 190, 171, 186, 173}), decrypt_string.decrypt(new int[]{5735, 8, 9, 36, 8, 18, 23, 8, 9, 52, 18, 4, 4, 2, 20, 20, 93, 71}));
                    MainHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            // The success toast appears only when success is true and the result
                            // equals one fixed string; every other outcome shows the other toast.
                            if (success && decrypt_string.decrypt(new int[]{12205, 197, 204, 222, 242, 204, 221, 221, 193, 196, 200, 201}).equals(result)) {
                                Toast.makeText(context, decrypt_string.decrypt(new int[]{10771, 91507, 96225, 111253, 96299, 120095, 95736, 96680, 89319, 85694, 114663, 91160, 96582, 97844}), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, decrypt_string.decrypt(new int[]{5932, 102314, 83220, 85533, 104969}), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    trackInteraction(adData, widget);
                }
            });
            actionHandler.showAndNotify(new AdClickHandler.DoneListener() {
                @Override
                public void onDone() {
                }
            });
        } else {
            trackInteraction(adData, widget);
        }
    }

    /**
     * The local slotId holds the clicked widget's tag, not the slotId field; it goes into the
     * click view's extra params, and then any entries in extras are merged over it.
     */
    private void trackInteraction(AdData adData, BaseWidget widget) {
        String adType = DeviceStatusUtils.getAdTypeName(adModel);
        int mediaType = DeviceStatusUtils.mapNetworkTypeCode(adType);
        InteractionAdView clickableView = new InteractionAdView(this.context, adData, adType, mediaType);

        Map<String, Object> extraParams = clickableView.getComponent(RenderTask.class).getExtraParams();
        String slotId = widget.getTag();
        extraParams.put(decrypt_string.decrypt(new int[]{30145, 162, 173, 168, 162, 170, 158, 164, 173, 164, 172, 164, 175, 181, 158, 181, 184, 177, 164}), slotId);
        if (extras != null) {
            extraParams.putAll(extras);
        }
        String url = adData.getDownloadUrl();
        // The handler created here is set as the click view's presenter, and its download
        // callbacks record progress for the ad's download URL.
        AdHandlerTask handler = AdHandlerFactory.create(this.context, adData, adType);
        clickableView.getComponent(BaseAction.class).setPresenter(handler);
        clickableView.bindClickHandler(null, new EventExtras());
        if (handler != null) {
            handler.setEventListener(new AdEventListener() {
                @Override
                public void onIdle() {
                    AdStatsRecorder.recordProgress(url, 1, 0);
                }

                @Override
                public void onDownloadActive(long total, long current, String fileName, String appName) {
                    // Progress is a whole percentage: 512 of 2048 bytes gives 512 * 100 / 2048 =
                    // 25. The product is computed in long, so large files do not overflow, and
                    // total of 0 or less is skipped so there is no division by zero.
                    if (total > 0) {
                        int progress = (int) (current * 100 / total);
                        AdStatsRecorder.recordProgress(url, 3, progress);
                    }
                }

                @Override
                public void onDownloadPaused(long total, long current, String fileName, String appName) {
                    if (total > 0) {
                        int progress = (int) (current * 100 / total);
                        AdStatsRecorder.recordProgress(url, 2, progress);
                    }
                }

                @Override
                public void onDownloadFailed(long total, long current, String fileName, String appName) {
                    if (total > 0) {
                        int progress = (int) (current * 100 / total);
                        AdStatsRecorder.recordProgress(url, 4, progress);
                    }
                }

                @Override
                public void onDownloadFinished(long total, String fileName, String appName) {
                    // Finish and install always record 100 regardless of byte counts.
                    AdStatsRecorder.recordProgress(url, 5, 100);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    AdStatsRecorder.recordProgress(url, 6, 100);
                }
            });
        }
        // The host activity is notified only when the context is an AdActivity.
        if (context instanceof AdActivity) {
            ((AdActivity) context).notifyInteraction(2);
        }
    }

    /**
     * Any null along the chain (ad, config holder, its JSON, parsed config) leaves the ad's card
     * info unchanged. Only modes 0 and 5 store the config as card info.
     */
    private void applyPlayConfig(AdData adData) {
        if (adData == null) {
            return;
        }
        ConfigHolder holder = adData.getConfigHolder();
        if (holder == null) {
            return;
        }
        JSONObject json = holder.getJson();
        if (json == null) {
            return;
        }
        AdConfig config = AdConfig.fromJson(json);
        if (config == null) {
            return;
        }
        if (config.getMode() == 0 || config.getMode() == 5) {
            adData.setCardInfo(config);
        }
    }

    /**
     * Parses the given JSON into an ad and always logs a show event with the click counter, then
     * flushes the monitor. A second event with the counter and the current time in milliseconds
     * follows unless skipEmpty is set and no clicks were counted.
     */
    public void sendShowEvent(JSONObject adJson) {
        if (adJson == null) {
            return;
        }
        AdData model = AdParser.parse(adJson);
        if (model == null) {
            return;
        }
        String adType = DeviceStatusUtils.getAdTypeName(adModel);
        Map<String, Object> extras = new HashMap<>();
        String label = decrypt_string.decrypt(new int[]{17548, 229, 255, 211, 255, 224, 229, 232, 233});
        extras.put(label, clickCount);
        AdEventLogger.logShow(model, adType, extras, null);

        MonitorManager.getInstance().flush();

        JSONObject extra = new JSONObject();
        try {
            // The early return sits inside the try, so the zero-click case exits before the
            // timestamp event is built.
            if (skipEmpty && clickCount.get() == 0) {
                return;
            }
            extra.put(label, clickCount);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            extra.put(decrypt_string.decrypt(new int[]{1678, 250, 231, 227, 235, 253, 250, 239, 227, 254}), System.currentTimeMillis());
            AdEventLogger.logEventWithExtra(model, adType, label, extra, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public void onWidgetShow(BaseWidget widget) {
        Log.d(decrypt_string.decrypt(new int[]{17699, 74, 77, 87, 70, 81, 66, 64, 87}), decrypt_string.decrypt(new int[]{25462, 25, 24, 34, 31, 27, 19, 4, 76, 86, 1, 19, 20, 0, 31, 19, 1, 73138, 77184, 81699, 72268}));
        if (adModel != null && adModel.getConfigHolder() != null) {
            widget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onLoaded follows each non-empty batch from loadAds; onNoMore follows once the retry budget
     * is used up.
     */
    public interface AdStateListener {
        void onLoaded();

        void onNoMore();
    }

    public void setAdListener(AdStateListener listener) {
        this.adListener = listener;
    }

    /**
     * Logs a load event whose play config sets scale, offset, times, type and max count to -1, min
     * count to -1024, and count to 1 or 2 depending on whether AdSdkManager is enabled. It also
     * carries the screen metrics: a 440 dpi screen with density 2.75 gives level 440 and rate
     * 2.75, and threshold is the scaled density.
     */
    private void sendLoadEvent(AdData ad, Map<String, Object> extras) {
        if (ad == null) {
            return;
        }
        String adType = DeviceStatusUtils.getAdTypeName(ad);
        int displayDpi = ScreenUtils.getDensityDpi(AppContext.getContext());
        float floatDpi = ScreenUtils.getDensity(AppContext.getContext());
        float fontDpi = ScreenUtils.getScaledDensity(AppContext.getContext());
        AdPlayConfig playConfig = new AdPlayConfig.Builder()
                .setScaleX(-1f).setScaleY(-1f).setOffsetX(-1f).setOffsetY(-1f)
                .setStartTime(-1L).setEndTime(-1L).setType(-1).setMaxCount(-1).setMinCount(-1024)
                .setCount(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                .setLevel(displayDpi).setRate(floatDpi).setThreshold(fontDpi).build();
        AdEventLogger.logAdEvent(decrypt_string.decrypt(new int[]{20292, 39, 40, 45, 39, 47}), ad, playConfig, adType, true, extras, -1, false);
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onResume() {

    }
}
