/*
 * Starts an ad app download through the download library's AdDownloadController and DownloadModel,
 * on top of the shared click flow in BaseDownloadHandler. createDownloadCallback fills the
 * caller's params map with the model id, the value 2, an event config carrying the ad's JSON
 * snapshot, and the controller. In download mode (controller mode 2) it then returns a button
 * listener; otherwise it hands the click to dispatchByMode and returns null, which ends
 * launchDownload. setAutoDownloadEnabled installs or clears a market interceptor before toggling
 * auto download on the controller. The item-click and dialog listeners built here send later user
 * actions back into the base class's compliance and dispatch methods.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.u.u.u.u.f;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.download.action.ClickActionHandler;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptController;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.state.AdDownloadUtils;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.lb.u.u.navigation.PageOpener;
import com.bytedance.sdk.openadsdk.api.model.handler.ExternalHandler;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载跳转类
 */
public class AdDownloadHandler extends BaseDownloadHandler {

    /**
     * Its download mode drives isDownloadMode and so createStrategy (2 means download mode here);
     * the market-failure hook resets it to 0.
     */
    private AdDownloadController downloadController;
    private DownloadModel downloadModel;

    /**
     * Sets every field the base checkPrerequisites tests. The base class's instance initializer
     * has already fetched the bridge before this body runs.
     */
    public AdDownloadHandler(AdData adInfo, Context context, String adId, PromptController clkManager, String adTag, AdDownloadController downloadController, DownloadModel downloadModel) {
        this.downloadController = downloadController;
        this.downloadModel = downloadModel;
        this.adInfo = adInfo;
        this.context = context;
        this.adId = adId;
        this.complianceManager = clkManager;
        this.adTag = adTag;
    }

    @Override
    IDownloadButtonClickListener createDownloadCallback(Map<String, Object> params) {
        // Built fresh for each click from adId, then replaced by a copy that carries the ad's JSON
        // snapshot.
        DownloadEventConfig eventConfig = AdDownloadUtils.createEventConfigBuilder(adId).build();
        eventConfig = AdDownloadUtils.copyEventConfigWithExtra(eventConfig, adInfo.getJsonSnapshot());

        // Relies on handle having run checkPrerequisites, which rejects a null downloadModel
        // before this point.
        long downloadId = downloadModel.getId();

        // These four entries go into the caller's own map, so the same map later reaches
        // dispatchCallback, reportToBridge and the item-click listener created below.
        params.put(decrypt_string.decrypt(new int[]{59698, 91, 86}), downloadId);
        params.put(decrypt_string.decrypt(new int[]{57582, 143, 141, 154, 135, 129, 128, 177, 154, 151, 158, 139, 177, 140, 155, 154, 154, 129, 128}), 2);
        params.put(decrypt_string.decrypt(new int[]{2676, 16, 27, 3, 26, 24, 27, 21, 16, 49, 2, 17, 26, 0, 55, 27, 26, 18, 29, 19}), eventConfig);
        params.put(decrypt_string.decrypt(new int[]{57717, 17, 26, 2, 27, 25, 26, 20, 17, 54, 26, 27, 1, 7, 26, 25, 25, 16, 7}), downloadController);

        // Outside download mode the click is routed by handleMode with submit true. Returning null
        // tells launchDownload to stop, because dispatchByMode has already taken over.
        if (!isDownloadMode()) {
            dispatchByMode(params, true);
            return null;
        }

        // On this path only the market-failure hook does work; the compliance-dialog hook is left
        // empty.
        IDownloadButtonClickListener callback = new IDownloadButtonClickListener() {
            @Override
            public void handleComplianceDialog(boolean b) {

            }

            @Override
            public void handleMarketFailedComplianceDialog() {
                if (params != null && downloadController != null) {
                    // Mode 0 makes isDownloadMode false, so createStrategy now yields
                    // CanvasCloseAction or DefaultCloseAction instead of RewardCloseAction. The
                    // retry below therefore runs as a non-download click.
                    downloadController.setDownloadMode(0);
                    complianceManager.setGate(createStrategy());
                    // Drops one entry from params before the retry, so the retried dispatch does
                    // not carry it.
                    params.remove(decrypt_string.decrypt(new int[]{64907, 239, 228, 252, 229, 231, 228, 234, 239, 201, 254, 255, 255, 228, 229, 200, 231, 226, 232, 224, 199, 226, 248, 255, 238, 229, 238, 249}));
                    // The callback is null, so if a prompt is shown and confirmed, onConfirm (no
                    // longer in download mode) goes to dispatchCallback(null) and bridge call 16.
                    // If no prompt is shown, the click is dispatched by mode at once.
                    if (!handleComplianceFlow(null, null, params)) {
                        dispatchByMode(params, true);
                    }
                }
            }
        };
        // The listener is stored in params as well as returned, and launchDownload uses the
        // returned object for its compliance and post steps.
        AdDownloadUtils.putButtonClickListener(params, callback);
        return callback;
    }

    @Override
    protected boolean checkPrerequisites() {
        // Both download objects are required on top of the base checks; createDownloadCallback
        // calls downloadModel.getId() unguarded.
        if (downloadController == null) {
            return false;
        }
        if (this.downloadModel == null) {
            return false;
        }
        return super.checkPrerequisites();
    }

