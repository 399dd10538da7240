/*
 * Acts as the single entry point that turns ad download requests into work for the shared
 * DownloadTaskManager. The showDownloadDialog and handleUri overloads each run a worker through
 * TaskRunner.execute. That worker either restarts an already known model, binds a click event
 * directly, shows a confirmation dialog, or tries to open a deep link or market page. Models,
 * event configs and controllers are stored in AdInfoManager by model id, so what handleUri records
 * is what hasDownload, startDownload and resumeDownload later look up. Every bindTaskEvent call
 * here is preceded by setting download scene 1 on the event config it passes.
 */
package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.NullDownloadController;
import com.ss.android.download.api.download.NullEventConfig;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.download.api.util.UriUtils;
import com.ss.android.downloadad.api.AdDownloadManager;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadUtils;
import com.ss.android.downloadlib.addownload.compliance.AdComplianceManager;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.addownload.model.DownloadResult;
import com.ss.android.downloadlib.click.AdClickHandler;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.task.TaskRunner;
import com.ss.android.downloadlib.util.DebugLogger;
import com.ss.android.downloadlib.util.DeepLinkOpener;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

/**
 * Implements AdDownloadManager; the constructor is private, so callers reach it only through
 * getInstance.
 */
public class AdDownloadHandler implements AdDownloadManager {

    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance never sees a
     * partly constructed handler.
     */
    private static volatile AdDownloadHandler sInstance;
    /**
     * Task manager singleton captured once at construction; every download, bindTaskEvent and
     * performAction call in this class goes through it.
     */
    private DownloadTaskManager downloader;
    /**
     * Log tag passed to DebugLogger.log in the dialog path.
     */
    private static String TAG = "f";

