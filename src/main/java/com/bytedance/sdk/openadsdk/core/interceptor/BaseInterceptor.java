package com.bytedance.sdk.openadsdk.core.interceptor;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;

import java.util.List;
import java.util.Map;

/**
 * Written from its subclasses (the click guard, the deep-link and native click handlers, the
 * interaction actions, the click collector and render task): one step of an ad view's click
 * chain. It holds what the steps read: the ad, the context, the clicked view and the ad's view,
 * the click's extras and the view's interaction settings; intercept handles the click described
 * by the map and answers whether it was taken. The settings objects are given by the ad view's
 * host; nothing in the tree hands one in, so they stay null.
 */
public abstract class BaseInterceptor {
    protected AdData adResponse;
    protected Context context;
    /** The view that was clicked. */
    protected View view;
    /** The ad's view the click belongs to. */
    protected View targetView;
    protected EventExtras eventExtras;
    protected DislikeInfo dislikeInfo;
    protected ViewSwitches viewSwitches;
    protected SourceParams sourceParams;

    /** The ad view's event tag, its view type and whether it is rendered from a template. */
    protected String tag;
    protected int viewType;
    protected boolean templateRender;

    public abstract boolean intercept(Map<String, Object> params);

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTemplateRender(boolean templateRender) {
        this.templateRender = templateRender;
    }

    /** The dislike scene of the view and whether its button always takes the click. */
    public interface DislikeInfo {
        String getSceneTag();

        boolean isButtonForced();
    }

    /** Whether the view's click switch is on, and the view ids the switch governs. */
    public interface ViewSwitches {
        boolean isClickEnabled();

        List<Integer> getBlockedIds();
    }

    /** The session the click comes from. */
    public interface SourceParams {
        String getSessionId();
    }
}
