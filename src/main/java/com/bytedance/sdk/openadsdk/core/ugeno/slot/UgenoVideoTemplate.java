/*
 * Loads ad data and then a template, and drives a one-item template list whose items hold a video
 * component. requestData hands adListCallback to PlayableManager or to a network request, and
 * failures re-run it while retryCount stays above 0. bindAds then fetches the template and passes
 * it to bindData with the models. The list callbacks report shows, trigger loading more, and find,
 * prepare or release the video component. A main-looper handler with messages 10081 and 10082 runs
 * an idle hint: after scrolling stops, a toast appears at 5000 ms and repeats every 6000 ms until
 * scrolling starts, with the playing flag shared between the scroll callback and handleMessage.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.slot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bytedance.adsdk.ugeno.u.list.ListItem;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.utils.WeakHandler;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.volume.AdListCallback;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.AbsUgenoLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.TemplateRequester;
import com.bytedance.sdk.openadsdk.core.net.NetRequests;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UGeno 模版类：支持模版渲染、曝光、播放、滚动、点击等核心逻辑。
 * 用于 UGeno 模板广告的构建与交互。
 */
public class UgenoVideoTemplate extends AbsUgenoLoader implements WeakHandler.HandlerCallback {
    /**
     * The last VideoComponent matched in onItemSelected. It stays null until the first selection,
     * and setVisible and onVideoStateChanged skip it while null.
     */
    private VideoComponent videoView;
    /**
     * Cached so that a video component found later in onItemSelected starts with the latest
     * visibility.
     */
    private boolean visible = false;                  // 当前是否可见
    /**
     * Delayed messages 10081 and 10082 are delivered to handleMessage on the main thread, because
     * the handler is bound to the main looper with this object as its callback.
     */
    private final Handler handler = new WeakHandler(Looper.getMainLooper(), this);
    private AdListCallback adListCallback;
    /**
     * True until the first reportShowOnce call sends its event. After that it stays false, so
     * later calls only cancel the timers.
     */
    private boolean showReported = true;
    /**
     * Taken when the object is constructed and sent as the start value in reportShowOnce.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Set true when message 10081 starts the hint and false when scrolling starts again.
     * updateScrollTimer schedules 10081 only while it is false, and 10082 keeps repeating only
     * while it is true.
     */
    private AtomicBoolean playing = new AtomicBoolean();

    public UgenoVideoTemplate(Context ctx, ViewGroup container, AdErrorCallback cb,
                              AdData model, String tag, int max) {
        super(ctx, container, cb, model, tag, max);
    }

