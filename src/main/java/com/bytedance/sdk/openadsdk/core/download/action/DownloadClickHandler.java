/*
 * Handles a click on a download ad by opening an installed app or landing URL, showing a
 * compliance prompt, or passing a download request to the download bridge. The constructor builds
 * the download model, controller and event config from the ad data, then registers with the bridge
 * through refresh. resume registers again, and release unregisters and drops the context. A click
 * goes through handleClick, then tryOpenAppWithInfo, then startDownloadFlow,
 * tryShowComplianceDialog, sendDownloadCommand and finally sendDownloadEvent. Those steps share
 * the model, controller, event config, bridge and the autoDownloadStarted flag, which a prompt
 * confirmation sets and each sent event clears.
 */
package com.bytedance.sdk.openadsdk.core.download.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.click.deeplink.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.download.MainThreadExecutor;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.download.action.callback.ComplianceCallback;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.CanvasCloseAction;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptController;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptGate;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.RewardCloseAction;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.state.AdDownloadUtils;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling and download management for download ads.
 */
public class DownloadClickHandler extends BaseAdController {

    /**
     * App context reference
     */
    private WeakReference<Context> contextRef;

    /**
     * Ad data
     */
    private final AdData adInfo;

    /**
     * Log extra data
     */
    private String logExtra;

    /**
     * Ad display mode
     */
    private int adMode = 0;

    /**
     * Download controller helpers
     */
    private volatile PromptController downloadHelper;
    /**
     * Kept after build so the interaction-type 2 path can set app icon, name and package on it
     * once material has loaded.
     */
    private AdDownloadModel.Builder modelBuilder;
    /**
     * Supplies the id, download URL and log extra sent with the bridge calls, and is itself sent
     * whole for non-download ads.
     */
    private DownloadModel downloadModal;
    private DownloadEventConfig eventConfig;
    /**
     * Its download mode decides the direct path: mode 2 is direct, and the market-failure fallback
     * resets it to 0.
     */
    private AdDownloadController downloadController;

    /**
     * Bridge interface
     */
    private Bridge bridge;

    /**
     * Auto download control
     */
    private volatile boolean autoDownloadStarted;

    /**
     * Auto open enabled flag
     */
    private boolean autoOpenEnabled;

    /**
     * Ad key
     */
    private String adKey;

    /**
     * Main constructor
     * @param context Context reference
     * @param adKey Ad key
     * @param adInfo Ad response data
     * @param logExtra Log extra data
     */
    public DownloadClickHandler(Context context, String adKey, AdData adInfo, String logExtra) {
        // Held weakly so the handler does not keep the context alive; getContext falls back to the
        // application context once it is cleared or released.
        this.contextRef = new WeakReference<>(context);
        this.adInfo = adInfo;
        this.logExtra = logExtra;
        this.adKey = adKey;

        // The builder must exist before build, and the controller and event config are built from
        // the same ad data and log extra so every bridge call describes the same ad.
        modelBuilder = AdDownloadUtils.createDownloadModelBuilder(adKey, logExtra, adInfo, null);
        downloadModal = modelBuilder.build();
        downloadController = AdDownloadUtils.createControllerBuilder(adInfo).build();
        eventConfig = AdDownloadUtils.createEventConfigBuilder(this.logExtra).build();
        // May be null; every method that talks to the bridge checks for this first and then does
        // nothing or allows the click.
        bridge = AdSdkManager.getInstance().getDownloadBridge();
        // Registers with the bridge straight away, so a handler is known to the bridge from
        // construction until release.
        refresh();
    }

    /**
     * Gets context with fallback
     * @return Context instance
     */
    private Context getContext() {
        // Returns the application context when the reference is null after release, when the
        // referent has been collected, or when anything throws, so callers never get null from
        // here.
        try {
            if (contextRef == null) {
                return AppContext.getContext();
            }
            final Context context = contextRef.get();
            return context == null ? AppContext.getContext() : context;
        } catch (Throwable e) {
            return AppContext.getContext();
        }
    }

    /**
     * Gets download helper with lazy initialization
     * @return PromptController instance
     */
    @Override
    public PromptController getDownloadHelper() {
        // Double-checked locking on this, with a volatile field, builds the helper once; it
        // captures whatever context getContext returns at that first call.
        if (downloadHelper == null) {
            synchronized (this) {
                if (downloadHelper == null) {
                    downloadHelper = new PromptController(getContext(), adInfo);
                }
            }
        }
        return downloadHelper;
    }

