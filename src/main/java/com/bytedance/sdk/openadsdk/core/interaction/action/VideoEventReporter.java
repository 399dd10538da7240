/*
 * Handles an ad interaction: it fires the click listener on the main thread, assembles an extras
 * map describing the ad, view, handler task and video state, and passes that map with the download
 * URL to SettingsLoader.sendRequest before finishing the video. One extras entry is the Boolean
 * from canPlayVideo. That Boolean combines checkVideoState (reported flag, ad type, network rule,
 * playing and ended state) with a search of the target view tree for a video view. The state
 * source and reported flag it reads are taken out of a ParamCache entry during intercept, just
 * before canPlayVideo is called.
 */
package com.bytedance.sdk.openadsdk.core.interaction.action;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.params.cache.ParamCache;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.click.deeplink.NativeClickHandler;
import com.bytedance.sdk.openadsdk.core.settings.cache.SettingsLoader;
import com.bytedance.sdk.openadsdk.core.lb.u.u.navigation.PageOpener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class VideoEventReporter extends BaseAction {
    /**
     * Play state source taken from the ParamCache entry in intercept; while it is null,
     * isPreloaded and isCompleted both report false.
     */
    private NativeClickHandler.StateSource videoState;
    /**
     * Set from the ParamCache entry in intercept; when true, checkVideoState rejects at once.
     */
    private boolean reported;
    /**
     * Cached ad type from DeviceStatusUtils.getAdType. A value of 0 means not yet computed, so the
     * type is looked up again on each checkVideoState call until a nonzero value comes back.
     */
    private int playState;

    @Override
    public boolean intercept(final Map<String, Object> adEvent) {
        processAction(adResponse.getClickParams());
        enableCover();
        final ClickListener listener = model.getClickListener();
        // The listener is captured before posting, so the Runnable calls whichever listener the
        // model held at this moment, and it runs on the main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(targetView, model.getClickData());
                }
            }
        });
        Map<String, Object> eventExtra = model.getEventExtra();
        String downloadUrl = eventExtras.getDownloadUrl();
        // Falls back to a fixed value when eventExtras gives no URL; if the result is still empty,
        // the method stops before any extras are built.
        if (TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = decrypt_string.decrypt(new int[]{60527, 12, 3, 6, 12, 4, 42, 25, 10, 1, 27});
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }

        eventExtra.put(decrypt_string.decrypt(new int[]{39421, 158, 145, 148, 158, 150, 162, 155, 143, 146, 144, 162, 136, 158, 149, 156, 148, 147}), 1);
        eventExtra.put(decrypt_string.decrypt(new int[]{38529, 228, 247, 228, 239, 245, 222, 245, 248, 241, 228}), downloadUrl);
        DeviceStatusUtils.registerSdkComponents();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(decrypt_string.decrypt(new int[]{576, 45, 33, 52, 37, 50, 41, 33, 44, 31, 45, 37, 52, 33}), adResponse);
        String remarkText = eventExtras.getRemark();
        extras.put(decrypt_string.decrypt(new int[]{42809, 93, 73, 88, 102, 77, 88, 94}), remarkText);
        extras.put(decrypt_string.decrypt(new int[]{48093, 190, 178, 179, 169, 184, 165, 169}), context);
        String categoryName = model.getCategoryName();
        extras.put(decrypt_string.decrypt(new int[]{37279, 250, 233, 250, 241, 235, 192, 235, 254, 248}), categoryName);
        Integer jumpType = model.getJumpType();
        extras.put(decrypt_string.decrypt(new int[]{58059, 184, 164, 190, 185, 168, 174}), jumpType);
        extras.put(decrypt_string.decrypt(new int[]{64438, 192, 223, 211, 193}), targetView);
        extras.put(decrypt_string.decrypt(new int[]{43094, 62, 55, 56, 50, 58, 51, 9, 53, 62, 55, 63, 56, 9, 50, 55, 34, 55}), adEvent);
        AdHandlerTask handlerTask = model.getHandlerTask();
        if (handlerTask != null) {
            extras.put(decrypt_string.decrypt(new int[]{57113, 125, 118, 110, 119, 117, 118, 120, 125, 70, 120, 125, 120, 105, 109, 124, 107}), handlerTask);
            extras.put(decrypt_string.decrypt(new int[]{49714, 91, 65, 109, 95, 83, 64, 89, 87, 70, 109, 81, 93, 68, 87, 64, 70}), handlerTask.isActive());
            extras.putAll(handlerTask.getExtraParams());
        }
        // The cache entry is keyed by the ad response's hash code combined with its request tag.
        Map<String, Object> dynamicParams = ParamCache.getInstance().getParams(adResponse.hashCode() + adResponse.getRequestTag());
        // These two entries are removed, not just read. That way they set videoState and reported
        // before canPlayVideo runs below, and the putAll that follows does not copy them into
        // extras. A value of the wrong type leaves the field unchanged.
        Object value = dynamicParams.remove(decrypt_string.decrypt(new int[]{8306, 4, 27, 1, 27, 16, 27, 30, 27, 6, 11, 45, 30, 27, 1, 6, 23, 28, 23, 0}));
        if (value instanceof NativeClickHandler.StateSource) {
            videoState = (NativeClickHandler.StateSource) value;
        }
        value = dynamicParams.remove(decrypt_string.decrypt(new int[]{54714, 211, 201, 229, 223, 194, 202, 200, 223, 201, 201, 229, 219, 222}));
        if (value instanceof Boolean) {
            reported = (Boolean) value;
        }

        extras.put(decrypt_string.decrypt(new int[]{3783, 174, 180, 152, 177, 174, 163, 162, 168, 152, 171, 183}), canPlayVideo());

        // Remaining dynamic params overwrite earlier extras entries with the same key, but the
        // keys put after this line win over them.
        extras.putAll(dynamicParams);

        extras.put(decrypt_string.decrypt(new int[]{47032, 219, 215, 214, 206, 221, 202, 204, 231, 222, 202, 215, 213, 231, 220, 215, 207, 214, 212, 215, 217, 220, 221, 202}), false);
        Boolean videoDisabled = model.isVideoDisabled();
        extras.put(decrypt_string.decrypt(new int[]{11620, 7, 11, 10, 18, 1, 22, 16, 59, 2, 22, 11, 9, 59, 8, 5, 10, 0, 13, 10, 3, 59, 20, 5, 3, 1}), videoDisabled);
        // PageOpener receives the extras map itself through setExtras, and its target class then
        // decides the activity type stored under a further key.
        PageOpener opener = new PageOpener(adResponse, context, model.getCategoryName(), model.getJumpType());
        opener.setPlayable(canReportVideo(adResponse, model.getPlayableData()));
        opener.setWasClicked(model.wasClicked());
        opener.setVideo(model.getVideo());
        extras.put(decrypt_string.decrypt(new int[]{45116, 85, 79, 99, 83, 76, 89, 82, 99, 75, 89, 94, 99, 76, 93, 91, 89}), false);
        opener.setExtras(extras);
        Integer ref = DeviceStatusUtils.getActivityType(opener.getTargetClass());
        extras.put(decrypt_string.decrypt(new int[]{52283, 90, 88, 79, 82, 77, 82, 79, 66, 100, 79, 66, 75, 94}), ref);
        // Integer.MIN_VALUE marks "no progress", so the event extras are updated only when the
        // opener reports a real value.
        int playedProgress = opener.getProgress();
        if (playedProgress != Integer.MIN_VALUE) {
            model.getEventExtra().put(decrypt_string.decrypt(new int[]{7231, 79, 83, 94, 70, 96, 79, 90, 77, 92, 90, 81, 75}), playedProgress);
        }
        SettingsLoader.sendRequest(adResponse, eventExtra, downloadUrl, extras, model.getCategoryName());
        finishVideo();
        return false;
    }

    /**
     * True only when the ad type is supported, interact mode A holds, and either playable data is
     * present or the play percent is not exactly 100. For example, with null playable data, a
     * percent of 100.0 gives false and 99.5 gives true.
     */
    private boolean canReportVideo(AdData adResponse, Object flag) {
        return AdTypes.isSupportedType(adResponse) && (flag != null || adResponse.getPlayPercent() != 100.0F) && AdSettings.isInteractModeA(adResponse);
    }

    private boolean canPlayVideo() {
        if (!checkVideoState()) {
            return false;
        }
        if (!containsVideoView(targetView)) {
            return false;
        }
        return !model.isVideoDisabled();
    }

    /**
     * Depth-first search: a NativeVideoTsView, or a view whose id is one of the listed ones, ends
     * the search with true. Any other ViewGroup has each child searched in turn, and a leaf or a
     * null view gives false.
     */
    private boolean containsVideoView(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof NativeVideoTsView) {
            return true;
        }
        // Resource ids of views that host video content
        switch (view.getId()) {
            case 2114387961:
            case 2114387667:
            case 2114387957:
            case 2114387769:
            case 2114387689: {
                return true;
            }
            case 2114387629: {
                return true;
            }
            default: {
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        if (containsVideoView(((ViewGroup) view).getChildAt(i))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean checkVideoState() {
        if (adResponse == null) {
            return false;
        }
        if (isReported()) {
            return false;
        }
        if (!AdData.hasVideo(adResponse)) {
            return false;
        }
        if (playState == 0) {
            playState = DeviceStatusUtils.getAdType(adResponse);
        }
        String tag = decrypt_string.decrypt(new int[]{20463, 206, 134, 156, 185, 134, 138, 152, 185, 134, 156, 134, 141, 134, 131, 134, 155, 150, 199, 198, 210}) + !isPreloaded() + decrypt_string.decrypt(new int[]{40355, 143, 202, 208, 226, 214, 215, 204, 243, 207, 194, 218, 139, 138, 158}) + isNetworkAllowed() + decrypt_string.decrypt(new int[]{9960, 196, 201, 129, 155, 171, 135, 158, 141, 154, 184, 137, 143, 141, 190, 129, 155, 129, 138, 129, 132, 129, 156, 145, 192, 193, 213}) + !isCompleted();
        Logger.debug(decrypt_string.decrypt(new int[]{59155, 80, 127, 122, 112, 120, 80, 97, 118, 114, 103, 122, 101, 118, 95, 122, 96, 103, 118, 125, 118, 97}), tag);
        // A native video ad (show sequence 1 with video) in state 5 is rejected when the network
        // rule allows it and the video is neither playing nor ended. For example, playState 5,
        // sequence 1, an allowed network, isPlaying false and isEnded false give false; the same
        // ad with isPlaying true falls through and returns true.
        if (playState == 5 && isNativeVideoAd() && isNetworkAllowed() && !isPreloaded() && !isCompleted()) {
            return false;
        }
        // Only play states 1, 2 and 5 pass; any other value fails, including 0 when the lookup
        // found nothing.
        return (playState == 1) || (playState == 2) || (playState == 5);
    }

    private boolean isReported() {
        return reported;
    }

    public boolean isPreloaded() {
        if (videoState == null) {
            return false;
        }
        return videoState.isPlaying();
    }

    public boolean isCompleted() {
        if (videoState == null) {
            return false;
        }
        return videoState.isEnded();
    }

    /**
     * Maps the ad's flag to a network rule from settings. Rule 1 needs Wi-Fi, 2 accepts 4G, 5G or
     * Wi-Fi, 3 never allows, 5 accepts Wi-Fi or 5G, and any other rule allows. A null ad also
     * allows.
     */
    protected boolean isNetworkAllowed() {
        if (adResponse == null) {
            return true;
        }
        int supportNetworkType = DeviceStatusUtils.getAdFlag(adResponse);
        int netType = AppContext.getSettings().getNetworkRule(supportNetworkType);
        switch (netType) {
            case 1:
                return NetworkUtils.isWifi(context);
            case 2:
                return NetworkUtils.is4G(context) || NetworkUtils.isWifi(context) || NetworkUtils.is5G(context);
            case 3:
                return false;
            case 5:
                return NetworkUtils.isWifi(context) || NetworkUtils.is5G(context);
            default:
                return true;
        }
    }

    /**
     * True for an ad with show sequence 1 that has video; a null ad gives false.
     */
    private boolean isNativeVideoAd() {
        return adResponse != null && adResponse.getShowSequence() == 1 && AdData.hasVideo(adResponse);
    }
}
