/*
 * Handles a click on a native video ad as an interceptor. intercept() first checks the ad, the
 * blocked and finished flags, the scene type, and that the clicked view or one of its descendants
 * is an interactive one. It then takes the action component from the attached InteractionAdView,
 * tags the ad state, records play time, and runs performClick, either at once or after
 * AdClickHandler's step completes. performClick notifies the state's click listener on the main
 * thread and lets the live check or the controller decide whether the click goes on. It then
 * merges render and click parameters into the shared params map. Playback state comes from an
 * optional StateSource, and intercept() always returns false until setAdView has supplied a view.
 */
package com.bytedance.sdk.openadsdk.core.click.deeplink;

import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.interaction.action.AdActionController;
import com.bytedance.sdk.openadsdk.core.interaction.action.AdState;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.ClickCollector;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses adResponse, context, view and sourceParams inherited from BaseInterceptor.
 */
public class NativeClickHandler extends BaseInterceptor {
    /**
     * When true, checkPreconditions rejects every click.
     */
    private boolean blocked;
    /**
     * When true, canHandle rejects every click even if all other checks pass.
     */
    private boolean finished;
    private StateSource stateSource;
    private InteractionAdView componentProvider;
    /**
     * Filled lazily from DeviceStatusUtils.getAdType on the first precondition check. A result of
     * 0 leaves it at 0, so the lookup repeats next time.
     */
    private int sceneType;

