/*
 * Base interceptor for ad click actions, holding one AdState that it shares with its
 * AdActionController, so the setters here feed both. intercept fills in a missing context, updates
 * the ad type and cover mode, posts the click listener to the main thread, then runs executeAction
 * and finishVideo. executeAction gates the click through AdAbHelper before calling processAction,
 * the hook that subclasses override.
 */
package com.bytedance.sdk.openadsdk.core.interaction.action;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.download.action.BaseAdController;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;
import com.bytedance.sdk.openadsdk.core.ugeno.render.RenderDataProvider;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class BaseAction extends BaseInterceptor {
    /**
     * Created in the constructor and handed to the controller; ButtonAction replaces a delegate's
     * model to share state.
     */
    AdState model;
    AdActionController controller;
    com.bytedance.sdk.openadsdk.core.config.AdPlayConfig renderData;

    public BaseAction() {
        this.model = new AdState();
        this.controller = new AdActionController(this.model);
    }

    public void setStatus(int status) {
        this.model.setStatus(status);
    }

    public void setParams(Map<String, Object> params) {
        this.model.setParams(params);
    }

    public void setPayload(String payload) {
        this.model.setPayload(payload);
    }

    public void setEnabled(boolean enabled) {
        this.model.setEnabled(enabled);
    }

    /**
     * Both the inherited adResponse, which intercept checks, and the model's copy, which the
     * controller reads, must be set.
     */
    public void setAdInfo(AdData adInfo) {
        this.adResponse = adInfo;
        this.model.setAdResponse(adInfo);
    }

    /**
     * The inherited field is what intercept tests; when it is null, intercept falls back to the
     * application context.
     */
    public void setContext(Context context) {
        this.context = context;
        this.model.setContext(context);
    }

    public void setPresenter(AdHandlerTask presenter) {
        this.model.setPresenter(presenter);
    }

    public AdHandlerTask getPresenter() {
        return this.model.getPresenter();
    }

    public void setMode(int mode) {
        this.model.setMode(mode);
    }

    public void setActive(boolean active) {
        this.model.setActive(active);
    }

    public void setTag(Object tag) {
        this.model.setTag(tag);
    }

    public void setCanceled(boolean canceled) {
        this.model.setCanceled(canceled);
    }

    public void setPlugin(RenderDataProvider plugin) {
        this.model.setPlugin(plugin);
    }

    public void setShown(boolean shown) {
        this.model.setShown(shown);
    }

    /** The ad object the clicks are for (the splash view); kept as the model's ad data. */
    public void setAd(Object ad) {
        this.model.setPlayableData(ad);
    }

    public interface ClickListener {
        void onClick(View view, int action);
    }

    public void setClickListener(ClickListener listener) {
        this.model.setClickListener(listener);
    }

    /**
     * The ad type is recorded only for internal models; otherwise the call does nothing.
     */
    protected void updateState(int mAdType) {
        if (!this.model.isInternal()) {
            return;
        }
        this.model.setAdType(mAdType);
    }

    /** The render task's params at bind time; nothing in the actions reads them yet. */
    public void setRenderData(com.bytedance.sdk.openadsdk.core.config.AdPlayConfig renderData) {
        this.renderData = renderData;
    }

    public void setDuration(long playDuration) {
        this.model.setDuration(playDuration);
    }

    public void setVideoState(VideoController videoState) {
        this.model.setVideoController(videoState);
    }

    public AdState getModel() {
        return this.model;
    }

    public AdActionController getController() {
        return this.controller;
    }

    @Override
    public boolean intercept(Map<String, Object> extra) {
        if (this.context == null) {
            this.context = AppContext.getContext();
        }
        if (this.context != null && this.adResponse != null) {
            updateState(DeviceStatusUtils.getAdType(this.adResponse));
            enableCover();
            final ClickListener listener = this.model.getClickListener();
            // The listener is captured now, but the view and action are read when the runnable
            // runs on the main thread.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick(BaseAction.this.view, BaseAction.this.model.getAction());
                    }
                }
            });
            boolean act = executeAction(extra);
            finishVideo();
            return act;
        }
        return true;
    }

    /**
     * Returns false when AdAbHelper's block state for the ad is 1, or when the low byte of
     * checkState is 0; the second case also marks the model blocked. Otherwise it builds the
     * material meta map, and the intercept result decides whether processAction runs.
     */
    private boolean executeAction(Map<String, Object> map) {
        AdAbHelper helper = AdAbHelper.getInstance();
        if (helper.getBlockState(this.adResponse) == 1) {
            return false;
        }
        if (map == null) {
            // A null map is replaced locally, so flags written later do not reach a caller that
            // passed null.
            map = new HashMap<>(1);
        }
        int abStatus = helper.checkState(this.model) & 255;
        if (abStatus == 0) {
            this.model.markBlocked();
            return false;
        }
        Map<String, Object> materialMeta = new HashMap<>(3);
        // The payload goes in under a fixed key, with the scene tag added only when dislike info
        // supplies one.
        materialMeta.put(decrypt_string.decrypt(new int[]{31940,161,178,161,170,176,155,176,165,163}), this.model != null ? this.model.getPayload() : decrypt_string.decrypt(new int[]{8368}));
        if (this.dislikeInfo != null) {
            String tag = this.dislikeInfo.getSceneTag();
            if (tag != null) {
                materialMeta.put(decrypt_string.decrypt(new int[]{52438,178,166,183,137,162,183,177}), tag);
            }
        }
        AdAbHelper.getInstance().collectParams(this.view, this.adResponse.getSlotInfo(), materialMeta, map);
        int result = helper.intercept(this.context, this.adResponse, materialMeta);
        // low byte: status, second byte: delay
        int status = result & 255;
        // The result is unpacked by bytes, e.g. 769 (0x0301) gives status 1 and delay 3; the delay
        // goes into the map and processAction runs.
        int delay = (result & 65280) >> 8;
        if (delay > 0) {
            map.put(decrypt_string.decrypt(new int[]{54340,39,40,45,39,47,27,55,37,37,55,27,37,39,48,45,43,42}),
                    Integer.valueOf(delay));
        }
        if (status == 0) {
            return false;
        }
        return processAction(map);
    }

    /**
     * The default hook performs no action and returns false; subclasses supply the real handling.
     */
    boolean processAction(Map<String, Object> map) {
        return false;
    }

    /**
     * Cover mode is set only when the model allows cover, is internal, and its presenter is a
     * BaseAdController.
     */
    protected void enableCover() {
        if (!this.model.isCoverEnabled()) {
            return;
        }
        if (!this.model.isInternal()) {
            return;
        }
        AdHandlerTask presenter = this.model.getPresenter();
        if (!(presenter instanceof BaseAdController)) {
            return;
        }
        ((BaseAdController) presenter).setCoverMode(true);
    }

    /**
     * The plugin is finished only for internal models, when the ad supports the plugin and one is
     * set.
     */
    protected void finishVideo() {
        if (!this.model.isInternal()) {
            return;
        }
        RenderDataProvider plugin = this.model.getPlugin();
        if (DeviceStatusUtils.isPluginSupported(this.adResponse) && plugin != null) {
            plugin.onFinish();
        }
    }

    /**
     * Only a Boolean true stored under this resource key on the view adds the flag; any other tag
     * adds nothing.
     */
    protected void putAdTag(Map<String, Object> params) {
        if (this.view == null) {
            return;
        }
        Object tag = this.view.getTag(2114387597);
        if (tag instanceof Boolean && ((Boolean) tag).booleanValue()) {
            params.put(decrypt_string.decrypt(new int[]{1924,246,225,243,229,246,224,219,230,246,235,243,247,225,
                    219,230,229,234,234,225,246,219,226,246,235,233}),
                    Boolean.valueOf(true));
        }
    }
}