    /**
     * 请求广告数据，构造监听器并根据条件交给 PlayableManager 或发起网络请求。
     */
    @Override
    public void requestData() {
        try {
            // Recomputed on every call, including each retry made through requestData.
            maxCount = TemplateHelper.getMaxCount(adModel);
            JSONObject reqInfo = adModel.getAdJsonObject();

            // 创建广告加载回调监听器
            adListCallback = new AdListCallback() {
                @Override
                public void onResult(boolean success, List<AdData> list, boolean cached) {
                    if (success) {
                        // A successful load with a null or empty list counts as a failure. It is
                        // retried while retryCount > 0; otherwise the listener gets onLoadFail(-2).
                        if (list == null || list.size() <= 0) {
                            // Example with retryCount 2: the first empty result logs, drops the
                            // count to 1 and retries, the second drops it to 0 and retries, and a
                            // third empty result calls onLoadFail(-2). The first attempt is
                            // therefore followed by two retries.
                            if (retryCount.get() <= 0) {
                                if (listener != null) listener.onLoadFail(-2);
                            } else {
                                Log.d(decrypt_string.decrypt(new int[]{26267, 217, 250, 232, 254, 203, 250, 252, 254, 210, 245, 253, 247, 250, 239, 254, 233}), decrypt_string.decrypt(new int[]{52803, 44, 45, 2, 39, 15, 44, 34, 39, 38, 39, 121, 99, 49, 38, 55, 49, 58, 99}) + retryCount.get());
                                retryCount.decrementAndGet();
                                requestData();
                            }
                            return;
                        }
                        bindAds(list);
                    } else {
                        // A failed load reports -3 to both errorCallback and listener, while the
                        // empty-list path above notifies only listener.
                        if (retryCount.get() <= 0) {
                            errorCallback.onError(-3, decrypt_string.decrypt(new int[]{58902, 119, 114, 54, 123, 115, 98, 119, 54, 127, 120, 112, 121, 54, 122, 121, 119, 114, 54, 112, 119, 127, 122}));
                            if (listener != null) listener.onLoadFail(-3);
                        } else {
                            Log.d(decrypt_string.decrypt(new int[]{26267, 217, 250, 232, 254, 203, 250, 252, 254, 210, 245, 253, 247, 250, 239, 254, 233}), decrypt_string.decrypt(new int[]{52803, 44, 45, 2, 39, 15, 44, 34, 39, 38, 39, 121, 99, 49, 38, 55, 49, 58, 99}) + retryCount.get());
                            retryCount.decrementAndGet();
                            requestData();
                        }
                    }
                }
            };

            // 配置缺失时默认先交给 PlayableManager，否则按配置中的标记决定
            boolean usePlayable = true;
            boolean playSuccess = false;
            if (adModel != null && adModel.getExtensionJson() != null) {
                JSONObject configJson = adModel.getExtensionJson();
                // When the extension JSON exists but lacks this key, optInt returns 0, so
                // usePlayable becomes false. The true default holds only when adModel or its
                // extension JSON is null.
                usePlayable = configJson.optInt(decrypt_string.decrypt(new int[]{39357, 200, 206, 216, 226, 218, 211, 217, 226, 205, 207, 216, 219, 216, 201, 222, 213}), 0) == 1;
            }

            // 优先尝试由 PlayableManager 处理
            if (usePlayable) {
                // A true result from tryLoad means PlayableManager took the callback, and no
                // network request is sent.
                if (PlayableManager.getInstance().tryLoad(adModel, adListCallback)) {
                    playSuccess = true;
                }
            }

            // 未被 PlayableManager 处理时，发起网络请求
            if (!playSuccess) {
                // Uses the same adListCallback, so the network path and the PlayableManager path
                // share the retry and failure handling.
                NetRequests.sendAdRequest(adModel, reqInfo, adListCallback, adModel.getCacheEntry());
            }
        } catch (Exception e) {
            // An exception thrown while building the request, including from adModel access above,
            // uses the same retryCount budget as load failures.
            if (retryCount.get() <= 0) {
                errorCallback.onError(-3, e.getMessage());
                if (listener != null) listener.onLoadFail(-3);
            } else {
                Log.d(decrypt_string.decrypt(new int[]{26719, 29, 62, 44, 58, 15, 62, 56, 58, 22, 49, 57, 51, 62, 43, 58, 45}), decrypt_string.decrypt(new int[]{14201, 22, 23, 56, 29, 53, 22, 24, 29, 28, 29, 67, 89, 11, 28, 13, 11, 0, 89}) + retryCount.get());
                retryCount.decrementAndGet();
                requestData();
            }
        }
    }

    /**
     * 绑定广告数据，初始化模型列表，并加载模板。
     */
    private void bindAds(List<AdData> list) {
        // The callback calls this only after rejecting a null or empty list, so list.get(0) below
        // has an element.
        loadedCount = list.size();
        totalCount = list.size();
        // onItemShown compares pendingCount with an item position to decide when to call loadAds.
        pendingCount = calcPendingCount();
        Logger.debug(decrypt_string.decrypt(new int[]{2347, 105, 74, 88, 78, 123, 74, 76, 78, 98, 69, 77, 71, 74, 95, 78, 89}), decrypt_string.decrypt(new int[]{59731, 114299, 121155}) + pendingCount + decrypt_string.decrypt(new int[]{15001, 68232, 95700, 83447, 91037, 111938, 111317, 107037, 110958, 87771}));
        AdData firstAd = list.get(0);
        if (firstAd != null) lastJson = firstAd.getAdJsonObject();
        // The models are built before the template request, so the callback can pass both the
        // template and the models to bindData.
        models = buildModels(list);

        // A null template reports -1 to errorCallback and listener, and no retry is made on this
        // path.
        TemplateRequester.request(requestInfo, new TemplateRequester.Callback() {
            @Override
            public void onResult(JSONObject templateJson) {
                if (templateJson == null) {
                    errorCallback.onError(-1, decrypt_string.decrypt(new int[]{44153, 13, 28, 20, 9, 21, 24, 13, 28, 89, 16, 23, 31, 22, 89, 21, 22, 24, 29, 89, 31, 24, 16, 21}));
                    if (listener != null) listener.onLoadFail(-1);
                } else {
                    bindData(templateJson, models);
                }
            }
        });
    }