    @Override
    void setAutoDownloadEnabled(boolean z) {
        if (downloadController == null) {
            return;
        }
        // Any Throwable from interceptor setup or the controller call is swallowed, so the click
        // flow continues either way.
        try {
            setupMarketInterceptor();
            downloadController.setEnableOppoAutoDownload(z);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Acts only when the ad has a non-empty cache name and the SDK version code is at least 6400.
     * Otherwise the controller's interceptor is left as it was.
     */
    private void setupMarketInterceptor() {
        if (adInfo == null) return;
        String templateId = adInfo.getCacheName();
        if (!TextUtils.isEmpty(templateId)) {
            if (SdkConfig.versionCode >= 6400) {
                String webUrl = adInfo.getTemplateHtml();
                String reportTag = adInfo.getTemplateKey();
                final ExternalHandler subSdkRecord = AdModelCache.get(templateId, ExternalHandler.class);
                // The interceptor is set to null unless three things hold: a cached
                // ExternalHandler exists for the cache name, the ad has a download URL, and
                // ConfigSettings.getMode returns 1.
                if (subSdkRecord == null || TextUtils.isEmpty(adInfo.getDownloadUrl()) || ConfigSettings.getMode(adInfo) != 1) {
                    Logger.logWarning(decrypt_string.decrypt(new int[]{58549, 205, 210, 214, 234, 209, 218, 214}), decrypt_string.decrypt(new int[]{15333, 150, 138, 136, 128, 145, 141, 140, 139, 130, 197, 140, 139, 147, 132, 137, 140, 129}));
                    downloadController.setDownloadMarketInterceptor(null);
                } else {
                    downloadController.setDownloadMarketInterceptor(new DownloadMarketInterceptor() {
                        @Override
                        public Map<String, Object> interceptObmMarket(Map<String, Object> map) {
                            if (map != null) {
                                Logger.logDebug(decrypt_string.decrypt(new int[]{31478, 142, 145, 149, 169, 146, 153, 149}), decrypt_string.decrypt(new int[]{12421, 234, 233, 225, 165, 236, 235, 241, 224, 247, 200, 228, 247}));
                                // Unless skipMarketDialog is set, the flag under this key is
                                // forced to false before it is read back below, so
                                // ClickActionHandler receives the overridden value.
                                if (!skipMarketDialog) {
                                    map.put(decrypt_string.decrypt(new int[]{61558, 31, 5, 41, 20, 3, 2, 2, 25, 24}), false);
                                }
                                Object isFailedShowCompliance = map.get(decrypt_string.decrypt(new int[]{61558, 31, 5, 41, 20, 3, 2, 2, 25, 24}));
                                // The external handler sees the map with code 100 before
                                // ClickActionHandler processes it. The same map instance is then
                                // returned to the controller.
                                subSdkRecord.handle(100, map);
                                ClickActionHandler.process(map, isFailedShowCompliance, webUrl, reportTag);//跳转
                            } else {
                                // A null map is only reported through EventReporter with the
                                // template HTML and key, and null is returned.
                                EventReporter.getInstance().reportValues(false, false, decrypt_string.decrypt(new int[]{23820, 121, 111, 100, 109, 101, 98, 44, 124, 109, 126, 109, 97, 44, 101, 127, 44, 98, 121, 96, 96}), webUrl, reportTag);
                            }
                            return map;
                        }
                    });
                }
            }
        }
    }

    @Override
    boolean isDownloadMode() {
        // Only mode 2 counts as download mode, and a null controller counts as not in download
        // mode.
        return downloadController != null && downloadController.getDownloadMode() == 2;
    }

    @Override
    OnItemClickListener createItemClickListener(Map<String, Object> params, BridgeParams<String, Object> bridgeParams) {
        return new OnItemClickListener() {

            @Override
            public void onItemClick(DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController downloadController) {
                // When not landing and fallback is allowed, the item click opens a page with
                // extras and the bridge is not called. Otherwise the stored event config is
                // reused.
                if (!isLanding && !adInfo.isFallbackDisabled()) {
                    PageOpener helper = new PageOpener(adInfo, context, adId, DeviceStatusUtils.mapNetworkTypeCode(adId));
                    helper.setNeedExtras(true);
                    helper.handle(new HashMap<String, Object>());
                } else {
                    // The bridge is called again only if params holds a DownloadEventConfig under
                    // this key. That object is mutated to scene 1 and one entry is removed from
                    // bridgeParams before call 17.
                    Object object = params.get(decrypt_string.decrypt(new int[]{17021, 25, 18, 10, 19, 17, 18, 28, 25, 56, 11, 24, 19, 9, 62, 18, 19, 27, 20, 26}));
                    if (object instanceof DownloadEventConfig) {
                        ((DownloadEventConfig) object).setDownloadScene(1);
                        bridgeParams.remove(decrypt_string.decrypt(new int[]{19156, 189, 160, 177, 185, 151, 184, 189, 183, 191, 152, 189, 167, 160, 177, 186, 177, 166}));
                        bridge.call(17, f.u().u(0, bridgeParams).f(), Void.class);
                    }
                }
            }
        };
    }

    @Override
    IDownloadButtonClickListener createDialogCallback(AdMaterial material, Map<String, Object> params) {
        return new IDownloadButtonClickListener() {
            @Override
            public void handleComplianceDialog(boolean shouldShowFallback) {
                // Only when shouldShowFallback is true and a prompt is actually shown does the
                // prompt's confirm path take over. In every other case the click goes to
                // dispatchCallback with a null listener, that is bridge call 16.
                boolean handled = false;
                if (shouldShowFallback) {
                    handled = handleComplianceFlow(material, null, params);
                }
                if (!handled) {
                    dispatchCallback((IDownloadButtonClickListener) null, params);
                }
            }

            // Market failure needs no handling for dialog callbacks; only the download callback
            // above reacts to it.
            @Override
            public void handleMarketFailedComplianceDialog() {

            }
        };
    }

}
