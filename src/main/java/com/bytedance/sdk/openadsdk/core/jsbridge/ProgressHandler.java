/*
 * Exposes three bridge names that drive the ad session's timer and its reported progress. register
 * creates one handler per name and stores that name as the handler's action, so handle picks its
 * branch from the name it was registered under, not from the request. Two branches start or stop
 * the session timer. The third clamps a requested progress against the ad's play count, applies it
 * when enabled, and answers with a code and the progress used.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ToggleConfig;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressHandler extends SyncHandler<JSONObject, JSONObject> {

    public static void register(RequestManager requestManager, AdSession core) {
        String firstMethod = decrypt_string.decrypt(new int[]{45937, 24, 31, 5, 20, 3, 16, 18, 5, 24, 7, 20, 34, 5, 16, 3, 5});
        requestManager.register(firstMethod, new ProgressHandler(core, firstMethod));
        String secondMethod = decrypt_string.decrypt(new int[]{48924, 117, 114, 104, 121, 110, 125, 127, 104, 117, 106, 121, 90, 117, 114, 117, 111, 116});
        requestManager.register(secondMethod, new ProgressHandler(core, secondMethod));
        String thirdMethod = decrypt_string.decrypt(new int[]{58232, 17, 22, 12, 29, 10, 25, 27, 12, 17, 14, 29, 61, 22, 28});
        requestManager.register(thirdMethod, new ProgressHandler(core, thirdMethod));
    }

    private final WeakReference<AdSession> coreRef;
    /**
     * Fixed at construction; if it matches none of the three names compared in handle, every call
     * returns an empty object.
     */
    private final String action;

    public ProgressHandler(AdSession core, String action) {
        this.coreRef = new WeakReference<AdSession>(core);
        this.action = action;
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        String progressKey = decrypt_string.decrypt(new int[]{2760, 186, 173, 172, 189, 171, 173, 151, 172, 189, 186, 169, 188, 161, 167, 166});
        JSONObject retInfo = new JSONObject();
        if (coreRef.get() == null) {
            return retInfo;
        }

        AdSession core = coreRef.get();
        AdData adData = core.getAd();
        String action = this.action;
        // map the registered bridge name to a branch
        int index = -1;
        // A string switch written out by hand: the hashCode narrows the candidates and equals
        // confirms the match, so a name with a colliding hash cannot pick the wrong branch. An
        // action that matches none leaves index at -1.
        switch (action.hashCode()) {
            case -1055587680:
                if (action.equals(decrypt_string.decrypt(new int[]{17691, 114, 117, 111, 126, 105, 122, 120, 111, 114, 109, 126, 72, 111, 122, 105, 111}))) {
                    index = 0;
                }
                break;
            case 803356313:
                if (action.equals(decrypt_string.decrypt(new int[]{33251, 138, 141, 151, 134, 145, 130, 128, 151, 138, 149, 134, 166, 141, 135}))) {
                    index = 1;
                }
                break;
            case 1254561301:
                if (action.equals(decrypt_string.decrypt(new int[]{64762, 147, 148, 142, 159, 136, 155, 153, 142, 147, 140, 159, 188, 147, 148, 147, 137, 146}))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                core.startTimer();
                break;
            case 1:
                core.stopTimer();
                break;
            case 2:
                try {
                    String enableKey = decrypt_string.decrypt(new int[]{20385, 199, 200, 207, 200, 210, 201});
                    // A missing flag defaults to 1, so the progress is applied unless the caller
                    // sends another value; any value other than 1 only reports.
                    int enableValue = jsonObject.optInt(enableKey, 1);
                    boolean enabled = enableValue == 1;
                    int callBackProgress = jsonObject.optInt(progressKey, -1);
                    int progress = callBackProgress;
                    int adProgress = 0;
                    if (adData != null) {
                        adProgress = adData.getPlayCount();
                    }
                    // never exceed the ad's own limit; fall back to it when no value was passed
                    if (callBackProgress >= 0 && adProgress >= 0) {
                        progress = Math.min(callBackProgress, adProgress);
                    } else if (callBackProgress < 0) {
                        progress = (adProgress >= 0) ? adProgress : 0;
                    }

                    // When ToggleConfig.canShow accepts the ad, the clamped value is discarded,
                    // and 0 is both set and reported.
                    if (ToggleConfig.canShow(adData)) {
                        progress = 0;
                    }
                    // The code stays -1 when the flag disables the update, yet the computed
                    // progress is still returned.
                    int code = -1;
                    if (enabled) {
                        core.setProgress(progress);
                        code = 0;
                    }
                    retInfo.put(decrypt_string.decrypt(new int[]{41020, 95, 83, 88, 89}), code);
                    retInfo.put(progressKey, progress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return retInfo;
    }
}
