/*
 * Binds one ad to a DynamicRenderer and relays template events, timer ticks and player state to a
 * PluginDelegate and an optional DynamicActionDispatcher. The constructor sets the render
 * context's status and frame count, creates the delegate, then runs initialize. initialize binds
 * filtered ad data to the delegate, gives the renderer the ad JSON with two added entries, and
 * walks the component tree to collect elements that carry certain swipe events. Later calls reuse
 * the same renderer: updateData binds and renders again, and startAnimation runs both delegate and
 * renderer animations. getVideoView finds the player by tag once and caches it.
 */
package com.qq.e.comm.plugin.dynamic;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.bridge.PluginDelegate;
import com.qq.e.comm.plugin.bridge.Reporter;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.plugin.dl.DynamicActionDispatcher;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.comm.plugin.instance.Destroyable;
import com.qq.e.comm.plugin.instance.ListenerGroup;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.ListUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationGroup;
import com.qq.e.dl.event.EventListener;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.layout.render.ComponentHost;
import com.qq.e.dl.layout.render.DynamicRenderer;
import com.qq.e.dl.layout.swipe.SwipeEvent;
import com.qq.e.dl.ui.ScreenUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Destroyable: isDestroyed reports the flag that destroy sets, and getListenerGroup
 * exposes the group created with the instance.
 */
public class DynamicViewController implements Destroyable {

    /**
     * Used as the log tag for every Logger call in this class.
     */
    protected static final String TAG = "com.qq.e.comm.plugin.dl.t";
    protected final PluginDelegate pluginDelegate;
    protected final AdData adItem;// 广告数据参数
    protected final AdRequest requestInfo;// 请求参数
    protected final ReportContext reportContext;// 上报参数
    protected final DynamicRenderer renderer;
    /**
     * Reused across updateData calls, and each call overwrites the same decoded key, so the
     * renderer gets only the latest data under that entry.
     */
    protected final JSONObject extraData = new JSONObject();// 自定义模板参数
    /**
     * Assigned only by setBindKeys. While it is null, bindData returns at once, which includes the
     * call made by initialize from the constructor unless a subclass sets it first.
     */
    protected List<String> bindDataKeys;// 绑定的数据key
    protected List<String> animationNames;// 绑定的动画
    protected DynamicActionDispatcher controller;// 控制器
    private VideoPlayerComponent.VideoView videoView;// 播放器
    /**
     * Limits the tag search to one attempt, so a player that is not found stays null afterwards.
     */
    private boolean videoViewLookup = true;// 是否需要从视图树中查找播放器
    private final ListenerGroup listenerGroup = new ListenerGroup();// 监听组
    /**
     * Created lazily on the first match; getActionElements returns null when no element matched.
     */
    private Set<AnimatableView> actionElements;
    private boolean destroyed = false;// 是否销毁

    /**
     * 初始化各个属性
     */
    public DynamicViewController(DynamicRenderer renderer, AdData adItem, AdRequest requestInfo) {

        this.renderer = renderer;
        this.adItem = adItem;
        this.requestInfo = requestInfo;
        this.reportContext = ReportContext.create(adItem, requestInfo);

        RenderContext context = renderer.getPluginContext();
        // 获取任务状态
        int taskState = adItem.getTaskState();
        // A task state of -1 falls back to CountConfig.getMaxCount; any other state is used
        // unchanged.
        context.setStatus(taskState == -1 ? CountConfig.getMaxCount(adItem) : taskState);
        // 模板渲染引擎所需要的配置
        context.setFrameCount(ScreenUtil.dp2px(CountConfig.getTertiaryCount(adItem)));
        // Created before initialize runs, because bindData and invokePluginMethod return early
        // without a delegate.
        this.pluginDelegate = PluginDelegate.create(this, renderer, adItem, requestInfo);// 创建代理实例

        // initialize is overridable and runs inside the constructor, so subclass field
        // initialisers have not run yet at that point.
        initialize();
    }

