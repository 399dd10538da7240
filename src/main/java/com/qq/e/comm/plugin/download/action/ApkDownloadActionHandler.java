/*
 * Serves download-related actions that an ad web page sends through its bridge: handle compares
 * the action name against a fixed set of names and routes to one method per action, and each
 * method answers either through its return value or through events on the page's JsBridge.
 * taskIdMap, callback and downloadListener work together: a method maps a package to the
 * requesting task id, then setCallback stores the bridge and registers the listener once, and from
 * then on every status change for a mapped package is forwarded to that task id. statusMessages is
 * filled by saveStatusMessage and read later by downloadOrOpen and downloadApk. Download starts,
 * opens and installs are also logged to statistics through TaskInfoCache, ApkReporter and
 * StatReporter.
 */
package com.qq.e.comm.plugin.download.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDataMerger;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkInstaller;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.callback.ApkDownloadListener;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.install.ApkTaskPaths;
import com.qq.e.comm.plugin.apkmanager.install.TaskInfo;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.appdialog.AdViewHelper;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.handler.AdSwitches;
import com.qq.e.comm.plugin.handler.InstallUtils;
import com.qq.e.comm.plugin.intent.dialog.ConfirmCallback;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.ErrorReportBuilder;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.request.DownloadConfirmRegistry;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.ActionResult;
import com.qq.ads.comm.plugin.util.DeepLinkHelper;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.HttpHelper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance state: one ad item fixed at construction, the last bridge seen, and the
 * package-to-task mapping, so every page action on this instance shares them.
 */
public class ApkDownloadActionHandler extends ActionProcessor {
    private static final String TAG = "e";
    /**
     * Ad data given at construction; the action methods use this rather than the web view's ad
     * data, and several paths check it for null before reading it.
     */
    private AdData adItem;
    /**
     * Bridge that downloadListener reports through; each setCallback call replaces it, so events
     * for every mapped package go to the bridge of the most recent caller.
     */
    private JsBridge callback;
    private ReportContext reportContext;
    /**
     * Guards listener registration so that, even with concurrent calls, only the first setCallback
     * registers downloadListener; it stays true afterwards.
     */
    private AtomicBoolean registered = new AtomicBoolean(false);
    // package name -> id of the page request that receives its download events
    private ConcurrentHashMap<String, String> taskIdMap = new ConcurrentHashMap<>();
    /**
     * Integer-keyed messages stored by saveStatusMessage; a repeated key overwrites the earlier
     * value. downloadOrOpen reads key 2 and downloadApk sends all entries through
     * statusMessagesToJson.
     */
    private Map<Integer, String> statusMessages = new HashMap<>();
    /**
     * Listener registered with ApkManagerClient by setCallback; it turns manager status changes
     * into CALLBACK events for the page request currently mapped to the package.
     */
    private com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener downloadListener = new com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener() {
        @Override
        public void onStatusChanged(String packageName, int status, int progress, long downloadedSize) {
            // Events with status 0x80 are dropped here, as are events for empty or unmapped
            // package names, so only packages passed through replacePendingTask reach the page.
            if (status != 0x80 && !TextUtils.isEmpty(packageName) && taskIdMap.containsKey(packageName)) {
                String taskId = taskIdMap.get(packageName);
                JSONObject response = new JSONObject();
                try {
                    // Builds a response with a fixed code 0 and a nested event object holding the
                    // mapped status code, progress and downloaded size; a JSON error is only
                    // logged and the partly built response is still sent.
                    response.put(decrypt_string.decrypt(new int[] {64669, 254, 242, 249, 248}), 0);
                    JSONObject event = new JSONObject();
                    event.put(decrypt_string.decrypt(new int[] {8811, 24, 31, 10, 31, 30, 24}), actionTypeCode(status));
                    event.put(decrypt_string.decrypt(new int[] {37827, 179, 177, 172, 164, 177, 166, 176, 176}), progress);
                    event.put(decrypt_string.decrypt(new int[] {45290, 158, 133, 158, 139, 134}), downloadedSize);
                    response.put(decrypt_string.decrypt(new int[] {51226, 126, 123, 110, 123}), event);
                }
                catch (JSONException err) {
                    Logger.logException(err.getMessage(), err);
                }
                // Sent with event id 1 to the task id looked up above; the listener sends no reply
                // if callback has not been set yet by setCallback.
                callback.reportEvent(new ActionEvent(new ActionRequest(taskId), ActionEvent.FailureType.CALLBACK,
                        response, 1));
            }
        }
    };

    /**
     * The report context is derived once from the ad item here and reused by every report the
     * handler and its DownloadCallback objects make.
     */
    public ApkDownloadActionHandler(AdData adItem) {
        this.adItem = adItem;
        this.reportContext = ReportContext.fromAdData(adItem);
    }

    // Maps a download status flag to the code reported to the page
    private int actionTypeCode(int originalCode) {
        // Matches single flag values exactly; e.g. 16 gives 5 and 64 gives 9, while 2 or a
        // combined value such as 12 (4|8) falls to the default 0. The 128 case is reached only
        // through getInstalledStatus, since downloadListener drops that status.
        switch (originalCode) {
            case 1:
                return 0x01;
            case 4:
                return 0x03;
            case 8:
                return 0x04;
            case 16:
                return 0x05;
            case 32:
                return 0x06;
            case 64:
                return 0x09;
            case 128:
                return 0x0a;
            default:
                return 0;
        }
    }

    /**
     * Builds an error-style report and records it under actionId: success uses scene 3, failure
     * uses scene 4 with error code 1.
     */
    private static void reportDownloadEvent(int actionId, boolean succeeded, long timestamp,
            ReportContext context) {
        ErrorReportBuilder report = new ErrorReportBuilder(context);
        if (succeeded) {
            report.setScene(3);
        }
        else {
            report.setErrorCode(0x01);
            report.setScene(4);
        }
        // Duration is added only for a positive start time; downloadOrOpen passes 0 and so records
        // no duration, while DownloadCallback passes its creation time.
        if (timestamp > 0) {
            report.setDuration(System.currentTimeMillis() - timestamp);
        }
        // The builder is handed to TaskInfoCache keyed by actionId rather than sent directly from
        // here.
        TaskInfoCache.record(actionId, report);
    }