    /**
     * Creates appropriate download state based on download mode
     * @return PromptGate instance
     */
    private PromptGate createDownloadState() {
        // Chosen again on each click and after the market-failure fallback, so the gate always
        // matches the controller's current download mode.
        if (isDirectDownload()) {
            return new RewardCloseAction();
        } else {
            return new CanvasCloseAction();
        }
    }

    /**
     * Refreshes download state
     */
    @Override
    public void refresh() {
        refreshDownloadState();
    }

    /**
     * Tells the download bridge to drop this handler
     */
    private synchronized void pauseDownload() {
        // With no bridge there is nothing to unregister; this is the counterpart of
        // refreshDownloadState and uses the same hashCode so the bridge can match this instance.
        if (bridge == null) {
            return;
        }

        // Download ads unregister by model id with bridge code 18, and other ads by download URL
        // with code 4; it is synchronized together with refreshDownloadState so registration and
        // removal never interleave.
        if (isDownloadAd()) {
            BridgeParams fhmParams = new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{18932, 157, 144}),
                            downloadModal.getId())
                    .put(decrypt_string.decrypt(new int[]{55790, 134, 143, 157, 134, 173, 129, 138, 139}),
                            hashCode());
            bridge.call(
                    18,
                    f.u()
                            .u(0, fhmParams)
                            .f(),
                    Boolean.class
            );
        } else {
            BridgeParams fhmParams = new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{20373, 241, 250, 226, 251, 249, 250, 244, 241, 192, 231,
                            249}),
                            downloadModal.getDownloadUrl())
                    .put(decrypt_string.decrypt(new int[]{58126, 102, 111, 125, 102, 77, 97, 106, 107}), hashCode());
            bridge.call(
                    4,
                    f.u(1)
                            .u(0, fhmParams)
                            .f(),
                    Void.class
            );
        }
    }

    /**
     * Refreshes download state, either binding to existing or registering new
     */
    private synchronized void refreshDownloadState() {
        // Both branches pass hashCode as the listener key, and that key is what pauseDownload
        // later sends to undo the registration.
        if (bridge == null) {
            return;
        }

        // Non-download ads hand the whole model to the bridge with code 5, with no prior check.
        if (!isDownloadAd()) {
            BridgeParams fhmParams = new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{32972, 168, 163, 187, 162, 160, 163, 173, 168, 129, 163,
                            168, 169,
                            160}), downloadModal)
                    .put(decrypt_string.decrypt(new int[]{39623, 175, 166, 180, 175, 132, 168, 163, 162}),
                            hashCode());
            bridge.call(
                    5,
                    f.u()
                            .u(0, fhmParams)
                            .f(),
                    Void.class
            );
        } else {
            BridgeParams fhmParams = new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{56689, 24, 21}), downloadModal.getId());
            // Download ads first ask with code 19 whether the model id is known; the Boolean
            // result is unboxed here, and on false nothing is bound.
            final boolean isRegistered = (boolean) bridge.call(
                    19,
                    f.u()
                            .u(0, fhmParams)
                            .f(),
                    Boolean.class
            );
            if (!isRegistered) {
                return;
            }

            // When registered, binds this instance with code 14 using the id, the model's log
            // extra and hashCode.
            BridgeParams fhmParam = new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{31504, 121, 116}),
                            downloadModal.getId())
                    .put(decrypt_string.decrypt(new int[]{48886, 154, 153, 145, 179, 142, 130, 132, 151}),
                            downloadModal.getLogExtra())
                    .put(decrypt_string.decrypt(new int[]{4740, 236, 229, 247, 236, 199, 235, 224,
                            225}), hashCode());
            bridge.call(
                    14,
                    f.u()
                            .u(0, fhmParam)
                            .f(),
                    Boolean.class
            );
        }
    }

    /**
     * Checks if this is a download ad
     */
    private boolean isDownloadAd() {
        // With no ad data the ad counts as not a download ad, so the URL-based bridge branches are
        // used.
        if (adInfo != null) {
            return AdClickHandler.isDownloadAd(adInfo);
        } else {
            return false;
        }
    }

    @Override
    public void resume() {
        // Re-binding on resume restores the registration after the host comes back to the
        // foreground.
        refreshDownloadState();
    }

    @Override
    public void pause() {
        //Do Nothing
    }

    @Override
    public void release() {
        // Unregisters before clearing the context; afterwards getContext returns the application
        // context.
        pauseDownload();
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * Checks if this is a direct download
     */
    @Override
    public boolean isDirectDownload() {
        // Only download mode 2 counts as direct, so a null controller or any other mode gives
        // false.
        return downloadController != null
                && downloadController.getDownloadMode() == 2;
    }

    /**
     * Handles a click on the ad: opens the app or starts the download
     */
    @Override
    public void handleClick(JSONObject extra) {
        // The gate is set before any check so the helper's prompt matches the current download
        // mode even when the click stops early.
        getDownloadHelper().setGate(createDownloadState());

        // A forbidden download ends here; checkCanDownload has already shown the toast.
        if (!checkCanDownload()) {
            return;
        }

        // Direct mode skips opening the app and goes straight to the download flow.
        if (!isDirectDownload()) {
            if (tryOpenAppWithInfo()) return;
        }

        // No material is passed here, unlike the interaction-type 2 path, which passes what it
        // loaded.
        startDownloadFlow(null);
    }

    /**
     * Tries to open app before download
     * @return true if handled
     */
    private boolean tryOpenAppWithInfo() {
        // adMode comes from setInteractionType. Mode 1 tries the landing URL and then the package,
        // shows a toast if both fail, and returns true either way, so a mode 1 click never
        // downloads.
        if (adMode == 1) {
            if (!tryOpenIntent()) {
                AdDescriptionView.showToast(AppContext.getContext());
            }
            return true;
        }
        // Mode 2 returns true at once so handleClick does not download; any download starts later
        // from the background task, after the material loads.
        if (adMode == 2) {
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{18757, 49, 49, 26, 33, 42, 50, 43, 41, 42,
                    36, 33,
                    26, 38, 45, 32, 38, 46})) {
                @Override
                public void run() {
                    // Missing or invalid material shows the description toast and stops, so
                    // nothing is downloaded.
                    AdMaterial sj = AppContext.getAdManager().loadMaterial(adInfo, adKey);
                    if (sj == null || !sj.isValid()) {
                        AdDescriptionView.showToast(AppContext.getContext());
                        return;
                    }
                    String js = sj.toJson();
                    org.json.JSONObject ejs = new org.json.JSONObject();
                    // A parse failure leaves an empty JSON object, which is still parsed into an
                    // AdInfo.
                    try {
                        ejs = new org.json.JSONObject(js);
                    } catch (JSONException e) {
                        //Do Nothing
                    }

                    AdInfo xincaiconfig = AdParser.parseAppInfo(ejs);
                    AdInfo o = adInfo.getAdInfo();
                    // An existing AdInfo is updated field by field so the object the ad data
                    // already holds stays the same instance; xincaiconfig then points at it, so
                    // the builder below reads the merged values.
                    if (o == null) {
                        adInfo.setAdInfo(xincaiconfig);
                    } else {
                        o.setAppName(xincaiconfig.getAppName());
                        o.setVersionName(xincaiconfig.getVersionName());
                        o.setDeveloperName(xincaiconfig.getDeveloperName());
                        o.setVersionCode(xincaiconfig.getVersionCode());
                        o.setPermissionUrl(xincaiconfig.getPermissionUrl());
                        o.setPackageName(xincaiconfig.getPackageName());
                        o.setAppIcon(xincaiconfig.getAppIcon());
                        o.setPrivacyUrl(xincaiconfig.getPrivacyUrl());
                        o.setDescriptionUrl(xincaiconfig.getDescriptionUrl());
                        xincaiconfig = o;
                    }

                    // 如果能启动 App，则不进入下载流程
                    if (tryOpenIntent()) {
                        return;
                    }

                    // Runs only when the app could not be opened; the freshly loaded app details
                    // go onto the builder before the download flow starts with the loaded
                    // material.
                    modelBuilder.setAppIcon(xincaiconfig.getAppIcon());
                    modelBuilder.setAppName(xincaiconfig.getAppName());
                    modelBuilder.setPackageName(xincaiconfig.getPackageName());
                    startDownloadFlow(sj);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Starts download flow
     * @param adMaterial Ad material
     */
    private void startDownloadFlow(AdMaterial adMaterial) {
        // Turns off the controller's auto download for direct downloads unless a prompt
        // confirmation has already enabled it.
        disableOppoAutoDownload();

        // When a prompt is shown, or the download is forbidden, the download is left to the
        // prompt's confirm callback or dropped.
        if (tryShowComplianceDialog(adMaterial)) {
            return;
        }

        sendDownloadCommand();
    }

    /**
     * Tries to open intent
     * @return true if handled
     */
    private boolean tryOpenIntent() {
        // Short-circuits: the package is launched only when the landing URL could not be opened.
        return openLandingUrl() || launchPackage();
    }

    /**
     * Launches app package
     * @return true if launched
     */
    private boolean launchPackage() {
        // Without AdInfo a fixed constant string is used as the package name.
        AdInfo outerConfig = adInfo != null ? adInfo.getAdInfo() : null;
        String packageName = outerConfig != null ?
                outerConfig.getPackageName()
                : decrypt_string.decrypt(new int[]{21535});
        // An empty package name gives no intent; the app must both have a launch intent and be
        // installed before it is started.
        Intent launchApp = TextUtils.isEmpty(packageName) ? null : DeviceStatusUtils.getLaunchIntent(getContext(),
                packageName);
        if (launchApp == null || !DeviceStatusUtils.isAppInstalled(getContext(), packageName)) {
            return false;
        }
        try {
            getContext().startActivity(launchApp);
            return true;
        } catch (Throwable ignored) {
            //Do Nothing
        }
        return false;
    }

    /**
     * Opens landing URL
     * @return true if opened
     */
    private boolean openLandingUrl() {
        // Needs a splash config with a non-empty URL, otherwise the caller goes on to launch the
        // package.
        if (adInfo == null || adInfo.getSplashConfig() == null) {
            return false;
        }
        String landingPageUrl = adInfo.getSplashConfig().getUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return false;
        }
        // The URL is used as the intent data, under a constant action.
        Uri urlUri = Uri.parse(landingPageUrl);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{1110, 55, 56, 50, 36, 57, 63, 50, 120, 63, 56, 34, 51, 56, 34,
                120, 55, 53, 34, 63, 57, 56, 120, 0, 31, 19, 1}));
        intent.setData(urlUri);
        // If DeviceStatusUtils.startIntent returns false, the URL path gives up and launchPackage
        // is tried next.
        if (!DeviceStatusUtils.startIntent(getContext(), intent)) {
            return false;
        }

        // 非activity环境需要添加此flag，才能启动成功
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any throwable from startActivity is swallowed and reported as not opened, so
        // launchPackage is tried next.
        try {
            getContext().startActivity(intent);
            return true;
        } catch (Throwable e) {
            //Do Nothing
        }
        return false;
    }

    /**
     * Shows compliance dialog if needed
     * @param adMaterial Ad material
     * @return true if dialog shown
     */
    private boolean tryShowComplianceDialog(AdMaterial adMaterial) {
        // If the helper's tryShow returns false, no prompt is needed and the caller sends the
        // download command at once.
        final PromptController downloadHelper = getDownloadHelper();
        if (!downloadHelper.tryShow()) {
            return false;
        }

        // 禁止下载，直接退出不做处理
        if (isDownloadForbidden()) {
            return true;
        }

        // tryShowPromptOrDirect is inherited from BaseAdController; true means the click is
        // handled there and no prompt is shown here.
        if (tryShowPromptOrDirect(getContext(), adInfo, logExtra)) {
            return true;
        }

        // On confirm, the command is sent first and auto download is enabled after it; without
        // confirmation nothing is downloaded.
        downloadHelper.showPrompt(
                adMaterial,
                logExtra,
                adKey,
                new ComplianceCallback() {
                    @Override
                    public void onConfirm() {
                        sendDownloadCommand();
                        setEnableAutoDownload(true);
                    }
                }
        );

        return true;
    }

    /**
     * Checks if download is allowed
     * 校验是否允许下载
     *
     * @return true if download is allowed
     */
    private boolean checkCanDownload() {
        // No bridge, a delay time of 1, or flow control all allow the download without asking the
        // bridge; only a forbidden result blocks it.
        if (bridge == null) {
            return true;
        }

        if (ConfigSettings.getDelayTime(adInfo) == 1) {
            return true;
        }

        if (ConfigSettings.isFlowControl(adInfo)) {
            return true;
        }

        if (isDownloadForbidden()) {
            // The toast is posted to the main thread because this check can run from a click on
            // any thread; the click is refused right away.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            getContext(),
                            decrypt_string.decrypt(new int[]{49940, 105856, 112188, 108663, 103484, 101663, 85097, 58, 58, 58}),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            });

            return false;
        }

        return true;
    }

    /**
     * Checks if download is forbidden
     * @return true if forbidden
     */
    private boolean isDownloadForbidden() {
        if (bridge == null) {
            return false;
        }

        // Asks the bridge with code 6, keyed by the ad key; the Boolean result is unboxed, so it
        // is true only when the bridge says forbidden.
        BridgeParams fhmParams = new BridgeParams()
                .put(decrypt_string.decrypt(new int[]{32550, 66, 73, 81, 72, 74, 73, 71, 66, 115, 84, 74}),
                        adKey);
        final boolean isForbidden = (boolean) bridge.call(
                6,
                f.u()
                        .u(0, fhmParams)
                        .f(),
                Boolean.class
        );

        if (isForbidden) {
            return true;
        }

        return false;
    }

    /**
     * Sends download command
     */
    private void sendDownloadCommand() {
        // A new map is built on each click, so entries removed by the callbacks below affect only
        // this click.
        final Map<String, Object> params = buildDownloadParams();

        // Non-direct downloads send event 16 immediately; direct downloads attach a button
        // listener and post event 17 through MainThreadExecutor.
        if (!isDirectDownload()) {
            sendDownloadEvent(16, params);
            return;
        }

        AdDownloadUtils.putButtonClickListener(
                params, new IDownloadButtonClickListener() {

                    @Override
                    public void handleComplianceDialog(boolean isUserAgree) {
                    }

                    @Override
                    public void handleMarketFailedComplianceDialog() {
                        // Fall back to the regular download mode and its compliance gate
                        if (params == null || downloadController == null) {
                            return;
                        }
                        downloadController.setDownloadMode(0);
                        getDownloadHelper().setGate(createDownloadState());
                        params.remove(decrypt_string.decrypt(new int[]{47014, 194, 201, 209, 200, 202, 201, 199, 194, 228, 211, 210,
                                210, 201, 200, 229, 202, 207, 197, 205, 234, 207, 213, 210, 195, 200, 195, 212}));
                        if (tryOpenAppWithInfo()) {
                            return;
                        }
                        startDownloadFlow(null);
                    }
                }
        );

        postDownloadTask(params);
    }

    /**
     * Posts download task
     * @param params Download parameters
     */
    private void postDownloadTask(final Map<String, Object> params) {
        // Posted with the ad data; it sends event 17 with the same map that carries the button
        // listener.
        MainThreadExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        sendDownloadEvent(17, params);
                    }
                },
                adInfo
        );
    }

    /**
     * Sends download event
     * @param eventCode Event code
     * @param params Event parameters
     */
    private void sendDownloadEvent(int eventCode, final Map<String, Object> params) {
        // Every throwable is swallowed, so a failed bridge call neither stops the click nor leaves
        // an error behind.
        try {
            if (bridge == null) {
                return;
            }

            // Download ads always use bridge code 13, whatever eventCode was passed.
            if (isDownloadAd()) {
                bridge.call(
                        13,
                        f.u().u(0, params).f(),
                        Void.class
                );
                autoDownloadStarted = false;
                return;
            }

            // Hosts with versionCode below 4500 get the event directly, with no item listener
            // attached.
            if (SdkConfig.versionCode < 4500) {
                bridge.call(
                        eventCode,
                        f.u().u(0, params).f(),
                        Void.class
                );
                autoDownloadStarted = false;
                return;
            }

            // On item click, switch the download scene and send the event again without this listener
            final OnItemClickListener originListener = new OnItemClickListener() {
                @Override
                public void onItemClick(
                        DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                        DownloadController downloadController
                ) {
                    // Switches the shared event config to download scene 1 before sending the same
                    // eventCode again with this click's map.
                    eventConfig.setDownloadScene(1);
                    params.remove(decrypt_string.decrypt(new int[]{12733, 212, 201, 216, 208, 254, 209, 212, 222, 214, 241, 212, 206,
                            201, 216, 211, 216, 207}));

                    bridge.call(
                            eventCode,
                            f.u().u(0, params).f(),
                            Void.class
                    );
                }
            };

            // The listener goes into the same map that is sent, so the bridge can call back into
            // it from this single call.
            params.put(decrypt_string.decrypt(new int[]{15987, 26, 7, 22, 30, 48, 31, 26, 16, 24, 63, 26, 0, 7, 22, 29, 22,
                    1}), originListener);
            bridge.call(
                    eventCode,
                    f.u().u(0, params).f(),
                    Void.class
            );
            // Each successful send clears the flag, so the next click disables auto download again
            // unless a new confirmation enables it.
            autoDownloadStarted = false;
        } catch (Throwable e) {
            //Do Nothing
        }
    }

    /**
     * Builds download parameters map
     * @return Download parameters map
     */
    private Map<String, Object> buildDownloadParams() {
        // Download ads get the model, event config, controller and hashCode, plus two null entries
        // and a true flag. Other ads get the ad key, model id, the constant 2, the event config
        // and the controller.
        if (isDownloadAd()) {
            return new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{61241, 76, 74, 92, 75, 120, 94, 92, 87, 77}), null)
                    .put(decrypt_string.decrypt(new int[]{55910, 15, 21, 34, 15, 21, 7, 4, 10, 3, 34, 15, 7, 10, 9, 1}), true)
                    .put(decrypt_string.decrypt(new int[]{53442, 166, 173, 181, 172, 174, 173, 163, 166, 143, 173, 166, 167,
                            174}), downloadModal)
                    .put(decrypt_string.decrypt(new int[]{19078, 226, 233, 241, 232, 234, 233, 231, 226, 195, 240, 227, 232,
                            242, 197, 233, 232, 224, 239, 225}), eventConfig)
                    .put(decrypt_string.decrypt(new int[]{12222, 218, 209, 201, 208, 210, 209, 223, 218, 253, 209, 208, 202,
                            204, 209, 210, 210, 219, 204}), downloadController)
                    .put(decrypt_string.decrypt(new int[]{6063, 203, 192, 216, 193, 195, 192, 206, 203, 252, 219, 206, 219,
                            218, 220, 236, 199, 206, 193, 200, 202, 227, 198,
                            220, 219, 202, 193, 202, 221}), null)
                    .put(decrypt_string.decrypt(new int[]{28253, 53, 60, 46, 53, 30, 50, 57, 56}), hashCode());
        } else {
            return new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{61670, 130, 137, 145, 136, 138, 137, 135, 130, 179, 148,
                            138}), adKey)
                    .put(decrypt_string.decrypt(new int[]{42699, 162, 175}), downloadModal.getId())
                    .put(decrypt_string.decrypt(new int[]{23028, 149, 151, 128, 157, 155, 154, 171, 128, 141, 132, 145,
                            171, 150, 129, 128, 128, 155, 154}), 2)
                    .put(decrypt_string.decrypt(new int[]{19078, 226, 233, 241, 232, 234, 233, 231, 226, 195, 240, 227, 232,
                            242, 197, 233, 232, 224, 239, 225}), eventConfig)
                    .put(decrypt_string.decrypt(new int[]{12222, 218, 209, 201, 208, 210, 209, 223, 218, 253, 209, 208, 202,
                            204,
                            209, 210, 210, 219, 204}), downloadController);
        }
    }

    /**
     * Sets auto download enablement
     * @param enableAuto Enable auto download
     */
    @Override
    public void setEnableAutoDownload(boolean enableAuto) {
        // Only hosts with versionCode 5400 or above take part. A false argument is ignored, so the
        // flag is cleared only by sendDownloadEvent.
        if (SdkConfig.versionCode < 5400) {
            return;
        }
        if (!enableAuto) {
            return;
        }
        // The flag is set even when the download is not direct; only direct downloads also switch
        // the controller's auto download on.
        this.autoDownloadStarted = enableAuto;
        if (!isDirectDownload()) {
            return;
        }
        if (downloadController == null) {
            return;
        }
        try {
            downloadController.setEnableOppoAutoDownload(true);
        } catch (Throwable ignored) {
            //Do Nothing
        }
    }

    /**
     * Sets auto open enabled
     * @param autoOpen Auto open enabled
     */
    @Override
    public void setAutoOpen(final boolean autoOpen) {
        // Stores the value only.
        this.autoOpenEnabled = autoOpen;
    }

    /**
     * Handles an ad update
     *
     * @param adInfo      Ad response data
     * @param replaceInfo Replacement data
     */
    @Override
    public void handle(AdData adInfo, JSONObject replaceInfo) {
        //Do Nothing
    }

    /**
     * Disables OPPO auto download
     */
    private void disableOppoAutoDownload() {
        // Same version gate as setEnableAutoDownload; it is skipped while autoDownloadStarted is
        // set, that is, between a confirmation and the next sent event.
        if (SdkConfig.versionCode < 5400) {
            return;
        }
        if (!isDirectDownload()) {
            return;
        }
        if (downloadModal == null) {
            return;
        }
        if (autoDownloadStarted) {
            return;
        }
        if (downloadController == null) {
            return;
        }
        try {
            downloadController.setEnableOppoAutoDownload(false);
        } catch (Throwable ignored) {
            //Do Nothing
        }
    }

    /**
     * Sends download URL
     */
    @Override
    public void sendDownloadUrl() {
        // Sends the model's download URL with a true flag through bridge code 8; with no bridge it
        // does nothing.
        if (bridge == null) {
            return;
        }
        bridge.call(
                8,
                f.u()
                        .u(0, new BridgeParams()
                                .put(decrypt_string.decrypt(new int[]{13279, 187, 176, 168, 177, 179, 176, 190, 187, 138, 173, 179}),
                                        downloadModal.getDownloadUrl())
                                .put(decrypt_string.decrypt(new int[]{12341, 83, 90, 71, 86, 80}), true)
                        )
                        .f(),
                Void.class
        );
    }

    /**
     * Gets click accept status
     * @return Click accept status
     */
    @Override
    public boolean isClickEnabled() {
        // Always false for this handler.
        return false;
    }

    /**
     * Gets download pause status
     * @param calculateMinute Calculate minute
     * @return Download pause status
     */
    @Override
    public boolean isDownloadPaused(boolean calculateMinute) {
        // Always false, whatever calculateMinute is.
        return false;
    }

    /**
     * Sets click listener
     * @param advertisingEventTracker Advertising event tracker
     */
    @Override
    public void setEventListener(AdEventListener advertisingEventTracker) {
        //Do Nothing
    }

    /**
     * Sets click listener with flag
     * @param advertisingEventTracker Advertising event tracker
     * @param isSendAck Send acknowledgement
     */
    @Override
    public void setEventListener(AdEventListener advertisingEventTracker, boolean isSendAck) {
        //Do Nothing
    }

    /**
     * Sets ad mode
     * @param mode Ad mode
     */
    @Override
    public void setInteractionType(int mode) {
        // Read by tryOpenAppWithInfo: 1 opens the app or URL only, 2 loads material first, and any
        // other value falls through to the download.
        this.adMode = mode;
    }

    /**
     * Sets log handler
     * @param download Download event type
     * @param logHandler Log handler
     */
    @Override
    public void setEventLogHandler(int download, AdHandlerTask.OnEventLogHandler logHandler) {
        //Do Nothing
    }

    /**
     * Handles an attached activity
     * @param activity Activity
     */
    @Override
    public void bindActivity(Activity activity) {
        //Do Nothing
    }

    /**
     * Gets extras map
     * @return Extras map
     */
    @Override
    public Map<String, Object> getExtraParams() {
        // A new empty map on each call.
        return new HashMap<>();
    }

    /**
     * Checks if should intercept click
     * @param analyseExtra Analysis data
     * @return true if should intercept
     */
    @Override
    public boolean shouldInterceptClick(JSONObject analyseExtra) {
        // Always false, so clicks are never intercepted here.
        return false;
    }

    /**
     * Checks if direct open is enabled
     * @return true if enabled
     */
    @Override
    public boolean isDirectOpenEnabled() {
        // Always false.
        return false;
    }
}