    /**
     * 记录可见状态，并同步给已准备好的视频控件。
     */
    public void setVisible(boolean isVisible) {
        // The value is kept even while videoView is null, so a component matched later in
        // onItemSelected gets it.
        visible = isVisible;
        VideoComponent videoView = this.videoView;
        if (videoView != null) {
            videoView.setVisible(isVisible);
        }
    }

    /**
     * 构建模板所需的数据模型列表。
     */
    @Override
    public List<ListItem> createModels() {
        // Replaces models with a new single-element list on every call.
        models = new ArrayList<>();
        // The extra info is put on the object returned by getJsonSnapshot, so the ListItem built
        // below carries it.
        JSONObject json = adModel.getJsonSnapshot();
        JSONObject extraInfo = TemplateHelper.getExtraInfo();

        try {
            // A JSONException is only printed, and the item is still added without the extra info.
            json.put(decrypt_string.decrypt(new int[]{21420, 201, 194, 218, 243, 197, 194, 202, 195}), extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        models.add(new ListItem(json, -2134548432));
        return models;
    }

    /**
     * 播放进度回调：currentTime 大于 0 时将 clickCount 置为 1。
     */
    @Override
    public void onItemCountChanged(int totalDuration, int currentTime) {
        Logger.debug(decrypt_string.decrypt(new int[]{20557, 15, 44, 62, 40, 29, 44, 42, 40, 4, 35, 43, 33, 44, 57, 40, 63}), decrypt_string.decrypt(new int[]{44188, 243, 242, 207, 255, 238, 243, 240, 240, 249, 248, 86928, 188, 248, 229, 188, 161, 188}) + currentTime);
        // Any positive progress sets clickCount to 1, which enables the extra event in
        // onItemShown. This method never resets it to 0.
        if (currentTime > 0) {
            clickCount.set(1);
        }
    }

    /**
     * 滑动状态变化回调，用于控制滑动提示逻辑。
     *
     * @param recyclerView RecyclerView 容器
     * @param state        当前滑动状态（0=静止）
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // When the scroll hint is off for adModel, scrolling starts and cancels no timers.
        if (TemplateHelper.isScrollHintEnabled(adModel)) {
            updateScrollTimer(state);
        }
    }

    /**
     * 更新滚动定时器：停止滚动时延迟发送提示消息，滚动时取消。
     *
     * @param state 滚动状态
     */
    public void updateScrollTimer(int state) {
        // Trace: scrolling stops at t=0, so 10081 fires at 5000 ms and shows the toast, then 10082
        // fires at 11000 ms, 17000 ms and so on until a non-zero state cancels both.
        if (state == 0) {
            // 滚动停止，延迟触发提示
            if (!playing.get()) {
                // Skipped while the hint is already active, so a second 10081 is not queued on top
                // of the 10082 repeat.
                handler.sendEmptyMessageDelayed(10081, 5000);
            }
        } else {
            // 滚动中，取消延迟事件
            if (playing.get()) {
                // onIdleStop is called only when playing was true, so it pairs with the
                // onIdleStart call made in handleMessage.
                if (renderListener != null) renderListener.onIdleStop();
                playing.set(false);
            }
            // Removing both messages cancels a pending hint start and any queued repeat.
            handler.removeMessages(10081);
            handler.removeMessages(10082);
        }
    }

    /**
     * 每个数据项只处理一次：上报展示，到达 pendingCount 位置时加载更多，
     * clickCount 为 1 时再上报一次事件。
     *
     * @param parent   父容器 BaseWidget
     * @param position 数据项的 position
     * @param child    对应的子视图
     * @param model    数据项绑定的数据模型
     */
    @Override
    public void onItemShown(BaseWidget parent, int position, View child, ListItem model) {
        // Items without a model or data are ignored and are never marked in expandStates.
        if (model == null || model.getData() == null) return;

        // Items are keyed by the hash code of their data object, so two items whose data hash to
        // the same value share one mark.
        int hashCode = model.getData().hashCode();

        // 该项尚未标记时才继续处理
        boolean isExpanded = expandStates.get(hashCode) == null || !expandStates.containsKey(hashCode)
                || !expandStates.get(hashCode);

        // An item already marked true returns here, so its show event, load trigger and extra
        // event happen at most once per key.
        if (!isExpanded) return;

        Logger.debug(decrypt_string.decrypt(new int[]{4962, 32, 3, 17, 7, 50, 3, 5, 7, 43, 12, 4, 14, 3, 22, 7, 16}), decrypt_string.decrypt(new int[]{45197, 254, 229, 226, 250, 173, 230, 232, 244, 173, 176, 173}) + hashCode + decrypt_string.decrypt(new int[]{46058, 209, 202, 154, 133, 153, 131, 158, 131, 133, 132, 202, 215, 202}) + position);

        // 上报曝光事件
        sendShowEvent(model.getData());

        // Example: with pendingCount 3, the first show of position 3 calls loadAds. Later shows of
        // that item return earlier at the mark check.
        if (position == pendingCount) loadAds(parent);

        // 标记当前项已处理
        expandStates.put(hashCode, true);

        // Extra data for the event below: the current time and a constant 1.
        JSONObject extra = new JSONObject();
        try {
            extra.put(decrypt_string.decrypt(new int[]{27157, 97, 124, 120, 112, 102, 97, 116, 120, 101}), System.currentTimeMillis());
            extra.put(decrypt_string.decrypt(new int[]{19446, 159, 133, 169, 133, 154, 159, 146, 147}), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // clickCount becomes 1 only in onItemCountChanged, so this event goes out only after playback
        // has advanced.
        if (clickCount.get() == 1) {
            AdEventLogger.logEvent(adModel, slotId, decrypt_string.decrypt(new int[]{6933, 96, 114, 112, 123, 122, 74, 118, 122, 124, 123, 74, 112, 86, 122, 120, 120, 112, 103, 118, 112, 74, 124, 102, 74, 102, 121, 124, 113, 112}), extra);
        }
    }

    /**
     * 准备并初始化视频控件。
     *
     * @param widget 当前模板 widget。
     */
    @Override
    public void onItemSelected(BaseWidget<View> widget) {
        if (widget == null) return;
        Logger.debug(decrypt_string.decrypt(new int[]{2887, 5, 38, 52, 34, 23, 38, 32, 34, 14, 41, 33, 43, 38, 51, 34, 53}), decrypt_string.decrypt(new int[]{21439, 208, 209, 254, 220, 203, 214, 201, 218, 109733, 159}) + widget);
        JSONObject json = widget.getDataJson();
        if (json == null) return;
        // optInt returns 0 when the key is missing, so the lookup then uses the prefix with suffix
        // 0.
        int suffix = json.optInt(decrypt_string.decrypt(new int[]{38019, 234, 238, 226, 228, 230, 220, 238, 236, 231, 230}));
        BaseWidget<View> replace = widget.findByTag(decrypt_string.decrypt(new int[]{22467, 181, 170, 167, 166, 172, 156}) + suffix);
        // Only a VideoComponent is accepted. Any other widget, or none, leaves videoView
        // unchanged.
        if ((Object) replace instanceof VideoComponent) {
            videoView = (VideoComponent) (Object) replace;
            // The cached visibility is applied before prepare, so the component prepares in the
            // latest visible state.
            videoView.setVisible(visible);
            videoView.prepare();
        }
    }

    /**
     * 释放视频控件资源。
     *
     * @param widget 当前视频 widget。
     */
    @Override
    public void onItemDeselected(BaseWidget<View> widget) {
        if (widget == null) return;
        Logger.debug(decrypt_string.decrypt(new int[]{191, 253, 222, 204, 218, 239, 222, 216, 218, 246, 209, 217, 211, 222, 203, 218, 205}), decrypt_string.decrypt(new int[]{29335, 248, 249, 211, 242, 214, 244, 227, 254, 225, 242}));
        JSONObject json = widget.getDataJson();
        if (json == null) return;
        // Uses the same tag rule as onItemSelected. The videoView field is not cleared here.
        int suffix = json.optInt(decrypt_string.decrypt(new int[]{20584, 1, 5, 9, 15, 13, 55, 5, 7, 12, 13}));
        BaseWidget<View> replace = widget.findByTag(decrypt_string.decrypt(new int[]{36932, 50, 45, 32, 33, 43, 27}) + suffix);
        // Only release is called on the matched component.
        if ((Object) replace instanceof VideoComponent) ((VideoComponent) (Object) replace).release();
    }

    /**
     * 解析模板数据结构，生成 AdData 后执行点击处理。
     *
     * @param widget 当前解析的组件
     */
    @Override
    public void onItemClick(BaseWidget widget) {
        if (widget == null) return;
        JSONObject jsonObject = widget.getDataJson();
        if (jsonObject == null) return;

        AdData adResponse = null;

        String nestedKey = decrypt_string.decrypt(new int[]{57641, 92, 78, 76, 71, 118, 90, 92, 75, 118, 68, 76, 93, 72});
        // When the data holds the nested key, only that nested object is parsed. Otherwise the
        // whole data JSON is parsed as the ad.
        if (jsonObject.has(nestedKey)) {
            adResponse = AdParser.parse(widget.getDataJson().optJSONObject(nestedKey));
        } else {
            adResponse = AdParser.parse(widget.getDataJson());
        }

        // A null parse result ends the click without calling handleClick.
        if (adResponse != null) {
            handleClick(adResponse, widget);
        }

    }

    /**
     * 处理视频相关的操作：2 暂停，3 恢复。
     * @param actionType 视频操作类型。
     */
    @Override
    public void onVideoStateChanged(int actionType) {
        String logMessage = decrypt_string.decrypt(new int[]{41575, 8, 9, 36, 15, 6, 9, 0, 2, 49, 14, 3, 2, 8, 52, 19, 6, 19, 2, 93, 71}) + actionType;
        String tag = decrypt_string.decrypt(new int[]{8254, 124, 95, 77, 91, 110, 95, 89, 91, 119, 80, 88, 82, 95, 74, 91, 76});
        Logger.debug(tag, logMessage);
        VideoComponent videoView = this.videoView;
        // Before any item has been selected there is no component to control, so the request is
        // logged as a warning and dropped.
        if (videoView == null) {
            String nullMessage = decrypt_string.decrypt(new int[]{3423, 48, 49, 28, 55, 62, 49, 56, 58, 9, 54, 59, 58, 48, 12, 43, 62, 43, 58, 115, 50, 9, 54, 59, 58, 48, 28, 48, 50, 47, 48, 49, 58, 49, 43, 127, 54, 44, 127, 49, 42, 51, 51, 127, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126});
            Logger.warn(tag, nullMessage);
            return;
        }
        // Any action value other than 2 or 3 is logged and does nothing.
        if (actionType == 2) {
            videoView.pausePlay();
        } else if (actionType == 3) {
            videoView.startPlay();
        }
    }

    /**
     * 消息处理回调方法，用于处理传入的消息对象。
     * 根据消息的类型执行相应的逻辑。
     *
     * @param message 传入的消息对象，包含待处理的消息数据。
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10081: {
                // Without a renderListener, the 10081 message does nothing: playing stays false
                // and no 10082 repeat is queued.
                if (renderListener != null) {
                    renderListener.onIdleStart();
                    playing.set(true);
                    showToast(ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{20432, 164, 164, 143, 181, 179, 191, 189, 189, 143, 160, 177, 183, 181, 143, 162, 181, 167, 177, 162, 180, 143, 163, 188, 185, 180, 181, 143, 164, 185, 160})));
                    handler.sendEmptyMessageDelayed(10082, 6000);
                }
            }
            break;
            case 10082: {
                // The 10082 message queues itself again every 6000 ms while playing is true. Once
                // playing is false, the chain stops here.
                if (playing.get()) {
                    showToast(ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{20432, 164, 164, 143, 181, 179, 191, 189, 189, 143, 160, 177, 183, 181, 143, 162, 181, 167, 177, 162, 180, 143, 163, 188, 185, 180, 181, 143, 164, 185, 160})));
                    handler.sendEmptyMessageDelayed(10082, 6000);
                } else {
                    handler.removeMessages(10082);
                }
            }
            break;
        }
    }

    /**
     * 显示一个 Toast 消息。
     * 如果容器不存在或当前不可见，则不会显示 Toast。
     *
     * @param msg 需要显示的消息内容
     */
    public void showToast(String msg) {
        // A hint fired while the container is hidden or detached is dropped, but handleMessage
        // still queues the next 10082.
        if (container == null || !container.isShown()) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Places the toast at the top center, 60 pixels down from the edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
        toast.show();
    }

    /**
     * 构建包含两张图片的滚动视图并添加到容器中。
     */
    public void buildMaskView() {
        // Both images use the same drawable, scaled with FIT_XY, inside a vertical layout that
        // scrolls and is added to fill the container.
        ScrollView scrollView = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView topImage = new ImageView(context);
        topImage.setImageDrawable(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{14290, 166, 166, 141, 183, 177, 189, 191, 191, 141, 162, 179, 181, 183, 141, 176, 179, 177, 185, 167, 162, 141, 187, 191, 181})));
        topImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each margin converts 10 dp to pixels for the current screen density, and the same values
        // are repeated for the bottom image.
        params.topMargin = ScreenUtils.dpToPxInt(context, 10f);
        params.leftMargin = ScreenUtils.dpToPxInt(context, 10f);
        params.rightMargin = ScreenUtils.dpToPxInt(context, 10f);
        layout.addView(topImage, params);
        ImageView bottomImage = new ImageView(context);
        bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomImage.setImageDrawable(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{14290, 166, 166, 141, 183, 177, 189, 191, 191, 141, 162, 179, 181, 183, 141, 176, 179, 177, 185, 167, 162, 141, 187, 191, 181})));
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = ScreenUtils.dpToPxInt(context, 10f);
        bottomParams.leftMargin = ScreenUtils.dpToPxInt(context, 10f);
        bottomParams.rightMargin = ScreenUtils.dpToPxInt(context, 10f);
        layout.addView(bottomImage, bottomParams);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(layout, layoutParams);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(scrollView, frameLayoutParams);

    }

