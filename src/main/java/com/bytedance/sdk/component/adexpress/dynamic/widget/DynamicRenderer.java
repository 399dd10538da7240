/*
 * Renders an ad from a parsed tree of DynamicView nodes. start arms a timeout on a scheduler, then
 * on the main thread, either at once or after a delay, asks the render data callback to parse the
 * ad model. The parsed tree is sorted by style kind and moved to parent-relative positions, then
 * DynamicRootView builds the views from it. The root view reports back through onRenderSuccess,
 * which forwards only the first result to the RenderCallback passed to start, and clicks are
 * relayed to an optional ClickCallback. Whether the render manager is a RenderDataCallbackV3
 * selects both the render type (3 or 2) and every error code.
 */
package com.bytedance.sdk.component.adexpress.dynamic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.cache.CacheFacade;
import com.bytedance.sdk.component.adexpress.dynamic.callback.DynamicParseCallback;
import com.bytedance.sdk.component.adexpress.dynamic.DynamicViewListener;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.AnimationHost;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.layout.RenderDataCallback;
import com.bytedance.sdk.component.adexpress.dynamic.layout.RenderDataCallbackV3;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicTemplateModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.render.ClickCallback;
import com.bytedance.sdk.component.adexpress.render.DynamicViewProvider;
import com.bytedance.sdk.component.adexpress.render.ExpressSize;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderEventListener;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DynamicRenderer implements DynamicViewProvider, RenderEventListener {
    private RenderDataCallback renderManager;
    private DynamicRootView rootView;
    private Context context;
    private ScheduledFuture<?> timeoutFuture;
    private RenderCallback loadCallback;
    private AdModel adModel;
    private ClickCallback eventListener;
    /**
     * Set by the first onRenderSuccess call, so any later result, success or failure, is ignored.
     */
    private AtomicBoolean rendered = new AtomicBoolean(false);

    public DynamicRenderer(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean isCanInteract, RenderDataCallback renderManager, AdModel adModel, DynamicViewListener dynamicViewListener) {
        this.context = context;
        this.rootView = new DynamicRootView(context, themeStatusBroadcastReceiver, isCanInteract, adModel, dynamicViewListener);
        this.renderManager = renderManager;
        this.adModel = adModel;
        this.rootView.setRenderListener(this);

        this.adModel = adModel;
    }

    @Override
    public void start(RenderCallback callback) {
        this.loadCallback = callback;
        // A negative timeout fails at once with 127 for V3 or 117 otherwise, and nothing is
        // scheduled or parsed. A zero timeout is accepted and lets the timeout task fire
        // immediately.
        int timeoutDuration = adModel.getRenderTimeout();
        if (timeoutDuration < 0) {
            int errorCode = (this.renderManager instanceof RenderDataCallbackV3) ? 127 : 117;
            rootView.notifyRenderFailure(errorCode, decrypt_string.decrypt(new int[]{11818, 94, 67, 71, 79, 10, 67, 89, 10}) + timeoutDuration);
        } else {
            // The timeout is armed before rendering, so its window covers the render delay as well
            // as parsing.
            this.timeoutFuture = TaskExecutor.getScheduler().schedule(new TimeoutTask(2), timeoutDuration, TimeUnit.MILLISECONDS);
            // Renders inline only when already on the main looper with no delay. Otherwise the
            // work is posted to the main handler, so a call from a background thread with delay 0
            // is still posted rather than run inline.
            if (Looper.getMainLooper() == Looper.myLooper() && adModel.getRenderDelay() <= 0L) {
                renderAd();
            } else {
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        renderAd();
                    }
                }, adModel.getRenderDelay());
            }
        }
    }

    private void renderAd() {
        adModel.getRenderMonitor().onRenderStart(getRenderType());
        JSONObject template = adModel.getRenderData();
        // Without a template key the parse is never started, and the failure message ends with
        // whether the template was null.
        if (CacheFacade.hasTemplateKey(template)) {
            // The callback must be installed before parse, because parse delivers its tree through
            // it.
            this.renderManager.setCallback(new DynamicParseCallback() {
                @Override
                public void onParsed(DynamicView dynamicView) {
                    // Cancelling first stops the timeout task from reporting failure once a result
                    // has arrived. A null tree also cancels, and renderView then reports that
                    // failure itself.
                    cancelTimeout();
                    adModel.getRenderMonitor().onParseEnd(getRenderType());
                    // Sorting and layout run on whichever thread delivered onParsed. Only
                    // renderView is moved to the main thread.
                    renderChildren(dynamicView);
                    layoutChildren(dynamicView);
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        renderView(dynamicView);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                renderView(dynamicView);
                            }
                        });
                    }
                    // When onParsed runs off the main thread, these background settings can happen
                    // before the posted renderView runs.
                    if (rootView != null && dynamicView != null) {
                        rootView.setBgColor(dynamicView.getName());
                        rootView.setBgMaterialCenterCalcColor(dynamicView.getTexts());
                    }
                }
            });
            this.renderManager.parse(adModel);
        } else {
            int errorCode = 113;
            if (renderManager instanceof RenderDataCallbackV3) {
                errorCode = 123;
            }
            rootView.notifyRenderFailure(errorCode, decrypt_string.decrypt(new int[]{54780, 152, 157, 136, 157, 220, 146, 137, 144, 144, 220,
                    149, 143, 220}) + (template == null));
        }
    }

    /**
     * 按模板顺序值递归排序子view
     */
    private void renderChildren(DynamicView dynamicView) {
        // Sorts each child list in place, ascending by style kind, then recurses depth first. The
        // comparator returns 1 whenever the first kind is greater than or equal to the second, and
        // 0 if either style is null. For example, kinds 2 and 1 give 1, so kind 2 sorts after kind
        // 1.
        if (dynamicView == null) {
            return;
        }
        List<DynamicView> dynamicViewLis = dynamicView.getChildren();
        if (dynamicViewLis != null && dynamicViewLis.size() > 0) {
            Collections.sort(dynamicViewLis, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareViews((DynamicView) o1, (DynamicView) o2);
                }

                public int compareViews(DynamicView current, DynamicView next) {
                    DynamicTemplateModel currentModel = current.getViewInfo().getStyle();
                    DynamicTemplateModel nextModel = next.getViewInfo().getStyle();
                    if (currentModel != null && nextModel != null) {
                        return currentModel.getKind() >= nextModel.getKind() ? 1 : -1;
                    } else {
                        return 0;
                    }
                }
            });
            // Null children are skipped only here, in the recursion; the comparator above reads
            // every element.
            for (DynamicView view : dynamicViewLis) {
                if (view == null) {
                    continue;
                }
                renderChildren(view);
            }
        }
    }

    /**
     * 将位置转换为相对父view的位置，并处理子view的上移
     */
    private void layoutChildren(DynamicView dynamicView) {
        // Children are processed first, each recursive call turning that child's coordinates into
        // values relative to this node. That works only because this node still holds absolute
        // values until its own conversion further down. A root with no parent keeps absolute
        // coordinates and never has topAdjust applied.
        if (dynamicView == null) {
            return;
        }
        float topAdjust = 0;
        List<DynamicView> dynamicViewLis = dynamicView.getChildren();
        if (dynamicViewLis != null && dynamicViewLis.size() > 0) {

            for (DynamicView view : dynamicViewLis) {
                float topBz = 0;
                List<DynamicView> children = null;
                // Only a child whose top lies at least its width above this node's top, and which
                // has children, is scanned. If several grandchildren match the type, the last
                // match sets both topBz and topAdjust.
                if (view.getTop() <= (dynamicView.getTop() - view.getWidth())
                        && ((children = view.getChildren()) != null && children.size() > 0)) {
                    for (DynamicView iter : children) {
                        if (iter.getViewInfo().getType().equals(decrypt_string.decrypt(new int[]{860, 48, 51, 59, 51, 113, 41, 50, 53, 51, 50}))) {
                            topBz = iter.getViewInfo().getStyle().getMarginTop();
                            topAdjust = -topBz + dynamicView.getTop() - view.getTop() + view.getViewInfo().getStyle().findNegativeOffset();
                        }
                    }
                }
                // Recurse before the shift below, so the grandchildren are already relative to
                // this child when their tops are offset.
                layoutChildren(view);

                // 上移小于15px则不移动
                if (topBz <= -15) {
                    // Reached only when topBz was set from a grandchild, so the child list
                    // iterated here is non-null. With topBz = -20, width grows by 20, top drops by
                    // 20, and each grandchild's top rises by 20.
                    view.setWidth(view.getWidth() - topBz);
                    view.setTop(view.getTop() + topBz);
                    for (DynamicView iter : view.getChildren()) {
                        iter.setTop(iter.getTop() - topBz);
                    }
                }
            }
        }

        // Right and top are made relative by subtracting the parent's values. For example, a node
        // at top 120 under a parent at top 100 ends at top 20.
        DynamicView parentView = dynamicView.getParentView();
        if (parentView == null) {
            return;
        }
        // 取相对位置和parent比较
        float right = dynamicView.getRight() - parentView.getRight();
        float top = dynamicView.getTop() - parentView.getTop();
        dynamicView.setRight(right);
        dynamicView.setTop(top);
        // 加上上移的距离
        if (topAdjust > 0) {
            // topAdjust is non-zero only after this node's own children were scanned, so
            // getChildren below is non-null. The node moves up by topAdjust and grows by the same
            // amount, while its children move down to stay in place.
            dynamicView.setTop(dynamicView.getTop() - topAdjust);
            dynamicView.setWidth(dynamicView.getWidth() + topAdjust);
            for (DynamicView iter : dynamicView.getChildren()) {
                iter.setTop(iter.getTop() + topAdjust);
            }
        }
    }

    @Override
    public View getView() {
        return getContentView();
    }

    public DynamicRootView getContentView() {
        return getRootView();
    }

    public void destroy() {
        destroyViewTree(getContentView());
    }

    /**
     * Walks the view tree depth first, so every descendant's animation is cancelled before its
     * ancestor's.
     */
    private void destroyViewTree(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                destroyViewTree(((ViewGroup) view).getChildAt(i));
            }
        }
        if (view instanceof AnimationHost) {
            ((AnimationHost) view).cancel();
        }
    }

    @Override
    public int getRenderType() {
        // Also passed to every render monitor call and to rootView.render.
        if (renderManager instanceof RenderDataCallbackV3) {
            return 3;
        } else {
            return 2;
        }
    }

    public void pause() {
        rootView.pause();
    }

    public void resume() {
        rootView.resume();
    }

    public void setMuted(boolean isMuted) {
        rootView.setSoundMute(isMuted);
    }

    private void renderView(DynamicView dynamicView) {
        if (dynamicView == null) {
            // A null parse result fails with 123 for V3 or 113 otherwise, the same codes as a
            // missing template key.
            int errorCode = (renderManager instanceof RenderDataCallbackV3) ? 123 : 113;
            rootView.notifyRenderFailure(errorCode, decrypt_string.decrypt(new int[]{44489, 165, 168, 176, 166, 188, 189, 156, 167, 160, 189, 233, 160,
                    186, 233, 167, 188, 165, 165}));
        } else {
            adModel.getRenderMonitor().onRenderViewStart(getRenderType());
            try {
                // An exception thrown while building views becomes failure 128 or 118, with the
                // exception message appended.
                rootView.render(dynamicView, getRenderType());
            } catch (final Exception e) {
                int errorCode = (renderManager instanceof RenderDataCallbackV3) ? 128 : 118;
                rootView.notifyRenderFailure(errorCode, decrypt_string.decrypt(new int[]{64001, 100, 121, 98, 100, 113, 117, 104, 110, 111, 33, 104, 114,
                        33}) + e.getMessage());
            }
        }
    }

    public DynamicRootView getRootView() {
        return this.rootView;
    }

    public void setEventListener(ClickCallback eventListener) {
        this.eventListener = eventListener;
    }

    private boolean hasChildViews() {
        if (rootView == null) {
            return false;
        }
        return rootView.getChildCount() == 0 ? false : true;
    }

    @Override
    public void onRenderSuccess(ExpressSize size) {
        if (rendered.get()) {
            return;
        }
        rendered.set(true);

        // Success is forwarded only if the size reports success and the root view actually
        // received children. Otherwise the size's own code and message go to onRenderFail.
        if (size.isSuccess() && hasChildViews()) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(lp);
            loadCallback.onRenderSuccess(getContentView(), size);
        } else {
            loadCallback.onRenderFail(size.getCode(), size.getMessage());
        }
    }

    @Override
    public void onClick(View widget, int clickAreaType, ClickInfo clickInfo) {
        // Clicks are dropped while no listener has been set through setEventListener.
        if (eventListener != null) {
            eventListener.onClick(widget, clickAreaType, clickInfo);
        }

    }

    @Override
    public void onClickAt(View widget, int clickAreaType, ClickInfo clickInfo, int splitIndex) {
        if (eventListener != null) {
            // Forwards the split index as well, which onClick does not carry.
            eventListener.onClick(widget, clickAreaType, clickInfo, splitIndex);
        }

    }


    private void cancelTimeout() {
        try {
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                // cancel(false) does not interrupt a timeout task that is already running, so that
                // task can still report failure. The field is cleared so a second call does
                // nothing.
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // If cancelling throws, the return skips the log call.
            return;
        }
        try {
            Logger.log(decrypt_string.decrypt(new int[]{31910, 226, 223, 200, 199, 203, 207, 197, 244, 195, 200, 194, 195,
                    212}), decrypt_string.decrypt(new int[]{29655, 128, 178, 181, 129, 190, 178, 160, 247, 133, 178, 185, 179,
                    178, 165, 247, 180, 182, 185, 180, 178, 187, 247, 163, 190, 186, 178, 184, 162, 163, 247, 163, 190, 186,
                    178, 165}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class TimeoutTask implements Runnable {
        private int code;

        public TimeoutTask(int code) {
            this.code = code;
        }

        @Override
        public void run() {
            // Only code 2, the code start passes, does anything. The failure goes through the root
            // view with no message, the same path as parse and view-building failures.
            if (code == 2) {
                Logger.log(decrypt_string.decrypt(new int[]{65197, 233, 212, 195, 204, 192, 196, 206, 255, 200, 195, 201, 200,
                        223}),
                        decrypt_string.decrypt(new int[]{56897, 5, 56, 47, 32, 44, 40, 34, 97, 49, 32, 51, 50, 36, 97,
                        53, 40, 44, 36, 97, 46, 52, 53}));
                int errorCode = (renderManager instanceof RenderDataCallbackV3) ? 127 : 117;
                rootView.notifyRenderFailure(errorCode, null);
            }
        }
    }
}
