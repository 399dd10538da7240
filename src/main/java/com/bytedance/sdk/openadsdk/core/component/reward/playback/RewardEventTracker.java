/*
 * Sends ad event reports for a reward video activity, adding reward details taken from the
 * activity's reward helper. init stores the ad, slot id and ad view once, and every report method
 * reads those fields, so before init they are still null. Most report methods build an extras
 * JSONObject with addRewardInfo and pass AdEventLogger a JsonCallback that nests those extras
 * under a key in the event JSON. Clicks go through onViewClick, which catches any exception, into
 * handleClick, which sends an event chosen by view id and then a click log with touch and layout
 * data.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import android.os.Bundle;
import android.view.View;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.report.request.RequestBuilder;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励视频页的广告数据上报
 */
public class RewardEventTracker {

    /**
     * Owning activity, which supplies the reward helper, the video controller, the switch for
     * reporting extras and the event extra map.
     */
    private final TTBaseVideoActivity activity;
    private AdData ad;
    private String slotId;
    // adView用于计算广告view位置
    private View adView;
    /**
     * Guard that makes init take effect once per tracker.
     */
    private boolean initialized = false;

    public RewardEventTracker(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * 只在第一次调用时生效
     */
    public void init(AdData ad, String slotId, View adView) {
        // Later calls return here, so a second init with a different ad, slot id or view is
        // ignored and the first values stay.
        if (initialized) {
            return;
        }
        initialized = true;

        this.ad = ad;
        this.slotId = slotId;
        this.adView = adView;

    }

    /**
     * 在奖励视频相关数据中加入获得的奖励信息
     */
    public JSONObject addRewardInfo(JSONObject extras) {
        // Null in gives null out; every caller in this class passes a non-null object, so their
        // results are never null.
        if (extras == null) {
            return null;
        }
        try {
            // Without a reward helper the object comes back unchanged, with no amount key.
            if (activity.getRewardHelper() == null) {
                return extras;
            }

            // The amount goes in first and the helper then appends its own fields. Any exception
            // is printed and the partly filled object is still returned.
            extras.put(decrypt_string.decrypt(new int[]{27486,44,59,41,63,44,58,1,56,43,50,50,1,45,61,59,48,59,1,42,39,46,59}) ,
                    activity.getRewardHelper().getRewardAmount());
            activity.getRewardHelper().appendRewardInfoToJson(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extras;
    }

    /**
     * 在Map中填充获得的奖励信息
     */
    public void addRewardInfoToMap(Map<String, Object> extras) {
        // Unlike addRewardInfo there is no try/catch here, so an exception thrown by the helper
        // reaches the caller.
        if (extras == null) {
            return;
        }

        if (activity.getRewardHelper() != null) {
            Integer rewardAmount = activity.getRewardHelper().getRewardAmount();

            extras.put(
                    decrypt_string.decrypt(new int[]{21906,224,247,229,243,224,246,205,244,231,254,254,205,225,241,247,252,247,205,230,235,226,247}),
                    rewardAmount);
            activity.getRewardHelper().appendRewardInfoToMap(extras);
        }
    }

    public void reportRewardEvent() {
        // Reward info is read now, when the method is called, and the callback only nests it.
        // Reward values therefore reflect the moment of the call, not the moment the logger fills
        // the JSON.
        JSONObject extra = addRewardInfo(new JSONObject());
        AdEventLogger.logEvent(ad, slotId,  decrypt_string.decrypt(new int[]{48834,177,169,171,178}),
                new JsonCallback() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        json.put(decrypt_string.decrypt(new int[]{21189,164,161,154,160,189,177,183,164,154,161,164,177,164}), extra);
                    }
                });
    }

    /**
     * Same pattern as reportRewardEvent, with a different event name.
     */
    public void reportRewardStageEvent() {
        JSONObject extra = addRewardInfo(new JSONObject());
        AdEventLogger.logEvent(ad, slotId, decrypt_string.decrypt(new int[]{23059,96,120,122,99,76,118,125,119,112,114,97,119}),
                new JsonCallback() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        json.put(decrypt_string.decrypt(new int[]{24321,96,101,94,100,121,117,115,96,94,101,96,117,96}), extra);
                    }
                });
    }

    /**
     * Same pattern again, with a third event name.
     */
    public void reportRewardStatusEvent() {
        JSONObject extra = addRewardInfo(new JSONObject());
        AdEventLogger.logEvent(ad, slotId, decrypt_string.decrypt(new int[]{30981,119,96,114,100,119,97,90,100,119,119,108,115,96,97,90,103,96,98,108,107}),
                new JsonCallback() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        json.put(decrypt_string.decrypt(new int[]{40860,253,248,195,249,228,232,238,253,195,248,253,232,253}), extra);
                    }
                });
    }

    /**
     * params must be non-null. A missing key gives the Bundle default of 0, false or null.
     */
    public void reportFromBundle(final Bundle params) {
        int state = params.getInt(decrypt_string.decrypt(new int[]{41680,179,177,188,188,178,177,179,187,143,181,168,164,162,177,143,187,181,169,143,162,181,167,177,162,180,143,164,169,160,181}));
        boolean flag = params.getBoolean(decrypt_string.decrypt(new int[]{12760,187,185,180,180,186,185,187,179,135,189,160,172,170,185,135,179,189,161,135,170,189,175,185,170,188,135,174,185,180,177,188}));
        int secondState = params.getInt(decrypt_string.decrypt(new int[]{60813,238,236,225,225,239,236,238,230,210,232,245,249,255,236,210,230,232,244,210,232,255,255,226,255,210,238,226,233,232}));
        String text = params.getString(decrypt_string.decrypt(new int[]{56279,180,182,187,187,181,182,180,188,136,178,175,163,165,182,136,188,178,174,136,178,165,165,184,165,136,186,164,176}));
        boolean secondFlag = params.getBoolean(decrypt_string.decrypt(new int[]{56710,229,231,234,234,228,231,229,237,217,227,254,242,244,231,217,237,227,255,217,239,245,217,245,227,244,240,227,244,217,240,227,244,239,224,255}));

        String eventName;
        // The first boolean picks which of two event names is sent.
        if (flag) {
            eventName = decrypt_string.decrypt(new int[]{53814,68,83,65,87,68,82,105,87,68,68,95,64,83,82,105,69,67,85,85,83,69,69});
        } else {
            eventName = decrypt_string.decrypt(new int[]{13964,254,233,251,237,254,232,211,237,254,254,229,250,233,232,211,234,237,229,224,233,232});
        }
        // final so the anonymous callback below can capture it.
        final JSONObject extra = new JSONObject();
        JSONObject root = new JSONObject();

        // JSONObject.put with a null value removes the key, so a missing string leaves no text
        // entry in root.
        try {
            root.put(decrypt_string.decrypt(new int[]{62267,82,72,105,94,76,90,73,95,109,94,73,82,93,66}), flag);
            root.put(decrypt_string.decrypt(new int[]{2901,60,38,6,48,39,35,48,39,22,52,57,57,55,52,54,62}), secondFlag);
            root.put(decrypt_string.decrypt(new int[]{1866,56,47,61,43,56,46,30,51,58,47}), state);
            root.put(decrypt_string.decrypt(new int[]{32044,73,94,94,67,94,111,67,72,73}), secondState);
            root.put(decrypt_string.decrypt(new int[]{6923,110,121,121,100,121,70,120,108}), text);
            extra.put(decrypt_string.decrypt(new int[]{47384,106,125,111,121,106,124,71,124,121,108,121,71,122,109,118,124,116,125}), root);
        } catch (Exception ex) {
            String log = ex.getMessage();
            Logger.log(decrypt_string.decrypt(new int[]{21349,55,0,18,4,23,1,35,16,9,9,32,19,0,11,17,40,4,11,4,2,0,23}), log);
        }

        AdEventLogger.logEvent(ad, slotId, eventName, new JsonCallback() {
            @Override
            public void fill(JSONObject json) throws JSONException {
                // Reward info goes into the same extra object when the logger fills the JSON, so
                // the nested object holds both root and the reward keys, with reward values read
                // at fill time.
                JSONObject rewardExtra = addRewardInfo(extra);
                json.put(decrypt_string.decrypt(new int[]{35204,229,224,219,225,252,240,246,229,219,224,229,240,229}), rewardExtra);
            }
        });
    }

    /**
     * value and detail are added after the reward info. A null detail removes its key rather than
     * storing null.
     */
    public void reportEvent(String eventName, int value, String detail) {
        JSONObject extra = addRewardInfo(new JSONObject());
        try {
            extra.put(decrypt_string.decrypt(new int[]{42241,101,104,96,109,110,102,94,117,120,113,100}), value);
            extra.put(decrypt_string.decrypt(new int[]{41551,59,42,34,63,35,46,59,42,16,58,61,35}), detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventLogger.logEvent(ad, slotId, eventName, new JsonCallback() {
            @Override
            public void fill(JSONObject json) throws JSONException {
                // addRewardInfo runs again here, rewriting the amount key with its value at fill
                // time before nesting.
                JSONObject rewardExtra = addRewardInfo(extra);
                json.put(decrypt_string.decrypt(new int[]{35364,69,64,123,65,92,80,86,69,123,64,69,80,69}), rewardExtra);
            }
        });
    }

    /**
     * Sends through RequestBuilder instead of AdEventLogger. The boolean picks one of two labels.
     * The log extra is the ad's web title. type and timestamp reach the payload through
     * ExtraDataCallback, along with reward info read now. ad must have been set by init, since
     * getWebTitle and getAdId are called on it directly.
     */
    public void reportAdAction(boolean usePrimaryLabel, int type, long timestamp) {
        new RequestBuilder()
                .setLogExtra(ad.getWebTitle())
                .setSlotId(slotId)
                .setLabel(usePrimaryLabel ? decrypt_string.decrypt(new int[]{49423,124,108,125,96,99,99,80,122,127}) :  decrypt_string.decrypt(new int[]{6127,156,140,157,128,131,131,176,139,128,152,129}))
                .setAdId(ad.getAdId())
                .send(new ExtraDataCallback(type, timestamp, addRewardInfo(new JSONObject())));
    }

    /**
     * Any exception from click handling is logged with its message here and does not propagate to
     * the view's click listener.
     */
    public void onViewClick(View view, EventExtras extras) {
        try {
            handleClick(view, extras);
        } catch (Exception e) {
            String errorMsg = decrypt_string.decrypt(new int[]{10235,148,149,184,151,146,152,144,169,158,139,148,137,143,219,158,137,137,148,137,219,193})+e.getMessage();
            Logger.log(decrypt_string.decrypt(new int[]{36868,86,97,115,101,118,96,66,113,104,104,65,114,97,106,112,73,101,106,101,99,97,118}), errorMsg);
        }

    }

    /**
     * 按被点击view的id上报对应事件，然后上报点击日志
     */
    @DungeonFlag
    private void handleClick(View view, EventExtras extras) {
        // A null view sends neither the per-view event nor the click log.
        if (view == null) {
            return;
        }
        // Each id branch sends one event. Ids not listed send nothing here but still reach
        // reportClickLog below.
        if (view.getId() == 2114387612) {
            reportEventWithExtra(decrypt_string.decrypt(new int[]{44406,21,26,31,21,29,41,6,26,23,15,41,5,2,23,4,41,26,19,0,19,26}), null);
        } else if (view.getId() == 2114387633) {
            reportEventWithExtra(decrypt_string.decrypt(new int[]{26865,146,157,152,146,154,174,129,157,144,136,174,130,133,144,131,174,159,132,156,130}), null);
        } else if (view.getId() == 2114387880) {
            reportEventWithExtra(decrypt_string.decrypt(new int[]{48754,17,30,27,17,25,45,2,30,19,11,45,1,29,7,0,17,23}), null);
        } else if (view.getId() == 2114387798) {
            reportEventWithExtra(decrypt_string.decrypt(new int[]{31590,5,10,15,5,13,57,22,10,7,31,57,10,9,1,9}), null);
        } else if (view.getId() == 2114387652 || view.getId() == 2114387931 || view.getId() == 2114387964) {
            // buildVideoInfo may return null, and then the event goes out with no extra.
            JSONObject extra = buildVideoInfo();
            reportEventWithExtra(decrypt_string.decrypt(new int[]{24426,9,6,3,9,1,53,25,30,11,24,30,53,26,6,11,19,53,8,11,24}), extra);
        } else if (view.getId() == 2114387645) {
            JSONObject extra = buildVideoInfo();
            reportEventWithExtra(decrypt_string.decrypt(new int[]{9562,57,54,51,57,49,5,44,51,62,63,53}), extra);
        } else if (view.getId() == 2114387869) {
            JSONObject extra = buildVideoInfo();
            reportEventWithExtra(decrypt_string.decrypt(new int[]{63751,97,102,107,107,101,102,100,108,88,98,105,99,100,102,117,99,88,100,107,110,100,108}), extra);
        }
        // Runs after the id branch for every non-null view; it applies its own id filter and
        // config check.
        reportClickLog(view, extras);
    }

    /**
     * Click 事件
     */
    @DungeonFlag
    private void reportClickLog(View view, EventExtras extras) {
        // Nothing is logged unless the config's click report type for this ad is 1.
        if(isInvalidAd() || ad == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // This set holds every id handled in handleClick plus 2114387835, which gets a click log
        // but no per-view event.
        if (view.getId() == 2114387612
                || view.getId() == 2114387633
                || view.getId() == 2114387880
                || view.getId() == 2114387798
                || view.getId() == 2114387652
                || view.getId() == 2114387931
                || view.getId() == 2114387964
                || view.getId() == 2114387835
                || view.getId() == 2114387645
                || view.getId() == 2114387869
        ) {

            // Screen metrics come from the application context, not from the clicked view.
            int screenRatio = ScreenUtils.getDensityDpi(AppContext.getContext());
            float screenDensity = ScreenUtils.getDensity(AppContext.getContext());
            float density = ScreenUtils.getDensity(AppContext.getContext());

            // extras must be non-null here. Down X/Y feed setScaleX/Y and up X/Y feed
            // setOffsetX/Y. Start time is 0 and end time is now. Locations and sizes come from
            // adView and the clicked view. Count is 1 when AdSdkManager reports enabled, otherwise
            // 2.
            AdPlayConfig config = new AdPlayConfig.Builder()
                    .setScaleX(extras.getDownX())
                    .setScaleY(extras.getDownY())
                    .setOffsetX(extras.getUpX())
                    .setOffsetY(extras.getUpY())
                    .setEndTime(System.currentTimeMillis())
                    .setStartTime(0L)
                    .setRatioRange(ScreenUtils.getLocationOnScreen(adView))
                    .setWidthRange(ScreenUtils.getLocationOnScreen(view))
                    .setDurationRange(ScreenUtils.getViewSize(adView))
                    .setHeightRange(ScreenUtils.getViewSize(view))
                    .setType(extras.getToolType())
                    .setMaxCount(extras.getDeviceId())
                    .setMinCount(extras.getSource())
                    .setCount(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                    .setLevel(screenRatio)
                    .setRate(screenDensity)
                    .setThreshold(density)
                    .build();
            // Logged with the stored ad, the slot id and the activity's event extra map.
            AdEventLogger.logEvent( decrypt_string.decrypt(new int[]{38534,229,234,239,229,237,217,233,242,238,227,244}), ad, config, slotId, true, activity.getEventExtraMap(), -1, false);
        }
    }

    @DungeonFlag
    protected JSONObject buildVideoInfo() {
        // Stays null unless the player is reached. If the second read fails after the first
        // succeeds, null is still returned, because ext is created only after both reads.
        JSONObject ext = null;
        try {
            // A null video controller throws here, and the catch below absorbs it.
            long mVideoCurrentPosition = activity.getVideoController().getCurrentPosition();
            int mVideoTotalPosition = activity.getVideoController().getDuration();

            ext = new JSONObject();
            // Position is a long and duration an int, both as returned by the video controller.
            ext.put(decrypt_string.decrypt(new int[]{18625,165,180,179,160,181,168,174,175}), mVideoCurrentPosition);
            ext.put(decrypt_string.decrypt(new int[]{30771,67,86,65,80,86,93,71}), mVideoTotalPosition);

        } catch (Throwable e) {
            // 出错时返回已填充的部分，播放器不可用时为null
        }
        return ext;
    }

    /**
     * 不允许附带额外信息时只上报事件本身
     */
    public void reportEventWithExtra(String tag, JSONObject extra) {
        // When the activity disallows extras, the event goes out with a null extra whatever was
        // passed in.
        AdEventLogger.logEventWithExtra(ad, slotId, tag,  !activity.shouldReportExtra() ? null : extra);
    }


    /**
     * Returns false only when ad is set and its click report type equals 1; a null ad counts as
     * invalid.
     */
    private boolean isInvalidAd() {
        if (ad == null) {
            return true;
        } else {
            if (ConfigSettings.getClickReportType(ad) == 1) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Static, so it holds no reference to the tracker. It carries type, timestamp and reward
     * extras into the request payload.
     */
    private static class ExtraDataCallback implements JsonCallback {
        private final int type;
        private final long timestamp;
        private final JSONObject extras;

        ExtraDataCallback(int type, long timestamp, JSONObject extras) {
            this.type = type;
            this.timestamp = timestamp;
            this.extras = extras;
        }

        @Override
        public void fill(JSONObject json) throws JSONException {
            // reportAdAction always passes a non-null object, because addRewardInfo returns null
            // only for null input. The fallback covers other callers. The passed object itself is
            // changed.
            JSONObject extras = this.extras == null ? new JSONObject() : this.extras;
            extras.put(decrypt_string.decrypt(new int[]{27501,10,31,2,24,29,50,29,2,30}), this.type);
            extras.put(decrypt_string.decrypt(new int[]{20715,143,158,153,138,159,130,132,133}), this.timestamp);

            // The extras go in as a JSON string, unlike the other report methods, which nest a
            // JSONObject.
            json.put(decrypt_string.decrypt(new int[]{48855,182,179,136,178,175,163,165,182,136,179,182,163,182}), extras.toString());
        }
    }
}
