/*
 * Runs one download from the click to its status updates, using the click event that
 * bindDownloadId stores in params. Nearly every method reads params without a null check, so
 * bindDownloadId or a direct assignment must come first. handleDownloadStart decides whether a
 * click is consumed by an installed app, the open status, the helper or a quick app. Otherwise
 * downloadWithStorageCheck clears storage access and startAppDownload builds an AppDownloadConfig
 * and starts the task. DownloadStatusListener posts each downloader callback as a Message with
 * what 3 and the status in arg1, and handleDownloadMessage turns these into listener callbacks and
 * events. The pendingCallback and reported fields hold one-shot state across these calls.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadPermissionListener;
import com.ss.android.download.api.download.DownloadInfoListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.cleanup.DownloadMonitorTask;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.click.AdClickHandler;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.event.DownloadRecordStore;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.socialbase.downloader.schedule.MessageHandler;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.EventExtraBuilder;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.downloadlib.utils.PermissionUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadConfig;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.install.AppDownloadEnvironment;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.LoggingDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadTaskController 类用于处理下载任务。
 * 该类实现了 MessageCallback 接口，以处理下载相关的消息回调。
 * 主要功能包括管理下载信息的回调，处理下载状态的变化，以及绑定下载 ID。
 */
public class DownloadTaskController implements MessageHandler.MessageCallback {

    /**
     * 当前的下载信息回调接口实例。
     * 用于处理下载信息的回调。
     */
    private InfoCallback pendingCallback;

    /**
     * 当前下载的 ID。
     * 标识当前正在进行的下载任务。
     */
    private long downloadId;

    /**
     * Holds the click event that bindDownloadId loads. Its model, controller and eventConfig are
     * read by almost every method below, and it stays null until bound or assigned.
     */
    public DownloadClickEvent params;

    /**
     * Guards reportDownloadOnce so its tag event is sent at most once until resetReported clears
     * it.
     */
    private boolean reported = false; // 标志位，表示是否已上报

    /**
     * Consulted only by handleDownloadStart, for the button-click check, the compliance result,
     * the quick-app attempt and the ready notification.
     */
    private AdDownloadTask helper;

    /**
     * Only stores the helper; params and downloadId stay unset until bindDownloadId runs.
     */
    public DownloadTaskController(AdDownloadTask helper) {
        this.helper = helper;
    }

    /**
     * 绑定下载 ID，并处理下载事件。
     *
     * @param downloadId 要绑定的下载 ID
     */
    public void bindDownloadId(long downloadId) {
        // This id is the one every later sendActionEvent and sendClickEvent call in this class
        // passes, including the one made from the callback that ensurePendingCallback creates.
        this.downloadId = downloadId;
        // The returned event is dereferenced at once, so the manager must return an object for
        // this id. An invalid event is logged but still kept in params.
        params = AdInfoManager.getInstance().getClickEvent(downloadId);

        // Logging is the only reaction to an invalid event; the method neither throws nor returns
        // early, so later calls still use this params.
        if (params.isInvalid()) {
            ExceptionReporter.getInstance().logInfo(
                    decrypt_string.decrypt(new int[]{44425, 250, 236, 253, 200, 237, 192, 237, 169, 196, 230, 237, 236, 229, 203, 230, 241, 169, 231, 230, 253, 223, 232, 229, 224, 237}));
        }
    }

    /**
     * Clears the one-shot report flag, so the next reportDownloadOnce sends its event again. Any
     * waiting callback then gets this info.
     */
    public void resetReported(DownloadInfo downloadInfo) {
        this.reported = false;
        flushPendingCallback(downloadInfo);
    }

    /**
     * 设置下载信息并通知回调。
     *
     * @param downloadInfo 要设置的下载信息
     */
    public void flushPendingCallback(final DownloadInfo downloadInfo) {
        // The callback fires at most once: it is nulled right after onResult, and with no callback
        // nothing happens. If onResult throws, the field is not cleared.
        if (pendingCallback != null) {
            pendingCallback.onResult(downloadInfo);
            pendingCallback = null; // 清空回调
        }
    }