    /**
     * 取消计时器，并且只在首次调用时上报 startTime 与当前时间。
     */
    public void reportShowOnce() {
        // The timers are cancelled on every call, but only the first call sends the event.
        cancelTimers();
        if (showReported) {
            showReported = false;
            JSONObject reportData = new JSONObject();
            try {
                // Together with the current time, this gives the span from construction to the
                // first call. For example, constructed at 1000 and first called at 4000 gives a
                // 3000 ms span.
                reportData.put(decrypt_string.decrypt(new int[]{46672, 35, 36, 49, 34, 36}), startTime);
                reportData.put(decrypt_string.decrypt(new int[]{43211, 174, 165, 175}), System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback adds reportData to the event JSON under its own key when the logger
            // fills in the extra data.
            AdEventLogger.sendEventWithExtra(adModel, decrypt_string.decrypt(new int[]{42620, 16, 29, 18, 24, 21, 18, 27, 12, 29, 27, 25}), decrypt_string.decrypt(new int[]{59116, 141, 139, 139, 179, 159, 152, 141, 149, 179, 156, 141, 139, 137}), new JsonCallback() {

                @Override
                public void fill(JSONObject jsonObject) throws JSONException {
                    jsonObject.put(decrypt_string.decrypt(new int[]{31973, 132, 129, 186, 128, 157, 145, 151, 132, 186, 129, 132, 145, 132}), reportData);
                }
            });
        }
    }

    /**
     * 取消所有计时器：移除 10081 和 10082 两类延时消息。
     */
    public void cancelTimers() {
        // Removes both hint messages but leaves playing as it is, so a running hint is not paired
        // with onIdleStop here.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(10081);
            this.handler.removeMessages(10082);
        }
    }

    /**
     * 移除 10082 延时消息。
    **/
    public void removeScrollTimeout() {
        // Stops only the repeating hint. A queued 10081 and the playing flag are left untouched.
        handler.removeMessages(10082);
    }

    /**
     * 模板支持滚动提示时，延迟发送 10081 消息。
    **/
    public void scheduleCheck() {
        // Unlike updateScrollTimer, this schedules 10081 without checking playing.
        if (TemplateHelper.isScrollHintEnabled(adModel)) {
            handler.sendEmptyMessageDelayed(10081, 5000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases PlayableManager's hold on adModel, then cancels both hint messages.
        PlayableManager.getInstance().release(adModel);
        cancelTimers();
    }

    /**
     * Returns a fixed 0. Playback control in this class goes through videoView in
     * onVideoStateChanged and not through these overrides.
     */
    @Override
    public int getPlayProgress() {
        return 0;
    }

    @Override
    public int getPlayState() {
        return 0;
    }

    /**
     * Empty. A pause reaches the video only through onVideoStateChanged with action 2.
     */
    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoRelease() {

    }

    /**
     * Returns a fixed 0, like the other query overrides here.
     */
    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoMute(boolean muted) {

    }

    @Override
    public long getActualPlayDuration() {
        return 0;
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void seekTo(int code) {

    }

    /**
     * Empty. The video component is found in onItemSelected instead.
     */
    @Override
    public void onRender(BaseWidget<View> baseWidget) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoReplay() {

    }

    @Override
    public void setPauseFromExpressView(boolean pauseFromExpressView) {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void setVideoLayout(float topLeft, float topRight, float bottomRight, float bottomLeft, int color) {

    }

    /**
     * Empty, so video errors produce no error report from this class.
     */
    @Override
    public void onVideoError(int code, String message) {

    }


}
