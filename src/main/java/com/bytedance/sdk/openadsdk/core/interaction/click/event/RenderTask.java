/*
 * Builds render parameters for an ad event and logs events through AdEventLogger.logEvent.
 * intercept builds an AdPlayConfig from eventExtras and screen metrics and keeps it in
 * renderParams for later calls. It then fills extraParams from flags and counters found in the
 * incoming event map, and every call ends with one main log carrying a Boolean read from that map.
 * clickMode and renderMode are set before intercept through enableClickMode and enableRenderMode,
 * and buildRenderParams consumes clickMode.
 */
package com.bytedance.sdk.openadsdk.core.interaction.click.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.core.config.AdPlayInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.monitor.DailyCounter;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RenderTask extends BaseInterceptor {
    protected AdPlayConfig renderParams;
    protected boolean interactive;
    protected Map<String, Object> extraParams;
    protected String actionType;
    private VideoController videoHolder;
    /**
     * -1 means unset. enableClickMode sets it to 1, intercept turns an unset value into 0 for
     * three specific action types, and buildRenderParams reads it and then resets it to -1.
     */
    private int clickMode = -1;
    /**
     * Stays -1 unless enableRenderMode was called; it is passed to the builder's setOrder and
     * never reset.
     */
    private int renderMode = -1;

    private String templateId;

    public RenderTask() {
    }

    public RenderTask(AdData adResponse, Context context) {
        this.adResponse = adResponse;
        this.context = context;
        extraParams = new HashMap<>();
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void enableClickMode() {
        clickMode = 1;
    }

    public void enableRenderMode() {
        renderMode = 1;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setRenderParams(AdPlayConfig renderParams) {
        this.renderParams = renderParams;
    }

    /** The click's render params as built so far (null before the first click). */
    public AdPlayConfig getRenderData() {
        return renderParams;
    }

    @Override
    public boolean intercept(Map<String, Object> adEvent) {
        // buildRenderParams reads eventExtras, so a default instance is created first to keep it
        // from being null.
        if (eventExtras == null) {
            eventExtras = new EventExtras();
        }
        if (decrypt_string.decrypt(new int[]{7688, 123, 120, 100, 105, 123, 96, 87, 105, 108}).equals(actionType)) {
            // An enabled mode of 1 is kept; otherwise these action types record 0, which the next
            // buildRenderParams, if one runs, passes on as the state.
            clickMode = clickMode == 1 ? 1 : 0;
        } else if (decrypt_string.decrypt(new int[]{17441, 66, 64, 66, 73, 68, 126, 82, 81, 77, 64, 82, 73, 126, 64, 69}).equals(actionType)) {
            clickMode = clickMode == 1 ? 1 : 0;
        } else if (decrypt_string.decrypt(new int[]{22175, 236, 239, 243, 254, 236, 247, 192, 254, 251, 192, 243, 254, 241, 251, 246, 241, 248, 239, 254, 248, 250}).equals(actionType)) {
            clickMode = clickMode == 1 ? 1 : 0;
        }
        boolean flag = false;
        Object value = adEvent.get(decrypt_string.decrypt(new int[]{7192, 123, 119, 118, 110, 125, 106, 108, 71, 106, 125, 107}));
        if (value instanceof Boolean) {
            flag = (Boolean) value;
        }
        // Built only on the first intercept or after renderParams is set to null. Later calls
        // reuse the same config, so clickMode changes made after the first build do not reach it.
        if (renderParams == null) {
            renderParams = buildRenderParams();
        }
        if (adEvent.get(decrypt_string.decrypt(new int[]{6126, 135, 157, 177, 156, 139, 153, 143, 156, 138, 177, 130, 135, 152, 139})) instanceof Boolean ? (Boolean) adEvent.get(decrypt_string.decrypt(new int[]{6126, 135, 157, 177, 156, 139, 153, 143, 156, 138, 177, 130, 135, 152, 139})) : false) {
            updateDuration();
        }

        boolean reportVideo = adEvent.get(decrypt_string.decrypt(new int[]{948, 221, 199, 235, 218, 209, 209, 208, 235, 198, 209, 196, 219, 198, 192, 235, 215, 216, 221, 215, 223, 235, 214, 193, 192, 192, 219, 218})) instanceof Boolean ? (Boolean) adEvent.get(decrypt_string.decrypt(new int[]{948, 221, 199, 235, 218, 209, 209, 208, 235, 198, 209, 196, 219, 198, 192, 235, 215, 216, 221, 215, 223, 235, 214, 193, 192, 192, 219, 218})) : false;
        // Set to 1 when eventExtras marks the primary event, otherwise 2; it is passed to every
        // logEvent call below.
        int callType = eventExtras.isPrimary() ? 1 : 2;
        if (reportVideo) {
            AdEventLogger.logEvent(decrypt_string.decrypt(new int[]{49878, 181, 186, 191, 181, 189, 137, 180, 163, 162, 162, 185, 184}), adResponse, renderParams, actionType, true, extraParams, callType, interactive);

        }
        // resolveAdType calls equals on actionType, so this branch needs a non-null action type.
        // The extra event is logged only when the resolved name is non-empty.
        if (adEvent.get(decrypt_string.decrypt(new int[]{24581, 108, 118, 90, 107, 96, 96, 97, 90, 119, 96, 117, 106, 119, 113, 90, 102, 105, 108, 102, 110, 90, 102, 100, 105, 105})) instanceof Boolean ? (Boolean) adEvent.get(decrypt_string.decrypt(new int[]{24581, 108, 118, 90, 107, 96, 96, 97, 90, 119, 96, 117, 106, 119, 113, 90, 102, 105, 108, 102, 110, 90, 102, 100, 105, 105})) : false) {
            String at = resolveAdType(actionType);
            boolean success = !TextUtils.isEmpty(at);
            if (success) {
                AdEventLogger.logEvent(decrypt_string.decrypt(new int[]{9497, 122, 117, 112, 122, 114, 70, 122, 120, 117, 117}), adResponse, renderParams, at, true, extraParams, callType, interactive);
            }
        }
        if (adEvent.containsKey(decrypt_string.decrypt(new int[]{59361, 147, 132, 150, 128, 147, 133, 190, 131, 147, 142, 150, 146, 132, 190, 131, 128, 143, 143, 132, 147, 190, 135, 147, 142, 140}))) {
            extraParams.put(decrypt_string.decrypt(new int[]{59341, 191, 168, 171, 168, 191}), decrypt_string.decrypt(new int[]{58199, 53, 54, 57, 57, 50, 37}));
        }
        // The extra info value is attached only while the ad is active, the daily counter for its
        // flag has not hit its limit, and the ad carries extra info.
        if (AdPlayInfo.isActive(adResponse) && !DailyCounter.isLimitReached(String.valueOf(DeviceStatusUtils.getAdFlag(adResponse))) && adResponse.getExtraInfo() != null) {
            extraParams.put(decrypt_string.decrypt(new int[]{49738, 56, 47, 44, 56, 47, 57, 34, 21, 36, 63, 39}), adResponse.getExtraInfo().getValue());
        }

        String key = decrypt_string.decrypt(new int[]{25542, 165, 170, 175, 165, 173, 153, 181, 167, 167, 181, 153, 167, 165, 178, 175, 169, 168});

        // Two counters are copied from the event map under their own keys, but only when they are
        // Integers. Other types and missing keys are skipped, leaving any earlier value in
        // extraParams.
        Object countValue = adEvent.get(key);
        if (countValue != null && countValue instanceof Integer) {
            extraParams.put(key, countValue);
        }

        key = decrypt_string.decrypt(new int[]{41008, 83, 92, 89, 83, 91, 111, 67, 81, 81, 67, 111, 81, 66, 85, 81});
        value = adEvent.get(key);

        if (value != null && value instanceof Integer) {
            extraParams.put(key, value);
        }

        // Main log: it uses the flag read at the start, which defaults to false when the map holds
        // no Boolean under that key.
        AdEventLogger.logEvent(decrypt_string.decrypt(new int[]{31853, 14, 1, 4, 14, 6}), adResponse, renderParams, actionType, flag, extraParams, callType, interactive);

        return false;
    }

    /**
     * Combines eventExtras' state, counts, ranges, tool type, level and code with further values.
     * These are the visible on-screen location and size of the inner and outer views, the screen
     * density values, the SDK enabled state (1 or 2), the template id, the consumed clickMode and
     * renderMode.
     */
    protected AdPlayConfig buildRenderParams() {
        int ct = -1;
        // clickMode is consumed here. For example, after enableClickMode, ct becomes 1 and
        // clickMode drops back to -1, so a second build without another enable passes -1.
        if (clickMode != -1) {
            ct = clickMode;
            clickMode = -1;
        }
        float rate = ScreenUtils.getDensity(context);
        int level = ScreenUtils.getDensityDpi(context);
        float threshold = ScreenUtils.getScaledDensity(context);
        View innerView = eventExtras.getInnerView();
        View outerView = eventExtras.getOuterView();
        return new AdPlayConfig.Builder()
                .setState(eventExtras.getState())
                .setMinCount(eventExtras.getMinCount())
                .setMaxCount(eventExtras.getMaxCount())
                .setType(eventExtras.getType())
                .setCount(eventExtras.getCount())
                .setRatioRange(eventExtras.getRatioRange())
                .setWidthRange(ScreenUtils.getVisibleLocationOnScreen(innerView))
                .setRatioRange(ScreenUtils.getVisibleLocationOnScreen(outerView))
                .setHeightRange(ScreenUtils.getViewSize(innerView))
                .setDurationRange(ScreenUtils.getViewSize(outerView))
                .setType(eventExtras.getToolType())
                .setMaxCount(eventExtras.getLimit())
                .setMinCount(eventExtras.getLowerBound())
                .setLevel(eventExtras.getLevel())
                .setCount(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                .setTitle(templateId)
                .setRate(rate)
                .setLevel(level)
                .setThreshold(threshold)
                .setState(ct)
                .setOrder(renderMode)
                .setCode(eventExtras.getCode())
                .setMinCount(eventExtras.getMinValue())
                .build();
    }

    /**
     * With no map held yet, the caller's map is adopted itself rather than copied, so later puts
     * in intercept and updateDuration write into it.
     */
    public void mergeExtraParams(Map<String, Object> params) {
        if (extraParams == null) {
            extraParams = params;
            return;
        }
        extraParams.putAll(params);
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    /**
     * Measures the time since a start timestamp kept in the preference store and merges it into
     * extraParams under a duration key. For example, a stored 10,000 ms and a current time of
     * 13,500 ms give 3,500.
     */
    private void updateDuration() {
        PreferenceStore config = CacheFactory.getStore(null);
        String name = decrypt_string.decrypt(new int[]{23488, 163, 172, 169, 163, 171, 159, 180, 175, 159, 172, 169, 182, 165, 159, 164, 181, 178, 161, 180, 169, 175, 174});
        long startTime = config.getLong(name, 0L);
        String accessKey = decrypt_string.decrypt(new int[]{24707, 224, 239, 234, 224, 232, 220, 239, 234, 245, 230, 226, 231, 220, 231, 246, 241, 226, 247, 234, 236, 237});
        // No stored start (0) means nothing to measure, so any duration left from an earlier call
        // is removed instead.
        if (startTime == 0) {
            if (extraParams != null) {
                extraParams.remove(accessKey);
            }
            return;
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        Map<String, Object> eventExtra = new HashMap<>();
        eventExtra.put(accessKey, duration);
        mergeExtraParams(eventExtra);
        config.getLong(name, 0L);
    }

    /**
     * Maps the action type to the name used for the extra event. Two types share one name, two
     * others share a second, one type maps to itself, one maps to a fourth name, and anything else
     * gets a fixed fallback.
     */
    private String resolveAdType(String type) {
        String sameType = decrypt_string.decrypt(new int[]{17268, 7, 4, 24, 21, 7, 28, 43, 21, 16});
        String defaultType = decrypt_string.decrypt(new int[]{19572, 22, 21, 26, 26, 17, 6, 43, 23, 21, 24, 24});
        if (type.equals(decrypt_string.decrypt(new int[]{58624, 98, 97, 110, 110, 101, 114, 95, 97, 100}))
                || type.equals(decrypt_string.decrypt(new int[]{45580, 127, 96, 101, 104, 105, 83, 110, 109, 98, 98, 105, 126, 83, 109, 104}))) {
            return defaultType;
        }
        if (type.equals(decrypt_string.decrypt(new int[]{42409, 204, 196, 203, 204, 205, 204, 205, 246, 200, 205}))
                || type.equals(decrypt_string.decrypt(new int[]{56335, 107, 125, 110, 120, 80, 110, 107}))) {
            return decrypt_string.decrypt(new int[]{65041, 119, 116, 116, 117, 78, 114, 112, 125, 125});
        }
        if (type.equals(sameType)) {
            return sameType;
        }
        if (type.equals(decrypt_string.decrypt(new int[]{32916, 253, 250, 224, 241, 230, 245, 247, 224, 253, 251, 250}))) {
            return decrypt_string.decrypt(new int[]{50940, 149, 146, 136, 153, 142, 157, 159, 136, 149, 147, 146, 163, 159, 157, 144, 144});
        }
        return decrypt_string.decrypt(new int[]{50906});
    }

    public void setVideoHolder(VideoController videoHolder) {
        this.videoHolder = videoHolder;
    }
}