    public NativeClickHandler(AdData model, Context context) {
        this.adResponse = model;
        this.context = context;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setAdView(InteractionAdView componentProvider) {
        this.componentProvider = componentProvider;
    }

    public void setStateSource(StateSource stateSource) {
        this.stateSource = stateSource;
    }


    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public boolean intercept(Map<String, Object> params) {
        if (!canHandle()) {
            return false;
        }
        if (componentProvider == null) {
            return false;
        }
        final BaseAction action = componentProvider.getComponent(BaseAction.class);
        final AdState state = action.getModel();
        AdActionController controller = action.getController();
        // App-type ads use the state's ad tag, and others use an identifier derived from the type
        // id. The tag is stored back on the state before the click proceeds.
        final boolean isApp = AdTypes.hasType(adResponse);
        final String tag = isApp ? state.getAdTag() : DeviceStatusUtils.getTypeIdentifier(
                state.getTypeId());
        state.setTag(tag);
        state.setAppAd(isApp);
        // Play time goes into params before any deferral, so it is present whether the click runs
        // now or later.
        controller.recordPlayTime(adResponse, params);
        // When AdClickHandler reports the ad as interactive, the click waits for its DoneListener;
        // otherwise it runs synchronously.
        if (com.bytedance.sdk.openadsdk.core.click.deeplink.AdClickHandler.isInteractive(adResponse, context)) {
            new com.bytedance.sdk.openadsdk.core.click.deeplink.AdClickHandler(adResponse, context).withAdTag(tag)
                    .showAndNotify(new com.bytedance.sdk.openadsdk.core.click.deeplink.AdClickHandler.DoneListener() {
                        @Override
                        public void onDone() {
                            performClick(state, params,
                                    isApp, controller, tag);
                        }
                    });
        } else {
            performClick(state, params, isApp, controller, tag);
        }
        return true;
    }

    private void performClick(final AdState state, Map<String, Object> params,
                              boolean isApp, AdActionController controller,
                              String tag) {
        // The listener is read before posting, so the runnable calls the listener that was set at
        // click time.
        final BaseAction.ClickListener listener = state.getClickListener();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(view, state.getStatus());
                }
            }
        });
        // A passing live check skips the controller. Otherwise the controller handles the click,
        // and a false result stops before any parameters are merged.
        boolean checkLive = checkLive(state, params);
        if (!checkLive) {
            boolean handled = controller.handleAdClick(params,
                    isApp, tag, true, true, false);
            if (!handled) {
                return;
            }
        }

        // Merging runs last, so params already hold the values added by checkLive or the
        // controller.
        componentProvider.getComponent(RenderTask.class).mergeExtraParams(params);
        componentProvider.getComponent(ClickCollector.class).mergeParams(params);
    }


    /**
     * Preconditions are checked first, then the view tree walk, then the finished flag.
     */
    private boolean canHandle() {
        if (!checkPreconditions()) {
            return false;
        }
        if (!isInteractiveView(view)) {
            return false;
        }
        if (finished) {
            return false;
        }

        return true;
    }

    /**
     * Depth-first search. A NativeVideoTsView, or a view with one of the listed ids, counts as
     * interactive, and a ViewGroup counts when any descendant does. Example: a FrameLayout whose
     * grandchild is a NativeVideoTsView returns true. A null view returns false.
     */
    private boolean isInteractiveView(View view) {
        boolean result = false;
        if (view == null) {
            return result;
        }
        if (view instanceof NativeVideoTsView) {
            result = true;
            return result;
        }
        final int id = view.getId();
        if (id == 2114387961
                || id == 2114387667
                || id == 2114387957
                || id == 2114387769
                || id == 2114387689
        ) {
            result = true;
            return result;
        }
        if (id == 2114387629) {
            result = true;
            return result;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (isInteractiveView(((ViewGroup) view).getChildAt(i))) {
                    result = true;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * A null ad, the blocked flag or a missing video rejects the click before the scene type is
     * looked up.
     */
    private boolean checkPreconditions() {
        if (adResponse == null) {
            return false;
        }
        if (isBlocked()) {
            return false;
        }
        if (!AdData.hasVideo(adResponse)) {
            return false;
        }
        if (sceneType == 0) {
            sceneType = DeviceStatusUtils.getAdType(adResponse);
        }
        // This message feeds only the debug log and does not change the result.
        String message = decrypt_string.decrypt(new int[]{24635, 26, 82, 72, 109, 82, 94, 76, 109, 82, 72, 82, 89, 82, 87, 82, 79, 66, 19, 18, 6}) + !isPlaying()
                + decrypt_string.decrypt(new int[]{57034, 230, 163, 185, 139, 191, 190, 165, 154, 166, 171, 179, 226, 227, 247}) + isNetworkAllowed()
                + decrypt_string.decrypt(new int[]{28489, 101, 104, 32, 58, 10, 38, 63, 44, 59, 25, 40, 46, 44, 31, 32, 58, 32, 43, 32, 37, 32, 61, 48, 97, 96, 116}) + !isEnded();
        Logger.d(decrypt_string.decrypt(new int[]{27, 88, 119, 114, 120, 112, 88, 105, 126, 122, 111, 114, 109, 126, 87, 114, 104, 111, 126, 117, 126, 105}), message);
        // In scene 5 with autoplay and an allowed network, a video that is neither playing nor
        // ended rejects the click. Without a StateSource, both checks return false, so such clicks
        // are always rejected.
        if (sceneType == 5) {
            if (isAutoPlay()) {
                if (isNetworkAllowed()) {
                    if (!isPlaying()) {
                        if (!isEnded()) {
                            return false;
                        }
                    }
                }
            }
        }
        // Only scene types 1, 2 and 5 pass; any other value rejects the click.
        return sceneType == 1 || sceneType == 2 || sceneType == 5;
    }

    private boolean isBlocked() {
        return this.blocked;
    }

    /**
     * 播放中
     */
    public boolean isPlaying() {
        // Without a StateSource, playback is reported as not playing.
        if (stateSource == null) {
            return false;
        }
        return stateSource.isPlaying();

    }

    /**
     * 已播放完毕
     */
    public boolean isEnded() {
        if (stateSource == null) {
            return false;
        }
        return stateSource.isEnded();
    }

    /**
     * 当前网络是否符合配置的网络策略
     */
    protected boolean isNetworkAllowed() {
        // Maps the network rule for the ad's flag: 1 allows Wi-Fi only; 2 allows Wi-Fi, 3G or 4G;
        // 5 allows Wi-Fi or 4G; 3 never allows. Any other rule, or a null ad, allows playback.
        if (adResponse == null) {
            return true;
        }
        final int adFlag = DeviceStatusUtils.getAdFlag(adResponse);
        final int policy = AppContext.getSettings().getNetworkRule(adFlag);
        switch (policy) {
            case 1:
                return NetworkUtils.isWifi(context);
            case 2:
                return NetworkUtils.is3g(context) || NetworkUtils.isWifi(context) || NetworkUtils.is4g(context);
            case 3:
                return false;
            case 5:
                return NetworkUtils.isWifi(context) || NetworkUtils.is4g(context);
        }
        return true;
    }

    private boolean isAutoPlay() {
        // Autoplay means a show sequence of 1 and a video present.
        return adResponse != null && adResponse.getShowSequence() == 1 && AdData.hasVideo(adResponse);
    }

    /**
     * A status of 1 returns true at once, without reporting or checking.
     */
    private boolean checkLive(final AdState state, final Map<String, Object> params) {
        final AdAbHelper helper = AdAbHelper.getInstance();
        int status = helper.getStatus(adResponse);
        if (status == 1) {
            return true;
        }
        Map<String, Object> extraParams = new HashMap<>(2);
        final String adTag;
        if (state != null) {
            adTag = state.getAdTag();
        } else {
            // A fixed fallback tag is used when no state is available.
            adTag = decrypt_string.decrypt(new int[]{42663});
        }

        extraParams.put(decrypt_string.decrypt(new int[]{60722, 87, 68, 87, 92, 70, 109, 70, 83, 85}), adTag);
        if (sourceParams != null) {
            String sessionId = sourceParams.getSessionId();
            if (sessionId != null) {
                extraParams.put(decrypt_string.decrypt(new int[]{10123, 239, 251, 234, 212, 255, 234, 236}), sessionId);
            }
        }
        // The report is sent before the check, with extraParams holding the tag and, when present,
        // the session id.
        AdAbHelper.getInstance().report(view, adResponse.getLinkInfo(), extraParams, params);

        // 低 8 位为结果码，次 8 位为原始码
        int result = helper.check(context, adResponse, extraParams);
        // Example: a result of 0x0300 gives code 0, so the check passes, and originCode 3 is put
        // in params. A result of 0x0001 gives code 1, so the check fails, and nothing is stored
        // because the origin is 0.
        final int code = result & 0xff;
        if (params != null) {
            final int originCode = (result & 0xff00) >> 8;
            if (originCode > 0) {
                params.put(decrypt_string.decrypt(new int[]{17675, 104, 103, 98, 104, 96, 84, 120, 106, 106, 120, 84, 106, 104, 127, 98, 100, 101}), originCode);
            }
        }
        return code == 0;
    }


    /**
     * Supplies playback state; checkPreconditions reads both methods through isPlaying() and
     * isEnded().
     */
    public interface StateSource {
        boolean isPlaying();

        boolean isEnded();
    }
}