    private AdDownloadHandler() {
        downloader = DownloadTaskManager.getInstance();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating a handler.
     */
    public static AdDownloadHandler getInstance() {
        if (sInstance == null) {
            synchronized (AdDownloadHandler.class) {
                if (sInstance == null) {
                    sInstance = new AdDownloadHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Defaults autoResumeDownloadOnAppOpen to false and passes no button click listener.
     */
    @Override
    public Dialog showDownloadDialog(Context context, String adId, boolean supportMultipleDownload, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                                     DownloadController downloadController, DownloadStatusChangeListener downloadStatusChangeListener, int status) {
        return showDownloadDialog(context, adId, supportMultipleDownload, downloadModel, downloadEventConfig, downloadController, downloadStatusChangeListener, status, false);
    }

    /**
     * Keeps the caller's listener but fixes autoResumeDownloadOnAppOpen to false.
     */
    @Override
    public Dialog showDownloadDialog(Context context, String adId, boolean supportMultipleDownload, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                                     DownloadController downloadController, DownloadStatusChangeListener downloadStatusChangeListener, int status, IDownloadButtonClickListener downloadListener) {
        return showDownloadDialog(context, adId, supportMultipleDownload, downloadModel, downloadEventConfig, downloadController, downloadStatusChangeListener, status, false, downloadListener);
    }

    /**
     * Passes a null listener, so the direct bind path in showDownloadDialogInternal gets no
     * listener.
     */
    public Dialog showDownloadDialog(Context context, String adId, boolean supportMultipleDownload, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                                     DownloadController downloadController, DownloadStatusChangeListener downloadStatusChangeListener, int status, boolean autoResumeDownloadOnAppOpen) {
        return showDownloadDialog(context, adId, supportMultipleDownload, downloadModel, downloadEventConfig, downloadController, downloadStatusChangeListener, status, autoResumeDownloadOnAppOpen, null);
    }

        /**
         * Wraps showDownloadDialogInternal in a TaskRunner callback and returns whatever
         * TaskRunner.execute hands back, so the Dialog result comes from that runner.
         */
        public Dialog showDownloadDialog(final Context context, final String adId, final boolean supportMultipleDownload, final DownloadModel downloadModel, final DownloadEventConfig downloadEventConfig,
                                     final DownloadController downloadController, final DownloadStatusChangeListener downloadStatusChangeListener, final int status, final boolean autoResumeDownloadOnAppOpen, final IDownloadButtonClickListener downloadListener) {
        return TaskRunner.execute(new TaskRunner.TaskCallback<Dialog>() {
            @Override
            public Dialog call() {
                return showDownloadDialogInternal(context, adId, supportMultipleDownload, downloadModel, downloadEventConfig, downloadController, downloadStatusChangeListener, status, autoResumeDownloadOnAppOpen, downloadListener);
            }
        });
    }

    /**
     * Returns a Dialog only when a confirmation dialog is actually shown; a known model, a null
     * context, an empty URL, or the direct or compliance path all return null. downloadModel must
     * be non-null, because its id is read before any other check.
     */
    public Dialog showDownloadDialogInternal(final Context context, String adId, final boolean supportMultipleDownload, final DownloadModel downloadModel, final DownloadEventConfig downloadEventConfig,
                                              final DownloadController downloadController, DownloadStatusChangeListener downloadStatusChangeListener, int status, boolean autoResumeDownloadOnAppOpen, IDownloadButtonClickListener downloadListener) {
        // A model id already stored in AdInfoManager shows no dialog. With autoResume, the
        // caller's configs are tried via resumeDownload; otherwise startDownload rebuilds configs
        // from what was stored.
        boolean alreadyExistDownload = hasDownload(downloadModel.getId());
        if (alreadyExistDownload) {
            if (autoResumeDownloadOnAppOpen)
                resumeDownload(downloadModel.getId(), downloadEventConfig, downloadController);
            else
                startDownload(downloadModel.getId());
            return null;
        }
        // Without a context or a download URL nothing is registered with the task manager and null
        // is returned.
        if (context != null && !TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
            // The model and status listener are registered before any dialog, so they stay
            // attached whether the user confirms, declines or cancels.
            downloader.download(context, status, downloadStatusChangeListener, downloadModel);
            // firstNonNull swaps in freshly built defaults only when the caller passed null, so a
            // caller-supplied object is used as is.
            final DownloadEventConfig finalDownloadEventConfig = ToolUtils.firstNonNull(downloadEventConfig, createDefaultEventConfig());
            final DownloadController finalDownloadController = ToolUtils.firstNonNull(downloadController, createDefaultController());
            // When the caller supplied the event config, this mutates the caller's own object
            // rather than a copy.
            finalDownloadEventConfig.setDownloadScene(1);
            // Direct download holds when the JSON config's int under this key equals 1, or when
            // supportMultipleDownload is true. A missing key reads as 0. Example: key absent and
            // supportMultipleDownload false gives 0 == 1 false, so the dialog is shown unless the
            // compliance check applies.
            boolean directDownload = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{37370, 158, 147, 137, 155, 152, 150, 159, 165, 150, 138,
                    165, 158, 147, 155, 150, 149, 157}), 0) == 1 | supportMultipleDownload;
            // the dialog is skipped when the compliance flow applies or a direct download is allowed
            if ((finalDownloadController.enableShowComplianceDialog() && AdComplianceManager.getInstance().isValidAdDeepLink(downloadModel)) || directDownload) {
                // The listener-aware click is used only here. The dialog's positive button below
                // binds the task event without downloadListener.
                downloader.bindTaskEvent(downloadModel.getDownloadUrl(), downloadModel.getId(), 2, finalDownloadEventConfig, finalDownloadController, downloadListener);
                return null;
            }
            // The model's download URL is appended to the logged text.
            DebugLogger.log(TAG, decrypt_string.decrypt(new int[]{42119, 243, 245, 254, 212, 243, 230, 245, 243, 195, 232, 240, 233,
                    235, 232, 230, 227, 167, 244, 239, 232, 240, 167, 227, 238, 230, 235, 232, 224, 167, 230, 247, 247,
                    201, 230, 234, 226, 189}) + downloadModel.getDownloadUrl(), null);
            // The dialog takes the model name as title, fixed message and button texts, and type
            // 0. The object returned by showDialog is what this method returns at the end.
            Dialog complianceDialog = DownloadConfigHolder.getDownloadConfig().showDialog(new DialogModel.DialogBuilder(context).setTitle(downloadModel.getName()).setMessage(decrypt_string.decrypt(new int[]{54163, 109565, 88119, 88594, 105880, 89326, 112887, 101639,
                    108219, 100228, 76940})).setPositiveText(decrypt_string.decrypt(new int[]{64623, 99329, 96203})).setNegativeText(decrypt_string.decrypt(new int[]{1767, 87345, 93039})).setListener(new DialogModel.DialogActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    // Same bind as the direct path, with the same URL, id, 2 and configs, but
                    // without downloadListener.
                    downloader.bindTaskEvent(downloadModel.getDownloadUrl(), downloadModel.getId(), 2, finalDownloadEventConfig, finalDownloadController);
                    DownloadEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{40697, 149, 152, 151, 157, 144, 151, 158, 166, 157, 150, 142,
                            151, 149, 150, 152, 157, 166, 157, 144, 152, 149, 150, 158, 166, 154, 150, 151, 159, 144,
                            139, 148}), downloadModel, finalDownloadEventConfig, finalDownloadController);
                    // Dismissed only after the bind and the event, so both happen before the
                    // dialog closes.
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    // Declining only reports an event; no task event is bound, so the model
                    // registered earlier stays without a click.
                    DownloadEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{46648, 84, 89, 86, 92, 81, 86, 95, 103, 92, 87, 79, 86, 84,
                            87, 89, 92, 103, 92, 81, 89, 84, 87, 95, 103, 91, 89, 86, 91, 93, 84}), downloadModel, finalDownloadEventConfig, finalDownloadController);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling also binds nothing and, unlike the two button handlers, makes no
                    // dismiss call.
                    DownloadEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{20873, 229, 232, 231, 237, 224, 231, 238, 214, 237, 230, 254,
                            231, 229, 230, 232, 237, 214, 237, 224, 232, 229, 230, 238, 214, 234, 232, 231, 234, 236,
                            229}), downloadModel, finalDownloadEventConfig, finalDownloadController);
                }
            }).setType(0).build());
            // This event is sent right after showDialog returns, whatever it returned, with the
            // resolved configs rather than the caller's possibly null ones.
            DownloadEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{30417, 189, 176, 191, 181, 184, 191, 182, 142, 181, 190, 166,
                    191, 189, 190, 176, 181, 142, 181, 184, 176, 189, 190, 182, 142, 162, 185, 190, 166}), downloadModel, finalDownloadEventConfig, finalDownloadController);
            return complianceDialog;
        } else {
            return null;
        }
    }


    /**
     * Prefers stored AdDownloadInfo, converted to a model, over a stored DownloadModel. Returns
     * true as soon as either is handed to the task manager, and false when neither exists for
     * modelId.
     */
    @Override
    public boolean openExistingDownload(Context context, long modelId, String adId, DownloadStatusChangeListener downloadStatusChangeListener, int status) {
        AdDownloadInfo item = AdInfoManager.getInstance().getAdInfo(modelId);
        if (item != null) {
            downloader.download(context, status, downloadStatusChangeListener, item.toDownloadModel());
            return true;
        } else {
            DownloadModel downloadModel = AdInfoManager.getInstance().getDownloadModel(modelId);
            if (downloadModel != null) {
                downloader.download(context, status, downloadStatusChangeListener, downloadModel);
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the stored model only, not AdDownloadInfo, and asks the task manager to act on its
     * URL with the given status. Returns false when no model is stored.
     */
    @Override
    public boolean openDownloadedFile(long modelId, int status) {
        DownloadModel downloadModel = AdInfoManager.getInstance().getDownloadModel(modelId);
        if (downloadModel != null) {
            downloader.performAction(downloadModel.getDownloadUrl(), status);
            return true;
        }
        return false;
    }

    /**
     * Binds a click for an already known model using the caller's configs when they are real, and
     * otherwise falls back to startDownload, which reloads stored configs.
     */
    public void resumeDownload(long modelId, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        DownloadModel downloadModel = AdInfoManager.getInstance().getDownloadModel(modelId);
        AdDownloadInfo item = AdInfoManager.getInstance().getAdInfo(modelId);


        // A stored DownloadModel wins, and AdDownloadInfo is converted only when no model was
        // stored; with neither there is nothing to bind.
        if (downloadModel == null && item != null) {
            downloadModel = item.toDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        // Null or placeholder configs cannot drive the bind, so startDownload is used. It looks
        // the model up again by the same id.
        if (downloadEventConfig == null || downloadController == null || downloadEventConfig instanceof NullEventConfig || downloadController instanceof NullDownloadController) {
            startDownload(modelId);
        } else {
            // Mutates the caller's event config before binding, as the dialog path does.
            downloadEventConfig.setDownloadScene(1);
            downloader.bindTaskEvent(downloadModel.getDownloadUrl(), modelId, 2, downloadEventConfig, downloadController);
        }
    }

    /**
     * Binds a click for a stored model, using the configs kept in AdInfoManager or rebuilding them
     * when they are missing.
     */
    public void startDownload(long modelId) {
        DownloadModel downloadModel = AdInfoManager.getInstance().getDownloadModel(modelId);
        AdDownloadInfo item = AdInfoManager.getInstance().getAdInfo(modelId);
        if (downloadModel == null && item != null) {
            downloadModel = item.toDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        //load config
        DownloadEventConfig downloadEventConfig = AdInfoManager.getInstance().getEventConfig(modelId);
        DownloadController downloadController = AdInfoManager.getInstance().getController(modelId);
        // Placeholder configs are treated like null so the fallbacks below replace them.
        if (downloadEventConfig instanceof NullEventConfig) {
            downloadEventConfig = null;
        }
        if (downloadController instanceof NullDownloadController) {
            downloadController = null;
        }

        // Without AdDownloadInfo, both missing configs come from the static defaults. With it,
        // they are built from that record, so its button tag, refer and V3 flag carry over.
        if (item == null) {
            if (downloadEventConfig == null) {
                downloadEventConfig = createDefaultEventConfig();
            }
            if (downloadController == null) {
                downloadController = createDefaultController();
            }
        } else {
            // Unlike createDefaultEventConfig, this sets no click item tag, open label, no-charge
            // flag or scene here. Click events are disabled, and the scene is set just below.
            if (downloadEventConfig == null) {
                downloadEventConfig = new AdDownloadEventConfig.Builder()
                        .setClickButtonTag(item.getClickButtonTag())
                        .setRefer(item.getRefer())
                        .setIsEnableV3Event(item.isEnableV3Event())
                        .setIsEnableClickEvent(false)
                        .setClickStartLabel(decrypt_string.decrypt(new int[]{3712, 227, 236, 233, 227, 235, 223, 243,
                                244, 225, 242, 244, 223, 228, 229, 244, 225, 233, 236}))
                        .setClickPauseLabel(decrypt_string.decrypt(new int[]{21197, 174, 161, 164, 174, 166, 146, 189,
                                172, 184, 190, 168, 146, 169, 168, 185, 172, 164, 161}))
                        .setClickContinueLabel(decrypt_string.decrypt(new int[]{62324, 23, 24, 29, 23, 31, 43, 23, 27,
                                26, 0, 29, 26, 1, 17, 43, 16, 17, 0, 21, 29, 24}))
                        .setClickInstallLabel(decrypt_string.decrypt(new int[]{5402, 121, 118, 115, 121, 113, 69, 115,
                                116, 105, 110, 123, 118, 118, 69, 126, 127, 110, 123, 115, 118}))
                        .setStorageDenyLabel(decrypt_string.decrypt(new int[]{8420, 151, 144, 139, 150, 133, 131, 129,
                                187, 128, 129, 138, 157, 187, 128, 129, 144, 133, 141, 136}))
                        .build();
            }
            // A stored real controller still wins over one derived from the info record.
            if (downloadController == null) {
                downloadController = item.toDownloadController();
            }
        }
        // Both branches leave a non-null event config here, so setting the scene before binding is
        // uniform across them.
        downloadEventConfig.setDownloadScene(1);
        downloader.bindTaskEvent(downloadModel.getDownloadUrl(), modelId, 2, downloadEventConfig, downloadController);
    }


    /**
     * A model counts as known when either a DownloadModel or an AdDownloadInfo is stored for the
     * id; showDownloadDialogInternal uses this to skip the dialog.
     */
    @Override
    public boolean hasDownload(long modelId) {
        return AdInfoManager.getInstance().getDownloadModel(modelId) != null ||
                AdInfoManager.getInstance().getAdInfo(modelId) != null;
    }

    /**
     * Same as the listener overload with a null listener, so a market failure never reaches a
     * listener.
     */
    @Override
    public boolean handleUri(Context context, Uri uri, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        return handleUri(context, uri, downloadModel, downloadEventConfig, downloadController, null);
    }

    /**
     * Runs handleUriInternal through TaskRunner.execute and returns the Boolean that execute hands
     * back.
     */
    @Override
    public boolean handleUri(final Context context, final Uri uri, final DownloadModel downloadModel, final DownloadEventConfig downloadEventConfig, final DownloadController downloadController, final IDownloadButtonClickListener downloadListener) {
        return TaskRunner.execute(new TaskRunner.TaskCallback<Boolean>() {
            @Override
            public Boolean call() {
                return handleUriInternal(context, uri, downloadModel, downloadEventConfig, downloadController, downloadListener);
            }
        });
    }

    /**
     * Returns false when the URI is unsupported, when the config flag blocks handling, or on the
     * market-failure result. It returns true on success, on a handled ad click, or on any other
     * result type. With a model it first stores the model and configs in AdInfoManager.
     */
    private boolean handleUriInternal(Context context, Uri uri, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController, IDownloadButtonClickListener downloadListener) {
        if (!UriUtils.isSupportedUri(uri))
            return false;
        JSONObject config = DownloadConfigHolder.getJsonConfig();

        // optInt without a default yields 0 for a missing key, so only an explicit 1 blocks
        // handling.
        int forbid = config.optInt(decrypt_string.decrypt(new int[]{12187, 255, 242, 232, 250, 249, 247, 254, 196, 246, 250, 233,
                240, 254, 239}));

        if (forbid == 1) {
            return false;
        }
        // A null context falls back to the one held by DownloadConfigHolder.
        if (context == null) {
            context = DownloadConfigHolder.getContext();
        }
        String pkgName = UriUtils.getPackageName(uri);
        // Without a model nothing is stored or reported; the package taken from the URI is opened,
        // and only result type 5 counts as success.
        if (downloadModel == null) {
            int type = DeepLinkOpener.openUrl(context, pkgName).getType();
            return type == 5;
        }

        // A non-empty package from the URI overwrites the package on ad models; other model types
        // are left unchanged.
        if (!TextUtils.isEmpty(pkgName) && downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setPackageName(pkgName);
        }
        // A caller's controller is switched to mode 2 in place. Otherwise a deep-link controller
        // (mode 2) is built when an ad model has no URL, in which case the URI becomes its URL, or
        // when the URL has the checked prefix; any other case gets the default mode 0 controller.
        if (downloadController != null) {
            downloadController.setDownloadMode(2);
        } else {
            if (downloadModel instanceof AdDownloadModel && TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
                ((AdDownloadModel) downloadModel).setDownloadUrl(uri.toString());
                downloadController = createController(true);
            } else if (downloadModel.getDownloadUrl().startsWith(decrypt_string.decrypt(new int[]{28984, 85, 89, 74, 83, 93, 76}))) {
                downloadController = createController(true);
            } else {
                downloadController = createDefaultController();
            }
        }
        // The event config falls back to a fresh default here, and the click event carries the
        // model's id with all three parts.
        DownloadClickEvent downloadClickEvent = new DownloadClickEvent(downloadModel.getId(), downloadModel, ToolUtils.firstNonNull(downloadEventConfig, createDefaultEventConfig()), downloadController);
        // Storing these makes hasDownload true for this id afterwards and lets startDownload reuse
        // these configs.
        AdInfoManager.getInstance().putModel(downloadClickEvent.model);
        AdInfoManager.getInstance().putEventConfig(downloadClickEvent.id, downloadClickEvent.eventConfig);
        AdInfoManager.getInstance().putController(downloadClickEvent.id, downloadClickEvent.controller);

        // Ad click handling runs only for models ToolUtils accepts and when the settings flag
        // equals 1. If it reports the click handled, no deep-link event is sent.
        if (ToolUtils.isValidAdModel(downloadModel) && DownloadSettings.getDefault().optInt(decrypt_string.decrypt(new int[]{49199, 78, 95, 95, 112, 67, 70, 65, 68, 112, 64, 95, 91})) == 1) {
            if (AdClickHandler.handleAdClick(downloadClickEvent))
                return true;
        }
        // The same JSON object feeds both reports below. On result type 6 the code is added to it,
        // so that event also carries the URI and the flag set here.
        JSONObject jsonObject = new JSONObject();
        String url = uri.toString();
        ToolUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{13970, 255, 243, 224, 249, 247, 230, 205, 231, 224, 254}), url);
        ToolUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{45971, 247, 252, 228, 253, 255, 252, 242, 247, 204, 224, 240, 246, 253,
                246}), 1);
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{44060, 113, 125, 110, 119, 121, 104, 67, 127, 112, 117, 127, 119, 67,
                115, 108, 121, 114}), jsonObject, downloadClickEvent);
        // openAdUrl's result type picks the outcome, and its label is joined with a fixed suffix
        // to name the market type.
        DownloadResult downloadResult = DeepLinkOpener.openAdUrl(context, downloadClickEvent, pkgName);
        String marketType = ToolUtils.joinStrings(new String[]{downloadResult.getLabel(), decrypt_string.decrypt(new int[]{51968, 111, 112, 101, 110, 95, 109, 97, 114, 107, 101, 116})});
        // Type 5 continues with openAppOrDownload and reports success.
        if (downloadResult.getType() == 5) {
            AdClickHandler.openAppOrDownload(marketType, jsonObject, downloadClickEvent, true);
            return true;
        } else if (downloadResult.getType() == 6) {
            Integer resultCode = downloadResult.getCode();
            ToolUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{57288, 173, 186, 186, 167, 186, 151, 171, 167, 172, 173}), resultCode);
            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{28298, 231, 235, 248, 225, 239, 254, 213, 229, 250, 239, 228, 213,
                    236, 235, 227, 230, 239, 238}), jsonObject, downloadClickEvent);
            if (DownloadUtils.isAdWithListener(downloadModel, downloadListener))
                downloadListener.handleMarketFailedComplianceDialog();

            return false;
        } else {
            // Every other result type is reported as handled.
            return true;
        }

    }

    /**
     * Non-deep-link controller with download mode 0.
     */
    public static DownloadController createDefaultController() {
        return createController(false);
    }

    /**
     * Both variants share link mode 0, the back dialog enabled, multiple download disabled and no
     * new web view; only the download mode differs, 2 when isDeepLink is true and 0 otherwise.
     */
    public static DownloadController createController(boolean isDeepLink) {
        AdDownloadController.Builder builder = new AdDownloadController.Builder()
                .setLinkMode(0)
                .setIsEnableBackDialog(true)
                .setIsEnableMultipleDownload(false)
                .setShouldUseNewWebView(false);
        if (isDeepLink) {
            builder.setDownloadMode(2);
        } else {
            builder.setDownloadMode(0);
        }
        return builder.build();
    }

    /**
     * Builds a new config on each call, so the setDownloadScene calls elsewhere never alter a
     * shared default.
     */
    public static DownloadEventConfig createDefaultEventConfig() {
        AdDownloadEventConfig.Builder builder = new AdDownloadEventConfig.Builder();
        // One tag string serves as both the click button tag and the click item tag.
        String tag = decrypt_string.decrypt(new int[]{18106, 214, 219, 212, 222, 211, 212, 221, 229, 210, 143, 229, 222,
                213, 205, 212, 214, 213, 219, 222, 229, 219, 222, 229, 216, 207, 206, 206, 213, 212});
        // Besides the labels, fixes scene 1, disables click and V3 events, and enables the
        // no-charge click event.
        return builder.setClickButtonTag(tag)
                .setClickItemTag(tag)
                .setClickStartLabel(decrypt_string.decrypt(new int[]{13550, 141, 130, 135, 141, 133, 177, 157, 154, 143,
                        156, 154, 177, 138, 139, 154, 143, 135, 130}))
                .setClickPauseLabel(decrypt_string.decrypt(new int[]{56794, 185, 182, 179, 185, 177, 133, 170, 187, 175,
                        169, 191, 133, 190, 191, 174, 187, 179, 182}))
                .setClickContinueLabel(decrypt_string.decrypt(new int[]{22480, 179, 188, 185, 179, 187, 143, 179, 191,
                        190, 164, 185, 190, 165, 181, 143, 180, 181, 164, 177, 185, 188}))
                .setClickInstallLabel(decrypt_string.decrypt(new int[]{46148, 39, 40, 45, 39, 47, 27, 45, 42, 55, 48,
                        37, 40, 40, 27, 32, 33, 48, 37, 45, 40}))
                .setClickOpenLabel(decrypt_string.decrypt(new int[]{3397, 38, 41, 44, 38, 46, 26, 42, 53, 32, 43, 26,
                        33, 32, 49, 36, 44, 41}))
                .setStorageDenyLabel(decrypt_string.decrypt(new int[]{63155, 192, 199, 220, 193, 210, 212, 214, 236,
                        215, 214, 221, 202, 236, 215, 214, 199, 210, 218, 223}))
                .setDownloadScene(1)
                .setIsEnableClickEvent(false)
                .setIsEnableNoChargeClickEvent(true)
                .setIsEnableV3Event(false)
                .build();
    }


}
