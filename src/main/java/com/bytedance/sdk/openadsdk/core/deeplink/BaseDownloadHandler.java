/*
 * Runs the shared part of a download-style ad click as a ClickHandler. handle checks required
 * fields, tryLaunch checks expiry and network, and launchDownload may gate the click behind a
 * compliance prompt before passing a listener and params to a Bridge. Subclasses supply the
 * download callback, the auto-download toggle, the item-click and dialog listeners, and the
 * download-mode test; the base class decides when each is called. Outside download mode,
 * dispatchByMode routes the click by handleMode. The pending flag is cleared by each dispatch and
 * read at launch to set the first auto-download state.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.download.MainThreadExecutor;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.download.action.AdDescriptionView;
import com.bytedance.sdk.openadsdk.core.download.action.callback.ComplianceCallback;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.CanvasCloseAction;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.DefaultCloseAction;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptController;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptGate;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.RewardCloseAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.handler.ClickHandler;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.bytedance.sdk.openadsdk.core.lb.download.listener.DownloadStatusHandler;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDownloadHandler implements ClickHandler {

    /**
     * Fetched from AdSdkManager in the instance initializer, before any subclass constructor body
     * runs. A null bridge fails checkPrerequisites.
     */
    protected Bridge bridge;
    //广告
    protected AdData adInfo;
    protected String adId;
    protected String adTag;

    protected Context context;

    protected PromptController complianceManager;
    protected DownloadStatusHandler eventListener;
    /**
     * Selects CanvasCloseAction in createStrategy when not in download mode, and is passed to
     * SchemeOpenHandler as its tracking flag.
     */
    protected volatile boolean isLanding = false;

    /**
     * While null, canLaunch skips its bridge query and allows the launch.
     */
    private ConfigSettings adStatus;

    //0 默认分发，1 直接跳转，2 先异步查询物料
    private int handleMode = 0;

    /**
     * Cleared after each post or dispatch. Its value at the start of launchDownload is the first
     * auto-download setting applied.
     */
    private volatile boolean pending;

    /**
     * Tried before a compliance prompt is shown; if it handles the click, the prompt is skipped.
     */
    private ClickHandler nextHandler;
    protected boolean skipMarketDialog;

    {
        bridge = AdSdkManager.getInstance().getBridge();
    }

    @Override
    public boolean handle(Map<String, Object> params) {
        // Returns false (not handled) when required fields are missing. From here on, tryLaunch
        // returns true even when it only shows the offline toast.
        if (!checkPrerequisites()) return false;

        return tryLaunch();
    }

    protected boolean checkPrerequisites() {
        if (adInfo == null) return false;
        if (context == null) return false;
        if (bridge == null) return false;
        if (TextUtils.isEmpty(adTag)) return false;
        if (TextUtils.isEmpty(adId)) return false;
        return complianceManager != null;
    }

    public boolean tryLaunch() {
        if (adInfo.isExpired()) return false;
        if (TextUtils.isEmpty(adTag)) return false;

        // Network type 0 is treated as offline: a resource-string toast is shown and true is
        // returned without downloading. A failure to show the toast is ignored.
        if (NetworkUtils.getNetworkType(context) == 0) {
            String msg = decrypt_string.decrypt(new int[]{51731, 103, 103, 76, 125, 124, 76, 125, 118, 103, 100, 124, 97, 120});
            try {
                Toast.makeText(context, ResourceUtils.getString(context, msg), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
            return true;
        }
        launchDownload();
        return true;
    }

    private void launchDownload() {
        // Applies the current pending flag first, then forces auto download on just before
        // posting. Both calls do nothing below version 5400 or outside download mode.
        applyAutoDownload(pending);
        
        if (context == null) return;
        if (TextUtils.isEmpty(adTag)) return;
        if (!canLaunch()) return;

        // The gate is bound before dispatch so the later tryShow uses the strategy for the current
        // mode and landing state.
        complianceManager.bindGate(createStrategy(), adInfo);

        Map<String, Object> params = new BridgeParams().put(decrypt_string.decrypt(new int[]{37455, 43, 32, 56, 33, 35, 32, 46, 43, 26, 61, 35}), adTag);
        // A null callback means the subclass has already dispatched the click, for example through
        // dispatchByMode.
        IDownloadButtonClickListener callback = createDownloadCallback(params);
        if (callback == null) return;

        // If a prompt or the next handler takes the click, posting happens later in onConfirm
        // instead of here.
        boolean handled = handleComplianceFlow(null, callback, params);
        if (handled) return;

        applyAutoDownload(true);
        postCallback(params, callback);
    }

    /**
     * Blocks only when a bridge and config settings exist, delay time is not 1, data is not
     * enabled, and bridge call 6 returns true. In that case a toast is posted to the main thread.
     */
    private boolean canLaunch() {
        if (bridge == null) return true;
        if (this.adStatus == null) return true;
        if (this.adStatus.getDelayTime() == 1) return true;
        if (this.adStatus.isDataEnabled()) return true;

        Map<String, Object> params = new BridgeParams().put(decrypt_string.decrypt(new int[]{30848, 228, 239, 247, 238, 236, 239, 225, 228, 213, 242, 236}), adTag);
        boolean notAllowed = bridge.call(6, f.u().u(0, params).f(), Boolean.class);

        if (notAllowed) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, decrypt_string.decrypt(new int[]{30499, 76215, 66059, 72768, 73739, 80168, 129118, 13, 13, 13}), Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }

        return true;
    }

    boolean handleComplianceFlow(AdMaterial material, IDownloadButtonClickListener callback, Map<String, Object> params) {
        // False means no prompt is needed, and the caller continues with its own dispatch.
        boolean shouldShow = complianceManager.tryShow();
        if (!shouldShow) return false;

        if (nextHandler != null) {
            boolean handled = nextHandler.handle(new HashMap<String, Object>());
            if (handled) return true;
        }

        // onConfirm rechecks isDownloadMode when it runs. A mode change while the prompt is open,
        // such as the market-failure reset to 0, switches it from posting to direct dispatch.
        complianceManager.showPrompt(material, adId, adTag, new ComplianceCallback() {
            @Override
            public void onConfirm() {
                if (isDownloadMode()) {
                    applyAutoDownload(true);
                    postCallback(params, callback);
                } else {
                    dispatchCallback(callback, params);
                }
            }
        });
        return true;
    }

    public void applyAutoDownload(boolean enable) {
        if (SdkConfig.versionCode < 5400) return;
        if (!isDownloadMode()) return;

        setAutoDownloadEnabled(enable);
    }

    public void setLanding(boolean isLanding) {
        this.isLanding = isLanding;
    }

    public void setEventListener(DownloadStatusHandler eventListener) {
        this.eventListener = eventListener;
    }

    public void setAdStatus(ConfigSettings adStatus) {
        this.adStatus = adStatus;
    }

    public void setHandleMode(int handleMode) {
        this.handleMode = handleMode;
    }

    public void setNextHandler(ClickHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    /**
     * The callback runs on the main thread via MainThreadExecutor, and pending is cleared right
     * after scheduling, before the callback has run.
     */
    private void postCallback(final Map<String, Object> params, final IDownloadButtonClickListener callback) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchCallback(callback, params);
            }
        }, adInfo);
        pending = false;
    }

    /**
     * A null listener sends params over bridge call 16; otherwise reportToBridge uses call 17. A
     * Throwable is swallowed, and pending is then left unchanged.
     */
    void dispatchCallback(IDownloadButtonClickListener callback, Map<String, Object> params) {
        try {
            if (callback == null) {
                notifyBridge(params);
                pending = false;
                return;
            }

            reportToBridge(callback, params);
            pending = false;
        } catch (Throwable ignored) {
        }
    }

    private void reportToBridge(IDownloadButtonClickListener dialogCallback, Map<String, Object> params) {
        if (bridge == null) return;
        // Under this key the bridge first receives null, and from version 4500 the subclass's
        // item-click listener.
        String adListener = decrypt_string.decrypt(new int[]{59157, 124, 97, 112, 120, 86, 121, 124, 118, 126, 89, 124, 102, 97, 112, 123, 112, 103});

        BridgeParams bridgeParams = new BridgeParams().put(adListener, null)
                .put(decrypt_string.decrypt(new int[]{31517, 121, 114, 106, 115, 113, 114, 124, 121, 95, 104, 105, 105, 114, 115, 94, 113, 116, 126, 118, 81, 116, 110, 105, 120, 115, 120, 111}), dialogCallback)
                .withAll(params);

        // Below version code 4500 no item-click listener is created, and the null placeholder is
        // sent as is.
        if (SdkConfig.versionCode < 4500) {
            bridge.call(17, f.u().u(0, bridgeParams).f(), Void.class);
            return;
        }

        OnItemClickListener itemClickListener = createItemClickListener(params, bridgeParams);
        bridgeParams.put(adListener, itemClickListener);
        bridge.call(17, f.u().u(0, bridgeParams).f(), Void.class);
    }

    private void notifyBridge(Map<String, Object> params) {
        if (bridge != null) {
            bridge.call(16, f.u().u(0, params).f(), Void.class);
        }
    }

    /**
     * Priority is download mode, then landing state, then the default; for example, mode 0 with
     * isLanding true gives CanvasCloseAction.
     */
    protected PromptGate createStrategy() {
        if (isDownloadMode()) {
            return new RewardCloseAction();
        }
        if (isLanding) {
            return new CanvasCloseAction();
        }
        return new DefaultCloseAction();
    }

    abstract IDownloadButtonClickListener createDownloadCallback(Map<String, Object> params);

    abstract void setAutoDownloadEnabled(boolean enable);

    abstract OnItemClickListener createItemClickListener(Map<String, Object> params, BridgeParams<String, Object> bridgeParams);

    abstract IDownloadButtonClickListener createDialogCallback(AdMaterial material, Map<String, Object> params);

    abstract boolean isDownloadMode();

    /**
     * The fresh SchemeOpenHandler has no next handler, so its result is just whether the deep link
     * opened.
     */
    private boolean delegateToSchemeHandler() {
        SchemeOpenHandler fallback = new SchemeOpenHandler(adInfo.getReportInfo(), context, adId);
        fallback.setAdInfo(adInfo);
        fallback.setTracking(isLanding);
        return fallback.handle(new HashMap<>());
    }

    void dispatchByMode(final Map<String, Object> params, final boolean submit) {
        // Mode 1 opens the scheme directly, mode 2 loads material on a named background task, and
        // any other value dispatches at once. In modes 1 and 2 a failed scheme open shows the
        // description toast.
        switch (handleMode) {
            case 1:
                //走跳转
                boolean fallbackClicked = delegateToSchemeHandler();
                if (!fallbackClicked) {
                    AdDescriptionView.showToast(AppContext.getContext());
                }
                break;
            case 2:
                TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{44259, 151, 151, 188, 135, 140, 148, 141, 143, 140, 130, 135, 188, 128, 139, 134, 128, 136})) {
                    @Override
                    public void run() {
                        // Runs on the task's thread. A valid material with submit true goes
                        // through the dialog listener; with submit false it goes to bridge call
                        // 16.
                        AdMaterial material = AppContext.getAdManager().loadMaterial(adInfo, adTag);
                        if (material != null && material.isValid()) {
                            if (submit) {
                                handleAdCallback(material, params);
                            } else {
                                dispatchCallback(null, params);
                            }
                            return;
                        }

                        boolean clicked = delegateToSchemeHandler();

                        if (!clicked) {
                            AdDescriptionView.showToast(AppContext.getContext());
                        }
                    }
                });
                break;
            default:
                // With submit true, params are wrapped in a dialog listener without material; with
                // false they go to the bridge notify call.
                if (submit) {
                    handleAdCallback(null, params);
                    return;
                }
                dispatchCallback(null, params);
                break;
        }
    }

    /**
     * The listener comes from the subclass, so a non-null one always reaches reportToBridge and
     * bridge call 17.
     */
    private void handleAdCallback(AdMaterial material, Map<String, Object> params) {
        IDownloadButtonClickListener callback = createDialogCallback(material, params);
        dispatchCallback(callback, params);
    }

    /**
     * Read by AdDownloadHandler's market interceptor to decide whether to force its flag to false.
     */
    public void setSkipMarketDialog(boolean skipMarketDialog) {
        this.skipMarketDialog = skipMarketDialog;
    }
}
