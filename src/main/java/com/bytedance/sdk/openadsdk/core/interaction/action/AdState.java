package com.bytedance.sdk.openadsdk.core.interaction.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.ugeno.render.RenderDataProvider;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;

import java.util.HashMap;
import java.util.Map;

/**
 * Written from its callers (the click actions share one with their controller, and the native
 * click handler reads it): the state of one ad click. A value is read back under the name it was
 * set by (the presenter is also the video click report's handler task, the ad type the native
 * click handler's type id); the values the callers only read (category, jump type, deep-link
 * type, source, the internal and cover switches, ...) are filled by no code in the tree and stay
 * unset. The event extra is a map the callers write into, so it starts empty.
 */
public class AdState {
    private int status;
    private Map<String, Object> params;
    private String payload;
    private boolean enabled;
    private AdData adResponse;
    private Context context;
    private AdHandlerTask presenter;
    private int mode;
    private boolean active;
    private Object tag;
    private boolean canceled;
    private RenderDataProvider plugin;
    private boolean shown;
    private BaseAction.ClickListener clickListener;
    private int adType;
    private long duration;
    private VideoController videoController;
    private boolean appAd;
    private boolean blocked;
    private final Map<String, Object> eventExtra = new HashMap<>();
    private String categoryName;
    private Integer jumpType;
    private int deepLinkType;
    private String source;
    private String adTag;
    private int action;
    private int clickData;
    private boolean internal;
    private boolean coverEnabled;
    private boolean clickReportEnabled;
    private Boolean videoDisabled = Boolean.FALSE;
    private boolean video;
    private boolean clicked;
    private Object playableData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getExtraParams() {
        return params;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AdData getAdResponse() {
        return adResponse;
    }

    public void setAdResponse(AdData adResponse) {
        this.adResponse = adResponse;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AdHandlerTask getPresenter() {
        return presenter;
    }

    public void setPresenter(AdHandlerTask presenter) {
        this.presenter = presenter;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public RenderDataProvider getPlugin() {
        return plugin;
    }

    public void setPlugin(RenderDataProvider plugin) {
        this.plugin = plugin;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public BaseAction.ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(BaseAction.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public void setAppAd(boolean appAd) {
        this.appAd = appAd;
    }

    /** Marks the click as blocked by the live check. */
    public void markBlocked() {
        this.blocked = true;
    }

    public Map<String, Object> getEventExtra() {
        return eventExtra;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public int getDeepLinkType() {
        return deepLinkType;
    }

    public String getSource() {
        return source;
    }

    public String getAdTag() {
        return adTag;
    }

    /** The ad type the actions stored (setAdType), 1 to 7, as the native click handler names it. */
    public int getTypeId() {
        return adType;
    }

    public int getAction() {
        return action;
    }

    public int getClickData() {
        return clickData;
    }

    public boolean isInternal() {
        return internal;
    }

    public boolean isCoverEnabled() {
        return coverEnabled;
    }

    public boolean isClickReportEnabled() {
        return clickReportEnabled;
    }

    public Boolean isVideoDisabled() {
        return videoDisabled;
    }

    public boolean wasClicked() {
        return clicked;
    }

    public boolean getVideo() {
        return video;
    }

    public Object getPlayableData() {
        return playableData;
    }

    public void setPlayableData(Object playableData) {
        this.playableData = playableData;
    }

    /**
     * The click's download handler as the video click report reads it (its params and active
     * flag go with the click): the one handler the model holds, set as its presenter.
     */
    public AdHandlerTask getHandlerTask() {
        return presenter;
    }
}