    // 将匹配的元素保存在actionElements变量里
    private void addActionElement(AnimatableView animatableView) {
        if (actionElements == null) {
            actionElements = new HashSet<AnimatableView>();
        }
        actionElements.add(animatableView);
    }

    // 判断元素是否带有指定类型的事件
    private boolean hasActionButton(AnimatableView<?> view) {
        // A null view or an empty swipe list counts as no match.
        if (view == null || view.getSwipeEntries().size() == 0) {
            return false;
        }
        for (SwipeEvent asw : view.getSwipeEntries()) {
            // A view matches when any one entry's name equals one of three decoded names; the
            // first match ends the loop.
            if (decrypt_string.decrypt(new int[]{64835, 34, 39, 0, 47, 44, 48, 38}).equals(asw.name) ||
                    decrypt_string.decrypt(new int[]{25746, 247, 252, 246, 209, 243, 224, 246, 209, 254, 253, 225, 247}).equals(asw.name)
                    || decrypt_string.decrypt(new int[]{25690, 60, 53, 40, 57, 63, 25, 54, 53, 41, 63, 27, 62}).equals(asw.name)) {
                return true;
            }
        }
        return false;
    }

    // 递归遍历元素树，保存匹配的元素
    private void collectActionElements(AnimatableView view) {

        // Each node is checked before its children, and the HashSet drops repeats of the same
        // view.
        if (hasActionButton(view)) {
            addActionElement(view);
        }

        // Only ChildContainer nodes are descended into, so leaf views end the recursion.
        if (view instanceof ChildContainer) {// 如果是布局容器组件，则递归调用
            ChildContainer<?, ?> container = (ChildContainer<?, ?>) view;
            for (AnimatableView child : container.getChildren()) {
                collectActionElements(child);
            }
        }
    }

