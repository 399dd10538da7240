/*
 * Picks which landing-page activity an ad click should open and starts it with extras describing
 * the ad and its video. handle calls getTargetClass, which walks a fixed order of checks and falls
 * back to the plain web page. Only a clicked, unfinished video ad that passes a device check
 * reaches adjustTargetClass, which may swap in the scroll page and records progress. launch then
 * starts that class, or for interaction type 2 opens the landing URL through an implicit intent
 * instead. The extras map is shared state: fillExtras, getVideoInfo and adjustTargetClass write
 * into it before launch copies it onto the intent.
 */
package com.bytedance.sdk.openadsdk.core.lb.u.u.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.interaction.click.handler.ClickHandler;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.widget.web.view.WebPageView;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageOpener implements ClickHandler {
    private AdData adModel;
    private String targetUrl;
    private String slotId;
    private Object contentView;
    private int progress;
    private boolean isVideo;
    private boolean needExtras;
    private Map<String, Object> extraParams;
    private int sourceType;
    private boolean playable;
    private boolean wasClicked;
    private Context context;

    public PageOpener(AdData adModel, Context context, String slotId, int sourceType) {
        this.wasClicked = false;
        this.playable = false;
        // MIN_VALUE marks that no progress has been computed; getProgress returns it until
        // adjustTargetClass assigns a value.
        this.progress = Integer.MIN_VALUE;
        this.needExtras = false;
        this.adModel = adModel;
        this.context = context;
        this.slotId = slotId;
        this.sourceType = sourceType;
    }

    public void setWasClicked(boolean wasClicked) {
        this.wasClicked = wasClicked;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setNeedExtras(boolean needExtras) {
        this.needExtras = needExtras;
    }

    public int getProgress() {
        return this.progress;
    }

    public Class<?> getTargetClass() {
        // The click flag is read and reset in one step, so each setWasClicked(true) affects only
        // the next lookup.
        boolean wasClicked = this.wasClicked;
        this.wasClicked = false;
        // Checks run in priority order: playable first, then native page, then a WebPageView
        // content view. Each later failed check also ends at the plain web page.
        if (this.playable) {
            return TTPlayableWebPageActivity.class;
        }
        if (TemplateHelper.isNativePage(this.adModel)) {
            return TTNativePageActivity.class;
        }
        if (this.contentView instanceof WebPageView) {
            return TTWebPageActivity.class;
        }
        if (!AdData.hasVideo(this.adModel)) {
            return TTWebPageActivity.class;
        }
        if (!wasClicked) {
            return TTWebPageActivity.class;
        }
        boolean videoCompleted = isVideoCompleted(this.contentView);
        if (videoCompleted) {
            return TTWebPageActivity.class;
        }
        if (!DeviceStatusUtils.isPlayableOrVideo(this.adModel)) {
            return TTWebPageActivity.class;
        }
        return adjustTargetClass(TTVideoWebPageActivity.class);
    }

    /**
     * True only for a SyncState.StateHolder content view whose isAvailable returns true; a null or
     * other view, or a throw, gives false.
     */
    private static boolean isVideoCompleted(Object holder) {
        if (holder == null) {
            return false;
        }
        if (!(holder instanceof SyncState.StateHolder)) {
            return false;
        }
        try {
            return ((SyncState.StateHolder) holder).isAvailable();
        } catch (Throwable e) {
            return false;
        }
    }

    public void setExtras(Map<String, Object> extras) {
        this.extraParams = extras;
    }

    public boolean launch(Class targetCls) {
        int interactionType = this.adModel.getInteractionType();
        // Interaction type 2 ignores targetCls and returns openUrl's result.
        if (interactionType == 2) {
            return openUrl(this.adModel.getLandingUrl());
        }
        Intent intent = new Intent(this.context, targetCls);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(decrypt_string.decrypt(new int[]{47362, 107, 113, 93, 109, 119, 118, 103, 112, 93, 97, 110, 107, 97, 105}), true);
        // fillExtras adds data only when needExtras is set and adModel is non-null, so the map may
        // still be null afterwards and is created here.
        fillExtras();
        if (this.extraParams == null) {
            this.extraParams = new HashMap();
        }

        Iterator iterator = this.extraParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry) iterator.next();
            Object value = next.getValue();
            // Values are sent as strings through toString, so numbers and booleans arrive as text.
            // Null values, such as a missing cache-entry slot id, are left out.
            if (value != null) {
                intent.putExtra((String) next.getKey(), value.toString());
            }
        }

        // Both callbacks are empty, so launch returns true whatever the start outcome.
        ActivityUtils.startActivity(this.context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        return true;
    }

    private boolean openUrl(String url) {
        // Returns false for a URL that NetworkUtils rejects or that Uri.parse throws on; otherwise
        // returns true without checking whether the start succeeded.
        boolean validUrl = NetworkUtils.isValidUrl(url);
        if (!validUrl) {
            return false;
        }

        String action = decrypt_string.decrypt(new int[]{19850, 235, 228, 238, 248, 229, 227, 238, 164, 227, 228, 254, 239, 228, 254, 164, 235, 233, 254, 227, 229, 228, 164, 220, 195, 207, 221});
        Intent intent = new Intent(action);
        try {
            intent.setData(Uri.parse(url));
        } catch (Exception e) {
            return false;
        }

        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(this.context, intent, null);
        return true;
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }

    private void fillExtras() {
        if (!this.needExtras) {
            return;
        }

        if (this.adModel == null) {
            return;
        }

        if (this.extraParams == null) {
            this.extraParams = new HashMap();
        }

        String targetUrl = this.targetUrl;
        // An empty target URL falls back to the landing URL and is stored back, so later calls
        // reuse it.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = this.adModel.getLandingUrl();
            this.targetUrl = targetUrl;
        }
        String key = decrypt_string.decrypt(new int[]{19874, 215, 208, 206});
        this.extraParams.put(key, targetUrl);

        key = decrypt_string.decrypt(new int[]{46037, 178, 176, 182, 190, 186, 138, 188, 177});
        this.extraParams.put(key, this.adModel.getAdId());

        key = decrypt_string.decrypt(new int[]{52072, 31, 13, 10, 55, 28, 1, 28, 4, 13});
        this.extraParams.put(key, this.adModel.getExtra());

        key = decrypt_string.decrypt(new int[]{33420, 255, 232, 231, 211, 250, 233, 254, 255, 229, 227, 226});
        this.extraParams.put(key, SdkConfig.versionCode);

        key = decrypt_string.decrypt(new int[]{59761, 16, 21, 24, 21});
        this.extraParams.put(key, this.adModel.getSourceName());

        key = decrypt_string.decrypt(new int[]{14106, 118, 117, 125, 69, 127, 98, 110, 104, 123});
        this.extraParams.put(key, this.adModel.getTitle());

        String reportRawRit = null;
        // Stays null when the ad has no cache entry, and launch then drops that key.
        if (this.adModel.getCacheEntry() != null) {
            reportRawRit = this.adModel.getCacheEntry().getSlotId();
        }

        key = decrypt_string.decrypt(new int[]{52997, 108, 102, 106, 107, 90, 112, 119, 105});
        this.extraParams.put(key, reportRawRit);

        key = decrypt_string.decrypt(new int[]{2076, 121, 106, 121, 114, 104, 67, 104, 125, 123});
        this.extraParams.put(key, this.slotId);

        key = decrypt_string.decrypt(new int[]{16807, 212, 200, 210, 213, 196, 194});
        this.extraParams.put(key, this.sourceType);

        key = decrypt_string.decrypt(new int[]{33861, 44, 54, 26, 42, 48, 49, 32, 55, 26, 38, 41, 44, 38, 46});
        this.extraParams.put(key, true);

        DeviceStatusUtils.putAdInfo(this.extraParams, this.adModel);
    }

    /**
     * Requires extraParams to be non-null, which adjustTargetClass ensures before calling. Returns
     * null when the ad has no video or there is no content view.
     */
    private SyncState getVideoInfo() {
        SyncState videoInfo = null;
        boolean validAd = AdData.hasVideo(this.adModel);
        if (!validAd) {
            return null;
        }

        Object contentView = this.contentView;
        if (contentView == null) {
            return null;
        }

        if (contentView instanceof SyncState.StateHolder) {
            videoInfo = ((SyncState.StateHolder) contentView).getState();
        }

        String key = decrypt_string.decrypt(new int[]{23623, 42, 50, 43, 51, 46, 24, 55, 53, 40, 36, 34, 52, 52, 24, 35, 38, 51, 38});
        if (videoInfo != null) {
            this.extraParams.put(key, videoInfo.toJson().toString());
        }

        contentView = this.contentView;
        // A NativeExpressVideoView replaces the returned state even with null, and overwrites the
        // JSON under the same key only when its state is non-null.
        if (contentView instanceof NativeExpressVideoView) {
            videoInfo = ((NativeExpressVideoView) contentView).getVideoState();
            if (videoInfo != null) {
                this.extraParams.put(key, videoInfo.toJson().toString());
            }
        }

        return videoInfo;
    }

    // Switches to the scroll page when the played percentage passes the ad's threshold.
    private Class adjustTargetClass(Class original) {
        // Created before getVideoInfo, which writes into the map without its own null check.
        if (this.extraParams == null) {
            this.extraParams = new HashMap();
        }
        SyncState state = getVideoInfo();
        if (state != null) {
            String key = decrypt_string.decrypt(new int[]{19207, 113, 110, 99, 98, 104, 88, 110, 116, 88, 102, 114, 115, 104, 88, 119, 107, 102, 126});
            this.extraParams.put(key, state.loaded);
        }

        boolean isTTVideoWebPageActivity = TTVideoWebPageActivity.class.equals(original);
        // Any other class is returned unchanged after the loaded flag is recorded.
        if (!isTTVideoWebPageActivity) {
            return original;
        }

        if (state != null || this.isVideo) {
            try {
                int progress;
                if (state != null) {
                    // Progress is duration divided by createTime as a percentage: a duration of
                    // 4500 and a createTime of 6000 give 75. A createTime of 0 with a positive
                    // duration gives Integer.MAX_VALUE through the float-to-int cast.
                    progress = (int) ((float) state.duration / state.createTime * 100.0f);
                } else {
                    // With no state but isVideo set, progress is taken as 100. A synthetic state
                    // is written into the extras with duration 100, visible true and the
                    // permission check as its loaded flag.
                    progress = 100;
                    SyncState fullState = new SyncState();
                    fullState.duration = 100;
                    fullState.visible = true;
                    fullState.loaded = DeviceStatusUtils.checkPermissionsForType(this.adModel);
                    this.extraParams.put(decrypt_string.decrypt(new int[]{56062, 147, 139, 146, 138, 151, 161, 142, 140, 145, 157, 155, 141, 141, 161, 154, 159, 138, 159}), fullState.toJson().toString());
                }

                this.progress = progress;
                // A threshold of 0 always picks the scroll page. Otherwise the threshold must be
                // positive and strictly exceeded, and the permission check must pass: threshold 60
                // with progress 75 switches, but progress 60 does not.
                if (this.adModel.getScrollPercent() == 0) {
                    return TTVideoScrollWebPageActivity.class;
                }

                if (this.adModel.getScrollPercent() > 0 && progress > this.adModel.getScrollPercent() && DeviceStatusUtils.checkPermissionsForType(this.adModel)) {
                    return TTVideoScrollWebPageActivity.class;
                }
            } catch (Throwable e) {
            }
        }
        // Any throw above also ends here with the original class, though progress may already be
        // set.
        return original;
    }

    @Override
    public boolean handle(Map<String, Object> map) {
        // A null ad model returns false before any page is chosen, so the click flag is not reset.
        if (this.adModel == null) {
            return false;
        }

        Class targetCls = getTargetClass();
        return launch(targetCls);
    }
}
