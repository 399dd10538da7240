/*
 * Shows an ad's compliance prompt after a gate decides whether it may appear, and logs each step.
 * Settings from the setters reach the gate at bind time or in tryShow. showPrompt then picks
 * title, image and text, either from material loaded on a worker thread or from the model. It
 * builds the page payload and opens either a template page or a plain page. The action callback
 * tells the listener and the caller's callback, and every logged event starts with the gate's
 * count from buildBaseJson.
 */
package com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.bytedance.sdk.openadsdk.core.download.action.AdDescriptionView;
import com.bytedance.sdk.openadsdk.core.download.action.callback.ComplianceCallback;
import com.bytedance.sdk.openadsdk.core.download.action.callback.ComplianceListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.TemplateLoadListener;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PromptController {
    private Context context;
    private AdData model;
    /**
     * Set by bindGate and may be null; with no gate, tryShow lets the prompt through and logged
     * payloads carry a count of 0.
     */
    private PromptGate gate;
    private ComplianceListener listener;
    /**
     * Copied into the gate only inside bindGate, so calling setEnabled after a gate is bound does
     * not reach that gate until it is bound again.
     */
    private boolean enabled = true;
    /**
     * Along with mode and skipAnimation, forwarded by tryShow only when the gate is a
     * DefaultCloseAction; other gates never see these values.
     */
    private boolean forceShow = false;
    private int mode = 0;
    private boolean skipAnimation = false;
    private boolean autoDownload = true;

    /**
     * The data given here is the model used for every dispatch and log; if it is null, showPrompt
     * does nothing.
     */
    public PromptController(Context ctx, AdData data) {
        this.context = ctx;
        this.model = data;
    }

    /**
     * Binds with the controller's own model, so the gate and the controller look at the same ad.
     */
    public void setGate(PromptGate gate) {
        bindGate(gate, model);
    }

    /**
     * The gate is stored even when null, so passing null unbinds it. The data passed here goes
     * only to the gate, so it can differ from the model the controller logs against.
     */
    public void bindGate(PromptGate gate, AdData data) {
        this.gate = gate;
        if (gate == null) {
            return;
        }
        gate.setContext(context);
        gate.setModel(data);
        gate.setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private com.bytedance.sdk.openadsdk.core.download.impl.callback.DialogCallback dialogCallback;

    /**
     * The splash view's callback for the prompt's show and dismiss. Where the prompt's dialog
     * shows and closes is in its gates, not here: it is kept, not called.
     */
    public void setCallback(com.bytedance.sdk.openadsdk.core.download.impl.callback.DialogCallback callback) {
        this.dialogCallback = callback;
    }

    public void setListener(ComplianceListener listener) {
        this.listener = listener;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSkipAnimation(boolean skip) {
        this.skipAnimation = skip;
    }

    /**
     * Written for the ad page launcher, which turns the controller's auto download off before it
     * hands the ad over; nothing in the prompt reads the switch yet.
     */
    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * Returns true with no gate so the caller goes ahead. The three setter values are pushed on
     * every call, so the latest ones apply even if they changed after binding.
     */
    public boolean tryShow() {
        if (gate == null) {
            return true;
        }
        if (gate instanceof DefaultCloseAction) {
            DefaultCloseAction closeAction = (DefaultCloseAction) gate;
            closeAction.setSkipAnimation(skipAnimation);
            closeAction.setForceShow(forceShow);
            closeAction.setMode(mode);
        }
        return gate.tryShow();
    }

    public void showPrompt(AdMaterial descInfo, final String tag, final String adId, final ComplianceCallback callback) {
        if (model == null) {
            return;
        }
        // Async path only when no material was passed, the model's record time is 2 and the gate
        // is not a RewardCloseAction. dispatchPrompt then runs on the executor thread with
        // whatever loadMaterial returns, and a null result takes the model fallback fields.
        if (descInfo == null && model.getRecordTime() == 2 && !(gate instanceof RewardCloseAction)) {
            // needs async fetch
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{32155, 239, 239, 196, 255, 244, 236, 245, 247, 244, 250, 255, 196, 248, 243, 254, 248, 240})) {
                @Override
                public void run() {
                    AdMaterial fetched = AppContext
                            .getAdManager()
                            .loadMaterial(model, adId);
                    dispatchPrompt(fetched, tag, callback);
                }
            });
            return;
        }
        // Runs on the caller's thread; a null descInfo here means the title, image and text come
        // from the model.
        dispatchPrompt(descInfo, tag, callback);
    }

    /**
     * A JSONException ends dispatch after any logging already done, and no page is opened. The
     * action callback is built first, so both page paths share it.
     */
    private void dispatchPrompt(AdMaterial descInfo, String tag, ComplianceCallback callback) {
        final String desc;
        final String title;
        final String image;
        final AdActionLauncher.ActionCallback actionCallback = createAdListener(tag, callback);

        try {
            if (descInfo != null) {
                AdInfo oc = model.getAdInfo();
                if (oc != null) {
                    // The ad info's extra config and flags are merged into the material before its
                    // text, title and image are read.
                    descInfo.applyExtraConfig(oc.getExtraConfig());
                    descInfo.applyExtraFlags(oc.getExtraFlags());
                }
                desc = descInfo.getDescription();
                title = descInfo.getTitle();
                image = descInfo.getImageUrl();
            } else {
                desc = model.getSourceTag();
                title = AdDescriptionView.getDisplayName(model);
                AdExtraInfo extra = model.getIcon();
                image = extra != null ? extra.getUrl() : decrypt_string.decrypt(new int[]{3181});
            }

            // Templates enabled but not ready reports the status code from getTemplateStatus.
            // Templates disabled logs a different event. Enabled and ready logs nothing here.
            boolean jsBridge = TemplateHelper.isTemplateEnabled(model);
            if (jsBridge && !TemplateHelper.isTemplateReady(context, model, title)) {
                int markup = TemplateHelper.getTemplateStatus(context, model, title);
                reportResult(model, tag, markup, 0, decrypt_string.decrypt(new int[]{45237}));
            } else if (!jsBridge) {
                AdEventLogger.logEvent(model, tag, decrypt_string.decrypt(new int[]{60004, 20, 11, 20, 59, 17, 20}), buildBaseJson());
            }

            // The page payload holds the title, the image and the model's compliance data;
            // finalizePrompt adds one more flag on the template path.
            JSONObject jo = new JSONObject();
            jo.put(decrypt_string.decrypt(new int[]{42925, 201, 196, 204, 193, 194, 202, 242, 217, 196, 217, 193, 200}), title);
            jo.put(decrypt_string.decrypt(new int[]{49324, 200, 197, 205, 192, 195, 203, 243, 197, 207, 195, 194, 243, 217, 222, 192}), image);
            jo.put(decrypt_string.decrypt(new int[]{55250, 182, 187, 179, 190, 189, 181, 141, 179, 162, 162, 141, 182, 183, 161, 177, 160, 187, 162, 166, 187, 189, 188}), model.getComplianceData());

            String linked = buildExtras(desc);
            // The listener is registered before either page opens and only applies when
            // getCacheDuration is 4.
            checkEarlyCallback(tag);

            // Readiness is checked again here; when ready, the template loader page is used
            // instead of the plain page below.
            if (TemplateHelper.isTemplateReady(context, model, title)) {
                finalizePrompt(tag, actionCallback, linked, image, jo);
                return;
            }

            // The plain page gets the extras text, which may be enriched JSON or the raw text,
            // plus the payload as a string.
            AdActionLauncher.openPage(context, model.getOpenTarget(), linked, jo.toString(), actionCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The getCacheDuration value picks the enrichment. With 4, rawDesc is parsed and given URLs, a
     * rounded download count and, when report info exists, a size from getEndTime and a count from
     * getStartTime. With 3, one fixed entry is added. Other values return rawDesc unchanged. Text
     * that isn't JSON also comes back unchanged, since the exception is swallowed. For example,
     * 25,000 downloads gives formatCountRounded(25000) = round(2.5) = 3.
     */
    private String buildExtras(String rawDesc) {
        int spl = ConfigSettings.getCacheDuration(model);
        String linked = rawDesc;
        try {
            if (spl == 4) {
                JSONObject extra = new JSONObject(rawDesc);
                extra.put(decrypt_string.decrypt(new int[]{21878, 3, 17, 19, 24, 41, 3, 4, 26}), ConfigSettings.getUrl(model));
                extra.put(decrypt_string.decrypt(new int[]{17650, 135, 149, 151, 156, 173, 159, 150, 199}), ConfigSettings.getMediaUrl(model));
                extra.put(decrypt_string.decrypt(new int[]{41611, 239, 228, 252, 229, 231, 228, 234, 239, 212, 229, 254, 230}), formatCountRounded(model.getDownloadCount()));
                ReportInfo reportInfo = model.getReportInfo();
                if (reportInfo != null) {
                    extra.put(decrypt_string.decrypt(new int[]{10430, 223, 206, 206, 225, 205, 215, 196, 219}), formatSize(reportInfo.getEndTime()));
                    extra.put(decrypt_string.decrypt(new int[]{44393, 10, 6, 4, 4, 12, 7, 29, 54, 7, 28, 4}), formatCount(reportInfo.getStartTime()));
                }
                linked = extra.toString();
            } else if (spl == 3) {
                JSONObject extra = new JSONObject(rawDesc);
                extra.put(decrypt_string.decrypt(new int[]{15911, 79, 70, 73, 67, 120, 78, 68, 72, 73, 120, 82, 85, 75}),
                        decrypt_string.decrypt(new int[]{24440, 16, 12, 12, 8, 11, 66, 87, 87, 11, 30, 75, 85, 30, 29, 85, 12, 23, 11, 86, 8, 31, 20, 11, 12, 25, 12, 8, 85, 12, 23, 13, 12, 17, 25, 23, 86, 27, 23, 21, 87, 23, 26, 18, 87, 27, 11, 18, 85, 11, 28, 19, 85, 11, 12, 25, 12, 17, 27, 87, 13, 31, 29, 22, 23, 85, 11, 23, 13, 10, 27, 29, 87, 28, 23, 15, 22, 20, 23, 25, 28, 39, 16, 25, 22, 28, 39, 12, 25, 8, 86, 18, 11, 23, 22}));
                linked = extra.toString();
            }
        } catch (JSONException ignored) {
        }
        return linked;
    }

    private void checkEarlyCallback(final String tag) {
        if (ConfigSettings.getCacheDuration(model) != 4) {
            return;
        }
        // The listener clears itself after its first result, so a later load does not report
        // again. A load reports status 0, and a failure reports status 1 with the error message.
        TTDelegateActivity.setTemplateLoadListener(new TemplateLoadListener() {
            @Override
            public void onLoaded(BaseWidget<View> wgt) {
                reportTemplateStatus(tag, 0, decrypt_string.decrypt(new int[]{57699}));
                TTDelegateActivity.setTemplateLoadListener((TemplateLoadListener) null);
            }

            @Override
            public void onLoadFailed(int errCode, String errMsg) {
                reportTemplateStatus(tag, 1, errMsg);
                TTDelegateActivity.setTemplateLoadListener((TemplateLoadListener) null);
            }
        });
    }

    /**
     * Put failures are ignored so the event is still logged, perhaps without message or status.
     */
    private void reportTemplateStatus(String tag, int status, String msg) {
        JSONObject jo = buildBaseJson();
        try {
            jo.put(decrypt_string.decrypt(new int[]{24305, 132, 150, 148, 159, 174, 149, 157, 174, 131, 148, 159, 149, 148, 131, 174, 151, 144, 152, 157, 174, 156, 130, 150}), msg);
            jo.put(decrypt_string.decrypt(new int[]{64294, 83, 65, 67, 72, 121, 66, 74, 121, 84, 67, 72, 66, 67, 84, 121, 64, 71, 79, 74}), status);
        } catch (Exception ignored) {
        }
        AdEventLogger.logEvent(model, tag, decrypt_string.decrypt(new int[]{55461, 213, 202, 213, 250, 208, 213}), jo);
    }

    /**
     * The payload is flagged true, and the template URL is built from the extras text, model and
     * image before opening through the loader with createCallback's listener.
     */
    private void finalizePrompt(String tag, AdActionLauncher.ActionCallback actionCallback, String rawDesc, String image, JSONObject jo) throws JSONException {
        jo.put(decrypt_string.decrypt(new int[]{42171, 210, 200, 228, 222, 218, 200, 194, 228, 223, 215, 228, 223, 210, 218, 215, 212, 220, 228, 203, 212, 203, 228, 206, 203, 228, 200, 207, 194, 215, 222}), true);
        String interactieUrl = TemplateHelper.buildTemplateUrl(context, rawDesc, model, image);
        AdActionLauncher.openPageWithLoader(context, model.getOpenTarget(), interactieUrl, jo.toString(), actionCallback, createCallback(tag), model);
    }

    /**
     * Reports result 5 on load and 6 on failure with the error code and message, then clears the
     * static listener either way; 6 is the only result that adds the extra fields in reportResult.
     */
    private TemplateLoadListener createCallback(final String tag) {
        return new TemplateLoadListener() {
            @Override
            public void onLoaded(BaseWidget<View> wgt) {
                reportResult(model, tag, 5, 0,
                        decrypt_string.decrypt(new int[]{55776}));
                TTDelegateActivity.setTemplateLoadListener((TemplateLoadListener) null);
            }

            @Override
            public void onLoadFailed(int errCode, String errMsg) {
                reportResult(model, tag, 6, errCode, errMsg);
                TTDelegateActivity.setTemplateLoadListener((TemplateLoadListener) null);
            }
        };
    }

    /**
     * onSuccess tells the listener before the caller's callback, then sets the static confirmed
     * flag and logs. onFailure does nothing. onSkip logs and tells only the listener, not the
     * callback.
     */
    private AdActionLauncher.ActionCallback createAdListener(final String tag, final ComplianceCallback callback) {
        return new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onAccepted();
                }
                if (callback != null) {
                    callback.onConfirm();
                }
                LogFlags.promptConfirmed = true;
                JSONObject jo = buildBaseJson();
                AdEventLogger.logEvent(model, tag, decrypt_string.decrypt(new int[]{8764, 76, 83, 76, 99, 73, 76, 99, 88, 83, 75, 82, 80, 83, 93, 88}), jo);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSkip() {
                AdEventLogger.logEvent(model, tag, decrypt_string.decrypt(new int[]{63795, 67, 92, 67, 108, 70, 67, 108, 80, 82, 93, 80, 86, 95}), buildBaseJson());
                if (listener != null) {
                    listener.onDeclined();
                }
            }
        };
    }

    /**
     * Integer division truncates. 250,000,000 gives 2 in the hundred-million format, and 15,999
     * gives 1 in the ten-thousand format. 1 to 9,999 prints plain digits, and zero or negative
     * gives a fixed fallback string.
     */
    public String formatCount(long count) {
        if (count >= 100000000) {
            return String.format(decrypt_string.decrypt(new int[]{35714, 167, 230, 116029, 169}), count / 100000000);
        } else if (count >= 10000) {
            return String.format(decrypt_string.decrypt(new int[]{21287, 2, 67, 72992, 12}), count / 10000);
        } else if (count > 0) {
            return String.valueOf(count);
        }
        return decrypt_string.decrypt(new int[]{31078, 75});
    }

    /**
     * Rounds half up instead of truncating. 15,999 becomes round(1.5999) = 2, and 149,999,999
     * becomes round(1.49999999) = 1.
     */
    public String formatCountRounded(long count) {
        if (count >= 100000000) {
            return String.format(decrypt_string.decrypt(new int[]{35144, 109, 44, 116727, 99}), Math.round(count / 100000000.0));
        } else if (count >= 10000) {
            return String.format(decrypt_string.decrypt(new int[]{30334, 91, 26, 79993, 85}), Math.round(count / 10000.0));
        } else if (count > 0) {
            return String.valueOf(count);
        }
        return decrypt_string.decrypt(new int[]{18987, 6});
    }

    /**
     * Converts bytes to megabytes as a double; 5,242,880 passes 5.0 to the format. Non-positive
     * sizes give a fixed fallback.
     */
    public String formatSize(long size) {
        if (size <= 0) {
            return decrypt_string.decrypt(new int[]{1018, 215});
        }
        return String.format(decrypt_string.decrypt(new int[]{4997, 160, 171, 180, 227, 200, 199}), size / 1024.0 / 1024.0);
    }

    private String resolveText(String ad) {
        // Returns null when the store is unavailable; otherwise returns the stored string for the
        // key, or the default.
        PreferenceStore ts = CacheFactory.getStore(null);
        if (ts == null) {
            return null;
        }
        return ts.getString(ad, decrypt_string.decrypt(new int[]{28061}));
    }

    /**
     * Extra fields are added only for result 6 with a non-null ad. The event is logged on both the
     * normal and the exception path, so a failed put still logs, though later fields may be
     * missing.
     */
    private void reportResult(AdData ad, String tag, int result, int code, String msg) {
        JSONObject jo = buildBaseJson();
        try {
            if (6 == result) {
                jo.put(decrypt_string.decrypt(new int[]{37926, 67, 71, 85, 95, 121, 66, 74, 121, 84, 67, 72, 66, 67, 84, 121, 64, 71, 79, 74, 121, 69, 73, 66, 67}), code);
                if (ad != null) {
                    String gameName = ad.getAdInfo().getAppName();
                    jo.put(decrypt_string.decrypt(new int[]{60581, 192, 196, 214, 220, 250, 193, 201, 250, 215, 192, 203, 193, 192, 215, 250, 195, 196, 204, 201, 250, 200, 214, 194}), msg);
                    jo.put(decrypt_string.decrypt(new int[]{18296, 29, 25, 11, 1, 39, 28, 20, 39, 10, 29, 22, 28, 29, 10, 39, 30, 25, 17, 20, 39, 28, 11, 20}), resolveText(gameName));
                }
            }
            jo.put(decrypt_string.decrypt(new int[]{8045, 30, 5, 2, 26, 50, 8, 12, 30, 20, 50, 9, 1, 50, 9, 4, 12, 1, 2, 10, 50, 14, 2, 9, 8}), result);
        } catch (Exception e) {
            AdEventLogger.logEvent(model, tag, decrypt_string.decrypt(new int[]{43717, 181, 170, 181, 154, 176, 181}), jo);
            return;
        }
        AdEventLogger.logEvent(model, tag, decrypt_string.decrypt(new int[]{43717, 181, 170, 181, 154, 176, 181}), jo);
    }

    /**
     * Every event payload in this class starts here, carrying the gate's count, or 0 without a
     * gate.
     */
    private JSONObject buildBaseJson() {
        JSONObject jo = new JSONObject();
        try {
            int ct = 0;
            if (gate != null) {
                ct = gate.getCount();
            }
            jo.put(decrypt_string.decrypt(new int[]{58699, 47, 36, 60, 37, 39, 36, 42, 47, 20, 63, 50, 59, 46}), ct);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
