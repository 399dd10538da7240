/*
 * An ad view that connects click and tracking components to one interaction controller. The
 * constructor stores the ad model, tag and view type; registerListeners then creates the
 * controller and passes the tag and view type to the components fetched with getComponent. Unless
 * clicks are disabled for the ad, bindClickHandler copies render data, attaches the target view
 * and extras, binds the controller and marks the ad as bound. The notify methods forward view and
 * video events to the current interactionListener.
 */
package com.bytedance.sdk.openadsdk.core.interaction;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.interceptor.InteractionController;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.interaction.handler.click.ClickReporter;
import com.bytedance.sdk.openadsdk.core.interaction.handler.click.ClickStateTracker;
import com.bytedance.sdk.openadsdk.core.click.deeplink.DeepLinkInterceptor;
import com.bytedance.sdk.openadsdk.core.click.deeplink.NativeClickHandler;
import com.bytedance.sdk.openadsdk.core.click.deeplink.ViewTrackerAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.common.decrypt_string;

public class InteractionAdView extends AdViewBase {

    protected final AdData adModel;
    protected final String tag;
    protected final int viewType;

    protected InteractionController interactionManager;

    public InteractionAdView(Context context, AdData adModel, String tag, int viewType) {
        super(context);
        this.adModel = adModel;
        this.tag = tag;
        // registerListeners runs last so it sees all three fields. It also calls isTemplateRender,
        // and a subclass override runs here before that subclass's own fields are initialized, so
        // the override should not depend on them.
        this.viewType = viewType;
        registerListeners();
    }

    /**
     * 绑定事件处理器并初始化渲染任务、交互动作处理器等组件。
     */
    private void registerListeners() {
        interactionManager = InteractionControllerFactory.create(adModel, slotType, this, isTemplateRender());
        // The controller starts with whatever interactionListener holds at this point;
        // bindClickHandler later replaces these extras.
        interactionManager.setEventExtras(interactionListener);

        getComponent(RenderTask.class).setTag(tag);
        getComponent(BaseAction.class).setTag(tag);
        getComponent(BaseAction.class).setViewType(viewType);
        getComponent(ViewTrackerAction.class).setTag(tag);
        getComponent(ViewTrackerAction.class).setViewType(viewType);
        getComponent(ClickStateTracker.class).setTag(tag);
        getComponent(ClickReporter.class).setTag(tag);
        getComponent(DeepLinkInterceptor.class).setTag(tag);
        getComponent(DeepLinkInterceptor.class).setViewType(viewType);
        if (isTemplateRender()) {
            getComponent(BaseAction.class).setTemplateRender(true);
            getComponent(ViewTrackerAction.class).setTemplateRender(true);
            getComponent(NativeClickHandler.class).setAdView(this);
        }
    }

    public void setInteractionListener(EventExtras listener) {
        // Replaces only the field: the controller keeps the extras it was last given, while the
        // notify methods use the new listener.
        interactionListener = listener;
    }

    public EventExtras getInteractionListener() {
        return interactionListener;
    }

    public void notifyViewShown(View view) {
        // Each notify method dereferences interactionListener directly, so a listener must be
        // present before any of them is called.
        interactionListener.onViewShown(view);
    }

    public void notifyViewHidden(View view) {
        interactionListener.onViewHidden(view);
    }

    public void notifyVideoProgress(int position) {
        interactionListener.onVideoProgress(position);
    }

    public void notifyVideoPlay(int position) {
        interactionListener.onVideoPlay(position);
    }

    public void notifyVideoPause(int position) {
        interactionListener.onVideoPause(position);
    }

    @Override
    public void bindClickHandler(View clickTarget, EventExtras extras) {
        Log.d(decrypt_string.decrypt(new int[]{1039, 76, 99, 102, 108, 100, 67, 102, 124, 123, 106, 97, 106, 125}), decrypt_string.decrypt(new int[]{43882, 5, 4, 41, 6, 3, 9, 1, 70, 74, 25, 30, 11, 24, 30, 74, 14, 5, 34, 11, 4, 14, 6, 15}));

        // A disabled ad returns before any state changes, so the controller is not bound and the
        // ad is not marked.
        if (AdData.isClickDisabled(adModel)) {
            return;
        }

        // Render data is read from RenderTask at bind time, so BaseAction and DeepLinkInterceptor
        // get the data that is current when binding happens.
        getComponent(BaseAction.class).setRenderData(getComponent(RenderTask.class).getRenderData());
        getComponent(DeepLinkInterceptor.class).setRenderData(getComponent(RenderTask.class).getRenderData());

        interactionManager.setTargetView(clickTarget);
        // A null argument becomes a new EventExtras, so the controller never receives null here.
        // The target view and extras are set before bind is called.
        if (extras == null) {
            extras = new EventExtras();
        }
        interactionManager.setEventExtras(extras);
        interactionManager.bind();

        AdData.markClickBound(adModel);
    }

    /**
     * 子类可覆写返回 true，以启用额外的组件配置。
     */
    protected boolean isTemplateRender() {
        return false;
    }
}