    /**
     * Turns statusMessages into a JSON object whose keys are the integer keys joined with a
     * constant suffix; an empty map gives an empty object.
     */
    private JSONObject statusMessagesToJson() {
        JSONObject result = new JSONObject();
        for (Map.Entry<Integer, String> entry : statusMessages.entrySet()) {
            try {
                // A JSON error on one entry is printed and that entry skipped, so the remaining
                // entries are still added.
                result.put(entry.getKey() + decrypt_string.decrypt(new int[] {20678}),
                        entry.getValue());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Shows the confirmation dialog for adItem on the thread chosen by ThreadUtil.execute; the
     * listener decides whether a download or open follows.
     */
    private void postDownloadIntent(Context context, ConfirmCallback listener,
            String downloadPageUrl, boolean forcedIntercept) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Dialog mode is 8 when forcedIntercept is true (confirmAndDownload) and 0
                // otherwise (downloadApk).
                AdViewHelper.showDialog(context, adItem, listener, forcedIntercept ? 8 : 0);
            }
        });
    }

    /**
     * Must be called after replacePendingTask in every flow that expects status events, since the
     * listener needs both the mapping and this bridge to send anything.
     */
    private void setCallback(JsBridge callback) {
        this.callback = callback;
        // compareAndSet flips the flag once, so repeated calls only swap the bridge and never
        // register the same listener twice.
        if (registered.compareAndSet(false, true)) {
            ApkManagerClient.getInstance().registerListener(downloadListener);
        }
    }

    /**
     * Tells a request that lost its package mapping that it was replaced, with event id 2 and a
     * fixed string payload.
     */
    private void sendInfoEvent(JsBridge callback, String taskId) {
        ActionRequest request = new ActionRequest(taskId);
        String data = decrypt_string.decrypt(new int[] {25079});
        callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.CALLBACK, data, 2));
    }

    /**
     * Sends a one-field object holding errorCode to taskId; used for every validation and cancel
     * error code in this class (10, 15, 16, 17, 18, 19, 20, 22).
     */
    private void sendErrorCode(JsBridge callback, String taskId, int errorCode) {
        JSONObject data = new JSONObject();
        try {
            data.put(decrypt_string.decrypt(new int[] {18761, 42, 38, 45, 44}), errorCode);
        }
        catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }
        ActionRequest request = new ActionRequest(taskId);
        callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.CALLBACK, data));
    }

    /**
     * Reports both outcomes of tryOpenInstalledApp: errorCode 0 sends only a true success flag,
     * and any other code sends a false flag plus an error object with the code and downloadUrl.
     */
    private void sendFailure(JsBridge callback, String taskId, int errorCode,
            String downloadUrl, int eventId) {
        JSONObject info = new JSONObject();
        // The success flag is derived from errorCode alone; e.g. tryOpenInstalledApp's 315 gives
        // false and adds the built url as the error detail.
        boolean state = (errorCode == 0);
        try {
            info.put(decrypt_string.decrypt(new int[] {
                    61650, 191, 179, 160, 185, 183, 166, 128, 183, 161, 167, 190, 166
            }), state);
            if (!state) {
                JSONObject errorInfo = new JSONObject();
                errorInfo.put(decrypt_string.decrypt(new int[] {59362, 129, 141, 134, 135}),
                        errorCode);
                errorInfo.put(decrypt_string.decrypt(new int[] {49021, 14, 30, 21, 24, 16, 24}),
                        downloadUrl);
                info.put(decrypt_string.decrypt(new int[] {
                        27233, 4, 19, 19, 14, 19, 44, 4, 18, 18, 0, 6, 4
                }), errorInfo);
            }
            Logger.logArgs(decrypt_string.decrypt(new int[] {
                    16446, 81, 78, 91, 80, 127, 78, 78, 115, 95, 76, 85, 91, 74, 108, 91, 77, 75, 82,
                    74, 30, 27, 77
            }), info);
        }
        catch (JSONException err) {
            Logger.logException(err.getMessage(), err);
        }
        ActionRequest request = new ActionRequest(taskId);
        callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.CALLBACK, info, eventId));
    }

    /**
     * Hands a package's event stream to a new request; an empty package name or task id leaves the
     * map untouched and sends nothing.
     */
    private void replacePendingTask(JsBridge callback, String packageName, String taskId) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(taskId)) {
            return;
        }
        // If package P was mapped to task "a" and task "b" now asks, "a" receives the info event
        // and P then maps to "b"; a package with no prior mapping just gets the new entry.
        String oldTaskId = taskIdMap.remove(packageName);
        if (!TextUtils.isEmpty(oldTaskId)) {
            sendInfoEvent(callback, oldTaskId);
        }
        taskIdMap.put(packageName, taskId);
    }

    /**
     * Wraps the package in a task and a DownloadCallback, then hands both to ApkInstaller.Monitor
     * so the callback's install reporting runs on its result.
     */
    private void startApkDownload(String packageName, boolean silent, String filePath) {
        DownloadCallback callback = new DownloadCallback(packageName, filePath, silent, adItem,
                reportContext);
        ApkDownloadTask task = new ApkDownloadTask(packageName, adItem);
        // The silent choice is stored on the task as an int extra, 1 or 0, alongside the same flag
        // kept in the callback.
        task.putIntExtra(decrypt_string.decrypt(new int[] {22963, 210, 195, 195, 224, 199, 220, 193, 214}),
                silent ? 1 : 0);
        // Callers pass silent true with the task's path after opening an app
        // (tryOpenInstalledApp), and silent false with statusMessages key 2, which is null if that
        // key was never saved (downloadOrOpen).
        ApkInstaller.Monitor.INSTANCE.watch(callback, task);
    }

    /**
     * Tries to open an already installed app for the task's package using the given long value
     * (downloadApk passes the ad item's getDurationMillis, or 0 without an ad). Returns true only
     * when an activity was started; every failure sends a failure event and returns false.
     */
    private boolean tryOpenInstalledApp(Context context, JsBridge callback, String taskId,
            ApkDownloadTask task, long deepLink) {
        String packageName = task.getDescription();
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[] {
                        11653, 241, 247, 252, 202, 245, 224, 235, 196, 245, 245, 200, 228, 247, 238,
                        224, 241, 169, 165, 245, 230, 238, 203, 228, 232, 224, 165, 184, 165, 160,
                        246, 169, 165, 246, 240, 245, 245, 234, 247, 241, 200, 228, 247, 238, 224,
                        241, 165, 184, 165, 160, 246
                }), packageName, deepLink);
        StatReporter.report(1100418, reportContext, 2);
        String report = null;
        int error = 0;
        // do/while(false) lets each check break straight to the shared failure reporting below
        // with its error code set.
        do {
            if (context == null || TextUtils.isEmpty(packageName)) {
                error = 206;
                break;
            }
            if (!DeepLinkHelper.isFlagEnabled(deepLink)) {
                error = 314;
                break;
            }
            // The cached record's mode is set to 1 before the intent lookup, so it stays set even
            // if the lookup or start fails.
            TaskInfo record = TaskInfoCache.get(packageName);
            record.mode = 1;
            Intent intent = DeepLinkHelper.openInMatchingApp(context, packageName, deepLink);
            if (intent == null) {
                // No matching intent: error 315, with a url built for the package as the reported
                // detail.
                error = 315;
                report = DeepLinkHelper.buildUrl(packageName);
                break;
            }
            try {
                context.startActivity(intent);
                // After a successful start the page gets a success event, the task's path is
                // cleared, and a silent watch begins using the path read back after clearing.
                sendFailure(callback, taskId, 0, null, 0);
                ApkTaskPaths.clearPath(task, null);
                StatReporter.report(1100419, reportContext, 2);
                startApkDownload(packageName, true, ApkTaskPaths.getPath(task));
                return true;
            }
            catch (Throwable t) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[] {
                        64785, 101, 99, 104, 94, 97, 116, 127, 92, 112, 99, 122, 116, 101, 87, 112,
                        120, 125
                }), t);
                // Start failure: error 317, reporting the intent's data string.
                error = 317;
                report = intent.getDataString();
                break;
            }
        }
        while (false);
        // Failure codes reaching here are 206 (no context or package), 314 (flag check failed),
        // 315 and 317; each is sent with event id 1.
        StatReporter.report(1100420, reportContext, 2, error, null);
        sendFailure(callback, taskId, error, report, 1);
        return false;
    }

    /**
     * Key for DownloadConfirmRegistry lookups: the ad item's report signature, or a constant when
     * there is no ad item.
     */
    private String getAppId() {
        if (adItem == null) {
            return decrypt_string.decrypt(new int[] {43438});
        }
        return adItem.getReportSignature();
    }

    /**
     * Routes one bridge action by name. Actions with a numeric outcome return it as a string
     * (number plus a constant suffix); actions that answer through bridge events return a null
     * result right away.
     */
    @Override
    public ActionResult<String> handle(AdWebView adView, ActionRequest request) {
        JSONObject params = request.getParams();
        if (params == null) {
            // Missing params short-circuit with a constant result before any action name is
            // examined.
            return new ActionResult<String>(decrypt_string.decrypt(new int[] {5841, 224, 226}));
        }
        AdData adData = adView.getAdData();
        if (adData == null) {
            // A web view without ad data gets a null result; otherwise its ad data is not used
            // further, since the actions work on this handler's adItem.
            return new ActionResult<String>(null);
        }
        JsBridge callback = adView.getBridge();
        Context context = adView.getView().getContext();
        String func = request.getAction();
        Logger.logArgs(decrypt_string.decrypt(new int[] {
                        44094, 121, 122, 106, 127, 78, 78, 118, 95, 80, 90, 82, 91, 76, 30, 86, 95,
                        80, 90, 82, 91, 127, 93, 74, 87, 81, 80, 30, 27, 77, 18, 27, 77
                }), func, params);
        // The request target is the task id that later events and error codes are addressed to.
        String taskId = request.getTarget();
        if (decrypt_string.decrypt(new int[] {27367, 136, 151, 130, 137, 166, 151, 151}).equals(
                func)) {
            int error = openByUrl(context, params);
            // openByUrl's code is returned as a string, e.g. 0 on start, 11 for a rejected scheme,
            // 12 when nothing can be launched.
            return new ActionResult<String>(error + decrypt_string.decrypt(new int[] {13932}));
        }
        else if (decrypt_string.decrypt(new int[] {24534, 191, 165, 151, 166, 166, 159, 184, 165,
                162, 183, 186, 186}).equals(func)) {
            int installedFlag = isPackageInstalled(context, params);
            return new ActionResult<String>(installedFlag + decrypt_string.decrypt(new int[] {13932}));
        }
        else if (decrypt_string.decrypt(new int[] {
                3293, 186, 184, 169, 153, 178, 170, 179, 177, 178, 188, 185, 142, 169, 188, 169,
                168, 174
        }).equals(func)) {
            int status = getInstalledStatus(params);
            return new ActionResult<String>(status + decrypt_string.decrypt(new int[] {13932}));
        }
        else if (decrypt_string.decrypt(
                new int[] {59771, 11, 26, 14, 8, 30, 63, 20, 12, 21, 23, 20, 26, 31}).equals(func)) {
            int error = getTaskStatus(params);
            return new ActionResult<String>(error + decrypt_string.decrypt(new int[] {13932}));
        }
        else if (decrypt_string.decrypt(new int[] {
                42038, 69, 66, 87, 68, 66, 114, 89, 65, 88, 90, 89, 87, 82
        }).equals(func)) {
            downloadApk(context, callback, params, taskId);
            return new ActionResult<String>(null);
        }
        else if (decrypt_string.decrypt(new int[] {
                1305, 107, 124, 106, 108, 116, 124, 93, 118, 110, 119, 117, 118, 120, 125
        }).equals(func)) {
            cancelDownload(callback, params, taskId);
            return new ActionResult<String>(null);
        }
        else if (decrypt_string.decrypt(new int[] {
                33593, 75, 92, 84, 86, 79, 92, 125, 86, 78, 87, 85, 86, 88, 93
        }).equals(func)) {
            resumeDownload(callback, params, taskId);
            return new ActionResult<String>(null);
        }
        else if (decrypt_string.decrypt(new int[] {
                28999, 53, 34, 32, 46, 52, 51, 34, 53, 11, 46, 52, 51, 34, 41, 34, 53
        }).equals(func)) {
            downloadWithPackage(callback, params, taskId);
            return new ActionResult<String>(null);
        }
        else if (decrypt_string.decrypt(new int[] {
                10464, 137, 142, 147, 148, 129, 140, 140, 161, 144, 144
        }).equals(func)) {
            confirmAndDownload(context, callback, params, taskId);
            return new ActionResult<String>(null);
        }
        else if (decrypt_string.decrypt(new int[] {11720, 188, 177, 184, 173}).equals(func)) {
            return new ActionResult<String>(getNetworkTypeName());
        }
        else if (decrypt_string.decrypt(new int[] {
                33593, 75, 92, 73, 86, 75, 77, 116, 74, 94, 123, 64, 108, 75, 85
        }).equals(func)) {
            int error = saveStatusMessage(params);
            return new ActionResult<String>(error + decrypt_string.decrypt(new int[] {13932}));
        }
        else {
            // Names outside the fixed set fall through to a host check; only a matching host is
            // delegated to a fresh MiscHandler, and anything else is logged and answered with a
            // null result.
            String target = request.getHost();
            if (decrypt_string.decrypt(new int[] {6222, 32, 43, 58, 57, 33, 60, 37}).equals(target)) {
                MiscHandler handler = new MiscHandler();
                return handler.handle(adView, request);
            }
        }
        Logger.logDebug(decrypt_string.decrypt(new int[] {
                16609, 180, 143, 146, 148, 145, 145, 142, 147, 149, 132, 133, 193, 128, 130, 149,
                136, 142, 143, 193
        }) + func);
        return new ActionResult<String>(null);
    }

    /**
     * Installs an already downloaded APK for the given package. Each failed precondition sends one
     * error code to taskId and stops: 10 for no package name, 17 if the manager's version is not a
     * downloaded status, 18 if the file is missing, 19 if the installer cannot be launched.
     */
    public void downloadOrOpen(Context context, JsBridge callback, JSONObject params,
            String taskId) {
        Logger.logMessage(decrypt_string.decrypt(new int[] {
                24144, 55, 52, 36, 15, 36, 49, 55, 15, 52, 63, 39, 62, 60, 63, 49, 52, 15, 49, 32,
                59
        }), decrypt_string.decrypt(new int[] {
                24389, 44, 43, 54, 49, 36, 41, 41, 4, 53, 53, 109, 108
        }));
        String packageName = params.optString(decrypt_string.decrypt(new int[] {
                18563, 243, 226, 224, 232, 226, 228, 230, 205, 226, 238, 230
        }));
        if (TextUtils.isEmpty(packageName)) {
            sendErrorCode(callback, taskId, 10);
            return;
        }
        // The installed-version value is tested with ApkStatus.isDownloaded, so a package the
        // manager does not report as downloaded stops here with 17.
        int versionCode = ApkManagerClient.getInstance().getInstalledVersion(packageName);
        if (!ApkStatus.isDownloaded(versionCode)) {
            Logger.logArgs(String.format(decrypt_string.decrypt(new int[] {
                    14632, 65, 70, 91, 92, 73, 68, 68, 8, 75, 73, 68, 68, 8, 78, 73, 65, 68, 77, 76,
                    0, 13, 91, 4, 13, 91, 1
            }), new Object[] {versionCode, packageName}));
            sendErrorCode(callback, taskId, 17);
            return;
        }
        // The APK file is looked up by the package name plus a constant suffix; a null or absent
        // file stops with 18.
        File apkFile = FileUtils.getExistingFile(packageName + decrypt_string.decrypt(new int[] {
                8323, 173, 226, 243, 232
        }));
        if (apkFile == null || !apkFile.exists()) {
            sendErrorCode(callback, taskId, 18);
            return;
        }
        // Recorded as a failure-scene event with timestamp 0, so reportDownloadEvent adds no
        // duration.
        reportDownloadEvent(4001010, false, 0, reportContext);
        ApkDownloadTask task = new ApkDownloadTask(packageName, adItem);
        ApkInstaller installer = new ApkInstaller(context, task);
        if (!installer.launchInstaller(apkFile)) {
            sendErrorCode(callback, taskId, 19);
            return;
        }
        // Record fields are set only after the installer has launched, so failed attempts leave
        // the cached record unchanged.
        TaskInfo record = TaskInfoCache.get(packageName);
        record.phase = 3;
        record.mode = 2;
        record.source = 8;
        record.channel = 1;
        ApkReporter.reportWithStatus(1100905, task);
        // Mapping then callback, in that order, so install progress for this package reaches this
        // request via downloadListener.
        replacePendingTask(callback, packageName, taskId);
        setCallback(callback);
        // Starts a non-silent watch whose path is statusMessages key 2, null if saveStatusMessage
        // never stored that key.
        startApkDownload(packageName, false, statusMessages.get(2));
    }

    /**
     * Starts nothing itself; it only binds the package's future status events to this request, or
     * sends error 10 for an empty package name.
     */
    public void downloadWithPackage(JsBridge callback, JSONObject params, String taskId) {
        Logger.logMessage(decrypt_string.decrypt(new int[] {
                36839, 128, 131, 147, 184, 147, 134, 128, 184, 131, 136, 144, 137, 139, 136, 134,
                131, 184, 134, 151, 140
        }), decrypt_string.decrypt(new int[] {
                4557, 191, 168, 170, 164, 190, 185, 168, 191, 129, 164, 190, 185, 168, 163, 168,
                191, 229, 228
        }));
        String packageName = params.optString(decrypt_string.decrypt(new int[] {
                1537, 113, 96, 98, 106, 96, 102, 100, 79, 96, 108, 100
        }));
        if (TextUtils.isEmpty(packageName)) {
            sendErrorCode(callback, taskId, 10);
            return;
        }
        // The previous request for the package, if any, receives an info event before this one
        // takes over.
        replacePendingTask(callback, packageName, taskId);
        setCallback(callback);
    }

    /**
     * Static, so it keeps no reference to the handler; it copies the ad item and report context it
     * needs at construction.
     */
    private static class DownloadCallback implements ApkDownloadListener {
        private final String packageName;
        private final String filePath;
        private final boolean silent;
        private final AdData adItem;
        private final ReportContext reportContext;
        /**
         * Creation time of the callback, used as the start point for the durations reported when
         * the result arrives.
         */
        private final long startTime;

        public DownloadCallback(String packageName, String filePath, boolean silent, AdData adItem,
                ReportContext reportContext) {
            this.packageName = packageName;
            this.filePath = filePath;
            this.silent = silent;
            this.adItem = adItem;
            this.reportContext = reportContext;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Acts only when status is 0 and success is false; any other combination returns
         * immediately. It then builds a task for the package, records a silent or non-silent
         * event, marks the record's result 2 and starts the install through InstallUtils.
         */
        @Override
        public void onDownloadResult(int status, String text, boolean success) {
            if (status != 0 || success) {
                return;
            }
            HttpHelper.request(filePath);
            TaskInfo record = TaskInfoCache.get(packageName);
            String extInfo = decrypt_string.decrypt(new int[] {28313});
            ApkDownloadTask task;
            // With an ad item the task is built from it; without one, only the package name is
            // used and extInfo keeps its constant default.
            if (adItem != null) {
                AdDetail adDetail = adItem.getAdBundle();
                if (adDetail != null) {
                    extInfo = adDetail.getTraceId();
                }
                // appName takes the ad bundle's trace id (or the constant default when the bundle
                // is null), after which extInfo is replaced by the ad item's own trace id.
                String appName = extInfo;
                extInfo = adItem.getTraceId();
                task = new ApkDownloadTask(adItem, null, null, null, appName,
                        packageName, 0);
            }
            else {
                task = new ApkDownloadTask(packageName);
            }
            task.logEvent(extInfo, null, true);
            // A silent download (started after tryOpenInstalledApp) sets source 9, reports 1100905
            // and records a success event; a non-silent one records a failure-scene event under a
            // different id. Both include a duration from startTime.
            if (silent) {
                record.source = 9;
                ApkReporter.reportWithStatus(1100905, task);
                reportDownloadEvent(4001043, true, startTime, reportContext);
            }
            else {
                reportDownloadEvent(4001011, false, startTime, reportContext);
            }
            // Result 2 is set just before the install starts, in both the silent and non-silent
            // paths.
            record.result = 2;
            InstallUtils.startInstall(task);
        }

        /**
         * Returns false; the install is started explicitly by onDownloadResult through
         * InstallUtils.startInstall.
         */
        @Override
        public boolean isAutoInstall() {
            return false;
        }
    }

    /**
     * Returns 1 if ApkFileHelper reports the package as installed, else 0.
     */
    public int isPackageInstalled(Context context, JSONObject params) {
        Logger.logMessage(decrypt_string.decrypt(new int[] {
                55933, 26, 25, 9, 34, 9, 28, 26, 34, 25, 18, 10, 19, 17, 18, 28, 25, 34, 28, 13,
                22
        }), decrypt_string.decrypt(new int[] {
                25618, 123, 97, 83, 98, 98, 91, 124, 97, 102, 115, 126, 126, 58, 113, 125, 124,
                102, 119, 106, 102, 62, 50, 125, 98, 102, 123, 125, 124, 59
        }));
        String packageName = params.optString(decrypt_string.decrypt(new int[] {
                14688, 16, 1, 3, 11, 1, 7, 5, 46, 1, 13, 5
        }));
        return ApkFileHelper.isPackageInstalled(context, packageName) ? 1 : 0;
    }

    /**
     * Opens an app from a url and/or package name and returns 0 on start, 11 for a rejected url
     * scheme, 12 when no launchable activity resolves, or 1000 when starting the activity throws.
     */
    public int openByUrl(Context context, JSONObject params) {
        Logger.logMessage(decrypt_string.decrypt(new int[] {
                52575, 56, 59, 43, 0, 43, 62, 56, 0, 59, 48, 40, 49, 51, 48, 62, 59, 0, 62, 47, 52
        }), decrypt_string.decrypt(new int[] {24961, 238, 241, 228, 239, 192, 241, 241, 169, 168}));
        String url = params.optString(decrypt_string.decrypt(new int[] {59702, 67, 68, 90}));
        String packageName = params.optString(decrypt_string.decrypt(new int[] {
                15535, 223, 206, 204, 196, 206, 200, 202, 225, 206, 194, 202
        }));
        int error = 0;
        boolean directLaunch = true;
        Intent intent = new Intent();
        do {
            // A non-empty url is tried first as a data intent; an empty url goes straight to the
            // package's launch intent.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // Urls whose scheme matches either of the two constant schemes (case-insensitive)
                // are refused with 11 before any intent is resolved.
                if (decrypt_string.decrypt(new int[] {58523, 243, 239, 239, 235}).equalsIgnoreCase(
                        uri.getScheme())) {
                    error = 11;
                    break;
                }
                else if (decrypt_string.decrypt(new int[] {62454, 158, 130, 130, 134, 133})
                        .equalsIgnoreCase(uri.getScheme())) {
                    error = 11;
                    break;
                }
                else {
                    intent.setData(uri);
                    intent.setAction(decrypt_string.decrypt(new int[] {
                            27641, 152, 151, 157, 139, 150, 144, 157, 215, 144, 151, 141, 156, 151,
                            141, 215, 152, 154, 141, 144, 150, 151, 215, 175, 176, 188, 174
                    }));
                    // The data intent is limited to the given package only when one was supplied;
                    // otherwise any app that handles the url may resolve it.
                    if (!TextUtils.isEmpty(packageName)) {
                        intent.setPackage(packageName);
                    }
                    // If no activity resolves the data intent, falls back to the package's launch
                    // intent; directLaunch becomes false so addTipFlags knows the url was not used
                    // directly.
                    if (context.getPackageManager().resolveActivity(intent, 0x10000) == null) {
                        directLaunch = false;
                        // The fallback needs the launch intent to exist and, after the extra flag
                        // is added, still resolve; either check failing gives 12.
                        intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (intent == null) {
                            error = 12;
                            break;
                        }
                        else {
                            intent.addFlags(0x10000000);
                            if (context.getPackageManager().resolveActivity(intent, 0x10000) == null) {
                                error = 12;
                                break;
                            }
                        }
                    }
                }
            }
            else {
                // Empty url: only the package's launch intent is tried, with the same two checks
                // as the fallback above.
                directLaunch = false;
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    error = 12;
                    break;
                }
                else {
                    intent.addFlags(0x10000000);
                    if (context.getPackageManager().resolveActivity(intent, 0x10000) == null) {
                        error = 12;
                        break;
                    }
                }
            }
            try {
                // Tip flags are added with the url and directLaunch just before starting, so both
                // launch routes pass through them.
                InstallUtils.addTipFlags(intent, packageName, url, directLaunch);
                context.startActivity(intent);
                TaskInfo record = TaskInfoCache.get(packageName);
                record.phase = 3;
                record.result = 1;
                ApkReporter.reportPackageCheck(packageName, reportContext, true);
            }
            catch (Exception e) {
                ApkReporter.reportPackageCheck(packageName, reportContext, false);
                Logger.logDebug(decrypt_string.decrypt(new int[] {
                        2141, 50, 45, 56, 51, 125, 28, 45, 45, 125, 24, 37, 62, 56, 45, 41, 52, 50,
                        51, 124
                }));
                // Any exception from adding flags or starting the activity is reported as a failed
                // package check and returns 1000; the record fields above are then not updated.
                error = 1000;
            }
        }
        while (false);
        return error;
    }

    /**
     * Returns 0 for an empty package name, otherwise the manager's version value mapped through
     * actionTypeCode, so only the listed single flag values give a non-zero code.
     */
    public int getInstalledStatus(JSONObject params) {
        String packageName = params.optString(decrypt_string.decrypt(new int[] {
                125, 13, 28, 30, 22, 28, 26, 24, 51, 28, 16, 24
        }));
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        int versionCode = ApkManagerClient.getInstance().getInstalledVersion(packageName);
        return actionTypeCode(versionCode);
    }

    /**
     * Confirms, then installs via downloadOrOpen. With forced interception, an external confirm
     * listener is used when one is registered for the app id and the context is an Activity;
     * otherwise the built-in dialog is shown. Without it, downloadOrOpen runs at once. A cancel
     * sends error 20.
     */
    public void confirmAndDownload(Context context, JsBridge callback, JSONObject params,
            String taskId) {
        String downloadPageUrl = decrypt_string.decrypt(new int[] {46588});
        if (adItem != null) {
            downloadPageUrl = adItem.getPageUrl();
        }
        boolean forcedIntercept = false;
        // Interception needs an ad item and AdSwitches approving position 8; downloadPageUrl
        // likewise falls back to a constant without an ad item.
        if (adItem != null && AdSwitches.canShowAt(adItem, 8)) {
            forcedIntercept = true;
        }
        String appId = getAppId();
        DownloadConfirmListener adConfirmListener = DownloadConfirmRegistry.getInstance().getListener(
                appId);
        Logger.logArgs(decrypt_string.decrypt(new int[] {
                        23642, 30, 53, 45, 52, 54, 53, 59, 62, 25, 53, 52, 60, 51, 40, 55, 122, 45,
                        63, 56, 122, 51, 52, 41, 46, 59, 54, 54, 122, 46, 40, 59, 57, 63, 19, 62, 96
                }) + appId +
                decrypt_string.decrypt(new int[] {55132, 124, 48, 53, 47, 40, 57, 50, 57, 46, 102}) +
                adConfirmListener);
        // The Activity check is needed because onDownloadConfirm takes an Activity; a non-Activity
        // context falls to the dialog branch.
        if (forcedIntercept && adConfirmListener != null && (context instanceof Activity)) {
            adConfirmListener.onDownloadConfirm((Activity) context, 258, downloadPageUrl,
                    new DownloadConfirmCallBack() {
                        @Override
                        public void onConfirm() {
                            downloadOrOpen(context, callback, params, taskId);
                        }

                        @Override
                        public void onCancel() {
                            sendErrorCode(callback, taskId, 20);
                        }
                    });
        }
        else if (forcedIntercept) {
            // Dialog path: confirm runs downloadOrOpen and returns true; the show result is
            // ignored.
            postDownloadIntent(context, new ConfirmCallback() {
                @Override
                public void onShowResult(boolean canceled) {
                }

                @Override
                public boolean onConfirm() {
                    downloadOrOpen(context, callback, params, taskId);
                    return true;
                }

                @Override
                public void onCancel() {
                    sendErrorCode(callback, taskId, 20);
                }

                @Override
                public void onDismissResult(boolean confirmed) {
                    // Dismissing without confirming is handled as a cancel, so the page receives
                    // error 20.
                    if (!confirmed) {
                        onCancel();
                    }
                }
            }, downloadPageUrl, true);
        }
        else {
            // No interception: downloadOrOpen runs directly on the calling thread with no
            // confirmation.
            downloadOrOpen(context, callback, params, taskId);
        }
    }

    /**
     * Cancels the manager's task for the package; on success the page gets no direct reply and
     * follows progress through the listener, on failure it gets 10 (empty package name) or 15
     * (cancel refused).
     */
    public void cancelDownload(JsBridge callback, JSONObject params, String taskId) {
        Logger.logMessage(decrypt_string.decrypt(new int[] {
                58461, 58, 57, 41, 2, 41, 60, 58, 2, 57, 50, 42, 51, 49, 50, 60, 57, 2, 60, 45, 54
        }), decrypt_string.decrypt(new int[] {
                22716, 206, 217, 207, 201, 209, 217, 248, 211, 203, 210, 208, 211, 221, 216, 148,
                149
        }));
        int errorCode = 0;
        String packageName = params.optString(decrypt_string.decrypt(new int[] {
                50420, 132, 149, 151, 159, 149, 147, 145, 186, 149, 153, 145
        }));
        do {
            if (TextUtils.isEmpty(packageName)) {
                errorCode = 10;
                break;
            }
            // Task lookup uses the package name as the key; the cancel report and status 4 are
            // written only when a task is found.
            ApkDownloadTask task = ApkManagerClient.getInstance().getTaskByUrl(packageName);
            if (task != null) {
                task.bindAdData(adItem);
                TaskInfo record = TaskInfoCache.get(packageName);
                record.status = 4;
                TaskInfoCache.reportTask(4001005, task, 1, 102);
            }
            // cancelTask is called with the looked-up task even when the lookup returned null; a
            // false result ends with error 15.
            if (!ApkManagerClient.getInstance().cancelTask(task)) {
                errorCode = 0x0f;
                break;
            }
            // Only a successful cancel rebinds the package's events to this request.
            replacePendingTask(callback, packageName, taskId);
            setCallback(callback);
            return;
        }
        while (false);
        sendErrorCode(callback, taskId, errorCode);
    }

    /**
     * Stores one message under an integer key and returns 0; null params return 0x15 (21) and
     * store nothing.
     */
    public int saveStatusMessage(JSONObject params) {
        if (params == null) {
            return 0x15;
        }
        // optInt yields 0 when the key field is missing, so such messages are stored under key 0
        // and overwrite any earlier key-0 entry.
        int key = params.optInt(decrypt_string.decrypt(new int[] {49285, 241, 252, 245, 224}));
        String value = params.optString(decrypt_string.decrypt(new int[] {
                18155, 153, 142, 155, 132, 153, 159, 190, 153, 135
        }));
        statusMessages.put(key, value);
        return 0;
    }

    /**
     * Returns a short constant name for the current network: one value when disconnected, one per
     * listed network type, and a default for any other type.
     */
    public String getNetworkTypeName() {
        if (!NetworkUtil.isNetworkConnected()) {
            return decrypt_string.decrypt(new int[] {32315, 85, 84, 85, 94});
        }
        // The type comes from the plugin store rather than NetworkUtil; NetworkUtil only decides
        // the disconnected case.
        switch (PluginManager.getInstance().getStore().getNetworkType()) {
            case WIFI:
                return decrypt_string.decrypt(new int[] {54281, 61, 110});
            case MOBILE_4G:
                return decrypt_string.decrypt(new int[] {3005, 142, 218});
            case MOBILE_3G:
                return decrypt_string.decrypt(new int[] {64736, 210, 135});
            case MOBILE_2G:
                return decrypt_string.decrypt(new int[] {3936, 23, 9, 6, 9});
            default:
                return decrypt_string.decrypt(new int[] {39668, 129, 154, 159, 154, 155, 131, 154});
        }
    }

    /**
     * Looks up a task by a string parameter and enqueues it again. Returns 0 if enqueued, 10 for
     * an empty parameter, and 15 when no task exists or enqueueing fails.
     */
    public int getTaskStatus(JSONObject params) {
        Logger.logMessage(decrypt_string.decrypt(new int[] {
                36540, 219, 216, 200, 227, 200, 221, 219, 227, 216, 211, 203, 210, 208, 211, 221,
                216, 227, 221, 204, 215
        }), decrypt_string.decrypt(new int[] {
                51030, 38, 55, 35, 37, 51, 18, 57, 33, 56, 58, 57, 55, 50, 126, 57, 38, 34, 63, 57,
                56, 127
        }));
        int errorCode = 0;
        do {
            String url = params.optString(decrypt_string.decrypt(new int[] {
                    43432, 216, 201, 203, 195, 201, 207, 205, 230, 201, 197, 205
            }));
            if (TextUtils.isEmpty(url)) {
                errorCode = 10;
                break;
            }
            // The start report 4001004 is sent only when a task is found; a null task skips
            // straight to error 15.
            ApkDownloadTask task = ApkManagerClient.getInstance().getTaskByUrl(url);
            boolean success = false;
            if (task != null) {
                TaskInfoCache.reportTask(4001004, task, 1, 102);
                success = ApkManagerClient.getInstance().enqueueTask(task);
            }
            // Success leaves errorCode at 0; any other outcome falls through to 15.
            if (success) {
                break;
            }
            errorCode = 0x0f;
        }
        while (false);
        return errorCode;
    }

    /**
     * Main download entry. It validates the package name (10) and url (16), builds a task from
     * merged ad data and optional client parameters, may open an installed app instead, and
     * otherwise maps the package, sets the callback and launches the task directly or after
     * confirmation. Only validation errors reach the final sendErrorCode.
     */
    public void downloadApk(Context context, JsBridge callback, JSONObject params, String taskId) {
        Logger.logFormatted(decrypt_string.decrypt(new int[] {
                7975, 64, 67, 83, 120, 83, 70, 64, 120, 67, 72, 80, 73, 75, 72, 70, 67, 120, 70, 87,
                76
        }), decrypt_string.decrypt(new int[] {
                54497, 146, 149, 128, 147, 149, 165, 142, 150, 143, 141, 142, 128, 133, 201, 130,
                142, 143, 149, 132, 153, 149, 205, 193, 148, 143, 171, 146, 163, 147, 136, 133, 134,
                132, 205, 193, 142, 145, 149, 136, 142, 143, 220, 196, 146, 205, 193, 130, 128, 141,
                141, 131, 128, 130, 138, 168, 133, 200
        }), params.toString());
        int errorCode = 0;
        // This flag defaults to 1 (true) when absent; it is passed to logEvent and the same
        // variable is reused below for the open-app outcome.
        boolean mergeFlag = params.optInt(decrypt_string.decrypt(new int[] {
                20522, 75, 95, 94, 69, 99, 68, 89, 94, 75, 70, 70
        }), 1) == 1;
        do {
            String packageName = params.optString(decrypt_string.decrypt(new int[] {
                    35767, 199, 214, 212, 220, 214, 208, 210, 249, 214, 218, 210
            }));
            // Each validation failure breaks to the shared sendErrorCode at the end with its code.
            if (TextUtils.isEmpty(packageName)) {
                errorCode = 10;
                break;
            }
            String downloadUrl = params.optString(decrypt_string.decrypt(new int[] {15746, 247, 240, 238}));
            if (TextUtils.isEmpty(downloadUrl)) {
                errorCode = 16;
                break;
            }
            String traceId = params.optString(decrypt_string.decrypt(new int[] {
                    57603, 111, 98, 118, 109, 96, 107, 86, 113, 111
            }));
            String appName = params.optString(decrypt_string.decrypt(new int[] {
                    29424, 145, 128, 128, 190, 145, 157, 149
            }));
            String defaultText = decrypt_string.decrypt(new int[] {30731, 126, 101, 96, 101, 100, 124, 101});
            String description = params.optString(decrypt_string.decrypt(new int[] {
                    52117, 244, 229, 229, 220, 246, 250, 251
            }), defaultText);
            // Client parameters are parsed as JSON; if they are absent, the default message is the
            // constant text, and if they fail to parse, both the options and the default message
            // stay null.
            JSONObject downloadOptions = null;
            String clientTrackingParams = params.optString(decrypt_string.decrypt(new int[] {
                    34789, 132, 129, 172, 139, 131, 138
            }));
            String defaultStatusMsg = null;
            if (!TextUtils.isEmpty(clientTrackingParams)) {
                try {
                    downloadOptions = new JSONObject(clientTrackingParams);
                    defaultStatusMsg = downloadOptions.optString(decrypt_string.decrypt(new int[] {
                            59996, 63, 48, 53, 63, 55, 21, 56
                    }), defaultText);
                }
                catch (JSONException err) {
                    Logger.logError(TAG, decrypt_string.decrypt(new int[] {
                            22666, 249, 254, 235, 248, 254, 206, 229, 253, 228, 230, 229, 235, 238,
                            170, 239, 248, 248, 229, 248
                    }), err);
                }
            }
            else {
                defaultStatusMsg = defaultText;
            }
            long statusId = 0;
            String referrer = decrypt_string.decrypt(new int[] {51380});
            boolean canIntercept = false;
            // With an ad item, the referrer, the long open-app value, a missing trace id and the
            // interception decision all come from it; without one, the constant referrer, 0 and no
            // interception are used.
            if (adItem != null) {
                referrer = adItem.getPageUrl();
                statusId = adItem.getDurationMillis();
                if (TextUtils.isEmpty(traceId)) {
                    traceId = adItem.getTraceId();
                }
                int versionCode = ApkManagerClient.getInstance().getInstalledVersion(packageName);
                canIntercept = AdSwitches.isEligible(adItem, versionCode);
            }
            // Ad data is merged from this handler's ad item and the parsed options, which may be
            // null after a parse failure.
            AdData adData = AdDataMerger.mergeAdData(this.adItem, downloadOptions);
            ApkDownloadTask task = new ApkDownloadTask(adData, defaultStatusMsg, description,
                    downloadUrl, appName, packageName, 0);
            // The task is logged with the trace id and all saved status messages before any open,
            // confirmation or launch.
            task.logEvent(traceId, statusMessagesToJson(), mergeFlag);
            // tryOpenInstalledApp runs only when the long parameter is positive, because && skips
            // it otherwise; when it opens an app, the method returns without downloading.
            mergeFlag = (params.optLong(decrypt_string.decrypt(new int[] {
                            58716, 47, 41, 44, 44, 51, 46, 40, 17, 61, 46, 55, 57, 40
                    })) > 0)
                    && tryOpenInstalledApp(context, callback, taskId, task, statusId);
            if (mergeFlag) {
                return;
            }
            // Reached both when no open was tried and when the open failed; in the failed case the
            // page already got a failure event and the download still proceeds.
            TaskInfo record = TaskInfoCache.get(packageName);
            record.status = 4;
            record.mode = 2;
            record.phase = 3;
            // Mapping and callback are set before the launch or confirmation, so status events
            // from a confirmed launch reach this request.
            replacePendingTask(callback, packageName, taskId);
            setCallback(callback);
            String appId = getAppId();
            DownloadConfirmListener adConfirmListener = DownloadConfirmRegistry.getInstance()
                    .getListener(appId);
            Logger.logArgs(
                    decrypt_string.decrypt(new int[] {
                            29290, 46, 5, 29, 4, 6, 5, 11, 14, 41, 5, 4, 12, 3, 24, 7, 74, 29, 15, 8,
                            74, 14, 5, 29, 4, 6, 5, 11, 14, 74, 30, 24, 11, 9, 15, 35, 14, 80
                    }) + appId +
                    decrypt_string.decrypt(new int[] {
                            21890, 162, 238, 235, 241, 246, 231, 236, 231, 240, 184
                    }) + adConfirmListener);
            // The step report is sent before the branch, so it is recorded whichever confirmation
            // path is taken.
            TaskInfoCache.reportStep(4001024, 4, reportContext);
            // Three confirmation modes are stored on the record: 5 for the external listener
            // (needs interception, a registered listener and an Activity context), 1 for no
            // interception with an immediate launch, and 6 for the built-in dialog.
            if (canIntercept && adConfirmListener != null && (context instanceof Activity)) {
                record.confirmMode = 5;
                TaskInfoCache.reportStep(4001025, 4, 104, reportContext);
                ApkReporter.reportByPackage(packageName, 1100910, reportContext);
                adConfirmListener.onDownloadConfirm((Activity) context, 0x02, referrer,
                        new DownloadConfirmCallBack() {
                            @Override
                            public void onConfirm() {
                                ApkManagerClient.getInstance().launchTask(task);
                                TaskInfoCache.reportStep(4001026, 4, 104, reportContext);
                                ApkReporter.reportByPackage(packageName, 1100911, reportContext);
                            }

                            @Override
                            public void onCancel() {
                                sendErrorCode(callback, taskId, 20);
                                TaskInfoCache.reportStep(4001027, 4, 104, reportContext);
                                ApkReporter.reportByPackage(packageName, 1100912, reportContext);
                            }
                        });
            }
            else if (!canIntercept) {
                // Without interception the task launches at once and the confirm-success report
                // 1100911 is sent without any prompt.
                record.confirmMode = 1;
                ApkReporter.reportByPackage(packageName, 1100911, reportContext);
                ApkManagerClient.getInstance().launchTask(task);
            }
            else {
                // Interception without a usable external listener or Activity context: the
                // built-in dialog is shown with mode 0.
                record.confirmMode = 6;
                TaskInfoCache.reportStep(4001025, 4, 104, reportContext);
                ApkReporter.reportByPackage(packageName, 1100910, reportContext);
                // Confirm launches the task and reports success; cancel sends error 20 and reports
                // the cancel ids.
                postDownloadIntent(context, new ConfirmCallback() {
                    @Override
                    public void onShowResult(boolean canceled) {
                    }

                    @Override
                    public boolean onConfirm() {
                        ApkManagerClient.getInstance().launchTask(task);
                        TaskInfoCache.reportStep(4001026, 4, 104, reportContext);
                        ApkReporter.reportByPackage(packageName, 1100911, reportContext);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                        sendErrorCode(callback, taskId, 20);
                        TaskInfoCache.reportStep(4001027, 4, 104, reportContext);
                        ApkReporter.reportByPackage(packageName, 1100912, reportContext);
                    }

                    @Override
                    public void onDismissResult(boolean confirmed) {
                        // A dismiss without confirmation runs the cancel handling and also reports
                        // 1100922.
                        if (!confirmed) {
                            onCancel();
                            ApkReporter.reportByPackage(packageName, 1100922, reportContext);
                        }
                    }
                }, referrer, false);
            }
            return;
        }
        while (false);
        // Reached only through a validation break, so errorCode here is 10 or 16.
        sendErrorCode(callback, taskId, errorCode);
    }

    /**
     * Re-queues an existing task for the package; the page hears only errors: 10 for an empty
     * package name, 22 when re-queueing fails. With no task for the package, nothing is sent.
     */
    public void resumeDownload(JsBridge callback, JSONObject params, String taskId) {
        Logger.logMessage(decrypt_string.decrypt(new int[] {
                22481, 182, 181, 165, 142, 165, 176, 182, 142, 181, 190, 166, 191, 189, 190, 176,
                181, 142, 176, 161, 186
        }), decrypt_string.decrypt(new int[] {
                61318, 244, 227, 235, 233, 240, 227, 194, 233, 241, 232, 234, 233, 231, 226, 174,
                175
        }));
        int errorCode = 0;
        do {
            String packageName = params.optString(decrypt_string.decrypt(new int[] {
                    41408, 176, 161, 163, 171, 161, 167, 165, 142, 161, 173, 165
            }));
            if (TextUtils.isEmpty(packageName)) {
                errorCode = 10;
                break;
            }
            // Record status and the 4001074 report are set only when a task exists; its absence
            // leaves errorCode at 0.
            ApkDownloadTask task = ApkManagerClient.getInstance().getTaskByUrl(packageName);
            if (task != null) {
                TaskInfo record = TaskInfoCache.get(packageName);
                record.status = 4;
                TaskInfoCache.reportTask(4001074, task, 1);
                // enqueueTask is called with true here, unlike getTaskStatus, and success is
                // reported as 4001075.
                if (ApkManagerClient.getInstance().enqueueTask(task, true)) {
                    TaskInfoCache.reportTask(4001075, task, 1);
                    break;
                }
                errorCode = 0x16;
            }
        }
        while (false);
        // A zero code covers both a successful re-queue and a missing task, so neither sends a
        // reply.
        if (errorCode != 0) {
            sendErrorCode(callback, taskId, errorCode);
        }
    }
}