    /**
     * Copies only the listed keys. Missing keys and JSON null are skipped, because opt returns
     * null and NULL.equals(null) is true. For example, keys [a, b] and data {a:1, b:null} produce
     * {a:1}.
     */
    private void bindData(JSONObject data) {

        if (bindDataKeys == null || pluginDelegate == null) {
            return;
        }

        try {
            long start = System.currentTimeMillis();
            JSONObject wantedData = new JSONObject();
            for (String key : bindDataKeys) {
                Object value = data.opt(key);
                if (JSONObject.NULL.equals(value)) {
                    continue;
                }

                wantedData.putOpt(key, data.opt(key));
            }
            // The delegate is called, and the elapsed milliseconds reported, only when at least
            // one key survived. Any exception is logged and swallowed.
            if (wantedData.length() > 0) {
                pluginDelegate.getDelegate().onBindData(wantedData);
                Reporter.reportRateLong(System.currentTimeMillis() - start, reportContext);
            }
        } catch (Exception e) {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{20429, 163, 162, 185, 164, 171, 180, 130, 163, 143, 164, 163,
                    169, 137, 129, 132, 163, 171, 162, 137, 172, 185, 172, 237, 168, 191, 191, 162, 191}), e);
        }
    }

    /**
     * Returns null when there is no delegate. Otherwise it returns the delegate's result and
     * reports the elapsed time, cast to int, with the event name.
     */
    public Object invokePluginMethod(String callPoint, String eventName, Object... params) {

        if (pluginDelegate == null) {
            return  null;
        }

        long start = System.currentTimeMillis();
        Object value = pluginDelegate.invoke(callPoint, eventName, params);
        Reporter.reportRateWithMessage((int) (System.currentTimeMillis() - start), reportContext,
                eventName);

        return value;
    }

    /**
     * The renderer must receive its data before the tree walk, and the load time is reported last,
     * so it covers binding, rendering data and collection.
     */
    protected void initialize() {

        LoadStat.Timer span = LoadStat.start();
        // 组装参数去绑定数据，得到广告数据
        JSONObject json = new ParamsBuilder().putEntry(adItem).getJson();
        bindData(json);
        JSONObject adJson;// 最终的模板数据参数
        JsonWrapper adJsonWrapper = new JsonWrapper(adItem.getJsonString());// 广告数据
        String targetUrl = adItem.getLandingUrl();
        // Adds the landing URL and the built params to the ad's own JSON under two decoded keys.
        adJson=adJsonWrapper.put(decrypt_string.decrypt(new int[]{14484, 228, 251, 231, 221, 208}), targetUrl)
                .put(decrypt_string.decrypt(new int[]{42134, 242, 250, 223, 248, 240, 249}), json)
                .getJson();
        renderer.setData(adJson);// 模板渲染数据参数绑定

        // 从根组件开始收集元素
        collectActionElements(((ComponentHost) renderer).getRootComponent());

        LoadStat.report(2230104, span, getContext().getDecoder());
    }

    /**
     * Forwards the tick to the delegate first, then to its biz object when one exists.
     */
    public void onTimerTick(long current) {
        // 得到当前播放时间点
        if (pluginDelegate == null) {
            return;
        }
        pluginDelegate.onTimerTick(current);
        IGDTBiz be = pluginDelegate.getBiz();
        if (be == null) {
            return;
        }
        be.onTimerTick(current);
    }

    public void setPlayStateListener(final VideoPlayerComponent.PlayStateListener listener) {
        // Sends a template event before looking up the player. If no player is found, the caller's
        // listener is never installed.
        loadTemplate(decrypt_string.decrypt(new int[]{31612, 21, 18, 21, 8, 42, 21, 24, 25, 19}));// 加载模板
        VideoPlayerComponent.VideoView videoView = getVideoView();// 获取播放器对象
        if (videoView == null) {
            return;
        }
        VideoPlayerComponent.PlayStateListener sl = new VideoPlayerComponent.PlayStateListener() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
                // 对时间进行记录
                if (adItem != null) {
                    AdType at = adItem.getAdSource();
                    // Only sources that are not native, web view or splash turn playback progress
                    // into timer ticks.
                    if (at != null && !at.isNative() && !at.isWebView() && !at.isSplash()) {
                        DynamicViewController.this.onTimerTick(progress);
                    }
                }
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{1442, 205, 204, 242, 205, 209, 203, 214, 203, 205, 204, 247,
                        210, 198, 195, 214, 199, 152, 130, 210, 205, 209, 203, 214, 203, 205, 204, 130, 159, 130, 135,
                        209}), progress);
            }

            @Override
            public void onPlayStateChange(LoadState loadState, int playState) {
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{24745, 198, 199, 249, 197, 200, 208, 250, 221, 200, 221, 204,
                        234, 193, 200, 199, 206, 204, 147, 137, 218, 221, 200, 221, 204, 137, 148, 137, 140, 218, 133,
                        137, 217, 198, 218, 192, 221, 192, 198, 199, 137, 148, 137, 140, 218}), loadState, playState);
                if (listener != null) {
                    listener.onPlayStateChange(loadState, playState);
                }
                // Play state changes reach the caller's listener first, then the delegate's biz
                // object.
                if (pluginDelegate != null) {
                    IGDTBiz tb = pluginDelegate.getBiz();
                    if (tb != null) {
                        tb.onPlayStateChange(loadState, playState);
                    }
                }
            }
        };
        videoView.setPlayStateListener(sl);
    }

    /**
     * The dispatcher also becomes the renderer's event listener. A later setEventListener replaces
     * it on the renderer, but the controller field keeps it.
     */
    public void setController(DynamicActionDispatcher controller) {
        this.controller = controller;
        renderer.setEventListener(controller);
    }

    public void handleEvent(SwipeEvent event) {

        if (controller == null) {
            return;
        }

        // Passes null as the first argument, so the dispatcher gets only the event.
        controller.handleCondition(null, event);
    }

    public void setEventListener(EventListener listener) {
        renderer.setEventListener(listener);
    }

    public void onClickAction(SwipeEvent action) {
        if (controller == null) {
            return;
        }

        controller.onDialogAction(action);
    }

    public void loadTemplate(String name) {
        // Sends a named event with no payload.
        renderer.sendEvent(name, null);
    }

    public void setBindKeys(List<String> bindKeys, List<String> animationNames) {
        this.bindDataKeys = bindKeys;
        this.animationNames = animationNames;
    }

    /**
     * Empty data is ignored. Otherwise the data is bound to the delegate and then sent to the
     * renderer nested in extraData. A JSONException from putOpt is dropped.
     */
    public void updateData(JSONObject data) {
        if (ListUtil.isEmpty(data)) {
            return;
        }
        try {
            bindData(data);
            extraData.putOpt(decrypt_string.decrypt(new int[]{7873, 165, 173, 136, 175, 167, 174}), data);
            renderer.setData(extraData);
        } catch (JSONException e) {
        }
    }

    public void destroy() {
        if (pluginDelegate != null) {
            // Releases the delegate before setting the flag; the renderer is left as it is.
            pluginDelegate.destroy();
        }

        destroyed = true;
    }

    public void onElementClick(SwipeEvent action) {
        if (controller == null) {
            return;
        }

        controller.onShareAction(action);
    }

    public void startAnimation(String name) {
        // The delegate hears only names registered through setBindKeys, while a renderer animation
        // with that name starts either way.
        if (animationNames != null && animationNames.contains(name)) {
            long start = System.currentTimeMillis();
            pluginDelegate.getDelegate().onStartAnimation(name);
            Reporter.reportCountLong(System.currentTimeMillis() - start, reportContext);
        }

        AnimationGroup group = renderer.getAnimation(name);// 获取动画
        if (group != null) {
            group.start();// 开始播放动画
        }
    }

    public void notifyDataChanged(JSONObject json) {
        if (controller == null) {
            return;
        }

        // Hands the JSON to the dispatcher; nothing happens without a controller.
        controller.flushPendingAction(json);
    }

    public Set<AnimatableView> getActionElements() {
        return actionElements;
    }

    public RenderContext getContext() {
        return renderer.getPluginContext();
    }

    /**
     * Returns the cached player, or searches the root view by a decoded tag on the first call
     * only.
     */
    public VideoPlayerComponent.VideoView getVideoView() {

        if (videoView != null) {
            return videoView;
        }

        if (videoViewLookup) {
            View view = renderer.getRootView()
                    .findViewWithTag(decrypt_string.decrypt(new int[]{49995, 12, 15, 31, 15, 7, 29, 34, 47, 46, 36, 29,
                            34, 46, 60}));

            // A tagged view that is not a VideoView throws ClassCastException; a null result stays
            // null.
            videoView = (VideoPlayerComponent.VideoView) view;
            videoViewLookup = false;
        }
        return videoView;// 从模板中获取视频播放器对象
    }

    @Override
    public ListenerGroup getListenerGroup() {
        return listenerGroup;
    }

    protected IGDTBiz getBiz() {
        return pluginDelegate != null ? pluginDelegate.getBiz() : null;
    }

    public AdRequest getAdInfo() {
        return requestInfo;
    }

    public LoadResult getPlayerState() {
        // Calling getVideoView twice is cheap, since the second call returns the cached field.
        return getVideoView() == null ? null : getVideoView().getLoadResult();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public View getRootView() {
        return renderer.getRootView();
    }

    public DynamicRenderer getRenderer() {
        return renderer;
    }

    public boolean isTimerEnabled() {
        IGDTBiz biz = getBiz();
        // True only when a biz object exists and reports its timer tick as enabled.
        return biz != null && biz.isTimerTickEnable();
    }

}