    /**
     * 处理下载开始的逻辑。
     *
     * @param context     上下文信息
     * @param downloadMode 下载模式
     * @param isPending   是否为挂起状态
     * @return 如果下载被处理则返回 true，否则返回 false
     */
    boolean handleDownloadStart(final Context context, int downloadMode, boolean isPending) {
        /* 检查模型是否已安装 */
        if (ToolUtils.isModelInstalled(params.model)) {
            // When the model counts as installed, any notification for this ad's source id is
            // cancelled before the click goes to AdClickHandler.handleAdClick. Its result becomes
            // the return value, and none of the download-mode checks below run.
            AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfo(params.id);
            if (adDownloadInfo != null) {
                DownloadNotifier.getInstance().cancel(adDownloadInfo.getSourceId());
            }

            return AdClickHandler.handleAdClick(params);
        }

        /* 检查是否允许下载模式，并处理下载逻辑 */
        if (isDownloadModeAllowed(downloadMode) && !TextUtils.isEmpty(params.model.getPackageName()) &&
                DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{51847, 227, 238, 244, 230, 229, 235, 226, 216, 234, 230, 245, 236, 226, 243})) != 1) {

            // Handle open status
            if (AdClickHandler.handleOpenStatus(params, downloadMode)) {
                // The open-status handler gets the first chance. When it reports the click
                // handled, the helper is not consulted.
                return true;
            }

            // Handle button click
            if (helper.shouldHandleButtonClick() && helper.handleComplianceResult(true)) {
                // Because of short-circuit evaluation, handleComplianceResult(true) is called only
                // when shouldHandleButtonClick returns true. Both must be true to consume the
                // click.
                return true;
            }
        } else {
            // This branch runs when the mode is not allowed, the package name is empty, or the
            // config flag equals 1. Only a pending call whose controller mode is 4 does anything
            // here. For example, if tryOpenQuickApp returns false, onDownloadReady(true) runs and
            // the result is true; if it returns true, the result is false.
            if (isPending && params.controller.getDownloadMode() == 4) {
                if (!helper.tryOpenQuickApp()) {
                    helper.onDownloadReady(true);
                    return true;
                }
                return false;
            }
        }

        // Reached when no branch above consumed the click, including the allowed-mode path when
        // neither handler acted.
        return false;
    }

    /**
     * 检查是否允许下载模式。
     *
     * @param downloadMode 下载模式
     * @return 如果允许则返回 true，否则返回 false
     */
    public boolean isDownloadModeAllowed(int downloadMode) {
        // Needs controller mode 2 in every case. Requested mode 2 passes directly. Requested mode
        // 1 passes only if the config flag is exactly 1, and a missing key yields the default 0,
        // so it fails. For example, controller 2 with request 1 and no key gives false, and
        // controller 1 with any request gives false.
        return (params.controller.getDownloadMode() == 2 && downloadMode == 2) ||
                (params.controller.getDownloadMode() == 2 && downloadMode == 1 &&
                        DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{27899, 159, 146, 136, 154, 153, 151, 158, 164, 151, 139, 164, 146, 157, 164, 150, 154, 137, 144, 158, 143}), 0) == 1);
    }

    /**
     * 检查是否允许使用应用程序下载器。
     *
     * @param downloadMode 下载模式
     * @param model        下载模型
     * @return 如果允许则返回 true，否则返回 false
     */
    public boolean isAppDownloaderAllowed(int downloadMode, DownloadModel model) {
        // The environment switch is checked first. An installed model always yields false even
        // when the mode is allowed.
        return AppDownloadEnvironment.isEnabled() && isDownloadModeAllowed(downloadMode) &&
                !ToolUtils.isModelInstalled(model);
    }

    /**
     * 检查下载是否为挂起模式。
     *
     * @param isPending 是否为挂起状态
     * @return 如果为挂起模式则返回 true，否则返回 false
     */
    boolean isPendingMode(boolean isPending) {
        // Despite the name, this is true only when the caller passes isPending as false and the
        // controller's download mode is 1; every other combination returns false.
        return !isPending && params.controller.getDownloadMode() == 1;
    }

    /**
     * 检查是否可以启动下载。
     *
     * @return 如果包名和 URL 有效且可添加到下载管理则返回 true，否则返回 false
     */
    private boolean canStartDownload() {
        // Its result is passed to DownloadUtils.startDownload when startAppDownload launches the
        // task.
        return hasValidPackageAndUrl() && isAddToDownloadManage();
    }

    /**
     * 检查是否具有有效的包和下载URL。
     *
     * @return 如果包和URL都有效则返回 true，否则返回 false
     */
    private boolean hasValidPackageAndUrl() {
        // A null model yields false instead of throwing. The package name and the download URL
        // must both be non-empty.
        return params.model != null && !TextUtils.isEmpty(params.model.getPackageName()) && !TextUtils.isEmpty(params.model.getDownloadUrl());
    }

    /**
     * 检查是否可以添加到下载管理。
     *
     * @return 如果可以则返回 true，否则返回 false
     */
    private boolean isAddToDownloadManage() {
        // Delegates to the controller; no model check is made here.
        return params.controller.isAddToDownloadManage();
    }

    /**
     * 使用存储权限检查进行下载操作。
     *
     * @param listener 下载权限监听器
     */
    void downloadWithStorageCheck(DownloadPermissionListener listener) {
        // 检查文件路径
        if (!TextUtils.isEmpty(params.model.getFilePath())) {
            // A path under the system data directory is granted at once, with no runtime
            // permission check. The same holds for a path under the parent of the external cache
            // directory.
            String filePath = params.model.getFilePath();
            // 检查是否在数据目录
            if (filePath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                listener.onGranted();
                return;
            }

            // getExternalCacheDir can return null when shared storage is unavailable. The
            // resulting exception is swallowed, so the code falls through to the permission
            // request.
            try {
                // 检查是否在外部缓存目录
                if (filePath.startsWith(DownloadConfigHolder.getContext().getExternalCacheDir().getParent())) {
                    listener.onGranted();
                    return;
                }
            } catch (Exception ignored) {
            }
        }

        // 执行权限检查
        downloadWithPermissionCheck(new DownloadPermissionListener() {
            // Grants are forwarded unchanged to the caller's listener.
            @Override
            public void onGranted() {
                listener.onGranted();
            }

            // On denial the user is shown a toast through the download config first. An action
            // event of type 1 is sent for the bound downloadId, and only then is the caller's
            // listener told which permission was refused.
            @Override
            public void onDenied(String permissionName) {
                // 提示用户并上报事件
                DownloadConfigHolder.getDownloadConfig().showToast(1, DownloadConfigHolder.getContext(), params.model, decrypt_string.decrypt(new int[]{15860, 89436, 90118, 83061, 87702, 94859, 84188, 91820, 93532, 88759, 109476, 115448, 112131, 89724, 88759, 92666, 93305, 95231, 111241}), null, 1);
                DownloadEventSender.getInstance().sendActionEventById(downloadId, 1);
                listener.onDenied(permissionName);
            }
        });
    }


    /**
     * 执行带权限检查的下载任务。
     *
     * @param listener 下载权限监听器
     */
    private void downloadWithPermissionCheck(final DownloadPermissionListener listener) {
        // Holding this first permission skips every other check, on any target level. A null
        // listener is tolerated here and in each branch below.
        if (PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{35216, 241, 254, 244, 226, 255, 249, 244, 190, 224, 245, 226, 253, 249, 227, 227, 249, 255, 254, 190, 199, 194, 217, 196, 213, 207, 213, 200, 196, 213, 194, 222, 209, 220, 207, 195, 196, 223, 194, 209, 215, 213}))) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }

        // The target check selects which permissions count as granted and which one is requested
        // if none is held.
        boolean isTargetAtLeast13 = ToolUtils.isAndroid13Target();
        // This default request is kept only on the isAndroid13Target path. Older targets replace
        // it below.
        String permissionToRequest = decrypt_string.decrypt(new int[]{62494, 127, 112, 122, 108, 113, 119, 122, 48, 110, 123, 108, 115, 119, 109, 109, 119, 113, 112, 48, 76, 91, 95, 90, 65, 83, 91, 90, 87, 95, 65, 87, 83, 95, 89, 91, 77});

        if (isTargetAtLeast13) {
            // On these targets, holding either of two other permissions is enough to grant without
            // prompting.
            if (PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{61144, 185, 182, 188, 170, 183, 177, 188, 246, 168, 189, 170, 181, 177, 171, 171, 177, 183, 182, 246, 138, 157, 153, 156, 135, 149, 157, 156, 145, 153, 135, 153, 141, 156, 145, 151})) ||
                    PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{16664, 121, 118, 124, 106, 119, 113, 124, 54, 104, 125, 106, 117, 113, 107, 107, 113, 119, 118, 54, 74, 93, 89, 92, 71, 85, 93, 92, 81, 89, 71, 78, 81, 92, 93, 87}))) {
                if (listener != null) {
                    listener.onGranted();
                }
                return;
            }
        } else {
            // Older targets request this permission instead of the default chosen above.
            permissionToRequest = decrypt_string.decrypt(new int[]{57766, 199, 200, 194, 212, 201, 207, 194, 136, 214, 195, 212, 203, 207, 213, 213, 207, 201, 200, 136, 244, 227, 231, 226, 249, 227, 254, 242, 227, 244, 232, 231, 234, 249, 245, 242, 233, 244, 231, 225, 227});
        }

        // 请求权限
        PermissionUtils.requestPermissions(new String[]{permissionToRequest}, new PermissionUtils.PermissionCallback() {
            // The request result is forwarded to the listener passed into
            // downloadWithPermissionCheck; a null listener is skipped.
            @Override
            public void onGranted() {
                if (listener != null) {
                    listener.onGranted();
                }
            }

            @Override
            public void onDenied(String deniedPermission) {
                // The denied permission's name is passed through so downloadWithStorageCheck can
                // forward it to its own caller.
                if (listener != null) {
                    listener.onDenied(deniedPermission);
                }
            }
        });
    }


    /**
     * 处理下载消息。
     *
     * @param msg       消息对象
     * @param shortInfo 下载短信息
     * @param listeners 状态变化监听器
     */
    void handleDownloadMessage(Message msg, DownloadShortInfo shortInfo, Map<Integer, Object> listeners) {
        // Only what-3 messages are handled; sendStatusMessage builds exactly these, with the
        // status code in arg1.
        if (msg == null || msg.what != 3) return; // 检查消息类型

        // obj is assumed to be a DownloadInfo, as sendStatusMessage sets it, and it is used below
        // without a null check.
        DownloadInfo info = (DownloadInfo) msg.obj;
        // 根据消息类型处理下载信息
        switch (msg.arg1) {
            // Prepare (1) and code 6 need no special step and go straight to the common update
            // below.
            case 1:
                break;
            case 6:
                break;
            // Only the first start message per flagged info notifies the task manager. The flag is
            // cleared right away so later starts skip this, and startAppDownload sets the flag for
            // model type 3.
            case 2:
                if (info.getIsFirstDownload()) {
                    DownloadTaskManager.getInstance().notifyDownloadStart(params.model, params.controller, params.eventConfig);
                    info.setFirstDownload(false);
                }
                // The info event is sent on every start message, not only the first one.
                DownloadEventSender.getInstance().sendDownloadInfoEvent(info);
                break;
            default:
                break;
        }

        // shortInfo is refreshed from the new info before its current bytes are scaled, so
        // listeners see the scaled value.
        shortInfo.updateFromNewDownloadInfo(info);
        DownloadProgressUtils.scaleCurrentBytes(shortInfo);

        // The raw downloader status is mapped to a coarse state used by the listener switch below,
        // while the raw status picks the exact callback.
        int downloadState = DownloadInstaller.mapStatusToState(info.getStatus()); // 获取下载状态
        long totalBytes = info.getTotalBytes();

        // The multiplication uses long values. For example, 512 of 2048 bytes gives 51200 / 2048 =
        // 25. An unknown total of 0 yields 0 and avoids division by zero.
        int percentage = totalBytes > 0 ? (int) ((info.getCurBytes() * 100) / totalBytes) : 0; // 计算下载进度百分比

        // 处理下载信息回调
        if (totalBytes > 0 || DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{7071, 249, 246, 231, 192, 252, 243, 246, 252, 244, 192, 236, 235, 254, 237, 235}))) {
            // The pending callback fires only when the total size is known or a downloader setting
            // allows it. Like flushPendingCallback, it is then cleared so it runs once.
            if (pendingCallback != null) {
                pendingCallback.onResult(info);
                pendingCallback = null;
            }
        }

        // 获取状态监听器
        List<DownloadStatusChangeListener> statusListeners = getStatusListeners(listeners);

        // 通知所有监听器
        for (DownloadStatusChangeListener listener : statusListeners) {
            // Each status listener from the map is visited in turn, with soft and weak references
            // already unwrapped.
            switch (downloadState) {
                case 1:
                    // Mapped state 1 with raw status 11 goes to the info listeners instead of
                    // onDownloadActive. This inner loop sits inside the outer one, so each info
                    // listener is called once per status listener.
                    if (info.getStatus() != 11) {
                        listener.onDownloadActive(shortInfo, DownloadProgressUtils.scaleProgress(info.getId(), percentage));
                    } else {
                        for (DownloadInfoListener infoListener : getAdDownloadListeners(listeners)) {
                            infoListener.onDownloadInfoChanged(info);
                        }
                    }
                    break;
                case 2:
                    // The paused callback gets the same scaled percentage that the active callback
                    // uses.
                    listener.onDownloadPaused(shortInfo, DownloadProgressUtils.scaleProgress(info.getId(), percentage));
                    break;
                case 3:
                    // State 3 is split by raw status: -4 becomes idle, -1 failed, and -3 installed
                    // or finished depending on whether the model is installed now. Any other raw
                    // status here produces no callback.
                    if (info.getStatus() == -4) {
                        listener.onIdle();
                    } else if (info.getStatus() == -1) {
                        listener.onDownloadFailed(shortInfo);
                    } else if (info.getStatus() == -3) {
                        if (ToolUtils.isModelInstalled(params.model)) {
                            listener.onInstalled(shortInfo);
                        } else {
                            listener.onDownloadFinished(shortInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上报一次下载状态。
     *
     * @param downloadInfo 下载信息
     */
    void reportDownloadOnce(DownloadInfo downloadInfo) {
        // Only ad-download models report, and only while the flag is still clear.
        if (DownloadUtils.isAdDownloadModel(params.model) && !reported) {
            // The value is 1 when the info's target file exists, and 2 when info is null or the
            // file is missing.
            int statusValue = downloadInfo != null && ToolUtils.isExistingFile(downloadInfo.getTargetFilePath()) ? 1 : 2;
            DownloadEventSender.getInstance().sendTagEvent(decrypt_string.decrypt(new int[]{19617, 199, 200, 205, 196, 254, 210, 213, 192, 213, 212, 210}), statusValue, params);
            // Set only after the event is sent, so a failed send check leaves the flag clear for
            // another try.
            reported = true; // 标记为已上报
        }
    }

    /**
     * 确保待处理的回调存在。
     * 如果回调不存在，则创建一个在收到下载信息时发送下载事件的回调。
     */
    void ensurePendingCallback() {
        // An existing callback is kept, so repeated calls do not replace one that is already
        // waiting.
        if (pendingCallback == null) {
            pendingCallback = new InfoCallback() {
                @Override
                public void onResult(DownloadInfo info) {
                    // downloadId is read from the field when onResult runs, not when the callback
                    // is created, so a later bindDownloadId changes which id is reported.
                    DownloadEventSender.getInstance().sendActionEvent(downloadId, 2, info);
                }
            };
        }
    }

    /**
     * 判断下载是否与链接相关。
     *
     * @param downloadInfo 下载信息
     * @return 如果下载与链接相关则返回 true，否则返回 false
     */
    boolean isLinkedDownload(DownloadInfo downloadInfo) {
        // True in two cases. The first is an installed model whose controller link mode passes
        // DownloadUtils.isPendingStatus. The second is a model not installed whose info has status
        // -3 and whose file exists at the save path.
        return isLinkModeDownload() || isNonLinkedPending(downloadInfo); // 检查链接模式或非链接挂起状态
    }

    /**
     * 检查是否为非链接挂起状态。
     *
     * @param downloadInfo 下载信息
     * @return 如果不是已安装模型且下载文件存在，则返回 true
     */
    private boolean isNonLinkedPending(DownloadInfo downloadInfo) {
        // 检查是否为已安装模型
        return !ToolUtils.isModelInstalled(params.model) && isDownloadedFileExists(downloadInfo);
    }

    /**
     * 检查当前下载是否为链接模式。
     *
     * @return 如果为已安装模型并且链接模式满足条件则返回 true
     */
    private boolean isLinkModeDownload() {
        // 检查是否为已安装模型
        return ToolUtils.isModelInstalled(params.model) && DownloadUtils.isPendingStatus(params.controller.getLinkMode());
    }

    /**
     * 检查下载的文件是否存在。
     *
     * @param downloadInfo 下载信息
     * @return 如果文件状态成功并且存在，则返回 true
     */
    private boolean isDownloadedFileExists(DownloadInfo downloadInfo) {
        // 检查下载状态是否为成功并且文件存在
        return downloadInfo != null && downloadInfo.getStatus() == -3 &&
                IoUtils.fileExists(downloadInfo.getSavePath(), downloadInfo.getName());
    }

    /**
     * 启动应用下载的方法。
     *
     * @param context 上下文
     * @param listener 下载监听器，用于处理下载状态变化
     * @return 返回下载 ID，如果上下文为空则返回 0
     */
    int startAppDownload(Context context, final IDownloadListener listener) {
        // A null context returns 0 before any header, setting or event work, and nothing is
        // started.
        if (context == null) return 0; // 如果上下文为空，返回 0

        // The model's headers may be null; they are then skipped below.
        Map<String, String> extraHeaders = params.model.getHeaders();
        List<HttpHeader> headerList = new ArrayList<>();

        // 检查是否需要解析 logExtra
        if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{47903, 122, 113, 126, 125, 115, 122, 64, 108, 122, 113, 123, 64, 124, 115, 118, 124, 116, 64, 118, 123, 64, 118, 113, 64, 126, 111, 116}), 1) == 1 && !TextUtils.isEmpty(params.model.getLogExtra())) {
            // The log-extra header goes first in the list. A missing config key defaults to 1, so
            // this is on unless the key is set to something else.
            HttpHeader logHeader = parseLogExtra(params.model.getLogExtra()); // 解析 logExtra 并添加到 headers
            if (logHeader != null) {
                headerList.add(logHeader);
            }
        }

        // 添加外部提供的 headers
        if (extraHeaders != null) {
            // Model headers are added after the log-extra header, and null map entries are
            // skipped.
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                if (entry != null) {
                    headerList.add(new HttpHeader(entry.getKey(), entry.getValue()));
                }
            }
        }

        // extra 信息
        String extraInfo = EventExtraBuilder.buildExtraJson(String.valueOf(params.model.getId()), params.model.getNotificationJumpUrl(), params.model.isShowToast(), String.valueOf(params.model.getModelType()));
        // 获取下载设置
        DownloadSettings downloadSettings = DownloadSettingUtils.getModelDownloaderSettings(params.model);

        // 获取 model 设置
        JSONObject settings = DownloadSettingUtils.getModelSettings(params.model);
        // 未启用 AH 时，复制设置并写入空数组
        if (!params.controller.enableAH()) {
            // When AH is disabled, the builder gets the object that ToolUtils.copyJson returns,
            // with an empty JSON array written under a fixed key.
            settings = ToolUtils.copyJson(settings);
            JSONArray array = new JSONArray();
            ToolUtils.putJsonSafely(settings, decrypt_string.decrypt(new int[]{44783, 142, 135, 176, 159, 131, 142, 129, 156}), array);
        }
        // The model's own group is used unless it is an ad or a special model, which are both
        // forced to group 4.
        int executorGroup = params.model.getExecutorGroup();
        // 广告下载使用执行组 4
        if (params.model.isAd() || DownloadUtils.isSpecialModel(params.model)) {
            executorGroup = 4;
        }
        // 获取下载路径
        String savePath = resolveSavePath(downloadSettings);
        // 获取下载id
        int downloadId = DownloadFacade.getDownloadId(params.model.getDownloadUrl(), savePath);
        // 获取下载信息
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
        // 模型类型为 3 时，设置首次下载标识
        if (downloadInfo != null && 3 == params.model.getModelType()) {
            // This lookup uses a local id derived from the URL and save path, separate from the
            // downloadId field. For model type 3 an existing record is flagged as a first
            // download, which handleDownloadMessage consumes on its start message.
            downloadInfo.setFirstDownload(true);
        }
        // 创建应用下载配置构建器
        // The config's setters are named after its own fields: each value goes to the setter whose
        // getter AppDownloader hands to the matching DownloadTask builder call, as
        // DownloadInstaller.enqueueDownload does (the name is the task title, the "MIME type" the
        // file name, the "download URL" the save folder).
        AppDownloadConfig builder = new AppDownloadConfig(context, params.model.getDownloadUrl())
                .setBackupUrls(params.model.getBackupUrls()) // 设置备份 URL 列表
                .setSavePath(params.model.getName()) // 设置应用名称
                .setNotificationTitle(extraInfo) // 设置额外信息
                .setDownloadInfos(headerList) // 设置 headers
                .setShowNotification(params.model.isShowNotification()) // 设置是否显示通知
                .setAllowBackground(params.model.isNeedWifi()) // 设置是否需要 Wi-Fi
                .setMimeType(params.model.getFileName()) // 设置文件名
                .setDownloadUrl(savePath) // 设置保存路径
                .setExtraInfo(params.model.getAppIcon()) // 设置应用图标
                .setFileHash(params.model.getMd5()) // 设置 MD5 校验
                .setNotificationText(params.model.getSdkMonitorScene()) // 设置 SDK 监控场景
                .setTotalBytes(params.model.getExpectFileLength()) // 设置预期文件大小
                .setDownloadListener(listener) // 设置下载监听器
                .setAllowRedirect(params.model.isNeedIndependentProcess() || downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{725, 187, 176, 176, 177, 138, 188, 187, 177, 176, 165, 176, 187, 177, 176, 187, 161, 138, 165, 167, 186, 182, 176, 166, 166}), 0) == 1) // 是否需要独立进程
                .setUriProvider(params.model.getFileUriProvider()) // 设置下载文件 URI 提供程序
                .setNotifyOnComplete(params.model.isAutoInstallWithoutNotification()) // 设置自动安装无通知
                .setAppName(params.model.getPackageName()) // 设置包名
                .setBufferSize(1000)
                .setThreadCount(100)
                .setExtraJson(settings) // 设置其他设置
                .setInstallAfterDownload(true)
                .setSilentMode(true)
                .setPriority(downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{53830, 52, 35, 50, 52, 63, 25, 37, 41, 51, 40, 50}), 5))
                .setNotificationId(downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{4475, 25, 26, 24, 16, 14, 11, 36, 14, 9, 23, 36, 9, 30, 15, 9, 2, 36, 24, 20, 14, 21, 15}), 0))
                .setSilentMode(true)
                .setWifiOnly(downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{35439, 1, 10, 10, 11, 48, 7, 10, 14, 11, 48, 12, 0, 1, 1, 10, 12, 27, 6, 0, 1}), 0) == 1)
                .setCancelable(downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{22531, 109, 102, 102, 103, 92, 107, 119, 119, 115, 112, 92, 119, 108, 92, 107, 119, 119, 115, 92, 113, 102, 119, 113, 122}), 0) == 1)
                .setOnlyWifi(downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{50836, 250, 241, 241, 240, 203, 247, 252, 225, 250, 255, 203, 240, 251, 227, 250, 243, 230, 245, 240, 241, 203, 230, 241, 224, 230, 237}), 1) == 1)
                .setResumeEnabled(downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{39096, 214, 221, 221, 220, 231, 202, 221, 204, 202, 193, 231, 220, 221, 212, 217, 193}), 0) == 1)
                .setFileName(downloadSettings.getString(decrypt_string.decrypt(new int[]{47539, 193, 214, 199, 193, 202, 236, 215, 214, 223, 210, 202, 236, 199, 218, 222, 214, 236, 210, 193, 193, 210, 202})))
                .setAutoOpen(downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{51155, 189, 182, 182, 183, 140, 161, 182, 166, 160, 182, 140, 161, 166, 189, 189, 178, 177, 191, 182}), 0) == 1)
                .setRetryTimes(executorGroup) // 设置执行组
                .setCheckDiskSpace(params.model.isAutoInstall()) // 设置是否启用自动安装
                .setSkipExistCheck(params.model.distinctDir()); // 设置是否使用独立目录
        // The model's MIME type is used when present; otherwise a fixed fallback string is set.
        if (!TextUtils.isEmpty(params.model.getMimeType())) {
            builder.setReferer(params.model.getMimeType()); // 设置文件mimetype
        } else {
            builder.setReferer(decrypt_string.decrypt(new int[]{45406, 63, 46, 46, 50, 55, 61, 63, 42, 55, 49, 48, 113, 40, 48, 58, 112, 63, 48, 58, 44, 49, 55, 58, 112, 46, 63, 61, 53, 63, 57, 59, 115, 63, 44, 61, 54, 55, 40, 59}));
        }
        // When this setting is 1, notifications are turned off and notify-on-complete is forced
        // on. This overrides the values the builder chain set from the model.
        if (downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{4228, 234, 235, 240, 237, 226, 237, 231, 229, 240, 237, 235, 234, 219, 235, 244, 240, 219, 182}), 0) == 1) {
            builder.setShowNotification(false); // 不显示通知
            builder.setNotifyOnComplete(true); // 自动安装且不通知
        }

        // A monitor task is attached only when its setting is 1, and stays null otherwise.
        DownloadMonitorTask downloadPackageTask = null;
        if (downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{9627, 248, 247, 254, 250, 233, 196, 232, 235, 250, 248, 254, 196, 238, 232, 254, 196, 255, 242, 232, 240, 196, 243, 250, 245, 255, 247, 254, 233}), 0) == 1) {
            downloadPackageTask = new DownloadMonitorTask();
            builder.setDownloadCallback(downloadPackageTask); // 设置下载监控任务
        }

        if (params.model instanceof AdDownloadModel && !TextUtils.isEmpty(((AdDownloadModel) params.model).getTaskKey())) {
            // Only an AdDownloadModel with a non-empty task key sets this value on the builder.
            builder.setUserAgent(((AdDownloadModel) params.model).getTaskKey());
        }
        // 启动下载
        int startedId = DownloadUtils.startDownload(params, canStartDownload(), builder);
        if (downloadPackageTask != null) {
            // The monitor task learns its id only after the start, because the id exists only once
            // the download has been launched.
            downloadPackageTask.setDownloadId(startedId);
        }
        // The returned id comes from DownloadUtils.startDownload; only the null-context path
        // returns 0 on its own.
        return startedId; // 返回下载 ID
    }


    /**
     * The order is: the model's explicit file path first, then an existing task's save path, then
     * a path chosen by the path-type setting. Anything else falls through to the last return.
     */
    private String resolveSavePath(DownloadSettings dlSettings) {
        // An explicit file path on the model wins, with no permission or existence check.
        if (!TextUtils.isEmpty(params.model.getFilePath())) {
            return params.model.getFilePath();
        }
        // An existing download for the same URL may already have a save path that can be reused.
        DownloadInfo info = AppDownloader.getInstance().findDownloadInfo(DownloadConfigHolder.getContext(), params.model.getDownloadUrl());
        // 检查是否持有存储相关权限
        boolean canSave2aDir;
        // On older targets, a single permission decides this flag. On isAndroid13Target targets,
        // any one of three permissions sets it true.
        if (!ToolUtils.isAndroid13Target()) {
            canSave2aDir = PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{40150, 183, 184, 178, 164, 185, 191, 178, 248, 166, 179, 164, 187, 191, 165, 165, 191, 185, 184, 248, 129, 132, 159, 130, 147, 137, 147, 142, 130, 147, 132, 152, 151, 154, 137, 133, 130, 153, 132, 151, 145, 147}));
        } else if (!PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{4196, 5, 10, 0, 22, 11, 13, 0, 74, 20, 1, 22, 9, 13, 23, 23, 13, 11, 10, 74, 54, 33, 37, 32, 59, 41, 33, 32, 45, 37, 59, 45, 41, 37, 35, 33, 55}))
                && !PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{9841, 16, 31, 21, 3, 30, 24, 21, 95, 1, 20, 3, 28, 24, 2, 2, 24, 30, 31, 95, 35, 52, 48, 53, 46, 60, 52, 53, 56, 48, 46, 48, 36, 53, 56, 62}))
                && !PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{5943, 86, 89, 83, 69, 88, 94, 83, 25, 71, 82, 69, 90, 94, 68, 68, 94, 88, 89, 25, 101, 114, 118, 115, 104, 122, 114, 115, 126, 118, 104, 97, 126, 115, 114, 120}))) {
            canSave2aDir = false;
        } else {
            canSave2aDir = true;
        }
        // This may be null when external storage is unavailable or the directory could not be
        // created.
        String externalPath = getDownloadDir();
        // The existing path is reused when storage permission is held, when it lies in the data
        // directory, or when it lies under the app's external downloads folder. Otherwise that
        // task is cancelled so a new path can be chosen.
        if (info != null && !TextUtils.isEmpty(info.getSavePath())) {
            String savePath = info.getSavePath();
            if (canSave2aDir) {
                return savePath;
            }
            if (savePath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                return savePath;
            }
            try {
                if (!TextUtils.isEmpty(externalPath) && savePath.startsWith(externalPath)) {
                    return savePath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 已有任务的保存路径不可用，取消该任务以便重新选择保存路径
            Downloader.getInstance(DownloadFacade.getAppContext()).cancel(info.getId());
        }

        // Records whether storage permission was held: 1 for yes, 2 for no.
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{13715, 231, 231, 247, 252, 228, 253, 255, 252, 242, 247, 246, 225, 204, 240, 252, 247, 246}), canSave2aDir ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event carries the params and the permission value built just above.
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{54147, 239, 226, 225, 230, 239, 220, 230, 251, 247, 230, 241, 237, 226, 239, 220, 243, 230, 241, 238, 234, 240, 240, 234, 236, 237}), extra, params);
        String ua = null;
        try {
            // If this call throws, the value stays null.
            ua = DownloadInstaller.getUserAgent();
        } catch (Exception ignored) {
        }
        // A value of 0 skips every setting-based choice and goes straight to the final return.
        int downloadPathTypeSetting = DownloadSettingUtils.getIntOption(dlSettings);
        if (downloadPathTypeSetting != 0) {
            // With value 4, or value 2 without permission, the internal files directory is used.
            // Value 3, or value 1 without permission, uses the external folder if one exists. For
            // example, value 1 with permission takes neither branch and falls through.
            if (downloadPathTypeSetting != 4 && (canSave2aDir || downloadPathTypeSetting != 2)) {
                // 保存至外部存储
                if ((downloadPathTypeSetting == 3 || !canSave2aDir && downloadPathTypeSetting == 1) && !TextUtils.isEmpty(externalPath)) {
                    return externalPath;
                }
            } else {
                // 保存至内部存储
                File targetDir = DownloadConfigHolder.getContext().getFilesDir();
                // mkdirs may fail, so existence is checked again before the path is returned.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                if (targetDir.exists()) {
                    return targetDir.getAbsolutePath();
                }
            }
        }

        // Reached whenever no branch above returned a path. It returns whatever
        // DownloadInstaller.getUserAgent gave, or null if that call threw.
        return ua;
    }


    /**
     * Returns the app-specific external Downloads folder, creating it if needed. The result is
     * null when getExternalFilesDir returns null or the folder still does not exist.
     */
    public String getDownloadDir() {
        String externalPath = null;
        Context cx = DownloadConfigHolder.getContext();
        File targetDir = cx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (targetDir != null) {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            if (targetDir.exists()) {
                externalPath = targetDir.getAbsolutePath();
            }
        }
        return externalPath;
    }

    /**
     * 处理下载状态变化的方法。
     *
     * @param info           下载信息
     * @param isFromPending  是否来自挂起状态
     */
    void handleStatusChange(DownloadInfo info, boolean isFromPending) {
        // Records without a model, without info or with id 0 are ignored, and no event is sent.
        if (params.model == null || info == null || info.getId() == 0) return; // 检查下载信息有效性

        int status = info.getStatus();
        // 根据下载状态上报点击事件
        if (status != -1 && status != -4) {
            if (DownloadUtils.isAdDownloadModel(params.model)) {
                DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
            } else if (isFromPending && DownloadRecordStore.getInstance().isModeTwo() && (status == -2 || status == -3)) {
                DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
            }
        } else {
            // Failed (-1) and canceled (-4) statuses always send the click event, whatever the
            // model type.
            DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
        }

        // 根据下载状态处理不同的逻辑
        switch (status) {
            case -4:
            case -1:
                // A failed or canceled download keeps a pending callback, which sends action 2
                // once info arrives. The ad info is also stored under the downloader's id.
                ensurePendingCallback();
                // 保存广告下载信息
                AdInfoManager.getInstance().putInfo(new AdDownloadInfo(params.model, params.eventConfig, params.controller, info.getId()));
                break;
            case -3:
                // A finished download whose app is already installed only logs a warning. The
                // finish action event and the extra click event are skipped.
                if (ToolUtils.isModelInstalled(params.model)) {
                    ExceptionReporter.getInstance().logWarning(
                            decrypt_string.decrypt(new int[]{54733, 158, 152, 142, 142, 136, 158, 158, 136, 137, 237, 164, 190, 132, 163, 190, 185, 172, 161, 161, 168, 169, 140, 189, 189}));
                    break;
                }
                // 处理下载完成的逻辑
                DownloadEventSender.getInstance().sendActionEvent(downloadId, 5, info);

                // In record mode one, a pending call sends an extra click event only when no
                // record exists yet for this id and log extra.
                if (isFromPending && DownloadRecordStore.getInstance().isModeOne() && !DownloadRecordStore.getInstance().hasRecord(downloadId, params.model.getLogExtra())) {
                    DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
                }
                break;
            // A pause sends action event 4. The record-mode-one check below mirrors the finished
            // case.
            case -2:
                // 处理已暂停状态
                DownloadEventSender.getInstance().sendActionEvent(downloadId, 4, info);

                if (isFromPending && DownloadRecordStore.getInstance().isModeOne() && !DownloadRecordStore.getInstance().hasRecord(downloadId, params.model.getLogExtra())) {
                    DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
                }
                break;
            // All of these running statuses send the same action event, type 3.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                DownloadEventSender.getInstance().sendActionEvent(downloadId, 3, info);
                break;
            default:
                break;
        }
    }



    /**
     * 根据下载状态通知监听器。
     *
     * @param info        下载信息
     * @param shortInfo   下载短信息
     * @param listeners   状态变化监听器
     * @param fromPending 是否来自挂起状态
     */
    void notifyListeners(DownloadInfo info, DownloadShortInfo shortInfo, List<DownloadStatusChangeListener> listeners, boolean fromPending) {
        // An empty list returns before shortInfo is updated, so the caller's shortInfo is left
        // unchanged.
        if (listeners.isEmpty())
            return; // 检查监听器是否为空
        // Missing info or shortInfo makes every listener go idle instead of failing.
        if (info == null || shortInfo == null) {
            for (DownloadStatusChangeListener listener : listeners) {
                listener.onIdle();
            }
            return;
        }

        // The percentage defaults to 0. The same long arithmetic as in handleDownloadMessage
        // applies, and an exception leaves it at 0.
        int percentage = 0;
        try {
            // 计算下载进度百分比
            percentage = info.getTotalBytes() > 0 ? (int) ((info.getCurBytes() * 100) / info.getTotalBytes()) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A negative result, for example from a negative byte count, is clamped to 0.
        percentage = Math.max(percentage, 0);
        shortInfo.updateFromNewDownloadInfo(info);
        DownloadProgressUtils.scaleCurrentBytes(shortInfo);
        for (DownloadStatusChangeListener listener : listeners) {
            // 根据下载状态通知监听器
            switch (info.getStatus()) {
                // Canceled (-4) or 0 becomes installed when the app is installed. shortInfo.status
                // is set to -3 first, and that change stays visible to every later listener in
                // this loop.
                case -4:
                case 0:
                    if (ToolUtils.isModelInstalled(params.model)) {
                        shortInfo.status = -3;
                        listener.onInstalled(shortInfo);
                    } else {
                        listener.onIdle();
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    listener.onDownloadActive(shortInfo, DownloadProgressUtils.scaleProgress(info.getId(), percentage));
                    break;
                case -2:
                    listener.onDownloadPaused(shortInfo, DownloadProgressUtils.scaleProgress(info.getId(), percentage));
                    break;
                case -1:
                    listener.onDownloadFailed(shortInfo);
                    break;
                // Unlike handleDownloadMessage, installed versus finished here depends on the
                // fromPending flag, not on an install check.
                case -3:
                    if (fromPending) {
                        listener.onInstalled(shortInfo);
                    } else {
                        listener.onDownloadFinished(shortInfo);
                    }
                    break;
                // Status 11 goes to onDownloadInfoChanged when the listener implements
                // DownloadInfoListener; otherwise it is reported as active progress.
                case 11:
                    if (listener instanceof DownloadInfoListener) {
                        ((DownloadInfoListener) listener).onDownloadInfoChanged(info);
                    } else {
                        listener.onDownloadActive(shortInfo, DownloadProgressUtils.scaleProgress(info.getId(), percentage));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取状态监听器列表。
     *
     * @param listeners 监听器映射
     * @return 状态监听器列表
     */
    public static List<DownloadStatusChangeListener> getStatusListeners(Map<Integer, Object> listeners) {
        // Map values may be listeners or soft or weak references to them. Cleared references and
        // other types are skipped, and a null or empty map gives an empty list.
        List<DownloadStatusChangeListener> statusListeners = new ArrayList<>();
        if (listeners != null && !listeners.isEmpty()) {
            for (Object obj : listeners.values()) {
                if (obj instanceof DownloadStatusChangeListener) {
                    statusListeners.add((DownloadStatusChangeListener) obj);
                } else if (obj instanceof SoftReference && ((SoftReference<?>) obj).get() instanceof DownloadStatusChangeListener) {
                    statusListeners.add((DownloadStatusChangeListener) ((SoftReference<?>) obj).get());
                } else if (obj instanceof WeakReference && ((WeakReference<?>) obj).get() instanceof DownloadStatusChangeListener) {
                    statusListeners.add((DownloadStatusChangeListener) ((WeakReference<?>) obj).get());
                }
            }
        }
        return statusListeners;
    }

    /**
     * 获取广告下载监听器列表。
     *
     * @param listeners 监听器映射
     * @return 广告下载监听器列表
     */
    public static List<DownloadInfoListener> getAdDownloadListeners(Map<Integer, Object> listeners) {
        // Uses the same unwrapping rules as getStatusListeners, but for DownloadInfoListener
        // values.
        List<DownloadInfoListener> statusListeners = new ArrayList<>();
        if (listeners != null && !listeners.isEmpty()) {
            for (Object obj : listeners.values()) {
                if (obj instanceof DownloadInfoListener) {
                    statusListeners.add((DownloadInfoListener) obj);
                } else if (obj instanceof SoftReference && ((SoftReference<?>) obj).get() instanceof DownloadInfoListener) {
                    statusListeners.add((DownloadInfoListener) ((SoftReference<?>) obj).get());
                } else if (obj instanceof WeakReference && ((WeakReference<?>) obj).get() instanceof DownloadInfoListener) {
                    statusListeners.add((DownloadInfoListener) ((WeakReference<?>) obj).get());
                }
            }
        }
        return statusListeners;
    }

    /**
     * 解析日志额外信息并返回 Header。
     *
     * @param logExtra 日志额外信息字符串
     * @return 解析后的 Header 对象，若输入无效则返回 null
     */
    private HttpHeader parseLogExtra(String logExtra) {
        // The header name and the JSON key read from log extra are the same fixed string.
        String key = decrypt_string.decrypt(new int[]{35374, 77, 66, 71, 77, 69, 71, 74}); // 要读取的键
        try {
            if (!TextUtils.isEmpty(logExtra)) {
                JSONObject jsonObject = new JSONObject(logExtra); // 解析 JSON 对象
                // optString returns an empty string for a missing key, so a valid JSON object
                // without the key still yields a header with an empty value.
                String value = jsonObject.optString(key); // 获取键对应的值
                return new HttpHeader(key, value); // 返回新的 Header
            }
        } catch (JSONException e) {
            // Malformed JSON is reported to the error listener, and the method then falls through
            // to return null, so no header is added.
            DownloadConfigHolder.getErrorListener().onError(e, decrypt_string.decrypt(new int[]{14948, 20, 5, 22, 23, 1, 40, 11, 3, 33, 28, 16, 22, 5, 68, 33, 22, 22, 11, 22})); // 记录解析异常
        }
        return null; // 如果解析失败则返回 null
    }


    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * InfoCallback 接口用于处理下载信息的回调。
     */
    public interface InfoCallback {
        /**
         * 当下载信息可用时调用此方法。
         *
         * @param info 下载信息对象，包含下载的详细信息
         */
        void onResult(DownloadInfo info);
    }

    /**
     * DownloadStatusListener 类用于监听下载状态的变化。
     * 该类继承自 LoggingDownloadListener，并重写了相关方法以处理下载的不同状态。
     */
    static class DownloadStatusListener extends LoggingDownloadListener {
        /**
         * Receives every status message built by sendStatusMessage; it is set only by the
         * constructor.
         */
        private MessageHandler handler; // 回调处理器，用于发送状态消息

        /**
         * 构造函数，初始化回调处理器。
         *
         * @param handler 回调处理器
         */
        DownloadStatusListener(MessageHandler handler) {
            // The handler must not be null, since each callback posts to it.
            this.handler = handler;
        }

        /**
         * 当下载准备开始时调用此方法。
         *
         * @param info 下载信息对象
         */
        @Override
        public void onPrepare(DownloadInfo info) {
            // Maps downloader callbacks to codes: prepare 1, start 2, progress 4, pause -2,
            // success -3, failure -1, cancel -4, info change 11.
            sendStatusMessage(info, 1); // 发送准备状态消息
        }

        /**
         * 当下载开始时调用此方法。
         *
         * @param info 下载信息对象
         */
        @Override
        public void onStart(DownloadInfo info) {
            sendStatusMessage(info, 2); // 发送开始状态消息
        }

        /**
         * 当下载进度更新时调用此方法。
         *
         * @param info 下载信息对象
         */
        @Override
        public void onProgress(DownloadInfo info) {
            sendStatusMessage(info, 4); // 发送进度更新状态消息
        }

        /**
         * 当下载暂停时调用此方法。
         *
         * @param info 下载信息对象
         */
        @Override
        public void onPause(DownloadInfo info) {
            sendStatusMessage(info, -2); // 发送暂停状态消息
        }

        /**
         * 当下载成功完成时调用此方法。
         *
         * @param info 下载信息对象
         */
        @Override
        public void onSuccessed(DownloadInfo info) {
            sendStatusMessage(info, -3); // 发送完成状态消息
        }

        /**
         * 当下载失败时调用此方法。
         *
         * @param info 下载信息对象
         * @param e    基础异常对象，包含失败原因
         */
        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            // The exception is dropped; only status -1 reaches the handler.
            sendStatusMessage(info, -1); // 发送失败状态消息
        }

        /**
         * 当下载被取消时调用此方法。
         *
         * @param info 下载信息对象
         */
        @Override
        public void onCanceled(DownloadInfo info) {
            sendStatusMessage(info, -4); // 发送取消状态消息
        }

        @Override
        public void onDownloadInfoChanged(DownloadInfo info) {
            // Code 11 is the raw status that handleDownloadMessage sends to info listeners.
            sendStatusMessage(info, 11); // 发送下载信息变化消息
        }

        /**
         * 发送下载状态消息到回调处理器。
         *
         * @param info   下载信息对象
         * @param status 下载状态码
         */
        private void sendStatusMessage(DownloadInfo info, int status) {
            // Message.obtain reuses a pooled message instead of allocating a new one.
            Message msg = Message.obtain(); // 获取消息对象
            // This value must stay 3, because handleDownloadMessage ignores any other what.
            msg.what = 3; // 设置消息类型
            msg.obj = info; // 设置消息内容为下载信息
            // handleDownloadMessage switches on arg1, and only code 2 triggers its start handling.
            msg.arg1 = status; // 设置消息参数为下载状态
            handler.sendMessage(msg); // 发送消息到处理器
        }
    }
}
